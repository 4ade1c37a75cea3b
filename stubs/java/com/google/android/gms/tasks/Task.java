/*
 * Stand-in for Play services' Task (com.google.android.gms:play-services-tasks): the result of an
 * operation. The stand-in's operations complete at once, so a listener is called as it is added.
 */
package com.google.android.gms.tasks;

public abstract class Task<TResult> {

    public abstract boolean isSuccessful();

    public abstract TResult getResult();

    public abstract <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X;

    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);
}
