/*
 * Routes clicks on child views of a custom-dial list row by view id. The row position picks a
 * ZdDialModel from the activity's itemDialList, so that list must match what the adapter shows.
 * Delete opens a confirmation CommonDialog whose buttons are handled by DeleteDialListener; edit
 * starts CustomDialActivity with the dial's id and the activity's position. Other child ids fall
 * through and do nothing.
 */
package app.dial;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.bean.ZdDialModel;
import com.tellatra.baoswatch.function.details.DialCustomActivity;
import com.tellatra.baoswatch.function.dialNewDesign.CustomDialActivity;
import com.tellatra.baoswatch.view.CommonDialog;

import app.helpers.CommonHelpers;

import kotlin.jvm.internal.Ref;

import java.util.List;

public final class DialCustomItemChildClick implements BaseQuickAdapter.OnItemChildClickListener {
    public final DialCustomActivity activity;

    public DialCustomItemChildClick(DialCustomActivity DialCustomActivity2) {
        this.activity = DialCustomActivity2;
    }

    @Override
    public final void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        DialCustomActivity activity = this.activity;
        List itemDialList = activity.itemDialList;
        ZdDialModel model = (ZdDialModel) itemDialList.get(i);
        switch (view.getId()) {
            case R.id.tv_dial_bg_custom_item_delete: {
                // The dialog sits in a Ref holder so the listener, created before the dialog is
                // shown, can later dismiss the same instance.
                Ref.ObjectRef<CommonDialog> dialogRef = new Ref.ObjectRef<>();
                AppApplciation.Companion companion = AppApplciation.Companion;
                String title = CommonHelpers.getStringResourceChecked(companion, R.string.reminder,
                        "getContext().resources.getString(id)");
                String message = AppApplciation.getAppContext().getResources().getString(R.string.delete_watchface_tip);
                CommonDialog dialog = new CommonDialog(activity).setTitle(title).setMessage(message);
                dialogRef.element = dialog;
                // The listener gets the model picked above, so OK deletes the row that was
                // clicked.
                dialog.setOnClickBottomListener(new DeleteDialListener(dialogRef, activity, model));
                dialogRef.element.show();
                break;
            }
            case R.id.tv_dial_bg_custom_item_edit: {
                Intent intent;
                if (activity.getPresenter().getDialType() == 0) {
                    intent = new Intent(activity, CustomDialActivity.class);
                } else {
                    intent = new Intent(activity, CustomDialActivity.class);
                }
                // The dial id and the activity's dialPosition travel as extras; the row index i
                // itself is not sent.
                intent.putExtra("dial_design_dial_id", model.getDialId());
                intent.putExtra("dial_position", activity.dialPosition);
                activity.startActivity(intent);
                break;
            }
            default:
                break;
        }
    }
}
