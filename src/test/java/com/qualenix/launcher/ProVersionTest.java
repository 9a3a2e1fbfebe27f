/*
 * Drives the launcher's paid-version flows through Robolectric: each case gets a fresh StubServer
 * holding a "pro" product and a fully set-up LauncherActivity, then calls proBuild to choose pro
 * or trial. The real code is reached through the launcher menu (buy),
 * UtilCheckIfPayProVersion.check, NotificationBarDownloader or PayActivity. Results that come back
 * from background threads are met with await, which idles the main looper and polls a check until
 * it gives a value; alertWith and download are built on it. install adds packages to the shadow
 * package manager, which decides the market and wallet branches, and click idles the looper so
 * button handlers run.
 */
package com.qualenix.launcher;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.text.Html;
import android.widget.FrameLayout;
import android.widget.PopupMenu;

import com.alipay.android.pay.PayActivity;
import com.alipay.android.pay.PayUtilConstants;
import com.alipay.sdk.app.PayTask;
import com.dalranix.core.util.MMAdViewRefreshHandler;
import com.dalranix.core.util.RUtils;
import com.dalranix.paylib.AlertInActivityUtil;
import com.dalranix.paylib.Pay;
import com.dalranix.paylib.PayConfig;
import com.dalranix.paylib.R;
import com.dalranix.paylib.UtilCheckIfPayProVersion;
import com.dalranix.paylib.notify.NotificationBarDownloader;
import com.dalranix.paylib.utils.AuthRemote;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 11-14: buy pro, the licence check, the apk download and the ads. This build is neither pro
 * nor trial, so each test gives Pay a config of its own (the app as the pro or the trial package)
 * after the launcher's start, and then runs the real code against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ProVersionTest {
    /**
     * APP is the app's own package; OTHER is the second package handed to PayConfig, the free one
     * in the pro build and the pro one in the trial build.
     */
    private static final String APP = "com.qualenix.launcher";
    private static final String OTHER = "com.qualenix.launcher.other";
    /**
     * Path the server serves the apk under, and the tail of the pro apk url proBuild configures.
     */
    private static final String APK = "release-apk/gesture_open_pro.apk";

    private StubServer server;
    private LauncherActivity activity;

    @Before
    public void setUp() throws Exception {
        // One server per case, stopped in tearDown; the "pro" product id added next is the one
        // proBuild passes to setAlipayProductId.
        server = StubServer.start();
        server.pay.addProduct("pro", "Pro", "Gesture launcher pro", 1.0f);
        // setup() takes the launcher through create, start and resume before any config is given
        // to Pay.
        activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void buyOutsideChinaOpensTheMarket() {
        // Trial build, so the pro package is OTHER; no market package is installed yet, so the
        // first buy ends in a toast only.
        proBuild(false);
        buy();
        assertEquals(activity.getString(R.string.no_google_play_in_your_mobile), ShadowToast.getTextOfLatestToast());

        // With the market package present, buy starts its details page for the pro package and
        // pins the intent to that package.
        install("com.android.vending", 1);
        buy();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + OTHER, market.getDataString());
        assertEquals("com.android.vending", market.getPackage());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void buyInChinaWithoutWalletOffersTheWallet() {
        // The zh-rCN qualifier selects the Alipay branch; with no wallet package installed the buy
        // shows the offer dialog instead of placing an order.
        proBuild(true);
        buy();
        assertEquals("没有安装支付宝钱包", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void alipayOrderEndsUnpaid() throws Exception {
        proBuild(true);
        // With the wallet installed the order goes through PayTask; nothing answers it as paid, so
        // the result alert carries "6001" and the auth-failure title.
        install("com.eg.android.AlipayGphone", 76);
        buy();
        AlertDialog failure = alertWith("6001");
        assertEquals(PayUtilConstants.AUTH_CHK_FAIL_TIP, shadowOf(failure).getTitle());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void paidOrderInTrialOffersTheProApk() throws Exception {
        proBuild(false);
        install("com.eg.android.AlipayGphone", 76);
        // Makes the next order come back paid, so the trial build ends in the dialog offering the
        // pro apk.
        PayTask.answerNextPaid();
        buy();
        AlertDialog success = alertWith(activity.getString(R.string.buyer_please_download));
        assertEquals(activity.getString(R.string.download_pro_version), success.getButton(DialogInterface.BUTTON_POSITIVE).getText());
    }

    @Test
    public void licenceRefusedInProOffersMarketThenRetry() throws Exception {
        // Pro build with the market installed; the refusal arrives after background work, so the
        // alert is awaited rather than read at once.
        proBuild(true);
        install("com.android.vending", 1);
        String reason = activity.getString(R.string.no_license_access_google);
        UtilCheckIfPayProVersion.check(activity);
        AlertDialog noLicence = alertWith(reason);

        // Buying from the market opens the details page of APP, the pro build's own package, and
        // leaves a retry dialog behind.
        click(noLicence, DialogInterface.BUTTON_POSITIVE); // buy from market
        assertEquals("market://details?id=" + APP, shadowOf(activity).getNextStartedActivity().getDataString());
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.re_try), retry.getButton(DialogInterface.BUTTON_NEGATIVE).getText());

        click(retry, DialogInterface.BUTTON_POSITIVE); // network settings: the dialog stays
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // The settings button must leave the retry dialog attached so the user can come back and
        // retry.
        assertTrue(retry.getWindow().getDecorView().isAttachedToWindow());

        click(retry, DialogInterface.BUTTON_NEGATIVE); // retry: checked and refused again
        assertFalse(retry.getWindow().getDecorView().isAttachedToWindow());
        // Retry dismisses the dialog and runs the check again; alertWith only accepts a showing
        // dialog, so it waits for the new refusal, which must be a different object.
        assertNotSame(noLicence, alertWith(reason));
    }

    @Test
    public void licenceRefusedInProOffersTheFreeVersion() throws Exception {
        proBuild(true);
        UtilCheckIfPayProVersion.check(activity);
        // No market package here, yet the negative button still starts the market page for OTHER
        // and finishes the launcher.
        click(alertWith(activity.getString(R.string.no_license_access_google)), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("market://details?id=" + OTHER, shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void licenceRefusedInProInChinaOffersAlipay() throws Exception {
        proBuild(true);
        UtilCheckIfPayProVersion.check(activity);
        AlertDialog offer = alertWith(PayUtilConstants.AUTH_CHK_FAIL_MSG);
        assertEquals(PayUtilConstants.AUTH_CHK_FAIL_BTN_1, offer.getButton(DialogInterface.BUTTON_POSITIVE).getText());
    }

    @Test
    public void licenceRefusedInTrialWithSpentUsesShowsNoAuth() throws Exception {
        proBuild(false);
        // The count 3 is recorded through AuthRemote before the check, and with it the trial check
        // ends in the trial-over message.
        AuthRemote.update(activity, 3);
        UtilCheckIfPayProVersion.check(activity);
        // The resource holds markup, so it is turned into plain text with Html.fromHtml before
        // alertWith matches it by contains.
        alertWith(Html.fromHtml(activity.getString(R.string.tril_count_is_over)).toString());
    }

    @Test
    public void downloadSavesTheApkAndOpensTheInstaller() throws Exception {
        byte[] apk = new byte[22 * 1024 * 1024]; // over 21 MB, where a percentage in int overflowed
        // Every byte is 7, so the comparison with the saved file checks the whole 22 MB body.
        Arrays.fill(apk, (byte) 7);
        server.apk.put(APK, apk);
        Download download = download("http://apk-host.example/down/" + APK);
        assertTrue(download.done);
        // progress holds the last notification text; it must start with the done prefix and end
        // with " 100%".
        assertTrue(download.progress, download.progress.startsWith(RUtils.getRString("downloading_done_per")));
        assertTrue(download.progress, download.progress.endsWith(" 100%"));
        Intent installer = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The installer intent's data path is the saved file, read back and compared byte for
        // byte.
        assertArrayEquals(apk, FileUtils.readFileToByteArray(new File(installer.getData().getPath())));
    }

    @Test
    public void failedDownloadShowsTheError() throws Exception {
        // The server has no such file, so onFailure sets done to false, which is non-null and ends
        // the wait.
        assertFalse(download("http://apk-host.example/down/release-apk/missing.apk").done);
        Notification n = shadowOf(NotificationBarDownloader.getNotificationManager(activity)).getNotification(NotificationBarDownloader.unique_id);
        assertEquals(RUtils.getRString("error") + ":fail!", text(n));
        // A failed download must not start the installer.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void trialShowsAdsInLauncherAndWizard() {
        FrameLayout launcherAd = (FrameLayout) activity.findViewById(RUtils.getRID("adView"));
        GestureAddActivity wizard = Robolectric.buildActivity(GestureAddActivity.class).setup().get();
        FrameLayout wizardAd = (FrameLayout) wizard.findViewById(RUtils.getRID("adView"));
        // Before proBuild the build is neither pro nor trial, so neither ad container has a child.
        assertEquals(0, launcherAd.getChildCount() + wizardAd.getChildCount());

        proBuild(false);
        activity.showAd();
        wizard.showAd();
        // After the trial config each showAd adds exactly one child to its own container.
        assertEquals(1, launcherAd.getChildCount());
        assertEquals(1, wizardAd.getChildCount());
        MMAdViewRefreshHandler refresher = new MMAdViewRefreshHandler(); // the ads' refresh timer
        // Started and stopped at once, so only start and stop run here.
        refresher.start();
        refresher.stop();
    }

    @Test
    public void payScreenKeepsItsPaymentOnRotationAndClosesAfterProcessDeath() {
        // A one-element array lets the anonymous listener count calls.
        final int[] ready = {0};
        PayActivity.ready(activity.getApplication(), new PayActivity.ReadyListener() {
            @Override
            public void onReady(Activity payScreen, boolean isNewActivity) {
                ready[0]++;
            }
        });
        // PayActivity.ready starts the pay screen from the application context, so the intent is
        // read from the application's shadow.
        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        ActivityController<PayActivity> pay = Robolectric.buildActivity(PayActivity.class, started).setup();
        Configuration landscape = new Configuration(pay.get().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        pay.configurationChange(landscape);
        // After the rotation onReady has still run once only, and the pay screen is not finishing.
        assertEquals(1, ready[0]);
        assertFalse(pay.get().isFinishing());

        // a new process has no listeners
        assertTrue(Robolectric.buildActivity(PayActivity.class).setup(new Bundle()).get().isFinishing());
        // The listener field is cleared so AlertInActivityUtil, restored from a Bundle, also sees
        // no listener and finishes.
        AlertInActivityUtil.listener = null;
        assertTrue(Robolectric.buildActivity(AlertInActivityUtil.class).setup(new Bundle()).get().isFinishing());
    }

    /** The pro build (the app is the pro package) or the trial build. */
    private void proBuild(boolean pro) {
        // The first package is the pro one and the second the other, as the market pages opened in
        // these cases show.
        Pay.init(activity, new PayConfig.Builder(pro ? APP : OTHER, pro ? OTHER : APP)
                .setAlipayProductId("pro")
                .setAlipayDesKey("testkey1".getBytes())
                .setAlipayDesKeySort(new int[]{0, 2, 4, 6, 8, 10, 12, 14})
                .setGooglePublicKey("")
                .setGoogleRandomSalt(new byte[20])
                .setProApkUrl("http://apk-host.example/down/" + APK)
                .create());
    }

    /** Launcher menu item_1. */
    private void buy() {
        // Opens the settings popup through the button's click handler; item_1 is then fired by
        // calling the popup's listener directly.
        activity.on_btn_setting_click(activity.findViewById(RUtils.getRID("btn_setting")));
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(RUtils.getRID("item_1")));
    }

    private void install(String packageName, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        // Makes the package visible to lookups through the activity's package manager with the
        // given version code.
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    /** What the downloader told its listener: the result, and the last progress text. */
    private static class Download extends NotificationBarDownloader.ApkListener {
        /**
         * Null until the downloader reports; volatile because the callbacks write it while await's
         * polling reads it.
         */
        volatile Boolean done;
        volatile String progress;

        @Override
        public void onSuccess() {
            done = true;
        }

        @Override
        public void onFailure(String msg) {
            done = false;
        }

        @Override
        public void onDownloadProgress(int uniId, Notification notification, int p, int max) {
            progress = text(notification);
        }
    }

    /** Downloads url as the pro download does and waits for its result. */
    private Download download(String url) throws Exception {
        // the downloader keeps the storage folder of its first load; Robolectric makes one per test
        NotificationBarDownloader.SDCard.mkdirs();
        final Download download = new Download();
        // await stops as soon as done is non-null, whether the download succeeded or failed.
        NotificationBarDownloader.downloadAndInstallApk(activity, url, "pro", 1, download);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return download.done;
            }
        });
        return download;
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // The click's handlers may post to the main looper, so it is idled before the caller
        // checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Notification n) {
        // String.valueOf turns a missing text into "null" instead of throwing, so assertions fail
        // with a message.
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    /** The showing alert whose message holds text, once the background work brought it. */
    private static AlertDialog alertWith(final String text) throws Exception {
        return await(new Callable<AlertDialog>() {
            @Override
            public AlertDialog call() {
                AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
                // Only the latest dialog counts, and only while showing, so a dismissed earlier
                // alert with the same text is never returned.
                boolean found = d != null && d.isShowing() && String.valueOf(shadowOf(d).getMessage()).contains(text);
                return found ? d : null;
            }
        });
    }

    /** Runs the main looper, the background threads going on, until check gives a value. */
    private static <T> T await(Callable<T> check) throws Exception {
        // At most 500 rounds with 20 ms sleeps, about 10 s plus idling, before giving up with
        // "timed out".
        for (int i = 0; i < 500; i++) {
            // Idling first lets results that background threads posted to the main thread land
            // before the check reads them.
            shadowOf(Looper.getMainLooper()).idle();
            T value = check.call();
            if (value != null) {
                return value;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
