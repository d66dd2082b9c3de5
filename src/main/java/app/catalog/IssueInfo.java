/*
 * Plain mutable holder of an issue's date, size, name, height and width.
 */
package app.catalog;

import java.util.Date;

public class IssueInfo {
    public Date date;
    public long size;
    public String name;
    public int height;
    public int width;
}
