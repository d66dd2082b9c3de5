/*
 * Read-only description of an issue: its date, title, cid and whether it is free.
 */
package app.service;

import java.util.Date;

public interface IssueInfo {

    Date getIssueDate();

    String getTitle();

    String getCid();

    boolean isFree();
}
