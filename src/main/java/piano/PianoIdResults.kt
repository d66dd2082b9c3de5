@file:JvmName("PianoIdResults")

package piano

/** The Result whose unboxed value is [result] (a value, or the failure made by kotlin.ResultKt.createFailure), boxed as a callback argument. */
fun box(result: Result<Any?>): Any = result

/** The unboxed value of a boxed Result: the value itself, or its failure (a kotlin.Result.Failure). */
@Suppress("UNCHECKED_CAST")
fun unbox(result: Any): Result<Any?> = result as Result<Any?>
