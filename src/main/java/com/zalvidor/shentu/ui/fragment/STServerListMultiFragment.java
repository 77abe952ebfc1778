/*
 * Shows a two-pane server picker, with server groups on the left and the servers of the chosen
 * group on the right, plus back, start-game, protocol and contact controls. On every start,
 * initView rebuilds the adapters and listeners, then updateUI runs the chain
 * refreshServerGroupList, refreshServerList, selectServer(0), so after a refresh the first server
 * of the first group is chosen whenever that group has any. The chosen server is written to
 * GlobalStatus and passed on to the data and download managers. Each refresh and select step is
 * posted with runOnUiThread, which runs at once when the caller is already on the UI thread.
 */
package com.zalvidor.shentu.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hzyotoy.base.util.ScreenUtil;
import com.hzyotoy.base.util.UIUtil;
import com.zalvidor.shentu.constants.Constants;
import com.zalvidor.shentu.constants.GlobalStatus;
import com.zalvidor.shentu.db.OEMServerList;
import com.zalvidor.shentu.db.SharedPreference;
import com.zalvidor.shentu.eventbus.ChangeFragmentEvent;
import com.zalvidor.shentu.manager.DataManager;
import com.zalvidor.shentu.manager.DownloadManager;
import com.zalvidor.shentu.model.Server;
import com.zalvidor.shentu.model.ServerGroup;
import com.zalvidor.shentu.ui.adapter.ServerGroupListAdapter;
import com.zalvidor.shentu.ui.adapter.ServerListAdapter;
import com.zalvidor.shentu.ui.dialog.ServiceCenterDialog;
import com.zalvidor.shentu.ui.dialog.UserProtocolDialog;
import com.zalvidor.shentu.util.Tools;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class STServerListMultiFragment extends STBaseFragment {
    /**
     * Created anew in every initView. It stays null if the layout lacks the list view, which is
     * why the methods below check it before use.
     */
    private ServerGroupListAdapter serverGroupListAdapter;
    private ServerListAdapter serverListAdapter;

    /**
     * Index into OEMServerList's groups; selectServer and refreshServerList both read it. Every
     * group refresh resets it to 0.
     */
    private int selectGroupIndex = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(UIUtil.getLayoutId(getContext(), "st_fragment_multi_server_list"), container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, not only once, so the views get fresh adapters and listeners each
        // time the fragment becomes visible.
        initView();
        updateUI();
    }

    @Override
    public void initView() {
        Button btnBack = (Button) activity.findViewById(UIUtil.getViewId(getContext(), "BtnBack"));
        if (btnBack != null) {
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // touchCount and touchTime come from STBaseFragment. Any tap other than a
                    // quick first-group tap clears them, so the five taps must come in a row.
                    touchCount = 0;
                    touchTime = 0;
                    // Leaving this screen always hides the test servers again, so the hidden
                    // toggle does not carry over.
                    OEMServerList.getInstance().setShowTestServer(false);
                    EventBus.getDefault().post(new ChangeFragmentEvent(Constants.LayoutType.AGNET_LIST));
                }
            });
        }


        Button btnStartGame = (Button) activity.findViewById(UIUtil.getViewId(getContext(), "BtnStartGame"));
        if (btnStartGame != null) {
            btnStartGame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    touchCount = 0;
                    touchTime = 0;
                    clickStartGameBtn();
                }
            });
        }

        RelativeLayout leftRelative = (RelativeLayout) activity.findViewById(UIUtil.getViewId(getContext(), "InnerLeftRelative"));
        // Splits the screen width 40/60 between the panes. For a 1920 px wide screen, that gives
        // 768 px on the left and 1152 px on the right.
        setVisibleSize(leftRelative, 0.4, "left");
        RelativeLayout rightRelative = (RelativeLayout) activity.findViewById(UIUtil.getViewId(getContext(), "InnerCenterRelative"));
        setVisibleSize(rightRelative, 0.6, "right");

        ListView listViewLeft = (ListView) activity.findViewById(UIUtil.getViewId(getContext(), "ListViewLeft"));
        if (listViewLeft != null) {
            serverGroupListAdapter = new ServerGroupListAdapter(activity);
            listViewLeft.setAdapter(serverGroupListAdapter);
            serverGroupListAdapter.clear();
            listViewLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // five quick taps on the first group toggle the test servers
                    if(position == 0) {
                        long curTime = System.currentTimeMillis();
                        // A touchTime of 0 means no tap is being counted, so the first tap always
                        // counts. Trace: taps at 0, 300, 600, 900 and 1200 ms give counts 1 to 5.
                        // A gap of 1000 ms or more only clears the counters and does not select
                        // the group.
                        if(curTime - touchTime < 1000 || touchTime == 0) {
                            touchCount++;
                            touchTime = curTime;

                            selectGroup(position);
                        }
                        else {
                            touchTime = 0;
                            touchCount = 0;
                        }
                        // Flipping the flag and rebuilding the group list shows or hides the test
                        // groups. That rebuild also moves the selection back to group 0.
                        if(touchCount == 5) {
                            touchTime = 0;
                            touchCount = 0;

                            boolean show = OEMServerList.getInstance().getShowTestServer();
                            OEMServerList.getInstance().setShowTestServer(!show);
                            refreshServerGroupList();
                        }
                    }
                    else {
                        touchTime = 0;
                        touchCount = 0;
                        selectGroup(position);
                    }
                }
            });
        }

        ListView listViewCenter = (ListView) activity.findViewById(UIUtil.getViewId(getContext(), "ListViewCenter"));
        if (listViewCenter != null) {
            serverListAdapter = new ServerListAdapter(activity);
            listViewCenter.setAdapter(serverListAdapter);
            listViewCenter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The counters are cleared after the selection is posted. Tapping a server
                    // therefore breaks any five-tap sequence in progress.
                    selectServer(position);
                    touchTime = 0;
                    touchCount = 0;
                }
            });
        }

        TextView labelUserProtocol = (TextView) activity.findViewById(UIUtil.getViewId(getContext(), "LabelUserProtocol3"));
        if (labelUserProtocol != null) {
            // Two colored runs of text. The second, highlighted run names the user service
            // agreement, and tapping the label opens that agreement in a dialog.
            labelUserProtocol.setText(Html.fromHtml("<font color='#e6e5e3'>我已经详细阅读并同意</font><font color='#fecb3c'>游戏用户服务协议</font>"));
            labelUserProtocol.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserProtocolDialog userProtocolDialog = new UserProtocolDialog(getContext());
                    userProtocolDialog.setDialogWindowAttr();
                    userProtocolDialog.show();
                }
            });
        }
        CheckBox checkBoxUserProtocol = (CheckBox) activity.findViewById(UIUtil.getViewId(getContext(), "CheckBoxUserProtocol3"));
        if (checkBoxUserProtocol != null) {
            // Pre-checked on every start. clickStartGameBtn blocks entry only when the user has
            // unticked it.
            checkBoxUserProtocol.setChecked(true);
        }

        Button btnContact = (Button) activity.findViewById(UIUtil.getViewId(getContext(), "BtnContact"));
        if (btnContact != null) {
            btnContact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ServiceCenterDialog serviceCenterDialog = new ServiceCenterDialog(getContext());
                    serviceCenterDialog.setDialogWindowAttr();
                    serviceCenterDialog.show();
                }
            });
        }

    }

    @Override
    public void updateUI() {
        refreshServerGroupList();
    }

    private void setVisibleSize(View view, double fScale, String strTips) {
        if (view == null) return;
        // The cast assumes the view sits inside a RelativeLayout. Any other parent would throw
        // ClassCastException here.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // A real pixel width of 0 skips the resize, so the view keeps the width from its layout
        // file.
        if (ScreenUtil.sRealPixelWidth != 0) {
            double w = ScreenUtil.sRealPixelWidth * fScale;
            params.width = (int) w;
            view.setLayoutParams(params);
        }
    }

    /**
     * Sets the group index before refreshing the servers, because refreshServerList reads
     * selectGroupIndex to pick which servers to show.
     */
    public void selectGroup(final int selectIndex) {
        if(activity != null) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    selectGroupIndex = selectIndex;
                    refreshServerList();

                    if (serverGroupListAdapter != null) {
                        serverGroupListAdapter.setSelectItem(selectIndex);
                        serverGroupListAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    public void selectServer(final int selectIndex) {
        if(activity != null && serverListAdapter != null) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    List<Server> servers = OEMServerList.getInstance().getServerListByGroupIndex(selectGroupIndex);
                    // Positions at or past the end of the current group's list are ignored, so a
                    // stale tap cannot index out of range.
                    if (servers != null && servers.size() > selectIndex) {
                        Server server = servers.get(selectIndex);
                        if (server != null) {
                            // The global server ID and resource type are written first; the two
                            // argument-free manager calls run only after both values are in place.
                            GlobalStatus.sServerID = server.getAreaId();
                            GlobalStatus.sResourceType = server.getResType();
                            DataManager.getInstance().initResourcePath();
                            DownloadManager.getInstance().changeServerID();

                            serverListAdapter.setSelectItem(selectIndex);
                            serverListAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });
        }
    }


    public void refreshServerGroupList() {
        if(activity != null && serverGroupListAdapter != null) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    serverGroupListAdapter.clear();
                    // Null groups are skipped, so only named groups become rows.
                    ArrayList<ServerGroup> serverGroups = OEMServerList.getInstance().getServerGroups();
                    for (int i = 0; i < serverGroups.size(); i++) {
                        ServerGroup sGroup = serverGroups.get(i);
                        if (sGroup != null) {
                            serverGroupListAdapter.addTitle(sGroup.getName());
                        }
                    }
                    serverGroupListAdapter.setSelectItem(0);
                    serverGroupListAdapter.notifyDataSetChanged();

                    // Any rebuild of the groups, including the test-server toggle, returns to the
                    // first group and its first server.
                    selectGroupIndex = 0;
                    refreshServerList();

                    // Runs on every group refresh, so the agreement dialog reappears on each start
                    // until the preference records acceptance.
                    boolean isAccept = SharedPreference.getInstance().getAcceptUserProtocol((Activity) getContext());
                    if(!isAccept) {
                        UserProtocolDialog userProtocolDialog = new UserProtocolDialog(getContext());
                        userProtocolDialog.setDialogWindowAttr();
                        userProtocolDialog.show();
                    }
                }
            });
        }
    }

    public void refreshServerList() {
        if(activity != null) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    if (serverListAdapter != null) {
                        // The old rows are cleared and redrawn before the new list loads. An empty
                        // or null group then shows an empty list instead of the previous group's
                        // servers.
                        serverListAdapter.clear();
                        serverListAdapter.notifyDataSetChanged();
                        List<Server> servers = OEMServerList.getInstance().getServerListByGroupIndex(selectGroupIndex);
                        if (servers != null) {
                            for (int j = 0; j < servers.size(); j++) {
                                Server server = servers.get(j);
                                if (server != null) {
                                    serverListAdapter.addTitle(server.getName());
                                }
                            }
                            serverListAdapter.notifyDataSetChanged();
                            // Auto-selecting the first server keeps GlobalStatus in step with the
                            // visible group. When the group is empty, the previously chosen server
                            // ID stays in place.
                            if (servers.size() > 0) {
                                selectServer(0);
                            }

                        }
                        else {
                            Tools.log("servers = null");
                        }
                    }
                }
            });
        }
    }

    /**
     * If the agreement box is unticked, the method only shows a toast asking the user to tick it.
     */
    public void clickStartGameBtn() {
        CheckBox checkBox = (CheckBox) activity.findViewById(UIUtil.getViewId(getContext(), "CheckBoxUserProtocol3"));
        if (checkBox != null && !checkBox.isChecked()) {
            activity.showToast("请勾选同意下方的服务协议, 才可进入游戏哦");
        } else {
            // sEnterGame is set before the server check, so it is true even when the "choose a
            // game version first" toast follows.
            GlobalStatus.sEnterGame = true;
            // Needs a nonzero server ID from selectServer and a non-empty game ID. Passing the
            // check starts the update-info download step, hides the fragment with LayoutType NO,
            // and opens the download dialog at 0 progress.
            if (GlobalStatus.sServerID != 0 && !GlobalStatus.sGameID.isEmpty()) {
                DownloadManager.getInstance().setDownloadStep(Constants.DownloadStep.UPDATEINFO);
                if (activity != null) {
                    EventBus.getDefault().post(new ChangeFragmentEvent(Constants.LayoutType.NO));
                    activity.showDownloadResourceDialog();
                    activity.updateDownloadResourceDialog("正在下载版本文件", "进度:", 0, "更新阶段: 更新官方资料", "进度:", 0);
                }

            } else {
                if (activity != null) {
                    activity.showToast("请先选择一个游戏版本");
                }
            }
        }
    }
}
