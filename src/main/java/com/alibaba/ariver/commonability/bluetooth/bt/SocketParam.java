/*
 * Holds the options for opening a Bluetooth socket, filled through a fluent Builder obtained from
 * Builder.create(). build() copies every builder field into the public fields at that moment, so
 * later builder calls do not change a SocketParam already built. Unset values default to type 0,
 * fd -1, port -1, auth and encrypt false, timeout 0, and null name and uuid.
 */
package com.alibaba.ariver.commonability.bluetooth.bt;

import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.UUID;

/**
 * Bluetooth socket params
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class SocketParam {

    public int type;            // socket type
    public int fd;              // file descriptor
    public boolean auth;        // authentication
    public boolean encrypt;     // enabled encrypt
    public int port;            // port
    public String name;         // socket name
    public UUID uuid;           // connection uuid
    public int timeout;         // connect timeout

    /**
     * Private, so Builder.build() is the only way to get an instance.
     */
    @Deprecated
    private SocketParam(Builder builder) {
        this.type = builder._type;
        this.fd = builder._fd;
        this.auth = builder._auth;
        this.encrypt = builder._encrypt;
        this.port = builder._port;
        this.name = builder._name;
        this.uuid = builder._uuid;
        this.timeout = builder._timeout;
    }

    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
    public static class Builder {

        private int _type;
        private int _fd = -1;
        private boolean _auth = false;
        private boolean _encrypt = false;
        private int _port = -1;
        private String _name;
        private UUID _uuid;
        private int _timeout;

        @Deprecated
        private Builder() {

        }

        public static Builder create() {
            return new Builder();
        }

        /**
         * Maps "rfcomm" to 1, "sco" to 2 and "l2cap" to 3, matching case-sensitively. Any other
         * string leaves the type as it was (0 if never set), and null throws NullPointerException
         * from the string switch.
         */
        public Builder setType(String type) {
            switch (type) {
                case "rfcomm":
                    _type = 1;
                    break;
                case "l2cap":
                    _type = 3;
                    break;
                case "sco":
                    _type = 2;
                    break;
                default:
                    break;
            }
            return this;
        }

        public Builder setTimeout(int timeout) {
            this._timeout = timeout;
            return this;
        }

        public Builder setAuth(boolean auth) {
            this._auth = auth;
            return this;
        }

        public Builder setName(String name) {
            this._name = name;
            return this;
        }

        public Builder setEncrypt(boolean encrypt) {
            this._encrypt = encrypt;
            return this;
        }

        /**
         * One value serves as port or channel; it stays -1 if this is never called.
         */
        public Builder setPortOrChannel(int portOrChannel) {
            this._port = portOrChannel;
            return this;
        }

        public Builder setUUID(String uuid) {
            // Null or empty input keeps the previous uuid; text not in UUID form makes
            // UUID.fromString throw IllegalArgumentException.
            if (!TextUtils.isEmpty(uuid)) {
                this._uuid = UUID.fromString(uuid);
            }
            return this;
        }

        /**
         * Build socket param
         * @return param
         */
        public SocketParam build() {
            return new SocketParam(this);
        }
    }

}
