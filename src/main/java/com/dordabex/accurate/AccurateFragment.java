/*
 * Fragment that shows a banner carousel above a category list, with data supplied by an
 * AccuratePresenter that calls back through AccurateView. onCreateContent passes the presenter
 * field to the adapter, so the presenter must already exist by then through getPresenter or
 * createPresenter. Banners load once in onAfterCreate. Categories reload on every resume and every
 * time the fragment becomes visible, but only while the main tab "精准识图" is selected. showBanners
 * rebuilds every slide each time and hides the carousel when there are no banners.
 */
package com.dordabex.accurate;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseFragment;
import com.app.controller.AppController;
import com.app.model.protocol.bean.Banner;
import com.app.presenter.BasePresenter;
import com.app.util.DisplayHelper;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DiscoverySliderView;
import com.module.accurate.R;

import java.util.List;

public class AccurateFragment extends BaseFragment implements AccurateView {

    private AccuratePresenter presenter;
    // Banner图
    protected SliderLayout sliderLayout;
    private RecyclerView recyclerView;
    private ScanCategoryAdapter adapter;

    /**
     * Opens the slide's redirect URL, and a slide without one does nothing when tapped. The cast
     * holds because showBanners only adds DiscoverySliderView slides.
     */
    private BaseSliderView.OnSliderClickListener sliderListener = new BaseSliderView.OnSliderClickListener() {

        @Override
        public void onSliderClick(BaseSliderView slider) {
            String webUrl = ((DiscoverySliderView) slider).getRedirectUrl();
            if (!TextUtils.isEmpty(webUrl)) {
                AppController.getAccountController().openUrl(webUrl, true);
            }
        }
    };

    @Override
    public BasePresenter getPresenter() {
        // Delegates to createPresenter, so repeated calls return the same instance.
        return createPresenter();
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_accurate);
        super.onCreateContent(savedInstanceState);

        sliderLayout = rootView.findViewById(R.id.slider);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        adapter = new ScanCategoryAdapter(presenter);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        ViewGroup.LayoutParams params = sliderLayout.getLayoutParams();
        // The carousel is the screen width minus 20dp wide, and a third of that plus 5dp tall,
        // using integer division. For example, a 1080px screen at density 3 gives 1080 - 60 =
        // 1020px wide and 340 + 15 = 355px tall.
        int width = DisplayHelper.getWidthPixels() - DisplayHelper.dp2px(20);
        params.width = width;
        params.height = width / 3 + DisplayHelper.dp2px(5);

        sliderLayout.setLayoutParams(params);
        // 加载轮播图
        presenter.loadBanners();
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // Only becoming visible triggers a reload; hiding does nothing.
        if (isVisible) {
            loadCategories();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadCategories();
    }

    private void loadCategories() {
        // The request is skipped unless the main screen's current tab has this title.
        if (checkMainSelectTab("精准识图")) {
            presenter.loadCategories();
        }
    }

    public AccuratePresenter createPresenter() {
        if (presenter == null) {
            presenter = new AccuratePresenter(this);
        }
        return presenter;
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
    }

    @Override
    public void refreshList(boolean isEmpty) {
        // The isEmpty flag is not used here, and the whole list is redrawn.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != sliderLayout) {
            // Stops the carousel's auto-cycling once the fragment is destroyed.
            sliderLayout.stopAutoCycle();
        }
    }

    @Override
    public void showBanners(List<Banner> list) {
        // Before onCreateContent has bound the slider there is nothing to draw.
        if (null == sliderLayout) {
            return;
        }
        // Old slides are removed first so repeated loads don't pile up slides.
        sliderLayout.removeAllSliders();
        if (list != null && list.size() > 0) {
            sliderLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < list.size(); i++) {
                DiscoverySliderView sliderView = new DiscoverySliderView(getActivity());
                sliderView.image(list.get(i).getImage_url()).setScaleType(BaseSliderView.ScaleType.Fit);
                sliderView.setOnSliderClickListener(sliderListener);
                // Position and redirect URL are stored on each slide, and sliderListener reads the
                // URL back on tap.
                sliderView.setPosition(i);
                sliderView.setRedirectUrl(list.get(i).getRedirect_url());

                sliderLayout.addSlider(sliderView);
            }
        } else {
            sliderLayout.setVisibility(View.GONE);
        }
        //当只有一张banner不滚动
        if (list != null && list.size() == 1) {
            sliderLayout.stopAutoCycle();
            sliderLayout.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
        }
    }
}
