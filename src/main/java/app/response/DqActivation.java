/*
 * Immutable description of an activation, with value-based equals, hashCode and toString over all
 * five fields; only serviceName is required to be non-null.
 */
package app.response;



import kotlin.jvm.internal.Intrinsics;

public final class DqActivation {
    public final String activationNumber;
    public final boolean isValid;
    public final String serverUrl;
    public final String serviceName;
    public final String userName;

    public DqActivation(String serviceName, String userName, String activationNumber, String serverUrl, boolean isValid) {
        // Throws for a null serviceName before any field is set; the other strings may be null.
        Intrinsics.checkNotNullParameter(serviceName, "serviceName");
        this.serviceName = serviceName;
        this.userName = userName;
        this.activationNumber = activationNumber;
        this.serverUrl = serverUrl;
        this.isValid = isValid;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof DqActivation) {
                DqActivation dqActivation = (DqActivation) obj;
                // Every field takes part; a null string matches only another null.
                if (Intrinsics.areEqual(this.serviceName, dqActivation.serviceName) && Intrinsics.areEqual(this.userName, dqActivation.userName) && Intrinsics.areEqual(this.activationNumber, dqActivation.activationNumber) && Intrinsics.areEqual(this.serverUrl, dqActivation.serverUrl) && this.isValid == dqActivation.isValid) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        String serviceName = this.serviceName;
        int serverUrlHash = 0;
        // Each field is folded in as hash = hash*31 + fieldHash, with 0 for null, and isValid adds
        // 1 or 0 last. With all strings null and isValid true, every step stays 0 and the result
        // is 1.
        int hashCode = (serviceName != null ? serviceName.hashCode() : 0) * 31;
        String userName = this.userName;
        int hashCode2 = (hashCode + (userName != null ? userName.hashCode() : 0)) * 31;
        String activationNumber = this.activationNumber;
        int hashCode3 = (hashCode2 + (activationNumber != null ? activationNumber.hashCode() : 0)) * 31;
        String serverUrl = this.serverUrl;
        if (serverUrl != null) {
            serverUrlHash = serverUrl.hashCode();
        }
        int result = (hashCode3 + serverUrlHash) * 31;
        boolean valid = this.isValid;
        if (valid) {
            valid = true;
        }
        return result + (valid ? 1 : 0);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("DqActivation(serviceName=");
        sb.append(this.serviceName);
        sb.append(", userName=");
        sb.append(this.userName);
        sb.append(", activationNumber=");
        sb.append(this.activationNumber);
        sb.append(", serverUrl=");
        sb.append(this.serverUrl);
        sb.append(", isValid=");
        return sb.append(this.isValid).append(")").toString();
    }
}
