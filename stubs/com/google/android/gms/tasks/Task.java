// Stand-in for play-services-tasks' Task (Play services are not on the class path): the result of
// an asynchronous operation, completed through TaskCompletionSource. Listeners added without an
// executor run on the main thread, as in the library.
package com.google.android.gms.tasks;

public abstract class Task<TResult> {
    public abstract boolean isComplete();

    public abstract boolean isSuccessful();

    public abstract TResult getResult();

    public abstract Exception getException();

    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);
}
