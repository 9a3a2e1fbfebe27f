/*
 * Runs the client side of an Alipay purchase and a paid/trial check kept on the server. pay()
 * checks that the wallet is installed and gets a host Activity. On a worker thread it then reads
 * the product and the package's merchant config, each cached in a static map, builds and signs the
 * order string, and posts it to a main-thread Handler. That Handler runs PayTask in an AsyncTask
 * and maps the result status onto ListenerForPay. chk() and add() query the same server keyed by
 * device ID, and readPrice() reuses the product read; server replies use "success:" and "error:"
 * prefixes to tell data from failures.
 */
package com.alipay.android.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.android.app.sdk.R;
import com.dalranix.core.devid.MobileInfoUtil;
import com.alipay.sdk.app.PayTask;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class PayUtil {
	/**
	 * DES key used to decrypt the product and config replies; a new String is built from it on
	 * every read.
	 */
	private static final char[] CONFIG_KEY;

	static {
		char[] chars = { 'C', 'H', 'A', 'N', 'G', 'E', 'M', 'E' };
		CONFIG_KEY = chars;
	}

	/**
	 * Each %s is filled in order by String.format with the argument as given, with no URL
	 * encoding.
	 */
	private static final String CONFIG_URL = "http://www.pay-server.example/mjkf/api/alipay/config/read?pn=%s";
	private static final String PRODUCT_URL = "http://www.pay-server.example/mjkf/api/alipay/product/read?pid=%s";
	private static final String PAYED_URL = "http://www.pay-server.example/mjkf/api/alipay/user/chk?dev=%s&pn=%s&pid=%s";
	private static final String ADD_USE_URL = "http://www.pay-server.example/mjkf/api/alipay/user/add1?dev=%s&pn=%s&pid=%s";

	@SuppressWarnings("unused")
	private static final String BASE_URL = "http://www.pay-server.example/mjkf";
	/**
	 * Prefix of a product reply that carries data; the rest is newline-separated
	 * id|subject|body|price rows.
	 */
	private static final String SUCCESS_FIX = "success:";
	/**
	 * URL-encoded into the notify_url field of every order.
	 */
	private static final String NOTIFY_URL = "http://www.pay-server.example/mjkf/api/alipay/user/add";

	/**
	 * Message.what codes for the pay handler: RQF_PAY carries an AlipayResult, ERROR a message
	 * string, and ON_READ_PAY_INFO the signed order string.
	 */
	private static final int RQF_PAY = 1;
	@SuppressWarnings("unused")
	private static final int RQF_LOGIN = 2;
	private static final int ERROR = 3;
	private static final int ON_READ_PAY_INFO = 4;

	/**
	 * Callbacks run on the thread that produced the result: the caller's own thread on a cache
	 * hit, a worker thread otherwise.
	 */
	public static abstract class ReadProductCallback {
		public abstract void read(PayProduct... products);

		public void error(String errMsg) {

		}
	}

	public static abstract class ReadConfigCallback {
		public abstract void read(PayConfig config);

		public void error(String errMsg) {

		}
	}

	/**
	 * onRead is posted to the Handler of the thread that called readPrice, and gets -1 when the
	 * read failed.
	 */
	public static abstract class ReadPriceCallback {
		public abstract void onRead(float price);
	}

	/**
	 * Process-wide caches with no expiry: products by id, configs by package name, and device IDs
	 * that the server reported as paid.
	 */
	private static final HashMap<String, PayProduct> mCachePayProductMap = new HashMap<String, PayProduct>();
	private static final HashMap<String, PayConfig> mCachePayConfigMap = new HashMap<String, PayConfig>();
	private static final HashSet<String> mCachePaidSet = new HashSet<String>();

	/**
	 * The wallet must be installed with a versionCode above 75; containsPackage returns -1 when it
	 * is missing, so both a missing and an old install get the download dialog.
	 */
	public static void pay(final Activity context, final String packageName,
			final String productID,
			final ListenerForPay listener) {
		PackageManager packageManager = context.getPackageManager();
		if (containsPackage(packageManager, "com.eg.android.AlipayGphone") > 75) {
			__pay(context, packageName, productID, listener);
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("没有安装支付宝钱包");
			builder.setMessage("您的设备中没有安装支付宝钱包或版本太低，请先下载安装。");
			builder.setPositiveButton("下载钱包", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent;
					// The web link is used only when building the market intent throws;
					// startActivity sits outside the try.
					try {
						Uri uri = Uri.parse("market://details?id=com.eg.android.AlipayGphone");
						intent = new Intent(Intent.ACTION_VIEW, uri);
					} catch (Exception e) {
						Uri uri = Uri.parse("http://shouji.baidu.com/soft/item?docid=7653727");
						intent = new Intent(Intent.ACTION_VIEW, uri);
					}
					context.startActivity(intent);
				}
			});
			builder.setNeutralButton("取消", null);
			builder.show();
		}
	}

	private static void __pay(final Context context, final String packageName, final String productID,
			final ListenerForPay listener) {
		// Dialogs need an Activity window, so the work starts only once PayActivity.ready supplies
		// one.
		PayActivity.ready(context, new PayActivity.ReadyListener() {
			@Override
			public void onReady(final Activity activity, final boolean isNewActivity) {
				final ProgressDialog dialog;
				dialog = ProgressDialog.show(activity, "", activity.getString(R.string.configure_pay_env_ing));
				// Created on the main thread inside onReady, so handleMessage runs there and may
				// touch the dialogs and the listener.
				final Handler handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						// Every message closes the current progress dialog and finishes a
						// PayActivity host that was started for this payment; the later RQF_PAY
						// message repeats both steps.
						dialog.cancel();
						if (isNewActivity) {
							activity.finish();
						}
						switch (msg.what) {
						case ON_READ_PAY_INFO: {
							payByUrlInfo((String) msg.obj);
							break;
						}
						case RQF_PAY: {
							AlipayResult payResult = (AlipayResult) msg.obj;

							// 9000 means paid and 8000 means the result is still being confirmed;
							// any other status, including a user cancel, is reported as failure
							// with the memo and the code.
							String resultInfo = payResult.getResultStatus();

							// 判断resultStatus 为“9000”则代表支付成功
							if (TextUtils.equals(resultInfo, "9000")) {
								listener.success();
							} else if (TextUtils.equals(resultInfo, "8000")) {
								listener.failure("支付结果确认中");
							} else {
								// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
								listener.failure(payResult.getMemo() + "错误代码：" + resultInfo);
							}
							break;
						}
						case ERROR:
							listener.failure(msg.obj.toString());
							break;
						}
					}

					// PayTask.pay blocks, so it runs in doInBackground; onPostExecute is back on
					// the main thread and re-enters this Handler with RQF_PAY.
					private void payByUrlInfo(String info) {
						final ProgressDialog dialog = ProgressDialog.show(activity, "",
								activity.getString(R.string.create_ordering));
						new AsyncTask<String, Void, String>() {
							@Override
							protected String doInBackground(String... params) {
								// 构造PayTask 对象
								PayTask alipay = new PayTask(activity);
								// 调用支付接口，获取支付结果
								return alipay.pay(params[0]);
							}

							@Override
							protected void onPostExecute(String result) {
								dialog.cancel();
								getHandler().sendMessage(Message.obtain(getHandler(), RQF_PAY, new AlipayResult(result)));
							}
						}.execute(info);
					}

					// Lets the anonymous AsyncTask reach the enclosing Handler, since "this"
					// inside the task names the task.
					public Handler getHandler() {
						return this;
					}
				};
				// Network reads and signing run off the main thread; results come back only
				// through handler messages.
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						// readConfig is nested inside the product callback, so the config is
						// fetched only after the product arrives; an error from either step goes
						// straight to an ERROR message.
						readProduct(context, new ReadProductCallback() {
							@Override
							public void read(final PayProduct... products) {
								readConfig(context, packageName, new ReadConfigCallback() {
									@Override
									public void read(PayConfig config) {
										// Only the first product is used, because a single ID was
										// requested.
										PayProduct product = products[0];
										String info = getNewOrderInfo(activity, product, config);

										// 对订单做RSA 签名
										String sign = Rsa.sign(info, config.privatePkcs8);
										try {
											// 仅需对sign 做URL编码
											sign = URLEncoder.encode(sign, "utf-8");
										} catch (UnsupportedEncodingException e) {
										}

										// 完整的符合支付宝参数规范的订单信息
										info += "&sign=\"" + sign + "\"&" + getSignType();
										// The signature covers only the fields built by
										// getNewOrderInfo, because the sign and sign_type pairs
										// were appended after signing.
										handler.sendMessage(Message.obtain(handler, ON_READ_PAY_INFO, info));
									}

									@Override
									public void error(String errMsg) {
										onErrorMsg(errMsg);
									}
								});
							}

							@Override
							public void error(String errMsg) {
								onErrorMsg(errMsg);
							}
						}, productID);
					}

					public void onErrorMsg(String errMsg) {
						handler.sendMessage(Message.obtain(handler, ERROR, errMsg));
					}

					/**
					 * get the sign type we use. 获取签名方式
					 * 
					 */
					private String getSignType() {
						return "sign_type=\"RSA\"";
					}

					/**
					 * create the order info. 创建订单信息
					 * 
					 */
					private String getNewOrderInfo(Activity activity, PayProduct product, PayConfig config) {
						// Builds key="value" pairs joined by &. body carries the product body, a
						// \n--== separator and the encrypted tag from getOrderInfo, so the order
						// carries the package, product and device ID in encrypted form.
						StringBuilder sb = new StringBuilder();
						String orderInfo = getOrderInfo(activity, product);
						// 签约合作者身份ID
						sb.append("partner=");
						sb.append("\"");
						sb.append(config.partner);
						sb.append("\"");

						// 商户网站唯一订单号
						sb.append("&out_trade_no=");
						sb.append("\"");
						sb.append(getOutTradeNo());
						sb.append("\"");

						// 商品名称
						sb.append("&subject=");
						sb.append("\"");
						sb.append(product.subject);
						sb.append("\"");

						// 商品详情
						sb.append("&body=");
						sb.append("\"");
						sb.append(product.body).append("\n--==").append(orderInfo);
						sb.append("\"");

						// 商品金额
						sb.append("&total_fee=");
						sb.append("\"");
						// String.valueOf on a float: 6.0f gives "6.0" and 0.1f gives "0.1".
						sb.append(String.valueOf(product.price));
						sb.append("\"");

						// 服务器异步通知页面路径
						sb.append("&notify_url=");
						sb.append("\"");
						// 网址需要做URL编码
						try {
							sb.append(URLEncoder.encode(NOTIFY_URL, "utf-8"));
						} catch (UnsupportedEncodingException e) {
						}
						sb.append("\"");

						// 服务接口名称， 固定值
						sb.append("&service=\"mobile.securitypay.pay");// 移动端安全支付

						// 参数编码， 固定值
						sb.append("\"&_input_charset=\"UTF-8");

						// 支付类型， 固定值
						sb.append("\"&payment_type=\"1");// 商品购买

						// 卖家支付宝帐号
						sb.append("\"&seller_id=\"");
						sb.append(config.partner);
						sb.append("\"");

						// 设置未付款交易的超时时间
						sb.append("&it_b_pay=\"1m");// 一分钟
						sb.append("\"");
						return new String(sb);
					}

					/**
					 * get the out_trade_no for an order. 获取外部订单号
					 * 
					 */
					private String getOutTradeNo() {
						// Ten date digits (MMddHHmmss) plus a random int, cut to 15 characters.
						// For example, "0612153045" + "123456789" gives "061215304512345". A
						// negative int puts "-" at position 11, as in "0612153045-9876".
						SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss");
						String key = format.format(new Date());
						Random r = new Random();
						return (key + r.nextInt()).substring(0, 15);
					}

					/**
					 * create the order info. 创建订单信息
					 * 
					 */
					private String getOrderInfo(Activity activity, PayProduct product) {
						// DES-encrypts package&productId&deviceId with a fresh 8-character key,
						// then inserts that key at index 32 of the ciphertext, so the key travels
						// inside the text at a fixed offset. A ciphertext shorter than 32
						// characters makes insert throw.
						String key = genKey();
						String info = packageName + "&" + product.id + "&" + MobileInfoUtil.GetDeviceID(context);
						try {
							return URLEncoder.encode(
									new StringBuilder(KeyCodec.encryptDES(info, key)).insert(32, key).toString(), "utf-8");
						} catch (Exception e) {
							// Any failure leaves the worker thread as an unchecked exception
							// rather than as an ERROR message.
							throw new RuntimeException(e);
						}
					}

					// Draws eight characters with nextInt(length - 1), so the last alphabet entry,
					// "0", is never picked.
					private String genKey() {
						char[] chars = "abcdefghijgklmnopqrstuvwxyzABCDEFGHIJGKLMNOPQRSTUVWXYZ1234567890"
								.toCharArray();
						String str = "";
						Random r = new Random();
						for (int i = 0; i < 8; i++) {
							str += chars[r.nextInt(chars.length - 1)];
						}
						return str;
					}
				});
				// A daemon thread at low priority, so it does not keep the process's JVM alive.
				thread.setName("Alipay Thread");
				thread.setPriority(3);
				thread.setDaemon(true);
				thread.start();
			}
		});
	}

	/**
	 * Calls back synchronously when every ID is cached; a single miss refetches all IDs in one
	 * request. Cached products come back in request order, fetched ones in the server's row order.
	 */
	public static void readProduct(final Context context, final ReadProductCallback callback,
			final String... productIDs) {
		List<PayProduct> list = new ArrayList<PayProduct>();
		synchronized (mCachePayProductMap) {
			for (String productID : productIDs) {
				PayProduct product = mCachePayProductMap.get(productID);
				if (product != null) {
					list.add(product);
				}
			}
		}
		// list holds only hits, so an equal size means no miss; duplicate IDs still match because
		// each hit is added again.
		if (list.size() == productIDs.length) {// 如果全部命中HashMap缓存
			PayProduct[] products = new PayProduct[productIDs.length];
			for (int i = 0; i < products.length; i++) {
				products[i] = list.get(i);
			}
			callback.read(products);
		} else {
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					String productInfo = readProduct(productIDs);
					if (productInfo == null || productInfo.length() == 0) {
						callback.error(context.getString(R.string.no_alipay_product));
					} else if (productInfo.startsWith(SUCCESS_FIX)) {
						// Rows are split on \n and then on |; a row with fewer than four fields,
						// or a price Float cannot parse, throws on this worker thread.
						String[] products = productInfo.substring(SUCCESS_FIX.length()).split("\n");
						List<PayProduct> payProductList = new ArrayList<PayProduct>();
						for (String product : products) {
							String[] strs = product.split("\\|");
							PayProduct payProduct = new PayProduct(strs[0], strs[1], strs[2],
									Float.valueOf(strs[3]));
							synchronized (mCachePayProductMap) {
								mCachePayProductMap.put(payProduct.id, payProduct);// 放入HashMap缓存
							}
							payProductList.add(payProduct);
						}
						callback.read(payProductList.toArray(new PayProduct[payProductList.size()]));
					} else if (productInfo.startsWith(ERROR_FIX)) {
						// replace is not anchored, so every occurrence of the prefix is removed
						// from the message.
						callback.error(productInfo.replace(ERROR_FIX, ""));
					} else {
						// Any other reply, including the connect-error text returned by the inner
						// readProduct, throws on the worker thread.
						throw new RuntimeException(productInfo);
					}
				}

				// Joins the IDs with commas into one request and DES-decrypts the whole body with
				// CONFIG_KEY; other failures become "error:" plus the exception message.
				private String readProduct(String... productIds) {
					InputStream is = null;
					try {
						String idStrings = TextUtils.join(",", productIds);
						String url = String.format(PRODUCT_URL, idStrings);
						is = new URL(url).openStream();
						String us = IOUtils.toString(is);
						return KeyCodec.decryptDES(us, new String(CONFIG_KEY));
					} catch (ConnectException e) {
						return context.getString(R.string.error_connect_to_server_error);
					} catch (Exception e) {
						return ERROR_FIX + e.getMessage();
					} finally {
						IOUtils.closeQuietly(is);
					}
				}
			});
			thread.setName("Read Product Thread");
			thread.setPriority(3);
			thread.setDaemon(true);
			thread.start();
		}
	}

	/**
	 * Same cache-then-thread pattern, keyed by package name. The decrypted reply is JSON with
	 * partner, seller, publicKey and privatePkcs8; any missing key fails the whole read through
	 * JSONException.
	 */
	public static void readConfig(final Context context, final String packageName, final ReadConfigCallback callback) {
		PayConfig payConfig;
		synchronized (mCachePayConfigMap) {
			payConfig = mCachePayConfigMap.get(packageName);// 直接在HashMap缓存中取
		}
		if (payConfig != null) {
			callback.read(payConfig);
		} else {
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					String readConfig = readConfig(packageName);
					// An empty body is turned into "" by the inner readConfig and lands here as
					// the no-config message.
					if (readConfig == null || readConfig.trim().length() == 0) {
						callback.error(context.getString(R.string.no_alipay_config_found));
						return;
					} else if (readConfig.startsWith(ERROR_FIX)) {
						callback.error(readConfig.replace(ERROR_FIX, ""));
					} else {
						try {
							JSONObject jo = new JSONObject(readConfig);
							PayConfig payConfig = new PayConfig();
							payConfig.partner = jo.getString("partner");
							payConfig.seller = jo.getString("seller");
							payConfig.publicKey = jo.getString("publicKey");
							payConfig.privatePkcs8 = jo.getString("privatePkcs8");
							synchronized (mCachePayConfigMap) {
								mCachePayConfigMap.put(packageName, payConfig);// 放入HashMap缓存
							}
							callback.read(payConfig);
							return;
						} catch (JSONException e) {
							callback.error(e.getMessage());
						}
					}
				}

				private String readConfig(String packageName) {
					InputStream is = null;
					try {
						String url = String.format(CONFIG_URL, packageName);
						is = new URL(url).openStream();
						String us = IOUtils.toString(is);
						if (us == null || us.trim().equals("")) {
							return "";
						}
						return KeyCodec.decryptDES(us, new String(CONFIG_KEY));
					} catch (ConnectException e) {
						return context.getString(R.string.error_connect_to_server_error);
					} catch (Exception e) {
						return ERROR_FIX + e.getMessage();
					} finally {
						IOUtils.closeQuietly(is);
					}
				}
			});
			thread.setName("Read Config Thread");
			thread.setPriority(3);
			thread.setDaemon(true);
			thread.start();
		}
	}

	/**
	 * Prefix that marks failure text, both in server replies and in the local catch blocks.
	 */
	private static final String ERROR_FIX = "error:";

	/**
	 * Answers on a main-thread handler with 0 for allow, 1 for count, 2 for retry and 3 for
	 * dontAllow. A device already in mCachePaidSet skips the request. A device is added only on a
	 * "paid" reply, and the set is keyed by device ID alone, not by package or product.
	 */
	public static void chk(final Context context, final String packageName, final String productID,
			final ListenerForCheckPay listener) {
		final String devId = MobileInfoUtil.GetDeviceID(context);
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					listener.allow();
					break;
				case 1:
					listener.count(msg.arg1);
					break;
				case 2:
					listener.retry(msg.obj.toString());
					break;
				case 3:
					listener.dontAllow();
					break;
				}
			}
		};
		if (mCachePaidSet.contains(devId)) {
			handler.sendEmptyMessage(0);
		} else {
			new AsyncTask<String, Void, Void>() {
				// Returns the raw server body. Network failures become readable messages; only
				// unexpected exceptions get the error: prefix, with a null message replaced by a
				// fixed text.
				private String chk(String pn, String pid) {
					InputStream is = null;
					try {
						String url = String.format(PAYED_URL, devId, pn, pid);
						is = new URL(url).openStream();
						return IOUtils.toString(is);
					} catch (ConnectException e) {
						return context.getString(R.string.error_connect_to_server_error);
					} catch (IOException e) {
						return context.getString(R.string.error_please_check_network);
					} catch (Exception e) {
						String errMsg = e.getMessage();
						if (errMsg == null) {
							errMsg = "NullPointerException";
						}
						return ERROR_FIX + errMsg;
					} finally {
						IOUtils.closeQuietly(is);
					}
				}

				@Override
				protected Void doInBackground(String... params) {
					String result = chk(params[0], params[1]);
					// The checks run in order: exact "paid", then "count:N" parsed as an int
					// ("count:3" calls count(3)), then "error:", which leads to retry. Anything
					// else, including the network messages from chk, ends in dontAllow.
					if (result.equals("paid")) {
						mCachePaidSet.add(devId);
						handler.sendEmptyMessage(0);
					} else if (result.startsWith("count:")) {
						Integer count = Integer.valueOf(result.replace("count:", ""));
						handler.sendMessage(Message.obtain(handler, 1, count, 0));
					} else if (result.startsWith(ERROR_FIX)) {
						String reason = result.replace(ERROR_FIX, "");
						handler.sendMessage(Message.obtain(handler, 2, reason));
					} else {
						handler.sendEmptyMessage(3);
					}
					return null;
				}
			}.execute(packageName, productID);
		}
	}

	/**
	 * 记录用户试用
	 */
	public static void add(final Context context, String packageName, String productID) {
		// Fire-and-forget: the server reply or the error text is only logged under the tag
		// PayUtil.add and is never returned.
		new AsyncTask<String, Void, Void>() {
			@Override
			protected Void doInBackground(String... params) {
				InputStream is = null;
				String result;
				try {
					String url = String.format(ADD_USE_URL, MobileInfoUtil.GetDeviceID(context), params[0], params[1]);
					is = new URL(url).openStream();
					result = IOUtils.toString(is);
				} catch (ConnectException e) {
					result = context.getString(R.string.error_connect_to_server_error);
				} catch (Exception e) {
					result = ERROR_FIX + e.getMessage();
				} finally {
					IOUtils.closeQuietly(is);
				}
				Log.i("PayUtil.add", result);
				return null;
			}
		}.execute(packageName, productID);
	}

	/**
	 * The Handler binds to the calling thread's Looper, so the caller must be on a Looper thread.
	 */
	public static void readPrice(final Context context, String productId, final ReadPriceCallback callback) {
		final Handler handler = new Handler();
		readProduct(context, new ReadProductCallback() {
			// price is read only when the runnable runs, after read() has set it; on error it
			// keeps its initial -1.
			private Runnable uiRunnable = new Runnable() {
				@Override
				public void run() {
					callback.onRead(price);
				}
			};
			float price = -1;

			@Override
			public void read(PayProduct... products) {
				PayProduct product = products[0];
				price = product.price;
				handler.post(uiRunnable);
			}

			@Override
			public void error(String errMsg) {
				handler.post(uiRunnable);
			}
		}, productId);
	}

	/**
	 * 返回已安装包的版本号，未安装时返回-1
	 */
	private static int containsPackage(PackageManager pm, String pack) {
		// Scans every installed package in turn and returns versionCode on a name match. It
		// returns -1 for a null manager, a blank name or no match; a null pack throws at trim.
		if (pm == null || pack.trim().length() == 0) {
			return -1;
		}
		List<PackageInfo> packs = pm.getInstalledPackages(0);
		for (PackageInfo packageInfo : packs) {
			if (packageInfo.packageName.equals(pack)) {
				return packageInfo.versionCode;
			}
		}
		return -1;
	}
}
