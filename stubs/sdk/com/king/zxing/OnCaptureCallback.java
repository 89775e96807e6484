/* Stand-in for zxing-lite 1.1.x (no registry serves it): handed each decoded scan; true means the result was
 * consumed. */
package com.king.zxing;

public interface OnCaptureCallback {
    boolean onResultCallback(String result);
}
