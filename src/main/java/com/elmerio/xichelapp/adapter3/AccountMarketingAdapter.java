/*
 * Lists AccountMarketing records, one row each, with the user, a status label, the creation date
 * and an optional comment block. The adapter itself is the click listener for every row view and
 * is attached once, when the view is created. On a tap it asks the RecyclerView passed to the
 * constructor for that row's adapter position and hands it to the OnItemClickListener, if one is
 * set. Because of that lookup, rv must be the RecyclerView this adapter is attached to.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.callback.OnItemClickListener;
import com.elmerio.xichelapp.entity.AccountMarketing;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.StringUtils;

import java.util.List;

public class AccountMarketingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private Context context;
    private List<AccountMarketing> list;
    private OnItemClickListener mListener;
    private RecyclerView rv;

    public AccountMarketingAdapter(Context context, RecyclerView rv, List<AccountMarketing> list) {
        this.list = list;
        this.context = context;
        this.rv = rv;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_account_marketing,viewGroup,false);
        // The listener is attached per created view rather than per bind, so recycled rows keep
        // the same handler and the position is looked up when the tap happens.
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {
        if (viewHolder instanceof ViewHolder) {

            ViewHolder holder = (ViewHolder) viewHolder;

            holder.admin.setText("账号："+list.get(i).getInfo_user());
            // Maps status codes 1, 2, 3, 4, 10 and 100 to fixed labels. Any other code sets no
            // text, so the view keeps whatever it showed for its previous item.
            switch (list.get(i).getStatus()){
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
            // created holds seconds. Multiplying by 1000L gives milliseconds in long arithmetic,
            // e.g. 86,400 s becomes 86,400,000 ms, which is then formatted as yyyy-MM-dd. A
            // missing creation time shows "--".
            if (list.get(i).getCreated()!=null){
                holder.account_time.setText(DateUtil.interceptDateStr(list.get(i).getCreated().getSec()*1000L,"yyyy-MM-dd"));

            }else {
                holder.account_time.setText("--");

            }

            // A blank comment hides the whole remark block with GONE. Otherwise the block is shown
            // and filled, so both branches reset state left behind by a recycled holder.
            if (StringUtils.isBlank(list.get(i).getComment())){
                holder.ll_remark.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(holder.ll_remark, View.GONE);
            }else {
                holder.ll_remark.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(holder.ll_remark, View.VISIBLE);
                holder.remake.setText(list.get(i).getComment());
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // getChildAdapterPosition returns RecyclerView.NO_POSITION (-1) for a view that is no
        // longer bound, and that value is passed on unchanged.
        int position = rv.getChildAdapterPosition(v);
        if (mListener != null) {
            mListener.onItemClick(position);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView admin;
        private TextView account_status;
        private TextView account_time;
        private TextView remake;
        private LinearLayout ll_remark;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ll_remark = itemView.findViewById(R.id.ll_remark);
            admin = itemView.findViewById(R.id.admin);
            remake = itemView.findViewById(R.id.remake);
            account_status = itemView.findViewById(R.id.account_status);
            account_time = itemView.findViewById(R.id.account_time);
        }
    }
}
