package com.mpaas.tinyappcommonres.api;

public final class R {
}
