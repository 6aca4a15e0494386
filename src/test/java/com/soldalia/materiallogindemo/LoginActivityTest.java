/*
 * Robolectric tests of LoginActivity's phone and SMS-code flow. open builds the screen and caches
 * its four widgets. sendCode types a number, taps the code button, waits for the success toast and
 * copies the code the TrainmngServer issued for that number. Only the tests that call
 * standIn.start() have a server, so the others check fields offline, and in the last test every
 * request fails. Timers and posted work are advanced by idling Robolectric's main looper.
 */
package com.soldalia.materiallogindemo;

import static com.soldalia.materiallogindemo.StandIn.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import trainmng.TrainmngServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule
    public final StandIn standIn = new StandIn();
    private TrainmngServer server;
    private LoginActivity activity;
    private EditText phone;
    private EditText code;
    private Button codeButton;
    private Button login;

    /**
     * A null intent opens the screen as a plain launch, with no phone bundle.
     */
    private void open(Intent intent) {
        activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        phone = activity.findViewById(R.id.input_phone);
        code = activity.findViewById(R.id.input_identify);
        codeButton = activity.findViewById(R.id.btn_time);
        login = activity.findViewById(R.id.btn_login);
    }

    /**
     * Needs a started server; the code is read back from it, so a following login sends a valid
     * code.
     */
    private void sendCode(String number) throws InterruptedException {
        phone.setText(number);
        codeButton.performClick();
        awaitToast("验证码发送成功");
        code.setText(server.codeFor(number));
    }

    @Test
    public void codeButtonChecksThePhoneThenCountsDown() {
        open(null);
        codeButton.performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // A rejected number starts no countdown, so the button must stay enabled.
        phone.setText("2380000000");
        codeButton.performClick();
        assertEquals("手机号码格式错误，请重新输入", ShadowToast.getTextOfLatestToast());
        assertTrue(codeButton.isEnabled());

        phone.setText("13800000001");
        codeButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(codeButton.isEnabled());
        assertTrue(codeButton.getText().toString().matches("\\d+秒"));
        // After 10 seconds the countdown must still run, and after 10 + 51 = 61 seconds in all it
        // must be over, with the label and enabled state restored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(51));
        assertEquals("获取验证码", codeButton.getText().toString());
        assertTrue(codeButton.isEnabled());
    }

    @Test
    public void loginAndRegisterButtonsNeedElevenDigitsAndASixDigitCode() {
        open(null);
        RegisterOne register = Robolectric.buildActivity(RegisterOne.class).setup().get();
        // The same rows of phone field, code field and button are checked on the login screen and
        // on RegisterOne.
        Object[][] screens = {{phone, code, login}, {register.findViewById(R.id.register_phone),
                register.findViewById(R.id.register_identify), register.findViewById(R.id.btn_register)}};
        for (Object[] screen : screens) {
            Button button = (Button) screen[2];
            ((EditText) screen[0]).setText("1380000000");
            ((EditText) screen[1]).setText("123456");
            // Ten phone digits with a six-digit code must still leave the button off.
            assertFalse(button.isEnabled());
            ((EditText) screen[1]).setText("12345");
            ((EditText) screen[0]).setText("13800000001");
            // The code is shortened before the phone is completed, so both fields are never valid
            // together before this check; the button stays off and gray.
            assertFalse(button.isEnabled());
            assertEquals(R.drawable.gray, shadowOf(button.getBackground()).getCreatedFromResId());
            ((EditText) screen[1]).setText("123456");
            // Only eleven phone digits plus six code digits enable the button and switch it to the
            // blue drawable.
            assertTrue(button.isEnabled());
            assertEquals(R.drawable.blue, shadowOf(button.getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void logInWithTheSmsCode() throws Exception {
        server = standIn.start();
        open(null);
        sendCode("13800000001");
        login.performClick();
        // Success is seen as the activity finishing; it must have started MainActivity and saved
        // the phone under username in LoginData.
        StandIn.await(() -> activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("13800000001", activity.getSharedPreferences("LoginData", 0).getString("username", null));
    }

    @Test
    public void loginRefusalsToastTheirReason() throws Exception {
        server = standIn.start();
        open(null);
        sendCode("13800000001");
        // Picks a code unlike the issued one: 000000, unless the server issued exactly that, in
        // which case it picks 111111.
        code.setText(server.codeFor("13800000001").equals("000000") ? "111111" : "000000");
        login.performClick();
        awaitToast("验证码错误");
        // The test expects the server to refuse this second number as disabled.
        sendCode("13800000002");
        login.performClick();
        awaitToast("账号被禁用");
        sendCode("13800000001");
        // With a code lifetime of 0 seconds, the fresh code is expected to draw the timeout
        // answer.
        server.setCodeSeconds(0);
        login.performClick();
        awaitToast("验证码超时");
        // None of the three refusals may close the screen.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void unknownPhoneOffersRegistration() throws Exception {
        server = standIn.start();
        open(null);
        phone.setText("13900000009");
        codeButton.performClick();
        // The dialog follows a server answer, so the test polls for it instead of idling once.
        StandIn.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("此账号未注册，点击“确定”可继续发送验证码进行注册！", shadowOf(dialog).getMessage().toString());
        // The negative button sends nothing. Five seconds later the button still shows its label
        // and is enabled, so no countdown began.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("获取验证码", codeButton.getText().toString());
        assertTrue(codeButton.isEnabled());

        // Forgets the first dialog, so the next await can only be satisfied by a new one.
        ShadowAlertDialog.reset();
        codeButton.performClick();
        StandIn.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The positive button opens RegisterOne with the phone. That screen sends the code by
        // itself, which the toast and the server's stored code confirm.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegisterOne.class.getName(), next.getComponent().getClassName());
        RegisterOne register = Robolectric.buildActivity(RegisterOne.class, next).setup().get();
        assertEquals("13900000009", ((EditText) register.findViewById(R.id.register_phone)).getText().toString());
        awaitToast("验证码发送成功");
        assertNotNull(server.codeFor("13900000009"));
    }

    @Test
    public void unreachableServerToastsAndLeavesLoginUsable() throws Exception {
        // No server is started here, so both requests fail.
        open(null);
        phone.setText("13800000001");
        codeButton.performClick();
        awaitToast("访问好像出错了...");
        // Without this reset, the toast from the first failure would satisfy the second await at
        // once.
        ShadowToast.reset();
        code.setText("123456");
        login.performClick();
        awaitToast("访问好像出错了...");
        // After the failed login the button must be usable again for a retry.
        assertTrue(login.isEnabled());
    }
}
