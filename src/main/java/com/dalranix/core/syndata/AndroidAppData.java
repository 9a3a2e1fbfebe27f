/*
 * Record of one synced item, with all fields public. Lists of these are turned into JSON by Gson
 * for upload, and the server sends them back in AndroidAppDataSynResult.
 */
package com.dalranix.core.syndata;

import com.dalranix.core.ExApplication;

import java.util.Random;
import java.util.UUID;

/**
 * 应用程序通用存储表，包括：通常采集信息，并同步到服务器
 */
public class AndroidAppData {

    /**
     * userId
     */
    public String uid;
    /**
     * 包名
     */
    public String pn;
    /**
     * 表名称
     */
    public String tn;
    /**
     * 数据主键id
     */
    public String did;
    /**
     * 数据对象（存储json）
     */
    public String d;
    /**
     * 数据对象版本
     */
    public Long dv;
    /**
     * 手机处理状态
     */
    public String status;

    /**
     * Sample record. The version is a random long and may be negative, the id is a random UUID,
     * and uid and status stay null.
     */
    public static AndroidAppData createTest() {
        AndroidAppData d = new AndroidAppData();
        d.d = "abdslfjsldf";
        d.dv = new Random().nextLong();
        d.did = UUID.randomUUID().toString();
        d.tn = "Shape";
        d.pn = ExApplication.get().getPackageName();
        return d;
    }
}
