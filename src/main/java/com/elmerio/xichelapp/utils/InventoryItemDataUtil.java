/*
 * Holds, in one shared instance, the titles, event ids and icon resource ids for the grid entries
 * of several pages, kept as parallel arrays per page. Callers obtain the instance through
 * getIntence and read a page's arrays together, matching entries by index. Most getters hand back
 * the stored arrays themselves, and each setter replaces an array for every later caller. The
 * three base-page getters instead build a fresh array on each call and append up to three extra
 * entries depending on the current shop. They check the same conditions in the same order, so
 * their lengths and positions stay aligned.
 */
package com.elmerio.xichelapp.utils;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.entity.Model;
import com.elmerio.xichelapp.entity.Shop;
import com.elmerio.xichelapp.entity.TemplatesIcon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @describe 工具类
 */
public class InventoryItemDataUtil {
    /**
     * Created on the first getIntence call and then returned to every caller; being static, it
     * stays alive as long as the class is loaded.
     */
    private static InventoryItemDataUtil inventoryItemDataUtil;

    /**
     * Starts as an empty list from the constructor. getMark returns this same list, so changes
     * made through it are seen by every caller, and setMark swaps it out.
     */
    private List<TemplatesIcon> mark = null;

    //广告管理
    private final int EVENT_AD = 1;
    //业务营销
    private final int EVENT_BUSINESS = 2;
    //推荐会员卡
    private final int EVENT_CARD = 3;
    //推荐业务
    private final int EVENT_RECOMMEND = 4;
    //会员商城
    private final int EVENT_MALL = 5;
    //加油返利卡
    private final int EVENT_REBATE_CARD = 6;
    //游戏中心
    private final int EVENT_GAME = 7;

    //商品
    private final int EVENT_SHOP = 8;
    //服务
    private final int EVENT_SERVICE = 9;
    //挂帐管理
    private final int EVENT_ACCOUNTUNIT = 10;
    //员工信息
    private final int EVENT_STAFF_INFO = 11;
    //供应商
    private final int EVENT_SUPPLIER = 12;
    //我的账本
    private final int EVENT_ACCOUNTING = 13;
    //员工绩效
    private final int EVENT_MERITS = 14;
    //进库
    private final int EVENT_STOCK_IN = 15;
    //出库
    private final int EVENT_STOCK_OUT = 16;
    //库存提醒
    private final int EVENT_STOCK_ALARM = 17;
    //出入库记录
    private final int EVENT_STOCK_RECORD = 18;
    //库存查询
    private final int EVENT_STOCK_SELECT = 19;
    //库存盘点
    private final int EVENT_STOCK_CHECK = 20;

    //快速开单
    private final int EVENT_MAKE_FAST = 21;
    //美容开单
    private final int EVENT_MAKE_XM = 22;
    //维修开单
    private final int EVENT_MAKE_WX = 23;
    //拒绝服务
    private final int EVENT_MAKE_REFUSE = 24;

    //短信营销
    private final int EVENT_MAKETING_MSM = 25;
    //微信营销
    private final int EVENT_MAKETING_WX = 26;
    //优惠券
    private final int EVENT_MAKETING_YHQ = 27;
    //营销模板
    private final int EVENT_MAKETING_MB = 28;
    //车辆标签
    private final int EVENT_MAKETING_BQ = 29;
    //办卡任务
    private final int EVENT_MAKETING_BKTASK = 30;
    //优才计划
    private final int EVENT_MAKETING_YCJH = 31;

    //办卡
    private final int EVENT_MARK_CARD = 32;
    //单笔收
    private final int EVENT_SINGLE_COLLECT = 33;
    //刷卡
    private final int EVENT_SWIPE_CARD = 34;
    //会员卡
    private final int EVENT_WASH_CARD = 35;
    //旧卡替换
    private final int EVENT_OLD_CARD = 36;
    //采购
    private final int EVENT_PURCHASE = 37;
    //采购记录
    private final int EVENT_PURCHASE_RECORD = 38;

    //用户标签
    private final int EVENT_USER_LABLE = 39;
    //车险政策
    private final int EVENT_LIST_STYLE_INSURANCE_PACKAGE = 40;
    //差异化保单
    private final int EVENT_LIST_STYLE_POLICY_AUTHORITY = 41;
    //营销账号
    private final int EVENT_LIST_STYLE_ACCOUNT_MARKET = 42;
    //米米商城
    private final int EVENT_MIMI_MALL = 43;
    //订单查询
    private final int EVENT_ORDER_SEARCH = 44;

    /**
     * 首页
     **/
    private String[] titles = new String[]{"广告位管理", "业务营销", "推荐会员卡", "推荐业务", "会员商城", "加油返利卡", "游戏中心"};
    /**
     * Paired by index with titles and iconRes, so position i in all three describes one entry;
     * edits must keep the three arrays the same length and order.
     */
    private int[] events = new int[]{EVENT_AD, EVENT_BUSINESS, EVENT_CARD, EVENT_RECOMMEND, EVENT_MALL, EVENT_REBATE_CARD, EVENT_GAME};
    private int[] iconRes = new int[]{R.mipmap.icon_ad_management, R.mipmap.icon_promotion_business, R.mipmap.icon_recommend_card, R.mipmap.icon_recommend_business, R.mipmap.icon_mall, R.mipmap.icon_oil_station, R.mipmap.icon_game_handler};

    /**
     * 开单页面
     **/
    private String[] mark_titles = new String[]{"单笔收款", "办卡", "刷卡", "美容开单", "维修开单", "旧卡替换", "订单查询"};
    /**
     * Paired by index with mark_titles and mark_iconRes; each of the three holds seven entries.
     */
    private int[] mark_events = new int[]{EVENT_SINGLE_COLLECT, EVENT_MARK_CARD, EVENT_SWIPE_CARD, EVENT_MAKE_XM, EVENT_MAKE_WX, EVENT_OLD_CARD, EVENT_ORDER_SEARCH};
    /**
     * The last entry is a drawable resource rather than a mipmap; both are plain int resource ids,
     * so the array can mix them.
     */
    private int[] mark_iconRes = new int[]{R.mipmap.ico_single_collect, R.mipmap.ico_local_card, R.mipmap.ico_local_swipe_card, R.mipmap.ico_cosme_open_order, R.mipmap.ico_repair_open_order, R.mipmap.ico_old_card_renew, R.drawable.mimi_order};

    /**
     * 营销页面
     **/
    private String[] marketing_titles = new String[]{"短信营销", "微信营销", "优惠券", "营销模版", "车辆标签", "办卡任务", "优才计划"};
    /**
     * Paired by index with marketing_titles and marketing_iconRes; each of the three holds seven
     * entries.
     */
    private int[] marketing_events = new int[]{EVENT_MAKETING_MSM, EVENT_MAKETING_WX, EVENT_MAKETING_YHQ, EVENT_MAKETING_MB, EVENT_MAKETING_BQ, EVENT_MAKETING_BKTASK, EVENT_MAKETING_YCJH};
    private int[] marketing_iconRes = new int[]{R.mipmap.ico_marketing_ms, R.mipmap.ico_marketing_wx, R.mipmap.ico_marketing_coupon, R.mipmap.ico_marketing_mb, R.mipmap.ico_marketing_tag, R.mipmap.ico_marketing_task, R.mipmap.ico_marketing_plan};
  /**
   * 基础包页面
   */
  private String[] base_titles = new String[]{"商品", "服务", "会员卡", "挂帐管理", "供货商", "我的账本", "员工信息", "员工绩效"};
    /**
     * 基础包页面
     */
    private Integer[] base_events = new Integer[]{EVENT_SHOP, EVENT_SERVICE, EVENT_WASH_CARD, EVENT_ACCOUNTUNIT, EVENT_SUPPLIER, EVENT_ACCOUNTING, EVENT_STAFF_INFO, EVENT_MERITS};
    /**
     * Declared as Integer[] rather than int[], like base_events, because the base getters wrap
     * these arrays with Arrays.asList, which on an int[] would give a one-element list holding the
     * array instead of a list of its values.
     */
    private Integer[] base_iconRes = new Integer[]{R.mipmap.ico_local_goods, R.mipmap.ico_local_service, R.mipmap.ico_local_wash_card, R.mipmap.ico_local_unit_account, R.mipmap.ico_local_supliers, R.mipmap.ico_local_account, R.mipmap.ico_local_staff, R.mipmap.ico_local_merits};

  /**
   * 库存管理页面
   */
  private String[] stack_titles = new String[]{"出库", "入库", "库存提醒", "出入库记录", "库存查询", "库存盘点"};
    /**
     * Paired by index with stack_titles and stack_iconRes; each of the three holds six entries.
     */
    private int[] stack_events = new int[]{EVENT_STOCK_IN, EVENT_STOCK_OUT, EVENT_STOCK_ALARM, EVENT_STOCK_RECORD, EVENT_STOCK_SELECT, EVENT_STOCK_CHECK};
    private int[] stack_iconRes = new int[]{R.mipmap.ico_local_stock_out, R.mipmap.ico_local_stock_in, R.mipmap.ico_local_stock_alarm, R.mipmap.ico_local_stock_recode, R.mipmap.ico_local_stock_select, R.mipmap.ico_local_check};

    /**
     * 采购页面
     **/
    private String[] purchase_titles = new String[]{"采购", "采购记录", "米米商城"};
    /**
     * Three entries, matched by index with the three purchase titles and icons.
     */
    private int[] purchase_events = new int[]{EVENT_PURCHASE, EVENT_PURCHASE_RECORD, EVENT_MIMI_MALL};
    private int[] purchase_iconRes = new int[]{R.mipmap.ico_purchase, R.mipmap.ico_purchase_record, R.mipmap.icon_mimi_mall};

    /**
     * Runs the null check and the creation under the class lock, so concurrent first calls still
     * build only one instance; every call takes the lock, including calls after creation.
     */
    public static InventoryItemDataUtil getIntence() {
        synchronized (InventoryItemDataUtil.class) {
            if (inventoryItemDataUtil == null) {
                synchronized (InventoryItemDataUtil.class) {
                    inventoryItemDataUtil = new InventoryItemDataUtil();
                }
            }
            return inventoryItemDataUtil;
        }
    }

    /**
     * Private, so instances come only from getIntence. mark is always null here because its field
     * initializer has already run, so this always starts it as an empty list.
     */
    private InventoryItemDataUtil() {
        if (mark == null) {
            mark = new ArrayList<>();
        }
    }


    /**
     * Returns the stored array itself rather than a copy, so writing into it changes what every
     * later caller sees; the same holds for the other plain getters below.
     */
    public String[] getTitles() {
        return titles;
    }

    /**
     * Replaces the array for all callers; keep the matching events and icon arrays the same
     * length, since the three line up by index.
     */
    public void setTitles(String[] titles) {
        this.titles = titles;
    }

    public int[] getEvents() {
        return events;
    }

    public void setEvents(int[] events) {
        this.events = events;
    }

    public int[] getIconRes() {
        return iconRes;
    }

    public void setIconRes(int[] iconRes) {
        this.iconRes = iconRes;
    }

  /**
   * Builds a new array on each call: the eight base titles, then up to three conditional titles
   * appended in a fixed order. For example, a repair shop whose insurance_gifts is 1 and which
   * supports return_rate_to_shop yields 11 titles, while a shop that is not a repair shop and has
   * no promotion activities yields just the 8. Variable.getShop() is dereferenced without a null
   * check, so a shop must be loaded first.
   */
  public String[] getBase_titles() {
    // The ArrayList copy is needed because Arrays.asList gives a fixed-size list backed by
    // base_titles whose add throws; it also leaves the stored array untouched.
    List<String> originalList = Arrays.asList(base_titles);
    ArrayList<String> temp = new ArrayList<>(originalList);
    String[] stockArrays;
    // getPromotion_activities may be null; the && checks it before insurance_gifts is read.
    if (Variable.getShop().getPromotion_activities() != null && Variable.getShop().getPromotion_activities().getInsurance_gifts() == 1) {
      temp.add("车险政策");
    }

    // The second extra entry needs both the return_rate_to_shop model and the repair-shop type.
    if (Model._isSupport("return_rate_to_shop", Variable.getShop().getModels())  && Variable.getShop()._checkShopType(Shop.Mold.REPAIR_SHOP)) {
      temp.add("差异化保单");
    }

    if (Variable.getShop()._checkShopType(Shop.Mold.REPAIR_SHOP)) {
      temp.add("营销账号");
    }

    // Sizing the target array exactly lets toArray fill that array and return it directly.
    stockArrays = temp.toArray(new String[temp.size()]);
    return stockArrays;
  }

  public void setBase_titles(String[] base_titles) {
    this.base_titles = base_titles;
  }

  /**
   * Appends event ids under exactly the same three conditions, in the same order, as
   * getBase_titles, so index i here matches title i there. A change to any of the three base
   * getters must be mirrored in the other two, and if the shop changes between the calls, the
   * arrays can come back with different lengths.
   */
  public Integer[] getBase_events() {
    List<Integer> originalList = Arrays.asList(base_events);
    ArrayList<Integer> temp = new ArrayList<>(originalList);
    Integer[] stockArrays;
    if (Variable.getShop().getPromotion_activities() != null && Variable.getShop().getPromotion_activities().getInsurance_gifts() == 1) {
      temp.add(EVENT_LIST_STYLE_INSURANCE_PACKAGE);
    }

    if (Model._isSupport("return_rate_to_shop", Variable.getShop().getModels()) && Variable.getShop()._checkShopType(Shop.Mold.REPAIR_SHOP)) {
      temp.add(EVENT_LIST_STYLE_POLICY_AUTHORITY);
    }

    if (Variable.getShop()._checkShopType(Shop.Mold.REPAIR_SHOP)) {
      temp.add(EVENT_LIST_STYLE_ACCOUNT_MARKET);
    }

    stockArrays = temp.toArray(new Integer[temp.size()]);
    return stockArrays;
  }

  public void setBase_events(Integer[] base_events) {
    this.base_events = base_events;
  }

  /**
   * The third aligned base getter: it uses the same conditions and order as getBase_titles and
   * getBase_events and returns icon resource ids for the appended entries.
   */
  public Integer[] getBase_iconRes() {
    List<Integer> originalList = Arrays.asList(base_iconRes);
    ArrayList<Integer> temp = new ArrayList<>(originalList);
    Integer[] stockArrays;
    if (Variable.getShop().getPromotion_activities() != null && Variable.getShop().getPromotion_activities().getInsurance_gifts() == 1) {
      temp.add(R.mipmap.pic_insurance_package);
    }

    if (Model._isSupport("return_rate_to_shop", Variable.getShop().getModels())  && Variable.getShop()._checkShopType(Shop.Mold.REPAIR_SHOP)) {
      temp.add(R.mipmap.icon_round_rmb_with_search);
    }

    if (Variable.getShop()._checkShopType(Shop.Mold.REPAIR_SHOP)) {
      temp.add(R.mipmap.icon_account_market);
    }

    stockArrays = temp.toArray(new Integer[temp.size()]);
    return stockArrays;
  }

  public void setBase_iconRes(Integer[] base_iconRes) {
    this.base_iconRes = base_iconRes;
  }

  public String[] getStack_titles() {
    return stack_titles;
  }

  public void setStack_titles(String[] stack_titles) {
    this.stack_titles = stack_titles;
  }

  public int[] getStack_events() {
    return stack_events;
  }

  public void setStack_events(int[] stack_events) {
    this.stack_events = stack_events;
  }

  public int[] getStack_iconRes() {
    return stack_iconRes;
  }

  public void setStack_iconRes(int[] stack_iconRes) {
    this.stack_iconRes = stack_iconRes;
  }

  public String[] getMark_titles() {
    return mark_titles;
  }

  public void setMark_titles(String[] mark_titles) {
    this.mark_titles = mark_titles;
  }

  public int[] getMark_events() {
    return mark_events;
  }

  public void setMark_events(int[] mark_events) {
    this.mark_events = mark_events;
  }

  public int[] getMark_iconRes() {
    return mark_iconRes;
  }

  public void setMark_iconRes(int[] mark_iconRes) {
    this.mark_iconRes = mark_iconRes;
  }

  public String[] getMarketing_titles() {
    return marketing_titles;
  }

  public void setMarketing_titles(String[] marketing_titles) {
    this.marketing_titles = marketing_titles;
  }

  public int[] getMarketing_events() {
    return marketing_events;
  }

  public void setMarketing_events(int[] marketing_events) {
    this.marketing_events = marketing_events;
  }

  public int[] getMarketing_iconRes() {
    return marketing_iconRes;
  }

  public void setMarketing_iconRes(int[] marketing_iconRes) {
    this.marketing_iconRes = marketing_iconRes;
  }

  /**
   * Returns the list created in the constructor unless setMark replaced it; after setMark(null)
   * this returns null.
   */
  public List<TemplatesIcon> getMark() {
    return mark;
  }

  public void setMark(List<TemplatesIcon> mark) {
    this.mark = mark;
  }

  public String[] getPurchase_titles() {
    return purchase_titles;
  }

  public void setPurchase_titles(String[] purchase_titles) {
    this.purchase_titles = purchase_titles;
  }

  public int[] getPurchase_events() {
    return purchase_events;
  }

  public void setPurchase_events(int[] purchase_events) {
    this.purchase_events = purchase_events;
  }

  public int[] getPurchase_iconRes() {
    return purchase_iconRes;
  }

  public void setPurchase_iconRes(int[] purchase_iconRes) {
    this.purchase_iconRes = purchase_iconRes;
  }
}
