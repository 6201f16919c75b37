// Stand-in for HTextView's TyperTextView (not served): types the new text one character at a time.
package com.hanks.htextview.typer;

import android.content.Context;
import android.util.AttributeSet;

import com.hanks.htextview.base.HTextView;

public class TyperTextView extends HTextView {
    /**
     * Fixed; the XML typerSpeed is ignored, unlike the library's view.
     */
    private static final long CHAR_INTERVAL_MS = 100;

    private CharSequence target = "";
    private int shown;
    private final Runnable typeNext = new Runnable() {
        @Override
        public void run() {
            if (shown < target.length()) {
                shown++;
                setText(target.subSequence(0, shown));
                postDelayed(this, CHAR_INTERVAL_MS);
            }
        }
    };

    public TyperTextView(Context context) {
        super(context);
    }

    public TyperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TyperTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void animateText(CharSequence text) {
        post(() -> {
            removeCallbacks(typeNext);
            target = text == null ? "" : text;
            shown = 0;
            setText("");
            post(typeNext);
        });
    }
}
