/*
 * Runs the app's main screen: a bottom navigation bar whose items come from the tab list in the
 * application's module config, and each item selects a page in a non-swipeable pager of fragments.
 * Setup runs through the base class hooks: initView starts a service, wires the footer links and
 * builds the tabs, and processLogic starts a guest login and an update check. onResume repeats the
 * login whenever no uid is stored. A successful login saves the member's profile to preferences
 * and shared static flags, refreshes the task center fragment, and then waits for
 * ReportUtil.getBlackPkg to report whether the user is flagged, which decides between closing the
 * screen and showing a new-user or bind prompt. Back presses, and a calendar-reminder flow that
 * asks for calendar permissions, are handled alongside.
 */
package com.miberen.bbdb.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.peldevo.taskcenter.fragment.MyService;
import com.peldevo.taskcenter.fragment.TaskCenterFragHome;
import com.peldevo.taskcenter.util.ReportUtil;
import com.peldevo.taskcenter.weight.DialogCalendarPermision;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lzy.okgo.model.Response;
import com.room.basemodel.baseutils.GsonUtils;
import com.room.basemodel.callback.NormalTypeCallback;
import com.miberen.bbdb.R;
import com.miberen.bbdb.adapter.MyFragmentPagerAdapter;
import com.miberen.bbdb.adutil.TTAdManagerHolder;
import com.miberen.bbdb.app.MainApp;
import com.miberen.bbdb.constant.AdConfigUtil;
import com.miberen.bbdb.constant.Constants;
import com.miberen.bbdb.dialog.MessageBox;
import com.miberen.bbdb.fragment.MoguFragment;
import com.miberen.bbdb.fragment.ZqlFragment;
import com.miberen.bbdb.listener.BlackPkgCallBack;
import com.miberen.bbdb.model.LoginBean;
import com.miberen.bbdb.model.ModuleConfigBean;
import com.miberen.bbdb.update.UpdateAppUtils;
import com.miberen.bbdb.util.CalendarReminderUtils;
import com.miberen.bbdb.util.ChannelUtil;
import com.miberen.bbdb.util.ConfigUtils;
import com.miberen.bbdb.util.HttpParamUtils;
import com.miberen.bbdb.util.LogUtil;
import com.miberen.bbdb.util.OkNetUtils;
import com.miberen.bbdb.util.PreferencesUtils;
import com.miberen.bbdb.util.StrategyConNew;
import com.miberen.bbdb.util.Utils;
import com.miberen.bbdb.widget.DialogNewUser;
import com.miberen.bbdb.widget.NoScrollViewPager;
import com.miberen.bbdb.widget.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeActivityTabViewpager extends BaseActivity {
    /**
     * Time in milliseconds of the last back press that showed the exit toast. It starts at 0, so
     * the first press can only show the toast.
     */
    private long exitTime = 0;
    private Activity homeAct;
    private boolean uidAvalable = false;

    /**
     * Index of the selected tab, which is also the menu item id and the pager position. It starts
     * at 0, the pager's default page, and onBackPressed uses it to find the visible fragment.
     */
    private int lastfragment = 0;
    private ZqlFragment earnFragment;
    private MoguFragment moguFragment;
    /**
     * Kept as a field so updateUi and the login callback can refresh the task center after
     * initFragment has created it.
     */
    private TaskCenterFragHome taskCenterFrag;
    BottomNavigationView bottomNavigation;
    NoScrollViewPager viewPager;
    ViewGroup layout_bottom_set;
    RelativeLayout layout_home_menuView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_viewpager;
    }

    /**
     * A fully transparent status bar plus a translucent window pixel format lets the layout draw
     * behind the status bar.
     */
    @Override
    public void setStatusBar() {
        setStatusBarFullTransparent();
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
    }

    /**
     * Lets other code refresh the task center's total gold display. It does nothing before
     * initFragment has run, and any exception from the fragment is only printed.
     */
    public void updateUi() {
        try {
            if (taskCenterFrag != null) {
                taskCenterFrag.updateTv_my_gold_all();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The steps run in a fixed order: footer links are wired before the tabs are built, and
        // the shared gold counters are zeroed before any fragment can read them.
        homeAct = this;
        startService(new Intent(this, MyService.class));
        TTAdManagerHolder.get().requestPermissionIfNecessary(this);
        initV();
        // These counters are static fields of AdConfigUtil, so they outlive the activity and are
        // reset each time this screen is created.
        AdConfigUtil.myGoldAllNum = 0;
        AdConfigUtil.myGoldTodayNum = 0;

        if (HttpParamUtils.getUid(this) > 0) {
            uidAvalable = true;
        }
        initFragment();
    }

    /**
     * All three fragments are created on every call, but only those whose tab code appears in the
     * config end up in the pager.
     */
    public void initFragment() {
        viewPager = (NoScrollViewPager) getViewById(R.id.home_viewpager);
        layout_home_menuView=(RelativeLayout) getViewById(R.id.layout_home_menuView);
        taskCenterFrag = new TaskCenterFragHome();
        moguFragment = new MoguFragment();
        earnFragment = new ZqlFragment();
        bottomNavigation = (BottomNavigationView) findViewById(R.id.home_menuView);
        layout_bottom_set =(ViewGroup) findViewById(R.id.layout_bottom_set);
        // A null tint list stops the bar from recoloring icons, so the selector drawables show
        // their own colors.
        bottomNavigation.setItemIconTintList(null);
        bottomNavigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // Mode 1 is the labeled mode, so every item shows its label whether it is selected or not.
        bottomNavigation.setLabelVisibilityMode(1);

        // When the config is missing or its tab list is empty, the navigation bar is hidden,
        // layout_bottom_set is shown, and no adapter is set, so fragments stays null.
        ModuleConfigBean.DataBean dataBean = MainApp.instance.getDataBean();
        if (dataBean!=null) {
            List<ModuleConfigBean.TabBean> tab = dataBean.getTab();
            if (tab != null && tab.size()>0){
                // With a single tab there is nothing to switch between, so the bar is hidden and
                // layout_bottom_set is shown instead. The one-element fragments array still gets a
                // pager adapter.
                if(tab.size()>1){
                    layout_home_menuView.setVisibility(View.VISIBLE);
                    layout_bottom_set.setVisibility(View.GONE);
                }else{
                    layout_home_menuView.setVisibility(View.GONE);
                    layout_bottom_set.setVisibility(View.VISIBLE);
                }
               // The array is sized to the tab count, so a config with three tabs yields pager
               // positions 0 to 2, each filled in the loop below.
               fragments = new Fragment[tab.size()];
               for (int i = 0; i < tab.size(); i++) {
                   ModuleConfigBean.TabBean tabBean = tab.get(i);
                   int tab_code = tabBean.getTab_code();
                   String tab_name = tabBean.getName();
                   // Each menu item's id and order equal its tab index i, which is also its pager
                   // position. A tab code matching neither constant gets an empty fragment and
                   // adds no menu item.
                   if (tab_code == AdConfigUtil.homeTabCode) {
                       fragments[i] = taskCenterFrag;
                       MenuItem itemHome = bottomNavigation.getMenu().add(0,i, i, ""+tab_name);
                       itemHome.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                       itemHome.setIcon(R.drawable.menu_home_selector);
                   } else if (tab_code == AdConfigUtil.MoguTabCode) {
                       fragments[i] = moguFragment;
                       MenuItem itemSearch = bottomNavigation.getMenu().add(0,i, i, ""+tab_name);
                       itemSearch.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                       itemSearch.setIcon(R.drawable.menu_news_selector);
                   } else {
                       fragments[i] = new Fragment();
                   }
               }
               // Icon sizing must run after the menu items are added, because it walks the item
               // views the bar has created for them.
               setIconSize();
               setupViewPager(viewPager);
           }else{
               layout_home_menuView.setVisibility(View.GONE);
               layout_bottom_set.setVisibility(View.VISIBLE);
           }
        }else {
            layout_home_menuView.setVisibility(View.GONE);
            layout_bottom_set.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Resizes every navigation item's icon view to a 50dp square. It reaches the icons by casting
     * the bar's first child to BottomNavigationMenuView, so any change in that structure ends in
     * the catch block and leaves the default size.
     */
    public void setIconSize() {
        try {
            BottomNavigationMenuView menuView = (BottomNavigationMenuView) bottomNavigation.getChildAt(0);
            for (int i = 0; i < menuView.getChildCount(); i++) {
                final View iconView = menuView.getChildAt(i).findViewById(R.id.icon);
                ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
                final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                // set your height here
                layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, displayMetrics);
                // set your width here
                layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, displayMetrics);
                iconView.setLayoutParams(layoutParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Menu item ids equal tab indexes, so the id is passed straight to switchFragment. Selecting
     * the tab that is already current does nothing, and returning true lets the bar mark the item
     * as selected.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            int itemId = item.getItemId();
            if (lastfragment != itemId) {
                switchFragment(itemId);
                lastfragment = itemId;
            }
            return true;
        }
    };

    /**
     * Moves the pager to the page whose position equals the menu item id. The bounds check ignores
     * ids outside the array, and if fragments was never built, the resulting exception is caught
     * and printed.
     */
    private void switchFragment(int id) {
        try {
            if (id >= 0 && id < fragments.length) {
                viewPager.setCurrentItem(id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Null until initFragment finds a non-empty tab list. Index i holds the fragment for tab i,
     * and it is a blank Fragment when tab i's code matched no known constant.
     */
    private Fragment[] fragments;

    private void setupViewPager(NoScrollViewPager viewPager) {
        // The adapter gets the array itself, so pager positions follow array order exactly.
        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
    }

    /**
     * Wires the three footer text buttons: one opens AboutAct, and the other two each open a fixed
     * web page in a web activity without a header.
     */
    public void initV() {
        TextView btn_about_us = (TextView) getViewById(R.id.btn_abountus);
        TextView btn_priva = (TextView) getViewById(R.id.btn_priva);
        TextView btn_user = (TextView) getViewById(R.id.btn_user);
        btn_about_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(AboutAct.class);
            }
        });
        btn_priva.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String urls = "http://api.example/h5/ystk.html";
                Utils.gotoNoHeaderWebActivity(HomeActivityTabViewpager.this, urls, false);
            }
        });
        btn_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String urls = "http://api.example/h5/fwxy.html";
                Utils.gotoNoHeaderWebActivity(HomeActivityTabViewpager.this, urls, false);
            }
        });
    }

    private void setBottomNavigatorView(Bundle savedInstanceState) {
        AdConfigUtil.myGoldAllNum = 0;
        AdConfigUtil.myGoldTodayNum = 0;
        LogUtil.e(" MainApp.oaid ===" + MainApp.oaid);
    }

    /**
     * Only starts the guest login; no permission is requested here.
     */
    private void requestPermissions() {
        guestLogin();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // A stored uid of 0 means no user is logged in yet. The isLoading guard in guestLogin
        // keeps this from sending a second request while an earlier one is still pending.
        try {
            if (HttpParamUtils.getUid(this) == 0) {
                guestLogin();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * True from sending the login request until its success or error callback runs. Both callbacks
     * clear it, so a later onResume can retry after a failure.
     */
    private boolean isLoading=false;
    private void guestLogin(){
      // Returning early when a request is pending stops processLogic and onResume from both
      // sending a login at the same time.
      if (isLoading)return;
      isLoading=true;
        OkNetUtils.getBasePostLoginRequest(mContext, "https://api.example/index.php/Login/guestlogin").execute(new NormalTypeCallback<LoginBean>(LoginBean.class) {
            @Override
            public void onSuccess(Response<LoginBean> response) {
                try {
                    isLoading=false;
                    LoginBean data = response.body();
                    if (data != null) {
                        // Status 1 means the login succeeded. Any other status shows a maintenance
                        // toast and closes the screen, while a null body does nothing beyond
                        // clearing isLoading.
                        if (data.getStatus() == 1) {
                            LoginBean.MemberBean member = data.getMember();
                            LogUtil.e("游客登录=" + GsonUtils.toJson(data));
                            // The config update runs on every successful status, even when the
                            // response has no member.
                            StrategyConNew.updateConfig(HomeActivityTabViewpager.this);
                            if (member != null) {
                                // The uid goes both into MainApp and into preferences. Because
                                // each string is built with "" +, a null field is stored as the
                                // text "null".
                                MainApp.uid = member.getUid();
                                PreferencesUtils.putIntSp(mContext, "user_uid", member.getUid());
                                PreferencesUtils.putStringSp(mContext, "user_nickname", "" + member.getNickname());
                                PreferencesUtils.putStringSp(mContext, "sp_inviter_code", "" + member.getInvitecode());
                                PreferencesUtils.putStringSp(mContext, "user_phone", "" + member.getMobile());
                                PreferencesUtils.putStringSp(mContext, "sp_inviter", "" + member.getInviter());
                                PreferencesUtils.putStringSp(mContext, "user_icon", "" + member.getAvatar());
                                int is_wx_bind = member.getIs_wx_bind();
                                // The flag is only ever set to true here and never cleared, so a
                                // true value from an earlier login stays in place.
                                if (is_wx_bind == 1) {
                                    Constants.wxHasBind = true;
                                }
                                PreferencesUtils.putIntSp(mContext, "is_wx_bind", is_wx_bind);

                                // The task center reloads only after the new uid and profile are
                                // saved, so it reads the fresh values.
                                if (null != taskCenterFrag) {
                                    taskCenterFrag.refreshData();
                                }
                                ReportUtil.reportPkgAccessbility(HomeActivityTabViewpager.this);
                                // The permission report is skipped only when the member's black
                                // value is 2.
                                if (member.getBlack() != 2) {
                                    ReportUtil.permissionReport(HomeActivityTabViewpager.this);
                                }


                                // Read here so the callback below can decide between the new-user
                                // dialog and the bind prompt.
                                int isNew = member.getIs_xs_award();
                                ReportUtil.getBlackPkg(HomeActivityTabViewpager.this, new BlackPkgCallBack() {
                                    @Override
                                    public void resultCallback(boolean isBlackUser) {
                                        try {
                                            // The result callback may not arrive on the main
                                            // thread, so all dialogs, toasts and finish() are
                                            // posted with runOnUiThread.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        // A flagged user sees a maintenance toast and the
                                                        // screen closes; no prompt is shown.
                                                        if (isBlackUser) {
                                                            ToastUtils.show(HomeActivityTabViewpager.this, "系统正在维护中...");
                                                            finish();
                                                        } else {
                                                            ChannelUtil.getULocalName(HomeActivityTabViewpager.this);
                                                            // When is_xs_award is 1, the user is marked as new
                                                            // and DialogNewUser is shown. Its callback opens
                                                            // WxLoginActivity with xs_login set to 1 whatever
                                                            // type it receives.
                                                            if (isNew == 1) {
                                                                //新用户
                                                                Constants.isNewUser = true;
                                                                DialogNewUser dialog = new DialogNewUser(HomeActivityTabViewpager.this);
                                                                dialog.setClickCallBack(new DialogNewUser.ClickCallBack() {
                                                                    @Override
                                                                    public void onCallbackListener(int type) {
                                                                        try {
                                                                            Intent intent = new Intent(HomeActivityTabViewpager.this, WxLoginActivity.class);
                                                                            intent.putExtra("xs_login", 1);
                                                                            startActivity(intent);
                                                                        } catch (Exception e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                    }
                                                                });
                                                                dialog.showView();
                                                            } else {
                                                                LogUtil.e("老用户登录...");
                                                                // A returning user without a bound WeChat account
                                                                // gets a message box whose confirm button opens
                                                                // WxLoginActivity with xs_login set to 2. Cancel and
                                                                // close do nothing. When the account is already
                                                                // bound, no prompt is shown and isNewUser keeps its
                                                                // old value.
                                                                if (!Constants.wxHasBind) {
                                                                    Constants.isNewUser = false;
                                                                    //老用户
                                                                    MessageBox messageBox = new MessageBox(HomeActivityTabViewpager.this);
                                                                    messageBox.setContent("强烈建议绑定微信\n金币随时可能丢失");
                                                                    messageBox.setSureButtonText("去绑定");
                                                                    messageBox.setMessageBoxListener(new MessageBox.MessageBoxListener() {
                                                                        @Override
                                                                        public void onSure() {
                                                                            try {
                                                                                Intent intent = new Intent(HomeActivityTabViewpager.this, WxLoginActivity.class);
                                                                                intent.putExtra("xs_login", 2);
                                                                                startActivity(intent);
                                                                            } catch (Exception e) {
                                                                                e.printStackTrace();
                                                                            }
                                                                        }

                                                                        @Override
                                                                        public void onCancel() {
                                                                        }

                                                                        @Override
                                                                        public void onClose() {

                                                                        }
                                                                    });
                                                                    messageBox.show();
                                                                }
                                                            }
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });

                            }else{
                                LogUtil.e("游客登陆member=null");
                            }
                        } else {
                            LogUtil.e("系統维护中222...");
                            Log.e("aaa", "登录失败==" + data.getMsg());
                            ToastUtils.show(HomeActivityTabViewpager.this, "系统维护中，请稍后再试...");
                            finish();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<LoginBean> response) {
                // Only the loading flag is cleared here, so no user data changes and the next
                // onResume with uid 0 tries again.
                super.onError(response);
               isLoading=false;
            }
        });
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // The login starts before the update check.
        requestPermissions();
        UpdateAppUtils.checkUpdate(mContext, false);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }




    @Override
    public void onBackPressed() {
        try {
            // If the current tab's fragment is earnFragment and its web view can go back, the
            // press is used for that and the exit logic below is skipped. The bounds check
            // protects the lookup when fragments is null or lastfragment is outside the array.
            if (fragments != null && lastfragment >= 0 && lastfragment < fragments.length) {
                if (fragments[lastfragment] == earnFragment) {
                    if (earnFragment.ifWebCanBack()) {
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Two presses within 2000 ms close the screen. For example, a press at 10000 ms shows the
        // toast and records 10000; a press at 11500 finishes because 12000 > 11500, while a press
        // at 12500 shows the toast again and records 12500.
        if ((exitTime + 2000) > System.currentTimeMillis()) {
            this.finish();
            return;
        } else {
            ToastShort(getString(R.string.app_exit));
        }
        exitTime = System.currentTimeMillis();
    }

    /**
     * Offers a daily reminder in the system calendar. It stops once KEY_REFUSECALADAR has reached
     * 2. It deletes any event with the first title, and it shows the permission dialog only when
     * no event with the second title exists.
     */
    public void showCaladarDialog() {
        try {
            int refuseClendar = ConfigUtils.getInt(this, "KEY_REFUSECALADAR");
            if (refuseClendar >= 2) return;
            if (CalendarReminderUtils.CalendarEventExist(this, "[天天秒提]连续签到拿最高百元红包，天天做10分钟任务必提现！")) {
                CalendarReminderUtils.deleteCalendarEvent(this, "[天天秒提]连续签到拿最高百元红包，天天做10分钟任务必提现！");
            }
            if (!CalendarReminderUtils.CalendarEventExist(this, "[天天秒提]今天记得签到和提现，百元红包就在眼前哦！")) {
                DialogCalendarPermision dialog = new DialogCalendarPermision(this);
                dialog.setRequestCalendarPermission(new DialogCalendarPermision.RequestCalendarPermission() {
                    @Override
                    public void onRequestPermission() {
                        try {
                            // Before Android 6.0, calendar permissions are granted at install
                            // time, so the event is added at once. From 6.0 on, the runtime
                            // permissions are checked first.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                checkAndRequestPermission();
                            } else {
                                CalendarReminderUtils.addCalendarEvent(mContext);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("aaa", "异常");
                        }
                    }
                });
                dialog.showView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects whichever of the read and write calendar permissions are missing. Request code 1024
     * links the request to the branch in onRequestPermissionsResult.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermission() {
        List<String> lackedPermission = new ArrayList<String>();
        if (!(checkSelfPermission(Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_CALENDAR);
        }

        if (!(checkSelfPermission(Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.WRITE_CALENDAR);
        }


        // 权限都已经有了，直接添加日历事件
        if (lackedPermission.size() == 0) {
            CalendarReminderUtils.addCalendarEvent(this);
        } else {
            // 请求所缺少的权限，在onRequestPermissionsResult中全部授权后再添加日历事件
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            requestPermissions(requestPermissions, 1024);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1024 is handled. If the user denies even one of the requested
        // permissions, no event is added.
        if (requestCode == 1024) {
            if (hasAllPermissionsGranted(grantResults)) {
                CalendarReminderUtils.addCalendarEvent(this);
            }
        }
    }

    /**
     * 检测是否所有的权限都已经授权
     * @param grantResults
     * @return
     */
    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        // An empty grantResults array, as from a cancelled request, returns false.
        if (grantResults.length == 0) {
            return false;
        }
        // Any denied entry makes the whole result false. For example, {GRANTED, DENIED} returns
        // false, and {GRANTED, GRANTED} returns true.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

}
