package app.articledetails;

import app.di.AppComponent2;
import app.settings2.AppSettings;
import app.api.o1_2;

public final class LibraryUtils {
    /**
     * Returns the text view scale plus pixelOffset. For example, a scale of 100 with an offset of
     * 4 gives 104.
     */
    public static int getIssueCount(String functionName, String propertyName, int pixelOffset) {
        AppComponent2 component = AppComponent2.getInstance();
        o1_2.d(component, functionName);
        AppSettings settings = component.getServerProvider();
        o1_2.d(settings, propertyName);
        return settings.getTextViewScale() + pixelOffset;
    }
}
