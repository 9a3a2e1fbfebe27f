/*
 * Gives the sync its input and stores the records the server sends. store is called only with a
 * non-empty list, inside the open transaction.
 */
package com.dalranix.core.syndata;

import com.dalranix.core.ndb.Database;

import java.util.List;

public interface CallbackHandler {

    /**
     * 返回待同步的数据及本地最大服务器版本
     */
    public SubmitData getSubmitData();

    public void store(Database db, List<AndroidAppData> list);
}
