/*
 * Click handler that reports scale choice 1 to the DirectionFragment's funcScale callback, which
 * it reads from the fragment on each tap. Unlike the colour callback, funcScale is required: while
 * it is still null a tap throws Kotlin's UninitializedPropertyAccessException. The fragment must
 * therefore assign it before the button can be pressed; the matching zero listener sends 0.
 */
package app.dial2;

import android.view.View;

import com.tellatra.baoswatch.function.dialNewDesign.DirectionFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ScaleOneClickListener implements View.OnClickListener {
    public final DirectionFragment this$0;

    public ScaleOneClickListener(DirectionFragment directionFragment) {
        this.this$0 = directionFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        DirectionFragment directionFragment = this.this$0;
        int initialIndex = DirectionFragment.INITIAL_INDEX;
        Intrinsics.checkNotNullParameter(directionFragment, "this$0");
        Function1<? super Integer, Unit> scaleCallback = directionFragment.funcScale;
        if (scaleCallback != null) {
            scaleCallback.invoke(1);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("funcScale");
            throw null;
        }
    }
}
