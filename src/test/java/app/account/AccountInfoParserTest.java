/*
 * Parses an account-status fragment, wrapped in a get-account-info response, with
 * AccountInfoParser and checks which PurchaseFields fields receive each attribute.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.service.PurchaseFields;

import dom.XmlNode;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** Job 23: the account-status reply read into the account's fields at start. */
public class AccountInfoParserTest {

    /**
     * Builds a reply with status 0 around the fragment, parses its UTF-8 bytes with XmlNode, and
     * casts the mapped result.
     */
    private static PurchaseFields read(String accountStatus) throws Exception {
        String reply = "<response command=\"get-account-info\" status=\"0\">" + accountStatus + "</response>";
        XmlNode node = new XmlNode().parse(new ByteArrayInputStream(reply.getBytes(StandardCharsets.UTF_8)));
        return (PurchaseFields) new AccountInfoParser().map(node);
    }

    @Test
    public void readsTheNameAndTheAccountAttributes() throws Exception {
        PurchaseFields fields = read("<account-status first-name=\"Ann\" last-name=\"Lee\" logon-name=\"ann@example.com\""
                + " profile-photo-url=\"http://127.0.0.1/p.png\" user-registered-country=\"CA\"/>");
        // First and last name end up joined by one space in orderId. The logon name goes to token,
        // the photo URL to challengeUrl and the country to status.
        assertEquals("Ann Lee", fields.orderId);
        assertEquals("ann@example.com", fields.token);
        assertEquals("http://127.0.0.1/p.png", fields.challengeUrl);
        assertEquals("CA", fields.status);
    }

    @Test
    public void missingNamePartsLeaveNoSpaces() throws Exception {
        // With one name part missing, only the other part appears, with no surrounding space.
        assertEquals("Ann", read("<account-status first-name=\"Ann\"/>").orderId);
        assertEquals("Lee", read("<account-status last-name=\"Lee\"/>").orderId);
        PurchaseFields empty = read("<account-status/>");
        // With no names, orderId is an empty string, while a missing logon name leaves token null.
        assertEquals("", empty.orderId);
        assertNull(empty.token);
    }
}
