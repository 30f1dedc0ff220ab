/*
 * Builds a map from word to description out of the assembly language's entries for one processor
 * version. It then checks which words are described under v5 and under v60.
 */
package com.qualcomm.hexagon.editor.asm;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.qualcomm.hexagon.editor.asm.language.HexagonAssembly;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** The keyword descriptions the assembly editor's hover looks up by the word under the mouse. */
class HexagonAssemblyTest {

	private static Map<String, String> described(String version) {
		Map<String, String> descriptions = new HashMap<String, String>();
		for (String entry : HexagonAssembly.getLang().getInstructionsAndKeywordsWithDescription(version)) {
			// Each entry is a word, the separator and a description. split reads the separator as
			// a regular expression, and an entry without it would have no index 1. When a word
			// repeats, the later entry replaces the earlier one in the map.
			String[] keywordDescription = entry.split(HexagonAssembly.INSTRUCTION_DESCRIPTION_SEPARATOR);
			descriptions.put(keywordDescription[0], keywordDescription[1]);
		}
		return descriptions;
	}

	@Test
	void descriptionsAreKeptUnderTheWordsOfTheSource() {
		Map<String, String> v5 = described("v5");
		assertTrue(v5.get("add").contains("Rd=add(Rs,Rt)"));
		assertTrue(v5.get("cmp.eq").contains("cmp.eq"));
		assertTrue(v5.get("jump:t").contains("jump:t #r13:2"));
		assertTrue(v5.get("jump:nt").contains("jump:nt #r13:2"));
		assertTrue(v5.get(":endloop0").contains("end of a hardware loop"));
		// vmem is described only for v60, which agrees with the scanner test, where vmem is a
		// keyword only under -mv60.
		assertFalse(v5.containsKey("vmem"));
		assertTrue(described("v60").get("vmem").contains("vmem"));
	}
}
