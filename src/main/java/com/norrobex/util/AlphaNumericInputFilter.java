package com.norrobex.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps only letters, digits and spaces of what is typed, so a name can become an email's local
 * part.
 */
public class AlphaNumericInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The kept text can never be longer than the typed span, so that span's length is enough
        // capacity.
        StringBuilder kept = new StringBuilder(end - start);
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            // Anything else, such as '@', '.' or '-', is dropped, and a paste is filtered the same
            // way, character by character.
            if (Character.isLetterOrDigit(c) || c == ' ')
                kept.append(c);
        }
        // null accepts the source unchanged.
        return kept.length() == end - start ? null : kept;
    }
}
