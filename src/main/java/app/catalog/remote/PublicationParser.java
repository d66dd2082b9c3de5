/*
 * Converts one catalog JSON object into a Publication, serving as the per-item mapper that
 * PublicationRepository hands to parsePublications. It needs id, name, cid, slug and an
 * object-valued latestIssue, passes that issue to the owner's parseIssue, and takes the
 * publication's date from the parsed issue. A missing field, a non-object issue, a failed issue
 * parse or any thrown exception all yield null, so the caller can drop the item.
 */
package app.catalog.remote;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import kotlin.jvm.internal.Intrinsics;

import app.model.Issue;
import app.model.Publication;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class PublicationParser extends Lambda implements Function1  {
    public final PublicationRepository owner;

    public PublicationParser(PublicationRepository owner) {
        // Declares arity one to the Kotlin Lambda base, matching the single input of invoke.
        super(1);
        this.owner = owner;
    }

    @Override
    public Object invoke(Object input) {
        JsonObject it = (JsonObject) input;
        Intrinsics.checkNotNullParameter(it, "it");
        JsonElement id = it.get("id");
        JsonElement name = it.get("name");
        JsonElement cid = it.get("cid");
        JsonElement igid = it.get("slug");
        JsonElement latestIssue = it.get("latestIssue");
        JsonElement isFree = it.get("isFree");
        // isFree is not part of this check, so when it is absent the call on it below throws and
        // the catch returns null.
        if (id != null && name != null && cid != null && igid != null && latestIssue != null) {
            try {
                if (latestIssue.isJsonObject()) {
                    Issue issue = this.owner.parseIssue(latestIssue.getAsJsonObject());
                    if (issue != null) {
                        Integer valueOf = Integer.valueOf(id.getAsInt());
                        String asString = name.getAsString();
                        Intrinsics.checkNotNullExpressionValue(asString, "name.asString");
                        String asString2 = cid.getAsString();
                        Intrinsics.checkNotNullExpressionValue(asString2, "cid.asString");
                        // The publication date is the parsed latest issue's date.
                        return new Publication(valueOf, asString, asString2, igid.getAsString(), issue.date, isFree.getAsBoolean());
                    }
                    return null;
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

}
