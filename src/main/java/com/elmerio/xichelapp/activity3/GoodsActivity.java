/*
 * Runs the screen that adds a shop product, edits one, or marks one as deleted. The mode comes
 * from the intent extra "type": 0 adds a product and 1 edits the ShopProduct passed as "bean". Add
 * mode also fetches a barcode prefix and next number. On start the screen asks for the store id,
 * and saving stays blocked until it arrives. Save and confirmed delete both go through getParam,
 * which validates the fields and builds the form, and then through handlerRequest, which posts it
 * with this activity as callback. onSuccess parses the reply and handleShopProduct returns the
 * product to the caller through setResult.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.callback.ConfirmCallBack;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.ShopProduct;
import com.elmerio.xichelapp.entity.ShopProductBean;
import com.elmerio.xichelapp.entity.Store;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.InputMethodRelativeLayout;
import com.elmerio.xichelapp.view.MimiEditText;
import com.elmerio.xichelapp.view.SwitchButton;
import com.elmerio.xichelapp.view.TouchAlphaImageView;
import com.elmerio.xichelapp.view.TouchAlphaTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 新增商品,编辑商品
 */
@ContentView(R.layout.activity_goods)
public class GoodsActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener,HttpRequestCallBack, InputMethodRelativeLayout.OnSizeChangedListenner {
    /**
     * Root layout that reports keyboard show/hide through onSizeChange.
     */
    @ViewInject(R.id.rl_bac)
    private InputMethodRelativeLayout rl_bac;
    @ViewInject(R.id.first_name)
    TextView firstName;
    /**
     * Product name, sent as "name"; required.
     */
    @ViewInject(R.id.first_value)
    MimiEditText firstValue;
    @ViewInject(R.id.second_name)
    TextView secondName;
    /**
     * Numeric part of the barcode, typed in add mode only; getParam pads it and appends it to the
     * prefix shown in goods_barcode.
     */
    @ViewInject(R.id.second_value)
    MimiEditText secondValue;
    @ViewInject(R.id.service_barcode)
    TextView goods_barcode;
    @ViewInject(R.id.second_half_name)
    TextView secondHalfName;
    /**
     * Brand, sent as "brand"; must be non-blank and at least two characters.
     */
    @ViewInject(R.id.second_half_value)
    MimiEditText secondHalfValue;
    @ViewInject(R.id.three_name)
    TextView threeName;
    /**
     * Specification text, sent as metadata entry 0; required.
     */
    @ViewInject(R.id.three_value)
    MimiEditText threeValue;
    @ViewInject(R.id.four_name)
    TextView fourName;
    @ViewInject(R.id.four_value)
    MimiEditText fourValue;
    @ViewInject(R.id.five_name)
    TextView fiveName;
    /**
     * Preset sale price; parsed as a float, capped at 99999.
     */
    @ViewInject(R.id.five_value)
    MimiEditText fiveValue;
    @ViewInject(R.id.six_name)
    TextView sixName;
    @ViewInject(R.id.six_value)
    MimiEditText sixValue;
    @ViewInject(R.id.seven_name)
    TextView sevenName;
    /**
     * Shows the commission plan name; tapping it opens the plan picker in divide().
     */
    @ViewInject(R.id.seven_value)
    TextView sevenValue;

    @ViewInject(R.id.eight_name)
    TextView eightName;
    /**
     * Initial stock quantity, shown and sent in add mode only.
     */
    @ViewInject(R.id.eight_value)
    MimiEditText eightValue;
    @ViewInject(R.id.prohibit)
    LinearLayout prohibit;

    /**
     * Forbidden flag sent as is_forbidden; its row is hidden, so in edit mode it keeps the value
     * loaded from the bean.
     */
    @ViewInject(R.id.prohibit_value)
    SwitchButton prohibitValue;
    @ViewInject(R.id.prohibit_name)
    TextView prohibitName;


    @ViewInject(R.id.remarks)
    LinearLayout remarks;
    @ViewInject(R.id.remarks_name)
    TextView remarksName;
    /**
     * Cost unit price, add mode only; required when the initial quantity is non-zero.
     */
    @ViewInject(R.id.remarks_value)
    MimiEditText remarksValue;

    @ViewInject(R.id.ll_second_half)
    LinearLayout llSecondHalf;
    @ViewInject(R.id.bottom)
    private View bottom;
    @ViewInject(R.id.btn_save)
    TextView btnSave;
    @ViewInject(R.id.btn_cancle)
    TextView btnCancle;
    @ViewInject(R.id.tv_operator)
    TouchAlphaTextView tvOperator;
    @ViewInject(R.id.iv_operator)
    TouchAlphaImageView ivOperator;
    @ViewInject(R.id.tv_title)
    TextView tvTitle;
    /**
     * Row that shows the chosen commission ratio or amount; hidden for the "no commission" plan.
     */
    @ViewInject(R.id.ll_commission)
    LinearLayout llCommission;
    @ViewInject(R.id.commission_name)
    TextView commissionName;
    @ViewInject(R.id.commission_value)
    TextView commissionValue;
    @ViewInject(R.id.ll_first)
    LinearLayout llFirst;
    @ViewInject(R.id.ll_second)
    LinearLayout llSecond;
    @ViewInject(R.id.ll_three)
    LinearLayout llThree;
    @ViewInject(R.id.ll_four)
    LinearLayout llFour;
    @ViewInject(R.id.ll_five)
    LinearLayout llFive;
    @ViewInject(R.id.ll_six)
    LinearLayout llSix;
    @ViewInject(R.id.ll_seven)
    LinearLayout llSeven;
    @ViewInject(R.id.ll_eight)
    LinearLayout llEight;


    private Intent   intent;
    private ShopProduct bean;//单个商品
    /**
     * Set from the bean in edit mode and from the "number" of the barcode lookup in add mode.
     */
    private String   barcode;
    /**
     * Store id, filled asynchronously by getStock; getParam refuses to submit while it is null or
     * blank.
     */
    private String   stock_id;
    private String   brand;
    private int      commission_type = 0;//0 1 2  ( 无 固定比例 固定金额)
    /**
     * Ratio in percent for plan 1 or amount for plan 2, kept as the raw text the picker returned;
     * "0" for plan 0.
     */
    private String   commission_value = "0";
    /**
     * Screen mode read from the intent; it picks the UI layout, the request endpoint and how the
     * reply is handled.
     */
    private int      type;
    /**
     * Set only by deleteGoods before the confirmation dialog. Cancel and a finished delete reset
     * it to 0, so the dialog's OK button knows whether to delete or just close.
     */
    private int      deleteType;//99 删除商品


    /**
     * initView runs before getStock, and getStock answers asynchronously, so a save pressed before
     * the store reply shows the "仓库ID为空" toast.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        getStock();

    }

    /**
     * In edit mode the intent must carry a ShopProduct under "bean"; its commission settings and
     * barcode seed the fields before initViewUI reads them.
     */
    private void initView() {
        rl_bac.setOnSizeChangedListenner(this);
        intent = getIntent();
        if(intent!=null){
            type = intent.getIntExtra("type",0);//0 新增商品 1 编辑商品
            if(type == 1){
                //编辑
                bean = (ShopProduct) intent.getSerializableExtra("bean");
                // The commission value is normalised through DataUtil.getIntFloat so it matches
                // what divide() would store.
                commission_value = DataUtil.getIntFloat(bean.getCommission_value());
                commission_type = bean.getCommission_type();
                barcode = bean.getBarcode();
            }
        }else {
            type = 0;
        }
        // Every mode other than edit asks for a fresh barcode prefix and number.
        if(type != 1){
            getMaxGoodsBarcode();

        }
        btnCancle.setText("取消");
        btnSave.setText("保存");
        // Called last because it branches on type and reads bean, which are only set above.
        initViewUI();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked){
            prohibitValue.setChecked(true);

        }else {
            prohibitValue.setChecked(false);
        }
    }

    @Event(R.id.tv_operator)
    private void  delete(View view){
        HashMap<String,String> headers = new HashMap<String,String>();
        if(type == 1){
            deleteGoods(headers);
        }

    }

    /**
     * Refuses system products (bean type 1) and any product whose stock is not exactly 0.
     * Otherwise it marks deleteType 99 and asks for confirmation; the request itself is sent from
     * the dialog's OK handler.
     */
    private void deleteGoods(HashMap<String,String> headers) {
        if(1 != bean.getType()){
            if( 0 == bean.getStock()){
                deleteType = 99;
                getDialog(this, "商品信息", "确定要删除吗？");
            }else { ToastUtil.showShort(this,"库存不为空，不能删除");}
        }else { ToastUtil.showShort(this,"系统商品不可删除");}
    }

    @Event(R.id.btn_cancle)
    private void  cancle(View view){
        deleteType = 0;
        switch (type){
            case 0:
                getDialog(this, "商品信息", "确定要取消吗？");
                break;
            case 1:
                getDialog(this, "商品信息", "确定要取消吗？");
                break;
            case 2:
                getDialog(this, "商品信息", "确定要取消吗？");
                break;
        }

    }

    /**
     * On OK, deleteType 99 runs getParam(99), which applies the same validation as save and then
     * posts with is_deleted. Any other value finishes the activity without saving. Cancel leaves
     * all state unchanged.
     */
    private void getDialog(Context context, String words,String content ) {
        DialogView.confirmDialog(this,words,content, new ConfirmCallBack() {
            @Override
            public void onOKClick() {
              if(deleteType == 99){
                  getParam(deleteType);
              }else {
                  finish();
              }
            }

            @Override
            public void onCancelClick() {

            }
        });


    }

    @Event(R.id.service_barcode)
    private void getMaxBarcode(View view){
        if(type == 0){
            getMaxGoodsBarcode();
        }
    }

    @Event(R.id.btn_save)
    private void  save(View view){
        //调取接口
        getParam(type);
    }

    @Event(R.id.seven_value)
    private void divide(View view){
        List<String> items = new ArrayList<>();
        items.add("无提成");
        items.add("固定比例");
        items.add("固定金额");
        Dialog dialog = DialogView.divide(this, items, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                HashMap<String, Object> map = (HashMap<String, Object>) data;
                String text = (String) map.get("text");
                // This local type is the commission plan index and shadows the screen-mode field
                // inside this callback.
                int type = (int) map.get("type");

                switch (type) {
                    case 0:
                        commission_type = type;
                        sevenValue.setText(text);
                        // Plan 0 clears the stored value to "0" and hides the commission row.
                        commission_value = "0";
                        llCommission.setVisibility(View.GONE);
                        break;
                    case 1:
                        // Ratios above 100 are rejected and the previous plan stays. For example,
                        // text "120" gives 120 > 100, so a toast shows and commission_type is
                        // unchanged.
                        if (Float.valueOf(DataUtil.getIntFloat(Float.valueOf(text))) > 100) {
                            ToastUtil.showShort(getBaseContext(), "比例不能大于100");
                        } else {
                            commission_type = type;
                            sevenValue.setText("固定比例");
                            // Stores the raw text, while the row shows it with a "%" suffix.
                            commission_value = text;//存储提成金额或比例
                            llCommission.setVisibility(View.VISIBLE);
                            commissionName.setText("提成比例");
                            commissionValue.setText(commission_value + "%");

                        }

                        break;
                    case 2:
                        commission_type = type;
                        sevenValue.setText("固定金额");
                        commission_value = text;
                        llCommission.setVisibility(View.VISIBLE);
                        commissionName.setText("提成金额");
                        // Only the display is formatted through DataUtil.getIntFloat;
                        // commission_value keeps the raw text sent to the server.
                        commissionValue.setText(DataUtil.getIntFloat(Float.valueOf(commission_value)) + "元/单");
                        break;
                }
            }

            @Override
            public void onFailure(int status, String message) {

            }
        });
        dialog.show();

    }

    /**
     * Checks the fields in a fixed order: store id, name, brand (non-blank, at least 2
     * characters), unit, price of at most 99999, the add-mode cost rule, the add-mode barcode
     * number, then spec. The first failure shows a toast and sends nothing. The type parameter (0,
     * 1 or 99) shadows the field.
     */
    private void getParam(int type) {
        HashMap<String,String> headers = new HashMap<>();
        HashMap<String ,Object> params = new HashMap<>();
        if(stock_id!=null && !StringUtils.isBlank(stock_id)){
            // getText().toString() returns a string, so StringUtils.isBlank is the test that
            // actually decides.
            if(firstValue.getText().toString()!= null && !StringUtils.isBlank(firstValue.getText().toString())){
                if(secondHalfValue.getText().toString()!= null && !StringUtils.isBlank(secondHalfValue.getText().toString())){
                    if(secondHalfValue.getText().toString().length()<2){
                        ToastUtil.showShort(this,"商品品牌最少两个字");
                    }else {
                        if(fourValue.getText().toString()!= null && !StringUtils.isBlank(fourValue.getText().toString())){
                            if(fiveValue.getText().toString()!= null && !StringUtils.isBlank(fiveValue.getText().toString())){
                                // For example, a price of "100000" parses to 100000, which is over
                                // 99999, so it is refused.
                                if(  Float.valueOf(fiveValue.getText().toString()) >  99999){
                                    ToastUtil.showShort(this,"商品价格上限99999");

                                }else {
                                    // Add mode only: a non-zero initial quantity needs a cost
                                    // price. For example, quantity "5" with an empty cost is
                                    // refused, while quantity "0" allows an empty cost that is
                                    // later sent as 0.
                                    if(type == 0){
                                        if(eightValue.getText().toString()!= null && !StringUtils.isBlank(eightValue.getText().toString())){
                                            if(Integer.parseInt(eightValue.getText().toString()) !=0){
                                                if(remarksValue.getText().toString()== null || StringUtils.isBlank(remarksValue.getText().toString())){
                                                    ToastUtil.showShort(this,"成本价格不能为空");
                                                    return;
                                                }
                                            }

                                        }
                                    }

                                    params.put("store_id", stock_id);
                                    params.put("name",firstValue.getText().toString());
                                    params.put("brand",secondHalfValue.getText().toString());
                                    //判断编码是否为0的个数
                                    if(type == 0){
                                        if(StringUtils.isBlank(secondValue.getText().toString())){
                                            //编码为空
                                            ToastUtil.showShort(this,"请输入商品编号");
                                            return;
                                        }
                                        if( secondValue.getText().length() == 1){
                                            params.put("barcode", goods_barcode.getText().toString()+"0"+"0"+"0"+secondValue.getText().toString());
                                        }else if( secondValue.getText().length() == 2){
                                            params.put("barcode", goods_barcode.getText().toString()+"0"+"0"+secondValue.getText().toString());
                                        }else if( secondValue.getText().length() == 3){
                                            params.put("barcode", goods_barcode.getText().toString()+"0"+secondValue.getText().toString());
                                        }else {
                                            params.put("barcode", goods_barcode.getText().toString()+secondValue.getText().toString());
                                        }
                                    }else {
                                        // Edit and delete send the barcode shown in goods_barcode,
                                        // which initViewUI filled from the bean.
                                        params.put("barcode", goods_barcode.getText().toString());//条形码不可改
                                    }

                                    params.put("unit",fourValue.getText().toString());
                                    // The price is normalised through DataUtil.getIntFloat before
                                    // sending.
                                    params.put("price", DataUtil.getIntFloat(Float.valueOf(fiveValue.getText().toString())));
                                    // An empty stock warning is sent as 0.
                                    if(sixValue.getText().toString()!= null && !StringUtils.isBlank(sixValue.getText().toString())){
                                        params.put("stock_warning", sixValue.getText().toString());
                                    }else {
                                        params.put("stock_warning",0);
                                    }
                                    // Add mode sends the typed initial stock and cost, with 0 when
                                    // empty. Edit and delete resend the bean's stored cost and
                                    // stock, so this screen cannot change them. Delete also adds
                                    // is_deleted = 1.
                                    if(type != 1 && type != 99){
                                        //新增商品：期初数量和成本价格
                                        if(eightValue.getText().toString()!= null && !StringUtils.isBlank(eightValue.getText().toString())){
                                            params.put("stock", eightValue.getText().toString());
                                        }else {
                                            params.put("stock",0);
                                        }
                                        if(remarksValue.getText().toString()!= null && !StringUtils.isBlank(remarksValue.getText().toString())){
                                            params.put("cost", remarksValue.getText().toString());
                                        }else {
                                            params.put("cost",0);
                                        }
                                    }else{
                                        params.put("cost", bean.getCost());
                                        params.put("stock", bean.getStock());
                                        //删除商品
                                        if(type == 99){
                                            params.put("is_deleted", 1);
                                        }

                                    }
                                    // Spec is required and goes out as form-style metadata index 0
                                    // with hash "规格". Commission and forbidden flags are only
                                    // added on this path, just before the request.
                                    if(!StringUtils.isBlank(threeValue.getText().toString())){
                                        params.put("metadata[0][hash]", "规格");
                                        params.put("metadata[0][value]", threeValue.getText().toString());
                                        params.put("commission_type", commission_type);
                                        params.put("commission_value", commission_value);
                                        // Sent as 1 or 0 from the switch state.
                                        if(prohibitValue.isChecked()){
                                            params.put("is_forbidden", 1);
                                        }else {
                                            params.put("is_forbidden", 0);
                                        }
                                        handlerRequest(type,params,headers);
                                    }else {
                                        ToastUtil.showShort(this,"规格不能为空");
                                    }


                                }

                            }else {
                                ToastUtil.showShort(this,"预设价格不能为空");
                            }
                        }else {
                            ToastUtil.showShort(this,"单位不能为空");
                        }

                    }
                }else {
                    ToastUtil.showShort(this,"商品品牌不能为空");
                }
            }else {
                ToastUtil.showShort(this,"商品名称不能为空");
            }
        }else {
            ToastUtil.showShort(this,"仓库ID为空");
        }
    }

    private void handlerRequest(int type,HashMap<String ,Object> params,HashMap<String ,String> headers) {
        // Add posts without headers. Edit and delete both post to the edit endpoint with the item
        // id in the "shop_product_item_id" header, and only the is_deleted param tells them apart.
        // A blank id shows a toast and sends nothing. Any other type sends nothing.
        switch (type){
            case 0:
                HttpUtils.post(this,"/api/shop_products/add_shop_product",null,params,this,"请稍后");
                break;
            case 1:
                if(!StringUtils.isBlank(bean.get_id())){
                   headers.put("shop_product_item_id",bean.get_id());
                   HttpUtils.post(this,"/api/shop_products/edit_shop_product",headers,params,this,"请稍后");
                }else {
                    ToastUtil.showShort(this,"商品ID为空");
                }
                break;
            case 99:
                if(!StringUtils.isBlank(bean.get_id())){
                    headers.put("shop_product_item_id",bean.get_id());
                    HttpUtils.post(this,"/api/shop_products/edit_shop_product",headers,params,this,"请稍后");
                }else {
                    ToastUtil.showShort(this,"商品ID为空");
                }
                break;
        }
    }

    @Override
    public void onSuccess(Object object) {
        try {
            JSONObject jsonObject = new JSONObject(object.toString());
            ShopProductBean result = new Gson().fromJson(jsonObject.toString(), ShopProductBean.class);
            handleShopProduct(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        ToastUtil.showShort(this,strMsg.toString());

    }

    /**
     * Add mode: a forbidden product just finishes without calling setResult. Otherwise cost is
     * copied into last_cost and the product is returned as "add". In edit mode the type field
     * stays 1 even during delete, because 99 was only passed as a parameter, so deleteType tells
     * delete from edit. Delete returns the original bean, edit returns the product from the reply.
     */
    private void handleShopProduct(ShopProductBean result) {
        if(type == 0){
            //直接返回添加的商品
            if(result.getProduct().getIs_forbidden()==1){
                //禁止收银
                finish();
            }else {
                result.getProduct().setLast_cost(result.getProduct().getCost());
                setIntent("add",result.getProduct());

            }
        }else if(type == 1){
            if(deleteType == 99){
                setIntent("delete",bean);
                deleteType = 0;
            }else {
                setIntent("edit",result.getProduct());
            }

        }
    }

    /**
     * Returns the action name under "type" and the product under "goods" with RESULT_OK, then
     * closes the screen.
     */
    private void setIntent(String type,ShopProduct product) {
        Intent intent = new Intent();
        intent.putExtra("type", type);
        intent.putExtra("goods", product);
        setResult(RESULT_OK, intent);
        finish();

    }


    /**
     * 获取门店信息
     */
    private void getStock() {
        // Stores the store's _id. Failure is ignored, which leaves stock_id null, so saving stays
        // blocked.
        DPUtils.getStocksInfo(this, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                Store store = (Store) data;
                stock_id = store.get_id();

            }

            @Override
            public void onFailure(int status, String message) {

            }
        });
    }

    /**
     * 获取最大商品编号
     */

    private void getMaxGoodsBarcode() {
        // "alph" becomes the prefix shown in goods_barcode, and "number" fills both barcode and
        // the editable secondValue. Failure is ignored and leaves both fields unchanged.
        DPUtils.getMaxGoodsBarcode(this, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                HashMap<String,String> max = (HashMap<String, String>) data;
                String alph = max.get("alph");
                goods_barcode.setText(alph);
                barcode = max.get("number");
                secondValue.setText(barcode);
            }

            @Override
            public void onFailure(int status, String message) {

            }
    });
    }

    /**
     * The forbidden row is hidden in both modes.
     */
    private void initViewUI() {
        prohibit.setVisibility(View.GONE);
        switch (type){
            case 0:
                //添加商品
                initTitle("新增商品");
                // Add mode shows the editable number, initial quantity and cost rows, and defaults
                // the quantity to 0 with the cursor after it.
                secondValue.setVisibility(View.VISIBLE);//编号可自填
                llEight.setVisibility(View.VISIBLE);
                remarks.setVisibility(View.VISIBLE);
                setUiText();
                eightName.setText("期初数量");
                remarksName.setText("成本单价");

                //设置hint
                firstValue.setHint("请输入商品名称");
                secondHalfValue.setHint("请输入商品品牌");
                threeValue.setHint("请输入商品规格");
                fourValue.setHint("请输入商品单位");
                fiveValue.setHint("请输入预设售价");
                sixValue.setHint("请输入库存提醒下限");
                sevenValue.setText("无提成");//默认
                eightValue.setText(0+"");

                eightValue.setSelection(eightValue.getText().length());
                remarksValue.setHint("请输入商品成本单价");
            break;
            case 1:
                // Edit mode hides the quantity and cost rows, since stock and cost are resent from
                // the bean. It also shows a red "删除" operator.
                llEight.setVisibility(View.GONE);
                remarks.setVisibility(View.GONE);
                //编辑商品
                initTitle("编辑商品");
                initOperator("删除");
                tvOperator.setTextColor(getResources().getColor(R.color.FF6464));
                setUiText();
                //跳转过来根据对象赋值
                firstValue.setText(bean.getName());
                secondHalfValue.setText(bean.getBrand() + "");
                // The full barcode is shown greyed out and the number input is hidden, so
                // getParam's edit branch sends this value unchanged.
                goods_barcode.setText(bean.getBarcode());
                goods_barcode.setTextColor(getResources().getColor(R.color.col_86899A));
                secondValue.setVisibility(View.GONE);//编号不可改
                //规格,提成
                if(bean.getMetadata().size()>0){
                    // Only the first metadata entry is shown as the spec. When there is none, "无"
                    // is filled in so the required-spec check still passes.
                    threeValue.setText(bean.getMetadata().get(0).getValue());

                }else {
                    threeValue.setText("无");
                }
                fourValue.setText(bean.getUnit());
                fiveValue.setText(DataUtil.getIntFloat(bean.getPrice()));
                sixValue.setText(bean.getStock_warning()+"");
                // Mirrors divide()'s display for the stored plan. Other plan values leave the row
                // as laid out.
                if(bean.getCommission_type()==0){
                    sevenValue.setText("无提成");
                    llCommission.setVisibility(View.GONE);
                }else     if(bean.getCommission_type()==1){
                    sevenValue.setText("固定比例");
                    llCommission.setVisibility(View.VISIBLE);
                    commissionName.setText("提成比例");
                    commissionValue.setText( DataUtil.getIntFloat(bean.getCommission_value())+"%");
                }else if(bean.getCommission_type()==2){
                    sevenValue.setText("固定金额");
                    llCommission.setVisibility(View.VISIBLE);
                    commissionName.setText("提成金额");
                    commissionValue.setText( DataUtil.getIntFloat( bean.getCommission_value())+"元/单");
                }
                if(bean.getIs_forbidden() ==1){
                    //禁止收款
                    prohibitValue.setChecked(true);
                }else {
                    prohibitValue.setChecked(false);
                }

                //设置光标
                secondValue.setSelection(secondValue.getText().length());
                threeValue.setSelection(threeValue.getText().length());
                fourValue.setSelection(fourValue.getText().length());
                fiveValue.setSelection(fiveValue.getText().length());
                sixValue.setSelection(sixValue.getText().length());
                // System products lock name, brand, barcode, spec and unit; price, stock warning
                // and commission stay editable. deleteGoods also refuses to delete them.
                if(bean.getType() ==1){
                    //系统默认商品不可编辑
                    firstValue.setEnabled(false);
                    secondHalfValue.setEnabled(false);
                    goods_barcode.setEnabled(false);
                    threeValue.setEnabled(false);
                    firstValue.setEnabled(false);
                    fourValue.setEnabled(false);
                }
            break;

        }
    }

    private void setUiText() {
        // Required labels are prefixed with a red asterisk through Html.fromHtml. Stock warning
        // and commission are optional and get none.
        firstName.setText(Html.fromHtml("<font color=\"#FF6464\">*</font>" +"商品名称"));
        secondName.setText(Html.fromHtml("<font color=\"#FF6464\">*</font>" +"商品编号"));
        secondHalfName.setText(Html.fromHtml("<font color=\"#FF6464\">*</font>" +"商品品牌"));
        threeName.setText(Html.fromHtml("<font color=\"#FF6464\">*</font>" +"规格"));
        fourName.setText(Html.fromHtml("<font color=\"#FF6464\">*</font>" +"单位"));
        fiveName.setText(Html.fromHtml("<font color=\"#FF6464\">*</font>" +"预设售价"));
        sixName.setText("库存提醒下限");
        sevenName.setText("提成方案");
        commissionName.setText("提成比例(金额)");
    }
    @Override
    public void onSizeChange(boolean shown , int w , int h){
        // Hides the bottom view while shown is true and restores it otherwise.
        if(shown){
            bottom.setVisibility(View.GONE);

        }else {
            bottom.setVisibility(View.VISIBLE);

        }
    }


}
