package com.callerix.cloudclassroom_sichuan;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
