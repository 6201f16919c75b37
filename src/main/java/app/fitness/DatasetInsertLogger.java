/*
 * Logs the outcome of a dataset insert task under the owner's Tag, at info level on success and at
 * error level on failure.
 */
package app.fitness;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class DatasetInsertLogger implements OnCompleteListener {
   /**
    * Only its Tag is read, and it labels each log entry.
    */
   public final GoogleFitHistory owner;

   public DatasetInsertLogger(GoogleFitHistory owner) {
      this.owner = owner;
   }

   @Override
   public final void onComplete(Task task) {
      if(task.isSuccessful()) {
         Log.i(owner.Tag, "Data insert was successful!");
      } else {
         Log.e(owner.Tag, "There was a problem inserting the dataset.", task.getException());
      }

   }
}
