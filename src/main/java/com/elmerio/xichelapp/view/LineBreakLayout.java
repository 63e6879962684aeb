/*
 * Places child views in rows from left to right and starts a new row when the next child would
 * pass the inner width, with a six dp gap between children and between rows. onMeasure and
 * onLayout run the same wrapping walk, the first to size the layout and the second to place the
 * children, so both must stay in step. setLables builds rounded, outlined text labels. When the
 * labels are selectable, each tap flips a label's selected state, fills or clears its background,
 * and adds or removes its text in the shared selection list.
 */
package com.elmerio.xichelapp.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays labels out left to right and wraps them onto new rows. setLables fills it with one label
 * per text; selectable labels toggle into getSelectedLables when tapped.
 */
public class LineBreakLayout extends ViewGroup {

    /**
     * Texts of the selected labels in tap order; the getter hands out this live list, and equal
     * texts are removed by first match.
     */
    private final List<String> selectedLables = new ArrayList<>();
    private final int spacing;

    public LineBreakLayout(Context context) {
        this(context, null);
    }

    public LineBreakLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (6 * getResources().getDisplayMetrics().density);
    }

    public List<String> getSelectedLables() {
        return selectedLables;
    }

    /**
     * @param lables     the label texts
     * @param add        true keeps the labels already shown and adds these after them
     * @param style      0 grey labels, 1 green labels
     * @param selectable true lets a tap select or unselect a label
     */
    public void setLables(List<String> lables, boolean add, int style, final boolean selectable) {
        // With add set, labels and the selection from earlier calls stay.
        if (!add) {
            removeAllViews();
            selectedLables.clear();
        }
        if (lables == null) {
            return;
        }
        // Any style other than 1 falls back to grey.
        final int color = style == 1 ? Color.rgb(0x06, 0xc1, 0x5a) : Color.rgb(0x90, 0x93, 0x99);
        int padH = (int) (8 * getResources().getDisplayMetrics().density);
        int padV = (int) (3 * getResources().getDisplayMetrics().density);
        for (final String lable : lables) {
            final TextView tv = new TextView(getContext());
            tv.setText(lable);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tv.setTextColor(color);
            tv.setPadding(padH, padV, padH, padV);
            final GradientDrawable bg = new GradientDrawable();
            // At density 3, padV is 9 px, which gives a corner radius of 18 px and a stroke of 3
            // px; the stroke never drops below 1 px.
            bg.setCornerRadius(padV * 2);
            bg.setStroke(Math.max(1, padV / 3), color);
            tv.setBackground(bg);
            if (selectable) {
                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The label's own selected flag holds its state, so a tap on a selected
                        // label unselects it.
                        boolean selected = !tv.isSelected();
                        tv.setSelected(selected);
                        bg.setColor(selected ? color : Color.TRANSPARENT);
                        tv.setTextColor(selected ? Color.WHITE : color);
                        if (selected) {
                            selectedLables.add(lable);
                        } else {
                            selectedLables.remove(lable);
                        }
                    }
                });
            }
            addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // An unspecified width gives no wrap limit, so all labels fall on one row.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            maxWidth = Integer.MAX_VALUE;
        }
        int x = 0, y = 0, rowHeight = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // The x > 0 test keeps a label wider than the row from leaving an empty row before it.
            // Example: with width 300, spacing 18 and labels of 120 px, x is 276 after two labels;
            // the third would end at 396, so it wraps.
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            x += w + spacing;
            // Subtracting spacing drops the gap after the last label of the row.
            widest = Math.max(widest, x - spacing);
            rowHeight = Math.max(rowHeight, h);
        }
        int width = resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
            x += w + spacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
