/*
 * Shows a user's cards, one row each, with the card name, expiry, balance, car plate and a
 * description per service. For each service on the card, the description says how many uses the
 * balance covers, computed as balance divided by price and truncated to int. The list is set only
 * in the constructor and there is no refresh method. New data therefore means changing that same
 * list and calling notifyDataSetChanged, or building a new adapter.
 */
package com.elmerio.xichelapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.User_cards;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.StringUtils;

import java.util.ArrayList;

public class CardAdapter extends BaseAdapter {


    private ArrayList<User_cards> userCardses;
    private Context context;

    public CardAdapter(Context mContext, ArrayList<User_cards> userCardses) {
        this.context = mContext;
        this.userCardses=userCardses;
    }

    @Override
    public int getCount() {
        return userCardses.size();
    }

    @Override
    public Object getItem(int position) {
        return userCardses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if (convertView == null) {

            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_combo_card, null);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_expires = (TextView) convertView.findViewById(R.id.tv_expires);
            viewHolder.tv_des = (TextView) convertView.findViewById(R.id.tv_des);
            viewHolder.tv_cost = (TextView) convertView.findViewById(R.id.tv_cost);
            viewHolder.tv_carnumber = (TextView) convertView.findViewById(R.id.tv_carnumber);
            convertView.setTag(viewHolder);
        } else {

            viewHolder = (ViewHolder) convertView.getTag();
        }
        User_cards userCards = userCardses.get(position);
        viewHolder.tv_name.setText(userCards.getShop_card().getName());
        // getExpires is multiplied by 1000, treating it as seconds, before comparing it with the
        // current time in milliseconds. The 1000L makes the product a long, so large second counts
        // cannot overflow int.
        if(userCards.getExpires()*1000L<System.currentTimeMillis()){
            viewHolder.tv_expires.setText("已过期");
        }else {
            viewHolder.tv_expires.setText("有效期至"+DateUtil.interceptDateStrPhp(userCards.getExpires()-1, "yyyy-MM-dd"));
        }
        viewHolder.tv_cost.setText("余额:"+userCards.getBalance()+"元");
        // Collects one line per service. Lines are joined with a newline, and the last one gets
        // none, so no blank line trails the description.
        String string = "";
        // With no service list, the description stays an empty string, which still clears a
        // recycled row below.
        if(userCards.getShop_card().getBusinesses()!=null){
        for (int i = 0; i <userCards.getShop_card().getBusinesses().size() ; i++) {
            String times;
            // A price of 0 shows 不限 instead of a count, which also keeps the division below from
            // dividing by zero. Otherwise the count is the balance divided by the price, cast to
            // int; for example, balance 100 and price 30 give 3.
            if(userCards.getShop_card().getBusinesses().get(i).getPrice()==0){
                times ="不限";
            }else {
                times =(int)(userCards.getBalance()/userCards.getShop_card().getBusinesses().get(i).getPrice())+"";
            }
            if(i==userCards.getShop_card().getBusinesses().size()-1)
                string+=userCards.getShop_card().getBusinesses().get(i).getName()+times+"次   "+userCards.getShop_card().getBusinesses().get(i).getPrice()+"元/次";
            else {
                string+=userCards.getShop_card().getBusinesses().get(i).getName()+times+"次   "+userCards.getShop_card().getBusinesses().get(i).getPrice()+"元/次\n";
            }
        }}
        // A blank plate shows 无. The text is set in both branches, so a recycled row never keeps
        // the previous plate.
        if(!StringUtils.isBlank(userCards.getAutoLicense())){
            viewHolder.tv_carnumber.setText(userCards.getAutoLicense());
        }else {
            viewHolder.tv_carnumber.setText("无");
        }
        viewHolder.tv_des.setText(string);
        return convertView;
    }

    class ViewHolder {

        TextView tv_name;//卡名
        TextView tv_expires;//日期
        TextView tv_des;//描述
        TextView tv_cost;//余额
        TextView tv_carnumber;//车牌
    }
}
