/*
 * Binds a list of customer vehicle records (UserAuto) into swipeable list rows, and routes taps on
 * each row to detail, label, card, cash-trade and marketing-log screens opened through
 * BaseActivity.openActivity. getView reuses rows through a ViewHolder. It fills in the brand logo,
 * badges, marketing intent labels, one status message chosen by a priority chain, shop and system
 * labels and the plate number, then re-attaches click listeners that capture that position's
 * record. Open swipe rows are tracked in a shared set, so opening one row, or using its edit or
 * label action, closes the others. The customer-info edit dialog is kept in a field so that
 * contact-picker results delivered later through onResult can fill its name and mobile fields.
 */
package com.elmerio.xichelapp.adapter3;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.BaseActivity;
import com.elmerio.xichelapp.activity3.CashTradeActivity;
import com.elmerio.xichelapp.activity3.MarketingAutoLogDetailActivity;
import com.elmerio.xichelapp.activity3.ShopCardListActivity;
import com.elmerio.xichelapp.activity3.UserAutoDetailsActivity;
import com.elmerio.xichelapp.activity3.UserAutoLabelsActivity;
import com.elmerio.xichelapp.activity3.UserAutoSearchActivity;
import com.elmerio.xichelapp.activity3.UserCardListActivity;
import com.elmerio.xichelapp.activity3.UserCardTradeActivity;
import com.elmerio.xichelapp.activity3.UserCardTradeBusinessActivity;
import com.elmerio.xichelapp.callback.CommonCallback;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.dao.UserAutoExtend;
import com.elmerio.xichelapp.entity.Auto;
import com.elmerio.xichelapp.entity.AutoLabel;
import com.elmerio.xichelapp.entity.AutoLicense;
import com.elmerio.xichelapp.entity.AutoViolation;
import com.elmerio.xichelapp.entity.Business;
import com.elmerio.xichelapp.entity.ContactNumWrapper;
import com.elmerio.xichelapp.entity.Insurance;
import com.elmerio.xichelapp.entity.ShopLabel;
import com.elmerio.xichelapp.entity.ShopMarketing;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.entity.UserAutoSimple;
import com.elmerio.xichelapp.entity.User_cards;
import com.elmerio.xichelapp.utils.BitmapUtils;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.InsuranceUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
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

/**
 * The host Context must be a BaseActivity, because every click handler below casts it to
 * BaseActivity to open the next screen.
 */
public class UserAutosAdapter extends BaseAdapter {

    /**
     * Used for inflation, resources, dialogs, toasts and, after casting, for starting activities.
     */
    private Context context;
    /**
     * Held by reference and read directly by getCount and getItem, so it must not be null; refresh
     * swaps in a new list rather than editing this one.
     */
    private ArrayList<UserAuto> userAutos;

    /**
     * Holds at most one customer-info dialog: editUserAuto dismisses any previous one before
     * creating another, and updateEditMsgDialogUserInfo writes into it while it is showing.
     */
    private Dialog mUserMsgDialog;
    /**
     * Rows whose swipe menu is open or opening; mSwipeListener adds and removes entries and
     * closeAllLayout empties it.
     */
    private HashSet<SwipeLayout> mUnClosedLayouts = new HashSet<SwipeLayout>();

    /**
     * Selects between two row styles: the home list shows the status-message chain with green
     * label styling, otherwise the row shows the customer name and mobile with grey labels.
     */
    private boolean isHomeList = false;

    /**
     * Leaves searchText null, so no search highlight query is set until the two-argument refresh
     * supplies one.
     */
    public UserAutosAdapter(Context context, ArrayList<UserAuto> userAutos, boolean isHomeList) {
        this.context = context;
        this.userAutos = userAutos;
        this.isHomeList = isHomeList;
    }

    /**
     * Query passed to StringUtils.highlight for the plate, name and mobile texts; set only by the
     * four-argument constructor or the two-argument refresh.
     */
    private String searchText;

    public UserAutosAdapter(Context context, ArrayList<UserAuto> userAutos, boolean isHomeList, String searchText) {
        this.context = context;
        this.userAutos = userAutos;
        this.isHomeList = isHomeList;
        this.searchText = searchText;
    }

    /**
     * Replaces the backing list and redraws; any exception thrown while notifying observers is
     * caught and ignored.
     */
    public void refresh(ArrayList<UserAuto> userAutos) {
        this.userAutos = userAutos;
        try {
            notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    /**
     * Same as refresh(list), but also swaps the highlight query, so the new list and the new query
     * take effect in the same redraw.
     */
    public void refresh(ArrayList<UserAuto> userAutos, String searchText) {
        this.userAutos = userAutos;
        this.searchText = searchText;
        try {
            notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    @Override
    public int getCount() {
        // Reads the current list, so the row count follows whichever list the last refresh
        // installed.
        return userAutos.size();
    }

    @Override
    public Object getItem(int position) {
        return userAutos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions, so they change meaning whenever the list is replaced.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a new row inflates item_user_autos and caches its views in a
        // ViewHolder stored as the tag, while a reused row reads the holder back. A reused row
        // keeps the visibility, text and listeners of the record it showed before, which is why
        // the branches below set each of them again for the current record.
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_user_autos, null);
            viewHolder.swiolayout = (SwipeLayout) convertView.findViewById(R.id.swiolayout);
            viewHolder.rl_user_auto_bac = (RelativeLayout) convertView.findViewById(R.id.rl_user_auto_bac);

            viewHolder.rl_edit_user_auto = (RelativeLayout) convertView.findViewById(R.id.rl_edit_user_auto);
            viewHolder.rl_add_label = (RelativeLayout) convertView.findViewById(R.id.rl_add_label);

            viewHolder.tv_auto_license = (DrawableTextView) convertView.findViewById(R.id.tv_auto_license);
            viewHolder.iv_auto_brand_logo = (ImageView) convertView.findViewById(R.id.iv_auto_brand_logo);
            viewHolder.tv_sign_user_card = (TextView) convertView.findViewById(R.id.tv_sign_user_card);
            viewHolder.iv_sign_coupon = (ImageView) convertView.findViewById(R.id.iv_sign_coupon);
            viewHolder.iv_sign_phone = (ImageView) convertView.findViewById(R.id.iv_sign_phone);
            viewHolder.iv_sign_wx = (ImageView) convertView.findViewById(R.id.iv_sign_wx);
            viewHolder.ltv_hint_text = (LabelTextView) convertView.findViewById(R.id.ltv_hint_text);
            viewHolder.tv_user_msg = (DrawableTextView) convertView.findViewById(R.id.tv_user_msg);

            viewHolder.tv_label_1 = (TextView) convertView.findViewById(R.id.tv_label_1);
            viewHolder.tv_label_2 = (TextView) convertView.findViewById(R.id.tv_label_2);
            viewHolder.tv_label_3 = (TextView) convertView.findViewById(R.id.tv_label_3);
            viewHolder.tv_label_add = (TextView) convertView.findViewById(R.id.tv_label_add);
            viewHolder.tv_shop_card_recharge = (TextView) convertView.findViewById(R.id.tv_shop_card_recharge);
            viewHolder.tv_user_card = (TextView) convertView.findViewById(R.id.tv_user_card);
            viewHolder.tv_pos = (TextView) convertView.findViewById(R.id.tv_pos);
            viewHolder.v_assist_click = convertView.findViewById(R.id.v_assist_click);

            viewHolder.lb_lable = (LineBreakLayout) convertView.findViewById(R.id.lb_lable);
            viewHolder.rl_lables = (RelativeLayout) convertView.findViewById(R.id.rl_lables);

            viewHolder.rl_bottom_msg_region = (RelativeLayout) convertView.findViewById(R.id.rl_bottom_msg_region);
            viewHolder.iv_extra_msg_logo = (ImageView) convertView.findViewById(R.id.iv_extra_msg_logo);
            viewHolder.tv_extra_msg = (TextView) convertView.findViewById(R.id.tv_extra_msg);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The one shared listener is attached on every bind, so recycled rows keep reporting to
        // the same open-row set.
        viewHolder.swiolayout.setSwipeListener(mSwipeListener);
        // 绑定数据
        final UserAuto userAuto = userAutos.get(position);
        if (userAuto != null) {
            if (userAuto.getAuto_brand() != null && StringUtils.isNotBlank(userAuto.getAuto_brand().getBrand_logo())) {
                BitmapUtils.display(viewHolder.iv_auto_brand_logo, userAuto.getAuto_brand().getBrand_logo(), null);
            } else {
                viewHolder.iv_auto_brand_logo.setImageResource(R.mipmap.ic_launcher_gray);
            }

            // The card badge and user-card action show only when is_have_user_card is 1; otherwise
            // the shop-card recharge action shows instead. The click handler further down reads
            // tv_user_card's visibility to pick its target.
            final UserAutoSimple userAutoSimple = userAuto.getCard_voucher();
            if (userAutoSimple.getIs_have_user_card() != 1){
                viewHolder.tv_sign_user_card.setVisibility(View.GONE);
                viewHolder.tv_user_card.setVisibility(View.GONE);
                viewHolder.tv_shop_card_recharge.setVisibility(View.VISIBLE);
            }else{
                viewHolder.tv_sign_user_card.setVisibility(View.VISIBLE);
                viewHolder.tv_user_card.setVisibility(View.VISIBLE);
                viewHolder.tv_shop_card_recharge.setVisibility(View.GONE);
            }
            viewHolder.iv_sign_coupon.setVisibility(userAutoSimple.getIs_have_coupon() == 1 ? View.VISIBLE : View.GONE);
            // The phone badge needs user info with a non-blank mobile; both this badge and the
            // WeChat badge are forced to GONE again in the non-home branch below.
            if (userAuto.getUserinfo() != null && StringUtils.isNotBlank(userAuto.getUserinfo().getMobile())){
                viewHolder.iv_sign_phone.setVisibility(View.VISIBLE);
            }else{
                viewHolder.iv_sign_phone.setVisibility(View.GONE);
            }
            if (userAuto._hasBindWx()){
                viewHolder.iv_sign_wx.setVisibility(View.VISIBLE);
            }else{
                viewHolder.iv_sign_wx.setVisibility(View.GONE);
            }

            // Only the first marketing log is shown. Its text is prefixed with a date from
            // getMarketingLogTime, its icon is the voice flag when the log has a voice URL
            // (otherwise a document icon), and tapping the region opens that log's detail screen.
            if (userAuto.getShop_marketing_logs() != null && userAuto.getShop_marketing_logs().size() > 0){
                viewHolder.rl_bottom_msg_region.setVisibility(View.VISIBLE);
                // getSec is passed as seconds; getMarketingLogTime multiplies it by 1000 for
                // Calendar.
                String str_c_time = getMarketingLogTime(userAuto.getShop_marketing_logs().get(0).getMarketing_date().getSec());
                viewHolder.tv_extra_msg.setText(str_c_time + "：" + userAuto.getShop_marketing_logs().get(0).getContent());
                if (StringUtils.isNotBlank(userAuto.getShop_marketing_logs().get(0).getVoice_url())){
                    viewHolder.iv_extra_msg_logo.setBackgroundResource(R.mipmap.icon_green_voice_flag);
                }else{
                    viewHolder.iv_extra_msg_logo.setBackgroundResource(R.mipmap.icon_green_document);
                }

                viewHolder.rl_bottom_msg_region.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("marketing_log", userAuto.getShop_marketing_logs().get(0));
                        ((BaseActivity) context).openActivity(MarketingAutoLogDetailActivity.class, map);
                    }
                });

            }else{
                viewHolder.rl_bottom_msg_region.setVisibility(View.GONE);
            }

            // Each marketing entry whose intent code is 4, 2, 1 or 8 becomes "business name-intent
            // text" (clear intent, hesitating, no intent, order closed). Any other code leaves an
            // empty string and is skipped, as is any entry whose business alias is other_alias.
            List<ShopMarketing> shopMarketings = userAuto.getShop_marketings();
            if (shopMarketings != null && shopMarketings.size() > 0){
                List<String> strList = new ArrayList<>();
                for (int i = 0; i < shopMarketings.size(); i++) {
                    String str_2 = "";
                    switch (shopMarketings.get(i).getIntent()){
                        case 4:
                            str_2 = "意向明确";
                            break;
                        case 2:
                            str_2 = "犹豫中";
                            break;
                        case 1:
                            str_2 = "无意向";
                            break;
                        case 8:
                            str_2 = "已成单";
                            break;
                    }
                    if (StringUtils.isNotBlank(str_2) && !shopMarketings.get(i).getMarketing_businesses().getAlias().equals("other_alias")){
                        strList.add(shopMarketings.get(i).getMarketing_businesses().getName() + "-" + str_2);
                    }
                }
                if (strList.size() > 0){
                    viewHolder.lb_lable.setVisibility(View.VISIBLE);
                    viewHolder.rl_lables.setVisibility(View.VISIBLE);
                    // Only the first two qualifying labels are passed to the line-break layout;
                    // for example, three qualifying entries give a list of two.
                    ArrayList<String> list = new ArrayList<>();
                    int label_count = strList.size();
                    for (int i = 0; i < label_count; i++) {
                        if (i < 2){
                            list.add(strList.get(i));
                        }
                    }
                    viewHolder.lb_lable.setLables(list, false, 0, false);
                }else{
                    viewHolder.lb_lable.setVisibility(View.GONE);
                    viewHolder.rl_lables.setVisibility(View.GONE);
                }
            }else{
                viewHolder.lb_lable.setVisibility(View.GONE);
                viewHolder.rl_lables.setVisibility(View.GONE);
            }

            // The hint label is enabled only when the record has a nonzero latest trade date.
            viewHolder.ltv_hint_text.setLabelEnable(userAuto.getLatestTradeDate() != 0);
            // Home list with a plate: the first match in this chain sets the message: insurance in
            // renewal, insurance business hint, other business hint, violations, upcoming annual
            // inspection, unused coupon, card status 2 or 3, insurance about to enter renewal,
            // card balance, and finally no card. The message icon is cleared because the separate
            // badges above carry the contact channel here.
            if (isHomeList && userAuto.getAuto_license() != null && StringUtils.isNotBlank(userAuto.getAuto_license().getString())){
                viewHolder.tv_user_msg.setSrc(0);
                Auto auto  = userAuto.getRelated_auto();
                Insurance insurance = (auto != null ? auto.getInsurance() : null);
                // Missing related-auto data falls back to empty date strings. The insurance status
                // and expiry time are then computed once and shared by every branch that needs
                // them.
                String businessDate = (auto != null && auto.getVehicle_result() != null) ? auto.getVehicle_result().getLast_business_start_date() : "";
                String registerDate = (auto != null ? auto.getRegister_expire_date() : "");
                String str_e_time = (auto != null ? auto.getRegister_date() : "");
                int insuranceStatus = InsuranceUtil.getInsuranceStatus(insurance, businessDate, registerDate);
                long expireTime = InsuranceUtil.getExpiredTime(insurance, businessDate, registerDate, insuranceStatus);
                if (InsuranceUtil.inRenewByStatus(insuranceStatus)){
                    String expireTimeCore = StringUtils.translateInsuranceExpiredDate(insuranceStatus, expireTime, str_e_time, 26);
                    viewHolder.tv_user_msg.setSelected(true);
                    viewHolder.tv_user_msg.setText(expireTimeCore);
                }else if (StringUtils.isNotBlank(userAuto._getInsuranceBussHint())){
                    viewHolder.tv_user_msg.setSelected(true);
                    viewHolder.tv_user_msg.setText(userAuto._getInsuranceBussHint());
                }else if (StringUtils.isNotBlank(userAuto._getFsBusinessHint())){
                    viewHolder.tv_user_msg.setSelected(true);
                    viewHolder.tv_user_msg.setText(userAuto._getFsBusinessHint());
                }else if (userAuto.getAuto_violation() != null){
                    viewHolder.tv_user_msg.setSelected(true);
                    AutoViolation.Total total = userAuto.getAuto_violation().getTotal();
                    if (total != null) {
                        // Shows the violation count, the total fine in yuan and the points
                        // deducted; without totals it shows a generic prompt offering quick
                        // payment.
                        viewHolder.tv_user_msg.setText("有" + total.getCount() + "条违章，金额" +total.getFine() + "元，扣" + total.getPoints() + "分");
                    } else {
                        viewHolder.tv_user_msg.setText("有未处理的违章，可快速代缴");
                    }
                }else if (UserAutoExtend.checkAutoWillAnnualInspect(auto)){
                    viewHolder.tv_user_msg.setSelected(true);
                    String annualHint = StringUtils.getAnnualInspectDesc(auto);
                    viewHolder.tv_user_msg.setText(annualHint);
                }else if (userAutoSimple.getIs_have_coupon() == 1){
                    viewHolder.tv_user_msg.setText("优惠券待使用");
                    viewHolder.tv_user_msg.setSelected(true);
                }else if (userAutoSimple.getUser_card_simple().getStatus() == 2){
                    viewHolder.tv_user_msg.setText("客户会员卡即将到期，请及时消费");
                }else if (userAutoSimple.getUser_card_simple().getStatus() == 3){
                    viewHolder.tv_user_msg.setText("客户会员卡余额不足，请及时充值");
                }else if (InsuranceUtil.willIntoRenewRange(insuranceStatus)){
                    String expireTimeCore = StringUtils.translateInsuranceExpiredDate(insuranceStatus, expireTime, str_e_time, 26);
                    // Selected unless InsuranceUtil.isInExpectCode accepts the status.
                    viewHolder.tv_user_msg.setSelected(!InsuranceUtil.isInExpectCode(insuranceStatus));
                    viewHolder.tv_user_msg.setText(expireTimeCore);
                }else if (userAutoSimple.getIs_have_user_card() == 1){
                    viewHolder.tv_user_msg.setSelected(false);
                    // There are three card displays. A zero money balance shows the card count and
                    // remaining uses. Zero remaining uses shows the balance alone. When both are
                    // nonzero, the balance is followed by "+N次". Balances above 10000 are divided
                    // by 10000 and suffixed with 万: for example, 25000 passes 2.5 to
                    // DataUtil.getIntFloat, while 10000 or less is shown after ¥.
                    if (userAutoSimple.getUser_card_simple().getBalance() == 0) {
                        viewHolder.tv_user_msg.setText("会员卡" + userAutoSimple.getUser_card_simple().getCount() + "张，剩余" +userAutoSimple.getUser_card_simple().getBalance_quantity() + "次");
                    }else if (userAutoSimple.getUser_card_simple().getBalance_quantity() == 0){
                        if (userAutoSimple.getUser_card_simple().getBalance() > 10000) {
                            viewHolder.tv_user_msg.setText("会员卡" + userAutoSimple.getUser_card_simple().getCount() + "张，余额" + DataUtil.getIntFloat(userAutoSimple.getUser_card_simple().getBalance() / 10000f)+"万");
                        } else {
                            viewHolder.tv_user_msg.setText("会员卡" + userAutoSimple.getUser_card_simple().getCount() + "张，余额¥" + DataUtil.getIntFloat(userAutoSimple.getUser_card_simple().getBalance()));
                        }
                    }else{
                        if (userAutoSimple.getUser_card_simple().getBalance() > 10000) {
                            viewHolder.tv_user_msg.setText("会员卡" + userAutoSimple.getUser_card_simple().getCount() + "张，余额" + DataUtil.getIntFloat(userAutoSimple.getUser_card_simple().getBalance() / 10000f)+"万");
                        } else {
                            viewHolder.tv_user_msg.setText("会员卡" + userAutoSimple.getUser_card_simple().getCount() + "张，余额¥" + DataUtil.getIntFloat(userAutoSimple.getUser_card_simple().getBalance()));
                        }
                        // Appends the remaining use count to the balance text that was just set in
                        // this branch.
                        viewHolder.tv_user_msg.setText(viewHolder.tv_user_msg.getText().toString() + "+" + userAutoSimple.getUser_card_simple().getBalance_quantity() + "次");
                    }
                }else if (userAutoSimple.getIs_have_user_card() != 1){
                    viewHolder.tv_user_msg.setSelected(false);
                    // Without a card, the insurance expiry text is shown when
                    // outInsuredRangeAndHasTime holds; otherwise the text says the customer has no
                    // card yet.
                    if (InsuranceUtil.outInsuredRangeAndHasTime(insuranceStatus)){
                        String expireTimeCore = StringUtils.translateInsuranceExpiredDate(insuranceStatus, expireTime, str_e_time, 26);
                        viewHolder.tv_user_msg.setText(expireTimeCore);
                    }else {
                        viewHolder.tv_user_msg.setText("客户还未办理会员卡");
                    }
                }
            }else{
                // Outside the home list, or without a plate, the separate phone and WeChat badges
                // are hidden. A single icon inside the message then shows the contact channel,
                // with WeChat taking precedence over phone, and none when neither exists.
                viewHolder.iv_sign_phone.setVisibility(View.GONE);
                viewHolder.iv_sign_wx.setVisibility(View.GONE);
                if (userAuto._hasBindWx()) {
                    viewHolder.tv_user_msg.setSrc(R.mipmap.ico_user_wx);
                }else if (userAuto.getUserinfo() != null && StringUtils.isNotBlank(userAuto.getUserinfo().getMobile())) {
                    viewHolder.tv_user_msg.setSrc(R.mipmap.ico_user_phone);
                }else {
                    viewHolder.tv_user_msg.setSrc(0);
                }
                viewHolder.tv_user_msg.setSelected(false);

                // Without user info, or with both name and mobile blank, the text says user info
                // is not set. Otherwise it shows the name, the mobile from _getMobilByEncryption,
                // or both joined by "/", each highlighted with searchText.
                if (userAuto.getUserinfo() == null) {
                    viewHolder.tv_user_msg.setText("未设置用户信息");
                } else {
                    String customName = userAuto.getUserinfo().getName();
                    String customMobile = userAuto.getUserinfo()._getMobilByEncryption();
                    if (StringUtils.isBlank(customName)) {
                        if (StringUtils.isBlank(customMobile)) {
                            viewHolder.tv_user_msg.setText("未设置用户信息");
                        } else {
                            viewHolder.tv_user_msg.setText(StringUtils.highlight(customMobile, searchText, context.getResources().getColor(R.color.col_ff2600), 0, 0));
                        }
                    } else {
                        if (StringUtils.isBlank(customMobile)) {
                            viewHolder.tv_user_msg.setText(StringUtils.highlight(customName, searchText, context.getResources().getColor(R.color.col_ff2600), 0, 0));
                        } else {
                            viewHolder.tv_user_msg.setText(StringUtils.highlight(customName + "/" + customMobile, searchText, context.getResources().getColor(R.color.col_ff2600), 0, 0));
                        }
                    }
                }
            }


            // Shop labels come first, then system labels converted to ShopLabel by id and name.
            // The three label slots therefore fill with shop labels before system ones.
            ArrayList<AutoLabel> bothLabels = new ArrayList<>();
            if (userAuto.getSystem_labels() != null && !userAuto.getSystem_labels().isEmpty()) {
                bothLabels.addAll(userAuto.getSystem_labels());
            }
            ArrayList<ShopLabel> shop_labels = new ArrayList<>();
            if (userAuto.getLabels() != null && !userAuto.getLabels().isEmpty()) {
                shop_labels.addAll(userAuto.getLabels());
            }
            if (!bothLabels.isEmpty()){
                for (int i = 0; i < bothLabels.size(); i++) {
                    shop_labels.add(new ShopLabel(bothLabels.get(i).get_id(), bothLabels.get(i).getName()));
                }
            }

            // With no labels, only the add-label prompt shows.
            if (shop_labels.isEmpty()){
                viewHolder.tv_label_1.setVisibility(View.GONE);
                viewHolder.tv_label_2.setVisibility(View.GONE);
                viewHolder.tv_label_3.setVisibility(View.GONE);
                viewHolder.tv_label_add.setVisibility(View.VISIBLE);
            }else{
                viewHolder.tv_label_add.setVisibility(View.GONE);
                // Each slot reads its index directly and relies on the out-of-range exception to
                // hide itself; for example, two labels fill slots 1 and 2 and hide slot 3.
                try{
                    viewHolder.tv_label_1.setText(shop_labels.get(0).getName());
                    viewHolder.tv_label_1.setVisibility(View.VISIBLE);
                }catch (Exception e){
                    viewHolder.tv_label_1.setVisibility(View.GONE);
                }
                try{
                    viewHolder.tv_label_2.setText(shop_labels.get(1).getName());
                    viewHolder.tv_label_2.setVisibility(View.VISIBLE);
                }catch (Exception e){
                    viewHolder.tv_label_2.setVisibility(View.GONE);
                }
                try{
                    viewHolder.tv_label_3.setText(shop_labels.get(2).getName());
                    viewHolder.tv_label_3.setVisibility(View.VISIBLE);
                }catch (Exception e){
                    viewHolder.tv_label_3.setVisibility(View.GONE);
                }
            }
            // A missing or blank plate turns the plate text into an edit prompt whose tap opens
            // the plate keyboard dialog.
            if (userAuto.getAuto_license() == null || StringUtils.isBlank(userAuto.getAuto_license().getString())){
                viewHolder.tv_auto_license.setText("未设置车牌号");
                viewHolder.tv_auto_license.setSrc(R.mipmap.ico_edit_black);
                viewHolder.tv_auto_license.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Dialog keyBoardDialog = DialogUtil.autoLicensekeyBoardDialog(context, StringUtils.getAutoLicenseProvince(), new EditText(context), new TextView(context), false, new OnObjectCallBack(){
                            @Override
                            public void onSuccess(Object object) {
                                // The keyboard result is split into its first character as the
                                // province and the rest as the number; for example, "A12345" gives
                                // province "A" and number "12345". The record is changed in place
                                // before saving, and the list redraws only after the save
                                // succeeds.
                                AutoLicense auto_license = new AutoLicense();
                                auto_license.setString(object.toString());
                                auto_license.setProvince(object.toString().substring(0, 1));
                                auto_license.setNumber(object.toString().substring(1, object.toString().length()));
                                userAuto.setAuto_license(auto_license);

                                DPUtils.editUserAuto(context, "编辑中", userAuto, false, new DataCallBack() {
                                    @Override
                                    public void onSuccess(Object data) {
                                        notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onFailure(int code, String error) {

                                    }
                                });
                            }

                            @Override
                            public void onFailed(String error) {

                            }
                        });
                        keyBoardDialog.show();
                    }
                });
            }else{
                viewHolder.tv_auto_license.setText(StringUtils.highlight(userAuto.getAuto_license().getString(), searchText, context.getResources().getColor(R.color.col_ff2600), 0, 0));
                viewHolder.tv_auto_license.setSrc(0);
                // Clearing the listener stops a recycled row from still opening the plate keyboard
                // after it earlier showed a record with no plate.
                viewHolder.tv_auto_license.setOnClickListener(null);
            }

            // The home list uses filled label backgrounds and a green hint label with white text;
            // other lists use grey backgrounds and grey text.
            if(isHomeList){
                viewHolder.tv_label_1.setBackgroundResource(R.drawable.bac_solid_eff0f1_corner_1);
                viewHolder.tv_label_2.setBackgroundResource(R.drawable.bac_solid_eff0f1_corner_1);
                viewHolder.tv_label_3.setBackgroundResource(R.drawable.bac_solid_eff0f1_corner_1);
                viewHolder.ltv_hint_text.setLabelBackgroundColor(context.getResources().getColor(R.color.col_06c15a));

                viewHolder.tv_label_1.setTextColor(context.getResources().getColor(R.color.col_86));
                viewHolder.tv_label_2.setTextColor(context.getResources().getColor(R.color.col_86));
                viewHolder.tv_label_3.setTextColor(context.getResources().getColor(R.color.col_86));
                viewHolder.ltv_hint_text.setLabelTextColor(context.getResources().getColor(R.color.white));
            }else{
                viewHolder.tv_label_1.setBackgroundResource(R.drawable.bac_ec_1);
                viewHolder.tv_label_2.setBackgroundResource(R.drawable.bac_ec_1);
                viewHolder.tv_label_3.setBackgroundResource(R.drawable.bac_ec_1);
                viewHolder.ltv_hint_text.setLabelBackgroundColor(context.getResources().getColor(R.color.col_ec));

                viewHolder.tv_label_1.setTextColor(context.getResources().getColor(R.color.col_ac));
                viewHolder.tv_label_2.setTextColor(context.getResources().getColor(R.color.col_ac));
                viewHolder.tv_label_3.setTextColor(context.getResources().getColor(R.color.col_ac));
                viewHolder.ltv_hint_text.setLabelTextColor(context.getResources().getColor(R.color.col_ac));
            }

            // Captured at bind time from the visibility set above from is_have_user_card, so the
            // click handler acts on this record's card state.
            final boolean isusercard = viewHolder.tv_user_card.getVisibility() == View.VISIBLE;
            viewHolder.v_assist_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With exactly one card counted and at least one valid card, the first valid
                    // card is used directly. A non-rechargeable card opens the trade screen for
                    // its first business, or only shows a toast when it has no uses left; a
                    // rechargeable card opens the business trade screen. Otherwise the user card
                    // list opens with type 1, and records without a card open the shop card list
                    // instead.
                    if (isusercard){
                        if (userAutoSimple.getUser_card_simple().getCount() == 1 && !userAuto._getValidUserCard().isEmpty()){
                            HashMap<String, Object> map = new HashMap<>();
                            User_cards user_cards = userAuto._getValidUserCard().get(0);
                            if (user_cards.getShop_card().getIs_rechargeable() == 0) {
                                Business business = user_cards.getShop_card().getBusinesses().get(0);
                                if (user_cards.getBalance_quantity() <= 0){
                                    ToastUtil.showShort(context, "会员卡剩余次数不足");
                                }else{
                                    map.put("userAuto", userAuto);
                                    map.put("business", business);
                                    map.put("userCard", user_cards);
                                    ((BaseActivity) context).openActivity(UserCardTradeActivity.class, map);
                                }
                            }else{
                                map.put("userAuto", userAuto);
                                map.put("userCard", user_cards);
                                ((BaseActivity) context).openActivity(UserCardTradeBusinessActivity.class, map);
                            }
                        }else{
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("userAuto", userAuto);
                            map.put("type", 1);
                            ((BaseActivity) context).openActivity(UserCardListActivity.class, map);
                        }
                    }else{
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("userAuto", userAuto);
                        ((BaseActivity) context).openActivity(ShopCardListActivity.class, map);
                    }
                }
            });
            // The POS text always opens the cash trade screen for this record.
            viewHolder.tv_pos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("userAuto", userAuto);
                    ((BaseActivity) context).openActivity(CashTradeActivity.class, map);
                }
            });
            // Opens the detail screen; the home list also records a click page view. The cast to
            // UserAutoSearchActivity throws ClassCastException for any other host, which is
            // caught, so clickAutoId is set only when the host is that search screen.
            viewHolder.rl_user_auto_bac.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("userAuto", userAuto);
                    ((BaseActivity) context).openActivity(UserAutoDetailsActivity.class, map);
                    if (isHomeList) {
                        DPUtils.addPageView(context, userAuto.get_id(), "userAuto", "click");
                    }
                    try {
                        ((UserAutoSearchActivity) context).clickAutoId = userAuto.get_id();
                    }catch (Exception e){

                    }
                }
            });
            // A final copy is needed because viewHolder is reassigned above and so cannot be
            // captured by the inner class; the add-label text delegates to the add-label region so
            // both behave the same.
            final ViewHolder finalViewHolder = viewHolder;
            viewHolder.tv_label_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finalViewHolder.rl_add_label.callOnClick();
                }
            });
            // Opening the label or edit screens also closes every open swipe menu, so the row is
            // not left open behind the new screen.
            viewHolder.rl_add_label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("userAuto", userAuto);
                    ((BaseActivity) context).openActivity(UserAutoLabelsActivity.class, map);
                    closeAllLayout();
                }
            });
            viewHolder.rl_edit_user_auto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editUserAuto(userAuto);
                    closeAllLayout();
                }
            });
        }
        return convertView;
    }

    class ViewHolder{
        SwipeLayout swiolayout;

        RelativeLayout rl_user_auto_bac;
        RelativeLayout rl_add_label;
        RelativeLayout rl_edit_user_auto;

        DrawableTextView tv_auto_license;
        ImageView iv_auto_brand_logo;
        TextView tv_sign_user_card;
        ImageView iv_sign_coupon;
        ImageView iv_sign_phone;
        ImageView iv_sign_wx;
        LabelTextView ltv_hint_text;
        DrawableTextView tv_user_msg;
        TextView tv_label_1;
        TextView tv_label_2;
        TextView tv_label_3;
        TextView tv_label_add;
        TextView tv_shop_card_recharge;
        TextView tv_user_card;
        TextView tv_pos;
        View v_assist_click;

        LineBreakLayout lb_lable;
        RelativeLayout rl_lables;

        RelativeLayout rl_bottom_msg_region;
        ImageView iv_extra_msg_logo;
        TextView tv_extra_msg;
    }

    /**
     * Formats a marketing time given in seconds. If the current year is greater than the log's
     * year, a December log seen in January gets the full yyyy-MM-dd date, and any other gets only
     * its year plus 年. Otherwise it shows month and day. Calendar months are zero-based, so 11 is
     * December and 0 is January.
     */
    private String getMarketingLogTime(long marketingTime) {
        Calendar nowTimeCalendar = Calendar.getInstance();
        nowTimeCalendar.setTimeInMillis(marketingTime * 1000);
        int dbMonth = nowTimeCalendar.get(Calendar.MONTH);
        int dbYear = nowTimeCalendar.get(Calendar.YEAR);

        // Reuses the same Calendar for the current time, after the log's month and year have
        // already been read.
        nowTimeCalendar.setTimeInMillis(System.currentTimeMillis());
        int nowMonth = nowTimeCalendar.get(Calendar.MONTH);
        int nowYear = nowTimeCalendar.get(Calendar.YEAR);

        if (nowYear > dbYear){
            if (dbMonth == 11 && nowMonth == 0){
                // For example, a December log viewed the next January shows its full date, while a
                // log from March of an earlier year shows only its year.
                return DateUtil.interceptDateStrPhp(marketingTime, "yyyy-MM-dd");
            }
            return DateUtil.interceptDateStrPhp(marketingTime, "yyyy") + "年";
        }
        return DateUtil.interceptDateStrPhp(marketingTime, "MM月dd日");
    }

    /**
     * Replaces any existing dialog. On confirm, the name and mobile from the dialog's record are
     * copied into this record's existing User, or into a new one when it has none, together with
     * the remark. The record is then saved with the dialog user's encryption flag. No callback is
     * passed, so this method does not redraw the list itself.
     */
    private void editUserAuto(final UserAuto userAuto) {
        if (mUserMsgDialog != null) {
            mUserMsgDialog.dismiss();
            mUserMsgDialog = null;
        }
        mUserMsgDialog = DialogView.editUserMsg(context, "请输入客户信息", false, userAuto, null, new CommonCallback() {
            @Override
            public void onCallback(Object object) {
                UserAuto resUserAuto = (UserAuto) object;
                String noteStr = resUserAuto.getRemark();
                User user = resUserAuto.getUserinfo();
                String nameStr = user.getName();
                String mobileStr = user.getMobile();

                User a_user = userAuto.getUserinfo();
                if (a_user == null) {
                    a_user = new User();
                }
                a_user.setName(nameStr);
                a_user.setMobile(mobileStr);
                userAuto.setRemark(noteStr);
                userAuto.setUserinfo(a_user);

                DPUtils.editUserAuto(context, "保存中", userAuto, user.isNeedEncryption(), null);
            }
        });
        mUserMsgDialog.show();
    }

    /**
     * Keeps mUnClosedLayouts in step with each row's swipe state. Starting to open a row closes
     * every tracked row first, so only the row being opened stays tracked; onOpen adds it again,
     * which the set ignores as a duplicate.
     */
    SwipeLayout.SwipeListener mSwipeListener = new SwipeLayout.SwipeListener() {

        @Override
        public void onStartOpen(SwipeLayout layout) {
            // 关闭下内容
            closeAllLayout();
            mUnClosedLayouts.add(layout);
        }

        @Override
        public void onStartClose(SwipeLayout layout) {

        }

        @Override
        public void onOpen(SwipeLayout layout) {
            mUnClosedLayouts.add(layout);
        }

        @Override
        public void onClose(SwipeLayout layout) {
            mUnClosedLayouts.remove(layout);
        }
    };

    /**
     * Returns early on an empty set; otherwise it closes each tracked row with the given flags,
     * then forgets them all.
     */
    public void closeAllLayout() {
        if (mUnClosedLayouts.size() == 0) return;
        for (SwipeLayout l : mUnClosedLayouts) {
            l.close(true, false);
        }
        mUnClosedLayouts.clear();
    }


    /**
     * Holds the phone-number picker shown when a chosen contact has several numbers.
     */
    private Dialog phoneNumDialog;

    /**
     * Fills the customer name and mobile fields of the edit dialog only while it is showing;
     * otherwise the picked contact is dropped.
     */
    private void updateEditMsgDialogUserInfo(ContactNumWrapper item) {
        if (mUserMsgDialog != null && mUserMsgDialog.isShowing()) {
            EditText customNameView = (EditText) mUserMsgDialog.findViewById(R.id.et_customer_name);
            EditText customMobileView = (EditText) mUserMsgDialog.findViewById(R.id.et_customer_mobile);
            customNameView.setText(item.getDisplayName());
            customMobileView.setText(item.getPhoneNumber());
        }
    }

    /**
     * Builds one option per number from getCompose, in list order, so the chosen index maps
     * straight back to the same ContactNumWrapper.
     */
    private void showPhoneNumberDialog(final List<ContactNumWrapper> numbers) {
        String[] options = new String[numbers.size()];
        for (int i = 0; i < numbers.size(); i++) {
            options[i] = numbers.get(i).getCompose();
        }

        phoneNumDialog = DialogUtil.singleSeleteDialog(context, "选择手机号", options, 0, new DialogUtil.PositionCallBack() {

            @Override
            public void onChoice(int choice) {
                updateEditMsgDialogUserInfo(numbers.get(choice));
            }
        });
        phoneNumDialog.show();
    }

    /**
     * Takes effect only when the host forwards its activity result here, and handles only request
     * code 26 carrying a contact Uri. No numbers for the contact shows a toast, exactly one fills
     * the edit dialog directly, and several open the picker first.
     */
    public void onResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == 26 && data != null){
            if (null != data.getData()){
                Uri contactData = data.getData();
                List<ContactNumWrapper> contactPhoneNumbers = Utils.queryContactNum(context, contactData);
                if(contactPhoneNumbers.isEmpty()){
                    ToastUtil.showShort(context, "未查询到联系人有效信息");
                    return;
                }
                if (contactPhoneNumbers.size() == 1) {
                    updateEditMsgDialogUserInfo(contactPhoneNumbers.get(0));
                } else {
                    showPhoneNumberDialog(contactPhoneNumbers);
                }
            }

        }
    }
}
