// Stand-in for play-services-tasks' OnCompleteListener (Play services are not on the class path).
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
