/*
 * Runnable posted when PrepareDialFileTask fails. It logs the error chain and reports the failure
 * wrapped in "prepare dial file fail", but only while the controller is still the manager's
 * current one.
 */
package com.valbelia.bluetooth.conn;

import com.valbelia.bluetooth.utils.Log;
import com.valbelia.bluetooth.utils.Utils;

public class ClockDialPrepareFailureTask implements Runnable {
   public final PrepareDialFileTask parentTask;
   public final Throwable error;

   public ClockDialPrepareFailureTask(PrepareDialFileTask parentTask, Throwable error) {
      this.parentTask = parentTask;
      this.error = error;
   }

   @Override
   public void run() {
      // When the controller is no longer current, the error is dropped without being logged.
      if (ClockDialManager.isCurrent(this.parentTask.manager, this.parentTask.controller)) {
         Log.w("ClockDialPush", new StringBuilder("pushDial: preparing dial file exception: ").append(Utils.getExceptionChain(this.error)).toString(), this.error);
         ClockDialManager.reportError(this.parentTask.manager, this.parentTask.controller, new Exception("prepare dial file fail", this.error));
      }
   }
}
