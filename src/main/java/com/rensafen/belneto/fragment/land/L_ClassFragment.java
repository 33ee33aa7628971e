/*
 * Shows a two-pane goods category browser: a left SlideTabListView of top-level categories and a
 * right pane of icon and title grids for the selected category's children. getGoodsClass fetches
 * the top-level list, checks row 0 and fills the right pane for it. Tapping a row rebuilds the
 * pane; tapping the already selected row, or a child icon, opens GoodsListActivity. Categories
 * whose child JSON is empty switch the host activity's tab instead. The adapter reads mlist
 * directly, so replacing that field and calling notifyDataSetChanged refreshes the left list.
 */
package com.rensafen.belneto.fragment.land;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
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

import com.rensafen.belneto.R;
import com.rensafen.belneto.activity.GoodsListActivity;
import com.belneto.app.ui.SearchGoodsActivity;
import com.rensafen.belneto.activity.land.L_MainAct;
import com.belneto.app.entity.GoodsClassBean;
import com.rensafen.belneto.bean.ResponseBean;
import com.rensafen.belneto.impl.HttpResponseCallBack;
import com.rensafen.belneto.model.HttpFactory;
import com.belneto.app.util.ImageLoader2;
import com.belneto.app.util.JsonUtils;
import com.belneto.app.widget.SlideTabListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品分类页
 */
@SuppressLint("NewApi")
public class L_ClassFragment extends Fragment {

	private EditText met_search;
	private SlideTabListView mslv_kind; // 商品种类列表
	private LinearLayout mll_content;
	private ScrollView msv_content;

	private GoodsKindAdapter mAdapter;
	private ImageLoader2 mBitmapUtils;
	/**
	 * Top-level categories. Each entry carries its children as a JSON string in cate_chird, which
	 * setGoodsClass parses into mlist2.
	 */
	private List<GoodsClassBean> mlist = new ArrayList<GoodsClassBean>();
	private List<GoodsClassBean> mlist2;

	/**
	 * Captured in onAttach; every intent, inflater, image loader and resource lookup here uses it.
	 */
	private Activity mActivity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.fragment_class, container, false);
		initView(view);
		setListener();
		setView();
		return view;
	}

	private void initView(View view) {
		met_search = (EditText) view.findViewById(R.id.et_goods_list_search);
		mslv_kind = (SlideTabListView) view.findViewById(R.id.stb_goods_kind_bar);
		mll_content = (LinearLayout) view.findViewById(R.id.ll_goods_kind_content);
		msv_content = (ScrollView) view.findViewById(R.id.sv_goods_kind_content);
	}

	private void setView() {
		mAdapter = new GoodsKindAdapter();
		mBitmapUtils = new ImageLoader2(mActivity, R.color.white);
		mslv_kind.setAdapter(mAdapter);
		mslv_kind.setDividerHeight(0);
	}

	private void setListener() {
		mslv_kind.setOnItemClickListener(itemClick);
		// Single choice mode lets getView read isItemChecked to highlight exactly one row.
		mslv_kind.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		met_search.setOnClickListener(onClick);
	}
	
	private OnClickListener onClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = null;
			switch (v.getId()) {
			case R.id.et_goods_list_search: // 商品搜索
				intent = new Intent(mActivity, SearchGoodsActivity.class);
				L_ClassFragment.this.startActivity(intent);
				break;
			}
		}
	};

	/** 获取商品分类列表 */
	public void getGoodsClass() {
		// The request is skipped while mlist has entries, so repeat calls after a successful load
		// do nothing. A failed status or an empty result leaves mlist empty, so the next call
		// retries.
		if (mlist.size() <= 0) {
			String url = "http://www.shop.example/home/m?target=ios&act=get_cate";
			HttpFactory.doGet(url, null,
					0, new HttpResponseCallBack<String>(mActivity) {

				@Override
				public void onResult(ResponseBean result) {
					if (result.getStatus().isSucceed()) {
						// mlist is replaced, not filled. The adapter reads the field, so it sees
						// the new list on notifyDataSetChanged.
						mlist = JsonUtils.jsonToList(result.getData(),
								GoodsClassBean.class);
						mAdapter.notifyDataSetChanged();
						// Row 0 is checked so it is highlighted, and the right pane is built for
						// it only when the list has entries. last_position starts at 0 to match.
						mslv_kind.setItemChecked(0, true);
						if (mlist.size() != 0) {
							setGoodsClass(0);
						}
					}
				}
			});
		}
	}

	private OnItemClickListener itemClick = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// A category with children is selected on its first tap. It is opened in
			// GoodsListActivity, with its id under kind, when tapped again while already selected.
			// An empty cate_chird instead casts the host to L_MainAct and calls onTabSelected(5).
			if (!TextUtils.isEmpty(mlist.get(position).getCate_chird())) {
				if (last_position == position) {
					Intent intent = new Intent(mActivity, GoodsListActivity.class);
					GoodsClassBean bean = mlist.get(position);
					Bundle bd = new Bundle();
					bd.putString("kind", bean.getId());
					bd.putString("title", bean.getTitle());
					intent.putExtras(bd);
					L_ClassFragment.this.startActivity(intent);
				} else {
					setGoodsClass(position);
				}
				mslv_kind.setItemChecked(position, true);
				// smoothScrollToPositionFromTop exists only from API 11, so API 8 to 10
				// approximate it. A row above the visible range is scrolled to directly; otherwise
				// the target is pushed down by the visible span less 2, so the chosen row lands
				// near the top. For example, first 0, last 9 and position 5 scroll towards row 12.
				if(Build.VERSION.SDK_INT >= 8 && Build.VERSION.SDK_INT < 11) {
					// 旧版本系统下按可见范围滚动到选中项
					int f = mslv_kind.getFirstVisiblePosition();
					int l = mslv_kind.getLastVisiblePosition();
					if(position < f) {
						mslv_kind.smoothScrollToPosition(position);
					}else{
						mslv_kind.smoothScrollToPosition(position + l - f - 2);
					}
				} else {
					mslv_kind.smoothScrollToPositionFromTop(position, 0);
				}
			}else{
				((L_MainAct)mActivity).onTabSelected(5);
			}
			
			// Recorded for every tap, including childless categories, so the next tap is compared
			// against it.
			last_position = position;
		}
	};
	
	private int last_position = 0;
	
	private class GoodsKindAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public GoodsKindAdapter() {
			mInflater = LayoutInflater.from(mActivity);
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

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			if (convertView == null) {
				holder = new Holder();
				convertView = mInflater.inflate(
						R.layout.listview_tab_kind_item, null);
				holder.tv_kind = (TextView) convertView
						.findViewById(R.id.tv_tab_kind_kind); // 商品种类
				holder.tv_line1 = (TextView) convertView
						.findViewById(R.id.tv_tab_kind_line1); // 边框线1
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			GoodsClassBean datas = mlist.get(position);
			// The colors follow the list's checked state on each getView call. The checked row
			// gets a white background and line with pink text; the others get the page background
			// with gray text.
			if (holder != null && datas != null) {
				holder.tv_kind.setText(datas.getTitle());
				int colorId = R.color.fragment_bg;
				if (mslv_kind.isItemChecked(position)) {
					colorId = R.color.white;
					holder.tv_kind.setTextColor(Color.parseColor("#FF6599"));
					holder.tv_line1.setBackgroundResource(R.color.white);
				} else {
					colorId = R.color.fragment_bg;
					holder.tv_kind.setTextColor(Color.parseColor("#A3A3A3"));
					holder.tv_line1.setBackgroundResource(R.color.fragment_bg);
				}
				Drawable drawable = mActivity.getResources().getDrawable(colorId);
				// View.setBackground needs API 16; older systems use setBackgroundDrawable.
				if (Build.VERSION.SDK_INT >= 16) {
					convertView.setBackground(drawable);
				} else {
					convertView.setBackgroundDrawable(drawable);
				}
			}
			return convertView;
		}

		private class Holder {
			TextView tv_kind, tv_line1;
		}
	}

	private void setGoodsClass(int index) {
		// The pane is rebuilt from scratch on each selection: old rows are removed and the
		// children are parsed again from the selected entry's JSON.
		mll_content.removeAllViews();
		if (mlist2 != null) {
			mlist2.removeAll(mlist2);
		}
		mlist2 = JsonUtils.jsonToList(mlist.get(index).getCate_chird(),
				GoodsClassBean.class);
		// 图标所在的行
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params1.setMargins(15, 25, 15, 0);

		// 图标所在列
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params2.setMargins(10, 0, 10, 0);
		params2.weight = 1;
		// Icon cells are square: the width is the scroll view's width less 50 pixels, split over 6
		// columns, and the height copies it. A 650 pixel wide view gives 100 by 100 cells.
		params2.width = (msv_content.getWidth() - 50) / 6;
		params2.height = params2.width;

		LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params3.setMargins(15, 0, 15, 0);

		// 文字所在列
		LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params4.setMargins(10, 0, 10, 15);
		params4.weight = 1;

		int len = 0;
		if (mlist2 != null) {
			len = mlist2.size();
		}

		// row is len / 6 and the loop runs to row inclusive, breaking when a row would start past
		// the last child. So 13 children give rows of 6, 6 and 1; 12 give two full rows; and 0
		// give none.
		int row = len / 6;

		for (int i = 0; i <= row; i++) {
			if ((i * 6) >= len)
				break;
			LinearLayout linear1 = new LinearLayout(mActivity);
			linear1.setOrientation(LinearLayout.HORIZONTAL);
			mll_content.addView(linear1, params1);

			// All 6 cells are added even past the last child, as blank views with the same weight,
			// so a short last row keeps its columns aligned with the rows above.
			for (int j = 0; j < 6; j++) {
				// 图标
				ImageView im_kind = new ImageView(mActivity);
				int index2 = i * 6 + j;
				if (index2 < len) {
					final GoodsClassBean bean = mlist2.get(index2);
					mBitmapUtils.display(im_kind, bean.getImg());
					// Each icon opens GoodsListActivity with the child's id under chird_cid,
					// unlike the kind key used for top-level categories.
					im_kind.setOnClickListener(new OnClickListener() {

						public void onClick(View arg0) {
							Intent intent = new Intent(mActivity, GoodsListActivity.class);
							Bundle bd = new Bundle();
							bd.putString("chird_cid", bean.getId());
							bd.putString("title", bean.getTitle());
							intent.putExtras(bd);
							L_ClassFragment.this.startActivity(intent);
						}

					});
				}
				linear1.addView(im_kind, params2);
			}
			// Each icon row is followed by its own row of titles, using the same 6 column indexes.
			LinearLayout linear2 = new LinearLayout(mActivity);
			linear2.setOrientation(LinearLayout.HORIZONTAL);
			mll_content.addView(linear2, params3);

			for (int j = 0; j < 6; j++) {
				// 文字
				TextView tv_kind = new TextView(mActivity);
				int index2 = i * 6 + j;
				if (index2 < len) {
					tv_kind.setText(mlist2.get(index2).getTitle());
					tv_kind.setTextColor(Color.parseColor("#A3A3A3"));
					tv_kind.setTextSize(12);
					tv_kind.setGravity(Gravity.CENTER);
				}
				linear2.addView(tv_kind, params4);
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Page start and end are paired in onResume and onPause, so the analytics agent times how
		// long this page is visible.
		MobclickAgent.onPageStart("商品分类");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("商品分类");
	}
}
