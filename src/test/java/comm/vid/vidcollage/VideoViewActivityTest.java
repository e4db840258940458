/*
 * Tests the video player screen under Robolectric with an empty clip.mp4 whose length each test
 * chooses. open registers that length with the media player and metadata shadows, starts the
 * screen as if opened from the list, and runs 50 ms of main-looper time so preparation completes.
 * It then picks up the app_rater preferences that the back button's rating logic reads and writes.
 * Taps on the player toggle play and pause, checked through the time label while
 * VideoCropAndCutTest.run advances the clock. Back, delete and the rating prompt are each expected
 * to lead to MyCollageActivity and finish the screen.
 */
package comm.vid.vidcollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VideoViewActivityTest {

    File video;
    VideoViewActivity activity;
    SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        video = new File(Environment.getExternalStorageDirectory(), "clip.mp4");
        assertTrue(video.createNewFile());
    }

    private void open(int durationMs) {
        String path = video.getAbsolutePath();
        // Both shadows get the same length in milliseconds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(durationMs, 10));
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(path),
                MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        activity = Robolectric.buildActivity(VideoViewActivity.class,
                new Intent().putExtra("videopath", path).putExtra("fromList", true)).setup().get();
        // 50 ms of looper time lets the player's prepare report back before the tests read the
        // labels.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        prefs = activity.getSharedPreferences("app_rater", 0);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void tapPlayer() {
        // A lone ACTION_UP at (10, 10) acts as the tap; no ACTION_DOWN comes before it.
        activity.findViewById(R.id.player_view).dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void tapPlaysAndPausesWhileTheLabelsFollow() {
        open(125_000);
        // 125,000 ms is 2 min 5 s, shown as 02:05, and the seek bar's maximum is the length in
        // milliseconds.
        assertEquals("02:05", text(R.id.tvEndVideo));
        assertEquals(125_000, ((SeekBar) activity.findViewById(R.id.sbVideo)).getMax());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.native_banner_ad_container)).getChildCount());

        tapPlayer();
        // The first tap plays, so 3 s of clock shows 00:03; the second tap pauses, so 4 s more
        // still shows 00:03.
        VideoCropAndCutTest.run(3_000);
        assertEquals("00:03", text(R.id.tvStartVideo));
        tapPlayer();
        VideoCropAndCutTest.run(4_000);
        assertEquals("00:03", text(R.id.tvStartVideo));

        tapPlayer();
        // Playing on for 130 s runs past the 125 s end, after which the label and the seek bar are
        // back at zero.
        VideoCropAndCutTest.run(130_000);
        assertEquals("00:00", text(R.id.tvStartVideo));
        assertEquals(0, ((SeekBar) activity.findViewById(R.id.sbVideo)).getProgress());
    }

    @Test
    public void aFileThatCannotBePlayedIsNotPreparedAgainAndAgain() {
        // Prepare now throws IOException for this path, and after open the progress view must be
        // GONE.
        ShadowMediaPlayer.addException(DataSource.toDataSource(video.getAbsolutePath()), new IOException("unreadable"));
        open(125_000);
        assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());
    }

    @Test
    public void timeFormatsUnderAndOverAnHour() {
        assertEquals("02:05", VideoViewActivity.formatTimeUnit(125_000));
        // 3,725,000 ms is 1 h 2 min 5 s, so the hour field appears, giving 01:02:05.
        open(3_725_000);
        assertEquals("01:02:05", text(R.id.tvEndVideo));
    }

    @Test
    public void shareSendsAContentUriFromTheFileProvider() {
        open(125_000);
        activity.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // The shared Uri is a content Uri under the app's provider authority, not a file Uri.
        assertEquals("comm.vid.vidcollage.provider", uri.getAuthority());
    }

    @Test
    public void deleteAsksThenRemovesTheFileAndItsRowOnlyOnYes() {
        open(125_000);
        activity.findViewById(R.id.img_delete2).performClick();
        // The media store is installed after the dialog opens but before it is answered, with one
        // row for the clip.
        MediaStoreStandIn mediaStore = MediaStoreStandIn.install();
        mediaStore.add("video", 1, video.getAbsolutePath(), 125_000);
        // No keeps the file and its row and starts no screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(video.exists());
        assertEquals(1, mediaStore.rows.size());
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.img_delete2).performClick();
        // Yes deletes the file and its row, then returns to the main screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(video.exists());
        assertEquals(0, mediaStore.rows.size());
        assertOpensMyCollage();
    }

    @Test
    public void firstBackShowsTheRatePromptAndEachButtonCountsAndLeadsOn() {
        open(125_000);
        int[] buttons = {R.id.rate_now, R.id.never, R.id.remindme};
        String[] keys = {"rate_count", "never_count", null};
        for (int i = 0; i < buttons.length; i++) {
            // Clearing the preferences makes every round a first back press.
            prefs.edit().clear().commit();
            activity.onBackPressed();
            // After one back on cleared preferences the launch count is 2, and the first and
            // latest launch times are set to the same value.
            assertEquals(2, prefs.getInt("total_launch_count", 0));
            assertTrue(prefs.getLong("first_launch_date_time", 0) != 0);
            assertEquals(prefs.getLong("first_launch_date_time", 0), prefs.getLong("launch_date_time", 0));
            Dialog prompt = ShadowDialog.getLatestDialog();
            prompt.findViewById(buttons[i]).performClick();
            assertFalse(prompt.isShowing());
            // Rate now and never each store 2 under their own count key; remind me has no key to
            // check.
            if (keys[i] != null) {
                assertEquals(2, prefs.getInt(keys[i], 0));
            }
            if (buttons[i] == R.id.rate_now) {
                // Rate now also opens the market Uri for this package.
                assertEquals("market://details?id=comm.vid.vidcollage",
                        shadowOf(activity).getNextStartedActivity().getDataString());
            }
            assertOpensMyCollage();
        }
    }

    @Test
    public void laterBacksFollowTheTimeAndTheCounts() {
        open(125_000);
        long now = System.currentTimeMillis();
        // With a first launch time set and the last launch 1 s ago, back shows no prompt.
        prefs.edit().putLong("first_launch_date_time", 1).putLong("launch_date_time", now - 1000).commit();
        activity.onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());
        assertOpensMyCollage();

        // More than a day later (86,400,001 ms against 24 h) with a count of 4 there is still no
        // prompt; at a count of 3 the prompt appears and the count rises to 4.
        prefs.edit().putLong("launch_date_time", now - 86_400_001L).putInt("total_launch_count", 4).commit();
        activity.onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());
        assertOpensMyCollage();

        prefs.edit().putInt("total_launch_count", 3).commit();
        activity.onBackPressed();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertEquals(4, prefs.getInt("total_launch_count", 0));
    }

    private void assertOpensMyCollage() {
        // Every exit tested here starts MyCollageActivity and finishes the player.
        assertEquals(MyCollageActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
