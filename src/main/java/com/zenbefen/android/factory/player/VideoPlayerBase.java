package com.zenbefen.android.factory.player;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

import java.util.Map;

/**
 * A player: the stream in a VideoView, or, for an audio-only one, through AudioService with the
 * logo shown; a bar with the programme's name and the buttons share, comment and full screen, and
 * back where the page's action bar is hidden, which go to the VideoPlayListener. In portrait it is as wide as the screen
 * at the picture's ratio (below the page's action bar when that shows); in landscape it fills the
 * screen.
 */
public class VideoPlayerBase extends FrameLayout {

    private final VideoView videoView;
    private final ImageView logoView;
    private final TextView nameView;
    private final View backView;
    private VideoPlayListener listener;
    private HogeActionBar actionBar;
    private boolean barShown;
    private int ratioWidth = 16;
    private int ratioHeight = 9;
    private int width;
    private boolean live;
    private boolean full;
    private String is_audio;
    private String url;

    public VideoPlayerBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Black fills the room around a picture of another ratio.
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        logoView = new ImageView(context);
        logoView.setVisibility(GONE);
        // A 96 dp square in the middle, hidden until setVideoUrl plays audio.
        addView(logoView, new LayoutParams(Util.toDip(96), Util.toDip(96), Gravity.CENTER));
        LinearLayout bar = new LinearLayout(context);
        // ARGB: black at alpha 0x66 (102 of 255, about 40%), so the picture shows through.
        bar.setBackgroundColor(0x66000000);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        // The name is made like a button but has no click listener.
        nameView = addButton(bar, "", null);
        nameView.setSingleLine(true);
        // Width 0 with weight 1 gives the name the width the buttons leave. On a single line, a
        // long name does not make the bar taller.
        nameView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        addButton(bar, "分享", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.share();
                }
            }
        });
        addButton(bar, "评论", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.comment();
                }
            }
        });
        addButton(bar, "全屏", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.fullScreen();
                }
            }
        });
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        LinearLayout top = new LinearLayout(context);
        backView = addButton(top, "返回", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.back();
                }
            }
        });
        // Hidden until an orientation call shows it.
        backView.setVisibility(GONE);
        addView(top, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private TextView addButton(LinearLayout bar, String text, OnClickListener click) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setPadding(Util.toDip(10), Util.toDip(8), Util.toDip(10), Util.toDip(8));
        view.setOnClickListener(click);
        bar.addView(view);
        return view;
    }

    /** The picture's ratio and the width it is shown at in portrait. */
    public VideoPlayerBase setVideoLayoutBaseData(String sign, Map<String, String> module_data, int ratioWidth, int ratioHeight, int width) {
        // A zero or negative part keeps the ratio held before (16:9 at first). This also keeps the
        // division in onOrientationPortrait from dividing by zero.
        if (ratioWidth > 0 && ratioHeight > 0) {
            this.ratioWidth = ratioWidth;
            this.ratioHeight = ratioHeight;
        }
        // A width of 0 leaves only the action bar's padding as the player's height in portrait.
        this.width = width;
        return this;
    }

    public VideoPlayerBase setOnVideoPlayListener(VideoPlayListener listener) {
        this.listener = listener;
        return this;
    }

    /** The page's action bar: the player sits below it in portrait and hides it in landscape. */
    public VideoPlayerBase showWithActionBar(HogeActionBar actionBar) {
        this.actionBar = actionBar;
        // Visibility is read once here; showing or hiding the bar later does not change barShown.
        barShown = actionBar != null && actionBar.getVisibility() == VISIBLE;
        return this;
    }

    /** With autoRotate the screen turns with the device. */
    public VideoPlayerBase setAutoRoate(boolean autoRotate) {
        // false leaves the orientation as it is and never turns off an earlier SENSOR request.
        if (autoRotate && getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
        return this;
    }

    /** What the play statistics report (the statistics stand-in counts nothing). */
    public VideoPlayerBase setUploadData(boolean isLive, String id, String title, String column_id, String column_name) {
        return this;
    }

    /** The logo shown while an audio-only stream plays. */
    public VideoPlayerBase displayLogo(String logo) {
        ImageLoaderUtil.loadingImg(getContext(), logo, logoView);
        return this;
    }

    public VideoPlayerBase setLive(boolean live) {
        this.live = live;
        return this;
    }

    public VideoPlayerBase setProgramName(String name) {
        // live is read now, so setLive must come before setProgramName for the "直播" prefix.
        nameView.setText((live ? "直播  " : "") + (name == null ? "" : name));
        return this;
    }

    /** The logo stays the channel's for audio; there is no other audio picture to hide. */
    public VideoPlayerBase setHideAudioLogo(boolean hide) {
        return this;
    }

    /** "1": the stream is audio only. */
    public VideoPlayerBase setIs_audio(String is_audio) {
        this.is_audio = is_audio;
        return this;
    }

    public void onOrientationPortrait() {
        full = false;
        // Back is shown only where there is no action bar to leave the page with.
        backView.setVisibility(barShown ? GONE : VISIBLE);
        if (barShown) {
            actionBar.setVisibility(VISIBLE);
        }
        int top = barShown ? Util.toDip(HogeActionBar.HEIGHT_DP) : 0;
        setPadding(0, top, 0, 0);
        // The top padding keeps the picture below the action bar. Width 1080 at 16:9 gives 1080 ×
        // 9 / 16 = 607 (integer division), plus the bar's height.
        setHeight(top + width * ratioHeight / ratioWidth);
    }

    public void onOrientationLandscape() {
        full = true;
        backView.setVisibility(VISIBLE);
        if (barShown) {
            actionBar.setVisibility(GONE);
        }
        setPadding(0, 0, 0, 0);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void setHeight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Before the player is added to a parent it has no layout params, so new ones as wide as
        // the parent are made.
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        lp.height = height;
        setLayoutParams(lp);
    }

    public boolean isFull() {
        return full;
    }

    /**
     * Plays the programme (or channel) after its advertisement; advertisements are not played
     * here (the ad service is not rebuilt), so the page is asked to load the stream at once.
     */
    public void initAdData(String adbean, PlayBean playBean) {
        // playBean must not be null. The ad is not used, and its m3u8 stream goes straight to the
        // page.
        initAdData(adbean, playBean.getM3u8());
    }

    public void initAdData(String adbean, String url) {
        if (listener != null) {
            // Without a listener nothing is loaded or played.
            listener.loadVideoUrl(url);
        }
    }

    public void setVideoUrl(String url) {
        setVideoUrl(url, 0);
    }

    /** Plays the stream from the position (ms). */
    public void setVideoUrl(String url, int position) {
        this.url = url;
        // Only exactly "1" means audio. null or anything else plays as video.
        boolean audio = "1".equals(is_audio);
        logoView.setVisibility(audio ? VISIBLE : GONE);
        if (audio) {
            // The video is stopped so the two never play at once. The audio runs in AudioService
            // and outlives this view.
            videoView.stopPlayback();
            AudioService.play(getContext(), url);
        } else {
            // Any audio stream is stopped before a video starts.
            AudioService.stop(getContext());
            videoView.setVideoURI(Uri.parse(url));
            // The position is in ms; setVideoUrl(url) starts at 0.
            videoView.seekTo(position);
            videoView.start();
        }
    }

    public String getCurrentUrl() {
        return url;
    }

    /** The position of the video playing (ms). */
    public long getCurrentPosition() {
        // This is the VideoView's position only; while audio plays it says nothing of the audio.
        return videoView.getCurrentPosition();
    }

    public void onResume() {
        // Only a video is resumed. Audio in AudioService is left to play through pause and resume.
        // A null url means nothing was set yet.
        if (url != null && !"1".equals(is_audio)) {
            videoView.start();
        }
    }

    public void onPause() {
        videoView.pause();
    }

    public void onStop() {
        videoView.pause();
    }

    /** Ends the video; an audio stream plays on in the background. */
    public void onDestroy() {
        videoView.stopPlayback();
    }
}
