/*
 * Builds an ad block feed entry from a JSON object by turning its "issue" string and optional
 * "backIssues" array into CatalogItem entries held in issues. The constructor validates as it
 * goes. An adBlockType other than 1, an empty issue string, or a first issue that yields no date
 * or service throws a RuntimeException, so a constructed instance has firstIssue set and stored at
 * index 0 of issues. Back issues that yield no date or service are skipped. An exception while
 * reading the array is printed, which ends back-issue parsing without failing the item.
 */
package app.feed.items;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.article.Issue;
import app.di.AppComponent2;
import json.JsonUtils;
import app.catalog5.ServiceProvider;

public class AdBlockItem implements FeedItem {

    /**
     * Ordered list: the first issue, then each back issue that parsed, in array order.
     */
    public List<CatalogItem> issues;
    public String token;
    public long issueId;
    public CatalogItem firstIssue;

    public AdBlockItem(JsonObject json) {
        issues = new ArrayList<>();
        // Gson returns null for a missing "id" member, so the call here throws in that case.
        issueId = json.get("id").getAsLong();
        token = JsonUtils.getString(json, "token");
        JsonObject data = JsonUtils.getObject(json, "data");
        int adBlockType = JsonUtils.getInt(data, "adBlockType");
        // Only type 1 is handled; for example, adBlockType 2 throws before any issue string is
        // read.
        if (adBlockType != 1) {
            throw new RuntimeException("Not supported adblock block");
        }
        String issueString = JsonUtils.getString(data, "issue");
        if (TextUtils.isEmpty(issueString)) {
            throw new RuntimeException("Invalid adblock data");
        }

        // The service name and the date both come from the same issue string; a null date leaves
        // firstIssue unset and triggers the throw below.
        String serviceName = Issue.extractYear(issueString);
        Date issueDate = Issue.parseDate(issueString);
        Service service;

        // the service is only looked up once the issue date is known
        if (issueDate != null && (service = ServiceProvider.getService("ServiceLocator.getInstance()")) != null) {
            CatalogItem issue = new CatalogItem();
            issue.serviceName = serviceName;
            issue.serviceId = service.serviceId;
            issue.issueDate = issueDate;
            firstIssue = issue;
        }

        // Reached with firstIssue still null when the date did not parse or no service was
        // returned.
        if (firstIssue == null) {
            throw new RuntimeException("Invalid adblock data");
        }

        issues.add(firstIssue);

        if (data.has("backIssues")) {
            try {
                JsonArray backIssuesJson = data.getAsJsonArray("backIssues");
                if (backIssuesJson != null && !backIssuesJson.isJsonNull()) {
                    for (int i = 0; i < backIssuesJson.size(); i++) {
                        // An element that cannot be read as a string throws here; the catch below
                        // then ends the loop and keeps the back issues added so far.
                        String nextIssue = backIssuesJson.get(i).getAsString();
                        serviceName = Issue.extractYear(nextIssue);
                        issueDate = Issue.parseDate(nextIssue);

                        CatalogItem ni = null;

                        // Back issues take their service from the repository's current service,
                        // not from the lookup used for the first issue; an entry with no date or
                        // no service is dropped without error.
                        if (issueDate != null && (service = AppComponent2.getInstance().getServiceRepository().getCurrentService()) != null) {
                            CatalogItem issue = new CatalogItem();
                            issue.serviceName = serviceName;
                            issue.serviceId = service.serviceId;
                            issue.issueDate = issueDate;
                            ni = issue;
                        }

                        if (ni != null) {
                            issues.add(ni);
                        }
                    }
                }
            } catch (Throwable t) {
                // Failures here are only printed; issues keeps the first issue plus every back
                // issue added before the failure.
                t.printStackTrace();
            }
        }
    }

    @Override
    public String getTitle() {
        return token;
    }

    @Override
    public long getItemId() {
        return issueId;
    }

    @Override
    public int getViewType() {
        return 9;
    }
}
