/*
 * Shows installed apps as rows with an icon and a name, and shows a tick on the row whose package
 * name matches LockSetting.getLaunchApp(). Each NativeAppModel already carries its icon, name and
 * package name, so binding needs no package lookups. getAppIcon is a separate helper that looks up
 * an icon through the PackageManager.
 */
package com.bridazo.nutslock.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvelor.util.LockSetting;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.model.NativeAppModel;

import java.util.List;

public class NativeAppAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<NativeAppModel> packageInfoArray;

	/**
	 * The list is kept by reference, and a null list makes the adapter empty.
	 */
	public NativeAppAdapter(List<NativeAppModel> taskArray) {
		this.inflater = (LayoutInflater) ShoujihApp.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.packageInfoArray = taskArray;
	}

	public int getCount() {
		return packageInfoArray != null ? packageInfoArray.size() : 0;
	}

	public Object getItem(int position) {
		return packageInfoArray.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		NativeAppCell viewCell;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.native_app_cell, null);
			viewCell = new NativeAppCell(convertView);
			convertView.setTag(viewCell);
		} else {
			viewCell = (NativeAppCell) convertView.getTag();
		}

		viewCell.configCell(packageInfoArray.get(position));

		return convertView;
	}

	

	class NativeAppCell {
		ImageView iconIv;
		TextView appNameTv;
		ImageView choseIv;

		public NativeAppCell(View baseView) {
			iconIv = (ImageView) baseView.findViewById(R.id.app_icon_iv);
			appNameTv = (TextView) baseView.findViewById(R.id.app_name_tv);
			choseIv = (ImageView) baseView.findViewById(R.id.chose_tag_imageview);
		}

		public void configCell(NativeAppModel nativeApp) {
			iconIv.setImageDrawable(nativeApp.getDrawable());
			appNameTv.setText(nativeApp.getName());
			// equals is called on the model's package name, so that name must not be null. If
			// getLaunchApp returns null, no row gets the tick.
			if (nativeApp.getPackageName().equals(LockSetting.getLaunchApp())) {
				choseIv.setVisibility(View.VISIBLE);
			} else {
				choseIv.setVisibility(View.GONE);
			}

		}
	}

	
	
	/**
	 * Returns the application icon for packageName. If the package is not installed, it prints the
	 * stack trace and returns null.
	 */
	public Drawable getAppIcon(Context context, String packageName)
    {
        PackageManager pms = context.getPackageManager();
        
        Drawable drawable = null;
        try
        {
            drawable = pms.getApplicationIcon(packageName);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        return drawable;
    }
}
