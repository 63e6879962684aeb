/*
 * Fills an included package banner from a ProductShopPackage and, when clickable, wires it to load
 * a product and open ShopPackageActivity. The banner has two display modes chosen by is_free: a
 * free-query counter coloured by whether any queries remain, or a paid package showing the days
 * left until expiry. A click shows a loading dialog and loads products through DPUtils. It then
 * either passes the package and the first product to the next screen, or dismisses the dialog and
 * shows an error toast.
 */
package com.elmerio.xichelapp.utils;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.BaseActivity;
import com.elmerio.xichelapp.activity3.ShopPackageActivity;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.Product;
import com.elmerio.xichelapp.entity.ProductShopPackage;
import com.elmerio.xichelapp.view.DialogView;

import java.util.ArrayList;
import java.util.HashMap;

public class IncludeProductPackageViewUtil {

    /**
     * shopPackage must be non-null, because its toString is logged first. include must contain the
     * four view ids looked up below.
     */
    public static void productShopPackageView(final BaseActivity activity, View include, final ProductShopPackage shopPackage, final boolean canClick) {
        LogUtil.d("shopPackage:" + shopPackage.toString());
        TextView producstPackageTitle = (TextView) include.findViewById(R.id.producst_package_title);
        LinearLayout llPackageRight = (LinearLayout) include.findViewById(R.id.ll_package_right);
        TextView tvRightName = (TextView) include.findViewById(R.id.right_name);
        TextView ic_arrow = (TextView) include.findViewById(R.id.right_icon);
        // The right-hand action area is shown only for clickable banners. The click listener is
        // still attached, but it does nothing when canClick is false.
        llPackageRight.setVisibility(canClick?View.VISIBLE:View.GONE);
        if (shopPackage.getIs_free() == 1){
            producstPackageTitle.setText("剩余免费查询次数：" + (shopPackage.getTimes() - shopPackage.getUsed_times()));
            tvRightName.setText("购买套餐");
            // The remaining count is times minus used_times. For example, 5 used of 5 gives 0 and
            // takes the red branch, while 3 used of 5 leaves 2 and stays green.
            if (shopPackage.getTimes() - shopPackage.getUsed_times() > 0){
                producstPackageTitle.setBackgroundResource(R.drawable.bg_rule_green);
                producstPackageTitle.setTextColor(activity.getResources().getColor(R.color.col_06c15a));
                tvRightName.setTextColor(activity.getResources().getColor(R.color.col_06c15a));
                ic_arrow.setTextColor(activity.getResources().getColor(R.color.col_06c15a));
            }else {
                producstPackageTitle.setBackgroundResource(R.drawable.bg_rule_red);
                producstPackageTitle.setTextColor(activity.getResources().getColor(R.color.col_FFCA2E2E));
                tvRightName.setTextColor(activity.getResources().getColor(R.color.col_FFCA2E2E));
                ic_arrow.setTextColor(activity.getResources().getColor(R.color.col_FFCA2E2E));
            }
        }else {
            // Paid packages show the title with the days until expiry, counted by DateUtil from
            // the seconds value of expires_time.
            producstPackageTitle.setText(shopPackage.getTitle() + "套餐：剩余" + DateUtil.getDaysFromNow(shopPackage.getExpires_time().getSec()) + "天");
            tvRightName.setText("续费");
            producstPackageTitle.setBackgroundResource(R.drawable.bg_rule_add);
            producstPackageTitle.setTextColor(activity.getResources().getColor(R.color.col_FF7C602C));
            tvRightName.setTextColor(activity.getResources().getColor(R.color.col_FF7C602C));
            ic_arrow.setTextColor(activity.getResources().getColor(R.color.col_FF7C602C));
        }

        include.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canClick) {
                    final Dialog dialog = DialogView.loadingDialog(activity, "加载中");
                    dialog.show();
                    DPUtils.getShopPackageProducts(activity, 7, new DataCallBack() {
                        @Override
                        public void onSuccess(Object data) {
                            Product product = null;
                            try {
                                // Only the first product is used. An empty list or a result of
                                // another type throws here, is caught, and leaves product null.
                                product = ((ArrayList<Product>) data).get(0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (product == null){
                                // A missing product is routed through onFailure, so the dialog is
                                // dismissed and the same toast appears as for a failed request.
                                onFailure(0, null);
                                return;
                            }
                            // The dialog is closed before navigation. The next screen receives the
                            // package and the product under the keys shopPackage and product.
                            dialog.dismiss();
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("shopPackage", shopPackage);
                            map.put("product", product);
                            activity.openActivity(ShopPackageActivity.class, map);
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            dialog.dismiss();
                            ToastUtil.showShort(activity, "商品获取失败");
                        }
                    });

                }
            }
        });

    }
}
