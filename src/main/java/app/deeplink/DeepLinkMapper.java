/*
 * Turns an incoming deep-link Uri into a Single of an internal Uri whose path names a screen. All
 * query parameters of the input are copied first, then the path is tried against patterns in a
 * fixed order: hotspot map, channel, opinion, catalog, newspaper, news feed. Most cases build the
 * result at once. Catalog paths with a rest and newspaper paths ask the server and finish in
 * NavigationPathMapper or OpenArticleMapper, with error handlers that fall back to the Uri built
 * so far. A path that matches nothing yields the copied parameters with no path.
 */
package app.deeplink;

import android.net.Uri;
import android.text.TextUtils;

import kotlin.jvm.internal.Intrinsics;

import app.catalog5.ServiceProvider;

import io.reactivex.functions.Function;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;

import app.di.AppComponent2;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.Single;

import kotlin.text.StringsKt;

public final class DeepLinkMapper<T, R> implements Function {
    public final DeepLinkRouter navigator;


    public DeepLinkMapper(DeepLinkRouter navigator) {
        this.navigator = navigator;
    }

    @Override
    public Object apply(Object o) {
        final Uri deepCommandUri1 = (Uri) o;

        Intrinsics.checkNotNullParameter(deepCommandUri1, "deepCommandUri1");
        final Uri.Builder builder = new Uri.Builder();
        // Each distinct name is copied once, and getQueryParameter returns only the first value,
        // so a repeated parameter keeps a single value.
        for (String param : deepCommandUri1.getQueryParameterNames()) {
            builder.appendQueryParameter(param, deepCommandUri1.getQueryParameter(param));
        }
        final String path = deepCommandUri1.getPath();

        Single single;
        // This is a case-insensitive exact match, so /HOTSPOT/Map also opens hotspot_map.
        if (StringsKt.equals("/hotspot/map", path, true)) {
            final Uri target = builder.path("hotspot_map").build();
            single = Single.just(target);
        } else {
            // For example, /@sports/123 gives profileId sports and bookmarkId 123, while /@sports
            // gives an empty bookmarkId. This check is case-sensitive and runs before the opinion
            // and catalog checks.
            final Matcher channel = Pattern.compile("/@([^/]+)/?(.*)").matcher(path);
            if (channel.matches()) {
                final Uri response = builder.path("channel")
                        .appendQueryParameter("profileId", channel.group(1))
                        .appendQueryParameter("bookmarkId", channel.group(2))
                        .build();
                single = Single.just(response);
            } else {
                // The name is everything after /opinion/, slashes included. trends, in any letter
                // case, goes to opinion_trends instead.
                final Matcher matcher = Pattern.compile("/opinion/(.+)", Pattern.CASE_INSENSITIVE).matcher(path);
                if (matcher.matches()) {
                    if (!StringsKt.equals("trends", matcher.group(1), true)) {
                        builder.path("opinion")
                                .appendQueryParameter("name", matcher.group(1));
                    } else {
                        builder.path("opinion_trends");
                    }
                    final Uri response = builder.build();
                    single = Single.just(response);
                } else {
                    // An empty rest, as in /catalog or /catalog/, opens publications directly, and
                    // any other rest is resolved by the server.
                    final Matcher catalog = Pattern.compile("/catalog/?(.*)", Pattern.CASE_INSENSITIVE)
                            .matcher(path);
                    if (catalog.matches()) {
                        builder.path("publications");
                        if (!TextUtils.isEmpty(catalog.group(1))) {
                            DeepLinkRouter router = navigator;
                            String path2 = catalog.group(1);
                            Intrinsics.checkNotNullExpressionValue(path2, "catalog.group(1)");
                            Objects.requireNonNull(router);
                            Service service = ServiceProvider.getService("ServiceLocator.getInstance()");
                            // This request uses the ServiceProvider service, while the newspaper
                            // branch below uses the current service from the service repository.
                            ApiRequest request = new ApiRequest(service, "catalog/navigationpath");
                            request.uriBuilder.appendQueryParameter("prefer", "Category");
                            request.uriBuilder.appendQueryParameter("pathUri", path2);

                            // NavigationPathMapper adds filters to a builder that already has the
                            // publications path. On any error, ErrorUriHandler returns the builder
                            // as it stands, so the link still opens a screen.
                            single = request.execute()
                                    .map(new NavigationPathMapper<>(builder))
                                    .onErrorReturn(new ErrorUriHandler<>(builder));
                        } else {
                            final Uri target = builder.build();
                            single = Single.just(target);
                        }
                    } else {
                        // Country and publication, then an optional third segment and an optional
                        // textview. For example, /ca/star/123 gives country ca, publication star
                        // and group 3 of 123. A four-segment path only matches here when its last
                        // segment is textview, so paths ending in two numbers reach the feed
                        // check.
                        final Matcher newspaper = Pattern.compile("/([^/]+)/([^/]+)/?([^/]*)/?(textview)?", Pattern.CASE_INSENSITIVE)
                                .matcher(path);

                        if (newspaper.matches()) {
                            DeepLinkRouter router = navigator;
                            Objects.requireNonNull(router);
                            AppComponent2 component = AppComponent2.getInstance();
                            Intrinsics.checkNotNullExpressionValue(component, "ServiceLocator.getInstance()");
                            Service service = component.getServiceRepository().getCurrentService();
                            final String country = newspaper.group(1);
                            final String publication = newspaper.group(2);

                            ApiRequest request = new ApiRequest(service, "client/route/publication/ResolveByCountryAndPublicationName");
                            request.uriBuilder.appendQueryParameter("country", country == null? "" : country);
                            request.uriBuilder.appendQueryParameter("publication", publication == null? "" : publication);

                            // OpenArticleMapper keeps the matcher so it can read group 3 once the
                            // response arrives. On error, FallbackUriHandler returns the builder
                            // as it stands at that point.
                            single = request.execute()
                                    .map(new OpenArticleMapper<>(builder, newspaper))
                                    .onErrorReturn(new FallbackUriHandler<>(builder));
                        } else {
                            // For example, /ca/star/12/345 opens news_feed with articleId 345, and
                            // the third number is not used.
                            final Matcher feed = Pattern.compile("/([^/]+)/([^/]+)/(\\d+)/(\\d+)", Pattern.CASE_INSENSITIVE)
                                    .matcher(path);

                            if (feed.matches()) {
                                builder.path("news_feed");
                                builder.appendQueryParameter("articleId", feed.group(4));
                                final Uri target = builder.build();
                                single = Single.just(target);
                            } else {
                                // Unmatched paths keep only the copied query parameters.
                                single = Single.just(builder.build());
                            }
                        }
                    }
                }
            }
        }


        return single;
    }
}
