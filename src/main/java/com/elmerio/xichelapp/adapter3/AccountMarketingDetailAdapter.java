/*
 * Shows one AccountMarketing record as a header row, followed by its AccountBean name/value pairs.
 * Adapter position 0 is the header, and each later position p maps to list index p - mHeaderCount,
 * so getItemCount adds one to the list size. The header shows the status and creation date. It
 * reveals an empty-state view when the record is at status 2 or below or has no account attribute,
 * and under those same conditions content rows are left unfilled. Content rows share one click
 * handler that reports header-inclusive positions looked up through rv.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.callback.OnItemClickListener;
import com.elmerio.xichelapp.entity.AccountBean;
import com.elmerio.xichelapp.entity.AccountMarketing;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.StringUtils;

import java.util.List;

public class AccountMarketingDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private Context context;
    private List<AccountBean> list;
    private AccountMarketing bean;
    private OnItemClickListener mListener;
    private RecyclerView rv;
    /**
     * These are the view-type constants. getItemViewType also compares ITEM_TYPE_HEADER (0)
     * directly with the adapter position of the header.
     */
    public static final int ITEM_TYPE_HEADER = 0;
    public static final int ITEM_TYPE_CONTENT = 1;

    public AccountMarketingDetailAdapter(Context context, RecyclerView rv, AccountMarketing bean, List<AccountBean> list) {
        this.list = list;
        this.context = context;
        this.rv = rv;
        this.bean = bean;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Only content views get the click listener, so taps on the header row are not reported.
        if (viewType == ITEM_TYPE_HEADER) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_head_account,viewGroup,false);
            return new HeadHolder(view);
        } else if (viewType == ITEM_TYPE_CONTENT) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_detail_account,viewGroup,false);
            view.setOnClickListener(this);
            return new ViewHolder(view);
        }
        return null;
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof HeadHolder) {

            HeadHolder holder = (HeadHolder) viewHolder;

            holder.admin.setText("账号："+bean.getInfo_user());
            switch (bean.getStatus()){
                case 1:
                    holder.account_status.setText("待处理");

                    break;
                case 2:
                    holder.account_status.setText("处理中");

                    break;
                case 3:
                    holder.account_status.setText("禁用");
                    break;
                case 4:
                    holder.account_status.setText("打回");
                    break;
                case 10:
                    holder.account_status.setText("正常");
                    break;
                case 100:
                    holder.account_status.setText("异常");
                    break;
            }
            // Converts created from seconds to milliseconds, e.g. 60 s becomes 60,000 ms, before
            // formatting it as yyyy-MM-dd.
            holder.account_time.setText(DateUtil.interceptDateStr(bean.getCreated().getSec()*1000L,"yyyy-MM-dd"));
            // Status 1 or 2, or a null account attribute, shows the empty view. Status 3 or above
            // with an attribute hides it. This is the exact inverse of the content-row test below,
            // so the header and the rows agree on whether details are shown.
            if (bean.getStatus()<=2||bean.getAccount_attribute()==null){
                holder.account_empty.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(holder.account_empty, View.VISIBLE);
            }else {
                holder.account_empty.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(holder.account_empty, View.GONE);
            }
        }
        if (viewHolder instanceof ViewHolder) {
            // Removes the header offset, e.g. adapter position 3 becomes list index 2.
            int pos = position - mHeaderCount;

            // Rows are filled only when the details count as available. Otherwise the row keeps
            // whatever text its views already held.
            if (bean.getStatus()>2&&bean.getAccount_attribute()!=null&&list.size() > 0) {
                ViewHolder holder = (ViewHolder) viewHolder;
                holder.name.setText(list.get(pos).getText());
                // A blank value shows a fixed placeholder rather than an empty cell.
                if (!StringUtils.isBlank(list.get(pos).getValue())){
                    holder.value.setText(list.get(pos).getValue());
                }else {
                    holder.value.setText("未知");
                }
            }
        }
    }
    @Override
    public int getItemCount() {
        // One header plus one row per bean, so an empty list still yields the header on its own.
        return list.size() + mHeaderCount;
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The position includes the header, so for a content row the listener receives the list
        // index plus 1.
        int position = rv.getChildAdapterPosition(v);
        if (mListener != null) {
            mListener.onItemClick(position);
        }
    }

    /**
     * The number of rows placed before the list. It is fixed at 1 and used both in the item count
     * and in the index offset.
     */
    private int mHeaderCount = 1;

    @Override
    public int getItemViewType(int position) {
        if (position == ITEM_TYPE_HEADER) {
            return ITEM_TYPE_HEADER;
        } else {
            return ITEM_TYPE_CONTENT;
        }
    }

    public class HeadHolder extends RecyclerView.ViewHolder {
        private TextView admin;
        private TextView account_status;
        private TextView account_time;
        private TextView account_empty;

        public HeadHolder(@NonNull View itemView) {
            super(itemView);
            admin = itemView.findViewById(R.id.admin);
            account_status = itemView.findViewById(R.id.account_status);
            account_time = itemView.findViewById(R.id.account_time);
            account_empty = itemView.findViewById(R.id.account_empty);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private TextView value;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.detail_name);
            value = itemView.findViewById(R.id.detail_value);
        }
    }
}
