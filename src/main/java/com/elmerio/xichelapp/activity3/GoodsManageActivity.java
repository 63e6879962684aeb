/*
 * Shows a paged list of shop products, fetched ten rows at a time from the products endpoint.
 * Intent extras choose one of three forms: a stock warning list, an editable goods list with
 * keyword search, or a selection list that returns picked products to the caller. getGoods builds
 * each request, the HttpRequestCallBack methods parse the reply into a ShopProductBean, and
 * hadleData merges it into the list the adapter shows. A scroll listener asks for the next page
 * once the view reaches its bottom, and baseRequest resets the paging state before a fresh first
 * page. Selections live in the shared GoodsSelectList holder, which onCreate clears and the
 * confirm button hands back.
 */
package com.elmerio.xichelapp.activity3;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.GoodsManageAdater;
import com.elmerio.xichelapp.adapter3.StockAlarmAdapter;
import com.elmerio.xichelapp.callback.ConfirmCallBack;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.entity.ShopProduct;
import com.elmerio.xichelapp.entity.ShopProductBean;
import com.elmerio.xichelapp.utils.GoodsSelectList;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.LogUtil;
import com.elmerio.xichelapp.utils.SoftNameUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.TouchAlphaImageView;
import com.elmerio.xichelapp.view.TouchAlphaTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_manage_goods)
public class GoodsManageActivity extends BaseLoadActivity implements SwipeRefreshLayout.OnRefreshListener, TextView.OnEditorActionListener, HttpRequestCallBack {

    @ViewInject(R.id.main_refresh)
    SwipeRefreshLayout mainRefresh;
    @ViewInject(R.id.list)
    RecyclerView goodsList;
    @ViewInject(R.id.tv_title)
    TextView tvTitle;
    @ViewInject(R.id.iv_operator)
    TouchAlphaImageView ivOperator;
    @ViewInject(R.id.tv_operator)
    TouchAlphaTextView tvOperator;

    @ViewInject(R.id.rl_search)
    RelativeLayout rlSearch;
    @ViewInject(R.id.et_search)
    EditText search;

    @ViewInject(R.id.bottom)
    View bottom;
    @ViewInject(R.id.btn_save)
    TextView btnSave;
    @ViewInject(R.id.btn_cancle)
    TextView btnCancle;

    @ViewInject(R.id.scroll)
    NestedScrollView scroll;

    @ViewInject(R.id.view)
    View view;
    @ViewInject(R.id.search)
    View viewSearch;

    /**
     * List mode, read from the "type" extra. A value of 1 shows stock warnings through
     * StockAlarmAdapter and adds is_warning=1 to requests; any other value shows the general goods
     * list with search and an add action.
     */
    private int type;
    /**
     * Selection mode, read from the "checkType" extra. 0 means plain browsing; any other value
     * shows the confirm bar and makes row taps toggle selection. A value of 2 lets a row be picked
     * whatever its free stock.
     */
    private int checkType = 0;
    /**
     * Picks which list setCheckList toggles: 1 means searchList, any other value means list.
     */
    private int searchType = 0;
    /**
     * Rows shown by the active adapter, which is built over this instance, so the list is cleared
     * and refilled in place rather than replaced.
     */
    private List<ShopProduct> list = new ArrayList<>();
    private List<ShopProduct> searchList = new ArrayList<>();
    /**
     * Products already chosen by the caller, read from the "list" extra. It may be null, and both
     * sure and handleCheckGoods check for that before use.
     */
    private List<ShopProduct> checkList;
    /**
     * Ids of products already added in selection mode. handleCheckGoods uses them to skip repeats
     * across pages and to find rows that match checkList.
     */
    private List<String> ids = new ArrayList<>();
    private GoodsManageAdater adapter;
    private StockAlarmAdapter stockAlarmAdapter;
    private Intent intent;
    /**
     * True while the current load is a keyword search. The IME search action sets it and pull to
     * refresh clears it.
     */
    private boolean isSearch;
    /**
     * Running count of rows received since the last reset, including rows later dropped in
     * selection mode. Zero disables paging, and a total below 10 stops further pages, e.g. after a
     * first page of 7 rows.
     */
    private int pagemark = 0;
    /**
     * Number of non-empty pages handled since the last reset. hadleData uses it to tell an empty
     * first result apart from running out of rows after earlier pages.
     */
    private int times = 0;
    /**
     * Guards against repeated page requests. It is set after a non-empty page is handled and
     * cleared as soon as the next page is requested or an empty page arrives.
     */
    private boolean isScroll;

    /**
     * Clears the shared selection before anything loads, so picks left in the holder are not
     * returned again. It then reads the extras and requests the first page through initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GoodsSelectList.getIntance().getSelectList().clear();
        searchType = 0;
        isSearch = false;
        success();
        initView();
    }

    /**
     * Opens GoodsActivity in add mode (type 0) with request code 23; onActivityResult merges its
     * result into the list.
     */
    @Event(R.id.tv_operator)
    private void add(View view) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", 0);
        openActivityForResult(GoodsActivity.class, map, 23);
    }

    /**
     * Reads the mode and the preselected products from the intent, then shows or hides the search
     * box, add action and confirm bar to match before wiring scrolling and the list. Each
     * setVisibility call is mirrored to VdsAgent with the same value.
     */
    private void initView() {
        intent = getIntent();
        if (intent != null) {
            checkType = intent.getIntExtra("checkType", 0);
            type = intent.getIntExtra("type", 0);
            checkList = (List<ShopProduct>) intent.getSerializableExtra("list");
        } else {
            checkList = new ArrayList<>();
            checkType = 0;
            type = 0;
        }
        if (type == 1) {
            viewSearch.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(viewSearch, View.GONE);
            initTitle("库存提醒");
        } else {
            viewSearch.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(viewSearch, View.VISIBLE);
            initTitle("商品");
            this.initOperator("新增");
            search.setHint("商品名称/商品编号/品牌/规格");
        }
        if (checkType != 0) {
            bottom.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(bottom, View.VISIBLE);
            btnCancle.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(btnCancle, View.GONE);
            btnSave.setText("确认");

        } else {
            bottom.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(bottom, View.GONE);
        }
        intiScroll();
        initViewList();
    }

    /**
     * Loads pages from the outer NestedScrollView. The RecyclerView has nested scrolling turned
     * off, so scroll offsets come from this outer view.
     */
    private void intiScroll() {
        if (scroll != null) {
            scroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int x, int y, int ox, int oy) {
                    // Example: a first page of 10 rows sets pagemark to 10, so reaching the bottom
                    // requests from offset 10. A first page of 7 rows leaves pagemark at 7 and
                    // returns here, so no further page is asked for.
                    if (pagemark > 0) {
                        if (pagemark < 10) {
                            return;
                        }
                        if (isScroll) {
                            // The bottom is reached when the scroll offset equals the content
                            // height minus the viewport height. The next page then starts at the
                            // number of rows already received in selection mode, otherwise at the
                            // number of rows already held.
                            if (y >= (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                                // Cleared before the request so further scroll events at the
                                // bottom do not send the same page again; hadleData sets it back
                                // once rows arrive.
                                isScroll = false;
                                getGoods(checkType > 0 ? pagemark : list.size());
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds the adapter for the chosen mode over the shared list and loads the first page. The
     * list has a fixed size and no nested scrolling, so the outer NestedScrollView does the
     * scrolling.
     */
    private void initViewList() {
        search.setOnEditorActionListener(this);
        mainRefresh.setOnRefreshListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        goodsList.setHasFixedSize(true);
        goodsList.setNestedScrollingEnabled(false);
        goodsList.setLayoutManager(layoutManager);

        if (type == 1) {
            view.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(view, View.GONE);
            stockAlarmAdapter = new StockAlarmAdapter(this, list);
            goodsList.setAdapter(stockAlarmAdapter);
            stockAlarmAdapter.notifyDataSetChanged();
            // A tap on a stock warning row with stock above zero opens GoodsActivity for editing
            // under request code 23. A row with no stock instead asks whether to go to stock-in.
            stockAlarmAdapter.setmListener(new StockAlarmAdapter.setOnItemClickListener() {
                @Override
                public void OnItemClickListener(int postion) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    if (list.get(postion).getStock() > 0) {
                        map.put("type", 1);
                        map.put("bean", list.get(postion));
                        openActivityForResult(GoodsActivity.class, map, 23);
                    } else {
                        getDialog(getBaseContext(), "提示", "当前库存不足，是否 现在进行入库操作?", list.get(postion));
                    }

                }
            });
        } else {
            view.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(view, View.GONE);
            adapter = new GoodsManageAdater(this, list, checkType);
            goodsList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            adapter.setmListener(new GoodsManageAdater.setOnItemClickListener() {
                @Override
                public void OnItemClickListener(int postion) {
                    // In selection mode a tap toggles the row unless it is forbidden. With a
                    // checkType other than 2, the free stock (stock minus lock_stock) must also be
                    // above zero; e.g. stock 5 with 5 locked gives 0, so the tap only shows a
                    // toast.
                    if (checkType != 0) {

                        if (list.get(postion).getIs_forbidden() != 1) {
                            if (checkType == 2) {
                                setCheckList(postion);
                                adapter.notifyDataSetChanged();
                            } else {
                                if ((list.get(postion).getStock() - list.get(postion).getLock_stock()) > 0) {
                                    setCheckList(postion);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    ToastUtil.showShort(getBaseContext(), "库存不足");
                                }
                            }
                        } else {
                            ToastUtil.showShort(getBaseContext(), "已下架商品不可选择");
                        }
                    } else {
                        // Outside selection mode a tap opens the product in GoodsActivity for
                        // editing, and the result comes back under request code 23.
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("type", 1);
                        map.put("bean", list.get(postion));
                        openActivityForResult(GoodsActivity.class, map, 23);
                    }
                }
            });
        }
        getGoods(0);
    }

    /**
     * Confirm dialog for a product with no stock. OK opens StockInAndOutActivity with the product
     * and type 1 through openActivityFinish; cancel does nothing further.
     */
    private void getDialog(Context context, String title, String message, final ShopProduct product) {
        DialogView.confirmDialog(this, title, message, new ConfirmCallBack() {
            @Override
            public void onOKClick() {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("type", 1);
                map.put("bean", product);
                openActivityFinish(StockInAndOutActivity.class, map);
            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    /**
     * Toggles the tapped row in whichever list searchType points at. The row's checked flag and
     * the shared GoodsSelectList are updated together, so the adapter and the confirm result
     * agree.
     */
    private void setCheckList(int postion) {
        if (searchType == 1) {
            setSearchCheck(postion);
        } else {
            setDefultCheck(postion);
        }
    }

    /**
     * Flips the checked flag of the row at postion in list and passes the new state to
     * GoodsSelectList.setSelect.
     */
    private void setDefultCheck(int postion) {
        if (list.get(postion).isChecked()) {
            list.get(postion).setChecked(false);
            GoodsSelectList.getIntance().setSelect(list.get(postion), false);
        } else {
            list.get(postion).setChecked(true);
            GoodsSelectList.getIntance().setSelect(list.get(postion), true);
        }
    }

    private void setSearchCheck(int postion) {
        if (searchList.get(postion).isChecked()) {
            searchList.get(postion).setChecked(false);
            GoodsSelectList.getIntance().setSelect(searchList.get(postion), false);
        } else {
            searchList.get(postion).setChecked(true);
            GoodsSelectList.getIntance().setSelect(searchList.get(postion), true);
        }
    }

    /**
     * With at least one selection, adds each caller product from checkList whose id is not yet
     * selected, returns the whole selection under "list" with RESULT_OK, and finishes. An empty
     * selection only shows a toast, even when checkList holds products.
     */
    @Event(R.id.btn_save)
    private void sure(View view) {
        if (GoodsSelectList.getIntance().getSelectList().size() > 0) {
            if (checkList != null && !checkList.isEmpty()) {
                ArrayList<ShopProduct> selectList = GoodsSelectList.getIntance().getSelectList();
                for (ShopProduct pro : checkList) {
                    boolean flag = false;
                    // The caller product's id is joined with "" to get a String, which is then
                    // compared with each selected product's id through equals.
                    String id = pro.get_id() + "";
                    for (ShopProduct shopProduct : selectList) {
                        if (id.equals(shopProduct.get_id())) {
                            flag = true;
                            break;
                        }
                    }
                    if (!flag) {
                        GoodsSelectList.getIntance().getSelectList().add(pro);
                    }
                }
            }
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("list", GoodsSelectList.getIntance().getSelectList());
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            this.finish();
        } else {
            ToastUtil.showShort(this, "请选择");
        }
    }

    /**
     * 获取商品信息
     */
    private void getGoods(int from) {
        // Requests 10 rows starting at offset from. The keyword is added only during a search with
        // non-blank text, and it is trimmed first. An offset of 0 empties list and uses the
        // HttpUtils.get overload that takes the "加载中" text; later pages use the overload without
        // it.
        HashMap<String, String> map = new HashMap<>();
        map.put("from", from + "");
        map.put("count", "10");
        if (isSearch) {
            if (!StringUtils.isBlank(search.getText().toString())) {
                map.put("keyword", search.getText().toString().trim());
            }
        }

        if (type == 1) {
            map.put("is_warning", "1");
        }
        if (from == 0) {
            list.clear();
            HttpUtils.get(this, "/api/shop_products/get_shop_products", map, this, "加载中");
        } else {
            HttpUtils.get(this, "/api/shop_products/get_shop_products", map, this);
        }
    }


    /**
     * Parses the reply text into a JSONObject and maps it to ShopProductBean with Gson. Text that
     * is not a JSON object leads to the retry prompt.
     */
    @Override
    public void onSuccess(Object object) {
        try {
            JSONObject jsonObject = new JSONObject(object.toString());
            ShopProductBean bean = new Gson().fromJson(jsonObject.toString(), ShopProductBean.class);
            hadleData(bean);
        } catch (JSONException e) {
            e.printStackTrace();
            fail(1, "请重新获取列表");
        }
    }

    /**
     * Any request error shows the same retry prompt as a parse failure.
     */
    @Override
    public void onFailure(int errorCode, String errorMsg) {
        fail(1, "请重新获取列表");
    }

    /**
     * A non-empty page is either filtered and merged by handleCheckGoods in selection mode, or
     * appended and re-sorted otherwise. An empty page ends paging: after earlier pages it only
     * says there is no more data, and on the first page it shows the empty state with no retry
     * action.
     */
    private void hadleData(ShopProductBean bean) {
        if (bean.getShop_products().size() > 0) {
            if (!isSearch) {
                // Clears leftover search text when the load was not a search, so the box matches
                // the rows shown.
                search.setText("");
            }
            pagemark += bean.getShop_products().size();
            if (checkType > 0) {
                handleCheckGoods(bean);
            } else {
                list.addAll(bean.getShop_products());
                if (list.size() > 0) {
                    // Sorts by the barcode comparator and then by is_forbidden. Collections.sort
                    // is stable, so the second pass puts lower is_forbidden values first (0 before
                    // 1) while keeping barcode order inside each group.
                    Collections.sort(list, SoftNameUtil.getInstance().getSortGoodsBarCode());
                    Comparator<? super ShopProduct> comparator = new Comparator<ShopProduct>() {
                        @Override
                        public int compare(ShopProduct o1, ShopProduct o2) {
                            return o1.getIs_forbidden() - o2.getIs_forbidden();
                        }
                    };
                    Collections.sort(list, comparator);
                }
            }

            isScroll = true;
            times++;
            if (type == 1) {
                stockAlarmAdapter.notifyDataSetChanged();
            } else {
                adapter.refresh(list);
            }
            success();
        } else {
            // Setting pagemark back to 0 turns off the scroll loader until baseRequest starts
            // over.
            pagemark = 0;
            isScroll = false;
            if (times > 0) {
                ToastUtil.showShort(this, "没有数据了～");
                loadSuccess();
            } else {
                fail(0, "无商品数据");
            }
        }

    }

    /**
     * Merges a page in selection mode. Forbidden rows are dropped, and the index steps back after
     * each removal so the row shifted into that slot is checked too. An id seen on an earlier page
     * is added again only during a search. Rows matching a caller product copy its checked state,
     * employees, cost, add count, price, quantity and stock, and join the shared selection; then
     * the whole list is sorted by barcode.
     */
    private void handleCheckGoods(ShopProductBean bean) {
        for (int i = 0; i < bean.getShop_products().size(); i++) {
            if (bean.getShop_products().get(i).getIs_forbidden() == 1) {
                bean.getShop_products().remove(i);
                i--;
            } else {
                if (ids.size() > 0) {
                    if (!ids.contains(bean.getShop_products().get(i).get_id())) {
                        ids.add(bean.getShop_products().get(i).get_id());
                        list.add(bean.getShop_products().get(i));
                    } else {
                        if (isSearch) {
                            list.add(bean.getShop_products().get(i));
                        }
                    }
                } else {
                    ids.add(bean.getShop_products().get(i).get_id());
                    list.add(bean.getShop_products().get(i));
                }
            }
        }
        // Only rows of the current page are matched, so a caller product on a page not yet loaded
        // is checked when its page arrives.
        if (checkList != null && checkList.size() > 0) {
            for (int i = 0; i < checkList.size(); i++) {
                if (ids.contains(checkList.get(i).get_id())) {
                    for (ShopProduct shopProduct : bean.getShop_products()) {
                        if (shopProduct.get_id().equals(checkList.get(i).get_id())) {
                            shopProduct.setChecked(true);
                            shopProduct.setShop_employees(checkList.get(i).getShop_employees());
                            shopProduct.setCost(checkList.get(i).getCost());
                            shopProduct.setAddNum(checkList.get(i).getAddNum());
                            shopProduct.setPrice(checkList.get(i).getPrice());
                            shopProduct.setQuantity(checkList.get(i).getQuantity());
                            shopProduct.setStock(checkList.get(i).getStock());
                            if (!GoodsSelectList.getIntance().getSelectList().contains(shopProduct)) {
                                GoodsSelectList.getIntance().getSelectList().add(shopProduct);
                            }
                        }
                    }
                }
            }
        }
        if (list.size() > 0) {
            Collections.sort(list, SoftNameUtil.getInstance().getSortGoodsBarCode());
        }
    }

    /**
     * Only the keyboard search action starts a search: it hides the keyboard, marks the load as a
     * search and reloads from offset 0. Returning false leaves the event unconsumed.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            Utils.hideSoftInput(search);
            isSearch = true;
            baseRequest();
        }
        return false;
    }

    /**
     * Merges a GoodsActivity result (request 23) into list without refetching. "add" puts the
     * product at the top, and "edit" replaces the row with the same id, moving a forbidden product
     * to the end. Any other type string removes the rows with that id.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 23:
                        ShopProduct product = (ShopProduct) data.getSerializableExtra("goods");
                        // This local type holds the result kind and hides the field, which is why
                        // the mode checks below use this.type.
                        String type = data.getStringExtra("type");
                        if (type.equals("add")) {
                            LogUtil.d(product.toString());
                            list.add(0, product);
                        } else {
                            if (type.equals("edit")) {
                                for (int i = 0; i < list.size(); i++) {
                                    if (list.get(i).get_id().equals(product.get_id())) {
                                        // In stock warning mode an edited product stays only while
                                        // its warning level is above its stock. E.g. a warning
                                        // level of 5 keeps a product with stock 3, while stock 8
                                        // drops it from the list.
                                        if (this.type == 1) {
                                            if (list.get(i).getStock_warning() > product.getStock()) {
                                                if (product.getIs_forbidden() == 1) {
                                                    list.remove(i);
                                                    list.add(product);
                                                } else {
                                                    list.set(i, product);
                                                }
                                            } else {
                                                list.remove(i);
                                            }
                                        } else {
                                            if (product.getIs_forbidden() == 1) {
                                                list.remove(i);
                                                list.add(product);
                                            } else {
                                                list.set(i, product);
                                            }
                                        }
                                    }
                                }
                            } else {
                                for (int i = 0; i < list.size(); i++) {
                                    if (list.get(i).get_id().equals(product.get_id())) {
                                        list.remove(i);
                                    }
                                }
                            }
                        }
                        if (this.type == 1) {
                            stockAlarmAdapter.notifyDataSetChanged();
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        // The list is marked as loaded only when rows remain after the merge.
                        if (list.size() > 0) {
                            success();
                        }
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Thin wrapper around loadSuccess from BaseLoadActivity.
     */
    private void success() {
        loadSuccess();
    }

    /**
     * A type of 1 shows the failure view with a retry action that reloads from the first page. Any
     * other type shows it with no action, as used for an empty first result.
     */
    private void fail(int type, String title) {
        if (type == 1) {
            this.loadFail(title, "", "重新获取", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    baseRequest();
                }
            });
        } else {
            this.loadFail(title, "", null, null);
        }
    }

    /**
     * Pull to refresh drops search mode and reloads only outside selection mode. The spinner is
     * stopped right away either way, not when the reply arrives.
     */
    @Override
    public void onRefresh() {
        isSearch = false;
        if (checkType <= 0) {
            baseRequest();
        }
        mainRefresh.setRefreshing(false);
    }

    /**
     * Clears the rows and resets pagemark, times and isScroll before asking for the first page, so
     * paging starts from zero for the new result set.
     */
    private void baseRequest() {
        list.clear();
        times = 0;
        pagemark = 0;
        isScroll = false;
        getGoods(0);
    }
}
