package sh.diqi.core.model.entity.delivery;

/**
 * An item photo: a file on the device still to upload, or an uploaded one (remotePath is its key).
 */
public class Photo {
    public String localPath;
    public String remotePath;

    public Photo(String localPath, String remotePath) {
        this.localPath = localPath;
        this.remotePath = remotePath;
    }
}
