/*
 * Each subclass supplies the file name and may override the two hooks. The context given here is
 * the one DBHelper opens the file with and reads the versionCode from.
 */
package com.dalranix.core.ndb.config;

import android.content.Context;

import com.dalranix.core.ndb.Database;

/**
 * What DBHelper.config opens, and what it calls when the database is created or changes version.
 */
public abstract class DBConfig {
    private Context context;

    public DBConfig(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    protected abstract String getDBName();

    /**
     * True logs each SQL statement with its params.
     */
    public Boolean isPrintSQL() {
        // The result is a Boolean, and DBHelper treats null the same as false.
        return false;
    }

    /**
     * Called when the database is created (oldVersion 0) and on every version change.
     */
    public void onUpgrade(Database database, int oldVersion, int newVersion) {
    }

    /**
     * Called right after onUpgrade.
     */
    public void afterUpdateDBStructure(Database database, int oldVersion, int newVersion) {
    }
}
