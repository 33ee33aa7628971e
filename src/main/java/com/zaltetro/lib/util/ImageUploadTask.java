/*
 * Uploads one picture in the background, as a multipart POST of a JPEG-compressed copy to
 * ChatStrings.IMAGE_UPLOAD_URL. It is started with the picture path as the first parameter:
 * doInBackground runs uploadImage, which returns the first line of the server reply. onPostExecute
 * then hands that line to onUploadResult on the UI thread. An img-tag reply is saved locally
 * through MessageStore and forwarded to KFMainService as a workgroup message. Failures surface as
 * service notifications or debug logs. imagePath is set in the background step and read again in
 * the result step.
 */
package com.zaltetro.lib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.zaltetro.lib.cache.MessageStore;
import com.zaltetro.lib.service.KFMainService;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageUploadTask extends AsyncTask<String, Long, String> {

	private String receiver;
	private String sender;
	private String sessionId;
	/**
	 * Original picture path from params[0]. It is stored locally as the message content once the
	 * upload succeeds.
	 */
	private String imagePath;
	/**
	 * Path of the compressed copy; this copy, not the original, is what gets uploaded.
	 */
	private String compressedPath;
	private Context context;

	final FileDownloader downloader;
	
	public ImageUploadTask(FileDownloader downloader, String sender, String receiver, String sessionId,
			Boolean ifResize, Context context)
	{
		this.downloader=downloader;
		
		this.sender = sender;
		this.receiver = receiver;
		this.sessionId = sessionId;

		this.context = context;
	}

	protected String uploadImage(String... params) {
		
		// The task expects at least one parameter; execute() with none throws here.
		this.imagePath = params[0];

		if(this.imagePath == null)
		{
			// picture path is null
			KFMainService.showNotification(context.getString(ResourceHelper.getInstance(context).getStringId("zaltetro_notification_send_picture_failed")), null, false);
			
			// The empty result is only debug-logged by onUploadResult, so the failure notification
			// is shown just once.
			return "";
		}
		else
		{	
			// gets image extension
			int lastIndexDot = this.imagePath.lastIndexOf(".");
			// Keeps the dot, for example ".png" from "a.png". A path without a dot makes
			// lastIndexOf return -1, and substring then throws, uncaught.
			String extension = this.imagePath.substring(lastIndexDot);
			
			String username = SettingsStore.getInstance(context).getUsername();
			
			// For example, username "u1" and sender "wg" give "u1wg_" followed by the time label
			// and extension. The same name is sent as the multipart filename.
			String imageFileName = username + "" + sender + "_" + AppUtils.getTimeLabel() + extension; // 图片名(跟服务器对应)
			
			compressedPath = FileUtils.toCachePath(imageFileName); // 图片缓存压缩后的绝对路径(给缓存显示用)

			// decode and compress
			try {
				Bitmap bm = BitmapUtils.decodeSampled(imagePath);
				
				FileOutputStream out = new FileOutputStream(new File(compressedPath));
				// JPEG quality 10 on the 0–100 scale, which trades image quality for a small
				// upload.
				bm.compress(Bitmap.CompressFormat.JPEG, 10, out);
			}
			catch(FileNotFoundException e)
			{
				e.printStackTrace();
				KFMainService.showNotification(context.getString(ResourceHelper.getInstance(context).getStringId("zaltetro_notification_send_picture_failed")), null, false);
				
				return "";
			}

			// The body is "--******", a Content-Disposition line, a blank line, the file bytes,
			// CRLF, then the closing "--******--".
			String BOUNDARY = "******";
			String PREFIX = "--";
			String LINE_END = "\r\n";
			String imageReturnPath="";

			try {
				URL url = new URL(ChatStrings.IMAGE_UPLOAD_URL);

				HttpURLConnection conn = (HttpURLConnection) url.openConnection();

				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setUseCaches(false);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Connection", "Keep-Alive");
				conn.setRequestProperty("Charset", "UTF-8");
				// The boundary in this header must match the text that follows "--" in the body,
				// or the server cannot split the parts.
				conn.setRequestProperty("Content-Type","multipart/form-data;boundary="+BOUNDARY);

				DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
				dos.writeBytes(PREFIX+BOUNDARY+LINE_END);
				// writeBytes keeps only the low 8 bits of each char, so the file name must be
				// plain ASCII to arrive intact.
				dos.writeBytes("Content-Disposition: form-data; name=\"uploadedfile\"; filename=\""+imageFileName  +"\""+LINE_END);
				dos.writeBytes(LINE_END);

				FileInputStream fis = new FileInputStream(compressedPath);
				// Copies the compressed file in 8 KiB chunks until read returns -1.
				byte[] buffer = new byte[8192]; // 8k
				int count = 0;
				while ((count = fis.read(buffer)) != -1) {
					dos.write(buffer, 0, count);
				}
				fis.close();

				dos.writeBytes(LINE_END);
				dos.writeBytes(PREFIX + BOUNDARY + PREFIX + LINE_END);

				dos.flush();
				dos.close();

				InputStream is = conn.getInputStream();    
			    InputStreamReader isr = new InputStreamReader(is,"utf-8");    
			    BufferedReader br = new BufferedReader(isr);    
			    // Only the first reply line is kept. An empty body gives null, which
			    // onUploadResult ignores.
			    imageReturnPath = br.readLine();
			    
			    is.close();
			}
			catch (Exception e)
			{
				// Any network or I/O failure is only printed, and the empty string is returned.
				e.printStackTrace();
			}
			
			return imageReturnPath;
		}
	}

	protected void onUploadResult(String result) {

		// Results of one to four characters are only logged, and a null result is dropped without
		// a notification.
		if(result!=null && result.length()>4)
		{
			DebugLog.debugLog("result:" + result);

			// The first character of the reply is skipped before checking for the img tag.
			if(result!=null && result.substring(1).startsWith("<img"))
			{
				// 在本地保存用户发送的消息，暂时保存原始图片本地绝对地址
				String msgPacketId = MessageStore.saveChatMessage(sessionId, 
															   	  sender, 
															      receiver,
															      imagePath, 
															   	  1,  
															   	  1, 
															   	  1, 
															   	  "");
				
				// sender goes in as the workgroup name and receiver as the agent name. The packet
				// id returned by the local save ties the sent message to its stored row.
				ChatStrings.sendWorkgroupMessage(sender, 
												  result.trim(), 
												  receiver,
												  msgPacketId,
												  sessionId,
											 	  context);

				KFMainService.showNotification(context.getString(ResourceHelper.getInstance(context).getStringId("zaltetro_notification_send_picture_succeed")), null, false);
			}
			else
			{
				KFMainService.showNotification(context.getString(ResourceHelper.getInstance(context).getStringId("zaltetro_notification_send_picture_failed")), null, false);
			}
		}
		else if(result!=null)
		{
			DebugLog.debugLog(result);
		}
	}
	
	/**
	 * Runs on a worker thread, so the compression and the network call stay off the UI thread.
	 */
	@Override
	protected String doInBackground(String... params) {

		return uploadImage(params);
	}

	/**
	 * Runs on the UI thread, where the notifications and the MessageStore save happen.
	 */
	@Override
	protected void onPostExecute(String result) {

		onUploadResult(result);
	}
}
