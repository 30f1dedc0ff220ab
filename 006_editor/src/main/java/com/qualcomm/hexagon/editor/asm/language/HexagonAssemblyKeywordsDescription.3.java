package com.qualcomm.hexagon.editor.asm.language;

// Static description strings for Hexagon vector, complex, bit-manipulation and table-index instructions.
public class HexagonAssemblyKeywordsDescription {

	// Instruction to find minimums
	public static String VRMINUW="  Find the minimum word between the previous minimum in Rxx[0] and the two values in Rss. \n"+
"  The address of the new minimum is stored in Rxx[1].\n"+
"  Register Rxx contains a minimum value in the low word and the address of that minimum value in the high word. \n"+
"  Register Rss contains a vector of two word values, and register Ru contains the address of this data.\n"+
"\n"+
"  Syntax:\n"+
"    Rxx=vrminuw(Rss,Ru)";

	/**
	 * Rxx carries state from one use to the next: low word the running minimum, high word its
	 * address. Repeated use over an array therefore leaves the overall minimum and where it was
	 * found. Field names are the mnemonic in upper case, as VRMINW for vrminw.
	 */
	public static String VRMINW="  Find the minimum word between the previous minimum in Rxx[0] and the two values in Rss. \n"+
"  The address of the new minimum is stored in Rxx[1].\n"+
"  Register Rxx contains a minimum value in the low word and the address of that minimum value in the high word. \n"+
"  Register Rss contains a vector of two word values, and register Ru contains the address of this data.\n"+
"\n"+
"  Syntax:\n"+
"    Rxx=vrminw(Rss,Ru)\n"+
"  Syntax (specific to v55):\n"+
"    Vd=vrminw(Vu)";

	/**
	 * The comparison is unsigned, so 0xFFFFFFFF against 1 yields 1. VMINW below compares signed
	 * and would pick 0xFFFFFFFF as -1.
	 */
	public static String VMINUW="  Compare each of the two words in the 64-bit source vector Rss to the corresponding word in Rtt. \n"+
"  For each unsigned comparison, select the minimum of the two words and place that word in the corresponding location in Rdd.\n"+
"\n"+
"  Syntax:\n"+
"    Rdd=vminuw(Rtt,Rss)";

	public static String VMINW="  Compare each of the two words in the 64-bit source vector Rss to the corresponding word in Rtt. \n"+
"  For each comparison, select the minimum of the two words and place that word in the corresponding location in Rdd.\n"+
"\n"+
"  Syntax:\n"+
"    Rdd=vminw(Rtt,Rss)\n"+
"\n"+
"  Syntax (specific to v55 architecture)\n"+
"    Vd=vminw(Vu,Vv)";

	/**
	 * Each group of four absolute byte differences sums to at most 4 * 255 = 1020, so each word
	 * result fits easily before any accumulation.
	 */
	public static String VRSADUB="  For each byte in the source vector Rss, subtract the corresponding byte in source vector Rtt. \n"+
"  Take the absolute value of the intermediate results, and the upper four together and add the lower four together. \n"+
"  Optionally, add the destination upper and lower words to these results.\n"+
"  This instruction is useful in determining distance between two vectors, in applications such as motion estimation.\n"+
"\n"+
"  Syntax:\n"+
"    Rdd=vrsadub(Rss,Rtt)";

	
	/**
	 * With saturation a negative byte difference such as 10 - 20 becomes 0 rather than wrapping to
	 * 246.
	 */
	public static String VSUBB="  Subtract each of the eight bytes in 64-bit vector Rss from the corresponding byte in vector Rtt.\n"+
"  Optionally, saturate each 8-bit subtraction to an unsigned value between 0 and 255. \n"+
"  The eight results are stored in destination register Rdd.\n"+
"\n"+
"  Syntax:\n"+
"    Rdd=vsubb(Rss,Rtt)\n";


	
	public static String VSUBUB="  Subtract each of the unsigned eight bytes in 64-bit vector Rss from the corresponding byte in vector Rtt.\n"+
"  Optionally, saturate each 8-bit subtraction to an unsigned value between 0 and 255. \n"+
"  The eight results are stored in destination register Rdd.\n"+
"\n"+
"  Syntax:\n"+
"    Rdd=vsubub(Rtt,Rss)[:sat]";
	
	/**
	 * The " "+" " pieces join to the same two-space indent the other lines start with, so " " + "
	 * Optionally" gives "  Optionally". The hex bounds are the signed 32-bit limits, -2147483648
	 * and 2147483647.
	 */
	public static String VSUBW="  Subtract each of the two words in 64-bit vector Rss from the corresponding word in vector Rtt.\n"+
			" "+" Optionally, saturate each 32-bit subtraction to a signed value between 0x8000_0000 and 0x7fff_ffff. \n"+
			" "+" The two word results are stored in destination register Rdd.\n"+
			"\n"+
			"  Syntax:\n"+
			"    Rdd=vsubw(Rtt,Rss)[:sat]\n"+
			"\n"+
			"  Syntax (specific to v55 architecture)\n"+
			"    Vd=vsubw(Vu,Vv):[sat]\n"+
			"    Vdd=vsubw(Vuu,Vvv):sat";
	
	
	//Bit Manipulation Instructions
	
	public static String CL0="  Count leading zeros (cl0) counts the number of consecutive zeros starting with the most significant bit.\n"+
"\n"+
"  Syntax:\n"+
"    Rd=cl0(Rs)\n"+
"    Rd=cl0(Rss)";
	
	
	public static String CL1="  Count leading ones (cl1) counts the number of consecutive ones starting with the most significant bit.\n"+
"\n"+
"  Syntax:\n"+
"    Rd=cl1(Rs)\n"+
"    Rd=cl1(Rss)";

	/**
	 * clb is the larger of cl0 and cl1: 0xFFFF0000 has cl1 = 16 and cl0 = 0, so clb is 16.
	 */
	public static String CLB="  Count leading bits (clb) counts both leading ones and leading zeros and then selects the maximum.\n"+
"\n"+
"  Syntax:\n"+
"    Rd=clb(Rs)\n"+
"    Rd=clb(Rss)";

	/**
	 * normamt is clb - 1: 0x0000FFFF has 16 leading zeros, so normamt gives 15.
	 */
	public static String NORMAMT="  The NORMAMT instruction returns the number of leading bits minus one.\n"+
"\n"+
"  Syntax:\n"+
"    Rd=normamt(Rs)\n"+
"    Rd=normamt(Rss)";

	
	/**
	 * For the 64-bit pair the count ranges from 0 to 64.
	 */
	public static String POPCOUNT="  Population Count (popcount) counts the number of bits in Rss that are set.\n"+
"\n"+
"  Syntax:\n"+
"    Rd=popcount(Rss)";

	
	/**
	 * ct0 of 0x00000008 is 3. The single-register form of a zero input counts all 32 bits.
	 */
	public static String CT0="  Count trailing zeros (ct0) counts the number of consecutive zeros starting with the least significant bit.\n"+
"\n"+
"  Syntax:\n"+
"    Rd=ct0(Rs)\n"+
"    Rd=ct0(Rss)";
	

	/**
	 * ct1 of 0x00000007 is 3.
	 */
	public static String CT1="  Count trailing ones (ct1) counts the number of consecutive ones starting with the least significant bit.\n"+
"\n"+
"  Syntax:\n"+
"    Rd=ct1(Rs)\n"+
"    Rd=ct1(Rss)";
	
	/**
	 * In the immediate form, #u5 is the width and #U5 the offset, each 0 to 31. The register-form
	 * offset, being signed 7-bit, spans -64 to 63.
	 */
	public static String EXTRACT="  Extract a bitfield from the source register (or register pair) and deposit into the least significant bits of the destination register (or register pair). The other, more significant bits in the destination are either cleared or sign-extended, depending on the instruction.\n"+
"\n"+
"  The width of the extracted field is obtained from the first immediate or from the most-significant word of Rtt. \n"+
"  The field offset is obtained from either the second immediate or from the least-significant word of Rtt.\n"+
"\n"+
"  For register-based extract, where Rtt supplies the offset and width, the offset value is treated as a signed 7-bit number. \n"+
"  If this value is negative, the source register Rss is shifted left (the reverse direction). \n"+
"  Width number of bits are then taken from the least-significant portion of this result.\n"+
"\n"+
"  If the shift amount and/or offset captures data beyond the most significant end of the input, then these bits will be taken as zero.\n"+
"\n"+
"  Syntax:\n"+
"    Rd=extract(Rs,#u5,#U5)\n"+
"    Rd=extract(Rs,Rtt)";
	
	/**
	 * The explanation matches EXTRACT except for a line break after the first sentence and the
	 * mnemonic in the syntax lines.
	 */
	public static String EXTRACTU="  Extract a bitfield from the source register (or register pair) and deposit into the least significant bits of the destination register (or register pair). \n"+
"  The other, more significant bits in the destination are either cleared or sign-extended, depending on the instruction.\n"+
"\n"+
"  The width of the extracted field is obtained from the first immediate or from the most-significant word of Rtt. \n"+
"  The field offset is obtained from either the second immediate or from the least-significant word of Rtt.\n"+
"\n"+
"  For register-based extract, where Rtt supplies the offset and width, the offset value is treated as a signed 7-bit number. \n"+
"  If this value is negative, the source register Rss is shifted left (the reverse direction). \n"+
"  Width number of bits are then taken from the least-significant portion of this result.\n"+
"\n"+
"  If the shift amount and/or offset captures data beyond the most significant end of the input, then these bits will be taken as zero.\n"+
"\n"+
"  Syntax:\n"+
"    Rd=extractu(Rs,#u5,#U5)\n"+
"    Rd=extractu(Rs,Rtt)";
	
	/**
	 * As with extract, the register-form offset spans -64 to 63, and any value below 0 gives a
	 * zero result.
	 */
	public static String INSERT="  Replace a bitfield in the destination register (or register pair) with bits from the least significant portion of Rs/Rss. \n"+
"  The number of bits is obtained from the first immediate or the most-significant word of Rtt. \n"+
"  The bits are shifted by the second immediate or the least significant word of Rtt.\n"+
"\n"+
"  If register Rtt specifies the offset, then the low 7-bits of Rtt are treated as a signed 7-bit value. \n"+
"  If this value is negative, the result is zero.\n"+
"\n"+
"  Shift amounts and offsets that are too large may push bits beyond the end of the destination register, \n"+
"  in this case the bits will not appear in the destination register.\n"+
"\n"+
"  Syntax:\n"+
"    Rx=insert(Rs,#u5,#U5)\n"+
"    Rx=insert(Rs,Rtt)";
	
	/**
	 * Example: bit 3 of the low word lands in bit 6 of Rdd, and bit 35 (bit 3 of the high word)
	 * lands in bit 7.
	 */
	public static String INTERLEAVE="  For interleave, bits I+32 of Rss (which are the bits from upper source word) get placed in odd bits of Rdd, \n"+
"  while bits I of Rss (which are the bits from the lower source word) get placed in the even bits (I*2) of Rdd.\n"+
"\n"+
"  Syntax:\n"+
"    Rdd=interleave(Rss)";
	
	public static String DEINTERLEAVE="  For interleave, bits I+32 of Rss (which are the bits from upper source word) get placed in odd bits of Rdd, \n"+
"  while bits I of Rss (which are the bits from the lower source word) get placed in the even bits (I*2) of Rdd.\n"+
"\n"+
"  Syntax:\n"+
"    Rdd=deinterleave(Rss)";
	
	public static String LFS="  Count the number of ones of the logical AND of the two source input values, and take the least significant value of that sum. \n"+
"  The first source value is shifted right by one bit, and the parity is placed in the MSB.\n"+
"\n"+
"  Syntax:\n"+
"    Rdd=lfs(Rss,Rtt)";
	
	/**
	 * Example: Rs = 0b1011 and Rt = 0b0110 AND to 0b0010, which has one set bit, so the parity is
	 * 1.
	 */
	public static String PARITY ="  Count the number of ones of the logical AND of the two source input values, and take the least significant bit of that sum.\n"+
"\n"+
"  Syntax:\n"+
"    Rd=parity(Rs,Rt)\n"+
"    Rd=parity(Rss,Rtt)";
	
	/**
	 * For the pair form the same mirroring runs across 64 bits, so bit 63 swaps with bit 0.
	 */
	public static String BREV="  Reverse the order of bits. \n"+
"  The most significant gets swapped with the least significant, bit 30 gets swapped with bit 1, and so on.\n"+
"\n"+
"  Syntax:\n"+
"    Rd=brev(Rs)\n"+
"    Rd=brev(Rss)";
	
	/**
	 * #u5 selects bit 0 to 31. clrbit(0xFF, #0) gives 0xFE.
	 */
	public static String CLRBIT="  Clear a single bit in the source, and place the resulting value in the destination. \n"+
"  The bit to be manipulated can be indicated using an immediate or register value.\n"+
"\n"+
"  Syntax:\n"+
"  Rd=clrbit(Rs,Rt)\n"+
"    Rd=clrbit(Rs,#u5)";
	
	/**
	 * setbit(0, #4) gives 0x10.
	 */
	public static String SETBIT="  Set a single bit in the source, and place the resulting value in the destination. \n"+
"  The bit to be manipulated can be indicated using an immediate or register value.\n"+
"\n"+
"  Syntax:\n"+
"  Rd=setbit(Rs,Rt)\n"+
"  Rd=setbit(Rs,#u5)";
	
	/**
	 * Toggling the same bit twice restores the original value: togglebit(0x10, #4) gives 0.
	 */
	public static String TOGGLEBIT="  Toggle a single bit in the source, and place the resulting value in the destination. \n"+
"  The bit to be manipulated can be indicated using an immediate or register value.\n"+
"\n"+
"  Syntax:\n"+
"    Rd=togglebit(Rs,Rt)\n"+
"    Rd=togglebit(Rs,#u5)";
	
	public static String BITSPLIT="  Split the bitfield in a register into upper and lower parts of variable size. \n"+
"  The lower part is placed in the lower word of a destination register pair, and the upper part is placed in the upper word of the destination. An immediate value or register Rt is used to determine the bit position of the split.\n"+
"\n"+
"  Syntax:\n"+
"    Rdd=bitsplit(Rs,#u5)\n"+
"    Rdd=bitsplit(Rs,Rt)";
	
	
	/**
	 * The insertion bit is log2 of the entry size: 1, 2, 4 or 8 bytes give bits 0 to 3. At the 32K
	 * entry limit a byte table spans 32 Kbytes and a doubleword table 256 Kbytes. A 3000-byte
	 * table needs 4096-byte alignment, the next power of two. The four TABLEIDX strings share this
	 * text and differ only in their final sentence and syntax lines.
	 */
	public static String TABLEIDXB="  The table index instruction supports fast lookup tables where the index into the table is stored in a bit-field. \n"+
"  The instruction forms the address of table element by extracting the bit-field and inserting it into the appropriate bits of a pointer to the table element.\n"+
"\n"+
"  Tables are defined to contain entries of bytes, halfwords, words, or doublewords. \n"+
"  The table must be aligned to a power-of-2 size greater than or equal to the table size. \n"+
"  For example, a 4Kbyte table should be aligned to a 4Kbyte boundary. \n"+
"  This instruction supports tables with a maximum of 32K table entries.\n"+
"\n"+
"  Register Rx contains a pointer to within the table. \n"+
"  Register Rs contains a field to be extracted and used as a table index. \n"+
"  This instruction first extracts the field from register Rs and then inserts it into register Rx. \n"+
"  The insertion point is bit 0 for tables of bytes, bit 1 for tables of halfwords, bit 2 for tables of words, and bit 3 for tables of doublewords.  For tableidxb, no adjustment is necessary.\n"+
"\n"+
"  Syntax:\n"+
"    Rx=tableidxb(Rs,#u4,#S6):raw\n"+
"    Rx=tableidxb(Rs,#u4,#U5)";
	

	/**
	 * The offset is reduced by 3 to match the doubleword insertion point at bit 3: an offset of 10
	 * is encoded as 7.
	 */
	public static String TABLEIDXD="  The table index instruction supports fast lookup tables where the index into the table is stored in a bit-field. \n"+
"  The instruction forms the address of a table element by extracting the bit-field and inserting it into the appropriate bits of a pointer to the table element.\n"+
"\n"+
"  Tables are defined to contain entries of bytes, halfwords, words, or doublewords. \n"+
"  The table must be aligned to a power-of-2 size greater than or equal to the table size. \n"+
"  For example, a 4Kbyte table should be aligned to a 4Kbyte boundary. \n"+
"  This instruction supports tables with a maximum of 32K table entries.\n"+
"\n"+
"  Register Rx contains a pointer to within the table. Register Rs contains a field to be extracted and used as a table index. \n"+
"  This instruction first extracts the field from register Rs and then inserts it into register Rx. \n"+
"  The insertion point is bit 0 for tables of bytes, bit 1 for tables of halfwords, bit 2 for tables of words, and bit 3 for tables of doublewords.  For tableidxd, the assembler encodes offset-3 in the signed immediate field.\n"+
"\n"+
"  Syntax:\n"+
"    Rx=tableidxd(Rs,#u4,#S6):raw\n"+
"    Rx=tableidxd(Rs,#u4,#U5)";
	
	/**
	 * The offset is reduced by 1 to match the halfword insertion point: an offset of 10 is encoded
	 * as 9.
	 */
	public static String TABLEIDXH="  The table index instruction supports fast lookup tables where the index into the table is stored in a bit-field. \n"+
"  The instruction forms the address of a table element by extracting the bit-field and inserting it into the appropriate bits of a pointer to the table element.\n"+
"\n"+
"  Tables are defined to contain entries of bytes, halfwords, words, or doublewords. \n"+
"  The table must be aligned to a power-of-2 size greater than or equal to the table size. \n"+
"  For example, a 4Kbyte table should be aligned to a 4Kbyte boundary. \n"+
"  This instruction supports tables with a maximum of 32K table entries.\n"+
"\n"+
"  Register Rx contains a pointer to within the table. \n"+
"  Register Rs contains a field to be extracted and used as a table index. \n"+
"  This instruction first extracts the field from register Rs and then inserts it into register Rx. \n"+
"  The insertion point is bit 0 for tables of bytes, bit 1 for tables of halfwords, bit 2 for tables of words, and bit 3 for tables of doublewords.  For tableidxh, the assembler encodes offset-1 in the signed immediate field.\n"+
"  Syntax:\n"+
"    Rx=tableidxh(Rs,#u4,#S6):raw\n"+
"    Rx=tableidxh(Rs,#u4,#U5)";
	
	/**
	 * The offset is reduced by 2 to match the word insertion point: an offset of 10 is encoded as
	 * 8.
	 */
	public static String TABLEIDXW="  The table index instruction supports fast lookup tables where the index into the table is stored in a bit-field. \n"+
"  The instruction forms the address of a table element by extracting the bit-field and inserting it into the appropriate bits of a pointer to the table element.\n"+
"\n"+
"  Tables are defined to contain entries of bytes, halfwords, words, or doublewords. \n"+
"  The table must be aligned to a power-of-2 size greater than or equal to the table size. \n"+
"  For example, a 4Kbyte table should be aligned to a 4Kbyte boundary. \n"+
"  This instruction supports tables with a maximum of 32K table entries.\n"+
"\n"+
"  Register Rx contains a pointer to within the table. \n"+
"  Register Rs contains a field to be extracted and used as a table index. \n"+
"  This instruction first extracts the field from register Rs and then inserts it into register Rx. The insertion point is bit 0 for tables of bytes, bit 1 for tables of halfwords, bit 2 for tables of words, and bit 3 for tables of doublewords.  For tableidxw, the assembler encodes offset-2 in the signed immediate field.\n"+
"  Syntax:\n"+
"  Rx=tableidxw(Rs,#u4,#S6):raw\n"+
"  Rx=tableidxw(Rs,#u4,#U5)";
	
	
	//Complex Add
	
	public static String VXADDSUBH="    Cross vector add-sub used to perform X+jY complex operations. \n"+
"  Each 16-bit result is saturated to 16-bits.\n"+
"\n"+
"  Syntax:\n"+
"    Rdd=vxaddsubh(Rss,Rtt):rnd:>>1:sat\n"+
"    Rdd=vxaddsubh(Rss,Rtt):sat";
	
	public static String VXSUBADDH="  Cross vector sub-add used to perform XijY complex operations. \n"+
"  Each 16-bit result is saturated to 16-bits.\n"+
"\n"+
"  Syntax:\n"+
"    Rdd=vxsubaddh(Rss,Rtt):rnd:>>1:sat\n"+
"    Rdd=vxsubaddh(Rss,Rtt):sat";
	
	/**
	 * Saturation clamps each word to -2147483648 to 2147483647.
	 */
	public static String VXADDSUBW="  Cross vector add-sub used to perform X+jY complex operations. \n"+
"  Each 32-bit result is saturated to 32-bits.\n"+
"\n"+
"  Syntax:\n"+
"    Rdd=vxaddsubw(Rss,Rtt):sat";

	public static String  VXSUBADDW="  Cross vector sub-add used to perform X-jY complex operations. \n"+
"  Each 32-bit result is saturated to 32-bits.\n"+
"\n"+
"  Syntax:\n"+
"    Rdd=vxsubaddw(Rss,Rtt):sat";

	//Complex Multiply
	
	public static String CMPY="  Multiply complex values Rs and Rt. \n"+
"  The inputs have a real 16-bit value in the low halfword and an imaginary 16-bit value in the high halfword. \n"+
"  Optionally, scale the result by 0-1 bits. Optionally, add a complex accumulator. Saturate the real and imaginary portions to 32-bits. \n"+
"  The output has a real 32-bit value in the low word and an imaginary 32-bit value in the high word. \n"+
"  The Rt input can be optionally conjugated. \n"+
"  Another option is that the result can be subtracted from the destination rather than accumulated.\n"+
"\n"+
"  Syntax:\n"+
"    Rdd=cmpy(Rs,Rt)[:<<1]:sat\n"+
"    Rdd=cmpy(Rs,Rt*)[:<<1]:sat";
	
	public static String CMPYI="  Multiply complex values Rs and Rt. \n"+
"  The inputs have a real 16-bit value in the low halfword and an imaginary 16-bit value in the high halfword. T\n"+
"  ake either the real or imaginary result and optionally accumulate with a 64-bit destination.\n"+
"\n"+
"  Syntax:\n"+
"    Rdd=cmpyi(Rs,Rt)";
	
	/**
	 * With a + jb in Rs and c + jd in Rt, the real result is ac - bd and the imaginary result is
	 * ad + bc. For (1 + 2j)(3 + 4j) these are -5 and 10.
	 */
	public static String CMPYR="  Multiply complex values Rs and Rt. \n"+
"  The inputs have a real 16-bit value in the low halfword and an imaginary 16-bit value in the high halfword. \n"+
"  Take either the real or imaginary result and optionally accumulate with a 64-bit destination.\n"+
"\n"+
"  Syntax:\n"+
"    Rdd=cmpyr(Rs,Rt)";
	
	/**
	 * The tags apply in the order written: shift left by one, add the rounding constant, then
	 * saturate to 32 bits.
	 */
	public static String CMPYIWH="  Multiply 32 by 16 bit complex values Rss and Rt. \n"+
"  The inputs have a real value in the low part of a register and the imaginary value in the upper part. \n"+
"  The multiplier results are scaled by 1 bit and accumulated with a rounding constant. \n"+
"  The result is saturated to 32bits.\n"+
"\n"+
"  Syntax:\n"+
"    Rd=cmpyiwh(Rss,Rt):<<1:rnd:sat\n"+
"    Rd=cmpyiwh(Rss,Rt*):<<1:rnd:sat";

	/**
	 * The v55 lines use vector registers; the Vx+= form accumulates into its destination.
	 */
	public static String  VCMPYI="  The inputs Rss and Rtt are a vector of two complex values. \n"+
"  Each complex value is composed of a 16-bit imaginary portion in the upper halfword and a 16-bit real portion in the lower halfword. \n"+
"  Generate two complex results, either the real result or the imaginary result. \n"+
"  These results are optionally shifted left by 0-1 bits, and optionally accumulated with the destination register.\n"+
"\n"+
"  Syntax:\n"+
"    Rdd=vcmpyi(Rss,Rtt)[:<<1]:sat\n"+
"  Syntax (Specific to v55):\n"+
"    Vd=vcmpyi(Vu,Vv):sat\n"+
"    Vx+=vcmpyi(Vu,Vv):sat";

	public static String  VCMPYR= "  The inputs Rss and Rtt are a vector of two complex values. \n"+
"  Each complex value is composed of a 16-bit imaginary portion in the upper halfword and a 16-bit real portion in the lower halfword. \n"+
"  Generate two complex results, either the real result or the imaginary result. \n"+
"  These results are optionally shifted left by 0-1 bits, and optionally accumulated with the destination register.\n"+
"\n"+
"  Syntax:\n"+
"    Rdd=vcmpyr(Rss,Rtt)[:<<1]:sat\n"+
"  Syntax (Specific to v55):\n"+
"    Vd=vcmpyr(Vu,Vv*):sat\n"+
"    Vx+=vcmpyr(Vu,Vv):sat";

	/**
	 * Negating a 16-bit imaginary half can only saturate for -32768, whose negation 32768 exceeds
	 * the 16-bit maximum of 32767.
	 */
	public static String VCONJ="  Perform a vector complex conjugate of both complex values in vector Rss. \n"+
"  This is done by negating the imaginary halfwords, and placing the result in destination Rdd.\n"+
"\n"+
"  Syntax:\n"+
"  Rdd=vconj(Rss):satNote: If saturation occurs during execution of this instruction then the OVF bit in the Status Register is set. \n"+
"  OVF will remain set until explicitly cleared by a transfer to SR.\n"+
"\n";

	/**
	 * Example: Rt = 0b0110 gives word 0 rotation code 2 (pi/2) and word 1 rotation code 1 (-pi/2).
	 * Bits of Rt above bit 3 play no part.
	 */
	public static String  VCROTATE="  Take the least significant bits of Rt, and use these bits to rotate each of the two complex values in the source vector a multiple of 90 degrees. \n"+
"  Bits 0 and 1 control the rotation factor for word 0, and bits 2 and 3 control the rotation factor for word 1.\n"+
"\n"+
"  If the rotation control bits are 0, the rotation is 0: \n"+
"  the real and imaginary halves of the source appear unchanged and unmoved in the destination.\n"+
"\n"+
"  If the rotation control bits are 1, the rotation is -pi/2: \n"+
"  the real half of the destination gets the imaginary half of the source, and the imaginary half of the destination gets the negative real half of the source.\n"+
"\n"+
"  If the rotation control bits are 2, the rotation is pi/2: \n"+
"  the real half of the destination gets the negative imaginary half of the source, and the imaginary half of the destination gets the real half of the source.\n"+
"\n"+
"  If the rotation control bits are 3, the rotation is pi: the real half of the destination gets the negative real half of the source, and the imaginary half of the destination gets the negative imaginary half of the source.\n"+
"\n"+
"  Syntax:\n"+
"    Rdd=vcrotate(Rss,Rt)";
	
	
	//Vector Reduce Complex
	
	
	public static String VRCMPYR="  The input vectors are two packed complex values, each with a real low halfword and imaginary high halfword. \n"+
"  Compute either the real or imaginary products, add the intermediate results together and optionally accumulate with the destination. \n"+
"  The Rtt input is optionally conjugated (negate the imaginary portion) before multiplication.\n"+
"\n"+
"  Syntax:\n"+
"    Rdd=vrcmpyr(Rss,Rtt)\n"+
"    Rdd=vrcmpyr(Rss,Rtt*)";
	
	/**
	 * Conjugating Rtt flips the sign of each imaginary halfword before the multiply, so 3 + 4j is
	 * used as 3 - 4j.
	 */
	public static String VRCMPYI="  The input vectors are two packed complex values, each with a real low halfword and imaginary high halfword. \n"+
"  Compute either the real or imaginary products, add the intermediate results together and optionally accumulate with the destination. \n"+
"  The Rtt input is optionally conjugated (negate the imaginary portion) before multiplication.\n"+
"\n"+
"  Syntax:\n"+
"    Rdd=vrcmpyi(Rss,Rtt)\n"+
"    Rdd=vrcmpyi(Rss,Rtt*)";
	
	
	/**
	 * The :<<1 scaling is applied before saturation, as the tag order in the syntax line shows.
	 */
	public static String VRCMPYS="  Multiply a complex number by a scalar. Rss contains two complex numbers. \n"+
"  The real portions are each multiplied by two scalars contained in register Rt, scaled, summed, optionally accumulated, saturated, and stored in the lower word of Rdd. \n"+
"  A similar operation is done on the two imaginary portions of Rss.\n"+
"\n"+
"  Syntax:\n"+
"    Rdd=vrcmpys(Rss,Rt):<<1:sat";
	
	/**
	 * #u2 ranges 0 to 3 and picks one byte of Rt; #u2 = 1 uses bits 8 to 15. Each 2-bit field in
	 * that byte is a rotation code for one of the four complex values.
	 */
	public static String VRCROTATE="  This instruction is useful for CDMA despreading. \n"+
"  An unsigned 2-bit immediate specifies a byte to use in Rt. Each of four 2-bit fields in the specified byte selects a rotation amount for one of the four complex numbers in Rss. \n"+
"  The real and imaginary products are accumulated and stored as a 32-bit complex number in Rd. \n"+
"  Optionally, the destination register can also be accumulated.\n"+
"\n"+
"  Syntax:\n"+
"    Rdd=vrcrotate(Rss,Rt,#u2)";
	
}
