/*
 * Builds a three-column grid of lock-screen image files listed in ConfigsHelper, decoding each
 * file into a thumbnail. A tap toggles an item's mark, and select-all either marks every item or
 * clears every mark. Delete asks for confirmation, then removes the marked files and their rows
 * and sets RESULT_OK. getData, the click handlers and the adapter all share the list field. The
 * activity stays in the app's unLockList between onCreate and onDestroy.
 */
package com.bridazo.nutslock.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.miberia.framework.activity.BaseActivity;
import com.talvelor.util.Common;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.sqlite.ConfigsHelper;
import com.bridazo.nutslock.pulltorefresh.PullToRefreshGridView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the lock-screen images recorded by ConfigsHelper and lets the user mark image files and
 * delete them.
 */
public class GalleryLockerManageActivity extends BaseActivity {
    private PullToRefreshGridView mPullGridView;
    private GridView mGridView;

    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    ImageListAdapter adapter;
    /**
     * Rows in grid order; getData creates it before the adapter is attached, since getCount reads
     * it.
     */
    List<Dic> list;


    /**
     * Gap in pixels used to size the columns; the grid's padding and spacings below use the same
     * literal 5.
     */
    private final int spacing = 5;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallerylockermanage);
        ShoujihApp app = (ShoujihApp) getApplication();
		app.unLockList.add(this);
        Button textView = (Button) findViewById(R.id.title_back);
        textView.setText("锁屏图设置");

        // Three columns plus four gaps fill the screen width: on a 1080-pixel screen, (1080 - 20)
        // / 3 = 353 pixels per thumbnail. Height is a fixed 100 dp converted to pixels.
        iWidth = (Common.getScreenWidth(this) - spacing * 4) / 3;
        iHeight = Common.dip2px(this, 100);

        getData();

        mPullGridView = (PullToRefreshGridView) findViewById(R.id.pullToRefreshGridView1);
        // Pull loading is turned on here and off again with pull refresh below, so neither pull
        // gesture ends up active.
        mPullGridView.setPullLoadEnabled(true);
        mPullGridView.setScrollLoadEnabled(true);
        mGridView = mPullGridView.getRefreshableView();

        adapter = new ImageListAdapter(this);
        mGridView.setAdapter(adapter);
        mGridView.setSelector(new ColorDrawable(0x00000000));
        mGridView.setPadding(5, 5, 5, 5);
        mGridView.setHorizontalSpacing(5);
        mGridView.setVerticalSpacing(5);
        mGridView.setNumColumns(3);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
                // The grid has no headers, so position indexes list directly; the tapped cell's
                // check mark is updated in place without notifying the adapter.
                list.get(position).deleted = !list.get(position).deleted;
                ImageView img_checked = (ImageView) view.findViewById(R.id.img_checked);
                img_checked.setVisibility(list.get(position).deleted ? View.VISIBLE : View.GONE);
            }
        });

        mPullGridView.setPullLoadEnabled(false);
        mPullGridView.setPullRefreshEnabled(false);
    }

    private void getData() {
        list = new ArrayList<Dic>();

        // Locker images are kept by ConfigsHelper (GalleryPhotoActivity writes them): one path under
        // "LockerImage" in mode 1, a comma-joined list under "LockerImages" in mode 2. Only paths
        // whose file still exists are listed.
        String paths = ConfigsHelper.getValueByKey("LockerImage", "") + "," + ConfigsHelper.getValueByKey("LockerImages", "");
        // split drops trailing empty strings and the length check skips empty ones in the middle,
        // so unset keys add nothing; a path stored under both keys is listed twice.
        for (String value : paths.split(",")) {
            if (value.length() > 0 && new File(value).exists())
                list.add(new Dic(value, false));
        }
    }


    /**
     * One grid cell: key is the image file path, and deleted means the cell is marked for
     * deletion, not that the file is gone.
     */
    private class Dic {
        public String key;
        public Boolean deleted;

        public Dic(String key, boolean deleted) {
            this.key = key;
            this.deleted = deleted;
        }
    }

    /**
     * The confirmation appears only when at least one item is marked; with none marked the tap
     * does nothing.
     */
    public void delete_click(View view) {
        boolean exist = false;
        for (Dic dic : list
                ) {
            if (dic.deleted) {
                exist = true;
                break;
            }
        }
        if (exist) {
            new AlertDialog.Builder(this)
                    .setTitle("确定删除吗？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // i-- after remove keeps the element that shifts into slot i from
                            // being skipped. The config entry stays, and the next getData drops
                            // it because the file is gone.
                            for (int i = 0; i < list.size(); i++) {
                                Dic dic = list.get(i);
                                if(dic.deleted)
                                {
                                    File file = new File(dic.key);
                                    file.delete();
                                    list.remove(i);
                                    i--;
                                }
                            }
                            adapter.notifyDataSetChanged();
                            // RESULT_OK tells the calling screen that marked files were removed.
                            setResult(RESULT_OK);
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        }
    }

    /**
     * If any item is unmarked, every item gets marked; all marks are cleared only when every item
     * is already marked. Example: [on, off, on] becomes all on, [on, on] becomes all off, and an
     * empty list stays empty.
     */
    public void selectAll_click(View view) {
        boolean selected = false;
        for (Dic dic : list
                ) {
            if (!dic.deleted) {
                selected = true;
                break;
            }
        }
        for (Dic dic : list
                ) {
            dic.deleted = selected;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Reads the activity's list field directly, so deletions and selections appear once
     * notifyDataSetChanged runs; getItemId always returns 0.
     */
    public class ImageListAdapter extends BaseAdapter {
        Context context;

        public ImageListAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int arg0) {
            return list.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ListItemView listItemView;

            // Row views are reused, and the holder stored as the view's tag avoids repeating the
            // findViewById calls.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.activity_gallerydownloadmanage_item, null);
                listItemView = new ListItemView(convertView);
                convertView.setTag(listItemView);
            } else {
                listItemView = (ListItemView) convertView.getTag();
            }

            listItemView.bindData(list.get(position));
            return convertView;
        }


        public class ListItemView {
            public ImageView imgUrl;
            public ImageView imgChecked;

            public ListItemView(View view) {
                this.imgUrl = (ImageView) view.findViewById(R.id.imageView0);
                this.imgChecked = (ImageView) view.findViewById(R.id.img_checked);
            }

            public void bindData(Dic dic) {
                // Decodes the file again on every bind, scaled to the thumbnail size computed in
                // onCreate; the check overlay mirrors the mark.
                Bitmap myBitmap = com.talvelor.util.Common.decodeBitmapFromFile(dic.key, iWidth, iHeight);

                imgUrl.setImageBitmap(myBitmap);
                imgChecked.setVisibility(dic.deleted ? View.VISIBLE : View.GONE);
            }

        }
    }

    /**
     * Thumbnail size in pixels, set in onCreate before any cell is bound.
     */
    private int iWidth = 0;
    private int iHeight = 0;

    public void back$Click(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ShoujihApp app = (ShoujihApp) getApplication();
		// Undoes the unLockList registration from onCreate.
		app.unLockList.remove(this);
    }
}
