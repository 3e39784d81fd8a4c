/*
 * Holds the fixed strings the SDK shares: the chain symbols that SdkConfig returns and
 * KeyValueCache appends to keys, the package name AppHelper checks for, asset names, and a version
 * taken from BuildConfig.
 */
package com.drataro.opensdk.a;

import com.drataro.opensdk.BuildConfig;

public class Constants {

  public static final String CHAIN_EOS = "EOS";

  public static final String CHAIN_BOS = "BOS";

  public static final String EMPTY_STRING = "";

  public static final String DRATARO_PACKAGE = "vip.mytokenpocket";

  public static final String WEB3_URL = "file:///android_asset/web3.html";

  public static final String DATA_SO_FILE = "data.so";

  public static final String VERSION = BuildConfig.VERSION_NAME;

  /**
   * These hashes are static but not final, so they can be reassigned at run time;
   * SdkConfig.getChainHash picks one by net type.
   */
  public static String EOS_MAINNET_HASH = "aca376f206b8fc25a6ed44dbdc66547c36c6c33e3a119ffbeaef943642f0e906";
  public static String KYLIN_HASH = "5fff1dae8dc8e2fc4d5b23b2c7665c97f9e9d8edf2b6485a86ba311c25639191";
  public static String JUNGLE_HASH = "e70aaab8997e1dfce58fbfac80cbbb8fecec7b99cf982a9444273cbc64c41473";
  public static String BOS_MAINNET_HASH = "d5a3d18fbb3c084e3b1f3fa98c21014b5f3db536cc15d08f9f6479517c6a3d86";
  public static String BOS_TEST_HASH = "33cc2426f1b258ef8c798c34c0360b31732ea27a2d7e35a65797850a86d1ba85";

}
