/*
 * Opens the app's database through SQLiteOpenHelper and keeps it in one static Database, which
 * DBInterface and Dto use.
 */
package com.dalranix.core.ndb.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalranix.core.ndb.Database;

public class DBHelper {
    /**
     * The field is replaced on every config call; the previous Database is not closed here.
     */
    private static Database database;

    /**
     * Opens the database anew on every call; its version is the app's versionCode, so each new
     * version of the app goes through onUpgrade.
     */
    public static void config(final DBConfig config) {
        final Context context = config.getContext();
        // Boolean.TRUE.equals makes a null from isPrintSQL count as false.
        final boolean printSQL = Boolean.TRUE.equals(config.isPrintSQL());
        SQLiteOpenHelper helper = new SQLiteOpenHelper(context, config.getDBName(), null, versionCode(context)) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Creation is treated as an upgrade from version 0, so the config's onUpgrade
                // builds the schema from nothing.
                onUpgrade(db, 0, versionCode(context));
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // Each callback wraps the helper's SQLiteDatabase in a new Database.
                // SQLiteOpenHelper runs these callbacks inside its own transaction.
                Database database = new Database(db, printSQL);
                config.onUpgrade(database, oldVersion, newVersion);
                config.afterUpdateDBStructure(database, oldVersion, newVersion);
            }

            @Override
            public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // A downgrade, such as installing an older build, goes through the same hooks with
                // oldVersion above newVersion. Without this, SQLiteOpenHelper's default behaviour
                // is to throw.
                onUpgrade(db, oldVersion, newVersion);
            }
        };
        // getWritableDatabase is what creates or upgrades the file, so the callbacks above run
        // here on the calling thread, before the field is set.
        database = new Database(helper.getWritableDatabase(), printSQL);
    }

    /**
     * Null until config has run.
     */
    public static Database getDatabase() {
        return database;
    }

    private static int versionCode(Context context) {
        try {
            // SQLiteOpenHelper rejects versions below 1, so the app's versionCode must be at least
            // 1.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
    }
}
