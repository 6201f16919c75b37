package core.app.shared.screen.main;

import android.content.Intent;
import android.provider.Settings;

import com.tellatra.baoswatch.function.main.MainActivity;
import com.tellatra.baoswatch.view.CommonDialog;

import kotlin.jvm.internal.Ref;

/**
 * Buttons of the tip that the watch's call Bluetooth must be paired for contacts and calls: OK
 * opens the phone's Bluetooth settings to pair it, cancel only closes.
 */
public final class ContactsConnectDialogListener implements CommonDialog.OnClickBottomListener {
    /**
     * A holder, so the dialog can be stored after this listener is built. Its element must be set
     * before any button is pressed.
     */
    public final Ref.ObjectRef<CommonDialog> dialog;
    public final MainActivity activity;

    public ContactsConnectDialogListener(Ref.ObjectRef<CommonDialog> dialog, MainActivity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onOkClick() {
        // The dialog is closed first, so it is no longer showing when the user comes back from the
        // Bluetooth settings.
        dialog.element.dismiss();
        activity.startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
    }

    @Override
    public void onCancelClick() {
        dialog.element.dismiss();
    }
}
