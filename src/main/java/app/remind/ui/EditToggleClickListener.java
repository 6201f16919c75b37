/*
 * Switches the reminder list between viewing and editing. Each click flips the fragment's
 * isEditing flag, relabels the tv_edit control and copies the new mode into the adapter.
 */
package app.remind.ui;

import android.view.View;
import android.widget.TextView;

import app.res.ResourceIds;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.function.main.textRemind.TextRemindAdapter;
import com.tellatra.baoswatch.function.main.textRemind.TextRemindFragment;
import com.tellatra.baoswatch.view.them.ThemeTextView;

public final class EditToggleClickListener implements View.OnClickListener {
    public final TextRemindFragment fragment;

    public EditToggleClickListener(TextRemindFragment textRemindFragment) {
        this.fragment = textRemindFragment;
    }

    @Override
    public final void onClick(View view) {
        TextView editView;
        int textRes;
        // From view mode the flag becomes true and the label becomes reminders_save. The next
        // click sets the flag back to false with reminders_edit.
        if (!fragment.isEditing) {
            fragment.isEditing = true;
            View root = fragment.getView();
            editView = (ThemeTextView) (root != null ? root.findViewById(ResourceIds.tv_edit) : null);
            textRes = R.string.reminders_save;
        } else {
            fragment.isEditing = false;
            View root = fragment.getView();
            editView = (ThemeTextView) (root != null ? root.findViewById(ResourceIds.tv_edit) : null);
            textRes = R.string.reminders_edit;
        }
        editView.setText(fragment.getString(textRes));
        // The adapter keeps its own editMode copy, so it is set from the flag after the flip.
        // notifyDataSetChanged then rebinds the rows under the new mode.
        TextRemindAdapter adapter = fragment.getRemindAdapter();
        adapter.editMode = fragment.isEditing;
        adapter.notifyDataSetChanged();
    }
}
