/*
 * Walks the add-gesture wizard through its three steps for each kind of action, with
 * WithStubServer's stub server receiving the sync. Step 1 is driven by clicking radio buttons and
 * buttons, answering the Intents the wizard starts through receiveResult, and filling or tapping
 * the AlertDialogs it shows. Step 2 waits for the touch view to become visible, then sends a
 * stroke through the shared draw helper from LauncherActivityTest. drawAndSave clicks next and
 * reads the newest GestureActionItem row back with raw SQL, so each case is checked by its action,
 * extra1 and extra2 columns.
 */
package com.qualenix.launcher;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dalranix.core.ndb.DBInterface;
import com.qualenix.launcher.dto.GestureActionItem;
import com.qualenix.launcher.shape.CacheShape;
import com.qualenix.launcher.shape.Shape;
import com.qualenix.launcher.view.TouchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.Arrays;
import java.util.List;

import static com.qualenix.launcher.LauncherActivityTest.L;
import static com.qualenix.launcher.LauncherActivityTest.V;
import static com.qualenix.launcher.LauncherActivityTest.addGesture;
import static com.qualenix.launcher.LauncherActivityTest.assertStarted;
import static com.qualenix.launcher.LauncherActivityTest.awaitSync;
import static com.qualenix.launcher.LauncherActivityTest.awaitVisibility;
import static com.qualenix.launcher.LauncherActivityTest.click;
import static com.qualenix.launcher.LauncherActivityTest.draw;
import static com.qualenix.launcher.LauncherActivityTest.ids;
import static com.qualenix.launcher.LauncherActivityTest.idle;
import static com.qualenix.launcher.LauncherActivityTest.pick;
import static com.qualenix.launcher.LauncherActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The add-gesture wizard: step 1 through its radio buttons, pickers and dialogs, step 2 by strokes
 * sent to its touch view, step 3 in the database, the cache and the sync server.
 */
@RunWith(RobolectricTestRunner.class)
public class GestureAddActivityTest extends WithStubServer {
    /** 280px long: too short to keep. */
    private static final int[][] SHORT = {{20, 20}, {20, 300}};

    @Test
    public void pickAnApp() throws Exception {
        // Both apps go into the fake package manager; Notes gets a live gesture, while Clock's
        // gesture is marked DELETE so it should not block picking Clock.
        install("com.qualenix.notes", "Notes");
        install("com.qualenix.clock", "Clock");
        addGesture("app", "com.qualenix.notes", L);
        GestureActionItem deleted = addGesture("app", "com.qualenix.clock", V);
        DBInterface.execSQL("UPDATE GestureActionItem SET status='DELETE' WHERE id=?", deleted.getId());

        GestureAddActivity wizard = start();
        click(wizard, R.id.rb_app);
        click(wizard, R.id.btn_select_app);
        pickApp("Notes");
        // Picking an app that already has a live gesture shows an alert and keeps the wizard on
        // step 1.
        assertEquals(wizard.getString(R.string.app_already_exist_please_add_after_delete), alertMessage());
        assertTrue(wizard.findViewById(R.id.ll_step1).isShown());

        click(wizard, R.id.btn_select_app);
        pickApp("Clock");
        // Clock's deleted gesture doesn't count, so it goes through, with the package in extra1
        // and the label in extra2.
        assertEquals(Arrays.asList("app", "com.qualenix.clock", "Clock"), drawAndSave(wizard));
    }

    @Test
    public void pickAFileAnAddressOrAContact() throws Exception {
        GestureAddActivity wizard = start();
        click(wizard, R.id.rb_file);
        // For a file, the wizard starts FileSelectorActivity in select_file mode, and the path of
        // the returned Uri becomes extra1 with no extra2.
        click(wizard, R.id.btn_select_file);
        Intent select = shadowOf(wizard).getNextStartedActivity();
        assertEquals(FileSelectorActivity.class.getName(), select.getComponent().getClassName());
        assertEquals("select_file", select.getStringExtra("action"));
        shadowOf(wizard).receiveResult(select, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/a.txt")));
        assertEquals(Arrays.asList("file", "/sdcard/a.txt", null), drawAndSave(wizard));

        wizard = start();
        click(wizard, R.id.rb_url);
        click(wizard, R.id.btn_input_url);
        AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming an empty URL shows please_input_url while the input dialog stays open.
        click(input.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(wizard.getString(R.string.please_input_url), alertMessage());
        assertTrue(input.isShowing());
        ((EditText) shadowOf(input).getView()).setText(" example.org/Docs?q=A ");
        click(input.getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(input.isShowing());
        assertEquals(Arrays.asList("url", "http://example.org/Docs?q=A", null), drawAndSave(wizard));

        wizard = start();
        click(wizard, R.id.rb_url);
        click(wizard, R.id.btn_input_url);
        input = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(input).getView()).setText("Https://example.org/B");
        click(input.getButton(DialogInterface.BUTTON_POSITIVE));
        // A scheme in mixed case is lowered: Https becomes https.
        assertEquals(Arrays.asList("url", "https://example.org/B", null), drawAndSave(wizard));

        // The stub provider answers the contact and phone lookups the wizard makes after the pick.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new Contacts());
        wizard = start();
        click(wizard, R.id.rb_contact);
        click(wizard, R.id.btn_select_contact);
        Intent picker = shadowOf(wizard).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, picker.getData());
        Uri ann = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 7);
        // The picked Uri carries id 7; the saved extra1 is the number of the second, mobile row,
        // and the contact's name goes to extra2.
        shadowOf(wizard).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(ann));
        assertEquals(Arrays.asList("contact", "5550102", "Ann"), drawAndSave(wizard));
    }

    @Test
    public void drawSaveAndContinue() throws Exception {
        assertTrue(CacheShape.getList().isEmpty()); // loaded, as the launcher loads it
        GestureAddActivity wizard = start();
        // An sms action needs no pick, so next goes straight to step 2.
        click(wizard, R.id.rb_sms);
        click(wizard, R.id.btn_step_next);
        TouchView touch = awaitCanvas(wizard);

        // A stroke under the length limit first turns the cancel label into redraw; next then
        // rejects it with an alert, stays on step 2 and clears the shape.
        draw(wizard, SHORT);
        assertEquals(wizard.getString(R.string.redraw), text(wizard, R.id.tv_cancel));
        click(wizard, R.id.btn_step_next);
        assertEquals(wizard.getString(R.string.please_input_right_gesture), alertMessage());
        assertTrue(wizard.findViewById(R.id.ll_step2).isShown());
        assertEquals(0, touch.getShape().getLineSize());

        draw(wizard, L);
        click(wizard, R.id.btn_cancel); // redraw
        // Cancel after a stroke only clears it and restores the cancel label; the wizard stays
        // open.
        assertEquals(0, touch.getShape().getLineSize());
        assertEquals(wizard.getString(R.string.cancel), text(wizard, R.id.tv_cancel));
        assertFalse(wizard.isFinishing());

        draw(wizard, L);
        // A valid stroke saves on step 3: one row, a Shape named GestureOpener with one line, and
        // the item in CacheShape.
        click(wizard, R.id.btn_step_next);
        assertTrue(wizard.findViewById(R.id.ll_step3).isShown());
        List<GestureActionItem> items = DBInterface.readAll(GestureActionItem.class);
        assertEquals(1, items.size());
        GestureActionItem item = items.get(0);
        assertEquals("sms", item.getAction());
        Shape saved = DBInterface.read(Shape.class, String.valueOf(item.getShapeId()));
        assertEquals("GestureOpener", saved.getName());
        assertEquals(1, saved.getLineSize()); // read back from what save wrote
        assertEquals(Arrays.asList(item.getId()), ids(CacheShape.getList()));
        // Waits for the sync executor so the stub server holds the row before it is read; its did
        // is the item's dataId.
        awaitSync();
        assertEquals(item.getDataId(), server.sync.rows.get(0).did);

        click(wizard, R.id.btn_step_next); // continue input
        Intent next = assertStarted(wizard, GestureAddActivity.class);
        // Finishing is asserted only after 600 ms of posted work has been let run.
        idle(600);
        assertTrue(wizard.isFinishing());
        // The started Intent builds a new wizard, which opens on step 1.
        GestureAddActivity fresh = Robolectric.buildActivity(GestureAddActivity.class, next).setup().get();
        assertTrue(fresh.findViewById(R.id.ll_step1).isShown());
    }

    private static GestureAddActivity start() {
        // No Intent extras: the wizard starts on step 1.
        return Robolectric.buildActivity(GestureAddActivity.class).setup().get();
    }

    /**
     * Step 2's touch view once it is drawable: the first step 2 of a process plays the teaching
     * overlay first and hides the view until it ends.
     */
    private static TouchView awaitCanvas(Activity wizard) {
        // Valid only once step 2 shows; the overlay may keep the touch view hidden, so
        // awaitVisibility idles for up to five seconds.
        assertTrue(wizard.findViewById(R.id.ll_step2).isShown());
        TouchView touch = (TouchView) wizard.findViewById(R.id.touch_view);
        awaitVisibility(touch, View.VISIBLE);
        idle(100); // laid out: the view takes strokes from its first size on
        return touch;
    }

    /** Steps 2 and 3 with a good stroke; the action, extra1 and extra2 of the saved gesture. */
    private static List<String> drawAndSave(Activity wizard) {
        awaitCanvas(wizard);
        draw(wizard, L);
        click(wizard, R.id.btn_step_next);
        assertTrue(wizard.findViewById(R.id.ll_step3).isShown());
        // The largest id is taken as the row just saved; a NULL column comes back from getString
        // as null, as for file and url.
        Cursor c = DBInterface.rawQuery("SELECT action, extra1, extra2 FROM GestureActionItem ORDER BY id DESC LIMIT 1");
        try {
            c.moveToFirst();
            return Arrays.asList(c.getString(0), c.getString(1), c.getString(2));
        } finally {
            c.close();
        }
    }

    private static String alertMessage() {
        // Message of the newest AlertDialog, the one the last action showed.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        // The label is set as nonLocalizedLabel so the app picker can show it without resources.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Taps the app of this label in the dialog of installed apps. */
    private static void pickApp(String label) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = dialog.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built with a null convertView and its R.id.name text compared; with no
            // match the loop ends in an AssertionError naming the label.
            if (label.equals(text(list.getAdapter().getView(i, null, list), R.id.name))) {
                pick(dialog, i);
                return;
            }
        }
        throw new AssertionError("no app " + label);
    }

    /** The contacts provider: Ann, with a home and a mobile number. */
    private static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Phone queries get two numbers for Ann; any other Uri is taken as the picked contact,
            // echoed as its _ID with a phone number flagged, and projection and selection are
            // ignored.
            if (uri.equals(Phone.CONTENT_URI)) {
                MatrixCursor phones = new MatrixCursor(new String[]{Phone.DISPLAY_NAME, Phone.NUMBER, Phone.TYPE});
                phones.addRow(new Object[]{"Ann", "5550101", Phone.TYPE_HOME});
                phones.addRow(new Object[]{"Ann", "5550102", Phone.TYPE_MOBILE});
                return phones;
            }
            MatrixCursor contact = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.HAS_PHONE_NUMBER});
            contact.addRow(new Object[]{uri.getLastPathSegment(), 1});
            return contact;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
