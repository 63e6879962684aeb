package com.elmerio.xichelapp.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view used for the app's icon-like labels (edit, delete, arrows). It shows its text as a
 * plain text view does.
 */
public class AwsomeTextView extends AppCompatTextView {

    public AwsomeTextView(Context context) {
        super(context);
    }

    public AwsomeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AwsomeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
