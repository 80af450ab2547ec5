/*
 * Checks that JRData serves a Data table to JasperReports one row at a time: each next() moves to
 * the following row, and getFieldValue reads that row's column by the field's name.
 */
package es.bradador.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import net.sf.jasperreports.engine.design.JRDesignField;

public class JRDataTest {

	/**
	 * Only the name is set, because that is all the lookup uses.
	 */
	private static JRDesignField field(String name) {
		JRDesignField field = new JRDesignField();
		field.setName(name);
		return field;
	}

	@Test
	public void nextWalksEveryRowAndUnknownFieldIsNull() throws Exception {
		Data data = new Data();
		data.addColumn("name", "string");
		data.addColumn("value", "double");
		data.appendRow(Arrays.<Object>asList("a", 1.0));
		data.appendRow(Arrays.<Object>asList("b", 2.0));
		JRData source = new JRData(data);

		assertTrue(source.next());
		assertEquals("a", source.getFieldValue(field("name")));
		assertTrue(source.next());
		assertEquals(2.0, source.getFieldValue(field("value")));
		// A name with no matching column gives null rather than an exception.
		assertNull(source.getFieldValue(field("other")));
		// Only two rows were appended, so the third call reports the end.
		assertFalse(source.next());
	}
}
