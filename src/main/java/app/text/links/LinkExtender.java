package app.text.links;

import java.util.Date;

/**
 * Adds a partner build's own query parameters to the rich-media links found on an issue's pages
 * (the KYM build's KymWebLinkExtender); a link that does not ask for them comes back unchanged.
 */
public interface LinkExtender {
    /** The link to open for url, found on a page of the issue cid of issueDate. */
    String extendRichMediaLink(String url, String cid, Date issueDate);
}
