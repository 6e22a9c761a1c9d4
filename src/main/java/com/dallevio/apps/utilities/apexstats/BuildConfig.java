package com.dallevio.apps.utilities.apexstats;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.dallevio.apps.utilities.apexstats";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "google";
  public static final int VERSION_CODE = 2000414;
  public static final String VERSION_NAME = "2.4.14";
  public static final String CONTENT_PROVIDER_AUTHORITY = "com.dallevio.apps.utilities.apexstats.stickercontentprovider";
  public static final String URL_STORE = "https://play.google.com/store/apps/details?id=";
}
