/*
 * Walks the user through adding one gesture in three steps, each shown as its own layout: step 1
 * picks an action type with radio buttons, step 2 takes a shape drawn on a TouchView, and step 3
 * saves the result. A single GestureActionItem, created in showStep1, collects the chosen action
 * and then its extras from the file picker, contact picker, URL dialog or app list. Each of those
 * selection handlers moves on to showStep2 once its extra is set, and the drawn shape is added
 * last. The bottom-right button drives every transition through on_btn_step_next_click, which
 * works out the current step from the visible layout and the "step3" tag. After a save, pressing
 * that button again opens a fresh instance of this activity and finishes this one.
 */
package com.qualenix.launcher;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.qualenix.launcher.dto.GestureActionItem;
import com.qualenix.launcher.handler.TeachGestureHandler;
import com.qualenix.launcher.shape.CacheShape;
import com.qualenix.launcher.shape.Shape;
import com.qualenix.launcher.util.AndroidAppDataUtil;
import com.qualenix.launcher.view.TouchView;
import com.dalranix.core.ndb.DBInterface;
import com.dalranix.core.ndb.util.StringUtil;
import com.dalranix.core.util.AlertUtil;
import com.dalranix.core.util.RUtils;
import com.dalranix.core.viewinject.InjectHandler;
import com.dalranix.core.viewinject.VHolder;
import com.dalranix.core.viewinject.VInjectClick;
import com.dalranix.paylib.Pay;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加一个手势Activity
 */
public class GestureAddActivity extends Activity {
    /**
     * Request codes for startActivityForResult; onActivityResult uses them to tell the file
     * picker's answer from the contact picker's.
     */
    private static final int ON_SELECT_FILE = 100;
    private static final int ON_SELECT_CONTACT = 101;
    /**
     * Static and never reset to false, so the gesture teaching overlay in showStep2 appears only
     * the first time step 2 opens in the process.
     */
    private static boolean mShowTeach=false;
    /**
     * Holds the views that InjectHandler.init binds for the gesture_add layout; the six radio
     * buttons all name on_rb_click as their click method.
     */
    private static class Holder implements VHolder {
        public TextView tv_step_tip_1;
        public TextView tv_step_tip_2;
        public TextView tv_step_tip_3;
        public TextView tv_step_next_1;
        public TextView tv_cancel;
        public TextView tv_title;
        public View ll_step1;
        public View ll_step2;
        public View ll_step3;
        @VInjectClick
        public View btn_step_done;
        @VInjectClick
        public View btn_step_next; // next
        @VInjectClick
        public View btn_cancel;//取消
        public TextView btn_bottom_right;
        public TouchView touch_view;
        public ViewStub vs_launcher_teach;
        @VInjectClick(click = "on_rb_click")
        public RadioButton rb_app;
        @VInjectClick(click = "on_rb_click")
        public RadioButton rb_file;
        @VInjectClick(click = "on_rb_click")
        public RadioButton rb_url;
        @VInjectClick(click = "on_rb_click")
        public RadioButton rb_contact;
        @VInjectClick(click = "on_rb_click")
        public RadioButton rb_sms;
        @VInjectClick(click = "on_rb_click")
        public RadioButton rb_wifi;
        public View btn_app_area;
        public View btn_file_area;
        public View btn_url_area;
        public View btn_contact_area;
        public View btn_other_area;
        @VInjectClick
        public View btn_select_file;
        @VInjectClick
        public View btn_input_url;
        @VInjectClick
        public View btn_select_contact;
        @VInjectClick
        public View btn_select_app;
    }

    private Holder mHolder;
    /**
     * The gesture being assembled. It is null until showStep1 creates it and null again after
     * showStep3 saves it, so the selection handlers that call its setters depend on step 1 having
     * run first.
     */
    private GestureActionItem mActionItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RUtils.getRLayoutID("gesture_add"));
        mHolder = InjectHandler.init(this, Holder.class);
        mHolder.tv_title.setText(getString(RUtils.getRStringID("input_new_gesture")));
        AbLauncherActivity.initPay(this);
        // While the activity is still being created its views are not attached to a window, so
        // isShown is false for both step layouts. The tag is not "step3" either, so this call
        // falls through to showStep1, which creates mActionItem before any radio button can be
        // tapped.
        on_btn_step_next_click();
        showAd();
    }

    protected void showAd() {
        // Ads load only when Pay reports the trial version, and the adView is looked up only
        // inside that branch.
        if (Pay.isTrailVersion()) {
            AdView mAdView = (AdView) findViewById(RUtils.getRID("adView"));
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
    }
    public Activity getActivity() {
        return this;
    }
    public void on_btn_cancel_click() {
        // The tag is "redraw" only after a shape has been drawn in step 2, and then cancel
        // discards the drawing instead of closing the activity. Any other tag, including none,
        // finishes the activity.
        Object tag = mHolder.btn_cancel.getTag();
        if (tag != null && "redraw".equals(tag)) {
            leaveStep2();
        } else {
            finish();
        }
    }

    /**
     * Returns step 2 to its undrawn state. It clears the shape, restores the cancel label and tag
     * so the next cancel finishes, and lets the TouchView take input again after onInput blocked
     * it.
     */
    private void leaveStep2() {
        mHolder.touch_view.clearShape();
        mHolder.tv_cancel.setText(RUtils.getRStringID("cancel"));
        mHolder.touch_view.unBlockDraw();
        mHolder.btn_cancel.setTag("cancel");
    }
    /**
     * 下一步
     */
    public void on_btn_step_next_click() {
        // Only intoStep3 sets the "step3" tag, after a successful save, so a press on the finished
        // screen starts another gesture.
        if ("step3".equals(mHolder.btn_step_next.getTag())) {
            continueAddGesture();
        } else {
            if (mHolder.ll_step1.isShown()) {
                // String.matches needs the whole action to match, so only "sms" and "wifi" advance
                // here. Other actions reach step 2 from their selection handlers once the needed
                // extra has been chosen.
                if (mActionItem.getAction().matches("sms|wifi")) {
                    showStep2();
                }
            } else if (mHolder.ll_step2.isShown()) {//当显示step2时，此处变为下一步
                // leaveStep2 runs after intoStep3 whether or not the shape was accepted. On
                // rejection it unblocks the cleared view so the user can draw again; on success it
                // resets the cancel button so a later cancel finishes.
                intoStep3();
                leaveStep2();
            } else {
                showStep1();
            }
        }

    }
    /**
     * 继续添加手势
     */
    private void continueAddGesture() {
        // Opens a new GestureAddActivity for the next gesture, then finishes this one 600 ms later
        // through a Handler created on the click's thread.
        into(getActivity());
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 600);
    }

    /**
     * Shows a message only for the "app" action; any other action gets none.
     */
    private void showActionError(String action) {
        if (action.equals("app")) {
            AlertUtil.alert(getActivity(), getString(RUtils.getRStringID("please_select_the_run_app")));
        }
    }

    private void intoStep3() {
        Shape shape = mHolder.touch_view.getShape();
        if (shape != null) {
            // A shape is kept only when its total length is over 300. A length of 250, for
            // example, or no shape at all, falls through to clearing the view and asking for a
            // proper gesture.
            if (shape.getTotalLen() > 300) {
                // The shape is trimmed and saved before it is attached to mActionItem, which
                // showStep3 then saves.
                shape.trim(300, 300, 300);
                shape.save("GestureOpener");//直接保存
                mActionItem.setShape(shape);
                mHolder.touch_view.clearShape();
                mHolder.btn_bottom_right.setText(getString(RUtils.getRStringID("continue_input")));
                // With this tag in place, the next press of the button goes to continueAddGesture.
                mHolder.btn_step_next.setTag("step3");

                showStep3();
                return;
            }
        }
        mHolder.touch_view.clearShape();
        AlertUtil.alert(getActivity(), getString(RUtils.getRStringID("please_input_right_gesture")));
    }

    /**
     * 显示第一步, 即选择要做的类型
     */
    private void showStep1() {
        hideAllStep();
        // A new item is created each time step 1 opens, so choices from an earlier pass are
        // dropped.
        mActionItem = new GestureActionItem();
        mHolder.ll_step1.setVisibility(View.VISIBLE);
        mHolder.tv_step_tip_1.setTextColor(Color.WHITE);
        mHolder.btn_bottom_right.setText(getString(RUtils.getRStringID("next_step")));
    }

    /**
     * 显示第二步, 即输入手势
     */
    private void showStep2() {
        hideAllStep();
        mHolder.ll_step2.setVisibility(View.VISIBLE);
        mHolder.tv_cancel.setVisibility(View.VISIBLE);
        mHolder.tv_step_tip_2.setTextColor(Color.WHITE);
        // Clearing and unblocking here gives an empty pad that can be drawn on, whether step 2 was
        // entered from a picker result or from the next button.
        mHolder.touch_view.clearShape();
        mHolder.touch_view.unBlockDraw();
        // On the first display the TouchView is hidden while TeachGestureHandler shows the
        // teaching layout from the ViewStub, and the view comes back through onHide.
        if(!mShowTeach) {
            mShowTeach=true;
            mHolder.touch_view.setVisibility(View.GONE);
            TeachGestureHandler.handle(mHolder.vs_launcher_teach, new TeachGestureHandler.OnHideListener() {
                @Override
                public void onHide() {
                    mHolder.touch_view.setVisibility(View.VISIBLE);
                }
            });
        }
        // Each finished input locks the pad and turns cancel into redraw, which
        // on_btn_cancel_click routes to leaveStep2; the labels turned white show that the step can
        // now go on.
        mHolder.touch_view.setOnInputShapeListener(new TouchView.OnInputShapeListener() {
            @Override
            public void onInput(TouchView tv, Shape shape) {
                tv.blockDraw();
                mHolder.tv_cancel.setText(getString(RUtils.getRStringID("redraw")));
                mHolder.btn_cancel.setTag("redraw");
                mHolder.tv_step_next_1.setTextColor(Color.WHITE);
                mHolder.btn_bottom_right.setTextColor(Color.WHITE);
            }
        });
    }

    /**
     * 显示第三步, 即完成
     */
    private void showStep3() {
        hideAllStep();
        mActionItem.save();//保存，前面已有手势
        CacheShape.save(mActionItem);
        AndroidAppDataUtil.syn();
        mHolder.ll_step3.setVisibility(View.VISIBLE);
        mHolder.tv_step_tip_3.setTextColor(Color.WHITE);
        // After the item is saved, cached in CacheShape and synced, the reference is dropped. From
        // here the only way forward is the "step3" tag, which restarts the activity.
        mActionItem = null;
    }
    /**
     * 隐藏所有步骤
     */
    private void hideAllStep() {
        // Each show method calls this first and then makes its own layout visible and its own tip
        // white, so exactly one step tip is highlighted at a time.
        mHolder.ll_step1.setVisibility(View.GONE);
        mHolder.ll_step2.setVisibility(View.GONE);
        mHolder.ll_step3.setVisibility(View.GONE);
        mHolder.tv_step_tip_1.setTextColor(Color.GRAY);
        mHolder.tv_step_tip_2.setTextColor(Color.GRAY);
        mHolder.tv_step_tip_3.setTextColor(Color.GRAY);
    }

    private void unCheckedAllRadioButton() {
        mHolder.rb_app.setChecked(false);
        mHolder.rb_file.setChecked(false);
        mHolder.rb_url.setChecked(false);
        mHolder.rb_sms.setChecked(false);
        mHolder.rb_contact.setChecked(false);
        mHolder.rb_wifi.setChecked(false);
    }

    /**
     * 单选按钮点击事件
     * @param view
     */
    public void on_rb_click(View view) {
        // All six buttons are unchecked and only the tapped one is checked again, which gives
        // single selection.
        unCheckedAllRadioButton();
        RadioButton rb = (RadioButton) view;
        // The button's tag carries the action name, such as "app" or "sms", and this name becomes
        // the item's action.
        final String action = rb.getTag().toString();
        mActionItem.setAction(action);
        hideAllActionArea();
        getActionAreaView(action).setVisibility(View.VISIBLE);
        rb.setChecked(true);
        //添加 rb点时，下一步可用
        if(action.matches("sms|wifi")){
            mHolder.tv_step_next_1.setTextColor(Color.WHITE);
            mHolder.btn_bottom_right.setTextColor(Color.WHITE);
        }
        else{
            mHolder.tv_step_next_1.setTextColor(Color.GRAY);
            mHolder.btn_bottom_right.setTextColor(Color.GRAY);
        }
    }

    private void hideAllActionArea() {
        mHolder.btn_app_area.setVisibility(View.GONE);
        mHolder.btn_file_area.setVisibility(View.GONE);
        mHolder.btn_url_area.setVisibility(View.GONE);
        mHolder.btn_contact_area.setVisibility(View.GONE);
        mHolder.btn_other_area.setVisibility(View.GONE);
    }

    /**
     * Maps app, file, url and contact to their own areas; every other action, sms and wifi
     * included, uses btn_other_area.
     */
    private View getActionAreaView(String action) {
        return "app".equals(action) ? mHolder.btn_app_area : "file".equals(action) ? mHolder.btn_file_area :
                "url".equals(action) ? mHolder.btn_url_area :
                        "contact".equals(action) ? mHolder.btn_contact_area : mHolder.btn_other_area;
    }

    /**
     * Opens FileSelectorActivity at the root directory, and the chosen file comes back through
     * onActivityResult with ON_SELECT_FILE.
     */
    public void on_btn_select_file_click(View view) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), FileSelectorActivity.class);
        intent.putExtra("action", "select_file");
        intent.putExtra("dir", "/");
        startActivityForResult(intent, ON_SELECT_FILE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK answers are handled, so a cancelled picker leaves the screen on step 1.
        if (requestCode == ON_SELECT_FILE && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            // Only the file's path, not the whole URI, is stored as extra1.
            mActionItem.setExtra1(uri.getPath());
            showStep2();
        } else if (requestCode == ON_SELECT_CONTACT && resultCode == RESULT_OK) {
            CursorLoader cursorLoader = new CursorLoader(this, data.getData(), null, null, null, null);
            // loadInBackground is called directly, so the contact query runs synchronously on this
            // thread.
            Cursor cursor = cursorLoader.loadInBackground();
            if (cursor != null) {
                cursor.moveToFirst();
                String[] strings = getContactPhone(cursor);
                // getContactPhone returns {name, number}; the number goes to extra1 and the name
                // to extra2.
                mActionItem.setExtra1(strings[1]);
                mActionItem.setExtra2(strings[0]);
                cursor.close();
                showStep2();
            } else {
                AlertUtil.toast(getActivity(), "no contact item select");
            }
        }
    }

    /**
     * 取得电话号码
     * @param cursor
     */
    private String[] getContactPhone(Cursor cursor) {
        // Reads HAS_PHONE_NUMBER from the picked contact row and then queries that contact's phone
        // rows. Only TYPE_MOBILE rows fill the result, and a later mobile row overwrites an
        // earlier one. With no mobile number, or no phone at all, both entries stay empty strings.
        // Example: rows home, mobile A, mobile B give {name, B}.
        int phoneColumn = cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);
        int hasPhoneNumber = cursor.getInt(phoneColumn);
        String[] result = {"", ""};
        if (hasPhoneNumber > 0) {
            // 获得联系人的ID号
            int idColumn = cursor.getColumnIndex(ContactsContract.Contacts._ID);
            String contactId = cursor.getString(idColumn);
            // 获得联系人电话的cursor
            Cursor phone = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                    new String[]{contactId},
                    null);
            if (phone.moveToFirst()) {
                for (; !phone.isAfterLast(); phone.moveToNext()) {
                    int displayNameIndex = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                    int numberIndex = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    int typeIndex = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
                    int phoneType = phone.getInt(typeIndex);
                    String name = phone.getString(displayNameIndex);
                    String phoneNumber = phone.getString(numberIndex);

                    switch (phoneType) {
                        case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
                            result[0] = name;
                            result[1] = phoneNumber;
                            break;
                    }
                }
            }
            // Only the phone cursor is closed here; the caller closes the contact cursor.
            if (!phone.isClosed()) {
                phone.close();
            }
        }
        return result;
    }

    /**
     * 输入url
     * @param view
     */
    public void on_btn_input_url_click(View view) {
        AlertUtil.input(getActivity(), getString(RUtils.getRStringID("please_input_url")),
                "www.google.com",
                new AlertUtil.OnInputListener() {
                    @Override
                    public boolean onInput(DialogInterface dialog, String input) {
                        if (StringUtil.isEmpty(input)) {
                            AlertUtil.alert(getActivity(), getString(RUtils.getRStringID("please_input_url")));
                            return false;
                        } else {
                            // Only the scheme goes to lower case; the rest keeps the case it was typed in.
                            input = input.trim();
                            if (input.toLowerCase().startsWith("http://") || input.toLowerCase().startsWith("https://")) {
                                mActionItem.setExtra1(Uri.parse(input).normalizeScheme().toString());
                            } else {
                                mActionItem.setExtra1("http://" + input);
                            }
                            showStep2();
                            return true;
                        }
                    }
                }, true);
    }

    /**
     * 选择联系人
     * @param view
     */
    public void on_btn_select_contact_click(View view) {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, ON_SELECT_CONTACT);
    }


    public void on_btn_select_app_click(View view) {
        final List<AppsItemInfo> apps = new ArrayList<>();
        PackageManager pm = getPackageManager();
        // 获取手机内所有应用
        List<PackageInfo> packlist = pm.getInstalledPackages(0);
        for (PackageInfo pak : packlist) {
            // Only packages whose FLAG_SYSTEM bit is clear are listed. FLAG_SYSTEM is a single
            // positive bit, so the masked value is either 0 or the flag itself.
            if ((pak.applicationInfo.flags & android.content.pm.ApplicationInfo.FLAG_SYSTEM) <= 0) {
                Drawable icon = pm.getApplicationIcon(pak.applicationInfo);
                String label=pm.getApplicationLabel(pak.applicationInfo).toString();
                String packageName=pak.applicationInfo.packageName;
                apps.add(new AppsItemInfo(icon,label,packageName ));
            }
        }
        // The adapter and the click listener both use the apps list built above, so a position
        // means the same entry in both.
        new AlertDialog.Builder(getActivity())
                .setTitle(getString(RUtils.getRStringID("please_select_app")))
                .setAdapter(new BaseAdapter() {
                    @Override
                    public int getCount() {
                        return apps.size();
                    }
                    @Override
                    public AppsItemInfo getItem(int position) {
                        return apps.get(position);
                    }
                    @Override
                    public long getItemId(int position) {
                        return position;
                    }
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        AddEntityHolder holder;
                        // Rows are recycled: a new row stores its AddEntityHolder as the view tag,
                        // and a reused row reads the holder back from it.
                        if (convertView == null) {
                            convertView = View.inflate(getActivity(), RUtils.getRLayoutID("gesture_add_app_entity"), null);
                            holder = InjectHandler.init(getActivity(), convertView, AddEntityHolder.class);
                            convertView.setTag(holder);
                        } else {
                            holder = (AddEntityHolder) convertView.getTag();
                        }
                        AppsItemInfo item = getItem(position);
                        holder.icon.setImageDrawable(item.getIcon());
                        holder.name.setText(item.getLabel());
                        return convertView;
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppsItemInfo info=apps.get(which);
                        // Each app can carry only one gesture. A stored item with action app, the
                        // same package in extra1 and a status other than DELETE blocks the choice.
                        boolean exist= DBInterface.existByWhere(GestureActionItem.class, "action=? and extra1=? and status!='DELETE'","app", info.getPackageName());
                        if(exist){
                            AlertUtil.alert(getActivity(),getString(RUtils.getRStringID("app_already_exist_please_add_after_delete")));
                        }
                        else{
                            // The package name goes to extra1, which the duplicate check above
                            // queries, and the label goes to extra2.
                            mActionItem.setExtra1(info.getPackageName());
                            mActionItem.setExtra2(info.getLabel());
                            showStep2();
                        }
                    }
                }).show();
    }

    public static class AddEntityHolder implements VHolder {
        public ImageView icon;
        public TextView name;
    }
    /**
     * Holds one listed app's icon, label and package name for the picker adapter.
     */
    private class AppsItemInfo {
        private Drawable icon;
        private String label;
        private String packageName;

        public AppsItemInfo(Drawable icon, String label, String packageName) {
            this.icon = icon;
            this.label = label;
            this.packageName = packageName;
        }

        public Drawable getIcon() {
            return icon;
        }

        public void setIcon(Drawable icon) {
            this.icon = icon;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }
    }
    /**
     * 完成
     */
    public void on_btn_step_done_click() {

    }


    /**
     * Starts this activity from any caller; continueAddGesture and the gesture manager's add
     * button both use it.
     */
    public static void into(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, GestureAddActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // touch_view is released only if onCreate got as far as binding the views.
        if(mHolder!=null&&mHolder.touch_view!=null) {
            mHolder.touch_view.destroy();
        }
    }
}
