package app.flags;

import java.util.Locale;

import app.api.ImageUrlProvider;
import app.catalog.Country;
import app.catalog5.ServiceProvider;
import io.reactivex.Single;

/**
 * Address of a country's flag picture: the images root of the current service (get-images-url)
 * followed by the flag's image name, made from the country's ISO code.
 */
public final class CountryFlagSource {

    public Single<String> toFlagUrl(Country country) {
        String code = country.isoCode.toLowerCase(Locale.US);
        return ImageUrlProvider.fetchImagesUrl(ServiceProvider.getService("ServiceLocator.getInstance()"))
                .map(root -> root + "flags/" + code + ".png");
    }
}
