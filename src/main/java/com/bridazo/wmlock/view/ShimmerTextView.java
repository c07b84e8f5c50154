package com.bridazo.wmlock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 带一道流光的文字（“滑动解锁”）。流光的位置 gradientX 由 Shimmer 驱动，取值 0 到控件宽度。
 */
public class ShimmerTextView extends TextView {

	private float gradientX;
	private boolean shimmering;
	private LinearGradient linearGradient;
	private Matrix linearGradientMatrix = new Matrix();

	public ShimmerTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setGradientX(float gradientX) {
		this.gradientX = gradientX;
		invalidate();
	}

	public void setShimmering(boolean shimmering) {
		this.shimmering = shimmering;
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		int textColor = getCurrentTextColor();
		// 渐变宽度等于控件宽度，中间是白色高光，放在控件左侧之外，随 gradientX 平移
		linearGradient = new LinearGradient(-w, 0, 0, 0,
				new int[] { textColor, Color.WHITE, textColor },
				new float[] { 0, 0.5f, 1 }, Shader.TileMode.CLAMP);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (shimmering && linearGradient != null) {
			linearGradientMatrix.setTranslate(2 * gradientX, 0);
			linearGradient.setLocalMatrix(linearGradientMatrix);
			getPaint().setShader(linearGradient);
		} else {
			getPaint().setShader(null);
		}
		super.onDraw(canvas);
	}
}
