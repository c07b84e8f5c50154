/*
 * Shows one album. It fetches the album's details as JSON over HTTP with Volley, fills a header
 * row with the banner, title, nickname and HTML details, and lists the album's child albums below
 * it. Each fetch also posts an ad click feedback built from the intent's ad extras. Tapping a
 * child starts this activity again or GalleryImageAlbumActivity, depending on the child's
 * IsSpecial flag. Links in the details open WebViewActivity.
 */
package com.bridazo.nutslock.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.android.volley.toolbox.JsonObjectRequest;
import com.miberia.framework.activity.WebViewActivity;
import com.external.maxwin.view.XListView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.VolleyManager;
import com.bridazo.nutslock.adapter.GalleryImageAlbumAdapter;
import com.bridazo.nutslock.model.ADFeedback;
import com.bridazo.nutslock.model.ImageAlbum;
import com.bridazo.nutslock.sharesdk.Common;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GalleryImageSpecialActivity extends FragmentActivity implements XListView.IXListViewListener {

    private XListView xListView;
    private LinearLayout headerView;
    GalleryImageAlbumAdapter adapter;
    /**
     * Album id from the "id" extra; it goes into the request URL, and onNewIntent compares against
     * it to skip refetching the same album.
     */
    private int id;
    /**
     * Child albums parsed from the response's "Albums" array; null until a response parses, and
     * item clicks index into it.
     */
    List<ImageAlbum> list;
    /**
     * The album parsed from the whole response; while it is null, loadHeaderView and share_click
     * do nothing.
     */
    ImageAlbum imageAlbum;
    /**
     * Ad extras read in getData and handed to ADFeedback unchanged; each defaults to 0 when
     * absent.
     */
    private int ADId;
    private int ADPositionId;
    private int ADPositionDisplayIndex;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent reaching this instance refetches only when its id differs; the same id
        // keeps the current header and rows.
        int newid = intent.getIntExtra("id", 0);

        if (id != newid) {
            id = newid;
            // Old children are emptied before the new request; the response later replaces both
            // list and the adapter.
            if (list != null)
                list.clear();

            // There is no setIntent call, so getIntent in getData still returns the intent that
            // created the activity, and the ad extras come from it.
            getData();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShoujihApp app = (ShoujihApp) getApplication();
		// Registered in the app's unLockList; onDestroy removes it again.
		app.unLockList.add(this);
        setContentView(R.layout.activity_gallery_imagealbum);

        xListView = (XListView) findViewById(R.id.xListView);
        // Inflated with a null parent and added as a list header, so loadHeaderView fills it in
        // place later and it scrolls with the rows.
        headerView = (LinearLayout) this.getLayoutInflater().inflate(R.layout.activity_gallery_imagealbum_header, null);
        xListView.addHeaderView(headerView);
        xListView.setRefreshTime();
        xListView.setPullLoadEnable(false);
        xListView.setPullRefreshEnable(false);

        xListView.setXListViewListener(this, 1);

        xListView.setSelector(new ColorDrawable(0x00000000));

        xListView.setDividerHeight(0);

        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {

                // Positions count the list's own header (row 0) and the album header added above
                // (row 1), so the header count is subtracted; a tap on a header is ignored.
                int index = position - xListView.getHeaderViewsCount();
                if (index < 0)
                    return;
                ImageAlbum model = list.get(index);
                // The id passed here is the onItemClick parameter, not the field, so it is the row
                // id the adapter reports for the tapped child.
                if (model.IsSpecial) {
                    Intent intent = new Intent(GalleryImageSpecialActivity.this, GalleryImageSpecialActivity.class);
                    intent.putExtra("id", (int) id);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(GalleryImageSpecialActivity.this, GalleryImageAlbumActivity.class);
                    intent.putExtra("id", (int) id);
                    startActivity(intent);
                }
            }
        });

        id = getIntent().getIntExtra("id", 0);

        getData();
    }

    public void getData() {
        // %d formats the int id into the query, e.g. id 42 ends the URL with id=42; a missing
        // extra sends id=0.
        String url = String.format("http://203.0.113.10:81/ImageApi/GetImageAlbumDetails?ApiVersion=1&id=%d", id);

        // Volley runs the request in the background and delivers the listener on the main thread,
        // so views can be updated there.
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Gson gson = new Gson();

                try {
                    imageAlbum = gson.fromJson(response.toString(), new TypeToken<ImageAlbum>() {
                    }.getType());
                    list = gson.fromJson(response.getJSONArray("Albums").toString(), new TypeToken<List<ImageAlbum>>() {
                    }.getType());
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                loadHeaderView();
                // A new adapter is built for every response instead of updating the previous one.
                adapter = new GalleryImageAlbumAdapter(GalleryImageSpecialActivity.this, list, false);

                xListView.setAdapter(adapter);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        VolleyManager.getInstance().addToRequestQueue(jsonRequest);

        // These lines run right after enqueuing, before any response, so feedback is posted on
        // every getData call whether or not the fetch succeeds.
        ADId = getIntent().getIntExtra("ADId", 0);
        ADPositionId = getIntent().getIntExtra("ADPositionId", 0);
        ADPositionDisplayIndex = getIntent().getIntExtra("ADPositionDisplayIndex", 0);

        ADFeedback.postFeedback(this, ADFeedback.EnumFeedBackType.Click, ADId, ADPositionId, ADPositionDisplayIndex, id, 3, true);
    }

    private void loadHeaderView() {
        if (imageAlbum == null)
            return;

        ImageView imgBunner = (ImageView) headerView.findViewById(R.id.imgBunner);
        TextView txtTitle = (TextView) headerView.findViewById(R.id.txtTitle);
        TextView txtUserName = (TextView) headerView.findViewById(R.id.txtUserName);
        TextView txtDetails = (TextView) headerView.findViewById(R.id.txtDetails);

        ImageLoader imageLoader = VolleyManager.getInstance().getImageLoader();

        // The banner loads with a placeholder and a fallback drawable; showAnimation picks the
        // fade-in, and clearing it afterwards stops a later call for the same album object from
        // replaying it.
        ImageListener listener = VolleyManager.getImageListener(imgBunner, R.drawable.shape_img_load, R.drawable.default_image, imageAlbum.showAnimation, VolleyManager.GridViewAnimation.AlphaIn);
        imageLoader.get(imageAlbum.BannerUrl, listener);
        if (imageAlbum.showAnimation)
            imageAlbum.showAnimation = false;

        txtTitle.setText(imageAlbum.Title);
        txtUserName.setText(imageAlbum.NickName);
        // Details arrive as HTML; LinkMovementMethod makes its link spans respond to taps.
        txtDetails.setText(Html.fromHtml(imageAlbum.Details));
        txtDetails.setMovementMethod(LinkMovementMethod.getInstance());

        CharSequence text = txtDetails.getText();
        // Each URLSpan is replaced by a MyURLSpan over the same range. Because clearSpans strips
        // every span from the copy, only links come back, and other HTML styling such as bold is
        // dropped. Example: "see <a href=u>more</a>" gives "see more" with a URLSpan over 4..8,
        // which becomes a MyURLSpan over 4..8.
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) txtDetails.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans();

            for (URLSpan url : urls) {
                MyURLSpan myURLSpan = new MyURLSpan(url.getURL(), this);

                style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            txtDetails.setText(style);
        }
    }

    public void back$Click(View view) {
        finish();
    }

    public void share_click(View view) {
        // Does nothing until imageAlbum has been set by a completed response.
        if (imageAlbum == null)
            return;
        // Shares the album title, a page link built from the album Id and the banner URL through
        // the share helper.
        Common.share(this, "坚果锁屏", imageAlbum.Title, String.format("http://www.vendor.example/app/album_%d.html", imageAlbum.Id), null, imageAlbum.BannerUrl, 4, null);
    }

    /**
     * Required by the list listener interface; left empty because both pull modes are disabled in
     * onCreate.
     */
    @Override
    public void onRefresh(int id) {

    }

    @Override
    public void onLoadMore(int id) {

    }


    /*
    特殊文字效果处理
     */
    private static class MyURLSpan extends ClickableSpan {

        /**
         * Link target, plus the context used to start the web view; loadHeaderView passes the
         * activity itself.
         */
        private String mUrl;
        private Context mContext;

        MyURLSpan(String url, Context context) {
            mUrl = url;
            mContext = context;
        }

        @Override
        public void onClick(View widget) {
            // Opens the link inside WebViewActivity under the "weburl" extra rather than through
            // URLSpan's default view intent.
            Intent intent = new Intent(mContext, WebViewActivity.class);
            intent.putExtra("weburl", mUrl);
            mContext.startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ShoujihApp app = (ShoujihApp) getApplication();
		// Undoes the unLockList registration made in onCreate.
		app.unLockList.remove(this);
    }
}
