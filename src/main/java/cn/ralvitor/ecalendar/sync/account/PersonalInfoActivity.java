/*
 * Shows and edits the signed-in user's profile: avatar, nickname, gender, birthday, company and
 * signature. The screen first fills itself from locally stored account values in refreshUserInfo,
 * then asks UserInfoManager to load the server copy. Each edit sends a one-key JSON object through
 * uploadUserInfo with its own callback. Text edits return through onActivityResult under request
 * codes 104 to 107, gender goes through updateGender, and the avatar runs a pick-or-camera, crop,
 * then upload chain on codes 101 to 103. The profileChanged flag gathered during the session
 * decides in onDestroy whether the rest of the app is told.
 */
package cn.ralvitor.ecalendar.sync.account;

import de.greenrobot.event.EventBus;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.InputContentActivity;
import cn.ralvitor.ecalendar.TimeMasterActivity;
import cn.ralvitor.ecalendar.bus.event.UserInfoUpdatedEvent;
import cn.ralvitor.ecalendar.common.AppConfig;
import cn.ralvitor.ecalendar.common.CalendarPrefs;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.social.UserInfoManager;
import cn.ralvitor.ecalendar.settings.ChoiceDialog;
import cn.ralvitor.ecalendar.settings.ChoiceItem;
import cn.ralvitor.ecalendar.sync.SyncPreferences;
import cn.ralvitor.ecalendar.tools.datetimepicker.time.DatePickerDialog;
import cn.ralvitor.ecalendar.tools.datetimepicker.time.OnValuesChangedListener;
import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.base.dialog.ChooseDialog;
import cn.ralvitor.ecalendar.ui.base.dialog.CustomDialog;
import cn.ralvitor.ecalendar.ui.base.dialog.SimpleProgressDialog;
import cn.ralvitor.eloader.image.ImageOptions;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalInfoActivity extends EFragmentActivity implements View.OnClickListener {

    Context context;
    Activity activity;

    private View backButton;
    private TextView logoffView;
    TextView nickNameView, genderView, birthdayView, companyView, signatureView;
    private RelativeLayout rootLayout;
    private RelativeLayout avatarLayout;
    private RelativeLayout nameLayout;
    private RelativeLayout genderLayout;
    private RelativeLayout birthdayLayout;
    private RelativeLayout companyLayout;

    private ETNetworkImageView avatarView;
    SimpleProgressDialog loadingDialog;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it listens only while this screen
     * exists.
     */
    BroadcastReceiver finishReceiver = new FinishReceiver(this);

    AccountPrefs userInfoManager;

    private DatePickerDialog datePicker;
    private Calendar calendar;
    /**
     * Attached to the picker only once, when datePicker is first built in onClick.
     */
    private OnValuesChangedListener dateSetListener = new BirthdayPickerListener(this);
    /**
     * Set by prepareImageFiles; the crop step writes its output into photoFile and request 103
     * reads it back from there.
     */
    File photoFile;
    String photoPath = "";
    /**
     * Always points at photoFile after prepareImageFiles runs, while cameraOutputUri is assigned
     * only when that method runs with compress true.
     */
    private Uri cropOutputUri;
    private Uri cameraOutputUri;
    private String tempPhotoPath = "";

    /**
     * Parsed from the stored "year-month-day" birth string in refreshUserInfo; they stay 0 when
     * nothing parses, and the birthday picker then falls back to the current year.
     */
    int birthYear, birthMonth, birthDay;
    String avatarUrl = "";
    /**
     * 1 formats the birthday with formatDate and opens the picker in solar mode; 0 uses the year,
     * R.string.nian, month-day form instead.
     */
    int calendarType = 1;
    /**
     * Set only through markProfileChanged and read once, in onDestroy.
     */
    boolean profileChanged = false;
    UserInfoManager profileUpdater;

    private SyncPreferences accountManager;

    Handler handler = new PersonalInfoHandler(this);

    /**
     * Sends avatarUrl as the only key of the request, so avatarUrl must already hold the new image
     * address; a JSONException is only logged and the request still goes out, and
     * LogoUpdateCallback receives the result.
     */
    static void uploadAvatar(PersonalInfoActivity activity) {
        JSONObject request = new JSONObject();
        try {
            request.put("avatar", activity.avatarUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.profileUpdater.uploadUserInfo(activity.context, request.toString(), new LogoUpdateCallback(activity));
    }

    /**
     * Always returns true after raising the flag, so callers get a fixed value back.
     */
    static boolean markProfileChanged(PersonalInfoActivity activity) {
        activity.profileChanged = true;
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        context = this.getApplicationContext();
        setContentView(R.layout.activity_personal_info);
        // Both preference singletons are needed before refreshUserInfo, which reads avatar and
        // nickname fallbacks from them.
        accountManager = SyncPreferences.getInstance(context);
        userInfoManager = AccountPrefs.getInstance(context);
        commonSettings = SettingsManager.getInstance(context);
        commonData = CalendarPrefs.getInstance(context);

        // Only broadcasts with exactly this action reach finishReceiver.
        IntentFilter filter = new IntentFilter("im.ecloud.ecalendar.pro_CN.ETOUCH.ECALENDAR.FINISH.ACTIVITY");
        registerReceiver(finishReceiver, filter);
        rootLayout = findViewById(R.id.root_layout);
        applyStatusBarPadding(rootLayout);
        backButton = findViewById(R.id.button_back);
        backButton.setOnClickListener(this);

        avatarLayout = findViewById(R.id.rl_headImage);
        avatarLayout.setOnClickListener(this);

        nameLayout = findViewById(R.id.rl_name);
        nameLayout.setOnClickListener(this);

        genderLayout = findViewById(R.id.rl_gender);
        genderLayout.setOnClickListener(this);

        birthdayLayout = findViewById(R.id.rl_birthday);
        birthdayLayout.setOnClickListener(this);

        companyLayout = findViewById(R.id.rl_company);
        companyLayout.setOnClickListener(this);

        logoffView = findViewById(R.id.ll_logoff);
        // The suffix depends on the region: for "CN" the wecal_cn text is appended directly, and
        // otherwise a space and the wecal_international text are appended.
        logoffView.setText(getString(R.string.sign_out) +
                ("CN".equals(CalendarUtils.region) ? getString(R.string.wecal_cn) : " " + getString(R.string.wecal_international)));
        logoffView.setOnClickListener(this);

        avatarView = findViewById(R.id.imageView2);
        avatarView.setScaleMode(ImageOptions.AVATAR);
        avatarView.setBorder(android.graphics.Color.WHITE, 4);

        nickNameView = findViewById(R.id.tv_nickName);
        signatureView = findViewById(R.id.tv_signature);
        genderView = findViewById(R.id.tv_gender);
        birthdayView = findViewById(R.id.tv_birthday);
        companyView = findViewById(R.id.tv_company);

        loadingDialog = new SimpleProgressDialog(activity);

        // Local values appear at once; the server load follows and PersonalInfoCallback receives
        // its result.
        refreshUserInfo();

        profileUpdater = new UserInfoManager();
        profileUpdater.loadUserInfo(context, new PersonalInfoCallback(this));
    }

    /**
     * Reads only AccountPrefs and the sync nickname, so it can run again after any stored value
     * changes to redraw the whole screen.
     */
    final void refreshUserInfo() {
        String avatarUrl = userInfoManager.getUserLogo();
        // With no stored logo, getAccountInfo mode 1 on the sync nickname supplies one, and the
        // bundled app_avatar is used when that is empty too.
        if (TextUtils.isEmpty(avatarUrl)) {
            avatarUrl = CalendarUtils.getAccountInfo(accountManager.getNickname(), 1, context);
            if (TextUtils.isEmpty(avatarUrl)) {
                avatarView.setImageResource(R.drawable.app_avatar);
            } else {
                avatarView.loadImage2(avatarUrl, R.drawable.app_avatar);
            }
        } else {
            avatarView.loadImage2(avatarUrl, R.drawable.app_avatar);
        }

        String nickName = userInfoManager.getUserNick();
        if (TextUtils.isEmpty(nickName)) {
            String nickname = CalendarUtils.getAccountInfo(accountManager.getNickname(), 0, context);

            if (!TextUtils.isEmpty(nickname)) {
                nickName = nickname;
                // Only the fallback nickname is shortened: a 25-character name becomes its first
                // 19 characters plus "..", 21 characters in all, while a stored nickname is shown
                // whole.
                if (nickName.length() > 20) {
                    nickName = nickName.substring(0, 19) + "..";
                }
            } else {
                nickName = "";
            }
        }

        nickNameView.setText(nickName);

        // Shows the raw stored string first; the parse below overwrites it with the formatted form
        // when it has three parts.
        birthdayView.setText(userInfoManager.getUserBirth());
        companyView.setText(userInfoManager.getCompany());
        if (!TextUtils.isEmpty(userInfoManager.getPersonalSign())) {
            signatureView.setText(userInfoManager.getPersonalSign());
        } else {
            signatureView.setText(R.string.have_no_setting);
        }

        // -1 leaves whatever text genderView already has, 0 shows female, and 1 or any other value
        // shows male.
        switch (userInfoManager.getUserSex()) {
            case -1:

                break;

            case 0:
                genderView.setText(context.getString(R.string.sex_female));
                break;

            case 1:
                genderView.setText(context.getString(R.string.sex_male));
                break;


            default:
                genderView.setText(context.getString(R.string.sex_male));
                break;
        }

        // For "1990-5-12" this sets birthYear 1990, birthMonth 5 and birthDay 12; a non-numeric
        // part throws, the exception is swallowed, and the raw text set above stays.
        try {
            if (!TextUtils.isEmpty(userInfoManager.getUserBirth())) {
                String b[] = userInfoManager.getUserBirth().split("-");
                if (b.length == 3) {
                    birthYear = Integer.valueOf(b[0]);
                    birthMonth = Integer.valueOf(b[1]);
                    birthDay = Integer.valueOf(b[2]);
                    calendarType = userInfoManager.getUserIsNormal();
                    updateBirthdayText();
                }
            }
        } catch (Exception e) {

        }

    }

    @Override
    protected void onDestroy() {
        // Listeners are told only when at least one upload marked the profile changed: first by
        // broadcast, then by a UserInfoUpdatedEvent.
        if (profileChanged) {
            TimeMasterActivity.isInitialized = true;
            Intent intent = new Intent("im.ecloud.ecalendar.pro_CN_ETOUCH_USERINFO_CHANGED");
            sendBroadcast(intent);
            EventBus.getDefault().post(new UserInfoUpdatedEvent());
        }
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * calendarType 0 builds the year, the R.string.nian text and formatMonthDay, and any other
     * value goes through formatDate; the result is trimmed before display.
     */
    final void updateBirthdayText() {
        String v = "";
        if (calendarType == 0) {
            v = birthYear + context.getString(R.string.nian) + CalendarUtils.formatMonthDay(birthMonth, birthDay, 0);
        } else {
            v = CalendarUtils.formatDate(activity, false, true, true,
                    birthYear, birthMonth, birthDay);
        }
        birthdayView.setText(v.trim());
    }

    /**
     * Skips the upload when the chosen value equals the stored one; GenderUpdateCallback receives
     * the new value so it can act on it after the server answers.
     */
    public final void updateGender(final int gender) {

        if (gender != userInfoManager.getUserSex()) {

            JSONObject request = new JSONObject();
            try {
                request.put("sex", gender);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            profileUpdater.uploadUserInfo(context, request.toString(), new GenderUpdateCallback(this, gender));
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.button_back:
                finish();
                break;
            case R.id.rl_headImage:
                final ChooseDialog dialog = new ChooseDialog(this);
                // Both choices receive the dialog itself so the chosen action can work with it.
                dialog.addItem(R.drawable.icon_dialog_camera, getString(R.string.from_camera), new PersonalInfoOptionAction(this, Objects.requireNonNull(dialog)));
                dialog.addItem(R.drawable.icon_dialog_gallery, getString(R.string.from_album), new PickImageAction(this, Objects.requireNonNull(dialog)));
                dialog.show();
                break;
            case R.id.rl_name:
                // The edited text returns in onActivityResult under request code 104.
                InputContentActivity.startSingleLine(activity, 104, nickNameView.getText().toString().trim(), context.getString(R.string.fullname));
                break;
            case R.id.rl_gender:
                ArrayList<ChoiceItem> items = new ArrayList<>();
                int sex = userInfoManager.getUserSex();
                // At most one item starts selected; a stored sex of -1 selects neither.
                items.add(new ChoiceItem(getString(R.string.sex_female), sex == 0));
                items.add(new ChoiceItem(getString(R.string.sex_male), sex == 1));

                ChoiceDialog dailog = new ChoiceDialog(activity);
                dailog.setChoices(items);
                dailog.setTitleText(getString(R.string.gender));
                dailog.setCallback(new GenderChoiceCallback(this));
                dailog.show();
                break;
            case R.id.rl_birthday:
                // The picker is built once and reused, and its initial values are overwritten by
                // setDate below on every open.
                if (datePicker == null) {
                    calendar = Calendar.getInstance();
                    int year = calendar.get(Calendar.YEAR);
                    // Calendar.MONTH counts from 0, so 1 is added to give months 1 to 12.
                    int month = calendar.get(Calendar.MONTH) + 1;
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    int hour = calendar.get(Calendar.HOUR_OF_DAY);
                    int minute = calendar.get(Calendar.MINUTE);
                    datePicker = new DatePickerDialog(activity, year, month, day, hour, minute);
                    datePicker.setOnValuesChangedListener(dateSetListener);
                    if (!ApplicationManager.internationalService)
                        datePicker.setInternational(false);
                    else
                        datePicker.setInternational(true);
                }
                // Reopens at the stored birthday, or at the current year when birthYear is 0 or
                // less, always at a hidden 12:00 so only the date matters.
                datePicker.setDate(birthYear <= 0 ? Calendar.getInstance().get(Calendar.YEAR) : birthYear, birthMonth, birthDay)
                        .setSolarMode(calendarType == 1 ? true : false).setTime(12, 0).setShowTime(false);
                datePicker.show();
                break;
            case R.id.rl_company:
                // The edited company text returns in onActivityResult under request code 107.
                InputContentActivity.start(activity, 107, userInfoManager.getCompany(), context.getString(R.string.company), 50, true);
                break;
            case R.id.ll_logoff:
                // The sign-out confirmation appears only when a sync user id is stored; otherwise
                // the tap does nothing.
                if (!TextUtils.isEmpty(SyncPreferences.getInstance(context).getUserId())) {
                    CustomDialog cFrogetPwd = new CustomDialog(activity);
                    cFrogetPwd.setTipText(getResources().getString(R.string.warn));
                    cFrogetPwd.setMessage(getResources().getString(R.string.manager_login_user_logout_pre)
                            + " "
                            + AccountPrefs.getInstance(context).getUserNick()
                            + ". "
                            + getResources().getString(R.string.manager_login_user_dialogMsg));
                    cFrogetPwd.setPositiveButton(getResources().getString(R.string.sign_out), new LogoutClickListener(this));
                    cFrogetPwd.setNegativeButton(getResources().getString(R.string.btn_cancel), null);
                    cFrogetPwd.show();
                }
                break;

            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored, so no upload starts.
        if (resultCode == RESULT_OK) {
            String result = "";
            switch (requestCode) {
                // A gallery pick hands its content URI straight to the crop step.
                case 101:
                    Uri uri = data.getData();
                    cropImage(uri);
                    break;
                case 102:
                    // The camera wrote its image to cameraOutputUri, which prepareImageFiles(true)
                    // must have set beforehand.
                    cropImage(cameraOutputUri);
                    break;
                // The crop result was written to photoFile, so it is decoded from there for an
                // immediate preview before the upload starts.
                case 103:
                    avatarView.setScaleMode(ImageOptions.AVATAR);
                    avatarView.setBorder(android.graphics.Color.WHITE, 4);
                    try {
                        FileInputStream stream = new FileInputStream(photoFile);
                        Bitmap bitmap = BitmapFactory.decodeStream(stream);
                        avatarView.setImageBitmap(bitmap);
                        stream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The upload runs on its own thread, away from the UI thread.
                    Thread logoThread = new LogoUploadThread(this);
                    logoThread.start();
                    break;
                // Codes 104 to 107 each send one key: nk_name, personal_sign, birth or company,
                // with the returned "result" text as its value.
                case 104:
                    final String nickName = data.getStringExtra("result");
                    JSONObject request = new JSONObject();
                    try {
                        request.put("nk_name", nickName);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    profileUpdater.uploadUserInfo(context, request.toString(), new PhoneUpdateCallback(this, nickName));
                    break;
                case 105:
                    result = data.getStringExtra("result");
                    request = new JSONObject();
                    try {
                        request.put("personal_sign", result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    profileUpdater.uploadUserInfo(context, request.toString(), new EmailUpdateCallback(this, result));
                    break;
                case 106:
                    result = data.getStringExtra("result");
                    request = new JSONObject();
                    try {
                        request.put("birth", result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    profileUpdater.uploadUserInfo(context, request.toString(), new SignatureUpdateCallback(this, result));
                    break;
                case 107:
                    result = data.getStringExtra("result");
                    request = new JSONObject();
                    try {
                        request.put("company", result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    profileUpdater.uploadUserInfo(context, request.toString(), new NicknameUpdateCallback(this, result));
                    break;

            }
        }
    }

    /**
     * Builds a new file name from the current time in milliseconds under AppConfig.tempDir,
     * creating missing folders and the empty file. With compress true a second "temp.jpg" file is
     * also created for the camera to write into. An IOException is only logged and the URIs are
     * still assigned.
     */
    public final void prepareImageFiles(final boolean compress) {
        photoPath = AppConfig.tempDir + new Date().getTime() + ".jpg";
        photoFile = new File(photoPath);
        File parent = new File(photoPath).getParentFile();
        if (!parent.exists()) {
            parent.mkdirs();
        }
        try {
            if (!photoFile.exists()) {
                photoFile.createNewFile();
            }
            if (compress) {
                tempPhotoPath = AppConfig.tempDir + new Date().getTime() + "temp.jpg";
                File tempPhotoFile = new File(tempPhotoPath);
                if (!tempPhotoFile.exists()) {
                    tempPhotoFile.createNewFile();
                }
                cameraOutputUri = Uri.fromFile(tempPhotoFile);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        cropOutputUri = Uri.fromFile(photoFile);
    }

    /**
     * Relies on cameraOutputUri, which only prepareImageFiles(true) assigns; when no camera app
     * exists the ActivityNotFoundException is logged and nothing opens.
     */
    protected final void takePhoto() {
        Intent intent = null;
        try {
            intent = new Intent("android.media.action.IMAGE_CAPTURE");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraOutputUri);
            intent.putExtra("return-data", true);
            startActivityForResult(intent, 102);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * Asks the system crop screen for a square 200 by 200 JPEG written to cropOutputUri; the
     * result arrives under request code 103.
     */
    private void cropImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1); // 输出是X方向的比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200); // 输出X方向的像素
        intent.putExtra("outputY", 200);
        intent.putExtra("return-data", false);// 是直接返回图片
        intent.putExtra("noFaceDetection", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropOutputUri);
        intent.putExtra("scale", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, 103);
    }

}
