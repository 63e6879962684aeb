/*
 * Runs a paged keyword search over marketing vehicles and lists the results. A search starts on
 * screen open when the intent carries a keyword, on the keyboard's search action, or on load-more.
 * Each request sends the offset mFrom. An offset of 0 replaces mAutoList with the new page, and
 * any other offset appends to it. The same list is handed to the adapter and is read by the item
 * click handler, which opens the detail screen for the tapped vehicle with an insurance mode and
 * an order id derived from its card voucher.
 */
package com.elmerio.xichelapp.activity3;

import android.content.Context;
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
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.adapter3.MarketingAutoForOrderAdapter;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.InsuranceOrderSimple;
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
import org.xutils.view.annotation.ViewInject;

@ContentView(value = R.layout.activity_marketing_auto_for_order_search)
public class MarketingAutoForOrderSearchActivity extends BaseActivity{

    //搜索结果为空
    @ViewInject(value = R.id.tv_load_fail_text1)
    TextView tv_load_fail_text1;
    @ViewInject(value = R.id.tv_load_fail_text2)
    TextView tv_load_fail_text2;
    @ViewInject(value = R.id.tv_load_fail_button)
    View tv_load_fail_button;

    @ViewInject(R.id.v_empty_view)
    View v_empty_view;

    @ViewInject(value = R.id.rv_search_autos)
    CustomRecyclerView rv_search_autos;

    @ViewInject(value = R.id.et_selector_text)
    EditText et_selector_text;

    @ViewInject(value = R.id.tv_back)
    TextView tv_back;

    /**
     * Intent extra holding an optional starting keyword. When it is not blank it fills the search
     * box and the first page is requested right away.
     */
    public static final String PARAM_KEY = "param_key";

    /**
     * Offset sent as "from". The value 0 marks a new search, so both the parser and the
     * parse-error path clear mAutoList instead of appending to it.
     */
    private int mFrom;
    private String mKeyWord;

    private MarketingAutoForOrderAdapter mAdapter;

    private List<UserAuto> mAutoList = new ArrayList<>();

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        this.getWindow().setSoftInputMode
                (WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        mKeyWord = getIntent().getStringExtra(PARAM_KEY);
        initView();
    }

    private void initView() {
        tv_load_fail_button.setVisibility(View.GONE);
        tv_load_fail_text1.setText("搜索结果为空");
        tv_load_fail_text2.setText("没有查到车辆信息");

        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (StringUtils.isNotBlank(mKeyWord)){
            et_selector_text.setText(mKeyWord);
        }
        et_selector_text.requestFocus();
        et_selector_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the search action is handled. Returning false leaves the event unconsumed,
                // so the editor's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    Utils.hideSoftInput(et_selector_text);
                    Editable editable = et_selector_text.getText();
                    if (editable != null && StringUtils.isNotBlank(editable.toString())){
                        // A new keyword restarts paging at offset 0, so the old results are
                        // replaced rather than extended.
                        mKeyWord = editable.toString().trim();
                        mFrom = 0;
                        reqSearchData();
                    }else {
                        ToastUtil.showShort(mContext,"请输入搜索关键词");
                    }
                }
                return false;
            }
        });
        // unit1 is 9 dp converted to pixels. It is passed twice to the divider together with the
        // list background color.
        int unit1 = Utils.dip2px(mContext,9);
        int color = getResources().getColor(R.color.col_f6f6f8);
        rv_search_autos.addItemDecoration(new RecyclerViewDivider(mContext, 2, 0,unit1,0,unit1,color));
        rv_search_autos.setEmptyView(v_empty_view);
        rv_search_autos.setEnableRefresh(false);
        rv_search_autos.setEnableLoadMore(true);
        rv_search_autos.setLoadListener(new CustomRecyclerView.OnLoadDataListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // The next page starts where the list ends. For example, after two full pages of
                // 10 rows the adapter reports 20, so the request asks for from=20.
                mFrom = mAdapter.getItemCount();
                reqSearchData();
            }
        });

        if (StringUtils.isNotBlank(mKeyWord)){
            mFrom = 0;
            reqSearchData();
        }
    }

    /**
     * Builds one page request with a fixed page size of 10, sort mode 1, the current keyword and
     * offset mFrom. Both callbacks stop the loading indicators first. A network failure keeps the
     * current list and only rebinds, so the empty view can appear. A parse failure clears the list
     * only on a first-page request and shows a toast.
     */
    private void reqSearchData() {
        HashMap<String,String> requestMap = new HashMap<>();
        requestMap.put("from", String.valueOf(mFrom));
        requestMap.put("count","10");
        requestMap.put("sort","1");
        requestMap.put("keywords",mKeyWord);
        DPUtils.requestMarketingAuto(mContext, requestMap, "", new DataCallBack() {
            @Override
            public void onSuccess(Object result) {
                stopLoading();
                try {
                    parseAutosData(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (mFrom == 0){
                        mAutoList.clear();
                    }
                    bindingAdapter();
                    ToastUtil.showShort(mContext,"数据解析失败");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                stopLoading();
                bindingAdapter();
            }
        });
    }

    /**
     * A response without "user_autos" leaves list null. On the first page this empties the results
     * and shows the empty view. On a later page it adds nothing.
     */
    private void parseAutosData(Object result) throws JSONException {
        Gson gson = new Gson();
        JSONObject jsonObject = new JSONObject(result.toString());
        JSONArray jsonArray = jsonObject.optJSONArray("user_autos");
        List<UserAuto> list = null;
        if (jsonArray != null){
            list = gson.fromJson(jsonArray.toString(),new TypeToken<ArrayList<UserAuto>>(){}.getType());
        }
        if (mFrom == 0){
            mAutoList.clear();
        }
        if (list != null){
            mAutoList.addAll(list);
        }
        bindingAdapter();
    }

    private void stopLoading() {
        if (rv_search_autos == null) {
            return;
        }
        rv_search_autos.refreshComplete();
        rv_search_autos.loadComplete();
    }

    /**
     * The first call creates the adapter over mAutoList and registers the click handler on three
     * item view ids. Later calls only refresh the adapter with the same list.
     */
    private void bindingAdapter() {
        if (mAdapter == null){
            mAdapter = new MarketingAutoForOrderAdapter(mContext, mAutoList, rv_search_autos, R.layout.item_marketing_auto_layout);
            rv_search_autos.setAdapter(mAdapter);
            rv_search_autos.setEmptyView(v_empty_view);
            mAdapter.setWhenItemClickListener(new CommonRecyclerAdapter.WhenItemClickListener() {
                @Override
                public void whenItemClick(int position, int viewId) {
                    // When the vehicle has no card voucher or no insurance order, the order id
                    // falls back to an empty string.
                    UserAutoSimple cardVoucherTemp = mAutoList.get(position).getCard_voucher();
                    InsuranceOrderSimple insuranceOrderSimple = cardVoucherTemp != null
                            ? cardVoucherTemp.getInsurance_order_simple() : null;
                    String orderId = insuranceOrderSimple != null ? insuranceOrderSimple.getOrder_id() : "";
                    HashMap<String,Object> param = new HashMap<>();
                    param.put("marketing_type", 1);
                    param.put("insurance_mode", getOrderInsuranceMode(position));
                    param.put("user_auto", mAutoList.get(position));
                    param.put("order_id", orderId);
                    openActivity(MarketingAutoDetailActivity.class,param);
                }
            },R.id.rl_item_parent,R.id.rl_item_root,R.id.fl_select_view);
        }else {
            mAdapter.refreshData(mAutoList);
        }
    }

    // 6: commission deducted, 5: order has a total value, 0: neither
    private int getOrderInsuranceMode(int position){
        // Commission is checked before total value. Commission 12.5 with total 300 gives 6,
        // commission 0 with total 300 gives 5, and a vehicle without an insurance order reads both
        // as 0 and gives 0.
        int mode = 0;
        UserAutoSimple cardVoucherTemp = mAutoList.get(position).getCard_voucher();
        InsuranceOrderSimple insuranceOrderSimple = cardVoucherTemp != null
                ? cardVoucherTemp.getInsurance_order_simple() : null;
        float commission_hd = insuranceOrderSimple != null ?  insuranceOrderSimple.getCommission_deduction_hd() : 0;
        float total_value = insuranceOrderSimple != null ? insuranceOrderSimple.getTotal_value() : 0;
        if (commission_hd > 0){
            mode = 6;
        }else if (total_value > 0){
            mode = 5;
        }
        return mode;
    }
}
