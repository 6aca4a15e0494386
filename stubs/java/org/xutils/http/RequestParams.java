// Stand-in for xUtils3's RequestParams (org.xutils), which no reachable registry serves: a URL and its
// query parameters, URL-encoded as UTF-8.
package org.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RequestParams {
    private final String uri;
    private final StringBuilder query = new StringBuilder();

    public RequestParams(String uri) {
        this.uri = uri;
    }

    public void addParameter(String name, Object value) {
        query.append(query.length() == 0 ? '?' : '&').append(encode(name)).append('=').append(encode(String.valueOf(value)));
    }

    public String toUrl() {
        return uri + query;
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
