/*
 * Lists the entry logs for the vehicle passed in the intent, ten rows per request, with
 * pull-to-refresh and load-more. getData sends the vehicle id and, if present, its license string,
 * then posts LOADSUCCESS, LOADEMPTY or LOADFAIL to handler. The matching control methods then
 * choose between showing the list, a toast, a no-data page or an error page. userAutoLogs is
 * replaced by a reply for offset 0 and appended to otherwise, and bindingAdapter hands it to the
 * adapter.
 */
package com.elmerio.xichelapp.activity3;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.adapter3.AutoLogOldAdapter;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.AutoLicense;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.entity.UserAutoLog;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.fullscreenImage.ImagePagerActivity;
import com.elmerio.xichelapp.view.refresh.CustomRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_user_auto_log)
public class UserAutoLogOldActivity extends BaseLoadActivity{
    @ViewInject(R.id.crv_auto_list)
    CustomRecyclerView crv_auto_list;
    private ArrayList<UserAutoLog> userAutoLogs;
    private AutoLogOldAdapter mAdapter;
    /**
     * Message codes that getData's callbacks post to handler.
     */
    private final int LOADSUCCESS = 1;
    private final int LOADFAIL    = 2;
    private final int LOADEMPTY   = 3;
    private final int PAGE_COUNT  = 10;

    private Context mContext;
    private UserAuto userAuto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userAuto = (UserAuto) getIntent().getSerializableExtra("userAuto");
        mContext = this;
        initView();
        getData(0, PAGE_COUNT);
    }

    private void initView() {
        initTitle("进店记录");
        crv_auto_list.setEnableRefresh(true);
        crv_auto_list.setEnableLoadMore(true);
        crv_auto_list.setLoadListener(new CustomRecyclerView.OnLoadDataListener() {
            @Override
            public void onRefresh() {
                getData(0, PAGE_COUNT);
            }

            @Override
            public void onLoadMore() {
                // Offset paging by row count: with 10 rows loaded, the next call is getData(10,
                // 10).
                getData(mAdapter.getItemCount(), PAGE_COUNT);
            }
        });
    }

    /**
     * Routes each load outcome to its control method; any other message code is ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOADSUCCESS:
                    //成功
                    controlSuccess();
                    break;
                case LOADFAIL:
                    controlFail();
                    break;
                case LOADEMPTY:
                    controlEmpty();
                    break;
            }
        }
    };

    private void bindingAdapter() {
        if (mAdapter == null) {
            mAdapter = new AutoLogOldAdapter(mContext, userAutoLogs, crv_auto_list, R.layout.item_user_auto_enter_log);
            crv_auto_list.setAdapter(mAdapter);

            mAdapter.setWhenItemClickListener(new CommonRecyclerAdapter.WhenItemClickListener() {
                @Override
                public void whenItemClick(int position, int viewID) {
                    // Only the picture area reacts, and showAutoPic further ignores rows without
                    // an image.
                    if (viewID == R.id.v_show_pic_event){
                        showAutoPic(position);
                    }
                }
            }, R.id.v_show_pic_event);

        } else {
            // The current list is passed in, because a refresh replaces userAutoLogs with a new
            // list object instead of clearing the old one.
            mAdapter.refreshData(userAutoLogs);
        }
        crv_auto_list.loadComplete();
        crv_auto_list.refreshComplete();
    }

    private void showAutoPic(int postion) {
        String enter_image = userAutoLogs.get(postion).getEnter_image();
        if (StringUtils.isNotBlank(enter_image)){
            HashMap<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("image_urls",new String[]{enter_image});
            paramsMap.put("image_index",0);
            openActivity(ImagePagerActivity.class, paramsMap);
        }
    }

    private void getData(final int from, final int count1) {
        // The full-page loading state appears only before any rows exist; refresh and load-more
        // keep the current rows visible.
        if (userAutoLogs == null || userAutoLogs.isEmpty()) {
            loading();
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("from", from + "");
        map.put("count", count1 + "");

        HashMap<String, Object> searchMap = new HashMap<>();
        if (userAuto != null){
            String user_auto_id = userAuto.get_id();
            String license = "";
            AutoLicense autoLicense = userAuto.getAuto_license();
            // The license filter is added only when the string is non-blank, while user_auto_id is
            // added whenever a vehicle was passed.
            if (autoLicense != null && StringUtils.isNotBlank(autoLicense.getString())){
                license = autoLicense.getString();
            }
            if (StringUtils.isNotBlank(license)){
                searchMap.put("license",license);
            }
            searchMap.put("user_auto_id",user_auto_id);
        }

        DPUtils.getUserAutoLogs(this, map, searchMap, new DataCallBack() {
            @Override
            public void onSuccess(Object result) {
                ArrayList<UserAutoLog> newAutoLog = (ArrayList<UserAutoLog>) result;
                // An empty page leaves userAutoLogs unchanged, even for a refresh at offset 0, so
                // any rows already shown stay in place.
                if (newAutoLog.isEmpty()) {
                    handler.sendEmptyMessage(LOADEMPTY);
                } else {
                    if (from == 0) {
                        userAutoLogs = newAutoLog;
                    } else {
                        userAutoLogs.addAll(newAutoLog);
                    }
                    handler.sendEmptyMessage(LOADSUCCESS);
                }
                crv_auto_list.loadComplete();
                crv_auto_list.refreshComplete();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                handler.sendEmptyMessage(LOADFAIL);
            }
        });
    }

    private void controlSuccess() {
        if (userAutoLogs != null && !userAutoLogs.isEmpty()) {
            loadSuccess();
            bindingAdapter();
        } else {
            loadFail("暂无数据", "没有查到进场记录", null, null);
        }
    }

    private void controlFail() {
        crv_auto_list.loadComplete();
        crv_auto_list.refreshComplete();
        // A failure with rows on screen only stops the spinners; the error page, whose retry
        // reloads from offset 0, appears only when nothing is loaded.
        if (userAutoLogs == null || userAutoLogs.isEmpty()) {
            loadFail("加载失败", "数据加载出错了，请检查网络重试",
                    "重试", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            getData(0, PAGE_COUNT);
                        }
                    });
        }
    }

    private void controlEmpty() {
        // An empty reply with rows already shown means no further rows and gives a toast; with no
        // rows it shows the no-data page without a retry button.
        if (userAutoLogs != null && !userAutoLogs.isEmpty()) {
            ToastUtil.showShort(UserAutoLogOldActivity.this, "没有更多了");
        } else {
            loadFail("暂无数据", "没有查到进场记录", null, null);
        }
    }
}
