/*
 * Opens the share SDK's one-key share screen filled from a ShareInfo. Its url serves as title
 * link, shared link and site link, the action string becomes the site name, and the listener
 * receives the share callbacks.
 */
package sh.diqi.store.util;

import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import sh.diqi.core.model.entity.share.ShareInfo;

public class ShareUtil {
    public static void share(Context context, String action, ShareInfo shareInfo, PlatformActionListener listener) {
        // The SDK is initialized on every call, before the share object is built.
        ShareSDK.initSDK(context);

        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle(shareInfo.getTitle());
        // titleUrl是标题的网络链接
        oks.setTitleUrl(shareInfo.getUrl());
        // text是分享文本
        oks.setText(shareInfo.getContent());
        // 没有图片时使用默认图标
        String image = shareInfo.getImage();
        oks.setImageUrl(TextUtils.isEmpty(image) ? "http://img.shop.example/store/share/icon.png" : image);

        oks.setUrl(shareInfo.getUrl());
        oks.setComment("");
        // site是分享此内容的网站名称
        oks.setSite(action);
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(shareInfo.getUrl());
        oks.setCallback(listener);

        // 启动分享GUI
        oks.show(context);
    }
}
