/*
 * Binds one news list row: the constructor looks up the title TextView once from the row view, and
 * config sets its text from a NewsEntity, so a reused row can be rebound without another lookup.
 */
package com.talvelor.view;

import android.view.View;
import android.widget.TextView;

import com.talvelor.model.NewsEntity;
import com.bridazo.nutslock.R;

public class NewsCell {
	
	private TextView titleText;
	
	public NewsCell(View cellView){
		this.titleText=(TextView) cellView.findViewById(R.id.news_title);
	}
	
	public void config(NewsEntity newsEntity){
		titleText.setText(newsEntity.getTitle());
	}

}
