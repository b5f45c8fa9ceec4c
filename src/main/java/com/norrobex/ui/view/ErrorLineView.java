package com.norrobex.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One line of red error text under a form field; it is shown while there is an error and gone
 * otherwise.
 */
public class ErrorLineView extends TextView {

    private static final int ERROR_COLOR = Color.rgb(211, 47, 47);

    public ErrorLineView(Context context) {
        this(context, null);
    }

    public ErrorLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the given error text, or with null clears the text and hides the view.
     */
    public void setError(String error) {
        // Only null hides the view. An empty string shows an empty, visible line.
        if (error == null) {
            setText("");
            setVisibility(GONE);
        } else {
            // The color is set on every error, which overrides any text color from the layout.
            setTextColor(ERROR_COLOR);
            setText(error);
            setVisibility(VISIBLE);
        }
    }
}
