package com.zenvabex.asiangameshz.launcher.api;

public final class R {
}
