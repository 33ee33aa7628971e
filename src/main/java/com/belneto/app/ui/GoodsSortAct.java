/*
 * Shows a two-pane category browser, with a left list of top-level categories and a right-hand
 * grid of the selected row's subcategories. On setup the activity requests the category data once,
 * and the callback parses it into mlist, refreshes the adapter, checks the first row and builds
 * the grid for it. Tapping a row either rebuilds the grid through setGoodsClass or opens
 * GoodsListAct, which happens on a second tap of the same row or for a row without children. The
 * adapter reads the shared mlist field directly and styles rows from the list's checked state, so
 * both panes follow the same list and position.
 */
package com.belneto.app.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rensafen.belneto.R;
import com.rensafen.belneto.MyApplication;
import com.belneto.app.entity.GoodsClassBean;
import com.belneto.app.entity.HttpResponse;
import com.belneto.app.net.ApiCallback;
import com.belneto.app.net.ServerApi;
import com.belneto.app.ui.base.BaseActivity;
import com.belneto.app.util.ImageLoader2;
import com.belneto.app.util.JsonUtils;
import com.belneto.app.widget.SlideTabListView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class GoodsSortAct extends BaseActivity {

	@Bind(R.id.sv_goods_kind_content)
	ScrollView msv_content;
	@Bind(R.id.et_goods_list_search)
	EditText met_search;
	@Bind(R.id.tv_base_top_title)
	TextView mtv_title;
	@Bind(R.id.bt_base_top_back)
	ImageView mbt_back;
	@Bind(R.id.ll_goods_kind_content)
	LinearLayout mll_content;
	@Bind(R.id.stb_goods_kind_bar)
	SlideTabListView mslv_kind;

	GoodsKindAdapter mAdapter;
	/**
	 * Starts empty and is replaced wholesale by the server callback; getGoodsClass uses its
	 * emptiness to decide whether a request is still needed.
	 */
	List<GoodsClassBean> mlist = new ArrayList<GoodsClassBean>();
	/**
	 * Subcategories of the row currently shown in the grid, parsed by setGoodsClass from that
	 * row's getCate_chird JSON.
	 */
	private List<GoodsClassBean> mlist2;
	private ImageLoader2 mBitmapUtils;

	private ApiCallback<String> mHandler_class = new ApiCallback<String>(this) {
		@Override
		public void onResult(HttpResponse result) {
			// Only a succeeded status is handled, so a failed request leaves the list and the grid
			// as they were.
			if (result.status.succeed) {
				// Assigns a new list to mlist rather than filling the old one;
				// notifyDataSetChanged still picks it up because the adapter reads the field on
				// every call instead of keeping its own reference.
				mlist = JsonUtils.jsonToList(result.data,GoodsClassBean.class);
				mAdapter.notifyDataSetChanged();
				mslv_kind.setItemChecked(0, true);
				// The grid is only built when at least one category came back, since setGoodsClass
				// indexes mlist at the given position.
				if (mlist.size() != 0) {
					setGoodsClass(0);
				}
			}
		}
	};

	@Override
	public void initView() {
		setContentView(R.layout.activity_goods_sort);
		// setView and setListener use the bound fields, so this binding must have happened before
		// them.
		ButterKnife.bind(this);
	}

	@Override
	public void setView() {
		// The adapter must exist before the request is sent, because the callback calls
		// notifyDataSetChanged on it.
		mAdapter = new GoodsKindAdapter();
		mBitmapUtils = new ImageLoader2(this, R.color.white);
		mslv_kind.setAdapter(mAdapter);
		mslv_kind.setDividerHeight(0);
		mtv_title.setText(MyApplication.string(R.string.goods_class));
		getGoodsClass();
	}

	@Override
	public void setListener() {
		mslv_kind.setOnItemClickListener(itemClick);
		// Single choice mode makes setItemChecked keep exactly one checked row, which the adapter
		// turns into the highlighted style.
		mslv_kind.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		met_search.setOnClickListener(onClick);
		mbt_back.setOnClickListener(onClick);
	}

	@Override
	public void Click(View v) {
		switch (v.getId()) {
		case R.id.et_goods_list_search:
			startActivity(new Intent(GoodsSortAct.this, SearchGoodsActivity.class));
			break;
		case R.id.bt_base_top_back:
			finish();
			break;
		}
	}

	public void getGoodsClass() {
		// Skips the request once categories are loaded, so repeated calls do not refetch.
		if (mlist.size() <= 0) {
			ServerApi.getTimerConfig(mHandler_class);
		}
	}

	/**
	 * Position of the previous tap; it starts at 0 to match the grid built for the first row after
	 * loading, so a first tap on row 0 opens its goods list directly.
	 */
	int last_position = 0;
	private OnItemClickListener itemClick = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Rows with subcategory JSON work in two steps: the first tap shows the grid, and a
			// repeat tap on the same row opens the list with cid and the row title. Rows without
			// children open the list at once with a fixed title.
			if (!TextUtils.isEmpty(mlist.get(position).getCate_chird())) {
				if (last_position == position) {
					Intent intent = new Intent(GoodsSortAct.this, GoodsListAct.class);
					GoodsClassBean bean = mlist.get(position);
					Bundle bundle = new Bundle();
					bundle.putString("cid", bean.getId());
					bundle.putString("title", bean.getTitle());
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					setGoodsClass(position);
				}
				mslv_kind.setItemChecked(position, true);
				// Scrolling depends on the platform level; on levels 8 to 10 the target comes from
				// the visible range, e.g. first 2, last 9 and position 5 scroll to 5 - 2 + 9 - 2 =
				// 10.
				if (Build.VERSION.SDK_INT < 8) {
					mslv_kind.smoothScrollToPositionFromTop(position, 0);
				} else if (Build.VERSION.SDK_INT < 11) {
					int first = mslv_kind.getFirstVisiblePosition();
					int end = mslv_kind.getLastVisiblePosition();
					if (position < first) {
						mslv_kind.smoothScrollToPosition(position);
					} else {
						mslv_kind.smoothScrollToPosition(position - first + end - 2);
					}
				} else {
					mslv_kind.smoothScrollToPositionFromTop(position, 0);
				}
			}else {
				Intent intent=new Intent(GoodsSortAct.this,GoodsListAct.class);
				GoodsClassBean bean=mlist.get(position);
				Bundle bundle=new Bundle();
				bundle.putString("cid", bean.getId());
				bundle.putString("title", "九块九包邮");
				intent.putExtras(bundle);
				startActivity(intent);
			}
			// Updated in both branches, so the next tap is compared against this row.
			last_position = position;
		}
	};

	/**
	 * Rebuilds the subcategory grid for the row at point: it clears the container, parses that
	 * row's child JSON and lays items out three per row, each as an image line followed by a title
	 * line.
	 */
	final void setGoodsClass(int point) {

		mll_content.removeAllViews();
		if (mlist2 != null) {
			mlist2.removeAll(mlist2);
		} 
		mlist2 = JsonUtils.jsonToList(mlist.get(point).getCate_chird(), GoodsClassBean.class);

		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT; p1/p2 style the image lines and cells,
		// p3/p4 the title lines and cells.
		LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(-1, -2);
		p1.setMargins(15, 25, 15, 0);
		LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(-1, -2);
		p2.setMargins(10, 0, 10, 0);
		p2.weight = 1;
		// Cell side for three columns, e.g. a 650 px scroll view gives (650 - 50) / 3 = 200;
		// height equals width, so the image cells are square.
		int width = (msv_content.getWidth() - 50) / 3;
		p2.width = width;
		p2.height = width ;
		LinearLayout.LayoutParams p3 = new LinearLayout.LayoutParams(-1, -2);
		p3.setMargins(15, 0, 15, 0);
		LinearLayout.LayoutParams p4 = new LinearLayout.LayoutParams(-1, -2);
		p4.setMargins(10, 0, 10, 15);
		p4.weight = 1;
		// A null parse result counts as no subcategories and leaves the grid empty.
		int size = (mlist2 != null) ? mlist2.size() : 0;
		// Runs once per row of three, i.e. size rounded up: size 7 gives k = 2 and rows for i = 0,
		// 1, 2; size 6 also gives k = 2 but stops at i = 2 because 6 is not below 6, so it makes
		// two rows.
		for (int i = 0, k = (size) / 3; i <= k && i * 3 < size; i++) {
			LinearLayout ll = new LinearLayout(this);
			ll.setOrientation(LinearLayout.HORIZONTAL);
			mll_content.addView(ll, p1);

			// Three cells are always added per row; positions past the end of mlist2 get an empty
			// ImageView so the weighted columns stay aligned in the last row.
			for (int j = 0; j < 3; j++) {
				ImageView iv = new ImageView(this);
				if (i * 3 + j < size) {
					final GoodsClassBean bean = mlist2.get(i * 3 + j);
					mBitmapUtils.display(iv, bean.getImg());
					iv.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(GoodsSortAct.this, GoodsListAct.class);
							Bundle bundle = new Bundle();
							// Subcategory taps pass the id under chird_cid, whereas top-level taps
							// use cid.
							bundle.putString("chird_cid", bean.getId());
							bundle.putString("title", bean.getTitle());
							intent.putExtras(bundle);
							startActivity(intent);
							
						}
					});
				}

				ll.addView(iv, p2);
			}

			LinearLayout ll2 = new LinearLayout(this);
			ll2.setOrientation(LinearLayout.HORIZONTAL);

			mll_content.addView(ll2, p3);

			// The title line mirrors the image line, with blank TextViews filling the missing
			// cells.
			for (int j = 0; j < 3; j++) {
				TextView tv = new TextView(this);
				if (i * 3 + j < size) {
					tv.setText(mlist2.get(i * 3 + j).getTitle());
					tv.setTextColor(Color.parseColor("#A3A3A3"));
					tv.setTextSize(12);
					tv.setGravity(Gravity.CENTER);
				}
				ll2.addView(tv, p4);
			}
		}

	}

	/**
	 * Adapter for the left-hand list, backed directly by the activity's mlist.
	 */
	class GoodsKindAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public GoodsKindAdapter() {
			mInflater = LayoutInflater.from(GoodsSortAct.this);
		}

		@Override
		public int getCount() {
			return mlist.size();
		}

		@Override
		public Object getItem(int position) {
			return mlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class Holder {
			TextView tv_kind;
			TextView tv_line1;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the row and its Holder when convertView is given, and inflates and tags a new
			// one only otherwise.
			Holder holder = null;
			GoodsClassBean bean = null;
			if (convertView == null) {
				holder = new Holder();
				convertView = mInflater.inflate(R.layout.listview_tab_kind_item, parent, false);
				holder.tv_kind = (TextView) convertView.findViewById(R.id.tv_tab_kind_kind);
				holder.tv_line1 = (TextView) convertView.findViewById(R.id.tv_tab_kind_line1);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			bean = mlist.get(position);
			if (holder != null && bean != null) {
				holder.tv_kind.setText(bean.getTitle());
				// Checked rows get the accent text colour and a white background; all others get
				// grey text and the fragment_bg colour.
				if (mslv_kind.isItemChecked(position)) {
					holder.tv_kind.setTextColor(Color.parseColor("#F9285E"));
					holder.tv_line1.setBackgroundResource(R.color.white);
					// setBackground exists only from API level 16, so older levels fall back to
					// setBackgroundDrawable.
					if (Build.VERSION.SDK_INT >= 16)
						convertView.setBackground(MyApplication.sResource.getDrawable(R.color.white));
					else
						convertView.setBackgroundDrawable(MyApplication.sResource.getDrawable(R.color.white));
				} else {
					holder.tv_kind.setTextColor(Color.parseColor("#A3A3A3"));
					holder.tv_line1.setBackgroundResource(R.color.fragment_bg);
					if (Build.VERSION.SDK_INT >= 16)
						convertView.setBackground(MyApplication.sResource.getDrawable(R.color.fragment_bg));
					else
						convertView.setBackgroundDrawable(MyApplication.sResource.getDrawable(R.color.fragment_bg));
				}

			}
			return convertView;

		}

	}
}
