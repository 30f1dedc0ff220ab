/*
 * Assembler instruction templates are held as flat static string arrays, and one static method
 * chooses which of them to join for an assembler version flag. The flag is matched exactly against
 * "-mv4" and "-mv60", and every other value falls through to the V5 set. The V5 and V6 lists are
 * never offered together, and each is appended after the base list. "-mv4" gets the base array
 * object itself. The other two flags get a new array on each call that holds the same String
 * objects. The tables are static and their slots can be written, so the base array is state shared
 * by every caller.
 */
package com.qualcomm.hexagon.editor.asm.assist;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Hexagon instruction templates for content assist, per architecture version.
 */
public class HexAsmInstructionTable {

    /**
     * Returns the instruction templates offered for one assembler version flag. "-mv4" gets
     * AllInstructions alone, "-mv60" gets AllInstructions followed by V6SpecificInstructions, and
     * every other value gets AllInstructions followed by V5SpecificInstructions. Base entries
     * always come first, in table order, and the version entries follow in their own table order,
     * so a template's index in the result depends on where it sits in the source arrays. A null
     * ver throws NullPointerException at the first comparison. The result is never null for a
     * non-null ver. Ownership differs by branch: "-mv4" hands out the shared table, while the
     * other two return a new array on every call.
     */
    public static String[] getInstructions(String ver) {

        // Every branch below assigns this, so the null start value never reaches the caller.
        String[] InstructionList = null;

        // The match is exact and case-sensitive through String.equals. Only these two literal
        // spellings get their own branches; a different case, surrounding whitespace or any other
        // version string goes to the last branch. ver is the receiver here, so a null argument
        // throws instead of being routed to a default.
        if (ver.equals("-mv4")) {
            // This returns the AllInstructions array object itself, not a copy. Any element a
            // caller writes into it changes what every later call returns. That applies to all
            // three versions, because the other branches copy their base entries out of this same
            // array at call time. Callers that need to edit the list must copy it first.
            InstructionList = AllInstructions;
        } else if (ver.equals("-mv60")) {
            // Arrays.asList returns a fixed-size list backed by the array, and addAll on it would
            // throw UnsupportedOperationException. Wrapping it in a new ArrayList gives a growable
            // copy, and the static table is never touched by the append.
            List<String> list = new ArrayList<String>(Arrays.asList(AllInstructions));
            // The V6 entries are appended after all base entries, and no entry is removed as a
            // repeat. A template that occurs twice in the tables occurs twice in the result, as
            // some rows in AllInstructions and V6SpecificInstructions do. Example: with 600 base
            // entries and 400 V6 entries, the result holds 1000 strings and the first V6 template
            // sits at index 600.
            list.addAll(Arrays.asList(V6SpecificInstructions));
            // The target array is sized to list.size(), so toArray fills it and returns that same
            // array, with no trailing null slot. The array is new on each call, so a caller may
            // write into it without affecting the tables or other callers; the String elements
            // themselves are shared.
            InstructionList = list.toArray(new String[list.size()]);
        } else { //V5
            // Every version string that is not exactly "-mv4" or "-mv60" lands here, for example
            // "-mv5", "-mv55", "-mv62" or a mistyped flag. All of them get the base plus
            // V5SpecificInstructions. V6-only templates never appear for these flags, and V5-only
            // templates never appear for "-mv60".
            List<String> list = new ArrayList<String>(Arrays.asList(AllInstructions));
            // The V5 entries are appended after the base entries in table order, with no
            // de-duplication. Example: 600 base entries plus 100 V5 entries give a 700-entry
            // result, with the first V5 template at index 600.
            list.addAll(Arrays.asList(V5SpecificInstructions));
            // This builds a fresh, exactly sized array on every call, so the result is the
            // caller's own. Repeated calls rebuild the whole list each time rather than caching
            // it.
            InstructionList = list.toArray(new String[list.size()]);
        }

        // The "-mv4" result here aliases AllInstructions. The other two results are independent
        // arrays of the same String objects.
        return InstructionList;
    }


    /**
     * Base templates shared by every version: each string here ends up in all three possible
     * results of getInstructions. Entries are kept as the exact text shown, spacing included, and
     * their order here becomes the order of the leading part of each result. The line comments
     * only group entries for readers; the array itself is flat. The reference is final but the
     * elements are not, so a write to any slot, including one made through the "-mv4" result, is
     * seen by every later lookup. Some templates occur more than once, and they are passed on as
     * they are. The trailing comma before the closing brace is legal in a Java array initializer,
     * so a new entry can be appended after the last one without editing its neighbour.
     */
    static final String[] AllInstructions = {
            // ALU 32
            "Rx=add(Rx,#s16)", "Rx=add(Rx,Rx)", "Rx=add(Rx,Rx):sat", "Rx=and(Rx,#s10)", "Rx=and(Rx,Rx)", "Rx=and(Rx,~Rx)", "Rx=not(Rx)", "Rx=or(Rx,#s10)", "Rx=or(Rx,Rx)", "Rx=or(Rx,~Rx)", "Rx=xor(Rx,Rx)", "Rx=neg(Rx)", "Rx=sub(#s10,Rx)", "Rx=sub(Rx,Rx)", "Rx=sub(Rx,Rx):sat", "Rx=sxtb(Rx)", "Rx=sxth(Rx)",
            "Rx=#s16", "Rx:x=#s8",
            "Rx.H=#u16", "Rx.L=#u16",
            "Rx=Rx", "Rx:x=Rx:x",
            // ALU64
            "Rx=vaddh(Rx,Rx)", "Rx=vaddh(Rx,Rx):sat", "Rx=vadduh(Rx,Rx):sat", "Rx=vavgh(Rx,Rx)", "Rx=vavgh(Rx,Rx):rnd", "Rx=vnavgh(Rx,Rx)", "Rx=vsubh(Rx,Rx)", "Rx=vsubh(Rx,Rx):sat", "Rx=vsubuh(Rx,Rx):sat",
            "Rx=zxtb(Rx)", "Rx=zxth(Rx)",
            "Rx=combine(Rx.H,Rx.H)", "Rx=combine(Rx.H,Rx.L)", "Rx=combine(Rx.L,Rx.H)", "Rx=combine(Rx.L,Rx.L)",
            "Rx:x=combine(#s8,#S8)", "Rx:x=combine(#s8,#U6)",
            "Rx:x=combine(#s8,Rx)", "Rx:x=combine(Rx,#s8)", "Rx:x=combine(Rx,Rx)",
            "Rx=mux(Px,#s8,#S8)", "Rx=mux(Px,#s8,Rx)", "Rx=mux(Px,Rx,#s8)", "Rx=mux(Px,Rx,Rx)",
            // ALU 32 Shift
            "Rx=aslh(Rx)", "Rx=asrh(Rx)",
            "Rx:x=packhl(Rx,Rx)",
            // Conditional ALU 32
            "if(Px)Rx=add(Rx,#s8)", "if(Px.new)Rx=add(Rx,#s8)", "if(!Px)Rx=add(Rx,#s8)", "if(!Px.new)Rx=add(Rx,#s8)",
            "if(Px)Rx=add(Rx,Rx)", "if(Px.new)Rx=add(Rx,Rx)", "if(!Px)Rx=add(Rx,Rx)", "if(!Px.new)Rx=add(Rx,Rx)",
            // Conditional remaining ALU 32
            "if(Px)Rx=aslh(Rx)", "if(Px.new)Rx=aslh(Rx)", "if(!Px)Rx=aslh(Rx)", "if(!Px.new)Rx=aslh(Rx)",
            "if(Px)Rx=asrh(Rx)", "if(Px.new)Rx=asrh(Rx)", "if(!Px)Rx=asrh(Rx)", "if(!Px.new)Rx=asrh(Rx)",
            "if(Px)Rx:x=combine(Rx,Rx)", "if(Px.new)Rx:x=combine(Rx,Rx)", "if(!Px)Rx:x=combine(Rx,Rx)", "if(!Px.new)Rx:x=combine(Rx,Rx)",
            "if(Px)Rx=and(Rx,Rx)", "if(Px.new)Rx=and(Rx,Rx)", "if(!Px)Rx=and(Rx,Rx)", "if(!Px.new)Rx=and(Rx,Rx)",
            "if(Px)Rx=or(Rx,Rx)", "if(Px.new)Rx=or(Rx,Rx)", "if(!Px)Rx=or(Rx,Rx)", "if(!Px.new)Rx=or(Rx,Rx)",
            "if(Px)Rx=xor(Rx,Rx)", "if(Px.new)Rx=xor(Rx,Rx)", "if(!Px)Rx=xor(Rx,Rx)", "if(!Px.new)Rx=xor(Rx,Rx)",
            "if(Px)Rx=sub(Rx,Rx)", "if(Px.new)Rx=sub(Rx,Rx)", "if(!Px)Rx=sub(Rx,Rx)", "if(!Px.new)Rx=sub(Rx,Rx)",
            "if(Px)Rx=sxtb(Rx)", "if(Px.new)Rx=sxtb(Rx)", "if(!Px)Rx=sxtb(Rx)", "if(!Px.new)Rx=sxtb(Rx)",
            "if(Px)Rx=sxth(Rx)", "if(Px.new)Rx=sxth(Rx)", "if(!Px)Rx=sxth(Rx)", "if(!Px.new)Rx=sxth(Rx)",
            "if(Px)Rx=#s12", "if(Px.new)Rx=#s12", "if(!Px)Rx=#s12", "if(!Px.new)Rx=#s12",
            "if(Px)Rx=Rx", "if(Px.new)Rx=Rx", "if(!Px)Rx=Rx", "if(!Px.new)Rx=Rx",
            "if(Px)Rx:x=Rx:x", "if(Px.new)Rx:x=Rx:x", "if(!Px)Rx:x=Rx:x", "if(!Px.new)Rx:x=Rx:x",
            "if(Px)Rx=zxtb(Rx)", "if(Px.new)Rx=zxtb(Rx)", "if(!Px)Rx=zxtb(Rx)", "if(!Px.new)Rx=zxtb(Rx)",
            "if(Px)Rx=zxtb(Rx)", "if(Px.new)Rx=zxtb(Rx)", "if(!Px)Rx=zxtb(Rx)", "if(!Px.new)Rx=zxtb(Rx)",
            "if(Px)Rx=zxth(Rx)", "if(Px.new)Rx=zxth(Rx)", "if(!Px)Rx=zxth(Rx)", "if(!Px.new)Rx=zxth(Rx)",
            // Compare
            "Px=cmp.eq(Rx,#s10)", "Px=!cmp.eq(Rx,#s10)", "Px=cmp.eq(Rx,Rx)", "Px=!cmp.eq(Rx,Rx)",
            "Px=cmp.gt(Rx,#s10)", "Px=!cmp.gt(Rx,#s10)", "Px=cmp.gt(Rx,Rx)", "Px=!cmp.gt(Rx,Rx)",
            "Px=cmp.gtu(Rx,#u9)", "Px=!cmp.gtu(Rx,#u9)", "Px=cmp.gtu(Rx,Rx)", "Px=!cmp.gtu(Rx,Rx)",
            "Px=cmp.ge(Rx,#s8)",
            "Px=cmp.geu(Rx,#u8)",
            "Px=cmp.lt(Rx,Rx)",
            "Px=cmp.ltu(Rx,Rx)",
            // Compare into general register
            "Rx=cmp.eq(Rx,#s8)", "Rx=!cmp.eq(Rx,#s8)", "Rx=cmp.eq(Rx,Rx)", "Rx=!cmp.eq(Rx,Rx)",
            // P-Reg stuff
            "Px=all8(Px)", "Px=any8(Px)",
            // Hardware Loop Setup
            "loopx(#rx,#U10)", "loopx(#rx,Rx)",
            // Misc, related
            "Rx=add(pc,#u6)",
            "p3=spxloopx(#rx,#U10)", "p3=spxloopx(#rx,Rx)",
            // Logic
            "Px=Px",
            "Px=and(Px,and(Px,Px))", "Px=and(Px,and(Px,!Px))", "Px=and(Px,or(Px,Px))", "Px=and(Px,or(Px,!Px))", "Px=and(Px,Px)", "Px=and(Px,!Px)",
            "Px=not(Px)",
            "Px=or(Px,and(Px,Px))", "Px=or(Px,and(Px,!Px))", "Px=or(Px,or(Px,Px))", "Px=or(Px,or(Px,!Px))", "Px=or(Px,Px)", "Px=or(Px,!Px)",
            "Px=xor(Px,Px)",
            // Transfer stuff
            "Cd=Rx",
            "Cdd=Rx:x",
            "Rx=Cs",
            "Rx:x=Css",
            // Register calls and jumps
            "callr Rx", "if(Px)callr Rx", "if(!Px)callr Rx", "hintjr(Rx)", "if(Px)jumpr Rx", "if(!Px)jumpr Rx", "if(Px.new)jumpr:<hint> Rx jumpr Rx", "if(!Px.new)jumpr:<hint> Rx jumpr Rx",
            // Calls
            "call #rx", "if(Px)call #rx", "if(!Px)call #rx",
            // Compound
            "px=cmp.eq(Rx,#-1);if(!px.new)jump:<hint>#r9:2", "px=cmp.eq(Rx,#-1);if(px.new)jump:<hint>#r9:2",
            "px=cmp.eq(Rx,#U5);if(!px.new)jump:<hint>#r9:2", "px=cmp.eq(Rx,#U5);if(px.new)jump:<hint>#r9:2",
            "px=cmp.eq(Rx,Rx);if(!px.new)jump:<hint>#r9:2", "px=cmp.eq(Rx,Rx);if(px.new)jump:<hint>#r9:2",
            "px=cmp.gt(Rx,#-1);if(!px.new)jump:<hint>#r9:2", "px=cmp.gt(Rx,#-1);if(px.new)jump:<hint>#r9:2",
            "px=cmp.gt(Rx,#U5);if(!px.new)jump:<hint>#r9:2", "px=cmp.gt(Rx,#U5);if(px.new)jump:<hint>#r9:2",
            "px=cmp.gt(Rx,Rx);if(!px.new)jump:<hint>#r9:2", "px=cmp.gt(Rx,Rx);if(px.new)jump:<hint>#r9:2",
            "px=cmp.gtu(Rx,#U5);if(!px.new)jump:<hint>#r9:2", "px=cmp.gtu(Rx,#U5);if(px.new)jump:<hint>#r9:2",
            "px=cmp.gtu(Rx,Rx);if(!px.new)jump:<hint>#r9:2", "px=cmp.gtu(Rx,Rx);if(px.new)jump:<hint>#r9:2",
            "px=tstbit(Rx,#0);if(!px.new)jump:<hint>#r9:2", "px=tstbit(Rx,#0);if(px.new)jump:<hint>#r9:2",
            // Jumps, more
            "if(Px)jump#r15:2", "jump#r22:2", "if(Px.new)jump:<hint> #r15:2", "if(!Px.new)jump:<hint> #r15:2",
            // Compare-to-zero jumps
            "if(Rx!=#0)jump:nt #r13:2", "if(Rx<=#0)jump:nt #r13:2", "if(Rx<=#0)jump:t #r13:2", "if(Rx==#0)jump:nt #r13:2", "if(Rx>=#0)jump:nt #r13:2", "if(Rx>=#0)jump:t #r13:2",
            // Transfer and jump
            "Rx=#U6;jump #r9:2", "Rx=Rx;jump #r9:2",
            // Load
            "Rx:x=memd(Re=#U6)",
            "Rx:x=memd(Rx+#s11:3)",
            "Rx:x=memd(Rx+Rx<<#u2)", "Rx:x=memd(Rx<<#u2+#U6)",
            "Rx:x=memd(Rx++#s4:3)", "Rx:x=memd(Rx++#s4:3:circ(Mx))", "Rx:x=memd(Rx++I:circ(Mx))", "Rx:x=memd(Rx++Mx)", "Rx:x=memd(Rx++Mx:brev)",
            "Rx:x=memd(gp+#u16:3)",
            "if(Px)Rx:x=memd(#u6)", "if(Px.new)Rx:x=memd(#u6)", "if(!Px)Rx:x=memd(#u6)", "if(!Px.new)Rx:x=memd(#u6)",
            "if(Px)Rx:x=memd(Rx+#u6:3)", "if(Px.new)Rx:x=memd(Rx+#u6:3)", "if(!Px)Rx:x=memd(Rx+#u6:3)", "if(!Px.new)Rx:x=memd(Rx+#u6:3)",
            "if(Px)Rx:x=memd(Rx++#s4:3)", "if(Px.new)Rx:x=memd(Rx++#s4:3)", "if(!Px)Rx:x=memd(Rx++#s4:3)", "if(!Px.new)Rx:x=memd(Rx++#s4:3)",
            "if(Pv)Rx:x=memd(Rx+Rx<<#u2)", "if(Pv.new)Rx:x=memd(Rx+Rx<<#u2)", "if(!Pv)Rx:x=memd(Rx+Rx<<#u2)", "if(!Pv.new)Rx:x=memd(Rx+Rx<<#u2)",
            "Rx=memb(Re=#U6)",
            "Rx=memb(Rx+#s11:0)",
            "Rx=memb(Rx+Rx<<#u2)", "Rx=memb(Rx<<#u2+#U6)",
            "Rx=memb(Rx++#s4:0)", "Rx=memb(Rx++#s4:0:circ(Mx))", "Rx=memb(Rx++I:circ(Mx))", "Rx=memb(Rx++Mx)", "Rx=memb(Rx++Mx:brev)",
            "Rx=memb(gp+#u16:0)",
            "if(Px)Rx=memb(#u6)", "if(Px.new)Rx=memb(#u6)", "if(!Px)Rx=memb(#u6)", "if(!Px.new)Rx=memb(#u6)",
            "if(Px)Rx=memb(Rx+#u6:0)", "if(Px.new)Rx=memb(Rx+#u6:0)", "if(!Px)Rx=memb(Rx+#u6:0)", "if(!Px.new)Rx=memb(Rx+#u6:0)",
            "if(Px)Rx=memb(Rx++#s4:0)", "if(Px.new)Rx=memb(Rx++#s4:0)", "if(!Px)Rx=memb(Rx++#s4:0)", "if(!Px.new)Rx=memb(Rx++#s4:0)",
            "if(Pv)Rx=memb(Rx+Rx<<#u2)", "if(Pv.new)Rx=memb(Rx+Rx<<#u2)", "if(!Pv)Rx=memb(Rx+Rx<<#u2)", "if(!Pv.new)Rx=memb(Rx+Rx<<#u2)",
            "Ryy=memh_fifo(Re=#U6)",
            "Ryy=memh_fifo(Rx)",
            "Ryy=memh_fifo(Rx+#s11:1)",
            "Ryy=memh_fifo(Rx<<#u2+#U6)",
            "Ryy=memh_fifo(Rx++#s4:1)", "Ryy=memh_fifo(Rx++#s4:1:circ(Mx))", "Ryy=memh_fifo(Rx++I:circ(Mx))", "Ryy=memh_fifo(Rx++Mx)", "Ryy=memh_fifo(Rx++Mx:brev)",
            "Rx=memh(Re=#U6)",
            "Rx=memh(Rx+#s11:1)",
            "Rx=memh(Rx+Rx<<#u2)", "Rx=memh(Rx<<#u2+#U6)",
            "Rx=memh(Rx++#s4:1)", "Rx=memh(Rx++#s4:1:circ(Mx))", "Rx=memh(Rx++I:circ(Mx))", "Rx=memh(Rx++Mx)", "Rx=memh(Rx++Mx:brev)",
            "Rx=memh(gp+#u16:1)",
            "if(Px)Rx=memh(#u6)", "if(Px.new)Rx=memh(#u6)", "if(!Px)Rx=memh(#u6)", "if(!Px.new)Rx=memh(#u6)",
            "if(Px)Rx=memh(Rx+#u6:1)", "if(Px.new)Rx=memh(Rx+#u6:1)", "if(!Px)Rx=memh(Rx+#u6:1)", "if(!Px.new)Rx=memh(Rx+#u6:1)",
            "if(Px)Rx=memh(Rx++#s4:1)", "if(Px.new)Rx=memh(Rx++#s4:1)", "if(!Px)Rx=memh(Rx++#s4:1)", "if(!Px.new)Rx=memh(Rx++#s4:1)",
            "if(Pv)Rx=memh(Rx+Rx<<#u2)", "if(Pv.new)Rx=memh(Rx+Rx<<#u2)", "if(!Pv)Rx=memh(Rx+Rx<<#u2)", "if(!Pv.new)Rx=memh(Rx+Rx<<#u2)",
            "Rx=memub(Re=#U6)",
            "Rx=memub(Rx+#s11:0)",
            "Rx=memub(Rx+Rx<<#u2)", "Rx=memub(Rx<<#u2+#U6)",
            "Rx=memub(Rx++#s4:0)", "Rx=memub(Rx++#s4:0:circ(Mx))", "Rx=memub(Rx++I:circ(Mx))", "Rx=memub(Rx++Mx)", "Rx=memub(Rx++Mx:brev)",
            "Rx=memub(gp+#u16:0)",
            "if(Px)Rx=memub(#u6)", "if(Px.new)Rx=memub(#u6)", "if(!Px)Rx=memub(#u6)", "if(!Px.new)Rx=memub(#u6)",
            "if(Px)Rx=memub(Rx+#u6:0)", "if(Px.new)Rx=memub(Rx+#u6:0)", "if(!Px)Rx=memub(Rx+#u6:0)", "if(!Px.new)Rx=memub(Rx+#u6:0)",
            "if(Px)Rx=memub(Rx++#s4:0)", "if(Px.new)Rx=memub(Rx++#s4:0)", "if(!Px)Rx=memub(Rx++#s4:0)", "if(!Px.new)Rx=memub(Rx++#s4:0)",
            "if(Pv)Rx=memub(Rx+Rx<<#u2)", "if(Pv.new)Rx=memub(Rx+Rx<<#u2)", "if(!Pv)Rx=memub(Rx+Rx<<#u2)", "if(!Pv.new)Rx=memub(Rx+Rx<<#u2)",
            "Rx=memuh(Re=#U6)",
            "Rx=memuh(Rx+#s11:1)",
            "Rx=memuh(Rx+Rx<<#u2)", "Rx=memuh(Rx<<#u2+#U6)",
            "Rx=memuh(Rx++#s4:1)", "Rx=memuh(Rx++#s4:1:circ(Mx))", "Rx=memuh(Rx++I:circ(Mx))", "Rx=memuh(Rx++Mx)", "Rx=memuh(Rx++Mx:brev)",
            "Rx=memuh(gp+#u16:1)",
            "if(Px)Rx=memuh(#u6)", "if(Px.new)Rx=memuh(#u6)", "if(!Px)Rx=memuh(#u6)", "if(!Px.new)Rx=memuh(#u6)",
            "if(Px)Rx=memuh(Rx+#u6:1)", "if(Px.new)Rx=memuh(Rx+#u6:1)", "if(!Px)Rx=memuh(Rx+#u6:1)", "if(!Px.new)Rx=memuh(Rx+#u6:1)",
            "if(Px)Rx=memuh(Rx++#s4:1)", "if(Px.new)Rx=memuh(Rx++#s4:1)", "if(!Px)Rx=memuh(Rx++#s4:1)", "if(!Px.new)Rx=memuh(Rx++#s4:1)",
            "if(Pv)Rx=memuh(Rx+Rx<<#u2)", "if(Pv.new)Rx=memuh(Rx+Rx<<#u2)", "if(!Pv)Rx=memuh(Rx+Rx<<#u2)", "if(!Pv.new)Rx=memuh(Rx+Rx<<#u2)",
            "Rx=memw(Re=#U6)",
            "Rx=memw(Rx+#s11:2)",
            "Rx=memw(Rx+Rx<<#u2)", "Rx=memw(Rx<<#u2+#U6)",
            "Rx=memw(Rx++#s4:2)", "Rx=memw(Rx++#s4:2:circ(Mx))", "Rx=memw(Rx++I:circ(Mx))", "Rx=memw(Rx++Mx)", "Rx=memw(Rx++Mx:brev)",
            "Rx=memw(gp+#u16:2)",
            "if(Px)Rx=memw(#u6)", "if(Px.new)Rx=memw(#u6)", "if(!Px)Rx=memw(#u6)", "if(!Px.new)Rx=memw(#u6)",
            "if(Px)Rx=memw(Rx+#u6:2)", "if(Px.new)Rx=memw(Rx+#u6:2)", "if(!Px)Rx=memw(Rx+#u6:2)", "if(!Px.new)Rx=memw(Rx+#u6:2)",
            "if(Px)Rx=memw(Rx++#s4:2)", "if(Px.new)Rx=memw(Rx++#s4:2)", "if(!Px)Rx=memw(Rx++#s4:2)", "if(!Px.new)Rx=memw(Rx++#s4:2)",
            "if(Pv)Rx=memw(Rx+Rx<<#u2)", "if(Pv.new)Rx=memw(Rx+Rx<<#u2)", "if(!Pv)Rx=memw(Rx+Rx<<#u2)", "if(!Pv.new)Rx=memw(Rx+Rx<<#u2)",
            "deallocframe",
            "dealloc_return", "if(Px)dealloc_return", "if(!Px)dealloc_return", "if(Px.new)dealloc_return:nt", "if(!Px.new)dealloc_return:nt", "if(Px.new)dealloc_return:t", "if(!Px.new)dealloc_return:t",
            "Rx=membh(Re=#U6)",
            "Rx=membh(Rx)",
            "Rx=membh(Rx+#s11:1)",
            "Rx=membh(Rx<<#u2+#U6)",
            "Rx=membh(Rx++#s4:1)", "Rx=membh(Rx++#s4:1:circ(Mx))", "Rx=membh(Rx++I:circ(Mx))", "Rx=membh(Rx++Mx)", "Rx=membh(Rx++Mx:brev)",
            "Rx=memubh(Re=#U6)",
            "Rx=memubh(Rx+#s11:1)",
            "Rx=memubh(Rx<<#u2+#U6)",
            "Rx=memubh(Rx++#s4:1)", "Rx=memubh(Rx++#s4:1:circ(Mx))", "Rx=memubh(Rx++I:circ(Mx))", "Rx=memubh(Rx++Mx)", "Rx=memubh(Rx++Mx:brev)",
            "Rx:x=membh(Re=#U6)",
            "Rx:x=membh(Rx)",
            "Rx:x=membh(Rx+#s11:2)",
            "Rx:x=membh(Rx<<#u2+#U6)",
            "Rx:x=membh(Rx++#s4:2)", "Rx:x=membh(Rx++#s4:2:circ(Mx))", "Rx:x=membh(Rx++I:circ(Mx))", "Rx:x=membh(Rx++Mx)", "Rx:x=membh(Rx++Mx:brev)",
            "Rx:x=memubh(Re=#U6)",
            "Rx:x=memubh(Rx+#s11:2)",
            "Rx:x=memubh(Rx<<#u2+#U6)",
            "Rx:x=memubh(Rx++#s4:2)", "Rx:x=memubh(Rx++#s4:2:circ(Mx))", "Rx:x=memubh(Rx++I:circ(Mx))", "Rx:x=memubh(Rx++Mx)", "Rx:x=memubh(Rx++Mx:brev)",
            // Stores (Constant)
            "memb(Rx+#u6:0)=clrbit(#U5)", "memb(Rx+#u6:0)=setbit(#U5)", "memb(Rx+#u6:0)=#U5", "memb(Rx+#u6:0)+=#U5", "memb(Rx+#u6:0)-=#U5", "memb(Rx+#u6:0)=Rx", "memb(Rx+#u6:0)+=Rx", "memb(Rx+#u6:0)-=Rx", "memb(Rx+#u6:0)|=Rx", "memb(Rx+#u6:0)&=Rx",
            "memh(Rx+#u6:1)=clrbit(#U5)", "memh(Rx+#u6:1)=setbit(#U5)", "memh(Rx+#u6:1)=#U5", "memh(Rx+#u6:1)+=#U5", "memh(Rx+#u6:1)-=#U5", "memh(Rx+#u6:1)=Rx", "memh(Rx+#u6:1)+=Rx", "memh(Rx+#u6:1)-=Rx", "memh(Rx+#u6:1)|=Rx", "memh(Rx+#u6:1)&=Rx",
            "memw(Rx+#u6:2)=clrbit(#U5)", "memw(Rx+#u6:2)=setbit(#U5)", "memw(Rx+#u6:2)=#U5", "memw(Rx+#u6:2)+=#U5", "memw(Rx+#u6:2)-=#U5", "memw(Rx+#u6:2)=Rx", "memw(Rx+#u6:2)+=Rx", "memw(Rx+#u6:2)-=Rx", "memw(Rx+#u6:2)|=Rx", "memw(Rx+#u6:2)&=Rx",
            // New value jumps
            "if(cmp.eq(Ns.new,#-1))jump:<hint>#r9:2", "if(!cmp.eq(Ns.new,#-1))jump:<hint>#r9:2", "if(cmp.eq(Ns.new,#U5))jump:<hint>#r9:2", "if(!cmp.eq(Ns.new,#U5))jump:<hint>#r9:2",
            "if(cmp.eq(Ns.new,Rx))jump:<hint>#r9:2", "if(!cmp.eq(Ns.new,Rx))jump:<hint>#r9:2", "if(cmp.gt(Ns.new,#-1))jump:<hint>#r9:2", "if(!cmp.gt(Ns.new,#-1))jump:<hint>#r9:2",
            "if(cmp.gt(Ns.new,#U5))jump:<hint>#r9:2", "if(!cmp.gt(Ns.new,#U5))jump:<hint>#r9:2", "if(cmp.gt(Ns.new,Rx))jump:<hint>#r9:2", "if(!cmp.gt(Ns.new,Rx))jump:<hint>#r9:2",
            "if(cmp.gt(Rx,Ns.new))jump:<hint>#r9:2", "if(!cmp.gt(Rx,Ns.new))jump:<hint>#r9:2", "if(cmp.gtu(Ns.new,#U5))jump:<hint>#r9:2", "if(!cmp.gtu(Ns.new,#U5))jump:<hint>#r9:2",
            "if(cmp.gtu(Ns.new,Rx))jump:<hint>#r9:2", "if(!cmp.gtu(Ns.new,Rx))jump:<hint>#r9:2", "if(cmp.gtu(Rx,Ns.new))jump:<hint>#r9:2", "if(!cmp.gtu(Rx,Ns.new))jump:<hint>#r9:2",
            "if(tstbit(Ns.new,#0))jump:<hint>#r9:2", "if(!tstbit(Ns.new,#0))jump:<hint>#r9:2",
            // New value stores
            "memb(Re=#U6)=Nt.new", "memb(Rx+#s11:0)=Nt.new", "memb(Rx+Ru<<#u2)=Nt.new", "memb(Ru<<#u2+#U6)=Nt.new", "memb(Rx++#s4:0)=Nt.new", "memb(Rx++#s4:0:circ(Mx))=Nt.new", "memb(Rx++I:circ(Mx))=Nt.new", "memb(Rx++Mx)=Nt.new", "memb(Rx++Mx:brev)=Nt.new",
            "memb(gp+#u16:0)=Nt.new",
            "if(Pv)memb(#u6)=Nt.new", "if(Pv.new)memb(#u6)=Nt.new", "if(!Pv)memb(#u6)=Nt.new", "if(!Pv.new)memb(#u6)=Nt.new",
            "if(Pv)memb(Rx+#u6:0)=Nt.new", "if(Pv.new)memb(Rx+#u6:0)=Nt.new", "if(!Pv)memb(Rx+#u6:0)=Nt.new", "if(!Pv.new)memb(Rx+#u6:0)=Nt.new",
            "if(Pv)memb(Rx+Ru<<#u2)=Nt.new", "if(Pv.new)memb(Rx+Ru<<#u2)=Nt.new", "if(!Pv)memb(Rx+Ru<<#u2)=Nt.new", "if(!Pv.new)memb(Rx+Ru<<#u2)=Nt.new",
            "if(Pv)memb(Rx++#s4:0)=Nt.new", "if(Pv.new)memb(Rx++#s4:0)=Nt.new", "if(!Pv)memb(Rx++#s4:0)=Nt.new", "if(!Pv.new)memb(Rx++#s4:0)=Nt.new",
            "memh(Re=#U6)=Nt.new", "memh(Rx+#s11:1)=Nt.new", "memh(Rx+Ru<<#u2)=Nt.new", "memh(Ru<<#u2+#U6)=Nt.new", "memh(Rx++#s4:1)=Nt.new", "memh(Rx++#s4:1:circ(Mx))=Nt.new", "memh(Rx++I:circ(Mx))=Nt.new", "memh(Rx++Mx)=Nt.new", "memh(Rx++Mx:brev)=Nt.new",
            "memh(gp+#u16:1)=Nt.new",
            "if(Pv)memh(#u6)=Nt.new", "if(Pv.new)memh(#u6)=Nt.new", "if(!Pv)memh(#u6)=Nt.new", "if(!Pv.new)memh(#u6)=Nt.new",
            "if(Pv)memh(Rx+#u6:1)=Nt.new", "if(Pv.new)memh(Rx+#u6:1)=Nt.new", "if(!Pv)memh(Rx+#u6:1)=Nt.new", "if(!Pv.new)memh(Rx+#u6:1)=Nt.new",
            "if(Pv)memh(Rx+Ru<<#u2)=Nt.new", "if(Pv.new)memh(Rx+Ru<<#u2)=Nt.new", "if(!Pv)memh(Rx+Ru<<#u2)=Nt.new", "if(!Pv.new)memh(Rx+Ru<<#u2)=Nt.new",
            "if(Pv)memh(Rx++#s4:1)=Nt.new", "if(Pv.new)memh(Rx++#s4:1)=Nt.new", "if(!Pv)memh(Rx++#s4:1)=Nt.new", "if(!Pv.new)memh(Rx++#s4:1)=Nt.new",
            "memw(Re=#U6)=Nt.new", "memw(Rx+#s11:2)=Nt.new", "memw(Rx+Ru<<#u2)=Nt.new", "memw(Ru<<#u2+#U6)=Nt.new", "memw(Rx++#s4:2)=Nt.new", "memw(Rx++#s4:2:circ(Mx))=Nt.new", "memw(Rx++I:circ(Mx))=Nt.new", "memw(Rx++Mx)=Nt.new", "memw(Rx++Mx:brev)=Nt.new",
            "memw(gp+#u16:2)=Nt.new",
            "if(Pv)memw(#u6)=Nt.new", "if(Pv.new)memw(#u6)=Nt.new", "if(!Pv)memw(#u6)=Nt.new", "if(!Pv.new)memw(#u6)=Nt.new",
            "if(Pv)memw(Rx+#u6:2)=Nt.new", "if(Pv.new)memw(Rx+#u6:2)=Nt.new", "if(!Pv)memw(Rx+#u6:2)=Nt.new", "if(!Pv.new)memw(Rx+#u6:2)=Nt.new",
            "if(Pv)memw(Rx+Ru<<#u2)=Nt.new", "if(Pv.new)memw(Rx+Ru<<#u2)=Nt.new", "if(!Pv)memw(Rx+Ru<<#u2)=Nt.new", "if(!Pv.new)memw(Rx+Ru<<#u2)=Nt.new",
            "if(Pv)memw(Rx++#s4:2)=Nt.new", "if(Pv.new)memw(Rx++#s4:2)=Nt.new", "if(!Pv)memw(Rx++#s4:2)=Nt.new", "if(!Pv.new)memw(Rx++#s4:2)=Nt.new",
            // 64 bit stores
            "memd(Re=#U6)=Rx:x", "memd(Rx+#s11:3)=Rx:x", "memd(Rx+Ru<<#u2)=Rx:x", "memd(Ru<<#u2+#U6)=Rx:x", "memd(Rx++#s4:3)=Rx:x", "memd(Rx++#s4:3:circ(Mx))=Rx:x", "memd(Rx++I:circ(Mx))=Rx:x", "memd(Rx++Mx)=Rx:x", "memd(Rx++Mx:brev)=Rx:x",
            "memd(gp+#u16:3)=Rx:x",
            "if(Pv)memd(#u6)=Rx:x", "if(Pv.new)memd(#u6)=Rx:x", "if(!Pv)memd(#u6)=Rx:x", "if(!Pv.new)memd(#u6)=Rx:x",
            "if(Pv)memd(Rx+#u6:3)=Rx:x", "if(Pv.new)memd(Rx+#u6:3)=Rx:x", "if(!Pv)memd(Rx+#u6:3)=Rx:x", "if(!Pv.new)memd(Rx+#u6:3)=Rx:x",
            "if(Pv)memd(Rx+Ru<<#u2)=Rx:x", "if(Pv.new)memd(Rx+Ru<<#u2)=Rx:x", "if(!Pv)memd(Rx+Ru<<#u2)=Rx:x", "if(!Pv.new)memd(Rx+Ru<<#u2)=Rx:x",
            "if(Pv)memd(Rx++#s4:3)=Rx:x", "if(Pv.new)memd(Rx++#s4:3)=Rx:x", "if(!Pv)memd(Rx++#s4:3)=Rx:x", "if(!Pv.new)memd(Rx++#s4:3)=Rx:x",
            // Regular stores
            "memb(Re=#U6)=Rx", "memb(Rx+#s11:0)=Rx", "memb(Rx+#u6:0)=#S8", "memb(Rx+Ru<<#u2)=Rx", "memb(Ru<<#u2+#U6)=Rx", "memb(Rx++#s4:0)=Rx", "memb(Rx++#s4:0:circ(Mx))=Rx", "memb(Rx++I:circ(Mx))=Rx", "memb(Rx++Mx)=Rx", "memb(Rx++Mx:brev)=Rx",
            "memb(gp+#u16:0)=Rx",
            "if(Pv)memb(#u6)=Rx", "if(Pv.new)memb(#u6)=Rx", "if(!Pv)memb(#u6)=Rx", "if(!Pv.new)memb(#u6)=Rx",
            "if(Pv)memb(Rx+#u6:0)=#S6", "if(Pv.new)memb(Rx+#u6:0)=#S6", "if(!Pv)memb(Rx+#u6:0)=#S6", "if(!Pv.new)memb(Rx+#u6:0)=#S6",
            "if(Pv)memb(Rx+#u6:0)=Rx", "if(Pv.new)memb(Rx+#u6:0)=Rx", "if(!Pv)memb(Rx+#u6:0)=Rx", "if(!Pv.new)memb(Rx+#u6:0)=Rx",
            "if(Pv)memb(Rx+Ru<<#u2)=Rx", "if(Pv.new)memb(Rx+Ru<<#u2)=Rx", "if(!Pv)memb(Rx+Ru<<#u2)=Rx", "if(!Pv.new)memb(Rx+Ru<<#u2)=Rx",
            "if(Pv)memb(Rx++#s4:0)=Rx", "if(Pv.new)memb(Rx++#s4:0)=Rx", "if(!Pv)memb(Rx++#s4:0)=Rx", "if(!Pv.new)memb(Rx++#s4:0)=Rx",
            "memh(Re=#U6)=Rx.H", "memh(Re=#U6)=Rx", "memh(Rx+#s11:1)=Rx.H", "memh(Rx+#s11:1)=Rx", "memh(Rx+#u6:1)=#S8", "memh(Rx+Ru<<#u2)=Rx.H", "memh(Rx+Ru<<#u2)=Rx", "memh(Ru<<#u2+#U6)=Rx.H", "memh(Ru<<#u2+#U6)=Rx",
            "memh(Rx++#s4:1)=Rx.H", "memh(Rx++#s4:1)=Rx", "memh(Rx++#s4:1:circ(Mx))=Rx.H", "memh(Rx++#s4:1:circ(Mx))=Rx", "memh(Rx++I:circ(Mx))=Rx.H", "memh(Rx++I:circ(Mx))=Rx", "memh(Rx++Mx)=Rx.H", "memh(Rx++Mx)=Rx", "memh(Rx++Mx:brev)=Rx.H", "memh(Rx++Mx:brev)=Rx",
            "memh(gp+#u16:1)=Rx.H", "memh(gp+#u16:1)=Rx",
            "if(Pv)memh(#u6)=Rx.H", "if(Pv.new)memh(#u6)=Rx.H", "if(!Pv)memh(#u6)=Rx.H", "if(!Pv.new)memh(#u6)=Rx.H", "if(Pv)memh(#u6)=Rx", "if(Pv.new)memh(#u6)=Rx", "if(!Pv)memh(#u6)=Rx", "if(!Pv.new)memh(#u6)=Rx",
            "if(Pv)memh(Rx+#u6:1)=#S6", "if(Pv.new)memh(Rx+#u6:1)=#S6", "if(!Pv)memh(Rx+#u6:1)=#S6", "if(!Pv.new)memh(Rx+#u6:1)=#S6",
            "if(Pv)memh(Rx+#u6:1)=Rx.H", "if(Pv.new)memh(Rx+#u6:1)=Rx.H", "if(!Pv)memh(Rx+#u6:1)=Rx.H", "if(!Pv.new)memh(Rx+#u6:1)=Rx.H", "if(Pv)memh(Rx+#u6:1)=Rx", "if(Pv.new)memh(Rx+#u6:1)=Rx", "if(!Pv)memh(Rx+#u6:1)=Rx", "if(!Pv.new)memh(Rx+#u6:1)=Rx",
            "if(Pv)memh(Rx+Ru<<#u2)=Rx.H", "if(Pv.new)memh(Rx+Ru<<#u2)=Rx.H", "if(!Pv)memh(Rx+Ru<<#u2)=Rx.H", "if(!Pv.new)memh(Rx+Ru<<#u2)=Rx.H", "if(Pv)memh(Rx+Ru<<#u2)=Rx", "if(Pv.new)memh(Rx+Ru<<#u2)=Rx", "if(!Pv)memh(Rx+Ru<<#u2)=Rx", "if(!Pv.new)memh(Rx+Ru<<#u2)=Rx",
            "if(Pv)memh(Rx++#s4:1)=Rx.H", "if(Pv.new)memh(Rx++#s4:1)=Rx.H", "if(!Pv)memh(Rx++#s4:1)=Rx.H", "if(!Pv.new)memh(Rx++#s4:1)=Rx.H", "if(Pv)memh(Rx++#s4:1)=Rx", "if(Pv.new)memh(Rx++#s4:1)=Rx", "if(!Pv)memh(Rx++#s4:1)=Rx", "if(!Pv.new)memh(Rx++#s4:1)=Rx",
            "memw(Re=#U6)=Rx", "memw(Rx+#s11:2)=Rx", "memw(Rx+#u6:2)=#S8", "memw(Rx+Ru<<#u2)=Rx", "memw(Ru<<#u2+#U6)=Rx", "memw(Rx++#s4:2)=Rx", "memw(Rx++#s4:2:circ(Mx))=Rx", "memw(Rx++I:circ(Mx))=Rx", "memw(Rx++Mx)=Rx", "memw(Rx++Mx:brev)=Rx",
            "memw(gp+#u16:2)=Rx",
            "if(Pv)memw(#u6)=Rx", "if(Pv.new)memw(#u6)=Rx", "if(!Pv)memw(#u6)=Rx", "if(!Pv.new)memw(#u6)=Rx",
            "if(Pv)memw(Rx+#u6:2)=#S6", "if(Pv.new)memw(Rx+#u6:2)=#S6", "if(!Pv)memw(Rx+#u6:2)=#S6", "if(!Pv.new)memw(Rx+#u6:2)=#S6",
            "if(Pv)memw(Rx+#u6:2)=Rx", "if(Pv.new)memw(Rx+#u6:2)=Rx", "if(!Pv)memw(Rx+#u6:2)=Rx", "if(!Pv.new)memw(Rx+#u6:2)=Rx",
            "if(Pv)memw(Rx+Ru<<#u2)=Rx", "if(Pv.new)memw(Rx+Ru<<#u2)=Rx", "if(!Pv)memw(Rx+Ru<<#u2)=Rx", "if(!Pv.new)memw(Rx+Ru<<#u2)=Rx",
            "if(Pv)memw(Rx++#s4:2)=Rx", "if(Pv.new)memw(Rx++#s4:2)=Rx", "if(!Pv)memw(Rx++#s4:2)=Rx", "if(!Pv.new)memw(Rx++#s4:2)=Rx",
            // misc
            "allocframe(#u11:3)",
            // Locked
            "Rx=memw_locked(Rx)", "Rx:x=memd_locked(Rx)", "memd_locked(Rx,Px)=Rx:x", "memw_locked(Rx,Px)=Rx",
            // Cache
            "dczeroa(Rx)",
            "barrier",
            "brkpt", "dcfetch(Rx)", "dcfetch(Rx+#u11:3)", "dccleana(Rx)", "dccleaninva(Rx)", "dcinva(Rx)", "icinva(Rx)", "isync", "l2fetch(Rx,Rx)",
            "pause(#u8)",
            "syncht", "trace(Rx)", "trap0(#u8)", "trap1(#u8)",
            // ALU
            "Rx:x=abs(Rx:x)", "Rx=abs(Rx)", "Rx=abs(Rx):sat",
            "Rx=add(Rx,add(Ru,#s6))", "Rx=add(Rx,sub(#s6,Ru))",
            "Rx+=add(Rx,#s8)", "Rx+=add(Rx,Rx)", "Rx-=add(Rx,#s8)", "Rx-=add(Rx,Rx)",
            "Rx=add(Rx,Rx):sat:deprecated", "Rx:x=add(Rx,Rx:x)", "Rx:x=add(Rx:x,Rx:x)", "Rx:x=add(Rx:x,Rx:x):raw:hi", "Rx:x=add(Rx:x,Rx:x):raw:lo", "Rx:x=add(Rx:x,Rx:x):sat",
            "Rx=add(Rx.L,Rx.H)", "Rx=add(Rx.L,Rx.H):sat", "Rx=add(Rx.L,Rx.L)", "Rx=add(Rx.L,Rx.L):sat",
            "Rx=add(Rx.H,Rx.H):<<16", "Rx=add(Rx.H,Rx.H):sat:<<16", "Rx=add(Rx.H,Rx.L):<<16", "Rx=add(Rx.H,Rx.L):sat:<<16", "Rx=add(Rx.L,Rx.H):<<16", "Rx=add(Rx.L,Rx.H):sat:<<16", "Rx=add(Rx.L,Rx.L):<<16", "Rx=add(Rx.L,Rx.L):sat:<<16",
            "Rx:x=add(Rx:x,Rx:x,Px):carry",
            "Rx:x=sub(Rx:x,Rx:x,Px):carry",
            "Rx:x=and(Rx:x,Rx:x)", "Rx:x=and(Rx:x,~Rx:x)", "Rx:x=not(Rx:x)", "Rx:x=or(Rx:x,Rx:x)", "Rx:x=or(Rx:x,~Rx:x)", "Rx:x=xor(Rx:x,Rx:x)", "Rx:x^=xor(Rx:x,Rx:x)",
            "Rx=or(Ru,and(Rx,#s10))", "Rx=and(Rx,Rx)", "Rx&=and(Rx,Rx)", "Rx|=and(Rx,Rx)", "Rx^=and(Rx,Rx)", "Rx=and(Rx,~Rx)", "Rx&=and(Rx,~Rx)", "Rx|=and(Rx,~Rx)", "Rx^=and(Rx,~Rx)",
            "Rx=or(Rx,Rx)", "Rx&=or(Rx,Rx)", "Rx|=or(Rx,Rx)", "Rx^=or(Rx,Rx)",
            "Rx=xor(Rx,Rx)", "Rx&=xor(Rx,Rx)", "Rx|=xor(Rx,Rx)", "Rx^=xor(Rx,Rx)",
            "Rx|=and(Rx,#s10)", "Rx|=or(Rx,#s10)",
            "Rx=max(Rx,Rx)", "Rx=maxu(Rx,Rx)", "Rx:x=max(Rx:x,Rx:x)", "Rx:x=maxu(Rx:x,Rx:x)",
            "Rx=min(Rx,Rx)", "Rx=minu(Rx,Rx)", "Rx:x=min(Rx:x,Rx:x)", "Rx:x=minu(Rx:x,Rx:x)",
            "Rx=modwrap(Rx,Rx)", "Rx=neg(Rx):sat", "Rx:x=neg(Rx:x)",
            // Round
            "Rx=cround(Rx,#u5)", "Rx=cround(Rx,Rx)", "Rx=round(Rx,#u5)", "Rx=round(Rx,#u5):sat", "Rx=round(Rx,Rx)", "Rx=round(Rx,Rx):sat",
            "Rx=sub(Rx,Rx):sat:deprecated", "Rx:x=sub(Rx:x,Rx:x)", "Rx+=sub(Rx,Rx)", "Rx=sub(Rx.L,Rx.H)", "Rx=sub(Rx.L,Rx.H):sat", "Rx=sub(Rx.L,Rx.L)", "Rx=sub(Rx.L,Rx.L):sat", "Rx=sub(Rx.H,Rx.H):<<16", "Rx=sub(Rx.H,Rx.L):<<16", "Rx=sub(Rx.L,Rx.H):<<16", "Rx=sub(Rx.L,Rx.L):<<16", "Rx=sub(Rx.H,Rx.H):sat:<<16", "Rx=sub(Rx.H,Rx.L):sat:<<16", "Rx=sub(Rx.L,Rx.H):sat:<<16", "Rx=sub(Rx.L,Rx.L):sat:<<16",
            "Rx:x=sxtw(Rx)",
            "Rx:x=vabsh(Rx:x)", "Rx:x=vabsh(Rx:x):sat", "Rx:x=vabsw(Rx:x)", "Rx:x=vabsw(Rx:x):sat",
            "Rx:x=vabsdiffh(Rx:x,Rx:x)",
            "Rx:x=vabsdiffw(Rx:x,Rx:x)",
            "Rx:x=vaddh(Rx:x,Rx:x)", "Rx:x=vaddh(Rx:x,Rx:x):sat",
            "Rx:x=vadduh(Rx:x,Rx:x):sat", "Rx:x=vraddub(Rx:x,Rx:x)", "Rx:x+=vraddub(Rx:x,Rx:x)", "Rx=vraddh(Rx:x,Rx:x)", "Rx=vradduh(Rx:x,Rx:x)",
            "Rx:x=vaddb(Rx:x,Rx:x)",
            "Rx:x=vaddub(Rx:x,Rx:x)", "Rx:x=vaddub(Rx:x,Rx:x):sat",
            "Rx:x=vaddw(Rx:x,Rx:x)", "Rx:x=vaddw(Rx:x,Rx:x):sat",
            "Rx:x=vavgh(Rx:x,Rx:x)", "Rx:x=vavgh(Rx:x,Rx:x):crnd", "Rx:x=vavgh(Rx:x,Rx:x):rnd", "Rx:x=vavguh(Rx:x,Rx:x)", "Rx:x=vavguh(Rx:x,Rx:x):rnd",
            "Rx:x=vnavgh(Rx:x,Rx:x)", "Rx:x=vnavgh(Rx:x,Rx:x):crnd:sat", "Rx:x=vnavgh(Rx:x,Rx:x):rnd:sat",
            "Rx:x=vavgub(Rx:x,Rx:x)", "Rx:x=vavgub(Rx:x,Rx:x):rnd",
            "Rx:x=vavguw(Rx:x,Rx:x)", "Rx:x=vavguw(Rx:x,Rx:x):rnd",
            "Rx:x=vavgw(Rx:x,Rx:x):crnd", "Rx:x=vavgw(Rx:x,Rx:x)", "Rx:x=vavgw(Rx:x,Rx:x):rnd", "Rx:x=vnavgw(Rx:x,Rx:x)", "Rx:x=vnavgw(Rx:x,Rx:x):crnd:sat", "Rx:x=vnavgw(Rx:x,Rx:x):rnd:sat",
            "Rx:x=vcnegh(Rx:x,Rx)", "Rx:x+=vrcnegh(Rx:x,Rx)",
            "Rx:x=vmaxb(Rx:x,Rx:x)",
            "Rx:x=vmaxub(Rx:x,Rx:x)",
            "Rx:x=vmaxh(Rx:x,Rx:x)", "Rx:x=vmaxuh(Rx:x,Rx:x)",
            "Rx:x=vrmaxh(Rx:x,Ru)", "Rx:x=vrmaxuh(Rx:x,Ru)", "Rx:x=vrmaxuw(Rx:x,Ru)", "Rx:x=vrmaxw(Rx:x,Ru)",
            "Rx:x=vmaxuw(Rx:x,Rx:x)", "Rx:x=vmaxw(Rx:x,Rx:x)",
            "Rx:x=vminb(Rx:x,Rx:x)", "Rx:x=vminub(Rx:x,Rx:x)",
            "Rx:x=vminh(Rx:x,Rx:x)", "Rx:x=vminuh(Rx:x,Rx:x)",
            "Rx:x=vrminh(Rx:x,Ru)", "Rx:x=vrminuh(Rx:x,Ru)", "Rx:x=vrminuw(Rx:x,Ru)", "Rx:x=vrminw(Rx:x,Ru)",
            "Rx:x=vminuw(Rx:x,Rx:x)", "Rx:x=vminw(Rx:x,Rx:x)",
            "Rx:x=vRxadub(Rx:x,Rx:x)", "Rx:x+=vRxadub(Rx:x,Rx:x)",
            "Rx:x=vsubh(Rx:x,Rx:x)", "Rx:x=vsubh(Rx:x,Rx:x):sat", "Rx:x=vsubuh(Rx:x,Rx:x):sat",
            "Rx:x=vsubb(Rx:x,Rx:x)", "Rx:x=vsubub(Rx:x,Rx:x)", "Rx:x=vsubub(Rx:x,Rx:x):sat", "Rx:x=vsubw(Rx:x,Rx:x)", "Rx:x=vsubw(Rx:x,Rx:x):sat",
            "Rx=add(clb(Rx),#s6)", "Rx=add(clb(Rx:x),#s6)",
            "Rx=cl0(Rx)", "Rx=cl0(Rx:x)", "Rx=cl1(Rx)", "Rx=cl1(Rx:x)", "Rx=clb(Rx)", "Rx=clb(Rx:x)",
            "Rx=normamt(Rx)", "Rx=normamt(Rx:x)", "Rx=ct0(Rx)", "Rx=ct0(Rx:x)", "Rx=ct1(Rx)", "Rx=ct1(Rx:x)",
            "Rx=extract(Rx,#u5,#U5)", "Rx=extract(Rx,Rx:x)", "Rx=extractu(Rx,#u5,#U5)", "Rx=extractu(Rx,Rx:x)",
            "Rx:x=extract(Rx:x,#u6,#U6)", "Rx:x=extract(Rx:x,Rx:x)", "Rx:x=extractu(Rx:x,#u6,#U6)", "Rx:x=extractu(Rx:x,Rx:x)",
            "Rx=inseRx(Rx,#u5,#U5)", "Rx=inseRx(Rx,Rx:x)", "Rx:x=inseRx(Rx:x,#u6,#U6)", "Rx:x=inseRx(Rx:x,Rx:x)",
            "Rx:x=deinterleave(Rx:x)", "Rx:x=interleave(Rx:x)", "Rx:x=lfs(Rx:x,Rx:x)",
            "Rx=parity(Rx,Rx)", "Rx=parity(Rx:x,Rx:x)",
            "Rx=brev(Rx)", "Rx:x=brev(Rx:x)",
            "Rx=clrbit(Rx,#u5)", "Rx=clrbit(Rx,Rx)", "Rx=setbit(Rx,#u5)", "Rx=setbit(Rx,Rx)", "Rx=togglebit(Rx,#u5)", "Rx=togglebit(Rx,Rx)",
            "Rx:x=bitsplit(Rx,#u5)", "Rx:x=bitsplit(Rx,Rx)",
            "Rx=tableidxb(Rx,#u4,#S6):raw", "Rx=tableidxb(Rx,#u4,#U5)", "Rx=tableidxd(Rx,#u4,#S6):raw", "Rx=tableidxd(Rx,#u4,#U5)", "Rx=tableidxh(Rx,#u4,#S6):raw", "Rx=tableidxh(Rx,#u4,#U5)", "Rx=tableidxw(Rx,#u4,#S6):raw", "Rx=tableidxw(Rx,#u4,#U5)",
            "Rx:x=vxaddsubh(Rx:x,Rx:x):rnd:>>1:sat", "Rx:x=vxaddsubh(Rx:x,Rx:x):sat",
            "Rx:x=vxsubaddh(Rx:x,Rx:x):rnd:>>1:sat", "Rx:x=vxsubaddh(Rx:x,Rx:x):sat",
            "Rx:x=vxaddsubw(Rx:x,Rx:x):sat", "Rx:x=vxsubaddw(Rx:x,Rx:x):sat",
            "Rx:x=cmpy(Rx,Rx):sat", "Rx:x=cmpy(Rx,Rx):<<1:sat", "Rx:x=cmpy(Rx,Rx*):sat", "Rx:x=cmpy(Rx,Rx*):<<1:sat",
            "Rx:x+=cmpy(Rx,Rx):sat", "Rx:x+=cmpy(Rx,Rx):<<1:sat", "Rx:x+=cmpy(Rx,Rx*):sat", "Rx:x+=cmpy(Rx,Rx*):<<1:sat",
            "Rx:x-=cmpy(Rx,Rx):sat", "Rx:x-=cmpy(Rx,Rx):<<1:sat", "Rx:x-=cmpy(Rx,Rx*):sat", "Rx:x-=cmpy(Rx,Rx*):<<1:sat",
            "Rx:x=cmpyi(Rx,Rx)", "Rx:x=cmpyr(Rx,Rx)",
            "Rx:x+=cmpyi(Rx,Rx)", "Rx:x+=cmpyr(Rx,Rx)",
            "Rx=cmpy(Rx,Rx):rnd:sat", "Rx=cmpy(Rx,Rx):<<1:rnd:sat", "Rx=cmpy(Rx,Rx*):rnd:sat", "Rx=cmpy(Rx,Rx*):<<1:rnd:sat",
            "Rx=cmpyiwh(Rx:x,Rx):<<1:rnd:sat", "Rx=cmpyrwh(Rx:x,Rx):<<1:rnd:sat",
            "Rx:x=vcmpyi(Rx:x,Rx:x):sat", "Rx:x=vcmpyi(Rx:x,Rx:x):<<1:sat", "Rx:x=vcmpyr(Rx:x,Rx:x):sat", "Rx:x=vcmpyr(Rx:x,Rx:x):<<1:sat",
            "Rx:x+=vcmpyi(Rx:x,Rx:x):sat", "Rx:x+=vcmpyr(Rx:x,Rx:x):sat",
            "Rx:x=vconj(Rx:x):sat",
            "Rx:x=vcrotate(Rx:x,Rx)",
            "Rx:x=vrcmpyi(Rx:x,Rx:x)", "Rx:x=vrcmpyi(Rx:x,Rx:x*)",
            "Rx:x=vrcmpyr(Rx:x,Rx:x)", "Rx:x=vrcmpyr(Rx:x,Rx:x*)",
            "Rx:x+=vrcmpyi(Rx:x,Rx:x)", "Rx:x+=vrcmpyi(Rx:x,Rx:x*)",
            "Rx:x+=vrcmpyr(Rx:x,Rx:x)", "Rx:x+=vrcmpyr(Rx:x,Rx:x*)",
            "Rx:x=vrcmpys(Rx:x,Rx):<<1:sat", "Rx:x=vrcmpys(Rx:x,Rx:x):<<1:sat:raw:hi", "Rx:x=vrcmpys(Rx:x,Rx:x):<<1:sat:raw:lo", "Rx:x+=vrcmpys(Rx:x,Rx):<<1:sat", "Rx:x+=vrcmpys(Rx:x,Rx:x):<<1:sat:raw:hi", "Rx:x+=vrcmpys(Rx:x,Rx:x):<<1:sat:raw:lo", "Rx=vrcmpys(Rx:x,Rx):<<1:rnd:sat", "Rx=vrcmpys(Rx:x,Rx:x):<<1:rnd:sat:raw:hi", "Rx=vrcmpys(Rx:x,Rx:x):<<1:rnd:sat:raw:lo",
            "Rx:x=vrcrotate(Rx:x,Rx,#u2)",
            "Rx:x+=vrcrotate(Rx:x,Rx,#u2)",
            "Rx=+mpyi(Rx,#u8)", "Rx=-mpyi(Rx,#u8)", "Rx=add(#u6,mpyi(Rx,#U6))", "Rx=add(#u6,mpyi(Rx,Rx))", "Rx=add(Ru,mpyi(#u6:2,Rx))", "Rx=add(Ru,mpyi(Rx,#u6))", "Rx=mpyi(Rx,#m9)", "Rx=mpyi(Rx,Rx)", "Rx=mpyui(Rx,Rx)",
            "Rx+=mpyi(Rx,#u8)", "Rx+=mpyi(Rx,Rx)", "Rx-=mpyi(Rx,#u8)", "Rx=add(Ru,mpyi(Rx,Rx))",
            "Rx:x=vmpyweh(Rx:x,Rx:x):rnd:sat", "Rx:x=vmpyweh(Rx:x,Rx:x):<<1:rnd:sat", "Rx:x=vmpyweh(Rx:x,Rx:x):sat", "Rx:x=vmpyweh(Rx:x,Rx:x):<<1:sat",
            "Rx:x=vmpywoh(Rx:x,Rx:x):rnd:sat", "Rx:x=vmpywoh(Rx:x,Rx:x):<<1:sat",
            "Rx:x+=vmpyweh(Rx:x,Rx:x):rnd:sat", "Rx:x+=vmpyweh(Rx:x,Rx:x):<<1:rnd:sat", "Rx:x+=vmpyweh(Rx:x,Rx:x):sat", "Rx:x+=vmpyweh(Rx:x,Rx:x):<<1:sat",
            "Rx:x+=vmpywoh(Rx:x,Rx:x):rnd:sat", "Rx:x+=vmpywoh(Rx:x,Rx:x):<<1:rnd:sat", "Rx:x+=vmpywoh(Rx:x,Rx:x):sat", "Rx:x+=vmpywoh(Rx:x,Rx:x):<<1:sat",
            "Rx:x=vmpyweuh(Rx:x,Rx:x):rnd:sat", "Rx:x=vmpyweuh(Rx:x,Rx:x):<<1:rnd:sat", "Rx:x=vmpyweuh(Rx:x,Rx:x):sat", "Rx:x=vmpyweuh(Rx:x,Rx:x):<<1:sat",
            "Rx:x=vmpywouh(Rx:x,Rx:x):rnd:sat", "Rx:x=vmpywouh(Rx:x,Rx:x):<<1:sat",
            "Rx:x+=vmpyweuh(Rx:x,Rx:x):rnd:sat", "Rx:x+=vmpyweuh(Rx:x,Rx:x):<<1:rnd:sat", "Rx:x+=vmpyweuh(Rx:x,Rx:x):sat", "Rx:x+=vmpyweuh(Rx:x,Rx:x):<<1:sat",
            "Rx:x+=vmpywouh(Rx:x,Rx:x):rnd:sat", "Rx:x+=vmpywouh(Rx:x,Rx:x):<<1:rnd:sat", "Rx:x+=vmpywouh(Rx:x,Rx:x):sat", "Rx:x+=vmpywouh(Rx:x,Rx:x):<<1:sat",
            "Rx=mpy(Rx.H,Rx.H)", "Rx=mpy(Rx.H,Rx.H):sat", "Rx=mpy(Rx.H,Rx.H):rnd", "Rx=mpy(Rx.H,Rx.H):rnd:sat", "Rx=mpy(Rx.H,Rx.H):<<1", "Rx=mpy(Rx.H,Rx.H):<<1:sat", "Rx=mpy(Rx.H,Rx.H):<<1:rnd", "Rx=mpy(Rx.H,Rx.H):<<1:rnd:sat",
            "Rx=mpy(Rx.H,Rx.L)", "Rx=mpy(Rx.H,Rx.L):sat", "Rx=mpy(Rx.H,Rx.L):rnd", "Rx=mpy(Rx.H,Rx.L):rnd:sat", "Rx=mpy(Rx.H,Rx.L):<<1", "Rx=mpy(Rx.H,Rx.L):<<1:sat", "Rx=mpy(Rx.H,Rx.L):<<1:rnd", "Rx=mpy(Rx.H,Rx.L):<<1:rnd:sat",
            "Rx=mpy(Rx.L,Rx.H)", "Rx=mpy(Rx.L,Rx.H):sat", "Rx=mpy(Rx.L,Rx.H):rnd", "Rx=mpy(Rx.L,Rx.H):rnd:sat",
            "Rx=mpy(Rx.L,Rx.H):<<1", "Rx=mpy(Rx.L,Rx.H):<<1:sat", "Rx=mpy(Rx.L,Rx.H):<<1:rnd", "Rx=mpy(Rx.L,Rx.H):<<1:rnd:sat",
            "Rx=mpy(Rx.L,Rx.L)", "Rx=mpy(Rx.L,Rx.L):sat", "Rx=mpy(Rx.L,Rx.L):rnd", "Rx=mpy(Rx.L,Rx.L):rnd:sat", "Rx=mpy(Rx.L,Rx.L):<<1", "Rx=mpy(Rx.L,Rx.L):<<1:sat", "Rx=mpy(Rx.L,Rx.L):<<1:rnd", "Rx=mpy(Rx.L,Rx.L):<<1:rnd:sat",
            "Rx:x=mpy(Rx.H,Rx.H)", "Rx:x=mpy(Rx.H,Rx.H):rnd", "Rx:x=mpy(Rx.H,Rx.H):<<1", "Rx:x=mpy(Rx.H,Rx.H):<<1:rnd", "Rx:x=mpy(Rx.H,Rx.L)", "Rx:x=mpy(Rx.H,Rx.L):rnd", "Rx:x=mpy(Rx.H,Rx.L):<<1", "Rx:x=mpy(Rx.H,Rx.L):<<1:rnd", "Rx:x=mpy(Rx.L,Rx.H)", "Rx:x=mpy(Rx.L,Rx.H):rnd", "Rx:x=mpy(Rx.L,Rx.H):<<1", "Rx:x=mpy(Rx.L,Rx.H):<<1:rnd", "Rx:x=mpy(Rx.L,Rx.L)", "Rx:x=mpy(Rx.L,Rx.L):rnd", "Rx:x=mpy(Rx.L,Rx.L):<<1", "Rx:x=mpy(Rx.L,Rx.L):<<1:rnd",
            "Rx+=mpy(Rx.H,Rx.H)", "Rx+=mpy(Rx.H,Rx.H):sat", "Rx+=mpy(Rx.H,Rx.H):<<1", "Rx+=mpy(Rx.H,Rx.H):<<1:sat", "Rx+=mpy(Rx.H,Rx.L)", "Rx+=mpy(Rx.H,Rx.L):sat", "Rx+=mpy(Rx.H,Rx.L):<<1", "Rx+=mpy(Rx.H,Rx.L):<<1:sat", "Rx+=mpy(Rx.L,Rx.H)", "Rx+=mpy(Rx.L,Rx.H):sat", "Rx+=mpy(Rx.L,Rx.H):<<1", "Rx+=mpy(Rx.L,Rx.H):<<1:sat", "Rx+=mpy(Rx.L,Rx.L)", "Rx+=mpy(Rx.L,Rx.L):sat", "Rx+=mpy(Rx.L,Rx.L):<<1", "Rx+=mpy(Rx.L,Rx.L):<<1:sat",
            "Rx-=mpy(Rx.H,Rx.H)", "Rx-=mpy(Rx.H,Rx.H):sat", "Rx-=mpy(Rx.H,Rx.H):<<1", "Rx-=mpy(Rx.H,Rx.H):<<1:sat", "Rx-=mpy(Rx.H,Rx.L)", "Rx-=mpy(Rx.H,Rx.L):sat", "Rx-=mpy(Rx.H,Rx.L):<<1", "Rx-=mpy(Rx.H,Rx.L):<<1:sat", "Rx-=mpy(Rx.L,Rx.H)", "Rx-=mpy(Rx.L,Rx.H):sat", "Rx-=mpy(Rx.L,Rx.H):<<1", "Rx-=mpy(Rx.L,Rx.H):<<1:sat", "Rx-=mpy(Rx.L,Rx.L)", "Rx-=mpy(Rx.L,Rx.L):sat", "Rx-=mpy(Rx.L,Rx.L):<<1", "Rx-=mpy(Rx.L,Rx.L):<<1:sat",
            "Rx:x+=mpy(Rx.H,Rx.H)", "Rx:x+=mpy(Rx.H,Rx.H):<<1", "Rx:x+=mpy(Rx.H,Rx.L)", "Rx:x+=mpy(Rx.H,Rx.L):<<1", "Rx:x+=mpy(Rx.L,Rx.H)", "Rx:x+=mpy(Rx.L,Rx.H):<<1", "Rx:x+=mpy(Rx.L,Rx.L)", "Rx:x+=mpy(Rx.L,Rx.L):<<1",
            "Rx:x-=mpy(Rx.H,Rx.H)", "Rx:x-=mpy(Rx.H,Rx.H):<<1", "Rx:x-=mpy(Rx.H,Rx.L)", "Rx:x-=mpy(Rx.H,Rx.L):<<1", "Rx:x-=mpy(Rx.L,Rx.H)", "Rx:x-=mpy(Rx.L,Rx.H):<<1", "Rx:x-=mpy(Rx.L,Rx.L)", "Rx:x-=mpy(Rx.L,Rx.L):<<1",
            "Rx=mpyu(Rx.H,Rx.H)", "Rx=mpyu(Rx.H,Rx.H):<<1", "Rx=mpyu(Rx.H,Rx.L)", "Rx=mpyu(Rx.H,Rx.L):<<1", "Rx=mpyu(Rx.L,Rx.H)", "Rx=mpyu(Rx.L,Rx.H):<<1", "Rx=mpyu(Rx.L,Rx.L)", "Rx=mpyu(Rx.L,Rx.L):<<1",
            "Rx:x=mpyu(Rx.H,Rx.H)", "Rx:x=mpyu(Rx.H,Rx.H):<<1", "Rx:x=mpyu(Rx.H,Rx.L)", "Rx:x=mpyu(Rx.H,Rx.L):<<1", "Rx:x=mpyu(Rx.L,Rx.H)", "Rx:x=mpyu(Rx.L,Rx.H):<<1", "Rx:x=mpyu(Rx.L,Rx.L)", "Rx:x=mpyu(Rx.L,Rx.L):<<1",
            "Rx+=mpyu(Rx.H,Rx.H)", "Rx+=mpyu(Rx.H,Rx.H):<<1", "Rx+=mpyu(Rx.H,Rx.L)", "Rx+=mpyu(Rx.H,Rx.L):<<1", "Rx+=mpyu(Rx.L,Rx.H)", "Rx+=mpyu(Rx.L,Rx.H):<<1", "Rx+=mpyu(Rx.L,Rx.L)", "Rx+=mpyu(Rx.L,Rx.L):<<1",
            "Rx-=mpyu(Rx.H,Rx.H)", "Rx-=mpyu(Rx.H,Rx.H):<<1", "Rx-=mpyu(Rx.H,Rx.L)", "Rx-=mpyu(Rx.H,Rx.L):<<1", "Rx-=mpyu(Rx.L,Rx.H)", "Rx-=mpyu(Rx.L,Rx.H):<<1", "Rx-=mpyu(Rx.L,Rx.L)", "Rx-=mpyu(Rx.L,Rx.L):<<1",
            "Rx:x+=mpyu(Rx.H,Rx.H)", "Rx:x+=mpyu(Rx.H,Rx.H):<<1", "Rx:x+=mpyu(Rx.H,Rx.L)", "Rx:x+=mpyu(Rx.H,Rx.L):<<1", "Rx:x+=mpyu(Rx.L,Rx.H)", "Rx:x+=mpyu(Rx.L,Rx.H):<<1", "Rx:x+=mpyu(Rx.L,Rx.L)", "Rx:x+=mpyu(Rx.L,Rx.L):<<1",
            "Rx:x-=mpyu(Rx.H,Rx.H)", "Rx:x-=mpyu(Rx.H,Rx.H):<<1", "Rx:x-=mpyu(Rx.H,Rx.L)", "Rx:x-=mpyu(Rx.H,Rx.L):<<1", "Rx:x-=mpyu(Rx.L,Rx.H)", "Rx:x-=mpyu(Rx.L,Rx.H):<<1", "Rx:x-=mpyu(Rx.L,Rx.L)", "Rx:x-=mpyu(Rx.L,Rx.L):<<1",
            "Rx:x=pmpyw(Rx,Rx)", "Rx:x^=pmpyw(Rx,Rx)",
            "Rx:x=vrmpyweh(Rx:x,Rx:x)", "Rx:x=vrmpyweh(Rx:x,Rx:x):<<1", "Rx:x=vrmpywoh(Rx:x,Rx:x)", "Rx:x=vrmpywoh(Rx:x,Rx:x):<<1",
            "Rx:x+=vrmpyweh(Rx:x,Rx:x)", "Rx:x+=vrmpyweh(Rx:x,Rx:x):<<1", "Rx:x+=vrmpywoh(Rx:x,Rx:x)", "Rx:x+=vrmpywoh(Rx:x,Rx:x):<<1",
            "Rx=mpy(Rx,Rx.H):<<1:rnd:sat", "Rx=mpy(Rx,Rx.H):<<1:sat", "Rx=mpy(Rx,Rx.L):<<1:rnd:sat", "Rx=mpy(Rx,Rx.L):<<1:sat", "Rx=mpy(Rx,Rx)",
            "Rx=mpy(Rx,Rx):<<1", "Rx=mpy(Rx,Rx):<<1:sat", "Rx=mpy(Rx,Rx):rnd", "Rx=mpysu(Rx,Rx)", "Rx=mpyu(Rx,Rx)", "Rx+=mpy(Rx,Rx):<<1:sat", "Rx-=mpy(Rx,Rx):<<1:sat",
            "Rx:x=mpy(Rx,Rx)", "Rx:x=mpyu(Rx,Rx)", "Rx:x=mpy(Rx,Rx)", "Rx:x+=mpy(Rx,Rx)", "Rx:x-=mpy(Rx,Rx)", "Rx:x=mpyu(Rx,Rx)", "Rx:x+=mpyu(Rx,Rx)", "Rx:x-=mpyu(Rx,Rx)",
            "Rx:x=vdmpy(Rx:x,Rx:x):<<1:sat", "Rx:x=vdmpy(Rx:x,Rx:x):sat", "Rx:x+=vdmpy(Rx:x,Rx:x):<<1:sat", "Rx:x+=vdmpy(Rx:x,Rx:x):sat",
            "Rx=vdmpy(Rx:x,Rx:x):rnd:sat", "Rx=vdmpy(Rx:x,Rx:x):<<1:rnd:sat",
            "Rx:x=vmpyeh(Rx:x,Rx:x):<<1:sat", "Rx:x=vmpyeh(Rx:x,Rx:x):sat", "Rx:x+=vmpyeh(Rx:x,Rx:x)", "Rx:x+=vmpyeh(Rx:x,Rx:x):<<1:sat", "Rx:x+=vmpyeh(Rx:x,Rx:x):sat",
            "Rx:x=vmpyh(Rx,Rx):sat", "Rx:x=vmpyh(Rx,Rx):<<1:sat", "Rx:x+=vmpyh(Rx,Rx)", "Rx:x+=vmpyh(Rx,Rx):sat", "Rx:x+=vmpyh(Rx,Rx):<<1:sat", "Rx=vmpyh(Rx,Rx):rnd:sat", "Rx=vmpyh(Rx,Rx):<<1:rnd:sat",
            "Rx:x=vmpyhsu(Rx,Rx):sat", "Rx:x=vmpyhsu(Rx,Rx):<<1:sat", "Rx:x+=vmpyhsu(Rx,Rx):sat", "Rx:x+=vmpyhsu(Rx,Rx):<<1:sat",
            "Rx:x=vrmpyh(Rx:x,Rx:x)", "Rx:x+=vrmpyh(Rx:x,Rx:x)",
            "Rx:x=vpmpyh(Rx,Rx)", "Rx:x^=vpmpyh(Rx,Rx)",
            "Rx:x=decbin(Rx:x,Rx:x)",
            "Rx=sat(Rx:x)", "Rx=satb(Rx)", "Rx=sath(Rx)", "Rx=satub(Rx)", "Rx=satuh(Rx)",
            "Rx=swiz(Rx)",
            "Rx:x=valignb(Rx:x,Rx:x,#u3)", "Rx:x=valignb(Rx:x,Rx:x,Px)",
            "Rx=vrndwh(Rx:x)", "Rx=vrndwh(Rx:x):sat",
            "Rx=vsathb(Rx)",
            "Rx=vsathb(Rx:x)",
            "Rx=vsathub(Rx)",
            "Rx=vsathub(Rx:x)",
            "Rx=vsatwh(Rx:x)", "Rx=vsatwuh(Rx:x)", "Rx:x=vsathb(Rx:x)", "Rx:x=vsathub(Rx:x)", "Rx:x=vsatwh(Rx:x)", "Rx:x=vsatwuh(Rx:x)",
            "Rx:x=shuffeb(Rx:x,Rx:x)",
            "Rx:x=shuffeh(Rx:x,Rx:x)",
            "Rx:x=shuffob(Rx:x,Rx:x)",
            "Rx:x=shuffoh(Rx:x,Rx:x)",
            "Rx=vsplatb(Rx)", "Rx:x=vsplath(Rx)",
            "Rx:x=vspliceb(Rx:x,Rx:x,#u3)", "Rx:x=vspliceb(Rx:x,Rx:x,Px)",
            "Rx:x=vsxtbh(Rx)", "Rx:x=vsxthw(Rx)",
            "Rx=vtrunehb(Rx:x)", "Rx=vtrunohb(Rx:x)",
            "Rx:x=vtrunewh(Rx:x,Rx:x)", "Rx:x=vtrunowh(Rx:x,Rx:x)",
            "Rx:x=vzxtbh(Rx)", "Rx:x=vzxthw(Rx)",
            // Compare/bittest
            "Px=boundscheck(Rx,Rx:x)", "Px=boundscheck(Rx:x,Rx:x):raw:hi", "Px=boundscheck(Rx:x,Rx:x):raw:lo",
            "Px=cmpb.eq(Rx,#u8)", "Px=cmpb.eq(Rx,Rx)", "Px=cmpb.gt(Rx,#s8)", "Px=cmpb.gt(Rx,Rx)", "Px=cmpb.gtu(Rx,#u7)", "Px=cmpb.gtu(Rx,Rx)",
            "Px=cmph.eq(Rx,#s8)", "Px=cmph.eq(Rx,Rx)", "Px=cmph.gt(Rx,#s8)", "Px=cmph.gt(Rx,Rx)", "Px=cmph.gtu(Rx,#u7)", "Px=cmph.gtu(Rx,Rx)",
            "Px=cmp.eq(Rx:x,Rx:x)", "Px=cmp.gt(Rx:x,Rx:x)", "Px=cmp.gtu(Rx:x,Rx:x)",
            "Px=bitsclr(Rx,#u6)", "Px=!bitsclr(Rx,#u6)", "Px=bitsclr(Rx,Rx)", "Px=!bitsclr(Rx,Rx)", "Px=bitsset(Rx,Rx)", "Px=!bitsset(Rx,Rx)",
            "Rx:x=mask(Px)",
            "Px=tlbmatch(Rx:x,Rx)",
            "Px=Rx", "Rx=Px",
            "Px=tstbit(Rx,#u5)", "Px=!tstbit(Rx,#u5)", "Px=tstbit(Rx,Rx)", "Px=!tstbit(Rx,Rx)",
            // 64 bit compare
            "Px=vcmph.eq(Rx:x,#s8)", "Px=vcmph.eq(Rx:x,Rx:x)", "Px=vcmph.gt(Rx:x,#s8)", "Px=vcmph.gt(Rx:x,Rx:x)", "Px=vcmph.gtu(Rx:x,#u7)", "Px=vcmph.gtu(Rx:x,Rx:x)",
            "Px=any8(vcmpb.eq(Rx:x,Rx:x))",
            "Px=vcmpb.eq(Rx:x,#u8)", "Px=vcmpb.eq(Rx:x,Rx:x)", "Px=vcmpb.gt(Rx:x,#s8)", "Px=vcmpb.gt(Rx:x,Rx:x)", "Px=vcmpb.gtu(Rx:x,#u7)", "Px=vcmpb.gtu(Rx:x,Rx:x)",
            "Px=vcmpw.eq(Rx:x,#s8)", "Px=vcmpw.eq(Rx:x,Rx:x)", "Px=vcmpw.gt(Rx:x,#s8)", "Px=vcmpw.gt(Rx:x,Rx:x)", "Px=vcmpw.gtu(Rx:x,#u7)", "Px=vcmpw.gtu(Rx:x,Rx:x)",

            "Rx=vitpack(Px,Px)",
            "Rx:x=vmux(Px,Rx:x,Rx:x)",
            // Shift 64
            "Rx=asl(Rx,#u5)", "Rx=asr(Rx,#u5)", "Rx=lsr(Rx,#u5)",
            "Rx:x=asl(Rx:x,#u6)", "Rx:x=asr(Rx:x,#u6)", "Rx:x=lsr(Rx:x,#u6)",
            "Rx=add(#u8,asl(Rx,#U5))", "Rx=add(#u8,lsr(Rx,#U5))", "Rx=sub(#u8,asl(Rx,#U5))", "Rx=sub(#u8,lsr(Rx,#U5))",
            "Rx=asl(Rx,#u5)", "Rx+=asl(Rx,#u5)", "Rx-=asl(Rx,#u5)",
            "Rx=asr(Rx,#u5)", "Rx+=asr(Rx,#u5)", "Rx-=asr(Rx,#u5)",
            "Rx=lsr(Rx,#u5)", "Rx+=lsr(Rx,#u5)", "Rx-=lsr(Rx,#u5)",
            "Rx:x=asl(Rx:x,#u6)", "Rx:x+=asl(Rx:x,#u6)", "Rx:x-=asl(Rx:x,#u6)",
            "Rx:x=asr(Rx:x,#u6)", "Rx:x+=asr(Rx:x,#u6)", "Rx:x-=asr(Rx:x,#u6)",
            "Rx:x=lsr(Rx:x,#u6)", "Rx:x+=lsr(Rx:x,#u6)", "Rx:x-=lsr(Rx:x,#u6)",
            "Rx=addasl(Rx,Rx,#u3)",
            "Rx=and(#u8,asl(Rx,#U5))", "Rx=and(#u8,lsr(Rx,#U5))", "Rx=or(#u8,asl(Rx,#U5))", "Rx=or(#u8,lsr(Rx,#U5))",
            "Rx=asl(Rx,#u5)", "Rx&=asl(Rx,#u5)", "Rx|=asl(Rx,#u5)",
            "Rx=asr(Rx,#u5)", "Rx&=asr(Rx,#u5)", "Rx|=asr(Rx,#u5)",
            "Rx=lsr(Rx,#u5)", "Rx&=lsr(Rx,#u5)", "Rx|=lsr(Rx,#u5)", "Rx^=asl(Rx,#u5)", "Rx^=lsr(Rx,#u5)",
            "Rx:x=asl(Rx:x,#u6)", "Rx:x&=asl(Rx:x,#u6)", "Rx:x|=asl(Rx:x,#u6)",
            "Rx:x=asr(Rx:x,#u6)", "Rx:x&=asr(Rx:x,#u6)", "Rx:x|=asr(Rx:x,#u6)",
            "Rx:x=lsr(Rx:x,#u6)", "Rx:x&=lsr(Rx:x,#u6)", "Rx:x|=lsr(Rx:x,#u6)", "Rx:x^=asl(Rx:x,#u6)", "Rx:x^=lsr(Rx:x,#u6)",
            "Rx=asr(Rx,#u5):rnd", "Rx=asrrnd(Rx,#u5)",
            "Rx=asl(Rx,#u5):sat",
            "Rx=asl(Rx,Rx)", "Rx=asr(Rx,Rx)", "Rx=lsl(#s6,Rx)", "Rx=lsl(Rx,Rx)", "Rx=lsr(Rx,Rx)",
            "Rx:x=asl(Rx:x,Rx)", "Rx:x=asr(Rx:x,Rx)", "Rx:x=lsl(Rx:x,Rx)", "Rx:x=lsr(Rx:x,Rx)",
            "Rx=asl(Rx,Rx)", "Rx+=asl(Rx,Rx)", "Rx-=asl(Rx,Rx)",
            "Rx=asr(Rx,Rx)", "Rx+=asr(Rx,Rx)", "Rx-=asr(Rx,Rx)",
            "Rx=lsl(Rx,Rx)", "Rx+=lsl(Rx,Rx)", "Rx-=lsl(Rx,Rx)",
            "Rx=lsr(Rx,Rx)", "Rx+=lsr(Rx,Rx)", "Rx-=lsr(Rx,Rx)",
            "Rx:x=asl(Rx:x,Rx)", "Rx:x+=asl(Rx:x,Rx)", "Rx:x-=asl(Rx:x,Rx)",
            "Rx:x=asr(Rx:x,Rx)", "Rx:x+=asr(Rx:x,Rx)", "Rx:x-=asr(Rx:x,Rx)",
            "Rx:x=lsl(Rx:x,Rx)", "Rx:x+=lsl(Rx:x,Rx)", "Rx:x-=lsl(Rx:x,Rx)",
            "Rx:x=lsr(Rx:x,Rx)", "Rx:x+=lsr(Rx:x,Rx)", "Rx:x-=lsr(Rx:x,Rx)",
            "Rx=asl(Rx,Rx)", "Rx&=asl(Rx,Rx)", "Rx|=asl(Rx,Rx)",
            "Rx=asr(Rx,Rx)", "Rx&=asr(Rx,Rx)", "Rx|=asr(Rx,Rx)",
            "Rx=lsl(Rx,Rx)", "Rx&=lsl(Rx,Rx)", "Rx|=lsl(Rx,Rx)",
            "Rx=lsr(Rx,Rx)", "Rx&=lsr(Rx,Rx)", "Rx|=lsr(Rx,Rx)",
            "Rx:x=asl(Rx:x,Rx)", "Rx:x&=asl(Rx:x,Rx)", "Rx:x|=asl(Rx:x,Rx)",
            "Rx:x=asr(Rx:x,Rx)", "Rx:x&=asr(Rx:x,Rx)", "Rx:x|=asr(Rx:x,Rx)",
            "Rx:x=lsl(Rx:x,Rx)", "Rx:x&=lsl(Rx:x,Rx)", "Rx:x|=lsl(Rx:x,Rx)",
            "Rx:x=lsr(Rx:x,Rx)", "Rx:x&=lsr(Rx:x,Rx)", "Rx:x|=lsr(Rx:x,Rx)",
            "Rx:x^=asl(Rx:x,Rx)", "Rx:x^=asr(Rx:x,Rx)", "Rx:x^=lsl(Rx:x,Rx)", "Rx:x^=lsr(Rx:x,Rx)",
            "Rx=asl(Rx,Rx):sat", "Rx=asr(Rx,Rx):sat",
            // Vector shift
            "Rx:x=vaslh(Rx:x,#u4)", "Rx:x=vasrh(Rx:x,#u4)", "Rx:x=vlsrh(Rx:x,#u4)",
            "Rx:x=vaslh(Rx:x,Rx)", "Rx:x=vasrh(Rx:x,Rx)", "Rx:x=vlslh(Rx:x,Rx)", "Rx:x=vlsrh(Rx:x,Rx)",
            "Rx:x=vaslw(Rx:x,#u5)", "Rx:x=vasrw(Rx:x,#u5)", "Rx:x=vlsrw(Rx:x,#u5)",
            "Rx:x=vaslw(Rx:x,Rx)", "Rx:x=vasrw(Rx:x,Rx)", "Rx:x=vlslw(Rx:x,Rx)", "Rx:x=vlsrw(Rx:x,Rx)",
            "Rx=vasrw(Rx:x,#u5)", "Rx=vasrw(Rx:x,Rx)",};

    /**
     * Extra templates appended only in the fallback branch, that is for every version flag except
     * "-mv4" and "-mv60". Because the V5 and V6 tables are never combined, a template that should
     * be offered for both has to be listed in both arrays. "l2cleanidx(Rx)", "l2cleaninvidx(Rs)",
     * "l2invidx(Rx)" and "tlbinvasid(Rx)" appear in both. Putting a template in AllInstructions
     * instead also offers it for "-mv4". Entries keep their order here after the base entries in
     * the merged result.
     */
    final static String[] V5SpecificInstructions =
            {
                    "Px=!fastcorner9(Px,Px)", "Px=fastcorner9(Px,Px)",
                    "Rx:x=memb_fifo(Rx=#U6)", "Rx:x=memb_fifo(Rx)", "Rx:x=memb_fifo(Rx+#s11:0)", "Rx:x=memb_fifo(Rx<<#u2+#U6)", "Rx:x=memb_fifo(Rx++#s4:0)", "Rx:x=memb_fifo(Rx++#s4:0:circ(Mu))", "Rx:x=memb_fifo(Rx++I:circ(Mu))", "Rx:x=memb_fifo(Rx++Mu)", "Rx:x=memb_fifo(Rx++Mu:brev)",
                    "l2cleanidx(Rx)", "l2cleaninvidx(Rs)", "l2invidx(Rx)",
                    "Rx=ctlbw(Rx:x,Rt)", "Rx=tlboc(Rx:x)", "tlbinvasid(Rx)",
                    "l2fetch(Rx,Rx:x)",
                    "Rx=round(Rx:x):sat",
                    "Rx=vaddhub(Rx:x,Rx:x):sat",
                    "Rx=popcount(Rx:x)", "Rx=cmpyiwh(Rx:x,Rx*):<<1:rnd:sat", "Rx=cmpyrwh(Rx:x,Rx*):<<1:rnd:sat",
                    // V5 Floating Point
                    "Rx=sfadd(Rx,Rx)",
                    "Rx:x=dfadd(Rx:x,Rx:x)",
                    "Px=dfclass(Rx:x,#u5)",
                    "Px=sfclass(Rx,#u5)",
                    "Px=dfcmp.eq(Rx:x,Rx:x)", "Px=dfcmp.ge(Rx:x,Rx:x)", "Px=dfcmp.gt(Rx:x,Rx:x)", "Px=dfcmp.uo(Rx:x,Rx:x)",
                    "Px=sfcmp.eq(Rx,Rx)", "Px=sfcmp.ge(Rx,Rx)", "Px=sfcmp.gt(Rx,Rx)", "Px=sfcmp.uo(Rx,Rx)",
                    "Rx=convert_df2sf(Rx:x)",
                    "Rx:x=convert_sf2df(Rx)",
                    "Rx=convert_d2sf(Rx:x)", "Rx=convert_ud2sf(Rx:x)",
                    "Rx=convert_uw2sf(Rx)",
                    "Rx=convert_w2sf(Rx)",
                    "Rx:x=convert_d2df(Rx:x)", "Rx:x=convert_ud2df(Rx:x)", "Rx:x=convert_uw2df(Rx)", "Rx:x=convert_w2df(Rx)",
                    "Rx=convert_df2uw(Rx:x)", "Rx=convert_df2uw(Rx:x):chop",
                    "Rx=convert_df2w(Rx:x)", "Rx=convert_df2w(Rx:x):chop",
                    "Rx=convert_sf2uw(Rx)", "Rx=convert_sf2uw(Rx):chop",
                    "Rx=convert_sf2w(Rx)", "Rx=convert_sf2w(Rx):chop",
                    "Rx:x=convert_df2d(Rx:x)", "Rx:x=convert_df2d(Rx:x):chop", "Rx:x=convert_df2ud(Rx:x)", "Rx:x=convert_df2ud(Rx:x):chop",
                    "Rx:x=convert_sf2d(Rx)", "Rx:x=convert_sf2d(Rx):chop", "Rx:x=convert_sf2ud(Rx)", "Rx:x=convert_sf2ud(Rx):chop",
                    "Rx=sffixupd(Rx,Rx)", "Rx=sffixupn(Rx,Rx)",
                    "Rx=sffixupr(Rx)",
                    "Rx:x=dffixupd(Rx:x,Rx:x)", "Rx:x=dffixupn(Rx:x,Rx:x)",
                    "Rx:x=dffixupr(Rx:x)",
                    "Rx+=sfmpy(Rx,Rx)", "Rx-=sfmpy(Rx,Rx)",
                    "Rx:x+=dfmpy(Rx:x,Rx:x)", "Rx:x-=dfmpy(Rx:x,Rx:x)",
                    "Rx+=sfmpy(Rx,Rx,Px):scale", "Rx:x+=dfmpy(Rx:x,Rx:x,Pu):scale",
                    "Rx,Px=sfinvsqrta(Rx)",
                    "Rx:x,Px=dfinvsqrta(Rx:x)",
                    "Rx+=sfmpy(Rx,Rx):lib", "Rx-=sfmpy(Rx,Rx):lib",
                    "Rx:x+=dfmpy(Rx:x,Rx:x):lib", "Rx:x-=dfmpy(Rx:x,Rx:x):lib",
                    "Rx=sfmake(#u10):neg", "Rx=sfmake(#u10):pos",
                    "Rx:x=dfmake(#u10):neg", "Rx:x=dfmake(#u10):pos",
                    "Rx=sfmax(Rx,Rx)",
                    "Rx:x=dfmax(Rx:x,Rx:x)",
                    "Rx=sfmin(Rx,Rx)",
                    "Rx:x=dfmin(Rx:x,Rx:x)",
                    "Rx=sfmpy(Rx,Rx)",
                    "Rx:x=dfmpy(Rx:x,Rx:x)",
                    "Rx,Px=sfrecipa(Rx,Rx)",
                    "Rx:x,Px=dfrecipa(Rx:x,Rx:x)",
                    "Rx=sfsub(Rx,Rx)",
                    "Rx:x=dfsub(Rx:x,Rx:x)",
                    // V5 Multimedia
                    "Rx:x=vrmpybsu(Rx:x,Rx:x)", "Rx:x=vrmpybu(Rx:x,Rx:x)", "Rx:x+=vrmpybsu(Rx:x,Rx:x)", "Rx:x+=vrmpybu(Rx:x,Rx:x)",
                    "Rx:x=vdmpybsu(Rx:x,Rx:x):sat", "Rx:x+=vdmpybsu(Rx:x,Rx:x):sat",
                    "Rx:x=vmpybsu(Rx,Rx)", "Rx:x=vmpybu(Rx,Rx)", "Rx:x+=vmpybsu(Rx,Rx)", "Rx:x+=vmpybu(Rx,Rx)",
                    "Rx:x=asr(Rx:x,#u6):rnd", "Rx:x=asrrnd(Rx:x,#u6)",
                    "Rx:x,Px=vacsh(Rx:x,Rx:x)",
                    "Rx:x=vasrh(Rx:x,#u4):raw", "Rx:x=vasrh(Rx:x,#u4):rnd",
                    "Rx=vasrhub(Rx:x,#u4):raw", "Rx=vasrhub(Rx:x,#u4):rnd:sat", "Rx=vasrhub(Rx:x,#u4):sat"
            };

    /**
     * Many templates here also appear verbatim in V6SpecificInstructions, for example "Vd=Vu" and
     * the run from "ciad(Rs)" through "wait(Rs)". Editing one of these shared templates in one
     * array does not change the other, so both copies need the same change to stay identical.
     */
    static final String[] V55SpecificInstructions =
            {
                    "Vd=vsubh(Vu,Vv)", "Vd=vsubh(Vu,Vv):sat", "Vdd=vsubh(Vuu,Vvv):sat", "Vd=#0",
                    "Vd=vsubw(Vu,Vv)", "Vd=vsubw(Vu,Vv):sat", "Vdd=#0", "Vdd=vsubw(Vuu,Vvv):sat",
                    "Vd=vmaxh(Vu,Vv)", "Vd=vmaxw(Vu,Vv)", "Vd=vminh(Vu,Vv)", "Vd=vminw(Vu,Vv)",
                    "Vd=vmux(Qt8,Vu,Vv)", "Vdd=vswap(Qt8,Vu,Vv)",
                    "Qd8=vcmph.eq(Vu,Rt)", "Qd8=vcmph.eq(Vu,Vv)", "Qd8=vcmph.ge(Vu,Rt)", "Qd8=vcmph.ge(Vu,Vv)", "Qd8=vcmph.gt(Vu,Rt)", "Qd8=vcmph.gt(Vu,Vv)",
                    "Qd8=vcmpw.eq(Vu,Rt)", "Qd8=vcmpw.eq(Vu,Vv)", "Qd8=vcmpw.ge(Vu,Rt)", "Qd8=vcmpw.ge(Vu,Vv)", "Qd8=vcmpw.gt(Vu,Rt)", "Qd8=vcmpw.gt(Vu,Vv)",
                    "Vd=getq", "setq(Vu)",
                    "Vd=cdes16(Vuu,Vvv,Qss8)",
                    "Vd,Qxx8=cir(Vu@Rt)", "Vd=cir(Vu@Rt,Qxx8)",
                    "Vd=covrot(Vy*,Vu@Rt)", "Vx+=covrot(Vy*,Vu@Rt)",
                    "Vd=phasor(Rtt):sc8", "Vd=vramp(Rtt)",
                    "Vdd=phasor(Rtt):sc16",
                    "Vd=rfilt(Vu,Vv,Rt)",
                    "Vx+=rfilt(Vu,Vv,Rt)",
                    "Vdd=scrambsc16(Vuu,Qt8)", "Vdd=scrambsc16(Vuu,Qt8*)",
                    "Qd8=vltecodegen(Vu,Rt)",
                    "Qdd8=vumtscodegen(Vu,Rt)",
                    "Vd=vmaskreduce(Vu,Vvv)",

                    "Vdd=fhtbfly(Vu,Vv)", "Vdd=fhtbfly(Vu,Vv):>>1",
                    "Vdd=r2fftnn(Vu,Vv,Vt)", "Vdd=r2fftnn(Vu,Vv,Vt):>>1",
                    "Vdd=r2fftbn(Vu,Vv,Vt)", "Vdd=r2fftbn(Vu,Vv,Vt):>>1",
                    "Vdd=r2fftbnj(Vu,Vv,Vt)", "Vdd=r2fftbnj(Vu,Vv,Vt):>>1",
                    "Vdd=r2fftnb(Vu,Vv,Rt)", "Vdd=r2fftnb(Vu,Vv,Rt):>>1",
                    "Vdd=r2fftnb(Vu,Vv,Rt*)", "Vdd=r2fftnb(Vu,Vv,Rt*):>>1",
                    "Vdd=r2fftnb(Vu,Vv,Rx*+)", "Vdd=r2fftnb(Vu,Vv,Rx*+):>>1",
                    "Vdd=r2fftnb(Vu,Vv,Rx*-)", "Vdd=r2fftnb(Vu,Vv,Rx*-):>>1",
                    "Vdd=r2fftnb(Vu,Vv,Rx+)", "Vdd=r2fftnb(Vu,Vv,Rx+):>>1",
                    "Vdd=r2fftnb(Vu,Vv,Rx-)", "Vdd=r2fftnb(Vu,Vv,Rx-):>>1",
                    "Vdd=r2fftnb(Vu,Vv,Vt)", "Vdd=r2fftnb(Vu,Vv,Vt):>>1",

                    "Vd=vmem(Rt)",
                    "Vd=vmem(Rt+#s10:6)", "Vd=vmem(Rx++#s10:6)", "Vd=vmem(Rx++I:circ(Mu))", "Vd=vmem(Rx++Mu)",
                    "Vdd=vmem(Rt)",
                    "Vdd=vmem(Rt+#s10:6)", "Vdd=vmem(Rx++#s10:6)", "Vdd=vmem(Rx++I:circ(Mu))", "Vdd=vmem(Rx++Mu)",
                    "vmem(Rt)=Vs", "vmem(Rt)=Vss",
                    "vmem(Rt+#s10:6)=Vs", "vmem(Rt+#s10:6)=Vss", "vmem(Rx++#s10:6)=Vs", "vmem(Rx++#s10:6)=Vss", "vmem(Rx++I:circ(Mu))=Vs", "vmem(Rx++I:circ(Mu))=Vss", "vmem(Rx++Mu)=Vs", "vmem(Rx++Mu)=Vss",
                    "vmema(Rt)=Vs", "vmema(Rt+#s10:6)=Vs", "vmema(Rx++#s10)=Vs",
                    "vmemb(Rt)=Vs", "vmemb(Rt+#s10:6)=Vs", "vmemb(Rx++#s10)=Vs",
                    // Multiply
                    "Vd=vcmpy(Vu,Vv):<<1:rnd:sat",
                    "Vd=vcmpy(Vu,Vv*):<<1:rnd:sat",
                    "Vx+=vcmpy(Vu,Vv):<<1:rnd:sat", "Vx+=vcmpy(Vu,Vv*):<<1:rnd:sat",
                    "Vd=vcmpyi(Vu,Vv):sat",
                    "Vd=vcmpyr(Vu,Vv):sat",
                    "Vd=vcmpyr(Vu,Vv*):sat",
                    "Vx+=vcmpyi(Vu,Vv):sat", "Vx+=vcmpyr(Vu,Vv):sat",
                    "Vx+=vcmpyr(Vu,Vv*):sat",
                    "Vdd=vcmpy(Vu,Vv):sat",
                    "Vdd=vcmpy(Vu,Vv*):sat",
                    "Vxx+=vcmpy(Vu,Vv):sat",
                    "Vxx+=vcmpy(Vu,Vv*):sat",
                    "Vxx-=vcmpy(Vu,Vv):sat",
                    "Vxx-=vcmpy(Vu,Vv*):sat",
                    "Vdd=vcmpyb(Vu,Vv):sat",
                    "Vdd=vcmpyb(Vu,Vv*):sat",
                    "Vxx+=vcmpyb(Vu,Vv):sat",
                    "Vxx+=vcmpyb(Vu,Vv*):sat",
                    "Vd=vmpyh(Vu,Vv):<<1:rnd:sat",
                    "Vd=vcmpyb(Vu,Vv):<<1:rnd:sat",
                    "Vd=vmpyih(Vu,Vv)",
                    "Vdd=vmpyih(Vu,Vv)",
                    "Vxx+=vmpyih(Vu,Vv):sat",
                    "Vd=vdmpy(Vu, Vv):<<1:sat", "Vx+=vdmpy(Vu, Vv):sat",
                    "Vd=vmpyi(Vu,Vv)",
                    "Vd=vmpyweh(Vu, Vv):<<1:rnd:sat", "Vd=vmpywoh(Vu, Vv):<<1:rnd:sat", "Vx+=vmpyweh(Vu, Vv):<<1:sat", "Vx+=vmpywoh(Vu, Vv):<<1:sat",
                    "Vd=mpyadd(Vu,Vv,Rt):rnd:sat", "Vd=mpyadd(Vu,Vv,Rt):sat",
                    "Vd=mpyaddw(Vu,Vv,Rt):rnd:sat", "Vd=mpyaddw(Vu,Vv,Rt):sat",
                    "Vx+=mpyadd(Vu,Vv,Rt):rnd:sat", "Vx+=mpyadd(Vu,Vv,Rt):sat", "Vx+=mpyaddw(Vu,Vv,Rt):rnd:sat", "Vx+=mpyaddw(Vu,Vv,Rt):sat",

                    "Vdd=vscale(Vuu,Rt)",
                    "Vd=vmpyw(Vu,Vv):<<1:sat", "Vxx+=vmpyw(Vu,Vv)",
                    "Vd=vrmaxw(Vu)", "Vd=vrminw(Vu)",
                    "Vd=vraddh(Vu,Vv):s2:sc16:sat", "Vd=vraddh(Vu,Vv):sc16:sat",
                    "Vx=vraddh(Vu,Vv):s2:sc16:sat:rot8", "Vx=vraddh(Vu,Vv):sc16:sat:rot8",
                    "Vd=vraddw(Vu):sat",
                    "Vd=vraddw(Vu,Vv):s16:sc32:sat",
                    "Vd=vraddw(Vu,Vv):s2:sc32:sat", "Vd=vraddw(Vu,Vv):s4:sc32:sat", "Vd=vraddw(Vu,Vv):s8:sc32:sat", "Vd=vraddw(Vu,Vv):sat",
                    "Vx=vraddw(Vu,Vv):s2:sc32:sat:rot8", "Vx=vraddw(Vu,Vv):s4:sc32:sat:rot8", "Vx=vraddw(Vu,Vv):s8:sc32:sat:rot8",
                    //permute
                    "Vdd=divs(Vuu,Vvv)",
                    "Vdd=divsf(Vuu,Vvv):sat",
                    "Vdd=vdeinterleave(Vuu)", "Vdd=vinterleave(Vuu)",
                    "Vd=vrndhb(Vuu,Rt):sat",
                    "Vd=vrndwh(Vuu,Rt):sat", "Vd=vrndwhshuf(Vuu,Rt):sat",
                    "Vd=vsathb(Vuu,Rt)",
                    "Vd=vsatwh(Vuu,Rt)",
                    "Vd=vashifth(Vu,Rt):sat",
                    "Vd=vashifth(Vu,Vv):sat",
                    "Vd=vashiftw(Vu,Rt):sat",
                    "Vd=vashiftw(Vu,Vv):sat",
                    "Vd=vlshifth(Vu,Rt)",
                    "Vd=vlshifth(Vu,Vv)",
                    "Vdd=vashifth(Vuu,Rt):sat",
                    "Vdd=vashiftw(Vuu,Rt):sat",
                    "Vdd=vcnorm(Vu)",
                    "Vdd=vnormh(Vu)", "Vdd=vnormw(Vu)",
                    "Vd=vcl0(Vu)",
                    "Vd=vcl1(Vu)",
                    "Vd=vclb(Vu)",
                    "Vd=vcsignbits(Vu)",
                    "Vd=vsignbitsh(Vu)", "Vd=vsignbitsw(Vu)",
                    "Vd=pack_pcfl16(Vuu)",
                    "Vdd=unpack_pcfl16(Vu)",
                    "Vdd=vbrev(Vu,Vv)",
                    "Vd=Vu",
                    "Vdd=Vuu",
                    "Vdd=combine(Vu,Vv)",
                    "Rd=extractw(Vu,Rs)",
                    "Rdd=extractd(Vu,Rs)",
                    "Vx=insertw(Rtt)",
                    "Vdd=deal(Vu,Vv)", "Vdd=dealb(Vu,Vv)", "Vdd=dealh(Vu,Vv)",
                    "Vdd=packhl(Vu,Vv)",
                    "Vdd=shuf(Vu,Vv)", "Vdd=shufb(Vu,Vv)", "Vdd=shufh(Vu,Vv)", "Vdd=shufbeo(Vu,Vv)", "Vdd=shufheo(Vu,Vv)",
                    "Vd=vidx(Vu,Vv)",
                    "Vd=vperm(Vu,Vv)",
                    "Vx=vpermb(Vu,Vv):rot1",
                    "Vx=vpermh(Vu,Vv):rot2",
                    "Vx=vbperm(Vu,Rtt)",
                    "Vx=vbperm(Vu,Rtt):rev",
                    "Vd=vsplath(Rt)", "Vd=vsplatw(Rt)",
                    "Vdd=vsplatd(Rtt)", "Vdd=vsplath(Rt)", "Vdd=vsplatw(Rt)",
                    "Vdd=vsplatw(Rtt)",
                    "Vdd=vsxtbh(Vu)", "Vdd=vsxthw(Vu)", "Vdd=vzxtbh(Vu)", "Vdd=vzxthw(Vu)",
                    "Vd=valign(Vu...,Rt)", "Vd=valign(Vu...,Rt):inv",
                    "Vd=valign(Vu@Rt)", "Vd=valign(Vu@Rt):inv",
                    "Vdd=valign(Vu...,Rt)", "Vdd=valign(Vu...,Rt):128",
                    "Vdd=valign(Vu@Rt)", "Vdd=valign(Vu@Rt):128",
                    "Vd=vsplice(Vu,Vv,Rt)",
                    "Vd=vrol(Vu,Rt)", "Vd=vror(Vu,Rt)",
                    "Vdd=vrol(Vuu,Rt)", "Vdd=vrol(Vuu,Rt):128",
                    "Vdd=vror(Vuu,Rt)", "Vdd=vror(Vuu,Rt):128",

                    "ciad(Rs)",
                    "crswap(Rx,sgp)", "crswap(Rx,sgp0)", "crswap(Rx,sgp1)", "crswap(Rxx,sgp1:0)",
                    "Rd=l2tagr(Rs)", "l2tagw(Rs,Rt)",
                    "Rd=memw_phys(Rs,Rt)",
                    "nmi",
                    "resume(Rs)",
                    "rte",
                    "rteunlock",
                    "setimask(Pt,Rs)",
                    "siad(Rs)",
                    "start(Rs)", "stop(Rs)",
                    "swi(Rs)",
                    "tlbinvasid(Rx)",
                    "wait(Rs)",
            };

    /**
     * These templates are appended after the base list only when the flag is exactly "-mv60". No
     * other flag ever reaches them. The block comments inside the initializer are ordinary
     * comments that the compiler ignores, so an entry and the comma after it may sit on either
     * side of one. A missing comma there breaks compilation. Some templates occur twice, such as
     * "Rx=rol(Rs,#u5)" and "Rxx=rol(Rss,#u6)", and both copies are passed on. As with the other
     * tables, the final reference does not stop a write into a slot.
     */
    final static String[] V6SpecificInstructions = {
            "if(Qv4)vhist(Rx+#s4)", "if(Qv4)vhist(Rx+#s4):nt", "if(Qv4)vhist(Rx++#s3)", "if(Qv4)vhist(Rx++#s3):nt", "if(Qv4)vhist(Rx++Mx)", "if(Qv4)vhist(Rx++Mx):nt",
            "vhist(Rx)", "vhist(Rx):nt", "vhist(Rx++#s3)", "vhist(Rx++#s3):nt", "vhist(Rx++Mx)", "vhist(Rx++Mx):nt",
                /**************
                 * ALU
                 **************/
            // Vector predicate logic
            "Qd4=and(Qs4,Qt4)", "Qd4=and(Qs4,!Qt4)", "Qd4=not(Qs4)", "Qd4=or(Qs4,Qt4)", "Qd4=or(Qs4,!Qt4)", "Qd4=xor(Qs4,Qt4)",
            "Qd4=vsetq(Rt)",
            // Vector average halfwords with or without round
            "Vd.h=vavg(Vu.h,Vv.h)", "Vd.h=vavg(Vu.h,Vv.h):rnd",
            // Vector average bytes with or without round
            "Vd.ub=vavg(Vu.ub,Vv.ub)", "Vd.ub=vavg(Vu.ub,Vv.ub):rnd",
            // Vector average unsigned halfwords with or without round
            "Vd.uh=vavg(Vu.uh,Vv.uh)", "Vd.uh=vavg(Vu.uh,Vv.uh):rnd",
            // Vector average words with or without round
            "Vd.w=vavg(Vu.w,Vv.w)", "Vd.w=vavg(Vu.w,Vv.w):rnd",
            // Vector conditional ALU
            "if(Qv4)Vx.b=Vu.b", "if(Qv4)Vx.b+=Vu.b", "if(Qv4)Vx.b-=Vu.b", "if(!Qv4)Vx.b=Vu.b", "if(!Qv4)Vx.b+=Vu.b", "if(!Qv4)Vx.b-=Vu.b",
            "if(Qv4)Vx.h=Vu.h", "if(Qv4)Vx.h+=Vu.h", "if(Qv4)Vx.h-=Vu.h", "if(!Qv4)Vx.h=Vu.h", "if(!Qv4)Vx.h+=Vu.h", "if(!Qv4)Vx.h-=Vu.h",
            "if(Qv4)Vx.w=Vu.w", "if(Qv4)Vx.w+=Vu.w", "if(Qv4)Vx.w-=Vu.w", "if(!Qv4)Vx.w=Vu.w", "if(!Qv4)Vx.w+=Vu.w", "if(!Qv4)Vx.w-=Vu.w",
            "if(!Ps)Vd=Vu", "if(!Ps)Vdd=vcombine(Vu,Vv)", "if(Ps)Vd=Vu", "if(Ps)Vdd=vcombine(Vu,Vv)",
            // Vector negate averages [bytes, halfwords, words]
            "Vd.b=vnavg(Vu.ub,Vv.ub)", "Vd.h=vnavg(Vu.h,Vv.h)", "Vd.w=vnavg(Vu.w,Vv.w)",
            // Vector trans2x4 byte elements from two register pairs
            "Vdd.b=vtrans2x4(Vuu.b,Vvv.b,#u1)",
            // Vector absolute value [halfwords, words]
            "Vd.h=vabs(Vu.h)", "Vd.h=vabs(Vu.h):sat", "Vd.w=vabs(Vu.w)", "Vd.w=vabs(Vu.w):sat",
            // Vector add|sub [bytes, halfwords, words]
            "Vd.b=vadd(Vu.b,Vv.b)", "Vd.b=vsub(Vu.b,Vv.b)",
            "Vd.h=vadd(Vu.h,Vv.h)", "Vd.h=vadd(Vu.h,Vv.h):sat", "Vd.h=vsub(Vu.h,Vv.h)", "Vd.h=vsub(Vu.h,Vv.h):sat",
            "Vd.ub=vadd(Vu.ub,Vv.ub):sat", "Vd.ub=vsub(Vu.ub,Vv.ub):sat",
            "Vd.uh=vadd(Vu.uh,Vv.uh):sat", "Vd.uh=vsub(Vu.uh,Vv.uh):sat",
            "Vd.w=vadd(Vu.w,Vv.w)", "Vd.w=vadd(Vu.w,Vv.w):sat", "Vd.w=vsub(Vu.w,Vv.w)", "Vd.w=vsub(Vu.w,Vv.w):sat",
            // Vector add|sub [bytes, halfwords, words] (double vector)
            "Vdd.b=vadd(Vuu.b,Vvv.b)", "Vdd.b=vsub(Vuu.b,Vvv.b)",
            "Vdd.h=vadd(Vuu.h,Vvv.h)", "Vdd.h=vadd(Vuu.h,Vvv.h):sat", "Vdd.h=vsub(Vuu.h,Vvv.h)", "Vdd.h=vsub(Vuu.h,Vvv.h):sat",
            "Vdd.ub=vadd(Vuu.ub,Vvv.ub):sat", "Vdd.ub=vsub(Vuu.ub,Vvv.ub):sat",
            "Vdd.uh=vadd(Vuu.uh,Vvv.uh):sat", "Vdd.uh=vsub(Vuu.uh,Vvv.uh):sat",
            "Vdd.w=vadd(Vuu.w,Vvv.w)", "Vdd.w=vadd(Vuu.w,Vvv.w):sat", "Vdd.w=vsub(Vuu.w,Vvv.w)", "Vdd.w=vsub(Vuu.w,Vvv.w):sat",
            // Widening vector add | sub
            "Vdd.h=vadd(Vu.ub,Vv.ub)", "Vdd.h=vsub(Vu.ub,Vv.ub)", "Vdd.w=vadd(Vu.h,Vv.h)", "Vdd.w=vadd(Vu.uh,Vv.uh)",
            "Vdd.w=vsub(Vu.h,Vv.h)", "Vdd.w=vsub(Vu.uh,Vv.uh)",
            // Vector and
            "Vd=vand(Vu,Vv)",
            // Vector or
            "Vd=vor(Vu,Vv)",
            // Vector xor
            "Vd=vxor(Vu,Vv)",
            // Vector not
            "Vd=vnot(Vu)",
            // Vector copy
            "Vd=Vu",
            // Vector combine two V regs
            "Vdd=vcombine(Vu,Vv)",

            // Vector compare
            // Compare w, h, b
            "Qd4=vcmp.eq(Vu.h,Vv.h)", "Qd4=vcmp.eq(Vu.ub,Vv.ub)", "Qd4=vcmp.eq(Vu.uh,Vv.uh)", "Qd4=vcmp.eq(Vu.w,Vv.w)",
            "Qd4=vcmp.gt(Vu.h,Vv.h)", "Qd4=vcmp.gt(Vu.ub,Vv.ub)", "Qd4=vcmp.gt(Vu.uh,Vv.uh)", "Qd4=vcmp.gt(Vu.w,Vv.w)",
            // Result by accumulating compare
            "Qx4[&|]=vcmp.eq(Vu.h,Vv.h)",
            "Qx4=vcmp.eq(Vu.ub,Vv.ub)", "Qx4&=vcmp.eq(Vu.ub,Vv.ub)", "Qx4|=vcmp.eq(Vu.ub,Vv.ub)",
            "Qx4=vcmp.eq(Vu.w,Vv.w)", "Qx4&=vcmp.eq(Vu.w,Vv.w)", "Qx4|=vcmp.eq(Vu.w,Vv.w)",
            "Qx4=vcmp.gt(Vu.h,Vv.h)", "Qx4&=vcmp.gt(Vu.h,Vv.h)", "Qx4|=vcmp.gt(Vu.h,Vv.h)",
            "Qx4=vcmp.gt(Vu.ub,Vv.ub)", "Qx4|=vcmp.gt(Vu.ub,Vv.ub)", "Qx4&=vcmp.gt(Vu.ub,Vv.ub)",
            "Qx4=vcmp.gt(Vu.uh,Vv.uh)", "Qx4&=vcmp.gt(Vu.uh,Vv.uh)", "Qx4|=vcmp.gt(Vu.uh,Vv.uh)",
            "Qx4=vcmp.gt(Vu.w,Vv.w)", "Qx4&=vcmp.gt(Vu.w,Vv.w)", "Qx4|=vcmp.gt(Vu.w,Vv.w)",
            // Vector mask accumulate with xor
            "Qx4^=vcmp.eq(Vu.h,Vv.h)",
            "Qx4^=vcmp.eq(Vu.ub,Vv.ub)",
            "Qx4^=vcmp.eq(Vu.uh,Vv.uh)",
            "Qx4^=vcmp.eq(Vu.w,Vv.w)",
            "Qx4^=vcmp.gt(Vu.h,Vv.h)",
            "Qx4^=vcmp.gt(Vu.ub,Vv.ub)",
            "Qx4^=vcmp.gt(Vu.uh,Vv.uh)",
            "Qx4^=vcmp.gt(Vu.w,Vv.w)",

            // Vector mux
            "Vd=vmux(Qt4,Vu,Vv)",
            // Vector round words to halfwords and halfwords to bytes with saturation
            "Vd.b=vround(Vu.h,Vv.h):sat", "Vd.h=vround(Vu.w,Vv.w):sat", "Vd.ub=vround(Vu.h,Vv.h):sat", "Vd.uh=vround(Vu.w,Vv.w):sat",
            // Vector saturate
            "Vd.h=vsat(Vu.w,Vv.w)", "Vd.ub=vsat(Vu.h,Vv.h)",
            // Vector shuffle
            "Vd.b=vshuffe(Vu.b,Vv.b)", "Vd.b=vshuffo(Vu.b,Vv.b)", "Vd.h=vshuffe(Vu.h,Vv.h)", "Vd.h=vshuffo(Vu.h,Vv.h)", "Vdd.b=vshuffoe(Vu.b,Vv.b)", "Vdd.h=vshuffoe(Vu.h,Vv.h)",
            // Vector maximums and minimums [halfwords, signed/unsigned bytes and halfwords, words]
            "Vd.h=vmax(Vu.h,Vv.h)", "Vd.h=vmin(Vu.h,Vv.h)",
            "Vd.ub=vmax(Vu.ub,Vv.ub)", "Vd.ub=vmin(Vu.ub,Vv.ub)",
            "Vd.uh=vmax(Vu.uh,Vv.uh)", "Vd.uh=vmin(Vu.uh,Vv.uh)",
            "Vd.w=vmax(Vu.w,Vv.w)", "Vd.w=vmin(Vu.w,Vv.w)",
            // Vector predicated swap
            "Vdd=vswap(Qt4,Vu,Vv)",
            // Vector sign extend
            "Vdd.h=vsxt(Vu.b)", "Vdd.w=vsxt(Vu.h)",
            // Vector zero extend
            "Vdd.uh=vzxt(Vu.ub)", "Vdd.uw=vzxt(Vu.uh)",
            /***********************
             * Memory
             ***********************/
            // Predicated V|Vdd stores
            "if(Qv4)vmem(Rt)=Vs", "if(Qv4)vmem(Rt):nt=Vs", "if(!Qv4)vmem(Rt)=Vs", "if(!Qv4)vmem(Rt):nt=Vs",
            "if(Qv4)vmem(Rt+#s4)=Vs", "if(Qv4)vmem(Rt+#s4):nt=Vs", "if(!Qv4)vmem(Rt+#s4)=Vs", "if(!Qv4)vmem(Rt+#s4):nt=Vs",
            "if(Qv4)vmem(Rx++#s3)=Vs", "if(!Qv4)vmem(Rx++#s3)=Vs", "if(Qv4)vmem(Rx++#s3):nt=Vs", "if(!Qv4)vmem(Rx++#s3):nt=Vs",
            "if(Qv4)vmem(Rx++Mu)=Vs", "if(!Qv4)vmem(Rx++Mu)=Vs", "if(Qv4)vmem(Rx++Mu):nt=Vs", "if(!Qv4)vmem(Rx++Mu):nt=Vs",
            "if(Pv)vmem(Rt)=Vs", "if(!Pv)vmem(Rt)=Vs", "if(Pv)vmem(Rt):nt=Vs", "if(!Pv)vmem(Rt):nt=Vs",
            "if(Pv)vmem(Rt+#s4)=Vs", "if(!Pv)vmem(Rt+#s4)=Vs", "if(Pv)vmem(Rt+#s4):nt=Vs", "if(!Pv)vmem(Rt+#s4):nt=Vs",
            "if(Pv)vmem(Rx++#s3)=Vs", "if(Pv)vmem(Rx++#s3):nt=Vs", "if(!Pv)vmem(Rx++#s3)=Vs", "if(!Pv)vmem(Rx++#s3):nt=Vs",
            "if(Pv)vmem(Rx++Mu)=Vs", "if(Pv)vmem(Rx++Mu):nt=Vs", "if(!Pv)vmem(Rx++Mu)=Vs", "if(!Pv)vmem(Rx++Mu):nt=Vs",
            "if(Pv)vmemu(Rt)=Vs", "if(!Pv)vmemu(Rt)=Vs", "if(Pv)vmemu(Rt+#s4)=Vs", "if(!Pv)vmemu(Rt+#s4)=Vs", "if(Pv)vmemu(Rx++#s3)=Vs", "if(!Pv)vmemu(Rx++#s3)=Vs", "if(Pv)vmemu(Rx++Mu)=Vs", "if(!Pv)vmemu(Rx++Mu)=Vs",
                // .new stores
            "vmem(Rt)=Os8.new", "vmem(Rt):nt=Os8.new", "vmem(Rt+#s4)=Os8.new", "vmem(Rt+#s4):nt=Os8.new", "vmem(Rx++#s3)=Os8.new", "vmem(Rx++#s3):nt=Os8.new", "vmem(Rx++Mu)=Os8.new", "vmem(Rx++Mu):nt=Os8.new",
            "if(Pv)vmem(Rt+#s4)=Os8.new", "if(!Pv)vmem(Rt+#s4):nt=Os8.new", "if(Pv)vmem(Rt+#s4):nt=Os8.new", "if(!Pv)vmem(Rt+#s4)=Os8.new", "if(!Pv)vmem(Rx++#s3)=Os8.new", "if(Pv)vmem(Rx++#s3)=Os8.new", "if(Pv)vmem(Rx++#s3):nt=Os8.new", "if(!Pv)vmem(Rx++#s3):nt=Os8.new", "if(!Pv)vmem(Rx++Mu)=Os8.new", "if(Pv)vmem(Rx++Mu)=Os8.new", "if(Pv)vmem(Rx++Mu):nt=Os8.new", "if(!Pv)vmem(Rx++Mu):nt=Os8.new",
            // Vector stores
            "vmem(Rt):nt=Vs", "vmem(Rt)=Vs", "vmem(Rt+#s4):nt=Vs", "vmem(Rt+#s4)=Vs", "vmem(Rx++#s3):nt=Vs", "vmem(Rx++#s3)=Vs", "vmem(Rx++Mu):nt=Vs", "vmem(Rx++Mu)=Vs",
            "vmemu(Rt)=Vs", "vmemu(Rt+#s4)=Vs", "vmemu(Rx++#s3)=Vs", "vmemu(Rx++Mu)=Vs",
            // Vector loads
            "Vd=vmem(Rt):nt", "Vd=vmem(Rt)", "Vd=vmem(Rt+#s4):nt", "Vd=vmem(Rt+#s4)", "Vd=vmem(Rx++#s3):nt", "Vd=vmem(Rx++#s3)", "Vd=vmem(Rx++Mu)", "Vd=vmem(Rx++Mu):nt",
            "Vd.cur=vmem(Rt+#s4):nt", "Vd.cur=vmem(Rt+#s4)", "Vd.cur=vmem(Rx++#s3)", "Vd.cur=vmem(Rx++#s3):nt", "Vd.cur=vmem(Rx++Mu):nt", "Vd.cur=vmem(Rx++Mu)",
            "Vd.tmp=vmem(Rt+#s4):nt", "Vd.tmp=vmem(Rt+#s4)", "Vd.tmp=vmem(Rx++#s3)", "Vd.tmp=vmem(Rx++#s3):nt", "Vd.tmp=vmem(Rx++Mu):nt", "Vd.tmp=vmem(Rx++Mu)",
            "Vd=vmemu(Rt)", "Vd=vmemu(Rt+#s4)", "Vd=vmemu(Rx++#s3)", "Vd=vmemu(Rx++Mu)",
            /***********************
             * Multiply
             ***********************/
            /*----------------------------------------------------
             * Vector multiply bytes
             *----------------------------------------------------*/
            // vector x scalar
            "Vdd.h=vmpa(Vuu.ub,Rt.b)", "Vdd.w=vmpa(Vuu.h,Rt.b)", "Vxx.h+=vmpa(Vuu.ub,Rt.b)", "Vxx.w+=vmpa(Vuu.h,Rt.b)",
            // vector x vector
            "Vdd.h=vmpa(Vuu.ub,Vvv.b)",
            /*----------------------------------------------------
             * Vector multiply halfwords
             *----------------------------------------------------*/
            "Vd.h=vmpy(Vu.h,Rt.h):<<1:rnd:sat", "Vd.h=vmpy(Vu.h,Rt.h):<<1:sat",
            "Vdd.h=vmpy(Vu.ub,Rt.b)", "Vdd.uh=vmpy(Vu.ub,Rt.ub)", "Vdd.uw=vmpy(Vu.uh,Rt.uh)", "Vdd.w=vmpy(Vu.h,Rt.h)",
            "Vxx.h+=vmpy(Vu.ub,Rt.b)", "Vxx.uh+=vmpy(Vu.ub,Rt.ub)", "Vxx.uw+=vmpy(Vu.uh,Rt.uh)", "Vxx.w+=vmpy(Vu.h,Rt.h):sat",
            // vector x vector
            "Vd.h=vmpy(Vu.h,Vv.h):<<1:rnd:sat", "Vdd.h=vmpy(Vu.b,Vv.b)", "Vdd.h=vmpy(Vu.ub,Vv.b)", "Vdd.uh=vmpy(Vu.ub,Vv.ub)", "Vdd.uw=vmpy(Vu.uh,Vv.uh)", "Vdd.w=vmpy(Vu.h,Vv.h)", "Vdd.w=vmpy(Vu.h,Vv.uh)",
            "Vxx.h+=vmpy(Vu.b,Vv.b)", "Vxx.h+=vmpy(Vu.ub,Vv.b)", "Vxx.uh+=vmpy(Vu.ub,Vv.ub)", "Vxx.uw+=vmpy(Vu.uh,Vv.uh)", "Vxx.w+=vmpy(Vu.h,Vv.h)", "Vxx.w+=vmpy(Vu.h,Vv.uh)",
            /*----------------------------------------------------
             * Vector multiply words
             *----------------------------------------------------*/
            "Vd.h=vmpyi(Vu.h,Vv.h)", "Vx.h+=vmpyi(Vu.h,Vv.h)",
            "Vd.w=vmpyie(Vu.w,Vv.uh)", "Vd.w=vmpyio(Vu.w,Vv.h)", "Vx.w+=vmpyie(Vu.w,Vv.h)", "Vx.w+=vmpyie(Vu.w,Vv.uh):shift",
            // vector x scalar
            "Vd.h=vmpyi(Vu.h,Rt.b)", "Vd.w=vmpyi(Vu.w,Rt.b)", "Vd.w=vmpyi(Vu.w,Rt.h)", "Vx.h+=vmpyi(Vu.h,Rt.b)", "Vx.w+=vmpyi(Vu.w,Rt.b)", "Vx.w+=vmpyi(Vu.w,Rt.h)",
            //vector x vector
            "Vd.w=vmpye(Vu.w,Vv.uh)",
            "Vd.w=vmpyo(Vu.w,Vv.h):<<1:rnd:sat", "Vd.w=vmpyo(Vu.w,Vv.h):<<1:sat", "Vx.w+=vmpyo(Vu.w,Vv.h):<<1:rnd:sat", "Vx.w+=vmpyo(Vu.w,Vv.h):<<1:sat", "Vx.w+=vmpyo(Vu.w,Vv.h):<<1:rnd:sat:shift", "Vx.w+=vmpyo(Vu.w,Vv.h):<<1:sat:shift",
            /***********************
             * Misc Vector
             ***********************/
            //vabsdiff
            "Vd.ub=vabsdiff(Vu.ub,Vv.ub)", "Vd.uh=vabsdiff(Vu.h,Vv.h)", "Vd.uh=vabsdiff(Vu.uh,Vv.uh)", "Vd.uw=vabsdiff(Vu.w,Vv.w)",
            // vector sum of halfwords
            "Vdd.uw=vdsad(Vuu.uh,Rt.uh)",
            "Vxx.uw+=vdsad(Vuu.uh,Rt.uh)",
            // vector sum of absolute difference
            "Vdd.uw=vrsad(Vuu.ub,Rt.ub,#u1)",
            "Vxx.uw+=vrsad(Vuu.ub,Rt.ub,#u1)",
            /***********************
             * Permutation
             ***********************/
            "Vdd=vdeal(Vu,Vv,Rt)", "vdeal(Vx,Vy,Rt)",
            "Vdd=vshuff(Vu,Vv,Rt)", "Vdd=vtrans2x2(Vv,Vu,Rt)",
            "vshuff(Vx,Vy,Rt)", "vtrans2x2(Vx,Vy,Rt)",
            // vector align
            "Vd=valign(Vu,Vv,#u3)", "Vd=valign(Vu,Vv,Rt)",
            "Vd=vlalign(Vu,Vv,#u3)", "Vd=vlalign(Vu,Vv,Rt)",
            // Vector swizzle
            "Vd=vdelta(Vu,Vv)", "Vd=vrdelta(Vu,Vv)",
            "Vd.b=vdeal(Vu.b)", "Vd.b=vdeale(Vu.b,Vv.b)", "Vd.h=vdeal(Vu.h)", "Vd.w=vdeal(Vu.w)",
            // Vector extract word
            "Rd.w=vextract(Vu,Rs)",
            // Vector pack
            "Vd.b=vpack(Vu.h,Vv.h):sat", "Vd.b=vpacke(Vu.h,Vv.h)", "Vd.b=vpacko(Vu.h,Vv.h)",
            "Vd.h=vpack(Vu.w,Vv.w):sat", "Vd.h=vpacke(Vu.w,Vv.w)", "Vd.h=vpacko(Vu.w,Vv.w)",
            "Vd.ub=vpack(Vu.h,Vv.h):sat", "Vd.uh=vpack(Vu.w,Vv.w):sat",
            "Vd.w=vpacke(Vu.w,Vv.w)", "Vd.w=vpacko(Vu.w,Vv.w)",
            // Vector rotate
            "Vd=vror(Vu,Rt)",
            // Vector shuffle
            "Vd.b=vshuff(Vu.b)", "Vd.h=vshuff(Vu.h)", "Vd.w=vshuff(Vu.w)",
            // Vector unpack
            "Vdd.h=vunpack(Vu.b)", "Vdd.ud=vunpack(Vu.uw)", "Vdd.uh=vunpack(Vu.ub)", "Vdd.uw=vunpack(Vu.uh)", "Vdd.w=vunpack(Vu.h)",
            "Vxx.d|=vunpacko(Vu.w)",
            "Vxx.h|=vunpacko(Vu.b)",
            "Vxx.w|=vunpacko(Vu.h)"
            /***********************
             * Multiply - Vector
             ***********************/
            // Vector multiply bytes output halfwords
            ,
            // vector x scalar
            "Vd.w=vdmpy(Vu.h,Rt.b)", "Vd.w=vdmpy(Vu.h,Rt.h):sat", "Vd.w=vdmpy(Vu.h,Rt.uh):sat", "Vd.w=vdmpy(Vuu.h,Rt.h):sat", "Vd.w=vdmpy(Vuu.h,Rt.uh,#1):sat",
            "Vdd.h=vdmpy(Vuu.ub,Rt.b)", "Vdd.w=vdmpy(Vuu.h,Rt.b)",
            "Vx.h+=vdmpy(Vu.ub,Rt.b)", "Vx.w+=vdmpy(Vu.h,Rt.b)", "Vx.w+=vdmpy(Vu.h,Rt.h):sat", "Vx.w+=vdmpy(Vu.h,Rt.uh):sat", "Vx.w+=vdmpy(Vuu.h,Rt.h):sat", "Vx.w+=vdmpy(Vuu.h,Rt.uh,#1):sat",
            "Vxx.h+=vdmpy(Vuu.ub,Rt.b)", "Vxx.w+=vdmpy(Vuu.h,Rt.b)",
            // vector x vector
            "Vd.w=vdmpy(Vu.h,Vv.h):sat", "Vx.w+=vdmpy(Vu.h,Vv.h):sat",
        /* ---------------------------------------------------------------
vrmpy Multiply and reduce the multiples
--------------------------------------------------------------- */
            "Vd.uw=vrmpy(Vu.ub,Rt.ub)", "Vd.w=vrmpy(Vu.ub,Rt.b)",
            "Vdd.uw=vrmpy(Vuu.ub,Rt.ub,#u1)", "Vdd.w=vrmpy(Vuu.ub,Rt.b,#u1)",
            // accumulate
            "Vx.uw+=vrmpy(Vu.ub,Rt.ub)", "Vx.w+=vrmpy(Vu.ub,Rt.b)",
            "Vxx.uw+=vrmpy(Vuu.ub,Rt.ub,#u1)", "Vxx.w+=vrmpy(Vuu.ub,Rt.b,#u1)",
            // vector x vector
            "Vd.uw=vrmpy(Vu.ub,Vv.ub)", "Vd.w=vrmpy(Vu.b,Vv.b)", "Vd.w=vrmpy(Vu.ub,Vv.b)",
            "Vx.uw+=vrmpy(Vu.ub,Vv.ub)", "Vx.w+=vrmpy(Vu.b,Vv.b)", "Vx.w+=vrmpy(Vu.ub,Vv.b)"
            // Vector 2x2 matrix x 2x1 vector
            , "Vdd.h=vtmpy(Vuu.b,Rt.b)", "Vdd.h=vtmpy(Vuu.ub,Rt.b)", "Vdd.w=vtmpy(Vuu.h,Rt.b)", "Vxx.h+=vtmpy(Vuu.b,Rt.b)", "Vxx.h+=vtmpy(Vuu.ub,Rt.b)", "Vxx.w+=vtmpy(Vuu.h,Rt.b)"
            /***********************
             * Shift
             ***********************/
            // Vector arithmetic shift right with round|saturate
            ,
            "Vd.b=vasr(Vu.h,Vv.h,Rt):rnd:sat",
            "Vd.h=vasr(Vu.w,Vv.w,Rt):rnd:sat", "Vd.h=vasr(Vu.w,Vv.w,Rt):sat", "Vd.h=vasr(Vu.w,Vv.w,Rt)",
            "Vd.ub=vasr(Vu.h,Vv.h,Rt):sat", "Vd.ub=vasr(Vu.h,Vv.h,Rt):rnd:sat",
            "Vd.uh=vasr(Vu.w,Vv.w,Rt):sat",
            "Vx.w+=vasl(Vu.w,Rt)", "Vd.h=vasl(Vu.h,Rt)", "Vd.w=vasl(Vu.w,Rt)", "Vd.h=vasl(Vu.h,Vv.h)", "Vd.w=vasl(Vu.w,Vv.w)",
            "Vx.w+=vasr(Vu.w,Rt)", "Vd.h=vasr(Vu.h,Rt)", "Vd.w=vasr(Vu.w,Rt)", "Vd.h=vasr(Vu.h,Vv.h)", "Vd.w=vasr(Vu.w,Vv.w)",
            // Vector normalize shift amount [halfwords]
            "Vd.h=vnormamt(Vu.h)",
            // Vector population count
            "Vd.h=vpopcount(Vu.h)",
            // Vector count leading bits unsigned [halfwords, words]
            "Vd.uh=vcl0(Vu.uh)",
            "Vd.uw=vcl0(Vu.uw)",
            // Vector normalize shift amount [words]
            "Vd.w=vnormamt(Vu.w)",
            // Vector logical shift right
            "Vd.uh=vlsr(Vu.uh,Rt)", "Vd.uw=vlsr(Vu.uw,Rt)", "Vd.h=vlsr(Vu.h,Vv.h)", "Vd.w=vlsr(Vu.w,Vv.w)",
            /***********************
             * Predicate
             ***********************/
            // Vector to predicate
            "Qd4=vand(Vu,Rt)", "Qx4|=vand(Vu,Rt)",
            // Vector predicate to vector
            "Vd=vand(Qu4,Rt)", "Vx|=vand(Qu4,Rt)",
            // Vector add | subtract with scalar
            "Vd.h=vadd(Vu.h,Rt.h)", "Vd.h=vsub(Vu.h,Rt.h)",
            // Vector insert word
            "Vx.w=vinsert(Rtt)",
            // Vector look up table
            "Vd.b=vlut(Vu.b,Rtt.b,#u3)", "Vdd.b=vlut(Vuu.b,Rtt.b,#u3)", "Vx.b|=vlut(Vu.b,Rtt.b,#u3)", "Vxx.b|=vlut(Vuu.b,Rtt.b,#u3)"
            // Vector duplicate
            , "Vd=vsplat(Rt)"
            /**************
             * Rotate
             **************
             * Rotate left/rotate left with extract
             */
            , "Rd=rol(Rs,#u5)", "Rdd=rol(Rss,#u6)", "Rx+=rol(Rs,#u5)", "Rx=rol(Rs,#u5)", "Rx-=rol(Rs,#u5)", "Rxx=rol(Rss,#u6)", "Rxx+=rol(Rss,#u6)", "Rxx-=rol(Rss,#u6)", "Rx&=rol(Rs,#u5)", "Rx=rol(Rs,#u5)", "Rx|=rol(Rs,#u5)", "Rx^=rol(Rs,#u5)", "Rxx=rol(Rss,#u6)", "Rxx|=rol(Rss,#u6)", "Rxx&=rol(Rss,#u6)", "Rxx^=rol(Rss,#u6)",

            /**************
             * Misc
             **************/
            "ciad(Rs)",
            "crswap(Rx,sgp)", "crswap(Rx,sgp0)", "crswap(Rx,sgp1)", "crswap(Rxx,sgp1:0)",
            // System Instructions
            "cswi(Rs)",
            //Data cache kill
            "dckill",
            //DC tag read
            "Rd=dctagr(Rs)",
            //DCache clean by index
            "dccleanidx(Rs)",
            //DCache clean invalidate by index
            "dccleaninvidx(Rs)",
            //DCache invalidate by index
            "dcinvidx(Rs)",
            //DC tag write
            "dctagw(Rs,Rt)",
            //Get processors's interrupt mask
            "Rd=getimask(Rs)",
            //Kernel and TLB locks
            "k0lock",
            "tlblock",
            "k0unlock",
            "tlbunlock",
            "Rd=iassignr(Rs)",
            "iassignw(Rs)",
            "Rd=icdatar(Rs)",
            //IC tag read
            "Rd=ictagr(Rs)",
            //ICache invalidate by index
            "icinvidx(Rs)",
            //Instruction Cache kill
            "ickill",
            //IC tag write
            "ictagw(Rs,Rt)",
            //Clean L2 by index
            "l2cleanidx(Rx)",
            //Invalidate L2 by index
            "l2invidx(Rx)",
            //Clean and invalidate L2 by index
            "l2cleaninvidx(Rs)",
            "l2gclean",
            "l2gclean(Rtt)",
            "l2gcleaninv",
            "l2gcleaninv(Rtt)",
            "l2gunlock",
            "l2kill",
            "Pd=l2locka(Rs)",
            "l2unlocka(Rs)",
            "Rd=l2tagr(Rs)",
            "l2tagw(Rs,Rt)",
            "Rd=memw_phys(Rs,Rt)",
            "nmi",
            "resume(Rs)",
            "rte",
            "rteunlock",
            "setimask(Pt,Rs)",
            "siad(Rs)",
            "start(Rs)", "stop(Rs)",
            "swi(Rs)",
            "tlbinvasid(Rx)",
            "wait(Rs)",
    };

}
