/*
 * Click handler that toggles the reminder fragment between edit mode and normal mode. It flips
 * isEditing and relabels the edit button as save or edit. It then copies the flag into the adapter
 * and redraws the list so the rows reflect the mode.
 */
package app.remind;

import android.view.View;
import android.widget.TextView;

import app.res.ResourceIds;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.function.main.remind.RemindAdapter;
import com.tellatra.baoswatch.function.main.remind.RemindFragment;
import com.tellatra.baoswatch.view.them.ThemeTextView;

public final class RemindEditClickListener implements View.OnClickListener {
    public final RemindFragment this$0;

    public RemindEditClickListener(RemindFragment $receiver) {
        this.this$0 = $receiver;
    }

    @Override
    public final void onClick(View v) {
        RemindFragment fragment = this.this$0;
        TextView editView;
        int textId;
        // Entering edit mode shows the save label, and leaving it shows the edit label again.
        if (!fragment.isEditing) {
            fragment.isEditing = true;
            View root = fragment.getView();
            editView = (ThemeTextView) (root != null ? root.findViewById(ResourceIds.tv_edit) : null);
            textId = R.string.reminders_save;
        } else {
            fragment.isEditing = false;
            View root = fragment.getView();
            editView = (ThemeTextView) (root != null ? root.findViewById(ResourceIds.tv_edit) : null);
            textId = R.string.reminders_edit;
        }
        // Precondition: the fragment's view must exist here, because a missing view leaves
        // editView null.
        editView.setText(fragment.getString(textId));
        RemindAdapter adapter = fragment.getRemindAdapter();
        adapter.isEditMode = fragment.isEditing;
        // A full redraw is needed so every row is bound again with the new isEditMode.
        adapter.notifyDataSetChanged();
    }
}
