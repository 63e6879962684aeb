/*
 * Shows one marketing log entry for editing: its date, its text and an optional voice note. Save
 * stays disabled until the text or the voice note differs from the stored entry. A finished
 * recording appends its transcribed text and starts uploading the audio at once. Saving either
 * waits for a pending upload or posts the edit directly. Deleting asks for confirmation first. A
 * successful save or delete sets the refresh flag on MarketVisitActivity and closes the screen.
 * Pressing back with unsaved changes asks whether to save.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.callback.ConfirmCallBack;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.entity.Created;
import com.elmerio.xichelapp.entity.Image;
import com.elmerio.xichelapp.entity.ShopMarketingLog;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.LogUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.InputMethodRelativeLayout;
import com.elmerio.xichelapp.view.RecordingView;
import com.elmerio.xichelapp.view.VoicePlayView;

import java.io.File;
import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(value = R.layout.activity_marketing_auto_log_detail)
public class MarketingAutoLogDetailActivity extends BaseActivity implements InputMethodRelativeLayout.OnSizeChangedListenner, RecordingView.RecordingCallback {

    /**
     * Intent extra key. It must carry a ShopMarketingLog, otherwise the screen shows an error
     * toast and finishes immediately.
     */
    public static final String PARAM_MARKETING_LOG = "marketing_log";

    @ViewInject(R.id.tv_title)
    TextView tv_title;

    @ViewInject(value = R.id.tv_log_date)
    TextView tv_log_date;

    @ViewInject(value = R.id.et_log_content)
    EditText et_log_content;
    @ViewInject(value = R.id.layout_bac)
    private InputMethodRelativeLayout layout_bac;
    @ViewInject(value = R.id.rv_recording)
    private RecordingView rv_recording;
    @ViewInject(value = R.id.tv_recording_button)
    private TextView tv_recording_button;
    @ViewInject(value = R.id.vpv_recoding)
    private VoicePlayView vpv_recoding;

    @ViewInject(R.id.v_save_event)
    View v_save_event;

    private ShopMarketingLog mEditLog;

    private Context mContext;

    /**
     * Becomes true once the voice note is deleted or re-recorded, and is never reset. While it is
     * true, unchanged text still counts as an edit for both the save button and the back check.
     */
    private boolean mRadioIsDiffrient;
    /**
     * imageRedio holds the voice note's server URL, either the stored one or an upload result.
     * imageLocal holds a fresh local recording. imageLocal set while imageRedio is null means an
     * upload has not finished.
     */
    private Image imageRedio, imageLocal;
    private Dialog mTipDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        tv_title.setText("记录详情");

        mEditLog = (ShopMarketingLog) getIntent().getSerializableExtra(PARAM_MARKETING_LOG);
        if (mEditLog == null){
            ToastUtil.showShort(mContext,"参数错误");
            finish();
            return;
        }

        layout_bac.setOnSizeChangedListenner(this);
        rv_recording.setCallback(this);
        // The text watcher is added in initData only after the stored content is set, so filling
        // the field does not enable save.
        v_save_event.setEnabled(false);
        initData();
    }

    private void initData() {
        String content = mEditLog.getContent();
        Created created = mEditLog.getMarketing_date();
        long timeSec = created != null ? created.getSec() : 0;
        // A missing date or 0 seconds is shown as "--".
        String strTime = timeSec > 0 ? DateUtil.interceptDateStrPhp(timeSec, "yyyy-MM-dd HH:mm"):"--";
        vpv_recoding.setCallBack(new VoicePlayView.VoicePlayCallBack() {
            @Override
            public void onVoiceDelete() {
                v_save_event.setEnabled(true);
                v_save_event.setBackgroundResource(R.mipmap.icon_save_available);
                // Deleting the voice note clears both images, so the next save sends an empty
                // voice_url.
                mRadioIsDiffrient = true;
                imageRedio = null;
                imageLocal = null;
                vpv_recoding.setVisibility(View.GONE);
                tv_recording_button.setText("添加语音");
            }
        });
        tv_log_date.setText(strTime);
        et_log_content.setText(content);
        if (StringUtils.isNotBlank(mEditLog.getVoice_url())){
            // The stored URL is wrapped in imageRedio so that saving without touching the voice
            // resends it unchanged.
            imageRedio=new Image();
            imageRedio.setUrl(mEditLog.getVoice_url());
            vpv_recoding.setVisibility(View.VISIBLE);
            tv_recording_button.setText("重新添加语音");
            vpv_recoding.setUrl(mEditLog.getVoice_url());
        }
        et_log_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Blank text, or text identical to the stored content (compared untrimmed) while
                // the voice note is unchanged, disables save.
                if (editable == null || !StringUtils.isNotBlank(editable.toString())){
                    v_save_event.setBackgroundResource(R.mipmap.icon_gray_save);
                    v_save_event.setEnabled(false);
                }else {
                    if (editable.toString().equals(mEditLog.getContent()) && !mRadioIsDiffrient){
                        v_save_event.setEnabled(false);
                        v_save_event.setBackgroundResource(R.mipmap.icon_gray_save);
                    }else {
                        v_save_event.setEnabled(true);
                        v_save_event.setBackgroundResource(R.mipmap.icon_save_available);
                    }
                }
            }
        });
    }

    @Event(value = {R.id.v_delete_event,R.id.v_save_event})
    private void events(View view){
        switch (view.getId()){
            case R.id.v_delete_event:
                showConfirmDialog();
                break;
            case R.id.v_save_event:
                saveLog();
                break;
        }
    }

    private void showConfirmDialog(){
        DialogView.confirmDialog(mContext, "提示", "删除记录后不可恢复，确定要删除吗？", new ConfirmCallBack() {
            @Override
            public void onOKClick() {
                deleteLog();
            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    /**
     * Sets the static refresh flag read by MarketVisitActivity, returns RESULT_CANCELED even after
     * a successful change, and closes the screen.
     */
    private void updatedMsg() {
        MarketVisitActivity.mRefreshData = true;
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Sends the entry id by GET. A failure does nothing, so the screen stays open.
     */
    private void deleteLog(){
        HashMap<String,String> param = new HashMap<>();
        param.put("marketing_log_id",mEditLog.get_id());
        HttpUtils.get(mContext, "/api/shop_marketings/delete_marketing_log", param, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result) {
                ToastUtil.showShort(mContext,"删除成功");
                updatedMsg();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {

            }
        },"记录删除中..");
    }

    /**
     * If the voice view is showing and the recording's upload has not returned yet, the audio is
     * uploaded again and the edit is posted only on success. A failed upload posts nothing. Every
     * other case posts at once.
     */
    private void saveLog(){
        if (vpv_recoding.getVisibility() == View.VISIBLE) {
            if (imageRedio == null && imageLocal != null) {
                DPUtil.uploadAudio(this, imageLocal, "audio", new DPUtil.GetDataProgressCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        imageRedio = (Image) object;
                        LogUtil.d("image:" + imageRedio);
                        saveLogHttp();
                    }

                    @Override
                    public void onProgress(long current, long totalSize) {
                    }

                    @Override
                    public void onFailed(String msg) {
                    }
                });
            } else {
                saveLogHttp();
            }
        } else {
            saveLogHttp();
        }
    }

    private void saveLogHttp(){
        // Content is trimmed before sending.
        String content = et_log_content.getText().toString().trim();

        HashMap<String,String> param = new HashMap<>();
        param.put("marketing_log_id",mEditLog.get_id());

        HashMap<String,Object> body = new HashMap<>();
        body.put("content",content);
        String url = imageRedio!= null ? imageRedio.getUrl() : null;
        // A null or blank URL is sent as an empty string.
        body.put("voice_url", StringUtils.isBlank(url) ? "" : url);

        HttpUtils.post(mContext, "/api/shop_marketings/edit_marketing_log", param, body, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result) {
                ToastUtil.showShort(mContext,"记录保存成功");
                updatedMsg();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {

            }
        },"记录存储中..");
    }

    /**
     * Press-and-hold control: the recording view shows while the finger is down and hides on up or
     * cancel. Returning true keeps the touch stream, so the up and cancel events arrive.
     */
    @Event(value = R.id.tv_recording_button, type = View.OnTouchListener.class)
    private boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: //手指按下
                v.setAlpha(0.5f);
                rv_recording.setVisibility(View.VISIBLE);
                break;
            case MotionEvent.ACTION_UP: //手指放开
            case MotionEvent.ACTION_CANCEL:
                v.setAlpha(1f);
                rv_recording.setVisibility(View.GONE);
                break;
        }
        return true;
    }

    @Override
    public void back(View view){
        onBackPressed();
    }

    @Override
    public void onFinishBack(File file, String content) {

        //保存可用
        v_save_event.setEnabled(true);
        v_save_event.setBackgroundResource(R.mipmap.icon_save_available);
        mRadioIsDiffrient = true;

        if (StringUtils.isNotBlank(content)) {
            // Transcribed text is appended to the trimmed current text and the cursor moves to the
            // end.
            et_log_content.setText(et_log_content.getText().toString().trim() + content);
            et_log_content.setSelection(et_log_content.getText().length());
        }
        vpv_recoding.setVisibility(View.VISIBLE);

        tv_recording_button.setText("重新添加语音");

        vpv_recoding.setUrl(file.getAbsolutePath());

        // Clearing imageRedio marks the upload as pending. If the user saves before onSuccess
        // fills it, saveLog uploads imageLocal again.
        imageRedio = null;
        imageLocal = new Image();
        imageLocal.setUrl(file.getAbsolutePath());
        imageLocal.setType(1);
        DPUtil.uploadAudio(this, imageLocal, "audio", new DPUtil.GetDataProgressCallBack() {
            @Override
            public void onSuccess(Object object) {
                /**
                 * 上传成功后会在callback中返回相应的服务器地址。
                 */
                imageRedio = (Image) object;
                LogUtil.d("image:" + imageRedio);
            }

            @Override
            public void onProgress(long current, long totalSize) {

            }

            @Override
            public void onFailed(String msg) {

            }
        });
    }

    private void showLogDiffDialog(){

        // Any earlier prompt is dismissed first, so repeated back presses do not stack dialogs.
        if (mTipDialog != null){
            mTipDialog.dismiss();
            mTipDialog = null;
        }

        mTipDialog = DialogView.confirmDialog(mContext, "提示", "内容已被编辑，是否保存？", "保存", "取消", new ConfirmCallBack() {
            @Override
            public void onOKClick() {
                saveLog();
            }

            @Override
            public void onCancelClick() {
                finish();
            }
        });
        mTipDialog.show();
    }

    @Override
    public void onBackPressed() {

        String content = et_log_content.getText().toString().trim();
        // The comparison uses trimmed text, unlike the watcher. For example, with stored "abc" and
        // edited "abc ", save is enabled, but back exits without a prompt.
        if (mEditLog.getContent().equals(content) && !mRadioIsDiffrient) {
            super.onBackPressed();
        }else {
            showLogDiffDialog();
        }
    }

    @Override
    public void onSizeChange(boolean paramBoolean, int width, int height) {
        // A true report from the layout hides the recording button, and false shows it again.
        if (paramBoolean) {
            tv_recording_button.setVisibility(View.GONE);
        } else {
            tv_recording_button.setVisibility(View.VISIBLE);
        }
    }
}
