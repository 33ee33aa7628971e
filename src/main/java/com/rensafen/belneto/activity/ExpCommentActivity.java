/*
 * Shows a paged list of comments for one item and lets a logged-in user post a new comment or
 * reply to an existing one. setView reads the item id and type from the intent extras, binds mlist
 * to the adapter and starts the first load. getExpCommentList fetches one page; its callback runs
 * getPaginated and then dealwithData, which either replaces or extends mlist. The fields page,
 * count, more, total and isRefresh are shared across these callbacks and decide between refresh,
 * load-more and empty states. docomment posts with mRid ("0" for a top-level comment, else the
 * tapped comment's id), and on success reloads page 1 as a refresh. initView must run before
 * setView and setListener, because both use the views it looks up.
 */
package com.rensafen.belneto.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.belneto.app.ui.base.BaseActivity;
import com.rensafen.belneto.R;
import com.rensafen.belneto.adapter.CommentListAdapter;
import com.rensafen.belneto.bean.ExpCommentBean;
import com.rensafen.belneto.bean.Person;
import com.rensafen.belneto.bean.ResponseBean;
import com.rensafen.belneto.impl.HttpResponseCallBack;
import com.belneto.app.listener.OnRefreshListener;
import com.rensafen.belneto.model.HttpFactory;
import com.belneto.app.util.JsonUtils;
import com.rensafen.belneto.util.MyUtil;
import com.belneto.app.widget.ListView.XListView;
import com.belneto.app.widget.ListView.XListView.Mode;
import com.rensafen.belneto.widget.MyToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 经验详情，评论列表
 */
public class ExpCommentActivity extends BaseActivity {

	/**
	 * Built around mlist itself, so the list shows changes to mlist only after
	 * notifyDataSetChanged.
	 */
	private CommentListAdapter mAdapter;
	private Button mbt_back, mbt_comment, mbt_reply;
	private TextView mtv_title;
	/**
	 * Backing list shared with mAdapter; cleared on a refresh and appended to on load-more.
	 */
	private ArrayList<ExpCommentBean> mlist = new ArrayList<ExpCommentBean>();
	private XListView mlistView;
	private RelativeLayout mrl_comment, mrl_reply;
	private EditText met_comment, met_reply;
	private TextView mtv_promt;
	/**
	 * mID is sent as "pid" in both requests, and mComment holds the trimmed text of the last
	 * submit.
	 */
	private String mID, mNickName, mComment;
	private LinearLayout mll_refresh;
	private ImageView miv_animation;
	private AnimationDrawable mAnimationDrawable;

	// 请求数据的页码
	private int page = 1;

	// 总数据条数
	private int total = 0;

	// 本页的数据条数
	private int count = 1;

	// 是否还有没加载的数据
	private int more = 0;

	// 是否正在刷新
	private boolean isRefresh = false;

	// 评论对象的id
	private String mRid = "0";

	// 评论对象的类型
	private int mType;

	@Override
	public void onResume() {
		super.onResume();
		// The drawable is fetched again after setImageResource, and the cast only holds if that
		// resource is an animation.
		miv_animation.setImageResource(R.drawable.img_animation);
		mAnimationDrawable = (AnimationDrawable) miv_animation.getDrawable();
		mAnimationDrawable.start();
	}

	/**
	 * Only what == 0 is handled; onLoadMore sends it when more is 0, so the pull state ends and
	 * the list is redrawn without a request.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// 处理刷新信息的handler
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:

				mlistView.onRefreshComplete();
				mAdapter.notifyDataSetChanged();
				MyToast.showText(ExpCommentActivity.this, getResources()
						.getString(R.string.no_more));

				break;

			default:
				break;
			}
		}
	};

	private OnItemClickListener onItemClick = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View v, int position,
				long arg3) {
			Person p = Person.getCurPerson(ExpCommentActivity.this);
			// Position 0 is the list header, so rows 1..size map to mlist index position - 1; taps
			// on the header or past the last item do nothing.
			if (position <= mlist.size() && position >= 1) {

				// From here on a submit is a reply to this comment, until a touch on the list sets
				// mRid back to "0".
				mRid = mlist.get(position - 1).getId();

				String nickName = mlist.get(position - 1).getUserinfo()
						.getNickname();

				// 允许评论：
				// 1.登录者评论别人，
				// 2.未登录时评论别人
				if (!TextUtils.isEmpty(nickName)
						&& ((p.isLogin() && !nickName.equals(p.getNickname())) || (!p
								.isLogin()))) {
					// A user who is not logged in still reaches the reply bar; the login check
					// happens only when the reply button is pressed.
					mrl_comment.setVisibility(View.GONE);
					mrl_reply.setVisibility(View.VISIBLE);
					met_reply.setHint("回复："
							+ mlist.get(position - 1).getUserinfo()
									.getNickname());
					met_reply.setFocusable(true);
					met_reply.requestFocus();
					MyUtil.onFocusChange(false, v);

					mbt_reply.setOnClickListener(onClick);
				} else {
					MyToast.showText(ExpCommentActivity.this,
							getResources().getString(R.string.not_reply_myself));
				}
			}
		}
	};

	/**
	 * Runs before the list's own touch handling and returns false, so scrolling and item clicks
	 * still happen; on a tap mRid is reset first and then set again by onItemClick.
	 */
	private OnTouchListener onTouch = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// 让键盘隐藏
			MyUtil.onFocusChange(false, v);
			mRid = "0";

			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				mrl_comment.setVisibility(View.VISIBLE);
				mrl_reply.setVisibility(View.GONE);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				mrl_comment.setVisibility(View.VISIBLE);
				mrl_reply.setVisibility(View.GONE);
				v.performClick();
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				mrl_comment.setVisibility(View.VISIBLE);
				mrl_reply.setVisibility(View.GONE);
			}
			return false;
		}

	};

	/**
	 * onRefresh sets isRefresh so dealwithData replaces mlist instead of appending the first page
	 * to it.
	 */
	private OnRefreshListener listener = new OnRefreshListener() {

		@Override
		public void onRefresh() {
			// 刷新
			page = 1;
			isRefresh = true;
			getExpCommentList();
		}

		@Override
		public void onLoadMore() {
			// 加载更多
			if (more != 0) {
				page++;
				getExpCommentList();
			} else {
				// 给一个重要，告诉handler消息是，没有更多数据哦~
				handler.sendEmptyMessage(0);
			}
		}
	};

	/**
	 * 获取评论
	 */
	private void getExpCommentList() {

		// 什么都准备好了，那就请求吧
		Map<String, Object> param = new HashMap<String, Object>();

		// Request body is {pid, type, pagination: {page}}.
		Map<String, Object> param2 = new HashMap<String, Object>();
		param2.put("page", page);

		param.put("pid", mID);
		param.put("type", mType);
		param.put("pagination", param2);

		HttpFactory
				.doGet("https://api.shop.example/home/m?target=android&v=275&act=comment/list", param,
						new HttpResponseCallBack<String>(
								ExpCommentActivity.this) {

							@Override
							public void onResult(ResponseBean result) {

								// On every server result the dialog, the loading image and the
								// pull state are cleared before the status is checked.
								closeDlg();
								miv_animation.setVisibility(View.GONE);
								mlistView.onRefreshComplete();

								if (result.getStatus().isSucceed()) {
									// Must run before dealwithData, which reads total, count and
									// more from the fields set here.
									getPaginated(result);

									dealwithData(result);

									// After the first load neither input bar is visible yet, so
									// the comment bar is shown.
									if (!mrl_comment.isShown()
											&& !mrl_reply.isShown()) {
										mrl_comment.setVisibility(View.VISIBLE);
									}

								} else {
									// 如果失败，那么页码 要 退回上一次请求时的情形哦
									page = count;
									isRefresh = false;
									// With nothing on screen the retry panel is shown; tapping it
									// calls getExpCommentList again from Click.
									if (mlist.size() == 0) {
										// 没有数据就出现“加载失败”画面
										mll_refresh.setVisibility(View.VISIBLE);
									}

									// 加载失败时的提示
									String errorDesc = result.getStatus()
											.getErrorDesc();
									MyToast.showText(ExpCommentActivity.this,
											errorDesc);
								}
							}

							@Override
							public void onFailure(HttpException e, String arg1) {
								// Unlike onResult, no toast is shown here; only the pull state and
								// the empty-screen panel are updated.
								closeDlg();
								// 如果失败，那么页码 要 退回上一次请求时的情形哦
								page = count;
								isRefresh = false;
								miv_animation.setVisibility(View.GONE);

								if (mlist.size() == 0) {
									// 没有数据就出现“加载失败”画面
									mll_refresh.setVisibility(View.VISIBLE);
								}
								mlistView.onRefreshComplete();
							}

						});

	}

	/**
	 * 获取返回数据中的翻页信息
	 * 
	 * @param result
	 *            返回的数据
	 */
	private void getPaginated(ResponseBean result) {
		// 获取的ResponseBean中关于翻页信息
		total = result.getPaginated().getTotal();
		more = result.getPaginated().getMore();
		// dealwithData treats count == 1 as the response to a first-page request.
		count = result.getPaginated().getCount();
	}

	/**
	 * 处理返回的数据
	 * 
	 * @param result
	 *            返回的数据
	 */
	@SuppressWarnings("unchecked")
	private void dealwithData(ResponseBean result) {

		// total == 0 means no comments: mlist is emptied only on a refresh, so a refresh that
		// finds everything deleted clears the screen, and pulling is disabled.
		if (total == 0) {
			// 没有数据的处理

			// 如果没有第一页的数据，那就把list清空
			if (count == 1 && mlist.size() > 0 && isRefresh) {
				mlist.removeAll(mlist);
				isRefresh = false;
				mAdapter.notifyDataSetChanged();
			}
			// 如果没有数据，就出现没有评论的提示，并隐藏 加载中 的进度条
			miv_animation.setVisibility(View.GONE);
			mtv_promt.setVisibility(View.VISIBLE);
			mlistView.setMode(Mode.DISABLED);

		} else {
			// 有数据的处理
			List<ExpCommentBean> list = JsonUtils.jsonToList(result.getData(),
					ExpCommentBean.class);

			// 如果刷新了，那就删除掉之前的list
			if (count == 1 && mlist.size() > 0 && isRefresh) {
				mlist.removeAll(mlist);
				isRefresh = false;
			}

			// 正常添加
			mlist.addAll(list);

			mtv_promt.setVisibility(View.GONE);
			mlistView.setMode(Mode.BOTH);
			mAdapter.notifyDataSetChanged();

			// A single complete page allows only pull-from-start; for example total 3, more 0,
			// count 1 turns off load-more.
			if (more == 0 && total != 0 && count == 1) {
				mlistView.setMode(Mode.PULL_FROM_START);
			}
		}
	}

	/**
	 * docomment disables the bars and inputs and both of its callbacks enable them again, so the
	 * user cannot submit twice while a post is in flight.
	 */
	public void setBtnsEnabled(boolean isEnabled) {
		mrl_comment.setEnabled(isEnabled);
		mrl_reply.setEnabled(isEnabled);

		met_comment.setEnabled(isEnabled);
		met_reply.setEnabled(isEnabled);
	}

	/**
	 * 发表评论
	 */
	private void docomment() {

		setBtnsEnabled(false);

		Map<String, Object> param = new HashMap<String, Object>();
		Map<String, Object> param1 = new HashMap<String, Object>();
		Map<String, Object> param2 = new HashMap<String, Object>();

		Person p = Person.getCurPerson(this);

		// Body is {comment_info: {pid, type 0, rid, comment}, session: {uid, sid}}, with rid taken
		// from mRid.
		param1.put("pid", mID);
		param1.put("type", 0);
		param1.put("rid", mRid);
		param1.put("comment", mComment);

		param2.put("uid", p.getUid());
		param2.put("sid", p.getSid());

		param.put("comment_info", param1);
		param.put("session", param2);

		HttpFactory.doPost("https://api.shop.example/home/m?target=android&v=275&act=do/comment", param,
				new HttpResponseCallBack<String>(ExpCommentActivity.this) {

					@Override
					public void onResult(ResponseBean result) {
						closeDlg();
						setBtnsEnabled(true);
						if (result.getStatus().isSucceed()) {

							Map<String, Object> map = JsonUtils.jsonToMap(result
									.getData());

							// 更新积分数
							Person p = Person.getCurPerson(ExpCommentActivity.this);
							// The response data must carry "score" as an integer string, or
							// parseInt throws.
							p.setScore(Integer.parseInt(map.get("score")
									.toString()));
							Person.notifyChange(p);

							// 刷新评论列表
							page = 1;
							isRefresh = true;
							met_reply.setText("");
							met_comment.setText("");
							getExpCommentList();

						} else {
							MyToast.showText(ExpCommentActivity.this, result
									.getStatus().getErrorDesc());
						}
					}

					@Override
					public void onFailure(HttpException e, String arg1) {
						setBtnsEnabled(true);
						closeDlg();
					}
				});
	}

	/**
	 * Starts the given activity class with no extras.
	 */
	public void startIntent(Class<?> cla) {
		Intent intent = new Intent(this, cla);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		setContentView(R.layout.activity_null);
	}

	@Override
	public void initView() {
		// Every view field is looked up here; onResume, setView and setListener all need these
		// views.
		setContentView(R.layout.activity_exp_comment);

		mbt_back = (Button) findViewById(R.id.bt_base_top_back);
		mtv_title = (TextView) findViewById(R.id.tv_base_top_title);
		mlistView = (XListView) findViewById(R.id.lv_base_listview);

		mtv_promt = (TextView) findViewById(R.id.tv_content_promt);
		miv_animation = (ImageView) findViewById(R.id.iv_content_animation);
		mll_refresh = (LinearLayout) findViewById(R.id.ll_content_refresh);

		mrl_comment = (RelativeLayout) findViewById(R.id.activity_share_comment);
		mrl_reply = (RelativeLayout) findViewById(R.id.activity_reply_comment);
		met_comment = (EditText) findViewById(R.id.activity_sharecomment_text);
		met_reply = (EditText) findViewById(R.id.activity_share_reply_text);

		mbt_comment = (Button) findViewById(R.id.activity_share_comment_button);
		mbt_reply = (Button) findViewById(R.id.activity_share_reply_button);
	}

	@SuppressWarnings("null")
	@Override
	public void setView() {
		mtv_title.setText(getResources().getString(R.string.comment));
		mtv_promt.setText(getResources().getString(R.string.exp_comment_promt));

		mtv_promt.setVisibility(View.GONE);
		miv_animation.setVisibility(View.VISIBLE);
		mll_refresh.setVisibility(View.GONE);

		mAdapter = new CommentListAdapter(this, mlist);

		mlistView.setAdapter(mAdapter);
		// Pulling stays off until the first response sets a mode in dealwithData.
		mlistView.setMode(Mode.DISABLED);
		// 给listview 设置 刷新监听
		mlistView.setXListViewListener(listener);

		mlistView.setDividerHeight(5);
		mlistView.setHeaderDividersEnabled(false);
		mlistView.setFooterDividersEnabled(false);

		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			// "isreturn" == "1" opens straight into reply mode, with rid and nickname from the
			// extras and the keyboard shown; any other value reads only id and type.
			if ("1".equals(bundle.getString("isreturn"))) {
				mID = bundle.getString("id") != null ? bundle.getString("id")
						: null;
				mType = bundle.getInt("type");
				mRid = bundle.getString("rid") != null ? bundle
						.getString("rid") : null;
				mNickName = bundle.getString("nickname") != null ? bundle
						.getString("nickname") : null;

				mrl_comment.setVisibility(View.GONE);
				mrl_reply.setVisibility(View.VISIBLE);
				String reply_hint = getResources().getString(R.string.reply)
						+ mNickName;
				met_reply.setHint(reply_hint);
				met_reply.setFocusable(true);
				met_reply.requestFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(met_reply, 0);
			} else {
				mID = bundle.getString("id") != null ? bundle.getString("id")
						: null;
				mType = bundle.getInt("type");
			}

		}

		// First page load; page is still 1 and isRefresh false, so the result is appended to the
		// empty mlist.
		getExpCommentList();

	}

	@Override
	public void setListener() {
		mbt_back.setOnClickListener(onClick);
		mll_refresh.setOnClickListener(onClick);
		mbt_comment.setOnClickListener(onClick);
		mbt_reply.setOnClickListener(onClick);

		mlistView.setOnItemClickListener(onItemClick);
		mlistView.setOnTouchListener(onTouch);
	}

	/**
	 * Handles the back button, the retry panel and both submit buttons, hiding the keyboard first
	 * in each case.
	 */
	@Override
	public void Click(View v) {

		// 让键盘消失
		MyUtil.onFocusChange(false, v);
		Person p = Person.getCurPerson(ExpCommentActivity.this);

		switch (v.getId()) {
		// 返回
		case R.id.bt_base_top_back:
			finish();
			break;

		case R.id.ll_content_refresh:
			mll_refresh.setVisibility(View.GONE);
			miv_animation.setVisibility(View.VISIBLE);

			getExpCommentList();
			break;

		case R.id.activity_share_reply_button:
			// 回复
			if (p.isLogin()) {
				mComment = met_reply.getText().toString().trim();
				if (TextUtils.isEmpty(mComment)) {
					MyToast.showText(getApplication(), getResources()
							.getString(R.string.please_enter_comment));
				} else if (!TextUtils.isEmpty(mRid) && mRid.equals(p.getUid())) {
					MyToast.showText(ExpCommentActivity.this,
							getResources().getString(R.string.not_reply_myself));
				} else {
					// createDlg runs before docomment, and both docomment callbacks close the
					// dialog.
					createDlg();
					docomment();
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			} else {

				MyToast.showText(ExpCommentActivity.this, getResources()
						.getString(R.string.please_login_comment));
				startIntent(LoginActivity.class);

			}

			break;

		case R.id.activity_share_comment_button:
			// 评论
			if (p.isLogin()) {
				mComment = met_comment.getText().toString().trim();
				if (TextUtils.isEmpty(mComment)) {
					MyToast.showText(getApplication(), getResources()
							.getString(R.string.please_enter_comment));
				} else {

					createDlg();

					// The empty-list prompt is hidden at once, before the post returns.
					mtv_promt.setVisibility(View.GONE);
					docomment();
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			} else {

				MyToast.showText(ExpCommentActivity.this, getResources()
						.getString(R.string.please_login_comment));
				startIntent(LoginActivity.class);

			}
			break;
		default:
			break;
		}
	}

}
