/*
 * Shows a grid of product categories fetched from the server and sends a tap on a category to the
 * matching screen. The host calls onFragmentInteraction, which updates the holiday notice banner
 * from the global system setting and then calls getData. The network callback stores the result in
 * the categories field and posts message 1 to the handler, which swaps the loading view for the
 * main view and runs controlData. controlData sorts the list, may add or substitute a style-5
 * entry, appends a style-101 entry and binds the list to the grid. The grid click listener reads
 * the same field by position, so it relies on the adapter showing exactly that list.
 */
package com.elmerio.xichelapp.fragment.mimi;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.InsuranceActivity;
import com.elmerio.xichelapp.activity.InsuranceSettlementActivity;
import com.elmerio.xichelapp.activity.MarketingCenterActivity;
import com.elmerio.xichelapp.activity.MortgageActivity;
import com.elmerio.xichelapp.activity.ProductQrcodeActivity;
import com.elmerio.xichelapp.activity.ProductsConsumableActivity;
import com.elmerio.xichelapp.activity.WebViewActivity;
import com.elmerio.xichelapp.adapter.ProductGridViewAdapter;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.dao.OnFragmentInteractionListener;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.entity.Categorie;
import com.elmerio.xichelapp.entity.SystemSetting;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

@Instrumented
public class ProductFragment extends Fragment implements OnFragmentInteractionListener, View.OnClickListener {

    /**
     * Created by the first controlData call and reused through refresh on later calls.
     */
    private ProductGridViewAdapter adapter;
    /**
     * Replaced by each successful fetch and changed in place by controlData; the grid click
     * listener indexes into this same list.
     */
    private ArrayList<Categorie> categories;
    private View rootView;
    private RelativeLayout load;
    private LinearLayout main;
    private GridView gv_products;
    private RelativeLayout layout_mimi_report;
    private TextView tv_mimi_report;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if(rootView == null){
            rootView = inflater.inflate(R.layout.fragment_product, container, false);
        }
        // A reused root view may still be attached to the old container, and adding a view that
        // already has a parent throws IllegalStateException, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if(parent != null){
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up here, after onCreateView has produced rootView; controlView needs
        // gv_products to be set.
        load = (RelativeLayout) rootView.findViewById(R.id.load);
        main = (LinearLayout) rootView.findViewById(R.id.main);
        gv_products = (GridView) rootView.findViewById(R.id.gv_products);
        layout_mimi_report = (RelativeLayout) rootView.findViewById(R.id.layout_mimi_report);
        tv_mimi_report = (TextView) rootView.findViewById(R.id.tv_mimi_report);
        gv_products.setFocusable(false);
        controlView();
    }

    private void controlView() {
        gv_products.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // The grid position is used directly as an index into categories, so the adapter
                // must show that list in the same order.
                final Categorie categorie = categories.get(position);

                // Categories flagged with is_show_order_board == 1 get a three-button dialog
                // showing their posted order count; all others go straight to inProducts.
                if (categorie.getIs_show_order_board() == 1) {
                    Dialog dialog = DialogUtil.threeButtonDialog(getActivity(), categorie.getName(), "您已成功提交<font color=\"#FF6464\">" + categorie.getPosted_orders_cnt() + "</font>单", "立即下单", "业务介绍", "合作政策", new OnObjectCallBack() {
                        @Override
                        public void onSuccess(Object object) {
                            // The Integer result picks the action: 0 opens the category through
                            // inProducts, 1 opens its description URL and 2 opens its policy URL
                            // in WebViewActivity; any other value does nothing.
                            int index = (Integer) object;
                            switch (index) {

                                case 0:
                                    inProducts(categorie);
                                    break;

                                case 1:
                                    Intent descriptionIntent = new Intent(getActivity(),
                                            WebViewActivity.class);
                                    descriptionIntent.putExtra("url", categorie.getDescription_url());
                                    startActivity(descriptionIntent);
                                    AnimUtil.leftOut(getActivity());
                                    break;

                                case 2:
                                    Intent policyIntent = new Intent(getActivity(),
                                            WebViewActivity.class);
                                    policyIntent.putExtra("url", categorie.getPolicy_url());
                                    startActivity(policyIntent);
                                    AnimUtil.leftOut(getActivity());
                                    break;

                                default:
                                    break;
                            }
                        }

                        @Override
                        public void onFailed(String error) {
                        }
                    });
                    if (!(dialog instanceof Dialog)) {
                        dialog.show();
                    } else {
                        VdsAgent.showDialog(dialog);
                    }
                } else {
                    inProducts(categorie);
                }


            }
        });
    }

    /**
     * The banner is shown only when the system setting, its holiday hint and the hint text are all
     * present and the text is not blank; in every other case it is hidden. Exceptions are caught
     * and ignored, which leaves the banner as it was.
     */
    private void controlHit() {
        try {
            final SystemSetting systemSetting = Variable.getSystemSetting();
            if (systemSetting == null) {
                layout_mimi_report.setVisibility(View.GONE);
            } else if (systemSetting.getHoliday_hint() == null) {
                layout_mimi_report.setVisibility(View.GONE);
            } else if (StringUtils.isBlank(systemSetting.getHoliday_hint().getStr())) {
                layout_mimi_report.setVisibility(View.GONE);
            } else {
                layout_mimi_report.setVisibility(View.VISIBLE);
                tv_mimi_report.setText(systemSetting.getHoliday_hint().getStr());
                layout_mimi_report.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);

                        // The listener keeps the setting object read when the banner was set up,
                        // so a tap uses that hint's URL. When the URL is blank the tap does
                        // nothing.
                        if (!StringUtils.isBlank(systemSetting.getHoliday_hint().getUrl())) {
                            Intent intent = new Intent(getActivity(), WebViewActivity.class);
                            intent.putExtra("title", "假日通知");
                            intent.putExtra("url", systemSetting.getHoliday_hint().getUrl());
                            startActivity(intent);
                            AnimUtil.leftOut(getActivity());
                        }

                    }
                });
            }
        } catch (Exception e) {

        }
    }

    /**
     * When is_shop_post_order == 1 the target depends on list_style: 3 and 5 go to
     * InsuranceActivity, 4 to InsuranceSettlementActivity, 11 to MortgageActivity, 101 to
     * MarketingCenterActivity, and any other value to ProductsConsumableActivity. Otherwise the
     * category goes to ProductQrcodeActivity.
     */
    private void inProducts(Categorie categorie) {
        if (categorie.getIs_shop_post_order() == 1) {
            if (categorie.getList_style() == 3) {
                Intent intent = new Intent(getActivity(), InsuranceActivity.class);
                intent.putExtra("categorie", categorie);
                startActivity(intent);
                AnimUtil.leftOut(getActivity());
            } else if (categorie.getList_style() == 5) {//米米车险
                Intent intent = new Intent(getActivity(), InsuranceActivity.class);
                intent.putExtra("categorie", categorie);
                startActivity(intent);
                AnimUtil.leftOut(getActivity());
            } else if (categorie.getList_style() == 4) {
                Intent intent = new Intent(getActivity(), InsuranceSettlementActivity.class);
                intent.putExtra("categorie", categorie);
                startActivity(intent);
                AnimUtil.leftOut(getActivity());
            } else if (categorie.getList_style() == 11) {
                Intent intent = new Intent(getActivity(), MortgageActivity.class);
                intent.putExtra("categorie", categorie);
                startActivity(intent);
                AnimUtil.leftOut(getActivity());
            } else if (categorie.getList_style() == 101) {//营销中心
                Intent intent = new Intent(getActivity(), MarketingCenterActivity.class);
                intent.putExtra("categorie", categorie);
                startActivity(intent);
                AnimUtil.leftOut(getActivity());
            } else {
                Intent intentpro = new Intent(getActivity(), ProductsConsumableActivity.class);
                intentpro.putExtra("categorie", categorie);
                startActivity(intentpro);
                AnimUtil.leftOut(getActivity());
            }
        } else {
            Intent intentpro = new Intent(getActivity(), ProductQrcodeActivity.class);
            // This branch passes the category under the key "categoty", not "categorie" as every
            // other branch does, so the receiving screen must read that key.
            intentpro.putExtra("categoty", categorie);
            startActivity(intentpro);
            AnimUtil.leftOut(getActivity());

        }
    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the fragment. Posting message 1 here moves the view work that follows a fetch onto that
     * thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    load.setVisibility(View.GONE);
                    main.setVisibility(View.VISIBLE);
                    controlData(categories);
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Requests the board categories with the argument 1. On success it replaces the field, which
     * may become null, and posts message 1. Failure is ignored, so the loading view stays up.
     */
    public void getData() {
        DPUtil.getBoardCategories(getActivity(), 1, new OnObjectCallBack() {

            @Override
            public void onSuccess(Object result) {
                categories = (ArrayList<Categorie>) result;
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onFailed(String error) {
            }
        });
    }

    private void controlData(ArrayList<Categorie> categories) {
        // A null result becomes an empty list, and it is written back to the field so the click
        // listener indexes the same list the grid shows.
        if (categories == null) {
            categories = new ArrayList<Categorie>();
            this.categories = categories;
        }
        //排序
        Collections.sort(categories, new Comparator<Categorie>() {
            @Override
            public int compare(Categorie lhs, Categorie rhs) {
                return lhs.getPriority() > rhs.getPriority() ? 1 : (lhs.getPriority() < rhs.getPriority() ? -1 : 0);
            }
        });

        // Only the first style-3 entry is handled, because the loop breaks there whether or not an
        // entry was added. The break also keeps the loop from visiting an entry inserted at i + 1.
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).getList_style() == 3) {
                // The extra entry is built only when the shop's insurance gifts parameters exist
                // and support_package_5 == 1.
                if (Constants.shop != null && Constants.shop.getPromotion_activities() != null &&
                        Constants.shop.getPromotion_activities().getInsurance_gifts_params() != null
                        && Constants.shop.getPromotion_activities().getInsurance_gifts_params().getSupport_package_5() == 1) {
                    // The new entry copies the style-3 entry's id but has list_style 5, so
                    // inProducts sends it to InsuranceActivity.
                    Categorie categorieTemp = new Categorie();
                    categorieTemp.set_id(categories.get(i).get_id());
                    categorieTemp.setList_style(5);
                    categorieTemp.setName("米米车险");
                    categorieTemp.setImage_url("drawable://2130837853");

                    // With insurance_support_type 0 the entry is inserted after the style-3 entry
                    // (index 2 puts it at 3 and keeps the original). With 2 it replaces the
                    // style-3 entry. Any other value leaves the list unchanged.
                    switch (Constants.shop.getPromotion_activities().getInsurance_support_type()) {
                        case 0:
                            categories.add(i + 1, categorieTemp);
                            break;
                        case 2:
                            categories.set(i, categorieTemp);
                            break;
                    }

                }
                break;
            }


        }

        //营销中心
        Categorie categorieTemp = new Categorie();
        categorieTemp.set_id("");
        categorieTemp.setList_style(101);
        categorieTemp.setName("营销中心");
        categorieTemp.setImage_url("drawable://2130838061");
        categories.add(categorieTemp);

        // The first call creates the adapter and attaches it to the grid; later calls hand the new
        // list to the existing adapter.
        if (adapter == null) {
            adapter = new ProductGridViewAdapter(getActivity(), categories);
            gv_products.setAdapter(adapter);
        } else {
            adapter.refresh(categories);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        v.getId();
    }

    @Override
    public void onResume() {
        // The VdsAgent calls in the lifecycle methods report resume, pause, hidden and visibility
        // changes to the instrumentation agent.
        VdsAgent.onFragmentResume(this);

        super.onResume();

    }


    @Override
    public void onFragmentInteraction(int positon) {
        // The banner is updated at once from data already held, while the category list arrives
        // later through the handler.
        controlHit();
        getData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
