package com.mirabex.tunekast3.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line text that ends in an ellipsis when it does not fit.
 */
public class AutoEllipsizedTextView extends TextView {
    public AutoEllipsizedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after super, so lines and ellipsize given in XML are overridden.
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }
}
