/*
 * Runs a login screen that uses a phone number and an SMS code. onCreate binds the views and wires
 * listeners through initEvent. When the activity is started with a bundle carrying a phone, it
 * fills the phone in and requests a code once after the first layout. Code requests go through
 * sendIdentifyCode and start the shared TimeCount, which the dialogs' cancel paths stop. login
 * posts the phone and code, then either stores the phone and opens MainActivity, or shows an error
 * toast or the activate dialog. The login button stays disabled and gray until the text watchers
 * see an 11-character phone and a 6-character code.
 */
package com.soldalia.materiallogindemo;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.soldalia.materiallogindemo.http.LoginResponse;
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

public class LoginActivity extends BaseActivity implements View.OnClickListener {

  @Bind(R.id.input_phone)
  EditText _phoneText;
  @Bind(R.id.input_identify)
  EditText _passwordText;
  @Bind(R.id.btn_login)
  Button _loginButton;
  @Bind(R.id.login_protocol)
  TextView _userProtocol;
  @Bind(R.id.btn_time)
  Button _timeButton;
  @Bind(R.id.btn_back)
  Button btn_back;
  /**
   * Countdown for the code button. It is created in initEvent, so every start or cancel, including
   * the one in the layout listener, must run after that.
   */
  private TimeCount time;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.login);
    //设置沉浸式状态栏
    StatusBarColor.setStatusBarLightMode(this);
    StatusBarUtil.setStatusBarColor(this, R.color.white);
    // Binding must follow setContentView so the ids resolve, and must precede initEvent, which
    // dereferences every bound field.
    ButterKnife.bind(this);
    initEvent();
    // The bundle uses the same 'bundle' extra and 'phone' key that both dialogs put on the intent
    // they send to RegisterOne.
    Bundle bundle = getIntent().getBundleExtra("bundle");
    if (bundle != null) {
      String phoneNumber = bundle.getString("phone");
      _phoneText.setText(phoneNumber);
      ViewTreeObserver vto = _timeButton.getViewTreeObserver();
      // Deferred to the first global layout of the code button. The listener removes itself at the
      // end, so later layouts do not send another code.
      vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onGlobalLayout() {
          Toasty.ToastMessage(LoginActivity.this, "正在发送验证码");
          sendIdentifyCode();
          time.start();
          // The prefilled phone has no code typed yet, so login is kept disabled and gray while
          // the code is awaited.
          _loginButton.setEnabled(false);
          _loginButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.gray));
          _timeButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
      });
    }
  }

  private void initEvent() {
    _loginButton.setOnClickListener(this);
    _timeButton.setOnClickListener(this);
    btn_back.setOnClickListener(this);
    _userProtocol.setOnClickListener(this);
    // Login starts disabled and gray; only the two text watchers below turn it on.
    _loginButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.gray));
    _loginButton.setEnabled(false);
    // Built once with 60000, 1000 and the code button. The same instance is restarted by each code
    // request.
    time = new TimeCount(60000, 1000, _timeButton);
    _phoneText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // Enables login only when the phone field holds exactly 11 characters and the trimmed code
        // exactly 6. A 10-character phone, for example, leaves the button as it was. Neither
        // watcher disables the button again; that happens in login when its checks fail.
        if (s.length() == 11 && _passwordText.getText().toString().trim().length() == 6) {
          _loginButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.blue));
          _loginButton.setEnabled(true);
        }
      }
    });
    _passwordText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // Mirror of the phone check, so the button reacts to whichever field is completed last.
        if (s.length() == 6 && _phoneText.getText().toString().trim().length() == 11) {
          _loginButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.blue));
          _loginButton.setEnabled(true);
        }
      }
    });
  }

  //发送验证码的网络请求
  private void sendIdentifyCode() {
    RequestParams params = new RequestParams("http://203.0.113.10/Trainmng/web/a/sendSMS");
    // Sends the trimmed phone with type 0. The reply is read as a Response carrying a flag and a
    // numeric msg.
    params.addParameter("phone", _phoneText.getText().toString().trim());
    params.addParameter("type", 0);
    MyHttpUtils.get(LoginActivity.this,params, Response.class, false, new MyRequestCallBack<Response>() {
      @Override
      public void onSuccess(Response response) {
        // Flag 0 means the code was sent. With flag -1, msg 1 stops the countdown and offers
        // registration, msg 2 reports a failed send, and any other msg shows nothing. Every other
        // flag shows the generic error toast.
        if (response.getFlag() == 0) {
          Toasty.ToastMessage(LoginActivity.this,"验证码发送成功");
        } else if (response.getFlag() == -1) {
          int msg = response.getMsg();
          if(msg == 1){
            time.cancel();
            showRegisterDialog();
          }else if(msg == 2){
            Toasty.ToastMessage(LoginActivity.this,"验证码发送失败");
          }
        }else{
          Toasty.ToastMessage(LoginActivity.this, "访问好像出错了...");
        }
      }

      @Override
      public void onFailure() {
        Toasty.ToastMessage(LoginActivity.this, "访问好像出错了...");
      }
    });
  }

  private void getIdentifyCode() {
    _passwordText.setFocusable(true);
    // An invalid phone returns after checkPhoneFormat's toast, so neither the request nor the
    // countdown starts.
    if (!checkPhoneFormat()) {
      return;
    }
    sendIdentifyCode();
    // The countdown starts here regardless of the reply; sendIdentifyCode cancels it when the
    // reply has flag -1 and msg 1.
    time.start();
  }

  //用户未注册，提示注册
  private void showRegisterDialog() {
    // Dimmed overlay shown while the dialog is up; only the cancel path hides it again.
    final AlphaBackground alphaBackground = new AlphaBackground(this);
    alphaBackground.setVisibility(View.VISIBLE);
    AlertDialog registerDialog = new AlertDialog.Builder(this).setMessage("此账号未注册，点击“确定”可继续发送验证码进行注册！")
        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
            // Hands the trimmed phone to RegisterOne under the 'phone' key inside a 'bundle'
            // extra.
            Intent intent = new Intent(LoginActivity.this, RegisterOne.class);
            Bundle bundle = new Bundle();
            bundle.putString("phone", _phoneText.getText().toString().trim());
            intent.putExtra("bundle", bundle);
            startActivity(intent);
          }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
            // Stops the countdown and restores the code button's label and enabled state, so
            // another code can be requested.
            time.cancel();
            _timeButton.setText("获取验证码");
            _timeButton.invalidate();
            _timeButton.setEnabled(true);
            alphaBackground.setVisibility(View.GONE);
          }
        }).create();
    registerDialog.show();
    //设置按钮字体颜色
    Button positiveButton = registerDialog.getButton(DialogInterface.BUTTON_POSITIVE);
    positiveButton.setTextColor(getResources().getColor(R.color.orange));
    Button negativeButton = registerDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
    negativeButton.setTextColor(getResources().getColor(R.color.darkGray));
  }

  //用户未激活，提示激活
  private void showActivateDialog() {
    // Same overlay and button styling as the register dialog. Here the confirm path opens
    // RegisterOne before cancelling the dialog.
    final AlphaBackground alphaBackground = new AlphaBackground(this);
    alphaBackground.setVisibility(View.VISIBLE);
    AlertDialog activateDialog = new AlertDialog.Builder(this).setMessage("用户已失效，是否需要注册激活？")
        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            Intent intent = new Intent(LoginActivity.this, RegisterOne.class);
            Bundle bundle = new Bundle();
            bundle.putString("phone", _phoneText.getText().toString().trim());
            intent.putExtra("bundle", bundle);
            startActivity(intent);
            dialog.cancel();
          }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
            time.cancel();
            _timeButton.setText("获取验证码");
            _timeButton.invalidate();
            _timeButton.setEnabled(true);
            alphaBackground.setVisibility(View.GONE);
          }
        }).create();
    activateDialog.show();
    //设置按钮字体颜色
    Button positiveButton = activateDialog.getButton(DialogInterface.BUTTON_POSITIVE);
    positiveButton.setTextColor(getResources().getColor(R.color.orange));
    Button negativeButton = activateDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
    negativeButton.setTextColor(getResources().getColor(R.color.darkGray));
  }

  @Override
  public void onClick(View v) {
    // Dispatches the four views registered in initEvent by id; any other id is ignored.
    switch (v.getId()) {
      //获取验证码
      case R.id.btn_time:
        getIdentifyCode();
        break;
      //登录
      case R.id.btn_login:
        login();
        break;
      case R.id.btn_back:
        finish();
        break;
      //用户协议
      case R.id.login_protocol:
        startActivity(new Intent(this, UserProtocol.class));
        break;
      default:
        break;
    }
  }

  //登录的网络请求
  private void login(){
    // The failed check has already shown a toast. The button is switched off and gray so it stays
    // inactive until a watcher sees valid lengths again.
    if (!checkInputText()) {
      _loginButton.setEnabled(false);
      _loginButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.gray));
      return;
    }
    // The progress dialog is dismissed in both callbacks, so every reply path closes it.
    final ProgressDialog progressDialog = ProgressBarCreate.makeProgressBar(this, "登录中...");
    RequestParams params = new RequestParams("http://203.0.113.10/Trainmng/web/a/appCheckLogin");
    // Unlike sendIdentifyCode, the phone and code are sent untrimmed.
    params.addParameter("username", _phoneText.getText().toString());
    params.addParameter("password", _passwordText.getText().toString());
    MyHttpUtils.get(LoginActivity.this,params, LoginResponse.class, false, new MyRequestCallBack<LoginResponse>() {
      @Override
      public void onSuccess(LoginResponse response) {
        progressDialog.dismiss();
        if (response.getFlag() == 0) {
          onLoginSuccess();
        } else if (response.getFlag() == -1) {
          int msg = response.getMsg();
          // The authorize check is independent of msg. A reply with authorize 1 and msg 1, for
          // example, shows both the activate dialog and the wrong-code toast.
          if(response.getAuthorize() == 1){
            showActivateDialog();
          }
          if(msg == 1){
            Toasty.ToastMessage(LoginActivity.this, "验证码错误");
          }else if(msg == 2){
            Toasty.ToastMessage(LoginActivity.this, "账号被禁用");
          }else if(msg == 3){
            Toasty.ToastMessage(LoginActivity.this, "验证码超时");
          }
        }else{
          Toasty.ToastMessage(LoginActivity.this, "访问好像出错了...");
        }
      }

      @Override
      public void onFailure() {
        Toasty.ToastMessage(LoginActivity.this, "访问好像出错了...");
        progressDialog.dismiss();
        _loginButton.setEnabled(true);
        _loginButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.gray));
      }
    });
  }

  private void onLoginSuccess() {
    _loginButton.setEnabled(true);
    String phoneNumber = _phoneText.getText().toString();
    // Stores the phone under 'username' in the private 'LoginData' preferences. apply writes in
    // the background, so starting MainActivity does not wait for the disk.
    SharedPreferences sharedPreferences = getSharedPreferences("LoginData",MODE_PRIVATE);
    SharedPreferences.Editor editor = sharedPreferences.edit();
    editor.putString("username",phoneNumber);
    editor.apply();
    Intent intent = new Intent(LoginActivity.this,MainActivity.class);
    startActivity(intent);
    // Finishing removes the login screen, so pressing back in MainActivity does not return here.
    finish();
  }

  private boolean checkPhoneFormat(){
    // Empty and malformed phones get different toasts; the format rule itself lives in
    // CheckUtils.isMobilePhone.
    if (_phoneText.getText().toString().trim().length() == 0) {
      Toasty.ToastMessage(this, "请输入手机号");
      return false;
    } else if (!CheckUtils.isMobilePhone(_phoneText.getText().toString().trim())) {
      Toasty.ToastMessage(this, "手机号码格式错误，请重新输入");
      return false;
    }else{
      return true;
    }
  }

  private boolean checkInputText() {
    boolean valid = true;
    if (!checkPhoneFormat()) {
      valid = false;
      return valid;
    }
    int length = _passwordText.getText().toString().trim().length();
    // Any trimmed code length other than 6, such as 5 or 7, fails with a retry toast.
    if (length == 0 || length != 6) {
      valid = false;
      Toasty.ToastMessage(this, "验证码错误，请再次输入");
    }
    return valid;
  }
}
