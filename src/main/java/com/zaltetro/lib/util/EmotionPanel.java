/*
 * Builds five grid pages of emoji images. The constructor inflates each page from the same grid
 * layout and fills it through a SimpleAdapter. The adapter rows come from the matching page-items
 * method, and each row is a map whose "image" key binds one emojiIds entry to the image view of
 * the single-cell layout. All five pages send item clicks to the hosting context, which must be a
 * KFChatActivity. Callers take the finished views from getPages.
 */
package com.zaltetro.lib.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.zaltetro.lib.ui.activity.KFChatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmotionPanel {
	public static Map emotions = new EmotionMap();
	
	public int[] emojiIds = {};
	public int[] extraIds = {};
	
	private GridView firstPage;
	private GridView secondPage;
	private GridView thirdPage;
	private GridView fourthPage;
	private GridView fifthPage;

	/**
	 * Holds the five grids in display order; initPages fills it once and getPages hands it out.
	 */
	private ArrayList pages;
	/**
	 * Cached adapter rows per page, null until the matching page-items method first runs; after
	 * that the same list is returned.
	 */
	private List firstItems;
	private List secondItems;
	private List thirdItems;
	private List fourthItems;
	private List fifthItems;
	
	private Context context;

	/**
	 * Builds all pages at once; the context is kept for inflation and resource lookups, and it
	 * also serves as the click listener.
	 */
	public EmotionPanel(Context context) {
		super();
		this.context = context;
		initPages();
	}

	private void initPages() {
		pages = new ArrayList();
		LayoutInflater layoutinflater = LayoutInflater.from(this.context);
		firstPage = (GridView)layoutinflater.inflate(ResourceHelper.getInstance(context).getLayoutId("zaltetro_emotion_gridview"), null);
		// A transparent selector hides the default highlight drawn behind a touched cell.
		firstPage.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		secondPage = (GridView)layoutinflater.inflate(ResourceHelper.getInstance(context).getLayoutId("zaltetro_emotion_gridview"), null);
		secondPage.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		thirdPage = (GridView)layoutinflater.inflate(ResourceHelper.getInstance(context).getLayoutId("zaltetro_emotion_gridview"), null);
		thirdPage.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		fourthPage = (GridView)layoutinflater.inflate(ResourceHelper.getInstance(context).getLayoutId("zaltetro_emotion_gridview"), null);
		fourthPage.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		fifthPage = (GridView)layoutinflater.inflate(ResourceHelper.getInstance(context).getLayoutId("zaltetro_emotion_gridview"), null);
		fifthPage.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		// The insertion order here is the page order that getPages returns.
		pages.add(firstPage);
		pages.add(secondPage);
		pages.add(thirdPage);
		pages.add(fourthPage);
		pages.add(fifthPage);

		// Binds each row's "image" value to the image view inside the single-cell layout;
		// SimpleAdapter treats an Integer value as an image resource id.
		SimpleAdapter simpleadapter = new SimpleAdapter(context, firstPageItems(), ResourceHelper.getInstance(context).getLayoutId("zaltetro_emotion_singleview"), new String[] {"image"}, new int[] {ResourceHelper.getInstance(context).getViewId("zaltetro_emotion_single_imageview")});
		
		SimpleAdapter simpleadapter1 = new SimpleAdapter(context, secondPageItems(), ResourceHelper.getInstance(context).getLayoutId("zaltetro_emotion_singleview"), new String[] {"image"}, new int[] {ResourceHelper.getInstance(context).getViewId("zaltetro_emotion_single_imageview")});
		
		SimpleAdapter simpleadapter2 = new SimpleAdapter(context, thirdPageItems(), ResourceHelper.getInstance(context).getLayoutId("zaltetro_emotion_singleview"), new String[] {"image"}, new int[] {ResourceHelper.getInstance(context).getViewId("zaltetro_emotion_single_imageview")});
		
		SimpleAdapter simpleadapter3 = new SimpleAdapter(context, fourthPageItems(), ResourceHelper.getInstance(context).getLayoutId("zaltetro_emotion_singleview"), new String[] {"image"}, new int[] {ResourceHelper.getInstance(context).getViewId("zaltetro_emotion_single_imageview")});
		
		SimpleAdapter simpleadapter4 = new SimpleAdapter(context, fifthPageItems(), ResourceHelper.getInstance(context).getLayoutId("zaltetro_emotion_singleview"), new String[] {"image"}, new int[] {ResourceHelper.getInstance(context).getViewId("zaltetro_emotion_single_imageview")});
		
		firstPage.setAdapter(simpleadapter);
		// This cast requires the context to be a KFChatActivity; any other context throws
		// ClassCastException here.
		firstPage.setOnItemClickListener((KFChatActivity)context);
		
		secondPage.setAdapter(simpleadapter1);
		secondPage.setOnItemClickListener((KFChatActivity)context);
		
		thirdPage.setAdapter(simpleadapter2);
		thirdPage.setOnItemClickListener((KFChatActivity)context);
		
		fourthPage.setAdapter(simpleadapter3);
		fourthPage.setOnItemClickListener((KFChatActivity)context);
		
		fifthPage.setAdapter(simpleadapter4);
		fifthPage.setOnItemClickListener((KFChatActivity)context);
	}

	// each page shows 21 consecutive entries of emojiIds
	public List firstPageItems() {
		// Lazily built: the first call creates rows from emojiIds indices 0 through 20, and later
		// calls return the cached list.
		if (firstItems == null) {
			firstItems = new ArrayList();
			for (int i = 0; i < 21; i++) {
				Map map = new HashMap();
				map.put("image", Integer.valueOf(emojiIds[i]));
				firstItems.add(map);
			}
		}
		return firstItems;
	}

	public List secondPageItems() {
		if (secondItems == null) {
			secondItems = new ArrayList();
			// Indices 21 through 41; each page starts at 21 times its zero-based position, here 1
			// × 21 = 21.
			for (int i = 21; i < 42; i++) {
				Map map = new HashMap();
				map.put("image", Integer.valueOf(emojiIds[i]));
				secondItems.add(map);
			}
		}
		return secondItems;
	}

	public List thirdPageItems() {
		if (thirdItems == null) {
			thirdItems = new ArrayList();
			// Indices 42 through 62 (2 × 21 = 42).
			for (int i = 42; i < 63; i++) {
				Map map = new HashMap();
				map.put("image", Integer.valueOf(emojiIds[i]));
				thirdItems.add(map);
			}
		}
		return thirdItems;
	}
	
	public List fourthPageItems() {
		if (fourthItems == null) {
			fourthItems = new ArrayList();
			// Indices 63 through 83 (3 × 21 = 63).
			for (int i = 63; i < 84; i++) {
				Map map = new HashMap();
				map.put("image", Integer.valueOf(emojiIds[i]));
				fourthItems.add(map);
			}
		}
		return fourthItems;
	}
	
	public List fifthPageItems() {
		if (fifthItems == null) {
			fifthItems = new ArrayList();
			// Indices 84 through 104, so the five pages together cover the first 105 entries.
			for (int i = 84; i < 105; i++) {
				Map map = new HashMap();
				map.put("image", Integer.valueOf(emojiIds[i]));
				fifthItems.add(map);
			}
		}
		return fifthItems;
	}

	/**
	 * Returns the live list rather than a copy, so a caller's changes affect this panel's pages.
	 */
	public ArrayList getPages() {
		return pages;
	}


}
