/*
 * Packs twelve RxJava consumer behaviours into one class, selected by an integer kind and exposed
 * as twelve shared static instances. Ten kinds receive a Throwable and either print its stack
 * trace, log it under a fixed tag, pass it to the download helper, or drop it. Kind 4 receives a
 * ServicePair and loads catalogs. Kind 10 receives a JSON element and rebuilds the default locale
 * set. Each branch casts the value to the type it expects, so passing the wrong object type to an
 * instance throws a ClassCastException.
 */
package app.newspaper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;

import app.catalog.CatalogManagers;
import app.di.AppComponent2;
import app.events.ServicePair;
import io.reactivex.functions.Consumer;
import app.locale.LocaleManager;
import logging.Logger;
import app.status.RequestStatus;

public final class ActionConsumer implements Consumer {
    public static final ActionConsumer stackTracePrinter = new ActionConsumer(0);
    public static final ActionConsumer fatalErrorPrinter = new ActionConsumer(1);
    public static final ActionConsumer unknownErrorPrinter = new ActionConsumer(2);
    public static final ActionConsumer ignoredErrorHandler = new ActionConsumer(3);
    public static final ActionConsumer downloadUpdateHandler = new ActionConsumer(4);
    public static final ActionConsumer wifiErrorLogger = new ActionConsumer(5);
    public static final ActionConsumer crashReporter = new ActionConsumer(6);
    public static final ActionConsumer rxErrorLogger = new ActionConsumer(7);
    public static final ActionConsumer libraryErrorLogger = new ActionConsumer(8);
    public static final ActionConsumer navigationErrorPrinter = new ActionConsumer(9);
    public static final ActionConsumer defaultLocalesHandler = new ActionConsumer(10);
    public static final ActionConsumer fallbackErrorHandler = new ActionConsumer(11);
    /**
     * Selects the branch in accept. Values 0 to 10 match the static instances in order, and any
     * other value, including 11, goes to the default branch.
     */
    public final int kind;

    public ActionConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Object value) {
        switch (kind) {
            case 0:
                Throwable throwable0 = (Throwable) value;
                throwable0.printStackTrace();
                break;

            case 1:
                Throwable throwable1 = (Throwable) value;
                throwable1.printStackTrace();
                break;

            case 2:
                Throwable throwable2 = (Throwable) value;
                throwable2.printStackTrace();
                break;

            case 3:
                Throwable throwable3 = (Throwable) value;
                break;

            case 4:
                ServicePair servicePair = (ServicePair) value;
                // Only the first element of the pair is used.
                CatalogManagers.load(servicePair.first, false);
                break;

            case 5:
                Throwable throwable5 = (Throwable) value;
                Logger.error("WifiScanner", throwable5);
                break;

            case 6:
                Throwable throwable6 = (Throwable) value;
                // Hands the error to the shared download helper before printing it, the same
                // helper runAfterDownloadCheck and WifiProceedListener use for failed download
                // actions.
                AppComponent2.getInstance().downloadHelper.handle(throwable6);
                throwable6.printStackTrace();
                break;

            case 7:
                Throwable throwable7 = (Throwable) value;
                Logger.error("RX Exception", throwable7);
                break;

            case 8:
                Throwable throwable8 = (Throwable) value;
                Logger.error("MyLibraryController", throwable8);
                break;

            case 9:
                Throwable throwable9 = (Throwable) value;
                throwable9.printStackTrace();
                break;

            case 10:
                JsonElement jsonElement = (JsonElement) value;
                // The set is replaced before parsing, so entries from an earlier response never
                // survive. If getAsJsonObject throws on a non-object element, the set is left
                // empty.
                LocaleManager.defaultLocales = new HashSet<>();
                JsonObject jsonObject = jsonElement.getAsJsonObject();
                if (jsonObject.has("DefaultLocales")) {
                    JsonArray jsonArray = jsonObject.getAsJsonArray("DefaultLocales");

                    for (int i = 0; i < jsonArray.size(); i++) {
                        JsonElement defaultLocale = jsonArray.get(i);
                        // Keeps only the text before the first hyphen, so "en-US" and "en-GB" both
                        // become "en" and the set holds them as one entry. A value with no hyphen
                        // is kept whole.
                        LocaleManager.defaultLocales.add(defaultLocale.getAsString().split("\\-")[0]);
                    }

                } else {
                    // Without the key, the set falls back to English alone.
                    LocaleManager.defaultLocales.add("en");
                }
                break;

            default:
                Throwable throwable11 = (Throwable) value;
                // Clears the shared in-progress flag so a failed request does not leave it set.
                // The error itself is not logged.
                RequestStatus.inProgress = false;
                break;
        }

    }
}
