package com.elmerio.xichelapp.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.WebViewActivity;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Categorie;
import com.elmerio.xichelapp.entity.Coupon;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.entity.Product_item;
import com.elmerio.xichelapp.view.AwsomeTextView;
import com.elmerio.xichelapp.view.ShowTipsView;
import com.elmerio.xichelapp.view.TouchImageButton;
import java.util.ArrayList;
import java.util.HashMap;
import org.json.JSONObject;

/**
 * 弹框控制类
 * 
 */
public class DialogUtil {

    /**
     * 订单提交回调
     */
    public interface OnOrderPayCallBack {
        /*
         *  Orders order, boolean coupon_able, float platform_coupon,Coupon coupon
         *  订单 是否使用优惠券 平台优惠券 优惠券
         */
        public void onSuccess( Orders order, boolean coupon_able, float platform_coupon,Coupon coupon );
    }    /**
     * 提交订单
     * @param context
     * @param order
     * @param categorie 分类，提供合作政策链接
     * @param callBack
     * @return
     */
    public static Dialog orderSubmitDialog(final Context context, final Orders order, final Categorie categorie, final OnOrderPayCallBack callBack) {

        // A one-element array, because the anonymous listeners can change its slot but cannot
        // reassign a captured local.
        final Coupon[] selectCoupon = {null};          //已选优惠券

        // The pay sum is recomputed as trade plus transport each time the dialog is built,
        // overwriting whatever the order held.
        order.setPay_sum(order.getTrade_sum() + order.getTransport_sum());  //实付

        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.dialog_order_submit, null);
        final Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);

        final TextView tv_order_barcord = (TextView)dialog.findViewById(R.id.tv_order_barcord);
        TextView tv_order_orig_sum = (TextView) dialog.findViewById(R.id.tv_order_orig_sum);
        final RelativeLayout layout_coupon = (RelativeLayout) dialog.findViewById(R.id.layout_coupon);
        final TextView tv_coupon_code = (TextView)dialog.findViewById(R.id.tv_coupon_code);
        final TextView tv_coupon_value = (TextView)dialog.findViewById(R.id.tv_coupon_value);
        final AwsomeTextView atv_order_coupon = (AwsomeTextView)dialog.findViewById(R.id.atv_order_coupon);
        final LinearLayout layout_exchange_coupon = (LinearLayout)dialog.findViewById(R.id.layout_exchange_coupon);
        final EditText et_exchange_coupon = (EditText)dialog.findViewById(R.id.et_exchange_coupon);
        TouchImageButton btn_exchange_coupon = (TouchImageButton) dialog.findViewById(R.id.btn_exchange_coupon);
        final TextView tv_trade_sum = (TextView) dialog.findViewById(R.id.tv_trade_sum);
        TextView tv_hite = (TextView) dialog.findViewById(R.id.tv_hite);
        final TextView tv_mimi_hezuo = (TextView) dialog.findViewById(R.id.tv_mimi_hezuo);

        TouchImageButton btnCancle = (TouchImageButton) dialog.findViewById(R.id.btnCancle);
        TouchImageButton btnOk = (TouchImageButton) dialog.findViewById(R.id.btnOk);

        View view_line = (View) dialog.findViewById(R.id.view_line);

        //商户合作政策

        if(categorie == null || StringUtils.isBlank(categorie.getPolicy_url())) {
            // The policy line is hidden when there is no category or its URL is blank. Each
            // visibility change is also reported to VdsAgent.
            tv_mimi_hezuo.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tv_mimi_hezuo, View.GONE);
        }else{
            tv_mimi_hezuo.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tv_mimi_hezuo, View.VISIBLE);
            tv_mimi_hezuo.setText(Html.fromHtml("提交订单即视为您认可<font color=\"#06c15a\">《蓝鲸商户合作政策》</font>"));
        }

        tv_mimi_hezuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Any failure to open the policy page is ignored, so a tap never crashes the
                // dialog.
                try {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("url", categorie.getPolicy_url());
                    intent.putExtra("title", "蓝鲸商户合作政策");
                    context.startActivity(intent);
                    AnimUtil.leftOut(context);
                }catch (Exception ex){

                }
            }
        });

        // 业务类型 2 不显示优惠券栏
        if(order.getService_category() == 2){
            // Category 2 hides both the coupon row and the line above it.
            layout_coupon.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(layout_coupon, View.GONE);
            view_line.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(view_line, View.GONE);
        }

        // The barcode text is followed by the original trade sum. It is rewritten after a
        // category-2 exchange changes that sum.
        tv_order_barcord.setText( order.getBarcode()  + DataUtil.getIntFloat(order.getOrig_trade_sum()));
        tv_order_orig_sum.setText("¥" + DataUtil.getIntFloat(order.getPay_sum()));   //实付
        tv_trade_sum.setText(DataUtil.getIntFloat(order.getPay_sum()));

        //选择优惠券
        layout_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The first tap swaps the row for the exchange-code input and turns off further
                // taps. The shown discount is reset to 0.
                layout_coupon.setClickable(false);
                atv_order_coupon.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(atv_order_coupon, View.GONE);
                layout_exchange_coupon.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(layout_exchange_coupon, View.VISIBLE);
                tv_coupon_value.setText("-¥"+ 0);
            }
        });

        //兑换优惠券
        btn_exchange_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                final String changeCode = et_exchange_coupon.getText().toString().trim();
                // The code is trimmed first, so input of only spaces is treated as empty and no
                // request is sent.
                if(StringUtils.isBlank(changeCode)){
                    ToastUtil.showShort(context, "兑换码不能为空");
                    return;
                }
                final Dialog waitDialog = DialogUtil.getWaitDialog(context, "兑换中");
                waitDialog.show();
                VdsAgent.showDialog(waitDialog);
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("appid", Constants.appid);
                params.put("exchange_code", changeCode);
                // A category with no case here sends the request without exchange_type.
                switch (order.getService_category()){
                    case 1:
                        params.put("exchange_type", "5");
                        break;

                    case 3:
                        params.put("exchange_type", "8");
                        break;

                    case 2:
                        params.put("exchange_type", "10");
                        break;
                }
                HttpUtils.get(context, Constants.API_EXCHANGE_COUPON, params, new HttpRequestCallBack() {
                    @Override
                    public void onSuccess(Object response) {
                        waitDialog.dismiss();
                        try {
                            JSONObject object = new JSONObject(response.toString());
                            // If the "coupon" key is missing, getJSONObject throws, and the catch
                            // shows "兑换失败".
                            Coupon coupon = new Gson().fromJson(object.getJSONObject("coupon").toString(), Coupon.class);
                            if(coupon == null) {
                                ToastUtil.showShort(context, "兑换失败");
                                return;
                            }
                            // Only status 1 or 2 goes on. The empty branch is the pass case.
                            if(coupon.getStatus() == 1 || coupon.getStatus() == 2) {
                            }else{
                                ToastUtil.showShort(context, "优惠券无效或已使用");
                                return;
                            }

                            // Expiry is compared in seconds, so the current millis are divided by
                            // 1000. A coupon with no expiry counts as expired.
                            if(coupon.getExpires() == null || coupon.getExpires().getSec() < System.currentTimeMillis()/1000){
                                ToastUtil.showShort(context, "优惠券已过期");
                                return;
                            }

                            // A limit of -1 passes, as does any positive limit. Zero and every
                            // other negative value are rejected.
                            if(coupon.getLimit() <= 0  && coupon.getLimit() != -1){
                                ToastUtil.showShort(context, "优惠券已使用");
                                return;
                            }

                            // When suitable_case is 1, any shop is accepted. Otherwise the
                            // coupon's shop id must equal the current shop's id, and a coupon with
                            // no shop is rejected.
                            if(coupon.getSuitable_case() != 1 && (coupon.getSuitable_shop() == null ||  !coupon.getSuitable_shop().get_id().equals(Variable.getShop().get_id()))){
                                ToastUtil.showShort(context, "优惠券不支持在该店使用");
                                return;
                            }

                            if(coupon.getIs_online_only() == 1){
                                ToastUtil.showShort(context, "优惠券只能线上使用");
                                return;
                            }

                            //判断类型
                            switch (order.getService_category()){
                                case 1:
                                    if(coupon.getPromotion_type() != 5) {
                                        ToastUtil.showShort(context, "该业务不支持此类型优惠券");
                                        return;
                                    }
                                    break;

                                case 3:
                                    if(coupon.getPromotion_type() != 8) {
                                        ToastUtil.showShort(context, "该业务不支持此类型优惠券");
                                        return;
                                    }
                                    break;

                                case 2:
                                    if(coupon.getPromotion_type() != 10) {
                                        ToastUtil.showShort(context, "该业务不支持此类型优惠券");
                                        return;
                                    }
                                    break;

                            }

                            // 业务类型 2：按商品项拆分优惠券金额
                            if(order.getService_category() == 2){

                                // The value set on the coupon here replaces the one the server
                                // returned. A null item list throws, and the catch below shows
                                // "兑换失败".
                                ArrayList<Product_item> product_items = order.getProduct_items();
                                if(product_items.size() == 1){

                                    if(product_items.get(0).getMetadata_value().contains("全车")) {
                                        // A single item whose metadata contains "全车" gets a coupon
                                        // worth one thirteenth of the pay sum, and the shown
                                        // original sum keeps twelve thirteenths. For example, pay
                                        // sum 130 gives a coupon of 10, and an original sum of 130
                                        // becomes 120.
                                        coupon.setValue(((order.getPay_sum() / 13) ));
                                        order.setOrig_trade_sum(12 * (order.getOrig_trade_sum() / 13));
                                    }else {
                                        // Any other single item takes the whole pay sum as the
                                        // coupon value, so after the subtraction below the pay sum
                                        // is 0 and the shown original sum is 0.
                                        coupon.setValue(( order.getPay_sum()));
                                        order.setOrig_trade_sum(0);
                                    }
                                }else{
                                    // With several items the coupon covers one item's share of the
                                    // pay sum, and the original sum keeps the other n-1 shares.
                                    // For example, 3 items and pay sum 90 give a coupon of 30, and
                                    // an original sum of 90 becomes 60.
                                    coupon.setValue(( order.getPay_sum()/ product_items.size() ));
                                    order.setOrig_trade_sum( ( order.getOrig_trade_sum() / product_items.size() ) * (product_items.size() - 1) );
                                }

                                tv_order_barcord.setText(order.getBarcode() + DataUtil.getIntFloat(order.getOrig_trade_sum()));
                            }

                            tv_coupon_code.setText(changeCode);
                            tv_coupon_value.setText("-¥"+ DataUtil.getIntFloat(coupon.getValue()));
                            // The pay sum is lowered only after every check has passed.
                            // selectCoupon is set in the same step, so until one exchange succeeds
                            // btnOk passes a null coupon.
                            order.setPay_sum(( float ) ( order.getPay_sum() - coupon.getValue()));     //实付
                            tv_trade_sum.setText(DataUtil.getIntFloat(order.getPay_sum()));
                            selectCoupon[0] = coupon;
                            layout_exchange_coupon.setVisibility(View.GONE);
                            VdsAgent.onSetViewVisibility(layout_exchange_coupon, View.GONE);
                        }
                        catch (Exception e) {
                            ToastUtil.showShort(context, "兑换失败");
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        // A failed request only closes the wait dialog. No message is shown, and
                        // the order is unchanged.
                        waitDialog.dismiss();
                    }
                });
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The callback always receives coupon_able true and platform_coupon 0. The dialog
                // stays open, so the caller decides when to dismiss it.
                callBack.onSuccess( order, true, 0, selectCoupon[0]);
            }
        });

        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The dialog is centred at 90% of screen width.
        lp.width = (int) (Utils.getSecreenWidth(context) * 0.9);
        window.setAttributes(lp);
        return dialog;
    }


    /**
     * 功能引导
     * @param context
     * @param type
     * @return
     */
    public static Dialog guideDialog1(Activity context,final int type, View view, final OnObjectCallBack callBack) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = null;
        // Only types 1 to 5 have a layout. For any other type contentView stays null.
        switch (type){
            case 1:
                contentView = inflater.inflate(R.layout.dialog_guide_products,null);
                break;

            case 2:
                contentView = inflater.inflate(R.layout.dialog_guide_user,null);
                break;

            case 3:
                contentView = inflater.inflate(R.layout.dialog_guide_trade_log, null);
                break;

            case 4:
                contentView = inflater.inflate(R.layout.dialog_guide_cash, null);
                break;

            case 5:
                contentView = inflater.inflate(R.layout.dialog_guide_cash2, null);
                break;
        }

        final Dialog dialog = new Dialog(context, R.style.DialogSelf);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);

        // The tips view is given the target view, so the guide refers to that view on screen.
        ShowTipsView layout_bac = (ShowTipsView)contentView.findViewById(R.id.layout_bac);
        layout_bac.setShowView(view);

        Button btn_close = (Button)contentView.findViewById(R.id.btn_close);
        ImageView iv_text = (ImageView)contentView.findViewById(R.id.iv_text);
        ImageView iv_arrow = (ImageView)contentView.findViewById(R.id.iv_arrow);

        switch (type){
            case 1:
                iv_arrow.setPadding(0, 0, Utils.getSecreenWidth(context) / 5, 0);
                break;
            case 2:
                iv_arrow.setPadding(Utils.getSecreenWidth(context) / 5, 0, 0, 0);
                break;
            case 3:
                break;
            case 4:
                layout_bac.setPaddingTop(Utils.dip2px(context, 45f));
                int[] location = new int[2];
                // location[1] is the target's top y in window coordinates, which is meaningful
                // only once the view is laid out.
                view.getLocationInWindow(location);
                // The bottom padding is screen height minus the target's top y, plus 20 px,
                // placing the arrow relative to the target. For example, height 1920 and top 1700
                // give 240.
                iv_arrow.setPadding(Utils.getSecreenWidth(context) / 4, 0, 0, Utils.getSecreenHeight(context) - location[1] + 20);
                break;

            case 5:
                layout_bac.setPaddingTop(Utils.dip2px(context, 45f));
                location = new int[2];
                view.getLocationInWindow(location);
                // The same as type 4 but without the extra 20 px, and the left inset is screen
                // width divided by 2.5.
                iv_arrow.setPadding((int)(Utils.getSecreenWidth(context)/2.5), 0, 0, Utils.getSecreenHeight(context) - location[1]);
                break;
        }


        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The callback receives the close button view and runs before the dismiss.
                callBack.onSuccess(v);
                dialog.dismiss();
            }
        });

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The guide covers the full screen so the tips layer fills the whole display.
        lp.width  = ( int ) ( Utils.getSecreenWidth(context) );
        lp.height = ( int ) ( Utils.getSecreenHeight(context) );
        window.setAttributes(lp);
        return dialog;
    }
    /**
     * 显示二维码
     * @param context
     * @param title
     * @param content
     * @return
     */
    public static Dialog qrcordShow(Context context,String title, String content){
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.dialog_qcord_show, null);
        final Dialog dialog = new Dialog(context, R.style.DialogBottom2);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);


        ImageView imageView = (ImageView)dialog.findViewById(R.id.imageView);
        TextView tv_title = (TextView)dialog.findViewById(R.id.title);
        tv_title.setText(title);

        try {
           // The QR code is a square 70% of screen width. If generation fails, the image is left
           // empty and the dialog still shows.
           imageView.setImageBitmap(BitmapUtil.create2DCode(content, null, Utils.getSecreenWidth(context) * 7 /10, Utils.getSecreenWidth(context) * 7 /10));
        } catch (Exception e) {

        }

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int)(Utils.getSecreenWidth(context) * 0.8);
        window.setAttributes(lp);

        return dialog;
    }

    public static Dialog qrcordShow(Context context,String title,String desc, String content,boolean isURL){
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.dialog_qcord_show, null);
        final Dialog dialog = new Dialog(context, R.style.DialogBottom2);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);


        ImageView imageView = (ImageView)dialog.findViewById(R.id.imageView);
        TextView tv_title = (TextView)dialog.findViewById(R.id.title);
        tv_title.setTextColor(context.getResources().getColor(R.color.black));
        TextView tv_qr_code_desc = (TextView)dialog.findViewById(R.id.tv_qr_code_desc);
        tv_title.setText(title);
        // An empty desc keeps whatever text the layout already holds.
        if(!TextUtils.isEmpty(desc)) {
            tv_qr_code_desc.setText(desc);
        }


        if(isURL){
           // When isURL is set, content is loaded as an image URL with the gray launcher icon as
           // placeholder. Otherwise it is encoded as a QR code at 50% of screen width.
           BitmapUtils.display(imageView, content, R.mipmap.ic_launcher_gray, R.mipmap.ic_launcher_gray);
        }
        else {
            try {
                imageView.setImageBitmap(BitmapUtil.create2DCode(content, null, Utils.getSecreenWidth(context) * 5 / 10, Utils.getSecreenWidth(context) * 5 / 10));
            } catch (Exception e) {

            }
        }

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int)(Utils.getSecreenWidth(context) * 0.8);
        window.setAttributes(lp);

        return dialog;
    }

    /**
     * 优惠券编辑
     * @param context
     * @return
     */
    public static Dialog couponEditDialog(final Context context, Coupon coupon, final OnObjectCallBack callBack) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.dialog_coupon_edit, null);
        final Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);

        final TextView et_value = (TextView)dialog.findViewById(R.id.et_value);
        final TextView et_least_price = (TextView)dialog.findViewById(R.id.et_least_price);

        TouchImageButton btnOk = (TouchImageButton) dialog.findViewById(R.id.btnOk);
        TouchImageButton btnCancle = (TouchImageButton) dialog.findViewById(R.id.btnCancle);

        //保存优惠券
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                String value = et_value.getText().toString();
                String least_price = et_least_price.getText().toString();
                if(StringUtils.isBlank(value)){
                    ToastUtil.showShort(context, "请输入减价金额");
                    return;
                }

                if(StringUtils.isBlank(least_price)){
                    ToastUtil.showShort(context, "请输入最低消费");
                    return;
                }

                try {
                    // Parsed once only to validate, and the value is discarded. The later calls
                    // parse the same text again.
                    Float.valueOf(value);
                } catch (Exception e) {
                    ToastUtil.showShort(context, "减价金额输入错误");
                    return;
                }

                // Zero is rejected as well, so the discount must be strictly positive.
                if(Float.valueOf(value) <= 0) {
                    ToastUtil.showShort(context, "减价金额不能低于0元");
                    return;
                }
                try {
                    Float.valueOf(least_price);
                } catch (Exception e) {
                    ToastUtil.showShort(context, "最低消费输入错误");
                    return;
                }

                // The minimum spend must be strictly greater than the discount. For example,
                // discount 10 with minimum 10 is rejected, while minimum 10.01 passes.
                if(Float.valueOf(least_price) <= Float.valueOf(value)) {
                    ToastUtil.showShort(context, "最低消费不能低于减价金额");
                    return;
                }

                // The dialog closes before the callback, which receives a new Coupon holding only
                // value and least_price.
                dialog.dismiss();
                Coupon coupon = new Coupon();
                coupon.setValue(Float.valueOf(value));
                coupon.setLeast_price(Float.valueOf(least_price));
                callBack.onSuccess(coupon);

            }
        });

        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (Utils.getSecreenWidth(context) * 0.8);
        window.setAttributes(lp);
        return dialog;
    }

}
