/*
 * A numeric keypad view whose twelve keys write into an EditText supplied later through
 * setEditText. The constructor inflates the key layout into this frame and sends every key's
 * clicks to this view. onClick turns the key id into a code: 0 to 9 are digits, -1 is the decimal
 * point and -2 is delete. It then edits the text at its end or, for delete, just before the
 * cursor. Until an EditText is set, taps change nothing.
 */
package com.elmerio.xichelapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.utils.StringUtils;

import org.xutils.view.annotation.ContentView;

/**
 * 功能：自定义漂亮的数字输入键盘
 */
@ContentView(R.layout.view_number_input)
public class MimiNumberInputView extends FrameLayout implements View.OnClickListener {

    private TextView tvNumber0;
    private TextView tvNumber1;
    private TextView tvNumber2;
    private TextView tvNumber3;
    private TextView tvNumber4;
    private TextView tvNumber5;
    private TextView tvNumber6;
    private TextView tvNumber7;
    private TextView tvNumber8;
    private TextView tvNumber9;

    private TextView tvNumberPoint;

    private ImageView ivNumberDelete;


    private EditText editText;

    public MimiNumberInputView(Context context) {
        this(context, null);
    }

    public MimiNumberInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MimiNumberInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // attachToRoot is true, so the keys become children of this frame and the findViewById
        // calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.view_number_input, this, true);

        tvNumber1 = findViewById(R.id.tv_number_1);
        tvNumber2 = findViewById(R.id.tv_number_2);
        tvNumber3 = findViewById(R.id.tv_number_3);
        tvNumber4 = findViewById(R.id.tv_number_4);
        tvNumber5 = findViewById(R.id.tv_number_5);
        tvNumber6 = findViewById(R.id.tv_number_6);
        tvNumber7 = findViewById(R.id.tv_number_7);
        tvNumber8 = findViewById(R.id.tv_number_8);
        tvNumber9 = findViewById(R.id.tv_number_9);

        tvNumberPoint = findViewById(R.id.tv_number_point);

        tvNumber0 = findViewById(R.id.tv_number_0);

        ivNumberDelete = findViewById(R.id.iv_number_delete);


        // All twelve keys share one listener, and onClick tells them apart by view id.
        tvNumber0.setOnClickListener(this);

        tvNumber1.setOnClickListener(this);
        tvNumber2.setOnClickListener(this);
        tvNumber3.setOnClickListener(this);
        tvNumber4.setOnClickListener(this);
        tvNumber5.setOnClickListener(this);
        tvNumber6.setOnClickListener(this);
        tvNumber7.setOnClickListener(this);
        tvNumber8.setOnClickListener(this);
        tvNumber9.setOnClickListener(this);
        tvNumberPoint.setOnClickListener(this);
        ivNumberDelete.setOnClickListener(this);

    }


    public void setEditText(EditText editText) {

        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        // Each click is passed to VdsAgent before the key takes effect.
        VdsAgent.onClick(this, v);

        // Starts at the delete code, so a click from any id not listed below also deletes.
        int number = -2;

        switch (v.getId()) {
            case R.id.tv_number_0:
                number = 0;
                break;
            case R.id.tv_number_1:
                number = 1;
                break;
            case R.id.tv_number_2:
                number = 2;
                break;
            case R.id.tv_number_3:
                number = 3;
                break;
            case R.id.tv_number_4:
                number = 4;
                break;
            case R.id.tv_number_5:
                number = 5;
                break;
            case R.id.tv_number_6:
                number = 6;
                break;
            case R.id.tv_number_7:
                number = 7;
                break;
            case R.id.tv_number_8:
                number = 8;
                break;
            case R.id.tv_number_9:
                number = 9;
                break;
            case R.id.iv_number_delete:
                number = -2;
                break;
            case R.id.tv_number_point:
                number = -1;
                break;
        }

        if (editText != null) {

            if (number == -2) {

                try {
                    // Removes the one character before the cursor start. With "123" and the cursor
                    // after "2", the text becomes "13". At position 0 or with no cursor the range
                    // is invalid, and the exception is swallowed, so nothing happens.
                    int start = editText.getSelectionStart();
                    editText.getText().delete(start - 1, start);
                } catch (Exception e) {

                }

            } else if (number == -1) {

                String str = editText.getText().toString().trim();
                // At most one point is allowed, and never into empty or blank text. "3" becomes
                // "3.", while "3.5" and "" stay as they are.
                if (StringUtils.isBlank(str) || str.contains(".")) {
                    return;
                }

                // Appended at the end of the text, not at the cursor.
                editText.getText().append(".");

            } else {

                // Digits also go to the end regardless of the cursor, so "3." followed by 7 gives
                // "3.7".
                editText.append((number) + "");

            }

        }


    }
}
