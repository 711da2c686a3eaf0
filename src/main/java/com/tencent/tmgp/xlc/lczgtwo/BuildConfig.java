package com.tencent.tmgp.xlc.lczgtwo;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
