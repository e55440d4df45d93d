package unnamed;

import android.content.Context;

/**
 * The pro (paid) check. No store is here, so it answers unpaid; only a test may set it paid.
 */
public class ProChecker {
    private static boolean paid = false;

    /**
     * The context is unused; every instance reads the same static flag.
     */
    public ProChecker(Context context) {
    }

    public boolean isPro() {
        return paid;
    }

    /**
     * For tests only: nothing in the app calls this.
     */
    public static void setPaidForTest(boolean paidForTest) {
        paid = paidForTest;
    }
}
