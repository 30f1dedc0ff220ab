package com.qualcomm.hexagon.ra.backend.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The analysis log the progress dialog caches is what the console dialog reads back. */
class ConsoleTest {
	@TempDir
	Path dir;

	@Test
	void cachedLogReadsBackWithItsMessageCodes() throws Exception {
		String cache = dir.resolve("RA_ConsoleCache.txt").toString();
		ArrayList<ConsoleModel> log = new ArrayList<ConsoleModel>();
		log.add(new ConsoleModel("Reading symbols", 20));
		log.add(new ConsoleModel("Indirect call in bar", 41));
		Console.getInstance().setConsole(log);
		Console.getInstance().saveConsole(cache, true, false);

		Console.getInstance().setConsole(new ArrayList<>());
		Console.getInstance().loadCachedResults(cache);
		ArrayList<ConsoleModel> read = Console.getInstance().getConsole();
		assertEquals(2, read.size());
		assertEquals("Indirect call in bar", read.get(1).getMessage());
		assertEquals(41, read.get(1).getType());

		// A line pair whose code is not a number ends the cache; what came before stays.
		Files.writeString(dir.resolve("RA_ConsoleCache.txt"), "ok\n1\nbroken\nx\nlater\n20\n");
		Console.getInstance().setConsole(new ArrayList<>());
		Console.getInstance().loadCachedResults(cache);
		assertEquals(1, Console.getInstance().getConsole().size());
	}
}
