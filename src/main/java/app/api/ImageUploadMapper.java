/*
 * Maps a file name to a Single that runs an ImageUploadTask on the io scheduler and emits the id
 * the server returns. Nothing is sent until that Single is subscribed, and each subscription runs
 * a new task.
 */
package app.api;

import com.evsanor.pressreader.android.core.Service;

import java.io.InputStream;

import io.reactivex.functions.Function;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import upload.MultipartUploader;

final public class ImageUploadMapper implements Function {


    public final Service service;
    public final String imageId;
    public final InputStream stream;
    public final MultipartUploader.ProgressListener progressListener;

    public ImageUploadMapper(Service service, String imageId, InputStream stream, MultipartUploader.ProgressListener progressListener) {
        this.service = service;
        this.imageId = imageId;
        this.stream = stream;
        this.progressListener = progressListener;
    }


    @Override
    public final Object apply(Object fileName) {
        return Single.fromCallable(
                new ImageUploadTask(service, imageId, stream, (String)fileName, progressListener)
                        ).subscribeOn(Schedulers.io());
    }
}
