/*
 * Binds a list of TradeLog records to reused rows of a transaction history list, one row per
 * record. getView inflates or reuses a row and caches its views in a ViewHolder. It then fills a
 * date header, a title, a time and operator line, a signed amount, a remark line, and a set of
 * status and payment tags, each chosen from the record's trade type and flags. Because rows are
 * reused, the optional views are given an explicit visibility on each bind rather than keeping
 * layout defaults. refresh swaps the backing list and asks for a redraw, and tapping a row opens
 * one of two detail screens for that record.
 */
package com.elmerio.xichelapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.AccountUnitPayDetailActivity;
import com.elmerio.xichelapp.activity3.TradeLogDetailActivity;
import com.elmerio.xichelapp.entity.AutoLicense;
import com.elmerio.xichelapp.entity.TradeLog;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.BussDataControl;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.StringUtils;

import java.util.ArrayList;

public class DealLogAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, not copied, and read directly by getCount, getItem and getView, so the
     * caller must not change the list without a refresh or notifyDataSetChanged.
     */
    private ArrayList<TradeLog> tradeLogs;

    /**
     * When true, the operator line shows the online account balance after the trade, in place of
     * the operator name, for records whose balance changed.
     */
    private boolean needAccountBalance = false;

    public DealLogAdapter(Context context, boolean needAccountBalance, ArrayList<TradeLog> tradeLogs) {
        this.context = context;
        this.needAccountBalance = needAccountBalance;
        this.tradeLogs = tradeLogs;
    }

    @Override
    public int getCount() {
        return tradeLogs.size();
    }

    @Override
    public Object getItem(int position) {
        return tradeLogs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable across refresh calls.
        return position;
    }

    /**
     * Replaces the whole list without merging and triggers a redraw of all visible rows.
     */
    public void refresh(ArrayList<TradeLog> tradeLogs) {
        this.tradeLogs = tradeLogs;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its views are looked up once; the holder is stored as the
        // view's tag so reused rows skip the findViewById calls.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_trade, null);
            holder.tv_date_index = (TextView) convertView.findViewById(R.id.tv_date_index);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_data = (TextView) convertView.findViewById(R.id.tv_data);
            holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            holder.layout_main = (RelativeLayout) convertView.findViewById(R.id.layout_main);
            holder.tv_operator = (TextView) convertView.findViewById(R.id.tv_operator);
            holder.tv_remark = (TextView) convertView.findViewById(R.id.tv_remark);
            holder.tv_refund = (TextView) convertView.findViewById(R.id.tv_refund);
            holder.tv_delay_settlement = (TextView) convertView.findViewById(R.id.tv_delay_settlement);

            holder.tv_withdraw = (TextView) convertView.findViewById(R.id.tv_withdraw);

            holder.tv_withdraw_type = (TextView) convertView.findViewById(R.id.tv_withdraw_type);

            holder.tv_wx_award = (TextView) convertView.findViewById(R.id.tv_wx_award);
            holder.tv_alipay_award = (TextView) convertView.findViewById(R.id.tv_alipay_award);
            holder.tv_cash_award = (TextView) convertView.findViewById(R.id.tv_cash_award);
            holder.tv_debtor = (TextView) convertView.findViewById(R.id.tv_debtor);
            holder.tv_free_advance = (TextView) convertView.findViewById(R.id.tv_free_advance);
            holder.tv_automatic_pay = (TextView) convertView.findViewById(R.id.tv_automatic_pay);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 判断是否相同日期显示日期
        TradeLog tradeLog = tradeLogs.get(position);
        // The date header appears on the first row and wherever a record falls on a different day
        // from the row above it, so it groups correctly only when the list is ordered by creation
        // time. Example: records at 10:00 and 08:00 on the same day show the header only above the
        // first.
        if (position != 0 && DateUtil.isSameDay(tradeLogs.get(position - 1).getCreated().getSec() * 1000L, tradeLog.getCreated().getSec() * 1000L)) {
            holder.tv_date_index.setVisibility(View.GONE);
        } else {
            holder.tv_date_index.setVisibility(View.VISIBLE);
            // Recent days get a today or yesterday label; older records get a yyyy.MM.dd date.
            if (DateUtil.isToday(tradeLog.getCreated().getSec())) {
                holder.tv_date_index.setText("今天");
            } else if (DateUtil.isYesterday(tradeLog.getCreated().getSec())) {
                holder.tv_date_index.setText("昨天");
            } else {
                holder.tv_date_index.setText(DateUtil.interceptDateStrPhp(tradeLog.getCreated().getSec(), "yyyy.MM.dd"));
            }
        }

        // Reset first because a recycled row may still show this tag from an earlier record.
        holder.tv_withdraw_type.setVisibility(View.GONE);
        if (tradeLog.getTrade_type() == 3) {
            if (StringUtils.isBlank(tradeLog.getSummary())){
                // Writes the default summary back into the shared TradeLog, so the title fallback,
                // the remark and the detail screen all see it afterwards.
                tradeLog.setSummary("新提现");
            }

            // Apply type 1 gets the yellow manual tag, 2 the green automatic tag, and any other
            // value no tag.
            if (tradeLog.getWithdraw_apply_type() == 1){
                holder.tv_withdraw_type.setVisibility(View.VISIBLE);
                holder.tv_withdraw_type.setBackground(context.getResources().getDrawable(R.drawable.bac_solid_yellow_new));
                holder.tv_withdraw_type.setTextColor(context.getResources().getColor(R.color.col_EC8C00));
                holder.tv_withdraw_type.setText("手动");
            } else if (tradeLog.getWithdraw_apply_type() == 2){
                holder.tv_withdraw_type.setVisibility(View.VISIBLE);
                holder.tv_withdraw_type.setBackground(context.getResources().getDrawable(R.drawable.bac_solid_green_new));
                holder.tv_withdraw_type.setTextColor(context.getResources().getColor(R.color.col_FF06C15A));
                holder.tv_withdraw_type.setText("自动");
            }else {
                holder.tv_withdraw_type.setVisibility(View.GONE);
            }
        } else if (tradeLog.getTrade_type() == 201) {
            if (StringUtils.isBlank(tradeLog.getSummary())){
                tradeLog.setSummary("新在线奖励");
            }

        }

        // Placeholder rows show only their summary and return here. The refund flag, remark,
        // payment tags and click listener a recycled view may hold are cleared first.
        if (tradeLog.getUuid().equals("loading")) {
            holder.tv_name.setText(tradeLogs.get(position).getSummary());
            holder.tv_data.setText("");
            holder.tv_money.setText("");
            holder.tv_operator.setText("");
            holder.tv_refund.setVisibility(View.GONE);
            holder.tv_remark.setVisibility(View.GONE);
            holder.tv_withdraw.setVisibility(View.GONE);
            holder.tv_wx_award.setVisibility(View.GONE);
            holder.tv_alipay_award.setVisibility(View.GONE);
            holder.tv_cash_award.setVisibility(View.GONE);
            holder.tv_debtor.setVisibility(View.GONE);
            holder.tv_delay_settlement.setVisibility(View.GONE);
            holder.tv_free_advance.setVisibility(View.GONE);
            holder.tv_automatic_pay.setVisibility(View.GONE);
            holder.layout_main.setOnClickListener(null);
            return convertView;
        }

        // Only status 10 shows the refund flag.
        if (tradeLog.getStatus() == 10) {
            holder.tv_refund.setVisibility(View.VISIBLE);
        }else {
            holder.tv_refund.setVisibility(View.GONE);
        }

        //交易时间
        String timeStr = DateUtil.timeToString(tradeLog.getCreated().getSec() * 1000L) + "     ";
        //操作人名称
        if (tradeLog.getPost_user() != null) {
            // The time is padded with spaces and the poster's display name is appended, unless
            // that name is the unknown-name placeholder; any exception while reading the user
            // leaves just the time.
            try {
                User user = tradeLog.getPost_user();
                if (!"未知姓名".equals(user.getUserNameShow(user))) {
                    timeStr += user.getUserNameShow(user);
                }
            } catch (Exception e) {
            }
        }

        // Any exception inside this block is printed and swallowed, so views set after the failing
        // step keep whatever the recycled row held before.
        try {
            holder.tv_data.setText(timeStr);
            // A card record whose remaining uses drop by exactly one without going below zero
            // shows one use instead of money, e.g. 5 to 4. Otherwise the absolute trade sum is
            // shown, or with a promotion the absolute of trade minus promotion, e.g. 50 and 10
            // give ¥40.
            if (tradeLog.getPromotion_sum() == 0) {
                if (tradeLog.getUser_card() != null && tradeLog.getUser_card().getBalance_quantity() - tradeLog.getUser_card().getBalance_quantity_after() == 1 && tradeLog.getUser_card().getBalance_quantity_after() >= 0) {
                    holder.tv_money.setText("1次");
                } else {
                    holder.tv_money.setText("¥" + DataUtil.getRoundFloat(Math.abs(tradeLog.getTrade_sum())));
                }
            } else {
                holder.tv_money.setText("¥" + DataUtil.getRoundFloat(Math.abs(tradeLog.getTrade_sum() - tradeLog.getPromotion_sum())));
            }
            holder.tv_money.setBackgroundColor(context.getResources().getColor(R.color.white));
            // Sign and color come from the trade type: the first group gets a plus sign and
            // col_FFFE5E57, the second keeps the unsigned text in black, and unlisted types fall
            // to default. The default label's position does not matter because every case ends
            // with break.
            switch (tradeLog.getTrade_type()) {
                case 1:
                case 4:
                case 6:
                case 7:
                case 11:
                case 200:
                case 201:
                    holder.tv_money.setText("+" + holder.tv_money.getText());
                    holder.tv_money.setTextColor(context.getResources().getColor(R.color.col_FFFE5E57));
                    break;
                case 3:
                case 5:
                case 10:
                case 12:
                case 101:
                case 202:
                    holder.tv_money.setTextColor(context.getResources().getColor(R.color.black));
                    break;
                case 100:
                    // Type 100 discards the computed text and shows the pay sum with two decimals
                    // and a minus sign, without the ¥ prefix.
                    holder.tv_money.setText("-" + DataUtil.getDoublePrice(Math.abs(tradeLog.getPay_sum()), 2));
                    holder.tv_money.setTextColor(context.getResources().getColor(R.color.col_FFFE5E57));
                    break;
                default:
                    holder.tv_money.setTextColor(context.getResources().getColor(R.color.col_ff7300));
                    break;
                case 102:
                case 110:
                    // Prefixes the existing text, e.g. -¥40.
                    holder.tv_money.setText("-" + holder.tv_money.getText());
                    holder.tv_money.setTextColor(context.getResources().getColor(R.color.col_06c15a));
                    break;
                case 20:
                    // The amount is the change in online account balance, e.g. 100 before and 70
                    // after gives -30; a null account throws here and the catch below skips the
                    // rest of the block.
                    double accountChange = tradeLog.getTrade_user_online_account().getBalance_after() - tradeLog.getTrade_user_online_account().getBalance();
                    holder.tv_money.setText("-" + DataUtil.getDoublePrice(Math.abs(accountChange), 2));
                    holder.tv_money.setTextColor(context.getResources().getColor(R.color.col_06c15a));
                    break;

            }

            //在线账户显示金额
            if (needAccountBalance && tradeLog.getTrade_user_online_account() != null && (tradeLog.getTrade_user_online_account().getBalance() != tradeLog.getTrade_user_online_account().getBalance_after() || tradeLog.getTrade_type() == 201)) {
                // Type 201 shows the balance even when it did not change; the value is formatted
                // through a float cast.
                holder.tv_operator.setText("账户余额:" + DataUtil.getIntFloat((float) tradeLog.getTrade_user_online_account().getBalance_after()) + "元");
            } else if (StringUtils.isBlank(tradeLog.getOperator()))
                holder.tv_operator.setText("");
            else
                holder.tv_operator.setText(tradeLog.getOperator());

            // The title prefers a label mapped from the trade type and falls back to the summary
            // when that label is blank.
            if (StringUtils.isNotBlank(BussDataControl.getTradeType(tradeLog.getTrade_type())))
                holder.tv_name.setText(BussDataControl.getTradeType(tradeLog.getTrade_type()));
            else
                holder.tv_name.setText(tradeLog.getSummary());
            // Types 3 and 5 never show a remark.
            if (tradeLog.getTrade_type() == 3 || tradeLog.getTrade_type() == 5) {
                holder.tv_remark.setVisibility(View.GONE);
            } else {
                holder.tv_remark.setVisibility(View.VISIBLE);
                if (StringUtils.isNotBlank(tradeLog.getSummary())) {
                    String licenseStr = "";
                    if (tradeLog.getUser_auto() != null) {
                        AutoLicense type = tradeLog.getUser_auto().getAuto_license();
                        if (type != null) {
                            licenseStr = type.getString();
                        }
                    }
                    String summary;
                    // Type 10 prefixes the card name in brackets when the card has one.
                    if (tradeLog.getTrade_type() == 10) {
                        if (StringUtils.isNotBlank(tradeLog.getUser_card().getName())) {
                            summary = "[" + tradeLog.getUser_card().getName() + "]  " + licenseStr + tradeLog.getSummary();
                        } else {
                            summary = licenseStr + tradeLog.getSummary();
                        }
                    } else {

                        // Summaries that mention an order or car-wash stored value, or that end
                        // with card, are put in brackets with the plate after them; other
                        // summaries put the plate first.
                        if (tradeLog.getSummary().contains("订单") || tradeLog.getSummary().contains("洗车储值") || tradeLog.getSummary().endsWith("卡")) {
                            summary = "[" + tradeLog.getSummary() + "]  " + licenseStr;
                        } else {
                            summary = licenseStr + "  " + tradeLog.getSummary();
                        }
                    }

                    // A summary made only of spaces hides the remark.
                    if (StringUtils.isNotBlank(summary.trim())) {

                        // Type 7 with an order type appends it; when there is no plate the summary
                        // is trimmed first so no leading gap remains.
                        if (tradeLog.getTrade_type() == 7 && StringUtils.isNotBlank(tradeLog.getOrder_type())) {
                            if (StringUtils.isNotBlank(licenseStr)) {
                                summary = summary + "  " + tradeLog.getOrder_type();
                            } else {
                                summary = summary.trim() + "  " + tradeLog.getOrder_type();
                            }

                        } else if (!StringUtils.isNotBlank(licenseStr)) {
                            // Without a plate the unbracketed form starts with two spaces, e.g. "
                            // wash" becomes "wash" here.
                            summary = summary.trim();
                        }

                        holder.tv_remark.setText(summary);
                    } else holder.tv_remark.setVisibility(View.GONE);
                } else {
                    // With no summary, the remark falls back to plate plus remark, then remark
                    // alone, then plate alone, or is hidden.
                    String licenseStr = "";
                    if (tradeLog.getUser_auto() != null && tradeLog.getUser_auto().getAuto_license() != null) {
                        licenseStr = tradeLog.getUser_auto().getAuto_license().getString();
                    }
                    if (StringUtils.isNotBlank(tradeLog.getRemark())) {
                        if (StringUtils.isNotBlank(licenseStr)) {
                            holder.tv_remark.setText(licenseStr + "  " + tradeLog.getRemark());
                        } else {
                            holder.tv_remark.setText(tradeLog.getRemark());
                        }

                    } else if (StringUtils.isNotBlank(licenseStr)) {
                        holder.tv_remark.setText(licenseStr);
                    }else{
                        holder.tv_remark.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // A new listener is set on each bind so a recycled row opens the record it now shows; it
        // captures the effectively final tradeLog.
        holder.layout_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 6 opens the account unit pay screen keyed by the order barcode. Every other
                // type opens the trade log detail with the whole record, which putExtra accepts
                // only because TradeLog is Parcelable or Serializable.
                if (tradeLog.getTrade_type() == 6) {
                    Intent intent = new Intent(context, AccountUnitPayDetailActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("barcode", tradeLog.getOrder().getBarcode());

                    context.startActivity(intent);
                    AnimUtil.leftOut(context);
                } else {
                    Intent intent = new Intent(context, TradeLogDetailActivity.class);
                    intent.putExtra("type", tradeLog.getTrade_type());
                    intent.putExtra("tradeLog", tradeLog);

                    context.startActivity(intent);
                    AnimUtil.leftOut(context);
                }
            }
        });

        // 奖励发放状态

        if (tradeLog.getHas_awarded() == 0) {
            // The award tag shows only when an award exists and has been delivered; an undelivered
            // award gets its pending text but stays hidden.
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

        // 支付方式标签
        if (tradeLog.getTrade_type() != 1 && tradeLog.getTrade_type() != 11 && tradeLog.getTrade_type() != 5 && tradeLog.getTrade_type() != 7 && tradeLog.getTrade_type() != 10 && tradeLog.getTrade_type() != 12 && tradeLog.getTrade_type() != 13) {
            // Payment method tags apply only to types 1, 5, 7, 10, 11, 12 and 13; every other type
            // hides all four tags.
            holder.tv_wx_award.setVisibility(View.GONE);
            holder.tv_alipay_award.setVisibility(View.GONE);
            holder.tv_cash_award.setVisibility(View.GONE);
            holder.tv_debtor.setVisibility(View.GONE);
        } else if (tradeLog.getTrade_type() == 10 && StringUtils.isNotBlank(tradeLog.getSource())) {
            holder.tv_cash_award.setVisibility(View.GONE);
            holder.tv_alipay_award.setVisibility(View.GONE);
            holder.tv_debtor.setVisibility(View.GONE);

            // A type 10 record with a source shows just the WeChat tag, and only when the source
            // equals wechat.
            holder.tv_wx_award.setVisibility(tradeLog.getSource().equals("wechat") ? View.VISIBLE : View.GONE);
        } else {

            // Online trades show the Alipay tag when the trade operator is alipay and the WeChat
            // tag otherwise; offline trades show the debtor tag for debtor and the cash tag
            // otherwise.
            if (tradeLog.getIs_online() == 1) {

                if (!StringUtils.isBlank(tradeLog.getTrade_operator()) && tradeLog.getTrade_operator().equals("alipay")) {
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
        }
        // Runs after the tag block so a delayed settlement overrides the WeChat, Alipay and cash
        // tags; the debtor tag stays as set above.
        if (tradeLog.getIs_delay_settlement() == 1) {
            holder.tv_delay_settlement.setVisibility(View.VISIBLE);
            holder.tv_wx_award.setVisibility(View.GONE);
            holder.tv_alipay_award.setVisibility(View.GONE);
            holder.tv_cash_award.setVisibility(View.GONE);
        } else {
            holder.tv_delay_settlement.setVisibility(View.GONE);
        }

        // Both flags are set on every bind, visible only when equal to 1.
        holder.tv_free_advance.setVisibility(tradeLog.getIs_free_advance() == 1 ? View.VISIBLE : View.GONE);
        holder.tv_automatic_pay.setVisibility(tradeLog.getIs_automatic_pay() == 1 ? View.VISIBLE : View.GONE);
        return convertView;
    }

    /**
     * Holds the row's views, found once at inflation, so rebinding only sets their content.
     */
    class ViewHolder {
        public TextView tv_date_index;
        public TextView tv_refund;
        public TextView tv_name;
        public TextView tv_data;
        public TextView tv_money;
        public RelativeLayout layout_main;
        public TextView tv_operator;
        public TextView tv_remark;
        public TextView tv_delay_settlement;
        public TextView tv_withdraw;
        public TextView tv_withdraw_type;
        public TextView tv_wx_award;
        public TextView tv_alipay_award;
        public TextView tv_cash_award;
        public TextView tv_debtor;
        public TextView tv_automatic_pay;
        public TextView tv_free_advance;
    }

}
