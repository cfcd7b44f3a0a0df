// Stand-in for BGABanner (cn.bingoogolapple.bgabanner): a ViewPager banner of models with page dots, optional tips, auto-play and item clicks.
package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Items are filled by the Adapter; without one, String models on ImageView items are shown through Universal Image Loader. */
public class BGABanner extends RelativeLayout {

    public interface Adapter<V extends View, M> {
        void fillBannerItem(BGABanner banner, V itemView, M model, int position);
    }

    public interface Delegate {
        void onBannerItemClick(BGABanner banner, View itemView, Object model, int position);
    }

    private static final long AUTO_PLAY_INTERVAL = 3000;

    private final ViewPager mPager;
    private final LinearLayout mDots;
    private final TextView mTip;
    private final int mDotSize;
    private final List<View> mViews = new ArrayList<>();
    private List<?> mModels = Collections.emptyList();
    private List<String> mTips = Collections.emptyList();
    private Adapter mAdapter;
    private Delegate mDelegate;
    private boolean mAutoPlayAble = true;

    private final Runnable mAutoPlay = new Runnable() {
        @Override
        public void run() {
            // Auto-play steps through the actual item count, so after the last item the pager
            // jumps back to the first. The library instead gives its pager a very large count
            // while auto-play is on, so it loops without that jump.
            mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mViews.size());
            postDelayed(this, AUTO_PLAY_INTERVAL);
        }
    };

    public BGABanner(Context context) {
        this(context, null);
    }

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mDotSize = (int) (6 * density);
        int padding = (int) (8 * density);
        mPager = new ViewPager(context);
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mViews.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View view = mViews.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                return mViews.contains(object) ? mViews.indexOf(object) : POSITION_NONE;
            }
        });
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        addView(mPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout bottom = new LinearLayout(context);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        bottom.setPadding(padding, padding / 2, padding, padding / 2);
        mTip = new TextView(context);
        mTip.setTextColor(Color.WHITE);
        mTip.setSingleLine(true);
        bottom.addView(mTip, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mDots = new LinearLayout(context);
        bottom.addView(mDots);
        LayoutParams bottomParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(bottom, bottomParams);
    }

    public void setAutoPlayAble(boolean autoPlayAble) {
        mAutoPlayAble = autoPlayAble;
        restartAutoPlay();
    }

    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
        fillItems();
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    /** One ImageView per model. */
    public void setData(List<?> models, List<String> tips) {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < models.size(); i++) {
            ImageView view = new ImageView(getContext());
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            views.add(view);
        }
        setData(views, models, tips);
    }

    /** One item inflated from layoutResId per model. */
    public void setData(int layoutResId, List<?> models, List<String> tips) {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < models.size(); i++)
            views.add(LayoutInflater.from(getContext()).inflate(layoutResId, mPager, false));
        setData(views, models, tips);
    }

    /**
     * This overload taking ready-made views is private in this stub, but public in the library.
     */
    private void setData(List<View> views, List<?> models, List<String> tips) {
        mViews.clear();
        mViews.addAll(views);
        mModels = models;
        mTips = tips != null ? tips : Collections.<String>emptyList();
        for (int i = 0; i < views.size(); i++) {
            final int position = i;
            views.get(i).setOnClickListener(v -> {
                if (mDelegate != null) mDelegate.onBannerItemClick(this, v, mModels.get(position), position);
            });
        }
        mDots.removeAllViews();
        for (int i = 0; views.size() > 1 && i < views.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mDotSize, mDotSize);
            lp.leftMargin = mDotSize / 2;
            mDots.addView(dot, lp);
        }
        mPager.getAdapter().notifyDataSetChanged();
        mPager.setCurrentItem(0, false);
        fillItems();
        showPage(0);
        restartAutoPlay();
    }

    @SuppressWarnings("unchecked")
    private void fillItems() {
        for (int i = 0; i < mViews.size(); i++) {
            View view = mViews.get(i);
            Object model = mModels.get(i);
            // Loading String models through Universal Image Loader when no Adapter is set is this
            // stub's own fallback. In the library, filling items is left to the Adapter.
            if (mAdapter != null) mAdapter.fillBannerItem(this, view, model, i);
            else if (model instanceof String && view instanceof ImageView && ImageLoader.getInstance().isInited())
                ImageLoader.getInstance().displayImage((String) model, (ImageView) view);
        }
    }

    private void showPage(int position) {
        for (int i = 0; i < mDots.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? Color.WHITE : 0x80FFFFFF);
            mDots.getChildAt(i).setBackground(dot);
        }
        boolean hasTip = position < mTips.size();
        mTip.setText(hasTip ? mTips.get(position) : "");
        mTip.setVisibility(hasTip ? VISIBLE : INVISIBLE);
    }

    private void restartAutoPlay() {
        removeCallbacks(mAutoPlay);
        if (mAutoPlayAble && mViews.size() > 1 && isAttachedToWindow()) postDelayed(mAutoPlay, AUTO_PLAY_INTERVAL);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) removeCallbacks(mAutoPlay);
        else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) restartAutoPlay();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mAutoPlay);
        super.onDetachedFromWindow();
    }
}
