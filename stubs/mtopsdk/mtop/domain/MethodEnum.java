// Stand-in for the mtop SDK (the Taobao gateway client; the gateway is not reachable from this machine): the HTTP method of a request.
package mtopsdk.mtop.domain;

public enum MethodEnum {
    GET("GET"), POST("POST");

    private final String mMethod;

    MethodEnum(String method) {
        mMethod = method;
    }

    public String getMethod() {
        return mMethod;
    }
}
