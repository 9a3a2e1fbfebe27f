/*
 * One local item that can be synced. It turns itself into an AndroidAppData, then takes its server
 * version and saves itself.
 */
package com.dalranix.core.syndata;

import com.dalranix.core.ndb.Database;

public interface Collector {

    String getDataId();

    AndroidAppData createAndroidAppData();

    void setServerVer(Long serverVer);

    void saveOrUpdate(Database db);
}
