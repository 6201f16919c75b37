package core.app.shared.screen.main;

import com.tellatra.baoswatch.function.main.MainActivity;
import com.tellatra.baoswatch.view.CommonDialog;

import kotlin.jvm.internal.Ref;

/**
 * Buttons of the main screen's background-stability tip. OK records that the tip was read and
 * asks the system to exempt the app from battery optimisation (the answer leads to the stability
 * settings dialog); cancel only closes, so the tip comes back on the next start.
 */
public final class StabilityDialogListener implements CommonDialog.OnClickBottomListener {
    /**
     * A holder filled in after construction. Its element must be set before any button is pressed.
     */
    public final Ref.ObjectRef<CommonDialog> dialog;
    public final MainActivity activity;

    public StabilityDialogListener(Ref.ObjectRef<CommonDialog> dialog, MainActivity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onOkClick() {
        dialog.element.dismiss();
        // Recorded before the system prompt, so the tip counts as read whatever the user answers
        // there.
        activity.setStabilityTipConfirmed();
        activity.requestIgnoreBatteryOptimizations();
    }

    @Override
    public void onCancelClick() {
        dialog.element.dismiss();
    }
}
