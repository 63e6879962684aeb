/*
 * Builds a numbered, collapsible help menu. Top rows are numbered from 1, and each one embeds a
 * ListView of its sub-entries, drawn by a nested adapter that creates itself again for every
 * deeper level. Numbering is passed down as a prefix string, so the third child of the second
 * child of item 1 reads "1.2.3". Open or closed state is held on each UserHelp through
 * isOpen/setOpen. Tapping a parent flips that state and redraws, while tapping a leaf opens its
 * content URL in WebViewActivity, so the Context given here must be a BaseActivity.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.WebViewActivity;
import com.elmerio.xichelapp.activity3.BaseActivity;
import com.elmerio.xichelapp.adapter.base.listview.CommonAdapter;
import com.elmerio.xichelapp.adapter.base.listview.CommonHolder;
import com.elmerio.xichelapp.entity.UserHelp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserHelpAdapter extends CommonAdapter<UserHelp> {

    private Context context;

    public UserHelpAdapter(Context context, List<UserHelp> mDatas) {
        super(context, mDatas, R.layout.item_help);
        this.context = context;
    }

    @Override
    public void convert(CommonHolder holder, UserHelp userHelp, int position) {
        // Positions are zero-based, so the shown number is one higher.
        int number = position + 1;
        holder.setText(R.id.tv_position, number + "");
        holder.setText(R.id.tv_helf_title, userHelp.getTitle());
        ListView lv_help_sub = (ListView) holder.getView(R.id.lv_help_sub);
//        加载下一个层级 item_help_sub,递归
        ArrayList<UserHelp> subdirectory = userHelp.getSubdirectory();
        // The sub-list is hidden when there are no children, and each visibility change is also
        // passed to VdsAgent.
        if (null == subdirectory || subdirectory.isEmpty()) {
            lv_help_sub.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(lv_help_sub, View.GONE);
        } else {
            lv_help_sub.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(lv_help_sub, View.VISIBLE);
            // The prefix "n." makes the children read "n.1", "n.2" and so on.
            lv_help_sub.setAdapter(new UserHelpSubAdapter(context, subdirectory, number + "."));
        }
    }

    /**
     * Draws every level below the top. titleStart carries the dotted number of the parent, and an
     * open row builds another instance of this class for its own children.
     */
    private class UserHelpSubAdapter extends CommonAdapter<UserHelp> {

        private String titleStart;

        public UserHelpSubAdapter(Context context, List<UserHelp> mDatas, String titleStart) {
            super(context, mDatas, R.layout.item_help_sub);
            this.titleStart = titleStart;
        }

        @Override
        public void convert(CommonHolder holder, UserHelp userHelp, int position) {
            int number = position + 1;
            // For example, titleStart "1." at position 1 shows "1.2" followed by two spaces and
            // the title.
            holder.setText(R.id.tv_title, titleStart + number + "  " + userHelp.getTitle());
            ListView lv_help_sub_sub = (ListView) holder.getView(R.id.lv_help_sub_sub);
            boolean hasSub = true;
//            加载下一个层级 item_help_sub,递归
            ArrayList<UserHelp> subdirectory = userHelp.getSubdirectory();
            // A leaf hides the arrow, the nested list and the top view, and is marked as having no
            // children, so a tap opens the web page instead of toggling.
            if (null == subdirectory || subdirectory.isEmpty()) {
                holder.getView(R.id.atv_arraw).setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(holder.getView(R.id.atv_arraw), View.GONE);
                lv_help_sub_sub.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(lv_help_sub_sub, View.GONE);
                holder.getView(R.id.view_top).setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(holder.getView(R.id.view_top), View.GONE);
                hasSub = false;
            } else {
                holder.getView(R.id.atv_arraw).setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(holder.getView(R.id.atv_arraw), View.VISIBLE);
                // A closed parent keeps its arrow, pointing down, but hides its children; only an
                // open one builds a child adapter with the extended prefix.
                if (userHelp.isOpen()) {
                    ((TextView) holder.getView(R.id.atv_arraw)).setText(R.string.fa_angle_up);
                    lv_help_sub_sub.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(lv_help_sub_sub, View.VISIBLE);
                    holder.getView(R.id.view_top).setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(holder.getView(R.id.view_top), View.VISIBLE);
                    lv_help_sub_sub.setAdapter(new UserHelpSubAdapter(UserHelpAdapter.this.context, subdirectory, titleStart + number + "."));
                } else {
                    ((TextView) holder.getView(R.id.atv_arraw)).setText(R.string.fa_angle_down);
                    lv_help_sub_sub.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(lv_help_sub_sub, View.GONE);
                    holder.getView(R.id.view_top).setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(holder.getView(R.id.view_top), View.GONE);
                }
            }
            // The click listener needs an effectively final copy of hasSub.
            boolean finalHasSub = hasSub;
            holder.getView(R.id.tv_title).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (finalHasSub) {
                        userHelp.setOpen(!userHelp.isOpen());
                        // Redrawing this level rebinds the row, which rebuilds or hides its child
                        // list according to the new open flag.
                        notifyDataSetChanged();
                    } else {
                        // The leaf's content field becomes the page URL, and its title becomes the
                        // page title.
                        HashMap<String, Object> values = new HashMap<>();
                        values.put("title", userHelp.getTitle());
                        values.put("url", userHelp.getContent());
                        ((BaseActivity) UserHelpAdapter.this.context).openActivity(WebViewActivity.class, values);
                    }
                }
            });
        }
    }
}
