/*
 * Provides two blocking helpers for setting up the tools' web socket link. One fetches the socket
 * server address over HTTP on the NETWORK executor and waits at most 3 seconds for it; the other
 * sends a handshake request over an open WebSocketWrapper and waits for the matching HANDSHAKE
 * reply. Each pairs a one-shot CountDownLatch with a small holder object so a worker thread or
 * socket callback can hand its result to the waiting thread. Each returns whatever the holder
 * contains when the wait ends, whether or not a result arrived.
 */
package com.alibaba.ariver.tools.connect;

import android.os.SystemClock;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.message.HandshakeRequest;
import com.alibaba.ariver.tools.message.HandshakeResponse;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.fastjson.JSON;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-ariver")
@Keep
public class ConnectHelper {

    private static final String LOG_TAG = "RVTools_ConnectHelper";

    /**
     * 请求 websocket 连接的服务器地址
     */
    public static String requestWebSocketServerUrlSync() {
        long t1 = SystemClock.elapsedRealtime();

        final ServerUrlHolder serverUrlHolder = new ServerUrlHolder();
        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.NETWORK).execute(new Runnable() {
            @Override
            public void run() {
                serverUrlHolder.url = getWebSocketServerUrl();
                serverUrlHolder.latch.countDown();
            }
        });
        try {
            // The result of await is ignored: after 3 seconds the caller gets the holder's initial
            // value while the fetch may still finish in the background, and the 4-second connect
            // timeout below can outlast this wait.
            serverUrlHolder.latch.await(3 * 1000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        long t2 = SystemClock.elapsedRealtime();
        RVLogger.d(LOG_TAG, "request web socket url cost: " + (t2 - t1) + "ms");
        return serverUrlHolder.url;
    }

    private static String getWebSocketServerUrl() {
        // Returned unchanged when any step throws, since every exception here is only printed.
        String webSocketUrl = "";
        HttpURLConnection conn = null;
        InputStream stream = null;
        try {
            conn = (HttpURLConnection) new URL("https://fakeapi.example/ry").openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(4000);
            // Starts the query
            conn.connect();
            stream = conn.getInputStream();
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int length = -1;
            // The whole body is buffered before parsing; it must be a JSON object whose
            // webSocketUrl field holds the address, and a missing field makes getString return
            // null.
            while ((length = stream.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, length);
            }
            webSocketUrl = JSON.parseObject(byteArrayOutputStream.toString()).getString("webSocketUrl");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return webSocketUrl;
    }

    /**
     * 握手同步方法
     *
     * @param webSocketWrapper    webSocketWrapper
     * @param handshakeRequest    握手请求
     * @param timeoutInMills timeout
     * @return 握手响应
     */
    @Nullable
    public static HandshakeResponse requestHandshakeSync(WebSocketWrapper webSocketWrapper,
                                                         HandshakeRequest handshakeRequest,
                                                         long timeoutInMills) {
        final HandshakeResultHolder handshakeResultHolder = new HandshakeResultHolder();

        // Registered before sending so a reply arriving right after sendMessage is not missed;
        // needKeep returning false makes WebSocketWrapper drop the handler after its first
        // message.
        webSocketWrapper.registerResponseHandler(MessageType.HANDSHAKE, new ResponseHandler() {
            @Override
            public void onWebSocketResponse(WebSocketWrapper webSocketWrapper, String message) {
                RVLogger.d(LOG_TAG, "receive handle shake msg = " + message);
                handshakeResultHolder.result = HandshakeResponse.parse(message);
                handshakeResultHolder.latch.countDown();
            }

            @Override
            public boolean needKeep() {
                return false;
            }

            @Override
            public void onWebSocketClose() {
            }
        });

        String request = handshakeRequest.toJsonString();
        RVLogger.d(LOG_TAG, "handshake request= " + request);
        try {
            // sendMessage throws IllegalStateException when the session is not open; it is not
            // caught here, but the finally block still unregisters the handler.
            webSocketWrapper.sendMessage(request);
            handshakeResultHolder.latch.await(timeoutInMills, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            RVLogger.e(LOG_TAG, "handleShake timeout, error msg:", e);
        } finally {
            // Removes every HANDSHAKE handler in WebSocketWrapper's static map, not just the one
            // added above, so two handshakes must not run at the same time.
            webSocketWrapper.removeAllResponseHandler(MessageType.HANDSHAKE);
        }
        // Null when no reply came within timeoutInMills or the wait was interrupted.
        return handshakeResultHolder.result;
    }

    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-ariver")
    private static final class ServerUrlHolder {
        CountDownLatch latch = new CountDownLatch(1);
        String url = "";
    }

    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-ariver")
    private static final class HandshakeResultHolder {
        CountDownLatch latch = new CountDownLatch(1);
        HandshakeResponse result;
    }
}
