/*
 * Binds each vehicle-owner record (UserAuto) to a swipeable card row showing its plate, brand
 * logo, name, labels, business hint, visit and appointment badges, and latest marketing log.
 * onBindViewHolder runs a fixed series of bind helpers for every row, and handSelected then wires
 * the clicks according to the shared isSelect flag and mAutoType. A tap on a card either toggles
 * its checked state and posts MimiAutoSelectEvent, or opens the detail screen; a long press flips
 * selection mode and posts MimiIsOpenSelectEvent. The adapter also records which swipe layouts are
 * open so that only one stays open, and it owns the edit-customer dialog, whose fields onResult
 * can fill from a picked contact.
 */
package com.elmerio.xichelapp.adapterMvp;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xiche.base.refresh.SimpleAdapter.MimiAdapter;
import com.elmerio.xiche.base.refresh.SimpleAdapter.ViewHolder;
import com.elmerio.xiche.base.view.MimiCustomLable;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.BaseActivity;
import com.elmerio.xichelapp.activity3.CreateBusinessFollowRecordActivity;
import com.elmerio.xichelapp.activity3.UserAutoLabelsActivity;
import com.elmerio.xichelapp.activityMvp.MimiUserAutoInterAllActivity;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.callback.CommonCallback;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.AutoLicense;
import com.elmerio.xichelapp.entity.ContactNumWrapper;
import com.elmerio.xichelapp.entity.Created;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.entity.UserAutoSimple;
import com.elmerio.xichelapp.eventbus.MimiAutoSelectEvent;
import com.elmerio.xichelapp.eventbus.MimiIsOpenSelectEvent;
import com.elmerio.xichelapp.utils.BitmapUtils;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.EventManager;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.utils.helpers.UserAutoHintHelper;
import com.elmerio.xichelapp.view.CustomBgTextView;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.DrawableTextView;
import com.elmerio.xichelapp.view.swipe.SwipeLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Each row uses R.layout.mimi_user_auto. ViewHolders are recycled, so most bind helpers set a view
 * on both branches (text, icon, listener or visibility); otherwise a row would keep the previous
 * record's state.
 */
public class MimiUserAutoListAdapter extends MimiAdapter<UserAuto> {
    /**
     * Chooses the checkbox style: above zero uses v_select_view with box icons, otherwise
     * iv_select_right. The value 5 also drives the no-follow row (six_row). With 5 or 203, a long
     * press does not toggle selection mode.
     */
    private int mAutoType;
    /**
     * The one edit-customer dialog that is open, if any. It is kept so onResult can write a picked
     * contact into its fields, and each call to editUserAuto dismisses and replaces it.
     */
    private Dialog mUserMsgDialog;
    /**
     * Text for tv_msg_no_follow, shown only when mAutoType is 5. It stays null when the
     * four-argument constructor is used.
     */
    private String noFollowTipContent;
    /**
     * Click handlers look up rows here by their bound position. refreshData reassigns this field
     * and then notifies, so the list held here and the one given to the base constructor can
     * differ after a refresh.
     */
    private ArrayList<UserAuto> mDatas = new ArrayList<>();
    private RecyclerView recyclerView;
    /**
     * Swipe layouts that are open or opening. It is a set, so onStartOpen followed by onOpen for
     * the same layout stores it once.
     */
    private final HashSet<SwipeLayout> mUnClosedLayouts = new HashSet<>();
    /**
     * Multi-select mode. It decides whether taps toggle checks or open screens, which checkbox is
     * visible, and whether swiping is banned.
     */
    private boolean isSelect = false;
    /**
     * Passed with followBusinessType to UserAutoHintHelper in bindData. The setter does not
     * notify, so a new name shows only on the next bind.
     */
    private String followBusinessName;
    private int followBusinessType = 0;
    /**
     * Passed as-is to DialogView.editUserMsg.
     */
    private Fragment fragment = null;
    /**
     * When true, handSelected attaches the long-press listener that toggles selection mode. It is
     * read only during binding, so a change affects rows bound afterwards.
     */
    private boolean model = true;
    /**
     * Shared by every row. onStartOpen closes all recorded layouts before adding the new one, so
     * at most one row stays swiped open. Example: with row A open, starting to swipe row B closes
     * A and leaves the set holding only B. onClose removes a layout so closeAllLayout does not
     * close it again.
     */
    private SwipeLayout.SwipeListener mSwipeListener = new SwipeLayout.SwipeListener() {
        @Override
        public void onOpen(SwipeLayout swipeLayout) {
            MimiUserAutoListAdapter.this.mUnClosedLayouts.add(swipeLayout);
        }

        @Override
        public void onStartOpen(SwipeLayout swipeLayout) {
            MimiUserAutoListAdapter.this.closeAllLayout();
            MimiUserAutoListAdapter.this.mUnClosedLayouts.add(swipeLayout);
        }

        @Override
        public void onStartClose(SwipeLayout swipeLayout) {
        }

        @Override
        public void onClose(SwipeLayout swipeLayout) {
            MimiUserAutoListAdapter.this.mUnClosedLayouts.remove(swipeLayout);
        }
    };
    /**
     * Text highlighted inside the plate number by bindAutoLicense. setSearchText notifies so
     * visible rows redraw.
     */
    private String searchText;

    /**
     * Leaves noFollowTipContent null, so an mAutoType of 5 would show no tip text.
     */
    public MimiUserAutoListAdapter(Context context, RecyclerView recyclerView, ArrayList<UserAuto> mDatas, int mAutoType) {
        super(context, mDatas, R.layout.mimi_user_auto);
        this.recyclerView = recyclerView;
        this.mDatas = mDatas;
        this.mAutoType = mAutoType;
    }

    public MimiUserAutoListAdapter(Context context, RecyclerView recyclerView, ArrayList<UserAuto> mDatas, int mAutoType, String noFollowTipContent) {
        super(context, mDatas, R.layout.mimi_user_auto);
        this.noFollowTipContent = noFollowTipContent;
        this.recyclerView = recyclerView;
        this.mDatas = mDatas;
        this.mAutoType = mAutoType;
    }

    /**
     * Does not notify; rows that are already bound keep their current long-press listener.
     */
    public void setSelectModel(boolean model) {
        this.model = model;
    }

    public boolean isSelect() {
        return this.isSelect;
    }

    /**
     * Notifies because every row has to rebind its checkbox visibility, background and swipe ban.
     */
    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
        notifyDataSetChanged();
    }

    /**
     * The list passed in becomes the lookup source for all later click handlers.
     */
    public void refreshData(ArrayList<UserAuto> mDatas) {
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }

    /**
     * Notifies so bindData recomputes each hint and its selected state for the new business type.
     */
    public void setFollowBusinessType(int followBusinessType) {
        this.followBusinessType = followBusinessType;
        notifyDataSetChanged();
    }

    public void setFollowBusinessName(String followBusinessName) {
        this.followBusinessName = followBusinessName;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
        notifyDataSetChanged();
    }

    /**
     * The swipe listener is set again on every bind because the holder may be recycled.
     * handSelected runs last and attaches the card clicks after the other helpers have set their
     * views.
     */
    @Override
    protected void onBindViewHolder(ViewHolder viewHolder, UserAuto userAuto, int position) {
        ((SwipeLayout) viewHolder.getView(R.id.swiolayout)).setSwipeListener(this.mSwipeListener);
        bindCard(viewHolder, userAuto);
        bindAutoLicense(viewHolder, userAuto);
        bindRebateImg(viewHolder, userAuto);
        bindlable(viewHolder, userAuto);
        bindData(viewHolder, userAuto);
        bindCustomAndStart(viewHolder, userAuto);
        bindCouponAndWx(viewHolder, userAuto);
        bindVisitWTrade(viewHolder, userAuto);
        bindVisitMarketing(viewHolder, userAuto, position);
        handSelected(viewHolder, position);
    }

    /**
     * Shows the card badge only when the record has a voucher whose user-card count is positive; a
     * null voucher hides it.
     */
    private void bindCard(ViewHolder viewHolder, UserAuto userAuto) {
        UserAutoSimple card_voucher = userAuto.getCard_voucher();
        viewHolder.setIfVisible(R.id.tv_sign_user_card, card_voucher != null && card_voucher.getIs_have_user_card() > 0);
    }

    private void bindRebateImg(ViewHolder viewHolder, UserAuto userAuto) {
        // Shows the rebate badge only when the coupon count is positive and the cached
        // "key_czh_coupon" value parses to exactly 1. Example: count 2 with a cached "1" shows it,
        // a cached "0" hides it, and a blank cache value hides it before parseInt is reached.
        if (userAuto.getRebate_coupons_count() <= 0 || StringUtils.isBlank(MimiApplication.getCache().getAsString("key_czh_coupon")) || Integer.parseInt(MimiApplication.getCache().getAsString("key_czh_coupon")) != 1) {
            viewHolder.setIfVisible(R.id.tv_rebate, false);
        } else {
            viewHolder.setIfVisible(R.id.tv_rebate, true);
        }
    }

    /**
     * Uses only the first entry of the shop marketing logs, shown as a date, a separator and the
     * content.
     */
    private void bindVisitMarketing(ViewHolder viewHolder, final UserAuto userAuto, final int position) {
        TextView textView = (TextView) viewHolder.getView(R.id.tv_extra_msg);
        // No marketing logs: the fifth row is removed (GONE) and has no click action.
        if (userAuto.getShop_marketing_logs() == null || userAuto.getShop_marketing_logs().size() <= 0) {
            View hiddenRow = viewHolder.getView(R.id.five_row);
            hiddenRow.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(hiddenRow, View.GONE);
            return;
        }
        // The row is made visible again explicitly because a recycled holder may come from a
        // record whose row was GONE.
        View fiveRow = viewHolder.getView(R.id.five_row);
        fiveRow.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(fiveRow, View.VISIBLE);
        // The date part comes from getMarketingLogTime, which takes the log's epoch seconds.
        textView.setText(getMarketingLogTime(userAuto.getShop_marketing_logs().get(0).getMarketing_date().getSec()) + "：" + userAuto.getShop_marketing_logs().get(0).getContent());
        // A non-blank voice URL selects the voice icon; otherwise the document icon is used.
        if (StringUtils.isNotBlank(userAuto.getShop_marketing_logs().get(0).getVoice_url())) {
            viewHolder.getView(R.id.iv_extra_msg_logo).setBackgroundResource(R.mipmap.icon_green_voice_flag);
        } else {
            viewHolder.getView(R.id.iv_extra_msg_logo).setBackgroundResource(R.mipmap.icon_green_document);
        }
        // In selection mode a tap on this row toggles the item like a card tap. Otherwise it opens
        // CreateBusinessFollowRecordActivity in edit mode with the record and its first log.
        // mContext must be a BaseActivity for the cast to work.
        viewHolder.getView(R.id.five_row).setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            if (this.isSelect) {
                itemSelectOnclick(viewHolder, position);
                return;
            }
            HashMap hashMap = new HashMap();
            hashMap.put("userAuto", userAuto);
            hashMap.put("marketing_log", userAuto.getShop_marketing_logs().get(0));
            hashMap.put("is_edit_record", true);
            ((BaseActivity) this.mContext).openActivity(CreateBusinessFollowRecordActivity.class, hashMap);
        });
    }

    /**
     * Turns epoch seconds into a label by comparing the log's year and month with the current
     * ones. Same year gives MM月dd日, an earlier year gives only yyyy年, and a December log seen in
     * January gives yyyy-MM-dd. The December case only checks the months, so it applies whenever
     * the current year is later.
     */
    private String getMarketingLogTime(long seconds) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(seconds * 1000);
        // MONTH counts from 0, so 11 is December and 0 is January.
        int logYear = instance.get(Calendar.YEAR);
        int logMonth = instance.get(Calendar.MONTH);
        instance.setTimeInMillis(System.currentTimeMillis());
        int currentYear = instance.get(Calendar.YEAR);
        int currentMonth = instance.get(Calendar.MONTH);
        // Older years show only the year, except a December log seen in January
        return currentYear > logYear ? (logMonth != 11 || currentMonth != 0) ? DateUtil.interceptDateStrPhp(seconds, "yyyy") + "年" : DateUtil.interceptDateStrPhp(seconds, "yyyy-MM-dd") : DateUtil.interceptDateStrPhp(seconds, "MM月dd日");
    }

    /**
     * Fills row four with the in-shop visit text and sets up the orange follow-up badge for a
     * pending appointment.
     */
    private void bindVisitWTrade(ViewHolder viewHolder, UserAuto userAuto) {
        String reservationTime;
        String _interShopTimesAndDays = userAuto._interShopTimesAndDays();
        viewHolder.setIfVisible(R.id.inter_shop_times, StringUtils.isNotBlank(_interShopTimesAndDays));
        viewHolder.setText(R.id.inter_shop_times, _interShopTimesAndDays);
        // The badge colours are set again on every bind so that recycled views match.
        CustomBgTextView customBgTextView = (CustomBgTextView) viewHolder.getView(R.id.cbt_right_bg);
        customBgTextView.setBackgroundColorRes(R.color.col_fef1e1);
        customBgTextView.setTextColor(this.mContext.getResources().getColor(R.color.col_fe794e));
        UserAutoSimple card_voucher = userAuto.getCard_voucher();
        // Defaults to no appointment, so a null voucher leaves both the flag at zero and the time
        // empty, and the badge is hidden.
        int is_have_appoint = 0;
        if (card_voucher != null) {
            is_have_appoint = card_voucher.getIs_have_appoint();
            if (card_voucher.getAppoint_time() == null || card_voucher.getAppoint_time().getSec() <= 0) {
                reservationTime = "";
            } else {
                reservationTime = getReservationTime(card_voucher.getAppoint_time().getSec());
            }
        } else {
            reservationTime = "";
        }
        // The badge shows only when both the appointment flag is positive and getReservationTime
        // returned text. An appointment more than a week in the past therefore hides it even when
        // the flag is set.
        int visibility = View.VISIBLE;
        if (!(is_have_appoint > 0) || !StringUtils.isNotBlank(reservationTime)) {
            visibility = View.GONE;
        }
        customBgTextView.setVisibility(visibility);
        VdsAgent.onSetViewVisibility(customBgTextView, visibility);
        // The text is set even when the badge is hidden, so it is ready for the next bind.
        viewHolder.setText(R.id.cbt_right_bg, "回访：" + reservationTime);
        viewHolder.setVisible(R.id.four_row, StringUtils.isNotBlank(_interShopTimesAndDays));
    }

    /**
     * Today's appointments return a fixed label. Future ones return MM-dd. Past ones return MM-dd
     * within seven days (604800000 ms) and an empty string after that. Example: 3 days ago is
     * 259200000 ms, within the limit, so it shows MM-dd; 8 days ago is 691200000 ms, past the
     * limit, so it returns empty. Exactly seven days still shows, because the test is strictly
     * greater.
     */
    private String getReservationTime(long seconds) {
        if (DateUtil.isToday(seconds)) {
            return "今天";
        }
        long currentTimeMillis = System.currentTimeMillis();
        // Past appointments older than a week are not shown
        if (seconds * 1000 < currentTimeMillis) {
            return currentTimeMillis - (seconds * 1000) > 604800000 ? "" : DateUtil.interceptDateStrPhp(seconds, "MM-dd");
        }
        return DateUtil.interceptDateStrPhp(seconds, "MM-dd");
    }

    /**
     * The coupon icon needs the flag to equal exactly 1, while the card badge in bindCard accepts
     * any positive value.
     */
    private void bindCouponAndWx(ViewHolder viewHolder, UserAuto userAuto) {
        UserAutoSimple card_voucher = userAuto.getCard_voucher();
        ImageView imageView = (ImageView) viewHolder.getView(R.id.iv_sign_coupon);
        imageView.setVisibility(card_voucher != null && card_voucher.getIs_have_coupon() == 1 ? View.VISIBLE : View.GONE);
        // The phone icon shows only when the owner's user info exists and its mobile number is
        // non-blank.
        if (userAuto.getUserinfo() == null || StringUtils.isBlank(userAuto.getUserinfo().getMobile())) {
            View phoneView = viewHolder.getView(R.id.iv_sign_phone);
            phoneView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(phoneView, View.GONE);
        } else {
            View phoneView = viewHolder.getView(R.id.iv_sign_phone);
            phoneView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(phoneView, View.VISIBLE);
        }
        viewHolder.setIfVisible(R.id.iv_sign_wx, userAuto._hasBindWx());
    }

    /**
     * Both customer badges end up GONE on every bind, whatever the enter and leave dates are.
     */
    private void bindCustomAndStart(ViewHolder viewHolder, UserAuto userAuto) {
        userAuto.getCard_voucher();
        AppCompatTextView regularCustomerView = (AppCompatTextView) viewHolder.getView(R.id.iv_regular_customer);
        AppCompatTextView newCustomerView = (AppCompatTextView) viewHolder.getView(R.id.iv_new_customer);
        Created last_leave_date = userAuto.getLast_leave_date();
        Created enter_date = userAuto.getEnter_date();
        if (enter_date != null) {
            enter_date.getSec();
        }
        if (last_leave_date != null) {
            last_leave_date.getSec();
        }
        newCustomerView.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(newCustomerView, View.GONE);
        regularCustomerView.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(regularCustomerView, View.GONE);
    }

    /**
     * A null user info shows an empty name. A missing or blank brand logo falls back to the grey
     * launcher icon.
     */
    private void bindAutoLicense(ViewHolder viewHolder, UserAuto userAuto) {
        viewHolder.setText(R.id.tv_user_name, userAuto.getUserinfo() != null ? userAuto.getUserinfo().getName() : "");
        ImageView imageView = (ImageView) viewHolder.getView(R.id.iv_auto_brand_logo);
        if (userAuto.getAuto_brand() != null && StringUtils.isNotBlank(userAuto.getAuto_brand().getBrand_logo())) {
            BitmapUtils.display(imageView, userAuto.getAuto_brand().getBrand_logo(), null);
        } else {
            imageView.setImageResource(R.mipmap.ic_launcher_gray);
        }
        DrawableTextView drawableTextView = (DrawableTextView) viewHolder.getView(R.id.tv_auto_license);
        // Without a plate, the row shows a prompt with an edit icon, and a tap opens the plate
        // keyboard dialog. The EditText and TextView passed to the dialog are new and are not
        // attached to this row.
        if (userAuto.getAuto_license() == null || StringUtils.isBlank(userAuto.getAuto_license().getString())) {
            drawableTextView.setText("未设置车牌号");
            drawableTextView.setSrc(R.mipmap.ico_edit_black);
            drawableTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    Dialog autoLicensekeyBoardDialog = DialogUtil.autoLicensekeyBoardDialog(MimiUserAutoListAdapter.this.mContext, StringUtils.getAutoLicenseProvince(), new EditText(MimiUserAutoListAdapter.this.mContext), new TextView(MimiUserAutoListAdapter.this.mContext), false, new OnObjectCallBack() {
                        @Override
                        public void onSuccess(Object result) {
                            // The dialog result is split into its first character as the province
                            // and the rest as the number. Example: "A1B2C3" gives province "A" and
                            // number "1B2C3".
                            AutoLicense autoLicense = new AutoLicense();
                            autoLicense.setString(result.toString());
                            autoLicense.setProvince(result.toString().substring(0, 1));
                            autoLicense.setNumber(result.toString().substring(1, result.toString().length()));
                            userAuto.setAuto_license(autoLicense);
                            // The record is changed in memory before saving. On success the whole
                            // list rebinds so this row shows the new plate; on failure nothing is
                            // undone or shown.
                            DPUtils.editUserAuto(MimiUserAutoListAdapter.this.mContext, "编辑中", userAuto, false, new DataCallBack() {
                                @Override
                                public void onFailure(int code, String message) {
                                }

                                @Override
                                public void onSuccess(Object data) {
                                    MimiUserAutoListAdapter.this.notifyDataSetChanged();
                                }
                            });
                        }

                        @Override
                        public void onFailed(String message) {
                        }
                    });
                    autoLicensekeyBoardDialog.show();
                    VdsAgent.showDialog(autoLicensekeyBoardDialog);
                }
            });
            return;
        }
        // With a plate, the search text is highlighted in red. The icon and listener are cleared
        // because a recycled holder may still carry the edit click from a row that had no plate.
        drawableTextView.setText(StringUtils.highlight(userAuto.getAuto_license().getString(), this.searchText, this.mContext.getResources().getColor(R.color.col_ff2600), 0, 0));
        drawableTextView.setSrc(0);
        drawableTextView.setOnClickListener(null);
    }

    /**
     * Row two holds up to three label chips. Its two action buttons each close any swiped-open row
     * after they start their action.
     */
    private void bindlable(ViewHolder viewHolder, final UserAuto userAuto) {
        MimiCustomLable mimiCustomLable = (MimiCustomLable) viewHolder.getView(R.id.auto_list_lable);
        View view = viewHolder.getView(R.id.second_row);
        // INVISIBLE rather than GONE, so the label row keeps its height when the vehicle has
        // no labels.
        int visibility = userAuto._lables().size() > 0 ? View.VISIBLE : View.INVISIBLE;
        view.setVisibility(visibility);
        VdsAgent.onSetViewVisibility(view, visibility);
        interLableView(mimiCustomLable, userAuto);
        View addLabelView = viewHolder.getView(R.id.rl_add_label);
        View editUserAutoView = viewHolder.getView(R.id.rl_edit_user_auto);
        // Opens UserAutoLabelsActivity with the record under the key "userAuto".
        addLabelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                HashMap hashMap = new HashMap();
                hashMap.put("userAuto", userAuto);
                ((BaseActivity) MimiUserAutoListAdapter.this.mContext).openActivity(UserAutoLabelsActivity.class, hashMap);
                MimiUserAutoListAdapter.this.closeAllLayout();
            }
        });
        editUserAutoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                MimiUserAutoListAdapter.this.editUserAuto(userAuto);
                MimiUserAutoListAdapter.this.closeAllLayout();
            }
        });
    }

    /**
     * Any earlier dialog is dismissed first, so mUserMsgDialog always refers to the single dialog
     * onResult should fill.
     */
    private void editUserAuto(final UserAuto userAuto) {
        Dialog dialog = this.mUserMsgDialog;
        if (dialog != null) {
            dialog.dismiss();
            this.mUserMsgDialog = null;
        }
        this.mUserMsgDialog = DialogView.editUserMsg(this.mContext, "请输入客户信息", false, userAuto, this.fragment, new CommonCallback() {
            @Override
            public void onCallback(Object result) {
                // Copies the edited name, mobile and remark onto the original record, creating a
                // User if it had none. The encryption flag comes from the edited user info. No
                // callback is given, so this adapter does not rebind the row after saving.
                UserAuto editedUserAuto = (UserAuto) result;
                String remark = editedUserAuto.getRemark();
                User userinfo = editedUserAuto.getUserinfo();
                String name = userinfo.getName();
                String mobile = userinfo.getMobile();
                User ownerUserinfo = userAuto.getUserinfo() == null ? new User() : userAuto.getUserinfo();
                ownerUserinfo.setName(name);
                ownerUserinfo.setMobile(mobile);
                userAuto.setRemark(remark);
                userAuto.setUserinfo(ownerUserinfo);
                DPUtils.editUserAuto(MimiUserAutoListAdapter.this.mContext, "保存中", userAuto, userinfo.isNeedEncryption(), null);
            }
        });
        this.mUserMsgDialog.show();
        VdsAgent.showDialog(this.mUserMsgDialog);
    }

    // Handles the contact picked for the edit dialog (request code 26)
    public void onResult(int requestCode, int resultCode, Intent intent) {
        Uri data;
        // Zero contacts give a toast, one contact fills the dialog directly, and several open a
        // chooser. Results with other request codes, a null intent or no data URI are ignored.
        if (intent != null && requestCode == 26 && (data = intent.getData()) != null) {
            List<ContactNumWrapper> queryContactNum = Utils.queryContactNum(this.mContext, data);
            if (queryContactNum.isEmpty()) {
                ToastUtil.showShort(this.mContext, "未查询到联系人有效信息");
            } else if (queryContactNum.size() == 1) {
                updateEditMsgDialogUserInfo(queryContactNum.get(0));
            } else {
                showPhoneNumberDialog(queryContactNum);
            }
        }
    }

    /**
     * Writes the contact's display name and phone number into the edit dialog only while it is
     * still showing; otherwise the pick is dropped.
     */
    private void updateEditMsgDialogUserInfo(ContactNumWrapper contactNumWrapper) {
        Dialog dialog = this.mUserMsgDialog;
        if (dialog != null && dialog.isShowing()) {
            EditText nameEditText = (EditText) this.mUserMsgDialog.findViewById(R.id.et_customer_name);
            EditText mobileEditText = (EditText) this.mUserMsgDialog.findViewById(R.id.et_customer_mobile);
            nameEditText.setText(contactNumWrapper.getDisplayName());
            mobileEditText.setText(contactNumWrapper.getPhoneNumber());
        }
    }

    /**
     * Each option shows the contact's composed text. Item 0 is preselected, and the chosen index
     * maps back to the same list entry.
     */
    private void showPhoneNumberDialog(final List<ContactNumWrapper> list) {
        String[] items = new String[list.size()];
        for (int index = 0; index < list.size(); index++) {
            items[index] = list.get(index).getCompose();
        }
        Dialog singleSeleteDialog = DialogUtil.singleSeleteDialog(this.mContext, "选择手机号", items, 0, new DialogUtil.PositionCallBack() {
            @Override
            public void onChoice(int choice) {
                MimiUserAutoListAdapter.this.updateEditMsgDialogUserInfo(list.get(choice));
            }
        });
        singleSeleteDialog.show();
        VdsAgent.showDialog(singleSeleteDialog);
    }

    /**
     * Clears the chip container and then inflates one chip per label. A chip whose name equals the
     * record's non-blank insurance name gets the green style; all others get the grey style.
     * Example: 2 labels give 2 chips, and 5 labels give only the first 3.
     */
    private void interLableView(MimiCustomLable mimiCustomLable, UserAuto userAuto) {
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mimiCustomLable.removeAllViews();
        if (userAuto._lables().size() < 3) {
            for (int index = 0; index < userAuto._lables().size(); index++) {
                View inflate = LayoutInflater.from(this.mContext).inflate(R.layout.mimi_lable_one_row, (ViewGroup) null);
                AppCompatTextView labelTitleView = (AppCompatTextView) inflate.findViewById(R.id.lable_title);
                if (StringUtils.isNotBlank(userAuto.getInsurance_cl_mz_name()) && userAuto._lables().get(index).getName().equals(userAuto.getInsurance_cl_mz_name())) {
                    labelTitleView.setBackground(this.mContext.getResources().getDrawable(R.drawable.bac_solid_green_new));
                    labelTitleView.setTextColor(this.mContext.getResources().getColor(R.color.col_FF06C15A));
                } else {
                    labelTitleView.setBackground(this.mContext.getResources().getDrawable(R.drawable.bac_solid_lable));
                    labelTitleView.setTextColor(this.mContext.getResources().getColor(R.color.col_606266));
                }
                labelTitleView.setText(userAuto._lables().get(index).getName());
                mimiCustomLable.addView(inflate, marginLayoutParams);
            }
            return;
        }
        // At most three labels are shown
        for (int index = 0; index < 3; index++) {
            View inflate = LayoutInflater.from(this.mContext).inflate(R.layout.mimi_lable_one_row, (ViewGroup) null);
            AppCompatTextView labelTitleView = (AppCompatTextView) inflate.findViewById(R.id.lable_title);
            if (StringUtils.isNotBlank(userAuto.getInsurance_cl_mz_name()) && userAuto._lables().get(index).getName().equals(userAuto.getInsurance_cl_mz_name())) {
                labelTitleView.setBackground(this.mContext.getResources().getDrawable(R.drawable.bac_solid_green_new));
                labelTitleView.setTextColor(this.mContext.getResources().getColor(R.color.col_FF06C15A));
            } else {
                labelTitleView.setBackground(this.mContext.getResources().getDrawable(R.drawable.bac_solid_lable));
                labelTitleView.setTextColor(this.mContext.getResources().getColor(R.color.col_606266));
            }
            labelTitleView.setText(userAuto._lables().get(index).getName());
            mimiCustomLable.addView(inflate, marginLayoutParams);
        }
    }

    /**
     * The hint comes from UserAutoHintHelper for the current business type and name, and the
     * helper also decides the selected state. Row three is shown only when the hint is non-empty.
     */
    private void bindData(ViewHolder viewHolder, UserAuto userAuto) {
        DrawableTextView drawableTextView = (DrawableTextView) viewHolder.getView(R.id.tv_user_msg);
        CharSequence userAutoBusinessPromptForBusiness = UserAutoHintHelper.getUserAutoBusinessPromptForBusiness(userAuto, this.followBusinessType, this.followBusinessName, 26);
        boolean checkAutoHintSelectedForBusiness = UserAutoHintHelper.checkAutoHintSelectedForBusiness(userAuto, this.followBusinessType);
        drawableTextView.setText(userAutoBusinessPromptForBusiness);
        drawableTextView.setSelected(checkAutoHintSelectedForBusiness);
        viewHolder.setVisible(R.id.third_row, userAutoBusinessPromptForBusiness.length() > 0);
    }

    /**
     * The card and v_select_view share one behaviour: toggle the item in selection mode, otherwise
     * open the detail screen. The position is captured at bind time, so it is valid until the next
     * rebind.
     */
    private void handSelected(ViewHolder viewHolder, final int position) {
        viewHolder.getView(R.id.cl_auto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (MimiUserAutoListAdapter.this.isSelect) {
                    MimiUserAutoListAdapter.this.itemSelectOnclick(viewHolder, position);
                } else {
                    MimiUserAutoListAdapter.this.toAutoDetail(MimiUserAutoListAdapter.this.mDatas.get(position));
                }
            }
        });
        viewHolder.getView(R.id.v_select_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (MimiUserAutoListAdapter.this.isSelect) {
                    MimiUserAutoListAdapter.this.itemSelectOnclick(viewHolder, position);
                } else {
                    MimiUserAutoListAdapter.this.toAutoDetail(MimiUserAutoListAdapter.this.mDatas.get(position));
                }
            }
        });
        // Flips the record's never-send flag, posts it under the
        // "shop_marketing_customer_list_no_follow" event, and redraws only this checkbox without
        // rebinding the row.
        viewHolder.getView(R.id.six_row).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                UserAuto userAuto = MimiUserAutoListAdapter.this.mDatas.get(position);
                if (userAuto != null) {
                    userAuto.setNeverSendChecked(!userAuto.isNeverSendChecked());
                    EventManager.post("shop_marketing_customer_list_no_follow", userAuto);
                    viewHolder.getView(R.id.iv_select_right_for_no_follow).setBackground(MimiUserAutoListAdapter.this.mContext.getResources().getDrawable(userAuto.isNeverSendChecked() ? R.drawable.orange_checkbox_select : R.drawable.orange_checkbox_unselect));
                }
            }
        });
        // Types above zero show the v_select_view checkbox; all others show iv_select_right.
        // Either one is visible only in selection mode.
        if (this.mAutoType > 0) {
            viewHolder.setIfVisible(R.id.v_select_view, this.isSelect);
        } else {
            viewHolder.setIfVisible(R.id.iv_select_right, this.isSelect);
        }
        if (this.mAutoType > 0) {
            viewHolder.getView(R.id.v_select_view).setBackground(this.mContext.getResources().getDrawable(this.mDatas.get(position).isChecked() ? R.mipmap.icon_box_select_normal : R.mipmap.icon_box_unselect_normal));
            // For type 5, six_row is visible only for unchecked items, and its checkbox reflects
            // the never-send flag.
            if (this.mAutoType == 5) {
                ((TextView) viewHolder.getView(R.id.tv_msg_no_follow)).setText(this.noFollowTipContent);
                View sixRow = viewHolder.getView(R.id.six_row);
                int visibility = this.mDatas.get(position).isChecked() ? View.GONE : View.VISIBLE;
                sixRow.setVisibility(visibility);
                VdsAgent.onSetViewVisibility(sixRow, visibility);
                viewHolder.getView(R.id.iv_select_right_for_no_follow).setBackground(this.mContext.getResources().getDrawable(this.mDatas.get(position).isNeverSendChecked() ? R.drawable.orange_checkbox_select : R.drawable.orange_checkbox_unselect));
            }
        } else {
            viewHolder.getView(R.id.iv_select_right).setBackground(this.mContext.getResources().getDrawable(this.mDatas.get(position).isChecked() ? R.mipmap.icon_mimi_right_sel : R.mipmap.icon_mimi_right_unsel));
        }
        // The green card background needs both selection mode and a checked item. Otherwise the
        // card is white, so checks left over after leaving selection mode do not show.
        viewHolder.getView(R.id.cl_auto).setBackground(this.mContext.getResources().getDrawable((this.isSelect && this.mDatas.get(position).isChecked()) ? R.drawable.bac_user_card_green : R.drawable.bac_solid_white_6));
        ((SwipeLayout) viewHolder.getView(R.id.swiolayout)).setBanSwipe(this.isSelect);
        if (this.model) {
            viewHolder.getView(R.id.cl_auto).setOnLongClickListener(view -> {
                if (this.mAutoType == 203) {
                    return true;
                }
                if (this.mAutoType == 5) {
                    return true;
                }
                // Only flips the flag and posts the event with the pressed position. This method
                // does not rebind any rows, so checkbox visibility changes on a later bind, for
                // example after setSelect.
                this.isSelect = !this.isSelect;
                EventBus.getDefault().post(new MimiIsOpenSelectEvent(this.isSelect, position));
                return true;
            });
        }
    }

    /**
     * Toggles the item, posts MimiAutoSelectEvent with the record, and updates this holder's views
     * directly instead of rebinding. A null record is ignored.
     */
    private void itemSelectOnclick(ViewHolder viewHolder, int position) {
        UserAuto userAuto = this.mDatas.get(position);
        if (userAuto != null) {
            userAuto.setChecked(!userAuto.isChecked());
            EventBus.getDefault().post(new MimiAutoSelectEvent(userAuto));
            if (this.mAutoType > 0) {
                viewHolder.getView(R.id.v_select_view).setBackground(this.mContext.getResources().getDrawable(userAuto.isChecked() ? R.mipmap.icon_box_select_normal : R.mipmap.icon_box_unselect_normal));
            } else {
                viewHolder.getView(R.id.iv_select_right).setBackground(this.mContext.getResources().getDrawable(userAuto.isChecked() ? R.mipmap.icon_mimi_right_sel : R.mipmap.icon_mimi_right_unsel));
            }
            // Unlike handSelected, the background here ignores isSelect; this method is reached
            // only when isSelect is true.
            viewHolder.getView(R.id.cl_auto).setBackground(this.mContext.getResources().getDrawable(userAuto.isChecked() ? R.drawable.bac_user_card_green : R.drawable.bac_solid_white_6));
            // For type 5, checking an item hides six_row and clears its never-send flag, so a
            // checked item never stays marked never-send. Unchecking shows the row again with the
            // flag still false.
            if (this.mAutoType == 5) {
                View sixRow = viewHolder.getView(R.id.six_row);
                int visibility = userAuto.isChecked() ? View.GONE : View.VISIBLE;
                sixRow.setVisibility(visibility);
                VdsAgent.onSetViewVisibility(sixRow, visibility);
                if (userAuto.isChecked()) {
                    userAuto.setNeverSendChecked(false);
                }
            }
        }
    }

    /**
     * Closes every recorded layout and then empties the set, so each layout is closed once per
     * call.
     */
    private void closeAllLayout() {
        if (this.mUnClosedLayouts.size() == 0) {
            return;
        }
        for (SwipeLayout swipeLayout : this.mUnClosedLayouts) {
            swipeLayout.close(true, false);
        }
        this.mUnClosedLayouts.clear();
    }

    /**
     * Public so callers can open the same detail screen. mContext must be a BaseActivity, and the
     * record is passed under the key "userAuto".
     */
    public void toAutoDetail(UserAuto userAuto) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("userAuto", userAuto);
        ((BaseActivity) this.mContext).openActivity(MimiUserAutoInterAllActivity.class, hashMap);
    }
}
