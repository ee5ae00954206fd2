// Stand-in for the Facebook SDK's AccessToken: the current token, reported to every AccessTokenTracker when it changes.
package com.facebook;

public class AccessToken {
    private static AccessToken current;

    public static void setCurrentAccessToken(AccessToken token) {
        AccessToken old = current;
        current = token;
        if (old != token) {
            for (AccessTokenTracker tracker : AccessTokenTracker.trackers) {
                tracker.onCurrentAccessTokenChanged(old, token);
            }
        }
    }
}
