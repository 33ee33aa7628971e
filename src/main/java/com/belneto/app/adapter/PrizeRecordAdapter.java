/*
 * Fills rows of a list of won-prize records. Each row shows an image, title, winning number, join
 * count, announcement time, a step-by-step progress bar and one action button whose label, look
 * and target depend on the record's status string and numeric type. getRealView reuses or inflates
 * a row and calls initProgress to reset the bar and button for the type. One status branch then
 * advances the bar, turns reached markers red and wires the button through setItemStatus. Most
 * actions start a screen for result with request code 100 by casting the context, so the context
 * must be an Activity. Shared bitmaps and colours are prepared once in init.
 */
package com.belneto.app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rensafen.belneto.R;
import com.rensafen.belneto.MyApplication;
import com.belneto.app.adapter.base.ListBaseAdapter;
import com.belneto.app.entity.PrizeRecord;
import com.belneto.app.ui.BaskSingleAct;
import com.belneto.app.ui.IndianaDetailsAct;
import com.belneto.app.ui.WebAct;
import com.belneto.app.ui.WebX5Act;
import com.belneto.app.util.AppUtils2;
import com.belneto.app.util.ImageLoader2;

import java.util.ArrayList;

public class PrizeRecordAdapter extends ListBaseAdapter<PrizeRecord>{

    /**
     * Caches the row's views so reused rows skip every lookup. The constructor binds all annotated
     * fields in one call, so a holder is complete as soon as it is built.
     */
    static class ViewHolder {
        @Bind(R.id.ll_prize_record_gray)
        LinearLayout ll_gray;
        @Bind(R.id.iv_prize_record_progress2)
        ImageView iv_progress2;
        @Bind(R.id.rl_prize_record_content)
        RelativeLayout rl_content;
        @Bind(R.id.tv_prize_record_winner)
        TextView tv_winnumber;
        @Bind(R.id.tv_prize_record_reward)
        TextView tv_reward;
        @Bind(R.id.tv_prize_record_title)
        TextView tv_title;
        @Bind(R.id.bt_prize_record_return)
        Button bt_sure;
        @Bind(R.id.tv_prize_record_progress1)
        TextView tv_progress1;
        @Bind(R.id.tv_prize_record_time)
        TextView tv_time;
        @Bind(R.id.iv_prize_record_progress3)
        ImageView iv_progress3;
        @Bind(R.id.tv_prize_record_progress3)
        TextView tv_progress3;
        @Bind(R.id.tv_prize_record_red)
        TextView tv_red;
        @Bind(R.id.iv_prize_record_progress4)
        ImageView iv_progress4;
        @Bind(R.id.tv_prize_record_progress2)
        TextView tv_progress2;
        @Bind(R.id.tv_prize_record_join)
        TextView tv_join;
        @Bind(R.id.iv_prize_record_img)
        ImageView iv_image;
        @Bind(R.id.iv_prize_record_progress1)
        ImageView iv_progress1;
        @Bind(R.id.ll_prize_record_right)
        LinearLayout ll_right;
        @Bind(R.id.tv_prize_record_progress4)
        TextView tv_progress4;
        @Bind(R.id.ll_win_record_text)
        LinearLayout ll_text;
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
	
	/**
	 * Created in init and exposed through getBitmapUtils; every row's image is displayed through
	 * this single instance.
	 */
	private ImageLoader2 mBitmapUtils;
	
	/**
	 * Step-marker bitmaps are decoded once per adapter and shared by all rows. The gray pair is
	 * the reset state applied in initProgress, and the red pair marks reached steps. The CIRCLE
	 * bitmaps go on steps 2 and 3, the DRAW bitmaps on step 4.
	 */
	private Bitmap CIRCLE_RED;
	private Bitmap CIRCLE_GRAY;
	private Bitmap DRAW_RED;
	private Bitmap DRAW_GRAY;
	/**
	 * Colour ints are resolved once in init. RED colours reached step labels. WHITE is the button
	 * text for pending actions, and GRAY the button text for finished ones.
	 */
	private int RED;
	private int WHITE;
	private int GRAY;
	
	public PrizeRecordAdapter(Context context, ArrayList<PrizeRecord> datas) {
		super(context, datas);
        init();
	}

    /**
     * Reads every colour and bitmap up front so getRealView only assigns them. It needs
     * MyApplication.sResource to be ready when the adapter is built.
     */
    private void init() {
        mBitmapUtils = new ImageLoader2(mContext, R.drawable.sec_bg);
        RED = MyApplication.sResource.getColor(R.color.tab_red1);
        WHITE = MyApplication.sResource.getColor(R.color.white);
        GRAY = MyApplication.sResource.getColor(R.color.my_lightgray3);
        CIRCLE_GRAY = AppUtils2.decodeResource(R.drawable.win_address_circle);
        DRAW_GRAY = AppUtils2.decodeResource(R.drawable.win_address_draw);
        CIRCLE_RED = AppUtils2.decodeResource(R.drawable.win_address_circle_red);
        DRAW_RED = AppUtils2.decodeResource(R.drawable.win_address_draw_red);
    }

	public ImageLoader2 getBitmapUtils() {
		return mBitmapUtils;
	}	
	
	@SuppressLint("SimpleDateFormat")
	@Override
	public View getRealView(final int position, View convertView, final ViewGroup parent) {
		
		ViewHolder holder;
		// A recycled view is reused only when it carries a holder tag; otherwise a fresh row is
		// inflated. attachToRoot is false because the list attaches the row itself. The new holder
		// is stored as the tag for the next reuse.
		if (convertView != null && convertView.getTag() != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = getLayoutInflater().inflate(R.layout.listview_win_record_item, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}

		final PrizeRecord record = mDatas.get(position);

		mBitmapUtils.display(holder.iv_image, record.photos);

		// For example, nper 12 and name "Cup" give "(第12期)Cup". The same title is later passed to
		// BaskSingleAct.
		final String title = getTitle(record.nper, record.name);
		setText(holder.tv_title, title);
		setNumber(holder.tv_winnumber, record.winnumber);
		setJoinCount(holder.tv_join, record.join_count);

		// Formats the end time with a second-precision pattern, then joins it to the label text
		// before display.
		final String time = AppUtils2.formatTime(record.etime, "yyyy-MM-dd HH:mm:ss");
		final String announcedTime = strBulid(
				MyApplication.string(R.string.announced_time), time);
		setText(holder.tv_time, announcedTime);

		final String status = record.status;
		final int type = record.type;

		// Must run before the status branches. Rows are recycled, so it returns the markers, label
		// colours, track width and button visibility to the type's base state. Each branch then
		// changes only what its stage reaches. Without it, a row could keep red markers left by an
		// earlier record.
		initProgress(holder,type);

		if ("nofill".equalsIgnoreCase(status)) { // 未填写收货/充值电话地址
			// The red bar's width marks progress in 48 dp steps: 11 dp reaches step 1, 59 reaches
			// step 2, 107 reaches step 3 and 155 reaches step 4. ll_gray, sized in initProgress,
			// is the full track.
			holder.tv_red.getLayoutParams().width = AppUtils2.dpToPx(11.0F);
			holder.tv_progress1.setTextColor(RED);
			
			// Types 0 and 3 open address_url with status 1, and types 1 and 2 open card_url with
			// status 0. Any other type sets no button, so the button keeps whatever a recycled row
			// last gave it.
			switch (type) {
			case 0:
				setItemStatus(holder,WHITE,R.drawable.shape_win_address_bg,R.string.sure_address,new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startToWebAct(record.address_url, position,1);
					}
				});
				break;
			case 1:
				setItemStatus(holder,WHITE,R.drawable.shape_win_sun_bg,R.string.get_secret,new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startToWebAct(record.card_url, position,0);
					}
				});
				break;
			case 2:
				setItemStatus(holder,WHITE,R.drawable.shape_win_sun_bg,R.string.get_secret,new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startToWebAct(record.card_url, position,0);
					}
				});
				break;
            case 3:
                setItemStatus(holder,WHITE,R.drawable.shape_win_address_bg,R.string.sure_phone,new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startToWebAct(record.address_url, position,1);
                    }
                });
				break;
			default:
				break;
			}
			
		} else if ("undeliver".equalsIgnoreCase(status)) { // 已填写收货/充值电话地址，待发货/充值
			
			// Types 1 and 2 have only two steps, so at this stage they still show step 1. Their
			// button opens card_url with status -1, and startToWebAct leaves a negative status out
			// of the bundle.
			switch (type) {
			case 1:// 获取充值卡密
			case 2:
				holder.tv_red.getLayoutParams().width = AppUtils2.dpToPx(11.0F);
				holder.tv_progress1.setTextColor(RED);
				setItemStatus(holder,WHITE,R.drawable.shape_win_wait_bg,R.string.wait_send,new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startToWebAct(record.card_url, position,-1);
					}
				});
				break;
			default:
				// Types other than 1 and 2 have a second step, so the bar reaches 59 dp and step 2 turns
				// red.
				holder.tv_red.getLayoutParams().width = AppUtils2.dpToPx(59.0F);
				holder.tv_progress2.setTextColor(RED);
				holder.iv_progress2.setImageBitmap(CIRCLE_RED);
				setItemStatus(holder,WHITE,R.drawable.shape_win_wait_bg,R.string.wait_send,new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startToWebAct(record.address_url, position,-1);
					}
				});
				break;
			}
			
		} else if ("finish_noshow".equalsIgnoreCase(status)) { // 已完成，未晒单
			
			// The bar reaches step 3 at 107 dp and markers 2 and 3 turn red. The button opens
			// BaskSingleAct with is_modify false, together with the order id, title and row
			// position.
			holder.tv_red.getLayoutParams().width = AppUtils2.dpToPx(107.0F);
			holder.tv_progress3.setTextColor(RED);
			holder.iv_progress2.setImageBitmap(CIRCLE_RED);
			holder.iv_progress3.setImageBitmap(CIRCLE_RED);
			
			setItemStatus(holder,WHITE,R.drawable.shape_win_sun_bg,R.string.sun_single,new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, BaskSingleAct.class);
					Bundle bundle = new Bundle();
					bundle.putString("order_id", record.ygid);
					bundle.putBoolean("is_modify", false);
					bundle.putString("title", title);
					bundle.putInt("position", position);
					intent.putExtras(bundle);
					((Activity) mContext).startActivityForResult(intent, 100);
				}
			});
			
		} else if ("finish_show_check".equalsIgnoreCase(status)) { // 已晒单，未审核
			// The bar fills all 155 dp and setComplete turns markers 2 to 4 red. The button opens
			// sun_url with status -1, so no status is passed.
			holder.tv_red.getLayoutParams().width = AppUtils2.dpToPx(155.0F);
			
			setComplete(holder);
			
			setItemStatus(holder,WHITE,R.drawable.shape_win_wait_bg,R.string.audit,new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startToWebAct(record.sun_url, position,-1);
				}
			});
			
		} else if ("finish_show_fail".equalsIgnoreCase(status)) { // 晒单未通过
			// Same full bar as the previous stage. Here the button reopens BaskSingleAct with
			// is_modify true and also passes is_show_error_msg as "reason".
			holder.tv_red.getLayoutParams().width = AppUtils2.dpToPx(155.0F);

			setComplete(holder);
			
			setItemStatus(holder,WHITE,R.drawable.shape_win_sun_bg,R.string.sun_single2,new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putBoolean("is_modify", true);
					bundle.putString("title", title);
					Intent intent = new Intent(mContext, BaskSingleAct.class);
					bundle.putString("order_id", record.ygid);
					bundle.putString("reason", record.is_show_error_msg);
					bundle.putInt("position", position);
					intent.putExtras(bundle);
					((Activity) mContext).startActivityForResult(intent, 100);
				}
			});
			
		} else if ("finish_show_pass".equalsIgnoreCase(status)) { // 晒单通过
			// setComplete runs for every type. The red width is then chosen per type to match the
			// full track that initProgress set: 155 for type 0, 59 for types 1 and 2, 107 for type
			// 3. Type 0 gets no button and shows money_info, parsed as HTML, only when it is
			// non-empty. Types 1 to 3 get a GRAY-text button with the complete background.
			setComplete(holder);
			
			switch (type) {
			case 0:
				holder.tv_red.getLayoutParams().width = AppUtils2.dpToPx(155.0F);

				String money_info = record.money_info;
				if (!TextUtils.isEmpty(money_info)) {
					holder.tv_reward.setVisibility(View.VISIBLE);
					holder.tv_reward.setText(Html.fromHtml(money_info));				
				}
				
				holder.bt_sure.setVisibility(View.GONE);
				break;
			case 1:
				holder.tv_red.getLayoutParams().width = AppUtils2.dpToPx(59.0F);
				setItemStatus(holder,GRAY,R.drawable.shape_win_complete_bg,R.string.check_order,new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startToWebAct(record.card_url, position,-1);
					}
				});
				break;
			case 2:
				holder.tv_red.getLayoutParams().width = AppUtils2.dpToPx(59.0F);
				setItemStatus(holder,GRAY,R.drawable.shape_win_complete_bg,R.string.check_order,new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startToWebAct(record.card_url, position,-1);
					}
				});
				break;
            case 3:
                holder.tv_red.getLayoutParams().width = AppUtils2.dpToPx(107.0F);
                setItemStatus(holder,GRAY,R.drawable.shape_win_complete_bg,R.string.has_recharge,new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startToWebAct(record.address_url, position,-1);
                    }
                });
				break;
			default:
				break;
			}
		}

        // Both widths were written straight into LayoutParams, which does not trigger a new layout
        // by itself. These calls make both bars remeasure, which matters for recycled rows whose
        // widths changed.
        holder.ll_gray.requestLayout();
        holder.tv_red.requestLayout();

        // The listener is replaced on every bind so it captures this row's record and type. Types
        // 1 and 2 use card_url and all others use address_url. "show_order/1" is appended with no
        // separator added, and the page opens with type 2. An empty or null url does nothing.
        holder.ll_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                String orderUrl;
                if(1 == type || 2 == type){
                    orderUrl = record.card_url;
                }else{
                    orderUrl = record.address_url;
                }
                if(!TextUtils.isEmpty(orderUrl)){
                    StringBuilder viewOrderUrl = new StringBuilder(orderUrl);
                    viewOrderUrl.append("show_order/1");
                    Intent intent = new Intent();
                    if(MyApplication.is_x5)
                        intent.setClass(mContext, WebX5Act.class);
                    else
                        intent.setClass(mContext, WebAct.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("name", MyApplication.string(R.string.order_information));
                    bundle.putString("url",viewOrderUrl.toString());
                    bundle.putInt("type", 2);
                    intent.putExtras(bundle);
                    ((Activity) mContext).startActivityForResult(intent, 100);
                }
			}
		});

		// Opens IndianaDetailsAct with ygid only when is_show_yungou_detail is true. It uses
		// startActivity, so unlike the other actions no result returns to the host Activity.
		holder.rl_content.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                if(record.is_show_yungou_detail){
                    Intent intent = new Intent(mContext, IndianaDetailsAct.class);
                    intent.putExtra("id", record.ygid);
                    mContext.startActivity(intent);
                }
			}
		});
		
		return convertView;
	}
	
	/**
	 * Shows the steps each type uses and sizes the gray track to match. Type 0 shows all four
	 * steps over 155 dp, types 1 and 2 hide steps 2 and 3 over 59 dp, and type 3 hides step 3 over
	 * 107 dp. Other types keep the visibility and width of the recycled row. The local GRAY
	 * (my_lightgray4) shadows the field GRAY (my_lightgray3), so labels reset to a different gray
	 * than finished buttons use.
	 */
	private void initProgress(ViewHolder holder, int type){
		int GRAY = MyApplication.sResource.getColor(R.color.my_lightgray4);
		holder.tv_progress1.setTextColor(GRAY);
		holder.tv_progress2.setTextColor(GRAY);
		holder.tv_progress3.setTextColor(GRAY);
		holder.tv_progress4.setTextColor(GRAY);
		holder.iv_progress2.setImageBitmap(CIRCLE_GRAY);
		holder.iv_progress3.setImageBitmap(CIRCLE_GRAY);
		holder.iv_progress4.setImageBitmap(DRAW_GRAY);
		
		if(type==0){
			holder.tv_progress2.setVisibility(View.VISIBLE);
			holder.tv_progress2.setText(MyApplication.string(R.string.sure_address));
			holder.iv_progress2.setVisibility(View.VISIBLE);
			holder.tv_progress3.setVisibility(View.VISIBLE);
			holder.iv_progress3.setVisibility(View.VISIBLE);
			holder.tv_progress4.setText(MyApplication.string(R.string.sun_single));
			holder.ll_gray.getLayoutParams().width = AppUtils2.dpToPx(155.0F);
		}else if(1 == type){
			holder.tv_progress2.setVisibility(View.GONE);
			holder.iv_progress2.setVisibility(View.GONE);
			holder.tv_progress3.setVisibility(View.GONE);
			holder.iv_progress3.setVisibility(View.GONE);
			holder.tv_progress4.setText(MyApplication.string(R.string.get_secret));
			holder.ll_gray.getLayoutParams().width = AppUtils2.dpToPx(59.0F);
		}else if(2 == type){
            holder.tv_progress2.setVisibility(View.GONE);
            holder.iv_progress2.setVisibility(View.GONE);
            holder.tv_progress3.setVisibility(View.GONE);
            holder.iv_progress3.setVisibility(View.GONE);
            holder.tv_progress4.setText(MyApplication.string(R.string.get_secret));
            holder.ll_gray.getLayoutParams().width = AppUtils2.dpToPx(59.0F);
		}else if(3 == type){
			holder.tv_progress2.setText(MyApplication.string(R.string.sure_phone));
			holder.tv_progress2.setVisibility(View.VISIBLE);
			holder.tv_progress3.setVisibility(View.GONE);
			holder.iv_progress3.setVisibility(View.GONE);
			holder.tv_progress4.setText(MyApplication.string(R.string.recharge_success));
			holder.ll_gray.getLayoutParams().width = AppUtils2.dpToPx(107.0F);
		}

        // Resets what the finished type-0 branch changes: it fills tv_reward and hides the button.
        // setItemStatus sets the button's text and listener but never its visibility.
        holder.tv_reward.setText("");
        holder.bt_sure.setVisibility(View.VISIBLE);
	}
	
	
	
	/**
	 * Turns markers 2, 3 and 4 red and colours the last label. The bar width is left to the caller
	 * because it differs by type.
	 */
	private void setComplete(ViewHolder holder){
		holder.tv_progress4.setTextColor(RED);
		holder.iv_progress4.setImageBitmap(DRAW_RED);
		holder.iv_progress2.setImageBitmap(CIRCLE_RED);
		holder.iv_progress3.setImageBitmap(CIRCLE_RED);
	}
	
	/**
	 * Sets label, text colour, background, clickability and listener together, so a row handled
	 * here never pairs one state's label with another state's listener.
	 */
	private void setItemStatus(ViewHolder holder,int textColor,int id_background,int id_text,View.OnClickListener listener){
		holder.bt_sure.setText(MyApplication.string(id_text));
		holder.bt_sure.setTextColor(textColor);
		holder.bt_sure.setBackgroundResource(id_background);
		holder.bt_sure.setClickable(true);
		holder.bt_sure.setOnClickListener(listener);
	}

    /**
     * Opens WebX5Act when MyApplication.is_x5 is true and WebAct otherwise, passing url, position
     * and type 4, with request code 100. For example, orderStatus 1 adds "status" = 1, while -1
     * adds no status key. An empty or null url starts nothing.
     */
    final void startToWebAct(String url, int position, int orderStatus) {
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent();
            if(MyApplication.is_x5)
                intent.setClass(mContext, WebX5Act.class);
            else
                intent.setClass(mContext, WebAct.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            // a negative status is not passed on
            if (orderStatus >= 0)
                bundle.putInt("status", orderStatus);
            bundle.putInt("position", position);
            bundle.putInt("type", 4);
            intent.putExtras(bundle);
            ((Activity) mContext).startActivityForResult(intent, 100);
        }
    }
	
	/**
	 * Both overloads build the same text; for example, period "7" and name "Cup" give "(第7期)Cup".
	 */
	protected String getTitle(int qishu,String name){
    	return "(第"+qishu+"期)"+name;
    }
	
	protected String getTitle(String qishu,String name){
    	return "(第"+qishu+"期)"+name;
    }
	
	/**
	 * The prefix is exactly five characters, so span 0–5 styles the label gray and span 5 to the
	 * end styles the number red. For number "1000025" the text has 12 characters, with red over
	 * 5–12. A null number is appended as "null". Changing the prefix means changing the hard-coded
	 * 5.
	 */
	protected void setNumber(TextView textView,String number){
		final StringBuilder builder = new StringBuilder();
		builder.append("中奖号码：");
		builder.append(number);
		final SpannableString string = new SpannableString(builder);
		string.setSpan(new TextAppearanceSpan(MyApplication.sContext,R.style.my_lightgray3_font12),0,5,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		string.setSpan(new TextAppearanceSpan(MyApplication.sContext,R.style.my_tabred1_font12),5,builder.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(string, TextView.BufferType.SPANNABLE);
	}
	
	/**
	 * Uses three spans: the gray five-character label, the red count and the gray two-character
	 * suffix. For count "30" the length is 9, so red covers 5–7 and gray covers 7–9. An empty
	 * count leaves an empty red span at 5–5.
	 */
	protected void setJoinCount(TextView textView,String count){
		final StringBuilder sb = new StringBuilder();
		sb.append("本期参与：");
		sb.append(count);
		sb.append("人次");
		final int index2 = sb.length();
		final SpannableString string = new SpannableString(sb);
		string.setSpan(new TextAppearanceSpan(MyApplication.sContext,R.style.my_lightgray3_font12),0,5,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		string.setSpan(new TextAppearanceSpan(MyApplication.sContext,R.style.my_tabred1_font12),5,index2-2,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		string.setSpan(new TextAppearanceSpan(MyApplication.sContext,R.style.my_lightgray3_font12),index2-2,index2,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(string, TextView.BufferType.SPANNABLE);
	}
}
