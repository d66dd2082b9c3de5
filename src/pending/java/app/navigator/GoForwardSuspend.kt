package app.navigator

/**
 * Asks the bridge to move to the next screen.
 *
 * @param callback Receives whether the move succeeded, or an exception if the result could not be parsed.
 */
suspend fun Navigator.goForward(callback: (success: Boolean?, exception: Exception?) -> Unit) {
	val resultAsBool: Boolean
	try {
		resultAsBool = getBridge().getFunction("nextScreen").call() as Boolean
	} catch(err: Exception) {
		// Failures of the bridge call itself, not only the Boolean cast, end up here.
		callback(null, Exception("Could not parse return"))
		return
	}
	callback(resultAsBool, null)
}
