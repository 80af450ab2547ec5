/*
 * Adapts a Data table to JRDataSource: the engine calls next to advance a row cursor and
 * getFieldValue to read the current row by field name. Names are resolved through a name-to-index
 * map built once in the constructor.
 */
package es.bradador.reports;

import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class JRData implements JRDataSource {
	
	private Data data;
	private int currentrow;
	private Map<String,Integer> colsindex;

	public JRData(Data data) {
		// Starts before the first row so the engine's first next() lands on row 0; with one row,
		// next returns true and then false.
		this.currentrow = -1;
		this.data = data;
		
		this.colsindex = new HashMap<String,Integer>();
		for(int i=0; i<data.getColSize(); i++) {
			this.colsindex.put(data.getColumnName(i), i);
		}
	}

	@Override
	public Object getFieldValue(JRField field) throws JRException {
		Integer coli = this.colsindex.get(field.getName());
		// A field whose name matches no column yields null rather than an error.
		if(coli != null) return this.data.getValue(currentrow, coli);
		return null;
	}

	@Override
	public boolean next() throws JRException {
		currentrow++;
		if(currentrow < this.data.getRowSize()) return true;
		else return false;
	}
}
