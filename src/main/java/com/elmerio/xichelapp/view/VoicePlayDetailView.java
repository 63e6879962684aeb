/*
 * Plays one voice recording in a layout with a play button, elapsed and total time labels and a
 * seek bar that only displays progress. setSoundUrl and setUrl pass a source to setUrl. setUrl
 * replaces a web URL with a cached local path or starts a download, then resets the MediaPlayer
 * and prepares it asynchronously. The prepared listener sets prepard and fills in the total time,
 * and onClick will not play until prepard is true. While playing, a CountDownTimer reads the
 * player position every 100 ms to move the label and bar; pause, completion and relase cancel it.
 * relase frees the player, and the destroyDrawingCache override calls it too.
 */
package com.elmerio.xichelapp.view;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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

/**
 * iv_play's selected state marks the idle or paused state. It is cleared only when playback starts
 * and set again on prepare, pause, completion or reaching the end.
 */
public class VoicePlayDetailView extends FrameLayout implements View.OnClickListener {
    private ImageView iv_play;
    private TextView tv_time;
    private SeekBar progress_time;
    private TextView tv_time_max;
    private MediaPlayer mMediaPlayer;
    private Context context;
    /**
     * A new timer is created on each start; pause, stop and relase cancel and clear it, while
     * completion only cancels it.
     */
    private CountDownTimer timer;
    /**
     * Set true only by onPrepared and cleared when setUrl resets the player; onClick checks it
     * before playing.
     */
    private boolean prepard = false;
    private VoicePlayCallBack callBack;
    private TextView tv_delete;
    private TextView tv_time_max_detail;
    private View line;

    public VoicePlayDetailView(Context context) {
        this(context, null);
    }

    public VoicePlayDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.mimi_inter_video, this, true);
        iv_play = (ImageView) findViewById(R.id.iv_play);
        tv_time = (TextView) findViewById(R.id.tv_time);
        progress_time = (SeekBar) findViewById(R.id.progress_time);
        tv_time_max = (TextView) findViewById(R.id.tv_time_max);
        iv_play.setOnClickListener(this);
        // The progress bar only displays playback; user seeking is blocked
        progress_time.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // After relase nulls the player, setUrl calls initMedia again, so a released view can
        // still load a new source.
        initMedia();
    }

    /**
     * If creating the player throws, mMediaPlayer stays null and no listeners are attached; later
     * calls check for null or fall into setUrl's catch.
     */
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
                    prepard = true;
                    LogUtil.d("voice:onPrepared:");
                    // getDuration is in milliseconds and is truncated to whole seconds. For
                    // example, 7450 ms gives 7, shown as 00:07, and 42 s shows as 00:42.
                    int duration = mMediaPlayer.getDuration() / 1000;
                    LogUtil.d("voice:duration:" + duration);
                    tv_time.setText("00:00");
                    if (duration < 10) {
                        tv_time_max.setText("00:0" + duration);
                    } else {
                        tv_time_max.setText("00:" + duration);
                    }
                    // The bar's maximum is in seconds, matching the whole-second progress the
                    // timer sets.
                    progress_time.setMax(duration);
                    progress_time.setProgress(0);
                    iv_play.setSelected(true);
                }
            });
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    LogUtil.d("mediaPlayer", " onErrorwhat:" + what + "extra:" + extra);
                    // reset returns the player to its idle state so a later setUrl can set a new
                    // data source. Returning false makes MediaPlayer call the completion listener
                    // as well.
                    mMediaPlayer.reset();
                    return false;
                }
            });
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    tv_time.setText("00:00");
                    iv_play.setSelected(true);
                    progress_time.setProgress(0);
                    if (null != timer) {
                        timer.cancel();
                    }
                }
            });
        }
    }

    /**
     * Shows the recording's length (seconds) before it is loaded; a null length leaves the label.
     */
    public void setDuration(Integer seconds) {
        // Uses the same label format as onPrepared, so a known length shows before loading;
        // onPrepared later overwrites it with the player's own value.
        if (seconds == null) {
            return;
        }
        int duration = seconds;
        tv_time.setText("00:00");
        tv_time_max.setText(duration < 10 ? "00:0" + duration : "00:" + duration);
        progress_time.setMax(duration);
        progress_time.setProgress(0);
    }

    /**
     * Loads the recording at url; a blank url hides the player.
     */
    public void setSoundUrl(String url) {
        setVisibility(StringUtils.isBlank(url) ? GONE : VISIBLE);
        if (StringUtils.isNotBlank(url)) {
            setUrl(url);
        }
    }

    /**
     * If a web URL has no cached path, the download runs in the background while this call still
     * loads the remote URL directly. On success the cache maps the URL to the file, and setUrl is
     * called again with the local path, which restarts preparation from disk.
     */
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
                // The file name is the text after the last slash, so a URL ending in "/clip.mp3"
                // is saved as clip.mp3 in the picture directory.
                mimiFile.setPath(FileUtil.getPicPath() + "/" + url.substring(url.lastIndexOf("/")+1));
                String finalUrl = url;
                HttpUtils.download(context, mimiFile, new DataProgerssCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        MimiApplication.getCache().put("key_voice_cash" + finalUrl, mimiFile.getPath());
                        if (null != mMediaPlayer) {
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
        // setDataSource is only valid on an idle player, hence the reset. Clearing prepard makes
        // clicks wait for the new onPrepared.
        if (null != mMediaPlayer && StringUtils.isNotBlank(url)) {
            mMediaPlayer.reset();
            prepard = false;
        }
        LogUtil.d("voice:" + url);
        // Any failure here, including a null player, leaves the view unprepared.
        try {
            mMediaPlayer.setDataSource(url);
            // prepareAsync returns at once; readiness arrives later through onPrepared.
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            LogUtil.d("mediaPlayer", " setDataSource error:" + e.getMessage());
            ToastUtil.showShort(context, "音频加载失败");
        }
    }

    @Override
    public void onClick(View v) {
        // Reports the click to VdsAgent before handling it.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.iv_play:
                // While loading only the toast is shown; the play/pause toggle below is skipped.
                if (!prepard) {
                    ToastUtil.showShort(context, "音频加载中");
                    break;
                }
                // A playing player is paused and shows the idle icon; otherwise playback starts
                // and the selection is cleared.
                if (null != mMediaPlayer) {
                    if (mMediaPlayer.isPlaying()) {
                        pause();
                        iv_play.setSelected(true);
                    } else {
                        start();
                        iv_play.setSelected(false);
                    }
                }
                break;
            // A click on a view with id tv_delete is forwarded to callBack, if one is set.
            case R.id.tv_delete:
                if (null != callBack) {
                    callBack.onVoiceDelete();
                }
                break;
        }
    }

    private void start() {
        LogUtil.d("voice:start");
        if (null != mMediaPlayer) {
            // Seeking to 0 before start means every play, including one after a pause, begins from
            // the start.
            mMediaPlayer.seekTo(0);
            mMediaPlayer.start();
            // Ticks every 100 ms for at most 60 seconds; onFinish does nothing, so the label stops
            // moving after a minute.
            timer = new CountDownTimer(60 * 1000, 100) {
                @Override
                public void onTick(long l) {
                    // Any exception from the player calls, such as after relase, is swallowed so a
                    // tick cannot crash the view.
                    try {
                        // For example, a position of 12900 ms gives 12, shown as 00:12, and bar
                        // progress 12.
                        int i = mMediaPlayer.getCurrentPosition() / 1000;
                        if (i < 10) {
                            tv_time.setText("00:0" + i);
                        } else {
                            tv_time.setText("00:" + i);
                        }
                        progress_time.setProgress(i);
                        // When the position equals the duration, the labels reset the same way the
                        // completion listener resets them.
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
        if (null != mMediaPlayer) {
            mMediaPlayer.pause();
        }
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * After stop, MediaPlayer needs preparing again before it can start.
     */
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
     * Releases the native player and nulls it so setUrl recreates one; the timer is cancelled as
     * well.
     */
    public void relase() {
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
     * Dropping the drawing cache also releases the player and timer.
     */
    @Override
    public void destroyDrawingCache() {
        relase();
        super.destroyDrawingCache();
    }

    public void setCallBack(VoicePlayCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Lets the host react when the delete action is clicked.
     */
    public interface VoicePlayCallBack {
        void onVoiceDelete();
    }
}
