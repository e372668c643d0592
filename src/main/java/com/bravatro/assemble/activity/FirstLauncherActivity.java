/*
 * Shows a swipeable guide with one full-screen image page per entry in guideImages, and clears the
 * is_first_launcher preference. onCreateContent builds each page view and its indicator dot, then
 * hands the page views to GuidePagerAdapter. The page listener keeps the dots and the title, body
 * and button texts in step with the selected page. The next button moves forward one page, and on
 * the last page it opens MainActivity and finishes this screen.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.activity.BaseActivity;
import com.app.util.DisplayHelper;
import com.app.util.SPManager;
import com.bravatro.assemble.R;

import java.util.ArrayList;
import java.util.List;

public class FirstLauncherActivity extends BaseActivity {

    /**
     * One guide page (and dot) per image; the page texts below name four pages.
     */
    private int[] guideImages = {R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3, R.drawable.guide_4};
    /**
     * Its page count comes from guideImages.length, not from the size of the view list it is
     * given.
     */
    private GuidePagerAdapter guideAdapter;

    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    private TextView titleText;
    private TextView contentText;
    private TextView nextButton;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_first_launcher);
        super.onCreateContent(savedInstanceState);

        // This is written before any page is seen, so the flag is false even if the user leaves
        // the guide early.
        SPManager.getInstance().putBoolean("is_first_launcher", false);

        indicatorLayout = findViewById(R.id.ll_indicator);
        viewPager = findViewById(R.id.viewpager);
        viewPager.setNestedScrollingEnabled(false);
        List<View> views = new ArrayList<>();
        for (int i = 0; i < guideImages.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(guideImages[i]);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            views.add(imageView);

            ImageView dot = new ImageView(this);
            dot.setBackgroundResource(R.drawable.selector_dot);
            // Only the first dot starts selected, matching the pager's initial page 0;
            // onPageSelected moves the selection after that.
            if (i == 0) {
                dot.setSelected(true);
            }
            // Each dot is 5dp square, and every dot except the last gets a 5dp right margin. With
            // four images that gives three gaps and no trailing space.
            LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(DisplayHelper.dp2px(5), DisplayHelper.dp2px(5));
            if (i != guideImages.length - 1) {
                dotParams.rightMargin = DisplayHelper.dp2px(5);
            }
            indicatorLayout.addView(dot, dotParams);
        }
        guideAdapter = new GuidePagerAdapter(views);
        viewPager.setAdapter(guideAdapter);

        // This class changes these texts only in onPageSelected, so the text shown before any page
        // change comes from the layout.
        titleText = findViewById(R.id.tv_title);
        contentText = findViewById(R.id.tv_content);
        nextButton = findViewById(R.id.tv_next);
    }

    @Override
    protected void addViewAction() {
        //注册回调
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Both listeners use views that onCreateContent looked up, so those lookups must already
        // be done.
        nextButton.setOnClickListener(nextClickListener);
    }

    private View.OnClickListener nextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_next) {
                // With four images, a tap on page 2 moves to page 3. A tap on page 3 makes index
                // 4, which equals guideImages.length, so MainActivity opens instead of a page
                // change.
                int index = viewPager.getCurrentItem();
                index++;
                if (index == guideImages.length) {
                    goTo(MainActivity.class);
                    finish();
                } else {
                    viewPager.setCurrentItem(index);
                }
            }
        }
    };

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int index, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int index) {
            // Selects only the dot whose position equals the new page and clears the rest.
            for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
                ImageView dot = (ImageView) indicatorLayout.getChildAt(i);
                dot.setSelected(i == index);
            }
            // Each page from 0 to 3 has its own texts, and any other index leaves them unchanged.
            // Page 1 labels the button 始终允许, but the click handler treats every page the same.
            if (index == 0) {
                nextButton.setText("下一步");
                titleText.setText("实时定位追踪");
                contentText.setText("7*24小时了解您爱的人此刻在哪里");
            } else if (index == 1) {
                nextButton.setText("始终允许");
                titleText.setText("位置定位功能");
                contentText.setText("探位需访问位置权限才能了解您的家人安全");
            } else if (index == 2) {
                nextButton.setText("下一步");
                titleText.setText("允许通知");
                contentText.setText("允许探位实时通知关于您家人朋友行踪");
            } else if (index == 3) {
                nextButton.setText("下一步");
                titleText.setText("低电量提醒");
                contentText.setText("好友电量低于20%时，立即提醒，预防失联");
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    public class GuidePagerAdapter extends PagerAdapter {

        /**
         * The page views are built ahead of time; instantiateItem and destroyItem add and remove
         * them by position instead of creating new ones.
         */
        private List<View> pages;

        public GuidePagerAdapter(List<View> pages) {
            this.pages = pages;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view itself serves as the page key, and isViewFromObject matches it by identity.
            View item = pages.get(position);
            container.addView(item, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return item;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pages.get(position));
        }

        @Override
        public int getCount() {
            // Reads the outer guideImages array, which onCreateContent gives one entry per view in
            // pages.
            return guideImages.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
    }
}
