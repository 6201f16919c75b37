package app.diagnostics;

import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

public final class UpdateCheckDefaultListener implements OnCompleteListener {
    /**
     * Stateless shared instance with no own members.
     */
    public static final UpdateCheckDefaultListener INSTANCE = new UpdateCheckDefaultListener();

    @Override
    public final void onComplete(Task task) {
        // Nothing to do: success and failure have their own listeners.
    }
}
