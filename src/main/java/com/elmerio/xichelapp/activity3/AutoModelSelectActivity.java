/*
 * Lets the user pick one car model from a list fetched for a vehicle's plate, model name, VIN and
 * engine number, then returns the chosen CarModel to the caller. onCreate reads the intent extras
 * and derives a target year from the VIN. requestData then fetches the list through DPUtil. On
 * success, defaultDataOperator preselects an entry and prunes the list by that year before
 * bindingAdapter shows it. The adapter's list is shared state: the sort headers reorder it in
 * place, an item click makes one entry the only selected one, and confirm reads the selection back
 * from it. Pull-to-refresh repeats the fetch without the loading dialog.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.adapter3.AutoModelSelectAdapter;
import com.elmerio.xichelapp.comparator.CarModelComparator;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.CarModel;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.DrawableTextView;
import com.elmerio.xichelapp.view.RecyclerViewDivider;
import com.elmerio.xichelapp.view.refresh.CustomRecyclerView;

import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_auto_model_select)
public class AutoModelSelectActivity extends BaseActivity {

    private Context mContext;
    private Dialog mLoadingProgressDialog;

    @ViewInject(R.id.clv_list_layout)
    CustomRecyclerView clv_list_layout;

    @ViewInject(R.id.include_empty_view)
    View include_empty_view;

    @ViewInject(R.id.dt_auto_year)
    DrawableTextView dt_auto_year;

    @ViewInject(R.id.dt_auto_displacement)
    DrawableTextView dt_auto_displacement;

    @ViewInject(R.id.dt_new_auto_price)
    DrawableTextView dt_new_auto_price;

    /**
     * These values come straight from the intent extras and are passed unchanged to
     * DPUtil.getCarModeLists.
     */
    private String autoLicenseProvince;
    private String autoLicenseNum;
    private String modelName;
    private String engineNum;
    private String autoVin;
    private int autoYear;
    /**
     * Target model year, set in onCreate; defaultDataOperator skips all year-based pruning when it
     * is 0 or below 1998.
     */
    private int mVinYear;

    private AutoModelSelectAdapter mAdapter;

    /**
     * Intent keys the caller uses to pass the vehicle data; RETURN_RESULT is the key of the
     * selected CarModel in the result intent.
     */
    public static final String PARAM_LICENSE_PROVINCE = "license_province";
    public static final String PARAM_LICENSE_NUM = "license_num";
    public static final String PARAM_VIN = "car_vin";
    public static final String PARAM_MODEL_NAME = "model_name";
    public static final String PARAM_ENGINE_NUM = "engine_num";
    public static final String RETURN_RESULT = "finish_set_result";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        initTitle("选择车型");
        initView();

        Intent intent = getIntent();
        modelName = intent.getStringExtra(PARAM_MODEL_NAME);
        engineNum = intent.getStringExtra(PARAM_ENGINE_NUM);
        autoLicenseNum = intent.getStringExtra(PARAM_LICENSE_NUM);
        autoLicenseProvince = intent.getStringExtra(PARAM_LICENSE_PROVINCE);
        autoVin = intent.getStringExtra(PARAM_VIN);
        // The number derived from the VIN is subtracted from the current calendar year. For
        // example, a result of 3 makes mVinYear three years before the current year.
        int altitude = StringUtils.vinStringToIn(autoVin);
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(System.currentTimeMillis());
        int currentYear = mCalendar.get(Calendar.YEAR);
        mVinYear = currentYear - altitude;
        // true shows the loading dialog for the first load; the pull-to-refresh path passes false
        // because the list shows its own refresh state.
        requestData(true);
    }

    private void initView() {
        // The empty view takes the list's place whenever the adapter has no rows, including after
        // a failed request that binds null.
        clv_list_layout.setEmptyView(include_empty_view);
        clv_list_layout.setEnableLoadMore(false);
        clv_list_layout.setEnableRefresh(true);
        int spacing = Utils.dip2px(mContext, 10);
        int backgroundColor = Color.parseColor("#f0f2f5");
        clv_list_layout.addItemDecoration(new RecyclerViewDivider(mContext, 0, spacing, backgroundColor));
        clv_list_layout.setSimpleLoadDataListener(new CustomRecyclerView.SimpleLoadDataListener() {
            @Override
            public void onRefresh() {
                CustomRecyclerView.SimpleLoadDataListener.super.onRefresh();
                // Refresh re-runs the full request, so defaultDataOperator reapplies its
                // preselection and pruning to the fresh list.
                requestData(false);
            }
        });
    }

    /**
     * xUtils routes clicks on the confirm button and the three sort headers to this method.
     */
    @Event(value = {R.id.bt_confirm, R.id.dt_auto_year, R.id.dt_auto_displacement, R.id.dt_new_auto_price})
    private void onEvent(View view) {
        switch (view.getId()) {
            case R.id.dt_auto_year:
                filterModelData(CarModelComparator.CarModelComparatorType.YEAR);
                break;
            case R.id.dt_auto_displacement:
                filterModelData(CarModelComparator.CarModelComparatorType.EMISSION);
                break;
            case R.id.dt_new_auto_price:
                filterModelData(CarModelComparator.CarModelComparatorType.PRICE);
                break;
            case R.id.bt_confirm:
                confirm();
                // Returns early so confirm does not restyle the sort headers.
                return;
        }
        // Only the sort headers reach this point, so the clicked view is always one of the three
        // DrawableTextViews.
        updateMenuUI(view);
    }

    private void filterModelData(CarModelComparator.CarModelComparatorType comparatorType) {
        // An empty or null list has nothing to sort, and the headers are still restyled by the
        // caller.
        if (mAdapter.mList == null || mAdapter.mList.isEmpty()) {
            return;
        }
        // Sorts the adapter's own list in place, so the same CarModel objects and their selected
        // flags survive the reorder.
        Collections.sort(mAdapter.mList, CarModelComparator.getInstance(comparatorType));
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Resets all three headers to gray text and the gray icon, then marks only the given one
     * green. A null view only performs the reset.
     */
    private void updateMenuUI(View activityView) {
        int activityColor = getResources().getColor(R.color.col_06c15a);
        int grayColor = getResources().getColor(R.color.col_4a);
        dt_auto_year.setTextColor(grayColor);
        dt_auto_displacement.setTextColor(grayColor);
        dt_new_auto_price.setTextColor(grayColor);
        dt_auto_year.setSrc(R.mipmap.ic_up_down_gray);
        dt_auto_displacement.setSrc(R.mipmap.ic_up_down_gray);
        dt_new_auto_price.setSrc(R.mipmap.ic_up_down_gray);
        if (activityView == null) {
            return;
        }
        DrawableTextView mDrawableTextView = (DrawableTextView) activityView;
        mDrawableTextView.setSrc(R.mipmap.ic_up_down_green);
        mDrawableTextView.setTextColor(activityColor);
    }

    /**
     * With no data the screen just finishes without setting a result. Otherwise, the first
     * selected model is returned with RESULT_OK.
     */
    private void confirm() {
        List<CarModel> mList = mAdapter.getData();
        if (mList == null || mList.isEmpty()) {
            finish();
            return;
        }
        CarModel mSelectedModel = null;
        for (CarModel mBean : mList) {
            if (mBean.isSelected()) {
                mSelectedModel = mBean;
                break;
            }
        }
        // Stays on the screen with a toast if no row is selected.
        if (mSelectedModel == null) {
            ToastUtil.showShort(mContext, "请选择车型");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(RETURN_RESULT, mSelectedModel);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void requestData(boolean showProgress) {
        if (showProgress) {
            showLoading();
        }
        DPUtil.getCarModeLists(mContext, autoLicenseProvince, autoLicenseNum, modelName, autoVin, engineNum, new OnObjectCallBack() {
            @Override
            public void onSuccess(Object data) {
                hideLoading();
                // The callback delivers an untyped Object; it is treated as a list of CarModel
                // here.
                final List<CarModel> modelList = (List<CarModel>) data;
                // Preselection and pruning mutate the list before it is handed to the adapter.
                defaultDataOperator(modelList);
                bindingAdapter(modelList);
            }

            @Override
            public void onFailed(String errorMessage) {
                hideLoading();
                bindingAdapter(null);
            }
        });
    }

    /**
     * Picks a default entry and trims the list around mVinYear. First, it selects the first
     * renewal model, or failing that the first lowest model. Then, if any unselected model's year
     * equals mVinYear, it keeps only selected models and models of that year. Otherwise, it keeps
     * selected models and the one model whose year lies closest below mVinYear, matched by
     * vehicle_no.
     */
    private void defaultDataOperator(List<CarModel> modelList) {
        boolean isDefaultSelected = false;
        for (CarModel carModel : modelList) {
            if (carModel.isRenewal()) {
                carModel.setSelected(true);
                isDefaultSelected = true;
                break;
            }
        }
        if (!isDefaultSelected) {
            for (CarModel carModel : modelList) {
                if (carModel.isLowest()) {
                    carModel.setSelected(true);
                    isDefaultSelected = true;
                    break;
                }
            }
        }

        // Without a usable VIN year only the renewal or lowest preselection applies.
        if(mVinYear == 0 || mVinYear < 1998) {
            return;
        }
        isDefaultSelected = false;
        for (Iterator<CarModel> mIterator = modelList.iterator(); mIterator.hasNext(); ) {
            CarModel carModel = mIterator.next();
            int vehicle_year = carModel.getVehicle_year();
            String vehicle_year_s = vehicle_year + "";
            // Six-digit years are cut to their first four digits, for example 201805 becomes 2018.
            if (vehicle_year_s.length() == 6) {
                vehicle_year = Integer.parseInt(vehicle_year_s.substring(0, 4));
            }
            if (!carModel.isSelected() && vehicle_year == mVinYear) {
                // This inner loop consumes the rest of the iterator, so the outer loop ends with
                // it. isDefaultSelected then triggers the final pass below.
                while (mIterator.hasNext()) {
                    CarModel nextModel = mIterator.next();
                    String vy = carModel.getVehicle_year() + "";
                    int vc = carModel.getVehicle_year();
                    if (vy.length() == 6) {
                        vc = Integer.parseInt(vy.substring(0, 4));
                    }
                    if (!nextModel.isSelected() && vc != mVinYear) {
                        mIterator.remove();
                    }
                }
                isDefaultSelected = true;
                break;
            }
        }

        // No exact year match was found, so this looks for the nearest earlier year instead.
        if (!isDefaultSelected) {
            int subValue = Integer.MAX_VALUE;
            CarModel defaultModel = null;
            for (CarModel model : modelList) {
                if (!model.isSelected() && model.getVehicle_year() < mVinYear) {
                    int vehicle_year = model.getVehicle_year();
                    String yearText = vehicle_year + "";
                    int vc = model.getVehicle_year();
                    if (yearText.length() == 6) {
                        vc = Integer.parseInt(yearText.substring(0, 4));
                    }
                    int value = mVinYear - vc;
                    // The strict comparison keeps the first of several equally close models. For
                    // example, with mVinYear 2015 and years 2013, 2014 and 2014, the first 2014
                    // model wins with a difference of 1.
                    if (value < subValue) {
                        defaultModel = model;
                    }
                    subValue = Math.min(subValue, value);
                }
            }
            if(defaultModel != null) {
                for (Iterator<CarModel> mIterator = modelList.iterator(); mIterator.hasNext(); ) {
                    CarModel carModel = mIterator.next();
                    String defaultVehicleNo = defaultModel.getVehicle_no();
                    String vehicleNo = "";
                    // Concatenating onto an empty string turns a null vehicle_no into the text
                    // "null", so the equals call below cannot throw.
                    vehicleNo += carModel.getVehicle_no();
                    if (carModel != null && !carModel.isSelected() && !vehicleNo.equals(defaultVehicleNo)) {
                        mIterator.remove();
                    }
                }
            }
        }
        // Keeps selected models and models whose four-digit year equals mVinYear; every other
        // model is removed.
        if(isDefaultSelected) {
            //删除其他
            for (Iterator<CarModel> mIterator = modelList.iterator(); mIterator.hasNext(); ) {
                CarModel mBean = mIterator.next();
                if (mBean.isSelected()) {
                    continue;
                }
                int vehicle_year = mBean.getVehicle_year();
                String yearText = vehicle_year + "";
                if (yearText.length() == 6) {
                    vehicle_year = Integer.parseInt(yearText.substring(0, 4));
                }
                // The two bounds together accept only a year exactly equal to mVinYear.
                if (vehicle_year <= mVinYear && vehicle_year >= mVinYear) {
                    continue;
                }
                mIterator.remove();
            }
        }
    }

    /**
     * The first call creates the adapter and its click handling. Later calls, including refreshes
     * and failures with null, only replace the data. Both load and refresh indicators are stopped
     * either way.
     */
    private void bindingAdapter(List<CarModel> modelList) {
        if (mAdapter == null) {
            mAdapter = new AutoModelSelectAdapter(mContext, modelList, clv_list_layout);
            mAdapter.setWhenItemClickListener(new CommonRecyclerAdapter.WhenItemClickListener() {
                @Override
                public void whenItemClick(int position, int id) {
                    List<CarModel> mList = mAdapter.getData();
                    // Single selection: every row is cleared first, so the toggle below always
                    // leaves the clicked row selected.
                    for (CarModel model : mList) {
                        model.setSelected(false);
                    }
                    CarModel mBean = mList.get(position);
                    mBean.setSelected(!mBean.isSelected());
                    mAdapter.refreshData(mList);
                }
            });
            clv_list_layout.setAdapter(mAdapter);
        } else {
            mAdapter.refreshData(modelList);
        }
        clv_list_layout.loadComplete();
        clv_list_layout.refreshComplete();
    }

    private void showLoading() {
        // Dismisses any dialog still showing so two loading dialogs never stack.
        hideLoading();
        mLoadingProgressDialog = DialogView.loadingDialog(mContext, "加载中...");
        mLoadingProgressDialog.show();
        // Reports the shown dialog to the GrowingIO tracking agent.
        VdsAgent.showDialog(mLoadingProgressDialog);
    }

    private void hideLoading() {
        if (mLoadingProgressDialog != null && mLoadingProgressDialog.isShowing()) {
            mLoadingProgressDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the next showLoading starts fresh.
        mLoadingProgressDialog = null;
    }

}
