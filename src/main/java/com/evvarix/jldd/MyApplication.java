/*
 * Sets up process-wide services when the app starts and keeps state that activities reach through
 * static accessors. onCreate sets the video key pair, shared constants, the image loader and a
 * location lookup. It then compares the installed version code with the one saved on the last
 * launch, clears the stored login when they differ, and refreshes the saved profile from the
 * server while a user id is still stored. Push registration and emoji text loading run on their
 * own threads. The class also owns a database helper opened on first use and three activity lists
 * that are used to finish groups of screens together.
 */
package com.evvarix.jldd;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

import com.baidu.cyberplayer.core.BVideoView;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.easemob.chatuidemo.DemoApplication;
import com.emoji.FaceConversionUtil;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.evvarix.jldd.activities.IllegalQueryActivity;
import com.evvarix.jldd.activities.MyCollectionActivity;
import com.evvarix.jldd.activities.MyEstimateActivity;
import com.evvarix.jldd.beans.InfoImg;
import com.evvarix.jldd.beans.LoginModels;
import com.evvarix.jldd.beans.LoginModelsData;
import com.evvarix.jldd.beans.LoginModelsList;
import com.evvarix.jldd.beans.newSetInfoBeans;
import com.evvarix.jldd.constants.ConstantsSys;
import com.evvarix.jldd.constants.NewURLConstant;
import com.evvarix.jldd.db.SQLHelper;
import com.evvarix.jldd.utils.MyHttpUtils;
import com.evvarix.jldd.utils.SharedPreTools;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MyApplication extends DemoApplication {

    /**
     * Set in onCreate. setSkinSetting and getSQLHelper dereference it, so they must not run before
     * the application has been created.
     */
    private static MyApplication myApplication;
    /**
     * Holds the image loader singleton once initImageLoader has configured it, so callers can skip
     * ImageLoader.getInstance().
     */
    public static ImageLoader mImageLoader;
    // baidu  AK  SK 
    private String AK = "YOUR_BAIDU_AK";
    private String SK = "YOUR_BAIDU_SK";
    /**
     * 个推
     */
    private String appid="";
    
    
    public static boolean SHOPORCAR = false;
    
    public static List<String> searclist = new ArrayList<String>();
    
    public static List<InfoImg> newsinfo_img = new ArrayList<InfoImg>();
    
    /**
     * Shared label list. setmChangeLabels replaces this reference rather than filling it, so every
     * caller of getmChangeLabels sees the new list.
     */
    private static List mChangeLabels = new ArrayList();

    /**
     * The "loginuserid" store caches the logged-in user's profile. The "onestart" store keeps the
     * version code seen at the last launch and the first-start flag.
     */
    private SharedPreferences codesharedPreferences;
    private SharedPreferences.Editor codeeditor;
    private SharedPreferences oneSharedPreferences;
    private SharedPreferences.Editor onestarteditor;
    private SharedPreferences pushSharedPreferences;
    /**
     * app_version is the installed versionCode, or 1 if the package lookup fails. oldintcode is
     * the code saved by the previous launch, or 0 when none was saved.
     */
    private int app_version;
    private int oldintcode;

    /**
     * Status code read by mypageinfoexit. While it holds any value other than -31 or -55, that
     * method never closes the page beneath the top one.
     */
    public static int erroclose = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        // baidu视频  AKSK
        BVideoView.setAKSK(AK, SK);
        myApplication = this;
        ConstantsSys.InitValue(this);

        initImageLoader();
        
        initLocationClient();
        
        //版本检测
        codesharedPreferences = getSharedPreferences("loginuserid",Context.MODE_PRIVATE);
        codeeditor = codesharedPreferences.edit();
        oneSharedPreferences = getSharedPreferences("onestart",Context.MODE_PRIVATE);
        onestarteditor = oneSharedPreferences.edit();
        // Read before getVersion runs, because getVersion overwrites "oldvercode" with the current
        // code. In the other order the comparison below would see the current code as the old one.
        oldintcode = oneSharedPreferences.getInt("oldvercode",0);
        getVersion();
        // On a fresh install the stored code is 0, so with version code 27 the login store is
        // cleared and isonestart becomes false. On the next launch 27 equals 27, and isonestart is
        // set to true.
        if(app_version != oldintcode){
            codeeditor.clear();
            codeeditor.commit();
            onestarteditor.putBoolean("isonestart", false);
            onestarteditor.commit();
        }else{
            onestarteditor.putBoolean("isonestart", true);
            onestarteditor.commit();
        }
        
        //保存用户信息
        if(!codesharedPreferences.getString("userid", "").equals("")){
            userInfo();
        }
        //个推
        new Thread(new Runnable() {
            @Override
            public void run() {
                String packagename = MyApplication.this.getApplicationContext().getPackageName();
                ApplicationInfo appInfo;
                try {
                    appInfo = MyApplication.this.getPackageManager().getApplicationInfo(packagename,PackageManager.GET_META_DATA);
                    if (appInfo.metaData != null) {
                        appid = appInfo.metaData.getString("PUSH_APPID");           
                    }
                } catch (NameNotFoundException e) {
                    e.printStackTrace();
                }
                PushManager.getInstance().initialize(MyApplication.this);
            } 
        }).start();
        //表情
        new Thread(new Runnable() {
            @Override
            public void run() {
                FaceConversionUtil.getInstace().getFileText(MyApplication.this);
            }
        }).start();
        
    }
    
    
    /**
     * myListener is a field initializer, so it already exists when this runs from onCreate. The
     * options must be applied before start().
     */
    private void initLocationClient() {
        // 初始化定位
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(myListener);
        setLocationOption();
        // 开始定位
        mLocationClient.start();
    }
    
    /**
     * 设置LocationClientOption
     */
    private void setLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开GPS
        option.setLocationMode(LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll"); // 设置坐标类型
        // The client is set to report every 5000 ms, but MyLocationListener stops it in its first
        // callback, so one address is stored per start of the client.
        option.setScanSpan(5000); // 设置定位模式，小于1秒则一次定位; 大于等于1秒则定时定位
        option.setIsNeedAddress(true); // 需要地址信息
        option.setNeedDeviceDirect(true); // 设置返回结果包含手机的方向
        mLocationClient.setLocOption(option);
    }
    
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Stores the street address text under key "LocationInfo" in the "contentLocation"
            // store, then stops further updates.
            SharedPreTools.writeString("contentLocation", "LocationInfo", location.getAddrStr());
            mLocationClient.stop();
        }

    }
    
    /**
     * 主题切换
     */
    public static void setSkinSetting(int numskin) {
        // Only 0 and 1 select a theme. Any other value leaves the current theme unchanged.
        if (numskin == 0) {
            myApplication.setTheme(R.style.AppTheme);
        } else if (numskin == 1) {
            myApplication.setTheme(R.style.nightTheme);
        }
    }
    
    private LocationClient mLocationClient ;

    public BDLocationListener myListener = new MyLocationListener();
    
    /**
     * Request body for the profile query. Only its id is set, copied from the stored user id in
     * userInfo.
     */
    newSetInfoBeans mynewSetInfoBeans = new newSetInfoBeans();

    //获取个人信息
    private void userInfo() {
        // Posts the stored user id to the information URL. On status 1, the cached profile keys in
        // the login store are overwritten. Any other status, a failed request or a parse exception
        // leaves the stored values as they were. The exception is only printed.
        mynewSetInfoBeans.setC_id(codesharedPreferences.getString("userid", ""));
        String url = NewURLConstant.BASE_URL_NEWS + NewURLConstant.INFORMATION_URL;
        MyHttpUtils.sendPostPHP(url, mynewSetInfoBeans, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    Gson gson = new Gson();
                    LoginModels mLoginResultFrom = gson.fromJson(responseInfo.result,
                    LoginModels.class);
                    if (mLoginResultFrom.getStatus() == 1) {
                        //数据
                        LoginModelsData loginResult =  mLoginResultFrom.getData();
                        codeeditor.putString("newuser", loginResult.getNewuser());
                        codeeditor.putString("userid", loginResult.getC_id());
                        // A null or empty nickname is stored as the default name.
                        if(loginResult.getNickname() == null || loginResult.getNickname().equals("")){
                            codeeditor.putString("nickname", "点点用户");
                        }else{
                            codeeditor.putString("nickname", loginResult.getNickname());
                        }
                        codeeditor.putString("usericon", loginResult.getUsericon());
                        // Only the exact string "0" maps to 女. Any other value, null included,
                        // maps to 男.
                        if("0".equals(loginResult.getSex())){
                            codeeditor.putString("sex", "女");
                        }else{
                            codeeditor.putString("sex", "男");
                        }
                        codeeditor.putString("birthday", loginResult.getBirthday());
                        codeeditor.putString("userstatus", loginResult.getC_status());
                        // A null address list is stored as "[]". The full response text is kept as
                        // well, under "userjson".
                        codeeditor.putString("addr_list", toGson(loginResult.getAddr_list() == null ? new ArrayList<LoginModelsList>() : loginResult.getAddr_list()));
                        codeeditor.putString("userjson", responseInfo.result);
                        // Commits all profile keys in one synchronous write, so readers never see
                        // a half-updated profile from this editor.
                        codeeditor.commit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }
    /**
     * 将地址列表转换为json字符串
     * @param addrList 地址列表
     * @return json字符串
     */
    private String toGson(List<LoginModelsList> addrList) {
        //转换json格式  
        Gson gson = new Gson();
        // Copies six fields of each address into fresh objects before serialising. Any other
        // fields keep the defaults of a new LoginModelsList in the JSON.
        List<LoginModelsList> addresses = new ArrayList<LoginModelsList>();  
        // addrList must not be null. An empty list yields "[]".
        for(int i =0 ;i<addrList.size() ;i++){
            LoginModelsList p = new LoginModelsList();
            p.setC_ad_id(addrList.get(i).getC_ad_id());
            p.setReceiver(addrList.get(i).getReceiver());
            p.setTel(addrList.get(i).getTel());
            p.setRegion(addrList.get(i).getRegion());
            p.setReceipt_address(addrList.get(i).getReceipt_address());
            p.setDefault_addr(addrList.get(i).getDefault_addr());
            addresses.add(p);
        }
        return gson.toJson(addresses);
    }
    
    /**
     * 版本号
     */
    private void getVersion() {
        PackageManager packageManager = this.getPackageManager();
        try {
            // Stores the current versionCode as "oldvercode" right away, so the next launch
            // compares against this value. If the lookup fails, app_version falls back to 1 and
            // nothing is stored.
            PackageInfo info = packageManager.getPackageInfo(this.getPackageName(),0); 
            app_version = info.versionCode;
            onestarteditor.putInt("oldvercode", app_version);
            onestarteditor.commit();
        } catch (NameNotFoundException e) {
            e.printStackTrace();
            app_version = 1;
        }
    }
    
    /**
     * 初始化图片加载
     */
    private void initImageLoader() {
        //初始化 UIL
        File cacheDir = StorageUtils.getOwnCacheDirectory(this,"imageloader/Cache");
        // Images are cached under the app's own "imageloader/Cache" directory. Memory use is
        // capped at 2 MB with frequency-based eviction. The LIFO order loads the most recently
        // requested images first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .memoryCache(new UsingFreqLimitedMemoryCache(2*1024*1024)) // 2M
                .memoryCacheSize(2*1024*1024)     // 2M
                .discCacheFileCount(100)
                .discCache(new UnlimitedDiscCache(cacheDir))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .diskCacheSize(50 * 1024 * 1024)     // 50M
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs()
                .build();

        ImageLoader.getInstance().init(config);
        mImageLoader = ImageLoader.getInstance();
    }
    
    public static MyApplication getApp() {
        return myApplication;
    }
    
    /**
     * 获取修改后的标签
     * 
     * @return List
     */
    public static List getmChangeLabels() {
        return mChangeLabels;
    }
    
    /**
     * 保存修改后的标签
     */
    public void setmChangeLabels(List  list) {
        // Writes the static field, so the replacement is visible through getmChangeLabels to all
        // callers.
        this.mChangeLabels = list;
    }
    
    /************************* 数据库 START **********************/

    private SQLHelper sqlHelper;

    /**
     * 获取数据库
     *
     * @return
     */
    public SQLHelper getSQLHelper() {
        // Created on first request with the application instance and reused afterwards.
        // onTerminate closes it only if it was ever created.
        if (sqlHelper == null) {
            sqlHelper = new SQLHelper(myApplication);
        }
        return sqlHelper;
    }

    @Override
    public void onTerminate() {
        if (sqlHelper != null) {
            sqlHelper.close();
        }
        super.onTerminate();
    }

    /************************** 数据库 END *************************/
    
    /**
     * APP退出管理
     * 
     */
    private List<Activity> mList = new LinkedList<Activity>();
    /**
     * Activities in myinfoList are finished by myinfoexit but removed only by myinfoclear.
     * mypageinfoList is used as a stack whose last entry is the current page.
     */
    private List<Activity> myinfoList= new LinkedList<Activity>();
    public List<Activity> mypageinfoList = new LinkedList<Activity>();
    public static synchronized MyApplication getInstance() {
        // Returns the instance set in onCreate. A new object is constructed only if this is called
        // before onCreate has assigned it.
        if (null == myApplication) {
            myApplication = new MyApplication();
        }
        return myApplication;
    }

    // add Activity
    public void addActivity(Activity activity) {
        mList.add(activity);
    }
    // add Activity
    public void addinfoActivity(Activity activity) {
        myinfoList.add(activity);
    }
    
    //添加保存上一页面的activity
    public void addpageinfoActivity(Activity activity) {
        mypageinfoList.add(activity);
    }
    
    /**
     * 关闭上一页面
     */
    public void mypageinfoexit(){
        try{
            // Only the first pass does work. The last entry is always finished, and each branch
            // below either returns or, with a single entry, empties the list, after which the loop
            // ends. An empty list does nothing.
            for (int i = mypageinfoList.size() - 1; i >= 0;i--){
                if (i < mypageinfoList.size()) {
                    if(i == mypageinfoList.size() - 1){
                        mypageinfoList.get(i).finish();
                    }
                    if (mypageinfoList.size() > 1) {
                        if (mypageinfoList.get(i).getClass() != null) {
                            // Example: with [A, MyCollectionActivity, C] and erroclose -31, both C
                            // and the collection page are finished and removed, leaving [A]. With
                            // erroclose 0, only C is finished and removed, leaving [A,
                            // MyCollectionActivity].
                            if (mypageinfoList.get(i - 1).getClass() == MyCollectionActivity.class
                                    || mypageinfoList.get(i - 1).getClass() == MyEstimateActivity.class
                                    || mypageinfoList.get(i - 1).getClass() == IllegalQueryActivity.class) {
                                // The previous page is closed only when erroclose holds one of
                                // these two codes. It is finished and removed from the list,
                                // together with the already finished last entry.
                                if(erroclose == -31 || erroclose == -55){
                                    mypageinfoList.get(i - 1).finish();
                                    // Index i is removed before i - 1, so the lower index still
                                    // points at the previous page when the second remove runs.
                                    mypageinfoList.remove(i);
                                    mypageinfoList.remove(i -1);
                                    return ;
                                }
                            }
                        }
                        // The default path for two or more entries pops only the finished top page
                        // and leaves the page beneath it open.
                        mypageinfoList.remove(mypageinfoList.size() - 1);
                        return;
                    } else {
                        mypageinfoList.remove(mypageinfoList.size() - 1);
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * 关闭已添加的所有信息页面
     */
    public void myinfoexit(){
        try{
            // Finishes each non-null activity without removing it, so calling this twice finishes
            // the same activities again unless myinfoclear ran in between.
            for (Activity activity : myinfoList) {
                if (activity != null) {
                    activity.finish(); 
                }
             }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * 清除所有activity
     */
    public void myinfoclear(){
        try{
            myinfoList.clear();
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    // app whole exit
    public void exit() {
        try {
            // Null entries are skipped. The list is emptied once every activity is finished.
            for (Activity activity : mList) {
                if (activity != null) {
                    activity.finish();
                }
            }
            mList.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 低内存处理
     *
     * @see android.app.Application#onLowMemory()
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Runs after the framework's own low-memory handling and asks the runtime for a garbage
        // collection.
        System.gc();
    }

}
