/*
 * In-memory table in which column names and their type labels sit in two parallel lists, so index
 * i of each describes column i. Each row is a list of values read by zero-based column position
 * through getValue. Nothing checks that a row's length matches the column count.
 */
package es.bradador.reports;

import java.util.ArrayList;
import java.util.List;

public class Data {
	private List<String> colnames;
	private List<String> datatypes;
	private List<List<Object>> data;
	
	public Data() {
		colnames = new ArrayList<String>();
		datatypes = new ArrayList<String>();
		data = new ArrayList<List<Object>>();
	}
	
	public void addColumn(String name, String datatype) {
		colnames.add(name);
		datatypes.add(datatype);
	}
	
	public String getColumnName(int i) {
		return colnames.get(i);
	}
	
	public String getColumnType(int i) {
		return datatypes.get(i);
	}
	
	public int getColSize() {
		return	colnames.size();	
	}
	
	public int getRowSize() {
		return data.size();	
	}
	
	public void appendRow(List<Object> row) {
		data.add(row);
	}
	
	public Object getValue(int row, int col) {
		return data.get(row).get(col);
	}
}
