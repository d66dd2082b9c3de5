package app.api;

import com.evsanor.pressreader.android.core.Service;

import java.io.InputStream;

import functions.MappingFunction;
import observables.ObservableFactory;
import schedulers.SchedulerProvider;
import upload.MultipartUploader;

final public class ImageUploadMapper implements MappingFunction {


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
        return new ObservableFactory<>(
                new ImageUploadTask(service, imageId, stream, (String)fileName, progressListener),
                        1).subscribeOn(SchedulerProvider.background);
    }
}
