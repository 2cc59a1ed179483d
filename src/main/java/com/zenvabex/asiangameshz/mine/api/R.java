package com.zenvabex.asiangameshz.mine.api;

public final class R {
}
