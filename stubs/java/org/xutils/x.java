// Stand-in for xUtils3 (org.xutils), which no reachable registry serves: only the members the app calls.
package org.xutils;

public final class x {
    private static final HttpManager HTTP = new HttpManager();

    private x() {
    }

    public static HttpManager http() {
        return HTTP;
    }
}
