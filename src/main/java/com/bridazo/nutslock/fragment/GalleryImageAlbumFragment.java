/*
 * Lists image albums from a paged JSON endpoint in a pull-to-refresh XListView, optionally under
 * an ad banner header. onCreateView turns the fragment arguments into a URL template, sets up the
 * list and starts the first load through onRefresh. getData formats the current page into the
 * template and queues a Volley request; its response appends rows to the shared list and compares
 * the list's size with the server's total. onRefresh restarts at page 1 and onLoadMore advances
 * the page, while failures step the page back so the same page is requested again. Tapping an
 * album opens one of two detail activities depending on its IsSpecial flag.
 */
package com.bridazo.nutslock.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.miberia.framework.fragment.BaseFragment;
import com.external.maxwin.view.XListView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.talvelor.util.Common;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.VolleyManager;
import com.bridazo.nutslock.activity.GalleryImageAlbumActivity;
import com.bridazo.nutslock.activity.GalleryImageSpecialActivity;
import com.bridazo.nutslock.adapter.GalleryImageAlbumAdapter;
import com.bridazo.nutslock.model.ImageAlbum;
import com.bridazo.nutslock.view.ADBanner;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GalleryImageAlbumFragment extends BaseFragment
        implements XListView.IXListViewListener {
    GalleryImageAlbumAdapter adapter;
    List<ImageAlbum> list;
    private XListView xlistView;
    private Context mContext;
    boolean isSpecial;
    PopupWindow pop;
    private View view;

    /**
     * page is 1-based and advanced by onLoadMore, and size is the page length. total is the
     * server's count and stays 0 until the first response arrives.
     */
    String urlFormatter = null;
    int page = 1;
    int size = 20;
    int total = 0;

    public GalleryImageAlbumFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_gallery_imagealbum, null);
        mContext= getActivity();



        // The fragment must be created with arguments. Missing values fall back to false, 0 or an
        // empty keyword.
        isSpecial= getArguments().getBoolean("isSpecial");
        int adPositionId = getArguments().getInt("adPositionId", 0);
        int category = getArguments().getInt("category", 0);
        String keyword = getArguments().getString("keyword","");
        String encodedKeyword;
        // The keyword is URL-encoded as UTF-8, and the raw keyword is used if encoding fails. For
        // example "&" encodes to "%26", becomes "%%26" in the template, and String.format turns it
        // back into "%26".
        try {
            encodedKeyword = URLEncoder.encode(keyword, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            encodedKeyword = keyword;
        }

        // The keyword is escaped for String.format, which fills in page and size later
        urlFormatter= "http://203.0.113.10:81/ImageApi/GetImageAlbumList?ApiVersion=1&page=%d&size=%d&isSpecial="+isSpecial + "&category=" + category + "&keyword=" + encodedKeyword.replace("%", "%%");

        list = new ArrayList<ImageAlbum>();
        adapter=new GalleryImageAlbumAdapter(mContext, list, isSpecial);
        xlistView = (XListView)view.findViewById(R.id.profile_list);
        xlistView.setRefreshTime();
        xlistView.setPullLoadEnable(true);
        xlistView.setXListViewListener(this, 1);
        xlistView.setAdapter(adapter);
        xlistView.setSelector(new ColorDrawable(0));
        xlistView.setDividerHeight(0);
        xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view,
                                    int position, long id) {

                // Positions count header rows such as the ad banner, so the header count is
                // subtracted. A negative index means a header was tapped, and the tap is ignored.
                int index = position - xlistView.getHeaderViewsCount();
                if (index < 0)
                    return;
                ImageAlbum model=list.get(index);
                // Special albums open GalleryImageSpecialActivity and all others open
                // GalleryImageAlbumActivity. Both receive the row id as an int extra.
                if(model.IsSpecial){
                    Intent intent = new Intent(mContext, GalleryImageSpecialActivity.class);
                    intent.putExtra("id", (int) id);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(mContext, GalleryImageAlbumActivity.class);
                    intent.putExtra("id", (int) id);
                    startActivity(intent);
                }

            }
        });

        // The banner header is added only for a positive adPositionId.
        if (adPositionId > 0) {
            ADBanner adBanner = (ADBanner)inflater.inflate(R.layout.adbanner, null);
            adBanner.LoadAD(adPositionId);
            xlistView.addHeaderView(adBanner);
        }

        Common.setEmptyView(mContext, xlistView);
        // Starts loading the first page; onRefresh ignores the id it is given.
        onRefresh(-1);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    void getData(){
        // When offline, the empty view shows the network error and the page is rolled back, so a
        // later load-more asks for the same page.
        if(!Common.checkNetworkState()) {
            Common.setEmptyViewShowType(xlistView, Common.EmptyViewShowType.NetworkError);
            if (page > 1) page--;
            return;
        }

        String url = String.format(urlFormatter, page, size);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.GET, url, null,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {

                                try {
                                    // total decides both whether the empty view shows no data and
                                    // when paging ends.
                                    total = response.getInt("total");
                                    if(total == 0)
                                    {
                                        Common.setEmptyViewShowType(xlistView, Common.EmptyViewShowType.NoData);
                                    }
                                    if (response.getJSONArray("rows") != null){
                                        Gson gson = new Gson();
                                        List<ImageAlbum> data = gson.fromJson(response.getJSONArray("rows").toString(), new TypeToken<List<ImageAlbum>>(){}.getType());
                                        // Rows are appended, so onRefresh must clear the list
                                        // before page 1 is reloaded.
                                        list.addAll(data);
                                    }
                                    // Example with total 45 and size 20: the list holds 20, then
                                    // 40, then 45 after page 3, at which point pull-to-load is
                                    // disabled.
                                    if(list.size()>=total){
                                        xlistView.setPullLoadEnable(false);
                                    }
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                adapter.notifyDataSetChanged();

                                xlistView.stopRefresh();
                                xlistView.setRefreshTime();
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Rolls back the page that onLoadMore advanced, as in the offline case.
                        if (page > 1) page--;
                        xlistView.stopRefresh();
                        xlistView.setRefreshTime();
                    }
                });

        VolleyManager.getInstance().addToRequestQueue(jsObjRequest);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRefresh(int id) {
        // Clears and redraws before fetching so that old rows never mix with the new page 1.
        list.clear();
        adapter.notifyDataSetChanged();
        page=1;
        getData();
    }

    @Override
    public void onLoadMore(int id) {

        // Before any response arrives total is 0, so this branch reports that there is no more
        // data.
        if(list.size()>=total){
            Toast.makeText(mContext, "没有更多数据了！", Toast.LENGTH_SHORT).show();
            xlistView.stopRefresh();
            xlistView.setRefreshTime();
        }else{
            page++;
            getData();
        }

    }




}
