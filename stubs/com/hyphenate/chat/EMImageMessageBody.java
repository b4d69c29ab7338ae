// Stand-in for the Hyphenate IM SDK (com.hyphenate.chat): only what this app calls.
package com.hyphenate.chat;

import java.io.File;

/**
 * The picture of an image message. Nothing is uploaded and no thumbnail is made, so the remote
 * URLs are null and the thumbnail is the image file itself.
 */
public class EMImageMessageBody extends EMMessageBody {

    private final String localUrl;

    public EMImageMessageBody(File imageFile) {
        this.localUrl = imageFile.getAbsolutePath();
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String thumbnailLocalPath() {
        return localUrl;
    }

    public String getRemoteUrl() {
        return null;
    }

    public String getThumbnailUrl() {
        return null;
    }
}
