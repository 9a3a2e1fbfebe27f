/*
 * Tests the launcher screen and the gesture manager, and exports the helpers
 * GestureAddActivityTest imports. Gestures come from corner lists: points() joins corners into
 * 28-step legs, and draw() sends those as touch events to the screen's touch view, then idles past
 * the pause. stroke() builds the same points into a Shape, and addGesture saves it with a
 * GestureActionItem and adds it to CacheShape, as the wizard would. Time is moved by idling the
 * main looper for set spans. Background work is awaited by queueing a no-op behind it on the
 * AsyncTask serial executor, or on the sync executor reached by reflection.
 */
package com.qualenix.launcher;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.dalranix.core.ndb.DBInterface;
import com.dalranix.core.syndata.AndroidAppDataHandler;
import com.qualenix.launcher.action.ShapeUtil;
import com.qualenix.launcher.action.SimilarShape;
import com.qualenix.launcher.dto.GestureActionItem;
import com.qualenix.launcher.shape.CacheShape;
import com.qualenix.launcher.shape.Line;
import com.qualenix.launcher.shape.Shape;
import com.qualenix.launcher.view.FontAwesomeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher and the gesture manager (its menu's item_0): strokes are sent to the touch view as
 * touch events, taps go through the bound views. GestureAddActivityTest shares the helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest extends WithStubServer {
    /**
     * L runs down then right, and V runs down to (160,300) and back up; points() splits each
     * 280px-tall leg into 28 points.
     */
    static final int[][] L = {{20, 20}, {20, 300}, {300, 300}};
    static final int[][] V = {{20, 20}, {160, 300}, {300, 20}};
    /** L drawn backwards: like neither L nor V. */
    private static final int[][] L_BACK = {{300, 300}, {20, 300}, {20, 20}};

    @Test
    public void drawnGestureOpensListsOrOffersToAdd() throws Exception {
        // With no gesture saved, a drawn stroke offers to add one, and the positive button starts
        // the wizard.
        LauncherActivity launcher = start();
        draw(launcher, L);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(launcher.getString(R.string.gesture_not_found_please_add), shadowOf(alert).getMessage().toString());
        click(alert.getButton(DialogInterface.BUTTON_POSITIVE));
        assertStarted(launcher, GestureAddActivity.class);

        GestureActionItem l = addGesture("url", "http://l.org", L);
        addGesture("url", "http://v.org", V);
        View touch = launcher.findViewById(R.id.touch_view);
        touch.layout(touch.getLeft(), touch.getTop(), touch.getRight(), touch.getTop()); // no height for a pass
        touch.requestLayout();
        idle(20);
        // Drawing L now matches the L gesture, opens its URL directly and raises its open count
        // from 0 to 1.
        draw(launcher, L);
        assertStarted(launcher, Intent.ACTION_VIEW, "http://l.org");
        assertEquals(1, openCount(l));

        draw(launcher, L_BACK); // best first, none opened
        ListView list = (ListView) launcher.findViewById(R.id.lv_list);
        // Both candidates are listed with L's closer first, and no activity starts.
        assertEquals(2, list.getChildCount());
        assertEquals("http://l.org", text(list.getChildAt(0), R.id.tv_title2));
        assertEquals("http://v.org", text(list.getChildAt(1), R.id.tv_title2));
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void listShowsTheMostOpenedAndTheMenu() throws Exception {
        List<GestureActionItem> items = new ArrayList<GestureActionItem>();
        // Ten gestures with openCount 0 to 9.
        for (int i = 0; i < 10; i++) {
            GestureActionItem item = addGesture("url", "http://" + i + ".org", L);
            DBInterface.execSQL("UPDATE GestureActionItem SET openCount=? WHERE id=?", i, item.getId());
            items.add(0, item); // most opened first
        }
        // Removing the second most opened leaves nine live ones, and the launcher shows the eight
        // most opened, so the list stops at eight.
        DBInterface.execSQL("UPDATE GestureActionItem SET status='DELETE' WHERE id=?", items.remove(1).getId());
        LauncherActivity launcher = start();
        assertEquals(ids(items.subList(0, 8)), ids(launcher.mList));

        ListView list = (ListView) launcher.findViewById(R.id.lv_list);
        View row = list.getChildAt(0);
        // Row 0 holds the count-9 gesture: the action label, the URL and the globe icon used for
        // url actions.
        assertEquals(launcher.getString(R.string.open_url), text(row, R.id.tv_title1));
        assertEquals("http://9.org", text(row, R.id.tv_title2));
        assertEquals(FontAwesomeView.Icon.globe.string(), text(row, R.id.fav_icon));
        assertTrue(row.findViewById(R.id.fav_icon).isShown());

        // Row 1 is the count-7 gesture; tapping it opens its URL and raises its count to 8.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertStarted(launcher, Intent.ACTION_VIEW, "http://7.org");
        assertEquals(8, openCount(items.get(1)));

        // The settings button shows a popup; its click listener is called directly with item_0,
        // which opens the gesture manager.
        click(launcher, R.id.btn_setting);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertNotNull(menu.getMenu().findItem(R.id.item_1)); // buy: ProVersionTest
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.item_0));
        assertStarted(launcher, GestureManagerActivity.class);
    }

    @Test
    public void emptyListPlaysBothTeachingOverlays() throws Exception {
        LauncherActivity launcher = start();
        // With no gestures, the first teaching overlay is showing by 2100 ms of looper time.
        idle(2100);
        View addNew = launcher.findViewById(R.id.tv_teach_add_new);
        View overlay = (View) addNew.getParent();
        assertEquals(View.VISIBLE, addNew.getVisibility());
        // Tapping the overlay moves on to the manager hint, and the gesture view of the next
        // overlay is not in the tree yet.
        click(overlay);
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.tv_teach_manager).getVisibility());
        assertNull(launcher.findViewById(R.id.teach_ssl_view));

        click(overlay); // the second overlay draws e.gesture, the finger following
        // By 1010 ms the finger image is visible, and 20 ms later it has moved away from the left
        // edge.
        idle(1010);
        View finger = launcher.findViewById(R.id.iv_fp);
        assertEquals(View.VISIBLE, finger.getVisibility());
        idle(20);
        assertTrue(finger.getLeft() > 0);
        // The second overlay then hides itself; awaitVisibility allows up to five seconds.
        awaitVisibility((View) launcher.findViewById(R.id.teach_ssl_view).getParent(), View.GONE);
    }

    @Test
    public void managerListsOpensAndDeletes() throws Exception {
        GestureActionItem url = addGesture("url", "http://l.org", L);
        GestureActionItem sms = addGesture("sms", null, V);
        GestureActionItem gone = addGesture("wifi", null, L_BACK);
        // The wifi gesture is marked DELETE straight in SQL; resetCache makes CacheShape reload so
        // it drops out there too.
        DBInterface.execSQL("UPDATE GestureActionItem SET status='DELETE' WHERE id=?", gone.getId());
        resetCache(); // as at the app's start
        GestureManagerActivity manager = Robolectric.buildActivity(GestureManagerActivity.class).setup().get();
        idle(100);
        // The manager lists only the live gestures, in the order they were added here.
        assertEquals(ids(Arrays.asList(url, sms)), ids(manager.mList));
        ListView list = (ListView) manager.findViewById(R.id.lv_list);
        View row = list.getChildAt(0);
        // Each row draws its gesture's shape in ssl_view.
        assertTrue(row.findViewById(R.id.ssl_view).isShown());
        assertEquals(manager.getString(R.string.open_url), text(row, R.id.tv_title1));
        assertEquals("http://l.org", text(row, R.id.tv_title2));
        assertEquals(FontAwesomeView.Icon.globe.string(), text(row, R.id.fav_icon));

        // Tapping a row opens a dialog whose item 0 opens the action and item 1 deletes it.
        list.performItemClick(row, 0, 0);
        pick(ShadowAlertDialog.getLatestAlertDialog(), 0); // open
        assertStarted(manager, Intent.ACTION_VIEW, "http://l.org");

        // Before the delete, the L stroke's best match is the url gesture.
        assertEquals(url.getId(), ShapeUtil.similar(stroke(L)).get(0).getItem().getId());
        list.performItemClick(row, 0, 0);
        pick(ShadowAlertDialog.getLatestAlertDialog(), 1); // delete
        // Delete marks both the item and its Shape DELETE instead of removing rows, and drops the
        // item from the manager's list.
        assertEquals("DELETE", DBInterface.read(GestureActionItem.class, url.getId()).getStatus());
        assertEquals("DELETE", DBInterface.read(Shape.class, String.valueOf(url.getShapeId())).getStatus());
        assertEquals(ids(Arrays.asList(sms)), ids(manager.mList));
        List<SimilarShape> similar = ShapeUtil.similar(stroke(L)); // from the cache
        assertEquals(1, similar.size());
        assertEquals(sms.getId(), similar.get(0).getItem().getId());
    }

    @Test
    public void openEachActionTheHeartAndTheTestScreen() throws Exception {
        // Calls open() on an item of each action with the launcher as context and checks the
        // Intent it starts or its side effect.
        LauncherActivity launcher = start();
        ComponentName notes = new ComponentName("com.qualenix.notes", "com.qualenix.notes.Main");
        ShadowPackageManager pm = shadowOf(launcher.getPackageManager());
        // Gives the notes package a MAIN/LAUNCHER activity so the app action can resolve a launch
        // Intent for it.
        pm.addActivityIfNotPresent(notes);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(notes, main);
        item("app", notes.getPackageName(), null).open(launcher);
        assertEquals(notes, shadowOf(launcher).getNextStartedActivity().getComponent());
        // An uninstalled package starts nothing and only toasts a message naming it.
        item("app", "com.qualenix.gone", null).open(launcher);
        assertEquals("no app(com.qualenix.gone) install in your device", ShadowToast.getTextOfLatestToast());

        // A file path opens through a chooser around ACTION_VIEW, with the MIME type from the
        // extension.
        item("file", "/sdcard/a.txt", null).open(launcher);
        Intent chooser = assertStarted(launcher, Intent.ACTION_CHOOSER, null);
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("file:///sdcard/a.txt", view.getDataString());
        assertEquals("text/plain", view.getType());

        item("url", "http://l.org", null).open(launcher);
        assertStarted(launcher, Intent.ACTION_VIEW, "http://l.org");

        // A contact shows a dialog titled with extra2 in brackets before extra1; choice 0 calls
        // the number and choice 1 texts it.
        GestureActionItem contact = item("contact", "5550102", "Ann");
        contact.open(launcher);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("[Ann]5550102", shadowOf(dialog).getTitle().toString());
        pick(dialog, 0);
        assertStarted(launcher, Intent.ACTION_CALL, "tel:5550102");
        contact.open(launcher);
        pick(ShadowAlertDialog.getLatestAlertDialog(), 1);
        assertStarted(launcher, Intent.ACTION_SENDTO, "smsto:5550102");

        // sms with no extra1 opens an empty smsto: Uri.
        item("sms", null, null).open(launcher);
        assertStarted(launcher, Intent.ACTION_SENDTO, "smsto:");

        WifiManager wifi = (WifiManager) launcher.getSystemService(Context.WIFI_SERVICE);
        // Each open of the wifi item flips the current state and toasts the matching string:
        // enabled turns off, then on again.
        wifi.setWifiEnabled(true);
        GestureActionItem toggle = item("wifi", null, null);
        toggle.open(launcher);
        assertFalse(wifi.isWifiEnabled());
        assertEquals(launcher.getString(R.string.close_wifi_ing), ShadowToast.getTextOfLatestToast());
        toggle.open(launcher);
        assertTrue(wifi.isWifiEnabled());
        assertEquals(launcher.getString(R.string.open_wifi_ing), ShadowToast.getTextOfLatestToast());

        // The heart button opens a market details Uri for the app's own package.
        click(launcher, R.id.btn_heart);
        assertStarted(launcher, Intent.ACTION_VIEW, "market://details?id=" + launcher.getPackageName());

        MainTestActivity test = Robolectric.buildActivity(MainTestActivity.class).setup().get();
        ViewGroup content = (ViewGroup) test.findViewById(android.R.id.content);
        // The test screen's first content child holds the app name in its first child.
        TextView name = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals(test.getString(R.string.app_name), name.getText().toString());
    }

    private static LauncherActivity start() throws Exception {
        // Returns only after the list load the launcher queues on start has run and posted its
        // result.
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        awaitListLoads();
        return launcher;
    }

    private static GestureActionItem item(String action, String extra1, String extra2) {
        // extra2 is set after addGesture has saved the item; these tests use it only through this
        // returned object's open().
        GestureActionItem item = addGesture(action, extra1, L);
        item.setExtra2(extra2);
        return item;
    }

    /** Saves a gesture as GestureAddActivity's steps 2 and 3 do, without their sync. */
    static GestureActionItem addGesture(String action, String extra1, int[][] corners) {
        // The shape is saved before setShape, so it is stored when the item refers to it;
        // CacheShape.save then lets matching see the item without a reload.
        Shape shape = stroke(corners);
        shape.save("GestureOpener");
        GestureActionItem item = new GestureActionItem();
        item.setAction(action);
        item.setExtra1(extra1);
        item.setShape(shape);
        item.save();
        CacheShape.save(item);
        return item;
    }

    /** The stroke of draw(), trimmed as the screens trim it. */
    static Shape stroke(int[][] corners) {
        Shape shape = new Shape(600, 600);
        // The line starts at the first corner, as draw's ACTION_DOWN does, and then takes every
        // point().
        Line line = new Line(corners[0][0], corners[0][1]);
        for (int[] p : points(corners)) {
            line.addPoint(p[0], p[1]);
        }
        shape.addLine(line);
        shape.trim(300, 300, 300);
        return shape;
    }

    /** The corners joined by points 10px apart. */
    private static List<int[]> points(int[][] corners) {
        List<int[]> points = new ArrayList<int[]>();
        // Each leg adds 28 points from just past a up to b itself, so no corner repeats; on L's
        // first leg s=1 gives (20,30) and s=28 gives (20,300).
        for (int i = 1; i < corners.length; i++) {
            int[] a = corners[i - 1];
            int[] b = corners[i];
            for (int s = 1; s <= 28; s++) {
                points.add(new int[]{a[0] + (b[0] - a[0]) * s / 28, a[1] + (b[1] - a[1]) * s / 28});
            }
        }
        return points;
    }

    /** Draws one stroke on the screen's touch view, then waits out the 800 ms pause. */
    static void draw(Activity activity, int[][] corners) {
        View touch = activity.findViewById(R.id.touch_view);
        List<int[]> points = points(corners);
        // DOWN at the first corner, a MOVE per point, then UP at the last point, the same sequence
        // stroke() builds.
        touch(touch, MotionEvent.ACTION_DOWN, corners[0]);
        for (int[] p : points) {
            touch(touch, MotionEvent.ACTION_MOVE, p);
        }
        touch(touch, MotionEvent.ACTION_UP, points.get(points.size() - 1));
        // The 50 ms beyond the pause make sure the delayed handling of the stroke runs within this
        // idle.
        idle(850);
    }

    private static void touch(View view, int action, int[] p) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are equal; each event is recycled right after dispatch.
        MotionEvent e = MotionEvent.obtain(now, now, action, p[0], p[1], 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    static void click(View view) {
        // Fails unless the view has a click listener, then runs what is due now.
        assertTrue(view.performClick());
        idle(0);
    }

    static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** Taps a row of a dialog's list. */
    static void pick(AlertDialog dialog, int position) {
        ListView list = dialog.getListView();
        // performItemClick on a freshly built row fires the dialog's item listener, and the assert
        // fails if none is set.
        assertTrue(list.performItemClick(list.getAdapter().getView(position, null, list), position, position));
        idle(0);
    }

    static void idle(long ms) {
        // Moves the paused main looper's clock forward by ms and runs everything that falls due,
        // so delays and animations within that span complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper until the view has the visibility, for at most 5 seconds. */
    static void awaitVisibility(View view, int visibility) {
        // At most 50 rounds of 100 ms.
        for (int i = 0; i < 50 && view.getVisibility() != visibility; i++) {
            idle(100);
        }
        assertEquals(visibility, view.getVisibility());
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static Intent assertStarted(Activity activity, Class<? extends Activity> screen) {
        // Takes the next started Intent; if nothing started, getComponent on null throws.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static Intent assertStarted(Activity activity, String action, String data) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(action, intent.getAction());
        assertEquals(data, intent.getDataString());
        return intent;
    }

    private static long openCount(GestureActionItem item) {
        // Reads the count from the stored row, where opening a gesture raises it, not from the
        // item object.
        return DBInterface.cursorToLong(DBInterface.rawQuery("SELECT openCount FROM GestureActionItem WHERE id=?", item.getId()));
    }

    static List<String> ids(Collection<GestureActionItem> items) {
        // Keeps order, so comparing two id lists checks both which rows and in what order.
        List<String> ids = new ArrayList<String>();
        for (GestureActionItem item : items) {
            ids.add(item.getId());
        }
        return ids;
    }

    /** Waits for the syncs queued so far: the sync executor runs one task at a time. */
    static void awaitSync() throws Exception {
        // The private static executor is reached by reflection; get() waits up to 10 seconds for
        // the no-op and throws TimeoutException if earlier tasks don't finish.
        Field f = AndroidAppDataHandler.class.getDeclaredField("mExecutorService");
        f.setAccessible(true);
        ((ExecutorService) f.get(null)).submit(new Runnable() {
            @Override
            public void run() {
            }
        }).get(10, TimeUnit.SECONDS);
    }

    /** Waits for the launcher's list loads started so far (AsyncTask's serial executor). */
    static void awaitListLoads() throws Exception {
        // The first idle runs main-looper work that may queue a load, the latch trips once the
        // serial executor reaches the no-op, and the last idle delivers results the loads posted
        // back.
        idle(0);
        final CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        idle(0);
    }

    /** CacheShape's cache outlives a test: null makes it load from this test's database. */
    static void resetCache() throws Exception {
        Field f = CacheShape.class.getDeclaredField("cacheMap");
        f.setAccessible(true);
        f.set(null, null);
    }
}
