// Stand-in for ShareSDK's Yixin support: the page the Yixin client opens to hand the app a message.
// There is no Yixin client here, so no message comes with the intent: the page just closes.
package cn.sharesdk.yixin.utils;

import android.app.Activity;
import android.os.Bundle;

public abstract class YixinHandlerActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}

	public abstract void onReceiveMessageFromYX(YXMessage msg);
}
