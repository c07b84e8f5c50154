/*
 * AQuery subclass that sends NopCallbackBase requests: each ajax overload gives the callback this
 * query's context, folds its parameters into postCommand, points it at serviceUrl() plus
 * ?actionName=, registers it with DebugMessageModel in development, and passes it to AQuery.ajax.
 * action and param must therefore be set before ajax is called. In mock-server mode nothing is
 * sent and null is returned, except in the url/params overload, which hands the callback to
 * MockServer.
 */
package com.bridazo.nutslock.nopquery;

import android.app.Dialog;
import android.content.Context;

import com.miberia.framework.model.MockServer;
import com.external.androidquery.AQuery;
import com.talvelor.util.Common;
import com.bridazo.nutslock.constants.Enviroment;
import com.bridazo.nutslock.model.DebugMessageModel;

import java.util.Map;

import org.json.JSONObject;

public class NopQuery extends AQuery {
	public static final int ENVIRONMENT_PRODUCTION = 1;
	public static final int ENVIROMENT_DEVELOPMENT = 2;
	public static final int ENVIROMENT_MOCKSERVER = 3;

	public NopQuery(Context act) {
		super(act);
	}

	// 测试环境：2
	// 生产环境：1
	public static int environment() {
		// Fixed to production, so the development and mock-server branches in this class are not
		// reached as written.
		return ENVIRONMENT_PRODUCTION;
	}

	/**
	 * All three cases return Enviroment.getRequestUrl().
	 */
	public static String serviceUrl() {
		String url;
		switch (environment()) {
		case NopQuery.ENVIROMENT_MOCKSERVER:
			url = Enviroment.getRequestUrl();
			break;
		case NopQuery.ENVIROMENT_DEVELOPMENT:
			url = Enviroment.getRequestUrl();
			break;
		case NopQuery.ENVIRONMENT_PRODUCTION:
		default:
			url = Enviroment.getRequestUrl();
			break;
		}
		return url;
	}

	/**
	 * Returns the NopQuery type, so query.progress(dialog).ajax(callback) still reaches the
	 * overloads below that build the URL and postCommand.
	 */
	@Override
	public NopQuery progress(Dialog dialog) {
		return (NopQuery) super.progress(dialog);
	}

	/**
	 * @Description 下层都是调用其底层的AQuery方法执行网络请求，最后都调用super的ajax方法
	 * @param callback
	 * @return
	 */
	public NopQuery ajax(final NopCallbackObject<?> callback) {
		callback.setContext(this.getContext());
		// prepareParams runs here, so params added to the callback afterwards are not sent; in
		// mock mode callers chaining on the result get null.
		callback.prepareParams();
		if (environment() == NopQuery.ENVIROMENT_MOCKSERVER) {
			return null;
		} else {

			String actionName = callback.actionName;
			// E.g. actionName "login" gives serviceUrl()+"?actionName=login"; an unset actionName
			// yields "?actionName=null".
			callback.url(serviceUrl() + "?actionName=" + actionName);
			if (NopQuery.environment() == ENVIROMENT_DEVELOPMENT) {
				DebugMessageModel.addMessage(callback);
			}
			NopQuery app = (NopQuery) super.ajax(callback);
			return app;
		}
	}

	public NopQuery ajax(final NopCallbackArray<?> callback) {
		callback.setContext(this.getContext());
		callback.prepareParams();
		if (environment() == NopQuery.ENVIROMENT_MOCKSERVER) {
			return null;
		} else {

			String actionName = callback.actionName;
			callback.url(serviceUrl() + "?actionName=" + actionName);
			Common.log("serviceUrl = "+serviceUrl());
			if (NopQuery.environment() == ENVIROMENT_DEVELOPMENT) {
				DebugMessageModel.addMessage(callback);
			}
			NopQuery app = (NopQuery) super.ajax(callback);
			return app;
		}
	}

	/**
	 * The Object and Array overloads are chosen at compile time for those callback types; other
	 * subclasses land here and get the same steps.
	 */
	public NopQuery ajax(NopCallbackBase<?> callback) {
		return nopAjax(callback);
	}
	
	public NopQuery nopAjax(NopCallbackBase<?> callback) {
		callback.setContext(this.getContext());
		callback.prepareParams();
		if (environment() == NopQuery.ENVIROMENT_MOCKSERVER) {
			return null;
		} else {

			String actionName = callback.actionName;
			callback.url(serviceUrl() + "?actionName=" + actionName);
			if (NopQuery.environment() == ENVIROMENT_DEVELOPMENT) {
				DebugMessageModel.addMessage(callback);
			}
			NopQuery app = (NopQuery) super.ajax(callback);
			return app;
		}
	}
	
	/**
	 * Sends the callback as is: no context, no prepareParams and no URL rewrite, so it must
	 * already carry its URL.
	 */
	public NopQuery ajaxAbsolute(NopCallbackBase<?> callback) {
		NopQuery app = (NopQuery) super.ajax(callback);
		return app;
	}

	public <K extends JSON_PROTOCOL> AQuery ajax(final String url, Map<String, ?> params,
			Class<JSONObject> clazzDataJson, final NopCallbackObject<K> callback) {
		callback.setContext(this.getContext());
		callback.params(params);
		callback.type(clazzDataJson);
		callback.url(url);

		// The url argument is kept only in mock mode; otherwise it is replaced below, and the
		// later ajax call runs prepareParams and the URL rewrite a second time.
		callback.prepareParams();
		if (environment() == NopQuery.ENVIROMENT_MOCKSERVER) {
			MockServer.ajax(callback);
			return null;
		} else {

			String actionName = callback.actionName;
			callback.url(serviceUrl() + "?actionName=" + actionName);
			NopQuery app = (NopQuery) this.ajax(callback);

			return app;

		}
	}

	private static String getAbsoluteUrl(String relativeUrl) {
		return serviceUrl() + relativeUrl;
	}

}
