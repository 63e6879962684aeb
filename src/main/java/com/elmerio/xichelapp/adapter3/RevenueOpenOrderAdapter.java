/*
 * Lists TradeLog orders in a RecyclerView using the shared row layout, always with the second line
 * hidden. Each row shows the creation time with the poster's display name, and an amount worked
 * out from the promotion, the card balance and the trade sum. refresh swaps the list and redraws,
 * and setmListener installs a callback that receives the clicked position.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.TradeLog;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class RevenueOpenOrderAdapter extends RecyclerView.Adapter<RevenueOpenOrderAdapter.ViewHolder> {
    private Context context;
    private List<TradeLog> list;
    private int type;

    public RevenueOpenOrderAdapter(Context context, List<TradeLog> list) {
        this.context = context;
        this.list = list;
        this.type = type;
    }

    public void refresh(ArrayList<TradeLog> list){
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_base_manage_new, parent, false);
        return  new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (list.size()>0){
            TradeLog tradeLog_id = list.get(position);
            holder.ll_second.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(holder.ll_second, View.GONE);

            String user="";
            // The created time comes in seconds and is scaled to milliseconds; five spaces then
            // separate it from the name.
            user = DateUtil.timeToString(tradeLog_id.getCreated().getSec()*1000L)+"     ";
            if (tradeLog_id.getPost_user()!=null){
                // A name equal to the unknown-name placeholder is left out. Any exception while
                // reading the poster is dropped, so the row then shows only the time.
                try {
                    User post_user = tradeLog_id.getPost_user();
                    if (!"未知姓名".equals(post_user.getUserNameShow(post_user))){
                        user+= post_user.getUserNameShow(post_user);
                    }
                }catch (Exception e){
                }
            }
            // Any exception in this block ends it without a message, leaving the name and value
            // views as they stand at that point.
            try {
                holder.first_name.setText(user);
                // With no promotion, a card whose balance dropped by exactly one use, e.g. 5 to 4,
                // shows "1次" when the balance after is zero or more. A negative balance after, no
                // card, or any other drop shows the absolute trade sum.
                if (tradeLog_id.getPromotion_sum()==0){
                    if (tradeLog_id.getUser_card()!=null&&tradeLog_id.getUser_card().getBalance_quantity()-tradeLog_id.getUser_card().getBalance_quantity_after()==1){
                        if (tradeLog_id.getUser_card().getBalance_quantity_after()>=0){
                            holder.first_value.setText("1次");
                        }else{
                            holder.first_value.setText("¥"+ DataUtil.getIntFloat(Math.abs(tradeLog_id.getTrade_sum())));
                        }
                    }else{
                        holder.first_value.setText("¥"+ DataUtil.getIntFloat(Math.abs(tradeLog_id.getTrade_sum())));
                    }
                }else{
                    // With a promotion the shown amount is the absolute difference, e.g. a trade
                    // of 100 with a promotion of 20 gives 80.
                    holder.first_value.setText("¥"+DataUtil.getIntFloat(Math.abs(tradeLog_id.getTrade_sum() - tradeLog_id.getPromotion_sum())));
                }
            }catch (Exception e){
            }
        }
        // The listener is attached only when one is set at bind time, and it reports the position
        // captured when the row was bound.
        if (mListener!=null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    mListener.OnItemClickListener(position);
                }
            });
        }
    }


    /**
     * Finds the row's views once per holder, so each bind reuses them.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        TextView first_name,first_value,second_name,second_value;
        LinearLayout ll_second;
        CheckBox check_item;
        public ViewHolder(View view) {
            super(view);
            first_name = view.findViewById(R.id.first_name);
            first_value = view.findViewById(R.id.first_value);
            second_name = view.findViewById(R.id.second_name);
            second_value = view.findViewById(R.id.second_value);
            ll_second = view.findViewById(R.id.ll_second);
            check_item= view.findViewById(R.id.check_item);
        }
    }


    /**
     * 创建一个回调接口
     */
    public interface setOnItemClickListener{
        void OnItemClickListener(int position);
    }
    private setOnItemClickListener mListener;

    public setOnItemClickListener getmListener() {
        return mListener;
    }

    public void setmListener(setOnItemClickListener mListener) {
        this.mListener = mListener;
    }
}
