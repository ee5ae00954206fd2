// Stand-in for the Citrus SDK's Environment: which gateway to use.
package com.citrus.sdk;

public enum Environment {
    SANDBOX, PRODUCTION
}
