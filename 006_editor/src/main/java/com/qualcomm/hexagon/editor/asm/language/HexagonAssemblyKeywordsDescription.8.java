package com.qualcomm.hexagon.editor.asm.language;

/**
 * Descriptive text for Hexagon vector instructions.
 */
public class HexagonAssemblyKeywordsDescription {

	/**
	 * Worked example of the described sequence: with iphase 10 in the low word of Rtt and phaseinc
	 * 3 in the high word, the 32 lanes hold 10, 13, 16 and so on up to 10 + 31 * 3 = 103.
	 */
	public static String VRAMP="" + 
			"  vramp is used to initialize the ramp sequence with a gradient and initial value stored in the scalar source register pair.\n" + 
			"  The sequence iphase+(0..31)*phaseinc, iphase is in the lower 32bits of Rtt phaseinc is in the upper 32bits.\n" + 
			"\n" + 
			"  Syntax:\n" + 
			"    Vd=vramp(Rtt)";
	/**
	 * Rt carries four 8-bit coefficients, 4 * 8 = 32 bits, which is one full scalar register.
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
	 * At 2 bits per symbol, the 64 rotations consume 64 * 2 = 128 bits of scramble codes from Qt.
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
	 * Two matrix multiplications here, against four in vumtscodegen below, which is why this form
	 * writes a single Qd8 and that one writes the pair Qdd8.
	 */
	public static String VLTECODEGEN="" + 
			"  This is used to generate the pseudo random scrambling sequences used in LTE and UMTS.\n" + 
			"  It is based on a matrix multiplication between a 32 x 32 matrix of bits and an input state vector.\n" + 
			"  vltecodegen performs 2 matrix multiplications.\n" + 
			"\n" + 
			"  Syntax:\n" + 
			"    Qd8=vltecodegen(Vu,Rt)";
	public static String VUMTSCODEGEN="" + 
			"  This is used to generate the pseudo random scrambling sequences used in LTE and UMTS.\n" + 
			"  It is based on a matrix multiplication between a 32 x 32 matrix of bits and an input state vector.\n" + 
			"  vumtscodegen performs 4 matrix multiplications.\n" + 
			"\n" + 
			"  Syntax:\n" + 
			"    Qdd8=vumtscodegen(Vu,Rt)";
	/**
	 * Each bit pair picks one of four constellation points. For example, code bits 01b give 1-j
	 * and 10b give -1+j.
	 */
	public static String VMASKREDUCE="" + 
			"  The vmaskreduce operation is used to update the state vector for the two standards potentially advancing it by 128 equivalent state changes.\n" + 
			"  This is then used again by the codegen instructions. The resulting code is arranged in pairs of bits, c(2m+1)c(2m).\n" + 
			"  These bits represent a complex number in a QAM constellation, bits 00b <=> 1+j, 01b <=> 1-j, 10b <=> -1+j, 11b <=> -1-j\n" + 
			"\n" + 
			"  Syntax:\n" + 
			"    Vd=vmaskreduce(Vu,Vvv)";
	/**
	 * 32 butterflies each yield 2 SC16 outputs, 64 in all, which is twice the 32 SC16 values one
	 * register holds, hence the register pair Vdd.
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
	public static String R2FFTBN="" + 
			"  This instructions do radix-2 computations for FFT.\n" + 
			"  They operate on signed complex elements, where the real and imaginary are 16 bit signed quantities (SC16).\n" + 
			"  The computation is done with 16bit saturating arithmetic. The algorithms supported are Decimation in time.\n" + 
			"\n" + 
			"  Syntax:\n" + 
			"    Vdd=r2fftbn(Vu,Vv,Vt)    Vdd=r2fftbn(Vu,Vv,Vt):>>1";
	public static String R2FFTBNJ="" + 
			"  This instructions do radix-2 computations for FFT.\n" + 
			"  They operate on signed complex elements, where the real and imaginary are 16 bit signed quantities (SC16).\n" + 
			"  The computation is done with 16bit saturating arithmetic. The algorithms supported are Decimation in time.\n" + 
			"\n" + 
			"  Syntax:\n" + 
			"    Vdd=r2fftbnj(Vu,Vv,Vt)    Vdd=r2fftbn(Vu,Vv,Vt):>>1";
	/**
	 * Outputs are interleaved. Inputs at i = 5 in Vu and Vv produce results at positions 10 and 11
	 * in Vdd, so the 32 butterflies fill 64 SC16 slots.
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
	 * Ignoring the 7 low address bits is the same as rounding down to a multiple of 2^7 = 128. An
	 * address of 0x1234 is therefore accessed as 0x1200, with no exception for the dropped 0x34.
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
	 * The same 128-byte rounding applies here as for vmema, so 0x1234 is also accessed as 0x1200.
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
	public static String VMPYIH="" + 
			"  Perform real multiply of signed 16bit(S16) element by S16 element producing S16 element.\n" + 
			"  Result is lower 16bits of 32bit product stored in Vd.\n" + 
			"\n" + 
			"  Syntax:\n" + 
			"    Vd=vmpyih(Vu,Vv)\n" + 
			"    Vdd=vmpyih(Vu,Vv)\n" + 
			"    Vxx+=vmpyih(Vu,Vv):sat";
	/**
	 * Per lane this reads as Vu[i] * low16(Rt) + Vv[i] * high16(Rt), then rounding, then the
	 * optional add of Vx[i], with saturation applied last.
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
	public static String VSCALE="" + 
			"  Perform real multiplication of every halfword element in the input register pair Vuu by the lower 16bits of Rt.\n" + 
			"  The rounded result is saturated to 16bits.\n" + 
			"\n" + 
			"  Syntax:\n" + 
			"    Vdd=vscale(Vuu,Rt)";
	/**
	 * A 31-bit right shift of the 64-bit product keeps the Q31 result. The :<<1 in the syntax
	 * expresses the same scaling, because shifting left by 1 and keeping the high 32 bits equals
	 * shifting right by 31.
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
	 * The rot8 forms read Vx as an input before overwriting it, which is why they assign to Vx
	 * rather than to a fresh Vd.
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
	 * Interleaved order puts denominators at even positions and numerators at odd positions, so d0
	 * sits at index 0 and n0 at index 1.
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
	 * Read as signed 16-bit values, 0xFFFF is -1 and 0x7FFF is 32767, the most positive halfword.
	 */
	public static String DIVSF="" + 
			"  This instruction performs 1 iteration of divs and then a fixup where the correct sign of the quoatient is calculated and applied to the result.\n" + 
			"  If the quotient or remainder is negative the result is saturated to 0xFFFF, 0x7FFF which is a -1 remainder and most positive max value as the dividend.\n" + 
			"  Then the input sign bits are applied to the result of the remainder and quotient.\n" + 
			"\n" + 
			"  Syntax:\n" + 
			"    Vdd=divsf(Vuu,Vvv):sat";
	public static String VDEINTERLEAVE="" + 
			"  Instruction performs a vectorized deinterleave bits operation on each 64bit field in a vector register pair.\n" + 
			"Deinterleaves(deals) the 64bits into hi and lo 32bit subfields into a single 64bit quantity.\n" + 
			"\n" + 
			"  Syntax:\n" + 
			"    Vdd=vdeinterleave(Vuu)";
	public static String VINTERLEAVE="" + 
			"  Instruction performs a vectorized interleave bits operation on each 64bit field in a vector register pair.\n" + 
			"   Interleave(shuffles) the hi and lo 32bit subfields into a single 64bit quantity.\n" + 
			"\n" + 
			"  Syntax:\n" + 
			"    Vdd=vinterleave(Vuu)";
	/**
	 * The sign of Rt selects the direction: Rt = -3 shifts right by 3, and Rt = 2 shifts left by
	 * 2.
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
	 * Shift direction follows the sign of Rt as for vrndhb, applied here to 32-bit fields.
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
	 * A negative shift amount means right: Rt = -4 shifts each halfword right by 4, and Rt = 4
	 * shifts it left by 4.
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
	public static String VASHIFTW="" + 
			"  The instructions perform shift by a sign value.\n" + 
			"  If value in Rt is negative a right shift is performed by the magnitude of the value, otherwise a left shift is performed.\n" + 
			"  The result is not sign extend or saturate.\n" + 
			"\n" + 
			"  Syntax:\n" + 
			"    Vd=vashiftw(Vu,Rt):sat\n" + 
			"    Vd=vashiftw(Vu,Vv):sat\n" + 
			"    Vdd=vashiftw(Vuu,Rt):sat";
	public static String VLSHIFTH="" + 
			"  The instructions perform shift by a sign value.\n" + 
			"  If value in Rt is negative a right shift is performed by the magnitude of the value, otherwise a left shift is performed.\n" + 
			"  The result is sign extended and saturated to the data type size.\n" + 
			"  Syntax:\n" + 
			"    Vd=vlshifth(Vu,Rt)\n" + 
			"    Vd=vlshifth(Vu,Vv)";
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
	 * Worked example: normalizing the halfword 0x0040 (64) into the -1 to 0.99 range takes a left
	 * shift of 8, giving 0x4000, which reads as 0.5.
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
	public static String VCL1="" + 
			"  This instruction counts vector leading ones.\n" + 
			"\n" + 
			"  Syntax:\n" + 
			"    Vd=vcl1(Vu)";
	public static String VCLB="" + 
			"  This instruction counts vector leading bits.\n" + 
			"\n" + 
			"  Syntax:\n" + 
			"    Vd=vclb(Vu)";
	public static String VCSIGNBITS="" + 
			"  This instruction performs the count of leading signbits operation on comples SC16 values\n" + 
			"\n" + 
			"  Syntax:\n" + 
			"    Vd=vcsignbits(Vu)";
	public static String VSIGNBITSH="" + 
			"  This instruction performs the count of leading signbits operation on halfword values\n" + 
			"\n" + 
			"  Syntax:\n" + 
			"    Vd=vcsignbitsh(Vu)";
	public static String VSIGNBITSW="" + 
			"  This instruction performs the count of leading signbits operation on word values\n" + 
			"\n" + 
			"  Syntax:\n" + 
			"    Vd=vcsignbitsw(Vu)";
	/**
	 * Both parts of a pair share one exponent, so the smaller sign-bit count of the two sets the
	 * shift, and the part with fewer redundant sign bits limits the normalization.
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
	public static String UNPACK_PCFL16="" + 
			"  This instruction is used to convert from conventional 16SC (signed complex number 16bit accuracy) to SC16 format\n" + 
			"  It uses scale value to scale both real and imaginary mantissa before the scaled mantissa is written back to destination register in SC16 format.\n" + 
			"\n" + 
			"  Syntax:\n" + 
			"    Vdd=unpack_pcfl16(Vu)";
	/**
	 * The Vd listing reads right to left. Position 1 holds element 16, because 00001b reversed
	 * over five bits is 10000b. Position 2 holds element 8, and position 3 holds element 24
	 * (00011b becomes 11000b).
	 */
	public static String VBREV="" + 
			"  This instruction permutes a vector register as 32 32bit elements, by reordering the 32 elements in bit reversed order.\n" + 
			"  Bit reversal takes the indices of the 32 elements in Vu (31,30,29,28,27,26,25,24,23,22,21,20,19,18,17,16,15,14,13,12,11,10,9,8,7,6,5,4,3,2,1,0) and places them into bit reversed order in Vd (31,15,23,7,27,11,19,3,29,13,21,5,25,9,17,1,30,14,22,6,26,10,18,2,28,12,20,4,24,8,16,0).\n" + 
			"\n" + 
			"  Syntax:\n" + 
			"    Vdd=vbrev(Vu,Vv)";
	/**
	 * Five bits give 0..31, one index for each of the 32 word elements of a vector register. For
	 * example, Rs = 37 (100101b) selects element 5.
	 */
	public static String EXTRACTW="" + 
			"  This instruction extracts a 32 bit element from Vu and write into Rd using lower 5bits of Rs for position information.\n" + 
			"\n" + 
			"  Syntax:\n" + 
			"    Rd=extractw(Vu,Rs)";
	public static String INSERTW="" + 
			"  This instruction inserts a 32 bit element from Vu and write into Vx.\n" + 
			"\n" + 
			"  Syntax:\n" + 
			"    Vx=insertw(Rtt)";

	
}
