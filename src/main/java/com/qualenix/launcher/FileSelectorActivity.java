/*
 * Shows a folder listing of readable subfolders and files matching an optional extension filter,
 * and lets the user move between folders, open a file, return a file or folder to the caller, or
 * copy, cut, delete and create entries. getDir rebuilds the parallel lists item (row labels) and
 * path (full paths), adds the root, parent and storage rows on top, saves the folder as "last_dir"
 * and installs a fresh FileListAdapter. Ticks live in checkedMap, keyed by row position and shared
 * by the adapter and the activity; whether any tick is set decides which action bar shows. Copy
 * and cut only remember the selection, and paste then runs an AsyncTask into the current folder,
 * after which the listing and bars are rebuilt. One ProgressDialog in pd is reused by every task.
 */
package com.qualenix.launcher;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalranix.core.util.AlertUtil;
import com.dalranix.core.util.RUtils;
import com.dalranix.core.util.SharedPreferencesUtils;
import com.dalranix.core.viewinject.InjectHandler;
import com.dalranix.core.viewinject.VHolder;
import com.dalranix.core.viewinject.VInjectClick;
import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class FileSelectorActivity extends Activity implements AdapterView.OnItemClickListener {
	/**
	 * Full path for each row, at the same index as its label in item; row i opens or selects
	 * path.get(i).
	 */
	private List<String> path = null;
	/**
	 * Row labels: folders end with "/", and the special rows are "/", "../" and "sdcard".
	 */
	private List<String> item = null;
	/**
	 * getDir compares the requested path with this to decide whether the root and parent rows are
	 * added.
	 */
	private String root;
	/**
	 * Stays null when external storage is not mounted; addSdcard then adds nothing.
	 */
	private String sdcardPath;
	/**
	 * A single extension from the "showType" extra; when set, types is not consulted.
	 */
	private String showType;
	/**
	 * Filled only when the intent type contains "|", e.g. "txt|pdf" gives {"txt", "pdf"}; a type
	 * without "|" leaves this null.
	 */
	private String[] types;
	/**
	 * Compared with "select_dir", "select_file" and "open_dir"; any other value means
	 * browse-and-open.
	 */
	private String action;
	/**
	 * Folder given to the last getDir call; pastes, new folders and reloads all use it.
	 */
	private File mCurrentDir;
	private Holder mHolder;
	/**
	 * Pending cut or copy selection; onCutBtnClick and onCopyBtnClick each null the other list, so
	 * only the newer kind stays set.
	 */
	private List<File> mCutFileList;
	private List<File> mCopyFileList;
	private FileListAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(RUtils.getRLayoutID("file_selector"));

		root = "/";

		AbLauncherActivity.initPay(this);

		// 获取intent传入的type
		String type = getIntent().getType();
		if (type != null && type.contains("|")) {
			types = type.split("\\|");
		}

		// mHolder must be bound before the first getDir, because getDir calls setTitle, which
		// writes into mHolder.title.
		mHolder = InjectHandler.init(this, Holder.class);
		showType = getIntent().getStringExtra("showType");
		action = getIntent().getStringExtra("action");

		// 如果是有选择文件夹的情况,显示文件夹选择确定条
		if ("select_dir".equals(action)) {
			mHolder.select_dir_container.setVisibility(View.VISIBLE);
		}

		// 获取当前sd卡路径
		if (android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			sdcardPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
		}

		// 获取传入的参数,上次打开的文件路径
		String dir = getIntent().getStringExtra("dir");
		// The "dir" extra is honoured only with action "open_dir"; otherwise the saved "last_dir"
		// is used, falling back to the storage path.
		if (dir != null && "open_dir".equals(action)) {
			getDir(dir);
		} else {
			dir = SharedPreferencesUtils.getMinJieKaiFaPreferences(this)
					.getString("last_dir", sdcardPath);
			// Both the saved value and sdcardPath can be missing, so "/" is the last fallback.
			if(dir == null){
				dir = "/";
			}

			// 完成打开文件的操作
			getDir(dir);
		}

	}

	private Activity getExActivity() {
		return this;
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		mHolder.title.setText(title);
	}

	/**
	 * Each call rebuilds the listing from scratch and saves dirPath as "last_dir", so the same
	 * folder reopens next time.
	 */
	private void getDir(String dirPath) {
		setTitle(dirPath);

		item = new ArrayList<String>();
		path = new ArrayList<String>();
		// Ticks are kept by list position, so a new listing starts with none.
		checkedMap.clear();

		File f = new File(dirPath);
		mCurrentDir = f;

		// 记录当前路径
		SharedPreferencesUtils.getMinJieKaiFaPreferences(this).edit()
				.putString("last_dir", f.getAbsolutePath()).commit();

		// listFiles returns null when the path is not a readable folder, and that case is handled
		// as an empty folder.
		File[] files = f.listFiles();
		if (files == null) {
			files = new File[] {};
		}
		// The files are sorted before item and path are filled, so each name keeps the position of
		// its own path; the adapter and click handler look up path by the same position as item.
		Arrays.sort(files);
		for (File file : files) {
			// Unreadable entries get neither a label nor a path, which keeps item and path
			// aligned.
			if (file.canRead()) {
				boolean add = false;
				if (file.isDirectory()) {// 文件夹
					item.add(file.getName() + "/");
					add = true;
				} else if (isFilterType(file.getName())) {
					item.add(file.getName());
					add = true;
				}
				// A path is added only when a label was, so both lists keep the same length.
				if (add) {
					path.add(file.getPath());
				}
			}

		}
		// 不是根目录
		// 添加根目录和上级目录
		if (!dirPath.equals(root)) {

			item.add(0, root);
			path.add(0, root);
			// 其他 就是显示上级文件夹
			if (!f.getParent().equals(sdcardPath)) {
				item.add(1, "../");
				path.add(1, f.getParent());
				// sdcard目录,实际上就是根目录的子目录
				addSdcard(2);
			} else {
				addSdcard(1);
			}
		} else {
			// 根目录的子目录
			addSdcard(0);
		}
		ListView listView = (ListView) findViewById(RUtils.getRID("list"));
		// A new adapter is built per folder, but checkedMap is an activity field, which is why it
		// was cleared above.
		adapter = new FileListAdapter(listView);
		adapter.addItems(item);
		listView.setAdapter(adapter);
		adapter.setOnItemClickListener(this);
	}

	/**
	 * Skipped when storage is not mounted, or when the current folder is the storage folder
	 * itself.
	 */
	private void addSdcard(int index) {
		// sdcard目录,实际上就是根目录的子目录
		if (sdcardPath != null
				&& !sdcardPath.equals(mCurrentDir.getAbsolutePath())) {
			item.add(index, "sdcard");
			path.add(index, sdcardPath);
		}

	}

	/**
	 * Only the file name is lowered for showType, so showType "swf" matches "a.SWF" but showType
	 * "SWF" matches nothing; types entries are lowered too. With showType set and no match, the
	 * result is false even if types would match.
	 */
	private boolean isFilterType(String name) {
		if (showType != null && name.toLowerCase().endsWith("." + showType)) {
			return true;
		}
		if (showType == null) {
			if(types == null){
				return true;
			}
			for (String type : types) {
				if (name.toLowerCase().endsWith("." + type.toLowerCase())) {
					return true;
				}
			}
		}

		return false;
	}

	private void openFile(File file) {
		Intent intent = new Intent();

		intent.setAction(Intent.ACTION_VIEW);
		Uri uri = Uri.fromFile(file);

		// set intent type
		// 从uri中获取后缀名，作为MimeTypeMap的过滤参数
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
				MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
		if (type == null ) {
			type = "*/*";
		}
		intent.setDataAndType(uri, type);

		startActivity(Intent.createChooser(intent, getString(RUtils
				.getRStringID("fs_file_selector_open_using"))));

	}

	/**
	 * position indexes path directly, which holds because the adapter list is a copy of item.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		File file = new File(path.get(position));
		if (file.isDirectory()) {
			if (file.canRead()) {// 可以读,进入文件夹
				getDir(path.get(position));
			} else {
				new AlertDialog.Builder(this)
						.setIcon(RUtils.getRDrawableID("icon"))
						.setTitle("[" + file.getName() + "] folder can't be read!")
						.setPositiveButton("OK", null).show();
			}
		} else {
			// In "select_file" mode the file URI goes back to the caller and the activity ends;
			// otherwise the file is opened.
			if (action != null && action.equals("select_file")) {// 是选文件的操作,直接返回数据
				Intent intent = new Intent();
				intent.setData(Uri.fromFile(file));
				setResult(RESULT_OK, intent);
				finish();
			} else {
				openFile(file);
			}

		}
	}

	/**
	 * No checkbox for the root row, the parent row or the storage row (matched by path), nor for
	 * any row when picking a single file.
	 */
	private boolean canCheckBox(String text, String path) {
		if (text.equals("/") || text.equals("../")
				|| (path != null && path.equals(sdcardPath))) {
			return false;
		}
		if ("select_file".equals(action)) {
			return false;
		}
		return true;
	}

	/**
	 * With no tick the paste bar is left as it was, so a pending copy or cut stays visible.
	 */
	private void checkAndShowActionBar() {
		if (hasChecked()) {
			mHolder.new_action_bar.setVisibility(View.GONE);
			mHolder.paste_action_bar.setVisibility(View.GONE);
			mHolder.action_bar.setVisibility(View.VISIBLE);
		} else {
			mHolder.action_bar.setVisibility(View.GONE);
			mHolder.new_action_bar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Holds its own copy of the labels; positions match item and path because addItems runs after
	 * all special rows are inserted.
	 */
	class FileListAdapter extends BaseAdapter {
		private List<String> list = new ArrayList<String>();
		private AbsListView listView;
		private Context context;
		/**
		 * Flips on each onSelectAllBtnClicked; each new adapter starts at false.
		 */
		boolean selectAll = false;
		private android.widget.AdapterView.OnItemClickListener mItemListener;

		public FileListAdapter(AbsListView listView) {
			this.listView = listView;
			this.context = listView.getContext();
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public String getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Records the box state for the row found through the view tags, then switches the bars.
		 */
		public void onCheckBoxClick(View view) {
			EntityHolder holder = getViewHolder(view);
			if (holder != null) {
				CheckBox ch = (CheckBox) view;
				boolean isCheck = ch.isChecked();
				if (isCheck) {
					checkedMap.put(holder.position, true);
				} else {
					checkedMap.put(holder.position, false);
				}
				checkAndShowActionBar();
			}

		}

		/**
		 * With nothing ticked, a row tap acts as an item click, passing the position as the id;
		 * once something is ticked, a tap toggles the row's box instead.
		 */
		public void onRootClick(View view) {
			EntityHolder holder = getViewHolder(view);
			if (holder != null) {
				if(!hasChecked()){
					if (mItemListener != null) {
						mItemListener.onItemClick(listView,
								view,
								holder.position, holder.position);
					}
				}else{
					Boolean checked = holder.check_box.isChecked();
					holder.check_box.setChecked(!checked);
					onCheckBoxClick(holder.check_box);
				}
				
			}
		}

		/**
		 * Walks up through parents until a view whose tag is an EntityHolder, so a click on a
		 * child view finds its row; returns null past the top.
		 */
		private EntityHolder getViewHolder(View view) {
			if (view == null) {
				return null;
			} else {
				EntityHolder holder = (EntityHolder) view.getTag();
				if (holder == null) {
					return getViewHolder((View) view.getParent());
				}
				return holder;
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			EntityHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(context,
						RUtils.getRLayoutID("file_selector_entity"), null);
				holder = InjectHandler.init(this, convertView,
						EntityHolder.class);
				convertView.setTag(holder);
			} else {
				holder = (EntityHolder) convertView.getTag();
			}

			// 将当前position存放
			holder.position = position;

			String text = getItem(position);
			String pathText = null;
			// If the lookup throws, pathText stays null and the row is handled as having no path.
			try {
				pathText = path.get(position);
			} catch (Exception e) {
			}
			// The first match wins; image and video names match only all-lower or all-upper
			// extensions, so "photo.Jpg" gets the document icon, and ".swf" and ".txt" match lower
			// case only.
			if (text.matches("^.*?\\.(jpg|JPG|png|PNG)$")) {
				holder.icon
						.setImageResource(RUtils
								.getRDrawableID("file_selector_ic_image_48"));
			} else if (text.matches("^.*?\\.(mp4|MP4|avi|AVI)$")) {
				holder.icon
						.setImageResource(RUtils
								.getRDrawableID("file_selector_ic_video_48"));
			} else if (text.endsWith(".swf")) {
				holder.icon.setImageResource(RUtils
						.getRDrawableID("file_selector_swf_icon_48"));
			} else if (text.endsWith(".txt")) {
				holder.icon.setImageResource(RUtils
						.getRDrawableID("file_selector_file_txt"));
			} else if (pathText != null && pathText.equals(sdcardPath)
					|| pathText != null && pathText.equals("/sdcard")) {
				holder.icon.setImageResource(RUtils
						.getRDrawableID("file_selector_file_sdcard"));
			} else if (text.endsWith("/")) {
				holder.icon.setImageResource(RUtils
						.getRDrawableID("file_selector_ic_open_file"));
			} else {
				holder.icon.setImageResource(RUtils
						.getRDrawableID("file_selector_file_document"));
			}
			holder.text.setText(text);
			// Both branches are needed because a recycled row may carry the other state.
			if (!canCheckBox(text, pathText)) {
				holder.check_box.setVisibility(View.GONE);
			} else {
				holder.check_box.setVisibility(View.VISIBLE);
			}

			Boolean checked = checkedMap.get(position);
			if (checked != null && checked) {
				holder.check_box.setChecked(true);
			} else {
				holder.check_box.setChecked(false);
			}

			return convertView;
		}

		public void addItems(List<String> item) {
			list.addAll(item);
		}

		public void setOnItemClickListener(AdapterView.OnItemClickListener itemListener) {
			this.mItemListener = itemListener;
		}

		/**
		 * The first call ticks every checkable row and the next clears them all; rows that cannot
		 * be checked are always set false. Returns the new selectAll.
		 */
		public boolean onSelectAllBtnClicked() {
			for (int i = 0; i < list.size(); i++) {
				String text = list.get(i);
				String pathText = null;
				try {
					pathText = path.get(i);
				} catch (Exception e) {
				}

				if (canCheckBox(text, pathText)) {
					// 还没有设置的时候全部选上
					checkedMap.put(i, !selectAll);
				} else {
					checkedMap.put(i, false);
				}
			}

			selectAll = !selectAll;

			notifyDataSetChanged();
			return selectAll;
		}

	}

	/**
	 * Filled by InjectHandler.init in getView and kept as the row's tag; position is the adapter
	 * position of the current bind.
	 */
	public static class EntityHolder implements VHolder {
		@VInjectClick
		CheckBox check_box;
		ImageView icon;
		TextView text;
		int position;
		@VInjectClick
		View root;
	}

	/**
	 * Unticked rows stay in the map as false, so the values are checked rather than the map size.
	 */
	private boolean hasChecked() {
		for (Boolean checked : checkedMap.values()) {
			if (checked) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Key is the row position in the current listing, value is its tick; cleared by getDir,
	 * getSelectedFileList and the action bar cancel.
	 */
	private HashMap<Integer, Boolean> checkedMap = new HashMap<Integer, Boolean>();

	/**
	 * Filled by InjectHandler.init in onCreate from the activity layout.
	 */
	public static class Holder implements VHolder {
		private View action_bar;
		@VInjectClick
		View action_bar_cancel_btn;

		@VInjectClick
		TextView select_all;

		@VInjectClick
		View copy_btn;

		@VInjectClick
		View cut_btn;

		@VInjectClick
		View delete_btn;

		private View new_action_bar;
		private TextView title;

		@VInjectClick
		TextView add_dir_btn;
		private View select_dir_container;

		private View paste_action_bar;

		@VInjectClick
		View paste_btn;

		@VInjectClick
		View paste_action_bar_cancel_btn;

		@VInjectClick
		Button select_dir_confirm_btn;
		@VInjectClick
		Button select_dir_cancel_btn;
	}

	/**
	 * Returns the folder being shown as a file URI; does nothing if it is not a directory.
	 */
	public void onSelectDirConfirmBtnClick() {
		// 当前路径
		if (mCurrentDir != null && mCurrentDir.isDirectory()) {
			Intent intent = new Intent();
			intent.setData(Uri.fromFile(mCurrentDir));
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	public void onSelectDirCancelBtnClick() {
		setResult(RESULT_CANCELED, new Intent());
		finish();
	}

	/**
	 * Back climbs only when row 1 is "../", whose path is the parent; directly under the storage
	 * folder or at "/" there is no such row, so Back gets the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && item != null && item.size() > 1
				&& item.get(1).equals("../") && path != null && path.size() > 1) {
			getDir(path.get(1));
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * The label follows the returned state: "cancel_all" after ticking everything, "select_all"
	 * after clearing.
	 */
	public void onSelectAllClick() {
		boolean isSelectAll = adapter.onSelectAllBtnClicked();
		if (isSelectAll) {
			mHolder.select_all.setText(getString(RUtils
					.getRStringID("cancel_all")));
		} else {
			mHolder.select_all.setText(getString(RUtils
					.getRStringID("select_all")));
		}
	}

	/**
	 * Must run before the listing changes, since keys are positions in it. The order follows
	 * HashMap iteration rather than row order, and any exception yields an empty list.
	 */
	public List<File> getSelectedFileList() {
		try {
			List<File> list = new ArrayList<File>();
			for (Integer key : checkedMap.keySet()) {
				if (checkedMap.get(key)) {
					list.add(new File(path.get(key)));
				}
			}
			checkedMap.clear();
			adapter.notifyDataSetChanged();

			return list;
		} catch (Exception e) {
		}
		return new ArrayList<File>();
	}

	/**
	 * The File objects hold full paths, so the user can browse to another folder before pasting.
	 */
	public void onCopyBtnClick() {
		// 复制不需要调用完成的回调函数
		// 也不需要目的路径，所以黏贴出可以再次按照文件路径选择需要的文件
		mCutFileList = null;
		mCopyFileList = getSelectedFileList();
		// 显示粘贴的功能栏
		mHolder.paste_action_bar.setVisibility(View.VISIBLE);
		mHolder.action_bar.setVisibility(View.GONE);
	}

	/**
	 * The paste bar comes back only if a pending copy or cut list is non-empty.
	 */
	public void onActionBarCancelBtnClick() {
		checkedMap.clear();
		adapter.notifyDataSetChanged();
		mHolder.action_bar.setVisibility(View.GONE);
		checkAndShowPasteBar();
	}

	private void checkAndShowPasteBar() {
		if ((mCutFileList != null && mCutFileList.size() > 0)
				|| (mCopyFileList != null && mCopyFileList.size() > 0)) {
			mHolder.paste_action_bar.setVisibility(View.VISIBLE);
		} else {
			mHolder.paste_action_bar.setVisibility(View.GONE);
		}
	}

	/**
	 * Copy wins when both are set; the task clears the very list held in the field, so the paste
	 * bar hides on the refresh that follows.
	 */
	public void onPasteBtnClick() {
		if (mCopyFileList != null) {
			copyFileList(mCopyFileList);
		} else if (mCutFileList != null) {
			cutFileList(mCutFileList);
		}
	}

	public void onCutBtnClick() {
		mCopyFileList = null;
		mCutFileList = getSelectedFileList();
		// 显示粘贴的功能栏
		mHolder.paste_action_bar.setVisibility(View.VISIBLE);
		mHolder.action_bar.setVisibility(View.GONE);
	}

	/**
	 * The selection is read only when the dialog is confirmed, so ticks stay if it is dismissed.
	 */
	public void onDeleteBtnClick() {
		// 删除
		AlertUtil.alert(getExActivity(),
				getString(RUtils.getRStringID("fs_are_you_sure_delete")),
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						deleteFileList(getSelectedFileList());
					}
				});
	}

	public void onAddDirBtnClick() {
		// 添加
		// 添加一个对话框做一下，输入信息
		if (mCurrentDir == null) {
			return;
		}
		final EditText editText = new EditText(this);
		editText.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		editText.setHint(getString(RUtils.getRStringID("input_file_dir_name")));
		new AlertDialog.Builder(this)
				.setTitle(getString(RUtils.getRStringID("create_file_folder")))
				.setView(editText)
				.setPositiveButton(RUtils.getRStringID("confirm"),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// The name is resolved against the current folder; mkdirs also
								// creates folders in between for names containing "/". An empty
								// name resolves to the current folder itself, which exists, so the
								// alert shows.
								File f = new File(mCurrentDir, editText
										.getText().toString());
								if (f.exists()) {
									AlertUtil
											.alert(getExActivity(),
													getString(RUtils
															.getRStringID("file_or_file_name_not_exist")));
								} else {
									f.mkdirs();
								}
								getDir(mCurrentDir.getAbsolutePath());
							}
						})
				.setNeutralButton(RUtils.getRStringID("cancel"), null).show();

	}

	/**
	 * Closes any open dialog first so only one is held in pd; nothing is shown while the activity
	 * is finishing.
	 */
	public void showProgressDialog(String msg) {
		closeProgressDialog();
		if (!isFinishing()) {
			pd = new ProgressDialog(getExActivity());
			pd.setMessage(msg);
			pd.show();
		}
	}

	/**
	 * Does nothing unless a dialog from an earlier show call is still held.
	 */
	public void modifyProgressDialog(String msg) {
		if (!isFinishing() && pd != null) {
			pd.setMessage(msg);
			pd.show();
		}
	}

	protected void showProgressDialog(int rid) {
		showProgressDialog(getString(rid));
	}

	protected void showDownloadProgressDialog(int rid) {
		showDownloadProgressDialog(getString(rid));
	}

	/**
	 * Same as showProgressDialog but with a horizontal, determinate bar that the user can cancel.
	 */
	public void showDownloadProgressDialog(String msg) {
		closeProgressDialog();
		if (!isFinishing()) {
			pd = new ProgressDialog(getExActivity());
			pd.setMessage(msg);
			pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pd.setIndeterminate(false);
			pd.setCancelable(true);
			pd.show();
		}
	}

	/**
	 * Errors from dismiss or cancel are ignored, and pd is nulled in every case.
	 */
	public void closeProgressDialog() {
		if (pd != null) {
			try {
				pd.dismiss();
				pd.cancel();
			} catch (Exception e) {
			} finally {
				pd = null;
			}
		}
	}

	public ProgressDialog pd;

	/**
	 * Each file is force-deleted, which with commons-io removes folders with their contents; a
	 * failed file is recorded and the loop goes on. The list is cleared in the background thread.
	 */
	private void deleteFileList(final List<File> deleteFileList) {
		showProgressDialog(getString(RUtils.getRStringID("fs_deleting")));
		new AsyncTask<Void, Void, List<File>>() {

			@Override
			protected List<File> doInBackground(Void... params) {
				List<File> failureList = new ArrayList<File>();
				for (File file : deleteFileList) {
					try {
						FileUtils.forceDelete(file);
					} catch (IOException e) {
						failureList.add(file);
					}
				}
				deleteFileList.clear();
				return failureList;
			}

			// Runs on the UI thread: lists failures separated by "<br/>", then reloads the folder,
			// which clears ticks before the bars are reset.
			@Override
			protected void onPostExecute(List<File> result) {
				closeProgressDialog();
				if (result.size() > 0) {
					StringBuilder sb = new StringBuilder();
					for (File file : result) {
						sb.append(file.getAbsolutePath() + "<br/>");
					}
					AlertUtil.alert(
							getExActivity(),
							getString(RUtils.getRStringID("fs_delete_failure"))
									+ ":<br/>" + sb.toString());
				}

				getDir(mCurrentDir.getAbsolutePath());
				checkAndShowPasteBar();
				checkAndShowActionBar();

			}
		}.execute();

	}

	/**
	 * Each file is copied into the current folder and then deleted; if the copy throws, the delete
	 * is skipped and the source stays in the failure list.
	 */
	private void cutFileList(final List<File> mCutFileList) {
		showProgressDialog(getString(RUtils.getRStringID("fs_cuting")));
		new AsyncTask<Void, Void, List<File>>() {
			@Override
			protected List<File> doInBackground(Void... params) {
				List<File> failureList = new ArrayList<File>();
				for (File file : mCutFileList) {
					try {
						File desFile = new File(mCurrentDir, file.getName());
						// Clashing names get ".copy" appended to the whole name, e.g. "a.txt" then
						// "a.txt.copy" then "a.txt.copy.copy".
						while (desFile.exists()) {
							desFile = new File(mCurrentDir, desFile.getName()
									+ ".copy");
						}
						if (!desFile.exists()) {
							if (file.isDirectory()) {
								FileUtils.copyDirectory(file, desFile);
							} else {
								FileUtils.copyFile(file, desFile);
							}
						}

						FileUtils.forceDelete(file);
					} catch (IOException e) {
						failureList.add(file);
					}
				}
				mCutFileList.clear();
				return failureList;
			}

			@Override
			protected void onPostExecute(List<File> result) {
				closeProgressDialog();
				if (result.size() > 0) {
					StringBuilder sb = new StringBuilder();
					for (File file : result) {
						sb.append(file.getAbsolutePath() + "<br/>");
					}
					AlertUtil
							.alert(getExActivity(),
									getString(RUtils
											.getRStringID("fs_cut_file_failure"))
											+ ":<br/>" + sb.toString());
				}
				getDir(mCurrentDir.getAbsolutePath());
				checkAndShowPasteBar();
				checkAndShowActionBar();
			}
		}.execute();

	}

	private void copyFileList(final List<File> mCopyFileList) {
		showProgressDialog(getString(RUtils.getRStringID("fs_copying")));
		new AsyncTask<Void, Void, List<File>>() {

			@Override
			protected List<File> doInBackground(Void... params) {
				List<File> failureList = new ArrayList<File>();

				for (File file : mCopyFileList) {
					File desFile = null;
					try {
						// On the first pass desFile is null, so the plain name is tried; each
						// later pass adds "_copy" before the last extension of the name it last
						// tried, e.g. "a.txt", "a_copy.txt", "a_copy_copy.txt" and "notes",
						// "notes_copy".
						while (desFile == null || desFile.exists()) {
							String name = desFile == null ? file.getName() : desFile.getName();
							// The split is at the last dot, so "archive.tar.gz" becomes
							// "archive.tar_copy.gz", and ".hidden" becomes "_copy.hidden".
							boolean exist = desFile == null ? false
									: desFile.exists();
							if (name.contains(".")) {
								String prefix = name.substring(0, name
										.lastIndexOf("."));
								String extension = name.substring(name
										.lastIndexOf(".") + 1);
								name = prefix + (exist ? "_copy" : "") + "."
										+ extension;
							} else {
								name = name + (exist ? "_copy" : "");
							}
							desFile = new File(mCurrentDir, name);

						}

						if (!desFile.exists()) {
							if (file.isDirectory()) {
								FileUtils.copyDirectory(file, desFile);
							} else {
								FileUtils.copyFile(file, desFile);
							}
						}
					} catch (IOException e) {
						failureList.add(file);
					}

				}
				mCopyFileList.clear();

				return failureList;
			}

			@Override
			protected void onPostExecute(List<File> result) {
				closeProgressDialog();
				if (result.size() > 0) {
					StringBuilder sb = new StringBuilder();
					for (File file : result) {
						sb.append(file.getAbsolutePath() + "<br/>");
					}
					AlertUtil
							.alert(getExActivity(),
									getString(RUtils
											.getRStringID("fs_copy_file_failure"))
											+ ":<br/>" + sb.toString());
				}
				getDir(mCurrentDir.getAbsolutePath());
				checkAndShowPasteBar();
				checkAndShowActionBar();
			}
		}.execute();

	}

	/**
	 * Drops both pending lists, then shows either the new bar or the action bar, depending on
	 * ticks.
	 */
	public void onPasteActionBarCancelBtnClick() {
		mCopyFileList = null;
		mCutFileList = null;
		mHolder.paste_action_bar.setVisibility(View.GONE);
		checkAndShowActionBar();

	}

}
