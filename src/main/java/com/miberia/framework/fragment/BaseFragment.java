package com.miberia.framework.fragment;

import android.support.v4.app.Fragment;

import com.external.androidquery.callback.AjaxStatus;
import com.miberia.framework.model.BusinessResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the app's support fragments; every fragment can listen to a model's replies.
 */
public class BaseFragment extends Fragment implements BusinessResponse {

	/**
	 * Fragments that register with a model override this to read its replies; the others hear
	 * nothing, so the base keeps no state to update.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
	}
}
