/*
 * Runs once when the app process starts. It sets up the HTTP service, the two preference helpers
 * and, outside online mode, Glide's OkHttp image loader. It then creates the app's folders and
 * starts push and MobclickAgent analytics. On API 24 and above it replaces the StrictMode VM
 * policy. Finally it fills static lists that other screens read through the class: empty caches
 * for form and home data, and fixed id/label lists for roles, positions and banks. It also
 * collects activities so exit can finish them together.
 */
package com.solvefen.sealsignbao.view.activity.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.StrictMode;
import android.support.multidex.MultiDex;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.solvefen.sealsignbao.bean.sign.HomeInfo;
import com.solvefen.sealsignbao.bean.sign.SignFormBean1;
import com.solvefen.sealsignbao.bean.sign.SignFormBean2;
import com.solvefen.sealsignbao.constant.ConstantSaveFilePath;
import com.solvefen.sealsignbao.http.Config;
import com.solvefen.sealsignbao.http.RServices;
import com.solvefen.sealsignbao.onlyrunone.onlybean.RoleBean;
import com.solvefen.sealsignbao.onlyrunone.utils.OnlySPUtils;
import com.solvefen.sealsignbao.service.DemoPushService;
import com.solvefen.sealsignbao.service.GetuiIntentService;
import com.solvefen.sealsignbao.utils.LoadImgAddHeadUtils;
import com.solvefen.sealsignbao.utils.SPUtils;
import com.igexin.sdk.PushManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MyApplication extends Application {
    /**
     * These static lists are null until onCreate runs, and onCreate replaces any earlier contents
     * with fresh lists.
     */
    public static List<SignFormBean1> formlist1;
    public static List<SignFormBean2> forml2;
    public static List<List<HomeInfo>> saveLDinfo;
    public static List<List<HomeInfo>> saveFWinfo;
    public static ArrayList<RoleBean> role;
    public static ArrayList<RoleBean> position;
    public static ArrayList<RoleBean> bank;
    public static float xyz=0;
    /**
     * Activities are registered through addActivity and kept in the order added, for exit to
     * finish; nothing in this class removes entries.
     */
    private List<Activity> mList = new LinkedList<Activity>();
    private static MyApplication instance;
    public static synchronized MyApplication getInstance() {
        if (null == instance) {
            instance = new MyApplication();
        }
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs in attachBaseContext, before onCreate, so classes from secondary
        // dex files can be loaded by the time the startup code below uses them.
        MultiDex.install( this );
    }


    @Override
    public void onCreate() {
        super.onCreate();
        RServices.get( getApplicationContext() );
        SPUtils.init( this );
        OnlySPUtils.init( this );
        // Only when Config.isOnline is false, the asset named by Config.CRT is passed to
        // LoadImgAddHeadUtils to build an OkHttpClient, and Glide loads GlideUrl images through
        // it. If the asset cannot be opened, the IOException is printed and Glide keeps its
        // default loader.
        if (!Config.isOnline) {
            InputStream inputStream = null;
            try {
                inputStream = getApplicationContext().getAssets().open( Config.CRT );
                Glide.get( getApplicationContext() ).register( GlideUrl.class, InputStream.class,
                        new OkHttpUrlLoader.Factory( LoadImgAddHeadUtils.getOkHttpClient( inputStream ) ) );
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        // Each create method joins APP_SAVE_PATH with a subfolder name and calls mkdir. mkdir
        // makes only the last directory, so a folder is created only when its parent already
        // exists, and a failed mkdir is ignored.
        createDir();
        createDcim();
        createDcimSealBao();
        // 初始化推送SDK
        PushManager.getInstance().initialize( getApplicationContext(), DemoPushService.class );
        PushManager.getInstance().registerPushIntentService( getApplicationContext(), GetuiIntentService.class );
        //友盟自动收集crash
        MobclickAgent.setCatchUncaughtExceptions( true );
        //友盟统计场景类型设为普通统计场景
        MobclickAgent.setScenarioType( getApplicationContext(), MobclickAgent.EScenarioType.E_UM_NORMAL );
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//7.0及以上手机运行时才会执行
            //使用默认的VmPolicy
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy( builder.build() );
        }
        saveLDinfo = new ArrayList<List<HomeInfo>>();
        saveFWinfo = new ArrayList<List<HomeInfo>>();
        formlist1 = new ArrayList<SignFormBean1>();
        forml2 = new ArrayList<SignFormBean2>();
        // Fixed choice lists of RoleBean id/label pairs, with ids starting at 1 in list order:
        // role has ids 1 to 3, position 1 to 5 and bank 1 to 6.
        role = new ArrayList<RoleBean>();
        role.add( new RoleBean( 1,"代理人" ) );
        role.add( new RoleBean( 2, "普通股东" ) );
        role.add( new RoleBean( 3, "法定代表人" ) );
        position = new ArrayList<RoleBean>();
        position.add( new RoleBean( 1,"董事长" ) );
        position.add( new RoleBean( 2, "总经理" ) );
        position.add( new RoleBean( 3, "董事" ) );
        position.add( new RoleBean( 4, "监事" ) );
        position.add( new RoleBean( 5, "经理" ) );
        bank = new ArrayList<RoleBean>();
        bank.add( new RoleBean(1,"浙商银行") );
        bank.add( new RoleBean(2, "上海银行") );
        bank.add( new RoleBean(3, "平安银行") );
        bank.add( new RoleBean( 4,"中国银行" ) );
        bank.add( new RoleBean( 5,"BEA东亚银行" ) );
        bank.add( new RoleBean( 6,"渤海银行" ) );
    }

    public void addActivity(Activity activity) {
        mList.add( activity );

    }

    /**
     * Finishes each non-null activity in mList in the order added; an exception stops the loop and
     * is only printed.
     */
    public void exit() {
        try {
            ///退出app
            for (Activity activity : mList) {
                if (activity != null)
                    activity.finish();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //在手机上增加签名宝文件夹
    private void createDir() {
        String directory = ConstantSaveFilePath.APP_SAVE_PATH + ConstantSaveFilePath.APP_SAVE_SIGNBAO + "/";
        File folder = new File( directory );
        if (!folder.exists()) {
            folder.mkdir();
        }
    }


    private void createDcim() {
        String directory = ConstantSaveFilePath.APP_SAVE_PATH + ConstantSaveFilePath.APP_SAVE_DCIM + "/";
        File folder = new File( directory );
        if (!folder.exists()) {
            folder.mkdir();
        }
    }

    private void createDcimSealBao() {
        String directory = ConstantSaveFilePath.APP_SAVE_PATH + ConstantSaveFilePath.APP_SAVE_IMG_PATH + "/";
        File folder = new File( directory );
        if (!folder.exists()) {
            folder.mkdir();
        }
    }


}
