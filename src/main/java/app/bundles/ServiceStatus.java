/*
 * A status counts as OK when its lowercased text contains "ok:", as with "OK: saved".
 */
package app.bundles;

public abstract class ServiceStatus {

    public String detail;
    public String label;
    public String message;

    public abstract String getText();

    public boolean isOk() {
        return getText().toLowerCase().contains("ok:");
    }
}
