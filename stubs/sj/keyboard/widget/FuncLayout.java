// Stand-in for FuncLayout (sj.keyboard.widget): the panel under the chat input that shows one function page (e.g. emoticons) at a time.
package sj.keyboard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class FuncLayout extends FrameLayout {

    public interface OnFuncKeyBoardListener {
        void OnFuncPop(int height);

        void OnFuncClose();
    }

    public static final int NONE = Integer.MIN_VALUE;

    private final SparseArray<View> mFuncViews = new SparseArray<>();
    private final List<OnFuncKeyBoardListener> mListeners = new ArrayList<>();
    private int mCurrentKey = NONE;
    private int mHeight;

    public FuncLayout(Context context) {
        this(context, null);
    }

    public FuncLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The panel height is fixed at 240dp in this stub; the library's FuncLayout takes its
        // height from the measured soft keyboard instead.
        mHeight = (int) (240 * context.getResources().getDisplayMetrics().density);
        setVisibility(GONE);
    }

    public void addFuncView(int key, View view) {
        mFuncViews.put(key, view);
        view.setVisibility(GONE);
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void addOnKeyBoardListener(OnFuncKeyBoardListener listener) {
        mListeners.add(listener);
    }

    public int getCurrentFuncKey() {
        return mCurrentKey;
    }

    public void showFuncView(int key) {
        for (int i = 0; i < mFuncViews.size(); i++)
            mFuncViews.valueAt(i).setVisibility(mFuncViews.keyAt(i) == key ? VISIBLE : GONE);
        mCurrentKey = key;
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.height = mHeight;
            setLayoutParams(lp);
        }
        setVisibility(VISIBLE);
        for (OnFuncKeyBoardListener listener : mListeners) listener.OnFuncPop(mHeight);
    }

    public void hideAllFuncView() {
        if (mCurrentKey == NONE) return;
        mCurrentKey = NONE;
        setVisibility(GONE);
        for (OnFuncKeyBoardListener listener : mListeners) listener.OnFuncClose();
    }
}
