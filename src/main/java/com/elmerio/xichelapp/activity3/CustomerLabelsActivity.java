/*
 * Shows a shop's customer labels in two grids: system labels are loaded first, then shop-defined
 * labels, each fetched through DPUtil with a callback that binds the result into an adapter. One
 * loading dialog covers both requests, because the system callback always chains the shop request
 * and only the shop callback hides the dialog. Shop labels are added through an input dialog,
 * which saves the new label locally and reloads both lists, and removed through a confirm dialog
 * and a server call. An edit mode on the shop adapter changes what a tap on a shop label does; the
 * operate button toggles it and Back leaves it.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xiche.base.utils.Common;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activityMvp.MimiAutoListActivity;
import com.elmerio.xichelapp.adapter.base.listview.CommonAdapter;
import com.elmerio.xichelapp.adapter3.ShopLabelAdapter;
import com.elmerio.xichelapp.adapter3.SystemLabelAdapter;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.callback.ConfirmCallBack;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.AutoLabel;
import com.elmerio.xichelapp.entity.LabelSimpleWrapper;
import com.elmerio.xichelapp.entity.ShopLabel;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.DialogView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_customer_labels)
public class CustomerLabelsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set to this activity in onCreate and passed to the adapters, the dialogs and the DPUtil
     * calls.
     */
    private Context mContext;

    @ViewInject(R.id.gv_system_labels)
    GridView gv_system_labels;

    @ViewInject(R.id.gv_custom_labels)
    GridView gv_custom_labels;

    @ViewInject(R.id.tv_custom_label_top)
    TextView tv_custom_label_top;

    @ViewInject(R.id.tv_label_flag)
    TextView tv_label_flag;

    @ViewInject(R.id.fl_operate_labels_event)
    View fl_operate_labels_event;

    @ViewInject(R.id.include_empty_layout)
    View mEmptyView;

    @ViewInject(R.id.system_label_empty_view)
    View system_label_empty_view;

    @ViewInject(R.id.v_operate_labels)
    View v_operate_labels;

    /**
     * Replaced by each system-label response; it is null before the first response and after
     * onDestroy.
     */
    private List<AutoLabel> mSystemLabels;
    /**
     * Backs the shop grid and is refilled in place by ShopLabelCallback; after binding it may end
     * with one null entry appended by bindingShopData.
     */
    private List<ShopLabel> mShopLabels = new ArrayList<>();

    private SystemLabelAdapter mSysAdapter;
    private ShopLabelAdapter mShopAdapter;

    private Dialog mEditDialog, mDeleteDialog;
    private Dialog mLoadingDialog;

    /**
     * Kept so that requestData reuses one callback instance of each type across reloads.
     */
    private SystemLabelCallback mSystemCallback;
    private ShopLabelCallback mShopCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        initView();
        requestData();
    }

    private void initView() {
        initTitle("客户标签");

        // With empty views set, each grid shows its own placeholder while its adapter has no
        // items.
        gv_custom_labels.setEmptyView(mEmptyView);
        gv_system_labels.setEmptyView(system_label_empty_view);

        fl_operate_labels_event.setOnClickListener(this);
        // The placeholder's button opens the same add-label dialog as the grid's edit area.
        mEmptyView.findViewById(R.id.tib_empty_event).setOnClickListener(this);
    }

    private void requestData() {
        if(mSystemCallback == null)
            mSystemCallback = new SystemLabelCallback();
        // Only ShopLabelCallback hides this dialog, and the system callback forwards to the shop
        // request on success and on failure alike.
        showLoading("加载中..");
        DPUtil.getAutoLabels(mContext, mSystemCallback);

        // Created after the system request has started, and read by the system callback when it
        // chains the shop request.
        if(mShopCallback == null)
            mShopCallback = new ShopLabelCallback();
    }

    private void bindSystemData(){
        // The first call builds the adapter and the click listener; later calls only pass the new
        // list to refresh.
        if(mSysAdapter == null){
            mSysAdapter = new SystemLabelAdapter(mContext, mSystemLabels, gv_system_labels, R.layout.item_label_of_customer);
            gv_system_labels.setAdapter(mSysAdapter);

            gv_system_labels.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    VdsAgent.onItemClick(this, parent, view, position, id);
                    // The position indexes mSystemLabels, the same list that was given to the
                    // adapter.
                    AutoLabel autoLabel = mSystemLabels.get(position);

                    // A label with a count of zero or less shows a toast instead of opening the
                    // car list.
                    if (autoLabel.getCount() <= 0) {
                        ToastUtil.showShort(mContext, "没有对应该标签的车辆");
                        return;
                    }

                    HashMap<String, Object> params = new HashMap<>();
                    LabelSimpleWrapper labelSimpleWrapper = new LabelSimpleWrapper();
                    labelSimpleWrapper.set_id(autoLabel.get_id());
                    labelSimpleWrapper.setIs_system(1);
                    labelSimpleWrapper.setName(autoLabel.getName());
                    // Opens the car list filtered by this label: 204 goes under Common.AUTO_TYPE,
                    // and the label goes under "autos_label" as a LabelSimpleWrapper with
                    // is_system set to 1.
                    params.put(Common.AUTO_TYPE, 204);
                    params.put("autos_label", labelSimpleWrapper);
                    openActivity(MimiAutoListActivity.class, params);
                }
            });
        } else mSysAdapter.refresh(mSystemLabels);
    }

    private void bindingShopData(){
        if(mShopAdapter == null){
            // Appends one null after the real labels. The contains check stops a second null from
            // being added when the list is bound again, and an empty list stays empty so the
            // grid's empty view shows.
            if(!mShopLabels.isEmpty() && !mShopLabels.contains(null))
                mShopLabels.add(null);
            mShopAdapter = new ShopLabelAdapter(mContext, mShopLabels, gv_custom_labels, R.layout.item_label_of_customer);
            gv_custom_labels.setAdapter(mShopAdapter);

            // These titles are set only once, when the shop adapter is first created.
            tv_label_flag.setText(R.string.str_system_labels);
            tv_custom_label_top.setText(R.string.str_custom_labels);
            // Sets the edit icon and matches the adapter's edit flag to its current mode; see
            // refreshEditView.
            refreshEditView(true);

            // Clicks on three child views of each item are routed by view id to
            // whenShopLabelsItemChildClick.
            mShopAdapter.setWhenItemClickListener(new CommonAdapter.WhenItemClickListener() {
                @Override
                public void whenItemClick(ViewGroup parent, View childView, int position, long childViewId) {
                    whenShopLabelsItemChildClick(childViewId, position);
                }
            }, R.id.ll_common_area, R.id.rl_edit_area, R.id.v_label_operator);
        } else {
            if(!mShopLabels.isEmpty() && !mShopLabels.contains(null))
                mShopLabels.add(null);
           mShopAdapter.refresh(mShopLabels);
        }

        // The operate button is visible only while the list has at least one entry, so it hides
        // once a delete clears the list.
        int visibility = mShopLabels != null && !mShopLabels.isEmpty() ? View.VISIBLE : View.GONE;
        //showing or  hiding
        fl_operate_labels_event.setVisibility(visibility);
        VdsAgent.onSetViewVisibility(fl_operate_labels_event, visibility);
    }

    /**
     * In edit mode a tap on the label body asks to delete that label; otherwise it opens the car
     * list. A tap on rl_edit_area opens the add dialog, and a tap on v_label_operator asks to
     * delete.
     */
    private void whenShopLabelsItemChildClick(long resourceId, int position){
        if(resourceId == R.id.ll_common_area) {
            if(mShopAdapter.isEditModel())
                prepareDelete(position);
            else {
                openSuitableAutosPage(position);
            }
        } else if(resourceId == R.id.rl_edit_area) {
            operateLabel();
        } else if(resourceId == R.id.v_label_operator)
            prepareDelete(position);
    }

    private void openSuitableAutosPage(int position){
        // The position comes from the shop adapter, so it indexes mShopLabels, trailing null
        // included.
        ShopLabel autoLabel = mShopLabels.get(position);

        if (autoLabel.getCount() <= 0) {
            ToastUtil.showShort(mContext, "没有对应该标签的车辆");
            return;
        }

        // Builds the same parameters as a tap on a system label.
        HashMap<String, Object> params = new HashMap<>();
        LabelSimpleWrapper labelSimpleWrapper = new LabelSimpleWrapper();
        labelSimpleWrapper.set_id(autoLabel.get_id());
        labelSimpleWrapper.setIs_system(1);
        labelSimpleWrapper.setName(autoLabel.getName());
        params.put(Common.AUTO_TYPE, 204);
        params.put("autos_label", labelSimpleWrapper);
        openActivity(MimiAutoListActivity.class, params);
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()){
            case R.id.fl_operate_labels_event:
                // Toggles edit mode; see refreshEditView for the trace.
                refreshEditView(false);
                break;
            case R.id.tib_empty_event:
                operateLabel();
                break;
            default: break;
        }
    }

    /**
     * Any earlier input dialog is dismissed and dropped before a new one is built, so at most one
     * is held.
     */
    public void operateLabel(){
        if(mEditDialog != null){
            mEditDialog.dismiss();
            mEditDialog = null;
        }

        mEditDialog = DialogView.inputDialog(mContext, "添加新标签", 1, "请输入标签名称", new DataCallBack() {

            @Override
            public void onSuccess(Object data) {
                // The dialog's result is turned into a string and used as the new label's name.
                addLabel(data.toString());
            }

            @Override
            public void onFailure(int code, String errorMsg) {

            }
        });
        mEditDialog.show();
        VdsAgent.showDialog(mEditDialog);
    }

    /**
     * Sends the name to the server. On success, the "shop_label" object in the response is parsed
     * with Gson, saved locally through the label's own save method, and both lists are then
     * reloaded.
     */
    private void addLabel(String name){
        DPUtil.addAutoLabels(mContext, name, new OnObjectCallBack() {
            @Override
            public void onSuccess(Object data) {
                try {
                    JSONObject json = new JSONObject(data.toString());
                    JSONObject shopLabelObj = json.optJSONObject("shop_label");
                    ShopLabel shopLabel = new Gson().fromJson(shopLabelObj.toString(), ShopLabel.class);
                    if(shopLabel != null) {
                        shopLabel.save(shopLabel);
                    } else return;

                    // requestData shows a dialog, so it is posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            requestData();
                        }
                    });

                    // The input dialog stays open when the response carries no label or fails to
                    // parse; it closes only after a label is saved, or when the request fails.
                    if(mEditDialog != null)
                        mEditDialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String message) {
                if(mEditDialog != null)
                    mEditDialog.dismiss();
                ToastUtil.showShort(mContext, "添加标签失败！");
            }
        });
    }

    /**
     * The delete dialog is replaced in the same way as the input dialog, and the chosen position
     * is captured for use when OK is pressed.
     */
    private void prepareDelete(final int position) {
        if(mDeleteDialog != null){
            mDeleteDialog.dismiss();
            mDeleteDialog = null;
        }

        String message = "确定删除 \"" + mShopLabels.get(position).getName() + "\" 标签吗？";
        mDeleteDialog = DialogView.confirmDialog(mContext, "提示", message, "删除", "取消", new ConfirmCallBack() {
            @Override
            public void onOKClick() {
                deleteShopLabel(position);
            }

            @Override
            public void onCancelClick() {}
        });
        mDeleteDialog.show();
        VdsAgent.showDialog(mDeleteDialog);
    }

    private void deleteShopLabel(final int position){
        HashMap<String, String> params = new HashMap<>();
        // Asks the server to remove the label, identified by its id, and sends the app id with it.
        params.put("shop_label_id", mShopLabels.get(position).get_id());
        params.put("appid", Constants.appid);
        HttpUtils.get(mContext, Constants.API_REMOVE_SHOP_LABEL, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object data) {
                // The entry is removed from the list at the captured position and then deleted
                // locally by its id.
                ShopLabel shopLabel = mShopLabels.remove(position);
                shopLabel.delete(shopLabel.get_id());
                // Fewer than two entries left means at most the trailing null remains; for
                // example, one label plus the null leaves only the null. The list is then cleared
                // and edit mode ended, so the empty view shows.
                if(mShopLabels.size() < 2){
                    mShopLabels.clear();
                    mShopAdapter.edit(false);
                }
                // Binding again re-appends the null if real labels remain and updates the operate
                // button's visibility.
                bindingShopData();
                ToastUtil.showShort(mContext, "删除标签成功");
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                ToastUtil.showShort(mContext, "删除标签失败");
            }
        });
    }

    /**
     * Traces: with false and edit mode off, the icon becomes icon_save and edit becomes true; with
     * false and edit mode on, the icon becomes ico_edit_black and edit becomes false; with true
     * and edit mode off, the icon is ico_edit_black and the mode stays off.
     */
    private void refreshEditView(boolean isFirst){
        //编辑模式
        boolean editModel = mShopAdapter.isEditModel();
        if(isFirst)
            v_operate_labels.setBackgroundResource(R.mipmap.ico_edit_black);
        else v_operate_labels.setBackgroundResource(editModel ? R.mipmap.ico_edit_black : R.mipmap.icon_save);
        boolean edit = isFirst == editModel;
        mShopAdapter.edit(edit);
    }

    /**
     * 显示loading
     * @param msg 显示信息
     */
    private void showLoading(String msg){
        // Dismisses any loading dialog still showing, so only one is held.
        hideLoading();
        mLoadingDialog = DialogView.loadingDialog(mContext, msg);
        mLoadingDialog.show();
        VdsAgent.showDialog(mLoadingDialog);
    }

    /**
     * 取消loading
     */
    private void hideLoading(){
        if(mLoadingDialog != null){
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves edit mode and resets the icon; only a second Back finishes the
        // activity.
        if(mShopAdapter != null && mShopAdapter.isEditModel()){
            mShopAdapter.edit(false);
            refreshEditView(true);
        }
        else super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The lists are released here. Callbacks that arrive after this return without binding.
        if(mSystemLabels != null) {
            mSystemLabels.clear();
            mSystemLabels = null;
        }

        if(mShopLabels != null) {
            mShopLabels.clear();
            mShopLabels = null;
        }

        hideLoading();

        mShopCallback = null;
        mSystemCallback = null;

        mShopAdapter = null;
        mSysAdapter = null;

        gv_system_labels = null;
        gv_custom_labels = null;
    }

    /**
     * Stores the system list and binds it, then requests the shop labels even on failure, so the
     * shop grid still loads and the shop callback can hide the loading dialog.
     */
    private class SystemLabelCallback implements DataCallBack {
        @Override
        public void onSuccess(Object data) {
            if(gv_system_labels == null) return;
            // The data is cast, unchecked, to a list of AutoLabel.
            mSystemLabels = (List<AutoLabel>) data;
            bindSystemData();
            DPUtil.getShopLabels(mContext, mShopCallback);
        }

        @Override
        public void onFailure(int code, String errorMsg) {
            if(gv_system_labels == null) return;
            DPUtil.getShopLabels(mContext, mShopCallback);
        }
    }

    private class ShopLabelCallback implements DataCallBack{

        @Override
        public void onSuccess(Object data) {
            if(gv_custom_labels == null) return;
            List<ShopLabel> labels = (List<ShopLabel>) data;
            // Refills the field's list in place rather than replacing it; a new list is made only
            // when the field is null.
            if(mShopLabels != null)
                mShopLabels.clear();
            else mShopLabels = new ArrayList<>();
            mShopLabels.addAll(labels);
            bindingShopData();
            hideLoading();
        }

        @Override
        public void onFailure(int code, String errorMsg) {
            // On failure the grid is bound again with an empty list, so its empty view shows and
            // the operate button hides.
            hideLoading();
            if(gv_custom_labels == null) return;
            if(mShopLabels != null)
                mShopLabels.clear();
            bindingShopData();
        }
    }
}
