// Stand-in for Play services tasks (com.google.android.gms:play-services-tasks): told of a task's result.
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
}
