/*
 * Models a category row in the local xUtils table and carries the queries that write and read
 * those rows. save stores a list on a new thread, copying each in-memory banners list into
 * banners_json before the upsert, then broadcasts a category change. Every read method parses
 * banners_json back into banners on the rows it returns. get and getLevel1Category query on their
 * own thread and call the callback from that thread, while the by-id, by-style and tree lookups
 * block the caller. _getLimitParams matches this category's _id against the current shop's models
 * to build an eight-slot pricing array.
 */
package com.elmerio.xichelapp.entity;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.fragment3.MimiProductFragment;
import com.elmerio.xichelapp.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.ex.DbException;

@Table(name = "Categorie")
public class Categorie implements Serializable {

    /**
     * list_style codes, compared with the list_style column by _getCategory; getLevel1Category and
     * hasInsuranceCategory both test for LIST_STYLE_INSURANCE.
     */
    public final static int CATEGORY_TYPE_DEVICE = 2;
    public final static int LIST_STYLE_INSURANCE = 3; // 保险
    public final static int LIST_STYLE_AUTO_ENTER_LOGS = 107; // 车辆入场记录
    public final static int LIST_STYLE_TRADE_LOGS = 106;
    public final static int LIST_STYLE_ORDERS = 105;
    public final static int LIST_STYLE_GAMES = 104;    //发现页 游戏
    public final static int LIST_STYLE_JIAYOU_CARD = 103;//发现页 加油卡
    public final static int LIST_STYLE_INSURANCE_PACKAGE  = 101; // 打包
    public final static int LIST_STYLE_INSURANCE_DISCOUNT = 102;
    public final static int LIST_STYLE_INSURANCE_BUSINESS = 19;  // 商业险
    public final static int LIST_STYLE_4S_GROUP  = 18; // 团购
    public final static int LIST_STYLE_ANNUAL_INSPECTION  = 6; // 年检
    public final static int LIST_STYLE_WEIZHANG = 7; // 违章代办
    public final static int LIST_STYLE_AUTO_LOAN  = 11;  // 贷款
    public final static int LIST_STYLE_CREDIT_CARD  = 13; // 信用卡
    public final static int LIST_STYLE_SECOND_CAR  = 14;  // 二手车
    public final static int LIST_STYLE_LIPEI = 4; // 理赔
    public final static int LIST_STYLE_ACCOUNT_MARKET = 108;
    public final static String ALIAS_VIP_SERVICE = "vip_device"; // VIP服务
    public final static String ALIAS_MI_DEVICE = "mimi_device";  //洗车机
    public final static int LIST_STYLE_POLICY_AUTHORITY = 199;

    /**
     * Primary key: findById looks rows up by it, and saveOrUpdate in save replaces a stored row
     * with the same _id rather than adding a second one.
     */
    @Column(name = "_id", isId = true)
    private String _id;
    // 栏目级别(如果有上级id 为二级分类 没有则为一级分类)
    @Column(name = "level")
    private int level;
    //分类名称
    @Column(name = "name")
    private String name;
    //分类优先级
    @Column(name = "priority")
    private int priority;
    //上级栏目id
    @Column(name = "p_id")
    private String p_id;
    //图标
    @Column(name = "image_url")
    private String image_url;
    //发送订单地址
    @Column(name = "post_order_url")
    private String post_order_url;
    //商家是否允许发送订单类型
    @Column(name = "is_shop_post_order")
    private int is_shop_post_order = 1;
    //是否允许用户发送订单类型
    @Column(name = "is_user_post_order")
    private int is_user_post_order;
    // 商家是否允许用户在线支付类型
    @Column(name = "is_shop_pay_order")
    private int is_shop_pay_order = 1;
    // 是否允许用户在线支付
    @Column(name = "is_user_pay_order")
    private int is_user_pay_order;
    // 栏目车主须知地址
    @Column(name = "policy_url")
    private String policy_url;
    // 商品描述地址
    @Column(name = "description_url")
    private String description_url;
    // 是否显示接单面板
    @Column(name = "is_show_order_board")
    private int is_show_order_board;
    // 已下单数量
    @Column(name = "posted_orders_cnt")
    private int posted_orders_cnt;
    // 已完成订单数量
    @Column(name = "finished_orders_cnt")
    private int finished_orders_cnt;

    /**
     * Starts at 1, like is_shop_post_order and is_shop_pay_order above, on objects built in code;
     * rows read from the database take the stored value instead.
     */
    @Column(name = "list_style")
    private int list_style = 1;
    //缩略图
    @Column(name = "image_url_thumb")
    private String image_url_thumb;
    @Column(name = "pay_on_delivery")
    private int pay_on_delivery;
    //商品分类banners
    @Column(name = "banners_json")
    private String banners_json;

    /**
     * Filled only from banners_json: save serializes it into that column and each read method
     * rebuilds it, so a change here lasts only until the row is read again unless save runs first.
     */
    private ArrayList<Banner> banners;
    /**
     * 别名
     */
    private String alias;

    public Categorie() {
    }

    /**
     * Sets only name, image_url and list_style, leaving _id null until set_id is called;
     * _getLimitParams calls equals on _id, so it needs one first.
     */
    public Categorie(String name, String image_url, int list_style) {
        this.name = name;
        this.image_url = image_url;
        this.list_style = list_style;
    }

    @Override
    public String toString() {
        // Shows both banners_json and banners, which can disagree until save copies the list into
        // the JSON or a read method parses the JSON back.
        return "Categorie{" +
                "_id='" + _id + '\'' +
                ", level=" + level +
                ", name='" + name + '\'' +
                ", priority=" + priority +
                ", p_id='" + p_id + '\'' +
                ", image_url='" + image_url + '\'' +
                ", post_order_url='" + post_order_url + '\'' +
                ", is_shop_post_order=" + is_shop_post_order +
                ", is_user_post_order=" + is_user_post_order +
                ", is_shop_pay_order=" + is_shop_pay_order +
                ", is_user_pay_order=" + is_user_pay_order +
                ", policy_url='" + policy_url + '\'' +
                ", description_url='" + description_url + '\'' +
                ", is_show_order_board=" + is_show_order_board +
                ", posted_orders_cnt=" + posted_orders_cnt +
                ", finished_orders_cnt=" + finished_orders_cnt +
                ", list_style=" + list_style +
                ", image_url_thumb='" + image_url_thumb + '\'' +
                ", pay_on_delivery=" + pay_on_delivery +
                ", banners_json='" + banners_json + '\'' +
                ", banners=" + banners +
                ", alias=" + alias +
                '}';
    }

    public int getList_style() {
        return list_style;
    }

    public void setList_style(int list_style) {
        this.list_style = list_style;
    }

    public int getIs_shop_pay_order() {
        return is_shop_pay_order;
    }

    public void setIs_shop_pay_order(int is_shop_pay_order) {
        this.is_shop_pay_order = is_shop_pay_order;
    }

    public int getIs_user_pay_order() {
        return is_user_pay_order;
    }

    public void setIs_user_pay_order(int is_user_pay_order) {
        this.is_user_pay_order = is_user_pay_order;
    }

    public int getPosted_orders_cnt() {
        return posted_orders_cnt;
    }

    public void setPosted_orders_cnt(int posted_orders_cnt) {
        this.posted_orders_cnt = posted_orders_cnt;
    }

    public int getFinished_orders_cnt() {
        return finished_orders_cnt;
    }

    public void setFinished_orders_cnt(int finished_orders_cnt) {
        this.finished_orders_cnt = finished_orders_cnt;
    }

    public String getPost_order_url() {
        return post_order_url;
    }

    public void setPost_order_url(String post_order_url) {
        this.post_order_url = post_order_url;
    }

    public int getIs_shop_post_order() {
        return is_shop_post_order;
    }

    public void setIs_shop_post_order(int is_shop_post_order) {
        this.is_shop_post_order = is_shop_post_order;
    }

    public int getIs_user_post_order() {
        return is_user_post_order;
    }

    public void setIs_user_post_order(int is_user_post_order) {
        this.is_user_post_order = is_user_post_order;
    }

    public String getPolicy_url() {
        return policy_url;
    }

    public void setPolicy_url(String policy_url) {
        this.policy_url = policy_url;
    }

    public String getDescription_url() {
        return description_url;
    }

    public void setDescription_url(String description_url) {
        this.description_url = description_url;
    }

    public int getIs_show_order_board() {
        return is_show_order_board;
    }

    public void setIs_show_order_board(int is_show_order_board) {
        this.is_show_order_board = is_show_order_board;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getP_id() {
        return p_id;
    }

    public void setP_id(String p_id) {
        this.p_id = p_id;
    }

    public String getImage_url_thumb() {
        return image_url_thumb;
    }

    public void setImage_url_thumb(String image_url_thumb) {
        this.image_url_thumb = image_url_thumb;
    }

    public int getPay_on_delivery() {
        return pay_on_delivery;
    }

    /**
     * This setter and the two banner setters return this so calls can be chained; the other
     * setters return void.
     */
    public Categorie setPay_on_delivery(int pay_on_delivery) {
        this.pay_on_delivery = pay_on_delivery;
        return this;
    }

    public String getBanners_json() {
        return banners_json;
    }

    public Categorie setBanners_json(String banners_json) {
        this.banners_json = banners_json;
        return this;
    }

    public ArrayList<Banner> getBanners() {
        return banners;
    }

    public Categorie setBanners(ArrayList<Banner> banners) {
        this.banners = banners;
        return this;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    /**
     * Works only on the given list and ignores this object's own fields. A null list does nothing,
     * not even the broadcast; otherwise the call returns at once and the writes happen on a new
     * thread, so rows are not yet stored when it returns. With isDelete true the whole table is
     * cleared first, making the list a full replacement; with false, rows are upserted by _id and
     * other stored rows stay.
     */
    public void save(final Context context, final ArrayList<Categorie> categories, final boolean isDelete) {
        if (null != categories) {
            new Thread() {
                @Override
                public void run() {
                    if (isDelete) {
                        try {
                            MimiApplication.getDbManager().delete(Categorie.class);//删除数据表中全部的数据
                        } catch (DbException e) {
                            // A failed delete is only logged; the saves below still run on top of
                            // the old rows.
                            e.printStackTrace();
                        }
                    }

                    for (int i = 0; i < categories.size(); i++) {
                        Categorie categorie = categories.get(i);
                        // Any exception for one row is swallowed so the remaining rows are still
                        // written.
                        try {
                            // Needed because only banners_json is a column; Gson turns a null
                            // banners list into the JSON text null.
                            categorie.setBanners_json(new Gson().toJson(categorie.getBanners()));
                            MimiApplication.getDbManager().saveOrUpdate(categorie);
                        } catch (Exception e) {
                        }
                    }
                    // Sent once after the loop whether or not each row was saved;
                    // MimiProductFragment defines the action string.
                    context.sendBroadcast(new Intent(MimiProductFragment.CATEGORY_REVEIVER));
                    // The thread was built without a Runnable, so Thread.run has nothing to call
                    // and this line has no effect.
                    super.run();
                }
            }.start();
        }
    }

    /**
     * 得到制定分类下的分类表
     *
     * @param
     * @return
     */

    public void get(final OnObjectCallBack callBack) {
        // Queries on a new thread: with a blank p_id every stored category is returned, otherwise
        // only rows whose p_id equals this object's p_id, so the caller sets p_id to the parent it
        // wants the children of.
        new Thread() {
            @Override
            public void run() {
                ArrayList<Categorie> categories = null;

                try {
                    // If the query throws, this empty list is what the callback receives.
                    categories = new ArrayList<Categorie>();
                    if (StringUtils.isBlank(p_id)) {
                        categories = (ArrayList<Categorie>) MimiApplication.getDbManager().findAll(Categorie.class);

                    } else {
                        categories = (ArrayList<Categorie>) MimiApplication.getDbManager().selector(Categorie.class).where("p_id", "=", p_id).findAll();
                    }
                } catch (Exception e) {
                }
                // If the query yields null, parsing is skipped and null reaches the callback
                // unchanged.
                if (null != categories) {
                    Gson gson = new Gson();
                    for (int i = 0; i < categories.size(); i++) {
                        // A null column and the stored text null both parse to a null banners
                        // list.
                        categories.get(i).setBanners((ArrayList<Banner>) gson.fromJson(categories.get(i).getBanners_json(), new TypeToken<ArrayList<Banner>>() {
                        }.getType()));
                    }
                }
                // Runs on the worker thread, so a callback that touches views has to switch to the
                // main thread itself.
                callBack.onSuccess(categories);
                super.run();
            }
        }.start();
    }

    public void getLevel1Category(final OnObjectCallBack callBack) {
        // Loads level 1 categories ordered by priority on a new thread and never passes null to
        // the callback: a failed query leaves the empty list assigned first, and a null result is
        // replaced with an empty list.
        new Thread() {
            @Override
            public void run() {
                ArrayList<Categorie> categories = null;
                try {
                    categories = new ArrayList<Categorie>();
                    categories = (ArrayList<Categorie>) MimiApplication.getDbManager().selector(Categorie.class).where("level", "=", 1).orderBy("priority").findAll();

                } catch (Exception e) {
                }
                if (null == categories) {
                    categories = new ArrayList<Categorie>();
                }
                Gson gson = new Gson();
                for (int i = 0; i < categories.size(); i++) {
                    categories.get(i).setBanners((ArrayList<Banner>) gson.fromJson(categories.get(i).getBanners_json(), new TypeToken<ArrayList<Banner>>() {
                    }.getType()));
                    // 后台可以设置是否显示保险 list_style == 3 车险
                    if (categories.get(i).getList_style() == Categorie.LIST_STYLE_INSURANCE) {
                        // Insurance-style rows stay only when the shop's auto_insurance_quote
                        // setting is exactly 1; 0 or any other value drops them.
                        if (Variable.getShop()._getViewShowConfig().getAuto_insurance_quote() != 1) {
                            categories.remove(i);
                            // Stepping back makes the loop recheck index i, where the next row now
                            // sits; with [A, insurance, B], removing index 1 moves B there, and
                            // i-- then i++ checks B instead of skipping it.
                            i--;
                        }
                    }

                }
                // Same worker-thread rule as in get applies to this callback.
                callBack.onSuccess(categories);
                super.run();
            }
        }.start();
    }

    /**
     * 通过id获取分类
     *
     * @param
     * @return
     */
    public Categorie getCategoryById(String pCategoryId) {
        // Blocking lookup by primary key; returns null when no row has that id or when the
        // database throws, and that exception is dropped without logging.
        Categorie categorie = null;
        try {
            categorie = MimiApplication.getDbManager().findById(Categorie.class, pCategoryId);
            if (null != categorie) {
                categorie.setBanners((ArrayList<Banner>) new Gson().fromJson(categorie.getBanners_json(), new TypeToken<ArrayList<Banner>>() {
                }.getType()));
            }

        } catch (DbException e) {

        }

        return categorie;
    }

    /**
     * 获取分类树内部列表
     *
     * @param
     * @return
     */
    public ArrayList<Categorie> getCategorieListByParentId(Categorie categorie) {
        // Blocking; builds a flat list of the given category and its descendants down to three
        // levels below it, querying children by p_id one parent at a time.
        ArrayList<Categorie> categorieList = new ArrayList<Categorie>();
        // The root goes first, so index 0 is the argument; a null argument gives an empty list.
        if (null != categorie) {
            categorieList.add(categorie);
            ArrayList<Categorie> levelTowCategorieList = null;
            try {
                // Second level: rows whose p_id points at the root's _id.
                levelTowCategorieList = (ArrayList<Categorie>) MimiApplication.getDbManager().selector(Categorie.class).where("p_id", "=", categorie.get_id()).findAll();

            } catch (DbException e) {

                // A failed child query is logged and treated as no children, which leaves the root
                // alone in the list.
                e.printStackTrace();
            }
            // Each level is appended branch by branch, so for root R with children C1 and C2 the
            // list runs R, C1, C2, then C1's children and their children, then C2's children and
            // theirs.
            if (null != levelTowCategorieList && !levelTowCategorieList.isEmpty()) {
                categorieList.addAll(levelTowCategorieList);
                for (int i = 0; i < levelTowCategorieList.size(); i++) {
                    ArrayList<Categorie> levelThreeCategorieList = null;
                    try {
                        levelThreeCategorieList = (ArrayList<Categorie>) MimiApplication.getDbManager().selector(Categorie.class).where("p_id", "=", levelTowCategorieList.get(i).get_id()).findAll();

                    } catch (DbException e) {

                        e.printStackTrace();
                    }
                    if (null != levelThreeCategorieList && !levelThreeCategorieList.isEmpty()) {
                        categorieList.addAll(levelThreeCategorieList);
                        for (int j = 0; j < levelThreeCategorieList.size(); j++) {
                            ArrayList<Categorie> levelFourCategorieList = null;
                            try {
                                levelFourCategorieList = (ArrayList<Categorie>) MimiApplication.getDbManager().selector(Categorie.class).where("p_id", "=", levelThreeCategorieList.get(j).get_id()).findAll();

                            } catch (DbException e) {

                                e.printStackTrace();
                            }
                            // The walk stops here, at three levels below the root; deeper rows are
                            // never fetched.
                            if (null != levelFourCategorieList && !levelFourCategorieList.isEmpty()) {
                                categorieList.addAll(levelFourCategorieList);
                            }
                        }
                    }

                }

            }
        }
        // Banners are parsed for every entry, the root argument included, so the caller's own
        // object gets its banners replaced by the parse of its banners_json.
        Gson gson = new Gson();
        for (int i = 0; i < categorieList.size(); i++) {
            categorieList.get(i).setBanners((ArrayList<Banner>) gson.fromJson(categorieList.get(i).getBanners_json(), new TypeToken<ArrayList<Banner>>() {
            }.getType()));
        }
        return categorieList;
    }

    /**
     * 按 list_style 获取第一个分类
     *
     * @param _list_style
     * @return
     */
    public Categorie _getCategory(int _list_style) {
        // Returns the first row with the given list_style, or null when none match or the query
        // fails; the query sets no order, so with several matches the database decides which comes
        // first.
        ArrayList<Categorie> categories = null;
        try {
            categories = (ArrayList<Categorie>) MimiApplication.getDbManager().selector(Categorie.class).where("list_style", "=", _list_style).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (null != categories && !categories.isEmpty()) {
            Gson gson = new Gson();
            // Only the returned row has its banners parsed.
            categories.get(0).setBanners((ArrayList<Banner>) gson.fromJson(categories.get(0).getBanners_json(), new TypeToken<ArrayList<Banner>>() {
            }.getType()));
            return categories.get(0);
        } else {
            return null;
        }
    }

    //通过 id 获取 Categorie
    public Categorie _getCategoryById(String _order_detail_id) {
        // Same result as getCategoryById except that a database error is printed; either way a
        // missing row or a failure gives null.
        Categorie categorie = null;
        try {
            categorie = MimiApplication.getDbManager().findById(Categorie.class, _order_detail_id);
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (null != categorie) {
            categorie.setBanners((ArrayList<Banner>) new Gson().fromJson(categorie.getBanners_json(), new TypeToken<ArrayList<Banner>>() {
            }.getType()));
            return categorie;
        }
        return null;
    }

    /**
     * 定价参数:
     * [0] 可接订单数 [1] once_max [2] once_min [3] 折扣 [4] transport_sum
     * [5] out_of_transport_cnt [6] is_first_order [7] shop_vip
     */
    public float[] _getLimitParams() {

        // Slots 3 and 7 start at 1 and the others at 0, so with no matching model the result is
        // {0, 0, 0, 1, 0, 0, 0, 1}.
        float[] count = {0, 0, 0, 1, 0, 0, 0, 1};
        Model model = null;
        // Takes the first shop model whose c_id equals this category's _id; _id must be set,
        // because equals is called on it.
        if (null != Variable.getShop().getModels()) {
            for (int i = 0; i < Variable.getShop().getModels().size(); i++) {
                if (this._id.equals(Variable.getShop().getModels().get(i).getC_id())) {
                    model = Variable.getShop().getModels().get(i);
                    break;
                }
            }
        }
        int month_max = 0;
        int once_max = 0;
        int once_min = 0;
        int spend_cnt = 0;
        int add_cnt = 0;
        float order_discount = 1;
        float transport_sum = 0;
        int out_of_transport_cnt = 0;
        int discount_times = 0;
        float shop_vip = 1;
        int is_first_order = 0;
        if (null != model) {
            // Model configs supply limits and prices, shop configs supply counters; a null list of
            // either is treated as empty.
            ArrayList<Param> profit_configs = model.getModel_configs();
            ArrayList<Param> credit_configs = model.getShop_configs();
            if (null == profit_configs) {
                profit_configs = new ArrayList<Param>();
            }
            if (null == credit_configs) {
                credit_configs = new ArrayList<Param>();
            }
            for (int i = 0; i < profit_configs.size(); i++) {
                // Aliases must match exactly; the loop does not stop at a match, so when an alias
                // repeats the last value wins, and the int casts drop any fraction.
                if ("month_max".equals(profit_configs.get(i).getAlias())) {
                    month_max = (int) profit_configs.get(i).getValue();
                }
                if ("once_max".equals(profit_configs.get(i).getAlias())) {
                    once_max = (int) profit_configs.get(i).getValue();
                }
                if ("once_min".equals(profit_configs.get(i).getAlias())) {
                    once_min = (int) profit_configs.get(i).getValue();
                }
                if ("order_discount".equals(profit_configs.get(i).getAlias())) {
                    order_discount = (float) profit_configs.get(i).getValue();
                }
                if ("transport_sum".equals(profit_configs.get(i).getAlias())) {
                    transport_sum = (float) profit_configs.get(i).getValue();
                }
                if ("out_of_transport_cnt".equals(profit_configs.get(i).getAlias())) {
                    out_of_transport_cnt = (int) profit_configs.get(i).getValue();
                }
                if ("shop_vip".equals(profit_configs.get(i).getAlias())) {
                    shop_vip = (float) profit_configs.get(i).getValue();
                }
            }
            // Shop configs give the spent and added counts used for slot 0, plus the
            // discount_times and is_first_order values.
            for (int j = 0; j < credit_configs.size(); j++) {
                if ("spend_cnt".equals(credit_configs.get(j).getAlias())) {
                    spend_cnt = (int) credit_configs.get(j).getValue();
                }
                if ("add_cnt".equals(credit_configs.get(j).getAlias())) {
                    add_cnt = (int) credit_configs.get(j).getValue();
                }
                if ("discount_times".equals(credit_configs.get(j).getAlias())) {
                    discount_times = (int) credit_configs.get(j).getValue();
                }
                if ("is_first_order".equals(credit_configs.get(j).getAlias())) {
                    is_first_order = (int) credit_configs.get(j).getValue();
                }
            }
        }
        // Remaining orders are month_max + add_cnt - spend_cnt, e.g. 10 + 3 - 5 = 8; the slot goes
        // negative when spend_cnt is larger than the sum.
        count[0] = (month_max + add_cnt - spend_cnt);
        count[1] = once_max;
        count[2] = once_min;
        // The discount applies only while discount_times is above 0; with order_discount 0.8 and
        // discount_times 0, slot 3 stays 1.
        if (discount_times > 0) {
            count[3] = order_discount;
        } else {
            count[3] = 1;
        }
        count[4] = transport_sum;
        count[5] = out_of_transport_cnt;
        count[6] = is_first_order;
        count[7] = shop_vip;
        return count;
    }

    /**
     * Whether a stored category has the insurance list style.
     */
    public boolean hasInsuranceCategory() {
        // Runs a blocking query through _getCategory on each call, which also parses the matched
        // row's banners.
        return _getCategory(LIST_STYLE_INSURANCE) != null;
    }
}
