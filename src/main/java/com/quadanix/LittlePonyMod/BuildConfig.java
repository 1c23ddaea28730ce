package com.quadanix.LittlePonyMod;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  /** Whether the library should produce debugging messages. */
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.quadanix.LittlePonyMod";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "v.1.2.47";
  public static final int VERSION_CODE = 1247;
}
