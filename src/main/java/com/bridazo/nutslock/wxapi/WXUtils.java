/*
 * Shares a webpage link with a title, text and thumbnail to WeChat Moments through ShareSDK. It
 * has three overloads that differ only in where the image comes from: a drawable resource decoded
 * to a bitmap, a caller's bitmap reduced by Common.crateWeixinShareIcon, or a file path. Each one
 * fills a Platform.ShareParams as a SHARE_WEBPAGE share, looks up the Moments platform, attaches
 * the caller's listener and calls share. Only the Bitmap overload checks
 * ShoujihApp.isInstallWechat, shows toasts and calls ShareSDK.initSDK before getPlatform. The
 * other two call getPlatform directly.
 */
package com.bridazo.nutslock.wxapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.talvelor.util.Common;
import com.bridazo.nutslock.ShoujihApp;

/**
 * 
 * 类名称:  WXUtils
 * 类的描述: 微信工具类 
 */
public class WXUtils {
	/**
	 * Image and media source codes; none of the shown methods read them.
	 */
	public static final int IMAGE_LOCAL = 1;

	public static final int IMAGE_RES = 2;

	public static final int IMAGE_BITMAP = 3;

	public static final int IMAGE_URL = 4;

	public static final int MUSIC = 5;

	public static final int VIDEO = 6;

	public static final int WEB_IMAGE_LOCAL = 7;

	public static final int WEB_IMAGE_BITMAP = 8;

	public static final int WEB_IMAGE_URL = 9;

	/** 分享图片文字 */
	public static void shareImageAndText(Context context, String title,
			String content, int imgResId, String url, PlatformActionListener platformActionListener) {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(title);
		sp.setText(content+url);
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setUrl(url);
        // The resource is decoded on the calling thread, so imgResId must name a bitmap-decodable
        // drawable.
        Bitmap bitmap=BitmapFactory.decodeResource(context.getResources(), imgResId);
		sp.setImageData(bitmap);
		Platform wx = ShareSDK.getPlatform("WechatMoments");
		wx.setPlatformActionListener(platformActionListener);
		wx.share(sp);
	}

	public static void shareImage(Context context, String title, PlatformActionListener platformActionListener){
	}

	/** 分享图片文字 */
	public static void shareImageAndText(Context context, String title,
			String content, Bitmap image, String url, PlatformActionListener platformActionListener) {
		// When WeChat is not flagged as installed, the method returns before the listener is
		// attached, so the caller's listener gets no callback.
		if(!ShoujihApp.isInstallWechat){
			Common.showToast(context, "请您先安装微信");
			return;
		}
		Toast.makeText(context, "正在加载...", Toast.LENGTH_SHORT).show();
		// The original bitmap is not sent; the thumbnail comes from passing it and 132 to
		// Common.crateWeixinShareIcon.
		Bitmap wxImage = Common.crateWeixinShareIcon(image,132);
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(title);
		sp.setText(content+url);
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setUrl(url);
		sp.setImageData(wxImage);
		// This overload initializes the SDK itself before looking up the platform by
		// WechatMoments.NAME.
		ShareSDK.initSDK(context);
		Platform wx = ShareSDK.getPlatform(WechatMoments.NAME);
		wx.setPlatformActionListener(platformActionListener);
		wx.share(sp);
	}

	/** 分享图片文字 */
	public static void shareImageAndText(Context context, String title,
			String content, String imagePath, String url,PlatformActionListener platformActionListener) {
		Log.e("title" ,title);
		Log.e("content" ,content);
		Log.e("imagePath" ,imagePath);
		Log.e("url" ,url);
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(title);
		sp.setText(content+url);
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setUrl(url);
		// The image is passed by file path and is not decoded here, so the file must exist when
		// ShareSDK reads it.
		sp.setImagePath(imagePath);
		Platform wx = ShareSDK.getPlatform("WechatMoments");
		wx.setPlatformActionListener(platformActionListener);
		wx.share(sp);
	}
}
