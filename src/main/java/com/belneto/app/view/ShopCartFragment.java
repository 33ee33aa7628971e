/*
 * Shows the signed-in user's cart list, an offline cart resolved through the server, or a sign-in
 * prompt, and drives checkout. onResume picks the path. Requests go out through ServerApi with
 * callback objects that call back into package-private members such as loadCart, updateTotal and
 * the shared view fields. The static cartItems list is the adapter's backing data, so it is
 * emptied and refilled in place rather than replaced. For checkout, buildBuycarIds asks
 * CartController for coupons, and its callbacks copy the controller's cartList into cartItems and
 * start PayAct.
 */
package com.belneto.app.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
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

import com.lidroid.xutils.util.LogUtils;
import com.rensafen.belneto.R;
import com.rensafen.belneto.MyApplication;
import com.belneto.app.ToastUtil;
import com.belneto.app.adapter.ShopCartAdapter;
import com.belneto.app.manager.CartController;
import com.belneto.app.manager.OfflineCartManager;
import com.belneto.app.dialog.CommonPopupWindow;
import com.belneto.app.entity.Coupons;
import com.belneto.app.entity.OfflineCart;
import com.belneto.app.entity.Person;
import com.belneto.app.entity.ShopCart;
import com.belneto.app.entity.ShopCartBean;
import com.belneto.app.listener.OnCouponSelectedListener;
import com.belneto.app.listener.OnIndexChangedListener;
import com.belneto.app.listener.OnRefreshListener;
import com.belneto.app.listener.OnTabSelectListener;
import com.belneto.app.net.ApiCallback;
import com.belneto.app.net.ServerApi;
import com.belneto.app.ui.MainTabAct;
import com.belneto.app.ui.PayAct;
import com.belneto.app.util.AppUtils2;
import com.belneto.app.util.SpannableUtil;
import com.belneto.app.widget.ListView.XListView;
import com.belneto.app.widget.ListView.XListView.Mode;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the adapter's delete callback and as both CartController listeners, which receive the
 * coupon choice and the checkout result.
 */
public class ShopCartFragment extends BaseFragment implements
ShopCartAdapter.OnDeleteListener, OnCouponSelectedListener,
OnIndexChangedListener{

	/** TabChanged接口*/
	OnTabSelectListener tabSelectListener;

	/**
	 * Created in initData; it requests coupons and owns the cartList that replaces cartItems when
	 * checkout starts.
	 */
	private CartController cartController;

	/** 返回按键 */
	private ImageView backImage;
	/** 标题 */
	private TextView titleView;
	/** 编辑 */
	Button rightButton;
	/** 购物车列表 */
	XListView listView;
	/** 购物车操作View */
	LinearLayout cartView;
	/** 总数量 */
	private TextView numText;
	/** 总金额 */
	TextView moneyText;
	/** 购物结算 */
	private Button submitButton;
	/** 删除Layout */
	LinearLayout deleteLayout;
	/** 全选Layout */
	private LinearLayout selectLayout;
	/** 全选 */
	CheckBox selectCheckBox;
	/** 共**件商品 */
	TextView selectNumText;
	/** 全选 */
	TextView selectText;;
	/** 删除 */
	private Button deleteButton;
	/** 动画View */
	ImageView animImage;
	/**
	 * Fetched again from animImage on every onResume, right after the drawable resource is set.
	 */
	private AnimationDrawable animation;
	/** 无记录提示文本 */
	private TextView promptText;
	/** 无记录View */
	LinearLayout noRecordLayout;
	/** 跳转按钮 */
	private Button loginButton;
	/** 刷新View */
	LinearLayout refreshLayout;
	/** 顶部提示View */
	LinearLayout infoLayout;
	/** 顶部提示View(文本) */
	private TextView infoText;
	/** 充值 */
	private TextView rechargeText;

	/** 购物车列表大小 */
	int cartSize = 0;

	/**
	 * Messages to it are dropped in onDestroyView; loadCart, onCouponSelected and onIndexChanged
	 * each send what 0.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new ShopCartHandler(this);

	/**
	 * Bound to the list in bindListeners.
	 */
	private AbsListView.OnScrollListener scrollListener = new ShopCartScrollListener(this);;

	/**
	 * Load gate: requests are issued only while it is true, and each request path sets it false
	 * first. No method shown here sets it back to true, so later loads are skipped until something
	 * else resets it.
	 */
	boolean isCanLoadCart = true;
	/**
	 * Receives the server cart that requestCart asks for.
	 */
	private ApiCallback<String> cartTask = new ShopCartLoadCallback(this);
	/**
	 * Attached as the XListView listener for pull-to-refresh.
	 */
	private OnRefreshListener refreshListener = new ShopCartRefreshListener(this);
	
	/**
	 * Receives the updateCart response sent by submitOfflineCart.
	 */
	private ApiCallback<String> offlineTask = new ShopCartSyncCallback(this);
	/**
	 * Reset to false in onResume just before the offline cart is submitted.
	 */
	boolean isOfflineSync = false;

	/** 商品列表 */
	public static ArrayList<ShopCartBean> cartItems = new ArrayList<ShopCartBean>();

	/**
	 * True only in the signed-out branch without an offline cart.
	 */
	boolean loginRequired;

	/**
	 * Unit text from the server cart; when it is empty, totals fall back to "元".
	 */
	private String unit;

	/** 优惠券使用需要的最小金额 */
	int couponMoney;

	/**
	 * Created on the first delete request and reused after that.
	 */
	private CommonPopupWindow popupWindow;
	/**
	 * Shared by every clickable view in bindListeners.
	 */
	private View.OnClickListener clickListener = new ShopCartClickListener(this);
	private ShopCartAdapter.OnDataChangeListener dataChangeListener = new ShopCartDataChangeListener(this);
	private ShopCartAdapter.OnMoneyChangeListener moneyChangeListener = new ShopCartMoneyChangeListener(this);

	/** 总价 */
	private int totalPrice;

	/**
	 * Built in initData around the static cartItems list, so every in-place change must be
	 * followed by notifyDataSetChanged.
	 */
	ShopCartAdapter adapter;

	/**
	 * Built during construction, before the fragment is attached to any activity.
	 */
	ApiCallback<String> cartFetchTask = new ShopCartReloadCallback(this,getActivity());
	/**
	 * Resolves the local offline cart through ServerApi.removeCartItems; its context is set again
	 * before each request.
	 */
	ApiCallback<String> offlineCartTask = new ShopCartCallback(this);

	// -------------------METHODS-----------------------------------------------------

	@Override
	public void onAttach(Activity activity) {
		// Let the base class attach before casting the activity.
		super.onAttach(activity);
		// The host activity must implement OnTabSelectListener; if it does not, a
		// ClassCastException with the activity's description is thrown.
		try {
			tabSelectListener = (OnTabSelectListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ "must implement OnArticleSelectedListener");
		}
	}

	@Override
	public void onDestroyView() 
	{
		// Let the base class tear down the view before stopping this fragment's pending work.
		super.onDestroyView();
		if(handler != null)
		{
			// A null token removes every pending message and callback, so none of them reaches
			// views that are gone.
			handler.removeCallbacksAndMessages(null);
		}
		// cartItems is static and outlives the view, so it is emptied here and the adapter is
		// told.
		if(cartItems != null)
		{
			cartItems.clear();
			adapter.notifyDataSetChanged();
		}
		// onCancelled is called on all four request callbacks.
		if(offlineCartTask!= null)
		{
			offlineCartTask.onCancelled();
		}
		if(cartFetchTask != null)
		{
			cartFetchTask.onCancelled();
		}
		if(cartTask != null)
		{
			cartTask.onCancelled();
		}
		if(offlineTask != null)
		{
			offlineTask.onCancelled();
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initViews must run first, because initData and bindListeners use the views it looks up.
		View v = inflater.inflate(R.layout.fragment_shop_cart, container, false);
		initViews(v);
		initData();
		bindListeners();
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onPageStart(MyApplication.string(R.string.shop_cart));
		// The refresh animation restarts on each resume.
		animImage.setImageResource(R.drawable.anim_commno_refresh);
		animation = (AnimationDrawable) animImage.getDrawable();
		animation.start();
		// There are three cases: signed in, signed out with the offline cart enabled, and signed
		// out without it.
		if (Person.isLogin()) {
			loginRequired = false;
			noRecordLayout.setVisibility(View.INVISIBLE);
			loginButton.setText(MyApplication.string(R.string.go_indiana));

			int size = OfflineCartManager.getInstance().getCartList().size();
			// Offline items left over from before sign-in are submitted to the server instead of
			// doing a plain cart load.
			if (MyApplication.is_offline_cart && size > 0) 
			{
				isOfflineSync = false;
				submitOfflineCart();
			}else
			{
				// The cart is requested only when MainTabAct.jz equals 3.
				if (3 == MainTabAct.jz)
				{
					requestCart();
				}
			}
			listView.setMode(Mode.PULL_FROM_START);

		} else {
			if (MyApplication.is_offline_cart)
			{
				loginRequired = false;
				noRecordLayout.setVisibility(View.INVISIBLE);
				loginButton.setText(MyApplication.string(R.string.go_indiana));
				ArrayList<OfflineCart> list = OfflineCartManager.getInstance().getCartList();
				int size = list.size();
				// Offline items are resolved into full rows only when the list is non-empty and
				// MainTabAct.jz equals 3; the badge count is updated first.
				if (size > 0 && 3 == MainTabAct.jz) {
					Person p = Person.getCurPerson();
					p.setNum_cart(size);
					Person.notifyChange(p);
					// If a load is already running, return early; this also skips the setMode call
					// below.
					if (!isCanLoadCart)
					{
						return;
					}
					isCanLoadCart = false;
					// The same callback object is reused, so it is cancelled before getting a
					// fresh context.
					offlineCartTask.onCancelled();
					offlineCartTask.setContext(getActivity());
					ServerApi.removeCartItems(list, offlineCartTask);
				} else {
					infoLayout.setVisibility(View.GONE);
					animImage.setVisibility(View.GONE);
					noRecordLayout.setVisibility(View.VISIBLE);
					cartView.setVisibility(View.GONE);
					deleteLayout.setVisibility(View.GONE);
					// removeAll(cartItems) empties the list in place, keeping the instance the
					// adapter holds.
					cartItems.removeAll(cartItems);
					adapter.notifyDataSetChanged();
				}
				listView.setMode(Mode.PULL_FROM_START);
			}
			else
			{
				// Signed out with no offline cart: hide everything, show the empty-state layout
				// and turn off pull-to-refresh.
				loginRequired = true;
				cartItems.removeAll(cartItems);
				animImage.setVisibility(View.GONE);
				noRecordLayout.setVisibility(View.VISIBLE);
				refreshLayout.setVisibility(View.GONE);
				cartView.setVisibility(View.GONE);
				deleteLayout.setVisibility(View.GONE);
				adapter.notifyDataSetChanged();
				// DISABLED turns off pull-to-refresh while there is nothing to load.
				listView.setMode(Mode.DISABLED);
				loginButton.setText(MyApplication.string(R.string.go_indiana));
				deleteLayout.setVisibility(View.GONE);
				rightButton.setVisibility(View.GONE);

			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd(MyApplication.string(R.string.shop_cart));
	}


	/**
	 * Looks up every view from the inflated fragment_shop_cart layout.
	 */
	private void initViews(View v) {

		backImage = (ImageView) v.findViewById(R.id.bt_base_top_back);
		titleView = (TextView) v.findViewById(R.id.tv_base_top_title);
		rightButton = (Button) v.findViewById(R.id.bt_base_top_right);

		listView = (XListView) v.findViewById(R.id.lv_base_listview);

		cartView = (LinearLayout) v.findViewById(R.id.ll_shop_cart_view);
		numText = (TextView) v.findViewById(R.id.tv_shop_cart_num);
		moneyText = (TextView) v.findViewById(R.id.tv_shop_cart_money);
		submitButton = (Button) v.findViewById(R.id.bt_shop_cart_submit);

		refreshLayout = (LinearLayout) v.findViewById(R.id.ll_cart_content_refresh);

		promptText = (TextView) v.findViewById(R.id.tv_cart_content_promt);
		noRecordLayout = (LinearLayout) v.findViewById(R.id.ll_cart_content_no_record);
		loginButton = (Button) v.findViewById(R.id.bt_cart_content_login);
		animImage = (ImageView) v.findViewById(R.id.iv_cart_content_animation);

		deleteLayout = (LinearLayout) v.findViewById( R.id.ll_shop_cart_delete);
		selectLayout = (LinearLayout) v.findViewById(R.id.ll_shopcart_select);
		selectCheckBox = (CheckBox) v.findViewById(R.id.cb_shop_cart_select);
		selectNumText = (TextView) v.findViewById(R.id.tv_shopcart_select_num);
		selectText = (TextView) v.findViewById(R.id.tv_shopcart_select);
		deleteButton = (Button) v.findViewById(R.id.bt_shop_cart_delete);

		infoLayout = (LinearLayout) v.findViewById(R.id.ll_shop_cart_info);
		infoText = (TextView) v.findViewById(R.id.tv_shop_cart_info);

		rechargeText = (TextView) v.findViewById(R.id.tv_shop_cart_recharge);
	}

	private void initData() {
		// Starting state: no back arrow, edit button hidden until a non-empty cart loads, and the
		// loading animation showing.
		backImage.setVisibility(View.GONE);
		rightButton.setVisibility(View.GONE);
		animImage.setVisibility(View.VISIBLE);
		rightButton.setText(MyApplication.string(R.string.edit));
		titleView.setText(MyApplication.string(R.string.shop_cart));
		promptText.setText(MyApplication.string(R.string.cart_no_data));

		cartView.setVisibility(View.GONE);
		deleteLayout.setVisibility(View.GONE);

		// The controller and adapter are wired to this fragment's listeners before the adapter is
		// set on the list.
		cartController = new CartController(getActivity());
		cartController.setOnIndexChangedListener(this);
		cartController.setOnCouponSelectedListener(this);
		adapter = new ShopCartAdapter(getActivity(), cartItems);
		adapter.setOnDataChangeListener(dataChangeListener);
		adapter.setOnMoneyChange(moneyChangeListener);
		adapter.setOnDeleteListener(this);
		listView.setAdapter(adapter);
		listView.setMode(Mode.PULL_FROM_START);
		listView.setDividerHeight(0);

		// The selected-goods label starts at 0.
		String summary = String.format(
				MyApplication.string(R.string.all_select_goods),
				0);
		selectNumText.setText(summary.toString());
	}

	private void bindListeners() {
		refreshLayout.setOnClickListener(clickListener);
		submitButton.setOnClickListener(clickListener);
		loginButton.setOnClickListener(clickListener);
		rightButton.setOnClickListener(clickListener);
		deleteButton.setOnClickListener(clickListener);
		listView.setXListViewListener(refreshListener);
		selectLayout.setOnClickListener(clickListener);
		// The checkbox only shows state; taps go to selectLayout through clickListener.
		selectCheckBox.setClickable(false);
		listView.setOnScrollListener(scrollListener);
		rechargeText.setOnClickListener(clickListener);
	}

	// -------------------功能函数----------------------------------------------------------
	public void requestCart() {
		// Runs only while the gate is open, and closes it before calling ServerApi.getMyWins with
		// cartTask.
		if (isCanLoadCart) {
			isCanLoadCart = false;
			cartTask.onCancelled();
			cartTask.setContext(getActivity());
			ServerApi.getMyWins(cartTask);
		}
	}

	/**
	 * Fills the cart from the server JSON. A parse failure is printed, and the method goes on with
	 * whatever the ShopCart object holds.
	 */
	void loadCart(String result) 
	{
		ShopCart obj = new ShopCart();
		try {
			obj.fromJson(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		ArrayList<ShopCartBean> itemList = obj.mCart_List;
		int size = itemList.size();
		// cartSize keeps the parsed row count.
		cartSize = size;

		if (size > 0) 
		{
			rightButton.setVisibility(View.VISIBLE);
			// The list is replaced in place so the adapter's reference stays valid.
			cartItems.removeAll(cartItems);
			cartItems.addAll(itemList);

			noRecordLayout.setVisibility(View.INVISIBLE);
			adapter.notifyDataSetChanged();
			unit = obj.unit;

			// Saves the coupon threshold that updateTotal compares with the total.
			couponMoney = obj.use_coupons_money;
			handler.sendEmptyMessage(0);

			String top_info = obj.top_info;
			// The top banner shows only when the server sent non-empty top_info.
			if (!TextUtils.isEmpty(top_info)) {
				infoLayout.setVisibility(View.VISIBLE);
				infoText.setText(top_info);
			} else {
				infoLayout.setVisibility(View.GONE);
			}
			// In edit mode the delete bar is shown in place of the checkout bar.
			if (!adapter.getIs_Edit()) {
				cartView.setVisibility(View.VISIBLE);
				deleteLayout.setVisibility(View.GONE);
			} else {
				cartView.setVisibility(View.GONE);
				deleteLayout.setVisibility(View.VISIBLE);
			}

			// A fresh list starts with nothing selected, so the count goes back to 0 and
			// select-all is cleared.
			String summary = String.format(
					MyApplication.string(R.string.all_select_goods),
					0);
			selectNumText.setText(summary);
			selectCheckBox.setChecked(false);

			rightButton.setVisibility(View.VISIBLE);

			// The user's cart badge is set to the new row count, and the change is announced.
			Person p = Person.getCurPerson();
			p.setNum_cart(size);
			Person.notifyChange(p);
		} else {
			// Empty cart: the badge goes to 0 and the empty-state layout replaces the list, the
			// bars and the edit button.
			Person p = Person.getCurPerson();
			p.setNum_cart(0);
			Person.notifyChange(p);

			animImage.setVisibility(View.GONE);
			noRecordLayout.setVisibility(View.VISIBLE);
			refreshLayout.setVisibility(View.INVISIBLE);
			cartView.setVisibility(View.GONE);
			infoLayout.setVisibility(View.GONE);
			deleteLayout.setVisibility(View.GONE);
			cartItems.removeAll(cartItems);
			adapter.notifyDataSetChanged();
			listView.setMode(Mode.PULL_FROM_START);
			rightButton.setVisibility(View.GONE);
			String summary = String.format(
					MyApplication.string(R.string.all_select_goods),
					0);
			selectNumText.setText(summary.toString());
			selectCheckBox.setChecked(false);
		}
	}

	/**
	 * Adds up price times rncount over all rows, counting any price of 0 or less as 1. Example:
	 * rows (price 2, count 3) and (price 0, count 5) give 6 + 5 = 11. The result is stored in
	 * totalPrice and shown with the unit.
	 */
	final void updateTotal() 
	{

		int totalcount = cartItems.size();
		StringBuilder sb = new StringBuilder();
		sb.append("共").append(totalcount).append("件商品").append("   合计");
		String summary = sb.toString();
		int total = 0;
		for (int i = 0; i < totalcount; i++) 
		{
			int count = cartItems.get(i).rncount;
			int price = cartItems.get(i).price;
			LogUtils.d("count:" + count + "  price:" + price);
			if (price <= 0) {
				price = 1;
			}
			total += price * count;
		}
		totalPrice = total;
		sb.append(total);
		String textUnit;
		// The server unit is used when present; otherwise "元".
		if (!TextUtils.isEmpty(unit)) {
			textUnit = unit;
		} else {
			textUnit = "元";
		}
		SpannableString styledText = SpannableUtil
				.highlightNumber(summary, totalPrice, textUnit);
		numText.setText(styledText, TextView.BufferType.SPANNABLE);

		// Gap to the coupon threshold. Example: couponMoney 20 and a total of 11 give 9, shown
		// with a 14dp prompt icon. A gap of 0 or less shows the coupon-available text.
		int promt = couponMoney - totalPrice;
		if (promt > 0) {
			Drawable promt_drawable = MyApplication.sResource
					.getDrawable(R.drawable.ic_shop_promt);
			int width = AppUtils2.dpToPx(14.0F);
			promt_drawable.setBounds(0, 0, width, width);
			moneyText.setCompoundDrawables(promt_drawable, null, null, null);
			SpannableString promt_info = SpannableUtil.highlightNumber("还差", promt,
					"人次即可使用优惠券");
			moneyText.setText(promt_info, TextView.BufferType.SPANNABLE);
		} else {
			SpannableString promt_info = SpannableUtil.highlightText("您有", "优惠券",
					"可以使用哦");
			moneyText.setText(promt_info, TextView.BufferType.SPANNABLE);
		}

	}

	/**
	 * Same total rule as updateTotal, but numText shows only the item count, and moneyText drops
	 * its icon to show "合计" with the total.
	 */
	void updateOfflineSummary(final TextView sumView) {
		int totalcount = cartItems.size();
		StringBuilder sb = new StringBuilder();
		sb.append("共").append(totalcount).append("件商品");
		String summary = sb.toString();
		numText.setText(summary);
		int total = 0;
		for (int i = 0; i < totalcount; i++) {
			int count = cartItems.get(i).rncount;
			int price = cartItems.get(i).price;
			LogUtils.d("count:" + count + "  price:" + price);
			if (price <= 0) {
				price = 1;
			}
			total += price * count;
		}
		totalPrice = total;
		sb.append(total);
		String textUnit;
		if (!TextUtils.isEmpty(unit)) {
			textUnit = unit;
		} else {
			textUnit = "元";
		}
		// The icon is cleared because updateTotal may have set the coupon prompt drawable.
		moneyText.setCompoundDrawables(null, null, null, null);
		SpannableString styledText = SpannableUtil.highlightNumber("合计", totalPrice,
				textUnit);
		moneyText.setText(styledText, TextView.BufferType.SPANNABLE);
	}

	/**
	 * Signed-in users, or any user when the offline cart is off, reload from the server. Otherwise
	 * local items are resolved, or the refresh indicator stops when there are none.
	 */
	public void refreshCart() {
		if (Person.isLogin() || !MyApplication.is_offline_cart) {
			requestCart();
		} else {
			ArrayList<OfflineCart> list = OfflineCartManager.getInstance().getCartList();
			if (list.size() > 0) 
			{
				if (isCanLoadCart) 
				{
					isCanLoadCart = false;
					offlineCartTask.onCancelled();
					offlineCartTask.setContext(getActivity());
					ServerApi.removeCartItems(list, offlineCartTask);
				}
			} else {
				listView.stopRefresh();
			}
		}
	}

	/**
	 * Turns cartItems into a JSON array of {"id": id as a string, "count": rncount}; for example,
	 * one row with id 7 and count 2 gives [{"id":"7","count":2}]. An empty list returns the text
	 * "list is null!", and a JSON error returns the exception message.
	 */
	private String buildCartJson() {
		String cartjson = "";
		try {
			JSONArray array = new JSONArray();
			ShopCartBean bigbuyInfo;
			for (int i = 0; i < cartItems.size(); i++) {
				bigbuyInfo = cartItems.get(i);
				JSONObject obj2 = new JSONObject();
				obj2.put("id", String.valueOf(bigbuyInfo.id));
				obj2.put("count", bigbuyInfo.rncount);
				array.put(i, obj2);
			}
			if (array.length() > 0) {
				cartjson = array.toString();
			} else {
				cartjson = "list is null!";
			}
		} catch (Exception e) {
			e.printStackTrace();
			cartjson = e.getMessage();
		}
		return cartjson;

	}

	public void submitOfflineCart() {
		ArrayList<OfflineCart> list = OfflineCartManager.getInstance().getCartList();
		// Offline items that were never resolved into rows (the cart tab was not opened before
		// login) are resolved first; ShopCartCallback then submits the rows.
		if (MyApplication.is_offline_cart && list.size() > 0 && cartItems.isEmpty()) {
			// Closes the load gate unconditionally, even if a load is already running.
			isCanLoadCart = false;
			offlineCartTask.onCancelled();
			offlineCartTask.setContext(getActivity());
			ServerApi.removeCartItems(list, offlineCartTask);
			return;
		}
		// Sends the current rows to the server through updateCart; offlineTask handles the reply.
		String cartJson = buildCartJson();
		offlineTask.onCancelled();
		offlineTask.setContext(getActivity());
		ServerApi.updateCart(cartJson, offlineTask);
	}
	
	
	/** 建立商品Id字符串 */
	final void buildBuycarIds() {
		// Joins each row's buycar_id with a comma after every one, so ids 4 and 9 give "4,9,". The
		// string is passed to the controller's coupon request, which answers through
		// onCouponSelected or onIndexChanged.
		int count = cartItems.size();

		String buycar_ids = "";
		for (int i = 0; i < count; i++) {
			buycar_ids += cartItems.get(i).buycar_id;
			buycar_ids += ",";
		}

		if (cartController!= null) {
			cartController.requestCoupons(buycar_ids);
		}
	}

	/**
	 * Returns true only when the adapter was in edit mode and this call switched it back and
	 * restored the checkout bar.
	 */
	public boolean exitEditMode() {
		boolean is_repaint = false;
		if (adapter != null && adapter.getIs_Edit()) {
			MyApplication.is_shop_edit = true;
			adapter.setIs_Edit(false);
			deleteLayout.setVisibility(View.GONE);
			cartView.setVisibility(View.VISIBLE);
			rightButton.setText(MyApplication.string(R.string.edit));
			adapter.notifyDataSetChanged();
			is_repaint = true;
		}
		return is_repaint;
	}

	/** User Listener */
	@Override
	public void onDelete(int position) 
	{
		// context comes from BaseFragment; nothing is shown once the host activity is finishing.
		if (context != null && !((Activity) context).isFinishing()) 
		{
			if (popupWindow == null) 
			{
				popupWindow = new CommonPopupWindow(getActivity());
			}
			// The listener is replaced only while the popup is hidden, so the position of an open
			// confirmation is not overwritten.
			if (!popupWindow.isShowing()) 
			{
				popupWindow.setOnDeleteClickListener(new ShopCartItemDeleteListener(this,position));
				popupWindow.showWindow();
			}
		}
	}

	@Override
	public void onCouponSelected(Coupons coupons) {
		cartItems.removeAll(cartItems);
		cartItems.addAll(cartController.cartList);
		adapter.notifyDataSetChanged();

		handler.sendEmptyMessage(0);
		updateTotal();

		Bundle bundle = new Bundle();
		if (totalPrice > 0)
			bundle.putInt("total", totalPrice);
		if (coupons != null)
			bundle.putSerializable("coupon", coupons);
		bundle.putSerializable("goods", cartItems);

		Intent intent = new Intent();
		intent.setClass(getActivity(), PayAct.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onIndexChanged(int position) {
		// 取消对话框
		closeDialog();
		switch (position) {
		case 0:
			cartItems.removeAll(cartItems);
			cartItems.addAll(cartController.cartList);
			adapter.notifyDataSetChanged();

			handler.sendEmptyMessage(0);
			updateTotal();

			Bundle bundle = new Bundle();
			if (totalPrice > 0)
			{
				bundle.putInt("total", totalPrice);
			}
			
			bundle.putSerializable("goods", cartItems);
			Intent intent = new Intent();
			intent.setClass(getActivity(), PayAct.class);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case 1:
			ToastUtil.showToastRes(R.string.no_network);
			break;
		default:
			break;
		}
	}

}
