/*
 * Gson type token that gives checkPermLocalJson the generic List<Permission> type for parsing
 * permission JSON.
 */
package com.drataro.opensdk.base;

import com.google.gson.reflect.TypeToken;
import com.drataro.opensdk.innerwallet.model.Permission;

import java.util.List;

final class PermListTypeToken extends TypeToken<List<Permission>> {

    PermListTypeToken() {
    }

}
