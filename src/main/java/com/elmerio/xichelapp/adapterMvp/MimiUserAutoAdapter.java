/*
 * Binds each customer vehicle record into a swipeable list row, filling its tags, plate, labels,
 * visit and trade badges and latest marketing log, and sends taps to the detail, label,
 * follow-record or edit screens. onBindViewHolder runs a fixed series of bind steps for every row,
 * and each step sets the views it owns in both branches because rows are recycled. A shared select
 * mode, switched by setSelect or a long press, turns row taps into check toggles on the items in
 * mDatas and stops swiping. Open swipe rows are kept in a set so that opening one closes the rest.
 * A contact picked elsewhere reaches the open customer edit dialog only when the host passes its
 * activity result to onResult.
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
import com.elmerio.xichelapp.entity.ShopFollowBusinessSettingItem;
import com.elmerio.xichelapp.entity.ShopMarketingLog;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.entity.UserAutoSimple;
import com.elmerio.xichelapp.utils.BitmapUtils;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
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

public class MimiUserAutoAdapter extends MimiAdapter<UserAuto> {
    /**
     * Swipe rows that are open or opening. The listener adds and removes them, and closeAllLayout
     * empties the set.
     */
    private final HashSet<SwipeLayout> mUnClosedLayouts = new HashSet<>();
    private RecyclerView recyclerView;
    /**
     * List that row positions are looked up in for clicks and check state. It must stay
     * index-aligned with the rows being shown.
     */
    private ArrayList<UserAuto> mDatas;
    private Dialog mUserMsgDialog;
    /**
     * Chooses the selection marker: above zero uses the v_select_view box, zero or below uses the
     * iv_select_right tick.
     */
    private int type;
    /**
     * Multi-select mode. While true, a row tap toggles the item's checked flag instead of opening
     * its detail screen, and swiping is disabled.
     */
    private boolean isSelect = false;
    /**
     * When true, a long press on a row switches select mode on or off.
     */
    private boolean model = true;
    private Fragment fragment;

    /**
     * The context must be a BaseActivity, because the click handlers cast mContext to open
     * screens.
     */
    public MimiUserAutoAdapter(Context context, RecyclerView recyclerView, ArrayList<UserAuto> datas, int type, Fragment fragment) {
        super(context, datas, R.layout.mimi_user_auto);
        this.recyclerView = recyclerView;
        this.mDatas = datas;
        this.type = type;
        this.fragment = fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Replaces the list used for click and selection lookups. The refresh goes through this
     * adapter, as a wrapping adapter hands its observers on to it.
     */
    public void refreshData(ArrayList<UserAuto> dataList) {
        this.mDatas = dataList;
        notifyDataSetChanged();
    }

    public void setSelectModel(boolean model) {
        this.model = model;
    }

    /**
     * Switches select mode and rebinds every row so that markers, backgrounds and swipe blocking
     * all follow the new mode.
     */
    public void setSelect(boolean select) {
        isSelect = select;
        notifyDataSetChanged();
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, UserAuto data, int position) {
        // The listener is set again on every bind so that a recycled row still reports open and
        // close to this adapter.
        SwipeLayout swipeLayout = holder.getView(R.id.swiolayout);
        swipeLayout.setSwipeListener(mSwipeListener);

        bindCard(holder, data);
        bindAutoLicense(holder, data);
        bindRebateImg(holder, data);
        bindlable(holder, data);
        bindData(holder, data);
        bindCustomAndStart(holder, data);
        bindCouponAndWx(holder, data);
        bindVisitWTrade(holder, data);
        interVisitMarketLog(holder, data);
        // Runs last because it reads the item again by position from mDatas, not from the bound
        // data.
        handSelected(holder, position);
    }

    /**
     * Shows the fifth row only when the record has marketing logs. It uses the log at index 0,
     * shows it as a short date, a full-width colon and its content, and opens that log for editing
     * on tap.
     */
    private void interVisitMarketLog(ViewHolder holder, UserAuto item) {
        View line = holder.getView(R.id.five_row);
        TextView tv = holder.getView(R.id.tv_extra_msg);
        if (item.getShop_marketing_logs() != null && item.getShop_marketing_logs().size() > 0) {
            line.setVisibility(View.VISIBLE);
            tv.setText(getMarketingLogTime(item.getShop_marketing_logs().get(0).getMarketing_date().getSec()) + "：" + item.getShop_marketing_logs().get(0).getContent());
            if (StringUtils.isNotBlank(item.getShop_marketing_logs().get(0).getVoice_url())) {
                // A non-blank voice_url marks the entry as a voice note. Otherwise the document
                // icon is shown.
                holder.getView(R.id.iv_extra_msg_logo).setBackgroundResource(R.mipmap.icon_green_voice_flag);
            } else {
                holder.getView(R.id.iv_extra_msg_logo).setBackgroundResource(R.mipmap.icon_green_document);
            }
            holder.getView(R.id.five_row).setOnClickListener(v -> {
                toRecordPage(item, item.getShop_marketing_logs().get(0));
            });
        } else {
            line.setVisibility(View.GONE);
        }

    }

    /**
     * Opens the follow-record screen in edit mode for one existing log, passing the customer and
     * that log under the keys the screen reads.
     */
    private void toRecordPage(UserAuto userAuto, ShopMarketingLog marketingLog) {
        HashMap<String, Object> map2Intent3 = new HashMap<>();
        map2Intent3.put("userAuto", userAuto);
        map2Intent3.put("marketing_log", marketingLog);
        map2Intent3.put("is_edit_record", true);
        ((BaseActivity) mContext).openActivity(CreateBusinessFollowRecordActivity.class, map2Intent3);
    }

    /**
     * Turns a time in Unix seconds into a short label by comparing its calendar year and month
     * with the current time. Calendar.MONTH starts at 0, so 11 is December and 0 is January. A log
     * from December seen in January of a later year gets the full yyyy-MM-dd date. A log from any
     * other month of an earlier year gets only its year followed by 年. A log from the current year
     * gets MM月dd日.
     */
    private String getMarketingLogTime(long uxSec) {
        Calendar calendar = Calendar.getInstance();
        // The value is in seconds, so it is multiplied by 1000 for Calendar's milliseconds.
        calendar.setTimeInMillis(uxSec * 1000);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        long currentTimeMillis = System.currentTimeMillis();
        // The same Calendar instance is reused for the current time, after the log's year and
        // month have already been read.
        calendar.setTimeInMillis(currentTimeMillis);
        int nowYear = calendar.get(Calendar.YEAR);
        int nowMonth = calendar.get(Calendar.MONTH);
        String content = "";
        if (nowYear > year) {
            if (month == 11 && nowMonth == 0) {//跨年
                content = DateUtil.interceptDateStrPhp(uxSec, "yyyy-MM-dd");
            } else {
                content = DateUtil.interceptDateStrPhp(uxSec, "yyyy") + "年";
            }
        } else {
            content = DateUtil.interceptDateStrPhp(uxSec, "MM月dd日");
        }
        return content;
    }

    private void bindCard(ViewHolder holder, UserAuto data) {
        UserAutoSimple userAutoSimple = data.getCard_voucher();
        // A missing card_voucher counts the same as having no card.
        boolean ifVisible = userAutoSimple != null && userAutoSimple.getIs_have_user_card() > 0;
        holder.setIfVisible(R.id.tv_sign_user_card, ifVisible);
    }

    private void bindRebateImg(ViewHolder holder, UserAuto data) {
        // The rebate tag needs both a positive rebate coupon count and the cached key_czh_coupon
        // value parsed as exactly 1. A blank cached value hides the tag.
        if (data.getRebate_coupons_count() > 0) {
            if (!StringUtils.isBlank(MimiApplication.getCache().getAsString("key_czh_coupon")) && Integer.parseInt(MimiApplication.getCache().getAsString("key_czh_coupon")) == 1) {
                holder.setIfVisible(R.id.tv_rebate, true);
            } else {
                holder.setIfVisible(R.id.tv_rebate, false);
            }
        } else {
            holder.setIfVisible(R.id.tv_rebate, false);
        }
    }

    private void bindVisitWTrade(ViewHolder holder, UserAuto data) {
        // 到访次数
        String interVisitTimes = data._interShopTimesAndDays();
        holder.setIfVisible(R.id.inter_shop_times, !StringUtils.isBlank(interVisitTimes));
        holder.setText(R.id.inter_shop_times, interVisitTimes);
        CustomBgTextView cbtRightBg = (CustomBgTextView) holder.getView(R.id.cbt_right_bg);
        // A latestTradeDate of 0 means no trade, so the trade badge is hidden.
        cbtRightBg.setVisibility(data.getLatestTradeDate() != 0 ? View.VISIBLE : View.GONE);
        // The whole fourth row is hidden only when both the visit text and the trade badge are
        // absent.
        if (StringUtils.isBlank(interVisitTimes) && data.getLatestTradeDate() == 0) {
            holder.setVisible(R.id.four_row, false);
        }
    }


    private void bindCouponAndWx(ViewHolder holder, UserAuto data) {
        UserAutoSimple autoSimple = data.getCard_voucher();

        ImageView tvSignCounpon = (ImageView) holder.getView(R.id.iv_sign_coupon);
        // The coupon icon shows only when is_have_coupon is exactly 1, and stays hidden when
        // card_voucher is null.
        tvSignCounpon.setVisibility(autoSimple != null && autoSimple.getIs_have_coupon() == 1 ? View.VISIBLE : View.GONE);

        // The phone icon needs both a userinfo object and a non-blank mobile.
        if (data.getUserinfo() != null && StringUtils.isNotBlank(data.getUserinfo().getMobile())) {
            holder.getView(R.id.iv_sign_phone).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.iv_sign_phone).setVisibility(View.GONE);
        }

        holder.setIfVisible(R.id.iv_sign_wx, data._hasBindWx());
    }

    // 老客户 和 新客户
    private void bindCustomAndStart(ViewHolder holder, UserAuto data) {
        UserAutoSimple autoSimple = data.getCard_voucher();

        AppCompatTextView regularCustomerView = holder.getView(R.id.iv_regular_customer);
        AppCompatTextView newCustomerView = holder.getView(R.id.iv_new_customer);

        Created lastLeaveDate = data.getLast_leave_date();
        long leaveDateSecond = lastLeaveDate == null ? 0 : lastLeaveDate.getSec();

        Created enterDate = data.getEnter_date();
        long enterDataSecond = enterDate == null ? 0 : enterDate.getSec();

        newCustomerView.setVisibility(View.GONE);
        regularCustomerView.setVisibility(View.GONE);

    }

    // 车牌和用户人员信息
    private void bindAutoLicense(ViewHolder holder, UserAuto item) {
        // Falls back to an empty name so that a recycled row never keeps the previous customer's
        // name.
        String userName = item.getUserinfo() != null && StringUtils.isNotBlank(item.getUserinfo().getName()) ? item.getUserinfo().getName() : "";
        ImageView carLogoView = holder.getView(R.id.iv_auto_brand_logo);
        holder.setText(R.id.tv_user_name, userName);
        if (item.getAuto_brand() != null && StringUtils.isNotBlank(item.getAuto_brand().getBrand_logo())) {
            BitmapUtils.display(carLogoView, item.getAuto_brand().getBrand_logo(), null);
        } else {
            // With no brand logo URL, a gray launcher icon is shown as the placeholder.
            carLogoView.setImageResource(R.mipmap.ic_launcher_gray);
        }
        //设置车辆信息
        DrawableTextView rightView = holder.getView(R.id.tv_auto_license);
        // A missing or blank plate shows a prompt with an edit icon. Tapping it opens the plate
        // keyboard dialog and saves the entered plate onto this item.
        if (item.getAuto_license() == null || StringUtils.isBlank(item.getAuto_license().getString())) {
            rightView.setText("未设置车牌号");
            rightView.setSrc(R.mipmap.ico_edit_black);
            rightView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EditText editText = new EditText(mContext);
                    Dialog carKeyBoardDialog = DialogUtil.autoLicensekeyBoardDialog(mContext, StringUtils.getAutoLicenseProvince(), editText, new TextView(mContext), false, new OnObjectCallBack() {
                        @Override
                        public void onSuccess(Object object) {
                            AutoLicense autoLicense = new AutoLicense();
                            autoLicense.setString(object.toString());
                            // The entered string is split into the first character as the province
                            // and the rest as the number. A 7-character plate gives a 1-character
                            // province and a 6-character number. An empty result would make
                            // substring throw.
                            autoLicense.setProvince(object.toString().substring(0, 1));
                            autoLicense.setNumber(object.toString().substring(1, object.toString().length()));
                            item.setAuto_license(autoLicense);
                            DPUtils.editUserAuto(mContext, "编辑中", item, false, new DataCallBack() {
                                @Override
                                public void onSuccess(Object object) {
                                    // After a successful save the whole list is rebound so the row
                                    // shows the new plate instead of the prompt.
                                    notifyDataSetChanged();
                                }

                                @Override
                                public void onFailure(int code, String msg) {

                                }
                            });
                        }

                        @Override
                        public void onFailed(String string) {

                        }
                    });
                    carKeyBoardDialog.show();
                }
            });
        } else {
            // The click listener is cleared because a recycled row may still hold the edit handler
            // from a row that had no plate.
            rightView.setOnClickListener(null);
            // Matches of the current searchText inside the plate are shown in the col_ff2600
            // color, and setSrc(0) removes the edit icon.
            rightView.setText(StringUtils.highlight(item.getAuto_license().getString(), searchText, mContext.getResources().getColor(R.color.col_ff2600), 0, 0));
            rightView.setSrc(0);
        }

    }

    // 标签
    private void bindlable(ViewHolder holder, UserAuto userAuto) {
        MimiCustomLable customLable = holder.getView(R.id.auto_list_lable);
        View linLay = holder.getView(R.id.second_row);
        // With no labels the second row becomes INVISIBLE rather than GONE, so it still keeps its
        // space in the layout.
        linLay.setVisibility(userAuto._lables().size() > 0 ? View.VISIBLE : View.INVISIBLE);
        holder.setIfVisible(R.id.auto_list_lable, userAuto._lables().size() > 0);
        interLableView(customLable, userAuto);

        View lableView = holder.getView(R.id.rl_add_label);
        View editView = holder.getView(R.id.rl_edit_user_auto);
        //添加标签
        lableView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> map2Intent = new HashMap<>();
                map2Intent.put("userAuto", userAuto);
                ((BaseActivity) mContext).openActivity(UserAutoLabelsActivity.class, map2Intent);
                // Any open swipe rows are closed after the action, since these buttons are reached
                // by swiping a row open.
                closeAllLayout();
            }
        });
        //编辑客户信息
        editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editUserAuto(userAuto);
                closeAllLayout();
            }
        });

    }


    /**
     * Shows the customer edit dialog, first dismissing any earlier one, so mUserMsgDialog always
     * points at the dialog a picked contact should fill.
     */
    private void editUserAuto(UserAuto userAuto) {
        if (mUserMsgDialog != null) {
            mUserMsgDialog.dismiss();
            mUserMsgDialog = null;
        }
        Dialog dialog = DialogView.editUserMsg(mContext, "请输入客户信息", false, userAuto, fragment, new CommonCallback() {
            @Override
            public void onCallback(Object object) {
                // Copies only the name, mobile and remark from the dialog's result into the bound
                // item, creating a User when the item has none, and then saves the item.
                UserAuto updateUser = (UserAuto) object;
                String di = updateUser.getRemark();
                User user = updateUser.getUserinfo();
                String name = user.getName();
                String mobile = user.getMobile();
                User userinfo = userAuto.getUserinfo();
                if (userinfo == null) {
                    userinfo = new User();
                }
                userinfo.setName(name);
                userinfo.setMobile(mobile);
                userAuto.setRemark(di);
                userAuto.setUserinfo(userinfo);

                // The encryption flag comes from the user object the dialog returned, not from the
                // item's existing userinfo.
                DPUtils.editUserAuto(mContext, "保存中", userAuto, user.isNeedEncryption(), null);
            }
        });
        // The dialog is stored before it is shown so that onResult can find its name and phone
        // fields while it is open.
        mUserMsgDialog = dialog;
        dialog.show();
    }

    /**
     * Rebuilds the label chips from scratch and shows at most the first three labels. Five labels
     * give three chips, and two labels give two. A chip whose name equals a non-blank
     * insurance_cl_mz_name gets the green style, and every other chip gets the default style.
     */
    private void interLableView(MimiCustomLable customLable, UserAuto data) {
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Old chips are removed first, because the container is reused when rows are recycled.
        customLable.removeAllViews();
        if (data._lables().size() < 3) {

            for (int i = 0; i < data._lables().size(); i++) {
                final View view_gestures_pwd = LayoutInflater.from(mContext).inflate(R.layout.mimi_lable_one_row, null);
                AppCompatTextView tvTitle = view_gestures_pwd.findViewById(R.id.lable_title);
                if (StringUtils.isNotBlank(data.getInsurance_cl_mz_name()) && data._lables().get(i).getName().equals(data.getInsurance_cl_mz_name())) {
                    tvTitle.setBackground(mContext.getResources().getDrawable(R.drawable.bac_solid_green_new));
                    tvTitle.setTextColor(mContext.getResources().getColor(R.color.col_FF06C15A));
                } else {
                    tvTitle.setBackground(mContext.getResources().getDrawable(R.drawable.bac_solid_lable));
                    tvTitle.setTextColor(mContext.getResources().getColor(R.color.col_606266));
                }
                tvTitle.setText(data._lables().get(i).getName());
                customLable.addView(view_gestures_pwd, layoutParams);
            }
        } else {
            for (int i = 0; i < 3; i++) {
                final View view_gestures_pwd = LayoutInflater.from(mContext).inflate(R.layout.mimi_lable_one_row, null);
                AppCompatTextView tvTitle = view_gestures_pwd.findViewById(R.id.lable_title);
                if (StringUtils.isNotBlank(data.getInsurance_cl_mz_name()) && data._lables().get(i).getName().equals(data.getInsurance_cl_mz_name())) {
                    tvTitle.setBackground(mContext.getResources().getDrawable(R.drawable.bac_solid_green_new));
                    tvTitle.setTextColor(mContext.getResources().getColor(R.color.col_FF06C15A));
                } else {
                    tvTitle.setBackground(mContext.getResources().getDrawable(R.drawable.bac_solid_lable));
                    tvTitle.setTextColor(mContext.getResources().getColor(R.color.col_606266));
                }
                tvTitle.setText(data._lables().get(i).getName());
                customLable.addView(view_gestures_pwd, layoutParams);
            }
        }
    }

    private void bindData(ViewHolder holder, UserAuto data) {
        // The follow-up business name is empty when there is none, and it is passed to the helper
        // together with the record to build the hint text.
        ShopFollowBusinessSettingItem followBusiness = data.getSuitableShopFollowBusiness();
        String followBusinessStr = followBusiness != null ? followBusiness.getName() : "";
        DrawableTextView hintTvView = (DrawableTextView) holder.getView(R.id.tv_user_msg);
        CharSequence spannedText = UserAutoHintHelper.getUserAutoBusinessPrompt(data, -1, followBusinessStr, 26, "");
        boolean isAutoNeedSelected = UserAutoHintHelper.checkAutoNeedSelected(data, -1);
        hintTvView.setText(spannedText);
        // The selected state comes from the helper's own check and drives the hint view's selected
        // styling.
        hintTvView.setSelected(isAutoNeedSelected);
        if (StringUtils.isBlank(hintTvView.getText().toString())) {
            holder.setVisible(R.id.third_row, true);
        }
    }

    /**
     * Search text that is highlighted in plate numbers. setSearchText stores it and rebinds every
     * row.
     */
    private String searchText;

    public void setSearchText(String searchText) {
        this.searchText = searchText;
        notifyDataSetChanged();
    }

    private void handSelected(ViewHolder holder, int position) {
        // The listener captures the bind position and the holder. A tap in select mode toggles
        // that item's check, and outside select mode it opens the item's detail screen.
        holder.getView(R.id.cl_auto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (isSelect) {
                    itemSelectOnclick(holder, position);
                } else {
                    toAutoDetail(mDatas.get(position));
                }
            }
        });

        // Only one kind of marker is used for each adapter type, and it is shown only while select
        // mode is on.
        if (type > 0) {
            holder.setIfVisible(R.id.v_select_view, isSelect);
        } else {
            holder.setIfVisible(R.id.iv_select_right, isSelect);
        }


        if (type > 0) {
            holder.getView(R.id.v_select_view).setBackground(mContext.getResources().getDrawable(mDatas.get(position).isChecked() ? R.mipmap.icon_box_select_normal : R.mipmap.icon_box_unselect_normal));
        } else {
            holder.getView(R.id.iv_select_right).setBackground(mContext.getResources().getDrawable(mDatas.get(position).isChecked() ? R.mipmap.icon_mimi_right_sel : R.mipmap.icon_mimi_right_unsel));
        }
        // The green card background appears only when select mode is on and the item is checked.
        // Leaving select mode turns every row white, though items keep their checked flags.
        holder.getView(R.id.cl_auto).setBackground(mContext.getResources().getDrawable(isSelect && mDatas.get(position).isChecked() ? R.drawable.bac_user_card_green : R.drawable.bac_solid_white_6));
        SwipeLayout swipeLayout = (SwipeLayout) holder.getView(R.id.swiolayout);
        // Swiping is blocked in select mode so that taps and swipes do not conflict.
        swipeLayout.setBanSwipe(isSelect);

        if (model) {
            holder.getView(R.id.cl_auto).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // A long press flips select mode, and the full rebind updates every row to
                    // match.
                    if (isSelect) {
                        isSelect = false;
                    } else {
                        isSelect = true;
                    }
                    notifyDataSetChanged();
                    return true;
                }
            });
        }

    }

    /**
     * Flips the item's checked flag and repaints its marker and background right away, then asks
     * for that row to be rebound as well. A null item at the position is ignored.
     */
    private void itemSelectOnclick(ViewHolder holder, int position) {
        UserAuto bean = mDatas.get(position);
        if (bean != null) {
            bean.setChecked(!bean.isChecked());
            if (type > 0) {
                holder.getView(R.id.v_select_view).setBackground(mContext.getResources().getDrawable(bean.isChecked() ? R.mipmap.icon_box_select_normal : R.mipmap.icon_box_unselect_normal));
            } else {
                holder.getView(R.id.iv_select_right).setBackground(mContext.getResources().getDrawable(bean.isChecked() ? R.mipmap.icon_mimi_right_sel : R.mipmap.icon_mimi_right_unsel));
            }
            holder.getView(R.id.cl_auto).setBackground(mContext.getResources().getDrawable(bean.isChecked() ? R.drawable.bac_user_card_green : R.drawable.bac_solid_white_6));
            notifyItemChanged(position);
        }
    }

    private SwipeLayout.SwipeListener mSwipeListener = new SwipeLayout.SwipeListener() {
        @Override
        public void onOpen(SwipeLayout layout) {
            mUnClosedLayouts.add(layout);
        }

        @Override
        public void onClose(SwipeLayout layout) {
            mUnClosedLayouts.remove(layout);
        }

        // Closing the others before adding the new layout keeps at most one swipe row open at a
        // time.
        @Override
        public void onStartOpen(SwipeLayout layout) {
            closeAllLayout();
            mUnClosedLayouts.add(layout);
        }

        @Override
        public void onStartClose(SwipeLayout layout) {

        }
    };

    /**
     * Closes every tracked row and then clears the set, so later calls do nothing until a row
     * opens again.
     */
    private void closeAllLayout() {
        if (mUnClosedLayouts.size() == 0) {
            return;
        }
        for (SwipeLayout layout : mUnClosedLayouts) {
            layout.close(true, false);
        }
        mUnClosedLayouts.clear();
    }

    /**
     * Handles only request code 26 that comes with a data Uri. It reads the contact's numbers:
     * none shows a toast, one fills the edit dialog at once, and several open a choice dialog.
     */
    public void onResult(int requestCode, int responseCode, Intent data) {
        if (requestCode == 26 && data != null && data.getData() != null) {
            Uri uri = data.getData();
            List<ContactNumWrapper> contactNumbers = Utils.queryContactNum(mContext, uri);
            if (contactNumbers.isEmpty()) {
                ToastUtil.showShort(mContext, "未查询到联系人有效信息");
            } else if (contactNumbers.size() == 1) {
                updateEditMsgDialogUserInfo(contactNumbers.get(0));
            } else {
                showPhoneNumberDialog(contactNumbers);
            }
        }
    }

    /**
     * Does nothing unless the customer edit dialog is still showing. It then overwrites both its
     * name and its phone fields with the picked contact.
     */
    private void updateEditMsgDialogUserInfo(ContactNumWrapper contactNumber) {
        //获取到用户信息后, 更新dialog上的数据
        if (mUserMsgDialog != null && mUserMsgDialog.isShowing()) {
            EditText etName = mUserMsgDialog.findViewById(R.id.et_customer_name);
            EditText etPhone = mUserMsgDialog.findViewById(R.id.et_customer_mobile);
            etName.setText(contactNumber.getDisplayName());
            etPhone.setText(contactNumber.getPhoneNumber());
        }
    }

    //从通讯录获取电话号码之后, 电话号码有多个, 需要用户手动选择
    private void showPhoneNumberDialog(final List<ContactNumWrapper> contactNumbers) {
        // Each choice is shown with the contact's composed label, and the chosen index maps back
        // to the same entry in contactNumbers.
        String[] contactNums = new String[contactNumbers.size()];
        for (int i = 0; i < contactNumbers.size(); i++) {
            contactNums[i] = contactNumbers.get(i).getCompose();
        }
        Dialog dialog = DialogUtil.singleSeleteDialog(mContext, "选择手机号", contactNums, 0, new DialogUtil.PositionCallBack() {
            @Override
            public void onChoice(int position) {
                //用户选择到一个手机号
                updateEditMsgDialogUserInfo(contactNumbers.get(position));
            }
        });
        dialog.show();
    }

    /**
     * Opens the full detail screen for one customer vehicle. It is public so other code can open
     * the same screen for an item.
     */
    public void toAutoDetail(UserAuto item) {
        HashMap<String, Object> map2Intent = new HashMap<>();
        map2Intent.put("userAuto", item);
        ((BaseActivity) mContext).openActivity(MimiUserAutoInterAllActivity.class, map2Intent);
    }
}
