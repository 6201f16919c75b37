/*
 * Confirms the picked display type. It saves todayType under TODAY_TYPE, shows the matching title,
 * closes the popup and broadcasts MAIN_REFRESH_VIEW on the default EventBus.
 */
package app.display.settings;

import android.view.View;

import app.util.AppLogger;
import app.util.PreferenceStore;

import com.tellatra.baoswatch.function.display.DisplaySetActivity;
import com.tellatra.baoswatch.view.them.ThemeTextView;

import app.helpers.CommonHelpers;
import app.res.ResourceIds;

import org.greenrobot.eventbus.EventBus;

public final class ConfirmTypeClickListener implements View.OnClickListener {
    public final DisplaySetActivity this$0;

    public ConfirmTypeClickListener(DisplaySetActivity this$0) {
        this.this$0 = this$0;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        DisplaySetActivity displaySetActivity = this.this$0;
        CommonHelpers.callbackWithInt(displaySetActivity.todayType, "\u8bbe\u7f6e\u7c7b\u578b ");
        int type = displaySetActivity.todayType;
        // titles is indexed by todayType, so after tapping the circle icon (1) the label becomes
        // titles.get(1). The value is stored before the refresh event is posted.
        PreferenceStore.instance.write("TODAY_TYPE", type);
        ((ThemeTextView) displaySetActivity.findViewById(ResourceIds.tv_line))
                .setText(displaySetActivity.titles.get(displaySetActivity.todayType));
        // Dismissing also fires the PopupDismissListener registered when the popup opened, which
        // restores full window alpha.
        displaySetActivity.popupWindow.dismiss();
        CommonHelpers.postMessageEvent("MAIN_REFRESH_VIEW", EventBus.getDefault());
    }
}
