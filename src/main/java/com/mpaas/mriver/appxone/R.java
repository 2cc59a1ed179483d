package com.mpaas.mriver.appxone;

public final class R {
}
