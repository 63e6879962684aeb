/*
 * Fills included Android layouts from the app's entity objects: a customer header, a customer
 * card, coupon tiles, car-insurance order details with their electronic documents, and the detail
 * screens for many kinds of trade log. Each method looks its views up by id in an Activity or a
 * root View, so the matching layout must already be inflated there, and a missing id yields null
 * and a NullPointerException at its first use. Data flows one way, from entity to views, apart
 * from click listeners that open the image pager, pop-up menus or dialogs, or send HTTP requests.
 * No state is kept between calls. cardView and refundUserCard call each other, and a successful
 * refund or void redraws the card.
 */
package com.elmerio.xichelapp.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.UserCardEditsActivity;
import com.elmerio.xichelapp.activity.UserShopCardActivity;
import com.elmerio.xichelapp.activity3.TradeLogDetailActivity;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.Business;
import com.elmerio.xichelapp.entity.Coupon;
import com.elmerio.xichelapp.entity.CouponHelperBean;
import com.elmerio.xichelapp.entity.CouponTemplate;
import com.elmerio.xichelapp.entity.Insurance;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.entity.TradeLog;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.entity.UserAction;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.entity.UserPrivilege;
import com.elmerio.xichelapp.entity.User_cards;
import com.elmerio.xichelapp.view.AwsomeTextView;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.RoundImageView;
import com.elmerio.xichelapp.view.fullscreenImage.ImagePagerActivity;
import com.elmerio.xichelapp.view.popujar.PopuItem;
import com.elmerio.xichelapp.view.popujar.PopuJar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds only static methods and no fields. Each method takes the screen and the entity to render
 * and can be called again to redraw, but branches that set text or visibility only when a value is
 * present leave the old content in place otherwise.
 */
public class IncludeViewUtil {

    /**
     * Renders the customer header into the activity's content view. isShowTradeHint controls the
     * last-action hint, isShowEdit chooses between the edit icon and a tappable header, and
     * isShowBindWx controls the bind-WeChat row. autoLicenseId picks which of the user's cars has
     * its plate shown, falling back to the first car.
     */
    public static void userViewShow(final Activity activity, final User user, boolean isShowTradeHint,
                                    boolean isShowEdit, boolean isShowBindWx, String autoLicenseId) {
        // Lookups happen before the null check, but every use comes after it, so a missing id only
        // fails once a non-null user is rendered.
        RelativeLayout layoutUserBack = activity.findViewById(R.id.layout_user_bac);
        RoundImageView ivUserHeadImage = activity.findViewById(R.id.iv_user_head_img);
        ImageView ivWxBind = activity.findViewById(R.id.iv_user_wx_bind);
        ImageView ivEdit = activity.findViewById(R.id.iv_user_edit);
        TextView tvUserName = activity.findViewById(R.id.tv_user_name);
        TextView tvUserMobile = activity.findViewById(R.id.tv_user_mobile);
        RelativeLayout layoutUserShopCard = activity.findViewById(R.id.layout_user_shop_card);
        TextView tvUserCardCount = activity.findViewById(R.id.tv_user_card_count);
        RelativeLayout layoutUserCoupons = activity.findViewById(R.id.layout_user_coupons);
        TextView tvUserCouponCount = activity.findViewById(R.id.tv_user_coupon_count);
        RelativeLayout layoutUserAutoMsg = activity.findViewById(R.id.layout_user_auto_msg);
        TextView tvUserAutoLicense = activity.findViewById(R.id.tv_user_auto_license);
        RelativeLayout layoutUserBindWx = activity.findViewById(R.id.layout_user_bind_wx);
        RelativeLayout layoutUserTradeHint = activity.findViewById(R.id.layout_user_trade_hint);
        TextView tvUserTradeHint = activity.findViewById(R.id.tv_user_trade_hint);
        TextView tvUserRemark = activity.findViewById(R.id.tv_user_remark);

        // A null user returns with the header untouched: no text is cleared and no listener is
        // attached, so content from an earlier call stays on screen.
        if (user == null) {
            return;
        }
        // Passes the avatar URL and the round image view to the application-wide bitmap utility
        // for display.
        MimiApplication.getBitmapUtils().display(ivUserHeadImage, user.getAvatar());//显示头像
        // The avatar is read again at tap time, so a blank avatar makes the tap do nothing. The
        // pager gets a one-element URL array, index 0 and an empty title list, so it opens
        // directly on the single picture.
        ivUserHeadImage.setOnClickListener(new View.OnClickListener() {//查看大头像
            @Override
            public void onClick(View v) {
                if (!StringUtils.isBlank(user.getAvatar())) {
                    Intent intent = new Intent(activity, ImagePagerActivity.class);
                    ArrayList<String> titles = new ArrayList<>();
                    intent.putExtra("image_index", 0);
                    intent.putExtra("titles", titles);
                    String[] urlsString = new String[1];
                    urlsString[0] = user.getAvatar();
                    intent.putExtra("image_urls", urlsString);
                    activity.startActivity(intent);
                }
            }
        });
        // INVISIBLE rather than GONE keeps the badge's space, so the name and mobile do not shift
        // between WeChat and non-WeChat users.
        if (user._isWxUser()) {//是否为微信用户
            ivWxBind.setVisibility(View.VISIBLE);
        } else {
            ivWxBind.setVisibility(View.INVISIBLE);
        }
        ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The display name falls back in order: name, then username, then "--". Example: a blank
        // name with username "abc" shows "abc", and when both are blank "--" is shown.
        if (StringUtils.isBlank(user.getName())) {
            if (StringUtils.isBlank(user.getUsername())) {
                tvUserName.setText("--");
            }else {
                tvUserName.setText(user.getUsername());
            }
        } else {
            tvUserName.setText(user.getName());
        }
        // The phone uses the same fallback: active_mobile wins over mobile, and "--" appears when
        // both are blank.
        if (StringUtils.isBlank(user.getActive_mobile())) {
            if (StringUtils.isBlank(user.getMobile())) {
                tvUserMobile.setText("--");
            }else {
                tvUserMobile.setText(user.getMobile());
            }
        } else {
            tvUserMobile.setText(user.getActive_mobile());
        }
        // Counts only cards that are unexpired and have status 1. Expiry is stored in seconds and
        // scaled to milliseconds to compare with currentTimeMillis, and the 1000L literal makes
        // the product long. Example: 2,000,000,000 s times 1000 is 2,000,000,000,000, far beyond
        // the int limit of about 2,147,000,000, so an int product would wrap.
        int cardCount = 0;
        if (user.getUser_cards() != null) {
            for (int i = 0; i < user.getUser_cards().size(); i++) {
                // The test is strict, so a card whose expiry in milliseconds equals the current
                // time is not counted here, whereas cardView's >= test treats that same instant as
                // usable.
                if (user.getUser_cards().get(i).getExpires() * 1000L > System.currentTimeMillis() && user.getUser_cards().get(i).getStatus() == 1) {
                    cardCount++;
                }
            }
        }
        // Concatenating with "" passes a String. TextView.setText(int) would instead read the
        // number as a string resource id.
        tvUserCardCount.setText("" + cardCount);
        // The coupon count is the raw list size with no expiry or status filter, and a null list
        // counts as 0.
        tvUserCouponCount.setText("" + (user.getCoupons() == null ? 0 : user.getCoupons().size()));
        layoutUserCoupons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user.getCoupons() != null && user.getCoupons().isEmpty()) {

                }
            }
        });
        //显示车牌
        if (user.getUser_autos() != null && !user.getUser_autos().isEmpty() && user.getUser_autos().get(0).getAuto_license() != null && !StringUtils.isBlank(user.getUser_autos().get(0).getAuto_license().getNumber())) {
            // The outer check only guarantees that the first car has a plate number. When an id is
            // given, the loop writes the first car's plate for each non-matching car and stops at
            // the matching car with its plate, so the result is the match or, with no match, the
            // first car. Example: with cars [A, B] and B's id, A's plate is written first, then
            // B's overwrites it and the loop breaks.
            if (!StringUtils.isBlank(autoLicenseId)) {//如果存在车牌id，则显示车牌id对应
                for (UserAuto autoMsg : user.getUser_autos()) {
                    if (autoLicenseId.equals(autoMsg.get_id())) {
                        tvUserAutoLicense.setText(autoMsg.getAuto_license().getProvince() + autoMsg.getAuto_license().getNumber());
                        break;
                    } else {
                        tvUserAutoLicense.setText(user.getUser_autos().get(0).getAuto_license().getProvince() + user.getUser_autos().get(0).getAuto_license().getNumber());
                    }
                }
            } else {
                tvUserAutoLicense.setText(user.getUser_autos().get(0).getAuto_license().getProvince() + user.getUser_autos().get(0).getAuto_license().getNumber());
            }
        } else {
            // Shown when there are no cars or the first car has no usable plate, even if a later
            // car has one.
            tvUserAutoLicense.setText("无");
        }
        //显示备注
        if (StringUtils.isBlank(user.getRemark())) {
            // GONE removes the remark line entirely when the remark is blank. Otherwise the line
            // is shown with a label prefix.
            tvUserRemark.setVisibility(View.GONE);
        } else {
            tvUserRemark.setVisibility(View.VISIBLE);
            tvUserRemark.setText("备注：" + user.getRemark());
        }
        //显示按键提示
        UserAction ua = new UserAction();
        // The new instance exists only so getAction can be called on it. getAction returns an
        // action for this user, or null, and its result replaces the instance.
        ua = ua.getAction(activity, user.get_id());
        // The hint appears only when an action exists and the caller asked for it. Its text is the
        // formatted time followed directly by the action's content.
        if (ua != null && isShowTradeHint) {//有按键提示
            layoutUserTradeHint.setVisibility(View.VISIBLE);
            tvUserTradeHint.setText(DateUtil.timeToString(ua.getTime()) + ua.getContent());
        } else {
            layoutUserTradeHint.setVisibility(View.GONE);
        }
        //绑定微信提示
        if (!user._isWxUser() && isShowBindWx) {
            // Offered only to users not linked to WeChat, and only when the caller requests it.
            layoutUserBindWx.setVisibility(View.VISIBLE);
        } else {
            layoutUserBindWx.setVisibility(View.GONE);
        }
        layoutUserBindWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        //显示编辑
        if (isShowEdit) {
            // The header click is attached only in the no-edit branch. When isShowEdit is true, no
            // listener is set or cleared here, so a header rendered earlier with isShowEdit false
            // keeps opening the card screen.
            ivEdit.setVisibility(View.VISIBLE);
        } else {
            ivEdit.setVisibility(View.GONE);
            layoutUserBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, UserShopCardActivity.class);
                    // The card screen is keyed by a physical id: the attached physical card's id
                    // when a card object exists, otherwise the id stored on the user.
                    if (user.getPhysical_card() == null) {
                        intent.putExtra("physicalId", user.getPhysical_id());
                    } else {
                        intent.putExtra("physicalId", user.getPhysical_card().getPhysical_id());
                    }
                    activity.startActivity(intent);
                    // The AnimUtil transition is applied right after startActivity so that it
                    // affects this launch.
                    AnimUtil.leftOut(activity);
                }
            });
        }
        //有绑定微信则不显示按键提示
        if (layoutUserBindWx.getVisibility() == View.VISIBLE && layoutUserTradeHint.getVisibility() == View.VISIBLE) {
            // This must run after both rows' visibility is decided above. When both would show,
            // the bind-WeChat row wins and the hint is hidden, so the two never appear together.
            layoutUserTradeHint.setVisibility(View.GONE);
        }

        layoutUserAutoMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Draws one customer card into the activity and wires its remark, description and settings
     * controls. It renders the record that getUserCardById returns for the card's id, not the
     * object passed in, and returns silently when either is null. refundUserCard calls back into
     * this method to redraw after a successful refund or void.
     */
    public static void cardView(final Activity activity, final User user, final User_cards uCard) {
        if (uCard == null) {
            return;
        }
        // Everything below, including the click listeners, works on this looked-up card, so later
        // menu actions see its fields rather than uCard's.
        final User_cards uc = uCard.getUserCardById(uCard.get_id());
        if (uc == null) {
            return;
        }
        RelativeLayout layoutBac = activity.findViewById(R.id.layout_bac);
        TextView tvCardName = activity.findViewById(R.id.tv_cardname);
        TextView tvCardCarNum = activity.findViewById(R.id.tv_cardcarnum);
        TextView tvCardRemark = activity.findViewById(R.id.tv_cardremark);
        TextView tvDes = activity.findViewById(R.id.tv_des);
        TextView tvBalanceDesc = activity.findViewById(R.id.tv_banlance);
        TextView tvBalance = activity.findViewById(R.id.tv_balance);
        TextView tvWarn = activity.findViewById(R.id.tv_warn);
        TextView tvExpires = activity.findViewById(R.id.tv_expires);
        TextView tvSet = activity.findViewById(R.id.tv_set);
        AwsomeTextView tvShowRemark = activity.findViewById(R.id.tv_show_remark);
        LinearLayout layoutOperatorRenew = activity.findViewById(R.id.layout_operator_renew);
        LinearLayout layoutOperatorTrade = activity.findViewById(R.id.layout_operator_trade);
        LinearLayout layoutOperatorMore = activity.findViewById(R.id.layout_operator_more);

        /**
         * 1.卡名
         */
        tvCardName.setText(uc.getShop_card().getName());
        /**
         * 车牌
         */
        if (!StringUtils.isBlank(uc.getAutoLicense())) {
            // The plate and the remark are written only when non-blank. On a redraw, a blank value
            // leaves the previous text in place instead of clearing it.
            tvCardCarNum.setText(uc.getAutoLicense());
        }
        /**
         * 卡备注
         */
        if (!StringUtils.isBlank(uc.getRemark())) {
            tvCardRemark.setText(uc.getRemark());
            // The expand control appears only past 30 characters. Both it and the remark text open
            // the same full-text dialog, and the remark text is tappable even when it is short.
            if (uc.getRemark().length() > 30) {
                tvShowRemark.setVisibility(View.VISIBLE);
            } else {
                tvShowRemark.setVisibility(View.GONE);
            }
            tvShowRemark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Dialog dialog = DialogUtil.getTextShowDialog(activity, 0, uc.getRemark());
                    dialog.show();
                }
            });
            tvCardRemark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Dialog dialog = DialogUtil.getTextShowDialog(activity, 0, uc.getRemark());
                    dialog.show();
                }
            });
        }
        /**
         * 2.内容描述
         */
        String des = "";
        // Builds one description string from the shop card's businesses. For a card that is not
        // rechargeable, the names are joined with no separator. For a rechargeable card, each
        // business becomes its name, its price per use and the remaining uses, which is the
        // balance divided by the price, and entries are separated by newlines.
        if (uc.getShop_card().getBusinesses() != null) {
            for (int i = 0; i < uc.getShop_card().getBusinesses().size(); i++) {
                Business business = uc.getShop_card().getBusinesses().get(i);
                // The rechargeable flag is tested for each business although it cannot change
                // within the loop, so every entry of one card takes the same branch.
                if (uc.getShop_card().getIs_rechargeable() == 0) {//自制卡描述与次卡一致
                    des = des + uc.getShop_card().getBusinesses().get(i).getName();
                } else {
                    String num;
                    // A zero price would divide the balance by zero. Float division would give
                    // Infinity, which the int cast turns into Integer.MAX_VALUE, so zero-priced
                    // services read "不限" instead.
                    if (business.getPrice() == 0f) {
                        num = "不限";
                    } else {
                        // The int cast truncates toward zero. Example: a balance of 100 at a price
                        // of 30 gives 3.33, shown as 3, and a balance of 20 at a price of 30 shows
                        // 0.
                        num = "" + (int) (uc.getBalance() / business.getPrice());
                    }
                    // Only the last entry omits the newline, so the text does not end with an
                    // empty line. The last entry also has wider spacing before "/次" than the
                    // others.
                    if (i == uc.getShop_card().getBusinesses().size() - 1) {
                        des = des + uc.getShop_card().getBusinesses().get(i).getName() + " " + DataUtil.getIntFloat(business.getPrice()) + "元   /次   还可消费" + num + "次";
                    } else {
                        des = des + uc.getShop_card().getBusinesses().get(i).getName() + " " + DataUtil.getIntFloat(business.getPrice()) + "元/次   还可消费" + num + "次\n";
                    }
                }

            }
        }

        tvDes.setText(des);
        // A final copy lets the anonymous listener capture the finished text, so the dialog shows
        // exactly the string in the view.
        final String finalDes = des;
        tvDes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog dialog = DialogUtil.getTextShowDialog(activity, 0, finalDes);
                dialog.show();
            }
        });
        /**
         * 3.余额or余次
         */
        if (uc.getShop_card().getIs_rechargeable() == 0) {//1:可充值,0:不可充值
            // Count cards show the remaining number of uses. Rechargeable cards show the money
            // balance as formatted by getIntFloat.
            tvBalanceDesc.setText("剩余次:");
            tvBalance.setText(uc.getBalance_quantity() + "次");
        } else {
            tvBalanceDesc.setText("卡余额:");
            tvBalance.setText(DataUtil.getIntFloat(uc.getBalance()) + "元");
        }
        /**
         * 4.是否过期
         */
        boolean isNormal = true;//是否是正常状态
        // The card counts as usable only when its expiry in milliseconds is not before now and its
        // status is 1. Otherwise it gets the gray background, the warning label and isNormal
        // false, which later decides which menu is offered.
        if (uc.getExpires() * 1000L >= System.currentTimeMillis() && uc.getStatus() == 1) {//这张卡可用
            layoutBac.setBackgroundResource(R.drawable.pic_card_bac);
            tvWarn.setVisibility(View.GONE);
        } else {
            layoutBac.setBackgroundResource(R.drawable.pic_card_bac_gray);
            tvWarn.setVisibility(View.VISIBLE);
            // A bad status takes priority over expiry. Example: status 100 with a past expiry
            // shows "已作废", not "已过期".
            if (uc.getStatus() != 1) {
                tvWarn.setText("已作废");
            } else {
                tvWarn.setText("已过期");
            }
            isNormal = false;
        }
        // One second is subtracted before formatting, so an expiry stored at the first second of a
        // day shows the previous day as the last valid day.
        tvExpires.setText("有效期至" + DateUtil.interceptDateStrPhp(uc.getExpires() - 1, "yyyy年MM月dd日"));
        /**
         * 操作:39卡不能编辑和作废
         */
        if (uc.getShop_card() != null && !"new39card".equals(uc.getShop_card().getType_alias())) {
            tvSet.setClickable(true);
            // This is a snapshot of the usable state at draw time. The menu offered on a tap
            // reflects the card as it was drawn until cardView runs again.
            final boolean finalIsNormal = isNormal;
            tvSet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Usable cards get two items, with ids 2 (edit) and 5 (void). The ids come
                    // back as resid in onItemClick and select the action.
                    if (finalIsNormal) {
                        PopuItem poi1 = new PopuItem(2, "编辑");
                        PopuItem poi2 = new PopuItem(5, "作废");
                        PopuJar pj = new PopuJar(activity, 0);
                        pj.setIsBottom(true);
                        pj.addPopuItem(poi1);
                        pj.addPopuItem(poi2);
                        pj.show(v);
                        pj.setOnPopuItemClickListener(new PopuJar.OnPopuItemClickListener() {
                            @Override
                            public void onItemClick(PopuJar popuJar, int position, int resid) {
                                if (resid == 2) {
                                    // The edit screen needs a physical id. When the card has none,
                                    // the user's id is written into the card object before it is
                                    // passed on, and that change stays on the object the listener
                                    // holds.
                                    if (StringUtils.isBlank(uc.getPhysical_id())) {
                                        uc.setPhysical_id(user.getPhysical_id());
                                    }
                                    Intent intent = new Intent(activity, UserCardEditsActivity.class);
                                    // The whole card object travels as an intent extra for the
                                    // edit screen to read.
                                    intent.putExtra("userCard", uc);
                                    activity.startActivity(intent);
                                    AnimUtil.leftOut(activity);
                                } else if (resid == 5) {//作废
                                    // Type 1 selects the suspend endpoint and its confirmation
                                    // text in refundUserCard. This screen does not pass 0.
                                    refundUserCard(activity, uc, 1, user);
                                }
                            }
                        });
                    } else {
                        // An unusable card still allows editing when its status is 1, which by the
                        // check above means only that it has expired. A voided card gets no menu,
                        // so the tap does nothing.
                        if (uc.getStatus() == 1) {
                            PopuItem poi1 = new PopuItem(2, "编辑");
                            PopuJar pj = new PopuJar(activity, 0);
                            pj.setIsBottom(true);
                            pj.addPopuItem(poi1);
                            pj.show(v);
                            pj.setOnPopuItemClickListener(new PopuJar.OnPopuItemClickListener() {
                                @Override
                                public void onItemClick(PopuJar popuJar, int position, int resid) {
                                    if (StringUtils.isBlank(uc.getPhysical_id())) {
                                        uc.setPhysical_id(user.getPhysical_id());
                                    }
                                    Intent intent = new Intent(activity, UserCardEditsActivity.class);
                                    intent.putExtra("userCard", uc);
                                    activity.startActivity(intent);
                                    AnimUtil.leftOut(activity);
                                }
                            });
                        }
                    }
                }
            });

        } else {
            tvSet.setClickable(false);
        }

    }

    /**
     * Asks for confirmation, then calls the server to refund the card (type 0) or suspend it (any
     * other type). Nothing is sent until the user taps OK, and a wait dialog covers the request.
     * On success the local record is updated through updateCard, and only if that returns true is
     * the in-memory card changed and redrawn.
     */
    private static void refundUserCard(final Activity activity, final User_cards userCard, final int type, final User user) {
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", Constants.appid);
        params.put("user_card_id", userCard.get_id());
        String url = "";
        String msg = "";
        // The type picks both the endpoint and the question shown, and any value other than 0
        // takes the suspend branch.
        if (type == 0) {
            url = Constants.API_REFUND_USER_CARD;
            msg = "您确定要退掉这张卡吗？";
        } else {
            url = Constants.API_SUSPEND_USER_CARD;
            msg = "您确定要作废这张卡吗？";
        }
        // The URL is copied into a final local so the nested callback can read it. params is never
        // reassigned, which lets the callback capture it too.
        final String finalUrl = url;
        final Dialog noticeDialog = DialogUtil.confirmDialog(activity, msg, "确定", "取消", new DialogUtil.ConfirmDialog() {
            @Override
            public void onOKClick() {
                final Dialog waitDialog = DialogUtil.getWaitDialog(activity, "操作中");
                waitDialog.show();
                // The request is an HTTP GET with appid and user_card_id as its parameters.
                HttpUtils.get(activity, finalUrl, params, new HttpRequestCallBack() {
                    @Override
                    public void onSuccess(Object t) {
                        if (type == 0) {//退卡
                            // A refund writes balance 0 and status 100 locally. A suspend keeps
                            // the current balance and sets status 100. Either way the redraw shows
                            // the card as voided, because its status is no longer 1.
                            if (userCard.updateCard(userCard.get_id(), user.getPhysical_id(), 0, 100)) {
                                userCard.setBalance(0f);
                                userCard.setStatus(100);
                                // Redrawing through cardView looks the card up by id again, so the
                                // screen shows whatever getUserCardById returns after the update.
                                cardView(activity, user, userCard);
                            }
                        } else {//作废
                            if (userCard.updateCard(userCard.get_id(), user.getPhysical_id(), userCard.getBalance(), 100)) {
                                userCard.setStatus(100);
                                cardView(activity, user, userCard);
                            }
                        }
                        // The wait dialog is dismissed after the success branch whether or not
                        // updateCard succeeded. If updateCard returned false, the screen is left
                        // unchanged and no message appears.
                        waitDialog.dismiss();
                    }

                    @Override
                    public void onFailure(int status, String msg) {
                        // On failure only a toast appears, and the card on screen and in memory
                        // stays as it was.
                        waitDialog.dismiss();
                        ToastUtil.showShort(activity, "操作失败!");
                    }
                });
            }

            @Override
            public void onCancelClick() {

            }
        });
        // Showing the confirm dialog is the method's only immediate effect. All network work
        // happens in onOKClick.
        noticeDialog.show();
    }

    /**
     * Fills a coupon-template tile inside the given view. The promotion type decides the type
     * label, the main summary and the condition text. showRight and isOriginal decide the
     * top-right text, which shows the original price, the number issued, or nothing.
     */
    public static void couponTemplateView(View couponTemplateView, CouponTemplate couponTemplate, boolean showRight, boolean isOriginal) {
        TextView tvCouponTemplateType = couponTemplateView.findViewById(R.id.tv_template_type);
        TextView tvCouponTemplateRightTop = couponTemplateView.findViewById(R.id.tv_template_right_top);
        TextView tvCouponTemplateRightBottom = couponTemplateView.findViewById(R.id.tv_template_right_bottom);
        TextView tvCouponTemplateSummary = couponTemplateView.findViewById(R.id.tv_template_summary);
        TextView tvCouponTemplateCenter = couponTemplateView.findViewById(R.id.tv_template_center);
        // There is no default branch, so for unlisted types the type, summary and condition views
        // keep their previous text. On a recycled list row, that is the text of the earlier item.
        switch (couponTemplate.getPromotion_type()) {
            case 1:
                tvCouponTemplateType.setText("购卡券");
                tvCouponTemplateSummary.setText("¥" + DataUtil.getIntFloat(couponTemplate.getValue()));
                tvCouponTemplateCenter.setText("(满" + DataUtil.getIntFloat(couponTemplate.getLeast_price()) + "可用)");
                break;
            case 2:
                tvCouponTemplateType.setText("购卡券");
                tvCouponTemplateSummary.setText(DataUtil.transformDiscount(couponTemplate.getDiscount()) + "折");
                // For discount coupons, a threshold of zero or less means no minimum spend. In
                // that case a max_value of -1 means no cap and the line stays blank, while any
                // other cap is shown as the maximum deduction. Example: threshold 0 with cap 50
                // shows the cap of 50, while threshold 100 shows the minimum spend of 100 whatever
                // the cap.
                if (couponTemplate.getLeast_price() <= 0) {//无门槛
                    if (couponTemplate.getMax_value() == -1) {//无限制
                        tvCouponTemplateCenter.setText("");
                    } else {
                        tvCouponTemplateCenter.setText("(最高可减" + DataUtil.getIntFloat(couponTemplate.getMax_value()) + ")");
                    }
                } else {
                    tvCouponTemplateCenter.setText("(满" + DataUtil.getIntFloat(couponTemplate.getLeast_price()) + "可用)");
                }
                break;
            case 3:
                tvCouponTemplateType.setText("兑换券");
                tvCouponTemplateSummary.setText(couponTemplate.getTitle());
                tvCouponTemplateCenter.setText("");
                break;
            case 4:
                tvCouponTemplateType.setText("兑换券");
                tvCouponTemplateSummary.setText(couponTemplate.getTitle());
                tvCouponTemplateCenter.setText("");
                break;
            case 5://商城券
                tvCouponTemplateType.setText("商城券");
                tvCouponTemplateSummary.setText("¥" + DataUtil.getIntFloat(couponTemplate.getValue()));
                tvCouponTemplateCenter.setText("(满" + DataUtil.getIntFloat(couponTemplate.getLeast_price()) + "可用)");
                break;
            case 6://现金券
                tvCouponTemplateType.setText("现金券");
                tvCouponTemplateSummary.setText("¥" + DataUtil.getIntFloat(couponTemplate.getValue()));
                // Cash coupons hide the condition only when the threshold is exactly 0. Any other
                // value, including a negative one, is shown as a minimum spend.
                if (couponTemplate.getLeast_price() == 0) {
                    tvCouponTemplateCenter.setText("");
                } else {
                    tvCouponTemplateCenter.setText("(满" + DataUtil.getIntFloat(couponTemplate.getLeast_price()) + "可用)");
                }
                break;
            case 7:
                tvCouponTemplateType.setText("接送车");
                tvCouponTemplateSummary.setText(couponTemplate.getTitle());
                tvCouponTemplateCenter.setText("");
                break;
            case 8:
                tvCouponTemplateType.setText("车品券");
                tvCouponTemplateSummary.setText("¥" + DataUtil.getIntFloat(couponTemplate.getValue()));
                tvCouponTemplateCenter.setText("(满" + DataUtil.getIntFloat(couponTemplate.getLeast_price()) + "可用)");
                break;
            case 9:
                tvCouponTemplateType.setText("保养券");
                tvCouponTemplateSummary.setText("¥" + DataUtil.getIntFloat(couponTemplate.getValue()));
                tvCouponTemplateCenter.setText("(满" + DataUtil.getIntFloat(couponTemplate.getLeast_price()) + "可用)");
                break;
            case 10:
                tvCouponTemplateType.setText("钣喷券");
                tvCouponTemplateSummary.setText(couponTemplate.getTitle());
                tvCouponTemplateCenter.setText("");
                break;
            case 11:
                tvCouponTemplateType.setText("车险券");
                tvCouponTemplateSummary.setText("¥" + DataUtil.getIntFloat(couponTemplate.getValue()));
                tvCouponTemplateCenter.setText("(满" + DataUtil.getIntFloat(couponTemplate.getLeast_price()) + "可用)");
                break;
            case 12:
                tvCouponTemplateType.setText("车险券");
                tvCouponTemplateSummary.setText(DataUtil.transformDiscount(couponTemplate.getDiscount()) + "折");
                if (couponTemplate.getLeast_price() <= 0) {//无门槛
                    if (couponTemplate.getMax_value() == -1) {//无限制
                        tvCouponTemplateCenter.setText("");
                    } else {
                        tvCouponTemplateCenter.setText("(最高可减" + DataUtil.getIntFloat(couponTemplate.getMax_value()) + ")");
                    }
                } else {
                    tvCouponTemplateCenter.setText("(满" + DataUtil.getIntFloat(couponTemplate.getLeast_price()) + "可用)");
                }
                break;
            case 13:
                tvCouponTemplateType.setText("代办券");
                tvCouponTemplateSummary.setText(couponTemplate.getTitle());
                tvCouponTemplateCenter.setText("");
                break;
            case 14:
                tvCouponTemplateType.setText("钣喷券");
                tvCouponTemplateSummary.setText("¥" + DataUtil.getIntFloat(couponTemplate.getValue()));
                tvCouponTemplateCenter.setText("(满" + DataUtil.getIntFloat(couponTemplate.getLeast_price()) + "可用)");
                break;
        }
        // Caps the summary at half the screen width in pixels, read through the application
        // instance. Example: on a 1080-pixel-wide screen the summary is at most 540 pixels wide
        // and wraps beyond that.
        tvCouponTemplateSummary.setMaxWidth(Utils.getSecreenWidth(MimiApplication.getInstance()) / 2);
        // Validity reads as a length, not an end date: the numeric value followed by the word that
        // StringUtils.yearMonthSeason returns for the unit code.
        tvCouponTemplateRightBottom.setText("有效期：" + couponTemplate.getExpires_in_unit().getValue() + StringUtils.yearMonthSeason(couponTemplate.getExpires_in_unit().getUnit()));
        // With showRight false the text is cleared. Otherwise isOriginal shows the original sale
        // price, and the other case shows the issued count: 0 or less reads "未派发", and 12 reads
        // "已派发12张".
        if (showRight) {
            if (isOriginal) {
                tvCouponTemplateRightTop.setText("原价：" + DataUtil.getIntFloat(couponTemplate.getOrig_sale_price()) + "元");
            } else {
                if (couponTemplate.getCoupon_cnt() <= 0) {
                    tvCouponTemplateRightTop.setText("未派发");
                } else {
                    tvCouponTemplateRightTop.setText("已派发" + couponTemplate.getCoupon_cnt() + "张");
                }
            }
        } else {
            tvCouponTemplateRightTop.setText("");
        }

    }

    /**
     * Uses the same tile layout and the same per-type texts as couponTemplateView, but reads them
     * from an issued coupon. The bottom-right shows an end date instead of a length, and the
     * top-right shows where the coupon may be used.
     */
    public static void couponView(View couponTemplateView, Coupon coupon) {
        TextView tvCouponTemplateType = couponTemplateView.findViewById(R.id.tv_template_type);
        TextView tvCouponTemplateRightTop = couponTemplateView.findViewById(R.id.tv_template_right_top);
        TextView tvCouponTemplateRightBottom = couponTemplateView.findViewById(R.id.tv_template_right_bottom);
        TextView tvCouponTemplateSummary = couponTemplateView.findViewById(R.id.tv_template_summary);
        TextView tvCouponTemplateCenter = couponTemplateView.findViewById(R.id.tv_template_center);
        switch (coupon.getPromotion_type()) {
            case 1:
                tvCouponTemplateType.setText("购卡券");
                tvCouponTemplateSummary.setText("¥" + DataUtil.getIntFloat(coupon.getValue()));
                tvCouponTemplateCenter.setText("(满" + DataUtil.getIntFloat(coupon.getLeast_price()) + "可用)");
                break;
            case 2:
                tvCouponTemplateType.setText("购卡券");
                tvCouponTemplateSummary.setText(DataUtil.transformDiscount(coupon.getDiscount()) + "折");
                if (coupon.getLeast_price() <= 0) {//无门槛
                    if (coupon.getMax_value() == -1) {//无限制
                        tvCouponTemplateCenter.setText("");
                    } else {
                        tvCouponTemplateCenter.setText("(最高可减" + DataUtil.getIntFloat(coupon.getMax_value()) + ")");
                    }
                } else {
                    tvCouponTemplateCenter.setText("(满" + DataUtil.getIntFloat(coupon.getLeast_price()) + "可用)");
                }
                break;
            case 3:
                tvCouponTemplateType.setText("兑换券");
                tvCouponTemplateSummary.setText(coupon.getTitle());
                tvCouponTemplateCenter.setText("");
                break;
            case 4:
                tvCouponTemplateType.setText("兑换券");
                tvCouponTemplateSummary.setText(coupon.getTitle());
                tvCouponTemplateCenter.setText("");
                break;
            case 5://商城券
                tvCouponTemplateType.setText("商城券");
                tvCouponTemplateSummary.setText("¥" + DataUtil.getIntFloat(coupon.getValue()));
                tvCouponTemplateCenter.setText("(满" + DataUtil.getIntFloat(coupon.getLeast_price()) + "可用)");
                break;
            case 6://现金券
                tvCouponTemplateType.setText("现金券");
                tvCouponTemplateSummary.setText("¥" + DataUtil.getIntFloat(coupon.getValue()));
                if (coupon.getLeast_price() == 0) {
                    tvCouponTemplateCenter.setText("");
                } else {
                    tvCouponTemplateCenter.setText("(满" + DataUtil.getIntFloat(coupon.getLeast_price()) + "可用)");
                }
                break;
            case 7:
                tvCouponTemplateType.setText("接送车");
                tvCouponTemplateSummary.setText(coupon.getTitle());
                tvCouponTemplateCenter.setText("");
                break;
            case 8:
                tvCouponTemplateType.setText("车品券");
                tvCouponTemplateSummary.setText("¥" + DataUtil.getIntFloat(coupon.getValue()));
                tvCouponTemplateCenter.setText("(满" + DataUtil.getIntFloat(coupon.getLeast_price()) + "可用)");
                break;
            case 9:
                tvCouponTemplateType.setText("保养券");
                tvCouponTemplateSummary.setText("¥" + DataUtil.getIntFloat(coupon.getValue()));
                tvCouponTemplateCenter.setText("(满" + DataUtil.getIntFloat(coupon.getLeast_price()) + "可用)");
                break;
            case 10:
                tvCouponTemplateType.setText("钣喷券");
                tvCouponTemplateSummary.setText(coupon.getTitle());
                tvCouponTemplateCenter.setText("");
                break;
            case 11:
                tvCouponTemplateType.setText("车险券");
                tvCouponTemplateSummary.setText("¥" + DataUtil.getIntFloat(coupon.getValue()));
                tvCouponTemplateCenter.setText("(满" + DataUtil.getIntFloat(coupon.getLeast_price()) + "可用)");
                break;
            case 12:
                tvCouponTemplateType.setText("车险券");
                tvCouponTemplateSummary.setText(DataUtil.transformDiscount(coupon.getDiscount()) + "折");
                if (coupon.getLeast_price() <= 0) {//无门槛
                    if (coupon.getMax_value() == -1) {//无限制
                        tvCouponTemplateCenter.setText("");
                    } else {
                        tvCouponTemplateCenter.setText("(最高可减" + DataUtil.getIntFloat(coupon.getMax_value()) + ")");
                    }
                } else {
                    tvCouponTemplateCenter.setText("(满" + DataUtil.getIntFloat(coupon.getLeast_price()) + "可用)");
                }
                break;
            case 13:
                tvCouponTemplateType.setText("代办券");
                tvCouponTemplateSummary.setText(coupon.getTitle());
                tvCouponTemplateCenter.setText("");
                break;
            case 14:
                tvCouponTemplateType.setText("钣喷券");
                tvCouponTemplateSummary.setText("¥" + DataUtil.getIntFloat(coupon.getValue()));
                tvCouponTemplateCenter.setText("(满" + DataUtil.getIntFloat(coupon.getLeast_price()) + "可用)");
                break;
        }
        tvCouponTemplateSummary.setMaxWidth(Utils.getSecreenWidth(MimiApplication.getInstance()) / 2);
        // The expiry is shown as the stored seconds minus one, as in the card view. Any exception,
        // such as a missing expiry object, is swallowed and leaves the previous text.
        try {
            tvCouponTemplateRightBottom.setText("有效期至" + DateUtil.interceptDateStrPhp(coupon.getExpires().getSec() - 1, "yyyy年MM月dd日"));
        } catch (Exception e) {

        }
        // Only the value 1 means all merchants. Every other value reads as usable in this shop
        // only.
        if (coupon.getSuitable_case() == 1) {//全部商户可用
            tvCouponTemplateRightTop.setText("全部商户可用");
        } else {
            tvCouponTemplateRightTop.setText("仅限本店使用");
        }
    }

    /**
     * Computes display data for a template without touching any view: a type name, the main
     * summary, an appended condition, an icon, a gray icon and a background drawable, bundled in a
     * CouponHelperBean. A null template returns null, so callers must check before use.
     */
    public static CouponHelperBean bindCouponTemplate(CouponTemplate couponTemplate) {
        if (couponTemplate == null) {
            return null;
        }
        String centerName = "";
        String summan = "";//金额
        String centerSum = "";//满多少可用
        int iconGrayRes = 0;//灰色图标
        int iconRes = 0;//图标
        int centerBac = 0;//背景
        // The defaults are empty strings and 0 resource ids. Types 15 and 19 set only the name and
        // the resources, so their summary and condition stay empty. Unknown types get the default
        // resources with an empty name. Amounts here use getIntFloatWithoutPoint, unlike the view
        // methods above.
        switch (couponTemplate.getPromotion_type()) {
            case 1:
                centerName = "购卡券";
                // Type 1 puts a space after the currency sign, and the other amount types do not.
                summan = "¥ ".concat(DataUtil.getIntFloatWithoutPoint(couponTemplate.getValue()));
                centerSum = "(满".concat(DataUtil.getIntFloatWithoutPoint(couponTemplate.getLeast_price())).concat("可用)");
                iconGrayRes = R.mipmap.ico_coupon_bc_gray;
                iconRes = R.mipmap.ico_coupon_bc;
                centerBac = R.drawable.bac_solid_fd775e_border;
                break;
            case 2:
                centerName = "购卡券";
                summan = DataUtil.transformDiscount(couponTemplate.getDiscount()) + "折";
                if (couponTemplate.getLeast_price() <= 0) {//无门槛
                    // For discount types, the condition stays empty when there is no threshold and
                    // no cap (-1), because centerSum starts as an empty string.
                    if (couponTemplate.getMax_value() != -1) {//-1表示无限制
                        centerSum = "（最高可减" + DataUtil.getIntFloatWithoutPoint(couponTemplate.getMax_value()) + ")";
                    }
                } else {
                    centerSum = "（满" + DataUtil.getIntFloatWithoutPoint(couponTemplate.getLeast_price()) + "可用）";
                }
                iconGrayRes = R.mipmap.ico_coupon_bc_gray;
                iconRes = R.mipmap.ico_coupon_bc;
                centerBac = R.drawable.bac_solid_fd775e_border;
                break;
            case 3:
                centerName = "商品券";
                summan = couponTemplate.getTitle();
                // A positive sale price is placed in front of the title. Example: a sale price of
                // 20 gives one string with the currency sign, the price digits and then the title.
                // A price of 0 or less leaves the title alone.
                if (couponTemplate.getSale_price() > 0) {
                    summan = "¥" + DataUtil.getIntFloatWithoutPoint(couponTemplate.getSale_price()) + summan;
                }
                centerBac = R.drawable.bac_solid_fe6f_border;
                iconRes = R.mipmap.ico_coupon_dh;
                iconGrayRes = R.mipmap.ico_coupon_dh_gray;
                break;
            case 4:
                centerName = "服务兑换券";
                summan = couponTemplate.getTitle();
                if (couponTemplate.getSale_price() > 0) {
                    summan = "¥" + DataUtil.getIntFloatWithoutPoint(couponTemplate.getSale_price()) + summan;
                }
                centerBac = R.drawable.bac_solid_fe6f_border;
                iconRes = R.mipmap.ico_coupon_dh;
                iconGrayRes = R.mipmap.ico_coupon_dh_gray;
                break;
            case 5://商城券
                centerName = "商城券";
                summan = "¥".concat(DataUtil.getIntFloatWithoutPoint(couponTemplate.getValue()));
                centerSum = "(满".concat(DataUtil.getIntFloatWithoutPoint(couponTemplate.getLeast_price())) + "可用)";
                iconGrayRes = R.mipmap.ico_coupon_dh_gray;
                iconRes = R.mipmap.ico_coupon_dh;
                centerBac = R.drawable.bac_solid_fd775e_border;
                break;
            case 6://现金券
                centerName = "现金券";
                summan = "¥".concat(DataUtil.getIntFloatWithoutPoint(couponTemplate.getValue()));
                // As in the view methods, a zero threshold leaves the condition empty for cash
                // coupons.
                if (couponTemplate.getLeast_price() != 0) {
                    centerSum = "(满".concat(DataUtil.getIntFloatWithoutPoint(couponTemplate.getLeast_price())).concat("可用)");
                }
                iconGrayRes = R.mipmap.ico_coupon_dh_gray;
                iconRes = R.mipmap.ico_coupon_dh;
                centerBac = R.drawable.bac_solid_fd775e_border;
                break;
            case 7:
                centerName = "接送车";
                summan = couponTemplate.getTitle();
                centerBac = R.drawable.bac_solid_fd775e_border;
                iconRes = R.mipmap.ico_coupon_dh;
                iconGrayRes = R.mipmap.ico_coupon_dh_gray;
                break;
            case 8:
                centerName = "车品券";
                summan = "¥".concat(DataUtil.getIntFloatWithoutPoint(couponTemplate.getValue()));
                centerSum = "(满".concat(DataUtil.getIntFloatWithoutPoint(couponTemplate.getLeast_price())).concat("可用)");
                iconGrayRes = R.mipmap.ico_coupon_dh_gray;
                iconRes = R.mipmap.ico_coupon_dh;
                centerBac = R.drawable.bac_solid_fd775e_border;
                break;
            case 9:
                centerName = "保养券";
                summan = "¥".concat(DataUtil.getIntFloatWithoutPoint(couponTemplate.getValue()));
                centerSum = "(满".concat(DataUtil.getIntFloatWithoutPoint(couponTemplate.getLeast_price())).concat("可用)");
                iconGrayRes = R.mipmap.ico_coupon_dh_gray;
                iconRes = R.mipmap.ico_coupon_dh;
                centerBac = R.drawable.bac_solid_fd775e_border;
                break;
            case 10:
                centerName = "钣喷券";
                summan = couponTemplate.getTitle();
                iconGrayRes = R.mipmap.ico_coupon_bp_gray;
                iconRes = R.mipmap.ico_coupon_bp;
                centerBac = R.drawable.bac_solid_8f95dd_border_6;
                break;
            case 11:
                centerName = "车险券";
                summan = "¥".concat(DataUtil.getIntFloatWithoutPoint(couponTemplate.getValue()));
                centerSum = "(满".concat(DataUtil.getIntFloatWithoutPoint(couponTemplate.getLeast_price())).concat("可用)");
                iconRes = R.mipmap.ico_coupon_cx;
                iconGrayRes = R.mipmap.ico_coupon_cx_gray;
                centerBac = R.drawable.bac_solid_6bc1dc_border_6;
                break;
            case 12:
                centerName = "车险券";
                summan = DataUtil.transformDiscount(couponTemplate.getDiscount()) + "折";
                if (couponTemplate.getLeast_price() <= 0) {//无门槛
                    if (couponTemplate.getMax_value() != -1) {//-1表示无限制
                        centerSum = "（最高可减" + DataUtil.getIntFloatWithoutPoint(couponTemplate.getMax_value()) + ")";
                    }
                } else {
                    centerSum = "（满" + DataUtil.getIntFloatWithoutPoint(couponTemplate.getLeast_price()) + "可用）";
                }
                iconRes = R.mipmap.ico_coupon_xj;
                iconGrayRes = R.mipmap.ico_coupon_xj_gray;
                centerBac = R.drawable.bac_solid_febe6f_border_6;
                break;
            case 13:
                centerName = "代办券";
                summan = couponTemplate.getTitle();
                iconGrayRes = R.mipmap.ico_coupon_nj_gray;
                iconRes = R.mipmap.ico_coupon_nj;
                centerBac = R.drawable.bac_solid_fea46f_border_6;
                break;
            case 14:
                centerName = "钣喷券";
                summan = "¥".concat(DataUtil.getIntFloatWithoutPoint(couponTemplate.getValue()));
                centerSum = "(满".concat(DataUtil.getIntFloatWithoutPoint(couponTemplate.getLeast_price())).concat("可用)");
                iconGrayRes = R.mipmap.ico_coupon_bp_gray;
                iconRes = R.mipmap.ico_coupon_bp;
                centerBac = R.drawable.bac_solid_8f95dd_border_6;
                break;
            case 15:
                centerName = "理赔券";
                iconRes = R.mipmap.ico_coupon_lp;
                iconGrayRes = R.mipmap.ico_coupon_lp_gray;
                centerBac = R.drawable.bac_solid_69d470_border_6;
                break;
            case 19:
                centerName = "验车券";
                iconGrayRes = R.mipmap.ico_coupon_nj_gray;
                iconRes = R.mipmap.ico_coupon_nj;
                centerBac = R.drawable.bac_solid_fea46f_border_6;
                break;
            // Unknown types still get a valid icon and background so the tile can be drawn, but
            // they get no name or text.
            default:
                iconGrayRes = R.mipmap.ico_coupon_dh_gray;
                iconRes = R.mipmap.ico_coupon_dh;
                centerBac = R.drawable.bac_solid_fd775e_border;
                break;
        }
        // The locals map onto the bean as follows: centerName to name, summan to summary,
        // centerSum to summaryAppend, and centerBac to rootRes.
        CouponHelperBean couponHelperBean = new CouponHelperBean();
        couponHelperBean.setName(centerName);
        couponHelperBean.setIconRes(iconRes);
        couponHelperBean.setSummary(summan);
        couponHelperBean.setSummaryAppend(centerSum);
        couponHelperBean.setRootRes(centerBac);
        couponHelperBean.setIconGrayRes(iconGrayRes);
        return couponHelperBean;
    }

    /**
     * 加载车险订单件数据
     */
    /** The insurance order's deposit (bank or Alipay account) block, as on the newer order screen. */
    public static void depositView(Activity activity, Orders order) {
        // Delegates entirely, and no view is touched in this method itself.
        IncludeOrderDetailsViewUtils.orderDepositShow(activity, order);
    }

    /**
     * Fills the insurance-order detail inside the given view: the insurer, which blocks apply, one
     * row per coverage, the totals, the owner's identity and contact, and the delivery address.
     * The order's insurance_precise_price must be non-null because it is read with no check. The
     * owner section and the delivery section each run in their own try block.
     */
    public static void insuranceView(View view, Orders order) {
        Insurance insurance_precise_price = order.getInsurance_precise_price();

        LinearLayout layoutJiaoqiang = view.findViewById(R.id.layout_jiaoqiang_chechuan);
        LinearLayout layoutTextJiaoqiang = view.findViewById(R.id.layout_text_jiaoqiang_chechuan);
        LinearLayout layoutBusiness = view.findViewById(R.id.layout_insurance_business);

        ImageView ivLogo = view.findViewById(R.id.iv_insurance_logo);
        TextView tvCompany = view.findViewById(R.id.tv_insurance_company);
        TextView tvPriceJiaoqiang = view.findViewById(R.id.tv_price_jiaoqiang);
        TextView tvPriceChechuan = view.findViewById(R.id.tv_price_chechuan);
        TextView tvPriceSanzhe = view.findViewById(R.id.tv_price_sanzhe);
        TextView tvPriceChesun = view.findViewById(R.id.tv_price_chesun);
        TextView tvPriceBoli = view.findViewById(R.id.tv_price_boli);
        TextView tvPriceSiji = view.findViewById(R.id.tv_price_siji);
        TextView tvPriceChengke = view.findViewById(R.id.tv_price_chengke);
        TextView tvPriceDaoqiang = view.findViewById(R.id.tv_price_daoqiang);
        TextView tvPriceSheshui = view.findViewById(R.id.tv_price_sheshui);
        TextView tvPriceZiran = view.findViewById(R.id.tv_price_ziran);
        TextView tvPriceHuahen = view.findViewById(R.id.tv_price_huahen);
        TextView tvPriceHcsanfangteyue = view.findViewById(R.id.tv_price_hcsanfangteyue);
        TextView tvPriceHcjingshensunshi = view.findViewById(R.id.tv_price_hcjingshensunshi);
        TextView tvPriceChedeng = view.findViewById(R.id.tv_price_chedeng);
        TextView tvPriceHcxiulichang = view.findViewById(R.id.tv_price_hcxiulichang);
        TextView tvPriceBujimianpei = view.findViewById(R.id.tv_price_bujimianpei);

        TextView tvSanzheCount = view.findViewById(R.id.tv_sanzhe);
        TextView tvChesunCount = view.findViewById(R.id.tv_chesun);
        TextView tvBoliType = view.findViewById(R.id.tv_boli);
        TextView tvSijiCount = view.findViewById(R.id.tv_siji);
        TextView tvChengkeCount = view.findViewById(R.id.tv_chengke);
        TextView tvDaoqiangCount = view.findViewById(R.id.tv_daoqiang);
        TextView tvSheshuiCount = view.findViewById(R.id.tv_sheshui);
        TextView tvZiranCount = view.findViewById(R.id.tv_ziran);
        TextView tvHuahenCount = view.findViewById(R.id.tv_huahen);
        TextView tvChedengCount = view.findViewById(R.id.tv_chedeng);
        TextView tvHcsanfangteyueCount = view.findViewById(R.id.tv_hcsanfangteyue);
        TextView tvHcjingshensunshiCount = view.findViewById(R.id.tv_hcjingshensunshi);
        TextView tvHcxiulichangType = view.findViewById(R.id.tv_hcxiulichang);
        TextView tvBujimianpeiCount = view.findViewById(R.id.tv_bujimianpei);

        RelativeLayout layoutSanzhe = view.findViewById(R.id.layout_sanzhe);
        RelativeLayout layoutChesun = view.findViewById(R.id.layout_chesun);
        RelativeLayout layoutBoli = view.findViewById(R.id.layout_boli);
        RelativeLayout layoutSiji = view.findViewById(R.id.layout_siji);
        RelativeLayout layoutChengke = view.findViewById(R.id.layout_chengke);
        RelativeLayout layoutDaoqiang = view.findViewById(R.id.layout_daoqiang);
        RelativeLayout layoutSheshui = view.findViewById(R.id.layout_sheshui);
        RelativeLayout layoutZiran = view.findViewById(R.id.layout_ziran);
        RelativeLayout layoutHuahen = view.findViewById(R.id.layout_huahen);
        RelativeLayout layoutHcsanfangteyue = view.findViewById(R.id.layout_hcsanfangteyue);
        RelativeLayout layoutHcjingshensunshi = view.findViewById(R.id.layout_hcjingshensunshi);
        RelativeLayout layoutHcxiulichang = view.findViewById(R.id.layout_hcxiulichang);
        RelativeLayout layoutBujimianpei = view.findViewById(R.id.layout_bujimianpei);

        TextView tvTotalPrice = view.findViewById(R.id.tv_insurance_total_price);
        TextView tvTotalMimiPrice = view.findViewById(R.id.tv_insurance_total_mimi_price);
        TextView tvAutoName = view.findViewById(R.id.tv_auto_name);//被保车主
        TextView tvCertType = view.findViewById(R.id.tv_cert_type);
        TextView tvAutoCertNo = view.findViewById(R.id.tv_auto_cert_no);
        RelativeLayout layoutPhone = view.findViewById(R.id.layout_insurance_phone);
        TextView tvModifyMobile = view.findViewById(R.id.tv_modify_auto_mobile);//手机号
        RelativeLayout layoutEmail = view.findViewById(R.id.layout_insurance_email);
        TextView tvModifyEmail = view.findViewById(R.id.tv_modify_auto_email);//邮箱
        TextView tvAutoLicense = view.findViewById(R.id.tv_auto_license);//车牌
        TextView tvOrderName = view.findViewById(R.id.tv_order_name);//收货人信息
        TextView tvOrderMobile = view.findViewById(R.id.tv_order_mobile);
        TextView tvOrderAddress = view.findViewById(R.id.tv_order_address);
        TextView tvOrderInvoice = view.findViewById(R.id.tv_order_invoice);//发票抬头

        // Only company codes 0, 1 and 2 are mapped. Any other code leaves the logo and the name as
        // set in the layout.
        switch (insurance_precise_price.getCompany()) {
            case 0:
                ivLogo.setImageResource(R.drawable.pic_pingan);
                tvCompany.setText("中国平安");
                break;
            case 1:
                ivLogo.setImageResource(R.drawable.pic_cpic);
                tvCompany.setText("太平洋保险");
                break;
            case 2:
                ivLogo.setImageResource(R.drawable.pic_picc);
                tvCompany.setText("中国人民保险");
                break;
        }

        // force_tax selects the blocks. 0 shows only the commercial coverages, 1 shows the 交强险 and
        // vehicle-tax block as well as the commercial ones, and 2 shows only the 交强险 block. Other
        // values leave the visibility untouched.
        if (insurance_precise_price.getForce_tax() == 0) {
            layoutJiaoqiang.setVisibility(View.GONE);
            layoutTextJiaoqiang.setVisibility(View.GONE);
            layoutBusiness.setVisibility(View.VISIBLE);
        } else if (insurance_precise_price.getForce_tax() == 1) {
            layoutJiaoqiang.setVisibility(View.VISIBLE);
            layoutTextJiaoqiang.setVisibility(View.VISIBLE);
            layoutBusiness.setVisibility(View.VISIBLE);
        } else if (insurance_precise_price.getForce_tax() == 2) {
            layoutJiaoqiang.setVisibility(View.VISIBLE);
            layoutTextJiaoqiang.setVisibility(View.VISIBLE);
            layoutBusiness.setVisibility(View.GONE);
        }
        // Both prices are written regardless of force_tax. When their block is hidden, the text is
        // simply not visible.
        tvPriceJiaoqiang.setText("¥" + DataUtil.getIntFloat(insurance_precise_price.getForce_insurance_price()));//交强险总金额
        tvPriceChechuan.setText("¥" + DataUtil.getIntFloat(insurance_precise_price.getTax_price()));//车船税总金额

        // Every coverage row follows one rule: it is shown only when both the chosen level and its
        // price are non-zero. The level appears in parentheses through DataUtil.intToString, and
        // the price through getIntFloat. Example: a level that is set with a price of 0 hides the
        // row.
        if (insurance_precise_price.getSanzhe() == 0 || insurance_precise_price.getSanzhe_price() == 0) {
            layoutSanzhe.setVisibility(View.GONE);
        } else {
            layoutSanzhe.setVisibility(View.VISIBLE);
            tvSanzheCount.setText("(" + DataUtil.intToString(insurance_precise_price.getSanzhe()) + ")");//第三者责任险
            tvPriceSanzhe.setText("¥" + DataUtil.getIntFloat(insurance_precise_price.getSanzhe_price()));//第三者责任金额
        }
        if (insurance_precise_price.getChesun() == 0 || insurance_precise_price.getChesun_price() == 0) {
            layoutChesun.setVisibility(View.GONE);
        } else {
            layoutChesun.setVisibility(View.VISIBLE);
            tvChesunCount.setText("(" + DataUtil.intToString(insurance_precise_price.getChesun()) + ")");//车损险
            tvPriceChesun.setText("¥" + DataUtil.getIntFloat(insurance_precise_price.getChesun_price()));//车损险金额
        }
        if (insurance_precise_price.getBoli() == 0 || insurance_precise_price.getBoli_price() == 0) {
            layoutBoli.setVisibility(View.GONE);
        } else {
            layoutBoli.setVisibility(View.VISIBLE);
            tvPriceBoli.setText("¥" + DataUtil.getIntFloat(insurance_precise_price.getBoli_price()));//玻璃险金额
            // Glass coverage shows an origin instead of a level: 1 reads domestic, and any other
            // non-zero value reads imported.
            if (insurance_precise_price.getBoli() == 1) {
                tvBoliType.setText("(国产)");
            } else {
                tvBoliType.setText("(进口)");
            }
        }
        if (insurance_precise_price.getSiji() == 0 || insurance_precise_price.getSiji_price() == 0) {
            layoutSiji.setVisibility(View.GONE);
        } else {
            layoutSiji.setVisibility(View.VISIBLE);
            tvSijiCount.setText("(" + DataUtil.intToString(insurance_precise_price.getSiji()) + ")");//司机险
            tvPriceSiji.setText("¥" + DataUtil.getIntFloat(insurance_precise_price.getSiji_price()));//司机险金额
        }

        if (insurance_precise_price.getChengke() == 0 || insurance_precise_price.getChengke_price() == 0) {
            layoutChengke.setVisibility(View.GONE);
        } else {
            layoutChengke.setVisibility(View.VISIBLE);
            tvChengkeCount.setText("(" + DataUtil.intToString(insurance_precise_price.getChengke()) + ")");//乘客险
            tvPriceChengke.setText("¥" + DataUtil.getIntFloat(insurance_precise_price.getChengke_price()));//乘客险金额
        }
        if (insurance_precise_price.getDaoqiang() == 0 || insurance_precise_price.getDaoqiang_price() == 0) {
            layoutDaoqiang.setVisibility(View.GONE);
        } else {
            layoutDaoqiang.setVisibility(View.VISIBLE);
            tvDaoqiangCount.setText("(" + DataUtil.intToString(insurance_precise_price.getDaoqiang()) + ")");//盗抢险
            tvPriceDaoqiang.setText("¥" + DataUtil.getIntFloat(insurance_precise_price.getDaoqiang_price()));//盗抢险金额
        }
        // The wading row and the no-deductible row state the same rule the other way round, and
        // they show only a price, with no level text.
        if (insurance_precise_price.getSheshui() != 0 && insurance_precise_price.getSheshui_price() != 0) {
            layoutSheshui.setVisibility(View.VISIBLE);
            tvPriceSheshui.setText("¥" + DataUtil.getIntFloat(insurance_precise_price.getSheshui_price()));//涉水险
        } else {
            layoutSheshui.setVisibility(View.GONE);
        }

        if (insurance_precise_price.getZiran() == 0 || insurance_precise_price.getZiran_price() == 0) {
            layoutZiran.setVisibility(View.GONE);
        } else {
            layoutZiran.setVisibility(View.VISIBLE);
            tvZiranCount.setText("(" + DataUtil.intToString(insurance_precise_price.getZiran()) + ")");//自燃险
            tvPriceZiran.setText("¥" + DataUtil.getIntFloat(insurance_precise_price.getZiran_price()));//自燃险额
        }

        if (insurance_precise_price.getHuahen() == 0 || insurance_precise_price.getHuahen_price() == 0) {
            layoutHuahen.setVisibility(View.GONE);
        } else {
            layoutHuahen.setVisibility(View.VISIBLE);
            tvHuahenCount.setText("(" + DataUtil.intToString(insurance_precise_price.getHuahen()) + ")");//划痕险
            tvPriceHuahen.setText("¥" + DataUtil.getIntFloat(insurance_precise_price.getHuahen_price()));//划痕险额
        }
        if (insurance_precise_price.getHcsanfangteyue() == 0 || insurance_precise_price.getHcsanfangteyue_price() == 0) {
            layoutHcsanfangteyue.setVisibility(View.GONE);
        } else {
            layoutHcsanfangteyue.setVisibility(View.VISIBLE);
            // For this coverage the value 1 shows no level text. Other non-zero values show the
            // level in parentheses.
            if (insurance_precise_price.getHcsanfangteyue() == 1) {
                tvHcsanfangteyueCount.setText("");//第三方特约
            } else {
                tvHcsanfangteyueCount.setText("(" + DataUtil.intToString(insurance_precise_price.getHcsanfangteyue()) + ")");//第三方特约
            }
            tvPriceHcsanfangteyue.setText("¥" + DataUtil.getIntFloat(insurance_precise_price.getHcsanfangteyue_price()));//第三方特约额
        }

        if (insurance_precise_price.getHcjingshensunshi() == 0 || insurance_precise_price.getHcjingshensunshi_price() == 0) {
            layoutHcjingshensunshi.setVisibility(View.GONE);
        } else {
            layoutHcjingshensunshi.setVisibility(View.VISIBLE);
            tvHcjingshensunshiCount.setText("(" + DataUtil.intToString(insurance_precise_price.getHcjingshensunshi()) + ")");//精神损失
            tvPriceHcjingshensunshi.setText("¥" + DataUtil.getIntFloat(insurance_precise_price.getHcjingshensunshi_price()));//精神损失额
        }
        if (insurance_precise_price.getHcxiulichang() == 0 || insurance_precise_price.getHcxiulichang_price() == 0) {
            layoutHcxiulichang.setVisibility(View.GONE);
        } else {
            layoutHcxiulichang.setVisibility(View.VISIBLE);
            tvPriceHcxiulichang.setText("¥" + DataUtil.getIntFloat(insurance_precise_price.getHcxiulichang_price()));//修理厂
            if (insurance_precise_price.getHcxiulichang() == 1) {//1 国产 其他 进口
                tvHcxiulichangType.setText("(国产)");
            } else {
                tvHcxiulichangType.setText("(进口)");
            }
        }

        if (insurance_precise_price.getBujimianpei() != 0 && insurance_precise_price.getBujimianpei_price() != 0) {
            layoutBujimianpei.setVisibility(View.VISIBLE);
            tvPriceBujimianpei.setText("¥" + DataUtil.getIntFloat(insurance_precise_price.getBujimianpei_price()));//不计免赔额
        } else {
            layoutBujimianpei.setVisibility(View.GONE);
        }

        // The first total comes from the entity's _getTotalPrice() and the second from trade_sum,
        // so the two figures can differ.
        tvTotalPrice.setText("¥" + DataUtil.getIntFloat(insurance_precise_price._getTotalPrice()));
        tvTotalMimiPrice.setText("¥" + DataUtil.getIntFloat(insurance_precise_price.getTrade_sum()));

        // A blank invoice title shows "个人".
        if (!StringUtils.isBlank(order.getInvoice())) {
            tvOrderInvoice.setText(order.getInvoice());
        } else {
            tvOrderInvoice.setText("个人");
        }

        // Any exception inside this block stops it at that point and is swallowed, so every field
        // after the failing call keeps its layout text. Example: with no modified name, a missing
        // auto object on the quote makes the name lookup throw, and the certificate, plate, phone
        // and email are then not set.
        try {
            // Values edited on the order take precedence over those on the quote's auto. Names
            // pass through encryptName and numbers through hidePartString before display.
            if (StringUtils.isBlank(order.getModified_insurance_name())) {//车主名字
                tvAutoName.setText(StringUtils.encryptName(order.getInsurance_precise_price().getAuto().getName()));
            } else {
                tvAutoName.setText(StringUtils.encryptName(order.getModified_insurance_name()));
            }
            if (StringUtils.isBlank(order.getModified_insurance_cert_no())) {//车主身份证号
                tvAutoCertNo.setText(StringUtils.hidePartString(order.getInsurance_precise_price().getAuto().getCert_no()));
                // The certificate-type label comes from the same source as the certificate number,
                // so the label and the number always belong together.
                tvCertType.setText(BussDataControl.getCertType(order.getInsurance_precise_price().getAuto().getCert_type()) + "：");
            } else {
                tvAutoCertNo.setText(StringUtils.hidePartString(order.getModified_insurance_cert_no()));
                tvCertType.setText(BussDataControl.getCertType(order.getModified_insurance_cert_type()) + "：");
            }
            tvAutoLicense.setText(insurance_precise_price.getAuto().getAuto_license().getProvince() + insurance_precise_price.getAuto().getAuto_license().getNumber());//车牌
            // The phone row and the email row appear only when an edited value exists on the
            // order. Otherwise each field is cleared and its row hidden.
            if (StringUtils.isBlank(order.getModified_insurance_mobile())) {//手机号
                tvModifyMobile.setText("");
                layoutPhone.setVisibility(View.GONE);
            } else {
                layoutPhone.setVisibility(View.VISIBLE);
                tvModifyMobile.setText(StringUtils.hidePartString(order.getModified_insurance_mobile()));
            }
            if (StringUtils.isBlank(order.getModified_insurance_email())) {//邮箱
                tvModifyEmail.setText("");
                layoutEmail.setVisibility(View.GONE);
            } else {
                tvModifyEmail.setText(StringUtils.hidePartString(order.getModified_insurance_email()));
                layoutEmail.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {

        }
        // A separate try block, so a missing delivery or region does not affect the owner section
        // above. The address joins province, city, district and street with no separators.
        try {
            tvOrderName.setText(order.getDelivery().getConsignee());
            tvOrderMobile.setText(order.getDelivery().getMobile());
            tvOrderAddress.setText(order.getDelivery().getRegion().getProvince() + order.getDelivery().getRegion().getCity() + order.getDelivery().getRegion().getDistrict() + order.getDelivery().getRegion().getAddress());
        } catch (Exception e) {

        }
    }

    /**
     * 钣金会员卡
     */
    public static void sheetMetalVipView(View v, UserPrivilege privilege) {
        // Fills a membership card view from a UserPrivilege: the title, the key id and its type,
        // the total items used, the validity range and a status badge.
        TextView tvVipName = v.findViewById(R.id.tv_vip_name);
        TextView tvKeyIdType = v.findViewById(R.id.tv_key_id_type);
        TextView tvKeyId = v.findViewById(R.id.key_id);
        TextView tvProductQnt = v.findViewById(R.id.tv_product_items_qnt);
        TextView tvVipExpires = v.findViewById(R.id.tv_vip_expires);
        TextView tvVipUnused = v.findViewById(R.id.tv_vip_unused);

        tvVipName.setText(privilege.getTitle());
        tvKeyIdType.setText(privilege.getKey_id_type());
        tvKeyId.setText(privilege.getKey_id());
        // Sums product_items_qnt over all order logs, and a null list gives 0. Example: logs with
        // 2 and 3 items show 5.
        int product_items_qnt = 0;
        if (privilege.getOrder_logs() != null) {
            for (int i = 0; i < privilege.getOrder_logs().size(); i++) {
                product_items_qnt = product_items_qnt + privilege.getOrder_logs().get(i).getProduct_items_qnt();
            }
        }
        tvProductQnt.setText(product_items_qnt + "");
        //日期
        try {
            // The range runs from effective_from to expires minus one second, both formatted
            // yyyy.MM.dd. Any failure, such as a missing date object, is swallowed and leaves the
            // text unchanged.
            tvVipExpires.setText("有效期:" + DateUtil.interceptDateStrPhp(privilege.getEffective_from().getSec(), "yyyy.MM.dd") +
                    "~" + DateUtil.interceptDateStrPhp(privilege.getExpires().getSec() - 1, "yyyy.MM.dd"));
        } catch (Exception e) {

        }
        //不可用标志和过期时间
        tvVipUnused.setVisibility(View.GONE);
        // The badge is first reset to GONE, then each check that matches overwrites the text, so
        // the last match wins: status 100 over status 10 over expiry over not yet effective. Times
        // are compared in seconds. Example: a privilege that is not yet effective but has status
        // 100 shows "已作废".
        if (privilege.getEffective_from().getSec() > System.currentTimeMillis() / 1000) {
            tvVipUnused.setVisibility(View.VISIBLE);
            tvVipUnused.setText("未生效");
        }
        if (privilege.getExpires().getSec() < System.currentTimeMillis() / 1000) {
            tvVipUnused.setVisibility(View.VISIBLE);
            tvVipUnused.setText("已过期");
        }
        // Status 10 shows the expired text even when the dates are still current.
        if (privilege.getStatus() == 10) {
            tvVipUnused.setVisibility(View.VISIBLE);
            tvVipUnused.setText("已过期");
        }
        if (privilege.getStatus() == 100) {
            tvVipUnused.setVisibility(View.VISIBLE);
            tvVipUnused.setText("已作废");
        }

    }

    /**
     * 加载车险电子保单
     */
    public static void insuranceEImageView(final Context context, View view, final Orders order) {
        // Shows the order's electronic policies, invoices and 交强险 marks as thumbnails, and makes
        // each thumbnail open a full-screen pager over all of them. Each group packs the images
        // that exist into its first slots, and a group with none is hidden. An empty second slot
        // is made INVISIBLE, so it keeps its space and the first slot stays in place.
        LinearLayout layoutEPolicy = view.findViewById(R.id.layout_e_policy);//车险电子保单
        LinearLayout layoutEPolicyPart1 = view.findViewById(R.id.layout_e_policy_part1);//车险电子保单的一部分
        LinearLayout layoutEPolicyPart2 = view.findViewById(R.id.layout_e_policy_part2);

        RelativeLayout layoutEPolicy1 = view.findViewById(R.id.layout_e_policy_1);
        ImageView ivForcePolicy1 = view.findViewById(R.id.iv_force_insurance_policy_1);//交强险保单正本
        TextView tvForcePolicy1 = view.findViewById(R.id.tv_force_insurance_policy_1);//交强险保单正本

        RelativeLayout layoutEPolicy2 = view.findViewById(R.id.layout_e_policy_2);
        ImageView ivBusinessPolicy1 = view.findViewById(R.id.iv_business_insurance_policy_1);//商业险保单正本
        TextView tvBusinessPolicy1 = view.findViewById(R.id.tv_business_insurance_policy_1);//商业险保单正本

        RelativeLayout layoutEPolicy3 = view.findViewById(R.id.layout_e_policy_3);
        ImageView ivForcePolicy2 = view.findViewById(R.id.iv_force_insurance_policy_2);//交强险保单副本
        TextView tvForcePolicy2 = view.findViewById(R.id.tv_force_insurance_policy_2);//交强险保单副本

        LinearLayout layoutEInvoice = view.findViewById(R.id.layout_e_invoice);//电子发票
        TextView tvEForceInvoice = view.findViewById(R.id.tv_e_force_invoice);//交强险电子发票

        RelativeLayout layoutEInvoice1 = view.findViewById(R.id.layout_e_invoice_1);
        ImageView ivEForceInvoice = view.findViewById(R.id.iv_e_force_invoice);//交强险电子发票

        RelativeLayout layoutEInvoice2 = view.findViewById(R.id.layout_e_invoice_2);
        ImageView ivEBusinessInvoice = view.findViewById(R.id.iv_e_business_invoice);//商业险电子发票

        LinearLayout layoutEMark = view.findViewById(R.id.layout_e_mark);//交强险标志
        TextView tvForceMark1 = view.findViewById(R.id.tv_force_insurance_mark_1);//交强险标志

        RelativeLayout layoutEMark1 = view.findViewById(R.id.layout_e_mark_1);
        ImageView ivForceMark1 = view.findViewById(R.id.iv_force_insurance_mark_1);//交强险标志01

        RelativeLayout layoutEMark2 = view.findViewById(R.id.layout_e_mark_2);
        ImageView ivForceMark2 = view.findViewById(R.id.iv_force_insurance_mark_2);//交强险标志02

        // Thumbnails load through the shared image loader with the app's banner display options.
        ImageLoader im = MimiApplication.getImageLoader();
        DisplayImageOptions option = MimiApplication.getimgOptionsBanner();

        // Three optional policy images feed three slots: slot 1 is ivForcePolicy1, slot 2 is
        // ivBusinessPolicy1 and slot 3 is ivForcePolicy2. With fewer than three images, part 2 is
        // hidden and the images fill the slots in the order original, copy, business, with the
        // labels rewritten to match. With no images the whole group is hidden.
        if (StringUtils.isBlank(order.getForce_insurance_policy_1())) {//交强险保单正本
            if (StringUtils.isBlank(order.getForce_insurance_policy_2())) {//交强险保单副本
                if (StringUtils.isBlank(order.getBusiness_insurance_policy_1())) {//商业险保单
                    layoutEPolicy.setVisibility(View.GONE);
                } else {
                    // Only the business policy exists, so it moves into slot 1 under the business
                    // label and slot 2 is kept invisible.
                    layoutEPolicyPart2.setVisibility(View.GONE);
                    layoutEPolicy2.setVisibility(View.INVISIBLE);
                    tvForcePolicy1.setText("商业险保单(正本)");
                    im.displayImage(order.getBusiness_insurance_policy_1(), ivForcePolicy1, option);
                }
            } else {
                if (StringUtils.isBlank(order.getBusiness_insurance_policy_1())) {//商业险保单
                    layoutEPolicyPart2.setVisibility(View.GONE);
                    layoutEPolicy2.setVisibility(View.INVISIBLE);
                    tvForcePolicy1.setText("交强险保单(副本)");
                    im.displayImage(order.getForce_insurance_policy_2(), ivForcePolicy1, option);
                } else {
                    // The copy and the business policy exist, so the copy goes in slot 1 and the
                    // business policy in slot 2.
                    layoutEPolicyPart2.setVisibility(View.GONE);
                    tvForcePolicy1.setText("交强险保单(副本)");
                    tvBusinessPolicy1.setText("商业险保单(正本)");
                    im.displayImage(order.getForce_insurance_policy_2(), ivForcePolicy1, option);
                    im.displayImage(order.getBusiness_insurance_policy_1(), ivBusinessPolicy1, option);
                }
            }
        } else {
            tvForcePolicy1.setText("交强险保单(正本)");
            im.displayImage(order.getForce_insurance_policy_1(), ivForcePolicy1, option);
            if (StringUtils.isBlank(order.getForce_insurance_policy_2())) {//交强险保单副本
                if (StringUtils.isBlank(order.getBusiness_insurance_policy_1())) {//商业险保单
                    layoutEPolicyPart2.setVisibility(View.GONE);//全隐藏
                    layoutEPolicy2.setVisibility(View.INVISIBLE);
                } else {
                    layoutEPolicyPart2.setVisibility(View.GONE);
                    tvBusinessPolicy1.setText("商业险保单(正本)");
                    im.displayImage(order.getBusiness_insurance_policy_1(), ivBusinessPolicy1, option);
                }
            } else {
                if (StringUtils.isBlank(order.getBusiness_insurance_policy_1())) {//商业险保单
                    layoutEPolicyPart2.setVisibility(View.GONE);
                    tvBusinessPolicy1.setText("交强险保单(副本)");
                    im.displayImage(order.getForce_insurance_policy_2(), ivBusinessPolicy1, option);
                } else {
                    // All three exist, so the business policy goes in slot 2 and the copy in slot
                    // 3. The labels are not rewritten here, so the layout's text stays.
                    im.displayImage(order.getBusiness_insurance_policy_1(), ivBusinessPolicy1, option);
                    im.displayImage(order.getForce_insurance_policy_2(), ivForcePolicy2, option);
                }
            }
        }

        // Two optional invoices feed two slots. When only the business invoice exists, it takes
        // the first slot under a business label. With a single invoice the second slot is
        // invisible, and with none the group is hidden.
        if (StringUtils.isBlank(order.getE_force_invoice())) {//交强险电子发票
            if (StringUtils.isBlank(order.getE_business_invoice())) {//商业险电子发票
                layoutEInvoice.setVisibility(View.GONE);
            } else {
                tvEForceInvoice.setText("商业险发票");
                layoutEInvoice2.setVisibility(View.INVISIBLE);
                im.displayImage(order.getE_business_invoice(), ivEForceInvoice, option);
            }
        } else {
            if (StringUtils.isBlank(order.getE_business_invoice())) {//商业险电子发票
                layoutEInvoice2.setVisibility(View.INVISIBLE);
                im.displayImage(order.getE_force_invoice(), ivEForceInvoice, option);
            } else {
                im.displayImage(order.getE_force_invoice(), ivEForceInvoice, option);
                im.displayImage(order.getE_business_invoice(), ivEBusinessInvoice, option);
            }
        }

        // The two marks are packed the same way, so a lone second mark moves into the first slot.
        if (StringUtils.isBlank(order.getForce_insurance_mark_1())) {//交强险标志01
            if (StringUtils.isBlank(order.getForce_insurance_mark_2())) {//交强险标志02
                layoutEMark.setVisibility(View.GONE);
            } else {
                tvForceMark1.setText("交强险标志");
                layoutEMark2.setVisibility(View.INVISIBLE);
                im.displayImage(order.getForce_insurance_mark_2(), ivForceMark1, option);
            }
        } else {
            if (StringUtils.isBlank(order.getForce_insurance_mark_2())) {//交强险标志02
                layoutEMark2.setVisibility(View.INVISIBLE);//隐藏
                im.displayImage(order.getForce_insurance_mark_1(), ivForceMark1, option);
            } else {
                im.displayImage(order.getForce_insurance_mark_1(), ivForceMark1, option);
                im.displayImage(order.getForce_insurance_mark_2(), ivForceMark2, option);
            }
        }
        // The pager receives every existing image in a fixed order: original, copy, business
        // policy, 交强险 invoice, business invoice, mark 1, mark 2, with the titles at the same
        // positions. count includes policies and invoices but not marks.
        ArrayList<String> urls = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        int count = 0;
        if (!StringUtils.isBlank(order.getForce_insurance_policy_1())) {//交强险保单(正本)
            urls.add(order.getForce_insurance_policy_1());
            titles.add("交强险保单(正本)");
            count++;
        }
        if (!StringUtils.isBlank(order.getForce_insurance_policy_2())) {//交强险保单(副本)
            urls.add(order.getForce_insurance_policy_2());
            titles.add("交强险保单(副本)");
            count++;
        }
        if (!StringUtils.isBlank(order.getBusiness_insurance_policy_1())) {//商业险保单
            urls.add(order.getBusiness_insurance_policy_1());
            titles.add("商业险保单(正本)");
            count++;
        }
        // num1 is the number of policies present, from 0 to 3. Example: with only the original and
        // the business policy, the urls are [original, business] and num1 is 2. With both invoices
        // added, they sit at positions 2 and 3 and count reaches 4.
        int num1 = count;//保单数量

        if (!StringUtils.isBlank(order.getE_force_invoice())) {//交强险电子发票
            urls.add(order.getE_force_invoice());
            titles.add("交强险及车船税发票");
            count++;
        }
        if (!StringUtils.isBlank(order.getE_business_invoice())) {//商业险电子发票
            urls.add(order.getE_business_invoice());
            titles.add("商业险发票");
            count++;
        }
        if (!StringUtils.isBlank(order.getForce_insurance_mark_1())) {//交强险标志
            urls.add(order.getForce_insurance_mark_1());
            titles.add("交强险标志");
        }
        if (!StringUtils.isBlank(order.getForce_insurance_mark_2())) {//交强险标志
            urls.add(order.getForce_insurance_mark_2());
            titles.add("交强险标志");
        }
        // Copied into an array because the pager takes the URLs as a String[] extra, while the
        // titles travel as an ArrayList.
        String[] urlsString = new String[urls.size()];
        for (int i = 0; i < urls.size(); i++) {
            urlsString[i] = urls.get(i);
        }

        // The first and copy policy image views open the pager at the fixed positions 0 and 1.
        // The business slot shows the last policy image, so it opens at num1 - 1.
        ivForcePolicy1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ImagePagerActivity.class);
                // Slot 1 always holds the first existing policy, which is pager position 0. Every
                // thumbnail's intent also carries need_download and the order.
                intent.putExtra("image_index", 0);
                intent.putExtra("image_urls", urlsString);
                intent.putExtra("need_download", true);
                intent.putExtra("titles", titles);
                intent.putExtra("order", order);
                context.startActivity(intent);
            }
        });
        // Slot 3 is filled only when all three policies exist, and in that case the copy is at
        // position 1.
        ivForcePolicy2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ImagePagerActivity.class);
                intent.putExtra("image_index", 1);
                intent.putExtra("image_urls", urlsString);
                intent.putExtra("need_download", true);
                intent.putExtra("titles", titles);
                intent.putExtra("order", order);
                context.startActivity(intent);
            }
        });
        // Example: with all three policies, num1 is 3 and the business policy is at position 2.
        // With only the original and the copy, slot 2 holds the copy, and num1 - 1 = 1 is again
        // its position.
        ivBusinessPolicy1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ImagePagerActivity.class);
                intent.putExtra("image_index", num1 - 1);
                intent.putExtra("image_urls", urlsString);
                intent.putExtra("need_download", true);
                intent.putExtra("titles", titles);
                intent.putExtra("order", order);
                context.startActivity(intent);
            }
        });
        // The first invoice slot holds whichever invoice comes first, which is position num1 in
        // the list. Example: with two policies and only the business invoice, the index is 2,
        // which is the business invoice.
        ivEForceInvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ImagePagerActivity.class);
                intent.putExtra("image_index", num1);
                intent.putExtra("image_urls", urlsString);
                intent.putExtra("need_download", true);
                intent.putExtra("titles", titles);
                intent.putExtra("order", order);
                context.startActivity(intent);
            }
        });
        // The second invoice slot is filled only when both invoices exist, so the business invoice
        // is at num1 + 1.
        ivEBusinessInvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ImagePagerActivity.class);
                intent.putExtra("image_index", num1 + 1);
                intent.putExtra("image_urls", urlsString);
                intent.putExtra("need_download", true);
                intent.putExtra("titles", titles);
                intent.putExtra("order", order);
                context.startActivity(intent);
            }
        });
        // count has not changed since the invoices, because marks are not counted, so num2 is the
        // position of the first mark. Example: one policy and two invoices give num2 = 3, and mark
        // 2 in the second slot opens at 4.
        int num2 = count;//保单与发票数量之和
        ivForceMark1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ImagePagerActivity.class);
                intent.putExtra("image_index", num2);
                intent.putExtra("image_urls", urlsString);
                intent.putExtra("need_download", true);
                intent.putExtra("titles", titles);
                intent.putExtra("order", order);
                context.startActivity(intent);
            }
        });
        ivForceMark2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ImagePagerActivity.class);
                intent.putExtra("image_index", num2 + 1);
                intent.putExtra("image_urls", urlsString);
                intent.putExtra("need_download", true);
                intent.putExtra("titles", titles);
                intent.putExtra("order", order);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Renders a recharge trade log: its type and summary, the card balance before and after, the
     * charged, bonus and paid amounts, the payment method, number, time, staff and remark. It also
     * wires staff editing and remark editing.
     */
    public static void getTradeLogRecharge(final Activity activity, final TradeLog tradeLog) {
        TextView tvType = activity.findViewById(R.id.tv_tldetail_type);
        TextView tvCard = activity.findViewById(R.id.tv_tldetail_card);
        TextView tvRMoney = activity.findViewById(R.id.tv_tldetail_rmoney);
        TextView tvZMoney = activity.findViewById(R.id.tv_tldetail_zmoney);
        TextView tvPMoney = activity.findViewById(R.id.tv_tldetail_pmoney);
        TextView tvBMoney = activity.findViewById(R.id.tv_tldetail_bmoney);
        TextView tvAMoney = activity.findViewById(R.id.tv_tldetail_amoney);
        TextView tvPayType = activity.findViewById(R.id.tv_tldetail_paytype);
        TextView tvNum = activity.findViewById(R.id.tv_tldetail_num);
        TextView tvTime = activity.findViewById(R.id.tv_tldetail_time);
        TextView tvPeople = activity.findViewById(R.id.tv_tldetail_people);
        TextView tvAdd = activity.findViewById(R.id.tv_tldetail_add);
        AwsomeTextView tvRemarkEdit = activity.findViewById(R.id.tv_remark_edit);

        tvType.setText(BussDataControl.getTradeType(tradeLog.getTrade_type()));
        tvCard.setText(tradeLog.getSummary());
        // Without a user card, the balance fields keep their layout text. A count card that is not
        // rechargeable shows uses before and after. A rechargeable card, or one with no shop card
        // attached, shows money. Money values are made positive with Math.abs before rounding.
        if (tradeLog.getUser_card() != null) {
            User_cards user_card = tradeLog.getUser_card();//这张卡充值后
            if (tradeLog.getShop_card() != null) {
                if (tradeLog.getShop_card().getIs_rechargeable() == 0) {//是否可充值
                    tvBMoney.setText(user_card.getBalance_quantity() + "次");
                    tvAMoney.setText(user_card.getBalance_quantity_after() + "次");
                } else {
                    tvBMoney.setText("¥" + DataUtil.getRoundFloat(Math.abs(user_card.getBalance())));
                    tvAMoney.setText("¥" + DataUtil.getRoundFloat(Math.abs(user_card.getBalance_after())));
                }
            } else {
                tvBMoney.setText("¥" + DataUtil.getRoundFloat(Math.abs(user_card.getBalance())));
                tvAMoney.setText("¥" + DataUtil.getRoundFloat(Math.abs(user_card.getBalance_after())));
            }
        }
        tvRMoney.setText("¥" + DataUtil.getRoundFloat(Math.abs(tradeLog.getTrade_sum())));
        tvZMoney.setText("¥" + DataUtil.getRoundFloat(tradeLog.getPromotion_sum()));
        // The paid amount is the trade sum minus the promotion sum, taken as an absolute value.
        // Example: a trade sum of 500 with a promotion of 100 shows 400.
        tvPMoney.setText("¥" + DataUtil.getRoundFloat(Math.abs(tradeLog.getTrade_sum() - tradeLog.getPromotion_sum())));
        // Online payments read Alipay only when the operator is exactly "alipay". Any other online
        // operator, including a blank one, reads WeChat, and offline payments read cash.
        if (tradeLog.getIs_online() == 1) {
            if (!StringUtils.isBlank(tradeLog.getTrade_operator()) && tradeLog.getTrade_operator().equals("alipay")) {
                tvPayType.setText("支付宝");
            } else {
                tvPayType.setText("微信");
            }
        } else {
            tvPayType.setText("现金");
        }
        // The order is dereferenced with no null check, so this screen requires a trade log with
        // an order. Several methods below show "无" instead.
        tvNum.setText(tradeLog.getOrder().getBarcode());
        // created holds seconds, formatted with date and time to the second.
        tvTime.setText(DateUtil.interceptDateStrPhp(tradeLog.getCreated().getSec(), "yyyy.MM.dd HH:mm:ss"));

        String employees = "";
        if (tradeLog.getShop_employees() != null) {
            for (int i = 0; i < tradeLog.getShop_employees().size(); i++) {
                // Each element is an Employees. Names are joined with a trailing comma that
                // is cut off below, so A,B, becomes A,B. An empty or null list leaves employees
                // blank and shows 无.
                employees = employees + tradeLog.getShop_employees().get(i).getName() + ",";
            }
        }
        if (StringUtils.isNotBlank(employees)) {
            employees = employees.substring(0, employees.length() - 1);
        }
        if (StringUtils.isNotBlank(employees)) {
            tvPeople.setText(employees);
        } else {
            tvPeople.setText("无");
        }
        // Staff editing lives in the hosting screen. The cast succeeds only for
        // TradeLogDetailActivity. From any other host the ClassCastException is swallowed, so the
        // tap does nothing.
        tvPeople.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ((TradeLogDetailActivity) activity).employeesEdit();
                } catch (Exception e) {

                }
            }
        });

        if (StringUtils.isNotBlank(tradeLog.getRemark())) {
            tvAdd.setText(tradeLog.getRemark());
        } else {
            tvAdd.setText("无");
        }
        tvRemarkEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remark editing: an input dialog returns the text, and blank input only shows a
                // toast. Otherwise a wait dialog covers a GET to the edit endpoint with appid, the
                // log's uuid and the new remark. Success updates both the model and the label,
                // while failure shows a toast and keeps the old remark.
                Dialog editDialog = DialogView.inputDialog(activity, "修改备注", 1, "请输入备注信息", new DataCallBack() {
                    @Override
                    public void onSuccess(final Object t) {
                        final String add = (String) t;
                        if (StringUtils.isNotBlank(add)) {
                            final Dialog waitDialog = DialogUtil.getWaitDialog(activity, "操作中");
                            waitDialog.show();
                            HashMap<String, String> params = new HashMap<String, String>();
                            params.put("appid", Constants.appid);
                            params.put("uuid", tradeLog.getUuid());
                            params.put("remark", add);
                            HttpUtils.get(activity, Constants.API_EDIT, params, new HttpRequestCallBack() {
                                @Override
                                public void onSuccess(Object t) {
                                    waitDialog.dismiss();
                                    // The model is updated only after the server accepts, so a
                                    // failed request leaves both the model and the screen on the
                                    // old remark.
                                    tradeLog.setRemark(add);
                                    tvAdd.setText(add);
                                }

                                @Override
                                public void onFailure(int status, String msg) {
                                    waitDialog.dismiss();
                                    ToastUtil.showShort(activity, "修改失败!");
                                }
                            });
                        } else {
                            ToastUtil.showShort(activity, "输入内容不能为空！");
                        }
                    }

                    @Override
                    public void onFailure(int status, String msg) {

                    }
                });
                editDialog.show();
            }
        });
    }

    /**
     * Renders a cash-income log with the same payment, staff and remark handling as the recharge
     * screen, but without card balances or bonus figures.
     */
    public static void getTradeLogCashIncome(final Activity activity, final TradeLog tradeLog) {

        TextView tvType = activity.findViewById(R.id.tv_type);
        TextView tvName = activity.findViewById(R.id.tv_name);
        TextView tvDMoney = activity.findViewById(R.id.tv_dmoney);
        TextView tvPayType = activity.findViewById(R.id.tv_paytype);
        TextView tvNum = activity.findViewById(R.id.tv_num);
        TextView tvTime = activity.findViewById(R.id.tv_time);
        TextView tvPeople = activity.findViewById(R.id.tv_people);
        TextView tvRemark = activity.findViewById(R.id.tv_remark);
        AwsomeTextView tvRemarkEdit = activity.findViewById(R.id.tv_remark_edit);

        tvType.setText(BussDataControl.getTradeType(tradeLog.getTrade_type()));
        // A blank summary shows "--".
        tvName.setText(StringUtils.isNotBlank(tradeLog.getSummary()) ? tradeLog.getSummary() : "--");
        tvDMoney.setText("¥" + DataUtil.getRoundFloat(Math.abs(tradeLog.getTrade_sum())));

        if (tradeLog.getIs_online() == 1) {
            if (!StringUtils.isBlank(tradeLog.getTrade_operator()) && tradeLog.getTrade_operator().equals("alipay")) {
                tvPayType.setText("支付宝");
            } else {
                tvPayType.setText("微信");
            }
        } else {//现金
            tvPayType.setText("现金");
        }
        tvNum.setText(tradeLog.getOrder().getBarcode());//后台的barcode
        tvTime.setText(DateUtil.interceptDateStrPhp(tradeLog.getCreated().getSec(), "yyyy.MM.dd HH:mm:ss"));

        String employees = "";
        if (tradeLog.getShop_employees() != null) {
            for (int i = 0; i < tradeLog.getShop_employees().size(); i++) {
                employees = employees + tradeLog.getShop_employees().get(i).getName() + ",";
            }
        }

        if (StringUtils.isNotBlank(employees)) {
            employees = employees.substring(0, employees.length() - 1);
        }
        if (StringUtils.isNotBlank(employees)) {
            tvPeople.setText(employees);
        } else {
            tvPeople.setText("无");
        }
        tvPeople.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ((TradeLogDetailActivity) activity).employeesEdit();
                } catch (Exception e) {

                }
            }
        });

        // A blank remark shows "无".
        tvRemark.setText(StringUtils.isNotBlank(tradeLog.getRemark()) ? tradeLog.getRemark() : "无");
        if (StringUtils.isNotBlank(tradeLog.getRemark())) {
            tvRemark.setText(tradeLog.getRemark());
        }

        tvRemarkEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog editDialog = DialogView.inputDialog(activity, "修改备注", 1, "请输入备注信息", new DataCallBack() {
                    @Override
                    public void onSuccess(final Object t) {
                        final String add = (String) t;
                        if (StringUtils.isNotBlank(add)) {
                            final Dialog waitDialog = DialogUtil.getWaitDialog(activity, "操作中");
                            waitDialog.show();
                            HashMap<String, String> params = new HashMap<String, String>();
                            params.put("appid", Constants.appid);
                            params.put("uuid", tradeLog.getUuid());//后台修改需要用uuid
                            params.put("remark", add);
                            HttpUtils.get(activity, Constants.API_EDIT, params, new HttpRequestCallBack() {
                                @Override
                                public void onSuccess(Object t) {
                                    waitDialog.dismiss();
                                    tradeLog.setRemark(add);
                                    tvRemark.setText(add);
                                }

                                @Override
                                public void onFailure(int status, String msg) {
                                    waitDialog.dismiss();
                                    ToastUtil.showShort(activity, "修改失败!");
                                }
                            });
                        } else {
                            ToastUtil.showShort(activity, "输入内容不能为空！");
                        }
                    }

                    @Override
                    public void onFailure(int status, String msg) {

                    }
                });
                editDialog.show();
            }
        });
    }

    /**
     * 获取奖励金
     */
    public static void getTradeLogAward(Activity activity, TradeLog tradeLog) {
        // Award logs show only the type, summary, absolute amount, order number and time, and a
        // missing order reads "无".
        TextView tvType = activity.findViewById(R.id.tv_type);
        TextView tvDes = activity.findViewById(R.id.tv_des);
        TextView tvAMoney = activity.findViewById(R.id.tv_amoney);
        TextView tvNum = activity.findViewById(R.id.tv_num);
        TextView tvTime = activity.findViewById(R.id.tv_time);

        tvType.setText(BussDataControl.getTradeType(tradeLog.getTrade_type()));
        tvDes.setText(tradeLog.getSummary());
        tvAMoney.setText("¥" + DataUtil.getRoundFloat(Math.abs(tradeLog.getTrade_sum())));
        tvNum.setText(tradeLog.getOrder() == null ? "无" : tradeLog.getOrder().getBarcode());
        tvTime.setText(DateUtil.interceptDateStrPhp(tradeLog.getCreated().getSec(), "yyyy.MM.dd HH:mm:ss"));
    }

    /**
     * 微信收款转存
     */
    public static void getTradeLogCorpTransferOrder(Activity activity, TradeLog tradeLog) {
        // Uses the same layout ids as the award screen, and a blank summary falls back to a fixed
        // description.
        TextView tvType = activity.findViewById(R.id.tv_type);
        TextView tvDes = activity.findViewById(R.id.tv_des);
        TextView tvAMoney = activity.findViewById(R.id.tv_amoney);
        TextView tvNum = activity.findViewById(R.id.tv_num);
        TextView tvTime = activity.findViewById(R.id.tv_time);

        tvType.setText(BussDataControl.getTradeType(tradeLog.getTrade_type()));
        tvDes.setText(StringUtils.isBlank(tradeLog.getSummary()) ? "微信收款转存" : tradeLog.getSummary());
        tvAMoney.setText("¥" + DataUtil.getRoundFloat(Math.abs(tradeLog.getTrade_sum())));
        tvNum.setText(tradeLog.getOrder() == null ? "无" : tradeLog.getOrder().getBarcode());
        tvTime.setText(DateUtil.interceptDateStrPhp(tradeLog.getCreated().getSec(), "yyyy.MM.dd HH:mm:ss"));
    }

    /**
     * 平台充值
     */
    public static void getPlatformCharge(Activity activity, TradeLog tradeLog) {
        // Platform-charge logs show the same fields in the same way as the award screen.
        TextView tvType = activity.findViewById(R.id.tv_type);
        TextView tvDes = activity.findViewById(R.id.tv_des);
        TextView tvAMoney = activity.findViewById(R.id.tv_amoney);
        TextView tvNum = activity.findViewById(R.id.tv_num);
        TextView tvTime = activity.findViewById(R.id.tv_time);

        tvType.setText(BussDataControl.getTradeType(tradeLog.getTrade_type()));
        tvDes.setText(tradeLog.getSummary());
        tvAMoney.setText("¥" + DataUtil.getRoundFloat(Math.abs(tradeLog.getTrade_sum())));
        tvNum.setText(tradeLog.getOrder() == null ? "无" : tradeLog.getOrder().getBarcode());
        tvTime.setText(DateUtil.interceptDateStrPhp(tradeLog.getCreated().getSec(), "yyyy.MM.dd HH:mm:ss"));
    }

    /**
     * 米米充值
     */
    public static void getTradeLogMimiRecharge(Activity activity, TradeLog tradeLog) {
        // Online-account recharge. The balances come from the trade's online-account record, which
        // must be non-null, and are cast to float before rounding. The old balance is balance and
        // the new one is balance_after.
        TextView tvType = activity.findViewById(R.id.tv_type);
        TextView tvPayType = activity.findViewById(R.id.tv_paytype);
        TextView tvMrMoney = activity.findViewById(R.id.tv_mrmoney);
        TextView tvOldBalance = activity.findViewById(R.id.tv_old_balance);
        TextView tvNewBalance = activity.findViewById(R.id.tv_new_balance);
        TextView tvNum = activity.findViewById(R.id.tv_num);
        TextView tvTime = activity.findViewById(R.id.tv_time);

        tvType.setText(BussDataControl.getTradeType(tradeLog.getTrade_type()));
        if (tradeLog.getIs_online() == 1) {
            if (!StringUtils.isBlank(tradeLog.getTrade_operator()) && tradeLog.getTrade_operator().equals("alipay")) {
                tvPayType.setText("支付宝");
            } else {
                tvPayType.setText("微信");
            }
        } else {
            tvPayType.setText("现金");
        }
        tvMrMoney.setText("¥" + DataUtil.getRoundFloat(Math.abs(tradeLog.getTrade_sum())));
        tvNewBalance.setText("¥" + DataUtil.getRoundFloat((float) tradeLog.getTrade_user_online_account().getBalance_after()));//新的余额
        tvOldBalance.setText("¥" + DataUtil.getRoundFloat((float) tradeLog.getTrade_user_online_account().getBalance()));//旧的余额
        tvNum.setText(tradeLog.getOrder() == null ? "无" : tradeLog.getOrder().getBarcode());
        tvTime.setText(DateUtil.interceptDateStrPhp(tradeLog.getCreated().getSec(), "yyyy.MM.dd HH:mm:ss"));

    }

    /**
     * 米米提现返回得交易记录
     */
    public static void getTradeLogMimiWithdraw(Activity activity, TradeLog tradeLog) {
        // Withdrawal logs prefix the type with manual for apply type 1 and automatic for type 2,
        // while other values show the plain type. The balances come from the online-account
        // record, as in the recharge view.
        TextView tvType = activity.findViewById(R.id.tv_type);
        TextView tvMwMoney = activity.findViewById(R.id.tv_mwmoney);
        TextView tvOldBalance = activity.findViewById(R.id.tv_old_balance);
        TextView tvNewBalance = activity.findViewById(R.id.tv_new_balance);
        TextView tvNum = activity.findViewById(R.id.tv_num);
        TextView tvTime = activity.findViewById(R.id.tv_time);
        RecyclerView listDetail = activity.findViewById(R.id.detail_list);

        if (tradeLog.getWithdraw_apply_type() == 1) {
            tvType.setText("手动" + BussDataControl.getTradeType(tradeLog.getTrade_type()));
        } else if (tradeLog.getWithdraw_apply_type() == 2) {
            tvType.setText("自动" + BussDataControl.getTradeType(tradeLog.getTrade_type()));
        } else {
            tvType.setText(BussDataControl.getTradeType(tradeLog.getTrade_type()));
        }
        tvMwMoney.setText("¥" + DataUtil.getRoundFloat(Math.abs(tradeLog.getTrade_sum())));
        tvNewBalance.setText("¥" + DataUtil.getRoundFloat((float) tradeLog.getTrade_user_online_account().getBalance_after()));//新的余额
        tvOldBalance.setText("¥" + DataUtil.getRoundFloat((float) tradeLog.getTrade_user_online_account().getBalance()));//旧的余额

        tvNum.setText(tradeLog.getOrder() == null ? "无" : tradeLog.getOrder().getBarcode());
        tvTime.setText(DateUtil.interceptDateStrPhp(tradeLog.getCreated().getSec(), "yyyy.MM.dd HH:mm:ss"));

    }

    /**
     * 取消交易
     */
    public static void getTradeLogCanceltrade(Activity activity, TradeLog tradeLog) {
        // Cancelled trades show the operator string in the people field, or "无" when it is blank.
        TextView tvType = activity.findViewById(R.id.tv_type);
        TextView tvDes = activity.findViewById(R.id.tv_des);
        TextView tvNum = activity.findViewById(R.id.tv_num);
        TextView tvTime = activity.findViewById(R.id.tv_time);
        TextView tvPeople = activity.findViewById(R.id.tv_people);

        tvType.setText(BussDataControl.getTradeType(tradeLog.getTrade_type()));
        tvDes.setText(tradeLog.getSummary());
        tvNum.setText(tradeLog.getOrder() == null ? "无" : tradeLog.getOrder().getBarcode());
        tvTime.setText(DateUtil.interceptDateStrPhp(tradeLog.getCreated().getSec(), "yyyy.MM.dd HH:mm:ss"));
        tvPeople.setText(StringUtils.isNotBlank(tradeLog.getOperator()) ? tradeLog.getOperator() : "无");

    }

    /**
     * The refund amount comes from pay_sum, not trade_sum. The order must be present, because its
     * barcode is checked for blankness without a null test.
     */
    public static void getTradeLogRefund(Activity activity, TradeLog tradeLog) {
        TextView tvType = activity.findViewById(R.id.tv_type);
        TextView tvDes = activity.findViewById(R.id.tv_des);
        TextView tvRMoney = activity.findViewById(R.id.tv_rmoney);
        TextView tvBNum = activity.findViewById(R.id.tv_bnum);
        TextView tvTime = activity.findViewById(R.id.tv_time);

        tvType.setText(BussDataControl.getTradeType(tradeLog.getTrade_type()));
        tvDes.setText(tradeLog.getSummary());
        tvBNum.setText(StringUtils.isNotBlank(tradeLog.getOrder().getBarcode()) ? tradeLog.getOrder().getBarcode() : "无");
        tvRMoney.setText("¥" + DataUtil.getRoundFloat(Math.abs(tradeLog.getPay_sum())));
        tvTime.setText(DateUtil.interceptDateStrPhp(tradeLog.getCreated().getSec(), "yyyy.MM.dd HH:mm:ss"));
    }

    /**
     * 退佣
     */
    public static void getTradeLogRefundCommision(Activity activity, TradeLog tradeLog) {
        TextView tvType = activity.findViewById(R.id.tv_type);
        TextView tvDes = activity.findViewById(R.id.tv_des);
        TextView tvCMoney = activity.findViewById(R.id.tv_cmoney);
        TextView tvBNum = activity.findViewById(R.id.tv_bnum);
        TextView tvTime = activity.findViewById(R.id.tv_time);

        tvType.setText(BussDataControl.getTradeType(tradeLog.getTrade_type()));
        // The description falls back from summary to remark to "无". Example: a blank summary with
        // remark "x" shows "x".
        if (StringUtils.isNotBlank(tradeLog.getSummary()) || StringUtils.isNotBlank(tradeLog.getRemark())) {
            tvDes.setText(StringUtils.isNotBlank(tradeLog.getSummary()) ? tradeLog.getSummary() : tradeLog.getRemark());
        } else {
            tvDes.setText("无");
        }
        tvBNum.setText(tradeLog.getOrder() == null ? "无" : tradeLog.getOrder().getBarcode());
        tvCMoney.setText("¥" + DataUtil.getRoundFloat(Math.abs(tradeLog.getTrade_sum())));
        tvTime.setText(DateUtil.interceptDateStrPhp(tradeLog.getCreated().getSec(), "yyyy.MM.dd HH:mm:ss"));
    }

    /**
     * 结算
     */
    public static void getTradeLogSettlement(Activity activity, TradeLog tradeLog) {
        TextView tvType = activity.findViewById(R.id.tv_type);//标题
        TextView tvDes = activity.findViewById(R.id.tv_des);//描述
        TextView tvSMoney = activity.findViewById(R.id.tv_smoney);//结算金额
        TextView tvNum = activity.findViewById(R.id.tv_num);//流水号
        TextView tvTime = activity.findViewById(R.id.tv_time);//时间

        // The settled amount is the change in the online account, balance_after minus balance,
        // made positive and formatted with 2 as the digit argument. Example: 100 before and 150.25
        // after give 50.25, and 100 before with 80 after give 20.
        double balance = tradeLog.getTrade_user_online_account().getBalance_after() - tradeLog.getTrade_user_online_account().getBalance();
        tvType.setText(BussDataControl.getTradeType(tradeLog.getTrade_type()));
        tvDes.setText(StringUtils.isNotBlank(tradeLog.getSummary()) ? tradeLog.getSummary() : "无");
        tvSMoney.setText("¥" + DataUtil.getDoublePrice(Math.abs(balance), 2));
        tvNum.setText(tradeLog.getOrder() == null ? "无" : tradeLog.getOrder().getBarcode());
        tvTime.setText(DateUtil.interceptDateStrPhp(tradeLog.getCreated().getSec(), "yyyy.MM.dd HH:mm:ss"));
    }

    /**
     * 卡交易
     */
    public static void getTradeLogCard(final Activity activity, final TradeLog tradeLog) {
        // Card-consumption logs show the card name and balances, the charged amount, the source,
        // number, time and staff, with remark editing as on the recharge screen.
        TextView tvType = activity.findViewById(R.id.tv_type);
        TextView tvCardName = activity.findViewById(R.id.tv_cardname);
        TextView tvBusName = activity.findViewById(R.id.tv_busname);
        TextView tvCMoney = activity.findViewById(R.id.tv_cmoney);
        TextView tvBMoney = activity.findViewById(R.id.tv_bmoney);
        TextView tvAMoney = activity.findViewById(R.id.tv_amoney);
        TextView tvPayType = activity.findViewById(R.id.tv_paytype);
        TextView tvNum = activity.findViewById(R.id.tv_num);
        TextView tvTime = activity.findViewById(R.id.tv_time);
        TextView tvPeople = activity.findViewById(R.id.tv_people);
        TextView tvAdd = activity.findViewById(R.id.tv_add);
        AwsomeTextView tvRemarkEdit = activity.findViewById(R.id.tv_remark_edit);

        tvType.setText(BussDataControl.getTradeType(tradeLog.getTrade_type()));//交易名称
        tvBusName.setText(StringUtils.isNotBlank(tradeLog.getSummary()) ? tradeLog.getSummary() : "无");//描述
        if (tradeLog.getUser_card() != null) {//用户卡包内容
            User_cards user_card = tradeLog.getUser_card();
            tvCardName.setText(user_card.getName());
            // A change in remaining uses takes priority and shows counts. Only when the uses did
            // not change but the money balance did are amounts shown, and if neither changed both
            // fields keep their layout text. Example: 10 uses before and 9 after show "10次" and
            // "9次".
            if (user_card.getBalance_quantity_after() - user_card.getBalance_quantity() != 0) {//余次有变化时显示余次
                tvBMoney.setText(user_card.getBalance_quantity() + "次");
                tvAMoney.setText(user_card.getBalance_quantity_after() + "次");
            } else if (user_card.getBalance_after() - user_card.getBalance() != 0) {
                tvBMoney.setText("¥" + DataUtil.getRoundFloat(Math.abs(user_card.getBalance())));
                tvAMoney.setText("¥" + DataUtil.getRoundFloat(Math.abs(user_card.getBalance_after())));
            }
        }
        tvCMoney.setText("¥" + DataUtil.getRoundFloat(Math.abs(tradeLog.getTrade_sum())));
        // A source of "wechat" reads WeChat and any other non-blank source shows a dash. A blank
        // source leaves the field untouched.
        if (StringUtils.isNotBlank(tradeLog.getSource())) {
            tvPayType.setText(tradeLog.getSource().equals("wechat") ? "微信" :"—");
        }
        // Like the recharge screen, this one requires an order on the log.
        tvNum.setText(tradeLog.getOrder().getBarcode());//交易单号
        tvTime.setText(DateUtil.interceptDateStrPhp(tradeLog.getCreated().getSec(), "yyyy.MM.dd HH:mm:ss"));

        String employees = "";
        if (tradeLog.getShop_employees() != null) {
            for (int i = 0; i < tradeLog.getShop_employees().size(); i++) {
                employees = employees + tradeLog.getShop_employees().get(i).getName() + ",";
            }
        }

        if (StringUtils.isNotBlank(employees)) {
            employees = employees.substring(0, employees.length() - 1);
        }

        if (StringUtils.isNotBlank(employees)) {
            tvPeople.setText(employees);
        } else {
            tvPeople.setText("无");
        }
        tvPeople.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ((TradeLogDetailActivity) activity).employeesEdit();
                } catch (Exception e) {

                }
            }
        });

        tvAdd.setText(StringUtils.isNotBlank(tradeLog.getRemark()) ? tradeLog.getRemark() : "无");
        if (StringUtils.isNotBlank(tradeLog.getRemark())) {
            tvAdd.setText(tradeLog.getRemark());
        }
        tvRemarkEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog editDialog = DialogView.inputDialog(activity, "修改备注", 1, "请输入备注信息", new DataCallBack() {
                    @Override
                    public void onSuccess(final Object t) {
                        final String add = (String) t;
                        if (StringUtils.isNotBlank(add)) {
                            final Dialog waitDialog = DialogUtil.getWaitDialog(activity, "操作中");
                            waitDialog.show();
                            HashMap<String, String> params = new HashMap<String, String>();
                            params.put("appid", Constants.appid);
                            params.put("uuid", tradeLog.getUuid());//后台修改需要用uuid
                            params.put("remark", add);
                            HttpUtils.get(activity, Constants.API_EDIT, params, new HttpRequestCallBack() {
                                @Override
                                public void onSuccess(Object t) {
                                    waitDialog.dismiss();
                                    tradeLog.setRemark(add);
                                    tvAdd.setText(add);
                                }

                                @Override
                                public void onFailure(int status, String msg) {
                                    waitDialog.dismiss();
                                    ToastUtil.showShort(activity, "修改失败!");
                                }
                            });
                        } else {
                            ToastUtil.showShort(activity, "输入内容不能为空！");
                        }
                    }

                    @Override
                    public void onFailure(int status, String msg) {

                    }
                });
                editDialog.show();
            }
        });
    }

    /**
     * 制单
     */
    public static void getTradeLogMakeOrder(Activity activity, TradeLog tradeLog) {
        // Order-creation logs. For offline trades, the pay-way rule adds a credit label when the
        // operator is "debtor", and all other offline trades read cash.
        TextView tvType = activity.findViewById(R.id.tv_type);
        TextView tvDes = activity.findViewById(R.id.tv_des);
        TextView tvMMoney = activity.findViewById(R.id.tv_mmoney);
        TextView tvPayWay = activity.findViewById(R.id.tv_pay_way);
        TextView tvNum = activity.findViewById(R.id.tv_num);
        TextView tvTime = activity.findViewById(R.id.tv_time);

        tvType.setText(BussDataControl.getTradeType(tradeLog.getTrade_type()));
        tvDes.setText(StringUtils.isNotBlank(tradeLog.getSummary()) ? tradeLog.getSummary() : "无");
        tvMMoney.setText("¥" + DataUtil.getRoundFloat(Math.abs(tradeLog.getTrade_sum())));
        tvNum.setText(tradeLog.getOrder() == null ? "无" : tradeLog.getOrder().getBarcode());
        tvTime.setText(DateUtil.interceptDateStrPhp(tradeLog.getCreated().getSec(), "yyyy.MM.dd HH:mm:ss"));
        if (tradeLog.getIs_online() == 1) {
            if (!StringUtils.isBlank(tradeLog.getTrade_operator()) && tradeLog.getTrade_operator().equals("alipay")) {
                tvPayWay.setText("支付宝");
            } else {
                tvPayWay.setText("微信");
            }
        } else {
            if (StringUtils.isNotBlank(tradeLog.getTrade_operator()) && tradeLog.getTrade_operator().equals("debtor")) {
                tvPayWay.setText("挂账");
            } else {
                tvPayWay.setText("现金");
            }

        }
    }

    /**
     * Same as the order-creation screen, plus the order type, which shows "无" when blank.
     */
    public static void getTradeLogOtherOrder(Activity activity, TradeLog tradeLog) {
        TextView tvType = activity.findViewById(R.id.tv_type);
        TextView tvOrderType = activity.findViewById(R.id.tv_order_type);
        TextView tvDes = activity.findViewById(R.id.tv_des);
        TextView tvMMoney = activity.findViewById(R.id.tv_mmoney);
        TextView tvPayWay = activity.findViewById(R.id.tv_pay_way);
        TextView tvNum = activity.findViewById(R.id.tv_num);
        TextView tvTime = activity.findViewById(R.id.tv_time);

        tvType.setText(BussDataControl.getTradeType(tradeLog.getTrade_type()));
        tvDes.setText(StringUtils.isNotBlank(tradeLog.getSummary()) ? tradeLog.getSummary() : "无");
        tvMMoney.setText("¥" + DataUtil.getRoundFloat(Math.abs(tradeLog.getTrade_sum())));
        tvNum.setText(tradeLog.getOrder() == null ? "无" : tradeLog.getOrder().getBarcode());
        tvTime.setText(DateUtil.interceptDateStrPhp(tradeLog.getCreated().getSec(), "yyyy.MM.dd HH:mm:ss"));
        tvOrderType.setText(StringUtils.isNotBlank(tradeLog.getOrder_type()) ? tradeLog.getOrder_type() : "无");
        if (tradeLog.getIs_online() == 1) {
            if (!StringUtils.isBlank(tradeLog.getTrade_operator()) && tradeLog.getTrade_operator().equals("alipay")) {
                tvPayWay.setText("支付宝");
            } else {
                tvPayWay.setText("微信");
            }
        } else {
            if (StringUtils.isNotBlank(tradeLog.getTrade_operator()) && tradeLog.getTrade_operator().equals("debtor")) {
                tvPayWay.setText("挂账");
            } else {
                tvPayWay.setText("现金");
            }
        }
    }

}
