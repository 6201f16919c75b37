package app.fitness;

import android.util.Log;

import app.util.AppLogger;
import c.m.a.a.m.b;
import c.m.a.a.m.k_2;

/**
 * Logs a dataset insert result; success goes through AppLogger and failure goes to Log.e with the
 * task's error.
 */
public final class DatasetInsertCallback implements b {
   public final GoogleFitHistory owner;

   public DatasetInsertCallback(GoogleFitHistory owner) {
      this.owner = owner;
   }

   @Override
   public final void a(k_2 task) {
      if(task.c()) {
         AppLogger.Companion.log(owner.tag, "Data insert was successful!");
      } else {
         Log.e(owner.tag, "There was a problem inserting the dataset.", task.b());
      }

   }
}
