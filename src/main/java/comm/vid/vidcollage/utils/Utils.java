package comm.vid.vidcollage.utils;

import java.util.ArrayList;

public class Utils {

    /** Asset path of the title font. */
    public static String appFontTitle = "fonts/title.ttf";

    /** One entry per cell of the chosen collage frame. */
    public static ArrayList<CollageCell> collageData = new ArrayList<>();
}
