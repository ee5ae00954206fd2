// Stand-in for the Citrus SDK's Callback: the answer to a CitrusClient call.
package com.citrus.sdk;

import com.citrus.sdk.response.CitrusError;

public interface Callback<T> {
    void success(T t);

    void error(CitrusError error);
}
