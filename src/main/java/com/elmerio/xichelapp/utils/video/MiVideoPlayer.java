/*
 * Plays an .mp4 or .3gp source into a SurfaceView with MediaPlayer and reports progress and state
 * through a VideoPlayerCallback. init creates the player and then, on a background thread, sets
 * the source, prepares it and reads the first frame and size with MediaMetadataRetriever. The
 * results come back to the constructing thread as InnerHandler messages, which size the surface.
 * Once the player is prepared, a TimerUtil is created whose ticks call onResult and onFinish to
 * push formatted progress. Seeks are debounced through delayed MSG_SEEK messages. setCallback and
 * setFixedSize must be called before init for their values to take part.
 */
package com.elmerio.xichelapp.utils.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.TimerUtil;
import com.elmerio.xichelapp.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MiVideoPlayer implements VideoPlayer, SurfaceHolder.Callback, TimerUtil.TimerCountListener {
    public static final int MSG_PLAYER_INIT_FAIL = -1;
    public static final int MSG_PLAYER_INIT = 0x01;
    public static final int MSG_VIDEO_INIT = 0x02;
    public static final int MSG_SEEK = 0x03;
    private Context context;
    /**
     * A Handler built in a field initializer binds to the looper of the constructing thread, so
     * the player must be constructed on a thread that has a Looper; the background loader posts
     * its results here.
     */
    private final InnerHandler mHandler = new InnerHandler(this);
    private VideoPlayerCallback callback;
    private SurfaceHolder holder;
    private MediaPlayer player;
    private MediaMetadataRetriever retriever;
    private Bitmap firstFrame;
    /**
     * Filled from metadata, or 0 when the value is missing; they are floats so that the aspect
     * ratios in initVideoSize stay fractional.
     */
    private float mVideoHeight;
    private float mVideoWidth;
    /**
     * Null until the player is prepared, and while it is null MSG_SEEK does nothing.
     */
    private TimerUtil timerUtil;
    private boolean hasComplete;
    private boolean paused;
    private boolean autoPlay;
    /**
     * hasRelease and hasStop are never cleared, so once set, pause, seeking and surface sizing
     * stay disabled; start does not check them.
     */
    private boolean hasRelease;
    private boolean hasStop;
    private int fixedWidth;
    private int fixedHeight;
    private boolean loop;

    @Override
    public void init(Context context, SurfaceView surfaceView, String videoSource, boolean autoPlay, boolean loop) {
        this.context = context;
        // initPlayer runs before this.loop is assigned, so its setLooping uses the old value and
        // the line below applies the argument.
        initPlayer();
        holder = surfaceView.getHolder();
        holder.addCallback(this);
        this.autoPlay = autoPlay;
        this.loop = loop;
        player.setLooping(loop);
        // For an empty or unsupported source, nothing is loaded or prepared, and the only event is
        // onPlayerInit(true) from initPlayer.
        if (checkVideoFormat(videoSource)) {
            retriever = new MediaMetadataRetriever();
            if (callback != null) {
                callback.onLoading(false);
            }
            // setDataSource, prepare and frame extraction block, so they run off the calling
            // thread.
            execute(new Runnable() {
                @Override
                public void run() {
                    // Failures of either data source are printed, a player failure is also
                    // reported, and the following steps still run.
                    try {
                        retriever.setDataSource(videoSource, new HashMap<>());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        player.setDataSource(videoSource);
                        player.prepare();
                    } catch (Exception e) {
                        e.printStackTrace();
                        mHandler.sendEmptyMessage(MSG_PLAYER_INIT_FAIL);
                    }
                    firstFrame = retriever.getFrameAtTime();
                    String videoWidth = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                    String videoHeight = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                    // For example, "1920" becomes 1920f, while a null or empty value becomes 0,
                    // and a 0 here later stops MSG_VIDEO_INIT from being sent.
                    mVideoWidth = TextUtils.isEmpty(videoWidth) ? 0 : Float.parseFloat(videoWidth);
                    mVideoHeight = TextUtils.isEmpty(videoHeight) ? 0 : Float.parseFloat(videoHeight);
                    try {
                        retriever.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Requiring both dimensions to be positive keeps the ratio in initVideoSize
                    // from dividing by zero.
                    if (firstFrame != null && mVideoWidth > 0 && mVideoHeight > 0) {
                        mHandler.sendEmptyMessage(MSG_VIDEO_INIT);
                    }
                }
            });
        }
    }

    private void initPlayer() {
        player = new MediaPlayer();
        player.setScreenOnWhilePlaying(true);
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setLooping(loop);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                long duration = player.getDuration();
                // The timer reports back to this class through onResult and onFinish.
                timerUtil = new TimerUtil(1000L, duration, 0L, MiVideoPlayer.this);
                if (callback != null) {
                    callback.onPreparePlay();
                }
                changeStatus(STATUS_PREPARED);
                // The prepared status is still reported after stop or release, but the loading
                // event and autoplay are skipped.
                if (hasStop || hasRelease) return;
                if (callback != null) {
                    callback.onLoading(true);
                }
                if (autoPlay) {
                    if (player != null && !player.isPlaying()) {
                        start();
                    }
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                hasComplete = true;
                if (callback != null) {
                    callback.onPlayComplete();
                }
            }
        });
        // This fires as soon as the player object exists, before any source is set, and only if
        // setCallback was called before init.
        if (callback != null) {
            callback.onPlayerInit(true);
        }
    }

    private void initVideoParam() {
        initVideoSize();
    }

    private void initVideoSize() {
        if (hasStop || hasRelease) {
            return;
        }
        int videoWidth = fixedWidth;
        int videoHeight = fixedHeight;
        // A fixed size set through setFixedSize wins only when both values are positive.
        if (videoWidth > 0 && videoHeight > 0) {
            holder.setFixedSize(videoWidth, videoHeight);
        } else {
            float screenWidth = Utils.getScreenWidth(context);
            float screenHeight = Utils.getSecreenHeight(context);
            float videoRatio = mVideoHeight / mVideoWidth;
            videoWidth = (int) screenWidth;
            // Landscape video: scale height to screen width; otherwise fill screen height
            videoHeight = (int) (mVideoWidth / mVideoHeight > videoRatio ? (videoWidth * videoRatio) : screenHeight);
            holder.setFixedSize(videoWidth, videoHeight);
        }
        if (callback != null) {
            try {
                // isPlaying can throw an IllegalStateException when the player is in some states,
                // which is why this block sits in a try. While playback is running, the callback
                // gets a null bitmap instead of the first frame.
                if (!player.isPlaying()) {
                    callback.onVideoInfoInit(firstFrame, videoWidth, videoHeight);
                } else {
                    callback.onVideoInfoInit(null, videoWidth, videoHeight);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * These codes are passed unchanged to onPlayerStatusChange.
     */
    public static final int STATUS_START = 100;
    public static final int STATUS_PAUSED = 101;
    public static final int STATUS_STOP = 102;
    public static final int STATUS_PREPARED = 103;

    private void changeStatus(int code) {
        if (callback != null) {
            callback.onPlayerStatusChange(code);
        }
    }

    @Override
    public void setFixedSize(int width, int height) {
        this.fixedWidth = width;
        this.fixedHeight = height;
    }

    @Override
    public void start() {
        if (player != null) {
            if (!player.isPlaying()) {
                player.start();
                paused = false;
                hasComplete = false;
                // The timer resumes only if it is idle, so calling start twice does not
                // double-start it.
                if (timerUtil != null && !timerUtil.isRunning()) {
                    timerUtil.start();
                }
                changeStatus(STATUS_START);
            }
        }
    }

    @Override
    public void pause() {
        if (hasStop || hasRelease) return;
        if (player != null) {
            if (player.isPlaying()) {
                player.pause();
                paused = true;
                hasComplete = false;
                if (timerUtil != null && timerUtil.isRunning()) {
                    timerUtil.pause();
                }
                changeStatus(STATUS_PAUSED);
            }
        }
    }

    @Override
    public void stop() {
        if (player != null) {
            // Setting hasComplete makes isComplete true after a stop, and hasStop then blocks
            // pause, seek and resizing.
            player.stop();
            hasStop = true;
            hasComplete = true;
            if (timerUtil != null) {
                timerUtil.stop();
            }
            changeStatus(STATUS_STOP);
        }
    }

    @Override
    public void seek(int position) {
        // Removing the pending seek and then posting again with a 500 ms delay means that calls
        // arriving within 500 ms collapse into the last one. The position is in milliseconds.
        mHandler.removeMessages(MSG_SEEK);
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SEEK, position, 0), 500L);
    }

    private void seekTiSpecTime(int mesc) {
        if (player != null && !hasStop && !hasRelease) {
            player.seekTo(mesc);
        }
    }

    @Override
    public void onTaskInterval(long interval) {

    }

    @Override
    public void setProgress(int progress) {
        // Progress is clamped to 0..100; for example, 25 on a 200000 ms video gives position
        // 50000, and 150 becomes 100, which is the end.
        if (progress < 0) progress = 0;
        if (progress > 100) progress = 100;
        float proportion = progress / 100f;
        long mesc = player.getDuration();
        int position = (int) (mesc * proportion);
        if (player.isPlaying()) {
            // The timer is paused so that no ticks report stale positions while the seek is
            // pending; the MSG_SEEK handler restarts it if playback continues.
            timerUtil.pause();
        }
        mHandler.removeMessages(MSG_SEEK);
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SEEK, position, 0), 500L);
    }

    @Override
    public void release() {
        try {
            try {
                // stop runs first so the timer and flags settle, and its own try lets
                // player.release still run if stop throws.
                stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (player != null) {
                player.release();
                // hasRelease is set only after release returns without an exception.
                hasRelease = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public long getDuration() {
        if (player != null) {
            return player.getDuration();
        }
        return 0;
    }

    @Override
    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    @Override
    public boolean isPaused() {
        // The paused flag is required, so a player that is only prepared or has completed does not
        // count as paused.
        return player != null && !player.isPlaying() && paused;
    }

    @Override
    public boolean isStop() {
        return hasStop;
    }

    @Override
    public boolean isComplete() {
        return hasComplete;
    }

    @Override
    public void setCallback(VideoPlayerCallback callback) {
        this.callback = callback;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The display is attached whenever the surface is created; nothing is detached when it is
        // destroyed.
        player.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    @Override
    public void onResult(long interval) {
        onCallProgress();
    }

    @Override
    public void onFinish(long interval) {
        onCallProgress();
        // Each timer tick pushes progress; on the final tick, completion is also marked and the
        // timer is reset for the next play.
        hasComplete = true;
        if (timerUtil != null) {
            timerUtil.reset();
        }
    }

    private void onCallProgress() {
        long total = player.getDuration();
        long played = player.getCurrentPosition();
        String totalText = DateUtil.timeTransfer(total);
        String playedText = DateUtil.timeTransfer(played);
        // For example, 30000 ms played of 120000 ms gives 25. A duration of 0 gives NaN, which the
        // int cast turns into 0.
        int progress = (int) ((played / (float) total) * 100);
        if (callback != null) {
            callback.playProgress(totalText, playedText, progress);
        }
    }


    /**
     * 播放器消息处理
     */
    private static class InnerHandler extends Handler {
        /**
         * The weak reference lets the player be collected while messages are still queued, so
         * every branch checks for null first.
         */
        private final WeakReference<MiVideoPlayer> reference;

        private InnerHandler(MiVideoPlayer miVideoPlayer) {
            this.reference = new WeakReference<>(miVideoPlayer);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (reference.get() == null) {
                return;
            }
            if (msg.what == MSG_VIDEO_INIT) {
                reference.get().initVideoParam();
            } else if (msg.what == MSG_PLAYER_INIT_FAIL) {
                if (reference.get().callback != null) {
                    reference.get().callback.onPlayerInit(false);
                }
            } else if (msg.what == MSG_SEEK) {
                // Any other pending seek is discarded. seek and setProgress keep only the latest
                // request queued.
                removeMessages(MSG_SEEK);
                int position = msg.arg1;
                // The seek is dropped before the player is prepared, when there is no timer yet,
                // and after stop or release.
                if (reference.get().timerUtil == null || reference.get().hasStop || reference.get().hasRelease) {
                    return;
                }
                reference.get().seekTiSpecTime(position);
                int current = reference.get().player.getCurrentPosition();
                // The timer is set in seconds from the position actually reached; 50000 ms becomes
                // 50.
                reference.get().timerUtil.setProgress(current / 1000);
                // The timer is restarted only if the player is playing, so a paused video stays
                // paused after a seek.
                if (reference.get().player.isPlaying()) {
                    reference.get().timerUtil.start();
                }
            }
        }
    }

    public static boolean checkVideoFormat(String fileName) {
        // The suffix check is case-sensitive, so "clip.MP4" is rejected.
        return !TextUtils.isEmpty(fileName) && (fileName.endsWith(".mp4") || fileName.endsWith(".3gp"));
    }

    private void execute(Runnable target) {
        // Each call gets its own thread; shutdown lets the submitted task finish, after which the
        // thread ends.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(target);
        executor.shutdown();
    }
}
