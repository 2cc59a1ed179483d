package com.zenvabex.asiangameshz.h5.api;

public final class R {
}
