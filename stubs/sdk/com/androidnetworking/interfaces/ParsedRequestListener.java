/* Stand-in for Fast Android Networking 1.0.x (not served by any registry): listener of a parsed response. */
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

public interface ParsedRequestListener<T> {

    void onResponse(T response);

    void onError(ANError anError);
}
