/*
 * Fills the rows of a list of share entries, each showing an avatar, level badge, nickname, title,
 * time, text, up to four pictures and a review status. getRealView inflates a row once and keeps
 * its ViewHolder in the view's tag. ButterKnife fills the holder's annotated fields, while the
 * four picture views are looked up by hand. Three image loaders, created in the constructor, load
 * avatars, badges and pictures. The entry's status picks the status text and what a tap on the row
 * body does: reopen the entry for editing, or open its URL in a web screen.
 */
package com.belneto.app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rensafen.belneto.R;
import com.rensafen.belneto.MyApplication;
import com.belneto.app.adapter.base.ListBaseAdapter;
import com.belneto.app.entity.BaskShareBean;
import com.belneto.app.ui.BaskSingleAct;
import com.belneto.app.ui.WebAct;
import com.belneto.app.ui.WebX5Act;
import com.belneto.app.util.AppUtils2;
import com.belneto.app.util.ImageLoader2;
import com.belneto.app.util.JsonUtils;
import com.belneto.app.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class BaskShareAdapter extends ListBaseAdapter<BaskShareBean> {
   
    /**
     * One loader per kind of image, each built with its own drawable resource: avatars, level
     * badges, then content pictures.
     */
    private ImageLoader2 mLoader1;
    private ImageLoader2 mLoader2;
    private ImageLoader2 mLoader3;
    
	public BaskShareAdapter(Context context, ArrayList<BaskShareBean> data) {
		super(context, data);
		
		// Must run here, before any row is drawn, because getRealView calls display on all three
		// loaders.
		initLoader();
	}
	
	private void initLoader() {
		mLoader1 = new ImageLoader2(mContext, R.drawable.head_bg);
		mLoader2 = new ImageLoader2(mContext, R.drawable.ic_person_grade);
		mLoader3 = new ImageLoader2(mContext, R.drawable.sec_bg);
	}
	
	/**
	 * Returns the avatar loader, the same instance used for rv_head in every row.
	 */
	public ImageLoader2 getBitmapUtils1() {
		return mLoader1;
	}
	
	public ImageLoader2 getBitmapUtils2() {
		return mLoader2;
	}
	
	public ImageLoader2 getBitmapUtils3() {
		return mLoader3;
	}
    
    @Override
	public View getRealView(int i, View view, ViewGroup viewGroup) {
		final ViewHolder holder;
		// A recycled view without a holder tag is treated like a missing one and inflated again,
		// so the cast in the else branch always finds a ViewHolder.
		if (view == null || view.getTag() == null) {
			view = getLayoutInflater().inflate(R.layout.listview_bask_share_item, viewGroup, false);
			holder = new ViewHolder(view);
			holder.imageView[0] = (ImageView) view.findViewById(R.id.iv_bask_share_image1);
			holder.imageView[1] = (ImageView) view.findViewById(R.id.iv_bask_share_image2);
			holder.imageView[2] = (ImageView) view.findViewById(R.id.iv_bask_share_image3);
			// Each slot points at its own image view.
			holder.imageView[3] = (ImageView) view.findViewById(R.id.iv_bask_share_image4);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		// The whole row is refilled from the bean at position i, because a recycled view still
		// shows the previous entry's data.
		final BaskShareBean bean = mDatas.get(i);
		holder.rv_head.setTag(bean.getAvatar128());
		mLoader1.display(holder.rv_head, bean.getAvatar128());
		
		mLoader2.display(holder.iv_level, bean.getLevel_img_a());
		
		holder.tv_nickname.setText(bean.getNickname());
		holder.tv_title.setText(bean.getTitle());
		
		String time = AppUtils2.formatTime(bean.getCreate_time(),"MM-dd HH:mm");
        holder.tv_time.setText(time);
        
        // The content is trimmed before display, so leading or trailing whitespace in the stored
        // text is not shown.
        holder.tv_content.setText(bean.getContent().trim());
        
        // Img holds the picture list as JSON and is turned into a list of strings. Only the first
        // four entries are used because the holder has four picture slots.
        List<String> img_list = JsonUtils.jsonToList(bean.getImg());
        // Example: with two pictures, slots 0 and 1 are shown and loaded, and slots 2 and 3 become
        // INVISIBLE. INVISIBLE keeps their space in the layout, unlike GONE.
        for (int j = 0; j < 4; j++) {
			if (j < img_list.size()) {
				String img = img_list.get(j);
				if (!TextUtils.isEmpty(img)) {
					holder.imageView[j].setTag(img);
					holder.imageView[j].setVisibility(View.VISIBLE);
					mLoader3.display(holder.imageView[j], img);
				}
			} else {
				holder.imageView[j].setVisibility(View.INVISIBLE);
			}
		}
        
        // Status is compared ignoring case, so "fail" and "FAIL" take the same branch.
        String status = bean.getStatus();
        if (!TextUtils.isEmpty(status)) {
        	if ("FAIL".equalsIgnoreCase(status)) {
        		holder.tv_status.setText("审核失败");
        		// For a failed review, a tap reopens the entry in BaskSingleAct with its id, its
        		// title and is_modify set to true. The result comes back to the hosting activity
        		// under request code 130, so mContext must be an Activity or the cast throws.
        		holder.rl_body.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext, BaskSingleAct.class);
						Bundle bundle = new Bundle();
						bundle.putString("order_id", bean.getId());
						bundle.putBoolean("is_modify", true);
						bundle.putString("title", bean.getTitle());
						intent.putExtras(bundle);
						((Activity) mContext).startActivityForResult(intent, 130);
					}
				});
        	} else if ("CHECK".equalsIgnoreCase(status)) {
        		holder.tv_status.setText("审核中");
        		holder.rl_body.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (!TextUtils.isEmpty(bean.getUrl())) {
							Intent intent = new Intent();
							if (MyApplication.is_x5)
								intent.setClass(mContext, WebX5Act.class);
							else
								intent.setClass(mContext, WebAct.class);
							Bundle bundle = new Bundle();
							bundle.putString("name", "晒单分享");
							bundle.putString("url", bean.getUrl());
							bundle.putInt("type", 2);
							intent.putExtras(bundle);
							mContext.startActivity(intent);
						}
					}
				});
        	} else if ("PASS".equalsIgnoreCase(status)) {
        		holder.tv_status.setText("审核通过");
        		holder.rl_body.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (!TextUtils.isEmpty(bean.getUrl())) {
							Intent intent = new Intent();
							if (MyApplication.is_x5)
								intent.setClass(mContext, WebX5Act.class);
							else
								intent.setClass(mContext, WebAct.class);
							Bundle bundle = new Bundle();
							bundle.putString("name", "晒单分享");
							bundle.putString("url", bean.getUrl());
							bundle.putInt("type", 2);
							intent.putExtras(bundle);
							mContext.startActivity(intent);
						}
					}
				});
        	}
        } else {
        	// With no status, the label is cleared so that a recycled row does not keep an old
        	// status.
        	holder.tv_status.setText("");
        	holder.rl_body.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (!TextUtils.isEmpty(bean.getUrl())) {
						Intent intent = new Intent();
						if (MyApplication.is_x5)
							intent.setClass(mContext, WebX5Act.class);
						else
							intent.setClass(mContext, WebAct.class);
						Bundle bundle = new Bundle();
						bundle.putString("name", "晒单分享");
						bundle.putString("url", bean.getUrl());
						bundle.putInt("type", 2);
						intent.putExtras(bundle);
						mContext.startActivity(intent);
					}
				}
			});
        }
        
		return view;
	}
    
    static class ViewHolder {
    	
    	@Bind(R.id.tv_bask_share_status) TextView tv_status;
    	@Bind(R.id.rv_bask_share_head) CircleImageView rv_head;
    	@Bind(R.id.iv_bask_share_level) ImageView iv_level;
    	@Bind(R.id.rl_bask_share_content) RelativeLayout rl_body;
    	@Bind(R.id.tv_bask_share_title) TextView tv_title;
    	@Bind(R.id.tv_bask_share_time) TextView tv_time;
    	@Bind(R.id.tv_bask_share_nickname) TextView tv_nickname;
    	@Bind(R.id.tv_bask_share_content) TextView tv_content;
    	
    	/**
    	 * Filled by hand in getRealView, not by ButterKnife. Its length of 4 fixes the most
    	 * pictures a row can show.
    	 */
    	ImageView[] imageView = new ImageView[4];
    	
        public ViewHolder(View itemView) {
        	ButterKnife.bind(this, itemView);
        }
    }
    
}
