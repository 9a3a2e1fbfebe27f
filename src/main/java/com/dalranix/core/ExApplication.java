/*
 * Initialises the app in onCreate: keeps the instance in a static field for get(), registers the
 * database config below and installs an ExceptionHandler as the default for all threads. That
 * handler is built before it is installed, so it captures and later chains to the previous
 * default. The inner config names the database file, turns on SQL printing and, on upgrade, also
 * creates tables for a package.
 */
package com.dalranix.core;

import android.app.Application;
import android.content.Context;

import com.dalranix.core.ndb.CheckAndCreateTableUtil;
import com.dalranix.core.ndb.Database;
import com.dalranix.core.ndb.config.DBConfig;
import com.dalranix.core.ndb.config.DBHelper;

public class ExApplication extends Application {
    private static ExApplication application;

    @Override
    public void onCreate() {
        super.onCreate();
        // get() returns null until this assignment has run.
        application = this;
        //数据库监听类
        DBHelper.config(new LauncherDBConfig(this));
        //异常发生后的逻辑代码
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler());
    }


    public static ExApplication get() {
        return application;
    }


    private class LauncherDBConfig extends DBConfig {
        public LauncherDBConfig(Context context) {
            super(context);
        }

        @Override
        protected String getDBName() {
            return "launcher.db";
        }

        @Override
        public Boolean isPrintSQL() {
            return true;
        }

        @Override
        public void onUpgrade(Database database, int oldVersion, int newVersion) {
            super.onUpgrade(database, oldVersion, newVersion);
            // Runs after the base upgrade, on every version change, for the package
            // "com.qualenix.launcher".
            CheckAndCreateTableUtil.createAllInPackage(getContext(), database, "com.qualenix.launcher");
        }

        @Override
        public void afterUpdateDBStructure(Database database, int oldVersion, int newVersion) {

        }
    }
}
