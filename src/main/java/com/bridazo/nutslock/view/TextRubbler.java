package com.bridazo.nutslock.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 刮刮卡：beginRubbler 在文字上盖一层涂层，手指划过的路径擦掉涂层。擦掉的面积达到 FINISH_PERCENT
 * 时整层揭开，并回调一次 rubberFinish。
 */
public class TextRubbler extends TextView {

	public interface onRubberListener {
		void rubberFinish();
	}

	private static final int COVER_COLOR = 0xFFC0C0C0;
	private static final float FINISH_PERCENT = 0.6f;// 擦掉六成即算刮完
	private static final float STROKE_DP = 24;

	private onRubberListener rubberListener;
	private Bitmap coverBitmap;
	private Canvas coverCanvas;
	private Paint erasePaint;
	private Path erasePath;
	private float lastX, lastY;
	private boolean rubbing;// 已盖上涂层且未刮完

	/**
	 * Erased area is counted on a grid of square cells half a stroke wide, so the finish test does
	 * not read the bitmap back.
	 */
	private boolean[][] erasedCells;
	private int cellSize;
	private int erasedCount;

	public TextRubbler(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		float strokeWidth = STROKE_DP * getResources().getDisplayMetrics().density;
		erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		erasePaint.setStyle(Paint.Style.STROKE);
		erasePaint.setStrokeCap(Paint.Cap.ROUND);
		erasePaint.setStrokeJoin(Paint.Join.ROUND);
		erasePaint.setStrokeWidth(strokeWidth);
		erasePath = new Path();
		cellSize = Math.max(1, (int) (strokeWidth / 2));
	}

	public void setOnRubberListener(onRubberListener listener) {
		rubberListener = listener;
	}

	/**
	 * 重新盖上整层涂层，开始新的一张。还没量好尺寸时，涂层在 onSizeChanged 里盖上。
	 */
	public void beginRubbler() {
		rubbing = true;
		if (getWidth() > 0 && getHeight() > 0) {
			resetCover(getWidth(), getHeight());
		}
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (rubbing && w > 0 && h > 0) {
			resetCover(w, h);
		}
	}

	private void resetCover(int w, int h) {
		if (coverBitmap != null) {
			coverBitmap.recycle();
		}
		coverBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		coverCanvas = new Canvas(coverBitmap);
		coverCanvas.drawColor(COVER_COLOR);
		erasePath.reset();
		erasedCells = new boolean[(w + cellSize - 1) / cellSize][(h + cellSize - 1) / cellSize];
		erasedCount = 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (rubbing && coverBitmap != null) {
			canvas.drawBitmap(coverBitmap, 0, 0, null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!rubbing || coverBitmap == null) {
			return super.onTouchEvent(event);
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			erasePath.reset();
			erasePath.moveTo(x, y);
			markErased(x, y, x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			erasePath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
			markErased(lastX, lastY, x, y);
			break;
		case MotionEvent.ACTION_UP:
			erasePath.lineTo(x, y);
			markErased(lastX, lastY, x, y);
			break;
		default:
			break;
		}
		lastX = x;
		lastY = y;
		coverCanvas.drawPath(erasePath, erasePaint);
		if (event.getAction() == MotionEvent.ACTION_UP) {
			checkFinish();
		}
		invalidate();
		return true;
	}

	/**
	 * Marks every cell the stroke from (x0,y0) to (x1,y1) passes over, in steps of one cell.
	 */
	private void markErased(float x0, float y0, float x1, float y1) {
		float dx = x1 - x0;
		float dy = y1 - y0;
		int steps = Math.max(1, (int) (Math.sqrt(dx * dx + dy * dy) / cellSize));
		for (int i = 0; i <= steps; i++) {
			float px = x0 + dx * i / steps;
			float py = y0 + dy * i / steps;
			// 笔画半径为一个格子宽，标出中心周围的 3x3 格
			int cx = (int) (px / cellSize);
			int cy = (int) (py / cellSize);
			for (int gx = cx - 1; gx <= cx + 1; gx++) {
				for (int gy = cy - 1; gy <= cy + 1; gy++) {
					if (gx >= 0 && gy >= 0 && gx < erasedCells.length && gy < erasedCells[0].length
							&& !erasedCells[gx][gy]) {
						erasedCells[gx][gy] = true;
						erasedCount++;
					}
				}
			}
		}
	}

	private void checkFinish() {
		int total = erasedCells.length * erasedCells[0].length;
		if (erasedCount >= total * FINISH_PERCENT) {
			// 整层揭开，回调只触发一次；下一张要再调 beginRubbler
			rubbing = false;
			if (rubberListener != null) {
				rubberListener.rubberFinish();
			}
		}
	}
}
