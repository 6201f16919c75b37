package app.sport.listener;

import android.widget.PopupWindow;

public final class SportPopupDismissListener implements PopupWindow.OnDismissListener {

    /**
     * Shared stateless instance; dismissing the popup triggers no action.
     */
    public static final SportPopupDismissListener INSTANCE = new SportPopupDismissListener();

    @Override
    public final void onDismiss() {
        // nothing to do when the popup closes
    }
}
