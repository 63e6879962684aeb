/*
 * Builds and dispatches a car-wash coupon promotion from a single screen. On creation it loads the
 * shop's car-wash businesses asynchronously. Each name gets a suffix listing its car types, every
 * business starts selected, and those with alias wash_normal_car are sorted first. Message 1 is
 * then posted to the handler, which binds the list to the CheckBoxAdapter. The fields price,
 * expiresValue, expiresUnit, suitable_case and suitable_trade_time are shared state: the price
 * field's text watcher, the paid switch and the choice dialogs change them, and any change that
 * affects the preview calls controlCoupon to redraw the coupon card. submit checks the input,
 * orders the selected businesses, asks for confirmation and posts to API_SEND_MASS_CARD_MESSAGE;
 * on success it opens OperatorSuccessActivity with the returned shop_promotion_id.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.CheckBoxAdapter;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.dao.OnTwoObjectCallBack;
import com.elmerio.xichelapp.entity.Business;
import com.elmerio.xichelapp.entity.BussinessParams;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.BussDataControl;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.ClearEditText;
import com.elmerio.xichelapp.view.ListViewInScrollView;
import com.elmerio.xichelapp.view.switchbtn.SwitchButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 洗车促销
 */
public class PromationWashCarActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, AdapterView.OnItemClickListener {
    /**
     * Views of the coupon preview card; controlCoupon rewrites all five each time the price or
     * expiry changes.
     */
    private TextView tv_template_type;
    private TextView tv_template_right_top;
    private TextView tv_template_right_bottom;
    private TextView tv_template_summary;
    private TextView tv_template_center;
    /**
     * Check-box list of the shop's businesses, filled by controlBusinessShow.
     */
    private ListViewInScrollView lv_business;
    /**
     * Switch for whether the coupon requires a payment; initView turns it on.
     */
    private SwitchButton sb_price_need;
    private ClearEditText et_price;
    private TextView tv_promation_object;
    private TextView tv_expires_value;
    private TextView tv_expires_unit;
    private TextView tv_promotion_limit;
    private Button btn_payout;

    /**
     * Expiry amount and unit start at 30 日; the dialogs only ever store "1" to "100" and one of 年,
     * 季, 月, 日.
     */
    private String expiresValue = "30";
    private String expiresUnit = "日";
    /**
     * Index into BussDataControl.shopPromotionsSuitableCase; the server receives it plus one.
     */
    private int suitable_case = 0;
    /**
     * 0 means no trade-time condition; any other value changes how the target label is built in
     * onClick.
     */
    private int suitable_trade_time = 0;
    /**
     * Coupon price; 0 means a free wash. The default 10 is written into et_price as "10.0" by "" +
     * price.
     */
    private float price = 10f;

    private TextView tv_title;

    /**
     * Stays null until the loading callback fills it; submit relies on that to detect a load that
     * has not finished.
     */
    private ArrayList<Business> busiensses;
    private CheckBoxAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promation_wash_car);
        // initView must run first so lv_business exists when the handler later binds the list to
        // it.
        initView();
        controlBusiness();
    }

    /**
     * Created as a field during construction, so it runs on the thread that built the activity.
     * Both the loading callback and onItemClick post message 1 here, so every adapter update
     * happens on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    controlBusinessShow();
                    break;
            }
        }
    };

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("洗车促销");
        tv_template_type = (TextView) findViewById(R.id.tv_template_type);
        tv_template_right_top = (TextView) findViewById(R.id.tv_template_right_top);
        tv_template_right_bottom = (TextView) findViewById(R.id.tv_template_right_bottom);
        tv_template_summary = (TextView) findViewById(R.id.tv_template_summary);
        tv_template_center = (TextView) findViewById(R.id.tv_template_center);
        lv_business = (ListViewInScrollView) findViewById(R.id.lv_business);
        sb_price_need = (SwitchButton) findViewById(R.id.sb_price_need);
        // Set before controlView attaches the listener, so this does not fire onCheckedChanged at
        // startup.
        sb_price_need.setChecked(true);
        et_price = (ClearEditText) findViewById(R.id.et_price);
        tv_promation_object = (TextView) findViewById(R.id.tv_promation_object);
        // suitable_case is still 0 here, so the first entry is shown.
        tv_promation_object.setText(BussDataControl.shopPromotionsSuitableCase[suitable_case]);
        tv_expires_value = (TextView) findViewById(R.id.tv_expires_value);
        tv_expires_unit = (TextView) findViewById(R.id.tv_expires_unit);
        tv_expires_value.setText(expiresValue);
        tv_expires_unit.setText(expiresUnit);
        tv_promotion_limit = (TextView) findViewById(R.id.tv_promotion_limit);
        // Constants.shopPromotionLimit is shown as the count left this month; the send button is
        // enabled only while it is above 0.
        tv_promotion_limit.setText("本月还可派发" + Constants.shopPromotionLimit + "次优惠");
        btn_payout = (Button) findViewById(R.id.btn_payout);
        btn_payout.setEnabled(Constants.shopPromotionLimit > 0);
        // Set before the TextWatcher is added in controlView, so price keeps its value of 10 and
        // no extra redraw happens.
        et_price.setText("" + price);
        controlView();
    }

    private void controlView() {
        // Draws the preview once with the initial values before any listener can change them.
        controlCoupon();
        tv_expires_value.setOnClickListener(this);
        tv_expires_unit.setOnClickListener(this);
        sb_price_need.setOnCheckedChangeListener(this);
        tv_promation_object.setOnClickListener(this);
        lv_business.setOnItemClickListener(this);
        et_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any text Float.valueOf rejects, such as "" or ".", falls into the catch and sets
                // price to 0, so the preview shows a free wash. For example "12.5" gives 12.5 and
                // the summary 12.5元洗车1次.
                try {
                    price = Float.valueOf(s.toString());
                    controlCoupon();
                } catch (Exception e) {
                    price = 0;
                    controlCoupon();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void controlCoupon() {
        // Caps the summary at half the screen width so it cannot crowd the rest of the card.
        tv_template_summary.setMaxWidth(Utils.getSecreenWidth(MimiApplication.getInstance()) / 2);
        tv_template_type.setText("礼品券");
        tv_template_right_top.setText("未派发");
        tv_template_right_bottom.setText("有效期：" + expiresValue + expiresUnit);
        // Exact comparison: input such as "0.00" parses to 0.0 and is also shown as a free wash.
        if (price == 0) {
            tv_template_summary.setText("免费洗车1次");
            tv_template_center.setText("");
        } else {
            tv_template_summary.setText(DataUtil.getIntFloat(price) + "元洗车1次");
            tv_template_center.setText("");
        }
    }

    private void controlBusiness() {
        // The success value is cast to a list of Business; onFailed does nothing, so the list
        // stays null and the view stays empty.
        new Business().getCarWashingBusiness(new OnObjectCallBack() {
            @Override
            public void onSuccess(Object object) {
                busiensses = (ArrayList<Business>) object;
                if (busiensses != null) {
                    for (int i = 0; i < busiensses.size(); i++) {
                        Business business = busiensses.get(i);
                        // Collects the car classes flagged 1, each followed by 、. For example
                        // car=1 and mpv=1 builds "轿车、mpv及更大、", which is trimmed to "轿车、mpv及更大" and
                        // appended to the name in brackets.
                        String car_types = "";
                        if (business.getParams() != null && business.getParams().getCar_types() != null) {
                            if (business.getParams().getCar_types().getCar() == 1) {
                                car_types += "轿车、";
                            }
                            if (business.getParams().getCar_types().getSuv5() == 1) {
                                car_types += "紧凑suv、";
                            }
                            if (business.getParams().getCar_types().getSuv7() == 1) {
                                car_types += "普通suv、";
                            }
                            if (business.getParams().getCar_types().getMpv() == 1) {
                                car_types += "mpv及更大、";
                            }
                        }
                        // Removes only the trailing 、; this runs only when at least one class was
                        // added.
                        if (!StringUtils.isBlank(car_types)) {
                            car_types = car_types.substring(0, car_types.length() - 1);
                        }
                        // Every business starts selected; onItemClick later lets the user deselect
                        // the ones that are not wash_normal_car.
                        busiensses.get(i).setSelected(true);
                        if (StringUtils.isBlank(car_types)) {
                            busiensses.get(i).setName(busiensses.get(i).getName());
                        } else {
                            busiensses.get(i).setName(busiensses.get(i).getName() + "(" + car_types + ")");
                        }
                    }
                    // Ranks alias wash_normal_car as 0 and everything else as 1. Collections.sort
                    // is stable, so the order inside each group is kept.
                    Collections.sort(busiensses, new Comparator<Business>() {
                        @Override
                        public int compare(Business o1, Business o2) {
                            int r1 = o1.getType() != null && "wash_normal_car".equals(o1.getType().getAlias()) ? 0 : 1;
                            int r2 = o2.getType() != null && "wash_normal_car".equals(o2.getType().getAlias()) ? 0 : 1;
                            return r1 - r2;
                        }
                    });
                }
                // Sent even when the list is null, so controlBusinessShow can run before any
                // business exists.
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onFailed(String message) {

            }
        });
    }

    private void controlBusinessShow() {
        // The first call creates the adapter on busiensses; later calls, for example after a
        // toggle, only refresh it with the same list.
        if (adapter == null) {
            adapter = new CheckBoxAdapter(this, busiensses);
            lv_business.setAdapter(adapter);
        } else {
            adapter.refresh(busiensses);
        }
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_expires_value:
                // Builds the choices "1" to "100". Choosing index 29 stores "30".
                String[] expiresValueS = new String[100];
                for (int i = 0; i < expiresValueS.length; i++) {
                    expiresValueS[i] = (i + 1) + "";
                }
                Dialog expiresValueDialog = DialogUtil.singleSeleteDialog(this, "请选择有效期", expiresValueS, 0, new DialogUtil.PositionCallBack() {
                    @Override
                    public void onChoice(int index) {
                        expiresValue = (index + 1) + "";
                        tv_expires_value.setText(expiresValue);
                        controlCoupon();
                    }
                });
                expiresValueDialog.show();
                VdsAgent.showDialog(expiresValueDialog);
                break;
            case R.id.tv_expires_unit:
                // The chosen index maps straight to the unit text; submit converts it with
                // StringUtils.yearMonthSeason.
                final String[] expiresUnitS = {"年", "季", "月", "日"};
                Dialog expiresUnitDialog = DialogUtil.singleSeleteDialog(this, "请选择有效期单位", expiresUnitS, 0, new DialogUtil.PositionCallBack() {
                    @Override
                    public void onChoice(int index) {
                        expiresUnit = expiresUnitS[index];
                        tv_expires_unit.setText(expiresUnit);
                        controlCoupon();
                    }
                });
                expiresUnitDialog.show();
                VdsAgent.showDialog(expiresUnitDialog);
                break;
            case R.id.tv_promation_object:
                // The dialog returns both the case index and the trade-time value as Integer
                // objects.
                Dialog dialog = DialogUtil.suitableSelectDialog(this, suitable_case, suitable_trade_time, new OnTwoObjectCallBack() {
                    @Override
                    public void onSuccess(Object object1, Object object2) {
                        suitable_case = (Integer) object1;
                        suitable_trade_time = (Integer) object2;
                        // With a trade-time condition, the label is the trade-time text minus its
                        // last two characters, followed by the case text.
                        if (suitable_trade_time == 0) {
                            tv_promation_object.setText(BussDataControl.shopPromotionsSuitableCase[suitable_case]);
                        } else {
                            String str = BussDataControl.shopPromotionsSuitableCase[suitable_case];
                            String tradeTime = BussDataControl.getShopPromotionsSuitableTradeTime(suitable_trade_time);
                            tv_promation_object.setText(tradeTime.substring(0, tradeTime.length() - 2) + str);
                        }
                    }

                    @Override
                    public void onFailed(String message) {

                    }
                });
                dialog.show();
                VdsAgent.showDialog(dialog);
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
        if (isChecked) {     //开启付费
            // Showing the field again does not restore a price: price stays 0 until the user
            // types, and submit refuses 0 while the switch is on.
            et_price.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(et_price, View.VISIBLE);
        } else {     //关闭付费
            // Clearing the field fires the TextWatcher, which already sets price to 0 through the
            // parse-failure path. The last two statements below repeat that so the result does not
            // depend on the watcher.
            et_price.setText("");
            et_price.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(et_price, View.GONE);
            price = 0;
            controlCoupon();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        // Positions in the adapter match busiensses because the adapter was built on that same
        // list. Businesses with alias wash_normal_car cannot be toggled, so they always stay
        // selected.
        Business business = (Business) adapter.getItem(position);
        if (business.getType() == null || !business.getType().getAlias().equals("wash_normal_car")) {
            busiensses.get(position).setSelected(!busiensses.get(position).isSelected());
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Validates in order: a price is required when paid, the list has to be loaded, and at least
     * one business has to be selected.
     */
    public void submit(View view) {
        if (sb_price_need.isChecked() && price == 0) {
            ToastUtil.showShort(this, "请输入付费金额");
            return;
        }
        // Null when loading has failed or is still in progress.
        if (busiensses == null || busiensses.isEmpty()) {
            ToastUtil.showShort(this, "处理失败请重试");
            return;
        }
        final ArrayList<Business> values = new ArrayList<Business>();
        for (int i = 0; i < busiensses.size(); i++) {
            if (busiensses.get(i).isSelected()) {
                values.add(busiensses.get(i));
            }
        }
        if (values.isEmpty()) {
            ToastUtil.showShort(this, "请选择支持业务");
            return;
        }
        // Each business gets a vehicle rank equal to the last flagged class among car 1, suv5 2,
        // suv7 3 and mpv 4, since later checks overwrite earlier ones. Higher ranks come first,
        // and ties go to the higher price. For example, an mpv business comes before a car
        // business, and two car businesses priced 30 and 20 come in that order.
        Collections.sort(values, new Comparator<Business>() {
            @Override
            public int compare(Business o1, Business o2) {
                BussinessParams o1params = o1.getParams();
                int o1value = 0;
                if (o1params != null && o1.getParams().getCar_types() != null) {
                    if (o1.getParams().getCar_types().getCar() == 1) {
                        o1value = 1;
                    }
                    if (o1.getParams().getCar_types().getSuv5() == 1) {
                        o1value = 2;
                    }
                    if (o1.getParams().getCar_types().getSuv7() == 1) {
                        o1value = 3;
                    }
                    if (o1.getParams().getCar_types().getMpv() == 1) {
                        o1value = 4;
                    }
                }
                BussinessParams o2params = o2.getParams();
                int o2value = 0;
                if (o2params != null && o2.getParams().getCar_types() != null) {
                    if (o2.getParams().getCar_types().getCar() == 1) {
                        o2value = 1;
                    }
                    if (o2.getParams().getCar_types().getSuv5() == 1) {
                        o2value = 2;
                    }
                    if (o2.getParams().getCar_types().getSuv7() == 1) {
                        o2value = 3;
                    }
                    if (o2.getParams().getCar_types().getMpv() == 1) {
                        o2value = 4;
                    }
                }
                if (o1value == o2value) {
                    if (o1.getPrice() > o2.getPrice()) {
                        return -1;
                    } else if (o1.getPrice() < o2.getPrice()) {
                        return 1;
                    } else {
                        return 0;
                    }
                } else if (o1value > o2value) {
                    return -1;
                } else {
                    return 1;
                }
            }
        });
        // The confirmation text has one wording for a free coupon and another that states the
        // amount the customer pays.
        Dialog dialog = DialogUtil.confirmDialog2(this,
                "派发确认",
                price == 0 ? "<font color=\"#FF6464\">此促销成本由商户自行承担。</font><br><br>例：客户得到一张免费洗车优惠券，下次到店时，扫描本店交易二维码，选择该优惠券，即可享受一次洗车服务。" :
                        "<font color=\"#FF6464\">此促销成本由商户自行承担。</font><br><br>例：客户得到一张" + DataUtil.getIntFloat(price) + "元洗车优惠券，下次到店时，扫描本店交易二维码，选择该优惠券，支付" + DataUtil.getIntFloat(price) + "元后，即可将此券消费掉，享受一次洗车服务。",
                "确定", "取消", new DialogUtil.ConfirmDialog() {
                    @Override
                    public void onOKClick() {
                        // The first entry after sorting, the highest rank and price, is sent as
                        // business_id.
                        final Business business = values.get(0);
                        // The wait dialog is dismissed on each callback path: success, parse error
                        // and request failure.
                        final Dialog dialog = DialogUtil.getWaitDialog(PromationWashCarActivity.this,
                                "操作中");
                        dialog.show();
                        VdsAgent.showDialog(dialog);
                        HashMap<String, String> data = new HashMap<String, String>();
                        HashMap<String, String> businesses = new HashMap<String, String>(); //转入业务列表
                        data.put("appid", Constants.appid);
                        data.put("business_id", business.get_id());
                        // Sent in float form, so a price of 10 becomes "10.0".
                        data.put("price", price + "");
                        // The server expects the case number starting at 1, so index 0 is sent as
                        // "1".
                        data.put("suitable_case", (suitable_case + 1) + "");
                        data.put("suitable_trade_time", suitable_trade_time + "");
                        data.put("expires_value", expiresValue);
                        data.put("promotion_type", "1");
                        data.put("expires_unit", StringUtils.yearMonthSeason(expiresUnit));
                        // Skips index 0 because that business already went out as business_id;
                        // every other selected id is sent under a shop_businesses[id][_id] key.
                        for (int i = 0; i < values.size(); i++) {
                            if (i != 0) {
                                businesses.put("shop_businesses[" + values.get(i).get_id() + "][_id]", values.get(i).get_id());
                            }
                        }
                        HttpUtils.post(PromationWashCarActivity.this, Constants.API_SEND_MASS_CARD_MESSAGE, data, businesses, new HttpRequestCallBack() {
                            @Override
                            public void onSuccess(Object object) {
                                try {
                                    // A response without shop_promotion_id throws, and the catch
                                    // shows 派发失败 instead of opening the success screen.
                                    JSONObject json = new JSONObject(object.toString());
                                    String shop_promotion_id = json.getString("shop_promotion_id");
                                    Intent intent = new Intent(PromationWashCarActivity.this, OperatorSuccessActivity.class);
                                    intent.putExtra("type", 1);
                                    intent.putExtra("shop_promotion_id", shop_promotion_id);
                                    startActivity(intent);
                                    // Runs the transition animation after starting the next
                                    // screen; this activity itself is not finished here.
                                    AnimUtil.leftOut(PromationWashCarActivity.this);
                                    dialog.dismiss();
                                } catch (Exception e) {
                                    dialog.dismiss();
                                    ToastUtil.showShort(PromationWashCarActivity.this, "派发失败");
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(int failureCode, String message) {
                                // A request failure only closes the wait dialog; no toast is shown
                                // here.
                                dialog.dismiss();
                            }
                        });
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
        dialog.show();
        VdsAgent.showDialog(dialog);
    }

    /**
     * Routes through onBackPressed so the same finish and exit animation apply.
     */
    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Finishes the activity and sets the exit animation before handing over to the default
        // back handling.
        finish();
        AnimUtil.rightOut(this);
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
