/*
 * Lets the user choose a crop rectangle and a time slice for one video of a collage. It then
 * stores the crop and start time in Utils.collageData at the entry given by the "frmpos" extra and
 * returns the slice to the caller. onCreate reads the path, frame index, per-frame slice lists and
 * aspect ratio from the intent, builds an ExoPlayer preview, sizes a CropImageView to the video's
 * displayed aspect next to a same-sized MediaStore thumbnail, and wires a two-thumb
 * VideoSliceSeekBarH. The mediaplayerisready flag, set only in the player's READY state, gates
 * playback and several self-reposting runnables that wait for it; StateObserver polls the position
 * every 50 ms and pauses at the right thumb. Tapping done runs setRealPosition on the UI thread to
 * convert view coordinates to video pixels, then CompressTask records them and finishes with
 * RESULT_OK, while back finishes with RESULT_CANCELED.
 */
package comm.vid.vidcollage;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.edmodo.cropper.CropImageView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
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

/**
 * State lives in fields shared by the UI callbacks, the player listener and CompressTask. left,
 * right and framePosition are declared at the end and must be filled from the intent before
 * onCreate seeks with left.get(framePosition).
 */
public class VideoCropAndCutActivity extends AppCompatActivity {
    private DefaultTrackSelector trackSelector;
    private boolean shouldAutoPlay;
    /**
     * Saved by releasePlayer and used by initializePlayer and the IDLE rebuild as the position to
     * seek to before prepare.
     */
    private long playbackPosition;
    /**
     * Starts at 0 on a fresh launch, so there it never equals C.INDEX_UNSET and initializePlayer
     * always seeks before preparing.
     */
    private int currentWindow;
    /**
     * Video length in milliseconds from file metadata; it sets the seek bar maximum until the
     * player's READY state replaces that with the player's own duration.
     */
    private long duration;
    private boolean playWhenReady;
    private Timeline.Window window;
    private DataSource.Factory mediaDataSourceFactory;
    private ExoPlayer exoplayer;
    /**
     * True only after the player reports READY, and false again when an IDLE rebuild starts;
     * playpausevideo(true) does nothing while it is false, and the two waiting runnables keep
     * reposting until it turns true.
     */
    private boolean mediaplayerisready = false;
    /**
     * flag is 0 until the first READY state and 1 afterwards.
     */
    int flag = 0, dur = 0;
    Handler handler = new Handler();
    /**
     * videoispause ends the run loop when set; playpausevideo sets it on pause and clears it on
     * play.
     */
    private boolean videoispause = false, videocomplite = false;
    private boolean activitypause = false;
    private TrackGroupArray lastSeenTrackGroupArray;
    /**
     * Bundle keys read by videoviewinitialization when the activity is recreated with saved state.
     */
    private static final String KEY_PLAY_WHEN_READY = "play_when_ready";
    private static final String KEY_WINDOW = "window";
    private static final String KEY_POSITION = "position";
    /**
     * Carries the file name and the slice start and stop in milliseconds; a retained instance from
     * a configuration change replaces this fresh one in onCreate and FindByID.
     */
    private VideoPlayerState videoPlayerState = new VideoPlayerState();

    VideoView videoView;
    /**
     * Source frame size in pixels and the rotation tag from metadata, filled by setVideoCropLayout
     * and used to map the crop rectangle back to video pixels.
     */
    int oVWidth, oVHeight, rotatiobDegree, ScreenHeight;
    Dialog dialog, openDialog1;
    TextView textViewTitle;
    ImageButton imbtn_o, imgbtn_square;
    CropImageView cropView;
    private PlayerView playerView;
    ImageView ivScreen;
    RelativeLayout ralative;
    /**
     * startTime and endTime hold slice bounds as text from getTimeForTrackFormat; path is the file
     * path from the "videopath" extra.
     */
    String startTime = "00", endTime, outPutPath, outputfile, path;
    private TextView textViewLeft, textViewRight;
    VideoSliceSeekBarH videoSliceSeekBar;
    ImageView videoControlBtn;
    private BandwidthMeter bandwidthMeter;
    MediaPlayer mp;
    /**
     * r carries the right thumb position through the READY handler; screenWidth is the display
     * width in pixels and sizes both the square container and the crop view.
     */
    int r, l, screenWidth;
    ProgressDialog progress;
    private LinearLayout adView;
    private NativeAdLayout nativeAdLayout;
    /**
     * Creates a native banner ad with the placement id from resources and loads it asynchronously;
     * only onAdLoaded acts, while errors and the other callbacks are ignored.
     */
    private void loadNativeAd() {
        nativeBannerAd = new NativeBannerAd(this, getString(R.string.nb_banner_all));
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Skips callbacks for any ad object other than the one currently held, so a
                // replaced or cleared ad is never inflated.
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                inflateAd(nativeBannerAd);
            }
            @Override
            public void onAdClicked(Ad ad) {

            }
            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        nativeBannerAd.loadAd();
    }

    private NativeBannerAd nativeBannerAd;

    /**
     * Inflates nb_main_layout into the native_banner_ad_container, adds the ad options view, fills
     * advertiser name, social context, sponsored label and call to action, then registers the
     * layout, icon and clickable views with the ad.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {
        // Detaches the ad from views it was registered with before it is registered with the new
        // layout.
        nativeBannerAd.unregisterView();
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(VideoCropAndCutActivity.this);
        adView = (LinearLayout) inflater.inflate(R.layout.nb_main_layout, nativeAdLayout, false);
        nativeAdLayout.addView(adView);
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(VideoCropAndCutActivity.this, nativeBannerAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // the ad has no call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());
        // Only the title and the call-to-action button are passed as clickable views.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeBannerAd.registerViewForInteraction(
                adView, nativeAdIcon, clickableViews);

    }

    Toolbar toolbar;
    Typeface typefaceTitle;

    /**
     * Order matters here: typefaceTitle is created before FindByID applies it,
     * videoviewinitialization builds the bandwidth meter and data source factory that
     * initializePlayer needs, and the extras must be read before the player seeks to
     * left.get(framePosition).
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_video_crop);
        loadNativeAd();
        // Status and navigation bar colors can only be set from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
            getWindow().setNavigationBarColor(getResources().getColor(R.color.colorPrimary));
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        left = new ArrayList<>();
        right = new ArrayList<>();

        typefaceTitle = Typeface.createFromAsset(getApplicationContext().getAssets(), Utils.appFontTitle);


        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        RelativeLayout container = (RelativeLayout) findViewById(R.id.rl_container);
        LinearLayout.LayoutParams llParams = (LinearLayout.LayoutParams) container.getLayoutParams();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        VideoCropAndCutActivity.this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        ScreenHeight = displayMetrics.heightPixels;
        // Makes the container square with side equal to the screen width, e.g. a 1080 px wide
        // screen gives a 1080 x 1080 area.
        llParams.width = screenWidth;
        llParams.height = screenWidth;
        container.setLayoutParams(llParams);
        path = getIntent().getStringExtra("videopath");
        cropView = (CropImageView) findViewById(R.id.cropperView);
        FindByID();
        TextView textViewFileName = (TextView) findViewById(R.id.textfilename);
        // A retained instance from a configuration change replaces the player state and skips
        // every extra below, including the frame index, slice lists and ratio.
        Object object = getLastNonConfigurationInstance();
        if (object != null) {
            videoPlayerState = (VideoPlayerState) object;
        } else {
            Bundle bundle1 = getIntent().getExtras();
            path = bundle1.getString("videopath");

            videoPlayerState.setFilename(path);
            framePosition = bundle1.getInt("frmpos");
            // Per-frame slice starts and ends in milliseconds; framePosition selects this video's
            // pair.
            left = bundle1.getIntegerArrayList("left");
            right = bundle1.getIntegerArrayList("right");

            Log.e("left_position", "onCreate----: " + String.valueOf(left.get(framePosition)));
            Log.e("left_position", "onCreate---: " + String.valueOf(right.get(framePosition)));

            ratio_x = bundle1.getInt("ratio_x");
            ratio_y = bundle1.getInt("ratio_y");
            // Shows only the last path segment, e.g. "/sdcard/Movies/clip.mp4" displays
            // "clip.mp4".
            String[] path_split = path.split("/");
            textViewFileName.setText(path_split[path_split.length - 1]);
            textViewFileName.setTypeface(typefaceTitle);
        }

        Log.d("wkkwwkw", "onCreate: " + ratio_x);
        Log.d("wkkwwkw", "onCreate: " + ratio_y);
        playerView.setShutterBackgroundColor(Color.TRANSPARENT);
        dialog = new Dialog(getApplicationContext());

        videoviewinitialization(savedInstanceState);
        initializePlayer();

        // Videodetail reads the duration used for the seek bar below; it also calls initVideoView
        // on success, so the crop layout is built there and again on the next line.
        Videodetail(path);
        initVideoView();
        // The crop rectangle starts locked to the caller's ratio_x:ratio_y; the ratio buttons
        // change or release this lock.
        cropView.setFixedAspectRatio(true);
        cropView.setAspectRatio(ratio_x, ratio_y);
        Log.d("pwpwppwwpppqqq", "onCreate: " + exoplayer.getDuration());
        exoplayer.seekTo(left.get(framePosition));

        // Until READY the maximum is the metadata duration; both thumbs start at the caller's
        // slice for this frame.
        videoSliceSeekBar.setMaxValue((int) duration);
        videoSliceSeekBar.setLeftProgress(left.get(framePosition));
        videoSliceSeekBar.setRightProgress(right.get(framePosition));
        videoSliceSeekBar.setSeekBarChangeListener(new VideoSliceSeekBarH.SeekBarChangeListener() {
            // Runs on each thumb move: the player follows the left thumb only when
            // getSelectedThumb() returns 1, while both labels, the text bounds and the millisecond
            // start and stop in videoPlayerState are updated on every call.
            @Override
            public void SeekBarValueChanged(int start, int stop) {
                if (videoSliceSeekBar.getSelectedThumb() == 1) {
                    exoplayer.seekTo(videoSliceSeekBar.getLeftProgress());
                }

                textViewLeft.setText(formatTimeUnit(start));
                textViewRight.setText(formatTimeUnit(stop));
                startTime = getTimeForTrackFormat(start, true);
                videoPlayerState.setStart(start);
                endTime = getTimeForTrackFormat(stop, true);
                videoPlayerState.setStop(stop);
            }
        });

    }

    /**
     * Releases the player before finishing so playback stops with the screen, and clears the
     * keep-screen-on flag set in onCreate.
     */
    @Override
    public void onBackPressed() {
        releasePlayer();
        if (exoplayer != null) {
            if (exoplayer.getPlayWhenReady()) {
                exoplayer.setPlayWhenReady(false);

            }
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Cancelled, so the caller keeps its previous crop and slice.
        VideoCropAndCutActivity.this.setResult(RESULT_CANCELED);
        VideoCropAndCutActivity.this.finish();
    }

    /**
     * Pauses playback and records the current position in videoPlayerState so the preview does not
     * keep running in the background.
     */
    @Override
    protected void onPause() {
        super.onPause();

        videoControlBtn.setBackgroundResource(R.drawable.play);
        playpausevideo(false);
        videoPlayerState.setCurrentTime((int) exoplayer.getCurrentPosition());

    }

    /**
     * A player still set to play is rebuilt through initializePlayer, which also resets the thumbs
     * to the caller's slice; in every case onResumerunabletrhead then waits for readiness and
     * restarts position polling.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (exoplayer == null) {
        } else {
            if (exoplayer.getPlayWhenReady()) {
                Log.d("pwpwppwwpppqqq", "onresume: " + exoplayer.getContentPosition());
                initializePlayer();
                activitypause = false;
            }
        }
        handler.postDelayed(onResumerunabletrhead, 0);
        super.onResume();
    }

    /**
     * Reposts itself with no delay on the main handler until mediaplayerisready is true, then
     * moves the marker to the left thumb, seeks to the caller's slice start and starts the 50 ms
     * position polling.
     */
    Runnable onResumerunabletrhead = new Runnable() {
        @Override
        public void run() {
            VideoCropAndCutActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    if (mediaplayerisready) {
                        videoSliceSeekBar.videoPlayingProgress(videoSliceSeekBar.getLeftProgress());
                        exoplayer.seekTo(left.get(framePosition));
                        videoStateObserver.startVideoProgressObserving();
                    } else {
                        Log.e("runnablethread", "else : ");
                        handler.postDelayed(onResumerunabletrhead, 0);
                    }

                }
            });
        }
    };

    /**
     * Binds views and click handlers; it runs after typefaceTitle and path are set in onCreate
     * because it uses both.
     */
    private void FindByID() {
        videoView = (VideoView) findViewById(R.id.videoview);
        playerView = (PlayerView) findViewById(R.id.exoplayer);
        ralative = (RelativeLayout) findViewById(R.id.ralative);

        ImageView ivBack = (ImageView) findViewById(R.id.btnBack);
        ivBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        textViewTitle = (TextView) findViewById(R.id.textViewTitle);
        textViewTitle.setTypeface(typefaceTitle);
        textViewLeft = (TextView) findViewById(R.id.left_pointer);
        textViewRight = (TextView) findViewById(R.id.right_pointer);
        videoSliceSeekBar = (VideoSliceSeekBarH) findViewById(R.id.seek_bar);
        ivScreen = (ImageView) findViewById(R.id.ivScreen);
        videoControlBtn = (ImageView) findViewById(R.id.buttonply);

        // The icon is switched from the player's state before performVideoViewClick toggles it, so
        // a playing video shows the play icon as it pauses, and the reverse.
        videoControlBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (exoplayer != null && exoplayer.getPlayWhenReady()) {
                    videoControlBtn.setImageResource(R.drawable.play);
                } else {
                    videoControlBtn.setImageResource(R.drawable.pause);
                }

                performVideoViewClick();
            }
        });
        // Same retained-state check as onCreate; without one, the state's file name is the path
        // read from the intent.
        Object object = getLastNonConfigurationInstance();
        if (object != null) {
            videoPlayerState = (VideoPlayerState) object;
        } else {
            videoPlayerState.setFilename(path);
        }

        ImageView ivSaveCrop = (ImageView) findViewById(R.id.btnDone);
        ivSaveCrop.setOnClickListener(onclickCreate);

        // imbtn_o frees the crop shape and imgbtn_square restores the caller's ratio; the other
        // buttons lock fixed ratios and leave the two highlight images unchanged.
        imbtn_o = (ImageButton) findViewById(R.id.imbtn_o);
        imbtn_o.setOnClickListener(setRatioOriginal());

        imgbtn_square = (ImageButton) findViewById(R.id.imgbtn_square);
        imgbtn_square.setOnClickListener(setRatioFixed());
        findViewById(R.id.imgbtn_port).setOnClickListener(setRatioPort());
        findViewById(R.id.imgbtn_land).setOnClickListener(setRatioLand());
        findViewById(R.id.imgbtn_three).setOnClickListener(setRatioThree());
        findViewById(R.id.imgbtn_five).setOnClickListener(setRatioFive());
        findViewById(R.id.imgbtn_seven).setOnClickListener(setRatioSeven());
        findViewById(R.id.imgbtn_eight).setOnClickListener(setRatioEight());
    }

    /**
     * Any exception while reading metadata or laying out the crop view, such as a missing width
     * value failing Integer.valueOf, shows a toast and closes the activity.
     */
    private void initVideoView() {
        try {
            setVideoCropLayout();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Not supported video...", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Sizes cropView to the video's displayed aspect with its longer side equal to screenWidth,
     * gives it a blank bitmap of that size, and puts a thumbnail scaled to the same size in
     * ivScreen.
     */
    private void setVideoCropLayout() throws Exception {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(path);

        oVWidth = Integer.valueOf(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        oVHeight = Integer.valueOf(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        Log.d("check___value", "setVideoCropLayout---video--height: " + oVHeight);
        Log.d("check___value", "setVideoCropLayout---video-width: " + oVWidth);
        // The rotation key is read only above API 16; older devices treat every video as
        // unrotated.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            String rotation = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            rotatiobDegree = Integer.valueOf(rotation);
            Log.d("Width", "Width=" + oVWidth + "  height=" + oVHeight + "  rotation" + rotatiobDegree);
        } else {
            rotatiobDegree = 0;
        }
        mmr.release();

        RelativeLayout.LayoutParams lpp = (RelativeLayout.LayoutParams) cropView.getLayoutParams();
        // For 90 or 270 degrees the displayed frame is turned, so width and height swap roles.
        // With screenWidth 1080 and a 1920 x 1080 file, rotation 0 gives 1080 x 607 and rotation
        // 90 gives 607 x 1080.
        if (rotatiobDegree == 90 || rotatiobDegree == 270) {
            if (oVWidth >= oVHeight) {
                lpp.height = screenWidth;
                lpp.width = (int) (screenWidth / ((float) oVWidth / oVHeight));
            } else {
                lpp.width = screenWidth;
                lpp.height = (int) (screenWidth / ((float) oVHeight / oVWidth));
            }
        } else {
            if (oVWidth >= oVHeight) {
                lpp.width = screenWidth;
                lpp.height = (int) (screenWidth / ((float) oVWidth / oVHeight));
            } else {
                // Unrotated portrait, e.g. 1080 x 1920, yields width 1080 / (1920 / 1080) = 607
                // and height 1080.
                lpp.width = (int) (screenWidth / ((float) oVHeight / oVWidth));
                lpp.height = screenWidth;
            }
        }
        Log.d("===Width layout param", "Width=" + lpp.width + "  height=" + lpp.height);
        Log.d("check___value", "setVideoCropLayout---video--height: " + oVHeight);
        Log.d("check___value", "setVideoCropLayout---video-width: " + oVWidth);
        Log.d("check___value", "setVideoCropLayout---lpp--height: " + lpp.height);
        Log.d("check___value", "setVideoCropLayout---lpp-width: " + lpp.width);
        cropView.setLayoutParams(lpp);
        // The blank bitmap gives the cropper an image exactly the size of the view; the visible
        // frame comes from the thumbnail in ivScreen.
        Bitmap bitmap = Bitmap.createBitmap(lpp.width, lpp.height, Bitmap.Config.ARGB_8888);
        cropView.setImageBitmap(bitmap);
        try {
            // Thumbnail lookup failures are swallowed so that a missing preview image does not
            // close the activity.
            SearchVideo(getApplicationContext(), path, lpp.width, lpp.height);
        } catch (Exception e) {
        }
    }

    /**
     * Toggles play and pause. Pausing unblocks slice editing and hides the marker; playing
     * restarts from the left thumb when the position is at or past the right thumb (e.g. right
     * 8000 ms, position 8000 ms), otherwise resumes in place, then starts polling. Either way the
     * duration is re-read, the maximum reset and Videodetail run again.
     */
    private void performVideoViewClick() {

        if (exoplayer.getPlayWhenReady()) {
            Log.e("extratsk", "ontouch if : ");
            exoplayer.seekTo(exoplayer.getCurrentPosition());
            playpausevideo(false);
            videoControlBtn.setVisibility(View.VISIBLE);
            videoSliceSeekBar.removeVideoStatusThumb();
            videoSliceSeekBar.setSliceBlocked(false);
        } else {

            Log.e("extratsk", "ontouch else : ");
            if (exoplayer.getCurrentPosition() >= videoSliceSeekBar.getRightProgress()) {
                Log.e("extratsk____", "ontouch else if : " + videoSliceSeekBar.getLeftProgress());
                videoSliceSeekBar.videoPlayingProgress(videoSliceSeekBar.getLeftProgress());
                exoplayer.seekTo(videoSliceSeekBar.getLeftProgress());
            } else {
                Log.e("extratsk", "ontouch else else: ");
                Log.e("extratsk____", "ontouch else if : " + videoSliceSeekBar.getLeftProgress());
                videoSliceSeekBar.videoPlayingProgress((int) exoplayer.getCurrentPosition());
                exoplayer.seekTo(exoplayer.getCurrentPosition());
            }
            playpausevideo(true);
            videoStateObserver.startVideoProgressObserving();
        }
        duration = videoduration(path);
        Log.d("play_pasue_duratiom", "performVideoViewClick: " + duration);
        videoSliceSeekBar.setMaxValue((int) duration);
        Videodetail(path);
    }

    /**
     * Play takes effect only once mediaplayerisready is true, otherwise nothing changes; pause
     * always stops the player, sets the play icon and sets videoispause, which ends the run loop.
     */
    public void playpausevideo(Boolean playpause) {
        if (playpause) {
            if (mediaplayerisready) {
                exoplayer.setPlayWhenReady(true);
                videoControlBtn.setBackground(null);
                videoispause = false;
                videocomplite = false;
                handler.postDelayed(run, 0);
            }
        } else {
            exoplayer.setPlayWhenReady(false);
            videoControlBtn.setImageResource(R.drawable.play);
            videoispause = true;
        }
    }

    /**
     * Reposts itself with no delay while videoispause is false and does no other work.
     */
    Runnable run = new Runnable() {
        @Override
        public void run() {
            VideoCropAndCutActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    if (!videoispause) {
                        handler.postDelayed(run, 0);
                    }
                }
            });
        }
    };

    /**
     * Its Handler binds to the main looper because the field is initialized on the thread that
     * constructs the activity.
     */
    private StateObserver videoStateObserver = new StateObserver();

    /**
     * Polls playback position on the main looper. alreadyStarted is true from a send until that
     * message is handled, so repeated start calls in that window send only one message.
     */
    private class StateObserver extends Handler {
        private boolean alreadyStarted = false;
        private Runnable observerWork = new Runnable() {
            @Override
            public void run() {
                StateObserver.this.startVideoProgressObserving();
            }
        };

        private void startVideoProgressObserving() {
            if (!alreadyStarted) {
                alreadyStarted = true;
                sendEmptyMessage(0);
            }
        }

        /**
         * Moves the marker to the current position; while playing and before the right thumb it
         * polls again in 50 ms, otherwise it pauses a still-playing player and reopens slice
         * editing. With the right thumb at 5000 ms, position 4980 polls again and 5010 pauses.
         */
        @Override
        public void handleMessage(Message msg) {
            alreadyStarted = false;
            videoSliceSeekBar.videoPlayingProgress((int) exoplayer.getCurrentPosition());
            if (exoplayer.getPlayWhenReady() && (exoplayer.getCurrentPosition() < videoSliceSeekBar.getRightProgress())) {
                postDelayed(observerWork, 50);
            } else {
                if (exoplayer.getPlayWhenReady()) {
                    playpausevideo(false);
                    videoControlBtn.setVisibility(View.VISIBLE);
                }
                videoSliceSeekBar.setSliceBlocked(false);
                videoSliceSeekBar.removeVideoStatusThumb();
            }
        }
    }

    /**
     * Minutes are not wrapped into hours: 125000 ms gives "02:05" and 3725000 ms gives "62:05".
     */
    public String formatTimeUnit(long timeInMilis) throws ParseException {
        return String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(timeInMilis),
                TimeUnit.MILLISECONDS.toSeconds(timeInMilis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeInMilis)));
    }

    /**
     * Truncates to whole seconds, pads minutes below 10 only when display is true, and keeps
     * minutes modulo 60: 65432 ms gives "01:05", while 3725000 ms (62 minutes) gives "2:05".
     */
    public static String getTimeForTrackFormat(int timeInMills, boolean display) {
        int finalTime = timeInMills / 1000;
        int min = finalTime / 60;
        int sec = finalTime - (min * 60);
        String minStr = ((min < 10) && display) ? "0" : "";
        String result = "";
        result = result + ((display) ? minStr : "") + (min % 60) + ":";
        result = result + ((sec < 10) ? "0" + sec : sec);
        Log.e("", "Display Result" + result);
        return result;
    }

    /**
     * Scales the cropper's edges, read through CropImageView's static left, right, top and bottom,
     * from view pixels to source pixels by dividing by the view's measured size, so it must run
     * after layout. Both branches use the stored width and height as they are. Example: 1920 x
     * 1080 video in a 1080 x 607 view, left 270 and top 100 give tempLeft 480 and tempTop 177.
     */
    private void setRealPosition() {
        int width = oVWidth;
        int height = oVHeight;
        int rotation = rotatiobDegree;
        Log.d("check_value", "setRealPosition----rotation---: " + rotation);
        if (rotation != 90 && rotation != 270) {
            float screenWidth = cropView.getWidth();
            float screenHeight = cropView.getHeight();

            tempLeft = (int) (width * CropImageView.left / screenWidth);
            tempRight = (int) (width * CropImageView.right / screenWidth);
            tempTop = (int) (height * CropImageView.top / screenHeight);
            tempBottom = (int) (height * CropImageView.bottom / screenHeight);
            Log.d("check_value", "setRealPosition----tempLeft---: " + tempLeft);
            Log.d("check_value", "setRealPosition----tempRight---: " + tempRight);
            Log.d("check_value", "setRealPosition----tempTop---: " + tempTop);
            Log.d("check_value", "setRealPosition----tempBottom---: " + tempBottom);

            Log.d("check_value", "setRealPosition----width---: " + screenWidth);
            Log.d("check_value", "setRealPosition----height---: " + screenHeight);
        } else {
            float screenWidth = cropView.getWidth();
            float screenHeight = cropView.getHeight();

            tempLeft = (int) (width * CropImageView.left / screenWidth);
            tempRight = (int) (width * CropImageView.right / screenWidth);
            tempTop = (int) (height * CropImageView.top / screenHeight);
            tempBottom = (int) (height * CropImageView.bottom / screenHeight);
        }
    }

    /**
     * Pauses a playing preview, converts the crop on the UI thread where the view sizes are valid,
     * then starts CompressTask; setRealPosition must come first because the task only reads the
     * temp fields.
     */
    View.OnClickListener onclickCreate = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (exoplayer != null) {
                if (exoplayer.getPlayWhenReady())
                    playpausevideo(false);
            }

            setRealPosition();
            new CompressTask().execute();

        }
    };

    /**
     * Records the crop and timing for this frame in Utils.collageData off the UI thread and
     * returns the slice to the caller; no media is read or written here.
     */
    @SuppressLint("NewApi")
    private class CompressTask extends AsyncTask<Void, Void, Void> {
        /**
         * Runs on the thread that creates the task, here the UI thread, and shows a non-cancelable
         * progress dialog that onPostExecute dismisses.
         */
        public CompressTask() {
            progress = new ProgressDialog(VideoCropAndCutActivity.this);
            progress.setMessage("Please Wait");
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Corners are expanded from the four temp edges; width is right minus left and height
            // bottom minus top, e.g. left 480 and right 1440 give width 960.
            leftTopX = tempLeft;
            leftTopY = tempTop;
            rightTopX = tempRight;
            rightTopY = tempTop;
            leftBottomX = tempLeft;
            leftBottomY = tempBottom;
            rightBottomX = tempRight;
            rightBottomY = tempBottom;

            int width = rightTopX - leftTopX;
            int height = leftBottomY - leftTopY;
            int x = 0;
            int y = 0;
            // Both branches take the top-left corner, so x and y do not depend on rotation.
            if (rotatiobDegree == 90) {
                x = leftTopX;
                y = leftTopY;
            } else {
                x = leftTopX;
                y = leftTopY;
            }
            // Start is stored as whole seconds in text, truncating, e.g. 12750 ms becomes "12";
            // the duration from videoPlayerState is likewise divided down to seconds.
            String start = String.valueOf(videoPlayerState.getStart() / 1000);
            Utils.collageData.get(framePosition).setStartTime(start);
            Utils.collageData.get(framePosition).setDurationTime(videoPlayerState.getDuration() / 1000);
            Utils.collageData.get(framePosition).setCrop_X(x);
            Utils.collageData.get(framePosition).setCrop_Y(y);
            Utils.collageData.get(framePosition).setCrop_width(width);
            Utils.collageData.get(framePosition).setCrop_height(height);
            // Only a 90 degree tag marks the entry rotated and records the source height as its
            // rotated width; 0 and 270 are stored as not rotated.
            if (rotatiobDegree == 90){
                Utils.collageData.get(framePosition).setRotated(true);
                Log.d("tagg----", "doInBackground---h--crop: "+oVHeight);
                Log.d("tagg----", "doInBackground--w---crop: "+oVWidth);
                Utils.collageData.get(framePosition).setRotateWidth(oVHeight);
            }
            else {
                Utils.collageData.get(framePosition).setRotated(false);
            }

            Log.d("check_value", "setRealPosition----x---: " + x);
            Log.d("check_value", "setRealPosition----y---: " + y);
            Log.d("check_value", "setRealPosition----width---: " + width);
            Log.d("check_value", "setRealPosition----height---: " + height);

            Log.d("dkfjbndfb", "Width-->" + width + " height-->" + height + " leftopx-->" + leftTopX + " lefttopy-->" + leftTopY);

            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

        /**
         * Releases the player and returns RESULT_OK with the path, frame index and both thumb
         * positions in milliseconds under "left_s" and "right_s".
         */
        @Override
        protected void onPostExecute(Void result) {
            releasePlayer();
            progress.dismiss();
            Intent intent = new Intent();
            intent.putExtra("videopath", path);
            intent.putExtra("frmpos", framePosition);
            intent.putExtra("left_s", videoSliceSeekBar.getLeftProgress());
            intent.putExtra("right_s", videoSliceSeekBar.getRightProgress());
            Log.e("frameposition___", "onPostExecute: " + framePosition);

            VideoCropAndCutActivity.this.setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Corners of the crop in source pixels, filled from the temp edges inside CompressTask.
     */
    int leftTopX, leftTopY, leftBottomY, leftBottomX, rightTopX, rightTopY,
            rightBottomX, rightBottomY;
    /**
     * Crop edges in source pixels written by setRealPosition.
     */
    int tempTop, tempLeft, tempBottom, tempRight;
    /**
     * Frees the crop shape and moves the highlight image from imgbtn_square to imbtn_o.
     */
    public View.OnClickListener setRatioOriginal() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imbtn_o.setImageDrawable(getResources().getDrawable(R.drawable.original_press));
                imgbtn_square.setImageDrawable(null);
                cropView.setFixedAspectRatio(false);
            }
        };
    }

    /**
     * Locks the crop back to the caller's ratio and moves the highlight to imgbtn_square.
     */
    public View.OnClickListener setRatioFixed() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imbtn_o.setImageDrawable(null);
                imgbtn_square.setImageDrawable(getResources().getDrawable(R.drawable.original_press));
                cropView.setFixedAspectRatio(true);
                cropView.setAspectRatio(ratio_x, ratio_y);
            }
        };
    }

    /**
     * 8:16 is a 1:2 portrait box; the landscape button below uses the 2:1 mirror.
     */
    public View.OnClickListener setRatioPort() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropView.setFixedAspectRatio(true);
                cropView.setAspectRatio(8, 16);
            }
        };
    }

    public View.OnClickListener setRatioLand() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropView.setFixedAspectRatio(true);
                cropView.setAspectRatio(16, 8);
            }
        };
    }

    /**
     * Fixed 3:2 crop; the highlight images stay as they were.
     */
    public View.OnClickListener setRatioThree() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropView.setFixedAspectRatio(true);
                cropView.setAspectRatio(3, 2);
            }
        };
    }

    public View.OnClickListener setRatioFive() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropView.setFixedAspectRatio(true);
                cropView.setAspectRatio(5, 4);
            }
        };
    }

    public View.OnClickListener setRatioSeven() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropView.setFixedAspectRatio(true);
                cropView.setAspectRatio(7, 5);
            }
        };
    }

    public View.OnClickListener setRatioEight() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropView.setFixedAspectRatio(true);
                cropView.setAspectRatio(16, 9);
            }
        };
    }

    /**
     * Finds the MediaStore video with the largest _ID whose DATA column contains filepath, loads
     * its mini thumbnail, scales it to rw x rh and sizes ivScreen to match; with no match nothing
     * is shown.
     */
    public void SearchVideo(Context context, String filepath, int rw, int rh) {
        String[] proj = {MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID};
        // LIKE with % on both sides matches the path anywhere in DATA, and any _ or % inside the
        // path also act as wildcards; descending _ID order puts the largest id first.
        Cursor videoCursor = managedQuery(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj,
                MediaStore.Video.Media.DATA + "  like ?", new String[]{"%" + filepath + "%"},
                " " + MediaStore.Video.Media._ID + " DESC");
        int deviceVideoCount = videoCursor.getCount();
        Log.e("", "count" + deviceVideoCount);
        if (deviceVideoCount > 0) {
            Bitmap bitmap = null;

            videoCursor.moveToFirst();
            Long idd = videoCursor.getLong(videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
            bitmap = MediaStore.Video.Thumbnails.getThumbnail(getContentResolver(), idd, MediaStore.Video.Thumbnails.MINI_KIND, null);
            // Scaling to the crop view's size makes the thumbnail and the cropper the same size.
            bitmap = Bitmap.createScaledBitmap(bitmap, rw, rh, false);

            ViewGroup.LayoutParams lpp = ivScreen.getLayoutParams();
            lpp.width = rw;
            lpp.height = rh;

            ivScreen.setLayoutParams(lpp);
            ivScreen.setImageBitmap(bitmap);
            videoCursor.moveToNext();
        }
    }

    /**
     * Records the position, window and play flag before release so a later initializePlayer can
     * seek back to them.
     */
    private void releasePlayer() {
        if (exoplayer != null) {
            playbackPosition = exoplayer.getCurrentPosition();
            currentWindow = exoplayer.getCurrentWindowIndex();
            playWhenReady = exoplayer.getPlayWhenReady();
            exoplayer.release();
        }
    }

    /**
     * A fresh start plays from window 0 at position 0, a recreated activity takes the saved
     * values; it also builds the bandwidth meter and the data source factory, passing the meter as
     * transfer listener, both needed by initializePlayer.
     */
    private void videoviewinitialization(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            playWhenReady = true;
            currentWindow = 0;
            playbackPosition = 0;
        } else {
            playWhenReady = savedInstanceState.getBoolean(KEY_PLAY_WHEN_READY);
            currentWindow = savedInstanceState.getInt(KEY_WINDOW);
            playbackPosition = savedInstanceState.getLong(KEY_POSITION);
        }
        shouldAutoPlay = true;
        bandwidthMeter = new DefaultBandwidthMeter();
        mediaDataSourceFactory = new DefaultDataSourceFactory(VideoCropAndCutActivity.this,
                Util.getUserAgent(this, "mediaPlayerSample"), (TransferListener<? super DataSource>) bandwidthMeter);
        window = new Timeline.Window();
    }

    /**
     * Builds a new player without on-screen controls, binds it to playerView, prepares the file at
     * path after seeking to the saved window and position, and posts runabletrhead to apply the
     * slice once ready.
     */
    private void initializePlayer() {
        playerView.setUseController(false);
        playerView.requestFocus();

        TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        lastSeenTrackGroupArray = null;

        exoplayer = ExoPlayerFactory.newSimpleInstance(VideoCropAndCutActivity.this, trackSelector);
        playerView.setPlayer(exoplayer);

        ExtractorMediaSource mediaSource = new ExtractorMediaSource.Factory(mediaDataSourceFactory).createMediaSource(Uri.parse(path));
        exoplayer.addListener(new PlayerEventListener());
        // prepare is told not to reset the position when a window is known, so the seek above
        // survives preparation.
        boolean haveStartPosition = currentWindow != C.INDEX_UNSET;
        if (haveStartPosition) {
            exoplayer.seekTo(currentWindow, playbackPosition);
        }
        exoplayer.prepare(mediaSource, !haveStartPosition, false);

        handler.postDelayed(runabletrhead, 0);
        Log.d("chek_duration___aaa", "initializePlayer: ");
        Log.d("chek_duration___aaa", "initializePlayer: " + exoplayer.getDuration());
    }

    /**
     * Reposts itself until READY, then sets both thumbs from the caller's lists, overriding the
     * right thumb the READY handler just set; each initializePlayer call therefore resets the
     * slice to the caller's values.
     */
    Runnable runabletrhead = new Runnable() {
        @Override
        public void run() {
            VideoCropAndCutActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    if (mediaplayerisready) {
                        Log.e("runnablethread", "if : ");
                        Log.e("runnablethread", "exoplayer.getDuration() : " + exoplayer.getDuration());
                        Log.e("runnablethread", "exoplayer.getCurrentPosition() : " + exoplayer.getCurrentPosition());
                        videoSliceSeekBar.setLeftProgress(left.get(framePosition));
                        videoSliceSeekBar.setRightProgress(right.get(framePosition));
                    } else {
                        Log.e("runnablethread", "else : ");
                        handler.postDelayed(runabletrhead, 0);
                    }

                }
            });
        }
    };

    /**
     * IDLE rebuilds the source, READY updates the seek bar and marks the player ready, ENDED stops
     * and rewinds to the left thumb, and BUFFERING only logs.
     */
    private class PlayerEventListener extends Player.DefaultEventListener {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            switch (playbackState) {
                case Player.STATE_IDLE:
                    // On IDLE the source is rebuilt from the URI-decoded path and prepared again
                    // from the saved window and position, once for each time it got ready.
                    if (!mediaplayerisready) {
                        break;
                    }
                    mediaplayerisready = false;
                    Uri videoUri = Uri.parse(Uri.decode(path));
                    ExtractorMediaSource mediaSource = new ExtractorMediaSource.Factory(mediaDataSourceFactory).createMediaSource(videoUri);
                    boolean haveStartPosition = currentWindow != C.INDEX_UNSET;
                    if (haveStartPosition) {
                        exoplayer.seekTo(currentWindow, playbackPosition);
                    }
                    exoplayer.prepare(mediaSource, !haveStartPosition, false);
                    Log.d("alkakakakaaka", "onPlayerStateChanged_Idle: " + exoplayer.getDuration());
                    break;
                case Player.STATE_READY:
                    Log.d("alkakakakaaka", "onPlayerStateChanged___state_ready: ");
                    // endTime shows the full length here, not the right thumb.
                    endTime = getTimeForTrackFormat((int) exoplayer.getDuration(), true);
                    videoSliceSeekBar.setMaxValue((int) exoplayer.getDuration());
                    // The first READY sets the right thumb to the full length and sets flag to 1
                    // before the next check, so both blocks run on that same pass. The right thumb
                    // therefore ends where it stood: the caller's slice end, then the user's.
                    r = videoSliceSeekBar.getRightProgress();
                    if (flag == 0) {
                        videoSliceSeekBar.setRightProgress((int) exoplayer.getDuration());
                        Log.e("extratsk", "if ready : " + exoplayer.getDuration());
                        flag = 1;
                    }
                    if (flag == 1) {
                        Log.e("extratsk", "ekse ready : " + r);
                        videoSliceSeekBar.setRightProgress(r);
                    }
                    exoplayer.seekTo(exoplayer.getCurrentPosition());
                    // Set last, so the waiting runnables act only after the seek bar has its final
                    // maximum and right thumb.
                    mediaplayerisready = true;
                    break;
                case Player.STATE_BUFFERING:
                    Log.d("alkakakakaaka", "onPlayerStateChanged_buffer: " + exoplayer.getDuration());
                    Log.d("stageee", "onPlayerStateChanged_buffer: ");
                    break;
                case Player.STATE_ENDED:
                    // At the end of the file playback stops with the play icon and the player
                    // returns to the left thumb.
                    exoplayer.setPlayWhenReady(false);
                    videoControlBtn.setImageResource(R.drawable.play);
                    exoplayer.seekTo(videoSliceSeekBar.getLeftProgress());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * On success it lays out the crop view, stores the duration in milliseconds and scans the
     * tracks for a video format carrying a frame rate.
     */
    private void Videodetail(String path3) {
        Log.e("check____", "videoDetail: ");
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            Log.d("check__aaaa", "Videodetail: " + Uri.fromFile(new File(path3.toString())));
            retriever.setDataSource(this, Uri.fromFile(new File(path3.toString())));
            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            Log.e("video_detail__", "Videodetail: "+time );
            // A missing or "0" duration counts as unsupported: a dialog is shown and the activity
            // closes with RESULT_CANCELED.
            if (time != null && !time.equalsIgnoreCase("0")) {
                Log.e("video_detail__", "Videodetail__else: "+time );

                initVideoView();
                duration = Long.parseLong(time);
                Log.e("duration__", "Videodetail: " + duration);
                // Extractor failures are only printed; duration is already set, so the activity
                // carries on.
                MediaExtractor mex = new MediaExtractor();
                try {
                    mex.setDataSource(path3);
                    int numTracks = mex.getTrackCount();
                    for (int i = 0; i < numTracks; ++i) {
                        MediaFormat format = mex.getTrackFormat(i);
                        String mime = format.getString(MediaFormat.KEY_MIME);
                        if (mime.startsWith("video/")) {
                            if (format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                                int frameRate = format.getInteger(MediaFormat.KEY_FRAME_RATE);
                            }

                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    mex.release();
                }
            } else {
                Log.e("check____", "videoDetail__if: ");
                AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(
                        this, R.style.MyDialogTheme);
                alertDialog2.setMessage("Check Video is Not Supported").setCancelable(false).setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                VideoCropAndCutActivity.this.setResult(RESULT_CANCELED);
                                finish();
                            }
                        });
                AlertDialog alert = alertDialog2.create();
                alert.show();
            }
            retriever.release();
        } catch (Exception e) {
            Log.e("check__aaaa", "Videodetail_exxx: " + e.getMessage());
        }
    }

    /**
     * Returns the length in milliseconds from metadata, trimming the text before parsing; when
     * metadata has none it prepares a MediaPlayer synchronously and uses its duration. A failing
     * setDataSource is ignored here.
     */
    private long videoduration(String path1) {
        long duration = 0;
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(path1);
        } catch (Exception e) {

        }
        String time = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        try {
            mediaMetadataRetriever.release();
        } catch (Exception e) {
        }
        Log.d("duration__", "videoduration: " + time);
        if (time != null) {
            duration = Long.parseLong(time.trim());
        } else {
            // mp is kept in the field but released before the method returns.
            mp = new MediaPlayer();
            try {
                mp.setDataSource(path1);
                mp.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }
            duration = mp.getDuration();
            mp.release();
        }
        return duration;
    }

    /**
     * Per-frame slice bounds in milliseconds from the caller, indexed by framePosition.
     */
    ArrayList<Integer> left, right;

    /**
     * framePosition indexes left, right and Utils.collageData; ratio_x and ratio_y are the
     * caller's default crop aspect.
     */
    int framePosition, ratio_x, ratio_y;
}
