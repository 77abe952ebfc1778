/*
 * Gives code with no Context a handle to the application and to the activity now in front. The
 * handle is set in onCreate, so getInstance returns null before the platform creates the
 * application. The front activity is set when an activity resumes and cleared when it pauses, so
 * it is null between screens.
 */
package com.zalvidor.shentu;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class MainApplication extends Application {
    private static MainApplication instance = null;
    // 当前在前台的界面
    private Activity currentActivity = null;

    public static MainApplication getInstance() {
        return instance;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // The check clears the field only for the activity being paused, so an activity
                // that has already resumed stays recorded.
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
