/*
 * Shows one voice clip with a play/pause button, elapsed and total time labels, a progress bar the
 * user cannot drag, and a delete button, all driven by one MediaPlayer. setUrl gives the player a
 * local path or a URL. For a URL it first uses a cached local copy, or starts a download that
 * calls setUrl again with the saved file. The prepared, completion and error listeners and a 100
 * ms CountDownTimer keep the labels and bar in step with playback. The prepard flag blocks the
 * play button until preparation ends, and after relase a later setUrl builds a new player.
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
import android.widget.SeekBar;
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

public class VoicePlayView extends FrameLayout implements View.OnClickListener {
    private SeekBar progress_time;
    private ImageView iv_play;
    private TextView tv_time;
    private TextView tv_time_max;
    private TextView tv_delete;
    private MediaPlayer mMediaPlayer; // 媒体播放器对象
    private Context context;
    /**
     * Set true only in onPrepared and cleared on each setUrl, so until a source finishes loading a
     * play click only shows a toast.
     */
    private boolean prepard = false;//音频加载完成

    public VoicePlayView(Context context) {
        this(context, null);
    }

    public VoicePlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }

    private void init(Context context) {

        LayoutInflater.from(context).inflate(R.layout.view_voice_play, this, true);

        iv_play = (ImageView) findViewById(R.id.iv_play);
        tv_time = (TextView) findViewById(R.id.tv_time);
        progress_time = (SeekBar) findViewById(R.id.progress_time);
        tv_time_max = (TextView) findViewById(R.id.tv_time_max);
        tv_delete = (TextView) findViewById(R.id.tv_delete);

        iv_play.setOnClickListener(this);
        tv_delete.setOnClickListener(this);

        // Consumes every touch on the bar, so progress changes only through code.
        progress_time.setOnTouchListener((v, event) -> true);

        initMedia();
    }

    /**
     * If creating the player throws, mMediaPlayer stays null and no listeners are attached; setUrl
     * calls this again when it finds the field null.
     */
    private void initMedia() {
        try {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        } catch (Exception e) {
            LogUtil.d("mediaPlayer", " init error");
        }
        if (mMediaPlayer != null) {
            // 设置媒体播放器缓冲完成的监听器
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    //缓冲完成，让播放按钮可用
                    prepard = true;
                    LogUtil.d("voice:onPrepared:");
                    // The duration is cut to whole seconds and also becomes the bar's max, so bar
                    // progress counts seconds; e.g. 7250 ms gives 7 and the label "00:07", and
                    // 42000 ms gives "00:42".
                    int duration = mMediaPlayer.getDuration() / 1000;
                    LogUtil.d("voice:duration:" + duration);
                    tv_time.setText("00:00");
                    if (duration < 10) {
                        tv_time_max.setText("00:0" + duration);
                    } else {
                        tv_time_max.setText("00:" + duration);
                    }
                    progress_time.setMax(duration);
                    progress_time.setProgress(0);
                    // Selected marks the play button's idle state; it is cleared only while audio
                    // is playing.
                    iv_play.setSelected(true);
                }
            });
            // 设置媒体播放器出错的监听器
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    LogUtil.d("mediaPlayer", " onErrorwhat:" + what + "extra:" + extra);
                    // 重置媒体播放器
                    mMediaPlayer.reset();
                    return false;
                }
            });

            //音频播放完毕监听
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    tv_time.setText("00:00");
                    iv_play.setSelected(true);
                    progress_time.setProgress(0);
                    // Stops the tick updates once playback ends.
                    if (timer != null) {
                        timer.cancel();
                    }
                }
            });
        }
    }

    public void setUrl(final String url) {
        if (mMediaPlayer == null) {
            initMedia();
        }
        String voiceFile = url;
        // Only URL strings go through the cache, which maps the key prefix plus the URL to a
        // downloaded file path; any other string is used directly as the data source.
        if (StringUtils.isUrlString(url)) {
            String cashfilepath = MimiApplication.getCache().getAsString("key_voice_cash" + voiceFile);
            if (StringUtils.isNotBlank(cashfilepath)) {
                voiceFile = cashfilepath;
            } else {
                final String finalUrl = voiceFile;
                MimiFile mimiFile=new MimiFile();
                mimiFile.setUrl(voiceFile);
                // The file goes under FileUtil.getPicPath() and takes the URL's last path segment
                // as its name, e.g. a URL ending in /v/a1.mp3 is saved as getPicPath() +
                // "/a1.mp3".
                mimiFile.setPath(FileUtil.getPicPath()+"/"+voiceFile.substring(voiceFile.lastIndexOf("/")+1));
                HttpUtils.download(context, mimiFile, new DataProgerssCallBack(){
                    @Override
                    public void onSuccess(Object result) {
                        // Stores the path so later calls skip the download, then reloads from the
                        // local file through setUrl, which now finds the cache entry; skipped if
                        // relase has already set the player to null.
                        MimiApplication.getCache().put("key_voice_cash" + finalUrl,mimiFile.getPath());
                        if (mMediaPlayer != null) {
                            setUrl(mimiFile.getPath());
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {

                    }

                    @Override
                    public void onLoading(long count, long current) {

                    }
                });
            }
        }

        // While a download is pending, voiceFile is still the remote URL, so the steps below also
        // prepare the player from it; reset returns the player to idle so that setDataSource is
        // accepted again.
        if (mMediaPlayer != null&&StringUtils.isNotBlank(voiceFile)) {
            mMediaPlayer.reset();
        }
        // Cleared before preparing, so the play button waits for the new onPrepared.
        prepard = false;
        LogUtil.d("voice:" + voiceFile);
        // A failure to set the source or to start preparing is only logged and shown as a toast,
        // and prepard stays false.
        try {
            // 设置要播放的音频文件
            mMediaPlayer.setDataSource(voiceFile);
            // 准备播放，异步方式，防止主线程被阻塞
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            LogUtil.d("mediaPlayer", " setDataSource error:" + e.getMessage());
            ToastUtil.showShort(context, "音频加载失败");
        }
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.iv_play: {
                // Until the audio is prepared, only a hint is shown and the toggle is skipped.
                if (!prepard) {
                    ToastUtil.showShort(context, "音频加载中");
                    break;
                }
                if (mMediaPlayer != null) {
                    // pause and start also cancel or create the progress timer, and the button's
                    // selected state is flipped to match.
                    if (mMediaPlayer.isPlaying()) {
                        pause();
                        iv_play.setSelected(true);
                    } else {
                        start();
                        iv_play.setSelected(false);
                    }
                }
                break;
            }
            case R.id.tv_delete:
                if (callBack != null) callBack.onVoiceDelete();
                break;
        }
    }

    //计时器
    private CountDownTimer timer;

    /**
     * seekTo(0) makes each press of play restart the clip from the beginning instead of resuming
     * after a pause.
     */
    private void start() {
        LogUtil.d("voice:start");
        if (mMediaPlayer != null) {
            mMediaPlayer.seekTo(0);
            mMediaPlayer.start();
            // Ticks every 100 ms for at most one minute; after that no further ticks update the
            // labels or bar, and onFinish does nothing.
            timer = new CountDownTimer(1 * 60 * 1000, 100) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // Any exception from the player during a tick is swallowed and that tick is
                    // skipped.
                    try {
                        // 当前播放进度（秒）
                        int curPostion = mMediaPlayer.getCurrentPosition() / 1000;
                        if (curPostion < 10) {
                            tv_time.setText("00:0" + curPostion);
                        } else {
                            tv_time.setText("00:" + curPostion);
                        }
                        progress_time.setProgress(curPostion);
                        // Only an exact match of duration and position resets the display here;
                        // the completion listener handles the usual end of playback.
                        if (mMediaPlayer.getDuration() == mMediaPlayer.getCurrentPosition()) {
                            tv_time.setText("00:00");
                            iv_play.setSelected(true);
                            progress_time.setProgress(0);
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFinish() {
                }
            }.start();
        }
    }

    private void pause() {
        LogUtil.d("voice:pause");
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void stop() {
        LogUtil.d("voice:stop");
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 释放资源
     */
    public void relase() {

        // After this the view can play again only through setUrl, which creates a new player when
        // the field is null.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Frees the player and timer whenever the view's drawing cache is destroyed.
     */
    @Override
    public void destroyDrawingCache() {
        relase();
        super.destroyDrawingCache();
    }

    private VoicePlayCallBack callBack;

    public void setCallBack(VoicePlayCallBack callBack) {
        this.callBack = callBack;
    }

    public interface VoicePlayCallBack {
        void onVoiceDelete();
    }
}
