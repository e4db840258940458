package comm.vid.vidcollage.utils;

/**
 * The video cut and crop chosen for one cell of a collage frame. Times are in whole seconds, the
 * crop in video pixels.
 */
public class CollageCell {

    public String startTime;
    public int durationTime;
    public int crop_X, crop_Y, crop_width, crop_height;
    public boolean rotated;
    public int rotateWidth;

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setDurationTime(int durationTime) {
        this.durationTime = durationTime;
    }

    public void setCrop_X(int crop_X) {
        this.crop_X = crop_X;
    }

    public void setCrop_Y(int crop_Y) {
        this.crop_Y = crop_Y;
    }

    public void setCrop_width(int crop_width) {
        this.crop_width = crop_width;
    }

    public void setCrop_height(int crop_height) {
        this.crop_height = crop_height;
    }

    public void setRotated(boolean rotated) {
        this.rotated = rotated;
    }

    public void setRotateWidth(int rotateWidth) {
        this.rotateWidth = rotateWidth;
    }
}
