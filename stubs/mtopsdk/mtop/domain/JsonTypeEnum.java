// Stand-in for the mtop SDK (the Taobao gateway client; the gateway is not reachable from this machine): the answer's JSON form.
package mtopsdk.mtop.domain;

public enum JsonTypeEnum {
    JSON, ORIGINALJSON
}
