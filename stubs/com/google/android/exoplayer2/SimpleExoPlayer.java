/*
 * Stand-in for ExoPlayer 2 (2.8-era API), which no registry here serves: only the types and members
 * this app calls. Playback is handed on to android.media.MediaPlayer.
 */
package com.google.android.exoplayer2;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reports STATE_BUFFERING on prepare, STATE_READY once MediaPlayer is prepared, STATE_ENDED on
 * completion and STATE_IDLE when the source can't be read; like ExoPlayer, it reports the state
 * again each time playWhenReady changes. After release() it keeps answering with the last known
 * values.
 */
public class SimpleExoPlayer implements ExoPlayer {

    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final List<EventListener> listeners = new ArrayList<>();
    private int state = STATE_IDLE;
    private boolean playWhenReady, released, seeking;
    private long position, duration = C.TIME_UNSET;
    private SurfaceHolder surfaceHolder;

    SimpleExoPlayer() {
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                duration = mp.getDuration();
                seeking = true;
                mp.seekTo((int) position);
                setState(STATE_READY);
                if (playWhenReady) {
                    mp.start();
                }
            }
        });
        mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                seeking = false;
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                position = duration;
                setState(STATE_ENDED);
            }
        });
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        if (resetPosition) {
            position = 0;
        }
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(((ExtractorMediaSource) mediaSource).getUri().toString());
            showOn(surfaceHolder);
            setState(STATE_BUFFERING);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            setState(STATE_IDLE);
        }
    }

    /** Shows the video on the holder's surface once it exists. */
    public void setVideoSurfaceHolder(final SurfaceHolder holder) {
        surfaceHolder = holder;
        holder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (!released) {
                    mediaPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (!released) {
                    mediaPlayer.setDisplay(null);
                }
            }
        });
        showOn(holder);
    }

    private void showOn(SurfaceHolder holder) {
        if (holder != null && holder.getSurface() != null && holder.getSurface().isValid()) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        boolean changed = this.playWhenReady != playWhenReady;
        this.playWhenReady = playWhenReady;
        if (released) {
            return;
        }
        if (playWhenReady && (state == STATE_READY || state == STATE_ENDED)) {
            // Playing again after the end restarts, reported as READY.
            state = STATE_READY;
            mediaPlayer.start();
        } else if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        if (changed) {
            setState(state);
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void seekTo(long positionMs) {
        position = positionMs;
        if (!released && (state == STATE_READY || state == STATE_ENDED)) {
            // A seek after the end leaves the player paused and ready again, without a report.
            state = STATE_READY;
            seeking = true;
            mediaPlayer.seekTo((int) positionMs);
        }
    }

    @Override
    public void seekTo(int windowIndex, long positionMs) {
        seekTo(positionMs);
    }

    /** While a seek is under way, its target is the position, as in ExoPlayer. */
    @Override
    public long getCurrentPosition() {
        if (!released && state == STATE_READY && !seeking) {
            position = mediaPlayer.getCurrentPosition();
        }
        return position;
    }

    @Override
    public long getContentPosition() {
        return getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public int getCurrentWindowIndex() {
        return 0;
    }

    @Override
    public void release() {
        if (!released) {
            getCurrentPosition();
            released = true;
            mediaPlayer.release();
        }
    }

    private void setState(int newState) {
        state = newState;
        for (EventListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerStateChanged(playWhenReady, newState);
        }
    }
}
