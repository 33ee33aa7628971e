/*
 * Binds experience-share posts to list rows that show title, trimmed content, author nickname,
 * comment count and an image. Each bind attaches three kinds of listener to the row's views. A
 * TouchListener tints a background view while it is pressed, and a ClickListener opens the detail
 * or comment screen for the row's position. A LongClickListener forwards the bound item to the
 * callback given at construction. The touch listener returns false, so the same press still
 * reaches the click and long-click listeners.
 */
package com.rensafen.belneto.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensafen.belneto.R;
import com.rensafen.belneto.activity.ExpCommentActivity;
import com.rensafen.belneto.activity.ExperienceDetailActivity;
import com.rensafen.belneto.bean.ExperienceShare;
import com.belneto.app.util.ImageLoader2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ExperienceAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context mcontext;
    private ArrayList<ExperienceShare> list;
    /**
     * Optional: when it is null, long clicks report that they were not handled.
     */
    private OnItemLongClickListener mOnItemLongClickListener;
    private ImageLoader2 bitmapUtils;

    public interface OnItemLongClickListener {
        boolean onItemLongClick(View v, ExperienceShare bean);
    }

    public ExperienceAdapter(Context context, ArrayList<ExperienceShare> listData, OnItemLongClickListener onItemLongClickListener) {
        inflater = LayoutInflater.from(context);
        mcontext = context;
        // Kept by reference; a null list gives a count of zero, but getItem and getView still
        // index into it.
        list = listData;
        mOnItemLongClickListener = onItemLongClickListener;
        bitmapUtils = new ImageLoader2(mcontext);
    }

    @Override
    public int getCount() {
        // A null list shows an empty view instead of throwing.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View converview, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (converview == null) {
            viewHolder = new ViewHolder();
            converview = inflater.inflate(R.layout.listview_exp_item, null);
            viewHolder.rlt_all = (LinearLayout) converview
                    .findViewById(R.id.share_item_all);
            viewHolder.name = (TextView) converview
                    .findViewById(R.id.fragment_share_item_name);
            viewHolder.sharepic = (ImageView) converview
                    .findViewById(R.id.fragment_share_item_pic);
            viewHolder.content = (TextView) converview
                    .findViewById(R.id.fragment_share_item_content);
            viewHolder.editor = (TextView) converview
                    .findViewById(R.id.fragment_share_editor);
            viewHolder.message = (Button) converview
                    .findViewById(R.id.fragment_share_message);
            // The view that TouchListener recolors during a press.
            viewHolder.bgView = converview.findViewById(R.id.relate);
            converview.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) converview.getTag();
        }
        ExperienceShare datas = list.get(position);
        if (datas != null && viewHolder != null) {
            viewHolder.name.setText(datas.getTitle());
            // Content and user info must be non-null, since trim and getNickname are called on
            // them directly.
            viewHolder.content.setText(datas.getContent().trim());
            viewHolder.editor.setText("作者：" + datas.getUserinfo().getNickname());
            viewHolder.message.setText(new StringBuilder(String.valueOf(datas
                    .getComment())).toString());
            bitmapUtils.display(viewHolder.sharepic, datas.getImg());

            // New listeners on every bind capture this row's position and item, so a recycled row
            // never keeps an earlier item's handlers.
            ClickListener listener = new ClickListener(position, viewHolder);
            LongClickListener mOnLongClickListener = new LongClickListener(position, datas);
            TouchListener touchListener = null;

            viewHolder.name.setOnLongClickListener(mOnLongClickListener);
            viewHolder.content.setOnLongClickListener(mOnLongClickListener);
            viewHolder.sharepic.setOnLongClickListener(mOnLongClickListener);
            viewHolder.message.setOnLongClickListener(mOnLongClickListener);
            // The row root gets long-click and touch listeners but no click listener, so only taps
            // on the four child views open screens.
            converview.setOnLongClickListener(mOnLongClickListener);

            // All five views share one touch listener that tints the same background view.
            touchListener = new TouchListener(viewHolder.bgView);
            viewHolder.name.setOnTouchListener(touchListener);
            viewHolder.content.setOnTouchListener(touchListener);
            viewHolder.sharepic.setOnTouchListener(touchListener);
            viewHolder.message.setOnTouchListener(touchListener);
            converview.setOnTouchListener(touchListener);

            viewHolder.name.setOnClickListener(listener);
            viewHolder.content.setOnClickListener(listener);
            viewHolder.sharepic.setOnClickListener(listener);
            viewHolder.message.setOnClickListener(listener);
        }

        return converview;
    }

    private final class TouchListener implements View.OnTouchListener {
        private View mView;

        public TouchListener(View v) {
            this.mView = v;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            //触屏动作进行监听
            int action = event.getAction();
            // ACTION_DOWN tints light gray, and both UP and CANCEL restore white, so an
            // interrupted press also clears the tint.
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    mView.setBackgroundColor(mcontext.getResources().getColor(R.color.my_lightgray));
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mView.setBackgroundColor(mcontext.getResources().getColor(R.color.white));
                    break;
                default:
                    break;
            }
            // Returning false leaves the event unconsumed, so the click and long-click listeners
            // on the same view still fire.
            return false;
        }
    }

    private final class ClickListener implements View.OnClickListener {
        /**
         * The position at bind time; item data is read from the adapter's list when the click
         * happens.
         */
        private int position;

        public ClickListener(int mPosition, ViewHolder viewHolder) {
            this.position = mPosition;
        }

        @Override
        public void onClick(View v) {

            // Taps on the title, content and picture each build the same bundle of id, url, title,
            // content and picture under the "goods" extra and open the detail screen.
            switch (v.getId()) {

                case R.id.fragment_share_item_name:
                {
                    Intent intent = new Intent(mcontext,
                            ExperienceDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", list.get(position).getId());
                    bundle.putString("url", list.get(position).getUrl());
                    bundle.putString("title", list.get(position).getTitle());
                    bundle.putString("content", list.get(position).getContent());
                    bundle.putString("pic", list.get(position).getImg());
                    intent.putExtra("goods", bundle);
                    // From an Activity, the detail screen starts for a result with request code 0,
                    // so that Activity's onActivityResult receives it; other contexts fall back to
                    // plain startActivity.
                    if (mcontext instanceof Activity) {
                        ((Activity) mcontext).startActivityForResult(intent, 0);
                    } else {
                        mcontext.startActivity(intent);
                    }
                }
                break;
                case R.id.fragment_share_item_content:
                {
                    Intent intent = new Intent(mcontext,
                            ExperienceDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", list.get(position).getId());
                    bundle.putString("url", list.get(position).getUrl());
                    bundle.putString("title", list.get(position).getTitle());
                    bundle.putString("content", list.get(position).getContent());
                    bundle.putString("pic", list.get(position).getImg());
                    intent.putExtra("goods", bundle);
                    if (mcontext instanceof Activity) {
                        ((Activity) mcontext).startActivityForResult(intent, 0);
                    } else {
                        mcontext.startActivity(intent);
                    }
                }
                break;
                case R.id.fragment_share_item_pic:
                {
                    Intent intent = new Intent(mcontext,
                            ExperienceDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", list.get(position).getId());
                    bundle.putString("url", list.get(position).getUrl());
                    bundle.putString("title", list.get(position).getTitle());
                    bundle.putString("content", list.get(position).getContent());
                    bundle.putString("pic", list.get(position).getImg());
                    intent.putExtra("goods", bundle);
                    if (mcontext instanceof Activity) {
                        ((Activity) mcontext).startActivityForResult(intent, 0);
                    } else {
                        mcontext.startActivity(intent);
                    }
                }
                break;
                case R.id.fragment_share_message: // 评论
                {
                    // The comment screen gets id and type 0 directly in the extras, not nested,
                    // and always starts with plain startActivity.
                    Intent intent = new Intent(mcontext,
                            ExpCommentActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", list.get(position).getId());
                    bundle.putInt("type", 0);
                    intent.putExtras(bundle);
                    mcontext.startActivity(intent);
                }
                break;
                default:
                    break;
            }
        }
    }

    private final class LongClickListener implements View.OnLongClickListener {
        /**
         * Holds the item object captured at bind time rather than a position, so the callback
         * receives that object even if the list changes later.
         */
        private ExperienceShare bean;

        public LongClickListener(int mPosition, ExperienceShare bean) {
            this.bean = bean;
        }

        @Override
        public boolean onLongClick(View view) {
            // Returns the callback's result, which tells Android whether the long click was
            // consumed; with no callback it returns false.
            return mOnItemLongClickListener != null ? mOnItemLongClickListener.onItemLongClick(view, bean) : false;
        }
    }

    /**
     * Cached in the row's tag so recycled rows skip findViewById; bgView is the press-highlight
     * target.
     */
    static class ViewHolder {
        LinearLayout rlt_all;
        TextView name;
        ImageView sharepic;
        TextView content;
        TextView editor;
        Button message;
        Button praise;
        View bgView;
    }

    @SuppressLint("SimpleDateFormat")
    public String LongTimetoString(long longtime, String pattern) {
        String dateStr = new SimpleDateFormat(pattern)
                .format(new Date(longtime));
        return dateStr;
    }
}
