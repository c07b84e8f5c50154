// Stand-in for ShareSDK's Platform: one share target and sign-in provider. No client app or server
// is reached. A share is recorded by ShareSDK and completes; a sign-in (showUser) completes with the
// account a test set through ShareSDK.setAccount, else it is cancelled. The listener is told on the
// main thread, after the call returns.
package cn.sharesdk.framework;

import java.util.HashMap;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

public abstract class Platform {
	public static final int SHARE_WEBPAGE = 4;
	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;

	protected final Context context;
	private PlatformActionListener listener;

	protected Platform(Context context) {
		this.context = context;
	}

	public abstract String getName();

	public PlatformDb getDb() {
		return ShareSDK.getDb(getName());
	}

	/** True once an account has signed in to this platform. */
	public boolean isValid() {
		return getDb().getUserId() != null;
	}

	public void setPlatformActionListener(PlatformActionListener l) {
		listener = l;
	}

	public void share(ShareParams sp) {
		HashMap<String, Object> res = new HashMap<String, Object>(sp.values);
		res.put("platform", getName());
		ShareSDK.recordShare(res);
		report(ACTION_SHARE, res);
	}

	/** Signs in and fetches the user's info; account is the user to look up, null for oneself. */
	public void showUser(String account) {
		String[] acc = ShareSDK.getAccount(getName());
		if (acc == null) {
			report(ACTION_USER_INFOR, null);
			return;
		}
		getDb().putAccount(acc[0], acc[1]);
		HashMap<String, Object> res = new HashMap<String, Object>();
		res.put("id", acc[0]);
		res.put("nickname", acc[1]);
		report(ACTION_USER_INFOR, res);
	}

	/** res null reports a cancel. */
	private void report(final int action, final HashMap<String, Object> res) {
		final PlatformActionListener l = listener;
		if (l == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (res == null) {
					l.onCancel(Platform.this, action);
				} else {
					l.onComplete(Platform.this, action, res);
				}
			}
		});
	}

	/** What to share, by name: title, text, url, titleUrl, imagePath, imageUrl, imageData, site, siteUrl, shareType. */
	public static class ShareParams {
		final HashMap<String, Object> values = new HashMap<String, Object>();

		public ShareParams() {
		}

		public ShareParams(HashMap<String, Object> values) {
			this.values.putAll(values);
		}

		public void setTitle(String title) {
			values.put("title", title);
		}

		public void setText(String text) {
			values.put("text", text);
		}

		public void setUrl(String url) {
			values.put("url", url);
		}

		public void setTitleUrl(String titleUrl) {
			values.put("titleUrl", titleUrl);
		}

		public void setImagePath(String imagePath) {
			values.put("imagePath", imagePath);
		}

		public void setImageUrl(String imageUrl) {
			values.put("imageUrl", imageUrl);
		}

		public void setImageData(Bitmap imageData) {
			values.put("imageData", imageData);
		}

		public void setSite(String site) {
			values.put("site", site);
		}

		public void setSiteUrl(String siteUrl) {
			values.put("siteUrl", siteUrl);
		}

		public void setShareType(int shareType) {
			values.put("shareType", shareType);
		}
	}
}
