package com.dalranix.core;

public abstract class UtilCallback<T> {

    /**
     * Package-private, so only classes in com.dalranix.core can implement it.
     */
    abstract void callback(T t);
}
