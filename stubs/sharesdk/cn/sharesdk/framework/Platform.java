// Stand-in for the ShareSDK share service: a share platform. share() sends nothing over the
// network; it reports the share, with its parameters, to the listener's onComplete on the main
// thread.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {

    public static final int SHARE_WEBPAGE = 4;

    private static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Empty in this stub, so no saved authorization is cleared, unlike ShareSDK, where this drops
     * the platform's stored account.
     */
    public void removeAccount() {
    }

    public void share(ShareParams params) {
        final PlatformActionListener l = listener;
        final HashMap<String, Object> res = new HashMap<String, Object>();
        if (params != null) {
            res.put("shareType", params.shareType);
            res.put("title", params.title);
            res.put("text", params.text);
            res.put("url", params.url);
            res.put("imageUrl", params.imageUrl);
            res.put("imagePath", params.imagePath);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onComplete(Platform.this, ACTION_SHARE, res);
                }
            }
        });
    }

    public static class ShareParams {
        public int shareType;
        public String title;
        public String text;
        public String url;
        public String imageUrl;
        public String imagePath;
    }
}
