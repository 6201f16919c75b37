// Stand-in for HTextView's base class (com.hanks:htextview-base is not served): a TextView that
// changes its text with an animation.
package com.hanks.htextview.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public abstract class HTextView extends TextView {
    public HTextView(Context context) {
        this(context, null);
    }

    public HTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows text with this view's animation; the change is posted to the view's thread. */
    public abstract void animateText(CharSequence text);
}
