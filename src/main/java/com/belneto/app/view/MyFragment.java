/*
 * Shows the signed-in user's profile summary (name, avatar, level badge, balances, badge counts
 * and a cumulative winnings line) or a logged-out placeholder state. onCreateView binds every
 * view, sets the title bar, the flag-driven hot icon and the invite tip, registers personListener
 * with Person, then attaches one shared clickListener to every tappable row. updateUi is the
 * single rendering path: onResume calls it with Person.getCurPerson(), and the person listener
 * calls it through refreshUi when Person reports a change. Numeric fields go through
 * setTextWithUnit, which styles the number large and its one-character unit small.
 */
package com.belneto.app.view;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensafen.belneto.R;
import com.rensafen.belneto.MyApplication;
import com.belneto.app.entity.Person;
import com.belneto.app.util.AppUtils2;
import com.belneto.app.util.ImageLoader2;
import com.belneto.app.widget.CircleImageView;

public class MyFragment extends BaseFragment {

    /**
     * headBgLoader is built with head_bg22 and only ever displays into personAvatar; gradeLoader
     * is built with ic_person_grade and only displays into levelImage.
     */
    private ImageLoader2 headBgLoader;
    private ImageLoader2 gradeLoader;

    private ImageView backButton;
    private TextView titleText;
    private ImageButton settingButton;

    private CircleImageView personAvatar;
    private Button loginButton;
    private TextView userNameText;
    private TextView redBalanceText;
    private TextView integralText;
    private TextView couponText;
    private TextView nestCoinText;
    private TextView rechargeText;
    private RelativeLayout integralLayout;
    private LinearLayout redLayout;
    private ImageView integralPointImage; // 积分提示点
    private LinearLayout coinLayout;
    private LinearLayout couponLayout;
    private LinearLayout secRecordLayout;
    private LinearLayout notDryingLayout;
    private RelativeLayout winningRecordLayout;
    private RelativeLayout hasSingleLayout;
    private TextView winningRecordNumText;
    private TextView hasSingleNumText;
    private TextView contactRedpointText; // 联系红点

    private RelativeLayout personLayout;
    private RelativeLayout coinRowLayout;
    private ImageView hotImage;
    private RelativeLayout inviteLayout;
    private TextView inviteTipText;
    private RelativeLayout addressLayout;
    private RelativeLayout contactLayout;
    private TextView winAmountText;
    private ImageView levelImage;

    @Override
    public void onResume() {
        super.onResume();
        // Page timing with the Umeng analytics agent is paired with onPageEnd in onPause under the
        // same page name string.
        com.umeng.analytics.MobclickAgent.onPageStart(MyApplication.string(R.string.person_center));
        // Re-renders from the current Person on every resume, so data that changed while the page
        // was hidden is shown when it returns.
        updateUi(Person.getCurPerson());
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd(MyApplication.string(R.string.person_center));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        // The order matters: initViews and bindListeners dereference the fields that bindViews
        // assigns, and the click and person listeners already exist because they are built by
        // field initializers at construction.
        bindViews(view);
        initViews();
        bindListeners();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the listener added in initViews so Person stops calling updateUi on this
        // fragment after it is destroyed.
        Person.removePersonChangeListener(personListener);
    }

    /**
     * Each cast must match the widget type in fragment_my; a mismatch fails with
     * ClassCastException when the view is created.
     */
    private void bindViews(View view) {
        backButton = (ImageView) view.findViewById(R.id.bt_base_top_back);
        titleText = (TextView) view.findViewById(R.id.tv_base_top_title);
        settingButton = (ImageButton) view.findViewById(R.id.bt_base_top_setting);
        personAvatar = (CircleImageView) view.findViewById(R.id.iv_my_person);
        loginButton = (Button) view.findViewById(R.id.bt_my_login);
        userNameText = (TextView) view.findViewById(R.id.tv_my_user);
        levelImage = (ImageView) view.findViewById(R.id.iv_my_level_img);
        winAmountText = (TextView) view.findViewById(R.id.tv_my_win_amount);
        integralText = (TextView) view.findViewById(R.id.tv_my_integral);
        redBalanceText = (TextView) view.findViewById(R.id.tv_my_red_blance);
        rechargeText = (TextView) view.findViewById(R.id.tv_my_recharge);
        nestCoinText = (TextView) view.findViewById(R.id.tv_my_nest_coin);
        integralLayout = (RelativeLayout) view.findViewById(R.id.rl_my_integral);
        redLayout = (LinearLayout) view.findViewById(R.id.ll_my_red);
        integralPointImage = (ImageView) view.findViewById(R.id.tv_my_integral_point);
        coinLayout = (LinearLayout) view.findViewById(R.id.ll_my_coin);
        couponText = (TextView) view.findViewById(R.id.tv_my_coupon);
        couponLayout = (LinearLayout) view.findViewById(R.id.ll_my_coupon);
        winningRecordLayout = (RelativeLayout) view.findViewById(R.id.ll_my_winning_record);
        hasSingleLayout = (RelativeLayout) view.findViewById(R.id.ll_my_has_single);
        secRecordLayout = (LinearLayout) view.findViewById(R.id.ll_my_sec_record);
        notDryingLayout = (LinearLayout) view.findViewById(R.id.ll_my_not_drying);
        winningRecordNumText = (TextView) view.findViewById(R.id.tv_my_winning_record_num);
        hasSingleNumText = (TextView) view.findViewById(R.id.tv_my_has_single_num);
        personLayout = (RelativeLayout) view.findViewById(R.id.rl_my_person);
        coinRowLayout = (RelativeLayout) view.findViewById(R.id.rl_my_coin);
        hotImage = (ImageView) view.findViewById(R.id.iv_my_hot_img);
        inviteLayout = (RelativeLayout) view.findViewById(R.id.rl_my_invite);
        inviteTipText = (TextView) view.findViewById(R.id.tv_my_invite_tip);
        addressLayout = (RelativeLayout) view.findViewById(R.id.rl_my_address);
        contactLayout = (RelativeLayout) view.findViewById(R.id.rl_my_contact);
        contactRedpointText = (TextView) view.findViewById(R.id.tv_my_contact_redpoint);
    }

    private void initViews() {
        backButton.setVisibility(View.GONE);
        settingButton.setVisibility(View.VISIBLE);

        titleText.setText(MyApplication.string(R.string.person_center));
        headBgLoader = new ImageLoader2(context, R.drawable.head_bg22);
        gradeLoader = new ImageLoader2(context, R.drawable.ic_person_grade);
        // Paired with removePersonChangeListener in onDestroy.
        Person.addPersonChangeListener(personListener);
        
        // is_show_hot is read with false as its default, so the hot icon stays hidden when the key
        // is absent.
        if(MyApplication.get("is_show_hot", false)) {
            hotImage.setVisibility(View.VISIBLE);
        }else {
            hotImage.setVisibility(View.GONE);
        }
        
        // A null or empty invite tip clears the text rather than leaving whatever the layout
        // declared.
        String inviteTipStr = MyApplication.get("ucenter_invite_tip", null);
        if(!TextUtils.isEmpty(inviteTipStr)) {
            inviteTipText.setText(inviteTipStr);
        }else{
            inviteTipText.setText("");
        }
    }

    private void bindListeners() {
        settingButton.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        personAvatar.setOnClickListener(clickListener);
        userNameText.setOnClickListener(clickListener);
        loginButton.setOnClickListener(clickListener);
        rechargeText.setOnClickListener(clickListener);
        integralLayout.setOnClickListener(clickListener);
        redLayout.setOnClickListener(clickListener);
        coinLayout.setOnClickListener(clickListener);
        couponLayout.setOnClickListener(clickListener);
        secRecordLayout.setOnClickListener(clickListener);
        winningRecordLayout.setOnClickListener(clickListener);
        hasSingleLayout.setOnClickListener(clickListener);
        notDryingLayout.setOnClickListener(clickListener);
        
        personLayout.setOnClickListener(clickListener);
        coinRowLayout.setOnClickListener(clickListener);
        inviteLayout.setOnClickListener(clickListener);
        addressLayout.setOnClickListener(clickListener);
        contactLayout.setOnClickListener(clickListener);
        winAmountText.setOnClickListener(clickListener);
    }

    /**
     * One shared instance is attached to every tappable view in bindListeners; it receives this
     * fragment at construction.
     */
    private View.OnClickListener clickListener = new MyFragmentClickListener(this);

    private Person.PersonChangeListener personListener = new MyFragmentPersonListener(this);

    // 供监听器调用的界面刷新入口
    static void refreshUi(MyFragment fragment, Person person) {
        // Static and package-visible so the person listener, which is constructed with this
        // fragment, can reach the private updateUi.
        fragment.updateUi(person);
    }

    // 更新界面
    private void updateUi(Person curPerson) {
        // curPerson must not be null; onResume passes Person.getCurPerson() straight in.
        if (curPerson.islogin()) {
            loginButton.setVisibility(View.GONE);
            userNameText.setVisibility(View.VISIBLE);
            redBalanceText.setVisibility(View.VISIBLE);
            levelImage.setVisibility(View.VISIBLE);

            // 用户名
            userNameText.setText(curPerson.getNickname());
            String levelImageUrl = curPerson.getLevel_img_a();
            String levelImageTag = (String) levelImage.getTag();
            // The URL last loaded is kept in the view's tag, so the badge is reloaded only when
            // the URL changes (compared case-insensitively). A null tag never equals a URL, so the
            // first non-empty URL always loads, and an empty URL leaves the previous image in
            // place.
            if(!TextUtils.isEmpty(levelImageUrl) && !levelImageUrl.equalsIgnoreCase(levelImageTag)) {
                levelImage.setTag(levelImageUrl);
                gradeLoader.display(levelImage, levelImageUrl);
            }

            // 人物图像
            String photoUrl = curPerson.getAvatar128();
            String photoUrlTag = (String) personAvatar.getTag();
            // Same tag check as the badge: the avatar reloads only on a new non-empty URL. Logout
            // resets the tag to an empty string, so the next login loads the avatar again even
            // when the URL is unchanged.
            if (!TextUtils.isEmpty(photoUrl) && !photoUrl.equalsIgnoreCase(photoUrlTag)) {
                personAvatar.setTag(photoUrl);
                headBgLoader.display(personAvatar, photoUrl);
            }

            // 余额
            String blance = curPerson.getRed_money();
            // An empty red balance is shown as 0.00元 rather than as the bare unit.
            if (!TextUtils.isEmpty(blance)) {
                setTextWithUnit(redBalanceText, blance, "元");
            } else {
                setTextWithUnit(redBalanceText, "0.00", "元");
            }
            
            // 积分
            setTextWithUnit(integralText, curPerson.getScore(), "个");
            // 优惠券
            setTextWithUnit(couponText, curPerson.getCoupons_count(), "张");
            // 巢币
            String nestCoinblance = curPerson.getWmoney();
            // A missing coin value falls back to the integer overload, giving 0个.
            if (!TextUtils.isEmpty(nestCoinblance)) {
                setTextWithUnit(nestCoinText, nestCoinblance, "个");
            } else {
                setTextWithUnit(nestCoinText, 0, "个");
            }

            // 中奖信息条数
            int winnum = curPerson.getIs_winner();
            // Zero hides the winnings badge but keeps its space (INVISIBLE) and a positive count
            // shows it; a negative value matches neither branch and leaves the badge as it was.
            if (winnum == 0) {
                winningRecordNumText.setVisibility(View.INVISIBLE);
            } else if (winnum > 0) {
                winningRecordNumText.setVisibility(View.VISIBLE);
                winningRecordNumText.setText(String.valueOf(winnum));
            }

            // 我有一单
            int hassingleNum = curPerson.getIs_show_fail_sun();
            // Same three-way rule as the winnings badge, applied to the count from
            // getIs_show_fail_sun.
            if (hassingleNum == 0) {
                hasSingleNumText.setVisibility(View.INVISIBLE);
            } else if (hassingleNum > 0) {
                hasSingleNumText.setVisibility(View.VISIBLE);
                hasSingleNumText.setText(String.valueOf(hassingleNum));
            }

            // 积分
            if (curPerson.isIs_show_score() == true) {
                integralPointImage.setVisibility(View.VISIBLE);
            } else {
                integralPointImage.setVisibility(View.GONE);
            }
            
            //联系红点
            if(curPerson.isIs_suggest() == true) {
                contactRedpointText.setVisibility(View.VISIBLE);
            }else {
                contactRedpointText.setVisibility(View.GONE);
            }
            
            // 赢取金额
            setWinMoney(curPerson.getWin_money());
            
        } else {
            // 未登录的时候，设置标签为空，便于显示默认头像
            levelImage.setTag("");
            personAvatar.setTag("");
            
            userNameText.setVisibility(View.GONE);
            levelImage.setVisibility(View.GONE);
            winAmountText.setVisibility(View.GONE);
            
            loginButton.setVisibility(View.VISIBLE);
            setTextWithUnit(redBalanceText, "0.00", "元");
            setTextWithUnit(integralText, 0, "个");
            setTextWithUnit(couponText, 0, "张");
            setTextWithUnit(nestCoinText, 0, "个");
            // The default head drawable is set directly rather than through headBgLoader, after
            // the tags above were cleared.
            personAvatar.setImageBitmap(AppUtils2.decodeResource(
                    R.drawable.my_head));
            integralPointImage.setVisibility(View.GONE);
            // Both badges are reset to the zero string and hidden, so counts from the previous
            // user do not reappear when they next become visible.
            winningRecordNumText.setText(MyApplication.string(R.string.zero));
            winningRecordNumText.setVisibility(View.INVISIBLE);
            hasSingleNumText.setText(MyApplication.string(R.string.zero));
            hasSingleNumText.setVisibility(View.INVISIBLE);
            contactRedpointText.setVisibility(View.GONE);
        }
    }
    
    /**
     * Builds 累计中奖:<amount>元, with the five-character prefix and the trailing unit styled at size
     * 12 and the amount at size 16. For example, "88" gives length 8 and spans 0–5, 5–7 and 7–8. A
     * null or empty amount hides the line instead.
     */
    private void setWinMoney(String win_money) {
        StringBuilder text = new StringBuilder("累计中奖:");
        if(!TextUtils.isEmpty(win_money)) {
            text.append(win_money); 
            winAmountText.setVisibility(View.VISIBLE);
            text.append("元");
            SpannableString str = new SpannableString(text);
            int length = text.length();
            str.setSpan(new TextAppearanceSpan(MyApplication.sContext, R.style.my_tabred1_font12), 
                    0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            str.setSpan(new TextAppearanceSpan(MyApplication.sContext, R.style.my_tabred1_font16), 
                    5, length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            str.setSpan(new TextAppearanceSpan(MyApplication.sContext, R.style.my_tabred1_font12), 
                    length - 1, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            winAmountText.setText(str, TextView.BufferType.SPANNABLE);
        }else {
            winAmountText.setVisibility(View.GONE);
        }
    }

    // string文本设置颜色和大小
    private void setTextWithUnit (TextView textView, String num, String unit) {
        // The last character is taken as the unit: everything before it gets the 15 style and the
        // final character the 10 style, so unit must be exactly one character. For example,
        // "12.50" with 元 gives length 6 and spans 0–5 and 5–6. A null num is appended as the text
        // "null".
        StringBuilder text = new StringBuilder();
        text.append(num);
        text.append(unit);
        SpannableString str = new SpannableString(text);
        int length = text.length();
        str.setSpan(new TextAppearanceSpan(MyApplication.sContext, R.style.my_lightgray4_font15), 
                0, length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        str.setSpan(new TextAppearanceSpan(MyApplication.sContext, R.style.my_lightgray4_font10), 
                length - 1, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(str, TextView.BufferType.SPANNABLE);
    }

    /**
     * Integer overload used for zero defaults and counts, with the same span layout; for example,
     * 0 with 个 gives "0个" with spans 0–1 and 1–2.
     */
    private void setTextWithUnit(TextView textView, int num, String unit) {
        StringBuilder text = new StringBuilder();
        text.append(num);
        text.append(unit);
        SpannableString str = new SpannableString(text);
        int length = text.length();
        str.setSpan(new TextAppearanceSpan(MyApplication.sContext, R.style.my_lightgray4_font15), 
                0, length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        str.setSpan(new TextAppearanceSpan(MyApplication.sContext, R.style.my_lightgray4_font10), 
                length - 1, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(str, TextView.BufferType.SPANNABLE);
    }
}
