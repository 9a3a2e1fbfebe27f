package com.dalranix.core.http;

import java.io.IOException;

/**
 * An IOException for a non-200 HTTP reply, so dealException can tell it apart from other network
 * errors.
 */
public class ServerException extends IOException {
	
	public ServerException() {
        super();
    }

    public ServerException(String detailMessage) {
        super(detailMessage);
    }

    public ServerException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
