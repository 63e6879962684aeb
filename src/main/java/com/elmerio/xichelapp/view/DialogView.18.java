package com.elmerio.xichelapp.view;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.ArrayCallback;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.databinding.DialogBusinessFollowBinding;
import com.elmerio.xichelapp.entity.Created;
import com.elmerio.xichelapp.entity.ShopFollowBusinessSettingItem;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.EventManager;
import com.elmerio.xichelapp.utils.GrowingUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.ViewBindingUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class DialogView {

    /**
     * 营销意向弹框
     */
    public static Dialog businessIntentDialog(Context context, UserAuto userAuto, ShopFollowBusinessSettingItem shopFollowBusinessSettingItem){
        // The dialog is returned unshown. The caller must call show().
        final Dialog dialog = new Dialog(context, R.style.DialogWait);
        final DialogBusinessFollowBinding binding = ViewBindingUtil.generateViewBinding(DialogBusinessFollowBinding.class, context);
        dialog.setContentView(binding.getRoot());
        binding.tvTitle.setText(shopFollowBusinessSettingItem.getName());
        String growingIOContent = "";
        int businessType = 4; // 0续保业务 1保养业务 2轮胎业务 3年检业务 4自定义
        // Each alias sets the radio labels, the hidden rows and the analytics event name. Any
        // alias not listed here is treated as a custom business.
        switch (shopFollowBusinessSettingItem.getAlias()){
            case "maintain_business":
                //保养
                businessType = 1;
                binding.tvIntent.setText(context.getResources().getString(R.string.str_business_customer_type));
                binding.rbKeyFollow.setText("潜力客户");
                binding.rbKeepFollow.setText("已成单");
                binding.rbFinishFollow.setText("不做跟进");
                // INVISIBLE keeps the stop button's space in the radio row while hiding it. The
                // intent mapping for these aliases has no stop code.
                binding.rbStopFollow.setVisibility(View.INVISIBLE);
                // Each visibility change is mirrored to VdsAgent right after it, so the analytics
                // SDK sees the same view state. Keep the two calls paired.
                VdsAgent.onSetViewVisibility(binding.rbStopFollow, View.INVISIBLE);
                growingIOContent = "Maintenance_of_use";
                break;
            case "tyre_business":
                //轮胎
                businessType = 2;
                binding.tvIntent.setText(context.getResources().getString(R.string.str_business_customer_type));
                binding.rbKeyFollow.setText("潜力客户");
                binding.rbKeepFollow.setText("已成单");
                binding.rbFinishFollow.setText("不做跟进");
                binding.rbStopFollow.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility(binding.rbStopFollow, View.INVISIBLE);
                growingIOContent = "Used_for_new_tires";
                break;
            case "annual_check":
                //年检
                businessType = 3;
                binding.llMileageInfo.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(binding.llMileageInfo, View.GONE);
                growingIOContent = "Yearly_check_using";
                break;
            case "renewal_vehicle":
                //续保
                businessType = 0;
                binding.tvInsuranceDeadlineTitle.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(binding.tvInsuranceDeadlineTitle, View.VISIBLE);
                binding.llCommercialInsuranceDeadline.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(binding.llCommercialInsuranceDeadline, View.VISIBLE);
                binding.llCompulsorInsuranceDeadline.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(binding.llCompulsorInsuranceDeadline, View.VISIBLE);
                binding.llInsuranceCompany.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(binding.llInsuranceCompany, View.VISIBLE);
                binding.tvReplenishInfoHint.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(binding.tvReplenishInfoHint, View.GONE);
                binding.cbfNextFollowTime.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(binding.cbfNextFollowTime, View.GONE);
                binding.tvNextDateHint.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(binding.tvNextDateHint, View.GONE);
                binding.llMileageInfo.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(binding.llMileageInfo, View.GONE);
                binding.tvHintMsg.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(binding.tvHintMsg, View.GONE);
                binding.tvNextDateNum.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(binding.tvNextDateNum, View.GONE);
                growingIOContent = "Used_car_insurance";
                break;
            default:
                //自定义
                businessType = 4;
                binding.tvIntent.setText(context.getResources().getString(R.string.str_business_customer_type));
                binding.rbKeyFollow.setText("潜力客户");
                binding.rbKeepFollow.setText("已成单");
                binding.rbFinishFollow.setText("不做跟进");
                binding.rbStopFollow.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility(binding.rbStopFollow, View.INVISIBLE);
                binding.llMileageInfo.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(binding.llMileageInfo, View.GONE);
                growingIOContent = "Custom_use";
                break;
        }
        // One holder, shared by the picker callbacks and the confirm handler. Its sec is set only
        // when a valid future time is picked. It stays 0 otherwise, which the confirm handler
        // treats as "nothing picked this session".
        Created created = new Created();

        // Only renewal (0) gets the insurance-deadline handlers. Every other type, including
        // unknown aliases that fell to 4, shares the next-follow-time picker.
        switch (businessType){
            case 0:
                //续保逻辑
                binding.llCommercialInsuranceDeadline.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (userAuto.getEdit_business_date().equals("1")){
                            // The picker spans tomorrow to 730 days from now and starts on
                            // tomorrow. Opening it requires the vehicle's edit_business_date flag
                            // to be exactly "1".
                            final Dialog dlg = timeSelectorDialog(context,"选择日期",
                                    System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,System.currentTimeMillis() + 2 * 365 * AlarmManager.INTERVAL_DAY,
                                    System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,new DataCallBack() {
                                        @Override
                                        public void onSuccess(Object obj) {
                                            Calendar calendar = (Calendar)obj;
                                            String result = DateUtil.interceptDateStrPhp(calendar.getTimeInMillis()/1000,"yyyy年MM月dd日");
                                            long currentTime = System.currentTimeMillis()/1000;
                                            long insuranceExpiredTime = calendar.getTimeInMillis()/1000;
                                            // Only a date strictly after now and less than 455
                                            // days ahead is accepted (455 * 86400 = 39,312,000
                                            // seconds). The picker itself offers up to 2 * 365
                                            // days, so picks between those limits get the toast
                                            // and leave the text unchanged.
                                            if (insuranceExpiredTime > currentTime && insuranceExpiredTime < (currentTime + 455 * 24 * 60 * 60)){
                                                binding.tvCommercialInsuranceTimeValue.setText(result);
                                            }else {
                                                ToastUtil.showShort(context,"请选择合理时间");
                                            }
                                        }
                                        @Override
                                        public void onFailure(int code, String msg) {
                                        }
                                    });
                            dlg.show();
                            VdsAgent.showDialog(dlg);
                        }else {
                            ToastUtil.showShort(context,"商业险到期日不可编辑");
                        }
                    }
                });
                binding.llCompulsorInsuranceDeadline.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (userAuto.getEdit_force_date().equals("1")){
                            final Dialog dlg = timeSelectorDialog(context,"选择日期",
                                    System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,System.currentTimeMillis() + 2 * 365 * AlarmManager.INTERVAL_DAY,
                                    System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,new DataCallBack() {
                                        @Override
                                        public void onSuccess(Object obj) {
                                            Calendar calendar = (Calendar)obj;
                                            String result = DateUtil.interceptDateStrPhp(calendar.getTimeInMillis()/1000,"yyyy年MM月dd日");
                                            long currentTime = System.currentTimeMillis()/1000;
                                            long insuranceExpiredTime = calendar.getTimeInMillis()/1000;
                                            // This uses the same 455-day acceptance window as the
                                            // commercial deadline, in seconds: after now and
                                            // before now + 39,312,000.
                                            if (insuranceExpiredTime > currentTime && insuranceExpiredTime < (currentTime + 455 * 24 * 60 * 60)){
                                                binding.tvCompulsorInsuranceTimeValue.setText(result);
                                            }else {
                                                ToastUtil.showShort(context,"请选择合理时间");
                                            }
                                        }
                                        @Override
                                        public void onFailure(int code, String msg) {
                                        }
                                    });
                            dlg.show();
                            VdsAgent.showDialog(dlg);
                        }else {
                            ToastUtil.showShort(context,"交强险到期日不可编辑");
                        }
                    }
                });
                //投保公司选择
                final ArrayList<String> titlesCompanyType = new ArrayList<>();
                titlesCompanyType.add("本市人保");
                titlesCompanyType.add("非本市人保（异地人保）");
                titlesCompanyType.add("非本市人保（平安）");
                titlesCompanyType.add("非本市人保（太平洋）");
                titlesCompanyType.add("非本市人保（未知保司）");
                binding.llInsuranceCompany.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // The company is editable if either deadline is editable.
                        if (userAuto.getEdit_force_date().equals("1") || userAuto.getEdit_business_date().equals("1")){
                            // "-" is the placeholder for an unset deadline. A company can be
                            // chosen only once at least one of the two deadlines has a value.
                            if (binding.tvCompulsorInsuranceTimeValue.getText().toString().equals("-") && binding.tvCommercialInsuranceTimeValue.getText().toString().equals("-")){
                                ToastUtil.showShort(context,"请先选择投保时间");
                            }else {
                                Dialog wheelDialog = DialogUtil.bottomListSelectDialog(context, titlesCompanyType, new DialogUtil.PositionCallBack() {
                                    @Override
                                    public void onChoice(int position) {
                                        // Each position maps to the same index in
                                        // titlesCompanyType, so the list order is both the display
                                        // order and the saved text. Positions outside 0 to 4
                                        // change nothing.
                                        switch (position){
                                            case 0:
                                                binding.tvInsuranceCompany.setText(titlesCompanyType.get(0));
                                                break;
                                            case 1:
                                                binding.tvInsuranceCompany.setText(titlesCompanyType.get(1));
                                                break;
                                            case 2:
                                                binding.tvInsuranceCompany.setText(titlesCompanyType.get(2));
                                                break;
                                            case 3:
                                                binding.tvInsuranceCompany.setText(titlesCompanyType.get(3));
                                                break;
                                            case 4:
                                                binding.tvInsuranceCompany.setText(titlesCompanyType.get(4));
                                                break;
                                        }
                                    }
                                });
                                wheelDialog.show();
                                VdsAgent.showDialog(wheelDialog);
                            }
                        }else {
                            ToastUtil.showShort(context,"投保公司不可编辑");
                        }
                    }
                });
                // This runs while the dialog is built, with false. The confirm handler calls it
                // again with true in place of sending next_business_time.
                postExpiredTime(context, userAuto, false, binding);
                break;
            default:
                binding.cbfNextFollowTime.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        final Dialog dialog2;
                        if (shopFollowBusinessSettingItem.getAlias().equals("annual_check")) {
                            dialog2 = timeSelectorDialogYearAndMonthAndLastDay(context, "选择时间", System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, System.currentTimeMillis() + 2 * 365 * AlarmManager.INTERVAL_DAY,
                                    System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, new DataCallBack() {
                                        @Override
                                        public void onSuccess(Object obj) {
                                            Calendar calendar = (Calendar) obj;
                                            // Annual check picks only a year and month. The stored
                                            // time, the yyyy-MM label and the future check all use
                                            // DateUtil.getMaxDateTimestamp of the pick, not the
                                            // raw calendar time.
                                            long se = DateUtil.getMaxDateTimestamp(calendar.getTimeInMillis());
                                            String result = DateUtil.interceptDateStrPhp(se / 1000, "yyyy-MM");
                                            if (DateUtil.getMaxDateTimestamp(calendar.getTimeInMillis()) > System.currentTimeMillis()) {
                                                binding.tvTimeValue.setText(result);
                                                binding.tvNextDateNum.setVisibility(View.VISIBLE);
                                                VdsAgent.onSetViewVisibility(binding.tvNextDateNum, View.VISIBLE);
                                                binding.tvNextDateHint.setVisibility(View.VISIBLE);
                                                VdsAgent.onSetViewVisibility(binding.tvNextDateHint, View.VISIBLE);
                                                binding.tvNextDateNum.setText(DateUtil.getDaysFromNowDesc(DateUtil.getDaysFromNow(DateUtil.getMaxDateTimestamp(calendar.getTimeInMillis()) / 1000)));
                                                // The reminder window runs from remind_start_day
                                                // days before the next time to remind_end_day days
                                                // after it. For example, a next time of 1 June with
                                                // start 7 and end 3 gives 05月25日至06月04日.
                                                binding.tvNextDateHint.setText("系统将在" + DateUtil.interceptDateStrPhp((DateUtil.getMaxDateTimestamp(calendar.getTimeInMillis()) / 1000) - shopFollowBusinessSettingItem.getRemind_start_day() * 24 * 60 * 60, "MM月dd日") + "至" + DateUtil.interceptDateStrPhp(DateUtil.getMaxDateTimestamp(calendar.getTimeInMillis()) / 1000 + shopFollowBusinessSettingItem.getRemind_end_day() * 24 * 60 * 60, "MM月dd日") + "进行提醒");
                                                created.setSec(DateUtil.getMaxDateTimestamp(calendar.getTimeInMillis()) / 1000);
                                            } else {
                                                ToastUtil.showShort(context, "只允许今日之后的时间");
                                            }
                                        }

                                        @Override
                                        public void onFailure(int code, String msg) {
                                        }
                                    });
                        } else {
                            dialog2 = timeSelectorDialog(context, "选择时间", System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, System.currentTimeMillis() + 2 * 365 * AlarmManager.INTERVAL_DAY,
                                    System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, new DataCallBack() {
                                        @Override
                                        public void onSuccess(Object obj) {
                                            Calendar calendar = (Calendar) obj;
                                            long se = calendar.getTimeInMillis() / 1000;
                                            String result = DateUtil.interceptDateStrPhp(se, "yyyy-MM-dd");
                                            if (calendar.getTimeInMillis() > System.currentTimeMillis()) {
                                                binding.tvTimeValue.setText(result);
                                                binding.tvNextDateNum.setVisibility(View.VISIBLE);
                                                VdsAgent.onSetViewVisibility(binding.tvNextDateNum, View.VISIBLE);
                                                binding.tvNextDateHint.setVisibility(View.VISIBLE);
                                                VdsAgent.onSetViewVisibility(binding.tvNextDateHint, View.VISIBLE);
                                                binding.tvNextDateNum.setText(DateUtil.getDaysFromNowDesc((int) DateUtil.getDayNumFromNow(calendar.getTimeInMillis() / 1000)));
                                                // This is the same reminder window as the
                                                // annual-check branch, but it is based on the exact
                                                // picked day.
                                                binding.tvNextDateHint.setText("系统将在" + DateUtil.interceptDateStrPhp(calendar.getTimeInMillis() / 1000 - shopFollowBusinessSettingItem.getRemind_start_day() * 24 * 60 * 60, "MM月dd日") + "至" + DateUtil.interceptDateStrPhp(calendar.getTimeInMillis() / 1000 + shopFollowBusinessSettingItem.getRemind_end_day() * 24 * 60 * 60, "MM月dd日") + "进行提醒");
                                                created.setSec(calendar.getTimeInMillis() / 1000);
                                            } else {
                                                ToastUtil.showShort(context, "只允许今日之后的时间");
                                            }
                                        }

                                        @Override
                                        public void onFailure(int code, String msg) {
                                        }
                                    });
                        }
                        dialog2.show();
                        VdsAgent.showDialog(dialog2);
                    }
                });
                // A missing next time, or one with sec 0, counts as unset. The value is cleared,
                // and the hint and day count are hidden until a date is picked.
                if (shopFollowBusinessSettingItem.getNext_business_time() != null && shopFollowBusinessSettingItem.getNext_business_time().getSec() > 0L) {
                    if(shopFollowBusinessSettingItem.getAlias().equals("annual_check")) {
                        binding.tvTimeValue.setText(DateUtil.interceptDateStrPhp(shopFollowBusinessSettingItem.getNext_business_time().getSec(),"yyyy-MM"));
                    }else {
                        binding.tvTimeValue.setText(DateUtil.interceptDateStrPhp(shopFollowBusinessSettingItem.getNext_business_time().getSec(),"yyyy-MM-dd"));
                    }
                    // This shows the saved next time and its reminder window when the dialog
                    // opens. The window uses the same start and end offsets as after a new pick.
                    binding.tvNextDateHint.setText("系统将在" + DateUtil.interceptDateStrPhp(shopFollowBusinessSettingItem.getNext_business_time().getSec() - shopFollowBusinessSettingItem.getRemind_start_day() * 24 * 60 * 60, "MM月dd日") + "至" + DateUtil.interceptDateStrPhp(shopFollowBusinessSettingItem.getNext_business_time().getSec() + shopFollowBusinessSettingItem.getRemind_end_day() * 24 * 60 * 60, "MM月dd日") + "进行提醒");
                    binding.tvNextDateNum.setText(DateUtil.getDaysFromNowDesc((int) DateUtil.getDayNumFromNow(shopFollowBusinessSettingItem.getNext_business_time().getSec()) ));
                }else {
                    binding.tvTimeValue.setText("");
                    binding.tvNextDateHint.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(binding.tvNextDateHint, View.GONE);
                    binding.tvNextDateNum.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(binding.tvNextDateNum, View.GONE);
                }
                // The previous mileage line is shown only for maintenance and tyre. It needs a
                // positive mileage and a recorded mileage time.
                if (businessType == 1 || businessType == 2){
                    if (userAuto != null && userAuto.getMileage() > 0 && userAuto.getMileage_time() != null){
                        binding.tvLastTimeMileage.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(binding.tvLastTimeMileage, View.VISIBLE);
                        binding.tvLastTimeMileage.setText("上次里程" + userAuto.getMileage() + " （" + DateUtil.interceptDateStrPhp(userAuto.getMileage_time().getSec(), "yyyy-MM-dd") + "）");
                    }else {
                        binding.tvLastTimeMileage.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(binding.tvLastTimeMileage, View.GONE);
                    }
                }
                break;
        }

        if (shopFollowBusinessSettingItem.getIntent() != null){
            if (shopFollowBusinessSettingItem.getAlias().equals("renewal_vehicle") || shopFollowBusinessSettingItem.getAlias().equals("annual_check")){
                // The stored intent code means different things per alias. For renewal_vehicle and
                // annual_check, 1 is keep-follow, 2 is key-follow, 3 is finish and 4 is stop. This
                // mapping must stay in step with the save switch in the confirm handler, or a
                // saved choice reloads as a different button.
                switch (shopFollowBusinessSettingItem.getIntent()){
                    case 1:
                        binding.mrgIntentGroup.check(R.id.rb_keep_follow);
                        break;
                    case 2:
                        binding.mrgIntentGroup.check(R.id.rb_key_follow);
                        break;
                    case 3:
                        binding.mrgIntentGroup.check(R.id.rb_finish_follow);
                        break;
                    case 4:
                        binding.mrgIntentGroup.check(R.id.rb_stop_follow);
                        break;
                }
            }else {
                // For every other alias, 1 is key-follow, 3 is keep-follow and 4 is finish. Code 2
                // is never written for these aliases, and the stop button is hidden, so any other
                // stored value leaves the group unchecked.
                switch (shopFollowBusinessSettingItem.getIntent()){
                    case 1:
                        binding.mrgIntentGroup.check(R.id.rb_key_follow);
                        break;
                    case 3:
                        binding.mrgIntentGroup.check(R.id.rb_keep_follow);
                        break;
                    case 4:
                        binding.mrgIntentGroup.check(R.id.rb_finish_follow);
                        break;
                }
            }
        }

        binding.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        // These are effectively-final copies for the anonymous listener, because businessType and
        // growingIOContent are reassigned in the switch above.
        int finalBusinessType = businessType;
        String finalGrowingIOContent = growingIOContent;
        binding.btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // -1 means no radio button is checked. The prompt wording follows the same alias
                // split as the radio labels.
                if (binding.mrgIntentGroup.getCheckedRadioButtonId() == -1) {
                    String str = shopFollowBusinessSettingItem.getAlias().equals("renewal_vehicle") || shopFollowBusinessSettingItem.getAlias().equals("annual_check") ? "请选择跟进意向" : "请选择客户分类";
                    ToastUtil.showShort(context, str);
                    return;
                }
                // Without both ids the request cannot be built, so the dialog closes without
                // sending anything.
                if (context == null || userAuto == null || userAuto.get_id() == null || shopFollowBusinessSettingItem == null || shopFollowBusinessSettingItem.get_id() == null) {
                    dialog.dismiss();
                    return;
                }
                HashMap<String, String> params = new HashMap<>();
                params.put("user_auto_id", userAuto.get_id());
                params.put("shop_follow_business_id", shopFollowBusinessSettingItem.get_id());
                if (finalBusinessType != 0) {
                    // A blank time field means no next_business_time is sent.
                    if (StringUtils.isNotBlank(binding.tvTimeValue.getText().toString())) {
                        // A sec above 0 means the picker set a time in this session. Otherwise the
                        // previously saved next time is reused, so reopening and confirming does
                        // not clear it. If both are empty, 0 is sent.
                        if (created.getSec() > 0) {
                            //等于控件值
                        } else {
                            if (shopFollowBusinessSettingItem.getNext_business_time() != null && shopFollowBusinessSettingItem.getNext_business_time().getSec() > 0) {
                                //等于最后一次下次跟进时间值
                                created.setSec(shopFollowBusinessSettingItem.getNext_business_time().getSec());
                            }
                        }
                        // The item now holds this same Created instance. The item is posted in
                        // TAG_CAR_BUSINESS_SETTING_CHANGE after a successful save.
                        shopFollowBusinessSettingItem.setNext_business_time(created);
                        params.put("next_business_time", created.getSec() + "");
                    }
                    // Mileage is sent only for maintenance and tyre. The text must parse as an
                    // int, and Integer.valueOf throws on anything else.
                    if (finalBusinessType == 1 || finalBusinessType == 2) {
                        if (StringUtils.isNotBlank(binding.etCurrMileage.getText().toString())) {
                            params.put("mileage", Integer.valueOf(binding.etCurrMileage.getText().toString()) + "");
                        }
                    }
                }else {
                    // Renewal sends no next time or mileage here. Its deadlines go through
                    // postExpiredTime instead.
                    postExpiredTime(context, userAuto, true, binding);
                }

                // This is the reverse of the intent mapping used when the dialog opens, split the
                // same way by alias. A stop selection only sends an intent for renewal_vehicle and
                // annual_check. For other aliases that button is invisible, and no intent key is
                // added.
                switch (binding.mrgIntentGroup.getCheckedRadioButtonId()){
                    case R.id.rb_keep_follow:
                        if (shopFollowBusinessSettingItem.getAlias().equals("renewal_vehicle") || shopFollowBusinessSettingItem.getAlias().equals("annual_check")){
                            shopFollowBusinessSettingItem.setIntent(1);
                            params.put("intent","1");
                        }else {
                            shopFollowBusinessSettingItem.setIntent(3);
                            params.put("intent","3");
                        }
                        break;
                    case R.id.rb_key_follow:
                        if (shopFollowBusinessSettingItem.getAlias().equals("renewal_vehicle") || shopFollowBusinessSettingItem.getAlias().equals("annual_check")){
                            shopFollowBusinessSettingItem.setIntent(2);
                            params.put("intent","2");
                        }else {
                            shopFollowBusinessSettingItem.setIntent(1);
                            params.put("intent","1");
                        }
                        break;
                    case R.id.rb_finish_follow:
                        if (shopFollowBusinessSettingItem.getAlias().equals("renewal_vehicle") || shopFollowBusinessSettingItem.getAlias().equals("annual_check")){
                            shopFollowBusinessSettingItem.setIntent(3);
                            params.put("intent","3");
                        }else {
                            shopFollowBusinessSettingItem.setIntent(4);
                            params.put("intent","4");
                        }
                        break;
                    case R.id.rb_stop_follow:
                        if (shopFollowBusinessSettingItem.getAlias().equals("renewal_vehicle") || shopFollowBusinessSettingItem.getAlias().equals("annual_check")){
                            shopFollowBusinessSettingItem.setIntent(4);
                            params.put("intent","4");
                        }
                        break;
                }
                DPUtils.requestGetCarFollowIntentEdit(context, params, new ArrayCallback<String>() {
                    @Override
                    public void onSuccess(List<String> objList, int totalPage, int totalCount, int currentPage) {
                        ToastUtil.showShort(context, "保存成功");
                        // The analytics event fires only after the server accepts the change.
                        if (StringUtils.isNotBlank(finalGrowingIOContent)){
                            GrowingUtils.getIntance().track(finalGrowingIOContent);
                        }
                        // After a successful save, the local vehicle copy takes the entered
                        // mileage, stamped with the current time in seconds.
                        if (StringUtils.isNotBlank(binding.etCurrMileage.getText().toString())) {
                            //更新本地车辆里程及里程时间
                            userAuto.setMileage(Integer.parseInt(binding.etCurrMileage.getText().toString()));
                            Created mileageCrated = new Created();
                            mileageCrated.setSec(System.currentTimeMillis() / 1000);
                            userAuto.setMileage_time(mileageCrated);
                            Variable.updateUserAuto(context, userAuto);
                        }
                        // The dialog closes only on success. On failure it stays open with its
                        // inputs, so the user can retry.
                        EventManager.post("TAG_CAR_BUSINESS_SETTING_CHANGE", shopFollowBusinessSettingItem);
                        dialog.dismiss();
                    }
                    @Override
                    public void onFailure(int errorType, String errorMsg) {
                        ToastUtil.showShort(context, "保存失败");
                    }
                });
            }
        });

        return dialog;
    }
}
