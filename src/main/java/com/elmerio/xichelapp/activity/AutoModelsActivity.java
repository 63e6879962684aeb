/*
 * Lets the user pick a vehicle model within one series, listing models under pinned year headers,
 * with a displacement filter placed in the list's header view. getAutoModels fetches models for
 * the series, the loan flag and the current filter, and its callback posts a message to
 * EventHandler. On success the handler runs filterAutoModels, which sorts by year, applies or
 * rebuilds the displacement choices, groups rows into mSections, mMap and mPositions, and flattens
 * them back into autoModels. The adapter and the click handler both index into that flattened
 * list. A row click stores the model in the static autoModel and then acts according to the type
 * extra.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.MetadataAdapter;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.AutoBrandX;
import com.elmerio.xichelapp.entity.AutoModelX;
import com.elmerio.xichelapp.entity.AutoSerieX;
import com.elmerio.xichelapp.entity.Metadata;
import com.elmerio.xichelapp.entity.Product;
import com.elmerio.xichelapp.entity.Product_item;
import com.elmerio.xichelapp.entity.Values;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.view.PinnedHeaderListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 车型选择页面
 */
public class AutoModelsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private TextView tv_title;
    private RelativeLayout layout_fail, load;
    private PinnedHeaderListView lv_auto_model;

    private ArrayList<AutoModelX> autoModels;
    private String auto_serie_id;

    /**
     * Static, so the last chosen model stays reachable after this activity finishes; it is
     * overwritten on every row click.
     */
    public static AutoModelX autoModel; // 车型
    /**
     * Set in onCreate and cleared in onDestroy only while it still points to this instance.
     */
    public static Activity autoModelActivity;
    private ProgressBar progressBar;
    private Product product;
    /**
     * Read only in onItemClick: 0 closes the select screen and goes back, 1 opens the parts
     * screen, 2 returns the model through the select screen, 3 returns it as this activity's
     * result.
     */
    private int type; // 页面类型，决定选中车型后的处理方式
    private boolean isLoanType;

    private MyAdapter mAdapter;
    /**
     * Maps a year key to its models. It is rebuilt on every load, as are the two lists below.
     */
    private Map<String, List<AutoModelX>> mMap;
    /**
     * Year keys in ascending order, since models are sorted by year before grouping; index i here
     * matches index i in mPositions.
     */
    private List<String> mSections;// Section列表
    /**
     * Start index of each section in the flattened autoModels list. It is strictly increasing
     * because every section holds at least one model, which is what the binary search in
     * getSectionForPosition needs.
     */
    private List<Integer> mPositions;// Position列表

    private int mLocationPosition = -1;// 上次第一个可见元素，用于滚动时记录标识。

    /**
     * Current displacement filter. The value 不限 means no filter; it is sent with each request and
     * also applied locally in filterAutoModels.
     */
    private String exhaust_volume_str = "不限"; // 排量

    private ListView lv_metadata;

    /**
     * Holds the activity only weakly, so a message still queued after the activity closes does not
     * keep it in memory.
     */
    private static class EventHandler extends Handler {
        WeakReference<AutoModelsActivity> reference;

        private EventHandler(AutoModelsActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Drops the message if the activity has been collected, is finishing or is destroyed,
            // because its views must not be touched then.
            if (null != reference && null != reference.get()) {
                if (reference.get().isFinishing() || reference.get().isDestroyed()) {
                    return;
                }

                switch (msg.what) {
                    // Load failed: swap the spinner for the retry layout.
                    case 0:
                        reference.get().progressBar.setVisibility(View.GONE);
                        reference.get().layout_fail.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        // Load succeeded: hide the loading overlay and rebuild the grouped list
                        // from the new autoModels.
                        reference.get().load.setVisibility(View.GONE);
                        reference.get().filterAutoModels();
                        break;
                }
            }
        }
    }

    /**
     * Created in the field initializer, so it is bound to the looper of the thread that constructs
     * the activity, and UI updates run there whatever thread the fetch callback uses.
     */
    private final EventHandler handler = new EventHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_models);
        autoModelActivity = this;
        // The autoSerie extra is required: without it get_id on the next lines throws. All extras
        // are read before initView and getAutoModels, which depend on auto_serie_id and
        // isLoanType.
        autoSerie = (AutoSerieX) getIntent().getSerializableExtra("autoSerie");
        autoBrand = (AutoBrandX) getIntent().getSerializableExtra("autoBrand");
        auto_serie_id = autoSerie.get_id();
        type = getIntent().getIntExtra("type", 0);
        product = (Product) getIntent().getSerializableExtra("product");
        isLoanType = getIntent().getBooleanExtra("isLoanType", false);
        initView();
        getAutoModels();
    }



    private AutoSerieX autoSerie;

    private AutoBrandX autoBrand;

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("选择车型");
        lv_auto_model = (PinnedHeaderListView) findViewById(R.id.lv_auto_model);
        load = (RelativeLayout) findViewById(R.id.load);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        layout_fail = (RelativeLayout) findViewById(R.id.layout_fail);
        layout_fail.setOnClickListener(this);

        lv_auto_model.setOnItemClickListener(this);

        // Builds the displacement selector shown above the model list, starting with a fixed set
        // of choices. controlHead replaces it once unfiltered data has loaded.
        View headView = View.inflate(this, R.layout.headview_auto_model, null);
        ArrayList<Metadata> metadataList = new ArrayList<Metadata>();
        Metadata metadata = new Metadata();
        metadata.setSort(1);
        metadata.setKey("排量");
        ArrayList<Values> list = new ArrayList<Values>();
        Values values = new Values();
        values.setString("不限");
        Values values2 = new Values();
        values2.setString("1.8L");
        Values values3 = new Values();
        values3.setString("2.0L");
        Values values4 = new Values();
        values4.setString("2.2L");
        Values values5 = new Values();
        values5.setString("2.4L");
        list.add(values);
        list.add(values2);
        list.add(values3);
        list.add(values4);
        list.add(values5);
        metadata.setValues(list);
        metadataList.add(metadata);
        // 加载规格参数视图
        Product_item productItem = new Product_item();
        productItem.setMetadata_hash("排量");
        productItem.setMetadata_value("不限");
        lv_metadata = (ListView) headView.findViewById(R.id.lv_metadata);
        lv_metadata.setAdapter(new MetadataAdapter(this, 5, metadataList, productItem, new MetadataAdapter.OnMetadataChangeListener() {

            @Override
            public void onChange(String key, String value) {
                exhaust_volume_str = value;
                getAutoModels();
            }
        }));
        // The header takes list position 0, shifting every model row by one. That is why
        // onItemClick subtracts 1 and the section lookups add or remove 1. It is added here,
        // before bindAdapter sets the adapter.
        lv_auto_model.addHeaderView(headView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Retry after a failure: show the spinner again, hide the retry layout and refetch
            // with the same series and filter.
            case R.id.layout_fail:
                progressBar.setVisibility(View.VISIBLE);
                layout_fail.setVisibility(View.GONE);
                getAutoModels();
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the displacement header, not a model.
        if (position < 1) {
            return;
        }
        // autoModels is the flattened, grouped list the adapter displays, so position - 1 is the
        // tapped row. Example: the first model row is list position 1, which is index 0.
        autoModel = autoModels.get(position - 1);
        autoModel.setSeries_id(auto_serie_id);
        autoModel.setBrand_id(autoBrand.get_id());

        if (type == 0) {
            // Closes the select screen if it is still open, then leaves this one with its exit
            // animation.
            if (SelectAutoActivity.selectAutoActivity != null) {
                SelectAutoActivity.selectAutoActivity.finish();
            }
            onBackPressed();
        } else if (type == 1) {
            // This screen stays on the stack under the parts screen, which receives the product,
            // model, series and brand.
            Intent intent = new Intent(this, AutoPartsActivity.class);
            intent.putExtra("product", product);
            intent.putExtra("autoModel", autoModel);
            intent.putExtra("autoSerie", autoSerie);
            intent.putExtra("autoBrand", autoBrand);
            startActivity(intent);
            AnimUtil.leftOut(this);
        } else if (type == 2) {
            // Finishes this screen and passes the chosen model as the select screen's result,
            // which delivers it to whoever started that screen.
            finish();
            if (SelectAutoActivity.selectAutoActivity != null) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("autoModel", autoModel);
                intent.putExtras(bundle);
                SelectAutoActivity.selectAutoActivity.setResult(RESULT_OK, intent);
                SelectAutoActivity.selectAutoActivity.finish();
            }
        } else if (type == 3) {
            Intent intent = new Intent();
            intent.putExtra("autoModel", autoModel);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    public void getAutoModels() {
        // Each call replaces autoModels wholesale on success. A failure leaves the previous list
        // in place and only shows the retry layout.
        new AutoModelX().getAutoModels(this, isLoanType, auto_serie_id, exhaust_volume_str, new OnObjectCallBack() {
            @Override
            public void onSuccess(Object data) {
                autoModels = (ArrayList<AutoModelX>) data;
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onFailed(String msg) {
                handler.sendEmptyMessage(0);
            }
        });
    }

    /**
     * 过滤车型，按年份分组
     */
    private void filterAutoModels() {

        // The three collections are reused and cleared rather than replaced, so nothing from the
        // previous load survives into the new grouping.
        if (mSections == null) {
            mSections = new ArrayList<String>();
        } else {
            mSections.clear();
        }

        if (mMap == null) {
            mMap = new HashMap<String, List<AutoModelX>>();
        } else {
            mMap.clear();
        }

        if (mPositions == null) {
            mPositions = new ArrayList<Integer>();
        } else {
            mPositions.clear();
        }

        // Ascending by manufacture year, so each year's models become contiguous and sections come
        // out oldest first.
        Collections.sort(autoModels, new Comparator<AutoModelX>() {
            @Override
            public int compare(AutoModelX p1, AutoModelX p2) {

                int x = p1.getManufacture_year();
                int y = p2.getManufacture_year();
                if (x < y) {
                    return -1;
                } else if (x == y) {
                    return 0;
                } else {
                    return 1;
                }

            }
        });
        ArrayList<AutoModelX> autolist = new ArrayList<AutoModelX>();
        // With no filter, the loaded models define the available displacement choices. Otherwise
        // only models whose displacement text equals the filter exactly are kept, and the selector
        // keeps its previous choices.
        if ("不限".equals(exhaust_volume_str)) {
            controlHead();
        } else {
            for (int j = 0; j < autoModels.size(); j++) {

                AutoModelX autoMode = autoModels.get(j);
                String exhaust_volume_str1 = autoMode.getExhaust_volume_str();

                if (StringUtils.isNotBlank(exhaust_volume_str) && exhaust_volume_str.equals(exhaust_volume_str1)) {
                    autolist.add(autoMode);
                }
            }

            autoModels = autolist;
        }


        // Groups models by year in sorted order. A section key is added the first time its year is
        // met, so mSections stays ascending.
        for (AutoModelX autoModel : autoModels) {
            String str = autoModel.getManufacture_year() + "";
            String key;
            if (StringUtils.isBlank(str)) {
                key = "#";
            } else {
                key = "" + str;
            }

            List<AutoModelX> list = mMap.get(key);
            if (list == null) {
                list = new ArrayList<AutoModelX>();
                mMap.put(key, list);
            }
            if (!mSections.contains(key)) {
                mSections.add(key);
            }
            list.add(autoModel);
        }

        // Flattens the groups back into one list and records where each group starts. Example:
        // years 2015, 2015, 2016, 2018 give sections [2015, 2016, 2018] and positions [0, 2, 3].
        ArrayList<AutoModelX> list = new ArrayList<AutoModelX>();
        for (int i = 0, count = 0, size = mSections.size(); i < size; i++) {
            String key = mSections.get(i);
            mPositions.add(count);
            List<AutoModelX> value = mMap.get(key);
            count += value.size();
            list.addAll(value);
        }
        autoModels = list;

        // Bind Adapter
        bindAdapter();
    }

    /**
     * The adapter reads autoModels, mSections and mPositions directly, so after the first load
     * only a change notification is needed. The first load also wires the scroll listener and the
     * pinned header view.
     */
    private void bindAdapter() {
        if (mAdapter == null) {
            mAdapter = new MyAdapter();
            lv_auto_model.setAdapter(mAdapter);
            lv_auto_model.setOnScrollListener(mAdapter);

            LayoutInflater inflater = LayoutInflater.from(AutoModelsActivity.this);
            // Inflate a new view for section header
            View sectionHeader = inflater.inflate(R.layout.item_car_head, lv_auto_model, false);
            lv_auto_model.setPinnedHeaderView(sectionHeader);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds the displacement selector from the loaded models: 不限 plus each distinct, non-null
     * displacement string, found by a linear scan of the options collected so far.
     */
    private void controlHead() {

        ArrayList<Metadata> metadataList1 = new ArrayList<Metadata>();
        Metadata metadata = new Metadata();
        metadata.setSort(1);
        metadata.setKey("排量");
        ArrayList<Values> list = new ArrayList<Values>();

        Values values = new Values();
        values.setString("不限");
        list.add(values);

        for (int i = 0; i < autoModels.size(); i++) {
            boolean flag = false;
            for (int j = 0; j < list.size(); j++) {
                if (list.get(j).getString() != null) {
                    if (list.get(j).getString().equals(autoModels.get(i).getExhaust_volume_str())) {
                        flag = true;
                        break;
                    }
                }

            }
            if (flag == false && autoModels.get(i).getExhaust_volume_str() != null) {
                Values values1 = new Values();
                values1.setString("" + autoModels.get(i).getExhaust_volume_str());
                list.add(values1);
            }
        }
        // The other displacement strings are ordered with String.compareTo, for example 1.8L
        // before 2.0L.
        Collections.sort(list, new Comparator<Values>() {
            public int compare(Values a1, Values a2) {

                if (a2.getString().equals("不限")) {
                    return 1;
                }
                return a1.getString().compareTo(a2.getString());
            }
        });

        metadata.setValues(list);
        metadataList1.add(metadata);

        // 加载规格参数视图

        Product_item productItem = new Product_item();
        productItem.setMetadata_hash("排量");
        productItem.setMetadata_value("不限");

        lv_metadata.setAdapter(new MetadataAdapter(this, 5, metadataList1, productItem, new MetadataAdapter.OnMetadataChangeListener() {

            @Override
            public void onChange(String key, String value) {
                exhaust_volume_str = value;
                getAutoModels();
            }
        }));

    }

    private class MyAdapter extends BaseAdapter implements SectionIndexer, PinnedHeaderListView.PinnedHeaderAdapter, AbsListView.OnScrollListener {

        @Override
        public int getCount() {
            // Counts model rows only; the ListView accounts for the header view itself.
            return autoModels.size();
        }

        @Override
        public Object getItem(int position) {
            return autoModels.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;
            if (convertView == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(AutoModelsActivity.this).inflate(R.layout.item_car, null);
                holder.carname = (TextView) view.findViewById(R.id.tv_name);
                holder.catalog = (TextView) view.findViewById(R.id.catalog);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            // position here is an adapter index, with no header offset.
            AutoModelX autoModel = autoModels.get(position);
            // 列表有一个头部视图，分组查询时位置需加一
            int section = getSectionForPosition(position + 1);

            // A row shows its year label only when it is the first row of its section. Example:
            // with positions [0, 2, 3], adapter position 2 maps to getSectionForPosition(3), which
            // is section 1, whose start is 2, so 2016 is shown.
            if (getPositionForSection(section) == position) {
                holder.catalog.setVisibility(View.VISIBLE);
                holder.catalog.setText("" + mSections.get(section));
            } else {
                holder.catalog.setVisibility(View.GONE);
            }
            holder.carname.setText(autoModel.getModel_name() + " " + autoModel.getExhaust_volume_str());
            return view;
        }

        class ViewHolder {
            TextView catalog;// 目录
            TextView carname;// 车型名称
        }

        @Override
        public Object[] getSections() {
            return mSections.toArray();
        }

        @Override
        public int getPositionForSection(int sectionIndex) {
            if (sectionIndex < 0 || sectionIndex >= mSections.size()) {
                return -1;
            }
            return mPositions.get(sectionIndex);
        }

        @Override
        public int getSectionForPosition(int position) {
            position = position - 1;
            if (position < 0 || position >= getCount()) {
                return -1;
            }

            int index = Arrays.binarySearch(mPositions.toArray(), position);

            return index >= 0 ? index : -index - 2;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (view instanceof PinnedHeaderListView) {
                ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
            }
        }

        /**
         * 判断组头显示状态：0-隐藏，1-显示，2-被上推
         *
         * @param position 哪个位置是组头
         */
        @Override
        public int getPinnedHeaderState(int position) {
            // Turns a list position into an adapter index. The header view itself, at position 0,
            // becomes -1 and returns 0 (hidden).
            position = position - 1;

            // 判断是否有数据列表
            if (position < 0 || mLocationPosition != -1 && mLocationPosition == position) {
                return 0;
            }
            mLocationPosition = -1;
            int realPosition = position;

            int section = getSectionForPosition(realPosition + 1);

            int nextSectionPosition = getPositionForSection(section + 1);

            // The last row of a section returns 2, so the next section's header can push this one
            // up. Example: with positions [0, 2, 3], list position 2 is index 1, in section 0,
            // whose next section starts at 2, so the state is 2.
            if (nextSectionPosition != -1 && realPosition == nextSectionPosition - 1) {
                return 2;
            }

            return 1;
        }

        @Override
        public void configurePinnedHeader(View headerView, int position, int alpha) {
            // position is passed through as a list position, the same form getSectionForPosition
            // expects. The header text becomes that section's year key.
            int section = getSectionForPosition(position);
            String title = (String) getSections()[section];
            ((TextView) headerView.findViewById(R.id.catalog)).setText(title);

        }

    }

    /**
     * Routes through onBackPressed so the exit animation is applied.
     */
    public void back(View v) {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference only if it still points to this instance, so a newer
        // instance that set it is not cleared by an older one being destroyed.
        if (autoModelActivity == this) {
            autoModelActivity = null;
        }
    }

    @Override
    public void onBackPressed() {
        // The slide-out transition is applied after the activity begins finishing.
        super.onBackPressed();
        AnimUtil.rightOut(this);
    }
}
