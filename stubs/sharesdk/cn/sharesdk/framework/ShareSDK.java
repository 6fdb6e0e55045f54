// Stand-in for the ShareSDK share service: no network; a share is reported straight back to the
// app's PlatformActionListener on the main thread (see Platform.share).
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

    public static void initSDK(Context context) {
    }

    public static void removeCookieOnAuthorize(boolean remove) {
    }

    /** The platform of that name, or null when this service has no such platform. */
    public static Platform getPlatform(Context context, String name) {
        if (Wechat.NAME.equals(name) || WechatMoments.NAME.equals(name) || SinaWeibo.NAME.equals(name)) {
            return new Platform(name);
        }
        return null;
    }
}
