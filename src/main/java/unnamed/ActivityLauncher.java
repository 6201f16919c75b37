/*
 * Bundles four no-argument lambda bodies in one class, picked by id, each of which starts a
 * settings screen from the stored context. Ids 0 and 3 start their activity with a plain intent,
 * while ids 1 and 2 open the same reminder screen and differ only in the RemindType extra they
 * attach.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.tellatra.baoswatch.function.advanced.GestureActivity;
import com.tellatra.baoswatch.function.advanced.ReminderSetActivity;
import com.tellatra.baoswatch.function.display.DisplaySetActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ActivityLauncher extends Lambda implements Function0 {
    /** Selects which screen this lambda opens. */
    public final int id;
    /**
     * Held as Object and cast to Context inside each branch, so a non-Context value fails only
     * when invoke runs.
     */
    public final Object context;

    public ActivityLauncher(int id, Object context) {
        super(0);
        this.id = id;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        int remindType;
        switch (this.id) {
            case 0:
                Context context = (Context) this.context;
                context.startActivity(new Intent(context, DisplaySetActivity.class));
                return Unit.INSTANCE;
            case 1:
                // The extra value tells the reminder screen which kind to show: 0 here, 3 for id
                // 2.
                remindType = 0;
                Intent intent = new Intent((Context) this.context, ReminderSetActivity.class);
                intent.putExtra("RemindType", remindType);
                ((Context) this.context).startActivity(intent);
                return Unit.INSTANCE;
            case 2:
                remindType = 3;
                Intent intent2 = new Intent((Context) this.context, ReminderSetActivity.class);
                intent2.putExtra("RemindType", remindType);
                ((Context) this.context).startActivity(intent2);
                return Unit.INSTANCE;
            case 3:
                Intent gestureIntent = new Intent((Context) this.context, GestureActivity.class);
                ((Context) this.context).startActivity(gestureIntent);
                return Unit.INSTANCE;
            default:
                // Any id outside 0 to 3 ends here, since throw null raises a NullPointerException.
                throw null;
        }
    }
}
