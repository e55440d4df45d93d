/*
 * Shows the four-page widget guide in a ViewPager with a circle indicator and a next button. The
 * button text and icon follow the selected page and switch to the done form on the last page.
 * There a press leaves through the activity's onBackPressed; on earlier pages it advances one
 * page. View bindings are made in onCreateView and released in onDestroyView.
 */
package com.torvinix.weather.widgets.widget_guide;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.torvinix.weather.R;
import com.torvinix.weather.weather.indicator.CirclePageIndicatorLockScreen;

import java.util.ArrayList;
import java.util.List;

import unnamed.WidgetGuide;
import unnamed.GuidePagerAdapter;
import androidx.fragment.app.Fragment;

public class AppWidgetsGuideFragment extends Fragment {
    private Context context;

    @BindView(R.id.pager_widget_guide)
    ViewPager pagerWidgetGuide;
    @BindView(R.id.circle_pager)
    CirclePageIndicatorLockScreen circlePager;
    @BindView(R.id.tv_next_guide)
    TextView tvNextGuide;
    @BindView(R.id.iv_next_guide)
    AppCompatImageView ivNextGuide;

    /**
     * Filled by loadGuides; updateButtons and onNextGuide use its size to find the last page.
     */
    private List<WidgetGuide> guides = new ArrayList<>();
    private GuidePagerAdapter pagerAdapter;
    private Unbinder unbinder;

    public static AppWidgetsGuideFragment newInstance() {
        Bundle args = new Bundle();
        AppWidgetsGuideFragment fragment = new AppWidgetsGuideFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_widget_guide, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        circlePager.setStrokeColor(Color.BLUE);
        circlePager.setFillColor(Color.BLUE);
        // The guides are loaded before the adapter is built from the list.
        loadGuides();

        pagerAdapter = new GuidePagerAdapter(getActivity().getSupportFragmentManager(), guides);
        pagerWidgetGuide.setAdapter(pagerAdapter);
        circlePager.setViewPager(pagerWidgetGuide);
        // The page listener fires only when the page changes, so the button state for the first
        // page is set here.
        updateButtons(0);

        pagerWidgetGuide.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateButtons(position);
            }
        });
    }

    private void loadGuides() {
        guides.clear();
        guides.add(new WidgetGuide(getString(R.string.widget_guide_title_1), R.drawable.widget_guide_1));
        guides.add(new WidgetGuide(getString(R.string.widget_guide_title_2), R.drawable.widget_guide_2));
        guides.add(new WidgetGuide(getString(R.string.widget_guide_title_3), R.drawable.widget_guide_3));
        guides.add(new WidgetGuide(getString(R.string.widget_guide_title_4), R.drawable.widget_guide_4));
    }

    private void updateButtons(int position) {
        // With four guides, position 3 is the last page.
        if (position == guides.size() - 1) {
            tvNextGuide.setText(R.string.got_it);
            ivNextGuide.setImageResource(R.drawable.ic_done);
        } else {
            tvNextGuide.setText(R.string.next);
            ivNextGuide.setImageResource(R.drawable.ic_keyboard_arrow_right);
        }
    }

    @OnClick(R.id.btn_next_guide)
    void onNextGuide() {
        if (pagerWidgetGuide.getCurrentItem() == guides.size() - 1) {
            // In AppWidgetsGuideActivity this pops the guide from the back stack and shows the
            // guide menu item again.
            getActivity().onBackPressed();
        } else {
            pagerWidgetGuide.setCurrentItem(pagerWidgetGuide.getCurrentItem() + 1);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views when the view is destroyed, since the fragment itself can
        // outlive its view.
        unbinder.unbind();
    }

    /**
     * Clicks on fake_click run this empty handler, so that view takes the click and nothing
     * happens.
     */
    @OnClick(R.id.fake_click)
    void fakeClick() {
    }
}
