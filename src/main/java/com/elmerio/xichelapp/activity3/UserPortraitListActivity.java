/*
 * Loads the user's portrait list through DPUtils, appends a hint placeholder row to any non-empty
 * result, and shows it in a RecyclerView whose rows can be dragged with an ItemTouchHelper.
 * Clicking a row opens PortraitUserEditActivity, and the create buttons open it with no portrait.
 * A return with result code 101, 102 or 103 reloads the list. A successful drag renumbers the
 * priorities and sends them out after a delay. Both paths set the modified flag, and onBackPressed
 * then posts a PortraitEvent on EventBus. The hint row stays last: clicks and long presses ignore
 * the last position, and moves touching a hint row are refused.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.adapter3.CustomUserPortraitAdapter;
import com.elmerio.xichelapp.callback.ResultCallback;
import com.elmerio.xichelapp.entity.PortraitEvent;
import com.elmerio.xichelapp.entity.UserPortrait;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.GrowingUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.utils.drag.ItemDragHelperCallBack;
import com.elmerio.xichelapp.utils.drag.OnItemDragListener;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.RecyclerViewDivider;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_user_portrait_list)
public class UserPortraitListActivity extends BaseActivity implements OnItemDragListener {

    /**
     * Both request codes are passed to openActivityForResult, but onActivityResult only checks the
     * result code, so the two codes are handled alike.
     */
    public static final int REQ_MODIFY_PORTRAIT = 100;
    public static final int REQ_CREATE_PORTRAIT = 200;

    private Context context;

    @ViewInject(R.id.rv_portrait_user_list)
    RecyclerView rv_portrait_user_list;
    @ViewInject(R.id.ll_empty_layout)
    View ll_empty_layout;

    private ItemTouchHelper mHelper;
    private CustomUserPortraitAdapter adapter;

    private Dialog loadingDialog;
    /**
     * Set after an accepted edit result or a completed drag save; onBackPressed reads it to decide
     * whether to post the refresh event.
     */
    private boolean modified;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        initView();
        request();
    }

    private void initView() {
        initTitle("自定义客户画像设置");
        initOperator("创建");

        // The callback gets this activity as its OnItemDragListener, so drag gestures reach
        // onItemMove below.
        mHelper = new ItemTouchHelper(new ItemDragHelperCallBack(this));
        int divideColor = getResources().getColor(R.color.col_f6f6f8);
        int dividerHeight = Utils.dip2px(context, 10);
        rv_portrait_user_list.addItemDecoration(new RecyclerViewDivider(context, 2,
                dividerHeight, divideColor));
    }

    private void request() {
        showLoading("加载中..");
        DPUtils.getUserPortrait(context, new ResultCallback<List<UserPortrait>>() {
            @Override public void onResult(List<UserPortrait> list) {
                dismissLoading(false);
                // The hint row is added only to a non-empty list, so an empty result leaves the
                // adapter at zero items and controlEmptyView shows the empty layout; 3 portraits
                // become 4 rows with the hint last.
                if (list != null && !list.isEmpty()) {
                    UserPortrait userPortrait = new UserPortrait();
                    userPortrait.setShowHint(true);
                    list.add(userPortrait);
                }
                bindingAdapter(list);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                dismissLoading(false);
                // Failure still goes through bindingAdapter so the empty view check runs after the
                // loading dialog closes.
                bindingAdapter(null);
            }
        });
    }

    private void bindingAdapter(List<UserPortrait> portraits) {
        // The adapter, drag helper and listeners are wired only on the first load; reloads after
        // an edit just refresh the data, so listeners are not added twice.
        if (adapter == null) {
            adapter =
                    new CustomUserPortraitAdapter(this, portraits, rv_portrait_user_list);
            rv_portrait_user_list.setAdapter(adapter);
            mHelper.attachToRecyclerView(rv_portrait_user_list);
            adapter.setWhenItemLongClickListener2(new CommonRecyclerAdapter
                    .WhenItemLongClickListener2() {
                @Override
                public boolean whenItemLongClick(RecyclerView.ViewHolder holder, int position, int viewId) {
                    // Excludes the last position, which holds the hint row when the list is
                    // non-empty; with 4 rows only positions 0 to 2 start a drag.
                    if (position < 0 || position >= adapter.getItemCount() - 1) {
                        return false;
                    }
                    onStarDrag(holder);
                    return true;
                }
            });
            adapter.setWhenItemClickListener(new CommonRecyclerAdapter.WhenItemClickListener() {
                @Override
                public void whenItemClick(int position, int viewId) {
                    if (position < 0 || position >= adapter.getItemCount() - 1) {
                        return;
                    }
                    UserPortrait userPortrait = adapter.getItem(position);
                    // Portraits with status 10 are not opened for editing.
                    if (userPortrait.getStatus() == 10) {
                        return;
                    }
                    editPortrait(false, REQ_MODIFY_PORTRAIT, adapter.getItem(position));
                }
            });
        }else {
            adapter.refreshData(portraits);
        }
        controlEmptyView();
    }

    private void editPortrait(boolean createPortrait, int requestCode, UserPortrait userPortrait) {
        // The count includes the hint row, so 9 portraits plus the hint (10 rows) blocks creation,
        // while 8 portraits (9 rows) still allows it.
        if (adapter != null && adapter.getItemCount() > 9 && createPortrait) {
            ToastUtil.showShort(context,"只能创建9个客户画像");
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("is_create_portrait", createPortrait);
        params.put("user_portrait", userPortrait);
        openActivityForResult(PortraitUserEditActivity.class, params, requestCode);
    }

    private void controlEmptyView(){
        int size = adapter.getItemCount();
        ll_empty_layout.setVisibility(size > 0 ? View.GONE : View.VISIBLE);
        rv_portrait_user_list.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
    }

    @Event({R.id.cbt_created_event, R.id.tv_operator})
    private void onEvent(View view) {
        // Both buttons open the create screen with no portrait; only the tracked event name
        // differs.
        if (view.getId() == R.id.cbt_created_event || view.getId() == R.id.tv_operator) {
            editPortrait(true, REQ_CREATE_PORTRAIT, null);
            if (view.getId() == R.id.cbt_created_event){
                statistic("portrait_template_setting_create");
            }else {
                statistic("portrait_template_setting_create_now");
            }
        }
    }

    private void setPortraitPriority() {
        List<UserPortrait> portraits = adapter.getData();
        if (portraits == null || portraits.isEmpty()) {
            return;
        }
        // The counter advances for every row, hint included, so priorities follow list position:
        // rows 0, 1, 2 get 1001, 1002, 1003, and the hint row keeps its old value but still uses a
        // number.
        int priority = 1000;
        for (UserPortrait userPortrait : portraits) {
            priority++;
            if (userPortrait.isShowHint()) {
                continue;
            }
            userPortrait.setPriority(priority);
        }
        // The whole adapter list, hint row included, is sent with no callback, so the outcome is
        // not checked here.
        DPUtils.setPortraitPriority(context, portraits, null);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list is reloaded from DPUtils rather than patched locally, and the modified flag
        // makes back navigation post the refresh event.
        if (resultCode ==101 || resultCode == 102 || resultCode == 103) {
            request();
            modified = true;
        }
    }

    @Override
    public void onStarDrag(RecyclerView.ViewHolder holder) {
        mHelper.startDrag(holder);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // toUser reads the row at fromPosition and fromUser the row at toPosition; if either one
        // is the hint row the move is refused, so the hint can neither move nor be displaced.
        UserPortrait toUser = adapter.getItem(fromPosition);
        UserPortrait fromUser = adapter.getItem(toPosition);
        boolean toHint = toUser != null && toUser.isShowHint();
        boolean fromHint = fromUser != null && fromUser.isShowHint();
        if (toHint || fromHint) {
            return false;
        }
        adapter.onMove(fromPosition, toPosition);
        if (rv_portrait_user_list != null) {
            // Every accepted move posts its own 1.5 second save; quick successive moves queue
            // several runnables, each saving the order current when it runs.
            rv_portrait_user_list.postDelayed(new Runnable() {
                @Override public void run() {
                    modified = true;
                    setPortraitPriority();
                }
            }, 1500);
        }
        return true;
    }

    public void statistic(String s) {
        GrowingUtils.getIntance().track(s);
    }

    private void showLoading(String title) {
        if (loadingDialog == null) {
            loadingDialog = DialogView.loadingDialog(context, title);
        }
        // The dialog is reused, so the title is set on every call rather than only at creation.
        TextView tv_title = (TextView) loadingDialog.findViewById(R.id.tv_title);
        tv_title.setText(title);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void postRefreshEvent(){
        EventBus.getDefault().post(new PortraitEvent(0));
    }

    @Override public void onBackPressed() {
        if (modified){
            postRefreshEvent();
        }
        super.onBackPressed();
    }

    /**
     * Only onDestroy passes true, which drops the reference so a later showLoading would build a
     * new dialog.
     */
    private void dismissLoading(boolean cancel) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (cancel){
            loadingDialog = null;
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        dismissLoading(true);
    }
}
