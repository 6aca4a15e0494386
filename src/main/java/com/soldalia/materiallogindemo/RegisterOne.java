/*
 * Runs the first step of sign-up: the user enters a phone number, requests an SMS code, and
 * submits both to the server's check endpoint. The register button stays grey and disabled until
 * text watchers see an 11-character number and a 6-character code. register() then re-validates
 * and sends a GET through MyHttpUtils. On flag 0 it stores the returned userInfo and opens
 * RegisterTwo with the phone and userInfo in a "bundle" extra. A phone number arriving in the
 * launching intent triggers an automatic code request once layout first completes, and replies
 * meaning the number is already registered open a dialog that leads to LoginActivity.
 */
package com.soldalia.materiallogindemo;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.soldalia.materiallogindemo.http.ActivateResponse;
import com.soldalia.materiallogindemo.http.MyHttpUtils;
import com.soldalia.materiallogindemo.http.MyRequestCallBack;
import com.soldalia.materiallogindemo.http.Response;
import com.soldalia.materiallogindemo.utils.AlphaBackground;
import com.soldalia.materiallogindemo.utils.CheckUtils;
import com.soldalia.materiallogindemo.utils.ProgressBarCreate;
import com.soldalia.materiallogindemo.utils.StatusBarColor;
import com.soldalia.materiallogindemo.utils.StatusBarUtil;
import com.soldalia.materiallogindemo.utils.TimeCount;
import com.soldalia.materiallogindemo.utils.Toasty;

import org.xutils.http.RequestParams;

/**
 * Registration page: checks the phone number and the SMS verification code.
 *
 * On success, the user is taken to the next registration step.
 */
public class RegisterOne extends BaseActivity implements View.OnClickListener{

    @Bind(R.id.register_phone) EditText _register_phone;
    @Bind(R.id.register_identify) EditText _register_identify;
    @Bind(R.id.btn_identify) Button _btn_identify;
    @Bind(R.id.btn_register) Button _btn_register;
    @Bind(R.id.btn_back) ImageView _btn_back;
    @Bind(R.id.register_protocol) TextView _register_protocol;
    /**
     * Countdown helper built in initEvent with 60000, 1000 and the code button. It is started each
     * time a code is requested and cancelled from the login dialog's cancel button.
     */
    private TimeCount time;
    /**
     * Set only from a flag-0 check reply and forwarded to RegisterTwo as a Serializable.
     */
    private ActivateResponse.userInfo userInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registerone);
        // 状态栏浅色模式
        StatusBarColor.setStatusBarLightMode(this);
        // 状态栏颜色
        StatusBarUtil.setStatusBarColor(this, R.color.white);
        // bind must run before initEvent, which uses the bound views.
        ButterKnife.bind(this);
        initEvent();

        // 传入的手机号
        Bundle bundle = this.getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            String phone = bundle.getString("phone");
            _register_phone.setText(phone);
            // The automatic request waits for the first global layout, and the listener removes
            // itself at the end, so it runs once. It calls sendIdentifyCode directly, without
            // checkPhoneFormat. time is non-null here because initEvent has already run.
            final ViewTreeObserver observer = _btn_identify.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                public void onGlobalLayout() {
                    // 在布局完成后添加代码
                    Toasty.ToastMessage(RegisterOne.this, "正在发送验证码");
                    sendIdentifyCode();
                    time.start();
                    _btn_register.setEnabled(false);
                    _btn_register.setBackgroundDrawable(getResources().getDrawable(R.drawable.gray));
                    _btn_identify.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }

    }

    // 事件处理
    private  void initEvent(){
        // 按钮监听
        _btn_back.setOnClickListener(this);
        _btn_register.setOnClickListener(this);
        _btn_identify.setOnClickListener(this);
        _register_protocol.setOnClickListener(this);

        // 时间计时设置
        time = new TimeCount(60000, 1000, _btn_identify);

        // 注册过程检验按钮显示
        _btn_register.setBackgroundDrawable(getResources().getDrawable(R.drawable.gray));
        _btn_register.setEnabled(false);
        // The two watchers mirror each other: the button is enabled only when the field just
        // edited reaches its exact length and the other, trimmed field has its own length, e.g. 11
        // phone characters with a 6-character code. They never disable it again when a length
        // changes; register() does that when its check fails.
        _register_phone.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable editable) {
                if (editable.length() == 11 && _register_identify.getText().toString().trim().length() == 6) {
                    _btn_register.setBackgroundDrawable(getResources().getDrawable(R.drawable.blue));
                    _btn_register.setEnabled(true);
                }
            }
        });
        _register_identify.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void afterTextChanged(Editable editable) {
                if (editable.length() == 6 && _register_phone.getText().toString().trim().length() == 11) {
                    _btn_register.setBackgroundDrawable(getResources().getDrawable(R.drawable.blue));
                    _btn_register.setEnabled(true);
                }
            }
        });
    }

    // 检查输入内容
    private boolean checkInputText() {
        // 检验手机号格式
        if(!checkPhoneFormat()){
            return false;
        }
        // 验证码需为6位
        int identifylen = _register_identify.getText().toString().trim().length();
        if (identifylen == 0 || identifylen != 6) {
            Toasty.ToastMessage(this, "验证码错误，请再次输入");
            return false;
        } else {
            return true;
        }
    }

    // 注册
    private void register() {

        // 验证身份信息
        if (!checkInputText()) {
            // After a failed check the button stays grey and disabled until an edit again meets
            // both lengths in the watchers.
            _btn_register.setEnabled(false);
            _btn_register.setBackgroundDrawable(getResources().getDrawable(R.drawable.gray));
            return;
        }
        // The progress dialog is dismissed in both the success and failure callbacks.
        final ProgressDialog progressDialog = ProgressBarCreate.makeProgressBar(this,"正在注册，请稍等...");

        // 验证通过
        RequestParams params = new RequestParams("http://203.0.113.10/Trainmng/web/a/appCheckSign");
        // The phone goes as username and the SMS code as password, both untrimmed, unlike the
        // trimmed values used in the checks.
        params.addParameter("username",_register_phone.getText().toString());
        params.addParameter("password", _register_identify.getText().toString());
        MyHttpUtils.get(this,params, ActivateResponse.class,false ,new MyRequestCallBack<ActivateResponse>(){
            @Override
            public void onSuccess(ActivateResponse response){
                progressDialog.dismiss();
                    // Flag 0 continues to RegisterTwo. Under flag -1, msg 1 opens the login
                    // dialog, msg 2 and 3 show their own toasts, and other msg values do nothing.
                    // Any other flag shows a generic error toast.
                    if (response.getFlag() == 0){
                        userInfo = response.getUserInfo();
                        onRegisterSuccess();
                }else if(response.getFlag() == -1){
                    int msg = response.getMsg();
                    if(msg == 1){
                        showLoginDialog();
                    }else if (msg ==2){
                        Toasty.ToastMessage(RegisterOne.this, "验证码错误");
                    }else if (msg == 3){
                        Toasty.ToastMessage(RegisterOne.this, "验证码超时");
                    }
                }else {
                    Toasty.ToastMessage(RegisterOne.this, "访问好像出错了...");
                }
            }
            @Override
            public void onFailure(){
                Toasty.ToastMessage(RegisterOne.this, "访问好像出错了...");
                progressDialog.dismiss();
                _btn_register.setEnabled(true);
                _btn_register.setBackgroundDrawable(getResources().getDrawable(R.drawable.gray));
            }
        });
    }

    // 注册成功
    private void onRegisterSuccess() {
        // 进入下一个页面
        Intent registerTwo = new Intent(RegisterOne.this,RegisterTwo.class);
        Bundle bundle = new Bundle();
        // Uses the same "bundle" key and "phone" entry that onCreate reads.
        bundle.putString("phone", _register_phone.getText().toString().trim());
        bundle.putSerializable("userInfo", userInfo);
        registerTwo.putExtra("bundle", bundle);
        RegisterOne.this.startActivity(registerTwo);
    }

    // 账号已注册，提示登录
    private void showLoginDialog() {
        // The dimming background is shown before the dialog and hidden in the cancel branch only.
        final AlphaBackground alphaBackground = new AlphaBackground(this);
        alphaBackground.setVisibility(View.VISIBLE);
        String loginMsg = "此账号已注册，点击“确定”可继续发送验证法进行登录！";
        AlertDialog loginDialog = new AlertDialog.Builder(this)
                .setMessage(loginMsg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirm passes the trimmed phone to LoginActivity under the same
                        // "bundle" key.
                        dialog.cancel();
                        // 跳转登录页面
                        Intent login = new Intent(RegisterOne.this,LoginActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("phone", _register_phone.getText().toString().trim());
                        login.putExtra("bundle", bundle);
                        RegisterOne.this.startActivity(login);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // 取消定时器
                        time.cancel();
                        _btn_identify.setText("获取验证码");
                        _btn_identify.invalidate();
                        _btn_identify.setEnabled(true);
                        alphaBackground.setVisibility(View.GONE);
                    }
                })
                .create();
        loginDialog.show();
        // getButton returns the dialog's buttons only after show(), so the recolouring must follow
        // it.
        loginDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.orange));
        loginDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.darkGray));
    }
    @Override
    public void onClick(View v) {
        // Dispatches on view id; the four ids match the listeners set in initEvent.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_identify:
                getIdentifyCode();
                break;
            case R.id.btn_register:
                register();
                break;
            case R.id.register_protocol:
                Intent userProtocol = new Intent(this, UserProtocol.class);
                startActivity(userProtocol);
                break;
        }
    }

    // 下发验证码
    private void sendIdentifyCode() {
        RequestParams params = new RequestParams("http://203.0.113.10/Trainmng/web/a/sendSMS");
        // Sends the trimmed phone with type 1. Flag 0 shows a success toast. Under flag -1, msg 1
        // is ignored, msg 2 shows a failure toast, and msg 3 opens the login dialog, whereas the
        // check reply uses msg 1 for that dialog.
        params.addParameter("phone", _register_phone.getText().toString().trim());
        params.addParameter("type", 1);
        MyHttpUtils.get(this, params, Response.class,false, new MyRequestCallBack<Response>() {
            @Override
            public void onSuccess(Response result) {
                if(result.getFlag() == 0){
                    Toasty.ToastMessage(RegisterOne.this, "验证码发送成功");
                }else if(result.getFlag()== -1){
                    int msg =result.getMsg();
                    if(msg == 1){
                        // 不做处理
                    }else if(msg == 2){
                        Toasty.ToastMessage(RegisterOne.this, "验证码发送失败");
                    }else if (msg == 3){
                        showLoginDialog();
                    }
                }else {
                    Toasty.ToastMessage(RegisterOne.this, "访问好像出错了...");
                }

            }
            @Override
            public void onFailure(){
                Toasty.ToastMessage(RegisterOne.this, "访问好像出错了...");
            }
        });
    }

    // 获取验证码
    private void getIdentifyCode() {
        // Runs before validation, so it applies even when the number is rejected.
        _register_identify.setFocusable(true);
        // 验证手机号码
        if (!checkPhoneFormat()) {
            return;
        }
        // 下发手机验证码
        sendIdentifyCode();
        // 计时器
        time.start();
    }

    /**
     * Checks the trimmed number in two stages: empty text gets one toast, otherwise
     * CheckUtils.isMobilePhone decides, with another toast on rejection. Shared by getIdentifyCode
     * and checkInputText.
     */
    private boolean checkPhoneFormat(){
        if (_register_phone.getText().toString().trim().length() == 0) {
            Toasty.ToastMessage(this, "请输入手机号");
            return false;
        } else if (!CheckUtils.isMobilePhone(_register_phone.getText().toString().trim())) {
            Toasty.ToastMessage(this, "手机号码格式错误，请重新输入");
            return false;
        } else {
            return true;
        }
    }
}
