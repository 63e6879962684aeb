/*
 * Streams microphone audio to a speech recognizer while a button is held down and shows the
 * recognition results in two text fields. Pressing the button fetches a token, then start()
 * configures a new recognizer and launches RecordTask. That task reads 16 kHz mono PCM frames in
 * the background, sends each to the recognizer and writes it to a PCM file, which becomes a WAV
 * file after recording stops. Releasing the button clears the task's sending flag and stops the
 * recognizer. Recognizer callbacks parse the JSON result and update the fields on the UI thread.
 * playWav() writes a list of byte chunks to a file and plays it.
 */
package com.elmerio.xichelapp.activity;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.idst.util.NlsClient;
import com.alibaba.idst.util.SpeechRecognizer;
import com.alibaba.idst.util.SpeechRecognizerCallback;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_main)
public class MainActivity extends com.elmerio.xichelapp.activity3.BaseActivity implements SpeechRecognizerCallback {
    private NlsClient client;
    private SpeechRecognizer speechRecognizer;
    private static final String TAG = "AliSpeechDemo";
    /**
     * Static, so these fields belong to the class rather than to one activity instance; the text
     * fields hold whichever views the most recent onCreate found.
     */
    private static EditText mFullEdit, mResultEdit;
    private static ArrayList<byte[]> results = new ArrayList<>();
    private RecordTask recordTask;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("测试");
        Button start_button = (Button) findViewById(R.id.button);
        mFullEdit = (EditText) findViewById(R.id.editText2);
        mResultEdit = (EditText) findViewById(R.id.editText);
        // Press-and-hold control: ACTION_DOWN starts a session, and release or cancel stops it.
        start_button.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startRecognizer(v);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        stopRecognizer(v);
                        break;
                }
                // Returning false leaves the event unconsumed, so the button's own touch handling
                // still runs.
                return false;
            }
        });

        // One client per activity; it makes each recognizer request and is released in onDestroy.
        client = new NlsClient();

    }
    /**
     * Stops any running recognizer before releasing the client that created it.
     */
    public void onDestroy() {
        if (speechRecognizer != null) {
            speechRecognizer.stop();
        }
        client.release();
        super.onDestroy();
    }

    /**
     * Recognition begins only after the token arrives asynchronously. On failure nothing starts,
     * and a later release still calls stopRecognizer, which null-checks both fields.
     */
    public void startRecognizer(View v) {
        DPUtils.getAliYunToken(this, new DataCallBack() {
            @Override
            public void onSuccess(Object obj) {
                String token = (String) obj;
                start(token);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {

            }
        });
    }

    /**
     * Each press builds a fresh recognizer and a fresh RecordTask and overwrites the previous
     * references held in the fields.
     */
    private void start(String token){
        mFullEdit.setText("");
        mResultEdit.setText("");
        speechRecognizer = client.createRecognizerRequest(this);
        speechRecognizer.setToken(token);
        speechRecognizer.setAppkey("YOUR_APP_KEY");
        speechRecognizer.enableInverseTextNormalization(true);//启用字符级逆文本正则化
        speechRecognizer.enablePunctuationPrediction(true);//启用标点符号预测
        speechRecognizer.enableIntermediateResult(true);//返回中间识别结果
        speechRecognizer.enableVoiceDetection(true);
        speechRecognizer.setMaxStartSilence(60000);//设置允许的最大开始静音
        speechRecognizer.setMaxEndSilence(60000);//设置允许的最大结束静音
        // The recognizer is started before the record task is created, so frames are sent only
        // after start() has been called.
        speechRecognizer.start();
        recordTask = new RecordTask(this);
        // Start record task as an AsyncTask
        recordTask.execute();
    }

    /**
     * The flag only ends the task's loop; the task itself also stops the recognizer and converts
     * the PCM file once the loop exits.
     */
    public void stopRecognizer(View v) {
        if (recordTask != null) {
            recordTask.stop();
        }
        if (speechRecognizer != null) {
            speechRecognizer.stop();
        }
    }

    @Override
    public void onTaskFailed(final String fullResult, final int code) {
        Log.d(TAG, "OnTaskFailed: " + fullResult + ": " + String.valueOf(code));
        recordTask.stop();
        speechRecognizer.stop();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String result = null;
                // An empty result skips parsing, so the result field is set to null. Otherwise
                // payload.result is read only when a payload key exists.
                if (!fullResult.equals("")) {
                    JSONObject fullResultJsonObject = JSONObject.parseObject(fullResult);
                    if(fullResultJsonObject.containsKey("payload")){
                        result = fullResultJsonObject.getJSONObject("payload").getString("result");
                    }
                }
                mFullEdit.setText(fullResult);
                mResultEdit.setText(result);
            }
        });
    }

    @Override
    public void onRecognizedStarted(final String taskId, final int code) {
        Log.d(TAG, "OnRecognizedStarted " + taskId + ": " + String.valueOf(code));
    }

    @Override
    public void onRecognizedCompleted(final String fullResult, final int code) {
        Log.d(TAG, "OnRecognizedCompleted " + fullResult + ": " + String.valueOf(code));
        recordTask.stop();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String result = null;
                if (!fullResult.equals("")) {
                    JSONObject fullResultJsonObject = JSONObject.parseObject(fullResult);
                    if(fullResultJsonObject.containsKey("payload")){
                        result = fullResultJsonObject.getJSONObject("payload").getString("result");
                    }
                }
                mFullEdit.setText(fullResult);
                mResultEdit.setText(result);
            }
        });
    }

    @Override
    public void onRecognizedResultChanged(final String fullResult, final int code) {
        Log.d(TAG, "OnRecognizedResultChanged " + fullResult + ": " + String.valueOf(code));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String result = null;
                if (!fullResult.equals("")) {
                    JSONObject fullResultJsonObject = JSONObject.parseObject(fullResult);
                    if(fullResultJsonObject.containsKey("payload")){
                        result = fullResultJsonObject.getJSONObject("payload").getString("result");
                    }
                }
                mFullEdit.setText(fullResult);
                mResultEdit.setText(result);
            }
        });
    }

    @Override
    public void onChannelClosed(final String fullResult, final int code) {
        Log.d(TAG, "OnChannelClosed " + fullResult + ": " + String.valueOf(code));
    }

    /**
     * Writes the chunks to temp.wav under the camera path and plays that file. Any I/O failure is
     * logged and playback is skipped.
     */
    public void playWav(ArrayList<byte[]>  results){
        // Reverses the caller's list in place, so the chunks are written last-first and the caller
        // sees the new order.
        Collections.reverse(results);
        String recordPath = FileUtil.getCameraPath() ;
        try {
            File dir = new File(recordPath);
            if (!dir.exists()) dir.mkdirs();
            final File recordFile = new File(dir, "temp.wav");
            if(!recordFile.exists())
                recordFile.createNewFile();

            FileOutputStream stream     = new FileOutputStream(recordFile);

            // The chunks are written back to back with nothing added between or before them.
            for (int i=0;i<results.size();i++){
                stream.write(results.get(i));
            }
            stream.flush();
            stream.close();



            MediaPlayer player = new MediaPlayer();
            // The player releases itself when playback ends, since no reference to it is kept.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            // The stream can be closed right after setDataSource returns, because the player keeps
            // its own handle to the file descriptor.
            FileInputStream fis = new FileInputStream(recordFile);
            try {
                player.setDataSource(fis.getFD());
            } finally {
                fis.close();
            }
            player.prepare();
            player.start();


        } catch (FileNotFoundException e) {
            e.printStackTrace();

        }catch (IOException e) {
            e.printStackTrace();
            Log.d("dong",e.toString());

        }
    }

    /**
     * Records on a background thread. Being static and holding the activity only through a
     * WeakReference, it keeps no strong link to an activity.
     */
    static class RecordTask extends AsyncTask<Void, Integer, Void> {
        static final int SAMPLE_RATE = 16000;
        /**
         * Counted in bytes, not samples: 640 bytes of 16-bit mono audio is 320 samples, which is
         * 20 ms at 16000 Hz.
         */
        static final int SAMPLES_PER_FRAME = 640;
        WeakReference<MainActivity> activityWeakReference;
        /**
         * Volatile, because stop() writes it on the UI thread while doInBackground reads it in its
         * loop.
         */
        private volatile boolean sending;
        public RecordTask(MainActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
            sending = true;
        }

        public void stop() {
            sending = false;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Takes a strong local reference for the whole run, so the activity stays reachable
            // until the loop ends.
            MainActivity activity = activityWeakReference.get();
            Log.d(TAG, "Init audio recorder");

            int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);

            // The recorder's internal buffer is twice the platform minimum, which leaves room so
            // one 640-byte read falls behind less easily.
            AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize * 2);

            // An uninitialized recorder is released before the exception leaves doInBackground.
            if (record.getState() == AudioRecord.STATE_UNINITIALIZED) {
                record.release();
                throw new IllegalStateException("Failed to initialize AudioRecord!");
            }

            record.startRecording();
            FileOutputStream wavFos = null;
            try {
                // Raw frames go to the .pcm file during recording, and the .wav file is produced
                // from it after the loop.
                File f1 = new File(FileUtil.getCameraPath() + "/fuzatest.pcm");
                File f2 = new File(FileUtil.getCameraPath() + "/fuzatest.wav");

                wavFos = new FileOutputStream(f1.getAbsoluteFile());
                ByteBuffer buffer = ByteBuffer.allocateDirect(SAMPLES_PER_FRAME);
                while (sending) {
                    buffer.clear();
                    // Reads up to one frame of 640 bytes into the direct buffer. The full 640
                    // bytes are then copied out whatever count came back.
                    int stride = record.read(buffer, SAMPLES_PER_FRAME);
                    byte[] mybuf = new byte[SAMPLES_PER_FRAME];
                    buffer.get(mybuf, 0, SAMPLES_PER_FRAME);
                    // A frame is sent only when the read returned data and no stop was requested
                    // in the meantime.
                    if(stride>0&&sending) {
                        // A negative return from sendAudio ends the session: the recognizer is
                        // stopped and the loop exits without writing that frame.
                        if (activity.speechRecognizer.sendAudio(mybuf, SAMPLES_PER_FRAME) < 0) {
                            Log.i(TAG, "Failed to send audio!");
                            activity.speechRecognizer.stop();
                            break;
                        }
                        wavFos.write(mybuf);
                        Log.d(TAG, "Send audio data length: " + SAMPLES_PER_FRAME);
                    }
                    // Sets the limit to the bytes actually read. The next pass clears the buffer
                    // again before reading.
                    buffer.position(stride);
                    buffer.flip();
                }

                // Shutdown order: close the PCM file, stop the recognizer, stop recording, then
                // convert the finished PCM file to WAV.
                wavFos.close();
                activity.speechRecognizer.stop();
                record.stop();
                FileUtil.pcmToWave(f1.getAbsolutePath(), f2.getAbsolutePath(), SAMPLE_RATE, bufferSize);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closes the PCM file a second time on the normal path and releases the recorder
                // on every path, including when an exception is thrown.
                if (wavFos != null) {
                    try {
                        wavFos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                record.release();
            }
            return null;
        }

    }



}
