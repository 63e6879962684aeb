/*
 * Swaps a content view for a network-error, error, empty or loading layout, and later puts the
 * original back. Each show method inflates its layout through the helper on every call, fills in
 * the text and the click listener, and then passes the result to showLayout. restore hands control
 * back to the helper's restoreView. The helper is the only state, and it is fixed once the
 * controller is constructed.
 */
package com.elmerio.xichelapp.view.helper;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmerio.xichelapp.R;

public class VaryViewHelperController {
    private IVaryViewHelper helper;


    /**
     * Wraps the given view in a VaryViewHelper, so callers need only the content view to control.
     */
    public VaryViewHelperController(View view) {
        this(new VaryViewHelper(view));
    }

    public VaryViewHelperController(IVaryViewHelper helper) {
        this.helper = helper;
    }

    /**
     * Uses the same layout as showError but leaves the description text as the layout defines it.
     * A null listener leaves the reload area without a handler.
     */
    public void showNetworkError(View.OnClickListener onClickListener) {
        View layout = helper.inflate(R.layout.err_load_layout);
        if (onClickListener != null) {
            layout.findViewById(R.id.rl_reload).setOnClickListener(onClickListener);
        }
        helper.showLayout(layout);
    }

    public void showError(String errorDesc, View.OnClickListener onClickListener) {
        View layout = helper.inflate(R.layout.err_load_layout);
        TextView tv_error_desc =  (TextView)layout.findViewById(R.id.tv_error_desc);
        // TextUtils.isEmpty is true for both null and "", so either one falls back to the retry
        // string resource.
        if(!TextUtils.isEmpty(errorDesc)){
            tv_error_desc.setText(errorDesc);
        }else{
            tv_error_desc.setText(helper.getContext().getResources().getString(R.string.str_err_loading_fail_retry));
        }
        if (onClickListener != null) {
            layout.findViewById(R.id.rl_reload).setOnClickListener(onClickListener);
        }
        helper.showLayout(layout);
    }

    public void showEmpty(String message, View.OnClickListener onClickListener) {
        View layout = helper.inflate(R.layout.include_nodata);
        TextView tv_empty_desc =  (TextView)layout.findViewById(R.id.tv_empty_desc);
        if(!TextUtils.isEmpty(message)){
            tv_empty_desc.setText(message);
        }else{
            tv_empty_desc.setText(helper.getContext().getResources().getString(R.string.str_empty_data_desc));
        }
        ImageView iv_nodata = (ImageView)layout.findViewById(R.id.iv_nodata);
        iv_nodata.setImageResource(R.drawable.pic_datanotfound);
        if (onClickListener != null) {
            // Unlike the error layouts, the listener is set on the whole empty layout, so a tap
            // anywhere on it fires the listener.
            layout.setOnClickListener(onClickListener);
        }
        helper.showLayout(layout);

    }

    /**
     *  显示加载中view
     * @param message
     */
    public void showLoading(String message) {
        View layout = helper.inflate(R.layout.include_only_loading_layout);
        // Without a message, the loading text stays as the layout defines it.
        if (!TextUtils.isEmpty(message)) {
            TextView tv = (TextView)layout.findViewById(R.id.tv_loading_desc);
            tv.setText(message);
        }
        helper.showLayout(layout);
    }

    /**
     *  恢复原始view
     */
    public void restore() {
        helper.restoreView();
    }
}
