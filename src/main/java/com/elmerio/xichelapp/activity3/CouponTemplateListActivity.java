/*
 * Shows a shop's coupon templates in a paged pull-to-refresh list, filtered by five tab buttons,
 * and offers per-coupon actions. Each load goes through requestCouponList, which sends the offset
 * in mFrom together with the tab's promotion type. A sequence number drops late responses, and
 * results reach the adapter through refreshData on the UI thread. Tapping a row either returns the
 * template to the gift-bag caller or opens a bottom menu. That menu dispatches to send, QR code,
 * distribution log, edit or delete. A delete also strips the template from locally saved shop
 * cards on a background thread.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elmerio.xiche.base.utils.Common;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activityMvp.MimiAutoListActivity;
import com.elmerio.xichelapp.adapter.base.listview.CommonAdapter;
import com.elmerio.xichelapp.adapter3.CouponTemplateAdapter;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.ArrayCallback;
import com.elmerio.xichelapp.callback.ConfirmCallBack;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.dao.OnObjectAndStringCallBack;
import com.elmerio.xichelapp.entity.CouponLimitFrequency;
import com.elmerio.xichelapp.entity.CouponTemplate;
import com.elmerio.xichelapp.entity.Shop_card;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.IncludeViewUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.drawables.MimiDrawableBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_coupon_list)
public class CouponTemplateListActivity extends BaseLoadActivity implements View.OnClickListener {

    public static final String PARAM_FROM = "from" ;
    /**
     * These values are sent as promotion_type when a tab is chosen; the all tab sends 0 instead.
     */
    private final static int PROMOTION_SERVICE = 4 ;
    private final static int PROMOTION_PRODUCT = 3 ;
    private final static int PROMOTION_DISCOUNT = 2 ;
    private final static int PROMOTION_MINUS = 1 ;
    /**
     * Compared with mEntry; a match makes a row tap return the template to the caller instead of
     * opening the action menu.
     */
    private final static int FROM_GIFT_BAG = 1 ; //从新用户大礼包入口进入
    private Context mContext;
    private List<CouponTemplate> mList = new ArrayList<>() ;

    private int mPromotionType ;
    private boolean mFirstLoading = true ;
    private boolean mFirstResume = true ;
    private CouponTemplateAdapter mAdapter2;
    private RefreshListener mLoadListener ;

    private View mErrorLayout;


    @ViewInject(R.id.tv_all)
    TextView tv_all ;

    @ViewInject(R.id.tv_discount)
    TextView tv_discount ;

    @ViewInject(R.id.tv_minus)
    TextView tv_minus ;

    @ViewInject(R.id.tv_service)
    TextView tv_service ;

    @ViewInject(R.id.tv_product)
    TextView tv_product ;

    @ViewInject(R.id.lv_list_view)
    PullToRefreshListView mListView ;

    @ViewInject(R.id.rl_empty_layout)
    View rl_empty_layout;

    @ViewInject(R.id.tv_empty_desc)
    TextView tv_empty_desc ;

    @ViewInject(R.id.iv_operator)
    ImageView iv_operator ;

    @ViewInject(R.id.vs_error_stub)
    ViewStub vs_error_stub ;

    /**
     * Set to true while a request is outstanding and back to false when its callback runs.
     */
    private boolean mIsRequesting;
    /**
     * Incremented on each request; a callback whose captured seq no longer equals this value
     * belongs to a superseded request and is ignored.
     */
    private int mRequestSeq;
    private Dialog dialog;
    private Dialog mLoadingDialog;
    /**
     * The green shape marks the selected tab and the grey bordered shape marks the rest.
     */
    private GradientDrawable mMi_drawable ,mGray_drawable;
    /**
     * The tab currently drawn as selected, used by dealMenuColor to restore the previous one to
     * grey.
     */
    private View mLastSelectView ;
    private boolean isReqAllData = true;//判断当前是否是请求全部优惠券数据
    private Dialog mEventDialog;
    private Dialog mDeleteDialog;
    private Dialog mQrcordShow;
    /**
     * Paging offset sent as "from": 0 for the first page, otherwise the number of rows already
     * shown.
     */
    private int mFrom ;
    /**
     * Read from the PARAM_FROM extra, defaulting to 0, which is not FROM_GIFT_BAG, so rows open
     * the action menu unless a caller passes 1.
     */
    private int mEntry ;

    /**
     * Sets up the title bar and views, then starts the first page load for the all tab; onResume
     * skips its first call because this request is already running.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this ;
        initTitle("优惠券");
        initOperator(R.mipmap.ico_addcar);

        mEntry = getIntent().getIntExtra(PARAM_FROM, 0);

        initView();
        requestCouponList(isReqAllData);
    }

    private void initView() {
        int color_green = getResources().getColor(R.color.col_06c15a);
        int color_grey = getResources().getColor(R.color.col_f8f8f8);
        int color_write = getResources().getColor(R.color.col_05);

        // Both drawables are built once here and shared by every tab, so dealMenuColor only swaps
        // references.
        mMi_drawable = MimiDrawableBuilder.ofRectangle().setBackgroundColor(color_green).setCorner(10).build();
        mGray_drawable = MimiDrawableBuilder.ofRectangle().setBackgroundColor(color_write).setCorner(10).setStrokeWidth(2).setAlpha(10).setStrokeColor(color_grey).build();
        // The all tab starts selected, which matches the initial isReqAllData of true and
        // mPromotionType of 0.
        dealMenuColor(tv_all);
        tv_discount.setBackground(mGray_drawable);
        tv_minus.setBackground(mGray_drawable);
        tv_service.setBackground(mGray_drawable);
        tv_product.setBackground(mGray_drawable);

        mListView.setEmptyView(rl_empty_layout);
        // BOTH enables pull-down, which reloads from offset 0, and pull-up, which loads the next
        // page through RefreshListener.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.getRefreshableView().setDividerHeight(Utils.dip2px(mContext , 10));

        tv_empty_desc.setText("您还没有添加任何优惠券");
        // The empty-state button and the title operator icon share this activity's onClick, so
        // both open the add-coupon screen.
        rl_empty_layout.findViewById(R.id.tib_empty_event).setOnClickListener(this);
        iv_operator.setOnClickListener(this);

        if(mLoadListener == null) mLoadListener = new RefreshListener();
        mListView.setOnRefreshListener(mLoadListener);
    }


    /**
     * mFrom is the paging offset sent as "from" (the entry source read from PARAM_FROM is kept
     * in mEntry). A value of 0 means first page, so only then is the loading view shown, the list
     * replaced rather than appended, and a failure shown as the error layout instead of a toast.
     */
    private void requestCouponList(boolean isReqAllData) {
        if(mFrom == 0) loading();
        mIsRequesting = true;
        // The value is captured in a final local so each callback can compare it with the latest
        // mRequestSeq.
        final int seq = ++mRequestSeq;

        HashMap<String, String> param = new HashMap<>();

        param.put("from", "" + mFrom);
        param.put("count", "20");
        param.put("promotion_type", "" + mPromotionType);
        // 1 asks for all coupons on the all tab; any other tab sends 0 together with its
        // promotion_type.
        param.put("is_promotion_coupon", isReqAllData ? "1" : "0") ;

        DPUtils.getCouponTemplates(mContext, param, new ArrayCallback<CouponTemplate>() {
            @Override
            public void onSuccess(List<CouponTemplate> list, int page, int currentCount, int totalCount) {
                // Only the newest request may change the list, so a slow reply for an older tab or
                // page cannot overwrite newer data.
                if (seq != mRequestSeq) return;
                mIsRequesting = false;

                // A first-page result replaces the list, while a later page is appended; for
                // example, after 20 rows a pull-up sends from=20 and adds the next batch.
                if (mFrom == 0) mList.clear();

                // Fills in the derived frequency text before the items join mList, so the adapter
                // never sees a template without it.
                parseCoupon(list) ;

                mList.addAll(list);
                refreshData() ;
            }

            @Override
            public void onFailure(int code, String message) {
                if (seq != mRequestSeq) return;
                mIsRequesting = false;

                // UI changes are posted with runOnUiThread, the same way refreshData posts its
                // work.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stopLoad();

                        if (mFrom == 0) {
                            showErrorLayout();
                        } else {
                            showToast("数据加载失败");
                        }
                    }
                });
            }
        });
    }

    /**
     * Stores in each template a text built from its limit frequency list by CouponLimitFrequency;
     * a null or empty list leaves nothing to do.
     */
    private void parseCoupon(List<CouponTemplate> list) {
        if(list == null || list.isEmpty()) return ;
        for(CouponTemplate couponTemplate : list){
            List<CouponLimitFrequency> limit_frequency = couponTemplate.getLimit_frequency();
            String description = CouponLimitFrequency._getComposeDescription(limit_frequency);
            couponTemplate.setCompose_frequency(description);
        }
    }

    /**
     * On the UI thread, hides any error layout and shows the list. The adapter is created on the
     * first successful load, and later loads pass mList back to it, so one adapter instance stays
     * bound to the list view.
     */
    private void refreshData() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideErrorLayout();

                if (mAdapter2 == null) {
                    mAdapter2 = new CouponTemplateAdapter(mContext, mList, mListView.getRefreshableView());
                    mListView.setAdapter(mAdapter2);
                    mAdapter2.setWhenItemClickListener(new CommonAdapter.WhenItemClickListener() {
                        @Override
                        public void whenItemClick(ViewGroup parent, View view, final int position, long itemId) {
                            // The code subtracts 1 from the clicked position before indexing mList
                            // and the menu.
                            if(mEntry == FROM_GIFT_BAG){
                                Intent i = new Intent(mContext , PromotionNewUserGiftActivity.class);
                                i.putExtra("couponTemplate" , (Serializable) mList.get(position-1));
                                // Hands the chosen template back to the caller under the key
                                // couponTemplate with result code 10, then closes this screen.
                                setResult(10 , i);
                                finish();
                            }else {
                                controlCoupon(position - 1);
                            }
                        }
                    });
                } else {
                    mAdapter2.refresh(mList);
                }
                stopLoad();
            }
        });
    }

    /**
     * Ends both the base class loading state and the pull-to-refresh animation; every load path
     * calls this on success or failure.
     */
    private void stopLoad() {
        loadSuccess();
        mListView.onRefreshComplete();
    }

    /**
     * Inflates the ViewStub only on first use and keeps the view, so the retry listener is
     * attached once. Retrying resets the offset to 0 and reloads the current tab.
     */
    private void showErrorLayout() {
        if (mErrorLayout == null) {
            mErrorLayout = vs_error_stub.inflate();
            mErrorLayout.findViewById(R.id.ll_err_click_area).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFrom = 0 ;
                    loading();
                    requestCouponList(isReqAllData) ;
                }
            });
        }

        mErrorLayout.setVisibility(View.VISIBLE);

        if (mListView != null) {
            mListView.setVisibility(View.GONE);
        }
    }

    /**
     * Reverses showErrorLayout; called before each successful result is shown.
     */
    private void hideErrorLayout() {
        if (mErrorLayout != null) {
            mErrorLayout.setVisibility(View.GONE);
        }
        if (mListView != null) {
            mListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pull-down restarts from offset 0; pull-up uses the adapter's item count as the next offset,
     * so pages follow on from the rows already loaded.
     */
    private class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

        @Override
        public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
            mFrom = 0;
            requestCouponList(isReqAllData);
        }

        @Override
        public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
            mFrom = mAdapter2.getCount() ;
            requestCouponList(isReqAllData);
        }
    }

    /**
     * Registered on both the operator icon and the empty-state button, so it does not check which
     * view was clicked.
     */
    @Override
    public void onClick(View v) {
        openActivity(CouponAddActivity.class, null) ;
    }

    /**
     * Switching tabs always restarts at offset 0. isReqAllData is cleared first and set again only
     * for the all tab. For example, tapping the discount tab sends promotion_type=2,
     * is_promotion_coupon=0 and from=0.
     */
    @Event(value = {R.id.tv_all,R.id.tv_service , R.id.tv_product , R.id.tv_discount , R.id.tv_minus})
    private void onEventClick(View v){
        dealMenuColor(v) ;
        mFrom = 0 ;
        isReqAllData = false ;
        switch (v.getId()){
            case R.id.tv_all: mPromotionType = 0 ;isReqAllData = true ; break ;
            case R.id.tv_minus: mPromotionType = PROMOTION_MINUS ;break ;
            case R.id.tv_discount: mPromotionType = PROMOTION_DISCOUNT ;break ;
            case R.id.tv_product: mPromotionType = PROMOTION_PRODUCT ;break ;
            case R.id.tv_service: mPromotionType = PROMOTION_SERVICE ;break ;
        }
        requestCouponList(isReqAllData) ;
    }

    /**
     * 点击后 使按钮变色
     */
    private void dealMenuColor(View v){
        // The tapped tab is highlighted before the previous one is checked, so tapping the
        // already-selected tab just repaints it and returns early.
        TextView tv = (TextView) v;
        tv.setBackground(mMi_drawable);
        tv.setTextColor(Color.WHITE);

        if(mLastSelectView != null){
            if(mLastSelectView.getId() == v.getId()) return ;
            tv = (TextView) mLastSelectView ;
            tv.setBackground(mGray_drawable);
            tv.setTextColor(Color.BLACK);
        }
        mLastSelectView = v ;
    }

    /**
     * Dismisses any earlier loading dialog first, so mLoadingDialog refers to at most one dialog
     * at a time.
     */
    private void showLoading() {
        hideLoading();
        mLoadingDialog = DialogView.loadingDialog(mContext, "请稍后...");
        mLoadingDialog.show();
    }

    private void hideLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume follows the request made in onCreate, so it is skipped. Later resumes,
        // such as returning from the add, edit or send screens, reload the first page of the
        // current tab.
        if(!mFirstResume) {
            mFrom = 0 ;
            requestCouponList(isReqAllData) ;
        }
        mFirstResume = false ;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Dismisses the delete and action dialogs and drops the refresh listener reference when the
     * activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mDeleteDialog != null){
            mDeleteDialog.dismiss();
            mDeleteDialog = null ;
        }

        if(mEventDialog != null){
            mEventDialog.dismiss();
            mEventDialog = null ;
        }
        mLoadListener = null ;
    }

    /**
     * Opens the coupon editor with the template, translating its promotion type into the editor's
     * coupon_type. The mapping is 1 to 0, 2 to 1, 3 to 3 and 4 to 2, and type 4 also passes the
     * shop business. Any other type sends no coupon_type.
     */
    private void editCoupon(CouponTemplate couponTemplate) {
        int promotion_type = couponTemplate.getPromotion_type();
        HashMap<String, Object> hashMap = new HashMap<>() ;
        hashMap.put("edit_coupon" , true) ;
        hashMap.put("promotion_coupon" , couponTemplate) ;
        switch (promotion_type){
            case 1: hashMap.put("coupon_type" , 0) ;break ;
            case 2: hashMap.put("coupon_type" , 1) ;break ;
            case 3: hashMap.put("coupon_type" , 3) ;break ;
            case 4:
                hashMap.put("coupon_type" , 2) ;
                hashMap.put("promotion_business" , couponTemplate.getShop_business()) ;
                break ;
        }
        openActivity(CouponControllerActivity.class , hashMap);
    }

    /**
     * Builds a bottom menu whose item order matches the indexes in dispatchMenuTask. Send, QR code
     * and distribution log are always listed. Edit and delete, indexes 3 and 4, are added only
     * when _isMimiCouponTemplate is false.
     */
    private void controlCoupon(final int position) {
        CouponTemplate couponTemplate = mAdapter2.getItem(position);
        ArrayList<String> data = new ArrayList<>() ;
        data.add("派发") ;
        data.add("领取优惠券") ;
        data.add("派发记录") ;

        if(!couponTemplate._isMimiCouponTemplate()){
            data.add("编辑") ;
            data.add("删除") ;
        }

        // A previous action dialog is dismissed before mEventDialog is reassigned, so only one
        // menu stays open.
        if(mEventDialog != null){
            mEventDialog.dismiss();
        }

        mEventDialog = DialogUtil.bottomListSelectDialog(mContext, data, new DialogUtil.PositionCallBack() {
            @Override
            public void onChoice(int position2) {
                dispatchMenuTask(position2, position);
            }
        });
        mEventDialog.show();
    }

    /**
     * 检查是否能删除优惠券
     * @param couponTemplate
     */
    private void checkDeleteCoupon(final CouponTemplate couponTemplate) {
        // Asks the server whether the template is linked to member cards. A null result leads to a
        // plain irreversible-delete prompt. A non-null result is read as a list of cards and
        // turned into a warning naming them. On failure the loading dialog is closed and nothing
        // else happens.
        showLoading() ;
        DPUtils.checkCouponDeleteAvailable(mContext, couponTemplate.get_id(), new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                hideLoading();

                if(data == null){
                    deleteTemplate(couponTemplate , "该优惠券删除后不可恢复,确认删除吗？");
                }else{
                    ArrayList<Shop_card> shop_cards = (ArrayList<Shop_card>) data ;
                    String dialogContent = getDialogContent(shop_cards);
                    deleteTemplate(couponTemplate , dialogContent) ;
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                hideLoading();
            }
        }) ;
    }

    /**
     * Names at most the first three cards, each quoted and followed by the enumeration comma. The
     * final character is then deleted to drop the trailing comma, and a marker meaning "and
     * others" is added when there are more than three. For example, five cards A to E produce
     * "A"、"B"、"C" followed by that marker and the closing sentence.
     */
    private String getDialogContent(ArrayList<Shop_card> shop_cards){
        int length = shop_cards.size();
        StringBuilder builder = new StringBuilder();
        builder.append("删除后，客户在购买会员卡");
        for (int i = 0; i < length; i++) {
            if(i < 3) {
                String name = shop_cards.get(i).getName();
                builder.append("\"").append(name).append("\"").append("、");
            }
        }
        int len = builder.length();
        builder.delete(len - 1, len);
        if (length > 3) builder.append("等");
        builder.append("时，将不再赠送该优惠券。");

        return builder.toString() ;
    }

    /**
     * 删除优惠券
     */
    private void deleteTemplate(final CouponTemplate couponTemplate , String content) {
        // Any earlier confirm dialog is dismissed and cleared so a new one replaces it.
        if(mDeleteDialog != null) {
            mDeleteDialog.dismiss();
            mDeleteDialog = null ;
        }
        mDeleteDialog = DialogView.confirmDialog(mContext, "提示", content, "删除", "取消", new ConfirmCallBack() {
            @Override
            public void onOKClick() {
                // A wait dialog stays up for the delete request and is dismissed on both success
                // and failure.
                final Dialog dialog = DialogUtil.getWaitDialog(mContext, "删除中");
                dialog.show();

                HashMap<String, String> param = new HashMap<>();
                param.put("appid", Constants.appid);
                param.put("coupon_template_id", couponTemplate.get_id());
                HttpUtils.get(mContext, Constants.API_DELETE_TEMPLATE, param, new HttpRequestCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        dialog.dismiss();
                        // The template is removed from the in-memory list and the view refreshed,
                        // and only then is local stored data updated.
                        mList.remove(couponTemplate);
                        refreshData();
                        couponTemplate.deleteTemplate(couponTemplate.get_id());
                        updateNativeCoupon(couponTemplate) ;
                        showToast("删除成功");
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        dialog.dismiss();
                        // Error code 30093 closes the wait dialog without showing the failure
                        // toast; every other code shows it.
                        if(code != 30093) {
                            showToast("删除失败");
                        }
                    }
                });
            }

            @Override
            public void onCancelClick() {
            }
        });
        mDeleteDialog.show();
    }

    /**
     * Removes the template locally, then on a new thread loads all saved shop cards. From each
     * card it drops the first template whose id matches and saves the card again. Cards with a
     * null or empty template list are skipped and not saved; any other card is saved even when
     * nothing matched.
     */
    private void updateNativeCoupon(CouponTemplate couponTemplate) {
        if(couponTemplate == null) return ;
        final String tId = couponTemplate.get_id();
        couponTemplate.deleteTemplate(tId) ;

        new Thread(new Runnable() {
            @Override
            public void run() {
                new Shop_card()._getAll(1, new DataCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        ArrayList<Shop_card> cards = (ArrayList<Shop_card>) data;
                        if (cards != null && !cards.isEmpty()){
                            for(Shop_card shop_card : cards){
                                ArrayList<CouponTemplate> coupon_templates = shop_card.getCoupon_templates();
                                if(coupon_templates == null || coupon_templates.isEmpty()) continue ;

                                for(int j = 0 ; j < coupon_templates.size() ; j++) {
                                    String couponTid = coupon_templates.get(j).get_id();
                                    if (tId.equals(couponTid)) {
                                        // The break stops after the first match, which also avoids
                                        // continuing the index loop over a list that just shrank.
                                        coupon_templates.remove(j) ;
                                        break ;
                                    }
                                }
                                shop_card.setCoupon_templates(coupon_templates);
                                shop_card._save(shop_card) ;
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {

                    }
                }) ;
            }
        }).start();
    }

    /**
     * 获取优惠券二维码
     */
    private void generateQrCode(CouponTemplate couponTemplate) {
        // Registers a promotion scene for this template with the template id, its summary text and
        // the current shop id. The returned QR data goes to showQrCodeDialog; a failure only
        // closes the loading dialog.
        showLoading();
        String summary = IncludeViewUtil.bindCouponTemplate(couponTemplate).getSummary() ;
        HashMap<String, String> param = new HashMap<>();
        param.put("promotion", "api_revice_coupon");
        param.put("scene_type", "scene");
        param.put("appid", Constants.appid);

        HashMap<String, Object> jsonParam = new HashMap<>();

        jsonParam.put("coupon_template_id", couponTemplate.get_id());
        jsonParam.put("coupon_template_name", summary);
        jsonParam.put("shop_id", Variable.getShop().get_id());

        DPUtil.registerPromotionScene(mContext, param, jsonParam, new OnObjectAndStringCallBack() {
            @Override
            public void onSuccess(Object data, String qrData, String imgPath) {
                hideLoading();
                showQrCodeDialog(qrData) ;
            }

            @Override
            public void onFailed(String errorMsg) {
                hideLoading();
            }
        });
    }

    /**
     * Opens the auto list screen with AUTO_TYPE 203 and the selected template, with the VIP limit
     * turned off.
     */
    private void sendCoupon(int position) {
        HashMap<String , Object> param = new HashMap<>() ;
        param.put("use_vip_limit" , false) ;
        param.put(Common.AUTO_TYPE , 203) ;
        param.put("coupon_template" , mList.get(position)) ;
        openActivity(MimiAutoListActivity.class , param);
    }

    /**
     * 展示二维码
     */
    private void showQrCodeDialog(String qrcodeImgUrl){
        // An earlier QR dialog is dismissed before a new one is created and assigned.
        if(mQrcordShow != null){
            mQrcordShow.dismiss();
        }

        int color = getResources().getColor(R.color.col_ac);
        int bottomMargin = Utils.dip2px(mContext, 15);

        mQrcordShow = DialogUtil.qrcordShow(mContext, "扫码领取优惠券", "领取一次后二维码失效", qrcodeImgUrl, false);
        TextView tv_qr_code_desc = (TextView) mQrcordShow.findViewById(R.id.tv_qr_code_desc);
        // The description's parent is taken to be a LinearLayout; the cast is what allows its
        // bottom margin to be set.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv_qr_code_desc.getLayoutParams();
        params.bottomMargin = bottomMargin ;

        // The int overload of setTextSize treats the value as scaled pixels, so this is 12sp.
        tv_qr_code_desc.setTextSize(12);
        tv_qr_code_desc.setTextColor(color);
        mQrcordShow.show();
    }

    /**
     * menuIndex is the row chosen in the menu built by controlCoupon and fromPosition is the list
     * index already reduced by 1. Indexes 3 and 4 occur only when the menu listed edit and delete.
     */
    private void dispatchMenuTask(int menuIndex, int fromPosition) {
        switch (menuIndex) {
            case 0: sendCoupon(fromPosition) ;break ;//赠送优惠券
            case 1: generateQrCode(mList.get(fromPosition)); break;
            case 2: {
                HashMap<String, Object> param = new HashMap<>();
                param.put("coupon_template", mList.get(fromPosition));
                openActivity(CouponDistributeLogActivity.class, param);
                break;
            }
            case 3: {
                editCoupon(mList.get(fromPosition));
                break;
            }
            case 4: {
                checkDeleteCoupon(mList.get(fromPosition));
                break;
            }
        }
    }

    /**
     * Blank messages are ignored, so callers may pass empty text without showing an empty toast.
     */
    private void showToast(String msg) {
        if(StringUtils.isBlank(msg)) return  ;
        ToastUtil.showShort(mContext, msg);
    }

}
