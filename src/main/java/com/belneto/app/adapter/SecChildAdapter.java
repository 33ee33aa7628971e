/*
 * Shows SecChildKindBean items as rows with a title and a bracketed count on a white background.
 * getView either inflates a row and caches its two text views in a Holder tag, or reuses the tag
 * of a recycled row. It then fills both views from the item at that position.
 */
package com.belneto.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rensafen.belneto.R;
import com.belneto.app.entity.SecChildKindBean;

import java.util.ArrayList;

public class SecChildAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private ArrayList<SecChildKindBean> mlist;

    public SecChildAdapter(Context mContext, ArrayList<SecChildKindBean> mlist) {
        this.mlist = mlist;
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public SecChildKindBean getItem(int i) {
        return mlist.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the item id.
        return i;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        Holder tag;
        if (view == null) {
            tag = new Holder();
            view = inflater.inflate(R.layout.listview_child_item, viewGroup,
                    false);
            tag.title = (TextView) view.findViewById(R.id.tv_child_title);
            tag.num = (TextView) view.findViewById(R.id.tv_child_num);
            view.setTag(tag);
        } else tag = (Holder) view.getTag();
        SecChildKindBean item = mlist.get(position);
        // A null item leaves the row showing whatever the recycled view last held.
        if (item != null && tag != null) {
            tag.title.setText(item.title);
            String num = item.count;
            // An empty count clears the old text, so a recycled row does not keep the previous item's
            // number.
            if (!TextUtils.isEmpty(num)) {
                // A count of "5" shows as "(5)".
                tag.num.setText("(" + num + ")");
            } else {
                tag.num.setText("");
            }
            Drawable drawable = mContext.getResources().getDrawable(R.color.white);
            // setBackground exists only from API 16, so older versions fall back to
            // setBackgroundDrawable; both set the same white drawable on every bind.
            if (Build.VERSION.SDK_INT >= 16) {
                view.setBackground(drawable);
            } else {
                view.setBackgroundDrawable(drawable);
            }
        }
        return view;
    }

    static class Holder {
        TextView title;
        TextView num;
    }
}
