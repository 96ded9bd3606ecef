package lib.base.core.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.base.controller.BaseFragment;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import lib.app.core.wechat.WxApiHolder;

/**
 * Shares a web page to WeChat as a card (title, description, thumbnail) through the WeChat SDK.
 */
public class ShareUtils {
    /** WeChat takes thumbnails up to 32 KB. */
    private static final int THUMB_SIZE = 120;

    /**
     * timeline: to the moments rather than to a chat.
     */
    public static void shareToWechat(String title, String desc, String url, int thumbRes, boolean timeline, BaseFragment page) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        message.description = desc;
        Bitmap thumb = BitmapFactory.decodeResource(page.getResources(), thumbRes);
        if (thumb != null) {
            message.setThumbImage(Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true));
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        WxApiHolder.getInstance().getApi().sendReq(req);
    }
}
