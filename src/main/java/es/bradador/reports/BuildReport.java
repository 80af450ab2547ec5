/*
 * Builds a PDF from a JasperReports template. main takes a data file path, a template path and an
 * output path, or built-in defaults when no arguments are given. It then calls addData, getReport
 * and fillReport in that order and exports the filled result with JRPdfExporter. addData fills the
 * shared par map and Data table, getReport sets the report field, and fillReport joins them
 * through a JRData source, so it needs the other two to have run first.
 */
package es.bradador.reports;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.export.JRPdfExporter;
import net.sf.jasperreports.engine.util.JRLoader;

public class BuildReport {
	
	public JasperReport report;
	/**
	 * Parameter names mapped to values for the fill step; values from the parsed file arrive as
	 * strings.
	 */
	public Map<String,Object> par; 
	public Data data;
	
	public static void main(String[] args) throws JRException {
		
		String filePath = "";
		String reportPath = "";
		String exportPath = "";

		if(args.length==0) { 
			filePath = "/Volumes/Almacen/SVN/guapeton/report_builder/data.txt";
			reportPath = "/Users/reportuser/JaspersoftWorkspace/guapeton_montecarlo/HRL_Template0.jrxml";
			exportPath = "/Volumes/Almacen/kk.pdf";
		}
		else {
			// Arguments are positional: data file, then template, then output PDF.
			filePath = args[0];
			reportPath = args[1];
			exportPath = args[2];
		}
		
		BuildReport builder = new BuildReport();
		builder.addData(filePath);
		try {
			builder.getReport(reportPath);
		} catch (JRException e) {
			e.printStackTrace();
			// Rethrown after printing so the program stops before filling with no report loaded.
			throw e;
		}
		JasperPrint thisreport = builder.fillReport();

		// Exportar PDF
        JRPdfExporter exporterPdf = new JRPdfExporter();
        exporterPdf.setParameter(JRExporterParameter.JASPER_PRINT, thisreport); 
        exporterPdf.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, exportPath);
        exporterPdf.exportReport();
	}

	public BuildReport() {
		par = new HashMap<String,Object>();
		data = new Data();
	}
	
	public void addData(String filePath) {
		ParseFile parser = new ParseFile();
		parser.setPath(filePath);
		parser.parseParameters();
		
		// Copies each key;value pair from the file's parameter section; a key already in par gets
		// overwritten.
		Iterator<Map.Entry<String, String>> it = parser.parameters.entrySet().iterator();
		while(it.hasNext()) {
			Map.Entry<String, String> pair = it.next();
			par.put(pair.getKey(), pair.getValue());
		}
		
		// Columnas y fila de ejemplo fijas
		data.addColumn("table1.varname", "string");
		data.addColumn("table1.Hs", "string");
		
		List<Object> row = new ArrayList<Object>();
		row.add("variable1");
		row.add(2.21);
		data.appendRow(row);
	}
	
	public void getReport(String reportPath) throws JRException {
		// The compiled report lives at the template path with "jrxml" replaced by "jasper", e.g.
		// reports/t.jrxml becomes reports/t.jasper.
		File file = new File(reportPath.replace("jrxml", "jasper"));

		if (file.exists()) {
			this.report = (JasperReport) JRLoader.loadObject(file);
			this.report = JasperCompileManager.compileReport(reportPath);
		}
		else {
			
			// No compiled file yet, so the template is compiled and the result is serialized to
			// that path, where the exists() branch finds it on the next run.
			this.report = JasperCompileManager.compileReport(reportPath);
			
			// Guardar el informe compilado junto al .jrxml
			ObjectOutputStream out = null;
			FileOutputStream fout = null;
			
			// Write failures are swallowed, and the freshly compiled report in this.report stays
			// usable either way.
			try {
				fout =  new FileOutputStream(file);
				out = new ObjectOutputStream(fout);
				out.writeObject(this.report);
			} catch (FileNotFoundException e) {
				// se ignora
			} catch (IOException e) {
				// se ignora
	        } finally {
	                try {
	                        // Closing the object stream first flushes its buffered bytes into fout
	                        // before fout itself is closed.
	                        if (out != null) out.close();
	            			if (fout != null) fout.close();
	                } catch (Exception e) {
	                	// se ignora
	                }
	        }			
		}
	}
	
	public JasperPrint fillReport() throws JRException {
		// Wraps the shared Data table so the engine pulls rows through JRData, while par supplies
		// the report parameters.
		JRData reportData = new JRData(this.data);
		return JasperFillManager.fillReport(report, par, reportData);
	}
	
}
