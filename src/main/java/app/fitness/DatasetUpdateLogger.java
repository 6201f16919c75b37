/*
 * Logs the outcome of a dataset update task under the owner's Tag, at info level on success and at
 * error level on failure.
 */
package app.fitness;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class DatasetUpdateLogger implements OnCompleteListener {
   /**
    * Only its Tag is used, as the log tag for both outcomes.
    */
   public final GoogleFitHistory owner;

   public DatasetUpdateLogger(GoogleFitHistory owner) {
      this.owner = owner;
   }

   @Override
   public final void onComplete(Task task) {
      if(task.isSuccessful()) {
         Log.i(owner.Tag, "Data update was successful.");
      } else {
         // getException() supplies the failure cause that is logged with the error message.
         Log.e(owner.Tag, "There was a problem updating the dataset.", task.getException());
      }

   }
}
