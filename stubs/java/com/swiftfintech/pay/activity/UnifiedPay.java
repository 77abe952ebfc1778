package com.swiftfintech.pay.activity;

import android.app.Activity;

import com.swiftfintech.pay.MainApplication;

/**
 * Stand-in for the payment SDK's pay entry, which is not served: it clears the mini-program tag
 * and pays nothing.
 */
public class UnifiedPay {
    public static void sendTag(Activity activity) {
        MainApplication.MINI_PROGRAM_TAG = false;
    }
}
