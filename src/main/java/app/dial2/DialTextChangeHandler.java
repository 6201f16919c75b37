/*
 * Mirrors edits from a text field onto the dial element that the CustomDialActivity has selected.
 * Each new Editable is logged, then copied as a string into that element when it is a
 * DialTextView.
 */
package app.dial2;

import android.text.Editable;
import android.view.View;

import com.tellatra.baoswatch.function.dialNewDesign.CustomDialActivity;
import com.tellatra.baoswatch.function.dialNewDesign.DialTextView;

import app.util.AppLogger;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DialTextChangeHandler extends Lambda implements Function1 {
    public final CustomDialActivity this$0;

    public DialTextChangeHandler(CustomDialActivity this$0) {
        super(1);
        this.this$0 = this$0;
    }

    @Override
    public Object invoke(Object obj) {
        Editable it = (Editable) obj;
        AppLogger.log(Intrinsics.stringPlus("文本变化：", it));
        // getChildView is consulted on each call. A view of another type is ignored silently,
        // while a null view raises an uninitialized-property error after the log line has already
        // been written.
        View currentElementView = this.this$0.getChildView();
        if (currentElementView != null) {
            if (currentElementView instanceof DialTextView) {
                ((DialTextView) currentElementView).setText(String.valueOf(it));
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("currentElementView");
            throw null;
        }
        return Unit.INSTANCE;
    }
}
