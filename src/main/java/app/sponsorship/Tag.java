/*
 * Holds a single public text value with no behaviour.
 */
package app.sponsorship;

public class Tag {
    public String text;
}
