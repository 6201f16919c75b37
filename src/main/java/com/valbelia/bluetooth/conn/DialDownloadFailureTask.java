/*
 * Runnable posted when DialDownloadTask fails. While the controller is still current it logs the
 * error chain at verbose level and reports the original Throwable without wrapping it.
 */
package com.valbelia.bluetooth.conn;

import com.valbelia.bluetooth.utils.Log;
import com.valbelia.bluetooth.utils.Utils;

public class DialDownloadFailureTask implements Runnable {
   public final DialDownloadTask parentTask;
   public final Throwable error;

   public DialDownloadFailureTask(DialDownloadTask parentTask, Throwable error) {
      this.parentTask = parentTask;
      this.error = error;
   }

   @Override
   public void run() {
      if (ClockDialManager.isCurrent(this.parentTask.manager, this.parentTask.controller)) {
         Log.v("ClockDialPush", new StringBuilder("pushDialDownload: exception: ").append(Utils.getExceptionChain(this.error)).toString(), this.error);
         ClockDialManager.reportError(this.parentTask.manager, this.parentTask.controller, this.error);
      }
   }
}
