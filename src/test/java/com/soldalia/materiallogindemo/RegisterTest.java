/*
 * Robolectric tests of RegisterOne and RegisterTwo, and of the hand-offs between login and
 * registration, with a TrainmngServer started before each test. Screens are opened with an
 * optional intent carrying a nested bundle whose phone entry presets the number. stepOne and
 * finish chain the two steps and check what each screen hands on and stores. Server queries for
 * the issued code, status and saved title confirm that each step reached it.
 */
package com.soldalia.materiallogindemo;

import static com.soldalia.materiallogindemo.StandIn.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import trainmng.TrainmngServer;

/** Registration in two steps, and the activation of an expired account, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    @Rule
    public final StandIn standIn = new StandIn();
    private TrainmngServer server;

    @Before
    public void startServer() throws Exception {
        server = standIn.start();
    }

    /**
     * Runs the full lifecycle up to visible; a null intent is a plain start.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * The component is set by package and class name so the intent can go straight to
     * buildActivity. The phone sits inside a Bundle stored under bundle, not as a top-level extra.
     */
    private static Intent withPhone(Class<?> screen, String phone) {
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        return new Intent().setClassName("com.soldalia.materiallogindemo", screen.getName()).putExtra("bundle", bundle);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Takes the next started activity off the queue and fails unless it targets the expected
     * class; a second call sees the one after it.
     */
    private static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** RegisterOne opened with a phone sends the code by itself; enters it and goes on to RegisterTwo. */
    private RegisterTwo stepOne(Intent intent, String phone) throws InterruptedException {
        // Clears earlier toasts, such as the one from a code that login already sent, so the await
        // below matches only this screen's send.
        ShadowToast.reset();
        RegisterOne one = open(RegisterOne.class, intent);
        awaitToast("验证码发送成功");
        type(one, R.id.register_identify, server.codeFor(phone));
        one.findViewById(R.id.btn_register).performClick();
        // Registration waits on the server, so the test polls until RegisterOne has started
        // something; peek leaves the intent in place for next to check.
        StandIn.await(() -> shadowOf(one).peekNextStartedActivity() != null);
        Intent two = next(one, RegisterTwo.class);
        // The phone must be handed on inside the bundle.
        assertEquals(phone, two.getBundleExtra("bundle").getString("phone"));
        return open(RegisterTwo.class, two);
    }

    private void finish(RegisterTwo two, String phone) throws InterruptedException {
        two.findViewById(R.id.bt_finish).performClick();
        // Success finishes RegisterTwo. Then the toast, MainActivity as the next screen, the saved
        // username and the server's active status must all hold.
        StandIn.await(two::isFinishing);
        assertEquals("注册成功,即将跳转到主页面...", ShadowToast.getTextOfLatestToast());
        next(two, MainActivity.class);
        assertEquals(phone, two.getSharedPreferences("LoginData", 0).getString("username", null));
        assertEquals("active", server.status(phone));
    }

    @Test
    public void registerANewPhone() throws Exception {
        RegisterTwo two = stepOne(withPhone(RegisterOne.class, "13900000001"), "13900000001");
        // Clicks ll_men before filling the name, job and company fields.
        two.findViewById(R.id.ll_men).performClick();
        type(two, R.id.et_username, "赵敏");
        type(two, R.id.et_job, "设计师");
        type(two, R.id.et_company_name, "杭州某设计公司");
        finish(two, "13900000001");
        assertEquals("赵敏", server.title("13900000001"));
    }

    @Test
    public void refusedSignUpToastsFailure() throws Exception {
        // Opens RegisterTwo directly for a number that went through no code step; the test expects
        // the server to refuse the sign-up.
        RegisterTwo two = open(RegisterTwo.class, withPhone(RegisterTwo.class, "13900000002"));
        two.findViewById(R.id.ll_women).performClick();
        type(two, R.id.et_username, "赵敏");
        type(two, R.id.et_job, "设计师");
        type(two, R.id.et_company_name, "杭州某设计公司");
        two.findViewById(R.id.bt_finish).performClick();
        awaitToast("注册失败");
    }

    @Test
    public void registeredPhoneOffersLogin() throws Exception {
        RegisterOne one = open(RegisterOne.class, null);
        type(one, R.id.register_phone, "13800000001");
        // A number that is already registered gets a dialog offering login.
        one.findViewById(R.id.btn_identify).performClick();
        StandIn.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Accepting the dialog opens LoginActivity with the number filled in, and that screen
        // sends a code by itself.
        LoginActivity login = open(LoginActivity.class, next(one, LoginActivity.class));
        assertEquals("13800000001", ((EditText) login.findViewById(R.id.input_phone)).getText().toString());
        awaitToast("验证码发送成功");
    }

    @Test
    public void expiredAccountIsActivatedWithItsProfile() throws Exception {
        LoginActivity login = open(LoginActivity.class, withPhone(LoginActivity.class, "13800000003"));
        awaitToast("验证码发送成功");
        type(login, R.id.input_identify, server.codeFor("13800000003"));
        login.findViewById(R.id.btn_login).performClick();
        // the "登录中..." progress dialog shows first; wait for the dialog that follows the answer
        StandIn.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        assertEquals("用户已失效，是否需要注册激活？",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Accepting the dialog leads to RegisterOne with the number, and stepOne then runs as it
        // does for a new user.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        RegisterTwo two = stepOne(next(login, RegisterOne.class), "13800000003");
        // RegisterTwo arrives filled with the profile the server kept, and tv_start must not be
        // visible for this account.
        assertEquals("王芳", ((EditText) two.findViewById(R.id.et_username)).getText().toString());
        assertEquals("510620", ((EditText) two.findViewById(R.id.et_company_code)).getText().toString());
        assertTrue(two.findViewById(R.id.tv_start).getVisibility() != android.view.View.VISIBLE);
        finish(two, "13800000003");
    }
}
