/*
 * Reads a sectioned text file in which a header line such as $parameters starts a section and any
 * later line beginning with '$' ends it. Each parse method fetches one section through readText,
 * which reopens the file on every call, and stores its key;value lines in the matching public map.
 * setPath has to be called before any parse method. A read error is printed and leaves that
 * section's map unchanged.
 */
package es.bradador.reports;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParseFile {

	private String path;
	public Map<String,String> texts;
	public Map<String,String> images;
	public Map<String,String> parameters;
	public List<Data> datasources;

	public ParseFile() {
		texts = new HashMap<String,String>();
		images = new HashMap<String,String>();
		parameters = new HashMap<String,String>();
		datasources = new ArrayList<Data>();
	}
	
	public void setPath(String filePath) {
		this.path = filePath;
	}

	
	public void parseTexts() {
		String text = "";
		try {
			text = readText("$texts");
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// Parsear texto!
		String[] lines = text.split(System.lineSeparator());
		for (int i = 0; i < lines.length; i++) {
			String line = lines[i];
			String[] parts = line.split(";");
			// Lines without a ';' are skipped, and only the first two fields are kept, so a;b;c
			// stores a mapped to b.
			if (parts.length < 2) continue;
			this.texts.put(parts[0], parts[1]);
		}
		
	}
	
	public void parseParameters() {
		String text = "";
		try {
			text = readText("$parameters");
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// Parsear texto!
		String[] lines = text.split(System.lineSeparator());
		for (int i = 0; i < lines.length; i++) {
			String line = lines[i];
			String[] parts = line.split(";");
			if (parts.length < 2) continue;
			// A repeated key keeps its last value, e.g. x;1 then x;2 leaves x mapped to 2.
			this.parameters.put(parts[0], parts[1]);
		}
	}
	
	public void parseImages() {
		String text = "";
		try {
			text = readText("$images");
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// Parsear texto!
		String[] lines = text.split(System.lineSeparator());
		for (int i = 0; i < lines.length; i++) {
			String line = lines[i];
			String[] parts = line.split(";");
			if (parts.length < 2) continue;
			this.images.put(parts[0], parts[1]);
		}
	}
	
	public void parseTables() {
		String text = "";
		try {
			text = readText("$data");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	// Devuelve las lineas que siguen a la cabecera "code" hasta la siguiente linea que empiece por '$'
	public String readText(String code) throws IOException {
		BufferedReader br = new BufferedReader(new FileReader(this.path));
		
		// writing is on while inside the requested section; count is reset at the header so the
		// header line itself is not copied.
		boolean writing = false;
		int count = 0;
		
	    try {
	        StringBuilder sb = new StringBuilder();
	        String line = br.readLine();

	        while (line != null) {
	        	count++;
	        	
	            // Needs an exact match, so a header with extra spaces or different case does not
	            // open the section.
	            if(line.equals(code)) { 
	            	writing = true;
	            	count = 0;
	            }

	            else if (line.toCharArray().length > 0 && line.toCharArray()[0] == '$') { 
	            	// Any other '$' line closes the section, so it ends at the next header; a
	            	// later repeat of the same header reopens it and appends those lines too.
	            	writing = false; 
	            }
            	
	            // Trace: for lines $parameters, a;1, $texts the header sets count to 0 and is
	            // skipped, a;1 gets count 1 and is copied, and $texts stops copying, giving a;1
	            // followed by a line separator.
	            if(writing && count > 0) { sb.append(line); sb.append(System.lineSeparator()); }
	        	
	            line = br.readLine();
	        }
	        return sb.toString();
	    } finally {
	        // In finally so the reader is closed even when a read fails.
	        br.close();
	    }
	}

}
