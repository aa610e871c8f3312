package com.calnenix.android.storesecretary.widget.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calnenix.android.storesecretary.widget.banner.holder.Holder;
import com.calnenix.android.storesecretary.widget.banner.holder.ViewHolderCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：a ViewPager of pages built by holders, a row of dots at the bottom and an auto-turn timer.
 *
 * setPages gives the holder creator and the data list; the banner keeps the list, so a caller that
 * changes it calls notifyDataSetChanged. With looping on (the default) the pages wrap around in both
 * directions. The timer pauses while a finger is on the banner.
 */
public class ConvenientBanner extends FrameLayout {

    /** Pages on each side of the start when looping, so the user can swipe back from page 0. */
    private static final int LOOP_ROUNDS = 500;

    private final ViewPager viewPager;
    private final LinearLayout dotLayout;
    private final List<ImageView> dots = new ArrayList<>();
    /**
     * This handler runs on the main thread, so turnTask may move the ViewPager directly.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private ViewHolderCreator creator;
    private List datas = new ArrayList();
    private int[] indicatorIds;
    private boolean canLoop = true;
    private boolean turning;
    private boolean pausedByTouch;
    private long turningTime;

    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            // Ends the repost chain once turning has been switched off.
            if (!turning) {
                return;
            }
            int count = realCount();
            if (count > 1) {
                int next = viewPager.getCurrentItem() + 1;
                // This is reached when looping is off, or at the far end of the loop range.
                if (next >= viewPager.getAdapter().getCount()) {
                    // past the last page: back to the first (or the loop's middle) at once
                    viewPager.setCurrentItem(startItem(), false);
                } else {
                    viewPager.setCurrentItem(next, true);
                }
            }
            // The task reposts even when there is one page or none, so pages added later start
            // turning on their own.
            handler.postDelayed(this, turningTime);
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dotLayout = new LinearLayout(context);
        dotLayout.setOrientation(LinearLayout.HORIZONTAL);
        dotLayout.setGravity(Gravity.CENTER);
        LayoutParams dotParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM);
        dotParams.bottomMargin = dp(8);
        addView(dotLayout, dotParams);
        // Keeps the dots in step with swipes as well as with timed turns.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDot(position);
            }
        });
    }

    /** Sets the page builder and the data; each page gets its own holder from the creator. */
    public void setPages(ViewHolderCreator creator, List datas) {
        this.creator = creator;
        // A null list becomes an empty one, so realCount() never sees null.
        this.datas = datas == null ? new ArrayList() : datas;
        viewPager.setAdapter(new BannerAdapter());
        // Runs after setAdapter, because the new adapter's count decides whether the loop's middle
        // item exists.
        viewPager.setCurrentItem(startItem(), false);
        // Runs after setCurrentItem, because buildDots lights the dot for the current item.
        buildDots();
    }

    /** Draws one dot a page: ids[0] for the other pages, ids[1] for the page on show. */
    public void setPageIndicator(int[] ids) {
        indicatorIds = ids;
        buildDots();
    }

    /** Whether the pages wrap around; set it before setPages. */
    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        if (viewPager.getAdapter() != null) {
            // The adapter's count depends on canLoop, so the pages are rebuilt before jumping to
            // the new start item.
            notifyDataSetChanged();
            viewPager.setCurrentItem(startItem(), false);
        }
    }

    /** Rebuilds the pages and dots after the data list changed. */
    public void notifyDataSetChanged() {
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // The number of dots follows the data size, so the dots are rebuilt as well.
        buildDots();
    }

    /** Turns to the next page every turningTime milliseconds. */
    public void startTurning(long turningTime) {
        // Clears any pending run first, so a second start never doubles the turn rate.
        stopTurning();
        this.turningTime = turningTime;
        turning = true;
        // The first turn comes only after a full period.
        handler.postDelayed(turnTask, turningTime);
    }

    public void stopTurning() {
        turning = false;
        handler.removeCallbacks(turnTask);
    }

    public boolean isTurning() {
        return turning;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Only a running timer is paused, so a touch never starts a banner that was not turning.
        if (action == MotionEvent.ACTION_DOWN && turning) {
            stopTurning();
            pausedByTouch = true;
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && pausedByTouch) {
            pausedByTouch = false;
            // Restarts with the previous period, so the next turn comes a full period after the
            // finger lifts.
            startTurning(turningTime);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending turn while detached. Turning stays true, so attaching again resumes
        // it.
        handler.removeCallbacks(turnTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (turning) {
            // Clears any pending run so that attaching again does not double the turns.
            handler.removeCallbacks(turnTask);
            handler.postDelayed(turnTask, turningTime);
        }
    }

    private int realCount() {
        return datas.size();
    }

    private boolean looping() {
        return canLoop && realCount() > 1;
    }

    private int startItem() {
        // For example, with 3 pages the banner starts at 1500 of 3000 positions. 1500 % 3 = 0, so
        // the first page shows with 1500 positions free on each side.
        return looping() ? realCount() * LOOP_ROUNDS : 0;
    }

    private void buildDots() {
        dotLayout.removeAllViews();
        dots.clear();
        int count = realCount();
        // Dots need both drawable ids and at least two pages, so a single page gets no dots.
        if (indicatorIds == null || indicatorIds.length < 2 || count < 2) {
            return;
        }
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(8), dp(8));
            params.leftMargin = dp(4);
            params.rightMargin = dp(4);
            dotLayout.addView(dot, params);
            dots.add(dot);
        }
        showDot(viewPager.getCurrentItem());
    }

    private void showDot(int position) {
        if (dots.isEmpty()) {
            return;
        }
        // Virtual positions wrap to real pages. For example, position 1501 with 3 dots lights dot
        // 1.
        int current = position % dots.size();
        for (int i = 0; i < dots.size(); i++) {
            dots.get(i).setImageResource(indicatorIds[i == current ? 1 : 0]);
        }
    }

    private int dp(int value) {
        // Adding 0.5 rounds to the nearest pixel. For example, 8 dp at density 1.33 is 10.64,
        // which gives 11.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Looping gives 2 * LOOP_ROUNDS copies of the data, so 3 pages give 3000 positions.
            // With looping off or one page, the count is the real size.
            return looping() ? realCount() * LOOP_ROUNDS * 2 : realCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, int position) {
            // This runs only when getCount() > 0, so realCount() is never zero here.
            int real = position % realCount();
            // Each page gets a fresh holder, because pages on both sides of the current one exist
            // at the same time.
            Holder holder = (Holder) creator.createHolder();
            View page = holder.createView(getContext());
            holder.updateUI(getContext(), real, datas.get(real), datas);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /** Pages are rebuilt on every notifyDataSetChanged, as the data behind them may differ. */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
