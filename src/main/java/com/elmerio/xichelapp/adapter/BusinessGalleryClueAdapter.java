/*
 * Binds sales clues to list rows, keeping child views in a ViewHolder, and wires each row's
 * actions. Calling (after a confirm dialog, only for a non-blank number) and a successful SMS lead
 * into controlStatus with promotion types 2 and 3, while the status button uses type 0.
 * controlStatus gathers a status, note and optional next date in a dialog, sends them to the
 * server, then calls getData on the hosting BusinessGallerySaleCluesActivity. Tapping the text
 * area opens the clue's details; a long press confirms, deletes on the server and removes the row.
 */
package com.elmerio.xichelapp.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.BusinessGallerySaleClueDetailsActivity;
import com.elmerio.xichelapp.activity.BusinessGallerySaleCluesActivity;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.OnMultiObjectCallBack;
import com.elmerio.xichelapp.entity.BusinessGallerySaleClue;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.BussDataControl;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds the given clue list by reference; deletion removes items from that same list object, so a
 * caller holding it sees the removal too.
 */
public class BusinessGalleryClueAdapter extends BaseAdapter {

    private ArrayList<BusinessGallerySaleClue> saleClues;
    private Context context;

    /**
     * Caches one row's child views so the lookups run once per inflated row, not on every bind.
     */
    class ViewHolder {
        TextView tv_name_mobile, tv_auto_license, tv_business_name, tv_created_time,
                tv_phone, tv_sms, tv_status, tv_sale_clue_status;
        LinearLayout layout_text;
    }

    public BusinessGalleryClueAdapter(Context context, ArrayList<BusinessGallerySaleClue> saleClues) {
        this.context = context;
        this.saleClues = saleClues;
    }

    /**
     * Replaces the list reference and has the list view redraw from it.
     */
    public void refresh(ArrayList<BusinessGallerySaleClue> saleClues) {
        this.saleClues = saleClues;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return saleClues.size();
    }

    @Override
    public Object getItem(int position) {
        return saleClues.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift after a deletion.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_business_gallery_clue, null);
            holder.tv_name_mobile = (TextView) convertView.findViewById(R.id.tv_name_mobile);
            holder.tv_auto_license = (TextView) convertView.findViewById(R.id.tv_auto_license);
            holder.tv_business_name = (TextView) convertView.findViewById(R.id.tv_business_name);
            holder.tv_created_time = (TextView) convertView.findViewById(R.id.tv_created_time);
            holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
            holder.tv_sms = (TextView) convertView.findViewById(R.id.tv_sms);
            holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            holder.tv_sale_clue_status = (TextView) convertView.findViewById(R.id.tv_sale_clue_status);
            holder.layout_text = (LinearLayout) convertView.findViewById(R.id.layout_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // saleClue and position are captured by the listeners below, so each handler acts on the
        // item bound at this call.
        final BusinessGallerySaleClue saleClue = saleClues.get(position);
        holder.tv_name_mobile.setText(saleClue.getName() + "   " + saleClue.getMobile());
        // Both the car and its license must be present before getString is read; otherwise "--" is
        // shown.
        if (saleClue.getUser_auto() != null && saleClue.getUser_auto().getAuto_license() != null) {
            holder.tv_auto_license.setText(saleClue.getUser_auto().getAuto_license().getString());
        } else {
            holder.tv_auto_license.setText("--");
        }
        // The business name needs both the gallery and its business; a missing link shows "业务：--".
        if (saleClue.getShop_business_gallery() != null && saleClue.getShop_business_gallery()
                .getShop_business() != null) {
            holder.tv_business_name.setText("业务：" + saleClue.getShop_business_gallery()
                    .getShop_business().getName());
        } else {
            holder.tv_business_name.setText("业务：--");
        }
        if (saleClue.getCreated() != null) {
            // The pattern passed to DateUtil also holds the "创建于" prefix and a trailing ">" around
            // the date and time fields.
            holder.tv_created_time.setText(DateUtil.interceptDateStrPhp(saleClue.getCreated()
                    .getSec(), "创建于yyyy.MM.dd HH:mm>"));
        } else {
            holder.tv_created_time.setText("--");
        }
        // Status 0 hides the label; any other status shows the text BussDataControl gives for it.
        // Both branches set visibility because a recycled row may carry the other state.
        if (saleClue.getStatus() == 0) {
            holder.tv_sale_clue_status.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(holder.tv_sale_clue_status, View.GONE);
        } else {
            holder.tv_sale_clue_status.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(holder.tv_sale_clue_status, View.VISIBLE);
            holder.tv_sale_clue_status.setText(BussDataControl.getSaleClueStatus(saleClue.getStatus
                    ()));
        }
        holder.tv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // A blank number opens no dialog at all.
                if (StringUtils.isBlank(saleClue.getMobile()))
                    return;
                Dialog dialog = DialogUtil.confirmDialog2(context, saleClue.getName(), saleClue.getMobile(),
                        "拨打", "取消", new DialogUtil.ConfirmDialog() {
                            @Override
                            public void onOKClick() {
                                // The phone call starts first, then the status dialog opens with
                                // promotion type 2, which adds "-电话" to the time text.
                                Utils.callPhone(context, saleClue.getMobile());
                                controlStatus(context, saleClue, 2);
                            }

                            @Override
                            public void onCancelClick() {

                            }
                        });
                dialog.show();
                VdsAgent.showDialog(dialog);
            }
        });
        holder.tv_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Unlike calling, there is no blank-number check here. Only a successful send
                // moves on to the status dialog with type 3; a failure just shows a toast.
                Dialog dialog = DialogUtil.sendSmsDialog(context, saleClue.getMobile(), "", new OnMultiObjectCallBack() {

                    @Override
                    public void onSuccess(Object... values) {
                        ToastUtil.showShort(context, "发送成功");
                        controlStatus(context, saleClue, 3);
                    }

                    @Override
                    public void onFailed(String msg) {
                        ToastUtil.showShort(context, "发送失败，请检查手机是否安装SIM卡");
                    }

                });
                dialog.show();
                VdsAgent.showDialog(dialog);
            }
        });
        holder.tv_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Type 0 matches no case in controlStatus, so the time text gets no channel
                // suffix.
                controlStatus(context, saleClue, 0);
            }
        });
        holder.layout_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(context, BusinessGallerySaleClueDetailsActivity.class);
                intent.putExtra("saleClue", saleClue);
                context.startActivity(intent);
                AnimUtil.leftOut(context);
            }
        });
        // 删除
        holder.layout_text.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Dialog confirmDialog = DialogUtil.confirmDialog2(context, "确定", "确定要删除这条营销线索吗？", "确定", "取消",
                        new DialogUtil.ConfirmDialog() {
                            @Override
                            public void onOKClick() {
                                // A wait dialog covers the request and is dismissed on both
                                // success and failure.
                                final Dialog dialog = DialogUtil.getWaitDialog(context, "删除中");
                                dialog.show();
                                VdsAgent.showDialog(dialog);
                                HashMap<String, String> params = new HashMap<>();
                                params.put("appid", Constants.appid);
                                params.put("business_sales_clue_id", saleClue.get_id());
                                HttpUtils.get(context, Constants.API_DELETE_BUSINESS_GALLERY_SALE_CLUE,
                                        params, new HttpRequestCallBack() {
                                            @Override
                                            public void onSuccess(Object response) {
                                                // The row is removed only after the server answers
                                                // with success, using the index captured when this
                                                // row was bound, and notifyDataSetChanged then
                                                // redraws the list.
                                                saleClues.remove(position);
                                                notifyDataSetChanged();
                                                dialog.dismiss();
                                            }

                                            @Override
                                            public void onFailure(int errorNo, String strMsg) {
                                                dialog.dismiss();
                                            }
                                        });
                            }

                            @Override
                            public void onCancelClick() {

                            }
                        });
                confirmDialog.show();
                VdsAgent.showDialog(confirmDialog);
                // consume the long press so the row click does not also open the details page
                return true;
            }
        });
        return convertView;
    }

    /**
     * Shows the status dialog for one clue and, once the user confirms, sends the new status with
     * the given promotion type. context must be a BusinessGallerySaleCluesActivity, since the
     * success path casts it.
     */
    private void controlStatus(final Context context, final BusinessGallerySaleClue saleClue, final int promotion_type) {
        // The time text is the current time plus a channel suffix: 1 adds "-微信", 2 adds "-电话", 3
        // adds "-短信", and other values add nothing.
        String status_time = DateUtil.interceptDateStr(System.currentTimeMillis(), "MM月dd日HH:mm");
        switch (promotion_type) {
            case 1:
                status_time += "-微信";
                break;
            case 2:
                status_time += "-电话";
                break;
            case 3:
                status_time += "-短信";
                break;
            default:
                break;
        }
        Dialog statusDialog = DialogUtil.promotionStatusDialog(context, status_time, new OnMultiObjectCallBack() {
            @Override
            public void onSuccess(Object... values) {
                // The dialog returns the status as an Integer in values[0], a note in values[1]
                // and a Long in milliseconds in values[2]. The status is written to the clue
                // before the request, so the local item keeps it even if the request fails.
                saleClue.setStatus((Integer) values[0]);
                HashMap<String, String> params = new HashMap<>();
                params.put("appid", Constants.appid);
                params.put("business_sales_clue_id", saleClue.get_id());
                params.put("status", saleClue.getStatus() + "");
                params.put("promotion_type", promotion_type + "");
                params.put("description", values[1] + "");
                // Zero means no next date was chosen, and the parameter is left out; otherwise
                // milliseconds become seconds, so 1500000 is sent as "1500".
                if ((Long) values[2] != 0)
                    params.put("next_promotion_date", ((Long) values[2]) / 1000 + "");
                final Dialog dialog = DialogUtil.getWaitDialog(context, "操作中");
                dialog.show();
                VdsAgent.showDialog(dialog);
                HttpUtils.get(context, Constants.API_EDIT_BUSINESS_SALES_CLUE, params,
                        new HttpRequestCallBack() {
                            @Override
                            public void onSuccess(Object response) {
                                // After dismissing, it calls getData(0, 15, true) on the hosting
                                // activity; the cast throws ClassCastException for any other
                                // context.
                                dialog.dismiss();
                                ((BusinessGallerySaleCluesActivity) context).getData(0, 15, true);
                            }

                            @Override
                            public void onFailure(int errorNo, String strMsg) {
                                dialog.dismiss();
                            }
                        });
            }

            @Override
            public void onFailed(String msg) {

            }
        });
        // The status dialog is shown only after the time text and its callbacks are ready.
        statusDialog.show();
        VdsAgent.showDialog(statusDialog);
    }

}
