package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list row; subclasses bind the item at the position after calling super.bind.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The position is not passed on; onBind runs without it.
     */
    public void bind(int position) {
        onBind();
    }

    public abstract void onBind();
}
