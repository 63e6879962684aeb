/*
 * Shows two grids of product categories and opens a matching screen when a tile is tapped. The
 * main grid is filled asynchronously from getLevel1Category. When the rebate-marketing level is
 * below 4 its redemption entries are dropped, and an electronic-fence tile may be appended. The
 * second grid is built locally from shop flags. The network callback posts CATEGORY_SUCCESS to a
 * handler, which rebuilds the main adapter. A receiver registered in onViewCreated and removed in
 * onDestroyView reloads the list whenever a CATEGORY_REVEIVER broadcast arrives.
 */
package com.elmerio.xichelapp.fragment3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xiche.base.ARouterPath;
import com.elmerio.xiche.base.OpenPageUtil;
import com.elmerio.xiche.base.utils.Common;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.CreditCardsActivity;
import com.elmerio.xichelapp.activity.DiscountActivity;
import com.elmerio.xichelapp.activity.GroupBuy4SMainActivity;
import com.elmerio.xichelapp.activity.MortgageActivity;
import com.elmerio.xichelapp.activity.ProductsConsumableActivity;
import com.elmerio.xichelapp.activity.WebViewActivity;
import com.elmerio.xichelapp.activity.WeiZhangActivity;
import com.elmerio.xichelapp.activity3.AnnualInspectionEnterActivity;
import com.elmerio.xichelapp.activity3.BaseActivity;
import com.elmerio.xichelapp.activity3.InsuranceBussinessActivity;
import com.elmerio.xichelapp.activity3.InsuranceSetEditActivity;
import com.elmerio.xichelapp.activity3.MarketingAccountActivity;
import com.elmerio.xichelapp.activity3.MimiSettlementActivity;
import com.elmerio.xichelapp.activity3.PolicyVerifyListActivity;
import com.elmerio.xichelapp.activity3.ProductPolicyActivity;
import com.elmerio.xichelapp.activity3.TakePictureForEleFence;
import com.elmerio.xichelapp.activityMvp.MimiOrderActivity;
import com.elmerio.xichelapp.adapter3.CategoryAdapter;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.OnFragmentInteractionListener;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Categorie;
import com.elmerio.xichelapp.entity.Model;
import com.elmerio.xichelapp.entity.Shop;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.LogUtil;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * A simple {@link Fragment} subclass.
 */
@ContentView(R.layout.fragment_mimi_product)
public class MimiProductFragment extends BaseFragment implements OnFragmentInteractionListener, AdapterView.OnItemClickListener {
    /**
     * Backs gv_category. It is replaced by each successful load and then edited in place by the
     * filter and the fence tile, so click positions index straight into it.
     */
    private ArrayList<Categorie> categories;
    /**
     * Backs gv_category_set. It is built once in initView from shop flags and never reloaded.
     */
    private ArrayList<Categorie> categoriesSet;
    private CategoryAdapter adapter;
    @ViewInject(R.id.gv_category)
    private GridView gv_category;
    @ViewInject(R.id.gv_category_set)
    private GridView gv_category_set;
    @ViewInject(R.id.main_refresh)
    SwipeRefreshLayout mainRefresh;
    @ViewInject(R.id.tv_mimi_polity)
    private TextView tv_mimi_polity;

    private LocalReceiver mReceiver;
    /**
     * Intent action the local receiver listens for. Any broadcast with this action makes the
     * fragment fetch its categories again.
     */
    public static String CATEGORY_REVEIVER = "com.elmerio.xichelapp.fragment3.CATEGORY";
    /**
     * Message code the load callback sends so the adapter swap runs through the handler.
     */
    private static final int CATEGORY_SUCCESS = 1;

    public static MimiProductFragment newInstance() {
        return new MimiProductFragment();
    }


    public MimiProductFragment() {
        // Required empty public constructor
    }

    /**
     * Order matters: initView attaches the listeners and the fixed grid, getCategory starts the
     * async load, and the receiver then lets later broadcasts repeat that load.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        getCategory();
        registerReceiver();

    }

    private void initView() {
        // The refresh spinner is cleared right after DPUtils.getCategories is called. It does not
        // wait for that call to finish.
        mainRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                DPUtils.getCategories(getActivity(), null);
                mainRefresh.setRefreshing(false);
            }
        });
        gv_category.setOnItemClickListener(this);
        gv_category_set.setOnItemClickListener(this);
        tv_mimi_polity.setText(DateUtil.interceptDateStr(System.currentTimeMillis(), "yyyy年MM月米米增值业务合作政策"));
        // Tiles are added in the order policy (style 101), differentiated policy (199), marketing
        // account (108). For example, a repair shop with insurance gifts set to 1 and
        // return_rate_to_shop supported gets all three, in that order.
        categoriesSet = new ArrayList<>();
        //车险政策
        if(Variable.getShop().getPromotion_activities() != null && Variable.getShop().getPromotion_activities().getInsurance_gifts() == 1)
            categoriesSet.add(new Categorie("车险政策", "drawable://" + R.drawable.car_polity, 101));
        if (Model._isSupport("return_rate_to_shop",Variable.getShop().getModels()) && Variable.getShop()._checkShopType(Shop.Mold.REPAIR_SHOP))
            categoriesSet.add(new Categorie("差异化保单", "drawable://" + R.drawable.cz_insurance, 199));
        if (Variable.getShop()._checkShopType(Shop.Mold.REPAIR_SHOP))
            categoriesSet.add(new Categorie("营销账号", "drawable://" + R.drawable.yingxiao_user, 108));
       else
            for (int i=0 ; i<categoriesSet.size(); i++)
            {
                Categorie categorie = categoriesSet.get(i);
                if ("营销账号".equals(categorie.getName()))
                    categoriesSet.remove(categorie);
            }
        // The tiles built here carry list_style codes that onItemClick maps to activities.
        gv_category_set.setAdapter(new CategoryAdapter(getActivity(), categoriesSet, R.layout.item_category));
    }

    private void getCategory()
    {
        // The result comes back through the callback and is cast to a list of Categorie. On
        // failure nothing happens, and the grid keeps whatever adapter it already had.
        new Categorie().getLevel1Category(new OnObjectCallBack() {
            @Override
            public void onSuccess(Object object) {
                categories = (ArrayList<Categorie>) object;

                // This uses the same threshold as toInsuranceBussiness, so below level 4 the
                // redemption tiles are hidden from the grid as well as blocked on click.
                if(Variable.getShop()._getRebateMarketing() < 4 )
                {
                    for (int i=0; i< categories.size();i++) {
                        if(categories.get(i).getList_style() == 19 || "权益核销".equals(categories.get(i).getName())) {
                            categories.remove(i);
                            // Stepping back re-checks the slot that the next element shifted into.
                            // For [A(19), B(19), C], A is removed at i=0, i returns to 0, then B
                            // is removed and C is kept.
                            i--;
                        }
                    }
                }

                // The grid is not touched inside the callback. The handler does it on the looper
                // of the thread that built the fragment.
                handler.sendEmptyMessage(CATEGORY_SUCCESS);
            }

            @Override
            public void onFailed(String errorMessage) {
            }
        });
    }

    /**
     * Every message is consumed (returns true), but only CATEGORY_SUCCESS triggers work.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == CATEGORY_SUCCESS) {
                controlCategory();
            }
            return true;
        }
    });

    /**
     * 处理产品分类数据，刷新分类列表
     */

    private void controlCategory() {
        // The appended fence tile is marked only by the alias "take_auto", which onItemClick
        // checks before any list_style routing.
        if(Variable.getShop()._getEleFenIsSupport())
        {
            final Categorie categorie = new Categorie();
            categorie.setName(Variable.getShop()._getEleFenName());
            categorie.setAlias("take_auto");
            categorie.setImage_url(Variable.getShop()._getEleFenImageURL());
            categories.add(categorie);
        }

        // A new adapter is created on each load rather than notifying the old one, so the grid
        // always reflects the current list instance.
        adapter = new CategoryAdapter(getActivity(), categories, R.layout.item_category);
        gv_category.setAdapter(adapter);
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The tap is forwarded to the GrowingIO agent before any routing.
        VdsAgent.onItemClick(this, adapterView, view, i, l);
        Categorie categorie = null;
        // The grid's view id picks which list the position indexes. An unknown id leaves categorie
        // null and the click is ignored.
        switch (adapterView.getId())
        {
            case R.id.gv_category:
                categorie = categories.get(i);
                break;

            case R.id.gv_category_set:
                categorie = categoriesSet.get(i);
                break;

        }
        if (categorie == null)
            return;
        BaseActivity activity = (BaseActivity) getActivity();
        HashMap<String, Object> map = new HashMap<>();
        // The fence tile opens the photo screen with type 9 and skips every other branch.
        if (categorie.getAlias() != null && "take_auto".equals(categorie.getAlias())) {
            map.put("type", 9);
            activity.openActivity(TakePictureForEleFence.class, map);
            return;
        }
        map.put("categorie", categorie);

        // Tiles flagged for shop orders route natively by list_style. Any other tile opens its
        // policy_url in a web view, with its name as the title.
        if (categorie.getIs_shop_post_order() == 1) {
            if (activity != null && !activity.isFinishing()) {
                switch (categorie.getList_style()) {
                    case 3:        // 报价进件
                        // vipServiceValid and showVipHintDialog come from the base class. A false
                        // result shows the hint and stops before the quote page opens.
                        if (!vipServiceValid()){
                            showVipHintDialog(true,false);
                            return;
                        }
                        quoteInsurance();
                        break;
                    case 4:        // 结算
                        activity.openActivity(MimiSettlementActivity.class, map);
                        break;
                    case 6:        // 年检
                        activity.openActivity(AnnualInspectionEnterActivity.class, map);
                        break;
                    case 7:        // 违章
                        activity.openActivity(WeiZhangActivity.class, map);
                        break;
                    case 11:        // 质押
                        // Styles 11 and 14 open the same mortgage screen and differ only in the
                        // business_mode value passed.
                        map.put("business_mode", 65546);
                        activity.openActivity(MortgageActivity.class, map);
                        break;
                    case 18:        // 拓展订单
                        activity.openActivity(GroupBuy4SMainActivity.class, map);
                        break;
                    case 101:        // 车险政策
                        activity.openActivity(InsuranceSetEditActivity.class, map);
                        break;
                    case 19: //权益核销
                        toInsuranceBussiness(activity, map);
                        break;
                    case 102:
                        activity.openActivity(DiscountActivity.class, map);
                        break;
                    case 108: //营销账号
                        // Marketing account and differentiated policy open with no extras, so the
                        // category is not passed.
                        activity.openActivity(MarketingAccountActivity.class, null);
                        break;
                    case 199: //差异化保单
                        activity.openActivity(PolicyVerifyListActivity.class, null);
                        break;

                    case 13: //信用卡政策
                        activity.openActivity(CreditCardsActivity.class, map);
                        break;
                    case 14: //抵押净值
                        map.put("business_mode", 65547);
                        activity.openActivity(MortgageActivity.class, map);
                        break;

                    default:
                        // A tile named for redemption but carrying another style still goes
                        // through the level check in toInsuranceBussiness.
                        if(categorie.getName() != null && categorie.getName().equals("权益核销"))
                            toInsuranceBussiness(activity, map);
                        else
                            activity.openActivity(ProductsConsumableActivity.class, map);
                        break;
                }
            }

        } else {
            if (activity != null) {
                map.put("url", categorie.getPolicy_url());
                map.put("title", categorie.getName());
                activity.openActivity(WebViewActivity.class, map);

            }
        }
    }

    //报价进件
    private void quoteInsurance(){

        HashMap<String,Object> hashMap = new HashMap<>();
        LogUtil.d(Common.WEB_HTTP);
        // The query string carries the app credentials, fixed xb_type and inter_type of 0, the
        // shop's province and city ids, and the app version. It is handed to the router under the
        // key "url".
        String url = Common.WEB_HTTP+Common.WEB_HOME+"appid="+Variable.getAppid()+"&token="+Variable.getAccessToken()+"&appsecret="+Variable.getAppsecret()+"&xb_type=0&inter_type=0&province_id="+Variable.getShop().getRegion().getProvince()+"&city_id="+Variable.getShop().getRegion().getCity()+"&version="+ Utils.getVersion();
        hashMap.put("url",url);
        OpenPageUtil.getInstance().OpenActivity(hashMap, ARouterPath.QUOTEPRICE);
    }

    private void toInsuranceBussiness(BaseActivity activity, HashMap<String, Object> map)
    {
        // Below level 4 the user only sees a toast and no screen opens.
        if(Variable.getShop()._getRebateMarketing() < 4 )
        {
            ToastUtil.showShort(getContext(), "未开通核销功能");
            return;
        }
        activity.openActivity(InsuranceBussinessActivity.class, map);
    }

    /**
     * xUtils binds this method to taps on the policy title.
     */
    @Event(R.id.tv_mimi_polity)
    private void polity(View view) {
        BaseActivity activity = (BaseActivity) getActivity();
        activity.openActivity(ProductPolicyActivity.class, null);
    }

    /**
     * xUtils binds this to the orders view and opens the order list with no extras.
     */
    @Event(R.id.tv_orders)
    private void orders(View view) {
        BaseActivity activity = (BaseActivity) getActivity();
        activity.openActivity(MimiOrderActivity.class, null);
    }


    /**
     * Required by the interface. Every operation type is ignored.
     */
    @Override
    public void onFragmentInteraction(int operationType) {

    }

    /**
     * The receiver is registered on the host activity, so broadcasts reach it only while the view
     * exists and until onDestroyView runs.
     */
    private void registerReceiver() {
        mReceiver = new LocalReceiver();
        IntentFilter filter = new IntentFilter(CATEGORY_REVEIVER);
        FragmentActivity a = getActivity();
        if (a != null)
            a.registerReceiver(mReceiver, filter);
    }

    private class LocalReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            VdsAgent.onBroadcastReceiver(this, context, intent);
            // Reloading replaces categories and, through the handler, the main grid's adapter.
            getCategory();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This undoes the registration from onViewCreated. It is skipped when no receiver was
        // created or no activity is attached.
        if (mReceiver != null) {
            FragmentActivity a = getActivity();
            if (a != null)
                a.unregisterReceiver(mReceiver);
        }
    }
}
