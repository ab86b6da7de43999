/*
 * Runs the home screen: a three-page pager driven by a bottom navigation bar, plus a side drawer
 * whose header shows the logged-in user. Tab clicks move the pager, and a page listener keeps the
 * toolbar title and search icon in step with the visible page. The drawer header is rendered from
 * the user object cached by SPUtils; getUserInfo refreshes that cache from the server and then
 * re-renders it. EventBus is registered in init and unregistered in onDestroy, and its events
 * update the first tab's badge. That badge exists only after initBottomNavigationBar has run.
 */
package com.solvefen.sealsignbao.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.solvefen.base.lib.adapter.my.MyFragmentPagerAdapter;
import com.solvefen.base.lib.bottomnavigation.BottomNavigationBar;
import com.solvefen.base.lib.bottomnavigation.BottomNavigationItem;
import com.solvefen.base.lib.bottomnavigation.ShapeBadgeItem;
import com.solvefen.base.lib.bottomnavigation.TextBadgeItem;
import com.solvefen.base.lib.utils.ActivityManager;
import com.solvefen.base.lib.widgets.NoScrollViewPager;
import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.bean.eventbus.HomeMesgEvenBean;
import com.solvefen.sealsignbao.bean.user.LoginUserInfoBean;
import com.solvefen.sealsignbao.constant.AppStatusConstant;
import com.solvefen.sealsignbao.constant.ConstantIntent;
import com.solvefen.sealsignbao.http.BaseTask;
import com.solvefen.sealsignbao.http.RServices;
import com.solvefen.sealsignbao.http.requestbase.RequestBean;
import com.solvefen.sealsignbao.utils.GetSignUtil;
import com.solvefen.sealsignbao.utils.LoadImgAddHeadUtils;
import com.solvefen.sealsignbao.utils.SPUtils;
import com.solvefen.sealsignbao.utils.ToastUtil;
import com.solvefen.sealsignbao.view.activity.base.BaseActivity;
import com.solvefen.sealsignbao.view.activity.setting.SignSettingActivity;
import com.solvefen.sealsignbao.view.activity.user.RealNameAuthenActivity;
import com.solvefen.sealsignbao.view.activity.user.RealNameInfoActivity;
import com.solvefen.sealsignbao.view.activity.user.SettingActivity;
import com.solvefen.sealsignbao.view.activity.user.SignLogActivity;
import com.solvefen.sealsignbao.view.activity.user.UserInfoActivity;
import com.solvefen.sealsignbao.view.fragment.home.MesgFragment;
import com.solvefen.sealsignbao.view.fragment.home.SignCenterFragment;
import com.solvefen.sealsignbao.view.fragment.home.SignFolderFragment;
import com.solvefen.sealsignbao.widgets.dialog.ThemeDialogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeActivity extends BaseActivity {
    @BindView(R.id.bottom_navigation_bar)
    BottomNavigationBar bottom_navigation_bar;
    /**
     * The list order fixes the pager positions: 0 is the folder page, 1 the sign centre and 2 the
     * messages page. These match the tab order added in initBottomNavigationBar.
     */
    public List<Fragment> fragmentList = new ArrayList<>();
    @BindView(R.id.img_search)
    ImageView img_search;
    @BindView(R.id.viewPager_main)
    NoScrollViewPager viewPager_main;
    @BindView(R.id.tv_title)
    TextView tv_title;
    /**
     * Kept in its own field so that selecting tab 0 can call getFilesCount on it.
     */
    SignFolderFragment fragment1;
    private DrawerLayout drawer;
    /**
     * Built in initBottomNavigationBar, which init calls right after registering with EventBus. It
     * is null until then.
     */
    TextBadgeItem numberBadgeItem;
    public static boolean isDownloadPdf = false;
    /**
     * Holds the FROM_ONLY_CENTRE_KEY extra read in init, or -1 when the launching intent lacks it.
     */
    private int type_set_viewpager = -1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the same object that init registered, so the bus stops delivering events to
        // this destroyed activity.
        EventBus.getDefault().unregister(mActivity);
    }

    /**
     * No threadMode is given, so EventBus calls this on the thread that posted the event.
     */
    @Subscribe
    public void onEventMainThread(HomeMesgEvenBean event) {
        if (event != null) {
            // Only the "page1" mark changes anything: its count becomes the first tab's badge
            // text. Any other mark, or a null event, leaves the screen unchanged.
            if ("page1".equals(event.getMark())) {
                numberBadgeItem.setText(event.getCount());
            } else if ("page3".equals(event.getMark())) {

            }
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        tv_title.setText("签字台");
        EventBus.getDefault().register(mActivity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Must run before the bar is used below. It adds the three tabs, initialises them with tab
        // 1 selected, and creates numberBadgeItem.
        initBottomNavigationBar();


        fragment1 = new SignFolderFragment();
        fragmentList.add(fragment1);
        fragmentList.add(new SignCenterFragment());
        fragmentList.add(new MesgFragment());

        type_set_viewpager = getIntent().getIntExtra(ConstantIntent.FROM_ONLY_CENTRE_KEY, -1);

        viewPager_main.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        // The limit equals the list size (3), so all three fragments stay alive and none is
        // rebuilt when switching pages.
        viewPager_main.setOffscreenPageLimit(fragmentList.size());

        // When the intent asks for the messages page, both the pager and the bar move to position
        // 2. The bar is re-initialised so its highlight matches. Otherwise page 1 matches the
        // bar's default selection.
        if (type_set_viewpager == ConstantIntent.FROM_ONLY_SET_VIEWPAGER) {
            viewPager_main.setCurrentItem(2);
            bottom_navigation_bar.setFirstSelectedPosition(2).initialise();
            // The page listener is added only after this point, so the starting title has to be
            // set by hand here.
            tv_title.setText("消息");

        } else {
            viewPager_main.setCurrentItem(1);
        }
        // Tab clicks only drive the pager. The title and icon changes here repeat what
        // onPageSelected does, so the screen is updated even when the page does not change.
        bottom_navigation_bar.setTabSelectedListener(new BottomNavigationBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                if (position == 0) {
                    // Asks the folder fragment to refresh its file count before its page is shown.
                    fragment1.getFilesCount();
                }
                viewPager_main.setCurrentItem(position);
                if (position == 0) {
                    tv_title.setText("所有文件");
                    img_search.setVisibility(View.VISIBLE);
                } else if (position == 1) {
                    tv_title.setText("签字台");
                    img_search.setVisibility(View.INVISIBLE);
                } else if (position == 2) {
                    tv_title.setText("消息");
                    img_search.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onTabUnselected(int position) {

            }

            @Override
            public void onTabReselected(int position) {

            }
        });

        // Fires on any page change, including setCurrentItem calls from the tab listener and from
        // onNewIntent. This keeps the title and search icon right however the page was changed.
        // Only page 0 shows the search icon.
        viewPager_main.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    tv_title.setText("所有文件");
                    img_search.setVisibility(View.VISIBLE);
                } else if (position == 1) {
                    tv_title.setText("签字台");
                    img_search.setVisibility(View.INVISIBLE);
                } else if (position == 2) {
                    tv_title.setText("消息");
                    img_search.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Ties the toolbar's navigation button to the drawer. syncState makes the button match the
        // drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // The header is inflated at runtime, so its views are found by hand below instead of
        // through @BindView.
        View headerLayout = navigationView.inflateHeaderView(R.layout.nav_header_home);
        ly_userinfo = (RelativeLayout) headerLayout.findViewById(R.id.ly_userinfo);
        img_head = (ImageView) headerLayout.findViewById(R.id.img_head);
        tv_imgname = (TextView) headerLayout.findViewById(R.id.tv_imgname);
        tv_name = (TextView) headerLayout.findViewById(R.id.tv_name);
        tv_phone = (TextView) headerLayout.findViewById(R.id.tv_phone);
        ly_sign_set = (LinearLayout) headerLayout.findViewById(R.id.ly_sign_set);
        ly_sign_count = (LinearLayout) headerLayout.findViewById(R.id.ly_sign_count);
        ly_sign_jilu = (LinearLayout) headerLayout.findViewById(R.id.ly_sign_jilu);
        ly_setting = (LinearLayout) headerLayout.findViewById(R.id.ly_setting);
        img_next = (ImageView) headerLayout.findViewById(R.id.img_next);
        iv_status_real = (ImageView) headerLayout.findViewById(R.id.iv_status_real);
        tv_tj = (TextView) headerLayout.findViewById(R.id.tv_tj);
        // Runs only after every header view above has been found, because initvalue writes to
        // them.
        initvalue();
        ly_userinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, UserInfoActivity.class));
            }
        });
        ly_sign_jilu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, SignLogActivity.class));
            }
        });
        ly_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, SettingActivity.class));
            }
        });
        ly_sign_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null cached user means there is nothing to check, so the click is ignored.
                // Status "0" shows a toast, "1" opens sign settings, and any other status does
                // nothing.
                LoginUserInfoBean bean = (LoginUserInfoBean) SPUtils.readObject(mActivity);
                if (bean == null) {
                    return;
                }
                if ("0".equals(bean.getRealNameCertification())) {
                    ToastUtil.getInstance().makeShortToast(mActivity,"请先进行实名认证");
                } else if ("1".equals(bean.getRealNameCertification())) {
                    startActivity(new Intent(mActivity, SignSettingActivity.class));
                }
            }
        });
        iv_status_real.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginUserInfoBean bean = (LoginUserInfoBean) SPUtils.readObject(mActivity);
                if (bean == null) {
                    return;
                }
                // Statuses "0" and "3" both open the authentication screen, and "1" opens the info
                // screen. Other statuses, such as one still under review, do nothing on click.
                if ("0".equals(bean.getRealNameCertification())) {
                    startActivity(new Intent(mActivity, RealNameAuthenActivity.class));
                } else if ("1".equals(bean.getRealNameCertification())) {
                    startActivity(new Intent(mActivity, RealNameInfoActivity.class));
                } else if ("3".equals(bean.getRealNameCertification())) {//重新认证
                    startActivity(new Intent(mActivity, RealNameAuthenActivity.class));
                }

            }
        });

        // The first call refreshes the cached user and the header. The second stores the privacy
        // result through SPUtils.setHasSignPsd.
        getUserInfo();
        getTUserPrivacy();
    }

    /**
     * Assigned from the drawer header in init, and null before it runs.
     */
    RelativeLayout ly_userinfo;
    ImageView img_head;
    TextView tv_name, tv_imgname, tv_phone, tv_tj;
    LinearLayout ly_sign_set, ly_sign_count, ly_sign_jilu, ly_setting;
    ImageView img_next, iv_status_real;

    @Override
    protected void onResume() {
        super.onResume();
        // Renders the cached user at once, then fetches fresh data, which renders again on
        // success. Changes made in other screens therefore show when returning here.
        initvalue();
        getUserInfo();
    }

    /**
     * Does nothing without a cached user. Status "0" and "3" share the not-verified icon, "1" gets
     * the verified icon, and any other non-null value gets the pending icon. A null status leaves
     * the icon as it was.
     */
    private void initvalue() {
        LoginUserInfoBean bean = (LoginUserInfoBean) SPUtils.readObject(mActivity);
        if (bean != null) {
            if (bean.getRealNameCertification() != null) {
                if (bean.getRealNameCertification().equals("0")) {
                    iv_status_real.setImageDrawable(mActivity.getResources().getDrawable(R.mipmap.ic_no_real_name));
                } else if (bean.getRealNameCertification().equals("1")) {
                    iv_status_real.setImageDrawable(mActivity.getResources().getDrawable(R.mipmap.ic_real_status));
                } else if (bean.getRealNameCertification().equals("3")) {//重新认证
                    iv_status_real.setImageDrawable(mActivity.getResources().getDrawable(R.mipmap.ic_no_real_name));
                } else {
                    iv_status_real.setImageDrawable(mActivity.getResources().getDrawable(R.mipmap.ic_verify_status));
                }
            }
            tv_name.setText(bean.getUserName());
            tv_phone.setText(bean.getMobile());
            // Concatenating with "" turns the value into a String, so setText shows it as text.
            tv_tj.setText(bean.getUseSignNumber()+"");
            // A picture URL wins. Without one, a verified user (status "1") gets a text avatar and
            // anyone else gets the default image.
            if (bean.getUserPic() != null) {
                tv_imgname.setVisibility(View.GONE);
                LoadImgAddHeadUtils.showCircleImageView(mActivity, bean.getUserPic(), img_head);
            } else {
                if ("1".equals(bean.getRealNameCertification())) {
                    tv_imgname.setVisibility(View.VISIBLE);
                    // Shows at most the last two characters of the name. For example, a
                    // 3-character name yields characters 2–3, and a 2-character name is shown
                    // whole.
                    tv_imgname.setText(bean.getUserName().length() <= 2 ? bean.getUserName() : (bean.getUserName().substring(bean.getUserName().length() - 2, bean.getUserName().length())));
                } else {
                    tv_imgname.setVisibility(View.GONE);
                    img_head.setImageResource(R.mipmap.ic_head_default);
                }
            }
        }
    }

    @Override
    public View getReplaceView() {
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed, and the app exits only when the dialog's positive
        // button is pressed. The negative button does nothing, so the user stays on this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ThemeDialogUtils.showDialog(mActivity, "提示", "是否退出人民签", new ThemeDialogUtils.ButtonClickListener() {
                @Override
                public void positiveButton() {
                    ActivityManager.getManager().exit();
                }

                @Override
                public void negativeButton() {

                }
            });
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 初始化底部导航栏
     */
    private void initBottomNavigationBar() {
        bottom_navigation_bar.setMode(BottomNavigationBar.MODE_FIXED);
        bottom_navigation_bar.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC);
        bottom_navigation_bar.setActiveColor(R.color.ic_hometab_pre);
        bottom_navigation_bar.setInActiveColor(R.color.ic_hometab);
        // The badge starts at "0" and stays visible even while its tab is selected.
        // onEventMainThread later replaces its text.
        numberBadgeItem = new TextBadgeItem()
                .setBorderWidth(2)
                .setBackgroundColorResource(R.color._ff5722)
                .setText("0")
                .setHideOnSelect(false);
        ShapeBadgeItem shapeBadgeItem = new ShapeBadgeItem()
                .setShape(0)
                .setShapeColorResource(R.color._ff5722)
                .setGravity(Gravity.END | Gravity.TOP)
                .setHideOnSelect(false);
        // Only the first tab carries a badge. Selecting position 1 before initialise makes the
        // sign centre the highlighted tab, matching the pager's default page 1.
        bottom_navigation_bar.addItem(new BottomNavigationItem(R.mipmap.home_tab_file, "签字夹").setActiveColorResource(R.color.ic_hometab_pre).setBadgeItem(numberBadgeItem))
                .addItem(new BottomNavigationItem(R.mipmap.home_tab_sign, "签字台").setActiveColorResource(R.color.ic_hometab_pre))
                .addItem(new BottomNavigationItem(R.mipmap.home_tab_mes, "消息").setActiveColorResource(R.color.ic_hometab_pre))
                .setFirstSelectedPosition(1)
                .initialise();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 1 from any activity started for a result triggers a fresh user fetch.
        if (resultCode == 1) {
            getUserInfo();
        }
    }

    /**
     * Builds the request map from the method name and saved token, then passes it through
     * GetSignUtil.getRequestMap before BaseTask sends it. On success the response replaces the
     * cached user and the header is redrawn. Both outcomes dismiss the dialog.
     */
    public void getUserInfo() {
        RequestBean request = new RequestBean("1.0.0", true);
        request.map.put("method", "com.shuige.signature.user.getUserByToken");
        request.map.put("token", SPUtils.getToken());

        BaseTask<LoginUserInfoBean> baseTask = new BaseTask<>(mActivity, RServices.get(mActivity).getLoginUserInfo(GetSignUtil.getRequestMap(request.map)));
        baseTask.handleResponse(new BaseTask.ResponseListener<LoginUserInfoBean>() {
            @Override
            public void onSuccess(LoginUserInfoBean bean) {
                dismissDialog();
                SPUtils.saveObject(mActivity, bean);
                initvalue();
            }

            @Override
            public void onFail() {
                dismissDialog();
            }
        });
    }

    public void getTUserPrivacy() {
        RequestBean request = new RequestBean("1.0.0", true);
        request.map.put("method", "com.shuige.signature.user.getTUserPrivacy");
        request.map.put("token", SPUtils.getToken());

        // The same request-building steps as getUserInfo, but the response body is a plain String.
        // It is saved only on success.
        BaseTask<String> baseTask = new BaseTask<>(mActivity, RServices.get(mActivity).getTUserPrivacy(GetSignUtil.getRequestMap(request.map)));
        baseTask.handleResponse(new BaseTask.ResponseListener<String>() {
            @Override
            public void onSuccess(String s) {
                dismissDialog();
                SPUtils.setHasSignPsd(s);
            }

            @Override
            public void onFail() {
                dismissDialog();
            }
        });
    }

    /**
     * Opens the splash screen and finishes this one, so the app starts over from the splash
     * screen.
     */
    protected void restart() {
        startActivity(new Intent(this, SplashActivity.class));
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // drawer is set only in init, so the null check guards against an intent arriving before
        // then.
        if (drawer!=null){
            drawer.closeDrawer(GravityCompat.START);
        }

        // Moves to the messages page when asked. The page listener then updates the title, because
        // it is registered by now.
        if (intent.getIntExtra(ConstantIntent.FROM_ONLY_CENTRE_KEY, -1) == ConstantIntent.FROM_ONLY_SET_VIEWPAGER) {
            viewPager_main.setCurrentItem(2);
            bottom_navigation_bar.setFirstSelectedPosition(2).initialise();
        }
        // A missing extra defaults to ACTION_BACK_TO_HOME, which matches no case. Only
        // ACTION_RESTART_APP causes an action.
        int action = intent.getIntExtra(AppStatusConstant.KEY_HOME_ACTION, AppStatusConstant.ACTION_BACK_TO_HOME);
        switch (action) {
            case AppStatusConstant.ACTION_RESTART_APP:
                restart();
                break;
        }

    }
}
