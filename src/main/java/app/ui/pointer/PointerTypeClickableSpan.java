/*
 * Makes a stretch of text clickable on the pointer screen. A click logs the span's text and shows
 * the activity's popup anchored to the pointer description view. The span is drawn as a link
 * without an underline.
 */
package app.ui.pointer;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.res.ResourceIds;
import app.util.AppLogger;

import com.tellatra.baoswatch.function.pointer.PointerActivity;
import com.tellatra.baoswatch.view.them.ThemeTextView;

import kotlin.jvm.internal.Intrinsics;

public final class PointerTypeClickableSpan extends ClickableSpan {
    public final PointerActivity activity;
    /**
     * Used only for the log line in onClick.
     */
    public final String text;

    public PointerTypeClickableSpan(String str, PointerActivity pointerActivity) {
        this.text = str;
        this.activity = pointerActivity;
    }

    @Override // android.text.style.ClickableSpan
    public void onClick(View view) {
        Intrinsics.checkNotNullParameter(view, "widget");
        AppLogger.log(Intrinsics.stringPlus("输出vvv=", this.text));
        PointerActivity pointerActivity = this.activity;
        ThemeTextView textView = (ThemeTextView) pointerActivity.findViewById(ResourceIds.tv_pointer_describe);
        // Throws NullPointerException if the view is missing from the layout, instead of passing
        // null to showPopupWindow.
        Intrinsics.checkNotNullExpressionValue(textView, "tv_pointer_describe");
        pointerActivity.showPopupWindow(textView);
    }

    @Override // android.text.style.ClickableSpan, android.text.style.CharacterStyle
    public void updateDrawState(TextPaint textPaint) {
        Intrinsics.checkNotNullParameter(textPaint, "ds");
        // super runs first and applies the default link colour and underline. The underline is
        // then switched off, so reversing the order would bring it back.
        super.updateDrawState(textPaint);
        textPaint.setUnderlineText(false);
    }
}
