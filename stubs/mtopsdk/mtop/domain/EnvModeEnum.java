// Stand-in for the mtop SDK (the Taobao gateway client; the gateway is not reachable from this machine): the gateway environments.
package mtopsdk.mtop.domain;

public enum EnvModeEnum {
    ONLINE, PREPARE, TEST
}
