/*
 * Shows or hides a page tip banner for the page named by alias, using the cached message list from
 * Variable. initHint hides the view first, then picks the first message whose tip targets this
 * alias, is not closed, and falls inside its time window. It then fills in the banner text and
 * icon. Type 1 tips get a close icon that hides the banner and records the close through DPUtils.
 * Any shown tip opens through PushUtil.messageClick when the banner is tapped.
 */
package com.elmerio.xichelapp.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.entity.Message;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.PushUtil;

import java.util.ArrayList;

/**
 * describe:引入顶部类型
 */

public class IncludeActionBarView {
    public static void initHint(final Context context, String alias, final View view) {
        if (view == null) return;
        view.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(view, View.GONE);
        ArrayList<Message> mMessages = Variable.getMessageSimple().getMessages();
        if (mMessages == null || mMessages.isEmpty()) return;
        Message message = null;
        for (int i = 0; i < mMessages.size(); i++) {
            try {
                // A message qualifies when its tip type is nonzero, its page alias matches and its
                // close flag is not 1. An exception thrown while reading a message, such as a null
                // page, skips just that message.
                if (mMessages.get(i).getPage_tip_type() != 0 && mMessages.get(i).getPage_tip_page().getAlias().equals(alias) && mMessages.get(i).getPage_tip_close() != 1) {
                    // Times are compared in seconds, and both ends of the window are excluded. For
                    // example, with start 100 and end 200, time 150 shows the tip and time 200
                    // does not.
                    long currentTime = System.currentTimeMillis() / 1000;
                    if (currentTime > mMessages.get(i).getStart_time().getSec() && currentTime < mMessages.get(i).getEnd_time().getSec()) {
                        message = mMessages.get(i);
                        break;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if (message == null) return;
        view.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(view, View.VISIBLE);
        ImageView ivShow = view.findViewById(R.id.iv_hint_right);
        TextView tvContent = view.findViewById(R.id.tv_action_car_content);
        tvContent.setText(message.getPage_tip_content());
        final Message finalMessage = message;
        // Any type other than 1 gets the right-arrow icon, and its click listener is cleared,
        // which removes any close handler left by an earlier call on the same view.
        if (message.getPage_tip_type() == 1) {
            ivShow.setImageResource(R.mipmap.ico_close_hint);
            ivShow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    view.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(view, View.GONE);
                    DPUtils.closeMessagePageTipById(context, finalMessage.get_id());
                }
            });
        } else {
            ivShow.setImageResource(R.mipmap.ico_right_hint);
            ivShow.setOnClickListener(null);
        }
        // The whole banner, not just the icon, opens the message that was picked.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                PushUtil.messageClick(context, finalMessage);
            }
        });
    }
}
