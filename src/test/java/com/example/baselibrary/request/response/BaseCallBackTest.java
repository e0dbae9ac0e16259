/*
 * Sends real requests through RequestManager to the local backend and records which
 * RequestCallBack hooks fire, in order. The cases cover a success with STATUS, a business error,
 * and a reply without STATUS. An HTTP 401 and an expired token both end in onLoginInvalid. The
 * rest are an HTTP 404, a picture file that ends in error 000, and a refused connection.
 * onComplete follows every case.
 */
package com.example.baselibrary.request.response;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.melnevik.huiyunfu.AppTestSupport;
import com.melnevik.huiyunfu.http.RequestManager;
import com.melnevik.huiyunfu.http.RequestMap;
import com.melnevik.huiyunfu.util.SpUtils;

import org.junit.Test;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

/** Real RequestManager calls to the backend stand-in, each answer routed to the callback's hooks. */
public class BaseCallBackTest extends AppTestSupport {

    @Test
    public void routesEveryKindOfAnswer() throws Exception {
        RequestManager manager = new RequestManager();
        assertEquals(asList("success 0 验证码已发送", "complete"), call(manager::doNormalRequest, RequestMap.sendEms("13800138000")));
        assertEquals(asList("fail ERR.PHONE 手机号码格式不正确", "complete"), call(manager::doNormalRequest, RequestMap.sendEms("12")));
        Map<String, String> sts = RequestMap.requestH5Parm2("aliyun", "sts", "{}");
        sts.put("action1", "ossToken");
        // The ossToken reply carries neither STATUS nor MSG, so the entry is "success " + "" + " "
        // + "" = "success" followed by two spaces.
        assertEquals(asList("success  ", "complete"), call(manager::doNormalRequest1, sts)); // no STATUS: success
        assertEquals(asList("login", "complete"), call(manager::doNormalRequest, RequestMap.requestUserInfo())); // HTTP 401
        SpUtils.saveLoginToken("expired");
        assertEquals(asList("login", "complete"), call(manager::doNormalRequest, RequestMap.requestUserInfo())); // ERR.LOGIN_TIME_OUT
        assertEquals(asList("fail 404 Not Found", "complete"), call(manager::doNormalRequest, RequestMap.requestH5Parm2("files", "none.gif", "{}")));
        assertEquals(asList("fail 000", "complete"), call(manager::doNormalRequest, RequestMap.requestH5Parm2("files", "logo.png", "{}")));

        // Binding port 0 takes a free port from the system. Closing the socket at once leaves that
        // port with no listener, so the request below is refused.
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        SpUtils.saveServiceIp("http://127.0.0.1:" + closed + "/app/");
        assertEquals(asList("fail ERROR", "complete"), call(new RequestManager()::doNormalRequest, RequestMap.sendEms("13800138000")));
    }

    /**
     * Runs one request and returns the hook names in call order. A CopyOnWriteArrayList is used
     * because hooks may fire on other threads. waitFor pumps the main looper until "complete" is
     * present, for at most 10 s.
     */
    private static List<String> call(BiConsumer<Map<String, String>, RequestCallBack> send, Map<String, String> map) {
        List<String> calls = new CopyOnWriteArrayList<>();
        send.accept(map, new RequestCallBack<JsonObject>(JsonObject.class) {
            @Override
            public void onSuccess(JsonObject answer, String text) {
                calls.add("success " + (answer.has("STATUS") ? answer.get("STATUS").getAsString() : "") + " "
                        + (answer.has("MSG") ? answer.get("MSG").getAsString() : ""));
            }

            @Override
            public void onFail(String error, String msg, String text) {
                // For codes 000 and ERROR the message is left out, so those cases are compared by
                // code alone.
                calls.add("fail " + error + (error.equals("000") || error.equals("ERROR") ? "" : " " + msg));
            }

            @Override
            public void onLoginInvalid() {
                calls.add("login");
            }

            @Override
            public void onComplete() {
                calls.add("complete");
            }
        });
        waitFor(() -> calls.contains("complete"));
        return new ArrayList<>(calls);
    }
}
