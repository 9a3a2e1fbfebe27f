package com.dalranix.core.http.result;

/**
 * Net transfer object<br/>
 * 网络传输对象抽象接口
 */
public interface NTO {
}
