/*
 * Stand-in for ExoPlayer 2 (2.8-era API), which no registry here serves: only the types and members
 * this app calls. Playback is handed on to android.media.MediaPlayer.
 */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * A SurfaceView for the video under a shutter that hides it until the player is ready.
 */
public class PlayerView extends FrameLayout {

    private final SurfaceView surfaceView;
    private final View shutter;

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        shutter = new View(context);
        shutter.setBackgroundColor(Color.BLACK);
        addView(shutter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPlayer(Player player) {
        ((SimpleExoPlayer) player).setVideoSurfaceHolder(surfaceView.getHolder());
        player.addListener(new Player.DefaultEventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                if (playbackState == Player.STATE_READY) {
                    shutter.setVisibility(GONE);
                }
            }
        });
    }

    /** This stand-in has no playback controls to show. */
    public void setUseController(boolean useController) {
    }

    public void setShutterBackgroundColor(int color) {
        shutter.setBackgroundColor(color);
    }
}
