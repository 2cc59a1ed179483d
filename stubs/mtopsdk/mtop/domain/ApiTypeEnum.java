// Stand-in for the mtop SDK (the Taobao gateway client; the gateway is not reachable from this machine): the API type of a request.
package mtopsdk.mtop.domain;

public enum ApiTypeEnum {
    DEFAULT, ISV_OPEN_API
}
