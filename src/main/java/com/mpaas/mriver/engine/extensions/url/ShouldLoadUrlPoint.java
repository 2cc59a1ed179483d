package com.mpaas.mriver.engine.extensions.url;

import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.api.extension.resolver.ResultResolver;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * Asked before a page's web view loads a url (at the page's start, and when the page navigates):
 * an extension may let it pass or intercept it.
 */
public interface ShouldLoadUrlPoint extends Extension {
    enum LoadType {
        INIT, SHOULD_OVERRIDE_URL_LOADING
    }

    enum ResultType {
        PASS, INTERCEPT
    }

    /** The first extension that intercepts decides; else the url passes. */
    ResultResolver<LoadResult> DEFAULT_RESOLVER = new ResultResolver<LoadResult>() {
        @Override
        public LoadResult resolve(List<LoadResult> results) {
            for (LoadResult result : results) {
                if (result != null && result.type == ResultType.INTERCEPT) {
                    return result;
                }
            }
            return LoadResult.pass();
        }
    };

    LoadResult shouldLoad(JSONObject params, String url, LoadType loadType);

    final class LoadResult {
        public final ResultType type;
        public final String reason;

        private LoadResult(ResultType type, String reason) {
            this.type = type;
            this.reason = reason;
        }

        public static LoadResult pass() {
            return new LoadResult(ResultType.PASS, null);
        }

        public static LoadResult intercept(String reason) {
            return new LoadResult(ResultType.INTERCEPT, reason);
        }

        @Override
        public String toString() {
            return type + (reason == null ? "" : " (" + reason + ")");
        }
    }
}
