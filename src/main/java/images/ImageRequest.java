package images;

import android.app.Activity;
import android.graphics.Bitmap;

import app.catalog5.ServiceProvider;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ServiceEndpoints;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The cover (first page thumbnail) of an issue, asked of the current account's docserver:
 * getimage.aspx?cid=..&page=1&date=yyyyMMdd&width=..
 */
public class ImageRequest {
    public final NewspaperInfo newspaper;
    /** Width in dp of the view showing it. */
    public int width;
    /** Width in pixels to ask for; 0 = the width. */
    public int size;

    public ImageRequest(NewspaperInfo newspaper) {
        this.newspaper = newspaper;
    }

    public int getSize() {
        return size > 0 ? size : width;
    }

    public String getUrl() {
        Service service = ServiceProvider.getService("ServiceLocator.getInstance()");
        StringBuilder url = new StringBuilder(ServiceEndpoints.getServiceRoot(service != null ? service.getUrl() : null))
                .append("docserver/getimage.aspx?cid=").append(newspaper.cid).append("&page=1");
        if (newspaper.issueDate != null) {
            url.append("&date=").append(new SimpleDateFormat("yyyyMMdd", Locale.US).format(newspaper.issueDate));
        }
        if (getSize() > 0) {
            url.append("&width=").append(getSize());
        }
        return url.toString();
    }

    /** The Glide request of the cover as a bitmap. */
    public RequestBuilder<Bitmap> load(Activity activity) {
        return Glide.with(activity).asBitmap().load(getUrl());
    }
}
