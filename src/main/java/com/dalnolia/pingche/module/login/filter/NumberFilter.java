/*
 * Android input filter whose filter method returns null for every edit, which under the
 * InputFilter contract keeps the typed text as entered.
 */
package com.dalnolia.pingche.module.login.filter;

import android.text.InputFilter;
import android.text.Spanned;

public class NumberFilter implements InputFilter {

    private int maxLen = 16;

    public NumberFilter(int maxLen){
        this.maxLen = maxLen;
    }


    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        return null;
    }
}
