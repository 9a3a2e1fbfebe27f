/*
 * Background sync of local items with a server. syn queues a Task on a single worker thread. The
 * Task asks the CallbackHandler for collectors and a version, converts each collector to an
 * AndroidAppData, and posts them. On a successful reply it stores the server records and the
 * returned versions in one transaction. If server records arrived, it then broadcasts
 * DATA_CHANGED_ACTION.
 */
package com.dalranix.core.syndata;

import android.content.Intent;

import com.google.gson.Gson;
import com.dalranix.core.ExApplication;
import com.dalranix.core.http.HttpURLConnectionUtil;
import com.dalranix.core.http.result.HttpResult;
import com.dalranix.core.ndb.DBInterface;
import com.dalranix.core.ndb.Database;
import com.dalranix.core.util.AppConfig;
import com.dalranix.core.util.GsonParser;
import com.dalranix.core.util.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AndroidAppDataHandler {

    /**
     * A single thread, so sync tasks run one at a time in the order they are submitted.
     */
    private static final ExecutorService mExecutorService = Executors.newSingleThreadExecutor();

    /**
     * The task most recently submitted; it is read and replaced only inside the synchronized syn.
     */
    private static Task mTask;

    public static final String DATA_CHANGED_ACTION = "com.dalranix.launcher.DATA_CHANGED_ACTION";

    public static synchronized void syn(final CallbackHandler handler) {
        // 已有尚未开始执行的任务时不重复提交
        if (mTask == null || !mTask.isNew()) {
            mTask = new Task(handler);
            mExecutorService.submit(mTask);
        }
    }

    public static class Task implements Runnable {

        private static final int NEW = 0;
        private static final int START = 1;
        private static final int END = 2;

        /**
         * Volatile, so isNew and isDone on other threads see changes made on the worker.
         */
        private volatile int state = NEW;

        private CallbackHandler handler;

        public Task(CallbackHandler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            try {
                state = START;
                synData();
            } finally {
                state = END;
            }
        }

        private void synData() {
            SubmitData data = handler.getSubmitData();
            List<Collector> list = data.getSynList();
            Long maxServerVer = data.getMaxVersion();

            List<AndroidAppData> dataList = new ArrayList<>();
            for (Collector collector : list) {
                dataList.add(collector.createAndroidAppData());
            }

            // A null result comes from an IOException or a reply that is not a success, and it
            // skips every local write.
            AndroidAppDataSynResult result = submit(dataList, maxServerVer);
            if (result != null) {
                Database db = DBInterface.openReadableDatabase();
                try {
                    // If store or saveOrUpdate throws, setTransactionSuccessful is skipped before
                    // endTransaction runs.
                    db.beginTransaction();
                    List<AndroidAppData> serverDataList = result.getList();
                    if (serverDataList != null && serverDataList.size() > 0) {
                        handler.store(db, serverDataList);
                    }

                    Map<String, Long> map = result.getMap();
                    if (map != null && !map.isEmpty()) {
                        for (Collector collector : list) {
                            // The map is keyed by data id; a collector the map does not list keeps
                            // its version and is not saved.
                            Long serverVer = map.get(collector.getDataId());
                            if (serverVer != null) {
                                collector.setServerVer(serverVer);
                                collector.saveOrUpdate(db);
                            }
                        }
                    }
                    db.setTransactionSuccessful();

                    // The broadcast is sent before endTransaction, and only when the server
                    // returned records.
                    if (serverDataList != null && !serverDataList.isEmpty()) {
                        sendOnDataChangeAction();
                    }
                } finally {
                    // 结束事务
                    db.endTransaction();
                }
            }

        }

        private void sendOnDataChangeAction() {
            Intent intent = new Intent(DATA_CHANGED_ACTION);
            ExApplication.get().sendBroadcast(intent);
        }

        /**
         * 提交到服务器
         */
        private static AndroidAppDataSynResult submit(List<AndroidAppData> list, Long maxServerVer) {
            String url = "https://www.appsync.example/api/appdata/syn";
            try {
                List<NameValuePair> nvps = new ArrayList<NameValuePair>();
                // String.valueOf of a null Long picks the Object overload and sends the text
                // "null".
                nvps.add(new BasicNameValuePair("v", String.valueOf(maxServerVer)));
                nvps.add(new BasicNameValuePair("pn", "com.sample.launcher"));
                nvps.add(new BasicNameValuePair("uid", AppConfig.Device_ID));
                nvps.add(new BasicNameValuePair("tn", "GestureActionItem"));
                nvps.add(new BasicNameValuePair("data", new Gson().toJson(list)));

                String content = HttpURLConnectionUtil.request(url, nvps);

                Type type = TypeToken.getType(HttpResult.class, AndroidAppDataSynResult.class);
                HttpResult<AndroidAppDataSynResult> httpResult = GsonParser.fromJson(content, type);
                // The data is returned only when the code is SUCCESS. Only IOException is caught
                // here; any other exception ends the task.
                return (httpResult.isSuccess()) ? httpResult.getData() : null;
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        public boolean isNew() {
            return state == NEW;
        }

        public boolean isDone() {
            return state == END;
        }
    }

}
