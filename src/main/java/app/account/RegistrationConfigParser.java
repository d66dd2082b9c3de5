/*
 * Builds the registration form's field set, keyed by resource id, and fills it from an XML
 * response. Field definitions are added first from a base raw resource and then from a raw
 * resource named registration_config in the app package. Each field then takes the value of the
 * child node named by its nodeName, after which account-status attributes set the first name, last
 * name and email. Finally a non-empty credit card country value gets a country code appended.
 */
package app.account;

public final class RegistrationConfigParser implements app.account.XmlNodeMapper {
    @Override
    public java.lang.Object map(dom.XmlNode xmlNode) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(xmlNode, "xmlNode");
        android.util.SparseArray<fields.UpdateField> fields = new android.util.SparseArray<>();
        com.evsanor.pressreader.android.registration.RegistrationFieldIds.addField(fields, com.evsanor.lnc.android.R.raw.registration_config_base);
        app.di.AppComponent2 component = app.di.AppComponent2.getInstance();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(component, "ServiceLocator.getInstance()");
        android.content.Context appContext = component.context;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(appContext, "ServiceLocator.getInstance().context");
        android.content.res.Resources resources = appContext.getResources();
        app.di.AppComponent2 component1 = app.di.AppComponent2.getInstance();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(component1, "ServiceLocator.getInstance()");
        android.content.Context context = component1.context;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "ServiceLocator.getInstance().context");
        // getIdentifier resolves the resource by name at run time within the package the context
        // reports, and it returns 0 when no such resource exists.
        com.evsanor.pressreader.android.registration.RegistrationFieldIds.addField(fields, resources.getIdentifier("registration_config", "raw", context.getPackageName()));
        int size = fields.size();
        // In this generic pass, a field whose node is absent keeps its existing value.
        for (int i = 0; i < size; ++i) {
            fields.UpdateField field = fields.valueAt(i);
            dom.XmlNode node = xmlNode.findChild(field.nodeName);
            if (node != null) {
                field.value = node.value;
            }
        }
        // The account-status values are applied after the generic pass, so they override any node
        // value for these three fields. The null check sits inside each branch, so a missing
        // account-status node only throws when one of these fields is defined.
        dom.XmlNode accountStatus = xmlNode.getChild("account-status");
        fields.UpdateField field1 = fields.get(com.evsanor.lnc.android.R.id.user_first_name);
        if (field1 != null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(accountStatus, "accountStatus");
            field1.value = accountStatus.attributes.get((java.lang.Object)"first-name");
        }
        field1 = fields.get(com.evsanor.lnc.android.R.id.user_last_name);
        if (field1 != null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(accountStatus, "accountStatus");
            field1.value = accountStatus.attributes.get((java.lang.Object)"last-name");
        }
        field1 = fields.get(com.evsanor.lnc.android.R.id.user_email);
        if (field1 != null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(accountStatus, "accountStatus");
            field1.value = accountStatus.attributes.get((java.lang.Object)"user-name");
        }
        java.lang.String personalCode = null;
        dom.XmlNode personalCountryNode = xmlNode.findChild("personal-country-code");
        if (personalCountryNode != null) {
            personalCode = personalCountryNode.value;
        }
        java.lang.String code = null;
        dom.XmlNode countryNode = xmlNode.findChild("country-code");
        if (countryNode != null) {
            code = countryNode.value;
        }
        // Example: a card country value "CA" with an empty country-code and a
        // personal-country-code of "US" gives "CA;US"; with country-code "FR" it gives "CA;FR". An
        // empty or null value is left unchanged.
        field1 = fields.get(com.evsanor.lnc.android.R.id.user_credit_card_country);
        if (field1 != null) {
            java.lang.CharSequence charSequence = field1.value;
            boolean z2 = false;
            if ((charSequence != null) && (charSequence.length() > 0)) {
                z2 = true;
            }
            // Appends the country code, falling back to the personal one when it is empty
            if (z2) {
                field1.value = field1.value + ";" + (((code == null ? false : code.length() > 0) ? code : personalCode));
            }
        }
        return (java.lang.Object)fields;
    }
}
