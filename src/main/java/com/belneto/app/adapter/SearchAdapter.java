/*
 * Holds a list of history strings and shows a prefix-filtered, optionally capped subset of it as
 * rows, each with the entry text and an add button. setHistoryObjects installs the full list as
 * both the source and the shown list. performFiltering replaces the shown list with the matches
 * and asks the list view to redraw, and getView reads the shown list by position. One click
 * listener, given at construction, serves the add button on every row, and each button carries its
 * entry string as a tag.
 */
package com.belneto.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rensafen.belneto.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The History adapter.
 */
public class SearchAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mOriginalValues;
    private OnClickListener mOnClickListener;
    /**
     * performFiltering keeps at most this many matches; zero or a negative value keeps every
     * match.
     */
    private int mMaxMatch = 10;
    private final Object mLock = new Object();
    private List<String> mObjects;

    /**
     * Instantiates a new History adapter.
     *
     * @param context          the context
     * @param maxMatch         the max match
     * @param onClickListener the onClickListener
     */
    public SearchAdapter(Context context, int maxMatch, OnClickListener onClickListener) {
        mContext = context;
        mMaxMatch = maxMatch;
        mOnClickListener = onClickListener;
    }

    /**
     * Sets history objects.
     *
     * @param list the list
     */
    public void setHistoryObjects(List<String> list) {
        // Both fields refer to the same list, so filtering with an empty prefix shows it
        // unchanged.
        mObjects = mOriginalValues = list;
    }

    @Override
    public int getCount() {
        return mObjects == null ? 0 : mObjects.size();
    }

    @Override
    public Object getItem(int position) {
        // With no list set, this returns a boxed 0 instead of a string.
        return mObjects == null ? 0 : mObjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AutoHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.listview_history_item, parent, false);
            holder = new AutoHolder();
            holder.content = (TextView) convertView.findViewById(R.id.auto_content);
            holder.addButton = (TextView) convertView.findViewById(R.id.auto_add);
            convertView.setTag(holder);
        } else {
            holder = (AutoHolder) convertView.getTag();
        }
        String content = mObjects.get(position);
        holder.content.setText(content);
        // The tag lets the shared listener read which entry's button was pressed.
        holder.addButton.setTag(content);
        holder.addButton.setOnClickListener(mOnClickListener);
        return convertView;
    }

    /**
     * Filters the history entries by the given prefix.
     *
     * @param prefix the prefix
     */
    @SuppressLint("DefaultLocale")
    public void performFiltering(CharSequence prefix) {
        if (prefix == null || prefix.length() == 0) {
            synchronized (mLock) {
                mObjects = mOriginalValues;
            }
        } else {
            // The prefix and each value are both lowercased, so matching ignores case.
            String prefixString = prefix.toString().toLowerCase();
            final List<String> allValues = mOriginalValues;
            final int count = allValues != null ? allValues.size() : 0;
            ArrayList<String> values = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                final String value = allValues.get(i);
                String valueText = value.toLowerCase();
                // First match against the whole, non-splitted value
                if (valueText.startsWith(prefixString)) {
                    values.add(value);
                } else {
                    // An entry also matches when any space-separated word starts with the prefix:
                    // prefix "ap" misses "green apple" as a whole but matches its word "apple".
                    final String[] words = valueText.split(" ");
                    for (String word : words) {
                        if (word.startsWith(prefixString)) {
                            values.add(value);
                            break;
                        }
                    }
                }
                // The check runs after each entry, so with mMaxMatch 10 the loop stops as soon as
                // the tenth match is added.
                if (mMaxMatch > 0) {
                    if (values.size() > mMaxMatch - 1) {
                        break;
                    }
                }
            }
            mObjects = values;
        }
        notifyDataSetChanged();

    }

    static class AutoHolder {
        TextView content;
        TextView addButton;
    }

}
