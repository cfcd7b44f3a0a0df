// Stand-in for XhsEmoticonsKeyBoard (sj.keyboard): a chat input bar (emoticon toggle, input box, send and "+" buttons) over an emoticon page.
package sj.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sj.keyboard.widget.EmoticonsEditText;
import sj.keyboard.widget.FuncLayout;

/**
 * Views declared inside it in a layout sit above the input bar and share the rest of its height.
 * The emoticon page offers the emoji of com.sj.emoji (its mipmaps are named by code point) and
 * inserts them as text. The "+" button has no panel of its own here: the screen's listener on it decides what it opens.
 */
public class XhsEmoticonsKeyBoard extends LinearLayout {

    public static final int FUNC_TYPE_EMOTICON = 1;

    /**
     * This stub builds its bar in code with no voice button, and the whole view is a plain
     * LinearLayout; the library's keyboard inflates its bar from a layout, has a voice/text toggle
     * and extends AutoHeightLayout, which tracks the soft keyboard height.
     */
    protected final LinearLayout mInputBar;
    protected final Button mBtnFace, mBtnSend, mBtnMultimedia;
    protected final EmoticonsEditText mEtChat;
    protected final FuncLayout mLyKvml;

    public XhsEmoticonsKeyBoard(Context context) {
        this(context, null);
    }

    public XhsEmoticonsKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.BOTTOM);
        int padding = (int) (6 * getResources().getDisplayMetrics().density);
        mInputBar = new LinearLayout(context);
        mInputBar.setGravity(Gravity.CENTER_VERTICAL);
        mInputBar.setBackgroundColor(0xFFF5F5F5);
        mInputBar.setPadding(padding, padding, padding, padding);
        mBtnFace = button(context, "☺");
        mEtChat = new EmoticonsEditText(context);
        mEtChat.setMaxLines(4);
        mBtnSend = button(context, "发送");
        mBtnMultimedia = button(context, "+");
        mInputBar.addView(mBtnFace);
        mInputBar.addView(mEtChat, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mInputBar.addView(mBtnSend);
        mInputBar.addView(mBtnMultimedia);
        mLyKvml = new FuncLayout(context);
        mLyKvml.addFuncView(FUNC_TYPE_EMOTICON, emoticonPage(context));
        addView(mInputBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(mLyKvml, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

        mBtnFace.setOnClickListener(v -> {
            if (mLyKvml.getCurrentFuncKey() == FUNC_TYPE_EMOTICON) {
                mLyKvml.hideAllFuncView();
                mEtChat.requestFocus();
                inputMethod().showSoftInput(mEtChat, 0);
            } else {
                inputMethod().hideSoftInputFromWindow(mEtChat.getWindowToken(), 0);
                mLyKvml.showFuncView(FUNC_TYPE_EMOTICON);
            }
        });
        mEtChat.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) mLyKvml.hideAllFuncView();
            return false;
        });
    }

    private static Button button(Context context, String text) {
        Button button = new Button(context);
        button.setText(text);
        button.setAllCaps(false);
        return button;
    }

    private InputMethodManager inputMethod() {
        return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /** A grid of the emoji, then a delete key. */
    private View emoticonPage(Context context) {
        // The emoji grid is built here from the com.sj.emoji mipmap names, whereas the library
        // fills its emoticon page from page sets the screen supplies.
        List<Integer> codePoints = new ArrayList<>();
        for (Field field : com.sj.emoji.R.mipmap.class.getFields()) {
            if (field.getName().startsWith("emoji_0x")) codePoints.add(Integer.parseInt(field.getName().substring(8), 16));
        }
        Collections.sort(codePoints);
        final List<String> keys = new ArrayList<>();
        for (int codePoint : codePoints) keys.add(new String(Character.toChars(codePoint)));
        keys.add("⌫");
        GridView grid = new GridView(context);
        grid.setNumColumns(7);
        grid.setBackgroundColor(0xFFFFFFFF);
        grid.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, keys) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setGravity(Gravity.CENTER);
                view.setTextSize(24);
                return view;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            if (position == keys.size() - 1) {
                mEtChat.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                mEtChat.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            } else {
                int start = Math.max(0, mEtChat.getSelectionStart()), end = Math.max(0, mEtChat.getSelectionEnd());
                mEtChat.getText().replace(Math.min(start, end), Math.max(start, end), keys.get(position));
            }
        });
        return grid;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        removeView(mInputBar);
        removeView(mLyKvml);
        for (int i = 0; i < getChildCount(); i++) {
            LayoutParams lp = (LayoutParams) getChildAt(i).getLayoutParams();
            lp.height = 0;
            lp.weight = 1;
        }
        addView(mInputBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(mLyKvml, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    public EmoticonsEditText getEtChat() {
        return mEtChat;
    }

    public Button getBtnSend() {
        return mBtnSend;
    }

    public Button getBtnMultimedia() {
        return mBtnMultimedia;
    }

    /** Closes the soft keyboard and the emoticon page. */
    public void reset() {
        inputMethod().hideSoftInputFromWindow(mEtChat.getWindowToken(), 0);
        mLyKvml.hideAllFuncView();
    }

    public void addOnFuncKeyBoardListener(FuncLayout.OnFuncKeyBoardListener listener) {
        mLyKvml.addOnKeyBoardListener(listener);
    }

    /** Sets this view's own height, e.g. MATCH_PARENT to fill the screen with the views inside it and the bar. */
    public void setViewHeight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = height;
        setLayoutParams(lp);
    }
}
