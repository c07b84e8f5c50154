package com.miberia.framework.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The app's toast: white text on a rounded dark box. Only one is kept; a new one or cancel()
 * takes the previous one off the screen.
 */
public class ToastView {

	private static Toast toast;

	public ToastView(Context context, int text) {
		this(context, context.getResources().getString(text));
	}

	public ToastView(Context context, String text) {
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		float density = context.getResources().getDisplayMetrics().density;
		TextView textView = new TextView(context);
		textView.setText(text);
		textView.setTextColor(Color.WHITE);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		int padding = (int) (12 * density);
		textView.setPadding(padding * 2, padding, padding * 2, padding);
		GradientDrawable background = new GradientDrawable();
		background.setColor(0xCC000000);
		background.setCornerRadius(8 * density);
		textView.setBackgroundDrawable(background);
		toast.setView(textView);
	}

	public void setGravity(int gravity, int xOffset, int yOffset) {
		toast.setGravity(gravity, xOffset, yOffset);
	}

	public void show() {
		toast.show();
	}

	public static void cancel() {
		if (toast != null) {
			toast.cancel();
			toast = null;
		}
	}
}
