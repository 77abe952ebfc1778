/*
 * Holds no state: an instance carries nothing but its type, and its only constructor takes no
 * arguments and does nothing.
 */
package com.zalvidor.shentu.eventbus;

public class ChangeSplash {
    public ChangeSplash() {
    }
}
