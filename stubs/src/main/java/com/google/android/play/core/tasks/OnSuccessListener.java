// Stand-in for Play Core (com.google.android.play:core): told of a task's result.
package com.google.android.play.core.tasks;

public interface OnSuccessListener<ResultT> {
    void onSuccess(ResultT result);
}
