package com.drataro.opensdk;

public final class R {
}
