/*
 * Keeps one checked RadioButton among all radio buttons found at any depth under this layout. Each
 * view added directly is walked by hook, which gives buttons without an id a generated one and
 * attaches the shared child listener. When a button becomes checked, or check is called,
 * setCheckedId stores the id and sets each button's checked state to whether its id matches. It
 * then tells the group listener.
 */
package com.elmerio.xichelapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * Radio group whose RadioButtons may sit in nested rows: checking one unchecks the others, at any
 * depth below this layout.
 */
public class MultiRadioGroup extends LinearLayout {

    private int checkedId = View.NO_ID;
    /**
     * Set while uncheckOthers runs, so the checked-state changes it makes do not re-enter
     * setCheckedId.
     */
    private boolean protectFromCheckedChange;
    private OnCheckedChangeListener onCheckedChangeListener;
    private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (protectFromCheckedChange || !isChecked) {
                return;
            }
            setCheckedId(buttonView.getId());
        }
    };

    public MultiRadioGroup(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public MultiRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        hook(child);
    }

    private void hook(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            // Ids are how buttons are told apart, so each hooked button needs one.
            if (button.getId() == View.NO_ID) {
                button.setId(View.generateViewId());
            }
            button.setOnCheckedChangeListener(childListener);
            // A button that is already checked when added becomes the selection and unchecks any
            // earlier one.
            if (button.isChecked()) {
                setCheckedId(button.getId());
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                hook(group.getChildAt(i));
            }
        }
    }

    public void check(int id) {
        // Repeating the current id is ignored, but NO_ID always passes: it unchecks every button
        // and still notifies the listener.
        if (id != View.NO_ID && id == checkedId) {
            return;
        }
        setCheckedId(id);
    }

    private void setCheckedId(int id) {
        checkedId = id;
        protectFromCheckedChange = true;
        uncheckOthers(this, id);
        protectFromCheckedChange = false;
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, checkedId);
        }
    }

    private void uncheckOthers(ViewGroup group, int id) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                ((RadioButton) child).setChecked(child.getId() == id);
            } else if (child instanceof ViewGroup) {
                uncheckOthers((ViewGroup) child, id);
            }
        }
    }

    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    public RadioButton getCheckedChild() {
        if (checkedId == View.NO_ID) {
            return null;
        }
        // findViewById searches this layout and all its descendants, so nested buttons are found.
        View view = findViewById(checkedId);
        return view instanceof RadioButton ? (RadioButton) view : null;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MultiRadioGroup group, int checkedId);
    }
}
