package app.account;

import app.api.AccountApi;
import dom.XmlNode;

/**
 * Reads the reply of update-credit-card into the result the billing screen hands on
 * (ServiceResultMapper): {@code email} is the update's status ("pending" while a 3-D Secure
 * confirmation is open), {@code firstName} the confirmation page ({@code challengeUrl}) and
 * {@code lastName} the order to poll ({@code orderId}).
 */
public final class UpdateCcDataParser implements XmlNodeMapper<AccountApi.AccountInfo> {
    @Override
    public AccountApi.AccountInfo map(XmlNode xmlNode) {
        AccountApi.AccountInfo info = new AccountApi.AccountInfo();
        XmlNode status = xmlNode.findChild("status");
        XmlNode challengeUrl = xmlNode.findChild("challengeUrl");
        XmlNode orderId = xmlNode.findChild("orderId");
        info.email = status != null ? status.value.trim().toLowerCase() : null;
        info.firstName = challengeUrl != null ? challengeUrl.value.trim() : null;
        info.lastName = orderId != null ? orderId.value.trim() : null;
        return info;
    }
}
