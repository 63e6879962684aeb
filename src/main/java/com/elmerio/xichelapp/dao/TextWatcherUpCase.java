/*
 * Wraps another TextWatcher so an EditText holds only upper-case text. onTextChanged rewrites any
 * text that toUpperCase changes and puts the cursor back. Two flags keep the wrapped watcher from
 * seeing both the raw edit and the rewrite.
 */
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
    /**
     * True only while setText runs, so the nested beforeTextChanged it causes is not forwarded.
     */
    private boolean converting;
    /**
     * Set after the rewrite so the afterTextChanged of the raw, lower-case event is dropped once.
     * afterTextChanged clears it again.
     */
    private boolean skipAfter;

    public TextWatcherUpCase(EditText editText, TextWatcher watcher) {
        this.editText = editText;
        this.watcher = watcher;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (watcher != null && !converting) {
            watcher.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String text = s.toString();
        // Uses the default locale, and the result can differ in length from text, which is why the
        // selection below is clamped with Math.min.
        String upper = text.toUpperCase();
        if (!text.equals(upper)) {
            int selection = editText.getSelectionStart();
            converting = true;
            // If this watcher is attached to editText, this call re-enters onTextChanged with the
            // upper-case text, which passes the check and is forwarded.
            editText.setText(upper);
            converting = false;
            skipAfter = true;
            editText.setSelection(Math.min(selection, upper.length()));
            return;
        }
        if (watcher != null) {
            watcher.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (skipAfter) {
            skipAfter = false;
            return;
        }
        if (watcher != null) {
            watcher.afterTextChanged(s);
        }
    }
}
