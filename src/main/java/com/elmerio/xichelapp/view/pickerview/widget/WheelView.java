/*
 * A ScrollView showing a column of fixed-height text rows, with offset blank rows before and after
 * the items, so that scrolling to index times the row height puts that item in the middle row. The
 * view is sized to exactly 2 * offset + 1 rows, and refreshItems restyles the middle row on every
 * scroll change. Releasing a touch marks the scroll as the user's and schedules settle, which
 * waits until scrolling stops, snaps to the nearest row and reports it; setSeletion scrolls at
 * once and reports with isUserScroll false.
 */
package com.elmerio.xichelapp.view.pickerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items: offset blank rows above and below, so 2 * offset + 1 rows show,
 * the middle one being the selected item (focus colour and size, between two lines). After a
 * fling or drag the wheel settles on the nearest item and tells the listener, with isUserScroll
 * true; a selection set from code (setItems, setSelectedItem) tells it with isUserScroll false.
 * Text sizes are in sp.
 */
public class WheelView extends ScrollView {

    public interface OnWheelViewListener {
        void onSelected(boolean isUserScroll, int selectedIndex, String item);
    }

    private final LinearLayout itemsLayout;
    private final List<String> items = new ArrayList<>();
    private final Paint linePaint = new Paint();
    private OnWheelViewListener onWheelViewListener;
    private int offset = 1;
    private int selectedIndex;
    /**
     * Row height in pixels, 40 dp, e.g. 80 px at density 2.
     */
    private int itemHeight;
    private int textSize = 14;
    private int textSizeFocus = 16;
    private int textColorNormal = Color.parseColor("#FFBBBBBB");
    private int textColorFocus = Color.parseColor("#FF06c15a");
    private boolean lineVisible = true;
    /**
     * touching holds from finger down until release; userScroll holds from release until settle
     * has aligned on a row.
     */
    private boolean touching;
    private boolean userScroll;

    private final Runnable settle = new Runnable() {
        @Override
        public void run() {
            if (!userScroll || items.isEmpty()) {
                return;
            }
            // Picks the nearest row: with 80 px rows, scrollY 130 gives round(1.625) = 2, and the
            // clamp keeps the index inside the items.
            int index = Math.round(getScrollY() / (float) itemHeight);
            index = Math.max(0, Math.min(index, items.size() - 1));
            // Not yet aligned: scroll to the row and check again after 120 ms, since the smooth
            // scroll takes time.
            if (getScrollY() != index * itemHeight) {
                smoothScrollTo(0, index * itemHeight);
                postDelayed(this, 120);
                return;
            }
            // Cleared first, so that later layouts keep the view at the new selection.
            userScroll = false;
            select(index, true);
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        // A single vertical layout holds all rows, blank ones included, as the ScrollView's only
        // child.
        addView(itemsLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        linePaint.setColor(Color.parseColor("#FFD5D5D5"));
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }

    public void setItems(List<String> list) {
        setItems(list, 0);
    }

    public void setItems(List<String> list, int index) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        rebuild();
        // The index is clamped; an empty list leaves selectedIndex unchanged and reports nothing.
        setSeletion(index);
    }

    /**
     * Fills the wheel and selects the given item (the first one when it is not in the list).
     */
    public void setItems(List<String> list, String selectedItem) {
        setItems(list, list == null ? 0 : Math.max(0, list.indexOf(selectedItem)));
    }

    public List<String> getItems() {
        return items;
    }

    public void setSelectedItem(String item) {
        int index = items.indexOf(item);
        if (index >= 0) {
            setSeletion(index);
        }
    }

    public void setSeletion(int index) {
        if (items.isEmpty()) {
            return;
        }
        final int position = Math.max(0, Math.min(index, items.size() - 1));
        // ScrollView limits scrollTo to the laid-out content, so onLayout repeats this scroll once
        // the rows have been measured.
        scrollTo(0, position * itemHeight);
        select(position, false);
    }

    public int getSeletedIndex() {
        return selectedIndex;
    }

    public String getSeletedItem() {
        return items.isEmpty() ? null : items.get(selectedIndex);
    }

    public void setOffset(int offset) {
        // Negative offsets become 0; the rows are rebuilt with the new blank rows and the
        // selection is applied again.
        this.offset = Math.max(0, offset);
        rebuild();
        setSeletion(selectedIndex);
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        refreshItems();
    }

    public void setTextSizeFocus(int textSizeFocus) {
        this.textSizeFocus = textSizeFocus;
        refreshItems();
    }

    /**
     * Sets only the focus colour; the other rows keep textColorNormal.
     */
    public void setTextColor(int textColorFocus) {
        this.textColorFocus = textColorFocus;
        refreshItems();
    }

    public void setTextColor(int textColorNormal, int textColorFocus) {
        this.textColorNormal = textColorNormal;
        this.textColorFocus = textColorFocus;
        refreshItems();
    }

    public void setLineColor(int lineColor) {
        linePaint.setColor(lineColor);
        invalidate();
    }

    public void setLineVisible(boolean lineVisible) {
        this.lineVisible = lineVisible;
        invalidate();
    }

    private void rebuild() {
        itemsLayout.removeAllViews();
        for (int i = 0; i < offset; i++) {
            itemsLayout.addView(createItem(""));
        }
        for (String item : items) {
            itemsLayout.addView(createItem(item));
        }
        for (int i = 0; i < offset; i++) {
            itemsLayout.addView(createItem(""));
        }
        refreshItems();
        requestLayout();
    }

    private TextView createItem(String text) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        tv.setSingleLine(true);
        tv.setGravity(Gravity.CENTER);
        tv.setText(text);
        return tv;
    }

    private void select(int index, boolean isUserScroll) {
        if (items.isEmpty()) {
            return;
        }
        // For a user scroll the listener hears only a changed index; a selection from code is
        // always reported, even when it is unchanged.
        boolean changed = index != selectedIndex;
        selectedIndex = index;
        refreshItems();
        if (onWheelViewListener != null && (changed || !isUserScroll)) {
            onWheelViewListener.onSelected(isUserScroll, selectedIndex, items.get(selectedIndex));
        }
    }

    private void refreshItems() {
        // Child index of the middle row, the scroll in rows plus the blank rows above: scrollY 160
        // with 80 px rows and offset 1 gives child 3, which is item 2.
        int center = Math.round(getScrollY() / (float) itemHeight) + offset;
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            TextView tv = (TextView) itemsLayout.getChildAt(i);
            boolean focus = i == center;
            tv.setTextColor(focus ? textColorFocus : textColorNormal);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, focus ? textSizeFocus : textSize);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to exactly 2 * offset + 1 rows, e.g. 240 px for offset 1 and 80 px
        // rows, whatever the parent allows.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        refreshItems();
        // During a fling after release the scroll keeps changing, so settle is pushed back until
        // 80 ms pass with no change.
        if (userScroll && !touching) {
            removeCallbacks(settle);
            postDelayed(settle, 80);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!userScroll && !touching) {
            scrollTo(0, selectedIndex * itemHeight);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            touching = true;
            // A new touch cancels a pending snap, so the snap cannot fight the finger.
            removeCallbacks(settle);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
            // Release starts the user scroll; settle runs 80 ms later, or later still if the
            // scroll goes on.
            userScroll = true;
            postDelayed(settle, 80);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void fling(int velocityY) {
        // Flings travel at a third of the usual speed.
        super.fling(velocityY / 3);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (lineVisible) {
            // The canvas is translated by the scroll, so adding getScrollY keeps the two lines at
            // the top and bottom of the middle row on screen.
            float top = getScrollY() + itemHeight * offset;
            float bottom = top + itemHeight;
            canvas.drawLine(0, top, getWidth(), top, linePaint);
            canvas.drawLine(0, bottom, getWidth(), bottom, linePaint);
        }
    }
}
