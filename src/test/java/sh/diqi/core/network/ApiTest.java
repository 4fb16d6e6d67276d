/*
 * Covers the outcomes Api.call reports through its callback: a map as data, the server's error
 * text, a token-overdue signal, and a network-error message when no server answers. The call
 * helper issues a GET and waits until Result has recorded one of these. signIn must come first so
 * the user path has an id and a token.
 */
package sh.diqi.core.network;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import sh.diqi.ServerTest;
import sh.diqi.core.manager.UserManager;

/**
 * How CApi hands the server's envelope on: success, the server's error text, an overdue token,
 * and no server at all.
 */
public class ApiTest extends ServerTest {

    static class Result implements Api.Callback<Object> {
        Object data;
        String error;
        boolean overdue;

        public void onTokenOverdue() {
            overdue = true;
        }

        public void onSuccess(Object result, String header) {
            data = result;
        }

        public void onFail(String message) {
            error = message;
        }

        /**
         * Any one outcome counts as done. A success that delivered null data would never make this
         * true, and the wait would not end.
         */
        boolean done() {
            return data != null || error != null || overdue;
        }
    }

    private static Result call(String path) {
        final Result result = new Result();
        Api.call("GET", path, null, null, result);
        waitUntil(result::done);
        return result;
    }

    @Test
    public void answersComeAsDataErrorsOrAnOverdueToken() {
        signIn();
        String user = "users/" + UserManager.instance().getUserId();
        assertTrue(call(user).data instanceof java.util.Map);
        // An unknown path comes back through onFail, and only the start of the message is
        // compared.
        assertTrue(call("nowhere").error.startsWith("接口不存在"));

        // After the server expires tokens, the same request that just succeeded must go to
        // onTokenOverdue instead of onFail.
        server.expireTokens();
        assertTrue(call(user).overdue);
    }

    @Test
    public void noServerIsANetworkError() {
        // The finally block restarts the server even when the assertion fails, so tests that run
        // afterwards find one again.
        server.stop();
        try {
            assertEquals("网络异常,请稍后再试", call("cities").error);
        } finally {
            startServer();
        }
    }
}
