package com.bridazo.wmlock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 3×3 手势密码盘。按下开始、划过的点依次连起来，抬起时把图案交给 OnPatternListener。
 */
public class LockPatternView extends View {

	/**
	 * 点阵中的一个点
	 */
	public static class Cell {
		private final int row;
		private final int column;

		private static final Cell[][] sCells = new Cell[3][3];
		static {
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 3; j++) {
					sCells[i][j] = new Cell(i, j);
				}
			}
		}

		private Cell(int row, int column) {
			this.row = row;
			this.column = column;
		}

		public static Cell of(int row, int column) {
			return sCells[row][column];
		}

		public int getRow() {
			return row;
		}

		public int getColumn() {
			return column;
		}
	}

	/**
	 * 图案的显示方式：正确、正在绘制、错误
	 */
	public enum DisplayMode {
		Correct, Animate, Wrong
	}

	public interface OnPatternListener {
		void onPatternStart();

		void onPatternCleared();

		void onPatternCellAdded(List<Cell> pattern);

		void onPatternDetected(List<Cell> pattern);
	}

	private OnPatternListener mOnPatternListener;
	private ArrayList<Cell> mPattern = new ArrayList<Cell>(9);
	private boolean[][] mPatternDrawLookup = new boolean[3][3];
	private DisplayMode mPatternDisplayMode = DisplayMode.Correct;
	private boolean mTactileFeedbackEnabled = true;
	private boolean mPatternInProgress = false;
	private float mInProgressX = -1;
	private float mInProgressY = -1;
	private float mSquareWidth;
	private float mSquareHeight;
	private Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mCirclePaint.setStyle(Paint.Style.STROKE);
		mPathPaint.setStyle(Paint.Style.STROKE);
		mPathPaint.setStrokeCap(Paint.Cap.ROUND);
		mPathPaint.setStrokeJoin(Paint.Join.ROUND);
	}

	public void setOnPatternListener(OnPatternListener onPatternListener) {
		mOnPatternListener = onPatternListener;
	}

	public void setTactileFeedbackEnabled(boolean tactileFeedbackEnabled) {
		mTactileFeedbackEnabled = tactileFeedbackEnabled;
	}

	public void setDisplayMode(DisplayMode displayMode) {
		mPatternDisplayMode = displayMode;
		invalidate();
	}

	public void clearPattern() {
		mPattern.clear();
		mPatternDrawLookup = new boolean[3][3];
		mPatternDisplayMode = DisplayMode.Correct;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 保持正方形
		int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
		if (size == 0) {
			size = Math.max(getMeasuredWidth(), getMeasuredHeight());
		}
		setMeasuredDimension(size, size);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		mSquareWidth = (w - getPaddingLeft() - getPaddingRight()) / 3.0f;
		mSquareHeight = (h - getPaddingTop() - getPaddingBottom()) / 3.0f;
		mCirclePaint.setStrokeWidth(mSquareWidth / 30);
		mPathPaint.setStrokeWidth(mSquareWidth / 12);
	}

	private float getCenterXForColumn(int column) {
		return getPaddingLeft() + column * mSquareWidth + mSquareWidth / 2f;
	}

	private float getCenterYForRow(int row) {
		return getPaddingTop() + row * mSquareHeight + mSquareHeight / 2f;
	}

	/**
	 * 触点落在某个点的圆内时返回该点，否则 null
	 */
	private Cell checkForNewHit(float x, float y) {
		float radius = Math.min(mSquareWidth, mSquareHeight) * 0.35f;
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				float dx = x - getCenterXForColumn(j);
				float dy = y - getCenterYForRow(i);
				if (dx * dx + dy * dy <= radius * radius && !mPatternDrawLookup[i][j]) {
					return Cell.of(i, j);
				}
			}
		}
		return null;
	}

	private void addCell(Cell cell) {
		// 直线跨过中间的点时（如 0 到 2），中间点也算进图案
		if (!mPattern.isEmpty()) {
			Cell last = mPattern.get(mPattern.size() - 1);
			int dRow = cell.row - last.row;
			int dColumn = cell.column - last.column;
			if (Math.abs(dRow) != 1 && Math.abs(dColumn) != 1) {
				int middleRow = last.row + dRow / 2;
				int middleColumn = last.column + dColumn / 2;
				if (!mPatternDrawLookup[middleRow][middleColumn]) {
					mPatternDrawLookup[middleRow][middleColumn] = true;
					mPattern.add(Cell.of(middleRow, middleColumn));
				}
			}
		}
		mPatternDrawLookup[cell.row][cell.column] = true;
		mPattern.add(cell);
		if (mTactileFeedbackEnabled) {
			performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
		}
		if (mOnPatternListener != null) {
			mOnPatternListener.onPatternCellAdded(new ArrayList<Cell>(mPattern));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			clearPattern();
			if (mOnPatternListener != null) {
				mOnPatternListener.onPatternCleared();
			}
			Cell hit = checkForNewHit(x, y);
			if (hit != null) {
				mPatternInProgress = true;
				mPatternDisplayMode = DisplayMode.Animate;
				if (mOnPatternListener != null) {
					mOnPatternListener.onPatternStart();
				}
				addCell(hit);
			}
			mInProgressX = x;
			mInProgressY = y;
			invalidate();
			return true;
		case MotionEvent.ACTION_MOVE:
			Cell cell = checkForNewHit(x, y);
			if (cell != null) {
				if (!mPatternInProgress) {
					mPatternInProgress = true;
					mPatternDisplayMode = DisplayMode.Animate;
					if (mOnPatternListener != null) {
						mOnPatternListener.onPatternStart();
					}
				}
				addCell(cell);
			}
			mInProgressX = x;
			mInProgressY = y;
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
			if (!mPattern.isEmpty()) {
				mPatternInProgress = false;
				if (mOnPatternListener != null) {
					mOnPatternListener.onPatternDetected(new ArrayList<Cell>(mPattern));
				}
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			mPatternInProgress = false;
			clearPattern();
			if (mOnPatternListener != null) {
				mOnPatternListener.onPatternCleared();
			}
			return true;
		}
		return false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int color = mPatternDisplayMode == DisplayMode.Wrong ? Color.RED : Color.rgb(0x33, 0xb5, 0xe5);
		float radius = Math.min(mSquareWidth, mSquareHeight) * 0.3f;
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				mCirclePaint.setColor(mPatternDrawLookup[i][j] ? color : Color.WHITE);
				canvas.drawCircle(getCenterXForColumn(j), getCenterYForRow(i), radius, mCirclePaint);
			}
		}
		mPathPaint.setColor(color);
		for (int i = 1; i < mPattern.size(); i++) {
			Cell a = mPattern.get(i - 1);
			Cell b = mPattern.get(i);
			canvas.drawLine(getCenterXForColumn(a.column), getCenterYForRow(a.row),
					getCenterXForColumn(b.column), getCenterYForRow(b.row), mPathPaint);
		}
		// 正在绘制时，最后一个点连到手指的位置
		if (mPatternInProgress && !mPattern.isEmpty()) {
			Cell last = mPattern.get(mPattern.size() - 1);
			canvas.drawLine(getCenterXForColumn(last.column), getCenterYForRow(last.row),
					mInProgressX, mInProgressY, mPathPaint);
		}
	}
}
