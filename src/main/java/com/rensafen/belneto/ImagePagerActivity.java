/*
 * Full-screen image viewer: one ImageView page per URL in the image_urls extra, opened at
 * image_index, and any tap on an image finishes the activity.
 */
package com.rensafen.belneto;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.belneto.app.adapter.ViewPagerAdapter;
import com.belneto.app.util.ImageLoader2;

import java.util.ArrayList;

/**
 * 大图浏览：左右滑动查看 image_urls 中的图片，从第 image_index 张开始，点图片关闭
 */
public class ImagePagerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_pager);
		String[] urls = getIntent().getStringArrayExtra("image_urls");
		// Constructed with no placeholder image.
		ImageLoader2 loader = new ImageLoader2(this);
		View.OnClickListener close = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		};
		ArrayList<View> pages = new ArrayList<View>();
		// A missing extra yields no pages.
		for (int i = 0; urls != null && i < urls.length; i++) {
			ImageView image = new ImageView(this);
			image.setOnClickListener(close);
			// A null URL still gets a blank page, so positions still match image_index.
			if (urls[i] != null) {
				loader.display(image, urls[i]);
			}
			pages.add(image);
		}
		ViewPager pager = (ViewPager) findViewById(R.id.vp_image_pager);
		pager.setAdapter(new ViewPagerAdapter(pages));
		// Defaults to the first page; ViewPager clamps an index outside the page range.
		pager.setCurrentItem(getIntent().getIntExtra("image_index", 0));
	}
}
