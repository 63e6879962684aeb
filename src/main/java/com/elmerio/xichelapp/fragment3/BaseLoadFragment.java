/*
 * Drives a load overlay inside the subclass's layout through three states: loading shows the
 * spinner, loadFail shows up to two message lines and a button, and loadSuccess hides the whole
 * overlay. The views come from the injection done in BaseFragment.onCreateView, so these methods
 * only work after the view exists and the layout contains every injected id. Each visibility
 * change is also passed to VdsAgent so the analytics SDK sees it.
 */
package com.elmerio.xichelapp.fragment3;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.utils.StringUtils;

import org.xutils.view.annotation.ViewInject;

import pl.droidsonroids.gif.GifImageView;

public class BaseLoadFragment extends BaseFragment {

    /**
     * All these fields are null until injection runs, and calling any method below before then
     * throws NullPointerException.
     */
    @ViewInject(R.id.load_loading)
    private GifImageView load_loading;
    @ViewInject(R.id.rl_load)
    private RelativeLayout rl_load;
    @ViewInject(R.id.tv_load_fail_text1)
    private TextView tv_load_fail_text1;
    @ViewInject(R.id.tv_load_fail_text2)
    private TextView tv_load_fail_text2;
    @ViewInject(R.id.rl_fail)
    private LinearLayout rl_fail;
    @ViewInject(R.id.tv_load_fail_button)
    private TextView tv_load_fail_button;



    public void loading() {
        rl_load.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(rl_load, View.VISIBLE);
        load_loading.setVisibility(View.VISIBLE);
        rl_fail.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(rl_fail, View.GONE);
        // Consume clicks so views under the loading layer do not receive them
        rl_load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
            }
        });
    }

    /**
     * s1 and s2 are the two message lines and s3 is the button label, and a blank string hides its
     * view instead of showing empty text.
     */
    public void loadFail(String s1,String s2,String s3,View.OnClickListener onClickListener) {
        rl_load.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(rl_load, View.VISIBLE);
        load_loading.setVisibility(View.GONE);
        rl_fail.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(rl_fail, View.VISIBLE);
        // For example, loadFail("Network error", null, "Retry", l) shows the first line and the
        // button and hides the second line.
        if(StringUtils.isBlank(s1)){
            tv_load_fail_text1.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tv_load_fail_text1, View.GONE);
        }else{
            tv_load_fail_text1.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tv_load_fail_text1, View.VISIBLE);
            tv_load_fail_text1.setText(s1);
        }
        if(StringUtils.isBlank(s2)){
            tv_load_fail_text2.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tv_load_fail_text2, View.GONE);
        }else{
            tv_load_fail_text2.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tv_load_fail_text2, View.VISIBLE);
            tv_load_fail_text2.setText(s2);
        }
        if(StringUtils.isBlank(s3)){
            tv_load_fail_button.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tv_load_fail_button, View.GONE);
        }else{
            tv_load_fail_button.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tv_load_fail_button, View.VISIBLE);
            tv_load_fail_button.setText(s3);
        }
        // A null listener leaves whatever listener the button already had, so an earlier retry
        // action stays active.
        if(onClickListener!=null){
            tv_load_fail_button.setOnClickListener(onClickListener);
        }
    }

    public void loadSuccess() {
        // Only the outer overlay is hidden and the inner spinner and failure views keep their last
        // state, which loading() or loadFail() reset on the next call.
        rl_load.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(rl_load, View.GONE);
    }
}
