package unnamed;

/**
 * One step of bitwise updates on a LaneState.
 */
interface BitwiseStep {
    /**
     * Reads the input block and writes its result into output.
     */
    void processBlock(byte[] input, byte[] output);
}
