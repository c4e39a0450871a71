/*
 * Gathers stateless static helpers: turning names into Java identifiers, copying and comparing
 * byte-array ranges, OS detection from the os.name property with a Windows short-name rewrite of
 * paths, memory measurement after forced collection, and searches over sorted arrays and lists.
 * The methods keep no state of their own. getNewName records its results in the caller's
 * Hashtable, and the list search reports positions through the caller's IndexHolder. Several
 * helpers build on each other: getNewName uses convertToJavaName, processWindowsDirectory uses
 * isWindows, getUsedMemory uses gc, and the two-argument list search delegates to the
 * three-argument one.
 */
package com.fenbetix.util;

import com.bratavik.common.util.Tokenizer;

import java.io.File;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Class <code>FileUtils</code> provides functions to handle the paths
 */
public class FileUtils
{
	/**
	 * Always a bare line feed, whatever the platform's own line separator is.
	 */
	public static final String NEW_LINE =  "\n";

	/**
	 * Only '-' and '.' become underscores and other characters pass through unchanged, so
	 * "my-app.v2" yields "my_app_v2".
	 */
	public static String convertToJavaName(String name) {
		return name.replace('-','_').replace('.','_');
	}
	
    /**
     * Returns a unique java name; on a clash "_" plus a counter is appended to the previous candidate
     */
    public static String getNewName(String oId, Hashtable oIdMap)
    {
        // The Hashtable serves as a set of names already handed out; values are always empty
        // strings and only the keys matter.
        String newName = convertToJavaName(oId);
        if (!oIdMap.containsKey(newName))
        {
            oIdMap.put(newName, "");

            return newName;
        }

        // Example: with "a" and "a_1" both taken, the candidates tried are "a_1" and then "a_1_2",
        // which is stored and returned.
        int i = 1;
        while (true)
        {
            newName = newName + "_" + Integer.toString(i);

            if (!oIdMap.containsKey(newName))
            {
                oIdMap.put(newName, "");
                oId = newName;
                break;
            }

            i++;
        }

        return oId;
    }

    public static byte[] cloneArray(byte[] inArray)
    {
        // Null passes through as null; an empty array yields a new empty array.
        if (inArray == null) return null;
        int length = inArray.length;
        byte[] outArray = new byte[length];
        System.arraycopy(inArray, 0, outArray, 0, length);
        return outArray;
    }

    public static boolean compareArray(byte[] firstArray, byte[] secondArray)
    {
        // The same reference, including both null, counts as equal before any null check.
        if (firstArray == secondArray) return true;
        if (firstArray == null || secondArray == null) return false;

        return compareArray(firstArray, 0, firstArray.length, secondArray,0, secondArray.length);
    }

    /**
     * Compares the half-open ranges [startIndex1, endIndex1) and [startIndex2, endIndex2); for
     * example, range 2..5 of one array against range 0..3 of the other compares three bytes each.
     */
    public static boolean compareArray(byte[] firstArray, int startIndex1, int endIndex1, byte[] secondArray, int startIndex2, int endIndex2)
    {
        boolean isEqual = true;

        // This check runs before the reference and null checks, so reversed bounds throw even when
        // both arguments are the same array.
        if (startIndex1 > endIndex1 || startIndex2 > endIndex2)
        {
            throw new IllegalArgumentException("end should be greater than start.");
        }

        if (firstArray == secondArray) return true;

        if (firstArray == null || secondArray == null) return false;

        // An end index past the array length returns false instead of throwing.
        if (firstArray.length < endIndex1 || secondArray.length < endIndex2) return false;

        // Ranges of different length are never equal, so no bytes are read.
        if ((endIndex1 - startIndex1) != (endIndex2 - startIndex2))
        {
            return false;
        }

        for (int j = startIndex1, i = startIndex2; j < endIndex1; i++,j++)
        {
            if (firstArray[j] != secondArray[i])
            {
                isEqual = false;
                // The logged position is relative to the start of the first range.
                Log.debug("Compare two arrays: The " + (j - startIndex1) + "th elements are not the same.");
                break;
            }
        }

        return isEqual;
    }

    /**
	 * Converts every character that is neither a digit nor '.' to its character code, separated by dots
	 */
	public static String stringToDigits(String s) {
		// Example: "a.b" gives "97.46.98". 'a' becomes 97, and because a '.' follows it ".46" is
		// added. The '.' itself is then copied, and 'b' becomes 98 with no trailing separator
		// because it is last.
		StringBuffer sb = new StringBuffer();
		for(int i=0;i<s.length();i++) {
			char ch = s.charAt(i);
			if(Character.isDigit(ch) || ch=='.') {
				sb.append(ch);
			}
			else{
				sb.append((int)ch);
				// No separator follows the final character, so "x" alone yields "120".
				if(i<s.length()-1){
					if(s.charAt(i+1)!='.') {
						sb.append('.');
					}
					else {
						sb.append('.').append(46);
					}
				}
			}
		}
		s = sb.toString();
		return s;
	}

	public static void list(Map map) {
		Collection set = map.entrySet();
		for(Iterator it=set.iterator();it.hasNext();) {
			Map.Entry me = (Map.Entry)it.next();

		}

	}

    /**
     * Return: if the path includes spaces, translate it to windows DOS path
     */
    public static String processWindowsDirectory(String path)
    {
		// Set once any component is shortened; if none are, the original path string is returned
		// unchanged.
		boolean isReplaced = false;
        if (isWindows())
        {
            String[] names = Tokenizer.parse(path, '\\');
            for(int i=0;i<names.length;i++) {
                String name = names[i];
                int index = name.indexOf(" ");
                if(index>=0) {
                    //If included spaces, shorten the name to its first six characters plus "~1"
                    if(name.length()>8 && index>5)
                    {
                        // Example: "C:\Program Files\App" turns "Program Files" (13 characters,
                        // space at index 7) into "Progra~1", giving "C:\Progra~1\App". "My Docs"
                        // has its space at index 2, so it makes the method return null.
                        names[i]=name.substring(0,6)+"~1";
                        isReplaced = true;
                    }
                    else {
                        Log.error("Can't process windows directory:" + path);
						Log.error("Move installation to a directory withouth white space in it");
                        // Null signals that the path cannot be shortened, and callers must handle
                        // it.
                        return null;
                    }
                }
            }
			if(!isReplaced) return path;
            String newPath = "";
            // Rejoins the components with backslashes, with none after the last.
            for(int i=0;i<names.length;i++) {
                newPath += names[i];
                if(i==names.length-1) break;
                newPath += "\\";
            }
            return newPath;
        }
        // On any other OS the path is returned as given.
        return path;
    }

	public static boolean isWindows() {
		return osNameContains("WINDOWS");
	}

	public static boolean isLinux() {
		return osNameContains("LINUX");
	}

	/**
	 * Case-insensitive substring match against the os.name system property, so an os.name of
	 * "Linux" matches "LINUX".
	 */
	private static boolean osNameContains(String s) {
		String os = System.getProperty("os.name").toUpperCase();
		if(os!=null && os.indexOf(s.toUpperCase())>=0) {
			return true;
		}
		return false;
	}

	/**
	 * Null maps to 0; any other object uses its own hashCode.
	 */
	public static int hashCode(Object obj) {
		if(obj==null) return 0;
		return obj.hashCode();
	}
	
    public static String convert32BitIpToString(int first32IpIpAddress) {
		StringBuffer sb = new StringBuffer();
		int i = (first32IpIpAddress >>> 24) & 0xFF;
		if(i<0) i+=256;
		sb.append(i+".");
		int j = (first32IpIpAddress >>> 16) & 0xFF;
		if(j<0) j+=256;
		sb.append(j+".");
		// Casting to byte makes values above 127 negative, and adding 256 restores the 0..255
		// range, so 0xC8 becomes -56 and then 200 again.
		int k = (byte)((first32IpIpAddress >>> 8) & 0xFF);
		if(k<0) k+=256;
		sb.append(k+".");
		int z = (byte)(first32IpIpAddress & 0xFF);
		if(z<0) z+=256;
		sb.append(""+z);
		return sb.toString();
	}
	
	/**
	 * Each gc() call sleeps about 400 ms, so this blocks for roughly 0.8 s. The result is bytes in
	 * use, the total heap minus the free heap.
	 */
	public static long getUsedMemory () {
		gc();
		long totalMem = Runtime.getRuntime().totalMemory();
		gc();
		long freeMem = Runtime.getRuntime().freeMemory();
		long usedMem = totalMem - freeMem;
		return usedMem;
	}
	   
	/**
	 * Alternates collection and finalization requests twice with 100 ms pauses; an interrupt
	 * during a sleep is printed and skips the remaining steps.
	 */
	public static void gc(){
		try{
			System.gc();
			Thread.currentThread().sleep(100);
			System.runFinalization();
			Thread.currentThread().sleep(100);	
			System.gc();
			Thread.currentThread().sleep(100);
			System.runFinalization();
			Thread.currentThread().sleep(100);				
		} catch(Exception e){
			e.printStackTrace();
		}
	}
	
    /**
     * Expects the array sorted ascending by compareTo and returns the element equal to key, or
     * null. The range [low, high) shrinks until one element remains. For {1,3,5} with key 3, mid 1
     * matches, the range becomes [1,2), the loop ends and array[1] is returned.
     */
    public static Comparable binarySearch(Comparable[] array, Comparable key)
    {
        //Can't find
        if (array.length==0) return null;

        int low = 0;
        int high = array.length;
        while (low != high - 1)
        {
            int mid = (high+low) / 2;
            Comparable middle = array[mid];

            //midKey < key
            if (middle.compareTo(key)<0)
            {
                low = mid;
            }
            //midKey > key
            else if (middle.compareTo(key)>0)
            {
                high = mid;
            }
            else // midKey == key
            {
                // Equality collapses the range to [mid, mid+1), so the loop ends with low on the
                // match.
                low = mid;
                high = low + 1;
            }
        }

        if (array[low].compareTo(key)==0)
        {
            return array[low];
        }
        else
        {
            return null;
        }
    }
    
    
    /**
     * Searching utility for ordered interface table index
     */
    public static Comparable binarySearchNextElement(Comparable[] array, Comparable key)
    {
        //Can't find
        if (array.length==0) return null;

        //Single element
        if (array.length==1)
        {
            // A lone element is the answer only when it is strictly greater than key.
            if(array[0].compareTo(key)<=0) return null;
            return array[0];
        }

        int low = 0;
        int high = array.length;
        // Records the direction of the last narrowing step: TRUE after low moves up, FALSE after
        // high moves down, null before the first step. A change of direction ends the bisection.
        Boolean prevLowSide = null;
        boolean jumped = false;

        int mid;
        Comparable middle;
        do
        {
            mid = (high+low) / 2;
            middle = array[mid];

            //midKey < key
            if (middle.compareTo(key)<0)
            {
                low = mid;
                if(prevLowSide==Boolean.FALSE)
                {
                    jumped = true;
                    break;
                }
                prevLowSide=Boolean.TRUE;
            }
            //midKey > key
            else if (middle.compareTo(key)>0)
            {
                high = mid;
                if(prevLowSide==Boolean.TRUE)
                {
                    jumped = true;
                    break;
                }
                prevLowSide=Boolean.FALSE;
            }
            else // midKey == key
            {
                // An exact match returns its successor, or null when the match is the last
                // element.
                return mid<array.length-1?array[mid+1]:null;
            }
        } while (low != high - 1);

        //jumped
        if(jumped)
        {
            // After a change of direction the answer lies in low+1..high. That span is scanned in
            // order for the first element greater than key.
            int jump = low+1;
            while(jump<high+1 && jump < array.length)
            {
                if(array[jump].compareTo(key)>0)
                {
                    return array[jump];
                }
                jump++;
            }
            return null;
        }


        // Reached only when bisection ended without a jump. If every step moved high down, low is
        // 0 and high is 1, so the answer is array[0] or array[1]. If every step moved low up,
        // nothing exceeds key and null is returned.
        if(low == high - 1 && prevLowSide==Boolean.FALSE)
        {

            if(array[low].compareTo(key)>0) return array[low];
            return array[high];
        }
        return null;
    }

	/**
	 * Find next element, with index output
	 */
	public static Comparable binarySearchNextElement(final List list, Comparable key)
	{
       // Delegates with no index holder, so no position is reported.
       return binarySearchNextElement(list, key, null);
	}

    /**
     * Runs the same search as the array version over a List expected to be sorted ascending. When
     * index is non-null, each non-null return first stores the position of the returned element
     * through setValue; a null result leaves it untouched.
     */
    public static Comparable binarySearchNextElement(final List list, Comparable key, IndexHolder index)
    {
        //Can't find
        if (list.size()==0) return null;

        //Single element
		if (list.size()==1)
		{
            Comparable c = (Comparable) list.get(0);

			if(c.compareTo(key)<=0) return null;

            //Found
            if(index!=null) index.setValue(0);
			return c;
		}

		int low = 0;
		int high = list.size();
		Boolean prevLowSide = null;

		boolean jumped = false;
		int mid;

		do
		{
			mid = (high+low) / 2;
			Comparable middle = (Comparable)list.get(mid);

			//midKey < key
			if (middle.compareTo(key)<0)
			{
            	low = mid;
                if(prevLowSide==Boolean.FALSE)
	            {
	            	jumped = true;
    	        	break;
                }
                prevLowSide=Boolean.TRUE;
			}
			 //midKey > key
			else if (middle.compareTo(key)>0)
			{
				high = mid;
				if(prevLowSide==Boolean.TRUE)
				{
					jumped = true;
					break;
				}
				prevLowSide=Boolean.FALSE;
			}
			else // midKey == key
			{
            	// A match at the last position has no successor, so null is returned and index is
            	// not set.
            	if(mid>=list.size()-1) return null;
            	//Found
            	if(index!=null) index.setValue(mid+1);
				return (Comparable)list.get(mid+1);
			}
		} while (low != high - 1);

		//jumped
		if(jumped)
		{
			int jump = low+1;
			while(jump<high+1 && jump < list.size())
	        {
	           Comparable result = (Comparable) list.get(jump);
	           if(result.compareTo(key)>0)
	           {
            	//Found
            	if(index!=null) index.setValue(jump);
	           		return result;
	           }
	           jump++;
	        }
	        return null;
		}

		if(low == high - 1 && prevLowSide==Boolean.FALSE)
        {
            Comparable result = (Comparable) list.get(low);
            if(result.compareTo(key)>0) {
				//Found
            	if(index!=null) index.setValue(low);
            	return result;
			}
            // list.get(low) is not greater than key, so the next position, high, holds the answer.
            if(index!=null) index.setValue(high);
            return (Comparable) list.get(high);
        }
		return null;
	}
	/**
	 * get program path in java.library.path
	 */
	public static String getProgramPath(String name)
	{
		String value = System.getProperty("java.library.path");
		// Entries are split on the platform path separator. The first file whose name matches,
		// ignoring case and in path order, is returned; directories are skipped.
		String[] paths = Tokenizer.parse(value, File.pathSeparatorChar);
		for(int i=0;i<paths.length;i++)
		{
			String path = paths[i];
			File dir = new File(path);
			if(!dir.isDirectory()) continue;
			File[] files = dir.listFiles();
			for(int f=0;f<files.length;f++)
			{
				// Only plain files are compared, and the absolute path of the first hit is
				// returned; null means no listed directory holds the name.
				if(!files[f].isDirectory()) if(files[f].getName().equalsIgnoreCase(name)) return files[f].getAbsolutePath();
			}
		}
		return null;
	}

	public static File getParentFile(File file) {
		if(file==null) return null;
		// Resolving to an absolute path first lets a bare name like "a.txt" still yield its
		// containing directory instead of null.
		File f = new File(file.getAbsolutePath());
		if(f==null) return null;
		return f.getParentFile();
	}

    public static void main(String[] args)
    {
       // Trace with string ordering: mid 5 ("6") moves high to 5, and mid 2 ("3") moves high to 2.
       // Mid 1 ("2") then moves low up, a change of direction, so the scan from index 2 returns
       // "3".
       String nample =  (String) FileUtils.binarySearchNextElement(new String[]{"1", "2", "3", "4", "5","6","7","8","9","99"}, "2.1");
    }




}
