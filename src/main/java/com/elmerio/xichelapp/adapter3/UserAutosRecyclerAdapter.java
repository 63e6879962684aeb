/*
 * Binds each UserAuto row of a RecyclerView into the item_user_autos layout: brand logo, customer
 * badges, the latest marketing log, a one-line hint or contact line, business-intent and shop
 * labels, the licence plate, and member-card, POS and swipe-menu actions. convert runs five
 * binders in a fixed order, because later binders overwrite or read view state that earlier ones
 * set. Select mode and action mode are adapter-wide flags that every later bind reads. A single
 * edit-customer dialog is held in a field so that contact data from the host's onResult (request
 * code 26) can be written into it, either directly or through a phone-number chooser. Every
 * navigation casts mContext to BaseActivity, so the adapter must be built with such an activity.
 */
package com.elmerio.xichelapp.adapter3;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.BaseActivity;
import com.elmerio.xichelapp.activity3.CashTradeActivity;
import com.elmerio.xichelapp.activity3.MarketingAutoLogDetailActivity;
import com.elmerio.xichelapp.activity3.ShopCardListActivity;
import com.elmerio.xichelapp.activity3.UserAutoDetailsActivity;
import com.elmerio.xichelapp.activity3.UserAutoLabelsActivity;
import com.elmerio.xichelapp.activity3.UserCardListActivity;
import com.elmerio.xichelapp.activity3.UserCardTradeActivity;
import com.elmerio.xichelapp.activity3.UserCardTradeBusinessActivity;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecycleHolder;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.CommonCallback;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.dao.UserAutoExtend;
import com.elmerio.xichelapp.entity.Auto;
import com.elmerio.xichelapp.entity.AutoLicense;
import com.elmerio.xichelapp.entity.AutoViolation;
import com.elmerio.xichelapp.entity.Business;
import com.elmerio.xichelapp.entity.ContactNumWrapper;
import com.elmerio.xichelapp.entity.Created;
import com.elmerio.xichelapp.entity.Insurance;
import com.elmerio.xichelapp.entity.Model;
import com.elmerio.xichelapp.entity.ShopLabel;
import com.elmerio.xichelapp.entity.ShopMarketing;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.entity.UserAutoSimple;
import com.elmerio.xichelapp.entity.User_cards;
import com.elmerio.xichelapp.entity.VehicleResult;
import com.elmerio.xichelapp.utils.BitmapUtils;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.InsuranceUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.CustomBgTextView;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.DrawableTextView;
import com.elmerio.xichelapp.view.LineBreakLayout;
import com.elmerio.xichelapp.view.labelview.LabelTextView;
import com.elmerio.xichelapp.view.swipe.SwipeLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class UserAutosRecyclerAdapter extends CommonRecyclerAdapter<UserAuto>{
    /**
     * Swipe rows that are opening or open. onStartOpen closes and clears every other row before
     * adding the new one, so at most one swipe menu stays open across the list.
     */
    private final HashSet<SwipeLayout> mUnClosedLayouts = new HashSet<>();
    /**
     * Set only by checkSupportZSPICC, and that runs only for the home list. In any other list it
     * stays false, and the hint branch that reads it is never reached anyway because that branch
     * needs isHomeList.
     */
    private boolean supportZSPICCActivity;
    /**
     * mUserMsgDialog is the one live edit-customer dialog; updateEditMsgDialogUserInfo writes into
     * it, so editUserAuto dismisses the previous one before creating a new one.
     */
    private Dialog phoneNumDialog,mUserMsgDialog;
    /**
     * Passed to DialogView.editUserMsg; stays null until bindingFragment is called.
     */
    private Fragment fragment;
    /**
     * Text highlighted in the licence plate and in the name/mobile line; null or blank is passed
     * straight to StringUtils.highlight.
     */
    private String searchText;
    /**
     * Only inActionMode gets an initializer; inSelectMode starts false, so rows start with action
     * buttons shown and no checkboxes.
     */
    private boolean inSelectMode,inActionMode = true;
    /**
     * Chooses between two renderings of the second line: insurance and marketing hints when true,
     * customer name and phone when false. It also picks the label colour set.
     */
    private boolean isHomeList;

    /**
     * The layout id passed to super is inflated for every row. The shop-model flag is read once at
     * construction, and only for the home list.
     */
    public UserAutosRecyclerAdapter(Context c, List<UserAuto> list, RecyclerView rv, boolean isHomeList) {
        super(c, list, rv, R.layout.item_user_autos);
        this.isHomeList = isHomeList;
        // 首页的车户列表
        if (isHomeList){
            checkSupportZSPICC();
        }
    }
    /**
     * The refresh is needed because the highlight is applied only while binding.
     */
    public void setSearchText(String searchText){
        this.searchText = searchText;
        this.notifyDataSetChanged();
    }
    @Override
    public void convert(CommonRecycleHolder helper, UserAuto item) {
        bindingLabel(helper,item);
        bindingPart0(helper,item);
        bindingPart1(helper,item);
        bindingPart2(helper,item);
        bindingAction(helper);
    }
    @Override
    public void refreshData(List<UserAuto> datas) {
        super.refreshData(datas);
        if (isHomeList){
            checkSupportZSPICC();
        }
    }
    /**
     * This must be called before any edit dialog opens if the dialog needs a fragment; otherwise
     * editUserAuto passes null.
     */
    public void bindingFragment(Fragment f){
        fragment = f;
        if (isHomeList){
            checkSupportZSPICC();
        }
    }
    /**
     * The refresh rebinds every row, so the checkbox view appears or hides at once.
     */
    public void setSelectMode(boolean b){
        inSelectMode = b;
        notifyDataSetChanged();
    }
    /**
     * There is no refresh here, so the new mode applies only to rows bound afterwards; the caller
     * must trigger a rebind for visible rows to change.
     */
    public void setActionMode(boolean b){
        inActionMode = b;
    }
    public boolean inSelectMode(){
        return inSelectMode;
    }
    /**
     * position indexes mList directly, so it must be a valid adapter position. The checked icon
     * shows only while inSelectMode is true.
     */
    public void checkStatus(boolean b,int position) {
        mList.get(position).setChecked(b);
        notifyDataSetChanged();
    }

    private void checkSupportZSPICC(){
        // Reads the models of the current shop from Variable.getShop() through Model._isSupport
        // with the key "zhongshan_renbao_active".
        supportZSPICCActivity = Model._isSupport("zhongshan_renbao_active",Variable.getShop().getModels());
    }
    /**
     * Runs last in convert. When action mode is on, each button keeps the visibility that
     * bindingPart0 gave it. When it is off, all three buttons are forced to GONE, the swipe
     * gesture is banned and the marketing-log region stops taking clicks.
     */
    private void bindingAction(CommonRecycleHolder helper){
        helper.getView(R.id.rl_bottom_msg_region).setEnabled(inActionMode);
        // The current visibilities are captured first so that the action-mode-on path writes back
        // exactly what bindingPart0 decided.
        int shopCardVisible = helper.getView(R.id.tv_shop_card_recharge).getVisibility();
        int posVisible = helper.getView(R.id.tv_pos).getVisibility();
        int userCardVisible = helper.getView(R.id.tv_user_card).getVisibility();
        helper.setVisibility(R.id.tv_shop_card_recharge,!inActionMode ? View.GONE : shopCardVisible);
        helper.setVisibility(R.id.tv_pos,!inActionMode ? View.GONE : posVisible);
        helper.setVisibility(R.id.tv_user_card,!inActionMode ? View.GONE : userCardVisible);
        SwipeLayout swipeLayout = helper.getView(R.id.swiolayout);
        swipeLayout.setBanSwipe(!inActionMode);
    }
    private void bindingPart0(CommonRecycleHolder helper, UserAuto item) {
        SwipeLayout swipeLayout = helper.getView(R.id.swiolayout);
        // All rows share one listener so that mUnClosedLayouts sees every row's open and close
        // events.
        swipeLayout.setSwipeListener(mSwipeListener);

        helper.setIfVisible(R.id.v_select_view,inSelectMode);
        // The ticked icon needs both select mode and a checked item; a checked item outside select
        // mode shows the unticked icon on a hidden view.
        helper.setBackgroundResources(R.id.v_select_view,inSelectMode && item.isChecked() ? R.mipmap.icon_box_select_normal : R.mipmap.icon_box_unselect_normal);
        ImageView ivLogo = helper.getView(R.id.iv_auto_brand_logo);
        if(item.getAuto_brand()!=null&& StringUtils.isNotBlank(item.getAuto_brand().getBrand_logo())){
            BitmapUtils.display(ivLogo,item.getAuto_brand().getBrand_logo(),null);
        }else {
            ivLogo.setImageResource(R.mipmap.ic_launcher_gray);
        }

        UserAutoSimple userAutoSimple = item.getCard_voucher();
        // Any value other than 1 counts as having no member card: the card sign and card button
        // hide, and the shop-card recharge button shows. bindingAction and bindingPart2 later read
        // these visibilities.
        if(userAutoSimple.getIs_have_user_card() != 1) {
            //无会员卡
            helper.getView(R.id.tv_sign_user_card).setVisibility(View.GONE);
            helper.getView(R.id.tv_user_card).setVisibility(View.GONE);
            helper.getView(R.id.tv_shop_card_recharge).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.tv_sign_user_card).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_user_card).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_shop_card_recharge).setVisibility(View.GONE);
        }
        //客户星级/回头客/新客
        AppCompatTextView ivRegularCustomer = helper.getView(R.id.iv_regular_customer);
        AppCompatTextView ivNewCustomer = helper.getView(R.id.iv_new_customer);
        Created leaveDate = item.getLast_leave_date();
        Created enterDate = item.getEnter_date();
        // A missing date counts as 0, so the "> 0" tests below mean only that the date exists.
        long enterDateSec = enterDate!= null ? enterDate.getSec() : 0;
        long leaveDateSec = leaveDate!= null ? leaveDate.getSec() : 0;
        // Both badges are reset first, because recycled rows would otherwise keep the previous
        // item's badge.
        ivNewCustomer.setVisibility(View.GONE);
        ivRegularCustomer.setVisibility(View.GONE);
        // When the shop flag is 1, the row's star strategy picks the badge: -1 gives the
        // new-customer badge, and 1 to 4 give the regular badge with the matching star text. Any
        // other value leaves both badges hidden.
        if (Variable.getShop().getShow_star_auto_strategy() ==1) {
            int auto_strategy = item.getStar_auto_strategy();
            switch (auto_strategy){
                case -1:
                    // The new-customer badge needs an enter date, no member card and no recorded
                    // leave date. For example, enter 1700000000 with leave 0 and no card shows it,
                    // while a non-zero leave date hides it.
                    if (enterDateSec > 0 && userAutoSimple.getIs_have_user_card() != 1){
                        if (leaveDateSec > 0){
                            ivNewCustomer.setVisibility(View.GONE);
                        }else {
                            ivNewCustomer.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case 1:
                    ivRegularCustomer.setVisibility(View.VISIBLE);
                    ivRegularCustomer.setText("一星");
                    break;
                case 2:
                    ivRegularCustomer.setVisibility(View.VISIBLE);
                    ivRegularCustomer.setText("二星");
                    break;
                case 3:
                    ivRegularCustomer.setVisibility(View.VISIBLE);
                    ivRegularCustomer.setText("三星");
                    break;
                case 4:
                    ivRegularCustomer.setVisibility(View.VISIBLE);
                    ivRegularCustomer.setText("四星");
                    break;
            }
        } else {
            // Without star display, a leave date plus no card gives the returning-customer text
            // with its drawables cleared. An enter date alone plus no card gives the new-customer
            // badge. Card holders get neither.
            if (leaveDateSec > 0 && userAutoSimple.getIs_have_user_card() != 1){
                ivRegularCustomer.setVisibility(View.VISIBLE);
                ivRegularCustomer.setCompoundDrawables(null,null,null,null);
                ivRegularCustomer.setText("回头客");
            }else if (enterDateSec > 0 && userAutoSimple.getIs_have_user_card() != 1){
                ivNewCustomer.setVisibility(View.VISIBLE);
            }
        }

        //有待领取优惠券标识
        helper.getView(R.id.iv_sign_coupon).setVisibility(userAutoSimple.getIs_have_coupon() == 1 ? View.VISIBLE : View.GONE);
        //客户
        if(item.getUserinfo() !=null && StringUtils.isNotBlank(item.getUserinfo().getMobile())) {
            helper.getView(R.id.iv_sign_phone).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.iv_sign_phone).setVisibility(View.GONE);
        }
        helper.setIfVisible(R.id.iv_sign_wx,item._hasBindWx());

        //客户营销日志
        TextView tvExtraMsg = helper.getView(R.id.tv_extra_msg);
        if (item.getShop_marketing_logs() != null && item.getShop_marketing_logs().size() >0) {
            helper.getView(R.id.rl_bottom_msg_region).setVisibility(View.VISIBLE);
            // Only the first log entry is shown; its marketing date is in seconds and
            // getMarketingLogTime turns it into a short prefix.
            String time = getMarketingLogTime(item.getShop_marketing_logs().get(0).getMarketing_date().getSec())+"：";
            tvExtraMsg.setText(time + item.getShop_marketing_logs().get(0).getContent());
            if (StringUtils.isNotBlank(item.getShop_marketing_logs().get(0).getVoice_url())){
                helper.getView(R.id.iv_extra_msg_logo).setBackgroundResource(R.mipmap.icon_green_voice_flag);
            } else {
                helper.getView(R.id.iv_extra_msg_logo).setBackgroundResource(R.mipmap.icon_green_document);
            }
            // The listener is set again on every bind, so a recycled row opens the log of its
            // current item. bindingAction may disable the region afterwards.
            helper.getView(R.id.rl_bottom_msg_region).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String,Object> map = new HashMap<>();
                    map.put("marketing_log",item.getShop_marketing_logs().get(0));
                    ((BaseActivity)mContext).openActivity(MarketingAutoLogDetailActivity.class,map);
                }
            });
        } else {
            helper.getView(R.id.rl_bottom_msg_region).setVisibility(View.GONE);
        }
    }
    private void bindingPart1(CommonRecycleHolder helper, UserAuto item) {
        // In the home list, a row with a licence plate gets a hint chain where the first condition
        // that holds sets the text; every other row shows name and phone instead.
        DrawableTextView dtvUserMsg = helper.getView(R.id.tv_user_msg);
        UserAutoSimple userAutoSimple = item.getCard_voucher();
        int hasBeautyOrder = item.getIs_part_zhongshan();
        final Auto auto = item.getRelated_auto();
        // Missing related-auto data becomes null or "" for the insurance inputs, which are passed
        // to InsuranceUtil unchanged.
        if (isHomeList && item.getAuto_license() !=null && StringUtils.isNotBlank(item.getAuto_license().getString())) {
            dtvUserMsg.setSrc(0);
            Insurance simpleInsurance = item.getRelated_auto() != null ? item.getRelated_auto().getInsurance() : null;
            VehicleResult result = item.getRelated_auto() != null ? item.getRelated_auto().getVehicle_result() : null;
            String lastBusinessStartDate = result != null ? result.getLast_business_start_date() : "";
            String registerExpireDate = item.getRelated_auto() != null ? item.getRelated_auto().getRegister_expire_date() : "";
            String registerDate = item.getRelated_auto() != null ? item.getRelated_auto().getRegister_date() : "";
            // status and expiredTime are computed once. Both the first branch and the later
            // willIntoRenewRange branch use them, as does the final no-card fallback.
            int status = InsuranceUtil.getInsuranceStatus(simpleInsurance,lastBusinessStartDate, registerExpireDate);
            long expiredTime = InsuranceUtil.getExpiredTime(simpleInsurance,lastBusinessStartDate, registerExpireDate,status);
            if (InsuranceUtil.inRenewByStatus(status)){
                String insuranceHit = StringUtils.translateInsuranceExpiredDate(status,expiredTime,registerDate, 26);
                dtvUserMsg.setSelected(true);
                dtvUserMsg.setText(insuranceHit);
            } else if (StringUtils.isNotBlank(item._getInsuranceBussHint())){
                dtvUserMsg.setSelected(true);
                dtvUserMsg.setText(item._getInsuranceBussHint());
            } else if (StringUtils.isNotBlank(item._getFsBusinessHint())){
                dtvUserMsg.setSelected(true);
                dtvUserMsg.setText(item._getFsBusinessHint());
            } else if (item.getRebate_coupons_count()>0 && !StringUtils.isBlank(MimiApplication.getCache().getAsString("key_czh_coupon")) && Integer.parseInt(MimiApplication.getCache().getAsString("key_czh_coupon"))==1){
                dtvUserMsg.setSelected(true);
                if (item.getRebate_coupons_count() ==1){
                    dtvUserMsg.setText(item.getRebate_coupons_list().get(0).getName()+"待使用");
                } else {
                    dtvUserMsg.setText("客户还有"+item.getRebate_coupons_count()+"张车主惠优惠券待使用");
                }
            } else if (hasBeautyOrder ==1 && supportZSPICCActivity){
                // 门店支持中山人保活动且车户已参与
                dtvUserMsg.setSelected(true);
                dtvUserMsg.setText(R.string.str_customer_support_zs_picc_activity);
            }  else if (item.getAuto_violation() != null){
                dtvUserMsg.setSelected(true);
                // When the violation has totals, the text shows count, fine and points; otherwise
                // a generic unpaid-violation line appears.
                AutoViolation.Total total = item.getAuto_violation().getTotal();
                if (total!=null){
                    dtvUserMsg.setText("有"+total.getCount()+"条违章，金额"+total.getFine()+"元，扣"+total.getPoints()+"分");
                } else {
                    dtvUserMsg.setText("有未处理的违章，可快速代缴");
                }
            } else if (UserAutoExtend.checkAutoWillAnnualInspect(auto)){
                dtvUserMsg.setSelected(true);
                dtvUserMsg.setText(StringUtils.getAnnualInspectDesc(auto));
            } else if(userAutoSimple.getIs_have_coupon() == 1) {
                dtvUserMsg.setText("有优惠券待使用");
                dtvUserMsg.setSelected(true);
            } else if (userAutoSimple.getUser_card_simple().getStatus() == 2){
                dtvUserMsg.setText("客户会员卡即将到期，请及时消费");
            } else if (userAutoSimple.getUser_card_simple().getStatus() == 3) {
                dtvUserMsg.setText("客户会员卡余额不足，请及时充值");
            } else if (InsuranceUtil.willIntoRenewRange(status)){
                String insuranceHit = StringUtils.translateInsuranceExpiredDate(status,expiredTime,registerDate, 26);
                // Within the upcoming-renewal range the line is highlighted unless
                // InsuranceUtil.isInExpectCode matches the status.
                dtvUserMsg.setSelected(!InsuranceUtil.isInExpectCode(status));
                dtvUserMsg.setText(insuranceHit);
            } else if(userAutoSimple.getIs_have_user_card() == 1) {
                dtvUserMsg.setSelected(false);
                // A zero balance shows only the remaining uses, e.g. count 2 and quantity 5 give
                // "会员卡2张，剩余5次". A zero quantity shows only the balance. When both are non-zero,
                // the balance text is built first and then "+N次" is appended.
                if(userAutoSimple.getUser_card_simple().getBalance() == 0) {
                    dtvUserMsg.setText("会员卡"+userAutoSimple.getUser_card_simple().getCount()+"张，剩余"+userAutoSimple.getUser_card_simple().getBalance_quantity()+"次");
                }else if(userAutoSimple.getUser_card_simple().getBalance_quantity() == 0) {
                    // Balances above 10000 are divided by 10000 and suffixed with 万; smaller ones
                    // show with ¥. Both pass through DataUtil.getIntFloat.
                    if(userAutoSimple.getUser_card_simple().getBalance() > 10000) {
                        dtvUserMsg.setText("会员卡"+userAutoSimple.getUser_card_simple().getCount()+"张，余额"+ DataUtil.getIntFloat(userAutoSimple.getUser_card_simple().getBalance() / 10000)+"万");
                    }else {
                        dtvUserMsg.setText("会员卡"+userAutoSimple.getUser_card_simple().getCount()+"张，余额¥"+ DataUtil.getIntFloat(userAutoSimple.getUser_card_simple().getBalance()));
                    }
                }else {
                    if(userAutoSimple.getUser_card_simple().getBalance() > 10000) {
                        dtvUserMsg.setText("会员卡"+userAutoSimple.getUser_card_simple().getCount()+"张，余额"+ DataUtil.getIntFloat(userAutoSimple.getUser_card_simple().getBalance() / 10000)+"万");
                    }else {
                        dtvUserMsg.setText("会员卡"+userAutoSimple.getUser_card_simple().getCount()+"张，余额¥"+ DataUtil.getIntFloat(userAutoSimple.getUser_card_simple().getBalance()));
                    }
                    // The text written just above is read back so the remaining-use count can be
                    // appended to whichever balance format was chosen.
                    dtvUserMsg.setText(dtvUserMsg.getText().toString() + "+" + userAutoSimple.getUser_card_simple().getBalance_quantity() + "次");
                }
            } else if (userAutoSimple.getIs_have_user_card() != 1){
                dtvUserMsg.setSelected(false);
                // For customers without a card, the plain no-card message shows only when the
                // insurance status is neither outInsuredRangeAndHasTime nor inExpired; otherwise
                // the expiry hint replaces it.
                if (!InsuranceUtil.outInsuredRangeAndHasTime(status) && ! InsuranceUtil.inExpired(status)) {
                    dtvUserMsg.setText("客户还未办理会员卡");
                } else {
                    dtvUserMsg.setText(StringUtils.translateInsuranceExpiredDate(status,expiredTime,registerDate,26));
                }
            }
        }else {
            ImageView ivSignPhone = helper.getView(R.id.iv_sign_phone);
            ImageView ivSignWx = helper.getView(R.id.iv_sign_wx);
            // These override the sign icons set in bindingPart0, because this branch shows a
            // WeChat or phone icon inside the text view itself.
            ivSignPhone.setVisibility(View.GONE);
            ivSignWx.setVisibility(View.GONE);
            // WeChat binding takes precedence over a phone number for the leading icon; with
            // neither, setSrc(0) clears the icon.
            if(item._hasBindWx()) {
                dtvUserMsg.setSrc(R.mipmap.ico_user_wx);
            } else if(null != item.getUserinfo() && StringUtils.isNotBlank(item.getUserinfo().getMobile())) {
                dtvUserMsg.setSrc(R.mipmap.ico_user_phone);
            } else {
                dtvUserMsg.setSrc(0);
            }
            dtvUserMsg.setSelected(false);
            // USER_INFO信息 [带WX标识的客户姓名 / 手机号]
            if(null != item.getUserinfo()) {
                String userName = item.getUserinfo().getName();
                // The mobile comes from _getMobilByEncryption, while bindingPart0 tests getMobile,
                // so the icon and the text can be driven by different fields.
                String userMobile = item.getUserinfo()._getMobilByEncryption();
                // The text is name/mobile when both exist, otherwise whichever one exists,
                // otherwise the not-set message. Each version is highlighted against searchText.
                if(StringUtils.isBlank(userName)) {
                    if(StringUtils.isBlank(userMobile)) {
                        dtvUserMsg.setText("未设置用户信息");
                    } else {
                        dtvUserMsg.setText(StringUtils.highlight(userMobile, searchText, mContext.getResources().getColor(R.color.col_ff2600), 0, 0));
                    }
                } else if(StringUtils.isBlank(userMobile)) {
                    dtvUserMsg.setText(StringUtils.highlight(userName, searchText, mContext.getResources().getColor(R.color.col_ff2600), 0, 0));
                } else {
                    dtvUserMsg.setText(StringUtils.highlight(userName+"/"+userMobile, searchText, mContext.getResources().getColor(R.color.col_ff2600), 0, 0));
                }
            } else {
                dtvUserMsg.setText("未设置用户信息");
            }
        }
    }
    /**
     * Runs after bindingPart0, so reading tv_user_card's visibility here reflects whether the
     * customer has a card; bindingAction's action-mode hiding happens later.
     */
    private void bindingPart2(final CommonRecycleHolder helper, final UserAuto item){
        TextView tvLabel1 = helper.getView(R.id.tv_label_1);
        TextView tvLabel2 = helper.getView(R.id.tv_label_2);
        TextView tvLabel3 = helper.getView(R.id.tv_label_3);
        TextView tvLabelAdd =  helper.getView(R.id.tv_label_add);
        TextView tvUserCard = helper.getView(R.id.tv_user_card);
        LabelTextView ltvHintText = helper.getView(R.id.ltv_hint_text);
        DrawableTextView autoLicenseText = helper.getView(R.id.tv_auto_license);
        //标签
        ShopLabel label1 = item.getLabel1();
        ShopLabel label2 = item.getLabel2();
        ShopLabel label3 = item.getLabel3();
        // Text and visibility are both set for each label slot, so a recycled row never shows a
        // previous item's label.
        helper.setText(R.id.tv_label_1, label1 != null ? label1.getName() : "");
        helper.setText(R.id.tv_label_2, label2 != null ? label2.getName() : "");
        helper.setText(R.id.tv_label_3, label3 != null ? label3.getName() : "");
        helper.setIfVisible(R.id.tv_label_1, item.getLabel1() != null);
        helper.setIfVisible(R.id.tv_label_2, item.getLabel2() != null);
        helper.setIfVisible(R.id.tv_label_3, item.getLabel3() != null);
        // The add-label shortcut shows only while fewer than three labels are shown.
        helper.setIfVisible(R.id.tv_label_add, item.getShowLabelCount()<3);
        if (item.getAuto_license() != null && !StringUtils.isBlank(item.getAuto_license().getString())){
            autoLicenseText.setText(StringUtils.highlight(item.getAuto_license().getString(), searchText, mContext.getResources().getColor(R.color.col_ff2600), 0, 0));
            autoLicenseText.setSrc(0);
            // The listener is cleared because a recycled row may still carry the edit listener
            // from an item that had no plate.
            autoLicenseText.setOnClickListener(null);
        } else {
            autoLicenseText.setText("未设置车牌号");
            autoLicenseText.setSrc(R.mipmap.ico_edit_black);
            autoLicenseText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The plate keyboard dialog gets throwaway EditText and TextView instances;
                    // the result comes only through onSuccess.
                    Dialog d = DialogUtil.autoLicensekeyBoardDialog(mContext, StringUtils.getAutoLicenseProvince(), new EditText(mContext), new TextView(mContext), false, new OnObjectCallBack() {
                        @Override
                        public void onSuccess(Object var) {
                            AutoLicense autoLicense = new AutoLicense();
                            autoLicense.setString(var.toString());
                            // The first character becomes the province and the rest the number,
                            // e.g. "X12345" gives province "X" and number "12345".
                            autoLicense.setProvince(var.toString().substring(0,1));
                            autoLicense.setNumber(var.toString().substring(1,var.toString().length()));
                            // The item is changed in place before the save request, and the list
                            // is redrawn only when the save succeeds.
                            item.setAuto_license(autoLicense);
                            DPUtils.editUserAuto(mContext,"编辑中",item,false,new DataCallBack() {
                                @Override
                                public void onSuccess(Object data) {
                                    notifyDataSetChanged();
                                }

                                @Override
                                public void onFailure(int error_code, String err_msg) {

                                }
                            });
                        }

                        @Override
                        public void onFailed(String errMsg) {

                        }
                    });
                    d.show();
                }
            });
        }
        // The home list uses the grey-green label set with white hint text; other lists use the
        // ec/ac colour set.
        if (isHomeList){
            tvLabel1.setBackgroundResource(R.drawable.bac_solid_eff0f1_corner_1);
            tvLabel2.setBackgroundResource(R.drawable.bac_solid_eff0f1_corner_1);
            tvLabel3.setBackgroundResource(R.drawable.bac_solid_eff0f1_corner_1);
            ltvHintText.setLabelBackgroundColor(mContext.getResources().getColor(R.color.col_06c15a));
            tvLabel1.setTextColor(mContext.getResources().getColor(R.color.col_86));
            tvLabel2.setTextColor(mContext.getResources().getColor(R.color.col_86));
            tvLabel3.setTextColor(mContext.getResources().getColor(R.color.col_86));
            ltvHintText.setLabelTextColor(mContext.getResources().getColor(R.color.white));
        }else {
            tvLabel1.setBackgroundResource(R.drawable.bac_ec_1);
            tvLabel2.setBackgroundResource(R.drawable.bac_ec_1);
            tvLabel3.setBackgroundResource(R.drawable.bac_ec_1);
            ltvHintText.setLabelBackgroundColor(mContext.getResources().getColor(R.color.col_ec));
            tvLabel1.setTextColor(mContext.getResources().getColor(R.color.col_ac));
            tvLabel2.setTextColor(mContext.getResources().getColor(R.color.col_ac));
            tvLabel3.setTextColor(mContext.getResources().getColor(R.color.col_ac));
            ltvHintText.setLabelTextColor(mContext.getResources().getColor(R.color.col_ac));
        }

        //会员卡
        final UserAutoSimple userAutoSimple = item.getCard_voucher();
        // This is captured at bind time, so the click handler works from the card state of this
        // bind and not from the view's later visibility.
        final int isUserCard = tvUserCard.getVisibility() == View.VISIBLE ? 1 : 0;
        helper.getView(R.id.tv_user_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isUserCard == 1){
                    // With exactly one card and a non-empty valid-card list, the first valid card
                    // is used directly; otherwise the card list screen opens with type 1.
                    if(userAutoSimple.getUser_card_simple().getCount() == 1 && !item._getValidUserCard().isEmpty()) {
                        HashMap<String,Object> data = new HashMap<>();
                        User_cards userCard = item._getValidUserCard().get(0);
                        // A card with is_rechargeable 0 opens a trade for its first business, but
                        // only if uses remain; otherwise a toast is shown. Rechargeable cards open
                        // the free-choice trade screen.
                        if(userCard.getShop_card().getIs_rechargeable()==0){//固定类型 直接开单
                            Business business = userCard.getShop_card().getBusinesses().get(0);
                            if(userCard.getBalance_quantity() > 0) {
                                data.put("userAuto",item);
                                data.put("business",business);
                                data.put("userCard",userCard);
                                ((BaseActivity)mContext).openActivity(UserCardTradeActivity.class,data);
                            }else {
                                ToastUtil.showShort(mContext,"会员卡剩余次数不足");
                            }
                        } else { //会员卡 跳转自由开单页面
                            data.put("userAuto",item);
                            data.put("userCard",userCard);
                            ((BaseActivity)mContext).openActivity(UserCardTradeBusinessActivity.class,data);
                        }
                    } else {
                        HashMap<String,Object> map= new HashMap<>();
                        map.put("userAuto",item);
                        map.put("type",1);
                        ((BaseActivity)mContext).openActivity(UserCardListActivity.class,map);
                    }
                } else {
                    // Customers without a card are sent to the shop card list, the same target as
                    // the recharge button.
                    HashMap<String,Object> map= new HashMap<>();
                    map.put("userAuto",item);
                    ((BaseActivity)mContext).openActivity(ShopCardListActivity.class,map);
                }
            }
        });
        helper.getView(R.id.tv_shop_card_recharge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String,Object> map= new HashMap<>();
                map.put("userAuto",item);
                ((BaseActivity)mContext).openActivity(ShopCardListActivity.class,map);
            }
        });

        final TextView tvPos = helper.getView(R.id.tv_pos);
        final RelativeLayout rlUserAutoBac = helper.getView(R.id.rl_user_auto_bac);
        final View rlAddLabel = helper.getView(R.id.rl_add_label); //设置标签侧滑菜单view
        final View rlEditUserAuto = helper.getView(R.id.rl_edit_user_auto);
        //pos开单
        tvPos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String,Object> map= new HashMap<>();
                map.put("userAuto",item);
                ((BaseActivity)mContext).openActivity(CashTradeActivity.class,map);
            }
        });
        //设置标签
        tvLabelAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add-label shortcut reuses the swipe-menu handler, so both open the labels
                // screen and close open swipe rows.
                rlAddLabel.callOnClick();
            }
        });
        rlAddLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String,Object> map= new HashMap<>();
                map.put("userAuto",item);
                ((BaseActivity)mContext).openActivity(UserAutoLabelsActivity.class,map);
                // Open swipe menus are closed after navigation so the row is not left open on
                // return.
                closeAllLayout();
            }
        });
        //编辑客户
        rlEditUserAuto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editUserAuto(item);
                closeAllLayout();
            }
        });
    }

    /**
     * Runs first in convert. It shows the traded flag when a latest trade date exists and builds
     * up to two intent tags from the marketing records.
     */
    private void bindingLabel(final CommonRecycleHolder helper, final UserAuto item){
        //业务意向标签
        List<ShopMarketing> labels = item.getShop_marketings();
        CustomBgTextView customBgTextView = helper.getView(R.id.cbt_flag_has_trade);
        int visibility = item.getLatestTradeDate() !=0 ? View.VISIBLE : View.GONE;
        customBgTextView.setVisibility(visibility);
        if(labels != null && labels.size() > 0){
            List<String> datas = new ArrayList<>();
            for(int i=0;i<labels.size();i++){
                String intentName = "";
                // Only intent codes 1, 2, 4 and 8 map to text. Other codes leave intentName blank
                // and are skipped, as are records whose alias is "other_alias".
                int goalState = labels.get(i).getIntent();
                switch (goalState) {
                    case 1: intentName= "无意向";break;
                    case 2: intentName= "犹豫中";break;
                    case 4: intentName= "意向明确";break;
                    case 8: intentName= "已成单";break;
                }
                if(StringUtils.isNotBlank(intentName) && !labels.get(i).getMarketing_businesses().getAlias().equals("other_alias")){
                    datas.add(labels.get(i).getMarketing_businesses().getName() + "-" + intentName);
                }
            }
            LineBreakLayout lineBreakLayout = (LineBreakLayout) helper.getView(R.id.lb_lable);
            RelativeLayout tagNumberBac = helper.getView(R.id.rl_lables);
            // If every record was skipped, both tag views hide even though the source list was
            // non-empty.
            if(datas != null && datas.size() > 0){
                lineBreakLayout.setVisibility(View.VISIBLE);
                tagNumberBac.setVisibility(View.VISIBLE);
                List<String>  strLables = new ArrayList<>();
                for (int i = 0,len = datas.size();i < len; i++){
                    // Tags are kept in list order and the loop stops after the first two, e.g.
                    // four valid records give only the first two tags.
                    if (i<2){//限制标签只显示两个
                        strLables.add(datas.get(i));
                    } else {
                        break;
                    }
                }
                lineBreakLayout.setLables(strLables,false,0,false);
            }else {
                lineBreakLayout.setVisibility(View.GONE);
                tagNumberBac.setVisibility(View.GONE);
            }
        } else {
            helper.getView(R.id.lb_lable).setVisibility(View.GONE);
            helper.getView(R.id.rl_lables).setVisibility(View.GONE);
        }
    }
    /**
     * Only one edit dialog is kept, so a new edit dismisses and replaces the old one; contact
     * results always target the latest dialog.
     */
    private void editUserAuto(final UserAuto userAuto){
        if(mUserMsgDialog != null){
            mUserMsgDialog.dismiss();
            mUserMsgDialog = null;
        }
        mUserMsgDialog = DialogView.editUserMsg(mContext, "请输入客户信息", false, userAuto, fragment, new CommonCallback() {
            @Override
            public void onCallback(Object var) {
                UserAuto auto = (UserAuto) var;
                String remark = auto.getRemark();
                User userInfo = auto.getUserinfo();
                String newName = userInfo.getName();
                String newMobile = userInfo.getMobile();
                // The dialog's name and mobile are copied onto the list item, and a User is
                // created first when the item had none, so the row reflects the edit.
                if(userAuto.getUserinfo() == null) {
                    User user = new User();
                    userAuto.setUserinfo(user);
                }
                userAuto.getUserinfo().setName(newName);
                userAuto.getUserinfo().setMobile(newMobile);
                userAuto.setRemark(remark);
                // Encryption follows the flag on the user returned by the dialog. No callback is
                // passed, so the list is not refreshed here.
                DPUtils.editUserAuto(mContext,"保存中",userAuto,userInfo.isNeedEncryption(),null);
            }
        });
        mUserMsgDialog.show();
    }
    /**
     * 选择手机号 展示dialog
     */
    private void showPhoneNumberDialog(final List<ContactNumWrapper> l) {
        // Each contact's composed label fills the chooser, and the chosen index maps back to the
        // same list entry.
        String[] array = new String[l.size()];
        for (int i = 0; i < l.size(); i++) {
            array[i] = l.get(i).getCompose();
        }

        // The chooser opens with index 0 preselected.
        phoneNumDialog = DialogUtil.singleSeleteDialog(mContext, "选择手机号", array, 0, new DialogUtil.PositionCallBack() {
            @Override
            public void onChoice(int cursor) {
                updateEditMsgDialogUserInfo(l.get(cursor));
            }
        });
        phoneNumDialog.show();
    }
    /**
     * 将联系人姓名和手机号填入正在显示的编辑客户信息对话框
     */
    private void updateEditMsgDialogUserInfo(ContactNumWrapper contactNumWrapper) {
        // Contact data arriving after the edit dialog is closed or replaced is dropped.
        if (mUserMsgDialog == null || !mUserMsgDialog.isShowing()) {
            return;
        }

        EditText etName = (EditText) mUserMsgDialog.findViewById(R.id.et_customer_name);
        EditText etMobile = (EditText) mUserMsgDialog.findViewById(R.id.et_customer_mobile);
        etName.setText(contactNumWrapper.getDisplayName());
        etMobile.setText(contactNumWrapper.getPhoneNumber());
    }
    private void closeAllLayout() {
        // An empty set returns early. Otherwise every tracked row is closed and the set is
        // cleared.
        if (mUnClosedLayouts.size() == 0) {
            return;
        }
        for (SwipeLayout l : mUnClosedLayouts) {
            l.close(true, false);
        }
        mUnClosedLayouts.clear();
    }
    private SwipeLayout.SwipeListener mSwipeListener = new SwipeLayout.SwipeListener() {
        @Override
        public void onStartOpen(SwipeLayout layout) {
            // Other rows are closed before this one is tracked, which keeps only one swipe menu
            // open at a time.
            closeAllLayout();
            mUnClosedLayouts.add(layout);
        }

        @Override
        public void onStartClose(SwipeLayout layout) {

        }

        @Override
        public void onOpen(SwipeLayout layout) {
            // Adding again is harmless because the HashSet ignores duplicates.
            mUnClosedLayouts.add(layout);
        }

        @Override
        public void onClose(SwipeLayout layout) {
            mUnClosedLayouts.remove(layout);
        }
    };
    /**
     * timestamp is in seconds and is multiplied by 1000 for Calendar. A timestamp from an earlier
     * year shows as a full date when it falls in December and the current month is January;
     * otherwise it shows the year alone. A timestamp from the current year shows month and day.
     */
    private String getMarketingLogTime(long timestamp) {
        Calendar calender = Calendar.getInstance();
        String result = "";
        calender.setTimeInMillis(timestamp * 1000);
        int postYear = calender.get(Calendar.YEAR);
        int postMonth = calender.get(Calendar.MONTH);
        calender.setTimeInMillis(System.currentTimeMillis());
        int currentYear = calender.get(Calendar.YEAR);
        int currentMonth = calender.get(Calendar.MONTH);
        if (currentYear > postYear){
            if (postMonth == 11 && currentMonth == 0) { //12-1月轮回显示
                result = DateUtil.interceptDateStrPhp(timestamp,"yyyy-MM-dd");//yyyy-mm-dd
            } else {
                result = DateUtil.interceptDateStrPhp(timestamp,"yyyy")+"年"; //yyyy年
            }
        } else {
            result =  DateUtil.interceptDateStrPhp(timestamp,"MM月dd日");//mm月dd日
        }
        return result;
    }
    public void onResult(int requestCode, int responseCode, Intent data) {
        if (requestCode == 26) { //车户列表 - 编辑客户信息 - 读取手机联系人
            // A result with no Intent or no Uri is ignored silently.
            if (null != data && null != data.getData()) {
                Uri uri = data.getData();
                // An empty result shows a toast. A single entry fills the edit dialog directly,
                // and more than one opens the phone chooser first.
                List<ContactNumWrapper> l = Utils.queryContactNum(mContext, uri);
                if (l.isEmpty()) {
                    ToastUtil.showShort(mContext, "未查询到联系人有效信息");
                    return ;
                }
                if (l.size() == 1) {
                    updateEditMsgDialogUserInfo(l.get(0));
                } else {
                    showPhoneNumberDialog(l);
                }
            }
        }
    }

    /**
     * The row is passed under the "userAuto" key, which is the same key every screen opened from
     * this adapter uses.
     */
    public void toAutoDetail(UserAuto userAuto) {
        HashMap<String,Object> map = new HashMap<>();
        map.put("userAuto",userAuto);
        ((BaseActivity)mContext).openActivity(UserAutoDetailsActivity.class,map);
    }

    /**
     * Null or empty input returns at once. Otherwise each row's _composeShowLabels runs once, in
     * list order, and the rows are changed in place.
     */
    public static void parseUserAutos(List<UserAuto> userAutos) {
        //预先组合各车户的展示标签
        if (userAutos == null || userAutos.isEmpty()) {
            return;
        }
        for (UserAuto userAuto : userAutos) {
            userAuto._composeShowLabels();
        }
    }
}
