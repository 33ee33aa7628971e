/*
 * Shows the user's shopping cart. When logged in, it loads the cart from the CART_LIST endpoint;
 * when not logged in and MyApplication.is_offline_cart is set, it loads the locally stored offline
 * items through CartLoader. G chooses the path each time it runs, and a logged-in user with stored
 * offline items first posts them to CART_SYNC. Every successful load ends in handleCartResponse,
 * which fills the static cartItems list, the totals line, the selection widgets and the cart badge
 * on MainActivity. Checkout and delete both pass a comma-joined string of buycar_id values to
 * CartManager. CartManager answers through onPaymentResult or onCouponSelected, which open PayAct
 * with the computed total.
 */
package com.rensafen.belneto.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensafen.belneto.BaseFragment;
import com.rensafen.belneto.MyApplication;
import com.rensafen.belneto.R;
import com.rensafen.belneto.ToastUtil;
import com.rensafen.belneto.activity.LoginAct;
import com.rensafen.belneto.activity.MainActivity;
import com.rensafen.belneto.activity.PayAct;
import com.rensafen.belneto.activity.RecentLotteryAct;
import com.rensafen.belneto.adapter.CartAdapter;
import com.rensafen.belneto.api.ApiUrls;
import com.rensafen.belneto.bean.CartInfoBean;
import com.rensafen.belneto.bean.Person;
import com.rensafen.belneto.bean.ShopCartBean;
import com.rensafen.belneto.core.CartManager;
import com.rensafen.belneto.core.HttpRequest;
import com.rensafen.belneto.core.JsonCallback;
import com.rensafen.belneto.core.StringCallback;
import com.rensafen.belneto.widget.DeleteDialog;
import com.rensafen.belneto.widget.ListView.XListView;
import com.belneto.app.listener.CouponListener;
import com.belneto.app.listener.PaymentListener;
import com.belneto.app.listener.XListViewListener;
import com.belneto.app.loader.CartLoader;
import com.belneto.app.loader.ResultCallback;
import com.belneto.app.model.Coupon;
import com.belneto.app.model.OfflineCartItem;
import com.belneto.app.store.OfflineCartStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 购物车
 */
public class ShopCartFragment extends BaseFragment 
	implements CartAdapter.CartSelectListener, CouponListener, PaymentListener{
	
	Button editButton;
	XListView listView;
	LinearLayout cartInfoLayout;
	TextView goodsNumText;
	TextView moneyText;
	private Button submitButton;
	LinearLayout refreshLayout;
	private TextView promptText;
	LinearLayout noRecordLayout;
	private Button loginButton;
	ImageView animationView;
	private AnimationDrawable loadingAnimation;
	LinearLayout deleteLayout;
	private LinearLayout selectLayout;
	CheckBox selectAllBox;
	TextView selectNumText;
	TextView selectText;
	private Button deleteButton;
	private ImageView backButton;
	private TextView titleText;
	
	/**
	 * Static, so it is shared with every instance, and the adapter holds this same list; each
	 * change must be followed by notifyDataSetChanged.
	 */
	public static ArrayList<ShopCartBean> cartItems = new ArrayList<ShopCartBean>();
	CartAdapter cartAdapter;
	/**
	 * Item count from the last handled response; it decides the edit button's visibility, the
	 * select-all count and the loop bound in cartCheckListener.
	 */
	int cartCount = 0;
	private String unit; //返回的需要充值的单位
	private int multiple;//金额和产品币的倍数关系，商户币：人民币=multiple:1
	/**
	 * Reassigned in updateTotal only when multiple is 1 or more; otherwise it keeps its previous
	 * value.
	 */
	private int totalPrice;
	private CartManager cartManager;
	boolean needLogin;
	
	/**
	 * Message 0 resets the cart to empty and the badge to zero; every message, including 0, then
	 * calls stopRefresh with msg.what.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
			case 0:
				noRecordLayout.setVisibility(View.VISIBLE);
				cartInfoLayout.setVisibility(View.GONE);
				deleteLayout.setVisibility(View.GONE);
				cartItems.removeAll(cartItems);
				cartAdapter.notifyDataSetChanged();
				exitEditMode();
				Person curPerson = Person.getCurPerson();
				curPerson.setNum_cart(0);
				Person.notifyChange(curPerson);
				((MainActivity) activity).updateCartPoint(curPerson);
				break;
			}
			listView.stopRefresh(what);
		}
	};
	
	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
	};
	
	/**
	 * Empties the static list as well as pending messages, so a later instance sharing that list
	 * starts with no rows; super.j runs last.
	 */
	@Override
	public void j() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		if (cartItems != null) {
			cartItems.clear();
			cartAdapter.notifyDataSetChanged();
		}
		super.j();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_shop_cart, container, false);
		bindViews(view);
		initViews();
		bindListeners();
		return view;
	}
	
	/**
	 * The loading animation starts before the branch below; onPageStart at the end pairs with the
	 * onPageEnd call in H.
	 */
	@Override
	public void G() {
		super.G();
		
		animationView.setImageResource(R.drawable.img_animation);
		loadingAnimation = (AnimationDrawable) animationView.getDrawable();
		loadingAnimation.start();
		
		/**
		 * 如果是登录的，则加载购物车数据
		 */
		if (Person.isLogin()) {
			needLogin = false;
			noRecordLayout.setVisibility(View.INVISIBLE);
			loginButton.setText(MyApplication.string(R.string.go_indiana));
			
			// This local list of offline items shadows the static cartItems field inside this
			// branch.
			ArrayList<OfflineCartItem> cartItems = OfflineCartStore.getInstance().getItems();
			int count = cartItems.size();
			/**
			 * 如果离线购物车大于0，就走同步逻辑
			 */
			if (MyApplication.is_offline_cart && count > 0) {
				// Reset here so that a failed sync can fall back to one server reload.
				offlineSynced = false;
				syncOfflineCart();
			} else {
				loadCartFromServer(Person.getCurPerson());
			}
			listView.setMode(XListView.PullMode.PULL_FROM_START);
		} else {
			/**
			 * 打开离线购物车，且在离线购物车存在条目大于0时，加载离线购物车
			 */
			if (MyApplication.is_offline_cart) {
				needLogin = false;
				noRecordLayout.setVisibility(View.INVISIBLE);
				loginButton.setText(MyApplication.string(R.string.go_indiana));
				
				ArrayList<OfflineCartItem> cartItems = OfflineCartStore.getInstance().getItems();
				int count = cartItems.size();
				if (count > 0) {
					Person curPerson = Person.getCurPerson();
					// The badge shows the offline count before CartLoader returns.
					curPerson.setNum_cart(count);
					((MainActivity) activity).updateCartPoint(curPerson);
					
					CartLoader.load(cartItems, syncCallback);
				} else {
					animationView.setVisibility(View.GONE);
					noRecordLayout.setVisibility(View.VISIBLE);
					cartInfoLayout.setVisibility(View.GONE);
					deleteLayout.setVisibility(View.GONE);
					// Fully qualified because the local cartItems above shadows the static list.
					ShopCartFragment.cartItems.removeAll(ShopCartFragment.cartItems);
					cartAdapter.notifyDataSetChanged();
				}
				listView.setMode(XListView.PullMode.PULL_FROM_START);
			} else {
				needLogin = true;
				// No local variable is declared in this branch, so this clears the static list.
				cartItems.removeAll(cartItems);
				animationView.setVisibility(View.GONE);
				noRecordLayout.setVisibility(View.VISIBLE);
				refreshLayout.setVisibility(View.GONE);
				cartInfoLayout.setVisibility(View.GONE);
				deleteLayout.setVisibility(View.GONE);
				cartAdapter.notifyDataSetChanged();
				listView.setMode(XListView.PullMode.DISABLED);
				loginButton.setText(MyApplication.string(R.string.go_login));
				deleteLayout.setVisibility(View.GONE);
				editButton.setVisibility(View.GONE);
			}
		}
		/**
		 * 友盟页面控制
		 */
		com.umeng.analytics.MobclickAgent.onPageStart(MyApplication.string(R.string.shop_cart));
	}

	/**
	 * 友盟页面控制
	 */
	@Override
	public void H() {
		super.H();
		com.umeng.analytics.MobclickAgent.onPageEnd(MyApplication.string(R.string.shop_cart));
	}

	private void bindViews(View view) {
		backButton = (ImageView) view.findViewById(R.id.bt_base_top_back);
		titleText = (TextView) view.findViewById(R.id.tv_base_top_title);
		editButton = (Button) view.findViewById(R.id.bt_base_top_right);
		listView = (XListView) view.findViewById(R.id.lv_base_listview);
		cartInfoLayout = (LinearLayout) view.findViewById(R.id.ll_shop_cart_view);
		goodsNumText = (TextView) view.findViewById(R.id.tv_shop_cart_num);
		moneyText = (TextView) view.findViewById(R.id.tv_shop_cart_money);
		submitButton = (Button) view.findViewById(R.id.bt_shop_cart_submit);
		refreshLayout = (LinearLayout) view.findViewById(R.id.ll_cart_content_refresh);
		promptText = (TextView) view.findViewById(R.id.tv_cart_content_promt);
		noRecordLayout = (LinearLayout) view.findViewById(R.id.ll_cart_content_no_record);
		loginButton = (Button) view.findViewById(R.id.bt_cart_content_login);
		animationView = (ImageView) view.findViewById(R.id.iv_cart_content_animation);
		deleteLayout = (LinearLayout) view.findViewById(R.id.ll_shop_cart_delete);
		selectLayout = (LinearLayout) view.findViewById(R.id.ll_shopcart_select);
		selectAllBox = (CheckBox) view.findViewById(R.id.cb_shop_cart_select);
		selectNumText = (TextView) view.findViewById(R.id.tv_shopcart_select_num);
		selectText = (TextView) view.findViewById(R.id.tv_shopcart_select);
		deleteButton = (Button) view.findViewById(R.id.bt_shop_cart_delete);
	}

	private void initViews() {
		backButton.setVisibility(View.GONE);
		editButton.setVisibility(View.GONE);
		animationView.setVisibility(View.VISIBLE);
		editButton.setText(MyApplication.string(R.string.edit));
		titleText.setText(MyApplication.string(R.string.shop_cart));
		promptText.setText(MyApplication.string(R.string.cart_no_data));
		cartInfoLayout.setVisibility(View.GONE);
		deleteLayout.setVisibility(View.GONE);
		
		cartManager = new CartManager(activity);
		cartManager.setPaymentListener((PaymentListener) this);
		cartManager.setCouponListener((CouponListener) this);
		cartAdapter = new CartAdapter(activity, cartItems);
		cartAdapter.setItemListener(itemListener); // 监听
 		cartAdapter.setCheckListener(cartCheckListener); // 监听
 		cartAdapter.setSelectListener(this);
		listView.setAdapter(cartAdapter);
		listView.setMode(XListView.PullMode.PULL_FROM_START);
		listView.setDividerHeight(0);
		// Starts the selected-count text at zero.
		String str = String.format(MyApplication.string(R.string.all_select_goods), 0);
		selectNumText.setText(str.toString());
	}

	private void bindListeners() {
		refreshLayout.setOnClickListener(clickListener);
		submitButton.setOnClickListener(clickListener);
		loginButton.setOnClickListener(clickListener);
		editButton.setOnClickListener(clickListener);
		deleteButton.setOnClickListener(clickListener);
		listView.setXListViewListener(listViewListener);
		selectLayout.setOnClickListener(clickListener);
		// Taps are taken by selectLayout, whose handler sets the box itself.
		selectAllBox.setClickable(false);
		listView.setOnScrollListener(scrollListener);
	}
	
	/**
	 * 为了保险而不仅仅是用于下拉刷新，所以提了个方法出来
	 */
	public void loadCartFromServer(Person curPerson) {
		// Drops the call while a CART_LIST request is still pending; both callbacks set
		// requestIdle back, or no later load could start.
		if (requestIdle) {
			requestIdle = false;
			Map<String, Object> params = new HashMap<String, Object>();
			Map<String, Object> session = new HashMap<String, Object>();
			session.put("uid", curPerson.getUid());
			session.put("sid", curPerson.getSid());
			params.put("session", session);
			HttpRequest.requestString(ApiUrls.CART_LIST, params, new StringCallback() {
				@Override
				public void requestSuccess(String t) {
					requestIdle = true;
					handleCartResponse(t);
				}
				
				@Override
				public void requestError() {
					requestIdle = true;
					animationView.setVisibility(View.GONE);
					noRecordLayout.setVisibility(View.GONE);
					// Tapping refreshLayout retries through refreshCart.
					refreshLayout.setVisibility(View.VISIBLE);
					animationView.setImageResource(R.drawable.img_no_data);
					animationView.setVisibility(View.VISIBLE);
					listView.stop();
				}
			});
		}
	}
	
	/**
	 * 因为涉及到有离线购物车的同步逻辑<br>
	 * 要判断需不需要同步结束后才能把数据显示出来<br>
	 * 所以我抽出一个方法专门处理相应<br>
	 */
	private void handleCartResponse(String response) {
		CartInfoBean bean = new CartInfoBean();
		try {
			// On a parse failure the exception is printed and the method goes on with whatever
			// fields bean already holds.
			bean.fromJson(response);
		} catch (Exception e) {
			e.printStackTrace();
		}
		ArrayList<ShopCartBean> carts = bean.mCart_List;
		int count = carts.size();
		cartCount = count;
		if (count > 0) {
			editButton.setVisibility(View.VISIBLE);
			cartItems.removeAll(cartItems);
			cartItems.addAll(carts);
			noRecordLayout.setVisibility(View.INVISIBLE);
			cartAdapter.notifyDataSetChanged();
			
			String str = MyApplication.string(R.string.total_goods);
			// Every occurrence of "0" in the resource text is replaced with the item count.
			String result = str.replace("0", String.valueOf(count));
			goodsNumText.setText(result);
			unit = bean.unit;
			multiple = bean.multiple;
			updateTotal(moneyText);
			
			// The current edit mode is kept, so a reload while editing still shows the delete bar.
			if (!cartAdapter.isEditMode()) {
				cartInfoLayout.setVisibility(View.VISIBLE);
				deleteLayout.setVisibility(View.GONE);
			} else {
				cartInfoLayout.setVisibility(View.GONE);
				deleteLayout.setVisibility(View.VISIBLE);
			}
			// The list has just been replaced, so the selection count and select-all box restart
			// from zero.
			String string = String.format(MyApplication.string(R.string.all_select_goods), 0);
			selectNumText.setText(string);
			selectAllBox.setChecked(false);
			editButton.setVisibility(View.VISIBLE);
			
			Person curPerson = Person.getCurPerson();
			curPerson.setNum_cart(count);
			Person.notifyChange(curPerson);// 通知更新
			((MainActivity) activity).updateCartPoint(curPerson);
		} else {
			Person curPerson = Person.getCurPerson();
			curPerson.setNum_cart(0);
			Person.notifyChange(curPerson);// 通知更新
			((MainActivity) activity).updateCartPoint(curPerson);
			animationView.setVisibility(View.GONE);
			noRecordLayout.setVisibility(View.VISIBLE);
			refreshLayout.setVisibility(View.INVISIBLE);
			cartInfoLayout.setVisibility(View.GONE);
			deleteLayout.setVisibility(View.GONE);
			cartItems.removeAll(cartItems);
			cartAdapter.notifyDataSetChanged();
			// Pull-to-refresh stays on so that an empty cart can still be reloaded.
			listView.setMode(XListView.PullMode.PULL_FROM_START);
			editButton.setVisibility(View.GONE);
			String string = String.format(MyApplication.string(R.string.all_select_goods), 0);
			selectNumText.setText(string.toString());
			selectAllBox.setChecked(false);
		}
	}
	
	/**
	 * 根据购物车条目的数量来更新总金额
	 */
	private void updateTotal(TextView tv) {
		String str = MyApplication.string(R.string.total_money);
		int num = cartItems.size();
		int sum = 0;
		for (int i = 0; i < num; i++) {
			sum += cartItems.get(i).rncount;
		}
		
		if (1 == multiple) {//1:1
			totalPrice = sum;
		} else if (multiple > 1) {//倍数
			totalPrice = sum * multiple;
		}
		
		// 1 matches the single character 元, which stays in the text when unit is empty.
		int tailLen = 1;
		if (!TextUtils.isEmpty(unit)) {
			str = str.replace("元", unit);
			tailLen = unit.length();
		}
		try {
			// The "0.00" placeholder is replaced with the integer total.
			str = str.replace("0.00", String.valueOf(totalPrice));
		} catch (Exception e) {
			e.printStackTrace();
		}
		SpannableString ss = new SpannableString(str);
		int len = str.length();
		ss.setSpan(new TextAppearanceSpan(MyApplication.sContext, R.style.my_lightgray3_font14), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new TextAppearanceSpan(MyApplication.sContext, R.style.my_tabred1_font14), 2, len-tailLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		/**最后是单位*/
		ss.setSpan(new TextAppearanceSpan(MyApplication.sContext, R.style.my_lightgray3_font14),len-tailLen, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(ss, TextView.BufferType.SPANNABLE);
	}
	
	
	/**
	 * 下拉刷新<br>
	 * 上拉加载未作任何处理
	 */
	private XListViewListener listViewListener = new XListViewListener() {
		@Override
		public void onRefresh() {
			refreshCart();
		}
		@Override
		public void onLoadMore() {
		}
		/**
		 * 滑动时将滑动距离存入全局变量
		 */
		@Override
		public void onScroll(int scrolledY) {
			MyApplication.scrolledY = Math.abs(scrolledY);
		}
	};

	/** 重新加载购物车 */
	public void refreshCart() {
		if (!Person.isLogin() && MyApplication.is_offline_cart) {
			ArrayList<OfflineCartItem> cartItems = OfflineCartStore.getInstance().getItems();
			CartLoader.load(cartItems, syncCallback);
		} else {
			loadCartFromServer(Person.getCurPerson());
		}
	}
	
	/**
	 * 提交购物车信息<br>
	 * 如：buycar_info=[{"id":"1","count":2},{"id":"2","count":3}]
	 */
	private String buildCartJson() {
		String json = "";
		try {
			JSONArray array = new JSONArray();
			for (int i = 0; i < cartItems.size(); i++) {
				ShopCartBean item = cartItems.get(i);
				JSONObject obj = new JSONObject();
				obj.put("id", "" + item.id);
				obj.put("count", item.rncount);
				array.put(i, obj);
			}
			json = array.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return json;
	}
	
	ResultCallback<String> cartCallback = new ResultCallback<String>(){

		@Override
		public void OnSuccess(String result) {
			handleCartResponse(result);
		}

		@Override
		public void OnFailure(int errorNo, String strMsg) {
		}
		
	};
	
	/**
	 * Set once a sync has succeeded or its first failure has fallen back to a server load; after
	 * that, failures only show a toast.
	 */
	boolean offlineSynced = false;
	
	private ResultCallback<com.umeng.message.b.u> syncCallback = new ResultCallback<com.umeng.message.b.u>(){

		@Override
		public void OnSuccess(com.umeng.message.b.u result) {
			// The loader result is passed as a string to the same parser used for server
			// responses.
			handleCartResponse(String.valueOf(result));
		}

		@Override
		public void OnFailure(int errorNo, String strMsg) {
			/**
			 * 同步失败，应该拉取服务器的购物车，且不用再同步，因为服务器数据已经告诉你哪些是无效的了
			 */
			if (!offlineSynced) {
				offlineSynced = true;
				loadCartFromServer(Person.getCurPerson());
			} else {
				ToastUtil.show(MyApplication.string(R.string.no_network));
			}
		}
		
	};
	
	
	/** 同步离线购物车 */
	public void syncOfflineCart() {
		Person curPerson = Person.getCurPerson();
		Map<String, Object> params = new HashMap<String, Object>();
		Map<String, Object> session = new HashMap<String, Object>();
		session.put("uid", curPerson.getUid());
		session.put("sid", curPerson.getSid());
		params.put("session", session);
		String buycar = buildCartJson();
		if (!TextUtils.isEmpty(buycar)) {
			params.put("buycar_info", buycar);
			HttpRequest.requestJson(ApiUrls.CART_SYNC, params, new JsonCallback<Person>(Person.class) {
				@Override
				public void requestSuccess(Person bean) {
					// The Person returned by the sync is broadcast and used for the reload, and
					// the offline store is emptied only after the reload request has been started.
					offlineSynced = true;
					Person.notifyChange(bean);
					loadCartFromServer(bean);
					OfflineCartStore.getInstance().clean();
				}
				@Override
				public void requestError() {
					// On the first error the offline items are kept and the server cart
					// loaded; later errors only toast.
					if (!offlineSynced) {
						offlineSynced = true;
						loadCartFromServer(Person.getCurPerson());
					} else {
						ToastUtil.show(MyApplication.string(R.string.no_network));
					}
				}
			});
		}
	}

	/**
	 * 防止重复发起请求
	 */
	boolean requestIdle = true;
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			/** 刷新 */
			case R.id.ll_cart_content_refresh:
				refreshCart();
				break;
			case R.id.bt_shop_cart_submit: // 结算
				initSelectItemString();
				break;
			case R.id.bt_cart_content_login:
				// The button text set in G matches this choice: logged-in users go to
				// RecentLotteryAct, others to LoginAct.
				Intent intent = new Intent();
				if (Person.isLogin()) {
					intent.setClass(activity, RecentLotteryAct.class);
				} else {
					intent.setClass(activity, LoginAct.class);	
				}
				startActivity(intent);
				break;
			case R.id.bt_base_top_right:
				if (cartAdapter.isEditMode()) {
					exitEditMode();
				} else {
					// Entering edit mode swaps the checkout bar for the delete bar and relabels
					// the button; the button stays hidden when the cart is empty.
					if (cartCount == 0) {
						editButton.setVisibility(View.GONE);
					} else {
						editButton.setVisibility(View.VISIBLE);
					}
					cartInfoLayout.setVisibility(View.GONE);
					deleteLayout.setVisibility(View.VISIBLE);
					editButton.setText(MyApplication.string(R.string.finish));
					cartAdapter.setEditMode(true);
					cartAdapter.notifyDataSetChanged();
				}
				break;
			case R.id.bt_shop_cart_delete: // 删除
				initSelectItemString();
				break;
			case R.id.ll_shopcart_select:
				ShopCartBean itemBean;
				if (selectAllBox.isChecked()) {
					selectAllBox.setChecked(false);
					// Every cart item gets its is_select flag set to the select-all state below.
					itemBean = (ShopCartBean) cartAdapter.getItem(0);
					String str = String.format(MyApplication.string(R.string.all_select_goods), 0);
					selectNumText.setText(str.toString());
				} else {
					selectAllBox.setChecked(true);
					itemBean = (ShopCartBean) cartAdapter.getItem(0);
					String countStr = String.valueOf(cartCount);
					// Select-all reports cartCount as the selected number.
					String stringSrc = String.format(MyApplication.string(R.string.all_select_goods), countStr);
					selectNumText.setText(stringSrc);
				}
				for (int i = 0; i < cartItems.size(); i++) {
					cartItems.get(i).is_select = selectAllBox.isChecked();
				}
				cartAdapter.notifyDataSetChanged();
				break;
			case R.id.cb_shop_cart_select:
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 退出编辑模式
	 */
	public void exitEditMode() {
		// Does nothing unless the adapter exists and is in edit mode, so the handler's reset can
		// call it safely at any time.
		if (cartAdapter != null && cartAdapter.isEditMode()) {
			cartAdapter.setEditMode(false);
			deleteLayout.setVisibility(View.GONE);
			cartInfoLayout.setVisibility(View.VISIBLE);
			editButton.setText(MyApplication.string(R.string.edit));
			cartAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPaymentResult(int result) {
		closeDlg();
		switch (result) {
		case 0:
			// Result 0 copies cartManager.cartList into the list. The handler message 0 is only
			// queued, so updateTotal runs first on those items, and the list and badge are cleared
			// afterwards.
			cartItems.removeAll(cartItems);
			cartItems.addAll(cartManager.cartList);
			cartAdapter.notifyDataSetChanged();
			handler.sendEmptyMessage(0);
			updateTotal(moneyText);
			/**
			 * 支付的请求参数传递
			 */
			Bundle bundle = new Bundle();
			// The total is added to the extras only when positive.
			if (totalPrice > 0) {
				bundle.putInt("total", totalPrice);
			}
			/**
			 * 跳转到支付页面，并带上参数
			 */
			Intent payIn = new Intent();
			payIn.setClass(activity, PayAct.class);
			payIn.putExtras(bundle);
			startActivity(payIn);
			break;
		case 1: // 网络出错
			ToastUtil.show(R.string.no_network);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 把购物车所有条目的buycar_id用逗号拼接成字符串，交给cartManager处理
	 */
	void initSelectItemString() {
		int num = cartItems.size();
		String itemIds = "";
		for (int i = 0; i < num; i++) {
			itemIds = new StringBuilder(String.valueOf(itemIds)).append(cartItems.get(i).buycar_id).append(",").toString();
		}
		if (cartManager != null) {
			cartManager.submitCart(itemIds);
		}
	}
	
	/**
	 * 更改单选模式
	 */
	private CartAdapter.CartCheckListener cartCheckListener = new CartAdapter.CartCheckListener() {
		@Override
		public void onCheckChanged(int position) {
			// Only re-applies the edit-mode widgets when the adapter is already in edit mode.
			if (cartAdapter.isEditMode()) {
				editButton.setVisibility(View.VISIBLE);
				editButton.setText(MyApplication.string(R.string.finish));
				deleteLayout.setVisibility(View.VISIBLE);
				cartInfoLayout.setVisibility(View.GONE);
				cartAdapter.setEditMode(true);
			}
			StringBuilder itemIds = new StringBuilder();
			boolean isCheck = cartItems.get(position).is_select;
			cartItems.get(position).is_select = !isCheck;
			cartAdapter.notifyDataSetChanged();
			if (isCheck) {
				selectAllBox.setChecked(false);
			} else {
				selectAllBox.setChecked(true);
			}
			
			/**
			 * 把选中的条目下标存储起来
			 */
			for (int i = 0; i < cartCount; i++) {
				ShopCartBean itemBean = (ShopCartBean) cartAdapter.getItem(i);
				boolean is_select = itemBean.is_select;
				if (is_select) {
					String number = i + "";
					itemIds.append(number).append(",");
				}
			}
			/**
			 * 显示选中的条目数
			 */
			int size = 0; // 选中的条目数
			if (!isCheck) {
				// The count is the number of commas, one per selected index, e.g. "0,2," gives 2.
				size = itemIds.length() - itemIds.toString().replace(",", "").length();
				String string = String.format(MyApplication.string(R.string.all_select_goods), size);
				selectNumText.setText(string.toString());
			} else {
				size = itemIds.length() - itemIds.toString().replace(",", "").length();
				String string = String.format(MyApplication.string(R.string.itme_select_goods), size);
				selectNumText.setText(string.toString());
			}
		}
	};

	/** 自定义监听事件 */
	private CartAdapter.CartItemListener itemListener = new CartAdapter.CartItemListener() {
		@Override
		public void showDialog(int position) {
			showDeleteDialog(position);
		}
	};
	
	@Override
	public void showDeleteDialog(int position) {
		DeleteDialog dialog = new DeleteDialog(activity);
		dialog.setButtonListener(new DeleteCartItemListener(position));
		dialog.show();
	}
	
	/**
	 * 删除条目的监听器
	 */
	private class DeleteCartItemListener implements View.OnClickListener {
		
		int mPosition;
		
		public DeleteCartItemListener(int position) {
			this.mPosition = position;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_dialog_confirm:
				if (cartManager != null) {
					// The position is passed as a string together with false; cancel does nothing.
					cartManager.deleteItem(false, String.valueOf(mPosition));
				}
				break;
			case R.id.ll_dialog_cancle:
				break;
			}
		}
	};
	
	@Override
	public void onCouponSelected(Coupon coupon) {
		cartItems.removeAll(cartItems);
		cartItems.addAll(cartManager.cartList);
		cartAdapter.notifyDataSetChanged();
		handler.sendEmptyMessage(0);
		updateTotal(moneyText);
		/**
		 * 支付的请求参数传递
		 */
		Bundle bundle = new Bundle();
		if (totalPrice > 0) {
			bundle.putInt("total", totalPrice);
		}
		if (coupon != null) {
			bundle.putSerializable("coupon", coupon);
		}
		/**
		 * 跳转到支付页面，并带上参数
		 */
		Intent payIn = new Intent();
		payIn.setClass(activity, PayAct.class);
		payIn.putExtras(bundle);
		startActivity(payIn);
	}
}
