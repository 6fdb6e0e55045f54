// Stand-in for the ShareSDK share service: the hook an app subclasses to restyle the
// authorization page. This stand-in authorizes nothing and opens no such page, so it never
// calls onCreate and has no title bar to give (getTitleLayout answers null).
package cn.sharesdk.framework.authorize;

import cn.sharesdk.framework.TitleLayout;

public class AuthorizeAdapter {

    public void onCreate() {
    }

    public void onDestroy() {
    }

    public TitleLayout getTitleLayout() {
        return null;
    }

    public void disablePopUpAnimation() {
    }
}
