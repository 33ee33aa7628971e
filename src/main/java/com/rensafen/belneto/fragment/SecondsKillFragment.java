/*
 * Fetches today's timed sale entries from a server and shows the first three on swipeable pages,
 * each with a countdown timer and a buy button, and any further entries in a list on a fourth
 * page. jsonData fills the shared list, now_time and ilist fields. On the first load it builds the
 * pager and timers. After that, each successful reply schedules handler message 0, which refreshes
 * join counts and winner images and then calls jsonData again. Timer callbacks in SecListener move
 * each page between not-started, running and ended. Tab clicks and page swipes slide an indicator
 * strip and recolour the tab labels.
 */
package com.rensafen.belneto.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.rensafen.belneto.ImagePagerActivity;
import com.rensafen.belneto.MiaoShaSelect;
import com.rensafen.belneto.MyApplication;
import com.rensafen.belneto.R;
import com.rensafen.belneto.SecondskillRulesActivity;
import com.rensafen.belneto.adapter.MiaoShaAdapter;
import com.rensafen.belneto.custom.view.MyDialog;
import com.rensafen.belneto.custom.view.MyDialog.ClickListenerInterface;
import com.rensafen.belneto.custom.view.MyToast;
import com.rensafen.belneto.custom.view.RushBuyCountDownTimerView;
import com.belneto.app.dialog.ThirdSharePopupWindow;
import com.belneto.app.entity.Person;
import com.rensafen.belneto.bean.ResponseBean;
import com.rensafen.belneto.entry.SecondsKill;
import com.rensafen.belneto.entry.WinningUser;
import com.rensafen.belneto.impl.OnSecChangeListener;
import com.belneto.app.ui.LoginAct;
import com.rensafen.belneto.net.HttpFactory;
import com.rensafen.belneto.impl.HttpResponseCallBack;
import com.belneto.app.util.JsonUtils;
import com.belneto.app.util.ImageLoader2;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SecondsKillFragment extends Fragment {
	private TextView title, time1, tomorrow1, time2, tomorrow2, time3, promt;
	private LinearLayout image, tab1, tab2, tab3, tab4, refresh;
	private ViewPager vp_goods;
	private Button back, right;
	private List<View> listViews;
	private TextView[] textViews = new TextView[3];
	/**
	 * Index i of holders, textViews, times and pager page i all refer to list entry i, for i from
	 * 0 to 2.
	 */
	private Holder[] holders = new Holder[3];// 3个holder
	private ImageView iv_animation;
	private AnimationDrawable animationDrawable;
	private MyDialog mdialog = null;
	private ImageLoader2 bitmapUtils, bitmapUtils1;
	private ThirdSharePopupWindow mPop;
	/**
	 * Winner entries from the "secuser" field; only the first four are shown on each page, and the
	 * field is read only on the first load.
	 */
	private List<WinningUser> ilist = new ArrayList<WinningUser>();
	/**
	 * Entries kept across polls: the first load appends them, and later polls overwrite them by
	 * index and append any new ones.
	 */
	private List<SecondsKill> list = new ArrayList<SecondsKill>();
	/**
	 * The entries parsed from the most recent reply, before they are merged into list.
	 */
	private List<SecondsKill> todayTmp;
	/**
	 * Entries from index 3 onward, shared by reference with mAdapter, so clearing and refilling it
	 * and then notifying updates the fourth page.
	 */
	private ArrayList<SecondsKill> tlist = new ArrayList<SecondsKill>();
	private MiaoShaAdapter mAdapter;
	private ListView listView;
	/**
	 * Server time from the reply; setDate multiplies it by 1000 to build a Date, so it is treated
	 * as seconds.
	 */
	private Long now_time;
	/**
	 * A quarter of the screen width in pixels, computed lazily on the first page change; zero
	 * means not yet measured.
	 */
	private int offset = 0;
	/**
	 * The page the indicator currently sits on; it only changes when an animation is actually
	 * started.
	 */
	private int last_page = 0;// 上次的位置
	private String error;
	/**
	 * False until the first reply with entries has built the pager; after that, replies only merge
	 * data and retries are rescheduled instead of showing the error UI.
	 */
	private boolean isRefresh = false;
	/**
	 * The last countdown length computed per page by initTimer.
	 */
	private Long[] times = new Long[3];

	private int mTabColorSelected = 0xFFFFFFFF;
	private int mTabColor = Color.parseColor("#A3A3A3");

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_seconds_kill, null);
		initTopView(view);
		initBodyView(view);
		// Starts the first load; the loading animation in the prompt area stays visible until the
		// reply or the failure handler hides it.
		jsonData();
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Polling ends with the page; a reply that arrives later schedules nothing.
		handler.removeCallbacksAndMessages(null);
	}

	public void onResume() {
		super.onResume();
		// Setting the resource again yields a fresh AnimationDrawable, so the loading frames
		// restart on every resume. iv_animation already exists here because onCreateView runs
		// before onResume.
		iv_animation.setImageResource(R.drawable.img_animation);
		animationDrawable = (AnimationDrawable) iv_animation.getDrawable();
		animationDrawable.start();
	};

	private void initTopView(View view) {
		back = (Button) view.findViewById(R.id.bt_top_back);
		right = (Button) view.findViewById(R.id.bt_top_right);
		title = (TextView) view.findViewById(R.id.tv_top_title);
		vp_goods = (ViewPager) view.findViewById(R.id.vp_seconds_kill);
		image = (LinearLayout) view.findViewById(R.id.ll_sk_img);

		time1 = (TextView) view.findViewById(R.id.tv_sk_time1);
		time2 = (TextView) view.findViewById(R.id.tv_sk_time2);
		time3 = (TextView) view.findViewById(R.id.tv_sk_time3);
		tomorrow1 = (TextView) view.findViewById(R.id.tv_sk_tomorrow1);
		tomorrow2 = (TextView) view.findViewById(R.id.tv_sk_tomorrow2);

		textViews[0] = (TextView) view.findViewById(R.id.tv_sk_one);
		textViews[1] = (TextView) view.findViewById(R.id.tv_sk_two);
		textViews[2] = (TextView) view.findViewById(R.id.tv_sk_three);
		tab1 = (LinearLayout) view.findViewById(R.id.ll_sk_tab1);
		tab2 = (LinearLayout) view.findViewById(R.id.ll_sk_tab2);
		tab3 = (LinearLayout) view.findViewById(R.id.ll_sk_tab3);
		tab4 = (LinearLayout) view.findViewById(R.id.ll_sk_tab4);
		tab1.setOnClickListener(onClick);
		tab2.setOnClickListener(onClick);
		tab3.setOnClickListener(onClick);
		tab4.setOnClickListener(onClick);

		back.setVisibility(android.view.View.GONE);
		right.setVisibility(android.view.View.VISIBLE);
		right.setText("秒杀规则");
		right.setTextColor(Color.WHITE);
		right.setBackgroundResource(R.drawable.bt_right);
		right.setOnClickListener(onClick);
		title.setText("一元秒杀");

		// The first tab starts highlighted, matching what setTopState(0) would produce.
		time1.setTextColor(Color.WHITE);
		textViews[0].setTextColor(Color.WHITE);
	}

	// 加载视图
	private void initBodyView(View view) {
		refresh = (LinearLayout) view.findViewById(R.id.ll_common_promt_refresh);
		iv_animation = (ImageView) view
				.findViewById(R.id.iv_common_promt_animation);
		promt = (TextView) view.findViewById(R.id.tv_common_promt_promt);
		iv_animation.setVisibility(android.view.View.VISIBLE);
		refresh.setOnClickListener(onClick);

		// listViews order matches pager positions: three sale pages from one layout, then the list
		// page at index 3, which is what tab4 and setCurrentItem(3) select.
		listViews = new ArrayList<View>();
		LayoutInflater mInflater = getActivity().getLayoutInflater();
		for (int i = 0; i < holders.length; i++) {
			View goodsView = mInflater.inflate(R.layout.seconds_kill_vp_one,
					null);
			holders[i] = new Holder();
			initGoodsView(holders[i], goodsView);
			listViews.add(goodsView);
		}

		View goodsView4 = mInflater
				.inflate(R.layout.seconds_kill_vp_two, null);
		listView = (ListView) goodsView4
				.findViewById(R.id.lv_seconds_skill_tomorrow);
		// bitmapUtils uses a placeholder drawable for the product images; bitmapUtils1 is used for
		// winner avatars.
		bitmapUtils = new ImageLoader2(getActivity(), R.drawable.img_bg2);
		bitmapUtils1 = new ImageLoader2(getActivity());
		listViews.add(goodsView4);
		mAdapter = new MiaoShaAdapter(getActivity(), tlist);
		listView.setAdapter(mAdapter);
	}

	// 秒杀项目
	private void initGoodsView(Holder holder, View view) {
		holder.price = (TextView) view
				.findViewById(R.id.tv_seconds_kill_price);
		holder.join_num = (TextView) view
				.findViewById(R.id.tv_seconds_kill_join);
		holder.title = (TextView) view.findViewById(R.id.tv_seconds_kill_title);
		holder.seconds_kill = (Button) view
				.findViewById(R.id.bt_seconds_kill_start);
		holder.date = (TextView) view.findViewById(R.id.tv_seconds_kill_date);
		holder.timer = (RushBuyCountDownTimerView) view
				.findViewById(R.id.tv_seconds_kill_time2);
		holder.image = (ImageView) view
				.findViewById(R.id.iv_seconds_kill_img);
		holder.image1 = (ImageView) view.findViewById(R.id.iv_sk1_one);
		holder.image2 = (ImageView) view.findViewById(R.id.iv_sk1_two);
		holder.image3 = (ImageView) view.findViewById(R.id.iv_sk1_three);
		holder.image4 = (ImageView) view.findViewById(R.id.iv_sk1_four);
	}

	/**
	 * Drives polling. Message 0 follows a successful reply: it updates join counts and winner
	 * images for the pages that have entries, then fetches again. Message 2 is a retry that only
	 * fetches. Both are removed in onDestroyView.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 加载数据
			case 0:
				// Bounded by both holders and list, so a day with fewer than three entries touches
				// only the pages it has.
				for (int i = 0; i < holders.length && i < list.size(); i++) {
					holders[i].join_num.setText("已有"
							+ list.get(i).getJoin_num() + "人参与");
					bitmapUtils.display(holders[i].image, list.get(i).getImg());
					if (ilist.size() > 0) bitmapUtils1.display(holders[i].image1, ilist.get(0)
							.getImg());
					if (ilist.size() > 1) bitmapUtils1.display(holders[i].image2, ilist.get(1)
							.getImg());
					if (ilist.size() > 2) bitmapUtils1.display(holders[i].image3, ilist.get(2)
							.getImg());
					if (ilist.size() > 3) bitmapUtils1.display(holders[i].image4, ilist.get(3)
							.getImg());
				}
				jsonData();
				break;
			case 2:
				jsonData();
				break;
			}
		}
	};

	/**
	 * Called by a page's timer view with its page index. Type 1 is handled as the sale opening: it
	 * jumps to that page, enables buying and restarts the timer in mode 2 for the whole sale
	 * length, end minus start. Type 2 is handled as the sale ending: it disables the button and
	 * starts mode 3 with zero.
	 */
	private OnSecChangeListener SecListener = new OnSecChangeListener() {
		@Override
		public void onSecChange(final Integer type, final Integer position) {
			switch (type) {
			case 1:
				vp_goods.setCurrentItem(position);
				holders[position].seconds_kill
						.setBackgroundResource(R.drawable.bt_start_seconds_kill);
				holders[position].seconds_kill.setText("开始秒杀");
				textViews[position].setText("已开抢");
				holders[position].seconds_kill.setClickable(true);
				holders[position].seconds_kill
						.setOnClickListener(new OnClickListener() {

							// Buying requires a logged-in person with a positive getNum_sec.
							// Otherwise the user is sent to log in, or shown the invite dialog,
							// which is created once and reused.
							public void onClick(View arg0) {
								Person p = ((MyApplication) getActivity()
										.getApplicationContext()).getCurPerson();
								if (p.isLogin()) {
									if (p.getNum_sec() > 0) {
										Intent intent = new Intent(
												getActivity(),
												MiaoShaSelect.class);
										Bundle bundle = new Bundle();
										// The entry is read from list at click time, so it
										// reflects whatever the latest poll stored at this index.
										bundle.putSerializable("data",
												list.get(position));
										intent.putExtras(bundle);
										getActivity().startActivityForResult(
												intent, 100);
									} else {
										if (mdialog == null)
											mdialog = new MyDialog(
													getActivity());
										mdialog.setClicklistener(clickListener);
										mdialog.show();
									}
								} else {
									Intent intent = new Intent(getActivity(),
											LoginAct.class);
									getActivity().startActivity(intent);
								}
							}
						});
				// Example: with start 1000 and end 4600 the timer gets 3600, however late the sale
				// opened relative to now_time.
				Long millins = list.get(position).getEdate()
						- list.get(position).getSdate();
				holders[position].timer.setCountDownTimer(millins, 1000L, 2,
						position);
				holders[position].timer.start();
				break;
			case 2:
				holders[position].seconds_kill
						.setBackgroundResource(R.drawable.bg_seconds_kill4);
				holders[position].seconds_kill.setText("已结束");
				textViews[position].setText("已结束");
				holders[position].seconds_kill.setClickable(false);
				holders[position].timer.setCountDownTimer(0L, 1000L, 3, position);
				holders[position].timer.start();

				// When the third sale ends, the pager moves on to the list page.
				if (2 == position) {
					vp_goods.setCurrentItem(position + 1);
				}
				break;
			}
		}
	};

	// 邀请好友clickListener
	private ClickListenerInterface clickListener = new ClickListenerInterface() {

		// Dismisses the dialog before showing the share popup; the popup is created on first use
		// and kept so onActivityResult can forward results to it.
		@Override
		public void doInvite() {
			mdialog.dismiss();
			if (mPop == null)
				mPop = new ThirdSharePopupWindow(getActivity());
			mPop.showShareInfo();
		}

		@Override
		public void doExit() {
			mdialog.dismiss();
		}
	};

	/**
	 * Opens the image viewer on the winner avatar that was tapped, using the 0 to 3 index stored
	 * under tag_img by setPageState.
	 */
	private View.OnClickListener historyOnClickListener = new OnClickListener() {
		public void onClick(View v) {
			if (v.getTag(R.id.tag_img) != null) {

				// Fixed at four slots; with fewer than four winners the trailing slots stay null,
				// and extra winners are ignored.
				String[] urls = new String[4];
				for (int i = 0; i < ilist.size(); i++) {
					if (i < 4) {
						urls[i] = ilist.get(i).getImg();
					}
				}

				Intent t = new Intent(getActivity(), ImagePagerActivity.class);
				t.putExtra("image_urls", urls);
				t.putExtra("image_index", Integer
						.valueOf(v.getTag(R.id.tag_img).toString()));
				startActivity(t);
				getActivity().overridePendingTransition(R.anim.zoomin, 0);
			}
		}
	};

	// json数据解析
	private void jsonData() {
		// The request carries no parameters; the whole day's state comes back in one reply.
		Map<String, Object> param = new HashMap<String, Object>();
		HttpFactory
				.doPost(
						"http://www.shop.example/home/m?act=seckill_v2_3",
						param,
						new HttpResponseCallBack<String>(getActivity()) {
							public void onResult(ResponseBean result) {
								// The view is gone, so the reply is dropped and nothing is
								// rescheduled.
								if (getView() == null) {
									return;
								}
								if (result.getStatus().isSucceed()) {
									Map<String, Object> map = JsonUtils.jsonToMap(result.getData());
									// Returning here schedules no further poll, so a reply without
									// "info" ends polling.
									if (map == null || map.get("info") == null) {
										return;
									}
									todayTmp = JsonUtils.jsonToList(map.get("info").toString(),SecondsKill.class);
									// Winners are parsed only on the first load; later polls keep
									// the first set.
									if (!isRefresh) {
										ilist = JsonUtils.jsonToList(map.get("secuser").toString(),WinningUser.class);
									}
									// No entries: show the empty-day prompt and stop, without
									// building the pager or scheduling a poll.
									if (todayTmp.size() == 0) {
										iv_animation.setVisibility(android.view.View.GONE);
										promt.setVisibility(android.view.View.VISIBLE);
										promt.setText("今日暂无秒杀商品");
										return;
									}

									// Both the initial fill and the refresh walk todayTmp by
									// index; on a refresh an entry past the stored list's end is
									// set up and appended as on the first load.
									for (int i = 0; i < todayTmp.size(); i++) {
										if (map != null && map.get("now_time") != null) {
											now_time = Long.parseLong(map.get("now_time") .toString());
											// 设置状态
											if (!isRefresh || i >= list.size()) {
												int bt_state = initState(
														todayTmp.get(i).getSdate(),
														todayTmp.get(i).getEdate(),
														now_time);
												if (bt_state == 0) {
													return;
												}
												todayTmp.get(i).setState(bt_state);
											} else {
												todayTmp.get(i).setState(list.get(i)
														.getState());
											}

											// Example: first load with 5 entries appends 5; a
											// later poll with 6 overwrites indexes 0 to 4 and
											// appends the 6th.
											if (i < list.size() && isRefresh) {
												list.set(i, todayTmp.get(i));
											} else {
												list.add(todayTmp.get(i));
											}
										}
									}

									// Every successful response schedules message 0 in 30 s, which
									// updates join counts and images and then calls jsonData
									// again, so polling continues while the fragment's view lives.
									handler.sendEmptyMessageDelayed(0, 1000 * 30);
									// Later polls stop here, so the pager, page setup and list
									// page are built only once.
									if (isRefresh) {
										return;
									}

									// Set before building the UI, so from now on failures
									// reschedule a retry instead of showing the error UI.
									isRefresh = true;

									vp_goods.setVisibility(android.view.View.VISIBLE);
									vp_goods.setAdapter(new MyPagerAdapter(listViews));
									vp_goods.setOnPageChangeListener(pageChangeListener);
									vp_goods.setCurrentItem(0);

									// Only pages with a sale entry are set up; with fewer than
									// four winners the remaining images stay empty.
									for (int i = 0; i < holders.length && i < list.size(); i++) {
										setPageState(holders[i], textViews[i], i);
										initTimer(holders[i].timer, i);
									}
									// Clears tlist in place rather than replacing it, because
									// mAdapter holds this same list object.
									tlist.removeAll(tlist);
									for (int i = 3; i < list.size(); i++) {
										tlist.add(list.get(i));
									}
									mAdapter.notifyDataSetChanged();
								} else {
									// During polling, a server-side error retries after 30 s. On
									// the first load it shows the message and the refresh button
									// instead.
									if (isRefresh) {
										handler.sendEmptyMessageDelayed(2,1000 * 30);
										return;
									} else {
										error = result.getStatus().getErrorDesc();
										refresh.setVisibility(android.view.View.VISIBLE);
										MyToast.showText(getActivity(), error);
									}
								}
								// Reached on a successful first load and on a first-load server
								// error; later polls return earlier and leave it untouched.
								iv_animation.setVisibility(android.view.View.GONE);
							}

							public void onFailure(
									HttpException e,
									String arg1) {
								if (getView() == null) {
									return;
								} else if (isRefresh) {
									// Network failures during polling retry sooner, after 6 s. On
									// the first load the refresh button lets the user retry by
									// hand.
									handler.sendEmptyMessageDelayed(2, 1000 * 6);
								} else {
									iv_animation.setVisibility(android.view.View.GONE);
									refresh.setVisibility(android.view.View.VISIBLE);
								}
							}
						});
	}

	// 初始化差距时间
	private void initTimer(RushBuyCountDownTimerView timer, int position) {
		// Timers are set up only when at least three entries exist. For state 1 the countdown runs
		// to the start, for state 2 to the end, and for state 3 mode 0 is used. Example: start
		// 1000 with now 400 gives 600.
		if (list.size() >= 3) {
			if (1 == list.get(position).getState()) {
				times[position] = list.get(position).getSdate() - now_time;
				timer.setCountDownTimer(times[position], 1000L, 1, position);
			} else if (2 == list.get(position).getState()) {
				times[position] = list.get(position).getEdate() - now_time;
				timer.setCountDownTimer(times[position], 1000L, 2, position);
			} else if (3 == list.get(position).getState()) {
				times[position] = list.get(position).getEdate() - now_time;
				timer.setCountDownTimer(times[position], 1000L, 0, position);
			}
			timer.setOnSecChangeListener(SecListener);
			timer.start();
		}
	}

	// 设置日期
	private void setDate(TextView tv_date) {
		// Calendar months are zero-based, hence the +1. The date is formatted in the device's
		// default time zone from the server's now_time.
		Date date = new java.util.Date(now_time * 1000);
		java.util.Calendar cal = java.util.Calendar.getInstance();
		cal.setTime(date);
		tv_date.setText(cal.get(java.util.Calendar.YEAR) + "年"
				+ (cal.get(java.util.Calendar.MONTH) + 1) + "月"
				+ cal.get(java.util.Calendar.DATE) + "日");
	}

	// 初始化秒杀状态
	private int initState(Long startTime, Long endTime, Long nowTime) {
		// Example: start 100, end 200: now 50 gives 1 (not started), 150 gives 2 (running), and
		// 200 or later gives 3 (ended).
		if (nowTime < startTime) {
			return 1;
		} else if (nowTime >= startTime && nowTime < endTime) {
			return 2;
		} else if (nowTime >= endTime) {
			return 3;
		} else {
			return 0;
		}
	}

	// init水平滚动条的宽度
	private void initWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// The tab strip has four equal tabs, so the indicator moves in quarters. For example, a
		// 1080-pixel screen gives steps of 270.
		offset = screenW / 4;
	}

	// holder
	private class Holder {
		/**
		 * 划线价格
		 */
		public TextView price;
		/**
		 * 参与人数
		 */
		public TextView join_num;
		/**
		 * title1
		 */
		public TextView title;
		/**
		 * 秒杀按钮
		 */
		public Button seconds_kill;
		/**
		 * 日期
		 */
		public TextView date;
		/**
		 * 时间
		 */
		public RushBuyCountDownTimerView timer;
		/**
		 * 图片
		 */
		public ImageView image;

		public ImageView image1;
		public ImageView image2;
		public ImageView image3;
		public ImageView image4;
	}

	OnPageChangeListener pageChangeListener = new OnPageChangeListener() {

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		// Slides the indicator from last_page's slot to the chosen one, but only when the chosen
		// page has an entry, meaning list holds more than position items. Example: with offset
		// 270, moving from page 1 to page 3 animates x from 270 to 810.
		@Override
		public void onPageSelected(int position) {
			if (offset == 0) {
				initWidth();
			}
			Animation animation = null;
			if (position == 0 && list.size() >= 1) {
				if (last_page == 1) {
					animation = new TranslateAnimation(offset, 0, 0, 0);
				} else if (last_page == 2) {
					animation = new TranslateAnimation(offset * 2, 0, 0, 0);
				} else if (last_page == 3) {
					animation = new TranslateAnimation(offset * 3, 0, 0, 0);
				}
			} else if (1 == position && list.size() >= 2) {
				if (last_page == 0) {
					animation = new TranslateAnimation(0, offset, 0, 0);
				} else if (last_page == 2) {
					animation = new TranslateAnimation(offset * 2, offset, 0, 0);
				} else if (last_page == 3) {
					animation = new TranslateAnimation(offset * 3, offset, 0, 0);
				}
			} else if (2 == position && list.size() >= 3) {
				if (last_page == 1) {
					animation = new TranslateAnimation(offset, offset * 2, 0, 0);
				} else if (last_page == 3) {
					animation = new TranslateAnimation(offset * 3, offset * 2, 0, 0);
				} else if (last_page == 0) {
					animation = new TranslateAnimation(0, offset * 2, 0, 0);
				}
			} else if (3 == position && list.size() >= 4) {
				if (last_page == 0) {
					animation = new TranslateAnimation(0, offset * 3, 0, 0);
				} else if (last_page == 1) {
					animation = new TranslateAnimation(offset, offset * 3, 0, 0);
				} else if (last_page == 2) {
					animation = new TranslateAnimation(offset * 2, offset * 3, 0, 0);
				}
			}
			// 没有对应商品时不移动指示条
			if (animation == null) {
				return;
			}
			int t = position;
			last_page = position;
			// Fill-after keeps the indicator at the end position, because the animation does not
			// move the view's layout.
			animation.setFillAfter(true);
			animation.setDuration(400);
			animation.setAnimationListener(new SecAnimationListener(t));
			image.startAnimation(animation);
		}
	};

	/**
	 * Fills one sale page from list entry position and sets its button from the stored state. A
	 * running sale also makes its page current, so when several are running, the last one set up
	 * wins.
	 */
	private void setPageState(Holder holder, TextView text, int position) {
		holder.price.setText("￥" + list.get(position).getPreprice());
		holder.price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
		String title = list.get(position).getLottery_name() + " ";
		// The spans cover the two characters appended after the name. Example: name "Cup" gives
		// "Cup " of length 4, so characters 4 to 6 are red, bold and 12dp.
		SpannableStringBuilder builder = new SpannableStringBuilder(title + "包邮");
		ForegroundColorSpan redSpan = new ForegroundColorSpan(getActivity().getResources().getColor(R.color.lightred));
		builder.setSpan(redSpan, title.length(), title.length() + 2,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), title.length(), title.length() + 2,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(new AbsoluteSizeSpan(12, true), title.length(),title.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		holder.title.setText(builder);
		holder.join_num.setText("已有" + list.get(position).getJoin_num() + "人参与");
		setDate(holder.date);

		bitmapUtils.display(holder.image, list.get(position).getImg());

		if (ilist.size() > 0) bitmapUtils1.display(holder.image1, ilist.get(0).getImg());
		if (ilist.size() > 1) bitmapUtils1.display(holder.image2, ilist.get(1).getImg());
		if (ilist.size() > 2) bitmapUtils1.display(holder.image3, ilist.get(2).getImg());
		if (ilist.size() > 3) bitmapUtils1.display(holder.image4, ilist.get(3).getImg());

		// These indexes are the image_index values passed by historyOnClickListener.
		holder.image1.setTag(R.id.tag_img, 0);
		holder.image2.setTag(R.id.tag_img, 1);
		holder.image3.setTag(R.id.tag_img, 2);
		holder.image4.setTag(R.id.tag_img, 3);

		holder.image1.setOnClickListener(historyOnClickListener);
		holder.image2.setOnClickListener(historyOnClickListener);
		holder.image3.setOnClickListener(historyOnClickListener);
		holder.image4.setOnClickListener(historyOnClickListener);

		// 设置状态
		if (1 == list.get(position).getState()) {
			holder.seconds_kill
					.setBackgroundResource(R.drawable.bg_seconds_kill3);
			holder.seconds_kill.setText("未开始");
			text.setText("即将开抢");
			holder.seconds_kill.setClickable(false);
		} else if (2 == list.get(position).getState()) {
			vp_goods.setCurrentItem(position);
			holder.seconds_kill
					.setBackgroundResource(R.drawable.bt_start_seconds_kill);
			holder.seconds_kill.setText("开始秒杀");
			text.setText("已开抢");
			holder.seconds_kill.setClickable(true);
			holder.seconds_kill.setOnClickListener(new OnClickListener() {

				public void onClick(View arg0) {
					Person p = ((MyApplication) getActivity()
							.getApplicationContext()).getCurPerson();
					if (p.isLogin()) {
						if (p.getNum_sec() > 0) {
							Intent intent = new Intent(getActivity(),
									MiaoShaSelect.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("data", list.get(position));
							intent.putExtras(bundle);
							getActivity().startActivityForResult(intent, 100);
						} else {
							if (mdialog == null)
								mdialog = new MyDialog(getActivity());
							mdialog.setClicklistener(clickListener);
							mdialog.show();
						}
					} else {
						Intent intent = new Intent(getActivity(),
								LoginAct.class);
						getActivity().startActivity(intent);
					}
				}
			});
		} else if (3 == list.get(position).getState()) {
			holder.seconds_kill
					.setBackgroundResource(R.drawable.bg_seconds_kill4);
			holder.seconds_kill.setText("已结束");
			text.setText("已结束");
			holder.seconds_kill.setClickable(false);

			if (2 == position) {
				// The third sale has already ended, so the pager skips to the list page.
				vp_goods.setCurrentItem(3);
			}
		}
	}// end--setPageState()方法

	View.OnClickListener onClick = new OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			// 右边按钮事件
			case R.id.bt_top_right:
				Intent intent = new Intent(getActivity(),
						SecondskillRulesActivity.class);
				startActivity(intent);
				break;
			// Retries the first load by hand; isRefresh is still false, so a successful reply
			// builds the pager as usual.
			case R.id.ll_common_promt_refresh:
				refresh.setVisibility(android.view.View.GONE);
				iv_animation.setVisibility(android.view.View.VISIBLE);
				jsonData();
				break;
			case R.id.ll_sk_tab1:
				vp_goods.setCurrentItem(0);
				break;
			case R.id.ll_sk_tab2:
				vp_goods.setCurrentItem(1);
				break;
			case R.id.ll_sk_tab3:
				vp_goods.setCurrentItem(2);
				break;
			case R.id.ll_sk_tab4:
				vp_goods.setCurrentItem(3);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Serves the fixed page views from listViews instead of creating them per position.
	 */
	private class MyPagerAdapter extends PagerAdapter {
		public List<View> mListViews;

		public MyPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(mListViews.get(arg1));
		}

		public void finishUpdate(View arg0) {
		}

		public int getCount() {
			return mListViews.size();
		}

		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(mListViews.get(arg1), 0);
			return mListViews.get(arg1);
		}

		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		public Parcelable saveState() {
			// Returning null means the pager keeps no adapter state.
			return null;
		}

		public void startUpdate(View arg0) {
		}

	}

	/**
	 * Remembers the target tab so the highlight appears only after the slide finishes; while the
	 * slide runs, every tab is shown unselected.
	 */
	private class SecAnimationListener implements AnimationListener {
		private int tabId;

		public SecAnimationListener(int pageID) {
			tabId = pageID;
		}

		public void onAnimationEnd(Animation arg0) {
			setTopState(tabId);
		}

		public void onAnimationRepeat(Animation arg0) {
		}

		public void onAnimationStart(Animation arg0) {
			setTopState(4);
		}
	}// end--SecAnimationListener内部类方法

	/**
	 * Greys every label and then whitens the chosen tab's pair; tab 3 uses the two "tomorrow"
	 * labels, and any other value, such as the 4 used at animation start, leaves all grey.
	 */
	private void setTopState(int tabId) {
		time1.setTextColor(mTabColor);
		textViews[0].setTextColor(mTabColor);
		time2.setTextColor(mTabColor);
		textViews[1].setTextColor(mTabColor);
		time3.setTextColor(mTabColor);
		textViews[2].setTextColor(mTabColor);
		tomorrow1.setTextColor(mTabColor);
		tomorrow2.setTextColor(mTabColor);
		switch (tabId) {
		case 0:
			time1.setTextColor(mTabColorSelected);
			textViews[0].setTextColor(mTabColorSelected);
			break;
		case 1:
			time2.setTextColor(mTabColorSelected);
			textViews[1].setTextColor(mTabColorSelected);
			break;
		case 2:
			time3.setTextColor(mTabColorSelected);
			textViews[2].setTextColor(mTabColorSelected);
			break;
		case 3:
			tomorrow1.setTextColor(mTabColorSelected);
			tomorrow2.setTextColor(mTabColorSelected);
			break;
		default:
			break;
		}
	}// end--setTopState()方法

	/**
	 * Results are passed to the share popup first, if it was ever created, and then handled
	 * normally.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mPop != null) {
			mPop.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
