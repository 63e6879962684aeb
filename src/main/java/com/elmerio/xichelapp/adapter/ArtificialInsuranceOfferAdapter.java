/*
 * Binds each manually quoted insurance entry into a list row. A row shows the plate, the quote
 * time, the company name from the request's company code, the coverage text, the status and the
 * price. The request status picks the label, colours and price text, and decides whether the row
 * root is enabled. Tapping the coverage shows it in a dialog, and tapping a cancelled row's price
 * shows the cancel reason. Tapping an enabled row opens InsuranceOfferDetailsActivity with the
 * first price entry, the auto, and the category given through setCategory, which is null if
 * setCategory was never called.
 */
package com.elmerio.xichelapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.InsuranceOfferDetailsActivity;
import com.elmerio.xichelapp.adapter.base.listview.CommonAdapter;
import com.elmerio.xichelapp.adapter.base.listview.CommonHolder;
import com.elmerio.xichelapp.entity.Auto;
import com.elmerio.xichelapp.entity.Categorie;
import com.elmerio.xichelapp.entity.Created;
import com.elmerio.xichelapp.entity.Insurance;
import com.elmerio.xichelapp.entity.InsuranceCompany;
import com.elmerio.xichelapp.entity.InsurancePrice;
import com.elmerio.xichelapp.utils.BussDataControl;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.view.AwsomeTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 人工报价的adapter
 */
public class ArtificialInsuranceOfferAdapter extends CommonAdapter<InsurancePrice> {

    /**
     * One instance is shared by all rows. Each row click overwrites its insurance and id before it
     * is put into the intent.
     */
    InsuranceCompany mInsuranceCompany = new InsuranceCompany();
    private Categorie mCategory;
    private int green;
    private int orange;

    /**
     * Both colours are resolved once here, so convert does not look them up for every row.
     */
    public ArtificialInsuranceOfferAdapter(Context context, List<InsurancePrice> mList, int mResourceId) {
        super(context, mList, mResourceId);
        green = context.getResources().getColor(R.color.col_06c15a);
        orange = context.getResources().getColor(R.color.col_fc7b1a);
    }

    public void setCategory(Categorie category) {
        mCategory = category;
    }

    @Override
    public void convert(CommonHolder holder, InsurancePrice response, int position) {
        Insurance request = response.getRequest();

        Auto auto = response.getAuto();

        // Without a request there is no creation time. sec then stays 0, and the time view is
        // hidden.
        Created created = null;
        if (request != null) {
            created = request.getCreated();
        }

        String autoLicense = "";
        if (auto != null && auto.getAuto_license() != null) {
            autoLicense = autoLicense + auto.getAuto_license().getString();
        }

        String cancelDesc = "";
        if (request != null && !TextUtils.isEmpty(request.getNot_submit_result())) {
            cancelDesc = request.getNot_submit_result();
        }

        long sec = (null != created) ? created.getSec() : 0;

        // Seconds are scaled to milliseconds for DateUtil, for example 1600000000 s becomes
        // 1600000000000 ms.
        String offerTime = DateUtil.timeToString(sec * 1000);

        // A missing request passes -1 as the company code.
        long company = request != null ? request.getCompany() : -1;
        String companyByCode = BussDataControl.getCompanyByCode(company);

        // Rows are recycled, so the status colour is reset to orange on every bind. Only status 1
        // switches it to green.
        holder.setTextColorRes(R.id.tv_offer_status, R.color.col_fc7b1a);
        AwsomeTextView awtv = (AwsomeTextView) holder.getView(R.id.atv_status);
        awtv.setTextColor(orange);
        // A missing request is treated as status 3, which shows "待核价".
        int status = request != null ? request.getStatus() : 3;

        // A listener left over from a recycled cancelled row is removed. Only rows that are
        // cancelled now and have a reason get one again.
        holder.getView(R.id.tv_offer_price).setOnClickListener(null);
        holder.setTextColorRes(R.id.tv_offer_price, R.color.col_99);
        String tvStatus = "待核价";
        switch (status) {
            case 1://已核价
                awtv.setTextColor(green);
                holder.setTextColorRes(R.id.tv_offer_status, R.color.col_06c15a);
                tvStatus = "已核价";
                break;
            // Status 2, and any status not listed, keeps the default "待核价" label and orange
            // colour.
            case 2:
                break;
            case 3://待核价
                tvStatus = "待核价";
                break;
            case 4://核价中
                tvStatus = "核价中";
                break;
            case 200://已取消
                holder.setTextColorRes(R.id.tv_offer_status, R.color.col_fc7b1a);
                //如有取消原因
                holder.setTextColorRes(R.id.tv_offer_price, R.color.col_fc7b1a);
                // With no cancel reason, the price text still reads "查看取消原因" but tapping it does
                // nothing.
                if (!TextUtils.isEmpty(cancelDesc)) {
                    final String reason = cancelDesc;
                    holder.getView(R.id.tv_offer_price).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            promptDialog("取消原因", reason);
                        }
                    });
                }
                tvStatus = "已取消";
                break;
        }

        //报价
        String offerContent = "";
        if (request != null) {
            offerContent = StringUtils.getInsuranceString(request);
        }
        //报价条件
        Insurance insurance = null;
        float sum = 0;
        ArrayList<Insurance> insurances = response.getPrice();
        // Only the first price entry is used, both for the sum and as the details passed on click.
        if (insurances != null && insurances.size() > 0) {
            insurance = insurances.get(0);
            sum = insurances.get(0).getTrade_sum();
        }
        String tvPrice = "价格待定";
        // Cancelled rows show the cancel prompt, and only status 1 shows a yuan amount. Every
        // other status keeps "价格待定".
        if (status == 200) {
            tvPrice = "查看取消原因";
        } else {
            if (status == 1) {
                tvPrice = "¥" + DataUtil.getIntFloat(sum);
            }
        }

        holder.setText(R.id.tv_auto_license, autoLicense);
        holder.setText(R.id.tv_offer_time, offerTime);
        holder.setText(R.id.tv_auto_model_name, companyByCode);
        holder.setText(R.id.tv_insurance_content, offerContent);
        holder.setText(R.id.tv_offer_price, tvPrice);

        holder.setText(R.id.tv_offer_status, tvStatus);
        View viewSetInVisible = holder.getView(R.id.tv_offer_time);
        // A zero timestamp hides the time view instead of showing a formatted zero time.
        viewSetInVisible.setVisibility(sec == 0 ? View.GONE : View.VISIBLE);

        View viewSetEnabled = holder.getView(R.id.ll_offer_item_root);
        // A disabled view does not run its click listener, so only status 1 rows open the details
        // screen.
        viewSetEnabled.setEnabled(status == 1 ? true : false);

        final String insuranceDetail = offerContent;
        View viewSetIntent = holder.getView(R.id.tv_insurance_content);
        viewSetIntent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptDialog("险种", insuranceDetail);
            }
        });

        final Insurance insuranceCurrent = insurance;
        viewSetEnabled.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInsuranceCompany.setInsurance(insuranceCurrent);
                // The details screen also needs a first price entry and an auto. Without either,
                // the tap does nothing.
                if (mInsuranceCompany.getInsurance() != null && auto != null) {
                    Intent intent = new Intent(mContext, InsuranceOfferDetailsActivity.class);
                    // The company's id is taken from the chosen price entry's company code, not
                    // from the request.
                    mInsuranceCompany.setId(mInsuranceCompany.getInsurance().getCompany());

                    intent.putExtra("insuranceCompany", mInsuranceCompany);
                    intent.putExtra("auto", auto);
                    intent.putExtra("insuranceCurrent", insuranceCurrent);
                    intent.putExtra("categorie", mCategory);
                    intent.putExtra("from_artificial", true);
                    // SINGLE_TOP reuses the details activity if it is already on top, instead of
                    // stacking a second copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    private void promptDialog(String title, String content) {
        DialogUtil.commonDialog(mContext, title, content, "gone", "", null);
    }

}
