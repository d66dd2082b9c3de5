package sequence

class IterateSequence<T : kotlin.Any>(
    val seed: () -> T?,
    val nextFunction: (T) -> T?
) : Sequence<T> {
	override fun iterator() = object : Iterator<T> {
		var state = -2 // -2 for initial unknown, -1 for next unknown, 0 for done, 1 for continue
		var current: T? = null

		fun calcNext() {
			// The seed is called only on the first fetch. After that each value comes from the
			// previous one, and the first null ends the sequence.
			current = if (state == -2) seed() else nextFunction(current!!)
			state = if (current == null) 0 else 1
		}

		override operator fun hasNext(): kotlin.Boolean {
			if (state < 0) {
				calcNext()
			}
			return state == 1
		}

		override operator fun next(): T {
			if (state < 0) {
				calcNext()
			}
			if (state == 0)
				throw kotlin.NoSuchElementException()
			val result = current as T
			// Setting a state to unknown triggers calcNext() in the next call
			state = -1
			return result
		}
	}
}
