/*
 * Runs the login screen, which needs a phone number, a six-digit verification code and a plate
 * number before it enables login. The plate is typed on a popup plate keyboard and can be
 * completed from server suggestions. Each input feeds the shared LoginCondition, which is handed
 * to the presenter for code requests, plate suggestions, login and the recruit-area check. Results
 * return through the ILoginView callbacks below. A location client started in onCreate supplies
 * coordinates for the recruit-area check and shuts down after its first successful fix. On login
 * success the user is stored and sent to a home screen chosen by business type.
 */
package com.dalnolia.pingche.module.login;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.dialog.IDialog;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.utils.DBUtils;
import com.mdroid.lib.core.utils.Toost;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.orhanobut.dialogplus.DialogPlus;
import com.parkingwang.keyboard.OnInputChangedListener;
import com.parkingwang.keyboard.PopupKeyboard;
import com.parkingwang.keyboard.view.InputView;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.base.App;
import com.dalnolia.pingche.base.AppBrowseActivity;
import com.dalnolia.pingche.base.Constants;
import com.dalnolia.pingche.base.H5;
import com.dalnolia.pingche.base.PermissionActivity;
import com.dalnolia.pingche.bean.apibean.Bus;
import com.dalnolia.pingche.bean.apibean.User;
import com.dalnolia.pingche.bus.EventType;
import com.dalnolia.pingche.module.airport.AirportHomeActivity;
import com.dalnolia.pingche.module.carpool.home.CarpoolHomeActivity;
import com.dalnolia.pingche.module.login.adapter.BusNoAdapter;
import com.dalnolia.pingche.module.scan.ScanActivity;
import com.dalnolia.pingche.module.smallbus.SmallBusHomeActivity;
import com.dalnolia.pingche.utils.Actions;
import com.dalnolia.pingche.utils.ToolBarUtils;
import com.dalnolia.pingche.utils.ValidateUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class LoginActivity extends PermissionActivity<LoginContract.ILoginView, LoginContract.ILoginPresenter> implements
        LoginContract.ILoginView, AMapLocationListener {
    @BindView(R.id.et_username)
    EditText mUserNameView;
    @BindView(R.id.et_code)
    EditText mCodeView;
    @BindView(R.id.tv_verify_code)
    TextView mSendCodeView;
    @BindView(R.id.tv_login)
    TextView mLoginView;
    @BindView(R.id.btn_voice)
    TextView mVoiceView;
    @BindView(R.id.btn_apply)
    TextView mApplyView;
    @BindView(R.id.cb_select_protocol)
    CheckBox mSelectProtocolView;
    @BindView(R.id.tv_privacy_protocol)
    TextView mProtocolView;

    @BindView(R.id.et_bus_no)
    EditText mBusNoView;
    @BindView(R.id.input_view)
    InputView mInputView;
    private PopupKeyboard mPopupKeyboard;
    /**
     * One mutable request object is reused for every presenter call, so values set earlier
     * (coordinates, keyword, send type) are still present when later requests such as login are
     * sent.
     */
    private LoginCondition mCondition = new LoginCondition();
    /**
     * Holds the elapsedRealtime of the last back press that showed the exit hint and starts at 0;
     * onBackPressed compares against it.
     */
    private long mBackTime;
    @BindView(R.id.divide_phone)
    View mDividePhoneView;
    @BindView(R.id.divide_code)
    View mDivideCodeView;
    @BindView(R.id.divide_bus_no)
    View mDivideBusNoView;
    @BindView(R.id.delete)
    ImageView mDeletView;
    private BusNoAdapter adapter;
    /**
     * Set to true just before the plate field is filled by the program (a suggestion tap or a scan
     * result). The next input-change callback then skips the suggestion query and clears the flag,
     * so filling the field does not reopen the list.
     */
    private boolean isSelectedBusNo = false;

    /**
     * Built in showSelectDateTypeDialog and set back to null only by dimissPopupWindow; other
     * paths dismiss it but keep the instance, and the next non-empty result then builds a new one.
     */
    private PopupWindow mPopupWindow;
    private RecyclerView recyclerView;

    private AMapLocationClient mAMapLocationClient;
    /**
     * Set in onPause when the location client still exists, meaning no fix has arrived yet, so
     * that onResume can restart location.
     */
    private boolean mResumeLocation;


    @Override
    protected Status getCurrentStatus() {
        // Returns no status object to the base class for this screen.
        return null;
    }

    @Override
    protected LoginContract.ILoginPresenter initPresenter() {
        // The presenter receives the lifecycle provider and the activity handler, and all of its
        // results come back through the ILoginView methods of this class.
        return new LoginPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected int getContentView() {
        return R.layout.module_activity_login_ui;
    }

    @Override
    protected String getPageTitle() {
        return "登录";
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so that the light status bar style is in place before the
        // base class sets up the content view.
        ToolBarUtils.requestStatusBarLight(this, true);
        super.onCreate(savedInstanceState);

        // Goes through the base class's permission check; requestLocation below is the hook it
        // uses to start the location client.
        requestLocationWithCheck();

    }

    @Override
    protected void requestLocation() {
        activate();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // Failed fixes are ignored and the client keeps polling at its 1000 ms interval; only a
        // successful fix stops it.
        int result = location.getErrorCode();
        if (result == AMapLocation.LOCATION_SUCCESS) {
            // Stops and destroys the client before using the fix, so the recruit-area check is
            // sent once per activation rather than once per second.
            deactivate();

            mCondition.lat = location.getLatitude();
            mCondition.lng = location.getLongitude();

            // The presenter's answer arrives through showRecruitAreaSuccess or
            // showRecruitAreaFailed, which toggle the apply link.
            mPresenter.checkRecruitArea(mCondition);
        }
    }

    protected void activate() {
        // The client is built only when none exists. Because deactivate nulls it, every activation
        // after a stop creates and configures a new client.
        if (mAMapLocationClient == null) {
            mAMapLocationClient = new AMapLocationClient(this);
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位间隔,单位毫秒
            mLocationOption.setInterval(1000);

            // Sensors and the location cache are turned off, so each fix comes from a fresh
            // request rather than a cached position.
            mLocationOption.setSensorEnable(false);
            mLocationOption.setLocationCacheEnable(false);
            //设置定位监听和定位参数
            mAMapLocationClient.setLocationListener(this);
            mAMapLocationClient.setLocationOption(mLocationOption);
        }
        mAMapLocationClient.startLocation();
    }

    protected void deactivate() {
        // Calling this when the client is already null only reassigns null, so onPause followed by
        // onDestroy causes no second teardown.
        if (null != mAMapLocationClient) {
            mAMapLocationClient.stopLocation();

            // disableBackgroundLocation is called only on Android O (API 26) and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mAMapLocationClient.disableBackgroundLocation(true);
            }

            mAMapLocationClient.unRegisterLocationListener(this);
            mAMapLocationClient.onDestroy();
        }

        // Clearing the field is what tells onPause that location has already finished.
        mAMapLocationClient = null;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs the phone-state permission check on every start, not only on the first creation.
        showReadPhoneWithCheck();
    }

    @Override
    public void showReadPhone() {
        super.showReadPhone();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // Keeps the soft keyboard hidden on entry and pans the window instead of resizing it when
        // the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // Prefills the phone number saved by doLogin on an earlier attempt, places the cursor at
        // its end, and highlights the send-code button.
        String phoneNumber = (String) DBUtils.read("key_user_phone");
        if (!TextUtils.isEmpty(phoneNumber)) {
            mUserNameView.setText(phoneNumber);
            mUserNameView.setSelection(phoneNumber.length());
            mUserNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            mSendCodeView.setTextColor(getResources().getColor(R.color.main_color_normal));
        }

        mApplyView.getPaint().setUnderlineText(true);

        String info = "未收到验证码？试试语音验证";
        SpannableString spannableString = new SpannableString(info);
        // Colours characters 9 to 13 of the 13-character prompt, which are its last four
        // characters, the voice-verification part.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_FF502E)), 9,
                13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mVoiceView.setText(spannableString);

        // Each focus listener highlights its own divider and greys the other two, so at most one
        // divider is highlighted at a time.
        mUserNameView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Focusing the phone field closes the plate suggestion popup and the plate
                    // keyboard so they do not cover the system keyboard.
                    dimissPopupWindow();
                    dismissPopupKeyboard();
                    // 手机号码获取焦点，分割线正常颜色
                    mDividePhoneView.setBackgroundResource(R.color.main_color_normal);
                } else {
                    // 手机号码失去焦点，分割线灰色
                    mDividePhoneView.setBackgroundResource(R.color.gray_d3d3d3);
                }

                // Runs on focus gain and on focus loss. The clear icon shows only while the phone
                // field has text; it is hidden with INVISIBLE, so it keeps its layout space.
                mDivideCodeView.setBackgroundResource(R.color.gray_d3d3d3);
                mDivideBusNoView.setBackgroundResource(R.color.gray_d3d3d3);

                // 清空图标是否显示
                mDeletView.setVisibility(mUserNameView.getText().length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });
        mCodeView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    //验证码获取焦点
                    dimissPopupWindow();
                    dismissPopupKeyboard();
                    mDivideCodeView.setBackgroundResource(R.color.main_color_normal);
                } else {
                    mDivideCodeView.setBackgroundResource(R.color.gray_d3d3d3);
                }
                mDividePhoneView.setBackgroundResource(R.color.gray_d3d3d3);
                mDivideBusNoView.setBackgroundResource(R.color.gray_d3d3d3);
            }
        });
        mBusNoView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Unlike the phone and code fields, focusing this field leaves the suggestion
                // popup and the plate keyboard open.
                if (hasFocus) {
                    //车牌号获取焦点
                    mDivideBusNoView.setBackgroundResource(R.color.main_color_normal);
                } else {
                    mDivideBusNoView.setBackgroundResource(R.color.gray_d3d3d3);
                }

                mDividePhoneView.setBackgroundResource(R.color.gray_d3d3d3);
                mDivideCodeView.setBackgroundResource(R.color.gray_d3d3d3);
            }
        });

        //监听输入框变化 清除按钮是否显示
        ToolBarUtils.renderEditText(mUserNameView, mDeletView, null);
        // The phone and code watchers only re-evaluate the login button on every edit.
        mUserNameView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                resetLoginBtn();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mCodeView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                resetLoginBtn();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //输入大写字母
        InputFilter allCaps = new InputFilter.AllCaps();
        //输入框限制8个字符
        InputFilter inputFilter = new InputFilter.LengthFilter(8);
        // Input is upper-cased and capped at 8 characters. For example, pasting nine lower-case
        // characters keeps the first eight, in capitals.
        mBusNoView.setFilters(new InputFilter[]{allCaps, inputFilter});
        mBusNoView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                resetLoginBtn();

                // Typed input triggers a suggestion query with the current field text. A change
                // caused by selecting a suggestion skips the query, and the flag is cleared either
                // way.
                if (!isSelectedBusNo) {
                    //输入车牌号
                    mCondition.keyword = mBusNoView.getText().toString();
                    mPresenter.queryBusNo(mCondition);
                }

                isSelectedBusNo = false;

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The plate keyboard drives mInputView. mInputView, not mBusNoView, is the plate source
        // that resetLoginBtn and doLogin read.
        mPopupKeyboard = new PopupKeyboard(this);
        // 依附输入窗口,传入Activity实例，以及依附的View
        mPopupKeyboard.attach(mInputView, this, new InputView.OnFieldViewSelectedListener() {

            @Override
            public void onSelectedAt(int index) {
                // Hides the system keyboard when a plate cell is selected, so it does not open
                // together with the popup plate keyboard.
                if (mUserNameView != null) {
                    AndroidUtils.hideInputMethod(LoginActivity.this, mUserNameView);
                }

                resetLoginBtn();

                // Only a non-empty plate triggers a query here, and only in that case is the
                // selection flag cleared.
                if (!TextUtils.isEmpty(mInputView.getNumber())) {
                    if (!isSelectedBusNo) {
                        //输入车牌号
                        mCondition.keyword = mInputView.getNumber();
                        mPresenter.queryBusNo(mCondition);
                    }

                    isSelectedBusNo = false;

                }
            }
        });
        //关闭校验（仅当使用非车牌键盘时）
        mPopupKeyboard.getController().setSwitchVerify(false);
        // 设置输入监听
        mPopupKeyboard.getController().addOnInputChangedListener(new OnInputChangedListener() {
                    @Override
                    public void onChanged(String number, boolean isCompleted) {
                        resetLoginBtn();

                        // The keyboard closes as soon as the controller reports the plate
                        // complete, but the suggestion query below still runs for the finished
                        // number.
                        if (isCompleted) {
                            dismissPopupKeyboard();
                        }

                        if (!isSelectedBusNo) {
                            //输入车牌号
                            mCondition.keyword = number;
                            mPresenter.queryBusNo(mCondition);
                        }

                        isSelectedBusNo = false;

                    }

                    @Override
                    public void onCompleted(String number, boolean isAutoCompleted) {
                        Log.d("lgq", "onCompleted: " + number + "  " + isAutoCompleted);
                        dismissPopupKeyboard();
                    }
                });

        // Builds the agreement text with the two links. It runs last in initData, after all input
        // listeners are set.
        setProtocolView();
    }

    private void setProtocolView() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // Each link opens its H5 page in the in-app web view. updateDrawState removes the default
        // underline but keeps the other link styling.
        spannableStringBuilder.append("同意").append("《用户服务协议》", new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Actions.gotWeb(LoginActivity.this, "", H5.H5_USER_PROTOCOL);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Indices 2 to 10 cover the first bracketed title. The two-character prefix occupies 0 and
        // 1, and the title is 8 characters long.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(App.getInstance().getResources().getColor(R.color.red_FF502E)), 2, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableStringBuilder.append("和").append("《隐私政策》", new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Actions.gotWeb(LoginActivity.this, "", H5.H5_PRIVACY_POLICY);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // After the one-character joiner at index 10, the second bracketed title spans 11 to 17,
        // which is 6 characters.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(App.getInstance().getResources().getColor(R.color.red_FF502E)), 11, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        mProtocolView.setMovementMethod(LinkMovementMethod.getInstance());
        mProtocolView.setText(spannableStringBuilder);
    }

    private void dismissPopupKeyboard() {
        if (mPopupKeyboard != null) {
            // Can be called before the keyboard is created, because the null check covers early
            // focus or click events.
            mPopupKeyboard.dismiss(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mResumeLocation) {
            mResumeLocation = false;
            // The flag is cleared before restarting, so a later onResume without an intervening
            // onPause does not activate twice.
            activate();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Location is stopped when the screen pauses. If it was still running, it restarts on
        // resume.
        mResumeLocation = mAMapLocationClient != null;
        // If a fix already arrived, the client is null, the flag stays false, and location is not
        // restarted.
        deactivate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        deactivate();
    }

    private void resetLoginBtn() {
        // The plate is read from the plate keyboard's input view, so text typed into mBusNoView
        // alone does not enable login.
        String mobile = mUserNameView.getText().toString().trim();
        String code = mCodeView.getText().toString().trim();
        String busNo = mInputView.getNumber();

        //如果获取验证码按钮可用，输入手机号时做红色高亮，无手机号非高亮
        if (mSendCodeView.isEnabled()) {
            // The colour changes only while the button is enabled, so the grey countdown colour
            // set by onCountDown is left alone.
            if (!TextUtils.isEmpty(mobile)) {
                mSendCodeView.setTextColor(getResources().getColor(R.color.red_FF502E));
            } else {
                mSendCodeView.setTextColor(getResources().getColor(R.color.text_primary_black));
            }
        }

        // Login is enabled only when the code has exactly 6 characters, the phone number has
        // exactly 11, and a plate is present. For example, a 6-character code with a 10-character
        // number leaves it disabled.
        if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(code) && code.length() == 6 ) {
            if (!(mobile.length() == 11)) {
                mLoginView.setEnabled(false);
                return;
            }

            if (!TextUtils.isEmpty(busNo)) {
                mLoginView.setEnabled(true);
            } else {
                mLoginView.setEnabled(false);
            }

        } else {
            mLoginView.setEnabled(false);
        }
    }

    @OnClick({R.id.tv_verify_code, R.id.tv_login, R.id.main_layout, R.id.btn_voice, R.id.et_username, R.id.et_code, R.id.btn_apply, R.id.btn_scan})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_verify_code://获取验证码
                dimissPopupWindow();
                dismissPopupKeyboard();
                doSendCode("sms");
                break;
            case R.id.btn_voice://语音验证
                dimissPopupWindow();
                dismissPopupKeyboard();
                doSendCode("voice");
                break;
            case R.id.tv_login://登录
                dimissPopupWindow();
                dismissPopupKeyboard();
                doLogin();
                break;
            case R.id.main_layout:
                // A tap on the background first closes a showing suggestion popup; only when none
                // is showing does it close both keyboards.
                if (null != mPopupWindow && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                } else {
                    dismissPopupKeyboard();

                    if (mUserNameView != null) {
                        AndroidUtils.hideInputMethod(this, mUserNameView);
                    }
                }
                break;
            // Tapping either text field closes the suggestion popup without touching the plate
            // keyboard.
            case R.id.et_username:
            case R.id.et_code:
                dimissPopupWindow();
                break;
            case R.id.btn_apply://申请加入
                dimissPopupWindow();
                dismissPopupKeyboard();

                // Opens the join page on the configured H5 host in the in-app browser.
                AppBrowseActivity.launch(this, "申请加入", Constants.H5_HOST + "uplus-h5/join_us.html");

                break;
            case R.id.btn_scan:
                dimissPopupWindow();
                dismissPopupKeyboard();

                // The scanner is opened from showMediaSelect, which runs once the base class's
                // permission check succeeds.
                showMediaSelectWithCheck(null, 0);
                break;
            default:
                break;
        }
    }

    @Override
    public void showMediaSelect(Bundle bundle, int action) {
        super.showMediaSelect(bundle, action);

        // The base implementation runs first, then the plate scanner opens. Its result comes back
        // as a scan event in doNotify.
        ScanActivity.launch(this);
    }

    private void doSendCode(String type) {
        String phoneNumber = mUserNameView.getText().toString();
        // Invalid numbers stop here with a hint, so the button stays enabled and no request is
        // sent.
        if (!ValidateUtils.isValidMobile(phoneNumber)) {
            toastMsg("请输入11位有效电话号码");
            return;
        }
        // The button is disabled before the request. It is enabled again by showVoiceCodeSuccess,
        // showError, showLoginFailed, or when the countdown ends.
        mSendCodeView.setEnabled(false);
        // The type is either "sms" or "voice" and tells the presenter which kind of code to send.
        mCondition.type = type;
        mCondition.phoneNumber = phoneNumber;
        showProcessDialog();
        mPresenter.getVerifyCode(mCondition);
    }

    private void doLogin() {
        if (mUserNameView != null) {
            AndroidUtils.hideInputMethod(this, mUserNameView);
        }

        // Checks run in order (phone, code, plate, agreement), and the first missing item produces
        // the only hint shown.
        String username = mUserNameView.getText().toString();
        if (TextUtils.isEmpty(username)) {
            toastMsg("请输入手机号");
            return;
        }

        String code = mCodeView.getText().toString();
        if (TextUtils.isEmpty(code)) {
            toastMsg("请输入验证码");
            return;
        }

        String busNo = mInputView.getNumber();
        if (TextUtils.isEmpty(busNo)) {
            toastMsg("请输入车牌号");
            return;
        }

        if (!mSelectProtocolView.isChecked()) {
            toastMsg("请阅读并同意协议");
            return;
        }

        showProcessDialog();
        // The phone number is saved before the request is sent, so it is prefilled next time even
        // if this login fails.
        DBUtils.write("key_user_phone", username);
        mCondition.phoneNumber = username;
        mCondition.code = code;
        mCondition.busNo = busNo;
        mPresenter.login(mCondition);
    }


    @Override
    public void showVoiceCodeSuccess() {
        toastMsg("发送语音验证码成功");
        mSendCodeView.setEnabled(true);
        dismissProcessDialog();
    }

    @Override
    public void showCodeSuccess() {
        toastMsg("发送验证码成功");
        dismissProcessDialog();
        // The countdown runs only after an SMS code succeeds; voice success re-enables the button
        // straight away.
        Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .map(new Function<Long, Integer>() {
                    @Override
                    public Integer apply(Long aLong) throws Exception {
                        // Emits 60, 59, …, 0 one second apart, because take(61) keeps the ticks 0
                        // through 60. The last value, 0, lands about 61 seconds after the request.
                        return 60 - aLong.intValue();
                    }
                })
                .take(61)
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        onCountDown(integer);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // If the timer errors, the button is restored with resend text instead of
                        // staying disabled mid-countdown.
                        LoginActivity.this.mSendCodeView.setEnabled(true);
                        LoginActivity.this.mSendCodeView.setTextColor(LoginActivity.this.getResources().getColor(R.color.text_primary_black));
                        LoginActivity.this.mSendCodeView.setText("重发验证码");
                    }
                });
    }

    public void onCountDown(long millis_until_finished) {
        // Receives the remaining seconds, not milliseconds. With 45 the button reads "45s后重发" and
        // stays disabled and grey.
        if (millis_until_finished > 0) {
            mSendCodeView.setEnabled(false);
            mSendCodeView.setTextColor(getResources().getColor(R.color.gray_c3c3c3));
            mSendCodeView.setText(String.format("%1$ds后重发", millis_until_finished));
        } else {
            // At zero the voice-code option appears, the button is re-enabled, and its colour
            // follows whether a phone number is present.
            mVoiceView.setVisibility(View.VISIBLE);
            mSendCodeView.setEnabled(true);
            mSendCodeView.setText("重新发送");
            String phoneNumber = mUserNameView.getText().toString().trim();
            if (!TextUtils.isEmpty(phoneNumber)) {
                mSendCodeView.setTextColor(getResources().getColor(R.color.main_color_normal));
            } else {
                mSendCodeView.setTextColor(getResources().getColor(R.color.text_primary_black));
            }
        }
    }

    @Override
    public void showLoginSuccess(User user) {
        //登录成功
        App.getInstance().setUser(user);

        // The user is stored on the App instance before navigation, so the next screen can read
        // it.
        dismissProcessDialog();

        login(user);

    }

    private void login(User user) {
        Intent intent;
        // bizType 1 and any unlisted value go to the small-bus home, 3 goes to the airport home,
        // and 6 goes to the carpool home.
        if (user.bizType == 1) {
            intent = new Intent(this, SmallBusHomeActivity.class);
        } else if (user.bizType == 3) {
            intent = new Intent(this, AirportHomeActivity.class);
        } else if (user.bizType == 6) {
            intent = new Intent(this, CarpoolHomeActivity.class);
        } else {
            intent = new Intent(this, SmallBusHomeActivity.class);
        }
        startActivity(intent);
        // finish removes the login screen from the back stack. The fade transition is applied
        // after startActivity and finish.
        finish();
        overridePendingTransition(R.anim.fade_in_center, R.anim.fade_out_center);

    }

    @Override
    public void showLoginFailed(int errCode, String info) {
        mSendCodeView.setEnabled(true);
        // Error code 10065 shows a fixed "no such plate" dialog instead of the server text; any
        // other code shows the server's info as a toast.
        dismissProcessDialog();
        //登录失败
        if (errCode == 10065) {
            showPlateNumberFailed(info);
        } else {
            toastMsg(info);
        }
    }

    private void showPlateNumberFailed(String info) {
        // The dialog has only a confirm button, which just closes the dialog.
        DialogPlus dialog = CenterDialog.create(this, "注意", "无此车牌，请重新输入！",
                null, null, "好的",
                new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                    }
                }).getDialog();
        dialog.show();
    }

    @Override
    public void showError(String info) {
        // Re-enables the send-code button so a failed request does not leave it stuck disabled. An
        // empty message hides the dialog without showing a toast.
        mSendCodeView.setEnabled(true);
        dismissProcessDialog();
        if (!TextUtils.isEmpty(info)) {
            toastMsg(info);
        }
    }

    @Override
    public void showBusNoSuccess(final List<Bus> buses) {
        // Each suggestion result either refreshes the open popup, opens a new one, or closes it
        // when the list is empty.
        showSelectDateTypeDialog(buses);
    }

    private void showSelectDateTypeDialog(final List<Bus> buses) {
        //弹窗已显示时，只更新列表高度和数据
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            // While the popup is showing, the list height and data are updated in place rather
            // than creating a new window.
            if (adapter != null) {
                if (recyclerView != null) {
                    // Each row takes 40dp plus 20dp padding, capped at 4 rows. For example, 3
                    // results give 3×40+20 = 140dp, and 7 results give 4×40+20 = 180dp with
                    // scrolling.
                    if (buses.size() > 4) {
                        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
                        layoutParams.height = AndroidUtils.dp2px(App.getInstance(), 40) * 4 + AndroidUtils.dp2px(App.getInstance(), 20);
                        recyclerView.setLayoutParams(layoutParams);
                    } else {
                        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
                        layoutParams.height = AndroidUtils.dp2px(App.getInstance(), 40) * buses.size() + AndroidUtils.dp2px(App.getInstance(), 20);
                        recyclerView.setLayoutParams(layoutParams);
                    }
                }

                adapter.resetData(buses);
            }

            //如果数据为0，则不显示pop
            if (ValidateUtils.isEmptyList(buses)) {
                // An empty result closes the showing popup but keeps the instance, so the next
                // non-empty result builds a fresh window.
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
            }
            return;
        }

        // With no popup showing and no results, nothing is opened.
        if (ValidateUtils.isEmptyList(buses)) {
            if (mPopupWindow != null) {
                mPopupWindow.dismiss();
            }
            return;
        }

        mPopupWindow = new PopupWindow(this);

        View view = View.inflate(this, R.layout.pop_window_bus_no, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        adapter = new BusNoAdapter(buses);
        adapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Sets the flag before updating the number, so the change notification this causes
                // skips a new suggestion query.
                mPopupWindow.dismiss();
                isSelectedBusNo = true;

                String plateNumber = buses.get(position).busNo;

                mInputView.updateNumber(plateNumber);

            }
        });

        //LinearLayoutManager  竖向默认显示

        //设置布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        //设置适配器
        recyclerView.setAdapter(adapter);

        //最多按4个条目计算RecyclerView高度，超出部分滚动显示
        if (buses.size() > 4) {
            ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
            layoutParams.height = AndroidUtils.dp2px(App.getInstance(), 40) * 4 + AndroidUtils.dp2px(App.getInstance(), 20);
            recyclerView.setLayoutParams(layoutParams);
        } else {
            ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
            layoutParams.height = AndroidUtils.dp2px(App.getInstance(), 40) * buses.size() + AndroidUtils.dp2px(App.getInstance(), 20);
            recyclerView.setLayoutParams(layoutParams);
        }

        // The popup is 110dp wide and as tall as its content, which is the list height computed
        // above.
        mPopupWindow.setWidth(AndroidUtils.dp2px(LoginActivity.this, 110));
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        mPopupWindow.setContentView(view);
        // A non-focusable popup leaves focus and keyboard input with the plate field. Outside
        // touches do not close it, so the background-tap handler closes it instead.
        mPopupWindow.setFocusable(false);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        // Anchored under the plate input and shifted 6dp to the left.
        mPopupWindow.showAsDropDown(mInputView, -1 * AndroidUtils.dp2px(LoginActivity.this, 6), 0);
    }

    /**
     * 隐藏车牌号popwindow
     */
    private void dimissPopupWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            // Clearing the reference means the next result always builds a new popup.
            mPopupWindow = null;
        }
    }

    @Override
    public void showBusNoFailure(String msg) {
        toastMsg(msg);
        // A failed query shows the message and closes a visible popup, but keeps its instance.
        if (mPopupWindow != null) {
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
        }
    }

    @Override
    public void onBackPressed() {
        long currentTime = SystemClock.elapsedRealtime();
        // A second back press within 2000 ms closes the activity. For example, presses at 10.0s
        // and 11.5s exit, while presses at 10.0s and 12.5s only show the hint again and reset the
        // timer.
        if (currentTime - mBackTime > 2000) {
            Toost.message("再按一次退出应用");
            mBackTime = currentTime;
        } else {
            this.finish();
            this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    @Override
    public void doNotify(final EventBusEvent event) {
        super.doNotify(event);
        // The event is handled through the activity handler, so view updates happen there and not
        // on the thread that delivered the event.
        getHandler().sendAction(new Runnable() {
            @Override
            public void run() {
                if (event.getType() == EventType.TYPE_SCAN_RESULT) {
                    // Scan results carry the plate as a String extra. The flag is set first so
                    // that any input-change callback from updateNumber skips the suggestion query.
                    String plateNumber = (String) event.getExtra();
                    isSelectedBusNo = true;
                    mInputView.updateNumber(plateNumber);
                    // Called directly because a scanned plate is not entered through the keyboard,
                    // and login may now be enabled.
                    resetLoginBtn();
                }
            }
        });
    }

    @Override
    public void showRecruitAreaSuccess() {
        // The apply-to-join link shows only when the location check succeeds, and is removed from
        // the layout otherwise.
        mApplyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRecruitAreaFailed() {
        mApplyView.setVisibility(View.GONE);
    }
}
