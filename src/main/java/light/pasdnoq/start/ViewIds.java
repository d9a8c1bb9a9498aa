package light.pasdnoq.start;

/**
 * View ids under the names the screens of the other versions use. Where two names mean the same view
 * they point at the same id.
 */
public final class ViewIds {
    public static final int topBar = R.id.topbar;
    public static final int topbar = R.id.topbar;

    // Login, register and change-password screens
    public static final int etAccount = R.id.et_account;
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
    public static final int ll = R.id.ll_agree;
    public static final int tvPrivacy = R.id.tv_privacy;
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
    public static final int tvSubmit = R.id.btnSubmit;

    // activty.RulerActivity (activity_ruler)
    public static final int adContainer = R.id.bannerView;
    public static final int radioGroup = R.id.radioGroup;
    public static final int rulerView = R.id.rulerView;
    public static final int switchCamera = R.id.switchCamera;
    public static final int textureView = R.id.textureView;

    private ViewIds() {
    }
}
