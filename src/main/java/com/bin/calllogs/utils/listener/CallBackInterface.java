/*
 * Single no-argument callback that one party implements and another invokes.
 */
package com.bin.calllogs.utils.listener;

public interface CallBackInterface {
    public void myMethod();
}
