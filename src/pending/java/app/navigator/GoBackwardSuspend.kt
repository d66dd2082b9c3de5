package app.navigator

/**
 * Asks the bridge to move to the previous screen.
 *
 * @param callback Receives whether the move succeeded, or an exception if the result could not be parsed.
 */
suspend fun Navigator.goBackward(callback: (success: Boolean?, exception: Exception?) -> Unit) {
	val resultAsBool: Boolean
	try {
		resultAsBool = getBridge().getFunction("previousScreen").call() as Boolean
	} catch(err: Exception) {
		callback(null, Exception("Could not parse return"))
		return
	}
	// Kept outside the try so a throwing callback is not caught and called again.
	callback(resultAsBool, null)
}
