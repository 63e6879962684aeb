package com.elmerio.xichelapp.utils;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.LotteryActivity;
import com.elmerio.xichelapp.activity.LotteryListActivity;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.dao.OnTwoObjectCallBack;
import com.elmerio.xichelapp.entity.LotteryTicket;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.view.TouchImageButton;

public class DialogUtil {

    public static Dialog suitableSelectDialog(final Context context, final int suitableCase, final int suitableTradeTime, final OnTwoObjectCallBack callBack){
        // One-element arrays let the anonymous listeners below change the current selection,
        // because captured locals must be final. Both index into the BussDataControl arrays, so
        // the starting values must be valid positions there.
        final int[]suitable_case={suitableCase};
        final int[]suitable_trade_time={suitableTradeTime};
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_suitable_select, null);
        final Dialog dialog = new Dialog(context, R.style.DialogSelf);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);

        TextView tv_title=(TextView)dialog.findViewById(R.id.tv_title);
        LinearLayout iv_back=(LinearLayout)dialog.findViewById(R.id.iv_back);
        final TextView tv_promation_object=(TextView)dialog.findViewById(R.id.tv_promation_object);
        final TextView tv_promation_time=(TextView)dialog.findViewById(R.id.tv_promation_time);
        final TextView tv_user_cnt=(TextView)dialog.findViewById(R.id.tv_user_cnt);
        TouchImageButton btn_query=(TouchImageButton)dialog.findViewById(R.id.btn_query);


        tv_title.setText("选择派发客户");
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every listener reports the click to VdsAgent first, before any work or
                // dismissal.
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        // An index outside the bounds of shopPromotionsSuitableCase or
        // shopPromotionsSuitableTradeTime throws here, before the dialog is returned.
        tv_promation_object.setText(BussDataControl.shopPromotionsSuitableCase[suitable_case[0]]);
        tv_promation_time.setText(BussDataControl.shopPromotionsSuitableTradeTime[suitable_trade_time[0]]);
        final User user=new User();
        // The count is computed once for the starting pair and again in each picker callback, so
        // the label always matches the last chosen pair.
        int count=user.getUserCntBySuitable(suitable_case[0],suitable_trade_time[0]);
        tv_user_cnt.setText(Html.fromHtml("已选择<font color=\"#FF6464\">"+count+"</font>个用户"));
        tv_promation_object.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Choosing an item stores the new position, relabels the field and recounts users
                // with the other criterion unchanged.
                Dialog dialog=DialogUtil.singleSeleteDialog(context,"按用户类别筛选",BussDataControl.shopPromotionsSuitableCase,0,new PositionCallBack(){

                    @Override
                    public void onChoice(int position) {
                        suitable_case[0] =position;
                        tv_promation_object.setText(BussDataControl.shopPromotionsSuitableCase[suitable_case[0]]);
                        User user=new User();
                        int count=user.getUserCntBySuitable(suitable_case[0],suitable_trade_time[0]);
                        tv_user_cnt.setText(Html.fromHtml("已选择<font color=\"#FF6464\">"+count+"</font>个用户"));
                    }
                });
                dialog.show();
                // Dialogs are shown first, then reported to VdsAgent.showDialog.
                VdsAgent.showDialog(dialog);
            }
        });
        tv_promation_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Dialog dialog=DialogUtil.singleSeleteDialog(context,"按交易行为筛选",BussDataControl.shopPromotionsSuitableTradeTime,0,new PositionCallBack(){

                    @Override
                    public void onChoice(int position) {
                        suitable_trade_time[0] =position;
                        tv_promation_time.setText(BussDataControl.shopPromotionsSuitableTradeTime[suitable_trade_time[0]]);
                        User user=new User();
                        int count=user.getUserCntBySuitable(suitable_case[0],suitable_trade_time[0]);
                        tv_user_cnt.setText(Html.fromHtml("已选择<font color=\"#FF6464\">"+count+"</font>个用户"));
                    }
                });
                dialog.show();
                VdsAgent.showDialog(dialog);
            }
        });
        btn_query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The dialog closes before the callback runs. The callback receives the two chosen
                // positions, not the labels.
                dialog.dismiss();
                callBack.onSuccess(suitable_case[0],suitable_trade_time[0]);
            }
        });
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width and height are set to the full screen size, so this dialog covers the whole
        // screen.
        lp.width = Utils.getSecreenWidth(context);
        lp.height = Utils.getSecreenHeight(context);
        dialogWindow.setAttributes(lp);
        return dialog;
    }
    public static Dialog employeeSortDialog(Context context, final OnTwoObjectCallBack callBack){
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_employee_sort, null);
        final Dialog dialog = new Dialog(context, R.style.DialogSelf);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);

        TextView tv_title=(TextView)dialog.findViewById(R.id.tv_title);
        LinearLayout iv_back=(LinearLayout)dialog.findViewById(R.id.iv_back);
        TouchImageButton btn_query=(TouchImageButton)dialog.findViewById(R.id.btn_query);


        tv_title.setText("员工排序");
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Back and confirm both report onSuccess(null, null), so the callback gets no sort
                // choice or button identity from this dialog.
                callBack.onSuccess(null,null);
                dialog.dismiss();
            }
        });

        btn_query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                callBack.onSuccess(null,null);
                dialog.dismiss();
            }
        });
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = Utils.getSecreenWidth(context);
        lp.height = Utils.getSecreenHeight(context);
        dialogWindow.setAttributes(lp);
        return dialog;
    }
    /**
     * Each button runs its callback first and then dismisses. Closing the dialog by the back key
     * calls neither callback.
     */
    public static Dialog confirmBottomDialog(Context context, String okText, String cancelText, final ConfirmDialog callBack) {
        final Dialog dialog = new Dialog(context, R.style.DialogBottom2);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_confirm_bottom, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Button btnOk =(TouchImageButton) view.findViewById(R.id.btnOk);
        Button btnCancle = (TouchImageButton) view.findViewById(R.id.btnCancle);
        btnOk.setText(okText);
        btnCancle.setText(cancelText);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                callBack.onOKClick();
                dialog.dismiss();
            }
        });
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                callBack.onCancelClick();
                dialog.dismiss();
            }
        });

        Window dialogWindow = dialog.getWindow();
        //设置dialog在屏幕底部
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //设置dialog宽度充满屏幕
        lp.width = 1 * Utils.getSecreenWidth(context);
        dialogWindow.setAttributes(lp);
        return dialog;
    }
    public static Dialog lotteryDialog(final Context context){
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_lottery, null);
        final Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        TouchImageButton btn1=(TouchImageButton)dialog.findViewById(R.id.btn_goto_lottery);
        TextView tv_lottery_limit=(TextView)dialog.findViewById(R.id.tv_lottery_limit);
        TextView tv_lottery_des=(TextView)dialog.findViewById(R.id.tv_lottery_des);
        // Variable.getShop() must be non-null here. The count is read once, when the dialog is
        // built.
        tv_lottery_limit.setText(Html.fromHtml("您共有<font color=\"#FF6464\">" + Variable.getShop().getLottery_cnt() + "</font>次抽奖机会"));
        tv_lottery_des.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // The rules text opens in a second dialog stacked on this one, which stays open.
                Dialog dialog=getTextShowDialog(context,0,context.getResources().getString(R.string.text_lottery));
                dialog.show();
                VdsAgent.showDialog(dialog);
            }
        });
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent=new Intent(context,LotteryActivity.class);
                context.startActivity(intent);
                // The transition animation is applied right after starting the activity, and the
                // dialog closes last.
                AnimUtil.leftOut(context);
                dialog.dismiss();
            }
        });

        Window dialogWindow = dialog.getWindow();
        //设置dialog在屏幕中央
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //设置dialog宽度为屏幕宽度的80%
        lp.width = (int)(0.8 *Utils.getSecreenWidth(context) );
        dialogWindow.setAttributes(lp);
        // The hint flag is cleared as soon as the dialog is built, whether or not it is ever
        // shown.
        Constants.needLotteryHite=false;
        return dialog;
    }
    public static Dialog winLotteryDialog(final Context context, final LotteryTicket lt){
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_lottery_win, null);
        final Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        View mView=dialog.findViewById(R.id.view_dash_line);
        // A software layer is used so the dashed line renders, because dash path effects are not
        // drawn under hardware acceleration on older Android versions.
        mView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        TextView tv_lottery_type=(TextView)dialog.findViewById(R.id.tv_lottery_type);
        RelativeLayout layout_lottery_cash=(RelativeLayout)dialog.findViewById(R.id.layout_lottery_cash);
        TextView tv_lottery_cash_value=(TextView)dialog.findViewById(R.id.tv_lottery_cash_value);
        RelativeLayout layout_lottery_coupon=(RelativeLayout)dialog.findViewById(R.id.layout_lottery_coupon);
        TextView tv_lottery_coupon_value=(TextView)dialog.findViewById(R.id.tv_lottery_coupon_value);
        TextView tv_lottery_coupon_des=(TextView)dialog.findViewById(R.id.tv_lottery_coupon_des);
        ImageView iv_lottery_pic=(ImageView)dialog.findViewById(R.id.iv_lottery_pic);
        TextView tv_lottery_des=(TextView)dialog.findViewById(R.id.tv_lottery_des);
        TouchImageButton btn1=(TouchImageButton)dialog.findViewById(R.id.btn_goto_lottery);
        TextView tv_lottery_hiten=(TextView)dialog.findViewById(R.id.tv_lottery_hiten);
        // With no award, the dialog comes back with its layout defaults only. The button has no
        // listener and the window keeps its default size and gravity.
        if(lt.getLottery_award()==null){
            return dialog;
        }
        String alias=lt.getLottery_award().getAlias();
        tv_lottery_type.setText(lt.getLottery_award().getName());

        // Any exception in the branches below leaves the views partly filled, but the button
        // listener and window sizing still run. Examples are a null alias, which throws in a
        // string switch, or a null coupon on a coupon alias.
        try{
            switch (alias){
                // Physical prizes show a picture and point to a redemption QR code in the prize
                // list.
                case "tachograph" :
                    iv_lottery_pic.setVisibility(View.VISIBLE);
                    iv_lottery_pic.setImageResource(R.drawable.pic_lottery_xingchejiluyi_big);
                    tv_lottery_des.setText("在“我的奖品”中查看兑换二维码");
                    tv_lottery_hiten.setText("请耐心等待米米工作人员上门配送");
                    break;
                case "vacuum" :
                    iv_lottery_pic.setVisibility(View.VISIBLE);
                    iv_lottery_pic.setImageResource(R.drawable.pic_lottery_xichenqi_big);
                    tv_lottery_des.setText("在“我的奖品”中查看兑换二维码");
                    tv_lottery_hiten.setText("请耐心等待米米工作人员上门配送");
                    break;
                case "mobile" :
                    iv_lottery_pic.setVisibility(View.VISIBLE);
                    iv_lottery_pic.setImageResource(R.drawable.pic_lottery_phone_big);
                    tv_lottery_des.setText("在“我的奖品”中查看兑换二维码");
                    tv_lottery_hiten.setText("请耐心等待米米工作人员上门配送");
                    break;
                case "consume_coupon" :
                    layout_lottery_coupon.setVisibility(View.VISIBLE);
                    // Each setVisibility on a layout is mirrored to VdsAgent so the GrowingIO SDK
                    // sees the change.
                    VdsAgent.onSetViewVisibility(layout_lottery_coupon, View.VISIBLE);
                    tv_lottery_des.setText("在“我的奖品”中查看兑换码");
                    tv_lottery_hiten.setText("");
                    tv_lottery_coupon_value.setText(DataUtil.getIntFloat(lt.getCoupon().getValue()));
                    tv_lottery_coupon_des.setText("用于商城购物,满"+DataUtil.getIntFloat(lt.getCoupon().getLeast_price())+"元可用");
                    break;
                case "decorate_coupon" :
                    layout_lottery_coupon.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(layout_lottery_coupon, View.VISIBLE);
                    tv_lottery_des.setText("在“我的奖品”中查看兑换码");
                    tv_lottery_hiten.setText("");
                    tv_lottery_coupon_value.setText(DataUtil.getIntFloat(lt.getCoupon().getValue()));
                    tv_lottery_coupon_des.setText("用于购买脚垫座垫,满"+DataUtil.getIntFloat(lt.getCoupon().getLeast_price())+"元可用");
                    break;
                // Both cash aliases share one display, showing the amount from getCash_award().
                case "specific_cash" :
                case "cash" :
                    layout_lottery_cash.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(layout_lottery_cash, View.VISIBLE);
                    tv_lottery_des.setText("已充入“米米余额”中");
                    tv_lottery_hiten.setText("");
                    tv_lottery_cash_value.setText(DataUtil.getIntFloat(lt.getCash_award()));
                    break;
                // Unknown aliases are classified by content, in this order: a positive cash
                // amount, then a non-null coupon, then a generic gift picture.
                default:
                    if(lt.getCash_award()>0){
                        layout_lottery_cash.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(layout_lottery_cash, View.VISIBLE);
                        tv_lottery_des.setText("已充入“米米余额”中");
                        tv_lottery_hiten.setText("");
                        tv_lottery_cash_value.setText(DataUtil.getIntFloat(lt.getCash_award()));
                    }else if(lt.getCoupon()!=null){
                        layout_lottery_coupon.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(layout_lottery_coupon, View.VISIBLE);
                        tv_lottery_des.setText("在“我的奖品”中查看兑换码");
                        tv_lottery_hiten.setText("");
                        tv_lottery_coupon_value.setText(DataUtil.getIntFloat(lt.getCoupon().getValue()));
                        tv_lottery_coupon_des.setText("用于商城购物,满"+DataUtil.getIntFloat(lt.getCoupon().getLeast_price())+"元可用");
                    }else {
                        iv_lottery_pic.setVisibility(View.VISIBLE);
                        iv_lottery_pic.setImageResource(R.drawable.pic_defaultgift);
                        tv_lottery_des.setText("在“我的奖品”中查看");
                        tv_lottery_hiten.setText("");
                    }
                    break;
            }
        }catch (Exception e){

        }

        // The button always opens the prize list, whatever kind of prize was shown.
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent=new Intent(context,LotteryListActivity.class);
                context.startActivity(intent);
                AnimUtil.leftOut(context);
                dialog.dismiss();
            }
        });

        Window dialogWindow = dialog.getWindow();
        //设置dialog在屏幕中央
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //设置dialog宽度为屏幕宽度的90%
        lp.width = (int)(0.9 *Utils.getSecreenWidth(context) );
        dialogWindow.setAttributes(lp);
        return dialog;
    }
    /**
     * Callbacks for confirmBottomDialog. Exactly one of the two runs per button tap, and it runs
     * before dismissal.
     */
    public interface ConfirmDialog {
        void onOKClick();
        void onCancelClick();
    }
    /**
     * Receives the zero-based index of the chosen item in the array passed to singleSeleteDialog.
     */
    public interface PositionCallBack{
        void onChoice(int position);
    }
    public static Dialog lotteryCodeDialog(final Context context, final String code){
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_lottery_code, null);
        final Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        TextView tv_award_code=(TextView)view.findViewById(R.id.tv_award_code);
        TouchImageButton btn_1=(TouchImageButton)view.findViewById(R.id.btn_1);
        TouchImageButton btn_2=(TouchImageButton)view.findViewById(R.id.btn_2);
        tv_award_code.setText(code);
        // Copies the code as plain text, confirms with a toast, then closes the dialog.
        btn_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                //获取剪贴板管理器
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText("simple text", code);
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData);
                ToastUtil.showShort(context,"兑奖码已复制到剪切板");
                dialog.dismiss();
            }
        });
        btn_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        Window dialogWindow = dialog.getWindow();
        //设置dialog垂直居中
        dialogWindow.setGravity(Gravity.CENTER_VERTICAL);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //设置dialog宽度为屏幕宽度的80%
        lp.width = (int)(0.8 *Utils.getSecreenWidth(context) );
        // With CENTER_VERTICAL gravity, y is an offset from the centered position, so -70 raises
        // the dialog by 70 pixels.
        lp.y=-70;
        dialogWindow.setAttributes(lp);
        return dialog;
    }
    public static Dialog lotteryQrcodeDialog(final Context context, final String qrcodeUrl){
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_lottery_qrcode, null);
        final Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        ImageView iv_lottery_qrcode=(ImageView)view.findViewById(R.id.iv_lottery_qrcode);
        TouchImageButton btn_1=(TouchImageButton)view.findViewById(R.id.btn_1);
        try{
            // The QR bitmap is square, two fifths of screen width on each side. The multiply
            // happens before the integer divide: 1080 * 2 / 5 = 432 px, half of the 864 px dialog
            // width. If creation throws, the image view keeps its layout default.
            Bitmap bitmap=BitmapUtil.create2DCode(qrcodeUrl,null, Utils.getSecreenWidth(context)*2/5,Utils.getSecreenWidth(context)*2/5);
            iv_lottery_qrcode.setImageBitmap(bitmap);
        }catch (Exception e){

        }

        btn_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        Window dialogWindow = dialog.getWindow();
        //设置dialog垂直居中
        dialogWindow.setGravity(Gravity.CENTER_VERTICAL);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //设置dialog宽度为屏幕宽度的80%
        lp.width = (int)(0.8 *Utils.getSecreenWidth(context) );
        lp.y=-70;
        dialogWindow.setAttributes(lp);
        return dialog;
    }
}
