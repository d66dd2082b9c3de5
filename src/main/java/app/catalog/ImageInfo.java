/*
 * Holds an image's color and white ids and its size, read by Gson from JSON keys of the same
 * names, plus a helper that maps an id and size to a single image string.
 */
package app.catalog;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import smartflow.SmartFlowConfig;
import feed.FeedCallback;
import io.reactivex.Single;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.Observable;

public class ImageInfo {
    @SerializedName("colorImageId")
    public String colorImageId;
    @SerializedName("height")
    public int height;
    @SerializedName("whiteImageId")
    public String whiteImageId;
    @SerializedName("width")
    public int width;

    public static class ImageFetcher {
        public static Single<String> fetchImage(String id, int size) {
            BehaviorSubject instance = SmartFlowConfig.getInstance();
            Objects.requireNonNull(instance);
            // firstOrError takes the first config the subject emits and fails if it completes
            // without one.
            return ((Observable<SmartFlowConfig>) instance).firstOrError().map(new FeedCallback(id, size));
        }
    }
}
