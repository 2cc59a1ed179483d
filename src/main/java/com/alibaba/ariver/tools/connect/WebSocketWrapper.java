/*
 * Wraps one WebSocketSession for a given app id and routes incoming text messages to
 * ResponseHandler objects registered per MessageType. Each wrapper has its own session id, but the
 * handler map is static, so registration, removal and close notifications are shared by every
 * wrapper in the process. Incoming messages are moved off the socket callback onto the IO
 * executor, parsed for their type and passed to that type's handlers in registration order, with
 * handlers whose needKeep returns false dropped after one call. connectSync must succeed before
 * sendMessage, which throws while the session is not open.
 */
package com.alibaba.ariver.tools.connect;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.message.MessageParser;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.ariver.tools.utils.RVToolsHelper;
import com.alibaba.ariver.websocket.core.RVWebSocketCallback;
import com.alibaba.ariver.websocket.core.WebSocketSession;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-ariver")
@Keep
public class WebSocketWrapper {

    private static final String LOG_TAG = "RVTools_WebSocketWrapper";
    /**
     * CopyOnWriteArrayList values let handleResponse remove handlers while iterating and let the
     * close loop run while other threads register.
     */
    private static final Map<MessageType, List<ResponseHandler>> sResponseHandlersMap = new ConcurrentHashMap<>();

    private WebSocketSession webSocketSession;
    private String sessionId;
    private String appId;

    /**
     * Counted down by onSocketOpen; since it is one-shot, only the first connectSync on this
     * wrapper actually waits for an open event.
     */
    private CountDownLatch mSocketOpenCountDownLatch = new CountDownLatch(1);

    private RVWebSocketCallback rvWebSocketCallback = new RVWebSocketCallback() {

        // Read once when the wrapper is built, so later changes to the setting do not affect this
        // instance.
        private boolean threadControlEnabled = RVToolsHelper.isThreadControlEnabled();
        private Executor executor;

        @Override
        public void onSocketOpen() {
            mSocketOpenCountDownLatch.countDown();
            RVLogger.d(LOG_TAG, "threadControlOpen=" + threadControlEnabled);
        }

        @Override
        public void onSocketMessage(final String message) {
            if (executor == null) {
                // Fetched lazily on the first message and reused afterwards.
                executor = RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.IO);
            }
            // When enabled, the begin and end calls bracket only the submission to the executor,
            // not the handler work itself.
            if (threadControlEnabled) {
                RVToolsHelper.beginThreadControl();
            }
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    RVLogger.d(LOG_TAG, "handle message in executor, msg=" + message);
                    handleResponse(message);
                }
            });
            if (threadControlEnabled) {
                RVToolsHelper.endThreadControl();
            }
        }

        @Override
        public void onSocketMessage(byte[] bytes) {
        }

        @Override
        public void onSocketClose() {
            RVLogger.d(LOG_TAG, "onSocketClose");
            handleWebSocketClose();
        }

        @Override
        public void onSocketError(int code, String message) {
        }
    };

    public WebSocketWrapper(String appId) {
        this.appId = appId;
        // The creation time in milliseconds serves as the session id passed to every session call.
        this.sessionId = String.valueOf(System.currentTimeMillis());
    }

    public void connectSync(String url, Map<String, String> extraHeaders) {
        if (webSocketSession == null) {
            webSocketSession = WebSocketSessionFactory.create(appId);
        }
        webSocketSession.startSocketConnect(url, sessionId, extraHeaders, rvWebSocketCallback);
        try {
            // The await result is not checked: if the socket has not opened within 3 seconds the
            // method returns without error, and the state is visible only through
            // isConnectionOpened.
            mSocketOpenCountDownLatch.await(3000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            // 方法未声明受检异常，这里以非受检方式抛出 IOException
            throw WebSocketWrapper.<RuntimeException>sneakyThrow(new IOException(e));
        }
    }

    public void sendMessage(String message) {
        if (!isConnectionOpened()) {
            throw new IllegalStateException("webSocket session is closed");
        }

        webSocketSession.sendMessage(sessionId, message);
    }

    public void sendMessage(byte[] message) {
        if (!isConnectionOpened()) {
            throw new IllegalStateException("session is closed");
        }
        webSocketSession.sendMessage(sessionId, message);
    }

    public void disconnect() {
        // Closes only an open session, but always clears the static handler map, so handlers
        // registered through any other wrapper are dropped as well.
        if (this.isConnectionOpened()) {
            webSocketSession.closeSocketConnect(sessionId);
        }
        removeAll();
    }

    public boolean isConnectionOpened() {
        return webSocketSession != null && webSocketSession.isOpen(sessionId);
    }

    /**
     * 注册回复
     *
     * @param messageType     消息类型
     * @param responseHandler 响应处理器
     */
    public void registerResponseHandler(@NonNull MessageType messageType,
                                        @NonNull ResponseHandler responseHandler) {

        // The lock makes get, create and put one step, so two threads registering the first
        // handler for a type cannot each create a list and lose one of them.
        synchronized (sResponseHandlersMap) {
            List<ResponseHandler> responseHandlers = sResponseHandlersMap.get(messageType);
            if (responseHandlers == null) {
                responseHandlers = new CopyOnWriteArrayList<>();
            }
            responseHandlers.add(responseHandler);
            sResponseHandlersMap.put(messageType, responseHandlers);
        }
    }

    public void removeResponseHandler(@NonNull MessageType messageType, @NonNull ResponseHandler responseHandler) {
        List<ResponseHandler> responseHandlers = sResponseHandlersMap.get(messageType);
        if (responseHandlers != null) {
            responseHandlers.remove(responseHandler);
        }
    }

    public void removeAllResponseHandler(@NonNull MessageType messageType) {
        sResponseHandlersMap.remove(messageType);
    }

    public void removeAll() {
        sResponseHandlersMap.clear();
    }

    /**
     * Returns the live shared list, or null when the type has none.
     */
    public List<ResponseHandler> getResponseHandlers(MessageType messageType) {
        return sResponseHandlersMap.get(messageType);
    }

    private void handleResponse(String message) {
        MessageType messageType = MessageParser.parseMessageType(message);
        // Messages whose type MessageParser cannot determine are dropped without a log.
        if (messageType != null) {
            List<ResponseHandler> responseHandlers = getResponseHandlers(messageType);
            if (responseHandlers != null && responseHandlers.size() > 0) {
                // The iterator works on a snapshot, so removing a one-shot handler below neither
                // skips the next handler nor throws.
                Iterator<ResponseHandler> iterator = responseHandlers.iterator();
                while (iterator.hasNext()) {
                    ResponseHandler responseHandler = iterator.next();
                    responseHandler.onWebSocketResponse(WebSocketWrapper.this, message);
                    if (!responseHandler.needKeep()) {
                        responseHandlers.remove(responseHandler);
                    }
                }
            } else {
                RVLogger.e(LOG_TAG, "unknown message: " + message);
            }
        }
    }

    private void handleWebSocketClose() {
        // Notifies every handler of every type but removes none, so handlers stay registered
        // across a close until they are removed or cleared.
        Collection<List<ResponseHandler>> listCollection = sResponseHandlersMap.values();
        if (listCollection.size() > 0) {
            for (List<ResponseHandler> responseHandlers : listCollection) {
                if (responseHandlers.size() > 0) {
                    for (ResponseHandler responseHandler : responseHandlers) {
                        if (responseHandler != null) {
                            responseHandler.onWebSocketClose();
                        }
                    }
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
