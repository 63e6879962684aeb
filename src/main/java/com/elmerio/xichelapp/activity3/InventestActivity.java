/*
 * Runs the order-making screen, either for a new order (a template and a customer vehicle from the
 * Intent) or for editing an existing order (an Orders object whose template and vehicle are used
 * instead). It shows the vehicle and customer, the template's extra parameters, and the chosen
 * services and products. The item lists live in shopBusinesses and shopProducts, which the
 * adapters and the pickers returning through onActivityResult both change. List changes go to
 * controlOrderMsg, either through the handler or through the adapters' callbacks, to recompute the
 * item totals, discount and payable amount. The two bottom buttons run commitData to validate the
 * form; requestCommit then posts a new order or setOrder edits the existing one, and the server's
 * reply decides which payment screen opens next.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.MakeOrderBussinessAdapter;
import com.elmerio.xichelapp.adapter3.MakeOrderCarMsgAdapter;
import com.elmerio.xichelapp.adapter3.MakeOrderProductAdapter;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.callback.ConfirmCallBack;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.AutoBrandX;
import com.elmerio.xichelapp.entity.AutoModelX;
import com.elmerio.xichelapp.entity.AutoMsg;
import com.elmerio.xichelapp.entity.AutoSerieX;
import com.elmerio.xichelapp.entity.Business;
import com.elmerio.xichelapp.entity.Employees;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.entity.ShopProduct;
import com.elmerio.xichelapp.entity.Templates;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.utils.BitmapUtils;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.ServiceListUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.DrawableTextView;
import com.elmerio.xichelapp.view.EditViewForPurchase;
import com.elmerio.xichelapp.view.ListViewInScrollView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

//开单页面
@ContentView(R.layout.activity_inventest)
public class InventestActivity extends BaseActivity {

    @ViewInject(R.id.rl_service_add)
    RelativeLayout rl_service_add;
    @ViewInject(R.id.dtv_null_product)
    DrawableTextView dtv_null_product;
    @ViewInject(R.id.lv_product_detail)
    ListViewInScrollView lv_product_detail;
    @ViewInject(R.id.dtv_null_service)
    DrawableTextView dtv_null_service;
    @ViewInject(R.id.lv_service_detail)
    ListViewInScrollView lv_service_detail;
    @ViewInject(R.id.tv_service_num)
    TextView tv_service_num;
    @ViewInject(R.id.tv_product_num)
    TextView tv_product_num;
    @ViewInject(R.id.tv_num)
    TextView tv_num;
    @ViewInject(R.id.award_money)
    TextView award_money;
    @ViewInject(R.id.pay_money)
    TextView pay_money;
    /**
     * Shows the plate text, and through setSrc an icon for how the customer can be reached (WeChat
     * bound, phone only, or none).
     */
    @ViewInject(R.id.tv_car_num)//车牌号
            DrawableTextView tv_car_num;
    @ViewInject(R.id.tv_user_msg)
    TextView tv_user_msg;
    @ViewInject(R.id.in_car_msg_header)
    RelativeLayout in_car_msg_header;
    @ViewInject(R.id.iv_car_logo)//车品牌logo
            ImageView iv_car_logo;
    @ViewInject(R.id.btn_save)
    TextView btn_save;
    @ViewInject(R.id.btn_cancle)
    TextView btn_cancle;
    @ViewInject(R.id.et_remark)//备注
            EditViewForPurchase et_remark;
    @ViewInject(R.id.lv_about_car_msg)
    ListViewInScrollView lv_about_car_msg;
    @ViewInject(R.id.rl_product_add)
    RelativeLayout rl_product_add;

    /**
     * Kept so the anonymous callbacks below can pass the activity to toasts, dialogs and adapters.
     */
    private Context context;

    /**
     * Template that carries the parameters, item lists, payment rules and remark; commitData
     * writes the edited values back onto it before it is serialized and sent.
     */
    private Templates templates;
    private UserAuto userAuto;

    /**
     * After initView these point at the template's own lists, so adapters, pickers and totals all
     * work on the same list objects.
     */
    private List<ShopProduct> shopProducts = new ArrayList<>();//产品
    private List<Business> shopBusinesses = new ArrayList<>();//服务

    @ViewInject(R.id.in_makeorder_product)
    LinearLayout in_makeorder_product;
    @ViewInject(R.id.in_makeorder_service)
    LinearLayout in_makeorder_service;

    /**
     * Both adapters are created lazily on the first non-empty list and only refreshed after that.
     */
    private MakeOrderProductAdapter productAdapter;
    private MakeOrderBussinessAdapter bussinessAdapter;

    /**
     * Message codes for the handler: 1 shows or refreshes products, 2 shows the empty-product
     * placeholder, 3 shows or refreshes services.
     */
    private final int PRODUCT_SUCCESS = 1;  //产品购买状态返回
    private final int PRODUCT_NULL = 2;  //没有选择产品
    private final int BUSSINESS_SUCCESS = 3;  //服务购买状态返回

    /**
     * sum is the payable amount used to fill pay_money, awardmoney is the discount, and ordersum
     * is the undiscounted total of all items. The two dialogs in showEditDialog keep them
     * consistent.
     */
    private float sum;
    private float awardmoney;
    private float ordersum;

    private MakeOrderCarMsgAdapter carMsgAdapter;

    private Orders orders;
    /**
     * In edit mode, true means that after saving, the payment screen opens instead of returning to
     * the order detail.
     */
    private boolean toPay;

    /**
     * Payment mode handed to the next screen: 1 means book the order without paying, 2 or 3 mean
     * go to the payment screen. It is set by the button handlers before commitData.
     */
    private int paymethod;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        initView();
    }

    /**
     * Order whose detail page onBackPressed returns to. It starts as the order passed in and is
     * replaced by the server's copy after a successful edit.
     */
    private Orders orderDetail;

    /**
     * Reads the starting data and fills the header, the parameter list, the remark, the item lists
     * and the button labels. templates must not be null here, because it is dereferenced whether
     * or not an order was passed.
     */
    private void initView() {
        orders = (Orders) getIntent().getSerializableExtra("orders");

        // A non-null value here makes the back key open the order detail page instead of closing
        // normally.
        orderDetail = orders;

        // Edit mode: the template and vehicle come from the stored order, so the screen shows what
        // was ordered before.
        if (orders != null) {
            templates = orders.getShop_product_template();
            userAuto = orders.getUser_auto();
        } else {
            templates = (Templates) getIntent().getSerializableExtra("templates");
            userAuto = (UserAuto) getIntent().getSerializableExtra("userauto");
        }

        if (userAuto != null) {
            // The vehicle is stored on the template so the parameter adapter and the brand, series
            // and model results (request codes 3, 9 and 10) can read and change it there.
            templates.setUserAuto(userAuto);

            if (userAuto.getAuto_brand() != null && StringUtils.isNotBlank(userAuto.getAuto_brand().getBrand_logo())) {
                BitmapUtils.display(iv_car_logo, userAuto.getAuto_brand().getBrand_logo(), null);
            } else {
                iv_car_logo.setImageResource(R.mipmap.ic_launcher_gray);
            }

            if (userAuto.getAuto_license() != null && !StringUtils.isBlank(userAuto.getAuto_license().getString())) {
                tv_car_num.setText(userAuto.getAuto_license().getString());
            } else {
                tv_car_num.setText("未设置车牌号");
            }

            // Chooses among four labels. With name "A" and mobile "B" it shows "A/B". With only
            // the name or only the mobile it shows that value alone. With neither, or no userinfo
            // at all, it shows the "user info not set" text.
            if (userAuto.getUserinfo() == null) {
                tv_user_msg.setText("未设置用户信息");
            } else {
                String name = userAuto.getUserinfo().getName();
                String mobile = userAuto.getUserinfo().getMobile();
                if (StringUtils.isBlank(name)) {
                    if (StringUtils.isBlank(mobile)) {
                        tv_user_msg.setText("未设置用户信息");
                    } else {
                        tv_user_msg.setText(mobile);
                    }
                } else {
                    if (StringUtils.isBlank(mobile)) {
                        tv_user_msg.setText(name);
                    } else {
                        tv_user_msg.setText(name + "/" + mobile);
                    }
                }
            }
            // WeChat binding takes priority over a phone number for the icon. An argument of 0
            // passed to setSrc is how this screen asks for no icon.
            if (userAuto._hasBindWx()) {
                tv_car_num.setSrc(R.mipmap.ico_user_wx);
            } else if (userAuto.getUserinfo() != null && StringUtils.isNotBlank(userAuto.getUserinfo().getMobile())) {
                tv_car_num.setSrc(R.mipmap.ico_user_phone);
            } else {
                tv_car_num.setSrc(0);
            }

        } else {
            iv_car_logo.setImageResource(R.mipmap.ic_launcher_gray);
            tv_car_num.setText("未设置车牌号");
            tv_user_msg.setText("未设置用户信息");
        }

        initTitle(templates.getName());


        // The parameter list is hidden when the template has no params, and carMsgAdapter is then
        // never created.
        if (templates.getParams() != null) {
            lv_about_car_msg.setVisibility(View.VISIBLE);
            controlCarMsg();
        } else {
            lv_about_car_msg.setVisibility(View.GONE);
        }

        if (StringUtils.isNotBlank(templates.getRemark())) {
            et_remark.setText(templates.getRemark());
        }


        //服务项
        shopBusinesses = templates.getBusinesses();
        // The lists are posted to the handler rather than shown directly, so the adapters are
        // built on a later pass of the main looper, after initView returns.
        handler.sendEmptyMessage(BUSSINESS_SUCCESS);
        //产品项
        shopProducts = templates.getProduct_items();
        handler.sendEmptyMessage(PRODUCT_SUCCESS);

        // Runs once right away so the totals and the payable amount are filled even before the
        // posted messages are handled.
        controlOrderMsg();

        // Edit mode always shows both buttons: save means "modify and pay", and cancel means
        // "confirm modification" without paying.
        if (orders != null) {
            btn_save.setText("修改并支付");
            btn_cancle.setText("确认修改");
            btn_save.setVisibility(View.VISIBLE);
            btn_cancle.setVisibility(View.VISIBLE);
        } else {
            // For new orders the labels follow payment_method. With method 1 the save button
            // settles, and with method 2 it prepays and places the order. The cancel button (post
            // the order, or order directly) appears only when can_post_order is 1. Any other
            // method shows both buttons with the prepay labels.
            if (templates.getPayment_method() == 1) {
                if (templates.getCan_post_order() == 1) {
                    btn_cancle.setText("挂单");
                    btn_save.setText("结算");
                } else {
                    btn_save.setText("结算");
                    btn_cancle.setVisibility(View.GONE);
                }
            } else if (templates.getPayment_method() == 2) {
                if (templates.getCan_post_order() == 1) {
                    btn_cancle.setText("直接下单");
                    btn_save.setText("预付款并下单");
                } else {
                    btn_save.setText("预付款并下单");
                    btn_cancle.setVisibility(View.GONE);
                }

            } else {
                btn_save.setText("预付款并下单");
                btn_cancle.setText("直接下单");
            }
        }
    }

    //控制车辆信息项
    private void controlCarMsg() {
        if (carMsgAdapter == null) {
            carMsgAdapter = new MakeOrderCarMsgAdapter(context, templates, templates.getParams(), R.layout.item_makeorder_car_msg);
            lv_about_car_msg.setAdapter(carMsgAdapter);
        } else {
            carMsgAdapter.refresh(templates.getParams());
        }
    }

    /**
     * Builds or refreshes the service list. The adapter's success callback recomputes the totals
     * whenever it reports a change, for example an edited quantity.
     */
    private void controlService() {
        if (bussinessAdapter == null) {
            bussinessAdapter = new MakeOrderBussinessAdapter(context, shopBusinesses, R.layout.item_makeorder_product, dtv_null_service, tv_service_num, new DataCallBack() {
                @Override
                public void onSuccess(Object object) {
                    controlOrderMsg();
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {

                }
            });
            lv_service_detail.setAdapter(bussinessAdapter);
            // The refresh and the controlOrderMsg call after creation repeat what the constructor
            // was given, so both branches leave the list and the totals in the same state.
            bussinessAdapter.refresh(shopBusinesses);
            controlOrderMsg();
        } else {
            bussinessAdapter.refresh(shopBusinesses);
            controlOrderMsg();
        }
    }

    //控制产品项
    private void controlProduct() {
        if (productAdapter == null) {
            productAdapter = new MakeOrderProductAdapter(context, shopProducts, R.layout.item_makeorder_product, dtv_null_product, tv_product_num, new DataCallBack() {
                @Override
                public void onSuccess(Object object) {
                    controlOrderMsg();
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {

                }
            });
            lv_product_detail.setAdapter(productAdapter);
            productAdapter.refresh(shopProducts);
            controlOrderMsg();
        } else {
            productAdapter.refresh(shopProducts);
            controlOrderMsg();
        }
    }


    //控制下单数据
    private void controlOrderMsg() {
        float totalService = 0;
        float totalProduct = 0;
        //计算服务总额
        for (int i = 0; i < shopBusinesses.size(); i++) {
            // A zero quantity is written back into the shared item as 1, so an item that was just
            // added counts once and is also sent with quantity 1.
            if (shopBusinesses.get(i).getFloatQuantity() == 0) {
                shopBusinesses.get(i).setQuantity(1.0F);
            }
            totalService += shopBusinesses.get(i).getPrice() * (shopBusinesses.get(i).getQuantity());
        }

        tv_service_num.setText("合计：" + totalService + "元");

        //计算产品总额
        for (int i = 0; i < shopProducts.size(); i++) {
            if (shopProducts.get(i).getQuantity() == 0) {
                shopProducts.get(i).setQuantity(1);
            }
            totalProduct += shopProducts.get(i).getPrice() * shopProducts.get(i).getQuantity();
        }

        tv_product_num.setText("合计：" + totalProduct + "元");


        // The total before discount goes to ordersum, and tv_num shows it; commitData later reads
        // tv_num as the trade sum.
        float orderSum = totalProduct + totalService;
        ordersum = orderSum;

        sum = orderSum;
        tv_num.setText(String.valueOf(orderSum));

        // The template's promotion_sum is only the starting value. Once award_money holds text, as
        // it does after the first call, the value typed there wins on every later recalculation.
        awardmoney = templates.getPromotion_sum();

        // This only disables the discount field; no code here turns it back on.
        if (templates.getCan_edit_promotion_sum() != 1) {
            award_money.setClickable(false);
        }

        // The pay_money text is only used to set sum when the discount field is empty, so once a
        // discount is shown the payable amount is always rebuilt from the new item total.
        if (StringUtils.isNotBlank(award_money.getText().toString())) {
            awardmoney = Float.valueOf(award_money.getText().toString());
        } else if (StringUtils.isNotBlank(pay_money.getText().toString())) {
            sum = Float.valueOf(pay_money.getText().toString());
        }

        award_money.setText(DataUtil.getIntFloat(awardmoney));

        pay_money.setText(String.valueOf(DataUtil.floatMinusFloat(sum, awardmoney)));

    }

    /**
     * xUtils routes clicks on all six ids here. Request codes 4 and 5 are matched by the product
     * and service cases in onActivityResult.
     */
    @Event({R.id.rl_service_add, R.id.rl_product_add, R.id.pay_money, R.id.award_money, R.id.btn_save, R.id.btn_cancle})
    private void onbtnClick(View view) {
        HashMap<String, Object> data = new HashMap<>();
        switch (view.getId()) {

            case R.id.rl_product_add:  //产品增加
                // checkType 2 is passed to the product picker, and the current list is passed only
                // when it is non-empty, so the picker can pre-select it.
                data.put("checkType", 2);
                if (shopProducts.size() > 0) {
                    data.put("list", shopProducts);
                }
                openActivityForResult(GoodsManageActivity.class, data, 4);
                break;
            case R.id.rl_service_add:  //服务增加
                // The service picker's mode is set on the shared ServiceListUtils instance instead
                // of in the data map.
                ServiceListUtils.getIntance().setCheckType(1);
                if (shopBusinesses.size() > 0) {
                    data.put("list", shopBusinesses);
                }
                openActivityForResult(ServiceManageActivity.class, data, 5);  //选择服务
                break;
            case R.id.pay_money:
                showEditDialog(false);
                break;
            case R.id.award_money:
                showEditDialog(true);
                break;
            case R.id.btn_save:

                // Payment method 1 maps to paymethod 3 and every other method to 2. requestCommit
                // later routes both values to InventoryPayActivity.
                if (templates.getPayment_method() == 1) {
                    paymethod = 3;
                } else {
                    paymethod = 2;
                }

                // In edit mode, save means save and then pay. The cancel branch below saves
                // without paying, and for new orders it books the order as paymethod 1 without
                // paying.
                if (orders != null) {
                    toPay = true;
                    commitData();
                } else {
                    commitData();
                }
                break;
            case R.id.btn_cancle:

                if (orders != null) {
                    toPay = false;
                    commitData();
                } else {
                    paymethod = 1;
                    commitData();
                }
                break;
        }
    }

    /**
     * Opens an input dialog for either the discount (isNum true) or the payable amount, then
     * updates the other value so that the discount and the payable amount stay consistent with
     * ordersum.
     */
    private void showEditDialog(final boolean isNum) {
        String money;
        String title;
        if (isNum) {
            money = award_money.getText().toString();
            title = "优惠金额";
        } else {
            money = pay_money.getText().toString();
            title = "总金额";
        }

        HashMap<String, Object> data = new HashMap<>();

        Dialog dialog = DialogView.inputAddAndLessDialog(context, title, money, 1, -1, 0, new DataCallBack() {
            @Override
            public void onSuccess(Object object) {
                // The dialog returns its text under the "text" key; empty input is rejected with a
                // toast and leaves every value unchanged.
                String money = ((HashMap<String, String>) object).get("text");

                if (StringUtils.isBlank(money)) {
                    ToastUtil.showShort(context, "输入不能为空");
                    return;
                }

                // Editing the discount keeps ordersum fixed and derives the payable amount. For
                // example, with ordersum 110 and a discount of 20, pay_money is filled from
                // floatMinusFloat(110, 20).
                if (isNum) {
                    award_money.setText(DataUtil.getIntFloat(Float.valueOf(money)));
                    awardmoney = Float.valueOf(money);
                    pay_money.setText(String.valueOf(DataUtil.floatMinusFloat(ordersum, awardmoney)));
                } else if (Float.valueOf(money) > ordersum) {
                    ToastUtil.showShort(context, "总金额不能大于订单金额！");
                } else {
                    sum = Float.valueOf(money);
                    pay_money.setText(DataUtil.getIntFloat(sum));
                    award_money.setText(String.valueOf(DataUtil.floatMinusFloat(ordersum, sum)));
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {

            }
        }, data);
        dialog.show();

    }


    //处理result数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            switch (requestCode) {
                // Request code 1 returns picked images, and only the first path is uploaded.
                case 1:
                    if (data == null) {
                        return;
                    }
                    String[] mSelectedImage = data.getStringArrayExtra("mSelectedImage");
                    if (mSelectedImage == null || mSelectedImage.length == 0) {
                        return;
                    }
                    uploadPic(mSelectedImage[0]);
                    break;
                case 2:
                    // Request code 2 reads the camera's fixed output file, and uploads only when
                    // it exists, is a regular file and is not empty.
                    File file = new File(Constants.cameraUrl);
                    if (!file.exists() || !file.isFile() || file.length() <= 0) {
                        return;
                    }
                    uploadPic(Constants.cameraUrl);
                    break;

                case 3:         //选择车型
                    AutoModelX autoModel = (AutoModelX) data.getExtras().getSerializable("autoModel");

                    if (autoModel != null) {
                        AutoMsg auto_model = new AutoMsg();
                        auto_model.set_id(autoModel.get_id());
                        auto_model.setName(autoModel.getModel_name());
                        // The chosen model is stored as a plain AutoMsg on the template's vehicle,
                        // and the parameter list is redrawn to show it. carMsgAdapter must exist,
                        // so this depends on the template having params.
                        templates.getUserAuto().setAuto_model(auto_model);

                        carMsgAdapter.refresh(templates.getParams());

                    } else {
                        return;
                    }
                    break;
                case 4:
                    // The picked product list replaces the contents of the existing list instead
                    // of the reference, so the adapter and the template keep seeing the same list
                    // object. An empty or missing result leaves the current items unchanged.
                    List<ShopProduct> products = (List<ShopProduct>) data.getExtras().getSerializable("list");
                    if (products != null && !products.isEmpty()) {
                        this.shopProducts.clear();
                        this.shopProducts.addAll(products);
                        handler.sendEmptyMessage(PRODUCT_SUCCESS);
                    }
                    break;
                case 5:
                    List<Business> business = (List<Business>) data.getExtras().getSerializable("list");
                    if (business != null && !business.isEmpty()) {
                        this.shopBusinesses.clear();
                        this.shopBusinesses.addAll(business);
                        handler.sendEmptyMessage(BUSSINESS_SUCCESS);
                    }
                    break;
                case 6:      //产品项获取人员
                    // Every product flagged as clicked gets its own copy of the chosen staff, and
                    // its flag is cleared. Unlike the service case, the loop does not stop at the
                    // first match.
                    List<Employees> employees = (List<Employees>) data.getExtras().getSerializable("list");

                    if (employees != null && !employees.isEmpty()) {
                        for (int i = 0; i < shopProducts.size(); i++) {
                            if (shopProducts.get(i).getIsClicked() == 1) {
                                List<Employees> list = new ArrayList<>();
                                list.addAll(employees);
                                shopProducts.get(i).setShop_employees(list);
                                shopProducts.get(i).setIsClicked(0);
                                productAdapter.refresh(shopProducts);
                            }
                        }
                    }
                    break;
                case 7:   //服务项获取人员
                    List<Employees> employeesService = (List<Employees>) data.getExtras().getSerializable("list");

                    if (employeesService != null && !employeesService.isEmpty()) {
                        for (int i = 0; i < shopBusinesses.size(); i++) {
                            // Only the first service flagged as clicked receives the staff, and
                            // the break ends the search there. Copying the list keeps later edits
                            // on one item from reaching others.
                            if (shopBusinesses.get(i).getIsClicked() == 1) {
                                List<Employees> list = new ArrayList<>();
                                list.addAll(employeesService);
                                shopBusinesses.get(i).setShop_employees(list);
                                shopBusinesses.get(i).setIsClicked(0);
                                bussinessAdapter.refresh(shopBusinesses);
                                break;
                            }
                        }
                    }
                    break;
                case 8:    //获取具体的人员
                    Employees emp = (Employees) data.getExtras().getSerializable("bean");

                    if (emp != null) {
                        // In each parameter group, the first item of type 15 gets the employee's
                        // name and is marked as filled. The break only leaves the inner loop, so
                        // every group can receive one value.
                        for (int i = 0; i < templates.getParams().size(); i++) {
                            for (int j = 0; j < templates.getParams().get(i).getParams().size(); j++) {
                                if (templates.getParams().get(i).getParams().get(j).getType() == 15) {
                                    templates.getParams().get(i).getParams().get(j).setValue(emp.getName());
                                    templates.getParams().get(i).getParams().get(j).setHasinput(1);
                                    break;
                                }
                            }
                        }
                    }

                    // The refresh runs even when no employee came back.
                    carMsgAdapter.refresh(templates.getParams());
                    break;
                case 9:         //选择车型品牌
                    AutoBrandX autoBrand = (AutoBrandX) data.getExtras().getSerializable("autoBrand");

                    // A new brand clears the series and model, because they belong to the old
                    // brand; choosing a series below clears only the model.
                    if (autoBrand != null) {
                        AutoMsg auto_brand = new AutoMsg();
                        auto_brand.set_id(autoBrand.get_id());
                        auto_brand.setBrand_logo(autoBrand.getBrand_logo());
                        auto_brand.setName(autoBrand.getBrand_name());
                        templates.getUserAuto().setAuto_brand(auto_brand);
                        templates.getUserAuto().setAuto_series(null);
                        templates.getUserAuto().setAuto_model(null);
                        carMsgAdapter.refresh(templates.getParams());

                    } else {
                        return;
                    }
                    break;
                case 10:        //选择车系
                    AutoSerieX autoSerie = (AutoSerieX) data.getExtras().getSerializable("autoSerie");

                    if (autoSerie != null) {
                        AutoMsg auto_series = new AutoMsg();
                        auto_series.set_id(autoSerie.get_id());
                        auto_series.setName(autoSerie.getSeries_name());
                        templates.getUserAuto().setAuto_series(auto_series);
                        templates.getUserAuto().setAuto_model(null);
                        carMsgAdapter.refresh(templates.getParams());

                    } else {
                        return;
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    //检验数据，通过提交
    private void commitData() {
        boolean shouldPut = true;
        // Stops at the first required parameter that has not been filled in, and names it in the
        // toast. A null params list skips this check.
        for (int i = 0; templates.getParams() != null && i < templates.getParams().size(); i++) {

            if (!shouldPut) {
                break;
            }

            List<Templates.Params.ParamsItem> params = templates.getParams().get(i).getParams();

            for (int j = 0; j < params.size(); j++) {
                if (params.get(j).getIs_required() == 1 && params.get(j).getHasinput() == 0) {
                    ToastUtil.showShort(context, params.get(j).getName().toString() + "未填写");
                    shouldPut = false;
                    break;
                }
            }
        }

        if (shouldPut) {
            // Products are needed only when need_product_items is 1, and services only when
            // need_businesses is 1. A missing product is reported before a missing service.
            if (templates.getNeed_product_items() != 1 || shopProducts.size() != 0) {
                if (templates.getNeed_businesses() == 1 && templates.getBusinesses().size() == 0) {
                    ToastUtil.showShort(context, "请添加服务");
                    shouldPut = false;
                }
            } else {
                ToastUtil.showShort(context, "请添加产品");
                shouldPut = false;
            }

            // The amounts are read back from the visible text, with blank treated as 0. This local
            // sum is the undiscounted total from tv_num and shadows the field of the same name.
            Float award = Float.valueOf(StringUtils.isNotBlank(award_money.getText().toString()) ? award_money.getText().toString() : "0");
            Float sum = Float.valueOf(StringUtils.isNotBlank(tv_num.getText().toString()) ? tv_num.getText().toString() : "0");

            // Example: a total of 110 with a discount of 120 is refused, and a total of 100500
            // with a discount of 500 leaves 100000, which is over the 99999 limit. A total of 0
            // shows a zero-amount toast and returns; when an earlier check failed, the return just
            // below is taken instead.
            if (shouldPut && sum > 0) {
                if (award > sum) {
                    ToastUtil.showShort(context, "优惠金额大于订单金额，无法进行开单");
                    shouldPut = false;
                }

                if (sum - award > 99999) {
                    ToastUtil.showShort(context, "单笔金额上限99999");
                    shouldPut = false;
                }

            } else if (shouldPut) {
                ToastUtil.showShort(context, "金额为0，无法支付");
                return;
            }

            if (!shouldPut) {
                return;
            }


            // The current lists, discount, total and remark overwrite the template's fields right
            // before it is serialized, so the server gets what the screen shows.
            templates.setBusinesses(shopBusinesses);
            templates.setProduct_items(shopProducts);
            templates.setPromotion_sum(award);
            templates.setTrade_sum(sum);
            templates.setRemark(et_remark.getText().toString());

            requestCommit(templates);
        }

    }

    //提交到服务器
    private void requestCommit(final Templates templates) {

        if (orders != null) {

            float trade_sum = Float.valueOf(StringUtils.isNotBlank(tv_num.getText().toString()) ? tv_num.getText().toString() : "0");

            // A total below the paid amount is refused. A total equal to it needs confirmation and
            // then saves with toPay forced to false, since nothing is left to pay.
            if (orders.getPaid_amount() > trade_sum) {
                ToastUtil.showShort(context, "订单金额不能小于已支付的金额！");
            } else if (orders.getPaid_amount() == trade_sum) {
                DialogView.confirmDialog(context, "提示！", "订单金额已全部支付，无需再支付，确认保存修改？", new ConfirmCallBack() {
                    @Override
                    public void onOKClick() {
                        toPay = false;
                        setOrder();
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
            } else {
                setOrder();
            }
        } else {
            HashMap<String, String> map = new HashMap<>();
            // The template id is always sent, and the vehicle id only when a vehicle was given.
            map.put("shop_product_template_id", templates.get_id());

            if (userAuto != null) {
                map.put("user_auto_id", userAuto.get_id());
            }

            String order = new Gson().toJson(templates);

            HashMap<String, Object> data = new HashMap<>();
            data.put("templates", order);

            HttpUtils.post(context, "/api/orders/post_shop_order", map, data, new HttpRequestCallBack() {
                @Override
                public void onSuccess(Object object) {
                    try {
                        // The reply must hold an "order" object. If parsing fails, the toast tells
                        // the user to check the order list, because the order may already have
                        // been created.
                        JSONObject obj = new JSONObject(object.toString());
                        String order = obj.getJSONObject("order").toString();
                        Orders orders = new Gson().fromJson(order, Orders.class);

                        if (orders != null) {
                            HashMap<String, Object> data = new HashMap<>();
                            data.put("order", orders);

                            // paymethod 1 finishes this screen and opens the booked-order result
                            // page with type 3. Values 2 and 3 keep this screen open and pass the
                            // mode and the vehicle to the payment screen.
                            if (paymethod == 1) {
                                data.put("type", 3);  //到"记账支付"界面
                                openActivityFinish(InventoryPaySuccessActivity.class, data);
                            } else if (paymethod == 2) {
                                data.put("user_auto", userAuto);
                                data.put("type", paymethod);  //到"预付款"界面
                                openActivity(InventoryPayActivity.class, data);
                            } else {
                                data.put("user_auto", userAuto);
                                data.put("type", paymethod);  //到"先记账后付款"界面
                                openActivity(InventoryPayActivity.class, data);
                            }

                        }
                    } catch (JSONException e) {
                        ToastUtil.showShort(context, "提交结果解析失败，请在订单列表中查看");
                    }
                }

                @Override
                public void onFailure(int errorCode, String strCode) {
                    ToastUtil.showShort(context, "提交失败，请稍后重试");
                }
            }, "提交中");
        }
    }

    /**
     * Sends the edited template for the order id. On success the returned order becomes
     * orderDetail, so going back shows the updated order.
     */
    private void setOrder() {
        HashMap<String, String> map = new HashMap<>();
        map.put("order_id", orders.get_id());

        String order = new Gson().toJson(templates);

        HashMap<String, Object> data = new HashMap<>();
        data.put("templates", order);

        HttpUtils.post(context, "/api/orders/edit_shop_order", map, data, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object object) {
                try {
                    JSONObject o = new JSONObject(object.toString());

                    String order = o.getJSONObject("order").toString();
                    final Orders orders = new Gson().fromJson(order, Orders.class);

                    orderDetail = orders;

                    // The payment screen is asked to reload the vehicle itself through
                    // need_get_userauto. Without payment, the back-press handler below opens the
                    // refreshed detail page and finishes this screen.
                    if (toPay) {
                        HashMap<String, Object> data = new HashMap<>();
                        data.put("order", orders);
                        data.put("user_auto", userAuto);
                        data.put("type", paymethod);
                        data.put("need_get_userauto", 1);  //需要获取userAuto
                        openActivity(InventoryPayActivity.class, data);
                    } else {
                        ToastUtil.showShort(context, "提交修改成功！");
                        onBackPressed();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShort(context, "提交修改失败！");
                }
            }

            @Override
            public void onFailure(int errorCode, String strCode) {
                ToastUtil.showShort(context, "提交修改失败！");
            }
        }, "提交中");
    }

    //上传图片
    private void uploadPic(String url) {
        final Dialog loading = DialogView.loadingDialog(context, "上传中");
        loading.show();
        DPUtil.uploadImage(InventestActivity.this, url, "shop_order", "", null, 1, new DPUtil.GetDataProgressCallBack() {

            @Override
            public void onSuccess(Object obj) {

                loading.dismiss();
                String data = obj.toString();

                if (carMsgAdapter != null) {
                    carMsgAdapter.addNewPic(data);
                }
            }

            @Override
            public void onFailed(String eCode) {

                loading.dismiss();
            }

            @Override
            public void onProgress(long progress, long total) {
            }
        });
    }

    /**
     * The no-argument Handler is bound to the looper of the thread that creates the activity, so
     * these branches run on the UI thread after the messages sent from initView and
     * onActivityResult.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PRODUCT_SUCCESS:
                    // An empty product list is passed on as a second message instead of being
                    // handled inline. Either way, only the placeholder is shown and the adapter is
                    // left untouched.
                    if (shopProducts == null || shopProducts.isEmpty()) {
                        handler.sendEmptyMessage(PRODUCT_NULL);
                    } else {
                        dtv_null_product.setVisibility(View.GONE);
                        tv_product_num.setVisibility(View.VISIBLE);
                        controlProduct();
                    }
                    break;

                case PRODUCT_NULL:
                    tv_product_num.setVisibility(View.GONE);
                    dtv_null_product.setVisibility(View.VISIBLE);
                    break;

                case BUSSINESS_SUCCESS:
                    // Services handle the empty case inline. The placeholder and the total swap
                    // visibility, and the adapter is only built or refreshed when there are items.
                    if (shopBusinesses == null || shopBusinesses.isEmpty()) {
                        dtv_null_service.setVisibility(View.VISIBLE);
                        tv_service_num.setVisibility(View.GONE);
                    } else {
                        dtv_null_service.setVisibility(View.GONE);
                        tv_service_num.setVisibility(View.VISIBLE);
                        controlService();
                    }
                    break;
            }
        }
    };

    /**
     * When an order is known (passed in for editing, or returned by a successful edit), back opens
     * its detail page with the latest copy and finishes this screen; otherwise the default back
     * action runs.
     */
    @Override
    public void onBackPressed() {

        if (orderDetail != null) {
            HashMap<String, Object> data = new HashMap<>();
            data.put("orders", orderDetail);
            openActivityFinish(OrdersDetailActivity.class, data);
        } else {
            super.onBackPressed();
        }
    }

}
