/*
 * Downloads files over HTTP on a background thread while showing and updating a status-bar
 * notification, optionally launching the package installer for a downloaded .apk. The full
 * download overload builds the notification, creates a Handler on the calling thread and starts a
 * worker running downloadFile. That worker posts progress, done and error messages to the Handler,
 * which rewrites the notification text and forwards to a DownloadListener. downloadAndInstallApk
 * sits on top: it picks the file under the external "apk" folder, reuses a finished earlier file
 * and plugs in a SetupApkHandler subclass that starts installation.
 */
package com.dalranix.paylib.notify;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dalranix.core.util.RUtils;
import com.dalranix.paylib.io.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 这是一个辅助类
 * 目的是为了方便消息栏的下载
 */
public class NotificationBarDownloader {
	/**
	 * The default notification id for apk downloads; a second download with the same id replaces
	 * the first one's notification entry.
	 */
	public static final int unique_id = -122827;
	/**
	 * Message.what codes sent from the downloadFile worker to the Handler built in the full
	 * download overload.
	 */
	public static final int WHAT_FOR_DOWNLOAD_DONE = 0;
	public static final int WHAT_FOR_DOWNLOAD_ERROR = 1;
	public static final int WHAT_FOR_DOWNLOAD_ING = 2;
	
	/**
	 * Resolved once when the class loads; every download path checks that it is non-null and
	 * exists before writing.
	 */
	public static final File SDCard = Environment.getExternalStorageDirectory();
	/**
	 * Cached by getNotificationManager from the first Context it receives.
	 */
	private static NotificationManager mNotificationManager;

	public static void download(Context context, int uniId, URL url, String contentTitle, String afterDoneText, DownloadListener listener){
		// An empty Intent becomes the click target; the finished notification later adds the
		// "outFile" extra to it.
		download(context,uniId,url,contentTitle,afterDoneText,new Intent(), listener);
	}
	
	/**
	 * A simpler callback for downloadAndInstallApk; overriding onDownloadProgress is optional
	 * because it has an empty default.
	 */
	public static abstract class ApkListener {
		public abstract void onSuccess();
		public abstract void onFailure(String msg);
		
		public void onDownloadProgress(int uniId, Notification notification, int progress, int max){};
	}
	
	public static void downloadAndInstallApk(Context context, String url, String contentTitle,
			int downloadFileSize){
		// With a null listener, outcomes are visible only through the notification and the
		// installer.
		downloadAndInstallApk(context, url, contentTitle, downloadFileSize, null);
	}
	/**
	 * 下载一个.apk文件，并且自动启动安装
	 * @param context
	 * @param url
	 * @param contentTitle 通知栏标题
	 * @param downloadFileSize 要下载的文件大小（以字节为单位）,作为判断已下载的文件完整性的参考值
	 * @param listener 可以设置监听对象，以便在下载成功的时候做做事情
	 */
	public static void downloadAndInstallApk(final Context context, final String url, final String contentTitle,
			int downloadFileSize, final ApkListener listener){
		final URL resUrl;
		try {
			// A malformed url fails fast as an unchecked exception, before any file or
			// notification work.
			resUrl = new URL(url);
		} catch (MalformedURLException e) {
			throw new RuntimeException(e);
		}
		
		int uniId = unique_id;
		String afterDoneText = getString(context,"download_done_installing");
		final Intent intent = new Intent();
		
		if(SDCard!=null&&SDCard.exists()){
			final File dirFile = new File(SDCard,"apk");
			if (!dirFile.exists()) {
				// A failed mkdirs ends the call with a listener failure; nothing is downloaded.
				if(!dirFile.mkdirs()){
					if(listener!=null)listener.onFailure("create apk dir failure");
					return;
				}
			}
			
			// Takes the text after the last '/', e.g. ".../files/app.apk" gives "app.apk" and a
			// target of apk/_temp_app.apk.
			String fileName = url.substring(url.lastIndexOf("/")+1).trim();
			final File outFile = new File(dirFile, "_temp_" + fileName);
			// downloadFile writes to a ".tmp" sibling and renames it only after the stream ends,
			// so an existing target is a finished download. If it also has at least
			// downloadFileSize bytes, the network step is skipped and the installer opens
			// directly.
			if(outFile.exists() && FileUtils.getFileSize(outFile) >= downloadFileSize){
				// 如果不是activity就需要加此参数
				Intent apkIntent = new Intent(Intent.ACTION_VIEW);
				// Starting an activity from a non-Activity context requires
				// FLAG_ACTIVITY_NEW_TASK.
				if(!(context instanceof Activity)) apkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				apkIntent.setDataAndType(Uri.fromFile(outFile), "application/vnd.android.package-archive");
				context.startActivity(apkIntent);
				if(listener!=null)listener.onSuccess();
			}else{
				String ticker = getString(context,"downloading");
				int icon = getRDrawable(context,"mjkf_ic_stat_download");
				// The anonymous subclass overrides all three callbacks, so SetupApkHandler's own
				// behaviour is replaced: it cancels the notification, starts the installer and
				// forwards to listener. The trailing false selects percent-style progress.
				download(context,uniId,resUrl,outFile,icon,ticker,contentTitle,afterDoneText,intent, new SetupApkHandler(context) {
					@Override
					public void onSuccess(int uniId, Notification notification, URL downloadUrl, File apkFile) {
						// If the file is missing, no install starts and listener gets no callback.
						if(apkFile.exists()){
							NotificationBarDownloader.getNotificationManager(context).cancel(uniId);
							
							// 如果不是activity就需要加此参数
							Intent intent = new Intent(Intent.ACTION_VIEW);
							if(!(context instanceof Activity)) intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
							context.startActivity(intent);
							if(listener!=null)listener.onSuccess();
						}
					}
					@Override
					public void onFailure(int uniId, Notification notification, URL downloadUrl, String errMsg) {
						if(listener!=null)listener.onFailure(errMsg);
					}
					@Override
					public void onProgress(int uniId, Notification notification, int progress, int max) {
						if(listener!=null)listener.onDownloadProgress(uniId, notification, progress, max);
					}
				}, false);
			}
		}else{
			if(listener!=null)listener.onFailure(getString(context,"no_sdcard_cant_download_and_install"));
		}
	}
	
	/**
	 * 下载一个文件并且 在下载完成后 * 通知栏 使用intent启动
	 * @param context
	 * @param uniId
	 * @param url
	 * @param contentTitle 通知栏标题
	 * @param afterDoneText 下载完成后显示在通知栏上的文字
	 * @param clickBarIntent 点击[下载完成]消息后，就去做这个intent
	 */
	public static void download(Context context, int uniId, URL url, String contentTitle, String afterDoneText, Intent clickBarIntent, DownloadListener listener){
		// Uses the same last-segment rule on the full URL string, with no prefix, and saves under
		// the "download" folder instead.
		String fileName = url.toString().substring(url.toString().lastIndexOf("/")+1).trim();
		
		if(SDCard!=null&&SDCard.exists()){
			File dirFile = new File(SDCard, "download");
			if (!dirFile.exists()) {
				// A failed mkdirs only shows a toast; the download still starts, and its write
				// failure arrives later as an error message.
				if(!dirFile.mkdirs()){
					Toast.makeText(context, "create download dir failure", Toast.LENGTH_LONG).show();
				}
			}
			File outFile = new File(dirFile, fileName);
			String ticker = getString(context,"downloading");
			int icon = getRDrawable(context,"mjkf_ic_stat_download");
			download(context,uniId,url,outFile,icon,ticker,contentTitle,afterDoneText,clickBarIntent,listener, false);
		}else{
			Toast.makeText(context, getString(context,"no_sdcard_cant_download_and_install"), Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * 
	 * @param context
	 * @param uniId
	 * @param url
	 * @param outFile
	 * @param normalDrawableId 平常在通知栏显示的图标
	 * @param ticker 通知栏提示下载开始的文字
	 * @param contentTitle 通知栏标题
	 * @param afterDoneText 下载完成后显示在通知栏上的文字
	 * @param clickBarIntent 点击[下载完成]消息后，就去做这个intent，the click bar intent.
	 * @param showDetails
	 */
	public static void download(Context context, int uniId, final URL url, final File outFile, int normalDrawableId,
			String ticker, final String contentTitle, final String afterDoneText, final Intent clickBarIntent,
			final DownloadListener listener, final boolean showDetails){
		// Zero or blank values fall back to named resources, while a blank title is rejected
		// because the notification needs one.
		if(normalDrawableId==0)normalDrawableId = NotificationBarDownloader.getRDrawable(context, "mjkf_ic_stat_download");
		if(ticker==null||ticker.trim().length()==0)ticker = NotificationBarDownloader.getString(context, "start_download");
		if(contentTitle==null||contentTitle.trim().length()==0)
			throw new RuntimeException("you must give the param[contentTitle], for notification bar.");

		// Posted immediately with the "please wait" text, so the bar appears before any bytes
		// arrive.
		final Notification notification = generateNotification(context, normalDrawableId, ticker, contentTitle, clickBarIntent);
		getNotificationManager(context).notify(uniId, notification);
		// The no-argument Handler binds to the calling thread's Looper, so this method must run on
		// a thread that has one, normally the main thread. All notification updates and listener
		// calls then happen on that thread.
		final Handler uiHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){
					case WHAT_FOR_DOWNLOAD_DONE:{
						// Swaps the icon only while it is still the default one, leaving a
						// caller-chosen icon alone.
						if(notification.icon == NotificationBarDownloader.getRDrawable(context, "mjkf_ic_stat_download")){
							notification.icon = NotificationBarDownloader.getRDrawable(context,"mjkf_stat_sys_download_anim0");
						}
						// The PendingIntent holds a copy of the intent: it is updated with the extra.
						clickBarIntent.putExtra("outFile", outFile.getAbsolutePath());
						// Request code 0 with FLAG_UPDATE_CURRENT rewrites the extras of the
						// matching PendingIntent made in generateNotification, so a tap now
						// carries the file path.
						notification.contentIntent = PendingIntent.getActivity(context, 0, clickBarIntent, PendingIntent.FLAG_UPDATE_CURRENT);
						notification.setLatestEventInfo(context, contentTitle, afterDoneText, notification.contentIntent);
						getNotificationManager(context).notify(uniId, notification);
						if(listener!=null)listener.onSuccess(uniId, notification, url, outFile);
					} break;
					case WHAT_FOR_DOWNLOAD_ERROR:{
						// Worker messages always carry a string, but null is still mapped to empty
						// so the bar never shows "null".
						String errMsg = (String) msg.obj;
						if (errMsg == null) {
							errMsg = "";
						}
						String err = RUtils.getRString("error");
						// The failure text is the "error" resource, a colon, then the message, so
						// a 404 ends in ":fail!".
						String downloadFailed = err + ":" + errMsg;
						if(notification.icon == NotificationBarDownloader.getRDrawable(context,"mjkf_ic_stat_download")){
							notification.icon = NotificationBarDownloader.getRDrawable(context, "mjkf_stat_sys_download_anim5");
						}
						notification.setLatestEventInfo(context, contentTitle, downloadFailed, notification.contentIntent);
						getNotificationManager(context).notify(uniId, notification);
						if(listener!=null)listener.onFailure(uniId, notification, url, errMsg);
					} break;
					case WHAT_FOR_DOWNLOAD_ING:{
						// 下载中
						final String progressText = NotificationBarDownloader.getString(context,"downloading_done_per")+" "+msg.obj;
						notification.setLatestEventInfo(context, contentTitle, progressText, notification.contentIntent);
						getNotificationManager(context).notify(uniId, notification);
						if(listener!=null)listener.onProgress(uniId, notification, msg.arg1, msg.arg2);
					} break;
				}
			}
		};

		new Thread(new Runnable(){
			@Override
			public void run() {
				try {
					// A completed call has already posted WHAT_FOR_DOWNLOAD_DONE itself.
					downloadFile(url,outFile,uiHandler,showDetails);
				} catch (Exception e) {
					// Any exception from downloadFile, including the RuntimeException from a
					// failed rename, becomes one WHAT_FOR_DOWNLOAD_ERROR message with non-null
					// text.
					Message msg = uiHandler.obtainMessage();
					msg.what = WHAT_FOR_DOWNLOAD_ERROR;
					String eMsg = e.getMessage();
					if (eMsg == null){
						eMsg = "";
					}
					msg.obj = eMsg;
					uiHandler.sendMessage(msg);
				}
			}
		}).start();
	}

	public static interface DownloadListener {
		void onSuccess(int uniId, Notification notification, URL url, File outFile);
		void onFailure(int uniId, Notification notification, URL url, String errMsg);
		void onProgress(int uniId, Notification notification, int progress, int max);
	}

	/**
	 * The default listener only launches the installer on success; failure and progress are
	 * ignored.
	 */
	public static class SetupApkHandler implements DownloadListener {
		private Context context;
		public SetupApkHandler(Context context) {
			this.context = context;
		}
		@Override
		public void onSuccess(int uniId, Notification notification, URL downloadUrl, File apkFile) {
			if(apkFile.exists()){
				// Removes the progress notification before handing the file to the installer.
				NotificationBarDownloader.getNotificationManager(context).cancel(uniId);

				// 如果不是activity就需要加此参数
				Intent intent = new Intent(Intent.ACTION_VIEW);
				if(!(context instanceof Activity)) intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
				context.startActivity(intent);
			}
		}
		@Override
		public void onFailure(int uniId, Notification notification, URL downloadUrl, String errMsg) {

		}

		@Override
		public void onProgress(int uniId, Notification notification, int progress, int max) {

		}
	}
	
	/**
	 * Streams url into outFile through a ".tmp" sibling and posts progress and a done message when
	 * uiHandler is non-null; returns the bytes written. It never posts the error message itself,
	 * so failures reach the caller as exceptions.
	 */
	public static long downloadFile(URL url, File outFile, Handler uiHandler, boolean showDetails) throws IOException {
		// lastReported advances by a fixed step per report instead of jumping to the current
		// value.
		int lastReported = 0;// 上次发送进度时的计数
		//从0开始下载, 不支持断点续传
		int currentSize = 0;
		
		long downloadedSize = 0;
		
		final long fileLength;
        HttpURLConnection httpConnection = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            httpConnection = (HttpURLConnection) url.openConnection();
            httpConnection.setRequestProperty("User-Agent", "PacificHttpClient");
            //是否启用RANGE属性 (用于断点续传)
            boolean range = currentSize > 0;
            if(range){
                httpConnection.setRequestProperty("RANGE", "bytes=" + currentSize + "-");
            }
            // Waits 10 s to connect and 20 s between reads; beyond that a SocketTimeoutException
            // is thrown.
            httpConnection.setConnectTimeout(10000);
            httpConnection.setReadTimeout(20000);
            int contentLength = httpConnection.getContentLength();
            // Only 404 is checked here; getInputStream itself throws IOException for other error
            // statuses of 400 and above.
            if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                throw new IOException("fail!");
            }
            is = httpConnection.getInputStream();

			//从0开始,新建一个临时文件
			File tempOutFile = new File(outFile.getParent(), outFile.getName() + ".tmp");
			// Old partial data is deleted and the stream opened without append, so every call
			// starts from byte 0.
			if(tempOutFile.exists()) tempOutFile.delete();
			fos = new FileOutputStream(tempOutFile, false);
            byte[] buffer = new byte[4096];
            int readSize;
            
            fileLength = currentSize + contentLength;
            // total is in whole kilobytes, e.g. 2,560,000 bytes gives 2500.
            int total = (int) fileLength/1024;
            
            while ((readSize = is.read(buffer)) > 0) {
                fos.write(buffer, 0, readSize);
                downloadedSize = downloadedSize + readSize;
                if(uiHandler!=null){
                	int downloadedKb = (int) (currentSize + downloadedSize)/1024;
            		
            		if(showDetails){
	            		//每50k取1下, 为了不让它太过频繁
	            		if(lastReported==0||downloadedKb-50>lastReported){
	            			lastReported += 50;
	            			Message msg = uiHandler.obtainMessage(WHAT_FOR_DOWNLOAD_ING, new StringBuilder().append(downloadedKb).append("/").append(total).toString());
	            			msg.arg1 = downloadedKb;
	        				msg.arg2 = total;
	            			uiHandler.sendMessage(msg);
	            		}
            		}else{
            			// Uses long arithmetic, e.g. 512,000 of 2,048,000 bytes gives 25. After
            			// the first report (lastReported 1), each later one needs percent above
            			// lastReported+1, so messages come about once per percent.
            			int percent = (int) ((currentSize + downloadedSize) * 100 / fileLength);
            			//每1%
	            		if(lastReported==0||percent-1>lastReported){
	            			lastReported += 1;
	            			Message msg = uiHandler.obtainMessage(WHAT_FOR_DOWNLOAD_ING, new StringBuilder().append(percent).append("%").toString());
	            			msg.arg1 = downloadedKb;
	        				msg.arg2 = total;
	            			uiHandler.sendMessage(msg);
	            		}
	            	}
                }
            }
            
            //下载完成
            if(outFile.exists()){
            	// Any earlier file is removed first because File.renameTo's handling of an
            	// existing target depends on the platform.
            	outFile.delete();
            }
            boolean succ = tempOutFile.renameTo(outFile);
            if(!succ) 
            	throw new RuntimeException("Can not rename to "+outFile.getAbsolutePath());
            // Done is posted only after the rename, so the listener always sees the final file.
            if(uiHandler != null){
                Message msg = uiHandler.obtainMessage();
                msg.what = WHAT_FOR_DOWNLOAD_DONE;
                uiHandler.sendMessage(msg);
            }
            
            return currentSize + downloadedSize;
        } finally {
        	// Runs on success and failure; a thrown exception leaves the .tmp file behind, and the
        	// next attempt deletes it.
        	if(httpConnection != null){
        		httpConnection.disconnect();
        	}
            if(is != null){
                is.close();
            }
            if(fos != null){
                fos.close();
            }
        }
    }

	/**
	 * 产生 渠的消息栏 消息对象
	 * @param context
	 * @param contentTitle 标题
	 * the click bar intent.
	 * @return
	 */
	public static Notification generateNotification(Context context, String contentTitle, Intent clickBarIntent){
		// The 0 icon and null ticker select the resource defaults in the full overload.
		return generateNotification(context,0,null, contentTitle,clickBarIntent);
	}
	
	/**
	 * 产生 渠的消息栏 消息对象
	 * @param context
	 * @param contentTitle 标题
	 * @return
	 */
	public static Notification generateNotification(Context context, String contentTitle){
		// An empty Intent is the click target, with the same defaults as above.
		return generateNotification(context,0, null,contentTitle,new Intent());
	}
	
	/**
	 * 产生 渠的消息栏 消息对象
	 * @param context
	 * @param normalDrawableId 平常在通知栏显示的图标 the normal Icon in notification bar.
	 * @param ticker 通知栏提示下载开始的文字
	 * @param contentTitle 通知栏标题
	 * @param clickBarIntent 点击[下载完成]消息后，就去做这个intent，the click bar intent.
	 * @return
	 */
	public static Notification generateNotification(Context context, int normalDrawableId, String ticker, String contentTitle, Intent clickBarIntent){
		// A null contentText selects the "perhaps_download_please_wait" default.
		return generateNotification(context, normalDrawableId, ticker, null, contentTitle, clickBarIntent);
	}
	
	/**
	 * 产生 渠的消息栏 消息对象
	 * @param context
	 * @param normalDrawableId 平常在通知栏显示的图标 the normal Icon in notification bar.
	 * @param ticker 通知栏提示下载开始的文字
	 * @param contentText 通知栏内容文字
	 * @param contentTitle 通知栏标题
	 * @param clickBarIntent 点击[下载完成]消息后，就去做这个intent，the click bar intent.
	 * @return
	 */
	public static Notification generateNotification(Context context, int normalDrawableId, String ticker, String contentText, String contentTitle, Intent clickBarIntent){
		if(normalDrawableId == 0) normalDrawableId = NotificationBarDownloader.getRDrawable(context, "mjkf_ic_stat_download");
		if(ticker == null || ticker.trim().length()== 0) ticker = NotificationBarDownloader.getString(context, "start_download");
		// Only null triggers the default here; an empty string is shown as is, unlike a blank
		// ticker.
		if(contentText == null) contentText = NotificationBarDownloader.getString(context, "perhaps_download_please_wait");
		
		Notification notification = new Notification(normalDrawableId, ticker, System.currentTimeMillis());
		// notification.contentIntent is the PendingIntent that later update calls pass back to
		// setLatestEventInfo.
		notification.contentIntent = PendingIntent.getActivity(context, 0, clickBarIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, clickBarIntent, Intent.FLAG_ACTIVITY_NEW_TASK);
		notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
		// Turns off sound, vibration and lights; FLAG_AUTO_CANCEL removes the notification when
		// tapped.
		notification.defaults = 0;
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		return notification;
	}
	
	/**
	 * 更新 渠的消息栏 消息
	 * @param context
	 * @param uniId
	 * @param notification
	 * @param contentTitle 标题
	 * @param contentText 文字
	 */
	public static void notify(Context context, int uniId, Notification notification, String contentTitle, String contentText){
		// Reuses the notification's own contentIntent so a tap keeps its target, and the same
		// uniId replaces the shown entry.
		notification.setLatestEventInfo(context, contentTitle, contentText, notification.contentIntent);
		getNotificationManager(context).notify(uniId, notification);
	}
	
	/**
	 * 通知栏取消 渠的消息
	 * @param context
	 * @param uniId
	 * @param timeout 取消前需要等待的时间
	 */
	public static void cancelAfter(final Context context, final int uniId, final int timeout){
		// Sleeps timeout milliseconds off the main thread, then cancels on the main thread in
		// onPostExecute; an interrupt just ends the wait early.
		new AsyncTask<Integer,Void,Void>(){
			@Override
			protected Void doInBackground(Integer... params) {
				try {
					Thread.sleep(timeout);
				} catch (InterruptedException e) {}
				return null;
			}
			@Override
			protected void onPostExecute(Void result) {
				getNotificationManager(context).cancel(uniId);
			}
		}.execute(0);
	}
	
	/**
	 * Uses the cause when there is one, then joins "class:message" and each stack frame with <br/>
	 * breaks for HTML display.
	 */
	private static String getExceptionString(Exception ex) {
		Throwable t;
		if (ex.getCause() != null){
			t = ex.getCause();
		}else{
			t = ex;
		}
		StringBuffer msg = new StringBuffer();
		StackTraceElement[] stackTraceElements = t.getStackTrace();
		
		msg.append(t.getClass()).append(":").append(t.getMessage()).append("<br/>");
		for (StackTraceElement log : stackTraceElements) {
			msg.append(log).append("<br/>");
		}
		return msg.toString();
	}
	
	public static NotificationManager getNotificationManager(Context context){
		// The result is cached in a static after the first call, and later calls ignore their
		// context.
		return mNotificationManager!=null ?
			mNotificationManager : 
				(mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
	}
	
	public static String getString(Context context, String name) {
		// getIdentifier returns 0 for an unknown name, and getString(0) then throws
		// Resources.NotFoundException.
		int resId = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return context.getString(resId);
	}
	
	public static int getRDrawable(Context context, String name) {
		// Returns 0 for an unknown name, and callers treat 0 as a request for the default icon.
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}
}
