/*
 * Shows the marketing home screen and routes each tap to a marketing screen. onViewCreated builds
 * a grid from three parallel arrays of titles, event codes and icons, and registers this fragment
 * as the click listener of the fixed tiles. The grid's taps go through toPromotionByType and the
 * tiles' taps through onClick. Each onResume calls DPUtil.getPromotionsLimit and, one second
 * later, refreshUI, which reads the shared Variable state to show or hide the task tiles. The
 * supportplan and supportcard flags keep the result of the last refresh, and setUserVisibleHint
 * reads supportcard again to update the task icons.
 */
package com.elmerio.xichelapp.fragment3;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.BusinessGalleryActivity;
import com.elmerio.xichelapp.activity.CreditPointActivity;
import com.elmerio.xichelapp.activity.FlkManagerActivity;
import com.elmerio.xichelapp.activity.GameSetActivity;
import com.elmerio.xichelapp.activity.RecommendBusinessActivity;
import com.elmerio.xichelapp.activity.RecommendCardActivity;
import com.elmerio.xichelapp.activity.ShopAdvertisementActivity;
import com.elmerio.xichelapp.activity3.AutoInsuranceMarketingEnterActivity;
import com.elmerio.xichelapp.activity3.BaseActivity;
import com.elmerio.xichelapp.activity3.CustomerLabelsActivity;
import com.elmerio.xichelapp.activity3.MarketingCampaignActivity;
import com.elmerio.xichelapp.activity3.MimiSaasActivity;
import com.elmerio.xichelapp.activity3.PromotionSmsActivity;
import com.elmerio.xichelapp.activity3.PromotionWeChatActivity;
import com.elmerio.xichelapp.activity3.QuestionnairesWebActivity;
import com.elmerio.xichelapp.activity3.ShopTaskUserCardActivity;
import com.elmerio.xichelapp.adapter3.PromotionConfigAdapter;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.OnFragmentInteractionListener;
import com.elmerio.xichelapp.entity.PromotionActivity;
import com.elmerio.xichelapp.entity.PromotionConfig;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.view.DialogView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

//主页-营销管理
@ContentView(R.layout.fragment_mimi_promotion)
public class MimiPromotionFragment extends BaseFragment implements OnFragmentInteractionListener, View.OnClickListener {

    /**
     * Injected from fragment_mimi_promotion; initView uses these views without null checks, so
     * they must be bound before onViewCreated runs.
     */
    @ViewInject(R.id.ll_marketing_couple)
    View ll_marketing_couple;
    @ViewInject(R.id.ll_marketing_sms)
    View ll_marketing_sms;
    @ViewInject(R.id.ll_marketing_we_chat)
    View ll_marketing_we_chat;
    /**
     * Registered for clicks in initView, but onClick has no case for its id, so a tap only reaches
     * the VdsAgent.onClick call.
     */
    @ViewInject(R.id.tv_test_log)
    TextView tv_test_log;
    @ViewInject(R.id.gv_config_list)
    GridView mGridView;
    @ViewInject(R.id.ll_customer_label)
    View ll_customer_label;
    @ViewInject(R.id.ll_marketing_sms_pre)
    View ll_marketing_sms_pre;
    @ViewInject(R.id.ll_marketing_we_chat_pre)
    View ll_marketing_we_chat_pre;
    @ViewInject(R.id.ll_marketing_coupon_pre)
    View ll_marketing_coupon_pre;
    @ViewInject(R.id.ll_marketing_customer_pre)
    View ll_marketing_customer_pre;

    @ViewInject(R.id.ll_promotion_top_area)
    View ll_promotion_top_area;
    @ViewInject(R.id.rl_promotion_pre_area)
    View rl_promotion_pre_area;
    @ViewInject(R.id.sv_promotion_pre_area_saas)
    View sv_promotion_pre_area_saas;
    /**
     * Container for the task tiles; refreshUI shows it when supportplan or supportcard is 1 and
     * hides it otherwise.
     */
    @ViewInject(R.id.ll_tasks_setting)
    View ll_tasks_setting;
    /**
     * Shown only when the shop's _checkSupportDevice(6) returns true on a refresh.
     */
    @ViewInject(R.id.ll_maintain_setting)
    View ll_maintain_setting;
    /**
     * Both tiles are shown or hidden together by supportplan and open the same web page in
     * onClick.
     */
    @ViewInject(R.id.ll_excellent_plan)
    View ll_excellent_plan;
    @ViewInject(R.id.ll_excellent_plan_min)
    View ll_excellent_plan_min;

    /**
     * Both tiles are shown or hidden together by supportcard and open ShopTaskUserCardActivity.
     */
    @ViewInject(R.id.ll_user_card_task)
    View ll_user_card_task;
    @ViewInject(R.id.ll_user_card_task_min)
    View ll_user_card_task_min;
    /**
     * Icon views whose background switches between icon_award and icon_user_card_task, depending
     * on getMisawardTip.
     */
    @ViewInject(R.id.v_user_card_task)
    View v_user_card_task;
    @ViewInject(R.id.v_user_card_task_min)
    View v_user_card_task_min;

    @ViewInject(R.id.ll_promotion_label)
    View ll_promotion_label;

    /**
     * Set in onAttach; used to build Intents, the grid adapter and the loading dialog, and cast to
     * BaseActivity for the excellent-plan page.
     */
    private Context mContext;


    /**
     * These codes only serve as switch keys in toPromotionByType; no code 6 is defined, so any
     * code without a case is ignored.
     */
    private final int EVENT_AD = 1;//广告
    private final int EVENT_BUSINESS = 2;//业务
    private final int EVENT_CARD = 3;//会员卡
    private final int EVENT_RECOMMEND = 4;//推荐业务
    private final int EVENT_MALL = 5;//会员商城
    private final int EVENT_REBATE_CARD = 7;//加油返利卡
    private final int EVENT_GAME = 8;//小游戏

    /**
     * The three arrays are read by the same index in initView, so they must stay equal in length
     * and order; index 5, for example, pairs "加油返利卡" with EVENT_REBATE_CARD (7) and
     * icon_oil_station.
     */
    private String[] titles = new String[]{"广告位管理", "业务营销", "推荐会员卡", "推荐业务", "会员商城", "加油返利卡", "游戏中心"};
    private int[] events = new int[]{EVENT_AD, EVENT_BUSINESS, EVENT_CARD, EVENT_RECOMMEND, EVENT_MALL,EVENT_REBATE_CARD,EVENT_GAME};
    private int[] iconRes = new int[]{R.mipmap.icon_ad_management, R.mipmap.icon_promotion_business, R.mipmap.icon_recommend_card, R.mipmap.icon_recommend_business,
            R.mipmap.icon_mall,R.mipmap.icon_oil_station,R.mipmap.icon_game_handler};

    /**
     * Becomes true only in onViewCreated; onResume checks it so refreshUI never runs against views
     * that are not yet bound.
     */
    private boolean mViewCreated;

    public MimiPromotionFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    public static MimiPromotionFragment newInstance() {
        return new MimiPromotionFragment();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set before initView, so a later onResume may schedule refreshUI.
        mViewCreated = true;
        initView();
    }

    private void initView() {
        // Final so the item listener below can capture it; grid positions map one-to-one onto list
        // indexes.
        final List<PromotionConfig> configs = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            PromotionConfig config = new PromotionConfig();
            config.setName(titles[i]);
            config.setEventType(events[i]);
            config.setResId(iconRes[i]);
            configs.add(config);
        }
        PromotionConfigAdapter adapter = new PromotionConfigAdapter(mContext, configs, R.layout.item_marketing_config);
        mGridView.setAdapter(adapter);
        ll_marketing_couple.setOnClickListener(this);
        ll_marketing_sms.setOnClickListener(this);
        ll_marketing_we_chat.setOnClickListener(this);
        ll_customer_label.setOnClickListener(this);
        tv_test_log.setOnClickListener(this);
        ll_marketing_sms_pre.setOnClickListener(this);
        ll_marketing_we_chat_pre.setOnClickListener(this);
        ll_marketing_coupon_pre.setOnClickListener(this);
        ll_marketing_customer_pre.setOnClickListener(this);
        ll_user_card_task_min.setOnClickListener(this);
        ll_user_card_task.setOnClickListener(this);
        ll_excellent_plan_min.setOnClickListener(this);
        ll_excellent_plan.setOnClickListener(this);
        ll_promotion_label.setOnClickListener(this);


        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Maps the tapped cell back to its event code; position 5, for example, yields 7
                // and so opens FlkManagerActivity.
                PromotionConfig config = configs.get(position);
                toPromotionByType(config.getEventType());
            }
        });
        // Keeps the grid from taking focus.
        mGridView.setFocusable(false);

    }
    /**
     * Recomputes the task flags from Variable.getPromotionActivities() and applies visibility to
     * the task, excellent-plan, user-card and maintenance tiles; it is run only from the delayed
     * post in onResume.
     */
    private void refreshUI() {
        // A tip value of 1 swaps both user-card icons to the award icon; any other value restores
        // the normal icon.
        if (Variable.getControlRedtip().getMisawardTip() == 1) {
            v_user_card_task.setBackgroundResource(R.mipmap.icon_award);
            v_user_card_task_min.setBackgroundResource(R.mipmap.icon_award);
        } else {
            v_user_card_task.setBackgroundResource(R.mipmap.icon_user_card_task);
            v_user_card_task_min.setBackgroundResource(R.mipmap.icon_user_card_task);
        }

        if (!Variable.getShop()._checkSupportDevice(6)) {
            ll_maintain_setting.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(ll_maintain_setting, View.GONE);
        } else {
            ll_maintain_setting.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(ll_maintain_setting, View.VISIBLE);
        }
        // With a null or empty list, or with no matching entry, supportplan and supportcard are 0
        // for this refresh.
        supportplan = 0;
        supportcard = 0;
        // Every entry that matches an alias with status 1 sets its flag again, so when several
        // entries match, the last one in the list decides.
        if (Variable.getPromotionActivities() != null && !Variable.getPromotionActivities().isEmpty() &&  Variable.getPromotionActivities().size() > 0) {
            for (int i = 0; i < Variable.getPromotionActivities().size(); i++) {
                // The time window is checked in seconds, with both bounds shifted down by one:
                // with start 1000 and end 2000, any now from 999 to 1999 gives supportplan = 1.
                if("优才计划".equals(Variable.getPromotionActivities().get(i).getAlias())&& Variable.getPromotionActivities().get(i).getStatus() == 1){
                    try {
                        // Milliseconds are divided by 1000 so they match the seconds returned by
                        // getSec().
                        long now = System.currentTimeMillis() / 1000;
                        if (now >= (Variable.getPromotionActivities().get(i).getActivity_period().getStart_time().getSec() - 1)
                                && now <= (Variable.getPromotionActivities().get(i).getActivity_period().getEnd_time().getSec() - 1))
                            supportplan = 1;
                        else
                            supportplan = 0;
                    } catch (Exception e) {
                        // Any failure while reading the period, such as a missing start or end
                        // time, counts as inactive.
                        supportplan = 0;
                    }
                }
                // Same window rule as above, applied to the "shop_user_card_promotion" alias, and
                // it sets supportcard.
                if(Variable.getPromotionActivities().get(i).getAlias().equals("shop_user_card_promotion")&&Variable.getPromotionActivities().get(i).getStatus() == 1){
                        try {
                            long now = System.currentTimeMillis() / 1000;
                            if (now >= (Variable.getPromotionActivities().get(i).getActivity_period().getStart_time().getSec() - 1)
                                    && now <= (Variable.getPromotionActivities().get(i).getActivity_period().getEnd_time().getSec() - 1))
                                supportcard= 1;
                            else
                                supportcard = 0;
                        } catch (Exception e) {
                            // As with supportplan, a failure while reading the period leaves the
                            // card task hidden.
                            supportcard = 0;
                        }
                }
            }
        }

            // The outer container must be visible whenever either inner tile is, or a visible tile
            // would sit inside a hidden parent.
            if (supportplan ==1 || supportcard ==1){
                ll_tasks_setting.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(ll_tasks_setting, View.VISIBLE);
            }else {
                ll_tasks_setting.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(ll_tasks_setting, View.GONE);
            }
            // Each setVisibility is paired with a VdsAgent.onSetViewVisibility call carrying the
            // same value, so keep the two in step when changing them.
            if( supportplan ==1){
                ll_excellent_plan.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(ll_excellent_plan, View.VISIBLE);
                ll_excellent_plan_min.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(ll_excellent_plan_min, View.VISIBLE);
            }else { ll_excellent_plan.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(ll_excellent_plan, View.GONE);
                ll_excellent_plan_min.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(ll_excellent_plan_min, View.GONE);

            }
            // Same pattern for the user-card tiles, driven by supportcard.
            if( supportcard ==1){
                ll_user_card_task.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(ll_user_card_task, View.VISIBLE);
                ll_user_card_task_min.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(ll_user_card_task_min, View.VISIBLE);
            }else { ll_user_card_task.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(ll_user_card_task, View.GONE);
                ll_user_card_task_min.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(ll_user_card_task_min, View.GONE);

            }
    }

    /**
     * Each target has a full tile and a _pre or _min variant that share a case, so the two always
     * open the same screen.
     */
    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.ll_marketing_couple://车险营销
            case R.id.ll_marketing_coupon_pre://车险营销
                startActivity(new Intent(mContext, AutoInsuranceMarketingEnterActivity.class));
                break;
            case R.id.ll_marketing_sms://短信营销
            case R.id.ll_marketing_sms_pre://短信营销
                startActivity(new Intent(mContext, PromotionSmsActivity.class));
                break;
            case R.id.ll_marketing_we_chat://公众号营销
            case R.id.ll_marketing_we_chat_pre://公众号营销
                startActivity(new Intent(mContext, PromotionWeChatActivity.class));
                break;
            case R.id.ll_excellent_plan://优才计划
            case R.id.ll_excellent_plan_min:
                // The page address is built from Constants.WX_HOST and passed with a title to
                // QuestionnairesWebActivity; the cast needs the host context to be a BaseActivity,
                // otherwise it throws ClassCastException.
                String url = Constants.WX_HOST + "/pages/plan-introduce";
                HashMap<String, Object> params = new HashMap<>();
                params.put("url", url);
                params.put("title", "优才计划");
                ((BaseActivity) mContext).openActivity(QuestionnairesWebActivity.class, params);
                break;
            case R.id.ll_customer_label://客户标签
            case R.id.ll_marketing_customer_pre:
                startActivity(new Intent(mContext, CustomerLabelsActivity.class));
                break;
            case R.id.ll_user_card_task_min:
            case R.id.ll_user_card_task:
                // Goes through the fragment's openActivity, which does nothing if the fragment is
                // detached.
                openActivity(ShopTaskUserCardActivity.class);
                break;
            case R.id.ll_promotion_label://营销标签
                openActivity(MarketingCampaignActivity.class);
                break;
        }
    }

    /**
     * Turns a grid event code into the screen it opens; an unknown code falls through and nothing
     * is launched.
     */
    private void toPromotionByType(int type) {
        switch (type) {
            case EVENT_AD:
                openActivity(ShopAdvertisementActivity.class);
                break;
            case EVENT_BUSINESS:
                openActivity(BusinessGalleryActivity.class);
                break;
            case EVENT_CARD:
                openActivity(RecommendCardActivity.class);
                break;
            case EVENT_RECOMMEND:
                openActivity(RecommendBusinessActivity.class);
                break;
            case EVENT_MALL:
                openActivity(CreditPointActivity.class);
                break;
            case EVENT_REBATE_CARD:
                openActivity(FlkManagerActivity.class);
                break;
            case EVENT_GAME:
                openActivity(GameSetActivity.class);
                break;
        }
    }

    /**
     * Delegates to the host's openActivity with null params; it quietly does nothing when
     * getActivity() is null, and it needs the host to be a MimiSaasActivity for the cast.
     */
    private void openActivity(Class activity) {
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity != null) {
            ((MimiSaasActivity) fragmentActivity).openActivity(activity, null);
        }
    }

    /**
     * Required by OnFragmentInteractionListener; no interaction types are handled.
     */
    @Override
    public void onFragmentInteraction(int type) {

    }

    /**
     * Holds the dialog opened by showLoading so that hideLoading can dismiss it.
     */
    private Dialog mLoadingDialog;
    /**
     * Flags that hold 0 or 1; refreshUI resets them and then sets them from the active promotion
     * windows, and they keep their last values between refreshes.
     */
    private int supportcard = 0;
    private int supportplan = 0;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Updates the icons only when the fragment becomes visible and the last refresh found the
        // card task active; before the first refresh, supportcard is 0, so nothing happens.
        if (getUserVisibleHint()) {
            if (supportcard == 1) {
                initMissionAward();
            }
        }
    }

      /**
       * Applies the same icon choice that refreshUI makes first, so the award tip is also picked
       * up when the fragment becomes visible.
       */
      private void initMissionAward() {
            if (Variable.getControlRedtip().getMisawardTip() == 1) {
                v_user_card_task.setBackgroundResource(R.mipmap.icon_award);
                v_user_card_task_min.setBackgroundResource(R.mipmap.icon_award);
            } else {
                v_user_card_task.setBackgroundResource(R.mipmap.icon_user_card_task);
                v_user_card_task_min.setBackgroundResource(R.mipmap.icon_user_card_task);
            }
        }

    /**
     * Dismisses any existing dialog before showing a new one, so repeated calls do not stack
     * dialogs.
     */
    private void showLoading(String text) {
        hideLoading();
        mLoadingDialog = DialogView.loadingDialog(mContext, text);
        mLoadingDialog.show();
        VdsAgent.showDialog(mLoadingDialog);
    }

    private void hideLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, even before the view exists, because it needs only the context.
        DPUtil.getPromotionsLimit(mContext);
        //页面重新创建时（onCreate）不一定执行完onViewCreated，导致空指针
        if (mViewCreated) {
            // Posting through a view schedules refreshUI on that view's message queue one second
            // later, after DPUtil.getPromotionsLimit has been called.
            ll_marketing_customer_pre.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshUI();
                }
            }, 1000);
        }
    }

    /**
     * Adds nothing beyond the base pause handling.
     */
    @Override
    public void onPause() {
        super.onPause();
    }
}
