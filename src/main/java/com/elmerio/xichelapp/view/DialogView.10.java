package com.elmerio.xichelapp.view;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.adapter3.MarketingBusinessSetAdapter;
import com.elmerio.xichelapp.adapter3.MarketingSetBusinessInDialogAdapter;
import com.elmerio.xichelapp.callback.CommonCallback;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.MarketingBusiness;
import com.elmerio.xichelapp.entity.MarketingReservationParam;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Static factories for the marketing dialogs. Each builds and sizes a Dialog and returns it
 * unshown, so the caller decides when to call show().
 */
public class DialogView
{
    /**
     * 编辑自动营销业务
     *
     * @param context            上下文
     * @param businesses         营销业务
     * @param selectMarketingBLs 选择到的所有的营销业务
     * @param callback           回调函数
     * @return Dialog
     */
    public static Dialog editAutoMarketingBusinessDialog(Context context, List<MarketingBusiness> businesses, final List<MarketingBusiness> selectMarketingBLs, final CommonCallback callback)
    {
        final String[] INTENT_ARRAY = new String[]{"未设置", "无意向", "犹豫中", "意向明确", "已成单"};
        List<MarketingBusiness> marketingBLs = new ArrayList<>();
        if (businesses != null)
        {
            marketingBLs.addAll(businesses);
        }
        // The list always ends with one null entry. Every loop over it skips null, and the add
        // path takes it out and appends it again after the new items, so it stays last. Confirm
        // passes this list on with that trailing null still in it.
        marketingBLs.add(null);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_marketing_service_select, null);
        RecyclerView rvServiceList = (RecyclerView) view.findViewById(R.id.rv_service_list);
        View tibCancel = view.findViewById(R.id.tib_cancel);
        View tibConfirm = view.findViewById(R.id.tib_confirm);
        final Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.setContentView(view);

        final MarketingSetBusinessInDialogAdapter adapter = new MarketingSetBusinessInDialogAdapter(context, marketingBLs, rvServiceList, R.layout.item_marketing_service);
        int space = Utils.dip2px(context, 9.0f);
        int defaultColor = context.getResources().getColor(R.color.white);
        rvServiceList.addItemDecoration(new RecyclerViewDivider(context, 0, space, defaultColor));
        rvServiceList.setAdapter(adapter);

        adapter.setWhenItemClickListener(new CommonRecyclerAdapter.WhenItemClickListener()
        {
            @Override
            public void whenItemClick(final int position, int clickViewId)
            {
                switch (clickViewId)
                {
                    case R.id.tv_business_name:
                        //选择营销服务
                        // 先过滤数据
                        for (int i = 0; i < marketingBLs.size(); i++)
                        {
                            MarketingBusiness marketingBL = marketingBLs.get(i);
                            if (marketingBL == null)
                            {
                                continue;
                            }
                            String _id = marketingBL.get_id();
                            for (int m = 0; m < selectMarketingBLs.size(); m++)
                            {
                                MarketingBusiness selectItem = selectMarketingBLs.get(m);
                                if (selectItem == null)
                                {
                                    continue;
                                }
                                if (_id.equals(selectItem.get_id()))
                                {
                                    selectMarketingBLs.remove(selectItem);
                                }
                            }
                        }
                        Dialog marketingSelectBusinessDialog = marketingSelectBusinessDialog(context, "选择服务", 0, selectMarketingBLs, new CommonCallback()
                        {
                            @Override
                            public void onCallback(Object data)
                            {
                                // In single-choice mode the chooser reports the index of the
                                // picked entry in selectMarketingBLs as an Integer. The row object
                                // is updated in place by copying intent, id and name, rather than
                                // being swapped for the picked entry.
                                int pos = (int) data;
                                MarketingBusiness selectItem = selectMarketingBLs.get(pos);
                                if (selectItem == null)
                                {
                                    return;
                                }
                                MarketingBusiness marketingBusiness = marketingBLs.get(position);
                                // The intent value is copied along with id and name, so the row
                                // takes the picked business's intent too.
                                marketingBusiness.setIntent(selectItem.getIntent());
                                marketingBusiness.set_id(selectItem.get_id());
                                marketingBusiness.setName(selectItem.getName());

                                adapter.refreshData(marketingBLs);
                            }
                        });
                        marketingSelectBusinessDialog.show();
                        break;
                    case R.id.tv_service_intent:
                        Dialog dialog1 = DialogUtil.singleSeleteDialog(context, "选择意向", INTENT_ARRAY, 0, new DialogUtil.PositionCallBack()
                        {
                            @Override
                            public void onChoice(int position1)
                            {
                                // map the picked row to the stored intent value
                                if (position1 == 3)
                                {
                                    // Rows 1 and 2 are stored as picked; rows 0, 3 and 4 are
                                    // stored as 16, 4 and 8.
                                    position1 = 4;
                                }
                                else if (position1 == 4)
                                {
                                    position1 = 8;
                                }
                                else if (position1 == 0)
                                {
                                    position1 = 16;
                                }
                                MarketingBusiness marketingBusiness = marketingBLs.get(position);
                                marketingBusiness.setIntent(position1);

                                adapter.refreshData(marketingBLs);
                            }
                        });
                        dialog1.show();
                        break;
                    case R.id.rl_delete_event:
                        // Deleting a row hands its business back to selectMarketingBLs so it can
                        // be chosen again, unless an entry with the same id is already there.
                        // Removing the trailing null row yields no item and adds nothing.
                        MarketingBusiness removeItem = marketingBLs.remove(position);
                        boolean exist = false;

                        if (removeItem != null && selectMarketingBLs != null)
                        {
                            for (MarketingBusiness businessLV : selectMarketingBLs)
                            {
                                if (businessLV.get_id().equals(removeItem.get_id()))
                                {
                                    exist = true;
                                    break;
                                }
                            }
                        }
                        if (!exist)
                        {
                            if (selectMarketingBLs != null && removeItem != null)
                            {
                                selectMarketingBLs.add(removeItem);
                            }
                        }

                        adapter.refreshData(marketingBLs);
                        break;
                    case R.id.rl_add_controller:
                    {
                        // 先过滤数据
                        for (int m = 0; m < marketingBLs.size(); m++)
                        {
                            MarketingBusiness selectItem = marketingBLs.get(m);
                            if (selectItem == null)
                            {
                                continue;
                            }
                            String _id = selectItem.get_id();
                            for (int i = 0; i < selectMarketingBLs.size(); i++)
                            {
                                MarketingBusiness marketingBL = selectMarketingBLs.get(i);
                                if (_id.equals(marketingBL.get_id()))
                                {
                                    selectMarketingBLs.remove(marketingBL);
                                }
                            }
                        }
                        // chooseType 1 lets several businesses be picked in one go.
                        Dialog marketingSelectBusinessDialog1 = marketingSelectBusinessDialog(context, "添加服务", 1, selectMarketingBLs, new CommonCallback()
                        {
                            @Override
                            public void onCallback(Object data)
                            {
                                // remove(null) takes out the first null, which is the trailing
                                // null entry, so new items go before it. The multi-choice chooser
                                // reports null, so the picks are read from each entry's select
                                // flag.
                                marketingBLs.remove(null);
                                for (MarketingBusiness marketingBusiness : selectMarketingBLs)
                                {
                                    if (marketingBusiness.isSelect())
                                    {
                                        marketingBLs.add(marketingBusiness);
                                    }
                                }
                                marketingBLs.add(null);
                                adapter.refreshData(marketingBLs);
                            }
                        });
                    marketingSelectBusinessDialog1.show();
                }
                    break;
                }
            }
        }, R.id.tv_business_name, R.id.tv_service_intent, R.id.rl_delete_event, R.id.rl_add_controller);

        tibCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dialog.dismiss();
            }
        });
        tibConfirm.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (callback != null)
                {
                    // The receiver gets the working list, trailing null included, and must skip
                    // it.
                    callback.onCallback(marketingBLs);
                }
                dialog.dismiss();
            }
        });

        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null)
        {
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            // Width is 86% of the screen and height 95% of that width: a 1080 px screen gives 928
            // by 881.
            params.width = (int) ((Utils.getScreenWidth(context)) * 0.86f);
            params.height = (int) ((params.width) * 0.95f);
            dialogWindow.setAttributes(params);
        }
        return dialog;
    }

    /**
     * Edits a clone of reservationParam, so cancelling leaves the caller's object unchanged and
     * confirming hands the clone to callback. A type of 1 hides the business section, 2 hides the
     * insurance section, and any other value shows both.
     */
    public static Dialog makeReservationDialog(final Context context, int type, MarketingReservationParam reservationParam, final CommonCallback callback)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_marketing_make_reservation, null);
        MarketingReservationParam cloneParam = null;

        try
        {
            cloneParam = reservationParam.clone();
        }
        catch (CloneNotSupportedException e)
        {
            e.printStackTrace();
        }
        final MarketingReservationParam finalCloneParam = cloneParam;

        final String[] RESERVATION_DATAS = new String[]{"无需回访", "预约回访"};

        final DrawableTextView dt_reservation_view = (DrawableTextView) view.findViewById(R.id.dt_reservation_view);
        final DrawableTextView dt_reservation_date = (DrawableTextView) view.findViewById(R.id.dt_reservation_date);
        final DrawableTextView dt_business_view = (DrawableTextView) view.findViewById(R.id.dt_business_view);
        final DrawableTextView dt_business_date = (DrawableTextView) view.findViewById(R.id.dt_business_date);
        final ConstraintLayout clBusinessRegion = (ConstraintLayout) view.findViewById(R.id.cl_business_region);
        final ConstraintLayout clInsuranceLayout = (ConstraintLayout) view.findViewById(R.id.cl_insurance_layout);
        final TextView tvBusinessTitle = (TextView) view.findViewById(R.id.tv_business_title);
        final TextView tvInsuranceTitle = (TextView) view.findViewById(R.id.tv_insurance_title);

        if (type == 1)
        {
            tvBusinessTitle.setVisibility(View.GONE);
            clBusinessRegion.setVisibility(View.GONE);
        }
        else if (type == 2)
        {
            tvInsuranceTitle.setVisibility(View.GONE);
            clInsuranceLayout.setVisibility(View.GONE);
        }

        // Both reservation values index the two-entry RESERVATION_DATAS, so they must be 0 or 1.
        int businessReservation = finalCloneParam.getBusiness_reservation();
        int insuranceReservation = finalCloneParam.getInsurance_reservation();
        long businessTime = finalCloneParam.getBusiness_time();
        long insuranceTime = finalCloneParam.getInsurance_time();
        // A stored time of zero or less means none was set; today is shown instead.
        if (insuranceTime <= 0)
        {
            insuranceTime = System.currentTimeMillis();
        }
        if (businessTime <= 0)
        {
            businessTime = System.currentTimeMillis();
        }

        dt_reservation_view.setText(RESERVATION_DATAS[insuranceReservation]);
        boolean needRefreshTimeB = false;
        long currentTimeL = System.currentTimeMillis();
        // a time more than a week in the past is moved to tomorrow
        if (currentTimeL > insuranceTime)
        {
            // 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms, one week, which still fits in an int.
            if (currentTimeL - insuranceTime > 7 * 24 * 60 * 60 * 1000)
            {
                needRefreshTimeB = true;
                // One day is 86,400,000 ms. The shifted time is only displayed; the clone keeps
                // its stored time until a date is picked or the reservation is chosen again.
                insuranceTime = currentTimeL + 60 * 60 * 24 * 1000;
            }
        }
        String reservationDate = DateUtil.interceptDateStr(insuranceTime, "yyyy-MM-dd");
        // With no reservation the date text is blank and the field is hidden and disabled.
        reservationDate = insuranceReservation <= 0 ? "" : reservationDate;
        dt_reservation_date.setVisibility(insuranceReservation > 0 ? View.VISIBLE : View.INVISIBLE);
        dt_business_date.setVisibility(businessReservation > 0 ? View.VISIBLE : View.INVISIBLE);

        // Kept so the date picker opens one day ahead when the stored insurance date was moved.
        final boolean finalNeedRefreshTimeB = needRefreshTimeB;
        dt_reservation_date.setEnabled(insuranceReservation > 0);
        dt_reservation_date.setText(reservationDate);
        final int normalColor = context.getResources().getColor(R.color.col_4a);
        int disableColor = context.getResources().getColor(R.color.col_86);
        dt_business_view.setText(RESERVATION_DATAS[businessReservation]);

        boolean needRefreshTimeY = false;
        if (currentTimeL > businessTime)
        {
            if (currentTimeL - businessTime > 7 * 24 * 60 * 60 * 1000)
            {
                needRefreshTimeY = true;
                businessTime = currentTimeL + 60 * 60 * 24 * 1000;
            }
        }
        reservationDate = DateUtil.interceptDateStr(businessTime, "yyyy-MM-dd");
        reservationDate = businessReservation == 0 ? "" : reservationDate;

        // Kept so the date picker opens one day ahead when the stored business date was moved.
        final boolean finalNeedRefreshTimeY = needRefreshTimeY;
        dt_business_date.setEnabled(businessReservation > 0);
        dt_business_date.setText(reservationDate);

        dt_reservation_view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                int insuranceReservation = finalCloneParam.getInsurance_reservation();
                Dialog dialog = DialogUtil.singleSeleteDialog(context, "预约", RESERVATION_DATAS, insuranceReservation, new DialogUtil.PositionCallBack()
                {
                    @Override
                    public void onChoice(int position)
                    {
                        dt_reservation_view.setText(RESERVATION_DATAS[position]);
                        finalCloneParam.setInsurance_reservation(position);
                        dt_reservation_date.setTextColor(position == 0 ? disableColor : normalColor);
                        dt_reservation_date.setEnabled(position != 0);
                        dt_reservation_date.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);

                        // Choosing row 1 resets the time to now, dropping any date picked earlier.
                        // Row 0 hides and disables the date field but leaves the stored time as it
                        // was.
                        if (position != 0)
                        {
                            long currentTimeMillis = System.currentTimeMillis();
                            finalCloneParam.setInsurance_time(currentTimeMillis);
                            String interceptDateStr = DateUtil.interceptDateStr(currentTimeMillis, "yyyy-MM-dd");
                            dt_reservation_date.setText(interceptDateStr);
                        }
                    }
                });
                dialog.show();
            }
        });

        dt_business_view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                int businessReservation = finalCloneParam.getBusiness_reservation();
                Dialog dialog = DialogUtil.singleSeleteDialog(context, "预约", RESERVATION_DATAS, businessReservation, new DialogUtil.PositionCallBack()
                {
                    @Override
                    public void onChoice(int position)
                    {
                        dt_business_view.setText(RESERVATION_DATAS[position]);
                        finalCloneParam.setBusiness_reservation(position);
                        dt_business_date.setEnabled(position != 0);
                        dt_business_date.setTextColor(position == 0 ? disableColor : normalColor);
                        dt_business_date.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
                        // Choosing row 1 resets the business time to now, dropping any date picked
                        // earlier. Row 0 leaves the stored time.
                        if (position != 0)
                        {
                            long currentTimeMillis = System.currentTimeMillis();
                            finalCloneParam.setBusiness_time(currentTimeMillis);
                            String interceptDateStr = DateUtil.interceptDateStr(currentTimeMillis, "yyyy-MM-dd");
                            dt_business_date.setText(interceptDateStr);
                        }
                    }
                });
                dialog.show();
            }
        });

        dt_reservation_date.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                long currentTimeMillis = System.currentTimeMillis();
                long defaultTimeMillis = currentTimeMillis;
                if (finalNeedRefreshTimeB)
                {
                    defaultTimeMillis += 60 * 60 * 24 * 1000;
                }
                Dialog dialog = getTimeDialog(context, defaultTimeMillis, 0, currentTimeMillis, 0, new DataCallBack()
                {
                    @Override
                    public void onSuccess(Object data)
                    {
                        // The picker reports the chosen time as the text of a millisecond value;
                        // anything non-numeric makes parseLong throw NumberFormatException.
                        long time = Long.parseLong(data.toString());
                        String interceptDateStr = DateUtil.interceptDateStr(time, "yyyy-MM-dd");
                        dt_reservation_date.setText(interceptDateStr);

                        finalCloneParam.setInsurance_time(time);
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg)
                    {

                    }
                });
                dialog.show();
            }
        });

        dt_business_date.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                long currentTimeMillis = System.currentTimeMillis();
                long defaultTimeMillis = currentTimeMillis;
                if (finalNeedRefreshTimeY)
                {
                    defaultTimeMillis += 60 * 60 * 24 * 1000;
                }

                Dialog dialog = getTimeDialog(context, defaultTimeMillis, 0, currentTimeMillis, 0, new DataCallBack()
                {
                    @Override
                    public void onSuccess(Object data)
                    {
                        long time = Long.parseLong(data.toString());
                        String interceptDateStr = DateUtil.interceptDateStr(time, "yyyy-MM-dd");
                        dt_business_date.setText(interceptDateStr);

                        finalCloneParam.setBusiness_time(time);
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg)
                    {

                    }
                });
                dialog.show();
            }
        });

        final Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.setContentView(view);
        view.findViewById(R.id.tib_cancel).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tib_confirm).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (callback != null)
                {
                    callback.onCallback(finalCloneParam);
                }
                dialog.dismiss();
            }
        });

        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null)
        {
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            // Width is 900/1080 of the screen: 1080 px gives 900 and 720 px gives 600. Multiplying
            // before dividing keeps the integer result exact to the pixel.
            params.width = 900 * Utils.getScreenWidth(context) / 1080;
            dialogWindow.setAttributes(params);
        }
        return dialog;
    }

    /**
     * Lets the user pick from businessLVs. A chooseType of 0 allows exactly one pick; any other
     * value toggles each tapped entry. Select flags are written to the shared entries at once, so
     * they remain on those objects even if the dialog is cancelled.
     */
    public static Dialog marketingSelectBusinessDialog(Context context, String title, int chooseType, final List<MarketingBusiness> businessLVs, final CommonCallback callback)
    {
        final Dialog dialog;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_marketing_business_select_dialog, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        RecyclerView rvBusinessList = (RecyclerView) view.findViewById(R.id.rv_business_list);
        final TouchImageButton tibCancel = (TouchImageButton) view.findViewById(R.id.tib_cancel);
        final TouchImageButton tibConfirm = (TouchImageButton) view.findViewById(R.id.tib_confirm);

        tvTitle.setText(title);
        dialog = new Dialog(context, R.style.DialogWait);
        dialog.setContentView(view);

        final MarketingBusinessSetAdapter adapterBusinessSet;
        int space = Utils.dip2px(context, 9.0f);
        int defaultColor = context.getResources().getColor(R.color.white);
        rvBusinessList.addItemDecoration(new RecyclerViewDivider(context, 0, space, defaultColor));
        adapterBusinessSet = new MarketingBusinessSetAdapter(context, businessLVs, rvBusinessList, R.layout.item_marketing_business_in_dialog);
        rvBusinessList.setAdapter(adapterBusinessSet);

        adapterBusinessSet.setWhenItemClickListener(new CommonRecyclerAdapter.WhenItemClickListener()
        {
            @Override
            public void whenItemClick(int position, int viewId)
            {
                MarketingBusiness marketingService = businessLVs.get(position);

                // 0: single choice, otherwise multiple choice
                if (chooseType == 0)
                {
                    // Clearing every flag first keeps at most one entry selected. Entries must not
                    // be null here.
                    for (MarketingBusiness marketingServiceLV : businessLVs)
                    {
                        marketingServiceLV.setSelect(false);
                    }

                    marketingService.setSelect(true);
                }
                else
                {
                    marketingService.setSelect(!marketingService.isSelect());
                }

                adapterBusinessSet.refreshData(businessLVs);
            }
        });

        tibCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dialog.dismiss();
            }
        });

        tibConfirm.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (callback != null)
                {
                    // Without a callback the dialog just closes, even in single-choice mode with
                    // nothing picked.
                    if (chooseType == 0)
                    {
                        boolean hasSelect = false;
                        int position = 0;
                        // The first selected entry wins. With none selected a toast is shown and
                        // the dialog stays open, because the method returns before dismiss.
                        for (int i = 0, size = businessLVs.size(); i < size; i++)
                        {
                            MarketingBusiness businessLV = businessLVs.get(i);
                            if (businessLV.isSelect())
                            {
                                position = i;
                                hasSelect = true;
                                break;
                            }
                        }

                        if (hasSelect)
                        {
                            callback.onCallback(position);
                        }
                        else
                        {
                            ToastUtil.showShort(context, "请选择服务");
                            return;
                        }
                    }
                    else
                    {
                        // Multi-choice reports null; the caller reads isSelect on the entries it
                        // passed in.
                        callback.onCallback(null);
                    }
                }

                dialog.dismiss();
            }
        });

        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null)
        {
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            params.width = (int) ((Utils.getScreenWidth(context)) * 0.86f);
            params.height = (int) ((params.width) * 0.95f);
            dialogWindow.setAttributes(params);
        }

        return dialog;
    }
}
