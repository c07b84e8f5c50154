package com.bridazo.wmlock.view;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * 让 ShimmerTextView 的流光来回扫过文字，无限重复。
 */
public class Shimmer {

	public static final int ANIMATION_DIRECTION_LTR = 0;
	public static final int ANIMATION_DIRECTION_RTL = 1;

	private int direction = ANIMATION_DIRECTION_LTR;
	private long duration = 1500;
	private ValueAnimator animator;

	/**
	 * @param direction ANIMATION_DIRECTION_LTR（从左到右）或 ANIMATION_DIRECTION_RTL（从右到左）
	 */
	public Shimmer setDirection(int direction) {
		this.direction = direction;
		return this;
	}

	public void start(final ShimmerTextView view) {
		if (animator != null) {
			animator.cancel();
		}
		// 控件还没有宽度时等布局完成再开始
		if (view.getWidth() == 0) {
			view.post(new Runnable() {
				@Override
				public void run() {
					if (view.getWidth() > 0) {
						start(view);
					}
				}
			});
			return;
		}
		float from = direction == ANIMATION_DIRECTION_LTR ? 0 : view.getWidth();
		float to = direction == ANIMATION_DIRECTION_LTR ? view.getWidth() : 0;
		animator = ValueAnimator.ofFloat(from, to);
		animator.setDuration(duration);
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				view.setGradientX((Float) animation.getAnimatedValue());
			}
		});
		final ValueAnimator current = animator;
		view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
				if (current == animator && !current.isStarted()) {
					current.start();
				}
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				current.cancel();
			}
		});
		view.setShimmering(true);
		animator.start();
	}
}
