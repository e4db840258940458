/*
 * Holds the file being cut and the slice bounds in ms.
 */
package comm.vid.vidcollage;

/**
 * The file being cut and the chosen slice, in ms.
 */
public class VideoPlayerState {

    private String filename;
    private int start, stop, currentTime;

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setStop(int stop) {
        this.stop = stop;
    }

    public void setCurrentTime(int currentTime) {
        this.currentTime = currentTime;
    }

    public int getStart() {
        return start;
    }

    /**
     * Length of the slice: start 2000 and stop 7000 give 5000; a stop before start gives a
     * negative value.
     */
    public int getDuration() {
        return stop - start;
    }
}
