/*
 * Binds a list of shop-function tiles to RecyclerView rows and turns each tap into navigation to a
 * screen. Each InventoryItemData carries an event type: values up to 99 go to the EVENT_ constants
 * in onclickItem, 100 opens cash trade, 101 to 199 start template billing, and 200 and above are
 * matched against the categories list by list_style. onBindViewHolder loads the tile image, shows
 * a stock-alarm badge fetched over HTTP by getGoods, and installs the click dispatcher. Navigation
 * goes through openActivity, which needs the context to be a MimiSaasActivity. Static helpers load
 * images with Glide and route a customer's card trade by how many valid cards they hold.
 */
package com.elmerio.xichelapp.adapter3;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.elmerio.xiche.base.ARouterPath;
import com.elmerio.xiche.base.OpenPageUtil;
import com.elmerio.xiche.base.utils.Common;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.BusinessGalleryActivity;
import com.elmerio.xichelapp.activity.CreditCardsActivity;
import com.elmerio.xichelapp.activity.CreditPointActivity;
import com.elmerio.xichelapp.activity.DiscountActivity;
import com.elmerio.xichelapp.activity.FlkManagerActivity;
import com.elmerio.xichelapp.activity.GameSetActivity;
import com.elmerio.xichelapp.activity.GroupBuy4SMainActivity;
import com.elmerio.xichelapp.activity.MortgageActivity;
import com.elmerio.xichelapp.activity.ProductsConsumableActivity;
import com.elmerio.xichelapp.activity.RecommendBusinessActivity;
import com.elmerio.xichelapp.activity.RecommendCardActivity;
import com.elmerio.xichelapp.activity.ShopAdvertisementActivity;
import com.elmerio.xichelapp.activity.WeiZhangActivity;
import com.elmerio.xichelapp.activity3.AccountRecordActivity;
import com.elmerio.xichelapp.activity3.AccountingUnitActivity;
import com.elmerio.xichelapp.activity3.AnnualInspectionEnterActivity;
import com.elmerio.xichelapp.activity3.BaseActivity;
import com.elmerio.xichelapp.activity3.CashTradeActivity;
import com.elmerio.xichelapp.activity3.CouponTemplateListActivity;
import com.elmerio.xichelapp.activity3.CustomerLabelsActivity;
import com.elmerio.xichelapp.activity3.GoodsManageActivity;
import com.elmerio.xichelapp.activity3.InsuranceBussinessActivity;
import com.elmerio.xichelapp.activity3.InsuranceSetEditActivity;
import com.elmerio.xichelapp.activity3.InventorySelectCarActivity;
import com.elmerio.xichelapp.activity3.MarketingAccountActivity;
import com.elmerio.xichelapp.activity3.MarketingCampaignActivity;
import com.elmerio.xichelapp.activity3.MeritsActivity;
import com.elmerio.xichelapp.activity3.MimiSaasActivity;
import com.elmerio.xichelapp.activity3.MimiSettlementActivity;
import com.elmerio.xichelapp.activity3.PolicyVerifyListActivity;
import com.elmerio.xichelapp.activity3.PromotionSmsActivity;
import com.elmerio.xichelapp.activity3.PromotionWeChatActivity;
import com.elmerio.xichelapp.activity3.QuestionnairesWebActivity;
import com.elmerio.xichelapp.activity3.ServiceManageActivity;
import com.elmerio.xichelapp.activity3.ShopCardListActivity;
import com.elmerio.xichelapp.activity3.ShopCardManagerActivity;
import com.elmerio.xichelapp.activity3.ShopTaskUserCardActivity;
import com.elmerio.xichelapp.activity3.StaffManageActivity;
import com.elmerio.xichelapp.activity3.StockInAndOutActivity;
import com.elmerio.xichelapp.activity3.StockPurchaseActivity;
import com.elmerio.xichelapp.activity3.StockPurchaseRecordActivity;
import com.elmerio.xichelapp.activity3.StockRecordNewActivity;
import com.elmerio.xichelapp.activity3.StockSelectActivity;
import com.elmerio.xichelapp.activity3.SupplierActivity;
import com.elmerio.xichelapp.activity3.TakePictureForEleFence;
import com.elmerio.xichelapp.activity3.UserCardListActivity;
import com.elmerio.xichelapp.activity3.UserCardTradeActivity;
import com.elmerio.xichelapp.activity3.UserCardTradeBusinessActivity;
import com.elmerio.xichelapp.activityMvp.MimiOrderActivity;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.entity.Business;
import com.elmerio.xichelapp.entity.Categorie;
import com.elmerio.xichelapp.entity.InventoryItemData;
import com.elmerio.xichelapp.entity.ShopProductBean;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.entity.User_cards;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.LogUtil;
import com.elmerio.xichelapp.utils.PermissionUtil;
import com.elmerio.xichelapp.utils.ServiceListUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.utils.helpers.ShopVipHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter keeps the caller's list reference rather than a copy, so a list changed in place
 * still needs refresh or a notify call before the rows redraw.
 */
public class MimiInventoryItemAdapter extends RecyclerView.Adapter<MimiInventoryItemAdapter.ViewHolder> {

    /**
     * Optional position callback set through setmListener; it may be null, and onBindViewHolder
     * checks for that before using it.
     */
    private setOnItemClickListener mListener;

    /**
     * Event codes for built-in tiles, handled by onclickItem; they must stay below 100, because
     * larger values take the cash, template and category paths in the click handler.
     */
    private final int EVENT_AD = 1;// 广告
    private final int EVENT_BUSINESS = 2;// 商家图库
    private final int EVENT_CARD = 3;// 推荐会员
    private final int EVENT_RECOMMEND = 4;//  推荐有礼
    private final int EVENT_MALL = 5;// 积分商城
    private final int EVENT_REBATE_CARD = 6;// 返利卡
    private final int EVENT_GAME = 7;//  营销活动
    private final int EVENT_SHOP = 8;// 商品管理
    private final int EVENT_SERVICE = 9;// 服务管理
    private final int EVENT_ACCOUNTUNIT = 10;// 开户单位
    private final int EVENT_STAFF_INFO = 11;// 员工信息
    private final int EVENT_SUPPLIER = 12;// 供应商
    private final int EVENT_ACCOUNTING = 13;// 财务记账
    private final int EVENT_MERITS = 14;// 员工业绩
    private final int EVENT_STOCK_IN = 15;// 商品入库
    private final int EVENT_STOCK_OUT = 16;// 批量出库
    private final int EVENT_STOCK_ALARM = 17;// 库存预警
    private final int EVENT_STOCK_RECORD = 18;// 入库记录
    private final int EVENT_STOCK_SELECT = 19;// 库存查询
    private final int EVENT_STOCK_CHECK = 20;// 盘存入库
    private final int EVENT_MAKE_FAST = 21;// 快速开单
    private final int EVENT_MAKE_XM = 22;// 洗美开单
    private final int EVENT_MAKE_WX = 23;// 微修开单
    private final int EVENT_MAKE_REFUSE = 24;// 退货开单
    private final int EVENT_MAKETING_MSM = 25;// 短信营销
    private final int EVENT_MAKETING_WX = 26;// 微信营销
    private final int EVENT_MAKETING_YHQ = 27;// 优惠券
    private final int EVENT_MAKETING_MB = 28;// 营销活动
    private final int EVENT_MAKETING_BQ = 29;// 客户标签
    private final int EVENT_MAKETING_BKTASK = 30;// 补卡工单
    private final int EVENT_MAKETING_YCJH = 31;// 优才计划
    private final int EVENT_MARK_CARD = 32;// 会员卡查询
    private final int EVENT_SINGLE_COLLECT = 33;// 单次核销
    private final int EVENT_SWIPE_CARD = 34;// 快速刷卡
    private final int EVENT_WASH_CARD = 35;// 刷卡记录
    private final int EVENT_OLD_CARD = 36;// 老卡余额
    private final int EVENT_PURCHASE = 37;// 商品采购
    private final int EVENT_PURCHASE_RECORD = 38;// 采购记录
    private final int EVENT_USER_LABLE = 39;// 客户标签 - 暂时不用
    private final int EVENT_LIST_STYLE_INSURANCE_PACKAGE = 40;// 保险套餐设置
    private final int EVENT_LIST_STYLE_POLICY_AUTHORITY = 41;// 权益核销列表设置
    private final int EVENT_LIST_STYLE_ACCOUNT_MARKET = 42;// 云营销
    private final int EVENT_MIMI_MALL = 43;// 米米商城
    private final int EVENT_ORDER_SEARCH = 44;// 订单查询
    /**
     * Rows shown; getItemCount reads its size directly, so it must not be null.
     */
    private List<InventoryItemData> list;
    private Context context;
    /**
     * Server categories; the 200-plus branch matches each one's list_style against the event type
     * minus 200, and the mall tile matches by name.
     */
    ArrayList<Categorie> categories;

    public MimiInventoryItemAdapter(Context context,List<InventoryItemData> list,ArrayList<Categorie> categories) {
        this.context = context;
        this.list = list;
        this.categories = categories;
    }

    /**
     * Swaps the reference and redraws every row, since no diff is computed.
     */
    public void refresh(List<InventoryItemData> list)
    {
        this.list = list;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every row uses this one layout whatever its event type, so no view type is overridden.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_inventory_child_new, viewGroup, false);
        return new ViewHolder(view);

    }

    /**
     * Looked up on the first fence-photo tap and reused on later taps.
     */
    LocationManager locationManager;

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_marketing_title;
        ImageView v_marketing_bg;
        TextView red_point;

        public ViewHolder(View view) {
            super(view);

            tv_marketing_title = (TextView) view.findViewById(R.id.tv_marketing_title);
            v_marketing_bg = (ImageView) view.findViewById(R.id.v_marketing_bg);
            red_point = (TextView) view.findViewById(R.id.red_point);

        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // The image source depends on the event type: only tiles above 99 may use a thumb_url,
        // loaded remotely; a null or blank one, and every built-in tile, fall back to the bundled
        // resource id, with the grey launcher icon as placeholder and error image.
        if (list.size() > 0) {
            holder.tv_marketing_title.setText(list.get(position).getName());
            if(list.get(position).getEventType() > 99){
                if(list.get(position).getThumb_url() !=null && !StringUtils.isBlank(list.get(position).getThumb_url())){
                    MimiApplication.getBitmapUtils().display(holder.v_marketing_bg, list.get(position).getThumb_url(),R.mipmap.ic_launcher_gray,R.mipmap.ic_launcher_gray);
                }else{
                    loadImg(context, list.get(position).getResId(), R.mipmap.ic_launcher_gray, holder.v_marketing_bg);
                }
            }else{
                loadImg(context, list.get(position).getResId(), R.mipmap.ic_launcher_gray, holder.v_marketing_bg);
            }
        }

        // The badge is fetched only for the stock-alarm tile while the red-tip counter is
        // positive; every other branch hides it explicitly, because a recycled holder keeps the
        // visibility set for an earlier row.
        if (list.get(position).getEventType() == EVENT_STOCK_ALARM) {
            if (Variable.getControlRedtip().getStockAlarm() > 0) {
                getGoods(holder.red_point);
            } else {
                holder.red_point.setVisibility(View.GONE);
            }
        } else {
            holder.red_point.setVisibility(View.GONE);
        }

        if(mListener !=  null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.OnItemClickListener(position);
                }
            });
        }
        // Routes the tap by event type. Example: 207 takes the 200-plus branch, gives offset 7,
        // attaches the category whose list_style is 7 and opens WeiZhangActivity; 150 opens
        // template billing with the row's templates; 17 goes to onclickItem.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (list.get(position).getEventType() > 99) {
                    if (list.get(position).getEventType() == 100) {
                        openActivity(CashTradeActivity.class, null);
                    } else if (list.get(position).getEventType() >= 200) {// 按分类的列表样式跳转
                        HashMap<String, Object> data = new HashMap<>();
                        // 对于电子围栏类型的服务项目，要拍照，选gps
                        if ("车辆拍摄".equals(list.get(position).getName()) && Variable.getShop()._getEleFenIsSupport()) {
                            // Returns right after requesting the camera permission, so the user
                            // must tap again once it is granted; the request needs the context to
                            // be an Activity.
                            if (!PermissionUtil.hasPermission(context, Manifest.permission.CAMERA)) {
                                PermissionUtil.requestPermission((Activity) context, new String[]{Manifest.permission.CAMERA});
                                return;
                            }
                            if (locationManager == null) {
                                locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                            }
                            // Only the GPS provider is checked; if it is off, the user gets a
                            // toast and the photo screen is not opened.
                            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                                ToastUtil.showShort(context, "请打开GPS");
                                return;
                            }
                            data.put("type", 9);
                            openActivity(TakePictureForEleFence.class, data);
                            return;

                        }
                        // The loop does not stop at a match: if several categories share the
                        // list_style, the last one is passed on, and with none, data has no
                        // categorie key.
                        for (Categorie categorie1 : categories) {
                            if (list.get(position).getEventType() - 200 == categorie1.getList_style()) {
                                data.put("categorie", categorie1);
                            }
                        }
                        // Offsets are compared with list_style codes; 3 and 19 pass through extra
                        // checks, while the others open their screen with the category in data.
                        switch (list.get(position).getEventType() - 200) {
                            // Insurance quoting needs an active VIP service; without it the user
                            // only sees a toast.
                            case 3:// 购买保险
                                if (!vipServiceValid()) {
                                    ToastUtil.showShort(context, "请先开通VIP");
                                    return;
                                }
                                quoteInsurance();
                                break;
                            case 4:
                                openActivity(MimiSettlementActivity.class, data);
                                break;
                            case 6://办理年检
                                openActivity(AnnualInspectionEnterActivity.class, data);
                                break;
                            case 7://违章代缴
                                openActivity(WeiZhangActivity.class, data);
                                break;
                            // Codes 11 and 14 open the same MortgageActivity and differ only in
                            // the business_mode value they pass.
                            case 11:
                                data.put("business_mode", 65546);
                                openActivity(MortgageActivity.class, data);
                                break;
                            case 13://办理会员卡
                                openActivity(CreditCardsActivity.class, data);
                                break;
                            case 14:
                                data.put("business_mode", 65547);
                                openActivity(MortgageActivity.class, data);
                                break;
                            case 18:
                                openActivity(GroupBuy4SMainActivity.class, data);
                                break;
                            case 19://权益核销
                                toInsuranceBussiness((BaseActivity) context, data);
                                break;
                            case 101:
                                openActivity(InsuranceSetEditActivity.class, data);
                                break;
                            case 102://返利卡
                                openActivity(DiscountActivity.class, data);
                                break;
                            case 108://营销
                                openActivity(MarketingAccountActivity.class, null);
                                break;
                            case 199://权益核销列表
                                openActivity(PolicyVerifyListActivity.class, null);
                                break;
                            default:
                                // Unlisted codes go to the product list, unless the row's name
                                // marks it as the benefit write-off item, which takes the same
                                // gated path as code 19.
                                if (list.get(position).getName() != null && list.get(position).getName().equals("权益核销")) {
                                    toInsuranceBussiness((BaseActivity) context, data);
                                } else {
                                    openActivity(ProductsConsumableActivity.class, data);
                                }
                                break;
                        }
                    } else {// 按模板开单
                        // Event types 101 to 199 start a billing session from the row's own
                        // templates, in the same make mode as the fast-billing tile.
                        HashMap<String, Object> data = new HashMap<>();
                        data.put("templates", list.get(position).getTemplates());
                        data.put("type", "make");
                        openActivity(InventorySelectCarActivity.class, data);
                    }
                } else {
                    // Built-in tiles pass the badge view so that the stock-alarm case can hide it
                    // at once.
                    onclickItem(list.get(position).getEventType(), holder.red_point);
                }

            }
        });
    }

    /**
     * Requests the first 10 warning products, but only the response's total is shown, so the badge
     * can read more than 10.
     */
    private void getGoods(final TextView view) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("from", "0");
        params.put("count", "10");
        params.put("is_warning", "1");
        HttpUtils.get(context, "/api/shop_products/get_shop_products", params, new HttpRequestCallBack() {

            @Override
            public void onSuccess(Object result) {
                JSONObject response = null;
                try {
                    response = new JSONObject(result.toString());
                    int rt = response.getInt("rt");
                    // An rt of 1 marks success; any other value, or a JSON parse error, leaves the
                    // badge as it was.
                    if (1 == rt) {
                        ShopProductBean spb = new Gson().fromJson(response.toString(), ShopProductBean.class);
                        if (spb.getTotal() > 0) {
                            view.setVisibility(View.VISIBLE);
                            view.setText(spb.getTotal()+"");
                        }else {
                            view.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errno, String strMsg) {
                // A failed request hides the badge instead of leaving an old count.
                view.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Callback that receives the tapped row's adapter position; the accessor pair below reads and
     * replaces it.
     */
    public interface setOnItemClickListener{

        public void OnItemClickListener(int position);
    }

    public setOnItemClickListener getmListener() {
        return mListener;
    }

    public void setmListener(setOnItemClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Handles built-in codes below 100, with view being the row's badge. Codes without a case fall
     * to default and do nothing, and the cases that need extras share the one data map.
     */
    private void onclickItem(int type, View view) {
        HashMap<String, Object> data = new HashMap<String, Object>();
        switch (type) {
            case EVENT_AD:
                openActivity(ShopAdvertisementActivity.class);
                break;
            case EVENT_BUSINESS:
                openActivity(BusinessGalleryActivity.class);
                break;
            case EVENT_CARD:
                openActivity(RecommendCardActivity.class);
                break;
            case EVENT_RECOMMEND:
                openActivity(RecommendBusinessActivity.class);
                break;
            case EVENT_MALL:
                openActivity(CreditPointActivity.class);
                break;
            case EVENT_REBATE_CARD:
                openActivity(FlkManagerActivity.class);
                break;
            case EVENT_GAME:
                openActivity(GameSetActivity.class);
                break;
            case EVENT_SHOP:
                data.put("checkType", 0);
                openActivity(GoodsManageActivity.class, data);
                break;
            case EVENT_SERVICE:
                // Service management gets its mode from the ServiceListUtils singleton, not from
                // the extras, so it has to be set before the screen opens.
                ServiceListUtils.getIntance().setCheckType(0);
                openActivity(ServiceManageActivity.class, data);
                break;
            case EVENT_ACCOUNTUNIT:
                openActivity(AccountingUnitActivity.class, null);
                break;
            case EVENT_STAFF_INFO:
                data.put("checkType", 0);
                openActivity(StaffManageActivity.class, data);
                break;
            case EVENT_SUPPLIER:
                openActivity(SupplierActivity.class);
                break;
            case EVENT_ACCOUNTING:
                openActivity(AccountRecordActivity.class);
                break;
            case EVENT_MERITS:
                openActivity(MeritsActivity.class);
                break;
            // StockInAndOutActivity serves three tiles, chosen by type: 2 for stock in, 1 for
            // batch out, 3 for stocktaking.
            case EVENT_STOCK_IN:
                data.put("type", 2);
                openActivity(StockInAndOutActivity.class, data);
                break;
            case EVENT_STOCK_OUT:
                data.put("type", 1);
                openActivity(StockInAndOutActivity.class, data);
                break;
            case EVENT_STOCK_ALARM: {
                // Clears the alarm counter and hands the object back to Variable, so later binds
                // hide the badge instead of fetching it again.
                if (Variable.getControlRedtip().getStockAlarm() > 0) {
                    Variable.getControlRedtip().setStockAlarm(0);
                    Variable.setControlRedtip(Variable.getControlRedtip());
                }

                if (view.getVisibility() == View.VISIBLE) {
                    view.setVisibility(View.GONE);
                }

                // Same screen as the goods tile, with type 1 added.
                data.put("checkType", 0);
                data.put("type", 1);
                openActivity(GoodsManageActivity.class, data);
            }
            break;
            case EVENT_STOCK_RECORD: {// 入库记录
                openActivity(StockRecordNewActivity.class, null);
            }
            break;
            case EVENT_STOCK_SELECT:
                openActivity(StockSelectActivity.class);
                break;
            case EVENT_STOCK_CHECK:
                data.put("type", 3);
                openActivity(StockInAndOutActivity.class, data);
                break;
            case EVENT_MAKE_FAST:
                data.put("type", "make");
                openActivity(InventorySelectCarActivity.class, data);
                break;
            case EVENT_MAKE_REFUSE:
                data.put("type", "refund");
                openActivity(InventorySelectCarActivity.class, data);
                break;
            case EVENT_MAKETING_MSM:
                openActivity(PromotionSmsActivity.class);
                break;
            case EVENT_MAKETING_WX:
                openActivity(PromotionWeChatActivity.class);
                break;
            case EVENT_MAKETING_MB:
                openActivity(MarketingCampaignActivity.class);
                break;
            case EVENT_MAKETING_YHQ:
                openActivity(CouponTemplateListActivity.class);
                break;
            case EVENT_MAKETING_BQ:
                openActivity(CustomerLabelsActivity.class);
                break;
            case EVENT_MAKETING_BKTASK:
                openActivity(ShopTaskUserCardActivity.class);
                break;
            case EVENT_MAKETING_YCJH: // 优才计划
                // Opens a web page built from the WX_HOST constant; this and several later cases
                // call BaseActivity.openActivity directly, so they need only a BaseActivity
                // context.
                data.put("url", Constants.WX_HOST + "/pages/plan-introduce");
                data.put("title", "优才计划");
                ((BaseActivity)context).openActivity(QuestionnairesWebActivity.class, data);
                break;
            case EVENT_MARK_CARD:
                openActivity(ShopCardListActivity.class, null);
                break;
            case EVENT_SINGLE_COLLECT:
                openActivity(CashTradeActivity.class, null);
                break;
            case EVENT_SWIPE_CARD:
                // Card swipe reuses the vehicle picker in card mode.
                HashMap<String, Object> mData = new HashMap<String, Object>();
                mData.put("type", "card");
                openActivity(InventorySelectCarActivity.class, mData);
                break;
            case EVENT_WASH_CARD:
                openActivity(ShopCardManagerActivity.class, null);
                break;
            case EVENT_OLD_CARD:
                // Same card list as the member card query, with rechargeType 1 passed.
                data.put("rechargeType", 1);
                ((BaseActivity)context).openActivity(ShopCardListActivity.class, data);
                break;
            case EVENT_PURCHASE:
                openActivity(StockPurchaseActivity.class, null);
                break;
            case EVENT_PURCHASE_RECORD: {// 采购记录
                data.put("type", 3);
                openActivity(StockPurchaseRecordActivity.class, data);
            }
            break;
            case EVENT_LIST_STYLE_INSURANCE_PACKAGE:
                ((BaseActivity)context).openActivity(InsuranceSetEditActivity.class, null);
                break;
            case EVENT_LIST_STYLE_POLICY_AUTHORITY:
                ((BaseActivity)context).openActivity(PolicyVerifyListActivity.class, null);
                break;
            case EVENT_LIST_STYLE_ACCOUNT_MARKET:
                ((BaseActivity)context).openActivity(MarketingAccountActivity.class, null);
                break;
            case EVENT_MIMI_MALL:
                HashMap<String, Object> data2 = new HashMap<String, Object>();
                // A null category list stops with a toast; otherwise the category with the mall
                // name is attached, and if none matches, an empty map is passed.
                if(categories == null){
                    ToastUtil.showShort(context,"参数为空");
                    return;
                }else {
                    for (Categorie categorie : categories) {
                        if (categorie.getName().equals("米米商城")) {
                            data2.put("categorie", categorie);
                        }
                    }
                }
                ((BaseActivity)context).openActivity(ProductsConsumableActivity.class, data2);
                break;
            case EVENT_ORDER_SEARCH:
                openActivity(MimiOrderActivity.class,null);
                break;
            default:
                break;
        }
    }

    /**
     * Both helpers cast the context to MimiSaasActivity, so the adapter must be built with that
     * activity or a subclass of it, or a tap throws ClassCastException.
     */
    private void openActivity(Class className) {
        ((MimiSaasActivity) context).openActivity(className, null);
    }

    private void openActivity(Class className, HashMap<String, Object> data) {
        ((MimiSaasActivity) context).openActivity(className, data);
    }

    /**
     * Sets the ImageView's height so the image keeps its aspect ratio at the view's current width.
     * Example: a 300 px view with 10 px side padding gives vw 280; a 140 by 100 drawable gives
     * scale 2.0 and vh 200, so the height becomes 200 plus the top and bottom padding. The view
     * must already be laid out, since getWidth is 0 before layout.
     */
    public static void loadIntoUseFitWidth(Context context, final String imageUrl, final int err, final ImageView imageView) {
        Glide.with(context).load(imageUrl).error(err).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                if (imageView == null) {
                    return;
                }
                if (imageView.getScaleType() != ImageView.ScaleType.FIT_XY) {
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                }
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                int vw = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
                float scale = (float) vw / (float) resource.getIntrinsicWidth();
                int vh = Math.round(resource.getIntrinsicHeight() * scale);
                params.height = vh + imageView.getPaddingTop() + imageView.getPaddingBottom();
                imageView.setLayoutParams(params);
            }
        });
    }

    /**
     * Loads a bundled drawable by resource id; the String overload below loads a URL or path the
     * same way.
     */
    public static void loadImg(Context context, int url, int err, ImageView imageView) {
        Glide.with(context).load(url).error(err).into(imageView);
    }

    public static void loadImg(Context context, String url, int err, ImageView imageView) {
        Glide.with(context).load(url).error(err).into(imageView);
    }

    /**
     * Routes a customer's card trade by the number of valid cards: none shows a toast, exactly one
     * opens a trade screen directly, and more than one opens the card list with type 1 so one can
     * be picked. The context must be a BaseActivity.
     */
    public static void trade(UserAuto auto, Context context)
    {
        if(auto._getValidUserCard() == null||auto._getValidUserCard().isEmpty()){
            ToastUtil.showShort(context,"客户还没有办理会员卡");
            return;
        }else if(auto._getValidUserCard().size() == 1&&!auto._getValidUserCard().isEmpty()){
            HashMap<String, Object> data1 = new HashMap<String, Object>();
            User_cards user_card = auto._getValidUserCard().get(0);
            // A card whose is_rechargeable is 0 trades against its first business and needs a
            // balance_quantity above 0; any other value opens the business-selection trade screen.
            if(user_card.getShop_card().getIs_rechargeable() == 0)
            {
                Business business = user_card.getShop_card().getBusinesses().get(0);
                if(user_card.getBalance_quantity() <= 0)
                {
                    ToastUtil.showShort(context,"会员卡剩余次数不足");
                    return;
                }
                data1.put("userAuto", auto);
                data1.put("business", business);
                data1.put("userCard", user_card);
                ((BaseActivity)context).openActivity(UserCardTradeActivity.class, data1);
            }else{
                data1.put("userAuto", auto);
                data1.put("userCard", user_card);
                ((BaseActivity)context).openActivity(UserCardTradeBusinessActivity.class,data1);
            }
        }else {
            HashMap<String, Object> data = new HashMap<String, Object>();
            data.put("userAuto", auto);
            data.put("type", 1);
            ((BaseActivity)context).openActivity(UserCardListActivity.class, data);
        }
    }

    /**
     * Delegates to ShopVipHelper; since it is protected, a subclass may override the VIP check
     * used by the insurance tile.
     */
    protected boolean vipServiceValid() {
        return ShopVipHelper.shopVipEffecting();
    }

    /**
     * 报价接口
     */
    private void quoteInsurance() {
        // Builds the quote page URL from the web host constants plus query parameters for the app
        // credentials, the province and city of the shop's region, and the app version, then opens
        // it through the router path. It expects the shop and its region to be set.
        HashMap data1 = new HashMap<String, String>();
        LogUtil.d(Common.WEB_HTTP);
        data1.put("url", Common.WEB_HTTP + Common.WEB_HOME + "appid=" + Variable.getAppid() + "&token=" + Variable.getAccessToken() + "&appsecret="
                + Variable.getAppsecret() + "&xb_type=0&inter_type=0&province_id=" + Variable.getShop().getRegion().getProvince() + "&city_id="
                + Variable.getShop().getRegion().getCity() + "&version=" + Utils.getVersion());
        OpenPageUtil.getInstance().OpenActivity(data1, ARouterPath.QUOTEPRICE);
    }

    /**
     * 权益核销页面跳转
     *
     * @param activity
     * @param map
     */
    private void toInsuranceBussiness(final BaseActivity activity, final HashMap<String, Object> map) {

        // The write-off screen needs a _getRebateMarketing value of 4 or more; for example, 3
        // shows the toast and opens nothing.
        if (Variable.getShop()._getRebateMarketing() < 4) {
            ToastUtil.showShort(context, "未开通核销功能");
            return;
        }
        activity.openActivity(InsuranceBussinessActivity.class, map);
    }

}
