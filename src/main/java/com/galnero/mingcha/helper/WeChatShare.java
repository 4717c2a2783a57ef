/*
 * Shares a fixed webpage link into a WeChat chat through the open SDK. shareWebpage creates an
 * IWXAPI with the app id from UserPrefs and fills a webpage message with a title, a description
 * and the app icon as thumbnail bytes from bitmapToBytes. It then sends the message tagged with a
 * time-based transaction id.
 */
package com.galnero.mingcha.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.galnero.mingcha.R;
import com.galnero.mingcha.storage.UserPrefs;
import com.galnero.mingcha.ui.App;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public class WeChatShare {
    /**
     * Replaced with a fresh instance on every share call.
     */
    private static IWXAPI wxApi;

    //bitmap转byte[]
    public static byte[] bitmapToBytes(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 does not change the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling comes after compress because the encoded bytes are already in the stream, and
        // the bitmap cannot be drawn afterwards.
        if (needRecycle) {
            bitmap.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    //得到事务标识
    private static String buildTransaction(final String type) {
        // The result is the type followed by the current milliseconds, such as "webpage" plus the
        // clock value, or the bare milliseconds for a null type.
        return  type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public static void shareWebpage(Context context) {
        wxApi = WXAPIFactory.createWXAPI(context, UserPrefs.getInstance().getWechatAppId());
        //初始化一个WXWebpageObject对象，填写分享的网页地址
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = "http://www.app-share.example/"; // 网页连接
        // 用webpageObject构造一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title =  App.getAppContext().getString(R.string.wx_share_title); // 网页标题
        msg.description = App.getAppContext().getString(R.string.wx_share_desc); // 网页描述

        //设置缩略图
        Bitmap bmp = BitmapFactory.decodeResource(App.getAppContext().getResources(), R.drawable.icon_app);
        // Passing true recycles the decoded icon once it is encoded, since only its bytes are
        // sent.
        msg.thumbData = bitmapToBytes(bmp, true);

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage"); // transaction字段用于唯一标识一个请求
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession; // 分享到微信会话
        //调用api接口发送数据到微信
        wxApi.sendReq(req);
    }
}
