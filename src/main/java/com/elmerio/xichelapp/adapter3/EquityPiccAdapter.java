/*
 * Renders each UserAuto as a vehicle card in item_equity_picc. A card shows the brand logo, plate,
 * last wash date, up to two rebate coupon template names, wash cycle, days until the next wash, a
 * "可核销" badge and system labels. Every date arrives as Unix seconds from getSec and is compared
 * with the device clock at bind time, so a card reflects the moment it was bound and does not
 * update on its own. Binding sorts each vehicle's coupon template list in place, which also
 * reorders the caller's data. Row taps go to the optional setOnItemClickListener with the bound
 * position.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.RebateCouponTempateBean;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.utils.BitmapUtils;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.LogUtil;
import com.elmerio.xichelapp.utils.StringUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EquityPiccAdapter extends RecyclerView.Adapter<EquityPiccAdapter.ViewHolder> {
    private Context context;
    private List<UserAuto> list;

    /**
     * The list is kept by reference; refresh later swaps it for another.
     */
    public EquityPiccAdapter(Context context, List<UserAuto> lsit) {
        this.context = context;
        this.list = lsit;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_equity_picc, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holde, final int position) {
        // name_right is always hidden. ll_three is hidden first and shown again below only when
        // labels exist, so a recycled card never keeps the label row of another vehicle. Each
        // VdsAgent.onSetViewVisibility call follows the matching setVisibility.
        holde.name_right.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(holde.name_right, View.GONE);
        holde.ll_three.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(holde.ll_three, View.GONE);
        if (list.size() > 0) {
            // logoUrl stays empty when the brand or its logo is missing or blank. ic_launcher_gray
            // is passed as both the placeholder image and the error image.
            String logoUrl = "";
            if (list.get(position).getAuto_brand() != null && StringUtils.isNotBlank(list.get(position).getAuto_brand().getBrand_logo())) {
                logoUrl = list.get(position).getAuto_brand().getBrand_logo();
            }
            BitmapUtils.display(holde.iv_auto_brand_logo, logoUrl, R.mipmap.ic_launcher_gray, R.mipmap.ic_launcher_gray);
            // getAuto_license is dereferenced without a check, so each UserAuto shown here must
            // carry a license.
            holde.name.setText(list.get(position).getAuto_license().getString());
            //洗车日期
            if (list.get(position).getLast_leave_date() != null) {
                // The last leave time in seconds is formatted as yyyy.MM.dd; a missing date shows
                // "-".
                String cwDate = DateUtil.interceptDateStrPhp(list.get(position).getLast_leave_date().getSec(), "yyyy.MM.dd");
                holde.first_value.setText(cwDate);
            } else {
                holde.first_value.setText("-");
            }

            //可用保养券模板,多条以','分割
            if (list.get(position).getRebate_auto() != null) {
                if (list.get(position).getRebate_auto().getRebate_coupon_templates() != null && list.get(position).getRebate_auto().getRebate_coupon_templates().size() > 0) {
                    if (list.get(position).getRebate_auto().getRebate_coupon_templates().size() > 1) {
                        //排序
                        Comparator turnoverComparator = new Comparator<RebateCouponTempateBean>() {
                            @Override
                            public int compare(RebateCouponTempateBean t1, RebateCouponTempateBean t2) {
                                return t1.getPriority() - t2.getPriority();
                            }
                        };
                        //排序
                        Collections.sort(list.get(position).getRebate_auto().getRebate_coupon_templates(), turnoverComparator);
                        //保养
                        holde.first_right__value.setText(list.get(position).getRebate_auto().getRebate_coupon_templates().get(0).getSimple_name() + "," + list.get(position).getRebate_auto().getRebate_coupon_templates().get(1).getSimple_name());
                    } else {
                        //保养
                        holde.first_right__value.setText(list.get(position).getRebate_auto().getRebate_coupon_templates().get(0).getSimple_name());
                    }
                } else {
                    //保养
                    holde.first_right__value.setText("-");
                }
            } else {
                //保养
                holde.first_right__value.setText("-");
            }

            //洗车周期
            if (list.get(position).getEnter_cycle() > 0) {
                // A positive cycle shows as the number followed by 天. Zero or a negative value
                // shows a bare "0" with no unit.
                holde.second_value.setText(list.get(position).getEnter_cycle() + "天");
            } else {
                holde.second_value.setText("0");
            }

            //下次洗车
            long nextEnterDate = list.get(position).getNext_enter_date() == null ? 0 : list.get(position).getNext_enter_date().getSec();
            if (nextEnterDate <= 0) {
                //显示"-"
                holde.second_right__value.setText("-");
            } else {
                // Whole days remaining, truncated by long division. Example: next date 1,000,000 s
                // and now 913,600 s give 86,400 / 86,400 = 1, shown as "1天后". With now at 950,000
                // s, the remaining 50,000 s give 0, so less than one full day left shows "-".
                long nextNum = (nextEnterDate - System.currentTimeMillis() / 1000) / (24*60*60);
                if (nextNum <= 0) {
                    //显示"-"
                    holde.second_right__value.setText("-");
                } else {
                    holde.second_right__value.setText(nextNum + "天后");
                }
            }


            // The badge is worked out only for a positive last leave time; otherwise it is hidden
            // and its text cleared.
            if (list.get(position).getLast_leave_date() != null && list.get(position).getLast_leave_date().getSec() > 0) {
                long nowSec = System.currentTimeMillis() / 1000;
                // Full days since the last leave, truncated; a leave 3.5 days ago gives 3.
                long cwInteraval = (nowSec - list.get(position).getLast_leave_date().getSec()) / (24*60*60);
                //最近离店日期
                String orderTimeStr = DateUtil.interceptDateStrPhp(list.get(position).getLast_leave_date().getSec(), "yyyy.MM.dd");
                //当前日期
                String currentTime = DateUtil.interceptDateStrPhp(nowSec, "yyyy.MM.dd");
                LogUtil.d(orderTimeStr + "ccc" + currentTime);
                // Comparing formatted calendar dates means a leave earlier on the same day always
                // shows the badge, even when the coupon day window is 0. A leave late yesterday
                // gives cwInteraval 0 but different date strings, so that case goes on to the
                // checks below.
                if (currentTime.equals(orderTimeStr)) {
                    //离店日期为当天，显示"可核销"
                    holde.value_two.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(holde.value_two, View.VISIBLE);
                    holde.value_two.setText("可核销");
                    holde.value_two.setBackground(context.getResources().getDrawable(R.drawable.bac_solid_green_new));
                    holde.value_two.setTextColor(context.getResources().getColor(R.color.col_06c15a));
                } else if (list.get(position)._getRebateCouponsDays() > 0 && cwInteraval > list.get(position)._getRebateCouponsDays()) {
                    //超过n天核销期,隐藏
                    holde.value_two.setVisibility(View.GONE);
                    // Reached when a positive window n is exceeded. A count equal to n still shows
                    // the badge: with n = 7, a cwInteraval of 7 shows it and 8 hides it.
                    VdsAgent.onSetViewVisibility(holde.value_two, View.GONE);
                } else if (list.get(position)._getRebateCouponsDays() == 0) {
                    // A window of 0 hides the badge on every day except the leave day itself,
                    // which the first branch handled.
                    holde.value_two.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(holde.value_two, View.GONE);
                } else {
                    //离店在n天以内,显示"可核销";
                    holde.value_two.setVisibility(View.VISIBLE);
                    // Reached for a positive window not yet exceeded, and also for any negative
                    // window value. Both cases show the badge.
                    VdsAgent.onSetViewVisibility(holde.value_two, View.VISIBLE);
                    holde.value_two.setText("可核销");
                    holde.value_two.setBackground(context.getResources().getDrawable(R.drawable.bac_solid_green_new));
                    holde.value_two.setTextColor(context.getResources().getColor(R.color.col_06c15a));
                }
            } else {
                holde.value_two.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(holde.value_two, View.GONE);
                holde.value_two.setText("");
            }


            //系统标签,以','分割
            if (list.get(position).getSystem_labels() != null && list.get(position).getSystem_labels().size() > 0) {
                holde.ll_three.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(holde.ll_three, View.VISIBLE);
                // Builds a comma-separated string with no comma after the last name. Example:
                // labels A, B, C give "A,B,C".
                String cxStr = "";
                for (int i = 0; i < list.get(position).getSystem_labels().size(); i++) {
                    if (i == list.get(position).getSystem_labels().size() - 1) {
                        cxStr = cxStr + list.get(position).getSystem_labels().get(i).getName();
                    } else {
                        cxStr = cxStr + list.get(position).getSystem_labels().get(i).getName() + ",";
                    }

                }
                LogUtil.d(cxStr);
                // Both branches set the text, so a recycled card never keeps an older label
                // string.
                if (!StringUtils.isBlank(cxStr)) {
                    holde.three_value.setText(cxStr);
                } else {
                    holde.three_value.setText("");
                }
            } else {
                holde.ll_three.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(holde.ll_three, View.GONE);
            }
        }
        // The row listener is attached only if mListener is already set at bind time, and it
        // reports the position captured then. Set it before the list first binds, or call refresh
        // afterwards.
        if (mListener != null) {
            //为ItemView设置监听器
            holde.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    mListener.OnItemClickListener(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Swaps the list reference and redraws every card. The new list's coupon templates get sorted
     * in place as their cards bind.
     */
    public void refresh(List<UserAuto> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView name, first_name, first_value, second_name, second_value,
                three_name, three_value, second_right_name, second_right__value, first_right_name, first_right__value
                , name_right, value_two, value;
        ImageView iv_auto_brand_logo;
        LinearLayout ll_three, ll_four, ll_five;

        public ViewHolder(View view) {
            super(view);
            // The views are looked up once per holder and reused each time the holder is bound
            // again.
            iv_auto_brand_logo = view.findViewById(R.id.iv_auto_brand_logo);
            name = (TextView) view.findViewById(R.id.name);
            name_right = (TextView) view.findViewById(R.id.name_right);
            value_two = (TextView) view.findViewById(R.id.value_two);
            value = (TextView) view.findViewById(R.id.value);
            first_name = (TextView) view.findViewById(R.id.first_name);
            first_value = (TextView) view.findViewById(R.id.first_value);
            second_name = (TextView) view.findViewById(R.id.second_name);
            second_value = (TextView) view.findViewById(R.id.second_value);
            second_right_name = (TextView) view.findViewById(R.id.second_right_name);
            second_right__value = (TextView) view.findViewById(R.id.second_right__value);
            first_right_name = (TextView) view.findViewById(R.id.first_right_name);
            first_right__value = (TextView) view.findViewById(R.id.first_right__value);
            three_name = (TextView) view.findViewById(R.id.three_name);
            three_value = (TextView) view.findViewById(R.id.three_value);
            ll_three = view.findViewById(R.id.ll_three);
        }
    }

    public setOnItemClickListener getmListener() {
        return mListener;
    }

    public void setmListener(setOnItemClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Null until setmListener is called. Binding checks it before attaching the row listener.
     */
    private setOnItemClickListener mListener;

    //写一个回调接口
    public interface setOnItemClickListener {
        void OnItemClickListener(int postion);
    }
}
