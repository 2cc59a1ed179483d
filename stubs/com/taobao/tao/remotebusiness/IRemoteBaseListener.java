// Stand-in for the mtop SDK (the Taobao gateway client; the gateway is not reachable from this machine): the outcome of an asynchronous request.
package com.taobao.tao.remotebusiness;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public interface IRemoteBaseListener {
    void onSystemError(int requestType, MtopResponse response, Object requestContext);

    void onSuccess(int requestType, MtopResponse response, BaseOutDo outDo, Object requestContext);

    void onError(int requestType, MtopResponse response, Object requestContext);
}
