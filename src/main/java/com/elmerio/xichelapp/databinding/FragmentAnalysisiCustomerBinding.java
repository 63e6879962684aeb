/*
 * Binds the views of the `fragment_analysisi_customer` layout to typed, final fields so a fragment
 * can reach them without its own `findViewById` calls. A caller either inflates the layout through
 * one of the two `inflate` overloads or passes an already inflated tree to `bind`; both paths end
 * in `bind`, which looks up every required view and calls the private constructor. The constructor
 * only stores references, so the instance holds no state beyond the view tree it was built from.
 * If any required ID is absent, `bind` throws and no instance is created, so every field of a
 * returned binding is non-null.
 */
package com.elmerio.xichelapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.view.RoundAngleImageView;
import com.elmerio.xichelapp.view.hellocharts.view.LineChartView;

public final class FragmentAnalysisiCustomerBinding implements ViewBinding {
  /**
   * Holds the inflated layout's top view and is what `getRoot` returns; `bind` casts the same
   * object into `mainRefresh`, so both fields point at one `SwipeRefreshLayout`.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final ImageView ivAverageEntryFrequencyActiveCustomer;

  @NonNull
  public final ImageView ivCustomerMobileCoverage;

  @NonNull
  public final ImageView ivShopActiveCustomer;

  @NonNull
  public final ImageView ivShopCustomerSum;

  @NonNull
  public final ImageView ivShopLossCustomer;

  /**
   * The `LinearLayout` fields are only referenced here; what they contain and how they are
   * arranged is defined by the layout resource, not by this class.
   */
  @NonNull
  public final LinearLayout llCustomerEnterContent;

  @NonNull
  public final LinearLayout llCustomerEnterTitle;

  @NonNull
  public final LinearLayout llCustomerOther;

  @NonNull
  public final LinearLayout llCustomerRecallContent;

  @NonNull
  public final LinearLayout llShopCustomerSum;

  /**
   * A `LineChartView` from the app's own `view.hellocharts.view` package; this class only finds
   * and holds it, and any chart data must be supplied by the code that uses the binding.
   */
  @NonNull
  public final LineChartView lossRecallCustomerChartDialog;

  /**
   * Not found by ID: `bind` fills it with the root view itself after a cast, so it is the same
   * object as `rootView` and exposes the refresh container publicly.
   */
  @NonNull
  public final SwipeRefreshLayout mainRefresh;

  /**
   * A second chart view, looked up by its own ID and held alongside
   * `lossRecallCustomerChartDialog`; the two are distinct objects unless the layout gives them the
   * same node.
   */
  @NonNull
  public final LineChartView newOldCustomerChartDialog;

  /**
   * Found by the `pro_new_old_customer_line` ID; this class does not set its visibility or
   * progress.
   */
  @NonNull
  public final ProgressBar proNewOldCustomerLine;

  /**
   * A `RoundAngleImageView`, the app's own view type; the field name `raivLodCustomer` mirrors the
   * resource ID `raiv_lod_customer` exactly, so renaming either side means changing the lookup in
   * `bind` as well.
   */
  @NonNull
  public final RoundAngleImageView raivLodCustomer;

  @NonNull
  public final RoundAngleImageView raivNewCustomer;

  /**
   * The `RelativeLayout` fields from here to `rlSuggestion2` follow the same rule as the others:
   * `bind` throws before construction if any one of them is missing from the tree.
   */
  @NonNull
  public final RelativeLayout rlAverageEntryFrequencyActiveCustomers;

  @NonNull
  public final RelativeLayout rlCustomerEnter;

  @NonNull
  public final RelativeLayout rlCustomerLoss;

  @NonNull
  public final RelativeLayout rlCustomerMobileCoverageNum;

  @NonNull
  public final RelativeLayout rlCustomerRecall;

  @NonNull
  public final RelativeLayout rlNewCustomerEnter;

  @NonNull
  public final RelativeLayout rlOldCustomerEnter;

  @NonNull
  public final RelativeLayout rlSuggestion1;

  @NonNull
  public final RelativeLayout rlSuggestion2;

  /**
   * The text views from here onward are all looked up by `bind`; their contents come from the
   * layout resource until the caller writes new text.
   */
  @NonNull
  public final TextView tvActiveCustomerNum;

  @NonNull
  public final TextView tvActiveCustomerProportion;

  @NonNull
  public final TextView tvAverageEntryFrequencyActiveCustomerNum;

  @NonNull
  public final TextView tvAverageInSameCityNum;

  @NonNull
  public final TextView tvCustomerDataMore;

  @NonNull
  public final TextView tvCustomerEnterSum;

  @NonNull
  public final TextView tvCustomerEnterTitle;

  @NonNull
  public final TextView tvCustomerFlowAnalysis30Day;

  @NonNull
  public final TextView tvCustomerFlowAnalysisToday;

  @NonNull
  public final TextView tvCustomerLossSum;

  @NonNull
  public final TextView tvCustomerLossTitle;

  @NonNull
  public final TextView tvCustomerMobileCoverageInSameCityNum;

  @NonNull
  public final TextView tvCustomerMobileCoverageNum;

  @NonNull
  public final TextView tvCustomerRecall;

  @NonNull
  public final TextView tvCustomerRecallSum;

  @NonNull
  public final TextView tvCustomerRecallTitle;

  @NonNull
  public final TextView tvCustomerRemark;

  @NonNull
  public final TextView tvCustomerRemark2;

  @NonNull
  public final TextView tvEntryFrequencyActiveAverageInSameCityNum;

  @NonNull
  public final TextView tvLossAverageInSameCityNum;

  @NonNull
  public final TextView tvLossCustomerNum;

  @NonNull
  public final TextView tvLossProportion;

  @NonNull
  public final TextView tvNewCustomerEnterSum;

  @NonNull
  public final TextView tvNewCustomerEnterTitle;

  @NonNull
  public final TextView tvNewCustomerProportion;

  @NonNull
  public final TextView tvNewlyAddedNum;

  @NonNull
  public final TextView tvNewlyAddedTitle;

  @NonNull
  public final TextView tvOldCustomerEnterSum;

  @NonNull
  public final TextView tvOldCustomerEnterTitle;

  @NonNull
  public final TextView tvOldCustomerProportion;

  @NonNull
  public final TextView tvPossibleMobileNum;

  @NonNull
  public final TextView tvShopCustomerSum;

  @NonNull
  public final TextView tvSuggestion1;

  @NonNull
  public final TextView tvSuggestion2;

  @NonNull
  public final TextView tvWinSameCustomerMobileCoverageNum;

  @NonNull
  public final TextView tvWinSameOccupationNum;

  /**
   * Declared as plain `View`, so any view type in the layout with the `v_padding_2` ID satisfies
   * the lookup without a cast.
   */
  @NonNull
  public final View vPadding2;

  /**
   * Like `vPadding2`, typed as `View`, so the layout may change this element's class without
   * breaking the binding.
   */
  @NonNull
  public final View vPaddingTop;

  /**
   * Private, so `bind` is the only way to obtain an instance, and that ensures every argument has
   * already passed a null check. Arguments are positional: two parameters of the same type, for
   * example two `TextView`s, could be swapped at the call site and still compile while binding the
   * wrong views.
   */
  private FragmentAnalysisiCustomerBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull ImageView ivAverageEntryFrequencyActiveCustomer,
      @NonNull ImageView ivCustomerMobileCoverage, @NonNull ImageView ivShopActiveCustomer,
      @NonNull ImageView ivShopCustomerSum, @NonNull ImageView ivShopLossCustomer,
      @NonNull LinearLayout llCustomerEnterContent, @NonNull LinearLayout llCustomerEnterTitle,
      @NonNull LinearLayout llCustomerOther, @NonNull LinearLayout llCustomerRecallContent,
      @NonNull LinearLayout llShopCustomerSum, @NonNull LineChartView lossRecallCustomerChartDialog,
      @NonNull SwipeRefreshLayout mainRefresh, @NonNull LineChartView newOldCustomerChartDialog,
      @NonNull ProgressBar proNewOldCustomerLine, @NonNull RoundAngleImageView raivLodCustomer,
      @NonNull RoundAngleImageView raivNewCustomer,
      @NonNull RelativeLayout rlAverageEntryFrequencyActiveCustomers,
      @NonNull RelativeLayout rlCustomerEnter, @NonNull RelativeLayout rlCustomerLoss,
      @NonNull RelativeLayout rlCustomerMobileCoverageNum,
      @NonNull RelativeLayout rlCustomerRecall, @NonNull RelativeLayout rlNewCustomerEnter,
      @NonNull RelativeLayout rlOldCustomerEnter, @NonNull RelativeLayout rlSuggestion1,
      @NonNull RelativeLayout rlSuggestion2, @NonNull TextView tvActiveCustomerNum,
      @NonNull TextView tvActiveCustomerProportion,
      @NonNull TextView tvAverageEntryFrequencyActiveCustomerNum,
      @NonNull TextView tvAverageInSameCityNum, @NonNull TextView tvCustomerDataMore,
      @NonNull TextView tvCustomerEnterSum, @NonNull TextView tvCustomerEnterTitle,
      @NonNull TextView tvCustomerFlowAnalysis30Day,
      @NonNull TextView tvCustomerFlowAnalysisToday, @NonNull TextView tvCustomerLossSum,
      @NonNull TextView tvCustomerLossTitle,
      @NonNull TextView tvCustomerMobileCoverageInSameCityNum,
      @NonNull TextView tvCustomerMobileCoverageNum, @NonNull TextView tvCustomerRecall,
      @NonNull TextView tvCustomerRecallSum, @NonNull TextView tvCustomerRecallTitle,
      @NonNull TextView tvCustomerRemark, @NonNull TextView tvCustomerRemark2,
      @NonNull TextView tvEntryFrequencyActiveAverageInSameCityNum,
      @NonNull TextView tvLossAverageInSameCityNum, @NonNull TextView tvLossCustomerNum,
      @NonNull TextView tvLossProportion, @NonNull TextView tvNewCustomerEnterSum,
      @NonNull TextView tvNewCustomerEnterTitle, @NonNull TextView tvNewCustomerProportion,
      @NonNull TextView tvNewlyAddedNum, @NonNull TextView tvNewlyAddedTitle,
      @NonNull TextView tvOldCustomerEnterSum, @NonNull TextView tvOldCustomerEnterTitle,
      @NonNull TextView tvOldCustomerProportion, @NonNull TextView tvPossibleMobileNum,
      @NonNull TextView tvShopCustomerSum, @NonNull TextView tvSuggestion1,
      @NonNull TextView tvSuggestion2, @NonNull TextView tvWinSameCustomerMobileCoverageNum,
      @NonNull TextView tvWinSameOccupationNum, @NonNull View vPadding2,
      @NonNull View vPaddingTop) {
    // Assignments only, with no copying or validation; the fields keep references to live views,
    // so changes made through them show up on screen.
    this.rootView = rootView;
    this.ivAverageEntryFrequencyActiveCustomer = ivAverageEntryFrequencyActiveCustomer;
    this.ivCustomerMobileCoverage = ivCustomerMobileCoverage;
    this.ivShopActiveCustomer = ivShopActiveCustomer;
    this.ivShopCustomerSum = ivShopCustomerSum;
    this.ivShopLossCustomer = ivShopLossCustomer;
    this.llCustomerEnterContent = llCustomerEnterContent;
    this.llCustomerEnterTitle = llCustomerEnterTitle;
    this.llCustomerOther = llCustomerOther;
    this.llCustomerRecallContent = llCustomerRecallContent;
    this.llShopCustomerSum = llShopCustomerSum;
    this.lossRecallCustomerChartDialog = lossRecallCustomerChartDialog;
    this.mainRefresh = mainRefresh;
    this.newOldCustomerChartDialog = newOldCustomerChartDialog;
    this.proNewOldCustomerLine = proNewOldCustomerLine;
    this.raivLodCustomer = raivLodCustomer;
    this.raivNewCustomer = raivNewCustomer;
    this.rlAverageEntryFrequencyActiveCustomers = rlAverageEntryFrequencyActiveCustomers;
    this.rlCustomerEnter = rlCustomerEnter;
    this.rlCustomerLoss = rlCustomerLoss;
    this.rlCustomerMobileCoverageNum = rlCustomerMobileCoverageNum;
    this.rlCustomerRecall = rlCustomerRecall;
    this.rlNewCustomerEnter = rlNewCustomerEnter;
    this.rlOldCustomerEnter = rlOldCustomerEnter;
    this.rlSuggestion1 = rlSuggestion1;
    this.rlSuggestion2 = rlSuggestion2;
    this.tvActiveCustomerNum = tvActiveCustomerNum;
    this.tvActiveCustomerProportion = tvActiveCustomerProportion;
    this.tvAverageEntryFrequencyActiveCustomerNum = tvAverageEntryFrequencyActiveCustomerNum;
    this.tvAverageInSameCityNum = tvAverageInSameCityNum;
    this.tvCustomerDataMore = tvCustomerDataMore;
    this.tvCustomerEnterSum = tvCustomerEnterSum;
    this.tvCustomerEnterTitle = tvCustomerEnterTitle;
    this.tvCustomerFlowAnalysis30Day = tvCustomerFlowAnalysis30Day;
    this.tvCustomerFlowAnalysisToday = tvCustomerFlowAnalysisToday;
    this.tvCustomerLossSum = tvCustomerLossSum;
    this.tvCustomerLossTitle = tvCustomerLossTitle;
    this.tvCustomerMobileCoverageInSameCityNum = tvCustomerMobileCoverageInSameCityNum;
    this.tvCustomerMobileCoverageNum = tvCustomerMobileCoverageNum;
    this.tvCustomerRecall = tvCustomerRecall;
    this.tvCustomerRecallSum = tvCustomerRecallSum;
    this.tvCustomerRecallTitle = tvCustomerRecallTitle;
    this.tvCustomerRemark = tvCustomerRemark;
    this.tvCustomerRemark2 = tvCustomerRemark2;
    this.tvEntryFrequencyActiveAverageInSameCityNum = tvEntryFrequencyActiveAverageInSameCityNum;
    this.tvLossAverageInSameCityNum = tvLossAverageInSameCityNum;
    this.tvLossCustomerNum = tvLossCustomerNum;
    this.tvLossProportion = tvLossProportion;
    this.tvNewCustomerEnterSum = tvNewCustomerEnterSum;
    this.tvNewCustomerEnterTitle = tvNewCustomerEnterTitle;
    this.tvNewCustomerProportion = tvNewCustomerProportion;
    this.tvNewlyAddedNum = tvNewlyAddedNum;
    this.tvNewlyAddedTitle = tvNewlyAddedTitle;
    this.tvOldCustomerEnterSum = tvOldCustomerEnterSum;
    this.tvOldCustomerEnterTitle = tvOldCustomerEnterTitle;
    this.tvOldCustomerProportion = tvOldCustomerProportion;
    this.tvPossibleMobileNum = tvPossibleMobileNum;
    this.tvShopCustomerSum = tvShopCustomerSum;
    this.tvSuggestion1 = tvSuggestion1;
    this.tvSuggestion2 = tvSuggestion2;
    this.tvWinSameCustomerMobileCoverageNum = tvWinSameCustomerMobileCoverageNum;
    this.tvWinSameOccupationNum = tvWinSameOccupationNum;
    this.vPadding2 = vPadding2;
    this.vPaddingTop = vPaddingTop;
  }

  /**
   * Satisfies the `ViewBinding` contract by returning the tree's top view, which a fragment
   * typically returns from its view-creation callback.
   */
  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    // Returns the same object stored in `mainRefresh`, typed as `SwipeRefreshLayout` instead of
    // plain `View`.
    return rootView;
  }

  /**
   * Convenience overload that inflates without a parent.
   */
  @NonNull
  public static FragmentAnalysisiCustomerBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, `LayoutInflater` has no container to build layout params from, so
    // `layout_*` attributes on the layout's root element are not applied. The root is also not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and optionally attaches it. Passing a parent while `attachToParent` is
   * true means the caller expects the root to end up as that parent's child.
   */
  @NonNull
  public static FragmentAnalysisiCustomerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so its type can produce matching layout params for the root. `false`
    // keeps `inflate` from attaching, which makes it return the layout's own root rather than the
    // parent; `bind` needs that root to be the `SwipeRefreshLayout`.
    View root = inflater.inflate(R.layout.fragment_analysisi_customer, parent, false);
    // Attaching is done here by hand after inflation, so the returned root is still the inflated
    // view and not the container.
    if (attachToParent) {
      parent.addView(root);
    }
    // Every path to a binding ends in `bind`, so the same required-view checks apply whether the
    // tree was inflated here or elsewhere.
    return bind(root);
  }

  /**
   * Accepts any already inflated tree whose root is a `SwipeRefreshLayout` and which contains
   * every required ID. The views are searched from `rootView` down, so IDs outside this subtree
   * are not found even if they exist elsewhere in the window.
   */
  @NonNull
  public static FragmentAnalysisiCustomerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A labelled block serves as the single failure exit. Each lookup first stores its resource ID
    // in `id`, then breaks out on null, so after a break `id` names exactly the view that was
    // missing. Lookups run in order and stop at the first failure; for example, if the view for
    // `iv_shop_customer_sum` is absent, the four earlier image views are found and no later ID is
    // searched.
    missingId: {
      // `findViewById` checks the root itself and then its descendants, returning null when no
      // view carries the ID; the null check below turns that into the failure exit.
      id = R.id.iv_average_entry_frequency_active_customer;
      ImageView ivAverageEntryFrequencyActiveCustomer = rootView.findViewById(id);
      if (ivAverageEntryFrequencyActiveCustomer == null) {
        break missingId;
      }

      id = R.id.iv_customer_mobile_coverage;
      ImageView ivCustomerMobileCoverage = rootView.findViewById(id);
      if (ivCustomerMobileCoverage == null) {
        break missingId;
      }

      id = R.id.iv_shop_active_customer;
      ImageView ivShopActiveCustomer = rootView.findViewById(id);
      if (ivShopActiveCustomer == null) {
        break missingId;
      }

      id = R.id.iv_shop_customer_sum;
      ImageView ivShopCustomerSum = rootView.findViewById(id);
      if (ivShopCustomerSum == null) {
        break missingId;
      }

      id = R.id.iv_shop_loss_customer;
      ImageView ivShopLossCustomer = rootView.findViewById(id);
      if (ivShopLossCustomer == null) {
        break missingId;
      }

      id = R.id.ll_customer_enter_content;
      LinearLayout llCustomerEnterContent = rootView.findViewById(id);
      if (llCustomerEnterContent == null) {
        break missingId;
      }

      id = R.id.ll_customer_enter_title;
      LinearLayout llCustomerEnterTitle = rootView.findViewById(id);
      if (llCustomerEnterTitle == null) {
        break missingId;
      }

      id = R.id.ll_customer_other;
      LinearLayout llCustomerOther = rootView.findViewById(id);
      if (llCustomerOther == null) {
        break missingId;
      }

      id = R.id.ll_customer_recall_content;
      LinearLayout llCustomerRecallContent = rootView.findViewById(id);
      if (llCustomerRecallContent == null) {
        break missingId;
      }

      id = R.id.ll_shop_customer_sum;
      LinearLayout llShopCustomerSum = rootView.findViewById(id);
      if (llShopCustomerSum == null) {
        break missingId;
      }

      // The declared type is `LineChartView`; if the layout put a different view class under this
      // ID, the implicit cast from the generic `findViewById` result would fail with a
      // `ClassCastException` instead of reaching the null check.
      id = R.id.loss_recall_customer_chart_dialog;
      LineChartView lossRecallCustomerChartDialog = rootView.findViewById(id);
      if (lossRecallCustomerChartDialog == null) {
        break missingId;
      }

      // No lookup and no null check: the root itself is cast. A root of any other type throws
      // `ClassCastException` here, outside the `missingId` handling, so the error message will not
      // name a resource.
      SwipeRefreshLayout mainRefresh = (SwipeRefreshLayout) rootView;

      // From here the sequence of checks resumes in the same order as the constructor's
      // parameters.
      id = R.id.new_old_customer_chart_dialog;
      LineChartView newOldCustomerChartDialog = rootView.findViewById(id);
      if (newOldCustomerChartDialog == null) {
        break missingId;
      }

      id = R.id.pro_new_old_customer_line;
      ProgressBar proNewOldCustomerLine = rootView.findViewById(id);
      if (proNewOldCustomerLine == null) {
        break missingId;
      }

      // `RoundAngleImageView` lookups are typed to the app's own class, so the layout must declare
      // that exact class or a subclass under these IDs.
      id = R.id.raiv_lod_customer;
      RoundAngleImageView raivLodCustomer = rootView.findViewById(id);
      if (raivLodCustomer == null) {
        break missingId;
      }

      id = R.id.raiv_new_customer;
      RoundAngleImageView raivNewCustomer = rootView.findViewById(id);
      if (raivNewCustomer == null) {
        break missingId;
      }

      id = R.id.rl_average_entry_frequency_active_customers;
      RelativeLayout rlAverageEntryFrequencyActiveCustomers = rootView.findViewById(id);
      if (rlAverageEntryFrequencyActiveCustomers == null) {
        break missingId;
      }

      id = R.id.rl_customer_enter;
      RelativeLayout rlCustomerEnter = rootView.findViewById(id);
      if (rlCustomerEnter == null) {
        break missingId;
      }

      id = R.id.rl_customer_loss;
      RelativeLayout rlCustomerLoss = rootView.findViewById(id);
      if (rlCustomerLoss == null) {
        break missingId;
      }

      id = R.id.rl_customer_mobile_coverage_num;
      RelativeLayout rlCustomerMobileCoverageNum = rootView.findViewById(id);
      if (rlCustomerMobileCoverageNum == null) {
        break missingId;
      }

      id = R.id.rl_customer_recall;
      RelativeLayout rlCustomerRecall = rootView.findViewById(id);
      if (rlCustomerRecall == null) {
        break missingId;
      }

      id = R.id.rl_new_customer_enter;
      RelativeLayout rlNewCustomerEnter = rootView.findViewById(id);
      if (rlNewCustomerEnter == null) {
        break missingId;
      }

      id = R.id.rl_old_customer_enter;
      RelativeLayout rlOldCustomerEnter = rootView.findViewById(id);
      if (rlOldCustomerEnter == null) {
        break missingId;
      }

      // The ID `rl_suggestion_1` maps to the field `rlSuggestion1`; underscores before digits
      // disappear from the Java name, which matters when searching the code for a resource.
      id = R.id.rl_suggestion_1;
      RelativeLayout rlSuggestion1 = rootView.findViewById(id);
      if (rlSuggestion1 == null) {
        break missingId;
      }

      id = R.id.rl_suggestion_2;
      RelativeLayout rlSuggestion2 = rootView.findViewById(id);
      if (rlSuggestion2 == null) {
        break missingId;
      }

      id = R.id.tv_active_customer_num;
      TextView tvActiveCustomerNum = rootView.findViewById(id);
      if (tvActiveCustomerNum == null) {
        break missingId;
      }

      id = R.id.tv_active_customer_proportion;
      TextView tvActiveCustomerProportion = rootView.findViewById(id);
      if (tvActiveCustomerProportion == null) {
        break missingId;
      }

      id = R.id.tv_average_entry_frequency_active_customer_num;
      TextView tvAverageEntryFrequencyActiveCustomerNum = rootView.findViewById(id);
      if (tvAverageEntryFrequencyActiveCustomerNum == null) {
        break missingId;
      }

      id = R.id.tv_average_in_same_city_num;
      TextView tvAverageInSameCityNum = rootView.findViewById(id);
      if (tvAverageInSameCityNum == null) {
        break missingId;
      }

      id = R.id.tv_customer_data_more;
      TextView tvCustomerDataMore = rootView.findViewById(id);
      if (tvCustomerDataMore == null) {
        break missingId;
      }

      id = R.id.tv_customer_enter_sum;
      TextView tvCustomerEnterSum = rootView.findViewById(id);
      if (tvCustomerEnterSum == null) {
        break missingId;
      }

      id = R.id.tv_customer_enter_title;
      TextView tvCustomerEnterTitle = rootView.findViewById(id);
      if (tvCustomerEnterTitle == null) {
        break missingId;
      }

      // The resource name `tv_customer_flow_analysis_30_day` becomes
      // `tvCustomerFlowAnalysis30Day`; the digits stay in place in the field name.
      id = R.id.tv_customer_flow_analysis_30_day;
      TextView tvCustomerFlowAnalysis30Day = rootView.findViewById(id);
      if (tvCustomerFlowAnalysis30Day == null) {
        break missingId;
      }

      id = R.id.tv_customer_flow_analysis_today;
      TextView tvCustomerFlowAnalysisToday = rootView.findViewById(id);
      if (tvCustomerFlowAnalysisToday == null) {
        break missingId;
      }

      id = R.id.tv_customer_loss_sum;
      TextView tvCustomerLossSum = rootView.findViewById(id);
      if (tvCustomerLossSum == null) {
        break missingId;
      }

      id = R.id.tv_customer_loss_title;
      TextView tvCustomerLossTitle = rootView.findViewById(id);
      if (tvCustomerLossTitle == null) {
        break missingId;
      }

      id = R.id.tv_customer_mobile_coverage_in_same_city_num;
      TextView tvCustomerMobileCoverageInSameCityNum = rootView.findViewById(id);
      if (tvCustomerMobileCoverageInSameCityNum == null) {
        break missingId;
      }

      id = R.id.tv_customer_mobile_coverage_num;
      TextView tvCustomerMobileCoverageNum = rootView.findViewById(id);
      if (tvCustomerMobileCoverageNum == null) {
        break missingId;
      }

      id = R.id.tv_customer_recall;
      TextView tvCustomerRecall = rootView.findViewById(id);
      if (tvCustomerRecall == null) {
        break missingId;
      }

      id = R.id.tv_customer_recall_sum;
      TextView tvCustomerRecallSum = rootView.findViewById(id);
      if (tvCustomerRecallSum == null) {
        break missingId;
      }

      id = R.id.tv_customer_recall_title;
      TextView tvCustomerRecallTitle = rootView.findViewById(id);
      if (tvCustomerRecallTitle == null) {
        break missingId;
      }

      id = R.id.tv_customer_remark;
      TextView tvCustomerRemark = rootView.findViewById(id);
      if (tvCustomerRemark == null) {
        break missingId;
      }

      // `tv_customer_remark2` has no underscore before its digit, unlike `tv_suggestion_2`, so the
      // two naming forms cannot be assumed to be interchangeable when editing the layout.
      id = R.id.tv_customer_remark2;
      TextView tvCustomerRemark2 = rootView.findViewById(id);
      if (tvCustomerRemark2 == null) {
        break missingId;
      }

      id = R.id.tv_entry_frequency_active_average_in_same_city_num;
      TextView tvEntryFrequencyActiveAverageInSameCityNum = rootView.findViewById(id);
      if (tvEntryFrequencyActiveAverageInSameCityNum == null) {
        break missingId;
      }

      id = R.id.tv_loss_average_in_same_city_num;
      TextView tvLossAverageInSameCityNum = rootView.findViewById(id);
      if (tvLossAverageInSameCityNum == null) {
        break missingId;
      }

      id = R.id.tv_loss_customer_num;
      TextView tvLossCustomerNum = rootView.findViewById(id);
      if (tvLossCustomerNum == null) {
        break missingId;
      }

      id = R.id.tv_loss_proportion;
      TextView tvLossProportion = rootView.findViewById(id);
      if (tvLossProportion == null) {
        break missingId;
      }

      id = R.id.tv_new_customer_enter_sum;
      TextView tvNewCustomerEnterSum = rootView.findViewById(id);
      if (tvNewCustomerEnterSum == null) {
        break missingId;
      }

      id = R.id.tv_new_customer_enter_title;
      TextView tvNewCustomerEnterTitle = rootView.findViewById(id);
      if (tvNewCustomerEnterTitle == null) {
        break missingId;
      }

      id = R.id.tv_new_customer_proportion;
      TextView tvNewCustomerProportion = rootView.findViewById(id);
      if (tvNewCustomerProportion == null) {
        break missingId;
      }

      id = R.id.tv_newly_added_num;
      TextView tvNewlyAddedNum = rootView.findViewById(id);
      if (tvNewlyAddedNum == null) {
        break missingId;
      }

      id = R.id.tv_newly_added_title;
      TextView tvNewlyAddedTitle = rootView.findViewById(id);
      if (tvNewlyAddedTitle == null) {
        break missingId;
      }

      id = R.id.tv_old_customer_enter_sum;
      TextView tvOldCustomerEnterSum = rootView.findViewById(id);
      if (tvOldCustomerEnterSum == null) {
        break missingId;
      }

      id = R.id.tv_old_customer_enter_title;
      TextView tvOldCustomerEnterTitle = rootView.findViewById(id);
      if (tvOldCustomerEnterTitle == null) {
        break missingId;
      }

      id = R.id.tv_old_customer_proportion;
      TextView tvOldCustomerProportion = rootView.findViewById(id);
      if (tvOldCustomerProportion == null) {
        break missingId;
      }

      id = R.id.tv_possible_mobile_num;
      TextView tvPossibleMobileNum = rootView.findViewById(id);
      if (tvPossibleMobileNum == null) {
        break missingId;
      }

      id = R.id.tv_shop_customer_sum;
      TextView tvShopCustomerSum = rootView.findViewById(id);
      if (tvShopCustomerSum == null) {
        break missingId;
      }

      id = R.id.tv_suggestion_1;
      TextView tvSuggestion1 = rootView.findViewById(id);
      if (tvSuggestion1 == null) {
        break missingId;
      }

      id = R.id.tv_suggestion_2;
      TextView tvSuggestion2 = rootView.findViewById(id);
      if (tvSuggestion2 == null) {
        break missingId;
      }

      id = R.id.tv_win_same_customer_mobile_coverage_num;
      TextView tvWinSameCustomerMobileCoverageNum = rootView.findViewById(id);
      if (tvWinSameCustomerMobileCoverageNum == null) {
        break missingId;
      }

      id = R.id.tv_win_same_occupation_num;
      TextView tvWinSameOccupationNum = rootView.findViewById(id);
      if (tvWinSameOccupationNum == null) {
        break missingId;
      }

      // Lookups typed as `View` can never fail a cast; only a missing ID stops them.
      id = R.id.v_padding_2;
      View vPadding2 = rootView.findViewById(id);
      if (vPadding2 == null) {
        break missingId;
      }

      // This is the last lookup. Reaching the return below means every earlier check passed, so
      // all constructor arguments are non-null.
      id = R.id.v_padding_top;
      View vPaddingTop = rootView.findViewById(id);
      if (vPaddingTop == null) {
        break missingId;
      }

      // The root is cast again for the `rootView` parameter while `mainRefresh` passes the earlier
      // cast, so both fields receive the same object. The argument list must keep the
      // constructor's parameter order exactly, because same-typed views are matched only by
      // position.
      return new FragmentAnalysisiCustomerBinding((SwipeRefreshLayout) rootView,
          ivAverageEntryFrequencyActiveCustomer, ivCustomerMobileCoverage, ivShopActiveCustomer,
          ivShopCustomerSum, ivShopLossCustomer, llCustomerEnterContent, llCustomerEnterTitle,
          llCustomerOther, llCustomerRecallContent, llShopCustomerSum,
          lossRecallCustomerChartDialog, mainRefresh, newOldCustomerChartDialog,
          proNewOldCustomerLine, raivLodCustomer, raivNewCustomer,
          rlAverageEntryFrequencyActiveCustomers, rlCustomerEnter, rlCustomerLoss,
          rlCustomerMobileCoverageNum, rlCustomerRecall, rlNewCustomerEnter, rlOldCustomerEnter,
          rlSuggestion1, rlSuggestion2, tvActiveCustomerNum, tvActiveCustomerProportion,
          tvAverageEntryFrequencyActiveCustomerNum, tvAverageInSameCityNum, tvCustomerDataMore,
          tvCustomerEnterSum, tvCustomerEnterTitle, tvCustomerFlowAnalysis30Day,
          tvCustomerFlowAnalysisToday, tvCustomerLossSum, tvCustomerLossTitle,
          tvCustomerMobileCoverageInSameCityNum, tvCustomerMobileCoverageNum, tvCustomerRecall,
          tvCustomerRecallSum, tvCustomerRecallTitle, tvCustomerRemark, tvCustomerRemark2,
          tvEntryFrequencyActiveAverageInSameCityNum, tvLossAverageInSameCityNum,
          tvLossCustomerNum, tvLossProportion, tvNewCustomerEnterSum, tvNewCustomerEnterTitle,
          tvNewCustomerProportion, tvNewlyAddedNum, tvNewlyAddedTitle, tvOldCustomerEnterSum,
          tvOldCustomerEnterTitle, tvOldCustomerProportion, tvPossibleMobileNum, tvShopCustomerSum,
          tvSuggestion1, tvSuggestion2, tvWinSameCustomerMobileCoverageNum, tvWinSameOccupationNum,
          vPadding2, vPaddingTop);
    }
    // Reached only through a `break`, so `id` holds the ID of the first missing view.
    // `getResourceName` turns it into the full `package:type/entry` form, for instance ending in
    // `id/tv_loss_proportion` when that text view is the one absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails with `NullPointerException` carrying the resource name. Callers of `inflate` or `bind`
    // see this at binding time rather than later, when a field would be read.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
