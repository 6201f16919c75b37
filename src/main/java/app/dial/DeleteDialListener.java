/*
 * Handles the two buttons of the delete confirmation dialog for one dial. OK removes the stored
 * ZdDialModel rows whose dialId matches this model, reloads the full list through the activity's
 * presenter and hands it to the adapter. Both buttons dismiss the dialog held in the shared
 * reference.
 */
package app.dial;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tellatra.baoswatch.bean.ZdDialModel;
import com.tellatra.baoswatch.function.details.DialCustomActivity;
import com.tellatra.baoswatch.view.CommonDialog;
import com.vicpin.krealmextensions.RealmExtensionsKt;

import kotlin.jvm.internal.Ref;

import java.util.List;

public final class DeleteDialListener implements CommonDialog.OnClickBottomListener {
    /**
     * Read only at click time, so its element must be set before either button can fire.
     */
    public final Ref.ObjectRef<CommonDialog> dialogRef;
    public final DialCustomActivity activity;
    public final ZdDialModel model;

    public DeleteDialListener(Ref.ObjectRef<CommonDialog> objectRef, DialCustomActivity DialCustomActivity, ZdDialModel ZdDialModel) {
        this.dialogRef = objectRef;
        this.activity = DialCustomActivity;
        this.model = ZdDialModel;
    }

    @Override
    public void onCancelClick() {
        this.dialogRef.element.dismiss();
    }

    @Override
    public void onOkClick() {
        RealmExtensionsKt.delete(new ZdDialModel(), new DeleteDialQuery(this.model));
        // Reloading after the delete keeps itemDialList, which row clicks index by position, in
        // step with what the adapter shows.
        List<ZdDialModel> queryAll = this.activity.getPresenter().queryAll();
        this.activity.itemDialList = queryAll;
        BaseQuickAdapter baseQuickAdapter = this.activity.adapter;
        if (baseQuickAdapter != null) {
            baseQuickAdapter.setNewData(queryAll);
        }
        this.dialogRef.element.dismiss();
    }
}
