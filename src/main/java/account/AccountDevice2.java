/*
 * Immutable value for one device entry of an account: activation and client identifiers, client
 * name, last-activity time and whether it is the device in use. The constructor rejects null
 * strings, but lastActiveAt may be null. equals, hashCode and toString all cover the same five
 * fields, so equal entries hash alike and can be compared in lists or used as keys.
 */
package account;


import kotlin.jvm.internal.Intrinsics;


import java.util.Date;

public final class AccountDevice2 {

    public final String activationNumber;

    public final String clientNumber;

    public final String clientName;

    /**
     * May be null; equals treats two nulls as equal and hashCode counts null as 0.
     */
    public final Date lastActiveAt;

    public final boolean isCurrentDevice;

    public AccountDevice2(String activationNumber,
                          String clientNumber,
                          String clientName,
                          Date lastActiveAt,
                          boolean isCurrentDevice) {
        // Throws before any field is assigned if one of the three strings is null, so these three
        // fields are never null once constructed.
        Intrinsics.checkNotNullParameter(activationNumber, "activationNumber");
        Intrinsics.checkNotNullParameter(clientNumber, "clientNumber");
        Intrinsics.checkNotNullParameter(clientName, "clientName");
        this.activationNumber = activationNumber;
        this.clientNumber = clientNumber;
        this.clientName = clientName;
        this.lastActiveAt = lastActiveAt;
        this.isCurrentDevice = isCurrentDevice;
    }

    @Override
    public boolean equals(Object o2) {
        if (this != o2) {
            if (o2 instanceof AccountDevice2) {
                AccountDevice2 other = (AccountDevice2) o2;
                // Compares field by field; areEqual is null-safe, which matters for the nullable
                // lastActiveAt.
                if (Intrinsics.areEqual(this.activationNumber, other.activationNumber)
                        && Intrinsics.areEqual(this.clientNumber, other.clientNumber)
                        && Intrinsics.areEqual(this.clientName, other.clientName)
                        && Intrinsics.areEqual(this.lastActiveAt, other.lastActiveAt)
                        && this.isCurrentDevice == other.isCurrentDevice) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        String text = this.activationNumber;
        // Each field's hash is added to the running total, which is then multiplied by 31; the
        // flag is added last without a multiply. Example: if the strings hash to 1, 2 and 3, the
        // date is null and the flag is true, the steps are 31, then (31+2)*31=1023, then
        // (1023+3)*31=31806, then 31806*31=985986, and the result is 985987.
        int result = (text != null ? text.hashCode() : 0) * 31;
        text = this.clientNumber;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        text = this.clientName;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        Date date = this.lastActiveAt;
        result = (result + (date != null ? date.hashCode() : 0)) * 31;
        // The flag adds 1 when true and 0 when false.
        int currentFlag = this.isCurrentDevice ? 1 : 0;
        int currentHash = currentFlag;
        if (currentFlag != 0) {
            currentHash = 1;
        }

        return result + currentHash;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("AccountDeviceViewModel(activationNumber=");
        builder.append(this.activationNumber);
        builder.append(", clientNumber=");
        builder.append(this.clientNumber);
        builder.append(", clientName=");
        builder.append(this.clientName);
        builder.append(", lastActiveAt=");
        builder.append(this.lastActiveAt);
        builder.append(", isCurrentDevice=");
        return builder.append(this.isCurrentDevice).append(")").toString();
    }
}
