// Stand-in for the mini-program container kernel (host, not rebuilt): the JS bridge: finds the @ActionFilter method registered under a JS API name, binds the
// call's JSON to its parameters, runs it (in place, whatever its @ThreadType) and sends the answers.
package com.alibaba.ariver.engine.common.bridge;

import android.util.Base64;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToNativeCallback;
import com.alibaba.ariver.kernel.api.annotation.AutoCallback;
import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.api.extension.registry.ExtensionRegistry;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVExtensionService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class BridgeDispatcher {
    private static final String TAG = "BridgeDispatcher";
    /** The key of an ArrayBuffer in a call's JSON: {"ArrayBuffer": [bytes] or "base64"} becomes a byte[]. */
    public static final String ARRAY_BUFFER = "ArrayBuffer";

    /** May replace the answer of a call before it is sent (e.g. debug tools' mocks). */
    public interface ResultInterceptor {
        JSONObject intercept(NativeCallContext context, JSONObject result);
    }

    private static final List<ResultInterceptor> sInterceptors = new CopyOnWriteArrayList<>();

    public static void addResultInterceptor(ResultInterceptor interceptor) {
        sInterceptors.add(interceptor);
    }

    public static void removeResultInterceptor(ResultInterceptor interceptor) {
        sInterceptors.remove(interceptor);
    }

    /** Runs the JS API named in context on its node; false when no extension serves the name. */
    public static boolean dispatch(NativeCallContext context, SendToNativeCallback callback) {
        BridgeCallback bridgeCallback = new HostCallback(context, callback);
        Node node = context.getNode();
        App app = (App) ExtensionManager.findNode(node, App.class);
        ExtensionRegistry.Entry entry = app == null ? null
                : app.getExtensionManager().getExtensionRegistry().findAction(context.getName());
        if (entry == null && app != null) {
            // then the extensions registered for every app (RVExtensionService)
            entry = RVProxy.get(RVExtensionService.class).getExtensionManager().getExtensionRegistry().findAction(context.getName());
        }
        Object extension = entry == null ? null : app.getExtensionManager().getExtension(entry, node);
        Method method = extension == null ? null : findMethod(extension.getClass(), context.getName());
        if (method == null) {
            bridgeCallback.sendBridgeResponse(BridgeResponse.newError(1, "api not found: " + context.getName()));
            return false;
        }
        JSONObject params = (JSONObject) decodeArrayBuffers(context.getParams() == null ? new JSONObject() : context.getParams());
        Object[] args;
        try {
            args = bind(method, params, context, bridgeCallback, node);
        } catch (RuntimeException e) {
            RVLogger.e(TAG, "bind " + context.getName(), e);
            bridgeCallback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return true;
        }
        try {
            Object result = method.invoke(extension, args);
            if (method.isAnnotationPresent(AutoCallback.class) && result instanceof BridgeResponse) {
                bridgeCallback.sendBridgeResponse((BridgeResponse) result);
            }
        } catch (InvocationTargetException | IllegalAccessException e) {
            RVLogger.e(TAG, "run " + context.getName(), e instanceof InvocationTargetException ? e.getCause() : e);
            bridgeCallback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
        }
        return true;
    }

    private static Method findMethod(Class<?> clazz, String action) {
        for (Method method : clazz.getMethods()) {
            if (action.equals(ExtensionRegistry.actionName(method))) {
                return method;
            }
        }
        return null;
    }

    private static Object[] bind(Method method, JSONObject params, NativeCallContext context, BridgeCallback callback, Node node) {
        Class<?>[] types = method.getParameterTypes();
        Annotation[][] annotations = method.getParameterAnnotations();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            args[i] = primitiveDefault(types[i]);
            for (Annotation annotation : annotations[i]) {
                if (annotation instanceof BindingParam) {
                    args[i] = bindParam((BindingParam) annotation, types[i], params);
                } else if (annotation instanceof BindingRequest) {
                    args[i] = params;
                } else if (annotation instanceof BindingCallback) {
                    args[i] = callback;
                } else if (annotation instanceof BindingApiContext) {
                    args[i] = new DefaultApiContext(node, context.getPluginId());
                } else if (annotation instanceof BindingNode) {
                    args[i] = ExtensionManager.findNode(node, ((BindingNode) annotation).value());
                }
            }
        }
        return args;
    }

    private static Object bindParam(BindingParam binding, Class<?> type, JSONObject params) {
        String[] keys = binding.value().length > 0 ? binding.value() : new String[]{binding.name()};
        for (String key : keys) {
            Object value = params.get(key);
            if (value != null) {
                return convert(value, type);
            }
        }
        if (binding.required()) {
            throw new IllegalArgumentException("missing " + keys[0]);
        }
        if (type == int.class || type == short.class || type == byte.class) {
            return convert(binding.intDefault(), type);
        } else if (type == long.class) {
            return binding.longDefault();
        } else if (type == double.class) {
            return binding.doubleDefault();
        } else if (type == float.class) {
            return binding.floatDefault();
        } else if (type == boolean.class) {
            return binding.booleanDefault();
        } else if (type == String.class) {
            return binding.stringDefault().isEmpty() ? null : binding.stringDefault();
        }
        return null;
    }

    private static Object convert(Object value, Class<?> type) {
        if (type == byte[].class) {
            return value instanceof byte[] ? value : toBytes(value);
        }
        if (type.isInstance(value)) {
            return value;
        }
        JSONObject holder = new JSONObject();
        holder.put("v", value);
        return holder.getObject("v", type);
    }

    private static Object primitiveDefault(Class<?> type) {
        if (!type.isPrimitive()) {
            return null;
        }
        return type == boolean.class ? (Object) false : convert(0, type);
    }

    private static byte[] toBytes(Object value) {
        if (value instanceof String) {
            return Base64.decode((String) value, Base64.DEFAULT);
        }
        if (value instanceof List) {
            List<?> list = (List<?>) value;
            byte[] bytes = new byte[list.size()];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = ((Number) list.get(i)).byteValue();
            }
            return bytes;
        }
        throw new IllegalArgumentException("not an ArrayBuffer: " + value);
    }

    /** A copy of value where every {"ArrayBuffer": ...} object is a byte[]. */
    static Object decodeArrayBuffers(Object value) {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            if (object.size() == 1 && object.containsKey(ARRAY_BUFFER)) {
                return toBytes(object.get(ARRAY_BUFFER));
            }
            JSONObject copy = new JSONObject(true);
            for (Map.Entry<String, Object> entry : object.entrySet()) {
                copy.put(entry.getKey(), decodeArrayBuffers(entry.getValue()));
            }
            return copy;
        }
        if (value instanceof JSONArray) {
            JSONArray copy = new JSONArray();
            for (Object item : (JSONArray) value) {
                copy.add(decodeArrayBuffers(item));
            }
            return copy;
        }
        return value;
    }

    /** The answers of one call: each goes through the interceptors, then to the caller. */
    private static class HostCallback implements BridgeCallback {
        private final NativeCallContext mContext;
        private final SendToNativeCallback mCallback;

        HostCallback(NativeCallContext context, SendToNativeCallback callback) {
            mContext = context;
            mCallback = callback;
        }

        @Override
        public void sendJSONResponse(JSONObject result) {
            sendJSONResponse(result, false);
        }

        @Override
        public void sendJSONResponse(JSONObject result, boolean keepCallback) {
            for (ResultInterceptor interceptor : sInterceptors) {
                result = interceptor.intercept(mContext, result);
            }
            if (mCallback != null) {
                mCallback.onCallback(result, !keepCallback);
            }
        }

        @Override
        public void sendBridgeResponse(BridgeResponse response) {
            sendJSONResponse(response == null ? null : response.get());
        }
    }
}
