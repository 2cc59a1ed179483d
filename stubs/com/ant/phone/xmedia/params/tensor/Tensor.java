// Stand-in for the xNN engines' tensor.
package com.ant.phone.xmedia.params.tensor;

import java.nio.ByteBuffer;

public class Tensor {
    public String name;
    public int[] shape;
    /** "FLOAT", "UINT8", "STRING". */
    public String type;
    public ByteBuffer data;
}
