// Stand-in for xUtils3's Callback (org.xutils), which no reachable registry serves: only the members the app uses.
package org.xutils.common;

public interface Callback {
    interface CommonCallback<ResultType> extends Callback {
        void onSuccess(ResultType result);

        void onError(Throwable ex);
    }
}
