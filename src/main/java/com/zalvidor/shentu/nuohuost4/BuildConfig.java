package com.zalvidor.shentu.nuohuost4;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
