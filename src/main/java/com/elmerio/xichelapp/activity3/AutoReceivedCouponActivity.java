/*
 * Shows the coupons held by one vehicle, given as a UserAuto in the launching Intent, together
 * with that vehicle's gift packages, and lets the operator use or void a coupon. Coupons come
 * either from the Intent or from DPUtils.getAutoCoupons; parseCoupon adds a frequency description
 * to each, and CouponListAdapter2 shows them. Tapping a coupon opens a bottom menu. Using a coupon
 * goes through a confirm dialog, a server status check and an optional photo upload. It then ends
 * in either a free verification or a paid one by cash or by a scanned WeChat or Alipay code, whose
 * scanner result comes back through onActivityResult. The fields mEffectCoupon, pictureOssUrl and
 * device_data_id carry the chosen coupon, the uploaded photo URLs and a request id across these
 * asynchronous steps.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.CouponConsumeSuccessActivity;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.adapter3.CouponListAdapter2;
import com.elmerio.xichelapp.adapter3.InsurancePackageUserAutoAdapter;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.ArrayCallback;
import com.elmerio.xichelapp.callback.CommonCallback;
import com.elmerio.xichelapp.callback.ConfirmCallBack;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.Coupon;
import com.elmerio.xichelapp.entity.CouponLimitFrequency;
import com.elmerio.xichelapp.entity.CouponTemplate;
import com.elmerio.xichelapp.entity.CouponUser;
import com.elmerio.xichelapp.entity.Image;
import com.elmerio.xichelapp.entity.InsuranceGiftPackage;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.RecyclerViewDivider;
import com.elmerio.xichelapp.view.multiImage.imageloader.MultiImageSelActivity;
import com.elmerio.xichelapp.view.qrcode.MipcaActivityCapture;
import com.elmerio.xichelapp.view.refresh.CustomRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 车辆优惠券列表
 */
@ContentView(R.layout.activity_auto_received_coupon)
public class AutoReceivedCouponActivity extends BaseActivity {

  /**
   * Intent extra key for the UserAuto; without it controlView finishes the activity at once.
   */
  public static final String PARAM_USER_AUTO = "user_auto";
  /**
   * Intent extra key for an optional ArrayList of Coupon; when it is non-empty, the list is shown
   * without a first coupon request.
   */
  public static final String PARAM_AUTO_COUPONS = "auto_coupons";

  /**
   * Created once with the first title and reused; showLoading rewrites its title text on each
   * call.
   */
  private Dialog mLoadingDialog;
  private Context mContext;

  /**
   * Inflated lazily by showErrorLayout, the first time a coupon request fails.
   */
  @ViewInject(R.id.vs_error_stub)
  ViewStub vs_error_stub;
  @ViewInject(R.id.crv_coupon_list)
  CustomRecyclerView crv_coupon_list;
  @ViewInject(R.id.include_empty_layout)
  View include_empty_layout;
  /**
   * Null until the first failure; hideErrorLayout relies on that null to skip hiding a layout that
   * was never inflated.
   */
  private View mErrorLayout;
  @ViewInject(R.id.lv_insurance_package)
  ListView lv_insurance_package;

  /**
   * Vehicle whose coupons and packages are loaded; its id goes into every request this screen
   * makes.
   */
  private UserAuto mUserAuto;
  /**
   * Built by the first bindingAdapter call, then refreshed with mList on later calls.
   */
  private CouponListAdapter2 mAdapter;
  private Dialog mConfirmDialog;

  /**
   * Built once and reused for every usage-limit response, so repeated hits never stack dialogs.
   */
  private Dialog couponLimitHintDialog;
  /**
   * Request id made of the app id plus the current time, sent as both device_data_id and
   * device_request_id by the paid verifications; it is regenerated after attempts, so a retry
   * carries a new id.
   */
  private String device_data_id;
  /**
   * Scanner request code; its result is passed to verifyCoupon as type 1, which selects the WeChat
   * endpoint.
   */
  private final int REQUEST_QR_CODE_WX = 1;
  /**
   * Scanner request code; its result is passed to verifyCoupon as type 2, which selects the Alipay
   * endpoint.
   */
  private final int REQUEST_QR_CODE_ALIPAY = 2;

  /**
   * onActivityResult reloads the coupons for this code whatever the result code is.
   */
  public static final int REQ_AUTO_NEW_COUPONS = 3;
  /**
   * The picker result for this code holds local image paths under the "mSelectedImage" extra.
   */
  public static final int REQ_SELECT_AUTO_PICTURE = 4;

  private Dialog mPaymentDialog;
  private Dialog mMenuDialog;
  /**
   * Backs the adapter, and the click handler reads the tapped coupon from it by position, so it
   * must always hold the adapter's current data.
   */
  private List<Coupon> mList = new ArrayList<>();
  /**
   * Coupon last tapped in the list; the scanner and picture results read it, because those results
   * carry no coupon.
   */
  private Coupon mEffectCoupon;
  private ArrayList<Coupon> mCouponList;

  /**
   * Gift packages from the last successful package request; they are passed to the package
   * adapter.
   */
  private ArrayList<InsuranceGiftPackage> packages;
  private InsurancePackageUserAutoAdapter insurancePackageUserAutoAdapter;

  /**
   * mContext must be set before initView, which uses it to convert dp and build the divider.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initTitle("本车优惠券");
    initOperator("历史记录");
    mContext = this;
    initView();
    controlView();
  }

  /**
   * Converts the 10dp gap to pixels for the divider. Only pull-to-refresh is enabled, since a
   * single page of coupons is requested. A refresh clears the no-more flag before reloading, so an
   * earlier empty result does not block the list.
   */
  private void initView() {
    float itemSpaceDp = 10.0F;
    int itemSpace = Utils.dip2px(mContext, itemSpaceDp);
    int dividerColor = getResources().getColor(R.color.col_f6f6f8);
    crv_coupon_list.setEmptyView(include_empty_layout);
    crv_coupon_list.setEnableLoadMore(false);
    crv_coupon_list.setEnableRefresh(true);
    RecyclerViewDivider divider = new RecyclerViewDivider(mContext,
        0, itemSpace, dividerColor);
    crv_coupon_list.addItemDecoration(divider);
    crv_coupon_list.setLoadListener(new CustomRecyclerView.OnLoadDataListener() {
      @Override
      public void onRefresh() {
        crv_coupon_list.setNoMore(false);
        requestData();
      }

      @Override
      public void onLoadMore() {
      }
    });
  }

  /**
   * A request id is made before anything else, because any later verification sends it.
   */
  private void controlView() {
    Intent intent = getIntent();
    mUserAuto = (UserAuto) intent
        .getSerializableExtra(PARAM_USER_AUTO);
    mCouponList = (ArrayList<Coupon>) intent
        .getSerializableExtra(PARAM_AUTO_COUPONS);
    refreshRequestId();
    // A missing vehicle leaves nothing to load, so the activity closes and shows a parameter
    // error.
    if (mUserAuto == null) {
      finish();
      ToastUtil.showShort(mContext, "参数错误");
      return;
    }
    showLoading("加载中...");
    // A supplied list is complete, so the loading dialog is cleared at once and no-more is set.
    // Only the packages are fetched here, whereas requestData fetches both the coupons and the
    // packages.
    if (mCouponList != null && !mCouponList.isEmpty()) {
      hideLoading();
      hideErrorLayout();
      crv_coupon_list.setNoMore(true);
      parseCoupon(mCouponList);
      // Appends to the list, which is still empty at this point, so mList holds exactly the
      // supplied coupons.
      mList.addAll(mCouponList);
      bindingAdapter();
      refreshPackageData();
    } else {
      requestData();
    }
  }

  /**
   * Fetches the vehicle's packages of kind "insurance_gift_package_8". A failure is ignored, so
   * the package list keeps whatever it showed before.
   */
  private void refreshPackageData() {
    DPUtils.getUserAutoGiftPackages(this, mUserAuto.get_id(),
        "insurance_gift_package_8", new DataCallBack() {
          @Override
          public void onSuccess(Object object) {
            packages = (ArrayList<InsuranceGiftPackage>) object;
            controlPackage();
          }

          @Override
          public void onFailure(int errorNo, String strMsg) {
          }
        });
  }

  /**
   * Creates the adapter and click listener on the first call and only refreshes the data on later
   * calls, so repeated reloads never stack listeners.
   */
  private void controlPackage() {
    if (null != insurancePackageUserAutoAdapter) {
      insurancePackageUserAutoAdapter.refresh(packages);
    } else {
      insurancePackageUserAutoAdapter = new InsurancePackageUserAutoAdapter(this, packages);
      lv_insurance_package.setAdapter(insurancePackageUserAutoAdapter);
      lv_insurance_package.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          // Reports the click to the analytics agent before handling it.
          VdsAgent.onItemClick(this, parent, view, position, id);
          // Opens the detail screen with the tapped package under the key "insurancePackage".
          InsuranceGiftPackage insurancePackage = insurancePackageUserAutoAdapter
              .getItem(position);
          HashMap<String, Object> param = new HashMap<>();
          param.put("insurancePackage", insurancePackage);
          openActivity(InsurancePackageUserAutoDetailActivity.class, param);
        }
      });
    }
  }

  /**
   * Reloads the packages as well, so every coupon refresh also updates the package list. Only page
   * 1 of the coupons is requested. On failure, the error layout replaces the list and the refresh
   * spinner is stopped.
   */
  private void requestData() {
    refreshPackageData();
    DPUtils.getAutoCoupons(mContext, mUserAuto.get_id(), 1, new ArrayCallback<Coupon>() {
      @Override
      public void onSuccess(List<Coupon> ents, int pageIndex, int pageSize, int totalSize) {
        hideLoading();
        hideErrorLayout();
        // An empty result sets no-more; the empty view given in initView covers the display.
        if (ents.isEmpty()) {
          crv_coupon_list.setNoMore(true);
        }
        parseCoupon(ents);
        // Replaces the list instead of appending to it, so a reload after a verification or void
        // shows exactly the server's current coupons.
        mList = ents;
        bindingAdapter();
      }

      @Override
      public void onFailure(int errorNo, String strMsg) {
        showErrorLayout();
        hideLoading();
        stopLoading();
      }
    });
  }

  /**
   * Sets each coupon's compose_frequency from its limit_frequency through CouponLimitFrequency; a
   * null or empty list is left as it is.
   */
  private void parseCoupon(List<Coupon> trades) {
    if (trades == null || trades.isEmpty()) {
      return;
    }
    for (Coupon trade : trades) {
      trade.setCompose_frequency(
          CouponLimitFrequency._getComposeDescription(trade.getLimit_frequency()));
    }
  }

  /**
   * The click handler stores the tapped coupon in mEffectCoupon before the menu opens, because the
   * later scanner or picture results need it. Every call ends by stopping the refresh indicators.
   */
  private void bindingAdapter() {
    if (mAdapter == null) {
      mAdapter = new CouponListAdapter2(mContext, mList, crv_coupon_list,
          R.layout.include_coupon_item_layout);
      crv_coupon_list.setAdapter(mAdapter);
      mAdapter.setSupportWxFlag(true);
      mAdapter.setWhenItemClickListener(new CommonRecyclerAdapter.WhenItemClickListener() {
        @Override
        public void whenItemClick(int pos, int viewId) {
          final Coupon coupon = mList.get(pos);
          mEffectCoupon = coupon;
          showBottomMenu(coupon);
        }
      });
    } else {
      mAdapter.refreshData(mList);
    }
    stopLoading();
  }

  /**
   * Dismisses any earlier confirm dialog first, so only one is ever open. Voiding confirms and
   * then calls invalidateCoupon. Promotion types 3 and 4 lead to checkCouponStatus, and all other
   * types lead to buyCard.
   */
  private void showConfirmDialog(final Coupon coupon, String message, boolean isInvalidate) {
    if (mConfirmDialog != null) {
      mConfirmDialog.dismiss();
    }
    if (isInvalidate) {
      mConfirmDialog = DialogView
          .confirmDialog(mContext, "提示", message, "确定", "取消", new ConfirmCallBack() {
            @Override
            public void onOKClick() {
              invalidateCoupon(coupon);
            }

            @Override
            public void onCancelClick() {

            }
          });
      mConfirmDialog.show();
      VdsAgent.showDialog(mConfirmDialog);
      return;
    }
    // Callers reach this point only through useCoupon, which allows only types 1 to 4 and so only
    // coupons that have a template.
    final int promotion_type = coupon.getCoupon_template().getPromotion_type();
    if (promotion_type == 3 || promotion_type == 4) {
      // A template sale price of 0 skips the dialog and checks the status at once, so the message
      // is not shown; a price of 20 first asks for confirmation.
      if (coupon.getCoupon_template().getSale_price() > 0f) {
        mConfirmDialog = DialogView.confirmDialog(mContext, "提示", message, "确定", "取消", new ConfirmCallBack() {
          @Override
          public void onOKClick() {
            checkCouponStatus(coupon);
          }

          @Override
          public void onCancelClick() {

          }
        });
        mConfirmDialog.show();
        VdsAgent.showDialog(mConfirmDialog);
      } else {
        checkCouponStatus(coupon);
      }
    } else {
      mConfirmDialog = DialogView.confirmDialog(mContext, "提示", message, "确定", "取消", new ConfirmCallBack() {
        @Override
        public void onOKClick() {
          buyCard();
        }

        @Override
        public void onCancelClick() {

        }
      });
      mConfirmDialog.show();
      VdsAgent.showDialog(mConfirmDialog);
    }
  }

  /**
   * Asks the server whether this coupon may be used for the vehicle. If the usage limit is not
   * reached, a coupon with is_need_verify_picture equal to 1 first needs photos; any other coupon
   * goes straight to couponVerify with no picture URL. A failure only hides the loading dialog.
   */
  private void checkCouponStatus(final Coupon coupon) {
    showLoading("处理中..");
    DPUtils.checkCouponStatus(mContext, coupon.get_id(), new DataCallBack() {
      @Override
      public void onSuccess(Object object) {
        hideLoading();
        int status = ((Integer) object).intValue();
        // 10204: 该车辆对该种优惠券已达到使用限制
        if (status == 10204) {
          showCouponLimitDialog();
        } else {
          if (coupon.getIs_need_verify_picture() == 1) {
            confirmSelectPicture();
          } else {
            couponVerify(coupon, null);
          }
        }
      }

      @Override
      public void onFailure(int errorNo, String strMsg) {
        hideLoading();
      }
    });
  }

  /**
   * Comma-joined URLs of the uploaded photos. couponVerify overwrites it on each verification,
   * including with null when there is no photo, so an earlier coupon's URL is cleared.
   */
  private String pictureOssUrl;
  private Dialog pictureConfirmDialog;

  /**
   * Built once and reused; the isShowing check keeps a second tap from showing it twice.
   */
  private void confirmSelectPicture() {
    if (pictureConfirmDialog == null) {
      pictureConfirmDialog = DialogView.confirmDialog(mContext, "提示",
          "核销该优惠券需上传优惠券相关的服务照片或其他照片", "确定", "取消", new ConfirmCallBack() {
            @Override
            public void onOKClick() {
              //拍照或上传照片
              selectAutoPicture();
            }

            @Override
            public void onCancelClick() {

            }
          });
    }
    if (!pictureConfirmDialog.isShowing()) {
      pictureConfirmDialog.show();
      VdsAgent.showDialog(pictureConfirmDialog);
    }
  }

  /**
   * Opens the image picker with capture allowed and at most 3 images; the chosen paths come back
   * in onActivityResult under REQ_SELECT_AUTO_PICTURE.
   */
  private void selectAutoPicture() {
    HashMap<String, Object> params = new HashMap<>();
    params.put("param_support_capture", true);
    params.put("maxPic", 3);
    params.put("back_image_uri", true);
    openActivityForResult(MultiImageSelActivity.class, params, REQ_SELECT_AUTO_PICTURE);
  }

  /**
   * After the upload, the uploaded URLs are joined and the trailing comma removed. For example,
   * URLs a and b become "a,b," and then "a,b". The result is verified against mEffectCoupon, since
   * this runs after the picker returns.
   */
  private void uploadPictureAndVerify(String[] tempImages) {
    uploadImage(tempImages, new CommonCallback() {
      @Override
      public void onCallback(Object result) {
        List<Image> images = (List<Image>) result;
        StringBuilder sb = new StringBuilder();
        for (Image img : images) {
          sb.append(img.getUrl()).append(",");
        }
        sb.deleteCharAt(sb.lastIndexOf(","));
        pictureOssUrl = sb.toString();
        couponVerify(mEffectCoupon, pictureOssUrl);
      }
    });
  }

  /**
   * The branch uses the coupon's own sale price, not its template price. A price above 0 opens the
   * payment choice; anything else verifies directly. The URL is stored first, because the scanner
   * path reads it later from pictureOssUrl.
   */
  private void couponVerify(Coupon coupon, String pictureUrl) {
    if (coupon == null) {
      return;
    }
    pictureOssUrl = pictureUrl;
    if (coupon.getSale_price() > 0f) {
      hideLoading();
      showPayMethodDialog(coupon, pictureUrl);
    } else {
      verifyCouponDirect(coupon, pictureUrl);
    }
  }

  /**
   * Empty input returns without showing a loading dialog. Each local path becomes an Image of type
   * 0, and the images are uploaded under "promotion". The callback runs only on success; a failure
   * just hides the loading dialog, which stops the verification.
   */
  private void uploadImage(String[] tempImages, final CommonCallback callback) {
    if (tempImages == null || tempImages.length == 0) {
      return;
    }
    showLoading("上传中..");
    ArrayList<Image> uploadedImages = new ArrayList<>();
    List<Image> selectedImages = new ArrayList<>();
    for (String imgUrl : tempImages) {
      Image image = new Image();
      image.setType(0);
      image.setUrl(imgUrl);
      selectedImages.add(image);
    }
    DPUtil.uploadImages(mContext, "promotion",
        uploadedImages, selectedImages, new DPUtil.GetDataProgressCallBack() {
          @Override
          public void onSuccess(Object object) {
            hideLoading();
            callback.onCallback(object);
          }

          @Override
          public void onFailed(String error) {
            hideLoading();
          }

          @Override
          public void onProgress(long currentSize, long totalSize) {

          }
        });
  }

  /**
   * On success, the coupon count broadcast is sent, a new request id is made and the list is
   * reloaded before the result is read. A null returned coupon still refreshes the list but shows
   * no toast or success page. On failure, code 100 broadcasts and reloads, the usage-limit code
   * shows the limit dialog, and any other code shows a failure toast.
   */
  private void verifyCouponDirect(final Coupon coupon, String pictureUrl) {
    DPUtils.verifyCoupon(mContext, coupon.get_id(), coupon.getConsume_code(), coupon,
        mUserAuto, pictureUrl, new DataCallBack() {
          @Override
          public void onSuccess(Object object) {
            hideLoading();
            sendBroadcastOfCoupon();
            refreshRequestId();
            requestData();
            // This local coupon, the server's result, shadows the parameter that was sent.
            Coupon coupon = (Coupon) object;
            if (coupon == null) {
              return;
            }
            ToastUtil.showShort(mContext, "优惠券核销成功");
            verifyCouponSuccess(coupon);
          }

          @Override
          public void onFailure(int errorNo, String strMsg) {
            refreshRequestId();
            hideLoading();
            if (errorNo == 100) {
              sendBroadcastOfCoupon();
              requestData();
            } else if (errorNo == 10204) {
              showCouponLimitDialog();
            } else {
              ToastUtil.showShort(mContext, "优惠券核销失败");
            }
          }
        });
  }

  /**
   * Promotion types 1 and 2 confirm into here: the shop card list opens for this vehicle.
   */
  private void buyCard() {
    HashMap<String, Object> params = new HashMap<>();
    params.put("userAuto", mUserAuto);
    openActivity(ShopCardListActivity.class, params);
  }

  /**
   * A coupon with no template gets type -1 and so falls into the "not supported in the client"
   * toast. Types 3 and 4 show the template sale price, formatted by DataUtil.getIntFloat, when it
   * is above 0, and a plain question otherwise. Types 1 and 2 ask about issuing a member card.
   */
  private void useCoupon(final Coupon coupon) {
    CouponTemplate couponTemplate = coupon.getCoupon_template();
    int promotion_type = -1;
    if (couponTemplate != null) {
      promotion_type = couponTemplate.getPromotion_type();
    }
    if (promotion_type == 1
        || promotion_type == 2
        || promotion_type == 3
        || promotion_type == 4) {
      String whenUseConfirmMsg = "";
      if (promotion_type == 3
          || promotion_type == 4) {
        float sale_price = couponTemplate.getSale_price();
        if (sale_price > 0f) {
          whenUseConfirmMsg = "核销该优惠券需支付¥" + DataUtil.getIntFloat(sale_price) + "元";
        } else {
          whenUseConfirmMsg = "确定要核销该优惠券吗";
        }
      } else {
        whenUseConfirmMsg = "确定使用该优惠券办理会员卡吗";
      }
      showConfirmDialog(coupon, whenUseConfirmMsg, false);
    } else {
      ToastUtil.showShort(mContext, "该券不支持在客户端使用");
    }
  }


  /**
   * Failure is silently ignored. Success shows a toast, broadcasts the count refresh, makes a new
   * request id and reloads the list, so the voided coupon drops out.
   */
  private void invalidateCoupon(Coupon coupon) {
    DPUtils.invalidateCoupon(mContext, coupon.get_id(),
        new DataCallBack() {
          @Override
          public void onSuccess(Object object) {
            ToastUtil.showShort(mContext, "优惠券作废成功");
            sendBroadcastOfCoupon();
            refreshRequestId();
            requestData();
          }

          @Override
          public void onFailure(int errorNo, String strMsg) {

          }
        });
  }

  /**
   * Pays for and verifies the coupon with the scanned code as auth_code; type 1 uses the WeChat
   * endpoint and any other value uses Alipay. The charge is the larger of the template and coupon
   * sale prices: a template price of 15 and a coupon price of 20 give trade_sum "20.0". The
   * coupon_sale_price parameter still carries the template price alone.
   */
  private void verifyCoupon(Coupon coupon, String code, int type) {
    float coupon_sale_price = 0f;
    if (coupon.getCoupon_template() != null) {
      coupon_sale_price = coupon.getCoupon_template().getSale_price();
    }
    coupon_sale_price = Math.max(coupon_sale_price, coupon.getSale_price());
    HashMap<String, String> param = new HashMap<String, String>();
    if (mUserAuto != null) {
      param.put("user_auto_id", mUserAuto.get_id());
    }
    param.put("auth_code", code);
    param.put("trade_sum", coupon_sale_price + "");
    param.put("operator", "");
    param.put("remark", "");
    param.put("device_data_id", device_data_id);
    param.put("device_request_id", device_data_id);
    param.put("coupon_id", coupon.get_id());
    param.put("coupon_sale_price", DataUtil.getIntFloat(coupon.getCoupon_template().getSale_price()));
    param.put("consume_code", coupon.getConsume_code());
    // The pictureUrl of the picture flow can't pass through the scanner activity, so the QR path
    // reads the URL stored in pictureOssUrl by couponVerify for this coupon.
    if (StringUtils.isNotBlank(pictureOssUrl))
      param.put("verify_picture_url", pictureOssUrl);

    CouponUser user = coupon.getUser();
    if (user != null) {
      param.put("user_id", user.get_id());
    }

    String url;
    if (type == 1) {
      url = "/api/trades/wxpay_trade_micropay_by_consum_coupon";  //微信券支付接口
    } else {
      url = "/api/trades/alipay_trade_micropay_by_consum_coupon";  //支付宝券支付接口
    }

    showLoading("核销中..");
    HttpUtils.get(mContext, url, param, new HttpRequestCallBack() {
      @Override
      public void onSuccess(Object object) {
        // The broadcast is sent before the response is read, so it also fires for a usage-limit
        // reply. That reply returns before the reload and id refresh.
        hideLoading();
        sendBroadcastOfCoupon();
        String res = object.toString();
        JSONObject jsonObject;
        Coupon coupon;
        try {
          jsonObject = new JSONObject(res);
          int error_code = jsonObject.optInt("error_code");
          if (error_code == 10204) {
            showCouponLimitDialog();
            return;
          }
          ToastUtil.showShort(mContext, "优惠券核销成功");
          JSONObject couponJson = jsonObject.optJSONObject("coupon");
          // A response without a coupon object still shows the success toast and reloads, but
          // opens no success page.
          coupon = couponJson == null ? null : new Gson().fromJson(couponJson
              .toString(), Coupon.class);
          requestData();
          refreshRequestId();
        } catch (JSONException e) {
          return;
        }
        if (coupon == null) {
          return;
        }
        verifyCouponSuccess(coupon);
      }

      @Override
      public void onFailure(int errorNo, String strMsg) {
        hideLoading();
        ToastUtil.showShort(mContext, "优惠券核销失败");
        refreshRequestId();
      }
    });
  }

  /**
   * Builds the same parameters as verifyCoupon but without an auth code, and takes the picture URL
   * from its argument instead of pictureOssUrl. It sends them to the cash endpoint; the charge is
   * again the larger of the two sale prices.
   */
  private void verifyCouponByCash(final Coupon coupon, String pictureUrl) {
    showLoading("优惠券核销中..");
    float coupon_sale_price = 0f;
    if (coupon.getCoupon_template() != null) {
      coupon_sale_price = coupon.getCoupon_template().getSale_price();
    }
    coupon_sale_price = Math.max(coupon_sale_price, coupon.getSale_price());
    HashMap<String, String> param = new HashMap<String, String>();
    param.put("trade_sum", coupon_sale_price + "");
    param.put("operator", "");
    param.put("remark", "");
    param.put("device_data_id", device_data_id);
    param.put("device_request_id", device_data_id);
    if (mUserAuto != null) {
      param.put("user_auto_id", mUserAuto.get_id());
    }
    if (StringUtils.isNotBlank(pictureUrl))
      param.put("verify_picture_url", pictureUrl);
    param.put("coupon_id", coupon.get_id());
    param.put("coupon_sale_price", DataUtil.getIntFloat(coupon.getCoupon_template().getSale_price()));
    param.put("consume_code", coupon.getConsume_code());
    CouponUser user = coupon.getUser();
    if (user != null) {
      param.put("user_id", user.get_id());
    }
    HttpUtils.get(AutoReceivedCouponActivity.this,
        "/api/trades/trade_others_by_consum_coupon", param, new HttpRequestCallBack() {
          @Override
          public void onSuccess(Object object) {
            sendBroadcastOfCoupon();
            String res = object.toString();
            hideLoading();
            JSONObject jsonObject;
            Coupon coupon;
            try {
              jsonObject = new JSONObject(res);
              int error_code = jsonObject.optInt("error_code");
              if (error_code == 10204) {
                showCouponLimitDialog();
                return;
              }
              // getJSONObject throws when "coupon" is missing, so such a reply goes to the catch
              // block and skips the toast, reload and id refresh.
              coupon = new Gson().fromJson(jsonObject
                  .getJSONObject("coupon").toString(), Coupon.class);
              ToastUtil.showShort(mContext, "优惠券核销成功");
              refreshRequestId();
              requestData();
              if (coupon == null) {
                return;
              }
            } catch (JSONException e1) {
              e1.printStackTrace();
              return;
            }
            verifyCouponSuccess(coupon);
          }

          @Override
          public void onFailure(int errorNo, String strMsg) {
            hideLoading();
            refreshRequestId();
          }
        });
  }


  /**
   * Opens the consume-success screen with the verified coupon returned by the server.
   */
  private void verifyCouponSuccess(Coupon coupon) {
    HashMap<String, Object> param = new HashMap<>();
    param.put("coupon", coupon);
    openActivity(CouponConsumeSuccessActivity.class, param);
  }

  /**
   * Position 0 verifies by cash at once. Positions 1 and 2 open the QR scanner, and the scanned
   * code is handled later in onActivityResult with mEffectCoupon and pictureOssUrl, which is why
   * only the cash path receives pictureUrl here.
   */
  private void showPayMethodDialog(final Coupon coupon, final String pictureUrl) {
    ArrayList<String> phoneDatas = new ArrayList<String>();
    phoneDatas.add("现金支付");
    phoneDatas.add("微信支付");
    phoneDatas.add("支付宝支付");

    mPaymentDialog = DialogUtil.bottomListSelectDialog(mContext, phoneDatas,
        new DialogUtil.PositionCallBack() {
          @Override
          public void onChoice(int pos) {
            switch (pos) {
              case 0:
                verifyCouponByCash(coupon, pictureUrl);
                break;
              case 1:
                openActivityForResult(MipcaActivityCapture.class, null,
                    REQUEST_QR_CODE_WX);
                break;
              case 2:
                openActivityForResult(MipcaActivityCapture.class, null,
                    REQUEST_QR_CODE_ALIPAY);
              default:
                break;
            }
          }
        });
    mPaymentDialog.show();
    VdsAgent.showDialog(mPaymentDialog);
  }


  /**
   * The void option is added only when settle_accounts_price is 0 or less. A coupon with a settle
   * price of 5 gets only the use option, so position 1 exists only for voidable coupons. Voiding
   * also needs promotion type 1 to 4.
   */
  private void showBottomMenu(final Coupon coupon) {
    if (mMenuDialog != null && mMenuDialog.isShowing()) {
      mMenuDialog.dismiss();
    }
    ArrayList<String> list = new ArrayList<>();
    list.add("使用");
    if (coupon.getSettle_accounts_price() <= 0f) {
      list.add("作废");
    }
    mMenuDialog = DialogUtil.bottomListSelectDialog(mContext, list,
        new DialogUtil.PositionCallBack() {
          @Override
          public void onChoice(int pos) {
            if (pos == 0) {
              useCoupon(coupon);
            } else {
              CouponTemplate couponTemplate = coupon.getCoupon_template();
              int promotion_type = -1;
              if (couponTemplate != null) {
                promotion_type = couponTemplate.getPromotion_type();
              }
              if (promotion_type == 1
                  || promotion_type == 2
                  || promotion_type == 3
                  || promotion_type == 4) {
                showConfirmDialog(coupon, "确认要作废该优惠券吗", true);
              } else {
                ToastUtil.showShort(mContext, "该券不支持在客户端使用");
              }
            }
          }
        });
    mMenuDialog.show();
    VdsAgent.showDialog(mMenuDialog);
  }

  /**
   * Has a single OK button and a null callback, so closing it does nothing more.
   */
  private void showCouponLimitDialog() {
    if (couponLimitHintDialog == null) {
      couponLimitHintDialog = DialogView.confirmDialog(mContext,
          "温馨提示", "该车辆对该种优惠券已达到使用限制，无法使用", "确定", "", null);
    }
    if (!couponLimitHintDialog.isShowing()) {
      couponLimitHintDialog.show();
      VdsAgent.showDialog(couponLimitHintDialog);
    }
  }

  /**
   * Ends both the refresh and the load-more indicators, whichever one is running.
   */
  private void stopLoading() {
    crv_coupon_list.loadComplete();
    crv_coupon_list.refreshComplete();
  }

  /**
   * Inflates the stub and wires the retry area once. The list and empty views are hidden so only
   * the error shows. A retry clears no-more and shows loading before it reloads.
   */
  private void showErrorLayout() {
    if (mErrorLayout == null) {
      mErrorLayout = vs_error_stub.inflate();
      mErrorLayout.findViewById(R.id.ll_err_click_area)
          .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              VdsAgent.onClick(this, v);
              crv_coupon_list.setNoMore(false);
              showLoading("加载中...");
              requestData();
            }
          });
    }
    mErrorLayout.setVisibility(View.VISIBLE);
    VdsAgent.onSetViewVisibility(mErrorLayout, View.VISIBLE);
    crv_coupon_list.setVisibility(View.GONE);
    VdsAgent.onSetViewVisibility(crv_coupon_list, View.GONE);
    include_empty_layout.setVisibility(View.GONE);
    VdsAgent.onSetViewVisibility(include_empty_layout, View.GONE);
  }

  /**
   * Restores the list; the empty layout is left as showErrorLayout set it.
   */
  private void hideErrorLayout() {
    if (mErrorLayout != null) {
      mErrorLayout.setVisibility(View.GONE);
      VdsAgent.onSetViewVisibility(mErrorLayout, View.GONE);
    }
    if (crv_coupon_list != null) {
      crv_coupon_list.setVisibility(View.VISIBLE);
      VdsAgent.onSetViewVisibility(crv_coupon_list, View.VISIBLE);
    }
  }

  /**
   * Dismisses first, then shows the single dialog again. The tv_title text is set on every call,
   * because the dialog keeps the title it was created with.
   */
  private void showLoading(String title) {
    hideLoading();
    if (mLoadingDialog == null) {
      mLoadingDialog = DialogView.loadingDialog(mContext, title);
    }
    if (!mLoadingDialog.isShowing()) {
      mLoadingDialog.show();
      VdsAgent.showDialog(mLoadingDialog);
    }
    ((TextView) mLoadingDialog.findViewById(R.id.tv_title)).setText(title);
  }

  private void hideLoading() {
    if (mLoadingDialog != null) {
      mLoadingDialog.dismiss();
    }
  }

  /**
   * bt_event opens the template chooser with effect_function 1 for this vehicle, and its result
   * reloads the coupons. tv_operator opens the coupon history for the vehicle.
   */
  @Event({R.id.bt_event, R.id.tv_operator})
  private void onEvent(View v) {
    switch (v.getId()) {
      case R.id.bt_event:
        HashMap<String, Object> params = new HashMap<>();
        params.put("effect_function", 1);
        params.put("title", "派发新券");
        params.put("event_name", "立即派发");
        params.put("user_auto_id", mUserAuto.get_id());
        openActivityForResult(CouponTemplateChoiceActivity.class, params,
            REQ_AUTO_NEW_COUPONS);
        break;
      case R.id.tv_operator:
        HashMap<String, Object> param = new HashMap<>();
        param.put("user_auto",
            mUserAuto);
        openActivity(AutoCouponHistoryActivity.class, param);
        break;
      default:
        break;
    }
  }

  /**
   * The result code is not checked, so a cancelled new-coupon screen still reloads. Other results
   * need extras. The scanner's "result" string becomes the auth code, and picked images go to the
   * upload-then-verify path.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == REQ_AUTO_NEW_COUPONS) {
      requestData();
    } else {
      if (data == null || data.getExtras() == null) {
        return;
      }
      Bundle bundle = data.getExtras();
      String code = bundle.getString("result");
      if (requestCode == REQUEST_QR_CODE_ALIPAY) {
        verifyCoupon(mEffectCoupon, code, 2);
      } else if (requestCode == REQUEST_QR_CODE_WX) {
        verifyCoupon(mEffectCoupon, code, 1);
      } else if (requestCode == REQ_SELECT_AUTO_PICTURE) {
        String[] tempImages = data.getStringArrayExtra("mSelectedImage");
        if (tempImages != null && tempImages.length > 0) {
          uploadPictureAndVerify(tempImages);
        }
      }
    }
  }

  /**
   * Sends the "refresh_coupon_count" action with no extras to any registered receiver.
   */
  private void sendBroadcastOfCoupon() {
    Intent intent = new Intent();
    intent.setAction("refresh_coupon_count");
    sendBroadcast(intent);
  }

  /**
   * Joins the app id and the current milliseconds as strings: app id X at 123 ms gives "X123".
   */
  private void refreshRequestId() {
    device_data_id = Variable.getAppid() + System.currentTimeMillis();
  }
}
