/*
 * Holds a user's sponsorship state, either from a bare level or parsed from the attributes of an
 * XML element. Equality and hashing use only the level, the notification flag and the hotzone id.
 */
package app.sponsorship;

import android.text.TextUtils;

import org.xml.sax.Attributes;

public class Sponsorship {

    public int sponsorshipLevel;
    public String currentCountry;
    public String hotzoneName;
    public String hotzoneIndustry;
    public String hotzoneMessage;
    public String hotzoneId;
    /**
     * Defaults to enabled; the XML constructor disables it only for an explicit "0".
     */
    public boolean notificationEnabled = true;
    public long radiantExpiration;

    public Sponsorship(int sponsorshipLevel) {
        this.sponsorshipLevel = sponsorshipLevel;
    }

    public boolean isLevelOne() {
        return sponsorshipLevel == 1;
    }

    /**
     * Country, hotzone text fields and expiration are ignored, so two instances that differ only
     * there count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || Sponsorship.class != o.getClass()) return false;

        Sponsorship that = (Sponsorship) o;

        if (sponsorshipLevel != that.sponsorshipLevel) return false;
        if (notificationEnabled != that.notificationEnabled) return false;

        // A null id and an empty id are both normalised to "", so they compare equal.
        String id = TextUtils.isEmpty(hotzoneId) ? "" : hotzoneId;
        String thatId = TextUtils.isEmpty(that.hotzoneId) ? "" : that.hotzoneId;
        return id.equals(thatId);
    }

    @Override
    public int hashCode() {
        // Applies the same null-or-empty normalisation as equals, so equal objects get equal
        // hashes.
        String id = TextUtils.isEmpty(hotzoneId) ? "" : hotzoneId;
        int result = id.hashCode();
        result = 31 * result + sponsorshipLevel;
        result = 31 * result + (notificationEnabled ? 1 : 0);
        return result;
    }

    /**
     * A missing or non-numeric sponsorship attribute makes parseInt throw NumberFormatException
     * out of the constructor.
     */
    public Sponsorship(Attributes attributes) {
        // Maps the XML sponsorship code to the internal level; unknown codes leave it unset
        int sponsorship = Integer.parseInt(attributes.getValue("sponsorship"));
        switch(sponsorship) {
            case 0:
                sponsorshipLevel = 0;
                break;
            case 1:
                sponsorshipLevel =  1;
                break;
            case 2:
                // Codes 2 and 3 both map to level 4, and code 4 maps to level 2, so the stored
                // level is not the raw code.
                sponsorshipLevel = 4;
                break;
            case 3:
                sponsorshipLevel = 4;
                break;
            case 4:
                sponsorshipLevel = 2;
                break;
        }

        currentCountry = attributes.getValue("current-country");
        hotzoneName = attributes.getValue("hotzone-name");
        hotzoneIndustry = attributes.getValue("hotzone-industry");
        hotzoneMessage = attributes.getValue("hotzone-message");
        hotzoneId = attributes.getValue("hotzone-id");
        notificationEnabled = !"0".equals(attributes.getValue("notification-enabled"));

        try {
            // A missing or unparsable expiration is swallowed, leaving the field at 0.
            radiantExpiration = Long.parseLong(attributes.getValue("radiant-expiration"));
        } catch (Exception e){ }

        // After XML parsing the hotzone id is never empty; it falls back to "0".
        if (TextUtils.isEmpty(hotzoneId)) {
            hotzoneId = "0";
        }
    }
}
