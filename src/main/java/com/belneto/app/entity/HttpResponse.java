/*
 * Parses the common response envelope. data is kept as text, and status and paginated are built by
 * their own fromJson from the matching substrings. info, tips and no_record are lifted out of the
 * nested extends_data object.
 */
package com.belneto.app.entity;

import android.text.TextUtils;

import com.belneto.app.entity.base.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回结果
 * 
 * 
 */
public class HttpResponse extends BaseModel {

	/** success：操作结果成功，fail：操作结果失败 */
	public Status status;

	/** 返回状态数据 */
	public String data;

	/** 正常操作返回该数据：shop_goods_list |{"title":"dfghzdfgzgj"} */
	public String extends_data;

	/** 正常操作分页 */
	public Paginated paginated;

	/**
	 * info：提示窗口的消息，tips：拦截器普通提示框， no_record_tips:列表为空提示， 0 :是不显示，1：是显示
	 */
	public String info;

	public String tips;

	public String no_record;

	/**
	 * 拦截器强制退出登录提示框
	 */
	public String login_tips_box;

	/**
	 * 服务器时间
	 */
	public String server_time;

	@Override
	public void fromJson(String jsonStr) throws JSONException {
		if (!TextUtils.isEmpty(jsonStr)) {
			JSONObject msg = new JSONObject(jsonStr);
			data = msg.optString("data");

			String paginateStr = msg.optString("paginated");
			// paginated and status are created only when their keys are present, so callers must
			// check them for null after parsing.
			if (!TextUtils.isEmpty(paginateStr)) {
				paginated = new Paginated();
				paginated.fromJson(paginateStr);
			}

			String stateStr = msg.optString("status");
			if (!TextUtils.isEmpty(stateStr)) {
				status = new Status();
				status.fromJson(stateStr);
			}
			extends_data = msg.optString("extends_data");
			// extends_data is stored as text and then parsed again. A value that is not JSON
			// object text makes this throw, leaving later fields such as login_tips_box unset.
			if (!TextUtils.isEmpty(extends_data)) {
				JSONObject extendsData = new JSONObject(extends_data);
				info = extendsData.optString("info");
				tips = extendsData.optString("tips");
				no_record = extendsData.optString("no_record_tips");
			}
			
			login_tips_box = msg.optString("login_tips_box");
			

		}
	}
}
