/*
 * Unchecked exception that carries the Dto involved in a failure, with the cause. The two
 * constructors differ only in the added message and in where the Dto sits in the argument list.
 */
package com.dalranix.core.ndb.throwable;

import com.dalranix.core.ndb.Dto;

public class DBDataException extends RuntimeException {

    private Dto dto;

    public DBDataException(Dto dto, Throwable throwable) {
        super(throwable);
        this.dto = dto;
    }

    public DBDataException(String detailMessage, Throwable throwable, Dto dto) {
        super(detailMessage, throwable);
        this.dto = dto;
    }

    public Dto getDto() {
        return dto;
    }
}
