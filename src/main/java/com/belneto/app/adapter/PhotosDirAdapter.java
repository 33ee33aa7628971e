/*
 * Adapts a list of Photos folder entries to rows that show the folder name, a count, the first
 * photo as a thumbnail and a marker for the selected folder. getRealView takes the ViewHolder from
 * a recycled row's tag, or inflates a new row and tags it with a new holder. It then fills every
 * view from the item at that position and hands the thumbnail path to the adapter's single
 * ImageLoader.
 */
package com.belneto.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rensafen.belneto.R;
import com.belneto.app.adapter.base.ListBaseAdapter;
import com.belneto.app.util.ImageLoader;
import com.belneto.app.entity.Photos;

import java.util.ArrayList;

/**
 * 显示图片文件夹后的适配器
 */
public class PhotosDirAdapter extends ListBaseAdapter<Photos> {

    final private ImageLoader mImageLoader;

    /**
     * Instantiates a new Photos dir adapter.
     *
     * @param context the context
     * @param list    the list
     */
    public PhotosDirAdapter(Context context,
                            ArrayList<Photos> list) {
        super(context, list);
        mImageLoader = ImageLoader.create(3, ImageLoader.LoadOrder.LIFO);
    }

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row without a tag is inflated afresh, because later binds read the holder
        // back from the tag.
        if (convertView != null && convertView.getTag() != null)
            holder = (ViewHolder) convertView.getTag();
        else {
            convertView = getLayoutInflater().inflate(R.layout.listview_dir_item,
                    parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        Photos item = mDatas.get(position);
        setText(holder.name, item.getPhoto_name());
        setText(holder.count, item.getPhoto_count());
        mImageLoader.display(item.getFirst_photo_path(), holder.photos);
        // Both branches set the marker, so a recycled row never keeps the previous folder's
        // selection; INVISIBLE keeps the marker's space in the layout, so rows do not shift.
        if (item.isIs_selected()) {
            holder.selector.setVisibility(View.VISIBLE);
        } else {
            holder.selector.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    static class ViewHolder {

        @Bind(R.id.tv_dir_name)
        TextView name;

        @Bind(R.id.tv_dir_count)
        TextView count;

        @Bind(R.id.iv_dir_src)
        ImageView photos;

        @Bind(R.id.iv_dir_selected)
        ImageView selector;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

}
