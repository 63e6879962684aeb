/*
 * Shows the screen after an insurance order is paid, filled from the Orders object passed in the
 * launching intent, and lets the user upload the insured person's certificate photos and other
 * order photos. initView fills the holder name and certificate fields, sets up the other-payment
 * link and calls controlPic, which builds the flat photo list that controlAdapter groups by alias
 * into rows for OrderPicAddAdapter. The adapter reports the tapped photo through onSelectPic;
 * onActivityResult then takes the chosen image path, and controlImageUpload uploads it while
 * updating that entry's progress and refreshing the rows. onBackPressed checks the list for photos
 * with no file before leaving.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.OrderPicAddAdapter;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Insurance;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.entity.UploadPhoto;
import com.elmerio.xichelapp.utils.BussDataControl;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.view.ListViewInScrollView;
import com.elmerio.xichelapp.view.multiImage.imageloader.MultiImageSelActivity;

import java.util.ArrayList;

public class InsuranceOrderSuccessActivity extends BaseActivity implements View.OnClickListener, OrderPicAddAdapter.onSelectPic{

    private TextView tv_title;
    private TextView tv_pay_sum;
    private TextView tv_auto_license;
    private TextView tv_insurance_name;
    private TextView tv_cert_type;
    private TextView tv_cert_no;
    private TextView tv_other_pos;
    private ListViewInScrollView listView;
    /**
     * Set once in onCreate from the "order" extra; initPriceData, controlPic and the click
     * handlers use it outside any try, so the screen expects this extra to be present.
     */
    private Orders order;

    /**
     * One inner list per alias, in order of first appearance; rebuilt from scratch on every
     * controlAdapter call.
     */
    private ArrayList<ArrayList<UploadPhoto>> upLoadArrayLists;
    private OrderPicAddAdapter adapter;
    /**
     * Flat list whose indexes controlImageUpload works on: the two certificate entries at 0 and 1,
     * then any photos the order asks for.
     */
    private ArrayList<UploadPhoto> uploadPhotos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_order_success);
        order = (Orders)getIntent().getSerializableExtra("order");
        initView();
        // Runs after initView, so the views it writes to have already been found.
        initPriceData();
    }
    private void initView(){
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_title.setText("支付成功");


        tv_pay_sum = (TextView)findViewById(R.id.tv_pay_sum);
        tv_auto_license = (TextView)findViewById(R.id.tv_auto_license);
        tv_insurance_name = (TextView)findViewById(R.id.tv_insurance_name);
        tv_cert_type = (TextView)findViewById(R.id.tv_cert_type);
        tv_cert_no = (TextView)findViewById(R.id.tv_cert_no);
        tv_other_pos = (TextView)findViewById(R.id.tv_other_pos);
        listView = (ListViewInScrollView)findViewById(R.id.listView);
        try{
            // A non-blank modified name wins over the vehicle's own name; any exception from
            // missing nested objects is swallowed and leaves the fields as laid out.
            if (StringUtils.isBlank(order.getModified_insurance_name())){
                tv_insurance_name.setText(order.getInsurance_precise_price().getAuto().getName());
            }else {
                tv_insurance_name.setText(order.getModified_insurance_name());
            }
            // Type and number are chosen together on whether the modified number is blank, so a
            // modified type alone is not shown.
            if (StringUtils.isBlank(order.getModified_insurance_cert_no())){
                tv_cert_type.setText(BussDataControl.getCertType(order.getInsurance_precise_price().getAuto().getCert_type()));
                tv_cert_no.setText(order.getInsurance_precise_price().getAuto().getCert_no());
            }else {
                tv_cert_type.setText(BussDataControl.getCertType(order.getModified_insurance_cert_type()));
                tv_cert_no.setText(order.getModified_insurance_cert_no());
            }

        }catch (Exception e){

        }

        tv_other_pos.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_other_pos.getPaint().setAntiAlias(true);//抗锯齿
        tv_other_pos.setOnClickListener(this);
        tv_other_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                String url = "";
                // A fully paid order gets the insurance_paid page with the order id used twice;
                // otherwise the pay_insurance page with order and current shop ids.
                if(order.getIs_payment_total_price() == 1){
                    url = Constants.WX_HOST+"/wx/orders/insurance_paid/"+order.get_id()+"/"+order.get_id();
                }else {
                    url = Constants.WX_HOST+"/wx/orders/pay_insurance?order_id="+order.get_id()+"&shop_id="+Variable.getShop().get_id();
                }
                Dialog mDialog = DialogUtil.orderQrcodeDialog(InsuranceOrderSuccessActivity.this,url);
                mDialog.show();
                VdsAgent.showDialog(mDialog);
            }
        });
        listView.setFocusable(false);

        // Must come after listView is found, since controlAdapter attaches the adapter to it.
        controlPic();
    }

    private void initPriceData(){
        Insurance insurance_precise_price = order.getInsurance_precise_price();
        // Returns before the sum is written, so without a precise price the paid amount stays
        // empty too.
        if(insurance_precise_price == null){
            return;
        }
        tv_pay_sum.setText("¥"+DataUtil.getIntFloat(order.getOrig_trade_sum()));
        try{
            // Plate shown as province text followed by the number.
            tv_auto_license.setText(insurance_precise_price.getAuto().getAuto_license().getProvince()+insurance_precise_price.getAuto().getAuto_license().getNumber());
        }catch (Exception e){

        }
    }
    private void controlPic(){
        // The order's photos are used only when the flag is 1 and the list exists; otherwise the
        // list starts empty.
        if(order.getIs_need_upload_photos() == 1 && order.getUpload_photos() != null ){
            uploadPhotos = order.getUpload_photos();
        }else{
            uploadPhotos = new ArrayList<>();
        }
        // Sort 1 and 2 mark front and back, and the drawable URI is the sample image; the file
        // starts as the order's stored certificate photo.
        UploadPhoto cert1 = new UploadPhoto("cert_photo","被保险人证件正、反面照片", "drawable://" + R.drawable.pic_demo_front,"",order.getCert_photo_1(),1);
        UploadPhoto cert2 = new UploadPhoto("cert_photo","被保险人证件正、反面照片", "drawable://" + R.drawable.pic_demo_back,"",order.getCert_photo_2(),2);
        // Inserting cert2 then cert1 at index 0 leaves cert1 first and cert2 second, ahead of the
        // rest; sharing the alias "cert_photo", they end up in one row.
        uploadPhotos.add(0,cert2);
        uploadPhotos.add(0,cert1);
        controlAdapter();
    }

    private void controlAdapter(){
        if(uploadPhotos == null && uploadPhotos.isEmpty()){
            return;
        }
        upLoadArrayLists = new ArrayList<>();
        // Groups photos by alias, keeping the first-seen order of aliases: aliases [cert_photo,
        // cert_photo, a, b, a] give rows [[cert, cert], [a, a], [b]].
        for (int i = 0; i < uploadPhotos.size(); i++) {
            boolean isContained = false;
            for (int j = 0; j < upLoadArrayLists.size(); j++) {
                if(upLoadArrayLists.get(j).get(0).getAlias().equals(uploadPhotos.get(i).getAlias())){
                    upLoadArrayLists.get(j).add(uploadPhotos.get(i));
                    isContained = true;
                    break;
                }
            }
            if(!isContained){
                ArrayList<UploadPhoto> loadArrayList = new ArrayList<>();
                loadArrayList.add(uploadPhotos.get(i));
                upLoadArrayLists.add(loadArrayList);
            }
        }
        // The adapter is made on the first call; later calls hand it the rebuilt groups through
        // refresh.
        if(adapter == null){
            adapter = new OrderPicAddAdapter(this,upLoadArrayLists,this);
            listView.setAdapter(adapter);
        }else{
            adapter.refresh(upLoadArrayLists);
        }
    }

    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()){
            case R.id.tv_other_pos:    //扫码支付
                String url = Constants.WX_HOST+"/wx/orders/pay_insurance?order_id="+order.get_id()+"&shop_id="+Variable.getShop().get_id();
                Dialog mDialog = DialogUtil.orderQrcodeDialog(InsuranceOrderSuccessActivity.this,url);
                mDialog.show();
                VdsAgent.showDialog(mDialog);
                break;
        }
    }

    private String path;
    private UploadPhoto currenUpLoadPhoto;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results return at once, without reaching super.onActivityResult
        // below.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        try{
            //相册选择返回
            if (requestCode == 1) {
                String[] imgStr = data.getStringArrayExtra("mSelectedImage");
                for (int i = 0; i < imgStr.length; i++) {
                    MultiImageSelActivity.mSelectedImage.add(imgStr[i]);
                }
            } else if (requestCode == 2) {    //拍照返回
                MultiImageSelActivity.mSelectedImage.add(Constants.cameraUrl);
            }
            if (MultiImageSelActivity.mSelectedImage.isEmpty()) {
                return;
            }
            // Only the first entry of the shared list is uploaded, whatever else it holds.
            path = MultiImageSelActivity.mSelectedImage.get(0);
            if(!StringUtils.isBlank(path)){
                // indexOf returns -1 for a photo not in the list; get then throws, and the catch
                // below ends the handling with a notice to the user.
                controlImageUpload(uploadPhotos.indexOf(currenUpLoadPhoto));
            }
        }catch (Exception e){
            Toast.makeText(this, "图片上传失败", Toast.LENGTH_SHORT).show();

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void back(View view) {
        this.onBackPressed();
    }
    @Override
    public void onBackPressed() {
        boolean flag = false;      //判断是否是图片为空
        // Any entry with a blank file, the two certificate entries included, sets the flag.
        for (int i = 0; i < uploadPhotos.size(); i++) {
            if(StringUtils.isBlank(uploadPhotos.get(i).getUpload_file())){
                flag = true;
                break;
            }
        }
        if(flag){
            Dialog dialog2 = DialogUtil.threeButtonConfirmDialog(this,
                    "确认关闭",
                    "被保险人证件照片是投保必须材料，请及时上传以免影响参保进度。如证件未在身边，可随时在“我的订单”中上传。如用户手机上存有证件照，也可以让用户扫码上传。",
                    "继续上传照片", "用户扫码上传", "关闭页面", new OnObjectCallBack() {
                @Override
                public void onSuccess(Object obj) {
                    // Position 1 shows the QR code for the pay_insurance page, position 2 leaves
                    // for home; any other position takes no action in this callback.
                    int btnPosition = (int)obj;
                    if(btnPosition == 1){
                        String url = Constants.WX_HOST+"/wx/orders/pay_insurance?order_id="+order.get_id()+"&shop_id="+Variable.getShop().get_id();
                        Dialog mDialog = DialogUtil.orderQrcodeDialog(InsuranceOrderSuccessActivity.this,url);
                        mDialog.show();
                        VdsAgent.showDialog(mDialog);
                    }else if(btnPosition == 2){
                        home(null);
                    }
                }
                @Override
                public void onFailed(String code) {

                }
            });
            dialog2.show();
            VdsAgent.showDialog(dialog2);
        }else {
            // With every photo filled, the screen goes home without asking.
            home(null);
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

    private void controlImageUpload(final int index){
        // Keeps the previous file so onFailed can put it back.
        uploadPhotos.get(index).setOld_upload_file(uploadPhotos.get(index).getUpload_file());
        uploadPhotos.get(index).setUpload_file(path);
        // Progress here counts down to 0 when done: onProgress sets 100 minus the percent sent, so
        // 30 of 120 bytes gives 25% and a value of 75.
        uploadPhotos.get(index).setProgress(90);
        controlAdapter();
        // The shared "cert_photo" alias is sent as "cert_photo_1" or "cert_photo_2" by sort, so
        // the server can tell front from back.
        String alias = currenUpLoadPhoto.getAlias();
        if(alias.equals("cert_photo")){
            if(currenUpLoadPhoto.getSort() == 1){
                alias = "cert_photo_1";
            }else{
                alias = "cert_photo_2";
            }
        }
        // The index is fixed when the upload starts; controlAdapter only regroups and never
        // reorders uploadPhotos, so callbacks still reach the same entry.
        DPUtil.uploadImage(this, path, "order", order.get_id(), alias, currenUpLoadPhoto.getSort(), new DPUtil.GetDataProgressCallBack() {
            @Override
            public void onSuccess(Object t) {
                uploadPhotos.get(index).setProgress(0);
                controlAdapter();
            }

            @Override
            public void onProgress(long total, long current) {
                uploadPhotos.get(index).setProgress(100-(int)(current*100/total));
                controlAdapter();
            }

            @Override
            public void onFailed(String exception) {
                // Restores the file saved before the upload and clears the progress, so the row
                // shows what it had before.
                uploadPhotos.get(index).setUpload_file(uploadPhotos.get(index).getOld_upload_file());
                uploadPhotos.get(index).setProgress(0);
                controlAdapter();
            }
        });
    }

    @Override
    public void onSelectPic(UploadPhoto currenUpLoadPhoto) {
        // Remembered for the next onActivityResult, which looks up this entry in uploadPhotos to
        // know which photo the picked image replaces.
        this.currenUpLoadPhoto =currenUpLoadPhoto;
    }
}
