/*
 * Builds three text views in a horizontal row (minus, count and plus) and listens for taps on the
 * outer two. A tap computes the next count and checks it against the bounds before storing it and
 * updating the text. setQuantity writes the count and text directly. Both paths report to the one
 * listener.
 */
package com.elmerio.xichelapp.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * "-  n  +" counter between a minimum (default 0) and a maximum (default none). A tap that would
 * leave the range calls onLimitReached instead; a change calls onQuantityChanged, with
 * programmatically false for taps and true for setQuantity.
 */
public class QuantityView extends LinearLayout implements View.OnClickListener {

    private final TextView minusView;
    private final TextView quantityView;
    private final TextView plusView;
    /**
     * Starts at 0, matching the initial text.
     */
    private int quantity;
    private int minQuantity = 0;
    /**
     * Integer.MAX_VALUE serves as no upper bound.
     */
    private int maxQuantity = Integer.MAX_VALUE;
    private OnQuantityChangeListener onQuantityChangeListener;

    public QuantityView(Context context) {
        this(context, null);
    }

    public QuantityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Full-width minus and plus characters.
        minusView = makeText("－");
        quantityView = makeText("0");
        plusView = makeText("＋");
        minusView.setOnClickListener(this);
        plusView.setOnClickListener(this);
        addView(minusView);
        addView(quantityView);
        addView(plusView);
    }

    private TextView makeText(String text) {
        TextView tv = new TextView(getContext());
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        tv.setPadding(padding, padding / 2, padding, padding / 2);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        tv.setText(text);
        return tv;
    }

    @Override
    public void onClick(View v) {
        // Any clicked view other than plus counts as minus.
        int next = v == plusView ? quantity + 1 : quantity - 1;
        // Example: with minimum 1 and count 1, a tap on minus gives 0, which is below the minimum,
        // so only onLimitReached is called and the count stays 1.
        if (next < minQuantity || next > maxQuantity) {
            if (onQuantityChangeListener != null) {
                onQuantityChangeListener.onLimitReached();
            }
            return;
        }
        quantity = next;
        quantityView.setText(String.valueOf(quantity));
        if (onQuantityChangeListener != null) {
            onQuantityChangeListener.onQuantityChanged(quantity, false);
        }
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int newQuantity) {
        // Sets the count as given, without checking it against the bounds, and reports it with
        // programmatically true.
        quantity = newQuantity;
        quantityView.setText(String.valueOf(quantity));
        if (onQuantityChangeListener != null) {
            onQuantityChangeListener.onQuantityChanged(quantity, true);
        }
    }

    public void setMinQuantity(int minQuantity) {
        // Changing a bound leaves the current count as it is; only later taps are checked against
        // it.
        this.minQuantity = minQuantity;
    }

    public void setMaxQuantity(int maxQuantity) {
        this.maxQuantity = maxQuantity;
    }

    public void setOnQuantityChangeListener(OnQuantityChangeListener listener) {
        this.onQuantityChangeListener = listener;
    }

    public interface OnQuantityChangeListener {
        void onQuantityChanged(int newQuantity, boolean programmatically);

        void onLimitReached();
    }
}
