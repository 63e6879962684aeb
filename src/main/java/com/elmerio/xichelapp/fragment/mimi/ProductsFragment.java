/*
 * Lists products page by page in a pull-to-refresh list, filtered by a category picked from a
 * drop-down dialog and by a search keyword, and shows a shopping-cart button with the cart item
 * count. The network callbacks do not touch views. They set fields (products, categories,
 * shopingcartCount) and post a message code to the handler, which ends the refresh, shows errors,
 * binds the adapter, opens the category dialog or updates the cart badge. The first load runs from
 * onFragmentInteraction while the loading view is still visible. Later loads come from pull
 * gestures and from category or keyword changes, which call setRefreshing on the list.
 */
package com.elmerio.xichelapp.fragment.mimi;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.ProductsDetailActivity;
import com.elmerio.xichelapp.activity.ShopingCartActivity;
import com.elmerio.xichelapp.adapter.ProductAdapter;
import com.elmerio.xichelapp.dao.OnFragmentInteractionListener;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Categorie;
import com.elmerio.xichelapp.entity.Product;
import com.elmerio.xichelapp.entity.Product_item;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;

import java.util.ArrayList;

@Instrumented
public class ProductsFragment extends Fragment implements
        OnFragmentInteractionListener, View.OnClickListener {
    private RelativeLayout load, main;
    private ProgressBar progressBar;
    private RelativeLayout layout_fail;
    private View rootView;
    private ArrayList<Product> products;
    /**
     * Created on the first successful load. Pull-up uses its item count as the offset of the next
     * page.
     */
    private ProductAdapter adpter;
    /**
     * Kept so that tapping the category control while the dialog is open does not open a second
     * one.
     */
    private Dialog dialogCategory;
    private PullToRefreshListView ptlv_user;
    private ListView listView;
    private ArrayList<Categorie> categories;
    private RelativeLayout layout_operator;
    /**
     * Starts null and is sent as the only element of the category filter list in every request.
     */
    private String category_id;
    /**
     * Stays null until a search is submitted from the search field.
     */
    private String keywords;
    private EditText filter_edit, filter_search;
    private TextView tv_search;

    //购物车
    private RelativeLayout layout_fab;
    private ImageView fab;
    private TextView tv_shopingcart_num;
    /**
     * Set by the cart query in onResume and read by handler message 2 to update the badge.
     */
    private int shopingcartCount = 0;

    /**
     * Page size (30) used as the count for every product request.
     */
    private int pageNum = 30;// 每页显示的数量

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_products, container,
                    false);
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
        load = (RelativeLayout) rootView.findViewById(R.id.load);
        main = (RelativeLayout) rootView.findViewById(R.id.main);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        layout_fail = (RelativeLayout) rootView.findViewById(R.id.layout_fail);
        ptlv_user = (PullToRefreshListView) rootView
                .findViewById(R.id.ptlv_user);
        filter_edit = (EditText) rootView.findViewById(R.id.filter_edit);
        // Looked up in the host activity's layout rather than this fragment's, so the activity
        // must contain a view with this id.
        layout_operator = (RelativeLayout) getActivity().findViewById(
                R.id.layout_operator);
        filter_search = (EditText) rootView.findViewById(R.id.filter_search);
        tv_search = (TextView) rootView.findViewById(R.id.tv_search);

        filter_edit.setOnClickListener(this);
        tv_search.setOnClickListener(this);


        //购物车
        layout_fab = (RelativeLayout) rootView.findViewById(R.id.layout_fab);
        tv_shopingcart_num = (TextView) rootView.findViewById(R.id.tv_shopingcart_num);
        fab = (ImageView) rootView.findViewById(R.id.fab);
        // Converts 28 dp to pixels for the cart button's padding on all four sides.
        int padd = Utils.dip2px(getActivity(), 28);
        fab.setPadding(padd, padd, padd, padd);
        fab.setOnClickListener(this);
        controlView();

    }

    private void controlView() {
        layout_fail.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The retry tap reuses onFragmentInteraction, which reloads only while the loading
                // view is still visible.
                onFragmentInteraction(3);
            }
        });
        ptlv_user.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Pull-down reloads from offset 0 with isrefresh true, so a failure is reported
                // with code -3.
                getData(0, pageNum, true);
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Pull-up asks for the page after what is shown. Example: with 30 items loaded it
                // requests from 30 with count 30, and a failure is reported with code -2.
                getData(adpter.getCount(), pageNum, false);
            }
        });

        layout_operator.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The list is reset on each tap. The dialog opens only after a successful,
                // non-null fetch posts message 1.
                categories = new ArrayList<Categorie>();
                DPUtil.getCategories(getActivity(), new OnObjectCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        if (result != null) {
                            categories = (ArrayList<Categorie>) result;
                            handler.sendEmptyMessage(1);
                        }
                    }

                    @Override
                    public void onFailed(String error) {
                    }
                });
            }
        });
        // Mode.BOTH enables both the pull-down and the pull-up gesture.
        ptlv_user.setMode(PullToRefreshBase.Mode.BOTH);
        listView = ptlv_user.getRefreshableView();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View arg1, int pos,
                                    long id) {
                VdsAgent.onItemClick(this, parent, arg1, pos, id);
                try {
                    // Subtracting 1 skips the header row the pull-to-refresh list puts at position
                    // 0, so tapping the first product (pos 1) reads item 0. Any exception here is
                    // caught and printed, and no screen opens.
                    Product product = (Product) adpter.getItem(pos - 1);
                    Intent intent = new Intent(getActivity(),
                            ProductsDetailActivity.class);
                    intent.putExtra("product", product);
                    startActivity(intent);
                    AnimUtil.leftOut(getActivity());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Does nothing while the category list is null or empty. Picking a category stores its id and
     * calls setRefreshing on the list to start a reload with the new filter.
     */
    private void controlCategory() {
        if (categories == null || categories.isEmpty())
            return;
        if (dialogCategory == null || !dialogCategory.isShowing()) {
            dialogCategory = DialogUtil.topListSelectDialog(getActivity(), "",
                    categories, filter_edit, new OnObjectCallBack() {
                        @Override
                        public void onSuccess(Object result) {
                            Categorie categorie = (Categorie) result;
                            category_id = categorie.get_id();
                            ptlv_user.setRefreshing();
                        }

                        @Override
                        public void onFailed(String error) {

                        }
                    });
            if (!(dialogCategory instanceof Dialog)) {
                dialogCategory.show();
            } else {
                VdsAgent.showDialog(dialogCategory);
            }
        }
    }

    /**
     * Message codes: -1 means the first load failed (shows the retry layout), -2 means loading
     * more failed, -3 means a refresh failed, 0 means products arrived, 1 means categories arrived
     * and 2 means the cart count arrived.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                    progressBar.setVisibility(View.GONE);
                    layout_fail.setVisibility(View.VISIBLE);
                    break;
                case -2:
                    ptlv_user.onRefreshComplete();
                    ToastUtil.showShort(getActivity(), "加载失败");
                    break;
                case -3:
                    ptlv_user.onRefreshComplete();
                    ToastUtil.showShort(getActivity(), "刷新失败");
                    break;

                case 0:
                    ptlv_user.onRefreshComplete();
                    // Hiding the loading view also turns later onFragmentInteraction calls into
                    // no-ops.
                    load.setVisibility(View.GONE);
                    controlData();
                    break;
                case 1:
                    controlCategory();
                    break;

                case 2:
                    // The cart badge is shown only for a positive count and hidden at zero.
                    if (shopingcartCount > 0) {
                        layout_fab.setVisibility(View.VISIBLE);
                        tv_shopingcart_num.setText(shopingcartCount + "");
                    } else {
                        layout_fab.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * from is the item offset and count the page size. isrefresh only matters when a load from
     * offset 0 fails, where it picks code -3 over -1.
     */
    public void getData(final int from, int count, final boolean isrefresh) {
        ArrayList<String> categoires = new ArrayList<String>();
        categoires.add(category_id);
        DPUtil.getProducts(getActivity(), from, count, keywords, categoires,
                new DPUtil.GetArryDataCallBack() {

                    @Override
                    public void onSuccess(Object result, int from, int count,
                                          int total) {
                        // A page from offset 0, or one arriving when nothing is held yet, replaces
                        // the list; any other page is appended. Example: 30 held plus a page of 30
                        // from offset 30 gives 60.
                        if (from == 0 || products == null
                                || products.isEmpty()) {
                            products = (ArrayList<Product>) result;
                        } else {
                            ArrayList<Product> list = (ArrayList<Product>) result;
                            products.addAll(list);
                        }
                        handler.sendEmptyMessage(0);
                    }

                    @Override
                    public void onFailed(String error) {
                        // A failure from offset 0 reports a refresh failure or a first-load
                        // failure; a failure from any other offset reports a load-more failure.
                        if (from == 0) {
                            if (isrefresh) {
                                handler.sendEmptyMessage(-3);
                            } else {
                                handler.sendEmptyMessage(-1);
                            }
                        } else {
                            handler.sendEmptyMessage(-2);
                        }

                    }
                });
    }

    /**
     * Does nothing until products exist. The first call creates the adapter with mode 1 and
     * attaches it to the list; later calls refresh the adapter with the current list.
     */
    private void controlData() {
        if (products == null)
            return;
        if (adpter == null) {
            adpter = new ProductAdapter(getActivity(), 1, products);
            listView.setAdapter(adpter);
        } else {
            adpter.refresh(products);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        Intent intent;
        switch (v.getId()) {
            // Swaps the read-only filter field for the editable search field and the search
            // button, focuses it and opens the keyboard.
            case R.id.filter_edit:
                filter_edit.setVisibility(View.INVISIBLE);
                filter_search.setVisibility(View.VISIBLE);
                tv_search.setVisibility(View.VISIBLE);
                filter_search.setFocusable(true);
                filter_search.setFocusableInTouchMode(true);
                filter_search.requestFocus();
                Utils.showSoftInput(getActivity());
                break;
            case R.id.tv_search:
                filter_edit.setVisibility(View.VISIBLE);
                filter_search.setVisibility(View.GONE);

                // The typed text is copied back into filter_edit and read from there as keywords,
                // which the reload started by setRefreshing then sends.
                filter_edit.setText(filter_search.getText());
                tv_search.setVisibility(View.GONE);
                Utils.hideSoftInput(filter_search);

                keywords = filter_edit.getText().toString();

                ptlv_user.setRefreshing();
                break;
            case R.id.fab:
                intent = new Intent(getActivity(), ShopingCartActivity.class);
                startActivity(intent);
                AnimUtil.leftOut(getActivity());
                break;
            default:
                break;
        }

    }

    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        // Queries the shopping cart item count on every resume, so the badge reflects changes made
        // on other screens, and posts message 2.
        new Product_item().getShopCartProductItemCount(new OnObjectCallBack() {

            @Override
            public void onSuccess(Object result) {
                shopingcartCount = (Integer) result;
                handler.sendEmptyMessage(2);
            }

            @Override
            public void onFailed(String error) {

            }
        });

        super.onResume();

    }

    @Override
    public void onFragmentInteraction(int positon) {
        // Loads only while the loading view is visible, that is, before the first successful load.
        // Afterwards this call does nothing.
        if (load.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
            layout_fail.setVisibility(View.GONE);
            getData(0, pageNum, false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
