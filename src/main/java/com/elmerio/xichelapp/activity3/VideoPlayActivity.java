/*
 * Plays the video named by the VIDEO_URI intent extra with MiVideoPlayer on the surface view, and
 * updates its controls from the player's VideoPlayerCallback events. onCreate checks that the
 * extra is present and that the format passes checkVideoFormat before it creates the player, so a
 * rejected URI leaves the player null. A single tap toggles the seek bar and time label, and a
 * double tap toggles play or pause once onPlayerInit has fired. Progress callbacks move the seek
 * bar on a 0 to 100 scale and schedule its hiding. Releasing the seek bar seeks the player.
 */
package com.elmerio.xichelapp.activity3;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.video.MiVideoPlayer;
import com.elmerio.xichelapp.utils.video.VideoPlayerCallback;
import com.elmerio.xichelapp.view.TouchEventView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_video_play)
public class VideoPlayActivity extends BaseActivity implements VideoPlayerCallback {

    public static final String VIDEO_URI = "video_uri";

    @ViewInject(R.id.surface_view)
    SurfaceView surface_view;
    @ViewInject(R.id.iv_controller)
    View iv_controller;
    @ViewInject(R.id.seek_bar)
    AppCompatSeekBar seek_bar;
    @ViewInject(R.id.v_controller)
    TouchEventView video_controller;
    @ViewInject(R.id.tv_video_length)
    TextView tv_video_length;
    @ViewInject(R.id.rl_loading_layout)
    View rl_loading_layout;
    @ViewInject(R.id.gif_view_loading)
    View gif_view_loading;
    @ViewInject(R.id.v_controller_cover)
    View v_controller_cover;

    private MiVideoPlayer player;

    private boolean playerInit;
    private Context mContext;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("使用帮助");
        mContext = this;
        String videoUri = getIntent().getStringExtra(VIDEO_URI);
        if (StringUtils.isBlank(videoUri)) {
            ToastUtil.showShort(mContext, "参数错误");
            // Returning here skips initDisplay, so no player or touch listeners exist; onDestroy
            // relies on the null check for this case.
            return;
        }
        boolean available = MiVideoPlayer.checkVideoFormat(videoUri);
        if (!available) {
            ToastUtil.showShort(mContext, "不支持的格式");
            return;
        }
        initDisplay(videoUri);
    }

    private void initDisplay(String videoUri) {
        player = new MiVideoPlayer();
        player.setCallback(this);
        player.init(mContext, surface_view, videoUri, true,false);
        seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeking happens only when the touch ends; the value is on the 0 to 100 scale set
                // in onPreparePlay and is passed on as a percent.
                int percent = seekBar.getProgress();
                player.setProgress(percent);
            }
        });
        video_controller.setListener(new TouchEventView.TouchDetectorListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int visibility = seek_bar.getVisibility();
                // Shows the bar if it is not visible, otherwise hides it; with the extra 500 added
                // in controlSeekBarDisplay, the change lands 1.5 seconds after the tap.
                controlSeekBarDisplay(visibility != View.VISIBLE, 1000);
                return super.onSingleTapUp(e);
            }

            @Override public boolean onDoubleTap(MotionEvent event) {
                videoControl();
                return super.onDoubleTap(event);
            }
        });
    }

    /**
     * Every call adds 500 ms to the given delay, so 1000 becomes 1500 ms and the 5000 from
     * playProgress becomes 5500 ms.
     */
    private void controlSeekBarDisplay(final boolean show, long delay) {
        seek_bar.postDelayed(new Runnable() {
            @Override
            public void run() {
                seek_bar.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
                tv_video_length.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            }
        }, delay + 500);
    }

    public void videoControl() {
        // Does nothing while the player is stopped or before onPlayerInit has set playerInit.
        if (player.isStop()) {
            return;
        }
        if (!playerInit) {
            return;
        }
        // Paused or finished playback restarts, playing pauses, and any other state is left alone.
        if (player.isPaused() || player.isComplete() ) {
            player.start();
        } else if (player.isPlaying()) {
            player.pause();
        }
    }

    private void changePlayerStatusView(boolean isPlaying) {
        iv_controller.setVisibility(isPlaying ? View.GONE : View.VISIBLE);
        v_controller_cover.setVisibility(isPlaying ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPlayerInit(boolean initCompleted) {
        // Set regardless of initCompleted, so a false report still enables double-tap control.
        playerInit = true;
    }

    @Override
    public void onVideoInfoInit(Bitmap cacheBitmap, float videoWidth, float videoHeight) {

    }

    @Override
    public void onPreparePlay() {
        seek_bar.setMax(100);
        seek_bar.setProgress(0);
    }

    @Override
    public void onPlayComplete() {
        changePlayerStatusView(false);
    }

    @Override
    public void playProgress(String timeLine, String maxTimeLine, int percent) {
        seek_bar.setProgress(percent);
        tv_video_length.setText(timeLine);
        // Each progress tick while the bar is visible posts another hide, so several hides can be
        // queued; each one sets both views invisible when it runs.
        if (seek_bar.getVisibility() == View.VISIBLE){
            controlSeekBarDisplay(false,5000);
        }
    }

    @Override
    public void onPlayerStatusChange(int status) {
        // Status 101 shows the controller icon and hides the cover, status 100 does the reverse,
        // and other values change nothing.
        if (status == 101) {
            changePlayerStatusView(false);
        } else if (status == 100) {
            changePlayerStatusView(true);
        }
    }

    @Override
    public void onLoading(boolean isLoading) {
        // A true value fades the loading layout out over 600 ms and sets it GONE at 800 ms, after
        // the fade ends; false makes the layout and its indicator visible again.
        if (isLoading) {
            gif_view_loading.setBackground(null);
            gif_view_loading.setVisibility(View.GONE);
            AnimUtil.alpha(rl_loading_layout, 600, 1.0f, 0.0f);
            rl_loading_layout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rl_loading_layout.setVisibility(View.GONE);
                }
            }, 800);
        } else {
            if (gif_view_loading.getVisibility() != View.VISIBLE) {
                gif_view_loading.setVisibility(View.VISIBLE);
                rl_loading_layout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            // release stops first, and still frees the player when stop throws. The null check
            // covers a failed start in onCreate.
            player.release();
        }
    }
}
