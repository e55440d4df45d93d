/*
 * Shows one step of a widget guide, with a description and an image taken from a WidgetGuide.
 * newInstance stores the guide in the arguments Bundle, onCreate reads it back, onCreateView
 * inflates the layout and binds the views, onViewCreated fills them, and onDestroyView releases
 * the bindings. The guide must be read and the views bound before onViewCreated uses them.
 */
package com.torvinix.weather.widgets.widget_guide;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.LogUtils;
import com.torvinix.weather.R;

import androidx.fragment.app.Fragment;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import unnamed.WidgetGuide;

public class PagerWidgetGuideItem extends Fragment {
    @BindView(R.id.tvStepDescription)
    TextView tvStepDescription;
    @BindView(R.id.ivStepOfGuide)
    AppCompatImageView ivStepOfGuide;
    /**
     * Set only in onCreate, from the arguments; it stays null if the fragment has no arguments.
     */
    private WidgetGuide guide;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder binding;

    public static PagerWidgetGuideItem newInstance(WidgetGuide widgetGuide) {

        Bundle args = new Bundle();
        // The arguments Bundle is saved and restored with the fragment, so the guide is still
        // there after the system recreates it.
        args.putParcelable("widgetGuide", widgetGuide);

        PagerWidgetGuideItem fragment = new PagerWidgetGuideItem();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            guide = getArguments().getParcelable("widgetGuide");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pager_widget_guide_item, container, false);
        // Assigns the @BindView fields through PagerWidgetGuideItem_ViewBinding.
        binding = ButterKnife.bind(this, rootView);
        return rootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Depends on guide from onCreate and on the fields bound in onCreateView.
        tvStepDescription.setText(guide.description);
        loadImage(getContext(), guide.imageRes, ivStepOfGuide);
    }

    /**
     * The same resource is used as the placeholder and as the image, so it appears at once while
     * Glide finishes loading. Any exception thrown while building or starting the request is
     * logged and swallowed, and the view is left unchanged.
     */
    public void loadImage(Context context, int imageRes, ImageView imageView) {
        try {
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(imageRes)
                    .priority(Priority.IMMEDIATE);
            Glide
                    .with(context)
                    .load(imageRes)
                    .apply(requestOptions)
                    .into(imageView);
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view is gone while the fragment itself may live on, for example inside a pager, so
        // the bound view fields are cleared here.
        binding.unbind();
    }
}
