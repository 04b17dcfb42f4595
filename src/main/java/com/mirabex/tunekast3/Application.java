/*
 * Sets up the whole app process when it starts. It configures logging and starts a background
 * timer that checks the tester service and logging every two minutes. It registers broadcast
 * receivers and eagerly builds the injector's shared objects. It then copies old stored data from
 * temp storage into file storage and installs a crash handler that forwards to whatever handler
 * was installed before. Finally it reads Config properties one by one to decide which optional
 * modules, SDKs and ad services to register with ApplicationModuleFactory. The startup order
 * matters: objects are preloaded before the migration and the config reads, and logCollector must
 * exist before the crash handler can use it.
 */
package com.mirabex.tunekast3;

import android.app.NotificationManager;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.mirabex.media.MediaPlayerService;
import com.mirabex.media.MediaServiceFacade;
import com.mirabex.tunekast3.activities.MainActivity;
import com.mirabex.tunekast3.activities.YoutubeChannelActivity;
import com.mirabex.tunekast3.auto.AndroidAutoConnectedReceiver;
import com.mirabex.tunekast3.auto.AutoHelper;
import com.mirabex.tunekast3.auto.MediaMenuItem;
import com.mirabex.tunekast3.controllers.AudioServiceController;
import com.mirabex.tunekast3.controllers.EpisodeHistoryController;
import com.mirabex.tunekast3.controllers.ObjectManager;
import com.mirabex.tunekast3.controllers.ObjectManagerHelper;
import com.mirabex.tunekast3.location.LocationProvider;
import com.mirabex.tunekast3.models.StationProfile;
import com.mirabex.tunekast3.models.TrafficMaster;
import com.mirabex.tunekast3.modules.ApplicationModuleFactory;
import com.mirabex.tunekast3.modules.FileUploader;
import com.mirabex.tunekast3.modules.GoogleAnalytics;
import com.mirabex.tunekast3.modules.TestingHelper;
import com.mirabex.tunekast3.parsers.ParserFactory;
import com.mirabex.tunekast3.ui.UiManager;
import com.mirabex.tunekast3.utils.AfterNotificationReceiver;
import com.mirabex.tunekast3.utils.MirabexAppUtils;
import com.mirabex.tunekast3.utils.MirabexHttpUtils;
import com.mirabex.tunekast3.utils.Config;
import com.mirabex.tunekast3.utils.LogCollector;
import com.mirabex.tunekast3.utils.StorageDAO;
import com.mirabex.tunekast3.utils.ads.AdBannerRequestController;
import com.mirabex.tunekast3.utils.ads.AdSyncController;
import com.mirabex.tunekast3.utils.ads.InterstitialController;
import com.mirabex.tunekast3.utils.calculations.UiCalculations;
import com.amazon.device.ads.AdRegistration;
import com.amplifyframework.AmplifyException;
import com.amplifyframework.auth.cognito.AWSCognitoAuthPlugin;
import com.amplifyframework.core.Amplify;
import com.amplifyframework.storage.s3.AWSS3StoragePlugin;
import com.axhive.cache.atlas.AtlasCache;
import com.axhive.logging.ContextGetter;
import com.axhive.logging.LogFactory;
import com.axhive.logging.SaveLastLogger;
import com.axhive.utils.CustomToast;
import com.axhive.utils.StringUtils;
import com.axhive.utils.TesterServiceAccessor;
import com.google.inject.Key;
import com.google.inject.name.Names;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;

import java.lang.reflect.Constructor;
import java.util.Timer;
import java.util.TimerTask;

import roboguice.RoboGuice;

public class Application extends MultiDexApplication implements ContextGetter {
    /**
     * Period between runs of periodicActions: 2 * 60000 = 120000 ms.
     */
    public static final long PERIODIC_ACTION_TIMEOUT = 2 * 60000; // 2 мин
    /**
     * Initial delay before the first periodic run, so the first check happens 10 s after onCreate
     * and then every 120 s.
     */
    public static final long FIRST_START_PERIODIC_ACTIONS_TIMEOUT = 10000; // 10 сек

    /**
     * Passed to MediaPlayerService from the static initializer; it is a separate value from this
     * class's Java package.
     */
    public static final String packageName = "com.mirabex.KDHTFM";

    /**
     * Assigned at the start of onCreate; getInstance returns null until then.
     */
    public static Application instance;

    private LogCollector logCollector;

    /**
     * Built once by createHandlerForUncaughtedExceptions;
     * setOurUncaughtedExceptionsHandlerBeforeCurrent compares against this exact reference.
     */
    private Thread.UncaughtExceptionHandler ourHandler;
    /**
     * The handler that ourHandler hands the crash to after its own work; replaced whenever our
     * handler is re-installed over another one.
     */
    private Thread.UncaughtExceptionHandler previousHandler;
    /**
     * Runs periodicActions on its own background thread, not on the main thread.
     */
    private Timer periodicActionsTimer;

    /**
     * Created with the object so that onTerminate can unregister the same instance that onCreate
     * registered.
     */
    private AndroidAutoConnectedReceiver androidAutoConnectedReceiver = new AndroidAutoConnectedReceiver();

    /**
     * logCollector is created in onCreate only when this flag is true, and the crash handler uses
     * logCollector only under the same flag, so the two must agree.
     */
    public static boolean DEBUG_LOG = true;
    /**
     * Handed to logCollector.saveLog when a crash is recorded.
     */
    public static boolean WRITE_HPROF = false;

    static {
        // Runs when the class is loaded, before onCreate, so MediaPlayerService has its static
        // values before any service starts.
        MediaPlayerService.initializeStaticValues(packageName);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set first so that code running later in this method, including other components, can
        // already reach the app through getInstance.
        instance = this;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // LogFactory gets its Context through this class's getContext, so the getter must be set
        // before configure is called.
        LogFactory.setContextGetter(this);
        LogFactory.configure();

        LogFactory.get().i(Application.class, "----------------------------");
        LogFactory.get().i(Application.class, "\t\t\tStart application");
        LogFactory.get().i(Application.class, "----------------------------");

        TesterServiceAccessor.get().setAppContext(this);
        TesterServiceAccessor.get().start();
        // Guards against keeping two timers alive if onCreate runs again on the same object; in a
        // fresh process the field is still null.
        if (this.periodicActionsTimer != null) {
            this.periodicActionsTimer.cancel();
        }
        this.periodicActionsTimer = new Timer("AppPeriodicActions");
        this.periodicActionsTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                periodicActions();
            }
        }, FIRST_START_PERIODIC_ACTIONS_TIMEOUT, PERIODIC_ACTION_TIMEOUT);

        // Listens for car media status broadcasts; onTerminate unregisters it.
        registerReceiver(this.androidAutoConnectedReceiver, new IntentFilter("com.google.android.gms.car.media.STATUS"));
        // Static defaults that MediaPlayerService uses when it builds its notification; they are
        // set here so they are ready before playback starts.
        MediaPlayerService.ICON_FOR_NOTIFICATION_RES = R.drawable.icon_notifications;
        MediaPlayerService.DEFAULT_NOTIFICATION_TITLE = getString(R.string.notification_message);
        registerReceiver(new AfterNotificationReceiver(), new IntentFilter(MediaPlayerService.AFTER_NOTIFICATION_ACTION));

        CustomToast.carModeInformationProvider = AutoHelper.getCarModeInformationProvider();

        // Each shared object is built here on the main thread at startup, so the getInstance calls
        // below reuse these instances instead of building them.
        preloadSingletonObjects();

        // Needs StorageDAO, so it has to run after the preload.
        upgradeStorageFromPreviousVersion();

        if (DEBUG_LOG) {
            logCollector = RoboGuice.getBaseApplicationInjector(this).getInstance(LogCollector.class);
            // Stores the flag in default shared preferences; commit writes synchronously before
            // startup continues.
            sharedPreferences.edit().putBoolean("SHARED_IS_DEBUG", true).commit();
        } else {
            sharedPreferences.edit().putBoolean("SHARED_IS_DEBUG", false).commit();
        }

        // previousHandler captures whatever default handler exists at this moment, and our handler
        // is then installed over it.
        createHandlerForUncaughtedExceptions();
        Thread.setDefaultUncaughtExceptionHandler(ourHandler);

        Config appConfig = RoboGuice.getBaseApplicationInjector(this).getInstance(Config.class);
        ApplicationModuleFactory moduleFactory = RoboGuice.getBaseApplicationInjector(this).getInstance(ApplicationModuleFactory.class);

        String youtubeDeveloperKey = appConfig.getProperty("youtubeDeveloperKey");
        YoutubeChannelActivity.storeYoutubeDeveloperKey(this, youtubeDeveloperKey);
        boolean tvMode = appConfig.isEnabled("tvMode");
        RoboGuice.getInjector(this).getInstance(UiManager.class).setTvMode(tvMode);

        String youtubeChannel = appConfig.getProperty("youtubeTestChannel");
        YoutubeChannelActivity.storeYoutubeTestChannel(this, youtubeChannel);
        // com score
        boolean comScoreEnabled = false;
        String customerC2 = "";
        String publisherSecret = "";
        String applicationName = "";

        // Each optional feature follows the same pattern: a missing or empty support property
        // leaves the feature off, and any other value goes through Boolean.valueOf, which gives
        // true only for "true" in any letter case, so "yes" or "1" also disables it.
        String supportComScore = appConfig.getProperty("supportComScore");
        if(StringUtils.isNotEmpty(supportComScore)){
            comScoreEnabled = Boolean.valueOf(supportComScore);
            // Unlike the blocks below, these values are read whenever the property is present,
            // even when it is false.
            customerC2 = appConfig.getProperty("comScoreCustomerC2");
            publisherSecret = appConfig.getProperty("comScorePublisherSecret");
            applicationName = appConfig.getProperty("comScoreAppName");
        }

        // omniture
        String omnitureRsid = "";
        String omnitureServer = "";
        boolean omnitureEnabled = false;
        String supportOmniture = appConfig.getProperty("supportOmniture");
        if(StringUtils.isNotEmpty(supportOmniture)){
            omnitureEnabled = Boolean.valueOf(supportOmniture);
            // Server settings are read only when the feature is actually enabled; otherwise they
            // stay empty strings.
            if(omnitureEnabled){
                omnitureRsid = appConfig.getProperty("omnitureRsid");
                omnitureServer = appConfig.getProperty("omnitureServer");
            }
        }

        // Nielsen
        String nielsenAppId = "";
        String nielsenStationType = "";
        // Stays false unless nielsenDebug is present and equals "true" in any case.
        Boolean nielsenDebug = false;
        boolean nielsenEnabled = false;
        String supportNielsen = appConfig.getProperty("supportNielsen");
        if(StringUtils.isNotEmpty(supportNielsen)){
            nielsenEnabled = Boolean.valueOf(supportNielsen);
            if(nielsenEnabled){
                nielsenAppId = appConfig.getProperty("nielsenAppId");
                nielsenStationType = appConfig.getProperty("nielsenStationType");
                String nielsenDebugStr = appConfig.getProperty("nielsenDebug");
                if(!TextUtils.isEmpty(nielsenDebugStr)) {
                    nielsenDebug = Boolean.valueOf(nielsenDebugStr);
                }
            }
        }

        boolean adIdProviderEnabled = false;
        String supportAdIdProvider = appConfig.getProperty("supportAdIdProvider");
        if (StringUtils.isNotEmpty(supportAdIdProvider)) {
            adIdProviderEnabled = Boolean.valueOf(supportAdIdProvider);
        }

        boolean oneSignalEnabled = false;
        String oneSignalAppId = "";
        String supportOneSignal = appConfig.getProperty("supportOneSignal");
        if (!TextUtils.isEmpty(supportOneSignal)) {
            oneSignalEnabled = Boolean.valueOf(supportOneSignal);
            // The app id is read whenever the property exists, even when the support value is
            // false.
            oneSignalAppId = appConfig.getProperty("oneSignalAppId");
        }

        boolean isTestingEnable = false;
        String testingProperties = null;
        // Read in every case but used only when testing is enabled and the value is non-empty.
        String testerClass = appConfig.getProperty("testerClass");

        String supportTesting = appConfig.getProperty("supportTesting");
        if (StringUtils.isNotEmpty(supportTesting)) {
            isTestingEnable = Boolean.valueOf(supportTesting);
            if(isTestingEnable){
                testingProperties = appConfig.getProperty("testingProperties");
                // The fake location is applied as soon as testing is enabled, before the Testing
                // module is initialized, so it stays set even if that module later fails.
                TestingHelper.setFakeLocation(appConfig.getProperty("fakeLatitude"), appConfig.getProperty("fakeLongitude"));
            }
        }

        boolean flurryEnabled = false;
        String flurryApiKey = "";
        String supportFlurry = appConfig.getProperty("supportFlurry");
        if(!TextUtils.isEmpty(supportFlurry)) {
            flurryEnabled = Boolean.valueOf(supportFlurry);
            if(flurryEnabled){
                flurryApiKey = appConfig.getProperty("flurryApiKey");
            }
        }

        String supportAmazonS3 = appConfig.getProperty("supportAmazonS3");
        appConfig.getProperty("uploader", "Mirabex").toLowerCase();
        if (!TextUtils.isEmpty(supportAmazonS3)) {
            if(Boolean.valueOf(supportAmazonS3)){
            }
        }


        // gigya
        boolean gigyaEnabled = false;
        String gigyaApiKey = "";
        String screenLogin = "";
        String screenUpdateProfile = "";
        String regSource = "";
        String gigyaSiteID = "";
        boolean isCloseAppWhenBackPressed = false;

        String supportGigya = appConfig.getProperty("supportGigya");
        if(!TextUtils.isEmpty(supportGigya)) {
            gigyaEnabled = Boolean.valueOf(supportGigya);
            if(gigyaEnabled){
                gigyaApiKey = appConfig.getProperty("gigyaApiKey");
                screenLogin = appConfig.getProperty("gigyaScreenSetLogin");
                screenUpdateProfile = appConfig.getProperty("gigyaScreenSetUpdateProfile");
                regSource =  appConfig.getProperty("gigyaRegSource");
                gigyaSiteID = appConfig.getProperty("gigyaSiteID");
                // When the property is missing, or reading it throws, the value defaults to true;
                // otherwise parseBoolean is used, so for example "no" gives false.
                try {
                    String prop = appConfig.getProperty("gigyaCloseAppWhenBackPressed");
                    if(!StringUtils.isEmpty(prop)){
                        isCloseAppWhenBackPressed = Boolean.parseBoolean(prop);
                    }else{
                        LogFactory.get().w(Application.class, "Value is not set: closeAppWhenBackPressed - use default value = " + true + " ");
                        isCloseAppWhenBackPressed = true;
                    }
                } catch (Exception e){
                    isCloseAppWhenBackPressed = true;
                    LogFactory.get().e(Application.class, "Fail to parse closeAppWhenBackPressed - use default value = " + true, e);
                }
            }
        }
        // The unnumbered key is added as it is; keys GoogleAnalyticsId0 to GoogleAnalyticsId9 are
        // trimmed first, so at most 11 ids are added, for example "  X " under GoogleAnalyticsId3
        // becomes "X".
        String gaIdProperty = appConfig.getProperty("GoogleAnalyticsId");
        if(!TextUtils.isEmpty(gaIdProperty)){
            GoogleAnalytics.GA_TRACKING_IDS.add(gaIdProperty);
        }

        for(int i=0; i<10; i++){
            gaIdProperty = appConfig.getProperty("GoogleAnalyticsId" + i);
            if(!TextUtils.isEmpty(gaIdProperty)){
                GoogleAnalytics.GA_TRACKING_IDS.add(gaIdProperty.trim());
            }
        }

        String sendGAHitsImmediatelyStr = appConfig.getProperty("sendGAHitsImmediately");
        String GAUpdatePeriodStr = appConfig.getProperty("GAUpdatePeriod");
        // null means not configured; a missing or non-numeric value, such as GAUpdatePeriod="abc",
        // passes null to initialize.
        Boolean sendGAHitsImmediately = null;
        Integer GAUpdatePeriod = null;
        if(!TextUtils.isEmpty(sendGAHitsImmediatelyStr)) {
            try {
                sendGAHitsImmediately = Boolean.parseBoolean(sendGAHitsImmediatelyStr);
            } catch (Exception e){
            }
        }
        if(!TextUtils.isEmpty(GAUpdatePeriodStr)) {
            try {
                GAUpdatePeriod = Integer.parseInt(GAUpdatePeriodStr);
            } catch (Exception e) {
            }
        }

        // Catches Throwable so that a failure in analytics setup only gets logged and the rest of
        // startup continues.
        try {
            log(Application.class, "initialize Google analytics");
            GoogleAnalytics.initialize(this, sendGAHitsImmediately, GAUpdatePeriod);
        } catch (Throwable e) {
            log(Application.class, "Can`t initialize Google analytics, reson:" + e);
        }

        // Module pattern used below: register the name, fetch it back and call initialize with its
        // settings; any Throwable removes the name again so no half-initialized module stays
        // registered, and startup goes on.
        if(flurryEnabled){
            try {
                log(Application.class, "initialize module: " + "Flurry");
                moduleFactory.addModule("Flurry");
                moduleFactory.getModule("Flurry").initialize(getApplicationContext(), flurryApiKey);
            } catch (Throwable  e) {
                log(Application.class, "Can`t initialize or get module: " + "Flurry" + " reson:" + e);
                moduleFactory.removeModule("Flurry");
            }
        } else {
            log(Application.class, "module not used: " + "Flurry");
        }

        if(comScoreEnabled){
            try {
                log(Application.class, "initialize module: " + "ComScore");
                moduleFactory.addModule("ComScore");
                moduleFactory.getModule("ComScore").initialize(getApplicationContext(), customerC2, applicationName);
            } catch (Throwable  e) {
                log(Application.class, "Can`t initialize or get module: " + "ComScore" + " reson:" + e);
                moduleFactory.removeModule("ComScore");
            }
        } else {
            log(Application.class, "module not used: " + "ComScore");
        }

        if(omnitureEnabled){
            try {
                log(Application.class, "initialize module: " + "Omniture");
                moduleFactory.addModule("Omniture");
                moduleFactory.getModule("Omniture").initialize(getApplicationContext(), omnitureRsid, omnitureServer);
            } catch (Throwable  e) {
                log(Application.class, "Can`t initialize or get module: " + "Omniture" + " reson:" + e);
                moduleFactory.removeModule("Omniture");
            }
        } else {
            log(Application.class, "module not used: " + "Omniture");
        }

        if(nielsenEnabled){
            try {
                log(Application.class, "initialize module: " + "Nielsen");
                moduleFactory.addModule("Nielsen");
                // This module is initialized without a Context, unlike the others.
                moduleFactory.getModule("Nielsen").initialize(nielsenAppId, nielsenStationType, nielsenDebug);
            } catch (Throwable  e) {
                log(Application.class, "Can`t initialize or get module: " + "Nielsen" + " reson:" + e);
                moduleFactory.removeModule("Nielsen");
            }
        } else {
            log(Application.class, "module not used: " + "Nielsen");
        }


        if(adIdProviderEnabled){
            try {
                // Only the store property is passed to this module.
                String store = appConfig.getProperty("store");
                log(Application.class, "initialize module: " + "AdIdProvider");
                moduleFactory.addModule("AdIdProvider");
                moduleFactory.getModule("AdIdProvider").initialize(store);
            } catch (Throwable  e) {
                log(Application.class, "Can`t initialize or get module: " + "AdIdProvider" + " reson:" + e);
                moduleFactory.removeModule("AdIdProvider");
            }
        } else {
            log(Application.class, "module not used: " + "AdIdProvider");
        }

        if(oneSignalEnabled) {
            try {
                log(Application.class, "initialize module: " + "OneSignal");
                moduleFactory.addModule("OneSignal");
                moduleFactory.getModule("OneSignal").initialize(getApplicationContext(), oneSignalAppId);
            } catch (Throwable  e) {
                log(Application.class, "Can`t initialize or get module: " + "OneSignal" + " reson:" + e);
                moduleFactory.removeModule("OneSignal");
            }
        } else {
            log(Application.class, "module not used: " + "One Signal");
        }

        if(gigyaEnabled) {
            try {
                log(Application.class, "initialize module: " + "Gigya");
                moduleFactory.addModule("Gigya");
                moduleFactory.getModule("Gigya").initialize(getApplicationContext(), gigyaApiKey, screenLogin, screenUpdateProfile, regSource, gigyaSiteID, isCloseAppWhenBackPressed);
            } catch (Throwable  e) {
                log(Application.class, "Can`t initialize or get module: " + "Gigya" + " reson:" + e);
                moduleFactory.removeModule("Gigya");
            }
        } else {
            log(Application.class, "module not used: " + "Gigya");
        }

        // The uploader type is fixed here, independent of the config.
        FileUploader fileUploader = RoboGuice.getInjector(this).getInstance(FileUploader.class);
        fileUploader.setUploaderType("Mirabex");


        // twitter
        initializeTwitter(appConfig);

        if(isTestingEnable) {
            try {
                log(Application.class, "initialize module: " + "Testing");
                moduleFactory.addModule("Testing");
                // testingProperties is null here unless testing was enabled above, and it was read
                // in that same branch.
                moduleFactory.getModule("Testing").initialize(getApplicationContext(), testingProperties);
                if(!TextUtils.isEmpty(testerClass)) {
                    // A failure while creating the tester also lands in the catch block and
                    // removes the Testing module.
                    TestingHelper.getInstance(this).createAndSetTesterForName(this, testerClass);
                }
            } catch (Throwable  e) {
                log(Application.class, "Can`t initialize or get module: " + "Testing" + " reson:" + e);
                moduleFactory.removeModule("Testing");
            }
        } else {
            log(Application.class, "module not used: " + "Testing");
        }

        // Both plugins must be added before configure. Only AmplifyException is caught here,
        // unlike the module blocks, which catch Throwable.
        try {
            Amplify.addPlugin(new AWSCognitoAuthPlugin());
            Amplify.addPlugin(new AWSS3StoragePlugin());
            Amplify.configure(getApplicationContext());

            log(Application.class, "Initialized Amplify");
        } catch (AmplifyException e) {
            log(Application.class, "Could not initialize Amplify");
            log(Application.class, "Amplify error: " + e);
        }

        //AdRegistration
        String apsEnabledStr = appConfig.getProperty("apsEnabled");
        // Ads registration needs both apsEnabled equal to "true" and a non-empty apsAppId; if
        // either is missing, nothing is registered and nothing is logged.
        if (!TextUtils.isEmpty(apsEnabledStr) && Boolean.valueOf(apsEnabledStr)) {
            String appId = appConfig.getProperty("apsAppId");
            if(appId != null && !appId.isEmpty()){
                log(Application.class, "Initialized APS");
                AdRegistration.getInstance(appId, this);
                AdRegistration.enableTesting(false);
            }
        }

        //OneTrust
        String oneTrustEnabledStr = appConfig.getProperty("oneTrustEnabled");
        // A missing property and a false value both log that the module is not used.
        if (!TextUtils.isEmpty(oneTrustEnabledStr)) {
            boolean oneTrustEnabled = Boolean.valueOf(oneTrustEnabledStr);
            if (oneTrustEnabled) {
                try {
                    String oneTrustDomainURL = appConfig.getProperty("oneTrustDomainURL");
                    String oneTrustDomainID = appConfig.getProperty("oneTrustDomainID");

                    String oneTrustLanguageCode = appConfig.getProperty("oneTrustLanguageCode");

                    log(Application.class, "initialize module: " + "OneTrust");
                    moduleFactory.addModule("OneTrust");
                    // The domain URL, domain id and language code are passed in the order they
                    // were read; any of them can be null if the property is missing.
                    moduleFactory.getModule("OneTrust").initialize(getApplicationContext(), oneTrustDomainURL, oneTrustDomainID, oneTrustLanguageCode);
                } catch (Throwable e) {
                    log(Application.class, "Can`t initialize or get module: " + "OneTrust" + " reson:" + e);
                    moduleFactory.removeModule("OneTrust");
                }
            } else {
                log(Application.class, "module not used: " + "One Trust");
            }
        } else {
            log(Application.class, "module not used: " + "One Trust");
        }
    }

    /**
     * Copies data from the temp store to the file store for three kinds of data. Each key is
     * copied only when the file store lacks it and the temp store has it, and nothing is deleted
     * from temp, so once a key exists in files later runs skip it. A null restored value is still
     * passed to the backup call.
     */
    private void upgradeStorageFromPreviousVersion() {
        StorageDAO storageDAO = RoboGuice.getBaseApplicationInjector(this).getInstance(StorageDAO.class);
        log(Application.class, "upgradeStorageFromPreviousVersion");
        if(!storageDAO.hasInFiles("TrafficEditorData")){
            log(Application.class, "TrafficEditorData" + " not found in files");
            if(storageDAO.hasInTemp("TrafficEditorData")){
                log(Application.class, "TrafficEditorData" + " found in temp");
                TrafficMaster traffic = storageDAO.restoreDataFromTemp(TrafficMaster.class, "TrafficEditorData");
                log(Application.class, "TrafficEditorData" + " read from temp" + (traffic == null ? "<null>" : traffic + ""));
                storageDAO.backupDataToFiles("TrafficEditorData", traffic);
                log(Application.class, "TrafficEditorData" + " saved to files");
            }
        }

        // Visits every temp key matching the regex "StationProfile.*", so each station profile
        // gets the same check as the single keys above and below.
        for(String key : storageDAO.getKeysInTemp("StationProfile" + ".*", 0)){
            log(Application.class, "found stationProfile key in temp: " + key);
            if(!storageDAO.hasInFiles(key)){
                log(Application.class, key + " not found in files");
                if(storageDAO.hasInTemp(key)){
                    log(Application.class, key + " found in temp");
                    StationProfile sp = storageDAO.restoreDataFromTempWithParam(StationProfile.class, key, false);
                    log(Application.class, key + " read from temp" + (sp == null ? "<null>" : sp + ""));
                    storageDAO.backupDataToFiles(key, sp);
                    log(Application.class, key + " saved to files");
                }
            }
        }

        if(!storageDAO.hasInFiles("AUTO_MENU_STORAGE")){
            log(Application.class, "AUTO_MENU_STORAGE" + " not found in files");
            if(storageDAO.hasInTemp("AUTO_MENU_STORAGE")){
                log(Application.class, "AUTO_MENU_STORAGE" + " found in temp");
                // This entry is stored as a Serializable, so it uses the serializable restore and
                // backup calls instead of the data ones.
                MediaMenuItem menuItem = storageDAO.restoreSerialazableFromTemp("AUTO_MENU_STORAGE");
                log(Application.class, "AUTO_MENU_STORAGE" + " read from temp" + (menuItem == null ? "<null>" : menuItem + ""));
                storageDAO.backupSerializableToFiles("AUTO_MENU_STORAGE", menuItem);
                log(Application.class, "AUTO_MENU_STORAGE" + " saved to files");
            }
        }
    }

    /**
     * Runs on the timer thread: first 10 s after start, then every 120 s.
     */
    private void periodicActions(){
        TesterServiceAccessor.get().checkAndStartService();
        checkLoggerAndTesting();
    }

    /**
     * Runs on each timer tick. parseBoolean treats a missing property as false, so nothing happens
     * unless sharingLogs is "true". If the unencrypted file logger is off, it is enabled, the
     * logging config is saved, and LogFactory is closed and configured again so the change takes
     * effect. On the next tick the logger is already on and this does nothing.
     */
    private void checkLoggerAndTesting(){
        Config appConfig = RoboGuice.getBaseApplicationInjector(this).getInstance(Config.class);
        String prop = appConfig.getProperty("sharingLogs");

        if(Boolean.parseBoolean(prop)) {
            LogFactory.ConfigurationHelper configurator = new LogFactory.ConfigurationHelper();
            boolean hasSafeToFile = configurator.isLoggerEnabled(LogFactory.LogNames.SAVE_TO_FILE_NO_ENCRYPT);
            if (!hasSafeToFile) {
                LogFactory.get().i(Application.class, "-------- Stop loggers, enable save to file and restart --------");
                configurator.enableLogger(LogFactory.LogNames.SAVE_TO_FILE_NO_ENCRYPT);
                configurator.saveConfig();
                LogFactory.get().close();
                LogFactory.configure();
            }
        }
    }

    /**
     * Writes to LogFactory and also to Android logcat, using the class's simple name as the tag,
     * or "(no class)" when clazz is null.
     */
    private void log(Class clazz, String message){
        LogFactory.get().i(clazz, message);
        if(clazz!=null) {
            Log.d(clazz.getSimpleName(), message);
        } else {
            Log.d("(no class)", message);
        }
    }

    /**
     * Puts our handler back as the default if other code replaced it, keeping the replacement as
     * previousHandler so crashes still reach it. When ours is already the default nothing changes,
     * which avoids ourHandler pointing to itself as its previous handler.
     */
    public void setOurUncaughtedExceptionsHandlerBeforeCurrent() {
        Thread.UncaughtExceptionHandler currentHandler = Thread.getDefaultUncaughtExceptionHandler();
        if (currentHandler != this.ourHandler) {
            this.previousHandler = currentHandler;
            Thread.setDefaultUncaughtExceptionHandler(this.ourHandler);
        }
    }

    /**
     * Builds the crash handler. It clears the running flags, saves the debug log, cancels the
     * notification, logs the crash and closes the log. It then forwards the crash to
     * previousHandler, if there is one, with a copy of the exception whose message has the last
     * saved log lines appended.
     */
    private void createHandlerForUncaughtedExceptions() {
        this.previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        this.ourHandler = new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                Log.e(getPackageName(), "Unhandled exception", ex);

                // Both running markers are cleared first, so the next start does not see the app
                // as still running.
                MirabexAppUtils.setRunningInstance(getApplicationContext(), false);
                MainActivity.mainActivityRunning = false;

                if (Application.DEBUG_LOG) {

                    Log.e(getPackageName(), "Unhandled exception", ex);

                    logCollector.saveLog(WRITE_HPROF);
                }

                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                if (notificationManager != null) {
                    // Cancels the notification posted under the id R.layout.main_screen.
                    notificationManager.cancel(R.layout.main_screen);
                }

                LogFactory.get().e(Application.class, "---------------");
                LogFactory.get().e(Application.class, "    !CRASH!");
                LogFactory.get().e(Application.class, "Uncaught Exception", ex);
                // Closed before forwarding, because the previous handler may end the process.
                LogFactory.get().close();

                if (previousHandler != null) {
                    // Stays null if there is no SAVE_LAST logger or if any step below throws; the
                    // original exception is then forwarded unchanged.
                    Throwable t = null;
                    try {
                        SaveLastLogger lastLoggerDecorator = (SaveLastLogger) LogFactory.getBy(LogFactory.LogNames.SAVE_LAST);
                        if (lastLoggerDecorator != null) {
                            String logMessages = lastLoggerDecorator.getLastLogs();
                            Class clazz = ex.getClass();
                            Constructor c = null;
                            try {
                                // Tries to make the same exception type as ex. Example: an
                                // IllegalStateException has a (String, Throwable) constructor, so
                                // it is rebuilt as new IllegalStateException(message + "\nlogs:\n"
                                // + logs, ex).
                                c = clazz.getConstructor(String.class, Throwable.class);
                            } catch (Throwable e) {
                            }

                            // If there is no (String, Throwable) constructor, it tries a (String)
                            // constructor; without either, it wraps ex in a plain Throwable, which
                            // loses the original type but keeps ex as the cause.
                            if (c == null) {
                                Constructor constructor = null;

                                try {
                                    //NoSuchMethodException
                                    constructor = clazz.getConstructor(String.class);
                                } catch (Throwable e) {
                                }

                                if (constructor != null) {
                                    t = (Throwable) constructor.newInstance(ex.getMessage() + "\nlogs:\n" + logMessages);
                                } else {
                                    t = new Throwable(ex.getMessage() + "\nlogs:\n" + logMessages, ex);
                                }

                            } else {
                                t = (Throwable) c.newInstance(ex.getMessage() + "\nlogs:\n" + logMessages, ex);
                            }
                            // Copies the original stack trace, so the forwarded exception points
                            // at the crash site and not at this handler.
                            t.setStackTrace(ex.getStackTrace());
                        }
                    } catch (Throwable e) {
                    }

                    if (t != null) {
                        previousHandler.uncaughtException(thread, t);
                    } else {
                        previousHandler.uncaughtException(thread, ex);
                    }
                }
            }
        };
    }

    /**
     * Each getInstance call forces the object to be built now and throws the result away, so only
     * the creation matters. The four AtlasCache instances are told apart by their named bindings.
     */
    private void preloadSingletonObjects(){
        RoboGuice.getBaseApplicationInjector(this).getInstance(ApplicationModuleFactory.class);
        RoboGuice.getBaseApplicationInjector(this).getInstance(ObjectManager.class);
        RoboGuice.getBaseApplicationInjector(this).getInstance(ObjectManagerHelper.class);
        RoboGuice.getBaseApplicationInjector(this).getInstance(ParserFactory.class);
        RoboGuice.getBaseApplicationInjector(this).getInstance(MediaServiceFacade.class);
        RoboGuice.getBaseApplicationInjector(this).getInstance(AudioServiceController.class);
        RoboGuice.getBaseApplicationInjector(this).getInstance(LocationProvider.class);

        RoboGuice.getBaseApplicationInjector(this).getInstance(InterstitialController.class);
        RoboGuice.getBaseApplicationInjector(this).getInstance(AdSyncController.class);

        RoboGuice.getBaseApplicationInjector(this).getInstance(MirabexHttpUtils.class);
        RoboGuice.getBaseApplicationInjector(this).getInstance(Key.get(AtlasCache.class, Names.named("podcasts_playlist")));
        RoboGuice.getBaseApplicationInjector(this).getInstance(Key.get(AtlasCache.class, Names.named("current_master")));
        RoboGuice.getBaseApplicationInjector(this).getInstance(Key.get(AtlasCache.class, Names.named("titles")));

        RoboGuice.getBaseApplicationInjector(this).getInstance(Key.get(AtlasCache.class, Names.named("head_titles")));
        RoboGuice.getBaseApplicationInjector(this).getInstance(Config.class);

        RoboGuice.getBaseApplicationInjector(this).getInstance(LogCollector.class);
        RoboGuice.getBaseApplicationInjector(this).getInstance(StorageDAO.class);
        RoboGuice.getBaseApplicationInjector(this).getInstance(UiCalculations.class);
        RoboGuice.getBaseApplicationInjector(this).getInstance(EpisodeHistoryController.class);
        RoboGuice.getBaseApplicationInjector(this).getInstance(AdBannerRequestController.class);

        // AutoHelper is built only on API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            RoboGuice.getBaseApplicationInjector(this).getInstance(AutoHelper.class);
        }
    }


    /**
     * Required by ContextGetter; LogFactory reaches the application Context through this.
     */
    @Override
    public Context getContext() {
        return getApplicationContext();
    }

    /**
     * The platform calls this only in emulated process environments. It undoes what onCreate set
     * up: the car receiver, the running flags, the log, the timer and the tester service.
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
        unregisterReceiver(this.androidAutoConnectedReceiver);
        MirabexAppUtils.setRunningInstance(getApplicationContext(), false);
        MainActivity.mainActivityRunning = false;

        LogFactory.get().close();

        if (this.periodicActionsTimer != null) {
            this.periodicActionsTimer.cancel();
            // Cleared after cancel, so the null check in onCreate treats the timer as gone.
            this.periodicActionsTimer = null;
        }

        TesterServiceAccessor.get().stop();
    }

    /**
     * Returns the object stored by onCreate; it is null before that.
     */
    public static Application getInstance() {
        return instance;
    }

    /**
     * Builds the Twitter auth config from two config properties and initializes the SDK with it.
     * Any Exception, including one caused by missing properties, is only logged so startup can
     * continue.
     */
    private void initializeTwitter(Config appConfig) {
        try {
            TwitterAuthConfig authConfig = new TwitterAuthConfig(
                    appConfig.getProperty("twitterAppId"),
                    appConfig.getProperty("twitterAppSecret"));

            TwitterConfig config = new TwitterConfig.Builder(this)
                    .logger(new DefaultLogger(Log.INFO))
                    .twitterAuthConfig(authConfig)//pass the created app Consumer KEY and Secret also called API Key and Secret
                    .debug(true)//enable debug mode
                    .build();

            Twitter.initialize(config);
        } catch (Exception e){
            LogFactory.get().e(Application.class, "Initialize twitter error", e);

        }
    }
}
