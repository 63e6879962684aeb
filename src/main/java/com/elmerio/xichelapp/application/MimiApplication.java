/*
 * Sets up process-wide state when the app starts. It registers itself as a static singleton and
 * runs the module initializers listed in ModuleConfig. Only in the main process does it go on to
 * configure xUtils, crash handling and printing. Location, analytics, push, the background
 * service, the screen receiver and a batch of SDKs deferred by one second start only when the
 * cache holds "true" under "agree_privacy_protocol". Static getters then hand shared objects
 * (image loader and options, databases, card readers, cache, sound pool) to the rest of the app. A
 * list of tracked activities lets callers finish them all, or finish back to a named class.
 */
package com.elmerio.xichelapp.application;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.SoundPool;
import android.os.Handler;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import android.media.AudioManager;

import com.acs.audiojack.AudioJackReader;
import com.alibaba.security.rp.RPSDK;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.growingio.android.sdk.collection.Configuration;
import com.growingio.android.sdk.collection.GrowingIO;
import com.iflytek.cloud.SpeechUtility;
import com.igexin.sdk.IUserLoggerInterface;
import com.igexin.sdk.PushManager;
import com.elmerio.xiche.base.callBack.IBaseApplication;
import com.elmerio.xiche.base.utils.Common;
import com.elmerio.xiche.base.utils.ModuleConfig;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.cache.ACache;
import com.elmerio.xichelapp.dao.OnRFIDStateListener;
import com.elmerio.xichelapp.dao.MyLocationListener;
import com.elmerio.xichelapp.entity.Categorie;
import com.elmerio.xichelapp.entity.Product_item;
import com.elmerio.xichelapp.receiver.ScreenReceiver;
import com.elmerio.xichelapp.service.MimiService;
import com.elmerio.xichelapp.utils.BitmapUtil;
import com.elmerio.xichelapp.utils.BitmapUtils;
import com.elmerio.xichelapp.utils.DeviceUtil;
import com.elmerio.xichelapp.utils.FileUtil;
import com.elmerio.xichelapp.utils.LogUtil;
import com.elmerio.xichelapp.utils.QiFishApiUtil;
import com.elmerio.xichelapp.utils.SPUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.TTSUtils;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.utils.interceptor.InterceptorManager;
import com.elmerio.xichelapp.utils.print.PrintUtils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.tencent.smtt.sdk.QbSdk;

import net.tsz.afinal.FinalDb;

import rfid.ivrjack.IvrJackService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.xutils.DbManager;
import org.xutils.x;

/**
 * Most state lives in static fields, so any static getter relies on onCreate having already run in
 * the same process. Until then, getInstance returns null.
 */
public class MimiApplication extends MultiDexApplication {
    private static MimiApplication instance;
    /**
     * Passed both to xUtils debug mode and to the analytics debug and test modes, so false keeps
     * all three off.
     */
    public static final boolean DEBUG = false;
    /**
     * Set to true in onCreate only on SunMi devices, before initPrint reads it.
     */
    public static boolean hasPrinter = false;
    private static DisplayImageOptions imgOptions;
    private static DisplayImageOptions imgOptionsBanner;
    private static LocationClient mLocationClient;
    private static DbManager dbManager;
    private static ImageLoader imageLoader;
    public static SoundPool soundPool;
    private BDLocationListener myListener = new MyLocationListener();
    private static ACache cache;
    public static String page = "";
    public static long mimiListTimeStamp;
    /**
     * The default of 2 is overwritten with 11 on SunMi devices; DEVICE_TYPE likewise goes from 3
     * to 10.
     */
    public static int APP_TYPE = 2;

    public static int DEVICE_TYPE = 3;
    /**
     * Holds 3600 * 24 * 30 = 2,592,000, the number of seconds in thirty days.
     */
    public static int day = 3600 * 24 * 30;
    public static int homePage;
    /** Card readers: the audio-jack ones state whether one is plugged in and whether to toast. */
    public static boolean isIvrConnected = false;
    public static boolean isAudioOn = false;
    public static boolean showToast = false;
    /**
     * Both readers are created lazily by the synchronized getters below. The listener field is
     * only stored by setIvrStateListener.
     */
    private static IvrJackService ivrJackReader;
    private static AudioJackReader audioJackReader;
    private static OnRFIDStateListener ivrStateListener;

    /**
     * Gets the CrashHandler singleton and initializes it with the application context rather than
     * an activity context.
     */
    public void initException() {
        CrashHandler crashHandler = CrashHandler.getInstance();
        // 注册crashHandler
        crashHandler.init(getApplicationContext());
    }

    /**
     * Plain ArrayList with no locking. The static helpers reach it by casting the application
     * context of the activity or context they are given.
     */
    private List<Activity> dealActivity = new ArrayList<Activity>();
    /**
     * Built while the Application is constructed on the main thread, so the delayed initialization
     * posted through it runs on that thread.
     */
    private Handler handler=new Handler();

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before the process check, so module initializers run in every process, including
        // secondary ones.
        setInstance(this);
        // The main process is the one whose name equals the package name; any other process stops
        // after setInstance.
        String processName = Utils.getCurProcessName(getInstance());
        //如果非主进程启动直接return
        if (!processName.equals(getInstance().getPackageName())) {
            return;
        }
        // Fallback used as the analytics channel when no shop, or no shop name, is stored.
        String name = "示例门店";
        if (Variable.getShop() != null && !StringUtils.isBlank(Variable.getShop().getName())) {
            name = Variable.getShop().getName();
        }
        // Must come before initPrint, which reads hasPrinter.
        if (DeviceUtil.isSunMi()) {
            hasPrinter = true;
            APP_TYPE=11;
            DEVICE_TYPE=10;
        }
        initXUtils();
        initException();
        initPrint();
        //已同意用户协议 进行初始化
        if (getCache() != null && getCache().getAsString("agree_privacy_protocol") != null
                && getCache().getAsString("agree_privacy_protocol").equals("true")) {
            // Runs first inside the consent branch, so the cache, image loader and configuration
            // constants exist before location, push and the service start.
            init();
            //系统定位初始化
            startLocation();
            //事件统计初始化
            GrowingIO.startWithConfiguration(this,
                    new Configuration()
                            //可以自动记录用户在 Fragment 的浏览路径
                            .trackAllFragments()
                            .setChannel(name)
                            .setDebugMode(DEBUG)
                            // 圈选测试模式
                            .setTestMode(DEBUG));
            // 启动服务
            initService();
            // Starts push and its watchdog thread before the screen listener is registered.
            checkReceiver();
            // 监听屏幕开关
            openScreenListener();
            /**
             * 延迟初始化一些第三方服务
             */
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs 1000 ms after onCreate posts it, and only when consent was found.
                    delayInitOption();
                }
            },1000);
        }
        //https 使用系统默认证书校验
        handleSSLHandshake();

    }

    /**
     * Order matters: the old ACache directory is moved before the cache is opened, and initconf
     * fills Constants and Variable that initService later checks.
     */
    public static void init() {
        //将那acache 迁移到支持的目录
        romeAcacheDir();
        // 缓存初始化
        initCash();
        //ImageLoader图片加载的配置
        initImageLoader(getInstance());

        initconf();
    }
    //默认 https 连接使用系统证书校验
    public static void handleSSLHandshake() {
        try {
            // A null key manager and trust manager make the context use the platform defaults. Any
            // exception is swallowed, which leaves the earlier default socket factory in place.
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, null, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception ignored) {
        }
    }


    /**
     * 延迟初始化一些参数
     */
    private void delayInitOption() {
        // 讯飞语音
        if (TTSUtils.TTSTYPE == 1) {
            // The speech utility is created only when TTSUtils.TTSTYPE is 1.
            SpeechUtility.createUtility(this, "appid=YOUR_IFLYTEK_APPID");
        }
        // 腾讯X5内核预加载
        initTXWebView();
        // 声音的初始化
        initSoundPool();
        // 图片的初始化
        BitmapUtil.initBitmap(this);
        // 拦截器初始化
        InterceptorManager.getManager().init(this);
        // 初始化人脸识别
        RPSDK.initialize(this);
        QiFishApiUtil.initSDK(this);
    }
    /**
     * 腾讯X5内核初始化
     */
    private void initTXWebView() {
        // Both callbacks are empty, so the outcome of the X5 initialization is ignored.
        QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean b) {

            }

            @Override
            public void onCoreInitFinished() {

            }
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files before onCreate touches any class that may live in
        // them.
        MultiDex.install(this);
    }

    private void initXUtils() {
        x.Ext.init(this);
        x.Ext.setDebug(DEBUG);
    }

    private void initService() {
        // Without a non-blank appid in Variable the service does not start. initconf runs first,
        // so an appid restored from preferences or the config file counts.
        if (StringUtils.isNotBlank(Variable.getAppid())) {
            startService(new Intent(getInstance(), MimiService.class));
        }
    }

    private static void initCash() {
        cache = ACache.get(getInstance());
    }

    /**
     * 将 ACache 从缓存目录迁移到应用私有目录
     */
    private static void romeAcacheDir() {
        // The source is ACache under the cache directory. The target is an ACache subfolder inside
        // the private directory returned by getDir.
        File sdCardDir = new File(getInstance().getCacheDir(), "ACache");
        if (sdCardDir.exists()) {
            File[] files = sdCardDir.listFiles();
            File saveFile = new File(getInstance().getDir("ACache", Context.MODE_PRIVATE), "ACache");
            if (!saveFile.exists()) {
                saveFile.mkdir();
            }
            for (File file : files) {
                FileInputStream inputStream = null;
                FileOutputStream outputStream = null;
                try {
                    inputStream = new FileInputStream(file);
                    outputStream = new FileOutputStream(
                            new File(saveFile.getAbsoluteFile(), file.getName()));
                    // Copies one byte per read until read returns -1. The source file is deleted
                    // only if the copy and both closes succeed; after an IOException it stays
                    // where it is.
                    for (int i = 0; (i = inputStream.read()) != -1; ) {
                        outputStream.write(i);
                    }
                    inputStream.close();
                    outputStream.close();
                    file.delete();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // File.delete fails on a non-empty directory, so if any file failed to move the old
            // directory remains and the migration is retried on the next start.
            sdCardDir.delete();
        }
    }

    private static void initconf() {
        // The casts require the stored values to have those types. Each default applies only when
        // the key is absent.
        Constants.rfidType = (Integer) SPUtil.get(getInstance(),"rfidstates",0);
        Constants.appid = (String) SPUtil.get(getInstance(), "appid", "");
        Constants.appsecret = (String) SPUtil.get(getInstance(), "appsecret", "");
        Constants.version = Utils.getVersionCode() + "";
        // Saved hosts override these defaults. The key "defaultwxhost" feeds both
        // Constants.WX_HOST and Common.WX_HOST.
        Constants.DEFAULT_HOST = (String) SPUtil.get(getInstance(), "defaulthost", "https://api.service-one.example");
        Constants.WX_HOST = (String) SPUtil.get(getInstance(), "defaultwxhost", "https://wx.service-one.example");
        Common.WEB_HTTP = (String) SPUtil.get(getInstance(), "h5defaulthost", "https://ins.service-two.example");
        Common.WX_HOST = (String) SPUtil.get(getInstance(), "defaultwxhost", "https://wx.service-one.example");
        // The path is joined by plain concatenation, so FileUtil.getMimiDir must end with a
        // separator.
        File appidFile = new File(FileUtil.getMimiDir() + "config");
        try {
            if (!appidFile.exists()) {
                appidFile.createNewFile();
            }
            // When preferences hold an appid it is mirrored to the file as appid&appsecret; for
            // example, appid "a1" and secret "s9" give "a1&s9".
            if (!StringUtils.isBlank(Constants.appid)) {
                FileUtil.writeFileSdcardFile(appidFile.getAbsolutePath(), Constants.appid + "&" + Constants.appsecret);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // With no appid in preferences, the pair is read back from the file and saved to
        // preferences again.
        if (StringUtils.isBlank(Constants.appid)) {
            try {
                String appid = FileUtil.readFileSdcardFile(appidFile.getAbsolutePath());
                // If the content has no "&", index 1 throws; the catch then leaves Constants.appid
                // set to the whole content and neither value saved. A null read also lands in the
                // catch.
                Constants.appid = appid.split("&")[0];
                Constants.appsecret = appid.split("&")[1];
                SPUtil.put(getInstance(), "appid", Constants.appid);
                SPUtil.put(getInstance(), "appsecret", Constants.appsecret);
            } catch (Exception e) {

            }
        }
        // Values already in Variable win; Constants only fills blanks.
        if (StringUtils.isBlank(Variable.getAppid())) {
            Variable.setAppid(Constants.appid);
        }
        if (StringUtils.isBlank(Variable.getAppsecret())) {
            Variable.setAppsecret(Constants.appsecret);
        }
    }

    /**
     * 音效
     */
    private void initSoundPool() {
        // At most 6 concurrent streams, played on the system stream. The id returned by load is
        // not kept.
        soundPool = new SoundPool(6, android.media.AudioManager.STREAM_SYSTEM, 0);
        soundPool.load(this, R.raw.beep, 1);
    }

    /**
     * 位置获取
     */
    public void startLocation() {
        // onCreate calls this only after the privacy flag check, and consent is then passed to the
        // map and location SDKs as true.
        SDKInitializer.setAgreePrivacy(getApplicationContext(), true);
        SDKInitializer.initialize(getApplicationContext());
        //设置坐标类型为BD09LL
        SDKInitializer.setCoordType(CoordType.BD09LL);
        // 传入已获取用户同意隐私协议的结果
        LocationClient.setAgreePrivacy(true);
        try {
            // If construction throws, the method returns early and mLocationClient keeps its old
            // value, which is null on first run, so getLocationClient may return null.
            mLocationClient = new LocationClient(getApplicationContext());     //声明LocationClient类
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        mLocationClient.registerLocationListener(myListener);    //注册监听函数

        LocationClientOption option = new LocationClientOption();

        // The coordinate type requested here, bd09ll, matches the one set on the map SDK above.
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//高精度定位模式
        option.setCoorType("bd09ll");//返回的定位结果坐标系
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    private void checkReceiver() {
        // Push is initialized and turned on once here, then kept on by the watchdog thread below.
        PushManager.getInstance().initialize(getInstance());
        PushManager.getInstance().turnOnPush(getInstance());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Checks the push state every 60 s and re-initializes it when it is off. The loop
                // never exits, and every exception, InterruptedException included, is swallowed.
                while (true) {
                    try {
                        boolean isPushTurnedOn = PushManager.getInstance().isPushTurnedOn(getInstance());
                        LogUtil.d("getui" + isPushTurnedOn);
                        if (!isPushTurnedOn) {
                            PushManager.getInstance().initialize(getInstance());
                            PushManager.getInstance().turnOnPush(getInstance());
                        }
                        Thread.sleep(60000);
                    } catch (Exception e) {

                    }
                }
            }
        }).start();
        // Forwards the push SDK's debug messages to LogUtil with a "dongpush:" prefix.
        PushManager.getInstance().setDebugLogger(getInstance(), new IUserLoggerInterface() {
            @Override
            public void log(String s) {
                LogUtil.d("dongpush:" + s);
            }
        });
    }


    public static void initImageLoader(Context context) {
        // LIFO ordering loads the most recently requested images first. The disk cache is capped
        // at 50 * 1024 * 1024 = 52,428,800 bytes, and files are named by MD5.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator()) //将保存的时候的URI名称用MD5 加密
                .diskCacheSize(50 * 1024 * 1024) // 50 Mb sd卡(本地)缓存的最大值
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);


        // The two option sets differ only in their placeholder drawable. RGB_565 stores 2 bytes
        // per pixel instead of 4, halving bitmap memory.
        imgOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.pictures_no) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.pictures_no) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.pictures_no) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new SimpleBitmapDisplayer()) // 直接显示图片
                .build(); // 创建配置过的DisplayImageOption对象


        imgOptionsBanner = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.pic_banner_default) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.pic_banner_default) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.pic_banner_default) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new SimpleBitmapDisplayer()) // 直接显示图片
                .build(); // 创建配置过的DisplayImageOption对象
        // Points at the singleton just initialized. Until init runs, which requires consent,
        // getImageLoader returns null.
        imageLoader = ImageLoader.getInstance();
    }

    private void initPrint() {
        if (hasPrinter) {
            PrintUtils.init(getInstance());
        }
    }

    /**
     * Null before init has run.
     */
    public static ImageLoader getImageLoader() {
        return imageLoader;
    }

    public static DisplayImageOptions getImgOptions() {
        return imgOptions;
    }

    public static DisplayImageOptions getimgOptionsBanner() {
        return imgOptionsBanner;
    }

    public static SoundPool getSoundPool() {
        return soundPool;
    }

    /**
     * instance is assigned first so that module initializers can call getInstance.
     */
    public static void setInstance(MimiApplication instance) {
        MimiApplication.instance = instance;
        initModuleApplication();
    }

    private static void initModuleApplication() {
        // Each named class must have a public no-arg constructor and implement IBaseApplication. A
        // failing module is printed and skipped, and the rest still run.
        for (String className : ModuleConfig.moduleInits) {
            try {
                Class<?> moduleApplication = Class.forName(className);
                IBaseApplication baseApplication = (IBaseApplication) moduleApplication.newInstance();
                baseApplication.init(instance);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Lazy and unsynchronized. At version 3 the upgrade is cumulative: from version 1 both blocks
     * add their columns, from version 2 only banners_json is added. Errors from addColumn are
     * swallowed.
     */
    public static DbManager getDbManager() {
        if (dbManager == null) {
            DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
                    .setDbName("mimixiche")
                    .setDbVersion(3)
                    .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                        @Override
                        public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                            if (oldVersion < 2) {
                                try {
                                    db.addColumn(Product_item.class, "stock_cnt");
                                    db.addColumn(Product_item.class, "calculate_cnt");
                                } catch (Exception e) {
                                }
                            }
                            if (oldVersion < 3) {
                                try {
                                    db.addColumn(Categorie.class, "banners_json");
                                } catch (Exception e) {
                                }
                            }
                        }
                    });
            try {
                // If getDb throws, dbManager stays null, the method returns null and the next call
                // tries again.
                dbManager = x.getDb(daoConfig);
            } catch (Exception e) {
            }
        }
        return dbManager;
    }

    /** The local afinal object store. */
    public static FinalDb getDb() {
        // Calls FinalDb.create with the application on every call.
        return FinalDb.create(getInstance());
    }

    public static AudioManager getAudioManager() {
        return (AudioManager) getInstance().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Synchronized lazy creation, so concurrent callers share one reader.
     */
    public static synchronized IvrJackService getRFIDReader() {
        if (ivrJackReader == null) {
            ivrJackReader = new IvrJackService();
        }
        return ivrJackReader;
    }

    public static synchronized AudioJackReader getRFIDReaderAudioJack() {
        if (audioJackReader == null) {
            // Built with the system AudioManager from getAudioManager.
            audioJackReader = new AudioJackReader(getAudioManager());
        }
        return audioJackReader;
    }

    /** The screen that wants to hear when the audio-jack reader is plugged in or out. */
    public static void setIvrStateListener(OnRFIDStateListener listener) {
        ivrStateListener = listener;
    }

    public static BitmapUtils getBitmapUtils() {
        // Returns a new instance on every call.
        return new BitmapUtils();
    }

    /** The older screens' name for getBitmapUtils. */
    public static BitmapUtils getBitmap() {
        return getBitmapUtils();
    }

    public static LocationClient getLocationClient() {
        return mLocationClient;
    }

    public static ACache getCache() {
        // Either this or initCash creates the cache, whichever runs first.
        if (cache == null) {
            cache = ACache.get(getInstance());
        }
        return cache;
    }

    public static MimiApplication getInstance() {
        return instance;
    }


    // 开启监听屏幕广播
    private void openScreenListener() {
        // Registered on the application context, so the receiver lives as long as the process.
        ScreenReceiver mScreenReceiver = new ScreenReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        // 注册
        registerReceiver(mScreenReceiver, filter);
    }

    /**
     * 添加所有维护的Activity
     */
    public static void addDealActivity(Activity activity) {
        // The cast requires the activity's application to be MimiApplication. The list does not
        // check for duplicates.
        MimiApplication myApplication = (MimiApplication) activity
                .getApplicationContext();
        myApplication.dealActivity.add(activity);
    }

    /**
     * 从维护列表移除某个Activity
     */
    public static void removeActivity(Activity activity) {
        MimiApplication myApplication = (MimiApplication) activity
                .getApplicationContext();
        try {
            // List.remove compares with equals and removes only the first match.
            myApplication.dealActivity.remove(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取维护的Activity
     */
    public static List<Activity> getDealActivity(Context context) {
        MimiApplication myApplication = (MimiApplication) context
                .getApplicationContext();
        // Returns the live list itself, so changes made by the caller affect the tracked
        // activities.
        return myApplication.dealActivity;
    }

    /**
     * 退到指定activity
     */
    public static void backToActivity(Context context, String cls) {
        MimiApplication myApplication = (MimiApplication) context
                .getApplicationContext();
        List<Activity> activities = myApplication.dealActivity;
        if (activities != null) {
            // Walks from the newest entry and finishes each until it meets null or the named
            // class. For example, [A, B, C] with A's class name finishes C and B and keeps A; a
            // name not in the list finishes all of them.
            for (int i = activities.size() - 1; i >= 0; i--) {
                Activity activity = myApplication.dealActivity.get(i);
                if (activity == null
                        || activity.getClass().getName().equals(cls)) {
                    break;
                } else {
                    activity.finish();
                }
            }
        }
    }

    public static void dealActivityFinish() {
        // Uses the application instance as the context.
        dealActivityFinish(getInstance());
    }

    public static void dealActivityFinish(Context context) {
        MimiApplication myApplication = (MimiApplication) context
                .getApplicationContext();
        // Finishes every non-null entry in the order added. Entries stay in the list until
        // removeActivity removes them.
        for (int i = 0; i < myApplication.dealActivity.size(); i++) {
            if (myApplication.dealActivity.get(i) != null) {
                myApplication.dealActivity.get(i).finish();
            }
        }
    }
}
