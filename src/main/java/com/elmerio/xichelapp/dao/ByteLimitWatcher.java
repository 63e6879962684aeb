/*
 * Wraps another TextWatcher and holds an EditText to byteLimit bytes, where each character below
 * 0x80 counts one byte and any other counts two. onTextChanged measures the whole text. When the
 * text is too long, it writes back the longest prefix that fits, moves the cursor to its end and
 * does not pass that event on. beforeTextChanged and afterTextChanged forward every event whenever
 * a watcher is given, including the event whose text was cut.
 */
package com.elmerio.xichelapp.dao;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps a field within a number of bytes (a Chinese character counts two, as in GBK), cutting
 * what goes over, then hands each event on to the given watcher.
 */
public class ByteLimitWatcher implements TextWatcher {
    private final EditText editText;
    private final TextWatcher watcher;
    /**
     * Upper bound in this class's own byte count, compared with <=, so text of exactly byteLimit
     * bytes is kept whole.
     */
    private final int byteLimit;

    public ByteLimitWatcher(EditText editText, TextWatcher watcher, int byteLimit) {
        this.editText = editText;
        this.watcher = watcher;
        this.byteLimit = byteLimit;
    }

    /**
     * Counts per UTF-16 char, so "ab中" gives 1 + 1 + 2 = 4. A character stored as two chars counts
     * 4.
     */
    private static int bytes(String text) {
        int n = 0;
        for (int i = 0; i < text.length(); i++) {
            n += text.charAt(i) < 0x80 ? 1 : 2;
        }
        return n;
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
        // Example with byteLimit 5 and text "abc中d": the total is 6, so the loop keeps "abc中" (5
        // bytes) and stops at "d", since 5 + 1 > 5. The loop stops at the first char that does not
        // fit, even if later ones would.
        if (bytes(text) > byteLimit) {
            StringBuilder cut = new StringBuilder();
            for (int i = 0; i < text.length() && bytes(cut.toString() + text.charAt(i)) <= byteLimit; i++) {
                cut.append(text.charAt(i));
            }
            // If this watcher is attached to editText, setText runs it again with the shorter
            // text, which fits and so reaches the wrapped watcher.
            editText.setText(cut.toString());
            editText.setSelection(cut.length());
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
