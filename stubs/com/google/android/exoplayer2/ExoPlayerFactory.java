/*
 * Stand-in for ExoPlayer 2 (2.8-era API), which no registry here serves: only the types and members
 * this app calls. Playback is handed on to android.media.MediaPlayer.
 */
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public final class ExoPlayerFactory {

    public static SimpleExoPlayer newSimpleInstance(Context context, DefaultTrackSelector trackSelector) {
        return new SimpleExoPlayer();
    }
}
