/*
 * Yixin callback activity that accepts messages delivered through ShareSDK's handler and ignores
 * them.
 */
package com.bridazo.nutslock.yxapi;

import cn.sharesdk.yixin.utils.YXMessage;
import cn.sharesdk.yixin.utils.YixinHandlerActivity;

/**
 * 
 * 类名称: YXEntryActivity.java
 * 类的描述: 易信回调页面，收到的消息不做处理
 */
public class YXEntryActivity extends YixinHandlerActivity {
	@Override
	public void onReceiveMessageFromYX(YXMessage msg) {
    }

}
