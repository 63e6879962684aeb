/*
 * Adds a full-screen state overlay for screens whose layout includes the loading and failure
 * views. loading shows the animated indicator, loadFail swaps it for up to two lines of text and a
 * button, and loadSuccess hides the overlay. None of the injected views is null-checked, so
 * calling these on a layout without them throws.
 */
package com.elmerio.xichelapp.activity3;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.utils.StringUtils;

import org.xutils.view.annotation.ViewInject;

import pl.droidsonroids.gif.GifImageView;

public class BaseLoadActivity extends BaseActivity{
    @ViewInject(R.id.rl_load) private RelativeLayout rl_load;
    @ViewInject(R.id.load_loading) private GifImageView load_loading;

    @ViewInject(R.id.rl_fail) private LinearLayout rl_fail;
    @ViewInject(R.id.tv_load_fail_text1) private TextView tv_load_fail_text1;
    @ViewInject(R.id.tv_load_fail_text2) private TextView tv_load_fail_text2;
    @ViewInject(R.id.tv_load_fail_button) private TextView tv_load_fail_button;


    public void loading(){
        rl_load.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(rl_load, View.VISIBLE);
        load_loading.setVisibility(View.VISIBLE);
        rl_fail.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(rl_fail, View.GONE);
        // The empty listener makes the overlay take taps, so views beneath it cannot be pressed.
        // It stays attached after loadFail.
        rl_load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 拦截点击，避免传递到下层视图
                VdsAgent.onClick(this, v);
            }
        });
    }

    /**
     * A blank text or button label hides that view. A null listener keeps whatever listener the
     * button already had, so a retry handler set earlier still works.
     */
    public void loadFail(String text1, String text2, String buttonText, View.OnClickListener onClickListener){
        rl_load.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(rl_load, View.VISIBLE);
        load_loading.setVisibility(View.GONE);
        rl_fail.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(rl_fail, View.VISIBLE);
        if (StringUtils.isBlank(text1)){
            tv_load_fail_text1.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tv_load_fail_text1, View.GONE);
        } else {
            tv_load_fail_text1.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tv_load_fail_text1, View.VISIBLE);
            tv_load_fail_text1.setText(text1);
        }
        if (StringUtils.isBlank(text2)){
            tv_load_fail_text2.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tv_load_fail_text2, View.GONE);
        } else {
            tv_load_fail_text2.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tv_load_fail_text2, View.VISIBLE);
            tv_load_fail_text2.setText(text2);
        }
        if (StringUtils.isBlank(buttonText)){
            tv_load_fail_button.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tv_load_fail_button, View.GONE);
        } else {
            tv_load_fail_button.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tv_load_fail_button, View.VISIBLE);
            tv_load_fail_button.setText(buttonText);
        }
        if (onClickListener != null){
            tv_load_fail_button.setOnClickListener(onClickListener);
        }
    }

    public void loadSuccess(){
        // Hides only the outer overlay. The inner loading or failure state is left as it is until
        // the next loading or loadFail call resets it.
        rl_load.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(rl_load, View.GONE);
    }
}
