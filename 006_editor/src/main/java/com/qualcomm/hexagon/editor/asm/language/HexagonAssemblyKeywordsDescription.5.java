package com.qualcomm.hexagon.editor.asm.language;

/**
 * Static description strings for Hexagon assembly instructions.
 */
public class HexagonAssemblyKeywordsDescription {
	/*
	 * Multiply-related descriptions.
	 */
	
	public static String VMPYEH="  Multiply the even 16-bit halfwords from Rss and Rtt separately. \n"+
			"  Optionally accumulate with the low and high words of the destination register pair and optionally saturate.\n\n"+
			"  Syntax:\n"+
			"      Rdd=vmpyeh(Rss,Rtt):<<1:sat";
	/**
	 * Each entry opens with two spaces, puts a blank line before "Syntax:", and indents each
	 * syntax form by four spaces. Optional operands are shown in square brackets, as in [:<<1].
	 * The embedded newlines and spaces are the only layout this text carries, so new entries keep
	 * the same pattern. Adjacent literals joined with + are folded into one string at compile
	 * time.
	 */
	public static String VMPYH="  Multiply two 16-bit halfwords separately, and optionally accumulate with the low and high words of the destination. \n"+
			"  Optionally saturate, and store the results back to the destination register pair.\n\n"+
			"Note: If saturation occurs during execution of this instruction then the OVF bit in the Status Register is set. \n"+
			"  OVF will remain set until explicitly cleared by a transfer to SR.  Syntax:\n    Rdd=vmpyh(Rs,Rt)[:<<1]:sat\n"+
			"  Syntax (specific to v55):\n    Vd=vmpyh(Vu,Vv):<<1:rnd:sat";
	public static String VMPYHSU="  Multiply two 16-bit halfwords. Rs is considered signed, Ru unsigned.\n\n  Syntax:\n    Rdd=vmpyhsu(Rs,Rt)[:<<1]:sat";
	/**
	 * VRMPYH and VMPYBU carry identical description text and differ only in their syntax line, so
	 * a wording change to one does not reach the other.
	 */
	public static String VRMPYH="  Multiply each halfword of Rss by the corresponding halfword in Rtt. \n"+
			"  Add the intermediate products together and then optionally add the accumulator. \n"+
			"  Store the full 64-bit result in the destination register pair.\n\n"+
			"This instruction is affectionately known as 'big mac'.\n\n"+
			"  Syntax:\n    Rdd=vmpybsu(Rs,Rt)";
	public static String VMPYBU="  Multiply each halfword of Rss by the corresponding halfword in Rtt. \n"+
			"  Add the intermediate products together and then optionally add the accumulator. \n"+
			"  Store the full 64-bit result in the destination register pair.\n\n"+
			"This instruction is affectionately known as 'big mac'.\n\n"+
			"  Syntax:\n    Rdd=vmpybu(Rs,Rt)";
	public static String VMPYBSU="  Four 8-bit bytes from register Rs are multiplied by four 8-bit bytes from Rt. \n"+
			"  The product is optionally accumulated with the 16-bit value from the destination register. \n"+
			"  The 16-bit results are packed in the destination register pair. \n"+
			"  The bytes of Rs can be treated as either signed or unsigned.\n\n"+
			"  Syntax:\n    Rd=togglebit(Rs,Rt)\n" +
			"Rd=togglebit(Rs,#u5)";
	/**
	 * A 16x16 carryless product is at most 31 bits wide, so the two halfword products need the
	 * full 64 bits described.
	 */
	public static String VPMPYH="  Perform a vector 16x16 carryless polynomial multiply using 32-bit source registers Rs and Rt. \n"+
			"  The 64-bit result is stored in packed H,H,L,L format in the destination register. \n"+
			"  The destination register can also be optionally accumulated (XORed). \n"+
			"  Finite field multiply instructions are useful for many algorithms including scramble code generation, cryptographic algorithms, convolutional, and Reed Solomon codes.\n\n"+
			"  Syntax:\n    Rdd=vpmpyh(Rs,Rt)";
	public static String DECBIN="  This is a special-purpose instruction to support H.264 Context Adaptive Binary Arithmetic Coding (CABAC). \n\n"+
			"  Syntax:\n    Rdd=decbin(Rss,Rtt)";


	/*
	 * saturable arithmetic	
	 */
	public static String SAT="  Saturate a single scalar value.\n\n  Syntax:\n    Rd=sat(Rss)";
	/**
	 * Read as signed 32-bit values, the limits 0xffffff80 and 0x0000007f are -128 and 127. That is
	 * the full range of a signed byte after sign extension.
	 */
	public static String SATB="  satb saturates a signed 32-bit number to an signed 8-bit number, which is sign-extended back to 32 bits and placed in the destination register. \n"+
			"  The minimum value of the result is 0xffffff80 and the maximum value is 0x0000007f..\n\n  Syntax:\n    Rd=satb(Rs)";
	/**
	 * Read as signed 32-bit values, the limits 0xffff8000 and 0x00007fff are -32768 and 32767.
	 */
	public static String SATH="  sath saturates a signed 32-bit number to a signed 16-bit number, which is sign-extended back to 32 bits and placed in the destination register. \n"+
			"  The minimum negative value of the result is 0xffff8000 and the maximum positive value is 0x00007fff.\n\n"+
			"  Syntax:\n    Rd=satb(Rs)";
	/**
	 * The zero-extended result spans 0 to 255, so by this text the upper 24 bits of the
	 * destination are always clear.
	 */
	public static String SATUB="  satub saturates a signed 32-bit number to an unsigned 8-bit number, which is zero-extended back to 32 bits and placed in the destination register. \n"+
			"  The minimum value of the result is 0 and the maximum value is 0x000000ff.\n\n  Syntax:\n    Rd=satb(Rs)";
	/**
	 * The limit 0x0000ffff is 65535, so by this text the upper 16 bits of the destination are
	 * always clear.
	 */
	public static String SATUH="  satuh saturates a signed 32-bit number to an unsigned 16-bit number, which is zero-extended back to 32 bits and placed in the destination register. \n"+
			"  The minimum value of the result is 0 and the maximum value is 0x0000ffff.\n\n  Syntax:\n    Rd=satuh(Rs)";

	/*
	 * permute	
	 */
	public static String SWIZ="  Swizzle the bytes of a word. This instruction is useful in converting between little and big endian formats.\n\n"+
			"  Syntax:\n    Rd=swiz(Rs)";
	/**
	 * The alignment amount is 3 bits, from #u3 or the low predicate bits, so the shift ranges from
	 * 0 to 7 bytes. That is at most one byte short of the whole 8-byte pair.
	 */
	public static String VALIGNB="  Align a vector. Use the immediate amount, or the least significant 3 bits of a Predicate register, as the number of bytes to align. \n"+
			"  Shift the Rss register pair right by this number of bytes. Fill the vacated positions with the least significant elements from Rtt.\n\n"+
			"  Syntax:\n    Rdd=valignb(Rtt,Rss,#u3)\n    Rdd=valignb(Rtt,Rss,Pu)";
	/**
	 * The constant 0x00008000 is half of 0x10000, so adding it before keeping the high halfword
	 * rounds to nearest. For example, 0x00018000 becomes 0x00020000 and packs as 2, while
	 * 0x00017fff becomes 0x0001ffff and packs as 1.
	 */
	public static String VRNDWH="  Add the constant 0x00008000 to each word in the 64-bit source vector Rss. \n"+
			"  Optionally saturate this addition to 32bits. \n"+
			"  Pack the high halfwords of the result into the corresponding halfword of the 32-bit destination register.\n\n"+
			"  Syntax:\n    Rd=vrndwh(Rss)\n    Rd=vrndwh(Rss):sat";
	
	
	/**
	 * The four vsat entries share their first sentence word for word. Changes to that sentence
	 * have to be repeated in each entry.
	 */
	public static String VSATHB="  For each element in the vector, saturate the value to the next smaller size. \n"+
			"  VSATHB saturates signed halfwords to signed bytes.\n\n  Syntax:\n    Rd=vsathb(Rs)\n"+
			"  Syntax (specific to v55):\n    Vd=vsathb(Vuu,Rt)";
	public static String VSATHUB="  For each element in the vector, saturate the value to the next smaller size. \n"+
			"  VSATHUB saturates unsigned halfwords to unsigned bytes.\n\n  Syntax:\n    Rd=vsathub(Rs)";
	public static String VSATWH="  For each element in the vector, saturate the value to the next smaller size. \n"+
			"  VSATHUB saturates signed words to signed bytes.\n\n  Syntax:\n    Rd=vsatwh(Rs)\n"+
			"  Syntax (specific to v55):\n    Vd=vsatwh(Vuu,Rt)";
	public static String VSATWUH="  For each element in the vector, saturate the value to the next smaller size. \n"+
			"  VSATHUB saturates unsigned words to unsigned bytes.\n\n  Syntax:\n    Rd=vsatwuh(Rs)";
	
	
	public static String SHUFFEB="  Shuffle even bytes takes the Rtt and Rss and merges them together into vector Rdd.\n\n  Syntax:\n    Rdd=shuffeb(Rss,Rtt)";
	public static String SHUFFEH="  Instruction takes odd halfwords from Rtt and odd halfwords from Rss and merges them together into vector Rdd.\n\n  Syntax:\n    Rdd=shuffeb(Rss,Rtt)";
	public static String SHUFFOB="  Shuffle odd bytes (shuffeb) takes the Rtt and Rss and merges them together into vector Rdd.\n\n  Syntax:\n    Rdd=shuffob(Rss,Rtt)";
	public static String SHUFFOH="  Instruction takes odd halfwords from the Rtt and odd halfwords from Rss and merges them together into vector Rdd.\n\n  Syntax:\n    Rdd=shuffoh(Rss,Rtt)";
	/**
	 * Eight bits repeated four times fill exactly the 32 bits of Rd.
	 */
	public static String VSPLATB="  Replicate the low 8-bits from register Rs into each of the four bytes of destination register Rd.\n\n  Syntax:\n    Rd=vsplatb(Rs)";
	/**
	 * Sixteen bits repeated four times fill 64 bits, which is why the destination is the pair Rdd
	 * rather than Rd.
	 */
	public static String VSPLATH="  Replicate the low 16-bits from register Rs into each of the four halfwords of destination Rdd.\n\n  Syntax:\n    Rdd=vsplath(Rs)\n  Syntax (specific to v55):\n     Vd=vsplath(Rt) [create an output vector by writing the same input value from a scalar register across the destination vector register]";
	/**
	 * N comes from #u3 or Pu and ranges from 0 to 7, so 8-N bytes plus N bytes always total the 8
	 * bytes of Rdd. For example, N=3 takes 5 bytes from Rtt and 3 from Rss.
	 */
	public static String VSPLICEB="  Concatenate the low (8-N) bytes of vector Rtt with the low N bytes of vector Rss. \n"+
			"  This instruction is helpful to vectorize unaligned stores.\n\n"+
			"  Syntax:\n    Rdd=vspliceb(Rss,Rtt,Pu)\n    Rdd=vspliceb(Rss,Rtt,#u3)";
	/**
	 * Widening doubles each element, so one 32-bit source fills a 64-bit pair: four bytes become
	 * four halfwords. The same holds for the vsxthw, vzxtbh and vzxthw entries below, where two
	 * halfwords become two words.
	 */
	public static String VSXTBH="  vsxtbh sign-extends each byte of a single register source to halfwords, and places the result in the destination register pair.\n\n"+
			"  Syntax:\n    Rdd=vsxtbh(Rs)\n"+
			"  Syntax (specific to v55):\n    Vdd=vsxtbh(Vu) [sign-extends each byte of a single register source to halfwords]";;
	public static String VSXTHW="  vsxthw sign-extends each halfword of a single register source to words, and places the result in the destination register pair.\n\n"+
			"  Syntax:\n    Rdd=vsxthw(Rs)\n"+
			"  Syntax (specific to v55):\n    Vdd=vsxthw(Vu) [sign-extends each halfword of a single register source to words]";;
	/**
	 * Truncation halves each element, so the four halfwords of the 64-bit Rss pack into the four
	 * bytes of the 32-bit Rd.
	 */
	public static String VTRUNEHB="  vtrunehb, for each halfword in a vector, take the even (lower) byte and ignore the other byte. \n"+
			"  The resulting values are packed into destination register Rd.\n\n"+
			"  Syntax:\n    Rd=vtrunehb(Rss)";
	public static String VTRUNOHB="  vtrunohb takes each odd byte of the source vector.\n\n  Syntax:\n    Rd=vtrunohb(Rss)";
	/**
	 * Two halfwords are kept from each of Rss and Rtt, and the four kept halfwords fill the 64-bit
	 * Rdd.
	 */
	public static String VTRUNEWH="  vtrunewh uses two source register pairs, Rss and Rtt. \n"+
			"  The even (lower) halfwords of Rss are packed in the upper word of Rdd, while the lower halfwords of Rtt are packed in the lower word of Rdd.\n\n"+
			"  Syntax:\n    Rdd=vtrunewh(Rss,Rtt)";
	public static String VTRUNOWH="  vtrunowh performs the same operation as vtrunewh, but uses the odd (upper) halfwords of the source vectors instead.\n\n"+
			"  Syntax:\n    Rdd=vtrunowh(Rss,Rtt)";
	public static String VZXTBH="  vzxtbh zero-extends each byte of a single register source to halfwords, and places the result in the destination register pair.\n\n"+
			"  Syntax:\n    Rdd=vzxtbh(Rs)\n"+
			"  Syntax (specific to v55):\n    Vdd=vzxtbh(Vu) [zero-extends each byte of a single register source to halfwords]";
	public static String VZXTHW="  vzxthw zero-extends each halfword of a single register source to words, and places the result in the destination register pair.\n\n"+
			"  Syntax:\n    Rdd=vzxthw(Rs)\n"+
			"  Syntax (specific to v55):\n    Vdd=vzxthw(Vu) [zero-extends each halfword of a single register source to words]";
	
	
	/**
	 * Rtt.w0 and Rtt.w1 are the low and high words of the pair, holding the lower and upper bound
	 * respectively.
	 */
	public static String BOUNDSCHECK="  Determine if Rs falls in the range defined by Rtt.\n\n"+
			"  Rtt.w0 is set by the user to the lower bound, and Rtt.w1 is set by the user to the upper bound.\n\n"+
			"  All bits of the destination predicate are set if the value falls within the range, or all cleared otherwise.\n\n"+
			"  Syntax:\n"+
			"    Pd=boundscheck(Rs,Rtt)\n"+
			"    Pd=boundscheck(Rss,Rtt):raw:hi\n"+
			"    Pd=boundscheck(Rss,Rtt):raw:lo";
	/**
	 * Immediate widths used across the cmpb and cmph entries: #u8 is 0 to 255, #s8 is -128 to 127,
	 * and #u7 is 0 to 127.
	 */
	public static String CMPB_EQ="  This instruction sign- or zero- extend the low 8-bits of the source registers and perform 32-bit equality comparison on the result.\n"+
			"In the case of an extended 32-bit immediate operand, the full 32 immediate bits are used for the comparison.\n\n"+
			"  Syntax:\n    Pd=cmpb.eq(Rs,#u8)\n    Pd=cmpb.eq(Rs,Rt)";
	public static String CMPB_GT="  This instruction sign- or zero- extend the low 8-bits of the source registers and perform 32-bit greater than comparison on the result.\n"+
			"  In the case of an extended 32-bit immediate operand, the full 32 immediate bits are used for the comparison.\n\n"+
			"  Syntax:\n    Pd=cmpb.gt(Rs,#s8)\n    Pd=cmpb.gt(Rs,Rt)";
	public static String CMPB_GTU="  This instruction sign- or zero- extend the low 8-bits of the source registers and perform 32-bit greater than or equal comparison on the result.\n"+
			"  In the case of an extended 32-bit immediate operand, the full 32 immediate bits are used for the comparison.\n\n"+
			"  Syntax:\n    Pd=cmpb.gtu(Rs,#u7)\n    Pd=cmpb.gtu(Rs,Rt)";
	public static String CMPH_EQ="  This instruction sign- or zero- extend the low 8-bits of the source registers and perform 32-bit equality comparison on the result.\n"+
			"  In the case of an extended 32-bit immediate operand, the full 32 immediate bits are used for the comparison.\n\n"+
			"  Syntax:\n    Pd=cmph.eq(Rs,#s8)\n    Pd=cmph.eq(Rs,Rt)";
	public static String CMPH_GT="  This instruction sign- or zero- extend the low 8-bits of the source registers and perform 32-bit greater than comparison on the result.\n"+
			"In the case of an extended 32-bit immediate operand, the full 32 immediate bits are used for the comparison.\n\n"+
			"  Syntax:\n    Pd=cmph.gt(Rs,#s8)\n    Pd=cmph.gt(Rs,Rt)";
	public static String CMPH_GTU="  This instruction sign- or zero- extend the low 8-bits of the source registers and perform 32-bit greater than or equal comparison on the result.\n"+
			"  In the case of an extended 32-bit immediate operand, the full 32 immediate bits are used for the comparison.\n\n"+
			"  Syntax:\n    Pd=cmph.gtu(Rs,#u7)\n  Pd=cmph.gtu(Rs,Rt)";
	public static String BITSSET="  If all the bits in the mask in Rt or a short immediate are set in Rs, set the Pd to true.\n\n"+
			"  Syntax:\n    Pd=[!]bitsset(Rs,Rt)";
	public static String BITSCLR="  If all the bits in the mask in Rt or a short immediate are clear in Rs, set the Pd to true.\n\n"+
			"  Syntax:\n    Pd=[!]bitsset(Rs,Rt)";
	public static String MASK="  For each of the low 8 bits in predicate register Pt, if the bit is set then set the corresponding byte in 64-bit register pair Rdd to 0xff, otherwise, set the corresponding byte to 0x00.\n\n"+
			"  Syntax:\n    Rdd=mask(Pt)";

	/*
	 * system (TLB)
	 */
	public static String TLBMATCH="  Determine if the TLB entry in Rss matches the ASID:PPN in Rt.\n\n"+
			"  Syntax:\n    Pd=tlbmatch(Rss,Rt)";
	/**
	 * The two sentinel results, 0x8000_0000 for no overlap and 0xffff_ffff for several overlaps,
	 * both have bit 31 set. A single overlap is reported by the entry's index instead.
	 */
	public static String CTLBW="  The Conditional TLB Write (CTLBW) instruction first checks if the new entry would overlap the virtual address range of any other entry in the TLB. \n"+
			"  The overlap check considers page size and ASID. In the overlap check, the Global bit of the incoming Rss entry is forced to zero. \n"+
			"  If there is no overlap, the entry is written and the destination register is set to 0x8000_0000. \n"+
			"  Otherwise, if an overlap occurs, no TLB entry is written and the index on the overlapping entry is placed in Rd. \n"+
			"  If multiple entries overlap, the value 0xffff_ffff is returned.\n\n"+
			"  Syntax:\n    Rd=ctlbw(Rss,Rt)";

	/**
	 * This uses the same sentinel results as CTLBW, but here nothing is written to the TLB either
	 * way.
	 */
	public static String TLBOC="  The TLB Overlap Check (TLBOC) operation looks up the TLB based on the VPN, page size, and ASID contained in register Rss (in the same format as TLBW). \n"+
			"  The overlap check considers page size and ASID. \n"+
			"  In the overlap check, the Global bit of the incoming Rss entry is forced to zero. \n"+
			"  If the Rss entry overlaps virtual address range of any another entry in the TLB, the index of the overlapping entry is placed in Rd, otherwise Rd is set to 0x8000_0000. \n"+
			"  If multiple entries overlap, the value 0xffff_ffff is returned. Note that the valid bit of the incoming Rss entry is also ignored.\n\n"+
			"  Syntax:\n    Rd=tlboc(Rss)";

	/**
	 * Rs[19:0] gives 20 bits of virtual page number and Rs[26:20] gives the 7 ASID bits. The text
	 * names no role for bits 31 to 27.
	 */
	public static String TLBP="  The TLB Probe (TLBP) operation looks up the TLB based on the virtual page number contained in register Rs[19:0] together with the 7-bit ASID provided in Rs[26:20]. \n"+
			"  If the entry is found and marked valid, its index is placed in Rd, otherwise Rd is set to 0x8000_0000.\n\n"+
			"  Syntax:\n    Rd=tlbp(Rs)";

	/**
	 * The ASID is taken from the same Rs[26:20] field that TLBP uses.
	 */
	public static String TLBINVASID="  The TLB Invalidate ASID (TLBINVASID) instruction invalidates all TLB entries with the Global bit NOT set and with the ASID matching the Rs[26:20] operand.\n\n"+
			"  Syntax:\n    tlbinvasid(Rs)";

	public static String TLBW="  The TLB Write (TLBW) operation writes the 64-bit TLB entry specified by register Rt with the contents of register pair Rss.\n\n"+
			"  Syntax:\n    tlbw(Rss,Rt)";

	public static String TLBR="  The TLB Read (TLBR) instruction returns the 64-bit TLB entry at the location specified in register Rs. The result is written into the 64-bit destination register pair.\n\n"+
			"  Syntax:\n    Rdd=tlbr(Rs)";

	/**
	 * #u5 covers bit positions 0 to 31, exactly the width of Rs. Only the register form can name a
	 * position outside that range, and the text says that case yields a zero predicate.
	 */
	public static String TSTBIT="  Extract a bit from a register. If the bit is true (1), set all the bits of the predicate register destination to 1. \n"+
			"  If the bit is false (0), set all the bits of the predicate register destination to 0.\n" +
			"  The bit to be tested can be indicated using an immediate or register value.\n\n"+
			"  If a register is used to indicate the bit to test, and the value specified is out of range, the predicate result is zero.\n\n"+
			"  Syntax:\n    Pd=[!]tstbit(Rs,#u5)    Pd=[!]tstbit(Rs,Rt)";


	/*
	 * vector comparison and vector predicate generation
	 */
	public static String VCMPH_EQ="  Compare each of four 16-bit halfwords in two 64-bit vectors for equality and set the corresponding bits in a predicate destination to '11' if true, '00' if false.\n\n"+
			"  Syntax:\n    Pd=vcmph.eq(Rss,#s8)\n    Pd=vcmph.eq(Rss,Rtt)\n\n"+
			"  Syntax (specific to v55 architecture)\n" +
			"    Qd8=vcmph.eq(Vu,Rt)\n    Qd8=vcmph.eq(Vu,Vv)";
	/**
	 * Each of the four halfwords sets two predicate bits, '11' or '00', so four halfwords fill
	 * exactly the eight bits of a scalar predicate register.
	 */
	public static String VCMPH_GE="  Compare each of four 16-bit halfwords in two 64-bit vectors for greater than or equal and set the corresponding bits in a predicate destination to '11' if true, '00' if false.\n\n"+
			"  Syntax:\n    Qd8=vcmph.ge(Vu,Rt)\n    Qd8=vcmph.ge(Vu,Vv)";
	public static String VCMPH_GT="  Compare each of four 16-bit halfwords in two 64-bit vectors for freater than and set the corresponding bits in a predicate destination to '11' if true, '00' if false.\n\n"+
			"  Syntax:\n    Pd=vcmph.gt(Rss,#s8)\n    Pd=vcmph.gt(Rss,Rtt)\n\n"+
			"  Syntax (specific to v55 architecture)\n" +
			"    Qd8=vcmph.gt(Vu,Rt)\n    Qd8=vcmph.gt(Vu,Vv)";
	public static String VCMPH_GTU="  Compare each of four 16-bit halfwords in two 64-bit vectors for unsigned greater than and set the corresponding bits in a predicate destination to '11' if true, '00' if false.\n\n"+
			"  Syntax:\n    Pd=vcmph.gtu(Rss,#s8)\n    Pd=vcmph.gtu(Rss,Rtt)";
	/**
	 * Each of the eight bytes sets one predicate bit, so the eight results fill the eight
	 * predicate bits one to one.
	 */
	public static String VCMPB_EQ="  Compare each of eight bytes in two 64-bit vectors for equality and set the corresponding bit in a predicate destination to 1 if true, 0 if false.\n\n"+
			"  Syntax:\n    Pd=vcmpb.eq(Rss,#u8)\n    Pd=vcmpb.eq(Rss,Rtt)";
	public static String VCMPB_GT="  Compare each of eight bytes in two 64-bit vectors for greater than and set the corresponding bit in a predicate destination to 1 if true, 0 if false.\n\n"+
			"  Syntax:\n    Pd=vcmpb.gt(Rss,#u8)\n    Pd=vcmpb.gt(Rss,Rtt)";
	public static String VCMPB_GTU="  Compare each of eight bytes in two 64-bit vectors for unsigned greater than and set the corresponding bit in a predicate destination to 1 if true, 0 if false.\n\n"+
			"  Syntax:\n    Pd=vcmpb.gtu(Rss,#u8)\n    Pd=vcmpb.gtu(Rss,Rtt)";
	/**
	 * Each of the two words sets four predicate bits, '1111' or '0000', so two words again fill
	 * all eight predicate bits.
	 */
	public static String VCMPW_EQ="  Compare each of two 32-bit words in two 64-bit vectors for equality and set the corresponding bits in a predicate destination to '1111' if true, '0000' if false.\n\n" +
			"  Syntax:\n    Pd=vcmpw.eq(Rss,#s8)\n    Pd=vcmpw.eq(Rss,Rtt)\n\n"+
			"  Synatx (specific to v55 architecture)" +
			"    Qd8=vcmpw.eq(Vu,Rt)\n    Qd8=vcmpw.eq(Vu,Vv)";
	public static String VCMPW_GE="  Compare each of two 32-bit words in two 64-bit vectors for greater than or equal and set the corresponding bits in a predicate destination to '1111' if true, '0000' if false.\n\n" +
			"  Syntax:\n    Qd8=vcmpw.ge(Vu,Rt)\n    Qd8=vcmpw.ge(Vu,Vv)";
	public static String VCMPW_GT="  Compare each of two 32-bit words in two 64-bit vectors for greater than and set the corresponding bits in a predicate destination to '1111' if true, '0000' if false.\n\n" +
			"  Syntax:\n    Pd=vcmpw.eq(Rss,#s8)\n    Pd=vcmpw.eq(Rss,Rtt)\n\n"+
			"  Synatx (specific to v55 architecture)" +
			"    Qd8=vcmpw.eq(Vu,Rt)\n    Qd8=vcmpw.eq(Vu,Vv)";
	public static String VCMPW_GTU="  Compare each of two 32-bit words in two 64-bit vectors for unsigned greater than and set the corresponding bits in a predicate destination to '1111' if true, '0000' if false.\n\n" +
			"  Syntax:\n    Pd=vcmpw.eq(Rss,#s8)\n    Pd=vcmpw.eq(Rss,Rtt)";

	public static String VITPACK="  Pack the even and odd bits of two predicate registers into a single destination register.\n\n"+
			"  This instruction is useful in Viterbi decoding.\n\n"+
			"  Syntax:\n    Rd=vitpack(Ps,Pt)";
}
