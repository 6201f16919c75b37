package app.connect;

import android.content.Context;

import androidx.annotation.Nullable;

import app.resources.LoadingDialog;

/**
 * The connect screen's progress dialog ("connecting..."): shown with a message, asked whether it
 * is up, dismissed.
 */
public class ProgressHolder {

    @Nullable
    private LoadingDialog dialog;

    /** Shows the dialog with the message; a dialog already up just takes the new message. */
    public void show(Context context, CharSequence message) {
        // The context is ignored in this case; the dialog keeps the context it was created with.
        if (dialog != null && dialog.isShowing()) {
            dialog.setMessage(message);
            return;
        }
        dialog = new LoadingDialog(context, message);
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            // Cleared so the next show builds a fresh dialog rather than reusing a dismissed one.
            dialog = null;
        }
    }
}
