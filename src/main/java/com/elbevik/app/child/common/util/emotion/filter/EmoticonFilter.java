package com.elbevik.app.child.common.util.emotion.filter;

import android.widget.EditText;

/**
 * Description： EmoticonFilter. Filters emoticons in text.
 */
public abstract class EmoticonFilter {

    /**
     * Called with the edited text and the changed range; implementations add or clear spans in
     * editText.
     */
    public abstract void filter(EditText editText, CharSequence text, int start, int lengthBefore, int lengthAfter);

}
