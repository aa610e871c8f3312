package com.baidu.navisdk.platform.api;

public final class R {
}
