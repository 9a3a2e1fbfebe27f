/*
 * Launcher screen that turns a drawn gesture into an action. The touch view delivers a shape, and
 * ShapeUtil scores it against the cached gestures. A strong best match is opened, while weaker
 * matches replace the list. Otherwise the list holds the most-opened stored gestures, reread off
 * the main thread on create, on resume and on a data-changed broadcast. Both paths fill the
 * inherited mList and refresh mListAdapter, so a row tap opens whatever the list holds at that
 * moment.
 */
package com.qualenix.launcher;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupMenu;

import com.qualenix.launcher.action.ShapeUtil;
import com.qualenix.launcher.action.SimilarShape;
import com.qualenix.launcher.dto.GestureActionItem;
import com.qualenix.launcher.handler.TeachAddManagerHandler;
import com.qualenix.launcher.handler.TeachGestureHandler;
import com.qualenix.launcher.shape.Shape;
import com.qualenix.launcher.util.AndroidAppDataUtil;
import com.qualenix.launcher.view.TouchView;
import com.dalranix.core.ExActivity;
import com.dalranix.core.ndb.DBInterface;
import com.dalranix.core.util.AlertUtil;
import com.dalranix.core.util.NetworkUtils;
import com.dalranix.core.util.RUtils;
import com.dalranix.paylib.Pay;
import com.dalranix.paylib.UtilCheckIfPayProVersion;

import java.util.List;

public class LauncherActivity extends AbLauncherActivity<GestureActionItem> {


	/**
	 * Reloads the list each time the data-changed action registered in onCreate is broadcast.
	 */
	ExActivity.ExBroadcastReceiver onDataChangedReceiver = new ExActivity.ExBroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			readGestureList();
		}
	};



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		// Runs AndroidAppDataUtil.syn on the main looper 5 * 1000 ms, five seconds, after
		// creation.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				AndroidAppDataUtil.syn();
			}
		}, 5 * 1000);

		mHolder.btn_add.setVisibility(View.GONE);
		mHolder.tv_title.setText(getString(RUtils.getRStringID("please_input_gesture")));
		mHolder.btn_add_gesture.setVisibility(View.VISIBLE);

		mHolder.touch_view.setOnClickListener(new TouchView.OnClickListener() {
			@Override
			public void onClick(View view, MotionEvent event) {
				// forward the tap to the list as a down event followed by the original event
				final MotionEvent e = MotionEvent.obtain(event);
				// The copy is the one changed, so the original event keeps its own action for the
				// second call to the list.
				e.setAction(MotionEvent.ACTION_DOWN);
				mHolder.lv_list.onTouchEvent(e);
				mHolder.lv_list.onTouchEvent(event);
			}
		});

		mHolder.touch_view.setOnInputShapeListener(new TouchView.OnInputShapeListener() {
			@Override
			public void onInput(TouchView touchView, Shape shape) {
				touchView.clearShape();

				// ShapeUtil.similar throws a RuntimeException unless both shapes have equal width
				// and height, so this trim must give the input the same size as the stored shapes.
				shape.trim(300, 300, 300);

				List<SimilarShape> list = ShapeUtil.similar(shape);

				// The result is sorted by descending score, so index 0 is the best match. An empty
				// result, as with no cached gestures, prompts the user to add one.
				if (list != null && list.size() > 0) {
					SimilarShape bestMatch = list.get(0);

					// a weak best match shows the candidates, a strong one is opened directly
					if (bestMatch.similar <= 45) {
						// Up to ten candidates replace the list in score order. A best score of
						// exactly 45 lands here, while 46 opens its item at once.
						mList.clear();
						for (SimilarShape candidate : list) {
							mList.add(candidate.getItem());
						}
						mListAdapter.notifyDataSetChanged();
					} else {
						// open also raises the item's open count, which moves it up the default
						// list.
						bestMatch.getItem().open(getActivity());
					}
				} else {
					AlertUtil.alert(getActivity(), getString(RUtils.getRStringID("gesture_not_found_please_add")), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							GestureAddActivity.into(getActivity());
						}
					}, getString(RUtils.getRStringID("add_one")), false);
				}
			}
		});


		readGestureList();

		if (Pay.isProVersion() || (Pay.isTrailVersion() && NetworkUtils.isAvailable(getActivity()))) {  // 联网检测是否已购买
			UtilCheckIfPayProVersion.check(this);
		}



		// The flag set next lets onDestroy unregister only a receiver that was registered.
		registerReceiver(onDataChangedReceiver, new IntentFilter("com.dalranix.launcher.DATA_CHANGED_ACTION"));
		onDataChangedReceiver.setRegistered(true);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (onDataChangedReceiver.isRegistered()) {
			unregisterReceiver(onDataChangedReceiver);
		}

	}

	/**
	 * item_0 opens gesture management and item_1 the purchase flow. Returning true reports every
	 * click as handled.
	 */
	@Override
	public void on_btn_setting_click(View v) {
		PopupMenu popup = new PopupMenu(this, v);
		MenuInflater inflater = popup.getMenuInflater();
		inflater.inflate(RUtils.getRMenuID("launcher_menu"), popup.getMenu());

		popup.setOnMenuItemClickListener(new  PopupMenu.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {
				if (item.getItemId() == RUtils.getRID("item_0")) {
					on_gesture_setting_click();
				} else if (item.getItemId() == RUtils.getRID("item_1")) {
					on_btn_buy_click();
				}
				return true;
			}
		});

		popup.show();
	}

	public void on_gesture_setting_click() {
		Intent intent = new Intent();
		intent.setClass(this, GestureManagerActivity.class);
		startActivity(intent);
	}

	/**
	 * Reads rows on a background thread and touches mList and the views only in onPostExecute, on
	 * the main thread. An empty result shows the add-manager tutorial, then the gesture tutorial
	 * once it hides. Otherwise the tutorial stub is hidden and an ad is shown.
	 */
	private void readGestureList() {
		new AsyncTask<Void, Void, List<GestureActionItem>>() {
			@Override
			protected List<GestureActionItem> doInBackground(Void... params) {
				// Soft-deleted rows are excluded, and the most-opened gestures come first.
				return DBInterface.readByWhere(GestureActionItem.class,
						" status!='DELETE' ORDER BY openCount DESC", 1, 8); // order by desc
			}

			@Override
			protected void onPostExecute(List<GestureActionItem> gestureActionItems) {
				mList.clear();
				mList.addAll(gestureActionItems);

				if (mList.isEmpty()) {
					TeachAddManagerHandler.execute(mHolder.vs_teach_add_manager, new TeachAddManagerHandler.OnHideListener() {
						@Override
						public void onHide() {
							TeachGestureHandler.handle(mHolder.vs_launcher_teach);
						}
					});
				} else {
					mHolder.vs_teach_add_manager.setVisibility(View.GONE);
					showAd();
				}

				mListAdapter.notifyDataSetChanged();
			}
		}.execute();

	}

	@Override
	protected void onResume() {
		super.onResume();

		readGestureList();
	}

	@Override
	public void on_lv_list_item_click(int position) {
		GestureActionItem item = mList.get(position);
		item.open(getActivity());
	}

	@Override
	public void on_btn_add_gesture_click() {
		GestureAddActivity.into(getActivity());
	}

	/**
	 * Both title lines are made visible first so a reused row is reset. App items then show only
	 * extra2, in the first line, and wifi and sms items drop the second line. Example: a url item
	 * shows the open-URL label above its extra1.
	 */
	@Override
	public void refreshEntityViewHolder(EntityHolder holder, final GestureActionItem item) {
		holder.ssl_view.setVisibility(View.GONE);
		holder.tv_title1.setVisibility(View.VISIBLE);
		holder.tv_title2.setVisibility(View.VISIBLE);

		GestureActionItem.Icon icon = item.getIconDrawable(this);
		holder.tv_title1.setText(item.getTitle1());
		holder.tv_title2.setText(item.getTitle2());

		if ("app".equals(item.getAction())) {
			holder.tv_title2.setVisibility(View.GONE);
			holder.tv_title1.setText(item.getTitle2());
		}
		// String.matches must match the whole action, so only exactly wifi or sms hides the line.
		if (item.getAction().matches("wifi|sms")) {
			holder.tv_title2.setVisibility(View.GONE);
		}

		// Null for an unknown action or an app package that is not installed: a reused row then
		// shows no icon rather than the last item's.
		if (icon != null) {
			icon.show(holder.iv_icon, holder.fav_icon);
		} else {
			holder.iv_icon.setVisibility(View.GONE);
			holder.fav_icon.setVisibility(View.GONE);
		}
	}
}
