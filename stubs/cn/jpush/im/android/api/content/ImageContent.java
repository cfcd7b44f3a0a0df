// Stand-in for the JMessage IM SDK (cn.jpush.im): an image message body kept as a local file path.
package cn.jpush.im.android.api.content;

import java.io.File;

import cn.jpush.im.android.api.model.ImStore;
import cn.jpush.im.android.api.enums.ContentType;

public class ImageContent extends MessageContent {
    public static final int ERR_NO_FILE = 871311;
    private final String localPath;

    private ImageContent(String localPath) {
        this.localPath = localPath;
    }

    /** Answers on the main thread: status 0 and the content, or ERR_NO_FILE when the file can't be read. */
    public static void createImageContentAsync(File file, CreateImageContentCallback callback) {
        final boolean ok = file != null && file.isFile() && file.canRead();
        final String path = ok ? file.getAbsolutePath() : null;
        ImStore.post(() -> {
            if (ok) {
                callback.gotResult(0, "Success", new ImageContent(path));
            } else {
                callback.gotResult(ERR_NO_FILE, "image file not found: " + file, null);
            }
        });
    }

    public String getLocalPath() {
        return localPath;
    }

    @Override
    public ContentType getContentType() {
        return ContentType.image;
    }

    public abstract static class CreateImageContentCallback {
        public abstract void gotResult(int status, String desc, ImageContent imageContent);
    }
}
