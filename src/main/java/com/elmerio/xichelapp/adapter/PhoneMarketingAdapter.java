/*
 * Binds phone-marketing customers into rows through CommonAdapter's convert, filling in plate,
 * contact and phone and wiring each row's record button. A tap opens DialogUtil's marketing
 * dialog, and confirm sends the record through DPUtil.addPromotionLog. Only a success shows a
 * toast, closes the dialog and calls the listener. One dialog field is shared by all rows.
 */
package com.elmerio.xichelapp.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.listview.CommonAdapter;
import com.elmerio.xichelapp.adapter.base.listview.CommonHolder;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Auto;
import com.elmerio.xichelapp.entity.ShopPromotionEntity;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.ToastUtil;

import java.util.List;

/**
 * The customers of phone marketing: plate, contact and phone. A row's record button opens the
 * marketing-record dialog, saves the record and tells the listener so the list reloads.
 */
public class PhoneMarketingAdapter extends CommonAdapter<ShopPromotionEntity> {
    /**
     * May be null; a successful save then only closes the dialog.
     */
    private AddMarketingRecordListener mListener;
    /**
     * At most one dialog is tracked, and opening another first dismisses the current one.
     */
    private Dialog mMarketingDialog;

    public PhoneMarketingAdapter(Context context, List<ShopPromotionEntity> list, int layoutId, AddMarketingRecordListener listener) {
        super(context, list, layoutId);
        this.mListener = listener;
    }

    @Override
    public void convert(CommonHolder holder, final ShopPromotionEntity item, int position) {
        Auto auto = item.getAuto();
        // A missing car or plate shows ---, the same placeholder used for an empty contact or
        // phone.
        holder.setText(R.id.tv_item_p_m_license, auto != null && auto.getAuto_license() != null ? auto.getAuto_license().getString() : "---");
        holder.setText(R.id.tv_item_p_m_contact, TextUtils.isEmpty(item.getContact()) ? "---" : item.getContact());
        holder.setText(R.id.tv_item_p_m_phone, TextUtils.isEmpty(item.getContact_way()) ? "---" : item.getContact_way());
        // A new listener is set on each bind, so the button of a recycled row acts on the item it
        // now shows.
        holder.getView(R.id.tv_item_p_m_add_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the click to the GrowingIO SDK before the record flow starts.
                VdsAgent.onClick(this, v);
                addMarketingRecord(item);
            }
        });
    }

    private void addMarketingRecord(final ShopPromotionEntity item) {
        if (mMarketingDialog != null) {
            mMarketingDialog.dismiss();
        }
        // currentTimeMillis / 1000 gives whole seconds, the unit interceptDateStrPhp takes, so
        // 12345 ms becomes 12; the formatted time is handed to the dialog.
        String timeString = DateUtil.interceptDateStrPhp(System.currentTimeMillis() / 1000, "MM月dd日 HH:mm");
        mMarketingDialog = DialogUtil.phoneMarketingDialog(mContext, timeString, new DialogUtil.OnAddMarketingCallBack() {
            @Override
            public void onConfirm(String remark, int type, long nextTime) {
                // The record is keyed by the entity's _id, while type, nextTime and remark come
                // straight from the dialog.
                DPUtil.addPromotionLog(mContext, item.get_id(), type, 0, nextTime, remark, new OnObjectCallBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        ToastUtil.showShort(mContext, "添加营销记录成功");
                        mMarketingDialog.dismiss();
                        if (mListener != null) {
                            mListener.onAddMarketingTag();
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        // The dialog is not dismissed on failure, so the user's entry stays open
                        // for another try.
                        ToastUtil.showShort(mContext, "添加营销记录失败");
                    }
                });
            }

            // Cancelling needs no action here.
            @Override
            public void onCancelMarketing() {
            }
        });
    }

    /**
     * Told after a marketing record was added from a row.
     */
    public interface AddMarketingRecordListener {
        void onAddMarketingTag();
    }

    /** The screen is shown again (e.g. back from a call): the rows are drawn anew. */
    public void onResume() {
        notifyDataSetChanged();
    }
}
