package com.norrenor.cc.component.chat_list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Button;

import sj.keyboard.XhsEmoticonsKeyBoard;

/**
 * The chat screens' input bar (layout id keyboard): the emoticon keyboard, plus access to its "+"
 * button and a way to resize the whole view.
 */
public class SimpleUserdefEmoticonsKeyBoard extends XhsEmoticonsKeyBoard {

    public SimpleUserdefEmoticonsKeyBoard(Context context) {
        super(context);
    }

    public SimpleUserdefEmoticonsKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The "+" button; the chat screens hide it while the input box holds text.
     */
    public Button getBtnMultimedia() {
        return mBtnMultimedia;
    }

    /**
     * Sets this view's own layout height (MATCH_PARENT when the input box takes focus).
     */
    public void setViewHeight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.height = height;
            setLayoutParams(lp);
        }
    }
}
