// Stand-in for ShareSDK's OnekeyShare: the callback that adjusts what is shared once the user has
// picked a platform, before the share runs.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
	void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
