/*
 * Stand-in for ExoPlayer 2 (2.8-era API), which no registry here serves: only the types and members
 * this app calls. Playback is handed on to android.media.MediaPlayer.
 */
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

/** A media file at a Uri; the player reads it with MediaPlayer. */
public final class ExtractorMediaSource implements MediaSource {

    private final Uri uri;

    private ExtractorMediaSource(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public static final class Factory {

        public Factory(DataSource.Factory dataSourceFactory) {
        }

        public ExtractorMediaSource createMediaSource(Uri uri) {
            return new ExtractorMediaSource(uri);
        }
    }
}
