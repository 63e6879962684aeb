package com.elmerio.xichelapp.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.CouponAdapter;
import com.elmerio.xichelapp.adapter.CouponTemplateSelectAdapter;
import com.elmerio.xichelapp.adapter.TextCenterAdapter;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Categorie;
import com.elmerio.xichelapp.entity.Coupon;
import com.elmerio.xichelapp.entity.CouponTemplate;
import com.elmerio.xichelapp.view.TouchImageButton;
import com.elmerio.xichelapp.view.multiImage.imageloader.MultiImageSelActivity;
import com.elmerio.xichelapp.view.progressbar.SmoothProgressBar;

import java.io.File;
import java.util.ArrayList;

/**
 * These are static builders for dialogs. Except for getPicDialog, each one returns an unshown
 * dialog, and the caller must show it. Every listener reports to the GrowingIO VdsAgent before
 * doing its own work.
 */
public class DialogUtil {

    /**
     * onOKClick fires for confirming buttons and onCancelClick for cancel or left buttons.
     * Dismissing by background or back fires neither.
     */
    public interface ConfirmDialog {
        void onOKClick();
        void onCancelClick();
    }

    /**
     * position is the index into the items list that was shown.
     */
    public interface PositionCallBack {
        void onChoice(int position);
    }

    public static Dialog bubbleBtn(final Context context, String left, String right, View view, final ConfirmDialog callBack) {
        View v1 = LayoutInflater.from(context).inflate(R.layout.dialog_bubble, null);
        final Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(v1);
        dialog.setCanceledOnTouchOutside(true);
        LinearLayout layout_btn = (LinearLayout) v1.findViewById(R.id.layout_btn);
        RelativeLayout layout_bac = (RelativeLayout) v1.findViewById(R.id.layout_bac);
        TouchImageButton btn_left = (TouchImageButton) v1.findViewById(R.id.btn_left);
        TouchImageButton btn_right = (TouchImageButton) v1.findViewById(R.id.btn_right);
        TouchImageButton btn_one = (TouchImageButton) v1.findViewById(R.id.btn_one);
        // An empty right label switches to single-button mode, where btn_one reports onOKClick.
        if (TextUtils.isEmpty(right)) {
            btn_one.setText(left);
            btn_one.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(btn_one, View.VISIBLE);
            layout_btn.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(layout_btn, View.GONE);
        } else {
            btn_left.setText(left);
            btn_right.setText(right);
            btn_one.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(btn_one, View.GONE);
            layout_btn.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(layout_btn, View.VISIBLE);
        }
        // A tap on the background only closes the dialog and calls no callback.
        layout_bac.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                dialog.dismiss();
            }
        });
        btn_one.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
                callBack.onOKClick();
                dialog.dismiss();
            }
        });
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                callBack.onCancelClick();
                dialog.dismiss();
            }
        });
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                callBack.onOKClick();
                dialog.dismiss();
            }
        });
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        int offset = 0;
        // The Utils.getStateHeight offset is subtracted only when Utils.hasPermanentMenuKey
        // returns false. Otherwise the anchor's screen position is used as it is.
        if (!Utils.hasPermanentMenuKey(context)) {
            offset = Utils.getStateHeight(context);
        }
        // With bottom gravity, y is the gap between the dialog's bottom edge and the screen
        // bottom. The dialog's bottom therefore lines up with the anchor view's top. For example,
        // a screen height of 1920, an anchor top of 1500 and an offset of 60 give y = 360.
        params.y = Utils.getSecreenHeight(context) - location[1] - offset;
        dialog.getWindow().setAttributes(params);
        return dialog;
    }

    public static Dialog tradeOnlineLoading(Context context, String str, final ConfirmDialog callBack) {
        View v1 = LayoutInflater.from(context).inflate(R.layout.dialog_online_trade_loading,
                null);
        final Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touching outside does not close this loading dialog. The caller has to dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(v1);
        TextView dialogContent = (TextView) v1.findViewById(R.id.dialogContent);
        SmoothProgressBar progressBar = (SmoothProgressBar) v1.findViewById(R.id.progressBar2);
        progressBar.setSmoothProgressDrawableStrokeWidth(Utils.dip2px(context, 12));

        dialogContent.setText(str);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The dialog is 80% of the screen width and sits 70 px above center. For example, a 1080
        // px wide screen gives 864.
        layoutParams.width = (int) (Utils.getSecreenWidth(context) * 0.8);
        layoutParams.y = -70;
        window.setAttributes(layoutParams);
        return dialog;
    }

    public static Dialog twoButtonSelete(Context context, String str, String left, String right, final ConfirmDialog callBack) {
        View v1 = LayoutInflater.from(context).inflate(R.layout.dialog_two_button_sel,
                null);
        final Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(v1);
        Button btnOk = (TouchImageButton) v1.findViewById(R.id.btnOk);
        Button btnCancle = (TouchImageButton) v1.findViewById(R.id.btnCancle);
        TextView dialogContent = (TextView) v1.findViewById(R.id.dialogContent);
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
                callBack.onOKClick();
                dialog.dismiss();
            }
        });
        // left labels the cancel button and right labels the OK button.
        btnCancle.setText(left);
        btnOk.setText(right);
        btnCancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
                callBack.onCancelClick();
                dialog.dismiss();
            }
        });
        dialogContent.setText(str);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = (int) (Utils.getSecreenWidth(context) * 0.8);
        layoutParams.y = -70;
        window.setAttributes(layoutParams);
        return dialog;
    }

    /**
     * 选择列表
     *
     * @param context
     * @return
     */
    public static Dialog topListSelectDialog(Context context, String p_id, final ArrayList<Categorie> categories, View parent, final OnObjectCallBack callBack) {
        View dv = LayoutInflater.from(context).inflate(R.layout.dialog_top_list, null);
        final Dialog dialog = new Dialog(context, R.style.DialogSelf);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(dv);
        ListView listView = (ListView) dialog.findViewById(R.id.listView);
        View view_out = dialog.findViewById(R.id.view_out);
        LinearLayout layout_main = (LinearLayout) dialog.findViewById(R.id.layout_main);
        final ArrayList<String> items = new ArrayList<>();
        final ArrayList<Categorie> categorieArrayList = new ArrayList<>();
        items.add("全部类型");
        Categorie categorie1 = new Categorie();
        // The "全部类型" row carries p_id as its id, so picking it reports the current parent.
        categorie1.set_id(p_id);
        categorie1.setName("全部类型");
        categorieArrayList.add(categorie1);
        // With a blank p_id only top-level categories, those with a blank parent id, are listed.
        // Otherwise only the direct children of p_id are listed.
        for (int i = 0; i < categories.size(); i++) {
            if (StringUtils.isBlank(p_id)) {
                if (StringUtils.isBlank(categories.get(i).getP_id())) {
                    categorieArrayList.add(categories.get(i));
                    items.add(categories.get(i).getName());
                }
            } else {
                if (p_id.equals(categories.get(i).getP_id())) {
                    categorieArrayList.add(categories.get(i));
                    items.add(categories.get(i).getName());
                }
            }
        }
        final TextCenterAdapter arrayAdapter = new TextCenterAdapter(context, items);
        listView.setAdapter(arrayAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Every entry in items is the label for the same index in categorieArrayList. Both
                // lists are filled in the same loops, which keeps clicked positions in line with
                // the categories.
                final Categorie categorie = categorieArrayList.get(position);
                if (StringUtils.isBlank(categorie.getP_id())) {
                    // A top-level row with a blank id, or with the id equal to p_id (the "全部类型"
                    // row), is returned as it is without drilling down.
                    if(StringUtils.isBlank(categorie.get_id())||categorie.get_id().equals(p_id)){
                        callBack.onSuccess(categorie);
                        dialog.dismiss();
                    }else{
                        // Both lists are replaced in place with the children of the clicked
                        // category. The "全部类型" row is not re-added, so a second level has no "all"
                        // entry.
                        categorieArrayList.clear();
                        items.clear();
                        for (int i = 0; i < categories.size(); i++) {
                                if (categorie.get_id().equals(categories.get(i).getP_id())) {
                                    categorieArrayList.add(categories.get(i));
                                    items.add(categories.get(i).getName());
                                }
                            }
                        // A top-level category with no children is returned directly instead of
                        // opening an empty list.
                        if(items.isEmpty()){
                            callBack.onSuccess(categorie);
                            dialog.dismiss();
                        }else{
                            arrayAdapter.refresh(items);
                        }
                        }
                }else{
                    // A row that already has a parent id is a leaf choice and is returned at once.
                    callBack.onSuccess(categorie);
                    dialog.dismiss();
                }
            }
        });
        view_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                dialog.dismiss();
            }
        });
        int[] location = new int[2];
        parent.getLocationInWindow(location);
        // The list starts at the vertical middle of the anchor view. For example, an anchor at
        // window y 200 with a height of 80 gives a top padding of 240.
        layout_main.setPadding(0, location[1] + parent.getHeight() / 2 , 0, 0);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The window spans the full screen width.
        layoutParams.width = 1 * Utils.getSecreenWidth(context);
        window.setAttributes(layoutParams);
        return dialog;
    }

    /**
     * 类型列表
     *
     * @param context
     * @return
     */
    public static Dialog topListSelectDialog(Context context, ArrayList<String> items, View parent, final PositionCallBack callBack) {
        View dv = LayoutInflater.from(context).inflate(R.layout.dialog_top_list, null);
        final Dialog dialog = new Dialog(context, R.style.DialogSelf);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(dv);
        ListView listView = (ListView) dialog.findViewById(R.id.listView);
        View view_out = dialog.findViewById(R.id.view_out);
        LinearLayout layout_main = (LinearLayout) dialog.findViewById(R.id.layout_main);
        TextCenterAdapter myArrayAdapter = new TextCenterAdapter(
                context, items);
        listView.setAdapter(myArrayAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // The dialog is dismissed before the choice is reported.
                dialog.dismiss();
                callBack.onChoice(position);
            }
        });
        view_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                dialog.dismiss();
            }
        });
        int[] location = new int[2];
        parent.getLocationInWindow(location);
        // This is the same anchoring as the category variant, but one pixel lower.
        layout_main.setPadding(0, location[1] + parent.getHeight() / 2 + 1, 0, 0);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = 1 * Utils.getSecreenWidth(context);
        window.setAttributes(layoutParams);
        return dialog;
    }

    /**
     * 底部列表
     * @param context
     * @return
     */
    public static Dialog bottomListSelectDialog(Context context, ArrayList<String> items,final PositionCallBack callBack) {
        View dv = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_list, null);
        final Dialog dialog = new Dialog(context, R.style.DialogBottom2);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(dv);
        ListView listView = (ListView) dialog.findViewById(R.id.listView);
        TextView tv_cancle = (TextView) dialog.findViewById(R.id.tv_cancle);
        TextCenterAdapter myArrayAdapter = new TextCenterAdapter(
                context, items);
        listView.setAdapter(myArrayAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // The dialog is dismissed before the choice is reported.
                dialog.dismiss();
                callBack.onChoice(position);
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = 1 * Utils.getSecreenWidth(context);
        window.setAttributes(lp);
        return dialog;
    }

    public static Dialog couponUserSelectDialog(Context context, final ArrayList<Coupon> coupons, final OnObjectCallBack callBack){
        View dv = LayoutInflater.from(context).inflate(R.layout.dialog_coupon_select, null);
        final Dialog dialog = new Dialog(context, R.style.DialogSelf);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(dv);

        ListView listView = (ListView) dialog.findViewById(R.id.listview);//优惠券列表
        View view = View.inflate(context,R.layout.headview_withoutcoupon,null);
        listView.addHeaderView(view);
        //调整listview布局
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listView.getLayoutParams();
        // The list height is the screen height minus the size_100dp dimension. For example, 1920 -
        // 300 gives 1620 px when 100dp is 300 px.
        params.height = (int) (Utils.getSecreenHeight(context)- context.getResources().getDimension(R.dimen.size_100dp));
        listView.setLayoutParams(params);
        //顶部
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);//顶部title
        LinearLayout iv_back = (LinearLayout) dialog.findViewById(R.id.iv_back);//返回键
        RelativeLayout layout_without_coupon = (RelativeLayout) view.findViewById(R.id.layout_without_coupon);//不使用优惠券
        tv_title.setText("选择优惠券");
        //listview列表加载
        final CouponAdapter adapter = new CouponAdapter(context, coupons);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                dialog.dismiss();
                // The header view added above counts as position 0, so list position n maps to
                // adapter item n - 1.
                callBack.onSuccess(adapter.getItem(position-1));
            }
        });
        //顶部返回按钮
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        //选择不使用优惠券
        layout_without_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                // Choosing "no coupon" reports null, so callers must accept a null result as a
                // valid choice.
                callBack.onSuccess(null);
            }
        });

        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The window fills the whole screen.
        layoutParams.width = Utils.getSecreenWidth(context);
        layoutParams.height = Utils.getSecreenHeight(context);
        window.setAttributes(layoutParams);
        return dialog;
    }

    public static Dialog couponTemplateSelectDialog(Context context, final ArrayList<CouponTemplate> couponTemplates, final OnObjectCallBack callBack) {
        View dv = LayoutInflater.from(context).inflate(R.layout.dialog_coupon_select, null);
        final Dialog dialog = new Dialog(context, R.style.DialogSelf);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(dv);

        ListView listView = (ListView) dialog.findViewById(R.id.listview);//优惠券列表
        //调整listview布局
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listView.getLayoutParams();
        params.height = (int) (Utils.getSecreenHeight(context)- context.getResources().getDimension(R.dimen.size_100dp));
        listView.setLayoutParams(params);
        //顶部
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);//顶部title
        TouchImageButton iv_add = (TouchImageButton) dialog.findViewById(R.id.iv_add);
        iv_add.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(iv_add, View.VISIBLE);
        iv_add.setText("确定");
        LinearLayout iv_back = (LinearLayout) dialog.findViewById(R.id.iv_back);//返回键
        tv_title.setText("选择优惠券");
        //listview列表加载
        final CouponTemplateSelectAdapter adapter = new CouponTemplateSelectAdapter(context, couponTemplates);
        listView.setAdapter(adapter);
        //顶部返回按钮
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Back and "确定" both report the same list object that was passed in, so leaving by
                // back discards nothing.
                callBack.onSuccess(couponTemplates);
                dialog.dismiss();
            }
        });
        //顶部完成
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                callBack.onSuccess(couponTemplates);
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = Utils.getSecreenWidth(context);
        layoutParams.height = Utils.getSecreenHeight(context);
        window.setAttributes(layoutParams);
        return dialog;
    }

    /**
     * Unlike the other builders, this method shows its dialog itself.
     */
    public static void getPicDialog(final Context context, final Fragment fragment, final int numAdd) {
        Dialog dialog = singleSeleteDialog(context, "请选择获取图片方式", new String[]
                {"拍照", "从相册选择"}, 0, new PositionCallBack() {
            @Override
            public void onChoice(int position) {
                if (position == 0) {
                    //调起相机
                    if (!PermissionUtil.hasPermission(context, Manifest.permission.CAMERA)) {
                        // This only asks for the camera permission. The camera is not opened after
                        // a grant, so the user has to choose "拍照" again. The context must be an
                        // Activity here.
                        PermissionUtil.requestPermission((Activity) context, new String[]{
                                Manifest.permission.CAMERA
                        });
                    } else {
                        String filename = FileUtil.getFileName() + ".jpg";
                        String fileurl = FileUtil.getCameraPath() + File.separator + filename;
                        // The camera writes to EXTRA_OUTPUT and does not return the path, so the
                        // path is kept in Constants.cameraUrl for the result handler.
                        Constants.cameraUrl = fileurl;
                        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        Uri uri = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            //参数1 上下文, 参数2 Provider主机地址, 参数3 共享的文件
                            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(fileurl));
                        } else {
                            uri = Uri.fromFile(new File(fileurl));
                        }
                        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        // Request code 2 marks a camera result and 1 marks an album result. Result
                        // handlers tell them apart by these codes. Without a fragment the context
                        // must be an Activity.
                        if (fragment == null) {
                            ((Activity)context).startActivityForResult(openCameraIntent, 2);
                        } else {
                            fragment.startActivityForResult(openCameraIntent, 2);
                        }
                    }
                } else {
                    Intent intent = new Intent(context, MultiImageSelActivity.class);
                    // numAdd is passed as the "maxPic" extra of MultiImageSelActivity.
                    intent.putExtra("maxPic", numAdd);
                    if (fragment == null) {
                        ((Activity)context).startActivityForResult(intent, 1);
                    } else {
                        fragment.startActivityForResult(intent, 1);
                    }
                }
            }
        });
        dialog.show();
        VdsAgent.showDialog(dialog);
    }

}
