/*
 * Gson type token carrying List<Permission>, so Gson can build a typed permission list.
 */
package com.drataro.opensdk.base;

import com.drataro.opensdk.innerwallet.model.Permission;

import java.util.List;

final class PermissionListType extends com.google.gson.reflect.TypeToken<List<Permission>> {
}
