package unnamed;

import android.view.View;

/**
 * Callback for item selection on a view.
 */
public interface AdapterItemListener {
    /**
     * Receives the item's view, its position and the longPress flag.
     */
    void onItemClick(View view, int position, boolean longPress);
}
