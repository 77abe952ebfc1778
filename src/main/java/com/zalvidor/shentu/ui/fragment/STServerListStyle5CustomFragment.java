/*
 * Runs a launcher screen where the player picks a server group, then a server in that group or a
 * recently used server, and then starts the game. onStart lays out every view by scaling fixed
 * design sizes to the screen and wires the buttons, and updateUI then opens the group list. All
 * three lists go through initViewPager, which splits a list of names into grid pages of pageSize
 * cells, with one indicator dot per page. A tap turns the page and the cell into an index into the
 * whole list, and that index goes to the select method for curPage, which writes the choice into
 * GlobalStatus for clickStartGameBtn to read. showPage switches among four panels and records the
 * previous one in lastPage, so the content panel can close back to it.
 */
package com.zalvidor.shentu.ui.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hzyotoy.base.util.ScreenUtil;
import com.hzyotoy.base.util.UIUtil;
import com.zalvidor.shentu.constants.GlobalStatus;
import com.zalvidor.shentu.db.AppInfo;
import com.zalvidor.shentu.db.Config;
import com.zalvidor.shentu.db.OEMServerList;
import com.zalvidor.shentu.db.RecentLoginServerList;
import com.zalvidor.shentu.db.SharedPreference;
import com.zalvidor.shentu.db.SoInfo;
import com.zalvidor.shentu.manager.DataManager;
import com.zalvidor.shentu.manager.DownloadManager;
import com.zalvidor.shentu.model.Server;
import com.zalvidor.shentu.model.ServerGroup;
import com.zalvidor.shentu.ui.UIViewAutoSize;
import com.zalvidor.shentu.ui.activity.MainActivity;
import com.zalvidor.shentu.ui.adapter.CommonGridViewAdapter;
import com.zalvidor.shentu.ui.dialog.UserProtocolDialog;
import com.zalvidor.shentu.ui.widget.STPager;
import com.zalvidor.shentu.util.Tools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/***
 * 区服列表样式5的实现类
 *
 */
public class STServerListStyle5CustomFragment extends STBaseFragment {

    // 当前页
    private final int SERVER_GROUP_LIST_PAGE = 0;
    /**
     * Page ids that curPage and lastPage hold. showPage, updateTips,
     * changeServerGroupAndLoginBtnStatus and the grid tap handler all branch on them, so a new
     * page needs a case in each. Before the first showPage, curPage is -1 and lastPage is -2, and
     * neither value matches any case.
     */
    private final int SERVER_LIST_PAGE = 1;
    private final int LOGIN_SERVER_LIST_PAGE = 2;
    private final int SERVER_GROUP_CONTENT_PAGE = 3;


    // 图标标识数组
    private final String[] EDITION_IMAGES = new String[]{"st_style_5_skin_19", "st_style_5_skin_20", "st_style_5_skin_21", "st_style_5_skin_22", "st_style_5_skin_23"};
    /**
     * Like the arrays around it, this is indexed by button number minus one for Btn1 to Btn5.
     * changeEditionBtnStatus gives the tapped button this selected image and EDITION_IMAGES' entry
     * for the title, so all three arrays must keep five entries in the same order.
     */
    private final String[] EDITION_BTN_SELECT_IMAGES = new String[]{"st_style_5_skin_30", "st_style_5_skin_32", "st_style_5_skin_34", "st_style_5_skin_36", "st_style_5_skin_38"};
    /**
     * The unselected look of each content button; resetEditionBtns and changeEditionBtnStatus put
     * these back on every button that is not the tapped one.
     */
    private final String[] EDITION_BTN_IMAGES = new String[]{"st_style_5_skin_29", "st_style_5_skin_31", "st_style_5_skin_33", "st_style_5_skin_35", "st_style_5_skin_37"};


    // 顶部提示语
    private final String TOP_TIP_RIGHT_SELECT_EDITION = "请先选择要玩的版本";
    /**
     * Right-hand tip prompts: the first one appears while the group list is up, the second on the
     * server and recent-login pages until a server has been picked.
     */
    private final String TOP_TIP_RIGHT_SELECT_SERVER = "请先选择要进入的区服";

    // 选择的区服组,默认区0
    private int selectServerGroupIndex = 0;
    /**
     * Set by selectServerGroup from the tapped index, and left null when that index is past the
     * group list. The five content buttons read its notice or edition text, and selectServer reads
     * its name for the tip.
     */
    private ServerGroup selectedServerGroup;

    /**
     * HTML shown in TvContent. The content buttons fill it before changeEditionBtnStatus renders
     * it, and a null value is shown as empty text.
     */
    private String serverGroupContent = "";

    /**
     * One pager serves the group, server and recent lists; initViewPager rebuilds its pages
     * whenever a list is shown, so only the list on screen is loaded.
     */
    private ViewPager viewPager;

    // 当前页面
    private int curPage = -1;

    // 上一页面
    private int lastPage = -2;

    // 每行的格子数
    private int gvColumns = 3;

    // 所有页
    private int totalPage = 0;

    // 页条数
    private int pageSize = 12;

    // 当前页
    private int curViewPage = 0;

    // 每页所有数据
    private List<String> pageData = new ArrayList<>();

    // 每页的view
    private List<View> pageViewList = new ArrayList<>();

    // pager适配器
    private STPager pagerAdapter = new STPager(pageViewList);

    // 每页的适配器
    private List<CommonGridViewAdapter> gvAdapterList = new ArrayList<>();

    // 每页的指示器
    private List<ImageView> ivIndicators = new ArrayList<>();

    //服务器组列表
    private CommonGridViewAdapter serverGroupListAdapter;

    //服务器列表
    private CommonGridViewAdapter serverListAdapter;

    //最近登录服务器列表
    private CommonGridViewAdapter loginListAdapter;
    // The stored recent-login entries that the recent page shows, in the order of its cells.
    private ArrayList<Map<String, String>> shownRecentLoginServers = new ArrayList<Map<String, String>>();

    /**
     * Only inflates the layout and registers the hidden tap counter here. Layout and data setup
     * wait for onStart, where views are found through activity rather than through this inflated
     * view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(
                UIUtil.getLayoutId(getContext(), "st_fragment_single_server_list_custom"), container, false);

        // The listener is registered only when the fragment is attached, and the host must be a
        // MainActivity or the cast throws.
        if (getActivity() != null) {
            MainActivity main = (MainActivity)getActivity();

            // GM连点五次
            main.registerSTTouchListener(new STTouchListener() {

                @Override
                public void onTouchEvent(MotionEvent event) {
                    // A tap is counted when it comes within 1500 ms of the one before, or when
                    // touchTime is 0. A later tap sets the count back to 1 and clears touchTime,
                    // so the tap after it is counted whatever its delay. Example: taps at 0, 400,
                    // 800, 1200 and 1600 ms reach a count of 5 on the last one.
                    long curTime = System.currentTimeMillis();
                    if (curTime - touchTime < 1500L || touchTime == 0) {
                        touchCount++;
                        touchTime = curTime;
                    } else {
                        touchCount = 1;
                        touchTime = 0;
                    }

                    // At five taps the counter starts over. Only on the server list page does it
                    // flip OEMServerList's show-test-server flag and rebuild the list, so the new
                    // set of servers appears at once; on other pages the five taps do nothing.
                    if (touchCount >= 5) {
                        touchCount = 0;
                        touchTime = 0;
                        if (curPage == SERVER_LIST_PAGE) {
                            // 测试服
                            boolean showTest = OEMServerList
                                    .getInstance().getShowTestServer();
                            OEMServerList.getInstance().setShowTestServer(!showTest);
                            refreshServerList();
                        }
                    }
                }
            });
        }

        return view;
    }

    /**
     * initView runs before updateUI because updateUI needs viewPager and the listeners that
     * initView sets up. Since this happens on every start, the layout and listeners are applied
     * again each time and the screen reopens on the group list.
     */
    @Override
    public void onStart() {
        super.onStart();

        initView();

        updateUI();
    }


    /**
     * Scales a length given for a 720-pixel-high design to the real screen height and truncates it
     * to an int. Example: on a 1080-pixel-high screen, scaleSize(20) is 20 * 1080 / 720 = 30. Both
     * horizontal and vertical margins in this class use this height-based factor.
     */
    private int scaleSize(int size) {
        return (int) (size * ScreenUtil.sRealPixelHeight / 720f);
    }

    private int scaleWidthSize(int size) {
        return (int) (size * ScreenUtil.sRealPixelWidth / 1280f);
    }

    /**
     * Places the top bar and its right-hand group. The five content buttons and the contact button
     * all take their size from one drawable, so they match even though their images change later;
     * the back button is sized from its own drawable.
     */
    private void initTopView() {
        // RL MainTop
        RelativeLayout top = (RelativeLayout) activity.findViewById(UIUtil.getViewId(getContext(), "RLMainTopRl"));

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) top.getLayoutParams();
        params.leftMargin = scaleSize(29);
        params.topMargin = scaleSize(20);

        top.setLayoutParams(params);

        // RL MainTopRR
        RelativeLayout right = (RelativeLayout) activity.findViewById(UIUtil.getViewId(getContext(), "RLMainTopRR"));

        params = (RelativeLayout.LayoutParams) right.getLayoutParams();
        params.rightMargin = scaleSize(500);
        params.topMargin = scaleSize(5);

        right.setLayoutParams(params);

        // 导航1~5
        for (int i = 1; i <= 5; i++) {
            Button btn = (Button) activity.findViewById(UIUtil.getViewId(getContext(), "Btn" + i));
            UIViewAutoSize.autoSize(getContext(), UIUtil.getDrawableId(getContext(), "st_style_5_skin_30"), btn);
        }

        // 联系方式
        Button btn = (Button) activity.findViewById(UIUtil.getViewId(getContext(), "BtnContact"));
        UIViewAutoSize.autoSize(getContext(), UIUtil.getDrawableId(getContext(), "st_style_5_skin_30"), btn);

        // 返回
        Button back = (Button) activity.findViewById(UIUtil.getViewId(getContext(), "BtnBack"));
        UIViewAutoSize.autoSize(getContext(), UIUtil.getDrawableId(getContext(), "st_style_5_skin_11"), back);
    }

    /**
     * Lays out the header, grid area and indicator row for the current gvColumns. initCenterView
     * calls it first, and updateGridViewColumn calls it again after the column count becomes 2, so
     * the margins follow the loaded setting.
     */
    private void initGvView() {
        // RL RLCenterTop
        RelativeLayout top = (RelativeLayout) activity.findViewById(UIUtil.getViewId(getContext(), "RLCenterTop"));

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) top.getLayoutParams();

        // Only a count of 3 gets the 110 margin; any other count, not just 2, gets 151. The same
        // split applies to the grid and indicator margins below.
        if (gvColumns == 3) {
            params.leftMargin = scaleSize(110);
        }else {
            params.leftMargin = scaleSize(151);
        }

        params.topMargin = scaleSize(76);

        top.setLayoutParams(params);


        RelativeLayout bottom = (RelativeLayout) activity.findViewById(UIUtil.getViewId(getContext(), "RLCenterBottom"));

        // The grid area is 908 design units wide for three columns and 784 for two, with any other
        // count keeping 908. The indicator row gets the same width as the grid.
        float visibleWidth = 908f;
        if (gvColumns == 2){
            visibleWidth = 784f;
        }

        UIUtil.setVisibleSize(bottom, visibleWidth, 410.0);

        params = (RelativeLayout.LayoutParams) bottom.getLayoutParams();
        if (gvColumns == 3) {
            params.leftMargin = scaleSize(56);
        }else {
            params.leftMargin = scaleSize(131);
        }
        params.topMargin = scaleSize(17);

        bottom.setLayoutParams(params);



        RelativeLayout indicators = (RelativeLayout) activity.findViewById(UIUtil.getViewId(getContext(), "RLIndicators"));

        UIUtil.setVisibleWidth(indicators,visibleWidth);

        params = (RelativeLayout.LayoutParams) indicators.getLayoutParams();
        if (gvColumns == 3) {
            params.leftMargin = scaleSize(66);
        }else {
            params.leftMargin = scaleSize(131);
        }
        params.bottomMargin = scaleSize(90);

        indicators.setLayoutParams(params);
    }

    /**
     * Sizes the main center panel, which holds the tip texts, the page title image and the grid,
     * then hands the grid part to initGvView.
     */
    private void initCenterView() {
        // RL MainCenter
        RelativeLayout center = (RelativeLayout) activity.findViewById(UIUtil.getViewId(getContext(), "RLMainCenter"));
        UIUtil.setVisibleSize(center, 1188.0, 675.0);

        // 区组或区服
        TextView content = (TextView) activity.findViewById(UIUtil.getViewId(getContext(), "TvServerGroup"));
        UIUtil.setTextSize(content, 22);

        // 区服或角色
        content = (TextView) activity.findViewById(UIUtil.getViewId(getContext(), "TvServer"));
        UIUtil.setTextSize(content, 22);

        //title
        ImageView title = (ImageView) activity.findViewById(UIUtil.getViewId(getContext(), "IvTitle"));
        UIViewAutoSize.autoSize(getContext(), UIUtil.getDrawableId(getContext(), "st_style_5_skin_16"), title);


        // 列表
        initGvView();
    }

    /**
     * Sizes the right-hand column that holds the group, server, recent-login and start buttons.
     * Each button takes its size from the drawable it first shows;
     * changeServerGroupAndLoginBtnStatus later swaps in other images without resizing.
     */
    private void initRightView() {
        // RL MainRight
        RelativeLayout center = (RelativeLayout) activity.findViewById(UIUtil.getViewId(getContext(), "RLMainRight"));
        UIUtil.setVisibleSize(center, 360.0, 720.0);

        // RLRightTop
        RelativeLayout top = (RelativeLayout) activity.findViewById(UIUtil.getViewId(getContext(), "RLRightTop"));

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) top.getLayoutParams();
        params.rightMargin = scaleSize(15);
        params.topMargin = scaleSize(265);

        top.setLayoutParams(params);

        // RLRightCenter
        RelativeLayout c = (RelativeLayout) activity.findViewById(UIUtil.getViewId(getContext(), "RLRightCenter"));

        params = (RelativeLayout.LayoutParams) c.getLayoutParams();
        params.rightMargin = scaleSize(15);
        params.topMargin = scaleSize(0);

        c.setLayoutParams(params);

        // RLRightBottom
        RelativeLayout bottom = (RelativeLayout) activity.findViewById(UIUtil.getViewId(getContext(), "RLRightBottom"));

        RelativeLayout.LayoutParams paramsBottom = (RelativeLayout.LayoutParams) bottom.getLayoutParams();
        paramsBottom.bottomMargin = scaleSize(0);
        paramsBottom.rightMargin = scaleSize(0);

        bottom.setLayoutParams(paramsBottom);

        // 区组
        Button btn = (Button) activity.findViewById(UIUtil.getViewId(getContext(), "BtnServerGroup"));
        UIViewAutoSize.autoSize(getContext(), UIUtil.getDrawableId(getContext(), "st_style_5_skin_05"), btn);

        // 区服
        btn = (Button) activity.findViewById(UIUtil.getViewId(getContext(), "BtnServer"));
        UIViewAutoSize.autoSize(getContext(), UIUtil.getDrawableId(getContext(), "st_style_5_skin_09"), btn);

        // 登录列表
        btn = (Button) activity.findViewById(UIUtil.getViewId(getContext(), "BtnLoginList"));
        UIViewAutoSize.autoSize(getContext(), UIUtil.getDrawableId(getContext(), "st_style_5_skin_07"), btn);


        // 开始游戏
        btn = (Button) activity.findViewById(UIUtil.getViewId(getContext(), "BtnStartGame"));
        UIViewAutoSize.autoSize(getContext(), UIUtil.getDrawableId(getContext(), "st_style_5_skin_14"), btn);
    }

    /**
     * Lays out the content panel that showPage shows on SERVER_GROUP_CONTENT_PAGE in place of the
     * center and right panels. Its center area holds TvContent and shares its slot with the
     * contact panel, and updateServicesCenter shows only one of the two.
     */
    private void initEditionContentView() {
        // RLEditionInfo
        RelativeLayout editionInfo = (RelativeLayout) activity.findViewById(UIUtil.getViewId(getContext(), "RLEditionInfo"));
        UIUtil.setVisibleSize(editionInfo, 1280.0, 663.0);

        RelativeLayout top = (RelativeLayout) activity.findViewById(UIUtil.getViewId(getContext(), "RLEditionTop"));

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) top.getLayoutParams();
        params.leftMargin = scaleSize(332);
        params.topMargin = scaleSize(80);

        top.setLayoutParams(params);

        // RLEditionBottom
        RelativeLayout bottom = (RelativeLayout) activity.findViewById(UIUtil.getViewId(getContext(), "RLEditionBottom"));

        RelativeLayout.LayoutParams paramsBottom = (RelativeLayout.LayoutParams) bottom.getLayoutParams();
        paramsBottom.topMargin = scaleSize(460);
        bottom.setLayoutParams(paramsBottom);


        // RLEditionCenter
        RelativeLayout editionCenter = (RelativeLayout) activity.findViewById(UIUtil.getViewId(getContext(), "RLEditionCenter"));
        UIUtil.setVisibleHeight(editionCenter, 300.0);

        RelativeLayout.LayoutParams paramsCenter = (RelativeLayout.LayoutParams) editionCenter.getLayoutParams();
        paramsCenter.topMargin = scaleSize(160);

        paramsCenter.leftMargin = scaleSize(220);
        paramsCenter.rightMargin = scaleSize(180);
        editionCenter.setLayoutParams(paramsCenter);

        // TvContent
        TextView content = (TextView) activity.findViewById(UIUtil.getViewId(getContext(), "TvContent"));
        UIUtil.setTextSize(content, 22);

        // 图片 公告
        ImageView notice = (ImageView) activity.findViewById(UIUtil.getViewId(getContext(), "IvEditionTitle"));
        UIViewAutoSize.autoSize(getContext(), UIUtil.getDrawableId(getContext(), "st_style_5_skin_19"), notice);

        // 关闭按钮
        Button close = (Button) activity.findViewById(UIUtil.getViewId(getContext(), "BtnCloseEdition"));
        UIViewAutoSize.autoSize(getContext(), UIUtil.getDrawableId(getContext(), "st_style_5_skin_03"), close);
    }

    /**
     * Sizes the bottom bar that holds the app and library version texts. Text size is set only on
     * the views that are found; updateVersions fills in their text later.
     */
    private void initBottomView() {
        // RL MainBottom
        RelativeLayout bottom = (RelativeLayout) activity.findViewById(UIUtil.getViewId(getContext(), "RLMainBottom"));
        UIUtil.setVisibleSize(bottom, 1280.0, 105.0);

        RelativeLayout version = (RelativeLayout) activity.findViewById(UIUtil.getViewId(getContext(), "RLVersion"));

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) version.getLayoutParams();
        params.leftMargin = scaleSize(6);
        params.bottomMargin = scaleSize(26);

        version.setLayoutParams(params);


        TextView content = (TextView) activity.findViewById(UIUtil.getViewId(getContext(), "TvAppVersion"));
        if (content != null) {
            UIUtil.setTextSize(content, 20);
        }

        content = (TextView) activity.findViewById(UIUtil.getViewId(getContext(), "TvSoVersion"));
        if (content != null) {
            UIUtil.setTextSize(content, 20);
        }
    }

    /**
     * Lays out the contact panel. The three rows share one background drawable and are sized from
     * it. Each row's value text sits at left margin 250 while its label uses its own margin (90,
     * 50 or 90), and updateServiceInfo fills in the values.
     */
    private void initServiceInfoView() {
        // RLContact
        RelativeLayout contact = (RelativeLayout) activity.findViewById(UIUtil.getViewId(getContext(), "RLContact"));

        RelativeLayout.LayoutParams paramsTop = (RelativeLayout.LayoutParams) contact.getLayoutParams();
        paramsTop.topMargin = scaleSize(126);
        paramsTop.bottomMargin = scaleSize(208);

        contact.setLayoutParams(paramsTop);


        // RLContactUs
        RelativeLayout contactUs = (RelativeLayout) activity.findViewById(UIUtil.getViewId(getContext(), "RLContactUs1"));
        contactUs.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_5_skin_15"));
        UIViewAutoSize.autoSize(getContext(), UIUtil.getDrawableId(getContext(), "st_style_5_skin_15"), contactUs);

        contactUs = (RelativeLayout) activity.findViewById(UIUtil.getViewId(getContext(), "RLContactUs2"));
        contactUs.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_5_skin_15"));
        UIViewAutoSize.autoSize(getContext(), UIUtil.getDrawableId(getContext(), "st_style_5_skin_15"), contactUs);

        contactUs = (RelativeLayout) activity.findViewById(UIUtil.getViewId(getContext(), "RLContactUs3"));
        contactUs.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_5_skin_15"));
        UIViewAutoSize.autoSize(getContext(), UIUtil.getDrawableId(getContext(), "st_style_5_skin_15"), contactUs);

        // TvContact
        TextView contactTv = (TextView) activity.findViewById(UIUtil.getViewId(getContext(), "QQContent"));

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contactTv.getLayoutParams();
        params.leftMargin = scaleSize(250);
        params.topMargin = scaleSize(10);

        contactTv.setLayoutParams(params);

        UIUtil.setTextSize(contactTv, 22);

        contactTv = (TextView) activity.findViewById(UIUtil.getViewId(getContext(), "QQDesc"));

        params = (RelativeLayout.LayoutParams) contactTv.getLayoutParams();
        params.leftMargin = scaleSize(90);
        params.topMargin = scaleSize(10);

        contactTv.setLayoutParams(params);
        UIUtil.setTextSize(contactTv, 22);


        contactTv = (TextView) activity.findViewById(UIUtil.getViewId(getContext(), "WXContent"));
        params = (RelativeLayout.LayoutParams) contactTv.getLayoutParams();
        params.leftMargin = scaleSize(250);
        params.topMargin = scaleSize(10);

        contactTv.setLayoutParams(params);

        UIUtil.setTextSize(contactTv, 22);

        contactTv = (TextView) activity.findViewById(UIUtil.getViewId(getContext(), "WXDesc"));
        params = (RelativeLayout.LayoutParams) contactTv.getLayoutParams();
        params.leftMargin = scaleSize(50);
        params.topMargin = scaleSize(10);

        contactTv.setLayoutParams(params);
        UIUtil.setTextSize(contactTv, 22);

        contactTv = (TextView) activity.findViewById(UIUtil.getViewId(getContext(), "WebContent"));
        params = (RelativeLayout.LayoutParams) contactTv.getLayoutParams();
        params.leftMargin = scaleSize(250);
        params.topMargin = scaleSize(10);

        contactTv.setLayoutParams(params);

        UIUtil.setTextSize(contactTv, 22);

        contactTv = (TextView) activity.findViewById(UIUtil.getViewId(getContext(), "WebDesc"));
        params = (RelativeLayout.LayoutParams) contactTv.getLayoutParams();
        params.leftMargin = scaleSize(90);
        params.topMargin = scaleSize(10);

        contactTv.setLayoutParams(params);
        UIUtil.setTextSize(contactTv, 22);

        // TvContactPhone
        contactTv = (TextView) activity.findViewById(UIUtil.getViewId(getContext(), "TvContactPhone"));
        UIUtil.setTextSize(contactTv, 24);

        // TvContactDesc
        contactTv = (TextView) activity.findViewById(UIUtil.getViewId(getContext(), "TvContactDesc"));
        UIUtil.setTextSize(contactTv, 22);
    }

    /**
     * Layout comes first and events after it. The pager lookup comes last, and any initViewPager
     * call depends on it, which is why updateUI must follow this method.
     */
    @Override
    public void initView() {
        initTopView();

        initCenterView();

        initRightView();

        // 版本 公告
        initEditionContentView();

        initBottomView();

        initServiceInfoView();

        initButtonEvents();

        // 协议
        initProtocols();


        // 区服列表分页
        viewPager = (ViewPager) activity.findViewById(UIUtil.getViewId(getContext(), "VpServerGroupList"));

        // curViewPage is what the tap handler multiplies by pageSize, so it must follow swipes;
        // updating the dots here keeps the highlight on the visible page.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                curViewPage = position;
                updateIndicators();

                Tools.log("current page = " + position);
            }
        });

    }

    /**
     * Rebuilds the whole pager for a new list of names. It drops the old pages, builds one grid
     * page per pageSize names, attaches a tap handler to each page and rebuilds the dots. Callers
     * set curViewPage to 0 first so the dots and tap indexes start on the first page.
     */
    private void initViewPager(List<String> data) {
        // The pager adapter is detached while pageViewList is cleared and refilled underneath it,
        // and the old grid adapters are dropped so updateGvAdapterStatus sees only the new pages.
        viewPager.removeAllViews();
        pageViewList.clear();
        viewPager.setAdapter(null);
        gvAdapterList.clear();

        if (data.size() > 0) {
            // Rounds up so a partly filled last page still counts. Example: 25 names with pageSize
            // 12 give ceil(2.08) = 3 pages of 12, 12 and 1; with pageSize 8 they give 4 pages. An
            // empty list gives 0 pages, so no grid and no dots.
            totalPage = (int) Math.ceil(data.size() * 1.0 / pageSize);
        } else {
            totalPage = 0;
        }

        for (int i = 0; i < totalPage; i++) {
            View view = LayoutInflater.from(getContext()).inflate(UIUtil.getLayoutId(getContext(), "st_pager"), null);
            GridView gridView = (GridView) view.findViewById(UIUtil.getViewId(getContext(), "GvServerGroup"));

            final CommonGridViewAdapter gvAdapter;

            int lvBgImage = UIUtil.getDrawableId(getContext(), "st_style_5_skin_01");
            int lvSelectedBgImage = UIUtil.getDrawableId(getContext(), "st_style_5_skin_02");
            if (gvColumns == 2){
                lvBgImage = UIUtil.getDrawableId(getContext(), "st_style_5_skin_01");
                lvSelectedBgImage = UIUtil.getDrawableId(getContext(), "st_style_5_skin_02");
            }

            // Each page gets its own adapter with the normal and selected background drawables and
            // the normal and selected text colors. The adapters are kept in gvAdapterList so the
            // selection can be cleared on the pages not in view.
            gvAdapter = new CommonGridViewAdapter(getContext(),
                    lvBgImage,
                    lvSelectedBgImage,
                    "#FFF8ED",
                    "#FFE66f", 22, 102);

            gridView.setAdapter(gvAdapter);
            gvAdapter.clear();


            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Taps are ignored while the content panel is showing.
                    if (curPage != SERVER_GROUP_CONTENT_PAGE) {
                        gvAdapter.notifyDataSetChanged();
                        gvAdapter.setSelectItem(position);

                        // Turns a cell into an index into the full list. Example: on the second
                        // page (curViewPage 1) with pageSize 12, cell 3 gives 1 * 12 + 3 = 15.
                        // This works because the pages below were filled in list order.
                        int index = curViewPage * pageSize + position;

                        if (curPage == SERVER_GROUP_LIST_PAGE) {
                            selectServerGroup(index);
                        } else if (curPage == SERVER_LIST_PAGE) {
                            selectServer(index);
                        } else if (curPage == LOGIN_SERVER_LIST_PAGE) {
                            selectRecentLoginServer(index);
                        }

                        // Clears the highlight on every other page, so only the cell just tapped
                        // stays marked across the whole pager.
                        updateGvAdapterStatus();
                    }
                }
            });

            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gridView.setNumColumns(gvColumns);

            // Page i takes items i * pageSize through (i + 1) * pageSize - 1 and stops at the end
            // of the data. Example: with 25 items and size 12, page 2 gets only item 24.
            for (int j = i * pageSize; j < (i + 1) * pageSize; j++) {
                if (j < data.size()) {
                    gvAdapter.addTitle(data.get(j));
                }
            }

            gvAdapterList.add(gvAdapter);
            gvAdapter.notifyDataSetChanged();

            pageViewList.add(view);
        }

        // The adapter is reattached only after pageViewList is filled, because STPager was built
        // over that same list.
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();

        // The dots are rebuilt only once totalPage is known, and the highlight then goes to
        // curViewPage, which callers have set to 0.
        initIndicators();
        updateIndicators();
    }

    /**
     * Creates one dot per page in RLInnerIndicators, all with the unselected image. The old dots
     * are removed first so the count always equals totalPage.
     */
    private void initIndicators() {
        ivIndicators.clear();

        LinearLayout indicatorLayout = (LinearLayout) activity.findViewById(UIUtil.getViewId(getContext(), "RLInnerIndicators"));
        indicatorLayout.removeAllViews();

        for (int i = 0; i < totalPage; i++) {
            ImageView iv = new ImageView(getContext());
            iv.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_5_skin_42"));

            indicatorLayout.addView(iv);

            ivIndicators.add(iv);
        }
    }

    /**
     * Gives the dot at curViewPage the selected image and all the others the plain one. When there
     * are no pages there are no dots, so nothing changes.
     */
    private void updateIndicators() {
        for (int i = 0; i < ivIndicators.size(); i++) {
            ImageView iv = ivIndicators.get(i);

            if (i == curViewPage) {
                iv.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_5_skin_41"));
            } else {
                iv.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_5_skin_42"));
            }
        }
    }

    /**
     * Clears the selection on every page except the visible one. The visible page's mark was just
     * set by the tap handler, so it is left alone.
     */
    private void updateGvAdapterStatus() {
        for (int i = 0; i < gvAdapterList.size(); i++) {
            if (curViewPage != i) {
                gvAdapterList.get(i).setSelectItem(-1);
                gvAdapterList.get(i).notifyDataSetChanged();
            }
        }
    }

    /**
     * Every button is null-checked, so a layout without one of them just leaves that action
     * unwired.
     */
    private void initButtonEvents() {
        // 开始
        Button startGame = (Button) activity.findViewById(UIUtil.getViewId(getContext(), "BtnStartGame"));

        if (startGame != null)
            startGame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickStartGameBtn();
                }
            });

        // 区组
        Button serverGroup = (Button) activity.findViewById(UIUtil.getViewId(getContext(), "BtnServerGroup"));

        if (serverGroup != null)
            serverGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Back to the group list. The list is rebuilt so the group pages replace
                    // whatever list was showing, and the start button is hidden because no server
                    // can be picked here.
                    showPage(SERVER_GROUP_LIST_PAGE);

                    setStartGameVisible(false);
                    updateTips("", TOP_TIP_RIGHT_SELECT_EDITION);
                    refreshServerGroupList();
                }
            });

        // 最近登录
        Button loginServerGroup = (Button) activity.findViewById(UIUtil.getViewId(getContext(), "BtnLoginList"));

        if (loginServerGroup != null)
            loginServerGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Coming from another page clears the chosen server id, name and resource
                    // type, so the player must pick from this list before starting. Tapping again
                    // while already on this page keeps the current choice.
                    if (curPage != LOGIN_SERVER_LIST_PAGE) {
                        GlobalStatus.sServerID = 0;
                        GlobalStatus.sServerName = "";
                        GlobalStatus.sResourceType = "";
                    }

                    showPage(LOGIN_SERVER_LIST_PAGE);
                    updateTips("", TOP_TIP_RIGHT_SELECT_SERVER);

                    setStartGameVisible(true);

                    refreshRecentLoginServerList();
                }
            });

        // 区服
        Button serverList = (Button) activity.findViewById(UIUtil.getViewId(getContext(), "BtnServer"));

        if (serverList != null)
            serverList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This local copy of curPage is taken before showPage changes it. The list is
                    // rebuilt only when the player comes from another page, so tapping the button
                    // again keeps the current page and selection. The field of the same name is
                    // not touched here.
                    int lastPage = curPage;

                    showPage(SERVER_LIST_PAGE);

                    updateTips("", TOP_TIP_RIGHT_SELECT_SERVER);
                    setStartGameVisible(true);

                    if (lastPage != SERVER_LIST_PAGE)
                        refreshServerList();
                }
            });


        // 五大按钮
        for (int i = 1; i <= 5; i++) {
            Button b = (Button) activity.findViewById(UIUtil.getViewId(getContext(), "Btn" + i));
            if (b != null) {
                final int index = i;
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Button 1 shows the selected group's notice, and buttons 2 to 5 show its
                        // edition content 0 to 3. With no group selected, the panel shows empty
                        // text.
                        if (selectedServerGroup != null) {
                            if (index == 1){
                                serverGroupContent = selectedServerGroup.getNotice();
                            }else {
                                serverGroupContent = selectedServerGroup.getEditionContent(index - 2);
                            }
                        } else {
                            serverGroupContent = "";
                        }

                        changeEditionBtnStatus(index);

                        // showPage is called only when the panel is not already open. This keeps
                        // lastPage on the page the player came from, so closing returns there even
                        // after switching between content buttons.
                        if (curPage != SERVER_GROUP_CONTENT_PAGE)
                            showPage(SERVER_GROUP_CONTENT_PAGE);

                        setBottomVisible(false);

                        updateServicesCenter(false);

                        setStartGameVisible(false);
                    }
                });
            }
        }

        // 返回
        Button back = (Button) activity.findViewById(UIUtil.getViewId(getContext(), "BtnBack"));

        if (back != null)
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showPage(SERVER_GROUP_LIST_PAGE);

                    refreshServerGroupList();

                    updateTips("", TOP_TIP_RIGHT_SELECT_EDITION);
                    setBottomVisible(true);

                    setStartGameVisible(false);
                }
            });

        // 关闭介绍
        Button editionBack = (Button) activity.findViewById(UIUtil.getViewId(getContext(), "BtnCloseEdition"));

        if (editionBack != null)
            editionBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Returns to the page recorded before the panel opened, then shows the bottom
                    // bar again, clears the button highlights and puts the content text back in
                    // place of the contact panel.
                    showPage(lastPage);

                    setBottomVisible(true);

                    resetEditionBtns();

                    updateServicesCenter(false);
                }
            });

        // 联系方式
        Button contact = (Button) activity.findViewById(UIUtil.getViewId(getContext(), "BtnContact"));

        if (contact != null)
            contact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Switches the panel's center slot to the contact panel, then opens the
                    // content panel if it is not already open.
                    updateServicesCenter(true);

                    if (curPage != SERVER_GROUP_CONTENT_PAGE)
                        showPage(SERVER_GROUP_CONTENT_PAGE);

                    // Here lastPage is the page before the panel opened. The five content buttons
                    // stay visible only when that page was the server list or the content page
                    // itself; otherwise they are hidden, which overrides the visible state
                    // showPage just set.
                    if (lastPage == SERVER_LIST_PAGE || lastPage == SERVER_GROUP_CONTENT_PAGE)
                        updateEditionBtnsVisible(true);
                    else
                        updateEditionBtnsVisible(false);

                    setBottomVisible(false);
                }
            });


    }


    // 初始化同意协议
    private void initProtocols() {
        // The agreement line opens UserProtocolDialog when tapped. Its text and checkbox get their
        // size and starting state here, before the config check below decides whether they are
        // shown.
        TextView protocol = (TextView) activity.findViewById(UIUtil.getViewId(getContext(), "TvUserProtocol"));
        if (protocol != null) {
            UIUtil.setTextSize(protocol, 24);
            protocol.setText(Html.fromHtml("<font color='#F5E3B5'>我已详细阅读并同意</font><font color='#1BDC2B'>游戏用户服务协议</font>"));
            protocol.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserProtocolDialog userProtocolDialog = new UserProtocolDialog(getContext());
                    userProtocolDialog.setDialogWindowAttr();
                    userProtocolDialog.show();
                }
            });
        }

        CheckBox cBox = (CheckBox) activity.findViewById(UIUtil.getViewId(getContext(), "CbUserProtocol"));
        if (cBox != null) {
            UIUtil.setVisibleSize(cBox, 28.0, 29.0);
            // The checkbox starts checked, so clickStartGameBtn is not blocked by default. When
            // the checkbox is hidden below, it stays checked and never blocks the start.
            cBox.setChecked(true);
        }

        // Both views are hidden only when the configured protocol text is empty and both were
        // found.
        if (Config.getInstance().getUserProtocol().isEmpty() && protocol != null &&
                cBox != null) {
            cBox.setVisibility(View.INVISIBLE);
            protocol.setVisibility(View.INVISIBLE);
        }

        // copyright
        setCopyRight();

    }

    // 包括APP, SO 版本
    private void updateVersions() {
        // APP
        TextView app = (TextView) activity.findViewById(UIUtil.getViewId(getContext(), "TvAppVersion"));
        if (app != null) {
            // Fills the app and library version lines that initBottomView sized.
            app.setText("App v" + AppInfo.getInstance().getVersionName());
        }

        // SO
        TextView so = (TextView) activity.findViewById(UIUtil.getViewId(getContext(), "TvSoVersion"));
        if (so != null) {
            so.setText("Nav v" + SoInfo.getInstance().getName());
        }
    }

    // 更新服务中心
    private void updateServiceInfo() {
        // QQ
        TextView tv = (TextView) activity.findViewById(UIUtil.getViewId(getContext(), "QQContent"));
        if (tv != null) {
            // The contact values come from OEMServerList's info map under the keys qq, wx and
            // mainurl. They fill the rows that initServiceInfoView laid out.
            String qq = OEMServerList.getInstance().getMapInfo("qq");
            tv.setText(qq);
        }

        // 微信
        tv = (TextView) activity.findViewById(UIUtil.getViewId(getContext(), "WXContent"));
        if (tv != null) {
            String weixin = OEMServerList.getInstance().getMapInfo("wx");
            tv.setText(weixin);
        }

        // 网站
        tv = (TextView) activity.findViewById(UIUtil.getViewId(getContext(), "WebContent"));
        if (tv != null) {
            String web = OEMServerList.getInstance().getMapInfo("mainurl");
            tv.setText(web);
        }
    }

    private void updateGridViewColumn(){
        try {
            // Reads the column count for style 5 from the server-list config. A null value keeps
            // the current count, and text that is not a number is logged and also keeps it.
            String content = OEMServerList.getInstance().getGroupStyleData("5", "server_list_column");
            if (content != null) {
                gvColumns = Integer.parseInt(content);
            }
        } catch (Exception e) {
            Tools.printExceptionInfo(e);
        }

        // Only a value of 2 changes the page size, to 8, and lays the grid out again. Any other
        // value sets gvColumns but keeps pageSize and the layout from initView.
        if (gvColumns == 2){
            pageSize = 8;
            initGvView();
        }
    }

    @Override
    public void updateUI() {
        // Shows the group page before anything else so curPage is set when updateTips picks the
        // title image at the end.
        showPage(SERVER_GROUP_LIST_PAGE);

        updateVersions();

        // QQ , 网站等
        updateServiceInfo();

        // 区页
        updateGridViewColumn();

        // Runs after updateGridViewColumn so the first group pages are cut with the final pageSize
        // and column count.
        refreshServerGroupList();

        // The protocol dialog opens automatically only when a protocol text is configured and the
        // stored preference says it has not been accepted.
        if (!Config.getInstance().getUserProtocol().isEmpty()
                && !SharedPreference.getInstance().getAcceptUserProtocol((Activity) getContext())) {
            UserProtocolDialog userProtocolDialog = new UserProtocolDialog(getContext());
            userProtocolDialog.setDialogWindowAttr();
            userProtocolDialog.show();
        }

        setStartGameVisible(false);
        updateTips("", TOP_TIP_RIGHT_SELECT_EDITION);
    }

    // 更新顶部提示
    private void updateTips(String left, String right) {
        // The left text goes to TvServerGroup and the right text to TvServer. The title image is
        // chosen from curPage, so this must run after showPage. On the content page the title is
        // left unchanged.
        TextView tv = (TextView) activity.findViewById(UIUtil.getViewId(getContext(), "TvServerGroup"));
        if (tv != null) {
            tv.setText(left);
        }

        tv = (TextView) activity.findViewById(UIUtil.getViewId(getContext(), "TvServer"));
        if (tv != null) {
            tv.setText(right);
        }

        ImageView title = (ImageView) activity.findViewById(UIUtil.getViewId(getContext(), "IvTitle"));
        if (title != null){
            switch (curPage) {
                case SERVER_GROUP_LIST_PAGE:
                    title.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_5_skin_16"));
                    break;
                case SERVER_LIST_PAGE:
                    title.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_5_skin_17"));
                    break;
                case LOGIN_SERVER_LIST_PAGE:
                    title.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_5_skin_18"));
                    break;
            }
        }
    }

    // 页面切换：0区服组页 1区服页 2最近登录页 3区服内容页(版本内容)
    private void showPage(int page) {
        // After this, lastPage always holds the page shown before the call: when curPage already
        // equals lastPage, the assignment would change nothing. Example: the first showPage(0)
        // leaves lastPage at -1, and a following showPage(1) sets it to 0.
        if (curPage != lastPage)
            lastPage = curPage;

        curPage = page;

        RelativeLayout center = (RelativeLayout) activity.findViewById(UIUtil.getViewId(getContext(), "RLMainCenter"));
        RelativeLayout proInfo = (RelativeLayout) activity.findViewById(UIUtil.getViewId(getContext(), "RLEditionInfo"));
        RelativeLayout right = (RelativeLayout) activity.findViewById(UIUtil.getViewId(getContext(), "RLMainRight"));

        // The three list pages all show the center and right panels and differ only in the content
        // buttons and the start button. The content page swaps both panels for RLEditionInfo.
        if (page == SERVER_GROUP_LIST_PAGE) {
            center.setVisibility(View.VISIBLE);
            right.setVisibility(View.VISIBLE);
            proInfo.setVisibility(View.INVISIBLE);

            updateEditionBtnsVisible(false);

            setStartGameVisible(false);
        } else if (page == SERVER_LIST_PAGE) {
            center.setVisibility(View.VISIBLE);
            right.setVisibility(View.VISIBLE);
            proInfo.setVisibility(View.INVISIBLE);

            updateEditionBtnsVisible(true);

            setStartGameVisible(true);
        } else if (page == LOGIN_SERVER_LIST_PAGE) {
            center.setVisibility(View.VISIBLE);
            right.setVisibility(View.VISIBLE);
            proInfo.setVisibility(View.INVISIBLE);

            updateEditionBtnsVisible(false);

            setStartGameVisible(true);
        } else if (page == SERVER_GROUP_CONTENT_PAGE) {
            center.setVisibility(View.INVISIBLE);
            right.setVisibility(View.INVISIBLE);
            proInfo.setVisibility(View.VISIBLE);

            updateEditionBtnsVisible(true);

            setStartGameVisible(false);
        }

        // The button states are set last because they depend on the new curPage.
        changeServerGroupAndLoginBtnStatus();
    }

    // 五大按钮是否可见
    private void updateEditionBtnsVisible(boolean visible) {
        // INVISIBLE rather than GONE, so the buttons keep their space and the top bar layout does
        // not shift.
        for (int i = 1; i <= 5; i++) {
            Button b = (Button) activity.findViewById(UIUtil.getViewId(getContext(), "Btn" + i));
            if (b != null) {
                if (visible) {
                    b.setVisibility(View.VISIBLE);
                } else {
                    b.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    // 是否显示服务中心
    private void updateServicesCenter(boolean visible) {
        // The contact panel and the content text area share one slot, and only one is visible at a
        // time. The title image and the contact button image follow the choice, and
        // resetEditionBtns clears any highlighted content button while the contact panel is shown.
        RelativeLayout editionBottom = (RelativeLayout) activity.findViewById(UIUtil.getViewId(getContext(), "RLEditionCenter"));
        RelativeLayout service = (RelativeLayout) activity.findViewById(UIUtil.getViewId(getContext(), "RLContact"));

        if (visible) {
            service.setVisibility(View.VISIBLE);
            editionBottom.setVisibility(View.INVISIBLE);

            ImageView notice = (ImageView) activity.findViewById(UIUtil.getViewId(getContext(), "IvEditionTitle"));
            if (notice != null)
                notice.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_5_skin_24"));

            Button contact = (Button) activity.findViewById(UIUtil.getViewId(getContext(), "BtnContact"));
            if (contact != null)
                contact.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_5_skin_40"));

            resetEditionBtns();
        } else {
            service.setVisibility(View.INVISIBLE);
            editionBottom.setVisibility(View.VISIBLE);

            Button contact = (Button) activity.findViewById(UIUtil.getViewId(getContext(), "BtnContact"));
            if (contact != null)
                contact.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_5_skin_39"));
        }
    }

    // 重置所有的按钮
    private void resetEditionBtns() {
        // Puts every content button back to unpressed with its unselected image; this is used when
        // the panel closes or the contact panel takes over.
        for (int i = 1; i <= 5; i++) {
            Button b = (Button) activity.findViewById(UIUtil.getViewId(getContext(), "Btn" + i));
            if (b != null) {
                b.setPressed(false);
                b.setBackgroundResource(UIUtil.getDrawableId(getContext(), EDITION_BTN_IMAGES[i - 1]));
            }
        }
    }

    // 导航图片，及下方内容
    private void changeEditionBtnStatus(int editionIndex) {
        // editionIndex must be 1 to 5 because it indexes the image arrays as editionIndex - 1. The
        // tapped button gets its selected image and the others their plain one. TvContent shows
        // serverGroupContent as HTML, so callers must set that field first.
        for (int i = 1; i <= 5; i++) {
            Button b = (Button) activity.findViewById(UIUtil.getViewId(getContext(), "Btn" + i));
            if (b != null) {
                if (editionIndex == i) {
                    b.setPressed(true);
                    b.setBackgroundResource(UIUtil.getDrawableId(getContext(), EDITION_BTN_SELECT_IMAGES[editionIndex - 1]));
                } else {
                    b.setPressed(false);
                    b.setBackgroundResource(UIUtil.getDrawableId(getContext(), EDITION_BTN_IMAGES[i - 1]));
                }
            }
        }

        ImageView notice = (ImageView) activity.findViewById(UIUtil.getViewId(getContext(), "IvEditionTitle"));
        if (notice != null) {
            notice.setBackgroundResource(UIUtil.getDrawableId(getContext(), EDITION_IMAGES[editionIndex - 1]));
        }

        TextView content = (TextView) activity.findViewById(UIUtil.getViewId(getContext(), "TvContent"));
        if (content != null) {
            if (serverGroupContent == null) {
                content.setText("");
            } else {
                content.setText(Html.fromHtml(serverGroupContent));
            }
        }
    }

    // 区组及登录按钮状态
    private void changeServerGroupAndLoginBtnStatus() {
        // The group and server buttons take turns: the group page shows the pressed group button
        // and hides the server button, and the server page does the reverse. The back button
        // appears only on the server page.
        Button serverGroup = (Button) activity.findViewById(UIUtil.getViewId(getContext(), "BtnServerGroup"));
        Button serverList = (Button) activity.findViewById(UIUtil.getViewId(getContext(), "BtnServer"));
        Button loginserverGroup = (Button) activity.findViewById(UIUtil.getViewId(getContext(), "BtnLoginList"));
        Button back = (Button) activity.findViewById(UIUtil.getViewId(getContext(), "BtnBack"));

        switch (curPage) {
            case SERVER_GROUP_LIST_PAGE:
                if (serverGroup != null) {
                    serverGroup.setEnabled(true);
                    serverGroup.setVisibility(View.VISIBLE);
                    serverGroup.setPressed(true);
                    serverGroup.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_5_skin_06"));
                }

                if (serverList != null) {
                    serverList.setEnabled(true);
                    serverList.setVisibility(View.INVISIBLE);
                    serverList.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_5_skin_09"));
                }

                if (loginserverGroup != null) {
                    loginserverGroup.setEnabled(true);
                    loginserverGroup.setVisibility(View.VISIBLE);
                    loginserverGroup.setPressed(false);
                    loginserverGroup.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_5_skin_07"));
                }

                back.setVisibility(View.INVISIBLE);

                break;

            case SERVER_LIST_PAGE:
                if (serverGroup != null) {
                    serverGroup.setEnabled(true);
                    serverGroup.setVisibility(View.INVISIBLE);
                    serverGroup.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_5_skin_05"));
                }

                if (serverList != null) {
                    serverList.setEnabled(true);
                    serverList.setVisibility(View.VISIBLE);
                    serverList.setPressed(true);
                    serverList.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_5_skin_10"));
                }

                if (loginserverGroup != null) {
                    loginserverGroup.setEnabled(true);
                    loginserverGroup.setVisibility(View.VISIBLE);
                    loginserverGroup.setPressed(false);
                    loginserverGroup.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_5_skin_07"));
                }

                back.setVisibility(View.VISIBLE);

                break;

            case LOGIN_SERVER_LIST_PAGE:
                // On the recent page, the group and server buttons are restyled only if they are
                // already visible. Whichever of the two the previous page showed stays in place
                // with its unpressed image, and the other stays hidden.
                if (serverGroup != null && serverGroup.getVisibility() == View.VISIBLE) {
                    serverGroup.setEnabled(true);
                    serverGroup.setVisibility(View.VISIBLE);
                    serverGroup.setPressed(false);
                    serverGroup.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_5_skin_05"));
                }

                if (serverList != null && serverList.getVisibility() == View.VISIBLE) {
                    serverList.setEnabled(true);
                    serverList.setVisibility(View.VISIBLE);
                    serverList.setPressed(true);
                    serverList.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_5_skin_09"));
                }

                if (loginserverGroup != null) {
                    loginserverGroup.setEnabled(true);
                    loginserverGroup.setVisibility(View.VISIBLE);
                    loginserverGroup.setPressed(true);
                    loginserverGroup.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_5_skin_08"));
                }

                break;

            // While the content panel is open, the three page buttons are disabled but keep their
            // visibility, so they cannot switch pages until the panel is closed.
            case SERVER_GROUP_CONTENT_PAGE:
                if (serverGroup != null) {
                    serverGroup.setEnabled(false);
                }

                if (serverList != null) {
                    serverList.setEnabled(false);
                }

                if (loginserverGroup != null) {
                    loginserverGroup.setEnabled(false);
                }

                back.setVisibility(View.INVISIBLE);

                break;
        }
    }

    // 开始游戏按钮
    private void setStartGameVisible(boolean visible) {
        // Uses INVISIBLE, so the start button keeps its place in the right column.
        Button start = (Button) activity.findViewById(UIUtil.getViewId(getContext(), "BtnStartGame"));

        if (start != null) {
            if (visible) {
                start.setVisibility(View.VISIBLE);
            } else {
                start.setVisibility(View.INVISIBLE);
            }
        }
    }

    // 是否显示底部
    private void setBottomVisible(boolean show) {
        // Hidden while the content or contact panel is open, and shown again by the back and close
        // buttons.
        RelativeLayout bottom = (RelativeLayout) activity.findViewById(UIUtil.getViewId(getContext(), "RLMainBottom"));

        if (bottom != null) {
            if (show) {
                bottom.setVisibility(View.VISIBLE);
            } else {
                bottom.setVisibility(View.INVISIBLE);
            }
        }
    }


    //选择区组
    public void selectServerGroup(int groupIndex) {
        // A negative index is ignored. Otherwise the server id and game id are cleared, so a
        // server in the new group must be picked before the game can start.
        if (groupIndex >= 0) {
            GlobalStatus.sServerID = 0;
            GlobalStatus.sGameID = "";
            selectServerGroupIndex = groupIndex;
            selectedServerGroup = null;

            ArrayList<ServerGroup> list = OEMServerList.getInstance().getServerGroups();
            // An index past the group list leaves selectedServerGroup null. The page still
            // switches and the server list is built for that index, but the tips keep their
            // previous text.
            if (list != null && list.size() > selectServerGroupIndex) {
                ServerGroup sGroup = list.get(selectServerGroupIndex);
                if (sGroup != null) {
                    selectedServerGroup = sGroup;
                    GlobalStatus.sGroupAppID = sGroup.getAppID();
                }
            }

            showPage(SERVER_LIST_PAGE);
            setStartGameVisible(true);

            if (selectedServerGroup != null) {
                String groupName = selectedServerGroup.getName();
                updateTips(groupName, "请选择要进入的区");
            }

            refreshServerList();
        }
    }

    //根据选择区组下标刷新区组列表
    public void refreshServerGroupList() {
        // Builds the grid names from the configured groups; null entries are left out.
        List<String> serverGroupNames = new ArrayList<>();

        ArrayList<ServerGroup> list = OEMServerList.getInstance().getServerGroups();

        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                ServerGroup sGroup = list.get(i);
                if (sGroup != null) {
                    serverGroupNames.add(sGroup.getName());
                }
            }
        }

        // The pager goes back to its first page before rebuilding, as in refreshServerList.
        curViewPage = 0;

        // Each call rebuilds the pager, which also drops any highlighted cell from the previous
        // list.
        initViewPager(serverGroupNames);
    }


    //选择区服
    public void selectServer(int listIndex) {
        // The id and name are cleared first, so a null entry or an out-of-range index leaves no
        // server selected and start-game asks for one.
        GlobalStatus.sServerID = 0;
        GlobalStatus.sServerName = "";
        //select server
        List<Server> serverList = OEMServerList.getInstance().getServerListByGroupIndex(selectServerGroupIndex);
        if (serverList != null && serverList.size() > listIndex) {
            Server server = serverList.get(listIndex);
            if (server == null) {
                return;
            }

            GlobalStatus.sServerID = server.getAreaId();
            GlobalStatus.sServerName = server.getName();
            GlobalStatus.sResourceType = server.getResType();
        }

        // The resource path and download manager are told of the change after the GlobalStatus
        // fields are set. This also runs when no server was found, with sServerID at 0.
        DataManager.getInstance().initResourcePath();
        DownloadManager.getInstance().changeServerID();

        if (serverListAdapter != null) {
            serverListAdapter.setSelectItem(listIndex);
            serverListAdapter.notifyDataSetChanged();
        }

        // The tip changes to the group and server names only when a group is selected and a server
        // name was found.
        if (selectedServerGroup != null &&
                !GlobalStatus.sServerName.isEmpty()) {
            updateTips(selectedServerGroup.getName(), GlobalStatus.sServerName);
        }
    }


    //根据选择区服下标刷新服务器列表
    public void refreshServerList() {
        // Lists the servers of the group at selectServerGroupIndex, as returned under the current
        // show-test-server setting; null entries are left out of the names.
        Tools.log("refreshServerList = " + selectServerGroupIndex);
        List<String> serverNames = new ArrayList<>();
        List<Server> list = OEMServerList.getInstance().getServerListByGroupIndex(selectServerGroupIndex);

        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                Server s = list.get(i);
                if (s != null) {
                    serverNames.add(s.getName());
                }
            }
        }

        // Starts on the first page, so tap indexes and the dots start at 0.
        curViewPage = 0;

        initViewPager(serverNames);
    }


    //刷新最近登录服务器列表
    public void refreshRecentLoginServerList() {
        // Builds two parallel lists, the names for the grid and the matching stored entries. A
        // cell's index then picks the same entry in selectRecentLoginServer.
        List<String> list = new ArrayList<String>();
        ArrayList<Map<String, String>> serverList = RecentLoginServerList
                .getInstance().getArrayList();

        shownRecentLoginServers = new ArrayList<Map<String, String>>();
        if (serverList != null) {
            for (int i = 0; i < serverList.size(); i++) {
                // Each stored entry must have a numeric ServerID string; Integer.parseInt throws
                // otherwise, and nothing here catches it.
                int serverID = Integer.parseInt(serverList.get(i).get("ServerID"));

                Server server = OEMServerList.getInstance()
                        .getServerById(serverID);

                if (server != null) {
                    list.add(serverList.get(i).get("ServerName"));
                    shownRecentLoginServers.add(serverList.get(i));
                } else {
                    // An entry whose server is not in the list under the current test-server
                    // setting is looked up again with the flag flipped, and the flag is then put
                    // back. An entry is listed when its server exists under either setting, and is
                    // dropped otherwise.
                    boolean showTestServer = OEMServerList
                            .getInstance().getShowTestServer();
                    OEMServerList.getInstance().setShowTestServer(
                            !showTestServer);

                    server = OEMServerList.getInstance()
                            .getServerById(serverID);
                    if (server != null) {
                        list.add(serverList.get(i).get("ServerName"));
                        shownRecentLoginServers.add(serverList.get(i));
                    }

                    OEMServerList.getInstance().setShowTestServer(
                            showTestServer);
                }
            }
        }

        // Starts on the first page, as in the other refresh methods.
        curViewPage = 0;

        initViewPager(list);
    }

    //根据选择的最近登录下标选择服务器
    public void selectRecentLoginServer(int listIndex) {
        //select server
        ArrayList<Map<String, String>> list = shownRecentLoginServers;
        // Reads the entry shown at the tapped cell. The id and resource type are cleared before
        // the lookup, so a bad index leaves nothing selected.
        if (list != null) {
            GlobalStatus.sServerID = 0;
            GlobalStatus.sResourceType = "";
            // An index beyond the shown list leaves sServerID at 0, which makes start-game ask
            // for a selection.
            if (listIndex < list.size()) {
                try {
                    GlobalStatus.sServerID = Integer.parseInt(list.get(listIndex)
                            .get("ServerID"));
                    GlobalStatus.sServerName = list.get(listIndex).get("ServerName");

                } catch (Exception e) {
                    // When the stored id cannot be parsed, sServerID falls back to 1 and the name
                    // is cleared, so the tip below shows the select-server prompt.
                    Tools.printExceptionInfo(e);
                    GlobalStatus.sServerID = 1;
                    GlobalStatus.sServerName = "";
                }
                // The resource type is read from the entry's Res value even after the fallback
                // above.
                GlobalStatus.sResourceType = list.get(listIndex).get("Res");

                DataManager.getInstance().initResourcePath();
                DownloadManager.getInstance().changeServerID();

                if (loginListAdapter != null) {
                    loginListAdapter.setSelectItem(listIndex);
                    loginListAdapter.notifyDataSetChanged();
                }

                // An empty name brings back the select-server prompt; otherwise the chosen
                // server's name becomes the tip.
                if (GlobalStatus.sServerName.isEmpty()) {
                    updateTips("", TOP_TIP_RIGHT_SELECT_SERVER);
                } else {
                    updateTips("", GlobalStatus.sServerName);
                }
            }
        }
    }

    public void clickStartGameBtn() {
        CheckBox cBox = (CheckBox) activity.findViewById(UIUtil.getViewId(getContext(), "CbUserProtocol"));

        // The checks run in order: an unchecked agreement box blocks first, then a missing server
        // choice (sServerID 0). The checkbox check is skipped when the view is missing.
        if (cBox != null && !cBox.isChecked()) {
            activity.showToast("请勾选同意下方的服务协议, 才可进入游戏哦");
        } else if (GlobalStatus.sServerID == 0) {
            activity.showToast("请先选择一个游戏版本");
        } else {
            // The id is looked up under the current test-server setting. When no server matches,
            // control goes to getAfterMergeServerID instead of starting the resource download.
            Server server = OEMServerList.getInstance().getServerById(GlobalStatus.sServerID);
            if (server == null) {
                getAfterMergeServerID();
            } else {
                startDownloadResource();
            }
        }
    }
}
