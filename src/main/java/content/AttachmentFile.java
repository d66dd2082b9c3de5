package content;

import com.google.gson.annotations.SerializedName;

/**
 * A file uploaded for a comment (the upload answers {"fileId": ...}); the comment names its files
 * as "&fileIds=<id>".
 */
public final class AttachmentFile {
    @SerializedName("fileId")
    public String fileId;
}
