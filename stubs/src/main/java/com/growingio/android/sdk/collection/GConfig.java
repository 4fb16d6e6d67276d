/*
 * Stand-in for GrowingIO's SDK settings class (no registry serves GrowingIO): only the app
 * version that EventDefinition writes into its JSON.
 */
package com.growingio.android.sdk.collection;

public class GConfig {
    public static String sAppVersion;
}
