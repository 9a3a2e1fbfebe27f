package com.dalranix.core.http;

/**
 * Description:Http请求核心工具类
 */
public abstract class HttpAccess extends BaseHttpAccessImpl {
   
}
