/*
 * Binds a list of insurance companies to list rows that show each company's quote state, inflated
 * from a caller-supplied layout. getView reuses rows through a ViewHolder stored in the view tag.
 * For each row it sets the logo and name by company id. It then uses the company status to choose
 * one of four layouts: quoting, failed, full-quote success or half-quote success. Price text is
 * filled last. The half-quote layout is used when the insurance channel is 130, and also when the
 * quote is a full quotation. refresh swaps the backing list and asks the ListView to rebind.
 */
package com.elmerio.xichelapp.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.entity.InsuranceCompany;
import com.elmerio.xichelapp.utils.BussDataControl;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.StringUtils;

import java.util.ArrayList;

public class InsuranceOfferAdapter extends BaseAdapter{
	
	/**
	 * Used only to get the LayoutInflater for new rows.
	 */
	private Context context;
	/**
	 * Backing list read by getCount, getItem and getView; it must be non-null because size() is
	 * called on it directly.
	 */
	private ArrayList<InsuranceCompany> insuranceCompanies;
	/**
	 * Row layout resource; it must contain every view id looked up in getView, because the holder
	 * fields are used without null checks.
	 */
	private int resId;

	public InsuranceOfferAdapter(Context context, ArrayList<InsuranceCompany> insuranceCompanies, int resId) {
		super();
		this.context = context;
		this.insuranceCompanies = insuranceCompanies;
		this.resId = resId;
	}
	
	/**
	 * Replaces the list reference rather than copying it, so later changes to the passed list also
	 * show up in the adapter.
	 */
	public void refresh(ArrayList<InsuranceCompany> insuranceCompanies){
		this.insuranceCompanies = insuranceCompanies;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return insuranceCompanies.size();
	}

	@Override
	public Object getItem(int position) {
		return insuranceCompanies.get(position);
	}

	/**
	 * Ids are just positions, so they are not stable when refresh reorders or replaces the data.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if (convertView==null) {
			holder=new ViewHolder();
			// Inflating with a null parent means the layout params on the row's root element are
			// not applied.
			convertView=LayoutInflater.from(context).inflate(resId, null);
			holder.tv_insurance_company_name=(TextView)convertView.findViewById(R.id.tv_insurance_company_name);
			holder.iv_insurance_logo=(ImageView)convertView.findViewById(R.id.iv_insurance_logo);
			//正在报价
			holder.layout_looking=(RelativeLayout)convertView.findViewById(R.id.layout_looking);
			//报价失败
			holder.layout_fail=(RelativeLayout)convertView.findViewById(R.id.layout_fail);
			//报价完毕 全报价
			holder.layout_success=(RelativeLayout)convertView.findViewById(R.id.layout_success);
			holder.tv_insurance_price=(TextView)convertView.findViewById(R.id.tv_insurance_price);
			holder.tv_mimi_price=(TextView)convertView.findViewById(R.id.tv_mimi_price);
			holder.tv_insurance_hite=(TextView)convertView.findViewById(R.id.tv_insurance_hite);
			holder.tv_insurance_hite2=(TextView)convertView.findViewById(R.id.tv_insurance_hite2);
			holder.tv_insurance_hite_msg = (TextView) convertView.findViewById(R.id.tv_insurance_hite_msg);
			holder.tv_insurance_discount=(TextView)convertView.findViewById(R.id.tv_insurance_discount);
			//报价完毕 半报价
			holder.layout_success_half=(RelativeLayout)convertView.findViewById(R.id.layout_success_half);
			holder.tv_insurance_price_half=(TextView)convertView.findViewById(R.id.tv_insurance_price_half);
			holder.tv_mimi_price_half=(TextView)convertView.findViewById(R.id.tv_mimi_price_half);
			holder.tv_insurance_hite2_half=(TextView)convertView.findViewById(R.id.tv_insurance_hite2_half);
			holder.tv_insurance_discount_half=(TextView)convertView.findViewById(R.id.tv_insurance_discount_half);
			holder.tv_last_company=(TextView)convertView.findViewById(R.id.tv_last_company);
			holder.clv_item_line=convertView.findViewById(R.id.clv_item_line);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder)convertView.getTag();
		}
		// setFlags replaces every paint flag, so anti-aliasing has to be turned back on
		// afterwards; it runs on every bind because recycled rows share the same paint.
		holder.tv_insurance_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		holder.tv_insurance_price.getPaint().setAntiAlias(true);//抗锯齿
		// Only the last row hides its divider; recycled rows must reset it to visible, or a former
		// last row would lose its line.
		if(position == getCount() - 1) {
			holder.clv_item_line.setVisibility(View.GONE);
		} else {
			holder.clv_item_line.setVisibility(View.VISIBLE);
		}
		
		InsuranceCompany insuranceCompany=insuranceCompanies.get(position);
		try {
			// The badge shows only when the last-year company equals this company's id; any
			// exception from the comparison is swallowed and the visibility is left as it was.
			holder.tv_last_company.setVisibility(insuranceCompany.getLast_company()==insuranceCompany.getId()?View.VISIBLE:View.GONE);
		} catch (Exception e) {
		}
		// A quote is full only when insurance data exists and its price request type is 1;
		// otherwise it is treated as not full.
		boolean isFullQuotation = false;
		if(insuranceCompany.getInsurance()!=null && insuranceCompany.getInsurance().getPrice_request_type()==1){
			isFullQuotation = true;
		}
		// 公司id：2 人保，0 平安，1 太平洋
		if (insuranceCompany.getId()==2L) {
			holder.iv_insurance_logo.setImageResource(R.drawable.pic_picc);
			holder.tv_insurance_company_name.setText("人保车险");
		} else if (insuranceCompany.getId()==0L) {
			//创展保险logo
			if (Variable.getShop().getIs_ping_an_cz()==1) {
				holder.iv_insurance_logo.setImageResource(R.mipmap.pic_chuangzhan);
			} else {
				holder.iv_insurance_logo.setImageResource(R.drawable.pic_pingan);
			}
			holder.tv_insurance_company_name.setText("平安车险");
		} else if (insuranceCompany.getId()==1L) {
			holder.iv_insurance_logo.setImageResource(R.drawable.pic_cpic);
			holder.tv_insurance_company_name.setText("太平洋车险");
		}
		// Both notice lines start hidden, so only the branches below that build a notice make one
		// visible again.
		holder.tv_insurance_hite2.setVisibility(View.GONE);
		holder.tv_insurance_hite2_half.setVisibility(View.GONE);
		// Each handled status sets the visibility of all four state layouts, because a recycled
		// row keeps the state from its previous position; any other status value leaves those
		// layouts unchanged.
		switch (insuranceCompany.getStatus()) {
		case 0:
			holder.layout_looking.setVisibility(View.GONE);
			holder.layout_fail.setVisibility(View.GONE);
			holder.layout_success.setVisibility(View.GONE);
			holder.layout_success_half.setVisibility(View.GONE);
			break;
		// Status 1 calls getInsurance() without a null check, so rows with this status need
		// insurance data.
		case 1:
			String notice = "";
			if (!isFullQuotation) {
				if (StringUtils.getInsuranceChannel() == 130) { // 半报价
					// 正在提交的是当前公司，且提交建议不为1、50时才显示提交状态
					if (insuranceCompany.getId() == insuranceCompany.getSubmit_company()
							&& insuranceCompany.getInsurance().getSubmit_suggestion() !=1 
							&& insuranceCompany.getInsurance().getSubmit_suggestion() !=50 ) {
						holder.layout_looking.setVisibility(View.GONE);
						holder.layout_fail.setVisibility(View.GONE);
						holder.layout_success.setVisibility(View.GONE);
						holder.layout_success_half.setVisibility(View.VISIBLE);
						
						// Suggestions 10, 40, 3, 50, 60 and 70 hide the notice; any other code is
						// turned into text by BussDataControl.getSubmitSuggestion.
						int suggestion = insuranceCompany.getInsurance().getSubmit_suggestion();
						int status =  insuranceCompany.getInsurance().getStatus();
						if (suggestion == 10 || //已分配
								suggestion == 40 || // 已接收
								suggestion == 3 ||
								suggestion == 50 ||
								suggestion==60||  // 已出单
								suggestion==70 ) { // 待更新

							holder.tv_insurance_hite2_half.setVisibility(View.GONE);
						} else {
							notice = BussDataControl.getSubmitSuggestion(suggestion);
							// Status 1 with suggestion 0 blanks the text, but the notice view is
							// still made visible with empty content.
							if (status == 1 && suggestion == 0) {
								notice = "";
							}
								holder.tv_insurance_hite2_half.setVisibility(View.VISIBLE);
								holder.tv_insurance_hite2_half.setText(notice);
						}
					} else {
						holder.layout_looking.setVisibility(View.GONE);
						holder.layout_fail.setVisibility(View.GONE);
						holder.layout_success.setVisibility(View.GONE);
						holder.layout_success_half.setVisibility(View.VISIBLE);
					}
					// The discount is hidden when user_discount is 100 or more, or when force_tax
					// is 2. For example, a discount of 85 with force_tax 1 shows
					// transformDiscount(85) followed by "折".
					if (insuranceCompany.getInsurance().getUser_discount() >= 100 || insuranceCompany.getInsurance().getForce_tax() == 2) {
						holder.tv_insurance_discount_half.setVisibility(View.GONE);
					} else {
						holder.tv_insurance_discount_half.setVisibility(View.VISIBLE);
						holder.tv_insurance_discount_half.setText(DataUtil.transformDiscount(insuranceCompany.getInsurance().getUser_discount())+"折");
					}
					
				} else {
					// Outside channel 130 a non-full quote uses the full-quote success layout, the
					// plain notice line and the plain discount view.
					if (insuranceCompany.getId() == insuranceCompany.getSubmit_company()
							&& insuranceCompany.getInsurance().getSubmit_suggestion() !=1
							&& insuranceCompany.getInsurance().getSubmit_suggestion() !=50
							) {
						holder.layout_looking.setVisibility(View.GONE);
						holder.layout_fail.setVisibility(View.GONE);
						holder.layout_success.setVisibility(View.VISIBLE);
						holder.layout_success_half.setVisibility(View.GONE);

						int suggestion = insuranceCompany.getInsurance().getSubmit_suggestion();
						if (suggestion == 10 || //已分配
								suggestion == 40 || // 已接收
								suggestion == 3 ||
								suggestion == 50 ||
								suggestion == 60 ||  // 已出单
								suggestion == 70 ) { // 待更新

							holder.tv_insurance_hite2.setVisibility(View.GONE);
						} else {
							int status =  insuranceCompany.getInsurance().getStatus();
							notice = BussDataControl.getSubmitSuggestion(suggestion);
							if (status == 1 && suggestion == 0) {
								notice = "";
							}
							
								holder.tv_insurance_hite2.setVisibility(View.VISIBLE);
								holder.tv_insurance_hite2.setText(notice);
						}
					} else {
						holder.layout_looking.setVisibility(View.GONE);
						holder.layout_fail.setVisibility(View.GONE);
						holder.layout_success.setVisibility(View.VISIBLE);
						holder.layout_success_half.setVisibility(View.GONE);
					}
					if(insuranceCompany.getInsurance().getUser_discount()>=100||insuranceCompany.getInsurance().getForce_tax() == 2){
						holder.tv_insurance_discount.setVisibility(View.GONE);
					}else {
						holder.tv_insurance_discount.setVisibility(View.VISIBLE);
						holder.tv_insurance_discount.setText(DataUtil.transformDiscount(insuranceCompany.getInsurance().getUser_discount())+"折");
					}
				}
			} else {
				// A full quotation always uses the half-quote layout, whatever the channel, with
				// the same submit-suggestion and discount rules as channel 130.
				if (insuranceCompany.getId() == insuranceCompany.getSubmit_company()
						&& insuranceCompany.getInsurance().getSubmit_suggestion() !=1 
						&& insuranceCompany.getInsurance().getSubmit_suggestion() !=50 ) {
					holder.layout_looking.setVisibility(View.GONE);
					holder.layout_fail.setVisibility(View.GONE);
					holder.layout_success.setVisibility(View.GONE);
					holder.layout_success_half.setVisibility(View.VISIBLE);

					int suggestion = insuranceCompany.getInsurance().getSubmit_suggestion();
					if (suggestion == 10 || //已分配
							suggestion == 40 || // 已接收
							suggestion == 3 ||
							suggestion == 50 ||
							suggestion==60||  // 已出单
							suggestion==70 ) { // 待更新

						holder.tv_insurance_hite2_half.setVisibility(View.GONE);
					} else {
						int status =  insuranceCompany.getInsurance().getStatus();
						notice = BussDataControl.getSubmitSuggestion(suggestion);
						if (status == 1 && suggestion == 0) {
							notice = "";
						}
							holder.tv_insurance_hite2_half.setVisibility(View.VISIBLE);
							holder.tv_insurance_hite2_half.setText(notice);
					}
				} else {
					holder.layout_looking.setVisibility(View.GONE);
					holder.layout_fail.setVisibility(View.GONE);
					holder.layout_success.setVisibility(View.GONE);
					holder.layout_success_half.setVisibility(View.VISIBLE);
				}
				
				if(insuranceCompany.getInsurance().getUser_discount()>=100||insuranceCompany.getInsurance().getForce_tax() == 2){
					holder.tv_insurance_discount_half.setVisibility(View.GONE);
				}else {
					holder.tv_insurance_discount_half.setVisibility(View.VISIBLE);
					holder.tv_insurance_discount_half.setText(DataUtil.transformDiscount(insuranceCompany.getInsurance().getUser_discount())+"折");
				}
			}

			break;
		// Status 2 always shows only the fail layout; the detail text depends on whether insurance
		// data exists.
		case 2:
			if (insuranceCompany.getInsurance()!=null) {
				// The hint text comes from the price suggestion code, and the extra message line
				// appears only when that text is exactly "报价失败".
				holder.tv_insurance_hite.setText(BussDataControl.getPriceSuggestion(insuranceCompany.getInsurance().getPrice_suggestion()));
				if ("报价失败".equals(holder.tv_insurance_hite.getText().toString())) {
					holder.tv_insurance_hite_msg.setVisibility(View.VISIBLE);
					// A blank optimized price message falls back to the optimized submit message.
					if(StringUtils.isBlank(insuranceCompany.getInsurance().getOptimized_price_message())) {
						holder.tv_insurance_hite_msg.setText(insuranceCompany.getInsurance().getOptimized_submit_message());
					}else {
						holder.tv_insurance_hite_msg.setText(insuranceCompany.getInsurance().getOptimized_price_message());
					}
				}else {
					holder.tv_insurance_hite_msg.setVisibility(View.GONE);
				}
			}else {
				// With no insurance, the message line is hidden.
				holder.tv_insurance_hite.setText("报价失败");
				holder.tv_insurance_hite_msg.setVisibility(View.GONE);
			}
			// The layouts are set after the text, so the fail layout is visible whichever branch
			// set the hint.
			holder.layout_looking.setVisibility(View.GONE);
			holder.layout_fail.setVisibility(View.VISIBLE);
			holder.layout_success.setVisibility(View.GONE);
			holder.layout_success_half.setVisibility(View.GONE);
			break;
		}

		// Prices are filled for any status once insurance data exists, even when the layout
		// holding them is hidden.
		if (insuranceCompany.getInsurance()!=null) {
			if (!isFullQuotation) {
				if (StringUtils.getInsuranceChannel() == 130) {
					// On the half layout the main price is trade_sum plus deposit_sum. For
					// example, 1000 and 200 pass 1200 to getIntFloat, and the second line shows
					// the quote barcode.
					holder.tv_mimi_price_half.setText("¥"+DataUtil.getIntFloat(insuranceCompany.getInsurance().getTrade_sum()+insuranceCompany.getInsurance().getDeposit_sum()));
					holder.tv_insurance_price_half.setText("报价号："+insuranceCompany.getInsurance().getBarcode());
				} else {
					// On the full layout the main price is trade_sum alone, while total_price goes
					// into the struck-through view.
					holder.tv_mimi_price.setText("¥"+DataUtil.getIntFloat(insuranceCompany.getInsurance().getTrade_sum()));
					holder.tv_insurance_price.setText("¥"+DataUtil.getIntFloat(insuranceCompany.getInsurance().getTotal_price()));
				}
			} else {
				holder.tv_mimi_price_half.setText("¥"+DataUtil.getIntFloat(insuranceCompany.getInsurance().getTrade_sum() + insuranceCompany.getInsurance().getDeposit_sum()));
				// For full quotations the second line shows the deposit on its own, which is
				// already included in the main price.
				holder.tv_insurance_price_half.setText("包含理赔保证金¥"+DataUtil.getIntFloat(insuranceCompany.getInsurance().getDeposit_sum()));
			}
		}
		return convertView;
	}
	
	/**
	 * Caches the row's child views so that recycled rows skip repeated findViewById calls; it is
	 * attached to the row as its tag.
	 */
	class ViewHolder{
		TextView tv_insurance_company_name;
		ImageView iv_insurance_logo;
		//报价中
		RelativeLayout layout_looking;
		//报价失败
		RelativeLayout layout_fail;
		//报价完毕 全报价
		RelativeLayout layout_success;
		/**
		 * Shows total_price with strike-through paint set in getView.
		 */
		TextView tv_insurance_price;
		TextView tv_mimi_price;
		TextView tv_insurance_hite;
		/**
		 * Submit notice for the full-quote success layout, hidden by default on each bind.
		 */
		TextView tv_insurance_hite2;
		/**
		 * Failure detail line, shown only under the exact failed-quote text.
		 */
		TextView tv_insurance_hite_msg;
		//全报价折扣
		TextView tv_insurance_discount;
		//报价完毕 半报价
		RelativeLayout layout_success_half;
		TextView tv_insurance_price_half;
		TextView tv_mimi_price_half;
		/**
		 * Submit notice for the half-quote layout.
		 */
		TextView tv_insurance_hite2_half;
		//半报价折扣
		TextView tv_insurance_discount_half;
		/**
		 * Badge shown when the company matches the last-year company.
		 */
		TextView tv_last_company;
		/**
		 * Divider that is hidden on the last row.
		 */
		View clv_item_line;
	}


}
