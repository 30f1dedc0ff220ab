package com.qualcomm.hexagon.editor.asm.language;

// Static description texts for Hexagon assembly keywords, such as arithmetic,
// logic, compare, loop, jump and memory instructions.
public class HexagonAssemblyKeywordsDescription {

	/**
	 * Every field here is public, static and not final, so any code can reassign it and all later
	 * readers see the new text. Each text follows one layout: description lines indented two
	 * spaces, a blank line, "  Syntax:", then one syntax form per line indented four spaces. The
	 * saturation bounds 0x80000000 and 0x7fffffff are -2147483648 and 2147483647 as signed 32-bit
	 * values.
	 */
	public static String ADD =
        "  Add a source register either to another source register or to a signed 16-bit immediate value.\n"
        +"  Store result in destination register.\n"
        +"  Source and destination registers are 32 bits.\n"
        +"  If the result overflows 32 bits, it wraps around.\n"
        +"  Optionally saturate result to a signed value between 0x80000000 and 0x7fffffff\n"
        +"\n  Syntax:\n    Rd=add(Rs,#s16)    Rd=add(Rs,Rt)    Rd=add(Rs,Rt):sat";
	public static String AND="  Perform bitwise logical AND operations either on two source registers or on a source register \n"
	        +"  and a signed 10-bit immediate value.\n"
	        +"  Store result in destination register.\n"
	        +"  Source and destination registers are 32 bits.\n"
	        +"\n  Syntax:\n    Rd=and(Rs,#s10)    Rd=and(Rs,Rt)    Rd=and(Rt,~Rs)";

	public static String OR="  Perform bitwise logical OR operations either on two source registers or on a source register \n"
	        +"  and a signed 10-bit immediate value.\n"
	        +"  Store result in destination register.\n"
	        +"  Source and destination registers are 32 bits.\n"
	        +"\n  Syntax:\n    Rd=or(Rs,#s10)    Rd=or(Rs,Rt)    Rd=or(Rt,~Rs)";

	public static String XOR="  Perform bitwise logical XOR operations either on two source registers or on a source register \n"
	        +"  and a signed 10-bit immediate value.\n"
	        +"  Store result in destination register.\n"
	        +"  Source and destination registers are 32 bits.\n"
	        +"\n  Syntax:\n    Rd=xor(Rs,Rt)";

	public static String NOT="  Perform bitwise logical NOT operations either on two source registers or on a source register \n"
	        +"  and a signed 10-bit immediate value.\n"
	        +"  Store result in destination register.\n"
	        +"  Source and destination registers are 32 bits.\n"
	        +"\n  Syntax:\n    Rd=not(Rs)";

	public static String NEG="  Perform arithmetic negation on a source register.\n"
	        +"  Store result in destination register.\n"
	        +"  Source and destination registers are 32 bits.\n"
	        +"\n  Syntax:\n    Rd=neg(Rs)";

	/**
	 * Slots 0-3 means a nop may occupy any of the four packet slots.
	 */
	public static String NOP="  Perform no operation. This instruction is used for padding and alignment.\n"
	        +"  Within a packet it can be positioned in any slot 0-3.\n"
	        +"  Syntax:\n"
	        +"    nop";
	
	/**
	 * These bounds are the same signed 32-bit limits as in ADD, written with underscores as digit
	 * separators.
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
	 * Worked case: a low byte of 0x80 becomes 0xFFFFFF80 after sxtb. With zxtb, the same byte
	 * becomes 0x00000080.
	 */
	public static String SXTB="  Sign-extend the least-significant byte or halfword from the source register and place the \n"
	        +"  32-bit result in the destination register.\n"
	        +"\n  Syntax:\n    Rd=sxtb(Rs)"
	        +"\n  Behaviour:\n    Rd = sxt8->32(Rs);";
	
	/**
	 * Worked case: a low halfword of 0x8000 becomes 0xFFFF8000 after sxth. With zxth, it becomes
	 * 0x00008000.
	 */
	public static String SXTH="  Sign-extend the least-significant byte or halfword from the source register and place the \n"
	        +"  32-bit result in the destination register.\n"
	        +"\n  Syntax:\n    Rd=sxth(Rs)"
	        +"\n  Behaviour:\n    Rd = sxt16->32(Rs);";
	
	public static String VRADDUH="  The vradduh instruction accepts the halfwords of the two input vectors, adds them all together, \n"
	        +"  and places the result in a 32-bit destination register. \n"
	        +"  This operation can be used for both computing the sum of 16 bytes of input while preserving the carries, \n"
	        +"  and also accumulating carries at the end of computation.\n"
	        +"\n  Syntax:\n    Rd=vradduh(Rss,Rtt)";
	
	/**
	 * The OVF note is sticky: once saturation sets the bit, later instructions do not clear it.
	 * VADDUH carries the same note.
	 */
	public static String VADDH = "  Add the two 16-bit halfwords of Rs to the two 16-bit halfwords of Rt.\n"
	        +"  The results are optionally saturated to signed or unsigned 16-bit values.\n"
	        +"\n  Syntax:\n"
	        +"    Rd=vaddh(Rs,Rt)[:sat]\n\n"
	        +"NOTE: If saturation occurs during execution of this instruction (a result is clamped to either maximum or minimum values) \n"
	        +"then the OVF bit in the Status Register is set. OVF will remain set until explicitly cleared by a transfer to SR.";

	public static String VADDUH = "  Add the two 16-bit halfwords of Rs to the two 16-bit halfwords of Rt.\n"
	        +"  The results are optionally saturated to signed or unsigned 16-bit values.\n"
	        +"\n  Syntax:\n"
	        +"    Rd=vadduh(Rs,Rt):sat\n\n"
	        +"NOTE: If saturation occurs during execution of this instruction (a result is clamped to either maximum or minimum values) \n"
	        +"then the OVF bit in the Status Register is set. OVF will remain set until explicitly cleared by a transfer to SR.";
	
	public static String VAVGH = "  VAVGH adds the two 16-bit halfwords of Rs to the two 16-bit halfwords of Rd, and shifts the result right by 1 bit.\n"
	        +"  Optionally, a rounding constant is added before shifting.\n"
	        +"\n  Syntax:\n"
	        +"    Rd=vavgh(Rs,Rt)\n"
	        +"    Rd=vavgh(Rs,Rt):rnd";
	
	public static String VNAVGH="  VNAVGH subtracts the two 16-bit halfwords of Rt from the two 16-bit halfwords of Rs, \n"
	        +"  and shifts the result right by 1 bit.\n"
	        +"  For vector negative average with rounding, see the XTYPE VNAVGH instruction.\n"
	        +"\n  Syntax:\n"
	        +"    Rd=vnavgh(Rt,Rs)\n";
	
	/**
	 * The signed halfword range 0x8000 to 0x7fff is -32768 to 32767.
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
	 * The unsigned halfword range 0 to 0xffff is 0 to 65535. Only the saturating form is listed in
	 * the syntax.
	 */
	public static String VSUBUH="  Subtract each of the two halfwords in 32-bit vector Rs from the corresponding halfword in vector Rt.\n"
	        +"  Optionally saturate each 16-bit addition to either a signed or unsigned 16-bit value.\n"
	        +"  Applying saturation to the VSUBUH ensures that the unsigned result is in the range 0 to 0xffff.\n"
	        +"  When saturation is not needed, VSUBH should be used.\n"
	        +"\n  Syntax:\n    Rd=vsubuh(Rt,Rs):sat";
	
	public static String ZXTB="  Zero-extend the least significant byte or halfword from Rs and place the 32-bit result in Rd.\n"
	        +"\n  Syntax:\n    Rd=zxtb(Rs)";
	
	public static String ZXTH="  Zero-extend the least significant byte or halfword from Rs and place the 32-bit result in Rd.\n"
	        +"\n  Syntax:\n    Rd=zxth(Rs)";
	
	/**
	 * Halfword combine writes a 32-bit Rd, while word combine writes a 64-bit pair Rdd. That is
	 * why both register names appear in the syntax list.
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
	 * Only the least-significant bit of Pu decides which source is chosen. The other predicate
	 * bits do not affect the result.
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
	 * Worked case: a source of 0x00001234 gives 0x12340000, because the low 16 bits are
	 * zero-filled.
	 */
	public static String ASLH="  ASLH performs an arithmetic left shift of the 32-bit source register by 16 bits (one halfword). \n"
	        +"  The lower 16 bits of the destination are zero-filled.\n"
	        +"\n  Syntax:\n    Rd=aslh(Rs)";
	
	/**
	 * Worked case: a source of 0x80000000 gives 0xFFFF8000, because the sign bit fills the upper
	 * 16 bits.
	 */
	public static String ASRH="  ASRH performs an arithmetic right shift of the 32-bit source register by 16 bits (one halfword). \n"
	        +"  The upper 16 bits of the destination are sign-extended.\n"
	        +"\n  Syntax:\n    Rd=asrh(Rs)";
	
	public static String PACKHL="  Pack together the most-significant halfwords from Rs and Rt into the most-significant word of register pair Rdd, \n"
	        +"  and the least-significant halfwords from Rs and Rt into the least-significant halfword of Rdd.\n"
	        +"\n  Syntax:\n"
	        +"    Rdd=packhl(Rs,Rt)\n"
	        +"  Syntax (specific to v55):\n"
	        +"    Vdd=packhl(Vu,Vv) [Pack vector halves in 512 bits into a destination vector register.]";
	
	/**
	 * Since Pd is 8 bits wide, "all 1's" is 0xff and "all 0's" is 0x00, the same two values used
	 * in the ALL8 and ANY8 texts. The optional "!" in the syntax inverts the result.
	 */
	public static String CMP_EQ="  The register form compares two 32-bit registers for equality.\n"
	        +"  The immediate form compares a register against a signed or unsigned immediate value.\n"
	        +"  The 8-bit predicate register Pd is set to all 1's or all 0's depending on the result.\n"
	        +"\n  Syntax:\n    Pd=[!]cmp.eq(Rs,#s10)\n    Pd=[!]cmp.eq(Rs,Rt)";
	
	public static String CMP_GT="  The register form compares two 32-bit registers for greater than.\n"
	        +"  The immediate form compares a register against a signed or unsigned immediate value.\n"
	        +"  The 8-bit predicate register Pd is set to all 1's or all 0's depending on the result.\n"
	        +"\n  Syntax:\n    Pd=[!]cmp.gt(Rs,#s10)\n    Pd=[!]cmp.gt(Rs,#s10)";
	
	public static String CMP_GTU="  The register form compares two 32-bit registers for unsigned greater than.\n"
	        +"  The immediate form compares a register against a signed or unsigned immediate value.\n"
	        +"  The 8-bit predicate register Pd is set to all 1's or all 0's depending on the result.\n"
	        +"\n  Syntax:\n    Pd=[!]cmp.gtu(Rs,#u9)\n    Pd=[!]cmp.gtu(Rs,Rt)";
	
	/**
	 * CMP_GEU is declared on this same line, right after the end of the CMP_GE string, so a search
	 * for its declaration at the start of a line will not find it.
	 */
	public static String CMP_GE="  The register form compares two 32-bit registers for unsigned greater than or equal.\n"
	        +"  The immediate form compares a register against a signed or unsigned immediate value.\n"
	        +"  The 8-bit predicate register Pd is set to all 1's or all 0's depending on the result.\n"
	        +"\n  Syntax:\n    Pd=cmp.ge(Rs,#s8)\n";public static String CMP_GEU="  The register form compares two 32-bit registers for unsigned greater than or equal.\n"
	        +"  The immediate form compares a register against a signed or unsigned immediate value.\n"
	        +"  The 8-bit predicate register Pd is set to all 1's or all 0's depending on the result.\n"
	        +"\n  Syntax:\n    Pd=cmp.geu(Rs,#u8)";
	
	/**
	 * The mapping swaps the operands because "Rs less than Rt" holds exactly when "Rt greater than
	 * Rs" does. For example, cmp.lt(R1,R2) is assembled as cmp.gt(R2,R1).
	 */
	public static String CMP_LT="  The register form compares two 32-bit registers for unsigned less than .\n"
	        +"  The immediate form compares a register against a signed or unsigned immediate value.\n"
	        +"  The 8-bit predicate register Pd is set to all 1's or all 0's depending on the result.\n"
	        +"  Assembler mapped to: Pd=cmp.gt(Rt,Rs)\n"
	        +"\n  Syntax:\n    Pd=cmp.lt(Rs,#u8)";
	
	/**
	 * Same operand swap as CMP_LT, but using the unsigned compare: cmp.ltu(R1,R2) becomes
	 * cmp.gtu(R2,R1).
	 */
	public static String CMP_LTU="  The register form compares two 32-bit registers for unsigned less than .\n"
	        +"  The immediate form compares a register against a signed or unsigned immediate value.\n"
	        +"  The 8-bit predicate register Pd is set to all 1's or all 0's depending on the result.\n"
	        +"  Assembler mapped to: Pd=cmp.gtu(Rt,Rs)\n"
	        +"\n  Syntax:\n    Pd=cmp.ltu(Rs,Rt)";
	
	/**
	 * Bits 15:14 are two bits carried in each instruction word, which is why the text says endloop
	 * has no 32-bit encoding of its own. ENDLOOP1 and ENDLOOP01 repeat this paragraph word for
	 * word.
	 */
	public static String ENDLOOP0="  The endloop instructions mark the end of a hardware loop. \n"
	        +"  If the Loop Count (LC) register indicates that a loop should continue to iterate, \n"
	        +"  the LC register is decremented and the program flow changes to the address in the Start Address (SA) register.\n"
	        +"  The endloop0 instruction is actually a pseudo-instruction encoded in bits 15:14 of each instruction. \n"
	        +"  Therefore, no distinct 32-bit encoding exists for this instruction.\n"
	        +"\n  Syntax:\n"
	        +"    :endloop0";
	
	public static String ENDLOOP1="  The endloop instructions mark the end of a hardware loop. \n"
	        +"  If the Loop Count (LC) register indicates that a loop should continue to iterate, \n"
	        +"  the LC register is decremented and the program flow changes to the address in the Start Address (SA) register.\n"
	        +"  The endloop0 instruction is actually a pseudo-instruction encoded in bits 15:14 of each instruction. \n"
	        +"Therefore, no distinct 32-bit encoding exists for this instruction.\n"
	        +"\n  Syntax:\n    :endloop1";
	
	public static String ENDLOOP01="  The endloop instructions mark the end of a hardware loop. \n"
	        +"  If the Loop Count (LC) register indicates that a loop should continue to iterate, \n"
	        +"  the LC register is decremented and the program flow changes to the address in the Start Address (SA) register.\n"
	        +"  The endloop0 instruction is actually a pseudo-instruction encoded in bits 15:14 of each instruction. \n"
	        +"Therefore, no distinct 32-bit encoding exists for this instruction.\n"
	        +"\n  Syntax:\n    :endloop01";
	
	/**
	 * The bit string wraps around, so a run of nine set bits may start near the end of the string
	 * and finish at its beginning.
	 */
	public static String FASTCORNER9="  The FASTCORNER9 instruction takes the Ps and Pt values and treats them as a circular bit string. \n"
	        +"  If any contiguous nine bits are set around the circle, the result is true, false otherwise. The sense may be optionally inverted. \n"
	        +"  This instruction is used to accelerate FAST corner detection.\n"
	        +"\n  Syntax:\n  Pd=[!]fastcorner9(Ps,Pt)";
	
	/**
	 * ALL8 needs every one of the low 8 bits set, while ANY8 needs just one. For example, Ps =
	 * 0x7f gives 0x00 for ALL8 but 0xff for ANY8.
	 */
	public static String ALL8="  The ALL8 instruction sets a destination predicate register to 0xff if all of the low 8 bits \n"
	        +"  in the source predicate register Ps are set. Otherwise, the predicate is set to 0x00.\n"
	        +"\n  Syntax:\n    Pd=all8(Ps)";
	
	public static String ANY8="  The ANY8 instruction sets a destination predicate register to 0xff if any of the low 8 bits \n"
	        +"  in source predicate register Ps are set. Otherwise, the predicate is set to 0x00.\n"
	        +"\n  Syntax:\n    Pd=all8(Ps)";
	
	/**
	 * LOOP0 and LOOP1 differ only in the loop digit and in inner versus outer loop. Both accept
	 * either an immediate or a register for the loop count.
	 */
	public static String LOOP0="  loop0 is a single instruction which sets up a hardware loop. \n"
	        +"  0 in the instruction name indicates the set of loop registers to use. Loop0 is the innermost loop. \n"
	        +"  The loop0 instruction first sets the Start Address (SA) register based on a PC-relative immediate add. \n"
	        +"  The relative immediate is added to the PC and stored in SA. \n"
	        +"  The Loop Count (LC) register is set to either an unsigned immediate or to a register value.\n"
	        +"\n  Syntax:\n    loop0(#r7:2,#U10)\n    loop0(#r7:2,Rs)";
	
	public static String LOOP1="  loop1 is a single instruction which sets up a hardware loop. \n"
	        +"  1 in the instruction name indicates the set of loop registers to use. Loop1 is the outer loop. \n"
	        +"  The loop1 instruction first sets the Start Address (SA) register based on a PC-relative immediate add. \n"
	        +"  The relative immediate is added to the PC and stored in SA. \n"
	        +"  The Loop Count (LC) register is set to either an unsigned immediate or to a register value.\n"
	        +"\n  Syntax:\n    loop1(#r7:2,#U10)\n    loop1(#r7:2,Rs)";
	
	/**
	 * The digit after "sp" is the number of loop passes before P3 is set: 1 here, 2 in SP2LOOP0
	 * and 3 in SP3LOOP0. The rest of the paragraph is shared by all three.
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
	 * The Link Register receives the next program counter before the jump, so the subroutine has a
	 * return address. CALLR keeps the same order but takes its target from a register.
	 */
	public static String CALL="  Change the program flow to a subroutine. \n"
	        +"  This instruction first transfers the Next Program Counter (NPC) value into the Link Register, and then jumps to the target address.\n"
	        +"\n  Syntax:\n    call #r22:2";
	
	/**
	 * The target is PC-relative, with the offset held in the encoding. JUMPR instead takes an
	 * absolute address from a register.
	 */
	public static String JUMP="  Change the program flow to a target address. \n"
	        +"  This instruction changes the Program Counter to a target address which is relative to the PC address. \n"
	        +"  The offset from the current PC address is contained in the instruction encoding.\n"
	        +"\n  Syntax:\n    jump #r22:2";
	
	public static String JUMP_T="  Perform register-conditional jump. Jump if the specified register expression is true.\n"
	        +"  A register-conditional jump includes a hint /'taken/' which specifies the expected value of the register expression. \n"
	        +"  If the actual generated value of the expression differs from this expected value, the jump instruction incurs a performance penalty.\n"
	        +"\n  Syntax:\n    jump:nt #r13:2\n";
	
	public static String JUMP_TAKEN="  Perform register-conditional jump. Jump if the specified register expression is true.\n"
	        +"  A register-conditional jump includes a hint /'taken/' which specifies the expected value of the register expression. \n"
	        +"  If the actual generated value of the expression differs from this expected value, the jump instruction incurs a performance penalty.\n"
	        +"\n  Syntax:\n    jump:t #r13:2\n";
	
	public static String CALLR="  Change the program flow to a subroutine. \n"
	        +"  This instruction first transfers the Next Program Counter (NPC) value into the Link Register, \n"
	        +"  and then jumps to a target address contained in a register.\n"
	        +"\n  Syntax:\n    callr Rs";
	
	/**
	 * This only gives a hint about an upcoming JUMPR; it does not change program flow itself.
	 */
	public static String HINTJR="  Provide a hint indicating that there will soon be an indirect JUMPR to the address specified in Rs.\n"
	        +"\n  Syntax:"
	        +"\n    hintjr(Rs)";
	
	public static String JUMPR="  Change the program flow to a target address. \n"
	        +"  This instruction changes the Program Counter to a target address contained in a register.\n"
	        +"\n  Syntax:\n    jumpr Rs";
	
	/**
	 * A doubled letter such as Rdd, Rss or Ryy names a register pair, which holds 64 bits, as the
	 * MEMD and MEMB_FIFO texts state.
	 */
	public static String MEMD="  Load a 64-bit doubleword from memory and place in a destination register pair.\n"
			+"\n  Syntax:\n    Rdd=memd(Re=#U6)\n    Rdd=memd(Rs+#s11:3)"; 
			
	/**
	 * The signed and unsigned loads differ only in how they extend. A byte 0xFF loads as -1
	 * through memb and as 255 through memub.
	 */
	public static String MEMB="  Load a signed byte from memory. \n"
			+"  The byte at the effective address in memory is placed in the least-significant 8 bits of the destination register.\n"
			+"  The destination register is then sign-extended from 8 bits to 32.\n"
			+"\n  Syntax:\n    Rd=memb(Re=#U6)\n    Rd=memb(Rs+#s11:0)"; 
			
	/**
	 * Each memb_fifo drops the lowest byte of the 64-bit pair and adds the loaded byte at the top,
	 * so eight loads replace the whole pair. MEMH_FIFO does the same with halfwords, so it needs
	 * four loads.
	 */
	public static String MEMB_FIFO="  Shift a 64-bit vector right by one byte. \n"
			+"  Insert a byte from memory into the vacated upper byte of the vector.\n"
			+"\n  Syntax:\n    Ryy=memb_fifo(Re=#U6)\n    Ryy=memb_fifo(Rs)"; 
			
	public static String MEMH_FIFO="  Shift a 64-bit vector right by one halfword. \n"
			+"  Insert a halfword from memory into the vacated upper halfword of the vector.\n"
			+"\n  Syntax:\n    Ryy=memh_fifo(Re=#U6)\n    Ryy=memh_fifo(Rs)"; 
			
	/**
	 * A halfword 0xFFFF loads as -1 through memh and as 65535 through memuh.
	 */
	public static String MEMH="  Load a signed halfword from memory. \n"
			+"  The 16-bit halfword at the effective address in memory is placed in the least-significant 16 bits of the destination register. \n"
			+"  The destination register is then sign-extended from 16 bits to 32.\n"
			+"\n  Syntax:\n    Rd=memh(Re=#U6)\n    Rd=memh(Rs+#s11:1)"; 
			
	public static String MEMUB="  Load an unsigned byte from memory. \n"
			+"  The byte at the effective address in memory is placed in the least-significant 8 bits of the destination register. \n"
			+"  The destination register is then zero-extended from 8 bits to 32.\n"
			+"\n  Syntax:\n    Rd=memub(Re=#U6)\n    Rd=memub(Rs+#s11:0)"; 
			
	public static String MEMUH="  Load an unsigned halfword from memory. \n"
			+"  The 16-bit halfword at the effective address in memory is placed in the least-significant 16 bits of the destination register. \n"
			+"  The destination register is zero-extended from 16 bits to 32.\n"
			+"\n  Syntax:\n    Rd=memuh(Re=#U6)\n    Rd=memuh(Rs+#s11:1)";
}
