/*
 * Login screen that reads the saved username and password from AccountPreferences when the
 * presenter is built, prefills the fields in initView, and keeps the login button's look in step
 * with the input through text watchers. A login tap is validated and then posted through
 * EventHandler with a 500 ms delay to doLogin, which asks AccountListPresenter for the accounts.
 * The presenter answers through the view callbacks showAccounts, showErrorCode, showNavbars and
 * the rest. A looping video from the app package plays behind the form, with the still image ivBg
 * shown until the video reports its size or is prepared, and shown again on playback errors. The
 * listener and handler classes hold the activity only through a WeakReference and drop events once
 * it is finishing, and an int extra in the start intent can open an offline or a closed notice
 * dialog.
 */
package com.elbevik.app.child.modules.account.view.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.android.common.util.PackageUtils;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewBackgroundUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.app.library.support.widget.ClearEditText;
import com.elbevik.app.library.video.widget.SurfaceVideoView;
import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.base.BaseContract;
import com.elbevik.app.child.common.popup.dialog.DialogView;
import com.elbevik.app.child.common.widget.dialogfrag.BaseFragmentDialog;
import com.elbevik.app.child.common.widget.dialogfrag.CommonFragmentDialog;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.account.login.mvp.AccountListContract;
import com.elbevik.app.child.modules.account.login.mvp.AccountListPresenter;
import com.elbevik.app.child.modules.account.login.view.activity.LoginByPhoneAct;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.frame.model.AppNavbar;
import com.elbevik.app.child.modules.frame.view.activity.MainFrameAct;
import com.elbevik.app.library.support.manager.AppManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 类描述：登录页面
 */
public class LoginAct extends BaseAppMVPActivity implements AccountListContract.AccountListView {

    /**
     * Key of the int extra read in initView; the one-argument start omits it, so initView reads
     * the default 0 and shows no dialog.
     */
    private static final String LOGIN_TYPE_KEY = "go_login_type";
    /**
     * Event names that the four MediaPlayer listeners pass to handleVideoEvent, which switches on
     * them.
     */
    private static final String PREPARED_EVENT = "prepared";
    private static final String INFO_EVENT = "info";
    private static final String ERROR_EVENT = "error";
    private static final String VIDEO_SIZE_CHANGED_EVENT = "videoSizeChanged";

    @BindView(R.id.et_login_username)
    ClearEditText etUsername;

    @BindView(R.id.et_login_password)
    ClearEditText etPassword;

    @BindView(R.id.iv_default_bg)
    ImageView ivBg;

    @BindView(R.id.btn_login_login)
    TextView btnLogin;

    @BindView(R.id.surface_videoview)
    SurfaceVideoView videoView;

    /**
     * Loaded from AccountPreferences in newPresenter and used only to prefill the username field.
     */
    private String savedUsername;
    /**
     * Hold the credentials sent to the presenter, captured by validateInput; password first holds
     * the saved value from newPresenter, which initView prefills and showAccounts checks if no
     * input was captured yet.
     */
    private String username, password;
    /**
     * Captured in initView and written into the video view's layout params once the video reports
     * its size.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Kept so each notice dialog is built at most once per activity instance; the references are
     * dropped in onDestroy.
     */
    private CommonFragmentDialog offlineDialog;
    private CommonFragmentDialog closedDialog;

    /**
     * Created in initView, so onClick must not run before initView has.
     */
    private EventHandler loginHandler;

    /**
     * A non-Activity context has no task to join, so FLAG_ACTIVITY_NEW_TASK is added, as Android
     * requires for startActivity from such a context.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, LoginAct.class);
        intent.putExtra(LOGIN_TYPE_KEY, type);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Same as the typed start without the type extra, so no notice dialog opens.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LoginAct.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public BaseContract.Presenter createPresenter() {
        // Delegates to newPresenter, which also loads the saved credentials that initView reads
        // for prefilling.
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_login;
    }

    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // Read before the video is set up because handleVideoEvent stretches the video view to
        // exactly these values.
        screenWidth = PackageUtils.getScreenWidth(this);
        screenHeight = PackageUtils.getScreenHeight(this);
        initVideoBackground();

        // The saved password is prefilled only when a saved username exists; focus goes to the
        // first field that is still empty.
        if (!StringUtils.isEmpty(savedUsername)) {
            etUsername.setText(savedUsername);
            if (!StringUtils.isEmpty(password)) {
                etPassword.setText(password);
            } else { // 密码为空，则让其聚焦
                etPassword.requestFocus();
            }
        } else { // 用户名为空，则让用户填写
            etUsername.setText("");
            etUsername.requestFocus();
        }
        // Applies the button look for whatever was prefilled above.
        updateLoginButton();

        loginHandler = new EventHandler(this);

        // Type -2 opens the offline dialog and -4 the closed dialog; any other value, including
        // the default 0, opens neither.
        int type = getIntent().getIntExtra(LOGIN_TYPE_KEY, 0);
        if (type == -2) {
            showOfflineDialog();
        } else if (type == -4) {
            showClosedDialog();
        }

    }

    @Override
    protected void initListener() {
        super.initListener();

        // Done on the keyboard validates and fetches the account list at once, without the 500 ms
        // delay of the login button; the action counts as handled even when validation fails.
        etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isHandled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (validateInput()) {
                        ((AccountListPresenter) getPresenter()).fetchAccountList(username, password);
                    }
                    isHandled = true;
                }
                return isHandled;
            }
        });

        // Both watchers recompute the login button look on every change to either field.
        etPassword.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateLoginButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        etUsername.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateLoginButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Loads the saved username and password before building the presenter, passing this activity
     * for both constructor arguments.
     */
    public AccountListPresenter newPresenter() {
        savedUsername = AccountPreferences.getUsername(context);
        password = AccountPreferences.getPassword(context);
        return new AccountListPresenter(this, this);
    }

    /**
     * With exactly one account, a password failing isValidPassword opens the reset dialog, unless
     * the activity is finishing, in which case login goes on; otherwise login goes on with that
     * account. Zero or several accounts open AccountManageAct with the whole list and the
     * credentials.
     */
    @Override
    public void showAccounts(ArrayList<Account> data) {
        if (data.size() == 1) {
            // password is the value validateInput last captured, so a weak typed password is what
            // triggers the reset dialog.
            boolean isTempPassword = !StringUtils.isValidPassword(password);

            Account account = data.get(0);
            if (isTempPassword && !isFinishing()) {
                showResetPasswordDialog(account);
            } else {
                ((AccountListPresenter) getPresenter()).loginWithAccount(account, username, password, 0);
            }
        } else {
            AccountManageAct.start(this, data, username, password, 0);
        }
    }

    @Override
    public void showErrorCode(int code) {
        // Only -99 and -100 show a prompt, with the network and login error texts; any other code
        // is ignored.
        switch (code) {
            case -99:
                showPrompt(R.mipmap.bg_prompt_tip, getString(R.string.http_exception_error));
                break;
            case -100:
                showPrompt(R.mipmap.bg_prompt_tip, getString(R.string.account_login_error));
                break;
        }
    }

    @Override
    public void showSelectionRequired() {
        // Starts another LoginAct instance with no type extra.
        start(this);
    }

    @Override
    public void showPayUrl(String payUrl) {
        OpenVipWebViewAct.start(this, payUrl, true, 278);
    }

    @Override
    public void showNavbars(ArrayList<AppNavbar> navbars) {
        // Finishes every activity AppManager holds before opening MainFrameAct with the navbars.
        AppManager.getInstance().finishAll();
        MainFrameAct.start(this, null, 0, navbars);
    }

    @Override
    public void onLogout(int type) {
        // Passes the logout type on to the phone login screen.
        LoginByPhoneAct.startWithLoginType(this, type);
    }

    /**
     * Looks active only when the trimmed username is non-empty and the trimmed password has at
     * least 6 characters; for example a 5-character password keeps the dim background and white
     * text at alpha 0x80. Only the look changes: onClick still runs validateInput, which checks
     * only for empty fields.
     */
    private void updateLoginButton() {
        if (StringUtils.isEmpty(etUsername.getText().toString().trim()) || etPassword.getText().toString().trim().length() < 6) {
            btnLogin.setBackgroundResource(R.drawable.btn_login_bg);
            btnLogin.setTextColor(0x80ffffff);
        } else {
            btnLogin.setBackgroundColor(ContextCompat.getColor(context, R.color.common_color_ffa200));
            btnLogin.setTextColor(ContextCompat.getColor(context, R.color.white));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the player and nulls the field; handleVideoEvent null-checks videoView for
        // callbacks that arrive afterwards.
        if (videoView != null) {
            videoView.release();
            videoView = null;
        }

        // The dialog references are dropped but the dialogs are not dismissed here.
        if (offlineDialog != null) {
            offlineDialog = null;
        }

        if (closedDialog != null) {
            closedDialog = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A "psd" string extra, when present, overwrites the password field on every resume.
        String password = getIntent().getStringExtra("psd");
        if (!StringUtils.isEmpty(password)) {
            etPassword.setText(password);
        }

        // The still image is shown again on each resume; then a playing video is paused and a
        // stopped one started.
        ivBg.setVisibility(View.VISIBLE);
        if (videoView != null) {
            if (videoView.isPlaying()) {
                videoView.pause();
            } else {
                videoView.start();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pauses playback while the screen is not in the foreground; onResume starts it again.
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @TargetApi(16)
    private void initVideoBackground() {

        // The video URI points into this app's own package.
        String path = "android.resource://" + getPackageName() + "/2131165185";
        videoView.setVideoPath(path);
        videoView.setVisibility(View.VISIBLE);

        // Each listener holds the activity weakly and forwards to handleVideoEvent under its own
        // event name.
        videoView.setOnPreparedListener(new PreparedListener(this));
        videoView.setOnErrorListener(new ErrorListener(this));
        videoView.setOnVideoSizeChangedListener(new VideoSizeListener(this));
        videoView.setOnInfoListener(new InfoListener(this));
    }

    @OnClick({R.id.btn_login_login, R.id.tv_login_forget_pwd})
    public void onClick(View view) {
        // Rapid repeat taps are dropped before the keyboard is touched.
        if (ViewUtils.isFastDoubleClick()) {
            return;
        }

        // The soft keyboard is hidden for both buttons before dispatch.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        switch (view.getId()) {
            case R.id.btn_login_login:
                // Network is checked before validation, so an offline tap shows only the network
                // prompt.
                if (!PackageUtils.isNetworkAvailable(context)) {
                    showPrompt(R.mipmap.bg_prompt_tip, getString(R.string.network_not_connected));
                    return;
                }
                // Valid input posts message 0, which EventHandler turns into doLogin 500 ms later
                // if the activity is not finishing.
                if (validateInput()) {
                    // 延迟500ms后登录
                    loginHandler.sendEmptyMessageDelayed(0, 500);
                }
                break;
            case R.id.tv_login_forget_pwd:
                // Passes the trimmed username, which may be empty, to the forgotten-password flow.
                ForgotPwdInputPhoneAct.start(this, etUsername.getText().toString().trim());
                break;
        }
    }

    /**
     * Uses the credentials that validateInput stored, not the fields' current text, so edits made
     * during the 500 ms delay are not sent.
     */
    private void doLogin() {
        ((AccountListPresenter) getPresenter()).fetchAccountList(username, password);
    }

    /**
     * Stores the trimmed username and the untrimmed password for the presenter calls, then checks
     * the username first, so at most one prompt shows per call.
     */
    private boolean validateInput() {
        boolean isValid = false;
        username = etUsername.getText().toString().trim();
        password = etPassword.getText().toString();
        if (StringUtils.isEmpty(username)) {
            showPrompt(R.mipmap.bg_prompt_tip, getString(R.string.input_phone));
        } else if (StringUtils.isEmpty(password)) {
            showPrompt(R.mipmap.bg_prompt_tip, getString(R.string.input_pass));
            etPassword.setText("");
        } else {
            isValid = true;
        }
        return isValid;
    }

    /**
     * Every branch null-checks views because onDestroy nulls videoView and unbinding nulls the
     * bound fields.
     */
    private void handleVideoEvent(String event, MediaPlayer mediaPlayer, int extra) {
        switch (event) {
            // Once the video size is known the still image is hidden and the video view is sized
            // to the full screen.
            case VIDEO_SIZE_CHANGED_EVENT:
                if (ivBg != null) {
                    ivBg.setVisibility(View.GONE);
                }

                if (videoView != null) {
                    videoView.getLayoutParams().width = screenWidth;
                    videoView.getLayoutParams().height = screenHeight;
                }
                break;
            case PREPARED_EVENT:
                // 确保背景去掉了
                Handler handler = new Handler(getMainLooper());
                // Runs on the main looper after 200 ms; the runnable null-checks ivBg because the
                // activity may be gone by then.
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (ivBg != null) {
                            ivBg.setVisibility(View.GONE);
                        }
                    }
                }, 200);

                // Playback starts here and loops, so the video repeats until paused or released.
                mediaPlayer.start();
                mediaPlayer.setLooping(true);
                break;
            case INFO_EVENT:
                // extra holds the info listener's what code, which is where MEDIA_INFO_* values
                // arrive; only rendering start and bad interleaving are handled.
                switch (extra) {
                    // Once the first frame renders, the view background is cleared so the video
                    // shows through.
                    case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                        if (videoView != null) {
                            ViewBackgroundUtils.setBackground(videoView, null);
                        }
                        break;
                    case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                        // 交错不正确
                        if (videoView != null && ivBg != null) {
                            videoView.setVisibility(View.GONE);
                            ivBg.setVisibility(View.VISIBLE);
                        }
                        break;
                }
                break;
            // On a playback error the video is hidden and the still image shown, unless the
            // activity is finishing.
            case ERROR_EVENT:
                if (!isFinishing() && videoView != null && ivBg != null) {
                    videoView.setVisibility(View.GONE);
                    ivBg.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * 更新背景去掉了
     */
    private static class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {

        /**
         * Weak reference so the player's listener does not keep the activity alive.
         */
        WeakReference<LoginAct> activityRef;

        public VideoSizeListener(LoginAct activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            LoginAct activity = activityRef.get();
            // Events after the activity is collected or finishing are dropped.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            activity.handleVideoEvent(VIDEO_SIZE_CHANGED_EVENT, mp, 0);
        }
    }

    /**
     * 更新背景去掉了
     */
    private static class PreparedListener implements MediaPlayer.OnPreparedListener {

        WeakReference<LoginAct> activityRef;

        public PreparedListener(LoginAct activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onPrepared(final MediaPlayer mediaPlayer) {
            LoginAct activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            activity.handleVideoEvent(PREPARED_EVENT, mediaPlayer, 0);
        }
    }

    private static class ErrorListener implements MediaPlayer.OnErrorListener {

        WeakReference<LoginAct> activityRef;

        public ErrorListener(LoginAct activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
            LoginAct activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                // Returning false tells MediaPlayer the error was not handled, which by the
                // platform contract leads to an OnCompletion callback.
                return false;
            }
            // what is passed as extra, but handleVideoEvent ignores it for errors.
            activity.handleVideoEvent(ERROR_EVENT, mediaPlayer, what);
            return false;
        }
    }

    private static class InfoListener implements MediaPlayer.OnInfoListener {

        WeakReference<LoginAct> activityRef;

        public InfoListener(LoginAct activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
            LoginAct activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return false;
            }
            // what, not extra, is forwarded because the MEDIA_INFO_* codes compared in
            // handleVideoEvent arrive in what.
            activity.handleVideoEvent(INFO_EVENT, mediaPlayer, what);
            return false;
        }
    }

    /**
     * Bound to the looper of the thread that runs initView; message 0 runs doLogin unless the
     * activity is gone or finishing, and other what values are ignored.
     */
    private static class EventHandler extends Handler {

        private WeakReference<LoginAct> activityRef;

        public EventHandler(LoginAct activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    LoginAct activity = activityRef.get();
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    activity.doLogin();
                    break;
            }
        }
    }

    /**
     * Skipped when the dialog was already built or the app is not in the foreground; in the second
     * case a later call can still show it.
     */
    private void showOfflineDialog() {
        if (offlineDialog != null) {
            return;
        }

        if (!PackageUtils.isAppOnForeground(context, context.getPackageName())) {
            return;
        }

        View headerView = new DialogView(context).getHeaderView(true, null, false, R.mipmap.int_elastic2);

        View contentView = new DialogView(context).getContentView(getString(R.string.account_offline), true);

        View footerView = new DialogView(this).getFooterView(true, true, "", "", getString(R.string.sure));

        offlineDialog = CommonFragmentDialog.newInstance();
        // Only a click on neutral_btn dismisses the dialog in the listener below.
        offlineDialog.setHeadView(headerView)
                .setFooterView(footerView)
                .setContentView(contentView)
                .setBackgroundResource(R.mipmap.bg_elastic)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View view) {
                        switch (view.getId()) {
                            case R.id.neutral_btn:// 确定按钮
                                dialog.dismiss();
                                break;
                            default:
                                break;
                        }
                    }
                })
                .setMargin(15)
                .setOutCancel(false)
                .setGravity(Gravity.CENTER)
                .setIsAddQueue(false)
                .show(getSupportFragmentManager());
    }

    /**
     * Same flow as showOfflineDialog, with the closed-account text and its own field.
     */
    private void showClosedDialog() {
        if (closedDialog != null) {
            return;
        }

        if (!PackageUtils.isAppOnForeground(context, context.getPackageName())) {
            return;
        }

        View headerView = new DialogView(context).getHeaderView(true, null, false, R.mipmap.int_elastic2);

        View contentView = new DialogView(context).getContentView(getString(R.string.account_closed), true);

        View footerView = new DialogView(this).getFooterView(true, true, "", "", getString(R.string.sure));

        closedDialog = CommonFragmentDialog.newInstance();
        closedDialog.setHeadView(headerView)
                .setFooterView(footerView)
                .setContentView(contentView)
                .setBackgroundResource(R.mipmap.bg_elastic)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View view) {
                        switch (view.getId()) {
                            case R.id.neutral_btn:// 确定按钮
                                dialog.dismiss();
                                break;
                            default:
                                break;
                        }
                    }
                })
                .setMargin(15)
                .setGravity(Gravity.CENTER)
                .setOutCancel(false)
                .setIsAddQueue(false)
                .show(getSupportFragmentManager());
    }

    /**
     * 简单密码提示修改
     */
    private void showResetPasswordDialog(final Account account) {

        View contentView = new DialogView(context).getContentView(getString(R.string.password_simple_please_reset), true);

        View headerView = new DialogView(context).getHeaderView(true, null, false, R.mipmap.int_elastic);

        View footerView = new DialogView(this).getFooterView(true, true, "", "", getString(R.string.sure));

        // Not kept in a field, so each call builds a new dialog; confirming dismisses it and opens
        // ForgotPwdInputNewPassAct with the typed password, username and the single account.
        CommonFragmentDialog.newInstance().setHeadView(headerView)
                .setFooterView(footerView)
                .setContentView(contentView)
                .setBackgroundResource(R.mipmap.bg_elastic)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View view) {
                        switch (view.getId()) {
                            case R.id.neutral_btn:// 确定按钮
                                dialog.dismiss();
                                ForgotPwdInputNewPassAct.start(LoginAct.this, true, password, username, account, "", "");
                                break;
                            default:
                                break;
                        }
                    }
                })
                .setMargin(15)
                .setGravity(Gravity.CENTER)
                .setOutCancel(false)
                .show(getSupportFragmentManager());
    }

}
