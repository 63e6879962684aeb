/*
 * Lets the user arrange marketing filter labels in two lists, the chosen labels on top and the
 * other labels below, both read from the application cache as JSON. initData splits the cached
 * full filter list by status, appends a "+" placeholder, wires the edit button and binds one
 * adapter per list. mCurrentMode (0 idle, 1 move and reorder, 2 delete) decides what each click
 * and long click does. Moving, creating or deleting a label calls the server, and each success
 * rewrites the cached list and user order, sets a changed flag and posts
 * TAG_AUTO_LIST_CUSTOM_FILTER_CHANGED.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.callback.ConfirmCallBack;
import com.elmerio.xichelapp.callback.DataMultiCallBack;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.FilterLabel;
import com.elmerio.xichelapp.eventbus.MimiTabEvent;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.DragGridViewHelper;
import com.elmerio.xichelapp.utils.EventManager;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.drag.ItemDragHelperCallBack;
import com.elmerio.xichelapp.utils.drag.OnItemDragListener;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.RecyclerViewDivider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Passes itself to ItemDragHelperCallBack as the drag listener, and its onItemMove decides whether
 * a drag reorder of the user list is accepted.
 */
@ContentView(R.layout.activity_insurance_marketing_filter_manage)
public class InsuranceMarketingFilterManageActivity extends BaseActivity implements OnItemDragListener {
    /**
     * Tag posted with true by updateLocalLabelSort each time the cached order or filter list is
     * rewritten.
     */
    public static final String TAG_AUTO_LIST_CUSTOM_FILTER_CHANGED = "auto_list_custom_filter_changed";

    public static final String PARAM_MARKETING_BUSINESS_ID = "marketing_business_ID";

    private Context mContext;

    @ViewInject(R.id.rv_label_list)
    RecyclerView rv_label_list;

    @ViewInject(R.id.rv_other_label_list)
    RecyclerView rv_other_label_list;

    @ViewInject(R.id.tv_long_touch_desc)
    TextView tv_long_touch_desc;

    @ViewInject(R.id.tv_drag_desc)
    TextView tv_drag_desc;

    @ViewInject(R.id.tv_operator)
    TextView tv_operator;

    /**
     * The user adapter shows the chosen labels and is the only one wired to drag reordering; the
     * other adapter shows the remaining labels plus the trailing "+" item.
     */
    private FilterLabelAdapter mUserLabelAdapter;
    private FilterLabelAdapter mOtherLabelAdapter;

    //当前操作状态
    private int mCurrentMode;

    //拖拽帮助类
    private ItemTouchHelper mHelper;

    /**
     * Backing lists filled by initData and handed to the adapters; each initData call clears and
     * refills them.
     */
    private final List<FilterLabel> userFilterLabels = new ArrayList<>();
    private final List<FilterLabel> otherFilterLabels = new ArrayList<>();

    /**
     * Each dialog field holds at most one live dialog, since the show methods dismiss the previous
     * one before creating the next.
     */
    private Dialog loadingDialog;
    private Dialog mEditLabelDialog;

    private Dialog mDeleteDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        String titleMsg = "筛选";
        String operatorMsg = "编辑";
        initTitle(titleMsg);
        initOperator(operatorMsg);
        tv_operator.setTextColor(getResources().getColor(R.color.col_06c15a));

        // The helper is created here but attached to the user list only when its adapter is first
        // bound, which initData reaches only when the full filter cache exists.
        ItemDragHelperCallBack callBack = new ItemDragHelperCallBack(this);
        mHelper = new ItemTouchHelper(callBack);

        // If the cache has no full filter list, initData returns early, so the edit button gets no
        // listener and neither list gets an adapter.
        initData();
    }

    /**
     * Resets to mode 0 and installs the edit button handler. In mode 2 the button cancels delete
     * mode by flipping only the other list's delete flag; otherwise it flips both adapters' edit
     * state and toggles 0 and 1, e.g. 0 to 1 shows 完成 and the drag hint, 1 to 0 shows 编辑 again.
     */
    private void initEvent() {
        this.operateChange(0);

        tv_operator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentMode == 2) {
                    mOtherLabelAdapter.setEditingOtherLabel(!mOtherLabelAdapter.isEditingOtherLabel());
                    mCurrentMode = 0;
                } else {
                    if (mUserLabelAdapter != null) {
                        mUserLabelAdapter.changeEditState(!mUserLabelAdapter.isInEditingMode());
                    }
                    if (mOtherLabelAdapter != null) {
                        mOtherLabelAdapter.changeEditState(!mOtherLabelAdapter.isInEditingMode());
                    }

                    mCurrentMode = mCurrentMode == 0 ? 1 : 0;
                }

                operateChange(mCurrentMode);
            }
        });
    }

    /**
     * Sets the mode and syncs the button text and hints together: 0 shows 编辑, 1 shows 完成, 2 shows
     * 取消. Assigning mCurrentMode without calling this leaves the button and hints out of step.
     */
    private void operateChange(int mode) {
        this.mCurrentMode = mode;
        String operatorMsg = "编辑";
        if (mCurrentMode == 1) {
            operatorMsg = "完成";
        }else if(mCurrentMode == 2) {
            operatorMsg = "取消";
        }
        changeTitleDesc();
        initOperator(operatorMsg);
    }

    //改变文字说明的显示状态
    private void changeTitleDesc() {
        // The long-press hint shows in delete mode as well as idle; only mode 1 shows the drag
        // hint instead.
        tv_long_touch_desc.setVisibility(mCurrentMode == 2 || mCurrentMode == 0 ? View.VISIBLE : View.GONE);
        tv_drag_desc.setVisibility(mCurrentMode == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Saved order comes first as is; then each status 1 filter with a non-blank id not already in
     * that order is appended, and each status 2 filter goes to the other list, while other
     * statuses are dropped. Example: saved order [A], full list [A(1), B(1), C(2)] gives user [A,
     * B] and other [C, +].
     */
    private void initData() {
        String key = "marketing_sorted_filters";
        List<FilterLabel> filterLabels = getCacheLabels(key);
        List<FilterLabel> filters = getCacheLabels("marketing_filters");

        if (filters == null) {
            return;
        }
        userFilterLabels.clear();
        otherFilterLabels.clear();
        if (filterLabels != null) {
            userFilterLabels.addAll(filterLabels);
        }
        // With no saved order the map stays empty, so every status 1 filter with a non-blank id is
        // appended.
        boolean fromLocal = !userFilterLabels.isEmpty();
        HashMap<String, FilterLabel> sortedMap = new HashMap<>();
        if (fromLocal) {
            for (FilterLabel filter : filterLabels) {
                sortedMap.put(filter.getId(), filter);
            }
        }

        for (FilterLabel filter : filters) {
            int status = filter.getStatus();
            String filterId = filter.getId();
            if (status == 2) {
                otherFilterLabels.add(filter);
            } else if (status == 1
                    && StringUtils.isNotBlank(filter.getId())
                    && !sortedMap.containsKey(filterId)) {
                userFilterLabels.add(filter);
            }
        }

        // The placeholder with status -1 is always last in the other list; the click handlers
        // treat status -1 as the add button, and new labels are added through addToBeforeTail.
        FilterLabel filterLabel = new FilterLabel();
        filterLabel.setStatus(-1);
        filterLabel.setSource(2);
        filterLabel.setTitle("+");
        otherFilterLabels.add(filterLabel);

        this.initEvent();
        this.bindingUserLabelAdapter(userFilterLabels);
        this.bindingOtherLabelAdapter(otherFilterLabels);
    }

    /**
     * Returns null when the key has no cached value, since Gson yields null for null input; a
     * cached value that is not a JSON array of labels makes Gson throw.
     */
    public List<FilterLabel> getCacheLabels(String key) {
        String cacheValue = MimiApplication.getCache().getAsString(key);
        Gson g = new Gson();
        return g.fromJson(cacheValue, new TypeToken<ArrayList<FilterLabel>>(){}.getType());
    }

    /**
     * Creates the user adapter on the first call and only refreshes its data afterwards, so
     * listeners and the drag helper are attached once.
     */
    private void bindingUserLabelAdapter(List<FilterLabel> userLabelData) {
        if (mUserLabelAdapter == null) {
            mUserLabelAdapter = new FilterLabelAdapter(mContext, userLabelData, rv_label_list, true);
            rv_label_list.setAdapter(mUserLabelAdapter);
            mUserLabelAdapter.setWhenItemClickListener(new CommonRecyclerAdapter.WhenItemClickListener() {
                @Override
                public void whenItemClick(int fromPosition, int fromSubPosition) {
                    int itemCount = mUserLabelAdapter.getItemCount();
                    // In mode 1 a tap sends the label to the front of the other list, unless
                    // is_allow_move is 0, which pins it in place.
                    if (mCurrentMode == 1 && fromPosition < itemCount) {
                        //当前标签是否可以移动
                        if(mUserLabelAdapter.getItem(fromPosition).getIs_allow_move() == 0) {
                            return;
                        }else {
                            moveToOtherLabel(fromPosition);
                        }
                    }
                }
            });

            mUserLabelAdapter.setWhenItemLongClickListener(new CommonRecyclerAdapter.WhenItemLongClickListener() {
                @Override
                public void whenItemLongClick(int position, int subPosition) {
                    // Drag reordering starts only in mode 1.
                    if(mCurrentMode != 1) {
                        return;
                    }

                    // getChildAt takes an index among attached child views; a null view means no
                    // drag starts.
                    View view = rv_label_list.getChildAt(position);
                    if (view != null) {
                        RecyclerView.ViewHolder holder = rv_label_list.getChildViewHolder(view);
                        onStarDrag(holder);
                    }
                }
            });

            mHelper.attachToRecyclerView(rv_label_list);
        } else {
            mUserLabelAdapter.refreshData(userLabelData);
        }
    }

    /**
     * 初始化可操作的标签适配器
     * */
    private void bindingOtherLabelAdapter(List<FilterLabel> otherLabels) {
        if (mOtherLabelAdapter == null) {
            mOtherLabelAdapter = new FilterLabelAdapter(mContext, otherLabels, rv_other_label_list, false);
            rv_other_label_list.setAdapter(mOtherLabelAdapter);
            int dividerColor = Color.parseColor("#f0f2f5");
            rv_other_label_list.addItemDecoration(new RecyclerViewDivider(mContext, 0, 10, dividerColor));
            mOtherLabelAdapter.setWhenItemClickListener(new CommonRecyclerAdapter.WhenItemClickListener() {
                @Override
                public void whenItemClick(int fromPosition, int fromSubPosition) {
                    int itemCount = mOtherLabelAdapter.getItemCount();
                    FilterLabel item = mOtherLabelAdapter.getItem(fromPosition);
                    // The "+" placeholder first leaves delete mode, dropping to mode 0 if needed,
                    // then opens the add dialog.
                    if (item.getStatus() == -1) {
                        mOtherLabelAdapter.setEditingOtherLabel(false);
                        if (mCurrentMode == 2) {
                            operateChange(0);
                        }
                        showAddOtherLabelDialog();
                    } else {
                        // In delete mode only labels with source 2 go further; a tap on any other
                        // label does nothing.
                        if (mCurrentMode == 2) {
                            if (!checkDeleteEvent(item)){
                                return;
                            }
                        }

                        if(fromPosition < itemCount) {
                            // With the delete flag set a tap asks to delete; otherwise it moves
                            // the label to the end of the user list, and only in mode 1.
                            if(mOtherLabelAdapter.isEditingOtherLabel()) {
                                showDeleteOtherLabelDialog(item);
                            }else {
                                if (mCurrentMode != 1){
                                    return;
                                }
                                moveToUserLabel(fromPosition);
                            }
                        }
                    }
                }
            });

            mOtherLabelAdapter.setWhenItemLongClickListener(new CommonRecyclerAdapter.WhenItemLongClickListener() {
                @Override
                public void whenItemLongClick(int position, int subPosition) {
                    FilterLabel item = mOtherLabelAdapter.getItem(position);
                    // Long press toggles delete mode only outside move mode and never on the
                    // placeholder; the mode then follows the new flag, 2 when set and 0 when
                    // cleared.
                    if (!mOtherLabelAdapter.isInEditingMode() && item.getStatus() != -1) {
                        boolean isEditingOtherLabel = mOtherLabelAdapter.isEditingOtherLabel();
                        mOtherLabelAdapter.setEditingOtherLabel(!isEditingOtherLabel);
                        operateChange(mOtherLabelAdapter.isEditingOtherLabel() ? 2:0);
                    }
                }
            });
        } else {
            mOtherLabelAdapter.refreshData(otherLabels);
        }
    }

    //检查长按可删除事件
    private boolean checkDeleteEvent(FilterLabel item) {
        // True only in delete mode for a label whose source is 2, e.g. mode 2 with source 1 gives
        // false.
        int source = item.getSource();
        if(mCurrentMode != 2 || source != 2) {
            return false;
        }else {
            return true;
        }
    }

    //删除标签对话框，提醒用户是否要删除该标签
    private void showDeleteOtherLabelDialog(FilterLabel filterLabel) {
        // Any earlier confirm dialog is dismissed and dropped first so only one is open; only 确定
        // triggers the delete request.
        if (mDeleteDialog != null) {
            mDeleteDialog.dismiss();
            mDeleteDialog = null;
        }
        mDeleteDialog = DialogView.confirmDialog(mContext, "确定要删除该标签吗?", "", "确定", "取消", new ConfirmCallBack() {
            @Override
            public void onOKClick() {
                deleteFilterLabel(filterLabel);
            }

            @Override
            public void onCancelClick() {

            }
        });

        // The content line is hidden and the title drawn bold, so the question shows as the title
        // alone.
        mDeleteDialog.findViewById(R.id.tv_content).setVisibility(View.GONE);
        TextView dialogTitle = mDeleteDialog.findViewById(R.id.tv_title);
        dialogTitle.getPaint().setFakeBoldText(true);
        mDeleteDialog.show();
    }

    //添加筛选标签对话框
    private void showAddOtherLabelDialog() {
        if (mEditLabelDialog != null) {
            mEditLabelDialog.dismiss();
            mEditLabelDialog = null;
        }
        // The callback gives two strings, the start and end day counts, in data[0] and data[1].
        mEditLabelDialog = DialogView.editTwoValueDialog(mContext, "设置筛选续保时间范围", "距车险到期日", "天", new DataMultiCallBack() {
            @Override
            public void onSuccess(Object... data) {
                String start = (String) data[0];
                String end = (String) data[1];
                // A blank field counts as 0. Text that is not an integer is ignored.
                final int startAmount;
                final int endAmount;
                try {
                    startAmount = StringUtils.isBlank(start) ? 0 : Integer.parseInt(start);
                    endAmount = StringUtils.isBlank(end) ? 0 : Integer.parseInt(end);
                } catch (NumberFormatException e) {
                    return;
                }
                // Example: start "5" and end "" give createFilterLabel(5, 0); "abc" in either
                // field returns without a request.
                createFilterLabel(startAmount, endAmount);
            }

            @Override
            public void onFailure(int code, String message) {

            }
        });
        mEditLabelDialog.show();
    }

    /**
     * Sends the delete as a GET with the label id. Only on success does it post the sticky
     * tabStart event, drop the label from the cached list and saved order, and remove it from the
     * other list; on failure list and cache stay as they were.
     */
    private void deleteFilterLabel(FilterLabel filterLabel) {
        HashMap<String, String> params = new HashMap<>();
        params.put("shop_marketing_filter_id", filterLabel.getId());
        String apiUrl = "/api/shop_marketings/delete_shop_marketing_filter";
        HttpUtils.get(mContext, apiUrl, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object data) {

                //通知更新标签服务
                EventBus.getDefault().postSticky(new MimiTabEvent("tabStart"));

                updateLocalFilterStatus(filterLabel, -1, 0);
                mOtherLabelAdapter.remove(filterLabel);
            }

            @Override
            public void onFailure(int errCode, String failureMsg) {

            }
        });
    }

    /**
     * The title is start-end plus 天内到期, leaving the end out when it is 0: (0, 30) gives "0-30天内到期"
     * and (5, 0) gives "5-天内到期". The loading dialog is hidden on both outcomes.
     */
    private void createFilterLabel(int start, int end) {
        HashMap<String, String> params = new HashMap<>();
        params.put("start", "" + start);
        params.put("end", "" + end);
        params.put("title", "" + start + "-" + (end == 0 ? "" : end) + "天内到期");
        this.showLoading("处理中..");
        DPUtils.createFilterTimeLabel(mContext, params, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                FilterLabel ret = (FilterLabel) data;
                // The returned label is placed ahead of the "+" placeholder and appended to the
                // cached full list.
                mOtherLabelAdapter.addToBeforeTail(ret);
                updateLocalFilterStatus(ret, -1, 2);
                hideLoading();
            }

            @Override
            public void onFailure(int errCode, String message) {
                hideLoading();
            }
        });
    }

    //编辑筛选标签
    private void editFilterLabel(FilterLabel filterLabel, int targetStatus) {
        HashMap<String, String> params = new HashMap<>();
        params.put("shop_marketing_filter_id", filterLabel.getId());
        params.put("status", "" + targetStatus);
        String apiUrl = "/api/shop_marketings/edit_shop_marketing_filter";
        HttpUtils.get(mContext, apiUrl, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object data) {
                //通知更新标签服务
                EventBus.getDefault().postSticky(new MimiTabEvent("tabStart"));
                updateLocalFilterStatus(filterLabel, targetStatus, 1);
            }

            @Override
            public void onFailure(int errCode, String failureMsg) {

            }
        });
    }

    /**
     * updateType 0 removes the cached entry with the label's id, 1 sets its status to
     * changeStatus, 2 appends the label. Ids are compared as strings and blank ids are skipped;
     * the loop breaks right after a removal, so shifted indexes are never read. Every branch then
     * resaves order and list and sets marketing_filters_changed.
     */
    private void updateLocalFilterStatus(FilterLabel updateLabel, int changeStatus, int updateType/**0为删除，1为同步状态， 2为添加*/) {
        if (updateLabel == null) {
            return;
        }

        List<FilterLabel> localFilterLabels = getCacheLabels("marketing_filters");
        if(updateType != 2) {
            int itemCount = localFilterLabels.size();
            String findId = "" + updateLabel.getId();
            for (int i = 0; i < itemCount; i++) {
                FilterLabel item = localFilterLabels.get(i);
                String itemId = item.getId();
                if (findId.equals(itemId)) {
                    if(StringUtils.isNotBlank(itemId)) {
                        if(updateType == 0) {
                            localFilterLabels.remove(item);
                        }else {
                            item.setStatus(changeStatus);
                        }
                        break;
                    }
                }
            }

            updateLocalLabelSort(localFilterLabels);
            MimiApplication.getCache().put("marketing_filters_changed", true);
        }else {
            localFilterLabels.add(updateLabel);
            updateLocalLabelSort(localFilterLabels);
            MimiApplication.getCache().put("marketing_filters_changed", true);
        }
    }

    /**
     * The saved order is always the user adapter's current data, so that adapter must be bound
     * first. A null list, as passed from onItemMove, saves only the order and leaves the cached
     * full list as it was.
     */
    private void updateLocalLabelSort(List<FilterLabel> localFilterLabels) {
        List<FilterLabel> sortedFilterLabels = this.mUserLabelAdapter.getData();
        Gson gson = new Gson();
        String key = "marketing_sorted_filters";
        String jsonData = gson.toJson(sortedFilterLabels);
        MimiApplication.getCache().put(key, jsonData);
        if (localFilterLabels != null) {
            String filteredData = gson.toJson(localFilterLabels);
            MimiApplication.getCache().put("marketing_filters", filteredData);
        }

        EventManager.post(TAG_AUTO_LIST_CUSTOM_FILTER_CHANGED, true);
    }

    //执行移动标签操作
    private void move(final int fromPosition, final RecyclerView mFrom, final RecyclerView mTo, final FilterLabelAdapter mFromAdapter, final FilterLabelAdapter mToAdapter, final boolean addToOther) {
        // Snapshots the row as an image with its window position, moves the label between adapters
        // at once with its content hidden, then after 50 ms finds where it landed: position 0 of
        // the other list or the last row of the user list. The snapshot flies there, the content
        // shows again, both lists redraw and the status goes to the server. If the target row is
        // not laid out, the animation is skipped but the same finish runs.
        View preView = mFrom.getLayoutManager().findViewByPosition(fromPosition);
        final ImageView moveImageView = (ImageView) DragGridViewHelper.makeCacheView(preView);
        final int[] startLocation = new int[2];
        preView.getLocationInWindow(startLocation);
        final FilterLabel label = mFromAdapter.removeLabel(fromPosition);
        label.setContent_showing(false);
        if (addToOther) {
            mToAdapter.addToFirst(label);
        } else {
            // Moving into the user list sets status 1 on the label object itself; the other
            // direction leaves the object's status unchanged.
            label.setStatus(1);
            mToAdapter.add(label);
        }

        // The delay gives the target list a chance to lay out the new row so findViewByPosition
        // can return it.
        preView.postDelayed(new Runnable() {
            @Override
            public void run() {
                int toPosition = addToOther ? 0 : mToAdapter.getItemCount() - 1;

                final int[] endLocation = new int[2];
                View toView = mTo.getLayoutManager().findViewByPosition(toPosition);
                if (toView == null) {
                    label.setContent_showing(true);
                    mFromAdapter.notifyDataSetChanged();
                    mToAdapter.notifyDataSetChanged();
                    editFilterLabel(label, addToOther ? 2 : 1);
                    return;
                }
                toView.getLocationInWindow(endLocation);
                DragGridViewHelper.launchMoveAnim(moveImageView, startLocation, endLocation, new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        label.setContent_showing(true);
                        mFromAdapter.notifyDataSetChanged();
                        mToAdapter.notifyDataSetChanged();
                        editFilterLabel(label, addToOther ? 2 : 1);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
        }, 50);
    }

    /**
     * Hides any open loading dialog first so the field never loses track of one still showing.
     */
    private void showLoading(String msg) {
        hideLoading();
        loadingDialog = DialogView.loadingDialog(mContext, msg);
        loadingDialog.show();
    }

    /**
     * The field is cleared even when already null, so repeated calls do nothing more.
     */
    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    /**
     * Both wrappers pass the same two lists in opposite order; the boolean picks insertion at the
     * front of the other list or at the end of the user list.
     */
    private void moveToOtherLabel(int fromPosition) {
        move(fromPosition, rv_label_list, rv_other_label_list, mUserLabelAdapter, mOtherLabelAdapter, true);
    }

    private void moveToUserLabel(int fromPosition) {
        move(fromPosition, rv_other_label_list, rv_label_list, mOtherLabelAdapter, mUserLabelAdapter, false);
    }

    /**
     * Called from the user list's long click in mode 1.
     */
    @Override
    public void onStarDrag(RecyclerView.ViewHolder viewHolder) {
        //调用ItemTouchHelper的startDrag方法触发拖拽
        mHelper.startDrag(viewHolder);
    }

    /**
     * Rejects the move when either the dragged label or the one it is over has is_allow_move 0, so
     * pinned labels keep their places; otherwise it moves the item, sets the changed flag and
     * saves only the new order. Returns whether the move happened.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        FilterLabel fromLabel =mUserLabelAdapter.getItem(fromPosition);
        FilterLabel toLabel = mUserLabelAdapter.getItem(toPosition);

        if(fromLabel.getIs_allow_move() == 0 || toLabel.getIs_allow_move() == 0) {
            return false;
        }else {
            MimiApplication.getCache().put("marketing_filters_changed", true);
            mUserLabelAdapter.onMove(fromPosition, toPosition);
            updateLocalLabelSort(null);
            return true;
        }
    }

    /**
     * In modes 1 and 2, back leaves editing instead of closing: both adapters drop edit state, the
     * delete flag is cleared, and mode 0 restores 编辑 and the hints.
     */
    @Override
    public void onBackPressed() {
        if(mCurrentMode == 2 || mCurrentMode == 1) {
            mCurrentMode = 0;
            if (mUserLabelAdapter != null) {
                mUserLabelAdapter.changeEditState(false);
            }
            if (mOtherLabelAdapter != null) {
                mOtherLabelAdapter.changeEditState(false);
                mOtherLabelAdapter.setEditingOtherLabel(false);
            }
            operateChange(mCurrentMode);
        }else {
            super.onBackPressed();
        }
    }
}
