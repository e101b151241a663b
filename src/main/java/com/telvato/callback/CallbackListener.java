package com.telvato.callback;

/**
 * Answer of an SDK call: a result code and the data that goes with it.
 */
public interface CallbackListener<T> {
    void callback(int code, T data);
}
