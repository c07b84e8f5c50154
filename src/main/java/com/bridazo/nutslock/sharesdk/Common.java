/*
 * Opens ShareSDK's one-key share flow with text, links and images, and writes bitmaps to a single
 * share-icon file on external storage. share registers a callback that rewrites the share
 * parameters for whichever platform is picked. WeChat targets get an image or a cropped thumbnail
 * depending on shareType. QQ and QZone get title links, Sina Weibo gets everything folded into one
 * text, and other platforms get the raw fields. crateWeixinShareIcon supplies the WeChat
 * thumbnail, and both save methods use the same file path.
 */
package com.bridazo.nutslock.sharesdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.io.File;
import java.io.FileOutputStream;

public class Common {
	
	/**
	 * Shows the share flow with every field set directly and no per-platform callback; showSilent
	 * goes straight to setSilent.
	 */
	public static void shareToQzone(Context context,boolean showSilent,String ShareTitle, String titleUrl, String text, String imagePath, String comment, String site,String siteUrl)
	{
		// Called on each share, so the SDK is initialised for this context before the share object
		// is built.
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setTitle(ShareTitle);//标题
		oks.setTitleUrl(titleUrl);
		oks.setText(text);//文本
		oks.setImagePath(imagePath);
        oks.setComment(comment);
        oks.setSite(site);
        oks.setSiteUrl(siteUrl);
        oks.setSilent(showSilent);
		oks.show(context);
	}

	/**
	 * shareType only changes WeChat targets (values 4 and 2) and QQ and QZone (value 2); any other
	 * value leaves WeChat with just the text, title and url.
	 */
	public static void share(Context context,String ShareTitle, String text, String url, String imagePath, String imageUrl, final int shareType, PlatformActionListener callback)
	{
		ShareSDK.initSDK(context);

		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setSilent(true);
		// OnekeyShare calls this with the chosen platform. Text is set first for every platform
		// and is replaced only in the Sina Weibo branch.
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
			@Override
			public void onShare(Platform platform, cn.sharesdk.framework.Platform.ShareParams paramsToShare) {
				paramsToShare.setText(text);

				if (Wechat.NAME.equals(platform.getName())
						|| WechatMoments.NAME.equals(platform.getName())
						|| WechatFavorite.NAME.equals(platform.getName())) {
					paramsToShare.setTitle(ShareTitle);
					paramsToShare.setUrl(url);

					if (shareType == 4) {
						paramsToShare.setShareType(4);
						// Type 4 sends the body text as the title, replacing the ShareTitle set
						// just above.
						paramsToShare.setTitle(text);


                        // A local path wins over imageUrl. If the file can't be decoded, no image
                        // is set at all and imageUrl is not tried.
                        if (imagePath != null) {
                            Bitmap bmp = BitmapFactory.decodeFile(imagePath);
                            if (bmp != null) {
                                // Turns the image into a 132x132 square thumbnail. An image
                                // smaller than 132 on either side, or an immutable 132x132
                                // square, comes back as the same object.
                                Bitmap b = crateWeixinShareIcon(bmp, 132);
                                paramsToShare.setImageData(b);
                                // small images are shared as they are and must stay alive
                                if (b != bmp) {
                                    bmp.recycle();
                                }
                            }
                        } else if (imageUrl != null) {

                            paramsToShare.setImageUrl(imageUrl);
                        }

					}else if (shareType == 2) {// 分享图片
						paramsToShare.setShareType(2);
						if (imagePath != null) {

							paramsToShare.setImagePath(imagePath);
						} else if (imageUrl != null) {

							paramsToShare.setImageUrl(imageUrl);
						}

					}

				} else if (QQ.NAME.equals(platform.getName()) ) {

					paramsToShare.setTitle(ShareTitle);
					paramsToShare.setTitleUrl(url); // 标题的超链接
					// For an image share that has an imageUrl, the title link points at the image
					// instead of url.
					if(shareType == 2) {//分享图片
						if (imageUrl != null)
							paramsToShare.setTitleUrl(imageUrl);

					}
					// When both imagePath and imageUrl are present, both are set.
					if (imagePath != null) {
						paramsToShare.setImagePath(imagePath);
					}

					if (imageUrl != null) {
						paramsToShare.setImageUrl(imageUrl);
					}
				}else if ( QZone.NAME.equals(platform.getName()) ) {

					paramsToShare.setTitle(ShareTitle);
					paramsToShare.setTitleUrl(url); // 标题的超链接

					if(shareType == 2) {//分享图片
						if (imageUrl != null)
							paramsToShare.setTitleUrl(imageUrl);

					}

					if (imagePath != null) {
						paramsToShare.setImagePath(imagePath);
					}

					if (imageUrl != null) {
						paramsToShare.setImageUrl(imageUrl);
					}

					paramsToShare.setSite("坚果锁屏");
					paramsToShare.setSiteUrl("http://www.lockapp.example/");
				}else if(SinaWeibo.NAME.equals(platform.getName())){

					// Weibo gets a single text. With text "Hi", url "u" and ShareTitle "T", it
					// becomes "Hi u", then a newline with the fixed slogan and download link, then
					// " @T". A null part shows as "null".
					String s = "";
					s += text;
					s += " " + url;
					s += " \n坚果锁屏——唤醒，幸福";
					s += " http://www.lockapp.example/jianguosuoping.apk";
					s += " @" + ShareTitle;

					paramsToShare.setText(s);
					if (imagePath != null) {

						paramsToShare.setImagePath(imagePath);

					}

					if (imageUrl != null) {

						paramsToShare.setImageUrl(imageUrl);

					}
				} else {
					paramsToShare.setTitle(ShareTitle);
					paramsToShare.setImagePath(imagePath);
					paramsToShare.setImageUrl(imageUrl);
					paramsToShare.setUrl(url);
				}
			}
		});

		oks.setCallback(callback);
		oks.show(context);

	}


	/**
	 * Writes pic as JPEG at quality 100 only when the icon file is missing. If the file exists,
	 * nothing is written, pic is not recycled and the existing path is returned. Any exception
	 * yields null.
	 */
	private static String saveSharedBitmap(Context context, Bitmap pic) {

		String tmp_path = null;
		try {
			tmp_path = Environment.getExternalStorageDirectory() + "/nutslock/share_icon.png";

			File file = new File(tmp_path);

			if (!file.exists()) {
				file.createNewFile();

				FileOutputStream fos = new FileOutputStream(file);
				pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
                pic.recycle();
			}

		} catch (Throwable t) {
			t.printStackTrace();
			tmp_path = null;
		}

		return tmp_path;

	}

	/**
	 * Always deletes and rewrites the icon file from the drawable. If the resource decodes to
	 * null, compress throws inside the try, so the result is null.
	 */
	public static String saveDrawableResourceToSDCard(Context context,int nResId) {
		String tmp_path = null;
		try {
            tmp_path = Environment.getExternalStorageDirectory() + "/nutslock/share_icon.png";
            Bitmap pic = BitmapFactory.decodeResource(context.getResources(), nResId);

            File file = new File(tmp_path);

            if(file.exists())
            {
                file.delete();
            }

            file.createNewFile();

            FileOutputStream fos = new FileOutputStream(file);
            pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            pic.recycle();

		} catch (Throwable t) {
			t.printStackTrace();
			tmp_path = null;
		}

		return tmp_path;

	}

/**
 * 创建微信分享图片的缩略图
 * @param bmp 原图bitmap
 * @param ncreate_size 创建的大小
 * @return  完成的bitmap
 */
public static Bitmap crateWeixinShareIcon(Bitmap bmp, int ncreate_size){
    // Null in gives null out. An image with either side below ncreate_size, or an immutable square
    // of exactly ncreate_size, is returned as the same instance, so callers must check identity
    // before recycling. Otherwise the image is
    // centre-cropped to a square and scaled. For example, 400x300 with size 132 crops from x=50 to
    // a 300x300 square, then scales that to 132x132.
    Bitmap final_bitmap = null;
    if(bmp == null){
        return final_bitmap;
    }

    int width = bmp.getWidth();
    int height = bmp.getHeight();

    if(width < ncreate_size || height < ncreate_size){
        return bmp;
    }

    Bitmap bmpnew = null;
    if(width > height){
        bmpnew = Bitmap.createBitmap(bmp, (width - height) / 2, 0, height, height);
    }else{
        bmpnew = Bitmap.createBitmap(bmp, 0, (height - width) / 2, width, width);
    }

    final_bitmap = Bitmap.createScaledBitmap(bmpnew, ncreate_size, ncreate_size, true);
    // createScaledBitmap can return its input when the crop is already the target size, so
    // recycling that would recycle the result.
    if (bmpnew != final_bitmap) {
        bmpnew.recycle();
    }

    return final_bitmap;
}

}
