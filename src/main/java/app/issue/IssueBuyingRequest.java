/*
 * Pairs an issue string with a service, with value-based equality, hashing and a readable string
 * form.
 */
package app.issue;

import kotlin.jvm.internal.Intrinsics;

import com.evsanor.pressreader.android.core.Service;

public final class IssueBuyingRequest {
    public String issueString;

    public Service service;


    @Override
    public int hashCode() {
        // Null fields add 0; the service adds its serviceId, cast to int.
        return (this.issueString != null ? this.issueString.hashCode() : 0) * 31 + (this.service != null ? (int) this.service.serviceId : 0);
    }

    /**
     * Two requests are equal when both issue strings match (null equals null) and the services are
     * equal by Service.equals.
     */
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof IssueBuyingRequest) {
                IssueBuyingRequest issueBuyingRequest = (IssueBuyingRequest) obj;
                if (Intrinsics.areEqual(this.issueString, issueBuyingRequest.issueString) && Intrinsics.areEqual(this.service, issueBuyingRequest.service)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("IssueBuyingRequest(issueString=");
        sb.append(this.issueString);
        sb.append(", service=");
        sb.append(this.service);
        sb.append(")");
        return sb.toString();
    }
}
