/*
 * Shows the screen that follows a successful insurance quote. It reads an Orders object from the
 * launching intent, draws the two ID-card photos, totals the price and shows each insurance line
 * only when its amount is positive. Tapping either photo records the chosen side in the type and
 * isFront fields and opens a picture screen for a result. onActivityResult passes the returned
 * path to uploadOtherFile, which sends it with order fields. On success it stores the returned
 * value on the order and redraws the matching photo. Because isFront is shared between the tap and
 * the upload callback, the side uploaded is the one last tapped.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.entity.Insurance;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.utils.BitmapUtils;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.DialogView;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_quote_success)
public class QuotePriceSuccessActivity extends BaseActivity {

    private Orders order;
    /**
     * Request code used when opening the picture screen; onActivityResult matches on it to know
     * the returned data carries a picture path.
     */
    public final static int REQUEST_CODE_PICTURE = 28;
    @ViewInject(R.id.tv_notify)
    private TextView tv_notify;
    @ViewInject(R.id.identify_z)
    private ImageView identify_z;
    @ViewInject(R.id.identify_f)
    private ImageView identify_f;
    @ViewInject(R.id.bt_event)
    private Button bt_event;
    @ViewInject(R.id.ll_sy)
    private LinearLayout ll_sy;
    @ViewInject(R.id.ll_jq)
    private LinearLayout ll_jq;
    @ViewInject(R.id.ll_jy)
    private LinearLayout ll_jy;
    @ViewInject(R.id.ll_cc)
    private LinearLayout ll_cc;
    @ViewInject(R.id.che_chuan)
    private TextView che_chuan;
    @ViewInject(R.id.jq_price)
    private TextView jq_price;
    @ViewInject(R.id.sy_price)
    private TextView sy_price;
    @ViewInject(R.id.sum_price)
    private TextView sum_price;
    @ViewInject(R.id.jy_price)
    private TextView jy_price;
    @ViewInject(R.id.auto_code)
    private TextView auto_code;
    /**
     * Set to 1 for either photo before the picture screen opens, and sent along as the type extra.
     */
    private int type;
    /**
     * True for the front photo (identify_z) and false for the back (identify_f). It is read again
     * when the upload finishes to choose the alias, sort value, order field and view.
     */
    private boolean isFront;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initTitle("示例门店");
        intiView();
    }


    @Event(R.id.go_back)
    private void closePage(View v) {
        finish();
    }

    /**
     * Opens the order detail screen keyed by the order barcode, the place the notice on this page
     * points to for uploading the photos later.
     */
    @Event(R.id.tv_order_detail)
    private void orderDetail(View v) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("barcode", order.getBarcode());
        openActivity(OrderDetailNewActivity.class, param);
    }


    private void intiView() {
        Intent intent = getIntent();
        if (intent != null) {
            // The order arrives serialized under the "order" extra; if it is missing, no field is
            // filled in, but the notice text at the end is still set.
            order = (Orders) intent.getSerializableExtra("order");
            if (order != null) {
                // A photo is loaded only when its URL is non-blank; otherwise the layout's image
                // stays. The same drawable is passed for both image arguments.
                if (StringUtils.isNotBlank(order.getCert_photo_1())) {
                    BitmapUtils.display(identify_z, order.getCert_photo_1(),
                            R.drawable.pic_fupload,
                            R.drawable.pic_fupload);
                }
                if (StringUtils.isNotBlank(order.getCert_photo_2())) {
                    BitmapUtils.display(identify_f, order.getCert_photo_2(),
                            R.drawable.pic_bupload,
                            R.drawable.pic_bupload);
                }

                Insurance insurance = order.getInsurance_precise_price();
                String priceText;

                float sumPrice = 0;
                // Without insurance data, the trade and deposit sums both count as zero.
                float tradeSum = insurance != null ? insurance.getTrade_sum() : 0;
                float depositSum = insurance != null ? insurance.getDeposit_sum() : 0;
                // The shop setting decides the total. When it equals 1, the total is business,
                // compulsory and tax plus deposit; otherwise it is trade sum plus deposit. E.g.
                // 3000 + 950 + 360 + 200 gives 4510 under the first rule, while a trade sum of
                // 4100 with deposit 200 gives 4300 under the second.
                int isPayTotalCose = Variable.getShop().getIs_payment_total_cost() == 1 ? 1 : 0;
                if (isPayTotalCose != 0 && insurance != null) {
                    sumPrice = insurance.getBusiness_insurance_price() +
                            insurance.getForce_insurance_price() +
                            insurance.getTax_price() +
                            depositSum + sumPrice;
                } else {
                    // Also taken when the setting is 1 but insurance is null, which yields 0.
                    sumPrice = tradeSum + sumPrice + depositSum;
                }

                priceText = "¥" + DataUtil.getIntFloat(sumPrice);
                sum_price.setText(priceText);


                // Each of the four price rows is visible only when its price is above zero, and
                // VdsAgent is told of every visibility change alongside the view. The jia_yi_xian
                // price shown here is not part of either total above.
                if (insurance != null) {
                    if (insurance.getBusiness_insurance_price() > 0) {
                        // Prices are concatenated as raw floats, so 3000 prints as ¥3000.0, unlike
                        // the total, which first goes through DataUtil.getIntFloat.
                        sy_price.setText("¥" + insurance.getBusiness_insurance_price());
                        ll_sy.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(ll_sy, View.VISIBLE);
                    } else {
                        ll_sy.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(ll_sy, View.GONE);
                    }
                    if (insurance.getForce_insurance_price() > 0) {
                        jq_price.setText("¥" + insurance.getForce_insurance_price());
                        ll_jq.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(ll_jq, View.VISIBLE);
                    } else {
                        ll_jq.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(ll_jq, View.GONE);
                    }
                    if (insurance.getTax_price() > 0) {
                        che_chuan.setText("¥" + insurance.getTax_price());
                        ll_cc.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(ll_cc, View.VISIBLE);
                    } else {
                        ll_cc.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(ll_cc, View.GONE);
                    }
                    if (insurance.getJia_yi_xian_price() > 0) {
                        jy_price.setText("¥" + insurance.getJia_yi_xian_price());
                        ll_jy.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(ll_jy, View.VISIBLE);
                    } else {
                        ll_jy.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(ll_jy, View.GONE);
                    }
                    // The plate text comes from the insurance's auto record and is set only when
                    // insurance data is present.
                    auto_code.setText(insurance.getAuto().getAuto_license().getString());
                }

            }
        } else {
            // Without an intent the page finishes, but the notice below is still set before the
            // method returns.
            finish();
        }


        // Html.fromHtml renders the font tag, so the order-detail words appear in green within the
        // notice.
        String showText = "身份证未在身边，可随时打开<font color=\"#06c15a\">订单详情</font>上传";
        tv_notify.setText(Html.fromHtml(showText));
    }

    @Event({R.id.identify_z, R.id.identify_f})
    private void identify(View view) {
        // Both fields are reset on each tap to the front-photo values; the back photo then only
        // flips isFront to false.
        type = 0;
        isFront = true;
        switch (view.getId()) {
            case R.id.identify_z: {
                type = 1;
            }
            break;
            case R.id.identify_f: {
                isFront = false;
                type = 1;
            }
            break;
            default: {
            }
            break;
        }
        HashMap<String, Object> param = new HashMap<>();
        param.put("type", type);
        param.put("is_front", isFront);
        // The chosen picture comes back through onActivityResult under REQUEST_CODE_PICTURE.
        openActivityForResult(TakePictureWithExplainActivity.class, param, REQUEST_CODE_PICTURE);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_PICTURE: {
                // Only the presence of returned data is checked; with null data nothing is
                // uploaded.
                if (data != null) {
                    String pictureUri = data.getStringExtra("return_select_picture_uri");
                    uploadOtherFile(pictureUri);
                }

            }
            break;
            default:
                break;
        }

    }

    /**
     * Builds the upload form: category, order id, is_has, and an alias and sort that match the
     * side. The front photo gives cert_photo_1 and 1, the back gives cert_photo_2 and 2.
     */
    private void uploadOtherFile(String picturePath) {
        HashMap<String, String> data = new HashMap<>();
        data.put("category", "order");
        data.put("order_id", order.get_id());

        if (isFront) {
            data.put("image_alias", "cert_photo_1");
            data.put("image_sort", "1");
        } else {
            data.put("image_alias", "cert_photo_2");
            data.put("image_sort", "2");
        }
        data.put("is_has", "1");
        // The loading dialog stays up until onSuccess or onFailed dismisses it.
        final Dialog dialog = DialogView.loadingDialog(this, "上传中..");
        dialog.show();
        VdsAgent.showDialog(dialog);
        DPUtil.uploadImage(this, picturePath, data,
                new DPUtil.GetDataProgressCallBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        if (isFront) {
                            // The string form of the upload result becomes the stored photo value
                            // and is loaded into the matching view, so the page shows what the
                            // upload returned.
                            order.setCert_photo_1(obj.toString());
                            BitmapUtils.display(identify_z, order.getCert_photo_1(),
                                    R.drawable.pic_fupload,
                                    R.drawable.pic_fupload);

                        } else {
                            order.setCert_photo_2(obj.toString());
                            BitmapUtils.display(identify_f, order.getCert_photo_2(),
                                    R.drawable.pic_bupload,
                                    R.drawable.pic_bupload);
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void onFailed(String error) {
                        dialog.dismiss();
                        // Shows the error text when it is non-blank, else a generic upload-failed
                        // message.
                        ToastUtil.showShort(QuotePriceSuccessActivity.this, StringUtils.isNotBlank(error) ? error : "上传失败");
                    }

                    // Upload progress is not displayed.
                    @Override
                    public void onProgress(long progress, long total) {
                    }
                });
    }
}
