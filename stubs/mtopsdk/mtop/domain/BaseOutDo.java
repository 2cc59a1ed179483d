// Stand-in for the mtop SDK (the Taobao gateway client; the gateway is not reachable from this machine): a parsed answer.
package mtopsdk.mtop.domain;

public abstract class BaseOutDo {
}
