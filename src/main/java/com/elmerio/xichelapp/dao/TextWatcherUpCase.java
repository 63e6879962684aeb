package com.elmerio.xichelapp.dao;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Turns what is typed into upper case (VIN, engine number), then hands each event on to the
 * given watcher (which may be null).
 */
public class TextWatcherUpCase implements TextWatcher {
    private final EditText editText;
    private final TextWatcher watcher;

    public TextWatcherUpCase(EditText editText, TextWatcher watcher) {
        this.editText = editText;
        this.watcher = watcher;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (watcher != null) {
            watcher.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String text = s.toString();
        String upper = text.toUpperCase();
        if (!text.equals(upper)) {
            int selection = editText.getSelectionStart();
            editText.setText(upper);
            editText.setSelection(Math.min(selection, upper.length()));
            return;
        }
        if (watcher != null) {
            watcher.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (watcher != null) {
            watcher.afterTextChanged(s);
        }
    }
}
