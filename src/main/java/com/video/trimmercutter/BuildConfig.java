package com.video.trimmercutter;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
