/*
 * Binds each customer-car row of a list: brand logo, contact icons, one status message, up to
 * three labels, the licence plate and the action buttons. convert drives each bind by calling
 * bindingUserMsg, then bindingLabel, then dealCheckEvent when check mode is on. Two flags, set
 * through hasCheckEvent and isCustomerList, are read on every bind and decide whether checkboxes
 * and the customer-list actions appear. Selection goes out through OnCheckedListener as a
 * requested state. The adapter does not change the item's checked flag itself, so the listener has
 * to update it and refresh the list.
 */
package com.elmerio.xichelapp.adapter3;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.BaseActivity;
import com.elmerio.xichelapp.activity3.CashTradeActivity;
import com.elmerio.xichelapp.activity3.ShopCardListActivity;
import com.elmerio.xichelapp.activity3.UserAutoLabelsActivity;
import com.elmerio.xichelapp.activity3.UserCardListActivity;
import com.elmerio.xichelapp.adapter.base.listview.CommonAdapter;
import com.elmerio.xichelapp.adapter.base.listview.CommonHolder;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Auto;
import com.elmerio.xichelapp.entity.AutoLicense;
import com.elmerio.xichelapp.entity.Insurance;
import com.elmerio.xichelapp.entity.ShopLabel;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.entity.User_cards;
import com.elmerio.xichelapp.entity.VehicleResult;
import com.elmerio.xichelapp.utils.BitmapUtils;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.InsuranceUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.view.DrawableTextView;
import com.elmerio.xichelapp.view.labelview.LabelTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PromotionUserAutoAdapter extends CommonAdapter<UserAuto> {

    /**
     * Turned on by hasCheckEvent(). Nothing in this class turns it off again, so check mode lasts
     * for the adapter's life.
     */
    private boolean hasCheckEvent;
    /**
     * Set through isCustomerList. It enables plate editing, the recharge, POS, card and add-label
     * actions, and the trade-date label.
     */
    private boolean mIsCustomerList;
    /**
     * Receives row clicks in check mode. It may stay null, and then those clicks do nothing.
     */
    public OnCheckedListener mListener;

    /**
     * Called with the state the row should switch to, which is the inverse of its current
     * isChecked, and with its adapter position.
     */
    public interface OnCheckedListener {
        void onCheckedChanged(boolean isChecked, int position);
    }

    public PromotionUserAutoAdapter(Context context, List<UserAuto> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);

    }

    /**
     * Rows are recycled, so each visibility and image is set in both branches rather than only
     * when a condition holds.
     */
    @Override
    public void convert(CommonHolder holder, final UserAuto item, final int position) {

        final ImageView iv_auto_brand_logo = (ImageView) holder.getView(R.id.iv_auto_brand_logo);
        View tv_sign_user_card = holder.getView(R.id.tv_sign_user_card);
        View iv_sign_phone = holder.getView(R.id.iv_sign_phone);
        View iv_sign_wx = holder.getView(R.id.iv_sign_wx);

        // With no brand or a blank logo URL, the grey launcher icon is used instead, which also
        // overwrites a logo left over from a recycled row.
        if(item.getAuto_brand() != null && StringUtils.isNotBlank(item.getAuto_brand().getBrand_logo())){
            String logo = item.getAuto_brand().getBrand_logo();
            BitmapUtils.display(iv_auto_brand_logo,logo,null);
        }else{
            iv_auto_brand_logo.setImageResource(R.mipmap.ic_launcher_gray);
        }

        // The card badge shows only for a non-empty list of valid cards. The phone icon follows a
        // non-blank mobile, and the wx icon follows _hasBindWx.
        tv_sign_user_card.setVisibility(item._getValidUserCard() == null || item._getValidUserCard().isEmpty() ? View.GONE : View.VISIBLE);
        iv_sign_phone.setVisibility(item.getUserinfo() != null && StringUtils.isNotBlank(item.getUserinfo().getMobile()) ? View.VISIBLE : View.GONE);
        iv_sign_wx.setVisibility(item._hasBindWx() ? View.VISIBLE : View.GONE);

        //用户信息提示
        bindingUserMsg(holder, item);

        // Besides labels, this also sets the icon of the message view whose text bindingUserMsg
        // just filled.
        bindingLabel(holder, item);

        if(hasCheckEvent){
            dealCheckEvent(holder, item, position);
        }
    }

    /**
     * Shows the checkbox and paints it from item.isChecked(). A click anywhere on the row
     * container asks for the opposite state, so a checked row at position 4 reports (false, 4).
     */
    private void dealCheckEvent(CommonHolder holder, final UserAuto item, final int position) {
        View cb_check_event = holder.getView(R.id.cb_check_event);
        if(cb_check_event.getVisibility() != View.VISIBLE){
            cb_check_event.setVisibility(View.VISIBLE);
        }
        cb_check_event.setBackgroundResource(item.isChecked() ? R.drawable.ic_check_box_checked_24dp : R.drawable.ic_check_box_outline_unchecked_24dp);
        // Each bind replaces the container's listener, so a recycled view reports the position of
        // its current item.
        holder.getView(R.id.rl_item_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener != null){
                    mListener.onCheckedChanged(!item.isChecked(), position);
                }
            }
        });
    }

    /**
     * Picks one message in priority order: renewal reminder, pending insurance hint, unpaid
     * violation, card balance or expiry warning, card summary, and otherwise a no-card text.
     * setSelected(true) marks the warning cases, while the plain card summary and the no-card text
     * use false.
     */
    private void bindingUserMsg(CommonHolder holder, final UserAuto item) {

        DrawableTextView user_msg = (DrawableTextView) holder.getView(R.id.tv_user_msg);

        Auto auto = item.getRelated_auto();
        Insurance insurance = auto != null ? auto.getInsurance() : null;
        VehicleResult vr = auto != null ? auto.getVehicle_result() : null;

        // When the car or its vehicle result is missing, the dates fall back to empty strings
        // before they reach InsuranceUtil.
        String business_date = vr != null ? vr.getLast_business_start_date() : "";
        String register_expire_date = auto != null ? auto.getRegister_expire_date() : "";
        String register_date = auto != null ? auto.getRegister_date() : "";
        // The status computed here feeds both the expiry time and the renewal checks below.
        int status = InsuranceUtil.getInsuranceStatus(insurance, business_date, register_expire_date);
        long expiredTime = InsuranceUtil.getExpiredTime(insurance, business_date, register_expire_date, status);
        boolean remindRenewInMonth = InsuranceUtil.inRenewByStatus(status);

        // A renewal due within the reminder window outranks every other message, including card
        // warnings.
        if (remindRenewInMonth) {
            //提醒即将续保
            String renewHint = StringUtils.translateInsuranceExpiredDate( status, expiredTime,
                    register_date, 26);
            user_msg.setSelected(true);
            user_msg.setText(renewHint);
        } else if(StringUtils.isNotBlank(item._getInsuranceBussHint())){
            //还没续保
            user_msg.setSelected(true);
            user_msg.setText(item._getInsuranceBussHint());
        } else if (item.getAuto_violation() != null) { //有未处理违章
            user_msg.setSelected(true);
            user_msg.setText("有未处理的违章，可快速代缴");
        } else if (item._getValidUserCard() != null && new User_cards().getAllCardHint(item._getValidUserCard()) != 0) { //会员卡余额不足或即将到期
            user_msg.setSelected(true);
            int cardHint = new User_cards().getAllCardHint(item._getValidUserCard());
            if (cardHint == 1) {
                user_msg.setText("客户会员卡余额不足，请及时充值");
            } else if (cardHint == 2) {
                user_msg.setText("客户会员卡即将到期，请及时消费");
            }
        } else if (item._getValidUserCard() != null && !item._getValidUserCard().isEmpty()) {   //有会员卡
            // Even when the customer has cards, a renewal about to enter the reminder range is
            // shown ahead of the card summary.
            if (InsuranceUtil.willIntoRenewRange(status)) {
                //即将进入续保提醒范围
                String renewHint = StringUtils.translateInsuranceExpiredDate( status, expiredTime,
                        register_date, 26);
                user_msg.setSelected(true);
                user_msg.setText(renewHint);
            } else if (item._getValidUserCard() != null && !item._getValidUserCard().isEmpty()) {       //显示会员卡余额
                user_msg.setSelected(false);
                // Sums all valid cards into one User_cards. A zero money balance is treated as a
                // count card, a zero quantity as a stored-value card, and both nonzero as a mixed
                // card.
                User_cards totalUserCard = new User_cards().getUserCardsTotal(item._getValidUserCard());
                if (totalUserCard.getBalance() == 0) {     //次数卡
                    user_msg.setText("会员卡" + item._getValidUserCard().size() + "张，剩余" + totalUserCard.getBalance_quantity() + "次");
                } else if (totalUserCard.getBalance_quantity() == 0) { //余额卡
                    // Above 10000 the balance is divided by 10000 and shown in units of 万. Because
                    // the test is strictly greater, exactly 10000 still shows with the ¥ sign.
                    if (totalUserCard.getBalance() > 10000) {
                        user_msg.setText("会员卡" + item._getValidUserCard().size() + "张，余额" + DataUtil.getIntFloat(totalUserCard.getBalance() / 10000) + "万");
                    } else {
                        user_msg.setText("会员卡" + item._getValidUserCard().size() + "张，余额¥" + DataUtil.getIntFloat(totalUserCard.getBalance()));
                    }
                } else {    //次数 + 余额
                    if (totalUserCard.getBalance() > 10000) {
                        user_msg.setText("会员卡" + item._getValidUserCard().size() + "张，余额" + DataUtil.getIntFloat(totalUserCard.getBalance() / 10000) + "万");
                    } else {
                        user_msg.setText("会员卡" + item._getValidUserCard().size() + "张，余额¥" + DataUtil.getIntFloat( totalUserCard.getBalance()));
                    }
                    // The balance text set just above is read back from the view and the remaining
                    // count appended, so two cards with 3 uses left end in "+3次".
                    user_msg.setText(user_msg.getText().toString() + "+" + totalUserCard.getBalance_quantity() + "次");
                }
            } else if (item._getValidUserCard() == null || item._getValidUserCard().isEmpty()) {
                user_msg.setSelected(false);
                if (InsuranceUtil.outInsuredRangeAndHasTime(status)) {
                    user_msg.setText(StringUtils.translateInsuranceExpiredDate( status, expiredTime,
                            register_date, 26));
                } else {
                    user_msg.setText("客户还未办理会员卡");
                }
            }
        } else {
            //没有会员卡
            user_msg.setSelected(false);
            user_msg.setText("客户还未办理会员卡");
        }
    }

    /**
     * Fills up to three label chips, the licence plate and the message icon. In customer-list mode
     * it also shows the action buttons and attaches their click handlers.
     */
    private void bindingLabel(CommonHolder holder, final UserAuto item) {
        ArrayList<ShopLabel> labels = item.getLabels();
        // True when the car has no labels. It later decides whether the add-label entry appears.
        boolean isGone = false;
        TextView tv_label_1 = (TextView) holder.getView(R.id.tv_label_1);
        TextView tv_label_2 = (TextView) holder.getView(R.id.tv_label_2);
        TextView tv_label_3 = (TextView) holder.getView(R.id.tv_label_3);
        View tv_label_add = holder.getView(R.id.tv_label_add);
        if (labels == null || labels.isEmpty()) {
            tv_label_1.setVisibility(View.GONE);
            tv_label_2.setVisibility(View.GONE);
            tv_label_3.setVisibility(View.GONE);
            isGone = true;
        } else {
            int size = labels.size();
            for (int i = 0; i < size; i++) {
                // Concatenating with "" turns a null name into the text "null" instead of
                // throwing. Labels past the third are ignored.
                String label = "" + labels.get(i).getName();
                if (i == 0) {
                    tv_label_1.setText(label);
                } else if (i == 1) {
                    tv_label_2.setText(label);
                } else if (i == 2) {
                    tv_label_3.setText(label);
                }
            }
            // Chips 2 and 3 show by count alone. Chip 1 hides when the first label's name is null
            // or empty, even though a label exists.
            tv_label_3.setVisibility(size > 2 ? View.VISIBLE : View.GONE);
            tv_label_2.setVisibility(size > 1 ? View.VISIBLE : View.GONE);
            tv_label_1.setVisibility(TextUtils.isEmpty(labels.get(0).getName()) ? View.GONE : View.VISIBLE);
            isGone = false;
        }

        DrawableTextView tv_auto_license = (DrawableTextView) holder.getView(R.id.tv_auto_license);
        DrawableTextView tv_user_msg = (DrawableTextView) holder.getView(R.id.tv_user_msg);
        LabelTextView label_text = (LabelTextView) holder.getView(R.id.ltv_hint_text);
        if (item.getAuto_license() != null && !StringUtils.isBlank(item.getAuto_license().getString())) {
            // Clearing the listener matters for recycled rows, since a view that earlier showed an
            // unset plate would otherwise still open the plate editor.
            tv_auto_license.setOnClickListener(null);
            tv_auto_license.setText(item.getAuto_license().getString());
            tv_auto_license.setSrc(0);
            tv_user_msg.setSrc(0);
        } else {
            // With no plate, the message view gets the wx icon when _hasBindWx holds, otherwise
            // the phone icon when a mobile exists, otherwise no icon.
            tv_auto_license.setText("未设置车牌号");
            tv_auto_license.setSrc(R.mipmap.ico_edit_black);
            if(item._hasBindWx()){
                tv_user_msg.setSrc(R.mipmap.ico_user_wx);
            }else if(item.getUserinfo() != null && StringUtils.isNotBlank(item.getUserinfo().getMobile())){
                tv_user_msg.setSrc(R.mipmap.ico_user_phone);
            }else{
                tv_user_msg.setSrc(0);
            }
            // The plate editor is offered only in customer-list mode.
            if(mIsCustomerList){
                tv_auto_license.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Dialog dialog = DialogUtil.autoLicensekeyBoardDialog(mContext, StringUtils.getAutoLicenseProvince(), new EditText(mContext), new TextView(mContext), false, new OnObjectCallBack() {
                            @Override
                            public void onSuccess(Object object) {
                                AutoLicense auto_license_ = new AutoLicense();
                                // The first character of the entered text becomes the province and
                                // the rest the number, so a seven-character plate splits into 1
                                // and 6 characters.
                                auto_license_.setString(object.toString());
                                auto_license_.setProvince(object.toString().substring(0, 1));
                                auto_license_.setNumber(object.toString().substring(1, object.toString().length()));
                                // The item is changed in memory before the save, and the list is
                                // redrawn only when editUserAuto succeeds.
                                item.setAuto_license(auto_license_);
                                DPUtils.editUserAuto(mContext, "编辑中", item, false, new DataCallBack() {
                                    @Override
                                    public void onSuccess(Object object) {
                                        notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onFailure(int errorCode, String msg) {
                                    }
                                });
                            }

                            @Override
                            public void onFailed(String content) {

                            }
                        });
                        dialog.show();
                    }
                });
            }
        }
        tv_label_1.setBackgroundResource(R.drawable.bac_daf6e6_1);
        tv_label_2.setBackgroundResource(R.drawable.bac_daf6e6_1);
        tv_label_3.setBackgroundResource(R.drawable.bac_daf6e6_1);

        // The trade-date label is enabled only when getLatestTradeDate() is nonzero.
        label_text.setLabelEnable(item.getLatestTradeDate() == 0 ? false : true);
        label_text.setLabelBackgroundColor(mContext.getResources().getColor(R.color.col_ec));
        label_text.setLabelTextColor(mContext.getResources().getColor(R.color.col_ac));

        tv_label_1.setTextColor(mContext.getResources().getColor(R.color.col_06c15a));
        tv_label_2.setTextColor(mContext.getResources().getColor(R.color.col_06c15a));
        tv_label_3.setTextColor(mContext.getResources().getColor(R.color.col_06c15a));

        AutoLicense auto_license = item.getAuto_license();

        View tv_card_recharge = holder.getView(R.id.tv_shop_card_recharge);
        // Recharge appears only in customer-list mode and only when the plate is non-empty.
        tv_card_recharge.setVisibility(mIsCustomerList && auto_license != null && !TextUtils.isEmpty(auto_license.getString()) ? View.VISIBLE : View.GONE);

        // 没有标签时才显示添加标签入口
        tv_label_add.setVisibility(mIsCustomerList && isGone && auto_license != null && !TextUtils.isEmpty(auto_license.getString()) ? View.VISIBLE : View.GONE);
        label_text.setVisibility(mIsCustomerList ? View.VISIBLE : View.GONE);
        // Each action casts mContext to BaseActivity, so in this mode the adapter must be built
        // with such an activity. Each action passes the row's UserAuto under the key "userAuto".
        if(mIsCustomerList){
            holder.getView(R.id.tv_shop_card_recharge).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("userAuto", item);
                    ((BaseActivity) mContext).openActivity(ShopCardListActivity.class, map);
                }
            });
            holder.getView(R.id.tv_pos).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("userAuto", item);
                    ((BaseActivity) mContext).openActivity(CashTradeActivity.class, map);
                }
            });
            holder.getView(R.id.tv_user_card).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("userAuto", item);
                    ((BaseActivity) mContext).openActivity(UserCardListActivity.class, map);
                }
            });
            tv_label_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("userAuto", item);
                    ((BaseActivity) mContext).openActivity(UserAutoLabelsActivity.class, map);
                }
            });
        }
    }

    /**
     * Affects rows bound from now on. Rows already on screen show checkboxes only after the list
     * is refreshed.
     */
    public void hasCheckEvent(){
        hasCheckEvent = true;
    }

    /**
     * The flag is read on each bind, so switching it needs a refresh before visible rows change.
     */
    public void isCustomerList(boolean isCustomerList) {
        mIsCustomerList = isCustomerList;
    }

    public void setOnCheckedListener(OnCheckedListener listener){
        mListener = listener;
    }
}
