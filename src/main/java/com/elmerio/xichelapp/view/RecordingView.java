/*
 * Records microphone audio while the view is shown, streams it to an Alibaba Cloud NLS speech
 * recognizer, and shows live recognized text and elapsed time. Showing the view fetches a token
 * through DPUtils, then startRecognizer opens a recognizer and launches RecordTask. RecordTask
 * reads 16 kHz mono PCM frames on a background thread, sends each frame to the recognizer, appends
 * it to a PCM file, and converts that file to WAV when sending stops. Recognizer callbacks post
 * messages to handler, which parses the JSON payload.result text. Finishing needs both the final
 * result and a finished RecordTask; only then does RecordingCallback get the WAV file and text.
 */
package com.elmerio.xichelapp.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.idst.util.NlsClient;
import com.alibaba.idst.util.SpeechRecognizer;
import com.alibaba.idst.util.SpeechRecognizerCallback;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.FileUtil;
import com.elmerio.xichelapp.utils.LogUtil;
import com.elmerio.xichelapp.utils.PermissionUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

public class RecordingView extends FrameLayout implements SpeechRecognizerCallback {
    private Context context;

    /**
     * Message.what codes posted to handler; only HANDLE_FINISH has a branch of its own in
     * handleMessage, while the other codes only update the text.
     */
    public final static int HANDLE_FINISH = 0; // 结束
    public final static int HANDLE_DOING = 1; // 识别中
    public final static int HANDLE_ERROR = 2; // 错误
    private CountDownTimer timer;

    private RecordingCallback callback;
    private NlsClient client; // 语音识别连接池
    private SpeechRecognizer speechRecognizer;
    /**
     * These are static, so every instance shares them and each constructor resets them; the static
     * RecordTask reads them directly.
     */
    private static File pcmFile, wavFile;      // 语音文件的目录
    private RecordTask recordTask;     // 数据获取 任务（线程）

    private String content; // 识别文字
    private TextView tv_recording_content; // 识别文本
    private TextView tv_recording_time; // 识别时间

    /**
     * isRecording turns true only in the token success callback; finishPending marks a
     * HANDLE_FINISH that was put off until RecordTask ends.
     */
    private boolean isRecording;
    private boolean finishPending;

    public RecordingView(Context context) {
        this(context, null);
    }

    public RecordingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
        initView(context);
    }

    private void init() {
        client = new NlsClient();
        pcmFile = new File(FileUtil.getPicPath() + "/recording.pcm");
        wavFile = new File(FileUtil.getPicPath() + "/recording.wav");
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_recording, this, true);
        tv_recording_content = (TextView) findViewById(R.id.tv_recording_content);
        tv_recording_time = (TextView) findViewById(R.id.tv_recording_time);
    }

    /**
     * 启动
     * 停止
     *
     * @param visibility
     */
    @Override
    public void setVisibility(int visibility) {
        // Making the view visible starts a recording and hiding it stops one; the view actually
        // appears only later, through super.setVisibility after the token arrives, and any
        // exception here hides it.
        try {
            if (visibility == View.VISIBLE) {
                start();
            } else {
                stop();
            }
        } catch (Exception e) {
            isRecording = false;
            super.setVisibility(View.GONE);
        }
    }

    private void start() {
        if (!PermissionUtil.hasPermission(context, Manifest.permission.RECORD_AUDIO)) {
            // The cast needs an Activity context; if it fails, the exception reaches
            // setVisibility, which hides the view.
            PermissionUtil.requestPermission((Activity) context, 1000, new String[]{Manifest.permission.RECORD_AUDIO});
            ToastUtil.showLong(context, "请打开录音权限");
            super.setVisibility(View.GONE);
            return;
        }

        if (isRecording) {
            return;
        }

        // Clears the text of the last session so its result is not passed on again.
        content = "";

        // 启动录音
        DPUtils.getAliYunToken(context, new DataCallBack() {
            @Override
            public void onSuccess(Object obj) {
                // The recognizer and RecordTask are started before isRecording is set, so the
                // finish logic only sees a running session.
                startRecognizer(obj.toString());
                startTime();
                tv_recording_content.setText("");
                isRecording = true;
                RecordingView.super.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(int errno, String strMsg) {
                ToastUtil.showShort(context, "获取语音合成权限失败");
                RecordingView.super.setVisibility(View.GONE);
            }
        });

    }

    private void stop() {
        // 关闭识别
        stopRecognizer();

        // 延迟处理识别结果
        handler.sendEmptyMessageDelayed(HANDLE_FINISH, 1500);
    }

    /**
     * Called only from onDetachedFromWindow; client is nulled here and only the constructor
     * creates it.
     */
    private void release() {
        if (recordTask != null) {
            recordTask.stop();
        }

        if (speechRecognizer != null) {
            speechRecognizer.stop();
            speechRecognizer = null;
        }

        if (client != null) {
            client.release();
            client = null;
        }
    }

    private void startTime() {
        tv_recording_time.setText("00:00");
        // A 60 s countdown ticking each second; onTick shows elapsed seconds, e.g.
        // millisUntilFinished 45000 gives 60 - 45 = 15, shown as "00:15", and 55000 gives 5, shown
        // as "00:05".
        timer = new CountDownTimer(1000 * 60, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {  //更新显示
                int time = (int) (60 - millisUntilFinished / 1000);
                if (time < 10) {
                    tv_recording_time.setText("00:0" + time);
                } else {
                    tv_recording_time.setText("00:" + time);
                }
            }

            @Override
            public void onFinish() {
                // Goes through the overridden setVisibility, so stop() runs and each recording is
                // capped at one minute.
                setVisibility(View.GONE);
            }
        }.start();
    }

    private void destoryTime() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /***** 阿里云 回调接口 实现方法    ******/
    // 错误回调
    @Override
    public void onTaskFailed(String error, int code) {
        // Ends the read loop so the microphone is freed before the error message is handled.
        if (recordTask != null) {
            recordTask.stop();
        }

        handler.sendEmptyMessage(HANDLE_ERROR);
    }

    // 成功回调
    @Override
    public void onRecognizedCompleted(String result, int code) {
        // Drops the 1500 ms fallback so the finish runs once, with the final text.
        handler.removeMessages(HANDLE_FINISH);

        Message msg = new Message();
        msg.what = HANDLE_FINISH;
        msg.obj = result;
        handler.sendMessage(msg);

        // The task is still running at this point, so handler defers the finish with finishPending
        // until onPostExecute sends it again.
        if (recordTask != null) {
            recordTask.stop();
        }
    }

    @Override
    public void onChannelClosed(String response, int code) {
    }

    @Override
    public void onRecognizedStarted(String result, int code) {
    }

    // 录音中回调
    @Override
    public void onRecognizedResultChanged(String result, int code) {
        // Intermediate results only refresh the shown text; they never end the session.
        Message msg = new Message();
        msg.what = HANDLE_DOING;
        msg.obj = result;
        handler.sendMessage(msg);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // This local variable hides the field. If msg.obj is null, is not JSON or lacks
            // payload.result, the exception is swallowed and content stays null, so the shown text
            // is left unchanged.
            String content = null;
            try {
                String strObj = (String) msg.obj;
                if (!strObj.equals("")) {
                    JSONObject obj = JSONObject.parseObject(strObj);
                    if (obj.containsKey("payload")) {
                        content = obj.getJSONObject("payload").getString("result");
                    }
                }
            } catch (Exception e) {
            }

            // Only non-blank text overwrites the field, so an empty final result keeps the last
            // intermediate text.
            if (StringUtils.isNotBlank(content)) {
                RecordingView.this.content = content;
                tv_recording_content.setText(RecordingView.this.content);
            }

            if (msg.what == HANDLE_FINISH) {
                // Removes any other queued finish, such as the 1500 ms fallback, so it cannot run
                // a second time.
                removeMessages(HANDLE_FINISH);
                // Waits for the record task to finish writing the wav file.
                if (isRecording && recordTask != null && recordTask.getStatus() != AsyncTask.Status.FINISHED) {
                    // onPostExecute sends HANDLE_FINISH again when it sees this flag.
                    finishPending = true;
                    return;
                }
                finishPending = false;
                // The isRecording check lets the finish run once per session; the callback fires
                // only if some text was recognized.
                if (isRecording) {
                    isRecording = false;
                    destoryTime();
                    if (callback != null && StringUtils.isNotBlank(RecordingView.this.content)) {
                        callback.onFinishBack(wavFile, RecordingView.this.content);
                    }
                    // Hides the view through super after 500 ms, which skips the overridden
                    // setVisibility and so does not call stop() again.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            RecordingView.super.setVisibility(View.GONE);
                        }
                    }, 500);
                }
            }
        }
    };

    /**
     * 录音线程
     */
    static class RecordTask extends AsyncTask<Void, Integer, Void> {

        /**
         * A weak reference, so the background task does not keep the view alive.
         */
        WeakReference<RecordingView> viewReference;

        public RecordTask(RecordingView activityReference) {
            viewReference = new WeakReference<RecordingView>(activityReference);
        }

        /**
         * Loop flag; stop() clears it, and the loop exits after the read in progress.
         */
        private boolean sending;

        // 录音相关参数 （按实际需求更改）
        static final int SAMPLE_RATE = 16000;   // 录音采样率
        /**
         * 640 bytes of 16-bit mono audio is 320 samples, which at 16000 Hz is 20 ms of sound per
         * frame.
         */
        static final int SAMPLES_PER_FRAME = 640;    // 每次发送的数据量

        public void stop() {
            sending = false;
        }

        @Override
        protected Void doInBackground(Void... params) {
            final RecordingView activity = viewReference.get();
            LogUtil.d("recording", "Init audio recorder");
            int minBuffer = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.DEFAULT,
                    SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, 2 * minBuffer);
            // Returns without writing any file; onPostExecute still runs afterwards.
            if (audioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
                LogUtil.d("recording", "Failed to initialize AudioRecord!");
                audioRecord.release();
                return null;
            }
            audioRecord.startRecording();

            FileOutputStream pcmFos = null;
            try {
                // 将采样文件保存为pcm文件
                pcmFos =  new FileOutputStream(pcmFile.getAbsoluteFile());

                ByteBuffer buffer = ByteBuffer.allocateDirect(SAMPLES_PER_FRAME);
                sending = true;
                while (sending) {
                    buffer.clear();
                    // Each pass reads up to 640 bytes and copies the whole capacity into bb; the
                    // frame is sent and saved only if something was read and sending is still on.
                    int len = audioRecord.read(buffer, buffer.capacity());
                    byte[] bb = new byte[buffer.capacity()];
                    buffer.get(bb, 0, bb.length);
                    if (len > 0 && sending) {
                        int ret = activity.speechRecognizer.sendAudio(bb, bb.length);
                        // A negative return from sendAudio stops the recognizer and leaves the
                        // loop; the file is still closed and converted afterwards.
                        if (ret < 0) {
                            LogUtil.d("recording", "Failed to send audio!");
                            // Something happened
                            activity.speechRecognizer.stop();
                            break;
                        }

                        pcmFos.write(bb);

                        LogUtil.d("recording", "Send audio data length: " + bb.length);
                    }
                    // Continue reading
                    buffer.position(len);
                    buffer.flip();
                }

                // The PCM file is closed before pcmToWave so the converter reads all the data; the
                // finally block closes it again.
                pcmFos.close();

                activity.speechRecognizer.stop();
                audioRecord.stop();

                // 将录音文件保存为wav文件
                FileUtil.pcmToWave(pcmFile.getAbsolutePath(), wavFile.getAbsolutePath(), SAMPLE_RATE, minBuffer);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Releases AudioRecord on every path that got past initialization.
                sending = false;
                if (pcmFos != null) {
                    try {
                        pcmFos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                audioRecord.release();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            RecordingView view = viewReference.get();
            // Only a finish that handler put off is resent; otherwise the task ends quietly.
            if (view != null && view.finishPending) {
                view.handler.sendEmptyMessage(HANDLE_FINISH);
            }
        }
    }

    /**
     * 初始语音
     *
     * @param token 语音权限
     */
    public void startRecognizer(String token) {
        // Each start makes a new recognizer that reports back to this view, and starts it before
        // RecordTask, so sendAudio has an open request.
        speechRecognizer = client.createRecognizerRequest(this);
        speechRecognizer.setToken(token);
        speechRecognizer.setAppkey("YOUR_ALIYUN_APPKEY");
        speechRecognizer.enableInverseTextNormalization(true);
        speechRecognizer.enablePunctuationPrediction(true);
        speechRecognizer.enableIntermediateResult(true);

        speechRecognizer.start();

        recordTask = new RecordTask(this);
        recordTask.execute();
    }

    /**
     * 停止语音
     */
    public void stopRecognizer() {
        // Stops both sides; the read loop ends on its next pass.
        if (speechRecognizer != null) {
            speechRecognizer.stop();
        }

        if (recordTask != null) {
            recordTask.stop();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Frees the task, recognizer and client before the view leaves the window.
        release();
        super.onDetachedFromWindow();
    }

    public interface RecordingCallback {
        /**
         * Receives the WAV file and the final recognized text.
         */
        void onFinishBack(File file, String str);
    }

    public void setCallback(RecordingCallback callback) {
        this.callback = callback;
    }
}
