/*
 * Searches the user's vehicles by keyword for a marketing campaign and lists them in a paged
 * RecyclerView; tapping a row opens MarketingAutoDetailActivity. A search starts from a keyword
 * passed in the Intent, or from one submitted with the keyboard's search action. Each response is
 * parsed into UserAuto items, and each item is given up to three display labels. A first page
 * replaces the shared mAutoList and later pages are appended to it; the adapter displays that
 * list. mFrom holds the offset for the next request, and mAutoOperateIndex remembers the tapped
 * row so the returned reservation data can be patched into it, or the search re-run.
 */
package com.elmerio.xichelapp.activity3;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.adapter3.MarketingAutoAdapter;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.AutoLabel;
import com.elmerio.xichelapp.entity.Created;
import com.elmerio.xichelapp.entity.InsuranceOrderSimple;
import com.elmerio.xichelapp.entity.MarketingBusiness;
import com.elmerio.xichelapp.entity.MarketingReservationParam;
import com.elmerio.xichelapp.entity.ShopLabel;
import com.elmerio.xichelapp.entity.ShopMarketing;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.entity.UserAutoSimple;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.RecyclerViewDivider;
import com.elmerio.xichelapp.view.refresh.CustomRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_marketing_auto_search)
public class MarketingAutoSearchActivity extends BaseActivity {

    /**
     * Request code for the detail screen; onActivityResult only acts on results that carry this
     * code together with RESULT_OK.
     */
    public static final int REQ_AUTO_DETAIL_PAGE = 101;
    /**
     * Intent extra keys read in onCreate: the initial search keyword and the marketing type.
     */
    public static final String PARAM_KEY = "param_key";
    public static final String PARAM_MARKETING_TYPE = "marketing_type";
    /**
     * Value 1 is also the default used when PARAM_MARKETING_TYPE is absent, and it is the only
     * type for which getSearchData sends request type 1.
     */
    public static final int MARKETING_TYPE_INSURANCE = 1;

    @ViewInject(R.id.et_selector_text)
    EditText et_selector_text;
    @ViewInject(R.id.rv_search_autos)
    CustomRecyclerView rv_search_autos;
    @ViewInject(R.id.v_empty_view)
    View v_empty_view;
    @ViewInject(R.id.tv_load_fail_button)
    View tv_load_fail_button;
    @ViewInject(R.id.tv_load_fail_text1)
    TextView tv_load_fail_text1;
    @ViewInject(R.id.tv_load_fail_text2)
    TextView tv_load_fail_text2;

    private Context mContext;
    /**
     * Offset of the first record of the next request: 0 for a new search, or the adapter's item
     * count when loading more.
     */
    private int mFrom;
    /**
     * Current search keyword, taken from the Intent or trimmed from the text field when the search
     * action fires.
     */
    private String mKeyWord;
    /**
     * Read from the Intent; getSearchData maps it to the request type, and
     * backRefreshReservationDate uses it to choose which reservation fields and marketing entries
     * to update.
     */
    private int mMarketingType;
    private MarketingAutoAdapter mAdapter;
    /**
     * Backing list shared with the adapter; it is cleared by a first-page response and extended by
     * later pages.
     */
    private List<UserAuto> mAutoList = new ArrayList<>();
    /**
     * Position of the row last tapped, used to find the vehicle to update when the detail screen
     * returns.
     */
    private int mAutoOperateIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Shows the soft keyboard on entry so a search can be typed right away.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        mKeyWord = getIntent().getStringExtra(PARAM_KEY);
        mMarketingType = getIntent().getIntExtra(PARAM_MARKETING_TYPE, 1);
        initView();
    }

    private void initView() {
        // The empty view is used here only for an empty search result, so its retry button is
        // hidden and both texts are replaced with search-specific messages.
        tv_load_fail_button.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(tv_load_fail_button, View.GONE);
        tv_load_fail_text1.setText("搜索结果为空");
        tv_load_fail_text2.setText("没有查到车辆信息");

        if(StringUtils.isNotBlank(mKeyWord))
            et_selector_text.setText(mKeyWord);
        // Binds the still empty list first so the RecyclerView has an adapter, and can show its
        // empty view, before any search returns.
        bindingData();
        et_selector_text.requestFocus();
        et_selector_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the search key triggers a query. A non-blank entry resets mFrom to 0 so the
                // result replaces the old list; a blank entry shows a toast instead.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Utils.hideSoftInput(et_selector_text);
                    Editable text = et_selector_text.getText();
                    if (text != null && StringUtils.isNotBlank(text.toString())) {
                        mKeyWord = text.toString().trim();
                        mFrom = 0;
                        getSearchData();
                    } else {
                        ToastUtil.showShort(mContext, "请输入搜索关键词");
                    }
                }
                // Returning false leaves the editor action to its default handling as well.
                return false;
            }
        });
        // Row spacing of 9dp, converted to pixels for the divider.
        int space = Utils.dip2px(mContext, 9);
        int space_color = getResources().getColor(R.color.col_f6f6f8);
        rv_search_autos.addItemDecoration(new RecyclerViewDivider(mContext, 2, 0, space, 0, space, space_color));
        rv_search_autos.setEmptyView(v_empty_view);
        // Pull-to-refresh is off; further data comes only through paging in onLoadMore.
        rv_search_autos.setEnableRefresh(false);
        rv_search_autos.setEnableLoadMore(true);
        rv_search_autos.setLoadListener(new CustomRecyclerView.OnLoadDataListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // The next page starts after the rows already shown; for example, 40 loaded rows
                // give from=40.
                mFrom = mAdapter.getItemCount();
                getSearchData();
            }
        });
        // Runs the first search at once when a keyword came with the Intent.
        if (StringUtils.isNotBlank(mKeyWord)) {
            getSearchData();
        }
    }

    private void getSearchData() {
        // Request type is 1 for marketing type 1 and 2 for any other value; for example, type 4
        // sends 2.
        int type = 1;
        if (mMarketingType != 1) {
            type = 2;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("keywords", mKeyWord);
        map.put("from", "" + mFrom);
        map.put("type", "" + type);
        // Pages of 20 records are requested, starting at mFrom.
        map.put("count", "20");
        map.put("sort", "4");
        DPUtils.requestMarketingAuto(mContext, map, null, "搜索中..", new DataCallBack() {
            @Override
            public void onSuccess(Object object) {
                // loadComplete runs on both success and failure so the load-more state ends; a
                // failure leaves the list unchanged.
                rv_search_autos.loadComplete();
                try {
                    // A JSONException is thrown while building the JSONObject, before the list is
                    // touched, so it is only logged and the list stays as it was.
                    parseAutosData(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(final int code, final String msg) {
                rv_search_autos.loadComplete();
            }
        });
    }

    private void parseAutosData(Object object) throws JSONException {
        ArrayList<UserAuto> potentialList = null;
        Gson gson = new Gson();
        // Expects a JSON object whose user_autos array holds the vehicles; if the array is
        // missing, nothing is added.
        JSONObject jsonObj = new JSONObject(object.toString());
        JSONArray autoList = jsonObj.optJSONArray("user_autos");
        if (autoList != null) {
            potentialList = gson.fromJson(autoList.toString(), new TypeToken<ArrayList<UserAuto>>() {
            }.getType());
            filterAndComposeLabel(potentialList);
        }
        // A first-page response (mFrom 0) replaces the list. If that page also has no user_autos
        // array, the list ends up empty and the empty view shows.
        if (mFrom == 0) {
            mAutoList.clear();
        }
        if (potentialList != null) {
            mAutoList.addAll(potentialList);
        }
        bindingData();
    }

    /**
     * Fills label1 to label3 of each vehicle in order from its shop labels, then fills any
     * still-empty slot from the system label at that same index. With more than three shop labels,
     * neither branch sets a slot.
     */
    private void filterAndComposeLabel(List<UserAuto> potentialList) {
        for (UserAuto item : potentialList) {
            ArrayList<ShopLabel> labels = item.getLabels();
            ArrayList<AutoLabel> sys_labels = item.getSystem_labels();
            int label_size = labels == null ? 0 : labels.size();
            int s_label_size = sys_labels == null ? 0 : sys_labels.size();
            if (label_size == 1) {
                item.setLabel1(labels.get(0));
            } else if (label_size == 2) {
                item.setLabel1(labels.get(0));
                item.setLabel2(labels.get(1));
            } else if (label_size == 3) {
                item.setLabel1(labels.get(0));
                item.setLabel2(labels.get(1));
                item.setLabel3(labels.get(2));
            }
            // Example: one shop label and two system labels give label1 = shop label 0 and label2
            // = system label 1; label3 stays empty because each slot only looks at the system
            // label with its own index.
            if (label_size < 3 && s_label_size > 0) {
                if (item.getLabel1() == null) {
                    item.setLabel1(makeShopLabelByAutoLabel(sys_labels.get(0)));
                }
                if (item.getLabel2() == null) {
                    if (s_label_size > 1) {
                        item.setLabel2(makeShopLabelByAutoLabel(sys_labels.get(1)));
                    }
                }
                if (item.getLabel3() == null) {
                    if (s_label_size > 2) {
                        item.setLabel3(makeShopLabelByAutoLabel(sys_labels.get(2)));
                    }
                }
            }
        }
    }

    /**
     * Copies only the id and name into the new ShopLabel.
     */
    private ShopLabel makeShopLabelByAutoLabel(AutoLabel item) {
        ShopLabel label = new ShopLabel();
        label.set_id(item.get_id());
        label.setName(item.getName());
        return label;
    }

    /**
     * The adapter and click handler are created once; later calls hand the same mAutoList to
     * refreshData.
     */
    private void bindingData() {
        if (mAdapter == null) {
            mAdapter = new MarketingAutoAdapter(mContext, mAutoList, rv_search_autos,
                    R.layout.item_marketing_layout);
            mAdapter.setWhenItemClickListener(new CommonRecyclerAdapter.WhenItemClickListener() {
                @Override
                public void whenItemClick(int position, int itemViewCategory) {
                    HashMap<String, Object> param = new HashMap<>();
                    // The order id stays empty when the vehicle has no card voucher, or when the
                    // voucher has no insurance order.
                    UserAutoSimple voucher = mAutoList.get(position).getCard_voucher();
                    String order_id = "";
                    if (voucher != null) {
                        InsuranceOrderSimple order_simple = voucher.getInsurance_order_simple();
                        if (order_simple != null) {
                            order_id = order_simple.getOrder_id();
                        }
                    }
                    param.put("marketing_type", mMarketingType);
                    param.put("user_auto", mAutoList.get(position));
                    param.put("insurance_mode", getOrderInsuranceMode(position));
                    param.put("order_id", order_id);
                    openActivityForResult(MarketingAutoDetailActivity.class, param, REQ_AUTO_DETAIL_PAGE);
                    // Records the tapped position; onActivityResult runs later and uses it to find
                    // the vehicle to patch.
                    mAutoOperateIndex = position;
                }
            });
            rv_search_autos.setAdapter(mAdapter);
        } else {
            mAdapter.refreshData(mAutoList);
        }
    }

    /**
     * Returns 6 when the insurance order's commission deduction is positive, otherwise 5 when its
     * total value is positive, otherwise 0; it also returns 0 when there is no voucher or no
     * order. For example, a deduction of 0 and a total of 1200 give 5.
     */
    private int getOrderInsuranceMode(int position) {
        UserAuto item = mAutoList.get(position);
        int order_state = 0;
        float commission_hd = 0;
        float total_value = 0;
        UserAutoSimple card_voucher = item.getCard_voucher();
        InsuranceOrderSimple insurance_order_simple = card_voucher != null ? card_voucher.getInsurance_order_simple() : null;
        if (insurance_order_simple != null) {
            commission_hd = insurance_order_simple.getCommission_deduction_hd();
            total_value = insurance_order_simple.getTotal_value();
        }
        if (commission_hd > 0) {
            order_state = 6;
        } else if (total_value > 0){
            order_state = 5;
        }
        return order_state;
    }

    /**
     * xUtils binds this handler to the cancel control, the only id it handles.
     */
    @Event({R.id.ll_cancel})
    private void events(View view) {
        switch (view.getId()) {
            case R.id.ll_cancel:
                back(view);
                break;
        }
    }

    /**
     * With no reservation data, the request is re-run with the current keyword and the current
     * mFrom instead of patching a row.
     */
    private void backRefreshReservationDate(MarketingReservationParam marketingReservationParam) {
        if (marketingReservationParam == null) {
            if (StringUtils.isNotBlank(mKeyWord)) {
                getSearchData();
            }
            return;
        }
        int status = 0;
        long appoint_time = 0;
        // Marketing type 1 reads the insurance reservation fields; every other type reads the
        // business ones.
        if (mMarketingType == 1) {
            status = marketingReservationParam.getInsurance_reservation();
            appoint_time = marketingReservationParam.getInsurance_time();
        } else {
            status = marketingReservationParam.getBusiness_reservation();
            appoint_time = marketingReservationParam.getBusiness_time();
        }
        UserAuto userAuto = mAutoList.get(mAutoOperateIndex);
        ArrayList<ShopMarketing> marketings = userAuto.getShop_marketings();
        if (marketings != null && !marketings.isEmpty()) {
            for (ShopMarketing shopMarketing : marketings) {
                MarketingBusiness rings = shopMarketing.getMarketing_businesses();
                String alias = "";
                if (rings != null) {
                    alias = rings.getAlias();
                }
                // Only status 1 with a positive time updates an entry, and only the first match.
                // For type 1, that is the entry whose alias is insurance_alias. For type 4, it is
                // the entry whose alias is neither insurance_alias nor other_alias.
                if (status == 1 && appoint_time > 0) {
                    if ("insurance_alias".equals(alias) && mMarketingType == 1) {
                        shopMarketing.setIs_appoint(status);
                        Created created = new Created();
                        // Divides the time by 1000 to get whole seconds for Created; for example,
                        // 1500000 becomes 1500.
                        created.setSec(appoint_time / 1000);
                        shopMarketing.setAppoint_time(created);
                        break;
                    } else if (mMarketingType == 4 &&
                            !"insurance_alias".equals(alias) &&
                            !"other_alias".equals(alias)) {
                        shopMarketing.setIs_appoint(status);
                        Created created = new Created();
                        created.setSec(appoint_time / 1000);
                        shopMarketing.setAppoint_time(created);
                        break;
                    }
                }
            }
        }
        userAuto.setShop_marketings(marketings);
        User userinfo = userAuto.getUserinfo();
        if (userinfo != null) {
            // The encryption flag is copied whenever userinfo exists, but name and mobile are
            // copied only when the detail screen reports the user as modified.
            userinfo.setIs_encryption(marketingReservationParam.getIs_encryption());
            if (marketingReservationParam.isUserModified()) {
                userinfo.setName(marketingReservationParam.getUser_name());
                userinfo.setMobile(marketingReservationParam.getUser_mobile());
            }
        }
        mAdapter.refreshData(mAutoList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQ_AUTO_DETAIL_PAGE && resultCode == RESULT_OK) {
            // Requires MarketingAutoListActivity's static mNeedRefreshList flag. If the Intent
            // lacks the refresh_reservation extra, the cast yields null and the search is re-run.
            if (MarketingAutoListActivity.mNeedRefreshList) {
                if (data != null) {
                    MarketingReservationParam marketingReservationParam = (MarketingReservationParam) data.getSerializableExtra("refresh_reservation");
                    backRefreshReservationDate(marketingReservationParam);
                }
            }
        }
    }
}
