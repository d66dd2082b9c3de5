/*
 * Reads the Text member as a string; construction throws if the member is absent or can't be read
 * as a string.
 */
package opinion;

import com.google.gson.JsonObject;

public class OpinionTextValidator {
	public OpinionTextValidator(JsonObject jsonObj) {

		jsonObj.get("Text").getAsString();

	}
}
