package com.bridazo.nutslock.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.miberia.framework.view.MyDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.protocol.GOODS_LIST;

import java.util.List;

/**
 * Cart lines with their quantity buttons and a delete button. Changes are not sent from here:
 * they go to parentHandler as CART_CHANGE_* messages, arg1 the rec_id and arg2 the new quantity.
 * CHANGE1 turns checkout off while a delete waits for its confirmation, CHANGE2 turns it back on.
 */
public class ShoppingCartAdapter extends BaseAdapter {

	public static final int CART_CHANGE_REMOVE = 1;
	public static final int CART_CHANGE_MODIFY = 2;
	public static final int CART_CHANGE_CHANGE1 = 3;
	public static final int CART_CHANGE_CHANGE2 = 4;

	public List<GOODS_LIST> list;
	public Handler parentHandler;
	protected Context mContext;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	public ShoppingCartAdapter(Context context, List<GOODS_LIST> list) {
		mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return list.get(position).rec_id;
	}

	/**
	 * The price as the line shows it.
	 */
	protected String formatPrice(String price) {
		return price;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.shopping_cart_item, null);
			holder = new ViewHolder();
			holder.photo = (ImageView) convertView.findViewById(R.id.shopping_cart_item_photo);
			holder.name = (TextView) convertView.findViewById(R.id.shopping_cart_item_name);
			holder.price = (TextView) convertView.findViewById(R.id.shopping_cart_item_price);
			holder.number = (TextView) convertView.findViewById(R.id.shopping_cart_item_number);
			holder.minus = (Button) convertView.findViewById(R.id.shopping_cart_item_minus);
			holder.plus = (Button) convertView.findViewById(R.id.shopping_cart_item_plus);
			holder.delete = (Button) convertView.findViewById(R.id.shopping_cart_item_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final GOODS_LIST goods = list.get(position);
		if (goods.img != null) {
			imageLoader.displayImage(goods.img.thumb, holder.photo, ShoujihApp.options);
		}
		holder.name.setText(goods.goods_name);
		holder.price.setText(formatPrice(goods.goods_price));
		holder.number.setText(String.valueOf(goods.goods_number));
		// One piece is the least; fewer goes through delete.
		holder.minus.setEnabled(goods.goods_number > 1);
		holder.minus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendMessage(CART_CHANGE_MODIFY, goods.rec_id, goods.goods_number - 1);
			}
		});
		holder.plus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendMessage(CART_CHANGE_MODIFY, goods.rec_id, goods.goods_number + 1);
			}
		});
		holder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmRemove(goods);
			}
		});
		return convertView;
	}

	private void confirmRemove(final GOODS_LIST goods) {
		sendMessage(CART_CHANGE_CHANGE1, 0, 0);
		final MyDialog dialog = new MyDialog(mContext, "删除该商品？",
				goods.goods_name);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				sendMessage(CART_CHANGE_CHANGE2, 0, 0);
			}
		});
		dialog.positive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				sendMessage(CART_CHANGE_REMOVE, goods.rec_id, 0);
			}
		});
		dialog.negative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private void sendMessage(int what, int arg1, int arg2) {
		if (parentHandler != null) {
			Message msg = parentHandler.obtainMessage(what, arg1, arg2);
			parentHandler.sendMessage(msg);
		}
	}

	static class ViewHolder {
		ImageView photo;
		TextView name;
		TextView price;
		TextView number;
		Button minus;
		Button plus;
		Button delete;
	}
}
