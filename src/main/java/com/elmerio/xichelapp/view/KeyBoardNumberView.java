/*
 * Custom on-screen numeric keypad that edits an EditText supplied from outside rather than owning
 * one. init inflates the keypad layout into this RelativeLayout and wires the buttons. Digit and
 * point keys insert a character at the cursor, and delete removes the character before it. A long
 * press on delete clears the field, and enter hands the field to the callback. setEditText must be
 * called before the keys change anything, and setCallBack before enter does anything.
 */
package com.elmerio.xichelapp.view;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.callback.DataListenerCallBack;

public class KeyBoardNumberView extends RelativeLayout{


    /**
     * Target field, null until setEditText. While it is null the keys do nothing, except enter,
     * which still passes it on.
     */
    private EditText editText;
    private DataListenerCallBack callBack;

    private Button btn_0;
    private Button btn_1;
    private Button btn_2;
    private Button btn_3;
    private Button btn_4;
    private Button btn_5;
    private Button btn_6;
    private Button btn_7;
    private Button btn_8;
    private Button btn_9;
    private Button btn_point;
    private TouchLinearLayout btn_delete;
    private Button btn_enter;

    /**
     * Kept from the constructor because init inflates with it; each constructor assigns it before
     * calling init.
     */
    private Context context;



    public KeyBoardNumberView(Context context) {
        super(context);
        this.context = context;
        init(null, 0);
    }

    public KeyBoardNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs, 0);
    }

    public KeyBoardNumberView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {

        // With attachToRoot true the keypad layout becomes children of this view, so the returned
        // view is this layout itself and the lookups below search it.
        View view = LayoutInflater.from(this.context).inflate(R.layout.dialog_keyboard,this,true);


        btn_0 = view.findViewById(R.id.btn_0);
        btn_1 = view.findViewById(R.id.btn_1);
        btn_2 = view.findViewById(R.id.btn_2);
        btn_3 = view.findViewById(R.id.btn_3);
        btn_4 = view.findViewById(R.id.btn_4);
        btn_5 = view.findViewById(R.id.btn_5);
        btn_6 = view.findViewById(R.id.btn_6);
        btn_7 = view.findViewById(R.id.btn_7);
        btn_8 = view.findViewById(R.id.btn_8);
        btn_9 = view.findViewById(R.id.btn_9);
        btn_point = view.findViewById(R.id.btn_point);
        btn_delete = view.findViewById(R.id.btn_delete);
        btn_enter = view.findViewById(R.id.btn_enter);

        // Digit and point keys share one listener class that tells keys apart by view id; it holds
        // no state, so a separate instance per button behaves the same as one shared instance.
        btn_0.setOnClickListener(new MyKeyBoardClickListener());
        btn_1.setOnClickListener(new MyKeyBoardClickListener());
        btn_2.setOnClickListener(new MyKeyBoardClickListener());
        btn_3.setOnClickListener(new MyKeyBoardClickListener());
        btn_4.setOnClickListener(new MyKeyBoardClickListener());
        btn_5.setOnClickListener(new MyKeyBoardClickListener());
        btn_6.setOnClickListener(new MyKeyBoardClickListener());
        btn_7.setOnClickListener(new MyKeyBoardClickListener());
        btn_8.setOnClickListener(new MyKeyBoardClickListener());
        btn_9.setOnClickListener(new MyKeyBoardClickListener());
        btn_point.setOnClickListener(new MyKeyBoardClickListener());

        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // With the cursor at position 0, index - 1 is -1 and delete throws, and with no
                // target field the call throws too; either exception is swallowed, so the press
                // does nothing. Example: text "12.5" with the cursor at 4 deletes range 3..4,
                // leaving "12.".
                try {
                    int index = editText.getSelectionStart();
                    editText.getText().delete(index - 1, index);
                } catch (Exception e) {

                }
            }
        });

        btn_delete.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Clears the whole field, and returning false leaves the long press unconsumed.
                if (editText!=null){
                    editText.setText("");
                }
                return false;
            }
        });

        btn_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The callback receives the field itself, not its text, and receives null if
                // setEditText was never called.
                if (callBack != null)
                    callBack.onSuccess(editText);
            }
        });

    }

    public EditText getEditText() {
        return editText;
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    public DataListenerCallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(DataListenerCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Maps the clicked view's id to the character it types and inserts it into the target field.
     */
    private class MyKeyBoardClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // An id not listed in the switch leaves this empty, so the insert below adds nothing.
            String string = "";

            switch (v.getId()){

                case R.id.btn_0:
                    string = "0";
                    break;
                case R.id.btn_1:
                    string = "1";
                    break;
                case R.id.btn_2:
                    string = "2";
                    break;
                case R.id.btn_3:
                    string = "3";
                    break;
                case R.id.btn_4:
                    string = "4";
                    break;
                case R.id.btn_5:
                    string = "5";
                    break;
                case R.id.btn_6:
                    string = "6";
                    break;
                case R.id.btn_7:
                    string = "7";
                    break;
                case R.id.btn_8:
                    string = "8";
                    break;
                case R.id.btn_9:
                    string = "9";
                    break;

                case R.id.btn_point:
                    string = ".";
                    break;

            }

            if (editText!=null){
                // Inserts at the selection start without removing a selected range; with "15" and
                // the cursor at 1, pressing 0 gives "105".
                int index = editText.getSelectionStart();
                Editable editable = editText.getText();
                editable.insert(index, string);
            }


        }
    }





}
