/*
 * On click, writes the selected sport types to the preference store under "SPORT_MODEL", returns
 * them as the int array extra "result" with result code 1, and finishes the activity.
 * selectedTypes is iterated twice, once for the string and once for the array, so both follow its
 * iteration order.
 */
package app.sport.listeners;

import android.content.Intent;
import android.view.View;

import com.tellatra.baoswatch.function.main.startSport.ManagerSportActivity;

import java.util.Collection;
import java.util.Iterator;

import app.util.AppLogger;
import app.util.PreferenceStore;

// Saves the selected sport types as "a:b:c" and returns them to the caller.
public final class SaveSportClickListener implements View.OnClickListener {
    public final ManagerSportActivity this$0;

    @Override
    public final void onClick(View view) {
        ManagerSportActivity activity = this.this$0;
        Intent intent = new Intent();
        StringBuilder sportModels = new StringBuilder();
        Iterator iterator = activity.selectedTypes.iterator();
        while (iterator.hasNext()) {
            sportModels.append(((Number) iterator.next()).intValue() + ":");
        }
        String models = sportModels.toString();
        // Drops the trailing ":": types 1, 4 and 7 give "1:4:7:" and then "1:4:7". At least one
        // type must be selected, since an empty string gives end -1 and substring throws.
        int end = models.length() - 1;
        int index = 0;
        String sportModel = models.substring(0, end);
        AppLogger.log("保存的运动模式  " + sportModel);
        PreferenceStore.instance.write("SPORT_MODEL", sportModel);
        Collection types = activity.selectedTypes;
        int[] result = new int[types.size()];
        Iterator typeIterator = types.iterator();
        while (typeIterator.hasNext()) {
            result[index] = ((Number) typeIterator.next()).intValue();
            index++;
        }
        intent.putExtra("result", result);
        activity.setResult(1, intent);
        activity.finish();
    }

    public SaveSportClickListener(ManagerSportActivity activity) {
        this.this$0 = activity;
    }
}
