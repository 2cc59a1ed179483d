// Stand-in for the xNN engines' image-to-tensor transform result.
package com.ant.phone.xmedia.params.tensor;

public class TransformResult {
    public Tensor tensor;
    public Error error = new Error();

    public static class Error {
        public int code;
        public String msg;
    }
}
