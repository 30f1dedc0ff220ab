package com.qualcomm.hexagon.editor.asm.language;

/** Descriptive text constants for Hexagon assembly instruction keywords. */
public class HexagonAssemblyKeywordsDescription
{
    /**
     * Most entries share one layout: prose indented two spaces, a blank line, a "Syntax:" header,
     * then each form indented four spaces. Keep that layout when adding entries so the texts read
     * alike.
     */
    public static String VMUX =
    "  Perform an element-wise byte selection between two vectors.\n\n" +
    "  For each of the low 8 bits of predicate register Pu, if the bit is set, then the corresponding byte in Rdd is set to the corresponding byte from Rss. \n" +
    "  Otherwise, set the byte in Rdd to the byte from Rtt.\n\n" +
    "  Syntax:\n" +
    "    Rdd=vmux(Pu,Rss,Rtt)\n\n" +
    "  Syntax (specific to v55 architecture)\n" +
    "    Vd=vmux(Qt8,Vu,Vv)";

    /**
     * #u5 allows shifts of 0..31 for 32-bit sources and #u6 allows 0..63 for 64-bit ones, matching
     * the 5- and 6-bit widths named in the text.
     */
    public static String ASL =
    "  Shift the source register value left. \n  In this instruction, the shift amount is contained in an unsigned immediate (5 bits for 32-bit shifts, 6 bits for 64-bit shifts).\n\n" +
    "  ASL places the sign bit of the source value in the vacated positions\n\n" +
    "  Syntax:\n" +
    "    Rd=asl(Rs,#u5)\n" +
    "    Rdd=asl(Rss,#u6)";

    /**
     * Same immediate ranges as ASL: 0..31 for Rd and 0..63 for Rdd.
     */
    public static String ASR =
    "  Shift the source register value right. \n  In this instruction, the shift amount is contained in an unsigned immediate (5 bits for 32-bit shifts, 6 bits for 64-bit shifts).\n\n" +
    "  ASR  places the sign bit of the source value in the vacated positions\n\n" +
    "  Syntax:\n" +
    "    Rd=asr(Rs,#u5)\n" +
    "    Rdd=asr(Rss,#u6)";

    /**
     * Differs from ASR only in the fill bits: zeros instead of copies of the sign bit.
     */
    public static String LSR =
    "  Shift the source register value right. \n  In this instruction, the shift amount is contained in an unsigned immediate (5 bits for 32-bit shifts, 6 bits for 64-bit shifts).\n\n" +
    "  logical right shifts (LSR) place zeros in the vacated positions\n\n" +
    "  Syntax:\n" +
    "    Rd=lsr(Rs,#u5)\n" +
    "    Rdd=lsr(Rss,#u6)";

    /**
     * The #u3 immediate gives the 0-7 shift range. Example: Rs=5 with #2 yields Rt+20, and Rt is
     * left unchanged.
     */
    public static String ADDASL =
    "  Shift Rs left by 0-7 bits, add to Rt, and place the result in Rd.\n\n" +
    "  This instruction is useful for calculating array pointers, where destruction of the base pointer is undesirable.\n\n" +
    "  Syntax:\n" +
    "    Rd=addasl(Rt,Rs,#u3)";

    public static String ASRRND =
    "  Perform an arithmetic right shift by an immediate amount, and then round the result. \n" +
    "  This instruction works by first shifting right, then adding the value +1 to the result, and finally shifting right again by one bit. \n" +
    "  The right shifts always inserts the sign-bit in the vacated position.\n\n" +
    "  When using asrrnd, the assembler adjusts the immediate appropriately.\n\n" +
    "  Syntax:\n" +
    "    Rd=asrrnd(Rs,#u5)\n" +
    "    Rdd=asrrnd(Rss,#u6)";

    /**
     * Seven bits read as two's complement give shift amounts of -64..63. Any value with bit 6 set,
     * for example 0x7F = -1, shifts the opposite way.
     */
    public static String LSL =
    "  The shift amount is the least significant 7 bits of Rt, treated as a two's complement value. \n  If the shift amount is negative (bit 6 of Rt is set), " +
    "the direction of the shift indicted in the opcode is reversed (see Figure).\n\n" +
    "  The source data to be shifted is always performed as a 64-bit shift.\n" +
    "   When the Rs source register is a 32-bit register, this register is first sign or zero-extended to 64-bits.\n\n" +
    "  LSL, logical shift left,  zero extend.  Syntax:\n" +
    "    Rd=lsl(#s6,Rt)\n" +
    "    Rd=lsl(Rs,Rt)    Rdd=lsl(Rss,Rt)";

    /**
     * Halfword lanes take #u4, so shifts range over 0..15.
     */
    public static String VASLH =
    "  Left shift individual halfwords of the source vector.\n\n" +
    "  Syntax:\n" +
    "    Rdd=vaslh(Rss,#u4)";

    /**
     * Same #u4 range of 0..15 as VASLH.
     */
    public static String VASRH =
    "  Right shift individual halfwords of the source vector.\n\n" +
    "  Syntax:\n" +
    "    Rdd=vasrh(Rss,#u4)";

    public static String VLSRH =
    "  Logical right shift individual halfwords of the source vector.\n\n" +
    "  vasrh place zeros in the vacated positions.\n\n" +
    "  Syntax:\n" +
    "    Rdd=vlsrh(Rss,#u4)";

    /**
     * Each result is clamped to the unsigned byte range 0..255 before packing. For example, a
     * halfword of 300 after the shift stores 255, and -5 stores 0.
     */
    public static String VASRHUB =
    "  For each halfword in the vector, optionally round, then arithmetic shift right by an immediate amount. \n" +
    "  The results are saturated to unsigned [0-255] and then packed in the destination register.\n\n" +
    "  Syntax:\n" +
    "    Rd=vasrhub(Rss,#u4):raw\n" +
    "    Rd=vasrhub(Rss,#u4):rnd:sat\n" +
    "    Rd=vasrhub(Rss,#u4):sat";

    /**
     * Unlike VASLH, the amount comes from register Rt, not an immediate, so a negative amount
     * reverses the direction.
     */
    public static String VLSLH =
    "  The shift amount is the least significant 7 bits of Rt, treated as a two's complement value. \n  If the shift amount is negative, the direction of the shift is reversed. \n" +
    "  Shift the source values left based on the shift amount and the type of instruction.\n\n" +
    "VLSLH place zeros in the vacated positions.  Syntax:\n" +
    "    Rdd=vlslh(Rss,Rt)";

    /**
     * Word lanes take #u5, so shifts range over 0..31.
     */
    public static String VASLW =
    "  Left shift individual words of the source vector.\n\n" +
    "  vaslw places zeros in the vacated positions.\n\n" +
    "  Syntax:\n" +
    "    Rdd=vaslw(Rss,#u5)";

    /**
     * Same #u5 range of 0..31 as VASLW, with sign fill instead of zero fill.
     */
    public static String VASRW =
    "  Right shift individual words of the source vector.\n\n" +
    "  vasrw places sign bit of the source values in the vacated positions.\n\n" +
    "  Syntax:\n" +
    "    Rdd=vasrw(Rss,#u5)";

    public static String VLSRW =
    "  Right shift individual words of the source vector.\n\n" +
    "  The shift amount is the least significant 7 bits of Rt, treated as a two's complement value. \n  If the shift amount is negative, the direction of the shift is reversed.\n\n" +
    "  vlsrw places sign bit of the source values in the vacated positions.\n\n" +
    "  Syntax:\n" +
    "    Rdd=vlsrw(Rss,#u5)";

    /**
     * The register-amount word form follows the same 7-bit two's complement rule as LSL, so the
     * range is -64..63.
     */
    public static String VLSLW =
    "  Shift the source values left.\n\n" +
    "  The shift amount is the least significant 7 bits of Rt, treated as a two's complement value. \n  If the shift amount is negative, the direction of the shift is reversed.\n\n" +
    "  vlslw places zeros in the vacated positions.  Syntax:\n" +
    "    Rdd=vlslw(Rss,Rt)";

    /**
     * The order matters: LR and FP are pushed before SP is lowered. FP then points at the saved
     * old FP, not into the new locals area.
     */
    public static String ALLOCFRAME =
    "  Allocate a stack frame on the call stack. \n  This instruction first pushes LR and FP to the top of stack. \n" +
    "  It then subtracts an unsigned immediate from SP to allocate room for local variables. \n  FP is set to the address of the old frame pointer on the stack.  Syntax:\n" +
    "    allocframe(#u11:3)";

    /**
     * The real parts sit in the low halves and the imaginary parts in the high halves: 32-bit
     * parts in Rss and 16-bit parts in Rt. :<<1 doubles the products before rounding and
     * saturation.
     */
    public static String CMPYRWH =
    "  Multiply 32 by 16 bit complex values Rss and Rt. \n" +
    "  The inputs have a real value in the low part of a register and the imaginary value in the upper part. \n" +
    "  The multiplier results are scaled by 1 bit and accumulated with a rounding constant. The result is saturated to 32bits.  Syntax:\n" +
    "    Rd=cmpyrwh(Rss,Rt):<<1:rnd:sat";

    /**
     * This entry describes an operand form, not an instruction, so it has no Syntax section.
     */
    public static String CONST32 =  "  Specifies any 32bit constant such as address or any register\n" ;
    public static String CONST64 =  "  Specifies any 32bit constant such as address or any register\n" ;

    public static String MEMUBH =
    "  Load contiguous bytes from memory and vector unpack them into halfwords.\n\n" +
    "  Syntax:\n" +
    "    Rd=memubh(Re=#U6)\n\n" +
    "    Rd=memubh(Rs+#s11:1)";

    /**
     * Only the upper 32 bits of the 64-bit product are kept. For example, 0x10000 * 0x10000 =
     * 0x1_0000_0000 stores 1.
     */
    public static String MPYSU =
    "  Multiply two signed or unsigned 32-bit words. \n  Take the upper 32-bits of this results store to a single destination register. \n\n" +
    "  Syntax:\n" +
    "    Rd=mpysu(Rs,Rt)";

    /**
     * Only the low 32 bits are kept. Those bits are the same whether the operands are read as
     * signed or unsigned, which is why the text cites C integer multiplication.
     */
    public static String MPYUI =
    "  Multiply the signed 32-bit integer in Rs by either the signed 32-bit integer in Rt or an unsigned immediate value. \n" +
    "  The 64-bit result is optionally accumulated with the 32-bit destination, or added to an immediate. \n" +
    "  The least-significant 32-bits of the result are written to the single destination register.\n\n" +
    "  This multiply produces the correct results for the ANSI C multiplication of two signed or unsigned integers with an integer result.\n\n" +
    "  Syntax:\n" +
    "    Rd=mpyui(Rs,Rt)";

    /**
     * The way field Rs[2:0] is 3 bits wide, so it selects ways 0..7. The set index starts at bit
     * 8, above the granule bit Rs[3].
     */
    public static String L2CLEANIDX =
    "  L2 cacheops by index work on a specified line in L2 cache. \n  This operation pushed dirty data out to the system.\n\n" +
    "  The index is provided in Rs[S:8] and the way in Rs[2:0], where S is determined by the number of sets in the L2 cache. \n" +
    "  For segmented L2 caches, the granule bit provided in Rs[3]. \n" +
    "  This bit is ignored if the cache is not segmented.\n\n" +
    "  Different versions of Hexagon may have different L2 cache sizes.\n\n" +
    "  Syntax:\n" +
    "    l2cleanidx(Rs)";

    /**
     * Same Rs field layout as L2CLEANIDX. The clean happens before the invalidate, so dirty data
     * is written out before the line is dropped.
     */
    public static String L2CLEANINVIDX =
    "  L2 cacheops by index work on a specified line in L2 cache. \n  This operation first cleans the line and then invalidates it.\n\n" +
    "  The index is provided in Rs[S:8] and the way in Rs[2:0], where S is determined by the number of sets in the L2 cache. \n" +
    "  For segmented L2 caches, the granule bit provided in Rs[3]. This bit is ignored if the cache is not segmented.\n\n" +
    "  Different versions of Hexagon may have different L2 cache sizes.\n\n" +
    "  Syntax:\n" +
    "    l2cleaninvidx(Rs)";

    /**
     * Same Rs field layout as L2CLEANIDX, but there is no clean step, so dirty data in the line is
     * not pushed out first.
     */
    public static String L2INVIDX =
    "  L2 cacheops by index work on a specified line in L2 cache. \n  This operation marks the line as invalidate.\n\n" +
    "  The index is provided in Rs[S:8] and the way in Rs[2:0], where S is determined by the number of sets in the L2 cache. \n" +
    "  For segmented L2 caches, the granule bit provided in Rs[3]. This bit is ignored if the cache is not segmented.\n\n" +
    "  Different versions of Hexagon may have different L2 cache sizes.\n\n" +
    "  Syntax:\n" +
    "    l2invidx(Rs)";

    // HVX
    public static String VHIST =
    "  The set of instructions called vhist utilize all of the HVX core's resources;\n" +
    "  The register file, V0-V31 and all 4 instruction pipes.\n" +
    "  The instruction also takes 4 execution packets to complete.\n" +
    "  The basic unit od the histogram instruction is a 128bit wide slice, there could be 4 or 8 slices depending on the particular configuration.\n" +
    "  The 32 vector registers are configured as multiple 256-entry histograms, the histogram bins each have a width of 16bits.\n" +
    "  This allows up to 65535 8bit elements of the same value to be accumulated.\n" +
    "  Each histogram is 128bits wide and 32 elements deep, giving a total of 256 histogram bins.\n" +
    "  A vector is read from memory and stored in a temporary location, outside of the register file.\n" +
    "  The data read is then divided equally between the histograms.\n\n" +
    "  Syntax:\n" +
    "    if(Qv4)vhist(Rx+#s4)[:nt]\n" +
    "    if(Qv4)vhist(Rx+#s3)[:nt]\n" ;

    public static String VSETQ =
    "  The operation sets a vector predicate register with sequence of 1's based on lower bits of scaler register Rt\n\n" +
    "  Syntax:\n" +
    "    Qd4=vsetq(Rt)";

    /**
     * The sum is formed at a wider width, so it cannot wrap. For unsigned bytes 255 and 254, the
     * sum is 509; 509>>1 = 254, and with :rnd (509+1)>>1 = 255.
     */
    public static String VAVG =
    "  vavg adds the elements of Vu to the respective elements of Vv and shifts the results right by 1 bit.\n" +
    "  The intermediate precision of the sum is larger than the input data precision.\n" +
    "  Optionally, a rounding constant 0x1 is added before shifting.\n\n" +
    "  Syntax:\n" +
    "    Vd.h=vavg(Vu.h,Vv.h)[:rnd]\n" +
    "    Vd.ub=vavg(Vu.ub,Vv.ub)[:rnd]";

    public static String VCOMBINE =
    "  Using a scalar predicate, conditional copy a single vector register to a destination vector register,\n" +
    "  or conditionally combine two input vectors into a destination vector register pair.\n" +
    "  A scalar predicate guards the entire operation.\n" +
    "  If the scalar predicate is true, the operation is performed.\n" +
    "  Otherwise the instruction is treated as a NOP.\n\n" +
    "  Syntax:\n" +
    "    Vdd=vcombine(Vu,Vv)";

    /**
     * The difference is halved as in VAVG, and with rounding 1 is added before the shift.
     */
    public static String VNAVG =
    "  subtracts the elements of Vu from the respective elements of Vv and shifts the results right by 1 bit.\n" +
    "  The intermediate precision of the sum is larger than the input data precision.\n" +
    "  Optionally, a rounding constant 0x1 is added before shifting and the data is saturated to the required precision.\n" +
    "  The operation can be performed on signed 16bit data, signed 8bit data and signed 32bit data. \n" +
    "  The operation is replicated to fill the implemented datapath width\n\n" +
    "  Syntax:\n" +
    "    Vd.b=vnavg(Vu.ub,Vv.ub)";

    /**
     * For signed halfwords, -32768 has no positive counterpart. Without :sat it has no
     * representable result; with :sat it becomes 32767.
     */
    public static String VABS = "" +
    "  vabs takes the absolute value of the vector registers elements.\n" +
    "  Operation can be performed on signed 16bit and signed 32bit data.\n" +
    "  Optionally, saturation can be specified to deal with the max negative value overflow case.\n\n" +
    "  Syntax:\n" +
    "    Vd.h=vabs(Vu.h)[:sat]";

    public static String VADD = "" +
    "  Perform add between the elements of two vectors, Vu and Vv. Unsigned and Signed byte, halfword are supported.\n\n" +
    "  Syntax:\n" +
    "    Vd.b=vadd(Vu.b,Vv.b)\n" +
    "    Vd.h=vadd(Vu.h,Vv.h)[:sat]";

    public static String VSUB = "" +
    "  Perform substraction between the elements of two vectors, Vu and Vv. Unsigned and Signed byte, halfword are supported.\n\n" +
    "  Syntax:\n" +
    "    Vd.b=vsub(Vu.b,Vv.b)    " +
    "Vd.h=vsub(Vu.h,Vv.h)[:sat]";

    public static String VAND = "" +
    "  Perform Bitwise logical operations & between the two vector registers.\n\n" +
    "  Syntax:\n" +
    "    Vd=vand(Vu,Vv)";

    public static String VOR = "" +
    "  Perform Bitwise logical operations & between the two vector registers.\n\n" +
    "  Syntax:\n" +
    "    Vd=vor(Vu,Vv)";

    public static String VXOR = "" +
    "  Perform Bitwise logical operations & between the two vector registers.\n\n" +
    "  Syntax:\n" +
    "    Vd=vxor(Vu,Vv)";

    public static String VNOT = "" +
    "  Inverts the input register.\n\n" +
    "  Syntax:\n" +
    "    Vd=vnot(Vu)";

    /**
     * Each vector byte owns one predicate bit, so a halfword result fills 2 bits and a word result
     * fills 4.
     */
    public static String VCMP_EQ =
        "  This instruction compares two vector registers for equality.\n" +
        "  For each element comparison the respective number of bits in the destination register are: byte : 1bit, half words 2bits, words 4bits.\n" +
        "  There are optionally xor with the destination, and(&) with the destination and or(|) with the destination.\n\n" +
        "  Syntax:\n" +
        "    Qd4=vcmp.eq(Vu.b,Vv.b)\n" +
        "    Qd4=vcmp.eq(Vu.h,Vv.h)\n" +
        "    Qx4[&|]=vcmp.eq(Vu.ub,Vv.ub)\n" +
        "    Qx4[&|]=vcmp.eq(Vu.uh,Vv.uh)";

    /**
     * Predicate bits are laid out as in VCMP_EQ: 1 bit per byte, 2 per halfword, 4 per word.
     */
    public static String VCMP_GT =
        "  This instruction compares two vector registers for greater than.\n" +
        "  For each element comparison the respective number of bits in the destination register are: byte : 1bit, half words 2bits, words 4bits.\n" +
        "  There are optionally xor with the destination, and(&) with the destination and or(|) with the destination.\n\n" +
        "  Syntax:\n" +
        "    Qd4=vcmp.gt(Vu.b,Vv.b)\n" +
        "    Qd4=vcmp.gt(Vu.h,Vv.h)" +
        "    Qx4[&|]=vcmp.gt(Vu.ub,Vv.ub)\n" +
        "    Qx4[&|]=vcmp.gt(Vu.uh,Vv.uh)";

    /**
     * Adding half of the dropped range before the shift rounds to nearest. Example: 0x00018000 +
     * 0x8000 = 0x00020000, and >>16 gives 2.
     */
    public static String VROUND =
        "  Pack Signed Words to Signed or Unsigned Half Words.\n" +
        "  The lower 16bits is added to 0x8000, logically or arithmetically right shifted by 16.\n" +
        "  The result saturated to unsigned or signed halfwords respectively.\n" +
        "  Alternatively pack Signed Half Words to Signed or Unsigned Bytes.\n" +
        "  The lower 8bits is added to 0x80, logically or arithmetically right shifted by 8\n" +
        "  The result saturated to unsigned or signed bytes respectively.\n" +
        "  The elements in the destination vector register Vd come from vector register Vv and even elements from Vu.\n\n" +
        "  Syntax:\n" +
        "    Vd.b=vround(Vu.h,Vv.h)[:sat]";

    /**
     * Words narrow to signed halfwords in -32768..32767, and halfwords narrow to unsigned bytes in
     * 0..255. Out-of-range values clamp to the nearest bound.
     */
    public static String VSAT =
        "  vsat takes the elements from the same position in the two input vector registers, Vu and Vv, saturates them to one element\n" +
        "  size smaller and packs them into the same position in the destination vector register Vd.\n" +
        "  Available saturation options are signed words to signed halfword and signed halfword to unsigned byte.\n\n" +
        "  Syntax:\n" +
        "    Vd.h=vsat(Vu.w,Vv.w)\n" +
        "    Vd.ub=vsat(Vu.h,Vv.h)";

    public static String VSHUFFE =
        " vshuffe shuffles the even elements respectively from two vector registers into one destination vector registers.\n" +
        "  The operation works on bytes and halfwords.\n\n" +
        "  Syntax:\n" +
        "    Vd.b=vshuffe(Vu.b,Vv.b)\n" +
        "    Vd.h=vshuffe(Vu.h,Vv.h)";

    public static String VSHUFFO =
        " vshuffo shuffles the odd elements respectively from two vector registers into one destination vector registers.\n" +
        "  The operation works on bytes and halfwords.\n\n" +
        "  Syntax:\n" +
        "    Vd.b=vshuffo(Vu.b,Vv.b)\n" +
        "    Vd.h=vshuffo(Vu.h,Vv.h)";

    public static String VSHUFFOE =
        " vshuffoe performs both the vshuffo and vshuffe operation at the same time.\n" +
        "  Even elements placed into even vector register of Vdd and odd elements placed in odd vector register of destination vector pair.\n\n"+
        "  Syntax:\n" +
        "    Vdd.b=vshuffoe(Vu.b,Vv.b)\n" +
        "    Vdd.h=vshuffoe(Vu.h,Vv.h)";

    /**
     * Elements are compared per lane, and the result stays in the same lane it came from.
     */
    public static String VMAX =
        "  vmax operations compare the respective elements of Vu and Vv and return the max.\n" +
        "  The respective maximum placed in the same position as the inputs.\n\n" +
        "  Syntax:\n" +
        "    Vd.h=vmax(Vu.h,Vv.h)\n" +
        "    Vd.ub=vmax(Vu.ub,Vv.ub)";

    public static String VMIN =
        "  vmin operations compare the respective elements of Vu and Vv and return the min.\n" +
        "  The respective minimum is placed in the same position as the inputs.\n\n" +
        "  Syntax:\n" +
        "    Vd.h=vmin(Vu.h,Vv.h)\n" +
        "    Vd.ub=vmin(Vu.ub,Vv.ub)";

    public static String VSWAP =
        "  If the  predicate bit in vector predicate register is set " +
        "the corresponding byte from vector register Vu is placed in the even destination vector register of Vdd " +
        "and the byte from Vv is placed in the even destination vector register of Vdd.\n" +
        "  Otherwise the corresponding byte from Vv is written to the even register and Vu to the odd register.\n" +
        "  As the operation works on bytes it can handle all data sizes.\n" +
        "  The operation is similar to the vmux operation, but it places the opposite case output into the odd vector register of the destination vector register pair.\n\n" +
        "  Syntax:\n" +
        "    Vdd=vswap(Qt4,Vu,Vv)\n\n" +
        "  Syntax (specific to v55 architecture)\n" +
        "    Vdd=vswap(Qt8,Vu,Vv)";

    public static String VSXT =
        "  The instruction performs sign extension on each even element in Vu and places it in the even destination vector register Vdd[0].\n" +
        "  Odd elements are sign extended and placed in the odd destination vector register, Vdd[1].\n" +
        "Bytes are converted to halfwords and halfwords are converted to words.\n\n" +
        "  Syntax:\n" +
        "    Vdd.h=vsxt(Vu.b)    " +
        "Vdd.w=vsxt(Vu.h)";

    public static String VZXT =
        "  The instruction performs zero extension on each even element in Vu and places it in the even destination vector register Vdd[0].\n" +
        "  Odd elements are zero extended and placed in the odd destination vector register, Vdd[1].\n" +
        "  Bytes are converted to halfwords and halfwords are converted to words.\n\n" +
        "  Zero extension of words is a cross lane operation and can only execute on the permute slot." +
        "  Syntax:\n" +
        "    Vdd.h=vsxt(Vu.b)    " +
        "Vdd.w=vsxt(Vu.h)";

    /**
     * Immediate offsets count whole vectors, not bytes. #s4 spans -8..7 vectors and #s3 spans
     * -4..3, while Mu holds a byte count.
     */
    public static String VMEM =
        "  Of the bytes in the vector register Vs, store to memory only the ones where the corresponding bit in the predicate register Qv is enabled.\n" +
        "  The block of memory is at a vector size-aligned address.\n\n" +
        "  There are three forms of the operation to generate the memory pointer address.\n" +
        "    Rt with a constant 4bit signed offset, Rx with a signed post increment and Rx with a modifier register Mu post increment.\n" +
        "  For immediate forms the value refers to the number of vectors worth of data. Mu contains the actual byte offset.\n\n" +
        "  If all bits in Qv are set to zero, no data will be stored to memory but the post increment of the pointer in Rt will occur.\n\n" +
        "  If a pointer is presented to the instruction that is not aligned, the instruction simply ignores the lower bits leaving an aligned address.\n\n" +
        "  Syntax:\n" +
        "    if([!]Qv4)vmem(Rt)[:nt}=Vs\n" +
        "    if ([!]Qv4) vmem(Rt+#s4)[:nt]=Vs\n" +
        "    if ([!]Qv4) vmem(Rx++#s3)[:nt]=Vs\n" +
        "    if ([!]Qv4) vmem(Rx++Mu)[:nt]=Vs" +
        "  Syntax (specific to v55 architecture)\n" +
        "    Vd=vmem(Rt)\n" +
        "    Vd=vmem(Rt+#s10:6)\n" +
        "    Vdd=vmem(Rt)\n" +
        "    Vdd=vmem(Rt+#s10:6)\n" +
        "    vmem(Rt)=Vs\n" +
        "    vmem(Rt)=Vss\n";

    /**
     * #s3 post-increments span -4..3 vectors. When the predicate is false, no store and no
     * post-increment take place.
     */
    public static String VMEMU =
        "  If the scalar predicate register Pv is true, " +
        "a full vector register Vs is written to memory using a arbitrarily byte-aligned address otherwise the operation becomes a NOP.\n" +
        "  There are three forms of the operation to generate the memory pointer address.\n" +
        "    Rt with a constant 4bit signed offset, Rx with a 3bit signed post increment and Rx with a modifier register Mu post increment (when the predicate is false the post increment does not occur).\n" +
        "  For immediate forms the value refers to the number of vectors worth of data. Mu contains the actual byte offset.\n\n" +
        "  Syntax:\n" +
        "    if ([!]Pv) vmemu(Rt)=Vs\n" +
        "    if ([!]Pv) vmemu(Rx++Mu)=Vs";

    /**
     * Rt's four bytes act as weights: b[0] and b[1] apply to even elements, and b[2] and b[3]
     * apply to odd elements.
     */
    public static String VMPA =
        "  The operations vmpa compute the sum of two byte multiplies.\n" +
        "  The two products consist of either unsigned bytes or signed half words coming from vector register Vuu and Vvv.\n" +
        "  These are multiplied by a signed byte coming from a scaler register Rt.\n" +
        "  The result of the summation is a signed halfword or word.\n" +
        "  Each corresponding pair of elements in Vuu and Vvv are weighted using Rt.b[0] and Rt.b[1] for the even elements and Rt.b[2] amd Rt.b[3] for the odd elements.\n\n" +
        "  Syntax:\n" +
        "    Vdd.h=vmpa(Vuu.ub,Rt.b)\n" +
        "    Vdd.w=vmpa(Vuu.h,Rt.b)\n" +
        "    Vxx.h+=vmpa(Vuu.ub,Rt.b)\n" +
        "    Vxx.w+=vmpa(Vuu.h,Rt.b)";

    /**
     * In the pair forms, even-lane products go to the even register of the destination pair and
     * odd-lane products go to the odd register.
     */
    public static String VMPY =
        "  vmpy multiplies groups of elements in vector Vu by corresponding elements in the scalar register, Rt.\n" +
        "  There are two forms of the operation, in the first case the product is not modified and is optionally accumulated with the destination register.\n" +
        "  Even results are placed in the even vector register of the destination register pair and odd results into the odd vector register.\n\n" +
        "  Syntax:\n" +
        "    Vd.h=vmpy(Vu.h,Rt.h):<<1:rnd:sat\n" +
        "    Vd.h=vmpy(Vu.h,Rt.h):<<1:sat\n" +
        "    Vdd.h=vmpy(Vu.ub,Rt.b)\n" +
        "    Vxx.uw+=vmpy(Vu.uh,Rt.uh)\n" +
        "    Vxx.w+=vmpy(Vu.h,Rt.h):sat";
}
