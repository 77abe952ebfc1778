/*
 * Builds a three-column server picker. The center column lists group titles, the right column
 * lists the agents of the selected group, and the left column is an expandable list whose group 0
 * holds recent logins and group 1 holds favorites. Each onStart runs initView, init and updateUI
 * in that order: fresh adapters and click listeners, then group titles, then version labels and a
 * reset to group 0 that fills every list. agentGroupIndex links the center selection to the right
 * list and to favorite toggling. Picking an agent from either side writes its OEM URL, ID and the
 * group index into shared globals and moves DownloadManager to OEMSERVERLIST. Work is wrapped in
 * runOnUiThread, which runs at once when already on the UI thread, so nested refreshes finish in
 * order.
 */
package com.zalvidor.shentu.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hzyotoy.base.util.ScreenUtil;
import com.hzyotoy.base.util.UIUtil;
import com.zalvidor.shentu.constants.Constants;
import com.zalvidor.shentu.constants.GlobalStatus;
import com.zalvidor.shentu.db.AgentList;
import com.zalvidor.shentu.db.AppInfo;
import com.zalvidor.shentu.db.FavoriteAgentList;
import com.zalvidor.shentu.db.RecentLoginAgentList;
import com.zalvidor.shentu.db.SoInfo;
import com.zalvidor.shentu.manager.DataManager;
import com.zalvidor.shentu.manager.DownloadManager;
import com.zalvidor.shentu.model.Agent;
import com.zalvidor.shentu.ui.adapter.AgentListAdapter;
import com.zalvidor.shentu.ui.adapter.LoginListAdapter;
import com.zalvidor.shentu.ui.adapter.RecentLoginListAdapter;

import java.util.ArrayList;
import java.util.List;

public class STAgentListStyleFragment extends STBaseFragment {
    /**
     * Adapter of the right column, whose rows follow the order of AgentList's array for
     * agentGroupIndex.
     */
    private AgentListAdapter agentListAdapter;
    /**
     * Adapter of the left expandable list. Child positions follow the order of
     * RecentLoginAgentList (group 0) and FavoriteAgentList (group 1).
     */
    private RecentLoginListAdapter recentListAdapter;
    private LoginListAdapter agentGroupAdapter;
    private ExpandableListView expandableListView;
    /**
     * Set after the first updateUI so the version labels are written only once per fragment
     * instance.
     */
    private boolean alreadyUpdateUI = false;
    /**
     * Position of the selected center title, used directly as the group index for
     * AgentList.getArrayList and DataManager.updateFavoriteAgentList. It is reset to 0 by
     * refreshAgentGroupList.
     */
    private int agentGroupIndex = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(UIUtil.getLayoutId(getContext(), "st_fragment_agent_list"), container, false);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The later steps use the adapters created here, so initView must run first.
        initView();

        init();

        updateUI();
    }

    @Override
    public void initView() {
        RelativeLayout leftRelative = activity.findViewById(UIUtil.getViewId(getContext(), "InnerLeftRelative"));
        // Column widths are fractions of the screen width. For example, a width of 1920 gives 384,
        // 288 and 1152 pixels.
        setVisibleSize(leftRelative, 0.2, "left");

        RelativeLayout centerRelative = activity.findViewById(UIUtil.getViewId(getContext(), "InnerCenterRelative"));
        setVisibleSize(centerRelative, 0.15, "center");

        RelativeLayout rightRelative = activity.findViewById(UIUtil.getViewId(getContext(), "InnerRightRelative"));
        setVisibleSize(rightRelative, 0.6, "right");

        ListView listViewRight = activity.findViewById(UIUtil.getViewId(getContext(), "ListViewRight"));
        if (listViewRight != null) {
            agentListAdapter = new AgentListAdapter(activity);
            listViewRight.setAdapter(agentListAdapter);
            listViewRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selectAgent(position);
                }
            });
        }
        if (agentListAdapter != null) {
            agentListAdapter.setOnItemBtnClickListener(new AgentListAdapter.onItemBtnListener() {
                @Override
                public void onBtnClick(int i) {
                    // Toggling a favorite updates the stored list for the current group and row,
                    // then flips the row's star in place. It then rebuilds the left favorites
                    // group and re-expands the left groups so the change shows there too.
                    DataManager.getInstance().updateFavoriteAgentList(agentGroupIndex, i);
                    agentListAdapter.changeFavoriteStatus(i);
                    agentListAdapter.notifyDataSetChanged();
                    refreshFavoriteList();
                    notifyRecentListDataChanged();
                }
            });
        }
        expandableListView = activity.findViewById(UIUtil.getViewId(getContext(), "ExpandableListViewServer"));
        // RecentLoginListAdapter
        if (expandableListView != null) {
            // This adapter starts empty; init adds its two groups.
            recentListAdapter = new RecentLoginListAdapter(activity);
            expandableListView.setAdapter(recentListAdapter);
            expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    selectAgent(groupPosition, childPosition);
                    // Returning true marks the child click as handled.
                    return true;
                }
            });
        }

        // agentGroup
        ListView listViewCenter = activity.findViewById(UIUtil.getViewId(getContext(), "ListViewCenter"));
        if (listViewCenter != null) {
            agentGroupAdapter = new LoginListAdapter(activity);
            listViewCenter.setAdapter(agentGroupAdapter);
            listViewCenter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tapped position becomes the group index for the right list.
                    selectAgentGroup(position);
                }
            });
        }
    }

    /**
     * A null view is ignored. When the screen width is still 0, the existing layout params are
     * left untouched. The cast requires a RelativeLayout parent.
     */
    private void setVisibleSize(View v, double scale, String tip) {
        if (v == null) return;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
        if (ScreenUtil.sRealPixelWidth != 0) {
            double width = ScreenUtil.sRealPixelWidth * scale;
            params.width = (int) width;
            v.setLayoutParams(params);
        }
    }

    /**
     * Runs after initView, so each adapter here is new and empty and the titles are not duplicated
     * across restarts.
     */
    public void init() {
        if (activity != null) {
            if (agentGroupAdapter != null) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        // A title's position is the group index passed to AgentList, so this order
                        // must match the order of groups in AgentList.
                        agentGroupAdapter.addTitle("火爆开区");
                        agentGroupAdapter.addTitle("即将开区");
                        agentGroupAdapter.addTitle("刚刚开区");
                        agentGroupAdapter.addTitle("今日即将开区");
                        agentGroupAdapter.addTitle("今日已开区");
                        agentGroupAdapter.addTitle("未来开区");
                        agentGroupAdapter.addTitle("历史开区");
                        agentGroupAdapter.notifyDataSetChanged();
                    }
                });
            }

            if (recentListAdapter != null) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        // Group order fixes the indices used elsewhere: 0 for recent logins and 1
                        // for favorites.
                        recentListAdapter.addGroupItem("最近登录");
                        recentListAdapter.addGroupItem("我的收藏");
                        recentListAdapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }

    @Override
    public void updateUI() {
        if (!alreadyUpdateUI) {
            TextView textVersionCode = activity.findViewById(UIUtil.getViewId(getContext(), "LabelAppVersion"));
            // The labels are looked up in the activity, so the activity layout must contain them,
            // or setText throws on null.
            textVersionCode.setText("App v" + AppInfo.getInstance().getVersionName());
            TextView textSoVersion = activity.findViewById(UIUtil.getViewId(getContext(), "LabelSoVersion"));
            String soName = SoInfo.getInstance().getName();
            textSoVersion.setText("Nav v" + soName);
        }
        // initView made new, empty adapters on this start, so the lists are filled every time.
        refreshAgentGroupList();
        // Set after the refresh so a later call skips only the labels.
        alreadyUpdateUI = true;
    }

    /**
     * Highlights the tapped title, stores its index and rebuilds the right list for that group.
     * The nested refresh runs at once on the UI thread, so the scroll to the first row happens
     * after the list is refilled.
     */
    private void selectAgentGroup(final int index) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    agentGroupAdapter.setSelectItem(index);
                    agentGroupAdapter.notifyDataSetChanged();
                    agentGroupIndex = index;
                    refreshAgentList();
                    ListView listViewRight = activity.findViewById(UIUtil.getViewId(getContext(), "ListViewRight"));
                    listViewRight.setSelection(0);
                    agentListAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * childPosition indexes the recent or favorites list directly. This works because the children
     * were added in those lists' order. Any group other than 0 or 1 leaves agent null, so nothing
     * happens. A stale position past the list end throws IndexOutOfBoundsException.
     */
    private void selectAgent(final int groupPosition, final int childPosition) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    Agent agent = null;
                    if (groupPosition == 0) {
                        agent = RecentLoginAgentList.getInstance().getArrayList().get(childPosition);
                    } else if (groupPosition == 1) {
                        agent = FavoriteAgentList.getInstance().getArrayList().get(childPosition);
                    }
                    if (agent != null) {
                        AppInfo.getInstance().setOemUrl(agent.getOemUrl());
                        GlobalStatus.sGameID = agent.getID();
                        // The stored group index is the current center selection, even though the
                        // agent came from the recent or favorites list.
                        AgentList.getInstance().curGroupIndex = agentGroupIndex;
                        DownloadManager.getInstance().setDownloadStep(Constants.DownloadStep.OEMSERVERLIST);
                        recentListAdapter.setSelectItem(groupPosition, childPosition);
                        recentListAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * selectIndex is a right-column row, equal to the position in the current group's list because
     * refreshAgentList adds rows in that order. A null group list means the tap does nothing.
     */
    public void selectAgent(final int selectIndex) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    ArrayList<Agent> agentList = AgentList.getInstance().getArrayList(agentGroupIndex);
                    if (agentList != null) {
                        Agent agent = agentList.get(selectIndex);
                        if (agent != null) {
                            AppInfo.getInstance().setOemUrl(agent.getOemUrl());
                            GlobalStatus.sGameID = agent.getID();
                            // 设置 当前点击的代理组索引
                            AgentList.getInstance().curGroupIndex = agentGroupIndex;
                            DownloadManager.getInstance().setDownloadStep(Constants.DownloadStep.OEMSERVERLIST);
                            agentListAdapter.setSelectItem(selectIndex);
                            agentListAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });
        }
    }

    public void notifyRecentListDataChanged() {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    // Expands every group so the children of both recent logins and favorites stay
                    // visible after a data change.
                    for (int i = 0; i < recentListAdapter.getGroupCount(); i++) {
                        expandableListView.expandGroup(i);
                    }
                    recentListAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Resets the center selection to the first group and rebuilds the other lists for it.
     */
    public void refreshAgentGroupList() {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    agentGroupAdapter.setSelectItem(0);
                    agentGroupAdapter.notifyDataSetChanged();
                    agentGroupIndex = 0;
                    refreshAgentList();
                }
            });
        }
    }

    /**
     * Rebuilds the left list's recent logins (child list 0) and favorites (child list 1), then
     * clears and refills the right column from the current group. A null group list leaves the
     * right column empty after the clear.
     */
    public void refreshAgentList() {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    // 设置最近登录和我的收藏的列表
                    List<String> list = new ArrayList<String>();
                    ArrayList<Agent> recentAgentList = RecentLoginAgentList.getInstance().getArrayList();
                    int i = 0;
                    for (i = 0; i < recentAgentList.size(); i++) {
                        list.add(recentAgentList.get(i).getName());
                    }
                    recentListAdapter.addChildItem(0, list);
                    recentListAdapter.notifyDataSetChanged();
                    refreshFavoriteList();
                    notifyRecentListDataChanged();
                    agentListAdapter.clear();
                    agentListAdapter.notifyDataSetChanged();
                    ArrayList<Agent> agentList = AgentList.getInstance().getArrayList(agentGroupIndex);
                    if (agentList != null) {
                        for (i = 0; i < agentList.size(); i++) {
                            String name = agentList.get(i).getName();
                            String desc = agentList.get(i).getDesc();
                            boolean isFavorite = false;
                            // An agent counts as a favorite when any favorites entry has an ID
                            // equal to its ID. The scan stops at the first match and runs once per
                            // agent.
                            for (int j = 0; j < FavoriteAgentList.getInstance().getArrayList().size(); j++) {
                                if (FavoriteAgentList.getInstance().getArrayList().get(j).getID().equals(agentList.get(i).getID())) {
                                    isFavorite = true;
                                    break;
                                }
                            }
                            boolean isNew = agentList.get(i).getIsNew();
                            boolean isHot = agentList.get(i).getIsHot();
                            agentListAdapter.addItem(name, agentList.get(i).getStartTime(), desc, isFavorite, isNew, isHot);
                        }
                        agentListAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * Replaces the favorites children (group 1) with the names of FavoriteAgentList in list order,
     * so child positions keep matching list indices for selectAgent.
     */
    public void refreshFavoriteList() {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    List<String> favoriteNames = new ArrayList<String>();
                    ArrayList<Agent> favoriteAgentList = FavoriteAgentList.getInstance().getArrayList();
                    for (int i = 0; i < favoriteAgentList.size(); i++) {
                        favoriteNames.add(favoriteAgentList.get(i).getName());
                    }
                    recentListAdapter.addChildItem(1, favoriteNames);
                    recentListAdapter.notifyDataSetChanged();
                }
            });
        }
    }
}
