/*
 * Builds and shows the display-type picker popup. It inflates pop_display, stores its three type
 * icons on the activity, and wires confirm, cancel and per-icon listeners that all share the
 * activity's todayType and popupWindow. The popup is shown only when not already showing, with the
 * icons highlighted for the current todayType and the window dimmed to half. The dismiss listener
 * set at the end undoes that dimming.
 */
package app.display.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.AppLogger;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.function.display.DisplaySetActivity;
import com.tellatra.baoswatch.view.them.ThemeTextView;

import app.helpers.CommonHelpers;

import kotlin.collections.CollectionsKt;

public final class ShowTypePopupListener implements View.OnClickListener {
    public final DisplaySetActivity this$0;

    public ShowTypePopupListener(DisplaySetActivity this$0) {
        this.this$0 = this$0;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        DisplaySetActivity displaySetActivity = this.this$0;
        CollectionsKt.listOf(new String[]{displaySetActivity.getString(R.string.row),
                displaySetActivity.getString(R.string.display_cic),
                displaySetActivity.getString(R.string.display_card)});
        // A fresh view is inflated on every click and becomes the popup's content, so the icon
        // fields always point at the views now shown.
        View popupView = LayoutInflater.from(displaySetActivity).inflate(R.layout.pop_display, null);
        displaySetActivity.rowsIcon = (ImageView) popupView.findViewById(R.id.iv_row);
        displaySetActivity.circlesIcon = (ImageView) popupView.findViewById(R.id.iv_circle);
        displaySetActivity.squaresIcon = (ImageView) popupView.findViewById(R.id.iv_squares);
        TextView negativeView = (ThemeTextView) popupView.findViewById(R.id.negtive);
        ((ThemeTextView) popupView.findViewById(R.id.positive))
                .setOnClickListener(new ConfirmTypeClickListener(displaySetActivity));
        negativeView.setOnClickListener(new PopupDismissClickListener(displaySetActivity));
        ImageView ivRow = displaySetActivity.rowsIcon;
        // findViewById returns null when the layout lacks an id. A missing icon then simply gets
        // no listener, and updateGraphIcons must tolerate nulls.
        if (ivRow != null) {
            ivRow.setOnClickListener(new RowTypeClickListener(displaySetActivity));
        }
        ImageView ivCircle = displaySetActivity.circlesIcon;
        if (ivCircle != null) {
            ivCircle.setOnClickListener(new CircleTypeClickListener(displaySetActivity));
        }
        ImageView ivSquares = displaySetActivity.squaresIcon;
        if (ivSquares != null) {
            ivSquares.setOnClickListener(new SquaresTypeClickListener(displaySetActivity));
        }
        displaySetActivity.popupWindow.setContentView(popupView);
        displaySetActivity.popupWindow.setSoftInputMode(16);
        // -1 is MATCH_PARENT width and -2 WRAP_CONTENT height. Soft input mode 16 resizes for the
        // keyboard, and focusable plus outside-touchable lets a tap outside close the popup.
        displaySetActivity.popupWindow.setWidth(-1);
        displaySetActivity.popupWindow.setHeight(-2);
        displaySetActivity.popupWindow.setOutsideTouchable(true);
        displaySetActivity.popupWindow.setFocusable(true);
        displaySetActivity.popupWindow.setClippingEnabled(false);
        // Slides the popup in from below its own height
        TranslateAnimation animation = new TranslateAnimation(2, 0.0F, 2, 0.0F, 2, 1.0F, 2, 0.0F);
        // With an accelerating interpolator over 200 ms, the movement starts slowly and ends at
        // its fastest.
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(200L);
        // This guard stops a repeat click from showing the window twice. The content and listeners
        // above are still replaced on that click.
        if (!displaySetActivity.popupWindow.isShowing()) {
            displaySetActivity.updateGraphIcons(displaySetActivity.todayType);
            CommonHelpers.callbackWithInt(displaySetActivity.todayType, "currType ");
            // Gravity 81 is BOTTOM | CENTER_HORIZONTAL, placing the popup at the bottom centre of
            // ll_main's window with zero offset.
            displaySetActivity.popupWindow.showAtLocation((View) displaySetActivity.findViewById(R.id.ll_main), 81, 0, 0);
            popupView.startAnimation(animation);
            displaySetActivity.setWindowAlpha(0.5F);
        }
        // This is registered on every click, replacing the previous listener. Closing by confirm,
        // cancel or an outside tap then resets alpha.
        displaySetActivity.popupWindow.setOnDismissListener(new PopupDismissListener(displaySetActivity));
    }
}
