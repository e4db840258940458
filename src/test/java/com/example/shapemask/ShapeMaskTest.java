/*
 * Drives the photo editor and its shape-mask screen under Robolectric. Each test starts from an
 * editor opened on a 200 by 150 blue PNG and a mask screen built from the intent the editor's
 * button started. Results are handed back to the editor by hand with receiveResult, so the tests
 * cover both how the mask screen finishes and how ImageEditorActivity takes the bitmap back. The
 * thumbnail strip fills asynchronously, so steps that refill it wait for the expected child count.
 */
package com.example.shapemask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.escrow.BitmapUtils.BitmapCompression;
import com.escrow.BitmapUtils.Utils;
import com.escrow.editorpack.ImageEditorActivity;
import com.example.fotoeditor.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ShapeMaskTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    ImageEditorActivity editor;
    ActivityController<ShapeMaskActivity> maskController;
    ShapeMaskActivity mask;
    ViewGroup strip;

    @Before
    public void openEditorAndMaskScreen() throws Exception {
        File photo = folder.newFile("photo.png");
        Bitmap bitmap = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        editor = Robolectric.buildActivity(ImageEditorActivity.class,
                new Intent(Intent.ACTION_EDIT, Uri.fromFile(photo))).setup().get();
        editor.findViewById(R.id.btn_shape_mask).performClick();
        // Robolectric records the started activity instead of launching it, so the mask screen is
        // built here from the same intent.
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(ShapeMaskActivity.class.getName(), request.intent.getComponent().getClassName());
        maskController = Robolectric.buildActivity(ShapeMaskActivity.class, request.intent).setup();
        mask = maskController.get();
        strip = mask.findViewById(R.id.llh);
        // The strip starts with one thumbnail per folder; the tests rely on there being two.
        waitFor(() -> strip.getChildCount() == 2);
    }

    @Test
    public void appliedMaskComesBackToTheEditor() {
        // Opens the first folder, then picks its second mask once that folder's two thumbnails are
        // in.
        tapThumb(0);
        waitFor(() -> strip.getChildCount() == 2);
        tapThumb(1);
        mask.findViewById(R.id.btn_apply).performClick();

        assertTrue(mask.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(mask).getResultCode());
        View content = mask.findViewById(R.id.rl_content);
        // receiveResult matches the pending request by the ShapeMaskActivity component, so the
        // editor sees its own request code with RESULT_OK.
        shadowOf(editor).receiveResult(new Intent(editor, ShapeMaskActivity.class), Activity.RESULT_OK, null);
        Bitmap shown = shownBitmap(editor.findViewById(R.id.iv_frame));
        // The bitmap sent back has the size of the mask screen's rl_content view, not of the
        // original photo.
        assertEquals(content.getWidth(), shown.getWidth());
        assertEquals(content.getHeight(), shown.getHeight());
        assertSame(shown, ImageEditorActivity.getFrameBitmap());
    }

    @Test
    public void backFromTheFoldersCancelsAndTheEditorKeepsItsPhoto() {
        // Taken before back is pressed so the check below is by identity: a cancelled result must
        // leave the very same bitmap shown.
        Bitmap photo = ImageEditorActivity.getFrameBitmap();
        mask.onBackPressed();
        assertTrue(mask.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(mask).getResultCode());
        shadowOf(editor).receiveResult(new Intent(editor, ShapeMaskActivity.class), Activity.RESULT_CANCELED, null);
        assertSame(photo, shownBitmap(editor.findViewById(R.id.iv_frame)));
    }

    @Test
    public void eachFolderThumbnailOpensItsOwnFolderAndBackReturnsToTheFolders() throws Exception {
        tapThumb(1);
        // File names in the second asset folder under ShapeMask; once it is open the strip shows
        // one thumbnail per file.
        String[] masks = mask.getAssets().list("ShapeMask/" + mask.getAssets().list("ShapeMask")[1]);
        waitFor(() -> strip.getChildCount() == masks.length);
        assertEquals("shapes2", mask.folderName);
        Bitmap thumb = shownBitmap(((ViewGroup) strip.getChildAt(0)).getChildAt(0));
        assertTrue(thumb.getWidth() < 2 * mask.hMinus);
        tapThumb(1);
        View drawer = mask.findViewById(R.id.slidingDrawer1);
        assertEquals(View.VISIBLE, drawer.getVisibility());

        // Back inside a folder returns to the folder level and hides the drawer; only back at the
        // folder level finishes the screen, as the previous test shows.
        mask.onBackPressed();
        waitFor(() -> strip.getChildCount() == 2);
        assertEquals(View.GONE, drawer.getVisibility());
        assertTrue(!mask.isFinishing());
        tapThumb(0);
        waitFor(() -> "shapes1".equals(mask.folderName) && strip.getChildCount() == 2);
    }

    @Test
    public void inverseSwapsHoleAndShapeOnRealPixels() {
        ImageView overlay = mask.findViewById(R.id.iv_mask);
        View inverse = mask.findViewById(R.id.btn_inverse);
        inverse.performClick();
        // With no mask chosen yet, inverse leaves the overlay empty.
        assertEquals(null, overlay.getDrawable());

        tapThumb(0);
        waitFor(() -> strip.getChildCount() == 2);
        tapThumb(0);
        Bitmap hole = shownBitmap(overlay);
        int cx = hole.getWidth() / 2, cy = hole.getHeight() / 2;
        // The first mask of the first folder is clear in the middle and white at the corner.
        assertEquals(0, Color.alpha(hole.getPixel(cx, cy)));
        assertEquals(Color.WHITE, hole.getPixel(0, 0));

        inverse.performClick();
        Bitmap shape = shownBitmap(overlay);
        // Inverse makes a new bitmap rather than changing the old one, and swaps clear and white.
        assertNotSame(hole, shape);
        assertEquals(Color.WHITE, shape.getPixel(cx, cy));
        assertEquals(0, Color.alpha(shape.getPixel(0, 0)));

        inverse.performClick();
        assertEquals(0, Color.alpha(shownBitmap(overlay).getPixel(cx, cy)));

        SeekBar opacity = mask.findViewById(R.id.seekBar1);
        // Overlay alpha starts at 200 and then follows the opacity seek bar's progress one to one.
        assertEquals(200, overlay.getImageAlpha());
        opacity.setProgress(90);
        assertEquals(90, overlay.getImageAlpha());
    }

    @Test
    public void sampleSizeIsTheLargestPowerOfTwoKeepingBothSides() {
        // Traced: 1000/4 and 800/4 are 250 and 200, still at or above 250 and 200, while 1000/8 is
        // 125, so the result is 4; with a required height of 201, 800/4 = 200 falls short and it
        // stops at 2.
        assertEquals(4, sampleSize(1000, 800, 250, 200));
        assertEquals(2, sampleSize(1000, 800, 250, 201));
        assertEquals(1, sampleSize(100, 80, 250, 200));
        // Both sides must exceed the request for any sampling, and 0 by 0 stands for a size not
        // yet read.
        assertEquals(1, sampleSize(1000, 80, 250, 200));
        assertEquals(1, sampleSize(0, 0, 250, 200));
    }

    private static int sampleSize(int width, int height, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Sets the sizes that a bounds-only decode would fill in, so no image is decoded.
        options.outWidth = width;
        options.outHeight = height;
        return BitmapCompression.calculateInSampleSize(options, reqWidth, reqHeight);
    }

    private void tapThumb(int index) {
        ((ViewGroup) strip.getChildAt(index)).getChildAt(0).performClick();
    }

    private static Bitmap shownBitmap(View imageView) {
        return ((BitmapDrawable) ((ImageView) imageView).getDrawable()).getBitmap();
    }

    /** The strip is filled from AsyncTasks: run the main looper until their thumbnails are in. */
    private static void waitFor(BooleanSupplier condition) {
        // Gives up after five seconds; each round runs the queued main-thread work and sleeps
        // briefly so background threads can post theirs.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
