/*
 * Checks which file-kind properties the tester reports for files that differ only in their
 * extension, using proxy files that answer nothing but the extension.
 */
package com.qualcomm.hexagon.launch.internal.core.ui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;

import org.eclipse.core.resources.IFile;
import org.junit.jupiter.api.Test;

/** The launch shortcuts are offered on unit-test (JSON) and test master files. */
class PropertyTesterTest {

	/**
	 * Every IFile method except getFileExtension returns null from the proxy, so the tester sees
	 * only the extension; passing null gives a file without one.
	 */
	private static IFile file(String extension) {
		return (IFile) Proxy.newProxyInstance(IFile.class.getClassLoader(), new Class<?>[] { IFile.class },
				(proxy, method, args) -> method.getName().equals("getFileExtension") ? extension : null);
	}

	@Test
	void fileKindsGoByTheirExtensionInAnyCase() {
		HexagonPropertyTester tester = new HexagonPropertyTester();
		assertTrue(tester.test(file("JSON"), "isUnitTestFile", null, null));
		assertFalse(tester.test(file("txt"), "isUnitTestFile", null, null));
		assertFalse(tester.test(file(null), "isUnitTestFile", null, null));
		assertTrue(tester.test(file("TestMaster"), "isTestMasterFile", null, null));
		assertFalse(tester.test(file("json"), "isTestMasterFile", null, null));
		// An unknown property name is expected to give false rather than throw.
		assertFalse(tester.test(file("json"), "isSomethingElse", null, null));
	}
}
