package com.swiftfintech.pay;

/**
 * Stand-in for the payment SDK's application class, which is not served: it only keeps the tag
 * that marks a return from a payment mini program. Nothing but a test sets it.
 */
public class MainApplication {
    public static boolean MINI_PROGRAM_TAG = false;
}
