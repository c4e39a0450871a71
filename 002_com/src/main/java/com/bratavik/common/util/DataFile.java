package com.bratavik.common.util;

import java.io.IOException;
import java.io.StringReader;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class DataFile {
	private DataFile() {
	}

	// Returns null if the file cannot be read and an empty string for an empty file.
	public static String getContent(String path){
		String content = FileUtil.readFile(path);
		if (content == null){ 
			return null;
		}
		if ( content.length()<1){
			return content;
		}
		// Plain XML starting with whitespace or "<" is passed through; anything else is treated as
		// encoded.
		char ch = content.charAt(0);
		// Detect if the content in file is raw xml. If it is, don't decode.
		if((ch == ' ') || (ch == '\t') || (ch == '\r') 
				|| (ch == '\n') || (ch == '<')){
			return content;
		}
		// Must use the same key string as saveContent, or stored files will not read back.
		String newContent = TextProcessor.decode(content, "fffffffffffffffecfffff");
		return newContent;
	}

	public static StringReader getContentAsReader(String path){
		String content = getContent(path);
		// Throws NullPointerException if the file could not be read.
		StringReader reader = new StringReader(content);
		return reader;
	}

	public static void saveContent(String path, String content) throws IOException {
		String newContent = TextProcessor.encode(content, "fffffffffffffffecfffff");
		FileUtil.writeFile(path, newContent);
	}

	/**
	 * @param args	args[0] input file; args[1] "d" decodes it to a .xml file,
	 * 				anything else encodes it to a .new file
	 * @throws IOException 
	 */
	public static void main(String[] args) throws IOException {
		// Needs two arguments, otherwise ArrayIndexOutOfBoundsException.
		if(args[1].equals("d")){
			String content = getContent(args[0]);
			FileUtil.writeFile(args[0]+".xml", content);			
		}else{
			saveContent(args[0]+".new", FileUtil.readFile(args[0]));
		}
	}
}
