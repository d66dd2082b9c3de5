/*
 * Turns an XML response into a PurchaseFields object by reading attributes of its account-status
 * child. The first and last name are joined into orderId, and the logon name, profile photo URL
 * and registered country go into token, challengeUrl and status.
 */
package app.account;

public final class AccountInfoParser implements app.account.XmlNodeMapper {
    @Override
    public java.lang.Object map(dom.XmlNode xmlNode) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(xmlNode, "xmlNode");
        app.service.PurchaseFields purchaseFields = new app.service.PurchaseFields();
        // A missing account-status child makes the null check below throw.
        dom.XmlNode node = xmlNode.getChild("account-status");
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(node, "node");
        java.lang.String firstName = (java.lang.String)node.attributes.get((java.lang.Object)"first-name");
        java.lang.String lastName = (java.lang.String)node.attributes.get((java.lang.Object)"last-name");
        if (firstName == null) {
            firstName = "";
        }
        // A missing name part becomes empty, and trim then drops the spare space: first "Ann" with
        // no last name gives "Ann ", stored as "Ann"; with neither part the result is an empty
        // string.
        java.lang.Object[] objt = {firstName,lastName != null ? lastName : ""};
        java.lang.String trimmed = java.lang.String.format("%s %s", objt).trim();
        java.lang.CharSequence charSequenceOfTrimmed = trimmed;
        purchaseFields.orderId = charSequenceOfTrimmed.toString();
        java.lang.String user_name = (java.lang.String)node.attributes.get((java.lang.Object)"user-name");
        purchaseFields.token = (java.lang.String)node.attributes.get((java.lang.Object)"logon-name");
        purchaseFields.challengeUrl = (java.lang.String)node.attributes.get((java.lang.Object)"profile-photo-url");
        purchaseFields.status = (java.lang.String)node.attributes.get((java.lang.Object)"user-registered-country");
        return (java.lang.Object)purchaseFields;
    }
}
