/*
 * On click, shows a dialog explaining the need for fine location. The dialog, the fragment and the
 * permission list go to PermissionDialogListener, which requests the permission only if the user
 * confirms.
 */
package app.sport.listeners;

import android.content.Context;
import android.view.View;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.function.main.startSport.StartSportFragment;
import com.tellatra.baoswatch.view.CommonDialog;

import java.util.Objects;

import app.helpers.CommonHelpers;

// Explains why the location is needed and asks for the permission.
public final class PermissionClickListener implements View.OnClickListener {
    public final StartSportFragment this$0;

    @Override
    public final void onClick(View view) {
        StartSportFragment fragment = this.this$0;
        String[] permissions = {"android.permission.ACCESS_FINE_LOCATION"};
        Context context = fragment.getContext();
        // Throws NullPointerException when the fragment has no context, such as when it is not
        // attached, before any dialog is built.
        Objects.requireNonNull(context);
        AppApplciation.Companion companion = AppApplciation.Companion;
        String title = CommonHelpers.getStringResourceChecked(companion, R.string.use_location, "getContext().resources.getString(id)");
        String message = AppApplciation.getAppContext().getResources().getString(R.string.location_tip);
        CommonDialog dialog = new CommonDialog(context).setTitle(title).setMessage(message);
        // The dialog is handed to its own button listener so that either button can dismiss it.
        dialog.setOnClickBottomListener(new PermissionDialogListener(fragment, permissions, dialog)).show();
    }

    public PermissionClickListener(StartSportFragment fragment) {
        this.this$0 = fragment;
    }
}
