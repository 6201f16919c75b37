package app.dial2;

import android.text.Editable;
import android.view.View;

import com.tellatra.baoswatch.function.dialNewDesign.CustomDialActivity;
import com.tellatra.baoswatch.function.dialNewDesign.DialTextView;

import app.util.AppLogger;

import r.Unit;
import r.t.b.Function1;
import r.t.c.Intrinsics;
import r.t.c.Lambda;

/**
 * Mirrors each edit of the text field onto the selected dial element, if that element is a text
 * view.
 */
public final class DialTextChangeHandler extends Lambda implements Function1 {
    public final CustomDialActivity this$0;

    public DialTextChangeHandler(CustomDialActivity this$0) {
        super(1);
        this.this$0 = this$0;
    }

    @Override
    public Object invoke(Object obj) {
        Editable it = (Editable) obj;
        AppLogger.instance.log(Intrinsics.k("文本变化：", it));
        View currentElementView = this.this$0.currentElementView;
        if (currentElementView != null) {
            // Other element types ignore the text change.
            if (currentElementView instanceof DialTextView) {
                ((DialTextView) currentElementView).setText(String.valueOf(it));
            }
        } else {
            // currentElementView must be set before typing starts; a null value throws.
            Intrinsics.m("currentElementView");
            throw null;
        }
        return Unit.a;
    }
}
