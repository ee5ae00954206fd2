// Stand-in for the CleverTap SDK's missing-metadata exception (never thrown here).
package com.clevertap.android.sdk.exceptions;

public class CleverTapMetaDataNotFoundException extends Exception {
}
