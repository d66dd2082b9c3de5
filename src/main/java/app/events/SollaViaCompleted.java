/*
 * Immutable event carrying one success flag. Two instances are equal exactly when their flags
 * match, and the string form shows the flag.
 */
package app.events;

public final class SollaViaCompleted {
    public final boolean isSuccess;

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof SollaViaCompleted) {
                SollaViaCompleted sollaViaCompleted = (SollaViaCompleted)obj;
                if (isSuccess == sollaViaCompleted.isSuccess) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int success = isSuccess ? 1 : 0;
        // Gives 1 for true and 0 for false. Since success is already 0 or 1, both branches return
        // it unchanged.
        return success != 0 ? 1 : success;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("SollaViaCompleted(isSuccess=");
        sb.append(isSuccess);
        sb.append(")");
        return sb.toString();
    }

    public SollaViaCompleted(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}
