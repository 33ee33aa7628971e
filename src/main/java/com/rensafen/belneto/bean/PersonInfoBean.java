/*
 * Parses a JSON object of the user's balances, score, counters and flags, copies every value onto
 * the Person returned by MyApplication.getCurPerson(), then calls Person.notifyChange once so
 * listeners see all the new values together.
 */
package com.rensafen.belneto.bean;

import android.text.TextUtils;

import com.rensafen.belneto.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonInfoBean extends BaseModelBean{
	
	public  String money;
	public  String red_money;
	public  boolean is_show_score;
	public  int score;
	public  int is_winner;
	public  int is_show_fail_sun;
	public  String wmoney;
	public  String invite_code;
	public  int coupons_count;
	public  boolean is_suggest;
	@Override
	public String toJson() throws JSONException {
		return null;
	}

	@Override
	public void fromJson(String json) throws JSONException {
		// A null or empty string leaves the fields and the Person untouched, and no listener is
		// called.
		if(!TextUtils.isEmpty(json)){
			JSONObject dataJsonObject = new JSONObject(json);
			// The opt* getters return "", 0 or false for missing keys, so a reply such as
			// {"score":5} still overwrites money, red_money and the rest on the Person with those
			// empty values.
			money = dataJsonObject.optString("money");
			red_money = dataJsonObject.optString("red_money");
			is_show_score = dataJsonObject.optBoolean("is_show_score");
			score = dataJsonObject.optInt("score");
			coupons_count = dataJsonObject.optInt("coupons_count");
			is_winner = dataJsonObject.optInt("is_winner");
			is_show_fail_sun = dataJsonObject.optInt("is_show_fail_sun");
			wmoney = dataJsonObject.optString("wmoney");
			invite_code = dataJsonObject.optString("invite_code");
			is_suggest = dataJsonObject.optBoolean("is_suggest");
			
			MyApplication myApplication = MyApplication.getInstance();
			Person person = myApplication.getCurPerson();
			person.setWmoney(wmoney);
			person.setMoney(money);
			person.setRed_money(red_money);
			person.setScore(score);
			person.setCoupons_count(coupons_count);
			person.setIs_winner(is_winner);
			person.setIs_show_fail_sun(is_show_fail_sun);
			person.setInvite_code(invite_code);
			person.setIs_suggest(is_suggest);
			// Called after every setter so listeners never observe a half-updated Person.
			Person.notifyChange(person);
		}
		
	}
}
