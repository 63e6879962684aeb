/*
 * Shows the confirmation screen after a traffic-violation order is paid, filling its labels from
 * an Orders object passed in the Intent and adapting the screen to one of three service types.
 * onCreate checks the extras, then initView binds views and builds the photo list, controlView
 * writes the totals and delivery address, and initViolationView picks the visible panel and prompt
 * text. Photo slots from the order are grouped by alias for OrderPicAddAdapter, and a tapped slot
 * is kept until the image picker returns and its upload is started. In the VIP type the main
 * button posts a bank card number instead of opening the orders list.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.MimiSaasActivity;
import com.elmerio.xichelapp.adapter.OrderPicAddAdapter;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Metadata;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.entity.Product_item;
import com.elmerio.xichelapp.entity.UploadPhoto;
import com.elmerio.xichelapp.entity.Violation;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.ListViewInScrollView;
import com.elmerio.xichelapp.view.MultipleEventTextView;
import com.elmerio.xichelapp.view.TouchImageButton;
import com.elmerio.xichelapp.view.multiImage.imageloader.MultiImageSelActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Implements both the click listener for its own views and the adapter's photo-selection callback,
 * so the adapter can report which slot the user tapped.
 */
public class WeiZhangPaySuccessActivity extends BaseActivity implements View.OnClickListener,OrderPicAddAdapter.onSelectPic {

    /**
     * Service type codes compared with the int extra under PARAM_VIOLATION_TYPE; an absent extra
     * reads as 0, which onCreate rejects.
     */
    public static final int VIOLATION_LEGEND = 1;
    public static final int VIOLATION_ZEBRA = 2;
    public static final int VIOLATION_VIP = 3;

    public static final String PARAM_VIOLATION_TYPE = "violation_type";

    private Context mContext;
    private TextView tv_title;
    private TextView tv_pay_sum;
    private TextView tv_auto_license;
    private TextView tv_product_item_name;
    private TextView tv_weizhang_cnt;
    private TextView tv_koufen;
    private TextView tv_fakuan;
    private TextView tv_service_price;
    private TextView tv_daili_price;
    private TextView tv_delivery_connect_name;
    private TextView tv_delivery_connect_moblie;
    private TextView tv_delivery_address;
    private TextView tv_other_pos;
    private ListViewInScrollView listView;
    private TouchImageButton btn_show_order;

    /**
     * Order received through the "order" Serializable extra; nearly every method reads it, so it
     * must be set before initView runs.
     */
    private Orders order;

    //此处开始是图片上传的代码
    private ArrayList<UploadPhoto> uploadPhotos;
    /**
     * Loading dialog shown while the card number is posted; showLoading and hideLoading keep at
     * most one tracked at a time.
     */
    private Dialog mLoadingDialog;
    private String path;
    private OrderPicAddAdapter adapter;
    /**
     * Photo slot last reported by onSelectPic; onActivityResult uses it to find the list index to
     * upload into.
     */
    private UploadPhoto currenUpLoadPhoto;
    /**
     * Photo slots grouped by alias, one inner list per alias, rebuilt by controlAdapter each time
     * progress or file changes.
     */
    private ArrayList<ArrayList<UploadPhoto>> upLoadArrayLists;
    /**
     * One of the VIOLATION_ constants after onCreate passes its check; any other non-zero value
     * leaves every type-specific panel hidden.
     */
    private int mServiceType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wei_zhang_pay_success);
        this.mContext = this;

        order = (Orders) this.getIntent().getSerializableExtra("order");
        mServiceType = this.getIntent().getIntExtra(PARAM_VIOLATION_TYPE, 0);

        // Both extras are required; without them the views below would be filled from a null
        // order, so the screen shows a toast and closes before any view is bound.
        if (mServiceType == 0 || order == null) {//不符合条件
            ToastUtil.showShort(mContext, "参数错误");
            finish();
            return;
        }

        // Order matters: initView binds every field and builds uploadPhotos, which controlView,
        // initViolationView and onBackPressed all rely on.
        initView();
        controlView();
        initViolationView();
    }

    private LinearLayout ll_legend_violation_info;
    private LinearLayout ll_zebra_order_info;
    private RelativeLayout rl_vip_violation_order_info;

    private ImageView iv_upload_driver_license;
    private MultipleEventTextView tv_upload_user_info_event;

    private EditText et_bank_card_number;
    private View v_bank_card_scan_event;

    private TextView tv_prompt_of_violation_order;
    private TextView tv_vip_card_info_tip;
    private TextView tv_fine_title;

    private void initView() {
        this.tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("支付成功");

        this.tv_pay_sum = (TextView) findViewById(R.id.tv_pay_sum);
        this.tv_auto_license = (TextView) findViewById(R.id.tv_auto_license);
        this.tv_product_item_name = (TextView) findViewById(R.id.tv_product_item_name);
        this.tv_weizhang_cnt = (TextView) findViewById(R.id.tv_weizhang_cnt);
        this.tv_koufen = (TextView) findViewById(R.id.tv_koufen);
        this.tv_fakuan = (TextView) findViewById(R.id.tv_fakuan);
        this.tv_service_price = (TextView) findViewById(R.id.tv_service_price);
        this.tv_daili_price = (TextView) findViewById(R.id.tv_daili_price);
        this.tv_delivery_connect_name = (TextView) findViewById(R.id.tv_delivery_connect_name);
        this.tv_delivery_connect_moblie = (TextView) findViewById(R.id.tv_delivery_connect_moblie);
        this.tv_delivery_address = (TextView) findViewById(R.id.tv_delivery_address);
        this.tv_other_pos = (TextView) findViewById(R.id.tv_other_pos);
        this.listView = (ListViewInScrollView) findViewById(R.id.listView);
        this.btn_show_order = (TouchImageButton) findViewById(R.id.btn_show_order);

        this.rl_vip_violation_order_info = (RelativeLayout) findViewById(R.id.rl_vip_violation_order_info);
        this.ll_legend_violation_info = (LinearLayout) findViewById(R.id.ll_legend_violation_info);
        this.ll_zebra_order_info = (LinearLayout) findViewById(R.id.ll_zebra_order_info);

        this.iv_upload_driver_license = (ImageView) findViewById(R.id.iv_upload_driver_license);
        this.tv_upload_user_info_event = (MultipleEventTextView) findViewById(R.id.tv_upload_user_info_event);

        this.et_bank_card_number = (EditText) findViewById(R.id.et_bank_card_number);
        this.v_bank_card_scan_event = findViewById(R.id.v_bank_card_scan_event);

        this.tv_prompt_of_violation_order = (TextView) findViewById(R.id.tv_prompt_of_violation_order);
        this.tv_vip_card_info_tip = (TextView) findViewById(R.id.tv_vip_card_info_tip);
        this.tv_fine_title = (TextView) findViewById(R.id.tv_fine_title);

        // Underlines the text and turns on anti-aliasing so the label reads as a link.
        tv_other_pos.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_other_pos.getPaint().setAntiAlias(true);//抗锯齿
        tv_other_pos.setOnClickListener(this);
        tv_other_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Builds the link for the order's QR code from the order id and the current shop
                // id, then shows it in a dialog.
                String url = Constants.WX_HOST + "/wx/orders/pay_insurance?order_id=" + order.get_id() + "&shop_id=" + Variable.getShop().get_id();
                Dialog dialog = DialogUtil.orderQrcodeDialog(WeiZhangPaySuccessActivity.this, url);
                dialog.show();
                VdsAgent.showDialog(dialog);
            }
        });
        btn_show_order.setOnClickListener(this);

        listView.setFocusable(false);

        // Photo list setup runs here because it needs listView to be bound first.
        controlPic();
    }

    /**
     * Fills the summary labels; every step sits in one try block, so a missing piece such as an
     * empty product item list stops filling at that point and leaves the later labels unchanged.
     */
    private void controlView() {
        try {
            tv_pay_sum.setText("¥" + order.getPay_sum());
            tv_auto_license.setText(order.getCollect_license().getString());
            // Shows the value of the first metadata entry of the first product item.
            tv_product_item_name.setText(order.getProduct_items().get(0).getMetadata().get(0).getValue());

            ArrayList<Violation> violations = order.getViolation();
            tv_weizhang_cnt.setText(violations.size()+"");
            int kouFen = 0;
            float fakuan = 0;
            float zhinajin = 0;
            // Sums points, fines and late fees over all violations; an empty list gives a count of
            // 0 and totals of 0.
            for (int i = 0; i < violations.size(); i++) {
                kouFen += violations.get(i).getPoints();
                fakuan += violations.get(i).getFine();
                zhinajin += violations.get(i).getZhinajin();
            }

            // Example: fines 200 and 150 with late fees 0 and 30 give fakuan 350, zhinajin 30 and
            // allFakuan 380.
            float allFakuan = fakuan + zhinajin;//罚款总额 = 罚款+滞纳金

            // The fine title names the late fee only when one exists; with the example above it
            // carries the formatted 30.
            if (zhinajin == 0) {
                tv_fine_title.setText("罚款");
            } else {
                String zhinajin_str = DataUtil.getIntFloat(zhinajin);
                tv_fine_title.setText("罚款(含滞纳金" + zhinajin_str + ")");
            }

            tv_koufen.setText(kouFen + "");
            tv_fakuan.setText("￥" + DataUtil.getIntFloat(allFakuan));
            tv_service_price.setText("¥" + DataUtil.getIntFloat(order.getExtra_product_sum()));

            // Delivery labels are written only when the order has a collect address; otherwise
            // they keep the layout's text.
            if (order.getCollect_address() != null) {
                tv_delivery_connect_name.setText(order.getCollect_address().getConsignee());
                tv_delivery_connect_moblie.setText(order.getCollect_address().getMobile());
                // The full address joins province, city, district and street, and is used only
                // when the region exists and its street text is not blank; otherwise a dash is
                // shown.
                if (order.getCollect_address().getRegion() != null && !StringUtils.isBlank(order.getCollect_address().getRegion().getAddress())) {
                    tv_delivery_address.setText(order.getCollect_address().getRegion().getProvince()
                            + order.getCollect_address().getRegion().getCity()
                            + order.getCollect_address().getRegion().getDistrict()
                            + order.getCollect_address().getRegion().getAddress());
                } else {
                    tv_delivery_address.setText("--");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 初始化违章视图
     */
    private void initViolationView() {

        // Both optional panels are hidden first, so exactly the one chosen in the switch is
        // visible afterwards.
        ll_legend_violation_info.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(ll_legend_violation_info, View.GONE);
        rl_vip_violation_order_info.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(rl_vip_violation_order_info, View.GONE);

        String prompt = "";
        // Each type chooses its panel, the clickable hint on the upload text and the prompt; an
        // unmatched type keeps the empty prompt.
        switch (mServiceType) {
            case VIOLATION_LEGEND:
                ll_legend_violation_info.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(ll_legend_violation_info, View.VISIBLE);
                tv_upload_user_info_event.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(tv_upload_user_info_event, View.GONE);
                prompt = "请尽快邮寄材料，以免耽误违章处理进度";
                break;
            case VIOLATION_ZEBRA:
                tv_upload_user_info_event.bindText("行驶证未在身边，可随时打开我的订单上传", 13, 17, true);
                tv_upload_user_info_event.setOnClickListener(this);
                iv_upload_driver_license.setOnClickListener(this);
                prompt = "请尽快上传材料，以免耽误违章处理进度";
                break;
            case VIOLATION_VIP:
                tv_vip_card_info_tip.setText("请上传车主的工商银行的牡丹交通卡卡号");
                rl_vip_violation_order_info.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(rl_vip_violation_order_info, View.VISIBLE);
                tv_upload_user_info_event.setOnClickListener(this);
                tv_upload_user_info_event.bindText("牡丹卡未在身边，可随时打开我的订单上传", 13, 17, true);
                // In VIP mode the main button is relabelled and onClick routes it to
                // uploadCardInfo instead of the orders page.
                btn_show_order.setText("上传");
                prompt = "请尽快上传工商牡丹卡号，以免耽误违章处理";
                break;
        }
        tv_prompt_of_violation_order.setText(prompt);
    }

    private void controlPic() {
        // Photo slots come from the order only when it asks for uploads and supplies a list;
        // otherwise an empty list is used so later loops never meet null.
        if (order.getIs_need_upload_photos() == 1 && order.getUpload_photos() != null) {
            uploadPhotos = order.getUpload_photos();
        } else {
            uploadPhotos = new ArrayList<>();
        }
        controlAdapter();
    }

    /**
     * 图片重组，根据不同的类型组装成不同的类型，方便adapter显示
     */
    private void controlAdapter() {
        // With no slots the adapter is never created and the list stays empty.
        if (uploadPhotos != null && !uploadPhotos.isEmpty()) {
            upLoadArrayLists = new ArrayList<>();
            for (int i = 0; i < uploadPhotos.size(); i++) {
                boolean contains = false;
                for (int j = 0; j < upLoadArrayLists.size(); j++) {
                    // Groups slots by alias in order of first appearance: aliases a, b, a give two
                    // groups, [slot 0, slot 2] and [slot 1].
                    if (upLoadArrayLists.get(j).get(0).getAlias().equals(uploadPhotos.get(i).getAlias())) {
                        upLoadArrayLists.get(j).add(uploadPhotos.get(i));
                        contains = true;
                        break;
                    }
                }
                if (!contains) {
                    ArrayList<UploadPhoto> uploadPhotos1 = new ArrayList<>();
                    uploadPhotos1.add(uploadPhotos.get(i));
                    upLoadArrayLists.add(uploadPhotos1);
                }
            }
            // The adapter is created once and later rebuilds only refresh it with the new
            // grouping.
            if (adapter == null) {
                adapter = new OrderPicAddAdapter(this, upLoadArrayLists, this);
                adapter.setIsViolation(true);
                listView.setAdapter(adapter);
            } else {
                adapter.refresh(upLoadArrayLists);
            }
        }
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_upload_user_info_event:
                openOrderPage();
                break;
            case R.id.btn_show_order:
                // The same button uploads the card number in VIP mode and otherwise opens the
                // orders list.
                if (mServiceType == VIOLATION_VIP){
                    //摁下上传执行上传事件
                    uploadCardInfo();
                }else{
                    openOrderPage();
                }
                break;
            case R.id.tv_other_pos:
                String url = Constants.WX_HOST + "/wx/orders/pay_insurance?order_id=" + order.get_id() + "&shop_id=" + Variable.getShop().get_id();
                Dialog dialog = DialogUtil.orderQrcodeDialog(WeiZhangPaySuccessActivity.this, url);
                dialog.show();
                VdsAgent.showDialog(dialog);
                break;

        }
    }

    /**
     * 打开订单页面
     */
    private void openOrderPage() {
        // Returns to the main activity through MimiApplication first, then starts the orders page.
        Intent intent = new Intent(mContext, OrdersFragmentActivity.class);
        MimiApplication.backToActivity(mContext, MimiSaasActivity.class.getName());
        startActivity(intent);
    }

    /**
     * 上传牡丹卡卡号
     */
    private void uploadCardInfo() {
        String card_number = et_bank_card_number.getText().toString().trim();
        if (!TextUtils.isEmpty(card_number)){
            // Accepts only 16- or 19-character input after trimming; empty or other lengths show
            // the same toast and send nothing.
            if (card_number.length()==16 || card_number.length()==19){
                showLoading("上传中..");
                HashMap<String,String> paramsUrl = new HashMap<>();
                // The order id goes in the URL parameters and the card number in the request body.
                paramsUrl.put("order_id",order.get_id());

                HashMap<String,Object> body = new HashMap<>();
                body.put("card_num",card_number);
                HttpUtils.post(mContext, "/api/orders/bind_user_auto_icbc_card", paramsUrl, body, new HttpRequestCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        hideLoading();
                        ToastUtil.showShort(mContext,"卡片信息上传成功");
                        openOrderPage();
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        // On failure the loading dialog is closed and the user stays on this
                        // screen to try again.
                        hideLoading();
                    }
                });
            }else{//位数不对
                ToastUtil.showShort(mContext,"请输入正确的牡丹卡卡号！");
            }
        }else{//未输入账号，提示
            ToastUtil.showShort(mContext,"请输入正确的牡丹卡卡号！");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks change nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        try {

            // Request code 1 appends the gallery's selected paths to the shared static selection
            // list, and 2 appends the camera output path.
            if (requestCode == 1) {
                String[] data_array = data.getStringArrayExtra("mSelectedImage");
                MultiImageSelActivity.mSelectedImage.addAll(Arrays.asList(data_array));
            } else if (requestCode == 2) {
                MultiImageSelActivity.mSelectedImage.add(Constants.cameraUrl);
            }
            // The path to upload is read from the first entry of that shared list.
            path = MultiImageSelActivity.mSelectedImage.get(0);

            if (!StringUtils.isBlank(path)) {
                // Finds the slot tapped earlier in the flat list and uploads the chosen image into
                // it; any exception in these steps is swallowed.
                controlImageUpload(uploadPhotos.indexOf(currenUpLoadPhoto));
            }
        } catch (Exception e) {
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 返回按钮
     *
     * @param view
     */
    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        //返回时模拟点击首页事件
        boolean isNeedUpload = false;
        // Leaving needs a prompt if any slot still has a blank upload file; with no slots it goes
        // straight home.
        for (int i=0;i< uploadPhotos.size();i++){
            if (StringUtils.isBlank(uploadPhotos.get(i).getUpload_file())){
                //有为空的字段，可以弹出
               isNeedUpload = true;
               break;
            }
        }

        if (!isNeedUpload){
            home(null);
        }else{
            Dialog dialog = DialogUtil.threeButtonConfirmDialog(this, "确认关闭", "被保险人证件照片是投保必须材料，请及时上传以免影响参保进度。如证件未在身边，可随时在“我的订单”中上传。如用户手机上存有证件照，也可以让用户扫码上传。", "继续上传照片", "用户扫码上传", "关闭页面", new OnObjectCallBack() {
                @Override
                public void onSuccess(Object obj) {
                    // Callback value 1 shows the order QR dialog and 2 goes home; any other value
                    // leaves the dialog's own handling as is.
                    switch ((Integer) obj) {
                        case 1:
                            String url = Constants.WX_HOST + "/wx/orders/pay_insurance?order_id=" + order.get_id() + "&shop_id=" + Variable.getShop().get_id();
                            Dialog dialog = DialogUtil.orderQrcodeDialog(WeiZhangPaySuccessActivity.this, url);
                            dialog.show();
                            VdsAgent.showDialog(dialog);
                            break;
                        case 2:
                            home(null);
                            break;
                    }
                }

                @Override
                public void onFailed(String errMsg) {

                }
            });
            dialog.show();
            VdsAgent.showDialog(dialog);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    //此处开始是图片上传的代码
    private void controlImageUpload(final int index) {
        // Keeps the previous file so a failed upload can restore it, then shows the new path with
        // progress 90 before the upload starts.
        uploadPhotos.get(index).setOld_upload_file(uploadPhotos.get(index).getUpload_file());
        uploadPhotos.get(index).setUpload_file(path);
        uploadPhotos.get(index).setProgress(90);
        controlAdapter();

        String alias = currenUpLoadPhoto.getAlias();
        // The cert_photo alias is split by sort: sort 1 is sent as cert_photo_1 and any other sort
        // as cert_photo_2.
        if (alias.equals("cert_photo")) {
            if (currenUpLoadPhoto.getSort() == 1) {
                alias = "cert_photo_1";
            } else {
                alias = "cert_photo_2";
            }
        }

        // Uploads against the order id; every callback updates the same index and regroups the
        // list so the adapter redraws.
        DPUtil.uploadImage(this, path, "order", order.get_id(), alias, currenUpLoadPhoto.getSort(), new DPUtil.GetDataProgressCallBack() {
            @Override
            public void onSuccess(Object obj) {
                uploadPhotos.get(index).setProgress(0);
                controlAdapter();
            }

            @Override
            public void onProgress(long total, long progress) {
                // Progress counts down as the upload advances: 30 of 120 bytes sent gives 100 - 25
                // = 75, and a finished upload gives 0.
                uploadPhotos.get(index).setProgress(100 - (int) (progress * 100 / total));
                controlAdapter();
            }

            @Override
            public void onFailed(String errMsg) {
                // Restores the file saved before the upload and clears the progress.
                uploadPhotos.get(index).setUpload_file(uploadPhotos.get(index).getOld_upload_file());
                uploadPhotos.get(index).setProgress(0);
                controlAdapter();
            }
        });
    }

    private void showLoading(String loadingStr) {
        // Closes any dialog already shown so the field never loses track of one that is still on
        // screen.
        hideLoading();
        mLoadingDialog = DialogView.loadingDialog(mContext, loadingStr);
        mLoadingDialog.show();
        VdsAgent.showDialog(mLoadingDialog);
    }

    private void hideLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    @Override
    public void onSelectPic(UploadPhoto uploadPhoto) {
        // Called by the adapter when a slot is tapped; it has to run before the picker result
        // arrives, since onActivityResult uploads into this slot.
        this.currenUpLoadPhoto = uploadPhoto;
    }
}
