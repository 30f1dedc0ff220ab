/*
 * Feeds inline XML strings through the JDK's SAX parser into the memory list handler, which
 * appends one model per memory element to the list it was constructed with. The tests check field
 * values, document order, the handler's aiding flag and entity decoding.
 */
package com.qualcomm.hexagon.ra.backend.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

import org.junit.jupiter.api.Test;

/** The memory list view's data, read from the RA_MemoryList.xml that the backend writes. */
class MemoryListSAXHandlerTest {

	/**
	 * The one-element array hands the handler back to the caller along with the list, so a test
	 * can ask hasAidingEntries after parsing.
	 */
	private static ArrayList<MemoryListModel> parse(String xml, MemoryListSAXHandler[] handler) throws Exception {
		ArrayList<MemoryListModel> list = new ArrayList<MemoryListModel>();
		handler[0] = new MemoryListSAXHandler(list);
		SAXParserFactory.newInstance().newSAXParser()
				.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), handler[0]);
		return list;
	}

	@Test
	void readsEveryDataObjectInDocumentOrder() throws Exception {
		MemoryListSAXHandler[] handler = new MemoryListSAXHandler[1];
		// The second element is spelled memory in lower case and is still read, so the handler
		// accepts both spellings of the element name.
		ArrayList<MemoryListModel> list = parse("<MemoryList>"
				+ "<Memory><Name>counter</Name><Mangled>counter</Mangled><Size>4</Size><Used>1</Used>"
				+ "<Scope>Global</Scope><Path>main.c</Path><IsAid>0</IsAid></Memory>\n"
				+ "<memory><Name>buffer</Name><Mangled>_ZL6buffer</Mangled><Size>256</Size><Used>1</Used>"
				+ "<Scope>Local</Scope><Path>io.c</Path><IsAid>0</IsAid></memory>"
				+ "</MemoryList>", handler);

		assertEquals(2, list.size());
		assertEquals("counter", list.get(0).getName());
		// Size is kept as the string found in the file, not converted to a number.
		assertEquals("4", list.get(0).getSize());
		assertEquals("main.c", list.get(0).getPath());
		assertEquals("buffer", list.get(1).getName());
		assertEquals("_ZL6buffer", list.get(1).getMangledName());
		assertEquals("256", list.get(1).getSize());
		assertFalse(handler[0].hasAidingEntries());
	}

	@Test
	void oneAidingEntryMarksTheWholeList() throws Exception {
		MemoryListSAXHandler[] handler = new MemoryListSAXHandler[1];
		ArrayList<MemoryListModel> list = parse("<MemoryList>"
				+ "<Memory><Name>a</Name><IsAid>0</IsAid></Memory>"
				+ "<Memory><Name>b</Name><IsAid>1</IsAid></Memory>"
				+ "</MemoryList>", handler);

		assertFalse(list.get(0).isAidEntry());
		assertTrue(list.get(1).isAidEntry());
		// A single entry with IsAid 1 sets the handler's flag, even though the entry before it is
		// 0.
		assertTrue(handler[0].hasAidingEntries());
	}

	@Test
	void aNameWithEscapedCharactersIsReadWhole() throws Exception {
		// A SAX parser may deliver one element's text in several characters() calls split around
		// entities, so the handler must join the pieces for the name to come back whole.
		ArrayList<MemoryListModel> list = parse("<MemoryList><Memory><Name>pool&lt;int&gt;::slots</Name>"
				+ "<Size>64</Size><IsAid>0</IsAid></Memory></MemoryList>", new MemoryListSAXHandler[1]);

		assertEquals("pool<int>::slots", list.get(0).getName());
	}
}
