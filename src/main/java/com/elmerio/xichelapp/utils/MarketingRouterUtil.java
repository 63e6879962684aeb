/*
 * Routes the user from marketing statistics into list screens, first fetching missing data from
 * the server when needed. navigateToMarketing either uses the filter factors it is given or
 * requests them via DPUtils and parses them with Gson. It then hands them to realJump, which finds
 * the tab position of the chosen alias and starts MarketingAutoListActivity. The
 * navigateToAutoList overloads find the matching business statistic, load an equity bean first for
 * business type 100, and end in the overload that packs the extras and opens MimiAutoListActivity
 * through BaseActivity. Server failures are ignored, so no screen opens in that case.
 */
package com.elmerio.xichelapp.utils;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elmerio.xiche.base.utils.Common;
import com.elmerio.xichelapp.activity3.BaseActivity;
import com.elmerio.xichelapp.activity3.MarketingAutoListActivity;
import com.elmerio.xichelapp.activityMvp.MimiAutoListActivity;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.EquityPiccBean;
import com.elmerio.xichelapp.entity.MarketingFilterFactor;
import com.elmerio.xichelapp.entity.ShopFollowBusinessStatistic;
import com.elmerio.xichelapp.entity.UserPortraitStatistic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarketingRouterUtil {

    /**
     * 从营销模块的快捷统计跳转到营销筛选列表
     *
     * @param context
     * @param alias         营销筛选列表中的某一项
     * @param type          1首页，其他值为营销
     * @param allFilterList 筛选列表所有的筛选条件，为空时先从服务端获取
     */
    public static void navigateToMarketing(final Context context, final String alias, final int type, List<MarketingFilterFactor> allFilterList) {
        // Type 1 keeps 1, and every other value maps to 4. The factor request then asks for kind 2
        // when this is 4 and kind 1 otherwise, so type 1 requests 1 and type 3 requests 2.
        final int marketingType;
        if (type == 1) {
            marketingType = 1;
        } else {
            marketingType = 4;
        }

        // An empty list is treated like null: the factors are fetched first, and navigation
        // continues only inside the callback, after the early return below.
        if (allFilterList == null || allFilterList.isEmpty()) {
            //先去获取该项的filter再跳转
            DPUtils.getMarketingListFactors(context, marketingType == 4 ? 2 : 1, new DataCallBack() {
                @Override
                public void onSuccess(Object data) {
                    try {
                        JSONObject jsonObject = new JSONObject(data.toString());
                        JSONArray filterJsonArray = jsonObject.optJSONArray("marketing_filter_statistic");
                        // A missing or empty marketing_filter_statistic array shows a toast and
                        // opens nothing.
                        if (filterJsonArray == null || filterJsonArray.length() == 0) {
                            ToastUtil.showShort(context, "数据错误，请稍后再试");
                            return;
                        }

                        Gson gson = new Gson();
                        // The TypeToken keeps the generic element type, so Gson builds
                        // MarketingFilterFactor objects rather than maps.
                        ArrayList<MarketingFilterFactor> allFilterList = gson.fromJson(filterJsonArray.toString(), new TypeToken<ArrayList<MarketingFilterFactor>>() {
                        }.getType());
                        realJump(context, allFilterList, alias, marketingType);
                    } catch (JSONException e) {
                        // A malformed response is only printed, and no screen opens.
                        e.printStackTrace();
                    }
                }

                // Failures are dropped silently, and the caller gets no signal.
                @Override
                public void onFailure(int errorCode, String errorMsg) {
                }
            }, "加载中..");
            return;
        }

        // The cast requires the caller's list to be an ArrayList; any other List type fails here
        // with a ClassCastException.
        realJump(context, (ArrayList<MarketingFilterFactor>) allFilterList, alias, marketingType);
    }

    private static void realJump(final Context context, ArrayList<MarketingFilterFactor> allFilterList, String alias, int marketingType) {
        if (allFilterList == null || allFilterList.isEmpty()) {
            return;
        }

        // indexAlias ends as the 1-based position of the first item whose alias equals the
        // requested one, or 0 when none matches. For example, with aliases a, b and c and a
        // requested alias of c, tempAlias reaches 3 and tab_index is 3.
        int indexAlias = 0;
        int tempAlias = 0;
        for (MarketingFilterFactor item : allFilterList) {
            tempAlias++;

            // Null items and blank aliases compare as the empty string, but they still count
            // toward the position.
            String iAlias = item != null && StringUtils.isNotBlank(item.getAlias()) ? item.getAlias() : "";
            if (iAlias.equals(alias)) {
                indexAlias = tempAlias;
                break;
            }
        }

        Intent intent = new Intent(context, MarketingAutoListActivity.class);

        // home_type is set only for the home route and is absent for marketing.
        if (marketingType == 1) {
            intent.putExtra("home_type", 1);
        }

        //导入车辆时启用VIP限制
        if ("import_auto".equals(alias)) {
            intent.putExtra("useVipLimit", true);
        }

        intent.putExtra("marketing_list_type", marketingType);
        intent.putExtra("tab_index", indexAlias);
        // The ArrayList is stored in the Intent as a Serializable extra.
        intent.putExtra("quick_filter", allFilterList);
        intent.putExtra("index_alias", alias);
        context.startActivity(intent);
    }

    /**
     * 通过营销跳转到自动列表
     *
     * @param context
     * @param businessType           业务类型，100时先获取权益数据
     * @param allIndexAliasList      所有业务统计，用于按alias查找对应项
     * @param indexAlias             要匹配的业务统计alias
     * @param followBusinessSubAlias 业务的子alias
     */
    public static void navigateToAutoList(final Context context, final int businessType, List<ShopFollowBusinessStatistic> allIndexAliasList, final String indexAlias, final String followBusinessSubAlias) {
        // When the list is null or has no match, followBusinessStatistic stays null and navigation
        // still proceeds. indexAlias must be non-null whenever the list is non-null, since equals
        // is called on it.
        ShopFollowBusinessStatistic followBusinessStatistic = null;
        if (allIndexAliasList != null) {
            for (ShopFollowBusinessStatistic statistic : allIndexAliasList) {
                if (indexAlias.equals(statistic.getAlias())) {
                    followBusinessStatistic = statistic;
                    break;
                }
            }
        }

        // Business type 100 waits for the coupon rebate response and navigates from its callback;
        // other types navigate at once.
        if (businessType == 100) {
            // Copied to a final local so that the anonymous callback can capture it.
            final ShopFollowBusinessStatistic finalFollowBusinessStatistic = followBusinessStatistic;
            DPUtils.getCouponsRebate(0, context, "", null, 0, 10, new DataCallBack() {
                @Override
                public void onSuccess(Object data) {
                    EquityPiccBean equityPiccBean = null;
                    try {
                        JSONObject jsonObject = new JSONObject(data.toString());
                        Gson gson = new Gson();
                        equityPiccBean = gson.fromJson(jsonObject.toString(), EquityPiccBean.class);
                    } catch (JSONException e) {
                        // If parsing fails, the bean stays null, and navigation still runs with a
                        // null equity bean.
                        e.printStackTrace();
                    }

                    MarketingRouterUtil.navigateToAutoList(context, businessType, finalFollowBusinessStatistic, equityPiccBean, followBusinessSubAlias);
                }

                // On failure nothing opens.
                @Override
                public void onFailure(int errorCode, String errorMsg) {
                }
            });
            return;
        }

        navigateToAutoList(context, businessType, followBusinessStatistic, followBusinessSubAlias);
    }

    /**
     * Overload without equity data; it passes null for the bean.
     */
    public static void navigateToAutoList(Context context, final int businessType, ShopFollowBusinessStatistic followBusinessStatistic, final String followBusinessSubAlias) {
        navigateToAutoList(context, businessType, followBusinessStatistic, null, followBusinessSubAlias);
    }

    /**
     * The context must be a BaseActivity, since it is cast to reach openActivity; null values go
     * into the map as they are.
     */
    public static void navigateToAutoList(Context context, final int businessType, ShopFollowBusinessStatistic followBusinessStatistic, EquityPiccBean equityPiccBean, final String followBusinessSubAlias) {
        HashMap<String, Object> intents = new HashMap<>();
        intents.put("follow_business", followBusinessStatistic);
        intents.put("equity_bean", equityPiccBean);
        intents.put("follow_business_sub_alias", followBusinessSubAlias);
        intents.put(Common.AUTO_TYPE, businessType);
        ((BaseActivity) context).openActivity(MimiAutoListActivity.class, intents);
    }

    /**
     * Opens the same screen for a user portrait, with the auto type fixed at 2 instead of a
     * business type.
     */
    public static void navigateToAutoList(Context context, UserPortraitStatistic userPortraitStatistic) {
        HashMap<String, Object> intents = new HashMap<>();
        intents.put("portrait", userPortraitStatistic);
        intents.put(Common.AUTO_TYPE, 2);
        ((BaseActivity) context).openActivity(MimiAutoListActivity.class, intents);
    }
}
