/*
 * Shows the shopping cart list with its selection count and total, and keeps the static cartList
 * in step with the server and the offline cart. onResume starts the loading animation and calls
 * loadCart, which picks a request by login state and offline item count; the callback and listener
 * helpers are each given this fragment, and parseCartJson applies a server cart by rebuilding the
 * list and bottom bars. Checkout starts at the submit button's updateCart, and onCouponSelected,
 * registered on the CartController, copies its list back and opens PayAct.
 */
package com.belneto.app.view;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rensafen.belneto.R;
import com.belneto.app.MainThreadToast;
import com.rensafen.belneto.MyApplication;
import com.belneto.app.manager.CartController;
import com.belneto.app.manager.OfflineCartManager;
import com.belneto.app.adapter.ShopCartAdapter;
import com.belneto.app.dialog.CommonPopupWindow;
import com.belneto.app.entity.Coupons;
import com.belneto.app.entity.OfflineCart;
import com.belneto.app.entity.Person;
import com.belneto.app.entity.ShopCart;
import com.belneto.app.entity.ShopCartBean;
import com.belneto.app.listener.OnCouponSelectedListener;
import com.belneto.app.listener.OnRefreshListener;
import com.belneto.app.listener.OnTabSelectListener;
import com.belneto.app.net.ApiCallback;
import com.belneto.app.net.ServerApi;
import com.belneto.app.ui.PayAct;
import com.belneto.app.util.SpannableUtil;
import com.belneto.app.widget.ListView.XListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 购物车
 * 
 */
public class ShoppingCartFragment extends BaseFragment implements
		View.OnClickListener, ShopCartAdapter.OnDeleteListener, OnCouponSelectedListener {

	/**
	 * Created in initData over the same cartList object, so changes to cartList appear after
	 * notifyDataSetChanged.
	 */
	ShopCartAdapter adapter;
	/**
	 * Static, so it is shared by every instance and outlives the view; it is emptied in place with
	 * removeAll(cartList) and never replaced, which keeps the adapter's reference valid.
	 */
	public static ArrayList<ShopCartBean> cartList = new ArrayList<ShopCartBean>();
	/** 选中条目数量 */
	int selectedCount = 0;

	/**
	 * Marks a getMyWins or offline removeCartItems call as pending; while true, requestCoupons
	 * does nothing. Nothing in this class sets it back to false.
	 */
	boolean isRequesting = false;
	/**
	 * Distinguishes the two updateCart callers sharing submitCallback: true from the submit
	 * button, false from loadCart's offline resync.
	 */
	boolean isSubmitting = false;
	@Bind(R.id.tv_shop_cart_money)
	TextView mtv_total_money;
	@Bind(R.id.tv_shopcart_select_num)
	TextView mtv_select_num;
	@Bind(R.id.lv_base_listview)
	XListView mListView;
	@Bind(R.id.cb_shop_cart_select)
	CheckBox mcb_select;
	@Bind(R.id.ll_shop_cart_view)
	LinearLayout mll_view;
	@Bind(R.id.ll_cart_content_refresh)
	LinearLayout mll_refresh;
	@Bind(R.id.bt_shop_cart_delete)
	Button mbt_delete;
	@Bind(R.id.tv_shop_cart_num)
	TextView mtv_total_num;
	@Bind(R.id.iv_cart_content_animation)
	ImageView miv_animation;
	@Bind(R.id.ll_cart_content_no_record)
	LinearLayout mll_promt;
	private AnimationDrawable loadingAnimation;
	@Bind(R.id.ll_shopcart_select)
	LinearLayout mll_select;
	@Bind(R.id.tv_shopcart_select)
	TextView mtv_select;
	@Bind(R.id.tv_base_top_title)
	TextView mtv_top;
	@Bind(R.id.bt_base_top_back)
	ImageView mbt_back;
	@Bind(R.id.tv_cart_content_promt)
	TextView mtv_promt;
	@Bind(R.id.bt_shop_cart_submit)
	Button mbt_submit;
	@Bind(R.id.bt_base_top_right)
	Button mbt_right;
	@Bind(R.id.bt_cart_content_login)
	Button mbt_login;
	@Bind(R.id.ll_shop_cart_delete)
	LinearLayout mll_delete;

	/**
	 * Tied to the main looper, so postRefresh runs ShoppingCartTotalUpdater on the UI thread from
	 * any thread; onDestroyView empties its queue.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * These initialisers read context when the fragment object is constructed, not later;
	 * onDestroyView calls onCancelled on all four callbacks.
	 */
	ApiCallback<String> cartCallback = new ShoppingCartDeleteCallback(this,
			context);
	private ApiCallback<String> listCallback = new ShoppingCartLoadCallback(
			this, context);

	/** 同步离线购物车数据 */
	ApiCallback<com.umeng.message.b.w> offlineCallback = new ShoppingCartFetchCallback(this,
			context);
	/** 同步购物车到服务器 */
	private ApiCallback<String> submitCallback = new ShoppingCartSyncCallback(
			this, context);
	private String unit;
	private CartController cartRequest;
	private OnRefreshListener refreshListener = new ShoppingCartRefreshListener(
			this);
	private OnTabSelectListener tabSelectListener;
	private AbsListView.OnScrollListener scrollListener = new ShoppingCartScrollListener(
			this);
	private ShopCartAdapter.OnDataChangeListener dataChangeListener = new ShoppingCartDataChangeListener(
			this);
	private ShopCartAdapter.OnMoneyChangeListener moneyChangeListener = new ShoppingCartMoneyChangeListener(
			this);
	private int totalCount;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that is not an OnTabSelectListener fails at attach time instead of on the
			// first tab switch.
			tabSelectListener = (OnTabSelectListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ "must implement OnArticleSelectedListener");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onPageStart(MyApplication.string(R.string.shop_cart));
		// Setting the image again gives a fresh drawable to start; the cast requires
		// anim_commno_refresh to be an animation drawable.
		miv_animation.setImageResource(R.drawable.anim_commno_refresh);
		loadingAnimation = (AnimationDrawable) miv_animation.getDrawable();
		loadingAnimation.start();
		loadCart();
	}

	/**
	 * Picks one of five paths: logged in with offline items and an empty list, resolve the items;
	 * logged in with items and a filled list, push cartList with updateCart; logged in with none,
	 * requestCoupons; logged out with items, set the person's cart count and resolve them; logged
	 * out with none, show the empty prompt.
	 */
	void loadCart() {
		mll_refresh.setVisibility(View.GONE);
		mbt_login.setText(MyApplication.string(R.string.go_indiana));
		ArrayList<OfflineCart> carts = OfflineCartManager.getInstance().getCartList();
		int len = carts.size();
		if (Person.isLogin()) {
			if (len > 0 && cartList.isEmpty()) {
				// Offline items never resolved into rows are resolved first;
				// ShoppingCartFetchCallback then comes back here to submit them.
				isRequesting = true;
				ServerApi.removeCartItems(carts, offlineCallback);
			} else if (len > 0) {
				isSubmitting = false;
				// buildCartJson serialises cartList, not the offline carts counted in len.
				ServerApi.updateCart(buildCartJson(), submitCallback);
			} else {
				requestCoupons();
			}
		} else {
			if (len > 0) {
				isRequesting = true;
				Person person = Person.getCurPerson();
				person.setNum_cart(len);
				Person.notifyChange(person);
				ServerApi.removeCartItems(carts, offlineCallback);
			} else {
				mll_view.setVisibility(View.GONE);
				mll_delete.setVisibility(View.GONE);
				miv_animation.setVisibility(View.GONE);
				mll_promt.setVisibility(View.VISIBLE);
				cartList.removeAll(cartList);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd(MyApplication.string(R.string.shop_cart));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_shop_cart, container, false);
		ButterKnife.bind(this, v);
		initData();
		initListeners();
		return v;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (handler != null) {
			// Dropping queued runnables keeps ShoppingCartTotalUpdater from touching a destroyed
			// view.
			handler.removeCallbacksAndMessages(null);
		}
		if (offlineCallback != null) {
			offlineCallback.onCancelled();
		}
		if (cartCallback != null) {
			cartCallback.onCancelled();
		}
		if (listCallback != null) {
			listCallback.onCancelled();
		}
		if (submitCallback != null) {
			submitCallback.onCancelled();
		}
	}

	private void initData() {
		mbt_back.setVisibility(View.GONE);
		mbt_right.setVisibility(View.GONE);
		mll_view.setVisibility(View.GONE);
		mll_delete.setVisibility(View.GONE);
		miv_animation.setVisibility(View.VISIBLE);
		mbt_right.setText(MyApplication.string(R.string.edit));
		mtv_top.setText(MyApplication.string(R.string.shop_cart));
		mtv_promt.setText(MyApplication.string(R.string.cart_no_data));
		cartRequest = new CartController(context);
		cartRequest.setOnCouponSelectedListener(this);
		adapter = new ShopCartAdapter(context, cartList);
		adapter.setOnDataChangeListener(dataChangeListener);
		adapter.setOnMoneyChange(moneyChangeListener);
		adapter.setOnDeleteListener(this);
		mListView.setAdapter(adapter);
		mListView.setMode(XListView.Mode.PULL_FROM_START);
		mListView.setDividerHeight(0);
		updateSelectNum(0);
	}

	private void initListeners() {
		mll_refresh.setOnClickListener(this);
		mbt_submit.setOnClickListener(this);
		mbt_login.setOnClickListener(this);
		mbt_right.setOnClickListener(this);
		mbt_delete.setOnClickListener(this);
		mll_select.setOnClickListener(this);
		// The checkbox only shows state; taps go to mll_select, whose click runs toggleSelectAll.
		mcb_select.setClickable(false);
		mListView.setOnScrollListener(scrollListener);
		mListView.setXListViewListener(refreshListener);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_cart_content_refresh:
			mll_refresh.setVisibility(View.GONE);
			if (Person.isLogin()) {
				requestCoupons();
				miv_animation.setVisibility(View.VISIBLE);
			} else {
				mll_promt.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.bt_cart_content_login:
			if (tabSelectListener != null) {
				tabSelectListener.TabSelect(1, 0);
			}
			break;
		case R.id.bt_shop_cart_submit:
			//未登录 
			if (!Person.isLogin()) {
				CommonPopupWindow cw = new CommonPopupWindow(context);
				cw.setPromt(MyApplication.string(R.string.common_promt1));
				cw.setRight(MyApplication.string(R.string.login));
				cw.showWindow();
			} else {
				isSubmitting = true;
				showDialog();
				ServerApi.updateCart(buildCartJson(), submitCallback);
			}
			break;
		case R.id.bt_base_top_right:
			toggleEdit();
			break;
		case R.id.bt_shop_cart_delete:
			deleteSelected();
			break;
		case R.id.ll_shopcart_select:
			toggleSelectAll();
			break;
		}
	}

	/**
	 * Flips the adapter's edit mode: entering shows the delete bar with the complete label, and
	 * leaving restores the total bar with edit; it does nothing before initData.
	 */
	public void toggleEdit() {
		if (adapter != null) {
			boolean is_Edit = adapter.getIs_Edit();
			if (is_Edit) {
				mll_delete.setVisibility(View.GONE);
				mll_view.setVisibility(View.VISIBLE);
				mbt_right.setText(MyApplication.string(R.string.edit));
			} else {
				mll_delete.setVisibility(View.VISIBLE);
				mll_view.setVisibility(View.GONE);
				mbt_right.setText(MyApplication.string(R.string.complete));
			}
			adapter.setIs_Edit(!is_Edit);
			adapter.notifyDataSetChanged();
			// Gets the mode from before the flip, so it is false right after entering edit mode
			// and true right after leaving it.
			MyApplication.is_shop_edit = is_Edit;
		}
	}

	/**
	 * Reads the checkbox before flipping it: if checked, every row is unchecked and the count
	 * shows 0; otherwise every row is checked and the count shows the list size, e.g. 4 rows give
	 * 4.
	 */
	private void toggleSelectAll() {
		int size = cartList.size();
		String format1 = MyApplication.string(R.string.all_select_goods);
		String format;
		if (mcb_select.isChecked()) {
			selectedCount = 0;
			mtv_select.setText(MyApplication.string(R.string.all_select));
		} else {
			selectedCount = size;
			mtv_select.setText(MyApplication.string(R.string.all_select_cancel));
		}
		mcb_select.setChecked(!mcb_select.isChecked());
		format = String.format(format1, selectedCount);
		mtv_select_num.setText(format);
		for (int i = 0; i < size; i++) {
			ShopCartBean bean = cartList.get(i);
			bean.is_checked = mcb_select.isChecked();
			cartList.set(i, bean);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Collects checked buycar_ids as 3,8, with a trailing comma; with none checked the builder
	 * stays empty and a toast asks for a selection. Logged-out users get a popup with
	 * ShoppingCartDeleteListener, others one with ShoppingCartBatchDeleteListener holding the ids.
	 */
	private void deleteSelected() {
		int len = cartList.size();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < len; i++) {
			ShopCartBean bean = cartList.get(i);
			if (bean.is_checked) {
				sb.append(bean.buycar_id);
				sb.append(",");
			}
		}
		if (TextUtils.isEmpty(sb.toString())) {
			MainThreadToast.showToastRes(R.string.please_select_delete_goods);
		} else if (!Person.isLogin()) {
			CommonPopupWindow cw = new CommonPopupWindow(context);
			cw.setOnDeleteClickListener(new ShoppingCartDeleteListener(this));
			cw.showWindow();
		} else {
			CommonPopupWindow cw = new CommonPopupWindow(context);
			// 批量删除
			cw.setOnDeleteClickListener(new ShoppingCartBatchDeleteListener(this, sb));
			cw.showWindow();
		}
	}

	/**
	 * 
	 * update select number
	 * 
	 * @param val
	 */
	void updateSelectNum(int val) {
		String format1 = MyApplication.string(R.string.all_select_goods);
		String format = String.format(format1, val);
		mtv_select_num.setText(format);
	}

	/**
	 * 
	 * post message to update ui
	 * 
	 */
	final void postRefresh() {
		// Posting rather than calling runs the update after the current work, such as the
		// notifyDataSetChanged that follows in parseCartJson.
		handler.post(new ShoppingCartTotalUpdater(this));
	}

	/**
	 * 
	 * update total money
	 * 
	 * @param tv
	 */
	void updateTotal(TextView tv) {
		// Sums rncount over every row, checked or not: rows of 2 and 3 give 合计 5 plus the unit, or
		// 元 when unit is null or empty.
		totalCount = 0;
		int size = cartList.size();
		for (int i = 0; i < size; i++) {
			totalCount += cartList.get(i).rncount;
		}
		String unit1 = !TextUtils.isEmpty(unit) ? unit : "元";
		CharSequence total = SpannableUtil.highlightNumber("合计", totalCount, unit1);
		tv.setText(total, TextView.BufferType.SPANNABLE);
	}

	/**
	 * 
	 * request Shopping Cart data
	 * 
	 * 
	 */
	public void requestCartData() {
		// Logged out, the offline cart goes straight to removeCartItems without the isRequesting
		// guard; logged in, it goes through requestCoupons, which applies it.
		if (!Person.isLogin()) {
			ArrayList<OfflineCart> carts = OfflineCartManager.getInstance().getCartList();
			ServerApi.removeCartItems(carts, offlineCallback);
		} else {
			requestCoupons();
		}
	}

	/**
	 * Sends getMyWins into listCallback, at most once until isRequesting is cleared.
	 */
	public void requestCoupons() {
		if (!isRequesting) {
			isRequesting = true;
			ServerApi.getMyWins(listCallback);
		}
	}

	/**
	 * 
	 * build cart json
	 * 
	 */
	private String buildCartJson() {
		// Each row becomes {"id": id as a string, "count": rncount} at its list index. An empty
		// list returns the text list is null! and an exception returns its message, so callers get
		// a non-JSON string in those cases.
		JSONArray jsonArray = new JSONArray();
		try {
			for (int i = 0; i < cartList.size(); i++) {
				ShopCartBean bean = cartList.get(i);
				JSONObject object = new JSONObject();
				object.put("id", bean.id + "");
				object.put("count", bean.rncount);
				jsonArray.put(i, object);
			}
			if (jsonArray.length() > 0) {
				return jsonArray.toString();
			} else {
				return "list is null!";
			}
		} catch (Exception e) {
			e.printStackTrace();
			return e.getMessage();
		}
	}

	/**
	 * 
	 * submit the ids of all cart items
	 * 
	 * 
	 */
	public void submitCartIds() {
		// Joins every buycar_id, checked or not, with commas and no trailing comma, e.g. 7,9,12,
		// then asks the controller for coupons; nothing is sent before initData creates it.
		int size = cartList.size();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < size; i++) {
			if (i > 0) {
				sb.append(",");
			}
			sb.append(cartList.get(i).buycar_id);
		}
		if (cartRequest != null) {
			cartRequest.requestCoupons(sb.toString());
		}
	}

	void parseCartJson(String json) {
		ShopCart cart = new ShopCart();
		try {
			// A parse failure is only logged; the method continues with whatever state fromJson
			// left in cart.
			cart.fromJson(json);
			unit = cart.unit;
		} catch (Exception e) {
			e.printStackTrace();
		}
		ArrayList<ShopCartBean> list = cart.mCart_List;
		int len = list.size();
		// selectedCount becomes the row count, though the label below is reset to 0 and the
		// checkbox unchecked.
		selectedCount = len;
		Person person = Person.getCurPerson();
		person.setNum_cart(len);
		Person.notifyChange(person);
		cartList.removeAll(cartList);
		if (len > 0) {
			cartList.addAll(list);
			adapter.notifyDataSetChanged();
			mll_promt.setVisibility(View.GONE);
			mbt_right.setVisibility(View.VISIBLE);
			if (!adapter.getIs_Edit()) {
				mll_delete.setVisibility(View.GONE);
				mll_view.setVisibility(View.VISIBLE);
			} else {
				mll_view.setVisibility(View.GONE);
				mll_delete.setVisibility(View.VISIBLE);
			}
			postRefresh();
		} else {
			mbt_right.setVisibility(View.GONE);
			mll_view.setVisibility(View.GONE);
			mll_delete.setVisibility(View.GONE);
			mll_refresh.setVisibility(View.GONE);
			miv_animation.setVisibility(View.GONE);
			mll_promt.setVisibility(View.VISIBLE);
		}
		updateSelectNum(0);
		mcb_select.setChecked(false);
		adapter.notifyDataSetChanged();
	}

	/**
	 * With no rows, replaces the empty prompt with mll_refresh, whose click retries requestCoupons
	 * when logged in; with rows, it only hides mll_refresh.
	 */
	final void updateRefreshView() {
		if (cartList.size() == 0) {
			mll_promt.setVisibility(View.GONE);
			mll_refresh.setVisibility(View.VISIBLE);
		} else {
			mll_refresh.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDelete(int selected) {
		CommonPopupWindow cw = new CommonPopupWindow(context);
		cw.setOnDeleteClickListener(new ShoppingCartItemDeleteListener(this, selected));
		cw.showWindow();
	}

	/**
	 * Replaces the cart with the controller's goods list, then opens payment. The total is
	 * recomputed from the new list before it is read.
	 */
	@Override
	public void onCouponSelected(Coupons coupon) {
		// 优惠券选中后，跳转到付款界面
		Bundle extras = new Bundle();
		// The controller's list replaces the shared one in place, so the adapter and the goods
		// extra both see it.
		cartList.removeAll(cartList);
		cartList.addAll(cartRequest.cartList);
		adapter.notifyDataSetChanged();
		postRefresh();
		updateTotal(mtv_total_money);
		// A zero total leaves out the total key, as a null coupon leaves out coupon.
		if (totalCount > 0)
			extras.putInt("total", totalCount);
		if (coupon != null)
			extras.putSerializable("coupon", coupon);
		// The static list itself is passed; ArrayList is Serializable as long as its ShopCartBean
		// elements are.
		extras.putSerializable("goods", cartList);
		openActivityWithExtras(PayAct.class, extras);
	}

}
