/*
 * Shows SecParKindBean items as rows whose look follows the checked state held by a ListView. The
 * checked row gets darker text and a white line and background, and the other rows get lighter
 * text and the fragment_bg colour. The adapter keeps no selection of its own: setIsChecked hands
 * it the ListView, and getView asks that view whether each position is checked.
 */
package com.belneto.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rensafen.belneto.R;
import com.belneto.app.entity.SecParKindBean;

import java.util.ArrayList;

public class SecParAdapter extends BaseAdapter {

    private Context mContext;
    private ListView mListView;
    private LayoutInflater inflater;
    private ArrayList<SecParKindBean> mlist;

    public SecParAdapter(Context mContext, ArrayList<SecParKindBean> mlist) {
        this.mlist = mlist;
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Must be called before the first getView, which reads mListView on every bind.
     */
    public void setIsChecked(ListView mListView){
        this.mListView = mListView;
    }

    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public SecParKindBean getItem(int i) {
        return mlist.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        Holder tag;
        if (view == null) {
            tag = new Holder();
            view = inflater.inflate(R.layout.listview_par_item, viewGroup,
                    false);
            tag.title = (TextView) view.findViewById(R.id.tv_par_title);
            tag.tv_line= (TextView) view.findViewById(R.id.tv_par_line);
            view.setTag(tag);
        } else tag = (Holder) view.getTag();
        SecParKindBean item = mlist.get(position);
        if (item != null && tag != null) {
            tag.title.setText(item.title);
            // Both branches set colour, gravity, line and background, so a recycled row never
            // keeps the look of its earlier checked state. A change of checked item shows only
            // once rows are bound again.
            if(mListView.isItemChecked(position)) {
                tag.title.setTextColor(Color.parseColor("#6C6C6C"));
                tag.title.setGravity(Gravity.CENTER);
                tag.tv_line.setBackgroundResource(R.color.white);
                Drawable drawable = mContext.getResources().getDrawable(R.color.white);
                // setBackground exists only from API 16; older versions use setBackgroundDrawable
                // with the same drawable.
                if (Build.VERSION.SDK_INT >= 16) {
                    view.setBackground(drawable);
                } else {
                    view.setBackgroundDrawable(drawable);
                }
            }else {
                tag.title.setTextColor(Color.parseColor("#A3A3A3"));
                tag.title.setGravity(Gravity.CENTER);
                tag.tv_line.setBackgroundResource(R.color.fragment_bg);
                Drawable drawable = mContext.getResources().getDrawable(R.color.fragment_bg);
                if (Build.VERSION.SDK_INT >= 16) {
                    view.setBackground(drawable);
                } else {
                    view.setBackgroundDrawable(drawable);
                }
            }
        }
        return view;
    }

    static class Holder {
        TextView title;
        TextView tv_line;
    }
}
