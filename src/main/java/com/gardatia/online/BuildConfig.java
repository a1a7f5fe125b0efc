package com.gardatia.online;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.gardatia.online";
  public static final String BUILD_TYPE = "release";
  public static final String API_DOMAIN = "https://api.service.example/api/";
  public static final String DownloadAgreement = "https://service.example/Users/DownloadAgreement";
  public static final int VERSION_CODE = 32;
  public static final String VERSION_NAME = "4.1";
}
