package com.qualcomm.hexagon.editor.asm.language;

//Parser tags for instruction help
public class HexagonAssemblyKeywordsDescription {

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
     * These fields are static but not final, so they are not compile-time constants and other
     * classes read the current value at run time; any code with access to the class can also
     * reassign them.
     */
    static public String L2FETCH = "  This instructions initiates background prefetching into the L2 cache.\n" +
                      "  Rs specifies the 32-bit virtual start address.\n\n" +
                      "  Syntax:\n" +
                      "    l2fetch(Rs,Rt)";
    
    /**
     * The 263 upper bound follows from the #u8 operand: the largest 8-bit unsigned immediate is
     * 255, and 255 plus 8 gives 263 thread cycles.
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
     * Most entries follow the same layout: prose lines start with two spaces, a blank line
     * ("\n\n") comes before "  Syntax:", and each syntax form sits on its own line with four
     * spaces in front.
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
     * Rs is passed through as is; the description places no format on its contents.
     */
    static public String TRACE = "  Take the value of register Rs and emit it to the ETM trace. \n" +
            	  "  The ETM block must be enabled, and the thread must have permissions to perform tracing. \n" +
            	  "  The contents of Rs are user-defined.\n\n" +
            	  "  Syntax:\n" +
            	  "    trace(Rs)";

    /**
     * The cause field is filled from the 8-bit immediate, which is why the syntax operand is #u8
     * and spans 0..255.
     */
    static public String TRAP0 = "  Cause a precise exception. \n" +
            	  "  Executing a trap instruction sets the EX bit in SSR to 1, which disables interrupts and enables supervisor mode. \n" +
            	  "  The program then jumps to the vector location (either trap0 location or trap1 location). \n" +
            	  "  The instruction specifies an 8-bit immediate field. This field is copied into the system status register cause field.\n" +
            	  "  Upon returning from the service routine with a RTE, execution resumes at the packet after the TRAP instruction.\n\n" +
            	  "  Syntax:\n" +
            	  "    trap0(#u8)";
    
    /**
     * This text matches the trap0 entry except for the syntax line, so an edit to the shared
     * description has to be made in both places.
     */
    static public String TRAP1 = "  Cause a precise exception. \n" +
            	  "  Executing a trap instruction sets the EX bit in SSR to 1, which disables interrupts and enables supervisor mode. \n" +
            	  "  The program then jumps to the vector location (either trap0 location or trap1 location). \n" +
            	  "  The instruction specifies an 8-bit immediate field. This field is copied into the system status register cause field.\n" +
            	  "  Upon returning from the service routine with a RTE, execution resumes at the packet after the TRAP instruction.\n\n" +
            	  "  Syntax:\n" +
            	  "    trap1(#u8)";
    
    /**
     * The double register names (Rdd, Rss) are 64-bit register pairs, which matches the 64-bit
     * wording of the description.
     */
    static public String ABS = "  Take the absolute value of the 64-bit source register and place it in the destination register.\n\n" +
    		  "  Syntax:\n" +
    		  "    Rdd=abs(Rss)";
    
    /**
     * Two syntax forms are listed: the single-register form for 32-bit operands and the pair form
     * for 64-bit operands.
     */
    static public String MAX = "  Select signed maximum of two source registers (can be 64bit register) and place in destination register.\n\n" +
              "  Syntax:\n" +
              "    Rd=max(Rs,Rt)\n" +
              "    Rdd=max(Rss,Rtt)";
    
    /**
     * Unsigned comparison treats 0xFFFFFFFF as the largest 32-bit value, where the signed max
     * entry would rank it as -1.
     */
    static public String MAXU = "  Select unsigned maximum of two source registers (can be 64bit register) and place in destination register.\n\n" +
              "  Syntax:\n" +
              "    Rd=maxu(Rs,Rt)\n" +
              "    Rdd=maxu(Rss,Rtt)";
    
    /**
     * The operand order in these syntax lines is Rt then Rs, unlike the max entries; the text is
     * shown as written.
     */
    static public String MIN = "  Select the signed minimum of two source registers (can be 64bit register) and place in destination register.\n\n" +
              "  Syntax:\n" +
              "    Rd=min(Rt,Rs)\n" +
              "    Rdd=min(Rtt,Rss)";
    
    /**
     * Unsigned compare: 0x00000001 is chosen over 0xFFFFFFFF, the reverse of the signed min
     * result.
     */
    static public String MINU = "  Select the unsigned minimum of two source registers (can be 64bit register) and place in destination register.\n\n" +
              "  Syntax:\n" +
              "    Rd=minu(Rt,Rs)\n" +
              "    Rdd=minu(Rtt,Rss)";
    
    /**
     * Worked example for this text: with Rt=10, Rs=12 wraps to 2, Rs=-3 wraps to 7, and Rs=5 is
     * returned unchanged as 5.
     */
    static public String MODWRAP = "  Wrap the Rs value into the modulo range from 0 to Rt.\n" +
                   "  If Rs is greater than or equal to Rt, wrap it to the bottom of the range by subtracting Rt.\n" +
                   "  If Rs is less than zero, wrap it to the top of the range by adding Rt.\n" +
                   "  Otherwise, when Rs fits within the range, no adjustment is necessary. The result is returned in register Rd.\n\n" +
                   "  Syntax:\n" +
                   "    Rd=modwrap(Rs,Rt)";
    
    /**
     * The #u5 operand selects a bit position from 0 to 31. Convergent rounding sends a tie to the
     * even neighbour, so 2.5 becomes 2 and 3.5 becomes 4, while arithmetic rounding gives 3 and 4.
     */
    static public String CROUND = "  Perform either arithmetic(.5 is rounded up) or convergent(.5 is rounded towards even) rounding to any bit location.\n\n" +
                "  Syntax:\n" +
                "    Rd=cround(Rs,#u5)\n" +
                "    Rd=cround(Rs,#u5)";
    
    /**
     * Saturation here is applied before the sign-extending right shift, so the 32-bit clamp acts
     * on the value with the rounding constant already added.
     */
    static public String ROUND = "  Perform either arithmetic(.5 is rounded up) or convergent(.5 is rounded towards even) rounding to any bit location.\n" +
               "  Arithmetic rounding has optional saturation. \n" +
               "  In this version, the result is saturated to a 32-bit number after adding the rounding constant. \n" +
               "  After the rounding and saturation have been performed, the final result is right shifted using a sign-extending shift.\n\n" +
               "  Syntax:\n" +
               "    Rd=round(Rs,#u5)[:sat]\n" +
               "    Rd=round(Rs,Rt)[:sat]";
    
    /**
     * Worked example: 0x80000000 sign-extends to 0xFFFFFFFF80000000, and 0x7FFFFFFF becomes
     * 0x000000007FFFFFFF.
     */
    static public String SXTW = "  Sign-extend a 32-bit word to a 64-bit doubleword.\n\n" +
                   "  Syntax:\n" +
                   "    Rdd=sxtw(Rs)";
    
    /**
     * Each of the four halfwords is processed on its own; with :sat, -32768 gives 32767, because
     * +32768 does not fit in a signed halfword.
     */
    static public String VABSH = "  Take the absolute value of each of the four halfwords in the 64-bit source vector Rss.\n" +
               "  Saturation is optionally available.\n\n" +
               "  Syntax:\n" +
               "    Rdd=vabsh(Rss)\n" +
               "    Rdd=vabsh(Rss):sat";
    
    /**
     * This entry keeps the same two-line syntax layout as vabsh, with a plain form and a :sat
     * form.
     */
    static public String VABSW = "  Take the absolute value of each of the four halfwords in the 64-bit source vector Rss.\n" +
               "  Saturation is optionally available.\n\n" +
               "  Syntax:\n" +
               "    Rdd=vabsw(Rss)\n" +
               "    Rdd=vabsw(Rss):sat";
    
    /**
     * Per element the result is |Rss[i] - Rtt[i]|, written into the matching slot of Rdd.
     */
    static public String VABSDIFFH = "  For each element in the source vector Rss, subtract the corresponding element in source vector Rtt.\n" +
               "  Take the absolute value of the results, and store into Rdd.\n" +
               "  This instruction is available for halfwords and words.\n\n" + 
               "  Syntax:\n" +
               "  Rdd=vabsdiffh(Rtt,Rss)";
    
    /**
     * This entry has the same layout as vabsdiffh, with word elements in the syntax.
     */
    static public String VABSDIFFW = "  For each element in the source vector Rss, subtract the corresponding element in source vector Rtt.\n" +
               "  Take the absolute value of the results, and store into Rdd.\n" +
               "  This instruction is available for halfwords and words.\n\n" + 
               "  Syntax:\n" +
               "    Rdd=vabsdiffw(Rtt,Rss)";
    
    /**
     * Each halfword sum is clamped into 0..255 before packing, so a sum of 300 becomes 255 and a
     * sum of -5 becomes 0.
     */
    static public String VADDHUB = "  Add the four 16-bit halfwords of Rss to the four 16-bit halfwords of Rtt.\n" +
               "  The results are saturated to unsigned 8-bits and packed in destination register Rd.\n\n" +
               "  Syntax:\n" +
               "    Rd=vaddhub(Rss,Rtt):sat";
    
    /**
     * The eight byte sums are split into two groups of four: the upper four feed the high word of
     * Rdd and the lower four feed the low word.
     */
    static public String VRADDUB = "  For each byte in the source vector Rss, add the corresponding byte in the source vector Rtt.\n" +
               "  Add the four upper intermediate results and optionally the upper word of the destination.\n" +
               "  Add the four lower results and optionally the lower word of the destination.\n\n" +
               "  Syntax:\n" +
               "    Rdd=vraddub(Rss,Rtt)";
    
    /**
     * Lines under the v55 heading are vector-register forms (Vd, Vu, Vv, Vx); the Rss/Rtt form
     * above is kept separate from them.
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
     * With no :sat suffix, each byte sum keeps its low 8 bits, so 200 plus 100 stores 44.
     */
    static public String VADDB = "  Add each of the eight bytes in 64-bit vector Rss to the corresponding byte in vector Rtt. \n" +
           "  The eight results are stored in destination register Rdd.\n\n" +
           "  Syntax:\n" +
           "    Rdd=vaddb(Rss,Rtt)";
    
    /**
     * With :sat, 200 plus 100 gives 255 rather than the 44 left after a plain 8-bit wrap.
     */
    static public String VADDUB = "  Add each of the eight bytes in 64-bit vector Rss to the corresponding byte in vector Rtt.\n" +
           "  Optionally, saturate each 8-bit addition to an unsigned value between 0 and 255. The eight results are stored in destination register Rdd.\n\n" +
           "  Syntax:\n" +
           "    Rdd=vaddub(Rss,Rtt)[:sat]";
    
    /**
     * The saturation bounds 0x80000000 and 0x7fffffff are the signed 32-bit limits, -2147483648
     * and 2147483647.
     */
    static public String VADDW = "  Add each of the two words in 64-bit vector Rss to the corresponding word in vector Rtt. \n" +
           "  Optionally, saturate each 32-bit addition to a signed value between 0x80000000 and 0x7fffffff. \n" +
           "  The two word results are stored in destination register Rdd.\n\n" +
           "  Syntax:\n" +
           "    Rdd=vaddw(Rss,Rtt)[:sat]";
    
    /**
     * Worked example for the unsigned form: 0x0003 and 0x0004 average to 0x0003 without :rnd and
     * to 0x0004 with it, because (3+4+1)>>1 is 4; 0xFFFF plus 0x0001 carries out, and shifting
     * that carry back in gives 0x8000.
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
     * Worked example: bytes 200 and 100 sum to 300, which does not fit in 8 bits; shifting the
     * carry back in gives 150, the true average, so the result stays within 0..255.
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
     * Only the logical shift applies here, so the carried-out bit is the only nonzero bit that can
     * enter from the top.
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
     * With :rnd, 1 is added before the shift, so averaging 1 and 2 yields 2 instead of 1.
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
     * The syntax line gives Rtt before Rss.
     */
    static public String VNAVGW = "  Average each of the two words in the 64-bit source vector Rss with the corresponding word in Rtt. \n" +
           "  The average operation performed on each halfword adds the two words and shifts the result right by 1 bit.\n" +
           "  Signed average uses an arithmetic right shift (shift in the sign bit). \n" +
           "  If the round option is used, then a 0x1 is also added to each result before shifting. This operation does not overflow. In the case that a summation (before right shift by 1) causes an overflow of 32 bits, the value shifted in is the most-significant carry out.\n\n" +
           "  Syntax:\n" +
           "    Rdd=vnavgw(Rtt,Rss)";
    
    /**
     * One bit of Rt controls each halfword of Rss.
     */
    static public String VCNEGH = "  Based on bits in Rt, conditionally negate halves in Rss.\n\n" +
           "  Syntax:\n" +
           "    Rdd=vcnegh(Rss,Rt)";
    
    /**
     * Rxx appears on both sides through +=, so the earlier contents of the pair are part of the
     * result.
     */
    static public String VRCNEGH = "  Based on bits in Rt, conditionally negate halves in Rss.\n\n" +
           "  Syntax:\n" +
           "    Rxx+=vrcnegh(Rss,Rt)";
    
    /**
     * This string ends in "\n", unlike most of the entries around it.
     */
    static public String VMAXB = "  Compare each of the eight bytes in the 64-bit source vector Rss to the corresponding byte in Rtt. \n" +
    	               "  For each comparison, select the maximum of the two bytes and place that byte in the corresponding location in Rdd.\n\n" +
    	               "  Syntax:\n" +
    	               "    Rdd=vmaxb(Rtt,Rss)\n";
    
    /**
     * These are unsigned compares: 0xFF counts as 255 here, not -1.
     */
    static public String VMAXUB = "  Compare each of the eight unsigned bytes in the 64-bit source vector Rss to the corresponding byte in Rtt. \n" +
                   "  For each comparison, select the maximum of the two bytes and place that byte in the corresponding location in Rdd.\n\n" +
                   "  Syntax:\n" +
                   "    Rdd=vmaxub(Rtt,Rss)";
    
    /**
     * The v55 line is a vector-register form listed under its own heading, apart from the Rss/Rtt
     * form.
     */
    static public String VMAXH = "  Compare each of the four halfwords in the 64-bit source vector Rss to the corresponding halfword in Rtt. \n" +
               "  For each comparison, select the maximum of the two halfwords and place that halfword in the corresponding location in Rdd.\n\n" +
               "  Syntax:\n" +
               "    Rdd=vmaxh(Rtt,Rss)\n\n" +
               "  Syntax (specific to v55 architecture)\n" + 
               "    Vd=vmaxh(Vu,Vv)";
    
    /**
     * Rxx is a register pair: Rxx[0] is the low word holding the running maximum, and Rxx[1] is
     * the high word holding that maximum's address, so one pair carries both value and location
     * across repeated calls.
     */
    static public String VRMAXH = "  Register Rxx contains a maximum value in the low word and the address of that maximum value in the high word. \n" +
                "  Register Rss contains a vector of four halfword values, and register Ru contains the address of this data.\n" +
                "  The instruction finds the maximum halfword between the previous maximum in Rxx[0] and the four values in Rss. \n" +
                "  The address of the new maximum is stored in Rxx[1].\n\n" +
                "  Syntax:\n" +
                "    Rxx=vrmaxh(Rss,Ru)";
    
    /**
     * This has the same Rxx layout as vrmaxh, with the compare done unsigned.
     */
    static public String VRMAXUH = "  Register Rxx contains a maximum value in the low word and the address of that maximum value in the high word. \n" +
                 "  Register Rss contains a vector of four halfword values, and register Ru contains the address of this data.\n" +
                 "  The instruction finds the unsigned maximum halfword between the previous maximum in Rxx[0] and the four values in Rss. \n" +
                 "  The address of the new maximum is stored in Rxx[1].\n\n" +
                 "  Syntax:\n" +
                 "    Rxx=vrmaxuh(Rss,Ru)";
    
    /**
     * Unsigned halfwords span 0..65535, so 0x8000 wins over 0x7FFF here.
     */
    static public String VMAXUH = "  Compare each of the four halfwords in the 64-bit source vector Rss to the corresponding halfword in Rtt. \n" +
                "  For each comparison, select the maximum of the two unsigned halfwords and place that halfword in the corresponding location in Rdd.\n\n" +
                "  Syntax:\n" +
                "    Rdd=vmaxuh(Rtt,Rss)";
    
    /**
     * Rss holds two word candidates here, compared with the running maximum in Rxx[0].
     */
    static public String VRMAXUW = "  Find the maximum word between the previous maximum in Rxx[0] and the two values in Rss. \n" +
                 "  The address of the new maximum is stored in Rxx[1].\n\n" +
                 "  Syntax:\n" +
                 "    Rxx=vrmaxuw(Rss,Ru)";
    
    /**
     * The text folds the Rss/Ru form and the v55 Vu form into one description; the parentheses
     * mark the vector alternative.
     */
    static public String VRMAXW = "  Find the maximum word between the previous maximum in Rxx[0] (or Vd) and the two values in Rss and Ru (or maximum word in Vu). \n" +
                "  The address of the new maximum is stored in Rxx[1].\n\n" +
                "  Syntax:\n" +
                "    Rxx=vrmaxw(Rss,Ru)" +
                "  Syntax (specific to v55):\n" +
                "    Vd=vrmaxw(Vu)";
    
    /**
     * These are unsigned word compares over 0..4294967295.
     */
    static public String VMAXUW = "  Compare each of the two words in the 64-bit source vector Rss to the corresponding word in Rtt. \n" +
                "  For each comparison, select the maximum of the two words and place that word in the corresponding location in Rdd.\n\n" +
                "  Syntax:\n" +
                "    Rdd=vmaxuw(Rtt,Rss)";
    
    /**
     * The v55 heading follows one blank line after the scalar syntax, as in vmaxh.
     */
    static public String VMAXW = "  Compare each of the two words in the 64-bit source vector Rss to the corresponding word in Rtt. \n" +
           "  For each comparison, select the maximum of the two words and place that word in the corresponding location in Rdd.\n\n" +
           "  Syntax:\n" +
           "    Rdd=vmaxw(Rtt,Rss)\n\n" +
           "  Syntax (specific to v55 architecture)\n" +
           "    Vd=vmaxw(Vu,Vv)";
    
    /**
     * These are signed byte compares, so -1 (0xFF) loses to 0.
     */
    static public String VMINB = "  Compare each of the eight bytes in the 64-bit source vector Rss to the corresponding byte in Rtt. \n" +
               "  For each comparison, select the minimum of the two bytes and place that byte in the corresponding location in Rdd.\n\n" +
               "  Syntax:\n" +
               "    Rdd=vminb(Rtt,Rss)";
    
    /**
     * The syntax line gives Rtt before Rss.
     */
    static public String VMINUB = "  Compare each of the eight bytes in the 64-bit source vector Rss to the corresponding byte in Rtt. \n" +
               "  For each comparison, select the minimum of the two bytes and place that byte in the corresponding location in Rdd.\n\n" +
               "  Syntax:\n" +
               "    Rdd=vminub(Rtt,Rss)";
    
    /**
     * This keeps the same layout as vmaxh, with a scalar form and then a v55 vector form.
     */
    static public String VMINH = "  Compare each of the four halfwords in the 64-bit source vector Rss to the corresponding halfword in Rtt. \n" +
               "  For each comparison, select the minimum of the two halfwords and place that halfword in the corresponding location in Rdd.\n\n" +
               "  Syntax:\n" +
               "    Rdd=vminh(Rtt,Rss)\n\n" +
               "  Syntax (specific to v55 architecture)\n" + 
               "    Vd=vminh(Vu,Vv)";
    
    /**
     * Unsigned: 0x7FFF is chosen over 0x8000.
     */
    static public String VMINUH = "  Compare each of the four halfwords in the 64-bit source vector Rss to the corresponding halfword in Rtt. \n" +
               "  For each comparison, select the minimum of the two unsigned halfwords and place that halfword in the corresponding location in Rdd.\n\n" +
               "  Syntax:\n" +
               "    Rdd=vminuh(Rtt,Rss)";
    
    /**
     * This entry puts the behaviour first and the register layout after it, the reverse of the
     * vrmaxh entry; the text is shown whole either way.
     */
    static public String VRMINH = "  Find the minimum halfword between the previous minimum in Rxx[0] and the four values in Rss. \n" +
                "  The address of the new minimum is stored in Rxx[1].\n\n" +
                
                "  Register Rxx contains a minimum value in the low word and the address of that minimum value in the high word. \n" +
                "  Register Rss contains a vector of four halfword values, and register Ru contains the address of this data.\n\n" +
                "  Syntax:\n\n" +
                "    Rxx=vrminh(Rss,Ru)";
    
    /**
     * Rxx[0] carries the running unsigned minimum and Rxx[1] its address, as in the vrminh entry.
     */
    static public String VRMINUH = "  Find the minimum unsigned halfword between the previous minimum in Rxx[0] and the four values in Rss. \n" +
                 "  The address of the new minimum is stored in Rxx[1].\n\n" +
                 
                 "  Register Rxx contains a minimum value in the low word and the address of that minimum value in the high word. \n" +
                 "  Register Rss contains a vector of four halfword values, and register Ru contains the address of this data.\n\n" +
                 "  Syntax:\n\n" +
                 "    Rxx=vrminuh(Rss,Ru)";
}
