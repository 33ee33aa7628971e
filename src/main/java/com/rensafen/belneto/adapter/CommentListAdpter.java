/*
 * Feeds a list view with comment rows, each showing the author's nickname and avatar, the comment
 * text and a date. The caller supplies the list through setList, and a null list gives zero rows.
 * Rows reuse inflated views through a holder kept in the view tag, and avatars load through one
 * image loader created per adapter.
 */
package com.rensafen.belneto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rensafen.belneto.R;
import com.belneto.app.widget.CircleImageView;
import com.rensafen.belneto.entry.CommentItem;
import com.rensafen.belneto.net.HttpFactory;
import com.belneto.app.util.ImageLoader2;

import java.util.List;

public class CommentListAdpter extends BaseAdapter
{

    private List<CommentItem> mList;
    private Context     mContext;
    private ImageLoader2 bitmapUtils = null;

    public CommentListAdpter(Context context, boolean IsDetails)
    {
        mContext = context;
        bitmapUtils = new ImageLoader2(mContext);
    }

    /**
     * The list is kept by reference, and this method does not call notifyDataSetChanged, so the
     * caller must refresh the attached view for new rows to appear.
     */
    public void setList(List<CommentItem> list)
    {
        this.mList = list;
    }

    @Override
    public int getCount()
    {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public CommentItem getItem(int position)
    {
        return mList != null ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder;
        // A row is inflated only when no recycled view is offered; the holder caches the four
        // child views so later calls skip findViewById.
        if (convertView == null)
        {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list, null);
            viewHolder.mText = (TextView) convertView.findViewById(R.id.comment_name);
            viewHolder.comment = (TextView) convertView.findViewById(R.id.comment_text);
            viewHolder.person_img = (CircleImageView) convertView.findViewById(R.id.comment_person_pic);
            viewHolder.addtime = (TextView)convertView.findViewById(R.id.reply_time);
            convertView.setTag(viewHolder);
        } else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        CommentItem datas = mList.get(position);
        if (datas != null && viewHolder != null)
        {
            // The pending-review text is set first because a recycled row may still hold another
            // comment; only is_check equal to 1 replaces it with the real comment.
            viewHolder.comment.setText("正在审核中。。。");
            if (datas.getIs_check() == 1)
                viewHolder.comment.setText(datas.getComment());
            // A null or empty add_time clears the date so a recycled row's old date does not
            // remain; otherwise HttpFactory formats it as yyyy-MM-dd.
            if(datas.getAdd_time()!=null&&!datas.getAdd_time().equalsIgnoreCase(null)&&
                    !datas.getAdd_time().equalsIgnoreCase("")){
                String lasttime = HttpFactory.LongTimetoString(datas.getAdd_time(), "yyyy-MM-dd");            
                viewHolder.addtime.setText(lasttime);
            }else{
                viewHolder.addtime.setText("");
            }
            viewHolder.person_img.setTag(datas.getUserinfo().getAvatar128());
            bitmapUtils.display(viewHolder.person_img, datas.getUserinfo().getAvatar128());
            viewHolder.mText.setText(datas.getUserinfo().getNickname());
        }
        return convertView;
    }

    private static class ViewHolder
    {
        TextView mText;
        TextView comment;
        TextView addtime;
        CircleImageView person_img;
    }
}
