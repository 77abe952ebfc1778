/*
 * One-method callback that passes a touch MotionEvent on to its implementer.
 */
package com.zalvidor.shentu.ui.fragment;

import android.view.MotionEvent;

// 接收 MainActivity 的每次按下
public interface STTouchListener {
    void onTouchEvent(MotionEvent event);
}
