/*
 * Lists credit-point awards, with each row showing its coupon template summary, stock counts and
 * buttons to view logs, edit or delete. getView binds each row from its award and wires click
 * listeners that capture that award; the logs and edit buttons open activities with the award
 * passed as an extra. Deleting goes through a confirmation dialog, then a status update, and on
 * success posts a message to handler, which removes the award and refreshes the list on the
 * handler's thread. canEditPriority is fixed at construction and affects only the drag handle.
 */
package com.elmerio.xichelapp.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.CreditAwardDetailsActivity;
import com.elmerio.xichelapp.activity.CreditPointAddEditActivity;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.CouponHelperBean;
import com.elmerio.xichelapp.entity.CreditAward;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.IncludeViewUtil;

import java.util.ArrayList;

public class CreditAwardAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<CreditAward> creditAwards;
    private boolean canEditPriority;
    /**
     * The no-argument Handler constructor binds it to the Looper of the thread that constructs the
     * adapter. Message what 1 carries the deleted award as obj, which is removed by an equals
     * match; other what values are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                creditAwards.remove(msg.obj);
                notifyDataSetChanged();
            }
        }
    };

    public CreditAwardAdapter(Context context, ArrayList<CreditAward> creditAwards, boolean canEditPriority) {
        // A null list is replaced with an empty one, so getCount and getView never dereference
        // null; refresh does the same.
        if (creditAwards == null) creditAwards = new ArrayList<>();

        this.context = context;
        this.creditAwards = creditAwards;
        this.canEditPriority = canEditPriority;
    }

    public void refresh(ArrayList<CreditAward> creditAwards) {
        if (creditAwards == null) creditAwards = new ArrayList<>();

        this.creditAwards = creditAwards;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return creditAwards.size();
    }

    @Override
    public Object getItem(int position) {
        return creditAwards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_credit_award, null);
            holder.layout_edit = convertView.findViewById(R.id.layout_edit);
            holder.layout_logs = convertView.findViewById(R.id.layout_logs);
            holder.layout_change_status = convertView.findViewById(R.id.layout_change_status);
            holder.drag_handle = convertView.findViewById(R.id.drag_handle);
            holder.include_coupon_template = convertView.findViewById(R.id.include_coupon_template);
            holder.tv_template_right_top = convertView.findViewById(R.id.tv_template_right_top);
            holder.tv_template_right_bottom = convertView.findViewById(R.id.tv_template_right_bottom);
            holder.iv_change_status = convertView.findViewById(R.id.iv_change_status);
            holder.tv_change_status = convertView.findViewById(R.id.tv_change_status);
            holder.tv_coupon_name = convertView.findViewById(R.id.tv_coupon_name);
            holder.tv_coupon_limit_time = convertView.findViewById(R.id.tv_coupon_limit_time);
            holder.tv_coupon_shop_name = convertView.findViewById(R.id.tv_coupon_shop_name);
            holder.tv_coupon_usage = convertView.findViewById(R.id.tv_coupon_usage);
            holder.tv_coupon_usage_limit = convertView.findViewById(R.id.tv_coupon_usage_limit);
            holder.tv_usage_append = convertView.findViewById(R.id.tv_usage_append);
            holder.iv_coupon_logo = convertView.findViewById(R.id.iv_coupon_logo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CreditAward creditAward = this.creditAwards.get(position);
        // bindCouponTemplate can return null, in which case the usage texts and logo are not set
        // here; an icon resource of 0 also leaves the logo background unchanged.
        CouponHelperBean summary = IncludeViewUtil.bindCouponTemplate(creditAward.getCoupon_template());
        if (summary != null) {
            holder.tv_coupon_usage.setText(summary.getSummary());
            holder.tv_usage_append.setText(summary.getSummaryAppend());
            if (summary.getIconRes() != 0) {
                holder.iv_coupon_logo.setBackgroundResource(summary.getIconRes());
            }
        }
        try {
            holder.tv_coupon_usage_limit.setText("不限会员");
            // The total is the remaining quantity plus the redeemed count. For quantity 8,
            // redeem_cnt 2 and consume_cnt 1, the text reads a total of 10, 2 redeemed and 1 used.
            holder.tv_coupon_limit_time.setText("共" + (creditAward.getQuantity() + creditAward.getRedeem_cnt()) + "张，已兑换" + creditAward.getRedeem_cnt() + "张，已使用" + creditAward.getConsume_cnt() + "张");
        } catch (Exception e) {

        }
        if (System.currentTimeMillis() / 1000 < creditAward.getBegin_time().getSec()) {
            // 未开始
            creditAward.getStatus();
        } else if (System.currentTimeMillis() / 1000 <= creditAward.getEnd_time().getSec()) {
            // 已开始
            creditAward.getStatus();
        }
        // When priority editing is allowed, the handle is enabled and fully opaque; otherwise it
        // is disabled and drawn at 30 percent opacity.
        holder.drag_handle.setEnabled(canEditPriority);
        holder.drag_handle.setClickable(!canEditPriority);
        if (canEditPriority) {
            holder.drag_handle.setAlpha(1.0f);
        } else {
            holder.drag_handle.setAlpha(0.3f);
        }
        // Each listener captures the award bound in this call. Rebinding a recycled row replaces
        // the listeners, so a tap always acts on the item the row currently shows.
        holder.layout_logs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent i = new Intent(context, CreditAwardDetailsActivity.class);
                // Passing the award as an Intent extra requires CreditAward to be Serializable or
                // Parcelable.
                i.putExtra("creditAward", creditAward);
                context.startActivity(i);
                AnimUtil.leftOut(context);
            }
        });

        holder.layout_change_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The dialog asks the user to confirm deleting this credit item; cancelling does
                // nothing.
                Dialog dialog = DialogUtil.confirmDialog(context, "确定要删除这个积分商品吗？", "确定", "取消", new DialogUtil.ConfirmDialog() {
                    @Override
                    public void onOKClick() {
                        // Status 0 is sent for the award's id. Only on success is the row removed
                        // locally; a failure leaves the list unchanged.
                        DPUtil.editCreditAwardStatus(context, creditAward.get_id(), 0, new OnObjectCallBack() {
                            @Override
                            public void onSuccess(Object obj) {
                                // The removal is posted through handler rather than done here, so
                                // the list changes on the handler's thread whatever thread runs
                                // this callback.
                                Message message = new Message();
                                message.what = 1;
                                message.obj = creditAward;
                                handler.sendMessage(message);
                            }

                            @Override
                            public void onFailed(String error) {

                            }
                        });
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
                dialog.show();
                VdsAgent.showDialog(dialog);

            }
        });

        holder.layout_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent i = new Intent(context, CreditPointAddEditActivity.class);
                i.putExtra("creditAward", creditAward);
                context.startActivity(i);
                AnimUtil.leftOut(context);
            }
        });
        return convertView;
    }

    /**
     * Holds the views looked up once per inflated row and cached in its tag.
     */
    class ViewHolder {
        LinearLayout layout_edit, layout_logs, layout_change_status, drag_handle;
        View include_coupon_template;
        TextView tv_template_right_top, tv_template_right_bottom;
        ImageView iv_change_status;
        TextView tv_change_status;
        TextView tv_coupon_name;
        TextView tv_coupon_limit_time;
        TextView tv_coupon_shop_name;
        TextView tv_coupon_usage;
        TextView tv_coupon_usage_limit;
        TextView tv_usage_append;

        ImageView iv_coupon_logo;
    }
}
