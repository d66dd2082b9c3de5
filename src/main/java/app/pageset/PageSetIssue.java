package app.pageset;

/**
 * One issue a page set was cut from: the title's cid and name, the issue date as the server
 * writes it in issue ids (yyyyMMdd), the date as shown, and the issue number of that day.
 */
public class PageSetIssue {
    public String cid;
    public String title;
    public String date;
    public String displayDate;
    public int number;
}
