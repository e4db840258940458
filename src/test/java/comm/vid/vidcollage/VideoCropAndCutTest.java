/*
 * Tests the video crop-and-cut screen under Robolectric with an empty clip.mp4 whose 1920×1080, 10
 * s media info is registered with the player and metadata shadows. openCrop puts one CollageCell
 * into the shared Utils.collageData and starts the screen with an intent for cell 0 that carries
 * the previous slice bounds and the frame's ratio. The screens poll with runnables that repost
 * themselves, so run advances the clock and then executes a bounded number of main-looper tasks.
 * Tests drag the slice thumbs with synthetic touches, read CropImageView's static edges, and press
 * Done, whose result they wait for by polling until the activity finishes.
 */
package comm.vid.vidcollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.TextView;

import com.edmodo.cropper.CropImageView;

import comm.vid.vidcollage.utils.CollageCell;
import comm.vid.vidcollage.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VideoCropAndCutTest {

    File video;
    VideoCropAndCutActivity crop;
    VideoSliceSeekBarH slice;

    @Before
    public void setUp() throws Exception {
        video = new File(Environment.getExternalStorageDirectory(), "clip.mp4");
        assertTrue(video.createNewFile());
        // collageData is static and survives between tests, so it is emptied before each one.
        Utils.collageData.clear();
    }

    /** A 1920×1080 video of 10 s at the given rotation; null duration: no duration in its metadata. */
    private void register(String rotation, String duration) {
        String path = video.getAbsolutePath();
        // Gives the player a length of 10,000 ms for this path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(10_000, 10));
        // Metadata is keyed by data source, so it is registered under both the plain path and the
        // file Uri, and is found whichever form the screen opens the video with.
        DataSource[] sources = {DataSource.toDataSource(path),
                DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(video))};
        for (DataSource source : sources) {
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1920");
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1080");
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, rotation);
            // Leaving out the duration key makes the screen reject the file, which
            // fileWithoutDurationIsNotSupported checks.
            if (duration != null) {
                ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, duration);
            }
        }
    }

    private void openCrop(Intent intent) {
        crop = Robolectric.buildActivity(VideoCropAndCutActivity.class, intent).setup().get();
        slice = crop.findViewById(R.id.seek_bar);
    }

    private Intent intent(int ratioX, int ratioY, int left, int right) {
        // frmpos 0 selects the first cell in collageData; left and right are one-element lists
        // holding the slice's start and end in milliseconds.
        return new Intent().putExtra("videopath", video.getAbsolutePath()).putExtra("frmpos", 0)
                .putIntegerArrayListExtra("left", new ArrayList<>(Arrays.asList(left)))
                .putIntegerArrayListExtra("right", new ArrayList<>(Arrays.asList(right)))
                .putExtra("ratio_x", ratioX).putExtra("ratio_y", ratioY);
    }

    private void openCrop(int ratioX, int ratioY, int left, int right) {
        // The cell must exist before the activity starts, because frmpos 0 points at it.
        Utils.collageData.add(new CollageCell());
        openCrop(intent(ratioX, ratioY, left, right));
    }

    /** The screens' polling runnables repost themselves with no delay: advance by time and by task. */
    static void run(long ms) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(ms));
        // A fixed 40 tasks keeps the loop finite, since draining the looper until it is empty
        // would not end while the runnables keep reposting.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    private void drag(float fromX, float toX) {
        // The tests start a drag near x 12 to move the left thumb and near x 305 to move the right
        // one; all events use y 20 and time 0.
        slice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 20, 0));
        slice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, toX, 20, 0));
        slice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, 20, 0));
    }

    private String text(int id) {
        return ((TextView) crop.findViewById(id)).getText().toString();
    }

    private void done() throws InterruptedException {
        crop.findViewById(R.id.btnDone).performClick();
        // Done finishes the screen later, not within the click, so up to 500 rounds of 10 ms
        // (about 5 s) are allowed, idling the looper each round so that callbacks posted to it
        // run.
        for (int i = 0; i < 500 && !crop.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(crop.isFinishing());
    }

    @Test
    public void frameScreenToCropToDoneFillsTheCellAndKeepsTheSlice() throws Exception {
        MediaStoreStandIn.install().add("video", 1, video.getAbsolutePath(), 10_000);
        register("0", "10000");
        // Follows the real path: MediaStoreStandIn supplies the video, grid item 2 picks a frame,
        // and tapping the first video requests the crop screen for a result.
        CollageFrameSelectionActivity frames = Robolectric.setupActivity(CollageFrameSelectionActivity.class);
        GridView grid = frames.findViewById(R.id.gridFrames);
        grid.performItemClick(grid.getChildAt(2), 2, 0);
        RecyclerView videos = frames.findViewById(R.id.recyclerVideos);
        videos.getChildAt(0).performClick();
        ShadowActivity.IntentForResult request = shadowOf(frames).getNextStartedActivityForResult();
        openCrop(request.intent);

        assertEquals("clip.mp4", text(R.id.textfilename));
        CropImageView cropView = crop.findViewById(R.id.cropperView);
        // The cropper view is sized 320 by 180, the 16:9 shape of the 1920×1080 video.
        assertEquals(320, cropView.getLayoutParams().width);
        assertEquals(180, cropView.getLayoutParams().height);
        run(20);
        // After the first polling pass the crop frame has the chosen frame's 16:9 ratio, within
        // 0.02.
        assertEquals(16 / 9f, (CropImageView.right - CropImageView.left) / (CropImageView.bottom - CropImageView.top), 0.02);
        assertEquals("00:00", text(R.id.left_pointer));
        assertEquals("00:10", text(R.id.right_pointer));

        // Dragging the right thumb from 305 to 130 sets the end to 4 s, and dragging the left
        // thumb from 12 to 40 then sets the start to 1 s.
        drag(305, 130);
        drag(12, 40);
        assertEquals("00:01", text(R.id.left_pointer));
        assertEquals("00:04", text(R.id.right_pointer));

        crop.findViewById(R.id.buttonply).performClick();
        // Eight steps of 500 ms give 4 s of clock, more than the 3 s slice, after which the button
        // shows the play drawable again.
        for (int i = 0; i < 8; i++) {
            run(500);
        }
        assertEquals(R.drawable.play, shadowOf(((android.widget.ImageView) crop.findViewById(R.id.buttonply))
                .getDrawable()).getCreatedFromResId());

        done();
        CollageCell cell = Utils.collageData.get(0);
        // startTime holds the whole start second as a string and durationTime holds end minus
        // start, 4 − 1 = 3; the 16:9 frame over a 16:9 video covers all 1920×1080 pixels.
        assertEquals("1", cell.startTime);
        assertEquals(3, cell.durationTime);
        assertEquals(Arrays.asList(0, 0, 1920, 1080), Arrays.asList(cell.crop_X, cell.crop_Y, cell.crop_width, cell.crop_height));
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Intent result = shadowOf(crop).getResultIntent();
        // The result returns the slice in milliseconds under left_s and right_s.
        assertEquals(1000, result.getIntExtra("left_s", 0));
        assertEquals(4000, result.getIntExtra("right_s", 0));

        // Feeding the result back to the frame screen makes its next crop request carry the saved
        // slice and the 16:9 ratio.
        shadowOf(frames).receiveResult(request.intent, Activity.RESULT_OK, result);
        videos.getChildAt(0).performClick();
        Intent again = shadowOf(frames).getNextStartedActivityForResult().intent;
        assertEquals(Arrays.asList(1000), again.getIntegerArrayListExtra("left"));
        assertEquals(Arrays.asList(4000), again.getIntegerArrayListExtra("right"));
        assertEquals(16, again.getIntExtra("ratio_x", 0));
    }

    @Test
    public void cropIsMappedToVideoPixelsAtRotationZeroAndNinety() throws Exception {
        register("0", "10000");
        // A 1:1 frame in the 320×180 view is a centred 180 square spanning x 70 to 250; at 6 video
        // pixels per view pixel (1920 / 320) that is x 420 and width 1080.
        openCrop(1, 1, 0, 10_000);
        run(20);
        done();
        CollageCell cell = Utils.collageData.get(0);
        assertEquals(Arrays.asList(420, 0, 1080, 1080), Arrays.asList(cell.crop_X, cell.crop_Y, cell.crop_width, cell.crop_height));
        assertEquals(false, cell.rotated);

        Utils.collageData.clear();
        // At rotation 90 the view is 180 wide, and the crop is reported in unrotated video pixels,
        // with rotated set and rotateWidth 1080.
        register("90", "10000");
        openCrop(1, 1, 0, 10_000);
        assertEquals(180, crop.findViewById(R.id.cropperView).getLayoutParams().width);
        run(20);
        done();
        cell = Utils.collageData.get(0);
        assertEquals(Arrays.asList(0, 236, 1920, 607), Arrays.asList(cell.crop_X, cell.crop_Y, cell.crop_width, cell.crop_height));
        assertEquals(true, cell.rotated);
        assertEquals(1080, cell.rotateWidth);
    }

    @Test
    public void ratioButtonsSetTheFrameAndOriginalFreesIt() {
        register("0", "10000");
        openCrop(1, 1, 0, 10_000);
        run(20);
        // The landscape button sets a 2:1 frame, the original button frees the ratio so the frame
        // fills the view, and the square button gives a frame as wide as the 180 px height.
        crop.findViewById(R.id.imgbtn_land).performClick();
        assertEquals(2f, (CropImageView.right - CropImageView.left) / (CropImageView.bottom - CropImageView.top), 0.01);
        crop.findViewById(R.id.imbtn_o).performClick();
        assertEquals(Arrays.asList(0f, 0f, 320f, 180f),
                Arrays.asList(CropImageView.left, CropImageView.top, CropImageView.right, CropImageView.bottom));
        crop.findViewById(R.id.imgbtn_square).performClick();
        assertEquals(180f, CropImageView.right - CropImageView.left, 0.01);
    }

    @Test
    public void readyKeepsTheRightThumbAtTheCallersSlice() {
        register("0", "10000");
        Utils.collageData.add(new CollageCell());
        // With the looper paused, onCreate's prepare is reported only in the loop below.
        shadowOf(Looper.getMainLooper()).pause();
        crop = Robolectric.buildActivity(VideoCropAndCutActivity.class, intent(1, 1, 1_000, 4_000)).create().get();
        slice = crop.findViewById(R.id.seek_bar);
        ShadowSystemClock.advanceBy(Duration.ofMillis(20));
        // The right thumb is checked after every single task, so no step of the startup work may
        // move it off the caller's 4,000 ms, even briefly.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            assertEquals(4_000, slice.getRightProgress());
        }
        assertEquals("00:01", text(R.id.left_pointer));
    }

    @Test
    public void sliceThumbsStayInOrderAndWithinTheVideo() {
        register("0", "10000");
        openCrop(1, 1, 0, 10_000);
        run(20);
        // The setters clamp: 12,000 falls to the 10,000 ms length and −5 rises to 0.
        slice.setRightProgress(12_000);
        assertEquals(10_000, slice.getRightProgress());
        slice.setLeftProgress(-5);
        assertEquals(0, slice.getLeftProgress());
        drag(305, 100);
        // After the right thumb goes to x 100, pulling the left thumb past it to x 200 stops it at
        // the right thumb, so the two meet and getSelectedThumb then reads 0.
        drag(12, 200);
        assertEquals(slice.getRightProgress(), slice.getLeftProgress());
        assertEquals(0, slice.getSelectedThumb());
        // With the slice blocked, a further drag leaves both thumbs where they were.
        slice.setSliceBlocked(true);
        drag(12, 40);
        assertEquals(slice.getRightProgress(), slice.getLeftProgress());
    }

    @Test
    public void backCancelsAndLeavesTheCellAsItWas() {
        register("0", "10000");
        openCrop(1, 1, 0, 10_000);
        run(20);
        crop.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
        assertTrue(crop.isFinishing());
        // Back returns RESULT_CANCELED and the cell's startTime stays null, so the screen wrote
        // nothing to the cell.
        assertEquals(null, Utils.collageData.get(0).startTime);
    }

    @Test
    public void fileWithoutDurationIsNotSupported() {
        register("0", null);
        openCrop(1, 1, 0, 10_000);
        // Without a duration the screen shows this alert at start; play is tapped while the alert
        // is up, and OK then closes the screen with RESULT_CANCELED.
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Check Video is Not Supported", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        crop.findViewById(R.id.buttonply).performClick();
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run(20);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
        assertTrue(crop.isFinishing());
    }
}
