/*
 * Shows a paged list of share records fetched from the share list endpoint for the current user.
 * onCreateView inflates the layout, binds and configures the views, then posts the first page
 * request. One callback handles every reply: it stops the loading animation, shows a refresh area
 * for a null result, and otherwise stores pagination and merges parsed items into records.
 * canRequest allows only one request at a time and is reopened in onFinished. Refresh paths reset
 * to page 1 and set isRefreshing so that the first page replaces the list.
 */
package com.rensafen.belneto.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rensafen.belneto.BaseActivity;
import com.rensafen.belneto.MyApplication;
import com.rensafen.belneto.R;
import com.rensafen.belneto.adapter.BaskShareAdapter;
import com.rensafen.belneto.api.ApiUrls;
import com.rensafen.belneto.bean.BaskShareBean;
import com.rensafen.belneto.bean.Person;
import com.rensafen.belneto.bean.ResponseBean;
import com.rensafen.belneto.callback.ResponseCallback;
import com.rensafen.belneto.common.HttpRequest;
import com.rensafen.belneto.widget.ListView.XListView;
import com.rensafen.belneto.widget.ListView.XListView.PullMode;
import com.belneto.app.listener.XListViewListener;
import com.belneto.app.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 晒单分享列表数据展示
 * 
 * 
 */
@SuppressLint({ "ValidFragment", "InflateParams" })
public class BaskRecordFragment2 extends Fragment
{

  private TextView promptText;
  Activity activity;
  XListView listView;
  LinearLayout refreshLayout;
  LinearLayout noRecordLayout;// 没有数据时显示
  ImageView animationView;
  private AnimationDrawable animationDrawable;
  BaskShareAdapter adapter;
  ArrayList<BaskShareBean> records = new ArrayList<BaskShareBean>();
  int page = 1;// 当前页
  // total, count and more mirror the last reply's pagination. count is used as the current page,
  // so scrolling asks for count + 1, and more is 1 while pages remain.
  private int total = 0;
  int count = 1;
  int more = 0;
  // True between a page-1 reload and onFinished. While it is set, scroll loading is blocked and a
  // first-page reply clears old rows.
  Boolean isRefreshing = false;

  /*
   * 滚动监听事件OnScrollListener
   */
  private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() 
  {
    public void onScrollStateChanged(AbsListView view, int scrollState) {
      // Requests the next page when scrolling stops with the last visible position at
      // records.size() + 1 or later, and no refresh is pending. Example: 15 records, count 1 and
      // more 1 with position 16 visible sends page 2.
      if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= records.size() + 1  && !isRefreshing )  {
              if ( more == 1 ){
                page = count + 1;
                requestData();
                // Moves the list to position records.size(), the end of the rows already loaded.
                listView.setSelection(records.size());
              }
      } 
    }

    public void onScroll(final AbsListView view, final int first, final int count,
        final int total)
    {// // 当前放在首位置的条目索引、当前窗口可看到的条目个数、总个数(含未显示)

    }
  };

  public BaskRecordFragment2(String status)
  {
  }

  @Override
  public void onAttach(Activity activity)
  {
    super.onAttach(activity);
    this.activity = activity;
  }


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState)
  {

    View rootView = inflater.inflate(R.layout.fragment_sec_record_listview,
        null, false);

    bindViews(rootView);
    setupViews();
    setupRefreshListener();
    // The first request is sent after views and adapter exist, because the callback updates them.
    requestData();

    return rootView;
  }

  @Override
  public void G()
  {
    super.G();
    // animationDrawable exists only after this runs, and onResponse calls stop on it.
    animationView.setImageResource(R.drawable.img_animation);
    animationDrawable = (AnimationDrawable) animationView.getDrawable();
    animationDrawable.start();
  }

  @Override
  public void H()
  {
    super.H();
    if (callback != null)
    {
      callback.onCancelled();
    }
  }

  private void bindViews(View rootView)
  {

    listView = (XListView) rootView.findViewById(R.id.lv_base_listview);
    promptText = (TextView) rootView.findViewById(R.id.tv_sec_content_promt);
    animationView = (ImageView) rootView
        .findViewById(R.id.iv_sec_content_animation);
    refreshLayout = (LinearLayout) rootView
        .findViewById(R.id.ll_sec_content_refresh);
    noRecordLayout = (LinearLayout) rootView
        .findViewById(R.id.ll_sec_content_no_record);
  }

  private void setupViews()
  {
    promptText.setText(MyApplication.string(R.string.bask_record_promt));
    noRecordLayout.setVisibility(View.GONE);
    animationView.setVisibility(View.VISIBLE);
    refreshLayout.setVisibility(View.GONE);
    adapter = new BaskShareAdapter(activity, records);
    listView.setDividerHeight(0);
    listView.setAdapter(adapter);
    // Pulling is disabled until a reply sets a mode.
    listView.setMode(PullMode.DISABLED);
    listView.setXListViewListener(xListViewListener);
    listView.setOnItemClickListener(itemClickListener);
    listView.setOnScrollListener(scrollListener);
  }

  private void setupRefreshListener()
  {
    refreshLayout.setOnClickListener(refreshClickListener);
  }


  boolean canRequest = true;
  final void requestData()
  {
    // Ignores calls while a request is running; the page set meanwhile is not sent.
    if (!canRequest)
      return;

    canRequest = false;

    final Map<String, Object> data = new HashMap<String, Object>();
    final Map<String, Object> pagination = new HashMap<String, Object>();
    final Map<String, Object> session = new HashMap<String, Object>();
    Person curPerson = Person.getCurPerson();
    
    pagination.put("page", page);
    session.put("uid", curPerson.getUid());
    session.put("sid", curPerson.getSid());

    data.put("pagination", pagination);
    // Body sent: pagination with page, and session with the current user's uid and sid.
    data.put("session", session);
    HttpRequest.post(ApiUrls.BASK_SHARE_LIST, data, callback);
  }

  ResponseCallback callback = new ResponseCallback()
  {

    @Override
    protected void onResponse(ResponseBean result)
    {
      // Resets the animation, refresh area and empty layout before showing what fits this result.
      animationDrawable.stop();
      animationView.setVisibility(View.GONE);
      refreshLayout.setVisibility(View.GONE);
      noRecordLayout.setVisibility(View.GONE);
      if (result != null)
      {
        // Pagination is stored before handleData, which reads total, count and more.
        updatePagination(result);
        handleData(result);
      } else
      {
        // A null result shows the refresh area, whose click reloads page 1, and enables pull from
        // start.
        refreshLayout.setVisibility(View.VISIBLE);
        listView.setMode(PullMode.PULL_FROM_START);
      }
      listView.stopRefresh(0);
    }

    @Override
    public void onFinished()
    {
      // Called when each request ends; it reopens requestData and clears the refresh flag.
      canRequest = true;
      isRefreshing = false;
    }

    @Override
    public void onException()
    {
      Toast.makeText(activity, "noData", Toast.LENGTH_SHORT).show();
    }

  };

  private void updatePagination(ResponseBean result)
  {
    total = result.getPaginated().getTotal();
    more = result.getPaginated().getMore();
    count = result.getPaginated().getCount();
  }

  private void handleData(ResponseBean result)
  {
    // An empty total shows the no-record layout. Old rows are cleared only for a first-page
    // refresh.
    if (total == 0)
    {// 数据为空
      noRecordLayout.setVisibility(View.VISIBLE);
      listView.setMode(PullMode.DISABLED);
      if (count == 1 && records.size() > 0 && isRefreshing)// 已有数据，发生了刷新
      {
        records.removeAll(records);
        isRefreshing = false;
        adapter.notifyDataSetChanged();
      }
    } else
    {// 有数据
      List<BaskShareBean> data = JsonUtils.parseList(result.getData(), BaskShareBean.class);

      // On a first-page refresh the list is replaced, and otherwise the new page is appended.
      // Example: 30 rows shown, then a refresh reply of count 1 with 10 items leaves 10 rows.
      if (count == 1 && records.size() > 0 && isRefreshing)
      {// 刷新，已有数据
        records.removeAll(records);
        isRefreshing = false;
      }
      records.addAll(data);
      noRecordLayout.setVisibility(View.GONE);
      // Both pull directions stay on while data exists, narrowed to pull-from-start when the only
      // page is also the last (more 0, count 1).
      listView.setMode(PullMode.BOTH);
      adapter.notifyDataSetChanged();
      if (more == 0 && total != 0 && count == 1)
      {
        listView.setMode(PullMode.PULL_FROM_START);
      }
    }
  }

  private XListViewListener xListViewListener = new XListViewListener()
  {
    public void onRefresh()
    {
      int listViewSize = records.size();
     
      if (listViewSize == 0) // 列表为空，直接刷新
      {
        isRefreshing = true;
        listView.setSelection(listViewSize - 1);
        // Back to page 1 with isRefreshing set, so the reply replaces the rows.
        page = 1;
        requestData();
      } else
      {// 列表不为空
        isRefreshing = true;
        listView.setSelection(listViewSize - 1);
        page = 1;
        requestData();
      }
    };

    @Override
    public void onLoadMore()
    {
    }

  };

  private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
  {

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
        long id)
    {
    }
  };

  private View.OnClickListener refreshClickListener = new View.OnClickListener()
  {

    @Override
    public void onClick(View arg0)
    {
      ((BaseActivity) activity).createDlg();
      // Shows the host's dialog, which requires a BaseActivity host, then reloads page 1 as a
      // refresh.
      page = 1;
      isRefreshing = true;
      requestData();
    }

  };

  // Public reload of page 1 for callers outside the fragment; it is ignored while a request is
  // running.
  public void refresh()
  {
    ((BaseActivity) activity).createDlg();
    page = 1;
    isRefreshing = true;
    requestData();
  }
}
