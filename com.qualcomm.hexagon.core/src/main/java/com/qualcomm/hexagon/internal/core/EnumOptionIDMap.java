/*
 * Translates option and enum IDs between a GNU-toolchain naming scheme and an LLVM-toolchain
 * naming scheme, in both directions. Two static lists hold the IDs in matching order, so the GNU
 * ID at index i pairs with the LLVM ID at the same index. The constructor fills both lists once
 * per class load, and each getter builds its map from the lists the first time it is asked. All
 * instances share the same lists and maps, and each getter returns that shared map object itself,
 * so a change a caller makes to a returned map is seen by every other caller.
 */
package com.qualcomm.hexagon.internal.core;

import java.util.ArrayList;
import java.util.HashMap;

public class EnumOptionIDMap {
	/**
	 * Keyed by GNU ID and filled lazily by createGNUToLLVMEnumMap; where a GNU ID occurs more than
	 * once in the list, only its first LLVM partner is kept.
	 */
	private static HashMap<String, String> GNUToLLVMEnumOptionsIDMap = new HashMap<String, String>();
	/**
	 * Keyed by LLVM ID and filled lazily by createLLVMToGNUEnumMap; several LLVM IDs can share one
	 * GNU value, for example both the v5 and v60 arch IDs.
	 */
	private static HashMap<String, String> LLVMToGNUEnumOptionsIDMap = new HashMap<String, String>();
	
	// List of gnu interface enum ids must match list of llvm enum ids.
	private static ArrayList<String> GNUEnumID = new ArrayList<String>();
	/**
	 * Must stay index-aligned with GNUEnumID: inserting, removing or reordering an entry in one
	 * list without the same change in the other shifts every later pairing.
	 */
	private static ArrayList<String> LLVMEnumID = new ArrayList<String>();

	/**
	 * The size checks make later constructions skip population, so the static lists are not
	 * appended to a second time.
	 */
	public EnumOptionIDMap(){
		if(GNUEnumID.size() <= 0)
			populateGnuEnumID();
		
		if(LLVMEnumID.size() <= 0)
			populateLLVMEnumID();
	}
	
	/**
	 * The map is built only while it is empty, so the first call fills it from the lists and later
	 * calls return the same map without rebuilding it.
	 */
	public HashMap<String, String> getGNUToLLVMEnumIDMap() {
		if((GNUToLLVMEnumOptionsIDMap.size() <= 0))
			createGNUToLLVMEnumMap();
		return GNUToLLVMEnumOptionsIDMap;
	}

	/**
	 * Same lazy build as the GNU-to-LLVM getter, using the reverse pairing.
	 */
	public HashMap<String, String> getLLVMToGNUEnumIDMap() {
		if(LLVMToGNUEnumOptionsIDMap.size() <= 0)
			createLLVMToGNUEnumMap();
		return LLVMToGNUEnumOptionsIDMap;
	}
	
	/**
	 * Order matters here: each add must sit at the same position as its GNU counterpart in
	 * populateGnuEnumID, block by block in the same group order.
	 */
	private void populateLLVMEnumID(){
		// APP -> C Linker options
		LLVMEnumID.add("com.qualcomm.hexagon.llvm.q6.c.link.arch");
		LLVMEnumID.add("com.qualcomm.hexagon.llvm.q6.c.link.arch.none");
		LLVMEnumID.add("com.qualcomm.hexagon.llvm.q6.c.link.arch.v2");
		LLVMEnumID.add("com.qualcomm.hexagon.llvm.q6.c.link.arch.v3");
		LLVMEnumID.add("com.qualcomm.hexagon.llvm.q6.c.link.arch.v4");
		LLVMEnumID.add("com.qualcomm.hexagon.llvm.q6.c.link.arch.v5");
		LLVMEnumID.add("com.qualcomm.hexagon.llvm.q6.c.link.arch.v55");
		LLVMEnumID.add("com.qualcomm.hexagon.llvm.q6.c.link.arch.v56");
		// This v60 entry pairs with the GNU v5 entry at the same position, so translating it to
		// GNU yields the v5 ID.
		LLVMEnumID.add("com.qualcomm.hexagon.llvm.q6.c.link.arch.v60");
		
		// APP -> C++ Linker options
		LLVMEnumID.add("com.qualcomm.hexagon.llvm.q6.cpp.link.arch");
		LLVMEnumID.add("com.qualcomm.hexagon.llvm.q6.cpp.link.arch.none");
		LLVMEnumID.add("com.qualcomm.hexagon.llvm.q6.cpp.link.arch.v2");
		LLVMEnumID.add("com.qualcomm.hexagon.llvm.q6.cpp.link.arch.v3");
		LLVMEnumID.add("com.qualcomm.hexagon.llvm.q6.cpp.link.arch.v4");
		LLVMEnumID.add("com.qualcomm.hexagon.llvm.q6.cpp.link.arch.v5");
		LLVMEnumID.add("com.qualcomm.hexagon.llvm.q6.cpp.link.arch.v55");
		LLVMEnumID.add("com.qualcomm.hexagon.llvm.q6.cpp.link.arch.v56");
		LLVMEnumID.add("com.qualcomm.hexagon.llvm.q6.cpp.link.arch.v60");
		 
		// APP -> Assembler options
		LLVMEnumID.add("com.qualcomm.hexagon.llvm.q6.asm.arch");
		LLVMEnumID.add("com.qualcomm.hexagon.llvm.q6.asm.arch.none");
		LLVMEnumID.add("com.qualcomm.hexagon.llvm.q6.asm.arch.v2");
		LLVMEnumID.add("com.qualcomm.hexagon.llvm.q6.asm.arch.v3");
		LLVMEnumID.add("com.qualcomm.hexagon.llvm.q6.asm.arch.v4");
		LLVMEnumID.add("com.qualcomm.hexagon.llvm.q6.asm.arch.v5");
		LLVMEnumID.add("com.qualcomm.hexagon.llvm.q6.asm.arch.v55");
		LLVMEnumID.add("com.qualcomm.hexagon.llvm.q6.asm.arch.v56");
		LLVMEnumID.add("com.qualcomm.hexagon.llvm.q6.asm.arch.v60");
		// The assembler debugging-level entries follow the arch entries here and in the GNU list
		// alike, keeping the indexes of the two lists aligned.
		LLVMEnumID.add("com.qualcomm.hexagon.llvm.q6.assembler.option.debugging.level");
		LLVMEnumID.add("com.qualcomm.hexagon.llvm.q6.asm.debugging.level.none");
		LLVMEnumID.add("com.qualcomm.hexagon.llvm.q6.asm.debugging.level.minimal");
		LLVMEnumID.add("com.qualcomm.hexagon.llvm.q6.asm.debugging.level.default");
		LLVMEnumID.add("com.qualcomm.hexagon.llvm.q6.asm.debugging.level.max");
		
		// APP -> C compiler options
		LLVMEnumID.add("com.qualcomm.hexagon.llvm.q6.c.compiler.arch"); 
		LLVMEnumID.add("com.qualcomm.hexagon.llvm.q6.c.compiler.arch.none"); 
		LLVMEnumID.add("com.qualcomm.hexagon.llvm.q6.c.compiler.arch.v2");
		LLVMEnumID.add("com.qualcomm.hexagon.llvm.q6.c.compiler.arch.v3");
		LLVMEnumID.add("com.qualcomm.hexagon.llvm.q6.c.compiler.arch.v4");
		LLVMEnumID.add("com.qualcomm.hexagon.llvm.q6.c.compiler.arch.v5");
		LLVMEnumID.add("com.qualcomm.hexagon.llvm.q6.c.compiler.arch.v55");
		LLVMEnumID.add("com.qualcomm.hexagon.llvm.q6.c.compiler.arch.v56");
		LLVMEnumID.add("com.qualcomm.hexagon.llvm.q6.c.compiler.arch.v60");
		// From here the C compiler block adds optimization-level and debugging-level IDs, and the
		// GNU list carries the same entries in the same order.
		LLVMEnumID.add("com.qualcomm.hexagon.llvm.q6.c.compiler.option.optimization.level"); 
		LLVMEnumID.add("com.qualcomm.hexagon.llvm.q6.c.optimization.level.none");
		LLVMEnumID.add("com.qualcomm.hexagon.llvm.q6.c.optimization.level.optimize");
		LLVMEnumID.add("com.qualcomm.hexagon.llvm.q6.c.optimization.level.more");
		LLVMEnumID.add("com.qualcomm.hexagon.llvm.q6.c.optimization.level.most");
		LLVMEnumID.add("com.qualcomm.hexagon.llvm.q6.c.optimization.level.size");
		LLVMEnumID.add("com.qualcomm.hexagon.llvm.q6.c.compiler.option.debugging.level");
		LLVMEnumID.add("com.qualcomm.hexagon.llvm.q6.c.debugging.level.none");
		LLVMEnumID.add("com.qualcomm.hexagon.llvm.q6.c.debugging.level.minimal");
		LLVMEnumID.add("com.qualcomm.hexagon.llvm.q6.c.debugging.level.default");
		LLVMEnumID.add("com.qualcomm.hexagon.llvm.q6.c.debugging.level.max");
		
		// APP -> C++ compiler options
		LLVMEnumID.add("com.qualcomm.hexagon.llvm.q6.cpp.compiler.arch"); 
		LLVMEnumID.add("com.qualcomm.hexagon.llvm.q6.cpp.compiler.arch.none"); 
		LLVMEnumID.add("com.qualcomm.hexagon.llvm.q6.cpp.compiler.arch.v2");
		LLVMEnumID.add("com.qualcomm.hexagon.llvm.q6.cpp.compiler.arch.v3");
		LLVMEnumID.add("com.qualcomm.hexagon.llvm.q6.cpp.compiler.arch.v4");
		LLVMEnumID.add("com.qualcomm.hexagon.llvm.q6.cpp.compiler.arch.v5");
		LLVMEnumID.add("com.qualcomm.hexagon.llvm.q6.cpp.compiler.arch.v55");
		LLVMEnumID.add("com.qualcomm.hexagon.llvm.q6.cpp.compiler.arch.v56");
		LLVMEnumID.add("com.qualcomm.hexagon.llvm.q6.cpp.compiler.arch.v60");
		// The C++ compiler optimization and debugging value IDs carry a "compiler" segment, unlike
		// the C block; the GNU list mirrors this naming, so the pairs still match index for index.
		LLVMEnumID.add("com.qualcomm.hexagon.llvm.q6.cpp.compiler.option.optimization.level"); 
		LLVMEnumID.add("com.qualcomm.hexagon.llvm.q6.cpp.compiler.optimization.level.none");
		LLVMEnumID.add("com.qualcomm.hexagon.llvm.q6.cpp.compiler.optimization.level.optimize");
		LLVMEnumID.add("com.qualcomm.hexagon.llvm.q6.cpp.compiler.optimization.level.more");
		LLVMEnumID.add("com.qualcomm.hexagon.llvm.q6.cpp.compiler.optimization.level.most");
		LLVMEnumID.add("com.qualcomm.hexagon.llvm.q6.cpp.compiler.optimization.level.size");
		LLVMEnumID.add("com.qualcomm.hexagon.llvm.q6.cpp.compiler.option.debugging.level");
		LLVMEnumID.add("com.qualcomm.hexagon.llvm.q6.cpp.compiler.debugging.level.none");
		LLVMEnumID.add("com.qualcomm.hexagon.llvm.q6.cpp.compiler.debugging.level.minimal");
		LLVMEnumID.add("com.qualcomm.hexagon.llvm.q6.cpp.compiler.debugging.level.default");
		LLVMEnumID.add("com.qualcomm.hexagon.llvm.q6.cpp.compiler.debugging.level.max");
	}
	
	/**
	 * GNU-side list, read together with LLVMEnumID by index; the repeated v5 entries keep its
	 * length equal to the LLVM list, which has an additional v60 entry in each arch block.
	 */
	private void populateGnuEnumID(){
		// APP -> C Linker options
		GNUEnumID.add("q6.c.link.arch");
		GNUEnumID.add("q6.c.link.arch.none");
		GNUEnumID.add("q6.c.link.arch.v2");
		GNUEnumID.add("q6.c.link.arch.v3");
		GNUEnumID.add("q6.c.link.arch.v4");
		GNUEnumID.add("q6.c.link.arch.v5");
		GNUEnumID.add("q6.c.link.arch.v55");
		GNUEnumID.add("q6.c.link.arch.v56");
		GNUEnumID.add("q6.c.link.arch.v5"); // paired with llvm v60
		
		// APP -> C++ Linker options
		GNUEnumID.add("q6.cpp.link.arch");
		GNUEnumID.add("q6.cpp.link.arch.none");
		GNUEnumID.add("q6.cpp.link.arch.v2");
		GNUEnumID.add("q6.cpp.link.arch.v3");
		GNUEnumID.add("q6.cpp.link.arch.v4");
		GNUEnumID.add("q6.cpp.link.arch.v5");
		GNUEnumID.add("q6.cpp.link.arch.v55");
		GNUEnumID.add("q6.cpp.link.arch.v56");
		GNUEnumID.add("q6.cpp.link.arch.v5"); // paired with llvm v60
		 
		// APP -> Assembler options
		GNUEnumID.add("q6.asm.arch");
		GNUEnumID.add("q6.asm.arch.none"); 
		GNUEnumID.add("q6.asm.arch.v2"); 
		GNUEnumID.add("q6.asm.arch.v3"); 
		GNUEnumID.add("q6.asm.arch.v4"); 
		GNUEnumID.add("q6.asm.arch.v5"); 
		GNUEnumID.add("q6.asm.arch.v55"); 
		GNUEnumID.add("q6.asm.arch.v56"); 
		// Same pairing as the other arch blocks: this second v5 entry lines up with the LLVM
		// assembler v60 ID.
		GNUEnumID.add("q6.asm.arch.v5"); 
		GNUEnumID.add("q6.assembler.option.debugging.level");
		GNUEnumID.add("q6.asm.debugging.level.none");
		GNUEnumID.add("q6.asm.debugging.level.minimal");
		GNUEnumID.add("q6.asm.debugging.level.default");
		GNUEnumID.add("q6.asm.debugging.level.max");
		
		// APP -> C compiler options
		GNUEnumID.add("q6.c.compiler.arch"); 
		GNUEnumID.add("q6.c.compiler.arch.none"); 
		GNUEnumID.add("q6.c.compiler.arch.v2"); 
		GNUEnumID.add("q6.c.compiler.arch.v3"); 
		GNUEnumID.add("q6.c.compiler.arch.v4"); 
		GNUEnumID.add("q6.c.compiler.arch.v5"); 
		GNUEnumID.add("q6.c.compiler.arch.v55"); 
		GNUEnumID.add("q6.c.compiler.arch.v56");
		GNUEnumID.add("q6.c.compiler.arch.v5"); // paired with llvm v60
		GNUEnumID.add("q6.c.compiler.option.optimization.level");
		GNUEnumID.add("q6.c.optimization.level.none");
		GNUEnumID.add("q6.c.optimization.level.optimize");
		GNUEnumID.add("q6.c.optimization.level.more");
		GNUEnumID.add("q6.c.optimization.level.most");
		GNUEnumID.add("q6.c.optimization.level.size");
		GNUEnumID.add("q6.c.compiler.option.debugging.level");
		GNUEnumID.add("q6.c.debugging.level.none");
		GNUEnumID.add("q6.c.debugging.level.minimal");
		GNUEnumID.add("q6.c.debugging.level.default");
		GNUEnumID.add("q6.c.debugging.level.max");
		
		// APP -> C++ compiler options
		GNUEnumID.add("q6.cpp.compiler.arch"); 
		GNUEnumID.add("q6.cpp.compiler.arch.none"); 
		GNUEnumID.add("q6.cpp.compiler.arch.v2"); 
		GNUEnumID.add("q6.cpp.compiler.arch.v3"); 
		GNUEnumID.add("q6.cpp.compiler.arch.v4"); 
		GNUEnumID.add("q6.cpp.compiler.arch.v5"); 
		GNUEnumID.add("q6.cpp.compiler.arch.v55"); 
		GNUEnumID.add("q6.cpp.compiler.arch.v56");
		GNUEnumID.add("q6.cpp.compiler.arch.v5"); // paired with llvm v60
		GNUEnumID.add("q6.cpp.compiler.option.optimization.level");
		GNUEnumID.add("q6.cpp.compiler.optimization.level.none");
		GNUEnumID.add("q6.cpp.compiler.optimization.level.optimize");
		GNUEnumID.add("q6.cpp.compiler.optimization.level.more");
		GNUEnumID.add("q6.cpp.compiler.optimization.level.most");
		GNUEnumID.add("q6.cpp.compiler.optimization.level.size");
		GNUEnumID.add("q6.cpp.compiler.option.debugging.level");
		GNUEnumID.add("q6.cpp.compiler.debugging.level.none");
		GNUEnumID.add("q6.cpp.compiler.debugging.level.minimal");
		GNUEnumID.add("q6.cpp.compiler.debugging.level.default");
		GNUEnumID.add("q6.cpp.compiler.debugging.level.max");
	}
	
	/**
	 * Walks both lists in step and inserts each GNU-to-LLVM pair unless the GNU key is already
	 * present.
	 */
	private void createGNUToLLVMEnumMap(){
		// The loop length comes from the GNU list, so this relies on LLVMEnumID being at least as
		// long.
		int listLength = GNUEnumID.size();
		
		for (int i=0; i<listLength; i++){
			// Duplicate GNU keys keep their first pairing. For example, "q6.c.link.arch.v5" is put
			// first with the LLVM v5 ID, and the later LLVM v60 pairing is skipped, so it stays
			// mapped to v5.
			if (!GNUToLLVMEnumOptionsIDMap.containsKey(GNUEnumID.get(i)))
				GNUToLLVMEnumOptionsIDMap.put(GNUEnumID.get(i), LLVMEnumID.get(i));
		}
	}

	/**
	 * Every LLVM ID becomes a key; because the LLVM IDs do not repeat, no pairing is overwritten,
	 * and duplicate GNU values simply appear under several keys.
	 */
	private void createLLVMToGNUEnumMap(){
		// Bounded by the GNU list size, as in createGNUToLLVMEnumMap, so both lists must hold the
		// same number of entries.
		int listLength = GNUEnumID.size();
		
		for (int i=0; i<listLength; i++){
			// For example, the LLVM C link v60 ID maps to "q6.c.link.arch.v5", the GNU ID at the
			// same index.
			LLVMToGNUEnumOptionsIDMap.put(LLVMEnumID.get(i), GNUEnumID.get(i));
		}
	}

}
