/*
 * Updates the numbered words of a LaneState object through a fixed, straight-line sequence of AND,
 * OR, XOR and AND-NOT steps, where every bit position is an independent evaluation of the same
 * boolean circuit. BitsliceCipher keeps the LaneState given to its constructor, and processBlock,
 * its BitwiseStep method, reads and overwrites that object's fields in place. Intermediate results
 * reach the state by XOR-folding into words such as w26, w54, w7 or w0. Many fields are reused as
 * scratch once their old value has been consumed, so the order of the statements carries meaning.
 * Since the state is changed in place and never copied, whatever one call leaves behind is what
 * the next call starts from.
 */
package unnamed;

/**
 * Has no state of its own beyond the LaneState reference, so two instances built on the same
 * LaneState change the same words.
 */
final class BitsliceCipher implements BitwiseStep {

    /**
     * Set once by the constructor and never reassigned; every statement in processBlock
     * dereferences it, so a null here makes the first statement throw a NullPointerException.
     */
    private final LaneState state;

    /**
     * Stores the given object by reference without copying it, so other holders of the same
     * LaneState see the writes made by processBlock, and changes they make feed into the next
     * call.
     */
    BitsliceCipher(LaneState state) {
        this.state = state;
    }

    // One round of a bitsliced boolean circuit over the shared lane words; the byte arrays are not read.
    @Override
    public final void processBlock(final byte[] ptr32, final byte[] rPtr64) {
        // w162 is first folded with w48 and then folded into w30, so w30 ends as the XOR of the
        // original w30, w162 and w48; both steps must run before w162 is overwritten by the AND
        // that follows.
        this.state.w162 ^= this.state.w48;
        this.state.w30 ^= this.state.w162;
        // w162 and w67 receive the same value w30 & w46, and w101 and w131 the same value w30 &
        // ~w46; the copies diverge later because each is combined with different words (w67 with
        // w43 and w54, w162 with w167, w101 with w71, w131 with w38 and w54).
        this.state.w162 = this.state.w30 & this.state.w46;
        this.state.w67 = this.state.w30 & this.state.w46;
        this.state.w101 = this.state.w30 & ~this.state.w46;
        this.state.w131 = this.state.w30 & ~this.state.w46;
        // w111 = w96 & w115 is a shared term for two chains: w104 builds on it, and w146 later
        // absorbs it before w111 itself is changed with w89 and w11.
        this.state.w111 = this.state.w96 & this.state.w115;
        // w104 is built as ((((w111 & w134) ^ w102) & ~w9) ^ w116) | w63, then XORed with w48; the
        // result is folded into w26, so w104 only serves as a temporary until w26 is updated.
        this.state.w104 = this.state.w111 & this.state.w134;
        this.state.w104 ^= this.state.w102;
        this.state.w104 &= ~this.state.w9;
        this.state.w104 ^= this.state.w116;
        this.state.w104 |= this.state.w63;
        this.state.w104 ^= this.state.w48;
        this.state.w26 ^= this.state.w104;
        // From the updated w26 and w4 the code derives the basic two-input combinations: w104 is
        // their AND, w48 their XOR, w102 their OR, w125 is w26 & ~w4 and w80 is w4 & ~w26. w48,
        // w102 and w116 can be overwritten because their previous values were already consumed
        // while building w26.
        this.state.w104 = this.state.w26 & this.state.w4;
        this.state.w48 = this.state.w26 ^ this.state.w4;
        this.state.w116 = this.state.w34 | this.state.w48;
        this.state.w102 = this.state.w4 | this.state.w26;
        this.state.w125 = this.state.w26 & ~this.state.w4;
        // w4 | (w26 & ~w4) reduces to w4 | w26, so w143 holds the same bits as w102 at this point;
        // bit check: w4=0, w26=1 gives 0 | 1 = 1, and w4=1 gives 1 whatever w26 is.
        this.state.w143 = this.state.w4 | this.state.w125;
        this.state.w80 = this.state.w4 & ~this.state.w26;
        this.state.w161 = this.state.w34 | this.state.w80;
        // w4 & ~(w4 & ~w26) reduces to w4 & w26: for w4=1, w26=0 the inner term is 1 and the
        // result 0; for w4=1, w26=1 the result is 1. w58 therefore matches w104 here, and w126 =
        // w34 | w58 is built from it.
        this.state.w58 = this.state.w4 & ~this.state.w80;
        this.state.w126 = this.state.w34 | this.state.w58;
        // The original w111 is passed along a chain: w146 absorbs it, w148 absorbs the new w146,
        // and w106 absorbs the new w148. This has to run before w111 is masked with ~w89, which
        // changes its value.
        this.state.w146 ^= this.state.w111;
        this.state.w148 ^= this.state.w146;
        this.state.w106 ^= this.state.w148;
        // w111 becomes (w111 & ~w89) ^ w11, which consumes the old w11 and frees that word to hold
        // (w134 & ~w111) ^ w157.
        this.state.w111 &= ~this.state.w89;
        this.state.w111 ^= this.state.w11;
        this.state.w11 = this.state.w134 & ~this.state.w111;
        this.state.w11 ^= this.state.w157;
        // The new w11 is passed through w97, w64 and w12 by successive XORs, so w12 ends up
        // combined with w11 and the previous values of w97 and w64.
        this.state.w97 ^= this.state.w11;
        this.state.w64 ^= this.state.w97;
        this.state.w12 ^= this.state.w64;
        // w151 becomes ((w151 ^ w111) | w63) ^ w106 and is folded into w40; the refreshed w40 then
        // defines four masks together with w135.
        this.state.w151 ^= this.state.w111;
        this.state.w151 |= this.state.w63;
        this.state.w151 ^= this.state.w106;
        this.state.w40 ^= this.state.w151;
        // w151 and w106 both receive w135 & w40, and w111 and w64 both receive w135 & ~w40; each
        // old value was consumed just above, and each copy is later combined with different words,
        // for instance w106 with w167 and w64 with w167 and w149.
        this.state.w151 = this.state.w135 & this.state.w40;
        this.state.w106 = this.state.w135 & this.state.w40;
        this.state.w111 = this.state.w135 & ~this.state.w40;
        this.state.w64 = this.state.w135 & ~this.state.w40;
        // w153 ^= w73 followed by w27 ^= w153 passes w73 into w27 through w153, so w27 gains both
        // the old w153 and w73.
        this.state.w153 ^= this.state.w73;
        this.state.w27 ^= this.state.w153;
        // Doing |= w44 and then ^= w44 leaves w6 & ~w44: for a bit with w6=1, w44=1 the OR gives 1
        // and the XOR clears it; with w6=1, w44=0 it stays 1; with w6=0 the OR copies w44 and the
        // XOR removes it again, giving 0.
        this.state.w6 |= this.state.w44;
        this.state.w6 ^= this.state.w44;
        // w6 is carried into w88 and from there into w152, which becomes ((w152 ^ w88) & ~w36) ^
        // w27 and is folded into w23; the new w23 is the selector for the long run of AND and
        // AND-NOT terms that follows.
        this.state.w88 ^= this.state.w6;
        this.state.w152 ^= this.state.w88;
        this.state.w152 &= ~this.state.w36;
        this.state.w152 ^= this.state.w27;
        this.state.w23 ^= this.state.w152;
        // Each step below forms w23 & x or w23 & ~x for some word x and XORs in another term; for
        // example (w23 & w61) ^ w61 equals w61 & ~w23, since for a bit with w23=1, w61=1 it gives
        // 1 ^ 1 = 0, and with w23=0, w61=1 it gives 0 ^ 1 = 1.
        this.state.w152 = this.state.w23 & this.state.w114;
        this.state.w152 ^= this.state.w31;
        this.state.w27 = this.state.w23 & this.state.w61;
        this.state.w27 ^= this.state.w61;
        this.state.w27 &= ~this.state.w7;
        this.state.w27 ^= this.state.w103;
        this.state.w27 |= this.state.w15;
        this.state.w88 = this.state.w23 & this.state.w103;
        this.state.w88 ^= this.state.w164;
        // (w23 & w109) ^ w109 gives w109 & ~w23, which is XORed with w7 and added into w27, after
        // w27 has already been ORed with w15.
        this.state.w153 = this.state.w23 & this.state.w109;
        this.state.w153 ^= this.state.w109;
        this.state.w153 ^= this.state.w7;
        this.state.w27 ^= this.state.w153;
        // w153 is reused as scratch three times in a row; each value is consumed (by w27, by w139,
        // and later by w69) before the word is overwritten, so moving any of these assignments
        // would carry the wrong value forward.
        this.state.w153 = this.state.w23 & ~this.state.w103;
        this.state.w153 ^= this.state.w72;
        this.state.w153 ^= this.state.w7;
        this.state.w139 ^= this.state.w153;
        this.state.w153 = this.state.w23 & ~this.state.w31;
        this.state.w153 ^= this.state.w103;
        this.state.w73 = this.state.w23 & ~this.state.w61;
        this.state.w73 ^= this.state.w164;
        // w97 becomes (w7 & ((w23 & ~w72) ^ w28)) ^ w114 and is folded into w137, which is then
        // ORed with w39; only the combined w137 is kept, so w97 is free for the next chain.
        this.state.w97 = this.state.w23 & ~this.state.w72;
        this.state.w97 ^= this.state.w28;
        this.state.w97 = this.state.w7 & this.state.w97;
        this.state.w97 ^= this.state.w114;
        this.state.w137 ^= this.state.w97;
        this.state.w137 |= this.state.w39;
        this.state.w97 = this.state.w23 & this.state.w61;
        this.state.w97 ^= this.state.w72;
        this.state.w97 &= ~this.state.w7;
        this.state.w97 ^= this.state.w88;
        // w81 is updated as ((w81 ^ w97) & ~w39) ^ w139 and folded into w122. The new w122 is the
        // pivot for the next block, where w56, w108, w18 and w20 are each combined with it.
        this.state.w81 ^= this.state.w97;
        this.state.w81 &= ~this.state.w39;
        this.state.w81 ^= this.state.w139;
        this.state.w122 ^= this.state.w81;
        this.state.w81 = this.state.w56 & ~this.state.w122;
        this.state.w139 = this.state.w108 & ~this.state.w122;
        // w97 and w88 both get w56 & w139, where w139 now holds w108 & ~w122; w88 later takes w11
        // and w97 takes w100, so the two copies separate.
        this.state.w97 = this.state.w56 & this.state.w139;
        this.state.w88 = this.state.w56 & this.state.w139;
        this.state.w72 = this.state.w18 & ~this.state.w122;
        // w114 first holds w122 & ~w108 so that w120 can absorb it; only after that is it narrowed
        // to w56 & w114 and XORed with w108. Swapping these steps would pass the narrowed value
        // into w120.
        this.state.w114 = this.state.w122 & ~this.state.w108;
        this.state.w120 = this.state.w114 ^ this.state.w120;
        this.state.w114 = this.state.w56 & this.state.w114;
        this.state.w114 ^= this.state.w108;
        this.state.w28 = this.state.w122 & this.state.w20;
        // w11 = w122 ^ w108 is the common term read by w157, w148, w88, w146, w118, w139 and w74;
        // it must stay unchanged until w74 is built, after which w11 is overwritten with w122 &
        // w18.
        this.state.w11 = this.state.w122 ^ this.state.w108;
        this.state.w157 = this.state.w11 ^ this.state.w56;
        this.state.w148 = this.state.w56 & this.state.w11;
        this.state.w148 ^= this.state.w122;
        this.state.w88 ^= this.state.w11;
        // (w56 & w11) ^ w11 equals w11 & ~w56: where w11=1 and w56=1 the two operands cancel to 0,
        // and where w11=1 and w56=0 the result is 1.
        this.state.w146 = this.state.w56 & this.state.w11;
        this.state.w146 ^= this.state.w11;
        this.state.w118 = this.state.w56 & ~this.state.w11;
        this.state.w117 = this.state.w56 & this.state.w122;
        this.state.w117 ^= this.state.w139;
        // w139 is recomputed only after w117 has read its previous value w108 & ~w122; from here
        // it holds (w56 & w122) ^ w11.
        this.state.w139 = this.state.w56 & this.state.w122;
        this.state.w139 ^= this.state.w11;
        this.state.w100 = this.state.w108 | this.state.w122;
        this.state.w118 ^= this.state.w100;
        this.state.w97 ^= this.state.w100;
        // w100 & ~w108 is (w108 | w122) & ~w108, which is w122 & ~w108; w74 then becomes (w56 &
        // ~that) ^ w11.
        this.state.w74 = this.state.w100 & ~this.state.w108;
        this.state.w74 = this.state.w56 & ~this.state.w74;
        this.state.w74 ^= this.state.w11;
        this.state.w11 = this.state.w122 & this.state.w18;
        this.state.w94 = this.state.w56 & this.state.w122;
        this.state.w66 = this.state.w122 & this.state.w108;
        // (w56 & ~w66) ^ w66 equals w56 | w66, because the two XOR operands never share a set bit:
        // w56=1, w66=0 gives 1; w56=0, w66=1 gives 1; both 1 gives 0 ^ 1 = 1. The same rule for
        // disjoint operands recurs throughout.
        this.state.w87 = this.state.w56 & ~this.state.w66;
        this.state.w87 ^= this.state.w66;
        this.state.w128 = this.state.w108 & ~this.state.w66;
        this.state.w81 ^= this.state.w128;
        // w95 and w25 start from the same value w56 & w66; w25 then takes w122, while w95 is later
        // ORed with w36 and XORed with w88.
        this.state.w95 = this.state.w56 & this.state.w66;
        this.state.w25 = this.state.w56 & this.state.w66;
        this.state.w25 ^= this.state.w122;
        this.state.w76 = this.state.w23 & ~this.state.w109;
        this.state.w76 ^= this.state.w103;
        // w164 ^= w23 comes after w88 and w73 have read the old w164; from here w164 | w7 seeds
        // both w69 and w152.
        this.state.w164 ^= this.state.w23;
        this.state.w69 = this.state.w164 | this.state.w7;
        this.state.w69 ^= this.state.w152;
        this.state.w152 = this.state.w164 | this.state.w7;
        this.state.w152 ^= this.state.w76;
        this.state.w152 |= this.state.w15;
        // w164 is reduced to (w164 & ~w7) ^ w73, ORed with w15 and XORed with w69; because w69 is
        // reassigned right after, this is the last read of that w69 value.
        this.state.w164 &= ~this.state.w7;
        this.state.w164 ^= this.state.w73;
        this.state.w164 |= this.state.w15;
        this.state.w164 ^= this.state.w69;
        this.state.w69 = this.state.w23 & ~this.state.w103;
        this.state.w69 ^= this.state.w109;
        this.state.w69 &= ~this.state.w7;
        this.state.w69 ^= this.state.w153;
        // w152, holding ((w164 | w7) ^ w76) | w15, absorbs the fresh w69, is masked with ~w39 and
        // XORed with w164, then folded into w54. The new w54 is read at once to form w152 = w54 |
        // w30 and w164 = w54 & ~w46.
        this.state.w152 ^= this.state.w69;
        this.state.w152 &= ~this.state.w39;
        this.state.w152 ^= this.state.w164;
        this.state.w54 ^= this.state.w152;
        this.state.w152 = this.state.w54 | this.state.w30;
        this.state.w164 = this.state.w54 & ~this.state.w46;
        // w69 = ((w23 & ~w103) & ~w7) ^ w73 is passed along w141 and w137 into w50; the updated
        // w50 is then combined with w26, w4, w34 and the two-input terms built from w26 and w4.
        this.state.w69 = this.state.w23 & ~this.state.w103;
        this.state.w69 &= ~this.state.w7;
        this.state.w69 ^= this.state.w73;
        this.state.w141 ^= this.state.w69;
        this.state.w137 ^= this.state.w141;
        this.state.w50 ^= this.state.w137;
        // Each word in this block is w50 combined by OR or AND-NOT with one of the w26/w4 terms
        // (w143, w125, w102, w58, w48), then XORed with another and sometimes masked with w34; the
        // terms that are later overwritten in place are read first with their old value.
        this.state.w137 = this.state.w50 | this.state.w26;
        this.state.w137 ^= this.state.w143;
        // w141 = w34 & ~w137 is taken before w137 is reduced to w137 & ~w34; the two results never
        // share a set bit, since one needs w34 set and the other w34 clear.
        this.state.w141 = this.state.w34 & ~this.state.w137;
        this.state.w137 &= ~this.state.w34;
        this.state.w69 = this.state.w125 & ~this.state.w50;
        this.state.w69 ^= this.state.w104;
        this.state.w69 &= ~this.state.w34;
        this.state.w69 ^= this.state.w50;
        this.state.w73 = this.state.w50 | this.state.w102;
        this.state.w73 ^= this.state.w58;
        this.state.w73 = this.state.w34 & this.state.w73;
        // (w4 & ~w50) ^ w4 equals w4 & w50: for w4=1, w50=0 it gives 1 ^ 1 = 0; for w4=1, w50=1 it
        // gives 0 ^ 1 = 1. The next assignment recomputes w4 & ~w50 and XORs w48 instead.
        this.state.w153 = this.state.w4 & ~this.state.w50;
        this.state.w153 ^= this.state.w4;
        this.state.w116 ^= this.state.w153;
        this.state.w153 = this.state.w4 & ~this.state.w50;
        this.state.w153 ^= this.state.w48;
        this.state.w126 ^= this.state.w153;
        this.state.w73 ^= this.state.w153;
        this.state.w153 = this.state.w50 | this.state.w48;
        this.state.w153 ^= this.state.w102;
        this.state.w153 &= ~this.state.w34;
        this.state.w109 = this.state.w50 | this.state.w58;
        this.state.w109 ^= this.state.w48;
        this.state.w76 = this.state.w50 | this.state.w125;
        this.state.w76 ^= this.state.w48;
        this.state.w77 = this.state.w125 & ~this.state.w50;
        this.state.w77 ^= this.state.w26;
        this.state.w77 &= this.state.w34;
        this.state.w163 = this.state.w143 & ~this.state.w50;
        this.state.w163 ^= this.state.w104;
        this.state.w163 &= ~this.state.w34;
        this.state.w58 = this.state.w50 | this.state.w58;
        this.state.w58 ^= this.state.w26;
        this.state.w141 ^= this.state.w58;
        this.state.w58 &= ~this.state.w34;
        this.state.w58 ^= this.state.w50;
        this.state.w104 = this.state.w50 | this.state.w125;
        this.state.w104 ^= this.state.w26;
        // w112 and the new w104 come from the same value (w50 | w125) ^ w26: w112 takes its AND
        // with w34 and w104 its OR with w34, so w112 must be read before w104 is overwritten.
        this.state.w112 = this.state.w34 & this.state.w104;
        this.state.w104 = this.state.w34 | this.state.w104;
        this.state.w104 ^= this.state.w109;
        this.state.w102 = this.state.w50 | this.state.w102;
        this.state.w102 ^= this.state.w125;
        this.state.w153 ^= this.state.w102;
        this.state.w112 ^= this.state.w102;
        // w125 becomes w125 & ~w50 only after all reads above that need the unmasked w125 have
        // run.
        this.state.w125 &= ~this.state.w50;
        this.state.w163 ^= this.state.w125;
        this.state.w161 ^= this.state.w125;
        // w48 still holds w26 ^ w4 here; it is masked with ~w50, XORed with w143, masked with ~w34
        // and XORed with w80, before w80 itself is reduced to w80 & ~w50.
        this.state.w48 &= ~this.state.w50;
        this.state.w48 ^= this.state.w143;
        this.state.w48 &= ~this.state.w34;
        this.state.w48 ^= this.state.w80;
        this.state.w80 &= ~this.state.w50;
        this.state.w137 ^= this.state.w80;
        // w103 is narrowed to w23 & w103 & ~w7 only after every w23 term above that read the
        // unmasked w103; it then passes through w144, which is ORed with w39, XORed with w27 and
        // folded into w32.
        this.state.w103 = this.state.w23 & this.state.w103;
        this.state.w103 &= ~this.state.w7;
        this.state.w144 ^= this.state.w103;
        this.state.w144 |= this.state.w39;
        this.state.w144 ^= this.state.w27;
        this.state.w32 ^= this.state.w144;
        // The updated w32 and w40 define the next group: w27 = w32 & ~w40, w109 = w32 | w40 and
        // w167 = w32 ^ w40, each later combined with w135 and w149.
        this.state.w144 = this.state.w16 & this.state.w32;
        this.state.w27 = this.state.w32 & ~this.state.w40;
        this.state.w103 = this.state.w135 & this.state.w27;
        this.state.w151 ^= this.state.w27;
        // w80 and w143 start equal to w149 & w151; w125 becomes (w149 & ~w151) ^ w151, which is
        // w149 | w151 by the disjoint-operand rule.
        this.state.w80 = this.state.w149 & this.state.w151;
        this.state.w143 = this.state.w149 & this.state.w151;
        this.state.w125 = this.state.w149 & ~this.state.w151;
        this.state.w125 ^= this.state.w151;
        this.state.w27 = this.state.w135 & this.state.w27;
        this.state.w102 = this.state.w16 & ~this.state.w32;
        this.state.w102 &= this.state.w8;
        this.state.w109 = this.state.w32 | this.state.w40;
        this.state.w111 ^= this.state.w109;
        // w111 here holds (w135 & ~w40) ^ (w32 | w40); w93 = w149 & w111 and w90 = w149 & ~w111
        // split w149 by w111 before w111 itself is reduced to w111 & ~w149.
        this.state.w93 = this.state.w149 & this.state.w111;
        this.state.w90 = this.state.w149 & ~this.state.w111;
        this.state.w90 ^= this.state.w151;
        this.state.w111 &= ~this.state.w149;
        this.state.w151 = this.state.w149 & ~this.state.w109;
        this.state.w150 = this.state.w135 & this.state.w109;
        this.state.w151 ^= this.state.w150;
        // w150 = (w109 ^ w135) & ~w149 replaces the value that w151 just absorbed, so it must be
        // assigned after w151 ^= w150.
        this.state.w150 = this.state.w109 ^ this.state.w135;
        this.state.w150 &= ~this.state.w149;
        this.state.w92 = this.state.w135 & ~this.state.w109;
        this.state.w92 ^= this.state.w40;
        this.state.w143 ^= this.state.w92;
        this.state.w92 = this.state.w109 & ~this.state.w40;
        // w1 starts as w92 ^ w135; w78 = w149 & ~w1 and then w1 = w149 & w1 split w149 by that
        // XOR, so w78 has to be taken first.
        this.state.w1 = this.state.w92 ^ this.state.w135;
        this.state.w78 = this.state.w149 & ~this.state.w1;
        this.state.w1 = this.state.w149 & this.state.w1;
        this.state.w103 ^= this.state.w92;
        this.state.w111 ^= this.state.w103;
        this.state.w13 = this.state.w103 ^ this.state.w13;
        // (w16 & ~w32) ^ w32 equals w16 | w32, so w92 ends as w8 & ~(w16 | w32).
        this.state.w92 = this.state.w16 & ~this.state.w32;
        this.state.w92 ^= this.state.w32;
        this.state.w92 = this.state.w8 & ~this.state.w92;
        this.state.w86 = this.state.w16 & this.state.w32;
        this.state.w166 = this.state.w40 & this.state.w32;
        this.state.w166 = this.state.w135 & this.state.w166;
        // w167 = w32 ^ w40 is read several times: it seeds w168, is XORed into w64 (together with
        // w149) and into w106, and with w135 forms the next w106 and w109.
        this.state.w167 = this.state.w32 ^ this.state.w40;
        this.state.w168 = this.state.w135 & ~this.state.w167;
        this.state.w64 ^= this.state.w167;
        this.state.w64 ^= this.state.w149;
        this.state.w106 ^= this.state.w167;
        this.state.w80 ^= this.state.w106;
        this.state.w106 = this.state.w135 & ~this.state.w167;
        this.state.w106 ^= this.state.w109;
        this.state.w106 = this.state.w149 & this.state.w106;
        // (w135 & ~w167) ^ w167 equals w135 | w167; the result is folded into w78.
        this.state.w109 = this.state.w135 & ~this.state.w167;
        this.state.w109 ^= this.state.w167;
        this.state.w78 ^= this.state.w109;
        // w109 = w40 & ~w32 is XORed into w168 and w27; the new w27 is then spread into w150, w1
        // and w93 before it is replaced by the w135/w149 term.
        this.state.w109 = this.state.w40 & ~this.state.w32;
        this.state.w168 ^= this.state.w109;
        this.state.w106 ^= this.state.w168;
        this.state.w27 ^= this.state.w109;
        this.state.w150 ^= this.state.w27;
        this.state.w1 ^= this.state.w27;
        this.state.w93 ^= this.state.w27;
        this.state.w27 = this.state.w135 & ~this.state.w32;
        this.state.w27 = this.state.w149 & ~this.state.w27;
        this.state.w27 ^= this.state.w166;
        this.state.w166 = this.state.w8 & ~this.state.w32;
        // w109 and w60 are both built from w60 and w6, but w60 is overwritten in place, so w109
        // must read it first; their XOR passes into w98 and from there into w3.
        this.state.w109 = this.state.w60 & ~this.state.w6;
        this.state.w109 = this.state.w52 & ~this.state.w109;
        this.state.w60 = this.state.w6 & this.state.w60;
        this.state.w60 ^= this.state.w83;
        this.state.w109 ^= this.state.w60;
        this.state.w98 ^= this.state.w109;
        this.state.w3 ^= this.state.w98;
        this.state.w147 &= ~this.state.w3;
        this.state.w147 ^= this.state.w35;
        this.state.w147 = this.state.w154 & ~this.state.w147;
        this.state.w35 = this.state.w142 & ~this.state.w3;
        this.state.w35 ^= this.state.w19;
        this.state.w35 &= this.state.w154;
        // w98 = w49 & w3 & ~w96 and w60 = w49 & w134 & w3 & ~w96 share the same w3 and w96 masks,
        // while w109 keeps w49 & w134 & w3 without the w96 mask.
        this.state.w98 = this.state.w49 & this.state.w3;
        this.state.w98 &= ~this.state.w96;
        this.state.w109 = this.state.w134 & this.state.w3;
        this.state.w60 = this.state.w49 & this.state.w109;
        this.state.w60 &= ~this.state.w96;
        this.state.w109 = this.state.w49 & this.state.w109;
        this.state.w136 = this.state.w3 | this.state.w136;
        this.state.w136 ^= this.state.w123;
        this.state.w17 = this.state.w3 | this.state.w17;
        this.state.w17 ^= this.state.w133;
        this.state.w82 &= ~this.state.w3;
        this.state.w82 ^= this.state.w68;
        this.state.w82 = this.state.w154 & ~this.state.w82;
        this.state.w82 ^= this.state.w136;
        // w136 is reused as scratch several times in a row (w134 & ~w3, then w3 | that, then w3 ^
        // (w49 & ...), then w3 & ~w134); each value is consumed by w68, w133, w109, w123 or w98
        // before the next overwrite.
        this.state.w136 = this.state.w134 & ~this.state.w3;
        this.state.w68 = this.state.w49 & this.state.w136;
        this.state.w133 = this.state.w49 & this.state.w136;
        this.state.w109 ^= this.state.w136;
        this.state.w109 &= ~this.state.w96;
        // w3 | (w134 & ~w3) reduces to w3 | w134.
        this.state.w136 = this.state.w3 | this.state.w136;
        this.state.w123 = this.state.w49 & this.state.w136;
        this.state.w136 = this.state.w49 & this.state.w136;
        this.state.w136 = this.state.w3 ^ this.state.w136;
        this.state.w98 ^= this.state.w136;
        this.state.w136 = this.state.w3 & ~this.state.w134;
        this.state.w68 ^= this.state.w136;
        // w68 ends as w41 & (w3 ^ (w96 & (w68 ^ w136))), each step reusing its own word.
        this.state.w68 = this.state.w96 & this.state.w68;
        this.state.w68 = this.state.w3 ^ this.state.w68;
        this.state.w68 = this.state.w41 & this.state.w68;
        this.state.w83 = this.state.w49 & ~this.state.w136;
        this.state.w6 = this.state.w136 & ~this.state.w96;
        this.state.w52 = this.state.w3 & ~this.state.w136;
        this.state.w168 = this.state.w49 & ~this.state.w52;
        this.state.w167 = this.state.w49 & ~this.state.w136;
        this.state.w167 ^= this.state.w136;
        this.state.w169 = this.state.w96 & ~this.state.w167;
        this.state.w169 ^= this.state.w167;
        this.state.w169 = this.state.w41 & this.state.w169;
        this.state.w6 ^= this.state.w167;
        // w65 becomes w57 & ~((w41 & ~(w136 ^ w65)) ^ w6), where w6 at this point holds (w136 &
        // ~w96) ^ w167.
        this.state.w65 = this.state.w136 ^ this.state.w65;
        this.state.w65 = this.state.w41 & ~this.state.w65;
        this.state.w65 ^= this.state.w6;
        this.state.w65 = this.state.w57 & ~this.state.w65;
        // w6 is overwritten with w134 | w3 only after w65 has read its previous value; w136 = w6 |
        // w96 and the new w6 = (w49 & ~w6) ^ w134 follow from it.
        this.state.w6 = this.state.w134 | this.state.w3;
        this.state.w136 = this.state.w6 | this.state.w96;
        this.state.w6 = this.state.w49 & ~this.state.w6;
        this.state.w6 ^= this.state.w134;
        this.state.w167 = this.state.w6 & ~this.state.w96;
        this.state.w167 = this.state.w134 ^ this.state.w167;
        this.state.w167 = this.state.w41 & ~this.state.w167;
        // w170 starts as (w49 & w3) ^ w52, with w52 holding w3 & ~w136 from above; w52 takes the
        // XOR with w96 before w170 is ORed with w96, so both start from the same base.
        this.state.w170 = this.state.w49 & this.state.w3;
        this.state.w170 ^= this.state.w52;
        this.state.w52 = this.state.w170 ^ this.state.w96;
        this.state.w170 |= this.state.w96;
        this.state.w171 = this.state.w49 & this.state.w3;
        this.state.w171 ^= this.state.w134;
        this.state.w136 = this.state.w171 ^ this.state.w136;
        this.state.w136 = this.state.w41 & ~this.state.w136;
        this.state.w59 &= ~this.state.w3;
        this.state.w59 ^= this.state.w145;
        // w145 = w134 ^ w3 is kept for later: it feeds w171, w52, w168, w83 and w123, and is XORed
        // into w49 afterwards.
        this.state.w145 = this.state.w134 ^ this.state.w3;
        this.state.w171 = this.state.w49 & ~this.state.w145;
        this.state.w171 = this.state.w96 & this.state.w171;
        this.state.w171 ^= this.state.w3;
        this.state.w171 = this.state.w41 & ~this.state.w171;
        this.state.w171 ^= this.state.w52;
        this.state.w52 = this.state.w145 & ~this.state.w96;
        this.state.w52 = this.state.w6 ^ this.state.w52;
        this.state.w52 = this.state.w41 & this.state.w52;
        // w52 ends as w57 & ~(w60 ^ (w41 & (w6 ^ (w145 & ~w96)))), rewriting its own word at every
        // step.
        this.state.w52 = this.state.w60 ^ this.state.w52;
        this.state.w52 = this.state.w57 & ~this.state.w52;
        this.state.w168 ^= this.state.w145;
        this.state.w170 = this.state.w168 ^ this.state.w170;
        this.state.w68 ^= this.state.w170;
        this.state.w83 ^= this.state.w145;
        // w136 finishes as w171 ^ (w57 & (w83 ^ w136)) and is folded into w36; the new w36 is then
        // ORed into many of the terms prepared from w122 and w56.
        this.state.w136 = this.state.w83 ^ this.state.w136;
        this.state.w136 &= this.state.w57;
        this.state.w136 = this.state.w171 ^ this.state.w136;
        this.state.w36 = this.state.w136 ^ this.state.w36;
        // w114, w95, w88, w128, w100, w81, w146, w119 and w157 are each formed as (w36 | x) ^ y,
        // and some are then masked with w132; most x words are the w56/w122 terms built above, so
        // this block must follow them.
        this.state.w114 = this.state.w36 | this.state.w114;
        this.state.w114 ^= this.state.w120;
        this.state.w114 = this.state.w132 & this.state.w114;
        this.state.w95 = this.state.w36 | this.state.w95;
        this.state.w95 ^= this.state.w88;
        this.state.w88 = this.state.w36 | this.state.w157;
        this.state.w88 ^= this.state.w25;
        this.state.w88 = this.state.w132 & ~this.state.w88;
        this.state.w128 = this.state.w36 | this.state.w128;
        this.state.w128 ^= this.state.w81;
        this.state.w100 = this.state.w36 | this.state.w100;
        this.state.w100 ^= this.state.w120;
        this.state.w100 = this.state.w132 & ~this.state.w100;
        this.state.w100 ^= this.state.w128;
        this.state.w128 = this.state.w139 & ~this.state.w36;
        this.state.w128 ^= this.state.w74;
        this.state.w88 ^= this.state.w128;
        // w127 = ((w127 & ~w36) ^ w18) | w122 reads w18 before w18 is reassigned to (w87 | w122) ^
        // w119 further down.
        this.state.w127 &= ~this.state.w36;
        this.state.w127 ^= this.state.w18;
        this.state.w127 |= this.state.w122;
        this.state.w128 = this.state.w36 | this.state.w18;
        this.state.w128 ^= this.state.w20;
        this.state.w128 &= this.state.w122;
        this.state.w81 = this.state.w36 | this.state.w81;
        this.state.w81 ^= this.state.w87;
        this.state.w81 = this.state.w132 & this.state.w81;
        this.state.w87 = this.state.w113 & ~this.state.w36;
        this.state.w87 ^= this.state.w18;
        this.state.w146 = this.state.w36 | this.state.w146;
        this.state.w146 ^= this.state.w157;
        this.state.w119 = this.state.w36 | this.state.w119;
        this.state.w119 ^= this.state.w20;
        // w11, holding w122 & w18, absorbs w119 and is masked by w12; it later absorbs w113 and is
        // split by w124 into w113 = w124 | w11 and w11 = w11 & w124.
        this.state.w11 ^= this.state.w119;
        this.state.w11 = this.state.w12 & ~this.state.w11;
        this.state.w157 = this.state.w36 | this.state.w140;
        this.state.w157 ^= this.state.w155;
        this.state.w72 ^= this.state.w157;
        this.state.w72 = this.state.w12 & ~this.state.w72;
        this.state.w28 ^= this.state.w157;
        this.state.w157 = this.state.w97 ^ this.state.w36;
        this.state.w157 = this.state.w132 & ~this.state.w157;
        this.state.w157 ^= this.state.w97;
        this.state.w97 = this.state.w36 | this.state.w18;
        this.state.w97 ^= this.state.w4;
        this.state.w155 = this.state.w97 & ~this.state.w122;
        this.state.w155 ^= this.state.w4;
        this.state.w155 &= this.state.w12;
        this.state.w127 ^= this.state.w97;
        this.state.w72 ^= this.state.w127;
        // w127 = w72 & w124 is taken before w72 is changed to w124 | w72, so both combinations
        // with w124 use the same w72.
        this.state.w127 = this.state.w72 & this.state.w124;
        this.state.w72 = this.state.w124 | this.state.w72;
        this.state.w94 &= this.state.w36;
        this.state.w94 = this.state.w132 & ~this.state.w94;
        this.state.w94 ^= this.state.w95;
        this.state.w113 &= ~this.state.w36;
        this.state.w113 ^= this.state.w140;
        this.state.w113 |= this.state.w122;
        this.state.w113 ^= this.state.w87;
        this.state.w11 ^= this.state.w113;
        this.state.w113 = this.state.w124 | this.state.w11;
        this.state.w11 &= this.state.w124;
        // (w36 | w18) ^ w18 equals w36 & ~w18: a bit set in w18 is cleared by the XOR, and a bit
        // clear in w18 keeps the OR's w36.
        this.state.w87 = this.state.w36 | this.state.w18;
        this.state.w87 ^= this.state.w18;
        this.state.w18 = this.state.w87 | this.state.w122;
        this.state.w18 ^= this.state.w119;
        // w155 travels through w127 into w53 and through w72 into w63; these two XOR folds are the
        // only writes to w53 and w63 in this method.
        this.state.w155 ^= this.state.w18;
        this.state.w127 ^= this.state.w155;
        this.state.w53 ^= this.state.w127;
        this.state.w72 ^= this.state.w155;
        this.state.w63 ^= this.state.w72;
        // w128 becomes (w12 & ~(w128 ^ w87)) ^ w28 and is added into w113, which is folded into
        // w75, and into w11, which then also absorbs w49.
        this.state.w128 ^= this.state.w87;
        this.state.w128 = this.state.w12 & ~this.state.w128;
        this.state.w128 ^= this.state.w28;
        this.state.w113 ^= this.state.w128;
        this.state.w75 ^= this.state.w113;
        this.state.w11 ^= this.state.w128;
        this.state.w11 ^= this.state.w49;
        // w66 = w36 & ~w66 overwrites the w122 & w108 term only after w87, w128, w95 and w25 have
        // read it.
        this.state.w66 = this.state.w36 & ~this.state.w66;
        this.state.w66 ^= this.state.w139;
        this.state.w114 ^= this.state.w66;
        this.state.w117 &= ~this.state.w36;
        this.state.w117 ^= this.state.w118;
        this.state.w117 = this.state.w132 & ~this.state.w117;
        this.state.w139 = this.state.w36 | this.state.w139;
        this.state.w139 ^= this.state.w56;
        this.state.w81 ^= this.state.w139;
        this.state.w148 &= ~this.state.w36;
        this.state.w148 = this.state.w132 & ~this.state.w148;
        this.state.w148 ^= this.state.w146;
        // w145 is folded through w123, w109, w167 and w52 into w105, which then drives the block
        // built from w10, w34, w2 and w26.
        this.state.w123 ^= this.state.w145;
        this.state.w109 ^= this.state.w123;
        this.state.w167 ^= this.state.w109;
        this.state.w52 ^= this.state.w167;
        this.state.w105 ^= this.state.w52;
        this.state.w71 ^= this.state.w105;
        this.state.w71 &= ~this.state.w2;
        // (w10 & ~w105) ^ w105 equals w10 | w105, so w52 = w26 & (w10 | w105).
        this.state.w52 = this.state.w10 & ~this.state.w105;
        this.state.w52 ^= this.state.w105;
        this.state.w52 = this.state.w26 & this.state.w52;
        this.state.w167 = this.state.w10 & ~this.state.w105;
        // w109 = w34 ^ w105 stays unchanged until w155 absorbs it, so that later read sees this
        // value.
        this.state.w109 = this.state.w34 ^ this.state.w105;
        this.state.w123 = this.state.w10 & ~this.state.w109;
        this.state.w146 = this.state.w10 & this.state.w105;
        this.state.w139 = this.state.w26 & ~this.state.w105;
        this.state.w118 = this.state.w34 | this.state.w105;
        this.state.w71 ^= this.state.w118;
        this.state.w71 = this.state.w26 & this.state.w71;
        this.state.w66 = this.state.w118 & ~this.state.w2;
        this.state.w128 = this.state.w118 ^ this.state.w10;
        this.state.w113 = this.state.w10 & this.state.w118;
        this.state.w123 ^= this.state.w118;
        this.state.w123 = this.state.w2 & ~this.state.w123;
        this.state.w28 = this.state.w10 & this.state.w118;
        this.state.w28 ^= this.state.w105;
        this.state.w28 = this.state.w2 | this.state.w28;
        this.state.w28 ^= this.state.w128;
        // w128 = w10 & ~w118 & ~w2 is taken before w118 is reduced to w118 & ~w105.
        this.state.w128 = this.state.w10 & ~this.state.w118;
        this.state.w128 &= ~this.state.w2;
        this.state.w118 &= ~this.state.w105;
        this.state.w167 ^= this.state.w118;
        this.state.w87 = this.state.w2 | this.state.w167;
        this.state.w43 = this.state.w167 ^ this.state.w43;
        this.state.w43 = this.state.w26 & this.state.w43;
        // w167 = w105 & w34 is the hub of this stretch: it is XORed into w158, w113, w70, w123 and
        // w146, and only then gains w10 before feeding w72, w28 and w66.
        this.state.w167 = this.state.w105 & this.state.w34;
        this.state.w158 = this.state.w167 ^ this.state.w158;
        this.state.w158 &= ~this.state.w2;
        this.state.w158 ^= this.state.w118;
        this.state.w113 ^= this.state.w167;
        this.state.w118 = this.state.w2 | this.state.w113;
        this.state.w70 = this.state.w167 ^ this.state.w70;
        this.state.w72 = this.state.w70 & ~this.state.w2;
        this.state.w155 = this.state.w2 | this.state.w70;
        this.state.w155 = this.state.w26 & ~this.state.w155;
        this.state.w155 ^= this.state.w158;
        // w155, w70, w28 and w43 each end with a mask by w135 (w135 & ~x or w135 & x), and only
        // after further XORs do they reach w45, w39, w134 and w33.
        this.state.w155 = this.state.w135 & ~this.state.w155;
        this.state.w158 = this.state.w70 & ~this.state.w2;
        this.state.w158 ^= this.state.w167;
        this.state.w70 &= ~this.state.w2;
        this.state.w70 ^= this.state.w113;
        this.state.w70 = this.state.w26 & this.state.w70;
        this.state.w70 ^= this.state.w123;
        this.state.w70 = this.state.w135 & ~this.state.w70;
        this.state.w123 = this.state.w10 & this.state.w167;
        this.state.w123 ^= this.state.w167;
        this.state.w146 ^= this.state.w167;
        this.state.w87 ^= this.state.w146;
        this.state.w139 ^= this.state.w87;
        this.state.w70 ^= this.state.w139;
        this.state.w39 ^= this.state.w70;
        // w167 ^= w10 changes the hub word after w123 and w146 have read the unaltered value, so
        // the later w72, w28 and w66 terms see (w105 & w34) ^ w10.
        this.state.w167 ^= this.state.w10;
        this.state.w72 ^= this.state.w167;
        this.state.w72 = this.state.w26 & ~this.state.w72;
        this.state.w72 ^= this.state.w28;
        this.state.w28 = this.state.w167 & ~this.state.w2;
        this.state.w28 ^= this.state.w123;
        this.state.w28 = this.state.w26 & this.state.w28;
        this.state.w28 ^= this.state.w158;
        this.state.w28 = this.state.w135 & ~this.state.w28;
        this.state.w28 ^= this.state.w72;
        this.state.w134 ^= this.state.w28;
        this.state.w66 ^= this.state.w167;
        this.state.w71 ^= this.state.w66;
        this.state.w155 ^= this.state.w71;
        this.state.w45 ^= this.state.w155;
        // w155 = w105 & ~w34 is combined with w10 twice: once XORed with w34 into w71, once XORed
        // with w109 into w155 itself.
        this.state.w155 = this.state.w105 & ~this.state.w34;
        this.state.w71 = this.state.w10 & this.state.w155;
        this.state.w71 ^= this.state.w34;
        this.state.w128 ^= this.state.w71;
        this.state.w43 ^= this.state.w128;
        this.state.w43 = this.state.w135 & this.state.w43;
        this.state.w155 = this.state.w10 & this.state.w155;
        this.state.w155 ^= this.state.w109;
        this.state.w118 ^= this.state.w155;
        this.state.w52 ^= this.state.w118;
        this.state.w43 ^= this.state.w52;
        this.state.w33 ^= this.state.w43;
        // w49 absorbs w145 and w96, then passes through w169 and w65 into w14, which is used at
        // once as a mask for w107.
        this.state.w49 ^= this.state.w145;
        this.state.w49 ^= this.state.w96;
        this.state.w169 ^= this.state.w49;
        this.state.w65 ^= this.state.w169;
        this.state.w14 ^= this.state.w65;
        this.state.w107 &= ~this.state.w14;
        this.state.w107 ^= this.state.w56;
        // w65 is rebuilt from w3, w79, w130, w154, w17 and w129 only after the old w65 has gone
        // into w14; w79 is narrowed to w3 & ~w79 afterwards.
        this.state.w65 = this.state.w3 | this.state.w79;
        this.state.w65 ^= this.state.w130;
        this.state.w65 = this.state.w154 & ~this.state.w65;
        this.state.w65 ^= this.state.w17;
        this.state.w65 &= ~this.state.w129;
        this.state.w79 = this.state.w3 & ~this.state.w79;
        this.state.w160 &= ~this.state.w3;
        this.state.w160 = this.state.w154 & ~this.state.w160;
        this.state.w160 ^= this.state.w59;
        this.state.w59 = this.state.w3 & ~this.state.w156;
        this.state.w59 ^= this.state.w142;
        this.state.w59 = this.state.w154 & ~this.state.w59;
        this.state.w165 &= ~this.state.w3;
        this.state.w147 ^= this.state.w165;
        this.state.w147 |= this.state.w129;
        // w110 = (w3 | w110) ^ w91 is folded into w138, then into w65, and the result into w42.
        this.state.w110 = this.state.w3 | this.state.w110;
        this.state.w110 ^= this.state.w91;
        this.state.w138 ^= this.state.w110;
        this.state.w65 ^= this.state.w138;
        this.state.w42 ^= this.state.w65;
        // With the new w42, the words prepared from w50 (w126, w153, w48, w116, w77, w161, w69,
        // w110) are masked or ORed with w42, several also with w124; they then update w7, w21 and
        // w47 and produce w161.
        this.state.w126 &= ~this.state.w42;
        this.state.w126 ^= this.state.w137;
        this.state.w126 |= this.state.w124;
        this.state.w153 &= ~this.state.w42;
        this.state.w153 ^= this.state.w141;
        this.state.w48 |= this.state.w42;
        this.state.w48 ^= this.state.w73;
        this.state.w126 ^= this.state.w48;
        this.state.w7 ^= this.state.w126;
        // From the new w7 and w39 the code forms w126 = w7 | w39, w48 = w126 & ~w39 (equal to w7 &
        // ~w39, like w73), w141 = w7 & w39, w137 = w39 & ~w141 (equal to w39 & ~w7, like w65) and
        // w138 = w7 ^ w39.
        this.state.w126 = this.state.w7 | this.state.w39;
        this.state.w48 = this.state.w126 & ~this.state.w39;
        this.state.w73 = this.state.w7 & ~this.state.w39;
        this.state.w141 = this.state.w7 & this.state.w39;
        this.state.w137 = this.state.w39 & ~this.state.w141;
        this.state.w65 = this.state.w39 & ~this.state.w7;
        this.state.w138 = this.state.w7 ^ this.state.w39;
        // (w42 | w76) ^ w76 equals w42 & ~w76.
        this.state.w110 = this.state.w42 | this.state.w76;
        this.state.w110 ^= this.state.w76;
        this.state.w110 |= this.state.w124;
        this.state.w110 ^= this.state.w153;
        this.state.w21 = this.state.w110 ^ this.state.w21;
        this.state.w116 &= ~this.state.w42;
        this.state.w116 ^= this.state.w58;
        this.state.w116 |= this.state.w124;
        this.state.w77 = this.state.w42 | this.state.w77;
        this.state.w77 ^= this.state.w112;
        this.state.w161 = this.state.w42 | this.state.w161;
        this.state.w161 ^= this.state.w163;
        this.state.w161 &= ~this.state.w124;
        this.state.w161 ^= this.state.w77;
        this.state.w161 ^= this.state.w57;
        // w77 and w163 are built from w161 and w11 while w11 still holds its value from the w124
        // and w128 steps.
        this.state.w77 = this.state.w161 & this.state.w11;
        this.state.w163 = this.state.w11 ^ this.state.w161;
        this.state.w163 = this.state.w134 & ~this.state.w163;
        this.state.w69 &= ~this.state.w42;
        this.state.w69 ^= this.state.w104;
        this.state.w116 ^= this.state.w69;
        this.state.w47 = this.state.w116 ^ this.state.w47;
        // (w47 & ~w39) ^ w39 equals w47 | w39 by the disjoint-operand rule, so w69 differs from
        // w116 exactly where w39 is set.
        this.state.w116 = this.state.w47 & ~this.state.w39;
        this.state.w69 = this.state.w47 & ~this.state.w39;
        this.state.w69 ^= this.state.w39;
        this.state.w104 = this.state.w47 & this.state.w39;
        // w159 and w35 feed w147, which is folded into w38; the new w38, with w30, w46, w54, w132,
        // w56 and w14, drives the large block that follows.
        this.state.w159 = this.state.w3 | this.state.w159;
        this.state.w159 ^= this.state.w156;
        this.state.w35 ^= this.state.w159;
        this.state.w147 ^= this.state.w35;
        this.state.w38 ^= this.state.w147;
        // w147 = w54 | (w30 & ~w38) and w35 = w30 & w38 split w30 by w38 before w131 absorbs w38.
        this.state.w147 = this.state.w30 & ~this.state.w38;
        this.state.w147 = this.state.w54 | this.state.w147;
        this.state.w35 = this.state.w30 & this.state.w38;
        this.state.w131 ^= this.state.w38;
        this.state.w131 = this.state.w54 & this.state.w131;
        this.state.w159 = this.state.w38 ^ this.state.w132;
        this.state.w159 ^= this.state.w14;
        // w156 = w56 ^ w38 is read by w112 before it absorbs w132, and then stays unchanged until
        // w145 takes it near the end of the block.
        this.state.w156 = this.state.w56 ^ this.state.w38;
        this.state.w112 = this.state.w132 & ~this.state.w156;
        this.state.w156 ^= this.state.w132;
        // (w132 & ~w38) ^ w38 equals w132 | w38.
        this.state.w58 = this.state.w132 & ~this.state.w38;
        this.state.w58 ^= this.state.w38;
        this.state.w110 = this.state.w14 & this.state.w38;
        this.state.w153 = this.state.w46 | this.state.w38;
        this.state.w76 = this.state.w30 & ~this.state.w153;
        this.state.w165 = this.state.w30 & ~this.state.w153;
        this.state.w142 = this.state.w132 & ~this.state.w38;
        this.state.w17 = this.state.w56 & ~this.state.w38;
        this.state.w130 = this.state.w132 & this.state.w17;
        this.state.w130 = this.state.w14 | this.state.w130;
        this.state.w169 = this.state.w132 & ~this.state.w17;
        // (w132 & w17) ^ w17 equals w17 & ~w132, with w17 holding w56 & ~w38; the result is masked
        // by w14 and ORed with w30.
        this.state.w49 = this.state.w132 & this.state.w17;
        this.state.w49 ^= this.state.w17;
        this.state.w49 = this.state.w14 & this.state.w49;
        this.state.w49 = this.state.w30 | this.state.w49;
        // w17 is reused as scratch several times in this block; each value is read by the next XOR
        // or mask before the word is overwritten.
        this.state.w17 = this.state.w38 | this.state.w17;
        this.state.w145 = this.state.w17 ^ this.state.w132;
        this.state.w145 = this.state.w14 & this.state.w145;
        this.state.w112 ^= this.state.w17;
        this.state.w17 = this.state.w30 & this.state.w38;
        this.state.w17 ^= this.state.w153;
        this.state.w43 = this.state.w46 & this.state.w38;
        this.state.w43 = this.state.w30 & this.state.w43;
        this.state.w43 ^= this.state.w38;
        // w52 = w46 ^ w38 gives w118 = (w30 & w52) ^ w38; w155 = w54 & ~w118 must read it before
        // w118 becomes w54 | w118.
        this.state.w52 = this.state.w46 ^ this.state.w38;
        this.state.w118 = this.state.w30 & this.state.w52;
        this.state.w118 ^= this.state.w38;
        this.state.w155 = this.state.w54 & ~this.state.w118;
        this.state.w118 = this.state.w54 | this.state.w118;
        // w109 and w128 both start from w30 & ~w52 & ~w54; w128 later absorbs w66, while w109
        // absorbs w43.
        this.state.w109 = this.state.w30 & ~this.state.w52;
        this.state.w128 = this.state.w109 & ~this.state.w54;
        this.state.w109 &= ~this.state.w54;
        this.state.w109 ^= this.state.w43;
        // w43 = w46 & ~w38 defines w71 = w38 | w43, which reaches w66 and w101; w67, w165 and w17
        // read this w43 before it is rewritten as (w54 | ((w30 & ~w43) ^ w153)) ^ w101.
        this.state.w43 = this.state.w46 & ~this.state.w38;
        this.state.w71 = this.state.w38 | this.state.w43;
        this.state.w66 = this.state.w30 & this.state.w71;
        this.state.w101 ^= this.state.w71;
        this.state.w71 = this.state.w30 & ~this.state.w43;
        this.state.w71 ^= this.state.w52;
        this.state.w67 ^= this.state.w43;
        this.state.w52 = this.state.w67 & ~this.state.w54;
        this.state.w52 = this.state.w71 ^ this.state.w52;
        this.state.w67 ^= this.state.w54;
        this.state.w165 ^= this.state.w43;
        this.state.w71 = this.state.w165 & ~this.state.w54;
        this.state.w71 = this.state.w17 ^ this.state.w71;
        this.state.w165 &= ~this.state.w54;
        this.state.w17 = this.state.w30 & ~this.state.w43;
        this.state.w43 = this.state.w30 & ~this.state.w43;
        this.state.w43 ^= this.state.w153;
        this.state.w43 = this.state.w54 | this.state.w43;
        this.state.w43 ^= this.state.w101;
        // w153 = w38 & ~w46 yields w167 = w38 & ~w153, which is w38 & w46; it is XORed into w162,
        // w118 and w35, and the updated w162 passes into w152 and w147.
        this.state.w153 = this.state.w38 & ~this.state.w46;
        this.state.w167 = this.state.w38 & ~this.state.w153;
        this.state.w162 ^= this.state.w167;
        this.state.w152 ^= this.state.w162;
        this.state.w147 ^= this.state.w162;
        this.state.w118 ^= this.state.w167;
        this.state.w35 ^= this.state.w167;
        this.state.w155 ^= this.state.w35;
        this.state.w35 = this.state.w54 | this.state.w35;
        this.state.w66 ^= this.state.w153;
        this.state.w128 ^= this.state.w66;
        this.state.w66 = this.state.w30 & this.state.w153;
        this.state.w66 &= ~this.state.w54;
        this.state.w66 ^= this.state.w76;
        this.state.w17 ^= this.state.w153;
        this.state.w165 ^= this.state.w17;
        this.state.w131 ^= this.state.w17;
        // (w30 & ~w38) ^ w38 equals w30 | w38, so w17 becomes (w54 & ~(w30 | w38)) ^ w101.
        this.state.w17 = this.state.w30 & ~this.state.w38;
        this.state.w17 ^= this.state.w38;
        this.state.w17 = this.state.w54 & ~this.state.w17;
        this.state.w17 ^= this.state.w101;
        // w101 is redefined as w56 & w38 only after w17 has read its old value; w153, w99 and w169
        // read this new value, then w101 is redefined again as w38 | w56 for w142 and w112.
        this.state.w101 = this.state.w56 & this.state.w38;
        this.state.w153 = this.state.w132 & this.state.w101;
        this.state.w99 = this.state.w101 ^ this.state.w99;
        this.state.w99 &= ~this.state.w14;
        this.state.w99 ^= this.state.w112;
        this.state.w99 &= ~this.state.w30;
        this.state.w169 ^= this.state.w101;
        this.state.w169 &= ~this.state.w30;
        this.state.w101 = this.state.w38 | this.state.w56;
        this.state.w142 ^= this.state.w101;
        this.state.w142 |= this.state.w14;
        this.state.w142 ^= this.state.w58;
        this.state.w112 = this.state.w101 | this.state.w30;
        this.state.w112 ^= this.state.w153;
        // Results here are masked or ORed with w22 before reaching w29 and w55; w22 is only read
        // in this method, never written.
        this.state.w112 &= ~this.state.w22;
        this.state.w153 = this.state.w38 & ~this.state.w56;
        this.state.w76 = this.state.w132 & ~this.state.w153;
        this.state.w76 ^= this.state.w101;
        this.state.w169 ^= this.state.w76;
        this.state.w169 |= this.state.w22;
        this.state.w145 ^= this.state.w76;
        this.state.w49 ^= this.state.w145;
        this.state.w145 = this.state.w132 & ~this.state.w153;
        this.state.w76 = this.state.w14 & ~this.state.w145;
        this.state.w76 ^= this.state.w58;
        this.state.w76 &= ~this.state.w30;
        this.state.w145 &= ~this.state.w14;
        this.state.w145 ^= this.state.w156;
        this.state.w76 ^= this.state.w145;
        this.state.w112 ^= this.state.w76;
        this.state.w29 ^= this.state.w112;
        // w112 = w22 | ((w30 | (w132 & w153)) ^ w107) reads w107 before it is rebuilt from w14,
        // w56, w30 and w159; the two are then XORed together and with w96.
        this.state.w112 = this.state.w132 & this.state.w153;
        this.state.w112 = this.state.w30 | this.state.w112;
        this.state.w112 ^= this.state.w107;
        this.state.w112 = this.state.w22 | this.state.w112;
        this.state.w153 = this.state.w132 & this.state.w153;
        this.state.w153 ^= this.state.w56;
        this.state.w107 = this.state.w14 & ~this.state.w153;
        this.state.w107 ^= this.state.w56;
        this.state.w107 = this.state.w30 | this.state.w107;
        this.state.w107 ^= this.state.w159;
        this.state.w112 ^= this.state.w107;
        this.state.w112 ^= this.state.w96;
        // w110 accumulates w153, w30, w142, w22 and w49 and is folded into w55; the new w55 masks
        // w47 for the w63 term.
        this.state.w110 ^= this.state.w153;
        this.state.w110 &= ~this.state.w30;
        this.state.w110 ^= this.state.w142;
        this.state.w110 = this.state.w22 | this.state.w110;
        this.state.w110 ^= this.state.w49;
        this.state.w55 ^= this.state.w110;
        this.state.w110 = this.state.w47 & ~this.state.w55;
        this.state.w110 = this.state.w63 | this.state.w110;
        // w49 is reset to (w132 & ~w38) ^ w56 after w110 has consumed its prior value; it travels
        // through w130, w99 and w169 into w51.
        this.state.w49 = this.state.w132 & ~this.state.w38;
        this.state.w49 ^= this.state.w56;
        this.state.w130 ^= this.state.w49;
        this.state.w99 ^= this.state.w130;
        this.state.w169 ^= this.state.w99;
        this.state.w51 ^= this.state.w169;
        // w169 = w33 | w51 pairs two freshly updated words; it later absorbs w162, which holds w51
        // | w5.
        this.state.w169 = this.state.w33 | this.state.w51;
        // w91 and w59 finish the chain of w3, w154 and w129 terms and are folded into w24, which
        // then gates the w149/w151 terms built from w32, w40 and w135.
        this.state.w91 = this.state.w3 & ~this.state.w91;
        this.state.w59 ^= this.state.w91;
        this.state.w59 = this.state.w129 | this.state.w59;
        this.state.w59 ^= this.state.w160;
        this.state.w24 ^= this.state.w59;
        // w103, w125, w80, w13, w106, w111, w93 and w151 are each formed as w24 & x or w24 & ~x
        // and XORed with a partner from the w32/w40 block, often masked with w2, before reaching
        // w89, w15, w19 or w37.
        this.state.w103 = this.state.w24 & ~this.state.w103;
        this.state.w103 ^= this.state.w1;
        this.state.w125 = this.state.w24 & this.state.w125;
        this.state.w125 ^= this.state.w64;
        this.state.w80 = this.state.w24 & ~this.state.w80;
        this.state.w80 ^= this.state.w27;
        this.state.w80 |= this.state.w2;
        this.state.w80 ^= this.state.w125;
        this.state.w89 ^= this.state.w80;
        this.state.w13 = this.state.w24 & this.state.w13;
        this.state.w13 ^= this.state.w143;
        this.state.w13 &= ~this.state.w2;
        this.state.w106 = this.state.w24 & this.state.w106;
        this.state.w106 ^= this.state.w111;
        this.state.w106 |= this.state.w2;
        this.state.w111 = this.state.w24 & ~this.state.w78;
        this.state.w111 ^= this.state.w78;
        this.state.w111 &= ~this.state.w2;
        this.state.w111 ^= this.state.w103;
        this.state.w15 ^= this.state.w111;
        // w111 = w15 & ~w39 and w103 = w138 ^ w15 read the new w15 right away.
        this.state.w111 = this.state.w15 & ~this.state.w39;
        this.state.w103 = this.state.w138 ^ this.state.w15;
        this.state.w92 = this.state.w24 & this.state.w92;
        this.state.w93 = this.state.w24 & ~this.state.w93;
        this.state.w93 ^= this.state.w90;
        this.state.w106 ^= this.state.w93;
        this.state.w19 ^= this.state.w106;
        this.state.w151 = this.state.w24 & ~this.state.w151;
        this.state.w151 ^= this.state.w150;
        this.state.w13 ^= this.state.w151;
        this.state.w37 ^= this.state.w13;
        // From the new w37 with w29, w21 and w53 this group derives AND, OR, XOR and AND-NOT
        // combinations; w151, w90 and w125 all receive the same value w21 | w37.
        this.state.w13 = this.state.w29 ^ this.state.w37;
        this.state.w151 = this.state.w21 | this.state.w37;
        this.state.w150 = this.state.w37 & ~this.state.w21;
        this.state.w106 = this.state.w29 & this.state.w37;
        this.state.w93 = this.state.w53 & this.state.w106;
        this.state.w90 = this.state.w21 | this.state.w37;
        this.state.w78 = this.state.w37 & ~this.state.w29;
        // w37 & ~w78, with w78 = w37 & ~w29, reduces to w37 & w29, so w143 matches w106 here.
        this.state.w143 = this.state.w37 & ~this.state.w78;
        this.state.w80 = this.state.w53 & this.state.w37;
        this.state.w125 = this.state.w21 | this.state.w37;
        this.state.w27 = this.state.w29 | this.state.w37;
        this.state.w64 = this.state.w29 & ~this.state.w37;
        // w37 | (w29 & ~w37) reduces to w37 | w29, the same bits as w27.
        this.state.w1 = this.state.w37 | this.state.w64;
        // w85 becomes (w129 | ((w3 & ~w85 & w154) ^ w79)) ^ w82 and is folded into w44, which then
        // masks w117 and later w100, w157 and w81.
        this.state.w85 = this.state.w3 & ~this.state.w85;
        this.state.w85 &= this.state.w154;
        this.state.w85 ^= this.state.w79;
        this.state.w85 = this.state.w129 | this.state.w85;
        this.state.w85 ^= this.state.w82;
        this.state.w44 ^= this.state.w85;
        this.state.w117 = this.state.w44 & ~this.state.w117;
        this.state.w117 ^= this.state.w94;
        this.state.w117 ^= this.state.w3;
        // w94 = w117 | w11 starts a block built from w117, w11, w161, w134 and w112; w99, w59,
        // w160, w49, w107 and w163 are reused repeatedly, so each is read before its next
        // assignment.
        this.state.w94 = this.state.w117 | this.state.w11;
        this.state.w85 = this.state.w161 & ~this.state.w94;
        this.state.w82 = this.state.w94 & ~this.state.w134;
        this.state.w79 = this.state.w94 ^ this.state.w161;
        this.state.w79 &= this.state.w134;
        this.state.w59 = this.state.w161 & this.state.w94;
        this.state.w59 = this.state.w134 & ~this.state.w59;
        this.state.w59 ^= this.state.w161;
        // w94 & ~w11 equals w117 & ~w11, because w94 is w117 | w11.
        this.state.w160 = this.state.w94 & ~this.state.w11;
        this.state.w91 = this.state.w161 & ~this.state.w160;
        this.state.w91 ^= this.state.w117;
        this.state.w91 &= this.state.w134;
        this.state.w99 = this.state.w161 & ~this.state.w160;
        this.state.w85 ^= this.state.w160;
        this.state.w85 = this.state.w134 & ~this.state.w85;
        this.state.w160 = this.state.w161 & ~this.state.w94;
        this.state.w130 = this.state.w161 & this.state.w117;
        this.state.w130 ^= this.state.w94;
        // w94 is rewritten as w11 & ~w117 after all reads of w117 | w11 are done, and is not read
        // again until w99 is formed near the end of the block.
        this.state.w94 = this.state.w11 & ~this.state.w117;
        this.state.w49 = this.state.w161 & ~this.state.w117;
        this.state.w49 ^= this.state.w11;
        this.state.w49 = this.state.w134 & ~this.state.w49;
        this.state.w142 = this.state.w117 & this.state.w134;
        // w153 = w117 & w11 makes w159 = w11 & ~w153, which is w11 & ~w117.
        this.state.w153 = this.state.w117 & this.state.w11;
        this.state.w107 = this.state.w161 & this.state.w153;
        this.state.w107 = this.state.w134 & ~this.state.w107;
        this.state.w159 = this.state.w11 & ~this.state.w153;
        this.state.w76 = this.state.w134 & ~this.state.w159;
        this.state.w76 ^= this.state.w130;
        this.state.w76 = this.state.w112 & ~this.state.w76;
        this.state.w160 ^= this.state.w159;
        this.state.w160 = this.state.w134 | this.state.w160;
        this.state.w160 ^= this.state.w161;
        this.state.w76 ^= this.state.w160;
        // w160 is reused as w161 ^ w153 only after w76 has consumed its previous value.
        this.state.w160 = this.state.w161 ^ this.state.w153;
        this.state.w159 = this.state.w160 & this.state.w134;
        this.state.w159 ^= this.state.w11;
        this.state.w159 &= this.state.w112;
        this.state.w82 ^= this.state.w160;
        this.state.w99 ^= this.state.w153;
        this.state.w163 ^= this.state.w99;
        this.state.w99 = this.state.w161 & ~this.state.w117;
        this.state.w79 ^= this.state.w99;
        this.state.w79 = this.state.w112 & ~this.state.w79;
        this.state.w79 = this.state.w59 ^ this.state.w79;
        this.state.w59 = this.state.w161 & this.state.w117;
        this.state.w59 &= this.state.w134;
        this.state.w159 ^= this.state.w59;
        this.state.w59 = this.state.w112 & ~this.state.w59;
        this.state.w99 = this.state.w117 & ~this.state.w11;
        this.state.w49 ^= this.state.w99;
        this.state.w49 = this.state.w112 & this.state.w49;
        this.state.w49 = this.state.w163 ^ this.state.w49;
        this.state.w99 = this.state.w161 & this.state.w99;
        this.state.w99 = this.state.w153 ^ this.state.w99;
        this.state.w163 = this.state.w134 | this.state.w99;
        this.state.w163 = this.state.w112 & ~this.state.w163;
        this.state.w163 = this.state.w82 ^ this.state.w163;
        this.state.w142 ^= this.state.w99;
        this.state.w142 = this.state.w112 & ~this.state.w142;
        // w99 = w117 ^ w11 is XORed into w77, which still holds w161 & w11, and flows through w107
        // into w59.
        this.state.w99 = this.state.w117 ^ this.state.w11;
        this.state.w77 ^= this.state.w99;
        this.state.w107 ^= this.state.w77;
        this.state.w59 ^= this.state.w107;
        this.state.w107 = this.state.w161 & this.state.w99;
        this.state.w107 ^= this.state.w153;
        this.state.w91 = this.state.w107 ^ this.state.w91;
        this.state.w91 ^= this.state.w112;
        this.state.w99 = this.state.w161 & ~this.state.w99;
        this.state.w99 = this.state.w94 ^ this.state.w99;
        this.state.w85 = this.state.w99 ^ this.state.w85;
        this.state.w142 = this.state.w85 ^ this.state.w142;
        // (w100 & w44) ^ w114 is folded into w5, and the new w5 with w33 and w51 produces the next
        // group of OR, AND and XOR terms.
        this.state.w100 &= this.state.w44;
        this.state.w100 = this.state.w114 ^ this.state.w100;
        this.state.w5 = this.state.w100 ^ this.state.w5;
        this.state.w100 = this.state.w5 & ~this.state.w33;
        this.state.w114 = this.state.w33 | this.state.w5;
        this.state.w85 = this.state.w5 ^ this.state.w51;
        // w99 and w94 start equal to w33 | w85, where w85 is w5 ^ w51; w94 then becomes w85 ^ (w33
        // | w85), which is w33 & ~w85.
        this.state.w99 = this.state.w33 | this.state.w85;
        this.state.w94 = this.state.w33 | this.state.w85;
        this.state.w94 = this.state.w85 ^ this.state.w94;
        this.state.w107 = this.state.w85 ^ this.state.w33;
        this.state.w100 = this.state.w85 ^ this.state.w100;
        this.state.w85 = this.state.w51 & ~this.state.w5;
        // (w85 & ~w33) ^ w85 equals w85 & w33, with w85 now holding w51 & ~w5.
        this.state.w153 = this.state.w85 & ~this.state.w33;
        this.state.w153 = this.state.w85 ^ this.state.w153;
        this.state.w77 = this.state.w5 & ~this.state.w51;
        this.state.w82 = this.state.w77 & ~this.state.w33;
        this.state.w160 = this.state.w5 & this.state.w51;
        // w51 & ~w160, with w160 = w5 & w51, reduces to w51 & ~w5; w145, w156 and w58 all start
        // from w33 | w130.
        this.state.w130 = this.state.w51 & ~this.state.w160;
        this.state.w145 = this.state.w33 | this.state.w130;
        this.state.w145 = this.state.w160 ^ this.state.w145;
        // (w33 | w130) ^ w130 equals w33 & ~w130.
        this.state.w156 = this.state.w33 | this.state.w130;
        this.state.w156 ^= this.state.w130;
        this.state.w58 = this.state.w33 | this.state.w130;
        this.state.w58 = this.state.w5 ^ this.state.w58;
        this.state.w101 = this.state.w160 ^ this.state.w33;
        this.state.w167 = this.state.w160 & ~this.state.w33;
        this.state.w162 = this.state.w51 | this.state.w5;
        this.state.w28 = this.state.w162 & ~this.state.w33;
        this.state.w28 ^= this.state.w130;
        // (w33 | w162) ^ w162 equals w33 & ~w162, with w162 holding w51 | w5.
        this.state.w130 = this.state.w33 | this.state.w162;
        this.state.w130 ^= this.state.w162;
        this.state.w72 = this.state.w162 & ~this.state.w33;
        this.state.w72 = this.state.w160 ^ this.state.w72;
        this.state.w169 ^= this.state.w162;
        // w162 & ~w51 is w5 & ~w51; w123 and the new w158 both OR it with w33 and then XOR w51 and
        // w77 respectively.
        this.state.w158 = this.state.w162 & ~this.state.w51;
        this.state.w123 = this.state.w33 | this.state.w158;
        this.state.w123 ^= this.state.w51;
        this.state.w158 = this.state.w33 | this.state.w158;
        this.state.w158 ^= this.state.w77;
        this.state.w99 ^= this.state.w162;
        this.state.w77 = this.state.w5 & ~this.state.w33;
        this.state.w77 ^= this.state.w162;
        // w162 is overwritten with (w5 & ~w33) ^ w85 only after w169, w158, w99 and w77 have read
        // w51 | w5.
        this.state.w162 = this.state.w5 & ~this.state.w33;
        this.state.w162 ^= this.state.w85;
        // (w157 & w44) ^ w148 is folded into w23, and (w44 & ~w81) ^ w88 into w115; both reuse
        // words built in the w36 block.
        this.state.w157 &= this.state.w44;
        this.state.w157 ^= this.state.w148;
        this.state.w23 ^= this.state.w157;
        this.state.w81 = this.state.w44 & ~this.state.w81;
        this.state.w81 ^= this.state.w88;
        this.state.w115 ^= this.state.w81;
        // w115 & ~w81, with w81 = w115 & ~w134, reduces to w115 & w134, the same as w157; w148 |
        // w115, with w148 = w134 & ~w115, reduces to w134 | w115, the same as w70.
        this.state.w81 = this.state.w115 & ~this.state.w134;
        this.state.w88 = this.state.w115 & ~this.state.w81;
        this.state.w157 = this.state.w115 & this.state.w134;
        this.state.w148 = this.state.w134 & ~this.state.w115;
        this.state.w85 = this.state.w148 | this.state.w115;
        this.state.w70 = this.state.w134 | this.state.w115;
        this.state.w139 = this.state.w89 & this.state.w115;
        // w96 ends as w68 ^ (w57 & (w98 ^ (w41 & ~((w3 & ~w96) ^ w133)))) and is folded into w0;
        // this is the last read of w3 and w41 in this method.
        this.state.w96 = this.state.w3 & ~this.state.w96;
        this.state.w96 ^= this.state.w133;
        this.state.w96 = this.state.w41 & ~this.state.w96;
        this.state.w96 ^= this.state.w98;
        this.state.w96 = this.state.w57 & this.state.w96;
        this.state.w96 ^= this.state.w68;
        // The new w0 selects between prepared words: w71, w66 and w43 are ORed with w0, and w128
        // and w118 are masked with ~w0, before each is XORed with its partner.
        this.state.w0 = this.state.w96 ^ this.state.w0;
        this.state.w71 |= this.state.w0;
        this.state.w71 ^= this.state.w67;
        this.state.w66 |= this.state.w0;
        this.state.w66 ^= this.state.w147;
        this.state.w128 &= ~this.state.w0;
        this.state.w128 ^= this.state.w152;
        // w128 becomes (((w128 & ~w0) ^ w152) & w62) ^ w43 and is folded into w121; w62 acts only
        // as a mask and is never written here.
        this.state.w128 &= this.state.w62;
        this.state.w43 |= this.state.w0;
        this.state.w43 ^= this.state.w165;
        this.state.w128 ^= this.state.w43;
        this.state.w121 ^= this.state.w128;
        // w128 is reused as w0 & ~w32, so w32 | w128 reduces to w32 | w0 before being masked with
        // w16 and XORed with w0.
        this.state.w128 = this.state.w0 & ~this.state.w32;
        this.state.w43 = this.state.w32 | this.state.w128;
        this.state.w43 = this.state.w16 & this.state.w43;
        this.state.w43 ^= this.state.w0;
        this.state.w102 ^= this.state.w43;
        this.state.w102 &= this.state.w24;
        this.state.w165 = this.state.w16 & this.state.w128;
        this.state.w152 = this.state.w8 & ~this.state.w128;
        this.state.w147 = this.state.w16 & this.state.w128;
        this.state.w147 ^= this.state.w128;
        this.state.w118 &= ~this.state.w0;
        this.state.w118 ^= this.state.w164;
        this.state.w118 = this.state.w62 & ~this.state.w118;
        // w164 = w0 | w32 is read by w128 and w144 before w164 absorbs w16 and is masked by w8.
        this.state.w164 = this.state.w0 | this.state.w32;
        this.state.w128 = this.state.w16 & ~this.state.w164;
        this.state.w166 ^= this.state.w128;
        this.state.w92 ^= this.state.w166;
        this.state.w92 = this.state.w62 & ~this.state.w92;
        this.state.w144 ^= this.state.w164;
        this.state.w144 = this.state.w8 & ~this.state.w144;
        this.state.w164 ^= this.state.w16;
        this.state.w164 = this.state.w8 & ~this.state.w164;
        // w32 & ~w166, with w166 = w32 & ~w0, reduces to w32 & w0.
        this.state.w166 = this.state.w32 & ~this.state.w0;
        this.state.w67 = this.state.w32 & ~this.state.w166;
        this.state.w86 ^= this.state.w67;
        this.state.w96 = this.state.w16 & this.state.w166;
        this.state.w166 ^= this.state.w16;
        this.state.w68 = this.state.w166 & ~this.state.w8;
        this.state.w68 = this.state.w24 & ~this.state.w68;
        this.state.w152 ^= this.state.w166;
        this.state.w166 &= ~this.state.w8;
        this.state.w166 ^= this.state.w128;
        this.state.w166 = this.state.w24 & this.state.w166;
        // (w16 & w0) ^ w0 equals w0 & ~w16.
        this.state.w57 = this.state.w16 & this.state.w0;
        this.state.w57 ^= this.state.w0;
        // w133 ends as (((w0 ^ w32) ^ w16) & w8) ^ w43, where w43 still holds (w16 & (w32 | w0)) ^
        // w0; it is the final write of the method.
        this.state.w98 = this.state.w0 ^ this.state.w32;
        this.state.w133 = this.state.w98 ^ this.state.w16;
        this.state.w133 &= this.state.w8;
        this.state.w133 ^= this.state.w43;
    }
}
