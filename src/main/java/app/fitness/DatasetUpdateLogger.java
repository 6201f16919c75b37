package app.fitness;

import android.util.Log;

import c.m.a.a.m.b;
import c.m.a.a.m.k_2;

/**
 * Logs a dataset update result under the owner's tag; a failure logs the task's error.
 */
public final class DatasetUpdateLogger implements b {
   public final GoogleFitHistory owner;

   public DatasetUpdateLogger(GoogleFitHistory owner) {
      this.owner = owner;
   }

   @Override
   public final void a(k_2 task) {
      if(task.c()) {
         Log.i(owner.tag, "Data update was successful.");
      } else {
         Log.e(owner.tag, "There was a problem updating the dataset.", task.b());
      }

   }
}
