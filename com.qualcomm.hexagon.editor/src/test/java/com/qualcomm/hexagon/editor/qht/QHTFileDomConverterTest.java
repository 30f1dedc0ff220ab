/*
 * Writes a test file with two cases into a temporary directory and reads it through
 * QHTFileDomConverter into QHTTestCase objects. It then changes one case, writes the cases back
 * and reads them again. The converter gets a proxy IFile whose contents and raw location both come
 * from that temp file, so the second read sees what was written.
 */
package com.qualcomm.hexagon.editor.qht;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileInputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

import org.eclipse.core.resources.IFile;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The QHT editor's test-case file: XML to test cases and back. */
class QHTFileDomConverterTest {

	/**
	 * JUnit creates this directory for the test and deletes it afterwards.
	 */
	@TempDir
	Path dir;

	/** A workspace file backed by a file of the temp dir. */
	private IFile file(Path path) {
		// Only getContents and getRawLocation are answered, both from the temp file; every other
		// IFile call returns null.
		return (IFile) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IFile.class },
				(proxy, method, args) -> switch (method.getName()) {
				case "getContents" -> new FileInputStream(path.toFile());
				case "getRawLocation" -> new org.eclipse.core.runtime.Path(path.toString());
				default -> null;
				});
	}

	@Test
	void testCasesRoundTripThroughTheFile() throws Exception {
		Path qht = dir.resolve("unit.qht");
		// The fir case pads its name and input with spaces and splits True over lines; the iir
		// case has nothing but a RunStatus.
		Files.writeString(qht, "<Testcases>\n<Testcase Name=\" fir \"><InputFile> in/a.raw </InputFile>"
				+ "<OutputFile>out/a.raw</OutputFile><ConfigFile>fir.cfg</ConfigFile><Reference>ref/a.raw</Reference>"
				+ "<RunStatus>\n True\n</RunStatus></Testcase>\n<Testcase Name=\"iir\"><RunStatus>False</RunStatus></Testcase>\n</Testcases>");
		QHTFileDomConverter converter = new QHTFileDomConverter(file(qht));
		ArrayList<QHTTestCase> cases = new ArrayList<QHTTestCase>();
		converter.DomtoQHTTest(converter.FiletoDom(), cases);

		assertEquals(2, cases.size());
		QHTTestCase fir = cases.get(0);
		// The name and input come back trimmed, and RunResult reads None although the file has no
		// such element.
		assertEquals("fir|in/a.raw|out/a.raw|fir.cfg|ref/a.raw|None",
				String.join("|", fir.Name, fir.Input, fir.Output, fir.ConfigFile, fir.Reference, fir.RunResult));
		assertTrue(fir.RunStatus);
		QHTTestCase iir = cases.get(1);
		// Missing elements come back as empty strings, so joining the four fields gives three
		// separators.
		assertEquals("|||", String.join("|", iir.Input, iir.Output, iir.ConfigFile, iir.Reference));
		assertFalse(iir.RunStatus);

		// Changing one status shows that the reread value comes from what DomToFile wrote, not
		// from the original file.
		fir.RunStatus = false;
		converter.DomToFile(converter.testCaseObjectsToDom(cases));
		ArrayList<QHTTestCase> reread = new ArrayList<QHTTestCase>();
		// A fresh FiletoDom reads the file again after the write.
		converter.DomtoQHTTest(converter.FiletoDom(), reread);
		assertEquals(2, reread.size());
		assertEquals("fir|in/a.raw|fir.cfg", String.join("|", reread.get(0).Name, reread.get(0).Input, reread.get(0).ConfigFile));
		assertFalse(reread.get(0).RunStatus);
	}
}
