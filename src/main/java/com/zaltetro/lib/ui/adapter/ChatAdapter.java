/*
 * Binds a list of ChatMessage objects to chat rows, choosing an outgoing or incoming layout by
 * direction and drawing each message as a remote image, local image, voice clip, robot menu or
 * emoji-and-link text by inspecting its content string. Rows are recycled through ChatViewHolder,
 * so each bind first resets the shared views before the chosen branch shows its own. Taps on a row
 * go to small listener classes that read this adapter's fields. A single MediaPlayer and a single
 * VoiceAnimator are shared by all rows.
 */
package com.zaltetro.lib.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaltetro.lib.image.loader.ImageLoader;
import com.zaltetro.lib.ui.entity.ChatMessage;
import com.zaltetro.lib.util.AppUtils;
import com.zaltetro.lib.util.BitmapUtils;
import com.zaltetro.lib.util.DebugLog;
import com.zaltetro.lib.util.ExpressionUtils;
import com.zaltetro.lib.util.ResourceHelper;
import com.zaltetro.lib.util.SettingsStore;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements OnErrorListener so the shared player reports its own failures back here; see onError.
 */
public class ChatAdapter extends BaseAdapter implements MediaPlayer.OnErrorListener {

	/**
	 * Listener classes cast this to KFChatActivity, so the adapter must be created with that
	 * activity rather than another Context.
	 */
	Context context;

	/**
	 * Raw list of ChatMessage; positions index it directly, and getView also reads the entry
	 * before each position. The reference is kept, not copied, so callers must call
	 * notifyDataSetChanged after changing the list.
	 */
	private List messages;
	private LayoutInflater inflater;

	private SettingsStore settings;

	/**
	 * Passed by RobotLinkSpan to KefuApi calls as the chat user name.
	 */
	String userName = "";

	/**
	 * Avatar URLs by direction: fromAvatarUrl for incoming rows, toAvatarUrl for outgoing rows;
	 * see the avatar step in getView.
	 */
	private String fromAvatarUrl = "", toAvatarUrl = "";

	/**
	 * One player for every row; playVoice reuses it and VoiceClickListener stops it.
	 */
	MediaPlayer mediaPlayer;

	/**
	 * Non-null while a voice row is animating; VoiceClickListener compares its view with the
	 * tapped one to decide whether to stop or switch playback.
	 */
	VoiceAnimator voiceAnimator;

	public ChatAdapter(Context context, String userName, ArrayList messages,
			String fromAvatarUrl, String toAvatarUrl) {
		this.context = context;
		this.userName = userName;
		this.messages = messages;

		this.fromAvatarUrl = fromAvatarUrl;
		this.toAvatarUrl = toAvatarUrl;

		this.inflater = LayoutInflater.from(this.context);

		// Created up front with this adapter as error listener; playVoice recreates it the same
		// way if it is null.
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnErrorListener(this);
		settings = SettingsStore.getInstance(context);
	}

	/**
	 * Plays the file at path by preparing asynchronously, with the prepared listener given this
	 * adapter. Any exception, such as a missing file, is printed and swallowed, so the tap gives
	 * no sound while the animation started by VoiceClickListener still runs.
	 */
	final void playVoice(String path) {
		try {
			if (mediaPlayer == null) {
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setOnErrorListener(this);
			}
			// Stopping and then resetting returns the player to its idle state, the only state in
			// which setDataSource is accepted after an earlier clip.
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.reset();
			
			mediaPlayer.setDataSource(path);

			mediaPlayer.setOnPreparedListener(new VoicePreparedListener(this));
			// prepareAsync returns at once; what happens once preparation finishes is up to
			// VoicePreparedListener.
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getCount() {
		return this.messages.size();
	}

	@Override
	public Object getItem(int index) {
		return this.messages.get(index);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Direction 1 is outgoing and maps to view type 1; any other direction value is treated as
	 * incoming, type 0.
	 */
	@Override
	public int getItemViewType(int position) {
		ChatMessage message = (ChatMessage) this.messages.get(position);

		boolean isOutgoing = message.getDirection() == 1;
		return isOutgoing ? 1 : 0;
	}

	/**
	 * Must match the two types above so the list only hands getView a convertView inflated from
	 * the same layout; the outgoing-only and incoming-only holder fields rely on that.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ChatMessage message = (ChatMessage) this.messages.get(position);
		// Previous message, or null for the first row, used only for the timestamp decision.
		final ChatMessage prevMessage = (position > 0) ? (ChatMessage) this.messages.get(position-1) : null;
		
		boolean outgoing = message.getDirection() == 1;

		ChatViewHolder holder;

		// Views are inflated and looked up only for a new row; a recycled row reuses the holder
		// stored in its tag.
		if (convertView == null) {
			if (outgoing) {
				convertView = this.inflater.inflate(
						ResourceHelper.getInstance(context).getLayoutId("zaltetro_message_toitem"), null);
			} else {
				convertView = this.inflater.inflate(
						ResourceHelper.getInstance(context).getLayoutId("zaltetro_message_fromitem"), null);
			}

			holder = new ChatViewHolder();
			holder.header = ((ImageView) convertView
					.findViewById(ResourceHelper.getInstance(context).getId("zaltetro_message_item_header")));
			holder.timestamp = ((TextView) convertView
					.findViewById(ResourceHelper.getInstance(context).getId("zaltetro_message_item_timestamp_textview")));
			holder.content = ((TextView) convertView
					.findViewById(ResourceHelper.getInstance(context).getId("zaltetro_message_item_content")));
			// Caps bubble width at the screen width less 150, e.g. 1080 gives 930.
			holder.content.setMaxWidth(AppUtils.getScreenWidth(context)-150);
			holder.contentImage = ((ImageView) convertView.findViewById(ResourceHelper.getInstance(context).getId("zaltetro_message_item_content_image")));
			holder.voiceView = ((TextView) convertView
					.findViewById(ResourceHelper.getInstance(context).getId("zaltetro_message_item_content_voice")));
			holder.voiceLength = ((TextView) convertView
					.findViewById(ResourceHelper.getInstance(context).getId("zaltetro_message_item_voice_length")));
			holder.outgoing = outgoing;
			// Send progress and error views exist only in the outgoing layout, and the nickname
			// only in the incoming one, so each is looked up and later touched only for its
			// direction.
			if (outgoing) {
				holder.sendProgress = ((ProgressBar) convertView
						.findViewById(ResourceHelper.getInstance(context).getId("zaltetro_message_item_send_progress")));
				holder.sendError = ((ImageView) convertView
						.findViewById(ResourceHelper.getInstance(context).getId("zaltetro_message_item_send_error")));

				holder.sendError.setOnClickListener(new HumanServiceClickListener(this,message));
			}
			else
			{
				holder.agentNickname = ((TextView) convertView
						.findViewById(ResourceHelper.getInstance(context).getId("zaltetro_message_item_agentnickname")));
			}
			convertView.setTag(holder);
		} else {
			holder = (ChatViewHolder) convertView.getTag();
		}

		
		// A timestamp shows on the first row and wherever AppUtils.isMoreThanMinuteApart accepts this
		// message's time against the previous one.
		if (prevMessage!=null && AppUtils.isMoreThanMinuteApart(message.getTime(), prevMessage.getTime())) {
			holder.timestamp.setVisibility(View.VISIBLE);
			holder.timestamp.setText(AppUtils.formatRelativeTime(message.getTime(), context));
		} else if(prevMessage==null){
			holder.timestamp.setVisibility(View.VISIBLE);
			holder.timestamp.setText(AppUtils.formatRelativeTime(message.getTime(), context));
		}else {
			holder.timestamp.setVisibility(View.GONE);
		}
		
		// Listeners are rebuilt on each bind so a recycled row acts on the message it now shows,
		// not the one it was inflated for.
		holder.content.setOnClickListener(new LocalImageClickListener(this,message));
		holder.contentImage.setOnClickListener(new RemoteImageClickListener(this,message));
		holder.voiceView.setOnClickListener(new VoiceClickListener(this,message,outgoing));
		holder.content.setOnLongClickListener(new ContentLongClickListener(this));
		holder.voiceView.setOnLongClickListener(new VoiceLongClickListener(this));
		if (outgoing) {
			// Replaces the listener set at inflation, which captured that earlier message.
			holder.sendError.setOnClickListener(new HumanServiceClickListener(this,message));
		}
		holder.header.setOnClickListener(new HeaderClickListener(this));
		
		// A non-blank avatar URL is used by direction. Only a null fromAvatarUrl makes incoming
		// rows fall back to the per-user avatar in SettingsStore. A blank one loads nothing.
		if (!outgoing && fromAvatarUrl != null && fromAvatarUrl.trim().length()>0) {
			ImageLoader.getInstance(context).displayImage(
					fromAvatarUrl,
					holder.header, false);
		} else if (outgoing && toAvatarUrl != null && toAvatarUrl.trim().length()>0) {
			ImageLoader.getInstance(context).displayImage(
					toAvatarUrl,
					holder.header, false);
		}
		
		if (!outgoing && fromAvatarUrl == null) {
			ImageLoader.getInstance(context).displayImage(
					settings.getAgentAvatar(message.getUserId()),
					holder.header, false);
			
		}

		// Clears state left by a recycled row: text, compound drawables, a placeholder image and
		// the voice length. The robot branch depends on this empty text because it builds its
		// result with append.
		holder.content.setText("");
		
		holder.content.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		holder.contentImage.setImageResource(ResourceHelper.getInstance(context).getDrawableId("zaltetro_favoritespic_pic"));
		
		holder.voiceLength.setText("");
		
		if (!outgoing) {
			holder.agentNickname.setText("");
			holder.agentNickname.setText(settings.getAgentNickname(message.getUserId()));

		}
		
		holder.content.setVisibility(View.VISIBLE);
		
		if (outgoing && message.getSendStatus() == 1) { // sending
			holder.sendProgress.setVisibility(View.VISIBLE);
			holder.sendError.setVisibility(View.GONE);
		} else if (outgoing && message.getSendStatus() == 2) { // sent
			holder.sendProgress.setVisibility(View.GONE);
			holder.sendError.setVisibility(View.GONE);
		} else if (outgoing && message.getSendStatus() == 3){ // failed
			holder.sendProgress.setVisibility(View.GONE);
			holder.sendError.setVisibility(View.VISIBLE);
		}
		

		// Hides the optional views; each content branch below shows only the ones it uses.
		holder.contentImage.setVisibility(View.GONE);
		holder.voiceView.setVisibility(View.GONE);
		holder.voiceLength.setVisibility(View.GONE);
		
		// Branches are tested in this order, so content such as "robot_message:x.amr" is shown as
		// voice, not as a robot menu.
		if (message.getContent().startsWith("<img")) // remote image
		{
			holder.content.setVisibility(View.GONE);
			holder.contentImage.setVisibility(View.VISIBLE);
			
			String imgUrl = message.getContent().substring(10, message.getContent().length()-2).trim();
			ImageLoader.getInstance(context).displayImage(
					imgUrl,
					holder.contentImage, false);

		}
		else if (message.getContent().endsWith(".jpg") || // local image
				message.getContent().endsWith(".jpeg") || 
						message.getContent().endsWith(".png")
						|| message.getContent().endsWith(".bmp")
						|| message.getContent().endsWith(".gif")) {
			// Decodes the local file through BitmapUtils with 200 by 200 as bounds and shows it as
			// an ImageSpan covering a single-space string.
			Bitmap bitmap = BitmapUtils.decodeFileScaled(message.getContent(),
					200, 200);
			ImageSpan imageSpan = new ImageSpan(context, bitmap);
			SpannableString spannable = new SpannableString(" ");
			spannable.setSpan(imageSpan, spannable.length()-1, spannable.length(),
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			holder.content.setText(spannable);
			holder.content.setMovementMethod(LinkMovementMethod.getInstance());

		} else if (message.getContent().endsWith(".amr")) {
			// Voice rows swap the text bubble for the voice view; the outgoing spinner is hidden
			// even while the message is still marked as sending.
			holder.content.setVisibility(View.GONE);

			if (outgoing) {
				holder.sendProgress.setVisibility(View.GONE);
			}

			holder.voiceView.setVisibility(View.VISIBLE);
			holder.voiceLength.setVisibility(View.VISIBLE);

			// The speaker icon sits on the left for incoming rows and on the right for outgoing
			// rows; VoiceAnimator swaps frames on the same side.
			if (!outgoing) {
				holder.voiceView
						.setCompoundDrawablesWithIntrinsicBounds(
								ResourceHelper.getInstance(context).getDrawableId("zaltetro_chatfrom_voice_playing"), 0, 0, 0);
			} else {
				holder.voiceView
						.setCompoundDrawablesWithIntrinsicBounds(
								0,
								0,
								ResourceHelper.getInstance(context).getDrawableId("zaltetro_chatto_voice_playing"),
								0);
				// Only outgoing rows show a length. Width is 40 pixels per unit of length, capped
				// at 300: "5" gives 200, "8" gives 320 and then 300. A non-numeric length makes
				// parseInt throw.
				if (message.getVoiceLength() != null) {
					int width = Integer.parseInt(message.getVoiceLength()) * 40;
					if (width > 300) {
						width = 300; // max 300px
					}
					holder.voiceView.setWidth(width);
					holder.voiceLength.setText(message.getVoiceLength() + "\"");
				}
			}

		} 
		else if( message.getContent().startsWith("robot_message:"))
		{
			// Drops the 14-character robot_message: prefix.
			String content = message.getContent().substring(14);
			Boolean flag = false;
			
			// A link is a run of digits, a colon, then any mix of letters, digits, CJK characters,
			// spaces and the listed punctuation; the digits become the action code and the rest
			// becomes the label.
			Pattern compile = Pattern.compile("[0-9]+:[0-9A-Za-z:/[-]_#[?][(),\"\"][“”（），、。？][ ][=][.][&][\\u4e00-\\u9fa5]]*");
			Matcher matcher = compile.matcher(content);
			int fromPosition = 0;// 中间变量，记住下次正则开始的位置
			// Appends the plain text before each match, then the label as a RobotLinkSpan. E.g.
			// "Pick 01:Ask robot" appends "Pick " and then a link "Ask robot" with action "01".
			// Because spaces, digits and colons are in the class, "01:Yes 02:No" is one match with
			// the label "Yes 02:No". Text after the last match is not appended.
			while (matcher.find()) {
				flag = true;
				holder.content.append(content.substring(fromPosition,
						matcher.start()));
				
				String ext = content.substring(matcher.start(), matcher.end());
				String action = ext.split(":")[0];
				// The label keeps any later colons: "05:a:b" gives action "05" and label "a:b".
				String name = ext.substring(action.length()+1);
				
				ClickableSpan robotLinkSpan = new RobotLinkSpan(this,action,name);
				SpannableString spannableStr = new SpannableString(name);
				spannableStr.setSpan(robotLinkSpan, 0, name.length(),
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				
				holder.content.append(spannableStr);
				fromPosition = matcher.end();
			}

			// With no match, the content without its prefix is shown as plain text.
			if( flag == false )
			{
				holder.content.setText(content);
			}
			
			// The ClickableSpans only receive taps with this movement method.
			holder.content.setMovementMethod(LinkMovementMethod.getInstance());
		}	
		else { // text content
			// Emoji tags are replaced first. The pattern then matches names zaltetro_f000 to
			// zaltetro_f099 and zaltetro_f100 to zaltetro_f105.
			String text = ExpressionUtils.replaceEmojiTags(context, message.getContent());
			
			try {
				SpannableString spannableString = ExpressionUtils.createExpressionSpannable(context,text,
						"zaltetro_f0[0-9]{2}|zaltetro_f10[0-5]");
				
				holder.content.setText(spannableString);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// The auto-link mask only acts when text is next set, so the email and phone linking
			// restored below applies at this row's next bind, not to the text just set.
			holder.content.setAutoLinkMask(0);
			// URL pattern: http or https, ://, then letters, digits and : / - _ # ? = . & only; a
			// match stops at any other character.
			String pattern = "(http|https)://[0-9A-Za-z:/[-]_#[?][=][.][&]]*";
			Pattern linksPattern = Pattern.compile(pattern);
			// Unless LinkifyListener's transform already yields a string starting with this
			// prefix, Linkify prepends it. A result X becomes "<server>/?zaltetro_uid=X".
			String scheme = String.format("%s/?%s=",AppUtils.getUrlScheme(context),"zaltetro_uid");
			Linkify.addLinks(holder.content, linksPattern, scheme, null, new LinkifyListener(this));
			holder.content.setAutoLinkMask(Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
		}
		
		// A tap elsewhere on the row hides the keyboard, overlay and popup panel.
		convertView.setOnClickListener(new HideOverlayClickListener(this));

		return convertView;
	}

	/**
	 * Logs the codes and resets the player to idle so the next playVoice can set a new source.
	 * Returning false marks the error as unhandled, so the player then calls its completion
	 * listener, if one is set.
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		DebugLog.debugLog("mediaplayer error what:" + what + " extra:" + extra);
		mediaPlayer.reset();
		return false;
	}
}
