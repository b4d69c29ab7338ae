// Stand-in for the ShareSDK share library (cn.sharesdk.framework): only what this app calls.
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * One share target. Nothing leaves the device: share() tells the listener the share was cancelled
 * (onCancel with ACTION_SHARE), as the SDK does when the user backs out of the target app.
 */
public abstract class Platform {
    /** Share type: a link card made of title, text, image and URL. */
    public static final int SHARE_WEBPAGE = 4;
    /** Action code the listener gets for a share. */
    public static final int ACTION_SHARE = 9;

    private PlatformActionListener listener;

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Reports the share as cancelled to the listener, at once and on the calling thread.
     */
    public void share(ShareParams params) {
        if (listener != null) {
            listener.onCancel(this, ACTION_SHARE);
        }
    }

    /**
     * What to share, kept as named values the way the SDK does.
     */
    public static class ShareParams {
        private final HashMap<String, Object> params = new HashMap<>();

        public void setText(String text) {
            params.put("text", text);
        }

        public void setTitle(String title) {
            params.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            params.put("titleUrl", titleUrl);
        }

        public void setUrl(String url) {
            params.put("url", url);
        }

        public void setImageUrl(String imageUrl) {
            params.put("imageUrl", imageUrl);
        }

        public void setShareType(int shareType) {
            params.put("shareType", shareType);
        }
    }
}
