/*
 * Second registration screen: collects a profile, checks fields as they lose focus, and submits
 * them with the phone number passed in from the previous screen. onCreate binds views, wires
 * listeners in initEvent, then reads the intent bundle and, if a userInfo object came with it,
 * prefills the form through initData. Focus on any of the three company fields turns on
 * scrollFlag, which lets the global layout listener shift the root layout above the soft keyboard.
 * The finish button runs sendDataToRegister, which checks required fields, sends a request and, on
 * a zero flag, saves the phone number and opens MainActivity.
 */
package com.soldalia.materiallogindemo;

import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.soldalia.materiallogindemo.http.ActivateResponse;
import com.soldalia.materiallogindemo.http.MyHttpUtils;
import com.soldalia.materiallogindemo.http.MyRequestCallBack;
import com.soldalia.materiallogindemo.http.Response;
import com.soldalia.materiallogindemo.utils.CheckUtils;
import com.soldalia.materiallogindemo.utils.ProgressBarCreate;
import com.soldalia.materiallogindemo.utils.StatusBarColor;
import com.soldalia.materiallogindemo.utils.StatusBarUtil;
import com.soldalia.materiallogindemo.utils.Toasty;

import org.xutils.http.RequestParams;

public class RegisterTwo extends BaseActivity implements View.OnClickListener{

    @Bind(R.id.et_vip) EditText vip;
    @Bind(R.id.et_username) EditText username;
    @Bind(R.id.ll_men) LinearLayout men;
    @Bind(R.id.iv_men) ImageView iv_men;
    @Bind(R.id.iv_women) ImageView iv_women;
    @Bind(R.id.ll_women) LinearLayout women;
    @Bind(R.id.tv_start) TextView start;
    @Bind(R.id.et_certificate) EditText certificate;
    @Bind(R.id.et_mail) EditText mail;
    @Bind(R.id.et_job) EditText job;
    @Bind(R.id.et_company_name) EditText company_name;
    @Bind(R.id.et_company_address) EditText company_address;
    @Bind(R.id.et_company_code) EditText company_code;

    @Bind(R.id.btn_back) Button back;
    @Bind(R.id.bt_finish) Button _btn_finish;
    @Bind(R.id.root_view) LinearLayout root_view;

    /**
     * Codes for the chosen sex; they map to the "0"/"1" strings sent in the request and read in
     * initData.
     */
    private static final int MEN = 0;
    private static final int WOMEN = 1;
    /**
     * -1 means no sex chosen yet, which isEmptyInput rejects; clicks or prefilled data set it to
     * MEN or WOMEN.
     */
    private int sexFlag = -1;
    /**
     * Pixels to scroll the root layout so the postal code field clears the keyboard; 0 means not
     * yet computed, and once set it is reused for every later keyboard show.
     */
    private int scrollHeight = 0;
    /**
     * On-screen position of the postal code field, taken once on the first layout pass with
     * scrolling enabled, before any scroll has moved it.
     */
    private int[] screenLocation = null;
    /**
     * True while company name, address or postal code has focus; only then does the layout
     * listener adjust scrolling.
     */
    private boolean scrollFlag;
    private String phone;
    private ActivateResponse.userInfo userInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registertwo);
        StatusBarColor.setStatusBarLightMode(this);
        StatusBarUtil.setStatusBarColor(this,R.color.white);

        // Binding has to happen before initEvent and initData, since both use the bound fields.
        ButterKnife.bind(this);
        initEvent();
        // The previous screen must supply a "bundle" extra carrying "phone"; "userInfo" is
        // optional, and when it is absent the form starts empty.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        phone = bundle.getString("phone");
        userInfo = (ActivateResponse.userInfo)bundle.getSerializable("userInfo");

        if(userInfo!=null){
            initData();
        }
    }
    
    /**
     * 初始化数据
     */
    private void initData()
    {
        username.setText(userInfo.getTitle());
        // Sex code "0" selects men and any other value selects women; hiding start here matches
        // what onClick does after a choice.
        if(userInfo.getSex().equals("0")){
            sexFlag = MEN;
            iv_men.setImageDrawable(getResources().getDrawable(R.mipmap.register_select));
            iv_women.setImageDrawable(getResources().getDrawable(R.mipmap.register_unselect));
            start.setVisibility(View.INVISIBLE);
        }else{
            sexFlag = WOMEN;
            iv_men.setImageDrawable(getResources().getDrawable(R.mipmap.register_unselect));
            iv_women.setImageDrawable(getResources().getDrawable(R.mipmap.register_select));
            start.setVisibility(View.INVISIBLE);
        }
        certificate.setText(userInfo.getIdcard());
        mail.setText(userInfo.getMail());
        job.setText(userInfo.getJob());
        company_name.setText(userInfo.getCompany());
        company_address.setText(userInfo.getCom_addr());
        // The postal code is copied only when it has exactly six characters, the same length the
        // focus check on company_code accepts.
        if(userInfo.getPostalcode().length() == 6){
            company_code.setText(userInfo.getPostalcode());
        }
    }

    private void initEvent() {
        back.setOnClickListener(this);
        men.setOnClickListener(this);
        women.setOnClickListener(this);
        iv_men.setOnClickListener(this);
        iv_women.setOnClickListener(this);
        _btn_finish.setOnClickListener(this);
        company_name.setOnClickListener(this);
        company_address.setOnClickListener(this);
        company_code.setOnClickListener(this);

        // Validates on focus loss only. A non-empty trimmed name whose every character passes
        // CheckUtils.isChinese is written back trimmed with the cursor at its end; at the first
        // failing character a toast is shown and checking stops. The text is kept either way, so
        // this does not block submission.
        username.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if( !hasFocus){
                    String name = username.getText().toString().trim();
                    if(name.length() > 0){
                        // 检查是否中文
                        for(int i=0;i<name.length();i++){
                            if(!CheckUtils.isChinese(name.charAt(i))){
                                Toasty.ToastMessage(RegisterTwo.this,"姓名只能是汉字");
                                return;
                            }else{
                                username.setText(name);
                                // 设置光标选择
                                username.setSelection(name.length());
                            }
                        }
                    }
                }
            }
        });

        // Shows a toast when the trimmed mail fails CheckUtils.isEmail; the text is left as typed.
        mail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    if(!CheckUtils.isEmail(mail.getText().toString().trim())){
                        Toasty.ToastMessage(RegisterTwo.this,"邮箱格式输入有误");
                    }
                }
            }
        });

        // Same rule as the name field: non-empty job text must consist of characters accepted by
        // CheckUtils.isChinese, otherwise a toast is shown.
        job.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if( !hasFocus){
                    String jobStr = job.getText().toString().trim();
                    if(jobStr.length() > 0){
                        // 检查是否中文
                        for(int i=0;i < jobStr.length(); i++){
                            if(!CheckUtils.isChinese(jobStr.charAt(i))){
                                Toasty.ToastMessage(RegisterTwo.this,"职位/职称只能是汉字");
                                return;
                            }else{
                                job.setText(jobStr);
                                // 设置光标选择
                                job.setSelection(jobStr.length());
                            }
                        }
                    }
                }
            }
        });

        // An empty ID number passes; any trimmed length other than 18 shows a toast. For example,
        // 17 characters warns while 18 passes, and the characters themselves are not inspected.
        certificate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if( !hasFocus){
                    int cardLength = certificate.getText().toString().trim().length();
                    if(cardLength > 0 && cardLength != 18){
                        Toasty.ToastMessage(RegisterTwo.this,"身份证号输入有误");
                    }
                }
            }
        });

        // Besides toggling scrolling, warns when a non-empty postal code is not exactly six
        // characters long.
        company_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setScrollFlag(hasFocus);
                if( !hasFocus){
                    int codeLength = company_code.getText().toString().trim().length();
                    if(codeLength > 0 && codeLength != 6){
                        Toasty.ToastMessage(RegisterTwo.this,"邮政编码输入有误");
                    }
                }
            }
        });

        company_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setScrollFlag(hasFocus);
            }
        });

        company_address.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setScrollFlag(hasFocus);
            }
        });

        // Runs on every layout pass of the tree, including those caused by the keyboard opening or
        // closing; scrollFlag limits the work to when a company field has focus.
        root_view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(scrollFlag){
                    judgeScrollDirection();
                }
            }
        });
    }
    /**
     * Mirrors the focus state into scrollFlag.
     */
    private void setScrollFlag(boolean flag){
        if(flag){
            scrollFlag = true;
        }else{
            scrollFlag = false;
        }
    }
    // 根据软键盘高度滚动根布局，使邮政编码输入框可见
    private void judgeScrollDirection(){
        Rect rect = new Rect();
        root_view.getWindowVisibleDisplayFrame(rect);

        // Read once and cached, so later reads are not skewed by the root already being scrolled.
        if(screenLocation == null){
            screenLocation = new int[2];
            company_code.getLocationOnScreen(screenLocation);
        }

        int rootViewHeight = root_view.getRootView().getHeight();
        // Keyboard height is the window height minus the bottom of the visible frame. Example: a
        // 1920px window with visible bottom 1120 gives 800; with the field at y=1500 and 100px
        // tall, scrollHeight = 1500 + 100 - (1920 - 800) = 480, so the root scrolls from 0 to 480,
        // and back to 0 once the height drops to 0.
        int keyboardHeight = rootViewHeight - rect.bottom;
        // The 120px threshold keeps the offset from being computed on a layout where the keyboard
        // is not up; the result is then kept for the rest of the activity's life.
        if(scrollHeight == 0 && keyboardHeight > 120){
            scrollHeight = screenLocation[1] + company_code.getHeight()-(rootViewHeight - keyboardHeight);
        }
        if(keyboardHeight > 180){
            // Comparing the current offset first stops repeated layout passes with the same
            // keyboard state from restarting the animation.
            if(root_view.getScrollY() != scrollHeight){
                scrollToPos(0,scrollHeight);
            }
        }else{
            if(root_view.getScrollY() != 0){
                scrollToPos(scrollHeight,0);
            }
        }
    }

    /**
     * Animates the root layout's vertical scroll from start to end over 250 ms, calling scrollTo
     * with each interpolated value while horizontal scroll stays at 0.
     */
    private void scrollToPos(int start, int end)
    {
        ValueAnimator animator = ValueAnimator.ofInt(start,end);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                root_view.scrollTo(0,(Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    @Override
    public void onClick(View v) {
        // The men row and its icon both select men, and likewise for women; each swaps the select
        // and unselect images and hides start. Clicks on the company fields match no case and do
        // nothing here.
        switch (v.getId()){
            case R.id.iv_men:
            case R.id.ll_men:
                sexFlag = MEN;
                iv_men.setImageDrawable(getResources().getDrawable(R.mipmap.register_select));
                iv_women.setImageDrawable(getResources().getDrawable(R.mipmap.register_unselect));
                start.setVisibility(View.INVISIBLE);
                break;
            case R.id.iv_women:
            case R.id.ll_women:
                sexFlag = WOMEN;
                iv_men.setImageDrawable(getResources().getDrawable(R.mipmap.register_unselect));
                iv_women.setImageDrawable(getResources().getDrawable(R.mipmap.register_select));
                start.setVisibility(View.INVISIBLE);
                break;
            case R.id.bt_finish:
                sendDataToRegister();
                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }

    private void sendDataToRegister(){
        // 检查是否填写完成
        if(!isEmptyInput()){
            return;
        }
        // 发送网络请求，注册账户
        // 显示ProgressBar
        final ProgressDialog progressDialog = ProgressBarCreate.makeProgressBar(RegisterTwo.this, "正在注册，请稍等...");
        String url = "http://203.0.113.10/Trainmng/web/a/appUserSign";
        RequestParams requestParams = new RequestParams(url);
        requestParams.addParameter("tel",phone);
        requestParams.addParameter("vipCode",vip.getText().toString().trim());
        requestParams.addParameter("username",username.getText().toString().trim());
        // Any value other than MEN is sent as "1"; isEmptyInput has already ruled out -1 by this
        // point.
        requestParams.addParameter("sex",sexFlag==MEN?"0":"1");
        requestParams.addParameter("idCard",certificate.getText().toString().trim());
        requestParams.addParameter("mail",mail.getText().toString().trim());
        requestParams.addParameter("job",job.getText().toString().trim());
        requestParams.addParameter("companyName",company_name.getText().toString().trim());
        requestParams.addParameter("companyAddress",company_address.getText().toString().trim());
        requestParams.addParameter("companyCode",company_code.getText().toString().trim());
        MyHttpUtils.get(this,requestParams, Response.class, false, new MyRequestCallBack<Response>() {
            @Override
            public void onSuccess(Response response) {
                progressDialog.dismiss();
                // Flag 0 means registered, -1 a refused registration, and any other value is shown
                // as a generic access error.
                int flag = response.getFlag();
                if(flag == 0){
                    onRegisterSuccess();
                }else if(flag == -1){
                    Toasty.ToastMessage(RegisterTwo.this,"注册失败");
                }else{
                    Toasty.ToastMessage(RegisterTwo.this,"访问好像出错了...");
                }
            }
            @Override
            public void onFailure() {
                Toasty.ToastMessage(RegisterTwo.this,"访问好像出错了...");
                progressDialog.dismiss();
            }
        });
    }

    // 成功注册，转到主页面
    private void onRegisterSuccess() {
        Toasty.ToastMessage(this,"注册成功,即将跳转到主页面...");
        // 往SharedPreferences里存数据 名为“LoginData”
        SharedPreferences sp = getSharedPreferences("LoginData",MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // The phone number is stored under the "username" key, so later reads of LoginData get the
        // phone as the user name.
        editor.putString("username",phone);
        editor.apply();
        // Calling finish after starting MainActivity removes this screen from the back stack, so
        // pressing back on the main page does not return to the form.
        startActivity(new Intent(RegisterTwo.this,MainActivity.class));
        finish();
    }

    /**
     * Checks sex, name, job and company name in that order, each trimmed; the first gap shows the
     * same toast and returns false. Vip code, ID number, mail, address and postal code are not
     * required here, and their format checks elsewhere only warn.
     */
    private boolean isEmptyInput() {
        if(sexFlag == -1){
            Toasty.ToastMessage(this,"请完善必填项信息！");
            return false;
        }else if(username.getText().toString().trim().length() == 0){
            Toasty.ToastMessage(this,"请完善必填项信息！");
            return false;
        }else if(job.getText().toString().trim().length() == 0){
            Toasty.ToastMessage(this,"请完善必填项信息！");
            return false;
        }else if(company_name.getText().toString().trim().length() == 0){
            Toasty.ToastMessage(this,"请完善必填项信息！");
            return false;
        }else {
            return true;
        }
    }
}
