/*
 * Holds the views of one gallery list row and fills them from an ImageUpdating: a title, a
 * month/day publish date and up to six thumbnails laid out three per row in two LinearLayouts. The
 * constructor looks up the child views once and takes the shared Volley image loader, so bindData
 * can be called again and again on the same views. Each thumbnail gets an ImageTag, and one shared
 * click listener reads that tag to open GalleryDetailActivity2 with the row's whole image list and
 * the tapped position.
 */
package com.bridazo.nutslock.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.VolleyManager;
import com.bridazo.nutslock.activity.GalleryDetailActivity2;
import com.bridazo.nutslock.model.Image;
import com.bridazo.nutslock.model.ImageUpdating;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class GalleryImageUpdatingListItemView {

	/**
	 * Click data attached to each thumbnail. index is the image's position in images, and images
	 * is the same list reference for every thumbnail of the row.
	 */
	public class ImageTag{
		public ImageTag(int id, int index, ArrayList<Image> images){
			this.index = index;
			this.id = id;
			this.images = images;
		}
		public int id;
		public int index;
		public ArrayList<Image> images;
	}
	
	public View view;
	public LinearLayout row1;
	public LinearLayout row2;
	
	
	public TextView txtTitle;
	public TextView txtPublishTime;
	Context context;
	

    /**
     * One listener serves every thumbnail. It depends on bindData having set an ImageTag on the
     * clicked view, because it casts the tag and reads its fields without a check.
     */
    View.OnClickListener onImageClick = new View.OnClickListener() {	
		public void onClick(View v) {
			
			ImageTag tag = (ImageTag)v.getTag();
			Intent intent = new Intent(context, GalleryDetailActivity2.class);
			intent.putExtra("id", tag.id);
			intent.putExtra("position", tag.index);
			intent.putParcelableArrayListExtra("list", tag.images);
			
			context.startActivity(intent);
		}
	};

    
    /**
     * When showMore is false, the "more" label is set to GONE, so it takes up no space in the row.
     */
    public GalleryImageUpdatingListItemView(View view, Context context, boolean showMore, int imageHeight){
    	
    	this.view = view;
    	this.context = context;
    	txtTitle = (TextView)view.findViewById(R.id.txtTitle);
    	txtPublishTime = (TextView)view.findViewById(R.id.txtPublishTime);
    
    	row1 = (LinearLayout)view.findViewById(R.id.layout_row1);
    	row2 = (LinearLayout)view.findViewById(R.id.layout_row2);
    	
    	
    	if(showMore == false){
    		view.findViewById(R.id.txtMore).setVisibility(View.GONE);
    	}
    	
    	imageLoader = VolleyManager.getInstance().getImageLoader();
    }
  
    private ImageLoader imageLoader;
    
    public void bindData(ImageUpdating imageUpdating){
    	
    	txtTitle.setText(imageUpdating.Title);
    	
    	String time = "";
    	
    	// Parses the "yyyy-MM-dd HH:mm:ss" text and keeps only the month and day. Calendar months
    	// start at zero, so a MONTH of 2 with day 7 gives "3/7". Null, empty or unparseable text
    	// leaves the label blank.
    	if(imageUpdating.PublishTime != null && imageUpdating.PublishTime.length() > 0)
        {
        	try {
        		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date date = sdf.parse(imageUpdating.PublishTime);
				
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(date);
				
				time = (calendar.get(Calendar.MONTH)+1) + "/" + calendar.get(Calendar.DAY_OF_MONTH);
				
			} catch (ParseException e) {
				
			}
        }
    	
    	txtPublishTime.setText(time);
    	
    	
    	// Images must not be null. An empty list hides the whole row.
    	int count = imageUpdating.Images.size();
    	
    	if(count > 0){
    		
    		// The row and both sub-rows are made visible again because an earlier bind of the same
    		// views may have set them to GONE.
    		view.setVisibility(View.VISIBLE);
    		row1.setVisibility(View.VISIBLE);
    		row2.setVisibility(View.VISIBLE);
    		
    		// the first three images fill row1, the next three fill row2
    		for(int i = 0; i < count; i++){
        	
	        	Image model = imageUpdating.Images.get(i);
	        	
				ImageView imageView = null;
	    		
				// Image i goes to row1 child i for 0–2 and to row2 child i-3 for 3–5. The loop
				// stops at the seventh image, so any images past six are not shown.
				if(i < 3){
					imageView = (ImageView) row1.getChildAt(i);
				}else if(i < 6){
					imageView = (ImageView) row2.getChildAt(i - 3);
				}else{
					break;
				}
				
				
				imageView.setVisibility(View.VISIBLE);
				
				// Loads the list-size URL into this thumbnail. It passes a loading drawable, a
				// default drawable and the model's showAnimation flag to the listener.
				imageLoader.get(model.getListUrl(), VolleyManager.getImageListener(imageView, R.drawable.shape_img_load, R.drawable.default_image, model.showAnimation, VolleyManager.GridViewAnimation.AlphaIn ));
				
				imageView.setOnClickListener(onImageClick);
				imageView.setClickable(true);
				
				ImageTag   tag = new ImageTag(model.Id, i, imageUpdating.Images);
				imageView.setTag(tag);
        	}
    		
    		
    		// Unused slots are set to INVISIBLE, not GONE, so each slot still keeps its space in
    		// the layout. For example, a count of 2 hides row2 and makes row1 child 2 invisible.
    		if(count < 3){
        		
        		row2.setVisibility(View.GONE);
        		
        		for(int i = 0; i < 3; i++){
        			if(i >= count){
        				row1.getChildAt(i).setVisibility(View.INVISIBLE);
        			}
        		}
        		
        	}else{
        		
        		
	        		// With a count of 4, count-3 is 1, so row2 children 1 and 2 become invisible.
	        		// At 6 or more images, every slot is filled and nothing is hidden.
	        		if(count < 6){
	        			for(int i = 0; i < 3; i++){
	            			if(i >= count - 3){
	            				row2.getChildAt(i).setVisibility(View.INVISIBLE);
	            			}
	            		}
	        	
        		}
        	
        		
        	}
    		
    	}else{
    		view.setVisibility(View.GONE);
    	}
    	
    	
    	
    }
}
