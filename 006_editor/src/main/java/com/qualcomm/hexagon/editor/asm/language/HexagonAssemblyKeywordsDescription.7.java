package com.qualcomm.hexagon.editor.asm.language;

/**
 * Help text for Hexagon instructions, one public static String per mnemonic. The fields are not
 * final, so they are not compile-time constants: readers get the current value at run time, and
 * any class can reassign one. Most entries keep one layout: description lines indented two spaces,
 * a blank line, "  Syntax:", then one form per line indented four spaces, with no trailing newline
 * after the last form.
 */
public class HexagonAssemblyKeywordsDescription {

  public static String VMPYIE =
      "  Multiply words in one vector by even halfwords in another vector.\n" +
          "  Take the lower part. Some things have unusual shifts to facilitate 32x32 multiply synthesis.\n\n"
          + "  Syntax:\n"
          + "    Vd.w=vmpyie(Vu.w,Vv.uh)\n"
          + "    Vd.w=vmpyio(Vu.w,Vv.h)\n"
          + "    Vx.w+=vmpyie(Vu.w,Vv.h)\n"
          + "    Vx.w+=vmpyie(Vu.w,Vv.uh)";

  public static String VMPYIO =
      "  Multiply words in one vector by odd halfwords in another vector.\n" +
          "  Take the lower part. Some things have unusual shifts to facilitate 32x32 multiply synthesis.\n\n"
          + "  Syntax:\n"
          + "    Vd.w=vmpyio(Vu.w,Vv.h)\n";

  public static String VMPYO =
      "  Multiply words in one vector by even or odd halfwords in another vector. Take the upper part.\n\n"
          + "  Syntax:\n"
          + "    Vd.w=vmpyo(Vu.w,Vv.h):<<1[:rnd]:sat\n"
          + "    Vx.w+=vmpyo(Vu.w,Vv.h):<<1[:rnd]:sat:shift";

  public static String VMPYE =
      "  Multiply words in one vector by even or odd halfwords in another vector. Take the upper part.\n\n"
          + "  Syntax:\n"
          + "    Vd.w=vmpye(Vu.w,Vv.uh)";

  public static String VABSDIFF =
      "  vabsdiff returns absolute value of difference between corresponding elements in vector registers Vu and Vv and writes result into Vd.\n" +
          "  The implemented input data types are unsigned bytes, signed and unsigned half words and signed words.\n\n"
          + "  Syntax:\n"
          + "    Vd.ub=vabsdiff(Vu.ub,Vv.ub)\n"
          + "    Vd.uh=vabsdiff(Vu.h,Vv.h)\n"
          + "    Vd.uh=vabsdiff(Vu.uh,Vv.uh)\n"
          + "    Vd.uw=vabsdiff(Vu.w,Vv.w)";

  /**
   * The result is unsigned because it is built from absolute differences. Vdd[1] straddles Vuu[0]
   * and Vuu[1], which is how the text describes the sliding window.
   */
  public static String VDSAD =
      "  vdsad takes groups of 2 unsigned half words from the vector register source Vuu, subtracts the hwords from the scaler register Rt and takes the absolute value, this is an unsigned result.\n" +
          "  These are summed together and optionally added to the destination register Vxx or written directly to Vdd.\n" +
          "  The even destination register contains the data from Vuu[0] and Rt, Vdd[1] contains the absdiff of half of the data from Vuu[0] and half from Vuu[1] this is so a sliding window can be realized.\n\n"
          + "  Syntax:\n"
          + "    Vdd.uw=vdsad(Vuu.uh,Rt.uh)\n"
          + "    Vxx.uw+=vdsad(Vuu.uh,Rt.uh)";

  /**
   * #u1 is a one-bit immediate, so 0 and 1 are its only values, and the text covers both byte
   * selections.
   */
  public static String VRSAD =
      "  vrsad takes groups of 4 bytes from the vector register source Vuu, subtracts the bytes from the scaler register Rt and takes the absolute value, this is an unsigned result.\n" +
          "  These are summed together and optionally added to the destination register Vxx or written directly to Vdd.\n" +
          "  IF #u1 is 0 the even destination register contains the data from Vuu[0] and Rt, Vdd[1] contains the absdiff of half of the data from Vuu[0] and half from Vuu[1].\n" +
          "  If #u1 is 1 Vdd[0] takes btye 0 from Vuu[1] and bytes 1,2,3 from Vuu[0], Vdd[1] takes byte 3 from Vuu[0] and the rest from Vuu[1].\n\n" +
          "  This is to implement a sliding window between data in Vuu and Rt.\n\n"
          + "  Syntax:\n"
          + "    Vdd.uw=vrsad(Vuu.ub,Rt.ub,#u1)\n"
          + "    Vxx.uw+=vrsad(Vuu.ub,Rt.ub,#u1)";

  /**
   * VSHUFF, VDEAL and VTRANS2X2 each hold their own copy of the same description, so a wording
   * change has to be made in all three. Rt takes powers of two from 1 to 32. With 64-byte rows and
   * Rt = 4, each row holds 16 elements, which pair with the other row into 8 two-by-two groups.
   */
  public static String VSHUFF =
      "  vshuff, formerly vtrans2x2 performs a multiple level transpose operation between groups of elements within two vectors.\n" +
          "  Element size is specified by scaler register Rt.\n" +
          "    Rt=1 indicates element size of 1 byte, Rt=2 indicates halfwords, Rt=4 : words, Rt=8 : 8 bytes, Rt=16 : 16bytes, Rt=32:32bytes.\n" +
          "  The data in the two registers should be considered as two rows of 64 bytes each.\n" +
          "  Each two by two group is transposed. So if, for example Rt = 4, this means each element contains 4 bytes.\n" +
          "  The matrix of 4 of these elements, made up of two elements from the even register and two corresponding elements of the odd register.\n" +
          "  This 2 x 2 array is then transposed, the resulting elements are then presented in the two destination registers.\n" +
          "  Note a value of Rt = 0 leaves the input unchaged.\n\n"
          + "  Syntax:\n"
          + "    Vdd=vshuff(Vu,Vv,Rt)\n"
          + "    vshuff(Vy,Vx,Rt)";

  public static String VDEAL =
      "  vdeal performs a multiple level transpose operation between groups of elements within two vectors.\n" +
          "  Element size is specified by scaler register Rt.\n" +
          "    Rt=1 indicates element size of 1 byte, Rt=2 indicates halfwords, Rt=4 : words, Rt=8 : 8 bytes, Rt=16 : 16bytes, Rt=32:32bytes.\n" +
          "  The data in the two registers should be considered as two rows of 64 bytes each.\n" +
          "  Each two by two group is transposed. So if, for example Rt = 4, this means each element contains 4 bytes.\n" +
          "  The matrix of 4 of these elements, made up of two elements from the even register and two corresponding elements of the odd register.\n" +
          "  This 2 x 2 array is then transposed, the resulting elements are then presented in the two destination registers.\n" +
          "  Note a value of Rt = 0 leaves the input unchaged.\n\n"
          + "  Syntax:\n"
          + "    Vdd=vdeal(Vu,Vv,Rt)\n"
          + "    vdeal(Vy,Vx,Rt)";

  /**
   * Same body as VSHUFF. Only the syntax list differs, and it names vtrans2x2 alone.
   */
  public static String VTRANS2X2 =
      "  vshuff, formerly vtrans2x2 performs a multiple level transpose operation between groups of elements within two vectors.\n" +
          "  Element size is specified by scaler register Rt.\n" +
          "    Rt=1 indicates element size of 1 byte, Rt=2 indicates halfwords, Rt=4 : words, Rt=8 : 8 bytes, Rt=16 : 16bytes, Rt=32:32bytes.\n" +
          "  The data in the two registers should be considered as two rows of 64 bytes each.\n" +
          "  Each two by two group is transposed. So if, for example Rt = 4, this means each element contains 4 bytes.\n" +
          "  The matrix of 4 of these elements, made up of two elements from the even register and two corresponding elements of the odd register.\n" +
          "  This 2 x 2 array is then transposed, the resulting elements are then presented in the two destination registers.\n" +
          "  Note a value of Rt = 0 leaves the input unchaged.\n\n"
          + "  Syntax:\n"
          + "    vtrans2x2(Vy,Vx,Rt)";

  public static String VALIGN =
      "  The operation is used to select a continuous group of bytes the size of a vector register from vector registers Vu and Vv.\n" +
      "  The starting location is provided by the lower bits of Rt (modulo the vector length) or by a 3bit immediate value.\n" +
      "  valign, uses the Rt or immediate input directly to specify the beginning of the block\n\n" +
       "  The operation can be used to implement a non-aligned vector load, using two aligned loads\n\n"
          + "  Syntax:\n"
          + "    Vd=valign(Vu,Vv,#u3)\n"
          + "    Vd=vlalign(Vu,Vv,#u3)";

  public static String VLALIGN =
      "  The operation is used to select a continuous group of bytes the size of a vector register from vector registers Vu and Vv.\n" +
          "  The starting location is provided by the lower bits of Rt (modulo the vector length) or by a 3bit immediate value.\n" +
          "  vlalign, uses the inverse of the input value by subtracting it from the vector length.\n\n" +
          "  The operation can be used to implement a non-aligned vector load, using two aligned loads.\n\n"
          + "  Syntax:\n"
          + "    Vd=vlalign(Vu,Vv,#u3)\n"
          + "    Vd=vlalign(Vu,Vv,#u3)";

  public static String VDELTA =
      "   used to perform permutation and re-arrangement of the 64 input bytes, which is the width of a data slice.\n" +
      "  The input data is passed through a network of switch boxes.\n" +
      "  These are able to take 2 inputs and based on the two controls can pass through, swap, replicate the first input or replicate the second input.\n" +
      "  Though the functionality is powerful the algorithms to compute the controls are complex.\n\n"
          + "  Syntax:\n"
          + "    Vd=vdelta(Vu,Vv)";

  public static String VRDELTA =
      "   used to perform permutation and re-arrangement of the 64 input bytes, which is the width of a data slice.\n" +
          "  The input data is passed through a network of switch boxes.\n" +
          "  These are able to take 2 inputs and based on the two controls can pass through, swap, replicate the first input or replicate the second input.\n" +
          "  Though the functionality is powerful the algorithms to compute the controls are complex.\n\n"
          + "  Syntax:\n"
          + "    Vd=vrdelta(Vu,Vv)";

  public static String VDEALE =
      "  In the case of vdeale, even elements of Vv are dealt into the lower half of the destination vector register Vd and even elements of Vu are dealt into the upper half of Vd.\n" +
          "  The deal operation takes even-even elements of Vv and writes into the lower quarter of Vd, odd-even elements of Vv are written into the second quarter of Vd.\n" +
          "  Similarly even-even elements of Vu are written into the third quarter of Vd, odd-even elements of Vu are written into the fourth quarter of Vd.\n\n"
          + "  Syntax:\n"
          + "    Vd.b=vdeale(Vu.b,Vv.b)";


  /**
   * Bits 5 down to 2 give 4 index bits, which address 16 word positions. Rt = 0x14 selects word 5,
   * and Rt = 0x17 selects the same word because bits 1 and 0 are not used.
   */
  public static String VEXTRACT =
      "  Extract a Word from the Vector Register Vu using bits 5 down to 2 of Rt as the word index.\n" +
      "  The result is placed in the Scaler register Rd.\n" +
    "  A memory address can be used as the control selection Rs after data has been read from memory using a vector load.\n" +
      "  This is a very high latency instruction and should only be used in debug. A memory to memory transfer is more efficient.\n\n"
          + "  Syntax:\n"
          + "    Rd.w=vextract(Vu,Rs)\n"
          + "    Rd=vextract(Vu,Rs)";


  public static String VPACK =
      "  vpack packs elements from the vector registers Vu and Vv into the destination vector register Vd.\n\n"
          + "  Syntax:\n"
          + "    Vd.b=vpack(Vu.h,Vv.h):sat";

  public static String VPACKE =
      "  vpacke writes even elements from Vv and Vu into the lower half and upper half of Vd respectively.\n\n"
          + "  Syntax:\n"
          + "    Vd.b=vpacke(Vu.h,Vv.h)";

  public static String VPACKO =
      "  vpacko writes odd elements from Vv and Vu into the lower half and upper half of Vd respectively.\n\n"
          + "  Syntax:\n"
          + "    Vd.b=vpacko(Vu.h,Vv.h)";

  /**
   * Worked example of the formula in the text, with N = 64 and R = 3: byte 0 lands at (0 + 64 - 3)
   * % 64 = 61, and byte 3 lands at 0.
   */
  public static String VROR =
      "  vror performs a right rotate vector operation on vector register Vu by the number of bytes specified by the lower bits of Rt result is written into Vd.\n" +
          "  Byte[i] moves to Byte[(i+N-R)%N] where R is the right rotate amount in bytes and N is the vector register size in bytes.\n\n"
          + "  Syntax:\n"
          + "    Vd=vror(Vu,Rt)";

  public static String VUNPACK =
      "  vunpack takes each element in vector register Vu and either zero or sign extends it to the next largest element size.\n" +
          "  The results are written into the double vector register Vdd.\n" +
          "Signed or Unsigned bytes to halfword, signed or unsigned half words to words and unsigned words to unsigned double.\n\n"
          + "  Syntax:\n"
          + "    Vdd.h=vunpack(Vu.b)\n"
          + "    Vdd.ud=vunpack(Vu.uw)\n"
          + "    Vdd.uh=vunpack(Vu.ub)\n"
          + "    Vdd.uw=vunpack(Vu.uh)\n"
          + "    Vdd.w=vunpack(Vu.h)";

  /**
   * The |= forms write only odd elements and leave even ones unchanged. The text describes this as
   * following a plain vunpack into the same Vxx.
   */
  public static String VUNPACKO =
      "  vunpacko is used to insert elements from Vu into odd element locations of Vxx.\n" +
          "  The even elements of Vxx are not changed.\n" +
          "  This enables an unpacked block of data using the first form to have a second set written over its upper sign or zero bits.\n\n"
          + "  Syntax:\n"
          + "    Vxx.d|=vunpacko(Vu.w)\n"
          + "    Vxx.h|=vunpacko(Vu.b)\n"
          + "    Vxx.w|=vunpacko(Vu.h)";

  /**
   * A 32-bit lane holds four bytes, which is why the reduction is 4-way and yields one word per
   * lane.
   */
  public static String VRMPY =
      "  vrmpy performs multiplication between the elements in vector Vu and the corresponding elements in scalar, Rt.\n" +
          "  This is followed by a 4-way reduction to a word within each 32-bit lane, optionally the result can be accumulated with Vx or Vxx.\n\n" +
          "Another functionality of vrmpy is:\n" +
          "  vrmpy performs a dot product function between 4 byte elements in vector register Vu and 4 byte elements in Vv.\n" +
          "  The sum of products can be optionally accumulated into Vx or written into Vd as words within each 32-bit lane.\n\n"
          + "  Syntax:\n"
          + "    Vd.uw=vrmpy(Vu.ub,Rt.ub)\n"
          + "    Vd.w=vrmpy(Vu.ub,Rt.b)\n";

  /**
   * Data comes from the register pair Vuu and coefficients from the scalar Rt, so every syntax
   * form takes a pair as its first operand.
   */
  public static String VTMPY =
      "  vtmpy performs a 3 element sliding window pattern operation consisting of a two multiplies with an additional accumulation.\n" +
          "  Data elements are stored in the vector register pair Vuu and coefficients in the scaler register Rt.\n\n"
          + "  Syntax:\n"
          + "    Vdd.h=vtmpy(Vuu.b,Rt.b)\n"
          + "    Vdd.h=vtmpy(Vuu.ub,Rt.b)\n"
          + "    Vdd.w=vtmpy(Vuu.h,Rt.b)\n"
          + "    Vxx.h+=vtmpy(Vuu.b,Rt.b)";

  public static String VASR =
      "  Arithmetically Shift right, the elements in vector registers Vu and Vv by the lower bits of the scalar register Rt.\n" +
          "  Each result is optionally saturated, rounded to infinity and packed into a single destination vector register.\n" +
          "  Each even element in the destination vector register, Vd comes form the vector register Vv and each odd element in Vd comes from the vector register Vu.\n\n"
          + "  Syntax:\n"
          + "    Vd.b=vasr(Vu.h,Vv.h,Rt):rnd:sat\n"
          + "    Vd.h=vasr(Vu.w,Vv.w,Rt):rnd:sat\n"
          + "    Vd.h=vasr(Vu.w,Vv.w,Rt)[:sat]\n"
          + "    Vd.ub=vasr(Vu.h,Vv.h,Rt)[:rnd]:sat\n"
          + "    Vd.uh=vasr(Vu.w,Vv.w,Rt):sat\n";

  /**
   * Only the lower 5 bits of Rt count for word shifts, so the amount is 0 to 31 and Rt = 33 shifts
   * by 1. The result is added to Vx without saturation.
   */
  public static String VASL =
      "  Each element in the vector register Vu is shifted left by the value specified by the lower bits of the scaler register Rt.\n" +
          "  For word shifts the lower 5 bits are used to specify the shift amount. The result is then added to the destination vector register, Vx.\n\n" +
          "  This shift left does not saturate the result to the element size.\n\n"
          + "  Syntax:\n"
          + "    Vx.w+=vasl(Vu.w,Rt)";

  public static String VC10 =
      "  This operation is applied to each vector element in a vector register Vu and places the result in the corresponding element in the vector destination register, Vd.\n\n" +
          "  Count leading zeros (vcl0) counts the number of consecutive zeros starting with the most significant bit.\n" +
          "  This has an unsigned halfword and word version.\n\n"
          + "  Syntax:\n"
          + "    Vd.uh=vcl0(Vu.uh)\n"
          + "    Vd.uw=vcl0(Vu.uw)";

  public static String VPOPCOUNT =
      "  This operation is applied to each vector element in a vector register Vu and places the result in the corresponding element in the vector destination register, Vd.\n\n" +
          "  Population count (vpopcount) counts the number of non-zero bits in a half-word element.\n\n"
          + "  Syntax:\n"
          + "    Vd.h=vpopcount(Vu.h)";

  public static String VNORMAMT =
      "  This operation is applied to each vector element in a vector register Vu and places the result in the corresponding element in the vector destination register, Vd.\n\n" +
          "  Count leading zeros (vcl0) counts the number of consecutive zeros starting with the most significant bit, this has an unsigned halfword and word version.\n\n"
          + "  Syntax:\n"
          + "    Vd.h=vnormamt(Vu.h)\n"
          + "    Vd.w=vnormamt(Vu.w)";

  /**
   * Halfword shifts use 4 bits of Rt, giving 0 to 15, so Rt = 17 shifts by 1. Word shifts use 5
   * bits, giving 0 to 31.
   */
  public static String VLSR =
      "  Each element in the vector register Vu is Logically shifted right by the value specified by the lower bits of the scaler register Rt.\n" +
          "  For unsigned half word shifts the lower 4 bits are used and for unsigned words the lower 5 bits are used to specify.\n\n"
          + "  Syntax:\n"
          + "    Vd.uh=vlsr(Vu.uh,Rt)\n"
          + "    Vd.uw=vlsr(Vu.uw,Rt)";

  /**
   * Rtt[36:32] is 5 bits wide, so the index can name 32 word positions. The inserted word comes
   * from the low half of the pair.
   */
  public static String VINSERT =
      "  Insert a 32bit element in Rtt[31:0] into the destination vector register Vx, at the word element location specified in Rtt[36:32].\n\n"
          + "  Syntax:\n"
          + "    Vx.w=vinsert(Rtt)";

  /**
   * Each lookup picks one of 8 bytes in Rtt. Running the instruction with each immediate from 0 to
   * 7 gives 8 times 8, or 64, entries.
   */
  public static String VLUT =
      "  The basic datapath unit is a 32-bit lane that performs a lookup table function using the lower 3 bits of the input byte to access one of eight bytes in a 64bit scalar input register Rtt.\n" +
              "  The lane performs four of these lookups in parallel. Using the 3bit immediate, a 64 entry lookup table can be implemented.\n" +
              "  The upper 3 bits of the input are compared to the immediate value and if there is a match, the contents of the lookup table are written directly or or'ed with the contents of the destination vector register.\n\n" +
              "  By performing the vlut operation 8 times, using 0x0 t0 0x7 as the immediate, a 64 entry lookup table can be implemented for each 8bit input.\n" +
              "  If more than 64 entries are required the programmer must implement the higher bits in software using vcmp and vector predicated accumulate operations.\n\n"
              + "  Syntax:\n"
              + "    Vd.b=vlut(Vu.b,Rtt.b,#u3)\n"
              + "    Vdd.b=vlut(Vuu.b,Rtt.b,#u3)\n"
              + "    Vx.b|=vlut(Vu.b,Rtt.b,#u3)\n"
              + "    Vxx.b|=vlut(Vuu.b,Rtt.b,#u3)";

  public static String VSPLAT =
      "  Set all destination vector register words to the value specified by the contents of scaler register Rt."
          + "  Syntax:\n"
          + "    Vd=vsplat(Rt)";

  public static String VMPYI =
      "  vmpyi multiplies corresponding elements in Vu by corresponding elements in Vv and writes lower half of the result in destination vector register Vd.\n" +
          "  The element size supported are half words signed, there is an optional accumulation of the product with the destination vector register Vx."
          + "  Syntax:\n"
          + "    Vd.h=vmpyi(Vu.h,Vv.h)\n"
          + "    Vx.h+=vmpyi(Vu.h,Vv.h)";

  /**
   * This entry carries two syntax headings; the second lists a vmpyi form the text marks as
   * specific to v55.
   */
  public static String VMPYIEO =
      "  The operation vmpyieo multiplies even elements of Vu by odd elements of Vv, shifts the result left by 16 bits, and puts the result in each lane of Vd.\n" +
              "  This instruction is useful for 32x32 low-half multiplies.\n\n"
              + "  Syntax:\n"
              + "    Vd.w=vmpyieo(Vu.h,Vv.h)\n"
              + "  Syntax (specific to v55):\n"
              + "    Vd=vmpyi(Vu,Vv)";

    // Rotate left instructions

    public static String ROL =
          "  Shift the source register value right or left based on the type of instruction.\n"
            + "In these instructions, the shift amount is contained in an unsigned immediate (5 bits for 32-bit shifts, 6 bits for 64-bit shifts) and the shift instruction gives the shift direction.\n\n"
            + "  Syntax:\n"
            + "    Rd=rol(Rs,#u5)\n"
            + "    Rdd=rol(Rss,#u6)";

    /**
     * The two pairs hold 128 SC16 values, seen as four blocks of 32. Output k reads elements 2k
     * and 2k+1 from each block, so output 2 reads 4,5, 36,37, 68,69, 100,101. Sixteen outputs of 8
     * products each use all 128 inputs exactly once.
     */
    public static String CDES16 =
            "  The cdes16 uses 2 bit codes packed into a predicate register pair to represent 1, -j, -1, j in a qam constellation.\n" +
                    "  Special multiplies are performed of these codes by a 16bit precise complex number(SC16).\n" +
                    "  The 8 products are summed and accumulated into a 32bit precise complex result (SC32).\n" +
                    "  There are 16 of these parallel sum and accumulator trees.\n\n" +
                    "  The input data values for each output are taken from 2 equally spaced positions across 2 vector register pairs.\n" +
                    "  We consider the 2 register pairs are a 128 length vector of SC16 complex values, then inputs 0,1, 32,33, 64,65, 96,97 are multiplied by\n" +
                    "  lower 8bits of Qss even and Qss odd. The next result is elements 2,3, 34,35, 66,67, 98,99, the third 4,5, 36,37, 68,69, 100,101 and so on.\n\n"
                    + "  Syntax:\n"
                    + "    Vd=cdes16(Vuu,Vvv,Qss8)";

    /**
     * Each predicate register in the pair is rotated right by 4 bits, or 2 codes, after execution,
     * so the next execution starts on the following codes.
     */
    public static String CIR =
            "  This instruction is one of the application specific operations.\n" +
                    "  It uses a sequence of 2 bit codes stored in a vector predicate register pair each represent 4 points in a QAM constellation, 1, -j, -1, j.\n" +
                    "  A multiply is performed with these codes by the input data which are 8bit precise complex values(SC8).\n" +
                    "  2048 bits are extracted from 3 consecutive registers; Vu, Vu+1, Vu+2.\n\n" +
                    "  Four adjacent complex values from t0 are multiplied by 4 2bit codes in the even Qss register, and Four adjacent complex values from t1 are multiplied by 4 2bit codes in the Odd Qss register.\n" +
                    "  These are all summed and placed into a Complex 32bit output (SC16).\n" +
                    "  This is repeated with SC8 values 0-3, 4-7, 8-11, 12-15, 16-19, 20-23, 24-27 and so on producing 16 SC16 outputs in even word positions in Vd.\n\n" +
                    "  The process is repeated using the same Qss values but this time with the data in t0 and t1 being 1 SC8 element higher in the Vu,Vu+1,Vu+2 group.\n\n" +
                    "  These outputs are written into the odd word locations in the result register Vd.\n\n" +
                    "  At the end of the instruction execution each of the predicate registers in the pair data are rotated right each by 4 bits, or 2 codes.\n\n" +
                    "  Syntax:\n" +
                    "    Vd,Qxx8=cir(Vu@Rt)\n" +
                    "    Vd=cir(Vu@Rt,Qxx8)";

    /**
     * The low 2 bits of Rt are ignored, so Rt = 4, 5, 6 and 7 all give the same word offset. The
     * odd Vd/Vx and even Vy rule is stated only in this text; the syntax lines cannot show it.
     */
    public static String COVROT =
            "  This instruction takes a vector Vy, conjugates it and then takes a 1024bit non aligned block of data out of the register pair formed by Vu, Vu+1 at an offset in words provided by Rt (lower 2 bits of Rt are ignored).\n\n" +
                    "  The temporary vector register(Vu @ Rt) are multiplied by Vy using 8bit complex multiplies, groups of 4 products are added together and then written into the output or accumulated to the output at 32bit precision (SC32).\n\n" +
                    "  The register Vy is then rotated left by 1 word.\n" +
                    "  Restrictions on the Registers Vx/Vd and Vy are that\n" +
                    "    Vx/Vd must be Odd numbered, 1,3,5,7...,31 and\n" +
                    "    Vy must be even numbered; 0,2,4,6...31.\n" +
                    "  These register do not need to be a pair but must follow the odd and even pairing.\n\n"
                    + "  Syntax:\n"
                    + "    Vd=covrot(Vy*,Vu@Rt)\n"
                    + "    Vx+=covrot(Vy*,Vu@Rt)";

    /**
     * The sc8 form writes 64 samples into one register, with cos in even bytes and sin in odd
     * bytes. The sc16 form writes 64 samples as halfword pairs, which needs a register pair; that
     * is why its destination is Vdd.
     */
    public static String PHASOR =
            "  The phase ramp generator fills a register with the samples of a complex sinusoid e^(j.2PI.f.T) = cos(P) + jsin(P) where P = 2.PI.f.T. Where f is the frequency and T is the sampling rate.\n" +
                    "  The generator can create the signal in 64 values of sc8 format with the cos in even bytes and sin is odd bytes, or it can create 64 sc16 samples in 1 instruction written into a vector register pair.\n" +
                    "  The cos values are in even halfwords and the sine values are in odd half words.\n" +
                    "  The sample generation is controlled by the input Rtt and the phase values are calculated the same way as vramp.\n" +
                    "  These phase values lookup the cos/sin combination using a combination of table lookup and sin, cos identities.\n" +
                    "  In the diagram the sc16 version is shown, the sc8 generates the same number of 8bit precise values only the result is written into a single vector register.\n\n" +
                    "  Syntax:\n" +
                    "    Vd=phasor(Rtt):sc8\n" +
                    "    Vdd=phasor(Rtt):sc16";
}
