/*
 * Shows a paged list of chat messages fetched from the server and lets the user send a new one
 * from a text box. initView binds the views, setView wires up the list and loads page 1 through
 * getChatList, and setListener attaches the click, touch and pull handlers. Every load goes
 * through getChatList, whose callback stores the paging fields with getPaginated and then merges
 * the rows in dealwithData. The fields page, count, more, total and isRefresh are shared by all
 * these callbacks, and they decide whether the list is replaced or extended. Sending a message
 * resets to page 1 and reloads.
 */
package com.rensafen.belneto.activity;

import com.belneto.app.util.AppUtils2;
import com.belneto.app.util.AppUtils;
import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.belneto.app.ui.base.BaseActivity;
import com.rensafen.belneto.MyApplication;
import com.rensafen.belneto.R;
import com.rensafen.belneto.ToastUtil;
import com.belneto.app.config.ApiUrls;
import com.belneto.app.adapter.ContactListAdapter;
import com.rensafen.belneto.callback.ResponseCallback;
import com.belneto.app.entity.ChatMessage;
import com.rensafen.belneto.bean.Person;
import com.rensafen.belneto.bean.ResponseBean;
import com.rensafen.belneto.common.HttpRequest;
import com.belneto.app.widget.ListView.XListView;
import com.belneto.app.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

/**
 * 联系我们
 */
@SuppressLint("ClickableViewAccessibility")
public class ContactCusSerAct extends BaseActivity {

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending handler messages are dropped so that a queued reload cannot touch the list after
        // the activity is destroyed.
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
        }
    }

    private ImageView mbt_back;
    private TextView mtv_title;
    XListView mlistView;
    LinearLayout mll_refresh;
    ImageView miv_animation;
    EditText met_content;

    private Button mbt_send;

    ArrayList<ChatMessage> mlist = new ArrayList<>();
    ContactListAdapter mAdapter;

    @Override
    public void initView() {
        // These lookups must have run before setView and setListener, because both dereference
        // every field set here.
        setContentView(R.layout.activity_my_contact);

        mbt_back = (ImageView) findViewById(R.id.bt_base_top_back);
        mtv_title = (TextView) findViewById(R.id.tv_base_top_title);
        mlistView = (XListView) findViewById(R.id.lv_contact_listview);
        miv_animation = (ImageView) findViewById(R.id.iv_content_animation);
        mll_refresh = (LinearLayout) findViewById(R.id.ll_content_refresh);
        met_content = (EditText) findViewById(R.id.et_contact_content);
        mbt_send = (Button) findViewById(R.id.bt_contact_send);
    }

    @Override
    public void setView() {
        mtv_title.setText(MyApplication.string(R.string.feed_back));
        // The loading animation stays visible until the first response arrives. The retry panel
        // stays hidden unless a load fails while the list is empty.
        miv_animation.setVisibility(View.VISIBLE);
        mll_refresh.setVisibility(View.GONE);

        mAdapter = new ContactListAdapter(this, mlist);
        mlistView.setAdapter(mAdapter);
        // Only pulling from the top is enabled, and that pull makes the listener fetch the next
        // page.
        mlistView.setMode(XListView.Mode.PULL_FROM_START);
        mlistView.setXListViewListener(listener);
        mlistView.setDividerHeight(5);
        mlistView.setHeaderDividersEnabled(false);
        mlistView.setFooterDividersEnabled(false);

        // Clears any leftover input, then fetches page 1, since page starts at 1.
        met_content.setText("");
        getChatList();
    }

    @Override
    public void setListener() {
        mbt_back.setOnClickListener(onClick);
        mbt_send.setOnClickListener(onClick);
        mll_refresh.setOnClickListener(onClick);
        mlistView.setOnItemClickListener(onItemClick);
        mlistView.setOnTouchListener(onTouch);
    }

    private AnimationDrawable mAnimationDrawable;

    @Override
    public void onResume() {
        super.onResume();
        miv_animation.setImageResource(R.drawable.img_animation);
        // The cast requires img_animation to be an animation drawable. The resource is set again
        // on each resume, so the animation restarts from its first frame.
        mAnimationDrawable = (AnimationDrawable) miv_animation.getDrawable();
        mAnimationDrawable.start();
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // Message 0 ends the pull with a toast when the server reported no further pages.
            // Message 1 resets to page 1 with isRefresh set, so dealwithData replaces the list
            // instead of adding to it.
            switch (msg.what) {
                case 0:// 没有更多消息
                    mlistView.stopRefresh();
                    mAdapter.notifyDataSetChanged();
                    ToastUtil.showRes(R.string.no_more_message);
                    break;
                case 1:// 刷新
                    page = 1;
                    isRefresh = true;
                    getChatList();
                    break;
                default:
                    break;
            }
        }
    };

    private AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if(position > mlist.size()){
                return;
            }
        }
    };

    private View.OnTouchListener onTouch = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Any touch on the list hides the keyboard. Returning false lets the list still handle
            // the scroll.
            AppUtils2.toggleKeyboard(false, v);
            return false;
        }
    };

    /**
     * page is the page being requested. total, count and more are copied from the last successful
     * response by getPaginated, and more is checked against zero before a further page is
     * requested.
     */
    int page = 1;
    private int total = 0;
    int count = 1;
    int more = 0;
    boolean isRefresh = false;
    private OnRefreshListener listener = new OnRefreshListener() {

        @Override
        public void onRefresh() {
            // A pending reload message is dropped first. Pulling from the top then fetches page+1
            // when the last response set more to a nonzero value; otherwise message 0 stops the
            // pull.
            handler.removeMessages(1);
            if (more != 0) {
                page = page + 1;
                getChatList();
            } else {
                handler.sendEmptyMessage(0);
            }
        }

        @Override
        public void onLoadMore() {
            // Restarts at page 1 and flags a refresh, so the rows now shown are replaced.
            page = 1;
            isRefresh = true;
            getChatList();
        }
    };

    /**
     * 消息查询
     */
    final void getChatList() {
        Map<String, Object> param = new HashMap<String, Object>();
        Map<String, Object> session = new HashMap<String, Object>();
        Map<String, Object> pagination = new HashMap<String, Object>();

        // The session map with uid and sid is sent only when a user is logged in. imei and the
        // page number are always sent.
        if (Person.isLogin()) {
            Person person = Person.getCurPerson();
            session.put("uid", person.getUid());
            session.put("sid", person.getSid());
            param.put("session", session);
        }

        param.put("imei", AppUtils.getMacAddress());
        pagination.put("page", page);
        param.put("pagination", pagination);
        HttpRequest.get(ApiUrls.CHAT_MESSAGE_LIST, param, new ResponseCallback<String>() {

            @Override
            public void onResult(ResponseBean result) {
                closeDlg();
                miv_animation.setVisibility(View.GONE);
                mlistView.stopRefresh();
                // getPaginated must run before dealwithData, because dealwithData reads total,
                // count and more.
                if (result.getStatus().isSucceed()) {
                    getPaginated(result);
                    dealwithData(result);
                } else {
                    // On a rejected request, page falls back to count from the last successful
                    // response and the refresh flag is dropped, so a later load does not clear the
                    // list.
                    page = count;
                    isRefresh = false;

                    // The retry panel appears only when no rows are shown, so a failed pull keeps
                    // the existing messages visible.
                    if (mlist.size() == 0) {
                        mll_refresh.setVisibility(View.VISIBLE);
                    }
                    ToastUtil.showText(result.getStatus().getErrorDesc());
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                closeDlg();
                // A transport failure restores page and isRefresh the same way as a rejected
                // request, without a toast.
                page = count;
                isRefresh = false;

                miv_animation.setVisibility(View.GONE);
                if (mlist.size() == 0) {
                    mll_refresh.setVisibility(View.VISIBLE);
                }
                mlistView.stopRefresh();
            }
        });
    }

    /**
     * 获取分页信息
     */
    final void getPaginated(ResponseBean result) {
        total = result.getPaginated().getTotal();
        more = result.getPaginated().getMore();
        count = result.getPaginated().getCount();
    }

    /**
     * 数据处理
     */
    final void dealwithData(ResponseBean result) {
        // A total of zero means there are no rows. The list is emptied only if this was page 1 of
        // a requested refresh; otherwise the rows already shown stay.
        if (total == 0) {
            if (count == 1 && mlist.size() > 0 && isRefresh) {
                mlist.removeAll(mlist);
                isRefresh = false;
                mAdapter.notifyDataSetChanged();
            }
            miv_animation.setVisibility(View.GONE);
            mlistView.setMode(XListView.Mode.PULL_FROM_START);
        } else {
            ArrayList<ChatMessage> beanList = new ArrayList<ChatMessage>();
            // Each array element is parsed into a ChatMessage. If parsing fails partway, the rows
            // parsed before the failure are kept and the rest are dropped.
            try {
                JSONArray jsonArray = new JSONArray(result.getData());
                int size = jsonArray.length();
                for (int i = 0; i < size; i++) {
                    ChatMessage bean = new ChatMessage();
                    bean.fromJson(jsonArray.getString(i));
                    beanList.add(bean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A refresh on page 1 clears the old rows first, so the first page replaces the list
            // rather than duplicating it.
            if (count == 1 && mlist.size() > 0 && isRefresh) {
                mlist.removeAll(mlist);
                isRefresh = false;
            }
            // New rows are inserted at index 0. For example, with 10 rows shown and a page of 5,
            // positions 0–4 hold this page and the earlier 10 move to 5–14.
            mlist.addAll(0, beanList);

            mlistView.setMode(XListView.Mode.PULL_FROM_START);
            mAdapter.notifyDataSetChanged();

            int size = mlist.size();
            if (count == 1) {
            }

            if (more == 0 && total != 0 && count == 1) {
                mlistView.setMode(XListView.Mode.PULL_FROM_START);
            }
        }
    }

    /**
     * 发送消息
     */
    private void doChat(String content) {
        Map<String, Object> param = new HashMap<String, Object>();
        Map<String, Object> session = new HashMap<String, Object>();

        // As in getChatList, uid and sid go out only for a logged-in user, and imei is always sent
        // along with the message text.
        if (Person.isLogin()) {
            Person person = Person.getCurPerson();
            session.put("uid", person.getUid());
            session.put("sid", person.getSid());
            param.put("session", session);
        }

        param.put("imei", AppUtils.getMacAddress());
        param.put("message", content);

        HttpRequest.post(ApiUrls.CHAT_MESSAGE_SEND,
                param, new ResponseCallback<String>() {

                    @Override
                    public void onResult(ResponseBean result) {
                        // On success the box is cleared and page 1 is reloaded with isRefresh, so
                        // the list is rebuilt, and getChatList's callback closes the dialog. On
                        // rejection the dialog is closed here and the server's error text is
                        // shown.
                        if (result.getStatus().isSucceed()) {
                            met_content.setText("");

                            page = 1;
                            isRefresh = true;
                            getChatList();
                        } else {
                            closeDlg();
                            ToastUtil.showText(result.getStatus().getErrorDesc());
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        closeDlg();
                    }
                });
    }

    @Override
    public void Click(View v) {
        // The keyboard is hidden before any button is handled.
        AppUtils2.toggleKeyboard(false, v);
        switch (v.getId()) {
            case R.id.bt_base_top_back:
                finish();
                break;
            case R.id.ll_content_refresh:
                // Retry hides the panel, shows the animation and reloads whatever page value is
                // current.
                mll_refresh.setVisibility(View.GONE);
                miv_animation.setVisibility(View.VISIBLE);
                getChatList();
                break;

            case R.id.bt_contact_send:
                String content = met_content.getText().toString();
                // Only empty text is skipped, so text made only of spaces is still sent.
                if (!TextUtils.isEmpty(content)) {
                    doChat(content);
                }
                break;
        }

    }
}
