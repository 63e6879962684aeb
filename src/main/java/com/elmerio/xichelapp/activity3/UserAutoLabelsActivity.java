/*
 * Shows and edits the labels of one vehicle passed in the intent extra "userAuto": read-only
 * system labels, reorderable custom labels, and the shop's common labels fetched asynchronously.
 * onCreate builds the views first, then the vehicle's own lists, then starts the common-label
 * load, whose adapter can arrive after the user has already toggled edit mode. Each add, delete or
 * drag of a custom label changes userAutoShopLabels, points userAuto at that list, refreshes the
 * adapter and posts the whole list to the server, and a successful post broadcasts a list refresh
 * event. Pressing Back stores the vehicle and returns it as the activity result.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.adapter3.UserAutoCustomLabelAdapter;
import com.elmerio.xichelapp.adapter3.UserAutoShopLabelAdapter;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.ConfirmCallBack;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.AutoLabel;
import com.elmerio.xichelapp.entity.AutoPortrait;
import com.elmerio.xichelapp.entity.ShopLabel;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.eventbus.MimiAutoListLableRefresh;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.LogUtil;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.drag.ItemDragHelperCallBack;
import com.elmerio.xichelapp.utils.drag.OnItemDragListener;
import com.elmerio.xichelapp.view.DialogView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * The layout is bound through xUtils annotations, so the view fields below are filled before
 * onCreate's own code runs, and the edit button is wired through the event annotation on
 * editCLick.
 */
@ContentView(R.layout.activity_user_auto_labels)
public class UserAutoLabelsActivity extends BaseActivity implements OnItemDragListener {

    @ViewInject(R.id.gv_user_auto_labels)
    private RecyclerView gv_user_auto_labels;

    @ViewInject(R.id.gv_user_auto_system_labels)
    private GridView gv_user_auto_system_labels;

    @ViewInject(R.id.tv_auto_label_edit)
    private TextView tv_auto_label_edit;

    @ViewInject(R.id.tv_auto_label_title)
    TextView tv_auto_label_title;

    @ViewInject(R.id.tv_label_used)
    TextView tv_label_used;

    @ViewInject(R.id.tv_auto_system_label_title)
    private TextView tv_auto_system_label_title;


    @ViewInject(R.id.gv_shop_labels)
    RecyclerView gv_shop_labels;


   UserAutoCustomLabelAdapter adapterCommenUse;//常用标签
   UserAutoCustomLabelAdapter customLabelAdapter;//自定义标签

    private UserAutoShopLabelAdapter adapterSystemLabel;//系统标签

    /**
     * Built by initAutoLabel: portrait titles come first, then the vehicle's system labels, and
     * every entry is marked not deletable.
     */
    private  ArrayList<ShopLabel> userAutoShopSystemLabels; //系统标签包含大画像 用以展示

    private ItemTouchHelper mHelper;


    UserAuto userAuto;

    /**
     * The vehicle's custom labels; the click handler treats a position equal to this list's size
     * as the trailing add cell rather than a label.
     */
    ArrayList<ShopLabel> userAutoShopLabels;
    ArrayList<ShopLabel> shopLabels;//常用标签

    /**
     * Read by the click handlers to allow deleting and adding from the common list; only editCLick
     * changes it.
     */
    boolean isEditting=false;

    private boolean addLabel=false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView dereferences this at once, so the activity must be started with a "userAuto"
        // extra.
        userAuto= (UserAuto) getIntent().getSerializableExtra("userAuto");
        initView();
        initAutoLabel();
        initShopLabel();
    }

    private void initView() {
        initTitle(userAuto.getAuto_license().getString()+"的标签");
        gv_shop_labels.setFocusable(false);//不获取焦点

        // The drag callback reports back to this activity through onStarDrag and onItemMove; the
        // helper is attached later, and only to the custom label list.
        mHelper = new ItemTouchHelper(new ItemDragHelperCallBack(this));
    }



    private void initAutoLabel() {
        if (userAutoShopSystemLabels==null){
            userAutoShopSystemLabels=new ArrayList<>();
        }
        if (userAutoShopLabels==null){
            userAutoShopLabels=new ArrayList<>();
        }
        // Clearing before refilling keeps a repeated call from duplicating entries in either list.
        userAutoShopLabels.clear();
        userAutoShopSystemLabels.clear();
        ArrayList<AutoLabel> system_labels=userAuto.getSystem_labels();
      //处理系统标签

        List<AutoPortrait> autoPortraits=userAuto.getPortraits();
        if (autoPortraits!=null&&!autoPortraits.isEmpty()){
            for (AutoPortrait autoPortrait:autoPortraits){
                // Portrait entries get an empty id and are flagged not deletable, so they can be
                // shown but never removed.
                ShopLabel userShopLabel=new ShopLabel("",autoPortrait.getTitle());
                userShopLabel.setDeleteabel(false);
                userAutoShopSystemLabels.add(userShopLabel);
            }

        }


        // The vehicle's labels are copied into the list this screen owns; userAuto is only pointed
        // back at it after the first change.
        userAutoShopLabels.addAll(userAuto.getLabels());


        if (system_labels==null){
             system_labels=new ArrayList<>();
        }

      //系统标签不能删除不能编辑
        if (!system_labels.isEmpty()){
            for (int i=0;i<system_labels.size();i++){
                // The third constructor argument is false, keeping system labels out of delete and
                // edit.
                ShopLabel userShopLabel=new ShopLabel(system_labels.get(i).get_id(),system_labels.get(i).getName(),false);
                userAutoShopSystemLabels.add(userShopLabel);
            }
        }


        tv_auto_system_label_title.setText("系统标签（"+userAutoShopSystemLabels.size()+"）");

        adapterSystemLabel=new UserAutoShopLabelAdapter(this,userAutoShopSystemLabels);
        gv_user_auto_system_labels.setAdapter(adapterSystemLabel);




        tv_auto_label_title.setText("自定义标签（"+userAutoShopLabels.size()+"）");
         customLabelAdapter=new UserAutoCustomLabelAdapter(this,userAutoShopLabels,gv_user_auto_labels, true);
        gv_user_auto_labels.setAdapter(customLabelAdapter);
        // Dragging is enabled only here; the system grid and common list cannot be reordered.
        mHelper.attachToRecyclerView(gv_user_auto_labels);
        customLabelAdapter.setWhenItemLongClickListener2(new CommonRecyclerAdapter.WhenItemLongClickListener2() {
            @Override
            public boolean whenItemLongClick(RecyclerView.ViewHolder holder, int position, int id) {
                // Rejects the last cell and any out-of-range position, so with three labels and
                // four cells, positions 0 to 2 start a drag while position 3, the add cell, does
                // not.
                if (position<0 || position>=customLabelAdapter.getItemCount()-1){
                    return false;
                }
                onStarDrag(holder);
                return true;
            }
        });
        customLabelAdapter.setWhenItemClickListener(new CommonRecyclerAdapter.WhenItemClickListener() {
            @Override
            public void whenItemClick(int position, int id) {
                // The add cell is handled before the edit-mode check, so a label can be created
                // outside edit mode.
                if (position==userAutoShopLabels.size()){ //点击最后一个 添加标签
                    Dialog dialog = DialogUtil.setShopLabelDialog(UserAutoLabelsActivity.this, new ShopLabel(), new DataCallBack() {
                        @Override
                        public void onSuccess(Object data) {
                            ShopLabel label= (ShopLabel) data;
                            addLabel=true;
                            // A newly created label goes into both the shop's common labels and
                            // this vehicle's custom labels, and both counters are updated. The
                            // common list may not have loaded yet.
                            if (shopLabels==null){
                                shopLabels=new ArrayList<>();
                            }
                            shopLabels.add(label);
                            tv_label_used.setText("常用标签（"+shopLabels.size()+"）");
                            userAutoShopLabels.add(label);
                            tv_auto_label_title.setText("自定义标签（"+userAutoShopLabels.size()+"）");
                            // userAuto must reference the updated list so that the result returned
                            // on Back carries the change.
                            userAuto.setLabels(userAutoShopLabels);
                            customLabelAdapter.notifyDataSetChanged();
                            if (adapterCommenUse!=null){
                                adapterCommenUse.notifyDataSetChanged();
                            }
                            controlUserAutoLoabelHttp();
                        }
                        @Override
                        public void onFailure(int errNo, String strMsg) {

                        }
                    });
                    dialog.show();
                    VdsAgent.showDialog(dialog);
                    return;
                }
                // Outside edit mode, tapping an existing custom label does nothing.
                if (!isEditting){ //非编辑状态不能删除
                    return;
                }
                ShopLabel label= customLabelAdapter.getItem(position);
                // Labels flagged not deletable are skipped silently, with no dialog.
                if (!label.isDeleteabel()){ //大画像对应不能删除
                    return;
                }
                //自定义标签
                DialogView.confirmDialog(UserAutoLabelsActivity.this, "确定", "确定要删除该标签吗？", new ConfirmCallBack() {
                    @Override
                    public void onOKClick() {
                        ShopLabel shopLabel=    customLabelAdapter.getItem(position);
                        // Removal matches by name rather than by position, and the counter is
                        // updated whenever a match is removed.
                        for (int i = 0; i < userAutoShopLabels.size(); i++) {
                            if( shopLabel.getName().equals(userAutoShopLabels.get(i).getName())){
                                userAutoShopLabels.remove(i);
                                tv_auto_label_title.setText("自定义标签（"+userAutoShopLabels.size()+"）");
                            }
                        }
                        // The adapter refresh and the server post run even if no name matched.
                        userAuto.setLabels(userAutoShopLabels);
                        customLabelAdapter.notifyDataSetChanged();
                        controlUserAutoLoabelHttp();
                    }
                    @Override
                    public void onCancelClick() {

                    }
                });
            }
        });



    }



    private void initShopLabel() {
        /**
         * 获取店铺标签
         */
        ShopLabel label=new ShopLabel();
        // Loads the shop's common labels asynchronously; a failure is ignored and leaves the
        // common list and its counter unset.
        label.getAll(this, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                if (shopLabels==null){
                    shopLabels=new ArrayList<>();
                }
                shopLabels.clear();
                // The result is assumed to be an ArrayList of ShopLabel; a different type fails
                // this cast at runtime.
                shopLabels.addAll((ArrayList<ShopLabel>) data);
                tv_label_used.setText("常用标签（"+shopLabels.size()+"）");

                // Builds the adapter and its click handler only on the first load, in the edit
                // mode already chosen. Later loads only refresh it.
                if (adapterCommenUse==null){
                    adapterCommenUse = new UserAutoCustomLabelAdapter(UserAutoLabelsActivity.this,shopLabels,gv_shop_labels, false);
                    adapterCommenUse.changeState(isEditting);
                    gv_shop_labels.setAdapter(adapterCommenUse);
                    // Tapping a common label adds it to this vehicle's custom labels, but only in
                    // edit mode.
                    adapterCommenUse.setWhenItemClickListener((position,id)->{
                       if (!isEditting){ //只有编辑模式才能添加
                           return;
                       }

                       ShopLabel label= shopLabels.get(position);
                       //先判断该标签是否已存在
                        for (int i = 0; i < userAutoShopLabels.size(); i++) {
                            // Names are compared exactly, so a label already on the vehicle
                            // triggers a toast and nothing is added.
                            if( label.getName().equals(userAutoShopLabels.get(i).getName())){
                                ToastUtil.showShort(UserAutoLabelsActivity.this,"该标签已存在");
                                return;
                            }
                        }

                        // The dialog is opened with the tapped label, and on success that same
                        // object, not the callback's data, is appended.
                        Dialog dialog = DialogUtil.setShopLabelDialog(UserAutoLabelsActivity.this, label, new DataCallBack() {
                            @Override
                            public void onSuccess(Object data) {
                                userAutoShopLabels.add(label);
                                userAuto.setLabels(userAutoShopLabels);
                                tv_auto_label_title.setText("自定义标签（"+userAutoShopLabels.size()+"）");
                                customLabelAdapter.notifyDataSetChanged();
                                controlUserAutoLoabelHttp();

                            }

                            @Override
                            public void onFailure(int errNo, String strMsg) {

                            }
                        });
                        dialog.show();
                        VdsAgent.showDialog(dialog);
                    });

                }else {
                    // A repeat load reuses the existing adapter, which holds the same shopLabels
                    // list, so refreshing it is enough.
                    adapterCommenUse.notifyDataSetChanged();
                }
           }

            @Override
            public void onFailure(int errNo, String strMsg) {

            }
        });


    }

    @Event(R.id.tv_auto_label_edit)
    private void editCLick(View view){
          // The mode is read from the button's own text, so the text "编辑" means not editing;
          // changing the text elsewhere would invert the toggle.
          if (tv_auto_label_edit.getText().toString().equals("编辑")){
              tv_auto_label_edit.setText("完成");
              isEditting=true;
          }else {
              tv_auto_label_edit.setText("编辑");
              isEditting=false;
          }
        // Both adapters switch between normal and edit display together. The common list takes
        // the mode when it is built, if it has not loaded yet.
        customLabelAdapter.changeState(isEditting);
        if (adapterCommenUse!=null){
            adapterCommenUse.changeState(isEditting);
        }
    }




    /**
     * Sends the complete custom list in its current order as form fields, with the vehicle id in a
     * header, so the server receives a full replacement rather than a single change.
     */
    final void controlUserAutoLoabelHttp() {
        HashMap<String,String> headers=new HashMap<>();
        headers.put("user_auto_id",userAuto.get_id());
        HashMap<String,String> params=new HashMap<>();
        for (int i = 0; i < userAutoShopLabels.size(); i++) {
            // Keys carry the list index, so with two labels the fields are shop_labels[0][_id] and
            // shop_labels[1][_id] and so on, and HashMap ordering does not matter. An empty list
            // sends no label fields at all.
            params.put("shop_labels["+i+"][_id]",  userAutoShopLabels.get(i).get_id());
            params.put("shop_labels["+i+"][valid_status]","" +  userAutoShopLabels.get(i).getValid_status());
            params.put("shop_labels["+i+"][valid_start_time]","" +  userAutoShopLabels.get(i).getValid_start_time().getSec());
            params.put("shop_labels["+i+"][continue_day]",""+ userAutoShopLabels.get(i).getContinue_day());
        }
        LogUtil.d("PPPP"+params);
        HttpUtils.post(UserAutoLabelsActivity.this, Constants.API_SET_SHOP_LABELS, headers, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object data) {
                // Broadcasts a refresh so other screens showing vehicle label lists can reload; a
                // failed post is ignored and the local list stays changed.
                EventBus.getDefault().post(new MimiAutoListLableRefresh(-1));
            }
            @Override
            public void onFailure(int errNo, String strMsg) {

            }
        });
    }


    @Override
    public void onBackPressed() {
        // Stores the edited vehicle and also hands it back to the caller in the result intent
        // under the same "userAuto" key.
        Variable.updateUserAuto(this,userAuto);
        Intent intent=new Intent();
        intent.putExtra("userAuto",userAuto);
        setResult(RESULT_OK,intent);
        super.onBackPressed();
    }

    @Override
    public void onStarDrag(RecyclerView.ViewHolder holder) {
        // Called from the long-click handler once it has already rejected the add cell.
        mHelper.startDrag(holder);
    }

    @Override
    public boolean onItemMove(int pre, int next) {
        // Refuses to move onto the add cell: with three labels, a target index of 3 returns false
        // and the drag stops there.
        if (next >= userAutoShopLabels.size()){
            return false;
        }
        //交换集合数据
        Collections.swap(userAutoShopLabels,pre, next);
        //数据交换后反馈
        customLabelAdapter.notifyItemMoved(pre,next);
        //提交新的标签顺序
            controlUserAutoLoabelHttp();
        // The helper calls this for each single-step move, so a drag across several positions
        // swaps and posts the list once per step.
        return true;
    }
}
