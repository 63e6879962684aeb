/*
 * Shows a paged, pull-to-refresh list of insurance price requests and lets the user open, quote or
 * delete each entry. Loading starts only through load(), which is reached from the retry area or
 * onFragmentInteraction and calls getData with offset 0. Pull-down reloads from offset 0, and
 * pull-up appends from the adapter's current count. getData fills the shared insurancePrices list
 * in its callback and then posts a code to handler, which hides the overlay or shows the failure
 * state and always clears the loading flag. An item with an order opens its order detail, one
 * without opens a quote page for its cheapest usable offer, and a long press on the latter offers
 * deletion.
 */
package com.elmerio.xichelapp.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elmerio.xiche.base.ARouterPath;
import com.elmerio.xiche.base.BaseApplication;
import com.elmerio.xiche.base.OpenPageUtil;
import com.elmerio.xiche.base.utils.Common;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.OrderDetailNewActivity;
import com.elmerio.xichelapp.adapter.InsuranceOfferLogsAdapter;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.OnFragmentInteractionListener;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Categorie;
import com.elmerio.xichelapp.entity.Insurance;
import com.elmerio.xichelapp.entity.InsurancePrice;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 保险报价记录
 *
 */
public class InsuranceOfferLogFragment extends Fragment implements OnFragmentInteractionListener {

    /**
     * Bundle key under which newInstance stores the category and onCreate reads it back.
     */
    private static final String PARAM_CATEGORIE = "param_category";

    private View rootView;

    private Categorie categorie;

    private PullToRefreshListView ptlv_offer_logs;

    private ListView listView;

    /**
     * Single backing list shared by getData, deletePrice and controlData; it is cleared and
     * refilled in place rather than reassigned, and controlData hands this same reference to the
     * adapter.
     */
    private ArrayList<InsurancePrice> insurancePrices = new ArrayList<>();

    private InsuranceOfferLogsAdapter adapter;

    private RelativeLayout load;

    private RelativeLayout layout_fail;

    private ProgressBar progressBar;


    private TextView tv_title;


    /**
     * Page size for every request, not a page index: with 30 items shown, a pull-up asks for up to
     * 30 more starting at offset 30.
     */
    private int pageNum = 30;
    /**
     * Set by load() and cleared by handler after any result, so a second load() call while a
     * request is pending does nothing.
     */
    private boolean loading = false;


    /**
     * The category travels in the arguments Bundle so it is still available when the system
     * recreates the fragment.
     */
    public static InsuranceOfferLogFragment newInstance(Categorie categorie) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(PARAM_CATEGORIE, categorie);
        InsuranceOfferLogFragment fragment = new InsuranceOfferLogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            categorie = (Categorie) bundle.getSerializable(PARAM_CATEGORIE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is kept across view recreation, so it must be detached from its
        // previous parent before being returned, because a view that already has a parent cannot
        // be added to another container.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_insurance_offer_log, container, false);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    private void initView() {
        load = (RelativeLayout) rootView.findViewById(R.id.load);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        layout_fail = (RelativeLayout) rootView.findViewById(R.id.layout_fail);

        ptlv_offer_logs = (PullToRefreshListView) rootView.findViewById(R.id.ptlv_offer_logs);
        ptlv_offer_logs.setFocusable(false);

        controlView();
    }

    private void controlView() {

        layout_fail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Retry after a failed first load; load() itself checks that the overlay is still
                // visible and that no request is pending.
                load();
            }
        });

        ptlv_offer_logs.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down always restarts from offset 0, which makes getData replace the whole
                // list.
                getData(0, pageNum, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Before the first successful load there is no adapter, so a pull-up sends no
                // request; otherwise the current item count is the offset of the next page.
                if (adapter != null) {
                    getData(adapter.getCount(), pageNum, false);
                }
            }
        });
        // BOTH enables pull-down refresh and pull-up paging at the same time.
        ptlv_offer_logs.setMode(PullToRefreshBase.Mode.BOTH);

        listView = ptlv_offer_logs.getRefreshableView();
        listView.setDivider(getResources().getDrawable(R.color.col_f5));
        listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.size_3dp));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                VdsAgent.onItemClick(this, adapterView, view, i, l);
                try {
                    // The click position is reduced by one to get the adapter index; a failed
                    // lookup, cast or null dereference anywhere below falls into the catch, and
                    // the click is ignored.
                    InsurancePrice insurancePrice = (InsurancePrice) adapter.getItem(i - 1);
                    if (insurancePrice.getOrder() != null) {
                        Intent intent = new Intent(getActivity(), OrderDetailNewActivity.class);
                        intent.putExtra(OrderDetailNewActivity.PARAM_BAR_CODE, insurancePrice.getOrder().getBarcode());
                        startActivity(intent);
                        AnimUtil.leftOut(getActivity());
                    } else {
                        //去报价
                        ArrayList<Insurance> insurances = insurancePrice.getPrice();

                        // Picks the offer with the lowest trade_sum plus deposit_sum, skipping
                        // offers whose trade_sum is zero or negative; min == 0 means nothing has
                        // been chosen yet. For offers (100, 20) and (90, 50) the sums are 120 and
                        // 140, so the first wins, and an offer (0, 10) is never chosen.
                        Insurance insurance = null;
                        if (insurances != null && !insurances.isEmpty()) {
                            float min = 0;
                            for (int index = 0; index < insurances.size(); index++) {
                                if (insurances.get(index).getTrade_sum() > 0) {
                                    if (min == 0 || min > insurances.get(index).getTrade_sum() + insurances.get(index).getDeposit_sum()) {
                                        min = insurances.get(index).getTrade_sum() + insurances.get(index).getDeposit_sum();
                                        insurance = insurances.get(index);
                                    }
                                }
                            }
                        }
                        // There is no usable offer, so the user is told this quote failed and
                        // nothing opens.
                        if (insurance == null) {
                            ToastUtil.showShort(getActivity(), "该报价失败");
                            return;
                        }

                        HashMap<String, String> data = new HashMap<>();
                        // The quote page receives everything as query parameters: appid, token,
                        // appsecret, the plate, the shop's province and city, and the price
                        // request id. A null in the getAuto or getShop chains throws, and the
                        // catch swallows it.
                        String url = Common.WEB_HTTP + Common.WEB_PRICE + "appid=" + Variable.getAppid()
                                + "&token=" + Variable.getAccessToken()
                                + "&appsecret=" + Variable.getAppsecret()
                                + "&xb_type=" + BaseApplication.XB_TYPE
                                + "&auto_license=" + insurancePrice.getAuto().getAuto_license().getString()
                                + "&province_id=" + Variable.getShop().getRegion().getProvince()
                                + "&city_id=" + Variable.getShop().getRegion().getCity()
                                + "&price_request_id=" + insurancePrice.getPrice_request_id()
                                + "&version=" + Utils.getVersion();
                        data.put("url", url);
                        // The page is opened through the router under the QUOTEPRICE path, with
                        // the URL as its only data.
                        OpenPageUtil.getInstance().OpenActivity(data, ARouterPath.QUOTEPRICE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

                try {
                    InsurancePrice insurancePrice = (InsurancePrice) adapter.getItem(position - 1);
                    // Only entries that have not become an order can be deleted; for the others
                    // the long press is still consumed by returning true.
                    if (insurancePrice.getOrder() == null) {
                        Dialog dialog = DialogUtil.singleSeleteDialog(getActivity(), "操作", new String[]{"删除"}, 0, new DialogUtil.PositionCallBack() {
                            @Override
                            public void onChoice(int po) {
                                // The dialog has a single choice, so the chosen index is not
                                // checked; position - 1 uses the same offset as the click handler.
                                deletePrice(position - 1);
                            }
                        });
                        dialog.show();
                        VdsAgent.showDialog(dialog);
                    }
                } catch (Exception e) {
                }

                return true;
            }
        });

    }

    private void deletePrice(final int positon) {

        // The wait dialog stays up until the request answers, whether it succeeds or fails.
        final Dialog dialog = DialogUtil.getWaitDialog(getActivity(), "删除中");
        dialog.show();
        VdsAgent.showDialog(dialog);
        InsurancePrice insurancePrice = (InsurancePrice) adapter.getItem(positon);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("appid", Constants.appid);
        map.put("id", insurancePrice.getPrice_request_id());
        HttpUtils.get(getActivity(), Constants.API_REMOVE_PRICE, map,
                new HttpRequestCallBack() {

                    @Override
                    public void onSuccess(Object response) {

                        dialog.dismiss();
                        // On success the row is removed locally by the index captured at long
                        // press, without reloading, and controlData pushes the change to the
                        // adapter.
                        insurancePrices.remove(positon);
                        controlData();

                        ToastUtil.showShort(getActivity(), "删除成功");
                    }


                    @Override
                    public void onFailure(int errorNo, String errorMsg) {
                        dialog.dismiss();
                        ToastUtil.showShort(getActivity(), "删除失败");
                    }
                });
    }

    /**
     * pos is the offset of the first wanted item and pageNum the number to fetch; isRefresh only
     * decides which failure code is posted.
     */
    public void getData(final int pos, int pageNum, final boolean isRefresh) {
        DPUtil.getInsuranceOfferList(getActivity(), pos, pageNum, new OnObjectCallBack() {
            @Override
            public void onSuccess(Object object) {

                // A non-zero offset appends to the existing list; offset 0, or an empty list,
                // replaces the contents, so a pull-up on an empty list behaves like a reload.
                if (pos != 0 && insurancePrices != null && !insurancePrices.isEmpty()) {
                    insurancePrices.addAll((ArrayList<InsurancePrice>) object);
                } else {
                    ArrayList<InsurancePrice> orderList = (ArrayList<InsurancePrice>) object;
                    insurancePrices.clear();
                    insurancePrices.addAll(orderList);
                }
                // UI changes are left to handler, so the callback only updates the list.
                handler.sendEmptyMessage(0);

            }

            @Override
            public void onFailed(String message) {
                // Failure codes are chosen as follows: offset 0 from pull-down gives -3, offset 0
                // from load() gives -1 and shows the retry area, and any later page gives -2.
                if (pos == 0) {
                    if (isRefresh) {
                        handler.sendEmptyMessage(-3);
                    } else {
                        handler.sendEmptyMessage(-1);
                    }
                } else {
                    //数据加载失败
                    handler.sendEmptyMessage(-2);
                }
            }
        });
    }

    private void controlData() {
        if (insurancePrices == null) {
            return;
        }
        // The adapter is created on the first successful result and then reused; the pull-up
        // listener relies on it being null until then.
        if (adapter == null) {
            adapter = new InsuranceOfferLogsAdapter(getActivity(), insurancePrices);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            adapter.refresh(insurancePrices);
        }
    }

    public void load() {
        // The overlay is hidden after the first success, so from then on load() does nothing and
        // reloads come only from pull-down.
        if (load.getVisibility() == View.VISIBLE && !loading) {
            loading = true;
            progressBar.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(progressBar, View.VISIBLE);
            layout_fail.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(layout_fail, View.GONE);
            getData(0, pageNum, false);
        }
    }

    @Override
    public void onFragmentInteraction(int position) {
        load();
    }

    /**
     * A no-argument Handler binds to the looper of the thread that creates the fragment, so these
     * view updates run on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:// 下拉刷新/首次加载
                    ptlv_offer_logs.onRefreshComplete();
                    load.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(load, View.GONE);
                    controlData();
                    break;
                case -1:// 首次加载失败
                    progressBar.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(progressBar, View.GONE);
                    layout_fail.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(layout_fail, View.VISIBLE);
                    break;
                case -2:// 分页加载失败
                    ptlv_offer_logs.onRefreshComplete();
                    ToastUtil.showShort(getActivity(), "加载失败");
                    break;
                case -3:// 下拉刷新失败
                    ptlv_offer_logs.onRefreshComplete();
                    ToastUtil.showShort(getActivity(), "刷新失败");
                    break;

            }
            // Cleared for every code, success or failure, so that load() can run again.
            loading = false;
            super.handleMessage(msg);
        }
    };
}
