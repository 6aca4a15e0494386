package com.soldalia.materiallogindemo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import trainmng.TrainmngServer;

/** Starts the server stand-in on a free port and points the app's proxy setting at it; waits for answers. */
final class StandIn extends ExternalResource {
    private TrainmngServer server;

    TrainmngServer start() throws IOException {
        server = new TrainmngServer(0);
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        return server;
    }

    @Override
    protected void after() {
        System.setProperty("http.proxyPort", "1");
        if (server != null) {
            server.stop();
        }
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for the app");
    }

    static void awaitToast(String text) throws InterruptedException {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
