// Stand-in for Play Core (com.google.android.play:core): told of a task's failure.
package com.google.android.play.core.tasks;

public interface OnFailureListener {
}
