/*
 * Runs when a DialElementView on the CustomDialView2 is tapped. It logs the view, makes it the
 * host's lastView and stores in childRadius what computeHalfDiagonal returns for that view's width
 * and height.
 */
package app.dial2;

import android.view.View;

import com.tellatra.baoswatch.function.dialNewDesign.CustomDialView2;
import com.tellatra.baoswatch.function.dialNewDesign.DialElementView;

import app.util.AppLogger;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DialElementClickHandler extends Lambda<Unit> implements Function1<DialElementView, Unit> {
    public final CustomDialView2 this$0;

    public DialElementClickHandler(CustomDialView2 customDialView2) {
        // Arity 1: the lambda takes the tapped view as its only argument.
        super(1);
        this.this$0 = customDialView2;
    }

    @Override // kotlin.jvm.functions.Function1
    public Unit invoke(DialElementView dialElementView) {
        DialElementView clickedView = dialElementView;
        Intrinsics.checkNotNullParameter(clickedView, "it");
        AppLogger.log(Intrinsics.stringPlus("点击：", clickedView));
        this.this$0.lastView = clickedView;
        CustomDialView2 customDialView2 = this.this$0;
        float width = clickedView.getWidth();
        // Height is read through lastView, which the assignment above has just set to the tapped
        // view; the throw branch is Kotlin's failure for reading a lateinit property that is still
        // null.
        View view = customDialView2.lastView;
        if (view != null) {
            customDialView2.childRadius = customDialView2.computeHalfDiagonal(width, view.getHeight());
            return Unit.INSTANCE;
        }
        Intrinsics.throwUninitializedPropertyAccessException("lastView");
        throw null;
    }
}
