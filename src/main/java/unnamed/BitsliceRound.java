/*
 * Rewrites a fixed set of numbered integer words in a LaneState, which the object receives at
 * construction and keeps. processBlock is one straight run of assignments built from AND, OR, XOR
 * and NOT, with no loops, branches or local variables. Every assignment sees the values that all
 * earlier assignments left behind. Many fields serve as scratch: they are overwritten with a
 * middle result, read a few times, then overwritten again, so any field's value partway through is
 * not its final value. A result usually reaches its field through an XOR with that field's value
 * on entry, for example `w84 = w95 ^ w84`, and later steps can read the new value.
 */
package unnamed;

// Applies one fixed sequence of bitwise updates to the words of the shared state; the byte arrays are not read.
final class BitsliceRound implements BitwiseStep {

	/**
	 * Every call to processBlock reads and rewrites this object in place. Anything else holding the same
	 * LaneState sees the updated words as soon as processBlock returns.
	 */
	private final LaneState state;

	/**
	 * The reference is stored as given. If it is null, construction succeeds and the first state
	 * access inside processBlock throws a NullPointerException.
	 */
	BitsliceRound(LaneState state) {
		this.state = state;
	}

	/**
	 * Only &, |, ^ and ~ are used, with no shifts or arithmetic. So each bit position of every
	 * word is computed on its own, independently of its neighbours, and no step can carry or
	 * overflow. The result is a fixed function of the words' values before the call. Calling processBlock
	 * twice applies that function twice, not once. Two calls running at the same time on one
	 * LaneState would interleave reads and writes of the same fields.
	 */
	@Override
	public final void processBlock(byte[] inputLanes, byte[] outputLanes) {
		// These first two steps put w62 & ~(w133 ^ w166) into w166. With 4-bit values, w133 ^ w166
		// = 1010 and w62 = 1100 give 0100. w133 is read here with its entry value, so this must
		// stay ahead of the later step that turns w133 into scratch.
		state.w166 = state.w133 ^ state.w166;
		state.w166 = state.w62 & ~state.w166;
		// w98 is read here with its entry value. It is not rewritten until the later `w98 &= ~w8`
		// step, which must stay after this one.
		state.w96 = state.w98 ^ state.w96;
		state.w164 = state.w96 ^ state.w164;
		state.w68 = state.w164 ^ state.w68;
		state.w166 = state.w68 ^ state.w166;
		// w84 now holds its entry value XORed with the chain built in w166. The rest of this first
		// group reads this new w84, and near the end of the method another result is XORed into
		// it.
		state.w84 = state.w166 ^ state.w84;
		state.w150 = state.w84 ^ state.w150;
		// w166 can be reused as scratch here, because its previous value has already been folded
		// into w84 and w150.
		state.w166 = state.w29 | state.w150;
		state.w68 = state.w37 ^ state.w84;
		state.w151 = state.w68 ^ state.w151;
		state.w151 &= ~state.w29;
		state.w164 = state.w21 | state.w68;
		// Since x ^ (y | x) equals y & ~x, this leaves w21 & ~w68 in w164. For example, w21 = 1100
		// and w68 = 1010 give 1110 ^ 1010 = 0100.
		state.w164 = state.w68 ^ state.w164;
		state.w164 = state.w29 | state.w164;
		state.w96 = state.w37 & ~state.w84;
		// w96 holds w37 & ~w84 at this point, so OR-ing w84 back in yields w37 | w84. The next two
		// steps clear the w21 bits from that value and XOR it with w84.
		state.w133 = state.w96 | state.w84;
		state.w133 &= ~state.w21;
		state.w133 = state.w84 ^ state.w133;
		// This is the only step that reads w125's entry value. The mixed result feeds w164 once,
		// and then w125 is overwritten as scratch.
		state.w125 = state.w96 ^ state.w125;
		state.w164 = state.w125 ^ state.w164;
		state.w125 = state.w21 | state.w96;
		state.w125 = state.w84 ^ state.w125;
		state.w125 = state.w29 & state.w125;
		state.w43 = state.w96 & ~state.w21;
		state.w43 = state.w68 ^ state.w43;
		state.w68 = state.w29 | state.w43;
		state.w125 = state.w43 ^ state.w125;
		state.w151 = state.w43 ^ state.w151;
		// Where w5 is 0, the next step passes w164 through unchanged into w151. Where w5 is 1, it
		// is flipped by the inverted w151.
		state.w151 = state.w5 & ~state.w151;
		state.w151 = state.w164 ^ state.w151;
		// Both steps read the same w151. The AND with w121 goes to w164 first, and only then is
		// w151 replaced by the OR, so swapping the two steps would feed w164 the OR result.
		state.w164 = state.w121 & state.w151;
		state.w151 = state.w121 | state.w151;
		state.w43 = state.w37 | state.w84;
		state.w3 = state.w29 | state.w43;
		state.w3 = state.w150 ^ state.w3;
		state.w3 = state.w5 & ~state.w3;
		state.w3 = state.w125 ^ state.w3;
		state.w125 = state.w43 ^ state.w21;
		state.w68 = state.w125 ^ state.w68;
		// w90's entry value is consumed by this XOR. From here on w90 is scratch until it is
		// folded into w164 and w151.
		state.w90 = state.w43 ^ state.w90;
		state.w90 &= ~state.w29;
		state.w43 = state.w84 & ~state.w37;
		state.w125 = state.w43 & ~state.w21;
		state.w125 = state.w96 ^ state.w125;
		state.w166 = state.w125 ^ state.w166;
		state.w166 = state.w5 & state.w166;
		// w43 is w84 & ~w37 at this point, so this gives w84 & ~(w84 & ~w37), which equals w84 &
		// w37.
		state.w43 = state.w84 & ~state.w43;
		state.w43 = state.w21 | state.w43;
		state.w90 = state.w43 ^ state.w90;
		state.w90 = state.w5 & state.w90;
		state.w90 = state.w68 ^ state.w90;
		state.w164 = state.w90 ^ state.w164;
		// This reads w62 with its entry value. w62 is reused as scratch much later, in the group
		// driven by w129, so every read of the entry w62 has to come before that point.
		state.w164 ^= state.w62;
		state.w151 = state.w90 ^ state.w151;
		// w108, w149 and w34 receive results by XOR here. Later groups read w149 and w34 as masks,
		// so those updates must happen first.
		state.w108 = state.w151 ^ state.w108;
		state.w151 = state.w21 | state.w84;
		// By the x ^ (y | x) = y & ~x rule, w151 becomes w21 & ~w84 before the OR with w29.
		state.w151 = state.w84 ^ state.w151;
		state.w151 = state.w29 | state.w151;
		state.w151 = state.w133 ^ state.w151;
		state.w166 = state.w151 ^ state.w166;
		state.w151 = state.w121 & state.w166;
		state.w151 = state.w3 ^ state.w151;
		state.w149 = state.w151 ^ state.w149;
		state.w166 = state.w121 | state.w166;
		state.w166 = state.w3 ^ state.w166;
		state.w34 = state.w166 ^ state.w34;
		// Combines w98's entry value with w8's entry value. w8 keeps its entry value until it is
		// reassigned from w154 in a later group.
		state.w98 &= ~state.w8;
		state.w98 = state.w128 ^ state.w98;
		// Before this step, w128's entry value was read only by the w98 update above. w0 and w32
		// are still at their entry values here; both are rewritten much later in the method.
		state.w128 = state.w0 & state.w32;
		state.w165 = state.w128 ^ state.w165;
		state.w144 = state.w165 ^ state.w144;
		state.w144 = state.w24 & state.w144;
		state.w144 = state.w98 ^ state.w144;
		// Wherever w62 is 0, w144 is cleared no matter what the preceding steps produced.
		state.w144 &= state.w62;
		state.w98 = state.w8 & ~state.w128;
		state.w98 = state.w57 ^ state.w98;
		// w57's entry value was consumed by the w98 step above, so w57 is free to hold w8 & w128.
		state.w57 = state.w8 & state.w128;
		state.w57 = state.w86 ^ state.w57;
		state.w57 = state.w24 & ~state.w57;
		state.w57 = state.w98 ^ state.w57;
		state.w92 = state.w57 ^ state.w92;
		// w41 is updated here and then serves as the mask for the next four updates. Each of w49,
		// w79, w159 and w76 combines w41 with its own entry value and then XORs in another entry
		// value.
		state.w41 = state.w92 ^ state.w41;
		state.w49 = state.w41 & ~state.w49;
		state.w49 = state.w91 ^ state.w49;
		state.w36 = state.w49 ^ state.w36;
		state.w79 = state.w41 & state.w79;
		state.w79 = state.w163 ^ state.w79;
		state.w105 = state.w79 ^ state.w105;
		state.w159 = state.w41 & ~state.w159;
		state.w159 = state.w59 ^ state.w159;
		state.w14 = state.w159 ^ state.w14;
		state.w76 = state.w41 & ~state.w76;
		state.w76 = state.w142 ^ state.w76;
		// This XOR uses w0's entry value, like every read of w0 before the step that rewrites w0.
		state.w76 ^= state.w0;
		state.w128 = state.w8 & ~state.w128;
		state.w128 = state.w147 ^ state.w128;
		state.w128 = state.w24 & ~state.w128;
		state.w128 = state.w152 ^ state.w128;
		state.w144 = state.w128 ^ state.w144;
		state.w31 = state.w144 ^ state.w31;
		// w31 has just received its XOR update, so this difference, and every later read of w31,
		// uses the new value.
		state.w144 = state.w39 ^ state.w31;
		state.w152 = state.w47 & ~state.w144;
		state.w147 = state.w47 & state.w144;
		// x ^ (y & x) equals x & ~y, so w147 becomes w144 & ~w47. For example, w144 = 1010 and w47
		// = 0110 give 1010 ^ 0010 = 1000.
		state.w147 = state.w144 ^ state.w147;
		state.w142 = state.w47 & ~state.w144;
		// x ^ (y & ~x) equals x | y, so w142 becomes w144 | w47. The step before computes the same
		// w47 & ~w144 that w152 already holds.
		state.w142 = state.w144 ^ state.w142;
		// w144 must be taken from w142 before the next step XORs w55 into w142.
		state.w144 = state.w55 & ~state.w142;
		state.w142 ^= state.w55;
		state.w159 = state.w31 & ~state.w39;
		state.w116 = state.w159 ^ state.w116;
		state.w59 = state.w55 & ~state.w116;
		state.w79 = state.w31 & ~state.w159;
		state.w163 = state.w47 & ~state.w79;
		state.w163 = state.w31 ^ state.w163;
		state.w79 = state.w47 & ~state.w79;
		// w49, w91 and w92 all start from the same w47 & ~w31. Each is kept separately because
		// each is later changed in place in a different way.
		state.w49 = state.w47 & ~state.w31;
		state.w91 = state.w47 & ~state.w31;
		state.w91 = state.w39 ^ state.w91;
		state.w91 = state.w55 | state.w91;
		state.w92 = state.w47 & ~state.w31;
		state.w57 = state.w39 & state.w31;
		state.w98 = state.w57 & ~state.w55;
		state.w98 = state.w152 ^ state.w98;
		state.w98 = state.w63 | state.w98;
		state.w49 = state.w57 ^ state.w49;
		state.w86 = state.w49 & ~state.w55;
		state.w86 = state.w116 ^ state.w86;
		state.w86 &= ~state.w63;
		state.w49 &= state.w55;
		state.w49 = state.w69 ^ state.w49;
		state.w49 &= ~state.w63;
		state.w49 = state.w59 ^ state.w49;
		// After being shaped by w55, w69, w63 and w59, the value is masked by w89. Any bit where
		// w89 is 0 leaves w49 at 0 until w49 is reassigned.
		state.w49 = state.w89 & state.w49;
		state.w59 = state.w47 & state.w57;
		state.w59 = state.w39 ^ state.w59;
		// w69 and w59 both end up as the previous w59 & w55. Because the AND with w55 gives the
		// same result however often it is applied, the order of these two steps does not change
		// either value.
		state.w69 = state.w59 & state.w55;
		state.w59 &= state.w55;
		state.w57 = state.w47 & state.w57;
		state.w116 = state.w39 & ~state.w31;
		state.w165 = state.w55 & ~state.w116;
		state.w165 = state.w147 ^ state.w165;
		state.w98 = state.w165 ^ state.w98;
		state.w165 = state.w47 & ~state.w116;
		state.w165 = state.w159 ^ state.w165;
		state.w144 = state.w165 ^ state.w144;
		// w110 takes the combined value through an XOR, and the result is passed on to w56. The
		// later steps that mask with w56 see this updated w56.
		state.w110 = state.w144 ^ state.w110;
		state.w49 = state.w110 ^ state.w49;
		state.w56 = state.w49 ^ state.w56;
		state.w116 = state.w47 & state.w116;
		// w49 is reused as scratch here and now holds w31 | w39.
		state.w49 = state.w31 | state.w39;
		state.w79 = state.w49 ^ state.w79;
		state.w91 = state.w79 ^ state.w91;
		state.w91 = state.w63 | state.w91;
		state.w91 = state.w142 ^ state.w91;
		state.w69 = state.w79 ^ state.w69;
		state.w79 = state.w47 & ~state.w49;
		state.w79 &= state.w55;
		state.w79 = state.w116 ^ state.w79;
		state.w86 = state.w79 ^ state.w86;
		state.w86 = state.w89 & ~state.w86;
		state.w86 = state.w98 ^ state.w86;
		// w8's entry value is XORed in to finish w86. The new w86 then serves as a mask in the
		// w159, w24 and w81 groups further down.
		state.w86 ^= state.w8;
		state.w98 = state.w86 & ~state.w76;
		state.w104 = state.w49 ^ state.w104;
		state.w59 = state.w104 ^ state.w59;
		state.w104 = state.w47 & ~state.w49;
		state.w104 = state.w159 ^ state.w104;
		state.w57 = state.w49 ^ state.w57;
		state.w57 = state.w55 & ~state.w57;
		state.w57 = state.w152 ^ state.w57;
		state.w92 = state.w49 ^ state.w92;
		state.w49 = state.w55 & ~state.w92;
		state.w49 = state.w163 ^ state.w49;
		state.w49 = state.w63 | state.w49;
		state.w49 = state.w57 ^ state.w49;
		state.w49 = state.w89 & state.w49;
		state.w92 = state.w55 & ~state.w92;
		state.w92 = state.w104 ^ state.w92;
		state.w92 &= ~state.w63;
		state.w92 = state.w59 ^ state.w92;
		state.w92 = state.w89 & ~state.w92;
		state.w92 = state.w91 ^ state.w92;
		// The result is XORed into w10. The later w85, w130, w58 and w107 steps mask with this new
		// w10, not its entry value.
		state.w10 = state.w92 ^ state.w10;
		state.w92 = state.w55 & state.w31;
		state.w92 = state.w147 ^ state.w92;
		state.w92 = state.w63 | state.w92;
		state.w92 = state.w69 ^ state.w92;
		state.w49 = state.w92 ^ state.w49;
		state.w124 = state.w49 ^ state.w124;
		state.w35 = state.w0 | state.w35;
		state.w35 = state.w52 ^ state.w35;
		state.w118 = state.w35 ^ state.w118;
		// w61 gets its XOR update here. It is the most-used mask in the group that follows, so
		// every step that uses it must come after this one.
		state.w61 = state.w118 ^ state.w61;
		state.w118 = state.w61 | state.w7;
		// First w118 becomes w61 & ~w7 by the x ^ (y | x) rule. The next two steps then make it
		// w61 & ~(w15 & ~w7).
		state.w118 = state.w7 ^ state.w118;
		state.w118 = state.w15 & state.w118;
		state.w118 = state.w61 ^ state.w118;
		state.w35 = state.w64 & ~state.w61;
		state.w35 = state.w13 ^ state.w35;
		state.w52 = state.w29 & ~state.w61;
		state.w52 = state.w64 ^ state.w52;
		state.w49 = state.w53 & state.w52;
		state.w92 = state.w53 & ~state.w52;
		state.w69 = state.w64 & ~state.w61;
		state.w69 &= ~state.w53;
		state.w69 = state.w7 & ~state.w69;
		state.w147 = state.w39 & ~state.w61;
		state.w147 &= ~state.w31;
		// This reads w138's entry value. The later `w138 &= ~w61` step depends on that entry value
		// too, so neither step may move past the point where w138 is reassigned.
		state.w91 = state.w61 | state.w138;
		state.w91 = state.w126 ^ state.w91;
		state.w59 = state.w65 & ~state.w61;
		state.w59 = state.w137 ^ state.w59;
		state.w59 = state.w15 & ~state.w59;
		state.w104 = state.w13 & ~state.w61;
		state.w104 = state.w37 ^ state.w104;
		state.w104 = state.w53 & ~state.w104;
		state.w104 = state.w35 ^ state.w104;
		state.w104 = state.w7 & state.w104;
		state.w35 = state.w61 | state.w37;
		state.w35 = state.w1 ^ state.w35;
		state.w49 = state.w35 ^ state.w49;
		// w35 is set to w64 & ~w61 again. The earlier copy was consumed when w35 was reused, so
		// the expression is computed afresh.
		state.w35 = state.w64 & ~state.w61;
		state.w35 = state.w37 ^ state.w35;
		state.w35 = state.w53 & ~state.w35;
		state.w57 = state.w39 & ~state.w61;
		state.w57 = state.w65 ^ state.w57;
		state.w57 &= state.w15;
		state.w57 = state.w141 ^ state.w57;
		state.w65 = state.w61 | state.w126;
		state.w65 = state.w7 ^ state.w65;
		state.w163 = state.w15 | state.w65;
		state.w163 = state.w141 ^ state.w163;
		state.w163 &= ~state.w31;
		state.w65 &= ~state.w15;
		state.w138 &= ~state.w61;
		state.w138 = state.w39 ^ state.w138;
		state.w138 = state.w15 & ~state.w138;
		state.w138 = state.w91 ^ state.w138;
		state.w138 = state.w31 | state.w138;
		// w91 reads w143's entry value before the next use of w143 rewrites it as w61 | w143.
		state.w91 = state.w61 | state.w143;
		state.w91 = state.w64 ^ state.w91;
		state.w152 = state.w37 ^ state.w61;
		state.w48 = state.w61 | state.w48;
		state.w48 = state.w7 ^ state.w48;
		state.w143 = state.w61 | state.w143;
		state.w143 = state.w13 ^ state.w143;
		state.w92 = state.w143 ^ state.w92;
		state.w143 = state.w141 & ~state.w61;
		// w143 ^ (w141 & ~w61) with w143 = w141 reduces to w141 & w61.
		state.w143 = state.w141 ^ state.w143;
		state.w143 &= ~state.w15;
		state.w143 = state.w31 | state.w143;
		state.w159 = state.w29 & ~state.w61;
		state.w159 = state.w27 ^ state.w159;
		state.w159 = state.w53 & ~state.w159;
		state.w27 = state.w29 ^ state.w61;
		state.w80 = state.w27 ^ state.w80;
		state.w104 = state.w80 ^ state.w104;
		// This is the step where w141's entry value is last read, via the OR with w61. After it,
		// w141 holds only combined values.
		state.w141 = state.w61 | state.w141;
		state.w141 = state.w73 ^ state.w141;
		state.w141 = state.w31 | state.w141;
		state.w141 = state.w48 ^ state.w141;
		state.w141 = state.w23 | state.w141;
		state.w106 &= ~state.w61;
		state.w106 = state.w37 ^ state.w106;
		state.w106 = state.w53 & ~state.w106;
		state.w106 = state.w152 ^ state.w106;
		state.w137 ^= state.w61;
		state.w59 = state.w137 ^ state.w59;
		state.w138 = state.w59 ^ state.w138;
		state.w141 = state.w138 ^ state.w141;
		// The first result of the w61 group is XORed into w50. The next steps pair it with w34.
		state.w50 = state.w141 ^ state.w50;
		// Three fields get the same w50 | w34. They are later changed independently: w141 and w138
		// by XOR, and w59 by XOR with w4.
		state.w141 = state.w50 | state.w34;
		state.w138 = state.w50 | state.w34;
		state.w59 = state.w50 | state.w34;
		state.w137 = state.w34 & ~state.w50;
		state.w78 ^= state.w61;
		// w53 & w78 is computed here and again a few steps later, because w152 is overwritten in
		// between.
		state.w152 = state.w53 & state.w78;
		state.w152 = state.w91 ^ state.w152;
		state.w91 = state.w7 & ~state.w152;
		state.w91 = state.w152 ^ state.w91;
		state.w91 &= ~state.w45;
		state.w152 = state.w53 & state.w78;
		state.w152 = state.w27 ^ state.w152;
		state.w152 = state.w7 & state.w152;
		state.w152 = state.w106 ^ state.w152;
		state.w91 = state.w152 ^ state.w91;
		state.w2 = state.w91 ^ state.w2;
		state.w78 |= state.w53;
		state.w78 = state.w7 & ~state.w78;
		state.w91 = state.w61 | state.w126;
		state.w91 &= ~state.w31;
		state.w91 = state.w118 ^ state.w91;
		state.w91 &= ~state.w23;
		state.w118 = state.w61 | state.w64;
		state.w118 = state.w29 ^ state.w118;
		state.w35 = state.w118 ^ state.w35;
		state.w69 = state.w35 ^ state.w69;
		state.w93 = state.w118 ^ state.w93;
		state.w93 = state.w7 & ~state.w93;
		state.w93 = state.w92 ^ state.w93;
		state.w92 = state.w61 | state.w126;
		// By the x ^ (y | x) rule, w92 becomes w61 & ~w126, with w126 still at its entry value.
		state.w92 = state.w126 ^ state.w92;
		state.w147 = state.w92 ^ state.w147;
		state.w147 |= state.w23;
		state.w92 = state.w61 | state.w29;
		state.w92 = state.w53 & ~state.w92;
		state.w92 = state.w13 ^ state.w92;
		state.w92 = state.w7 & ~state.w92;
		state.w92 = state.w37 ^ state.w92;
		state.w92 |= state.w45;
		state.w92 = state.w104 ^ state.w92;
		state.w22 = state.w92 ^ state.w22;
		state.w92 = state.w14 & ~state.w22;
		state.w104 = state.w22 ^ state.w14;
		state.w13 = state.w53 & ~state.w61;
		state.w13 = state.w52 ^ state.w13;
		state.w78 = state.w13 ^ state.w78;
		state.w78 = state.w45 | state.w78;
		state.w78 = state.w69 ^ state.w78;
		// w4 is updated here. The steps that follow build many combinations of w4, w50 and w34,
		// and then other fields absorb those combinations by XOR.
		state.w4 = state.w78 ^ state.w4;
		state.w78 = state.w4 & ~state.w50;
		state.w69 = state.w4 & ~state.w34;
		// The same w69 & ~w50 goes into w13, w52 and w118, and each is then XORed with a different
		// value.
		state.w13 = state.w69 & ~state.w50;
		state.w52 = state.w69 & ~state.w50;
		state.w118 = state.w69 & ~state.w50;
		state.w35 = state.w50 | state.w4;
		// x ^ (y | x) = y & ~x, so w35 becomes w50 & ~w4.
		state.w35 = state.w4 ^ state.w35;
		state.w152 = state.w34 ^ state.w4;
		state.w106 = state.w152 & ~state.w50;
		state.w78 = state.w152 ^ state.w78;
		state.w27 = state.w152 & ~state.w50;
		state.w152 = state.w50 | state.w152;
		state.w152 = state.w34 ^ state.w152;
		state.w59 = state.w4 ^ state.w59;
		state.w73 = state.w50 | state.w4;
		state.w73 = state.w69 ^ state.w73;
		state.w80 = state.w4 ^ state.w50;
		state.w79 = state.w4 & ~state.w50;
		state.w116 = state.w4 & ~state.w50;
		state.w142 = state.w34 | state.w4;
		state.w137 = state.w142 ^ state.w137;
		state.w110 = state.w50 | state.w142;
		state.w110 = state.w69 ^ state.w110;
		state.w118 = state.w142 ^ state.w118;
		state.w116 = state.w142 ^ state.w116;
		// w142 is w34 | w4 here, so w142 & ~w4 is simply w34 & ~w4.
		state.w69 = state.w142 & ~state.w4;
		state.w141 = state.w69 ^ state.w141;
		state.w69 = state.w50 | state.w142;
		state.w144 = state.w50 | state.w4;
		// w165 is reused three times in this group. It holds w34 & ~w4 first, then w34 & w4, and
		// finally w4 & ~(w34 & w4), which is w4 & ~w34.
		state.w165 = state.w34 & ~state.w4;
		state.w166 = state.w165 & ~state.w50;
		state.w166 = state.w34 ^ state.w166;
		state.w79 = state.w165 ^ state.w79;
		state.w3 = state.w165 & ~state.w50;
		state.w3 = state.w142 ^ state.w3;
		state.w27 = state.w165 ^ state.w27;
		state.w165 = state.w34 & state.w4;
		state.w106 = state.w165 ^ state.w106;
		state.w138 = state.w165 ^ state.w138;
		state.w52 = state.w165 ^ state.w52;
		state.w151 = state.w50 | state.w165;
		state.w151 = state.w34 ^ state.w151;
		state.w165 = state.w4 & ~state.w165;
		state.w133 = state.w126 & ~state.w61;
		state.w133 = state.w39 ^ state.w133;
		state.w111 = state.w133 ^ state.w111;
		state.w111 &= ~state.w31;
		state.w111 = state.w57 ^ state.w111;
		state.w111 = state.w23 | state.w111;
		state.w65 = state.w133 ^ state.w65;
		state.w163 = state.w65 ^ state.w163;
		state.w147 = state.w163 ^ state.w147;
		state.w122 = state.w147 ^ state.w122;
		// w122 has just been updated. w147 and w163 take the bits of w4 and w56 that are outside
		// w122.
		state.w147 = state.w4 & ~state.w122;
		state.w163 = state.w56 & ~state.w122;
		// w1's entry value was read earlier in the w35 update. It is masked here for the first
		// time.
		state.w1 &= ~state.w61;
		state.w1 = state.w64 ^ state.w1;
		state.w159 = state.w1 ^ state.w159;
		state.w159 = state.w7 & state.w159;
		state.w159 = state.w49 ^ state.w159;
		state.w159 = state.w45 | state.w159;
		state.w159 = state.w93 ^ state.w159;
		// w16 is read with its entry value. The later `w16 &= w0` step still sees that entry
		// value, because this step only reads w16.
		state.w159 ^= state.w16;
		state.w93 = state.w76 | state.w159;
		state.w49 = state.w159 & ~state.w76;
		state.w1 = state.w86 | state.w159;
		state.w126 &= ~state.w61;
		state.w126 &= ~state.w15;
		// The preceding steps leave w126 as its entry value & ~w61 & ~w15. XORing in w61 gives w61
		// | (w126 & ~w15) by the x ^ (y & ~x) = x | y rule.
		state.w126 = state.w61 ^ state.w126;
		state.w126 = state.w31 | state.w126;
		state.w126 = state.w103 ^ state.w126;
		state.w91 = state.w126 ^ state.w91;
		state.w32 = state.w91 ^ state.w32;
		state.w91 = state.w39 & ~state.w61;
		state.w91 = state.w7 ^ state.w91;
		state.w91 &= ~state.w15;
		state.w91 = state.w48 ^ state.w91;
		state.w143 = state.w91 ^ state.w143;
		state.w111 = state.w143 ^ state.w111;
		state.w54 = state.w111 ^ state.w54;
		state.w111 = state.w54 | state.w164;
		state.w155 &= ~state.w0;
		state.w155 = state.w17 ^ state.w155;
		state.w155 = state.w62 & state.w155;
		state.w155 = state.w66 ^ state.w155;
		state.w9 = state.w155 ^ state.w9;
		// w148 is read with its entry value here. That value is still intact when `w148 = w9 &
		// ~w148` consumes it further down.
		state.w155 = state.w148 ^ state.w9;
		state.w66 = state.w9 & ~state.w134;
		// w17 must take w89 & w66 before w66 is replaced by the complementary w89 & ~w66.
		state.w17 = state.w89 & state.w66;
		state.w66 = state.w89 & ~state.w66;
		state.w66 = state.w157 ^ state.w66;
		state.w66 = state.w112 & state.w66;
		state.w143 = state.w9 & ~state.w115;
		state.w143 = state.w134 ^ state.w143;
		state.w143 = state.w89 & state.w143;
		state.w91 = state.w9 & ~state.w134;
		state.w91 = state.w115 ^ state.w91;
		state.w48 = state.w89 & state.w91;
		state.w48 = state.w155 ^ state.w48;
		state.w66 = state.w48 ^ state.w66;
		state.w48 = state.w89 | state.w91;
		state.w48 = state.w112 & state.w48;
		state.w155 = state.w9 & state.w134;
		state.w155 = state.w81 ^ state.w155;
		// w126 and w155 receive the same w89 & w155, and then go their separate ways.
		state.w126 = state.w89 & state.w155;
		state.w155 = state.w89 & state.w155;
		state.w103 = state.w9 & state.w134;
		state.w103 = state.w115 ^ state.w103;
		state.w103 = state.w89 & ~state.w103;
		state.w64 = state.w9 & ~state.w134;
		state.w64 = state.w81 ^ state.w64;
		state.w155 = state.w64 ^ state.w155;
		state.w155 = state.w112 & ~state.w155;
		state.w64 = state.w9 & ~state.w134;
		state.w64 = state.w157 ^ state.w64;
		state.w64 = state.w89 & state.w64;
		state.w64 = state.w112 & ~state.w64;
		// w81 is folded into w143 as w157 ^ w9 before it is masked with ~w89, so w143 sees the
		// unmasked value.
		state.w81 = state.w157 ^ state.w9;
		state.w143 = state.w81 ^ state.w143;
		state.w81 &= ~state.w89;
		state.w88 = state.w9 & ~state.w88;
		state.w88 = state.w157 ^ state.w88;
		state.w81 = state.w88 ^ state.w81;
		state.w81 = state.w112 & state.w81;
		state.w81 = state.w143 ^ state.w81;
		state.w81 = state.w63 | state.w81;
		state.w143 = state.w134 ^ state.w9;
		state.w143 = state.w89 & state.w143;
		state.w143 = state.w88 ^ state.w143;
		// w70's entry value is read here and in the w148 update. Both reads come before w70 is
		// reassigned in the w30 group.
		state.w88 = state.w9 & ~state.w70;
		state.w17 = state.w88 ^ state.w17;
		state.w155 = state.w17 ^ state.w155;
		state.w155 &= state.w63;
		state.w148 = state.w9 & ~state.w148;
		state.w148 = state.w70 ^ state.w148;
		state.w139 = state.w148 ^ state.w139;
		state.w139 = state.w112 & ~state.w139;
		state.w139 = state.w63 & ~state.w139;
		state.w139 = state.w66 ^ state.w139;
		state.w40 = state.w139 ^ state.w40;
		state.w126 = state.w148 ^ state.w126;
		state.w126 = state.w112 & state.w126;
		state.w126 = state.w143 ^ state.w126;
		state.w126 &= state.w63;
		state.w143 = state.w9 & state.w134;
		// w134 ^ (w9 & w134) reduces to w134 & ~w9.
		state.w143 = state.w134 ^ state.w143;
		state.w143 = state.w89 & ~state.w143;
		state.w143 = state.w91 ^ state.w143;
		state.w64 = state.w143 ^ state.w64;
		state.w126 = state.w64 ^ state.w126;
		// w30 is updated here. The next steps build combinations of w30 with w22, w14 and w164.
		state.w30 = state.w126 ^ state.w30;
		state.w126 = state.w30 & ~state.w22;
		// w30 & ~(w30 & ~w22) equals w30 & w22. XORing in w14 then completes w143.
		state.w143 = state.w30 & ~state.w126;
		state.w143 ^= state.w14;
		state.w91 = state.w164 | state.w30;
		state.w148 = state.w54 | state.w91;
		state.w139 = state.w30 & ~state.w164;
		state.w66 = state.w30 & ~state.w139;
		state.w70 = state.w14 & ~state.w30;
		state.w17 = state.w30 & state.w22;
		// Gives w70 = (w30 & w22) ^ (w14 & ~w30).
		state.w70 = state.w17 ^ state.w70;
		state.w88 = state.w14 & state.w17;
		state.w157 = state.w164 ^ state.w30;
		state.w65 = state.w14 & state.w30;
		state.w65 = state.w126 ^ state.w65;
		state.w133 = state.w14 & state.w30;
		state.w133 = state.w17 ^ state.w133;
		state.w17 = state.w22 & ~state.w30;
		// (w22 & ~w30) | w30 equals w22 | w30.
		state.w57 = state.w17 | state.w30;
		state.w57 ^= state.w14;
		state.w88 = state.w17 ^ state.w88;
		state.w90 = state.w14 & state.w30;
		state.w90 = state.w17 ^ state.w90;
		state.w17 = state.w14 & ~state.w30;
		state.w17 = state.w126 ^ state.w17;
		state.w68 = state.w14 & ~state.w30;
		state.w43 = state.w164 & ~state.w30;
		state.w125 = state.w30 | state.w43;
		state.w96 = state.w22 ^ state.w30;
		state.w150 = state.w14 & ~state.w96;
		state.w150 = state.w96 ^ state.w150;
		state.w87 = state.w14 & state.w96;
		state.w87 = state.w96 ^ state.w87;
		state.w68 = state.w96 ^ state.w68;
		state.w146 = state.w14 & state.w96;
		state.w146 = state.w30 ^ state.w146;
		state.w113 = state.w14 & state.w30;
		state.w113 = state.w22 ^ state.w113;
		state.w127 = state.w164 & state.w30;
		state.w81 = state.w64 ^ state.w81;
		state.w26 = state.w81 ^ state.w26;
		state.w85 = state.w9 & state.w85;
		state.w85 = state.w134 ^ state.w85;
		state.w103 = state.w85 ^ state.w103;
		state.w48 = state.w103 ^ state.w48;
		state.w155 = state.w48 ^ state.w155;
		state.w12 = state.w155 ^ state.w12;
		state.w147 = state.w12 & ~state.w147;
		// w0 is still at its entry value here, as the w0 rewrite comes later.
		state.w16 &= state.w0;
		state.w16 = state.w67 ^ state.w16;
		state.w16 = state.w8 | state.w16;
		state.w102 = state.w16 ^ state.w102;
		state.w102 &= ~state.w62;
		state.w102 = state.w128 ^ state.w102;
		// w154 is updated here. Every read of w154 from here until its final XOR update near the
		// end sees this value.
		state.w154 = state.w102 ^ state.w154;
		state.w102 = state.w154 & ~state.w161;
		// w128 and w102 both get w19 | (w154 & ~w161).
		state.w128 = state.w19 | state.w102;
		state.w102 = state.w19 | state.w102;
		state.w94 = state.w154 & state.w94;
		state.w94 = state.w167 ^ state.w94;
		state.w94 = state.w75 & ~state.w94;
		state.w160 = state.w154 & ~state.w160;
		state.w160 = state.w169 ^ state.w160;
		state.w169 = state.w154 & ~state.w161;
		// w161 ^ (w154 & ~w161) equals w161 | w154.
		state.w169 = state.w161 ^ state.w169;
		state.w169 = state.w19 & state.w169;
		state.w100 = state.w154 & ~state.w100;
		state.w100 = state.w114 ^ state.w100;
		state.w100 = state.w75 & ~state.w100;
		state.w153 &= ~state.w154;
		state.w114 = state.w154 & ~state.w19;
		state.w167 = state.w154 & state.w161;
		state.w16 = state.w154 & ~state.w77;
		state.w16 = state.w101 ^ state.w16;
		state.w8 = state.w154 & state.w156;
		state.w8 = state.w145 ^ state.w8;
		state.w8 = state.w75 & ~state.w8;
		state.w28 = state.w154 & ~state.w28;
		state.w28 = state.w72 ^ state.w28;
		state.w28 = state.w75 & ~state.w28;
		state.w28 = state.w160 ^ state.w28;
		state.w160 = state.w154 & state.w161;
		// w161 ^ (w154 & w161) equals w161 & ~w154. The next step also clears the w19 bits.
		state.w160 = state.w161 ^ state.w160;
		state.w160 &= ~state.w19;
		state.w72 = state.w58 | state.w154;
		state.w72 = state.w101 ^ state.w72;
		state.w8 = state.w72 ^ state.w8;
		state.w72 = state.w154 & state.w101;
		state.w72 = state.w162 ^ state.w72;
		state.w72 = state.w75 & state.w72;
		state.w72 = state.w123 ^ state.w72;
		state.w72 = state.w121 & ~state.w72;
		state.w72 = state.w28 ^ state.w72;
		state.w46 = state.w72 ^ state.w46;
		state.w99 = state.w154 & ~state.w99;
		state.w99 = state.w58 ^ state.w99;
		state.w99 = state.w75 & state.w99;
		state.w99 = state.w16 ^ state.w99;
		state.w130 = state.w154 & ~state.w130;
		state.w130 = state.w162 ^ state.w130;
		state.w94 = state.w130 ^ state.w94;
		state.w156 = state.w154 & state.w156;
		state.w156 = state.w158 ^ state.w156;
		state.w156 = state.w121 & ~state.w156;
		state.w156 = state.w94 ^ state.w156;
		// w20 is updated here, and the block that follows combines it with w4, w122, w12, w36 and
		// w124.
		state.w20 = state.w156 ^ state.w20;
		state.w156 = state.w20 | state.w4;
		state.w94 = state.w20 & ~state.w122;
		state.w158 = state.w20 ^ state.w4;
		state.w130 = state.w158 & ~state.w122;
		state.w130 = state.w20 ^ state.w130;
		state.w130 = state.w12 & ~state.w130;
		state.w162 = state.w158 & ~state.w122;
		state.w162 = state.w156 ^ state.w162;
		state.w162 = state.w12 & ~state.w162;
		state.w156 = state.w158 & ~state.w122;
		state.w156 = state.w4 ^ state.w156;
		state.w147 = state.w156 ^ state.w147;
		state.w94 = state.w158 ^ state.w94;
		state.w94 = state.w12 & state.w94;
		state.w156 = state.w122 | state.w158;
		state.w156 = state.w20 ^ state.w156;
		state.w162 = state.w156 ^ state.w162;
		state.w156 = state.w122 | state.w158;
		// w158 ^ (w122 | w158) equals w122 & ~w158. For example, w122 = 1100 and w158 = 1010 give
		// 1110 ^ 1010 = 0100.
		state.w156 = state.w158 ^ state.w156;
		// This splits w156 by w12. w158 must take the AND part before w156 keeps only the bits
		// outside w12.
		state.w158 = state.w156 & state.w12;
		state.w156 &= ~state.w12;
		state.w16 = state.w4 & ~state.w20;
		state.w58 = state.w122 | state.w16;
		state.w72 = state.w12 & ~state.w16;
		state.w158 = state.w16 ^ state.w158;
		state.w158 = state.w36 | state.w158;
		state.w28 = state.w16 & ~state.w122;
		state.w123 = state.w122 | state.w20;
		state.w145 = state.w4 & state.w20;
		state.w123 = state.w145 ^ state.w123;
		state.w94 = state.w123 ^ state.w94;
		state.w158 = state.w94 ^ state.w158;
		state.w94 = state.w20 & ~state.w4;
		state.w123 = state.w94 & ~state.w122;
		state.w123 = state.w16 ^ state.w123;
		state.w72 = state.w123 ^ state.w72;
		state.w72 = state.w36 | state.w72;
		state.w72 = state.w162 ^ state.w72;
		// w162 must read w72 before the next step clears w124's bits from w72.
		state.w162 = state.w124 & ~state.w72;
		state.w72 &= ~state.w124;
		state.w123 = state.w12 & ~state.w94;
		state.w123 = state.w28 ^ state.w123;
		state.w123 &= ~state.w36;
		state.w58 = state.w94 ^ state.w58;
		state.w130 = state.w58 ^ state.w130;
		state.w123 = state.w130 ^ state.w123;
		// The same split is applied to w123 by w124. w130 reads the OR before w123 is reduced to
		// its AND with w124.
		state.w130 = state.w124 | state.w123;
		state.w130 = state.w158 ^ state.w130;
		state.w11 = state.w130 ^ state.w11;
		state.w123 &= state.w124;
		state.w123 = state.w158 ^ state.w123;
		// w75, which earlier served only as a mask, is XORed into w123 here. The finished w123 is
		// then paired with w67 in the later group.
		state.w123 ^= state.w75;
		state.w156 = state.w94 ^ state.w156;
		state.w156 = state.w36 | state.w156;
		state.w156 = state.w147 ^ state.w156;
		state.w72 = state.w156 ^ state.w72;
		// Results are XORed into w53 and w63. All earlier reads of those two fields used their
		// entry values, and the w39 group reads the new w63.
		state.w53 = state.w72 ^ state.w53;
		state.w162 = state.w156 ^ state.w162;
		state.w63 = state.w162 ^ state.w63;
		state.w101 = state.w154 & ~state.w101;
		state.w101 = state.w82 ^ state.w101;
		state.w100 = state.w101 ^ state.w100;
		state.w100 = state.w121 & ~state.w100;
		state.w100 = state.w99 ^ state.w100;
		state.w132 = state.w100 ^ state.w132;
		state.w100 = state.w132 | state.w92;
		state.w99 = state.w132 & ~state.w122;
		state.w101 = state.w132 & ~state.w122;
		// w82 and w101 receive the same value, w132 & ~w122 & w56.
		state.w82 = state.w101 & state.w56;
		state.w101 &= state.w56;
		state.w162 = state.w56 | state.w132;
		state.w162 &= ~state.w36;
		state.w156 = state.w122 | state.w132;
		state.w72 = state.w56 & ~state.w156;
		state.w156 = state.w56 & state.w156;
		state.w77 = state.w154 & state.w77;
		state.w77 = state.w107 ^ state.w77;
		state.w77 = state.w75 & ~state.w77;
		state.w77 = state.w153 ^ state.w77;
		state.w77 = state.w121 & ~state.w77;
		state.w77 = state.w8 ^ state.w77;
		state.w135 = state.w77 ^ state.w135;
		state.w77 = state.w135 & ~state.w2;
		state.w77 &= ~state.w149;
		state.w8 = state.w135 | state.w26;
		state.w153 = state.w2 | state.w8;
		// x ^ (y | x) = y & ~x, so w153 becomes w2 & ~w8 before the w34 mask.
		state.w153 = state.w8 ^ state.w153;
		state.w153 = state.w34 & state.w153;
		state.w107 = state.w8 & ~state.w2;
		state.w107 = state.w135 ^ state.w107;
		// w147 must take the w34 bits of w107 before w107 drops them.
		state.w147 = state.w34 & state.w107;
		state.w107 &= ~state.w34;
		state.w94 = state.w8 & ~state.w2;
		state.w158 = state.w8 & ~state.w2;
		state.w130 = state.w8 & ~state.w26;
		state.w58 = state.w2 | state.w130;
		state.w58 = state.w135 ^ state.w58;
		state.w130 = state.w2 | state.w130;
		state.w130 |= state.w34;
		state.w28 = state.w135 & ~state.w26;
		state.w16 = state.w28 & ~state.w2;
		state.w16 = state.w26 ^ state.w16;
		state.w28 &= ~state.w2;
		state.w145 = state.w135 & ~state.w2;
		state.w67 = state.w135 ^ state.w26;
		state.w155 = state.w67 & ~state.w2;
		state.w48 = state.w34 | state.w155;
		state.w48 = state.w58 ^ state.w48;
		state.w155 &= ~state.w34;
		state.w155 = state.w16 ^ state.w155;
		state.w158 = state.w67 ^ state.w158;
		state.w158 &= ~state.w34;
		state.w158 = state.w58 ^ state.w158;
		state.w158 |= state.w105;
		state.w107 = state.w67 ^ state.w107;
		state.w28 = state.w67 ^ state.w28;
		state.w16 = state.w34 & state.w28;
		state.w16 = state.w105 | state.w16;
		state.w16 = state.w48 ^ state.w16;
		state.w28 = state.w34 & ~state.w28;
		state.w28 = state.w58 ^ state.w28;
		state.w158 = state.w28 ^ state.w158;
		state.w28 = state.w135 & ~state.w2;
		// w135 ^ (w135 & ~w2) equals w135 & w2.
		state.w28 = state.w135 ^ state.w28;
		state.w58 = state.w28 & ~state.w34;
		state.w153 = state.w28 ^ state.w153;
		state.w48 = state.w2 | state.w135;
		state.w48 = state.w8 ^ state.w48;
		state.w48 |= state.w34;
		state.w48 = state.w2 ^ state.w48;
		state.w48 = state.w105 | state.w48;
		state.w48 = state.w107 ^ state.w48;
		state.w107 = state.w135 & state.w26;
		// w26 & ~(w135 & w26) equals w26 & ~w135, the same value the w107 reassignment a few steps
		// later produces.
		state.w8 = state.w26 & ~state.w107;
		state.w8 = state.w2 | state.w8;
		state.w103 = state.w107 ^ state.w2;
		state.w147 = state.w103 ^ state.w147;
		state.w147 &= ~state.w105;
		state.w58 = state.w107 ^ state.w58;
		state.w58 &= ~state.w105;
		state.w107 = state.w26 & ~state.w135;
		state.w85 = state.w107 & ~state.w34;
		state.w85 = state.w28 ^ state.w85;
		state.w85 &= ~state.w105;
		state.w85 = state.w153 ^ state.w85;
		state.w85 = state.w10 & ~state.w85;
		state.w153 = state.w107 & ~state.w2;
		state.w130 = state.w153 ^ state.w130;
		state.w130 = state.w10 & state.w130;
		state.w130 = state.w158 ^ state.w130;
		state.w45 = state.w130 ^ state.w45;
		state.w8 = state.w107 ^ state.w8;
		state.w8 = state.w34 & ~state.w8;
		state.w8 = state.w67 ^ state.w8;
		state.w147 = state.w8 ^ state.w147;
		state.w85 = state.w147 ^ state.w85;
		// w39 is updated here after many reads of its entry value above. The three steps after it
		// read the new value.
		state.w39 = state.w85 ^ state.w39;
		state.w85 = state.w39 & state.w63;
		state.w147 = state.w39 & ~state.w63;
		state.w8 = state.w39 & ~state.w63;
		// w63 ^ (w39 & ~w63) equals w63 | w39.
		state.w8 = state.w63 ^ state.w8;
		state.w94 = state.w107 ^ state.w94;
		state.w94 &= ~state.w34;
		state.w94 = state.w103 ^ state.w94;
		state.w58 = state.w94 ^ state.w58;
		state.w58 = state.w10 & ~state.w58;
		state.w58 = state.w48 ^ state.w58;
		state.w33 = state.w58 ^ state.w33;
		state.w107 ^= state.w2;
		state.w107 = state.w34 & ~state.w107;
		state.w107 = state.w2 ^ state.w107;
		state.w107 |= state.w105;
		state.w107 = state.w155 ^ state.w107;
		state.w107 = state.w10 & state.w107;
		state.w107 = state.w16 ^ state.w107;
		state.w134 = state.w107 ^ state.w134;
		// This reassigns w0, so every earlier read of w0's entry value has to stay above it. w109
		// and w131 are read here with their entry values and are reused as scratch below.
		state.w0 = state.w109 & ~state.w0;
		state.w0 = state.w131 ^ state.w0;
		state.w0 = state.w62 & ~state.w0;
		state.w0 = state.w71 ^ state.w0;
		// w129 is updated here, and the next group combines it with w154, w161, w19, w117 and w75.
		state.w129 = state.w0 ^ state.w129;
		state.w167 = state.w129 ^ state.w167;
		state.w167 |= state.w19;
		state.w0 = state.w154 & state.w129;
		state.w71 = state.w161 & state.w129;
		// w129 & ~(w161 & w129) equals w129 & ~w161, the same value w48 receives further down.
		state.w62 = state.w129 & ~state.w71;
		state.w131 = state.w154 & ~state.w62;
		state.w131 = state.w62 ^ state.w131;
		state.w131 |= state.w19;
		state.w62 = state.w154 & ~state.w71;
		// w71 ^ (w154 & ~w71) equals w71 | w154.
		state.w62 = state.w71 ^ state.w62;
		state.w62 &= ~state.w19;
		state.w109 = state.w19 & ~state.w71;
		state.w107 = state.w154 & ~state.w71;
		state.w16 = state.w19 & state.w71;
		state.w155 = state.w154 & ~state.w71;
		state.w58 = state.w154 & state.w71;
		state.w58 = state.w129 ^ state.w58;
		state.w102 = state.w58 ^ state.w102;
		state.w102 = state.w117 & state.w102;
		state.w62 = state.w58 ^ state.w62;
		state.w48 = state.w129 & ~state.w161;
		state.w94 = state.w154 & state.w48;
		// w48 ^ (w154 & w48) equals w48 & ~w154.
		state.w94 = state.w48 ^ state.w94;
		state.w109 = state.w94 ^ state.w109;
		state.w109 = state.w117 & ~state.w109;
		state.w94 &= ~state.w19;
		state.w103 = state.w154 & state.w48;
		state.w103 = state.w161 ^ state.w103;
		state.w128 = state.w103 ^ state.w128;
		state.w128 = state.w117 & ~state.w128;
		state.w128 = state.w94 ^ state.w128;
		state.w128 = state.w75 & ~state.w128;
		state.w0 = state.w48 ^ state.w0;
		state.w167 = state.w0 ^ state.w167;
		state.w167 = state.w117 & ~state.w167;
		state.w0 = state.w154 & state.w48;
		state.w0 = state.w71 ^ state.w0;
		state.w16 = state.w0 ^ state.w16;
		state.w16 = state.w117 & ~state.w16;
		state.w16 = state.w62 ^ state.w16;
		state.w62 = state.w19 & ~state.w0;
		state.w62 = state.w58 ^ state.w62;
		state.w167 = state.w62 ^ state.w167;
		state.w167 = state.w75 & state.w167;
		state.w62 = state.w129 & ~state.w19;
		state.w58 = state.w161 ^ state.w129;
		state.w71 = state.w154 & ~state.w58;
		state.w94 = state.w58 ^ state.w154;
		state.w131 = state.w94 ^ state.w131;
		state.w94 = state.w154 & ~state.w58;
		state.w94 = state.w48 ^ state.w94;
		state.w94 ^= state.w19;
		state.w107 = state.w58 ^ state.w107;
		state.w160 = state.w107 ^ state.w160;
		state.w102 = state.w160 ^ state.w102;
		state.w102 = state.w75 & ~state.w102;
		state.w160 = state.w19 & ~state.w129;
		state.w160 = state.w0 ^ state.w160;
		state.w160 = state.w117 & state.w160;
		// w0 is reused here as w129 | w161.
		state.w0 = state.w129 | state.w161;
		state.w155 = state.w0 ^ state.w155;
		state.w62 = state.w155 ^ state.w62;
		state.w160 = state.w62 ^ state.w160;
		state.w167 = state.w160 ^ state.w167;
		// w24 is updated here. Its earlier reads used the entry value, while the w86, w2 and w135
		// groups below read this one.
		state.w24 = state.w167 ^ state.w24;
		state.w167 = state.w24 & ~state.w86;
		// w24 ^ (w24 & ~w86) equals w24 & w86.
		state.w167 = state.w24 ^ state.w167;
		state.w167 = state.w76 | state.w167;
		state.w160 = state.w24 ^ state.w2;
		state.w62 = state.w135 & state.w160;
		state.w62 = state.w2 ^ state.w62;
		state.w155 = state.w160 ^ state.w135;
		state.w107 = state.w149 | state.w160;
		state.w58 = state.w135 & state.w160;
		state.w48 = state.w135 & state.w24;
		state.w103 = state.w2 | state.w24;
		state.w103 = state.w135 & ~state.w103;
		state.w103 &= ~state.w149;
		state.w67 = state.w24 & state.w2;
		state.w130 = state.w135 & state.w67;
		// w67 ^ (w135 & w67) equals w67 & ~w135.
		state.w130 = state.w67 ^ state.w130;
		state.w107 = state.w130 ^ state.w107;
		state.w107 = state.w40 & ~state.w107;
		state.w107 = state.w32 | state.w107;
		state.w130 &= ~state.w149;
		state.w158 = state.w149 | state.w67;
		state.w158 = state.w155 ^ state.w158;
		state.w67 &= ~state.w149;
		state.w67 = state.w62 ^ state.w67;
		state.w67 = state.w40 & ~state.w67;
		state.w155 = state.w24 & ~state.w159;
		state.w153 = state.w155 ^ state.w86;
		state.w153 &= ~state.w76;
		state.w28 = state.w86 | state.w155;
		// x ^ (y | x) = y & ~x, so w28 becomes w86 & ~w155.
		state.w28 = state.w155 ^ state.w28;
		state.w153 = state.w28 ^ state.w153;
		state.w28 = state.w155 & ~state.w86;
		state.w81 = state.w159 | state.w155;
		state.w64 = state.w81 & ~state.w86;
		state.w18 = state.w81 ^ state.w86;
		state.w119 = state.w76 | state.w18;
		state.w119 = state.w64 ^ state.w119;
		state.w119 &= ~state.w32;
		state.w81 &= ~state.w86;
		state.w140 = state.w24 & ~state.w86;
		state.w95 = state.w86 | state.w24;
		state.w97 = state.w24 & ~state.w86;
		state.w74 = state.w2 & ~state.w24;
		state.w103 = state.w74 ^ state.w103;
		state.w67 = state.w103 ^ state.w67;
		state.w67 &= ~state.w32;
		state.w103 = state.w135 & state.w74;
		state.w103 &= ~state.w149;
		state.w120 = state.w149 & state.w74;
		// w2 & ~(w2 & ~w24) equals w2 & w24.
		state.w74 = state.w2 & ~state.w74;
		state.w58 = state.w74 ^ state.w58;
		state.w25 = state.w135 & ~state.w74;
		state.w25 = state.w160 ^ state.w25;
		state.w25 = state.w149 | state.w25;
		state.w48 = state.w74 ^ state.w48;
		state.w74 = state.w135 & ~state.w24;
		state.w130 = state.w74 ^ state.w130;
		state.w130 = state.w40 & ~state.w130;
		state.w130 = state.w158 ^ state.w130;
		state.w67 = state.w130 ^ state.w67;
		// w19 is XORed in to finish w67. The steps right after it derive many fields from w67 and
		// w123.
		state.w67 ^= state.w19;
		state.w130 = state.w67 & ~state.w123;
		state.w158 = state.w67 & state.w123;
		// w123 ^ (w67 & w123) equals w123 & ~w67, and the step after next gives w123 | w67. w74
		// and w171 both hold w67 & w123.
		state.w158 = state.w123 ^ state.w158;
		state.w74 = state.w67 & state.w123;
		state.w136 = state.w67 & ~state.w123;
		state.w136 = state.w123 ^ state.w136;
		state.w171 = state.w67 & state.w123;
		state.w83 = state.w24 ^ state.w159;
		state.w97 = state.w83 ^ state.w97;
		state.w170 = state.w97 & ~state.w76;
		state.w170 = state.w32 | state.w170;
		state.w83 ^= state.w86;
		state.w49 = state.w83 ^ state.w49;
		state.w83 = state.w159 & ~state.w24;
		state.w168 = state.w86 | state.w83;
		state.w93 = state.w168 ^ state.w93;
		state.w168 = state.w93 & ~state.w32;
		// w93 ^ (w93 & ~w32) equals w93 & w32.
		state.w168 = state.w93 ^ state.w168;
		state.w168 = state.w164 & ~state.w168;
		state.w140 = state.w83 ^ state.w140;
		state.w167 = state.w140 ^ state.w167;
		state.w167 = state.w32 | state.w167;
		state.w167 = state.w49 ^ state.w167;
		state.w168 = state.w167 ^ state.w168;
		state.w41 = state.w168 ^ state.w41;
		state.w140 = state.w76 & ~state.w140;
		state.w140 = state.w32 | state.w140;
		state.w81 = state.w83 ^ state.w81;
		state.w168 = state.w83 ^ state.w86;
		state.w168 = state.w76 & ~state.w168;
		state.w168 = state.w97 ^ state.w168;
		state.w140 = state.w168 ^ state.w140;
		state.w28 = state.w83 ^ state.w28;
		state.w98 = state.w28 ^ state.w98;
		state.w170 = state.w98 ^ state.w170;
		state.w83 = state.w159 & ~state.w83;
		state.w1 = state.w83 ^ state.w1;
		state.w1 = state.w76 & state.w1;
		state.w1 = state.w64 ^ state.w1;
		state.w119 = state.w1 ^ state.w119;
		state.w119 &= ~state.w164;
		state.w119 = state.w140 ^ state.w119;
		// w154 gets its final XOR update here, and every read of w154 after this step sees the new
		// value.
		state.w154 = state.w119 ^ state.w154;
		state.w119 = state.w123 & ~state.w154;
		state.w74 = state.w119 ^ state.w74;
		// w119 is reused as w154 ^ w123. The AND of w67 and w119 feeds w1, w64 and w98 separately.
		state.w119 = state.w154 ^ state.w123;
		state.w1 = state.w67 & state.w119;
		state.w1 = state.w154 ^ state.w1;
		state.w64 = state.w67 & state.w119;
		state.w64 = state.w123 ^ state.w64;
		state.w98 = state.w67 & state.w119;
		state.w28 = state.w33 & ~state.w154;
		state.w168 = state.w154 & state.w123;
		state.w97 = state.w67 & ~state.w168;
		state.w167 = state.w123 & ~state.w168;
		state.w167 = state.w67 & ~state.w167;
		state.w49 = state.w33 & state.w154;
		state.w93 = state.w154 | state.w123;
		// w171 was already given w67 & w123 earlier. w172 through w178 are assigned for the first
		// time in this method within this group, so their entry values are never read here.
		state.w60 = state.w67 & state.w93;
		state.w60 = state.w119 ^ state.w60;
		state.w171 = state.w93 ^ state.w171;
		state.w6 = state.w67 & ~state.w93;
		state.w172 = state.w67 & state.w93;
		state.w172 = state.w123 ^ state.w172;
		state.w173 = state.w93 ^ state.w67;
		state.w97 = state.w93 ^ state.w97;
		state.w174 = state.w93 & ~state.w123;
		state.w174 = state.w67 & ~state.w174;
		state.w175 = state.w67 & ~state.w93;
		state.w175 = state.w154 ^ state.w175;
		state.w176 = state.w154 & ~state.w123;
		state.w98 = state.w176 ^ state.w98;
		// w177 and the new w176 both start as w67 & w176. Then w176 is XORed with w93.
		state.w177 = state.w67 & state.w176;
		state.w167 = state.w176 ^ state.w167;
		state.w176 = state.w67 & state.w176;
		state.w176 = state.w93 ^ state.w176;
		state.w95 = state.w83 ^ state.w95;
		state.w83 = state.w95 & ~state.w76;
		state.w83 = state.w81 ^ state.w83;
		state.w83 = state.w32 | state.w83;
		state.w95 &= ~state.w76;
		state.w95 = state.w86 ^ state.w95;
		state.w95 = state.w32 | state.w95;
		state.w95 = state.w153 ^ state.w95;
		state.w95 = state.w164 & state.w95;
		state.w95 = state.w170 ^ state.w95;
		// The combined value from the w95 chain is folded into w84. This is the last write to w84
		// in the method.
		state.w84 = state.w95 ^ state.w84;
		state.w95 = state.w24 & ~state.w2;
		state.w170 = state.w135 & state.w95;
		// w95 ^ (w135 & w95) equals w95 & ~w135.
		state.w170 = state.w95 ^ state.w170;
		state.w153 = state.w40 & ~state.w170;
		state.w81 = state.w149 | state.w95;
		state.w81 = state.w48 ^ state.w81;
		state.w81 = state.w40 & state.w81;
		state.w81 = state.w170 ^ state.w81;
		state.w81 = state.w32 | state.w81;
		state.w170 = state.w135 & ~state.w95;
		state.w48 = state.w2 | state.w95;
		state.w178 = state.w48 ^ state.w135;
		state.w103 = state.w178 ^ state.w103;
		state.w103 = state.w40 & state.w103;
		state.w170 = state.w48 ^ state.w170;
		state.w170 &= ~state.w149;
		state.w170 = state.w58 ^ state.w170;
		state.w77 = state.w48 ^ state.w77;
		state.w48 = state.w135 & ~state.w95;
		// w95 ^ (w135 & ~w95) equals w95 | w135, and the next step keeps only the w149 bits.
		state.w48 = state.w95 ^ state.w48;
		state.w48 &= state.w149;
		state.w48 = state.w160 ^ state.w48;
		state.w153 = state.w48 ^ state.w153;
		state.w81 = state.w153 ^ state.w81;
		// The result is XORed into w15, whose entry value was read as a mask in the w61 group.
		state.w15 = state.w81 ^ state.w15;
		// The method ends by rewriting w81 as w18 ^ (w76 | (w155 ^ (w24 & ~w86))). Here w155 is
		// w24 & ~w159 and w18 is the value set in the w86 group.
		state.w81 = state.w24 & ~state.w86;
		state.w81 = state.w155 ^ state.w81;
		state.w81 = state.w76 | state.w81;
		state.w81 = state.w18 ^ state.w81;
	}
}
