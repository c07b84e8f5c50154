// Stand-in for ShareSDK's Yixin support: a message the Yixin client sends to the app. There is no
// Yixin client here, so none ever arrives.
package cn.sharesdk.yixin.utils;

public class YXMessage {
}
