/*
 * Holds the help text shown for Hexagon assembly mnemonics, one public static String field per
 * mnemonic, each assigned from a concatenation of string literals when the class is initialised.
 * The class declares no methods, so other code reaches a text only through its field name, and
 * renaming a field changes that lookup key. The fields are not final, so Java does not inline them
 * into reading classes: editing a text needs only this class recompiled, and any code can also
 * replace a text at run time for every reader. Most texts follow one layout: description lines
 * indented two spaces and ending in a newline, a blank line, an indented Syntax heading, then
 * forms indented four spaces, sometimes followed by a v55-specific block or a NOTE.
 */
package com.qualcomm.hexagon.editor.asm.language;

// Static description texts for Hexagon assembly keywords, such as arithmetic,
// logic, compare, loop, jump and memory instructions.
public class HexagonAssemblyKeywordsDescription {

	/**
	 * Text for add; its three syntax forms (register plus signed 16-bit immediate, register plus
	 * register, and the :sat variant) share one line, separated by four spaces instead of
	 * newlines, so the hover shows them side by side.
	 */
	public static String ADD =
        "  Add a source register either to another source register or to a signed 16-bit immediate value.\n"
        +"  Store result in destination register.\n"
        +"  Source and destination registers are 32 bits.\n"
        +"  If the result overflows 32 bits, it wraps around.\n"
        +"  Optionally saturate result to a signed value between 0x80000000 and 0x7fffffff\n"
        +"\n  Syntax:\n    Rd=add(Rs,#s16)    Rd=add(Rs,Rt)    Rd=add(Rs,Rt):sat";
	/**
	 * Logical AND text: four description lines, then three forms on one line, the third
	 * complementing Rs before the AND; OR and XOR below reuse these exact sentences with the
	 * operator swapped.
	 */
	public static String AND="  Perform bitwise logical AND operations either on two source registers or on a source register \n"
	        +"  and a signed 10-bit immediate value.\n"
	        +"  Store result in destination register.\n"
	        +"  Source and destination registers are 32 bits.\n"
	        +"\n  Syntax:\n    Rd=and(Rs,#s10)    Rd=and(Rs,Rt)    Rd=and(Rt,~Rs)";

	/**
	 * Same description as AND with OR substituted, and the same three-form syntax line, including
	 * the form that complements Rs.
	 */
	public static String OR="  Perform bitwise logical OR operations either on two source registers or on a source register \n"
	        +"  and a signed 10-bit immediate value.\n"
	        +"  Store result in destination register.\n"
	        +"  Source and destination registers are 32 bits.\n"
	        +"\n  Syntax:\n    Rd=or(Rs,#s10)    Rd=or(Rs,Rt)    Rd=or(Rt,~Rs)";

	/**
	 * Reuses the AND and OR description lines with XOR substituted, but the syntax section lists
	 * only the register-register form.
	 */
	public static String XOR="  Perform bitwise logical XOR operations either on two source registers or on a source register \n"
	        +"  and a signed 10-bit immediate value.\n"
	        +"  Store result in destination register.\n"
	        +"  Source and destination registers are 32 bits.\n"
	        +"\n  Syntax:\n    Rd=xor(Rs,Rt)";

	/**
	 * Keeps the two-operand wording of the logical group in its description, while its single
	 * syntax line shows the one-operand form not(Rs).
	 */
	public static String NOT="  Perform bitwise logical NOT operations either on two source registers or on a source register \n"
	        +"  and a signed 10-bit immediate value.\n"
	        +"  Store result in destination register.\n"
	        +"  Source and destination registers are 32 bits.\n"
	        +"\n  Syntax:\n    Rd=not(Rs)";

	/**
	 * Three description lines on negating one source register, then a single form; no saturation
	 * or immediate variant is listed.
	 */
	public static String NEG="  Perform arithmetic negation on a source register.\n"
	        +"  Store result in destination register.\n"
	        +"  Source and destination registers are 32 bits.\n"
	        +"\n  Syntax:\n    Rd=neg(Rs)";

	/**
	 * The Syntax heading follows the slot sentence directly, with no blank line between them, and
	 * the bare mnemonic sits on its own four-space-indented line.
	 */
	public static String NOP="  Perform no operation. This instruction is used for padding and alignment.\n"
	        +"  Within a packet it can be positioned in any slot 0-3.\n"
	        +"  Syntax:\n"
	        +"    nop";
	
	/**
	 * Three forms, one per line, the immediate form taking the immediate first; the final newline
	 * after the last form leaves an empty line at the end of the text. The saturation bounds are
	 * written with underscores between digit groups.
	 */
	public static String SUB="  Subtract a source register from either another source register or from a signed 10-bit immediate value.\n"
	        +"  Store result in destination register. Source and destination registers are 32 bits.\n"
	        +"  If the result underflows 32 bits, it wraps around.\n"
	        +"  Optionally saturate result to a signed value between 0x8000_0000 and 0x7fff_ffff.\n"
	        +"\n  Syntax:\n"
	        +"    Rd=sub(#s10,Rs)\n"
	        +"    Rd=sub(Rt,Rs)\n"
	        +"    Rd=sub(Rt,Rs):sat\n";
	
	/**
	 * Besides the Syntax section, adds a Behaviour section whose pseudo-code line shows the
	 * 8-to-32-bit sign extension; SXTH repeats this text with 16 in place of 8.
	 */
	public static String SXTB="  Sign-extend the least-significant byte or halfword from the source register and place the \n"
	        +"  32-bit result in the destination register.\n"
	        +"\n  Syntax:\n    Rd=sxtb(Rs)"
	        +"\n  Behaviour:\n    Rd = sxt8->32(Rs);";
	
	/**
	 * Differs from SXTB only in the sxth mnemonic and the 16-to-32 width shown in its Behaviour
	 * line.
	 */
	public static String SXTH="  Sign-extend the least-significant byte or halfword from the source register and place the \n"
	        +"  32-bit result in the destination register.\n"
	        +"\n  Syntax:\n    Rd=sxth(Rs)"
	        +"\n  Behaviour:\n    Rd = sxt16->32(Rs);";
	
	/**
	 * Describes summing the halfwords of two inputs into one 32-bit result; the single form takes
	 * the register pairs Rss and Rtt as operands.
	 */
	public static String VRADDUH="  The vradduh instruction accepts the halfwords of the two input vectors, adds them all together, \n"
	        +"  and places the result in a 32-bit destination register. \n"
	        +"  This operation can be used for both computing the sum of 16 bytes of input while preserving the carries, \n"
	        +"  and also accumulating carries at the end of computation.\n"
	        +"\n  Syntax:\n    Rd=vradduh(Rss,Rtt)";
	
	/**
	 * The [:sat] in the form marks saturation as optional; after a blank line the NOTE about the
	 * OVF status bit starts at column zero, unlike the indented lines before it.
	 */
	public static String VADDH = "  Add the two 16-bit halfwords of Rs to the two 16-bit halfwords of Rt.\n"
	        +"  The results are optionally saturated to signed or unsigned 16-bit values.\n"
	        +"\n  Syntax:\n"
	        +"    Rd=vaddh(Rs,Rt)[:sat]\n\n"
	        +"NOTE: If saturation occurs during execution of this instruction (a result is clamped to either maximum or minimum values) \n"
	        +"then the OVF bit in the Status Register is set. OVF will remain set until explicitly cleared by a transfer to SR.";

	/**
	 * Shares the description and the OVF NOTE with VADDH word for word; only the syntax line
	 * differs, showing vadduh with :sat written as mandatory.
	 */
	public static String VADDUH = "  Add the two 16-bit halfwords of Rs to the two 16-bit halfwords of Rt.\n"
	        +"  The results are optionally saturated to signed or unsigned 16-bit values.\n"
	        +"\n  Syntax:\n"
	        +"    Rd=vadduh(Rs,Rt):sat\n\n"
	        +"NOTE: If saturation occurs during execution of this instruction (a result is clamped to either maximum or minimum values) \n"
	        +"then the OVF bit in the Status Register is set. OVF will remain set until explicitly cleared by a transfer to SR.";
	
	/**
	 * Two forms, one per line: the plain average and the :rnd variant that corresponds to the
	 * optional rounding constant named in the second sentence.
	 */
	public static String VAVGH = "  VAVGH adds the two 16-bit halfwords of Rs to the two 16-bit halfwords of Rd, and shifts the result right by 1 bit.\n"
	        +"  Optionally, a rounding constant is added before shifting.\n"
	        +"\n  Syntax:\n"
	        +"    Rd=vavgh(Rs,Rt)\n"
	        +"    Rd=vavgh(Rs,Rt):rnd";
	
	/**
	 * Points readers to a rounding variant in another instruction class; the single form lists Rt
	 * before Rs, and the text ends with a newline.
	 */
	public static String VNAVGH="  VNAVGH subtracts the two 16-bit halfwords of Rt from the two 16-bit halfwords of Rs, \n"
	        +"  and shifts the result right by 1 bit.\n"
	        +"  For vector negative average with rounding, see the XTYPE VNAVGH instruction.\n"
	        +"\n  Syntax:\n"
	        +"    Rd=vnavgh(Rt,Rs)\n";
	
	/**
	 * The scalar form is followed by a v55 block of three vector forms; the first of these starts
	 * with a tab character rather than four spaces, so its indent depends on the viewer's tab
	 * width.
	 */
	public static String VSUBH="  Subtract each of the two halfwords in 32-bit vector Rs from the corresponding halfword in vector Rt.\n"
	        +"  Optionally saturate each 16-bit addition to either a signed or unsigned 16-bit value.\n"
	        +"  Applying saturation to the VSUBH instruction clamps the result to the signed range 0x8000 to 0x7fff\n"
	        +"\n  Syntax:\n"
	        +"    Rd=vsubh(Rt,Rs)[:sat]\n"
	        +"\n  Syntax (specific to v55 architecture)\n"
	        +"\t Vd=vsubh(Vu,Vv)\n"
	        +"    Vd=vsubh(Vu,Vv):sat\n"
	        +"    Vdd=vsubh(Vuu,Vvv):sat";
	
	/**
	 * Directs readers to VSUBH when saturation is not needed, since the one form listed here
	 * always carries :sat.
	 */
	public static String VSUBUH="  Subtract each of the two halfwords in 32-bit vector Rs from the corresponding halfword in vector Rt.\n"
	        +"  Optionally saturate each 16-bit addition to either a signed or unsigned 16-bit value.\n"
	        +"  Applying saturation to the VSUBUH ensures that the unsigned result is in the range 0 to 0xffff.\n"
	        +"  When saturation is not needed, VSUBH should be used.\n"
	        +"\n  Syntax:\n    Rd=vsubuh(Rt,Rs):sat";
	
	/**
	 * One-sentence description shared word for word with ZXTH; only the mnemonic in the syntax
	 * line differs.
	 */
	public static String ZXTB="  Zero-extend the least significant byte or halfword from Rs and place the 32-bit result in Rd.\n"
	        +"\n  Syntax:\n    Rd=zxtb(Rs)";
	
	/**
	 * Same description as ZXTB; the syntax line names zxth.
	 */
	public static String ZXTH="  Zero-extend the least significant byte or halfword from Rs and place the 32-bit result in Rd.\n"
	        +"\n  Syntax:\n    Rd=zxth(Rs)";
	
	/**
	 * The longest scalar text so far: paragraphs for halfword combine, word combine and the
	 * immediate variant, then six form lines and a v55 line whose bracketed note is part of the
	 * string.
	 */
	public static String COMBINE="  Combine halfwords or words into larger values.\n"
	        +"  In halfword combine,either the high or low halfword of first source register is transferred to the most-significant halfword of \n"
	        +"  the destination register, while either the high or low halfword of the second source register is transferred to \n"
	        +"  the least-significant halfword of the destination register.\n"
	        +"  Source and destination registers are 32 bits.\n"
	        +"\n  In a word combine, the first source register is transferred to the most-significant word of the destination register, \n"
	        +"  while the second source register is transferred to the least-significant word of the destination register.\n"
	        +"  Source registers are 32 bits and the destination register is 64 bits.\n"
	        +"  In a variant of word combine, signed 8-bit immediate values (instead of registers) are transferred to \n"
	        +"  the most- and least-significant words of the 64-bit destination register.\n"
	        +"  Optionally one of the immediate values can be 32 bits.\n"
	        +"\n  Syntax:\n    Rd=combine(Rt.[HL],Rs.[HL])\n"
	        +"    Rd=combine(Rt.[HL],Rs.[HL])\n"
	        +"    Rdd=combine(#s8,#U6)\n"
	        +"    Rdd=combine(#s8,Rs)\n"
	        +"    Rdd=combine(Rs,#s8)\n"
	        +"    Rdd=combine(Rs,Rt)\n"
	        +"\n  Syntax (specific to v55):\n    Vdd=vbrev(Vu,Vv); [Transfer one register or register pair directly to another unchanged.]";
	
	/**
	 * Four forms list every combination of immediate and register for the two selectable sources,
	 * each on its own line.
	 */
	public static String MUX="  Select between two source registers based on the least-significant bit of a predicate register.\n"
	        +"  If the bit is 1, transfer the first source register to the destination register; otherwise, transfer the second source register.\n"
	        +"  Source and destination registers are 32 bits.\n"
	        +"\n  Syntax:\n"
	        +"    Rd=mux(Pu,#s8,#S8)\n"
	        +"    Rd=mux(Pu,#s8,Rs)\n"
	        +"    Rd=mux(Pu,Rs,#s8)\n"
	        +"    Rd=mux(Pu,Rs,Rt)";
	
	/**
	 * Left halfword shift with the low 16 bits zero-filled; pairs with ASRH, which has the same
	 * sentence shape.
	 */
	public static String ASLH="  ASLH performs an arithmetic left shift of the 32-bit source register by 16 bits (one halfword). \n"
	        +"  The lower 16 bits of the destination are zero-filled.\n"
	        +"\n  Syntax:\n    Rd=aslh(Rs)";
	
	/**
	 * Right-shift counterpart of ASLH; the upper 16 bits are sign-extended instead of zero-filled.
	 */
	public static String ASRH="  ASRH performs an arithmetic right shift of the 32-bit source register by 16 bits (one halfword). \n"
	        +"  The upper 16 bits of the destination are sign-extended.\n"
	        +"\n  Syntax:\n    Rd=asrh(Rs)";
	
	/**
	 * Scalar pair form followed by a v55 form; here the v55 heading follows the scalar form with
	 * no blank line, and a bracketed note ends the text.
	 */
	public static String PACKHL="  Pack together the most-significant halfwords from Rs and Rt into the most-significant word of register pair Rdd, \n"
	        +"  and the least-significant halfwords from Rs and Rt into the least-significant halfword of Rdd.\n"
	        +"\n  Syntax:\n"
	        +"    Rdd=packhl(Rs,Rt)\n"
	        +"  Syntax (specific to v55):\n"
	        +"    Vdd=packhl(Vu,Vv) [Pack vector halves in 512 bits into a destination vector register.]";
	
	/**
	 * First of the scalar compare group: three shared lines on the register form, the immediate
	 * form and the all-ones or all-zeros predicate result, then two forms in which [!] marks
	 * optional negation.
	 */
	public static String CMP_EQ="  The register form compares two 32-bit registers for equality.\n"
	        +"  The immediate form compares a register against a signed or unsigned immediate value.\n"
	        +"  The 8-bit predicate register Pd is set to all 1's or all 0's depending on the result.\n"
	        +"\n  Syntax:\n    Pd=[!]cmp.eq(Rs,#s10)\n    Pd=[!]cmp.eq(Rs,Rt)";
	
	/**
	 * Same three description lines as CMP_EQ with greater-than wording, followed by two form
	 * lines.
	 */
	public static String CMP_GT="  The register form compares two 32-bit registers for greater than.\n"
	        +"  The immediate form compares a register against a signed or unsigned immediate value.\n"
	        +"  The 8-bit predicate register Pd is set to all 1's or all 0's depending on the result.\n"
	        +"\n  Syntax:\n    Pd=[!]cmp.gt(Rs,#s10)\n    Pd=[!]cmp.gt(Rs,#s10)";
	
	/**
	 * Unsigned greater-than variant; its immediate form takes a 9-bit unsigned immediate (#u9)
	 * instead of the 10-bit signed one used by CMP_EQ.
	 */
	public static String CMP_GTU="  The register form compares two 32-bit registers for unsigned greater than.\n"
	        +"  The immediate form compares a register against a signed or unsigned immediate value.\n"
	        +"  The 8-bit predicate register Pd is set to all 1's or all 0's depending on the result.\n"
	        +"\n  Syntax:\n    Pd=[!]cmp.gtu(Rs,#u9)\n    Pd=[!]cmp.gtu(Rs,Rt)";
	
	/**
	 * This line also declares CMP_GEU after the semicolon that ends CMP_GE, so both fields live on
	 * one source line; CMP_GE's form takes a signed 8-bit immediate and CMP_GEU's an unsigned one.
	 */
	public static String CMP_GE="  The register form compares two 32-bit registers for unsigned greater than or equal.\n"
	        +"  The immediate form compares a register against a signed or unsigned immediate value.\n"
	        +"  The 8-bit predicate register Pd is set to all 1's or all 0's depending on the result.\n"
	        +"\n  Syntax:\n    Pd=cmp.ge(Rs,#s8)\n";public static String CMP_GEU="  The register form compares two 32-bit registers for unsigned greater than or equal.\n"
	        +"  The immediate form compares a register against a signed or unsigned immediate value.\n"
	        +"  The 8-bit predicate register Pd is set to all 1's or all 0's depending on the result.\n"
	        +"\n  Syntax:\n    Pd=cmp.geu(Rs,#u8)";
	
	/**
	 * Adds an assembler-mapping line showing that the less-than form is rewritten as cmp.gt with
	 * the operands swapped; the form shown takes an unsigned 8-bit immediate.
	 */
	public static String CMP_LT="  The register form compares two 32-bit registers for unsigned less than .\n"
	        +"  The immediate form compares a register against a signed or unsigned immediate value.\n"
	        +"  The 8-bit predicate register Pd is set to all 1's or all 0's depending on the result.\n"
	        +"  Assembler mapped to: Pd=cmp.gt(Rt,Rs)\n"
	        +"\n  Syntax:\n    Pd=cmp.lt(Rs,#u8)";
	
	/**
	 * Like CMP_LT but mapped to cmp.gtu with swapped operands; the single form shown is register
	 * against register.
	 */
	public static String CMP_LTU="  The register form compares two 32-bit registers for unsigned less than .\n"
	        +"  The immediate form compares a register against a signed or unsigned immediate value.\n"
	        +"  The 8-bit predicate register Pd is set to all 1's or all 0's depending on the result.\n"
	        +"  Assembler mapped to: Pd=cmp.gtu(Rt,Rs)\n"
	        +"\n  Syntax:\n    Pd=cmp.ltu(Rs,Rt)";
	
	/**
	 * Explains the loop-end marker and that it has no separate 32-bit encoding, then gives
	 * :endloop0 alone on the syntax line.
	 */
	public static String ENDLOOP0="  The endloop instructions mark the end of a hardware loop. \n"
	        +"  If the Loop Count (LC) register indicates that a loop should continue to iterate, \n"
	        +"  the LC register is decremented and the program flow changes to the address in the Start Address (SA) register.\n"
	        +"  The endloop0 instruction is actually a pseudo-instruction encoded in bits 15:14 of each instruction. \n"
	        +"  Therefore, no distinct 32-bit encoding exists for this instruction.\n"
	        +"\n  Syntax:\n"
	        +"    :endloop0";
	
	/**
	 * Repeats the ENDLOOP0 paragraph, with its fifth line starting at column zero, and ends with
	 * the :endloop1 form.
	 */
	public static String ENDLOOP1="  The endloop instructions mark the end of a hardware loop. \n"
	        +"  If the Loop Count (LC) register indicates that a loop should continue to iterate, \n"
	        +"  the LC register is decremented and the program flow changes to the address in the Start Address (SA) register.\n"
	        +"  The endloop0 instruction is actually a pseudo-instruction encoded in bits 15:14 of each instruction. \n"
	        +"Therefore, no distinct 32-bit encoding exists for this instruction.\n"
	        +"\n  Syntax:\n    :endloop1";
	
	/**
	 * Identical to ENDLOOP1 except for the final syntax line, which reads :endloop01.
	 */
	public static String ENDLOOP01="  The endloop instructions mark the end of a hardware loop. \n"
	        +"  If the Loop Count (LC) register indicates that a loop should continue to iterate, \n"
	        +"  the LC register is decremented and the program flow changes to the address in the Start Address (SA) register.\n"
	        +"  The endloop0 instruction is actually a pseudo-instruction encoded in bits 15:14 of each instruction. \n"
	        +"Therefore, no distinct 32-bit encoding exists for this instruction.\n"
	        +"\n  Syntax:\n    :endloop01";
	
	/**
	 * Describes two predicates treated as one circular bit string tested for nine contiguous set
	 * bits; its syntax line is indented two spaces rather than four.
	 */
	public static String FASTCORNER9="  The FASTCORNER9 instruction takes the Ps and Pt values and treats them as a circular bit string. \n"
	        +"  If any contiguous nine bits are set around the circle, the result is true, false otherwise. The sense may be optionally inverted. \n"
	        +"  This instruction is used to accelerate FAST corner detection.\n"
	        +"\n  Syntax:\n  Pd=[!]fastcorner9(Ps,Pt)";
	
	/**
	 * One rule split over two lines: 0xff when all of the low 8 bits of Ps are set, else 0x00; the
	 * single form follows a blank line.
	 */
	public static String ALL8="  The ALL8 instruction sets a destination predicate register to 0xff if all of the low 8 bits \n"
	        +"  in the source predicate register Ps are set. Otherwise, the predicate is set to 0x00.\n"
	        +"\n  Syntax:\n    Pd=all8(Ps)";
	
	/**
	 * Same structure and wording as ALL8 with any in place of all in the rule, so a single set bit
	 * is enough for 0xff.
	 */
	public static String ANY8="  The ANY8 instruction sets a destination predicate register to 0xff if any of the low 8 bits \n"
	        +"  in source predicate register Ps are set. Otherwise, the predicate is set to 0x00.\n"
	        +"\n  Syntax:\n    Pd=all8(Ps)";
	
	/**
	 * Explains that SA is set from a PC-relative immediate and LC from an unsigned immediate or a
	 * register; the two forms differ only in that second operand.
	 */
	public static String LOOP0="  loop0 is a single instruction which sets up a hardware loop. \n"
	        +"  0 in the instruction name indicates the set of loop registers to use. Loop0 is the innermost loop. \n"
	        +"  The loop0 instruction first sets the Start Address (SA) register based on a PC-relative immediate add. \n"
	        +"  The relative immediate is added to the PC and stored in SA. \n"
	        +"  The Loop Count (LC) register is set to either an unsigned immediate or to a register value.\n"
	        +"\n  Syntax:\n    loop0(#r7:2,#U10)\n    loop0(#r7:2,Rs)";
	
	/**
	 * Same text as LOOP0 with 1 in place of 0 and outer loop in place of innermost loop; the two
	 * forms mirror LOOP0's.
	 */
	public static String LOOP1="  loop1 is a single instruction which sets up a hardware loop. \n"
	        +"  1 in the instruction name indicates the set of loop registers to use. Loop1 is the outer loop. \n"
	        +"  The loop1 instruction first sets the Start Address (SA) register based on a PC-relative immediate add. \n"
	        +"  The relative immediate is added to the PC and stored in SA. \n"
	        +"  The Loop Count (LC) register is set to either an unsigned immediate or to a register value.\n"
	        +"\n  Syntax:\n    loop1(#r7:2,#U10)\n    loop1(#r7:2,Rs)";
	
	/**
	 * Two paragraphs: the automatic P3 predicate behaviour during pipeline warm-up, then the
	 * loop-0 register setup; both forms assign the result to p3 and take the count from an
	 * immediate or from Rs.
	 */
	public static String SP1LOOP0="  sp1loop0 is a single instruction which sets up a hardware loop with automatic predicate control. \n"
	        +"  This features saves code size by enabling many software pipelined loops to be generated without prologue code. \n"
	        +"  Upon executing this instruction, the P3 register is automatically cleared.\n"
	        +"  After the loop has been executed 1 times , the P3 register is set.\n"
	        +"  The intent is that store instructions in the loop are predicated with P3 and thus not enabled during the pipeline warm-up.\n"
	        +"\n  In the sp1loop0 instruction the loop 0 (inner-loop) registers are used.\n"
	        +"  This instruction sets the Start Address (SA0) register based on a PC-relative immediate add. \n"
	        +"  The relative immediate is added to the PC and stored in SA0. \n"
	        +"  The Loop Count (LC0) is set to either an unsigned immediate or to a register value. The predicate P3 is cleared.\n"
	        +"\n  Syntax:\n    p3=sp1loop0(#r7:2,#U10)\n    p3=sp1loop0(#r7:2,Rs)";
	
	/**
	 * Follows SP1LOOP0's two-paragraph layout with an iteration count of 2 before P3 is set; its
	 * forms use sp2loop0.
	 */
	public static String SP2LOOP0="  sp2loop1 is a single instruction which sets up a hardware loop with automatic predicate control. \n"
	        +"  This features saves code size by enabling many software pipelined loops to be generated without prologue code. \n"
	        +"  Upon executing this instruction, the P3 register is automatically cleared.\n"
	        +"  After the loop has been executed 2 times , the P3 register is set.\n"
	        +"  The intent is that store instructions in the loop are predicated with P3 and thus not enabled during the pipeline warm-up.\n"
	        +"\n  In the sp3loop0 instruction the loop 0 (inner-loop) registers are used.\n"
	        +"  This instruction sets the Start Address (SA0) register based on a PC-relative immediate add. \n"
	        +"  The relative immediate is added to the PC and stored in SA0. \n"
	        +"  The Loop Count (LC0) is set to either an unsigned immediate or to a register value. The predicate P3 is cleared.\n"
	        +"\n  Syntax:\n    p3=sp2loop0(#r7:2,#U10)\n    p3=sp2loop0(#r7:2,Rs)";
	
	/**
	 * Same layout again with a count of 3; the forms use sp3loop0 and take the loop count from
	 * #U10 or Rs.
	 */
	public static String SP3LOOP0="  sp3loop1 is a single instruction which sets up a hardware loop with automatic predicate control. \n"
	        +"  This features saves code size by enabling many software pipelined loops to be generated without prologue code. \n"
	        +"  Upon executing this instruction, the P3 register is automatically cleared.\n"
	        +"  After the loop has been executed 3 times , the P3 register is set.\n"
	        +"  The intent is that store instructions in the loop are predicated with P3 and thus not enabled during the pipeline warm-up.\n"
	        +"\n  In the sp3loop0 instruction the loop 0 (inner-loop) registers are used.\n"
	        +"  This instruction sets the Start Address (SA0) register based on a PC-relative immediate add. \n"
	        +"  The relative immediate is added to the PC and stored in SA0. \n"
	        +"  The Loop Count (LC0) is set to either an unsigned immediate or to a register value. The predicate P3 is cleared.\n"
	        +"\n  Syntax:\n    p3=sp3loop0(#r7:2,#U10)\n    p3=sp3loop0(#r7:2,Rs)";
	
	/**
	 * Two sentences on saving the next PC into the link register before the jump, then the form
	 * with a scaled relative target #r22:2.
	 */
	public static String CALL="  Change the program flow to a subroutine. \n"
	        +"  This instruction first transfers the Next Program Counter (NPC) value into the Link Register, and then jumps to the target address.\n"
	        +"\n  Syntax:\n    call #r22:2";
	
	/**
	 * PC-relative jump whose offset lives in the encoding; uses the same #r22:2 target notation as
	 * CALL.
	 */
	public static String JUMP="  Change the program flow to a target address. \n"
	        +"  This instruction changes the Program Counter to a target address which is relative to the PC address. \n"
	        +"  The offset from the current PC address is contained in the instruction encoding.\n"
	        +"\n  Syntax:\n    jump #r22:2";
	
	/**
	 * Shares the explanation of the taken hint with JUMP_TAKEN; this one's syntax line is the
	 * not-taken jump:nt form, and the text ends with a newline.
	 */
	public static String JUMP_T="  Perform register-conditional jump. Jump if the specified register expression is true.\n"
	        +"  A register-conditional jump includes a hint /'taken/' which specifies the expected value of the register expression. \n"
	        +"  If the actual generated value of the expression differs from this expected value, the jump instruction incurs a performance penalty.\n"
	        +"\n  Syntax:\n    jump:nt #r13:2\n";
	
	/**
	 * Same text as JUMP_T except that the form is jump:t.
	 */
	public static String JUMP_TAKEN="  Perform register-conditional jump. Jump if the specified register expression is true.\n"
	        +"  A register-conditional jump includes a hint /'taken/' which specifies the expected value of the register expression. \n"
	        +"  If the actual generated value of the expression differs from this expected value, the jump instruction incurs a performance penalty.\n"
	        +"\n  Syntax:\n    jump:t #r13:2\n";
	
	/**
	 * Register-indirect counterpart of CALL: the link register is written first and the target
	 * comes from Rs.
	 */
	public static String CALLR="  Change the program flow to a subroutine. \n"
	        +"  This instruction first transfers the Next Program Counter (NPC) value into the Link Register, \n"
	        +"  and then jumps to a target address contained in a register.\n"
	        +"\n  Syntax:\n    callr Rs";
	
	/**
	 * The newlines sit at the start of the following literals rather than the end of the preceding
	 * ones; the rendered layout is still a blank line, then Syntax, then the indented form.
	 */
	public static String HINTJR="  Provide a hint indicating that there will soon be an indirect JUMPR to the address specified in Rs.\n"
	        +"\n  Syntax:"
	        +"\n    hintjr(Rs)";
	
	/**
	 * Register-indirect counterpart of JUMP, with the target taken from Rs and a single form.
	 */
	public static String JUMPR="  Change the program flow to a target address. \n"
	        +"  This instruction changes the Program Counter to a target address contained in a register.\n"
	        +"\n  Syntax:\n    jumpr Rs";
	
	/**
	 * Doubleword load; across the load texts the last number in the #s11:N offset follows the
	 * access size, 3 here, 0 for bytes, 1 for halfwords and 2 for words.
	 */
	public static String MEMD="  Load a 64-bit doubleword from memory and place in a destination register pair.\n"
			+"\n  Syntax:\n    Rdd=memd(Re=#U6)\n    Rdd=memd(Rs+#s11:3)"; 
			
	/**
	 * Signed byte load whose text spells out the 8-to-32 sign extension; MEMUB has the same layout
	 * but zero-extends.
	 */
	public static String MEMB="  Load a signed byte from memory. \n"
			+"  The byte at the effective address in memory is placed in the least-significant 8 bits of the destination register.\n"
			+"  The destination register is then sign-extended from 8 bits to 32.\n"
			+"\n  Syntax:\n    Rd=memb(Re=#U6)\n    Rd=memb(Rs+#s11:0)"; 
			
	/**
	 * Byte FIFO load into a 64-bit register pair Ryy; the second form takes a plain register
	 * address instead of the absolute #U6 form.
	 */
	public static String MEMB_FIFO="  Shift a 64-bit vector right by one byte. \n"
			+"  Insert a byte from memory into the vacated upper byte of the vector.\n"
			+"\n  Syntax:\n    Ryy=memb_fifo(Re=#U6)\n    Ryy=memb_fifo(Rs)"; 
			
	/**
	 * Halfword counterpart of MEMB_FIFO, with the same two addressing forms.
	 */
	public static String MEMH_FIFO="  Shift a 64-bit vector right by one halfword. \n"
			+"  Insert a halfword from memory into the vacated upper halfword of the vector.\n"
			+"\n  Syntax:\n    Ryy=memh_fifo(Re=#U6)\n    Ryy=memh_fifo(Rs)"; 
			
	/**
	 * Signed halfword load, sign-extended from 16 to 32 bits; pairs with MEMUH.
	 */
	public static String MEMH="  Load a signed halfword from memory. \n"
			+"  The 16-bit halfword at the effective address in memory is placed in the least-significant 16 bits of the destination register. \n"
			+"  The destination register is then sign-extended from 16 bits to 32.\n"
			+"\n  Syntax:\n    Rd=memh(Re=#U6)\n    Rd=memh(Rs+#s11:1)"; 
			
	/**
	 * Unsigned byte load, zero-extended; uses the same two addressing forms as MEMB.
	 */
	public static String MEMUB="  Load an unsigned byte from memory. \n"
			+"  The byte at the effective address in memory is placed in the least-significant 8 bits of the destination register. \n"
			+"  The destination register is then zero-extended from 8 bits to 32.\n"
			+"\n  Syntax:\n    Rd=memub(Re=#U6)\n    Rd=memub(Rs+#s11:0)"; 
			
	/**
	 * Unsigned halfword load, zero-extended from 16 to 32 bits; pairs with MEMH and uses the
	 * #s11:1 offset.
	 */
	public static String MEMUH="  Load an unsigned halfword from memory. \n"
			+"  The 16-bit halfword at the effective address in memory is placed in the least-significant 16 bits of the destination register. \n"
			+"  The destination register is zero-extended from 16 bits to 32.\n"
			+"\n  Syntax:\n    Rd=memuh(Re=#U6)\n    Rd=memuh(Rs+#s11:1)";


	//load instruction
	static public String MEMW =   "  Load a 32-bit word from memory and place in a destination register.\n\n" +
                                  "  Syntax:\n" +
                                  "    Rd=memw(Re=#U6)\n" +
                                  "    Rd=memw(Rs+#s11:2)";
	                        
    // load instruction
	static public String DEALLOCFRAME = "  Deallocate a stack frame from the call stack. \n" +
                                        "  The instruction first loads the saved FP and saved LR values from the address at FP. \n" +
                                        "  It then points SP back to the previous frame.\n\n" +
                                        "  Syntax:\n" +
                                        "    deallocframe";
	
	// load instruction
	static public String DEALLOC_RETURN = "  Return from a function with a stack frame. \n" +
		                                  "  This instruction is equivalent to deallocframe followed by jumpr R31\n\n" +
                                          "  Syntax:\n" +
                                          "    dealloc_return";
	
	// load instruction
	static public String MEMBH = "  Load contiguous bytes from memory and vector unpack them into halfwords.\n\n" +
                                 "  Syntax:\n" +
                                 "    Rd=membh(Re=#U6)\n" +
                                 "    Rd=membh(Rs)";
	                       
	// load instruction
    static public String MEMW_LOCKED = "  Perform a word or double-word locked load. \n" +
                                       "  This returns the contents of the memory at address Rs and also reserves a lock reservation at that address. \n\n" +
                                       "  Syntax:\n" +
                                       "    Rd=memw_locked(Rs)\n" +
                                       "    Rdd=memd_locked(Rs)";
    
    // load instruction
    static public String MEMD_LOCKED = "  Perform a word or double-word locked load. \n" +
                                       "  This returns the contents of the memory at address Rs and also reserves a lock reservation at that address.\n\n" +
                                       "  Syntax:\n" +
                                       "    Rd=memw_locked(Rs)\n" +
                                       "    Rdd=memd_locked(Rs)";
    
    // control instruction
    static public String DCZEROA = "  Clear a 32-byte line in memory.\n\n" +
                                   "If the memory is marked write-back cacheable, the line is allocated in the data cache and cleared.\n" +
                                   "If it is write-through or write-back, then the zero line is sent to memory.\n" +
                                   "This instruction is useful for efficiently handling write-only data by pre-allocating lines in the cache.\n" +
                                   "The address should be 32-byte aligned. If not, an unaligned error exception is raised.\n" +
                                   "If these instruction appears in a packet, then slot 1 must be A-type or empty.\n" +
                                   "  Syntax:\n" +
                                   "dczeroa(Rs)";
    
    // control instruction
    static public String BARRIER = "  Establish a memory barrier to ensure proper ordering between accesses before the barrier instruction \n" +
                                   "  and accesses after the barrier instruction. \n" +
                                   "  All accesses before the barrier will be globally observable before any access after the barrier can be observed.\n\n" +
                                   "  The use of this instruction is system-dependant.\n\n" +
                                   "  Syntax:\n" +
                                   "    barrier";

    // control instruction
    static public String BRKPT = "  Cause the program to enter debug mode if enabled by ISDB. \n" +
                                 "  Execution control is handed to ISDB and the program will not proceed until directed by the debugger.\n" +
                                 "If ISDB is disabled, this instruction is treated as a NOP.\n\n" +
                                 "  Syntax:\n" +
                                 "    brkpt";
    
    // control instruction
    static public String DCFETCH = "  Prefetch the data at address Rs + unsigned immediate.\n" +
                      "  This instruction is a hint to the memory system, and is handled in an implementation-dependent manner.\n\n" +
                      "  Syntax:" +
                      "    dcfetch(Rs)\n" +
                      "    dcfetch(Rs+#u11:3)";
    
    // control instruction
    static public String DCCLEANINVA = "  Perform maintenance operations on the data cache.\n" +
                      "  dccleaninva looks up the data cache at address Rs. \n" +
                      "  If this address is in the cache and has dirty data, then the data is flushed out to memory and the line is then invalidated.\n\n" +
                      "  Syntax:\n" +
                      "    dccleaninva(Rs)";
    
    // control instruction
    static public String DCCLEANA = "  Perform maintenance operations on the data cache.\n" +
                      "  dccleana looks up the data cache at address Rs. \n" +
                      "  If this address is in the cache and has dirty data, then the data is flushed out to memory.\n\n" +
                      "  Syntax:\n" +
                      "    dccleaninva(Rs)";
    
    // control instruction
    static public String DCINVA = "  Perform maintenance operations on the data cache.\n" +
                      "  dcinva looks up the data cache at address Rs. \n" +
                      "  If this address is in the cache, then the line containing the data is invalidated.\n\n" +
                      "  Syntax:\n" +
                      "    dccleaninva(Rs)";
    
    // control instruction
    static public String ICINVA = "  Look up the address in Rs in the instruction cache. \n" +
                      "  If the address is found, invalidate the corresponding cache line. \n" +
                      "  If the user does not have proper permissions to the page which is to be invalidated, the instruction is converted to a NOP.\n\n" +
                      "  Syntax:\n" +
                      "    icinva(Rs)";
    
    // control instruction
    static public String ISYNC = "  Ensure that all prior instructions have committed before continuing to the next instruction.\n" +
                      "  This instruction should be executed after the following events (when subsequent instructions need to observe results of the event).\n" +
                      "  After modifying the TLB with a TLBW instruction\n" +
                      "  After modifying the SSR register\n" +
                      "  After modifying the SYSCFG register\n" +
                      "  After any instruction cache maintenance operation\n" +
                      "  After modifying the TID register\n\n" +
                      "  Syntax:\n" +
                      "    isync";
    
    /**
     * Describes only Rs as the start address; the second operand Rt appears in the form without a
     * sentence of its own.
     */
    static public String L2FETCH = "  This instructions initiates background prefetching into the L2 cache.\n" +
                      "  Rs specifies the 32-bit virtual start address.\n\n" +
                      "  Syntax:\n" +
                      "    l2fetch(Rs,Rt)";
    
    /**
     * The blank line after the first sentence separates the summary from the details on the
     * low-power state, the duration and interrupt exit; the single form takes an 8-bit unsigned
     * immediate.
     */
    static public String PAUSE = "  Pause execution for a specified period of time.\n\n" +
                      "  During the pause duration, the program enters a low-power state and will not fetch and execute instructions. \n" +
                      "  The instruction provides a short immediate which indicates the pause duration. \n" +
                      "  The program will pause for at most the number of thread cycles specified in the immediate plus 8. \n" +
                      "  The minimum pause is 0 thread cycles, and the maximum pause is 263 thread cycles.\n" +
                      "  An interrupt to the program will exit the paused state.\n\n" +
                      "  Syntax:\n" +
                      "    pause(#u8)";
    
    /**
     * Three blocks separated by blank lines (the synchronisation rule, the note on other execution
     * contexts, the syntax) plus a closing NOTE starting at column zero.
     */
    static public String SYNCHT = "  Synchronize memory. \n" +
                      "  All outstanding memory operations, including cached and uncached loads and stores, \n" +
                      "  are completed before the processor continues to the next instruction. \n" +
                      "  This ensures that certain memory operations are performed in the desired order (for example, when accessing I/O devices).\n" +
                      "  After performing a syncht operation, the processor ceases fetching and executing instructions from the program \n" +
                      "  until all outstanding memory operations of that program are completed.\n\n" +
                      "  In multithreaded or multicore environments, syncht is not concerned with other execution contexts.\n\n" +
                      "  Syntax:\n" +
                      "    syncht\n\n" +
                      "NOTE: The use of this instruction is system-dependent.";

    /**
     * Lists the enable and permission requirements for tracing, then the single form trace(Rs).
     */
    static public String TRACE = "  Take the value of register Rs and emit it to the ETM trace. \n" +
            	  "  The ETM block must be enabled, and the thread must have permissions to perform tracing. \n" +
            	  "  The contents of Rs are user-defined.\n\n" +
            	  "  Syntax:\n" +
            	  "    trace(Rs)";

    /**
     * Describes trap entry through the SSR EX bit and the return after the trap packet; TRAP1
     * repeats this text and differs only in its form.
     */
    static public String TRAP0 = "  Cause a precise exception. \n" +
            	  "  Executing a trap instruction sets the EX bit in SSR to 1, which disables interrupts and enables supervisor mode. \n" +
            	  "  The program then jumps to the vector location (either trap0 location or trap1 location). \n" +
            	  "  The instruction specifies an 8-bit immediate field. This field is copied into the system status register cause field.\n" +
            	  "  Upon returning from the service routine with a RTE, execution resumes at the packet after the TRAP instruction.\n\n" +
            	  "  Syntax:\n" +
            	  "    trap0(#u8)";
    
    /**
     * Identical to TRAP0 except that the final form is trap1(#u8).
     */
    static public String TRAP1 = "  Cause a precise exception. \n" +
            	  "  Executing a trap instruction sets the EX bit in SSR to 1, which disables interrupts and enables supervisor mode. \n" +
            	  "  The program then jumps to the vector location (either trap0 location or trap1 location). \n" +
            	  "  The instruction specifies an 8-bit immediate field. This field is copied into the system status register cause field.\n" +
            	  "  Upon returning from the service routine with a RTE, execution resumes at the packet after the TRAP instruction.\n\n" +
            	  "  Syntax:\n" +
            	  "    trap1(#u8)";
    
    /**
     * Absolute value of a 64-bit pair; only the register-pair form is listed.
     */
    static public String ABS = "  Take the absolute value of the 64-bit source register and place it in the destination register.\n\n" +
    		  "  Syntax:\n" +
    		  "    Rdd=abs(Rss)";
    
    /**
     * Signed maximum, with two forms: 32-bit registers and 64-bit pairs.
     */
    static public String MAX = "  Select signed maximum of two source registers (can be 64bit register) and place in destination register.\n\n" +
              "  Syntax:\n" +
              "    Rd=max(Rs,Rt)\n" +
              "    Rdd=max(Rss,Rtt)";
    
    /**
     * Unsigned counterpart of MAX, with the same two forms.
     */
    static public String MAXU = "  Select unsigned maximum of two source registers (can be 64bit register) and place in destination register.\n\n" +
              "  Syntax:\n" +
              "    Rd=maxu(Rs,Rt)\n" +
              "    Rdd=maxu(Rss,Rtt)";
    
    /**
     * Signed minimum; unlike MAX, its forms list Rt before Rs for both the 32-bit and pair
     * versions.
     */
    static public String MIN = "  Select the signed minimum of two source registers (can be 64bit register) and place in destination register.\n\n" +
              "  Syntax:\n" +
              "    Rd=min(Rt,Rs)\n" +
              "    Rdd=min(Rtt,Rss)";
    
    /**
     * Unsigned counterpart of MIN, also listing Rt first.
     */
    static public String MINU = "  Select the unsigned minimum of two source registers (can be 64bit register) and place in destination register.\n\n" +
              "  Syntax:\n" +
              "    Rd=minu(Rt,Rs)\n" +
              "    Rdd=minu(Rtt,Rss)";
    
    /**
     * Spells out three cases. Worked with Rt=10 following the text: Rs=12 is at or above Rt, so
     * 12-10=2; Rs=-3 is below zero, so -3+10=7; Rs=5 is in range and stays 5.
     */
    static public String MODWRAP = "  Wrap the Rs value into the modulo range from 0 to Rt.\n" +
                   "  If Rs is greater than or equal to Rt, wrap it to the bottom of the range by subtracting Rt.\n" +
                   "  If Rs is less than zero, wrap it to the top of the range by adding Rt.\n" +
                   "  Otherwise, when Rs fits within the range, no adjustment is necessary. The result is returned in register Rd.\n\n" +
                   "  Syntax:\n" +
                   "    Rd=modwrap(Rs,Rt)";
    
    /**
     * Names two rounding modes. Worked from the text: arithmetic rounding sends 2.5 up to 3, while
     * convergent rounding sends 2.5 to 2 and 3.5 to 4, the even neighbours.
     */
    static public String CROUND = "  Perform either arithmetic(.5 is rounded up) or convergent(.5 is rounded towards even) rounding to any bit location.\n\n" +
                "  Syntax:\n" +
                "    Rd=cround(Rs,#u5)\n" +
                "    Rd=cround(Rs,#u5)";
    
    /**
     * Gives the order of steps: add the rounding constant, saturate to 32 bits, then shift right
     * with sign extension; the forms take the bit position from #u5 or Rt, and :sat is optional.
     */
    static public String ROUND = "  Perform either arithmetic(.5 is rounded up) or convergent(.5 is rounded towards even) rounding to any bit location.\n" +
               "  Arithmetic rounding has optional saturation. \n" +
               "  In this version, the result is saturated to a 32-bit number after adding the rounding constant. \n" +
               "  After the rounding and saturation have been performed, the final result is right shifted using a sign-extending shift.\n\n" +
               "  Syntax:\n" +
               "    Rd=round(Rs,#u5)[:sat]\n" +
               "    Rd=round(Rs,Rt)[:sat]";
    
    /**
     * One-line description and a single form with a register-pair destination.
     */
    static public String SXTW = "  Sign-extend a 32-bit word to a 64-bit doubleword.\n\n" +
                   "  Syntax:\n" +
                   "    Rdd=sxtw(Rs)";
    
    /**
     * Absolute value of four halfwords, with optional saturation listed as a separate :sat form.
     */
    static public String VABSH = "  Take the absolute value of each of the four halfwords in the 64-bit source vector Rss.\n" +
               "  Saturation is optionally available.\n\n" +
               "  Syntax:\n" +
               "    Rdd=vabsh(Rss)\n" +
               "    Rdd=vabsh(Rss):sat";
    
    /**
     * Same sentences as VABSH; only the mnemonic changes, to vabsw in both forms.
     */
    static public String VABSW = "  Take the absolute value of each of the four halfwords in the 64-bit source vector Rss.\n" +
               "  Saturation is optionally available.\n\n" +
               "  Syntax:\n" +
               "    Rdd=vabsw(Rss)\n" +
               "    Rdd=vabsw(Rss):sat";
    
    /**
     * Per-element absolute difference between Rss and Rtt; the form here is indented two spaces,
     * while VABSDIFFW's is indented four.
     */
    static public String VABSDIFFH = "  For each element in the source vector Rss, subtract the corresponding element in source vector Rtt.\n" +
               "  Take the absolute value of the results, and store into Rdd.\n" +
               "  This instruction is available for halfwords and words.\n\n" + 
               "  Syntax:\n" +
               "  Rdd=vabsdiffh(Rtt,Rss)";
    
    /**
     * Same description as VABSDIFFH with the vabsdiffw form; the form lists Rtt before Rss.
     */
    static public String VABSDIFFW = "  For each element in the source vector Rss, subtract the corresponding element in source vector Rtt.\n" +
               "  Take the absolute value of the results, and store into Rdd.\n" +
               "  This instruction is available for halfwords and words.\n\n" + 
               "  Syntax:\n" +
               "    Rdd=vabsdiffw(Rtt,Rss)";
    
    /**
     * Four halfword sums are saturated to unsigned bytes and packed into a single 32-bit Rd; :sat
     * appears in the form as mandatory.
     */
    static public String VADDHUB = "  Add the four 16-bit halfwords of Rss to the four 16-bit halfwords of Rtt.\n" +
               "  The results are saturated to unsigned 8-bits and packed in destination register Rd.\n\n" +
               "  Syntax:\n" +
               "    Rd=vaddhub(Rss,Rtt):sat";
    
    /**
     * Describes two four-byte reductions, upper and lower, each optionally adding the matching
     * word of the destination.
     */
    static public String VRADDUB = "  For each byte in the source vector Rss, add the corresponding byte in the source vector Rtt.\n" +
               "  Add the four upper intermediate results and optionally the upper word of the destination.\n" +
               "  Add the four lower results and optionally the lower word of the destination.\n\n" +
               "  Syntax:\n" +
               "    Rdd=vraddub(Rss,Rtt)";
    
    /**
     * Scalar reduce form followed by four v55 vector forms combining scaling, saturation and
     * rotation modifiers; the v55 heading follows with no blank line.
     */
    static public String VRADDH = "  For each halfword in the source vector Rss, add the corresponding halfword in the source vector Rtt.\n" +
              "  Add these intermediate results together, and place the result in Rd.\n\n" +
              "  Syntax:\n" +
              "    Rd=vraddh(Rss,Rtt)\n" +
              "  Syntax (specific to v55):\n" +
              "    Vd=vraddh(Vu,Vv):s2:sc16:sat\n" +
              "    Vd=vraddh(Vu,Vv):sc16:sat\n" +
              "    Vx=vraddh(Vu,Vv):s2:sc16:sat:rot8\n" +
              "    Vx=vraddh(Vu,Vv):sc16:sat:rot8";
    
    /**
     * Adds eight byte lanes; the form has no saturation option.
     */
    static public String VADDB = "  Add each of the eight bytes in 64-bit vector Rss to the corresponding byte in vector Rtt. \n" +
           "  The eight results are stored in destination register Rdd.\n\n" +
           "  Syntax:\n" +
           "    Rdd=vaddb(Rss,Rtt)";
    
    /**
     * Same lane layout as VADDB plus an optional :sat bracket and the 0 to 255 unsigned saturation
     * range.
     */
    static public String VADDUB = "  Add each of the eight bytes in 64-bit vector Rss to the corresponding byte in vector Rtt.\n" +
           "  Optionally, saturate each 8-bit addition to an unsigned value between 0 and 255. The eight results are stored in destination register Rdd.\n\n" +
           "  Syntax:\n" +
           "    Rdd=vaddub(Rss,Rtt)[:sat]";
    
    /**
     * Two word lanes with optional saturation to the signed 32-bit range given in hex.
     */
    static public String VADDW = "  Add each of the two words in 64-bit vector Rss to the corresponding word in vector Rtt. \n" +
           "  Optionally, saturate each 32-bit addition to a signed value between 0x80000000 and 0x7fffffff. \n" +
           "  The two word results are stored in destination register Rdd.\n\n" +
           "  Syntax:\n" +
           "    Rdd=vaddw(Rss,Rtt)[:sat]";
    
    /**
     * Contrasts the logical shift of unsigned averaging with the arithmetic shift of signed
     * averaging, and the 0x0001 rounding add; plain and :rnd forms on separate lines.
     */
    static public String VAVGUH = "  Average each of the four halfwords in the 64-bit source vector Rss with the corresponding halfword in Rtt. \n" +
           "  The average operation performed on each halfword adds the two halfwords and shifts the result right by 1 bit. \n" +
           "  Unsigned average uses a logical right shift (shift in 0), whereas signed average uses arithmetic right shift (shift in the sign bit). \n" +
           "  If the round option is used, then a 0x0001 is also added to each result before shifting. \n" +
           "  This operation does not overflow. \n" + 
           "  In the case that summation(before right shift by 1) causes overflow of 32 bits, value shifted in is the most-significant carry out.\n\n" +
           "  Syntax:\n" +
           "    Rdd=vavguh(Rss,Rtt)\n" +
           "    Rdd=vavguh(Rss,Rtt):rnd";
    
    /**
     * Byte version of VAVGUH: eight unsigned lanes and a 0x01 rounding constant, with the same two
     * forms.
     */
    static public String VAVGUB = "  Average each of the eight unsigned bytes in the 64-bit source vector Rss with the corresponding byte in Rtt. \n" +
               "  The average operation performed on each byte is the sum of the two bytes shifted right by 1 bit. \n" +
               "  If the round option is used, then a 0x01 is also added to each result before shifting. \n" +
               "  This operation does not overflow. \n" + 
               "  In the case that summation(before right shift by 1) causes an overflow of 8 bits, value shifted in is the most-significant carry out.\n\n" +
               "  Syntax:\n" +
               "    Rdd=vavgub(Rss,Rtt)\n" +
               "    Rdd=vavgub(Rss,Rtt):rnd";
    
    /**
     * Word version with unsigned logical shift; the optional :rnd is shown in brackets on a single
     * form line.
     */
    static public String VAVGUW = "  Average each of the two words in the 64-bit source vector Rss with the corresponding word in Rtt. \n" +
              "  The average operation performed on each halfword adds the two words and shifts the result right by 1 bit. \n" +
              "  Unsigned average uses a logical right shift (shift in 0). \n" +
              "  If the round option is used, then a 0x1 is also added to each result before shifting. \n" +
              "  This operation does not overflow. \n" +
              "  In the case that a summation (before right shift by 1) causes an overflow of 32 bits, \n" +
              "  the value shifted in is the most-significant carry out.\n\n" +
              "  Syntax:\n" +
              "    Rdd=vavguw(Rss,Rtt)[:rnd]";
    
    /**
     * Signed word average; same lines as VAVGUW apart from naming both shift kinds.
     */
    static public String VAVGW = "  Average each of the two words in the 64-bit source vector Rss with the corresponding word in Rtt. \n" +
           "  The average operation performed on each halfword adds the two words and shifts the result right by 1 bit. \n" +
           "  Unsigned average uses a logical right shift (shift in 0), whereas signed average uses an arithmetic right shift (shift in the sign bit). \n" +
           "  If the round option is used, then a 0x1 is also added to each result before shifting. \n" +
           "  This operation does not overflow. \n" +
           "  In the case that a summation (before right shift by 1) causes an overflow of 32 bits, \n" +
           "  the value shifted in is the most-significant carry out.\n\n" +
           "  Syntax:\n" +
           "    Rdd=vavgw(Rss,Rtt)[:rnd]";
    
    /**
     * Three sentences run together on one literal line without newlines between them; the single
     * form lists Rtt before Rss.
     */
    static public String VNAVGW = "  Average each of the two words in the 64-bit source vector Rss with the corresponding word in Rtt. \n" +
           "  The average operation performed on each halfword adds the two words and shifts the result right by 1 bit.\n" +
           "  Signed average uses an arithmetic right shift (shift in the sign bit). \n" +
           "  If the round option is used, then a 0x1 is also added to each result before shifting. This operation does not overflow. In the case that a summation (before right shift by 1) causes an overflow of 32 bits, the value shifted in is the most-significant carry out.\n\n" +
           "  Syntax:\n" +
           "    Rdd=vnavgw(Rtt,Rss)";
    
    /**
     * Conditional negation of halfwords, with the selection coming from bits of Rt; the single
     * form writes Rdd.
     */
    static public String VCNEGH = "  Based on bits in Rt, conditionally negate halves in Rss.\n\n" +
           "  Syntax:\n" +
           "    Rdd=vcnegh(Rss,Rt)";
    
    /**
     * Same description as VCNEGH; the form accumulates into Rxx with +=.
     */
    static public String VRCNEGH = "  Based on bits in Rt, conditionally negate halves in Rss.\n\n" +
           "  Syntax:\n" +
           "    Rxx+=vrcnegh(Rss,Rt)";
    
    /**
     * Byte-wise signed maximum across eight lanes; the form lists Rtt first and ends with a
     * newline.
     */
    static public String VMAXB = "  Compare each of the eight bytes in the 64-bit source vector Rss to the corresponding byte in Rtt. \n" +
    	               "  For each comparison, select the maximum of the two bytes and place that byte in the corresponding location in Rdd.\n\n" +
    	               "  Syntax:\n" +
    	               "    Rdd=vmaxb(Rtt,Rss)\n";
    
    /**
     * Unsigned byte maximum with the same two-sentence structure as VMAXB.
     */
    static public String VMAXUB = "  Compare each of the eight unsigned bytes in the 64-bit source vector Rss to the corresponding byte in Rtt. \n" +
                   "  For each comparison, select the maximum of the two bytes and place that byte in the corresponding location in Rdd.\n\n" +
                   "  Syntax:\n" +
                   "    Rdd=vmaxub(Rtt,Rss)";
    
    /**
     * Halfword maximum; a v55 vector form follows after a blank line.
     */
    static public String VMAXH = "  Compare each of the four halfwords in the 64-bit source vector Rss to the corresponding halfword in Rtt. \n" +
               "  For each comparison, select the maximum of the two halfwords and place that halfword in the corresponding location in Rdd.\n\n" +
               "  Syntax:\n" +
               "    Rdd=vmaxh(Rtt,Rss)\n\n" +
               "  Syntax (specific to v55 architecture)\n" + 
               "    Vd=vmaxh(Vu,Vv)";
    
    /**
     * Describes Rxx as holding the running maximum in its low word and that value's address in its
     * high word, updated from four halfwords of Rss located at address Ru.
     */
    static public String VRMAXH = "  Register Rxx contains a maximum value in the low word and the address of that maximum value in the high word. \n" +
                "  Register Rss contains a vector of four halfword values, and register Ru contains the address of this data.\n" +
                "  The instruction finds the maximum halfword between the previous maximum in Rxx[0] and the four values in Rss. \n" +
                "  The address of the new maximum is stored in Rxx[1].\n\n" +
                "  Syntax:\n" +
                "    Rxx=vrmaxh(Rss,Ru)";
    
    /**
     * Unsigned variant of VRMAXH with the same four sentences and the vrmaxuh form.
     */
    static public String VRMAXUH = "  Register Rxx contains a maximum value in the low word and the address of that maximum value in the high word. \n" +
                 "  Register Rss contains a vector of four halfword values, and register Ru contains the address of this data.\n" +
                 "  The instruction finds the unsigned maximum halfword between the previous maximum in Rxx[0] and the four values in Rss. \n" +
                 "  The address of the new maximum is stored in Rxx[1].\n\n" +
                 "  Syntax:\n" +
                 "    Rxx=vrmaxuh(Rss,Ru)";
    
    /**
     * Unsigned halfword maximum; same two sentences as VMAXH with unsigned added.
     */
    static public String VMAXUH = "  Compare each of the four halfwords in the 64-bit source vector Rss to the corresponding halfword in Rtt. \n" +
                "  For each comparison, select the maximum of the two unsigned halfwords and place that halfword in the corresponding location in Rdd.\n\n" +
                "  Syntax:\n" +
                "    Rdd=vmaxuh(Rtt,Rss)";
    
    /**
     * Word reduce-max; shorter than VRMAXH, leaving out the sentences about the Rxx layout.
     */
    static public String VRMAXUW = "  Find the maximum word between the previous maximum in Rxx[0] and the two values in Rss. \n" +
                 "  The address of the new maximum is stored in Rxx[1].\n\n" +
                 "  Syntax:\n" +
                 "    Rxx=vrmaxuw(Rss,Ru)";
    
    /**
     * The description covers both the scalar operands and the v55 vector operand; the v55 form
     * takes a single vector Vu.
     */
    static public String VRMAXW = "  Find the maximum word between the previous maximum in Rxx[0] (or Vd) and the two values in Rss and Ru (or maximum word in Vu). \n" +
                "  The address of the new maximum is stored in Rxx[1].\n\n" +
                "  Syntax:\n" +
                "    Rxx=vrmaxw(Rss,Ru)" +
                "  Syntax (specific to v55):\n" +
                "    Vd=vrmaxw(Vu)";
    
    /**
     * Unsigned word maximum over two lanes, with the form listing Rtt first.
     */
    static public String VMAXUW = "  Compare each of the two words in the 64-bit source vector Rss to the corresponding word in Rtt. \n" +
                "  For each comparison, select the maximum of the two words and place that word in the corresponding location in Rdd.\n\n" +
                "  Syntax:\n" +
                "    Rdd=vmaxuw(Rtt,Rss)";
    
    /**
     * Signed word maximum with a v55 vector form after a blank line.
     */
    static public String VMAXW = "  Compare each of the two words in the 64-bit source vector Rss to the corresponding word in Rtt. \n" +
           "  For each comparison, select the maximum of the two words and place that word in the corresponding location in Rdd.\n\n" +
           "  Syntax:\n" +
           "    Rdd=vmaxw(Rtt,Rss)\n\n" +
           "  Syntax (specific to v55 architecture)\n" +
           "    Vd=vmaxw(Vu,Vv)";
    
    /**
     * Byte-wise minimum over eight lanes, with the form listing Rtt first.
     */
    static public String VMINB = "  Compare each of the eight bytes in the 64-bit source vector Rss to the corresponding byte in Rtt. \n" +
               "  For each comparison, select the minimum of the two bytes and place that byte in the corresponding location in Rdd.\n\n" +
               "  Syntax:\n" +
               "    Rdd=vminb(Rtt,Rss)";
    
    /**
     * Same sentences as VMINB; only the mnemonic in the form differs.
     */
    static public String VMINUB = "  Compare each of the eight bytes in the 64-bit source vector Rss to the corresponding byte in Rtt. \n" +
               "  For each comparison, select the minimum of the two bytes and place that byte in the corresponding location in Rdd.\n\n" +
               "  Syntax:\n" +
               "    Rdd=vminub(Rtt,Rss)";
    
    /**
     * Halfword minimum with a v55 vector form after a blank line.
     */
    static public String VMINH = "  Compare each of the four halfwords in the 64-bit source vector Rss to the corresponding halfword in Rtt. \n" +
               "  For each comparison, select the minimum of the two halfwords and place that halfword in the corresponding location in Rdd.\n\n" +
               "  Syntax:\n" +
               "    Rdd=vminh(Rtt,Rss)\n\n" +
               "  Syntax (specific to v55 architecture)\n" + 
               "    Vd=vminh(Vu,Vv)";
    
    /**
     * Unsigned halfword minimum with the same two-sentence structure as VMINH.
     */
    static public String VMINUH = "  Compare each of the four halfwords in the 64-bit source vector Rss to the corresponding halfword in Rtt. \n" +
               "  For each comparison, select the minimum of the two unsigned halfwords and place that halfword in the corresponding location in Rdd.\n\n" +
               "  Syntax:\n" +
               "    Rdd=vminuh(Rtt,Rss)";
    
    /**
     * Puts the update sentence before the Rxx-layout sentences, and adds a blank line after the
     * Syntax heading, so the form sits two lines below the heading.
     */
    static public String VRMINH = "  Find the minimum halfword between the previous minimum in Rxx[0] and the four values in Rss. \n" +
                "  The address of the new minimum is stored in Rxx[1].\n\n" +
                
                "  Register Rxx contains a minimum value in the low word and the address of that minimum value in the high word. \n" +
                "  Register Rss contains a vector of four halfword values, and register Ru contains the address of this data.\n\n" +
                "  Syntax:\n\n" +
                "    Rxx=vrminh(Rss,Ru)";
    
    /**
     * Unsigned halfword version of VRMINH with the same sentence order and the extra blank line
     * after the heading.
     */
    static public String VRMINUH = "  Find the minimum unsigned halfword between the previous minimum in Rxx[0] and the four values in Rss. \n" +
                 "  The address of the new minimum is stored in Rxx[1].\n\n" +
                 
                 "  Register Rxx contains a minimum value in the low word and the address of that minimum value in the high word. \n" +
                 "  Register Rss contains a vector of four halfword values, and register Ru contains the address of this data.\n\n" +
                 "  Syntax:\n\n" +
                 "    Rxx=vrminuh(Rss,Ru)";


	// Instruction to find minimums
	public static String VRMINUW="  Find the minimum word between the previous minimum in Rxx[0] and the two values in Rss. \n"+
"  The address of the new minimum is stored in Rxx[1].\n"+
"  Register Rxx contains a minimum value in the low word and the address of that minimum value in the high word. \n"+
"  Register Rss contains a vector of two word values, and register Ru contains the address of this data.\n"+
"\n"+
"  Syntax:\n"+
"    Rxx=vrminuw(Rss,Ru)";

	/**
	 * Same four description lines as VRMINUW, followed by a v55 form that takes a single vector.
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
	 * Unsigned word minimum; the description says unsigned comparison, and the form lists Rtt
	 * first.
	 */
	public static String VMINUW="  Compare each of the two words in the 64-bit source vector Rss to the corresponding word in Rtt. \n"+
"  For each unsigned comparison, select the minimum of the two words and place that word in the corresponding location in Rdd.\n"+
"\n"+
"  Syntax:\n"+
"    Rdd=vminuw(Rtt,Rss)";

	/**
	 * Signed word minimum with a v55 vector form after a blank line.
	 */
	public static String VMINW="  Compare each of the two words in the 64-bit source vector Rss to the corresponding word in Rtt. \n"+
"  For each comparison, select the minimum of the two words and place that word in the corresponding location in Rdd.\n"+
"\n"+
"  Syntax:\n"+
"    Rdd=vminw(Rtt,Rss)\n"+
"\n"+
"  Syntax (specific to v55 architecture)\n"+
"    Vd=vminw(Vu,Vv)";

	/**
	 * Sum of absolute byte differences, upper and lower four bytes separately, with optional
	 * accumulation into the destination words; the form lists Rss then Rtt.
	 */
	public static String VRSADUB="  For each byte in the source vector Rss, subtract the corresponding byte in source vector Rtt. \n"+
"  Take the absolute value of the intermediate results, and the upper four together and add the lower four together. \n"+
"  Optionally, add the destination upper and lower words to these results.\n"+
"  This instruction is useful in determining distance between two vectors, in applications such as motion estimation.\n"+
"\n"+
"  Syntax:\n"+
"    Rdd=vrsadub(Rss,Rtt)";

	
	/**
	 * Byte subtraction over eight lanes; a trailing newline follows the single form.
	 */
	public static String VSUBB="  Subtract each of the eight bytes in 64-bit vector Rss from the corresponding byte in vector Rtt.\n"+
"  Optionally, saturate each 8-bit subtraction to an unsigned value between 0 and 255. \n"+
"  The eight results are stored in destination register Rdd.\n"+
"\n"+
"  Syntax:\n"+
"    Rdd=vsubb(Rss,Rtt)\n";


	
	/**
	 * Unsigned byte subtraction; the form shows :sat in brackets as optional.
	 */
	public static String VSUBUB="  Subtract each of the unsigned eight bytes in 64-bit vector Rss from the corresponding byte in vector Rtt.\n"+
"  Optionally, saturate each 8-bit subtraction to an unsigned value between 0 and 255. \n"+
"  The eight results are stored in destination register Rdd.\n"+
"\n"+
"  Syntax:\n"+
"    Rdd=vsubub(Rtt,Rss)[:sat]";
	
	/**
	 * Worked: the literal " " joined with " Optionally..." yields the usual two-space indent, and
	 * the same pattern builds the next line; a v55 block with two vector forms follows.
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
	
	
	/**
	 * Leading-ones count for word and pair sources; CL0 is its leading-zeros twin with the same
	 * two forms.
	 */
	public static String CL1="  Count leading ones (cl1) counts the number of consecutive ones starting with the most significant bit.\n"+
"\n"+
"  Syntax:\n"+
"    Rd=cl1(Rs)\n"+
"    Rd=cl1(Rss)";

	/**
	 * Takes the larger of the leading-ones and leading-zeros counts. Worked from the text: a word
	 * beginning 1110 has 3 leading ones and 0 leading zeros, so the result is 3.
	 */
	public static String CLB="  Count leading bits (clb) counts both leading ones and leading zeros and then selects the maximum.\n"+
"\n"+
"  Syntax:\n"+
"    Rd=clb(Rs)\n"+
"    Rd=clb(Rss)";

	/**
	 * Defined as leading bits minus one. Worked: a value with 3 leading bits gives 2; both a word
	 * and a pair form are listed.
	 */
	public static String NORMAMT="  The NORMAMT instruction returns the number of leading bits minus one.\n"+
"\n"+
"  Syntax:\n"+
"    Rd=normamt(Rs)\n"+
"    Rd=normamt(Rss)";

	
	/**
	 * Counts set bits of a pair source; only the Rss form is listed.
	 */
	public static String POPCOUNT="  Population Count (popcount) counts the number of bits in Rss that are set.\n"+
"\n"+
"  Syntax:\n"+
"    Rd=popcount(Rss)";

	
	/**
	 * Trailing-zeros count from the least significant bit. Worked: 0b1000 has three zeros below
	 * its lowest one, so the count is 3.
	 */
	public static String CT0="  Count trailing zeros (ct0) counts the number of consecutive zeros starting with the least significant bit.\n"+
"\n"+
"  Syntax:\n"+
"    Rd=ct0(Rs)\n"+
"    Rd=ct0(Rss)";
	

	/**
	 * Trailing-ones count. Worked: 0b0111 has three ones before the first zero, so the count is 3.
	 */
	public static String CT1="  Count trailing ones (ct1) counts the number of consecutive ones starting with the least significant bit.\n"+
"\n"+
"  Syntax:\n"+
"    Rd=ct1(Rs)\n"+
"    Rd=ct1(Rss)";
	
	/**
	 * Four paragraphs: where the field lands, where width and offset come from, negative register
	 * offsets, and bits beyond the input end; the first paragraph is one long unbroken literal
	 * line.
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
	 * Same four paragraphs as EXTRACT with the first split over two lines. Worked from the text:
	 * width 4 and offset 8 take source bits 11..8 into destination bits 3..0.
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
	 * Worked from the text: inserting 4 bits at offset 8 replaces bits 11..8 of Rx with bits 3..0
	 * of Rs; a negative register-supplied offset yields zero.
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
	
	public static String INTERLEAVE="  For interleave, bits I+32 of Rss (which are the bits from upper source word) get placed in odd bits of Rdd, \n"+
"  while bits I of Rss (which are the bits from the lower source word) get placed in the even bits (I*2) of Rdd.\n"+
"\n"+
"  Syntax:\n"+
"    Rdd=interleave(Rss)";
	
	/**
	 * Carries the same description as INTERLEAVE; only the form, using deinterleave, differs.
	 */
	public static String DEINTERLEAVE="  For interleave, bits I+32 of Rss (which are the bits from upper source word) get placed in odd bits of Rdd, \n"+
"  while bits I of Rss (which are the bits from the lower source word) get placed in the even bits (I*2) of Rdd.\n"+
"\n"+
"  Syntax:\n"+
"    Rdd=deinterleave(Rss)";
	
	/**
	 * Combines a parity of the AND of two sources with a one-bit right shift of the first source,
	 * whose vacated MSB receives the parity.
	 */
	public static String LFS="  Count the number of ones of the logical AND of the two source input values, and take the least significant value of that sum. \n"+
"  The first source value is shifted right by one bit, and the parity is placed in the MSB.\n"+
"\n"+
"  Syntax:\n"+
"    Rdd=lfs(Rss,Rtt)";
	
	/**
	 * Worked from the text: 0b1101 AND 0b0111 is 0b0101, which has two ones, so the least
	 * significant bit of that count, and the result, is 0.
	 */
	public static String PARITY ="  Count the number of ones of the logical AND of the two source input values, and take the least significant bit of that sum.\n"+
"\n"+
"  Syntax:\n"+
"    Rd=parity(Rs,Rt)\n"+
"    Rd=parity(Rss,Rtt)";
	
	/**
	 * Reverses bit order. Worked as the text states: bit 31 swaps with bit 0, bit 30 with bit 1,
	 * and so on inward.
	 */
	public static String BREV="  Reverse the order of bits. \n"+
"  The most significant gets swapped with the least significant, bit 30 gets swapped with bit 1, and so on.\n"+
"\n"+
"  Syntax:\n"+
"    Rd=brev(Rs)\n"+
"    Rd=brev(Rss)";
	
	/**
	 * Clears one bit chosen by a register or a 5-bit immediate; the first form is indented two
	 * spaces and the second four.
	 */
	public static String CLRBIT="  Clear a single bit in the source, and place the resulting value in the destination. \n"+
"  The bit to be manipulated can be indicated using an immediate or register value.\n"+
"\n"+
"  Syntax:\n"+
"  Rd=clrbit(Rs,Rt)\n"+
"    Rd=clrbit(Rs,#u5)";
	
	/**
	 * Sets one bit chosen by a register or a 5-bit immediate; both forms are indented two spaces.
	 */
	public static String SETBIT="  Set a single bit in the source, and place the resulting value in the destination. \n"+
"  The bit to be manipulated can be indicated using an immediate or register value.\n"+
"\n"+
"  Syntax:\n"+
"  Rd=setbit(Rs,Rt)\n"+
"  Rd=setbit(Rs,#u5)";
	
	/**
	 * Same wording as CLRBIT and SETBIT with toggle; both forms are indented four spaces.
	 */
	public static String TOGGLEBIT="  Toggle a single bit in the source, and place the resulting value in the destination. \n"+
"  The bit to be manipulated can be indicated using an immediate or register value.\n"+
"\n"+
"  Syntax:\n"+
"    Rd=togglebit(Rs,Rt)\n"+
"    Rd=togglebit(Rs,#u5)";
	
	/**
	 * Worked from the text: a split position of 8 puts the low 8 bits in the lower word of Rdd and
	 * the remaining upper bits in the upper word.
	 */
	public static String BITSPLIT="  Split the bitfield in a register into upper and lower parts of variable size. \n"+
"  The lower part is placed in the lower word of a destination register pair, and the upper part is placed in the upper word of the destination. An immediate value or register Rt is used to determine the bit position of the split.\n"+
"\n"+
"  Syntax:\n"+
"    Rdd=bitsplit(Rs,#u5)\n"+
"    Rdd=bitsplit(Rs,Rt)";
	
	
	/**
	 * Shared paragraph on table alignment and insertion points, ending with the byte-specific note
	 * that no offset adjustment is needed; the :raw form takes a signed 6-bit offset.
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
	 * Doubleword table: per the text the assembler encodes offset minus 3 in the signed field,
	 * matching insertion at bit 3; for example an offset of 5 is encoded as 2.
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
	 * Halfword table: offset minus 1 matches insertion at bit 1; the Syntax heading follows with
	 * no blank line.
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
	 * Word table: offset minus 2 matches insertion at bit 2; the forms are indented two spaces
	 * rather than four.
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
	
	/**
	 * Cross sub-add of halfwords; two forms, one rounded with a one-bit right shift and one
	 * plainly saturating.
	 */
	public static String VXSUBADDH="  Cross vector sub-add used to perform XijY complex operations. \n"+
"  Each 16-bit result is saturated to 16-bits.\n"+
"\n"+
"  Syntax:\n"+
"    Rdd=vxsubaddh(Rss,Rtt):rnd:>>1:sat\n"+
"    Rdd=vxsubaddh(Rss,Rtt):sat";
	
	/**
	 * Word version of the cross add-sub; only the saturating form is listed.
	 */
	public static String VXADDSUBW="  Cross vector add-sub used to perform X+jY complex operations. \n"+
"  Each 32-bit result is saturated to 32-bits.\n"+
"\n"+
"  Syntax:\n"+
"    Rdd=vxaddsubw(Rss,Rtt):sat";

	/**
	 * Word version of the cross sub-add, again with only the saturating form.
	 */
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
	
	/**
	 * Multiplies 16-bit complex values stored as real low halfword and imaginary high halfword,
	 * keeping one part of the product with optional 64-bit accumulation.
	 */
	public static String CMPYI="  Multiply complex values Rs and Rt. \n"+
"  The inputs have a real 16-bit value in the low halfword and an imaginary 16-bit value in the high halfword. T\n"+
"  ake either the real or imaginary result and optionally accumulate with a 64-bit destination.\n"+
"\n"+
"  Syntax:\n"+
"    Rdd=cmpyi(Rs,Rt)";
	
	/**
	 * Companion of CMPYI for the other part of the complex product; single form with the cmpyr
	 * mnemonic.
	 */
	public static String CMPYR="  Multiply complex values Rs and Rt. \n"+
"  The inputs have a real 16-bit value in the low halfword and an imaginary 16-bit value in the high halfword. \n"+
"  Take either the real or imaginary result and optionally accumulate with a 64-bit destination.\n"+
"\n"+
"  Syntax:\n"+
"    Rdd=cmpyr(Rs,Rt)";
	
	/**
	 * 32-by-16 complex multiply with a scale of one bit, a rounding constant and 32-bit
	 * saturation; the second form conjugates Rt, written Rt*.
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
	 * Two complex values per register pair; the v55 heading follows the scalar form without a
	 * blank line and introduces two vector forms, one accumulating.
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

	/**
	 * Same description as VCMPYI for the other result part; its first v55 form conjugates Vv.
	 */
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
	 * Conjugates both complex values by negating the imaginary halfwords; carries the same OVF
	 * overflow note as VADDH.
	 */
	public static String VCONJ="  Perform a vector complex conjugate of both complex values in vector Rss. \n"+
"  This is done by negating the imaginary halfwords, and placing the result in destination Rdd.\n"+
"\n"+
"  Syntax:\n"+
"  Rdd=vconj(Rss):satNote: If saturation occurs during execution of this instruction then the OVF bit in the Status Register is set. \n"+
"  OVF will remain set until explicitly cleared by a transfer to SR.\n"+
"\n";

	/**
	 * One paragraph per two-bit control code. Worked: Rt=0b0110 gives code 2 (pi/2) for word 0
	 * from bits 0-1, and code 1 (-pi/2) for word 1 from bits 2-3.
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
	 * Same three sentences as the VRCMPYR text, with forms for the other part of the product; the
	 * second form conjugates Rtt.
	 */
	public static String VRCMPYI="  The input vectors are two packed complex values, each with a real low halfword and imaginary high halfword. \n"+
"  Compute either the real or imaginary products, add the intermediate results together and optionally accumulate with the destination. \n"+
"  The Rtt input is optionally conjugated (negate the imaginary portion) before multiplication.\n"+
"\n"+
"  Syntax:\n"+
"    Rdd=vrcmpyi(Rss,Rtt)\n"+
"    Rdd=vrcmpyi(Rss,Rtt*)";
	
	
	/**
	 * Describes two complex numbers in Rss each scaled by scalars in Rt, with the real sums going
	 * to the lower word; the form is shifted, saturated and mandatory.
	 */
	public static String VRCMPYS="  Multiply a complex number by a scalar. Rss contains two complex numbers. \n"+
"  The real portions are each multiplied by two scalars contained in register Rt, scaled, summed, optionally accumulated, saturated, and stored in the lower word of Rdd. \n"+
"  A similar operation is done on the two imaginary portions of Rss.\n"+
"\n"+
"  Syntax:\n"+
"    Rdd=vrcmpys(Rss,Rt):<<1:sat";
	
	/**
	 * Worked from the text: #u2=1 selects byte 1 of Rt, whose four 2-bit fields each pick a
	 * rotation for one of the four complex numbers in Rss.
	 */
	public static String VRCROTATE="  This instruction is useful for CDMA despreading. \n"+
"  An unsigned 2-bit immediate specifies a byte to use in Rt. Each of four 2-bit fields in the specified byte selects a rotation amount for one of the four complex numbers in Rss. \n"+
"  The real and imaginary products are accumulated and stored as a 32-bit complex number in Rd. \n"+
"  Optionally, the destination register can also be accumulated.\n"+
"\n"+
"  Syntax:\n"+
"    Rdd=vrcrotate(Rss,Rt,#u2)";


      /**
       * The floating-point texts build each newline from a separate literal; the rendered layout
       * is description, blank line, Syntax heading, form.
       */
      static public String   SFADD = "  Add two floating point values" + "\n\n"
                                        + "  Syntax:" + "\n"
                                        + "    Rd=sfadd(Rs,Rt)";

      /**
       * Same sentence as SFADD; the double-precision form is shown with the dfadd mnemonic.
       */
      static public String   DFADD = "  Add two floating point values" + "\n\n"
                                        + "  Syntax:" + "\n"
                                        + "    Rd=dfadd(Rs,Rt)";

      /**
       * Names five value classes and returns true when the value is in one of the specified
       * classes; the form writes a predicate from a pair and a 5-bit immediate.
       */
      static public String   DFCLASS = "  Classify floating point values. " + "\n"
                                         + "  Classes are Normal, Subnormal, Zero, NaN, or Infinity. " + "\n"
                                         + "  If the number is one of the specified classes, return true." + "\n\n"
                                         + "  Syntax:" + "\n"
                                         + "    Pd=dfclass(Rss,#u5)";

      /**
       * Single-precision twin of DFCLASS, same three sentences, with a single-register source.
       */
      static public String   SFCLASS = "  Classify floating point values. " + "\n"
                                         + "  Classes are Normal, Subnormal, Zero, NaN, or Infinity. " + "\n"
                                         + "  If the number is one of the specified classes, return true." + "\n\n"
                                         + "  Syntax:" + "\n"
                                         + "    Pd=sfclass(Rs,#u5)";

      /**
       * Double-precision equality compare into a predicate, from two register pairs.
       */
      static public String   DFCMP_EQ = "  Compare if floating points are equal." + "\n\n"
                                          + "  Syntax:" + "\n"
                                          + "    Pd=dfcmp.eq(Rss,Rtt)";

      /**
       * Greater-or-equal compare; its syntax line is indented two spaces rather than four.
       */
      static public String   DFCMP_GE = "  Compare if first floating number is greater than or equal to second number." + "\n\n"
                                          + "  Syntax:" + "\n"
                                          + "  Pd=dfcmp.ge(Rss,Rtt)";

      /**
       * Double-precision greater-than compare from two register pairs into a predicate.
       */
      static public String   DFCMP_GT = "  C  ompare if first floating number is greater than or equal to second number." + "\n\n"
                                          + "  Syntax:" + "\n"
                                          + "    Pd=dfcmp.gt(Rss,Rtt)";

      /**
       * Unordered compare: true when at least one input is a NaN.
       */
      static public String   DFCMP_UO = "  Compare if first floating number. uo returns true if at least one value is a NaN, zero otherwise" + "\n\n"
                                          + "  Syntax:" + "\n"
                                          + "    Pd=dfcmp.uo(Rss,Rtt)";

      /**
       * Single-precision equality compare; the form takes single registers.
       */
      static public String   SFCMP_EQ = "  Compare if floating points are equal." + "\n\n"
                                          + "  Syntax:" + "\n"
                                          + "    Pd=sfcmp.eq(Rs,Rt)";

      /**
       * Single-precision greater-or-equal compare, indented normally.
       */
      static public String   SFCMP_GE = "  Compare if first floating number is greater than or equal to second number." + "\n\n"
                                          + "  Syntax:" + "\n"
                                          + "    Pd=sfcmp.ge(Rs,Rt)";

      /**
       * Single-precision greater-than compare into a predicate.
       */
      static public String   SFCMP_GT = "  Compare if first floating number is greater than or equal to second number." + "\n\n"
                                          + "  Syntax:" + "\n"
                                          + "    Pd=sfcmp.gt(Rs,Rt)";

      /**
       * Single-precision unordered compare, same wording as DFCMP_UO.
       */
      static public String   SFCMP_UO = "  Compare if first floating number. uo returns true if at least one value is a NaN, zero otherwise" + "\n\n"
                                          + "  Syntax:" + "\n"
                                          + "    Pd=sfcmp.uo(Rs,Rt)";

      /**
       * Float-to-float conversion texts have two description lines; this one and CONVERT_SF2DF
       * omit the :chop clause that the integer conversions carry.
       */
      static public String   CONVERT_DF2SF = "  Convert floating point values. " + "\n"
                                               + "  If rounding is required, it happens according to the rounding mode." + "\n\n"
                                               + "  Syntax:" + "\n"
                                               + "    Rd=convert_df2sf(Rss)";

      /**
       * Widening single-to-double conversion; same two lines as CONVERT_DF2SF, with a pair
       * destination.
       */
      static public String   CONVERT_SF2DF = "  Convert floating point values. " + "\n"
                                               + "  If rounding is required, it happens according to the rounding mode." + "\n\n"
                                               + "  Syntax:" + "\n"
                                               + "    Rdd=convert_sf2df(Rs)";


      /**
       * Integer-to-float conversions add the clause that :chop overrides the rounding mode; this
       * form converts a pair source to single precision.
       */
      static public String   CONVERT_D2SF = "  Convert floating point values. " + "\n"
                                              + "  If rounding is required, it happens according to the rounding mode unless the :chop option is specified." + "\n\n"
                                              + "  Syntax:" + "\n"
                                              + "    Rd=convert_d2sf(Rss)";


      /**
       * Unsigned pair to single precision, with the same :chop wording.
       */
      static public String   CONVERT_UD2SF = "  Convert floating point values. " + "\n"
                                               + "  If rounding is required, it happens according to the rounding mode unless the :chop option is specified." + "\n\n"
                                               + "  Syntax:" + "\n"
                                               + "    Rd=convert_ud2sf(Rss)";


      /**
       * Unsigned word to single precision, from a single register.
       */
      static public String   CONVERT_UW2SF = "  Convert floating point values. " + "\n"
                                               + "  If rounding is required, it happens according to the rounding mode unless the :chop option is specified." + "\n\n"
                                               + "  Syntax:" + "\n"
                                               + "    Rd=convert_uw2sf(Rs)";


      /**
       * Signed word to single precision, from a single register.
       */
      static public String   CONVERT_W2SF = "  Convert floating point values. " + "\n"
                                               + "  If rounding is required, it happens according to the rounding mode unless the :chop option is specified." + "\n\n"
                                               + "  Syntax:" + "\n"
                                               + "    Rd=convert_w2sf(Rs)";

      /**
       * Signed pair to double precision, writing a pair destination.
       */
      static public String   CONVERT_D2DF = "  Convert floating point values. " + "\n"
                                              + "  If rounding is required, it happens according to the rounding mode unless the :chop option is specified." + "\n\n"
                                              + "  Syntax:" + "\n"
                                              + "    Rdd=convert_d2df(Rss)";

      /**
       * Unsigned pair to double precision, writing a pair destination.
       */
      static public String   CONVERT_UD2DF = "  Convert floating point values. " + "\n"
                                               + "  If rounding is required, it happens according to the rounding mode unless the :chop option is specified." + "\n\n"
                                               + "  Syntax:" + "\n"
                                               + "    Rdd=convert_ud2df(Rss)";

      /**
       * Word to double precision; same two lines as the other integer-to-float conversions.
       */
      static public String   CONVERT_W2DF = "  Convert floating point values. " + "\n"
                                               + "  If rounding is required, it happens according to the rounding mode unless the :chop option is specified." + "\n\n"
                                               + "  Syntax:" + "\n"
                                               + "    Rdd=convert_uw2df(Rs)";

      /**
       * Unsigned word to double precision with the same :chop wording.
       */
      static public String   CONVERT_UW2DF = "  Convert floating point values. " + "\n"
                                                + "  If rounding is required, it happens according to the rounding mode unless the :chop option is specified." + "\n\n"
                                                + "  Syntax:" + "\n"
                                                + "    Rdd=convert_uw2df(Rs)";


      /**
       * Float-to-integer conversions add one long line on out-of-range and NaN inputs raising
       * INVALID, and list a separate :chop form; this one gives an unsigned word from a pair.
       */
      static public String   CONVERT_DF2UW = "  Convert floating point values. " + "\n"
                                               + "  If rounding is required, it happens according to the rounding mode unless the :chop option is specified. If the value is out of range of the destination integer type, the INVALID flag is raised and closest integer is chosen, including for infinite inputs. For NaN inputs, the INVALID flag is also raised, and the output value is IMPLEMENTATION DEFINED." + "\n\n"
                                               + "  Syntax:" + "\n"
                                               + "    Rd=convert_df2uw(Rss)" + "\n"
                                               + "    Rd=convert_df2uw(Rss):chop" ;

      /**
       * Double to signed word, with the same long line and the plain and :chop forms.
       */
      static public String   CONVERT_DF2W = "  Convert floating point values. " + "\n"
                                               + "  If rounding is required, it happens according to the rounding mode unless the :chop option is specified. If the value is out of range of the destination integer type, the INVALID flag is raised and closest integer is chosen, including for infinite inputs. For NaN inputs, the INVALID flag is also raised, and the output value is IMPLEMENTATION DEFINED." + "\n\n"
                                               + "  Syntax:" + "\n"
                                               + "    Rd=convert_df2w(Rss)" + "\n"
                                               + "    Rd=convert_df2w(Rss):chop" ;

      /**
       * Single to unsigned word; same three-line description and two forms.
       */
      static public String   CONVERT_SF2UW = "  Convert floating point values. " + "\n"
                                                + "  If rounding is required, it happens according to the rounding mode unless the :chop option is specified. If the value is out of range of the destination integer type, the INVALID flag is raised and closest integer is chosen, including for infinite inputs. For NaN inputs, the INVALID flag is also raised, and the output value is IMPLEMENTATION DEFINED." + "\n\n"
                                                + "  Syntax:" + "\n"
                                                + "    Rd=convert_sf2uw(Rss)" + "\n"
                                                + "    Rd=convert_sf2uw(Rss):chop" ;

      /**
       * Single to signed word; same structure as CONVERT_SF2UW.
       */
      static public String   CONVERT_SF2W = "  Convert floating point values. " + "\n"
                                               + "  If rounding is required, it happens according to the rounding mode unless the :chop option is specified. If the value is out of range of the destination integer type, the INVALID flag is raised and closest integer is chosen, including for infinite inputs. For NaN inputs, the INVALID flag is also raised, and the output value is IMPLEMENTATION DEFINED." + "\n\n"
                                               + "  Syntax:" + "\n"
                                               + "    Rd=convert_sf2w(Rss)" + "\n"
                                               + "    Rd=convert_sf2w(Rss):chop" ;

      /**
       * Double to signed doubleword; plain and :chop forms.
       */
      static public String   CONVERT_DF2D = "  Convert floating point values. " + "\n"
                                              + "  If rounding is required, it happens according to the rounding mode unless the :chop option is specified. If the value is out of range of the destination integer type, the INVALID flag is raised and closest integer is chosen, including for infinite inputs. For NaN inputs, the INVALID flag is also raised, and the output value is IMPLEMENTATION DEFINED." + "\n\n"
                                              + "  Syntax:" + "\n"
                                              + "    Rd=convert_df2d(Rss)" + "\n"
                                              + "    Rd=convert_df2d(Rss):chop" ;

      /**
       * Double to unsigned doubleword; plain and :chop forms.
       */
      static public String   CONVERT_DF2UD = "  Convert floating point values. " + "\n"
                                               + "  If rounding is required, it happens according to the rounding mode unless the :chop option is specified. If the value is out of range of the destination integer type, the INVALID flag is raised and closest integer is chosen, including for infinite inputs. For NaN inputs, the INVALID flag is also raised, and the output value is IMPLEMENTATION DEFINED." + "\n\n"
                                               + "  Syntax:" + "\n"
                                               + "    Rd=convert_df2ud(Rss)" + "\n"
                                               + "    Rd=convert_df2ud(Rss):chop" ;

      /**
       * Single to signed doubleword; plain and :chop forms.
       */
      static public String   CONVERT_SF2D = "  Convert floating point values. " + "\n"
                                              + "  If rounding is required, it happens according to the rounding mode unless the :chop option is specified. If the value is out of range of the destination integer type, the INVALID flag is raised and closest integer is chosen, including for infinite inputs. For NaN inputs, the INVALID flag is also raised, and the output value is IMPLEMENTATION DEFINED." + "\n\n"
                                              + "  Syntax:" + "\n"
                                              + "    Rd=convert_sf2d(Rss)" + "\n"
                                              + "    Rd=convert_sf2d(Rss):chop" ;

      /**
       * Single to unsigned doubleword; plain and :chop forms.
       */
      static public String   CONVERT_SF2UD = "  Convert floating point values. " + "\n"
                                               + "  If rounding is required, it happens according to the rounding mode unless the :chop option is specified. If the value is out of range of the destination integer type, the INVALID flag is raised and closest integer is chosen, including for infinite inputs. For NaN inputs, the INVALID flag is also raised, and the output value is IMPLEMENTATION DEFINED." + "\n\n"
                                               + "  Syntax:" + "\n"
                                               + "    Rd=convert_sf2ud(Rss)" + "\n"
                                               + "    Rd=convert_sf2ud(Rss):chop" ;

      /**
       * Fixup for the denominator used by the divide and square-root approximation sequences;
       * single-precision form.
       */
      static public String   SFFIXUPD = "  For divide and square root routines, certain values are problematic for the default routine. " + "\n"
                                            + "  This instruction appropriately fix up the denominator for proper calculations when combined with the divide or square root approximation instructions." + "\n\n"
                                            + "  Syntax:" + "\n"
                                            + "    Rd=sffixupd(Rs,Rt)";

      /**
       * Double-precision twin of SFFIXUPD taking register pairs.
       */
      static public String   DFFIXUPD = "  For divide and square root routines, certain values are problematic for the default routine. " + "\n"
                                            + "  This instruction appropriately fix up the denominator for proper calculations when combined with the divide or square root approximation instructions." + "\n\n"
                                            + "  Syntax:" + "\n"
                                            + "    Rd=dffixupd(Rss,Rtt)";
      
      /**
       * Generic conditional text with an Example section in place of a concrete form; the syntax
       * line contains a // marker that is part of the displayed string, not a Java comment.
       */
      static public String   IF = "  Execute upon a condition" + "\n\n"
                  + "  Syntax:" + "\n"
                  + "    if (condition) //do something" + "\n\n"
                  + "  Example:" + "\n"
                  + "    if (P1) jump end";

      /**
       * Fixup for the numerator, worded like SFFIXUPD.
       */
      static public String   SFFIXUPN = "  For divide and square root routines, certain values are problematic for the default routine. " + "\n"
                                            + "  This instruction appropriately fix up the numerator for proper calculations when combined with the divide or square root approximation instructions." + "\n\n"
                                            + "  Syntax:" + "\n"
                                            + "    Rd=sffixupn(Rs,Rt)";

      /**
       * Double-precision numerator fixup taking register pairs.
       */
      static public String   DFFIXUPN = "  For divide and square root routines, certain values are problematic for the default routine. " + "\n"
                                            + "  This instruction appropriately fix up the numerator for proper calculations when combined with the divide or square root approximation instructions." + "\n\n"
                                            + "  Syntax:" + "\n"
                                            + "    Rd=dffixupn(Rss,Rtt)";

      /**
       * Fixup for the radicand, taking a single source.
       */
      static public String   SFFIXUPR = "  For divide and square root routines, certain values are problematic for the default routine. " + "\n"
                                            + "  This instruction appropriately fix up the radicand for proper calculations when combined with the divide or square root approximation instructions." + "\n\n"
                                            + "  Syntax:" + "\n"
                                            + "    Rd=sffixupr(Rs)";

      /**
       * Double-precision radicand fixup taking a pair.
       */
      static public String   DFFIXUPR = "  For divide and square root routines, certain values are problematic for the default routine. " + "\n"
                                            + "  This instruction appropriately fix up the radicand for proper calculations when combined with the divide or square root approximation instructions." + "\n\n"
                                            + "  Syntax:" + "\n"
                                            + "    Rd=dffixupr(Rss)";

      /**
       * Multiply with optional accumulation and full intermediate precision; two forms, plain and
       * +=.
       */
      static public String   SFMPY = "  Multiply two values, and add to (or subtract from) the accumulator. Full intermediate precision is kept." + "\n\n"
                                       + "  Syntax:" + "\n"
                                       + "    Rx=sfmpy(Rs,Rt)" + "\n"
                                       + "    Rx+=sfmpy(Rs,Rt)";

      /**
       * Double-precision twin of SFMPY with pair operands.
       */
      static public String   DFMPY = "  Multiply two values, and add to (or subtract from) the accumulator. Full intermediate precision is kept." + "\n\n"
                                       + "  Syntax:" + "\n"
                                       + "    Rx=dfmpy(Rss,Rtt)" + "\n"
                                       + "    Rx+=dfmpy(Rss,Rtt)";

      /**
       * Reciprocal square-root approximation; the form writes two destinations, a value register
       * and a predicate Pe, and the text warns that exact results cannot be relied on.
       */
      static public String   SFINVSQRTA = "  Provides an approximation of the reciprocal square root of the radicand (Rs), if combined with the appropriate fixup instruction. " + "\n"
                                             + "  Certain values (such as infinities or zeros) in the numerator or denominator may yield values that are not reciprocal approximations, but yield the correct answer when combined with fixup instructions and the appropriate routines." + "\n\n"
                                             + "  For compatibility, exact results of these instructions can not be relied on. " + "\n"
                                             + "  The precision of the approximation for this architecture and later is at least 6.6 bits." + "\n\n"
                                             + "  Syntax:" + "\n"
                                             + "    Rd,Pe=sfinvsqrta(Rs)";

      /**
       * Double-precision twin of SFINVSQRTA from a pair source, with the same warnings.
       */
      static public String   DFINVSQRTA = "  Provides an approximation of the reciprocal square root of the radicand (Rss), if combined with the appropriate fixup instruction. " + "\n"
                                             + "  Certain values (such as infinities or zeros) in the numerator or denominator may yield values that are not reciprocal approximations, but yield the correct answer when combined with fixup instructions and the appropriate routines." + "\n\n"
                                             + "  For compatibility, exact results of these instructions can not be relied on. " + "\n"
                                             + "  The precision of the approximation for this architecture and later is at least 6.6 bits." + "\n\n"
                                             + "  Syntax:" + "\n"
                                             + "    Rd,Pe=dfinvsqrta(Rss)";

      /**
       * Forms a constant from a 10-bit immediate; the two forms differ only in the :neg and :pos
       * suffixes.
       */
      static public String   SFMAKE = "  Using ten bits of immediate, form a floating-point constant." + "\n\n"
                                        + "  Syntax:" + "\n"
                                        + "    Rd=sfmake(#u10):neg" + "\n"
                                        + "    Rd=sfmake(#u10):pos";

      /**
       * Pair-destination twin of SFMAKE with the same two suffixes.
       */
      static public String   DFMAKE = "  Using ten bits of immediate, form a floating-point constant." + "\n\n"
                                        + "  Syntax:" + "\n"
                                        + "    Rdd=dfmake(#u10):neg" + "\n"
                                        + "    Rdd=dfmake(#u10):pos";

      /**
       * Maximum of two floats where a NaN operand yields the other operand.
       */
      static public String   SFMAX = "  Maximum of two floating point values. If one value is a NaN, the other is chosen." + "\n\n"
                                       + "  Syntax:" + "\n"
                                       + "    Rd=sfmax(Rs,Rt)";

      /**
       * Double-precision twin of SFMAX with pair operands.
       */
      static public String   DFMAX = "  Maximum of two floating point values. If one value is a NaN, the other is chosen." + "\n\n"
                                       + "  Syntax:" + "\n"
                                       + "    Rd=dfmax(Rss,Rtt)";

      /**
       * Minimum of two floats with the same NaN rule as SFMAX.
       */
      static public String   SFMIN = "  Minimum of two floating point values. If one value is a NaN, the other is chosen." + "\n\n"
                                       + "  Syntax:" + "\n"
                                       + "    Rd=sfmin(Rs,Rt)";

      /**
       * Double-precision twin of SFMIN.
       */
      static public String   DFMIN = "  Minimum of two floating point values. If one value is a NaN, the other is chosen." + "\n\n"
                                       + "  Syntax:" + "\n"
                                       + "    Rd=dfmin(Rss,Rtt)";

      /**
       * Reciprocal approximation with a predicate output; the compatibility sentence starts at
       * column zero.
       */
      static public String   SFRECIPA = "  Provides an approximation of the reciprocal of the denominator (Rt), if combined with the appropriate fixup instructions. " + "\n"
                                           + "  Certain values (such as infinities or zeros) in the numerator or denominator may yield values that are not reciprocal approximations, but yield the correct answer when combined with fixup instructions and the appropriate routines." + "\n\n"
                                           + "For compatibility, exact results of these instructions can not be relied on. " + "\n"
                                           + "  The precision of the approximation for this architecture and later is at least 6.6 bits." + "\n\n"
                                           + "  Syntax:" + "\n"
                                           + "    Rd,Pe=sfrecipa(Rs,Rt)";

      /**
       * Double-precision twin of SFRECIPA with pair operands.
       */
      static public String   DFRECIPA = "  Provides an approximation of the reciprocal of the denominator (Rt), if combined with the appropriate fixup instructions. " + "\n"
                                           + "  Certain values (such as infinities or zeros) in the numerator or denominator may yield values that are not reciprocal approximations, but yield the correct answer when combined with fixup instructions and the appropriate routines." + "\n\n"
                                           + "For compatibility, exact results of these instructions can not be relied on. " + "\n"
                                           + "  The precision of the approximation for this architecture and later is at least 6.6 bits." + "\n\n"
                                           + "  Syntax:" + "\n"
                                           + "    Rd,Pe=dfrecipa(Rss,Rtt)";

      /**
       * Single-precision subtract; one form.
       */
      static public String   SFSUB = "  Subtract two floating point values" + "\n\n"
                                         + "  Syntax:" + "\n"
                                         + "    Rd=sfsub(Rs,Rt)";

      /**
       * Double-precision subtract with pair operands.
       */
      static public String   DFSUB = "  Subtract two floating point values" + "\n\n"
                                         + "  Syntax:" + "\n"
                                         + "    Rd=dfsub(Rss,Rtt)";

      /**
       * Describes keeping the low 32 bits of the product; two forms, a negated unsigned-immediate
       * form and a register form.
       */
      static public String   MPYI = "  Multiply the signed 32-bit integer in Rs by either the signed 32-bit integer in Rt or an unsigned immediate value. " + "\n"
                                       + "  The 64-bit result is optionally accumulated with the 32-bit destination, or added to an immediate. " + "\n"
                                       + "  The least-significant 32-bits of the result are written to the single destination register." + "\n\n"
                                       + "This multiply produces the correct results for the ANSI C multiplication of two signed integers with an integer result." + "\n\n"
                                       + "  Syntax:" + "\n"
                                       + "    Rd=-mpyi(Rs,#u8)" + "\n"
                                       + "    Rd=mpyi(Rs,Rt)";

      /**
       * Describes a 32x16 signed multiply with optional shift, a 16-bit right shift, accumulation
       * and saturation; two scalar forms share one line before a v55 heading.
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

      /**
       * Same six description lines as VMPYWEH for odd halfwords; the scalar forms and the v55 form
       * follow.
       */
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
       * Signed word by unsigned halfword with optional rounding of the low 16 bits; two forms,
       * with and without :rnd.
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
       * Odd-halfword twin of VMPYWEUH with the same text.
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
       * Signed halfword multiply; a single form with three optional suffixes for shift, rounding
       * and saturation.
       */
      static public String   MPY = "  Multiply two signed halfwords. Optionally shift the multiplier result by 1 bit. " + "\n"
                                      + "  This result can be accumulated or rounded. " + "\n"
                                      + "  The destination/accumulator can be either 32 or 64-bits. " + "\n"
                                      + "  For 32-bit results, saturation is optional." + "\n\n"
                                      + "  Syntax:" + "\n"
                                      + "    Rd=mpy(Rs.[HL],Rt.[HL])[:<<1][:rnd][:sat]";

      /**
       * Unsigned halfword multiply with scaling and optional accumulation; one form with an
       * optional shift.
       */
      static public String   MPYU = "  Multiply two unsigned halfwords. " + "\n"
                                      + "  Scale the result by 0-3 bits. Optionally, add or subtract the result from the accumulator." + "\n\n"
                                      + "  Syntax:" + "\n"
                                      + "    Rd=mpyu(Rs.[HL],Rt.[HL])[:<<1]";

      /**
       * Carryless 32x32 polynomial multiply; the accumulation is an XOR with the destination.
       */
      static public String   PMPYW = "  Perform a 32x32 carryless polynomial multiply using 32-bit source registers Rs and Rt. " + "\n"
                                       + "  The 64-bit result is optionally accumulated (XORed) with the destination register. " + "\n"
                                       + "  Finite field multiply instructions are useful for many algorithms including scramble code generation, cryptographic algorithms, convolutional, and Reed Solomon codes." + "\n\n"
                                       + "  Syntax:" + "\n"
                                       + "    Rdd=pmpyw(Rs,Rt)";

      /**
       * Mixed-precision multiply of both words of Rss with even halfwords, summed and optionally
       * accumulated into Rxx; single form with optional shift.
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
       * Odd-halfword twin of VRMPYWEH with the same description.
       */
      static public String   VRMPYWOH = "  Perform mixed precision vector multiply operations and accumulate the results. " + "\n"
                                           + "  A 32-bit word from vector Rss is multiplied by a 16-bit halfword (either even or odd) from vector Rtt. " + "\n"
                                           + "  The multiplication is performed as a signed 32x16, which produces a 48-bit result. " + "\n"
                                           + "  This result is optionally scaled left by one bit. " + "\n"
                                           + "  A similar operation is performed for both words in Rss, and the two results are accumulated. " + "\n"
                                           + "  The final result is optionally accumulated with Rxx." + "\n\n"
                                           + "  Syntax:" + "\n"
                                           + "    Rdd=vrmpywoh(Rss,Rtt)[:<<1]";

      /**
       * Scalar form followed by two v55 vector forms, one of which accumulates with +=.
       */
      static public String   VDMPY = "  Toggle a single bit in the source, and place the resulting value in the destination. " + "\n"
                                       + "  The bit to be manipulated can be indicated using an immediate or register value." + "\n\n"
                                       + "  Syntax:" + "\n"
                                       + "    Rdd=vdmpy(Rss,Rtt):<<1:sat" + "\n"
                                       + "  Syntax (specific to v55):" + "\n"
                                       + "    Vd=vdmpy(Vu, Vv):<<1:sat" + "\n"
                                       + "    Vx+=vdmpy(Vu, Vv):sat";

      /**
       * Eight byte products reduced into lower and upper 32-bit halves, with each half optionally
       * adding its accumulator word.
       */
      static public String   VRMPYBSU = "  Multiply eight 8-bit bytes in Rss by the corresponding 8-bit bytes in Rtt. " + "\n"
                                          + "  The four lower results are accumulated. The lower word of the accumulator is optionally added. " + "\n"
                                          + "  This result is stored in the lower 32-bits of the accumulator. " + "\n"
                                          + "  The same operation is performed on the upper four products using the upper word of the accumulator. " + "\n"
                                          + "  The eight bytes of Rss can be treated as either signed or unsigned." + "\n\n"
                                          + "  Syntax:" + "\n"
                                          + "    Rdd=vrmpybsu(Rss,Rtt)";

      /**
       * Same description as VRMPYBSU split one sentence per line; the form uses vrmpybu.
       */
      static public String   VRMPYBU = "  Multiply eight 8-bit bytes in Rss by the corresponding 8-bit bytes in Rtt. " + "\n"
                                          + "  The four lower results are accumulated. " + "\n"
                                          + "  The lower word of the accumulator is optionally added. " + "\n"
                                          + "  This result is stored in the lower 32-bits of the accumulator. " + "\n"
                                          + "  The same operation is performed on the upper four products using the upper word of the accumulator. " + "\n"
                                          + "  The eight bytes of Rss can be treated as either signed or unsigned." + "\n\n"
                                          + "  Syntax:" + "\n"
                                          + "    Rdd=vrmpybu(Rss,Rtt)";

      /**
       * Signed by unsigned byte products added in pairs and saturated to four signed 16-bit
       * halfwords.
       */
      static public String   VDMPYBSU = "  Multiply eight 8-bit signed bytes in Rss by the corresponding 8-bit unsigned bytes in Rtt. " + "\n"
                                           + "  Add the results in pairs, and optionally add the accumulator. " + "\n"
                                           + "  The results are saturated to signed 16-bits and stored in the four halfwords of the destination register." + "\n\n"
                                           + "  Syntax:" + "\n"
                                           + "    Rdd=vdmpybsu(Rss,Rtt):sat";

	/*
	 * Multiply-related descriptions.
	 */
	
	public static String VMPYEH="  Multiply the even 16-bit halfwords from Rss and Rtt separately. \n"+
			"  Optionally accumulate with the low and high words of the destination register pair and optionally saturate.\n\n"+
			"  Syntax:\n"+
			"      Rdd=vmpyeh(Rss,Rtt):<<1:sat";
	/**
	 * Halfword multiply with optional accumulation and shift; includes the OVF note, then a scalar
	 * form and a v55 rounding form.
	 */
	public static String VMPYH="  Multiply two 16-bit halfwords separately, and optionally accumulate with the low and high words of the destination. \n"+
			"  Optionally saturate, and store the results back to the destination register pair.\n\n"+
			"Note: If saturation occurs during execution of this instruction then the OVF bit in the Status Register is set. \n"+
			"  OVF will remain set until explicitly cleared by a transfer to SR.  Syntax:\n    Rdd=vmpyh(Rs,Rt)[:<<1]:sat\n"+
			"  Syntax (specific to v55):\n    Vd=vmpyh(Vu,Vv):<<1:rnd:sat";
	/**
	 * The whole text is one literal, with newlines embedded for the blank line and the form.
	 */
	public static String VMPYHSU="  Multiply two 16-bit halfwords. Rs is considered signed, Ru unsigned.\n\n  Syntax:\n    Rdd=vmpyhsu(Rs,Rt)[:<<1]:sat";
	/**
	 * Four halfword products summed, optionally with the accumulator, into a full 64-bit result.
	 */
	public static String VRMPYH="  Multiply each halfword of Rss by the corresponding halfword in Rtt. \n"+
			"  Add the intermediate products together and then optionally add the accumulator. \n"+
			"  Store the full 64-bit result in the destination register pair.\n\n"+
			"This instruction is affectionately known as 'big mac'.\n\n"+
			"  Syntax:\n    Rdd=vmpybsu(Rs,Rt)";
	/**
	 * Byte multiply help; its text matches VRMPYH's description, with the form vmpybu.
	 */
	public static String VMPYBU="  Multiply each halfword of Rss by the corresponding halfword in Rtt. \n"+
			"  Add the intermediate products together and then optionally add the accumulator. \n"+
			"  Store the full 64-bit result in the destination register pair.\n\n"+
			"This instruction is affectionately known as 'big mac'.\n\n"+
			"  Syntax:\n    Rdd=vmpybu(Rs,Rt)";
	/**
	 * Four byte products, optionally accumulated with 16-bit destination values and packed as
	 * halfwords; the last form line starts at column zero.
	 */
	public static String VMPYBSU="  Four 8-bit bytes from register Rs are multiplied by four 8-bit bytes from Rt. \n"+
			"  The product is optionally accumulated with the 16-bit value from the destination register. \n"+
			"  The 16-bit results are packed in the destination register pair. \n"+
			"  The bytes of Rs can be treated as either signed or unsigned.\n\n"+
			"  Syntax:\n    Rd=togglebit(Rs,Rt)\n" +
			"Rd=togglebit(Rs,#u5)";
	/**
	 * Vector 16x16 carryless multiply with the result packed H,H,L,L and optional XOR
	 * accumulation.
	 */
	public static String VPMPYH="  Perform a vector 16x16 carryless polynomial multiply using 32-bit source registers Rs and Rt. \n"+
			"  The 64-bit result is stored in packed H,H,L,L format in the destination register. \n"+
			"  The destination register can also be optionally accumulated (XORed). \n"+
			"  Finite field multiply instructions are useful for many algorithms including scramble code generation, cryptographic algorithms, convolutional, and Reed Solomon codes.\n\n"+
			"  Syntax:\n    Rdd=vpmpyh(Rs,Rt)";
	/**
	 * Special-purpose decoding instruction with a single pair form.
	 */
	public static String DECBIN="  This is a special-purpose instruction to support H.264 Context Adaptive Binary Arithmetic Coding (CABAC). \n\n"+
			"  Syntax:\n    Rdd=decbin(Rss,Rtt)";


	/*
	 * saturable arithmetic	
	 */
	public static String SAT="  Saturate a single scalar value.\n\n  Syntax:\n    Rd=sat(Rss)";
	/**
	 * Worked from the stated range: 300 saturates to 0x0000007f (127) and -300 to 0xffffff80
	 * (-128).
	 */
	public static String SATB="  satb saturates a signed 32-bit number to an signed 8-bit number, which is sign-extended back to 32 bits and placed in the destination register. \n"+
			"  The minimum value of the result is 0xffffff80 and the maximum value is 0x0000007f..\n\n  Syntax:\n    Rd=satb(Rs)";
	/**
	 * Worked from the stated range: 40000 becomes 0x00007fff and -40000 becomes 0xffff8000.
	 */
	public static String SATH="  sath saturates a signed 32-bit number to a signed 16-bit number, which is sign-extended back to 32 bits and placed in the destination register. \n"+
			"  The minimum negative value of the result is 0xffff8000 and the maximum positive value is 0x00007fff.\n\n"+
			"  Syntax:\n    Rd=satb(Rs)";
	/**
	 * Worked from the stated range: -5 becomes 0 and 300 becomes 0x000000ff.
	 */
	public static String SATUB="  satub saturates a signed 32-bit number to an unsigned 8-bit number, which is zero-extended back to 32 bits and placed in the destination register. \n"+
			"  The minimum value of the result is 0 and the maximum value is 0x000000ff.\n\n  Syntax:\n    Rd=satb(Rs)";
	/**
	 * Worked from the stated range: 70000 becomes 0x0000ffff, and any negative input becomes 0.
	 */
	public static String SATUH="  satuh saturates a signed 32-bit number to an unsigned 16-bit number, which is zero-extended back to 32 bits and placed in the destination register. \n"+
			"  The minimum value of the result is 0 and the maximum value is 0x0000ffff.\n\n  Syntax:\n    Rd=satuh(Rs)";

	/*
	 * permute	
	 */
	public static String SWIZ="  Swizzle the bytes of a word. This instruction is useful in converting between little and big endian formats.\n\n"+
			"  Syntax:\n    Rd=swiz(Rs)";
	/**
	 * Worked from the text: an alignment of 3 shifts Rss right by 3 bytes and fills the three
	 * vacated positions from the low elements of Rtt.
	 */
	public static String VALIGNB="  Align a vector. Use the immediate amount, or the least significant 3 bits of a Predicate register, as the number of bytes to align. \n"+
			"  Shift the Rss register pair right by this number of bytes. Fill the vacated positions with the least significant elements from Rtt.\n\n"+
			"  Syntax:\n    Rdd=valignb(Rtt,Rss,#u3)\n    Rdd=valignb(Rtt,Rss,Pu)";
	/**
	 * Worked: a word 0x00018000 plus 0x00008000 is 0x00020000, whose high halfword 0x0002 goes
	 * into the matching halfword of Rd.
	 */
	public static String VRNDWH="  Add the constant 0x00008000 to each word in the 64-bit source vector Rss. \n"+
			"  Optionally saturate this addition to 32bits. \n"+
			"  Pack the high halfwords of the result into the corresponding halfword of the 32-bit destination register.\n\n"+
			"  Syntax:\n    Rd=vrndwh(Rss)\n    Rd=vrndwh(Rss):sat";
	
	
	/**
	 * Signed halfwords to signed bytes; also gives a v55 form taking a register pair and Rt.
	 */
	public static String VSATHB="  For each element in the vector, saturate the value to the next smaller size. \n"+
			"  VSATHB saturates signed halfwords to signed bytes.\n\n  Syntax:\n    Rd=vsathb(Rs)\n"+
			"  Syntax (specific to v55):\n    Vd=vsathb(Vuu,Rt)";
	/**
	 * Unsigned halfwords to unsigned bytes; scalar form only.
	 */
	public static String VSATHUB="  For each element in the vector, saturate the value to the next smaller size. \n"+
			"  VSATHUB saturates unsigned halfwords to unsigned bytes.\n\n  Syntax:\n    Rd=vsathub(Rs)";
	/**
	 * Vector saturation to the next smaller size, with a scalar form and a v55 form taking a
	 * vector pair and Rt.
	 */
	public static String VSATWH="  For each element in the vector, saturate the value to the next smaller size. \n"+
			"  VSATHUB saturates signed words to signed bytes.\n\n  Syntax:\n    Rd=vsatwh(Rs)\n"+
			"  Syntax (specific to v55):\n    Vd=vsatwh(Vuu,Rt)";
	/**
	 * Vector saturation to the next smaller size with a single scalar form.
	 */
	public static String VSATWUH="  For each element in the vector, saturate the value to the next smaller size. \n"+
			"  VSATHUB saturates unsigned words to unsigned bytes.\n\n  Syntax:\n    Rd=vsatwuh(Rs)";
	
	
	/**
	 * Merges even bytes of Rtt and Rss into Rdd; the whole text is one literal.
	 */
	public static String SHUFFEB="  Shuffle even bytes takes the Rtt and Rss and merges them together into vector Rdd.\n\n  Syntax:\n    Rdd=shuffeb(Rss,Rtt)";
	/**
	 * Merges halfwords from Rtt and Rss into Rdd; one literal.
	 */
	public static String SHUFFEH="  Instruction takes odd halfwords from Rtt and odd halfwords from Rss and merges them together into vector Rdd.\n\n  Syntax:\n    Rdd=shuffeb(Rss,Rtt)";
	/**
	 * Merges odd bytes of Rtt and Rss; one literal.
	 */
	public static String SHUFFOB="  Shuffle odd bytes (shuffeb) takes the Rtt and Rss and merges them together into vector Rdd.\n\n  Syntax:\n    Rdd=shuffob(Rss,Rtt)";
	/**
	 * Merges odd halfwords of Rtt and Rss; one literal.
	 */
	public static String SHUFFOH="  Instruction takes odd halfwords from the Rtt and odd halfwords from Rss and merges them together into vector Rdd.\n\n  Syntax:\n    Rdd=shuffoh(Rss,Rtt)";
	/**
	 * Worked: Rs=0x12345678 has low byte 0x78, so Rd becomes 0x78787878.
	 */
	public static String VSPLATB="  Replicate the low 8-bits from register Rs into each of the four bytes of destination register Rd.\n\n  Syntax:\n    Rd=vsplatb(Rs)";
	/**
	 * Worked: a low halfword 0x5678 fills all four halfwords, giving Rdd=0x5678567856785678; the
	 * v55 form carries a bracketed explanation.
	 */
	public static String VSPLATH="  Replicate the low 16-bits from register Rs into each of the four halfwords of destination Rdd.\n\n  Syntax:\n    Rdd=vsplath(Rs)\n  Syntax (specific to v55):\n     Vd=vsplath(Rt) [create an output vector by writing the same input value from a scalar register across the destination vector register]";
	/**
	 * Worked from the text: with N=3, the low 8-3=5 bytes of Rtt are concatenated with the low 3
	 * bytes of Rss.
	 */
	public static String VSPLICEB="  Concatenate the low (8-N) bytes of vector Rtt with the low N bytes of vector Rss. \n"+
			"  This instruction is helpful to vectorize unaligned stores.\n\n"+
			"  Syntax:\n    Rdd=vspliceb(Rss,Rtt,Pu)\n    Rdd=vspliceb(Rss,Rtt,#u3)";
	/**
	 * Ends with two semicolons; the second is an empty member declaration, which Java accepts in a
	 * class body.
	 */
	public static String VSXTBH="  vsxtbh sign-extends each byte of a single register source to halfwords, and places the result in the destination register pair.\n\n"+
			"  Syntax:\n    Rdd=vsxtbh(Rs)\n"+
			"  Syntax (specific to v55):\n    Vdd=vsxtbh(Vu) [sign-extends each byte of a single register source to halfwords]";;
	/**
	 * Halfword-to-word sign extension, also ending with an extra empty declaration.
	 */
	public static String VSXTHW="  vsxthw sign-extends each halfword of a single register source to words, and places the result in the destination register pair.\n\n"+
			"  Syntax:\n    Rdd=vsxthw(Rs)\n"+
			"  Syntax (specific to v55):\n    Vdd=vsxthw(Vu) [sign-extends each halfword of a single register source to words]";;
	/**
	 * Worked: a halfword 0xABCD keeps its even (lower) byte 0xCD, and the kept bytes are packed
	 * into Rd.
	 */
	public static String VTRUNEHB="  vtrunehb, for each halfword in a vector, take the even (lower) byte and ignore the other byte. \n"+
			"  The resulting values are packed into destination register Rd.\n\n"+
			"  Syntax:\n    Rd=vtrunehb(Rss)";
	/**
	 * Worked: a halfword 0xABCD keeps its odd byte 0xAB.
	 */
	public static String VTRUNOHB="  vtrunohb takes each odd byte of the source vector.\n\n  Syntax:\n    Rd=vtrunohb(Rss)";
	/**
	 * Even halfwords of Rss go to the upper word of Rdd and those of Rtt to the lower word.
	 */
	public static String VTRUNEWH="  vtrunewh uses two source register pairs, Rss and Rtt. \n"+
			"  The even (lower) halfwords of Rss are packed in the upper word of Rdd, while the lower halfwords of Rtt are packed in the lower word of Rdd.\n\n"+
			"  Syntax:\n    Rdd=vtrunewh(Rss,Rtt)";
	/**
	 * Defined by reference to VTRUNEWH, using the odd (upper) halfwords instead.
	 */
	public static String VTRUNOWH="  vtrunowh performs the same operation as vtrunewh, but uses the odd (upper) halfwords of the source vectors instead.\n\n"+
			"  Syntax:\n    Rdd=vtrunowh(Rss,Rtt)";
	/**
	 * Byte-to-halfword zero extension, with a v55 pair form and a bracketed explanation.
	 */
	public static String VZXTBH="  vzxtbh zero-extends each byte of a single register source to halfwords, and places the result in the destination register pair.\n\n"+
			"  Syntax:\n    Rdd=vzxtbh(Rs)\n"+
			"  Syntax (specific to v55):\n    Vdd=vzxtbh(Vu) [zero-extends each byte of a single register source to halfwords]";
	/**
	 * Halfword-to-word zero extension, with the same layout as VZXTBH.
	 */
	public static String VZXTHW="  vzxthw zero-extends each halfword of a single register source to words, and places the result in the destination register pair.\n\n"+
			"  Syntax:\n    Rdd=vzxthw(Rs)\n"+
			"  Syntax (specific to v55):\n    Vdd=vzxthw(Vu) [zero-extends each halfword of a single register source to words]";
	
	
	/**
	 * Worked: with lower bound Rtt.w0=10 and upper bound Rtt.w1=20, Rs=15 lies inside, so every
	 * predicate bit is set; three forms, two on pairs with :raw.
	 */
	public static String BOUNDSCHECK="  Determine if Rs falls in the range defined by Rtt.\n\n"+
			"  Rtt.w0 is set by the user to the lower bound, and Rtt.w1 is set by the user to the upper bound.\n\n"+
			"  All bits of the destination predicate are set if the value falls within the range, or all cleared otherwise.\n\n"+
			"  Syntax:\n"+
			"    Pd=boundscheck(Rs,Rtt)\n"+
			"    Pd=boundscheck(Rss,Rtt):raw:hi\n"+
			"    Pd=boundscheck(Rss,Rtt):raw:lo";
	/**
	 * Compares low 8-bit values after extension; the second description line starts at column
	 * zero.
	 */
	public static String CMPB_EQ="  This instruction sign- or zero- extend the low 8-bits of the source registers and perform 32-bit equality comparison on the result.\n"+
			"In the case of an extended 32-bit immediate operand, the full 32 immediate bits are used for the comparison.\n\n"+
			"  Syntax:\n    Pd=cmpb.eq(Rs,#u8)\n    Pd=cmpb.eq(Rs,Rt)";
	/**
	 * Byte greater-than compare with a signed 8-bit immediate form.
	 */
	public static String CMPB_GT="  This instruction sign- or zero- extend the low 8-bits of the source registers and perform 32-bit greater than comparison on the result.\n"+
			"  In the case of an extended 32-bit immediate operand, the full 32 immediate bits are used for the comparison.\n\n"+
			"  Syntax:\n    Pd=cmpb.gt(Rs,#s8)\n    Pd=cmpb.gt(Rs,Rt)";
	/**
	 * Unsigned byte compare with a 7-bit unsigned immediate form.
	 */
	public static String CMPB_GTU="  This instruction sign- or zero- extend the low 8-bits of the source registers and perform 32-bit greater than or equal comparison on the result.\n"+
			"  In the case of an extended 32-bit immediate operand, the full 32 immediate bits are used for the comparison.\n\n"+
			"  Syntax:\n    Pd=cmpb.gtu(Rs,#u7)\n    Pd=cmpb.gtu(Rs,Rt)";
	/**
	 * Halfword equality compare with a signed 8-bit immediate form.
	 */
	public static String CMPH_EQ="  This instruction sign- or zero- extend the low 8-bits of the source registers and perform 32-bit equality comparison on the result.\n"+
			"  In the case of an extended 32-bit immediate operand, the full 32 immediate bits are used for the comparison.\n\n"+
			"  Syntax:\n    Pd=cmph.eq(Rs,#s8)\n    Pd=cmph.eq(Rs,Rt)";
	/**
	 * Halfword greater-than compare; the second line starts at column zero.
	 */
	public static String CMPH_GT="  This instruction sign- or zero- extend the low 8-bits of the source registers and perform 32-bit greater than comparison on the result.\n"+
			"In the case of an extended 32-bit immediate operand, the full 32 immediate bits are used for the comparison.\n\n"+
			"  Syntax:\n    Pd=cmph.gt(Rs,#s8)\n    Pd=cmph.gt(Rs,Rt)";
	/**
	 * Unsigned halfword compare; the register form is indented two spaces.
	 */
	public static String CMPH_GTU="  This instruction sign- or zero- extend the low 8-bits of the source registers and perform 32-bit greater than or equal comparison on the result.\n"+
			"  In the case of an extended 32-bit immediate operand, the full 32 immediate bits are used for the comparison.\n\n"+
			"  Syntax:\n    Pd=cmph.gtu(Rs,#u7)\n  Pd=cmph.gtu(Rs,Rt)";
	/**
	 * True when every mask bit is set in Rs; the form allows [!] negation.
	 */
	public static String BITSSET="  If all the bits in the mask in Rt or a short immediate are set in Rs, set the Pd to true.\n\n"+
			"  Syntax:\n    Pd=[!]bitsset(Rs,Rt)";
	/**
	 * True when every mask bit is clear in Rs; [!] negation is allowed.
	 */
	public static String BITSCLR="  If all the bits in the mask in Rt or a short immediate are clear in Rs, set the Pd to true.\n\n"+
			"  Syntax:\n    Pd=[!]bitsset(Rs,Rt)";
	/**
	 * Worked: Pt=0x05 has bits 0 and 2 set, so bytes 0 and 2 become 0xff, giving
	 * Rdd=0x0000000000ff00ff.
	 */
	public static String MASK="  For each of the low 8 bits in predicate register Pt, if the bit is set then set the corresponding byte in 64-bit register pair Rdd to 0xff, otherwise, set the corresponding byte to 0x00.\n\n"+
			"  Syntax:\n    Rdd=mask(Pt)";

	/*
	 * system (TLB)
	 */
	public static String TLBMATCH="  Determine if the TLB entry in Rss matches the ASID:PPN in Rt.\n\n"+
			"  Syntax:\n    Pd=tlbmatch(Rss,Rt)";
	/**
	 * Three outcomes as described: no overlap writes the entry and returns 0x8000_0000, one
	 * overlap returns that entry's index, several return 0xffff_ffff.
	 */
	public static String CTLBW="  The Conditional TLB Write (CTLBW) instruction first checks if the new entry would overlap the virtual address range of any other entry in the TLB. \n"+
			"  The overlap check considers page size and ASID. In the overlap check, the Global bit of the incoming Rss entry is forced to zero. \n"+
			"  If there is no overlap, the entry is written and the destination register is set to 0x8000_0000. \n"+
			"  Otherwise, if an overlap occurs, no TLB entry is written and the index on the overlapping entry is placed in Rd. \n"+
			"  If multiple entries overlap, the value 0xffff_ffff is returned.\n\n"+
			"  Syntax:\n    Rd=ctlbw(Rss,Rt)";

	/**
	 * Overlap check without writing; it returns the same three kinds of result as CTLBW and
	 * ignores the incoming valid bit.
	 */
	public static String TLBOC="  The TLB Overlap Check (TLBOC) operation looks up the TLB based on the VPN, page size, and ASID contained in register Rss (in the same format as TLBW). \n"+
			"  The overlap check considers page size and ASID. \n"+
			"  In the overlap check, the Global bit of the incoming Rss entry is forced to zero. \n"+
			"  If the Rss entry overlaps virtual address range of any another entry in the TLB, the index of the overlapping entry is placed in Rd, otherwise Rd is set to 0x8000_0000. \n"+
			"  If multiple entries overlap, the value 0xffff_ffff is returned. Note that the valid bit of the incoming Rss entry is also ignored.\n\n"+
			"  Syntax:\n    Rd=tlboc(Rss)";

	/**
	 * Probe by page number in Rs[19:0] and a 7-bit ASID in Rs[26:20]; a miss gives 0x8000_0000.
	 */
	public static String TLBP="  The TLB Probe (TLBP) operation looks up the TLB based on the virtual page number contained in register Rs[19:0] together with the 7-bit ASID provided in Rs[26:20]. \n"+
			"  If the entry is found and marked valid, its index is placed in Rd, otherwise Rd is set to 0x8000_0000.\n\n"+
			"  Syntax:\n    Rd=tlbp(Rs)";

	/**
	 * Invalidates non-global entries whose ASID matches Rs[26:20].
	 */
	public static String TLBINVASID="  The TLB Invalidate ASID (TLBINVASID) instruction invalidates all TLB entries with the Global bit NOT set and with the ASID matching the Rs[26:20] operand.\n\n"+
			"  Syntax:\n    tlbinvasid(Rs)";

	/**
	 * Writes the 64-bit entry from Rss at the index in Rt.
	 */
	public static String TLBW="  The TLB Write (TLBW) operation writes the 64-bit TLB entry specified by register Rt with the contents of register pair Rss.\n\n"+
			"  Syntax:\n    tlbw(Rss,Rt)";

	/**
	 * Reads the 64-bit entry at the index in Rs into a pair.
	 */
	public static String TLBR="  The TLB Read (TLBR) instruction returns the 64-bit TLB entry at the location specified in register Rs. The result is written into the 64-bit destination register pair.\n\n"+
			"  Syntax:\n    Rdd=tlbr(Rs)";

	/**
	 * An out-of-range register bit index yields a zero predicate; both forms share one syntax
	 * line.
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
	 * Lists only the v55 forms writing a Qd8 vector predicate.
	 */
	public static String VCMPH_GE="  Compare each of four 16-bit halfwords in two 64-bit vectors for greater than or equal and set the corresponding bits in a predicate destination to '11' if true, '00' if false.\n\n"+
			"  Syntax:\n    Qd8=vcmph.ge(Vu,Rt)\n    Qd8=vcmph.ge(Vu,Vv)";
	/**
	 * Two predicate bits per halfword; scalar forms then v55 forms.
	 */
	public static String VCMPH_GT="  Compare each of four 16-bit halfwords in two 64-bit vectors for freater than and set the corresponding bits in a predicate destination to '11' if true, '00' if false.\n\n"+
			"  Syntax:\n    Pd=vcmph.gt(Rss,#s8)\n    Pd=vcmph.gt(Rss,Rtt)\n\n"+
			"  Syntax (specific to v55 architecture)\n" +
			"    Qd8=vcmph.gt(Vu,Rt)\n    Qd8=vcmph.gt(Vu,Vv)";
	/**
	 * Unsigned halfword compare; scalar forms only.
	 */
	public static String VCMPH_GTU="  Compare each of four 16-bit halfwords in two 64-bit vectors for unsigned greater than and set the corresponding bits in a predicate destination to '11' if true, '00' if false.\n\n"+
			"  Syntax:\n    Pd=vcmph.gtu(Rss,#s8)\n    Pd=vcmph.gtu(Rss,Rtt)";
	/**
	 * One predicate bit per byte, so eight byte lanes fill the 8-bit predicate.
	 */
	public static String VCMPB_EQ="  Compare each of eight bytes in two 64-bit vectors for equality and set the corresponding bit in a predicate destination to 1 if true, 0 if false.\n\n"+
			"  Syntax:\n    Pd=vcmpb.eq(Rss,#u8)\n    Pd=vcmpb.eq(Rss,Rtt)";
	/**
	 * Byte greater-than with the same one-bit-per-lane layout.
	 */
	public static String VCMPB_GT="  Compare each of eight bytes in two 64-bit vectors for greater than and set the corresponding bit in a predicate destination to 1 if true, 0 if false.\n\n"+
			"  Syntax:\n    Pd=vcmpb.gt(Rss,#u8)\n    Pd=vcmpb.gt(Rss,Rtt)";
	/**
	 * Unsigned byte greater-than with the one-bit-per-lane layout.
	 */
	public static String VCMPB_GTU="  Compare each of eight bytes in two 64-bit vectors for unsigned greater than and set the corresponding bit in a predicate destination to 1 if true, 0 if false.\n\n"+
			"  Syntax:\n    Pd=vcmpb.gtu(Rss,#u8)\n    Pd=vcmpb.gtu(Rss,Rtt)";
	/**
	 * Four predicate bits per word, so two word lanes fill 8 bits; the v55 heading runs into its
	 * first form.
	 */
	public static String VCMPW_EQ="  Compare each of two 32-bit words in two 64-bit vectors for equality and set the corresponding bits in a predicate destination to '1111' if true, '0000' if false.\n\n" +
			"  Syntax:\n    Pd=vcmpw.eq(Rss,#s8)\n    Pd=vcmpw.eq(Rss,Rtt)\n\n"+
			"  Synatx (specific to v55 architecture)" +
			"    Qd8=vcmpw.eq(Vu,Rt)\n    Qd8=vcmpw.eq(Vu,Vv)";
	/**
	 * Word greater-or-equal compare with v55 forms only.
	 */
	public static String VCMPW_GE="  Compare each of two 32-bit words in two 64-bit vectors for greater than or equal and set the corresponding bits in a predicate destination to '1111' if true, '0000' if false.\n\n" +
			"  Syntax:\n    Qd8=vcmpw.ge(Vu,Rt)\n    Qd8=vcmpw.ge(Vu,Vv)";
	/**
	 * Word greater-than with the four-bits-per-lane layout.
	 */
	public static String VCMPW_GT="  Compare each of two 32-bit words in two 64-bit vectors for greater than and set the corresponding bits in a predicate destination to '1111' if true, '0000' if false.\n\n" +
			"  Syntax:\n    Pd=vcmpw.eq(Rss,#s8)\n    Pd=vcmpw.eq(Rss,Rtt)\n\n"+
			"  Synatx (specific to v55 architecture)" +
			"    Qd8=vcmpw.eq(Vu,Rt)\n    Qd8=vcmpw.eq(Vu,Vv)";
	/**
	 * Unsigned word greater-than with scalar forms only.
	 */
	public static String VCMPW_GTU="  Compare each of two 32-bit words in two 64-bit vectors for unsigned greater than and set the corresponding bits in a predicate destination to '1111' if true, '0000' if false.\n\n" +
			"  Syntax:\n    Pd=vcmpw.eq(Rss,#s8)\n    Pd=vcmpw.eq(Rss,Rtt)";

	/**
	 * Packs even and odd bits of two predicates into one register.
	 */
	public static String VITPACK="  Pack the even and odd bits of two predicate registers into a single destination register.\n\n"+
			"  This instruction is useful in Viterbi decoding.\n\n"+
			"  Syntax:\n    Rd=vitpack(Ps,Pt)";

    /**
     * Worked: Pu=0x0F takes bytes 0-3 from Rss and bytes 4-7 from Rtt; a v55 form selects by Qt8.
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
     * The 5-bit immediate covers shifts 0-31 for words and the 6-bit one 0-63 for pairs.
     */
    public static String ASL =
    "  Shift the source register value left. \n  In this instruction, the shift amount is contained in an unsigned immediate (5 bits for 32-bit shifts, 6 bits for 64-bit shifts).\n\n" +
    "  ASL places the sign bit of the source value in the vacated positions\n\n" +
    "  Syntax:\n" +
    "    Rd=asl(Rs,#u5)\n" +
    "    Rdd=asl(Rss,#u6)";

    /**
     * Arithmetic right shift with the same immediate widths as ASL.
     */
    public static String ASR =
    "  Shift the source register value right. \n  In this instruction, the shift amount is contained in an unsigned immediate (5 bits for 32-bit shifts, 6 bits for 64-bit shifts).\n\n" +
    "  ASR  places the sign bit of the source value in the vacated positions\n\n" +
    "  Syntax:\n" +
    "    Rd=asr(Rs,#u5)\n" +
    "    Rdd=asr(Rss,#u6)";

    /**
     * Logical right shift that zero-fills, with the same immediate widths.
     */
    public static String LSR =
    "  Shift the source register value right. \n  In this instruction, the shift amount is contained in an unsigned immediate (5 bits for 32-bit shifts, 6 bits for 64-bit shifts).\n\n" +
    "  logical right shifts (LSR) place zeros in the vacated positions\n\n" +
    "  Syntax:\n" +
    "    Rd=lsr(Rs,#u5)\n" +
    "    Rdd=lsr(Rss,#u6)";

    /**
     * Worked: Rt=0x1000, Rs=3 and #u3=2 give 0x1000 + (3<<2) = 0x100C.
     */
    public static String ADDASL =
    "  Shift Rs left by 0-7 bits, add to Rt, and place the result in Rd.\n\n" +
    "  This instruction is useful for calculating array pointers, where destruction of the base pointer is undesirable.\n\n" +
    "  Syntax:\n" +
    "    Rd=addasl(Rt,Rs,#u3)";

    /**
     * Worked from the described steps: if the first right shift leaves 5, adding 1 gives 6, and
     * the final one-bit shift gives 3.
     */
    public static String ASRRND =
    "  Perform an arithmetic right shift by an immediate amount, and then round the result. \n" +
    "  This instruction works by first shifting right, then adding the value +1 to the result, and finally shifting right again by one bit. \n" +
    "  The right shifts always inserts the sign-bit in the vacated position.\n\n" +
    "  When using asrrnd, the assembler adjusts the immediate appropriately.\n\n" +
    "  Syntax:\n" +
    "    Rd=asrrnd(Rs,#u5)\n" +
    "    Rdd=asrrnd(Rss,#u6)";

    /**
     * Worked: low 7 bits 0x7E have bit 6 set, so they read as -2 and the shift goes 2 places in
     * the reversed direction.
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
     * A 4-bit immediate covers shifts 0-15, the halfword range.
     */
    public static String VASLH =
    "  Left shift individual halfwords of the source vector.\n\n" +
    "  Syntax:\n" +
    "    Rdd=vaslh(Rss,#u4)";

    /**
     * Halfword arithmetic right shift with a 4-bit immediate.
     */
    public static String VASRH =
    "  Right shift individual halfwords of the source vector.\n\n" +
    "  Syntax:\n" +
    "    Rdd=vasrh(Rss,#u4)";

    /**
     * Halfword logical right shift that zero-fills.
     */
    public static String VLSRH =
    "  Logical right shift individual halfwords of the source vector.\n\n" +
    "  vasrh place zeros in the vacated positions.\n\n" +
    "  Syntax:\n" +
    "    Rdd=vlsrh(Rss,#u4)";

    /**
     * Three forms: raw, rounded and saturated, and saturated only.
     */
    public static String VASRHUB =
    "  For each halfword in the vector, optionally round, then arithmetic shift right by an immediate amount. \n" +
    "  The results are saturated to unsigned [0-255] and then packed in the destination register.\n\n" +
    "  Syntax:\n" +
    "    Rd=vasrhub(Rss,#u4):raw\n" +
    "    Rd=vasrhub(Rss,#u4):rnd:sat\n" +
    "    Rd=vasrhub(Rss,#u4):sat";

    /**
     * Register-controlled shift using the low 7 bits of Rt as a signed amount.
     */
    public static String VLSLH =
    "  The shift amount is the least significant 7 bits of Rt, treated as a two's complement value. \n  If the shift amount is negative, the direction of the shift is reversed. \n" +
    "  Shift the source values left based on the shift amount and the type of instruction.\n\n" +
    "VLSLH place zeros in the vacated positions.  Syntax:\n" +
    "    Rdd=vlslh(Rss,Rt)";

    /**
     * A 5-bit immediate covers 0-31 per word; zero-fills.
     */
    public static String VASLW =
    "  Left shift individual words of the source vector.\n\n" +
    "  vaslw places zeros in the vacated positions.\n\n" +
    "  Syntax:\n" +
    "    Rdd=vaslw(Rss,#u5)";

    /**
     * Word arithmetic right shift that fills with the sign bit.
     */
    public static String VASRW =
    "  Right shift individual words of the source vector.\n\n" +
    "  vasrw places sign bit of the source values in the vacated positions.\n\n" +
    "  Syntax:\n" +
    "    Rdd=vasrw(Rss,#u5)";

    /**
     * Word right shift by a 5-bit immediate.
     */
    public static String VLSRW =
    "  Right shift individual words of the source vector.\n\n" +
    "  The shift amount is the least significant 7 bits of Rt, treated as a two's complement value. \n  If the shift amount is negative, the direction of the shift is reversed.\n\n" +
    "  vlsrw places sign bit of the source values in the vacated positions.\n\n" +
    "  Syntax:\n" +
    "    Rdd=vlsrw(Rss,#u5)";

    /**
     * Word left shift controlled by Rt.
     */
    public static String VLSLW =
    "  Shift the source values left.\n\n" +
    "  The shift amount is the least significant 7 bits of Rt, treated as a two's complement value. \n  If the shift amount is negative, the direction of the shift is reversed.\n\n" +
    "  vlslw places zeros in the vacated positions.  Syntax:\n" +
    "    Rdd=vlslw(Rss,Rt)";

    /**
     * Pushes LR and FP, then lowers SP by the #u11:3 immediate.
     */
    public static String ALLOCFRAME =
    "  Allocate a stack frame on the call stack. \n  This instruction first pushes LR and FP to the top of stack. \n" +
    "  It then subtracts an unsigned immediate from SP to allocate room for local variables. \n  FP is set to the address of the old frame pointer on the stack.  Syntax:\n" +
    "    allocframe(#u11:3)";

    /**
     * Real-part twin of CMPYIWH, with shift, rounding and saturation.
     */
    public static String CMPYRWH =
    "  Multiply 32 by 16 bit complex values Rss and Rt. \n" +
    "  The inputs have a real value in the low part of a register and the imaginary value in the upper part. \n" +
    "  The multiplier results are scaled by 1 bit and accumulated with a rounding constant. The result is saturated to 32bits.  Syntax:\n" +
    "    Rd=cmpyrwh(Rss,Rt):<<1:rnd:sat";

    /**
     * No Syntax section; just one description line ending in a newline.
     */
    public static String CONST32 =  "  Specifies any 32bit constant such as address or any register\n" ;
    /**
     * Holds the same text as CONST32.
     */
    public static String CONST64 =  "  Specifies any 32bit constant such as address or any register\n" ;

    /**
     * A blank line separates its two forms.
     */
    public static String MEMUBH =
    "  Load contiguous bytes from memory and vector unpack them into halfwords.\n\n" +
    "  Syntax:\n" +
    "    Rd=memubh(Re=#U6)\n\n" +
    "    Rd=memubh(Rs+#s11:1)";

    /**
     * Keeps the upper 32 bits of a 32x32 product.
     */
    public static String MPYSU =
    "  Multiply two signed or unsigned 32-bit words. \n  Take the upper 32-bits of this results store to a single destination register. \n\n" +
    "  Syntax:\n" +
    "    Rd=mpysu(Rs,Rt)";

    /**
     * Keeps the low 32 bits; only the register form is listed.
     */
    public static String MPYUI =
    "  Multiply the signed 32-bit integer in Rs by either the signed 32-bit integer in Rt or an unsigned immediate value. \n" +
    "  The 64-bit result is optionally accumulated with the 32-bit destination, or added to an immediate. \n" +
    "  The least-significant 32-bits of the result are written to the single destination register.\n\n" +
    "  This multiply produces the correct results for the ANSI C multiplication of two signed or unsigned integers with an integer result.\n\n" +
    "  Syntax:\n" +
    "    Rd=mpyui(Rs,Rt)";

    /**
     * Index in Rs[S:8], way in Rs[2:0], granule bit in Rs[3].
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
     * Cleans then invalidates the indexed line; same index layout as L2CLEANIDX.
     */
    public static String L2CLEANINVIDX =
    "  L2 cacheops by index work on a specified line in L2 cache. \n  This operation first cleans the line and then invalidates it.\n\n" +
    "  The index is provided in Rs[S:8] and the way in Rs[2:0], where S is determined by the number of sets in the L2 cache. \n" +
    "  For segmented L2 caches, the granule bit provided in Rs[3]. This bit is ignored if the cache is not segmented.\n\n" +
    "  Different versions of Hexagon may have different L2 cache sizes.\n\n" +
    "  Syntax:\n" +
    "    l2cleaninvidx(Rs)";

    /**
     * Invalidates the indexed line; same layout.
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

    /**
     * Sets a vector predicate from the low bits of Rt.
     */
    public static String VSETQ =
    "  The operation sets a vector predicate register with sequence of 1's based on lower bits of scaler register Rt\n\n" +
    "  Syntax:\n" +
    "    Qd4=vsetq(Rt)";

    /**
     * Element types appear as .h and .ub suffixes; :rnd optional.
     */
    public static String VAVG =
    "  vavg adds the elements of Vu to the respective elements of Vv and shifts the results right by 1 bit.\n" +
    "  The intermediate precision of the sum is larger than the input data precision.\n" +
    "  Optionally, a rounding constant 0x1 is added before shifting.\n\n" +
    "  Syntax:\n" +
    "    Vd.h=vavg(Vu.h,Vv.h)[:rnd]\n" +
    "    Vd.ub=vavg(Vu.ub,Vv.ub)[:rnd]";

    /**
     * Predicate-guarded copy or combine of vectors.
     */
    public static String VCOMBINE =
    "  Using a scalar predicate, conditional copy a single vector register to a destination vector register,\n" +
    "  or conditionally combine two input vectors into a destination vector register pair.\n" +
    "  A scalar predicate guards the entire operation.\n" +
    "  If the scalar predicate is true, the operation is performed.\n" +
    "  Otherwise the instruction is treated as a NOP.\n\n" +
    "  Syntax:\n" +
    "    Vdd=vcombine(Vu,Vv)";

    /**
     * Signed negative average; one byte form.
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
     * Per-element absolute value with optional :sat.
     */
    public static String VABS = "" +
    "  vabs takes the absolute value of the vector registers elements.\n" +
    "  Operation can be performed on signed 16bit and signed 32bit data.\n" +
    "  Optionally, saturation can be specified to deal with the max negative value overflow case.\n\n" +
    "  Syntax:\n" +
    "    Vd.h=vabs(Vu.h)[:sat]";

    /**
     * Byte and halfword vector add; halfword :sat optional.
     */
    public static String VADD = "" +
    "  Perform add between the elements of two vectors, Vu and Vv. Unsigned and Signed byte, halfword are supported.\n\n" +
    "  Syntax:\n" +
    "    Vd.b=vadd(Vu.b,Vv.b)\n" +
    "    Vd.h=vadd(Vu.h,Vv.h)[:sat]";

    /**
     * Its two forms share one line, separated by four spaces.
     */
    public static String VSUB = "" +
    "  Perform substraction between the elements of two vectors, Vu and Vv. Unsigned and Signed byte, halfword are supported.\n\n" +
    "  Syntax:\n" +
    "    Vd.b=vsub(Vu.b,Vv.b)    " +
    "Vd.h=vsub(Vu.h,Vv.h)[:sat]";

    /**
     * Bitwise AND of two vectors.
     */
    public static String VAND = "" +
    "  Perform Bitwise logical operations & between the two vector registers.\n\n" +
    "  Syntax:\n" +
    "    Vd=vand(Vu,Vv)";

    /**
     * Bitwise OR; one form.
     */
    public static String VOR = "" +
    "  Perform Bitwise logical operations & between the two vector registers.\n\n" +
    "  Syntax:\n" +
    "    Vd=vor(Vu,Vv)";

    /**
     * Bitwise XOR; one form.
     */
    public static String VXOR = "" +
    "  Perform Bitwise logical operations & between the two vector registers.\n\n" +
    "  Syntax:\n" +
    "    Vd=vxor(Vu,Vv)";

    /**
     * Inverts one vector.
     */
    public static String VNOT = "" +
    "  Inverts the input register.\n\n" +
    "  Syntax:\n" +
    "    Vd=vnot(Vu)";

    /**
     * Each element uses one predicate bit per byte it spans: 1 for bytes, 2 for halfwords, 4 for
     * words; optional combining with the destination.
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
     * Greater-than twin of VCMP_EQ with the same bit-per-byte rule.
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
     * Worked: 0x00018000 + 0x8000 = 0x00020000; shifting right 16 gives 0x0002 before saturation.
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
     * Pairs elements and saturates to one size smaller.
     */
    public static String VSAT =
        "  vsat takes the elements from the same position in the two input vector registers, Vu and Vv, saturates them to one element\n" +
        "  size smaller and packs them into the same position in the destination vector register Vd.\n" +
        "  Available saturation options are signed words to signed halfword and signed halfword to unsigned byte.\n\n" +
        "  Syntax:\n" +
        "    Vd.h=vsat(Vu.w,Vv.w)\n" +
        "    Vd.ub=vsat(Vu.h,Vv.h)";

    /**
     * Shuffles even elements; first line has one leading space.
     */
    public static String VSHUFFE =
        " vshuffe shuffles the even elements respectively from two vector registers into one destination vector registers.\n" +
        "  The operation works on bytes and halfwords.\n\n" +
        "  Syntax:\n" +
        "    Vd.b=vshuffe(Vu.b,Vv.b)\n" +
        "    Vd.h=vshuffe(Vu.h,Vv.h)";

    /**
     * Odd-element twin of VSHUFFE.
     */
    public static String VSHUFFO =
        " vshuffo shuffles the odd elements respectively from two vector registers into one destination vector registers.\n" +
        "  The operation works on bytes and halfwords.\n\n" +
        "  Syntax:\n" +
        "    Vd.b=vshuffo(Vu.b,Vv.b)\n" +
        "    Vd.h=vshuffo(Vu.h,Vv.h)";

    /**
     * Both shuffles at once into a register pair.
     */
    public static String VSHUFFOE =
        " vshuffoe performs both the vshuffo and vshuffe operation at the same time.\n" +
        "  Even elements placed into even vector register of Vdd and odd elements placed in odd vector register of destination vector pair.\n\n"+
        "  Syntax:\n" +
        "    Vdd.b=vshuffoe(Vu.b,Vv.b)\n" +
        "    Vdd.h=vshuffoe(Vu.h,Vv.h)";

    /**
     * Per-element maximum for halfwords and unsigned bytes.
     */
    public static String VMAX =
        "  vmax operations compare the respective elements of Vu and Vv and return the max.\n" +
        "  The respective maximum placed in the same position as the inputs.\n\n" +
        "  Syntax:\n" +
        "    Vd.h=vmax(Vu.h,Vv.h)\n" +
        "    Vd.ub=vmax(Vu.ub,Vv.ub)";

    /**
     * Per-element minimum, same types.
     */
    public static String VMIN =
        "  vmin operations compare the respective elements of Vu and Vv and return the min.\n" +
        "  The respective minimum is placed in the same position as the inputs.\n\n" +
        "  Syntax:\n" +
        "    Vd.h=vmin(Vu.h,Vv.h)\n" +
        "    Vd.ub=vmin(Vu.ub,Vv.ub)";

    /**
     * Predicate-selected byte swap into a pair; v55 uses Qt8.
     */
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

    /**
     * Even elements go to Vdd[0], odd to Vdd[1].
     */
    public static String VSXT =
        "  The instruction performs sign extension on each even element in Vu and places it in the even destination vector register Vdd[0].\n" +
        "  Odd elements are sign extended and placed in the odd destination vector register, Vdd[1].\n" +
        "Bytes are converted to halfwords and halfwords are converted to words.\n\n" +
        "  Syntax:\n" +
        "    Vdd.h=vsxt(Vu.b)    " +
        "Vdd.w=vsxt(Vu.h)";

    /**
     * Zero-extension twin of VSXT with the same split.
     */
    public static String VZXT =
        "  The instruction performs zero extension on each even element in Vu and places it in the even destination vector register Vdd[0].\n" +
        "  Odd elements are zero extended and placed in the odd destination vector register, Vdd[1].\n" +
        "  Bytes are converted to halfwords and halfwords are converted to words.\n\n" +
        "  Zero extension of words is a cross lane operation and can only execute on the permute slot." +
        "  Syntax:\n" +
        "    Vdd.h=vsxt(Vu.b)    " +
        "Vdd.w=vsxt(Vu.h)";

    /**
     * Immediate offsets count whole vectors, while Mu holds a byte offset; unaligned pointers lose
     * their low bits.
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
     * Unaligned predicated store; a false predicate skips the post-increment.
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
     * Even elements weighted by Rt.b[0] and Rt.b[1], odd by Rt.b[2] and Rt.b[3].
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
     * Scalar-by-vector multiplies; even and odd results go to separate registers.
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


  /**
   * Words times even halfwords, keeping the low part.
   */
  public static String VMPYIE =
      "  Multiply words in one vector by even halfwords in another vector.\n" +
          "  Take the lower part. Some things have unusual shifts to facilitate 32x32 multiply synthesis.\n\n"
          + "  Syntax:\n"
          + "    Vd.w=vmpyie(Vu.w,Vv.uh)\n"
          + "    Vd.w=vmpyio(Vu.w,Vv.h)\n"
          + "    Vx.w+=vmpyie(Vu.w,Vv.h)\n"
          + "    Vx.w+=vmpyie(Vu.w,Vv.uh)";

  /**
   * Odd-halfword twin of VMPYIE.
   */
  public static String VMPYIO =
      "  Multiply words in one vector by odd halfwords in another vector.\n" +
          "  Take the lower part. Some things have unusual shifts to facilitate 32x32 multiply synthesis.\n\n"
          + "  Syntax:\n"
          + "    Vd.w=vmpyio(Vu.w,Vv.h)\n";

  /**
   * Keeps the upper part; :rnd optional.
   */
  public static String VMPYO =
      "  Multiply words in one vector by even or odd halfwords in another vector. Take the upper part.\n\n"
          + "  Syntax:\n"
          + "    Vd.w=vmpyo(Vu.w,Vv.h):<<1[:rnd]:sat\n"
          + "    Vx.w+=vmpyo(Vu.w,Vv.h):<<1[:rnd]:sat:shift";

  /**
   * Keeps the upper part, single form.
   */
  public static String VMPYE =
      "  Multiply words in one vector by even or odd halfwords in another vector. Take the upper part.\n\n"
          + "  Syntax:\n"
          + "    Vd.w=vmpye(Vu.w,Vv.uh)";

  /**
   * Worked: unsigned bytes 5 and 200 give 195.
   */
  public static String VABSDIFF =
      "  vabsdiff returns absolute value of difference between corresponding elements in vector registers Vu and Vv and writes result into Vd.\n" +
          "  The implemented input data types are unsigned bytes, signed and unsigned half words and signed words.\n\n"
          + "  Syntax:\n"
          + "    Vd.ub=vabsdiff(Vu.ub,Vv.ub)\n"
          + "    Vd.uh=vabsdiff(Vu.h,Vv.h)\n"
          + "    Vd.uh=vabsdiff(Vu.uh,Vv.uh)\n"
          + "    Vd.uw=vabsdiff(Vu.w,Vv.w)";

  /**
   * Groups of 2 halfwords against Rt; Vdd[1] straddles both halves for a sliding window.
   */
  public static String VDSAD =
      "  vdsad takes groups of 2 unsigned half words from the vector register source Vuu, subtracts the hwords from the scaler register Rt and takes the absolute value, this is an unsigned result.\n" +
          "  These are summed together and optionally added to the destination register Vxx or written directly to Vdd.\n" +
          "  The even destination register contains the data from Vuu[0] and Rt, Vdd[1] contains the absdiff of half of the data from Vuu[0] and half from Vuu[1] this is so a sliding window can be realized.\n\n"
          + "  Syntax:\n"
          + "    Vdd.uw=vdsad(Vuu.uh,Rt.uh)\n"
          + "    Vxx.uw+=vdsad(Vuu.uh,Rt.uh)";

  /**
   * #u1 chooses how bytes of Vuu[0] and Vuu[1] are mixed.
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
   * Rt is element size in bytes; Rt=4 transposes 2x2 word groups, Rt=0 leaves data unchanged.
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

  /**
   * Same transpose description as VSHUFF with vdeal forms.
   */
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
   * Same text as VSHUFF; only the in-place form.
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

  /**
   * Start comes from low bits of Rt or a 3-bit immediate.
   */
  public static String VALIGN =
      "  The operation is used to select a continuous group of bytes the size of a vector register from vector registers Vu and Vv.\n" +
      "  The starting location is provided by the lower bits of Rt (modulo the vector length) or by a 3bit immediate value.\n" +
      "  valign, uses the Rt or immediate input directly to specify the beginning of the block\n\n" +
       "  The operation can be used to implement a non-aligned vector load, using two aligned loads\n\n"
          + "  Syntax:\n"
          + "    Vd=valign(Vu,Vv,#u3)\n"
          + "    Vd=vlalign(Vu,Vv,#u3)";

  /**
   * Start is vector length minus input; e.g. length 64 and input 3 give 61.
   */
  public static String VLALIGN =
      "  The operation is used to select a continuous group of bytes the size of a vector register from vector registers Vu and Vv.\n" +
          "  The starting location is provided by the lower bits of Rt (modulo the vector length) or by a 3bit immediate value.\n" +
          "  vlalign, uses the inverse of the input value by subtracting it from the vector length.\n\n" +
          "  The operation can be used to implement a non-aligned vector load, using two aligned loads.\n\n"
          + "  Syntax:\n"
          + "    Vd=vlalign(Vu,Vv,#u3)\n"
          + "    Vd=vlalign(Vu,Vv,#u3)";

  /**
   * Switch-box network permuting 64 input bytes.
   */
  public static String VDELTA =
      "   used to perform permutation and re-arrangement of the 64 input bytes, which is the width of a data slice.\n" +
      "  The input data is passed through a network of switch boxes.\n" +
      "  These are able to take 2 inputs and based on the two controls can pass through, swap, replicate the first input or replicate the second input.\n" +
      "  Though the functionality is powerful the algorithms to compute the controls are complex.\n\n"
          + "  Syntax:\n"
          + "    Vd=vdelta(Vu,Vv)";

  /**
   * Same text as VDELTA with vrdelta.
   */
  public static String VRDELTA =
      "   used to perform permutation and re-arrangement of the 64 input bytes, which is the width of a data slice.\n" +
          "  The input data is passed through a network of switch boxes.\n" +
          "  These are able to take 2 inputs and based on the two controls can pass through, swap, replicate the first input or replicate the second input.\n" +
          "  Though the functionality is powerful the algorithms to compute the controls are complex.\n\n"
          + "  Syntax:\n"
          + "    Vd=vrdelta(Vu,Vv)";

  /**
   * Even elements of Vv and Vu dealt into quarters of Vd.
   */
  public static String VDEALE =
      "  In the case of vdeale, even elements of Vv are dealt into the lower half of the destination vector register Vd and even elements of Vu are dealt into the upper half of Vd.\n" +
          "  The deal operation takes even-even elements of Vv and writes into the lower quarter of Vd, odd-even elements of Vv are written into the second quarter of Vd.\n" +
          "  Similarly even-even elements of Vu are written into the third quarter of Vd, odd-even elements of Vu are written into the fourth quarter of Vd.\n\n"
          + "  Syntax:\n"
          + "    Vd.b=vdeale(Vu.b,Vv.b)";


  /**
   * Worked: Rt=0x14 has bits 5..2 = 0b0101, so word 5.
   */
  public static String VEXTRACT =
      "  Extract a Word from the Vector Register Vu using bits 5 down to 2 of Rt as the word index.\n" +
      "  The result is placed in the Scaler register Rd.\n" +
    "  A memory address can be used as the control selection Rs after data has been read from memory using a vector load.\n" +
      "  This is a very high latency instruction and should only be used in debug. A memory to memory transfer is more efficient.\n\n"
          + "  Syntax:\n"
          + "    Rd.w=vextract(Vu,Rs)\n"
          + "    Rd=vextract(Vu,Rs)";


  /**
   * Packs halfwords to saturated bytes.
   */
  public static String VPACK =
      "  vpack packs elements from the vector registers Vu and Vv into the destination vector register Vd.\n\n"
          + "  Syntax:\n"
          + "    Vd.b=vpack(Vu.h,Vv.h):sat";

  /**
   * Even elements to lower and upper halves.
   */
  public static String VPACKE =
      "  vpacke writes even elements from Vv and Vu into the lower half and upper half of Vd respectively.\n\n"
          + "  Syntax:\n"
          + "    Vd.b=vpacke(Vu.h,Vv.h)";

  /**
   * Odd-element twin of VPACKE.
   */
  public static String VPACKO =
      "  vpacko writes odd elements from Vv and Vu into the lower half and upper half of Vd respectively.\n\n"
          + "  Syntax:\n"
          + "    Vd.b=vpacko(Vu.h,Vv.h)";

  /**
   * Worked: N=64, R=4; byte 10 moves to (10+64-4)%64 = 6.
   */
  public static String VROR =
      "  vror performs a right rotate vector operation on vector register Vu by the number of bytes specified by the lower bits of Rt result is written into Vd.\n" +
          "  Byte[i] moves to Byte[(i+N-R)%N] where R is the right rotate amount in bytes and N is the vector register size in bytes.\n\n"
          + "  Syntax:\n"
          + "    Vd=vror(Vu,Rt)";

  /**
   * Widens each element; five forms.
   */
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
   * Fills odd slots of Vxx, leaving even ones intact.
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
   * Two variants: scalar weights and vector dot product.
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
   * Three-element sliding window with coefficients in Rt.
   */
  public static String VTMPY =
      "  vtmpy performs a 3 element sliding window pattern operation consisting of a two multiplies with an additional accumulation.\n" +
          "  Data elements are stored in the vector register pair Vuu and coefficients in the scaler register Rt.\n\n"
          + "  Syntax:\n"
          + "    Vdd.h=vtmpy(Vuu.b,Rt.b)\n"
          + "    Vdd.h=vtmpy(Vuu.ub,Rt.b)\n"
          + "    Vdd.w=vtmpy(Vuu.h,Rt.b)\n"
          + "    Vxx.h+=vtmpy(Vuu.b,Rt.b)";

  /**
   * Even results from Vv, odd from Vu.
   */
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
   * Word shift uses 5 bits of Rt, then accumulates.
   */
  public static String VASL =
      "  Each element in the vector register Vu is shifted left by the value specified by the lower bits of the scaler register Rt.\n" +
          "  For word shifts the lower 5 bits are used to specify the shift amount. The result is then added to the destination vector register, Vx.\n\n" +
          "  This shift left does not saturate the result to the element size.\n\n"
          + "  Syntax:\n"
          + "    Vx.w+=vasl(Vu.w,Rt)";

  /**
   * Per-element leading-zero count, halfword and word.
   */
  public static String VC10 =
      "  This operation is applied to each vector element in a vector register Vu and places the result in the corresponding element in the vector destination register, Vd.\n\n" +
          "  Count leading zeros (vcl0) counts the number of consecutive zeros starting with the most significant bit.\n" +
          "  This has an unsigned halfword and word version.\n\n"
          + "  Syntax:\n"
          + "    Vd.uh=vcl0(Vu.uh)\n"
          + "    Vd.uw=vcl0(Vu.uw)";

  /**
   * Per-halfword set-bit count.
   */
  public static String VPOPCOUNT =
      "  This operation is applied to each vector element in a vector register Vu and places the result in the corresponding element in the vector destination register, Vd.\n\n" +
          "  Population count (vpopcount) counts the number of non-zero bits in a half-word element.\n\n"
          + "  Syntax:\n"
          + "    Vd.h=vpopcount(Vu.h)";

  /**
   * Halfword and word forms.
   */
  public static String VNORMAMT =
      "  This operation is applied to each vector element in a vector register Vu and places the result in the corresponding element in the vector destination register, Vd.\n\n" +
          "  Count leading zeros (vcl0) counts the number of consecutive zeros starting with the most significant bit, this has an unsigned halfword and word version.\n\n"
          + "  Syntax:\n"
          + "    Vd.h=vnormamt(Vu.h)\n"
          + "    Vd.w=vnormamt(Vu.w)";

  /**
   * 4 bits of Rt for halfwords (0-15), 5 for words (0-31).
   */
  public static String VLSR =
      "  Each element in the vector register Vu is Logically shifted right by the value specified by the lower bits of the scaler register Rt.\n" +
          "  For unsigned half word shifts the lower 4 bits are used and for unsigned words the lower 5 bits are used to specify.\n\n"
          + "  Syntax:\n"
          + "    Vd.uh=vlsr(Vu.uh,Rt)\n"
          + "    Vd.uw=vlsr(Vu.uw,Rt)";

  /**
   * Rtt[36:32] is a 5-bit word index, 0-31.
   */
  public static String VINSERT =
      "  Insert a 32bit element in Rtt[31:0] into the destination vector register Vx, at the word element location specified in Rtt[36:32].\n\n"
          + "  Syntax:\n"
          + "    Vx.w=vinsert(Rtt)";

  /**
   * Worked: byte 0x2B has low bits 3, picking byte 3 of Rtt, and upper bits 1, matching #u3=1.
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

  /**
   * Broadcasts Rt; Syntax follows without a newline.
   */
  public static String VSPLAT =
      "  Set all destination vector register words to the value specified by the contents of scaler register Rt."
          + "  Syntax:\n"
          + "    Vd=vsplat(Rt)";

  /**
   * Low half of halfword products, optional accumulate.
   */
  public static String VMPYI =
      "  vmpyi multiplies corresponding elements in Vu by corresponding elements in Vv and writes lower half of the result in destination vector register Vd.\n" +
          "  The element size supported are half words signed, there is an optional accumulation of the product with the destination vector register Vx."
          + "  Syntax:\n"
          + "    Vd.h=vmpyi(Vu.h,Vv.h)\n"
          + "    Vx.h+=vmpyi(Vu.h,Vv.h)";

  /**
   * Even-by-odd products shifted left 16.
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
     * Worked from the text: output 0 uses inputs 0,1,32,33,64,65,96,97; the next uses
     * 2,3,34,35,66,67,98,99.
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
     * Codes rotate right 4 bits after execution.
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
     * Rt offset counts words, low 2 bits ignored; Vx/Vd odd, Vy even.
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
     * sc8 fills one register, sc16 a pair.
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


	/**
	 * Worked: iphase=10, phaseinc=3 gives 10, 13, 16, ..., 10+31*3=103.
	 */
	public static String VRAMP="" + 
			"  vramp is used to initialize the ramp sequence with a gradient and initial value stored in the scalar source register pair.\n" + 
			"  The sequence iphase+(0..31)*phaseinc, iphase is in the lower 32bits of Rtt phaseinc is in the upper 32bits.\n" + 
			"\n" + 
			"  Syntax:\n" + 
			"    Vd=vramp(Rtt)";
	/**
	 * Coefficients c0-c3 in Rt, limited to R0 or R1.
	 */
	public static String RFILT="" + 
			"  Real 8bit signed filter coefficients are applied to the elements of the input vectors which are in SC8 format, stored in Vu and Vv.\n" + 
			"  The coefficients c0 and c2 are applied to the real and imaginary values of each pair of SC8 values in Vu and the coefficients c1 and c3 are applied to corresponding elements in Vv.\n" + 
			"  All of the imaginary and real products are summed and saturated to 16bits, into their corresponding real and imaginary accumulators in Vx.\n" + 
			"  The filter is made from real 8 bit signed elements c0,c1,c2,c3 which reside in Rt.\n" + 
			"  The register number is restricted to either R0 or R1 in the scaler register file.\n" + 
			"  32 copies of this operation are performed.\n" + 
			"  The accumulation is optional.  Syntax:\n" + 
			"\n" + 
			"    Vd=rfilt(Vu,Vv,Rt)    Vx+=rfilt(Vu,Vv,Rt)";
	/**
	 * Two forms, plain codes or conjugated.
	 */
	public static String SCRAMBSC16="" + 
			"  Input samples are in Complex SC16 format, real parts are in even 16bit locations and imaginary parts are in odd 16bit locations.\n" + 
			"  Scramble codes are 2 bit per symbol form. The 2bit codes represent multiplication by 1, -j, -1, j.\n" + 
			"  Each SC16 sample i, is multiplied by each 2bit symbol i in the predicate register Qt.\n" + 
			"  There are 64 of these rotations performed in the instruction, results are placed in Vdd in the same format as the inputs in Vuu.\n" + 
			"  There are two forms where one uses the Scramble codes directly from Qt and the other version conjugates them before they are multiplied with the data.\n" + 
			"\n" + 
			"  Syntax:\n" + 
			"    Vdd=scrambsc16(Vuu,Qt8)\n" + 
			"    Vdd=scrambsc16(Vuu,Qt8*)";
	/**
	 * Two matrix multiplications per instruction.
	 */
	public static String VLTECODEGEN="" + 
			"  This is used to generate the pseudo random scrambling sequences used in LTE and UMTS.\n" + 
			"  It is based on a matrix multiplication between a 32 x 32 matrix of bits and an input state vector.\n" + 
			"  vltecodegen performs 2 matrix multiplications.\n" + 
			"\n" + 
			"  Syntax:\n" + 
			"    Qd8=vltecodegen(Vu,Rt)";
	/**
	 * Four matrix multiplications, pair predicate output.
	 */
	public static String VUMTSCODEGEN="" + 
			"  This is used to generate the pseudo random scrambling sequences used in LTE and UMTS.\n" + 
			"  It is based on a matrix multiplication between a 32 x 32 matrix of bits and an input state vector.\n" + 
			"  vumtscodegen performs 4 matrix multiplications.\n" + 
			"\n" + 
			"  Syntax:\n" + 
			"    Qdd8=vumtscodegen(Vu,Rt)";
	/**
	 * Maps 2-bit codes to constellation points.
	 */
	public static String VMASKREDUCE="" + 
			"  The vmaskreduce operation is used to update the state vector for the two standards potentially advancing it by 128 equivalent state changes.\n" + 
			"  This is then used again by the codegen instructions. The resulting code is arranged in pairs of bits, c(2m+1)c(2m).\n" + 
			"  These bits represent a complex number in a QAM constellation, bits 00b <=> 1+j, 01b <=> 1-j, 10b <=> -1+j, 11b <=> -1-j\n" + 
			"\n" + 
			"  Syntax:\n" + 
			"    Vd=vmaskreduce(Vu,Vvv)";
	/**
	 * 32 butterflies; unshifted form saturates.
	 */
	public static String FHTBFLY="" + 
			"  These instructions are used to compute radix2 butterfly operations for the Fast Hadamard Transform(FHT).\n" + 
			"  The instructions operate on signed complex elements (SC16), where the real and imaginary are 16 bit signed quantities.\n" + 
			"  The structure of the operation is to take 2 corresponding elements from Vu and Vv and perform the butterfly, packing the resulting 2 SC16 outputs adjacent to one another in Vdd.\n" + 
			"  A total of 32 SC16 butterflies are computed.\n" + 
			"  Two options are possible with a shift of 1 or no shift on the butterfly outputs.\n" + 
			"  The no shift option requires signed saturation to 16bits.\n" + 
			"\n" + 
			"  Syntax:\n" + 
			"    Vdd=fhtbfly(Vu,Vv)\n" + 
			"    Vdd=fhtbfly(Vu,Vv):>>1";
	/**
	 * Outputs at Vdd[i] and Vdd[i+32].
	 */
	public static String R2FFTNN="" + 
			"  These instructions do radix-2 computations for FFT.\n" + 
			"  They operate on signed complex elements, where the real and imaginary are 16 bit signed quantities (SC16).\n" + 
			"  The computation is done with 16bit saturating arithmetic. On th output of the butterlfy operation is an optional scale by 0.5.\n" + 
			"\n" + 
			"  r2fftnn is designed for use in linear to linear or 2D fft algorithms and takes two inputs from Vu[i] and Vv[i] and places them similarly in Vdd[i] and Vdd[i+32].\n" + 
			"  This allows the effective generation of parallel \"vertical ffts\" between lanes in several registers.\n" + 
			"\n" + 
			"  Syntax:\n" + 
			"    Vdd=r2fftnn(Vu,Vv,Vt)    Vdd=r2fftnn(Vu,Vv,Vt):>>1";
	/**
	 * Radix-2 steps, optional :>>1.
	 */
	public static String R2FFTBN="" + 
			"  This instructions do radix-2 computations for FFT.\n" + 
			"  They operate on signed complex elements, where the real and imaginary are 16 bit signed quantities (SC16).\n" + 
			"  The computation is done with 16bit saturating arithmetic. The algorithms supported are Decimation in time.\n" + 
			"\n" + 
			"  Syntax:\n" + 
			"    Vdd=r2fftbn(Vu,Vv,Vt)    Vdd=r2fftbn(Vu,Vv,Vt):>>1";
	/**
	 * Conjugating twin of R2FFTBN.
	 */
	public static String R2FFTBNJ="" + 
			"  This instructions do radix-2 computations for FFT.\n" + 
			"  They operate on signed complex elements, where the real and imaginary are 16 bit signed quantities (SC16).\n" + 
			"  The computation is done with 16bit saturating arithmetic. The algorithms supported are Decimation in time.\n" + 
			"\n" + 
			"  Syntax:\n" + 
			"    Vdd=r2fftbnj(Vu,Vv,Vt)    Vdd=r2fftbn(Vu,Vv,Vt):>>1";
	/**
	 * Worked: inputs at 5 produce outputs at 10 and 11.
	 */
	public static String R2FFTNB="" + 
			"  This instructions do radix-2 computations for FFT.\n" + 
			"  They operate on signed complex elements, where the real and imaginary are 16 bit signed quantities (SC16).\n" + 
			"  The computation is done with 16bit saturating arithmetic.\n" + 
			"  The algorithms supported are Decimation in time with an optional shift by 1 on the output for scaling.\n" + 
			"  Each instruction performs 32 radix2 FFT butterflies with a structure to take serial data in and produce bit reversed data out.\n" + 
			"  This set of instructions takes its two inputs to a butterfly from the same position i in Vu and Vv and the butterfly output is placed in position 2i and 2i+1 in the Vdd output register.\n" + 
			"  Effectively the output of the butterfly is shuffled or interleaved.\n" + 
			"\n" + 
			"  Syntax:\n" + 
			"    Vdd=r2fftnb(Vu,Vv,Rt)\n" + 
			"    Vdd=r2fftnb(Vu,Vv,Rt):>>1\n" + 
			"    Vdd=r2fftnb(Vu,Vv,Rx*+)\n" + 
			"    Vdd=r2fftnb(Vu,Vv,Rx*+):>>1\n" + 
			"    Vdd=r2fftnb(Vu,Vv,Rx*-)\n" + 
			"    Vdd=r2fftnb(Vu,Vv,Rx*-):>>1\n" + 
			"    Vdd=r2fftnb(Vu,Vv,Vt)\n" + 
			"    Vdd=r2fftnb(Vu,Vv,Vt):>>1";
	/**
	 * Worked: address 0x1085 acts as 0x1080.
	 */
	public static String VMEMA="" + 
			"  These instructions store data from the Vector Register File(VRF) into the L1S memory.\n" + 
			"  Memory accesses are aligned to 128Byte boundaries for single vector register stores where the 7lsbs of computed address (EA) are ignored and do not cause any exceptions if they are non-zero.\n" + 
			"\n" + 
			"  Syntax:\n" + 
			"\n" + 
			"    vmema(Rt)=Vs\n" + 
			"    vmema(Rt+#s10:6)=Vs\n" + 
			"    vmema(Rx++#s10)=Vs";
	/**
	 * Same alignment rule as VMEMA.
	 */
	public static String VMEMB="" + 
			"  These instructions store data from the Vector Register File(VRF) into the L1S memory.\n" + 
			"  Memory accesses are aligned to 128Byte boundaries for single vector register stores where the 7lsbs of computed address (EA) are ignored and do not cause any exceptions if they are non-zero.\n" + 
			"\n" + 
			"  Syntax:\n" + 
			"\n" + 
			"    vmemb(Rt)=Vs\n" + 
			"    vmemb(Rt+#s10:6)=Vs\n" + 
			"    vmemb(Rx++#s10)=Vs";
	/**
	 * Forms follow the description directly.
	 */
	public static String VCMPY="" + 
			"  These instructions perform 32 SC16 x SC16 complex multiplications.\n" + 
			"  Inputs are held in Vu and Vv.\n" + 
			"  In each case the real and imaginary products are rounded down to 16bits of precision+guard.\n" + 
			"  In the accumulating cases the destination Vx contains the sum of the previous Vx input and the rounded 16bit products, this sum is then saturated to 16bits of precision.\n" + 
			"  In the cases of non accumulation the rounded result is saturated to 16bits accuracy and stored in Vd.\n" + 
			"  For each cases there is a multiplication where the second operand Vv can be conjugated beforehand.    Vd=vcmpy(Vu,Vv):<<1:rnd:sat\n" + 
			"    Vd=vcmpy(Vu,Vv*):<<1:rnd:sat\n" + 
			"    Vx+=vcmpy(Vu,Vv):<<1:rnd:sat\n" + 
			"    Vx+=vcmpy(Vu,Vv*):<<1:rnd:sat";
	/**
	 * Products saturated to 16 bits.
	 */
	public static String VCMPYB="" + 
			"  Multiply complex values of vectors Vu and Vv, whose elements have a real 8-bit value in the even byte and an imaginary 8-bit value in the odd byte(SC8).\n" + 
			"  Variations of the operation are to add the result to (+=) a complex accumulator Vx.\n" + 
			"  The real and imaginary portions of the result, whether after accumulation or just the complex output, are always saturated to 16bits.\n" + 
			"  The output has a real 16-bit value in the even halfwords and an imaginary 16-bit value in the odd halfwords.\n" + 
			"  The Vv input can be optionally conjugated.\n" + 
			"\n" + 
			"  Syntax:\n" + 
			"    Vdd=vcmpyb(Vu,Vv):sat\n" + 
			"    Vdd=vcmpyb(Vu,Vv*):sat\n" + 
			"    Vxx+=vcmpyb(Vu,Vv):sat\n" + 
			"    Vxx+=vcmpyb(Vu,Vv*):sat\n" + 
			"    Vd=vcmpyb(Vu,Vv):<<1:rnd:sat";
	/**
	 * Low 16 bits of each product kept.
	 */
	public static String VMPYIH="" + 
			"  Perform real multiply of signed 16bit(S16) element by S16 element producing S16 element.\n" + 
			"  Result is lower 16bits of 32bit product stored in Vd.\n" + 
			"\n" + 
			"  Syntax:\n" + 
			"    Vd=vmpyih(Vu,Vv)\n" + 
			"    Vdd=vmpyih(Vu,Vv)\n" + 
			"    Vxx+=vmpyih(Vu,Vv):sat";
	/**
	 * Products added, rounded, then saturated.
	 */
	public static String MPYADD="" + 
			"  Perform dot product operation where:\n" + 
			"    First product is each element Vu is multiplied by the lower 16bits of Rt and\n" + 
			"    Second product is each element of Vv multiplied by the upper 16bits of Rt.\n" + 
			"  The two products are added before rounding, rounding is always to the original data size using round towards positive.\n" + 
			"  The rounded result is optionally accumulated to the corresponding element from Vx before saturation occurs.\n" + 
			"  Element sizes are 16 or 32 bits with rounding and saturation to the same sizes.\n" + 
			"\n" + 
			"  Syntax:\n" + 
			"    Vd=mpyadd(Vu,Vv,Rt):[rnd]:sat\n" + 
			"    Vx+=mpyadd(Vu,Vv,Rt):[rnd]:sat";
	/**
	 * Word variant of MPYADD.
	 */
	public static String MPYADDW="" + 
			"  Perform dot product operation(of words) where:\n" + 
			"    First product is each element Vu is multiplied by the lower 16bits of Rt and\n" + 
			"    Second product is each element of Vv multiplied by the upper 16bits of Rt.\n" + 
			"  The two products are added before rounding, rounding is always to the original data size using round towards positive.\n" + 
			"  The rounded result is optionally accumulated to the corresponding element from Vx before saturation occurs.\n" + 
			"  Element sizes are 16 or 32 bits with rounding and saturation to the same sizes.\n" + 
			"\n" + 
			"  Syntax:\n" + 
			"    Vd=mpyaddw(Vu,Vv,Rt):[rnd]:sat\n" + 
			"    Vx+=mpyaddw(Vu,Vv,Rt):[rnd]:sat";
	/**
	 * Scales halfwords by Rt's low 16 bits.
	 */
	public static String VSCALE="" + 
			"  Perform real multiplication of every halfword element in the input register pair Vuu by the lower 16bits of Rt.\n" + 
			"  The rounded result is saturated to 16bits.\n" + 
			"\n" + 
			"  Syntax:\n" + 
			"    Vdd=vscale(Vuu,Rt)";
	/**
	 * Saturated or 64-bit accumulation.
	 */
	public static String VMPYW="" + 
			"  The instructions enable 32x32 bit multiplication.\n" + 
			"  The product is either rounded and saturated to 32bits using 31bit right shift or accumulated without saturation to a 64bit accumulator Vxx.\n" + 
			"  In case of accumulated products even products got to the lower vector register Vxx.L and odd products go to Vxx.H.\n" + 
			"\n" + 
			"  Syntax:\n" + 
			"    Vd=vmpyw(Vu,Vv):<<1:sat\n" + 
			"    Vxx+=vmpyw(Vu,Vv)";
	/**
	 * Rotated groups; positions 0 and 8 replaced.
	 */
	public static String VRADDW="" + 
			"  Vector add and reduction of a pair of vectors Vu, Vv to a single or multiple set of sums.\n" + 
			"  If the rotate option is specified the Vx input register is rotated in groups of 1,2,4 or 8 left by 1 SC32 sample.\n" + 
			"  For example, rotation of groups of elements 7 down to 0 and 15 down to 8 are rotated to become 6 downto 0, and 14 down to 8,15 respectively positions 0 and 8 are overwritten with the output of the adder trees.\n" + 
			"  Vd=vraddw(Vu):sat is identical to Vd=vraddw(Vu,Vv):sat except only a single output is produced in the single register version.\n" + 
			"\n" + 
			"  Syntax:\n" + 
			"\n" + 
			"    Vd=vraddw(Vu,Vv):s16:sc32:sat\n" + 
			"    Vd=vraddw(Vu,Vv):s2:sc32:sat\n" + 
			"    Vd=vraddw(Vu,Vv):s4:sc32:sat\n" + 
			"    Vd=vraddw(Vu,Vv):s8:sc32:sat\n" + 
			"    Vd=vraddw(Vu,Vv):sat\n" + 
			"    Vx=vraddw(Vu,Vv):s2:sc32:sat:rot8\n" + 
			"    Vx=vraddw(Vu,Vv):s4:sc32:sat:rot8\n" + 
			"    Vx=vraddw(Vu,Vv):s8:sc32:sat:rot8";
	/**
	 * Expects interleaved d,n pairs.
	 */
	public static String DIVS="" + 
			"  Instruction performs long division by shifting the numerator by 1 bit and conditionally subtracting the denominator.\n" + 
			"  The divs instruction expects the numerator and denominator to be interleaved in a vector register as d0,n0,d1,n1,....\n" + 
			"  The instruction takes the absolute value of the input denominator samples before applying each step of the divide\n" + 
			"  In the last step it applies the correct sign to the output.\n" + 
			"  It performs restoring divide element wise, 2bits of result per iteration.\n" + 
			"  The divs instruction performs the basic restoring division steps.\n" + 
			"  It takes the absolute value of the denominator and subtracts from the numerator if result is positive or skips if result is negative.\n" + 
			"\n" + 
			"  Syntax:\n" + 
			"    Vdd=divs(Vuu,Vvv)";
	/**
	 * Quotient and remainder signs applied last.
	 */
	public static String DIVSF="" + 
			"  This instruction performs 1 iteration of divs and then a fixup where the correct sign of the quoatient is calculated and applied to the result.\n" + 
			"  If the quotient or remainder is negative the result is saturated to 0xFFFF, 0x7FFF which is a -1 remainder and most positive max value as the dividend.\n" + 
			"  Then the input sign bits are applied to the result of the remainder and quotient.\n" + 
			"\n" + 
			"  Syntax:\n" + 
			"    Vdd=divsf(Vuu,Vvv):sat";
	/**
	 * Deinterleaves 64-bit fields.
	 */
	public static String VDEINTERLEAVE="" + 
			"  Instruction performs a vectorized deinterleave bits operation on each 64bit field in a vector register pair.\n" + 
			"Deinterleaves(deals) the 64bits into hi and lo 32bit subfields into a single 64bit quantity.\n" + 
			"\n" + 
			"  Syntax:\n" + 
			"    Vdd=vdeinterleave(Vuu)";
	/**
	 * Interleaves 32-bit halves.
	 */
	public static String VINTERLEAVE="" + 
			"  Instruction performs a vectorized interleave bits operation on each 64bit field in a vector register pair.\n" + 
			"   Interleave(shuffles) the hi and lo 32bit subfields into a single 64bit quantity.\n" + 
			"\n" + 
			"  Syntax:\n" + 
			"    Vdd=vinterleave(Vuu)";
	/**
	 * Worked: Rt=-3 means shift right by 3.
	 */
	public static String VRNDHB="" + 
			"  The operations extract 16 bit fields from input vector register pair Vuu.\n" + 
			"  Then depending on the sign of shift in scalar register Rt, instruction performs shift right by |Rt| if negative and shift left by |Rt| if positive.\n" + 
			"  The instruction rounds and shifts and saturates the 16 or 32bit element to 8 or 16bits respectively.\n" + 
			"  The results are packed into the the result register Vd.\n" + 
			"\n" + 
			"  Syntax:\n" + 
			"    Vd=vrndhb(Vuu,Rt):sat";
	/**
	 * Results go straight into Vd.
	 */
	public static String VRNDWB="" + 
			"  The operations extract 32 bit fields from input vector register pair Vuu.\n" + 
			"  Then depending on the sign of shift in scalar register Rt, instruction performs shift right by |Rt| if negative and shift left by |Rt| if positive.\n" + 
			"  The instruction rounds and shifts and saturates the 16 or 32bit element to 8 or 16bits respectively.\n" + 
			"  The results are packed into the the result register Vd.\n" + 
			"\n" + 
			"  The output vector is formed by passing the results directly into the output register Vd\n" + 
			"\n" + 
			"  Syntax:\n" + 
			"    Vd=vrndwb(Vuu,Rt):sat";
	/**
	 * Shuffle output variant of VRNDWB.
	 */
	public static String VRNDWHSHUFF="" + 
			"  The operations extract 32 bit fields from input vector register pair Vuu.\n" + 
			"  Then depending on the sign of shift in scalar register Rt, instruction performs shift right by |Rt| if negative and shift left by |Rt| if positive.\n" + 
			"  The instruction rounds and shifts and saturates the 16 or 32bit element to 8 or 16bits respectively.\n" + 
			"  The results are packed into the the result register Vd.\n" + 
			"\n" + 
			"  The output vector is formed by using the permute network to shuffle the elements, so that:\n" + 
			"    All lower half of elements are written to even locations in Vd\n" + 
			"    All upper half of the elements are written to odd locations in Vd\n" + 
			"\n" + 
			"  Syntax:\n" + 
			"    Vd=vrndwb(Vuu,Rt):sat";
	/**
	 * Negative Rt shifts right.
	 */
	public static String VASHIFTH="" + 
			"  The instructions perform shift by a sign value.\n" + 
			"  If value in Rt is negative a right shift is performed by the magnitude of the value, otherwise a left shift is performed.\n" + 
			"  The result is not sign extend or saturate.\n" + 
			"\n" + 
			"  Syntax:\n" + 
			"    Vd=vashifth(Vu,Rt):sat\n" + 
			"    Vd=vashifth(Vu,Vv):sat\n" + 
			"    Vdd=vashifth(Vuu,Rt):sat";
	/**
	 * Word twin of VASHIFTH.
	 */
	public static String VASHIFTW="" + 
			"  The instructions perform shift by a sign value.\n" + 
			"  If value in Rt is negative a right shift is performed by the magnitude of the value, otherwise a left shift is performed.\n" + 
			"  The result is not sign extend or saturate.\n" + 
			"\n" + 
			"  Syntax:\n" + 
			"    Vd=vashiftw(Vu,Rt):sat\n" + 
			"    Vd=vashiftw(Vu,Vv):sat\n" + 
			"    Vdd=vashiftw(Vuu,Rt):sat";
	/**
	 * Saturates to element size.
	 */
	public static String VLSHIFTH="" + 
			"  The instructions perform shift by a sign value.\n" + 
			"  If value in Rt is negative a right shift is performed by the magnitude of the value, otherwise a left shift is performed.\n" + 
			"  The result is sign extended and saturated to the data type size.\n" + 
			"  Syntax:\n" + 
			"    Vd=vlshifth(Vu,Rt)\n" + 
			"    Vd=vlshifth(Vu,Vv)";
	/**
	 * Exponents even, mantissas odd.
	 */
	public static String VCNORM="" + 
			"  The instruction performs a form of floating point conversion taking an integer and converting to a mantissa in -1 to 0.99 format and an exponent.\n" + 
			"  The shift is always left.\n" + 
			"\n" + 
			"  This instruction perfom the signbits functionality and apply the result as a left shift to assert values to fractional values -1 to 0.99, sign bits being the exponent.\n" + 
			"\n" + 
			"  The exponents are written into the lower even register and the respective shifted values are written into the odd register of Vdd.\n" + 
			"\n" + 
			"  Syntax:\n" + 
			"    Vdd=vcnorm(Vu)";
	/**
	 * Word version of VCNORM.
	 */
	public static String VNORMW="" + 
			"  The instruction performs a form of floating point conversion taking an integer and converting to a mantissa in -1 to 0.99 format and an exponent.\n" + 
			"  The shift is always left.\n" + 
			"\n" + 
			"  This instruction perfom the signbits functionality and apply the result as a left shift to assert values to fractional values -1 to 0.99, sign bits being the exponent.\n" + 
			"\n" + 
			"  The exponents are written into the lower even register and the respective shifted values are written into the odd register of Vdd.\n" + 
			"\n" + 
			"  This instruction works on word values.\n" + 
			"\n" + 
			"  Syntax:\n" + 
			"    Vdd=vcnorm(Vu)";
	/**
	 * Halfword version of VCNORM.
	 */
	public static String VNORMH="" + 
			"  The instruction performs a form of floating point conversion taking an integer and converting to a mantissa in -1 to 0.99 format and an exponent.\n" + 
			"  The shift is always left.\n" + 
			"\n" + 
			"  This instruction perfom the signbits functionality and apply the result as a left shift to assert values to fractional values -1 to 0.99, sign bits being the exponent.\n" + 
			"\n" + 
			"  The exponents are written into the lower even register and the respective shifted values are written into the odd register of Vdd.\n" + 
			"\n" + 
			"  This instruction works on halfwords values.\n" + 
			"\n" + 
			"  Syntax:\n" + 
			"    Vdd=vcnorm(Vu)";
	/**
	 * Counts leading ones.
	 */
	public static String VCL1="" + 
			"  This instruction counts vector leading ones.\n" + 
			"\n" + 
			"  Syntax:\n" + 
			"    Vd=vcl1(Vu)";
	/**
	 * Counts leading bits.
	 */
	public static String VCLB="" + 
			"  This instruction counts vector leading bits.\n" + 
			"\n" + 
			"  Syntax:\n" + 
			"    Vd=vclb(Vu)";
	/**
	 * Sign bits of complex values.
	 */
	public static String VCSIGNBITS="" + 
			"  This instruction performs the count of leading signbits operation on comples SC16 values\n" + 
			"\n" + 
			"  Syntax:\n" + 
			"    Vd=vcsignbits(Vu)";
	/**
	 * Halfword sign bits.
	 */
	public static String VSIGNBITSH="" + 
			"  This instruction performs the count of leading signbits operation on halfword values\n" + 
			"\n" + 
			"  Syntax:\n" + 
			"    Vd=vcsignbitsh(Vu)";
	/**
	 * Word sign bits.
	 */
	public static String VSIGNBITSW="" + 
			"  This instruction performs the count of leading signbits operation on word values\n" + 
			"\n" + 
			"  Syntax:\n" + 
			"    Vd=vcsignbitsw(Vu)";
	/**
	 * Shared exponent normalisation.
	 */
	public static String PACK_PCFL16="" + 
			"  The PCFL operations take a conventional 16SC (signed complex number 16bit accuracy) and converts it to the PCFL format\n" + 
			"  A single common exponent and a pair of normalized 6 bit signed real and imaginary values.\n" + 
			"  Converting to PCFL require count the number of sign bit minus one of two consecutive real and imaginary elements.\n" + 
			"  The minimum of the result is used to normalize both elements.\n" + 
			"  The normalized elements, along with the scale value, are packed to form the PCFL format.\n" + 
			"\n" + 
			"  Syntax:\n" + 
			"    Vd=pack_pcfl16(Vuu)";
	/**
	 * Scales mantissas back.
	 */
	public static String UNPACK_PCFL16="" + 
			"  This instruction is used to convert from conventional 16SC (signed complex number 16bit accuracy) to SC16 format\n" + 
			"  It uses scale value to scale both real and imaginary mantissa before the scaled mantissa is written back to destination register in SC16 format.\n" + 
			"\n" + 
			"  Syntax:\n" + 
			"    Vdd=unpack_pcfl16(Vu)";
	/**
	 * Worked: index 1 (00001) reverses to 10000 = 16.
	 */
	public static String VBREV="" + 
			"  This instruction permutes a vector register as 32 32bit elements, by reordering the 32 elements in bit reversed order.\n" + 
			"  Bit reversal takes the indices of the 32 elements in Vu (31,30,29,28,27,26,25,24,23,22,21,20,19,18,17,16,15,14,13,12,11,10,9,8,7,6,5,4,3,2,1,0) and places them into bit reversed order in Vd (31,15,23,7,27,11,19,3,29,13,21,5,25,9,17,1,30,14,22,6,26,10,18,2,28,12,20,4,24,8,16,0).\n" + 
			"\n" + 
			"  Syntax:\n" + 
			"    Vdd=vbrev(Vu,Vv)";
	/**
	 * Worked: Rs=0x25 has low 5 bits 5, selecting word 5.
	 */
	public static String EXTRACTW="" + 
			"  This instruction extracts a 32 bit element from Vu and write into Rd using lower 5bits of Rs for position information.\n" + 
			"\n" + 
			"  Syntax:\n" + 
			"    Rd=extractw(Vu,Rs)";
	/**
	 * Inserts a word from Rtt into Vx.
	 */
	public static String INSERTW="" + 
			"  This instruction inserts a 32 bit element from Vu and write into Vx.\n" + 
			"\n" + 
			"  Syntax:\n" + 
			"    Vx=insertw(Rtt)";
}
