/*
 * Shows the user's red-packet amount, available balance and a paged list of balance records.
 * onResume starts a loading animation and asks the server for sign info; balance_handler writes
 * the red money to the current Person and updates both amounts. setView sends the first
 * record-list request, and record_handler stores the paging info before merging the parsed rows in
 * dealwithData. The refresh listener, the withdraw button and the retry area change page and send
 * requests again, and isPost keeps the listener from starting a second list request while one is
 * outstanding.
 */
package com.belneto.app.ui;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lidroid.xutils.exception.HttpException;
import com.rensafen.belneto.R;
import com.rensafen.belneto.MyApplication;
import com.belneto.app.adapter.BalanceAdapter;
import com.belneto.app.entity.Balance;
import com.belneto.app.entity.HttpResponse;
import com.belneto.app.entity.Person;
import com.belneto.app.listener.OnRefreshListener;
import com.belneto.app.MainThreadToast;
import com.belneto.app.net.ApiCallback;
import com.belneto.app.net.ServerApi;
import com.belneto.app.ui.base.BaseActivity;
import com.belneto.app.util.AppUtils;
import com.belneto.app.widget.ListView.XListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyBalanceAct extends BaseActivity {
    @Bind(R.id.bt_base_top_back)
    ImageView miv_back;
    @Bind(R.id.ll_content_refresh)
    LinearLayout mll_content;
    @Bind(R.id.tv_available_balance)
    TextView mtv_balance;// 可用余额
    @Bind(R.id.tv_base_top_title)
    TextView mtv_title;
    @Bind(R.id.tv_balance_latest)
    TextView mtv_latest;
    @Bind(R.id.lv_base_listview)
    XListView mlistView;
    @Bind(R.id.tv_content_promt)
    TextView mtv_promt;// 空数据提示
    @Bind(R.id.iv_content_animation)
    ImageView miv_animation;// 动画
    @Bind(R.id.tv_balance_lmoney)
    TextView mtv_leave; //剩余红包
    @Bind(R.id.bt_balance_with)
    Button mbt_with;    //提现

    private BalanceAdapter mAdapter;
    ArrayList<Balance> mlist = new ArrayList<Balance>();
    /**
     * Page number to request next. It starts at 1, onRefresh sets it back to 1, onLoadMore
     * increments it, and a failed request resets it to count.
     */
    int page = 1;
    private int total = 0;
    /**
     * count and more are copied from the server's paginated block. more == 0 means there are no
     * further pages, and count is the page number that page rolls back to on failure.
     */
    int count = 1, more = 0;
    /**
     * When true, the next successful response for page 1 replaces the rows in mlist instead of
     * being appended to them.
     */
    boolean isRefresh = false; // 下拉刷新
    /**
     * True from the moment a list request is sent until record_handler answers. The refresh and
     * load-more handlers do nothing while it is set.
     */
    boolean isPost = false;    // 已发请求

    private AnimationDrawable mAnimationDrawable;

    @Override
    protected void onResume() {
        super.onResume();
        miv_animation.setImageResource(R.drawable.anim_commno_refresh);
        mAnimationDrawable = (AnimationDrawable) miv_animation.getDrawable();
        mAnimationDrawable.start();
        ServerApi.getSignInfo(balance_handler);
    }

    /**
     * Parses response.data as a JSON object. A missing or empty red_money or money value leaves
     * that text as it was, and any parse error is swallowed, so the old values stay on screen.
     */
    private ApiCallback<String> balance_handler = new ApiCallback<String>(this) {
        @Override
        public void onResult(HttpResponse response) {
            if (response.status.succeed) {
                String balance = response.data;
                try {
                    JSONObject jsonObject = new JSONObject(balance);
                    String red = jsonObject.optString("red_money");
                    Person mPerson = MyApplication.getInstance().getCurPerson();
                    if (!TextUtils.isEmpty(red)) {
                        mPerson.setRed_money(red);
                        mtv_leave.setText(red);
                    }
                    String money = jsonObject.optString("money");
                    if (!TextUtils.isEmpty(money)) {
                        // Every "0.00" in the available_balance string is replaced by the server
                        // value; for example, money "12.50" puts "12.50" in its place.
                        String balance_text = MyApplication.string(R.string.available_balance).replace("0.00", money);
                        mtv_balance.setText(balance_text);
                    }
                } catch (Exception e) {
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        balance_handler.onCancelled();
        record_handler.onCancelled();
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_my_balance);
        ButterKnife.bind(this);
    }

    @Override
    public void setView() {
        mtv_title.setText(MyApplication.string(R.string.my_red));
        mtv_promt.setText(MyApplication.string(R.string.balance_record_promt));
        miv_animation.setVisibility(View.VISIBLE);

        mAdapter = new BalanceAdapter(MyBalanceAct.this, mlist);
        mlistView.setAdapter(mAdapter);
        // Paging stays disabled until dealwithData has seen a non-zero total and switches the
        // mode.
        mlistView.setMode(XListView.Mode.DISABLED);
        mlistView.setXListViewListener(onRefresh);

        mlistView.setDividerHeight(0);
        // A ColorDrawable with color 0 is fully transparent, so tapping a row shows no highlight.
        mlistView.setSelector(new ColorDrawable(0));
        mlistView.setHeaderDividersEnabled(false);
        mlistView.setFooterDividersEnabled(false);
        // isPost is set before the first request, so a pull gesture made before the first reply
        // cannot send a duplicate request.
        isPost = true;
        ServerApi.getRecordList(page, this.record_handler);
    }

    @Override
    public void setListener() {
        miv_back.setOnClickListener(onClick);
        mbt_with.setOnClickListener(onClick);
        mll_content.setOnClickListener(onClick);
    }

    @Override
    public void Click(View v) {
        switch (v.getId()) {
            case R.id.bt_base_top_back:
                finish();
                break;
            case R.id.bt_balance_with://提现
                Person mPerson = MyApplication.getInstance().getCurPerson();
                Intent get_with = new Intent();

                // The withdraw page opens in WebX5Act or WebAct, depending on the application-wide
                // is_x5 flag.
                if (MyApplication.is_x5){
                    get_with.setClass(this, WebX5Act.class);
                }else {
                    get_with.setClass(this, WebAct.class);
                }
                Bundle bundle = new Bundle();
                bundle.putString("name", MyApplication.string(R.string.withdraw));
                // The suffix is built from uid, sid and the device MAC address and is appended to
                // get_cash_url. If that URL is empty, no page is opened.
                String user = String.format(MyApplication.string(R.string.user_format), mPerson.getUid(), mPerson.getSid(), AppUtils.getMacAddress());
                String url = mPerson.getGet_cash_url();
                if (!TextUtils.isEmpty(url)) {
                    url += user;
                    bundle.putString("url", url);
                    bundle.putInt("type", 0);
                    get_with.putExtras(bundle);
                    startActivity(get_with);
                }
                break;
            case R.id.ll_content_refresh:
                // This is the retry path for the empty-state container. It hides the container,
                // shows the animation and requests both the current page and the balance again.
                mll_content.setVisibility(View.GONE);
                miv_animation.setVisibility(View.VISIBLE);
                isPost = true;
                ServerApi.getRecordList(page, this.record_handler);
                ServerApi.getSignInfo(balance_handler);
                break;
            default:
                break;
        }
    }

    /**
     * Handles every record-list reply. On success, getPaginated must run before dealwithData,
     * because dealwithData decides what to do from total, more and count. Every reply, success or
     * failure, clears isPost so the listener accepts the next gesture.
     */
    ApiCallback<String> record_handler = new ApiCallback<String>(this) {
        @Override
        public void onResult(HttpResponse response) {
            miv_animation.setVisibility(View.GONE);
            mlistView.stopLoad();

            if (response.status.succeed) {
                getPaginated(response);
                String data = response.data;
                dealwithData(data);
                String info = response.info;
                if (!TextUtils.isEmpty(info)) {
                    mtv_latest.setText(info);
                }
            } else {
                // Rolls back a page++ from onLoadMore. For example, with count 2, a load-more
                // request for page 3 that fails sets page back to 2, so the next attempt asks for
                // page 3 again. The empty-state area is shown only when no rows were loaded
                // before.
                page = count;
                isRefresh = false;
                if (mlist.size() == 0) {
                    mll_content.setVisibility(View.VISIBLE);
                }
                MainThreadToast.showToastText(response.status.errorDesc);
            }
            isPost = false;
        }

        @Override
        public void onFailure(HttpException error, String content) {
            // A transport failure gets the same rollback and empty-state handling as a server
            // error, but no toast is shown.
            page = count;
            isRefresh = false;
            if (mlist.size() == 0) {
                mll_content.setVisibility(View.VISIBLE);
            }
            miv_animation.setVisibility(View.GONE);
            mlistView.stopLoad();
            isPost = false;
        }
    };

    /**
     * 下拉刷新与上拉加载
     */
    private OnRefreshListener onRefresh = new OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (!isPost) {
                page = 1;
                isRefresh = true;
                ServerApi.getRecordList(page, record_handler);
            }
        }

        @Override
        public void onLoadMore() {
            if (!isPost) {
                // A more value of 0 from the last reply means the server reported no further
                // pages. In that case the user gets a toast, and the footer's loading state is
                // stopped without sending a request.
                if (more != 0) {
                    page++;
                    ServerApi.getRecordList(page, record_handler);
                } else {
                    MainThreadToast.showToastRes(R.string.no_more);
                    mlistView.stopLoad();
                }
            }
        }
    };

    /**
     * @param response 获取分页信息
     */
    final void getPaginated(HttpResponse response) {
        total = response.paginated.total;//总记录数
        more = response.paginated.more;
        count = response.paginated.count;
    }

    /**
     * @param data 处理列表数据
     */
    final void dealwithData(String data) {
        if (total == 0) {
            miv_animation.setVisibility(View.GONE);
            mtv_promt.setVisibility(View.VISIBLE);
            mlistView.setMode(XListView.Mode.DISABLED);
        } else {
            ArrayList<Balance> list = new ArrayList<Balance>();
            try {
                JSONArray js = new JSONArray(data);
                int len = js.length();
                for (int i = 0; i < len; i++) {
                    String _bali = js.getString(i);
                    Balance bali = new Balance();
                    bali.fromJson(_bali);
                    list.add(bali);
                }
            } catch (Exception e) {
            }
            // The old rows are cleared only for a refreshed first page. For example, after three
            // pages are loaded, pulling down returns count 1, so the old rows are dropped before
            // the new page-1 rows are added.
            if (count == 1 && mlist.size() > 0 && isRefresh) {
                mlist.removeAll(mlist);
                isRefresh = false;
            }
            mlist.addAll(list);
            mtv_promt.setVisibility(View.GONE);
            mlistView.setMode(XListView.Mode.BOTH);//添加底拉刷新模式
            mAdapter.notifyDataSetChanged();
            // On a first page with more == 0, only pull-to-refresh stays enabled, which removes
            // the load-more footer set just above.
            if (more == 0 && total != 0 && count == 1) {
                mlistView.setMode(XListView.Mode.PULL_FROM_START);
            }
        }
    }
}
