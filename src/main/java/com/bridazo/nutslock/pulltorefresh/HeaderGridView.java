package com.bridazo.nutslock.pulltorefresh;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView whose header views scroll with the items. Each header takes a whole row: its first
 * cell is as wide as the grid and the other cells of the row are empty.
 */
public class HeaderGridView extends GridView {

	private List<FrameLayout> headers = new ArrayList<FrameLayout>();
	private int numColumns = AUTO_FIT;

	public HeaderGridView(Context context) {
		super(context);
	}

	/**
	 * Adds a header above the items; headers show once an adapter is set.
	 */
	public void addHeaderView(View v) {
		FrameLayout row = new FullWidthLayout(getContext());
		row.addView(v);
		headers.add(row);
		ListAdapter adapter = getAdapter();
		if (adapter instanceof HeaderAdapter) {
			((HeaderAdapter) adapter).notifyChanged();
		} else if (adapter != null) {
			setAdapter(adapter);
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (adapter != null && headers.size() > 0) {
			adapter = new HeaderAdapter(adapter);
		}
		super.setAdapter(adapter);
	}

	@Override
	public void setNumColumns(int numColumns) {
		super.setNumColumns(numColumns);
		this.numColumns = numColumns;
	}

	/** The requested column count; with AUTO_FIT, the one the last layout found. */
	private int columns() {
		return numColumns > 0 ? numColumns : Math.max(1, getNumColumns());
	}

	/** Measures itself as wide as the grid's content, past its own column. */
	private class FullWidthLayout extends FrameLayout {

		FullWidthLayout(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
					- HeaderGridView.this.getPaddingRight();
			if (width > 0) {
				widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
			}
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/** An empty cell beside a header, as high as that header. */
	private class HeaderFiller extends View {

		private final View header;

		HeaderFiller(Context context, View header) {
			super(context);
			this.header = header;
			setVisibility(INVISIBLE);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header.getMeasuredHeight());
		}
	}

	/**
	 * Puts the header rows before the wrapped adapter's items.
	 */
	private class HeaderAdapter implements WrapperListAdapter {

		private final ListAdapter adapter;
		private final List<DataSetObserver> observers = new ArrayList<DataSetObserver>();

		HeaderAdapter(ListAdapter adapter) {
			this.adapter = adapter;
		}

		private int headerCells() {
			return headers.size() * columns();
		}

		void notifyChanged() {
			for (DataSetObserver observer : observers) {
				observer.onChanged();
			}
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return adapter;
		}

		@Override
		public int getCount() {
			return headerCells() + adapter.getCount();
		}

		@Override
		public boolean isEmpty() {
			return headers.isEmpty() && adapter.isEmpty();
		}

		@Override
		public Object getItem(int position) {
			return position < headerCells() ? null : adapter.getItem(position - headerCells());
		}

		@Override
		public long getItemId(int position) {
			return position < headerCells() ? -1 : adapter.getItemId(position - headerCells());
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			return position >= headerCells() && adapter.isEnabled(position - headerCells());
		}

		@Override
		public int getItemViewType(int position) {
			return position < headerCells() ? ITEM_VIEW_TYPE_IGNORE : adapter.getItemViewType(position - headerCells());
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position >= headerCells()) {
				return adapter.getView(position - headerCells(), convertView, parent);
			}
			FrameLayout header = headers.get(position / columns());
			if (position % columns() == 0) {
				return header;
			}
			return new HeaderFiller(getContext(), header);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			observers.add(observer);
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			observers.remove(observer);
			adapter.unregisterDataSetObserver(observer);
		}
	}
}
