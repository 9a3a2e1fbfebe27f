/*
 * Drives the file selector under Robolectric against a small tree in emulated external storage: a
 * home folder holding folder a, a.txt and b.png. Each test starts the activity with an Intent
 * whose extras pick the mode (open_dir with a dir, select_file, select_dir, or a type filter). It
 * then acts only through views: row views built by the list's adapter, their check boxes, buttons
 * and the latest dialog's buttons. Every interaction idles the main looper so posted UI work lands
 * before the asserts. Copy, cut, paste and delete run off the main thread, so waitForTask polls
 * the activity's pd field until it clears.
 */
package com.qualenix.launcher;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The file selector on folders made under Robolectric's external storage; every tap goes through
 * the views the layout binds.
 */
@RunWith(RobolectricTestRunner.class)
public class FileSelectorActivityTest {

    /**
     * Emulated storage root; from home or below, the list's "sdcard" row returns here, as
     * copyCutPasteDelete uses it.
     */
    private File sd;
    /**
     * Fixture folder under sd that setUp fills; most tests start the selector here through
     * openDir.
     */
    private File home;

    @Before
    public void setUp() throws Exception {
        // Storage is marked mounted before its directory is read, so the activity sees usable
        // external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        sd = Environment.getExternalStorageDirectory();
        home = new File(sd, "home");
        // Folder a and file a.txt share a stem, which lets browse check that the file row sorts
        // beside the folder without acting as one; a failed mkdirs or createNewFile fails setUp.
        assertTrue(new File(home, "a").mkdirs());
        assertTrue(new File(home, "a.txt").createNewFile());
        assertTrue(new File(home, "b.png").createNewFile());
    }

    @Test
    public void browse() {
        // A plain Intent has no action extra, and this first start opens at the storage root,
        // whose path is the title.
        FileSelectorActivity activity = start(new Intent());
        assertEquals(sd.getPath(), title(activity));
        // Folders carry a trailing "/" and files none; the root view lists "/" and "../" ahead of
        // its folders.
        assertEquals(Arrays.asList("/", "../", "home/"), entries(activity));

        tap(activity, "home/");
        // Inside home, "../" gives way to "sdcard", and folder a/ lists before a.txt and b.png.
        assertEquals(Arrays.asList("/", "sdcard", "a/", "a.txt", "b.png"), entries(activity));
        // the file a.txt sorts next to the folder a but opens no folder
        tap(activity, "a.txt");
        // The unchanged title shows that tapping a file in this mode changes no folder.
        assertEquals(home.getPath(), title(activity));

        tap(activity, "a/");
        // Folder a is empty, so only navigation rows remain; at this depth both "../" and "sdcard"
        // are listed.
        assertEquals(Arrays.asList("/", "../", "sdcard"), entries(activity));
        // The back key climbs one folder instead of closing the activity.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(home.getPath(), title(activity));

        // the last folder is where the next start opens
        assertEquals(home.getPath(), title(start(new Intent())));
    }

    @Test
    public void filter() {
        // The showType extra keeps only files with that extension; folder a stays listed.
        Intent intent = openDir(home).putExtra("showType", "txt");
        assertEquals(Arrays.asList("/", "sdcard", "a/", "a.txt"), entries(start(intent)));

        // The Intent type also filters, as a "|"-separated list: "jpg" matches nothing and "PNG"
        // keeps b.png, so the match ignores case.
        intent = openDir(home).setType("jpg|PNG");
        assertEquals(Arrays.asList("/", "sdcard", "a/", "b.png"), entries(start(intent)));
    }

    @Test
    public void selectFileOrFolder() {
        // In select_file mode a tapped file is returned, not opened: the activity finishes with
        // RESULT_OK and the file's file: Uri as data.
        FileSelectorActivity activity = start(new Intent().putExtra("action", "select_file"));
        tap(activity, "home/");
        tap(activity, "a.txt");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(Uri.fromFile(new File(home, "a.txt")), shadowOf(activity).getResultIntent().getData());

        // select_dir shows the confirm and cancel bar; this start opens in home, the folder the
        // previous start ended in, which is why a/ can be tapped at once.
        activity = start(new Intent().putExtra("action", "select_dir"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.select_dir_container).getVisibility());
        // Tapping a folder enters it; confirm then returns the current folder, now home/a.
        tap(activity, "a/");
        click(activity, R.id.select_dir_confirm_btn);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(Uri.fromFile(new File(home, "a")), shadowOf(activity).getResultIntent().getData());

        activity = start(new Intent().putExtra("action", "select_dir"));
        // Cancel finishes with RESULT_CANCELED; this start opened in home/a, the folder the
        // previous one left.
        click(activity, R.id.select_dir_cancel_btn);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());

        // open_dir opens its dir, not the last folder (home/a)
        assertEquals(home.getPath(), title(start(openDir(home))));
    }

    @Test
    public void openFile() {
        // In open_dir mode a tapped file starts a chooser wrapping ACTION_VIEW, with the MIME type
        // taken from the extension: .txt gives text/plain.
        FileSelectorActivity activity = start(openDir(home));
        tap(activity, "a.txt");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(new File(home, "a.txt")), view.getData());
        assertEquals("text/plain", view.getType());
    }

    @Test
    public void checkBoxes() throws Exception {
        // Two files in a give select_all rows it can tick besides the navigation rows.
        File a = new File(home, "a");
        assertTrue(new File(a, "c.txt").createNewFile());
        assertTrue(new File(a, "d.txt").createNewFile());
        FileSelectorActivity activity = start(openDir(a));
        // One tick shows action_bar and hides new_action_bar.
        tick(activity, "c.txt");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.action_bar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.new_action_bar).getVisibility());

        // Select all ticks only file rows; navigation rows keep their box hidden and unchecked,
        // and the button's label turns to cancel_all.
        click(activity, R.id.select_all);
        for (String entry : Arrays.asList("/", "../", "sdcard", "c.txt", "d.txt")) {
            // row() builds a fresh view, so the checked state read here comes from the adapter's
            // data, not from a reused row.
            CheckBox box = (CheckBox) row(activity, entry).findViewById(R.id.check_box);
            boolean checkable = entry.endsWith(".txt");
            assertEquals(entry, checkable, box.getVisibility() == View.VISIBLE);
            assertEquals(entry, checkable, box.isChecked());
        }
        assertEquals(activity.getString(R.string.cancel_all), text(activity, R.id.select_all));
    }

    @Test
    public void copyCutPasteDelete() throws Exception {
        // A second folder with its own a.txt forces a name clash on paste.
        File other = new File(sd, "other");
        assertTrue(other.mkdirs());
        assertTrue(new File(other, "a.txt").createNewFile());
        FileSelectorActivity activity = start(openDir(home));

        // The copy is pasted into other, where a.txt already exists, so it lands as a_copy.txt and
        // the source stays.
        tick(activity, "a.txt");
        click(activity, R.id.copy_btn);
        tap(activity, "sdcard");
        tap(activity, "other/");
        click(activity, R.id.paste_btn);
        waitForTask(activity);
        assertEquals(Arrays.asList("/", "sdcard", "a.txt", "a_copy.txt"), entries(activity));
        assertTrue(new File(home, "a.txt").exists());

        // Cut of home/a.txt into the same clash lands as a.txt.copy and removes the source, a
        // naming different from copy's.
        tap(activity, "sdcard");
        tap(activity, "home/");
        tick(activity, "a.txt");
        click(activity, R.id.cut_btn);
        tap(activity, "sdcard");
        tap(activity, "other/");
        click(activity, R.id.paste_btn);
        waitForTask(activity);
        assertTrue(new File(other, "a.txt.copy").exists());
        assertFalse(new File(home, "a.txt").exists());

        // Delete asks first: the negative button leaves the file and only the positive one starts
        // the background delete.
        tick(activity, "a_copy.txt");
        click(activity, R.id.delete_btn);
        dialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(new File(other, "a_copy.txt").exists());
        click(activity, R.id.delete_btn);
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        waitForTask(activity);
        assertFalse(new File(other, "a_copy.txt").exists());

        // a file gone behind the list's back can't be deleted: the alert names it
        tick(activity, "a.txt");
        assertTrue(new File(other, "a.txt").delete());
        click(activity, R.id.delete_btn);
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        waitForTask(activity);
        // After the task, the latest dialog is the failure alert, not the confirm dialog, and its
        // message holds the missing file's full path.
        String failure = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(failure, failure.contains(new File(other, "a.txt").getPath()));
    }

    @Test
    public void pasteTwiceTakesTheNextFreeName() throws Exception {
        // Each round ticks folder a and a.txt, then copies and pastes into home itself; ticking
        // again in round two relies on the paste having cleared the ticks.
        FileSelectorActivity activity = start(openDir(home));
        // Round one makes a_copy and a_copy.txt; round two clashes with those as well, so the
        // suffix repeats before any extension: a_copy_copy and a_copy_copy.txt.
        for (int i = 0; i < 2; i++) {
            tick(activity, "a/");
            tick(activity, "a.txt");
            click(activity, R.id.copy_btn);
            click(activity, R.id.paste_btn);
            waitForTask(activity);
        }
        assertTrue(new File(home, "a_copy.txt").exists());
        assertTrue(new File(home, "a_copy_copy.txt").exists());
        assertTrue(new File(home, "a_copy_copy").isDirectory());
    }

    @Test
    public void goingUpDropsTheTicks() throws Exception {
        File a = new File(home, "a");
        assertTrue(new File(a, "c.txt").createNewFile());
        assertTrue(new File(a, "d.txt").createNewFile());
        // Ticks made in a child folder must be dropped on going up, so a later delete in home
        // touches nothing from a.
        FileSelectorActivity activity = start(openDir(a));
        tick(activity, "d.txt");
        // Back leaves a with d.txt still ticked; the idle lets the new listing settle before
        // delete is clicked.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        click(activity, R.id.delete_btn);
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        waitForTask(activity);
        // Home lists unchanged and d.txt survives, so the confirmed delete acted on no file.
        assertEquals(Arrays.asList("/", "sdcard", "a/", "a.txt", "b.png"), entries(activity));
        assertTrue(new File(a, "d.txt").exists());
    }

    @Test
    public void newFolder() {
        FileSelectorActivity activity = start(openDir(home));
        // The helper types the name into the dialog's edit text and confirms.
        newFolder(activity, "n");
        assertTrue(new File(home, "n").isDirectory());
        assertTrue(entries(activity).contains("n/"));

        // A second folder with the same name fails, and the alert shows the
        // file_or_file_name_not_exist string.
        newFolder(activity, "n");
        assertEquals(activity.getString(R.string.file_or_file_name_not_exist),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    private FileSelectorActivity start(Intent intent) {
        // setup() takes the activity through create, start and resume; the idle then drains work
        // posted during start.
        FileSelectorActivity activity = Robolectric.buildActivity(FileSelectorActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static Intent openDir(File dir) {
        // The open_dir action with its dir extra, which lets a test begin in a chosen folder.
        return new Intent().putExtra("action", "open_dir").putExtra("dir", dir.getPath());
    }

    private static void idle() {
        // Runs every task already due on the main looper; each helper calls it after acting so
        // posted UI updates apply before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String title(Activity activity) {
        return text(activity, R.id.title);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static List<String> entries(Activity activity) {
        // Reads labels straight from the adapter, so rows off screen count too; folders carry
        // their trailing "/".
        ListAdapter adapter = ((ListView) activity.findViewById(R.id.list)).getAdapter();
        List<String> entries = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            entries.add((String) adapter.getItem(i));
        }
        return entries;
    }

    /** A freshly made row of the list for the entry, wired as the list wires its own rows. */
    private static View row(Activity activity, String entry) {
        ListView list = (ListView) activity.findViewById(R.id.list);
        // A null convertView forces a newly built row, so no reused row's state leaks into the
        // click.
        return list.getAdapter().getView(entries(activity).indexOf(entry), null, list);
    }

    private static void tap(Activity activity, String entry) {
        // Clicks the whole row, which the row's own wiring turns into navigation, opening or
        // selection by mode.
        row(activity, entry).performClick();
        idle();
    }

    private static void tick(Activity activity, String entry) {
        // Clicks only the row's check box, ticking the entry without navigating.
        row(activity, entry).findViewById(R.id.check_box).performClick();
        idle();
    }

    private static void dialogButton(int which) {
        // Acts on the newest dialog, so callers must make sure the dialog they mean is the latest
        // one shown.
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        idle();
    }

    private static void newFolder(Activity activity, String name) {
        click(activity, R.id.add_dir_btn);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        dialogButton(DialogInterface.BUTTON_POSITIVE);
    }

    /** Copy, cut and delete run on background threads; their progress dialog closes at the end. */
    private static void waitForTask(FileSelectorActivity activity) throws InterruptedException {
        // Up to 500 polls of 10 ms, about five seconds, idling each time so the task's completion
        // post can run and clear pd; the assertNull fails the test if it never does.
        for (int i = 0; i < 500 && activity.pd != null; i++) {
            Thread.sleep(10);
            idle();
        }
        assertNull(activity.pd);
    }
}
