/*
 * Describes a news category by pk and title and supplies a built-in catalogue of them.
 * getNewsCategoryList builds the catalogue once into a static list and returns that same list on
 * every later call. getDefaultNewsCategoryList returns the catalogue's first nine entries. The two
 * format strings each take one %s value.
 */
package com.bridazo.nutslock.model;

import java.util.ArrayList;
import java.util.List;

public class NewsCategory {
	
	public static final String api_url_format = "http://iphone.myzaker.com/zaker/article_telecom.php?app_id=%s&for=nutslock";
	
	public static final String icon_format = "http://zkres.myzaker.com/data/image/logo/%s.png";
	
	public static List<NewsCategory> getDefaultNewsCategoryList(){
		// This returns a subList view of the cached list, not a copy, so changes made through
		// either one show in the other. It needs the list to hold at least nine entries; the
		// built-in catalogue holds 23.
		return getNewsCategoryList().subList(0, 9);
	}
	
	public String pk;
	public String title;
	public boolean can_remove;
	
	/**
	 * The list is built lazily on the first call and never rebuilt.
	 */
	private static List<NewsCategory> list;
	
	public NewsCategory(String pk, String title, boolean can_remove) {
		this.pk = pk;
		this.title = title;
		this.can_remove = can_remove;
	}
	
	public NewsCategory(String pk, String title) {
		this.pk = pk;
		this.title = title;
		// Categories made with this constructor are removable.
		can_remove = true;
	}

	public NewsCategory(){
		
	}
	
	public static List<NewsCategory> getNewsCategoryList(){

		if(list == null) {
			
			list = new ArrayList<NewsCategory>();
			
			//非删除部分

			list.add(new NewsCategory("660", "热点", false));
            
			list.add(new NewsCategory("9", "娱乐"));

            list.add(new NewsCategory("4", "财经"));
            list.add(new NewsCategory("1014", "星座"));
            list.add(new NewsCategory("12", "时尚"));
            list.add(new NewsCategory("7", "汽车"));
            list.add(new NewsCategory("10530", "电影"));
            list.add(new NewsCategory("13", "科技"));
            list.add(new NewsCategory("981", "旅游"));
            list.add(new NewsCategory("959", "亲子"));
            list.add(new NewsCategory("10802", "健康"));
            list.add(new NewsCategory("10780", "家居"));
            list.add(new NewsCategory("8", "体育"));
            list.add(new NewsCategory("11604", "健身"));
            list.add(new NewsCategory("11656", "文艺"));
            list.add(new NewsCategory("11", "教育"));
            list.add(new NewsCategory("10721", "段子"));
            list.add(new NewsCategory("10386", "美食"));
            list.add(new NewsCategory("10376", "游戏"));
            list.add(new NewsCategory("11559", "动漫"));
            list.add(new NewsCategory("11331", "彩票"));
            list.add(new NewsCategory("10591", "测试"));
            list.add(new NewsCategory("10483", "风水"));	

		}
		
		return list;
	}
	
}
