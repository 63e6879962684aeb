/*
 * Shows the outcome of a bank card binding, choosing the icon, two messages and which button
 * appears from the int extra type. Type 5 shows the pending state with a cancel button. Types 6, 7
 * and any other value, including a missing extra that defaults to 0, show a failure icon and a
 * rebind button. Cancelling asks for confirmation, then sends a status change request and closes
 * the screen on success.
 */
package com.elmerio.xichelapp.activity3;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.callback.ConfirmCallBack;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.TouchImageButton;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_bind_bank_card_ver)
public class BindBankCardVerifyActivity extends BaseActivity {
    @ViewInject(R.id.img_ver)
    private ImageView img_ver;
    @ViewInject(R.id.notify)
    private TextView notify;
    @ViewInject(R.id.notify_other)
    private TextView notify_other;
    @ViewInject(R.id.bind_card_replay)
    private TouchImageButton bind_card_replay;
    @ViewInject(R.id.bind_card_cancel)
    private TouchImageButton bind_card_cancel;

    /**
     * Read from the launching intent in initView; only that method uses it.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        initTitle("银行卡");
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra yields 0, which falls to the final else branch.
            type = intent.getIntExtra("type", 0);
            if (type == 5) {
                img_ver.setImageResource(R.mipmap.icon_bind_card_ver);
                notify.setText(getResources().getString(R.string.bind_bankCard_ver_notify));
                notify_other.setText(getResources().getString(R.string.bind_bankCard_ver_other_notify));
                // In every branch exactly one of the two buttons is visible, so each state offers
                // either rebinding or cancelling.
                bind_card_replay.setVisibility(View.GONE);
                bind_card_cancel.setVisibility(View.VISIBLE);
            } else if (type == 6) {
                img_ver.setImageResource(R.mipmap.icon_bind_card_ver_fail);
                notify.setText(getResources().getString(R.string.bind_bankCard_ver_notify_fail));
                notify_other.setText(getResources().getString(R.string.bind_bankCard_ver_other_fail));
                bind_card_replay.setVisibility(View.VISIBLE);
                bind_card_cancel.setVisibility(View.GONE);
            } else if (type == 7) {
                img_ver.setImageResource(R.mipmap.icon_bind_card_ver_fail);
                notify.setText(getResources().getString(R.string.bind_bankCard_ver_notify_cancel));
                notify_other.setText(getResources().getString(R.string.bind_bankCard_ver_other_cancel));
                bind_card_replay.setVisibility(View.VISIBLE);
                bind_card_cancel.setVisibility(View.GONE);
            } else {
                img_ver.setImageResource(R.mipmap.icon_bind_card_ver_fail);
                notify.setText(getResources().getString(R.string.bind_bankCard_ver_notify_unbind));
                notify_other.setText(getResources().getString(R.string.bind_bankCard_ver_other_unbind));
                bind_card_replay.setVisibility(View.VISIBLE);
                bind_card_cancel.setVisibility(View.GONE);
            }
        }
    }

    @Event(R.id.bind_card_replay)
    private void replayBind(View view) {
        // Starts a new binding form with no extras and closes this screen, so going back does not
        // return here.
        openActivityFinish(BindBankCardActivity.class, null);
    }

    @Event(R.id.bind_card_cancel)
    private void cancel(View view) {
        // Nothing is sent yet; the request is made only when the user confirms in the dialog.
        getDialog("撤销", "是否撤销银行卡绑定？");
    }

    private void getDialog(String title, String content) {
        DialogView.hintDialog(this, title, content, "确定", "取消", new ConfirmCallBack() {
            @Override
            public void onOKClick() {
                // Calls the no-argument cancel, not the click handler of the same name.
                cancel();
            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    private void cancel() {
        HashMap<String, String> map = new HashMap<>();
        // The status value is sent as the string "100" in the parameters of a GET request.
        map.put("status", "100");
        HttpUtils.get(this, "/api/shops/edit_bank_account_status", map, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result) {
                // Closing only on success keeps the screen open for another attempt after a
                // failure, which shows a retry toast instead.
                finish();
            }

            @Override
            public void onFailure(int errCode, String msg) {
                ToastUtil.showShort(BindBankCardVerifyActivity.this, "撤销失败，请重试");
            }
        }, "请稍后");
    }
}
