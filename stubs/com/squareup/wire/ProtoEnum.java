// Stand-in for the Wire 1.x protobuf runtime that the SDK ships (thirdparty/wire): an enum with its wire value.
package com.squareup.wire;

public interface ProtoEnum {
    int getValue();
}
