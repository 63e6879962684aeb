/*
 * Input filter that blocks a space typed next to an existing leading or trailing space, and a
 * newline typed right after a trailing newline.
 */
package com.elmerio.xichelapp.utils

import android.text.InputFilter
import android.text.Spanned

/**
 * 描述：不允许首尾输入空格，也不能连续回车
 *
 */
class SpaceAndLineInputFilter : InputFilter {
    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        val des: String = dest.toString()
        val sour: String = source.toString()
        // Only single-character inserts equal to a space or newline are checked, so pasted text
        // passes unchanged; returning "" drops the insert.
        return if (" " == sour) {
            if (des.startsWith(" ") && (dstart == 0 || dstart == 1)) {
                ""
            } else if (des.endsWith(" ") && (dstart == des.length || dstart == des.length - 1)) {
                ""
            } else {
                sour
            }
        } else if ("\n" == sour) {
            if (des.endsWith("\n") && dstart == des.length) {
                ""
            } else {
                sour
            }
        } else {
            sour
        }
    }
}
