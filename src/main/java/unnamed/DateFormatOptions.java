package unnamed;

/**
 * The date patterns the user can choose from (the DATE_FORMAT setting).
 */
public class DateFormatOptions {
    /**
     * MMM is a short month name, so those patterns vary with the locale.
     */
    public static final String[] PATTERNS = {"MM/dd/yyyy", "dd/MM/yyyy", "yyyy/MM/dd", "MM-dd-yyyy", "dd-MM-yyyy",
            "yyyy-MM-dd", "dd.MM.yyyy", "MMM d, yyyy", "d MMM yyyy"};
}
