/*
 * Checks BuildReport against the example template and data file: main turns a data file, a
 * template and an output path into a PDF, and throws JRException when the template does not
 * compile. Used step by step, getReport leaves a compiled .jasper beside the template, and
 * addData, then getReport, then fillReport yield the printed texts.
 */
package es.bradador.reports;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;

public class BuildReportTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Copies the template into the temporary folder so that the .jasper compiled next to it is
	 * written there too.
	 */
	private String template() throws Exception {
		File file = new File(tmp.getRoot(), "report.jrxml");
		Files.copy(new File("example/report.jrxml").toPath(), file.toPath());
		return file.getPath();
	}

	@Test
	public void mainWritesPdf() throws Exception {
		File pdf = new File(tmp.getRoot(), "out.pdf");
		BuildReport.main(new String[] { "example/data.txt", template(), pdf.getPath() });
		// A PDF file begins with the ASCII bytes "%PDF", so the first four bytes are enough to
		// tell that a PDF was written.
		byte[] head = Arrays.copyOf(Files.readAllBytes(pdf.toPath()), 4);
		assertArrayEquals("%PDF".getBytes(StandardCharsets.US_ASCII), head);
	}

	@Test(expected = JRException.class)
	public void mainStopsWhenTemplateDoesNotCompile() throws Exception {
		File bad = tmp.newFile("bad.jrxml");
		// An empty jasperReport element fails to compile, so main stops with JRException.
		Files.write(bad.toPath(), "<jasperReport/>".getBytes(StandardCharsets.US_ASCII));
		BuildReport.main(new String[] { "example/data.txt", bad.getPath(), new File(tmp.getRoot(), "out.pdf").getPath() });
	}

	@Test
	public void compiledReportIsKeptAndFilledWithParametersAndRow() throws Exception {
		String template = template();
		new BuildReport().getReport(template);
		// The compiled file keeps the template's path with "jrxml" replaced by "jasper".
		assertTrue(new File(template.replace("jrxml", "jasper")).exists());

		BuildReport builder = new BuildReport();
		builder.addData("example/data.txt");
		builder.getReport(template);
		JasperPrint print = builder.fillReport();

		List<String> texts = new ArrayList<String>();
		for (JRPrintPage page : print.getPages()) {
			for (JRPrintElement element : page.getElements()) {
				// The cast assumes the filled template holds only text elements, read in page and
				// element order.
				texts.add(((JRPrintText) element).getFullText());
			}
		}
		assertEquals(Arrays.asList("Wave heights", "Bradador", "variable1", "2.21"), texts);
	}
}
