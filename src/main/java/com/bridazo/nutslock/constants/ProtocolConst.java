package com.bridazo.nutslock.constants;

/**
 * Action names the models send as actionName. Replies are told apart with url.endsWith, so no
 * name may be the end of another.
 */
public class ProtocolConst {

	// 用户
	public static final String SIGNIN = "SignIn";
	public static final String SIGNUP = "SignUp";
	public static final String USERINFO = "GetUserInfo";
	public static final String MODIFY_PASSWORD = "ModifyPassword";

	// 收货地址
	public static final String ADDRESS_LIST = "GetAddressList";
	public static final String ADDRESS_ADD = "AddAddress";
	public static final String ADDRESS_UPDATE = "UpdateAddress";
	public static final String ADDRESS_DELETE = "DeleteAddress";
	public static final String ADDRESS_DEFAULT = "SetDefaultAddress";
	public static final String ADDRESS_INFO = "GetAddressInfo";
	public static final String REGION = "GetRegions";

	// 拍卖
	public static final String BIDGOODS = "GetAuctionGoods";
	public static final String BIDHISTORY = "GetAuctionHistory";
	public static final String BIDDETAIL = "GetAuctionDetail";
	public static final String SETAUCTION = "SetAuctionList";

	// 购物车与订单
	public static final String PAIMAI_CART_LIST = "GetCartList";
	public static final String CARTDELETE = "DeleteCartGoods";
	public static final String CARTUPDATA = "UpdateCartGoods";
	public static final String CHECKORDER = "CheckOrder";
	public static final String FLOW_DOWN = "FlowDone";
	public static final String VALIDATE_INTEGRAL = "ValidateIntegral";
	public static final String ORDER_LIST = "GetOrderList";
	public static final String ORDER_PAY = "PayOrder";

	// 商品
	public static final String GOODS_SEARCH = "SearchGoods";
	public static final String GOODS_DETAIL = "GetGoodsDetail";

	// 收藏
	public static final String COLLECT_LIST = "GetCollectList";
	public static final String COLLECT_CREATE = "AddCollect";
	public static final String COLLECT_DELETE = "DeleteCollect";

	// 抽奖
	public static final String LUCKYDRAW_LIST_ACTION = "GetLotteryList";
	public static final String LUCKYDRAW_HISTORY_ACTION = "GetLotteryHistory";
	public static final String LUCKYDRAW_RESULT_ACTION = "GetLotteryResult";
	public static final String LUCKYDRAW_GETPRIZE_ACTION = "GetLotteryPrize";

	// 积分与返利
	public static final String POINT_HISTORY_ACTION = "GetPointHistory";
	public static final String REBATE_ACTION = "GetRebateGoods";
	public static final String REBATE_COMMIT_ACTION = "SetRebateOrder";
}
