/*
 * State of one flash data transfer run by a PushFlashDataSender. It holds the fixed transfer
 * parameters (flash id, version, file size, optional transfer id and deadline, callback, verify
 * flag) and the resources opened while sending: a file channel, data and header files, and a
 * packet writer. releaseResources frees those resources, and cancel passes the controller back to
 * the sender.
 */
package com.valbelia.bluetooth.conn;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valbelia.bluetooth.callback.PushFlashDataCallback;

import java.io.File;
import java.nio.channels.FileChannel;

public class PushFlashDataController {
   @NonNull
   private final PushFlashDataSender transferHelper;
   public final int flashId;
   public final int version;
   public final long fileSize;
   /**
    * transferId and deadline are wrapper types, so callers may pass null for either.
    */
   public final Integer transferId;
   public final Long deadline;
   @Nullable
   public final PushFlashDataCallback callback;
   public final boolean verifyData;
   public FileChannel fileChannel;
   public File dataFile;
   public File headerFile;
   public PacketRequest dataWriter;

   public PushFlashDataController(@NonNull PushFlashDataSender transferHelper, int flashId, int version, long fileSize, @Nullable Integer transferId, @Nullable Long deadline, @Nullable PushFlashDataCallback callback, boolean verifyData) {
      this.transferHelper = transferHelper;
      this.flashId = flashId;
      this.version = version;
      this.fileSize = fileSize;
      this.transferId = transferId;
      this.deadline = deadline;
      this.callback = callback;
      this.verifyData = verifyData;
   }

   /**
    * Close errors are ignored so the files are still deleted. Only dataWriter is set to null, so a
    * repeated call closes the channel and tries to delete the files again.
    */
   public void releaseResources() {
      if (this.fileChannel != null) {
         try {
            this.fileChannel.close();
         } catch (Throwable ignored) {
         }
      }

      if (this.dataFile != null) {
         this.dataFile.delete();
      }

      if (this.headerFile != null) {
         this.headerFile.delete();
      }

      this.dataWriter = null;
   }

   /**
    * Cancellation is delegated to the sender that owns this transfer; resources are not released
    * here directly.
    */
   public void cancel() {
      this.transferHelper.cancel(this);
   }
}
