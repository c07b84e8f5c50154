/*
 * Fetches image lists, albums, categories and ad positions over HTTP with Volley, parses the JSON
 * with Gson, keeps each result in a field of one lazily created instance, and passes it to a
 * caller's listener. Each getter hands back the cached field at once unless refresh is true or
 * nothing is cached yet. Otherwise it empties or nulls that field, then queues a request whose
 * callback refills it. The callback can also queue image downloads on the locker queue to warm the
 * cache, and then notifies the listener. Error callbacks report the current field or null, so
 * listeners must accept null lists. getADData writes raw ad JSON to shared preferences instead of
 * memory, and preLoad does this for positions 11 and 12.
 */
package com.bridazo.nutslock;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.bridazo.nutslock.model.AD;
import com.bridazo.nutslock.model.Image;
import com.bridazo.nutslock.model.ImageAlbum;
import com.bridazo.nutslock.model.ImageCategory;
import com.bridazo.nutslock.model.ImageUpdating;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataContext {

	/**
	 * Created on the first getInstance call and reused for the life of the process.
	 */
	private static DataContext instance;
	/**
	 * Ad lists keyed by ad position id. It is created on the first successful getAD parse and
	 * emptied by clearAD.
	 */
	private Map<Integer, List<AD>> mapAD;
	/**
	 * Static, and overwritten from ShoujihApp.mContext whenever an instance is constructed.
	 * preLoad passes it to getADData.
	 */
	private static Context mContext;
	private ArrayList<Image> imageNew;
	/**
	 * Paged list that grows across getImageUpdatingList calls, unlike imageUpdating, which holds
	 * only the short first slice fetched by getImageUpdating.
	 */
	private List<ImageUpdating> listImageUpdating;
	private List<ImageUpdating> imageUpdating;
	/**
	 * Server-reported total from the "total" field. It keeps its previous value when a response
	 * lacks that field.
	 */
	private int totalImageUpdating;
	private int totalImage;
	private int totalImageAlbum;
	private int totalImageHot;
	private List<Image> listImageHot;
	private List<Image> listImage;
	private List<ImageAlbum> listImageAlbum;
	private List<ImageAlbum> listImageAlbumRecommend;
	private List<ImageAlbum> listImageAlbumSpecial;
	private List<ImageAlbum> listImageAlbumSpecialRecommend;
	private int totalImageAlbumSpecial;
	private List<ImageCategory> listImageCategory;
	

	/**
	 * Synchronized so that concurrent first calls cannot build two instances and overwrite the
	 * shared static context twice.
	 */
	public static synchronized DataContext getInstance() {
		if (instance == null) {
			Log.e("DataContext", "new DataContext");
			instance = new DataContext();
		}
		return instance;
	}

	private DataContext() {
		// ShoujihApp.mContext must already be set before the first getInstance call; otherwise
		// preLoad hands a null context to getADData.
		mContext = ShoujihApp.mContext;
	}

	/**
	 * Fires two ad downloads without a listener. Their results reach only shared preferences, not
	 * mapAD.
	 */
	public void preLoad() {
		getADData(mContext, 11, null);
		getADData(mContext, 12, null);
	}

	/**
	 * Static, and a no-op before any instance or map exists. After clearing, the next getAD for
	 * any position goes back to the network even when refresh is false.
	 */
	public static void clearAD() {
		if (instance == null) {
			return;
		}

		if (instance.mapAD == null) {
			return;
		}
		instance.mapAD.clear();
	}

	
	/**
	 * Carries the whole accumulated list plus the server's total count, so a pager can tell
	 * whether more pages remain.
	 */
	public interface DataCallbackListener<T> {
		void onDataCallback(List<T> data, int total);
	}


	public interface ImageCategoryListener {
		void onDataCallback(List<ImageCategory> listImageCategory);
	}

	/**
	 * Every getter reports through its own method, so an implementer must supply all five even
	 * when it uses only one getter.
	 */
	public interface DataContextListener {
		void onImageNewResponse(ArrayList<Image> imageNew);

		void onImageUpdatingResponse(List<ImageUpdating> imageUpdating);

		void onADPositionResponse(List<AD> listAD);

		void onImageAlbumResponse(List<ImageAlbum> imageAlbumRecommend);

		void onImageAlbumSpecialResponse(
				List<ImageAlbum> imageAlbumSpecialRecommend);
	}

	/**
	 * Recommended albums, six of type "album". The listener receives the field object itself, so a
	 * later refresh that clears it also empties the list a caller is holding.
	 */
	public synchronized void getImageAlbumRecommend(final DataContextListener listener,
			final boolean preloadImage, final boolean refresh) {
		// An empty list counts as cached. In that case the listener runs synchronously on the
		// caller's thread and no request is made.
		if(refresh == false && listImageAlbumRecommend != null){
			if(listener != null){
				listener.onImageAlbumResponse(listImageAlbumRecommend);
			}
			return;
		}
		// The list is cleared rather than nulled, so a failed refresh reports an empty list. Only
		// a list that was never loaded is reported as null.
		if (listImageAlbumRecommend != null) {
			listImageAlbumRecommend.clear();
		}
		int size = 6;
		String url = String
				.format("http://203.0.113.10:81/ImageApi/GetImageAlbumRecomend?ApiVersion=1&firstpage=true&size=%d&type=%s",
						size, "album");

		JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, url,
				null, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						Gson gson = new Gson();
						try {
							// Rows come from the "rows" array. If that key is missing, the
							// JSONException is caught and the field stays as cleared.
							List<ImageAlbum> listOfImageAlbum = gson.fromJson(
									response.getJSONArray("rows").toString(),
									new TypeToken<List<ImageAlbum>>() {
									}.getType());

							if (listImageAlbumRecommend == null) {
								listImageAlbumRecommend = new ArrayList<ImageAlbum>();
							}
							listImageAlbumRecommend.addAll(listOfImageAlbum);
						} catch (JsonSyntaxException e1) {
							e1.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Each BannerUrl is fetched on the locker queue with 0 for both maximum
						// sizes, so it is not scaled. The bitmap is then thrown away by the empty
						// listener.
						if (preloadImage && listImageAlbumRecommend != null) {
							for (ImageAlbum model : listImageAlbumRecommend) {
								String imgUrl = model.BannerUrl;
								ImageRequest imageRequest = new ImageRequest(
										imgUrl, getEmptyResponseListener(), 0, 0, null,
										getEmptyErrorResponseListener());
								VolleyManager.getInstance().getLockerRequestQueue()
										.add(imageRequest);
							}
						}
						// The listener runs even after a parse failure and receives whatever the
						// field holds.
						if (listener != null) {
							listener.onImageAlbumResponse(listImageAlbumRecommend);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (listener != null) {
							listener.onImageAlbumResponse(listImageAlbumRecommend);
						}
					}
				});
		VolleyManager.getInstance().addToRequestQueue(jsonRequest);
	}

	/**
	 * Same flow as getImageAlbumRecommend, but it asks for three albums of type "special" and
	 * fills listImageAlbumSpecialRecommend.
	 */
	public synchronized void getImageAlbumSpecialRecommend(
			final DataContextListener listener, final boolean preloadImage, final boolean refresh) {
		if(refresh == false && listImageAlbumSpecialRecommend != null){
			if(listener != null){
				listener.onImageAlbumSpecialResponse(listImageAlbumSpecialRecommend);
			}
			return;
		}
		if (listImageAlbumSpecialRecommend != null) {
			listImageAlbumSpecialRecommend.clear();
		}
		int size = 3;
		String url = String
				.format("http://203.0.113.10:81/ImageApi/GetImageAlbumRecomend?ApiVersion=1&firstpage=true&size=%d&type=%s",
						size, "special");
		JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, url,
				null, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						Gson gson = new Gson();
						try {
							List<ImageAlbum> listImageAlbum = gson.fromJson(
									response.getJSONArray("rows").toString(),
									new TypeToken<List<ImageAlbum>>() {
									}.getType());
							if (listImageAlbumSpecialRecommend == null) {
								listImageAlbumSpecialRecommend = new ArrayList<ImageAlbum>();
							}
							listImageAlbumSpecialRecommend.addAll(listImageAlbum);
						} catch (JsonSyntaxException e1) {
							e1.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (preloadImage && listImageAlbumSpecialRecommend != null) {
							for (ImageAlbum model : listImageAlbumSpecialRecommend) {
								String imgUrl = model.BannerUrl;
								ImageRequest imageRequest = new ImageRequest(
										imgUrl, getEmptyResponseListener(), 0, 0, null,
										getEmptyErrorResponseListener());
								VolleyManager.getInstance().getLockerRequestQueue()
										.add(imageRequest);
							}
						}
						if (listener != null) {
							listener.onImageAlbumSpecialResponse(listImageAlbumSpecialRecommend);
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (listener != null) {
							listener.onImageAlbumSpecialResponse(listImageAlbumSpecialRecommend);
						}
					}
				});
		VolleyManager.getInstance().addToRequestQueue(jsonRequest);
	}

	/**
	 * Newest images: page 1 with 12 items, so the URL ends "page=1&size=12&order=desc". Preloading
	 * uses each image's getListUrl.
	 */
	public synchronized void getImageNew(final DataContextListener listener,
			final boolean preloadImage, final boolean refresh) {
		if(refresh == false && imageNew != null){
			if(listener != null){
				listener.onImageNewResponse(imageNew);
			}
			return;
		}
		// The list is cleared, not nulled, so an error after a refresh gives the listener an empty
		// list.
		if (imageNew != null) {
			imageNew.clear();
		}
		String url = String.format(
				"http://203.0.113.10:81/ImageApi/GetImageList?ApiVersion=1&page=%d&size=%d",
				1, 12);
		url = url + "&order=desc";
		JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, url,
				null, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {

						Gson gson = new Gson();
						try {
							ArrayList<Image> listImage = gson.fromJson(response
									.getJSONArray("rows").toString(),
									new TypeToken<ArrayList<Image>>() {
									}.getType());

							if (imageNew == null) {
								imageNew = new ArrayList<Image>();
							}
							imageNew.addAll(listImage);
						} catch (JsonSyntaxException e1) {
							e1.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (preloadImage && imageNew != null) {
							for (Image model : imageNew) {
								String imgUrl = model.getListUrl();
								ImageRequest imageRequest = new ImageRequest(
										imgUrl, getEmptyResponseListener(), 0, 0, null,
										getEmptyErrorResponseListener());
								VolleyManager.getInstance().getLockerRequestQueue()
										.add(imageRequest);
							}
						}
						if (listener != null) {
							listener.onImageNewResponse(imageNew);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (listener != null) {
							listener.onImageNewResponse(imageNew);
						}

					}
				});
		VolleyManager.getInstance().addToRequestQueue(jsonRequest);
	}

	// Preloading only warms the request cache; the decoded bitmap is discarded.
	private Response.Listener<Bitmap> getEmptyResponseListener() {
		return new Response.Listener<Bitmap>() {

			@Override
			public void onResponse(Bitmap bitmap) {
				// Nothing keeps the bitmap, so recycle releases its pixel memory at once instead
				// of waiting for collection.
				if (bitmap != null) {
					bitmap.recycle();
				}
			}
		};
	}

	/**
	 * Preload failures are swallowed and never affect the data callbacks.
	 */
	private Response.ErrorListener getEmptyErrorResponseListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		};
	}

	/**
	 * First two entries (limit 2, offset 0) of the updating list, kept apart from the paged
	 * listImageUpdating.
	 */
	public synchronized void getImageUpdating(
			final DataContextListener listener, final boolean preloadImage,
			final boolean refresh) {
		if(refresh == false && imageUpdating != null){
			if(listener != null){
				listener.onImageUpdatingResponse(imageUpdating);
			}
			return;
		}
		// The field is nulled rather than cleared, so a parse failure or error leaves the listener
		// with null.
		imageUpdating = null;
		String url = String
				.format("http://203.0.113.10:81/ImageApi/GetImageUpdatingList?ApiVersion=1&limit=%d&offset=%d",
						2, 0);
		JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, url,
				null, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {

						Gson gson = new Gson();
						try {
							// The parsed list replaces the field instead of being appended, so
							// overlapping responses do not stack entries.
							imageUpdating = gson.fromJson(response
									.getJSONArray("rows").toString(),
									new TypeToken<List<ImageUpdating>>() {
									}.getType());

						} catch (JsonSyntaxException e1) {
							e1.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (preloadImage && imageUpdating != null
								&& imageUpdating.size() > 0) {
							for (ImageUpdating img : imageUpdating) {
								// Preloads every image nested in each updating entry's Images
								// list.
								for (Image model : img.Images) {
									String imgUrl = model.getListUrl();
									ImageRequest imageRequest = new ImageRequest(
											imgUrl, getEmptyResponseListener(), 0, 0,
											null, getEmptyErrorResponseListener());
									VolleyManager.getInstance()
											.getLockerRequestQueue().add(imageRequest);
								}
							}
						}
						if (listener != null) {
							listener.onImageUpdatingResponse(imageUpdating);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (listener != null) {
							// Always reports null, matching the field that was nulled before the
							// request.
							listener.onImageUpdatingResponse(null);
						}

					}
				});
		VolleyManager.getInstance().addToRequestQueue(jsonRequest);
	}

	/**
	 * Ads are cached per position id. A cached position is returned without a request unless
	 * refresh is true.
	 */
	public synchronized void getAD(final int adPositionId,
			final DataContextListener listener, final boolean preloadImage,
			final boolean refresh) {
		if(refresh == false && mapAD != null && mapAD.containsKey(adPositionId)){
			if(listener != null){
				listener.onADPositionResponse(mapAD.get(adPositionId));
			}
			return;
		}
		// The stale entry is dropped first, so a failed refresh leaves the position uncached and
		// the next call fetches again.
		if(mapAD != null && mapAD.containsKey(adPositionId)){
			mapAD.remove(adPositionId);
		}
		String url = String.format(
				"http://203.0.113.10:81/api/ADPosition?ApiVersion=1&id=%d&limit=%d",
				adPositionId, 0);
		// This endpoint returns a top-level JSON array, unlike the "rows" endpoints, so only a
		// JsonSyntaxException can occur while parsing.
		JsonArrayRequest jr = new JsonArrayRequest(url,
				new Response.Listener<JSONArray>() {
					@Override
					public void onResponse(JSONArray response) {
						Gson gson = new Gson();
						// json to list

						try {
							List<AD> listAD = gson.fromJson(response.toString(),
									new TypeToken<List<AD>>() {
									}.getType());
							if (mapAD == null) {
								mapAD = new HashMap<Integer, List<AD>>();
							}
							// Even an empty list is stored, so later non-refresh calls for that
							// position serve it from cache.
							mapAD.put(adPositionId, listAD);
						} catch (JsonSyntaxException e1) {
							e1.printStackTrace();
						}
						if (preloadImage && mapAD != null
								&& mapAD.containsKey(adPositionId)) {
							for (AD model : mapAD.get(adPositionId)) {
								ImageRequest imageRequest = new ImageRequest(
										model.BannerUrl,
										getEmptyResponseListener(), 0, 0, null,
										getEmptyErrorResponseListener());
								VolleyManager.getInstance()
										.getLockerRequestQueue().add(imageRequest);
							}

						}
						if (listener != null) {
							// The map can still be null here when the first ever parse fails.
							listener.onADPositionResponse(mapAD != null ? mapAD.get(adPositionId) : null);
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						if (listener != null) {
							listener.onADPositionResponse(null);
						}

					}
				});
		VolleyManager.getInstance().addToRequestQueue(jr);

	}

	/**
	 * Categories arrive as a top-level array. Preloading fetches each category's Icon.
	 */
	public synchronized void getImageCategory(
			final ImageCategoryListener listener, final boolean preloadImage,
			final boolean refresh) {
		if(refresh == false && listImageCategory != null){
			if(listener != null){
				listener.onDataCallback(listImageCategory);
			}
			return;
		}
		// The field is nulled, so the error path and the cache check both treat this as "nothing
		// loaded".
		listImageCategory = null;
		String url = "http://203.0.113.10:81/ImageApi/GetImageCategories?ApiVersion=1";
		JsonArrayRequest jr = new JsonArrayRequest(url,
				new Response.Listener<JSONArray>() {

					@Override
					public void onResponse(JSONArray response) {
						Gson gson = new Gson();
						listImageCategory = gson.fromJson(response.toString(),
								new TypeToken<List<ImageCategory>>() {
								}.getType());
						if (preloadImage && listImageCategory != null) {
							for (ImageCategory model : listImageCategory) {
								ImageRequest imageRequest = new ImageRequest(
										model.Icon, getEmptyResponseListener(), 0, 0,
										null, getEmptyErrorResponseListener());
								VolleyManager.getInstance()
										.getLockerRequestQueue().add(imageRequest);
							}

						}

						if (listener != null) {
							listener.onDataCallback(listImageCategory);
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

						if (listener != null) {
							listener.onDataCallback(null);
						}

					}
				});
		VolleyManager.getInstance().addToRequestQueue(jr);
	}

	/**
	 * Paged updating list. A cache hit needs more stored items than offset. With 20 stored,
	 * offsets 0 to 19 return all 20 without a request, while offset 20 fetches. The listener
	 * always gets the whole accumulated list, not a slice that starts at offset.
	 */
	public synchronized void getImageUpdatingList(final int limit,
			final int offset,
			final DataCallbackListener<ImageUpdating> listener, boolean refresh) {
		if(refresh == false && listImageUpdating != null && listImageUpdating.size() > offset){
			if(listener != null){
				listener.onDataCallback(listImageUpdating, totalImageUpdating);
			}
			return;
		}
		// Only a refresh empties the list. A non-refresh fetch appends: with 10 stored, limit 10
		// and offset 10 request rows 10 to 19 and the list grows to 20.
		if(refresh == true && listImageUpdating != null){
			listImageUpdating.clear();
		}
		String url = String
				.format("http://203.0.113.10:81/ImageApi/GetImageUpdatingList?ApiVersion=1&limit=%d&offset=%d",
						limit, offset);
		JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, url,
				null, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {

						Gson gson = new Gson();
						try {
							// total is read before rows. If "total" is missing, the JSONException
							// skips appending the rows too.
							totalImageUpdating = response.getInt("total");
							List<ImageUpdating> listOfImageUpdating = gson
									.fromJson(
											response.getJSONArray("rows")
													.toString(),
											new TypeToken<List<ImageUpdating>>() {
											}.getType());
							if (listImageUpdating == null) {
								listImageUpdating = new ArrayList<ImageUpdating>();
							}
							listImageUpdating.addAll(listOfImageUpdating);
						} catch (JsonSyntaxException e1) {
							e1.printStackTrace();
						} catch (JSONException e) {

							e.printStackTrace();
						}

						if (listener != null) {
							listener.onDataCallback(listImageUpdating, totalImageUpdating);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (listener != null) {
							// On error the previous list and total are passed on unchanged, which
							// can be null and 0 if nothing has loaded.
							listener.onDataCallback(listImageUpdating, totalImageUpdating);
						}
					}
				});
		VolleyManager.getInstance().addToRequestQueue(jsonRequest);
	}

	/**
	 * Parses a JSON array of ads and returns the first one. An empty, null-valued or malformed
	 * array yields null. A null str throws NullPointerException at str.toString().
	 */
	public AD getSingleADFromString(String str) {
		AD ad = null;
		try {
			Gson gson = new Gson();
			List<AD> list = gson.fromJson(str.toString(),
					new TypeToken<List<AD>>() {
					}.getType());
			if (list == null || list.size() <= 0) {
				ad = null;
			} else {
				ad = list.get(0);
			}
		} catch (JsonSyntaxException e1) {
			e1.printStackTrace();
		}
		return ad;
	}

	/**
	 * isSuccess is true once the ad string has been saved and false on a network error.
	 */
	public interface ResultListener {
		void onResult(boolean isSuccess);
	}

	/**
	 * The mContext parameter shadows the static field. The response is saved unparsed under the
	 * position id, and mapAD is never touched, so getAD's cache is unaffected.
	 */
	public void getADData(final Context mContext, final int adPositionId,
			final ResultListener listener) {
		String url = String.format(
				"http://203.0.113.10:81/api/ADPosition?ApiVersion=1&id=%d&limit=%d",
				adPositionId, 0);
		JsonArrayRequest jr = new JsonArrayRequest(url,
				new Response.Listener<JSONArray>() {
					@Override
					public void onResponse(JSONArray response) {
						// Any array the server returns is saved, including an empty one, and then
						// success is reported.
						AD.saveADStringToSharedPreference(mContext, adPositionId,
								response.toString());
						if (listener != null) {
							listener.onResult(true);
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						if (listener != null) {
							listener.onResult(false);
						}
					}
				});

		VolleyManager.getInstance().addToRequestQueue(jr);

	}

}
