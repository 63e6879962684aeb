/*
 * Collects a bank card binding form, checks it field by field, and posts it to the shop bank
 * account endpoint. The bank name comes from a list dialog over the titles array. The region comes
 * from a RegionsPicker that onCreate loads in the background, so a later tap can show it at once.
 * The picker's listener fills the region text and the three id fields that bindCard sends. On a
 * successful post this screen is replaced by BindBankCardVerifyActivity with type 5.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Regions;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.LogUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.pickerview.picker.RegionsPicker;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_bind_bank_card)
public class BindBankCardActivity extends BaseActivity {

    @ViewInject(R.id.et_name)
    private EditText et_name;
    @ViewInject(R.id.et_account)
    private EditText et_account;
    @ViewInject(R.id.tv_open_bank)
    private TextView tv_open_bank;
    @ViewInject(R.id.tv_open_bank_city)
    private TextView tv_open_bank_city;
    @ViewInject(R.id.et_other_bank)
    private EditText et_other_bank;
    @ViewInject(R.id.checkBox)
    private CheckBox checkBox;

    /**
     * selectBank uses the index returned by the dialog directly into this array, so adding or
     * removing entries changes which name a given index shows.
     */
    private String[] titles = {"北京银行", "招商银行", "中国银行", "工商银行", "建设银行",
            "交通银行", "农业银行", "农村合作银行", "农村商业银行", "邮政储蓄银行",
            "民生银行", "光大银行", "农业发展银行", "国家开发银行", "华夏银行",
            "中信银行", "恒丰银行", "浦发银行", "平安银行", "浙商银行",
            "兴业银行", "深圳发展银行", "广东发展银行"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // Passing false loads the picker with no wait dialog and no toast on failure; if loading
        // fails, picker stays null and the next tap on the city field loads it again, this time
        // with the dialog shown.
        controlRegions(false);
    }

    private void initView() {
        initTitle("绑定银行卡");
    }

    @Event(R.id.tv_protocol)
    private void platformXy(View view) {
        HashMap param = new HashMap<>();
        param.put("name", "《平台服务协议》");
        param.put("url", Constants.WX_HOST + "/wx/shop_pages/service_agreement");
        openActivity(MimiProtocolActivity.class, param);
    }

    @Event(R.id.tv_bind)
    private void bindCard(View view) {
        // Checks follow form order and stop at the first failure, showing one toast for that
        // field; nothing is sent until every check passes, including the agreement checkbox.
        String name = et_name.getText().toString().trim();
        if (StringUtils.isBlank(name)) {
            ToastUtil.showShort(this, "请输入实名认证姓名");
            return;
        }
        String account = et_account.getText().toString().trim();
        if (StringUtils.isBlank(account)) {
            ToastUtil.showShort(this, "请输入银行卡账号");
            return;
        }
        // A blank number never reaches this check, because it has already returned above.
        if (!StringUtils.checkBankCard(account)) {
            ToastUtil.showShort(this, "请输入正确的银行卡账号");
            return;
        }
        String bank = tv_open_bank.getText().toString().trim();
        if (StringUtils.isBlank(bank)) {
            ToastUtil.showShort(this, "请选择开户银行");
            return;
        }
        // In this class the region text is set only by the picker listener, together with the
        // three ids, so a non-blank value here means the ids hold the picked region.
        String bank_city = tv_open_bank_city.getText().toString().trim();
        if (StringUtils.isBlank(bank_city)) {
            ToastUtil.showShort(this, "请选择所在区域");
            return;
        }
        String other = et_other_bank.getText().toString().trim();
        if (StringUtils.isBlank(other)) {
            ToastUtil.showShort(this, "请输入开户支行");
            return;
        }
        if (!checkBox.isChecked()) {
            ToastUtil.showShort(this, "请阅读并同意相关协议");
            return;
        }

        // Bracketed keys send the form as nested data, for example data[region][city]; the region
        // is sent as the picker's _id values, not the displayed names.
        HashMap<String, Object> map = new HashMap<>();
        map.put("data[account]", account);
        map.put("data[name]", name);
        map.put("data[bank_name]", bank);
        map.put("data[bank_branch]", other);
        map.put("data[region][province]", province_id);
        map.put("data[region][city]", city_id);
        map.put("data[region][district]", district_id);
        LogUtil.d(province_id + city_id + district_id);
        // On success this screen closes and the verify screen opens with type 5, which it shows as
        // pending with a cancel button.
        HttpUtils.post(this, "/api/shops/edit_bank_account", null, map, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result) {
                HashMap<String, Object> param = new HashMap<String, Object>();
                param.put("type", 5);
                openActivityFinish(BindBankCardVerifyActivity.class, param);
            }

            @Override
            public void onFailure(int errCode, String msg) {

            }
        }, "请稍后");
    }

    @Event(R.id.tv_open_bank_hint)
    private void selectBank(View view) {
        Dialog dialog = DialogView.bindBank(this, titles, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                // The dialog reports the chosen position as data, which is parsed as an int and
                // used as an index, so data of 1 sets the text to titles[1].
                tv_open_bank.setText(titles[Integer.parseInt(data.toString())]);
            }

            @Override
            public void onFailure(int errCode, String msg) {

            }
        });
        dialog.show();
    }

    @Event(R.id.tv_open_bank_city)
    private void selectCity(View view) {
        controlRegions(true);
    }

    /**
     * Null until a load succeeds; after that the same picker is reused and no further fetch is
     * made.
     */
    private RegionsPicker picker;

    /**
     * When picker is still null, a load runs first. The wait dialog is created on every load but
     * shown and dismissed only when show is true, so the preload from onCreate gives no visible
     * feedback.
     */
    public void controlRegions(boolean show) {
        if (picker == null) {
            final Dialog dialog = DialogUtil.getWaitDialog(this, "数据获取中");
            if (show) dialog.show();
            new Regions().getRegionsPicker(this, new OnObjectCallBack() {
                @Override
                public void onSuccess(Object object) {
                    picker = (RegionsPicker) object;
                    if (show) {
                        dialog.dismiss();
                        picker.show();
                    }
                    // The listener is attached when the picker is loaded, so every later pick from
                    // the reused picker updates both the shown text and the ids.
                    picker.setOnAddressPickListener(new RegionsPicker.OnAddressPickListener() {
                        @Override
                        public void onAddressPicked(Regions province, Regions city, Regions region) {
                            tv_open_bank_city.setText(province.getName() + city.getName() + region.getName());
                            province_id = province.get_id();
                            city_id=city.get_id();
                            district_id=region.get_id();
                        }
                    });
                }

                @Override
                public void onFailed(String msg) {
                    if (show) {
                        dialog.dismiss();
                        ToastUtil.showShort(BindBankCardActivity.this, msg);
                    }
                }
            });
        } else {
            if (show) picker.show();
        }
    }

    private String province_id,city_id,district_id;

}
