/*
 * Shows the customer's coupons in item_coupon_select rows, handing each row and its Coupon to
 * IncludeViewUtil.couponView to fill. It keeps no holder and has no refresh, so it reads the list
 * reference it got from the constructor.
 */
package com.elmerio.xichelapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.Coupon;
import com.elmerio.xichelapp.utils.IncludeViewUtil;

import java.util.ArrayList;

/**
 * The customer's coupons to pick from, each drawn like a coupon template.
 */
public class CouponAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Coupon> coupons;

    public CouponAdapter(Context context, ArrayList<Coupon> coupons) {
        this.context = context;
        this.coupons = coupons;
    }

    @Override
    public int getCount() {
        // A null list yields no rows.
        return coupons == null ? 0 : coupons.size();
    }

    /**
     * Declared to return Coupon rather than Object, so callers read a picked coupon without a
     * cast.
     */
    @Override
    public Coupon getItem(int position) {
        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_coupon_select, parent, false);
        }
        // Called for new and recycled rows alike, so every row is refilled from this position's
        // coupon.
        IncludeViewUtil.couponView(convertView, coupons.get(position));
        return convertView;
    }
}
