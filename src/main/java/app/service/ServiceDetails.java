/*
 * Extends IssueInfo with per-service details: versions, schedule, preview URL, service name and
 * flags for smart, supplements and radio.
 */
package app.service;

public interface ServiceDetails extends IssueInfo {
    
    boolean getEnableSmart();

    String getExpungeVersion();

    int getIssueVersion();

    String getPreviewUrl();

    String getSchedule();

    String getServiceName();

    boolean hasSupplements();

    boolean isRadioSupported();

}
