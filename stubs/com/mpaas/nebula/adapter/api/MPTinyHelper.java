// Stand-in for the mini-program helper: keeps the virtual host that mini-program pages are served under.
package com.mpaas.nebula.adapter.api;

public class MPTinyHelper {
    private static final MPTinyHelper instance = new MPTinyHelper();
    private String vhost;

    public static MPTinyHelper getInstance() {
        return instance;
    }

    public void setTinyAppVHost(String vhost) {
        this.vhost = vhost;
    }

    public String getTinyAppVHost() {
        return vhost;
    }
}
