package com.mpaas.configservice.adapter.api;

public final class R {
}
