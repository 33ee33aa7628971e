/*
 * Result page shown inside SharkActivity after a shake. newInstance packs an error text, a JSON
 * data string and a money amount into arguments. A null error text means the shake succeeded, and
 * the data JSON supplies the red-packet labels and the share fields. On creation the fragment
 * turns shaking off through the host. The top button sends the host back to page 0, and the
 * envelope button opens the WeChat share popup with the parsed share fields.
 */
package com.rensafen.belneto.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensafen.belneto.R;
import com.rensafen.belneto.SharkActivity;
import com.belneto.app.util.JsonUtils;

import java.util.Map;

public class SharkActFragment extends Fragment {

	private LinearLayout linSucess;
	private TextView tvBack,tvTitle;
	private Button btnWechatShare;
	private String title = "摇一摇";
	private SharkActivity mActivity;
	private TextView tvGetMoney,tvFail,tvPackTitle,tvPackSubTitle,tvPackMoney;
	private String getMoney = null;
	private String shareContent = null;
	private String shareImgUrl = null;
	private String shareTitle = null;
	private String shareUrl = null;
	private String packTitle = null;
	private String packSubTitle = null;
	private String packMoney = null;

	
	
	@Override
	public void onAttach(Activity activity) {
		// The host must be a SharkActivity or this cast throws ClassCastException; it is stored
		// before super so onCreateView can use it.
		mActivity = (SharkActivity)activity;
		super.onAttach(activity);
	}

	/**
	 * A null errorDesc selects the success layout. A null data string skips all parsing, so
	 * neither the success nor the failure view is changed from its layout default.
	 */
	public static SharkActFragment newInstance(String errorDesc,String data,String getMoney){
		SharkActFragment fragment = new SharkActFragment();
		Bundle args = new Bundle();
		args.putString("errorDesc", errorDesc);
		args.putString("data", data);
		args.putString("money", getMoney);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_share_act, null, false);
		// The view with id bt_top_back is stored as btnWechatShare; its click returns the host to
		// page 0.
		btnWechatShare = (Button)view.findViewById(R.id.bt_top_back);
		tvTitle = (TextView)view.findViewById(R.id.tv_top_title);
		tvBack = (TextView)view.findViewById(R.id.shark_act_send_envelope);
		linSucess = (LinearLayout)view.findViewById(R.id.lin_shark_act_sucess);
		tvFail = (TextView)view.findViewById(R.id.shark_act_fail_text);
		tvGetMoney = (TextView)view.findViewById(R.id.tv__shark_act_integral);
		tvPackTitle = (TextView)view.findViewById(R.id.shark_act_sucess_share_title);
		tvPackSubTitle = (TextView)view.findViewById(R.id.share_sucess_share_subtitle);
		tvPackMoney = (TextView)view.findViewById(R.id.tv_packet_money);
		// Shaking is switched off on the host while this result page is being built.
		mActivity.setIsSharkable(false);
		tvTitle.setText(title);
		if (getArguments()!=null) {
			String data = getArguments().getString("data");
			String errorDesc = getArguments().getString("errorDesc");
			if (data != null) {
				// Each key is copied only when present; a missing key leaves its field null and
				// its label keeps the layout text.
				Map<String, Object> map =  JsonUtils.jsonToMap(data);
				packTitle = map.get("packet_title")!=null?map.get("packet_title").toString():null;
				packSubTitle = map.get("packet_sub_title")!=null?map.get("packet_sub_title").toString():null;
				packMoney = map.get("packet_money")!=null?map.get("packet_money").toString():null;
				shareContent = map.get("content")!= null?map.get("content").toString():null;
				shareImgUrl = map.get("img")!= null?map.get("img").toString():null;
				shareTitle = map.get("title")!=null?map.get("title").toString():null;
				shareUrl = map.get("url")!=null?map.get("url").toString():null;
				if (packTitle!=null) {
					tvPackTitle.setText(packTitle);
				}
				if (packSubTitle!=null) {
					tvPackSubTitle.setText(packSubTitle);
				}
				if (packMoney!=null) {
					tvPackMoney.setText(packMoney);
				}
				if (errorDesc==null) { //摇一摇成功
					// The money argument is read and shown only on success, and only when it is
					// not null.
					getMoney = getArguments().getString("money");
					if (getMoney!= null) {
						tvGetMoney.setText(getMoney);
					}
					linSucess.setVisibility(View.VISIBLE);
					tvFail.setVisibility(View.GONE);
				}else{ //摇一摇失败
					linSucess.setVisibility(View.GONE);
					tvFail.setText(errorDesc);
					tvFail.setVisibility(View.VISIBLE);
				}
			}
		}
		tvBack.setOnClickListener(onClick);
		btnWechatShare.setOnClickListener(onClick);
		return view;
	}
	/**
	 * Share fields are null when data was absent or lacked those keys, and are passed to
	 * creatWechatPop as they are.
	 */
	View.OnClickListener onClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bt_top_back:
				mActivity.onPageSelect(0, null, null, null);
				break;
			case R.id.shark_act_send_envelope:
				mActivity.creatWechatPop(shareTitle, shareUrl, shareImgUrl, shareContent);
				break;

			default:
				break;
			}
		}
	};
}
