package com.miberia.framework.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Confirmation dialog with a title, a message and two buttons; the caller sets what the buttons
 * do through positive and negative.
 */
public class MyDialog extends Dialog {

	public Button positive;
	public Button negative;

	public MyDialog(Context context, String title, String message) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		float density = context.getResources().getDisplayMetrics().density;
		int padding = (int) (16 * density);

		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setPadding(padding, padding, padding, padding);
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.WHITE);
		background.setCornerRadius(8 * density);
		content.setBackgroundDrawable(background);

		TextView titleView = new TextView(context);
		titleView.setText(title);
		titleView.setTextColor(Color.BLACK);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		titleView.setGravity(Gravity.CENTER);
		content.addView(titleView);

		TextView messageView = new TextView(context);
		messageView.setText(message);
		messageView.setTextColor(Color.DKGRAY);
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		messageView.setGravity(Gravity.CENTER);
		messageView.setPadding(0, padding, 0, padding);
		content.addView(messageView);

		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		positive = new Button(context);
		positive.setText("确定");
		negative = new Button(context);
		negative.setText("取消");
		buttons.addView(positive, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(negative, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		content.addView(buttons);

		setContentView(content);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	}
}
