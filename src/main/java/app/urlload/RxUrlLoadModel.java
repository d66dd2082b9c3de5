/*
 * Value type that pairs a Single of a string with a key string. Equality, hash and text form cover
 * both fields.
 */
package app.urlload;

import java.util.Objects;

import io.reactivex.Single;

public final class RxUrlLoadModel {
    public final Single<String> source;
    public final String objectKey;

    public RxUrlLoadModel(Single<String> source, String objectKey) {
        this.source = source;
        this.objectKey = objectKey;
    }

    @Override
    public boolean equals(Object o) {
        // Identity is checked first. Otherwise both fields must be equal, and two nulls count as
        // equal.
        if (this != o) {
            if (o instanceof RxUrlLoadModel) {
                RxUrlLoadModel other = (RxUrlLoadModel) o;
                if (Objects.equals(source, other.source) && Objects.equals(objectKey, other.objectKey)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        Single<String> source = this.source;
        // Standard 31-multiplier hash over both fields, with null counting as 0: a source hash of
        // 2 and a key hash of 5 give 2 * 31 + 5 = 67.
        int result = (source != null ? source.hashCode() : 0) * 31;
        String key = objectKey;
        return result + (key != null ? key.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "RxUrlLoadModel(source=" + source + ", objectKey=" + objectKey + ")";
    }
}
