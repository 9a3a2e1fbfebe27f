/*
 * Mutable box holding one listener of any type, usable only inside this package.
 */
package com.dalranix.core.viewinject;

class ListenerHolder<T> {
    T listener;
}
