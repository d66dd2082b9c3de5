package thumbnails;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Loads the page image at the url on the thumbnail thread and shows it in the image view; then, on the main
 * thread, tells the caller (which draws its overlay over the page). A failed load leaves the view as it was.
 */
public final class ThumbnailTask implements Runnable {
    public final ImageView imageView;
    public final String url;
    public final Function0<Unit> onLoaded;

    public ThumbnailTask(ImageView imageView, String url, Function0<Unit> onLoaded) {
        this.imageView = imageView;
        this.url = url;
        this.onLoaded = onLoaded;
    }

    @Override
    public void run() {
        final Bitmap bitmap = download(url);
        if (bitmap == null) {
            return;
        }
        imageView.post(new Runnable() {
            @Override
            public void run() {
                imageView.setImageBitmap(bitmap);
                if (onLoaded != null) {
                    onLoaded.invoke();
                }
            }
        });
    }

    private static Bitmap download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (IOException | IllegalArgumentException e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
