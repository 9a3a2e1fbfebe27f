/*
 * Stored row linking a saved shape, through shapeId, to one launcher action: app, file, url,
 * contact, sms or wifi. The action's targets sit in the extra fields. The launcher reads titles
 * and icons from it and calls open, which dispatches on the action and then raises openCount, the
 * key of the launcher's ordering. A random UUID dataId is set on first save. createAndroidAppData
 * loads the shape and packs the item into a sync record, which is built once and cached.
 */
package com.qualenix.launcher.dto;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualenix.launcher.shape.Shape;
import com.qualenix.launcher.view.FontAwesomeView;
import com.dalranix.core.ExApplication;
import com.dalranix.core.ndb.DBInterface;
import com.dalranix.core.ndb.Database;
import com.dalranix.core.ndb.Dto;
import com.dalranix.core.ndb.inject.Column;
import com.dalranix.core.ndb.inject.Table;
import com.dalranix.core.ndb.util.StringUtil;
import com.dalranix.core.syndata.AndroidAppData;
import com.dalranix.core.syndata.Collector;
import com.dalranix.core.util.AlertUtil;
import com.dalranix.core.util.GsonParser;
import com.dalranix.core.util.RUtils;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

@Table(ver = 8)
public class GestureActionItem extends Dto implements Collector {

	/**
	 * Random UUID set by save or saveOrUpdate while still null; copied into the sync record as
	 * did.
	 */
	@Column(id = 18)
	String dataId;
	@Column(id = 19, canull = true)
	Long serverVer;

	/**
	 * Built on the first createAndroidAppData call and returned unchanged afterwards, so later
	 * edits to the item are not in it.
	 */
	private AndroidAppData mAndroidAppData;

	@Column(id = 11)
	Integer shapeId;  // 不用null
	@Column(id = 10)
	String action = "app";
	@Column(id = 17, def = "0")  // 不能为null, 用于排序
	Integer openCount = 0;
	/**
	 * Meaning depends on action. app keeps the package name in extra1 and the shown title in
	 * extra2, and file and url keep the path or address in extra1. contact keeps the number in
	 * extra1 and the name in extra2.
	 */
	@Column(id = 12, canull = true)
	String extra1;
	@Column(id = 13, canull = true)
	String extra2;
	@Column(id = 14, canull = true)
	String extra3;
	@Column(id = 15, canull = true)
	String extra4;
	@Column(id = 16, canull = true)
	String extra5;

	/**
	 * Cache filled by setShape, or by the first getShape call.
	 */
	private Shape mShape;

	/**
	 * The UUID is set before super.save so the row is written with it; save() delegates here with
	 * a null database.
	 */
	@Override
	public int save(Database database) {
		if (dataId == null) {
			dataId = UUID.randomUUID().toString();
		}
		return super.save(database);
	}

	@Override
	public int save() {
		return save(null);
	}

	@Override
	public void saveOrUpdate() {
		saveOrUpdate(null);
	}

	@Override
	public void saveOrUpdate(Database database) {
		if (dataId == null) {
			dataId = UUID.randomUUID().toString();
		}
		super.saveOrUpdate(database);
	}

	@Override
	public AndroidAppData createAndroidAppData() {
		getShape(); // fill shape field

		if (mAndroidAppData == null) {
			mAndroidAppData = genAndroidAppData(this);
		}

		return mAndroidAppData;
	}

	public static AndroidAppData genAndroidAppData(GestureActionItem item) {
		AndroidAppData aad = new AndroidAppData();
		aad.did = item.getDataId();
		aad.dv = item.getServerVer();
		aad.pn = ExApplication.get().getPackageName();
		aad.tn = "GestureActionItem";
		aad.status = item.status;

		aad.d = GsonParser.toJson(item);

		return aad;
	}

	@Override
	public String getDataId() {
		return dataId;
	}

	public Long getServerVer() {
		return serverVer;
	}

	@Override
	public void setServerVer(Long serverVer) {
		this.serverVer = serverVer;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setExtra1(String extra1) {
		this.extra1 = extra1;
	}

	public void setExtra2(String extra2) {
		this.extra2 = extra2;
	}

	public void setExtra3(String extra3) {
		this.extra3 = extra3;
	}

	public void setShapeId(Integer shapeId) {
		this.shapeId = shapeId;
	}

	/**
	 * A shape with a null id throws, since only its id is kept in shapeId.
	 */
	public void setShape(Shape shape) {
		if (shape.getId() == null) {
			throw new RuntimeException("shape must save after set into item");
		}
		shapeId = shape.getIdInteger();
		mShape = shape; // cache it
	}

	/**
	 * Loads the shape row whose id is shapeId as a string, runs fromDB on it and caches it through
	 * setShape, so later calls skip the database.
	 */
	public Shape getShape() {
		if (mShape == null) {
			Shape shape = DBInterface.read(Shape.class, String.valueOf(shapeId));
			shape.fromDB();
			setShape(shape);
		}
		return mShape;
	}

	public Integer getShapeId() {
		return shapeId;
	}

	public boolean hasExtra() {
		return !StringUtil.isEmpty(extra1);
	}

	public String getAction() {
		return action;
	}

	/**
	 * Localized label per action. contact shows extra2, the name, and any other action gets the
	 * literal Title1.
	 */
	public String getTitle1() {
		ExApplication context = ExApplication.get();
		return "app".equals(action) ? context.getString(RUtils.getRStringID("open_app"))
				: "file".equals(action) ? context.getString(RUtils.getRStringID("open_file"))
				: "url".equals(action) ? context.getString(RUtils.getRStringID("open_url"))
				: "contact".equals(action) ? extra2
				: "sms".equals(action) ? context.getString(RUtils.getRStringID("send_sms"))
				: "wifi".equals(action) ? context.getString(RUtils.getRStringID("on_off_wifi"))
				: "Title1";
	}

	/**
	 * app shows extra2, and file and contact show extra1. Other actions show extra1, or Title2
	 * when it is null, as for wifi without extras.
	 */
	public String getTitle2() {
		return "app".equals(action) ? extra2
				: "file".equals(action) ? extra1
				: "contact".equals(action) ? extra1
				: extra1 != null ? extra1
				: "Title2";
	}

	/**
	 * app looks up the icon of the package named in extra1, and a missing package gives null, as
	 * an unknown action does. The other actions use a FontAwesome glyph string.
	 */
	public Icon getIconDrawable(Context context) {
		if ("app".equals(action)) {
			PackageManager pManager = context.getPackageManager();
			try {
				return new Icon(pManager.getApplicationIcon(extra1));
			} catch (PackageManager.NameNotFoundException e) {
			}
		} else if ("file".equals(action)) {
			return new Icon(getFileIcon());
		} else if ("url".equals(action)) {
			return new Icon(FontAwesomeView.Icon.globe.string());
		} else if ("contact".equals(action)) {
			return new Icon(FontAwesomeView.Icon.phone.string());
		} else if ("sms".equals(action)) {
			return new Icon(FontAwesomeView.Icon.envelope.string());
		} else if ("wifi".equals(action)) {
			return new Icon(FontAwesomeView.Icon.wifi.string());
		}
		return null;
	}

	private String getFileIcon() {
		return FontAwesomeView.Icon.file_o.string();
	}

	public static class Icon {
		Drawable drawable;
		String text;

		public Icon(Drawable drawable) {
			this.drawable = drawable;
		}

		public Icon(String text) {
			this.text = text;
		}

		/**
		 * Both views are hidden first so a reused row shows only one of them: the drawable when
		 * set, otherwise the glyph text.
		 */
		public void show(ImageView iv, TextView tv) {
			iv.setVisibility(View.GONE);
			tv.setVisibility(View.GONE);
			if (drawable != null) {
				iv.setImageDrawable(drawable);
				iv.setVisibility(View.VISIBLE);
			} else {
				tv.setText(text);
				tv.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * recordOpen runs after every dispatch, even for an unknown action or a missing app, since
	 * openApp then only shows a toast.
	 */
	public void open(Context context) {
		if ("app".equals(action)) {
			openApp(context, extra1);
		} else if ("file".equals(action)) {
			openFile(context, extra1);
		} else if ("url".equals(action)) {
			openUrl(context, extra1);
		} else if ("contact".equals(action)) {
			openContact(context, extra2, extra1);
		} else if ("sms".equals(action)) {
			openSms(context);
		} else if ("wifi".equals(action)) {
			openWifi(context);
		}

		recordOpen();
	}

	/**
	 * Both the in-memory count and the stored count are raised. The SQL expression adds one to the
	 * stored value rather than writing this object's count.
	 */
	private void recordOpen() {
		openCount = openCount + 1;

		DBInterface.updateByWhere(GestureActionItem.class, "openCount=openCount+1", "id=?", getId());
	}


	private static void openApp(Context context, String packageName) {
		PackageManager packageManager = context.getPackageManager();
		Intent intent = packageManager.getLaunchIntentForPackage(packageName);
		if (intent != null) {
			context.startActivity(intent);
		} else {
			Toast.makeText(context, "no app(" + packageName + ") install in your device", Toast.LENGTH_LONG).show();
		}
	}

	private static void openSms(Context context) {
		Uri uri = Uri.parse("smsto:");
		Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
		context.startActivity(intent);
	}

	/**
	 * context must be an Activity for the toast casts. The call flips the current Wi-Fi state.
	 */
	private static void openWifi(Context context) {
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		if (wifiManager.isWifiEnabled()) {
			AlertUtil.toast((Activity) context, context.getString(RUtils.getRStringID("close_wifi_ing")));
			wifiManager.setWifiEnabled(false);
		} else {
			AlertUtil.toast((Activity) context, context.getString(RUtils.getRStringID("open_wifi_ing")));
			wifiManager.setWifiEnabled(true);
		}
	}

	/**
	 * context must be an Activity. Choice 0 calls the number with ACTION_CALL, and any other
	 * choice opens an SMS to it.
	 */
	private static void openContact(final Context context, String contact, final String phoneNumber) {
		AlertUtil.show((Activity) context, "[" + contact + "]" + phoneNumber,
				new String[]{context.getString(RUtils.getRStringID("call_phone")), context.getString(RUtils.getRStringID("send_sms"))},
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							Uri uri = Uri.parse("tel:" + phoneNumber);
							Intent intent = new Intent(Intent.ACTION_CALL, uri);
							context.startActivity(intent);
						} else {
							Uri uri = Uri.parse("smsto:" + phoneNumber);
							Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
							context.startActivity(intent);
						}
					}
				}, context.getString(RUtils.getRStringID("cancel")));
	}

	/**
	 * The intent is pinned to the com.android.browser activity, so startActivity throws
	 * ActivityNotFoundException where that component is absent.
	 */
	private static void openUrl(Context context, String url) {
		Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		it.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
		context.startActivity(it);
	}

	/**
	 * The MIME type comes from the extension: a.pdf gives application/pdf, and an unknown
	 * extension falls back to the any-type pattern, so the chooser may list every viewer.
	 */
	private static void openFile(Context context, String path) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		Uri uri = Uri.fromFile(new File(path));

		/* 取得扩展名 */
		String extension =MimeTypeMap.getFileExtensionFromUrl(uri.toString());/* 依扩展名的类型决定MimeType */
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
		if(null == type){//无法识别的格式，交给用户去选择
			type = "*/*";//无类型限制
		}
		intent.setDataAndType(uri, type);

		context.startActivity(Intent.createChooser(intent, context.getString(RUtils.getRStringID("fs_file_selector_open_using"))));
	}

	/**
	 * Sorts ascending by openCount, least opened first, the reverse of the launcher's query. For
	 * example, counts 5, 1, 3 become 1, 3, 5.
	 */
	public static void sort(List<GestureActionItem> list) {
		Collections.sort(list, new Comparator<GestureActionItem>() {
			@Override
			public int compare(GestureActionItem item1, GestureActionItem item2) {
				return (item1.openCount > item2.openCount) ? 1
						: (item1.openCount < item2.openCount) ? -1
								: 0;
			}
		});
	}

	/**
	 * Returns every row whose status is not DELETE, with no ordering clause.
	 */
	public static List<GestureActionItem> readAll() {
		return DBInterface.readByWhere(GestureActionItem.class, "status!='DELETE'");
	}
}
