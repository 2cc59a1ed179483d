/*
 * Runs HTTP requests for a mini program page through the bridge and lets the page abort them.
 * request and httpRequest check the URL and register a RequestTask in a concurrent map keyed by
 * task id. They then run performRequest on the network executor, which builds an Apache
 * HttpUriRequest with headers, referer and stored cookies, executes it on an AndroidHttpClient and
 * passes the reply to handleResponse. In every case a finally block unregisters the task and
 * closes its client. operateRequestTask finds a live task by id and aborts its request; the task's
 * aborted and active flags are shared between the request thread and the abort thread, and
 * onFinalized closes every remaining client.
 */
package com.mpaas.mriver.jsapi.request;

import android.content.Context;
import org.apache.http.ParseException;
import android.net.Uri;
import android.net.http.AndroidHttpClient;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.api.extension.bridge.SimpleBridgeExtension;
import com.alibaba.ariver.kernel.api.extension.resolver.ResultResolver;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.ariver.remotedebug.utils.RemoteDebugUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.staticdataencrypt.IStaticDataEncryptComponent;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.mriver.jsapi.R;
import com.mpaas.mriver.jsapi.request.interceptor.TinyAppRequestPoint;
import com.mpaas.mriver.jsapi.util.MRCookieUtil;
import com.mpaas.mriver.resource.api.util.MRAccountUtil;
import com.mpaas.mriver.resource.api.util.MRAppUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.util.EntityUtils;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriverjsapi")
public class TinyAppRequestExtension extends SimpleBridgeExtension {

    /**
     * Live tasks keyed by task id. Entries are added by putTaskIfAbsent before the network work is
     * scheduled and removed by removeTask when it ends, so operateRequestTask only finds requests
     * that have not yet finished.
     */
    private final Map<Integer, RequestTask> requestTasks = new ConcurrentHashMap<>();
    public static final String TAG = "TinyAppRequestExtension";
    public static final int DEFAULT_TIMEOUT = 30 * 1000;
    /**
     * Set by onFinalized. performRequest reads it after execute returns and skips handleResponse
     * if the extension was finalized while the request was in flight.
     */
    private boolean finalized = false;
    /**
     * Source of ids when httpRequest assigns the id itself. allocateTaskId returns the current
     * value and then adds one, so the first two calls yield 100000 and 100001.
     */
    private int nextTaskId = 100000;

    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriverjsapi")
    static class RequestTask {
        /**
         * Set by an abort. performRequest checks it before executing and, if it is already set,
         * replies with error 20 instead of sending anything.
         */
        final AtomicBoolean aborted = new AtomicBoolean(false);
        /**
         * Volatile so the abort thread sees the request that performRequest publishes just before
         * execute.
         */
        volatile HttpUriRequest request;
        AndroidHttpClient client;
        /**
         * Cleared once a response, or a null response, has been handled. An abort on a task that
         * is no longer active is refused.
         */
        final AtomicBoolean active = new AtomicBoolean(true);
        final int taskId;

        public RequestTask(int taskId) {
            this.taskId = taskId;
        }
    }

    @Override
    public void onFinalized() {
        finalized = true;
        closeAllTasks();
    }

    private void closeAllTasks() {
        // The values are copied before the map is cleared. This empties the map at once, while the
        // clients are closed later on the network executor instead of on the caller's thread.
        final Collection<RequestTask> tasks = new ArrayList<>(requestTasks.values());
        requestTasks.clear();
        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.NETWORK).execute(new Runnable() {
            @Override
            public void run() {
                for (RequestTask task : tasks) {
                    if (task.client != null) {
                        task.client.close();
                    }
                }
            }
        });
    }

    /**
     * Bridge action that picks the task id itself, so the caller never learns it and cannot abort
     * the request later. An empty url gives INVALID_PARAM.
     */
    @ActionFilter
    public void httpRequest(@BindingRequest final JSONObject jsonObject,
							@BindingCallback final BridgeCallback callback,
							@BindingNode(App.class) App app,
							@BindingNode(Page.class) Page page,
							@BindingParam(value = {"url"}) final String url) {

        RVLogger.d(TAG, "httpRequest run in TinyAppRequestExtension");
        // The id is taken before interception is checked, so an intercepted call still uses up one
        // id.
        final int requestId = allocateTaskId();
        // When an interceptor claims the request, it owns the callback and nothing more is sent
        // from here.
        if (shouldIntercept(app, jsonObject, callback)) {
            RVLogger.d(TAG, "request " + requestId + " was intercepted.");
            return;
        }
        if (!TextUtils.isEmpty(url) && requestId != -1) {
            // This is only a prefix test. Both http and https URLs pass; anything else gets
            // INVALID_PARAM before any task is created.
            if (!url.startsWith("http")) {
                callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
                return;
            }
            RequestTask newTask = new RequestTask(requestId);
            // The drawn id may already be held by a request() caller that chose it. For example,
            // if 100005 is taken, the loop draws 100006 and retries until putTaskIfAbsent
            // succeeds.
            while (!putTaskIfAbsent(newTask)) {
                newTask = new RequestTask(allocateTaskId());
            }
            final RequestTask task = newTask;
            // Any Throwable from performRequest becomes error 12 with its message. The finally
            // block always unregisters the task and closes its client, whether the request
            // succeeded, failed or was aborted.
            RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.NETWORK).execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        performRequest(page, jsonObject, task, url, callback);
                    } catch (Throwable e) {
                        RVLogger.e(TAG, e);
                        sendError(12, e.getMessage(), callback);
                    } finally {
                        removeTask(task);
                        RVLogger.d(TAG, "request run in TinyAppRequestExtension");
                    }
                }
            });
        } else {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
        }
    }




    /**
     * Bridge action where the caller supplies requestTaskId, so it can later pass the same id to
     * operateRequestTask. A missing id (default -1) or an empty url gives INVALID_PARAM.
     */
    @ActionFilter
    public void request(@BindingRequest final JSONObject jsonObject,
                        @BindingCallback final BridgeCallback callback,
                        @BindingNode(App.class) App app,
                        @BindingNode(Page.class) Page page,
                        @BindingParam(value = {"requestTaskId"}, intDefault = -1) final int requestId,
                        @BindingParam(value = {"url"}) final String url) {
        RVLogger.d(TAG, "request run in TinyAppRequestExtension");
        if (shouldIntercept(app, jsonObject, callback)) {
            RVLogger.d(TAG, "request " + requestId + " was intercepted.");
            return;
        }
        if (!TextUtils.isEmpty(url) && requestId != -1) {
            // An id held by a running task is rejected, so two requests never share one map entry.
            if (requestTasks.containsKey(requestId)) {
                callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
                return;
            }
            if (!url.startsWith("http")) {
                // need be start with http
                callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
                return;
            }

            final RequestTask task = new RequestTask(requestId);
            // The containsKey test above and this insert are separate steps. putTaskIfAbsent
            // repeats the test under the lock, so a concurrent call with the same id that slips in
            // between is still refused. Unlike httpRequest, no other id is tried.
            if (!putTaskIfAbsent(task)) {
                callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
                return;
            }
            RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.NETWORK).execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        performRequest(page, jsonObject, task, url, callback);
                    } catch (Throwable e) {
                        RVLogger.e(TAG, e);
                        sendError(12, e.getMessage(), callback);
                    } finally {
                        removeTask(task);
                        RVLogger.d(TAG, "request run in TinyAppRequestExtension");
                    }
                }
            });
        } else {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
        }
    }

    /**
     * Synchronized so concurrent httpRequest calls never receive the same id.
     */
    private synchronized int allocateTaskId() {
        return this.nextTaskId++;
    }

    /**
     * The test and the insert run under the instance lock, so two callers cannot both register one
     * id. removeTask does not take this lock; it relies on the map's own thread safety.
     */
    private synchronized boolean putTaskIfAbsent(RequestTask task) {
        if (requestTasks.containsKey(task.taskId)) {
            return false;
        }
        requestTasks.put(task.taskId, task);
        return true;
    }

    /**
     * remove returns null after closeAllTasks has cleared the map. Nothing is closed here in that
     * case, because closeAllTasks closes those clients itself.
     */
    private void removeTask(RequestTask task) {
        if (task != null) {
            RequestTask result = this.requestTasks.remove(task.taskId);
            if (result != null && result.client != null) {
                result.client.close();
            }
        }
    }

    /**
     * Matches the method name ignoring case. An empty or unknown name falls back to GET, and HEAD
     * or HEADER both give HEAD. Only PUT and POST carry a body, encoded as UTF-8; for example,
     * POST with data "a=1" gives an HttpPost with a 3-byte entity. noCustomHeader is true when the
     * caller sent no headers key, and then POST also gets a form-urlencoded Content-Type.
     */
    private static HttpUriRequest createHttpRequest(String url, String method, String data, boolean noCustomHeader) {
        if (TextUtils.isEmpty(method) || "GET".equalsIgnoreCase(method)) {
            return new HttpGet(url);
        } else if ("DELETE".equalsIgnoreCase(method)) {
            return new HttpDelete(url);
        } else if ("HEAD".equalsIgnoreCase(method) || "HEADER".equalsIgnoreCase(method)) {
            return new HttpHead(url);
        } else if ("PUT".equalsIgnoreCase(method)) {
            HttpPut httpPut = new HttpPut(url);
            if (data != null) {
                ByteArrayEntity byteArrayEntity = null;
                try {
                    // Java guarantees the UTF-8 charset, so the catch is not expected to run; if
                    // it did, a null entity would be set.
                    byteArrayEntity = new ByteArrayEntity(data.getBytes("UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    RVLogger.e(TAG, "exception detail",e);
                }
                httpPut.setEntity(byteArrayEntity);
            }
            return httpPut;
        } else if ("POST".equalsIgnoreCase(method)) {
            HttpPost post = new HttpPost(url);
            if (data != null) {
                ByteArrayEntity byteArrayEntity = null;
                try {
                    byteArrayEntity = new ByteArrayEntity(data.getBytes("UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    RVLogger.e(TAG, "exception detail",e);
                }
                post.setEntity(byteArrayEntity);
            }
            if (noCustomHeader) {
                post.addHeader("Content-Type", "application/x-www-form-urlencoded");
            }
            return post;
        } else {
            return new HttpGet(url);
        }
    }

    @SuppressWarnings("unchecked")
    private static void addHeaders(HttpUriRequest req, JSONArray headers, JSONObject headerJsonOb) {

        try {
            if (headers != null && !headers.isEmpty()) {
                Iterator iterator = headers.iterator();
                while (iterator.hasNext()) {
                    // Each array element must be a JSON object. Any other element throws here and
                    // lands in the outer catch, which also skips the remaining elements and the
                    // object form.
                    JSONObject json = (JSONObject) iterator.next();
                    Set<Map.Entry<String, String>> set = (Set) json.entrySet();
                    for (Map.Entry<String, String> entry : set) {
                        if (!"Cookie".equalsIgnoreCase(entry.getKey())) {
                            try {
                                // The String cast happens at this call, so a non-string value
                                // throws ClassCastException. Only that header is skipped; the loop
                                // goes on.
                                req.addHeader(entry.getKey(), entry.getValue());
                            } catch (ClassCastException e) {
                                RVLogger.e(TAG, "exception detail",e);
                            }
                        }
                    }
                }
            }

            if (headerJsonOb != null && !headerJsonOb.isEmpty()) {
                Iterator iterator1 = headerJsonOb.keySet().iterator();
                while (iterator1.hasNext()) {
                    try {
                        String header = (String) iterator1.next();
                        if (!"Cookie".equalsIgnoreCase(header)) {
                            // Values are converted with toString, so the number 5 is sent as "5".
                            // A null value throws, and the inner catch skips just that header.
                            String valObj = headerJsonOb.get(header).toString();
                            req.addHeader(header, valObj);
                        }
                    } catch (Exception e) {
                        RVLogger.e(TAG, e);
                    }
                }
            }
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }
    }

    // 如果是小程序发出去的请求，referer需要替换成小程序协议
    private static void addReferer(Page h5Page, HttpUriRequest req) {
        // Apache's containsHeader ignores case, so a "Referer" supplied by the page also counts
        // and is kept. Tiny apps instead always have their referer replaced.
        if (h5Page.getApp().isTinyApp()) {
            addTinyappRefererToRequest(h5Page, req);
        } else {
            if (!req.containsHeader("referer")) {
                req.addHeader("referer", h5Page.getPageURI());
            }
        }
    }

    private static void addCookie(HttpUriRequest req, String url) {
        // Added after addHeaders has filtered out page-supplied cookies, so this is the only
        // Cookie header the request carries.
        String cookie = MRCookieUtil.getCookie(url);
        if (!TextUtils.isEmpty(cookie)) {
            req.addHeader("Cookie", cookie);
        }
    }

    /**
     * The caller's default of -1, or any negative value, becomes 30000 ms, while zero is passed
     * through unchanged. Only the connection timeout parameter is set.
     */
    private static AndroidHttpClient createHttpClient(int timeout) {
        AndroidHttpClient client = AndroidHttpClient.newInstance("");
        if (timeout < 0) {
            timeout = DEFAULT_TIMEOUT;
        }
        if (client != null && client.getParams() != null) {
            client.getParams().setParameter("http.connection.timeout", timeout);
        }
        return client;
    }

    private void sendRequestDebugInfo(final Page h5Page, final HttpUriRequest request, final String uuid, final String postBody) {
        // Sends nothing unless a remote debugger is connected or the debug panel exists. The
        // summary is built on the IO executor from the same request object, and the uuid lets the
        // response message be matched to this request.
        if (isRemoteDebugActive(h5Page)) {
            RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.IO).execute(new Runnable() {
                @Override
                public void run() {
                    JSONObject headerObj = new JSONObject();
                    for (Header header : request.getAllHeaders()) {
                        headerObj.put(header.getName(), header.getValue());
                    }

                    JSONObject requestInfo = new JSONObject();
                    requestInfo.put("headers", headerObj);
                    requestInfo.put("method", request.getMethod());
                    requestInfo.put("url", request.getURI().toString());
                    requestInfo.put("requestId", uuid);
                    requestInfo.put("postBody", postBody);
                    RemoteDebugUtils.sendMessageToRemoteDebugOrVConsole(h5Page, "tinyAppRemoteDebug_network_request", requestInfo.toJSONString());
                }
            });
        }
    }

    /**
     * The status text is computed on the calling thread. The body sent to the debugger is cut to
     * at most 1024 * 1024 characters, so a 3,000,000-character body sends only its first
     * 1,048,576.
     */
    private void sendResponseDebugInfo(final Page h5Page, final String url, final String uuid, final StatusLine statusLine, final String content, final JSONObject headers) {
        if (isRemoteDebugActive(h5Page)) {
            final String statusText = statusLine.toString();
            RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.IO).execute(new Runnable() {
                @Override
                public void run() {
                    JSONObject response = new JSONObject();
                    response.put("headers", headers);
                    response.put("url", url);
                    response.put("status", statusLine.getStatusCode());
                    response.put("statusText", statusText);
                    response.put("requestId", uuid);
                    int maxLength = content == null ? 0 : Math.min(content.length(), 1024 * 1024);
                    String body = content == null ? null : content.substring(0, maxLength);
                    response.put("body", body);
                    RemoteDebugUtils.sendMessageToRemoteDebugOrVConsole(h5Page, "tinyAppRemoteDebug_network_response", response.toJSONString());
                }
            });
        }
    }

    /**
     * A JSON object holds one value per key, so repeated headers keep only the last value. Each
     * Set-Cookie is still passed to MRCookieUtil as it goes by, so later requests to the URL pick
     * it up in addCookie.
     */
    private static void collectResponseHeaders(String url, HttpResponse response, JSONObject headersOb) {
        if (response.getAllHeaders() != null && response.getAllHeaders().length > 0) {
            for (Header header : response.getAllHeaders()) {
                String name = header.getName();
                if (name != null) {
                    String value = header.getValue();
                    headersOb.put(name, value);
                    if (name.equalsIgnoreCase("set-cookie")) {
                        MRCookieUtil.setCookie(url, value);
                    }
                }

            }
        }
    }

    /**
     * When responseType is "base64", the body is encoded with NO_WRAP, giving one line with no
     * breaks; otherwise it is decoded as text with responseCharset, or UTF-8 when that is empty.
     * The reply is {status, data, headers if any, error: 0}, so HTTP statuses such as 404 or 500
     * arrive as normal replies. Only a missing status line gives error 3.
     */
    private void handleResponse(RequestTask task, String url, HttpResponse response, String responseType, String responseCharset, Page h5Page, String uuid, BridgeCallback callback) throws IOException {
        if (response.getStatusLine() != null) {
            int statusCode = response.getStatusLine().getStatusCode();
            JSONObject r = new JSONObject();
            r.put("status", statusCode);

            HttpEntity entity = response.getEntity();
            if (entity != null) {
                String data = null;
                if ("base64".equals(responseType)) {
                    byte[] bytes = IOUtils.readToByte(entity.getContent());
                    data = Base64.encodeToString(bytes, Base64.NO_WRAP);
                } else {
                    if (!TextUtils.isEmpty(responseCharset)) {
                        data = EntityUtils.toString(entity, responseCharset);
                    } else {
                        data = EntityUtils.toString(entity, "UTF-8");
                    }
                }
                r.put("data", data);
            } else {
                r.put("data", null);
            }

            JSONObject headersOb = new JSONObject();
            collectResponseHeaders(url, response, headersOb);
            if (!headersOb.isEmpty()) {
                r.put("headers", headersOb);
            }

            // The debugger gets the same data string as the page, so in base64 mode it sees the
            // encoded text.
            sendResponseDebugInfo(h5Page, url, uuid, response.getStatusLine(), (String) r.get("data"), headersOb);
            // The task is marked inactive before the reply, so an abort arriving now is refused
            // instead of aborting a finished request.
            task.active.set(false);
            r.put("error", 0);
            callback.sendJSONResponse(r);
        } else {
            sendError(3, "", callback);
        }
    }

    /**
     * Steps run in a fixed order: build the request and all its headers, create the client, check
     * the aborted flag, publish request and client to the task, then execute. An abort that
     * arrives before the publish only sets the flag, which this check then sees.
     */
    private void performRequest(final Page h5Page, final JSONObject param, final RequestTask requestTask, String url, final BridgeCallback callback) {
        String method = JSONUtils.getString(param, "method", "GET");
        final JSONArray headersArray = JSONUtils.getJSONArray(param, "headers", null);
        final JSONObject headerJsonOb = JSONUtils.getJSONObject(param, "headers", null);
        // Data may be bytes, decoded with the platform default charset, or a string. Any other
        // type is sent as the empty string, which still gives PUT and POST a zero-length body.
        Object dataOb = param.get("data");
        String dataStr = "";
        if (dataOb instanceof byte[]) {
            dataStr = new String((byte[]) dataOb);
        } else if (dataOb instanceof String) {
            dataStr = (String) dataOb;
        }
        final String data = dataStr;

        String responseType = JSONUtils.getString(param, "responseType");

        // noCustomHeader is false whenever the headers key exists, even when it holds an empty
        // object.
        final HttpUriRequest req = createHttpRequest(url, method, data, !param.containsKey("headers"));
        // postBody is used only for the debug message; other methods report an empty body.
        String postBody = ("PUT".equalsIgnoreCase(method) || "POST".equalsIgnoreCase(method)) ? data : "";
        //传递headers
        addHeaders(req, headersArray, headerJsonOb);

        String responseCharset = JSONUtils.getString(param, "responseCharset", "UTF-8");
        // Added for every request, defaulting to UTF-8, which matches the charset handleResponse
        // decodes with.
        req.addHeader("Accept-Charset", responseCharset);

        String[] contentTypeMethods = new String[]{"post", "put"};
        List<String> contentTypeMethodLists = Arrays.asList(contentTypeMethods);
        // This adds the form default for PUT, and for POST when the caller's headers lack a
        // Content-Type. If createHttpRequest already added the header for POST, this test skips
        // it, so the header is never duplicated.
        if (contentTypeMethodLists.contains(method.toLowerCase()) && !req.containsHeader("Content-Type")) {
            req.addHeader("Content-Type", "application/x-www-form-urlencoded");
        }
        addReferer(h5Page, req);

        // add cookie
        addCookie(req, url);

        // A missing timeout yields -1, which createHttpClient turns into 30000 ms.
        AndroidHttpClient client = createHttpClient(JSONUtils.getInt(param, "timeout", -1));

        if (!requestTask.aborted.get()) {
            // Publishing both lets an abort call request.abort, and lets removeTask or
            // closeAllTasks close the client.
            requestTask.request = req;
            requestTask.client = client;
            final String uuid = UUID.randomUUID().toString();
            sendRequestDebugInfo(h5Page, req, uuid, postBody);
            try {
                RVLogger.d(TAG, "check point 1, ready to execute");
                HttpResponse response = client.execute(req);
                // A null response marks the task inactive and replies with error 12 and the
                // localized server error text; the finally block in the caller still removes the
                // task.
                if (response == null) {
                    requestTask.active.set(false);
                    sendError(12, MRAppUtil.getAppContext().getResources().getString(R.string.h5_server_error), callback);
                    return;
                }
                RVLogger.d(TAG, "check point 3, execute done");
                if (!finalized) {
                    handleResponse(requestTask, url, response, responseType, responseCharset, h5Page, uuid, callback);
                }
            } catch (Exception e) {
                // Exceptions from building the reply or from execute, including one raised when an
                // abort breaks off the request, are mapped in handleException.
                handleException(e, callback);
            }
        } else {
            // This client was never handed to the task, so removeTask cannot close it; it is
            // closed here instead.
            if (client != null) {
                client.close();
            }
            sendError(20, "Request already aborted", callback);
        }
    }

    private static void handleException(Exception e, BridgeCallback callback) {
        // ParseException gives 14. An IOException whose message is exactly "Request already
        // aborted" gives 20, the same code and text as the pre-execute abort path. Everything else
        // gives 12.
        RVLogger.e(TAG, "exception detail", e);
        if (e instanceof ParseException) {
            sendError(14, e.getMessage(), callback);
        } else if (e instanceof IOException && TextUtils.equals(e.getMessage(), "Request already aborted")) {
            sendError(20, e.getMessage(), callback);
        } else {
            sendError(12, e.getMessage(), callback);
        }
    }

    private static boolean isRemoteDebugActive(Page h5Page) {
        // True when either a remote debugger is connected or the debug panel exists for the page.
        return RemoteDebugUtils.isRemoteDebugConnected(h5Page) || RemoteDebugUtils.isDebugPanelExists(h5Page);
    }

    private boolean shouldIntercept(App app, JSONObject param,
                                    BridgeCallback bridgeCallback) {
        // Combines the results of all TinyAppRequestPoint extensions for the app. Any true result
        // intercepts, and a null list also counts as intercepted; an empty list or all-false
        // results let the request proceed.
        return ExtensionPoint.as(TinyAppRequestPoint.class).node(app)
                .resolve(new ResultResolver<Boolean>() {
                    @Override
                    public Boolean resolve(List<Boolean> results) {
                        if (results != null) {
                            for (int i = 0; i < results.size(); i++) {
                                if (results.get(i)) {
                                    return true;
                                }
                            }
                        } else {
                            return true;
                        }
                        return false;
                    }
                })
                .create()
                .shouldInterceptRequest(app, param, bridgeCallback);
    }

    @ActionFilter
    public void operateRequestTask(@BindingRequest final JSONObject jsonObject,
                                   @BindingParam(value = {"requestTaskId"}, intDefault = -1)  final int requestId,
                                   @BindingCallback final BridgeCallback callback) {
        // The lookup runs on the caller's thread, so a missing id, or one whose request has
        // already finished and been removed, gets INVALID_PARAM at once.
        if (requestId == -1) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }

        final RequestTask task = requestTasks.get(requestId);
        if (task == null) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }

        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.NETWORK).execute(new Runnable() {
            @Override
            public void run() {
                try {
                    handleOperation(jsonObject, callback, task);
                } catch (Throwable e) {
                    RVLogger.e(TAG, e);
                    JSONObject r = new JSONObject();
                    r.put("error", 12);
                    r.put("errorMessage", e.getMessage());
                    callback.sendJSONResponse(r);
                }
            }
        });
    }

    /**
     * Only the operationType "abort" changes a task. A null param or an empty type gets
     * INVALID_PARAM.
     */
    private static void handleOperation(JSONObject param, BridgeCallback callback, RequestTask task) {
        if (param == null) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }

        String operationType = JSONUtils.getString(param, "operationType");
        if (TextUtils.isEmpty(operationType)) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }

        if (TextUtils.equals(operationType, "abort")) {
            try {
                // A second abort, or one after the response was delivered, answers UNKNOWN_ERROR.
                if (task.aborted.get() || !task.active.get()) {
                    callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
                } else {
                   // request is null when the abort comes before performRequest has published it.
                   // Setting aborted still makes performRequest skip execute and answer the
                   // original call with error 20.
                   if (task.request != null) {
                       task.request.abort();
                   }
                   task.aborted.set(true);
                   callback.sendBridgeResponse(BridgeResponse.SUCCESS);
                }
            } catch (Exception e) {
                RVLogger.e(TAG, "exception detail", e);
                sendError(12, e.getMessage(), callback);
            }
        }

    }

    private static String buildRefererUrl(String appAlias, String url, String appId, String version) {
        Uri uri = UrlUtils.parseUrl(url);
        if (uri == null || TextUtils.isEmpty(appId) || TextUtils.isEmpty(version)) {
            return url;
        }

        String path = uri.getPath();
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(scheme) || TextUtils.isEmpty(host)) {
            return url;
        }

        try {
            int index = url.indexOf(path);
            if (index != -1) {
                StringBuilder stringBuilder = new StringBuilder(scheme).append("://");
                if (!TextUtils.isEmpty(appAlias)) {
                    stringBuilder.append(appAlias).append(".");
                }
                stringBuilder.append(host);
                return stringBuilder.toString() + "/" + appId + "/" + version + url.substring(index);
            } else {
                return url;
            }

        } catch (Throwable t) {
            RVLogger.e("H5HttpUtils", "getReferWithAppId subString", t);
            return url;
        }
    }

    /**
     * Joins user id, current time in milliseconds, app id and version with "|" and encrypts the
     * result with the static data encryption component. Because the time is part of the input,
     * each call gives a different value. If the manager or component is unavailable, or anything
     * throws, it returns an empty result and the caller adds no header.
     */
    public static String getAlipayMiniMark(String appId, String appVersion) {
        String userId = MRAccountUtil.getUserId();
        long time = System.currentTimeMillis();
        StringBuilder value = new StringBuilder();
        value.append(userId).append("|").append(time).append("|").append(appId).append("|").append(appVersion);
        Context context = MRAppUtil.getAppContext();
        String result = "";
        try {
            RVLogger.d("H5HttpUtils", "alipayMiniMark source value : " + value.toString());
            SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(context);
            if (securityGuardManager != null) {
                IStaticDataEncryptComponent staticEncryptComponent = securityGuardManager.getStaticDataEncryptComp();
                if (staticEncryptComponent != null) {
                    result = staticEncryptComponent.staticSafeEncrypt(16, "RequestAlipayMiniMarkEncrypt", value.toString(), "");
                }
            }
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Removes every referer header regardless of case, then adds the rebuilt one, so the request
     * ends up with exactly one referer. The mark header is added only when encryption produced a
     * value.
     */
    public static void addTinyappRefererToRequest(Page h5Page, HttpUriRequest request) {
        String pageURI = h5Page.getPageURI();
        String version = BundleUtils.getString(h5Page.getStartParams(), "appVersion");
        String appId = BundleUtils.getString(h5Page.getStartParams(), "appId");
        String appAlias = "";
        Bundle startParams = h5Page.getStartParams();
        // Without start params the alias stays empty, and buildRefererUrl adds no alias prefix to
        // the host.
        if (startParams != null) {
            appAlias = BundleUtils.getString(startParams, "templateAppId");
        }
        String refereUrl = buildRefererUrl(appAlias, pageURI, appId, version);
        String alipayMiniMark = getAlipayMiniMark(appId, version);
        List<Header> headersToBeRemoved = new ArrayList<Header>();
        for (Header header : request.getAllHeaders()) {
            if (header != null && "referer".equalsIgnoreCase(header.getName())) {
                headersToBeRemoved.add(header);
            }
        }
        for (Header header : headersToBeRemoved) {
            request.removeHeader(header);
        }
        request.addHeader("referer", refereUrl);
        if (!TextUtils.isEmpty(alipayMiniMark)) {
            request.addHeader("alipayMiniMark", alipayMiniMark);
            RVLogger.d("H5HttpUtils", "alipayMiniMark encrypt value : " + alipayMiniMark);
        } else {
            RVLogger.d("H5HttpUtils", "alipayMiniMark value is empty");
        }
    }

    /**
     * Every failure reply has the shape {error, errorMessage}. errorMessage is null when the
     * exception carried no message.
     */
    static void sendError(int error, String errorMessage, BridgeCallback callback) {
        JSONObject o = new JSONObject();
        o.put("error", error);
        o.put("errorMessage", errorMessage);
        callback.sendJSONResponse(o);
    }
}
