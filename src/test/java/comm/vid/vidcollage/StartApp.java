/*
 * Starts either the main screen or, when the image system property names a file, the image editor
 * with an ACTION_EDIT intent for that file. It then draws the window into a PNG under target/ and
 * prints every shown, non-empty text. The main looper is drained first, so work posted during
 * startup appears in both the picture and the printed texts.
 */
package comm.vid.vidcollage;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.escrow.editorpack.ImageEditorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The host's part: starts the launcher, or the photo editor with ACTION_EDIT on -Dimage=PATH, lays it
 * out, writes a PNG of the screen under target/ and prints the texts it shows.
 * Run with: mvn -B -ntp test -Dtest=StartApp [-Dimage=PATH]
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String image = System.getProperty("image");
        // With no image property the main screen starts; the editor needs buildActivity because
        // its intent must carry the file's Uri.
        Activity activity = image == null
                ? Robolectric.setupActivity(MyCollageActivity.class)
                : Robolectric.buildActivity(ImageEditorActivity.class,
                        new Intent(Intent.ACTION_EDIT, Uri.fromFile(new File(image)))).setup().get();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; a zero width or height would make
        // createBitmap throw.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        // The file is named after the activity's simple class name, so each screen gets its own
        // file and a later run overwrites it.
        File png = new File("target/" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
        printTexts(root);
    }

    private static void printTexts(View view) {
        // A text is printed only when the view is shown, which takes its parents into account, and
        // its text is not empty.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("Text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Children are visited in order and depth first, so the texts print in the order of
            // the layout tree.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
