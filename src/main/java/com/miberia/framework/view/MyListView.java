package com.miberia.framework.view;

import android.content.Context;
import android.util.AttributeSet;

import com.external.maxwin.view.XListView;

/**
 * The pull-to-refresh list the app's layouts name.
 */
public class MyListView extends XListView {

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
