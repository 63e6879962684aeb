/*
 * Shows a panel of trade-type toggles inside a FrameLayout and lets the user build a set of
 * integer trade-type codes, one code per toggle, grouped under three total buttons. A caller hands
 * a set to show, and the view edits that same set in place as clicks arrive. onClick changes the
 * set and then controlView repaints every toggle's selected state from it, so the set is the
 * single source of truth. Confirm passes the set to the callback registered with
 * setOnConfirmCallBack and hides the panel. show must run before any click, because onClick and
 * controlView read the set without a null check.
 */
package com.elmerio.xichelapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.callback.DataReceiverCallBack;

import java.util.HashSet;

/**
 * 描述      消费类型选择器
 */

public class TradeTypeSelectorView extends FrameLayout implements View.OnClickListener {

    /**
     * Root of the inflated panel; show and hide toggle only this child's visibility, not the
     * FrameLayout itself.
     */
    private ScrollView ll_trade_type_selector;
    /**
     * Group buttons for the 收入, 支出 and 其他 totals; each is drawn as selected only when every code
     * in its group is in the set.
     */
    private TextView tv_income_total;
    private TextView tv_cost_total;
    private TextView tv_other_total;
    /**
     * Reset empties the set but keeps the panel open; confirm reports the set and closes the
     * panel.
     */
    private TextView tv_reset;
    private TextView tv_confirm;
    /**
     * Each tv_trade_type_N toggles code N in the set, and onClick and controlView tie each view to
     * its code by hand, so a new type needs an entry in both and perhaps in a group.
     */
    private TextView tv_trade_type_1;
    private TextView tv_trade_type_11;
    private TextView tv_trade_type_7;
    private TextView tv_trade_type_200;
    private TextView tv_trade_type_201;
    private TextView tv_trade_type_6;
    private TextView tv_trade_type_100;
    private TextView tv_trade_type_20;
    private TextView tv_trade_type_102;
    private TextView tv_trade_type_110;
    private TextView tv_trade_type_10;
    private TextView tv_trade_type_12;
    private TextView tv_trade_type_3;
    private TextView tv_trade_type_5;
    private TextView tv_trade_type_202;
    private TextView tv_trade_type_101;

    /**
     * Receives the selected set on confirm; it may stay null, in which case confirm only hides the
     * panel.
     */
    private DataReceiverCallBack callBack;

    /**
     * Assigned by show and may be the caller's own set, so reset and toggles change the caller's
     * data even if the user never confirms.
     */
    private HashSet<Integer> selectTradeTypes; //已选中的消费类型

    /**
     * Both shorter constructors delegate down to the three-argument one, so the inflation and
     * listener setup run once whichever is used.
     */
    public TradeTypeSelectorView(Context context) {
        this(context, null);
    }

    public TradeTypeSelectorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TradeTypeSelectorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot is true, so the layout's views become children of this FrameLayout and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.include_selector_trade_type, this, true);
        ll_trade_type_selector = (ScrollView) findViewById(R.id.ll_trade_type_selector);
        tv_income_total = (TextView) findViewById(R.id.tv_income_total);
        tv_cost_total = (TextView) findViewById(R.id.tv_cost_total);
        tv_other_total = (TextView) findViewById(R.id.tv_other_total);
        tv_reset = (TextView) findViewById(R.id.tv_reset);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tv_trade_type_1 = (TextView) findViewById(R.id.tv_trade_type_1);
        tv_trade_type_11 = (TextView) findViewById(R.id.tv_trade_type_11);
        tv_trade_type_7 = (TextView) findViewById(R.id.tv_trade_type_7);
        tv_trade_type_200 = (TextView) findViewById(R.id.tv_trade_type_200);
        tv_trade_type_201 = (TextView) findViewById(R.id.tv_trade_type_201);
        tv_trade_type_6 = (TextView) findViewById(R.id.tv_trade_type_6);
        tv_trade_type_100 = (TextView) findViewById(R.id.tv_trade_type_100);
        tv_trade_type_20 = (TextView) findViewById(R.id.tv_trade_type_20);
        tv_trade_type_102 = (TextView) findViewById(R.id.tv_trade_type_102);
        tv_trade_type_110 = (TextView) findViewById(R.id.tv_trade_type_110);
        tv_trade_type_10 = (TextView) findViewById(R.id.tv_trade_type_10);
        tv_trade_type_12 = (TextView) findViewById(R.id.tv_trade_type_12);
        tv_trade_type_3 = (TextView) findViewById(R.id.tv_trade_type_3);
        tv_trade_type_5 = (TextView) findViewById(R.id.tv_trade_type_5);
        tv_trade_type_202 = (TextView) findViewById(R.id.tv_trade_type_202);
        tv_trade_type_101 = (TextView) findViewById(R.id.tv_trade_type_101);

        // One listener, this view, serves all 22 clickable views; onClick tells them apart by view
        // id.
        ll_trade_type_selector.setOnClickListener(this);
        tv_income_total.setOnClickListener(this);
        tv_cost_total.setOnClickListener(this);
        tv_other_total.setOnClickListener(this);
        tv_reset.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        tv_trade_type_1.setOnClickListener(this);
        tv_trade_type_11.setOnClickListener(this);
        tv_trade_type_7.setOnClickListener(this);
        tv_trade_type_200.setOnClickListener(this);
        tv_trade_type_201.setOnClickListener(this);
        tv_trade_type_6.setOnClickListener(this);
        tv_trade_type_100.setOnClickListener(this);
        tv_trade_type_20.setOnClickListener(this);
        tv_trade_type_102.setOnClickListener(this);
        tv_trade_type_110.setOnClickListener(this);
        tv_trade_type_10.setOnClickListener(this);
        tv_trade_type_12.setOnClickListener(this);
        tv_trade_type_3.setOnClickListener(this);
        tv_trade_type_5.setOnClickListener(this);
        tv_trade_type_202.setOnClickListener(this);
        tv_trade_type_101.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Passes the click to VdsAgent before the id switch, so every click reaches it, including
        // those that return early below.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            // A listener on the root makes taps on empty panel space land here, and the early
            // return also skips controlView since nothing changed.
            case R.id.ll_trade_type_selector:
                // 拦截点击，不做处理
                return;
            case R.id.tv_reset://重置
                // clear() empties the shared set itself, so the caller's set is emptied too;
                // controlView then deselects every toggle and total.
                selectTradeTypes.clear();
                break;
            case R.id.tv_confirm://确定
                // The callback gets the live set, not a copy, and the return skips controlView
                // because the panel is being hidden anyway.
                if (callBack != null) {
                    callBack.onSuccess(selectTradeTypes);
                }
                hide();
                return;
            case R.id.tv_income_total://收入合计
                // All-or-nothing toggle: if all seven income codes are present they are all
                // removed, otherwise all seven are added. Example: with only 1 and 7 selected, a
                // click adds 11, 200, 201, 6 and 100; a second click removes all seven, leaving
                // codes from other groups alone.
                if (selectTradeTypes.contains(1) && selectTradeTypes.contains(11) && selectTradeTypes.contains(7)
                        && selectTradeTypes.contains(200) && selectTradeTypes.contains(201) && selectTradeTypes.contains(6) &&
                        selectTradeTypes.contains(100)) {
                    selectTradeTypes.remove(1);
                    selectTradeTypes.remove(11);
                    selectTradeTypes.remove(7);
                    selectTradeTypes.remove(200);
                    selectTradeTypes.remove(201);
                    selectTradeTypes.remove(6);
                    selectTradeTypes.remove(100);
                } else {
                    selectTradeTypes.add(1);
                    selectTradeTypes.add(11);
                    selectTradeTypes.add(7);
                    selectTradeTypes.add(200);
                    selectTradeTypes.add(201);
                    selectTradeTypes.add(6);
                    selectTradeTypes.add(100);
                }
                break;
            case R.id.tv_cost_total://支出合计
                // Same all-or-nothing rule for the three cost codes: a partial selection such as
                // only 20 is completed to 20, 102 and 110 rather than cleared.
                if (selectTradeTypes.contains(20) && selectTradeTypes.contains(102) && selectTradeTypes.contains(110)) {
                    selectTradeTypes.remove(20);
                    selectTradeTypes.remove(102);
                    selectTradeTypes.remove(110);
                } else {
                    selectTradeTypes.add(20);
                    selectTradeTypes.add(102);
                    selectTradeTypes.add(110);
                }
                break;
            case R.id.tv_other_total://其他合计
                // Same rule for the six other codes; it changes only these six, so income and cost
                // selections survive.
                if (selectTradeTypes.contains(10) && selectTradeTypes.contains(12) && selectTradeTypes.contains(3)
                        && selectTradeTypes.contains(5) && selectTradeTypes.contains(202) && selectTradeTypes.contains(101)) {
                    selectTradeTypes.remove(10);
                    selectTradeTypes.remove(12);
                    selectTradeTypes.remove(3);
                    selectTradeTypes.remove(5);
                    selectTradeTypes.remove(202);
                    selectTradeTypes.remove(101);
                } else {
                    selectTradeTypes.add(10);
                    selectTradeTypes.add(12);
                    selectTradeTypes.add(3);
                    selectTradeTypes.add(5);
                    selectTradeTypes.add(202);
                    selectTradeTypes.add(101);
                }
                break;
            // Each single-type case flips one code: remove it if present, add it if not. A HashSet
            // holds each code once, so repeated clicks just alternate.
            case R.id.tv_trade_type_1:
                if (selectTradeTypes.contains(1)) {
                    selectTradeTypes.remove(1);
                } else {
                    selectTradeTypes.add(1);
                }
                break;

            case R.id.tv_trade_type_11:
                if (selectTradeTypes.contains(11)) {
                    selectTradeTypes.remove(11);
                } else {
                    selectTradeTypes.add(11);
                }
                break;
            case R.id.tv_trade_type_7:
                if (selectTradeTypes.contains(7)) {
                    selectTradeTypes.remove(7);
                } else {
                    selectTradeTypes.add(7);
                }
                break;
            case R.id.tv_trade_type_200:
                if (selectTradeTypes.contains(200)) {
                    selectTradeTypes.remove(200);
                } else {
                    selectTradeTypes.add(200);
                }
                break;
            case R.id.tv_trade_type_201:
                if (selectTradeTypes.contains(201)) {
                    selectTradeTypes.remove(201);
                } else {
                    selectTradeTypes.add(201);
                }
                break;
            case R.id.tv_trade_type_6:
                if (selectTradeTypes.contains(6)) {
                    selectTradeTypes.remove(6);
                } else {
                    selectTradeTypes.add(6);
                }
                break;
            case R.id.tv_trade_type_100:
                if (selectTradeTypes.contains(100)) {
                    selectTradeTypes.remove(100);
                } else {
                    selectTradeTypes.add(100);
                }
                break;
            case R.id.tv_trade_type_20:
                if (selectTradeTypes.contains(20)) {
                    selectTradeTypes.remove(20);
                } else {
                    selectTradeTypes.add(20);
                }
                break;
            case R.id.tv_trade_type_102:
                if (selectTradeTypes.contains(102)) {
                    selectTradeTypes.remove(102);
                } else {
                    selectTradeTypes.add(102);
                }
                break;
            case R.id.tv_trade_type_110:
                if (selectTradeTypes.contains(110)) {
                    selectTradeTypes.remove(110);
                } else {
                    selectTradeTypes.add(110);
                }
                break;

            case R.id.tv_trade_type_10:
                if (selectTradeTypes.contains(10)) {
                    selectTradeTypes.remove(10);
                } else {
                    selectTradeTypes.add(10);
                }
                break;
            case R.id.tv_trade_type_12:
                if (selectTradeTypes.contains(12)) {
                    selectTradeTypes.remove(12);
                } else {
                    selectTradeTypes.add(12);
                }
                break;
            case R.id.tv_trade_type_3:
                if (selectTradeTypes.contains(3)) {
                    selectTradeTypes.remove(3);
                } else {
                    selectTradeTypes.add(3);
                }
                break;
            case R.id.tv_trade_type_5:
                if (selectTradeTypes.contains(5)) {
                    selectTradeTypes.remove(5);
                } else {
                    selectTradeTypes.add(5);
                }
                break;
            case R.id.tv_trade_type_202:
                if (selectTradeTypes.contains(202)) {
                    selectTradeTypes.remove(202);
                } else {
                    selectTradeTypes.add(202);
                }
                break;
            case R.id.tv_trade_type_101:
                if (selectTradeTypes.contains(101)) {
                    selectTradeTypes.remove(101);
                } else {
                    selectTradeTypes.add(101);
                }
                break;
        }
        // Runs after every change case that breaks out of the switch, so toggle and total
        // highlights always match the set after a click.
        controlView();
    }

    /**
     * Opens the panel with the given selection. A null argument starts an empty set that only this
     * view holds, so the caller sees the choice only through the confirm callback.
     */
    public void show(HashSet<Integer> selectTradeTypes) {
        this.selectTradeTypes = selectTradeTypes;
        if (this.selectTradeTypes == null) {
            this.selectTradeTypes = new HashSet<>();
        }
        // Repaint runs before the panel becomes visible, so it never shows the previous session's
        // highlights.
        controlView();
        ll_trade_type_selector.setVisibility(VISIBLE);
        VdsAgent.onSetViewVisibility(ll_trade_type_selector, VISIBLE);
    }

    /**
     * Hides only the inner panel; the set and callback stay, so a later show with null replaces
     * the set, while show with the old set resumes it.
     */
    public void hide() {
        ll_trade_type_selector.setVisibility(GONE);
        VdsAgent.onSetViewVisibility(ll_trade_type_selector, GONE);
    }

    /**
     * Replaces any earlier callback; pass null to stop confirm from reporting.
     */
    public void setOnConfirmCallBack(DataReceiverCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Derives every highlight from the set alone and keeps no state of its own, so it can be
     * called any number of times.
     */
    private void controlView() {
        // Each toggle is selected exactly when its code is in the set; codes not shown here, such
        // as ones put in the set by the caller, are kept but not drawn.
        tv_trade_type_1.setSelected(selectTradeTypes.contains(1));
        tv_trade_type_11.setSelected(selectTradeTypes.contains(11));
        tv_trade_type_7.setSelected(selectTradeTypes.contains(7));
        tv_trade_type_200.setSelected(selectTradeTypes.contains(200));
        tv_trade_type_201.setSelected(selectTradeTypes.contains(201));
        tv_trade_type_6.setSelected(selectTradeTypes.contains(6));
        tv_trade_type_100.setSelected(selectTradeTypes.contains(100));
        tv_trade_type_20.setSelected(selectTradeTypes.contains(20));
        tv_trade_type_102.setSelected(selectTradeTypes.contains(102));
        tv_trade_type_110.setSelected(selectTradeTypes.contains(110));
        tv_trade_type_10.setSelected(selectTradeTypes.contains(10));
        tv_trade_type_12.setSelected(selectTradeTypes.contains(12));
        tv_trade_type_3.setSelected(selectTradeTypes.contains(3));
        tv_trade_type_5.setSelected(selectTradeTypes.contains(5));
        tv_trade_type_202.setSelected(selectTradeTypes.contains(202));
        tv_trade_type_101.setSelected(selectTradeTypes.contains(101));

        // A total is highlighted only when all of its group's codes are present. Example: removing
        // code 6 alone deselects the 收入 total while the other six income toggles stay selected.
        tv_income_total.setSelected(selectTradeTypes.contains(1) && selectTradeTypes.contains(11) && selectTradeTypes.contains(7)
                && selectTradeTypes.contains(200) && selectTradeTypes.contains(201) && selectTradeTypes.contains(6) &&
                selectTradeTypes.contains(100));
        tv_cost_total.setSelected(selectTradeTypes.contains(20) && selectTradeTypes.contains(102) && selectTradeTypes.contains(110));
        tv_other_total.setSelected(selectTradeTypes.contains(10) && selectTradeTypes.contains(12) && selectTradeTypes.contains(3)
                && selectTradeTypes.contains(5) && selectTradeTypes.contains(202) && selectTradeTypes.contains(101));

    }
}
