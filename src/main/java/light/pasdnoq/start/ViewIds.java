/*
 * Maps Java constant names onto the app's generated view ids, so screen code can look up a view
 * under any of several spellings. Every field is a compile-time int copied from R.id. Some ids are
 * reachable under two or three names: the top bar, the agreement row, the two agreement links, the
 * ruler and the banner container. Changing one R.id entry therefore changes every alias of it at
 * once. The class holds no state and is never instantiated.
 */
package light.pasdnoq.start;

/**
 * View ids under the names the screens of the other versions use. Where two names mean the same view
 * they point at the same id.
 */
public final class ViewIds {
    /**
     * topBar, topbar and top_bar all resolve to R.id.topbar, so a lookup under any of them returns
     * the same view.
     */
    public static final int topBar = R.id.topbar;
    public static final int topbar = R.id.topbar;

    // Login, register and change-password screens
    public static final int etAccount = R.id.et_account;
    /**
     * Camel-case and snake-case names here share one id, so either spelling finds the same view.
     */
    public static final int et_account = R.id.et_account;
    public static final int etPassword = R.id.et_password;
    public static final int et_password = R.id.et_password;
    public static final int et_password1 = R.id.et_password1;
    public static final int et_password2 = R.id.et_password2;
    public static final int passwordOp = R.id.password_op;
    public static final int password1Op = R.id.password1_op;
    public static final int password2Op = R.id.password2_op;
    public static final int agree = R.id.agree;
    public static final int llAgree = R.id.ll_agree;
    /**
     * ll is a second name for R.id.ll_agree and finds the same view as llAgree.
     */
    public static final int ll = R.id.ll_agree;
    public static final int tvPrivacy = R.id.tv_privacy;
    /**
     * protocol_btn shares its id with tvPrivacy, and yszc below shares its id with
     * tvUserAgreement.
     */
    public static final int protocol_btn = R.id.tv_privacy;
    public static final int tvUserAgreement = R.id.tv_user_agreement;
    public static final int yszc = R.id.tv_user_agreement;
    public static final int btnLogin = R.id.btn_login;
    public static final int register_btn = R.id.register_btn;
    public static final int wechatLogin = R.id.wechat_login;
    public static final int submit = R.id.submit;

    // Privacy, about and feedback screens
    public static final int web_view = R.id.webView;
    public static final int tvAppVersion = R.id.tv_app_version;
    public static final int tvCustomerService = R.id.tv_customer_service;
    public static final int tvServiceDes = R.id.tv_service_des;
    /**
     * The field name and the id name differ here: tvSubmit resolves to R.id.btnSubmit.
     */
    public static final int tvSubmit = R.id.btnSubmit;

    // activty.RulerActivity (activity_ruler)
    public static final int adContainer = R.id.bannerView;
    /**
     * R.id.bannerView is also reached through fl_container and flContainer further down.
     */
    public static final int radioGroup = R.id.radioGroup;
    public static final int rulerView = R.id.rulerView;
    public static final int switchCamera = R.id.switchCamera;
    public static final int textureView = R.id.textureView;

    // activity.MainActivity (activity_main); the banner container of the other version's screens
    public static final int pager = R.id.pager;
    /**
     * tab_segment resolves to R.id.tabs, not to an id of its own name.
     */
    public static final int tab_segment = R.id.tabs;
    public static final int fl_container = R.id.bannerView;
    public static final int flContainer = R.id.bannerView;

    // Camera screens: activity.RulerActivity, KakemonoActivity, MirrorActivity, ProtractorActivity
    public static final int fl_camera = R.id.fl_camera;
    public static final int qib_back = R.id.qib_back;
    public static final int qib_camera = R.id.qib_camera;
    public static final int qib_reset = R.id.qib_reset;
    /**
     * ruler_view and rulerView both resolve to R.id.rulerView.
     */
    public static final int ruler_view = R.id.rulerView;
    public static final int iv_kakemono = R.id.iv_kakemono;
    public static final int iv_kakemono_bg = R.id.iv_kakemono_bg;
    public static final int tv_kakemono = R.id.tv_kakemono;
    public static final int qib_beauty = R.id.qib_beauty;
    public static final int qib_light = R.id.qib_light;
    public static final int qib_lock = R.id.qib_lock;
    public static final int qib_flip = R.id.qib_flip;
    public static final int sb_light = R.id.sb_light;
    public static final int iv_protractor_bg = R.id.iv_protractor_bg;
    public static final int protractor_view = R.id.protractor_view;

    // Sensor screens: activity.CompassActivity, LevelActivity, DecibelActivity
    public static final int top_bar = R.id.topbar;
    /**
     * iv_compass_pointer resolves to R.id.img_compass.
     */
    public static final int iv_compass_pointer = R.id.img_compass;
    public static final int tv_compass = R.id.tv_compass;
    public static final int tv_compass_province = R.id.tv_compass_province;
    public static final int tv_compass_location_info = R.id.tv_compass_location_info;
    public static final int level_view = R.id.level_view;
    public static final int tv_level_x = R.id.tv_level_x;
    public static final int tv_level_y = R.id.tv_level_y;
    public static final int tvDecibel = R.id.tv_decibel;
    public static final int tvDecibelMin = R.id.tv_decibel_min;
    public static final int tvDecibelMax = R.id.tv_decibel_max;
    public static final int tvDecibelAverage = R.id.tv_decibel_average;
    public static final int ivDecibelPointer = R.id.iv_decibel_pointer;

    /**
     * No instances are made; the class only carries constants.
     */
    private ViewIds() {
    }
}
