/*
 * Shows one image from a file path passed in the Intent and offers two actions on it. The
 * lock-screen button sends the file URI to a system crop activity that asks for a 320x480 result.
 * onActivityResult then stores the returned bitmap as a Base64 PNG in SharedPreferences and clears
 * the LockerImage config. The wallpaper button passes the path to GalleryPhotoActivity and closes
 * this screen. The image is loaded through NativeImageLoader, whose returned bitmap is shown at
 * once, and its callback can supply one later.
 */
package com.bridazo.wmlock.activity;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.activity.GalleryPhotoActivity;
import com.bridazo.nutslock.sqlite.ConfigsHelper;
import com.bridazo.wmlock.utils.NativeImageLoader;
import com.bridazo.wmlock.view.SmoothImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 
 * <p>Title:ShowSingleImageActivity </p>
 * <p>Description:展示单张图片，并且制定设置为壁纸还是设置为锁屏图片</p>
 */
public class ShowSingleImageActivity extends Activity implements View.OnClickListener {
    private SmoothImageView iv_showSingleImage;
    private Button btn_setlock;
    private Button btn_setWallpager;
    private String imagePath;
    private Uri uri;
    private Bitmap bitmap;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN); // 手动设置为全屏
        setContentView(R.layout.activity_showsingleimage);
        ShoujihApp app = (ShoujihApp) getApplication();
        app.unLockList.add(this);
        
        // 图片路径由调用方通过Intent传入
        imagePath = getIntent().getStringExtra("imagePath");
        initView();
        // Built after initView, and read only in onClick, which cannot run before onCreate
        // returns.
        uri = Uri.parse("file://" + imagePath);
    }

    private void initView() {
        iv_showSingleImage = (SmoothImageView) findViewById(R.id.iv_showSingleImage);
        btn_setlock = (Button) findViewById(R.id.btn_setLock);
        btn_setWallpager = (Button) findViewById(R.id.btn_setWallpager);
        // 本地地址name传null
        bitmap = NativeImageLoader.getInstance().loadNativeImage(
                imagePath, null,
                new NativeImageLoader.NativeImageCallBack() {
                    // This parameter shadows the field, so a bitmap delivered here is shown but
                    // never stored in the field.
                    public void onImageLoader(Bitmap bitmap, String path) {
                        if (null == bitmap) {
                            return;
                        }
                        if (null != iv_showSingleImage) {
                            iv_showSingleImage.setImageBitmap(bitmap);
                        }
                    }
                });
        // With no bitmap yet, a placeholder image shows until the callback delivers one.
        if (null == bitmap) {
            iv_showSingleImage.setImageResource(R.drawable.friends_sends_pictures_no);

        } else {
            iv_showSingleImage.setImageBitmap(bitmap);
        }

        btn_setlock.setOnClickListener(this);
        btn_setWallpager.setOnClickListener(this);
    }

    // 设置壁纸
    private void putWallpaper(Bitmap bitmap) {
        // Only an IOException is caught and reported with a long toast; any other exception from
        // the wallpaper call propagates.
        try {
            // 通过WallpaperManager来设置壁纸
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
            wallpaperManager.setBitmap(bitmap);
        } catch (IOException e) {
            String msg = "设置桌面背景发生异常:" + e.getLocalizedMessage();
            Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_setLock:
                if (uri != null) {
                    Intent i = new Intent();
                    i.setAction("com.android.camera.action.CROP");
                    i.setDataAndType(uri, "image/*");
                    i.putExtra("crop", "true");
                    // The aspect ratio of 1 to 1.5 matches the output size, since 320 × 1.5 = 480.
                    i.putExtra("aspectX", 1);
                    i.putExtra("aspectY", 1.5);
                    i.putExtra("outputX", 320);
                    i.putExtra("outputY", 480);
                    // Asks the cropper to return the bitmap itself in the result's "data" extra,
                    // which onActivityResult reads.
                    i.putExtra("return-data", true);
                    // Request code 200 is the value onActivityResult checks before saving.
                    startActivityForResult(i, 200);
                    Toast.makeText(this, "设置锁屏成功" , Toast.LENGTH_LONG).show() ; 
                }
                break;
            case R.id.btn_setWallpager:
                Intent intent = new Intent(this, GalleryPhotoActivity.class);
                // The image path is passed under "url", together with a "from" value of 2 that is
                // read by the receiving activity.
                intent.putExtra("url", imagePath);
                intent.putExtra("from", 2); 
                startActivity(intent);
                Toast.makeText(this, "设置桌面背景成功" , Toast.LENGTH_LONG).show() ;
                finish() ;
                break;
            default:
                break;
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On cancel, or when the result holds no bitmap, nothing is saved and this screen stays open.
        if (200 == requestCode && resultCode == RESULT_OK && data != null) {
            Bitmap bmap = data.getParcelableExtra("data");
            if (bmap == null) {
                return;
            }
            SharedPreferences sp = getSharedPreferences("saveLocalPic", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            // 将Bitmap压缩成字节数组输出流
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value of 100 has no effect on the bytes.
            bmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            // 利用Base64将我们的字节数组输出流转换成String
            byte[] b = baos.toByteArray();
            // DEFAULT mode inserts line breaks into the encoded text, so any reader must decode
            // with matching flags.
            String encoded = Base64.encodeToString(b, Base64.DEFAULT);
            // 将encoded作为键值对保存
            editor.putString("localPic", encoded);
            // commit writes synchronously, so the picture is stored before the screen finishes.
            editor.commit();
            // 清除此前设置的锁屏图片信息
            ConfigsHelper.save("LockerImage" ,"") ; 
            finish();
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ShoujihApp app = (ShoujihApp) getApplication();
        // Undoes the add in onCreate, so unLockList no longer holds this destroyed screen.
        app.unLockList.remove(this);
    }
}
