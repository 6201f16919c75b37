package app.ble.gatt.task;

import app.ble.lib.common.event.ResultListener;
import app.ble.lib.common.task.TaskError;
import app.ble.lib.common.task.TaskResult;

/**
 * Listens for the result of setting up the predefined characteristics.
 */

public final class CharacteristicSetupListener implements ResultListener {

    public final CharacteristicSetupTask.SetupStep step;

    public CharacteristicSetupListener(CharacteristicSetupTask.SetupStep step) {
        this.step = step;
    }

    /**
     * The data payload is always cast to TaskResult, so any other type throws ClassCastException.
     */
    @Override
    public final void onResult(Object source, int type, Object data) {
        onSetupDone((TaskResult) data);
    }

    /**
     * Finishes the task when the setup succeeded, otherwise finishes it with the setup error.
     */
    private void onSetupDone(TaskResult result) {
        // A null error means success; otherwise the task ends with code -1 and wraps the original
        // error as its cause.
        TaskError error = result.getError();
        if (error == null) {
            step.getTask().finish();
        } else {
            // The original error detail is appended so the message names the failure.
            StringBuilder message = new StringBuilder("Failed to setup predefined characteristic : ");
            message.append(error.getDetail());
            step.getTask().finishWithError(-1, new TaskError(step.getTask(), message.toString(), error));
        }

    }
}
