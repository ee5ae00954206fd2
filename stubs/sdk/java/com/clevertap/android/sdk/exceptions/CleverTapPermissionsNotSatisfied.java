// Stand-in for the CleverTap SDK's missing-permissions exception (never thrown here).
package com.clevertap.android.sdk.exceptions;

public class CleverTapPermissionsNotSatisfied extends Exception {
}
