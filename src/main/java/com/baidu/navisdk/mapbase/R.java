package com.baidu.navisdk.mapbase;

public final class R {
}
