// Stand-in for HTextView's EvaporateTextView (not served): the old text rises and fades out, then
// the new text rises into place and fades in.
package com.hanks.htextview.evaporate;

import android.content.Context;
import android.util.AttributeSet;

import com.hanks.htextview.base.HTextView;

public class EvaporateTextView extends HTextView {
    private static final long HALF_DURATION_MS = 200;

    public EvaporateTextView(Context context) {
        super(context);
    }

    public EvaporateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EvaporateTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void animateText(CharSequence text) {
        post(() -> {
            float rise = getTextSize() / 2f;
            animate().cancel();
            // Fades the whole view, where the library animates each character.
            animate().alpha(0f).translationY(-rise).setDuration(HALF_DURATION_MS).withEndAction(() -> {
                setText(text);
                setTranslationY(rise);
                animate().alpha(1f).translationY(0f).setDuration(HALF_DURATION_MS).start();
            }).start();
        });
    }
}
