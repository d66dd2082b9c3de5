/*
 * Queries the catalog publications endpoint and turns the JSON reply into Publication objects.
 * searchPublications builds the request from query, paging and sort parameters and maps the reply
 * through parsePublications. parsePublications applies a PublicationParser to each element of the
 * items array, and that parser calls back into parseIssue for each latestIssue. Malformed replies
 * and items are dropped, not reported: a non-object reply or a missing items array yields an empty
 * list, and items that fail to parse are skipped.
 */
package app.catalog.remote;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import kotlin.jvm.internal.Intrinsics;

import app.model.Issue;
import app.model.Publication;

import kotlin.jvm.functions.Function1;

import kotlin.collections.EmptyList;

import io.reactivex.functions.Function;

import kotlin.NoWhenBranchMatchedException;

import androidx.paging.PagingConfig;

import io.reactivex.Single;

public final class PublicationRepository {
    /**
     * Matches timestamps ending in a literal Z character. Locale.US keeps parsing independent of
     * the device locale. Each call parses with its own copy of this static instance.
     */
    public static final SimpleDateFormat issueDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);

    static {
        // Without UTC, the quoted Z suffix would be matched only as text and times would be read
        // in the device's time zone.
        issueDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
    /**
     * Only pageSize is read from it, as the limit of each request.
     */
    public final PagingConfig apiClient;

    /**
     * Each value maps to one orderBy string in searchPublications.
     */
    public static enum PublicationSort {
        Relevance,
        Alphabet,
        PublishingDate
    }

    public PublicationRepository(PagingConfig apiClient) {
        this.apiClient = apiClient;
    }

    /**
     * Unlike service and sorting, query is not null-checked. page goes out unchanged as offset and
     * pageSize as limit; for example, page 40 with pageSize 20 sends offset=40&limit=20.
     */
    public final Single<List<Publication>> searchPublications(Service service, String query, int page, PublicationSort sorting) {
        String sortValue;
        Intrinsics.checkNotNullParameter(service, "service");
        Intrinsics.checkNotNullParameter(sorting, "sorting");
        ApiRequest request = new ApiRequest(service, "catalog/publications");
        request.uriBuilder.appendQueryParameter("q", query);
        request.uriBuilder.appendQueryParameter("offset", String.valueOf(page));
        request.uriBuilder.appendQueryParameter("limit", String.valueOf(this.apiClient.pageSize));
        // Example: Alphabet sends orderBy=name asc. All three constants have a case, so the
        // default branch is reached only by a constant without one.
        switch (sorting) {
            case Relevance :
                sortValue = "searchrank desc";
                break;
            case Alphabet:
                sortValue = "name asc";
                break;
            case PublishingDate:
                sortValue = "latestIssueDate desc";
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        request.uriBuilder.appendQueryParameter("orderBy", sortValue);
        // The mapping runs when the Single emits. A reply that is not a JSON object becomes an
        // empty list rather than an error.
        return request.execute().map(new Function() {
            @Override
            public Object apply(Object input) {
                JsonElement result = (JsonElement) input;
                Intrinsics.checkNotNullParameter(result, "result");
                List mm;
                if (result.isJsonObject()) {
                    // A new parser per reply, bound to this repository so that it can reach
                    // parseIssue.
                    PublicationParser map = new PublicationParser(PublicationRepository.this);
                    mm = PublicationRepository.this.parsePublications(result, map);
                } else {
                    mm = EmptyList.INSTANCE;
                }
                return mm;
            }
        });
    }

    /**
     * Returns a new mutable list, or the shared immutable EmptyList when the element is not an
     * object, has no items key, or items is not an array. Non-object entries and entries the
     * mapper returns null for are skipped, so five items with one bad entry give four
     * publications.
     */
    private final List parsePublications(JsonElement jo, Function1 map) {
        if (jo.isJsonObject()) {
            JsonObject obj = jo.getAsJsonObject();
            if (obj.has("items")) {
                JsonElement jl2 = obj.get("items");
                Intrinsics.checkNotNullExpressionValue(jl2, "listObject");
                if (jl2.isJsonArray()) {
                    JsonArray arr = jl2.getAsJsonArray();
                    Intrinsics.checkNotNullExpressionValue(arr, "listObject.asJsonArray");
                    List out = new ArrayList();
                    Iterator it = arr.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        JsonElement i = (JsonElement) it.next();
                        Intrinsics.checkNotNullExpressionValue(i, "i");
                        if (i.isJsonObject()) {
                            JsonObject obj2 = i.getAsJsonObject();
                            Intrinsics.checkNotNullExpressionValue(obj2, "i.asJsonObject");
                            // The cast relies on map returning either a Publication or null.
                            Publication x = (Publication) map.invoke(obj2);
                            if (x != null) {
                                out.add(x);
                            }
                        }
                    }
                    return out;
                }
            }
        }
        return EmptyList.INSTANCE;
    }

    /**
     * Builds an Issue from id, cid and issueDate. An absent field fails a null check or a getter,
     * and an unparseable date throws. Either way the catch turns it into null.
     */
    public final Issue parseIssue(JsonObject issueObject) {
        try {
            JsonElement id = issueObject.get("id");
            JsonElement cid = issueObject.get("cid");
            JsonElement date = issueObject.get("issueDate");
            // SimpleDateFormat keeps mutable parse state and is not thread-safe, which is why the
            // clone is needed.
            SimpleDateFormat simpleDateFormat = (SimpleDateFormat) issueDateFormat.clone();
            Intrinsics.checkNotNullExpressionValue(date, "date");
            Date parsedDate = simpleDateFormat.parse(date.getAsString());
            int publicationId = id.getAsInt();
            Intrinsics.checkNotNullExpressionValue(cid, "cid");
            String issueCid = cid.getAsString();
            Intrinsics.checkNotNullExpressionValue(issueCid, "cid.asString");
            Intrinsics.checkNotNullExpressionValue(parsedDate, "parsedDate");
            return new Issue(publicationId, issueCid, parsedDate);
        } catch (Exception e) {
            return null;
        }
    }
}
