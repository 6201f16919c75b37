package app.fitness;

import android.util.Log;

import c.m.a.a.m.b;
import c.m.a.a.m.k_2;

/**
 * Logs whether a dataset insert task succeeded, using the owner's tag; a failure logs the task's
 * error.
 */
public final class DatasetInsertLogger implements b {
   public final GoogleFitHistory owner;

   public DatasetInsertLogger(GoogleFitHistory owner) {
      this.owner = owner;
   }

   @Override
   public final void a(k_2 task) {
      if(task.c()) {
         Log.i(owner.tag, "Data insert was successful!");
      } else {
         Log.e(owner.tag, "There was a problem inserting the dataset.", task.b());
      }

   }
}
