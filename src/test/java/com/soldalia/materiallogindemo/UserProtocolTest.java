package com.soldalia.materiallogindemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class UserProtocolTest {

    @Test
    public void protocolLinksOpenThePageAndEachButtonClosesIt() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_protocol).performClick();
        Activity register = Robolectric.buildActivity(RegisterOne.class).setup().get();
        register.findViewById(R.id.register_protocol).performClick();
        Intent[] opened = {shadowOf(login).getNextStartedActivity(), shadowOf(register).getNextStartedActivity()};
        int[] buttons = {R.id.btn_back, R.id.btn_agree, R.id.btn_reject};

        for (int i = 0; i < buttons.length; i++) {
            Intent intent = opened[Math.min(i, 1)];
            assertEquals(UserProtocol.class.getName(), intent.getComponent().getClassName());
            UserProtocol protocol = Robolectric.buildActivity(UserProtocol.class, intent).setup().get();
            WebView web = protocol.findViewById(R.id.web_view);
            assertEquals("file:///android_asset/protocol.html", shadowOf(web).getLastLoadedUrl());
            shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
            assertEquals(View.GONE, protocol.findViewById(R.id.progress_bar).getVisibility());
            protocol.findViewById(buttons[i]).performClick();
            assertTrue(protocol.isFinishing());
        }
        try (InputStream page = login.getAssets().open("protocol.html")) {
            assertTrue(new String(page.readAllBytes(), "UTF-8").contains("用户协议"));
        }
    }
}
