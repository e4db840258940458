/*
 * Drives the launcher screen under Robolectric against a MediaStoreStandIn holding two video and
 * two image rows, each backed by an empty file in external storage. Each test calls launch to
 * grant storage permissions and start the activity, then reads the video grid and builds image
 * rows straight from the list adapter to click their share and delete buttons. Delete goes through
 * a confirmation dialog, so answerDelete clicks the delete button and then the chosen dialog
 * answer, and drains the main looper before the test checks files, rows and toasts. The
 * ImageLoader singleton is destroyed after each test because it outlives the activity.
 */
package comm.vid.vidcollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import comm.vid.vidcollage.adapter.MyImageListAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MyCollageActivityTest {

    MediaStoreStandIn mediaStore;
    /**
     * Indexes 0 and 1 are the videos b.mp4 and a.mp4, and 2 and 3 the images b.jpg and a.jpg; the
     * tests refer to the files by these indexes.
     */
    File[] files = new File[4];
    MyCollageActivity activity;

    @Before
    public void setUp() throws Exception {
        mediaStore = MediaStoreStandIn.install();
        String[] names = {"b.mp4", "a.mp4", "b.jpg", "a.jpg"};
        for (int i = 0; i < 4; i++) {
            files[i] = new File(Environment.getExternalStorageDirectory(), names[i]);
            assertTrue(files[i].createNewFile());
            // Row ids run 1 to 4 in the order of names, so each b file comes before its a file;
            // the tests expect the screen to keep this order rather than sort by name.
            mediaStore.add(i < 2 ? "video" : "images", i + 1, files[i].getAbsolutePath(), 1000);
        }
    }

    @After
    public void tearDown() {
        // ImageLoader is a process-wide singleton, so destroying it lets the next test's activity
        // initialise it afresh.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
    }

    private void launch() {
        // Permissions must be granted before setup; without them the activity asks for them and
        // leaves both lists without adapters, as the last test shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = Robolectric.setupActivity(MyCollageActivity.class);
        // Runs the tasks the activity posted during startup so the grid and list are filled before
        // a test reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View imageRow(int position) {
        ListView list = activity.findViewById(R.id.listImages);
        // Asks the adapter for a new row view with nothing to recycle, so the row exists even if
        // the list has not laid out its children.
        return list.getAdapter().getView(position, null, list);
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.tvVideoTitle)).getText().toString();
    }

    private void answerDelete(View row, int button) {
        row.findViewById(R.id.btnDelete).performClick();
        // The latest alert dialog is the confirmation that the delete click just opened; button is
        // one of the DialogInterface.BUTTON_ constants.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launcherListsVideosAndImagesAndOpensTheirScreens() {
        launch();
        GridView grid = activity.findViewById(R.id.gridVideos);
        assertEquals(2, grid.getChildCount());
        assertEquals("b.mp4", title(grid.getChildAt(0)));
        assertEquals("a.mp4", title(grid.getChildAt(1)));
        assertEquals(2, ((ListView) activity.findViewById(R.id.listImages)).getAdapter().getCount());
        assertEquals("b.jpg", title(imageRow(0)));
        assertEquals("a.jpg", title(imageRow(1)));

        // Child 1 is a.mp4, so the player must receive files[1]'s path under the videopath extra.
        grid.getChildAt(1).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(files[1].getAbsolutePath(), play.getStringExtra("videopath"));

        imageRow(1).findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The share chooser wraps the send intent under EXTRA_INTENT; its stream must be a file
        // Uri of a.jpg, files[3], which is the image at row 1.
        assertEquals(Uri.parse("file://" + files[3].getAbsolutePath()),
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));

        activity.findViewById(R.id.btnCreate).performClick();
        assertEquals(CollageFrameSelectionActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deleteRemovesTheImageOnlyOnYesAndWhileItsFileExists() {
        launch();
        ListAdapter images = ((ListView) activity.findViewById(R.id.listImages)).getAdapter();
        // Answering No leaves the file and both list entries in place.
        answerDelete(imageRow(0), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(files[2].exists());
        assertEquals(2, images.getCount());

        // With a.jpg's file already gone, Yes must change nothing: two entries, all four rows and
        // no toast.
        assertTrue(files[3].delete());
        answerDelete(imageRow(1), DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, images.getCount());
        assertEquals(4, mediaStore.rows.size());
        assertNull(ShadowToast.getTextOfLatestToast());

        // Yes on b.jpg, whose file exists, deletes it and drops its row and list entry, so a.jpg
        // moves up to row 0 and the success toast appears.
        answerDelete(imageRow(0), DialogInterface.BUTTON_POSITIVE);
        assertFalse(files[2].exists());
        assertEquals(1, images.getCount());
        assertEquals("a.jpg", title(imageRow(0)));
        assertEquals(3, mediaStore.rows.size());
        assertEquals("Image Deleted Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mediaStoreRowIsRetriedByAbsolutePathWhenTheCanonicalOneDiffers() throws Exception {
        File link = new File(Environment.getExternalStorageDirectory(), "link.jpg");
        File target = new File(Environment.getExternalStorageDirectory(), "target.jpg");
        assertTrue(target.createNewFile());
        // The link's canonical path is target.jpg, which has no row, while the link's row is
        // stored under link.jpg's absolute path.
        Files.createSymbolicLink(link.toPath(), target.toPath());
        mediaStore.add("images", 9, link.getAbsolutePath(), 0);
        MyImageListAdapter.deleteFileFromMediaStore(RuntimeEnvironment.getApplication().getContentResolver(), link);
        // Two delete calls are made: the first, by canonical path, matches nothing, and the retry
        // by absolute path removes the link's row, taking the count from five back to four.
        assertEquals(2, mediaStore.deleteCalls);
        assertEquals(4, mediaStore.rows.size());

        MyImageListAdapter.deleteFileFromMediaStore(RuntimeEnvironment.getApplication().getContentResolver(), files[3]);
        // For a.jpg the canonical and absolute paths are the same, so one call is made and it
        // removes that row.
        assertEquals(3, mediaStore.deleteCalls);
        assertEquals(3, mediaStore.rows.size());
    }

    @Test
    public void withoutStoragePermissionsItAsksAndShowsNoList() {
        // No permissions are granted here, so the activity requests them, READ_EXTERNAL_STORAGE
        // first, and sets no adapter on either list.
        activity = Robolectric.setupActivity(MyCollageActivity.class);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(((GridView) activity.findViewById(R.id.gridVideos)).getAdapter());
        assertNull(((ListView) activity.findViewById(R.id.listImages)).getAdapter());
    }
}
