/*
 * Starts the app the way the launcher does: it asks the package manager for the package's launch
 * intent and builds LoginActivity with it. It checks that the intent really names that class, and
 * that the fresh screen shows its hints and a disabled login button. The TrainmngServer from the
 * StandIn rule is started before the test, but only its port is used here, in the printed summary.
 */
package com.soldalia.materiallogindemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import trainmng.TrainmngServer;

/** The app's start: the launcher activity that the manifest names, with the server stand-in running. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Rule
    public final StandIn standIn = new StandIn();
    private TrainmngServer server;

    @Before
    public void startServer() throws Exception {
        server = standIn.start();
    }

    @Test
    public void launchIntentOpensTheLoginScreen() {
        Context context = RuntimeEnvironment.getApplication();
        // Reads the manifest's launcher entry, so moving the launcher to another activity makes
        // the class-name assertion fail.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();

        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        EditText phone = activity.findViewById(R.id.input_phone);
        EditText code = activity.findViewById(R.id.input_identify);
        Button login = activity.findViewById(R.id.btn_login);
        assertEquals("请输入手机号", phone.getHint().toString());
        assertEquals("请输入验证码", code.getHint().toString());
        assertEquals("登录", login.getText().toString());
        // Both fields are still empty, so login must start disabled.
        assertFalse(login.isEnabled());
        System.out.println("Started " + activity.getLocalClassName() + ": fields '" + phone.getHint() + "', '"
                + code.getHint() + "', buttons '" + ((Button) activity.findViewById(R.id.btn_time)).getText()
                + "', '" + login.getText() + "' (disabled); stand-in on port " + server.port());
    }
}
