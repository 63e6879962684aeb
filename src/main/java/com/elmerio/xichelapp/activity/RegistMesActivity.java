/*
 * Collects a customer's mobile number, name, optional car model, licence plate and remark, then
 * acts on the "type" intent extra. Type 2 or 3 builds a local User and hands it to the card reader
 * or package selection, type 4 posts an edit for the user in "uid", and any other value activates
 * a physical card through the API. onCreate reads the extras, initView prefills from an optional
 * virtualuser, and onClick dispatches to activeMimi. autoModel and userAuto are shared between the
 * prefill, the car picker result and the success callbacks, where userAuto is attached through
 * DPUtil.addUserAuto.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.AutoLicense;
import com.elmerio.xichelapp.entity.AutoModelX;
import com.elmerio.xichelapp.entity.AutoMsg;
import com.elmerio.xichelapp.entity.Physical_card;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtil;
import com.elmerio.xichelapp.utils.IntentUtil;
import com.elmerio.xichelapp.utils.SPUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.utils.regex.Matcher;
import com.elmerio.xichelapp.view.AwsomeTextView;
import com.elmerio.xichelapp.view.ClearEditText;

import java.util.ArrayList;
import java.util.HashMap;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class RegistMesActivity extends BaseActivity implements View.OnClickListener {

    private TextView iv_title;

    private LinearLayout layout1;
    private ClearEditText et_phone;
    private ClearEditText et_name;

    private RelativeLayout layout_add;

    /**
     * Routing key read from the intent. 2 and 3 go to controlActiveFromDeal, 4 goes to editUser,
     * and any other value, including the default 0, takes the card activation request. Only 3 also
     * shows layout1.
     */
    private int type;
    /**
     * Together with card_id, sent as a query parameter on activation and stored in the new
     * Physical_card after a successful response.
     */
    private String physical_id;
    private String card_id;

    private TextView tv_carname;
    private TextView tv_province;
    private ClearEditText et_carnum;
    private EditText et_remark;

    private Button iv_add;
    /**
     * Null until it is prefilled from virtualuser or read back after SelectAutoActivity returns.
     * While null, no brand or model is posted or attached to a user.
     */
    private AutoModelX autoModel;
    /**
     * Read only by editUser, as the user_id query parameter and the id reloaded after the edit.
     */
    private String uid;
    private AwsomeTextView imageView8;
    /**
     * Wait dialog shown just before the activation POST and dismissed first thing in its
     * onSuccess.
     */
    private Dialog dialog;
    private String[] cars;
    /**
     * Optional existing user passed in by the caller. When present, its fields prefill the form
     * and it is updated and re-saved instead of a new User being created.
     */
    private User virtualuser;
    /**
     * First car entry of virtualuser, or one built from autoModel and the plate. It can still be
     * null when handed to DPUtil.addUserAuto.
     */
    private UserAuto userAuto;
    private ArrayList<String> types;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_mes);
        // Resets the stored "car" preference to an empty string each time this screen is created,
        // before the extras are read.
        SPUtil.put(this, "car", "");
        // A missing extra yields 0, which falls through to the card activation path in activeMimi.
        type = getIntent().getIntExtra("type", 0);
        physical_id = getIntent().getStringExtra("physical_id");
        card_id = getIntent().getStringExtra("card_id");
        virtualuser = (User) getIntent().getSerializableExtra("virtualuser");
        uid = getIntent().getStringExtra("uid");
        initView();
    }

    private void initView() {
        cars = getResources().getStringArray(R.array.cars);
        dialog = DialogUtil.getWaitDialog(this, "操作中！");
        iv_title = (TextView) findViewById(R.id.tv_title);
        iv_title.setText("登记信息");

        layout_add = (RelativeLayout) findViewById(R.id.layout_add);
        imageView8 = (AwsomeTextView) findViewById(R.id.imageView8);
        layout1 = (LinearLayout) findViewById(R.id.layout1);
        et_phone = (ClearEditText) findViewById(R.id.et_phone);
        et_name = (ClearEditText) findViewById(R.id.et_name);
        tv_carname = (TextView) findViewById(R.id.tv_carname);
        et_carnum = (ClearEditText) findViewById(R.id.et_carnum);
        tv_province = (TextView) findViewById(R.id.tv_province);
        // Default province is set before the prefill, which may override it with the stored
        // licence province.
        tv_province.setText(StringUtils.getAutoLicenseProvince());
        iv_add = (Button) findViewById(R.id.iv_add);
        et_remark = (EditText) findViewById(R.id.et_remark);

        iv_add.setVisibility(View.VISIBLE);
        iv_add.setText("下一步");

        if (type == 3)
            layout1.setVisibility(View.VISIBLE);
        else
            layout1.setVisibility(View.GONE);
        // Prefill from the passed user. A getter throwing inside the try stops the remaining
        // prefill steps, but values already set stay. The wechat check below is outside the try,
        // so it still runs.
        if (virtualuser != null) {
            try {
                et_name.setText("" + virtualuser.getName());
                et_phone.setText("" + virtualuser.getActive_mobile());
                et_remark.setText("" + virtualuser.getRemark());
                if (virtualuser.getUser_autos() != null && !virtualuser.getUser_autos().isEmpty()) {
                    userAuto = virtualuser.getUser_autos().get(0);
                    // Only the three ids are copied into autoModel here; its name fields are not
                    // set by this prefill. All three parts must be non-null, otherwise autoModel
                    // stays null.
                    if (userAuto.getAuto_brand() != null && userAuto.getAuto_series() != null && userAuto.getAuto_model() != null) {
                        tv_carname.setText(userAuto.getAuto_brand().getName() + userAuto.getAuto_series().getName() + userAuto.getAuto_model().getName());
                        autoModel = new AutoModelX();
                        autoModel.setBrand_id(userAuto.getAuto_brand().get_id());
                        autoModel.setSeries_id(userAuto.getAuto_series().get_id());
                        autoModel.set_id(userAuto.getAuto_model().get_id());
                    }
                    if (userAuto.getAuto_license() != null) {
                        tv_province.setText(userAuto.getAuto_license().getProvince());
                        et_carnum.setText(userAuto.getAuto_license().getNumber());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A value of 1 locks the phone field and removes its clear icon. Any other value
            // leaves it editable.
            if (virtualuser.getHas_bind_wechat() == 1) {
                et_phone.setEnabled(false);
                et_phone.hasClearDrawable(false);
            } else {
                et_phone.setEnabled(true);
                et_phone.hasClearDrawable(true);
            }
        }

        iv_add.setOnClickListener(this);
        tv_province.setOnClickListener(this);
        tv_carname.setOnClickListener(this);
        layout_add.setOnClickListener(this);

        // 车牌
        Utils.hideSystemSoftInput(this, et_carnum);
        et_carnum.setOnClickListener(RegistMesActivity.this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Click tracking is reported before the view id is dispatched.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.iv_add:
                activeMimi(v);
                break;
            // Reveals the car model, plate, province and remark widgets and hides the add row that
            // triggered it.
            case R.id.layout_add:
                layout_add.setVisibility(View.GONE);
                imageView8.setVisibility(View.VISIBLE);
                tv_carname.setVisibility(View.VISIBLE);
                et_remark.setVisibility(View.VISIBLE);
                et_carnum.setVisibility(View.VISIBLE);
                tv_province.setVisibility(View.VISIBLE);
                break;
            case R.id.et_carnum:
                // The current province is handed to the plate keyboard dialog, and the field is
                // emptied first so the plate is typed again from scratch.
                String auto_license_province = tv_province.getText().toString().trim();
                et_carnum.setText("");
                Dialog avckey = DialogUtil.autoLicensekeyBoardDialog(this, auto_license_province, (EditText) v, tv_province, false, null);
                // avckey is declared as Dialog, so for any non-null value the instanceof test
                // holds and the dialog is shown through VdsAgent.showDialog. The same pattern
                // recurs for the other dialogs below.
                if (!(avckey instanceof Dialog)) {
                    avckey.show();
                } else {
                    VdsAgent.showDialog(avckey);
                }
                break;
            case R.id.tv_province:
                Dialog dialog = DialogUtil.provinceDialog(this, new DialogUtil.InputCallBack() {
                    @Override
                    public void onOKClick(String content) {
                        tv_province.setText(content);
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
                if (!(dialog instanceof Dialog)) {
                    dialog.show();
                } else {
                    VdsAgent.showDialog(dialog);
                }
                break;
            case R.id.tv_carname:
                // Request code 1. onActivityResult reads the picked model without checking this
                // code or the result code.
                Intent intentcar = new Intent(this, SelectAutoActivity.class);
                startActivityForResult(intentcar, 1);
                AnimUtil.leftOut(this);
                break;
        }
    }

    /**
     * Validates the phone number, then routes on type. For the activation path it rejects a new
     * user whose mobile or plate already exists locally, updates virtualuser in memory, and posts
     * the form. On rt == 1 it saves the user and card locally and opens the success screen.
     */
    public void activeMimi(View v) {
        final String mobile = et_phone.getText().toString().trim();
        final String name = et_name.getText().toString().trim();
        String auto_license_province = tv_province.getText().toString();
        String auto_license_number = et_carnum.getText().toString().trim();
        // A blank plate also drops the province, so neither part is sent or stored. For example, a
        // province "X" with an empty plate gives "" and "".
        if (StringUtils.isBlank(auto_license_number))
            auto_license_province = "";
        // Final copy so the success callback can build the "auto_number" extra from the possibly
        // cleared province.
        final String finalAuto_license_province = auto_license_province;
        final String remark = et_remark.getText().toString().trim();
        // An empty phone number is rejected before the format check runs. Both failures return
        // without touching any state.
        if (StringUtils.isBlank(mobile)) {
            ToastUtil.showShort(this, "手机号不能为空");
            return;
        } else if (!StringUtils.isBlank(mobile) && !Matcher.verifyPhoneNumber(mobile)) {
            ToastUtil.showShort(this, "请输入正确的手机号!");
            return;
        }

        // Types 2, 3 and 4 return here, so the duplicate check, the wait dialog and the activation
        // request below only run for other types.
        if (type == 2 || type == 3) {
            controlActiveFromDeal(mobile, name, auto_license_province, auto_license_number, remark);
            return;
        }
        if (type == 4) {
            editUser(mobile, name, auto_license_province, auto_license_number, remark);
            return;
        }

        // 判断手机号或车牌是否已被注册
        if (virtualuser == null) {
            User user = new User();
            user = User.getUserByActiveMobileOrCarNumber(mobile, auto_license_province + auto_license_number);
            if (user != null) {
                ToastUtil.showShort(this, "该手机号或者车牌号的用户已存在!");
                return;
            }
        }

        if (!(dialog instanceof Dialog)) {
            dialog.show();
        } else {
            VdsAgent.showDialog(dialog);
        }
        // paramsGet carries the query parameters and paramsPost carries the form body. user_id is
        // added only when an existing user is updated.
        HashMap<String, String> paramsGet = new HashMap<>();
        paramsGet.put("appid", Constants.appid);
        paramsGet.put("card_id", card_id);
        paramsGet.put("physical_id", physical_id);
        // virtualuser is changed in memory before the request is sent, so these edits remain on
        // the object even if the request fails.
        if (virtualuser != null) {
            virtualuser.setName(name);
            virtualuser.setActive_mobile(mobile);
            // Car data is written only when a model has been chosen and the plate is non-blank.
            // Otherwise the user's existing car entry is left as it was.
            if (!(autoModel == null || StringUtils.isBlank(auto_license_number))) {
                virtualuser.setAuto_brand(autoModel.getBrand_name());
                virtualuser.setAuto_model(autoModel.getModel_name());
                virtualuser.setAutoLicense(auto_license_province + auto_license_number);
                AutoLicense autoLicense = new AutoLicense();
                autoLicense.setProvince(auto_license_province);
                autoLicense.setNumber(auto_license_number);
                if (userAuto == null) {
                    userAuto = new UserAuto();
                }
                userAuto.setAuto_license(autoLicense);

                AutoMsg autoBrand = new AutoMsg();
                autoBrand.set_id(autoModel.getBrand_id());
                autoBrand.setName(autoModel.getBrand_name());
                AutoMsg autoSeries = new AutoMsg();
                autoSeries.set_id(autoModel.getSeries_id());
                autoSeries.setName(autoModel.getSeries_name());
                AutoMsg autoModell = new AutoMsg();
                autoModell.set_id(autoModel.get_id());
                autoModell.setName(autoModel.getModel_name());
                userAuto.setAuto_brand(autoBrand);
                userAuto.setAuto_series(autoSeries);
                userAuto.setAuto_model(autoModell);

                // Replaces the first car entry or creates a one-element list, so the user keeps at
                // most one entry from this form in slot 0.
                if (virtualuser.getUser_autos() != null && !virtualuser.getUser_autos().isEmpty()) {
                    virtualuser.getUser_autos().set(0, userAuto);
                } else {
                    ArrayList<UserAuto> userAutos = new ArrayList<>();
                    userAutos.add(userAuto);
                    virtualuser.setUser_autos(userAutos);
                }
            }
            virtualuser.setRemark(remark);
            paramsGet.put("user_id", virtualuser.get_id());
        }
        AjaxParams paramsPost = new AjaxParams();
        paramsPost.put("mobile", mobile);
        paramsPost.put("name", name);
        // Brand and model are posted whenever a model is chosen, even when the plate is blank and
        // the province was cleared.
        if (autoModel != null) {
            paramsPost.put("auto_brand", autoModel.getBrand_name());
            paramsPost.put("auto_model", autoModel.getModel_name());
        }
        paramsPost.put("auto_license_province", auto_license_province);
        paramsPost.put("auto_license_number", auto_license_number);
        // Remark is sent only when non-blank, unlike editUser, which always posts it.
        if (!StringUtils.isBlank(remark)) {
            paramsPost.put("remark", remark);
        }
        HttpUtil.post(this, Constants.API_ACTIVE_PHYSICAL_CARD, paramsGet, paramsPost, false, new AjaxCallBack<Object>() {

            @Override
            public void onSuccess(Object t) {
                // Dismissed before parsing, so a malformed response still clears the wait dialog.
                // The exception is only printed.
                dialog.dismiss();
                JSONObject result = null;
                try {
                    result = new JSONObject(t.toString());
                    // An "rt" value of 1 marks success. Any other value reads "error_code" for the
                    // failure message.
                    int code = result.getInt("rt");
                    int error_code;
                    if (code == 1) {
                        Intent intent = new Intent(RegistMesActivity.this, RegistCardSuccessActivity.class);
                        // The old local User and Physical_card rows are deleted by the user's
                        // previous physical id before setPhysical_id replaces it. Reversing this
                        // order would delete by the new id instead.
                        if (virtualuser != null) {
                            MimiApplication.getDb().deleteById(User.class, virtualuser.getPhysical_id());
                            MimiApplication.getDb().deleteById(Physical_card.class, virtualuser.getPhysical_id());
                            Physical_card physical_card = new Physical_card();
                            physical_card.setPhysical_id(physical_id);
                            physical_card.setCard_id(card_id);
                            physical_card.setStatus(1);
                            virtualuser.setPhysical_id(physical_id);
                            virtualuser.setPhysical_card(physical_card);
                            virtualuser.saveUser(virtualuser);
                            virtualuser.syncUserData(RegistMesActivity.this);
                            intent.putExtra("user", virtualuser);
                            DPUtil.addUserAuto(RegistMesActivity.this, virtualuser.get_id(), userAuto, null);
                        } else {
                            // A new local user gets the username "CARD-" followed by the card id,
                            // e.g. card "123" gives "CARD-123".
                            User user = new User();
                            user.setUsername("CARD-" + card_id);
                            user.setName(name);
                            user.setActive_mobile(mobile);
                            user.setPhysical_id(physical_id);
                            Physical_card physical_card = new Physical_card();
                            physical_card.setPhysical_id(physical_id);
                            physical_card.setCard_id(card_id);
                            physical_card.setStatus(1);
                            user.setPhysical_card(physical_card);
                            user.saveUser(user);
                            intent.putExtra("user", user);
                            // The car is attached only after the server update returns a User
                            // carrying its id. A failure, or an exception in the cast, is silently
                            // ignored.
                            user.updateUserData(RegistMesActivity.this, new OnObjectCallBack() {
                                @Override
                                public void onSuccess(Object object) {
                                    try {
                                        User uuu = (User) object;
                                        DPUtil.addUserAuto(RegistMesActivity.this, uuu.get_id(), userAuto, null);
                                    } catch (Exception e) {
                                    }
                                }

                                @Override
                                public void onFailed(String message) {

                                }
                            });
                        }
                        // The success screen receives the type, the brand if one was chosen, the
                        // plate as province plus number, and the remark.
                        intent.putExtra("type", type);
                        if (autoModel != null) {
                            intent.putExtra("auto_brand", autoModel.getBrand_name());
                        }
                        intent.putExtra("auto_number", finalAuto_license_province + auto_license_number);
                        intent.putExtra("remark", remark);
                        startActivity(intent);
                        AnimUtil.leftOut(RegistMesActivity.this);
                        // This screen is finished so that back navigation from the success screen
                        // does not return to the form.
                        finish();
                        ToastUtil.showShort(RegistMesActivity.this, "卡片注册成功!");
                    } else {
                        // Only the four listed codes produce a message. Any other error code
                        // leaves the user with no feedback.
                        error_code = result.getInt("error_code");
                        switch (error_code) {
                            case 20008:
                                ToastUtil.showShort(RegistMesActivity.this, "卡片注册失败");
                                break;
                            case 20009:
                                ToastUtil.showShort(RegistMesActivity.this, "卡片不匹配");
                                break;
                            case 20010:
                                ToastUtil.showShort(RegistMesActivity.this, "卡片已经激活!");
                                break;
                            case 20011:
                                ToastUtil.showShort(RegistMesActivity.this, "卡片激活失败");
                                break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                super.onSuccess(t);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // Network or HTTP failure only shows a toast.
                ToastUtil.showShort(RegistMesActivity.this, "激活失败!");
                super.onFailure(t, errorNo, strMsg);
            }

        });
    }


    /**
     * Works entirely locally with no request. A new User is assembled and passed on when no match
     * exists, otherwise the existing match is used. This screen is not finished in either branch.
     */
    private void controlActiveFromDeal(final String mobile, final String name, final String auto_license_province,
                                       final String auto_license_number, final String remark) {
        User user = new User();
        user = User.getUserByActiveMobileOrCarNumber(mobile, auto_license_province + auto_license_number);
        // No local user matches the mobile or plate, so a fresh one is assembled from the form
        // values.
        if (user == null) {
            user = new User();
            user.setActive_mobile(mobile);
            user.setName(name);
            if (!(autoModel == null || StringUtils.isBlank(auto_license_number))) {
                user.setAuto_brand(autoModel.getBrand_name());
                user.setAuto_model(autoModel.getModel_name());
                user.setAutoLicense(auto_license_province + auto_license_number);
                AutoLicense autoLicense = new AutoLicense();
                autoLicense.setProvince(auto_license_province);
                autoLicense.setNumber(auto_license_number);
                if (userAuto == null) {
                    userAuto = new UserAuto();
                }
                userAuto.setAuto_license(autoLicense);

                AutoMsg autoBrand = new AutoMsg();
                autoBrand.set_id(autoModel.getBrand_id());
                autoBrand.setName(autoModel.getBrand_name());
                AutoMsg autoSeries = new AutoMsg();
                autoSeries.set_id(autoModel.getSeries_id());
                autoSeries.setName(autoModel.getSeries_name());
                AutoMsg autoModell = new AutoMsg();
                autoModell.set_id(autoModel.get_id());
                autoModell.setName(autoModel.getModel_name());
                userAuto.setAuto_brand(autoBrand);
                userAuto.setAuto_series(autoSeries);
                userAuto.setAuto_model(autoModell);

                if (user.getUser_autos() != null && !user.getUser_autos().isEmpty()) {
                    user.getUser_autos().set(0, userAuto);
                } else {
                    ArrayList<UserAuto> userAutos = new ArrayList<>();
                    userAutos.add(userAuto);
                    user.setUser_autos(userAutos);
                }
            }
            // The licence is set on the user even when both parts are blank, unlike the car entry
            // above, which needs a model and a plate.
            AutoLicense autoLicense = new AutoLicense();
            autoLicense.setNumber(auto_license_number);
            autoLicense.setProvince(auto_license_province);
            user.setAuto_license(autoLicense);
            user.setRemark(remark);
            // Type 2 hands the new user to the RFID reader flow with mode 2. Type 3 opens package
            // selection with afterRecharge 1 and type 1.
            if (type == 2) {
                IntentUtil.intentToRFIDReader(this, 2, null, user, null, null, null);

            } else if (type == 3) {
                Intent intent = new Intent(this, ComboSelActivity.class);
                intent.putExtra("afterRecharge", 1);
                intent.putExtra("type", 1);
                intent.putExtra("user", user);
                startActivity(intent);
                AnimUtil.leftOut(this);
            }
        } else {
            // An existing match is not changed. Type 2 opens that user's shop card screen by
            // physical id, and type 3 reloads the user by physical id before opening package
            // selection.
            if (type == 2) {
                ToastUtil.showShort(this, "该手机号或者车牌号的用户已存在!");
                Intent intent = new Intent(this, UserShopCardActivity.class);
                intent.putExtra("physicalId", user.getPhysical_id());
                startActivity(intent);
                AnimUtil.leftOut(this);
            } else
            if (type == 3) {
                ToastUtil.showShort(this, "该手机号或者车牌号的用户已存在!");
                Intent intent = new Intent(this, ComboSelActivity.class);
                user = user.getUserByPhysicalId(user.getPhysical_id());
                intent.putExtra("type", 1);
                intent.putExtra("user", user);
                startActivity(intent);
                AnimUtil.leftOut(this);
            }
        }
    }


    /**
     * Edits the user in uid. A local match on mobile or plate redirects to that user's shop card
     * screen instead of sending anything. After a successful post it refreshes the user data,
     * attaches the car and opens package selection.
     */
    private void editUser(final String mobile, final String name, final String auto_license_province,
                          final String auto_license_number, final String remark) {
        User user = new User();
        user = User.getUserByActiveMobileOrCarNumber(mobile, auto_license_province + auto_license_number);
        if (user != null) {
            ToastUtil.showShort(this, "该手机号或者车牌号的用户已存在!");
            Intent intent = new Intent(this, UserShopCardActivity.class);
            intent.putExtra("physicalId", user.getPhysical_id());
            startActivity(intent);
            AnimUtil.leftOut(this);

            return;
        }
        HashMap<String, String> paramsGet = new HashMap<>();
        paramsGet.put("appid", Constants.appid);
        // The user is addressed only by uid. Card and physical ids are posted as empty strings.
        paramsGet.put("user_id", uid);
        paramsGet.put("card_id", "");
        paramsGet.put("physical_id", "");
        AjaxParams paramsPost = new AjaxParams();
        paramsPost.put("mobile", mobile);
        paramsPost.put("name", name);
        if (autoModel != null) {
            paramsPost.put("auto_brand", autoModel.getBrand_name());
            paramsPost.put("auto_model", autoModel.getModel_name());
        }
        paramsPost.put("auto_license_province", auto_license_province);
        paramsPost.put("auto_license_number", auto_license_number);
        paramsPost.put("remark", remark);
        HttpUtil.post(this, Constants.API_EDIT_USER, paramsGet, paramsPost, false, new AjaxCallBack<Object>() {

            @Override
            public void onSuccess(Object t) {
                User user = new User();
                user.set_id(uid);
                user.updateUserData(RegistMesActivity.this, new OnObjectCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        // The local record is read again by uid so the next screen receives the
                        // refreshed data.
                        User user = new User().getUserById(uid);

                        // 添加车辆
                        DPUtil.addUserAuto(RegistMesActivity.this, user.get_id(), userAuto, null);
                        Intent intent = new Intent(RegistMesActivity.this, ComboSelActivity.class);
                        intent.putExtra("user", user);
                        startActivity(intent);
                        AnimUtil.leftOut(RegistMesActivity.this);
                        finish();
                    }

                    @Override
                    public void onFailed(String message) {
                        ToastUtil.showShort(RegistMesActivity.this, "操作失败,请重试!");
                    }
                });
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                ToastUtil.showShort(RegistMesActivity.this, "操作失败,请重试!");
                super.onFailure(t, errorNo, strMsg);
            }

        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // The picked model is read from AutoModelsActivity's static field on every result. If
            // that field is null, the setText call throws, the exception is printed, and autoModel
            // stays null.
            autoModel = AutoModelsActivity.autoModel;
            tv_carname.setText(autoModel.getBrand_name() + autoModel.getSeries_name() + autoModel.getModel_name());

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Delegates to onBackPressed so that the exit animation is applied.
     */
    public void back(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide animation is started after super.onBackPressed has begun closing the screen.
        AnimUtil.rightOut(this);
    }

}
