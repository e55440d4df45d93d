/*
 * Holds index constants into the RainbowTextView attribute-id array, one index per attribute.
 */
package unnamed;

public final class AttrIds {

    public static final class Styleable {

        public static final int RainbowTextView_colorSpace = 0;
        public static final int RainbowTextView_colorSpeed = 1;
        public static final int[] RainbowTextView = {
                0x7f0400e7, 0x7f0400e8
        };
    }
}
