package com.zenvabex.asiangameshz.apptheme.api;

public final class R {
}
