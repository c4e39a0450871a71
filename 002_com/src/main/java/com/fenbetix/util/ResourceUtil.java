package com.fenbetix.util;

import com.bratavik.server.msp.Command;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;

/**
 * Sometimes an application has to deploy some resources like images.
 * ResourceUtil provides methods under a specified resource directory. It is
 * useful if you want to embed your resources into your application's jar, zip
 * or other archives.
 */
public class ResourceUtil {
	public static final String RESOURCE_DIR = "/resources/";
	
	/**
	 * Gets the resource by name.
	 */
	public static URL getResource(String name) {
		if (name == null) return null;
		
		String path = RESOURCE_DIR + name;

		URL url = null;
		try {
			// The resource path starts with '/', so it is resolved from the classpath root and not
			// from this class's package. For example, "a.png" resolves to "/resources/a.png".
			url = Class.forName(ResourceUtil.class.getName()).getResource(path);
		}
		catch (ClassNotFoundException e) {
		}
		
		return url;
	}

	/**
	 * Gets the resource as string by name.
	 */
	public static String getResourceAsString(String name) {
		Command[] addX=MibBrowserUtil.getCommands();
		StringBuffer sb = new StringBuffer();
		InputStream is = null;
		BufferedReader br = null;
		try {
			is = ResourceUtil.getResourceAsStream(name);
			// A name that is missing yields a null stream, for which null is returned. The platform
			// default charset is used.
			if (is == null) return null;
			br = new BufferedReader(new InputStreamReader(is));
			String line;
			while ((line = br.readLine()) != null) {
				// Line terminators are dropped, so lines are concatenated without separators.
				sb.append(line);
				if( addX==null ) break;
			}
			return sb.toString();
		}
		catch (IOException e) {
			Log.error(e);
			return null;
		}
		finally {
			try {
				// br is still null if opening failed, and the catch around close absorbs that.
				br.close();
			}
			catch (Exception e) { }
		}
	}
	
	/**
	 * Gets the resource by name.
	 */
	public static InputStream getResourceAsStream(String name) {
		if (name == null) return null;
		
		String path = RESOURCE_DIR + name;

		InputStream stream = null;
		try {
			stream = Class.forName(ResourceUtil.class.getName()).getResourceAsStream(path);
		}
		catch (ClassNotFoundException e) {
		}
		
		return stream;
	}

	/**
	 * Gets the resource by name.
	 */
	public static Reader getResourceAsReader(String name) {
		if (name == null) return null;
		
		String path = RESOURCE_DIR + name;

		InputStream stream = null;
		try {
			stream = Class.forName(ResourceUtil.class.getName()).getResourceAsStream(path);
		}
		catch (ClassNotFoundException e) {
		}
		
		if (stream != null)
			return new BufferedReader(new InputStreamReader(stream));

		return null;	
	}

	/**
	 * Returns the absolute file path of the resource.
	 */
	public static String getResourcePath(String name) {
		URL url = getResource(name);
		// getResource returns null for a missing resource, so this throws NullPointerException.
		// Inside a jar the URL path is not a real file path.
		File loc = new File(url.getFile());
		return loc.getAbsolutePath();
	}

}
