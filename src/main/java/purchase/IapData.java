/*
 * Immutable value holding a product sku, purchase token and user id, with equality, hashing and
 * text built from all three fields; the only constructor leaves userId null.
 */
package purchase;

import kotlin.jvm.internal.Intrinsics;

public final class IapData {
    public final String sku;
    public final String token;
    public final String userId;

    public IapData(String sku, String token) {
        this.sku = sku;
        this.token = token;
        this.userId = null;
    }

    @Override
    public boolean equals(Object obj) {
        // The same reference is equal at once; otherwise all three fields must match, with two
        // nulls counting as equal.
        if (this != obj) {
            if (obj instanceof IapData) {
                IapData other = (IapData) obj;
                if (!Intrinsics.areEqual(this.sku, other.sku)
                        || !Intrinsics.areEqual(this.token, other.token)
                        || !Intrinsics.areEqual(this.userId, other.userId)) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        String s = this.sku;
        // Each null field adds 0; for example, sku "a" (hash 97) with a null token and userId
        // gives (97*31+0)*31+0 = 93217.
        int result = (s != null ? s.hashCode() : 0) * 31;
        String s2 = this.token;
        result = (result + (s2 != null ? s2.hashCode() : 0)) * 31;
        String s3 = this.userId;
        return result + (s3 != null ? s3.hashCode() : 0);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("IapData(sku=");
        sb.append(sku);
        sb.append(", token=");
        sb.append(this.token);
        sb.append(", userId=");
        sb.append(userId);
        sb.append(")");
        return sb.toString();
    }
}
