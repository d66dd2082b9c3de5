package app.text.links;

import app.di.AppComponent2;
import app.settings2.AppConfig;

/**
 * Turns the app's own legal-page links (pressreader://fair-usage, privacy, terms-of-use) into the
 * configured web addresses; every other link is answered unchanged.
 */
public final class UrlConverter {

    private UrlConverter() {
    }

    public static String convert(String url) {
        if (url == null) {
            return null;
        }
        AppConfig config = AppComponent2.getInstance().getConfig();
        switch (url) {
            case "pressreader://fair-usage":
                return config.getAboutInfoSettings().getFairUsage();
            case "pressreader://privacy":
                return config.getAboutInfoSettings().getPrivacyPolicyUrl();
            case "pressreader://terms-of-use":
                return config.getAboutInfoSettings().getLegalUrl();
            default:
                return url;
        }
    }
}
