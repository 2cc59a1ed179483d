// Stand-in for the recognition service's protobuf model (Wire): its fields, sent as JSON through the RPC stand-in.
package com.alipay.distinguishprod.common.service.gw.result.ranking;

import java.util.List;

public class MapStringString {
    public List<EntryStringString> entries;
}
