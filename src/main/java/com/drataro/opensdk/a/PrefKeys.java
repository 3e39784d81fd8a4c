/*
 * Names for the preference file and its entries; SdkConfig writes the same strings as literals, so
 * changing one here does not change what it stores.
 */
package com.drataro.opensdk.a;

public class PrefKeys {
  public static final String CONFIG_FILE = "config";

  public static final String CONFIG_KEY = "config";

  public static final String PLUGIN_URL = "pluginUrl";

  public static final String NODE_URL = "nodeUrl";

  public static final String PACKAGE_NAME = "packageName";

  public static final String ACCOUNT_KEY = "accountKey";

  public static final String BLOCK_CHAIN = "blockChain";

  public static final String SEED = "seed";

}
