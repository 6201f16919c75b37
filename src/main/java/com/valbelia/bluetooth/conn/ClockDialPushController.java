/*
 * Handle for one dial push. It owns the temporary dial file and any flash data transfer started
 * for it. releaseResources cancels the transfer and deletes the file, and cancel hands the
 * controller back to its manager to stop the push.
 */
package com.valbelia.bluetooth.conn;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.bluetooth.transfer.face.FaceHandle;

import com.valbelia.bluetooth.callback.ClockDialPushCallback;

import java.io.File;

public class ClockDialPushController implements FaceHandle {
   public final boolean keepFile;
   @NonNull
   private final ClockDialManager manager;
   @Nullable
   public final ClockDialPushCallback callback;
   @Nullable
   public File dialFile;
   @Nullable
   public PushFlashDataController flashDataController;

   public ClockDialPushController(@NonNull ClockDialManager manager, @Nullable ClockDialPushCallback callback, boolean keepFile) {
      this.manager = manager;
      this.callback = callback;
      this.keepFile = keepFile;
   }

   /**
    * Both references are set to null after use, so a second call finds nothing to cancel or
    * delete. The result of delete is ignored.
    */
   public void releaseResources() {
      if (this.flashDataController != null) {
         this.flashDataController.cancel();
         this.flashDataController = null;
      }

      if (this.dialFile != null) {
         this.dialFile.delete();
         this.dialFile = null;
      }

   }

   public void cancel() {
      this.manager.cancel(this);
   }
}
