package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.Message;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.StringUtils;

import java.util.ArrayList;

/**
 * ListView adapter for messages. Row views are reused, and their ViewHolder rides in the view tag.
 */
public class MessageAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Message> messages;

    public MessageAdapter(Context context, ArrayList<Message> messages) {
        super();
        this.context = context;
        this.messages = messages;
    }

    public void refresh(ArrayList<Message> array) {
        this.messages = array;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself, so ids do not follow a message across refreshes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mine_messsage, null);
            holder.iv_point = convertView.findViewById(R.id.iv_point);
            holder.tv_mess_type = convertView.findViewById(R.id.tv_mess_type);
            holder.tv_content = convertView.findViewById(R.id.tv_content);
            holder.tv_time = convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Message message = messages.get(position);

        //处理消息内容
        if (message.getCategory().equals("1")) {
            // With blank content, the title moves to the body line and a fixed label fills the
            // type line. Otherwise title and content each get their own line.
            if (StringUtils.isBlank(message.getContent())) {
                holder.tv_mess_type.setText("用户消息");
                holder.tv_content.setText(message.getTitle());
            } else {
                holder.tv_mess_type.setText(message.getTitle());
                holder.tv_content.setText(message.getContent());
            }
        } else {
            if (StringUtils.isBlank(message.getContent())) {
                holder.tv_mess_type.setText("系统消息");
                holder.tv_content.setText(message.getTitle());
            } else {
                holder.tv_mess_type.setText(message.getTitle());
                holder.tv_content.setText(message.getContent());
            }
        }

        if (message.getCreated() != null) {
            // Seconds are multiplied by 1000L into milliseconds before formatting.
            holder.tv_time.setText(DateUtil.timeToString2(message.getCreated().getSec() * 1000L));
        }

        // Only is_read == 1 counts as read: grey text and no dot. Both branches set colour and
        // dot, so recycled rows never keep the old state.
        if (message.getIs_read() == 1) { //1是已读
            holder.tv_mess_type.setTextColor(context.getResources().getColor(R.color.col_99));
            holder.tv_content.setTextColor(context.getResources().getColor(R.color.col_99));
            holder.iv_point.setVisibility(View.GONE);
        } else {
            holder.tv_mess_type.setTextColor(context.getResources().getColor(R.color.col_32));
            holder.tv_content.setTextColor(context.getResources().getColor(R.color.col_32));
            holder.iv_point.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    class ViewHolder {
        private ImageView iv_point;
        private TextView tv_mess_type;
        private TextView tv_content;
        private TextView tv_time;
    }
}
