/*
 * Runs the app's main screen: a bottom navigation bar whose tabs and fragments are built from a
 * server-supplied tab list, entry points that other code uses to jump to a given tab, and a guest
 * login started on launch. A successful login stores member fields, checks installed packages, and
 * then either closes the activity or shows a new-user or Wx-bind dialog before refreshing the task
 * center. A tab's position in the server list is at once its menu item id and its index into the
 * fragments array, and lastfragment holds the visible index so switchFragment knows what to hide.
 * Showing the task center tab, or finishing the calendar permission flow, starts the Shanhu ad
 * flow. That flow is throttled to one attempt per five seconds, blocked while the new-user dialog
 * is up, and capped by a stored count.
 */
package com.miberen.bbdb.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.peldevo.taskcenter.fragment.MyService;
import com.peldevo.taskcenter.fragment.TaskCenterFragHome;
import com.peldevo.taskcenter.util.ReportUtil;
import com.peldevo.taskcenter.weight.DialogCalendarPermision;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.room.basemodel.baseutils.GsonUtils;
import com.room.basemodel.callback.NormalTypeCallback;
import com.miberen.bbdb.R;
import com.miberen.bbdb.adutil.AdUtil;
import com.miberen.bbdb.adutil.ShanhuHomeUtil;
import com.miberen.bbdb.adutil.TTAdManagerHolder;
import com.miberen.bbdb.app.MainApp;
import com.miberen.bbdb.constant.AdConfigUtil;
import com.miberen.bbdb.constant.Constants;
import com.miberen.bbdb.dialog.DialogExit;
import com.miberen.bbdb.fragment.BdNewsFragment;
import com.miberen.bbdb.fragment.MoguFragment;
import com.miberen.bbdb.fragment.WelTX_Fragment;
import com.miberen.bbdb.fragment.WelfareFragment;
import com.miberen.bbdb.fragment.bottomfragment.CCYFragment;
import com.miberen.bbdb.fragment.bottomfragment.DatiFragmentDialogInside;
import com.miberen.bbdb.fragment.bottomfragment.HDFragment;
import com.miberen.bbdb.fragment.bottomfragment.HomeFragment;
import com.miberen.bbdb.fragment.bottomfragment.MineFragment;
import com.miberen.bbdb.fragment.bottomfragment.SignWebFragment;
import com.miberen.bbdb.listener.BlackPkgCallBack;
import com.miberen.bbdb.listener.TmsdkAdListener;
import com.miberen.bbdb.model.LoginBean;
import com.miberen.bbdb.model.ModuleConfigBean;
import com.miberen.bbdb.model.NormalCallBack;
import com.miberen.bbdb.model.TaskCenterBean;
import com.miberen.bbdb.update.UpdateAppUtils;
import com.miberen.bbdb.util.ActionUtil;
import com.miberen.bbdb.util.CalendarReminderUtils;
import com.miberen.bbdb.util.ConfigUtils;
import com.miberen.bbdb.util.DataUtil;
import com.miberen.bbdb.util.HttpParamUtils;
import com.miberen.bbdb.util.LogUtil;
import com.miberen.bbdb.util.OkNetUtils;
import com.miberen.bbdb.util.PreferencesUtils;
import com.miberen.bbdb.util.StoreShanhuTimesUtil;
import com.miberen.bbdb.util.StrategyConNew;
import com.miberen.bbdb.util.Utils;
import com.miberen.bbdb.widget.DialogNewUser;
import com.miberen.bbdb.widget.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeActivityTab extends BaseActivity {

    /**
     * Fragment for the home tab code. Becoming visible through switchFragment starts the Shanhu ad
     * flow, and updateUi, showHomeFrag and the guest login call into it. It is null until
     * initFragment runs.
     */
    private TaskCenterFragHome taskCenterFrag;

    private MoguFragment moguFragment;

    private WelfareFragment welfareFragment;//福利中心

    private WelTX_Fragment withdrawFragment;//提现页面
    private MineFragment mineFragment;

    private BdNewsFragment bdNewsFragment;
    /**
     * One fragment per server tab, in server order, so fragments[i] belongs to the menu item with
     * id i. It stays null when the config or its tab list is missing or empty. switchFragment then
     * does nothing, and the jump methods fail inside their own catch blocks.
     */
    private Fragment[] fragments;

    /**
     * Also the id of the selected menu item. It starts at 0 to match fragments[0], which
     * initFragment adds up front.
     */
    private int lastfragment = 0;//用于记录上个选择的Fragment
    BottomNavigationView bottomNavigation;
    ViewGroup layout_bottom_set;
    RelativeLayout layout_home_menuView;

    /**
     * Forwards the task to the news fragment. A null bean, or a call before initFragment has
     * created the fragment, is ignored.
     */
    public void setBdModsTaskBean(TaskCenterBean.TaskDataBean.TaskDailyBean taskBean) {
        try {
            if (taskBean != null && bdNewsFragment != null) {
                bdNewsFragment.setBdTaskBean(taskBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setStatusBar() {
        setStatusBarFullTransparent();
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_new;
    }

    /**
     * 底部菜单栏监听
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        // The item id equals the tab position, because initFragment adds each item with id x.
        // Reselecting the visible tab does nothing. Returning true lets the bar mark the item as
        // selected.
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {

            int indexTag = item.getItemId();
            if (lastfragment != indexTag) {
                switchFragment(lastfragment, indexTag);
                lastfragment = indexTag;
            }
            return true;
        }

    };


    /**
     * Set true when a new-user or bind dialog is shown, and back to false only when that dialog's
     * click callback fires. While it is true, showTaskCenterShanhu returns at once, so the ad
     * never covers the dialog.
     */
    boolean showingNerUserDialog = false;

    DialogNewUser dialogNewUser;

    /**
     * With showNewUser true, it shows the full new-user view. With showNewUser false and wxBound
     * false, it shows only the bind dialog. With both false it shows nothing, though the dialog
     * object is still created. Any callback type clears the flag and opens WxLoginActivity for a
     * result handled in onActivityResult.
     */
    public void showNewUserView(boolean showNewUser, boolean wxBound) {

        try {
            dialogNewUser = new DialogNewUser(HomeActivityTab.this);
            dialogNewUser.setClickCallBack(new DialogNewUser.ClickCallBack() {
                @Override
                public void onCallbackListener(int type) {
                    showingNerUserDialog = false;
                    startActivityForResult(new Intent(HomeActivityTab.this, WxLoginActivity.class), Constants.REQUEST_WX_LOGIN);
                }
            });

            if (showNewUser) {
                showingNerUserDialog = true;
                dialogNewUser.showView();
            } else {
                if (!wxBound) {
                    showingNerUserDialog = true;
                    dialogNewUser.showWxBindDialog();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.e("home==onActivityResult");
        // Only a finished Wx login counts here. Other request or result codes fall through,
        // leaving the bind dialog as it is.
        if (requestCode == Constants.REQUEST_WX_LOGIN && resultCode == Constants.RESULT_WX_LOGIN) {
            try {
                if (dialogNewUser != null) {
                    dialogNewUser.dismissWxBindDialog();
                }
                // A new-user task, if present, selects its own withdraw option by id. With no such
                // task and no welfare bean, -1 is passed instead. If a welfare bean exists and
                // there is no new-user task, the tab is not switched.
                TaskCenterBean.TaskDataBean.TaskDailyBean whiteBean = DataUtil.getNewUserTask();
                if (whiteBean != null) {
                    jump2Withdraw(whiteBean.getId(), 0);
                } else if (MainApp.instance.getTaskWelfareBean() == null) {
                    // The withdraw list loads with its tab; its first option is the new-user one.
                    jump2Withdraw(-1, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Time in milliseconds of the last Shanhu attempt that passed the five-second gap check.
     * Starting at 0 lets the first call through.
     */
    private long showAdLastTime = 0;

    public void updateUi() {
        try {
            if (taskCenterFrag != null)
                taskCenterFrag.updateTv_my_gold_all();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tells the withdraw fragment which option to select, then moves to its tab. If no withdraw
     * tab is configured, the selection still reaches the fragment, but the tab does not change.
     */
    public void jump2Withdraw(int id, int type) {
        try {
            withdrawFragment.selectFromHome(id, type);
            jump2WithdrawFromButton();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void jump2WithdrawFromButton() {
        try {
            // indexOf uses equals, which for fragments is identity. It yields -1 when no server
            // tab maps to the withdraw fragment.
            int index = Arrays.asList(fragments).indexOf(withdrawFragment);
            if (index < 0)
                return;
            switchFragment(lastfragment, index);
            // lastfragment is updated before setSelectedItemId. When the bar fires the selection
            // listener, the listener sees an equal id and does not switch a second time.
            // findItem(index) works only because item ids equal tab positions.
            lastfragment = index;
            bottomNavigation.setSelectedItemId(bottomNavigation.getMenu().findItem(index).getItemId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * index must be a valid tab position that has a menu item. Codes that map to a bare Fragment
     * get no item, so findItem returns null there and the catch absorbs the failure.
     */
    public void jump2TabIndex(int index) {
        try {
            switchFragment(lastfragment, index);
            lastfragment = index;
            bottomNavigation.setSelectedItemId(bottomNavigation.getMenu().findItem(index).getItemId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always moves to position 0, whatever fragment the server put there, then calls
     * performBtnSign on the task center fragment if it exists. Calling it while already on
     * position 0 hides and reshows that fragment, which can start the ad flow again, subject to
     * its throttle.
     */
    public void showHomeFrag() {
        try {
            switchFragment(lastfragment, 0);
            lastfragment = 0;
            bottomNavigation.setSelectedItemId(bottomNavigation.getMenu().findItem(0).getItemId());
            if (taskCenterFrag != null) {
                taskCenterFrag.performBtnSign();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setSwipeBackEnable(false);
        // Starts MyService each time the activity is created. Ad permissions are requested before
        // the views are wired up.
        startService(new Intent(HomeActivityTab.this, MyService.class));

        TTAdManagerHolder.get().requestPermissionIfNecessary(this);
        initV();

        // Resets the static gold totals before the fragments are built, so no fragment reads
        // totals left over from an earlier session.
        AdConfigUtil.myGoldAllNum = 0;
        AdConfigUtil.myGoldTodayNum = 0;
        initFragment();
    }

    @Override
    protected void setListener() {

    }

    /**
     * Must run before any jump method, switchFragment or updateUi call, because it creates the
     * fragment fields and fills the fragments array. Menu items are only added here. Calling it
     * twice would add a second set of items with the same ids.
     */
    public void initFragment() {
        layout_home_menuView = getViewById(R.id.layout_home_menuView);
        taskCenterFrag = new TaskCenterFragHome();
        moguFragment = new MoguFragment();
        withdrawFragment = new WelTX_Fragment();
        mineFragment = MineFragment.newInstance();
        welfareFragment = new WelfareFragment();
        bdNewsFragment = new BdNewsFragment();
        bottomNavigation = findViewById(R.id.home_menuView);
        layout_bottom_set = findViewById(R.id.layout_bottom_set);

        bottomNavigation.setItemIconTintList(null);
        bottomNavigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        bottomNavigation.setLabelVisibilityMode(NavigationBarView.LABEL_VISIBILITY_LABELED);
        ModuleConfigBean.DataBean dataBean = MainApp.instance.getDataBean();
        if (dataBean != null) {
            List<ModuleConfigBean.TabBean> tabBeanList = dataBean.getTab();
            if (tabBeanList != null && tabBeanList.size() > 0) {
                // With more than one tab, the bar is shown and the bottom layout is hidden. With
                // exactly one tab, the bar is hidden, but that tab's fragment is still built and
                // added below.
                if (tabBeanList.size() > 1) {
                    layout_home_menuView.setVisibility(View.VISIBLE);
                    layout_bottom_set.setVisibility(View.GONE);
                } else {
                    layout_home_menuView.setVisibility(View.GONE);
                    layout_bottom_set.setVisibility(View.VISIBLE);
                }
                int tabCode;
                String name;
                // The array length is the full tab count, even when some codes are unknown, so
                // positions line up with the server list.
                fragments = new Fragment[tabBeanList.size()];
                for (int x = 0; x < tabBeanList.size(); x++) {
                    ModuleConfigBean.TabBean tabBean = tabBeanList.get(x);

                    tabCode = tabBean.getTab_code();
                    name = tabBean.getName();
                    // Example: tab codes [home, withdraw, mine] give fragments {taskCenterFrag,
                    // withdrawFragment, mineFragment} and menu items with ids and order 0, 1, 2.
                    // jump2Withdraw then finds index 1 and selects item 1.
                    if (tabCode == AdConfigUtil.homeTabCode) {
                        fragments[x] = taskCenterFrag;
                        bottomNavigation.getMenu().add(Menu.NONE, x, x, "" + name).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                        bottomNavigation.getMenu().findItem(x).setIcon(R.drawable.menu_home_selector);
                    } else if (tabCode == AdConfigUtil.MoguTabCode) {
                        fragments[x] = moguFragment;
                        bottomNavigation.getMenu().add(Menu.NONE, x, x, "" + name).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                        bottomNavigation.getMenu().findItem(x).setIcon(R.drawable.menu_welfare_selector);
                    } else if (tabCode == AdConfigUtil.withDrawTabCode) {
                        fragments[x] = withdrawFragment;
                        bottomNavigation.getMenu().add(Menu.NONE, x, x, "" + name).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                        bottomNavigation.getMenu().findItem(x).setIcon(R.drawable.menu_tixian_selector);
                    } else if (tabCode == AdConfigUtil.mineTabCode) {
                        fragments[x] = mineFragment;
                        bottomNavigation.getMenu().add(Menu.NONE, x, x, "" + name).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                        bottomNavigation.getMenu().findItem(x).setIcon(R.drawable.menu_mine_selector);
                    } else if (tabCode == AdConfigUtil.welfareTabCode) {
                        fragments[x] = welfareFragment;
                        bottomNavigation.getMenu().add(Menu.NONE, x, x, "" + name).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                        bottomNavigation.getMenu().findItem(x).setIcon(R.drawable.menu_welfare_selector);
                    } else if (tabCode == AdConfigUtil.newsTabCode) {
                        fragments[x] = bdNewsFragment;
                        bottomNavigation.getMenu().add(Menu.NONE, x, x, "" + name).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                        bottomNavigation.getMenu().findItem(x).setIcon(R.drawable.menu_news_selector);
                    } else if (tabCode == AdConfigUtil.duobaoTabCode) {
                        // Tabs from here on get a fresh fragment built for that slot. No field
                        // holds them, so they can be reached only by position through
                        // jump2TabIndex or a bar click.
                        fragments[x] = HomeFragment.newInstance();
                        bottomNavigation.getMenu().add(Menu.NONE, x, x, "" + name).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                        bottomNavigation.getMenu().findItem(x).setIcon(R.drawable.menu_home_selector);
                    } else if (tabCode == AdConfigUtil.ccyTabCode) {
                        fragments[x] = CCYFragment.newInstance("");
                        bottomNavigation.getMenu().add(Menu.NONE, x, x, "" + name).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                        bottomNavigation.getMenu().findItem(x).setIcon(R.drawable.menu_welfare_selector);
                    } else if (tabCode == AdConfigUtil.datiTabCode) {
                        fragments[x] = DatiFragmentDialogInside.newInstance("");
                        bottomNavigation.getMenu().add(Menu.NONE, x, x, "" + name).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                        bottomNavigation.getMenu().findItem(x).setIcon(R.drawable.menu_welfare_selector);
                    } else if (tabCode == AdConfigUtil.hdTabCode) {
                        fragments[x] = HDFragment.newInstance("");
                        bottomNavigation.getMenu().add(Menu.NONE, x, x, "" + name).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                        bottomNavigation.getMenu().findItem(x).setIcon(R.drawable.menu_welfare_selector);
                    } else if (tabCode == AdConfigUtil.signTabCode) {
                        fragments[x] = SignWebFragment.newInstance("");
                        bottomNavigation.getMenu().add(Menu.NONE, x, x, "" + name).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                        bottomNavigation.getMenu().findItem(x).setIcon(R.drawable.menu_welfare_selector);
                    } else {
                        // An unknown code gets an empty Fragment and no menu item. Later items
                        // keep their own position as id, so the ids have a gap rather than
                        // shifting.
                        fragments[x] = new Fragment();
                    }
                }
                // Only the first fragment is attached now. The others are attached the first time
                // switchFragment shows them, so they are created and shown lazily.
                getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragments[0]).commit();
            } else {
                layout_home_menuView.setVisibility(View.GONE);
                layout_bottom_set.setVisibility(View.VISIBLE);
            }
        } else {
            layout_home_menuView.setVisibility(View.GONE);
            layout_bottom_set.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The lastfragment parameter shadows the field, and the caller updates the field itself.
     * Hiding and then showing the same index inside one transaction leaves that fragment visible.
     */
    private void switchFragment(int lastfragment, int index) {
        try {
            if (fragments != null) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                //隐藏上个Fragment
                transaction.hide(fragments[lastfragment]);
                if (fragments[index].isAdded() == false) {
                    transaction.add(R.id.fragment_container, fragments[index]);
                }
                // commitAllowingStateLoss allows a switch after the activity state has been saved,
                // for example from a network callback. A plain commit would throw at that point.
                transaction.show(fragments[index]).commitAllowingStateLoss();
                // Side effects come after the commit: a shown withdraw tab is refreshed, and a
                // shown task center tab tries the Shanhu ad.
                if (fragments[index] == withdrawFragment)
                    withdrawFragment.refreshView();
                else if (fragments[index] == taskCenterFrag)
                    showTaskCenterShanhu();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Wires three text buttons to the About screen and to two web pages shown without a header.
     */
    public void initV() {
        TextView btn_abountus, btn_priva, btn_user;
        btn_abountus = getViewById(R.id.btn_abountus);
        btn_priva = getViewById(R.id.btn_priva);
        btn_user = getViewById(R.id.btn_user);

        btn_abountus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(AboutAct.class);
            }
        });

        btn_priva.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "http://api-host.example/h5/ystk.html";

                Utils.gotoNoHeaderWebActivity(HomeActivityTab.this, url, false);
            }
        });

        btn_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "http://api-host.example/h5/fwxy.html";
                Utils.gotoNoHeaderWebActivity(HomeActivityTab.this, url, false);
            }
        });
    }


    ShanhuHomeUtil shanhuUtil;

    /**
     * Passes four gates in order: no new-user dialog showing, at least 5000 ms since the last
     * accepted call, a stored count of at most 2, and a non-null task. Example: with the last
     * accepted call at 7000, a call at 10000 has a gap of 3000 and returns without recording
     * anything. A call at 12500 has a gap of 5500, records 12500 and goes on.
     */
    public void showTaskCenterShanhu() {
        LogUtil.e("进来了===showTaskCenterShanhu");
        try {
            if (!showingNerUserDialog) {
                long currentTime = System.currentTimeMillis();
                long priendTime = currentTime - showAdLastTime;

                Log.e("aaa", "priendTime==" + priendTime);
                if (priendTime < 5000)
                    return;
                // The time is recorded before the count and task checks. A call that fails those
                // later checks still starts a new five-second window.
                showAdLastTime = currentTime;

                int times = StoreShanhuTimesUtil.getCurentTimes(HomeActivityTab.this);
                LogUtil.e("showTaskCenterShanhu====" + times);
                if (times > 2)
                    return;
                TaskCenterBean.TaskDataBean.TaskDailyBean taskDailyBean = ActionUtil.getShanhuTaskBean();
                if (taskDailyBean == null)
                    return;
                int vitme = taskDailyBean.getVtimes();
                int tasktimes = taskDailyBean.getNum();
                // Example: num 5 and vtimes 2 give chaoNum 3. The HTML message then shows 2 done
                // and 3 still needed, with both numbers highlighted.
                int chaoNum = tasktimes - vitme;
                String message = String.format("当前已完成<font color=\"#FF666E\"><strong>%s</strong></font>次，还差<font color=\"#FF666E\"><strong>%s</strong></font>次可获得一次提现机会", vitme, chaoNum);

                shanhuUtil = new ShanhuHomeUtil(HomeActivityTab.this, new TmsdkAdListener() {
                    @Override
                    public void onError() {
                        LogUtil.e("珊瑚加载 onError...");
                    }

                    @Override
                    public void onClose(boolean isCompleted) {
                        // The count is stored on every close, completed or not. Errors and cancels
                        // store nothing, so only closes count toward the cap of more than 2.
                        StoreShanhuTimesUtil.storeTimes(HomeActivityTab.this);
                        if (isCompleted) {
                            String url = "https://api-host.example/index.php/welfarereport/shu_award_type";
                            PostRequest<NormalCallBack> request = OkNetUtils.getBasePostRequest(HomeActivityTab.this, url);
                            // The report carries only the task's conf_id. Progress is counted on
                            // this device only after the server answers with status 1.
                            request.params("conf_id", taskDailyBean.getConf_id());
                            request.execute(new NormalTypeCallback<NormalCallBack>(NormalCallBack.class) {
                                @Override
                                public void onSuccess(Response<NormalCallBack> response) {
                                    LogUtil.e("tmsdkReport onSuccess...");
                                    try {
                                        if (response != null) {
                                            NormalCallBack bean = response.body();
                                            if (bean != null && bean.getStatus() == 1) {
                                                // Changes the task bean in place. Example: num 3 and
                                                // vtimes 1 become vtimes 2, so the status is set to
                                                // 2 and another ad is tried. The next success makes
                                                // vtimes 3, which is at least num, so the status
                                                // becomes 3 and the withdraw tab opens with type 1.
                                                taskDailyBean.setVtimes(taskDailyBean.getVtimes() + 1);
                                                if (taskDailyBean.getVtimes() >= taskDailyBean.getNum()) {
                                                    taskDailyBean.setTask_status(3);
                                                    jump2Withdraw(taskDailyBean.getId(), 1);
                                                } else {
                                                    taskDailyBean.setTask_status(2);
                                                    // This retry goes through the same gates. If less
                                                    // than five seconds have passed since the last
                                                    // accepted call, the chain stops here.
                                                    showTaskCenterShanhu();
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(Response<NormalCallBack> response) {
                                    LogUtil.e("tmsdkReport onError...");
                                    super.onError(response);
                                }
                            });
                        }

                    }

                    @Override
                    public void onCancel() {
                        LogUtil.e("点击了取消哦");
                    }

                    @Override
                    public void onShow() {

                    }
                });

                // Loading starts only after the listener is attached, so the close callback always
                // sees the captured task bean and message.
                shanhuUtil.loadShanhuAd(HomeActivityTab.this, message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Starts the guest login, then the update check without waiting for the login to finish.
        requestPermissions();
        UpdateAppUtils.checkUpdate(this.mContext, false);
    }

    private void setBottomNavigatorView(Bundle savedInstanceState) {

        AdConfigUtil.myGoldAllNum = 0;
        AdConfigUtil.myGoldTodayNum = 0;

        LogUtil.e(" MainApp.oaid ===" + MainApp.oaid);
    }

    /**
     * Only starts the guest login. No runtime permission is requested here.
     */
    private void requestPermissions() {
        guestLogin();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Stops a second guest login while one is in flight. Both callbacks clear it, so a failed
     * request can be retried.
     */
    private boolean isLoading = false;

    private void guestLogin() {
        if (isLoading)
            return;
        isLoading = true;
        // Runs the login request through the shared base login request that OkNetUtils builds.
        String url = "https://api-host.example/index.php/Login/guestlogin";

        PostRequest<LoginBean> request = OkNetUtils.getBasePostLoginRequest(mContext, url);

        request.execute(new NormalTypeCallback<LoginBean>(LoginBean.class) {
            @Override
            public void onSuccess(Response<LoginBean> response) {
                try {
                    isLoading = false;
                    LoginBean bean = response.body();

                    // A null body is ignored. A status other than 1 shows a maintenance toast and
                    // finishes the activity.
                    if (bean != null) {
                        if (bean.getStatus() == 1) {
                            LoginBean.MemberBean memberBean = bean.getMember();
                            LogUtil.e("游客登录=" + GsonUtils.toJson(bean));
                            // Config and ad rules are refreshed on any status-1 reply, even when
                            // the member is null.
                            StrategyConNew.updateConfig(HomeActivityTab.this);
                            StrategyConNew.getAdBoundRule(HomeActivityTab.this);
                            if (memberBean != null) {
                                MainApp.uid = memberBean.getUid();
                                AdUtil.moguPage(mContext, 2);
                                PreferencesUtils.putIntSp(mContext, "user_uid", memberBean.getUid());
                                PreferencesUtils.putStringSp(mContext, "user_nickname", "" + memberBean.getNickname());
                                PreferencesUtils.putStringSp(mContext, "sp_inviter_code", "" + memberBean.getInvitecode());
                                PreferencesUtils.putStringSp(mContext, "user_phone", "" + memberBean.getMobile());
                                PreferencesUtils.putStringSp(mContext, "sp_inviter", "" + memberBean.getInviter());
                                PreferencesUtils.putStringSp(mContext, "user_icon", "" + memberBean.getAvatar());
                                PreferencesUtils.putLongSp(mContext, "sp_regtime", memberBean.getRegtime());
                                // A regtime of 0 is treated as unknown, so regtimeToday keeps its
                                // earlier value.
                                if (memberBean.getRegtime() != 0)
                                    MainApp.regtimeToday = StoreShanhuTimesUtil.isToday(memberBean.getRegtime());
                                int is_wx_bind = memberBean.getIs_wx_bind();
                                // This only ever sets the flag to true. A later reply with
                                // is_wx_bind 0 does not clear it.
                                if (is_wx_bind == 1)
                                    Constants.wxHasBind = true;
                                PreferencesUtils.putIntSp(mContext, "is_wx_bind", is_wx_bind);
                                int amount = memberBean.getXs_award_amount();
                                ReportUtil.reportPkgAccessbility(HomeActivityTab.this);

                                // The permission report is skipped only when black equals 2. The
                                // package and daily-active reports always run.
                                if (memberBean.getBlack() != 2)
                                    ReportUtil.permissionReport(HomeActivityTab.this);

                                ReportUtil.dailyActiveReport(mContext);
                                int is_xs_award = memberBean.getIs_xs_award();
                                // The callback may arrive off the main thread, so the dialogs and
                                // finish() are posted with runOnUiThread. A true result shows a
                                // maintenance toast and closes the activity.
                                ReportUtil.getBlackPkg(HomeActivityTab.this, new BlackPkgCallBack() {
                                    @Override
                                    public void resultCallback(boolean hasBlackPkg) {
                                        try {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        if (hasBlackPkg) {
                                                            ToastUtils.show(HomeActivityTab.this, "系统正在维护中...");
                                                            finish();
                                                        } else {

                                                            // A new user needs is_xs_award 1 and a positive
                                                            // amount. Example: is_xs_award 1 with amount 0 takes
                                                            // the old-user branch. There only an unbound account
                                                            // gets the bind dialog, and a bound old user sees no
                                                            // dialog.
                                                            if (is_xs_award == 1 && amount > 0) {
                                                                Constants.isNewUser = true;
                                                                MainApp.regtimeToday = true;
                                                                LogUtil.e("xs_award_amount===" + amount);
                                                                showNewUserView(true, is_wx_bind == 1);
                                                            } else {
                                                                LogUtil.e("老用户登录...");
                                                                if (is_wx_bind != 1) {
                                                                    Constants.isNewUser = false;
                                                                    showNewUserView(false, is_wx_bind == 1);
                                                                }
                                                            }

                                                            // The task center refreshes after the dialog
                                                            // decision, whichever branch was taken.
                                                            if (taskCenterFrag != null)
                                                                taskCenterFrag.refreshData();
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
                            } else {
                                LogUtil.e("游客登陆member=null");
                            }
                        } else {
                            LogUtil.e("系統维护中222...");
                            Log.e("aaa", "登录失败==" + bean.getMsg());
                            ToastUtils.show(HomeActivityTab.this, "系统维护中，请稍后再试...");
                            finish();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Response<LoginBean> response) {
                // The activity stays open on a network failure. If a uid was stored by an earlier
                // login, the Mogu page is still opened.
                super.onError(response);
                isLoading = false;
                try {

                    int uid = HttpParamUtils.getUid(mContext);
                    if (uid != 0) {
                        AdUtil.moguPage(mContext, 2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super is never called, so the back key does not close the activity directly. Leaving
        // depends on DialogExit.
        DialogExit dialogExit = new DialogExit(this);
        dialogExit.showView();
    }


    //--------------------------日历权限--------------------------------------
    /**
     * 显示日历弹框
     */
    public void showCaladarDialog() {
        try {
            // After two or more stored refusals, the calendar prompt is skipped and the ad flow
            // runs instead.
            int refuseTimes = ConfigUtils.getInt(this, "KEY_REFUSECALADAR");

            if (refuseTimes >= 2) {
                showTaskCenterShanhu();
                return;
            }
            // Looks for an existing event by its exact title. If one is found, no dialog is shown
            // and the ad flow runs.
            boolean isExist = CalendarReminderUtils.CalendarEventExist(HomeActivityTab.this, "[天天秒提]今天记得签到和提现，百元红包就在眼前哦！");

            if (isExist) {
                showTaskCenterShanhu();
            } else {
                DialogCalendarPermision dialogCalendarPermision = new DialogCalendarPermision(HomeActivityTab.this);
                dialogCalendarPermision.setRequestCalendarPermission(new DialogCalendarPermision.RequestCalendarPermission() {
                    @Override
                    public void onRequestPermission() {
                        try {
                            // Only API 23 and above uses runtime permissions. Below that, the
                            // event is added directly, since calendar access was granted at
                            // install.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                checkAndRequestPermission();
                            } else {
                                CalendarReminderUtils.addCalendarEvent(mContext);
                                showTaskCenterShanhu();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("aaa", "异常");
                        }
                    }
                });

                dialogCalendarPermision.showView();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    //-------------------------6.0权限------------------------------------------

    /**
     * 检查权限
     */
    private void checkAndRequestPermission() {
        // Collects only the calendar permissions that are not yet granted.
        // Activity.checkSelfPermission needs API 23, which the caller's version check ensures.
        List<String> lackedPermission = new ArrayList<String>();
        if (!(checkSelfPermission(Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_CALENDAR);
        }
        if (!(checkSelfPermission(Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.WRITE_CALENDAR);
        }
        // 权限都已经有了，直接添加日历事件
        if (lackedPermission.size() == 0) {
            CalendarReminderUtils.addCalendarEvent(HomeActivityTab.this);
            showTaskCenterShanhu();
        } else {
            // 请求所缺少的权限，在onRequestPermissionsResult中获得全部权限后再添加日历事件
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            requestPermissions(requestPermissions, static_permission_granted);
        }
    }

    /**
     * Request code that ties the calendar request to its result. Any other code reaching
     * onRequestPermissionsResult is left to super.
     */
    private static final int static_permission_granted = 1024;

    /**
     * 6.0权限返回
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The event is added only when every requested permission was granted, but the ad flow
        // runs either way. Example: READ granted and WRITE denied give results [GRANTED, DENIED],
        // so no event is added and the ad is still tried.
        if (requestCode == static_permission_granted) {
            if (hasAllPermissionsGranted(grantResults)) {
                CalendarReminderUtils.addCalendarEvent(HomeActivityTab.this);
            }
            showTaskCenterShanhu();
        }
    }

    /**
     * 判断是否有全部权限
     *
     * @param grantResults 权限结果
     * @return true-有权限，false-无权限
     */
    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        // An empty result array, as when the request is interrupted, counts as not granted.
        if (grantResults.length == 0) {
            return false;
        }
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }
    //--------------------------日历权限--------------------------------------
}
