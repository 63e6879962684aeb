/*
 * Shows a list of code strings in which tapping the first item asks a callback to switch between a
 * masked and a revealed list. The owner supplies lists through setHideList, setOpenList or
 * setRealList, and each of these also records which mode the list is in, in isOpen and isHide. The
 * click handler reads those flags only at tap time to choose between hide() and open(). After
 * setRealList, or before any list is set, both flags are false and taps do nothing.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;

import java.util.List;

public class LuckyCodeAdapter extends RecyclerView.Adapter<LuckyCodeAdapter.LuckyCodeViewHolder> {

    class LuckyCodeViewHolder extends RecyclerView.ViewHolder {
        TextView txtLuckyCode;

        public LuckyCodeViewHolder(View itemView) {
            super(itemView);
            txtLuckyCode = (TextView) itemView.findViewById(R.id.text);
        }
    }

    private Context context;
    private List<String> list;
    /**
     * May be null; rows bound while it is null get no click listener.
     */
    private HideOrShowCallBack hideOrShowCallBack;

    public LuckyCodeAdapter(Context context, HideOrShowCallBack hideOrShowCallBack) {
        this.context = context;
        this.hideOrShowCallBack = hideOrShowCallBack;
    }

    /**
     * At most one of the two flags is true at a time.
     */
    private boolean isOpen, isHide;

    @Override
    public LuckyCodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(context).inflate(R.layout.item_tosanpup_lucky_code, parent, false);
        return new LuckyCodeViewHolder(root);
    }

    @Override
    public void onBindViewHolder(final LuckyCodeViewHolder holder, final int position) {
        // getItemCount returns 0 while list is null, so binding happens only after a list has been
        // set.
        holder.txtLuckyCode.setText(list.get(position));
        if (hideOrShowCallBack != null) {
            // A new listener is set on every bind, replacing the old one. The position it captures
            // is the one at bind time.
            holder.txtLuckyCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // true 是真码，false 是 *号
                    if (position == 0) {
                        if (isOpen) {
                            hideOrShowCallBack.hide();
                        } else if (isHide) {
                            hideOrShowCallBack.open();
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * 隐藏密码
     */
    public void setHideList(List<String> list) {
        // The flags are set after notifyDataSetChanged; the order does not matter, because the
        // listener reads them only when tapped.
        this.list = list;
        notifyDataSetChanged();
        isHide = true;
        isOpen = false;
    }

    /**
     * 打开密码
     */
    public void setOpenList(List<String> list) {
        this.list = list;
        isOpen = true;
        isHide = false;
        notifyDataSetChanged();

    }

    /**
     * 初始化
     */
    public void setRealList(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
        isHide = false;
        isOpen = false;
    }

    public void clearData() {
        if (list != null) {
            // Empties the caller's own list object in place, because list holds the reference that
            // was passed in. The mode flags keep their values.
            list.clear();
            notifyDataSetChanged();
        }
    }


    /**
     * Listeners call whatever callback is in this field at tap time. Whether a row gets a listener
     * at all is decided at bind time.
     */
    public void setHideOrShowCallBack(HideOrShowCallBack hideOrShowCallBack) {
        this.hideOrShowCallBack = hideOrShowCallBack;
    }

    public interface HideOrShowCallBack {
        void hide();

        void open();
    }


}
