/*
 * Holds typed references to the views of the fragment_analysisi_finance layout, so callers reach
 * them without looking each one up. The two inflate methods build the view tree from that layout
 * and hand its root to bind. bind finds every required child by ID, stops at the first one absent
 * and throws with its resource name, and otherwise passes all of them to the private constructor.
 * Because instances come only from bind, each public field is set once and is non-null for the
 * life of the object. The root must be a SwipeRefreshLayout, and it is exposed both through
 * getRoot and through the mainRefresh field.
 */
package com.elmerio.xichelapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.view.hellocharts.view.LineChartView;

/**
 * All fields are final and assigned in the private constructor, so a binding always reflects the
 * one tree passed to bind and is never re-pointed at another.
 */
public final class FragmentAnalysisiFinanceBinding implements ViewBinding {
  /**
   * Root of the bound tree, the same object as mainRefresh, kept with its SwipeRefreshLayout type
   * so getRoot can return it without a cast.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final ImageView ivIncomeSum;

  @NonNull
  public final ImageView ivNetIncome;

  @NonNull
  public final ImageView ivShopExpenditure;

  @NonNull
  public final LinearLayout llExpenditureOther;

  @NonNull
  public final LinearLayout llTransactionVolumeContent;

  @NonNull
  public final LinearLayout llTransactionVolumeTitle;

  /**
   * Not looked up by ID: bind casts the root itself, so this refers to the same SwipeRefreshLayout
   * as rootView.
   */
  @NonNull
  public final SwipeRefreshLayout mainRefresh;

  @NonNull
  public final RelativeLayout rlCardAmoutSum;

  @NonNull
  public final RelativeLayout rlCardSum;

  @NonNull
  public final RelativeLayout rlRevenueExpenditureDetails;

  @NonNull
  public final RelativeLayout rlTradeSum;

  @NonNull
  public final LineChartView tradeCardChartDialog;

  @NonNull
  public final TextView tvCardAmoutSum;

  @NonNull
  public final TextView tvCardAmoutTitle;

  @NonNull
  public final TextView tvCardHandlingSum;

  @NonNull
  public final TextView tvCardHandlingTitle;

  @NonNull
  public final TextView tvCustomerRemark;

  @NonNull
  public final TextView tvExpenditureNum;

  @NonNull
  public final TextView tvNetIncomeNum;

  @NonNull
  public final TextView tvRevenueExpenditureMore;

  @NonNull
  public final TextView tvShopIncomeSum;

  @NonNull
  public final TextView tvTransactionVolumeAnalysis30Day;

  @NonNull
  public final TextView tvTransactionVolumeAnalysisToday;

  @NonNull
  public final TextView tvTransactionVolumeSum;

  @NonNull
  public final TextView tvTransactionVolumeTitle;

  /**
   * Typed as plain View, so any kind of view under v_padding_2 satisfies bind; only its absence
   * fails.
   */
  @NonNull
  public final View vPadding2;

  @NonNull
  public final View vPaddingTop;

  /**
   * Private so that the only way to get an instance is through bind, which has already checked
   * every argument for null; it just stores them and does no lookups of its own.
   */
  private FragmentAnalysisiFinanceBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull ImageView ivIncomeSum, @NonNull ImageView ivNetIncome,
      @NonNull ImageView ivShopExpenditure, @NonNull LinearLayout llExpenditureOther,
      @NonNull LinearLayout llTransactionVolumeContent,
      @NonNull LinearLayout llTransactionVolumeTitle, @NonNull SwipeRefreshLayout mainRefresh,
      @NonNull RelativeLayout rlCardAmoutSum, @NonNull RelativeLayout rlCardSum,
      @NonNull RelativeLayout rlRevenueExpenditureDetails, @NonNull RelativeLayout rlTradeSum,
      @NonNull LineChartView tradeCardChartDialog, @NonNull TextView tvCardAmoutSum,
      @NonNull TextView tvCardAmoutTitle, @NonNull TextView tvCardHandlingSum,
      @NonNull TextView tvCardHandlingTitle, @NonNull TextView tvCustomerRemark,
      @NonNull TextView tvExpenditureNum, @NonNull TextView tvNetIncomeNum,
      @NonNull TextView tvRevenueExpenditureMore, @NonNull TextView tvShopIncomeSum,
      @NonNull TextView tvTransactionVolumeAnalysis30Day,
      @NonNull TextView tvTransactionVolumeAnalysisToday, @NonNull TextView tvTransactionVolumeSum,
      @NonNull TextView tvTransactionVolumeTitle, @NonNull View vPadding2,
      @NonNull View vPaddingTop) {
    this.rootView = rootView;
    this.ivIncomeSum = ivIncomeSum;
    this.ivNetIncome = ivNetIncome;
    this.ivShopExpenditure = ivShopExpenditure;
    this.llExpenditureOther = llExpenditureOther;
    this.llTransactionVolumeContent = llTransactionVolumeContent;
    this.llTransactionVolumeTitle = llTransactionVolumeTitle;
    this.mainRefresh = mainRefresh;
    this.rlCardAmoutSum = rlCardAmoutSum;
    this.rlCardSum = rlCardSum;
    this.rlRevenueExpenditureDetails = rlRevenueExpenditureDetails;
    this.rlTradeSum = rlTradeSum;
    this.tradeCardChartDialog = tradeCardChartDialog;
    this.tvCardAmoutSum = tvCardAmoutSum;
    this.tvCardAmoutTitle = tvCardAmoutTitle;
    this.tvCardHandlingSum = tvCardHandlingSum;
    this.tvCardHandlingTitle = tvCardHandlingTitle;
    this.tvCustomerRemark = tvCustomerRemark;
    this.tvExpenditureNum = tvExpenditureNum;
    this.tvNetIncomeNum = tvNetIncomeNum;
    this.tvRevenueExpenditureMore = tvRevenueExpenditureMore;
    this.tvShopIncomeSum = tvShopIncomeSum;
    this.tvTransactionVolumeAnalysis30Day = tvTransactionVolumeAnalysis30Day;
    this.tvTransactionVolumeAnalysisToday = tvTransactionVolumeAnalysisToday;
    this.tvTransactionVolumeSum = tvTransactionVolumeSum;
    this.tvTransactionVolumeTitle = tvTransactionVolumeTitle;
    this.vPadding2 = vPadding2;
    this.vPaddingTop = vPaddingTop;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    // Returns the view given to bind; when the binding came from inflate with attachToParent true,
    // this view is already a child of that parent.
    return rootView;
  }

  @NonNull
  public static FragmentAnalysisiFinanceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and is not
    // attached anywhere; the caller must add getRoot to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAnalysisiFinanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed even when attachToParent is true so that inflate returns the layout's own
    // root rather than the parent; the parent is still given so the root's layout parameters are
    // generated for that container.
    View root = inflater.inflate(R.layout.fragment_analysisi_finance, parent, false);
    // Attaching by hand keeps bind working on the layout root; parent must be non-null whenever
    // attachToParent is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAnalysisiFinanceBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress; after a break it still names the view that was not
    // found, which the code after the block reports.
    int id;
    // Labeled block: each check breaks out on the first missing view, skipping the remaining
    // lookups and the constructor call. The checks run in a fixed order, so if both iv_income_sum
    // and iv_net_income were absent, only iv_income_sum would be reported.
    missingId: {
      id = R.id.iv_income_sum;
      // findViewById searches rootView and its descendants and casts the result to the declared
      // type, so a view of another type under this ID throws ClassCastException rather than taking
      // the missing-view path.
      ImageView ivIncomeSum = rootView.findViewById(id);
      if (ivIncomeSum == null) {
        break missingId;
      }

      id = R.id.iv_net_income;
      ImageView ivNetIncome = rootView.findViewById(id);
      if (ivNetIncome == null) {
        break missingId;
      }

      id = R.id.iv_shop_expenditure;
      ImageView ivShopExpenditure = rootView.findViewById(id);
      if (ivShopExpenditure == null) {
        break missingId;
      }

      id = R.id.ll_expenditure_other;
      LinearLayout llExpenditureOther = rootView.findViewById(id);
      if (llExpenditureOther == null) {
        break missingId;
      }

      id = R.id.ll_transaction_volume_content;
      LinearLayout llTransactionVolumeContent = rootView.findViewById(id);
      if (llTransactionVolumeContent == null) {
        break missingId;
      }

      id = R.id.ll_transaction_volume_title;
      LinearLayout llTransactionVolumeTitle = rootView.findViewById(id);
      if (llTransactionVolumeTitle == null) {
        break missingId;
      }

      // The root is cast rather than looked up; a root that is not a SwipeRefreshLayout throws
      // ClassCastException here, after the six earlier lookups have passed.
      SwipeRefreshLayout mainRefresh = (SwipeRefreshLayout) rootView;

      id = R.id.rl_card_amout_sum;
      RelativeLayout rlCardAmoutSum = rootView.findViewById(id);
      if (rlCardAmoutSum == null) {
        break missingId;
      }

      id = R.id.rl_card_sum;
      RelativeLayout rlCardSum = rootView.findViewById(id);
      if (rlCardSum == null) {
        break missingId;
      }

      id = R.id.rl_revenue_expenditure_details;
      RelativeLayout rlRevenueExpenditureDetails = rootView.findViewById(id);
      if (rlRevenueExpenditureDetails == null) {
        break missingId;
      }

      id = R.id.rl_trade_sum;
      RelativeLayout rlTradeSum = rootView.findViewById(id);
      if (rlTradeSum == null) {
        break missingId;
      }

      id = R.id.trade_card_chart_dialog;
      LineChartView tradeCardChartDialog = rootView.findViewById(id);
      if (tradeCardChartDialog == null) {
        break missingId;
      }

      id = R.id.tv_card_amout_sum;
      TextView tvCardAmoutSum = rootView.findViewById(id);
      if (tvCardAmoutSum == null) {
        break missingId;
      }

      id = R.id.tv_card_amout_title;
      TextView tvCardAmoutTitle = rootView.findViewById(id);
      if (tvCardAmoutTitle == null) {
        break missingId;
      }

      id = R.id.tv_card_handling_sum;
      TextView tvCardHandlingSum = rootView.findViewById(id);
      if (tvCardHandlingSum == null) {
        break missingId;
      }

      id = R.id.tv_card_handling_title;
      TextView tvCardHandlingTitle = rootView.findViewById(id);
      if (tvCardHandlingTitle == null) {
        break missingId;
      }

      id = R.id.tv_customer_remark;
      TextView tvCustomerRemark = rootView.findViewById(id);
      if (tvCustomerRemark == null) {
        break missingId;
      }

      id = R.id.tv_expenditure_num;
      TextView tvExpenditureNum = rootView.findViewById(id);
      if (tvExpenditureNum == null) {
        break missingId;
      }

      id = R.id.tv_net_income_num;
      TextView tvNetIncomeNum = rootView.findViewById(id);
      if (tvNetIncomeNum == null) {
        break missingId;
      }

      id = R.id.tv_revenue_expenditure_more;
      TextView tvRevenueExpenditureMore = rootView.findViewById(id);
      if (tvRevenueExpenditureMore == null) {
        break missingId;
      }

      id = R.id.tv_shop_income_sum;
      TextView tvShopIncomeSum = rootView.findViewById(id);
      if (tvShopIncomeSum == null) {
        break missingId;
      }

      id = R.id.tv_transaction_volume_analysis_30_day;
      TextView tvTransactionVolumeAnalysis30Day = rootView.findViewById(id);
      if (tvTransactionVolumeAnalysis30Day == null) {
        break missingId;
      }

      id = R.id.tv_transaction_volume_analysis_today;
      TextView tvTransactionVolumeAnalysisToday = rootView.findViewById(id);
      if (tvTransactionVolumeAnalysisToday == null) {
        break missingId;
      }

      id = R.id.tv_transaction_volume_sum;
      TextView tvTransactionVolumeSum = rootView.findViewById(id);
      if (tvTransactionVolumeSum == null) {
        break missingId;
      }

      id = R.id.tv_transaction_volume_title;
      TextView tvTransactionVolumeTitle = rootView.findViewById(id);
      if (tvTransactionVolumeTitle == null) {
        break missingId;
      }

      id = R.id.v_padding_2;
      View vPadding2 = rootView.findViewById(id);
      if (vPadding2 == null) {
        break missingId;
      }

      id = R.id.v_padding_top;
      View vPaddingTop = rootView.findViewById(id);
      if (vPaddingTop == null) {
        break missingId;
      }

      // Reached only when all 26 lookups found a view; rootView is cast again here and is also
      // passed as mainRefresh, so both fields hold the same object.
      return new FragmentAnalysisiFinanceBinding((SwipeRefreshLayout) rootView, ivIncomeSum,
          ivNetIncome, ivShopExpenditure, llExpenditureOther, llTransactionVolumeContent,
          llTransactionVolumeTitle, mainRefresh, rlCardAmoutSum, rlCardSum, rlRevenueExpenditureDetails,
          rlTradeSum, tradeCardChartDialog, tvCardAmoutSum, tvCardAmoutTitle, tvCardHandlingSum,
          tvCardHandlingTitle, tvCustomerRemark, tvExpenditureNum, tvNetIncomeNum,
          tvRevenueExpenditureMore, tvShopIncomeSum, tvTransactionVolumeAnalysis30Day,
          tvTransactionVolumeAnalysisToday, tvTransactionVolumeSum, tvTransactionVolumeTitle,
          vPadding2, vPaddingTop);
    }
    // Turns the numeric ID into its full resource name so the message says which view is absent,
    // for example "com.elmerio.xichelapp:id/iv_income_sum".
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException to match the non-null contract of the fields; nothing is
    // returned, so callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
