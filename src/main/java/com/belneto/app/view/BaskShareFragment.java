/*
 * Shows a paged list of share entries from ServerApi.getGoodsPage, called with a null second
 * argument, in the base list layout with a back-to-top button. onCreateView binds the views, then
 * initView resets the callback, gives it the attached context and requests page 1. bindListeners
 * sends taps on the top button and on the refresh area to one click listener. handleResponse
 * depends on total, more and count stored by updatePagination for the same response. Pending
 * handler work is removed and the callback cancelled when the view is destroyed.
 */
package com.belneto.app.view;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rensafen.belneto.R;
import com.rensafen.belneto.MyApplication;
import com.belneto.app.adapter.BaskShareAdapter;
import com.belneto.app.entity.BaskShareBean;
import com.belneto.app.entity.HttpResponse;
import com.belneto.app.listener.OnRefreshListener;
import com.belneto.app.net.ApiCallback;
import com.belneto.app.net.ServerApi;
import com.belneto.app.util.JsonUtils;
import com.belneto.app.widget.ListView.XListView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class BaskShareFragment extends BaseFragment {
    @SuppressWarnings("unused")
    @Bind(R.id.tv_content_promt)     TextView mtv_promt; //没有记录
    @SuppressWarnings("unused")
    @Bind(R.id.iv_content_animation) ImageView miv_animation; //图片动画
    @SuppressWarnings("unused")
    @Bind(R.id.ll_content_refresh)   LinearLayout mll_refresh;
    @Bind(R.id.lv_base_listview)     XListView mListView;
    @Bind(R.id.bt_base_listview_top)      Button mbt_top;

    BaskShareAdapter adapter;
    //记录
    ArrayList<BaskShareBean> shares = new ArrayList<>();
    // 总数 - 个数 - More
    int page = 1;
    private int total = 0;
    int count = 1;
    int more = 0;
    boolean loading  = false; // 加载标记
    /**
     * handleResponse clears this only when a first-page reply replaces a non-empty list.
     */
    boolean refreshing = false; //刷新标记

    @SuppressWarnings("unchecked")
    @SuppressLint("HandlerLeak")
    Handler handler = new BaskShareHandler(this);

    @Override
    public void onResume() {
        super.onResume();
        // The cast requires the animation resource to be an animation list; a new drawable starts
        // on every resume.
        miv_animation.setImageResource(R.drawable.anim_commno_refresh);
        animDrawable = (AnimationDrawable) miv_animation.getDrawable();
        animDrawable.start();
    }

    private AnimationDrawable animDrawable;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_listview, container, false);
        // Binding comes first because initView and bindListeners use the bound fields.
        ButterKnife.bind(this, view);
        initView();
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

    @SuppressLint("NewApi")
    private void initView() {
        miv_animation.setVisibility(View.VISIBLE);
        // This prompt is the text shown when handleResponse finds a total of 0.
        mtv_promt.setText(MyApplication.string(R.string.bask_share_promt));

        adapter = new BaskShareAdapter(getActivity(), shares);
        mListView.setAdapter(adapter);
        mListView.setMode(XListView.Mode.DISABLED);
        mListView.setDividerHeight(0);
        mListView.setXListViewListener(listViewListener);
        mListView.setOnScrollListener(scrollListener);
        page  = 1;
        loading = true;
        // The shared callback is cancelled and handed the context from onAttach before page 1 is
        // requested.
        callback.onCancelled();
        callback.setContext(context);
        ServerApi.getGoodsPage(page, null, callback);
    }

    private void bindListeners() {
        // Both views go to the same listener object.
        mbt_top.setOnClickListener(clickListener);
        mll_refresh.setOnClickListener(clickListener);
        mListView.setOnScrollListener(scrollListener);
    }

    // 刷新页面
    private View.OnClickListener clickListener = new BaskShareClickListener(this);

    // 页面回调
    @SuppressWarnings("unchecked")
    ApiCallback<String> callback = new BaskShareHttpCallback(this);

    /**
     * 上下拉刷新监听器xlist
     */
    private OnRefreshListener listViewListener = new BaskShareRefreshListener(this);

    /**
     * 滑动监听器
     */
    private AbsListView.OnScrollListener scrollListener = new BaskShareScrollListener(this);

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
     * A total of 0 hides the animation, shows the prompt and disables pulling; other totals parse
     * data and append it. Example: count 1, total 2 and more 0 on a refresh replace the entries
     * and leave PULL_FROM_START.
     */
    final void handleResponse(HttpResponse response) {
        // 总数为0
        if (total == 0) {
            miv_animation.setVisibility(View.GONE);
            mtv_promt.setVisibility(View.VISIBLE);
            mListView.setMode(XListView.Mode.DISABLED);
        } else { // 列表刷新处理
            // Old entries are removed before parsing only on a refresh reply for the first page,
            // so later pages are appended.
            if (count == 1 && shares.size() > 0 && refreshing) { // 刷新
                shares.removeAll(shares);
                refreshing = false;
            }
            List<BaskShareBean> list = JsonUtils.jsonToList(response.data, BaskShareBean.class);
            shares.addAll(list);
            mtv_promt.setVisibility(View.GONE);
            mListView.setMode(XListView.Mode.BOTH);
            adapter.notifyDataSetChanged();

            // A first page with more 0 narrows BOTH to pulling from the start only.
            if (more == 0 && total != 0 && count == 1) {
                mListView.setMode(XListView.Mode.PULL_FROM_START);
            }
        }
    }
}
