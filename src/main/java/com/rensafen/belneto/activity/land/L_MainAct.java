/*
 * Hosts the main screen: a bottom bar of five radio buttons plus three button-less list pages,
 * kept as up to eight fragments in one container and swapped by hide/show rather than replace. On
 * start it fetches two server configurations; the second one sets app-wide flags, exposes a jump
 * url and may open a promotional dialog, and is retried on resume if it failed. Each resume also
 * schedules share-red-packet popups for the current person through a message handler. A second
 * handler logs memory every five seconds until the activity exits. The static fields jz and
 * is_show are shared with other code, and setListener uses buttons that setView looks up, so
 * setView has to run first.
 */
package com.rensafen.belneto.activity.land;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.util.LogUtils;
import com.belneto.app.ActivityRegistry;
import com.belneto.app.ui.base.BaseActivity;
import com.rensafen.belneto.MyApplication;
import com.rensafen.belneto.R;
import com.belneto.app.ui.SearchGoodsActivity;
import com.rensafen.belneto.bean.ConfigureBean;
import com.rensafen.belneto.bean.Person;
import com.rensafen.belneto.bean.Redpacket;
import com.rensafen.belneto.bean.ResponseBean;
import com.rensafen.belneto.bean.SecConfigBean;
import com.rensafen.belneto.fragment.land.L_ClassFragment;
import com.rensafen.belneto.fragment.land.L_ClassGoodsFragment;
import com.rensafen.belneto.fragment.land.L_ExpFragment;
import com.rensafen.belneto.fragment.land.L_HomePageFragment;
import com.rensafen.belneto.fragment.land.L_MyFragment;
import com.rensafen.belneto.fragment.land.L_SecFragment;
import com.rensafen.belneto.impl.HttpResponseCallBack;
import com.rensafen.belneto.model.HttpFactory;
import com.belneto.app.util.JsonUtils;
import com.rensafen.belneto.util.MyUtil;
import com.belneto.app.dialog.ModifyHeadDialog;
import com.belneto.app.dialog.MyAlertDialog;
import com.rensafen.belneto.widget.MyToast;
import com.rensafen.belneto.widget.NewRedDialog;
import com.rensafen.belneto.widget.ShareRedPopupWindow;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 *	陆版首页 [ 拥有功能 底部工具栏切换，显示分享红包对话框等 ]
 */
public class L_MainAct extends BaseActivity
{

	/**
	 * Slots indexed by tab number 0–7; addFragment fills them lazily and they are kept, so
	 * returning to a tab reuses the same instance and its state.
	 */
	private Fragment[] mFragments = new Fragment[8];
	// 底部导航
	private RadioButton	mTab1, mTab2, mTab3, mTab4, mTab5;
	private MyAlertDialog alertDialog;
	private FragmentManager mFragmentManager;
	/**
	 * Index last passed to a tab selector; the back key uses it to tell list pages 5–7 from bottom
	 * tabs, and it is written to the saved state.
	 */
	private int mIndex = 0;

	// 头标滚动条宽度
	private int			offset	= 0;

	/**
	 * Static and shared across instances; only showShareRed sets it, to false, and after that
	 * getSecConfig no longer shows its configure popup for the rest of the process.
	 */
	public static boolean is_show = true;

	@Override
	public void initView()
	{
		setContentView(R.layout.activity_land_main);
		updateVersion();

		PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();
        manager = ActivityRegistry.getInstance();
        // Registered under "main" so that manager.finishAll on a double back press closes this
        // activity together with the others.
        manager.putActivity("main", this);
        // Computes the indicator width that getWidth hands out.
        initWidth();
        //获取秒杀和怎么获得现金配置
        getSecConfig();
        // Starts the memory-logging loop; message 0 on handle reposts itself every five seconds.
        handle.sendEmptyMessage(0);
	}
	
	@Override
	public void setView()
	{
		mTab1 = ((RadioButton) findViewById(R.id.rbt_land_main_shouye));
		mTab2 = ((RadioButton) findViewById(R.id.rbt_land_main_miaosha));
		mTab3 = ((RadioButton) findViewById(R.id.rbt_land_main_jingyan));
		mTab4 = ((RadioButton) findViewById(R.id.rbt_land_main_wode));
		mTab5 = ((RadioButton) findViewById(R.id.rbt_land_main_kind));
		miv_search = (ImageView) findViewById(R.id.iv_land_main_search);
	}

	@Override
	public void setListener()
	{
		// Must be set before any tab is selected, since both selectors begin a transaction on it.
		mFragmentManager = getSupportFragmentManager();
		// The listener is not attached yet, so this only checks the home button; the home page
		// itself is shown by onTabSelected(0) below.
		mTab1.performClick();
		mTab1.setOnClickListener(onClick);
		mTab2.setOnClickListener(onClick);
		mTab3.setOnClickListener(onClick);
		mTab4.setOnClickListener(onClick);
		mTab5.setOnClickListener(onClick);
		miv_search.setOnClickListener(onClick);
		onTabSelected(0);

		// Flash sale goes through a click so its button gets checked; the 9.9 page is index 5,
		// which has no button, so it is selected directly.
		if (MyApplication.IS_START_SEC)
		{
			mTab2.performClick();
		}else if(MyApplication.IS_JIU){
			onTabSelected(5);
		}

		// 启动页指定数据：打开“我”页（按钮在 setView 里才取到）
		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
		{
			String type = bundle.getString("type");
			// A "11" type in the launch extras opens the My tab through the click path, so a
			// logged-in user's info is refreshed as well.
			if ("11".equalsIgnoreCase(type))
			{
				mTab4.performClick();
			}
		}
	}

	@Override
	public void Click(View v)
	{
		// Button-to-index map; note the kind button is index 1 although it is declared fifth.
		switch (v.getId())
		{
			case R.id.rbt_land_main_shouye :
				onTabSelected(0);
				break;
			case R.id.rbt_land_main_kind :
				onTabSelected(1);
				break;
			case R.id.rbt_land_main_miaosha :
				onTabSelected(2);
				break;
			case R.id.rbt_land_main_jingyan :
				onTabSelected(3);
				break;
			case R.id.rbt_land_main_wode :
				Person p = Person.getCurPerson(this);
				if (p.isLogin())
				{
					// Asynchronous: the My page is shown at once with the stored values, and the
					// Person fields change only when the response arrives.
					refreshUserInfo(p);
				}
				onTabSelected(4);
				break;
			case R.id.iv_land_main_search :
				Intent intent = new Intent();
				intent.setClass(this, SearchGoodsActivity.class);
				startActivity(intent);
				break;
		}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// what 1 is the shake packet and carries only money; what 2 is the order packet and
			// also carries title, content and type.
			Bundle bundle = msg.getData();
			switch (msg.what)
			{
			// 摇一摇红包分享
				case 1 :
					ShareRedPopupWindow pop = new ShareRedPopupWindow(L_MainAct.this);
					pop.setMoney(bundle.getString("money"));
					pop.showWindow();
					break;
				//下单红包分享
				case 2:
					ShareRedPopupWindow share_red = new ShareRedPopupWindow(L_MainAct.this);
					share_red.setMoney(bundle.getString("money"));
					share_red.setTitle(bundle.getString("title"));
					share_red.setContent(bundle.getString("content"));
					share_red.setType(bundle.getString("type"));
					share_red.setIsShowYuan(4);
					share_red.showWindow();
					break;
			}
		};
	};
	
	/**
	 * Runs on every resume; popups are posted one second later (1 * 1000 ms) through handler, and
	 * each packet flag is cleared right after scheduling so a later resume does not show the same
	 * packet again.
	 */
	private void showShareRed()
	{
		Person p = Person.getCurPerson(this);
		if (p.isLogin())
		{
			//如果摇一摇是有效的话
			if (p.isIs_weired())
			{
				Message message = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("money", p.getWeired_money());
				message.setData(bundle);
				message.what = 1;
				handler.sendMessageDelayed(message, 1 * 1000);

				// 避免重复发红包
				p.setIs_weired(false);
			}
			Redpacket red = p.getRedpacket();
			//如果下单红包状态是可用状态
			if (red != null && red.status)
			{
				// Clearing this makes getSecConfig skip its popup, so an order packet and the
				// configure dialog do not both appear.
				is_show = false;
				Message message = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("money", red.money);
				bundle.putString("title", red.title);
				bundle.putString("content", red.content);
				bundle.putString("type", red.type);
				message.setData(bundle);
				message.what = 2;
				handler.sendMessageDelayed(message, 1 * 1000);
				// 避免重复发
				red.setIs_Status(false);
				// The callback url is only hit with a GET; its response is not used.
				if (!TextUtils.isEmpty(red.callback_url))
				{
					HttpFactory.doGet(red.callback_url, null, new HttpResponseCallBack<String>(this)
					{
						//请求网络
						@Override
						public void onResult(ResponseBean responseInfo)
						{

						}
					});
				}
			}
		}

	}

	private ActivityRegistry	manager;
	private long				mExitTime;

	private void initWidth()
	{
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// A quarter of the screen width, e.g. 1080 px wide gives an offset of 270.
		offset = screenW / 4;
	}

	// 返回头标滚动条宽度
	public int getWidth()
	{
		return offset;
	}


	public void updateRedPoint()
	{

	}

	// 选择陆版秒杀
	public void selectSec()
	{
		// performClick goes through Click, so the checked button and the shown page stay in step.
		mTab2.performClick();
	}

	//我页面
	public void selectMy()
	{
		mTab4.performClick();
	}

	//更新我页面的条目
	public void updateSendRed()
	{

	}
	
	//请求版本配置
	private void updateVersion()
	{
		// Requests the version configuration; on a successful status the data is parsed into a map
		// and its version entry is read.
		HttpFactory.doGet("http://api.shop.example/home/m?target=android&v=275&act=config", null, 0, new HttpResponseCallBack<String>(this)
		{
			@Override
			public void onResult(ResponseBean result)
			{
				if (result.getStatus().isSucceed())
				{
					Map<String, Object> map = JsonUtils.jsonToMap(result.getData());
					if (map != null)
					{
						Object version = map.get("version");
					}
				}
			}
		});
	}
	
	/**
	 * Both stay false/null until getSecConfig gets a successful response; other code reads them
	 * through getIsUrl and getUrl.
	 */
	private boolean is_jump_url = false;
	private String url = null;
	// 配置请求失败时，下次回到页面再请求
	private boolean sec_config_failed = false;
	public boolean getIsUrl()
	{
		return is_jump_url;
	}
	
	public String getUrl()
	{
		return url;
	}
	
	/**
	 *	获取秒杀配置 和怎么获得现金配置
	 * 
	 */
	public void getSecConfig()
	{
		// On success copies the cash and tips settings into MyApplication, stores the jump url,
		// then decides on the popup; on failure only marks the request for retry in onResume.
		HttpFactory.doGet("http://api.shop.example/home/m?target=android&v=275&act=configure", null, 0, new HttpResponseCallBack<String>(this)
		{
			@Override
			public void onResult(ResponseBean result)
			{
				if (result.getStatus().isSucceed())
				{
					SecConfigBean bean = JsonUtils.jsonToObject(result.getData(), SecConfigBean.class);
					MyApplication.is_show_get_cash = bean.isIs_show_get_cash();
					MyApplication app = MyApplication.getInstance();
					app.setPay_tips(bean.pay_tips);
					app.setGet_cash_tips(bean.get_cash_tips);
					app.setIs_show_question_bottom(bean.isIs_show_question_bottom());
					
					String pop_info = bean.getPop_info();
					is_jump_url = bean.isIs_jump_url();
					url = bean.getUrl();
					
					// The popup needs a non-empty pop_info and is_show still true; whether it is
					// due is left to MyUtil.checkIsShow with the configured end and interval
					// times.
					if (!TextUtils.isEmpty(pop_info) && is_show)
					{
						ConfigureBean configure = JsonUtils.jsonToObject(bean.getPop_info(), ConfigureBean.class);
						if (MyUtil.checkIsShow(L_MainAct.this, configure.getEnd_time(), configure.getInterval_time()))
						{
							// Type 10 is shown only to logged-out users; any other type is shown
							// to everyone.
							if (configure.getType() == 10)
							{
								Person p = Person.getCurPerson(L_MainAct.this);
								if (!p.isLogin())
								{
									NewRedDialog dialog = new NewRedDialog(L_MainAct.this, configure);
									dialog.show();
								}
							}else
							{
								NewRedDialog dialog = new NewRedDialog(L_MainAct.this, configure);
								dialog.show();
							}
						}
					}
				}
			}
			
			@Override
			public void onFailure(HttpException e, String error)
			{
				// onResume clears this before retrying, so each resume retries at most once and a
				// new failure sets it again.
				sec_config_failed = true;
			}
		});
	}

	//上报红包已读状态
	public void updateRedShare()
	{
		Person p = Person.getCurPerson(this);

		// The server expects uid and sid nested under a "session" key rather than at the top
		// level.
		Map<String, Object> param = new HashMap<String, Object>();
		Map<String, Object> param1 = new HashMap<String, Object>();
		param1.put("uid", p.getUid());
		param1.put("sid", p.getSid());
		param.put("session", param1);
		HttpFactory.doPost("https://api.shop.example/home/m?target=android&v=275&act=read_redpacket", param, new HttpResponseCallBack<String>(this)
		{
			@Override
			public void onResult(ResponseBean result)
			{
				if (result.getStatus().isSucceed())
				{
					// A successful report marks the packet as read and refreshes the red point; an
					// error status or a network failure leaves is_read true so the point stays.
					p.setIs_read(false);
					updateRedPoint();
				} else
				{
					p.setIs_read(true);
				}
			};

			@Override
			public void onFailure(HttpException e, String error)
			{
				p.setIs_read(true);
			}
		});
	}
	
	private void refreshUserInfo(final Person p)
	{
		HashMap<String, Object> params = new HashMap<String, Object>();
		HashMap<String, Object> param1 = new HashMap<String, Object>();
		param1.put("uid", p.getUid());
		param1.put("sid", p.getSid());
		params.put("session", param1);
		HttpFactory.doPost("https://api.shop.example/home/m?target=android&v=275&act=user/baseinfo", params,
				new HttpResponseCallBack<String>(L_MainAct.this)
				{
					public void onResult(ResponseBean result)
					{
						if (result.getStatus().isSucceed())
						{
							try
							{
								// getString throws when a key is absent and parseInt throws on a
								// non-number; the catch swallows both. Because score is parsed
								// first, a score of "abc" leaves both score and red_money
								// unchanged.
								JSONObject jsonObject = new JSONObject(result.getData());
								String score = jsonObject.getString("score");
								String money = jsonObject.getString("red_money");
								if (!TextUtils.isEmpty(score))
								{
									p.setScore(Integer.parseInt(score));
								}
								if (!TextUtils.isEmpty(money))
								{
									p.setRed_money(money);
								}
							} catch (Exception e)
							{

							}
						}
					};
				});
	}

	/**
	 *	显示退出dialog
	 * 
	 */
	public void show_AlertDialog()
	{
		// The positive button ends the whole process; the negative one only dismisses the dialog.
		alertDialog = new MyAlertDialog(this);
		alertDialog.setTitle(0);
		alertDialog.setMessage(3);
		alertDialog.setPositiveButton(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				android.os.Process.killProcess(android.os.Process.myPid());
				alertDialog.cancle_dismiss();
			}
		});
		alertDialog.setNegativeButton(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				alertDialog.cancle_dismiss();
			}
		});
	}

	// 当前Fragment标识
	private int	tag			= 0;

	// 上一个Fragment标识
	private int	lastFragment	= 0;


	/**
	 * 标签点击事件监听器，用于替换fragment的内容【当标签选中时，用于更换标签页】
	 */
	public void onTabSelected2(int index)
	{

		// Older selector: creates the fragment first, hides the current one, then shows or adds
		// the new one. lastFragment keeps the previous index for getMyTag.
		lastFragment = tag;
		// Static copy of the selected index for code outside this activity.
		jz = index;
		addFragment(index);
		// 获得切换到的页面
		Fragment newFragment = mFragments[index];
		if (newFragment != null)
		{
			FragmentTransaction transaction = mFragmentManager.beginTransaction();

			// 把原来fragment隐藏
			if (mFragments[tag].isAdded())
			{
				transaction.hide(mFragments[tag]);
			}

			if (newFragment.isAdded())
			{
				// 如果之前添加过，直接显示
				transaction.show(newFragment);
			} else
			{
				// 否则添加进去
				transaction.add(R.id.fl_land_main_content, newFragment);
			}

			// 提交，如果在OnResume之后，提交只能使用commitAllowingStateLoss
			tag = index;
			// Allows state loss because tabs can switch after the state is saved, e.g. from
			// onActivityResult; at worst the shown tab is not restored.
			transaction.commitAllowingStateLoss();
			// The class page reloads its categories every time it is selected; the My page
			// triggers updateSendRed.
			if (index == 1)
			{
				((L_ClassFragment) newFragment).getGoodsClass();
			} else if (index == 4)
			{
				updateSendRed();
			}
			mIndex = index;
		}
	}

	//更新主页面的fragment
	public void onTabSelected(int index)
	{
		lastFragment = tag;
		jz = index;
		FragmentTransaction transaction = mFragmentManager.beginTransaction();

		Fragment newFragment = mFragments[index];

		if (newFragment != null)
		{
			// An existing but unattached fragment gets a remove queued, then addFragment leaves
			// the slot as it is, so the same instance is added again.
			if (newFragment.isAdded())
			{
				// 如果之前添加过，直接显示
				transaction.show(newFragment);
			} else
			{
				if (!newFragment.isAdded())
				{
					transaction.remove(newFragment);
					addFragment(index);
					newFragment = mFragments[index];
					transaction.add(R.id.fl_land_main_content, newFragment);
				}
				//如果添加过了，直接显示
				else if (newFragment.isAdded())
				{
					transaction.show(newFragment);
				}
			}

		} else
		{
			// Empty slot: addFragment creates it, and a new instance is never added, so it takes
			// the add branch; the second addFragment call finds the slot filled and does nothing.
			addFragment(index);
			newFragment = mFragments[index];
			if (!newFragment.isAdded())
			{
				transaction.remove(newFragment);
				addFragment(index);
				newFragment = mFragments[index];
				transaction.add(R.id.fl_land_main_content, newFragment);
			}
			//如果添加过了，直接显示
			else if (newFragment.isAdded())
			{
				transaction.show(newFragment);
			}
		}
		// 隐藏原先的fragment
		if (mFragments[tag] != null && mFragments[tag].isAdded())
		{
			if(tag != index){
				transaction.hide(mFragments[tag]);
			}
		}
		tag = index;
		// 提交，如果在OnResume之后，提交只能使用commitAllowingStateLoss
		transaction.commitAllowingStateLoss();
		if (index == 1)
		{
			((L_ClassFragment) newFragment).getGoodsClass();
		} else if (index == 4)
		{
			updateSendRed();
		}
		mIndex = index;
	}

	/**
	 * Returns the tab selected before the current one, not the current one.
	 */
	public int getMyTag()
	{
		return lastFragment;
	}

	/**
	 * 添加Fragment，仅在对应位置尚未创建时才新建
	 * 
	 * @param position 标签索引
	 */
	private void addFragment(int position)
	{
		// Creates at most once per slot; a position outside 0–7 throws at the array access. Slots
		// 5–7 use the same goods fragment with different arguments.
		if (mFragments[position] == null)
		{
			switch (position)
			{
				case 0 :
					// 首页
					mFragments[position] = new L_HomePageFragment(this);
					break;
				case 1 :
					// 分类
					mFragments[position] = new L_ClassFragment();
					break;
				case 2 :
					// 秒杀
					mFragments[position] = new L_SecFragment();
					break;
				case 3 :
					// 经验
					mFragments[position] = new L_ExpFragment();
					break;

				case 4 :
					// 我
					mFragments[position] = new L_MyFragment();
					break;
				case 5 :
					// 九块九
					mFragments[position] = new L_ClassGoodsFragment("32", getResources().getString(R.string.jiukuaijiu),"");
					break;
					
				case 6 :
					// 热销榜
					mFragments[position] = new L_ClassGoodsFragment("0", getResources().getString(R.string.hotrank),"d");
					break;
					
				case 7 :
					// 精选
					mFragments[position] = new L_ClassGoodsFragment("0", getResources().getString(R.string.selective),"a");
					break;
			}
		}
	}
	
	@SuppressLint("HandlerLeak")
	Handler handle = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			displayBriefMemory();
			handle.sendEmptyMessageDelayed(0, 5 * 1000);
		}
	};
	
	/**
	 * 按两次退出程序
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// 处于九块九等商品列表页时点击返回回到首页
			if (mIndex > 4 && mIndex < 8)
			{
				onTabSelected(0);
			} else
			{
				// Example: with mExitTime 0, a press at 10000 ms shows the toast and stores 10000;
				// a press at 11500 (gap 1500 ≤ 2000) exits; a press at 12500 (gap 2500) shows the
				// toast again.
				if ((System.currentTimeMillis() - mExitTime) > 2000)
				{
					MyToast.showText(this, "再按一次退出窝窝折");
					mExitTime = System.currentTimeMillis();
				} else
				{
					// Resets the start flags so that the next launch opens on the home tab.
					MyApplication.is_show_share = false;
					MyApplication.IS_START_SEC = false;
					MyApplication.IS_JIU = false;
					handle.removeMessages(0);
					manager.finishAll();
					finish();
				}
			}
		} else
		{
			return super.onKeyDown(keyCode, event);
		}
		// Back is always consumed here; other keys go to the superclass.
		return true;
	}
	
	/**
	 * Written by both tab selectors.
	 */
	public static int jz = 1; // 当前选中的标签索引
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Forwards only request codes 0–2 whose result code is neither 13 nor 1005. The head
		// dialog is created on first use, and creating it also switches to the My tab.
		if (resultCode != 13 && resultCode != 1005 
					&& (requestCode == 0 || 1 == requestCode || 2 == requestCode))
        {
        	if (popChangeHead == null)
			{
				popChangeHead = new ModifyHeadDialog(L_MainAct.this);
				mTab4.performClick();
			}
        	popChangeHead.onActivityResult(requestCode, resultCode, data);
        }
	}

	private ModifyHeadDialog popChangeHead;

	/**
	 * Same values as the handler's what codes 1 and 2.
	 */
	private static final int SHOW_POP_WINDOW = 1;
	private static final int SHOW_POP_WINDOW2 = 2;
	private ImageView miv_search;

	private void displayBriefMemory()
	{
		final ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(info);
		// availMem is in bytes; >> 10 turns it into kilobytes, e.g. 2147483648 becomes 2097152 k.
		LogUtils.i("系统剩余内存:" + (info.availMem >> 10) + "k");
		LogUtils.i("系统是否处于低内存运行：" + info.lowMemory);
		LogUtils.i("当系统剩余内存低于" + info.threshold + "时就看成低内存运行");
	}

	@Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // Only mIndex is saved, and restoring only sets mIndex back; no tab is reselected from it
        // here.
        outState.putInt("index", mIndex);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
    	mIndex = savedInstanceState.getInt("index");
    }
	
	@Override
	public void onResume()
	{
		super.onResume();
		//延迟一秒弹出对话框
		updateRedPoint();
		// Popups are checked before the config retry, so an order packet shown here clears is_show
		// before a retried config response can arrive.
		showShareRed();
		if (sec_config_failed)
		{
			sec_config_failed = false;
			getSecConfig();
		}
		MobclickAgent.onPageStart("MainScreen");
		MobclickAgent.onResume(this);
	}
  
	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onDestroy()
	{
		// Removes the pending message so the five-second loop does not keep running after the
		// activity is gone.
		handle.removeMessages(0);
		super.onDestroy();
	}
  }
