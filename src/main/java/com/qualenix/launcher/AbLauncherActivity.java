/*
 * Base launcher screen that lays out a list of generic items and leaves how each row looks to
 * subclasses through refreshEntityViewHolder. onCreate sets the layout, injects its views into a
 * Holder, and attaches an adapter backed by mList. It then sets up the payment library and hides
 * the buy button unless Pay reports a trial version. Click handler methods named after the
 * annotated Holder fields are hooks for subclasses to override. Ads load only in trial builds when
 * showAd is called, and onDestroy releases the touch view.
 */
package com.qualenix.launcher;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.qualenix.launcher.view.ShapeSmallView;
import com.qualenix.launcher.view.TouchView;
import com.dalranix.core.ExActivity;
import com.dalranix.core.util.RUtils;
import com.dalranix.core.viewinject.InjectHandler;
import com.dalranix.core.viewinject.VHolder;
import com.dalranix.core.viewinject.VInjectClick;
import com.dalranix.core.viewinject.VInjectItemClick;
import com.dalranix.paylib.DownloadProVersionHandler;
import com.dalranix.paylib.Pay;
import com.dalranix.paylib.PayConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 该Activity是一个功能类的Application的入口Activity
 * <p>
 * 说明以下方法无效:</br> on_btn_setting_click <br>
 * on_btn_list_click <br>
 * on_btn_add_click <br>
 * on_btn_add_gesture_click <br>
 * on_lv_list_item_click <br>
 * 直接在原类中重写该类的同名方法即可
 *
 */
public abstract class AbLauncherActivity<Item> extends ExActivity {

    /**
     * Set in onCreate by InjectHandler and null before that, which is why onDestroy checks it.
     */
    protected Holder mHolder;
    /**
     * The adapter reads this list on every call, so changes show only once the adapter is
     * notified.
     */
    protected List<Item> mList;
    protected ListAdapter mListAdapter;

    /**
     * Called on every getView for both fresh and recycled rows, so it must reset any view state an
     * earlier item may have left behind.
     */
    public abstract void refreshEntityViewHolder(EntityHolder entityHolder,
                                                 Item item);

    /**
     * Views of the launcher layout, filled by InjectHandler.init; fields marked VInjectClick or
     * VInjectItemClick get click wiring.
     */
    protected static class Holder implements VHolder {
        protected View bottom_area;
        @VInjectItemClick
        protected ListView lv_list;
        protected ViewStub vs_teach_add_manager;
        protected ViewStub vs_launcher_teach;
        protected TextView tv_title;
        protected TouchView touch_view;

        @VInjectClick
        protected View btn_add_gesture;
        @VInjectClick
        protected View btn_add;
        @VInjectClick
        protected View btn_setting;
        @VInjectClick
        protected View btn_list;
        @VInjectClick
        protected View btn_heart;
        @VInjectClick
        protected View btn_buy;
    }

    /**
     * Per-row views, injected once when a row is inflated and then cached in that row's tag.
     */
    protected static class EntityHolder implements VHolder {
        protected ShapeSmallView ssl_view;
        protected TextView tv_title1;// 默认展示用的条目
        protected ImageView iv_icon;//默认展示用的条目
        protected TextView tv_title2;
        protected TextView fav_icon;
    }

    protected class ListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Item getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids shift whenever items are inserted or removed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EntityHolder holder;
            // Only a null convertView is inflated and injected; a recycled view reuses the holder
            // in its tag, which holds only because every row comes from this method.
            if (convertView == null) {
                convertView = View.inflate(getActivity(),
                        RUtils.getRLayoutID("luncher_entity"), null);
                holder = InjectHandler.init(this, convertView,
                        EntityHolder.class);
                convertView.setTag(holder);
            } else {
                holder = (EntityHolder) convertView.getTag();
            }
            refreshEntityViewHolder(holder, getItem(position));
            return convertView;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RUtils.getRLayoutID("luncher"));
        mHolder = InjectHandler.init(this, Holder.class);
        // adapter
        mList = new ArrayList<Item>();
        mListAdapter = new ListAdapter();
        mHolder.lv_list.setAdapter(mListAdapter);
        // buy
        mHolder.btn_add_gesture.setVisibility(View.GONE);
        // Pay has to be set up before isTrailVersion is queried on the next line.
        initPay(getExActivity());
        if (!Pay.isTrailVersion())
            mHolder.btn_buy.setVisibility(View.GONE);
    }

    /**
     * Static so other activities can apply the same payment setup; it builds one PayConfig with
     * product, key and download settings and hands it to Pay.init.
     */
    public  static void initPay(Activity activity){
        Pay.init(activity,
                new PayConfig.Builder(
                        // 升级pro
                        "",
                        // sp_key
                        ""
                )
                        .setAlipayProductId(
                                ""
                        )// 支付宝商品ID 用于对商品支付的唯一标示
                        .setAlipayDesKey(
                                new byte[]{ }
                        )// 用于混淆支付宝秘钥
                        .setAlipayDesKeySort(
                                new int[]{ }
                        ) // 混淆支付宝秘钥的位置
                        .setGooglePublicKey(
                                ""
                        )   // 公钥
                        .setGoogleRandomSalt(
                                new byte[]{ }
                        ) // 随机数
                        .setProApkUrl(
                                "http://apk-host.example/down/release-apk/gesture_open_pro.apk"
                        ).setTrailApkUrl(
                                "http://apk-host.example/down/release-apk/gesture_open_trail.apk"
                        ).create()
        );
    }


    // 点击爱心, 跳转到应用市场
    public void on_btn_heart_click() {
        // Opens the market page for this app's own package.
        intoMarketApp(getActivity(),getPackageName());

    }

    public void on_btn_setting_click(View btn_setting) {
    }

    public void on_btn_list_click() {
    }

    public void on_btn_add_click() {
    }

    public void on_btn_add_gesture_click() {
    }

    public void on_lv_list_item_click(int position) {
    }

    // 购买按钮
    public void on_btn_buy_click() {
        DownloadProVersionHandler.getProVersion(getActivity());

    }


    /**
     * Needs the current layout to hold a view with the adView id, since the lookup result is used
     * without a null check.
     */
    protected void showAd() {
        if (Pay.isTrailVersion()) {//非专业版才显示广告
            AdView mAdView = (AdView) findViewById(RUtils.getRID("adView"));
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
    }

    /**
     * Serves as the context for inflating rows and for the market and pro-version calls.
     */
    protected Activity getActivity() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // touch_view may be absent from the layout, and mHolder is null if onCreate did not reach
        // injection.
        if (mHolder != null && mHolder.touch_view != null) {
            mHolder.touch_view.destroy();
        }
    }



}
