/*
 * Uploads one image as a multipart request to the service's upload path and returns the file id
 * from the JSON reply. The request carries the file identifier and an access token as headers. The
 * file part is read from the given stream, with progress reported to the listener. Any reply other
 * than 200 is logged and surfaces as an IOException, and an existing connection is disconnected in
 * every case.
 */
package app.api;

import com.google.gson.JsonParser;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.AuthService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import util.FileUtil;
import logging.Logger;
import io.reactivex.subjects.BehaviorSubject;
import upload.MultipartUploader;

final public class ImageUploadTask implements Callable {

    public final Service service;
    public final String imageId;
    public final InputStream stream;
    public final String fileIdentifier;
    public final MultipartUploader.ProgressListener progressListener;


    public ImageUploadTask(Service service, String imageId, InputStream stream, String fileIdentifier, MultipartUploader.ProgressListener progressListener) {
        this.service = service;
        this.imageId = imageId;
        this.stream = stream;
        this.fileIdentifier = fileIdentifier;
        this.progressListener = progressListener;
    }

    @Override
    public final Object call() throws AuthService.TokenRetrievalException, IOException {
        MultipartUploader httpClient = null;
        try {
            BehaviorSubject<String> urlSubject = ImageUrlProvider.urlSubject;
            // The target is the service root for service.getUrl(), followed by "upload/" and the
            // image id.
            URL url = new URL(com.evsanor.pressreader.android.core.net.ServiceEndpoints.getServiceRoot(service.getUrl()) + "upload/" + imageId);
            Map<String, String> headers = new HashMap<>(2);
            headers.put("X-File-Identifier", fileIdentifier);
            // Getting the token may throw TokenRetrievalException, which propagates before any
            // connection exists.
            headers.put("ND-Access-Token", AuthService.getAccessToken(service));
            httpClient = new MultipartUploader(url, true, headers);
            // The uploaded name is the image id, then the current time in milliseconds, then
            // ".jpg": id "abc" at 42 ms gives "abc42.jpg". Repeated uploads of one id therefore
            // differ in name unless they land in the same millisecond.
            httpClient.addFilePart("fileToUpload", imageId + System.currentTimeMillis() + ".jpg",
                    stream, progressListener);
            HttpURLConnection _result = httpClient.finish();
            // Any code other than 200, including other 2xx codes, counts as failure. The error
            // body, if any, is logged and an IOException without a message is thrown.
            if (_result.getResponseCode() != HttpURLConnection.HTTP_OK){
                InputStream input = null;
                input = _result.getErrorStream();
                // With no error body there is nothing to log, so the IOException is thrown at
                // once.
                if (input == null)
                    throw new IOException();
                InputStreamReader isr = new InputStreamReader(input);
                BufferedReader br = new BufferedReader(isr);
                StringBuilder result = new StringBuilder();
                String line = "";
                while ((line = br.readLine()) != null) {
                    result.append(line);
                }
                Logger.error("ImageServerUploadService", result.toString());
                throw new IOException();
            }
            String json = FileUtil.readStream(_result.getInputStream()).toString();
            // A reply without "fileId" makes get return null and the chained call throw a
            // NullPointerException.
            return new JsonParser().parse(json).getAsJsonObject().get("fileId").getAsString();
        }
        finally {
            // httpClient stays null when building the URL or fetching the token fails, and then
            // there is no connection to close.
            if (httpClient != null)
                httpClient.connection.disconnect();
        }
    }

}
