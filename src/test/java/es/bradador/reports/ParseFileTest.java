/*
 * Checks ParseFile on a file split into sections by lines beginning with "$", whose other lines
 * are key;value pairs. parserFor writes the given lines to a temporary data.txt and points a new
 * parser at it with setPath before any read or parse call.
 */
package es.bradador.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ParseFileTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private ParseFile parserFor(String... lines) throws Exception {
		File file = tmp.newFile("data.txt");
		// Lines are joined with the platform separator, so the last line has no separator after
		// it.
		Files.write(file.toPath(), String.join(System.lineSeparator(), lines).getBytes(StandardCharsets.UTF_8));
		ParseFile parser = new ParseFile();
		parser.setPath(file.getPath());
		return parser;
	}

	@Test
	public void readTextGivesOnlyTheLinesOfTheAskedSection() throws Exception {
		ParseFile parser = parserFor("$texts", "a;1", "$parameters", "b;2", "c;3", "$data", "d;4");
		// Only the lines between "$parameters" and the next "$" line are returned, each followed
		// by the platform separator, and the header lines themselves are left out.
		assertEquals("b;2" + System.lineSeparator() + "c;3" + System.lineSeparator(), parser.readText("$parameters"));
	}

	@Test
	public void parseMethodsSkipLinesWithoutValueAndKeepLastOfRepeatedKey() throws Exception {
		// "no value" and "q" have no ";" and are dropped. Later lines overwrite earlier ones with
		// the same key, so t ends as 2, p as 2 and i as b.png. The trailing empty line adds
		// nothing.
		ParseFile parser = parserFor("$texts", "t;1", "no value", "t;2",
				"$parameters", "p;1;extra", "p;2", "q",
				"$images", "i;a.png", "i;b.png", "");
		parser.parseTexts();
		parser.parseParameters();
		parser.parseImages();
		assertEquals("{t=2}", parser.texts.toString());
		assertEquals("{p=2}", parser.parameters.toString());
		assertEquals("{i=b.png}", parser.images.toString());
	}

	/**
	 * A missing file raises nothing from the parse methods, and their maps stay empty.
	 */
	@Test
	public void missingFileLeavesMapsEmpty() {
		ParseFile parser = new ParseFile();
		parser.setPath(new File(tmp.getRoot(), "missing.txt").getPath());
		parser.parseParameters();
		parser.parseTexts();
		assertTrue(parser.parameters.isEmpty() && parser.texts.isEmpty());
	}
}
