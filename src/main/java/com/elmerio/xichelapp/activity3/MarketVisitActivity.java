/*
 * Shows one customer car's marketing state: its services with intent labels, its pending
 * reservation dates, and a paged visit log filtered by tab. onCreate reads the UserAuto from the
 * intent and derives the reservation parameters and the car's business list from its
 * shop_marketings. It then binds both, builds the tabs, and starts the log request and the
 * business catalogue request. Two dialogs edit services and reservations and post them to the
 * server, and a successful reply rebinds the local state. Log requests share the mLoadFrom offset
 * and a sequence counter, so only the newest response is applied.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.androidkun.xtablayout.XTabLayout;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.adapter3.FragmentPagerAdapter;
import com.elmerio.xichelapp.adapter3.MarketingAutoLogAdapter;
import com.elmerio.xichelapp.callback.CommonCallback;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.Created;
import com.elmerio.xichelapp.entity.MarketingBusiness;
import com.elmerio.xichelapp.entity.MarketingReservationParam;
import com.elmerio.xichelapp.entity.ShopMarketing;
import com.elmerio.xichelapp.entity.ShopMarketingLog;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.LogUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.LineBreakLayout;
import com.elmerio.xichelapp.view.RecordingView;
import com.elmerio.xichelapp.view.VoiceRecordView;
import com.elmerio.xichelapp.view.recycleview.PullRefreshRecycleView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Function:推广拜访
 * Desc: 汽车推广对拜访留档的修改
 */
@ContentView(R.layout.activity_market_visit)
public class MarketVisitActivity extends BaseActivity implements XTabLayout.OnTabSelectedListener {

    @ViewInject(R.id.tab_layout)
    XTabLayout tab_layout;

    @ViewInject(R.id.include_empty_layout)
    View include_empty_layout;

    @ViewInject(R.id.tv_visit_1)//车险预约
    TextView tv_visit_1;
    @ViewInject(R.id.tv_visit_2)
    TextView tv_visit_2;//本店业务预约

    @ViewInject(R.id.lb_lable)
    LineBreakLayout lb_lable;

    @ViewInject(R.id.tv_hint_1)//服务没有设置时
    TextView tv_hint_1;
    @ViewInject(R.id.tv_hint_2)//没有预约时
    TextView tv_hint_2;

    @ViewInject(R.id.plv_list)
    PullRefreshRecycleView plv_list;

    @ViewInject(R.id.tv_load_fail_text1)
    TextView tv_load_fail_text1;

    @ViewInject(R.id.tv_load_fail_text2)
    TextView tv_load_fail_text2;

    @ViewInject(R.id.tv_load_fail_button)
    TextView tv_load_fail_button;
    @ViewInject(R.id.rv_recording)
    private RecordingView rv_recording;
    @ViewInject(R.id.vrv_voice_record)
    private VoiceRecordView vrv_voice_record;

    /**
     * Selected tab position, 0 to 2, which requestVisitLog maps to the sort_type values 7, 1 and
     * 6.
     */
    private int requestType;
    /**
     * Static, so it is shared by every instance; onResume reloads the first log page when it is
     * set and then clears it.
     */
    public static boolean mRefreshData;
    private UserAuto mUserAuto;
    private FragmentPagerAdapter pagerAdapter;

    private List<Fragment> list = new ArrayList<> ();
    /**
     * Order matches the tab positions stored in requestType.
     */
    private String[] titles = new String[]{"全部", "车险", "本店服务"};

    /**
     * Business catalogue from requestBusiness, without other_alias entries; it stays empty until
     * that request succeeds, so setReservation then builds an empty parameter map.
     */
    private ArrayList<MarketingBusiness> mAllBusinessList = new ArrayList<>();
    /**
     * Businesses currently attached to this car, each carrying the intent copied from its
     * ShopMarketing entry.
     */
    private ArrayList<MarketingBusiness> mAutoBusinessList = new ArrayList<>();
    private Dialog mEditBusinessDialog;

    /**
     * Offset of the next log page; 0 means the first page, which replaces mLogList and shows the
     * loading hint.
     */
    private int mLoadFrom = 0;
    /**
     * Incremented for each log request; a response is applied only while its captured number is
     * still the latest.
     */
    private int mLogRequestSeq = 0;
    private List<ShopMarketingLog> mLogList = new ArrayList<>();
    private MarketingAutoLogAdapter mLogAdapter;
    private MarketingAutoLogAdapter mMarketingLogAdapter;
    private Context mContext;
    private MarketingReservationParam mReservationParam;
    private Dialog mReservationDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The screen depends on a UserAuto passed as the "userAuto" extra; the next line
        // dereferences it at once.
        mUserAuto = (UserAuto) getIntent ().getSerializableExtra("userAuto");
        initTitle(mUserAuto.getAuto_license().getString());
        // Texts of the empty-state layout are fixed once here; the retry button stays hidden.
        tv_load_fail_text2.setText("没有内容");
        tv_load_fail_text1.setText("");
        tv_load_fail_button.setVisibility(View.GONE);
        // After a recording, the car, the transcribed text and the file path go to the record
        // editor.
        rv_recording.setCallback(new RecordingView.RecordingCallback() {
            @Override
            public void onFinishBack(File recordFile, String text) {
                LogUtil.d("luyin:"+text+"   file:"+recordFile.getAbsolutePath());

                HashMap<String, Object> params = new HashMap<>();
                params.put("user_auto", mUserAuto);
                params.put("recordText", text);
                params.put("recordPath", recordFile.getAbsolutePath());
                openActivity(MarketingRecordEditActivity.class, params);
            }
        });
        // A plain tap opens the editor with only the car; start and end of a recording toggle the
        // recording overlay.
        vrv_voice_record.setEventCallback(new VoiceRecordView.EventCallback() {
            @Override
            public void onClick() {
                HashMap<String, Object> params = new HashMap<>();
                params.put("user_auto", mUserAuto);
                openActivity(MarketingRecordEditActivity.class, params);
            }

            @Override
            public void onRecordStart() {
                rv_recording.setVisibility(View.VISIBLE);
            }

            @Override
            public void onRecorderEnd() {
                rv_recording.setVisibility(View.GONE);
            }
        });


        // Order matters: bindingReservation reads the param built first, and initAutoBusinesses
        // prunes shop_marketings before the labels are bound. The first log load is this explicit
        // call with requestType 0, because the tab listener is attached only after the tabs are
        // added.
        initReservationParam();
        initAutoBusinesses();
        bindingReservation();
        initTab();
        requestVisitLog();
        requestBusiness();
    }

    /**
     * Fills one insurance slot and one business slot from the car's marketings; a slot takes an
     * entry only while its time is still 0 or less. Example: insurance entries [no appoint_time,
     * 1700000000 s] give time 0 first, then 1700000000000 ms with is_server_insurance true.
     */
    private void initReservationParam() {
        mReservationParam = new MarketingReservationParam();
        mReservationParam.setMode(3);
        ArrayList<ShopMarketing> shop_marketings = mUserAuto.getShop_marketings();
        if (shop_marketings != null && !shop_marketings.isEmpty()) {
            for (ShopMarketing smk : shop_marketings) {
                long reservationTime;
                Created appoint_time = smk.getAppoint_time();
                MarketingBusiness marketing_businesses = smk.getMarketing_businesses();
                // appoint_time is in seconds and is converted to milliseconds; a missing time
                // becomes 0.
                reservationTime = appoint_time != null ? appoint_time.getSec() * 1000L : 0;
                String alias = marketing_businesses != null && StringUtils.isNotBlank(marketing_businesses.getAlias())
                        ? marketing_businesses.getAlias() : "";
                if ("insurance_alias".equals(alias) && mReservationParam.getInsurance_time() <= 0) {
                    mReservationParam.setInsurance_time(reservationTime);
                    if (reservationTime > 0) {
                        mReservationParam.setIs_server_insurance(true);
                    }
                    mReservationParam.setInsurance_reservation(1);
                }

                else if (!"insurance_alias".equals(alias) && mReservationParam.getBusiness_time() <= 0) {
                    if (reservationTime > 0) {
                        mReservationParam.setIs_server_business(true);
                    }
                    mReservationParam.setBusiness_time(reservationTime);
                    mReservationParam.setBusiness_reservation(1);
                }
            }
        }
        // Slots still empty default to the current time with is_server false, so
        // bindingReservation hides them while the dialog still has a starting date.
        long now = System.currentTimeMillis();
        if (mReservationParam.getBusiness_time() <= 0) {
            mReservationParam.setIs_server_business(false);
            mReservationParam.setBusiness_reservation(1);
            mReservationParam.setBusiness_time(now);
        }
        if (mReservationParam.getInsurance_time() <= 0) {
            mReservationParam.setIs_server_insurance(false);
            mReservationParam.setInsurance_reservation(1);
            mReservationParam.setInsurance_time(now);
        }
    }

    /**
     * Removes entries with intent 0 or 16 or alias other_alias from the car's own list, in place.
     * It collects the remaining businesses with their intent copied in, then rebuilds the labels
     * from the pruned list.
     */
    private void initAutoBusinesses() {
        ArrayList<ShopMarketing> shop_marketings = mUserAuto.getShop_marketings();
        mAutoBusinessList.clear();
        if (shop_marketings != null) {
            Iterator<ShopMarketing> iterator = shop_marketings.iterator();
            while (iterator.hasNext()) {
                ShopMarketing sm = iterator.next();
                int intent = sm.getIntent();
                MarketingBusiness mb = sm.getMarketing_businesses();
                String alias = mb != null && StringUtils.isNotBlank(mb.getAlias())
                        ? mb.getAlias() : "";
                // Entries without a marketing business survive the pruning but are not added to
                // mAutoBusinessList.
                if (intent == 0 || intent == 16 || "other_alias".equals(alias)) {
                    iterator.remove();
                    continue;
                }
                if (mb != null) {
                    mb.setIntent(intent);
                    mAutoBusinessList.add(mb);
                }
            }
        }
        // Writes the pruned list back; it is the same list object, or null when the car had none.
        mUserAuto.setShop_marketings(shop_marketings);
        bindingBusinesses(shop_marketings);
    }

    /**
     * A date row is shown only when its server flag is set, its reservation flag is 1 and its time
     * is positive; the hint appears when neither row is shown.
     */
    private void bindingReservation() {
        boolean lineVisibility = false;
        if (mReservationParam.isIs_server_insurance() &&
                mReservationParam.getInsurance_reservation() == 1 && mReservationParam.getInsurance_time() > 0) {
            long time = mReservationParam.getInsurance_time();
            tv_visit_1.setVisibility(View.VISIBLE);
            // Time is held in milliseconds and passed as seconds; the label colour distinguishes
            // insurance from shop business.
            tv_visit_1.setText(Html.fromHtml(DateUtil.interceptDateStrPhp(time / 1000, "yyyy-MM-dd") + "(<font color=\"#0084FF\">车险</font>)"));
            lineVisibility = true;
        } else {
            tv_visit_1.setVisibility(View.GONE);
        }
        if (mReservationParam.isIs_server_business() &&
                mReservationParam.getBusiness_reservation() == 1 && mReservationParam.getBusiness_time() > 0) {
            long time = mReservationParam.getBusiness_time();
            tv_visit_2.setVisibility(View.VISIBLE);
            tv_visit_2.setText(Html.fromHtml(DateUtil.interceptDateStrPhp(time / 1000, "yyyy-MM-dd") + "(<font color=\"#FE794E\">本店业务</font>)"));
            lineVisibility = true;
        } else {
            tv_visit_2.setVisibility(View.GONE);
        }
        tv_hint_2.setVisibility(lineVisibility ? View.GONE : View.VISIBLE);
    }

    /**
     * Replaces the catalogue on success; a null result keeps the old one, and a failure leaves it
     * untouched.
     */
    private void requestBusiness() {
        DPUtils.getMarketingBusinesses(mContext, 7, new DataCallBack() {
            @Override
            public void onSuccess(Object object) {
                ArrayList<MarketingBusiness> businessArrayList = (ArrayList<MarketingBusiness>) object;
                if (businessArrayList != null) {
                    mAllBusinessList.clear();
                    mAllBusinessList.addAll(businessArrayList);
                    Iterator<MarketingBusiness> iterator = mAllBusinessList.iterator();
                    while (iterator.hasNext()) {
                        MarketingBusiness mb = iterator.next();
                        String alias = mb != null && StringUtils.isNotBlank(mb.getAlias())
                                ? mb.getAlias() : "";
                        if ("other_alias".equals(alias)) {
                            iterator.remove();
                        }
                    }
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {

            }
        });
    }

    /**
     * 绑定服务项目和意向
     *
     */
    private void bindingBusinesses(List<ShopMarketing> list) {
        // Maps intent codes to labels: 1, 2, 4 and 8 get text, 16 gets "未设置" and is then excluded,
        // and any other code gives an empty label that is skipped. Example: a business named X
        // with intent 4 becomes "X-意向明确".
        List<String> businesses = new ArrayList<> ();
        if (list != null && list.size () > 0) {
            String intentStr;
            for (int i = 0; i < list.size (); i++) {
                int intent = list.get(i).getIntent();
                switch (intent) {
                    case 1:
                        intentStr = "无意向";
                        break;
                    case 2:
                        intentStr = "犹豫中";
                        break;
                    case 4:
                        intentStr = "意向明确";
                        break;
                    case 8:
                        intentStr = "已成单";
                        break;
                    case 16:
                        intentStr = "未设置";
                        break;
                    default:
                        intentStr = "";
                        break;
                }
                if (StringUtils.isNotBlank(intentStr) && !intentStr.equals("未设置")
                        && list.get(i).getMarketing_businesses() != null
                        && !"other_alias".equals(list.get(i).getMarketing_businesses().getAlias())) {
                    businesses.add(list.get(i).getMarketing_businesses().getName() + "-" + intentStr);
                }
            }
        }

        //防止重复添加，每次刷新的时候，都要移除
        if (lb_lable.getSelectedLables() != null) {
            lb_lable.getSelectedLables().clear();
            lb_lable.removeAllViews();
        }
        // With no labels the layout is hidden and the "no service set" hint shows instead.
        if (businesses.size() > 0) {
            lb_lable.setVisibility(View.VISIBLE);
            tv_hint_1.setVisibility(View.GONE);
            lb_lable.setLables(businesses, false, 1, false);
        } else {
            lb_lable.setVisibility(View.GONE);
            tv_hint_1.setVisibility(View.VISIBLE);
        }


    }


    /**
     * 初始化tab
     */
    private void initTab() {
        // Three tabs are visible at once, in the order of titles.
        tab_layout.setxTabDisplayNum(3);

        tab_layout.addTab(tab_layout.newTab().setText(titles[0]));
        tab_layout.addTab(tab_layout.newTab().setText(titles[1]));
        tab_layout.addTab(tab_layout.newTab().setText(titles[2]));

        tab_layout.setOnTabSelectedListener(this);
    }

    @Override
    public void onTabSelected(XTabLayout.Tab tab) {
        // A tab switch restarts paging from the first page.
        mLoadFrom = 0;
        requestType = tab.getPosition();
        requestVisitLog();

    }

    @Override
    public void onTabUnselected(XTabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(XTabLayout.Tab tab) {

    }

    private void requestVisitLog() {
        // Positions outside 0 to 2 keep the default 7.
        int sort_type = 7;
        switch (requestType) {
            case 0:
                sort_type = 7;
                break;
            case 1:
                sort_type = 1;
                break;
            case 2:
                sort_type = 6;
                break;
        }
        // Only a first-page load shows the blocking loading hint.
        String loadingHint = mLoadFrom == 0 ? "努力加载中.." : "";
        // Captured per request so the callback can tell whether a newer request has started since.
        final int requestSeq = ++mLogRequestSeq;

        DPUtils.getMarketingLogs(mContext, sort_type, mUserAuto.get_id(), mLoadFrom, 30, new DataCallBack() {
            @Override
            public void onSuccess(Object object) {
                ArrayList<ShopMarketingLog> logArrayList = (ArrayList<ShopMarketingLog>) object;
                // A stale response is dropped without calling loadComplete; the newer request will
                // finish the loading state.
                if (requestSeq != mLogRequestSeq) {
                    return;
                }

                // The first page replaces the list, and later pages append to it.
                if (mLoadFrom == 0) {
                    mLogList.clear();
                }
                if (logArrayList != null) {
                    mLogList.addAll(logArrayList);
                }
                bindingMarketingLog();
                plv_list.loadComplete();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // A failure only ends the loading state; the list and the view keep their
                // contents.
                plv_list.loadComplete();
            }
        }, loadingHint);
    }

    /**
     * The empty layout is shown only when the first page is empty; an empty later page keeps it
     * hidden. The adapter is created once around mLogList and later only refreshed, and the click
     * and load-more listeners are wired at that single creation.
     */
    private void bindingMarketingLog() {
        if (mLogList == null || mLogList.size() <= 0) {
            if (mLoadFrom == 0) {
                include_empty_layout.setVisibility(View.VISIBLE);
            } else {
                include_empty_layout.setVisibility(View.GONE);
            }
        } else {
            include_empty_layout.setVisibility(View.GONE);
        }

        if (mLogAdapter == null) {
            mLogAdapter = new MarketingAutoLogAdapter(mContext, mLogList, plv_list, R.layout.item_marketing_record);
            plv_list.setAdapter(mLogAdapter);
            // Pull-to-refresh is off; only load-more is used for paging.
            plv_list.setEnableRefresh(false);
            plv_list.setEnableLoadMore(true);
            mLogAdapter.setWhenItemClickListener(new CommonRecyclerAdapter.WhenItemClickListener() {
                @Override
                public void whenItemClick(int position, int layoutId) {
                    // The reported position is shifted down by one and clamped at 0, so 3 gives
                    // index 2 and 0 gives index 0.
                    position -= 1;
                    position = position < 0 ? 0 : position;
                    HashMap<String, Object> params = new HashMap<> ();
                    params.put("marketing_log", mLogList.get(position));
                    openActivity(MarketingAutoLogDetailActivity.class, params);
                }
            });

            plv_list.setLoadListener(new PullRefreshRecycleView.OnLoadDataListener() {
                @Override
                public void onRefresh() {

                }

                @Override
                public void onLoadMore() {
                    // The next offset is the current row count; after 30 rows it asks from 30 with
                    // a page size of 30.
                    mLoadFrom = mLogList.size();
                    requestVisitLog();
                }
            });

        } else {
            mLogAdapter.refreshData(mLogList);
        }

    }

    /**
     * Any earlier dialog is dismissed before a new one is built from the car's businesses and the
     * catalogue; its result goes to setBusinessesAndIntent.
     */
    private void editMarketingBusinesses() {
        if (mEditBusinessDialog != null) {
            mEditBusinessDialog.dismiss();
            mEditBusinessDialog = null;

        }
        mEditBusinessDialog = DialogView.editAutoMarketingBusinessDialog(mContext, mAutoBusinessList, mAllBusinessList, new CommonCallback() {
            @Override
            public void onCallback(Object object) {
                ArrayList<MarketingBusiness> list = (ArrayList<MarketingBusiness>) object;
                setBusinessesAndIntent(list);
            }
        });
        mEditBusinessDialog.show();
        // Reports the shown dialog to the VdsAgent SDK after it is shown.
        VdsAgent.showDialog(mEditBusinessDialog);
    }

    /**
     * The dialog gets the live mReservationParam; its result is applied only after the server
     * accepts it in setReservation.
     */
    private void showReservationDialog() {
        if (mReservationDialog != null) {
            mReservationDialog.dismiss();
            mReservationDialog = null;

        }
        mReservationDialog = DialogView.makeReservationDialog(mContext, 3, mReservationParam, new CommonCallback() {
            @Override
            public void onCallback(Object object) {
                MarketingReservationParam param = (MarketingReservationParam) object;
                setReservation(param);
            }
        });
        mReservationDialog.show();
        VdsAgent.showDialog(mReservationDialog);
    }

    /**
     * Builds form keys per business id, e.g. marketing_businesses[abc][_id]=abc and
     * marketing_businesses[abc][intent]=4. other_alias entries are skipped, a duplicate id
     * overwrites its earlier values, and a null list sends an empty map.
     */
    private void setBusinessesAndIntent(ArrayList<MarketingBusiness> list) {

        HashMap<String, Object> params = new HashMap<>();
        if (list != null) {
            for (MarketingBusiness mb : list) {
                if (mb != null) {
                    String marketingId = mb.get_id();
                    int intent = mb.getIntent();
                    String alias = mb.getAlias();
                    if ("other_alias".equals(alias)) {
                        continue;
                    }
                    params.put("marketing_businesses[" + marketingId + "][_id]", marketingId);
                    params.put("marketing_businesses[" + marketingId + "][intent]", intent);
                }
            }
        }

        DPUtils.setMarketingIntent(mContext, mUserAuto.get_id(), 0, params, new DataCallBack() {
            @Override
            public void onSuccess(Object object) {
                UserAuto userAuto = (UserAuto) object;
                if (userAuto != null) {
                    // The server's marketings replace the car's; initAutoBusinesses then prunes
                    // them and rebuilds both mAutoBusinessList and the labels.
                    mUserAuto.setShop_marketings(userAuto.getShop_marketings());
                }
                initAutoBusinesses();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {

            }
        });
    }

    /**
     * Sends an entry for every catalogue business: insurance_alias entries use the insurance
     * fields, and all others use the business fields. The time goes in seconds, or 0 when not
     * reserved. Example: business_reservation 1 and time 1700000000123 give appoint_time
     * 1700000000.
     */
    private void setReservation(final MarketingReservationParam param) {

        HashMap<String, Object> params = new HashMap<>();
        for (MarketingBusiness mb : mAllBusinessList) {
            String alias = mb.getAlias();
            String marketingId = mb.get_id();
            if ("insurance_alias".equals(alias)) {
                params.put("marketing_businesses[" + marketingId + "][_id]", marketingId);
                params.put("marketing_businesses[" + marketingId + "][is_appoint]", param.getInsurance_reservation());
                long insuranceTime = param.getInsurance_reservation() == 1 ? param.getInsurance_time() / 1000 : 0;
                params.put("marketing_businesses[" + marketingId + "][appoint_time]", insuranceTime);
            } else {
                params.put("marketing_businesses[" + marketingId + "][_id]", marketingId);
                params.put("marketing_businesses[" + marketingId + "][is_appoint]", param.getBusiness_reservation());
                long businessTime = param.getBusiness_reservation() == 1 ? param.getBusiness_time() / 1000 : 0;
                params.put("marketing_businesses[" + marketingId + "][appoint_time]", businessTime);
            }
        }

        DPUtils.makeReservation(mContext, mUserAuto.get_id(), 0, params, new DataCallBack() {
            @Override
            public void onSuccess(Object object) {
                // After success both server flags are set, so each row shows whenever its
                // reservation flag is 1 and its time is positive.
                param.setIs_server_insurance(true);
                param.setIs_server_business(true);
                mReservationParam = param;
                bindingReservation();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {

            }
        },"");
    }

    @Event(value = {R.id.tv_service})
    private void editService(View view) {
        editMarketingBusinesses();
    }

    @Event(value = {R.id.tv_visit})
    private void editVisit(View view) {
        showReservationDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The static flag is cleared only after the reload starts, so one set flag triggers one
        // reload.
        if (mRefreshData) {
            mLoadFrom = 0;
            requestVisitLog();
            mRefreshData = false;
        }
    }
}
