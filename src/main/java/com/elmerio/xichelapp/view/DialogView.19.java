package com.elmerio.xichelapp.view;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.callback.CommonCallback;
import com.elmerio.xichelapp.callback.ConfirmCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.databinding.DialogBusinessFollowBinding;
import com.elmerio.xichelapp.entity.Auto;
import com.elmerio.xichelapp.entity.Insurance;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.entity.VehicleResult;
import com.elmerio.xichelapp.eventbus.SaveUserInfoSuccessEvent;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.InsuranceUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DialogView {


    /**
     * This method has two modes. With needSave false, it writes the derived deadlines and company
     * into the binding's three views. With needSave true, it compares those views against freshly
     * derived values and posts the edited ones to the server. The strings written in display mode
     * are the baseline for that comparison, so both modes must derive them the same way.
     */
    private static void postExpiredTime(Context mContext, UserAuto item, boolean needSave, DialogBusinessFollowBinding binding) {

        // A blank company is shown as "-".
        String lastCompanyName = StringUtils.isNotBlank(item.getLast_company_name()) ? item.getLast_company_name() : "-";

        // The "未查询" value is mapped to the exact unknown-company label, so a later save matches
        // the "非本市人保（未知保司）" case below and sends code "-1".
        if (lastCompanyName.equals("未查询")) {
            lastCompanyName = "非本市人保（未知保司）";
        }


        Auto auto = item.getRelated_auto();
        String companyName;

        Insurance overdueInsurance = auto != null ? auto.getInsurance() : null;
        VehicleResult overdueVehicleResult = auto != null ? auto.getVehicle_result() : null;


        // With no related auto, every source date is an empty string.
        String registerYearDate = (auto != null) ? auto.getRegister_expire_date() : "";
        String oldInsYearDate = (overdueVehicleResult != null) ? overdueVehicleResult.getLast_business_start_date() : "";
        String insurancePurchaseTime = (auto != null) ? auto.getRegister_date() : "";

        //老商业险过期时间
        String oldCommercialInsuranceTime;

        //老交强险过期时间
        String oldCompulsoryInsuranceTime;
        // Without usable time data, both deadlines end up as "-" below.
        if (InsuranceUtil.checkHasTime(overdueInsurance, oldInsYearDate, registerYearDate)) {
            int status = InsuranceUtil.getInsuranceStatus(overdueInsurance, oldInsYearDate, registerYearDate);
            // The first argument selects the policy: 1 for commercial, 0 for compulsory, matching
            // the variables they fill.
            long commercialEndTs = InsuranceUtil.getExpiredTime(1, overdueInsurance, oldInsYearDate, registerYearDate);
            long compulsoryEndTs = InsuranceUtil.getExpiredTime(0, overdueInsurance, oldInsYearDate, registerYearDate);

            int statusCommercial = InsuranceUtil.correctInsuranceStatusInDetail(overdueInsurance, oldInsYearDate, registerYearDate, status, true);
            oldCommercialInsuranceTime = StringUtils.translateInsuranceExpiredDate(statusCommercial, commercialEndTs, insurancePurchaseTime, 44);
            int statusCompulsory = InsuranceUtil.correctInsuranceStatusInDetail(overdueInsurance, oldInsYearDate, registerYearDate, status, false);
            oldCompulsoryInsuranceTime = StringUtils.translateInsuranceExpiredDate(statusCompulsory, compulsoryEndTs, insurancePurchaseTime, 44);
        } else {
            oldCommercialInsuranceTime = "";
            oldCompulsoryInsuranceTime = "";
        }

        String overDueCommercialDeadline = StringUtils.isBlank(oldCommercialInsuranceTime) ? "-" : oldCommercialInsuranceTime;

        String overDueCompulsoryDeadline = StringUtils.isBlank(oldCompulsoryInsuranceTime) ? "-" : oldCompulsoryInsuranceTime;


        if (needSave) {
            HashMap<String, Object> expire_date = new HashMap<>();


            // This is true when any of the three views differs from the value derived from the
            // item. If nothing was edited, no request is made. If one view differs, every field
            // below that qualifies is sent, not just the edited one.
            Boolean b = !binding.tvCompulsorInsuranceTimeValue.getText().toString().equals(overDueCompulsoryDeadline) ||
                    !binding.tvCommercialInsuranceTimeValue.getText().toString().equals(overDueCommercialDeadline) ||
                    !binding.tvInsuranceCompany.getText().toString().equals(lastCompanyName);


            if (b) {


                if (!binding.tvCompulsorInsuranceTimeValue.getText().toString().equals("-")) {
                    // Only exact dates are sent: text containing "推测" (estimated) or lacking "日"
                    // is skipped. The conversion only swaps characters, so "X年Y月Z日" becomes
                    // "X-Y-Z" with no zero padding added.
                    if (!binding.tvCompulsorInsuranceTimeValue.getText().toString().contains("推测") &&
                            binding.tvCompulsorInsuranceTimeValue.getText().toString().contains("日")) {
                        expire_date.put("expire_data[force_expire_date]", binding.tvCompulsorInsuranceTimeValue.getText().toString().replace("年", "-").replace("月", "-").replace("日", ""));
                    }

                }

                if (!binding.tvCommercialInsuranceTimeValue.getText().toString().equals("-")) {
                    if (!binding.tvCommercialInsuranceTimeValue.getText().toString().contains("推测") &&
                            binding.tvCommercialInsuranceTimeValue.getText().toString().contains("日")) {
                        expire_date.put("expire_data[business_expire_date]", binding.tvCommercialInsuranceTimeValue.getText().toString().replace("年", "-").replace("月", "-").replace("日", ""));
                    }

                }

                // The company fields are sent only for labels containing "人保". Such a label that
                // matches no case sends an empty code and an empty isCityCustom.
                if (binding.tvInsuranceCompany.getText().toString().contains("人保")) {

                    String isCityCustom = "";
                    companyName = binding.tvInsuranceCompany.getText().toString();
                    // lastCompanyName is reused here as the company code sent to the server
                    switch (companyName) {


                        case "本市人保":
                            isCityCustom = "1";
                            lastCompanyName = "2";
                            break;
                        case "非本市人保（太平洋）":
                            isCityCustom = "0";
                            lastCompanyName = "1";
                            break;
                        case "非本市人保（平安）":
                            isCityCustom = "0";
                            lastCompanyName = "0";
                            break;
                        case "非本市人保（异地人保）":
                            isCityCustom = "0";
                            lastCompanyName = "2";
                            break;
                        case "非本市人保（未知保司）":
                            isCityCustom = "0";
                            lastCompanyName = "-1";
                            break;
                        default:
                            lastCompanyName = "";
                            break;


                    }

                    expire_date.put("expire_data[is_city_cumstom]", isCityCustom);
                    expire_date.put("expire_data[last_company]", lastCompanyName);

                }

                // An empty map means nothing qualified, so no request is made. This happens when
                // both dates are "-" or estimated and the company label lacks "人保".
                if (!expire_date.isEmpty()) {
                    DPUtils.setExpireDate(mContext, item.get_id(), expire_date, new DataCallBack() {
                        @Override
                        public void onSuccess(Object data) {
                            // Listeners refresh on this event, and it fires only after the server
                            // accepts the change.
                            EventBus.getDefault().post(new SaveUserInfoSuccessEvent(3, "", true));

                        }

                        @Override
                        public void onFailure(int errCode, String errMsg) {
                            // On failure the views keep the user's edits, and only a toast is
                            // shown.
                            ToastUtil.showShort(mContext, "车险信息修改失败");
                        }
                    });
                }

            }

        } else {
            binding.tvCompulsorInsuranceTimeValue.setText(overDueCompulsoryDeadline);//交强险到期时间
            binding.tvCommercialInsuranceTimeValue.setText(overDueCommercialDeadline);//商业到期时间
            binding.tvInsuranceCompany.setText(lastCompanyName);//上年投保公司

        }

    }


    /**
     * 两个文字的标题的提示框
     */
    public static Dialog twoTextTipDialog(Context context, String title, String content, String contentTip, String okText, ConfirmCallBack confirmCallBack) {
        View dialogContent = LayoutInflater.from(context).inflate(R.layout.dialog_two_text_tip, null);
        final Dialog twoTextTipDialog = new Dialog(context, R.style.Theme_AppCompat_Dialog);
        twoTextTipDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        twoTextTipDialog.setContentView(dialogContent);
        TextView tvTitle = dialogContent.findViewById(R.id.tv_title);
        tvTitle.setText(title);
        TextView tvContent = dialogContent.findViewById(R.id.tv_content);
        TextView tvContentTip = dialogContent.findViewById(R.id.tv_content_tip);
        tvContent.setText(content);
        tvContentTip.setText(contentTip);
        TextView btnOK = dialogContent.findViewById(R.id.btn_ok);
        btnOK.setText(okText);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The analytics hook is reported before the click logic runs.
                VdsAgent.onClick(this, view);
                if (confirmCallBack != null) {
                    confirmCallBack.onOKClick();
                }
                twoTextTipDialog.dismiss();
            }
        });

        Window dialogWindow = twoTextTipDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);        //设置显示位置
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();//获取对话框当前的参数值
        // The dialog is 88% of the screen width; on a 1080 px wide screen that gives (int) 950.4 =
        // 950 px.
        lp.width = (int) (Utils.getScreenWidth(context) * 8.8f / 10.0f); //设置宽度
        dialogWindow.setAttributes(lp);
        return twoTextTipDialog;
    }

    /**
     * 机器人自定义通知时间弹窗
     *
     * @param context  上下文对象
     * @param typeText 完整的文字字符串
     * @param day1     day1
     * @param day2     day2
     * @param day3     day3
     */
    public static Dialog robotNoticeTimeDialog(Context context, String typeText, String day1, String day2, String day3, CommonCallback callback) {
        View dialogContent = LayoutInflater.from(context).inflate(R.layout.dialog_input_notice_time_layout, null);
        final Dialog robotNoticeTimeDialog = new Dialog(context, R.style.Theme_AppCompat_Dialog);
        robotNoticeTimeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        robotNoticeTimeDialog.setContentView(dialogContent);
        TextView tvDay1Type = dialogContent.findViewById(R.id.tv_day1_type);
        TextView tvDay2Type = dialogContent.findViewById(R.id.tv_day2_type);
        TextView tvDay3Type = dialogContent.findViewById(R.id.tv_day3_type);
        tvDay1Type.setText(typeText);
        tvDay2Type.setText(typeText);
        tvDay3Type.setText(typeText);

        EditText et_editor_day1 = dialogContent.findViewById(R.id.et_editor_day1);//day1
        EditText et_editor_day2 = dialogContent.findViewById(R.id.et_editor_day2);//day2
        EditText et_editor_day3 = dialogContent.findViewById(R.id.et_editor_day3);//day3

        if (StringUtils.isNotBlank(day1)) {
            et_editor_day1.setText(day1);
        }
        if (StringUtils.isNotBlank(day2)) {
            et_editor_day2.setText(day2);
        }
        if (StringUtils.isNotBlank(day3)) {
            et_editor_day3.setText(day3);
        }

        et_editor_day1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Writing "180" fires this watcher again, but 180 is not above the limit, so it
                // stops there.
                if (StringUtils.isNotBlank(editable.toString())) {
                    if (Integer.parseInt(editable.toString()) > 180) {
                        et_editor_day1.setText("180");
                        ToastUtil.showShort(context, "最多180天");
                    }
                }

            }
        });

        et_editor_day2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (StringUtils.isNotBlank(editable.toString())) {
                    if (Integer.parseInt(editable.toString()) > 180) {
                        et_editor_day2.setText("180");
                        ToastUtil.showShort(context, "最多180天");
                    }
                }

            }
        });

        et_editor_day3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (StringUtils.isNotBlank(editable.toString())) {
                    if (Integer.parseInt(editable.toString()) > 180) {
                        et_editor_day3.setText("180");
                        ToastUtil.showShort(context, "最多180天");
                    }
                }

            }
        });

        TextView cbtConfirm = dialogContent.findViewById(R.id.cbt_confirm);
        cbtConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                String day1 = et_editor_day1.getText().toString();
                String day2 = et_editor_day2.getText().toString();
                String day3 = et_editor_day3.getText().toString();
                // Only the first notice time is required. The other two may stay blank.
                if (StringUtils.isBlank(day1)) {
                    ToastUtil.showShort(context, "通知时间1需必填！");
                    return;
                }
                // Two blank optional fields are not counted as duplicates. day1 is already known
                // to be non-blank here, so comparing it with a blank field never matches.
                if (day1.equals(day2) || day1.equals(day3) || (day3.equals(day2) && (StringUtils.isNotBlank(day2) || StringUtils.isNotBlank(day2)))) {
                    ToastUtil.showShort(context, "通知时间不可重复！");
                    return;
                }
                if (callback != null) {
                    // The list follows field order and skips blanks, so it holds one to three
                    // values. With a null callback the dialog still closes.
                    List<Integer> dayList = new ArrayList<>();
                    if (StringUtils.isNotBlank(day1)) {
                        dayList.add(Integer.valueOf(day1));
                    }
                    if (StringUtils.isNotBlank(day2)) {
                        dayList.add(Integer.valueOf(day2));
                    }
                    if (StringUtils.isNotBlank(day3)) {
                        dayList.add(Integer.valueOf(day3));
                    }
                    callback.onCallback(dayList);
                }

                robotNoticeTimeDialog.dismiss();
            }
        });

        TextView cbtCancel = dialogContent.findViewById(R.id.cbt_cancel);
        cbtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Cancel only clears the inputs. It does not dismiss the dialog.
                et_editor_day1.setText("");
                et_editor_day2.setText("");
                et_editor_day3.setText("");
            }
        });


        Window dialogWindow = robotNoticeTimeDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);        //设置显示位置
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();//获取对话框当前的参数值
        lp.width = (int) (Utils.getScreenWidth(context) * 8.8f / 10.0f); //设置宽度
        dialogWindow.setAttributes(lp);
        return robotNoticeTimeDialog;
    }


}
