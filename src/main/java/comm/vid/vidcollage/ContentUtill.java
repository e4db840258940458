package comm.vid.vidcollage;

import android.content.res.Resources;

public class ContentUtill {

    /** The screen's width in pixels. */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
