/*
 * Shows the photos of one folder as image cells with a toggle each, and keeps the chosen full
 * paths in a static list capped at four. getView builds each photo's path from the folder path and
 * file name and loads it. It then wires the cell so that a click on the image flips the toggle,
 * and the toggle's checked listener adds or removes the path and tints the image. After each
 * change the count goes to the OnSelectedPhotosListener, which must be set before the first click.
 */
package com.belneto.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rensafen.belneto.R;
import com.belneto.app.MainThreadToast;
import com.rensafen.belneto.MyApplication;
import com.belneto.app.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PhotosListAdapter extends BaseAdapter {

    OnSelectedPhotosListener onSelectedPhotos;

    /**
     * Static and public, so the selection is shared by every adapter instance and outlives any one
     * of them. It holds full paths such as "/dir/a.jpg", and adds made through the toggle listener
     * stop at four.
     */
    public static ArrayList<String> mSelectedPhotos = new ArrayList<>();

    final private ImageLoader mImageLoader = ImageLoader.create(3, ImageLoader.LoadOrder.LIFO);
    private LayoutInflater mInflater;
    private List<String> mDatas;
    private Context mContext;
    private String mDirPath = null;


    public PhotosListAdapter(Context mContext, List<String> mDatas, String dir_path) {
        this.mDatas = mDatas;
        this.mDirPath = dir_path;
        this.mContext = mContext;
    }

    protected LayoutInflater getLayoutInflater() {
        if (mInflater == null) {
            mInflater = (LayoutInflater) mContext.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
        }
        return mInflater;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public String getItem(int position) {
        // Returns null instead of throwing for a position at or past the end of the list.
        return mDatas.size() > position ? mDatas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(int position, View view, ViewGroup viewGroup) {
        final ViewHolder tag;
        if (view != null && view.getTag() != null)
            tag = (ViewHolder) view.getTag();
        else {
            view = getLayoutInflater().inflate(R.layout.listview_photos_item,
                    viewGroup, false);
            tag = new ViewHolder(view);
            // The cell height is set once per inflated row to a third of the display width; for
            // example, a 1080-pixel-wide display gives 360-pixel-high images.
            LayoutParams mParams = tag.image.getLayoutParams();
            mParams.height = MyApplication.getDisplayWidth() / 3;
            tag.image.setLayoutParams(mParams);
            view.setTag(tag);
        }
        String photoName = mDatas.get(position);
        // The path is built as folder + "/" + name: folder "/sdcard/DCIM" and name "a.jpg" give
        // "/sdcard/DCIM/a.jpg", and an empty folder gives "/a.jpg". The listeners below capture
        // this builder.
        final StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(mDirPath)) {
            builder.append(mDirPath);
        }
        builder.append("/");
        if (!TextUtils.isEmpty(photoName)) {
            builder.append(photoName);
        }
        mImageLoader.display(builder.toString(), tag.image);

        // reset listener
        tag.image.setOnClickListener(null);
        // The old listeners must be cleared first; otherwise setChecked below would run the
        // previous item's listener and add or remove that item's path.
        tag.selector.setOnCheckedChangeListener(null);

        tag.image.setColorFilter(null);
        if (containsLinkedList(builder.toString())) {
            tag.selector.setChecked(true);
            tag.image.setColorFilter(Color.parseColor("#77000000"));
        } else {
            tag.selector.setChecked(false);
            tag.image.setColorFilter(null);
        }
        tag.image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An image click only flips the toggle. The add or remove happens in the checked
                // listener that setChecked triggers, so both that listener and this handler report
                // the count.
                if (containsLinkedList(builder.toString())) {
                    tag.selector.setChecked(false);
                    tag.image.setColorFilter(null);
                } else {
                    // At the limit the click shows a toast and leaves the toggle unchecked, so no
                    // fifth path is added.
                    if (mSelectedPhotos.size() >= 4) {
                        tag.image.setColorFilter(null);
                        MainThreadToast.showToastText(String.format(MyApplication.string(R.string.select_images_limit), 4));
                        return;
                    }
                    tag.selector.setChecked(true);
                    tag.image.setColorFilter(Color.parseColor("#77000000"));
                }
                int selectedPhotoNum = mSelectedPhotos.size();
                onSelectedPhotos.onSelectedPhonts(selectedPhotoNum);
            }
        });

        tag.selector.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton cb, boolean isChecked) {
                if (isChecked) {
                    // A direct toggle press at the limit is undone by unchecking. That re-enters
                    // this listener with isChecked false, and because the path is absent, nothing
                    // is removed.
                    if (mSelectedPhotos.size() >= 4) {
                        MainThreadToast.showToastText(String.format(MyApplication.string(R.string.select_images_limit), 4));
                        tag.selector.setChecked(false);
                        return;
                    }
                    // The contains checks keep duplicates out of the list when the toggle is set
                    // to a state it already reflects.
                    if (!containsLinkedList(builder.toString())) {
                        mSelectedPhotos.add(builder.toString());
                        tag.image.setColorFilter(Color.parseColor("#77000000"));
                    }
                } else {
                    if (containsLinkedList(builder.toString())) {
                        mSelectedPhotos.remove(builder.toString());
                        tag.image.setColorFilter(null);
                    }
                }
                int selectedPhotoNum = mSelectedPhotos.size();
                onSelectedPhotos.onSelectedPhonts(selectedPhotoNum);
            }
        });
        return view;
    }

    //遍历已选图片集，是否有path值的图片
    final boolean containsLinkedList(String path) {
        boolean isContains = false;
        int length = mSelectedPhotos.size();
        for (int i = 0; i < length; i++) {
            if (mSelectedPhotos.get(i).equalsIgnoreCase(path)) {
                isContains = true;
                break;
            }
        }
        return isContains;
    }

    static class ViewHolder {

        @Bind(R.id.tb_photos_selector)
        ToggleButton selector;

        @Bind(R.id.iv_photos_image)
        ImageView image;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

    /**
     * 定义一个接口,监听选取图片的结果
     */
    public interface OnSelectedPhotosListener {
        void onSelectedPhonts(int count);
    }

    public void setOnSelectedPhotosListener(OnSelectedPhotosListener listener) {
        this.onSelectedPhotos = listener;
    }
}
