/*
 * Shows an order form as collapsible sections of typed fields, keeping what the user enters in the
 * field objects themselves. The outer adapter binds each section (a Templates.Params) with its
 * title, an expand/collapse toggle and a nested ListView, and gives that list an inner
 * MakeOrderCarMsgItemAdapter for the section's fields. The inner adapter shows one input view per
 * field type and fills it from the stored value, or else from defaults read from
 * templates.getUserAuto(), keeping the hasinput flag in step. Taps on any input view go to
 * controlItemClick, which either opens a dialog that writes back into the field or starts a picker
 * activity for a result through the hosting InventestActivity. Picture fields keep their paths in
 * input_params; tapping an add tile records the field, and a later addNewPic call appends the
 * returned path to that field.
 */
package com.elmerio.xichelapp.adapter3;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.AutoModelsActivity;
import com.elmerio.xichelapp.activity.AutoSeriesActivity;
import com.elmerio.xichelapp.activity.SelectAutoActivity;
import com.elmerio.xichelapp.activity3.InventestActivity;
import com.elmerio.xichelapp.activity3.StaffManageActivity;
import com.elmerio.xichelapp.adapter.base.listview.CommonAdapter;
import com.elmerio.xichelapp.adapter.base.listview.CommonHolder;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.AutoBrandX;
import com.elmerio.xichelapp.entity.AutoSerieX;
import com.elmerio.xichelapp.entity.PicUrlWrapper;
import com.elmerio.xichelapp.entity.Templates;
import com.elmerio.xichelapp.utils.BitmapUtils;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.DrawableTextView;
import com.elmerio.xichelapp.view.GridViewInScrollView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Outer list adapter with one row per form section; the nested field adapter, the picture grid
 * adapter and the dialog handling all live here because they share the dialogs, the form template
 * and the last-tapped picture field.
 */
public class MakeOrderCarMsgAdapter extends CommonAdapter<Templates.Params> {
    private Context context;
    private List<Templates.Params> list;
    /**
     * Form template whose getUserAuto() supplies fallback values for empty fields and the brand
     * and series needed by the car pickers; it must return non-null, because binding and several
     * tap paths use its result without a check.
     */
    private Templates templates;
    /**
     * Each dialog reference is kept only so a second tap while it is still showing returns early
     * instead of stacking a new dialog.
     */
    private Dialog mInputDialog;
    private Dialog mAreaInputDialog;
    private Dialog mBoardDialog;
    /**
     * Rebuilt from scratch on every picture-field bind, so it holds the grid cells of the picture
     * field bound most recently; each grid adapter keeps its own reference to the list it was
     * built with.
     */
    private List<PicUrlWrapper> mAutoPicPathList = new ArrayList<>();
    private PicAdapter mPicAdapter;
    /**
     * Row index of the field whose add-picture tile was tapped last. It is set before the picture
     * dialog opens, together with mOperateTemplateItem.
     */
    private int mOperateTemplateItemIndex;//故障详情GridView pic适配器支持包含多个GridView
    /**
     * Field whose add-picture tile was tapped last, so that addNewPic can find the right field
     * when the chosen path comes back.
     */
    private Templates.Params.ParamsItem mOperateTemplateItem;

    /**
     * Reassigned on every group bind, so it holds the item adapter of the group bound most
     * recently.
     */
    private MakeOrderCarMsgItemAdapter mMsgItemadapter;


    /**
     * The context is stored for dialogs and is cast to InventestActivity when a picker is started,
     * so it must be that activity for field types 12 to 15; the list is kept so that refresh can
     * be handed the same groups.
     */
    public MakeOrderCarMsgAdapter(Context context, Templates templates, List<Templates.Params> mList, int layoutId) {
        super(context, mList, layoutId);
        this.context = context;
        this.list = mList;
        this.templates = templates;

    }

    /**
     * Binds one section: a fresh field adapter goes on the nested list, and the item's showhide
     * value (0 means expanded) sets both the toggle label and the list visibility. Because the
     * state lives on the item, a rebound or recycled row shows the same state again.
     */
    @Override
    public void convert(CommonHolder holder, final Templates.Params item, final int position) {
        holder.setText(R.id.tv_title, item.getName());
        final ListView lv_carmsg = (ListView) holder.getView(R.id.lv_car_msg_detail);

        // A new field adapter is made on every bind rather than reused, so the nested list always
        // shows this section's current params even when the row view is recycled.
        mMsgItemadapter = new MakeOrderCarMsgItemAdapter(context, item.getParams(), R.layout.item_makeorder_carmsg_detail);
        lv_carmsg.setAdapter(mMsgItemadapter);
        if (item.getShowhide() == 0) {//收起
            holder.setText(R.id.dtv_control, "\u6536\u8d77");
            lv_carmsg.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(lv_carmsg, View.VISIBLE);
        } else {//展开
            holder.setText(R.id.dtv_control, "\u5c55\u5f00");
            lv_carmsg.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(lv_carmsg, View.GONE);
        }

        // The click handler captures this row's holder, list and item, so it flips exactly the
        // section it was bound with, even if the row is later reused.
        holder.getView(R.id.rl_control).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The label and visibility are changed directly and the new state is stored on the
                // item, so the view updates now and a later rebind reproduces it; for example a
                // showhide of 0 becomes 1 and the list becomes GONE.
                if (item.getShowhide() == 0) {//原执行展开  
                    holder.setText(R.id.dtv_control, "\u5c55\u5f00");
                    lv_carmsg.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(lv_carmsg, View.GONE);
                    item.setShowhide(1);
                } else {//原展开  收起
                    holder.setText(R.id.dtv_control, "\u6536\u8d77");
                    lv_carmsg.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(lv_carmsg, View.VISIBLE);
                    item.setShowhide(0);
                }
                // Passes the same group list back to refresh so the rows are bound again with the
                // updated showhide values.
                refresh(list);
            }
        });
    }

    /**
     * 按表单类型处理点击
     * @param item
     * @param et_area
     * @param et_text
     * @param dtv_to_other
     */
    private void controlItemClick(final Templates.Params.ParamsItem item, final TextView et_area, final TextView et_text, final DrawableTextView dtv_to_other) {
        // Dispatches on the field type. Dialog types write the result into the item and the passed
        // view. Picker types 12 to 15 only start an activity for a result, with request codes 9,
        // 10, 3 and 8, and do not touch the item here. Types not listed, such as 6, do nothing.
        switch (item.getType()) {
            case 1://时间
                /***
                 * 日期选择器
                 */
                Dialog dialog = DialogView.timeSelectorDialog(context, "\u9009\u62e9\u65f6\u95f4", System.currentTimeMillis(), System.currentTimeMillis(), System.currentTimeMillis(), new DataCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        Calendar time = (Calendar) data;
                        item.setHasinput(1);
                        // The Calendar's milliseconds are divided by 1000 to give whole seconds
                        // before formatting; for example 1,500,000,000,123 ms becomes
                        // 1,500,000,000. The same formatted string goes into both the item value
                        // and the visible text.
                        item.setValue(DateUtil.interceptDateStrPhp(time.getTimeInMillis() / 1000, "yyyy\u5e74MM\u6708dd\u65e5"));
                        dtv_to_other.setText(DateUtil.interceptDateStrPhp(time.getTimeInMillis() / 1000, "yyyy\u5e74MM\u6708dd\u65e5"));
                    }

                    // A cancelled or failed pick only clears hasinput; any earlier value on the
                    // item stays.
                    @Override
                    public void onFailure(int errorCode, String strInfo) {
                        item.setHasinput(0);
                    }
                });
                dialog.show();
                VdsAgent.showDialog(dialog);
                break;
            case 2: //输入数字
            case 3: //输入文字
            case 7: //输入手机号
            case 16: //// 登记人
            case 17: //// 登记人手机号
            case 18: //// 车架号
            case 19: //// 发动机号
            case 20: //// 报案人

                // Returns early while the shared input dialog is still visible, so a double tap
                // cannot open two editors for fields that all share this dialog reference.
                if (mInputDialog != null && mInputDialog.isShowing()) {
                    return;
                }
                // The input-type code handed to the dialog starts at 1; type 16 uses 32, types 2,
                // 7 and 17 use 8192, and types 3, 18, 19 and 20 keep 1.
                int type = 1;
                if (item.getType() == 16) {//// 登记人
                    type = 32;
                } else if (item.getType() == 2 || item.getType() == 7 || item.getType() == 17) {
                    type = 8192;
                }
                // The hint is the fixed prefix followed by the field name, and the dialog opens
                // empty rather than pre-filled with the current value.
                mInputDialog = DialogView.inputDialog(context, item.getName(), type, "\u8bf7\u8f93\u5165" + item.getName(), new DataCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        String val = data.toString();
                        // Non-blank text is stored and shown with hasinput 1; blank text clears
                        // the view and the value and sets hasinput 0, so an emptied field counts
                        // as unfilled again.
                        if (StringUtils.isNotBlank(val)) {
                            item.setHasinput(1);
                            et_text.setText(val);
                            item.setValue(val);
                        } else {
                            et_text.setText(null);
                            item.setValue(null);
                            item.setHasinput(0);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String strInfo) {

                    }
                });
                mInputDialog.show();
                VdsAgent.showDialog(mInputDialog);
                break;

            case 4://输入区域
                // Same reopen guard as the plain input dialog, with a separate reference, so an
                // area dialog and a text dialog are tracked apart.
                if (mAreaInputDialog != null && mAreaInputDialog.isShowing()) {
                    return;
                }
                // Unlike the text dialog, this one is seeded with the current value, and its
                // result is stored with no blank check, so even an empty result sets hasinput to
                // 1.
                mAreaInputDialog = DialogView.areaInputDialog(context, item.getName(), "\u8bf7\u8f93\u5165" + item.getName(), item.getValue(), new DataCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        item.setHasinput(1);
                        item.setValue(data.toString());
                        et_area.setText(data.toString());

                    }

                    @Override
                    public void onFailure(int errorCode, String strInfo) {

                    }
                });
                mAreaInputDialog.show();
                VdsAgent.showDialog(mAreaInputDialog);
                break;
            case 8: //自定义下拉组合框 单选 支持下拉
                // A dropdown with no options opens nothing.
                if (item.getInput_params() == null) {
                    return;
                }

                // The option array is copied into an ArrayList for the dialog, so the index it
                // returns matches the same position in input_params.
                ArrayList<String> list_input_params = new ArrayList<>();
                list_input_params.addAll(Arrays.asList(item.getInput_params()));
                Dialog dialog_input = DialogUtil.bottomListSelectDialog(context, list_input_params, new DialogUtil.PositionCallBack() {
                    @Override
                    public void onChoice(int index) {
                        // Only the value and text are set here; hasinput becomes 1 on the next
                        // bind, which marks any non-blank type 8 value as filled.
                        dtv_to_other.setText(item.getInput_params()[index]);
                        item.setValue(item.getInput_params()[index]);
                    }
                });
                dialog_input.show();
                VdsAgent.showDialog(dialog_input);
                break;

            case 11://车牌号码
                // The visible text is cleared before the reopen check, so a tap while the keyboard
                // dialog is already showing still blanks the field's text.
                et_text.setText("");
                if (mBoardDialog != null && mBoardDialog.isShowing()) {
                    return;
                }
                // The keyboard dialog gets a new EditText and TextView that belong to no row, so
                // the plate reaches this field only through the callback. When tapped from the
                // plate view, et_text here is that row's tv_text.
                mBoardDialog = DialogUtil.autoLicensekeyBoardDialog(context, StringUtils.getAutoLicenseProvince(), new EditText(context), new TextView(context), false, new OnObjectCallBack() {
                    @Override
                    public void onSuccess(Object spec) {
                        String str=spec.toString();
                        et_text.setText(str);
                        item.setValue(str);
                        item.setHasinput(1);
                    }

                    @Override
                    public void onFailed(String error) {
                        item.setHasinput(0);
                    }
                });
                mBoardDialog.show();
                VdsAgent.showDialog(mBoardDialog);

                break;
            case 12: //选择车品牌
                // The selected brand is not stored here; only the activity started for the result
                // receives it.
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("type", 3);
                ((InventestActivity) context).openActivityForResult(SelectAutoActivity.class, map, 9);

                break;
            case 13: //选择车系
                // The series picker needs the user's brand, copied into an AutoBrandX (id, name,
                // logo); without one a short toast is shown and nothing opens.
                if (templates.getUserAuto().getAuto_brand() != null) {
                    AutoBrandX autoBrand = new AutoBrandX();
                    autoBrand.set_id(templates.getUserAuto().getAuto_brand().get_id());
                    autoBrand.setBrand_name(templates.getUserAuto().getAuto_brand().getName());
                    autoBrand.setBrand_logo(templates.getUserAuto().getAuto_brand().getBrand_logo());
                    HashMap<String, Object> map1 = new HashMap<String, Object>();
                    map1.put("autoBrand", autoBrand);
                    ((InventestActivity) context).openActivityForResult(AutoSeriesActivity.class, map1, 10);//选择车系
                } else {
                    ToastUtil.showShort(context,"\u8bf7\u5148\u9009\u62e9\u8f66\u54c1\u724c");
                }
                break;
            case 14: //选择车型
                // The model picker checks brand first, then series, and shows a separate toast for
                // whichever is missing first.
                if (templates.getUserAuto().getAuto_brand() == null) {
                    ToastUtil.showShort(context,"\u8bf7\u5148\u9009\u62e9\u8f66\u54c1\u724c");
                    return;
                }

                if (templates.getUserAuto().getAuto_series() == null) {
                    ToastUtil.showShort(context,"\u8bf7\u5148\u9009\u62e9\u8f66\u7cfb");
                    return;
                }
                // Brand and series are copied into the X entity types the model activity expects;
                // the series copy carries only id and name.
                AutoBrandX brand_x = new AutoBrandX();
                brand_x.set_id(templates.getUserAuto().getAuto_brand().get_id());
                brand_x.setBrand_name(templates.getUserAuto().getAuto_brand().getName());
                brand_x.setBrand_logo(templates.getUserAuto().getAuto_brand().getBrand_logo());

                AutoSerieX series_x = new AutoSerieX();
                series_x.set_id(templates.getUserAuto().getAuto_series().get_id());
                series_x.setSeries_name(templates.getUserAuto().getAuto_series().getName());

                HashMap<String, Object> map2 = new HashMap<String, Object>();
                map2.put("autoBrand", brand_x);
                map2.put("autoSerie", series_x);
                map2.put("type", 3);
                ((InventestActivity) context).openActivityForResult(AutoModelsActivity.class, map2, 3);//选择车型
                break;
            case 15://选择员工
                // The staff picker gets a checkType of 0 and an isCheckStaff flag of true; the
                // chosen staff is handled by the hosting activity.
                HashMap<String, Object> map_staff = new HashMap<String, Object>();
                map_staff.put("checkType", 0);
                map_staff.put("isCheckStaff", true);
                ((InventestActivity) context).openActivityForResult(StaffManageActivity.class, map_staff, 8);
                break;
        }

    }

    /**
     * 表单6 汽车故障 图片可多张
     *
     * @param holder
     * @param item
     * @param i
     */
    private void dealAutoTroublePic(CommonHolder holder, final Templates.Params.ParamsItem item, int i) {
        // Shows the grid and rebuilds its cells from the field's input_params. Each stored path
        // becomes a type 1 wrapper, and a type 0 add tile is appended while there are fewer than
        // 10 paths. For example, 3 paths give 4 cells and 10 paths give 10 cells with no add tile.
        GridView gv_grid_layout = (GridView) holder.getView(R.id.gv_grid_layout);
        gv_grid_layout.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(gv_grid_layout, View.VISIBLE);
        // The shared list is replaced rather than cleared, so the grid adapter made for an earlier
        // field keeps its own cells.
        mAutoPicPathList = new ArrayList<>();
        // A null input_params counts as zero pictures.
        int length = item.getInput_params() == null ? 0 : item.getInput_params().length;
        if (length > 0) {
            List<String> picPathList = Arrays.asList(item.getInput_params());
            for (int j = 0; j < length; j++) {
                PicUrlWrapper picUrlWrapper = new PicUrlWrapper(1);//pic path
                picUrlWrapper.setUrl(picPathList.get(j));
                mAutoPicPathList.add(picUrlWrapper);
            }
            if (length < 10) {//最多添加10张图片
                PicUrlWrapper normalTypePicPathEntity = new PicUrlWrapper(0);
                normalTypePicPathEntity.setBacRes(R.mipmap.ico_addcar);//添加+符号
                mAutoPicPathList.add(normalTypePicPathEntity);//添加新建业务图片
            }
        } else {//没有图片时，只保留添加按钮
            // With no paths the list was just recreated empty, so the scan finds no add tile and
            // the list ends up holding only the add tile.
            boolean isAddNormalPic = false;
            if (mAutoPicPathList != null) {
                for (PicUrlWrapper picPathWrapper : mAutoPicPathList) {
                    if (picPathWrapper.getType() == 0) {
                        isAddNormalPic = true;
                        break;
                    }
                }
            }
            if (!isAddNormalPic) {
                PicUrlWrapper normalTypePicPathEntity = new PicUrlWrapper(0);
                normalTypePicPathEntity.setBacRes(R.mipmap.ico_addcar);//添加+符号
                mAutoPicPathList.add(normalTypePicPathEntity);//添加新建业务图片
            }
        }
        // The index is passed through so a tap on the add tile can record which row it came from.
        bindingPicAdapter(holder, item, i);
    }

    /**
     * 表单6 绑定图片GridView
     *
     * @param holder
     * @param item
     */
    private void bindingPicAdapter(CommonHolder holder, final Templates.Params.ParamsItem item, final int index) {
        // Binds a new grid adapter to this field's cells. Taps on a picture's image do nothing,
        // taps on the add tile record this field and open the picture dialog, and taps on a delete
        // view remove that picture from input_params.
        final GridView gv_grid_layout = (GridView) holder.getView(R.id.gv_grid_layout);
        // Captured in a final local so the click handler indexes the cells built for this field,
        // even after the shared field is replaced by a later bind.
        final List<PicUrlWrapper> picPathList = mAutoPicPathList;
        mPicAdapter = new PicAdapter(mContext, picPathList, gv_grid_layout, R.layout.item_pic_layout);
        gv_grid_layout.setAdapter(mPicAdapter);
        // Listens only on the image view and the delete view; the id passed in is the tapped
        // child's view id, not a row id.
        mPicAdapter.setWhenItemClickListener(new WhenItemClickListener() {
            @Override
            public void whenItemClick(ViewGroup parent, View v, int position, long id) {
                // Only the add tile (type 0) reacts to an image tap.
                if (id == R.id.iv_pic) {
                    if (picPathList.get(position).getType() == 0) {//表示要新增图片
                        mOperateTemplateItemIndex = index;
                        mOperateTemplateItem = item;
                        // The chosen picture does not come back through this call; it has to reach
                        // addNewPic, which uses the field recorded above.
                        DialogUtil.getPicDialog(mContext, null, 1);
                    }
                } else if (id == R.id.v_delete_event) {
                    deletePic(position, item);
                    refresh(mList);
                }
            }
        }, R.id.iv_pic, R.id.v_delete_event);
    }

    /**
     * item删除 pic 操作
     *
     * @param position
     */
    private void deletePic(int position, Templates.Params.ParamsItem item) {
        // Builds an array one shorter that skips the given position. For example [a, b, c] with
        // position 1 gives [a, c], and a one-element array gives an empty one.
        String[] part = item.getInput_params();

        // Expects at least one path to be stored.
        String[] parts = new String[part.length - 1];
        for (int i = 0; i < part.length - 1; i++) {
            if (i < position) {
                parts[i] = part[i];
            } else {
                parts[i] = part[i + 1];
            }
        }
        item.setInput_params(parts);
    }

    /**
     * 添加新图片
     */
    public void addNewPic(String path) {
        // Returns silently when no add tile has been tapped yet, so a late picture result is
        // dropped rather than stored on the wrong row.
        if (mOperateTemplateItem == null) {
            return;
        }

        Templates.Params.ParamsItem item = mOperateTemplateItem;
        // Appends the path to the end of the recorded field's input_params, treating null as
        // empty. For example [a, b] becomes [a, b, path] and null becomes [path]. A path is
        // appended even when the field already holds 10, and the next bind then shows no add tile.
        String[] gett = item.getInput_params();
        int pathCount = gett == null ? 0 : gett.length;
        String[] getList = new String[pathCount + 1];
        if (gett != null) {
            System.arraycopy(gett, 0, getList, 0, pathCount);
        }
        // The new path goes in the slot after the copied ones, index pathCount.
        getList[pathCount] = path;
        item.setInput_params(getList);

        // The recorded field is not cleared after adding, so a second call without a new tap
        // appends to the same field again.
        refresh(mList);
    }

    /**
     * ListView中GridView图片展示适配器
     */
    private class PicAdapter extends CommonAdapter<PicUrlWrapper> {

        /**
         * Passes the grid view to the base adapter, unlike the section and field adapters, which
         * pass only a layout.
         */
        private PicAdapter(Context context, List<PicUrlWrapper> list, AbsListView absListView, int layoutId) {
            super(context, list, absListView, layoutId);
        }

        /**
         * A type 0 cell shows the fixed add drawable and hides its delete view with INVISIBLE, so
         * the cell keeps its layout size. Any other type loads its url into the image and shows
         * the delete view. The wrapper's background resource is not read here.
         */
        @Override
        public void convert(CommonHolder holder, PicUrlWrapper item, int i) {
            ImageView iv_pic = (ImageView) holder.getView(R.id.iv_pic);
            View v_delete_event = holder.getView(R.id.v_delete_event);
            if (item.getType() == 0) {//添加图片
                holder.setImageResource(R.id.iv_pic, R.drawable.add_pic);

                v_delete_event.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility(v_delete_event, View.INVISIBLE);
            } else {//显示图片
                // The launcher icon resource is passed along with the url to the image loader.
                BitmapUtils.display(iv_pic, item.getUrl(), 0, R.mipmap.ic_launcher);

                v_delete_event.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(v_delete_event, View.VISIBLE);
            }
        }
    }

    /**
     * 下一层级内容
     */
    public class MakeOrderCarMsgItemAdapter extends CommonAdapter<Templates.Params.ParamsItem> {

        /**
         * Keeps the list passed to the constructor; the base adapter is given the same list.
         */
        private List<Templates.Params.ParamsItem> listitem;

        /**
         * The context is passed only to the base adapter; dialogs and pickers use the outer
         * adapter's stored context.
         */
        public MakeOrderCarMsgItemAdapter(Context context, List<Templates.Params.ParamsItem> list, int layoutId) {
            super(context, list, layoutId);
            this.listitem = list;
        }

        @Override
        public void convert(CommonHolder holder, final Templates.Params.ParamsItem item, final int index) {
            // Required fields get a star appended as HTML font markup, so the name is parsed with
            // Html.fromHtml; any markup inside the name is parsed too.
            if (item.getIs_required() == 1) {
                holder.setText(R.id.tv_des, Html.fromHtml(item.getName() + "<font color=\"#FF2600\">*</font>"));
            } else {
                holder.setText(R.id.tv_des, item.getName());
            }

            final TextView tv_text = (TextView) holder.getView(R.id.tv_text);// 表单11  车牌号码
            final TextView et_text = (TextView) holder.getView(R.id.et_text);// 表单2.3.7.16.17  输入数字，输入文字,输入手机号
            final DrawableTextView dtv_to_other = (DrawableTextView) holder.getView(R.id.dtv_to_other);// 表单1.8.12-15  选择项

            final GridViewInScrollView gv_grid_layout = (GridViewInScrollView) holder.getView(R.id.gv_grid_layout);// 表单6  汽车故障图片
            final TextView et_area = (TextView) holder.getView(R.id.et_area);// 地区


            // All five input views are hidden first, so a recycled row shows only the view for the
            // current field's type.
            tv_text.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tv_text, View.GONE);
            et_text.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(et_text, View.GONE);
            dtv_to_other.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(dtv_to_other, View.GONE);
            gv_grid_layout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(gv_grid_layout, View.GONE);
            et_area.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(et_area, View.GONE);

            et_text.setTag(index);
            et_area.setTag(index);
            // Each case shows the view for its type, fills it from the stored value or a fallback,
            // and sets hasinput. The values written back here are what the form holds even if the
            // user never taps the field.
            switch (item.getType()) {
                case 2://// 输入数字:
                case 7://// 输入手机号
                case 17: //// 登记人手机号
                case 20: //// 报案人
                    // For type 17 a stored value wins; otherwise the user's mobile is copied into
                    // the item. If userinfo exists but the mobile is blank, the text is cleared
                    // and the field counts as unfilled.
                    if (item.getType() == 17) {//// 登记人手机号   mobile 取默认值
                        if (StringUtils.isNotBlank(item.getValue())) {
                            et_text.setText(item.getValue());
                            item.setHasinput(1);
                        } else if (templates.getUserAuto().getUserinfo() != null) {
                            String mobile = templates.getUserAuto().getUserinfo().getMobile();
                            if (StringUtils.isNotBlank(mobile)) {
                                et_text.setText(mobile);
                                item.setValue(mobile);
                                item.setHasinput(1);
                            } else {
                                et_text.setText(null);
                                item.setHasinput(0);
                            }
                        } else {
                            et_text.setText(null);
                            item.setHasinput(0);
                        }

                    } else if (item.getType() == 20) {///报案人
                        if (StringUtils.isNotBlank(item.getValue())) {
                            et_text.setText(item.getValue());
                            item.setHasinput(1);
                        } else if (templates.getUserAuto().getUserinfo() != null) {
                            String name = templates.getUserAuto().getUserinfo().getName();
                            if (StringUtils.isNotBlank(name)) {
                                et_text.setText(name);
                                item.setValue(name);
                                item.setHasinput(1);
                            } else {
                                et_text.setText(null);
                                item.setHasinput(0);
                            }
                        } else {
                            et_text.setText(null);
                            item.setHasinput(0);
                        }
                    } else {
                        if (StringUtils.isNotBlank(item.getValue())) {
                            et_text.setText(item.getValue());
                            item.setHasinput(1);
                        } else {
                            et_text.setText(null);
                            item.setHasinput(0);
                        }
                    }
                    et_text.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(et_text, View.VISIBLE);

                    break;
                case 3://// 输入文字
                case 16: //// 登记人
                    // A blank value only clears the text and sets the hint; hasinput is left as it
                    // was, unlike the number and phone cases above.
                    if (StringUtils.isNotBlank(item.getValue())) {
                        et_text.setText(item.getValue());
                        item.setHasinput(1);
                    } else {
                        et_text.setText(null);
                        et_text.setHint("\u8bf7\u8f93\u5165");
                    }
                    et_text.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(et_text, View.VISIBLE);
                    break;
                case 4://// 输入区域
                    if (StringUtils.isNotBlank(item.getValue())) {
                        et_area.setText(item.getValue());
                        item.setHasinput(1);
                    } else {
                        et_area.setText(null);
                        et_area.setHint("\u8bf7\u8f93\u5165");
                    }
                    et_area.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(et_area, View.VISIBLE);
                    // This hint with the field name is set last, so it replaces the plain hint set
                    // a few lines above when the value is blank.
                    et_area.setHint("\u8bf7\u8f93\u5165" + item.getName());

                    break;
                case 6://汽车故障图片
                    // A picture field counts as filled as soon as at least one path is stored.
                    if (item.getInput_params() != null && item.getInput_params().length > 0) {
                        item.setHasinput(1);
                    } else {
                        item.setHasinput(0);
                    }
                    // The grid cells are rebuilt on every bind of a picture field, from
                    // input_params.
                    dealAutoTroublePic(holder, item, index);
                    break;
                case 8://自定义下拉组合框 单选 支持下拉
                case 15://// 选择员工
                case 1://// 时间日期

                    // Date, dropdown and staff fields show the stored value or a select hint, with
                    // no fallback default.
                    dtv_to_other.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(dtv_to_other, View.VISIBLE);
                    if (StringUtils.isNotBlank(item.getValue())) {
                        dtv_to_other.setText(item.getValue());
                        item.setHasinput(1);
                    } else {
                        dtv_to_other.setHint("\u8bf7\u9009\u62e9");
                        dtv_to_other.setText(null);
                        item.setHasinput(0);
                    }
                    break;
                case 11://车牌号码
                    tv_text.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(tv_text, View.VISIBLE);
                    if (StringUtils.isNotBlank(item.getValue())) {
                        tv_text.setText(item.getValue());
                        item.setHasinput(1);
                    } else {
                        // With no stored plate, the user's car licence is shown and also written
                        // into the value, so it is kept even if never edited.
                        if (templates.getUserAuto().getAuto_license() != null) {
                            tv_text.setText(templates.getUserAuto().getAuto_license().getString());
                            item.setValue(templates.getUserAuto().getAuto_license().getString());
                            item.setHasinput(1);
                        } else {
                            // The placeholder is set as text, not as a hint, and no value is
                            // written, so the field stays unfilled.
                            tv_text.setText("\u672a\u8bbe\u7f6e");
                            item.setHasinput(0);
                        }
                    }
                    break;

                case 12: //选择车品牌
                    dtv_to_other.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(dtv_to_other, View.VISIBLE);
                    if (StringUtils.isNotBlank(item.getValue())) {
                        dtv_to_other.setText(item.getValue());
                        item.setHasinput(1);
                    } else {
                        // With no stored value, the user's car brand name is used and saved as the
                        // value; with no brand the value is also cleared to null.
                        if (templates.getUserAuto().getAuto_brand() != null) {
                            dtv_to_other.setText(templates.getUserAuto().getAuto_brand().getName());
                            item.setHasinput(1);
                            item.setValue(templates.getUserAuto().getAuto_brand().getName());
                        } else {
                            dtv_to_other.setHint("\u8bf7\u9009\u62e9");
                            dtv_to_other.setText(null);
                            item.setHasinput(0);
                            item.setValue(null);
                        }
                    }
                    break;
                case 13: //选择车系
                    dtv_to_other.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(dtv_to_other, View.VISIBLE);
                    if (StringUtils.isNotBlank(item.getValue())) {
                        dtv_to_other.setText(item.getValue());
                        item.setHasinput(1);
                    } else {
                        // The series fallback needs both brand and series present; if either is
                        // missing the field shows the hint and its value is cleared.
                        if (templates.getUserAuto().getAuto_brand() != null && templates.getUserAuto().getAuto_series() != null) {
                            dtv_to_other.setText(templates.getUserAuto().getAuto_series().getName());
                            item.setHasinput(1);
                            item.setValue(templates.getUserAuto().getAuto_series().getName());
                        } else {
                            dtv_to_other.setHint("\u8bf7\u9009\u62e9");
                            dtv_to_other.setText(null);
                            item.setValue(null);
                            item.setHasinput(0);
                        }
                    }


                    break;
                case 14: //选择车型
                    dtv_to_other.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(dtv_to_other, View.VISIBLE);
                    if (StringUtils.isNotBlank(item.getValue())) {
                        dtv_to_other.setText(item.getValue());
                        item.setHasinput(1);
                    } else {
                        // The model fallback needs brand, series and model all present, mirroring
                        // the order the pickers require them in.
                        if (templates.getUserAuto().getAuto_brand() != null && templates.getUserAuto().getAuto_series() != null && templates.getUserAuto().getAuto_model() != null) {
                            dtv_to_other.setText(templates.getUserAuto().getAuto_model().getName());
                            item.setHasinput(1);
                            item.setValue(templates.getUserAuto().getAuto_model().getName());
                        } else {
                            dtv_to_other.setHint("\u8bf7\u9009\u62e9");
                            dtv_to_other.setText(null);
                            item.setHasinput(0);
                            item.setValue(null);
                        }
                    }
                    break;
                // Frame number (type 18) and engine number (type 19) follow the same
                // stored-value-first rule, each falling back to its own getter on the related car.
                case 18: //// 车架号
                    et_text.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(et_text, View.VISIBLE);
                    if (StringUtils.isNotBlank(item.getValue())) {
                        et_text.setText(item.getValue());
                        item.setHasinput(1);
                    } else {
                        // Frame and engine numbers fall back to the related car. If that car
                        // exists but the number is blank, the text is cleared and the field
                        // counts as unfilled.
                        if (templates.getUserAuto().getRelated_auto() != null) {
                            String car_vin = templates.getUserAuto().getRelated_auto().getCar_vin();
                            if (StringUtils.isNotBlank(car_vin)) {
                                et_text.setText(car_vin);
                                item.setValue(car_vin);
                                item.setHasinput(1);
                            } else {
                                et_text.setText(null);
                                item.setHasinput(0);
                            }
                        } else {
                            et_text.setText(null);
                            item.setHasinput(0);
                        }
                    }
                    break;
                case 19: //// 发动机号
                    et_text.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(et_text, View.VISIBLE);
                    if (StringUtils.isNotBlank(item.getValue())) {
                        et_text.setText(item.getValue());
                        item.setHasinput(1);
                    } else {
                        if (templates.getUserAuto().getRelated_auto() != null) {
                            String engine_no = templates.getUserAuto().getRelated_auto().getEngine_no();
                            if (StringUtils.isNotBlank(engine_no)) {
                                et_text.setText(engine_no);
                                item.setValue(engine_no);
                                item.setHasinput(1);
                            } else {
                                et_text.setText(null);
                                item.setHasinput(0);
                            }
                        } else {
                            et_text.setText(null);
                            item.setHasinput(0);
                        }

                    }
                    break;
            }


            // All four input views share one handler. controlItemClick picks the action from the
            // item type, not from the view that was tapped.
            dtv_to_other.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    controlItemClick(item, et_area, et_text, dtv_to_other);


                }
            });

            et_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    controlItemClick(item, et_area, et_text, dtv_to_other);
                }
            });
            et_area.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    controlItemClick(item, et_area, et_text, dtv_to_other);
                }
            });
            tv_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The plate view is passed in the et_text slot, so the licence dialog writes
                    // its result into tv_text, the view that type 11 actually shows.
                    controlItemClick(item, et_area, tv_text, dtv_to_other);
                }
            });

        }
    }


}
