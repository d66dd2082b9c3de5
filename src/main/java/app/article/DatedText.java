/*
 * Plain holder pairing a text with a date; both are null until set.
 */
package app.article;

import java.util.Date;

public class DatedText
{
	public Date date;
	public String text;
}
