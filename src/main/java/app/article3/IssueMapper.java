/*
 * RxJava mapping step that turns a JSON response into an issue request, made through IssueApi with
 * the held service.
 */
package app.article3;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.IssueApi;

// Loads the issue named by the "issue" field of a JSON response.
public final class IssueMapper<T, R> implements io.reactivex.functions.Function<T, R> {
	public final Service service;

	public IssueMapper(Service service) {
		this.service = service;
	}

	@Override
	public Object apply(Object o) {
		JsonElement jsonElement = (JsonElement) o;
		Service service = this.service;
		// If the "issue" field is missing, this gives null and getAsString on the next line
		// throws. Input that is not a JSON object already fails in getAsJsonObject.
		JsonElement issue = jsonElement.getAsJsonObject().get("issue");

		return IssueApi.getIssue(service, issue.getAsString());
	}
}
