package com.brasano.aspectj;

public final class BuildConfig {
}
