/*
 * Compact voice-message player with a play button, an animated GIF icon and one label that shows
 * the total seconds when idle and the elapsed seconds while playing. setUrl uses a cached local
 * path or starts a background download, as the detail view does. It also records the last source
 * in url, so a finished download reloads only if that URL is still current and nothing is playing.
 * onPrepared sets hasprepared and the total time. onClick then toggles between start and pause.
 * Completion, pause and hiding the window return the view to idle with the GIF stopped on its last
 * frame.
 */
package com.elmerio.xichelapp.view;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.callback.DataProgerssCallBack;
import com.elmerio.xichelapp.entity.MimiFile;
import com.elmerio.xichelapp.utils.FileUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.LogUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class VoicePlayMinView extends FrameLayout implements View.OnClickListener {
    private ImageView iv_play;
    private TextView tv_time_max;
    private MediaPlayer mMediaPlayer;
    private LinearLayout ll_voice_msg;
    private Context context;
    private CountDownTimer timer;
    /**
     * Set true only by onPrepared; every setUrl clears it, so clicks show the loading toast until
     * the new source is ready.
     */
    private boolean hasprepared = false;
    private GifImageView giv_voice_icon;
    private GifDrawable gifDrawable;
    /**
     * Holds the source last given to the player: either the remote URL or, when cached, the local
     * path.
     */
    private String url;

    public VoicePlayMinView(Context context) {
        this(context, null);
    }

    public VoicePlayMinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_voice_play_min, this, true);
        iv_play = (ImageView) findViewById(R.id.iv_play);
        giv_voice_icon = (GifImageView) findViewById(R.id.giv_voice_icon);
        tv_time_max = (TextView) findViewById(R.id.tv_time_max);
        ll_voice_msg = (LinearLayout) findViewById(R.id.ll_voice_msg);
        iv_play.setOnClickListener(this);
        ll_voice_msg.setOnClickListener(this);
        // Selected means idle: it is cleared while playing and set again by pause, completion and
        // window hiding.
        iv_play.setSelected(true);
        // Show the animation's last frame while idle
        gifDrawable = (GifDrawable) giv_voice_icon.getDrawable();
        gifDrawable.seekTo(gifDrawable.getDuration());
        gifDrawable.stop();
        initMedia();
    }

    private void initMedia() {
        try {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        } catch (Exception e) {
            LogUtil.d("mediaPlayer", " init error");
        }
        if (null != mMediaPlayer) {
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    LogUtil.d("mediaPlayer", " onPrepared");
                    hasprepared = true;
                    // Truncated whole seconds, for example 7450 ms is shown as 7s.
                    int duration = mMediaPlayer.getDuration() / 1000;
                    tv_time_max.setText(duration + "s");
                }
            });
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    LogUtil.d("mediaPlayer", " onErrorwhat:" + what + "extra:" + extra);
                    // reset returns the player to idle; returning false makes MediaPlayer also
                    // call onCompletion.
                    mMediaPlayer.reset();
                    return false;
                }
            });
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    LogUtil.d("mediaPlayer", " onCompletion");
                    if (null != timer) {
                        timer.cancel();
                        timer = null;
                    }
                    // Puts the total length back in the label after the elapsed counter.
                    int duration = mMediaPlayer.getDuration() / 1000;
                    tv_time_max.setText(duration + "s");
                    iv_play.setSelected(true);
                    gifDrawable.seekTo(gifDrawable.getDuration());
                    gifDrawable.stop();
                }
            });
        }
    }

    public void setUrl(String url) {
        if (mMediaPlayer == null) {
            initMedia();
        }
        if (StringUtils.isUrlString(url)) {
            // Use the locally cached file if present, otherwise download it and replay from disk
            String cash = MimiApplication.getCache().getAsString("key_voice_cash" + url);
            if (StringUtils.isNotBlank(cash)) {
                url=cash;
            }else{
                MimiFile mimiFile = new MimiFile();
                mimiFile.setUrl(url);
                mimiFile.setPath(FileUtil.getPicPath() + "/" + url.substring(url.lastIndexOf("/")+1));
                String finalUrl = url;
                HttpUtils.download(context, mimiFile, new DataProgerssCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        MimiApplication.getCache().put("key_voice_cash" + finalUrl, mimiFile.getPath());
                        // The reload is skipped if setUrl has since been given another source or
                        // the current one is playing.
                        if (finalUrl.equals(VoicePlayMinView.this.url)
                                && null != mMediaPlayer && !mMediaPlayer.isPlaying()) {
                            setUrl(mimiFile.getPath());
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {

                    }

                    @Override
                    public void onLoading(long progress, long total) {

                    }
                });
            }
        }
        // Resets only when a source was set earlier, judged by the previous url; a freshly created
        // player is already idle.
        if (null != mMediaPlayer && StringUtils.isNotBlank(this.url)) {
            mMediaPlayer.reset();
        }
        hasprepared = false;
        // Stored after the cache lookup, so it holds the local path when one was cached.
        this.url = url;
        LogUtil.d("voice:" + url);
        try {
            mMediaPlayer.setDataSource(url);
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d("mediaPlayer", " set dataSource error");
        }
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The else branch is also taken when the player is null; pause checks for null before
        // using it.
        if (null != mMediaPlayer && !mMediaPlayer.isPlaying()) {
            if (!hasprepared) {
                ToastUtil.showShort(context, "音频加载中");
                return;
            }
            start();
            // Seeking right after start makes every play begin from the start.
            mMediaPlayer.seekTo(0);
            iv_play.setSelected(false);
            gifDrawable.start();
        }else{
            pause();
            iv_play.setSelected(true);
            gifDrawable.stop();
            gifDrawable.seekTo(gifDrawable.getDuration());
        }
    }

    private void start() {
        if (null != mMediaPlayer) {
            mMediaPlayer.start();
            // Polls every 100 ms for at most 60 seconds; onFinish does nothing.
            timer = new CountDownTimer(60 * 1000, 100) {
                @Override
                public void onTick(long l) {
                    try {
                        // For example, 3400 ms is shown as 3s.
                        int seconds = mMediaPlayer.getCurrentPosition() / 1000;
                            tv_time_max.setText(seconds + "s");
                    }catch (Exception e){}
                }

                @Override
                public void onFinish() {

                }
            }.start();
        }
    }

    private void pause() {
        LogUtil.d("voice:pause");
        if (null != mMediaPlayer) {
            mMediaPlayer.pause();
            // Pausing shows the total length again, not the elapsed time.
            int duration = mMediaPlayer.getDuration() / 1000;
            tv_time_max.setText(duration + "s");
        }
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
    }

    private void stop() {
        LogUtil.d("voice:stop");
        if (null != mMediaPlayer) {
            mMediaPlayer.stop();
        }
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Releases the player and nulls it so setUrl creates a fresh one; the timer is cancelled too.
     */
    public void relase() {
        if (null != mMediaPlayer) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void destroyDrawingCache() {
        // Dropping the drawing cache also releases the player and timer.
        relase();
        super.destroyDrawingCache();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        LogUtil.d("viewhold:onWindowVisibilityChanged" + visibility);
        // 8 is the value of View.GONE; playback is paused only if it is running, which an
        // unselected iv_play indicates.
        if(visibility==8){
            try {
                if (!iv_play.isSelected()) {
                    pause();
                    iv_play.setSelected(true);
                    gifDrawable.stop();
                    gifDrawable.seekTo(gifDrawable.getDuration());
                }
            }catch (Exception e){}
        }
        super.onWindowVisibilityChanged(visibility);
    }
}
