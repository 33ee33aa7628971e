/*
 * Shows a paged list of win records for the category given to the constructor, loaded with
 * ServerApi.getOrdersByStatus. onCreateView binds the views, sets up the adapter and listeners,
 * and requests page 1 with loading set; results arrive through callback. handleResponse reads
 * total, more and count, which updatePagination copies from the response, so that copy has to come
 * first for each response. reload starts over at page 1 with refreshing set, so the next
 * first-page reply replaces the records instead of extending them.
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
import com.belneto.app.adapter.BaskNoRecordAdapter;
import com.belneto.app.entity.HttpResponse;
import com.belneto.app.entity.WinRecordBean;
import com.belneto.app.listener.OnRefreshListener;
import com.belneto.app.net.ApiCallback;
import com.belneto.app.net.ServerApi;
import com.belneto.app.util.JsonUtils;
import com.belneto.app.widget.ListView.XListView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class BaskNoRecordFragment extends BaseFragment {
    /**
     * Sent with every request; it comes only from the constructor, as the class has no no-argument
     * one.
     */
    String category;
    @Bind(R.id.ll_sec_content_no_record) LinearLayout mll_norecord;
    @Bind(R.id.ll_sec_content_refresh)   LinearLayout mll_refresh;
    @Bind(R.id.tv_sec_content_promt)     TextView mtv_promt; //没有记录
    @Bind(R.id.iv_sec_content_animation) ImageView miv_animation; //图片动画
    @Bind(R.id.tv_sec_record_promt)      TextView mText; //提示
    @Bind(R.id.lv_base_listview)         XListView mListView;
    BaskNoRecordAdapter adapter;
    //记录 - 总数 - 个数 - More
    ArrayList<WinRecordBean> records = new ArrayList<>();
    int page = 1;
    private int total = 0;
    /**
     * count, total and more mirror response.paginated; handleResponse takes count == 1 as a
     * first-page response.
     */
    int count = 1;
    int more = 0;
    /**
     * reload does nothing while this is true; initList and reload set it before each request.
     */
    boolean loading  = false; //加载标记
    boolean refreshing = false; //刷新标记

    @SuppressWarnings("unchecked")
    @SuppressLint("HandlerLeak")
    Handler handler = new BaskNoRecordHandler(this);

    public BaskNoRecordFragment(String category){
        this.category = category;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The drawable is replaced on every resume and cast to AnimationDrawable, so the resource
        // must be an animation list.
        miv_animation.setImageResource(R.drawable.anim_commno_refresh);
        animDrawable = (AnimationDrawable) miv_animation.getDrawable();
        animDrawable.start();
    }

    private AnimationDrawable animDrawable;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sec_record_listview, container, false);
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
        // Starts in the loading state: animation visible, no-record panel and refresh control
        // hidden.
        mll_refresh.setVisibility(View.GONE);

        adapter = new BaskNoRecordAdapter(context, records);
        mListView.setDividerHeight(0);
        mListView.setAdapter(adapter);
        mListView.setMode(XListView.Mode.DISABLED);
        mListView.setXListViewListener(listViewListener);
        mListView.setOnItemClickListener(itemClickListener);
        mListView.setOnScrollListener(scrollListener);
        page  = 1;
        loading = true;
        ServerApi.getOrdersByStatus(page, category, callback);
    }

    private void bindListeners() {
        mll_refresh.setOnClickListener(refreshClickListener);
    }

    // 刷新页面
    private View.OnClickListener refreshClickListener = new BaskNoRecordClickListener(this);

    // 页面回调
    @SuppressWarnings("unchecked")
    ApiCallback<String> callback = new BaskNoRecordHttpCallback(this, context);

    /**
     * 列表Item单击事件
     */
    private AdapterView.OnItemClickListener itemClickListener = new BaskNoRecordItemClickListener(this);


    /**
     * 上下拉刷新监听器xlist
     */
    private OnRefreshListener listViewListener = new BaskNoRecordRefreshListener(this);

    /**
     * 滑动监听器
     */
    private AbsListView.OnScrollListener scrollListener = new BaskNoRecordScrollListener(this);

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
     * A total of 0 shows the no-record panel; otherwise the JSON in data is parsed into
     * WinRecordBean items and appended. Example: after reload, a reply with count 1, total 5 and
     * more 0 clears the old rows, adds the new ones and leaves only pull-from-start.
     */
    final void handleResponse(HttpResponse response) {
        // 总数为0
        if (total == 0) {
            mll_norecord.setVisibility(View.VISIBLE);
            mListView.setMode(XListView.Mode.DISABLED);
            // Rows are cleared here only for a pending refresh; otherwise old rows stay in the
            // adapter.
            if (count == 1 && records.size() > 0 && refreshing) { // 刷新
                records.removeAll(records);
                refreshing = false;
                adapter.notifyDataSetChanged();
            }
            // Server text replaces the default prompt from initList; an empty or null value leaves
            // the current text.
            String no_record = response.no_record;
            if(!TextUtils.isEmpty(no_record)){
                mtv_promt.setText(no_record);
            }
            mText.setVisibility(View.GONE);
        } else { // 列表刷新处理
            // 提示
            String tips = response.tips;
            if(!TextUtils.isEmpty(tips)){
                mText.setVisibility(View.VISIBLE);
                mText.setText(tips);
            }else {
                mText.setVisibility(View.GONE);
            }

            List<WinRecordBean> list = JsonUtils.jsonToList(response.data, WinRecordBean.class);
            // On a refresh the old rows go first, so the new page replaces them instead of
            // following them.
            if (count == 1 && records.size() > 0 && refreshing) { // 刷新
                records.removeAll(records);
                refreshing = false;
            }
            records.addAll(list);
            mll_norecord.setVisibility(View.GONE);
            // BOTH enables pulling from either end; the check below narrows it for a lone first
            // page with nothing more.
            mListView.setMode(XListView.Mode.BOTH);
            adapter.notifyDataSetChanged();

            // Example: count 1, more 0 and total 3 leave only PULL_FROM_START; more 1 or another
            // count keeps BOTH.
            if (more == 0 && total != 0 && count == 1) {
                mListView.setMode(XListView.Mode.PULL_FROM_START);
            }
        }
    }

    public void reload() {
        // Calls made while a request is pending are dropped; otherwise the host's dialog is shown
        // and page 1 is fetched again.
        if (!loading) {
            page = 1;
            loading = true;
            refreshing = true;
            showDialog();
            ServerApi.getOrdersByStatus(page, category, callback);
        }
    }
}
