/*
 * Lists the user's shared orders page by page, fetched with ServerApi.getMyOrders and parsed into
 * BaskShareBean rows. onCreateView binds the views, then initList installs the adapter and
 * listeners and requests page 1 with loading set; the response goes to callback. Since
 * handleResponse decides from total, more and count, updatePagination must have stored that
 * response's paging values before it runs. reload restarts at page 1 with refreshing set so a
 * first-page reply replaces the list. When the view is destroyed, queued handler messages are
 * removed and the callback is cancelled.
 */
package com.belneto.app.view;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rensafen.belneto.R;
import com.rensafen.belneto.MyApplication;
import com.belneto.app.adapter.BaskRecordAdapter;
import com.belneto.app.entity.BaskShareBean;
import com.belneto.app.entity.HttpResponse;
import com.belneto.app.listener.OnRefreshListener;
import com.belneto.app.net.ApiCallback;
import com.belneto.app.net.ServerApi;
import com.belneto.app.util.JsonUtils;
import com.belneto.app.widget.ListView.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 晒单分享
 */
@SuppressLint("ValidFragment")
public class BaskRecordFragment extends BaseFragment {
    @Bind(R.id.ll_sec_content_no_record) LinearLayout mll_norecord;
    @SuppressWarnings("unused")
    @Bind(R.id.ll_sec_content_refresh) LinearLayout mll_refresh;
    @Bind(R.id.tv_sec_content_promt)     TextView mtv_promt; //没有记录
    @Bind(R.id.iv_sec_content_animation) ImageView miv_animation; //图片动画
    @Bind(R.id.tv_sec_record_promt)      TextView mText; //提示
    @Bind(R.id.lv_base_listview)         XListView mListView;
    BaskRecordAdapter adapter;
    //记录
    ArrayList<BaskShareBean> records = new ArrayList<>();
    // 总数 - 个数 - More
    int page = 1;
    private int total = 0;
    /**
     * count == 1 marks a first-page reply in handleResponse; with refreshing set, that reply
     * empties the list first.
     */
    int count = 1;
    int more = 0;
    /**
     * While true, reload is a no-op; both initList and reload raise it before sending.
     */
    boolean loading  = false; // 加载标记
    boolean refreshing = false; //刷新标记

    @SuppressWarnings("unchecked")
    @SuppressLint("HandlerLeak")
    Handler handler = new BaskRecordHandler(this);

    @Override
    public void onResume() {
        super.onResume();
        // Setting the resource on each resume gives a fresh drawable; the cast requires an
        // animation list.
        miv_animation.setImageResource(R.drawable.anim_commno_refresh);
        animDrawable = (AnimationDrawable) miv_animation.getDrawable();
        animDrawable.start();
    }

    private AnimationDrawable animDrawable;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sec_record_listview, container, false);
        // Must run before initList, since initList touches the bound fields.
        ButterKnife.bind(this, view);
        initList();
        bindListeners();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (callback != null) {
            callback.onCancelled();
        }
    }

    private void initList() {
        mtv_promt.setText(MyApplication.string(R.string.bask_record_promt));
        mll_norecord.setVisibility(View.GONE);
        miv_animation.setVisibility(View.VISIBLE);
        // Opening state: loading animation shown, empty panel and refresh control hidden, and
        // pulling disabled below.
        mll_refresh.setVisibility(View.GONE);

        adapter = new BaskRecordAdapter(context, records);
        mListView.setDividerHeight(0);
        mListView.setAdapter(adapter);
        mListView.setMode(XListView.Mode.DISABLED);
        mListView.setXListViewListener(listViewListener);
        mListView.setOnItemClickListener(itemClickListener);
        mListView.setOnScrollListener(scrollListener);
        page  = 1;
        loading = true;
        ServerApi.getMyOrders(page, callback);
    }

    private void bindListeners() {
        mll_refresh.setOnClickListener(refreshClickListener);
    }

    // 刷新页面
    private View.OnClickListener refreshClickListener = new BaskRecordClickListener(this);

    // 页面回调
    @SuppressWarnings("unchecked")
    ApiCallback<String> callback = new BaskRecordHttpCallback(this, context);

    /**
     * 列表Item单击事件
     */
    private AdapterView.OnItemClickListener itemClickListener = new BaskRecordItemClickListener(this);


    /**
     * 上下拉刷新监听器xlist
     */
    private OnRefreshListener listViewListener = new BaskRecordRefreshListener(this);

    /**
     * 滑动监听器
     */
    private AbsListView.OnScrollListener scrollListener = new BaskRecordScrollListener(this);

    /**
     * 更新与分页数据
     *
     * @param response
     */
    void updatePagination(HttpResponse response) {
        total = response.paginated.total;
        more = response.paginated.more;
        count = response.paginated.count;
    }

    /**
     * A zero total shows the empty panel and turns pulling off; any other total appends the parsed
     * page and sets the pull mode. Example: a refresh reply with count 1, total 4 and more 0
     * replaces the rows and allows only pulling from the start.
     */
    final void handleResponse(HttpResponse response) {
        // 总数为0
        if (total == 0) {
            mll_norecord.setVisibility(View.VISIBLE);
            mListView.setMode(XListView.Mode.DISABLED);
            // An empty reply clears rows only when a refresh is pending and rows exist.
            if (count == 1 && records.size() > 0 && refreshing) { // 刷新
                records.removeAll(records);
                refreshing = false;
                adapter.notifyDataSetChanged();
            }
            String no_record = response.no_record;
            // The server's no_record text overrides the initList default; an empty one keeps the
            // current text.
            if(!TextUtils.isEmpty(no_record)){
                mtv_promt.setText(no_record);
            }
            mText.setVisibility(View.GONE);
        } else { // 列表刷新处理
            // 提示信息
            String tips = response.tips;
            // Tips are shown only when the server sends non-empty text.
            if(!TextUtils.isEmpty(tips)){
                mText.setVisibility(View.VISIBLE);
                mText.setText(tips);
            }else {
                mText.setVisibility(View.GONE);
            }

            List<BaskShareBean> list = JsonUtils.jsonToList(response.data, BaskShareBean.class);
            // Removing old rows before addAll makes a refresh replace the list rather than grow
            // it.
            if (count == 1 && records.size() > 0 && refreshing) { // 刷新
                records.removeAll(records);
                refreshing = false;
            }
            records.addAll(list);
            mll_norecord.setVisibility(View.GONE);
            mListView.setMode(XListView.Mode.BOTH);
            adapter.notifyDataSetChanged();

            // A lone first page with more 0 has nothing further to load, so only PULL_FROM_START
            // remains; otherwise BOTH stays.
            if (more == 0 && total != 0 && count == 1) {
                mListView.setMode(XListView.Mode.PULL_FROM_START);
            }
        }
    }

    public void reload() {
        // Ignored while loading; otherwise shows the host's dialog and asks for page 1 again.
        if (!loading ) {
            page = 1;
            loading = true;
            refreshing = true;
            showDialog();
            ServerApi.getMyOrders(page, callback);
        }
    }
}
