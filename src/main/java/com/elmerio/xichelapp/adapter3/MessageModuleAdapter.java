/*
 * Displays message entries, each row showing an icon resource, a title, content, a formatted time,
 * a divider and an unread dot. The adapter itself is attached as the click listener of every row
 * view when that view is created. On a click it asks the RecyclerView given to the constructor for
 * the view's adapter position and forwards it to the OnItemClickListener, if one is set.
 * refreshData replaces the list and stores the isAnim flag before redrawing.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xiche.base.entity.MessageInfoBean;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.callback.OnItemClickListener;
import com.elmerio.xichelapp.utils.DateUtil;

import java.util.List;

public class MessageModuleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private OnItemClickListener mListener;

    private List<MessageInfoBean> list;
    private Context context;
    /**
     * Must be the RecyclerView that shows this adapter, because onClick resolves positions through
     * it.
     */
    private RecyclerView rv;
    private boolean isAnim = false;

    public MessageModuleAdapter(Context context, RecyclerView rv, List<MessageInfoBean> list) {
        this.list = list;
        this.context = context;
        this.rv = rv;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public void refreshData(List<MessageInfoBean> list, boolean isAnim) {
        this.list = list;
        this.isAnim = isAnim;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the constructor's context rather than the parent's.
        View view = LayoutInflater.from(context).inflate(R.layout.item_message, parent, false);
        // The listener is attached once per created view, not on each bind, so the position is
        // looked up at click time instead of being captured.
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder builds only ViewHolder, so this check only guards the cast.
        if (holder instanceof ViewHolder) {
            ViewHolder myHolder = ((ViewHolder) holder);
            // getImage_id is used directly as a drawable resource id, so it must name a resource
            // in this app.
            myHolder.img.setImageResource(list.get(position).getMessage().getImage_id());
            myHolder.title.setText(list.get(position).getMessage().getTitle());
            myHolder.content.setText(list.get(position).getMessage().getContent());
            // A zero or negative created time shows an empty string. The value goes to
            // timeToString2 without the seconds-to-milliseconds scaling.
            if (list.get(position).getMessage().getCreated() > 0) {
                myHolder.time.setText(DateUtil.timeToString2(list.get(position).getMessage().getCreated()));
            } else {
                myHolder.time.setText("");
            }
            // Hides the divider only on the last row: with 5 items, position 4 gets INVISIBLE,
            // which keeps its space in the layout.
            int lineVisibility = position == list.size() - 1 ? View.INVISIBLE : View.VISIBLE;
            myHolder.line.setVisibility(lineVisibility);
            VdsAgent.onSetViewVisibility(myHolder.line, lineVisibility);
            // The dot shows only for a positive total and uses GONE, so it takes no space when
            // hidden.
            int pointVisibility = list.get(position).getTotal() > 0 ? View.VISIBLE : View.GONE;
            myHolder.point.setVisibility(pointVisibility);
            VdsAgent.onSetViewVisibility(myHolder.point, pointVisibility);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Returns RecyclerView.NO_POSITION (-1) for a view that no longer maps to an item, and
        // that value is passed on to the listener unchanged.
        int id = rv.getChildAdapterPosition(view);
        if (mListener != null) {
            mListener.onItemClick(id);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private AppCompatImageView img;
        private AppCompatTextView title, content, line, time, point;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.message_title);
            content = itemView.findViewById(R.id.message_content);
            line = itemView.findViewById(R.id.message_line);
            time = itemView.findViewById(R.id.message_time);
            img = itemView.findViewById(R.id.message_img);
            point = itemView.findViewById(R.id.message_point);
        }
    }

}
