/*
 * Shows and edits one customer car record passed in through the intent: owner name, phone, remark
 * and ID number, plate, energy type, brand, series and model, WeChat and RFID binding state, and
 * certificate upload state. While the user edits, changes are kept in the views and in working
 * fields such as autoBrand, autoSerice, autoModel, autoLicense and originalIDnum. saveUserAutoInfo
 * writes them back into userAuto and sends the record through DPUtils.editUserAuto.
 * judgeChangeForSave compares the views with userAuto, and both saving and the back-press prompt
 * depend on its answer. Picker screens report back through onActivityResult by request code, while
 * push messages and SaveUserInfoSuccessEvent refresh the record from outside.
 */
package com.elmerio.xichelapp.activity3;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.AutoModelsActivity;
import com.elmerio.xichelapp.activity.AutoSeriesActivity;
import com.elmerio.xichelapp.activity.SelectAutoActivity;
import com.elmerio.xichelapp.adapter3.UserHeadImgsAdapter;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.ConfirmCallBack;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.dao.PushMessageCallBack;
import com.elmerio.xichelapp.entity.AutoBrandX;
import com.elmerio.xichelapp.entity.AutoLicense;
import com.elmerio.xichelapp.entity.AutoModelX;
import com.elmerio.xichelapp.entity.AutoMsg;
import com.elmerio.xichelapp.entity.AutoSerieX;
import com.elmerio.xichelapp.entity.ContactNumWrapper;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.eventbus.SaveUserInfoSuccessEvent;
import com.elmerio.xichelapp.service.GeTuiIntentService;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.GrowingUtils;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.IdCardUtils;
import com.elmerio.xichelapp.utils.LogUtil;
import com.elmerio.xichelapp.utils.PermissionUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.utils.regex.Matcher;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.MimiEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_user_auto_edit)
public class UserAutoEditActivity extends BaseActivity implements PushMessageCallBack {

    @ViewInject(R.id.et_user_name)
    private EditText et_user_name;
    @ViewInject(R.id.et_user_remark)
    private TextView et_user_remark;
    @ViewInject(R.id.et_user_phone)
    private EditText et_user_phone;
    @ViewInject(R.id.tv_auto_brand)
    private TextView tv_auto_brand;
    @ViewInject(R.id.tv_auto_model)
    private TextView tv_auto_model;
    @ViewInject(R.id.tv_auto_serice)
    private TextView tv_auto_serice;
    @ViewInject(R.id.et_auto_license)
    private TextView et_auto_license;
    @ViewInject(R.id.tv_auto_energy_type)
    private TextView tv_auto_energy_type;
    /**
     * Shows either the masked or the plain ID number, depending on doIndentifyVisiable; the text
     * watchers treat a '*' in the text as a sign of the masked form.
     */
    @ViewInject(R.id.et_user_identify_num)
    private MimiEditText et_user_identify_num;
    @ViewInject(R.id.iv_choice_identify_visiable)
    private ImageView iv_choice_identify_visiable;
    @ViewInject(R.id.rv_user_head_imgs)
    private RecyclerView rv_user_head_imgs;
    @ViewInject(R.id.tv_rfid_bind)
    private TextView tv_rfid_bind;

    @ViewInject(R.id.tv_driver_indentify)
    private TextView tv_driver_indentify;
    @ViewInject(R.id.tv_driver_license)
    private TextView tv_driver_license;
    @ViewInject(R.id.tv_driving_book)
    private TextView tv_driving_book;
    @ViewInject(R.id.tv_wx_bind)
    private TextView tv_wx_bind;

    /**
     * The record being edited. It is replaced by the WeChat-bind result, by matching push
     * messages, by the refreshed detail after a certificate save, and by the server reply after a
     * successful save.
     */
    private UserAuto userAuto;
    /**
     * Working copies of the brand, series and model choices; they are converted back into AutoMsg
     * values only when saving.
     */
    private AutoModelX autoModel;
    private AutoBrandX autoBrand;
    private AutoSerieX autoSerice;
    private UserHeadImgsAdapter headImgsAdapter;
    /**
     * When true, the plate cannot be edited and the car cannot be deleted.
     */
    private boolean hasInsurancePackageCoupon;
    /**
     * Only the linked users that _isWxUser() accepts; rfidBind decides whose card to bind from how
     * many there are.
     */
    private ArrayList<User> users;
    /**
     * True while the ID field shows plain text, false while it shows the masked form.
     */
    private boolean doIndentifyVisiable = false;
    /**
     * The unmasked ID number; the field may show only a masked copy, so validation and saving read
     * this field instead.
     */
    private String originalIDnum;
    /**
     * Request codes for the RFID and WeChat bind screens; they sit alongside 1, 2 and 3 for the
     * brand, series and model pickers and 26 for contacts.
     */
    private final int RESULT_RFID = 4;
    private final int RESULT_WX = 5;
    private Dialog phoneNumDialog;
    /**
     * Index 0 maps to energy_type 1 and index 1 to energy_type 2; initView, saveUserAutoInfo and
     * judgeChangeForSave all match on these two labels.
     */
    private String[] energyArray ;//能源类型

    /**
     * Registers with EventBus before the views are filled, paired with the unregister in
     * onDestroy. The "userAuto" extra must be present, because initView dereferences it right
     * away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        userAuto = (UserAuto) getIntent().getSerializableExtra("userAuto");
        hasInsurancePackageCoupon = getIntent().getBooleanExtra("hasInsurancePackageCoupon", false);
        initView();
    }

    /**
     * Fills every view from userAuto. It runs again after the WeChat bind screen returns a new
     * record.
     */
    private void initView() {
        initTitle("客户信息");
        initOperator("删除");
        energyArray = new String[]{"燃油车","新能源"};

        if (userAuto.getAuto_license() != null && StringUtils.isNotBlank(userAuto.getAuto_license().getString())) {
            et_auto_license.setText(userAuto.getAuto_license().getString().toString());
            if (Matcher.verifyAutoLicense(userAuto.getAuto_license().getString())) {
                et_auto_license.setEnabled(true);
            } else {
                et_auto_license.setEnabled(true);
            }
        } else {
            et_auto_license.setEnabled(true);
        }

        // Only types 1 and 2 set a label; any other value leaves the label unchanged, and
        // judgeChangeForSave then sees no energy change.
        switch (userAuto.getEnergy_type()){
            case 1:
                tv_auto_energy_type.setText("燃油车");
                break;
            case 2:
                tv_auto_energy_type.setText("新能源");
                break;
        }

        // Runs after the plate block above, so an unused coupon package locks the plate field
        // whatever was decided there.
        if (hasInsurancePackageCoupon) {
            et_auto_license.setEnabled(false);
        }

        if (userAuto.getUserinfo() != null && StringUtils.isNotBlank(userAuto.getUserinfo().getName())) {
            et_user_name.setText(userAuto.getUserinfo().getName());
        }
        // The field gets the masked number while originalIDnum keeps the raw one, and the
        // closed-eye icon marks the masked state.
        if (StringUtils.isNotBlank(userAuto.getCert_no())) {
            originalIDnum = userAuto.getCert_no();
            et_user_identify_num.setText(StringUtils.encryptIDNumber(userAuto.getCert_no() + ""));
            iv_choice_identify_visiable.setImageResource(R.mipmap.ico_eye_close);

        } else {
            iv_choice_identify_visiable.setImageResource(R.mipmap.ico_eye_open);
        }

        // An intelligently matched number is shown only as a hint, so the field stays empty; any
        // other stored number goes in as masked text, which the save logic recognises by its '*'.
        if (userAuto.getUserinfo() != null && StringUtils.isNotBlank(userAuto.getUserinfo().getMobile())) {
            if (StringUtils.isNotBlank(userAuto.getUserinfo().getMobile_source()) && userAuto.getUserinfo().getMobile_source().equals("intelligent_matching")) {
                et_user_phone.setHint(userAuto.getUserinfo()._getMobilByEncryption() + "（智能匹配）");
            }else{
                et_user_phone.setText(userAuto.getUserinfo()._getMobilByEncryption());
            }

        }

        if (userAuto.getUserinfo() != null && StringUtils.isNotBlank(userAuto.getUserinfo().getRemark())) {
            et_user_remark.setText(userAuto.getUserinfo().getRemark());
        }

        // Converts the stored AutoMsg into the AutoBrandX form that the pickers pass around; the
        // series and model below get the same treatment.
        if (userAuto.getAuto_brand() != null) {
            autoBrand = new AutoBrandX();
            autoBrand.set_id(userAuto.getAuto_brand().get_id());
            autoBrand.setBrand_name(userAuto.getAuto_brand().getName());
            autoBrand.setBrand_logo(userAuto.getAuto_brand().getBrand_logo());
            tv_auto_brand.setText(autoBrand.getBrand_name());
        }

        if (userAuto.getAuto_series() != null) {
            autoSerice = new AutoSerieX();
            autoSerice.set_id(userAuto.getAuto_series().get_id());
            autoSerice.setSeries_name(userAuto.getAuto_series().getName());
            tv_auto_serice.setText(autoSerice.getSeries_name());
        }

        if (userAuto.getAuto_model() != null) {
            autoModel = new AutoModelX();
            autoModel.set_id(userAuto.getAuto_model().get_id());
            autoModel.setModel_name(userAuto.getAuto_model().getName());
            tv_auto_model.setText(autoModel.getModel_name());
        }
        // These three helpers only read userAuto, so they must run after it is set.
        initWxView();
        initRFIDView();
        initCustomerCertificates();

    }

    /**
     * Rebuilds the WeChat row from scratch each time. No WeChat user gives "未绑定" and a hidden
     * avatar list; one user shows its name; two or more give an empty label with the avatars only.
     */
    private void initWxView() {
        users = new ArrayList<>();
        if (userAuto.getUsers() != null) {
            for (int i = 0; i < userAuto.getUsers().size(); i++) {
                if (userAuto.getUsers().get(i)._isWxUser()) {
                    users.add(userAuto.getUsers().get(i));
                }
            }
        }
        if (users.isEmpty()) {
            tv_wx_bind.setText("未绑定");
            rv_user_head_imgs.setVisibility(View.GONE);
        } else {
            if (users.size() == 1) {
                tv_wx_bind.setText(users.get(0).getName() + "");
                LogUtil.d("昵称"+users.get(0).getName());
            } else {
                tv_wx_bind.setText("");
            }
            rv_user_head_imgs.setVisibility(View.VISIBLE);

            // The avatars keep the same order as users.
            List<String> list = new ArrayList<>();
            for (int i = 0; i < users.size(); i++) {
                list.add(users.get(i).getAvatar());
            }
            headImgsAdapter = new UserHeadImgsAdapter(list, this, R.layout.item_user_head_img);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            rv_user_head_imgs.setLayoutManager(layoutManager);
            rv_user_head_imgs.setAdapter(headImgsAdapter);

        }
    }

    /**
     * Reports "已绑定" as soon as any linked user, WeChat or not, has a physical card for which
     * _isNormal() is true; the loop stops at the first such card.
     */
    private void initRFIDView() {
        boolean hasHasPhysical = false;
        if (userAuto.getUsers() != null) {
            for (int i = 0; i < userAuto.getUsers().size(); i++) {
                if (userAuto.getUsers().get(i).getPhysical_card() != null && userAuto.getUsers().get(i).getPhysical_card()._isNormal()) {
                    hasHasPhysical = true;
                    break;
                }
            }
        }
        if (hasHasPhysical) {
            tv_rfid_bind.setText("已绑定");
        } else {
            tv_rfid_bind.setText("未绑定");
        }
    }

    /**
     * Sets the ID masking state and the upload status of the three certificates, then attaches the
     * input watchers for the ID, phone and plate fields.
     */
    private void initCustomerCertificates() {
        if (StringUtils.isNotBlank(userAuto.getCert_no() + "")) {
            doIndentifyVisiable = false;
            iv_choice_identify_visiable.setImageResource(R.mipmap.ico_eye_close);
            tv_driver_indentify.setText(StringUtils.encryptIDNumber(userAuto.getCert_no() + ""));
        } else {
            doIndentifyVisiable = true;
            iv_choice_identify_visiable.setImageResource(R.mipmap.ico_eye_open);
        }

        // With no license info, all three certificates show "未上传". Otherwise each one is judged by
        // whether its front image is non-blank, and the identity card, driving certificate and
        // driving permit objects are read without null checks.
        if (userAuto.getClient_license_infos() == null) {
            tv_driver_indentify.setText("未上传");
            tv_driver_license.setText("未上传");
            tv_driving_book.setText("未上传");
        } else {
            if (StringUtils.isNotBlank(userAuto.getClient_license_infos().getIdentity_card().getImg_obverse())) {
                tv_driver_indentify.setText("已上传");
            } else {
                tv_driver_indentify.setText("未上传");
            }

            if (StringUtils.isNotBlank(userAuto.getClient_license_infos().getDriving_certificate().getImg_obverse())) {
                tv_driver_license.setText("已上传");
            } else {
                tv_driver_license.setText("未上传");
            }

            if (StringUtils.isNotBlank(userAuto.getClient_license_infos().getDriving_permit().getImg_obverse())) {
                tv_driving_book.setText("已上传");
            } else {
                tv_driving_book.setText("未上传");
            }
        }


        // Keeps originalIDnum in step with typing and colours the text red or black by validity.
        et_user_identify_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int previous, int after) {
                // In onTextChanged, "previous" counts the replaced characters and "after" counts
                // the inserted ones. Pressing backspace on masked text gives 1 and 0, so the whole
                // field is cleared instead of editing the masked form. The setText("") call fires
                // this watcher again with empty text, and that call marks the field red and leaves
                // originalIDnum empty.
                if (charSequence.toString().contains("*")) {
                    //判断是先进行了删除 还是通过键盘进入 如果是删除就输入框置空
                    if (previous > after) {
                        et_user_identify_num.setText("");
                        et_user_identify_num.setTextColor(Color.RED);
                        originalIDnum = "";
                        doIndentifyVisiable = true;
                        iv_choice_identify_visiable.setImageResource(R.mipmap.ico_eye_open);
                    }
                }


                // A valid 18-digit number is stored and shown in black. Invalid plain text is
                // stored as typed and shown in red. Masked text matches neither branch, so showing
                // the masked form does not overwrite the raw number.
                if (IdCardUtils.validate18Idcard(charSequence.toString())) {
                    et_user_identify_num.setTextColor(Color.BLACK);
                    originalIDnum = charSequence.toString();
                } else if (!IdCardUtils.validate18Idcard(charSequence.toString()) && !charSequence.toString().contains("*")) {
                    et_user_identify_num.setTextColor(Color.RED);
                    originalIDnum = charSequence.toString();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Uses the same rule as the ID watcher: deleting from masked text clears the field, and
        // only plain text that fails checkPhoneNum turns red.
        et_user_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int previous, int after) {
                if (charSequence.toString().contains("*")) {
                    if (previous > after) {

                        et_user_phone.setText("");
                    }
                }

                if (StringUtils.checkPhoneNum(charSequence.toString())) {
                    et_user_phone.setTextColor(Color.BLACK);
                } else {
                    if (!charSequence.toString().contains("*")) {
                        et_user_phone.setTextColor(Color.RED);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Plate changes arrive only through the keyboard dialog, so this watcher reacts to
        // nothing.
        et_auto_license.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Opens the plate keyboard dialog; the EditText and TextView created here serve only as
     * arguments. On success the plate is kept in autoLicense and not in userAuto until a save. For
     * example, "京A12345" is split into province "京" and number "A12345".
     */
    @Event(R.id.et_auto_license)
    private void autoLocense(View view) {
        Dialog keyBoardDialog = DialogUtil.autoLicensekeyBoardDialog(UserAutoEditActivity.this,StringUtils.getAutoLicenseProvince(),new EditText(UserAutoEditActivity.this),new TextView(UserAutoEditActivity.this), false, new OnObjectCallBack() {
            @Override
            public void onSuccess(Object data) {
                if (autoLicense==null){
                    autoLicense = new AutoLicense();
                }
                et_auto_license.setText(data.toString());
                autoLicense.setString(data.toString());
                autoLicense.setProvince(data.toString().substring(0,1));
                autoLicense.setNumber(data.toString().substring(1,data.toString().length()));
            }

            @Override
            public void onFailed(String responseString) {

            }
        });
        keyBoardDialog.show();
    }

    /**
     * Brand picker, request code 1, handled in onActivityResult.
     */
    @Event(R.id.tv_auto_brand)
    private void autoBrand(View view) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", 3);
        openActivityForResult(SelectAutoActivity.class, map, 1);
    }


    /**
     * Built on first use and then reused, so later openings keep the dialog from that first build.
     */
    private Dialog theEnergyTypeDialog = null;
    @Event(R.id.ll_auto_energy_type)
    private void energyTypeChoose(View view) {
        // The picker opens only while the plate text has at most 7 characters; with 8 or more the
        // label stays as it is.
        if (et_auto_license.getText().toString().length()>7){
            return;
        }
        if (theEnergyTypeDialog == null) {
            theEnergyTypeDialog = DialogUtil.singleSeleteDialog(this, "能源类型", energyArray, 0, new DialogUtil.PositionCallBack() {
                @Override
                public void onChoice(int position) {
                    tv_auto_energy_type.setText(energyArray[position]);
                }
            });
        }
        theEnergyTypeDialog.show();

    }




    /**
     * Series picker, request code 2. A brand must be chosen first, because the picker receives
     * that brand.
     */
    @Event(R.id.tv_auto_serice)
    private void autoSerice(View view) {
        if (autoBrand == null) {
            ToastUtil.showShort(this, "请选择汽车品牌");
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("autoBrand", autoBrand);
        openActivityForResult(AutoSeriesActivity.class, map, 2);
    }

    /**
     * Model picker, request code 3. It needs a series and passes both the brand and the series.
     */
    @Event(R.id.tv_auto_model)
    private void autoModel(View view) {
        if (autoSerice == null) {
            ToastUtil.showShort(this, "请选择汽车车系");
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("autoBrand", autoBrand);
        map.put("autoSerie", autoSerice);
        map.put("type", 3);
        openActivityForResult(AutoModelsActivity.class, map, 3);
    }

    /**
     * 点击选择联系人
     *
     * @param view
     */
    @Event(R.id.rl_choice_contact)
    private void choiceContact(View view) {
        // With permission, the contact picker opens with request code 26. Without it, permission
        // is requested, and onRequestPermissionsResult opens the picker once permission is
        // granted.
        if (PermissionUtil.hasPermission(this, Manifest.permission.READ_CONTACTS)) {
            Utils.openContact(this, 26);
        } else {
            PermissionUtil.requestPermission(this, new String[]{Manifest.permission.READ_CONTACTS});
        }
    }

    /**
     * 切换身份证号是否可见
     *
     * @param view
     */
    @Event(R.id.rl_choice_identify_visiable)
    private void openOrCloseIdentify(View view) {
        // Switches between the masked and the plain form, rebuilt from originalIDnum. The masked
        // text contains '*' and is not a deletion, so the watcher leaves originalIDnum alone, and
        // the cursor is placed using the raw number's length.
        if (doIndentifyVisiable) {
            doIndentifyVisiable = false;
            iv_choice_identify_visiable.setImageResource(R.mipmap.ico_eye_close);
            et_user_identify_num.setText(StringUtils.encryptIDNumber(originalIDnum + ""));
            et_user_identify_num.setSelection(originalIDnum.length());
        } else {
            doIndentifyVisiable = true;
            iv_choice_identify_visiable.setImageResource(R.mipmap.ico_eye_open);
            et_user_identify_num.setText(originalIDnum + "");
            et_user_identify_num.setSelection(originalIDnum.length());
        }
    }

    /**
     * 上传行驶证
     *
     * @param view
     */
    @Event(R.id.ll_driving_book)
    private void drivingBookClick(View view) {
        // A plate chosen in the keyboard dialog but not yet saved differs from the stored one, so
        // the upload is refused until the user saves. A blank plate field is refused as well.
        if (autoLicense != null && StringUtils.isNotBlank(autoLicense.getString())) {
            if (userAuto.getAuto_license() == null || !userAuto.getAuto_license().getString().equals(autoLicense.getString())) {
                ToastUtil.showShort(this, "请确认保存车牌号后再上传");
                return;
            }
        }
        if (StringUtils.isBlank(et_auto_license.getText().toString())) {
            ToastUtil.showShort(this, "请先补充车牌号信息");
            return;
        }
        // picType 2 opens the driving permit editor; the certificate screens below use 7 and 1,
        // the same values that onGetMessage switches on.
        HashMap<String, Object> map = new HashMap<>();
        map.put("userAuto", userAuto);
        map.put("picType", 2);
        openActivity(UserAutoPicEditActivity.class, map);
    }

    /**
     * 上传驾驶证
     *
     * @param view
     */
    @Event(R.id.ll_driver_license)
    private void licenseClick(View view) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("userAuto", userAuto);
        map.put("picType", 7);
        openActivity(UserAutoPicEditActivity.class, map);
    }

    /**
     * 上传身份证
     *
     * @param view
     */
    @Event(R.id.ll_driver_indentify)
    private void indentifyClick(View view) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("userAuto", userAuto);
        map.put("picType", 1);
        openActivity(UserAutoPicEditActivity.class, map);
    }

    /**
     * A tap on an item of the gv_entity grid goes through the same path as tapping the WeChat bind
     * row.
     */
    @Event(type = AdapterView.OnItemClickListener.class, value = R.id.gv_entity)
    private void userImgItem(AdapterView<?> parent, View view, int position, long id) {
        wxBind(view);
    }


    /**
     * Opens the WeChat bind screen; its result replaces the whole userAuto and reruns initView.
     */
    @Event(R.id.rl_wx_bind)
    private void wxBind(View view) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("userAuto", userAuto);
        openActivityForResult(UserAutoBindActivity.class, map, RESULT_WX);
    }

    /**
     * rfid绑定
     *
     * @param view
     */
    @Event(R.id.rl_rfid_bind)
    private void rfidBind(View view) {
        // With exactly one WeChat user, that user gets the card. With none, the first linked user
        // is used, and a null or empty list ends in a "数据异常" toast. With several, the user picks
        // one in a dialog.
        if (!users.isEmpty() && users.size() == 1) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("user", users.get(0));
            openActivityForResult(RFIDBindActivity.class, map, RESULT_RFID);
        } else if (users.isEmpty()) {
            User user = null;
            try {
                user = userAuto.getUsers().get(0);
            } catch (Exception e) {
            }
            if (user == null) {
                ToastUtil.showShort(this, "数据异常");
                return;
            }
            HashMap<String, Object> map = new HashMap<>();
            map.put("user", user);
            openActivityForResult(RFIDBindActivity.class, map, RESULT_RFID);
        } else {
            Dialog dialog = DialogView.selectUser(this, "选择办卡人", users, 0, new DataCallBack() {
                @Override
                public void onSuccess(Object t) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("user", t);
                    openActivityForResult(RFIDBindActivity.class, map, RESULT_RFID);
                }

                @Override
                public void onFailure(int code, String msg) {
                }
            });
            dialog.show();
        }

    }

    /**
     * 解析手机联系人信息
     *
     * @param data
     */
    private void parseContactResult(Intent data) {
        // A null intent or one with no contact URI is ignored. With no numbers found the user gets
        // a toast; a single number is filled in directly, and several are offered in a list.
        if (data == null) {
            return;
        }
        if (data.getData() != null) {
            final List<ContactNumWrapper> numbers = Utils.queryContactNum(this, data.getData());
            if (numbers.isEmpty()) {
                ToastUtil.showShort(UserAutoEditActivity.this, "未查询到联系人有效信息");
                return;
            } else if (numbers.size() == 1) {
                bindingNameAndMobile(numbers.get(0));
            } else {
                showContactListDialog(numbers);
            }
        }
    }

    /**
     * 显示选择手机号的对话框
     */
    private void showContactListDialog(final List<ContactNumWrapper> numbers) {
        // The labels follow the order of numbers, so the chosen position maps straight back to its
        // ContactNumWrapper.
        String[] compose = new String[numbers.size()];
        for (int i = 0; i < numbers.size(); i++) {
            compose[i] = numbers.get(i).getCompose();
        }
        phoneNumDialog = DialogUtil.singleSeleteDialog(this, "选择手机号", compose, 0, new DialogUtil.PositionCallBack() {
            @Override
            public void onChoice(int position) {
                bindingNameAndMobile(numbers.get(position));
            }
        });
        phoneNumDialog.show();
    }

    /**
     * 绑定姓名和手机号
     *
     * @param number
     */
    private void bindingNameAndMobile(ContactNumWrapper number) {
        // Removes a leading "+86", so "+86" followed by 11 digits leaves just the 11 digits. The
        // name is overwritten only when the contact has one, but the phone is always replaced, and
        // that runs the phone watcher's colour check.
        String name = number.getDisplayName();
        String phone = number.getPhoneNumber();
        if (phone.startsWith("+86")) {
            phone = phone.substring(3);
        }
        if (StringUtils.isNotBlank(name)) {
            et_user_name.setText(name);
        }
        et_user_phone.setText(phone);
    }

    /**
     * The plate picked in the keyboard dialog and not yet saved; null until a plate is picked, and
     * set back to null after a successful save.
     */
    AutoLicense autoLicense=null;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch is wrapped in a try block, so a cancelled screen with null data only logs
        // the error. The selected fields stay as they were in that case.
        switch (requestCode) {
            case 1:
                // A new brand makes the old series and model meaningless, so both are cleared. A
                // new series likewise clears the model.
                try {
                    autoBrand = (AutoBrandX) data.getExtras().getSerializable("autoBrand");
                    tv_auto_brand.setText(autoBrand.getBrand_name());
                    tv_auto_serice.setText("");
                    tv_auto_model.setText("");
                    autoSerice = null;
                    autoModel = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 2:
                try {
                    autoSerice = (AutoSerieX) data.getExtras().getSerializable("autoSerie");
                    tv_auto_serice.setText(autoSerice.getSeries_name());
                    tv_auto_model.setText("");
                    autoModel = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    autoModel = (AutoModelX) data.getExtras().getSerializable("autoModel");
                    tv_auto_model.setText(autoModel.getModel_name());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 26:
                try {
                    parseContactResult(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // The returned user replaces the linked user with the same _id, then the WeChat and
            // RFID rows are rebuilt, because either may have changed.
            case RESULT_RFID:
                try {
                    User user = (User) data.getSerializableExtra("user");
                    for (int i = 0; i < userAuto.getUsers().size(); i++) {
                        if (user.get_id().equals(userAuto.getUsers().get(i).get_id())) {
                            userAuto.getUsers().set(i, user);
                            break;
                        }
                    }
                    initWxView();
                    initRFIDView();
                } catch (Exception e) {

                }
                break;
            // The bind screen returns a whole new record, so every view is refilled from it.
            case RESULT_WX:
                try {
                    userAuto = (UserAuto) data.getSerializableExtra("userAuto");
                    initView();
                } catch (Exception e) {

                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only request code 0 is handled, and the code reads grantResults[0], so it needs at least one
     * result; if permission is granted it goes on to the contact picker.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] grantResults1, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, grantResults1, grantResults);
        if (requestCode == 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Utils.openContact(this, 26);
            } else {
                ToastUtil.showShort(this, "允许读取通讯录后才可以快捷选择联系人");
            }
        }
    }

    /**
     * Click entry point that starts the save.
     */
    public void saveInfo(View view) {
        saveUserAutoInfo();
    }

    /**
     * 保存基本信息
     */
    public void saveUserAutoInfo() {
        if (!judgeChangeForSave()) {
            finish();
            ToastUtil.showShort(this, "保存成功");
            return;
        }
        // Reads the stored encryption flag, treating a missing userinfo as 0. judgeChangeForSave
        // has already put in an empty User when userinfo was null, so the userinfo calls below do
        // not hit null.
        boolean isEncryption = (userAuto.getUserinfo() != null ? userAuto.getUserinfo().getIs_encryption() : 0) == 1;
        String username = et_user_name.getText().toString().trim();
        String note = et_user_remark.getText().toString().trim();
        String mobile = et_user_phone.getText().toString().trim();


        //能源类型
        if (tv_auto_energy_type.getText().toString().equals("燃油车")){
            userAuto.setEnergy_type(1);
        }else if (tv_auto_energy_type.getText().toString().equals("新能源")){
            userAuto.setEnergy_type(2);
        }

        // A blank name is refused only when the record already had one; a record that never had a
        // name can be saved with the field blank.
        if (StringUtils.isNotBlank(username)) {
            userAuto.getUserinfo().setName(username);
        } else {
            if (StringUtils.isNotBlank(userAuto.getUserinfo().getName())) {
                ToastUtil.showShort(this, "客户姓名不能为空");
                return;
            }
        }
        // Only a plain, valid number is written back. growingIOContent gets its event name when
        // the number differs from the stored one, or when the stored number was encrypted and the
        // field now holds plain text.
        if (StringUtils.isNotBlank(mobile) && !mobile.contains("*") && StringUtils.checkPhoneNum(mobile)) {
            growingIOContent = "";
            if (userAuto.getUserinfo().getMobile() != null) {
                if (!userAuto.getUserinfo().getMobile().equals(mobile)) {
                    growingIOContent = "Mobile_phone_number";
                }

                if (userAuto.getUserinfo().getIs_encryption() == 1) {
                    if (!et_user_phone.getText().toString().contains("*")) {
                        growingIOContent = "Mobile_phone_number";
                    }
                }
            } else if (StringUtils.isNotBlank(mobile)) {
                growingIOContent = "Mobile_phone_number";
            }
            userAuto.getUserinfo().setMobile(mobile);
            // a newly entered plain number is sent unencrypted
            isEncryption = false;
        }

        // Masked text that still contains '*' passes this check, so the stored number and its
        // encryption flag are kept as they were.
        if (StringUtils.isNotBlank(mobile)) {
            if (!StringUtils.checkPhoneNum(mobile) && !mobile.contains("*")) {
                ToastUtil.showShort(this, "手机号格式错误");
                return;
            }
        } else {
            if (StringUtils.isNotBlank(userAuto.getUserinfo().getMobile()) && !"intelligent_matching".equals(userAuto.getUserinfo().getMobile_source())) {
                ToastUtil.showShort(this, "请输入手机号");
                return;
            }
            // An intelligently matched number is only a hint and is not resubmitted.
            userAuto.getUserinfo().setMobile(null);
        }

        userAuto.getUserinfo().setRemark(note);

        // The pending plate replaces the stored one only when the two differ.
        if (autoLicense!=null&&StringUtils.isNotBlank(autoLicense.getString())){
            if (userAuto.getAuto_license() == null || !userAuto.getAuto_license().getString().equals(autoLicense.getString())) {
                userAuto.setAuto_license(autoLicense);
            }
        }

        LogUtil.d("车牌5号+" + userAuto.getAuto_license());
        // A valid raw number is saved, and a blank field clears the ID. Any other content is
        // refused with a toast, but only while originalIDnum is non-blank.
        if (IdCardUtils.isValidatedAllIdcard(originalIDnum)) {
            userAuto.setCert_no(originalIDnum);
        } else if (StringUtils.isBlank(et_user_identify_num.getText().toString())) {
            userAuto.setCert_no("");
        } else {
            if (StringUtils.isNotBlank(originalIDnum)) {
                ToastUtil.showShort(this, "身份证号格式错误");
                return;
            }
        }

        // The brand, series and model are rebuilt from the picker choices every time; a choice
        // left null clears that field on the record.
        userAuto.setAuto_brand(null);
        if (autoBrand != null) {
            userAuto.setAuto_brand(new AutoMsg());
            userAuto.getAuto_brand().set_id(autoBrand.get_id());
            userAuto.getAuto_brand().setName(autoBrand.getBrand_name());
            userAuto.getAuto_brand().setBrand_logo(autoBrand.getBrand_logo());
        }
        userAuto.setAuto_series(null);
        if (autoSerice != null) {
            userAuto.setAuto_series(new AutoMsg());
            userAuto.getAuto_series().set_id(autoSerice.get_id());
            userAuto.getAuto_series().setName(autoSerice.getSeries_name());

        }
        userAuto.setAuto_model(null);
        if (autoModel != null) {
            userAuto.setAuto_model(new AutoMsg());
            userAuto.getAuto_model().set_id(autoModel.get_id());
            userAuto.getAuto_model().setName(autoModel.getModel_name());
        }

        // On success the reply replaces userAuto and the analytics event fires only if one was
        // recorded. The code leaves through super.onBackPressed, which skips this class's
        // unsaved-changes prompt.
        DPUtils.editUserAuto(this, "编辑中...", userAuto, isEncryption, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                if (StringUtils.isNotBlank(growingIOContent)) {
                    GrowingUtils.getIntance().track(growingIOContent);
                }

                userAuto = (UserAuto) data;
                ToastUtil.showShort(UserAutoEditActivity.this, "保存成功");
                autoLicense = null;
                // the car file (request 3) shows the saved car again
                setResult(RESULT_OK, new Intent().putExtra("userAuto", userAuto));
                UserAutoEditActivity.super.onBackPressed();

            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    /**
     * Event name set in saveUserAutoInfo and read in its success callback; it stays empty when the
     * phone number did not change.
     */
    private String growingIOContent = "";


    /**
     * Returns true at the first field whose view differs from userAuto, checking in this order:
     * ID, energy, plate, model, series, brand, remark, name, phone. It has side effects: a null
     * record finishes the screen and returns true, and a null userinfo is replaced by an empty
     * User.
     */
    public boolean judgeChangeForSave() {
        if (userAuto == null) {
            finish();
            return true;
        } else {
            if (userAuto.getUserinfo() == null) {
                userAuto.setUserinfo(new User());
            }

            // When both the stored and raw ID are present they are compared directly. Otherwise a
            // change means one side is blank while the field text is not, or the other way round.
            if (StringUtils.isNotBlank(userAuto.getCert_no())
                    && StringUtils.isNotBlank(originalIDnum)) {
                if (!userAuto.getCert_no().equals(originalIDnum)) {
                    return true;
                }
            } else {
                if (StringUtils.isBlank(userAuto.getCert_no())
                        && StringUtils.isNotBlank(et_user_identify_num.getText().toString())) {
                    return true;
                } else if (StringUtils.isNotBlank(userAuto.getCert_no())
                        && StringUtils.isBlank(et_user_identify_num.getText().toString())) {
                    return true;
                }
            }

            //判断车辆能源类型是否更改
            if (tv_auto_energy_type.getText().toString().equals("燃油车") && userAuto.getEnergy_type()!=1){
                return true;
            }else if (tv_auto_energy_type.getText().toString().equals("新能源") && userAuto.getEnergy_type()!=2){
                return true;
            }


            // With a stored plate, only a pending keyboard choice counts as a change. With no
            // stored plate, any text in the field counts.
            if (userAuto.getAuto_license() != null) {
                if (autoLicense != null && StringUtils.isNotBlank(autoLicense.getString()))
                    if (!userAuto.getAuto_license().getString().equals(autoLicense.getString())) {
                        return true;
                    }

            } else {
                if (StringUtils.isNotBlank(et_auto_license.getText().toString())) {
                    return true;
                }
            }

            // Stored names are compared with the labels. A cleared label, for instance the model
            // after a new series is picked, therefore counts as a change.
            if (userAuto.getAuto_model() != null) {
                if (!userAuto.getAuto_model().getName().equals(tv_auto_model.getText().toString())) {
                    return true;
                }
            } else {
                if (StringUtils.isNotBlank(tv_auto_model.getText().toString())) {
                    return true;
                }
            }
            if (userAuto.getAuto_series() != null) {
                if (!userAuto.getAuto_series().getName().equals(tv_auto_serice.getText().toString())) {
                    return true;
                }
            } else {
                if (StringUtils.isNotBlank(tv_auto_serice.getText().toString())) {
                    return true;
                }
            }
            if (userAuto.getAuto_brand() != null) {
                if (!userAuto.getAuto_brand().getName().equals(tv_auto_brand.getText().toString())) {
                    return true;
                }
            } else {
                if (StringUtils.isNotBlank(tv_auto_brand.getText().toString())) {
                    return true;
                }
            }
            if (userAuto.getUserinfo().getRemark() != null) {
                if (!userAuto.getUserinfo().getRemark().equals(et_user_remark.getText().toString())) {
                    return true;
                }
            } else {
                if (StringUtils.isNotBlank(et_user_remark.getText().toString())) {
                    return true;
                }
            }
            if (userAuto.getUserinfo().getName() != null) {
                if (!userAuto.getUserinfo().getName().equals(et_user_name.getText().toString())) {
                    return true;
                }
            } else {
                if (StringUtils.isNotBlank(et_user_name.getText().toString())) {
                    return true;
                }
            }

            // An encrypted stored number counts as changed once the field no longer contains '*';
            // a plain one must match the field exactly.
            if (StringUtils.isNotBlank(userAuto.getUserinfo().getMobile())) {
                if (userAuto.getUserinfo().getIs_encryption() == 1) {
                    if (!et_user_phone.getText().toString().contains("*")) {
                        return true;
                    }
                } else {
                    if (!et_user_phone.getText().toString().equals(userAuto.getUserinfo().getMobile())) {
                        return true;
                    }
                }
            } else {
                if (StringUtils.isNotBlank(et_user_phone.getText().toString())) {
                    return true;
                }
            }
            return false;
        }
    }


    /**
     * Deletes the car after confirmation. Without member cards, an unused coupon package blocks
     * the delete. With cards, any valid card blocks it, and otherwise the user sees a stronger
     * warning that the card history will be lost.
     */
    public void operator(View view) {
        String msg = "确认要删除该车辆吗?";
        if (userAuto.getUser_card() == null || userAuto.getUser_card().isEmpty()) {
            msg = "确认要删除该车辆吗?";
            if (hasInsurancePackageCoupon) {
                ToastUtil.showShort(this, "该车辆还有礼包券未核销，不可删除");
                return;
            }

            DialogView.confirmDialog(this, "确定", msg, new ConfirmCallBack() {
                @Override
                public void onOKClick() {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("user_auto_id", userAuto.get_id());
                    HttpUtils.get(UserAutoEditActivity.this, "/api/autos/delete_user_auto", map, new HttpRequestCallBack() {
                                @Override
                                public void onSuccess(Object data) {
                                    // Removes the car from the local Variable cache, then goes
                                    // home, so no screen keeps showing the deleted record.
                                    Variable.removeUserAuto(UserAutoEditActivity.this, userAuto);
                                    home(view);
                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                }
                            }, "删除中"
                    );
                }

                @Override
                public void onCancelClick() {
                }
            });
        } else {
            // Any remaining valid card stops the delete with a toast and no dialog.
            if (userAuto._getValidUserCard() != null && !userAuto._getValidUserCard().isEmpty()) {
                ToastUtil.showShort(this, "该车辆还有会员卡未消费，不可删除");
            } else {
                msg = "该车辆在本店有办卡记录，删除车辆后将丢失车辆信息，确认删除？";
                if (hasInsurancePackageCoupon) {
                    ToastUtil.showShort(this, "该车辆还有礼包券未核销，不可删除");
                    return;
                }

                DialogView.confirmDialog(this, "确定", msg, new ConfirmCallBack() {
                    @Override
                    public void onOKClick() {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("user_auto_id", userAuto.get_id());
                        HttpUtils.get(UserAutoEditActivity.this, "/api/autos/delete_user_auto", map, new HttpRequestCallBack() {
                                    @Override
                                    public void onSuccess(Object data) {
                                        //删除爱车缓存
                                        Variable.removeUserAuto(UserAutoEditActivity.this, userAuto);
                                        home(view);
                                    }

                                    @Override
                                    public void onFailure(int code, String msg) {
                                    }
                                }, "删除中"
                        );
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
            }
        }
    }


    /**
     * With unsaved changes, the prompt's OK callback does nothing, so the user stays to save. The
     * cancel callback leaves through super.onBackPressed, so the prompt does not appear again.
     */
    @Override
    public void onBackPressed() {
        if (judgeChangeForSave()) {
            Dialog dialog = DialogView.confirmDialog(this, "提示", "是否保存修改的信息", "先去保存", "继续退出", new ConfirmCallBack() {
                @Override
                public void onCancelClick() {
                    UserAutoEditActivity.super.onBackPressed();
                }

                @Override
                public void onOKClick() {
                }
            });
            dialog.show();
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Accepts a pushed record only when its _id matches the one on screen, and then rebuilds only
     * the WeChat row. A payload of another type fails the cast and is just logged.
     */
    @Override
    public void onPush(Object data) {
        try {
            UserAuto userAuto = (UserAuto) data;
            if (userAuto != null && userAuto.get_id().equals(this.userAuto.get_id())) {
                this.userAuto = userAuto;
                initWxView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        // The receiver is set only between onResume and onPause, so pushes reach this screen only
        // while it is in the foreground.
        GeTuiIntentService.setPushMessageReceiver(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        GeTuiIntentService.setPushMessageReceiver(null);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the destroyed activity no longer receives
        // events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs when the certificate editor saves. It fetches the record again, and for type 1
     * (identity) it refreshes the masked ID. A name the user has typed wins over the server's and
     * is copied into the new record; an empty field is filled from the server.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(SaveUserInfoSuccessEvent message) {
        DPUtils.getUserAutoDetailNew(this, userAuto.get_id(), new DataCallBack() {
            @Override
            public void onSuccess(Object t) {
                UserAuto detail = (UserAuto) t;
                if(null == detail){
                    return;
                }
                userAuto = detail;

                if (message.getType() == 1) {
                    originalIDnum = userAuto.getCert_no();
                    et_user_identify_num.setText(StringUtils.encryptIDNumber(userAuto.getCert_no() + ""));
                    et_user_identify_num.setTextColor(Color.BLACK);
                    doIndentifyVisiable = false;
                    iv_choice_identify_visiable.setImageResource(R.mipmap.ico_eye_close);
                    if (StringUtils.isBlank(et_user_name.getText().toString().trim())) {
                        User user = userAuto.getUserinfo();
                        String name = "";
                        if (user != null){
                            name = user.getName();
                        }
                        et_user_name.setText(name);
                    }else{
                        userAuto.getUserinfo().setName(et_user_name.getText().toString());
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
        // For front images the status label changes right away, without waiting for the fetch
        // above. Types 1, 2 and 7 match the picType values sent by the three certificate clicks.
        if (message.isFront()) {
            switch (message.getType()) {
                case 1:
                    tv_driver_indentify.setText("已上传");
                    break;

                case 2:
                    tv_driving_book.setText("已上传");
                    break;

                case 7:
                    tv_driver_license.setText("已上传");
                    break;
            }
        }
    }
}
