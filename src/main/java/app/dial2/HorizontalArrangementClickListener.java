/*
 * Switches the direction screen to horizontal arrangement when its button is tapped. It swaps the
 * two arrangement icons so the horizontal one shows as selected, records arrangementType 1 on the
 * fragment and notifies funcArrangement. A tap while the type is already 1 returns at once, so the
 * icons and the callback change only on a real switch.
 */
package app.dial2;

import android.view.View;
import android.widget.ImageView;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.function.dialNewDesign.DirectionFragment;

import app.res.ResourceIds;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class HorizontalArrangementClickListener implements View.OnClickListener {
    public final DirectionFragment this$0;

    public HorizontalArrangementClickListener(DirectionFragment directionFragment) {
        this.this$0 = directionFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        DirectionFragment directionFragment = this.this$0;
        int initialIndex = DirectionFragment.INITIAL_INDEX;
        Intrinsics.checkNotNullParameter(directionFragment, "this$0");
        int currentType = directionFragment.arrangementType;
        if (currentType == 1) {
            return;
        }
        // Needs the fragment's view: if getView returns null, the cast yields null and
        // setImageResource throws NullPointerException.
        View rootForVertical = directionFragment.getView();
        ((ImageView) (rootForVertical == null ? null : rootForVertical.findViewById(ResourceIds.vertical_img))).setImageResource(R.mipmap.arrangement_vertical);
        View rootForHorizontal = directionFragment.getView();
        ((ImageView) (rootForHorizontal == null ? null : rootForHorizontal.findViewById(ResourceIds.horizontal_img))).setImageResource(R.mipmap.arrangement_horizontal_selected);
        directionFragment.arrangementType = 1;
        // The callback receives 0 while the stored arrangementType is 1; the vertical listener
        // pairs stored 0 with callback 1 the same way.
        Function1<? super Integer, Unit> arrangementCallback = directionFragment.funcArrangement;
        if (arrangementCallback != null) {
            arrangementCallback.invoke(Integer.valueOf(0));
        }
    }
}
