/*
 * Lets the user pick up to four photos from every image bucket that AlbumHelper returns, starting
 * from the picks already held in SelectedImages.items. setView flattens the buckets into dataList
 * and builds the adapter, whose item clicks update selectList. The finish button copies selectList
 * into SelectedImages.items and returns result code 10113. Back leaves SelectedImages.items
 * untouched.
 */
package com.rensafen.belneto.activity;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.belneto.app.ui.base.BaseActivity;
import com.rensafen.belneto.MyApplication;
import com.rensafen.belneto.R;
import com.rensafen.belneto.ToastUtil;
import com.rensafen.belneto.adapter.AlbumGridAdapter;
import com.rensafen.belneto.bean.ImageBucketBean;
import com.rensafen.belneto.bean.ImageItemBean;
import com.rensafen.belneto.common.AlbumHelper;
import com.rensafen.belneto.common.SelectedImages;

import java.util.ArrayList;
import java.util.List;

public class AlbumAct extends BaseActivity
{
	// =========================================控件=========================================
	private ImageView mbt_back;
	private TextView mtv_title,mtv_review,mtv_nophoto;
	private Button mbt_finish;
	private GridView mGridView;

	// =========================================数据=========================================
	private AlbumHelper mHelper;
	private List<ImageBucketBean> contentList;
	ArrayList<ImageItemBean> dataList;
	/**
	 * This is a working copy that reaches SelectedImages.items only when the finish button is
	 * pressed.
	 */
	ArrayList<ImageItemBean> selectList=new ArrayList<ImageItemBean>();//选中的
	private AlbumGridAdapter mAdapter;

	// =========================================监听器=========================================
	private AlbumGridAdapter.OnItemClickListener onItemClick=new AlbumGridAdapter.OnItemClickListener()
	{

		@Override
		public void onItemClick(ToggleButton toggleButton, int position, boolean isChecked, Button chooseBt) 
		{
		// 最多选 4 张，已满时只允许取消已选中的
		if (selectList.size() >= 4) 
		{
			// Example: with four selected, tapping a fifth photo unchecks it, removeOneData finds
			// it absent, and the limit toast shows. Tapping one of the four unchecks and removes
			// it, which leaves three.
			toggleButton.setChecked(false);
			if (!removeOneData(dataList.get(position))) 
			{
				ToastUtil.showToast(R.string.select_images_limit2);
			}
		} else 
		{
			if (isChecked) 
			{
				selectList.add(dataList.get(position));
			} else 
			{
				selectList.remove(dataList.get(position));
			}
		}
	}
		
	};

	@Override
	public void initView() 
	{
		setContentView(R.layout.plugin_camera_album);
		mbt_back=(ImageView) findViewById(R.id.bt_base_top_back);
		mtv_title=(TextView) findViewById(R.id.tv_base_top_title);
		mtv_nophoto=(TextView) findViewById(R.id.tv_camear_album_nophoto);
		mGridView=(GridView) findViewById(R.id.gv_camera_album_content);
		mtv_review=(TextView) findViewById(R.id.tv_camera_album_preview);
		mbt_finish=(Button) findViewById(R.id.bt_camera_album_finish);
	}

	@Override
	public void setView() 
	{
		mtv_title.setText(MyApplication.string(R.string.recent_photo));
		//---------------------------
		mHelper=AlbumHelper.getInstance();
		mHelper.init(getApplicationContext());
		contentList=mHelper.getImageBuckets(true);
		dataList = new ArrayList<ImageItemBean>();
		for (int i = 0; i < contentList.size(); i++) 
		{
			dataList.addAll(contentList.get(i).imageList);
		}
		
		// Seeding from SelectedImages.items shows earlier picks as checked and counts them toward
		// the limit of four.
		selectList.addAll(SelectedImages.items);
		mAdapter=new AlbumGridAdapter(AlbumAct.this, dataList, selectList);
		mGridView.setAdapter(mAdapter);
		mGridView.setEmptyView(mtv_nophoto);
	}

	@Override
	public void setListener() 
	{
		mbt_back.setOnClickListener(onClick);
		mtv_review.setOnClickListener(onClick);
		mbt_finish.setOnClickListener(onClick);
		// mAdapter is created in setView, so setView must have run before this line.
		mAdapter.setOnItemClickListener(onItemClick);
	}
	
	@Override
	public void Click(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.bt_base_top_back:
			selectList=null;
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			return;
		case R.id.bt_camera_album_finish://完成
			// This empties the shared list in place and refills it, so anyone holding the same
			// list sees the new selection.
			SelectedImages.items.removeAll(SelectedImages.items);
			SelectedImages.items.addAll(selectList);
			setResult(10113);
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			break;
		}
	}
	/**
	 * Returns true only when the item was in selectList and has now been removed. False means it
	 * was never selected.
	 */
	final boolean removeOneData(ImageItemBean imageItem)
	{
		if (selectList.contains(imageItem))
		{
			selectList.remove(imageItem);
			return true;
		}
		return false;
	}
}
