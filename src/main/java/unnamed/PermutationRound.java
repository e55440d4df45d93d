/*
 * Applies one fixed boolean circuit to a LaneState shared by reference: PermutationRound keeps the
 * state it was built with, and each processBlock call rewrites that object's numbered words
 * through a straight-line run of AND, AND-NOT, OR and XOR assignments. With no branches, loops,
 * shifts or arithmetic, every bit position is computed independently by the same formula, whatever
 * the values. Words act both as carried inputs and as temporaries: one is often read at its entry
 * value, folded into a result by XOR, then overwritten, so read-after-write links fix the
 * statement order and each call depends on words left by earlier ones.
 */
package unnamed;

/**
 * The class holds no data of its own besides the state reference, so two instances built on the
 * same LaneState act on the same words and their calls combine in whatever order they are made.
 */
final class PermutationRound implements BitwiseStep {
    /**
     * Fixed at construction and never reassigned; final pins only the reference, so the words
     * inside the object stay writable by this class and by every other holder.
     */
    private final LaneState state;

    /**
     * Stores the given state as is. Any other holder of the same LaneState sees each change that
     * processBlock makes.
     */
    PermutationRound(LaneState laneState) {
        // A null laneState is accepted here and only surfaces as a NullPointerException on the
        // first word access inside processBlock.
        this.state = laneState;
    }

    // Evaluates this step's boolean circuit in place on the shared state words; the byte arrays are not read.
    @Override
    public final void processBlock(byte[] input, byte[] output) {
        // Words such as w1, w2 and w4 are read throughout but never assigned in this method, so
        // their values come only from whoever filled the state; w0 is written before it is read,
        // so its entry value is discarded. Example: w1 = 0b1100 and w2 = 0b1010 give w0 = 0b0100.
        this.state.w0 = this.state.w1 & ~this.state.w2;
        // The entry value of w3 survives only through this XOR, and the combined word is read
        // once, when w5 is rebuilt from it, before w3 is reused for a new temporary.
        this.state.w3 = this.state.w0 ^ this.state.w3;
        // w0 is recycled here; the value w5 ^ (w4 | w2) then stays untouched until it is combined
        // as w71 & ~w0 further down, so nothing in between may write w0.
        this.state.w0 = this.state.w4 | this.state.w2;
        // w5 is read at its entry value here and in the other reads before it is rebuilt further
        // down; moving any of those reads below the rebuild would change its result.
        this.state.w0 = this.state.w5 ^ this.state.w0;
        // w6, w7 and w8 all derive from w1 ^ w2: w6 is later ORed with w71, w7 is XORed with w71,
        // and w8 is XORed into the w71-widened values of w12 and w88.
        this.state.w6 = this.state.w2 ^ this.state.w1;
        this.state.w7 = this.state.w6 ^ this.state.w4;
        this.state.w8 = this.state.w6 & ~this.state.w4;
        this.state.w9 = this.state.w2 & this.state.w1;
        // These two steps form w9 & w4 in two moves, since w9 ^ (w9 & ~w4) clears every bit of w9
        // that w4 lacks. Example: w9 = 0b1100, w4 = 0b1010 gives 0b0100 after the AND-NOT and
        // 0b1000 after the XOR, which equals w9 & w4.
        this.state.w10 = this.state.w9 & ~this.state.w4;
        this.state.w10 = this.state.w9 ^ this.state.w10;
        // w4 | w9 is computed twice, into w11 and w12, because w11 is immediately XORed with w5
        // while w12 keeps the plain OR for its later combination with w71.
        this.state.w11 = this.state.w4 | this.state.w9;
        this.state.w11 = this.state.w5 ^ this.state.w11;
        this.state.w12 = this.state.w4 | this.state.w9;
        // Because w9 holds w1 & w2, this AND-NOT reduces to w1 & ~w2, the same value w0 first
        // held: w1 = 0b1100 and w2 = 0b1010 give w9 = 0b1000 and w13 = 0b0100.
        this.state.w13 = this.state.w1 & ~this.state.w9;
        this.state.w14 = this.state.w4 | this.state.w13;
        this.state.w14 = this.state.w5 ^ this.state.w14;
        // The term w9 & ~w4, that is w1 & w2 & ~w4, is likewise built twice, once for w15 (XORed
        // with w2) and once for w16 (XORed with w1), since each copy is overwritten in place.
        this.state.w15 = this.state.w9 & ~this.state.w4;
        this.state.w15 = this.state.w2 ^ this.state.w15;
        this.state.w16 = this.state.w9 & ~this.state.w4;
        this.state.w16 = this.state.w1 ^ this.state.w16;
        // w17 and w18 are read at their entry values. w18 is itself replaced by an XOR much
        // further down, so every read of w18 above that point sees the entry value and every read
        // after it sees the new one.
        this.state.w17 &= ~this.state.w18;
        this.state.w17 = this.state.w19 ^ this.state.w17;
        // A four-step chain (OR with w18, XOR with w21, AND-NOT into w22, XOR with w17) leaves its
        // result in w20, which exists only to be folded into w23 on the next line before w20 is
        // reused.
        this.state.w20 = this.state.w18 | this.state.w20;
        this.state.w20 = this.state.w21 ^ this.state.w20;
        this.state.w20 = this.state.w22 & ~this.state.w20;
        this.state.w20 = this.state.w17 ^ this.state.w20;
        // w23 keeps this value for all the reads that follow until it is XORed again near the end
        // of the method; the many w23 masks in between depend on this update having happened
        // first.
        this.state.w23 = this.state.w20 ^ this.state.w23;
        // The XOR cascade below feeds each freshly updated word into the next: w26 absorbs w25 ^
        // (w24 & w18), w27 absorbs w26, w28 absorbs w27 and w29 absorbs w28, so w29 ends as the
        // XOR of that new term with the entry values of w26 through w29. Reversing these lines
        // would change every result.
        this.state.w20 = this.state.w24 & this.state.w18;
        this.state.w20 = this.state.w25 ^ this.state.w20;
        this.state.w26 = this.state.w20 ^ this.state.w26;
        this.state.w27 = this.state.w26 ^ this.state.w27;
        this.state.w28 = this.state.w27 ^ this.state.w28;
        this.state.w29 = this.state.w28 ^ this.state.w29;
        // w28, w27 and w26 are overwritten right after passing their cascade value on, so only w29
        // carries the cascade forward; from here these three names hold masks built from w29 and
        // w30.
        this.state.w28 = this.state.w30 & ~this.state.w29;
        this.state.w27 = this.state.w29 | this.state.w30;
        // The OR is formed again in w26 because w27 keeps the plain copy; (w29 | w30) ^ w30 then
        // keeps the bits of w29 that w30 lacks, i.e. w29 & ~w30. For w29 = 0b1100 and w30 = 0b1010
        // the OR is 0b1110 and the XOR gives 0b0100.
        this.state.w26 = this.state.w29 | this.state.w30;
        this.state.w26 = this.state.w30 ^ this.state.w26;
        this.state.w26 = this.state.w31 & ~this.state.w26;
        this.state.w26 &= ~this.state.w32;
        // w33 is ORed with the new w29 here and later XORed with a w35 result, so its entry value
        // is absorbed, not replaced.
        this.state.w33 = this.state.w29 | this.state.w33;
        // A second short cascade starts from the entry value of w34, ANDed with the entry w18 and
        // XORed with w35, then passed through w36 into w37. w37 is read heavily afterwards and
        // keeps this value until its own update near the end.
        this.state.w34 &= ~this.state.w18;
        this.state.w34 = this.state.w35 ^ this.state.w34;
        this.state.w36 = this.state.w34 ^ this.state.w36;
        this.state.w37 = this.state.w36 ^ this.state.w37;
        // w36 is recycled as w37 & w38 right after its cascade value is used, so later reads of
        // w36 see this AND, not the cascade.
        this.state.w36 = this.state.w37 & this.state.w38;
        this.state.w39 = this.state.w36 ^ this.state.w39;
        this.state.w39 |= this.state.w40;
        this.state.w39 = this.state.w37 ^ this.state.w39;
        // w36 ^ (w31 & w36) equals w36 & ~w31: w36 = 0b1100 and w31 = 0b1010 give 0b1000 after the
        // AND and 0b0100 after the XOR.
        this.state.w34 = this.state.w31 & this.state.w36;
        this.state.w34 = this.state.w36 ^ this.state.w34;
        this.state.w41 = this.state.w34 ^ this.state.w41;
        this.state.w41 = this.state.w29 | this.state.w41;
        // Since w36 holds w37 & w38, this yields w38 & ~w37, the same value w21 is given a few
        // lines on; w35 and w20 then both start from w31 & ~w34, computed twice because each copy
        // is overwritten differently.
        this.state.w34 = this.state.w38 & ~this.state.w36;
        this.state.w35 = this.state.w31 & ~this.state.w34;
        this.state.w20 = this.state.w31 & ~this.state.w34;
        this.state.w20 = this.state.w40 & ~this.state.w20;
        this.state.w17 = this.state.w34 ^ this.state.w31;
        this.state.w21 = this.state.w38 & ~this.state.w37;
        this.state.w21 = this.state.w31 & this.state.w21;
        this.state.w19 = this.state.w40 & ~this.state.w21;
        // w42's entry value is absorbed here and passed through an OR with w40, an OR with w29, an
        // XOR and an OR with w44 into w43; only then is w42 reused as w31 & w37.
        this.state.w42 = this.state.w37 ^ this.state.w42;
        this.state.w43 = this.state.w42 | this.state.w40;
        this.state.w43 = this.state.w29 | this.state.w43;
        this.state.w43 = this.state.w42 ^ this.state.w43;
        this.state.w43 = this.state.w44 | this.state.w43;
        this.state.w42 = this.state.w31 & this.state.w37;
        this.state.w45 = this.state.w42 & ~this.state.w40;
        this.state.w46 = this.state.w37 & ~this.state.w38;
        this.state.w47 = this.state.w46 ^ this.state.w47;
        this.state.w46 = this.state.w40 & this.state.w47;
        this.state.w46 = this.state.w29 | this.state.w46;
        // w48 = w37 | w38 is not written again and is used three times: XORed into w49, into w19,
        // and into the w46 chain.
        this.state.w48 = this.state.w37 | this.state.w38;
        this.state.w49 = this.state.w48 ^ this.state.w49;
        this.state.w20 = this.state.w49 ^ this.state.w20;
        this.state.w41 = this.state.w20 ^ this.state.w41;
        this.state.w19 = this.state.w48 ^ this.state.w19;
        this.state.w19 &= ~this.state.w29;
        this.state.w20 = this.state.w40 & ~this.state.w37;
        // The w49 from the previous XOR has already been consumed by w20, so w49 is reused for w37
        // ^ w38, which feeds w50, w52, w35, w46 and w55.
        this.state.w49 = this.state.w37 ^ this.state.w38;
        // An eight-step chain starting from w31 & w49 and passing through w34, w40, w42, w29, w45,
        // w44 and w41 builds w50, whose only further use in this method is the XOR into w51.
        this.state.w50 = this.state.w31 & this.state.w49;
        this.state.w50 = this.state.w34 ^ this.state.w50;
        this.state.w50 = this.state.w40 & ~this.state.w50;
        this.state.w50 = this.state.w42 ^ this.state.w50;
        this.state.w50 &= ~this.state.w29;
        this.state.w50 = this.state.w45 ^ this.state.w50;
        this.state.w50 = this.state.w44 | this.state.w50;
        this.state.w50 = this.state.w41 ^ this.state.w50;
        this.state.w51 = this.state.w50 ^ this.state.w51;
        // w52 absorbs both w49 and w40; it is read once more, as the last XOR of the w46 chain
        // below.
        this.state.w52 = this.state.w49 ^ this.state.w52;
        this.state.w52 ^= this.state.w40;
        // w35 is rebuilt three times in a row, each time from w49 and folded into a different
        // target: first from its previous value into w33, then into w19, then via w47 into the w46
        // chain.
        this.state.w35 = this.state.w49 ^ this.state.w35;
        this.state.w35 &= ~this.state.w40;
        this.state.w35 = this.state.w17 ^ this.state.w35;
        this.state.w33 = this.state.w35 ^ this.state.w33;
        this.state.w35 = this.state.w40 & this.state.w49;
        this.state.w35 = this.state.w17 ^ this.state.w35;
        this.state.w19 = this.state.w35 ^ this.state.w19;
        this.state.w35 = this.state.w31 & this.state.w49;
        this.state.w35 = this.state.w36 ^ this.state.w35;
        this.state.w35 |= this.state.w40;
        this.state.w35 = this.state.w47 ^ this.state.w35;
        this.state.w46 = this.state.w35 ^ this.state.w46;
        this.state.w46 &= ~this.state.w44;
        this.state.w46 = this.state.w33 ^ this.state.w46;
        // w53 absorbs the w46 chain result and is then used as a mask many times, including in the
        // w86, w108 and w113 groups; it is not written again in this method.
        this.state.w53 = this.state.w46 ^ this.state.w53;
        this.state.w46 = this.state.w31 & ~this.state.w49;
        this.state.w46 = this.state.w48 ^ this.state.w46;
        this.state.w46 |= this.state.w40;
        this.state.w46 = this.state.w21 ^ this.state.w46;
        this.state.w46 &= ~this.state.w29;
        this.state.w46 = this.state.w52 ^ this.state.w46;
        this.state.w43 = this.state.w46 ^ this.state.w43;
        // w54 is not read anywhere in this method, so this XOR is its only update here.
        this.state.w54 = this.state.w43 ^ this.state.w54;
        this.state.w55 = this.state.w49 ^ this.state.w55;
        this.state.w20 = this.state.w55 ^ this.state.w20;
        this.state.w20 = this.state.w29 | this.state.w20;
        this.state.w20 = this.state.w39 ^ this.state.w20;
        this.state.w20 |= this.state.w44;
        this.state.w20 = this.state.w19 ^ this.state.w20;
        // w56 absorbs the w20 chain, and right after it w20 is reused as w57 | w56, a value held
        // until it is XORed with a w58 result much later.
        this.state.w56 = this.state.w20 ^ this.state.w56;
        this.state.w20 = this.state.w57 | this.state.w56;
        // w58 and w60 are combined into w61, which then drives the following group as a shared
        // mask until it is replaced much further down.
        this.state.w58 = this.state.w59 | this.state.w58;
        this.state.w58 = this.state.w60 ^ this.state.w58;
        this.state.w61 = this.state.w58 ^ this.state.w61;
        // Each of w62, w64, w67 and w69 starts from an AND of w61 with its own entry value
        // (complemented for w64, w67 and w69), then XORs in another entry word; w66 serves as an
        // extra mask for w64 and w69.
        this.state.w62 &= this.state.w61;
        this.state.w62 = this.state.w63 ^ this.state.w62;
        this.state.w64 = this.state.w61 & ~this.state.w64;
        this.state.w64 = this.state.w65 ^ this.state.w64;
        this.state.w64 &= ~this.state.w66;
        this.state.w67 = this.state.w61 & ~this.state.w67;
        this.state.w67 = this.state.w68 ^ this.state.w67;
        this.state.w69 = this.state.w61 & ~this.state.w69;
        this.state.w69 = this.state.w70 ^ this.state.w69;
        this.state.w69 = this.state.w66 | this.state.w69;
        this.state.w69 = this.state.w62 ^ this.state.w69;
        // w71 absorbs the w69 result and from here on is the most used mask in the first half;
        // every read up to its second XOR update, in the w115 steps, sees this value.
        this.state.w71 = this.state.w69 ^ this.state.w71;
        this.state.w69 = this.state.w71 | this.state.w5;
        // The entry value of w72 is read here and nowhere else; w72 is then reused for unrelated
        // temporaries.
        this.state.w69 = this.state.w72 ^ this.state.w69;
        this.state.w69 = this.state.w23 & ~this.state.w69;
        this.state.w7 ^= this.state.w71;
        this.state.w72 = this.state.w71 & ~this.state.w73;
        this.state.w72 = this.state.w10 ^ this.state.w72;
        this.state.w62 = this.state.w72 & this.state.w23;
        this.state.w62 = this.state.w72 ^ this.state.w62;
        this.state.w62 = this.state.w74 & ~this.state.w62;
        // w12 (w4 | w9) is widened by w71, XORed with w8 and masked by w23, then combined with a
        // w14 result and folded into the w88 chain.
        this.state.w12 = this.state.w71 | this.state.w12;
        this.state.w12 = this.state.w8 ^ this.state.w12;
        this.state.w12 = this.state.w23 & this.state.w12;
        this.state.w11 &= ~this.state.w71;
        this.state.w11 = this.state.w75 ^ this.state.w11;
        this.state.w11 = this.state.w23 & ~this.state.w11;
        // w0 still holds w5 ^ (w4 | w2) from the start; this takes the bits of w71 it lacks and
        // XORs in w73, and the result joins w11.
        this.state.w0 = this.state.w71 & ~this.state.w0;
        this.state.w0 = this.state.w73 ^ this.state.w0;
        this.state.w11 = this.state.w0 ^ this.state.w11;
        this.state.w76 &= ~this.state.w71;
        this.state.w76 = this.state.w4 ^ this.state.w76;
        this.state.w69 = this.state.w76 ^ this.state.w69;
        this.state.w69 = this.state.w74 & this.state.w69;
        this.state.w10 &= ~this.state.w71;
        this.state.w10 = this.state.w9 ^ this.state.w10;
        this.state.w10 = this.state.w23 & ~this.state.w10;
        this.state.w10 = this.state.w7 ^ this.state.w10;
        this.state.w69 = this.state.w10 ^ this.state.w69;
        // w25 absorbs the long w69 chain and then serves as a mask for most of what follows; it is
        // not written again in this method.
        this.state.w25 = this.state.w69 ^ this.state.w25;
        // w69, w10 and w76 all receive w77 | w25; the copies are kept separate because each is
        // later transformed on its own. w0 = (w25 | w77) ^ w77 reduces to w25 & ~w77, e.g. w25 =
        // 0b1100 and w77 = 0b1010 give 0b0100.
        this.state.w69 = this.state.w77 | this.state.w25;
        this.state.w10 = this.state.w77 | this.state.w25;
        this.state.w7 = this.state.w77 & ~this.state.w25;
        this.state.w76 = this.state.w77 | this.state.w25;
        this.state.w0 = this.state.w25 | this.state.w77;
        this.state.w0 = this.state.w77 ^ this.state.w0;
        // The reads of w5 above all see its entry value; here it is rebuilt as (w71 | w5) ^ w3
        // using the w3 formed at the start, which is overwritten a few lines on, so this rebuild
        // must stay ahead of that reuse.
        this.state.w5 = this.state.w71 | this.state.w5;
        this.state.w5 = this.state.w3 ^ this.state.w5;
        this.state.w14 = this.state.w71 | this.state.w14;
        this.state.w14 = this.state.w73 ^ this.state.w14;
        this.state.w12 = this.state.w14 ^ this.state.w12;
        this.state.w14 = this.state.w78 & ~this.state.w71;
        this.state.w73 &= ~this.state.w71;
        this.state.w73 = this.state.w15 ^ this.state.w73;
        // w15 = w71 | w79, and after the AND-NOT with w79 it is w71 & ~w79; w3 and w75 each take
        // w78 & (w71 | w79) first, so these copies must be made before w15 is narrowed.
        this.state.w15 = this.state.w71 | this.state.w79;
        this.state.w3 = this.state.w78 & this.state.w15;
        this.state.w75 = this.state.w78 & this.state.w15;
        this.state.w15 &= ~this.state.w79;
        this.state.w3 = this.state.w15 ^ this.state.w3;
        this.state.w3 = this.state.w1 & ~this.state.w3;
        this.state.w15 = this.state.w78 & ~this.state.w71;
        this.state.w72 = this.state.w78 & this.state.w71;
        this.state.w70 = this.state.w79 & ~this.state.w71;
        this.state.w75 = this.state.w70 ^ this.state.w75;
        this.state.w80 = this.state.w75 ^ this.state.w80;
        this.state.w80 = this.state.w81 & this.state.w80;
        this.state.w70 = this.state.w78 & this.state.w70;
        this.state.w70 = this.state.w79 ^ this.state.w70;
        this.state.w75 = this.state.w71 & this.state.w79;
        this.state.w72 = this.state.w75 ^ this.state.w72;
        this.state.w72 = this.state.w1 & ~this.state.w72;
        this.state.w72 = this.state.w70 ^ this.state.w72;
        this.state.w68 = this.state.w78 & this.state.w75;
        this.state.w68 = this.state.w1 & ~this.state.w68;
        this.state.w68 = this.state.w82 ^ this.state.w68;
        this.state.w80 = this.state.w68 ^ this.state.w80;
        // w68 and w80 are both derived from the same w80 with w83 (OR and AND), so the OR must be
        // read before the AND overwrites w80.
        this.state.w68 = this.state.w80 | this.state.w83;
        this.state.w80 = this.state.w83 & this.state.w80;
        this.state.w82 = this.state.w78 & ~this.state.w75;
        this.state.w82 = this.state.w1 & ~this.state.w82;
        this.state.w65 = this.state.w78 & ~this.state.w75;
        this.state.w65 = this.state.w71 ^ this.state.w65;
        this.state.w84 = this.state.w65 ^ this.state.w84;
        this.state.w84 = this.state.w81 & ~this.state.w84;
        this.state.w15 = this.state.w75 ^ this.state.w15;
        this.state.w65 = this.state.w1 & this.state.w15;
        this.state.w65 = this.state.w70 ^ this.state.w65;
        this.state.w65 = this.state.w81 & ~this.state.w65;
        this.state.w15 = this.state.w1 & this.state.w15;
        this.state.w75 = this.state.w79 & ~this.state.w75;
        this.state.w14 = this.state.w75 ^ this.state.w14;
        this.state.w15 = this.state.w14 ^ this.state.w15;
        this.state.w15 = this.state.w81 & ~this.state.w15;
        this.state.w15 = this.state.w72 ^ this.state.w15;
        this.state.w75 = this.state.w78 & ~this.state.w75;
        this.state.w75 = this.state.w71 ^ this.state.w75;
        this.state.w3 = this.state.w75 ^ this.state.w3;
        this.state.w84 = this.state.w3 ^ this.state.w84;
        // w3 is rebuilt from the w84 and w15 results and then XORed with w61; with w76 still
        // holding w77 | w25, the next step keeps the bits of w3 outside w77 | w25.
        this.state.w3 = this.state.w84 | this.state.w83;
        this.state.w3 = this.state.w15 ^ this.state.w3;
        this.state.w3 ^= this.state.w61;
        this.state.w76 = this.state.w3 & ~this.state.w76;
        this.state.w84 = this.state.w83 & this.state.w84;
        this.state.w84 = this.state.w15 ^ this.state.w84;
        // This is the point where w18 changes; the next line already reads the new w18, clearing
        // from w0 (w25 & ~w77) the bits set in it.
        this.state.w18 = this.state.w84 ^ this.state.w18;
        this.state.w84 = this.state.w0 & ~this.state.w18;
        this.state.w82 = this.state.w75 ^ this.state.w82;
        this.state.w65 = this.state.w82 ^ this.state.w65;
        this.state.w80 = this.state.w65 ^ this.state.w80;
        this.state.w85 = this.state.w80 ^ this.state.w85;
        this.state.w68 = this.state.w65 ^ this.state.w68;
        this.state.w86 = this.state.w68 ^ this.state.w86;
        // w86 & ~w53 XOR w53 gives w53 | w86: w53 = 0b1100 and w86 = 0b1010 give 0b0010 after the
        // AND-NOT and 0b1110 after the XOR.
        this.state.w68 = this.state.w86 & ~this.state.w53;
        this.state.w68 = this.state.w53 ^ this.state.w68;
        this.state.w65 = this.state.w86 & this.state.w53;
        this.state.w6 = this.state.w71 | this.state.w6;
        this.state.w6 = this.state.w16 ^ this.state.w6;
        this.state.w6 = this.state.w23 & ~this.state.w6;
        this.state.w6 = this.state.w73 ^ this.state.w6;
        this.state.w62 = this.state.w6 ^ this.state.w62;
        this.state.w87 = this.state.w62 ^ this.state.w87;
        this.state.w88 = this.state.w71 | this.state.w88;
        this.state.w88 = this.state.w8 ^ this.state.w88;
        this.state.w88 = this.state.w23 & ~this.state.w88;
        this.state.w88 = this.state.w13 ^ this.state.w88;
        this.state.w88 = this.state.w74 & ~this.state.w88;
        this.state.w88 = this.state.w12 ^ this.state.w88;
        this.state.w89 = this.state.w88 ^ this.state.w89;
        // From w89 and w90 a set of two-input masks is derived: w12 and w62 both end up as w90 &
        // ~w89 (w12 via w90 & ~(w89 & w90)), w13 and w80 both as w89 & ~w90, w73 as their XOR and
        // w16 as their OR.
        this.state.w88 = this.state.w89 & this.state.w90;
        this.state.w12 = this.state.w90 & ~this.state.w88;
        this.state.w13 = this.state.w89 & ~this.state.w90;
        this.state.w8 = this.state.w13 & ~this.state.w56;
        this.state.w62 = this.state.w90 & ~this.state.w89;
        this.state.w6 = this.state.w56 & this.state.w62;
        this.state.w73 = this.state.w89 ^ this.state.w90;
        this.state.w16 = this.state.w90 | this.state.w89;
        this.state.w80 = this.state.w16 & ~this.state.w90;
        // w9 (w1 & w2) is widened with w71 and passed through alternating XOR and AND steps with
        // w91, w23, w5, w74 and w11 before being folded into w92.
        this.state.w9 = this.state.w71 | this.state.w9;
        this.state.w9 = this.state.w91 ^ this.state.w9;
        this.state.w9 &= this.state.w23;
        this.state.w9 = this.state.w5 ^ this.state.w9;
        this.state.w9 &= this.state.w74;
        this.state.w9 = this.state.w11 ^ this.state.w9;
        this.state.w92 = this.state.w9 ^ this.state.w92;
        this.state.w93 = this.state.w61 & ~this.state.w93;
        this.state.w93 = this.state.w94 ^ this.state.w93;
        this.state.w93 = this.state.w66 | this.state.w93;
        this.state.w95 = this.state.w61 & this.state.w95;
        this.state.w95 = this.state.w96 ^ this.state.w95;
        this.state.w64 = this.state.w95 ^ this.state.w64;
        // w97 absorbs the w64 chain, and w64 is reused at once as w97 ^ w98, masked by w99 and
        // folded into w101.
        this.state.w97 = this.state.w64 ^ this.state.w97;
        this.state.w64 = this.state.w97 ^ this.state.w98;
        this.state.w95 = this.state.w64 & this.state.w99;
        this.state.w95 = this.state.w100 ^ this.state.w95;
        this.state.w101 = this.state.w95 ^ this.state.w101;
        this.state.w95 = this.state.w97 & ~this.state.w74;
        this.state.w100 = this.state.w74 | this.state.w95;
        this.state.w100 &= ~this.state.w98;
        // w96 = w95 ^ (w95 & ~w98) reduces to w95 & w98; e.g. w95 = 0b1100 and w98 = 0b1010 give
        // 0b0100 after the AND-NOT and 0b1000 after the XOR.
        this.state.w96 = this.state.w95 & ~this.state.w98;
        this.state.w96 = this.state.w95 ^ this.state.w96;
        this.state.w96 &= this.state.w99;
        this.state.w94 = this.state.w95 ^ this.state.w98;
        this.state.w94 = this.state.w99 & this.state.w94;
        this.state.w95 = this.state.w98 | this.state.w95;
        this.state.w9 = this.state.w97 ^ this.state.w74;
        this.state.w102 = this.state.w9 ^ this.state.w102;
        // w97 & ~w98 is computed twice: the first copy goes into w103, masked by w104, while the
        // second is XORed with w9 and passes through w99, w100 and w104 into w11.
        this.state.w11 = this.state.w97 & ~this.state.w98;
        this.state.w103 = this.state.w11 ^ this.state.w103;
        this.state.w103 &= ~this.state.w104;
        this.state.w11 = this.state.w97 & ~this.state.w98;
        this.state.w11 = this.state.w9 ^ this.state.w11;
        this.state.w11 &= this.state.w99;
        this.state.w11 = this.state.w100 ^ this.state.w11;
        this.state.w11 = this.state.w104 | this.state.w11;
        // w100 is rebuilt as w97 | w74; after the OR with w98 and the XOR with w97 it reduces to
        // (w98 | w74) & ~w97, since XOR with w97 clears exactly the w97 bits the OR set.
        this.state.w100 = this.state.w97 | this.state.w74;
        this.state.w5 = this.state.w99 & ~this.state.w100;
        this.state.w5 = this.state.w64 ^ this.state.w5;
        this.state.w105 = this.state.w5 ^ this.state.w105;
        this.state.w100 = this.state.w98 | this.state.w100;
        this.state.w100 = this.state.w97 ^ this.state.w100;
        // w5 = w74 & ~w97, and w64 = w74 & ~w5 reduces to w74 & w97; for w74 = 0b1100 and w97 =
        // 0b1010 that is w5 = 0b0100 and w64 = 0b1000.
        this.state.w5 = this.state.w74 & ~this.state.w97;
        this.state.w64 = this.state.w74 & ~this.state.w5;
        this.state.w64 = this.state.w98 | this.state.w64;
        this.state.w64 = this.state.w5 ^ this.state.w64;
        this.state.w64 = this.state.w99 & this.state.w64;
        this.state.w64 = this.state.w9 ^ this.state.w64;
        this.state.w106 = this.state.w64 ^ this.state.w106;
        this.state.w107 = this.state.w5 ^ this.state.w107;
        this.state.w107 &= ~this.state.w104;
        this.state.w107 = this.state.w96 ^ this.state.w107;
        this.state.w107 = this.state.w23 & ~this.state.w107;
        this.state.w107 = this.state.w105 ^ this.state.w107;
        this.state.w108 = this.state.w107 ^ this.state.w108;
        // With w108 just updated, w107 = w108 & ~w92, then w105 = w108 & ~w107, which is w108 &
        // w92, the same value w64 gets three lines on. w75 = (w92 & ~w108) | w108 reduces to w92 |
        // w108, equal to w91.
        this.state.w107 = this.state.w108 & ~this.state.w92;
        this.state.w105 = this.state.w108 & ~this.state.w107;
        this.state.w96 = this.state.w53 | this.state.w108;
        this.state.w64 = this.state.w108 & this.state.w92;
        this.state.w9 = this.state.w64 & this.state.w53;
        this.state.w91 = this.state.w92 | this.state.w108;
        this.state.w82 = this.state.w92 & ~this.state.w108;
        this.state.w75 = this.state.w82 | this.state.w108;
        this.state.w15 = this.state.w92 ^ this.state.w108;
        this.state.w72 = this.state.w53 | this.state.w15;
        this.state.w5 = this.state.w98 | this.state.w5;
        this.state.w94 = this.state.w5 ^ this.state.w94;
        this.state.w109 = this.state.w94 ^ this.state.w109;
        this.state.w109 = this.state.w23 & this.state.w109;
        this.state.w109 = this.state.w106 ^ this.state.w109;
        // The entry value of w22, used once near the start, is replaced here; every later read of
        // w22 sees the w109 result folded in.
        this.state.w22 = this.state.w109 ^ this.state.w22;
        this.state.w109 = this.state.w97 & this.state.w74;
        this.state.w95 = this.state.w109 ^ this.state.w95;
        this.state.w95 = this.state.w99 | this.state.w95;
        this.state.w95 = this.state.w110 ^ this.state.w95;
        this.state.w111 = this.state.w95 ^ this.state.w111;
        this.state.w111 &= this.state.w23;
        this.state.w111 = this.state.w101 ^ this.state.w111;
        this.state.w112 = this.state.w111 ^ this.state.w112;
        // w110 and w94 both start as w57 & ~w112, and w106 and w110 then both become w57 & ~w112 &
        // ~w56, with w110 reached by an in-place AND-NOT.
        this.state.w111 = this.state.w112 | this.state.w57;
        this.state.w111 = this.state.w56 & ~this.state.w111;
        this.state.w101 = this.state.w112 | this.state.w56;
        this.state.w95 = this.state.w112 | this.state.w57;
        this.state.w110 = this.state.w57 & ~this.state.w112;
        this.state.w106 = this.state.w110 & ~this.state.w56;
        this.state.w110 &= ~this.state.w56;
        this.state.w94 = this.state.w57 & ~this.state.w112;
        this.state.w109 &= ~this.state.w98;
        this.state.w5 = this.state.w109 & this.state.w99;
        this.state.w5 = this.state.w102 ^ this.state.w5;
        this.state.w103 = this.state.w5 ^ this.state.w103;
        this.state.w103 = this.state.w23 & ~this.state.w103;
        this.state.w109 = this.state.w99 & ~this.state.w109;
        this.state.w109 = this.state.w100 ^ this.state.w109;
        this.state.w11 = this.state.w109 ^ this.state.w11;
        this.state.w103 = this.state.w11 ^ this.state.w103;
        // w113 absorbs the w103 chain, and w103 is immediately reused as w113 & ~w53; w113 is read
        // only by that next line.
        this.state.w113 = this.state.w103 ^ this.state.w113;
        this.state.w103 = this.state.w113 & ~this.state.w53;
        this.state.w114 = this.state.w61 & ~this.state.w114;
        this.state.w114 = this.state.w115 ^ this.state.w114;
        this.state.w93 = this.state.w114 ^ this.state.w93;
        // w116 absorbs the w93 chain and is then used, mostly with w118 and w37, as the shared
        // mask for the block that ends in w130 and w131; it is updated again much later by an XOR
        // with a w69 result.
        this.state.w116 = this.state.w93 ^ this.state.w116;
        this.state.w93 = this.state.w40 & ~this.state.w116;
        this.state.w93 = this.state.w117 ^ this.state.w93;
        this.state.w93 &= ~this.state.w118;
        this.state.w119 = this.state.w116 | this.state.w119;
        this.state.w119 = this.state.w120 ^ this.state.w119;
        this.state.w119 ^= this.state.w118;
        this.state.w114 = this.state.w121 & ~this.state.w116;
        this.state.w114 = this.state.w122 ^ this.state.w114;
        this.state.w115 = this.state.w116 | this.state.w120;
        this.state.w115 = this.state.w40 ^ this.state.w115;
        this.state.w123 = this.state.w115 ^ this.state.w123;
        this.state.w115 = this.state.w124 & ~this.state.w116;
        this.state.w115 = this.state.w121 ^ this.state.w115;
        this.state.w115 &= this.state.w118;
        this.state.w11 = this.state.w116 | this.state.w124;
        this.state.w11 = this.state.w120 ^ this.state.w11;
        this.state.w11 = this.state.w118 | this.state.w11;
        this.state.w109 = this.state.w116 | this.state.w124;
        this.state.w100 = this.state.w122 ^ this.state.w116;
        this.state.w100 = this.state.w118 & ~this.state.w100;
        this.state.w100 = this.state.w109 ^ this.state.w100;
        this.state.w100 = this.state.w37 | this.state.w100;
        this.state.w109 = this.state.w40 & ~this.state.w116;
        this.state.w109 = this.state.w118 | this.state.w109;
        // w117 ^ (w117 & ~w116) reduces to w117 & w116, e.g. w117 = 0b1100 and w116 = 0b1010 give
        // 0b0100 then 0b1000. w117 keeps its entry value until the in-place AND-NOT with w116
        // below.
        this.state.w5 = this.state.w117 & ~this.state.w116;
        this.state.w5 = this.state.w117 ^ this.state.w5;
        this.state.w125 = this.state.w5 ^ this.state.w125;
        this.state.w125 = this.state.w37 | this.state.w125;
        this.state.w93 = this.state.w5 ^ this.state.w93;
        this.state.w93 = this.state.w37 | this.state.w93;
        this.state.w115 = this.state.w5 ^ this.state.w115;
        this.state.w115 &= ~this.state.w37;
        this.state.w115 = this.state.w116 ^ this.state.w115;
        this.state.w115 = this.state.w126 & ~this.state.w115;
        this.state.w127 = this.state.w5 ^ this.state.w127;
        this.state.w5 = this.state.w118 | this.state.w116;
        this.state.w100 = this.state.w5 ^ this.state.w100;
        this.state.w100 = this.state.w126 & ~this.state.w100;
        this.state.w5 = this.state.w122 & ~this.state.w116;
        this.state.w5 = this.state.w124 ^ this.state.w5;
        this.state.w5 &= this.state.w118;
        this.state.w5 = this.state.w124 ^ this.state.w5;
        this.state.w5 = this.state.w37 | this.state.w5;
        this.state.w102 = this.state.w116 | this.state.w120;
        this.state.w117 &= ~this.state.w116;
        this.state.w117 = this.state.w121 ^ this.state.w117;
        this.state.w128 = this.state.w117 ^ this.state.w128;
        this.state.w128 &= ~this.state.w37;
        this.state.w128 = this.state.w119 ^ this.state.w128;
        this.state.w119 = this.state.w129 & ~this.state.w116;
        this.state.w119 = this.state.w40 ^ this.state.w119;
        this.state.w119 &= this.state.w118;
        this.state.w119 = this.state.w102 ^ this.state.w119;
        this.state.w125 = this.state.w119 ^ this.state.w125;
        // w122 keeps its entry value until this in-place AND-NOT; the reads above, into w114, w100
        // and w5, all see the entry value.
        this.state.w122 &= ~this.state.w116;
        this.state.w122 = this.state.w120 ^ this.state.w122;
        this.state.w120 = this.state.w118 & ~this.state.w122;
        this.state.w120 = this.state.w114 ^ this.state.w120;
        this.state.w5 = this.state.w120 ^ this.state.w5;
        this.state.w100 = this.state.w5 ^ this.state.w100;
        // w130 and w131 are the two words this block folds results into; w130 is later a frequent
        // mask next to w151, and w131 is read only in the w142 group.
        this.state.w130 = this.state.w100 ^ this.state.w130;
        this.state.w109 = this.state.w122 ^ this.state.w109;
        this.state.w93 = this.state.w109 ^ this.state.w93;
        this.state.w115 = this.state.w93 ^ this.state.w115;
        this.state.w131 = this.state.w115 ^ this.state.w131;
        this.state.w132 = this.state.w116 | this.state.w132;
        this.state.w132 = this.state.w129 ^ this.state.w132;
        this.state.w11 = this.state.w132 ^ this.state.w11;
        this.state.w11 &= ~this.state.w37;
        this.state.w11 = this.state.w127 ^ this.state.w11;
        this.state.w11 = this.state.w126 & ~this.state.w11;
        this.state.w11 = this.state.w125 ^ this.state.w11;
        // w133 absorbs the w11 chain and drives the masks that follow, together with w25, w77, w3
        // and w108; it is not written again here.
        this.state.w133 = this.state.w11 ^ this.state.w133;
        // w11 = w25 | w133 is read into w69 (still w77 | w25) before it is widened with w77 and
        // w3; w69 then joins w76, masked by w108.
        this.state.w11 = this.state.w25 | this.state.w133;
        this.state.w69 = this.state.w11 ^ this.state.w69;
        this.state.w76 = this.state.w69 ^ this.state.w76;
        this.state.w76 = this.state.w108 & ~this.state.w76;
        this.state.w11 = this.state.w77 | this.state.w11;
        this.state.w11 = this.state.w3 | this.state.w11;
        this.state.w75 = this.state.w133 & this.state.w75;
        this.state.w75 = this.state.w108 ^ this.state.w75;
        this.state.w125 = this.state.w77 | this.state.w133;
        this.state.w127 = this.state.w133 & this.state.w82;
        this.state.w129 = this.state.w25 ^ this.state.w133;
        this.state.w115 = this.state.w3 | this.state.w129;
        this.state.w93 = this.state.w129 & ~this.state.w77;
        this.state.w93 = this.state.w25 ^ this.state.w93;
        this.state.w109 = this.state.w129 ^ this.state.w77;
        this.state.w122 = this.state.w129 & ~this.state.w77;
        this.state.w100 = this.state.w133 & this.state.w108;
        this.state.w100 = this.state.w53 | this.state.w100;
        this.state.w100 = this.state.w75 ^ this.state.w100;
        // w75 = w25 & ~w133, and w120 = w75 | w133 further down reduces to w25 | w133; e.g. w25 =
        // 0b1100 and w133 = 0b1010 give w75 = 0b0100 and w120 = 0b1110.
        this.state.w75 = this.state.w25 & ~this.state.w133;
        this.state.w5 = this.state.w75 & ~this.state.w77;
        this.state.w5 &= ~this.state.w3;
        this.state.w11 = this.state.w75 ^ this.state.w11;
        this.state.w11 = this.state.w108 & ~this.state.w11;
        this.state.w120 = this.state.w75 | this.state.w133;
        this.state.w114 = this.state.w120 ^ this.state.w77;
        this.state.w5 = this.state.w114 ^ this.state.w5;
        this.state.w75 &= ~this.state.w3;
        this.state.w75 = this.state.w69 ^ this.state.w75;
        this.state.w75 = this.state.w108 & this.state.w75;
        this.state.w75 = this.state.w5 ^ this.state.w75;
        this.state.w5 = this.state.w133 & this.state.w25;
        this.state.w69 = this.state.w5 & ~this.state.w3;
        this.state.w69 = this.state.w93 ^ this.state.w69;
        this.state.w69 = this.state.w108 & ~this.state.w69;
        // With w5 = w133 & w25, w114 = w5 ^ (w5 & ~w77) reduces to w5 & w77, the bits set in all
        // of w133, w25 and w77.
        this.state.w114 = this.state.w5 & ~this.state.w77;
        this.state.w114 = this.state.w5 ^ this.state.w114;
        this.state.w115 = this.state.w114 ^ this.state.w115;
        this.state.w115 = this.state.w108 & ~this.state.w115;
        this.state.w114 &= ~this.state.w3;
        this.state.w114 = this.state.w125 ^ this.state.w114;
        this.state.w69 = this.state.w114 ^ this.state.w69;
        this.state.w5 = this.state.w3 | this.state.w5;
        this.state.w5 = this.state.w109 ^ this.state.w5;
        this.state.w11 = this.state.w5 ^ this.state.w11;
        this.state.w5 = this.state.w15 ^ this.state.w133;
        this.state.w109 = this.state.w133 & ~this.state.w82;
        this.state.w109 = this.state.w64 ^ this.state.w109;
        this.state.w114 = this.state.w133 & this.state.w64;
        this.state.w72 = this.state.w114 ^ this.state.w72;
        this.state.w114 = this.state.w133 & ~this.state.w77;
        this.state.w10 = this.state.w133 ^ this.state.w10;
        this.state.w125 = this.state.w3 & ~this.state.w10;
        this.state.w125 = this.state.w93 ^ this.state.w125;
        this.state.w115 = this.state.w125 ^ this.state.w115;
        this.state.w125 = this.state.w133 & ~this.state.w15;
        this.state.w125 = this.state.w15 ^ this.state.w125;
        this.state.w91 = this.state.w133 & ~this.state.w91;
        this.state.w91 = this.state.w82 ^ this.state.w91;
        // w93 = w133 & ~w25, so w119 = w133 & ~w93 reduces to w133 & w25. Later w119 = w93 ^ (w93
        // & ~w77) becomes w93 & w77, and w10 = (w77 | w93) ^ w93 becomes w77 & ~w93.
        this.state.w93 = this.state.w133 & ~this.state.w25;
        this.state.w119 = this.state.w133 & ~this.state.w93;
        this.state.w102 = this.state.w77 | this.state.w119;
        this.state.w102 = this.state.w129 ^ this.state.w102;
        this.state.w102 &= ~this.state.w3;
        this.state.w102 = this.state.w10 ^ this.state.w102;
        this.state.w76 = this.state.w102 ^ this.state.w76;
        this.state.w122 = this.state.w119 ^ this.state.w122;
        this.state.w114 = this.state.w119 ^ this.state.w114;
        this.state.w119 = this.state.w93 & ~this.state.w77;
        this.state.w119 = this.state.w93 ^ this.state.w119;
        this.state.w102 = this.state.w108 & ~this.state.w119;
        this.state.w10 = this.state.w77 | this.state.w93;
        this.state.w10 = this.state.w93 ^ this.state.w10;
        this.state.w10 = this.state.w3 & ~this.state.w10;
        this.state.w10 = this.state.w129 ^ this.state.w10;
        this.state.w102 = this.state.w10 ^ this.state.w102;
        this.state.w10 = this.state.w3 | this.state.w93;
        this.state.w10 = this.state.w114 ^ this.state.w10;
        this.state.w10 = this.state.w108 & this.state.w10;
        this.state.w10 = this.state.w119 ^ this.state.w10;
        this.state.w93 = this.state.w77 | this.state.w93;
        this.state.w93 = this.state.w120 ^ this.state.w93;
        this.state.w93 = this.state.w3 | this.state.w93;
        this.state.w93 = this.state.w122 ^ this.state.w93;
        this.state.w93 ^= this.state.w108;
        this.state.w122 = this.state.w133 & ~this.state.w107;
        this.state.w122 = this.state.w105 ^ this.state.w122;
        // w53 | w122 is formed twice because the first copy is XORed into w120 while w122 itself
        // is then overwritten with its own version.
        this.state.w120 = this.state.w53 | this.state.w122;
        this.state.w120 = this.state.w91 ^ this.state.w120;
        this.state.w122 = this.state.w53 | this.state.w122;
        this.state.w122 = this.state.w107 ^ this.state.w122;
        this.state.w91 = this.state.w133 & ~this.state.w108;
        this.state.w91 = this.state.w82 ^ this.state.w91;
        this.state.w91 = this.state.w53 | this.state.w91;
        this.state.w91 = this.state.w109 ^ this.state.w91;
        this.state.w105 = this.state.w133 & ~this.state.w105;
        this.state.w105 = this.state.w15 ^ this.state.w105;
        this.state.w105 = this.state.w53 | this.state.w105;
        this.state.w105 = this.state.w127 ^ this.state.w105;
        // w108 ^ (w133 & ~w108) reduces to w108 | w133: w108 = 0b1100 and w133 = 0b1010 give
        // 0b0010 then 0b1110.
        this.state.w127 = this.state.w133 & ~this.state.w108;
        this.state.w127 = this.state.w108 ^ this.state.w127;
        this.state.w15 = this.state.w127 & ~this.state.w53;
        this.state.w15 = this.state.w133 ^ this.state.w15;
        this.state.w127 = this.state.w53 | this.state.w127;
        this.state.w107 = this.state.w133 & this.state.w107;
        this.state.w107 = this.state.w108 ^ this.state.w107;
        this.state.w127 = this.state.w107 ^ this.state.w127;
        this.state.w109 = this.state.w53 | this.state.w107;
        this.state.w109 = this.state.w5 ^ this.state.w109;
        this.state.w82 = this.state.w133 & ~this.state.w108;
        this.state.w82 = this.state.w53 | this.state.w82;
        this.state.w82 = this.state.w125 ^ this.state.w82;
        this.state.w64 = this.state.w133 & this.state.w64;
        this.state.w64 = this.state.w92 ^ this.state.w64;
        this.state.w64 = this.state.w53 & this.state.w64;
        this.state.w64 = this.state.w5 ^ this.state.w64;
        // w134's entry value is absorbed here with w132, then w37, w123, w126 and w128, and the
        // result is folded into w135.
        this.state.w134 = this.state.w132 ^ this.state.w134;
        this.state.w134 = this.state.w37 | this.state.w134;
        this.state.w134 = this.state.w123 ^ this.state.w134;
        this.state.w134 &= this.state.w126;
        this.state.w134 = this.state.w128 ^ this.state.w134;
        this.state.w135 = this.state.w134 ^ this.state.w135;
        // w134 = w135 & ~w57 and w128 = w57 & ~w135; w114 later gets the same value as w128 here
        // through w57 & ~(w135 & w57). w134 is recomputed to the same value from w14 (w57 | w135)
        // once w14 is built below.
        this.state.w134 = this.state.w135 & ~this.state.w57;
        this.state.w128 = this.state.w57 & ~this.state.w135;
        this.state.w123 = this.state.w128 & ~this.state.w112;
        this.state.w123 = this.state.w128 ^ this.state.w123;
        this.state.w123 &= ~this.state.w56;
        this.state.w128 &= ~this.state.w112;
        this.state.w128 = this.state.w134 ^ this.state.w128;
        this.state.w132 = this.state.w128 & ~this.state.w56;
        this.state.w128 &= ~this.state.w56;
        this.state.w5 = this.state.w135 ^ this.state.w57;
        this.state.w125 = this.state.w5 & ~this.state.w112;
        this.state.w119 = this.state.w135 & this.state.w57;
        this.state.w114 = this.state.w57 & ~this.state.w119;
        this.state.w101 = this.state.w114 ^ this.state.w101;
        this.state.w129 = this.state.w112 | this.state.w114;
        this.state.w129 = this.state.w134 ^ this.state.w129;
        this.state.w129 ^= this.state.w56;
        this.state.w95 = this.state.w114 ^ this.state.w95;
        this.state.w117 = this.state.w95 & ~this.state.w56;
        this.state.w128 = this.state.w95 ^ this.state.w128;
        this.state.w94 = this.state.w119 ^ this.state.w94;
        this.state.w106 = this.state.w94 ^ this.state.w106;
        this.state.w121 = this.state.w119 & ~this.state.w112;
        this.state.w121 &= ~this.state.w56;
        this.state.w121 = this.state.w114 ^ this.state.w121;
        this.state.w114 = this.state.w112 | this.state.w119;
        // w14 = w57 | w135 stays fixed through the masks below until it is widened with w112 and
        // XORed with w5; w63 = (w112 | w14) ^ w14 reduces to w112 & ~w14 before w56 is XORed in.
        this.state.w14 = this.state.w57 | this.state.w135;
        this.state.w70 = this.state.w14 & ~this.state.w112;
        this.state.w63 = this.state.w112 | this.state.w14;
        this.state.w63 = this.state.w14 ^ this.state.w63;
        this.state.w63 ^= this.state.w56;
        this.state.w58 = this.state.w112 | this.state.w14;
        this.state.w58 = this.state.w134 ^ this.state.w58;
        this.state.w20 = this.state.w58 ^ this.state.w20;
        this.state.w58 = this.state.w14 & ~this.state.w112;
        this.state.w58 = this.state.w119 ^ this.state.w58;
        this.state.w58 &= ~this.state.w56;
        this.state.w134 = this.state.w14 & ~this.state.w57;
        this.state.w132 = this.state.w134 ^ this.state.w132;
        this.state.w125 = this.state.w134 ^ this.state.w125;
        this.state.w110 = this.state.w125 ^ this.state.w110;
        this.state.w125 = this.state.w56 & ~this.state.w125;
        this.state.w125 = this.state.w95 ^ this.state.w125;
        this.state.w95 = this.state.w112 | this.state.w134;
        this.state.w95 = this.state.w119 ^ this.state.w95;
        this.state.w117 = this.state.w95 ^ this.state.w117;
        this.state.w70 = this.state.w134 ^ this.state.w70;
        this.state.w70 = this.state.w56 | this.state.w70;
        this.state.w70 = this.state.w94 ^ this.state.w70;
        this.state.w14 = this.state.w112 | this.state.w14;
        this.state.w14 = this.state.w5 ^ this.state.w14;
        this.state.w58 = this.state.w14 ^ this.state.w58;
        // w61 is replaced here by (w136 & w61) ^ w137, so reads of w61 above this point used the
        // value formed from w58; w66 is then rebuilt from it and w67 and folded into w138.
        this.state.w61 = this.state.w136 & this.state.w61;
        this.state.w61 = this.state.w137 ^ this.state.w61;
        this.state.w66 = this.state.w61 | this.state.w66;
        this.state.w66 = this.state.w67 ^ this.state.w66;
        this.state.w138 = this.state.w66 ^ this.state.w138;
        // w66 = w30 & w138, and w67 = w30 & ~w66 reduces to w30 & ~w138; this block then builds
        // masks of w138, w30, w29, w31, w32 and w139, many of them by the same two-step identities
        // used above.
        this.state.w66 = this.state.w30 & this.state.w138;
        this.state.w67 = this.state.w30 & ~this.state.w66;
        this.state.w67 = this.state.w29 | this.state.w67;
        this.state.w67 = this.state.w31 & this.state.w67;
        this.state.w27 = this.state.w66 ^ this.state.w27;
        this.state.w27 = this.state.w31 & ~this.state.w27;
        this.state.w26 = this.state.w27 ^ this.state.w26;
        this.state.w26 = this.state.w139 | this.state.w26;
        // w66 ^ (w66 & ~w29) reduces to w66 & w29, that is w30 & w138 & w29.
        this.state.w27 = this.state.w66 & ~this.state.w29;
        this.state.w27 = this.state.w66 ^ this.state.w27;
        this.state.w66 = this.state.w31 & this.state.w27;
        this.state.w27 = this.state.w31 & ~this.state.w27;
        // w61 is reused as w138 ^ w30; w137 and w136 both take w29 | w61, and w136 then becomes
        // (w29 | w61) ^ w61, which reduces to w29 & ~w61.
        this.state.w61 = this.state.w138 ^ this.state.w30;
        this.state.w137 = this.state.w29 | this.state.w61;
        this.state.w136 = this.state.w29 | this.state.w61;
        this.state.w136 = this.state.w61 ^ this.state.w136;
        this.state.w136 = this.state.w31 & ~this.state.w136;
        // w61 ^ (w61 & ~w29) reduces to w61 & w29; e.g. w61 = 0b1100 and w29 = 0b1010 give 0b0100
        // then 0b1000.
        this.state.w14 = this.state.w61 & ~this.state.w29;
        this.state.w14 = this.state.w61 ^ this.state.w14;
        this.state.w66 = this.state.w14 ^ this.state.w66;
        this.state.w67 = this.state.w14 ^ this.state.w67;
        this.state.w28 = this.state.w61 ^ this.state.w28;
        this.state.w136 = this.state.w28 ^ this.state.w136;
        this.state.w136 = this.state.w32 | this.state.w136;
        this.state.w136 = this.state.w67 ^ this.state.w136;
        this.state.w136 = this.state.w139 | this.state.w136;
        this.state.w67 = this.state.w31 & this.state.w28;
        this.state.w28 &= ~this.state.w31;
        this.state.w61 = this.state.w29 | this.state.w61;
        this.state.w61 = this.state.w138 ^ this.state.w61;
        this.state.w14 = this.state.w138 & ~this.state.w30;
        this.state.w14 ^= this.state.w29;
        this.state.w28 = this.state.w14 ^ this.state.w28;
        this.state.w5 = this.state.w29 | this.state.w138;
        this.state.w5 = this.state.w31 & ~this.state.w5;
        this.state.w5 = this.state.w61 ^ this.state.w5;
        this.state.w5 &= ~this.state.w32;
        // w61 = w138 | w30 is read into w94 before the in-place AND-NOT reduces it to w138 & ~w30;
        // swapping those two statements would change w94.
        this.state.w61 = this.state.w138 | this.state.w30;
        this.state.w94 = this.state.w31 & this.state.w61;
        this.state.w94 = this.state.w14 ^ this.state.w94;
        this.state.w5 = this.state.w94 ^ this.state.w5;
        this.state.w61 &= ~this.state.w30;
        this.state.w67 = this.state.w61 ^ this.state.w67;
        this.state.w67 = this.state.w32 | this.state.w67;
        this.state.w67 = this.state.w66 ^ this.state.w67;
        this.state.w67 = this.state.w139 & this.state.w67;
        this.state.w140 = this.state.w138 | this.state.w140;
        this.state.w140 = this.state.w141 ^ this.state.w140;
        // w142 absorbs its chain and, with w87 and w85, masks the results that update w40, w104
        // and w79.
        this.state.w142 = this.state.w140 ^ this.state.w142;
        this.state.w140 = this.state.w131 | this.state.w142;
        this.state.w110 = this.state.w142 & ~this.state.w110;
        this.state.w110 = this.state.w128 ^ this.state.w110;
        this.state.w101 = this.state.w142 & this.state.w101;
        this.state.w101 = this.state.w123 ^ this.state.w101;
        this.state.w101 |= this.state.w85;
        this.state.w123 = this.state.w142 & ~this.state.w87;
        this.state.w128 = this.state.w87 | this.state.w123;
        this.state.w111 = this.state.w142 & ~this.state.w111;
        this.state.w111 = this.state.w117 ^ this.state.w111;
        this.state.w114 = this.state.w142 & ~this.state.w114;
        this.state.w114 = this.state.w132 ^ this.state.w114;
        this.state.w114 = this.state.w85 | this.state.w114;
        this.state.w132 = this.state.w87 | this.state.w142;
        this.state.w121 = this.state.w142 & this.state.w121;
        this.state.w121 = this.state.w129 ^ this.state.w121;
        this.state.w101 = this.state.w121 ^ this.state.w101;
        // w40 changes here; all earlier reads of w40 saw its entry value, and the later ANDs with
        // w37 read the new one.
        this.state.w40 = this.state.w101 ^ this.state.w40;
        this.state.w58 = this.state.w142 & ~this.state.w58;
        this.state.w58 = this.state.w125 ^ this.state.w58;
        this.state.w114 = this.state.w58 ^ this.state.w114;
        // w114 ends as this chain's value XORed with w30 and is not written again; it later masks
        // the w75 and w117 results.
        this.state.w114 ^= this.state.w30;
        this.state.w58 = this.state.w142 & this.state.w87;
        this.state.w125 = this.state.w87 & ~this.state.w142;
        this.state.w101 = this.state.w131 & ~this.state.w125;
        this.state.w121 = this.state.w87 & ~this.state.w125;
        this.state.w20 = this.state.w142 & this.state.w20;
        this.state.w20 = this.state.w63 ^ this.state.w20;
        this.state.w20 = this.state.w85 | this.state.w20;
        this.state.w20 = this.state.w111 ^ this.state.w20;
        this.state.w104 = this.state.w20 ^ this.state.w104;
        this.state.w106 = this.state.w142 & this.state.w106;
        this.state.w106 = this.state.w70 ^ this.state.w106;
        this.state.w106 &= ~this.state.w85;
        this.state.w106 = this.state.w110 ^ this.state.w106;
        this.state.w79 = this.state.w106 ^ this.state.w79;
        this.state.w106 = this.state.w142 ^ this.state.w87;
        // w145 is updated only here and afterward serves as the AND mask for the w117, w149 and
        // w63 chains.
        this.state.w143 = this.state.w138 | this.state.w143;
        this.state.w143 = this.state.w144 ^ this.state.w143;
        this.state.w145 = this.state.w143 ^ this.state.w145;
        this.state.w143 = this.state.w138 & ~this.state.w29;
        this.state.w143 = this.state.w30 ^ this.state.w143;
        this.state.w27 = this.state.w143 ^ this.state.w27;
        this.state.w143 = this.state.w29 | this.state.w138;
        this.state.w143 = this.state.w138 ^ this.state.w143;
        this.state.w144 = this.state.w31 & ~this.state.w143;
        this.state.w144 = this.state.w137 ^ this.state.w144;
        this.state.w144 = this.state.w32 | this.state.w144;
        this.state.w146 = this.state.w138 | this.state.w146;
        this.state.w146 = this.state.w147 ^ this.state.w146;
        // w148 absorbs its chain and then masks earlier results (w100, w72, w107, w82, w127, w15,
        // w96), each followed by a XOR and some by an AND or OR with w86; the combined values
        // update w38, w126, w99 and w81.
        this.state.w148 = this.state.w146 ^ this.state.w148;
        this.state.w100 = this.state.w148 & this.state.w100;
        this.state.w100 = this.state.w122 ^ this.state.w100;
        this.state.w100 = this.state.w86 & this.state.w100;
        this.state.w72 = this.state.w148 & this.state.w72;
        this.state.w72 = this.state.w105 ^ this.state.w72;
        this.state.w72 |= this.state.w86;
        this.state.w107 = this.state.w148 & this.state.w107;
        this.state.w107 = this.state.w9 ^ this.state.w107;
        this.state.w107 = this.state.w86 | this.state.w107;
        this.state.w82 = this.state.w148 & this.state.w82;
        this.state.w82 = this.state.w120 ^ this.state.w82;
        this.state.w82 &= ~this.state.w86;
        this.state.w127 = this.state.w148 & this.state.w127;
        this.state.w127 = this.state.w91 ^ this.state.w127;
        this.state.w107 = this.state.w127 ^ this.state.w107;
        this.state.w38 = this.state.w107 ^ this.state.w38;
        this.state.w15 = this.state.w148 & ~this.state.w15;
        this.state.w15 = this.state.w109 ^ this.state.w15;
        this.state.w72 = this.state.w15 ^ this.state.w72;
        this.state.w126 = this.state.w72 ^ this.state.w126;
        // w79 ^ (w79 & ~w126) reduces to w79 & w126; w109 and w107 take the OR and XOR of the same
        // pair and w127 the AND-NOT.
        this.state.w72 = this.state.w79 & ~this.state.w126;
        this.state.w72 = this.state.w79 ^ this.state.w72;
        this.state.w109 = this.state.w126 | this.state.w79;
        this.state.w107 = this.state.w79 ^ this.state.w126;
        this.state.w127 = this.state.w79 & ~this.state.w126;
        this.state.w100 = this.state.w15 ^ this.state.w100;
        this.state.w99 = this.state.w100 ^ this.state.w99;
        this.state.w96 = this.state.w148 & this.state.w96;
        this.state.w96 = this.state.w64 ^ this.state.w96;
        this.state.w82 = this.state.w96 ^ this.state.w82;
        this.state.w81 = this.state.w82 ^ this.state.w81;
        this.state.w82 = this.state.w79 | this.state.w81;
        this.state.w96 = this.state.w79 & ~this.state.w81;
        this.state.w149 &= ~this.state.w138;
        this.state.w149 = this.state.w150 ^ this.state.w149;
        // w151 absorbs its chain and, with w18 and w130, builds masks: w120 = w151 & ~w18, so w9 =
        // w151 & ~w120 reduces to w151 & w18.
        this.state.w151 = this.state.w149 ^ this.state.w151;
        this.state.w149 = this.state.w130 & this.state.w151;
        this.state.w150 = this.state.w18 ^ this.state.w151;
        this.state.w64 = this.state.w130 & this.state.w150;
        this.state.w100 = this.state.w18 & ~this.state.w151;
        this.state.w15 = this.state.w151 | this.state.w100;
        this.state.w91 = this.state.w18 | this.state.w151;
        this.state.w120 = this.state.w151 & ~this.state.w18;
        this.state.w9 = this.state.w151 & ~this.state.w120;
        this.state.w105 = this.state.w22 & ~this.state.w120;
        this.state.w122 = this.state.w138 & ~this.state.w29;
        this.state.w146 = this.state.w122 & ~this.state.w31;
        this.state.w146 = this.state.w32 | this.state.w146;
        this.state.w146 = this.state.w28 ^ this.state.w146;
        this.state.w26 = this.state.w146 ^ this.state.w26;
        // w152 absorbs the w26 chain and is then ANDed with four earlier results, whose XORs
        // update w97, w71 and w116 and form w75.
        this.state.w152 = this.state.w26 ^ this.state.w152;
        this.state.w10 = this.state.w152 & ~this.state.w10;
        this.state.w10 = this.state.w102 ^ this.state.w10;
        // w97 changes again here, and w10, w102 and w26 are rebuilt from the new value; earlier
        // reads of w97 saw the previous XOR result.
        this.state.w97 = this.state.w10 ^ this.state.w97;
        this.state.w10 = this.state.w97 & ~this.state.w104;
        this.state.w102 = this.state.w99 | this.state.w97;
        this.state.w26 = this.state.w97 & this.state.w104;
        this.state.w75 = this.state.w152 & ~this.state.w75;
        this.state.w75 = this.state.w76 ^ this.state.w75;
        this.state.w75 ^= this.state.w138;
        this.state.w76 = this.state.w75 & this.state.w114;
        this.state.w115 = this.state.w152 & ~this.state.w115;
        this.state.w115 = this.state.w93 ^ this.state.w115;
        // w71 takes its second update here; w115, w93, w150 and the rest of the masks below read
        // the new w71, while all reads above saw the first.
        this.state.w71 = this.state.w115 ^ this.state.w71;
        this.state.w115 = this.state.w71 & ~this.state.w79;
        this.state.w93 = this.state.w79 | this.state.w71;
        this.state.w69 = this.state.w152 & this.state.w69;
        this.state.w69 = this.state.w11 ^ this.state.w69;
        this.state.w116 = this.state.w69 ^ this.state.w116;
        this.state.w69 = this.state.w116 & ~this.state.w126;
        this.state.w11 = this.state.w126 | this.state.w116;
        this.state.w122 = this.state.w31 & this.state.w122;
        this.state.w122 = this.state.w143 ^ this.state.w122;
        this.state.w122 = this.state.w32 | this.state.w122;
        this.state.w122 = this.state.w27 ^ this.state.w122;
        this.state.w67 = this.state.w122 ^ this.state.w67;
        // w24, read at its entry value early on as w24 & w18, is replaced here and then drives the
        // large group of masks with w18, w151, w130, w77 and w25 that follows.
        this.state.w24 = this.state.w67 ^ this.state.w24;
        this.state.w67 = this.state.w24 & ~this.state.w91;
        this.state.w67 = this.state.w130 & this.state.w67;
        this.state.w27 = this.state.w24 & ~this.state.w151;
        this.state.w27 = this.state.w130 | this.state.w27;
        this.state.w91 ^= this.state.w24;
        this.state.w67 = this.state.w91 ^ this.state.w67;
        this.state.w143 = this.state.w24 & this.state.w18;
        this.state.w143 = this.state.w151 ^ this.state.w143;
        this.state.w143 = this.state.w130 & this.state.w143;
        this.state.w146 = this.state.w24 & ~this.state.w120;
        this.state.w146 = this.state.w100 ^ this.state.w146;
        this.state.w28 = this.state.w130 & this.state.w146;
        this.state.w28 = this.state.w9 ^ this.state.w28;
        this.state.w147 = this.state.w24 & this.state.w15;
        this.state.w147 = this.state.w18 ^ this.state.w147;
        this.state.w149 = this.state.w147 ^ this.state.w149;
        this.state.w149 = this.state.w22 & this.state.w149;
        this.state.w147 = this.state.w77 | this.state.w24;
        this.state.w137 = this.state.w25 | this.state.w147;
        this.state.w147 = this.state.w25 | this.state.w147;
        this.state.w147 = this.state.w24 ^ this.state.w147;
        this.state.w110 = this.state.w24 & ~this.state.w18;
        this.state.w110 = this.state.w150 ^ this.state.w110;
        this.state.w70 = this.state.w130 & this.state.w110;
        this.state.w110 &= ~this.state.w130;
        this.state.w20 = this.state.w24 & ~this.state.w9;
        this.state.w20 = this.state.w151 ^ this.state.w20;
        this.state.w111 = this.state.w24 & this.state.w77;
        this.state.w63 = this.state.w111 & ~this.state.w18;
        this.state.w63 = this.state.w0 ^ this.state.w63;
        this.state.w63 &= ~this.state.w51;
        this.state.w129 = this.state.w111 & ~this.state.w25;
        this.state.w117 = this.state.w111 ^ this.state.w25;
        this.state.w117 |= this.state.w18;
        this.state.w117 = this.state.w111 ^ this.state.w117;
        this.state.w117 = this.state.w51 | this.state.w117;
        this.state.w141 = this.state.w24 & ~this.state.w120;
        this.state.w141 = this.state.w120 ^ this.state.w141;
        this.state.w141 &= ~this.state.w130;
        this.state.w141 = this.state.w146 ^ this.state.w141;
        this.state.w105 = this.state.w141 ^ this.state.w105;
        // w141 = w77 ^ w24 is kept until the final statement: it is XORed into w137, ORed with w25
        // into w66, and XORed into w61 and w129 before ending in w14.
        this.state.w141 = this.state.w77 ^ this.state.w24;
        this.state.w137 = this.state.w141 ^ this.state.w137;
        this.state.w146 = this.state.w18 & this.state.w137;
        this.state.w146 = this.state.w51 | this.state.w146;
        this.state.w137 = this.state.w18 & ~this.state.w137;
        this.state.w66 = this.state.w25 | this.state.w141;
        this.state.w61 = this.state.w66 | this.state.w18;
        this.state.w61 = this.state.w147 ^ this.state.w61;
        this.state.w117 = this.state.w61 ^ this.state.w117;
        this.state.w117 = this.state.w145 & this.state.w117;
        this.state.w66 &= ~this.state.w18;
        this.state.w61 = this.state.w24 & ~this.state.w77;
        this.state.w84 = this.state.w61 ^ this.state.w84;
        this.state.w84 &= ~this.state.w51;
        this.state.w147 = this.state.w61 ^ this.state.w25;
        this.state.w61 = this.state.w24 & ~this.state.w61;
        this.state.w61 = this.state.w25 | this.state.w61;
        this.state.w61 = this.state.w111 ^ this.state.w61;
        this.state.w61 = this.state.w18 & ~this.state.w61;
        this.state.w61 = this.state.w141 ^ this.state.w61;
        this.state.w94 = this.state.w24 & this.state.w120;
        this.state.w94 = this.state.w120 ^ this.state.w94;
        this.state.w94 = this.state.w130 & ~this.state.w94;
        this.state.w94 = this.state.w91 ^ this.state.w94;
        this.state.w149 = this.state.w94 ^ this.state.w149;
        this.state.w94 = this.state.w24 & ~this.state.w18;
        this.state.w94 = this.state.w151 ^ this.state.w94;
        this.state.w110 = this.state.w94 ^ this.state.w110;
        this.state.w110 = this.state.w22 & ~this.state.w110;
        this.state.w91 = this.state.w130 & ~this.state.w94;
        this.state.w91 = this.state.w20 ^ this.state.w91;
        this.state.w91 = this.state.w22 & this.state.w91;
        this.state.w20 = this.state.w24 & ~this.state.w150;
        this.state.w20 = this.state.w150 ^ this.state.w20;
        this.state.w64 = this.state.w20 ^ this.state.w64;
        this.state.w64 = this.state.w22 & ~this.state.w64;
        this.state.w64 = this.state.w28 ^ this.state.w64;
        this.state.w64 = this.state.w89 | this.state.w64;
        this.state.w20 = this.state.w130 & ~this.state.w20;
        this.state.w28 = this.state.w24 & ~this.state.w100;
        this.state.w28 = this.state.w150 ^ this.state.w28;
        this.state.w28 = this.state.w130 | this.state.w28;
        this.state.w28 = this.state.w94 ^ this.state.w28;
        this.state.w91 = this.state.w28 ^ this.state.w91;
        this.state.w64 = this.state.w91 ^ this.state.w64;
        // w23 takes its second update here, and the next line already reads it; reads of w23 above
        // used the value set at the start of the method.
        this.state.w23 = this.state.w64 ^ this.state.w23;
        this.state.w102 = this.state.w23 & this.state.w102;
        this.state.w64 = this.state.w24 & ~this.state.w18;
        this.state.w64 = this.state.w9 ^ this.state.w64;
        this.state.w9 = this.state.w130 & ~this.state.w64;
        this.state.w9 = this.state.w64 ^ this.state.w9;
        this.state.w64 = this.state.w24 & this.state.w151;
        this.state.w64 = this.state.w150 ^ this.state.w64;
        this.state.w150 = this.state.w130 & this.state.w64;
        this.state.w150 = this.state.w18 ^ this.state.w150;
        this.state.w150 = this.state.w22 & this.state.w150;
        this.state.w150 = this.state.w143 ^ this.state.w150;
        this.state.w150 = this.state.w89 | this.state.w150;
        this.state.w27 = this.state.w64 ^ this.state.w27;
        this.state.w110 = this.state.w27 ^ this.state.w110;
        this.state.w150 = this.state.w110 ^ this.state.w150;
        // w78 absorbs the w150 chain, and the masks below combine it with the new w71, w79 and
        // w81; w150 = w71 & ~w78 gives w110 = w71 & ~w150, which reduces to w71 & w78.
        this.state.w78 = this.state.w150 ^ this.state.w78;
        this.state.w150 = this.state.w71 & ~this.state.w78;
        this.state.w110 = this.state.w71 & ~this.state.w150;
        this.state.w93 = this.state.w150 ^ this.state.w93;
        this.state.w93 &= ~this.state.w81;
        this.state.w93 = this.state.w78 ^ this.state.w93;
        this.state.w27 = this.state.w79 | this.state.w150;
        this.state.w27 = this.state.w71 ^ this.state.w27;
        this.state.w27 = this.state.w81 | this.state.w27;
        this.state.w64 = this.state.w79 | this.state.w150;
        this.state.w143 = this.state.w150 & ~this.state.w79;
        this.state.w91 = this.state.w78 & ~this.state.w71;
        // w28 and w94 both take w79 | w91 because each is then XORed with a different value; w94
        // must use w110 (w71 & w78) before w110 is rebuilt as w71 | w91.
        this.state.w28 = this.state.w79 | this.state.w91;
        this.state.w94 = this.state.w79 | this.state.w91;
        this.state.w94 = this.state.w110 ^ this.state.w94;
        this.state.w110 = this.state.w71 | this.state.w91;
        this.state.w28 = this.state.w110 ^ this.state.w28;
        this.state.w28 = this.state.w81 | this.state.w28;
        this.state.w110 &= ~this.state.w79;
        this.state.w110 = this.state.w78 ^ this.state.w110;
        this.state.w28 = this.state.w110 ^ this.state.w28;
        this.state.w91 &= ~this.state.w79;
        this.state.w91 = this.state.w150 ^ this.state.w91;
        this.state.w96 = this.state.w91 ^ this.state.w96;
        this.state.w91 = this.state.w71 | this.state.w78;
        this.state.w115 = this.state.w91 ^ this.state.w115;
        this.state.w91 = this.state.w81 & ~this.state.w115;
        this.state.w91 = this.state.w78 ^ this.state.w91;
        this.state.w27 = this.state.w115 ^ this.state.w27;
        this.state.w115 = this.state.w78 ^ this.state.w79;
        this.state.w150 = this.state.w115 | this.state.w81;
        this.state.w150 = this.state.w143 ^ this.state.w150;
        this.state.w115 |= this.state.w81;
        this.state.w115 = this.state.w94 ^ this.state.w115;
        this.state.w94 = this.state.w78 ^ this.state.w71;
        this.state.w64 = this.state.w94 ^ this.state.w64;
        this.state.w82 = this.state.w64 ^ this.state.w82;
        this.state.w64 = this.state.w24 & this.state.w15;
        this.state.w20 = this.state.w64 ^ this.state.w20;
        this.state.w20 = this.state.w22 & this.state.w20;
        this.state.w20 = this.state.w67 ^ this.state.w20;
        this.state.w20 &= ~this.state.w89;
        this.state.w20 = this.state.w105 ^ this.state.w20;
        // w37 takes its second update, from the w20 chain; the masks below pair the new w37 with
        // w38, updated earlier, and w40. w20 and w105 both get w37 & ~w38, and w67, w64 and w110
        // all get w37 & w38.
        this.state.w37 = this.state.w20 ^ this.state.w37;
        this.state.w20 = this.state.w37 & ~this.state.w38;
        this.state.w105 = this.state.w37 & ~this.state.w38;
        this.state.w67 = this.state.w37 & this.state.w38;
        this.state.w64 = this.state.w37 & this.state.w38;
        this.state.w94 = this.state.w37 & this.state.w40;
        this.state.w143 = this.state.w38 ^ this.state.w37;
        this.state.w143 = this.state.w40 & this.state.w143;
        this.state.w110 = this.state.w37 & this.state.w38;
        this.state.w15 = this.state.w24 & this.state.w15;
        this.state.w15 = this.state.w100 ^ this.state.w15;
        this.state.w70 = this.state.w15 ^ this.state.w70;
        this.state.w70 = this.state.w22 & ~this.state.w70;
        this.state.w70 = this.state.w9 ^ this.state.w70;
        this.state.w70 &= ~this.state.w89;
        this.state.w70 = this.state.w149 ^ this.state.w70;
        // w153 is updated only here in this method; the w70 chain folded into it ends with the XOR
        // of w149.
        this.state.w153 = this.state.w70 ^ this.state.w153;
        // w70 = w77 & ~w24, and w149 = w70 | w24 reduces to w77 | w24; e.g. w77 = 0b1100 and w24 =
        // 0b1010 give 0b0100 and 0b1110.
        this.state.w70 = this.state.w77 & ~this.state.w24;
        this.state.w149 = this.state.w70 | this.state.w24;
        this.state.w9 = this.state.w149 & ~this.state.w25;
        this.state.w9 = this.state.w77 ^ this.state.w9;
        this.state.w66 = this.state.w9 ^ this.state.w66;
        this.state.w146 = this.state.w66 ^ this.state.w146;
        this.state.w117 = this.state.w146 ^ this.state.w117;
        // w117 absorbs w29 last and then, with w114, gives four masks; w146 and w15 hold the same
        // OR and w66 and w100 the same AND-NOT.
        this.state.w117 ^= this.state.w29;
        this.state.w146 = this.state.w114 | this.state.w117;
        this.state.w66 = this.state.w117 & ~this.state.w114;
        this.state.w15 = this.state.w114 | this.state.w117;
        this.state.w100 = this.state.w117 & ~this.state.w114;
        this.state.w137 = this.state.w9 ^ this.state.w137;
        this.state.w149 &= ~this.state.w25;
        this.state.w149 &= ~this.state.w18;
        this.state.w149 = this.state.w129 ^ this.state.w149;
        this.state.w149 = this.state.w145 & ~this.state.w149;
        this.state.w7 = this.state.w70 ^ this.state.w7;
        this.state.w7 |= this.state.w18;
        this.state.w7 = this.state.w25 ^ this.state.w7;
        this.state.w7 = this.state.w51 | this.state.w7;
        this.state.w129 = this.state.w25 | this.state.w70;
        this.state.w129 = this.state.w77 ^ this.state.w129;
        this.state.w120 = this.state.w18 & this.state.w129;
        this.state.w120 = this.state.w147 ^ this.state.w120;
        this.state.w120 &= ~this.state.w51;
        this.state.w120 = this.state.w61 ^ this.state.w120;
        this.state.w129 &= ~this.state.w18;
        this.state.w129 = this.state.w141 ^ this.state.w129;
        this.state.w7 = this.state.w129 ^ this.state.w7;
        // w70 ^ (w70 & ~w25) reduces to w70 & w25; masked by w18 and XORed with w0, still w25 &
        // ~w77, it feeds the w63 chain that updates w98.
        this.state.w129 = this.state.w70 & ~this.state.w25;
        this.state.w129 = this.state.w70 ^ this.state.w129;
        this.state.w129 = this.state.w18 & this.state.w129;
        this.state.w129 = this.state.w0 ^ this.state.w129;
        this.state.w63 = this.state.w129 ^ this.state.w63;
        this.state.w63 = this.state.w145 & ~this.state.w63;
        this.state.w63 = this.state.w120 ^ this.state.w63;
        // w98 changes here, and the masks that follow pair it with w99 as changed by the w148
        // group: w63 and w129 both get w98 & ~w99, w0 and w61 both w98 & w99, and w120 their XOR.
        this.state.w98 = this.state.w63 ^ this.state.w98;
        this.state.w63 = this.state.w98 & ~this.state.w99;
        this.state.w120 = this.state.w99 ^ this.state.w98;
        this.state.w129 = this.state.w98 & ~this.state.w99;
        this.state.w0 = this.state.w98 & this.state.w99;
        this.state.w61 = this.state.w98 & this.state.w99;
        // The final statement leaves w14 as w141 ^ (w25 | w70), which is (w77 ^ w24) ^ (w25 | (w77
        // & ~w24)). No word is cleared when the method returns, so every temporary keeps its last
        // assigned value and stays visible to any other holder of the state.
        this.state.w14 = this.state.w25 | this.state.w70;
        this.state.w14 = this.state.w141 ^ this.state.w14;
    }
}
