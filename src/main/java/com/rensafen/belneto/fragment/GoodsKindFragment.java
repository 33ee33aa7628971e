/*
 * Shows a category browser: a tab list of top-level categories beside a grid of sub-category
 * images and names built by hand inside a scroll view. loadClasses fetches the categories once,
 * puts them in classes and, 200 ms later, checks the tab at selectedIndex and builds its
 * sub-categories. TabAdapter reads classes and the tab list's checked state on every getView, so a
 * tab click refreshes the adapter to recolor the tabs and then rebuilds the content for that
 * position. Tapping a sub-category image or the search field opens ClassGoodsFragment through the
 * main activity, with the category id, or with "0" and the typed text for a search.
 */
package com.rensafen.belneto.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rensafen.belneto.activity.MainActivity;
import com.rensafen.belneto.MyApplication;
import com.rensafen.belneto.R;
import com.rensafen.belneto.ToastUtil;
import com.belneto.app.config.ApiUrls;
import com.belneto.app.entity.GoodsClassBean;
import com.rensafen.belneto.bean.ResponseBean;
import com.rensafen.belneto.common.HttpRequest;
import com.rensafen.belneto.common.HttpRequestCallBack;
import com.belneto.app.util.ImageLoader2;
import com.belneto.app.widget.SlideTabListView;
import com.belneto.app.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品种类界面
 */
@SuppressLint("NewApi") public class GoodsKindFragment extends Fragment {
	private ImageView backButton;
	private TextView titleView;
	
	private EditText searchView;
	SlideTabListView tabList;
	private LinearLayout contentLayout;
	private ScrollView scrollView;
	
	TabAdapter adapter;
	/**
	 * Saved in onAttach and used as the context for the adapter's inflater, the image loader and
	 * every view built in showSubClasses.
	 */
	Activity activity;
	/**
	 * Replaced as a whole by loadClasses; TabAdapter reads this field on each call, so it sees the
	 * new list without being recreated.
	 */
	List<GoodsClassBean> classes = new ArrayList<GoodsClassBean>();
	/**
	 * Children of the selected tab, re-parsed on each selection; showSubClasses treats a null
	 * result as zero children.
	 */
	private List<GoodsClassBean> subClasses;
	private ImageLoader2 imageLoader;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_goods_kind, container, false);

		// setupViews creates the adapter that the tab click and loadClasses both refresh.
		bindViews(view);
		bindListeners();
		setupViews();

		return view;
	}
	
	private void bindViews(View view) {
		backButton = (ImageView) view.findViewById(R.id.bt_base_top_back);
		titleView = (TextView) view.findViewById(R.id.tv_base_top_title);
		searchView = (EditText) view.findViewById(R.id.et_goods_list_search);
		tabList = (SlideTabListView) view.findViewById(R.id.stb_goods_kind_bar);
		contentLayout = (LinearLayout) view.findViewById(R.id.ll_goods_kind_content);
		scrollView = (ScrollView) view.findViewById(R.id.sv_goods_kind_content);
	}
	
	private void setupViews() {
		adapter = new TabAdapter();
		imageLoader = new ImageLoader2(activity, R.color.white);
		
		tabList.setAdapter(adapter);
		tabList.setDividerHeight(0);
		titleView.setText(MyApplication.string(R.string.goods_class));
	}
	
	private void bindListeners() {
		tabList.setOnItemClickListener(tabItemClickListener);
		// Single choice mode makes the list track the checked tab, and TabAdapter.getView colors
		// each row from that state.
		tabList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		searchView.setOnClickListener(searchClickListener);
		backButton.setOnClickListener(searchClickListener);
	}
	
	private OnClickListener searchClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.et_goods_list_search:
				// Category "0" makes ClassGoodsFragment search by the text typed so far instead of
				// by category.
				MainActivity.getInstance().showFragment(ClassGoodsFragment.class, "0", "搜索结果", searchView.getText().toString());
				break;
				
			case R.id.bt_base_top_back:
				MainActivity.getInstance().close();
				break;
			
			default:
				break;
			}
		}
	};
	
	/**
	 * 获取商品分类
	 */
	public void loadClasses() {
		// Fetches only while no categories are held, so calls after a non-empty load do nothing.
		if (classes.size() <= 0) {
			HttpRequest.sendRequestWithMode(ApiUrls.GET_CATE_URL, null, 0,
					new HttpRequestCallBack() {
						public void onSuccess(ResponseBean response) {
							super.onSuccess(response);
							if (response.getError()) {
								ToastUtil.show(response.getErrorResult());
							} else {
								classes = JsonUtils.jsonToList(response.getData(), GoodsClassBean.class);
								// With an empty result the adapter is not refreshed and no tab is
								// selected.
								if (classes.size() > 0) {
									adapter.notifyDataSetChanged();
									// The first selection is applied 200 ms later through a
									// Handler on the current thread's looper, after the adapter
									// refresh has been requested.
									new Handler().postDelayed(new Runnable() {
										
										@Override
										public void run() {
											tabList.setItemChecked(selectedIndex, true);
											showSubClasses(selectedIndex);
										}
									}, 200);
									
								}
							}
						}
					});
		}
	}
	
	/**
	 * Starts at 0; the tab click listener does not change it and passes the clicked position
	 * directly.
	 */
	int selectedIndex = 0;
	private OnItemClickListener tabItemClickListener = new OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Refreshing first makes getView recolor the tabs from the new checked state, then the
			// content is rebuilt.
			adapter.notifyDataSetChanged();
			showSubClasses(position);
		}
	};
	
	/**
	 * 加载子分类
	 */
	private void showSubClasses(final int index) {
		// Old rows are removed first, so each call shows only the given tab's children.
		contentLayout.removeAllViews();
		
		if (subClasses != null) {
			subClasses.removeAll(subClasses);
		}
		// The children arrive as a JSON string inside the parent bean and are parsed on every
		// selection.
		subClasses = JsonUtils.jsonToList(classes.get(index).getCate_chird(), GoodsClassBean.class);
		
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);		
		// Margins are raw pixel values, not scaled by density.
		layoutParams.setMargins(15, 25, 15, 0);
		
		LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);		
		itemParams.setMargins(10, 0, 10, 0);
		itemParams.weight = 1f;
		// Each image is a square one third of the scroll view's width less 50 px, read at call
		// time; e.g. a 350 px wide scroll view gives 100 x 100 images.
		itemParams.width = (scrollView.getWidth()-50)/3;
		itemParams.height = itemParams.width;
		
		LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);		
		nameParams.setMargins(15, 0, 15, 0);
		
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		textParams.setMargins(10, 0, 10, 15);
		textParams.weight = 1f;
		
		// Rows of three: lines is count / 3 and the loop stops once i * 3 reaches count. E.g. 7
		// children give rows 0, 1 and 2 (positions 0 to 8, with 7 and 8 blank); 6 children give
		// rows 0 and 1 only, since 6 < 6 fails; 0 children build no rows.
		int count = (subClasses != null) ? subClasses.size() : 0;
		int lines = count / 3;
		for (int i = 0; i <= lines && i * 3 < count; i++) {
			LinearLayout itemLayout = new LinearLayout(activity);
			itemLayout.setOrientation(LinearLayout.HORIZONTAL);
			contentLayout.addView(itemLayout, layoutParams);
			
			// Three image views are added to every row so cells keep equal widths; positions past
			// count stay blank and get no click handler.
			for(int j = 0; j < 3; j++) {
				ImageView imageView = new ImageView(activity);
				
				final int position = i*3 + j;
				if (position < count) {
					final GoodsClassBean classBean = subClasses.get(position);
					imageLoader.display(imageView, classBean.getImg());
					imageView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Opens the goods page for this sub-category with no keyword.
							MainActivity.getInstance().showFragment(ClassGoodsFragment.class, classBean.getId(), classBean.getTitle(), null);
						}
					});
				}
				
				itemLayout.addView(imageView, itemParams);
			}
			
			// A matching row of names goes under each image row, with the same blank cells for
			// missing positions.
			LinearLayout textLayout = new LinearLayout(activity);
			textLayout.setOrientation(LinearLayout.HORIZONTAL);
			contentLayout.addView(textLayout, nameParams);
			
			for(int j = 0; j < 3; j++) {
				TextView nameView = new TextView(activity);
				int position = i*3 + j;
				if (position < count) {
					String className = subClasses.get(position).getTitle();
					nameView.setText(className);
					nameView.setTextColor(Color.parseColor("#A3A3A3"));
					nameView.setTextSize(12f);
					nameView.setGravity(Gravity.CENTER);
				}
				
				textLayout.addView(nameView, textParams);
			}
		}
	}
	
	/**
	 * Tab list adapter over the outer classes list; item ids are simply positions.
	 */
	class TabAdapter extends BaseAdapter {
		private LayoutInflater inflater;	

		public TabAdapter() {
			inflater = LayoutInflater.from(activity);
		}
		
		@Override
		public int getCount() {
			return classes.size();
		}

		@Override
		public Object getItem(int position) {
			return classes.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		@SuppressLint("NewApi") public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Holder pattern: new rows are inflated and their two text views cached in the tag,
			// and recycled rows reuse that holder.
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = inflater.inflate(R.layout.listview_tab_kind_item, parent, false);
				holder.titleView = (TextView) convertView.findViewById(R.id.tv_tab_kind_kind);
				holder.lineView = (TextView) convertView.findViewById(R.id.tv_tab_kind_line1);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			GoodsClassBean bean = classes.get(position);
			if (holder != null && bean != null) {
				holder.titleView.setText(bean.getTitle());
				int id = 0;
				// The checked tab gets a highlight title color and white line and background;
				// other tabs get a grey title and the page background color.
				if (tabList.isItemChecked(position)) {
					holder.titleView.setTextColor(Color.parseColor("#F9285E"));
					holder.lineView.setBackgroundResource(R.color.white);
					id = R.color.white;
				} else {
					holder.titleView.setTextColor(Color.parseColor("#A3A3A3"));
					holder.lineView.setBackgroundResource(R.color.fragment_bg);
					id = R.color.fragment_bg;
				}
				
				Drawable drawable = activity.getResources().getDrawable(id);
				// setBackground exists from API 16; older devices fall back to
				// setBackgroundDrawable.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					convertView.setBackground(drawable);
				} else {
					convertView.setBackgroundDrawable(drawable);
				}
			}


			return convertView;
		}
		
		private class ViewHolder {
			TextView titleView;
			TextView lineView;
		}
	}
}
