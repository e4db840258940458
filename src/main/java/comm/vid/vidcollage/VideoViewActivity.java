/*
 * Plays one local video file, whose path arrives in the "videopath" intent extra, through an
 * ExoPlayer instance in a PlayerView with its built-in controls turned off, and drives its own
 * seek bar, time labels and play icon instead. onCreate binds the views, builds the data source
 * factory, creates and prepares the player, and then reads the file's duration to size the seek
 * bar. A Handler loop of the run Runnable refreshes the seek bar while playback is not paused, and
 * the field progressvalse carries the position in milliseconds between the seek bar, the pause
 * path, the READY seek in PlayerEventListener and the pause/resume lifecycle. The activity also
 * shows a native banner ad, can share or delete the file, and on back may show a rating prompt
 * before going to MyCollageActivity.
 */
package comm.vid.vidcollage;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.ParseException;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Util;

import comm.vid.vidcollage.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class VideoViewActivity extends AppCompatActivity {

    /**
     * Bundle keys that videoviewinitialization reads to restore the player's window index,
     * position and play flag.
     */
    private static final String KEY_WINDOW = "window";
    private static final String KEY_POSITION = "position";
    private static final String KEY_PLAY_WHEN_READY = "play_when_ready";
    RelativeLayout ll_seekbar;
    SeekBar seekVideo;
    TextView tvStartVideo, tvEndVideo, tvVideoName;
    ImageView btnPlayVideo;
    /**
     * Length of the file in milliseconds. videoduration() sets it first, and Videodetail may then
     * overwrite it with the retriever's duration.
     */
    private long videoduration;
    /**
     * While true, the run loop stops re-posting itself. Pausing sets it, and so does reaching
     * STATE_ENDED.
     */
    private boolean videoispause = false;
    /**
     * Set at STATE_ENDED so that updateseekbar holds the bar at 0. It is cleared again only by
     * playpausevideo(true).
     */
    private boolean videocomplite = false;
    /**
     * Playback position in milliseconds shared by the seek bar, pause and resume. STATE_ENDED
     * resets it to 1, so the next play starts at 1 ms instead of the end.
     */
    private int progressvalse = 1;
    /**
     * Becomes true on the first STATE_READY. playpausevideo(true) does nothing until then, and the
     * flag also decides whether STATE_IDLE re-prepares and whether STATE_READY seeks.
     */
    private boolean mediaplayerisready = false;
    private Handler handler;
    /**
     * Set by onPause only when a player existed. onResume rebuilds the player only while this flag
     * is set.
     */
    private boolean activitypause = false;
    private ImageView playicon;
    Toolbar toolbar;
    TextView textViewTitle;
    Typeface typefaceTitle;
    ImageView btnBack;
    LinearLayout btnShare, img_delete2;
    /**
     * True between onPause and onResume, so a share tap in that window is ignored.
     */
    boolean check_share = false;
    String videoPath = "";
    ProgressDialog pd = null;
    boolean isPlay = false;
    int duration = 0;
    private SimpleExoPlayer player;
    private Context context;
    VideoView videoview;
    ImageView ivScreen;
    private DataSource.Factory mediaDataSourceFactory;
    private DefaultTrackSelector trackSelector;
    private boolean shouldAutoPlay;
    private BandwidthMeter bandwidthMeter;
    private PlayerView playerView;
    private Timeline.Window window;
    /**
     * Resume state that releasePlayer captures and initializePlayer seeks to before preparing.
     */
    private long playbackPosition;
    private int currentWindow;
    private boolean playWhenReady;
    /**
     * Identity of the last track groups seen, so repeated onTracksChanged calls with the same
     * array are skipped.
     */
    private TrackGroupArray lastSeenTrackGroupArray;
    private NativeBannerAd nativeBannerAd;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout adView;
    private ProgressBar progressBar;
    boolean isFromlist = false;
    boolean isImage = false;

    /**
     * Requests a banner using the placement id from the string resource. Only a loaded callback
     * for the current ad reaches inflateAd; errors, clicks and impressions are ignored.
     */
    private void loadNativeAd() {
        nativeBannerAd = new NativeBannerAd(this, getString(R.string.nb_banner_all));

        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignore callbacks for an ad that is no longer the current one
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                // Inflate Native Banner Ad into Container
                inflateAd(nativeBannerAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        };
        nativeBannerAd.setAdListener(nativeAdListener);

        // Request an ad
        nativeBannerAd.loadAd();
    }

    private void inflateAd(NativeBannerAd nativeBannerAd) {

        // Detaches the ad from any views it was bound to earlier before new views are registered
        // for it.
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(VideoViewActivity.this);
        // Inflate the Ad view.
        adView = (LinearLayout) inflater.inflate(R.layout.nb_main_layout, nativeAdLayout, false);
        nativeAdLayout.addView(adView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        // The container is cleared before the options view is added at index 0, so it holds just
        // this one view.
        AdOptionsView adOptionsView = new AdOptionsView(VideoViewActivity.this, nativeBannerAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE instead of GONE keeps the button's space in the layout when the ad has no call
        // to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());



        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the call-to-action button are registered as clickable; the icon view
        // is passed as the ad's icon.
        nativeBannerAd.registerViewForInteraction(
                adView, nativeAdIconView, clickableViews);
    }

    @Override
    protected void onPause() {
        // Blocks the share action until onResume clears the flag again.
        check_share = true;
        if (player != null) {
            // The position is read before releasePlayer() runs; onResume() builds a new player
            // and seeks back to this value, in milliseconds, but only when activitypause is set
            // here.
            player.setPlayWhenReady(false);
            progressvalse = (int) player.getCurrentPosition();
            Log.d("pepepepepvvvvv", "onPause: " + progressvalse);
            // This overwrites progressvalse with the seek bar's progress, which the run loop last
            // set from the player, so the value read just above is replaced by the bar's position.
            playpausevideo(false);
            releasePlayer();
            activitypause = true;
        }
        super.onPause();
    }

    /**
     * Snapshots the window, position and play flag, then releases the player. The player field
     * keeps pointing at the released instance, so onResume's null check still passes and
     * activitypause decides whether a new player is built.
     */
    private void releasePlayer() {
        if (player != null) {
            playbackPosition = player.getCurrentPosition();
            currentWindow = player.getCurrentWindowIndex();
            playWhenReady = player.getPlayWhenReady();
            player.release();
        }
    }

    @Override
    protected void onResume() {

        check_share = false;

        if (player != null) {
            if (activitypause == true) {
                // The new player first seeks to the window and position captured by releasePlayer;
                // the seek to progressvalse below then moves it to the bar's position.
                initializePlayer();
                // Keeps the rebuilt player paused and sets the play icon, so playback resumes only
                // on a tap.
                playpausevideo(false);
                activitypause = false;
                Log.d("pepeppepepepep", "onResume: " + progressvalse);
                player.seekTo(progressvalse);
            }
        }
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, otherwise the framework
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Keeps the screen on during playback. Back, the back button and onDestroy clear this
        // flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.lay_videoview_layout);

        loadNativeAd();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
            getWindow().setNavigationBarColor(getResources().getColor(R.color.colorPrimary));
        }
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setElevation(25);
        }
        // Views and click listeners must exist before the code below uses textViewTitle, playicon
        // and playerView.
        FindbyID();
        typefaceTitle = Typeface.createFromAsset(getApplicationContext().getAssets(), Utils.appFontTitle);
        textViewTitle.setTypeface(typefaceTitle);

        Intent intent = getIntent();
        // The path has to be read before videoviewinitialization, initializePlayer and extratask,
        // since the media source, duration and share/delete actions all use it.
        videoPath = intent.getStringExtra("videopath");
        Log.d("kdfkjjj", "onCreate: " + videoPath);
        isFromlist = intent.getBooleanExtra("fromList", false);

        playicon.setBackgroundResource(R.drawable.play_icon);
        // Builds bandwidthMeter and mediaDataSourceFactory, which initializePlayer needs, so this
        // call must come first.
        videoviewinitialization(savedInstanceState);
        initializePlayer();
        extratask();

    }

    public void deleteVideoFile(String fullPath) {
        File fDelete = new File(fullPath);
        // If the file is absent or can't be deleted nothing is done and no toast appears. The
        // MediaStore row is matched on the DATA column by the exact same path.
        if (fDelete.exists() && fDelete.delete()) {
            Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            // The path is bound as a selection argument, so quotes in a file name can't break the
            // WHERE clause.
            getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{fullPath});
            Toast.makeText(this, "Video Deleted Successfully.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The Handler is created on the main thread, so every post of run executes on the UI thread.
     */
    private void FindbyID() {
        handler = new Handler();
        playerView = findViewById(R.id.player_view);
        playicon = (ImageView) findViewById(R.id.videoplayicon);
        progressBar = findViewById(R.id.progress);
        videoview = findViewById(R.id.vvScreen);
        ivScreen = findViewById(R.id.ivScreen);
        btnShare = (LinearLayout) findViewById(R.id.btnShare);
        btnShare.setOnClickListener(onclickbtnshareall);
        img_delete2 = (LinearLayout) findViewById(R.id.img_delete2);
        img_delete2.setOnClickListener(onclickbtnDelete);
        btnBack = (ImageView) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(onclickBack);
        textViewTitle = (TextView) findViewById(R.id.textViewTitle);
        // typefaceTitle is still unset when onCreate reaches this call; onCreate applies the title
        // font again after loading it from assets.
        textViewTitle.setTypeface(typefaceTitle);
        seekVideo = (SeekBar) findViewById(R.id.sbVideo);
        tvStartVideo = (TextView) findViewById(R.id.tvStartVideo);
        tvEndVideo = (TextView) findViewById(R.id.tvEndVideo);
        btnPlayVideo = (ImageView) findViewById(R.id.btnPlayVideo);
        tvVideoName = (TextView) findViewById(R.id.tvVideoTitle);
        ll_seekbar = (RelativeLayout) findViewById(R.id.ll_seekbar);

    }

    /**
     * Whole minutes, then the leftover seconds. 754000 ms gives 12 min and 754 - 720 = 34 s, so
     * "12:34". Minutes don't wrap into hours: 3723000 ms gives "62:03".
     */
    @SuppressLint({"NewApi", "DefaultLocale"})
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static String formatTimeUnit(long millis) throws ParseException {
        return String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(millis),
                TimeUnit.MILLISECONDS.toSeconds(millis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
    }

    View.OnClickListener onclickBack = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Clears keep-screen-on, then hands off to onBackPressed, which pauses and decides
            // where to go next.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            onBackPressed();
        }
    };
    View.OnClickListener onclickbtnshareall = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            // Pauses first, so playback is stopped even when the share is skipped.
            playpausevideo(false);

            if (!check_share) {
                String app_name = getResources().getString(R.string.app_name);
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_SUBJECT, app_name);
                // getUriForFile throws IllegalArgumentException unless the file lies under a path
                // configured for a provider with this authority.
                Uri videoUri = FileProvider.getUriForFile(getApplicationContext(), "comm.vid.vidcollage.provider", new File(videoPath));
                share.setType("video/*");

                share.putExtra(Intent.EXTRA_STREAM, videoUri);
                startActivity(Intent.createChooser(share, "Share Audio"));
            }

        }
    };
    View.OnClickListener onclickbtnDelete =new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            playpausevideo(false);
            // Yes deletes the file, opens MyCollageActivity and finishes this activity. No only
            // closes the dialog, and the video stays paused.
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which){
                        case DialogInterface.BUTTON_POSITIVE:
                            deleteVideoFile(videoPath);
                            Intent next = new Intent(VideoViewActivity.this, MyCollageActivity.class);
                            startActivity(next);
                            finish();
                            break;

                        case DialogInterface.BUTTON_NEGATIVE:
                            break;
                    }
                }
            };
            new AlertDialog.Builder(VideoViewActivity.this, R.style.MyDialogTheme).setMessage("Delete this video?").setPositiveButton("Yes", dialogClickListener)
                    .setNegativeButton("No", dialogClickListener).show();
        }
    };

    @Override
    public void onBackPressed() {
        playpausevideo(false);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Counters default to 1 and timestamps to 0 when the rating preferences have never been
        // written.
        SharedPreferences prefs = getSharedPreferences("app_rater", MODE_PRIVATE);
        int lunch = prefs.getInt("total_launch_count", 1);
        int neverclick = prefs.getInt("never_count", 1);
        int rateclick = prefs.getInt("rate_count", 1);
        Long firstlunch = prefs.getLong("first_launch_date_time", 0); // 0 if not found
        Long lastlunch = prefs.getLong("launch_date_time", 0); // 0 if not found
        // No recorded first launch means the rating prompt always shows. In that branch this
        // method neither navigates nor finishes; any navigation is left to AppRater.
        if (firstlunch == 0) {
            Log.d("abcdfgg", "onCreate: " + lastlunch + "86400000");
            AppRater.app_launched(VideoViewActivity.this, R.layout.rate_us_layout, R.id.never, R.id.remindme, R.id.rate_now);
        } else {
            // A day must pass since the stored launch time. Inside that window, or once
            // the counters go past their limits, the user goes straight to MyCollageActivity.
            if (System.currentTimeMillis() >= lastlunch + DateUtils.DAY_IN_MILLIS) {
                // Example: the stored launch time is t. At t + 23h the user goes straight to
                // MyCollageActivity. At t + 25h with launch 2, never 1 and rate 1 the prompt
                // shows; with launch 4 it navigates instead.
                if (lunch <=3 && neverclick <=1 && rateclick <=2){
                    AppRater.app_launched(VideoViewActivity.this, R.layout.rate_us_layout, R.id.never, R.id.remindme, R.id.rate_now);
                }else{
                    Intent next = new Intent(VideoViewActivity.this, MyCollageActivity.class);
                    startActivity(next);
                    finish();
                }
            } else {
                Intent next = new Intent(VideoViewActivity.this, MyCollageActivity.class);
                startActivity(next);
                finish();
            }
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onDestroy() {
        // Player release happens in onPause, so only the window flag is cleared here.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    /**
     * Each post starts a chain that refreshes the seek bar and re-posts itself with no delay until
     * videoispause is true. Because it already runs on the main thread, runOnUiThread executes the
     * update inline.
     */
    Runnable run = new Runnable() {

        @Override
        public void run() {
            VideoViewActivity.this.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    updateseekbar();
                }

            });
            if (!videoispause) {
                handler.postDelayed(run, 0);
            }
        }
    };

    private void videoviewinitialization(Bundle savedInstanceState) {
        // A fresh start plays from window 0 at 0 ms. Otherwise the saved values are restored, so
        // initializePlayer seeks unless a restored index equals C.INDEX_UNSET.
        if (savedInstanceState == null) {
            playWhenReady = true;
            currentWindow = 0;
            playbackPosition = 0L;
        } else {
            playWhenReady = savedInstanceState.getBoolean(KEY_PLAY_WHEN_READY);
            currentWindow = savedInstanceState.getInt(KEY_WINDOW);
            playbackPosition = savedInstanceState.getLong(KEY_POSITION);
        }
        shouldAutoPlay = true;
        bandwidthMeter = new DefaultBandwidthMeter();

        // The data source factory handles the local file URIs built from videoPath and reports
        // transfers to the bandwidth meter.
        mediaDataSourceFactory =
                new DefaultDataSourceFactory(
                        this,
                        Util.getUserAgent(this, "mediaPlayerSample"),
                        (TransferListener<? super DataSource>) bandwidthMeter
                );

        window = new Timeline.Window();
    }

    private void initializePlayer() {
        // With the built-in controller off, the touch listener in extratask is the only play/pause
        // control on the video surface.
        playerView.setUseController(false);
        playerView.requestFocus();

        TrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory(bandwidthMeter);

        trackSelector =
                new DefaultTrackSelector(videoTrackSelectionFactory);

        lastSeenTrackGroupArray = null;

        // Every call builds a new track selector and player. The previous player must already be
        // released by releasePlayer, as onPause does.
        player = ExoPlayerFactory.newSimpleInstance(this, trackSelector);

        playerView.setPlayer(player);

        // Uri.parse on a bare path gives a URI with no scheme, which ExoPlayer's default data
        // source reads as a local file.
        MediaSource mediaSources =
                new ExtractorMediaSource.Factory(mediaDataSourceFactory).createMediaSource(
                        Uri.parse(videoPath)
                );

        // The listener attaches to this new player instance, so rebuilt players get their own
        // listener.
        player.addListener(new PlayerEventListener());

        boolean haveResumePosition = currentWindow != C.INDEX_UNSET;
        if (haveResumePosition) {
            // Seeking before prepare, with resetPosition false, makes playback start at the
            // captured position. playWhenReady is left at its default, so the video waits for a
            // tap.
            player.seekTo(currentWindow, playbackPosition);
        }

        player.prepare(mediaSources, !haveResumePosition, false);

    }

    private class PlayerEventListener extends Player.DefaultEventListener {

        @SuppressLint("SetTextI18n")
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

            switch (playbackState) {
                // An idle player is given a new source for the same path and prepared again, with
                // the same resume rule as initializePlayer(), once for each time it got ready.
                case Player.STATE_IDLE:
                    // An IDLE state before the first READY only hides the spinner.
                    if (!mediaplayerisready) {
                        progressBar.setVisibility(View.GONE);
                        break;
                    }
                    mediaplayerisready = false;
                    MediaSource mediaSources =
                            new ExtractorMediaSource.Factory(mediaDataSourceFactory).createMediaSource(
                                    Uri.parse(videoPath)
                            );

                    boolean haveResumePosition = currentWindow != C.INDEX_UNSET;
                    if (haveResumePosition) {
                        player.seekTo(currentWindow, playbackPosition);
                    }

                    player.prepare(mediaSources, !haveResumePosition, false);
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                case Player.STATE_BUFFERING:
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                // The first READY, and the first after an idle player is prepared again, moves the
                // player to progressvalse. The seek bar listener and playpausevideo(false) keep that
                // value current.
                case Player.STATE_READY:
                    if (!mediaplayerisready) {
                        player.seekTo(progressvalse);
                    }
                    mediaplayerisready = true;
                    progressBar.setVisibility(View.GONE);
                    break;
                case Player.STATE_ENDED:
                    // Resets the UI to the start, stops the run loop through videoispause, and
                    // parks the player at 1 ms so the next tap replays from the beginning.
                    progressBar.setVisibility(View.GONE);
                    videoispause = true;
                    videocomplite = true;
                    seekVideo.setProgress(0);
                    tvStartVideo.setText("00:00");
                    playicon.setBackgroundResource(R.drawable.play);
                    player.setPlayWhenReady(false);
                    progressvalse = 1;
                    player.seekTo(progressvalse);
                    break;
            }

        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            // Only the identity of the new track groups is recorded; the mapped info result is not
            // kept.
            if (trackGroups != lastSeenTrackGroupArray) {
                trackSelector.getCurrentMappedTrackInfo();

                lastSeenTrackGroupArray = trackGroups;
            }
        }
    }

    public void extratask() {
        // The action fires on ACTION_UP and toggles on the player's current play flag. Returning
        // true consumes every touch event, so the PlayerView gets none.
        playerView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (player.getPlayWhenReady()) {
                        playpausevideo(false);
                    } else {
                        playpausevideo(true);
                    }
                }
                return true;
            }
        });

        videoduration = videoduration(videoPath);
        // The max is in milliseconds, so bar progress and player positions are the same units.
        seekVideo.setMax((int) videoduration);

        // Example: 3725000 ms is 3725 s, which is 1 h with 125 s left, so 2 min and 5 s, shown as
        // "01:02:05". 95000 ms has no hours and shows "01:35".
        long timeInSeconds = videoduration / 1000;
        long hours, minutes, seconds;
        hours = timeInSeconds / 3600;
        timeInSeconds = timeInSeconds - (hours * 3600);
        minutes = timeInSeconds / 60;
        timeInSeconds = timeInSeconds - (minutes * 60);
        seconds = timeInSeconds;
        if (hours > 0) {
            tvEndVideo.setText(String.format("%02d:%02d:%02d", hours, minutes, seconds));
        } else {
            tvEndVideo.setText(String.format("%02d:%02d", minutes, seconds));
        }
        // This can reassign videoduration after the seek bar's max was already set from the first
        // reading; the max is not updated again.
        Videodetail(videoPath);
        seekVideo.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progresvalue, boolean fromUser) {
                // This fires for updateseekbar's programmatic changes too, so progressvalse
                // follows playback as well as drags.
                progressvalse = progresvalue;
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
                // Starting a drag pauses and seeks to the current value. Playback stays paused
                // after the drag until the next tap.
                if (player != null) {
                    playpausevideo(false);
                    player.seekTo(progressvalse);
                    int mCurrentPosition = seekBar.getProgress();
                    try {
                        tvStartVideo.setText("" + formatTimeUnit(mCurrentPosition));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                // Lands the player on the position where the drag ended and shows it in the start
                // label.
                player.seekTo(progressvalse);
                int mCurrentPosition = seekBar.getProgress();
                try {
                    tvStartVideo.setText("" + formatTimeUnit(mCurrentPosition));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void Videodetail(String videPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // Failures here are swallowed. If the duration is then null or non-numeric, parseLong
            // throws inside the second try and videoduration keeps its earlier value.
            retriever.setDataSource(this, Uri.fromFile(new File(videPath.toString())));
        } catch (Exception e) {
        }
        String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        try {
            retriever.release();
            videoduration = Long.parseLong(time);
        } catch (Exception e) {
        }
        MediaExtractor extractor = new MediaExtractor();
        try {
            // Walks every track and reads the frame rate of video tracks that declare one. The
            // finally block releases the extractor even when setDataSource throws.
            extractor.setDataSource(videPath);
            int numTracks = extractor.getTrackCount();
            for (int i = 0; i < numTracks; ++i) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime.startsWith("video/")) {
                    if (format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                        format.getInteger(MediaFormat.KEY_FRAME_RATE);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            extractor.release();
        }

    }

    private void updateseekbar() {
        if (videocomplite) {
            seekVideo.setProgress(0);
        } else {
            // The bar follows the player's position in milliseconds, and the label uses integer
            // seconds. Example: 65400 ms gives 65 s, shown as "01:05".
            seekVideo.setProgress((int) player.getCurrentPosition());
            long timeInSeconds = seekVideo.getProgress() / 1000;
            long hours, minutes, seconds;
            hours = timeInSeconds / 3600;
            timeInSeconds = timeInSeconds - (hours * 3600);
            minutes = timeInSeconds / 60;
            timeInSeconds = timeInSeconds - (minutes * 60);
            seconds = timeInSeconds;
            if (hours > 0) {
                tvStartVideo.setText(String.format("%02d:%02d:%02d", hours, minutes, seconds));
            } else {
                tvStartVideo.setText(String.format("%02d:%02d", minutes, seconds));
            }
        }
    }
    /**
     * A play request does nothing until the first STATE_READY. A pause always applies and stores
     * the bar's progress as the resume position.
     */
    public void playpausevideo(Boolean ok) {
        if (ok == true) {
            if (mediaplayerisready) {
                player.setPlayWhenReady(true);
                // run is posted twice, immediately and after 100 ms, and each post starts its own
                // self-repeating chain.
                handler.post(run);
                playicon.setBackground(null);
                videoispause = false;
                videocomplite = false;
                handler.postDelayed(run, 100);
            }
        } else {
            player.setPlayWhenReady(false);
            playicon.setBackgroundResource(R.drawable.play_icon);
            videoispause = true;
            progressvalse = seekVideo.getProgress();
        }
    }
    /**
     * Reads the duration from metadata first and falls back to preparing a MediaPlayer only when
     * the metadata is null. Errors from the retriever are ignored.
     */
    private long videoduration(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
        } catch (Exception e) {
        }
        String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        try {
            retriever.release();
        } catch (Exception e) {
        }
        if (time != null) {
            // The text is trimmed before parsing, so padded metadata still yields milliseconds.
            long timeInmillisec = Long.parseLong(time.trim());
            return timeInmillisec;
        }
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(videoPath);
            mp.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // When prepare failed, the fallback value comes from an unprepared player, and the player
        // is released either way.
        int duration = mp.getDuration();
        mp.release();
        return duration;
    }
}
