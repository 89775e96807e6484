/* Stand-in for NewbieGuide 2.x (no registry serves it): starts building a guide over an activity or a fragment's
 * activity. */
package com.app.hubert.guide;

import android.app.Activity;

import com.app.hubert.guide.core.Builder;

public class NewbieGuide {
    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static Builder with(android.support.v4.app.Fragment fragment) {
        return new Builder(fragment.getActivity());
    }
}
