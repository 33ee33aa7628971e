/*
 * Keeps one in-memory list of offline cart entries, mirrored into the "Users" preferences as a
 * JSON array under one key. getInstance creates the instance and loads it once. Every change then
 * rewrites the whole array through save, which uses commit, so each write happens synchronously.
 * Entries are matched by ygid, and the positions passed to changeNumber and removeItems are
 * indices into the list that getCartList returns.
 */
package com.belneto.app.manager;

import android.content.SharedPreferences;

import com.belneto.app.entity.OfflineCart;
import com.rensafen.belneto.MyApplication;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 离线购物车：未登录时把商品(期号 ygid + 数量)保存在本地
 */
public class OfflineCartManager {
	private static final String KEY = "offline_cart";
	private static OfflineCartManager instance;
	private final ArrayList<OfflineCart> carts = new ArrayList<OfflineCart>();

	public static synchronized OfflineCartManager getInstance() {
		if (instance == null) {
			instance = new OfflineCartManager();
			instance.load();
		}
		return instance;
	}

	private SharedPreferences prefs() {
		return MyApplication.getPreferences("Users");
	}

	private void load() {
		try {
			// A missing key reads as an empty array; a JSONException stops the loop, keeping the
			// entries added before it.
			JSONArray array = new JSONArray(prefs().getString(KEY, "[]"));
			for (int i = 0; i < array.length(); i++) {
				OfflineCart cart = new OfflineCart();
				cart.fromJson(array.getString(i));
				carts.add(cart);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void save() {
		JSONArray array = new JSONArray();
		try {
			for (OfflineCart cart : carts) {
				array.put(cart.toJson(cart.ygid, cart.num));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		prefs().edit().putString(KEY, array.toString()).commit();
	}

	/** 同一期已在购物车时累加数量 */
	public void addItem(OfflineCart cart) {
		for (OfflineCart c : carts) {
			// Example: adding ygid "A" with 2 when "A" already holds 3 leaves one entry with 5.
			if (c.ygid.equals(cart.ygid)) {
				c.num += cart.num;
				save();
				return;
			}
		}
		// A new object is stored rather than the caller's instance.
		OfflineCart copy = new OfflineCart();
		copy.toObject(cart.ygid, cart.num);
		carts.add(copy);
		save();
	}

	public ArrayList<OfflineCart> getCartList() {
		// Returns the live list, so changes made through it are not persisted until another method
		// here calls save.
		return carts;
	}

	/** 购物车里的商品数 */
	public int getCount() {
		return carts.size();
	}

	public void changeNumber(int position, int num) {
		// Out-of-range positions are ignored and nothing is saved.
		if (position >= 0 && position < carts.size()) {
			carts.get(position).num = num;
			save();
		}
	}

	public void removeItems(int[] positions) {
		// Sorting and then removing from the highest index down keeps the other indices valid. For
		// example, removing {1, 3} deletes index 3 first, so index 1 still names the same entry.
		int[] sorted = positions.clone();
		Arrays.sort(sorted);
		for (int i = sorted.length - 1; i >= 0; i--) {
			// A repeated position is removed only once, and out-of-range positions are skipped.
			if (i + 1 < sorted.length && sorted[i] == sorted[i + 1]) continue;
			if (sorted[i] >= 0 && sorted[i] < carts.size()) {
				carts.remove(sorted[i]);
			}
		}
		save();
	}

	public void clearCart() {
		carts.clear();
		save();
	}
}
