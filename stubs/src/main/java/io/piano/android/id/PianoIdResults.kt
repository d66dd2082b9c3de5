// Stand-in for Piano ID (io.piano.android:id): its client hands each lookup to a callback as a kotlin.Result; Java code boxes and unboxes one here (Result's own box/unbox are not callable from Java).
@file:JvmName("PianoIdResults")

package io.piano.android.id

/** The Result whose unboxed value is [result] (a value, or the failure made by kotlin.ResultKt.createFailure), boxed as a callback argument. */
fun box(result: Result<Any?>): Any = result

/** The unboxed value of a boxed Result: the value itself, or its failure (a kotlin.Result.Failure). */
@Suppress("UNCHECKED_CAST")
fun unbox(result: Any): Result<Any?> = result as Result<Any?>
