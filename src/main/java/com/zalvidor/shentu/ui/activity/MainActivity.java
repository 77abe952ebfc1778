/*
 * On create it records the real screen size, loads the saved lists, subscribes to EventBus and
 * starts the agent list download. Each ChangeFragmentEvent arrives on the main thread and swaps in
 * the fragment the factory builds for its layout type. The alert and download dialogs are created
 * on first use and then reused. Touch-down events are passed to whichever fragment registered for
 * them.
 */
package com.zalvidor.shentu.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.Toast;

import com.hzyotoy.base.util.ScreenUtil;
import com.hzyotoy.base.util.UIUtil;
import com.zalvidor.shentu.constants.Constants;
import com.zalvidor.shentu.eventbus.ChangeFragmentEvent;
import com.zalvidor.shentu.manager.DataManager;
import com.zalvidor.shentu.manager.DownloadManager;
import com.zalvidor.shentu.ui.dialog.CustomAlertDialog;
import com.zalvidor.shentu.ui.dialog.DownloadDialog;
import com.zalvidor.shentu.ui.fragment.STBaseFragment;
import com.zalvidor.shentu.ui.fragment.STFragmentFactory;
import com.zalvidor.shentu.ui.fragment.STTouchListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The launcher's one screen: shows the fragment that each ChangeFragmentEvent names, and the
 * alert and download dialogs.
 */
public class MainActivity extends FragmentActivity {
    private STBaseFragment currentFragment = null;
    private STTouchListener touchListener = null;
    private CustomAlertDialog alertDialog = null;
    private DownloadDialog downloadDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(UIUtil.getLayoutId(this, "activity_main"));

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        ScreenUtil.sRealPixelWidth = metrics.widthPixels;
        // Set before any fragment is created, since sizing code reads the height; the real metrics
        // include the system bars.
        ScreenUtil.sRealPixelHeight = metrics.heightPixels;

        // The saved lists load before the first download can finish or a screen can read them.
        DataManager.getInstance().loadData();
        // Registering before the download starts ensures its ChangeFragmentEvent is received.
        EventBus.getDefault().register(this);
        DownloadManager.getInstance().setDownloadStep(Constants.DownloadStep.AGENTLIST);
    }

    @Override
    protected void onDestroy() {
        // Unregisters so that events are not delivered to a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeFragmentEvent(ChangeFragmentEvent event) {
        // 触摸监听属于被替换的界面
        touchListener = null;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // NO removes the current fragment and leaves the container empty; any other type replaces
        // it with a newly built fragment.
        if (event.getLayoutType() == Constants.LayoutType.NO) {
            if (currentFragment != null) {
                transaction.remove(currentFragment);
            }
            currentFragment = null;
        } else {
            currentFragment = STFragmentFactory.getInstance().create(event.getLayoutType());
            transaction.replace(UIUtil.getViewId(this, "FragmentContainer"), currentFragment);
        }
        // Committing after state is saved does not throw here, but the change can be lost if the
        // activity is restored.
        transaction.commitAllowingStateLoss();
    }

    public void registerSTTouchListener(STTouchListener listener) {
        touchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN reaches the listener, and the event still goes on to normal dispatch.
        if (touchListener != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            touchListener.onTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showAlertDialog(Constants.AlertDialogType alertType, String content) {
        if (alertDialog == null) {
            alertDialog = new CustomAlertDialog(this);
        }
        // The one dialog is reused and shown before its type and content are set, so a second
        // alert overwrites the first.
        alertDialog.show();
        alertDialog.setAlertType(alertType);
        alertDialog.setContent(content);
    }

    public void showDownloadResourceDialog() {
        if (downloadDialog == null) {
            downloadDialog = new DownloadDialog(this);
        }
        downloadDialog.show();
    }

    public void updateDownloadResourceDialog(String title1, String title2, int percent1,
                                             String title3, String title4, int percent2) {
        // Updates that arrive before the dialog is first shown are ignored.
        if (downloadDialog != null) {
            downloadDialog.update(title1, title2, percent1, title3, title4, percent2);
        }
    }

    public void closeUserProtocol() {
        if (currentFragment != null) {
            currentFragment.closeUserProtocol();
        }
    }
}
