// Stand-in for ShareSDK's OnekeyShare panel: show() lists the platforms in a dialog; picking one
// shares the content set here (after the customize callback's changes) through that platform,
// which tells the callback set here how it ended. Nothing leaves the device.
package cn.sharesdk.onekeyshare;

import java.util.HashMap;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class OnekeyShare {
	private static final String[] PLATFORMS = { Wechat.NAME, WechatMoments.NAME, WechatFavorite.NAME,
			QQ.NAME, QZone.NAME, SinaWeibo.NAME };

	private final HashMap<String, Object> values = new HashMap<String, Object>();
	private ShareContentCustomizeCallback customizeCallback;
	private PlatformActionListener callback;

	/** Sign-in for a share goes through the web page, not the platform's client; kept with the share. */
	public void disableSSOWhenAuthorize() {
		values.put("disableSSO", true);
	}

	/** Silent shares skip the edit page; kept with the share. */
	public void setSilent(boolean silent) {
		values.put("silent", silent);
	}

	public void setTitle(String title) {
		values.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		values.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		values.put("text", text);
	}

	public void setImagePath(String imagePath) {
		values.put("imagePath", imagePath);
	}

	public void setComment(String comment) {
		values.put("comment", comment);
	}

	public void setSite(String site) {
		values.put("site", site);
	}

	public void setSiteUrl(String siteUrl) {
		values.put("siteUrl", siteUrl);
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback c) {
		customizeCallback = c;
	}

	public void setCallback(PlatformActionListener c) {
		callback = c;
	}

	public void show(Context context) {
		new AlertDialog.Builder(context).setItems(PLATFORMS, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				share(ShareSDK.getPlatform(PLATFORMS[which]));
			}
		}).show();
	}

	private void share(Platform platform) {
		Platform.ShareParams sp = new Platform.ShareParams(values);
		if (customizeCallback != null) {
			customizeCallback.onShare(platform, sp);
		}
		platform.setPlatformActionListener(callback);
		platform.share(sp);
	}
}
