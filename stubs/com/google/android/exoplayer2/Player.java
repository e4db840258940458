/*
 * Stand-in for ExoPlayer 2 (2.8-era API), which no registry here serves: only the types and members
 * this app calls. Playback is handed on to android.media.MediaPlayer.
 */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

public interface Player {

    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    /**
     * Declares only two callbacks, whereas ExoPlayer's EventListener also has others, such as
     * onPlayerError and onTimelineChanged.
     */
    interface EventListener {
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections);
    }

    abstract class DefaultEventListener implements EventListener {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        }
    }

    void addListener(EventListener listener);

    void setPlayWhenReady(boolean playWhenReady);

    boolean getPlayWhenReady();

    void seekTo(long positionMs);

    void seekTo(int windowIndex, long positionMs);

    long getCurrentPosition();

    long getContentPosition();

    long getDuration();

    int getCurrentWindowIndex();

    void release();
}
