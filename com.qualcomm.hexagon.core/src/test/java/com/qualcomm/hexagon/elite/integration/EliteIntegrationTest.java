/*
 * Checks EliteIntegration, which holds in memory the custom static APPI and CAPI modules, the
 * Qualcomm static modules, and the dynamic modules of a driver file. Each of these is read from
 * and saved to its own XML file. Every test starts from integration(): three files in a temporary
 * folder, read in the order APPI, CAPI, Qualcomm, which is also the order getAllModules lists
 * them. Tests then add, edit, validate, save, clear and re-read modules. Where a save must reach
 * the file, they check the result through a fresh EliteIntegration.
 */
package com.qualcomm.hexagon.elite.integration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.qualcomm.hexagon.elite.IEliteConstants;
import com.qualcomm.ide.core.exceptions.CoreException;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The modules an Elite build integrates, as the integrate-library wizard reads, edits, checks and saves them. */
class EliteIntegrationTest {

	@TempDir
	Path dir;

	/**
	 * Creates any parent folders in the file name before writing, and returns the path so its
	 * string form can be passed to the setters.
	 */
	private Path write(String name, String xml) throws Exception {
		Path file = dir.resolve(name);
		Files.createDirectories(file.getParent());
		Files.writeString(file, xml);
		return file;
	}

	/**
	 * Leaves GAIN at index 0, MP3 at 1 and EQ at 2 of getAllModules; the tests index into that
	 * array, so the read order here matters.
	 */
	private EliteIntegration integration() throws Exception {
		EliteIntegration integration = new EliteIntegration();
		// The APPI file carries num_modules="1" and the CAPI file has no such attribute; both are
		// read, so a read does not depend on that count.
		integration.setFilenameStaticAPPIModules(write(IEliteConstants.DEFAULT_CUSTOM_STATIC_APPI_MODULES_FILENAME,
				"<static_modules num_modules=\"1\"><module type=\"APPI\"><mod_id_name>GAIN</mod_id_name>"
						+ "<mod_id_value>0x10</mod_id_value><mod_appi_header_file>gain.h</mod_appi_header_file>"
						+ "<mod_get_size_f>gain_getsize</mod_get_size_f><mod_init_f>gain_init</mod_init_f>"
						+ "<mod_kcps_value>20</mod_kcps_value></module></static_modules>").toString());
		integration.setFilenameStaticCAPIModules(write(IEliteConstants.DEFAULT_CUSTOM_STATIC_CAPI_MODULES_FILENAME,
				"<static_modules><module type=\"CAPI\"><mod_fmt_id_name>MP3</mod_fmt_id_name>"
						+ "<mod_fmt_id_value>0x20</mod_fmt_id_value><mod_capi_header_file>mp3.h</mod_capi_header_file>"
						+ "<mod_get_size_f>mp3_getsize</mod_get_size_f><mod_ctor_f>mp3_ctor</mod_ctor_f></module></static_modules>")
				.toString());
		// EQ takes ID 0x30, the value the module added later collides with.
		integration.setQualcommStaticModulesFilename(write(IEliteConstants.DEFAULT_QUALCOMM_STATIC_MODULES_FILENAME,
				"<static_modules><module type=\"APPI\"><mod_id_name>EQ</mod_id_name><mod_id_value>0x30</mod_id_value>"
						+ "<mod_appi_header_file>eq.h</mod_appi_header_file><mod_get_size_f>eq_getsize</mod_get_size_f>"
						+ "<mod_init_f>eq_init</mod_init_f></module></static_modules>").toString());
		// true selects the static file of the given type; false, used in later tests, selects the
		// dynamic driver file.
		integration.readModules(true, EliteModule.MODULE_APPI);
		integration.readModules(true, EliteModule.MODULE_CAPI);
		integration.readQualcommModules();
		return integration;
	}

	@Test
	void staticModulesAreReadCheckedAndSaved() throws Exception {
		EliteIntegration integration = integration();
		EliteModule[] all = integration.getAllModules();
		assertEquals(3, all.length);
		StaticModules mp3 = (StaticModules) all[1];
		// CAPI modules are read with their own tag names
		assertEquals("MP3 0x20 mp3.h mp3_ctor", mp3.getModulename() + " " + mp3.getModuleid() + " " + mp3.getHeaderFile()
				+ " " + mp3.getInitFunction());
		// The Qualcomm module is read-only, and with no two modules sharing an ID, validate
		// returns null.
		assertFalse(all[2].isEditable());
		assertNull(integration.validate());

		// A new module with only project name, type, name and ID. autoFillNewModules fills in the
		// rest from the lower-cased project name, so Echo gives appi_echo.h, appi_echo_getsize and
		// appi_echo_init.
		StaticModules added = new StaticModules();
		added.setProjectname("Echo");
		added.setProjectType(EliteModule.MODULE_APPI);
		added.setModulename("ECHO");
		added.setModuleid("0x30");
		integration.addModule(added);
		integration.autoFillNewModules();
		assertEquals("appi_echo.h appi_echo_getsize appi_echo_init", added.getHeaderFile() + " " + added.getGetSizeFunction()
				+ " " + added.getInitFunction());
		// the ID is the Qualcomm module's one
		String problem = integration.validate();
		// The message names the shared ID and both modules; moving ECHO to 0x40 makes validate
		// return null again.
		assertTrue(problem.contains("0x30") && problem.contains("EQ") && problem.contains("ECHO"), problem);
		added.setModuleid("0x40");
		assertNull(integration.validate());

		// Adding a module marks the static APPI list dirty, and saving it clears the mark.
		assertTrue(integration.isStaticDirty(EliteModule.MODULE_APPI));
		integration.saveModules(true, EliteModule.MODULE_APPI);
		assertFalse(integration.isStaticDirty(EliteModule.MODULE_APPI));
		// A fresh instance reads only the saved APPI file, so its list is GAIN followed by the
		// added ECHO.
		EliteIntegration reread = new EliteIntegration();
		reread.setFilenameStaticAPPIModules(integration.getFilenameStaticAPPIModules());
		reread.readModules(true, EliteModule.MODULE_APPI);
		assertEquals(Arrays.asList("GAIN", "ECHO"),
				Arrays.stream(reread.getAllModules()).map(EliteModule::getModulename).toList());

		// Removing ECHO brings the count back to 3; clearing the static CAPI list then drops MP3
		// alone.
		integration.removeModule(added);
		assertEquals(3, integration.getAllModules().length);
		integration.clearModule(true, EliteModule.MODULE_CAPI);
		assertEquals(2, integration.getAllModules().length);
	}

	@Test
	void dynamicModulesComeFromTheDriverFileOfTheSameTree() throws Exception {
		EliteIntegration integration = integration();
		// The dynamic file name is already set, with no setter called, to the default name in the
		// folder the static files were given in.
		assertEquals(dir.resolve(IEliteConstants.DEFAULT_CUSTOM_DYNAMIC_MODULES_FILENAME).toString(),
				integration.getFilenameDynamicAPPIModules());
		// Before that file exists, a dynamic read throws with the no-modules message.
		assertEquals(EliteIntegrationMessages.EliteIntegration_No_Dynamic_Modules_Found,
				assertThrows(CoreException.class, () -> integration.readModules(false, EliteModule.MODULE_APPI)).getMessage());

		// Each props value under the device names a var_seq in global_def that holds the real
		// value: URI_1 gives uri_1, which gives reverb.so, and GETSIZE_1 gives getsize_1, which
		// gives rv_getsize. Module 2 has TYPE 0 and only a URI and an ID.
		write(IEliteConstants.DEFAULT_CUSTOM_DYNAMIC_MODULES_FILENAME, "<driver><global_def>"
				+ "<var_seq name=\"uri_1\">reverb.so</var_seq><var_seq name=\"getsize_1\">rv_getsize</var_seq>"
				+ "<var_seq name=\"init_1\">rv_init</var_seq><var_seq name=\"uri_2\">aac.so</var_seq></global_def>"
				+ "<device id=\"dynamic_modules\"><props name=\"NumModules\">2</props>"
				+ "<props name=\"URI_1\">uri_1</props><props name=\"TYPE_1\">1</props><props name=\"ID_1\">0x50</props>"
				+ "<props name=\"PRELOAD_1\">1</props><props name=\"GETSIZE_1\">getsize_1</props><props name=\"INIT_1\">init_1</props>"
				+ "<props name=\"URI_2\">uri_2</props><props name=\"TYPE_2\">0</props><props name=\"ID_2\">0x60</props>"
				+ "</device></driver>");
		// The APPI read takes only one of the two entries: the count goes from 3 to 4, and the
		// dynamic module found is reverb, the TYPE 1 entry.
		integration.readModules(false, EliteModule.MODULE_APPI);
		DynamicModules reverb = (DynamicModules) Arrays.stream(integration.getAllModules())
				.filter(m -> m instanceof DynamicModules).findFirst().get();
		assertEquals(4, integration.getAllModules().length);
		// PRELOAD_1 set to 1 reads back as isPreload true.
		assertEquals("reverb.so rv_getsize rv_init 0x50 true", reverb.getLibraryFile() + " " + reverb.getGetSizeFunction() + " "
				+ reverb.getInitFunction() + " " + reverb.getModuleid() + " " + reverb.isPreload());

		// Saving, clearing and reading again gives the same count of 4, so the saved driver file
		// still resolves the module.
		integration.saveModules(false, EliteModule.MODULE_APPI);
		integration.clearModule(false, EliteModule.MODULE_APPI);
		integration.readModules(false, EliteModule.MODULE_APPI);
		assertEquals(4, integration.getAllModules().length);
	}

	@Test
	void aCAPIModuleMadeAPPIIsSavedWithItsFields() throws Exception {
		EliteIntegration integration = integration();
		// MP3 came from the CAPI file, where its init function is read from mod_ctor_f. Once
		// switched to APPI and saved into the APPI file, that value must come back as its init
		// function.
		StaticModules mp3 = (StaticModules) integration.getAllModules()[1];
		mp3.setProjectType(EliteModule.MODULE_APPI);
		integration.saveModules(true, EliteModule.MODULE_APPI);
		EliteIntegration reread = new EliteIntegration();
		reread.setFilenameStaticAPPIModules(integration.getFilenameStaticAPPIModules());
		reread.readModules(true, EliteModule.MODULE_APPI);
		// Index 1, because the re-read APPI file lists GAIN first and then MP3.
		StaticModules saved = (StaticModules) reread.getAllModules()[1];
		assertEquals("MP3 0x20 mp3.h mp3_ctor", saved.getModulename() + " " + saved.getModuleid() + " " + saved.getHeaderFile()
				+ " " + saved.getInitFunction());
	}

	@Test
	void eachOfTenOrMoreDynamicModulesKeepsItsOwnValues() throws Exception {
		EliteIntegration integration = integration();
		StringBuilder globals = new StringBuilder(), props = new StringBuilder();
		// Eleven modules, so a name such as uri_1 is a prefix of uri_10 and uri_11; the check on
		// module 1 shows its values are not taken from those.
		for (int i = 1; i <= 11; i++) {
			globals.append("<var_seq name=\"uri_" + i + "\">lib" + i + ".so</var_seq><var_seq name=\"getsize_" + i + "\">gs" + i
					+ "</var_seq><var_seq name=\"init_" + i + "\">in" + i + "</var_seq>");
			props.append("<props name=\"URI_" + i + "\">uri_" + i + "</props><props name=\"TYPE_" + i + "\">1</props><props name=\"ID_"
					+ i + "\">0x" + i + "</props><props name=\"GETSIZE_" + i + "\">getsize_" + i + "</props><props name=\"INIT_" + i
					+ "\">init_" + i + "</props>");
		}
		write(IEliteConstants.DEFAULT_CUSTOM_DYNAMIC_MODULES_FILENAME, "<driver><global_def>" + globals
				+ "</global_def><device id=\"dynamic_modules\"><props name=\"NumModules\">11</props>" + props + "</device></driver>");
		integration.readModules(false, EliteModule.MODULE_APPI);
		// Index 2 holds the first dynamic module, the one with ID 0x1, after GAIN and MP3.
		DynamicModules first = (DynamicModules) integration.getAllModules()[2];
		assertEquals("0x1 lib1.so gs1 in1", first.getModuleid() + " " + first.getLibraryFile() + " " + first.getGetSizeFunction()
				+ " " + first.getInitFunction());
	}

	@Test
	void savingTheDynamicModulesOfOneTypeKeepsThoseOfTheOther() throws Exception {
		EliteIntegration integration = integration();
		// Two dynamic entries of different TYPE, with no getsize or init entries.
		write(IEliteConstants.DEFAULT_CUSTOM_DYNAMIC_MODULES_FILENAME, "<driver><global_def>"
				+ "<var_seq name=\"uri_1\">reverb.so</var_seq><var_seq name=\"uri_2\">aac.so</var_seq></global_def>"
				+ "<device id=\"dynamic_modules\"><props name=\"NumModules\">2</props>"
				+ "<props name=\"URI_1\">uri_1</props><props name=\"TYPE_1\">1</props><props name=\"ID_1\">0x50</props>"
				+ "<props name=\"URI_2\">uri_2</props><props name=\"TYPE_2\">0</props><props name=\"ID_2\">0x60</props>"
				+ "</device></driver>");
		// After the APPI read only reverb is in memory. Saving that type must leave aac's entries
		// in the file, because the CAPI read afterwards finds aac and adds it after reverb.
		integration.readModules(false, EliteModule.MODULE_APPI);
		integration.saveModules(false, EliteModule.MODULE_APPI);
		integration.readModules(false, EliteModule.MODULE_CAPI);
		assertEquals(List.of("reverb.so", "aac.so"), Arrays.stream(integration.getAllModules())
				.filter(m -> m instanceof DynamicModules).map(m -> ((DynamicModules) m).getLibraryFile()).toList());
	}
}
