/*
 * Fills each insurance strategy row with its name and, for up to three insurer slots, a rebate
 * percentage and a gift-package summary. The slots come from the system setting's insurance
 * company set, which is read again for every row; a slot counts as enabled only when its flag
 * equals 1. visibleCompane first shows or hides each slot's views, then convert writes text into
 * the enabled slots and counts them. The company header views appear only when more than one slot
 * is enabled. Every visibility change goes through setViewVisibility, so the analytics agent sees
 * it too.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.listview.CommonAdapter;
import com.elmerio.xichelapp.adapter.base.listview.CommonHolder;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.entity.InsuranceCompanySet;
import com.elmerio.xichelapp.entity.InsuranceStrategy;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.StringUtils;

import java.util.List;

public class InsuranceStrategyAdapter extends CommonAdapter<InsuranceStrategy> {


    public InsuranceStrategyAdapter(Context mContext, List<InsuranceStrategy> dataList) {
        super(mContext, dataList, R.layout.item_strategy);
    }

    @Override
    public void convert(CommonHolder holder, InsuranceStrategy item, int position) {
        holder.setText(R.id.tv_strategy_name, item.getName());
        // The setting is read on each bind, so a changed setting takes effect on the next rebind.
        // A null set falls back to a freshly constructed InsuranceCompanySet, whose default flags
        // decide which slots are shown.
        InsuranceCompanySet companySet = Variable.getSystemSetting().getInsurance_companies();
        if (companySet == null) {
            companySet = new InsuranceCompanySet();
        }
        // All nine slot views are set on every bind, before any text is written. A recycled row
        // therefore never keeps a slot visible that is now disabled.
        visibleCompane(holder, companySet);
        // Counts the enabled slots, from 0 to 3. Only this count decides the header visibility at
        // the end.
        int company = 0;
        if (companySet.getCompany_0() == 1) {
            company++;
            // A shop discount of exactly 100 shows the "none" text. Otherwise the rebate is 100
            // minus the discount, so a discount of 95 shows "5%".
            if (item.getInsurance_shop_discount_0() == 100) {
                holder.setText(R.id.tv_strategy_rebate_0, "无");
            } else {
                holder.setText(R.id.tv_strategy_rebate_0, DataUtil.getIntFloatWithoutPoint(100 - item.getInsurance_shop_discount_0()) + "%");
            }
            int service_numer_a = item.getService_number_0_a();
            int service_numer_b = item.getService_number_0_b();
            int service_numer_c = item.getService_number_0();
            // The "none" text is shown only when all three package counts are zero.
            if (service_numer_a == 0 && service_numer_b == 0 && service_numer_c == 0) {
                holder.setText(R.id.tv_strategy_service_0, "无");
            } else {
                // The summary is built in the order A, B, C, joined by "+". A count prefix with 个
                // is added only when the count is above 1, so a=2, b=0, c=1 gives "2个A礼包+C礼包". A
                // negative count is not zero and not above 1, so it appends just the package name,
                // like a count of 1.
                String service = "";
                if (service_numer_a != 0) {
                    if (service_numer_a > 1) {
                        service += service_numer_a + "个";
                    }
                    service += "A礼包";
                }
                if (service_numer_b != 0) {
                    // "+" is added only after something has already been written, so the first
                    // non-zero package never gets a leading separator.
                    if (StringUtils.isNotBlank(service)) {
                        service += "+";
                    }
                    if (service_numer_b > 1) {
                        service += service_numer_b + "个";
                    }
                    service += "B礼包";
                }
                if (service_numer_c != 0) {
                    if (StringUtils.isNotBlank(service)) {
                        service += "+";
                    }
                    if (service_numer_c > 1) {
                        service += service_numer_c + "个";
                    }
                    service += "C礼包";
                }

                holder.setText(R.id.tv_strategy_service_0, service);
            }

        }

        // Slot 1 repeats slot 0's logic with the _1 getters. Its C count comes from
        // getService_number_1, which has no letter suffix.
        if (companySet.getCompany_1() == 1) {
            company++;
            if (item.getInsurance_shop_discount_1() == 100) {
                holder.setText(R.id.tv_strategy_rebate_1, "无");
            } else {
                holder.setText(R.id.tv_strategy_rebate_1, DataUtil.getIntFloatWithoutPoint(100 - item.getInsurance_shop_discount_1()) + "%");
            }
            int service_numer_a = item.getService_number_1_a();
            int service_numer_b = item.getService_number_1_b();
            int service_numer_c = item.getService_number_1();
            if (service_numer_a == 0 && service_numer_b == 0 && service_numer_c == 0) {
                holder.setText(R.id.tv_strategy_service_1, "无");
            } else {
                String service = "";
                if (service_numer_a != 0) {
                    if (service_numer_a > 1) {
                        service += service_numer_a + "个";
                    }
                    service += "A礼包";
                }
                if (service_numer_b != 0) {
                    if (StringUtils.isNotBlank(service)) {
                        service += "+";
                    }
                    if (service_numer_b > 1) {
                        service += service_numer_b + "个";
                    }
                    service += "B礼包";
                }
                if (service_numer_c != 0) {
                    if (StringUtils.isNotBlank(service)) {
                        service += "+";
                    }
                    if (service_numer_c > 1) {
                        service += service_numer_c + "个";
                    }
                    service += "C礼包";
                }

                holder.setText(R.id.tv_strategy_service_1, service);
            }

        }

        // Slot 2 is the same again with the _2 getters; its C count comes from
        // getService_number_2.
        if (companySet.getCompany_2() == 1) {
            company++;
            if (item.getInsurance_shop_discount_2() == 100) {
                holder.setText(R.id.tv_strategy_rebate_2, "无");
            } else {
                holder.setText(R.id.tv_strategy_rebate_2, DataUtil.getIntFloatWithoutPoint(100 - item.getInsurance_shop_discount_2()) + "%");
            }
            int service_numer_a = item.getService_number_2_a();
            int service_numer_b = item.getService_number_2_b();
            int service_numer_c = item.getService_number_2();
            if (service_numer_a == 0 && service_numer_b == 0 && service_numer_c == 0) {
                holder.setText(R.id.tv_strategy_service_2, "无");
            } else {
                String service = "";
                if (service_numer_a != 0) {
                    if (service_numer_a > 1) {
                        service += service_numer_a + "个";
                    }
                    service += "A礼包";
                }
                if (service_numer_b != 0) {
                    if (StringUtils.isNotBlank(service)) {
                        service += "+";
                    }
                    if (service_numer_b > 1) {
                        service += service_numer_b + "个";
                    }
                    service += "B礼包";
                }
                if (service_numer_c != 0) {
                    if (StringUtils.isNotBlank(service)) {
                        service += "+";
                    }
                    if (service_numer_c > 1) {
                        service += service_numer_c + "个";
                    }
                    service += "C礼包";
                }

                holder.setText(R.id.tv_strategy_service_2, service);
            }

        }
        // With zero or one enabled slot, the company header and its container are GONE; with two
        // or three, they are VISIBLE.
        View viewCompany = holder.getView(R.id.view_company);
        setViewVisibility(viewCompany, company > 1 ? View.VISIBLE : View.GONE);
        View llInsuranceCompany = holder.getView(R.id.ll_insurance_company);
        setViewVisibility(llInsuranceCompany, company > 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Each slot's rebate, service and company label views are toggled together by that slot's
     * flag. Any flag value other than 1 hides all three.
     */
    private void visibleCompane(CommonHolder holder, InsuranceCompanySet companySet) {
        setViewVisibility(holder.getView(R.id.tv_strategy_rebate_0), companySet.getCompany_0() == 1 ? View.VISIBLE : View.GONE);
        setViewVisibility(holder.getView(R.id.tv_strategy_service_0), companySet.getCompany_0() == 1 ? View.VISIBLE : View.GONE);
        setViewVisibility(holder.getView(R.id.tv_strategy_company_0), companySet.getCompany_0() == 1 ? View.VISIBLE : View.GONE);
        setViewVisibility(holder.getView(R.id.tv_strategy_rebate_1), companySet.getCompany_1() == 1 ? View.VISIBLE : View.GONE);
        setViewVisibility(holder.getView(R.id.tv_strategy_service_1), companySet.getCompany_1() == 1 ? View.VISIBLE : View.GONE);
        setViewVisibility(holder.getView(R.id.tv_strategy_company_1), companySet.getCompany_1() == 1 ? View.VISIBLE : View.GONE);
        setViewVisibility(holder.getView(R.id.tv_strategy_rebate_2), companySet.getCompany_2() == 1 ? View.VISIBLE : View.GONE);
        setViewVisibility(holder.getView(R.id.tv_strategy_service_2), companySet.getCompany_2() == 1 ? View.VISIBLE : View.GONE);
        setViewVisibility(holder.getView(R.id.tv_strategy_company_2), companySet.getCompany_2() == 1 ? View.VISIBLE : View.GONE);

    }

    // Sets the visibility and reports it to the analytics agent
    private void setViewVisibility(View view, int visibility) {
        view.setVisibility(visibility);
        // The agent is told the same visibility value right after the view changes.
        VdsAgent.onSetViewVisibility(view, visibility);
    }
}
