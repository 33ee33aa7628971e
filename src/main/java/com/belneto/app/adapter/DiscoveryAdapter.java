/*
 * Shows Discovery entries as rows of a list and decides what a tap does from each entry's type.
 * Types "1" and any unknown type open a web screen, type "2" shares through ShareHelper to
 * WEIXIN_CIRCLE, and type "10" sends several local image files to a fixed share screen of the
 * com.tencent.mm package. Both share types store the tapped row index in red_position. A later
 * coupon request answered through mHander_n opens the returned red_info_box page and removes that
 * row. MyApplication.is_new_red_share links a type 2 tap to the share listener, and release frees
 * the image loader when the adapter is no longer used.
 */
package com.belneto.app.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lidroid.xutils.exception.HttpException;
import com.rensafen.belneto.R;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.belneto.app.MainThreadToast;
import com.rensafen.belneto.MyApplication;
import com.belneto.app.share.ShareHelper;
import com.belneto.app.adapter.base.ListBaseAdapter;
import com.belneto.app.entity.Discovery;
import com.belneto.app.entity.HttpResponse;
import com.belneto.app.entity.Person;
import com.belneto.app.net.ApiCallback;
import com.belneto.app.net.ServerApi;
import com.belneto.app.ui.LoginAct;
import com.belneto.app.ui.WebAct;
import com.belneto.app.ui.WebX5Act;
import com.belneto.app.ui.base.BaseActivity;
import com.belneto.app.util.AppUtils;
import com.belneto.app.util.ImageLoader2;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

public class DiscoveryAdapter extends ListBaseAdapter<Discovery> {
    /**
     * Bound to the main looper and used only to delay the coupon request after the image share
     * intent starts.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * -1 means no row is waiting. A type 2 or type 10 tap sets it to the tapped position, and
     * mHander_n removes that row only when 0 <= red_position < mDatas.size(). For example, with 3
     * rows and red_position 3 nothing is removed.
     */
    int red_position = -1;

    /**
     * Created on the first type 2 tap, with mContext cast to Activity, and reused for later
     * shares.
     */
    ShareHelper mShare;

    UMShareListener mShareListener = new UMShareListener() {

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // The flag is set just before a type 2 share and cleared here, so each such tap
            // triggers at most one coupon request. A failed or cancelled share leaves it set.
            if (MyApplication.is_new_red_share) {
                ServerApi.getMyCoupons(mHander_n);
                MyApplication.is_new_red_share = false;
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    /**
     * Handles the coupon response that follows a type 2 share result, or that arrives 5000 ms
     * after the image share intent starts. Both callbacks cast mContext to BaseActivity, so the
     * adapter must be built with such an activity.
     */
    ApiCallback<String> mHander_n = new ApiCallback<String>(mContext) {

        @Override
        public void onResult(HttpResponse response) {
            ((BaseActivity) mContext).closeDlg();
            // On success the data string is parsed as JSON, red_info_box is opened through
            // createWeb, and then the stored row is removed and the list redrawn.
            if (response.status.succeed) {
                try {
                    JSONObject jo = new JSONObject(response.data);
                    String url = jo.optString("red_info_box");
                    ((BaseActivity) mContext).createWeb(url);

                    //移除已分享的红包条目
                    if (mDatas.size() > red_position && red_position >= 0) {
                        mDatas.remove(red_position);
                        notifyDataSetChanged();
                    }
                } catch (Exception e) {

                }

            } else {
                // The server rejected the request, so its error description is shown.
                MainThreadToast.showToastText(response.status.errorDesc);
            }
        }

        @Override
        public void onFailure(HttpException arg0, String arg1) {
            ((BaseActivity) mContext).closeDlg();
            // A transport failure shows the generic no-network message.
            MainThreadToast.showToastRes(R.string.no_network);
        }
    };

    private ImageLoader2 mImageLoader;


    public DiscoveryAdapter(Context context, ArrayList<Discovery> data) {
        super(context, data);
        // One loader is shared by all rows of this adapter, and release() frees what it cached.
        mImageLoader = new ImageLoader2(mContext);
    }

    /** 不再使用时释放已缓存的图片 */
    public void release() {
        mImageLoader.release();
    }

    @Override
    public View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view is reused only if it carries a holder tag. Otherwise the row layout is
        // inflated and a new holder is bound and stored as the tag.
        if (convertView == null || convertView.getTag() == null) {
            convertView = getLayoutInflater().inflate(
                    R.layout.listview_find_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only the first row shows the two line views. The others hide them explicitly, because a
        // recycled view may still have them visible.
        if (position == 0) {
            holder.tv_line1.setVisibility(View.VISIBLE);
            holder.tv_line2.setVisibility(View.VISIBLE);
        } else {
            holder.tv_line1.setVisibility(View.GONE);
            holder.tv_line2.setVisibility(View.GONE);
        }


        final Discovery discovery = mDatas.get(position);

        String title = discovery.title;
        // Empty title, content or image clear the recycled view's previous text or picture.
        if (!TextUtils.isEmpty(title)) {
            holder.tv_title.setText(title);
        } else {
            holder.tv_title.setText("");
        }

        String content = discovery.content;
        if (!TextUtils.isEmpty(content)) {
            holder.tv_content.setText(content);
        } else {
            holder.tv_content.setText("");
        }

        String img = discovery.img;
        if (!TextUtils.isEmpty(img)) {
            mImageLoader.display(holder.iv_img, img);
        } else {
            holder.iv_img.setImageDrawable(null);
        }

        // Each time a winner row is bound, the red marker is shown and the current person's
        // is_show_find is set to 1 and broadcast.
        final boolean isWinner = discovery.is_winner;

        if (isWinner) {
            holder.iv_red.setVisibility(View.VISIBLE);
            final Person curPerson = Person.getCurPerson();
            curPerson.setIs_show_find(1);
            Person.notifyChange(curPerson);
        } else {
            holder.iv_red.setVisibility(View.GONE);
        }

        // The tag label's background is reset to the shape drawable and then tinted with
        // tip_color. A string that Color.parseColor rejects is caught and logged, and the shape
        // keeps its own color.
        String tip = discovery.tip_title;
        if (!TextUtils.isEmpty(tip)) {
            holder.tv_type.setText(tip);
            holder.tv_type.setBackgroundResource(R.drawable.shape_tabred_find_hot_bg);
            String tip_color = discovery.tip_color;
            if (!TextUtils.isEmpty(tip_color)) {
                try {
                    ((GradientDrawable) holder.tv_type.getBackground()).setColor(Color.parseColor(tip_color));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            holder.tv_type.setVisibility(View.VISIBLE);
        } else {
            holder.tv_type.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind, so it captures this row's discovery, position
        // and isWinner, not those of the view's earlier row.
        holder.ll_click.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                String type = discovery.type;
                // Type "1" needs a login: without one the user gets a toast and LoginAct. With
                // one, the web screen gets the url plus a suffix built from uid, sid and the MAC
                // address through the user_format string.
                if ("1".equalsIgnoreCase(type)) {
                    if (!Person.isLogin()) {
                        MainThreadToast.showToastRes(R.string.no_login);
                        intent.setClass(mContext, LoginAct.class);
                    } else {
                        final Person curPerson = Person.getCurPerson();
                        // MyApplication.is_x5 chooses between the two web screens, here and in the
                        // default branch alike.
                        if (MyApplication.is_x5) {
                            intent.setClass(mContext, WebX5Act.class);
                        } else {
                            intent.setClass(mContext, WebAct.class);
                        }
                        Bundle bd = new Bundle();
                        String user = String.format(MyApplication.string(R.string.user_format),
                                curPerson.getUid(), curPerson.getSid(), AppUtils.getMacAddress());
                        bd.putString("url", discovery.url + user);
                        bd.putInt("type", 4);
                        String button_title = discovery.button_title;
                        if (!TextUtils.isEmpty(button_title)) {
                            bd.putString("button_title", button_title);
                        }
                        // The same user suffix is appended to button_url.
                        String button_url = discovery.button_url + user;
                        if (!TextUtils.isEmpty(button_url)) {
                            bd.putString("button_url", button_url);
                        }
                        // Opening a winner entry sets is_show_find back to 0, undoing what binding
                        // the row set.
                        if (isWinner) {
                            bd.putBoolean("is_win", isWinner);
                            Person winner = Person.getCurPerson();
                            winner.setIs_show_find(0);
                            Person.notifyChange(winner);
                        }
                        intent.putExtras(bd);
                    }
                } else if ("2".equalsIgnoreCase(type)) {
                    if (!Person.isLogin()) {
                        MainThreadToast.showToastRes(R.string.no_login);
                        intent.setClass(mContext, LoginAct.class);
                        mContext.startActivity(intent);
                    } else {
                        if (AppUtils.isPackageInstalled("com.tencent.mm")) {
                            //分享新手红包返回处理
                            red_position = position;
                            MyApplication.is_new_red_share = true;
                            if (mShare == null) {
                                mShare = new ShareHelper((Activity) mContext);
                                mShare.init();
                            }
                            mShare.share(SHARE_MEDIA.WEIXIN_CIRCLE, mShareListener);
                        } else {
                            MainThreadToast.showToastRes(R.string.wechat_not_installed);
                        }
                    }
                    return;
                } else if ("10".equalsIgnoreCase(type)) {
                    if (!Person.isLogin()) {
                        MainThreadToast.showToastRes(R.string.no_login);
                        intent.setClass(mContext, LoginAct.class);
                        mContext.startActivity(intent);
                    } else {
                        if (AppUtils.isPackageInstalled("com.tencent.mm")) {
                            //分享新手红包返回处理
                            red_position = position;
                            //微信[图片]分享
                            shareMultiplePictureToTimeLine(discovery.share_content, discovery.share_img);
                        } else {
                            MainThreadToast.showToastRes(R.string.wechat_not_installed);
                        }
                    }
                    return;
                } else {
                    if (MyApplication.is_x5) {
                        intent.setClass(mContext, WebX5Act.class);
                    } else {
                        intent.setClass(mContext, WebAct.class);
                    }
                    Bundle bd = new Bundle();
                    bd.putString("url", discovery.url);
                    bd.putInt("type", 4);
                    intent.putExtras(bd);
                }
                // Reached only for type "1", whether it opens LoginAct or a web screen, and for
                // the default branch.
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Matches each comma-separated name in imgNames against the comma-separated paths stored under
     * "path" and collects the files that exist. It sends them as ACTION_SEND_MULTIPLE to the
     * ShareToTimeLineUI component. For example, names "a.jpg,b.jpg" and paths "/x/a.jpg,/x/c.jpg"
     * give files [/x/a.jpg, null] and one Uri.
     */
    final void shareMultiplePictureToTimeLine(String text, String imgNames) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(text)) {
            sb.append(text);
        }
        // A null text becomes "", and then no description extra is added.
        text = sb.toString();

        String paths = MyApplication.get("path", "");
        // With no stored paths or no names it returns silently: no toast, no intent and no coupon
        // request.
        if (TextUtils.isEmpty(paths) || TextUtils.isEmpty(imgNames)) {
            return;
        }

        String splite = ",";
        String[] pics = imgNames.split(splite);
        int len = pics.length;
        String[] pth = paths.split(splite);
        File[] files = null;

        // A single name gives the same array as one pass of the loop below. An unmatched name
        // leaves a null slot.
        if (len == 1) {
            files = new File[1];
            String pic = comparePath(pth, pics[0]);
            if (!TextUtils.isEmpty(pic)) {
                files[0] = new File(pic);//获取第一张图片文件路径
            }
        } else {
            files = new File[len];
            for (int i = 0; i < len; i++) {
                String pic = comparePath(pth, pics[i]);
                if (!TextUtils.isEmpty(pic)) {
                    files[i] = new File(pic);
                }
            }
        }

        Intent intent = new Intent();
        ComponentName comp = new ComponentName("com.tencent.mm",
                "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        intent.setComponent(comp);
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        if (!TextUtils.isEmpty(sb)) {
            intent.putExtra("Kdescription", text);
        }

        // Null slots and files not yet on disk are skipped.
        ArrayList<Uri> imageUris = new ArrayList<Uri>();
        for (File f : files) {
            if (f != null && f.exists()) {
                imageUris.add(Uri.fromFile(f));
            }
        }

        // If no file exists yet, a toast asks the user to wait and nothing is sent.
        if (imageUris.size() == 0) {
            MainThreadToast.showToastText("请等待图片加载完成!");
            return;
        }

        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        try {
            mContext.startActivity(intent);
            // The coupon request runs 5000 ms after the share screen starts, whether or not the
            // user finishes sharing.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ServerApi.getMyCoupons(mHander_n);
                }
            }, 5000);
        } catch (ActivityNotFoundException e) {
            MainThreadToast.showToastRes(R.string.wechat_not_installed);
        }
    }

    /**
     * Returns the first non-empty path that ends with name, or null if none does. For example,
     * "/x/a.jpg" matches the name "a.jpg".
     */
    private String comparePath(String[] pths, String name) {
        int len = pths.length;
        String p = null;
        for (int i = 0; i < len; i++) {
            p = pths[i];
            if (!TextUtils.isEmpty(p) && p.endsWith(name)) {
                return p;
            }
        }
        return null;
    }

    /**
     * Stored as each row view's tag. ButterKnife.bind fills its fields through the generated
     * DiscoveryAdapter$ViewHolder$$ViewBinder.
     */
    static class ViewHolder {
        @Bind(R.id.iv_find_img)
        ImageView iv_img;
        @Bind(R.id.iv_find_red)
        ImageView iv_red;
        @Bind(R.id.tv_find_title)
        TextView tv_title;
        @Bind(R.id.tv_find_content)
        TextView tv_content;
        @Bind(R.id.tv_find_line1)
        TextView tv_line1;
        @Bind(R.id.tv_find_line2)
        TextView tv_line2;
        @Bind(R.id.tv_find_type)
        TextView tv_type;
        @Bind(R.id.ll_find_click)
        LinearLayout ll_click;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
