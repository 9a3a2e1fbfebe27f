/*
 * Synchronises gesture action items through AndroidAppDataHandler: the callback submits the
 * highest stored serverVer together with every local item whose serverVer is null, and writes
 * incoming records back to the database.
 */
package com.qualenix.launcher.util;

import android.database.Cursor;

import com.qualenix.launcher.dto.GestureActionItem;
import com.qualenix.launcher.shape.Shape;
import com.dalranix.core.ndb.DBInterface;
import com.dalranix.core.ndb.Database;
import com.dalranix.core.syndata.AndroidAppData;
import com.dalranix.core.syndata.AndroidAppDataHandler;
import com.dalranix.core.syndata.CallbackHandler;
import com.dalranix.core.syndata.Collector;
import com.dalranix.core.syndata.SubmitData;
import com.dalranix.core.util.GsonParser;

import java.util.ArrayList;
import java.util.List;

public class AndroidAppDataUtil {
    public static void syn() {
        AndroidAppDataHandler.syn(new CallbackHandler() {
            @Override
            public SubmitData getSubmitData() {
                String tableName = DBInterface.getTableName(GestureActionItem.class);
                // The version sent is the largest serverVer among rows that have one; rows with a
                // null serverVer are excluded from the maximum.
                Cursor cursor = DBInterface.rawQuery("SELECT MAX(serverVer) FROM " + tableName + " WHERE serverVer is not null");
                Long ver = DBInterface.cursorToLong(cursor);
                // Only rows with a null serverVer are submitted, each added as a Collector, which
                // GestureActionItem must be for this to compile.
                List<GestureActionItem> list = DBInterface.readByWhere(GestureActionItem.class, "serverVer is null");
                List<Collector> crs = new ArrayList<Collector>();
                for (GestureActionItem item : list) {
                    crs.add(item);
                }
                return new SubmitData(ver, crs);
            }

            @Override
            public void store(Database db, List<AndroidAppData> list) {
                for (AndroidAppData data : list) {
                    // Each record's d holds the item as JSON, and its dv becomes the item's
                    // serverVer, so the saved row no longer matches the null-serverVer query.
                    GestureActionItem item = GsonParser.fromJson(data.d, GestureActionItem.class);
                    item.setServerVer(data.dv);
                    // A present shape is saved before its item; a null shape is skipped.
                    Shape shape = item.getShape();
                    if (shape != null) {
                        shape.saveOrUpdate(db);
                    }
                    item.saveOrUpdate(db);
                }
            }
        });
    }
}
