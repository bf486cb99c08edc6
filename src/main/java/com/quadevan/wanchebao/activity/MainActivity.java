/*
 * Runs the main screen, which holds four bottom-tab fragments in one container. Selecting a tab in
 * the RadioGroup calls showFragment, which hides every known fragment and then either adds the
 * chosen one on first use or shows it again. The stored "isAdmin" flag decides whether the work
 * tab or the console tab is hidden. On start the screen checks for an app update and shows the
 * Wating dialog while the request runs. The back key finishes the screen only on a second press
 * within one second.
 */
package com.quadevan.wanchebao.activity;

import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.common.myapplibrary.update.UpdateAppHttpUtil;
import com.common.myapplibrary.utils.LogUtil;
import com.common.myapplibrary.utils.SharedPreferencesUtils;
import com.common.myapplibrary.utils.ToastUtils;
import com.common.myapplibrary.utils.Wating;
import com.quadevan.wanchebao.BaseFragmentActivity;
import com.quadevan.wanchebao.R;
import com.quadevan.wanchebao.fragment.ConsoleFragment;
import com.quadevan.wanchebao.fragment.HomeFragment;
import com.quadevan.wanchebao.fragment.MyFragment;
import com.quadevan.wanchebao.fragment.WorkFragment;
import com.quadevan.wanchebao.info.Constants;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.UpdateCallback;
import com.yancy.gallerypick.utils.AppUtils;

import java.util.HashMap;

public class MainActivity extends BaseFragmentActivity implements RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.menu_home)
    RadioButton menuHome;
    @BindView(R.id.menu_work)
    RadioButton menuWork;
    @BindView(R.id.menu_console)
    RadioButton menuConsole;
    @BindView(R.id.menu_my)
    RadioButton menuMy;
    private RadioGroup mainMenu;
    private FragmentManager fragmentManager;
    /**
     * These codes only pick a case in showFragment and never leave this class.
     */
    private final int HOME_PAGER = 0x01;
    private final int MY_WORK = 0x02;
    private final int CONSOLE_PAGER = 0x03;
    private final int MY_PAGER = 0x04;
    private HomeFragment homeFragment;
    private WorkFragment workFragment;
    private ConsoleFragment consoleFragment;
    private MyFragment myFragment;
    /**
     * One Wating instance is shared, so the same dialog that onBefore starts is the one that
     * onAfter stops.
     */
    private Wating wating = new Wating();



    @Override
    protected int findLayout() {
        // Passing 0,0 asks for no transition animation.
        overridePendingTransition(0,0);
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        super.initView();
        customStatusBar(Color.parseColor("#ffffff"), true);
        // This must be set before showFragment, because both showFragment and HideFragment read
        // it.
        fragmentManager = getSupportFragmentManager();
        showFragment(HOME_PAGER);
        mainMenu = (RadioGroup) findViewById(R.id.main_bottom_menu);
        // Checking the home button keeps the bar in step with the fragment that was just shown.
        mainMenu.check(R.id.menu_home);
        setSwipeBackEnable(false);
        // The default is false, so a missing key counts as non-admin: the console tab is hidden
        // and the work tab stays visible.
        boolean isAdmin = (boolean) SharedPreferencesUtils.getParam("isAdmin", false);
        if (isAdmin) {
            menuWork.setVisibility(View.GONE);
        } else {
            menuConsole.setVisibility(View.GONE);
        }
        //检查版本更新
        updataApp();
    }

    @Override
    protected void addLisener() {
        super.addLisener();
        mainMenu.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Any other id falls to default and changes nothing.
        switch (checkedId) {
            case R.id.menu_home:
                showFragment(HOME_PAGER);
                break;
            case R.id.menu_work:
                showFragment(MY_WORK);
                break;
            case R.id.menu_console:
                showFragment(CONSOLE_PAGER);
                break;
            case R.id.menu_my:
                showFragment(MY_PAGER);
                break;
            default:
                break;
        }
    }

    /**
     * 隐藏Fragment
     *
     * @param transaction
     */
    private void HideFragment(FragmentTransaction transaction) {
        // When a field is null, the fragment is looked up by tag. This picks up fragments the
        // FragmentManager restored when the activity was recreated, so they are hidden and reused
        // rather than added a second time. The tags must match the ones used in showFragment.
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        } else {
            homeFragment = (HomeFragment) fragmentManager.findFragmentByTag("home");
            if (homeFragment != null) {
                transaction.hide(homeFragment);
            }
        }
        if (workFragment != null) {
            transaction.hide(workFragment);
        } else {
            workFragment = (WorkFragment) fragmentManager.findFragmentByTag("work");
            if (workFragment != null) {
                transaction.hide(workFragment);
            }
        }
        if (consoleFragment != null) {
            transaction.hide(consoleFragment);
        } else {
            consoleFragment = (ConsoleFragment) fragmentManager.findFragmentByTag("console");
            if (consoleFragment != null) {
                transaction.hide(consoleFragment);
            }
        }
        if (myFragment != null) {
            transaction.hide(myFragment);
        } else {
            myFragment = (MyFragment) fragmentManager.findFragmentByTag("my");
            if (myFragment != null) {
                transaction.hide(myFragment);
            }
        }
    }

    /**
     * Example: a first tap on the work tab hides home, finds workFragment null, creates it and
     * adds it under tag "work". A later tap on work finds it set and only shows it again.
     */
    private void showFragment(int pager_tag) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        HideFragment(transaction);
        switch (pager_tag) {
            case HOME_PAGER:
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    transaction.add(R.id.main_content, homeFragment, "home");
                } else {
                    transaction.show(homeFragment);
                }
                break;
            case MY_WORK:
                if (workFragment == null) {
                    workFragment = new WorkFragment();
                    transaction.add(R.id.main_content, workFragment, "work");
                } else {
                    transaction.show(workFragment);
                }
                break;
            case CONSOLE_PAGER:
                if (consoleFragment == null) {
                    consoleFragment = new ConsoleFragment();
                    transaction.add(R.id.main_content, consoleFragment, "console");
                } else {
                    transaction.show(consoleFragment);
                }
                break;
            case MY_PAGER:
                if (myFragment == null) {
                    myFragment = new MyFragment();
                    transaction.add(R.id.main_content, myFragment, "my");
                } else {
                    transaction.show(myFragment);
                }
                break;
            default:
                break;
        }
        // The hides and the add or show are committed as one transaction, so after commit only the
        // chosen fragment is visible.
        transaction.commit();
    }

    /**
     * This starts at 0, so the first back press is always far more than 1000 ms after it and only
     * shows the toast.
     */
    private long firstTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //连按两次返回键
            long endTime = System.currentTimeMillis();
            // Example: presses at t and t+800 ms finish the screen. A second press at t+1500 shows
            // the toast again and makes t+1500 the new reference.
            if (endTime - firstTime <= 1000) {
                finish();
                overridePendingTransition(0,0);
            } else {
                ToastUtils.showToast("再按一次回到桌面", 50);
                firstTime = endTime;
            }
            // Returning true consumes the back key, so the default back handling never runs for
            // it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //更新APP
    private void updataApp() {
        // The endpoint is built by appending the path to Constants.SERVERIP.
        String updateUrl = Constants.SERVERIP + "getUpdateInfo.app";
        HashMap<String, String> parms = new HashMap<>();
        //用于检测更新的接口中
        parms.put("version", AppUtils.getVersionName(this));
        new UpdateAppManager
                .Builder()
                //当前Activity
                .setActivity(this)
                .setPost(true)
                .setHttpManager(new UpdateAppHttpUtil())
                //更新地址
                .setUpdateUrl(updateUrl)
                .setParams(parms)
                .build()
                .checkNewApp(new UpdateCallback() {
                    /**
                     * 有新版本
                     *
                     * @param updateApp        新版本信息
                     * @param updateAppManager app更新管理器
                     */
                    @Override
                    public void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
                        updateAppManager.showDialogFragment();
                    }

                    /**
                     * 网络请求之前
                     */
                    @Override
                    public void onBefore() {
                        // The progress dialog covers the screen from before the request starts.
                        wating.startProgressDialog(MainActivity.this);
                    }

                    /**
                     * 网路请求之后
                     */
                    @Override
                    public void onAfter() {
                        // This dismisses the same Wating dialog that onBefore opened.
                        wating.stopProgressDialog();


                    }

                    @Override
                    protected void noNewApp(String error) {
                        super.noNewApp(error);
                        // Unlike UpdataAPP.updataApp, this only logs, so the user sees nothing
                        // when already up to date.
                        LogUtil.e("error", error);
                    }
                });

    }
}
