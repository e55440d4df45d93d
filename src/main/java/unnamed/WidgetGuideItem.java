package unnamed;

/**
 * A widget preview card of the widget guide.
 */
public class WidgetGuideItem {
    public int previewRes;
    public String label;
    public int backgroundRes;

    /**
     * The fields are public and mutable; the constructor only sets them.
     */
    public WidgetGuideItem(int previewRes, String label, int backgroundRes) {
        this.previewRes = previewRes;
        this.label = label;
        this.backgroundRes = backgroundRes;
    }
}
