/*
 * Shows the user's profile screen with avatar, nickname and the state of phone, WeChat, email and
 * third-party login bindings, and sends taps on to login, info, binding, secretary and settings
 * screens. onCreate wires the views, registers with EventBus and a broadcast receiver, then fills
 * the screen through updateProfileViews and updateBindingViews. The same two methods run again
 * when the user-info broadcast or a checked TextOption event arrives. Binding state is read fresh
 * from the AccountPrefs, SyncPreferences, CalendarPrefs and WeixinTokenStore singletons on each
 * refresh, not cached here. ApplicationManager.isOverseas decides whether the WeChat row or the
 * email and OAuth rows appear.
 */
package cn.ralvitor.ecalendar;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import cn.ralvitor.ecalendar.holder.DataChangedEvent;
import cn.ralvitor.ecalendar.holder.LevelState;
import cn.ralvitor.ecalendar.holder.SelectionState;
import cn.ralvitor.ecalendar.holder.TextOption;
import cn.ralvitor.ecalendar.bus.event.UserInfoUpdatedEvent;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.common.CalendarPrefs;
import cn.ralvitor.ecalendar.common.contact.ContactUtils;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.ImageLoader;
import cn.ralvitor.ecalendar.settings.MySecretaryActivity;
import cn.ralvitor.ecalendar.settings.UserSettingsActivity;
import cn.ralvitor.ecalendar.social.AccountBindChecker;
import cn.ralvitor.ecalendar.social.OAuthBindManager;
import cn.ralvitor.ecalendar.sync.SyncPreferences;
import cn.ralvitor.ecalendar.sync.account.AccountPrefs;
import cn.ralvitor.ecalendar.sync.account.ChangeBindTipActivity;
import cn.ralvitor.ecalendar.sync.account.LoginGuideActivity;
import cn.ralvitor.ecalendar.sync.account.LoginManager;
import cn.ralvitor.ecalendar.sync.account.PersonalInfoActivity;
import cn.ralvitor.ecalendar.sync.account.UnbindTipActivity;
import cn.ralvitor.ecalendar.sync.account.wnl.login.PhoneFirstActivity;
import cn.ralvitor.ecalendar.sync.preferences.WeixinTokenStore;
import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.base.dialog.SimpleProgressDialog;
import cn.ralvitor.eloader.image.ImageOptions;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import im.ecloud.ecalendar.pro.R;

import java.util.Map;

public class PersonalCenterActivity extends EFragmentActivity implements View.OnClickListener {
    private View backButton;
    ETNetworkImageView userIcon;
    TextView nickNameText;
    private RelativeLayout settingLayout;

    RelativeLayout phoneLayout;
    RelativeLayout wechatLayout;
    TextView weixinText;
    ImageView wechatRedPoint;
    RelativeLayout emailLayout;
    private TextView phoneText;
    private ImageView phoneRedPoint;
    private TextView emailText;
    private ImageView redPoint;
    RelativeLayout oauthLayout;
    private TextView typeText;

    /**
     * Source of the user id; a non-empty id is what updateProfileViews treats as having a profile
     * to show.
     */
    SyncPreferences syncManager;

    /**
     * Built in onCreate and shown by onEventMainThread(SelectionState) only while WeChat is not
     * yet connected.
     */
    SimpleProgressDialog progressDialog = null;

    Bitmap avatarBitmap;
    ImageLoader imageLoader;

    Context context;
    Activity activity;
    OAuthBindManager oauthBindManager;
    private AccountBindChecker accountBindChecker;
    private AccountPrefs accountManager;
    LoginReceiver loginReceiver;

    /**
     * Static, so these values are shared by every instance of the screen; loadUserData overwrites
     * both on each call.
     */
    static String userNick;
    static String userAvatar;
    private RelativeLayout secretaryLayout;

    public int[][] menuFlags = new int[][]{{0, 0, -1, 0}, {1, 1, -1, 0}, {1, 1, 0, 0}, {0, 0, 0, 0}};

    @Override
    protected final boolean isStatusBarTranslucent() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_center);
        // The preference singletons are given the application context, not the activity.
        this.context = getApplicationContext();
        this.syncManager = SyncPreferences.getInstance(this.context);
        this.accountManager = AccountPrefs.getInstance(this.context);
        this.activity = this;
        // Must stay paired with the unregister in onDestroy, or the bus keeps delivering events to
        // a destroyed activity.
        EventBus.getDefault().register(this);
        this.accountBindChecker = new AccountBindChecker();
        // Both callbacks get this activity; the checker is what onEventMainThread(SelectionState)
        // uses to query WeChat bind status.
        this.accountBindChecker.setBindListener(new WechatStatusCallback(this));
        this.oauthBindManager = new OAuthBindManager();
        this.oauthBindManager.setBindCallback(new WechatBindCallback(this));
        this.applyStatusBarPadding((RelativeLayout) this.findViewById(R.id.layout_root));
        this.backButton = this.findViewById(R.id.button_back);
        this.backButton.setOnClickListener(this);
        this.userIcon = (ETNetworkImageView) this.findViewById(R.id.ml_usericon);
        this.userIcon.setScaleMode(ImageOptions.CIRCLE);
        this.userIcon.setOnClickListener(this);
        this.userIcon.setBorder(this.getResources().getColor(R.color.divider_line_color), 2);
        this.nickNameText = (TextView) this.findViewById(R.id.tv_nickName);
        this.settingLayout = (RelativeLayout) this.findViewById(R.id.rl_setting);
        this.settingLayout.setOnClickListener(this);
        this.phoneLayout = (RelativeLayout) this.findViewById(R.id.rl_phone);
        this.phoneLayout.setOnClickListener(this);
        this.emailLayout = (RelativeLayout) this.findViewById(R.id.rl_email);
        this.wechatLayout = (RelativeLayout) this.findViewById(R.id.rl_wechat);
        this.wechatLayout.setOnClickListener(this);
        this.phoneText = (TextView) this.findViewById(R.id.tv_phone);
        this.phoneRedPoint = (ImageView) this.findViewById(R.id.iv_phone_red_point);
        this.weixinText = (TextView) this.findViewById(R.id.tv_weixin);
        this.wechatRedPoint = (ImageView) this.findViewById(R.id.iv_wechat_red_point);
        this.emailText = (TextView) this.findViewById(R.id.tv_email);
        this.redPoint = (ImageView) this.findViewById(R.id.iv_red_point);
        this.oauthLayout = (RelativeLayout) this.findViewById(R.id.rl_oauth);
        this.typeText = (TextView) this.findViewById(R.id.tv_type);
        this.progressDialog = new SimpleProgressDialog(this.activity);
        this.secretaryLayout = (RelativeLayout) this.findViewById(R.id.rl_my_secretary);
        this.secretaryLayout.setOnClickListener(this);
        // Profile first, because it hides the binding rows when there is no user id; binding text
        // is filled afterwards.
        this.updateProfileViews();
        this.updateBindingViews();
        // A caller can pass direct_weixin=true to start WeChat authorization as soon as the screen
        // opens.
        boolean intent = this.getIntent().getBooleanExtra("direct_weixin", false);
        if (intent) {
            this.startWeixinAuth();
        }

        this.loginReceiver = new LoginReceiver(this);
        // This action string must match the literal checked in LoginReceiver.onReceive, or the
        // refresh never runs.
        IntentFilter intentFilter = new IntentFilter("im.ecloud.ecalendar.pro_CN_ETOUCH_USERINFO_CHANGED");
        this.registerReceiver(this.loginReceiver, intentFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The red dot appears only for a logged-in, domestic user who is missing a verified phone
        // (flag 0) or a WeChat connection (provider 3); with both present, or when logged out or
        // overseas, it is hidden.
        if (LoginManager.isLoggedIn(this.context) && !ApplicationManager.isOverseas) {
            if (AccountPrefs.getInstance(this.context).getMobilePhoneVerified() == 0 || !CalendarPrefs.getInstance(this.context).isOauthConnected(3)) {
                this.redPoint.setVisibility(View.VISIBLE);
            } else {
                this.redPoint.setVisibility(View.GONE);
            }
        } else {
            this.redPoint.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Guards the unregister, which throws for a receiver that was never registered.
        if (this.loginReceiver != null) {
            this.unregisterReceiver(this.loginReceiver);
        }

    }

    /**
     * Domestic users get the WeChat row and never the email or OAuth rows; overseas users get the
     * reverse. The phone row is filled the same way in both cases.
     */
    final void updateBindingViews() {
        if (!ApplicationManager.isOverseas) {
            this.emailLayout.setVisibility(View.GONE);
            this.oauthLayout.setVisibility(View.GONE);
            // Provider 3 is the connection this class checks everywhere it deals with WeChat.
            if (CalendarPrefs.getInstance(this.context).isOauthConnected(3)) {
                this.wechatRedPoint.setVisibility(View.GONE);
                this.weixinText.setText(WeixinTokenStore.getInstance(this.context).getUserName());
            } else {
                this.weixinText.setText(R.string.unbound);
                this.wechatRedPoint.setVisibility(View.VISIBLE);
            }
        } else {
            if (!TextUtils.isEmpty(this.accountManager.getUserEmail())) {
                this.emailLayout.setVisibility(View.VISIBLE);
                this.emailText.setText(this.accountManager.getUserEmail());
            } else {
                this.emailLayout.setVisibility(View.GONE);
            }

            String loginType = AccountPrefs.getInstance(this.context).getLoginType();
            this.oauthLayout.setVisibility(View.VISIBLE);
            // Any login type other than the three named here hides the OAuth row.
            if (loginType.equals("GoogleLogin")) {
                this.typeText.setText(R.string.share_google);
            } else if (loginType.equals("TwitterLogin")) {
                this.typeText.setText(R.string.share_twitter);
            } else if (loginType.equals("FacebookLogin")) {
                this.typeText.setText(R.string.share_facebook);
            } else {
                this.oauthLayout.setVisibility(View.GONE);
            }

            this.wechatLayout.setVisibility(View.GONE);
        }

        if (this.accountManager.getMobilePhoneVerified() == 1) {
            this.phoneRedPoint.setVisibility(View.GONE);
            String mobileCountryCode = AccountPrefs.getInstance(this.context).getAreaCode();
            // An empty or "0" area code drops the prefix; area code "86" with phone "5551234"
            // gives "+86 5551234".
            if (!TextUtils.isEmpty(mobileCountryCode) && !mobileCountryCode.equals("0")) {
                this.phoneText.setText("+" + mobileCountryCode + " " + this.accountManager.getUserPhone());
            } else {
                this.phoneText.setText(this.accountManager.getUserPhone());
            }
        } else {
            this.phoneText.setText(R.string.unbound);
            this.phoneRedPoint.setVisibility(View.VISIBLE);
        }

    }

    public void onEvent(DataChangedEvent event) {
        // Cause 4 closes the screen; every other cause is ignored.
        if (event.cause == 4) {
            this.finish();
        }

    }

    public void onEvent(TextOption event) {
        // Only events with checked set trigger a refresh of the binding rows.
        if (event.checked) {
            this.updateBindingViews();
        }

    }

    /**
     * Without a user id, the screen falls back to the default avatar and placeholder name and
     * hides all four binding rows. Nothing here shows them again; LoginReceiver does that before
     * calling this method.
     */
    final void updateProfileViews() {
        this.syncManager.getUserId();
        if (!TextUtils.isEmpty(this.syncManager.getUserId())) {
            this.loadUserData();
            this.nickNameText.setText(this.accountManager.getUserNick());
        } else {
            this.userIcon.setImageResource(R.drawable.app_avatar);
            this.nickNameText.setText(R.string.ml_username);
            this.phoneLayout.setVisibility(View.GONE);
            this.emailLayout.setVisibility(View.GONE);
            this.wechatLayout.setVisibility(View.GONE);
            this.oauthLayout.setVisibility(View.GONE);
        }

    }

    private void startWeixinAuth() {
        // If WeChat is not installed, the user only sees a toast. Otherwise the app is registered
        // before sendReq, and the request asks for the snsapi_userinfo scope.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this.context, "YOUR_WECHAT_APP_ID", true);
        boolean wxInstalled = msgApi.isWXAppInstalled();
        if (wxInstalled) {
            msgApi.registerApp("YOUR_WECHAT_APP_ID");
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "qweqweqwe";
            msgApi.sendReq(req);
            MLog.d("send requset");
        } else {
            CalendarUtils.showToast(this, R.string.wx_not_installed);
        }

    }

    /**
     * Runs on the main thread because loadUserData writes to views directly.
     */
    public void onEventMainThread(UserInfoUpdatedEvent event) {
        this.loadUserData();
    }

    public void onEventMainThread(SelectionState event) {
        // Only position 3 is handled. A selection shows progress when not yet connected, then
        // checks bind status using the stored unionid. A deselection posts LevelState(false, -1).
        if (event.position == 3) {
            if (event.selected) {
                if (!CalendarPrefs.getInstance(this.context).isOauthConnected(3)) {
                    this.progressDialog.setTip(this.getString(R.string.connecting));
                    this.progressDialog.show();
                }

                Map map = WeixinTokenStore.getInstance(this.context).getTokenMap();
                String unionId = (String) map.get("unionid");
                MLog.e("check unionid: " + unionId);
                this.accountBindChecker.checkBindStatus(this.context, "", unionId, "WEIXIN");
            } else {
                EventBus.getDefault().post(new LevelState(false, -1));
            }
        }

    }

    /**
     * Returns true once at least the configured interval has passed since the last replacement.
     * With the default 90-day limit, a replacement 100 days ago gives true and one 30 days ago
     * gives false.
     */
    private boolean isReplaceTimeExpired() {
        long lastReplaceTime = AccountPrefs.getInstance(this.context).getEtouchReplaceTime();
        MLog.d("lastReplaceTime" + lastReplaceTime);
        long currentDifferTime = System.currentTimeMillis() - lastReplaceTime;
        long replaceTimeLimit = AccountPrefs.getInstance(this.context).getReplaceTimeLimit();
        if (replaceTimeLimit <= 0) {
            // default limit: 90 days
            replaceTimeLimit = 7776000000L;
        }

        return currentDifferTime >= replaceTimeLimit;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the GrowingIO agent before the view is dispatched.
        VdsAgent.onClick(this, v);
        // The position of the default label has no effect; Java matches case labels by value, not
        // by order.
        switch (v.getId()) {
            case R.id.button_back:
                this.activity.finish();
                break;
            case R.id.ml_usericon:
                if (LoginManager.isLoggedIn(this.context)) {
                    Intent infoIntent = new Intent();
                    infoIntent.setClass(this, PersonalInfoActivity.class);
                    this.startActivity(infoIntent);
                } else {
                    LoginGuideActivity.startLoginGuide(this);
                }
                break;
            default:
                break;
            case R.id.rl_my_secretary:
                Intent secretaryIntent = new Intent(this, MySecretaryActivity.class);
                startActivity(secretaryIntent);
                break;
            case R.id.rl_phone:
                // Unverified phones go to the bind flow. Verified phones open the change-bind tip
                // with enable set by isReplaceTimeExpired. The exception is account type 2 signed
                // in with WeixinLogin, where the tap does nothing.
                if (AccountPrefs.getInstance(this.context).getMobilePhoneVerified() == 0) {
                    PhoneFirstActivity.launch(this, "", "", "TypeBind");
                } else if (AccountPrefs.getInstance(this.context).getAccountsType() == 2) {
                    if (!AccountPrefs.getInstance(this.context).getLoginType().equals("WeixinLogin")) {
                        MLog.e("c1 账户 仅仅能切换空白手机号，这样数据才能保证完整");
                        Intent intent = new Intent(this.context, ChangeBindTipActivity.class);
                        intent.putExtra("enable", this.isReplaceTimeExpired());
                        intent.putExtra("type", 0);
                        this.startActivity(intent);
                    } else {
                        MLog.e("c1 账户 并且以微信登录， 就不让切换");
                    }
                } else {
                    Intent bindTipIntent = new Intent(this.context, ChangeBindTipActivity.class);
                    bindTipIntent.putExtra("enable", this.isReplaceTimeExpired());
                    bindTipIntent.putExtra("type", 0);
                    this.startActivity(bindTipIntent);
                }
                break;
            case R.id.rl_wechat:
                // A connected WeChat account opens the unbind screen (request 1) only when
                // isUserBind is true and otherwise does nothing. An unconnected one starts
                // authorization.
                if (CalendarPrefs.getInstance(this.context).isOauthConnected(3)) {
                    if (!AccountPrefs.getInstance(this.context).isUserBind()) {
                        MLog.d("单独微信账号登录的不进解绑界面");
                    } else {
                        Intent unbindIntent = new Intent(this.activity, UnbindTipActivity.class);
                        this.startActivityForResult(unbindIntent, 1);
                    }
                } else {
                    this.startWeixinAuth();
                }
                break;
            case R.id.rl_setting:
                Intent settingsIntent = new Intent();
                settingsIntent.setClass(this, UserSettingsActivity.class);
                this.startActivity(settingsIntent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. For request 1 the WeChat row is reset to unbound locally,
        // without rereading preferences.
        if (resultCode == -1) {
            switch (requestCode) {
                case 1:
                    this.weixinText.setText(R.string.unbound);
                    this.wechatRedPoint.setVisibility(View.VISIBLE);
                default:
                    break;
            }

        }

    }

    /**
     * Prefers stored account values and falls back to CalendarUtils.getAccountInfo with the local
     * nickname (index 0 for nick, 1 for avatar). Outcomes go to the handler as messages: 0 when a
     * nick is found, 1 for a stored logo, and 9 when no avatar is available from either source.
     */
    private void loadUserData() {
        userNick = this.accountManager.getUserNick();
        String localNick = this.syncManager.getNickname();
        if (!TextUtils.isEmpty(userNick)) {
            this.handler.sendEmptyMessage(0);
        } else {
            userNick = CalendarUtils.getAccountInfo(localNick, 0, this.context);
            if (!TextUtils.isEmpty(userNick)) {
                this.handler.sendEmptyMessage(0);
            }
        }

        userAvatar = this.accountManager.getUserLogo();
        String areaCode;
        if (TextUtils.isEmpty(userAvatar)) {
            userAvatar = CalendarUtils.getAccountInfo(localNick, 1, this.context);
            if (!TextUtils.isEmpty(userAvatar)) {
                // The loader is created lazily once and reused on later calls, before the
                // background avatar thread starts.
                if (this.imageLoader == null) {
                    this.imageLoader = new ImageLoader();
                }

                (new AvatarLoadThread(this)).start();
            } else {
                this.handler.sendEmptyMessage(9);
            }
        } else {
            this.handler.sendEmptyMessage(1);
        }

        // Here the prefix always comes from ContactUtils.getAreaCode, with no empty or "0" check.
        // The phone text therefore depends on which of the two methods ran last.
        if (AccountPrefs.getInstance(this.context).getMobilePhoneVerified() == 1) {
            areaCode = ContactUtils.getAreaCode(this.context);
            this.phoneText.setText("+" + areaCode + " " + this.accountManager.getUserPhone());
            this.phoneRedPoint.setVisibility(View.GONE);
        } else {
            this.phoneText.setText(R.string.unbound);
            this.phoneRedPoint.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Created during field initialization, so it exists before onCreate calls loadUserData.
     */
    Handler handler = new PersonalCenterHandler(this);
    private final int loginRequestCode = 10;

    /**
     * A static nested class that reaches the activity only through the explicit host field.
     */
    static class LoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("im.ecloud.ecalendar.pro_CN_ETOUCH_USERINFO_CHANGED".equals(action)) {
                // All four rows are made visible first because updateProfileViews can only hide
                // them. updateBindingViews then hides whichever rows do not apply.
                this.host.phoneLayout.setVisibility(View.VISIBLE);
                this.host.emailLayout.setVisibility(View.VISIBLE);
                this.host.wechatLayout.setVisibility(View.VISIBLE);
                this.host.oauthLayout.setVisibility(View.VISIBLE);
                this.host.updateProfileViews();
                this.host.updateBindingViews();
            }
        }

        LoginReceiver(PersonalCenterActivity activity) {
            super();
            this.host = activity;
        }

        final PersonalCenterActivity host;
    }
}
