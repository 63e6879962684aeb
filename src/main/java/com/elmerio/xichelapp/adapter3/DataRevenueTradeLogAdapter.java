/*
 * Turns a list of TradeLog records into RecyclerView rows from item_data_trade. Each row shows a
 * title, a time with the poster's name, a signed and coloured amount, an operator or balance line,
 * a remark and badges for refund, award, payment method and delayed settlement. refresh swaps in a
 * new list and header total and rebinds every row. The total appears only above the first row. A
 * tap opens a detail screen for that record, and trade type 6 goes to a separate pay-detail
 * screen.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.AccountUnitPayDetailActivity;
import com.elmerio.xichelapp.activity3.TradeLogDetailActivity;
import com.elmerio.xichelapp.entity.TradeLog;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.BussDataControl;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.StringUtils;

import java.util.List;

public class DataRevenueTradeLogAdapter extends RecyclerView.Adapter<DataRevenueTradeLogAdapter.ViewHolder> {

    /**
     * Rows to bind. getItemCount calls size() on it, so it must be non-null before the
     * RecyclerView asks for a count.
     */
    private List<TradeLog> list;
    private Context context;
    /**
     * Header text shown above row 0 only. Null or blank means no header.
     */
    private String total;
    /**
     * When true, the operator line shows the account balance after the trade instead of the
     * operator name.
     */
    private boolean needAccountBalance = false;
    private setOnItemClickListener mListener;

    public setOnItemClickListener getmListener() {
        return mListener;
    }


    public void setmListener(setOnItemClickListener mListener) {
        this.mListener = mListener;
    }

    //刷新数据
    public void refresh(List<TradeLog> data, String total) {
        // The caller's list object is kept rather than copied. notifyDataSetChanged rebinds every
        // visible row, so the header follows the new total.
        list = data;
        this.total = total;
        notifyDataSetChanged();
    }

    /**
     * Callback that receives a row position. It is held through getmListener and setmListener.
     */
    public interface setOnItemClickListener {
        void OnItemClickListener(int position);
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * list may be empty. total may be null or blank, which means no header row text.
     */
    public DataRevenueTradeLogAdapter(Context context, List<TradeLog> list, String total) {
        this.context = context;
        this.list = list;
        this.total = total;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params without adding it yet; RecyclerView attaches it itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_data_trade, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if (list.size() > 0) {
            final TradeLog tradeLog = list.get(position);
            // Every other position sets GONE so a recycled holder that once showed the header does
            // not keep it.
            if (position == 0 && !StringUtils.isBlank(total)) {
                holder.tv_date_index.setVisibility(View.VISIBLE);
                holder.tv_date_index.setText(total);

            } else {
                holder.tv_date_index.setVisibility(View.GONE);
            }
            // Types 3 and 201 with a blank summary get a default summary written into the TradeLog
            // itself. This runs before the placeholder check, so the filled-in text stays in the
            // list and travels with the record to the detail screen.
            if (tradeLog.getTrade_type() == 3) {
                if (StringUtils.isBlank(tradeLog.getSummary())) {
                    tradeLog.setSummary("新提现");
                }

            }else if (tradeLog.getTrade_type()==201){
                if (StringUtils.isBlank(tradeLog.getSummary())) {
                    tradeLog.setSummary("新在线奖励");
                }
            }

            // A uuid of "loading" marks a placeholder row. It shows only its summary, clears the
            // other texts, hides the remark and badges and removes the click listener, then returns.
            // getUuid() must be non-null.
            if (tradeLog.getUuid().equals("loading")) {
                holder.tv_name.setText(list.get(position).getSummary());
                holder.tv_data.setText("");
                holder.tv_money.setText("");
                holder.tv_operator.setText("");
                holder.tv_remark.setVisibility(View.GONE);
                holder.tv_refund.setVisibility(View.GONE);
                holder.tv_withdraw.setVisibility(View.GONE);
                holder.tv_wx_award.setVisibility(View.GONE);
                holder.tv_alipay_award.setVisibility(View.GONE);
                holder.tv_cash_award.setVisibility(View.GONE);
                holder.tv_debtor.setVisibility(View.GONE);
                holder.tv_delay_settlement.setVisibility(View.GONE);
                holder.layout_main.setOnClickListener(null);
                return;
            }

            // Status 10 shows the refund badge. Any other status hides it, which also clears a
            // recycled row.
            if (tradeLog.getStatus() == 10) {
                holder.tv_refund.setVisibility(View.VISIBLE);
            } else {
                holder.tv_refund.setVisibility(View.GONE);
            }

            // created holds seconds. Multiplying by 1000L gives milliseconds in long arithmetic
            // for timeToString. Five spaces separate the time from the poster's name.
            String time = DateUtil.timeToString(tradeLog.getCreated().getSec() * 1000L) + "     ";
            if (tradeLog.getPost_user() != null) {
                try {
                    User post_user = tradeLog.getPost_user();
                    String shownName = post_user.getUserNameShow(post_user);
                    // The name is appended unless it equals the 未知姓名 value. Any exception from the
                    // lookup is swallowed and the time is shown alone.
                    if (!"未知姓名".equals(shownName)) {
                        time = time + post_user.getUserNameShow(post_user);
                    }
                } catch (Exception e) {
                }

            }
            // Everything up to the remark sits in one try. A failure partway hides the remark and
            // leaves the other remaining fields as the recycled holder had them, but the click
            // listener and badges below still bind.
            try {
                holder.tv_data.setText(time);
                //这里可能是有优惠的单种支付 加有优惠只显示折扣的price
                if (tradeLog.getPromotion_sum() == 0) {
                    // With no promotion, a card whose quantity dropped by exactly one and did not
                    // go below zero shows "1次" instead of money. For example, 5 to 4 shows "1次",
                    // while 5 to 3 or a null card shows the trade sum.
                    if (tradeLog.getUser_card() != null && (tradeLog.getUser_card().getBalance_quantity() - tradeLog.getUser_card().getBalance_quantity_after()) == 1 && tradeLog.getUser_card().getBalance_quantity_after() >= 0) {
                        holder.tv_money.setText("1次");
                    } else {
                        holder.tv_money.setText("¥" + DataUtil.getRoundFloat(Math.abs(tradeLog.getTrade_sum())));
                    }

                } else {
                    // With a promotion, the amount is the absolute value of trade_sum minus
                    // promotion_sum. For example, 50 and 10 give ¥40 after getRoundFloat
                    // formatting.
                    holder.tv_money.setText("¥" + DataUtil.getRoundFloat(Math.abs(tradeLog.getTrade_sum() - tradeLog.getPromotion_sum())));
                }
                //状态字段 显示不同的金额颜色
                holder.tv_money.setBackgroundColor(context.getResources().getColor(R.color.white));
                // Sign and colour depend on trade type. The first group gets a "+" prefix, the
                // second group stays unsigned in black, the third group gets "-", and any other
                // type gets the fallback colour. The prefix goes onto the text already set, so
                // "1次" becomes "+1次". This step must therefore come after the amount is set.
                switch (tradeLog.getTrade_type()) {
                    case 1:
                    case 4:
                    case 6:
                    case 7:
                    case 100:
                    case 200:
                    case 201:
                        holder.tv_money.setText("+" + holder.tv_money.getText());
                        holder.tv_money.setTextColor(context.getResources().getColor(R.color.col_FFFE5E57));
                        break;
                    case 10:
                    case 12:
                    case 3:
                    case 5:
                    case 101:
                    case 202:
                        holder.tv_money.setTextColor(context.getResources().getColor(R.color.black));
                        break;
                    case 20:
                    case 110:
                    case 102:
                        holder.tv_money.setText("-" + holder.tv_money.getText());
                        holder.tv_money.setTextColor(context.getResources().getColor(R.color.col_06c15a));
                        break;
                    default:
                        holder.tv_money.setTextColor(context.getResources().getColor(R.color.col_ff7300));
                }
                // The balance line appears only when the flag is on, the account is present, and
                // either the balance changed or the type is 201. Otherwise a blank operator clears
                // the text, so a recycled row does not keep the old name.
                if (needAccountBalance && tradeLog.getTrade_user_online_account() != null && (tradeLog.getTrade_user_online_account().getBalance() != tradeLog.getTrade_user_online_account().getBalance_after()||tradeLog.getTrade_type()==201)) {
                    holder.tv_operator.setText("账户余额:" + DataUtil.getIntFloat((float) (tradeLog.getTrade_user_online_account().getBalance_after())) + "元");
                } else {
                    if (StringUtils.isBlank(tradeLog.getOperator())) {
                        holder.tv_operator.setText("");
                    } else {
                        holder.tv_operator.setText(tradeLog.getOperator());
                    }
                }

                // A non-blank label from BussDataControl for the type wins. The summary is the
                // fallback.
                if (StringUtils.isNotBlank(BussDataControl.getTradeType(tradeLog.getTrade_type()))) {
                    holder.tv_name.setText(BussDataControl.getTradeType(tradeLog.getTrade_type()));
                } else {
                    holder.tv_name.setText(tradeLog.getSummary());
                }


                // Types 3 and 5 never show a remark.
                if ((tradeLog.getTrade_type() == 3 || tradeLog.getTrade_type() == 5)) {
                    holder.tv_remark.setVisibility(View.GONE);
                } else {
                    holder.tv_remark.setVisibility(View.VISIBLE);
                    if (StringUtils.isNotBlank(tradeLog.getSummary())) {
                        String longt = "";
                        // The licence plate leads the remark. When user_auto exists,
                        // getAuto_license() must be non-null, or the exception skips to the catch
                        // and hides the remark.
                        if (tradeLog.getUser_auto() != null) {
                            longt = tradeLog.getUser_auto().getAuto_license().getString();
                        }

                        String s = "";
                        // Type 10 reads the card name, so getUser_card() must be non-null for this
                        // type. A non-blank name is put in brackets before the plate and summary.
                        if (tradeLog.getTrade_type() == 10) {
                            if (StringUtils.isNotBlank(tradeLog.getUser_card().getName())) {
                                s = "[" + tradeLog.getUser_card().getName() + "]  " + longt + tradeLog.getSummary();
                            } else {
                                s = longt + tradeLog.getSummary();
                            }
                        } else {
                            // Summaries that contain 订单 or 洗车储值, or end with 卡, are bracketed and
                            // placed before the plate. For example, summary 年卡 with plate A1 gives
                            // "[年卡]  A1". Other summaries follow the plate after two spaces.
                            if (tradeLog.getSummary().contains("订单") || tradeLog.getSummary().contains("洗车储值") || tradeLog.getSummary().endsWith("卡")) {
                                s = "[" + tradeLog.getSummary() + "]  " + longt;
                            } else {
                                s = longt + "  " + tradeLog.getSummary();
                            }
                        }
                        // The text is trimmed when there is no plate, which drops the padding. For
                        // example, an empty plate and summary "x" give "  x", which shows as "x".
                        // An all-blank result hides the remark.
                        if (StringUtils.isNotBlank(s.trim())) {
                            // Type 7 with an order type appends it after two spaces.
                            if ((tradeLog.getTrade_type() == 7) && StringUtils.isNotBlank(tradeLog.getOrder_type())) {
                                if (StringUtils.isNotBlank(longt)) {
                                    holder.tv_remark.setText(s + "  " + tradeLog.getOrder_type());
                                } else {
                                    holder.tv_remark.setText(s.trim() + "  " + tradeLog.getOrder_type());
                                }

                            } else {
                                if (StringUtils.isNotBlank(longt)) {
                                    holder.tv_remark.setText(s);
                                } else {
                                    holder.tv_remark.setText(s.trim());
                                }
                            }
                        } else {
                            holder.tv_remark.setVisibility(View.GONE);
                        }
                    } else if (StringUtils.isNotBlank(tradeLog.getRemark())) {
                        // With no summary, the record's own remark is used if it is non-blank.
                        // Otherwise the remark is hidden.
                        holder.tv_remark.setText(tradeLog.getRemark());
                    } else {
                        holder.tv_remark.setVisibility(View.GONE);
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
                holder.tv_remark.setVisibility(View.GONE);
            }

            // A fresh listener is set on each bind and captures this row's tradeLog. A recycled
            // holder therefore always opens the record it currently shows.
            holder.layout_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tradeLog.getTrade_type() == 6) {
                        Intent intent = new Intent(context, AccountUnitPayDetailActivity.class);
                        intent.putExtra("type", 1);
                        // Type 6 needs a non-null order for its barcode, or the tap throws.
                        intent.putExtra("barcode", tradeLog.getOrder().getBarcode());
                        context.startActivity(intent);
                        AnimUtil.leftOut(context);
                    } else {
                        Intent intent = new Intent(context, TradeLogDetailActivity.class);
                        intent.putExtra("type", tradeLog.getTrade_type());
                        // Other types pass the whole record as an extra, with its type in "type".
                        // After startActivity, AnimUtil.leftOut runs the screen transition.
                        intent.putExtra("tradeLog", tradeLog);
                        context.startActivity(intent);
                        AnimUtil.leftOut(context);
                    }

                }
            });


            // The award badge shows only when the record is awarded and delivered, with the amount
            // in yuan. An undelivered award gets text but stays hidden.
            if (tradeLog.getHas_awarded() == 0) {

                holder.tv_withdraw.setVisibility(View.GONE);

            } else {
                if (tradeLog.getAward_is_delivered() == 0) {
                    holder.tv_withdraw.setVisibility(View.GONE);
                    holder.tv_withdraw.setText("奖励即将发放");
                } else {
                    holder.tv_withdraw.setVisibility(View.VISIBLE);
                    holder.tv_withdraw.setText("奖励" + tradeLog.getAward_amount() + "元");
                }
            }
            //支付方式标记
            if (tradeLog.getTrade_type() == 1
                    || tradeLog.getTrade_type() == 11
                    || tradeLog.getTrade_type() == 5
                    || tradeLog.getTrade_type() == 7
                    || tradeLog.getTrade_type() == 10
                    || tradeLog.getTrade_type() == 12
                    || tradeLog.getTrade_type() == 13) {

                //记录来源为微信时显示微信支付
                if (tradeLog.getTrade_type() == 10 && StringUtils.isNotBlank(tradeLog.getSource())) {
                    // Among the listed payment types, type 10 with a source shows only the WeChat
                    // badge, and only when source equals "wechat". The other three badges are
                    // hidden.
                    holder.tv_cash_award.setVisibility(View.GONE);
                    holder.tv_alipay_award.setVisibility(View.GONE);
                    holder.tv_debtor.setVisibility(View.GONE);
                    holder.tv_wx_award.setVisibility((tradeLog.getSource().equals("wechat") ? View.VISIBLE : View.GONE));
                } else if (tradeLog.getIs_online() == 1) {//线上判断具体是什么支付 线下就包括现金 欠款
                    //trade_operator 为 alipay 时是支付宝 否则是微信
                    if (!StringUtils.isBlank(tradeLog.getTrade_operator()) && tradeLog.getTrade_operator().equals("alipay")) {
                        // For online payments, trade_operator "alipay" selects the Alipay badge.
                        // Any other value, including blank, selects WeChat.
                        holder.tv_wx_award.setVisibility(View.GONE);
                        holder.tv_cash_award.setVisibility(View.GONE);
                        holder.tv_debtor.setVisibility(View.GONE);
                        holder.tv_alipay_award.setVisibility(View.VISIBLE);
                    } else {
                        holder.tv_alipay_award.setVisibility(View.GONE);
                        holder.tv_cash_award.setVisibility(View.GONE);
                        holder.tv_debtor.setVisibility(View.GONE);
                        holder.tv_wx_award.setVisibility(View.VISIBLE);
                    }
                } else {
                    // For offline payments, trade_operator "debtor" shows the debtor badge.
                    // Anything else shows the cash badge.
                    holder.tv_wx_award.setVisibility(View.GONE);
                    holder.tv_alipay_award.setVisibility(View.GONE);
                    if (StringUtils.isNotBlank(tradeLog.getTrade_operator()) && tradeLog.getTrade_operator().equals("debtor")) {
                        holder.tv_cash_award.setVisibility(View.GONE);
                        holder.tv_debtor.setVisibility(View.VISIBLE);
                    } else {
                        holder.tv_debtor.setVisibility(View.GONE);
                        holder.tv_cash_award.setVisibility(View.VISIBLE);
                    }
                }

            } else {

                // Types outside the list hide all four payment badges, so a recycled row shows
                // none.
                holder.tv_wx_award.setVisibility(View.GONE);
                holder.tv_alipay_award.setVisibility(View.GONE);
                holder.tv_cash_award.setVisibility(View.GONE);
                holder.tv_debtor.setVisibility(View.GONE);

            }


            // This runs after the payment block and overrides it. Delayed settlement shows its own
            // badge and hides the WeChat, Alipay and cash badges, while the debtor badge keeps
            // whatever the block above set.
            if (tradeLog.getIs_delay_settlement() == 1) {
                holder.tv_delay_settlement.setVisibility(View.VISIBLE);
                holder.tv_wx_award.setVisibility(View.GONE);
                holder.tv_alipay_award.setVisibility(View.GONE);
                holder.tv_cash_award.setVisibility(View.GONE);
            } else {
                holder.tv_delay_settlement.setVisibility(View.GONE);
            }

        }
    }


    /**
     * Caches the row's views once per inflated item so binding does not repeat findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_date_index;
        TextView times;
        TextView tv_name;
        TextView tv_data;
        TextView tv_money;
        RelativeLayout layout_main;
        TextView tv_operator;
        TextView tv_remark;
        TextView tv_refund;
        TextView tv_delay_settlement;
        TextView tv_withdraw;
        TextView tv_wx_award;
        TextView tv_alipay_award;
        TextView tv_cash_award;
        TextView tv_debtor;

        public ViewHolder(View convertView) {
            super(convertView);
            tv_date_index = convertView.findViewById(R.id.tv_date_index);
            tv_name = convertView.findViewById(R.id.tv_name);
            tv_data = convertView.findViewById(R.id.tv_data);
            tv_money = convertView.findViewById(R.id.tv_money);
            layout_main = convertView.findViewById(R.id.layout_main);
            tv_operator = convertView.findViewById(R.id.tv_operator);
            tv_remark = convertView.findViewById(R.id.tv_remark);
            tv_refund = convertView.findViewById(R.id.tv_refund);
            tv_delay_settlement = convertView.findViewById(R.id.tv_delay_settlement);
            tv_withdraw = convertView.findViewById(R.id.tv_withdraw);
            tv_wx_award = convertView.findViewById(R.id.tv_wx_award);
            tv_alipay_award = convertView.findViewById(R.id.tv_alipay_award);
            tv_cash_award = convertView.findViewById(R.id.tv_cash_award);
            tv_debtor = convertView.findViewById(R.id.tv_debtor);
        }
    }

}
