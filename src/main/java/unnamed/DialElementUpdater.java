/*
 * Bundles three one-argument lambda bodies, picked by id, that edit the dial element currently
 * selected in the custom dial activity. Id 0 changes direction, id 1 grows or shrinks text, and id
 * 2 sets color. Each body fetches the child view again before each type check and calls the setter
 * that fits the view's runtime type, so a view matching more than one check is changed by each of
 * them. A null child view throws an uninitialized-property exception instead of being skipped.
 */
package unnamed;

import android.util.TypedValue;
import android.view.View;

import app.bus.event.Orientation;
import app.util.AppLogger;

import com.tellatra.baoswatch.function.dialNewDesign.CustomDialActivity;
import com.tellatra.baoswatch.function.dialNewDesign.DialElementView;
import com.tellatra.baoswatch.function.dialNewDesign.DialTextView;
import com.tellatra.baoswatch.function.dialNewDesign.DialTimeView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DialElementUpdater extends Lambda implements Function1 {
    /** Selects which of the bundled lambda bodies runs: 0 direction, 1 size, 2 color. */
    public final int id;
    public final Object activity;

    public DialElementUpdater(int id, Object activity) {
        super(1);
        this.id = id;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object value) {
        // Dispatch runs from the inside out: ids other than 0 and 1 reach the color branch, and
        // anything but 2 there throws.
        int id = this.id;
        if (id != 0) {
            if (id != 1) {
                if (id != 2) {
                    throw null;
                }
                // The value is read as a color int and passed unchanged to whichever setter
                // matches.
                int intValue = ((Number) value).intValue();
                AppLogger.log("View\u8bbe\u7f6e\u989c\u8272");
                View view = ((CustomDialActivity) this.activity).getChildView();
                // A null child view means nothing is selected. The Kotlin helper throws here, so
                // the trailing throw null is never reached.
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("currentElementView");
                    throw null;
                }
                if (view instanceof DialElementView) {
                    ((DialElementView) view).setFontColor(intValue);
                }
                View timeView = ((CustomDialActivity) this.activity).getChildView();
                if (timeView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("currentElementView");
                    throw null;
                }
                if (timeView instanceof DialTimeView) {
                    ((DialTimeView) timeView).setTintColor(intValue);
                }
                View textView = ((CustomDialActivity) this.activity).getChildView();
                if (textView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("currentElementView");
                    throw null;
                }
                if (textView instanceof DialTextView) {
                    ((DialTextView) textView).setFontColor(intValue);
                }
                return Unit.INSTANCE;
            }
            int intValue = ((Number) value).intValue();
            AppLogger.log("View\u8bbe\u7f6e\u5927\u5c0f");
            View view = ((CustomDialActivity) this.activity).getChildView();
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("currentElementView");
                throw null;
            }
            if (view instanceof DialTimeView) {
                DialTimeView dialTimeView = (DialTimeView) view;
                // A value of 0 shrinks the time text by 10 pixels, and any other value grows it.
                // For example, 40px becomes 30px or 50px. requestLayout lets the view re-measure
                // to the new size.
                if (intValue == 0) {
                    // getTextSize returns pixels, so the new size is set in pixels as well.
                    float textSize = dialTimeView.timeTextView.getTextSize();
                    dialTimeView.timeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize - 10);
                    dialTimeView.requestLayout();
                } else {
                    float textSize = dialTimeView.timeTextView.getTextSize();
                    dialTimeView.timeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize + 10);
                    dialTimeView.requestLayout();
                }
            }
            View textView = ((CustomDialActivity) this.activity).getChildView();
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("currentElementView");
                throw null;
            }
            if (textView instanceof DialTextView) {
                DialTextView dialTextView = (DialTextView) textView;
                if (intValue == 0) {
                    float textSize = dialTextView.getFontSize();
                    // The cast binds to textSize before the subtraction, so any fraction is
                    // dropped first. For example, 24.7 becomes 24 and then 14.
                    dialTextView.setFontSize((int) textSize - 10);
                    dialTextView.requestLayout();
                } else {
                    float textSize = dialTextView.getFontSize();
                    dialTextView.setFontSize((int) textSize + 10);
                    dialTextView.requestLayout();
                }
            }
            return Unit.INSTANCE;
        }
        int intValue = ((Number) value).intValue();
        // Both constants are fetched up front so both type checks below share the same mapping: 0
        // gives Horizontal, and any other value gives Vertical.
        Orientation horizontal = Orientation.Horizontal;
        Orientation vertical = Orientation.Vertical;
        AppLogger.log("View\u6539\u53d8\u65b9\u5411");
        View view = ((CustomDialActivity) this.activity).getChildView();
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("currentElementView");
            throw null;
        }
        if (view instanceof DialElementView) {
            ((DialElementView) view).setDirection(intValue == 0 ? horizontal : vertical);
        }
        View timeView = ((CustomDialActivity) this.activity).getChildView();
        if (timeView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("currentElementView");
            throw null;
        }
        if (timeView instanceof DialTimeView) {
            ((DialTimeView) timeView).setDirection(intValue != 0 ? vertical : horizontal);
        }
        return Unit.INSTANCE;
    }
}
