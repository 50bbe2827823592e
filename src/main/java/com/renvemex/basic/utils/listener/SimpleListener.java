/*
 * Callback with a single onResult method that takes no arguments.
 */
package com.renvemex.basic.utils.listener;

public interface SimpleListener {
    void onResult();
}
