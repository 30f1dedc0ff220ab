package com.qualcomm.hexagon.editor.asm.language;

/**
 * Static description strings for floating point, conversion, multiply and
 * vector instructions.
 */
public class HexagonAssemblyKeywordsDescription {

      /**
       * Every field here is public and static but not final, so none is a constant variable. Other
       * classes read the current value at run time instead of inlining it, and any class can
       * reassign it. Each initializer joins only string literals with +, so the compiler folds it
       * into one literal and no concatenation runs at class load. The layout shared by all entries
       * is: text lines indented two spaces, a blank line ("\n\n") before "  Syntax:", and syntax
       * forms indented four spaces. SFADD comes to 62 characters: 31 for the description, 2
       * newlines, 9 for "  Syntax:", 1 newline and 19 for the syntax line.
       */
      static public String   SFADD = "  Add two floating point values" + "\n\n"
                                        + "  Syntax:" + "\n"
                                        + "    Rd=sfadd(Rs,Rt)";

      static public String   DFADD = "  Add two floating point values" + "\n\n"
                                        + "  Syntax:" + "\n"
                                        + "    Rd=dfadd(Rs,Rt)";

      /**
       * #u5 is a 5-bit unsigned immediate, so the value written in source ranges from 0 to 31. The
       * text is shared with SFCLASS; only the source operand differs, a pair Rss here against a
       * single Rs there.
       */
      static public String   DFCLASS = "  Classify floating point values. " + "\n"
                                         + "  Classes are Normal, Subnormal, Zero, NaN, or Infinity. " + "\n"
                                         + "  If the number is one of the specified classes, return true." + "\n\n"
                                         + "  Syntax:" + "\n"
                                         + "    Pd=dfclass(Rss,#u5)";

      static public String   SFCLASS = "  Classify floating point values. " + "\n"
                                         + "  Classes are Normal, Subnormal, Zero, NaN, or Infinity. " + "\n"
                                         + "  If the number is one of the specified classes, return true." + "\n\n"
                                         + "  Syntax:" + "\n"
                                         + "    Pd=sfclass(Rs,#u5)";

      static public String   DFCMP_EQ = "  Compare if floating points are equal." + "\n\n"
                                          + "  Syntax:" + "\n"
                                          + "    Pd=dfcmp.eq(Rss,Rtt)";

      static public String   DFCMP_GE = "  Compare if first floating number is greater than or equal to second number." + "\n\n"
                                          + "  Syntax:" + "\n"
                                          + "  Pd=dfcmp.ge(Rss,Rtt)";

      static public String   DFCMP_GT = "  C  ompare if first floating number is greater than or equal to second number." + "\n\n"
                                          + "  Syntax:" + "\n"
                                          + "    Pd=dfcmp.gt(Rss,Rtt)";

      static public String   DFCMP_UO = "  Compare if first floating number. uo returns true if at least one value is a NaN, zero otherwise" + "\n\n"
                                          + "  Syntax:" + "\n"
                                          + "    Pd=dfcmp.uo(Rss,Rtt)";

      static public String   SFCMP_EQ = "  Compare if floating points are equal." + "\n\n"
                                          + "  Syntax:" + "\n"
                                          + "    Pd=sfcmp.eq(Rs,Rt)";

      static public String   SFCMP_GE = "  Compare if first floating number is greater than or equal to second number." + "\n\n"
                                          + "  Syntax:" + "\n"
                                          + "    Pd=sfcmp.ge(Rs,Rt)";

      static public String   SFCMP_GT = "  Compare if first floating number is greater than or equal to second number." + "\n\n"
                                          + "  Syntax:" + "\n"
                                          + "    Pd=sfcmp.gt(Rs,Rt)";

      static public String   SFCMP_UO = "  Compare if first floating number. uo returns true if at least one value is a NaN, zero otherwise" + "\n\n"
                                          + "  Syntax:" + "\n"
                                          + "    Pd=sfcmp.uo(Rs,Rt)";

      /**
       * The wording matches CONVERT_SF2DF; only the syntax line differs, with a single Rd here and
       * a pair Rdd there.
       */
      static public String   CONVERT_DF2SF = "  Convert floating point values. " + "\n"
                                               + "  If rounding is required, it happens according to the rounding mode." + "\n\n"
                                               + "  Syntax:" + "\n"
                                               + "    Rd=convert_df2sf(Rss)";

      static public String   CONVERT_SF2DF = "  Convert floating point values. " + "\n"
                                               + "  If rounding is required, it happens according to the rounding mode." + "\n\n"
                                               + "  Syntax:" + "\n"
                                               + "    Rdd=convert_sf2df(Rs)";


      static public String   CONVERT_D2SF = "  Convert floating point values. " + "\n"
                                              + "  If rounding is required, it happens according to the rounding mode unless the :chop option is specified." + "\n\n"
                                              + "  Syntax:" + "\n"
                                              + "    Rd=convert_d2sf(Rss)";


      static public String   CONVERT_UD2SF = "  Convert floating point values. " + "\n"
                                               + "  If rounding is required, it happens according to the rounding mode unless the :chop option is specified." + "\n\n"
                                               + "  Syntax:" + "\n"
                                               + "    Rd=convert_ud2sf(Rss)";


      static public String   CONVERT_UW2SF = "  Convert floating point values. " + "\n"
                                               + "  If rounding is required, it happens according to the rounding mode unless the :chop option is specified." + "\n\n"
                                               + "  Syntax:" + "\n"
                                               + "    Rd=convert_uw2sf(Rs)";


      static public String   CONVERT_W2SF = "  Convert floating point values. " + "\n"
                                               + "  If rounding is required, it happens according to the rounding mode unless the :chop option is specified." + "\n\n"
                                               + "  Syntax:" + "\n"
                                               + "    Rd=convert_w2sf(Rs)";

      static public String   CONVERT_D2DF = "  Convert floating point values. " + "\n"
                                              + "  If rounding is required, it happens according to the rounding mode unless the :chop option is specified." + "\n\n"
                                              + "  Syntax:" + "\n"
                                              + "    Rdd=convert_d2df(Rss)";

      static public String   CONVERT_UD2DF = "  Convert floating point values. " + "\n"
                                               + "  If rounding is required, it happens according to the rounding mode unless the :chop option is specified." + "\n\n"
                                               + "  Syntax:" + "\n"
                                               + "    Rdd=convert_ud2df(Rss)";

      static public String   CONVERT_W2DF = "  Convert floating point values. " + "\n"
                                               + "  If rounding is required, it happens according to the rounding mode unless the :chop option is specified." + "\n\n"
                                               + "  Syntax:" + "\n"
                                               + "    Rdd=convert_uw2df(Rs)";

      static public String   CONVERT_UW2DF = "  Convert floating point values. " + "\n"
                                                + "  If rounding is required, it happens according to the rounding mode unless the :chop option is specified." + "\n\n"
                                                + "  Syntax:" + "\n"
                                                + "    Rdd=convert_uw2df(Rs)";


      /**
       * This description is repeated word for word in the other float-to-integer entries down to
       * CONVERT_SF2UD, eight in all. No shared constant holds it, so a wording change has to be
       * made in each copy. Each of these entries lists two syntax lines joined by a single "\n":
       * the plain form and the :chop form.
       */
      static public String   CONVERT_DF2UW = "  Convert floating point values. " + "\n"
                                               + "  If rounding is required, it happens according to the rounding mode unless the :chop option is specified. If the value is out of range of the destination integer type, the INVALID flag is raised and closest integer is chosen, including for infinite inputs. For NaN inputs, the INVALID flag is also raised, and the output value is IMPLEMENTATION DEFINED." + "\n\n"
                                               + "  Syntax:" + "\n"
                                               + "    Rd=convert_df2uw(Rss)" + "\n"
                                               + "    Rd=convert_df2uw(Rss):chop" ;

      static public String   CONVERT_DF2W = "  Convert floating point values. " + "\n"
                                               + "  If rounding is required, it happens according to the rounding mode unless the :chop option is specified. If the value is out of range of the destination integer type, the INVALID flag is raised and closest integer is chosen, including for infinite inputs. For NaN inputs, the INVALID flag is also raised, and the output value is IMPLEMENTATION DEFINED." + "\n\n"
                                               + "  Syntax:" + "\n"
                                               + "    Rd=convert_df2w(Rss)" + "\n"
                                               + "    Rd=convert_df2w(Rss):chop" ;

      static public String   CONVERT_SF2UW = "  Convert floating point values. " + "\n"
                                                + "  If rounding is required, it happens according to the rounding mode unless the :chop option is specified. If the value is out of range of the destination integer type, the INVALID flag is raised and closest integer is chosen, including for infinite inputs. For NaN inputs, the INVALID flag is also raised, and the output value is IMPLEMENTATION DEFINED." + "\n\n"
                                                + "  Syntax:" + "\n"
                                                + "    Rd=convert_sf2uw(Rss)" + "\n"
                                                + "    Rd=convert_sf2uw(Rss):chop" ;

      static public String   CONVERT_SF2W = "  Convert floating point values. " + "\n"
                                               + "  If rounding is required, it happens according to the rounding mode unless the :chop option is specified. If the value is out of range of the destination integer type, the INVALID flag is raised and closest integer is chosen, including for infinite inputs. For NaN inputs, the INVALID flag is also raised, and the output value is IMPLEMENTATION DEFINED." + "\n\n"
                                               + "  Syntax:" + "\n"
                                               + "    Rd=convert_sf2w(Rss)" + "\n"
                                               + "    Rd=convert_sf2w(Rss):chop" ;

      static public String   CONVERT_DF2D = "  Convert floating point values. " + "\n"
                                              + "  If rounding is required, it happens according to the rounding mode unless the :chop option is specified. If the value is out of range of the destination integer type, the INVALID flag is raised and closest integer is chosen, including for infinite inputs. For NaN inputs, the INVALID flag is also raised, and the output value is IMPLEMENTATION DEFINED." + "\n\n"
                                              + "  Syntax:" + "\n"
                                              + "    Rd=convert_df2d(Rss)" + "\n"
                                              + "    Rd=convert_df2d(Rss):chop" ;

      static public String   CONVERT_DF2UD = "  Convert floating point values. " + "\n"
                                               + "  If rounding is required, it happens according to the rounding mode unless the :chop option is specified. If the value is out of range of the destination integer type, the INVALID flag is raised and closest integer is chosen, including for infinite inputs. For NaN inputs, the INVALID flag is also raised, and the output value is IMPLEMENTATION DEFINED." + "\n\n"
                                               + "  Syntax:" + "\n"
                                               + "    Rd=convert_df2ud(Rss)" + "\n"
                                               + "    Rd=convert_df2ud(Rss):chop" ;

      static public String   CONVERT_SF2D = "  Convert floating point values. " + "\n"
                                              + "  If rounding is required, it happens according to the rounding mode unless the :chop option is specified. If the value is out of range of the destination integer type, the INVALID flag is raised and closest integer is chosen, including for infinite inputs. For NaN inputs, the INVALID flag is also raised, and the output value is IMPLEMENTATION DEFINED." + "\n\n"
                                              + "  Syntax:" + "\n"
                                              + "    Rd=convert_sf2d(Rss)" + "\n"
                                              + "    Rd=convert_sf2d(Rss):chop" ;

      static public String   CONVERT_SF2UD = "  Convert floating point values. " + "\n"
                                               + "  If rounding is required, it happens according to the rounding mode unless the :chop option is specified. If the value is out of range of the destination integer type, the INVALID flag is raised and closest integer is chosen, including for infinite inputs. For NaN inputs, the INVALID flag is also raised, and the output value is IMPLEMENTATION DEFINED." + "\n\n"
                                               + "  Syntax:" + "\n"
                                               + "    Rd=convert_sf2ud(Rss)" + "\n"
                                               + "    Rd=convert_sf2ud(Rss):chop" ;

      /**
       * The six fixup entries share one text. They differ only in the value named (denominator,
       * numerator or radicand) and in the syntax line.
       */
      static public String   SFFIXUPD = "  For divide and square root routines, certain values are problematic for the default routine. " + "\n"
                                            + "  This instruction appropriately fix up the denominator for proper calculations when combined with the divide or square root approximation instructions." + "\n\n"
                                            + "  Syntax:" + "\n"
                                            + "    Rd=sffixupd(Rs,Rt)";

      static public String   DFFIXUPD = "  For divide and square root routines, certain values are problematic for the default routine. " + "\n"
                                            + "  This instruction appropriately fix up the denominator for proper calculations when combined with the divide or square root approximation instructions." + "\n\n"
                                            + "  Syntax:" + "\n"
                                            + "    Rd=dffixupd(Rss,Rtt)";
      
      /**
       * This entry covers the conditional form in general rather than one mnemonic. "//do
       * something" sits inside a string literal, so it is displayed text and not a Java comment.
       */
      static public String   IF = "  Execute upon a condition" + "\n\n"
                  + "  Syntax:" + "\n"
                  + "    if (condition) //do something" + "\n\n"
                  + "  Example:" + "\n"
                  + "    if (P1) jump end";

      static public String   SFFIXUPN = "  For divide and square root routines, certain values are problematic for the default routine. " + "\n"
                                            + "  This instruction appropriately fix up the numerator for proper calculations when combined with the divide or square root approximation instructions." + "\n\n"
                                            + "  Syntax:" + "\n"
                                            + "    Rd=sffixupn(Rs,Rt)";

      static public String   DFFIXUPN = "  For divide and square root routines, certain values are problematic for the default routine. " + "\n"
                                            + "  This instruction appropriately fix up the numerator for proper calculations when combined with the divide or square root approximation instructions." + "\n\n"
                                            + "  Syntax:" + "\n"
                                            + "    Rd=dffixupn(Rss,Rtt)";

      /**
       * A radicand fixup takes a single source operand, where the denominator and numerator fixups
       * take two.
       */
      static public String   SFFIXUPR = "  For divide and square root routines, certain values are problematic for the default routine. " + "\n"
                                            + "  This instruction appropriately fix up the radicand for proper calculations when combined with the divide or square root approximation instructions." + "\n\n"
                                            + "  Syntax:" + "\n"
                                            + "    Rd=sffixupr(Rs)";

      static public String   DFFIXUPR = "  For divide and square root routines, certain values are problematic for the default routine. " + "\n"
                                            + "  This instruction appropriately fix up the radicand for proper calculations when combined with the divide or square root approximation instructions." + "\n\n"
                                            + "  Syntax:" + "\n"
                                            + "    Rd=dffixupr(Rss)";

      /**
       * Rx is the destination in both forms, because the += form also reads it as the accumulator.
       */
      static public String   SFMPY = "  Multiply two values, and add to (or subtract from) the accumulator. Full intermediate precision is kept." + "\n\n"
                                       + "  Syntax:" + "\n"
                                       + "    Rx=sfmpy(Rs,Rt)" + "\n"
                                       + "    Rx+=sfmpy(Rs,Rt)";

      static public String   DFMPY = "  Multiply two values, and add to (or subtract from) the accumulator. Full intermediate precision is kept." + "\n\n"
                                       + "  Syntax:" + "\n"
                                       + "    Rx=dfmpy(Rss,Rtt)" + "\n"
                                       + "    Rx+=dfmpy(Rss,Rtt)";

      /**
       * A precision of 6.6 bits means a relative error of at most about 2^-6.6, roughly 1/97 or
       * one percent. The syntax yields two results: a value in Rd and a predicate in Pe.
       */
      static public String   SFINVSQRTA = "  Provides an approximation of the reciprocal square root of the radicand (Rs), if combined with the appropriate fixup instruction. " + "\n"
                                             + "  Certain values (such as infinities or zeros) in the numerator or denominator may yield values that are not reciprocal approximations, but yield the correct answer when combined with fixup instructions and the appropriate routines." + "\n\n"
                                             + "  For compatibility, exact results of these instructions can not be relied on. " + "\n"
                                             + "  The precision of the approximation for this architecture and later is at least 6.6 bits." + "\n\n"
                                             + "  Syntax:" + "\n"
                                             + "    Rd,Pe=sfinvsqrta(Rs)";

      static public String   DFINVSQRTA = "  Provides an approximation of the reciprocal square root of the radicand (Rss), if combined with the appropriate fixup instruction. " + "\n"
                                             + "  Certain values (such as infinities or zeros) in the numerator or denominator may yield values that are not reciprocal approximations, but yield the correct answer when combined with fixup instructions and the appropriate routines." + "\n\n"
                                             + "  For compatibility, exact results of these instructions can not be relied on. " + "\n"
                                             + "  The precision of the approximation for this architecture and later is at least 6.6 bits." + "\n\n"
                                             + "  Syntax:" + "\n"
                                             + "    Rd,Pe=dfinvsqrta(Rss)";

      /**
       * #u10 allows immediates from 0 to 1023. The sign of the constant comes from the :neg or
       * :pos suffix, not from the immediate.
       */
      static public String   SFMAKE = "  Using ten bits of immediate, form a floating-point constant." + "\n\n"
                                        + "  Syntax:" + "\n"
                                        + "    Rd=sfmake(#u10):neg" + "\n"
                                        + "    Rd=sfmake(#u10):pos";

      static public String   DFMAKE = "  Using ten bits of immediate, form a floating-point constant." + "\n\n"
                                        + "  Syntax:" + "\n"
                                        + "    Rdd=dfmake(#u10):neg" + "\n"
                                        + "    Rdd=dfmake(#u10):pos";

      /**
       * When exactly one operand is NaN, the other operand is returned; for example, sfmax(NaN,
       * 2.0) gives 2.0. The MIN entries below follow the same rule.
       */
      static public String   SFMAX = "  Maximum of two floating point values. If one value is a NaN, the other is chosen." + "\n\n"
                                       + "  Syntax:" + "\n"
                                       + "    Rd=sfmax(Rs,Rt)";

      static public String   DFMAX = "  Maximum of two floating point values. If one value is a NaN, the other is chosen." + "\n\n"
                                       + "  Syntax:" + "\n"
                                       + "    Rd=dfmax(Rss,Rtt)";

      static public String   SFMIN = "  Minimum of two floating point values. If one value is a NaN, the other is chosen." + "\n\n"
                                       + "  Syntax:" + "\n"
                                       + "    Rd=sfmin(Rs,Rt)";

      static public String   DFMIN = "  Minimum of two floating point values. If one value is a NaN, the other is chosen." + "\n\n"
                                       + "  Syntax:" + "\n"
                                       + "    Rd=dfmin(Rss,Rtt)";

      /**
       * Like the square-root approximation, this produces two results, a value in Rd and a
       * predicate in Pe, from one instruction.
       */
      static public String   SFRECIPA = "  Provides an approximation of the reciprocal of the denominator (Rt), if combined with the appropriate fixup instructions. " + "\n"
                                           + "  Certain values (such as infinities or zeros) in the numerator or denominator may yield values that are not reciprocal approximations, but yield the correct answer when combined with fixup instructions and the appropriate routines." + "\n\n"
                                           + "For compatibility, exact results of these instructions can not be relied on. " + "\n"
                                           + "  The precision of the approximation for this architecture and later is at least 6.6 bits." + "\n\n"
                                           + "  Syntax:" + "\n"
                                           + "    Rd,Pe=sfrecipa(Rs,Rt)";

      static public String   DFRECIPA = "  Provides an approximation of the reciprocal of the denominator (Rt), if combined with the appropriate fixup instructions. " + "\n"
                                           + "  Certain values (such as infinities or zeros) in the numerator or denominator may yield values that are not reciprocal approximations, but yield the correct answer when combined with fixup instructions and the appropriate routines." + "\n\n"
                                           + "For compatibility, exact results of these instructions can not be relied on. " + "\n"
                                           + "  The precision of the approximation for this architecture and later is at least 6.6 bits." + "\n\n"
                                           + "  Syntax:" + "\n"
                                           + "    Rd,Pe=dfrecipa(Rss,Rtt)";

      static public String   SFSUB = "  Subtract two floating point values" + "\n\n"
                                         + "  Syntax:" + "\n"
                                         + "    Rd=sfsub(Rs,Rt)";

      /**
       * This entry names register pairs Rss and Rtt, against the single registers Rs and Rt in
       * SFSUB; the wording is otherwise identical.
       */
      static public String   DFSUB = "  Subtract two floating point values" + "\n\n"
                                         + "  Syntax:" + "\n"
                                         + "    Rd=dfsub(Rss,Rtt)";

      /**
       * Only the low 32 bits of the 64-bit product are kept, the same wrap-around Java applies to
       * int multiplication. For example, 65536 * 65536 = 2^32, whose low 32 bits are 0. #u8 limits
       * the immediate to 0..255.
       */
      static public String   MPYI = "  Multiply the signed 32-bit integer in Rs by either the signed 32-bit integer in Rt or an unsigned immediate value. " + "\n"
                                       + "  The 64-bit result is optionally accumulated with the 32-bit destination, or added to an immediate. " + "\n"
                                       + "  The least-significant 32-bits of the result are written to the single destination register." + "\n\n"
                                       + "This multiply produces the correct results for the ANSI C multiplication of two signed integers with an integer result." + "\n\n"
                                       + "  Syntax:" + "\n"
                                       + "    Rd=-mpyi(Rs,#u8)" + "\n"
                                       + "    Rd=mpyi(Rs,Rt)";

      /**
       * A 32-bit word times a 16-bit halfword needs 48 bits. Shifting right by 16 leaves 32
       * significant bits, and the optional <<1 adds one more, so the result is saturated back to
       * 32. Example: 2^30 * 2^14 = 2^44, which >>16 turns into 2^28, or 2^29 with <<1. The two
       * register forms share one syntax line, separated by four spaces.
       */
      static public String   VMPYWEH = "  Perform mixed precision vector multiply operations. " + "\n"
                                          + "  A 32-bit word from vector Rss is multiplied by a 16-bit halfword (either even or odd) from vector Rtt. " + "\n"
                                          + "  The multiplication is performed as a signed 32x16, which produces a 48-bit result. " + "\n"
                                          + "  This result is optionally scaled left by one bit. " + "\n"
                                          + "  This result is then shifted right by 16 bits, optionally accumulated and then saturated to 32-bits. " + "\n"
                                          + "  This operation is available in vector form" + "\n\n"
                                          + "  Syntax:" + "\n"
                                          + "    Rdd=vmpyweh(Rss,Rtt)[:<<1]:sat    Rdd=vmpyweh(Rss,Rtt)[:<<1]:rnd:sat" + "\n"
                                          + "  Syntax (specific to v55):" + "\n"
                                          + "    Vd=vmpyweh(Vu, Vv):<<1:[rnd]:sat";

      static public String   VMPYWOH = "  Perform mixed precision vector multiply operations. " + "\n"
                                          + "  A 32-bit word from vector Rss is multiplied by a 16-bit halfword (either even or odd) from vector Rtt. " + "\n"
                                          + "  The multiplication is performed as a signed 32x16, which produces a 48-bit result. " + "\n"
                                          + "  This result is optionally scaled left by one bit. " + "\n"
                                          + "  This result is then shifted right by 16 bits, optionally accumulated and then saturated to 32-bits. " + "\n"
                                          + "  This operation is available in vector form" + "\n\n"
                                          + "  Syntax:" + "\n"
                                          + "    Rdd=vmpywoh(Rss,Rtt)[:<<1]:sat    Rdd=vmpywoh(Rss,Rtt)[:<<1]:rnd:sat" + "  Syntax (specific to v55):" + "\n"
                                          + "    Vd=vmpywoh(Vu, Vv):<<1:[rnd]:sat    ";

      /**
       * Here the halfword is unsigned, so 0xFFFF counts as 65535 rather than -1. 2^30 * 65535 is
       * still below 2^46, so it fits the 48-bit product. The optional rounding constant goes into
       * the lower 16 bits, which the >>16 then drops, so it reaches the result only through a
       * carry into bit 16.
       */
      static public String   VMPYWEUH = "  Perform mixed precision vector multiply operations. " + "\n"
                                           + "  A 32-bit signed word from vector Rss is multiplied by a 16-bit unsigned halfword (either odd or even) from vector Rtt. " + "\n"
                                           + "  This multiplication produces a 48-bit result. " + "\n"
                                           + "  This result is optionally scaled left by one bit, and then a rounding constant is optionally added to the lower 16-bits. " + "\n"
                                           + "  This result is then shifted right by 16 bits, optionally accumulated and then saturated to 32-bits. " + "\n"
                                           + "  This is a dual vector operation and is performed for both high and low word of Rss." + "\n\n"
                                           + "  Syntax:" + "\n"
                                           + "    Rdd=vmpyweuh(Rss,Rtt)[:<<1]:rnd:sat" + "\n"
                                           + "    Rdd=vmpyweuh(Rss,Rtt)[:<<1]:sat";

      /**
       * This is the odd-halfword counterpart of VMPYWEUH. The text is identical, and only the
       * syntax lines differ.
       */
      static public String   VMPYWOUH = "  Perform mixed precision vector multiply operations. " + "\n"
                                           + "  A 32-bit signed word from vector Rss is multiplied by a 16-bit unsigned halfword (either odd or even) from vector Rtt. " + "\n"
                                           + "  This multiplication produces a 48-bit result. " + "\n"
                                           + "  This result is optionally scaled left by one bit, and then a rounding constant is optionally added to the lower 16-bits. " + "\n"
                                           + "  This result is then shifted right by 16 bits, optionally accumulated and then saturated to 32-bits. " + "\n"
                                           + "  This is a dual vector operation and is performed for both high and low word of Rss." + "\n\n"
                                           + "  Syntax:" + "\n"
                                           + "    Rdd=vmpywouh(Rss,Rtt)[:<<1]:rnd:sat" + "\n"
                                           + "    Rdd=vmpywouh(Rss,Rtt)[:<<1]:sat";

      /**
       * Two signed halfwords give a product of at most 32 bits. After <<1, the one case that
       * overflows is -32768 * -32768 = 2^30, which becomes 2^31 and exceeds the signed 32-bit
       * maximum; the optional :sat covers that case.
       */
      static public String   MPY = "  Multiply two signed halfwords. Optionally shift the multiplier result by 1 bit. " + "\n"
                                      + "  This result can be accumulated or rounded. " + "\n"
                                      + "  The destination/accumulator can be either 32 or 64-bits. " + "\n"
                                      + "  For 32-bit results, saturation is optional." + "\n\n"
                                      + "  Syntax:" + "\n"
                                      + "    Rd=mpy(Rs.[HL],Rt.[HL])[:<<1][:rnd][:sat]";

      /**
       * Unsigned halfwords give at most 65535 * 65535 = 4,294,836,225, which fits in 32 unsigned
       * bits before any scaling.
       */
      static public String   MPYU = "  Multiply two unsigned halfwords. " + "\n"
                                      + "  Scale the result by 0-3 bits. Optionally, add or subtract the result from the accumulator." + "\n\n"
                                      + "  Syntax:" + "\n"
                                      + "    Rd=mpyu(Rs.[HL],Rt.[HL])[:<<1]";

      /**
       * Carryless means partial products are combined with XOR instead of addition. For example, 3
       * times 3 gives 0b11 ^ 0b110 = 0b101 = 5 rather than 9. Two 32-bit inputs give at most 63
       * significant bits, which fits the 64-bit Rdd; accumulation is also an XOR, so it never
       * carries out.
       */
      static public String   PMPYW = "  Perform a 32x32 carryless polynomial multiply using 32-bit source registers Rs and Rt. " + "\n"
                                       + "  The 64-bit result is optionally accumulated (XORed) with the destination register. " + "\n"
                                       + "  Finite field multiply instructions are useful for many algorithms including scramble code generation, cryptographic algorithms, convolutional, and Reed Solomon codes." + "\n\n"
                                       + "  Syntax:" + "\n"
                                       + "    Rdd=pmpyw(Rs,Rt)";

      /**
       * Each product is 48 bits, or 49 with <<1. Summing the two needs at most 50 bits, which fits
       * the 64-bit Rdd with room to spare, and the syntax lists no :sat form.
       */
      static public String   VRMPYWEH = "  Perform mixed precision vector multiply operations and accumulate the results. " + "\n"
                                           + "  A 32-bit word from vector Rss is multiplied by a 16-bit halfword (either even or odd) from vector Rtt. " + "\n"
                                           + "  The multiplication is performed as a signed 32x16, which produces a 48-bit result. " + "\n"
                                           + "  This result is optionally scaled left by one bit. " + "\n"
                                           + "  A similar operation is performed for both words in Rss, and the two results are accumulated. " + "\n"
                                           + "  The final result is optionally accumulated with Rxx." + "\n\n"
                                           + "  Syntax:" + "\n"
                                           + "    Rdd=vrmpyweh(Rss,Rtt)[:<<1]";

      /**
       * This is the odd-halfword counterpart of VRMPYWEH. The text is identical, and only the
       * syntax line differs.
       */
      static public String   VRMPYWOH = "  Perform mixed precision vector multiply operations and accumulate the results. " + "\n"
                                           + "  A 32-bit word from vector Rss is multiplied by a 16-bit halfword (either even or odd) from vector Rtt. " + "\n"
                                           + "  The multiplication is performed as a signed 32x16, which produces a 48-bit result. " + "\n"
                                           + "  This result is optionally scaled left by one bit. " + "\n"
                                           + "  A similar operation is performed for both words in Rss, and the two results are accumulated. " + "\n"
                                           + "  The final result is optionally accumulated with Rxx." + "\n\n"
                                           + "  Syntax:" + "\n"
                                           + "    Rdd=vrmpywoh(Rss,Rtt)[:<<1]";

      static public String   VDMPY = "  Toggle a single bit in the source, and place the resulting value in the destination. " + "\n"
                                       + "  The bit to be manipulated can be indicated using an immediate or register value." + "\n\n"
                                       + "  Syntax:" + "\n"
                                       + "    Rdd=vdmpy(Rss,Rtt):<<1:sat" + "\n"
                                       + "  Syntax (specific to v55):" + "\n"
                                       + "    Vd=vdmpy(Vu, Vv):<<1:sat" + "\n"
                                       + "    Vx+=vdmpy(Vu, Vv):sat";

      /**
       * Eight 8-bit bytes make up the 64 bits of Rss. With both bytes unsigned, four products sum
       * to at most 4 * 255 * 255 = 260,100, far inside each 32-bit half of the accumulator.
       */
      static public String   VRMPYBSU = "  Multiply eight 8-bit bytes in Rss by the corresponding 8-bit bytes in Rtt. " + "\n"
                                          + "  The four lower results are accumulated. The lower word of the accumulator is optionally added. " + "\n"
                                          + "  This result is stored in the lower 32-bits of the accumulator. " + "\n"
                                          + "  The same operation is performed on the upper four products using the upper word of the accumulator. " + "\n"
                                          + "  The eight bytes of Rss can be treated as either signed or unsigned." + "\n\n"
                                          + "  Syntax:" + "\n"
                                          + "    Rdd=vrmpybsu(Rss,Rtt)";

      static public String   VRMPYBU = "  Multiply eight 8-bit bytes in Rss by the corresponding 8-bit bytes in Rtt. " + "\n"
                                          + "  The four lower results are accumulated. " + "\n"
                                          + "  The lower word of the accumulator is optionally added. " + "\n"
                                          + "  This result is stored in the lower 32-bits of the accumulator. " + "\n"
                                          + "  The same operation is performed on the upper four products using the upper word of the accumulator. " + "\n"
                                          + "  The eight bytes of Rss can be treated as either signed or unsigned." + "\n\n"
                                          + "  Syntax:" + "\n"
                                          + "    Rdd=vrmpybu(Rss,Rtt)";

      /**
       * A signed byte times an unsigned byte ranges from -32,640 (-128 * 255) to 32,385 (127 *
       * 255). A pair of such products therefore spans -65,280 to 64,770, beyond the signed 16-bit
       * range of -32,768 to 32,767, which is why the results are saturated. Four 16-bit halfwords
       * fill the 64-bit destination pair.
       */
      static public String   VDMPYBSU = "  Multiply eight 8-bit signed bytes in Rss by the corresponding 8-bit unsigned bytes in Rtt. " + "\n"
                                           + "  Add the results in pairs, and optionally add the accumulator. " + "\n"
                                           + "  The results are saturated to signed 16-bits and stored in the four halfwords of the destination register." + "\n\n"
                                           + "  Syntax:" + "\n"
                                           + "    Rdd=vdmpybsu(Rss,Rtt):sat";
}
