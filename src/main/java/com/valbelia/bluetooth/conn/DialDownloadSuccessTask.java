/*
 * Runnable posted after a successful download. It continues the push on one of two paths,
 * depending on whether the parent task was given a dial stream.
 */
package com.valbelia.bluetooth.conn;

import android.graphics.Bitmap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class DialDownloadSuccessTask implements Runnable {
   public final DialDownloadTask parentTask;
   public final ByteArrayOutputStream outStream;
   public final Bitmap previewBitmap;

   public DialDownloadSuccessTask(DialDownloadTask parentTask, ByteArrayOutputStream outStream, Bitmap previewBitmap) {
      this.parentTask = parentTask;
      this.outStream = outStream;
      this.previewBitmap = previewBitmap;
   }

   @Override
   public void run() {
      if (ClockDialManager.isCurrent(this.parentTask.manager, this.parentTask.controller)) {
         // With a caller stream, the downloaded bytes are the preview, so the bitmap decoded here
         // is passed along together with the caller's stream and keepStream.
         if (this.parentTask.stream != null) {
            ClockDialManager.pushDialStream(this.parentTask.manager, this.parentTask.controller, this.parentTask.dialId, this.parentTask.stream, this.parentTask.keepStream, this.parentTask.firstFlag, this.parentTask.secondFlag, this.parentTask.dialBitmap, this.previewBitmap, this.parentTask.productCode, this.parentTask.productVersion);
         } else {
            // Without a stream, the downloaded bytes are the dial itself. They are wrapped in an
            // in-memory stream, passed with true where the other branch passes keepStream, and
            // sent with the parent's own preview bitmap.
            ClockDialManager.pushDialBytes(this.parentTask.manager, this.parentTask.controller, this.parentTask.dialId, new ByteArrayInputStream(this.outStream.toByteArray()), true, this.parentTask.firstFlag, this.parentTask.secondFlag, this.parentTask.dialBitmap, this.parentTask.previewBitmap, this.parentTask.productCode, this.parentTask.productVersion);
         }
      }
   }
}
