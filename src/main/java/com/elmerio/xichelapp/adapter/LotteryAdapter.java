/*
 * Lists the user's lottery tickets, showing each prize's image and title, the ticket's creation
 * time and its redemption status. Every row is first reset to the default gift image with empty
 * texts. It is then filled from the ticket status and from the award alias, which picks both the
 * image and how the title is built. Coupon prizes can override the status text with the coupon's
 * own used state.
 */
package com.elmerio.xichelapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.Coupon;
import com.elmerio.xichelapp.entity.LotteryTicket;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;

import java.util.ArrayList;

public class LotteryAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<LotteryTicket> lotteryTickets;
    public LotteryAdapter(Context context,ArrayList<LotteryTicket> lotteryTickets)
    {
        this.context=context;
        this.lotteryTickets=lotteryTickets;
    }

    public void refresh(ArrayList<LotteryTicket> lotteryTickets)
    {
        this.lotteryTickets=lotteryTickets;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return lotteryTickets.size();
    }

    @Override
    public Object getItem(int i) {
        return lotteryTickets.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the item id.
        return i;
    }

    /**
     * Holds the row's child views so a recycled row skips the findViewById lookups.
     */
    class  ViewHolder{
        ImageView iv_head;
        TextView tv_title;
        TextView tv_time;
        TextView tv_status;

    }
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A null view means nothing can be recycled, so the layout is inflated and its views are
        // cached in the tag; otherwise the cached holder is read back.
        if (view==null)
        {
            viewHolder=new ViewHolder();
            view= LayoutInflater.from(context).inflate(R.layout.item_lottery,null);
            viewHolder.iv_head=(ImageView) view.findViewById(R.id.iv_head);
            viewHolder.tv_title=(TextView) view.findViewById(R.id.tv_title);
            viewHolder.tv_time=(TextView) view.findViewById(R.id.tv_time);
            viewHolder.tv_status=(TextView) view.findViewById(R.id.tv_status);
            view.setTag(viewHolder);
        }
        else
        {
            viewHolder=(ViewHolder) view.getTag();
        }
        LotteryTicket lotteryTicket=lotteryTickets.get(i);
        // Recycled rows still carry the previous ticket's image and texts, so every field is
        // cleared before binding.
        viewHolder.iv_head.setImageResource(R.drawable.img_gifts_default);
        viewHolder.tv_title.setText("");
        viewHolder.tv_time.setText("");
        viewHolder.tv_status.setText("");
       // A ticket without an award binds nothing more, so the row stays cleared as set above.
       if (lotteryTicket.getLottery_award()==null)
       {

       }
        else
       {
           // The time is shown only when a creation time exists, with seconds multiplied by 1000
           // for DateUtil.
           if (lotteryTicket.getCreated()!=null)
           viewHolder.tv_time.setText(DateUtil.timeToString(lotteryTicket.getCreated().getSec()*1000l));
           // Only statuses 1, 2 and 100 have text. Any other status leaves the status text
           // empty.
           switch (lotteryTicket.getStatus())
           {
               case 1:
                   viewHolder.tv_status.setText("等待兑奖");
                   break;
               case 2:
                   viewHolder.tv_status.setText("已兑奖");
                   break;
               case 100:
                   viewHolder.tv_status.setText("取消兑奖");
                   break;
               default:

                   break;
           }
           if (lotteryTicket.getLottery_award()!=null)
           switch (lotteryTicket.getLottery_award().getAlias())
           {
               // Cash prizes put the ticket's cash amount, a 元 suffix and the award name in the
               // title. specific_cash below builds the same title with the same image.
               case "cash":
                   viewHolder.iv_head.setImageResource(R.drawable.pic_lottery_cash);
                   viewHolder.tv_title.setText(DataUtil.getIntFloat(lotteryTicket.getCash_award())+"元"+lotteryTicket.getLottery_award().getName());
                   break;
               // Physical prizes such as mobile, vacuum and tachograph show a fixed image and only
               // the award name as the title.
               case "mobile":
                   viewHolder.iv_head.setImageResource(R.drawable.pic_lottery_phone);
                   viewHolder.tv_title.setText(lotteryTicket.getLottery_award().getName());
                   break;
               case "vacuum":
                   viewHolder.iv_head.setImageResource(R.drawable.pic_lottery_xichenqi);
                   viewHolder.tv_title.setText(lotteryTicket.getLottery_award().getName());
                   break;
               case "specific_cash":
                   viewHolder.iv_head.setImageResource(R.drawable.pic_lottery_cash);
                   viewHolder.tv_title.setText(DataUtil.getIntFloat(lotteryTicket.getCash_award())+"元"+lotteryTicket.getLottery_award().getName());
                   break;
               case "tachograph":
                   viewHolder.iv_head.setImageResource(R.drawable.pic_lottery_xinchejiluyi);
                   viewHolder.tv_title.setText(lotteryTicket.getLottery_award().getName());
                   break;
               // Coupon prizes build the title from the coupon value, the award name and the
               // minimum spend in brackets. With no coupon attached, only the image is set and the
               // title stays empty.
               case "decorate_coupon":
                   viewHolder.iv_head.setImageResource(R.drawable.pic_lottery_coupon);
                   if (lotteryTicket.getCoupon()!=null)
                   {
                       Coupon coupon=lotteryTicket.getCoupon();
                       viewHolder.tv_title.setText(DataUtil.getIntFloat(coupon.getValue())+"元"+lotteryTicket.getLottery_award().getName()+"(满"+DataUtil.getIntFloat(coupon.getLeast_price())+"可用)");
                       // A coupon status of 10 replaces the ticket status text with the used
                       // label. This works because it runs after the status switch above.
                       if (coupon.getStatus()==10)
                       {
                           viewHolder.tv_status.setText("已使用");
                       }
                   }
                   break;
               // Bound exactly like decorate_coupon, with the same image, title format and
               // used-status override.
               case "consume_coupon":
                   viewHolder.iv_head.setImageResource(R.drawable.pic_lottery_coupon);
                   if (lotteryTicket.getCoupon()!=null)
                   {
                       Coupon coupon=lotteryTicket.getCoupon();
                       viewHolder.tv_title.setText(DataUtil.getIntFloat(coupon.getValue())+"元"+lotteryTicket.getLottery_award().getName()+"(满"+DataUtil.getIntFloat(coupon.getLeast_price())+"可用)");
                       if (coupon.getStatus()==10)
                       {
                           viewHolder.tv_status.setText("已使用");
                       }
                   }
                   break;
               // For unknown aliases the row is picked by content. A positive cash award comes
               // first, then a coupon, then the default gift image with the title left empty.
               default:
                   // The cash award is checked before the coupon, so a ticket with both is shown
                   // as cash.
                   if (lotteryTicket.getCash_award()>0)
                   {
                       viewHolder.iv_head.setImageResource(R.drawable.pic_lottery_cash);
                       viewHolder.tv_title.setText(DataUtil.getIntFloat(lotteryTicket.getCash_award())+"元"+lotteryTicket.getLottery_award().getName());
                   }
                   else if (lotteryTicket.getCoupon()!=null)
                   {
                       viewHolder.iv_head.setImageResource(R.drawable.pic_lottery_coupon);
                       if (lotteryTicket.getCoupon()!=null)
                       {
                           Coupon coupon=lotteryTicket.getCoupon();
                           viewHolder.tv_title.setText(DataUtil.getIntFloat(coupon.getValue())+"元"+lotteryTicket.getLottery_award().getName()+"(满"+DataUtil.getIntFloat(coupon.getLeast_price())+"可用)");
                           if (coupon.getStatus()==10)
                           {
                               viewHolder.tv_status.setText("已使用");
                           }
                       }
                   }
                   else
                   {
                       viewHolder.iv_head.setImageResource(R.drawable.img_gifts_default);
                   }
                   break;
           }
       }
        return view;
    }
}
