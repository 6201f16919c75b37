/*
 * Runnable posted through the manager when PrepareBackgroundTask fails. If the controller is still
 * current, it logs the error chain and reports the failure wrapped in "prepare background fail";
 * otherwise it does nothing.
 */
package com.valbelia.bluetooth.conn;

import com.valbelia.bluetooth.utils.Log;
import com.valbelia.bluetooth.utils.Utils;

public class BackgroundPrepareFailureTask implements Runnable {
   public final PrepareBackgroundTask parentTask;
   public final Throwable error;

   public BackgroundPrepareFailureTask(PrepareBackgroundTask parentTask, Throwable error) {
      this.parentTask = parentTask;
      this.error = error;
   }

   @Override
   public void run() {
      // The isCurrent check makes the report happen only while the controller still belongs to the
      // manager's active push.
      if (ClockDialManager.isCurrent(this.parentTask.manager, this.parentTask.controller)) {
         Log.w("ClockDialPush", new StringBuilder("pushBackground: preparing background exception: ").append(Utils.getExceptionChain(this.error)).toString(), this.error);
         ClockDialManager.reportError(this.parentTask.manager, this.parentTask.controller, new Exception("prepare background fail", this.error));
      }
   }
}
