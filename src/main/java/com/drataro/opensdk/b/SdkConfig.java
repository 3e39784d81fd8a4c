/*
 * Holds the SDK's settings in a lazily created singleton: plugin URL, node URL, package name and
 * net type are saved through SpUtil under string keys, while the account key lives only in this
 * object and is lost when the process ends. The stored net type drives getChainSymbol,
 * getChainHash and getChainType, which KeyValueCache and AccountDao call, so changing it with
 * setNetType redirects cache keys and account validation.
 */
package com.drataro.opensdk.b;

import android.content.Context;
import android.text.TextUtils;

import com.drataro.opensdk.a.Constants;
import com.drataro.opensdk.base.NetTypeEnum;
import com.drataro.opensdk.utils.SpUtil;

public class SdkConfig {
  private static SdkConfig instance;

  /**
   * Stays null until setAccountKey is called; AccountDao writes no private key while it is null
   * and writes it unencrypted when it is empty.
   */
  private String accountKey = null;

  public static SdkConfig getInstance() {
    if (instance == null) {
      synchronized(SdkConfig.class) {
        if (instance == null) {
          instance = new SdkConfig();
        }
      }
    }

    return instance;
  }

  public String getPluginUrl(Context context) {
    String ret = (String)SpUtil.get(context, "pluginUrl", "");
    return TextUtils.isEmpty(ret) ? "" : ret;
  }

  public void setNetType(Context context, NetTypeEnum type) {
    SpUtil.put(context, "blockChain", type.getValue());
  }

  public void setPluginUrl(Context context, String url) {
    url = TextUtils.isEmpty(url) ? "" : url;
    SpUtil.put(context, "pluginUrl", url);
  }

  public void setAccountKey(String accountKey) {
    this.accountKey = accountKey;
  }

  public String getAccountKey() {
    return this.accountKey;
  }

  public String getNodeUrl(Context context) {
    return (String)SpUtil.get(context, "nodeUrl", "");
  }

  public void setNodeUrl(Context context, String url) {
    url = TextUtils.isEmpty(url) ? "" : url;
    SpUtil.put(context, "nodeUrl", url);
  }

  /**
   * BOS_TEST and BOS_MAINNET give "BOS"; every other net type gives "EOS".
   */
  public String getChainSymbol(Context context) {
    NetTypeEnum type = this.getNetType(context);
    switch (type) {
      case BOS_TEST:
      case BOS_MAINNET:
        return Constants.CHAIN_BOS;
      case EOS_MAINNET:
      case JUNGLE:
      case KYLIN:
        return Constants.CHAIN_EOS;
      default:
        return Constants.CHAIN_EOS;
    }
  }


  public void setPackageName(Context context,String packageName){
    if (TextUtils.isEmpty(packageName)){
      return;
    } else {
      SpUtil.put(context, "packageName", packageName);
    }
  }

  /**
   * Any net type without its own case falls back to the EOS mainnet hash.
   */
  public String getChainHash(Context context){
    NetTypeEnum type = this.getNetType(context);
    switch (type){
      case BOS_MAINNET:
        return Constants.BOS_MAINNET_HASH;
      case BOS_TEST:
        return Constants.BOS_TEST_HASH;
      case EOS_MAINNET:
        return Constants.EOS_MAINNET_HASH;
      case KYLIN:
        return Constants.KYLIN_HASH;
      case JUNGLE:
        return Constants.JUNGLE_HASH;
      default:
        return Constants.EOS_MAINNET_HASH;
    }
  }

  /**
   * The packageName argument is not used; the value saved by setPackageName, or "" if none, is
   * returned.
   */
  public String getPackageName(Context context,String packageName){
    return (String)SpUtil.get(context, "packageName", "");
  }

  /**
   * 6 for the two BOS nets, 4 otherwise; AccountDao's validity check accepts either value.
   */
  public int getChainType(Context context) {
    NetTypeEnum type = this.getNetType(context);
    switch (type) {
      case BOS_TEST:
      case BOS_MAINNET:
        return 6;
      case EOS_MAINNET:
      case JUNGLE:
      case KYLIN:
        return 4;
      default:
        return 4;
    }
  }

  public NetTypeEnum getNetType(Context context) {
    // With nothing saved yet, the stored value defaults to 0 before NetTypeEnum.typeOfValue maps
    // it.
    int blockChain = (Integer)SpUtil.get(context, "blockChain", 0);
    return NetTypeEnum.typeOfValue(blockChain);
  }
}
