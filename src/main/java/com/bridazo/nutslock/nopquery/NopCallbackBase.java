/*
 * Adapts AjaxCallback to JSON replies: param and params collect pairs that prepareParams folds
 * into one postCommand value, and callback(url, json, status) parses the status object and data
 * model and reports them through onCompleted and, on errors, onException. NopQuery calls
 * setContext and prepareParams and sets the URL before sending. Static fields guarded by
 * bandwidthThrottlingLock form one process-wide bandwidth meter: with throttling on, each
 * instance's timer triggers measureBandwidthUsage every 250 ms, run() waits off the UI thread
 * until throttleWakeUpTime, and callback() adds each reply's size.
 */
package com.bridazo.nutslock.nopquery;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;

import com.miberia.framework.view.ToastView;
import com.external.activeandroid.util.Log;
import com.external.androidquery.callback.AjaxCallback;
import com.external.androidquery.callback.AjaxStatus;
import com.external.androidquery.util.AQUtility;
import com.talvelor.util.Common;
import com.bridazo.nutslock.constants.ProtocolConst;
import com.bridazo.nutslock.exception.BaseException;
import com.bridazo.nutslock.protocol.STATUS;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 请求的回调对象构造来，每替换一处网络请求消息，对着一个对象；里面默认自动保存了其请求的网络消息数据{@link #getUrl()}
 */
public abstract class NopCallbackBase<T> extends AjaxCallback<JSONObject> {

	/**
	 * prepareParams joins pairs as key:value separated by ';', e.g. {a=1, b="x y"} gives
	 * a:1;b:x+y, in HashMap iteration order.
	 */
	public static final String KEYVALUE_SEPARATION = ":";
	public static final String PARAM_SEPARATION = ";";
	public static final String NOP_PARAMNAME_POSTCOMMAND = "postCommand";
	public static final String NOP_PARAMNAME_ACTIONNAME = "actionName";

	/**
	 * Description: 系统数据创建时间.
	 */
	public String timeStamp;
	/** 系统数据结束时间 （数据来到系统具体时间点）*/
	public String endTimeStamp;
	/**
	 * @Description 调用的action名称，这个值将作为actionName参数拼接到请求消息的url中
	 */
	public String actionName;
	
	
	
	/** 返回码 **/
	protected final String jsonStatus;
	/** 业务数据 **/
	protected final String jsonData;
	protected Context mContext;
	public String netSize;
	public String response;
	public String requset;
	public String message;
	public String startTime;

	/**
	 * Holds param/params pairs; they reach the server only inside postCommand, because param is
	 * overridden to store here.
	 */
	private Map<String, Object> nopParams = new HashMap<String, Object>();

	// 带宽限制
	static Handler mHandler = null;
	TimerTask task;
	Timer timer;

	public NopCallbackBase() {
		this("status", "data");
	}

	public NopCallbackBase(Class<T> clazz) {
		this("status", "data");
	}

	public NopCallbackBase(String jsonStatus, String jsonData) {
		this.jsonData = jsonData;
		this.jsonStatus = jsonStatus;
		super.type(JSONObject.class);

		long timestamp = System.currentTimeMillis();
		SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日HH时mm分ss秒SSS");
		this.timeStamp = sdf.format(new Date(timestamp));
		// 限制带宽，每250毫秒调用一次 performThrottling
		if (mHandler == null) {
			// Created once and static, so it uses the Looper of the thread that builds the first
			// callback, and performThrottling runs on that first instance, which only touches
			// static state.
			mHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// 用这个处理每次的调用
					if (msg.what == 1) {// 限速程序
						performThrottling();
					}
				}
			};
		}
		task = new TimerTask() {
			@Override
			public void run() {
				Message msg = new Message();
				msg.what = 1;
				mHandler.sendMessage(msg);
			}
		};
		// Daemon timer, started only if throttling is on at construction and cancelled in
		// callback().
		timer = new Timer(true);
		if (isBandwidthThrottled()) {
			timer.schedule(task, 250, 250);
		}
	}

	
	@Override
	public void run() {
		// we don't know when this method will finish
		try {
			// The wait is computed under the lock but slept outside it, and it stays 0 on the UI
			// thread. E.g. a wake-up 400 ms away sleeps 400 ms. Any exception, including an
			// interrupted sleep, is swallowed and the request still goes out.
			long throttleTimeInMS = 0;
			// synchronize on the throtling lock to make sure throtling
			// settings are changed atomically
			synchronized (bandwidthThrottlingLock) {
				// has a throttle wake up time been set?
				if (throttleWakeUpTime != null && throttleWakeUpTime.after(new Date())) {
					// we should wait to issue HTTP requests
					// are we on the UI thread?
					if (!AQUtility.isUIThread()) {
						// calculate the time we should wait
						Date now = new Date();
						throttleTimeInMS = throttleWakeUpTime.getTime() - now.getTime();
					}
				}
			}
			if (throttleTimeInMS > 0) {
				Thread.sleep(throttleTimeInMS);
			}
		} catch (Exception ex) {
		}
		// issue the Ajax request
		super.run();
	}

	/**
	 * Description: 请求后执行的。（请求得数据）
	 */
	@Override
	public void callback() {
		super.callback();
		// we got a response back. add the size of the response to the
		// "used bandwidth"
		int bytesUsed = 0;
		// Only a non-empty body from status.getData() adds to the shared byte counter, after
		// super.callback() has run.
		if (status.getData() != null) {
			bytesUsed = status.getData().length;
		}
		if (bytesUsed > 0) {
			try {
				synchronized (bandwidthThrottlingLock) {
					NopCallbackObject.incrementBandwidthUsedInLastSecond(bytesUsed);
				}
			} catch (Exception ex) {
			}
		}
		timer.cancel();
	}

	/**
	 * Description: 解析响应中的状态与业务数据，并回调 onCompleted
	 */
	@Override
	public void callback(final String url, final JSONObject jsonData, final AjaxStatus status) {
		// Both the normal path and the BaseException path end in one onCompleted call; data is
		// parsed only when succeed is 1.
		STATUS result = null;
		try {
			if (jsonData != null) {
				try {
					result = STATUS.fromJson(jsonData.optJSONObject(jsonStatus));
				} catch (JSONException e) {
				}
			}
			// A reply without a readable status (a failed request among them) counts as failed,
			// so onCompleted never gets a null STATUS.
			if (result == null) {
				result = new STATUS();
			}

			// Non-200 HTTP codes become BaseException: -101 gives 0001, -103 gives 0002, -102
			// gives 0003, any other 0004.
			if (status.getCode() != 200) {
				if (-101 == status.getCode()) {
					throw new BaseException("0001", status.getMessage());
				} else if (-103 == status.getCode()) {
					throw new BaseException("0002", status.getMessage());
				} else if (-102 == status.getCode()) {
					throw new BaseException("0003", status.getMessage());
				} else {
					throw new BaseException("0004", status.getMessage());
				}
			}

			T data = null;

			if (1 == result.succeed) {
				try {
					data = createJsonModel(jsonData);
				} catch (JSONException e) {
					// A failed parse is reported like an unknown HTTP error, code 0004.
					throw new BaseException("0004", status.getMessage());
				}
			} else {
				// The toast shows error_desc or, if that is empty, the raw value under the data
				// key; data stays null.
				String toastMsg = result.error_desc;
				if (toastMsg == null || toastMsg.length() == 0) {
					toastMsg = jsonData.optString(this.jsonData);
				}
				ToastView toast = new ToastView(mContext, toastMsg);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			onCompleted(url, result, data, jsonData, status);

			// 不是userinfo请求时，处理返回的task
			if (!url.contains(ProtocolConst.USERINFO)) {
				// Only on this path, and only when the URL lacks ProtocolConst.USERINFO, is the
				// reply's task object handed on.
				Common.handEffectTask(jsonData.optJSONObject("task"));	
			}
			
		} catch (BaseException ex) {
			// Only BaseException is caught here: subclasses get onCompleted with null data and the
			// parsed or default STATUS, then onException.
			Common.showToast(mContext, ex.getMessage());
			// 调用onCompleted；让该方法在oncompleted获得http请求完成后的消息返回（（super的回调方法的回调方法））（获得返回就执行其统一进行判断的方法）
			onCompleted(url, result, null, jsonData, status);
			onException(url, ex, jsonData, status);
		}
	}

	
	// 限制带宽使用
	// limit bandwidth totals
	static Date bandwidthMeasurementDate = new Date();
	/**
	 * Requests started off the UI thread before this time sleep in run(); null means no wait.
	 */
	public static Date throttleWakeUpTime = null;
	public static long maxBandwidthPerSecond = 14800;

	public static long bandwidthUsedInLastSecond = 0;
	public static long averageBandwidthUsedPerSecond = 0;

	/**
	 * The only flag isBandwidthThrottled reads; while false no timer is scheduled and no measuring
	 * happens.
	 */
	static boolean forceThrottleBandwith = false; // change this to turn on
													// bandwith throttling
	static Object bandwidthThrottlingLock = new Object();
	public static ArrayList<Integer> bandwidthUseageTracker = new ArrayList<Integer>();

	/**
	 * Closes a window: drops old samples, appends the byte count, sets the next window end one
	 * second ahead, zeroes the count and recomputes the average.
	 */
	static void recordBandwidthUsage() {
		if(bandwidthUsedInLastSecond != 0){
		Date now = new Date();
		// Negative once the window end has passed; each dropped sample raises it by one, so about
		// one sample goes per millisecond late, plus any beyond five. E.g. 2 ms late with
		// [a,b,c,d] leaves [c,d], then [c,d,e].
		long timeSinceLastWakeUpInMiSeconds = bandwidthMeasurementDate.getTime() - now.getTime();
		while ((timeSinceLastWakeUpInMiSeconds < 0 || bandwidthUseageTracker.size() > 5) && bandwidthUseageTracker.size() > 0) {
			// throw away an old sample
			bandwidthUseageTracker.remove(0);
			timeSinceLastWakeUpInMiSeconds = timeSinceLastWakeUpInMiSeconds + 1;
		}
		}else{
			// An idle window wipes the history, so the average drops straight to 0.
			bandwidthUseageTracker.clear();
		}
		Log.d("THROTTLING", "[THROTTLING] ===Used:" + bandwidthUsedInLastSecond + " bytes of bandwidth in last measurement period===");
		bandwidthUseageTracker.add((int) bandwidthUsedInLastSecond);
		bandwidthMeasurementDate = new Date();
		bandwidthMeasurementDate.setTime(bandwidthMeasurementDate.getTime() + 1000);
		bandwidthUsedInLastSecond = 0;
		// recalculate averages
		long usage = 0;
		for (int nCpt = 0; nCpt < bandwidthUseageTracker.size(); nCpt++) {
			Integer bytesUsed = bandwidthUseageTracker.get(nCpt);
			usage = usage + bytesUsed;
		}
		// The sample just added keeps the divisor above 0; e.g. [3000, 5000, 1000] averages 3000.
		averageBandwidthUsedPerSecond = usage / (bandwidthUseageTracker.size());
	}

	
	
	static void measureBandwidthUsage() {
		try {
			if (isBandwidthThrottled()) {
				// lock when dealing with bandwidth values or throttling changes
				synchronized (bandwidthThrottlingLock) {
					// has the next measurement date happened?
					{
						if (bandwidthMeasurementDate == null || bandwidthMeasurementDate.before(new Date())) {
							recordBandwidthUsage();
						}
						// decide how long to sleep for
						long amountOver = (maxBandwidthPerSecond - bandwidthUsedInLastSecond);
						if (amountOver < 0) { // using too much?
							// E.g. budget 14800 with 22200 used: amountOver -7400, ratio 0.5, so
							// requests wait until 500 ms from now. Right after a window closes the
							// count is 0 and no wait is set.
							double ratioToGo = (-amountOver) / (maxBandwidthPerSecond * 1.0);
							throttleWakeUpTime = new Date();
							throttleWakeUpTime.setTime(throttleWakeUpTime.getTime() + (int) (ratioToGo * 1000));
						}
					}
				}
				if (throttleWakeUpTime != null) {
					String throttleMessage = "[THROTTLING] Sleeping request until after " + throttleWakeUpTime.toString();
					System.out.print(throttleMessage);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void performThrottling() {
		if (isBandwidthThrottled()) {
			measureBandwidthUsage();
		}
	}

	/**
	 * A quarter of the budget by default (3700 of 14800), cut to what this window has left and
	 * never below 0; e.g. 12000 used leaves 2800.
	 */
	static long maxUploadReadLength() {
		long maxReadSizeBytes = maxBandwidthPerSecond / 4;
		try {
			synchronized (bandwidthThrottlingLock) {
				if (maxBandwidthPerSecond > 0) {
					if (bandwidthUsedInLastSecond + maxReadSizeBytes > maxBandwidthPerSecond) {
						maxReadSizeBytes = maxBandwidthPerSecond - bandwidthUsedInLastSecond;
						if (maxReadSizeBytes < 0) {
							maxReadSizeBytes = 0;
						}
					}
				}
				// When nothing is left or the window is over, requests wait for the window end; a
				// past end means no wait.
				if (0 == maxReadSizeBytes || bandwidthMeasurementDate == null || bandwidthMeasurementDate.before(new Date())) {
					throttleWakeUpTime = bandwidthMeasurementDate;
				}
			}
		} catch (Exception ex) {
		}
		return maxReadSizeBytes;
	}

	public static void incrementBandwidthUsedInLastSecond(long value) {
		try {
			synchronized (bandwidthThrottlingLock) {
				bandwidthUsedInLastSecond = bandwidthUsedInLastSecond + value;
			}
		} catch (Exception ex) {
		}
	}

	public static boolean isBandwidthThrottled() {
		return forceThrottleBandwith;
	}

	public static void setForceThrottleBandwidth(boolean forceThrottleBandwith) {
		NopCallbackBase.forceThrottleBandwith = forceThrottleBandwith;
	}

	public static void setMaxBandwidthPerSecond(int maxBandwidthPerSecond) {
		NopCallbackBase.maxBandwidthPerSecond = maxBandwidthPerSecond;
	}

	/**
	 * Use this method to set the context of the user to faciliate showing a
	 * dialong for example.
	 * 
	 * @param ctx
	 */
	@Override
	public void async(Context ctx) {
		super.async(ctx);
	}

	void setContext(Context context) {
		mContext = context;
	}
	
	/**
	 * Runs once all param/params calls are done; a null or empty map posts no postCommand, null
	 * values are skipped and keys are not URL-encoded.
	 */
	void prepareParams() {  
		if (nopParams != null) {
			StringBuffer sb = null;
			for (Map.Entry<String, Object> entry : nopParams.entrySet()) {
				if (sb == null) {
					sb = new StringBuffer();
				} else {
					sb.append(PARAM_SEPARATION);
				}
				if (entry.getValue() != null) {
					String stringValue = entry.getValue().toString();
					try {
						stringValue = URLEncoder.encode(stringValue, "utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					if (stringValue != null && stringValue.length() > 0) {
						sb.append(entry.getKey()).append(KEYVALUE_SEPARATION).append(stringValue);
					}
				}
			}
			if (sb != null){
				super.param(NOP_PARAMNAME_POSTCOMMAND, sb.toString());
			}
		}
	}

	/**
	 * @Description 指定调用的服务器端action
	 * @param value
	 * @return
	 */
	public NopCallbackBase<T> action(String value) {
		this.actionName = value;
		return this;
	}
	
	@Override
	public NopCallbackBase<T> param(String key, Object value) {
		if(nopParams  == null){
			nopParams = new HashMap<String, Object>();
		}
		nopParams.put(key, value);
		return this;
	}
	
	@Override
	public NopCallbackBase<T> params(Map<String, ?> params) {
		// Replaces the map instead of merging and keeps the caller's object, so later param calls
		// write into it; a null map is recreated by the next param call.
		nopParams = (Map<String, Object>) params;
		return this;
	}
	
	

	protected abstract T onCreateJsonModel();

	/**
	 * @Description 将响应的JSON解析为业务数据模型
	 * @return
	 */
	protected abstract T createJsonModel(JSONObject jsonData) throws JSONException;

	/**
	 * data is non-null only when succeed is 1 and createJsonModel returned a model.
	 */
	protected abstract void onCompleted(String url, STATUS status, T data, JSONObject jo, AjaxStatus ajaxStatus);
	
	protected abstract void onException(String url, Exception ex, JSONObject jsonData, AjaxStatus ajaxStatus2);
	
	@Override
	public String toString() {
		// Also fills startTime, message, requset, response and netSize as a side effect; the
		// request part prints the inherited params field, not nopParams.
		String msgDesc = "";
		msgDesc += "创建时间：" + timeStamp + "\n\n";
		startTime = "创建时间：" + timeStamp;
		if (endTimeStamp != null) {
			msgDesc += "结束时间：" + endTimeStamp+ "\n\n";
		}
		msgDesc += "消息：" + this.getUrl() + "\n\n";
		message ="消息：" + this.getUrl();
		if (params != null) {
			msgDesc += "请求：" + params.toString() + "\n\n";
			requset ="请求：" + params.toString();
		} else {
			msgDesc += "请求：{}" + "\n\n";
			requset ="请求：{}";
		}
		if (getResult() != null) {
			msgDesc += "响应：" + getResult().toString() + "\n\n";
			response ="响应：" + getResult().toString();
			
			// Size counts the result text's bytes in the default charset: above 1024 it is shown
			// in k with up to two decimals (1536 gives 1.5k), else in b.
			float length = getResult().toString().getBytes().length;
			if (getResult().toString().getBytes().length > 1024) {
				float netLength = length/1024f;
				DecimalFormat df = new DecimalFormat("#.##");
				msgDesc += "网络包大小：" + df.format(netLength) + "k";
				netSize ="网络包大小：" + df.format(netLength) + "k";
			} else {
				msgDesc += "网络包大小：" + getResult().toString().getBytes().length + "b";
				netSize ="网络包大小：" + getResult().toString().getBytes().length + "b";
			}
		}

		return msgDesc;
	}
}
