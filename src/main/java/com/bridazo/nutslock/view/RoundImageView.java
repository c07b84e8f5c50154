package com.bridazo.nutslock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its image cut to the largest circle that fits its bounds (avatars).
 */
public class RoundImageView extends ImageView {

	private Path clipPath = new Path();

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		clipPath.reset();
		clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
		int saveCount = canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restoreToCount(saveCount);
	}
}
