/*
 * Holds the constants the app shares for storage folder names and server endpoints. VolleyManager
 * joins the folder names as /SDCardRoot/dir under external storage, or uses them as subfolders of
 * the internal cache. Endpoint strings with %d or %s placeholders are templates for String.format,
 * with the argument order noted beside them. Strings ending in "=" expect a value appended, and
 * strings starting with "/" are paths rather than full addresses. GetImageSuffix builds the suffix
 * appended to image addresses to request a sized variant.
 */
package com.bridazo.nutslock;

public class WebApi {
	// - sd卡， 缓存， 本地磁盘
	public static final String SDCardRoot = "nutslock";
	public static final String WallpaperDir = "wallpapers";
	/**
	 * Names the 40 MB general cache folder; LockCacheDir below names the 15 MB lock-image folder.
	 */
	public static final String CacheDir = "cache";
	public static final String CacheLockAD = "/mobile/CacheLockAD";
	public static final String LockCacheDir = "cachelock";
	public static final String ApkDir = "apk";
	// 锁屏用的文件获取地址
	public static final String LockerMode = "LockerMode";
	public static final String LockerDir = "locker";
	public static final String LockerImage = "LockerImage";
	public static final String LockerPreferences = "Locker";
	public static final String LockerImages = "LockerImages";

	// -- 网络数据接口
	public static final String AppApi = "http://203.0.113.10:81/api/App/";
	public static final String NewsApi = "http://203.0.113.10:81/api/News/";

	/**
	 * Formatted with the page index first, then the page size: String.format(GetImageList, 2, 20)
	 * fills page=2 and size=20.
	 */
	public static final String GetImageList = "http://203.0.113.10:81/ImageApi/GetImageList?ApiVersion=1&page=%d&size=%d";// pageIndex,size
	/**
	 * The order here is limit first, then offset, the reverse of the usual offset-then-size order.
	 */
	public static final String GetImageUpdatingList = "http://203.0.113.10:81/ImageApi/GetImageUpdatingList?ApiVersion=1&limit=%d&offset=%d";// size,offset
	public static final String GetImageAlbumList = "http://203.0.113.10:81/ImageApi/GetImageAlbumList?ApiVersion=1";
	public static final String GetImageAlbumDetails = "http://203.0.113.10:81/ImageApi/GetImageAlbumDetails?ApiVersion=1&id=%d";// id
	public static final String GetImageCategory = "http://203.0.113.10:81/ImageApi/GetImageCategories?ApiVersion=1";
	public static final String GetImageAlbumRecomend = "http://203.0.113.10:81/ImageApi/GetImageAlbumRecomend?ApiVersion=1&firstpage=true&size=%d&type=%s";
	// size,type
	public static final String HomeHotTags = "http://203.0.113.10:81/ImageApi/GetHotKeywords?ApiVersion=1&method=GetHotTags";
	/**
	 * tagid takes a string and excludeId a number; the page size is fixed at 10 in the template.
	 */
	public static final String GetImageByTag = "http://203.0.113.10:81/ImageApi/GetImagesByTag?ApiVersion=1&tagid=%s&excludeId=%d&size=10";
	// - 搜索部分
	public static final String SearchHot = "http://203.0.113.10:81/ImageApi/GetHotKeywords?ApiVersion=1&method=GetHotKeywords";
	// 请求 热门
	public static final String Search = "http://203.0.113.10:81/ImageApi/Search?ApiVersion=1&keyword=%s";
	// 请求 搜索
	public static final String ImageAlbum_Share = "http://www.albumshare.example/app/album_%d.html";// id
	// - 广告部分
	public static final String ADPositionApi = "http://203.0.113.10:81/api/ADPosition?ApiVersion=1&id=%d&limit=%d";
	// id,limit
	public static final String AdDetail = "http://203.0.113.10:81/mobile/addetail";
	/**
	 * A path only, without a host; callers must join it to a base address before requesting it.
	 */
	public static final String AdClick = "/mobile/adclick";

	public static final String PostImageClick = "http://203.0.113.10:81/api/image/";
	public static final String ImageClick = "/mobile/AddImageCount";
	public static final String PostImagePraiseCheck = "http://203.0.113.10:81/api/praises?imageId=%d&checkPraise=true";
	public static final String PostImagePraise = "http://203.0.113.10:81/api/praises/";
	/**
	 * The arguments are the image id, the number of reviews to skip and the page size.
	 */
	public static final String ImageReviews = "http://203.0.113.10:81/api/reviews?imageid=%d&skip=%d&size=%d";

	public static final String PostImageReview = "http://203.0.113.10:81/api/reviews?type=Image";

	public static final String PostInstallationLog = "http://203.0.113.10:81/mobile/PostInstallationLog";

	// 发送验证码
	public static final String PostSendSmsCode = "http://203.0.113.10:81/api/Customer?sendSmsCode=true";
	// 用户注册验证
	public static final String PostRegistValidate = "http://203.0.113.10:81/api/Customer?registValidate=true";

	// 注册
	public static final String RegistBound = "http://203.0.113.10:81/api/CustomerExtInfo?registe=true";

	// 邮箱验证(找回密码时，发送邮箱)
	public static final String PostGetCodeByEmail = "http://203.0.113.10:81/api/Customer?retrievePwd=true";

	// 重置密码
	public static final String PostResetPwd = "http://203.0.113.10:81/api/Customer?resetPwd=true";

	// 判断手机是否已经绑定
	public static final String CheckPhoneBound = "http://203.0.113.10:81/api/CustomerExtInfo?phone=";
	// 判断一个用户是否已经绑定
	public static final String CheckUserBound = "http://203.0.113.10:81/api/CustomerExtInfo?checkbound=true";
	// 绑定手机
	public static final String PostSms = "http://203.0.113.10:81/api/CustomerExtInfo?bindphone=%s";
	// 验证手机是否注册
	public static final String CheckPhoneRegisted = "http://203.0.113.10:81/api/Customer?checkRegist=true&phone=";
	// 验证邮箱是否注册
	public static final String PostCheckEmailExist = "http://203.0.113.10:81/api/Customer?checkEmailExist=true";
	// 绑定手机
	public static final String PostBindPhone = "http://203.0.113.10:81/api/Customer?bindphone=true";
	// 验证手机是否存在
	public static final String PostCheckPhoneExist = "http://203.0.113.10:81/api/CustomerExtInfo?checkPhoneExist=true";

	public static final String LayoutWords = "http://203.0.113.10:81/api/quotations";
	public static final String LoadLockAD = "http://203.0.113.10:81/mobile/LoadLockAD";
	/**
	 * Matches the ApiVersion=1 already written into the image endpoint query strings; changing
	 * this value does not change those strings.
	 */
	public static final int ApiVersion = 1;

	// 图片服务器按规格给出缩略图，规格名加在图片地址后
	public enum ImageSuffix {
		Category
	}

	/**
	 * Returns "!" plus the lowercased enum name, so Category gives "!category".
	 */
	public static String GetImageSuffix(ImageSuffix suffix) {
		return "!" + suffix.name().toLowerCase();
	}

}
