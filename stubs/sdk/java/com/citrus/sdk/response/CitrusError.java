// Stand-in for the Citrus SDK's CitrusError: why a call failed.
package com.citrus.sdk.response;

public class CitrusError {
    private final String message;

    public CitrusError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
