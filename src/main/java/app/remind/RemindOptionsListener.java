/*
 * Picker callback that takes the selected hour and minute indexes. It looks up their text in the
 * two option lists captured at creation and passes that text to the presenter's setRemindTime.
 */
package app.remind;

import android.view.View;

import com.tellatra.baoswatch.function.main.remind.AddRemindActivity;
import com.tellatra.baoswatch.view.PickerView.listener.OnOptionsSelectListener;

import java.util.List;

public final class RemindOptionsListener implements OnOptionsSelectListener {
    public final List<String> $firstOptions;
    public final List<String> $secondOptions;
    public final AddRemindActivity this$0;

    public RemindOptionsListener(List<String> $firstOptions, List<String> $secondOptions, AddRemindActivity $receiver) {
        this.$firstOptions = $firstOptions;
        this.$secondOptions = $secondOptions;
        this.this$0 = $receiver;
    }

    @Override
    public final void onOptionsSelect(int option1, int option2, int option3, View v) {
        List<String> firstOptions = this.$firstOptions;
        List<String> secondOptions = this.$secondOptions;
        AddRemindActivity activity = this.this$0;
        // The third column index is unused, and the selection is dropped if either list is null.
        // Example: indexes 7 and 30 send firstOptions.get(7) and secondOptions.get(30). An index
        // past a list's size throws.
        if (firstOptions != null && secondOptions != null) {
            activity.getPresenter().setRemindTime(firstOptions.get(option1), secondOptions.get(option2));
        }
    }
}
