/*
 * Shows a paged list of comments for one item and lets the user post a top-level comment or reply
 * to one. The item's id and type come from the intent's "goods" bundle. jsondatas fetches one page
 * into the shared list and reports back to handler with a message code; handler then updates the
 * adapter, the empty prompt, the retry panel and the loading animation. docomment posts the text
 * with the current rid. On success handler reloads from page 1. rid is the shared reply target:
 * "0" means a top-level comment, an item click sets it to that comment's id, and any touch on the
 * list resets it.
 */
package com.rensafen.belneto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.rensafen.belneto.adapter.CommentListAdpter;
import com.rensafen.belneto.custom.view.MyProgressDialog;
import com.rensafen.belneto.custom.view.MyToast;
import com.rensafen.belneto.custom.view.refresh.lib.PullToRefreshBase;
import com.rensafen.belneto.custom.view.refresh.lib.PullToRefreshListView;
import com.rensafen.belneto.entry.CommentItem;
import com.belneto.app.entity.Paginated;
import com.belneto.app.entity.Person;
import com.rensafen.belneto.bean.ResponseBean;
import com.belneto.app.ui.LoginAct;
import com.rensafen.belneto.net.HttpFactory;
import com.rensafen.belneto.impl.HttpResponseCallBack;
import com.belneto.app.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareCommentActivity extends Activity implements
		AdapterView.OnItemClickListener, View.OnTouchListener {

	/**
	 * Target item id, sent as "pid" in both the list and post requests; stays null when the intent
	 * has no "goods" bundle.
	 */
	private String id;
	private RelativeLayout rlt_comment, rlt_reply;
	private EditText et_comment_content, et_reply_content;
	private String comment_text;

	/**
	 * One-based page sent to the server; a successful load with page 1 replaces the list instead
	 * of appending.
	 */
	private int page = 1; // 页数
	/**
	 * Copied from the server's Paginated on each successful load; pull-up loads another page only
	 * while it equals 1.
	 */
	private int more = 1; // 判断更多
	private TextView tv_null;
	/**
	 * Page count from the last successful load; a failed load sets page to this value.
	 */
	private int count = 1;
	private PullToRefreshListView mPullRefreshListView;
	private CommentListAdpter mAdapter;
	private LinearLayout lin_refresh;
	private String errorDesc;
	private TextView tv_title;
	private Button btn_back, btn_comment, btn_reply;
	private int type;
	private ImageView iv_animation;
	private AnimationDrawable animationDrawable;
	private MyProgressDialog mprogressDialog;
	/**
	 * Reply target sent as "rid"; RID_INCASE_COMMENT_DIR ("0") for a top-level comment, otherwise
	 * a comment id or the value from the intent bundle.
	 */
	private String rid = null;
	private String COMMENT_TITLE = "经验分享评论";
	private String REPLY = "回复：";
	private String MSG_NO_CONTENT = "请输入评论内容";
	private String MSG_NO_LOGIN = "请登录后评论";
	private String MSG_CANNOT_COMMENT_SELF = "对不起，您不能回复自己的评论";
	private String RID_INCASE_COMMENT_DIR = "0";
	private String ret_nickname = null;
	/**
	 * Accumulates every loaded page; written by the network callback and handed to the adapter by
	 * handler code 0.
	 */
	private List<CommentItem> list = new ArrayList<CommentItem>();

	/**
	 * Skips dismissing once the activity is finishing, as well as when no dialog was ever created.
	 */
	public void closeDlg() {

		if (mprogressDialog != null && !isFinishing()) {
			if (mprogressDialog.isShowing()) {
				mprogressDialog.dismiss();
			}
		}
	}

	/**
	 * Creates the dialog lazily once and reuses it; non-cancelable so it stays up until handler or
	 * a failure callback closes it.
	 */
	public void createDlg() {
		handler.removeMessages(100);
		if (this != null && !isFinishing()) {
			if (mprogressDialog == null) {
				mprogressDialog = new MyProgressDialog(this);
			}
			if (!mprogressDialog.isShowing()) {
				mprogressDialog.setCancelable(false);
				mprogressDialog.show();

			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_comment);
		initview();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Restarts the loading animation each time the activity becomes visible; handler hides the
		// view on the first message it gets.
		iv_animation.setImageResource(R.drawable.img_animation);
		animationDrawable = (AnimationDrawable) iv_animation.getDrawable();
		animationDrawable.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-enables the input views that docomment disables until its request returns.
		setBtnsEnabled(true);
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			closeDlg();
			iv_animation.setVisibility(View.GONE);
			mPullRefreshListView.onRefreshComplete();
			switch (msg.what) {
			case 0:
				lin_refresh.setVisibility(View.GONE);
				mAdapter.setList(list);
				tv_null.setVisibility(View.GONE);
				mAdapter.notifyDataSetChanged();
				break;
			case 1: // 请求失败
				tv_null.setVisibility(View.GONE);
				// The retry panel appears only when nothing is listed; a failed later page keeps
				// the items already shown.
				if (list.size() == 0) {
					lin_refresh.setVisibility(View.VISIBLE);
				}
				break;
			case 2:
				mAdapter.notifyDataSetChanged();
				// An empty later page leaves existing items; the "no comments" prompt shows only
				// when the whole list is empty.
				if (list == null || list.size() == 0) {
					tv_null.setVisibility(View.VISIBLE);
				}
				break;
			case 3: // 向服务器提交评论成功后页面刷新
				// Resetting to page 1 makes jsondatas clear the list, so the new comment appears
				// in a fresh first page.
				page = 1;
				et_reply_content.setText("");
				et_comment_content.setText("");
				jsondatas();
				break;
			case 4: // 评论出错提示
				MyToast.showText(ShareCommentActivity.this, errorDesc);
				break;
			case 6:
				mAdapter.notifyDataSetChanged();
				MyToast.showText(ShareCommentActivity.this, "没有更多了");
				break;
			case 7: // 没有更多
				mAdapter.notifyDataSetChanged();
				MyToast.showText(ShareCommentActivity.this, "没有更多了");
				break;

			default:
				break;
			}
		}
	};

	private void initview() {
		// Starts in top-level comment mode unless the intent switches to reply mode below.
		rid = RID_INCASE_COMMENT_DIR;
		btn_back = (Button) findViewById(R.id.bt_share_comment_back);
		tv_title = (TextView) findViewById(R.id.tv_sharecomment_title);
		rlt_comment = (RelativeLayout) findViewById(R.id.activity_share_comment);
		lin_refresh = (LinearLayout) this
				.findViewById(R.id.comment_xuanzhuan_linear);
		rlt_reply = (RelativeLayout) findViewById(R.id.activity_reply_comment);
		et_comment_content = (EditText) findViewById(R.id.activity_sharecomment_text);
		et_reply_content = (EditText) findViewById(R.id.activity_share_reply_text);
		btn_comment = (Button) findViewById(R.id.activity_share_comment_button);
		btn_reply = (Button) findViewById(R.id.activity_share_reply_button);
		this.tv_null = (TextView) findViewById(R.id.comment_promt);
		iv_animation = (ImageView) findViewById(R.id.iv_share_comment_animation);

		this.tv_title.setText(COMMENT_TITLE);
		this.btn_back.setOnClickListener(click);
		this.lin_refresh.setOnClickListener(click);
		btn_comment.setOnClickListener(click);

		Intent in = getIntent();
		// isreturn 为 "1" 时直接进入回复模式
		if (in.getBundleExtra("goods") != null) {
			// Reply mode. With isreturn "1", rid and nickname come from the bundle, the reply bar
			// replaces the comment bar, and the hint becomes REPLY followed by the nickname.
			if ("1".equals(in.getBundleExtra("goods").getString("isreturn"))) {
				id = in.getBundleExtra("goods").getString("id") != null ? in
						.getBundleExtra("goods").getString("id") : null;
				type = in.getBundleExtra("goods").getInt("type");
				rid = in.getBundleExtra("goods").getString("rid") != null ? in
						.getBundleExtra("goods").getString("rid") : null;
				ret_nickname = in.getBundleExtra("goods").getString("nickname") != null ? in
						.getBundleExtra("goods").getString("nickname") : null;
				rlt_comment.setVisibility(View.GONE);
				rlt_reply.setVisibility(View.VISIBLE);
				et_reply_content.setHint(REPLY + ret_nickname);
				// 输入框聚焦，并且弹起输入法
				et_reply_content.setFocusable(true);
				et_reply_content.requestFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(et_reply_content, 0);
				// The reply button gets its listener only on entering reply mode, here or in
				// onItemClick.
				btn_reply.setOnClickListener(click);
			} else {
				id = in.getBundleExtra("goods").getString("id") != null ? in
						.getBundleExtra("goods").getString("id") : null;
				type = in.getBundleExtra("goods").getInt("type");
			}
		}

		// The adapter and list must exist before jsondatas runs, because handler touches them on
		// the first reply.
		mAdapter = new CommentListAdpter(this, true);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.share_comment_list);
		mPullRefreshListView.setOnRefreshListener(MyRefreshListener);
		ListView actualListView = mPullRefreshListView.getRefreshableView();
		actualListView.setAdapter(mAdapter);
		actualListView.setOnItemClickListener(this);
		// 点击空白处改为原评论样式
		actualListView.setOnTouchListener(this);
		// Shows the animation for the first load; handler hides it.
		iv_animation.setVisibility(View.VISIBLE);
		jsondatas();
	}

	/**
	 * Sends {"pid": id, "type": type, "pagination": {"page": page}} by GET; the callback updates
	 * list and page state and then messages handler.
	 */
	private void jsondatas() {
		Map<String, Object> param = new HashMap<String, Object>();
		Map<String, Object> param2 = new HashMap<String, Object>();
		param2.put("page", page);
		param.put("pid", id);
		param.put("type", type);
		param.put("pagination", param2);
		HttpFactory
				.doGet("http://www.comments.example/home/m?act=comment/list", param, 0,
						new HttpResponseCallBack<String>(this) {
							@Override
							public void onResult(ResponseBean result) {
								// A server-reported failure shows its message and closes the
								// activity.
								if (!result.getStatus().isSucceed()) {
									MyToast.showText(ShareCommentActivity.this,
											result.getStatus().getErrorDesc());
									ShareCommentActivity.this.finish();
								} else {
									// 分页逻辑处理
									Paginated p = result
											.getPaginated();
									more = p.getMore();
									count = p.getCount();
									// Example: a pull-down sets page to 1, so 10 old items are
									// cleared before the new first page is added.
									if (page == 1 && list.size() != 0) {
										list.clear();
									}
									// Makes the comment bar visible after every successful load,
									// even when it was hidden for reply mode.
									if (rlt_comment.isShown() == false) {
										rlt_comment.setVisibility(View.VISIBLE);
									}
									List<CommentItem> commentlist = JsonUtils
											.jsonToList(result.getData(),
													CommentItem.class);
									// A non-empty page is appended and sent as code 0; a null or
									// empty page sends code 2 without touching list.
									if (commentlist != null
											&& commentlist.size() != 0) {
										list.addAll(commentlist);
										handler.sendEmptyMessage(0);
									} else {
										handler.sendEmptyMessage(2);
									}
								}
							}

							@Override
							public void onFailure(HttpException e,
									String message) {
								// Sets page to the last known page count so the next pull-up
								// continues after it.
								page = count;
								handler.sendEmptyMessage(1);
							}
						});
	}

	View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Reads the current user on every click so the login state is fresh.
			Person p = Person.getCurPerson(ShareCommentActivity.this);
			switch (v.getId()) {
			case R.id.bt_share_comment_back:
				finish();
				break;
			case R.id.activity_share_comment_button:
				if (p.isLogin()) {
					// Trimmed, so whitespace-only input counts as empty and is rejected.
					comment_text = et_comment_content.getText().toString()
							.trim();
					if (comment_text == null || comment_text.length() == 0) {
						MyToast.showText(ShareCommentActivity.this
								.getApplication(), MSG_NO_CONTENT);
						return;
					}
					// The dialog is closed by handler after the reply, or directly in onFailure.
					createDlg();
					tv_null.setVisibility(View.GONE);
					docomment();
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				} else {
					MyToast.showText(ShareCommentActivity.this, MSG_NO_LOGIN);
					startIntent(LoginAct.class);
				}
				break;
			case R.id.activity_share_reply_button:
				if (p.isLogin()) {
					comment_text = et_reply_content.getText().toString().trim();
					if (comment_text == null || comment_text.length() == 0) {
						MyToast.showText(ShareCommentActivity.this
								.getApplication(), MSG_NO_CONTENT);
					} else {
						// Refuses the reply when rid equals the logged-in user's uid.
						if (rid != null && rid.equals(p.getUid())) {
							MyToast.showText(ShareCommentActivity.this,
									MSG_CANNOT_COMMENT_SELF);
						} else {
							createDlg();
							docomment();
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(v.getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
						}
					}
				} else {
					MyToast.showText(ShareCommentActivity.this, MSG_NO_LOGIN);
					startIntent(LoginAct.class);
				}
				break;
			// The retry panel restarts loading from page 1 with the animation shown.
			case R.id.comment_xuanzhuan_linear:
				page = 1;
				iv_animation.setVisibility(View.VISIBLE);
				lin_refresh.setVisibility(View.GONE);
				jsondatas();
				break;
			default:
				break;
			}
		}
	};

	private void startIntent(Class<?> cla) {
		Intent intent = new Intent(this, cla);
		startActivity(intent);
	}

	public void setBtnsEnabled(boolean isEnabled) {
		rlt_comment.setEnabled(isEnabled);
		rlt_reply.setEnabled(isEnabled);
		et_comment_content.setEnabled(isEnabled);
		et_reply_content.setEnabled(isEnabled);
	}

	/**
	 * Posts {"comment_info": {"pid", "type": 0, "rid", "comment"}, "session": {"uid", "sid"}}.
	 * type is sent as 0 here, unlike the list request. Inputs stay disabled until a callback runs.
	 */
	private void docomment() {
		setBtnsEnabled(false);
		Map<String, Object> param = new HashMap<String, Object>();
		Map<String, Object> param1 = new HashMap<String, Object>();
		Map<String, Object> param2 = new HashMap<String, Object>();
		Person p = Person.getCurPerson(this);
		param1.put("pid", id);
		param1.put("type", 0);
		param1.put("rid", rid);
		param1.put("comment", comment_text);
		param2.put("uid", p.getUid());
		param2.put("sid", p.getSid());
		param.put("comment_info", param1);
		param.put("session", param2);
		HttpFactory.doPost("http://www.comments.example/home/m?act=do/comment", param,
				new HttpResponseCallBack<String>(this) {
					@Override
					public void onResult(ResponseBean result) {
						setBtnsEnabled(true);
						if (result.getStatus().isSucceed()) {
							Map<String, Object> map = JsonUtils.jsonToMap(result
									.getData());
							Person p = Person
									.getCurPerson(ShareCommentActivity.this);
							// The response's "score" is parsed as an int, stored on the current
							// user and published through Person.notifyChange before the list
							// reloads.
							p.setScore(Integer.parseInt(map.get("score")
									.toString()));
							Person.notifyChange(p);
							handler.sendEmptyMessage(3);
						} else {
							errorDesc = result.getStatus().getErrorDesc();
							handler.sendEmptyMessage(4);
						}
					}

					@Override
					public void onFailure(HttpException e, String message) {
						setBtnsEnabled(true);
						// No handler message is sent on failure, so the dialog must be closed
						// here.
						closeDlg();
						super.onFailure(e, message);
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long rowId) {
		Person p = Person.getCurPerson(this);
		// 点击列表项时记录被回复项的id（回复时使用）
		if (position <= list.size() && position >= 1) {
			rid = list.get(position - 1).getId();
			String nickName = list.get(position - 1).getUserinfo().getNickname();
			// 如果昵称为空或者已登录用户点击自己的评论则弹出提示“对不起，您不能回复自己的评论”
			if (nickName == null
					|| (p.isLogin() && nickName.equals(p.getNickname()))) {
				rid = RID_INCASE_COMMENT_DIR;
				MyToast.showText(ShareCommentActivity.this,
						MSG_CANNOT_COMMENT_SELF);
			} else {
				rlt_comment.setVisibility(View.GONE);
				rlt_reply.setVisibility(View.VISIBLE);
				et_reply_content.setHint("回复："
						+ list.get(position - 1).getUserinfo().getNickname());
				// 输入框聚焦，并且弹起输入法
				et_reply_content.setFocusable(true);
				et_reply_content.requestFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(et_reply_content, 0);
				btn_reply.setOnClickListener(click);
			}
		}
	}

	PullToRefreshBase.OnRefreshListener2<ListView> MyRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Example: with more 1 and page 2, page becomes 3 and that page is appended. Otherwise
			// code 7 only reports that there are no more.
			if (more == 1) {
				page++;
				jsondatas();
			} else {
				handler.sendEmptyMessage(7);
			}
		}

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// A pull-down always reloads from the first page, replacing the list.
			page = 1;
			jsondatas();
		}
	};

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// 点击空白处原评论界面
		rid = RID_INCASE_COMMENT_DIR;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			rlt_comment.setVisibility(View.VISIBLE);
			rlt_reply.setVisibility(View.GONE);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			rlt_comment.setVisibility(View.VISIBLE);
			rlt_reply.setVisibility(View.GONE);
			// 手动调用performClick()，不加会警告
			view.performClick();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			rlt_comment.setVisibility(View.VISIBLE);
			rlt_reply.setVisibility(View.GONE);
		}
		// Returning false lets the ListView keep scrolling and delivering item clicks.
		return false;
	}

}
