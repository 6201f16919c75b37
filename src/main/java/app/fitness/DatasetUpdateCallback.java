/*
 * Logs the outcome of a dataset update task under the owner's Tag, at info level on success and at
 * error level on failure.
 */
package app.fitness;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class DatasetUpdateCallback implements OnCompleteListener {
   public final GoogleFitHistory owner;

   public DatasetUpdateCallback(GoogleFitHistory owner) {
      this.owner = owner;
   }

   @Override
   public final void onComplete(Task task) {
      if(task.isSuccessful()) {
         Log.i(owner.Tag, "Data update was successful.");
      } else {
         // On failure the task's exception is attached as the throwable, so Log.e records its
         // stack trace.
         Log.e(owner.Tag, "There was a problem updating the dataset.", task.getException());
      }

   }
}
