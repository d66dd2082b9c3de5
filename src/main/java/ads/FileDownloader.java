package ads;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class FileDownloader {
    public static FileDownloader instance = new FileDownloader();
    public Set<String> pendingUrls = Collections.synchronizedSet(new HashSet());

    /**
     * Downloads only when the file is missing or replace is set. It returns false when skipped or
     * for a malformed URL. An IOException after the URL parses is logged, a partly written file is
     * removed and it returns false.
     */
    public boolean downloadFile(File file, String strUrl, boolean replace) {
        if (!file.exists() || replace) {
            URL url;
            try {
                url = new URL(strUrl);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return false;
            }
            boolean opened = false;
            // Both channels close when the block exits, including on error.
            try (ReadableByteChannel rbc = Channels.newChannel(url.openStream());
                 FileChannel outFileChannel = new FileOutputStream(file).getChannel()) {
                opened = true;
                ByteBuffer buf = ByteBuffer.allocate(16384);
                while (true) {
                    int read = rbc.read(buf);
                    if (read == -1) {
                        break;
                    }
                    // Flip before the write and clear after it, so each pass writes exactly the
                    // bytes just read.
                    buf.flip();
                    outFileChannel.write(buf);
                    buf.clear();
                }
                buf.flip();
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                if (opened) {
                    file.delete();
                }
                return false;
            }
        }
        return false;
    }
}
