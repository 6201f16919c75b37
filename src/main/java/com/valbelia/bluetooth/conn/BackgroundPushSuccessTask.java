/*
 * Runnable posted after PrepareBackgroundTask has written the background file; it hands the
 * parent's manager, controller and display info to pushBackgroundFile.
 */
package com.valbelia.bluetooth.conn;

public class BackgroundPushSuccessTask implements Runnable {
   public final PrepareBackgroundTask parentTask;

   public BackgroundPushSuccessTask(PrepareBackgroundTask parentTask) {
      this.parentTask = parentTask;
   }

   @Override
   public void run() {
      ClockDialManager.pushBackgroundFile(this.parentTask.manager, this.parentTask.controller, this.parentTask.displayInfo);
   }
}
