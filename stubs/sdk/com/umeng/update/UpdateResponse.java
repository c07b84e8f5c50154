// Stand-in for Umeng's update SDK: the details of an available update. There is no update server
// here, so no check ever finds one and no instance is handed out.
package com.umeng.update;

public class UpdateResponse {
}
