/*
 * An immutable value object. The single constructor takes every setting by position, and the
 * getters return them unchanged, with no parsing, defaults or checks. Screens reach one shared
 * instance through Config.jsonData, and the tests build theirs with Fixtures.config.
 */
package com.lanvotra.apkpure_guide.model;

/**
 * The remote config, in the order SplashActivity reads it: ad unit ids, ad modes, the version
 * switch, the update notice, the buttons and the offers.
 */
public class JsonData {
    /**
     * Every field is final and only set in the constructor, so a changed config means building a
     * new JsonData and replacing Config.jsonData.
     */
    private final String admobUnitId;
    private final String admobBannerId;
    private final String admobInterstitialId;
    private final String admobRewardedId;
    private final String admobNativeId;
    private final String facebookBannerId;
    private final String facebookInterstitialId;
    private final String facebookNativeId;
    private final String facebookNativeBannerId;
    private final String unityAppId;
    private final String unityBannerId;
    private final String unityInterstitialId;
    private final String unityRewardedId;
    private final String appodealAppKey;
    private final String adcolonyAppId;
    private final String adcolonyInterstitialId;
    private final String adcolonyRewardedId;
    /**
     * Mode strings pick an ad network by name. Callers compare them with equals, so a null here
     * throws at the comparison, and a value such as "0", used by the test fixtures, matches no
     * network.
     */
    private final String modeAdsBanner;
    private final String modeAdsInterstitial;
    private final String modeAdsInterstitialMix;
    private final String modeAdsRewardedVideo;
    /**
     * Native ads, unlike the other modes, are only switched on or off.
     */
    private final boolean modeAdsNative;
    private final String modeOffVersion;
    /**
     * Utils.showDialogUpdate reads the title, message, action and enableUpdateClosed but never
     * this flag, so whoever calls it must decide from updateState first.
     */
    private final boolean updateState;
    private final String updateTitle;
    private final String updateMsg;
    private final String updateAction;
    /**
     * When true, the update dialog can be cancelled and shows its close button. When false, no
     * close button is shown and the update button leaves the dialog open.
     */
    private final boolean enableUpdateClosed;
    /**
     * In AppsActivity this only decides whether the toolbar icon is replaced; the tap opens
     * button1Url whenever it is non-empty.
     */
    private final boolean button1State;
    private final String button1Name;
    /**
     * Either an http or https URL or a string of digits used as a drawable resource id; an empty
     * value keeps the layout's image.
     */
    private final String button1Icon;
    private final String button1Url;
    private final boolean button2State;
    private final String button2Url;
    private final boolean button3State;
    private final String button3Url;
    /**
     * The offer switches and their credentials; only the three switches have getters.
     */
    private final boolean cpaBuildOfferState;
    private final String cpaBuildOfferUserId;
    private final String cpaBuildOfferApiKey;
    private final boolean ogAdsOfferState;
    private final String ogAdsOfferUserId;
    private final boolean localOfferState;

    /**
     * Forty-two positional parameters, many of the same type, so the compiler cannot catch two
     * swapped strings; callers must follow this exact order, as Fixtures.config does.
     */
    public JsonData(String admobUnitId, String admobBannerId, String admobInterstitialId,
            String admobRewardedId, String admobNativeId, String facebookBannerId,
            String facebookInterstitialId, String facebookNativeId, String facebookNativeBannerId,
            String unityAppId, String unityBannerId, String unityInterstitialId,
            String unityRewardedId, String appodealAppKey, String adcolonyAppId,
            String adcolonyInterstitialId, String adcolonyRewardedId, String modeAdsBanner,
            String modeAdsInterstitial, String modeAdsInterstitialMix, String modeAdsRewardedVideo,
            boolean modeAdsNative, String modeOffVersion, boolean updateState, String updateTitle,
            String updateMsg, String updateAction, boolean enableUpdateClosed,
            boolean button1State, String button1Name, String button1Icon, String button1Url,
            boolean button2State, String button2Url, boolean button3State, String button3Url,
            boolean cpaBuildOfferState, String cpaBuildOfferUserId, String cpaBuildOfferApiKey,
            boolean ogAdsOfferState, String ogAdsOfferUserId, boolean localOfferState) {
        this.admobUnitId = admobUnitId;
        this.admobBannerId = admobBannerId;
        this.admobInterstitialId = admobInterstitialId;
        this.admobRewardedId = admobRewardedId;
        this.admobNativeId = admobNativeId;
        this.facebookBannerId = facebookBannerId;
        this.facebookInterstitialId = facebookInterstitialId;
        this.facebookNativeId = facebookNativeId;
        this.facebookNativeBannerId = facebookNativeBannerId;
        this.unityAppId = unityAppId;
        this.unityBannerId = unityBannerId;
        this.unityInterstitialId = unityInterstitialId;
        this.unityRewardedId = unityRewardedId;
        this.appodealAppKey = appodealAppKey;
        this.adcolonyAppId = adcolonyAppId;
        this.adcolonyInterstitialId = adcolonyInterstitialId;
        this.adcolonyRewardedId = adcolonyRewardedId;
        this.modeAdsBanner = modeAdsBanner;
        this.modeAdsInterstitial = modeAdsInterstitial;
        this.modeAdsInterstitialMix = modeAdsInterstitialMix;
        this.modeAdsRewardedVideo = modeAdsRewardedVideo;
        this.modeAdsNative = modeAdsNative;
        this.modeOffVersion = modeOffVersion;
        this.updateState = updateState;
        this.updateTitle = updateTitle;
        this.updateMsg = updateMsg;
        this.updateAction = updateAction;
        this.enableUpdateClosed = enableUpdateClosed;
        this.button1State = button1State;
        this.button1Name = button1Name;
        this.button1Icon = button1Icon;
        this.button1Url = button1Url;
        this.button2State = button2State;
        this.button2Url = button2Url;
        this.button3State = button3State;
        this.button3Url = button3Url;
        this.cpaBuildOfferState = cpaBuildOfferState;
        this.cpaBuildOfferUserId = cpaBuildOfferUserId;
        this.cpaBuildOfferApiKey = cpaBuildOfferApiKey;
        this.ogAdsOfferState = ogAdsOfferState;
        this.ogAdsOfferUserId = ogAdsOfferUserId;
        this.localOfferState = localOfferState;
    }

    /**
     * Compared with each network name in AppsActivity.createBannerAds; a non-matching value gives
     * no banner.
     */
    public String getModeAdsBanner() {
        return modeAdsBanner;
    }

    public String getModeAdsInterstitial() {
        return modeAdsInterstitial;
    }

    public String getModeAdsInterstitialMix() {
        return modeAdsInterstitialMix;
    }

    public String getModeAdsRewardedVideo() {
        return modeAdsRewardedVideo;
    }

    public boolean isModeAdsNative() {
        return modeAdsNative;
    }

    public String getModeOffVersion() {
        return modeOffVersion;
    }

    public boolean isUpdateState() {
        return updateState;
    }

    public String getUpdateTitle() {
        return updateTitle;
    }

    public String getUpdateMsg() {
        return updateMsg;
    }

    /**
     * Passed to Uri.parse and opened with ACTION_VIEW when the update button is pressed.
     */
    public String getUpdateAction() {
        return updateAction;
    }

    /**
     * Read once per dialog by showDialogUpdate, so it decides both cancelling and the close
     * button.
     */
    public boolean isEnableUpdateClosed() {
        return enableUpdateClosed;
    }

    /**
     * With this off, AppsActivity still opens button1Url on tap; only the icon is left as it is.
     */
    public boolean isButton1State() {
        return button1State;
    }

    public String getButton1Name() {
        return button1Name;
    }

    /**
     * Tested first for an http or https scheme, then for digits only.
     */
    public String getButton1Icon() {
        return button1Icon;
    }

    /**
     * An empty value makes the toolbar's end button do nothing.
     */
    public String getButton1Url() {
        return button1Url;
    }

    public boolean isButton2State() {
        return button2State;
    }

    public String getButton2Url() {
        return button2Url;
    }

    public boolean isButton3State() {
        return button3State;
    }

    public String getButton3Url() {
        return button3Url;
    }

    public boolean isCpaBuildOfferState() {
        return cpaBuildOfferState;
    }

    public boolean isOgAdsOfferState() {
        return ogAdsOfferState;
    }

    public boolean isLocalOfferState() {
        return localOfferState;
    }
}
