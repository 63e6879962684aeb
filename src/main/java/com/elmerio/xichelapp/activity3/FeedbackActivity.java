/*
 * Collects user feedback: a category picked from five radio buttons and a description of up to 200
 * characters, posted to "/api/shops/apply_opinion" as "title" and "content". A TextWatcher keeps a
 * counter label showing either the characters left or, in red, how many are over the limit. The
 * submit handler checks that the text is not blank and not too long before posting. On success, a
 * dialog closes the screen when confirmed; on failure, a dialog only informs the user.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.TouchImageButton;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

// 意见反馈
@ContentView(R.layout.activity_feedback)
public class FeedbackActivity extends BaseActivity {

    private Context context;
    @ViewInject(R.id.et_feed_describe)
    private EditText et_feed_describe;
    @ViewInject(R.id.tv_feed_num)
    private TextView tv_feed_num;
    /**
     * Holds the category text of the most recently checked radio button and is sent as the "title"
     * value.
     */
    private String title;
    @ViewInject(R.id.rb_feed_1)
    private RadioButton rb_feed_1;
    @ViewInject(R.id.rb_feed_2)
    private RadioButton rb_feed_2;
    @ViewInject(R.id.rb_feed_3)
    private RadioButton rb_feed_3;
    @ViewInject(R.id.rb_feed_4)
    private RadioButton rb_feed_4;
    @ViewInject(R.id.rb_feed_5)
    private RadioButton rb_feed_5;
    @ViewInject(R.id.rg_feedback)
    private RadioGroup rg_feedback;
    @ViewInject(R.id.btn_feed_submit)
    private TouchImageButton btn_feed_submit;
    private String content;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        initView();
    }

    private void initView() {
        initTitle("意见反馈");
        rg_feedback.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                VdsAgent.onCheckedChanged(this, group, checkedId);
                // Maps each radio button id to the category text sent to the server.
                switch (checkedId) {
                    case R.id.rb_feed_1:
                        title = "意见反馈";
                        break;
                    case R.id.rb_feed_2:
                        title = "功能询问";
                        break;
                    case R.id.rb_feed_3:
                        title = "产品需求";
                        break;
                    case R.id.rb_feed_4:
                        title = "产品BUG";
                        break;
                    case R.id.rb_feed_5:
                        title = "其他问题";
                        break;
                }
            }
        });
        // 初始化输入200字
        tv_feed_num.setText("还剩200字");
        // 实时更新剩余字数
        et_feed_describe.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Shows the value computed during the previous edit; afterTextChanged overwrites
                // it with the current one.
                tv_feed_num.setText("还剩" + Rest_Length + "字");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Under the limit this is the count left; at or over it, it is the excess. For
                // example, 150 chars give 50, 200 give 0 and 230 give 30.
                if (et_feed_describe.getText().length() < MAX_LENGTH) {
                    Rest_Length = MAX_LENGTH - et_feed_describe.getText().length();
                } else {
                    Rest_Length = et_feed_describe.getText().length() - MAX_LENGTH;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // At or below the limit the remaining count is shown; above it the same field
                // holds the excess and is shown in red as "超出 N 个字".
                if (et_feed_describe.getText().length() <= MAX_LENGTH) {
                    tv_feed_num.setText("还剩" + Rest_Length + "字");
                } else {
                    tv_feed_num.setText(Html.fromHtml("<font color=\"red\">超出" + Rest_Length + "个字</font>"));
                }
            }
        });

    }

    @Event(value = R.id.btn_feed_submit)
    private void feedSubmit(View view){
        content = et_feed_describe.getText().toString();
        // The blank check runs first; the length check counts untrimmed characters against the
        // literal 200, which must stay equal to MAX_LENGTH.
        if (StringUtils.isBlank(content)){
            ToastUtil.showShort(context,"请输入详情描述！");
        } else if (content.length() > 200){
            ToastUtil.showShort(context,"详情描述请不要超过200字！");
        } else {
            HashMap<String, Object> map = new HashMap<>();
            map.put("title",title);
            map.put("content",content);
            // "提交中..." is the progress text shown while the post is in flight.
            HttpUtils.post(context, "/api/shops/apply_opinion",null, map, new HttpRequestCallBack() {
                @Override
                public void onSuccess(Object obj) {
                    Dialog dialog = DialogUtil.confirmDialog3(context, "意见反馈", "提交成功！", "确认", new DialogUtil.ConfirmDialog() {
                        @Override
                        public void onOKClick() {
                            // The screen closes only when the success dialog is confirmed.
                            finish();
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
                    dialog.show();
                    VdsAgent.showDialog(dialog);
                }

                @Override
                public void onFailure(int requestCode, String message) {
                    // No callback is passed, so the user stays on the form with the text intact
                    // and can submit again.
                    Dialog dialog = DialogUtil.confirmDialog3(context, "意见反馈", "提交失败，请重试！", "确认", null);
                    dialog.show();
                    VdsAgent.showDialog(dialog);
                }
            },"提交中...");
        }
    }

    /**
     * The limit used by the TextWatcher; the submit check repeats 200 as a literal.
     */
    private int MAX_LENGTH = 200;
    private int Rest_Length = 200;
}
