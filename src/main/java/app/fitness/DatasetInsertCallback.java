/*
 * Logs the outcome of a dataset insert task under the owner's Tag: success goes through AppLogger
 * and failure through Log.e.
 */
package app.fitness;

import android.util.Log;

import app.util.AppLogger;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class DatasetInsertCallback implements OnCompleteListener {
   public final GoogleFitHistory owner;

   public DatasetInsertCallback(GoogleFitHistory owner) {
      this.owner = owner;
   }

   @Override
   public final void onComplete(Task task) {
      if(task.isSuccessful()) {
         AppLogger.log(owner.Tag, "Data insert was successful!");
      } else {
         // The task's exception is passed as the throwable, so its stack trace is logged along
         // with the message.
         Log.e(owner.Tag, "There was a problem inserting the dataset.", task.getException());
      }

   }
}
