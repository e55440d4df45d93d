/*
 * Feeds a RecyclerView with one card per WidgetGuideItem, showing its label, preview image and
 * background image. Each ViewHolder binds its views through ButterKnife in its constructor, and
 * bind reads the item at its position from the shared items list. Taps on a card go to the
 * OnCardClickListener passed in, which may be null.
 */
package com.torvinix.weather.widgets.widget_guide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.LogUtils;
import com.torvinix.weather.R;

import java.util.List;

import unnamed.BaseViewHolder;
import unnamed.WidgetGuideItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;

public class AppWidgetPreviewAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private Context context;
    /**
     * The list is kept as passed, not copied; getItemCount and bind read it directly.
     */
    private List<WidgetGuideItem> items;
    private OnCardClickListener listener;

    public AppWidgetPreviewAdapter(Context context, List<WidgetGuideItem> items, OnCardClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.recycler_item_widget_preview, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends BaseViewHolder {
        @BindView(R.id.cardView)
        CardView cardView;
        @BindView(R.id.iv_background_preview)
        AppCompatImageView ivBackgroundPreview;
        @BindView(R.id.iv_widget_preview)
        AppCompatImageView ivWidgetPreview;
        @BindView(R.id.tv_widget_name)
        TextView tvWidgetName;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(int position) {
            super.bind(position);
            WidgetGuideItem widgetItem = items.get(position);
            tvWidgetName.setText(widgetItem.label);
            loadPreview(context, widgetItem.previewRes, ivWidgetPreview);
            loadPreview(context, widgetItem.backgroundRes, ivBackgroundPreview);

            // The listener is set again on every bind, replacing the one left on a reused card.
            cardView.setOnClickListener((View v) -> ViewHolder.this.onCardClicked(v));
        }

        /**
         * Does nothing when no listener was given.
         */
        private void onCardClicked(View v) {
            if (listener != null)
                listener.onCardClick();
        }

        @Override
        public void onBind() {

        }
    }

    /**
     * Glide loads the drawable into the view, using the same drawable as placeholder and immediate
     * priority; any exception is logged and the view is left as it was.
     */
    public void loadPreview(Context context, int drawableRes, ImageView image) {
        try {
            Glide.with(context)
                    .load(drawableRes)
                    .apply(new RequestOptions()
                            .placeholder(drawableRes)
                            .priority(Priority.IMMEDIATE))
                    .into(image);
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    public interface OnCardClickListener {
        void onCardClick();
    }
}
