/*
 * Serializable customer record carrying profile, contact, vehicle, card, coupon and WeChat binding
 * data, with several getters that derive or filter values instead of just returning fields. The
 * WeChat-related methods choose between wechat_login and wechat_login_third_party_platform
 * according to the is_use_wx_third_party_platform flag of the shop returned by Variable.getShop().
 * They dereference that shop without a null check, so a shop must be available before they run.
 * getCoupons and getUser_privileges prune their lists in place on every call, and getAvatar may
 * copy the WeChat head image into avatar, so these getters change the object's state.
 */
package com.elmerio.xichelapp.entity;

import android.content.Context;

import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.dao.GetArryDataCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class User implements Serializable {

    private String _id;
    private String username;
    private String status;
    private String name;
    private String email;
    private String mobile;
    private String active_mobile;
    private String avatar;
    private String auto_brand;
    private String auto_model;
    private String remark;
    private int has_bind_wechat;
    private AutoLicense auto_license;
    /**
     * Plain string kept apart from auto_license; no method here keeps the two in step.
     */
    private String autoLicense;
    private Physical_card physical_card;
    private ArrayList<User_cards> user_cards;
    private ArrayList<Physical_card> additional_physical_cards;
    private ArrayList<Coupon> coupons;
    private WechatLogin wechat_login;
    private ArrayList<UserPrivilege> user_privileges;
    private ArrayList<UserAuto> user_autos;
    private long modify;
    private String physical_id;
    /**
     * This and the other *_json strings are set and read independently of the matching lists; no
     * method here converts between them, so changing one leaves the other as it was.
     */
    private String additional_physical_cards_json;
    private String user_privileges_json;
    private String coupons_json;
    private String user_autos_json;
    private long lastTradeTime;
    /**
     * checkUserUpdate calls syncUserData on a user only when this equals 1.
     */
    private int isNeedUpdate;
    private String user_cards_json;
    private int credit_points;
    private boolean selected;
    private int subscribe;
    /**
     * When 1, _getMobilByEncryption masks a mobile that has no '*' yet by passing it through
     * StringUtils.encryptMobile.
     */
    private int is_encryption;
    /**
     * Separate from is_encryption; _getMobilByEncryption does not read this flag.
     */
    private boolean needEncryption;
    /**
     * WeChat binding used instead of wechat_login whenever the current shop has
     * is_use_wx_third_party_platform == 1.
     */
    private WechatLogin wechat_login_third_party_platform;

    public String getMobile_source() {
        return mobile_source;
    }

    public void setMobile_source(String mobile_source) {
        this.mobile_source = mobile_source;
    }

    private String mobile_source;

    public User() {}

    @Override
    public String toString() {
        return "User{" +
                "_id='" + _id + '\'' +
                ", username='" + username + '\'' +
                ", status='" + status + '\'' +
                ", name='" + name + '\'' +
                ", email='" + email + '\'' +
                ", mobile='" + mobile + '\'' +
                ", active_mobile='" + active_mobile + '\'' +
                ", avatar='" + avatar + '\'' +
                ", auto_brand='" + auto_brand + '\'' +
                ", auto_model='" + auto_model + '\'' +
                ", remark='" + remark + '\'' +
                ", has_bind_wechat=" + has_bind_wechat +
                ", auto_license=" + auto_license +
                ", autoLicense='" + autoLicense + '\'' +
                ", physical_card=" + physical_card +
                ", user_cards=" + user_cards +
                ", additional_physical_cards=" + additional_physical_cards +
                ", coupons=" + coupons +
                ", wechat_login=" + wechat_login +
                ", user_privileges=" + user_privileges +
                ", user_autos=" + user_autos +
                ", modify=" + modify +
                ", physical_id='" + physical_id + '\'' +
                ", additional_physical_cards_json='" + additional_physical_cards_json + '\'' +
                ", user_privileges_json='" + user_privileges_json + '\'' +
                ", coupons_json='" + coupons_json + '\'' +
                ", user_autos_json='" + user_autos_json + '\'' +
                ", lastTradeTime=" + lastTradeTime +
                ", isNeedUpdate=" + isNeedUpdate +
                ", user_cards_json='" + user_cards_json + '\'' +
                ", credit_points=" + credit_points +
                ", selected=" + selected +
                ", subscribe=" + subscribe +
                ", is_encryption=" + is_encryption +
                ", needEncryption=" + needEncryption +
                ", wechat_login_third_party_platform=" + wechat_login_third_party_platform +
                '}';
    }

    public WechatLogin getWechat_login() {
        return wechat_login;
    }

    public void setWechat_login(WechatLogin wechat_login) {
        this.wechat_login = wechat_login;
    }

    /**
     * 获取已绑定的微信信息
     * 门店使用第三方平台时返回第三方平台的微信信息，否则返回微信登录信息，未绑定返回空
     * @return
     */
    public WechatLogin getBindWeChat() {
        // In third-party mode this field is returned even when it is null, and wechat_login is not
        // consulted at all.
        if (Variable.getShop().getIs_use_wx_third_party_platform() == 1) return wechat_login_third_party_platform;
        if (wechat_login != null) return wechat_login;
        return null;
    }

    /**
     * Third-party mode returns that binding's nickname, or "" when the binding is null, and never
     * falls back to the name. Otherwise a non-blank wechat_login nickname is returned. A missing
     * binding or a blank nickname falls back to getName(), which may itself be null.
     */
    public String getWxNickname() {
        if (Variable.getShop().getIs_use_wx_third_party_platform() == 1) {
            return wechat_login_third_party_platform != null ? wechat_login_third_party_platform.getNickname() : "";
        } else {
            if (wechat_login != null && StringUtils.isNotBlank(wechat_login.getNickname())) return wechat_login.getNickname();
        }
        return this.getName();
    }

    public String getUser_cards_json() {
        return user_cards_json;
    }

    public void setUser_cards_json(String user_cards_json) {
        this.user_cards_json = user_cards_json;
    }

    public int getIsNeedUpdate() {
        return isNeedUpdate;
    }

    public void setIsNeedUpdate(int isNeedUpdate) {
        this.isNeedUpdate = isNeedUpdate;
    }

    /**
     * Filters the coupons list in place and returns that same list, so the removals persist in the
     * field and are visible to every holder of the list. Any exception stops the filtering and the
     * partly filtered list is returned; a null list is returned as null.
     */
    public ArrayList<Coupon> getCoupons() {
        try {
            if (coupons != null) {
                for (int i = 0; i < coupons.size(); i++) {
                    // A coupon is dropped when post_shop is null, is_online_only is 1, status is
                    // 0, 100 or 200, or it has expired. expires.sec is in epoch seconds, so
                    // current milliseconds are divided by 1000 for the comparison. A coupon with
                    // no expires value is never dropped by the expiry test.
                    if (coupons.get(i).getPost_shop() == null
                            || coupons.get(i).getIs_online_only() == 1
                            || coupons.get(i).getStatus() == 0
                            || coupons.get(i).getStatus() == 100
                            || coupons.get(i).getStatus() == 200
                            || (coupons.get(i).getExpires() != null && coupons.get(i).getExpires().getSec() < System.currentTimeMillis() / 1000)) {
                        coupons.remove(i);
                        // Removal shifts later elements left, so the index steps back to recheck
                        // the slot. For example, removing index 2 of [a, b, c, d] moves d into
                        // index 2; i-- followed by the loop's i++ examines index 2 again, so d is
                        // not skipped.
                        i--;
                    }
                }
            }
        } catch (Exception e) {
        }
        return coupons;
    }

    public void setCoupons(ArrayList<Coupon> coupons) {
        this.coupons = coupons;
    }

    public String getCoupons_json() {
        return coupons_json;
    }

    public void setCoupons_json(String coupons_json) {
        this.coupons_json = coupons_json;
    }

    public long getLastTradeTime() {
        return lastTradeTime;
    }

    public void setLastTradeTime(long lastTradeTime) {
        this.lastTradeTime = lastTradeTime;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getHas_bind_wechat() {
        return has_bind_wechat;
    }

    public void setHas_bind_wechat(int has_bind_wechat) {
        this.has_bind_wechat = has_bind_wechat;
    }

    public ArrayList<Physical_card> getAdditional_physical_cards() {
        return additional_physical_cards;
    }

    public void setAdditional_physical_cards(ArrayList<Physical_card> additional_physical_cards) {
        this.additional_physical_cards = additional_physical_cards;
    }

    public String getAdditional_physical_cards_json() {
        return additional_physical_cards_json;
    }

    public void setAdditional_physical_cards_json(String additional_physical_cards_json) {
        this.additional_physical_cards_json = additional_physical_cards_json;
    }

    public long getModify() {
        return modify;
    }

    public void setModify(long modify) {
        this.modify = modify;
    }


    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }


    public String getAutoLicense() {
        return autoLicense;
    }

    public void setAutoLicense(String autoLicense) {
        this.autoLicense = autoLicense;
    }


    /**
     * When avatar is blank and wechat_login exists, the WeChat head image URL is stored into the
     * field, so later calls and toString see it. The third-party binding is never used here, and a
     * blank avatar with no wechat_login is returned unchanged.
     */
    public String getAvatar() {
        if (StringUtils.isBlank(avatar) && wechat_login != null) {
            avatar = wechat_login.getHeadimgurl();
        }
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAuto_brand() {
        return auto_brand;
    }

    public void setAuto_brand(String auto_brand) {
        this.auto_brand = auto_brand;
    }

    public String getAuto_model() {
        return auto_model;
    }

    public void setAuto_model(String auto_model) {
        this.auto_model = auto_model;
    }

    public AutoLicense getAuto_license() {
        return auto_license;
    }

    public void setAuto_license(AutoLicense auto_license) {
        this.auto_license = auto_license;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getActive_mobile() {
        return active_mobile;
    }

    public void setActive_mobile(String active_mobile) {
        this.active_mobile = active_mobile;
    }

    public Physical_card getPhysical_card() {
        return physical_card;
    }

    public void setPhysical_card(Physical_card physical_card) {
        this.physical_card = physical_card;
    }

    public ArrayList<User_cards> getUser_cards() {
        return user_cards;
    }

    public void setUser_cards(ArrayList<User_cards> user_cards) {
        this.user_cards = user_cards;
    }

    public String getPhysical_id() {
        return physical_id;
    }

    public void setPhysical_id(String physical_id) {
        this.physical_id = physical_id;
    }

    /**
     * Keeps only privileges whose alias is exactly "sheet_metal_vip" and removes the rest from the
     * stored list in place, stepping the index back after each removal as getCoupons does. A null
     * alias is removed, because equals is called on the literal. An exception is swallowed and
     * leaves the list partly filtered.
     */
    public ArrayList<UserPrivilege> getUser_privileges() {
        try {
            if (user_privileges != null) {
                for (int i = 0; i < user_privileges.size(); i++) {
                    if (!"sheet_metal_vip".equals(user_privileges.get(i).getAlias())) {
                        user_privileges.remove(i);
                        i--;
                    }
                }
            }
        } catch (Exception e) {
        }
        return user_privileges;
    }

    public void setUser_privileges(ArrayList<UserPrivilege> user_privileges) {
        this.user_privileges = user_privileges;
    }

    public String getUser_privileges_json() {
        return user_privileges_json;
    }

    public void setUser_privileges_json(String user_privileges_json) {
        this.user_privileges_json = user_privileges_json;
    }

    public ArrayList<UserAuto> getUser_autos() {
        return user_autos;
    }

    public void setUser_autos(ArrayList<UserAuto> user_autos) {
        this.user_autos = user_autos;
    }

    public String getUser_autos_json() {
        return user_autos_json;
    }

    public void setUser_autos_json(String user_autos_json) {
        this.user_autos_json = user_autos_json;
    }

    public int getCredit_points() {
        return credit_points;
    }

    public void setCredit_points(int credit_points) {
        this.credit_points = credit_points;
    }

    public int getSubscribe() {
        return subscribe;
    }

    public void setSubscribe(int subscribe) {
        this.subscribe = subscribe;
    }

    @Deprecated
    public User getUserByPhysicalId(String physical_id) {
        return null;
    }

    @Deprecated
    public void saveUser(User user) {
    }

    @Deprecated
    public void deleteUserById(String userId) {
    }

    @Deprecated
    public String getPhysicalIdByUserId(String userId) {
        return null;
    }

    @Deprecated
    public void syncUserData(final Context context) {
    }

    @Deprecated
    public int getUserCount() {
        return 0;
    }

    public int getIs_encryption() {
        return is_encryption;
    }

    public void setIs_encryption(int is_encryption) {
        this.is_encryption = is_encryption;
    }

    /**
     * 获取加密后的MOBIL, 如果已加密则直接用，未加密将原号加密后使用
     */
    public String _getMobilByEncryption() {
        // A null or blank mobile yields "" rather than null.
        if (StringUtils.isBlank(mobile)) return "";
        // A mobile already containing '*' is returned unchanged, and so is any mobile when
        // is_encryption is not 1. Only is_encryption == 1 with no '*' goes through
        // StringUtils.encryptMobile.
        return (is_encryption == 1 && !mobile.contains("*")) ? StringUtils.encryptMobile(mobile) : mobile;
    }

    public boolean isNeedEncryption() {
        return needEncryption;
    }

    public void setNeedEncryption(boolean needEncryption) {
        this.needEncryption = needEncryption;
    }

    public WechatLogin getWechat_login_third_party_platform() {
        return wechat_login_third_party_platform;
    }

    public void setWechat_login_third_party_platform(WechatLogin wechat_login_third_party_platform) {
        this.wechat_login_third_party_platform = wechat_login_third_party_platform;
    }

    private void checkUserUpdate(User user) {
        if (user.getIsNeedUpdate() == 1) {
            user.syncUserData(MimiApplication.getInstance());
        }
    }

    /**
     * Works on the user argument, not on this. The first non-blank value among active_mobile, name
     * and mobile is returned, in that order, so a blank active_mobile with a non-blank name
     * returns the name even when mobile is set. If all three are blank, the fixed placeholder
     * label is returned.
     */
    public String getUserNameShow(User user) {
        if (!StringUtils.isBlank(user.getActive_mobile())) {
            return user.getActive_mobile();
        } else if (!StringUtils.isBlank(user.getName())) {
            return user.getName();
        } else if (!StringUtils.isBlank(user.getMobile())) {
            return user.getMobile();
        } else {
            return "未知姓名";
        }
    }

    @Deprecated
    public void updateUserData(final Context context, final OnObjectCallBack callback) {
    }

    @Deprecated
    public void getUsers(int pageIndex, int pageSize, OnObjectCallBack callback) {
    }

    @Deprecated
    public void getUsersBySearcheType(final int searchType, int pageIndex, int pageSize, String querrys,
                                      final GetArryDataCallBack callback) {
    }

    @Deprecated
    public ArrayList<User> searchUser(String querry, int pageIndex, int pageSize) {
        return null;
    }

    /**
     * Returns true exactly when getBindWeChat would return non-null, so in third-party mode a
     * plain wechat_login does not count. has_bind_wechat is not consulted.
     */
    public boolean _isWxUser() {
        //判断是否绑定微信
        boolean isLoginWx = false;
        if (Variable.getShop().getIs_use_wx_third_party_platform() == 1) {
            if (getWechat_login_third_party_platform() != null)
                isLoginWx = true;
        } else if (wechat_login != null) {
            isLoginWx = true;
        }
        return isLoginWx;
    }

    @Deprecated
    public static int getUserCntBySuitable(int suitable, int type)
    {
        return 0;
    }

    /**
     * Deprecated stub that always returns null, like getUserByPhysicalId: users are no longer
     * kept locally.
     */
    @Deprecated
    public User getUserById(String userId) {
        return null;
    }

    /**
     * Deprecated stub that always returns null: users are no longer kept locally, so no local user
     * matches the mobile or the car licence.
     */
    @Deprecated
    public static User getUserByActiveMobileOrCarNumber(String mobile, String autoLicense) {
        return null;
    }

    @Deprecated
    public void updateUserIsNeedUpdate(ArrayList<User> users) {
    }

    @Deprecated
    public void getUsersStatistic(UserStatistic userStatistic, OnObjectCallBack callBack) {
    }
}
