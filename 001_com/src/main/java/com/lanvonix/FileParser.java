/*
 * Static helpers that read delimited text files and Pajek files, check each field and turn it into
 * a typed value, and format values back into fields. A caller opens the data with getInputStream.
 * It then picks the delimiter from a header line with detectLineDelimiter and splits each line
 * with parseDelimitedLine. Each field goes to the parseX method for its type, which throws
 * FileReadException carrying the line number when the text breaks that field's rule. formatString
 * and formatDouble write fields in a form that parseDelimitedLine reads back the same. The class
 * keeps no mutable state; it shares only its constants.
 */
package com.lanvonix;

import java.awt.Color;
import java.io.IOException;
import java.io.InputStream;
import java.io.LineNumberReader;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Vector;

/*
Class with static methods for parsing delimited lines, and for validating and
formatting the data items.
*/

public class FileParser 
{
    public static final char TAB_DELIMITER = '\t';
    public static final char SEMICOLON_DELIMITER = ';';
    public static final char COMMA_DELIMITER = ',';
    
    public static final char DEFAULT_DELIMITER = TAB_DELIMITER;
    
    /**
     * The order matters: detectLineDelimiter tries these in turn and keeps the first that splits
     * the line, and formatString quotes any value that contains any of them.
     */
    public static final char[] DELIMITERS = { TAB_DELIMITER, SEMICOLON_DELIMITER, COMMA_DELIMITER };
    
    /**
     * Any failure, including a URI that is not absolute or a connection that cannot be opened, is
     * turned into one IOException with a fixed message, so the cause is not passed on.
     */
    public static InputStream getInputStream(URI uri) throws IOException
    {
        InputStream inputStream = null;
        try {
            inputStream = uri.toURL().openConnection().getInputStream();
        } catch(Exception e) { throw new IOException("File cannot be found."); }

        return inputStream;
    }
    
    public static char detectHeaderLineDelimiter(String line) throws IOException {
        return detectLineDelimiter(line);
    }
    
    /**
     * Tries tab, then semicolon, then comma, and returns the first that splits the line into more
     * than one field. For example, "x;y,z" gives ';' because the semicolon is tried before the
     * comma. A delimiter whose split throws a quote error is skipped. If none splits the line, as
     * with a single-column header, the result is the tab default.
     */
    public static char detectLineDelimiter(String line) throws IOException {
        char detectedDelimiter = DEFAULT_DELIMITER;
        
        for (int i = 0; i < DELIMITERS.length; i++) {
            try {
                // Line number -1 marks an error that has no line in the file, the same value
                // FileReadException uses when it has none.
                Vector<String> parsedLine = parseDelimitedLine(line, DELIMITERS[i], -1);
                
                if (parsedLine.size() > 1) {
                    detectedDelimiter = DELIMITERS[i];
                    break;
                }
            }
            catch(IOException exception) { continue; }
        }
        
        return detectedDelimiter;
    }
    
    //Parses a delimited line into a vector with the item fields.
    public static Vector<String> parseDelimitedLine(String delimitedLine, char delimiter, int lineNumber) throws IOException
    {
        // A null line, such as the end of a reader, gives null rather than an empty vector.
        if(delimitedLine == null) { return null; }

        Vector<String> parsedLine = new Vector<String>();

        int i = 0;
        boolean lineDone = false;
        while(!lineDone)
        {
            //Skip spaces at the beginning of a field.
            while((i < delimitedLine.length()) && (delimitedLine.charAt(i) == ' ')) { i++; }

            //If the field is missing due to the end of the line, then the field is empty.
            if(i >= delimitedLine.length())
            {
                // A line that ends right after a delimiter, or is empty or all spaces, still
                // yields one last empty field. So "a," gives two fields and "" gives one.
                parsedLine.add("");
                lineDone = true;
                continue;
            }

            // A quoted field runs to the next lone quote, and a doubled quote inside it stands for
            // one literal quote. Delimiters inside the quotes are kept as text.
            if(delimitedLine.charAt(i) == '"')
            {
                StringBuilder quotedField = new StringBuilder();
                boolean quotedDone = false;
                while(!quotedDone)
                {
                    i++;
                    if(i >= delimitedLine.length()) { throw new FileReadException("Incorrect use of quotes.", lineNumber); }

                    if(delimitedLine.charAt(i) == '"')
                    {
                        i++;
                        // The quote closes the field only if it is not followed by a second quote.
                        // For example, "b""c" becomes b"c, while "b" closes after b.
                        if((i >= delimitedLine.length()) || (delimitedLine.charAt(i) != '"'))
                        {
                            quotedDone = true;
                        }
                        else { quotedField.append('"'); }
                    }
                    else { quotedField.append(delimitedLine.charAt(i)); }
                    
                }
                parsedLine.add(quotedField.toString());

                //Skip any trailing spaces.
                while((i < delimitedLine.length()) && (delimitedLine.charAt(i) == ' ')) { i++; }
                
                // After a closing quote and any spaces, only the end of the line or the delimiter
                // may follow. Text such as "a"x raises the quote error.
                if(i >= delimitedLine.length()) { lineDone = true; }
                else if(delimitedLine.charAt(i) == delimiter) { i++; }
                else { throw new FileReadException("Incorrect use of quotes.", lineNumber); }
            }
            else
            {
                // j marks where the field starts and k the last non-space char seen, so trailing
                // spaces before the delimiter are dropped. k starts at i-1 so that an empty field
                // gives substring(j, j).
                int j = i;
                int k = i - 1;
                while((i < delimitedLine.length()) && (delimitedLine.charAt(i) != delimiter))
                {
                    // A quote may appear only at the start of a field. A quote in the middle of
                    // unquoted text is an error, not a literal char.
                    if(delimitedLine.charAt(i) == '"') { throw new FileReadException("Incorrect use of quotes.", lineNumber); }
                    if(delimitedLine.charAt(i) != ' ') { k = i; }
                    i++;
                }
                // Example: with ',' as delimiter, "a , b" gives "a" here (j=0, k=0, so
                // substring(0,1)), and the next pass skips the space and reads "b".
                parsedLine.add(delimitedLine.substring(j, k+1));

                if(i >= delimitedLine.length()) { lineDone = true; }
                else { i++; }
            }
        }

        return parsedLine;
    }

    /**
     * Pajek fields are split on any run of tabs and spaces, so there are no empty fields. A blank
     * line gives an empty vector. For example, 1 "node a" 0.5 gives the fields 1, node a and 0.5.
     * Errors carry no line number.
     */
    public static Vector<String> parseDelimitedLinePajekFile(String delimitedLine) throws IOException
    {
        if(delimitedLine == null) { return null; }

        Vector<String> parsedLine = new Vector<String>();

        int i = 0;
        boolean lineDone = false;
        while(!lineDone)
        {
            //Skip delimiters or spaces at the beginning of a field.
            while((i < delimitedLine.length()) && ((delimitedLine.charAt(i) == TAB_DELIMITER) || (delimitedLine.charAt(i) == ' '))) { i++; }
            
            // Reaching the end after skipping separators ends the line without adding a field,
            // unlike parseDelimitedLine.
            if(i >= delimitedLine.length()) { lineDone = true; }
            else if(delimitedLine.charAt(i) == '"')
            {
                StringBuilder quotedField = new StringBuilder();
                boolean quotedDone = false;
                while(!quotedDone)
                {
                    i++;
                    if(i >= delimitedLine.length()) { throw new IOException("Incorrect use of quotes."); }

                    if(delimitedLine.charAt(i) == '"')
                    {
                        i++;
                        if((i >= delimitedLine.length()) || (delimitedLine.charAt(i) != '"'))
                        {
                            // The closing quote must be followed by a tab, a space or the end of
                            // the line. "a"b is rejected rather than read as two fields.
                            if((i >= delimitedLine.length()) || ((delimitedLine.charAt(i) == TAB_DELIMITER) || (delimitedLine.charAt(i) == ' ')))
                            {
                                quotedDone = true;
                            }
                            else { throw new IOException("Incorrect use of quotes."); }
                        }
                        else { quotedField.append('"'); }
                    }
                    else { quotedField.append(delimitedLine.charAt(i)); }
                    
                }
                parsedLine.add(quotedField.toString());
            }
            else
            {
                int j = i;
                while((i < delimitedLine.length()) && (delimitedLine.charAt(i) != TAB_DELIMITER) && (delimitedLine.charAt(i) != ' '))
                {
                    if(delimitedLine.charAt(i) == '"') { throw new IOException("Incorrect use of quotes."); }
                    i++;
                }
                // The field ends at the first tab or space, so unquoted Pajek values cannot
                // contain spaces.
                parsedLine.add(delimitedLine.substring(j, i));
            }
        }

        return parsedLine;
    }

    //This method skips the empty lines and lines with comments in a Pajek file.
    public static String skipEmptyLinesPajekFile(LineNumberReader reader) throws IOException
    {
        // A line counts as empty if its trimmed text is "" or the word null (see isEmptyString),
        // or if it starts with %. The result is the first other line, or null at the end of input.
        String line = reader.readLine();
        while((line != null) && (isEmptyString(line.trim()) || line.trim().startsWith("%"))) { line = reader.readLine(); }
        return line;
    }
    
    //This method skips lines until a line starting with the given tag (ignoring case) is found.
    public static String skipLinesPajekFile(LineNumberReader reader, String line, String tag) throws IOException
    {
        // The current line is tested before any read, so a line that already starts with the tag
        // is returned as it is. For example, the tag "*Edges" matches "  *edges 10". The result is
        // null if the input ends first.
        tag = tag.toLowerCase();
        while((line != null) && !(line.trim().toLowerCase().startsWith(tag)))
        {
            line = reader.readLine();
        }
        return line;
    }
    
    public static String parseId(String s, int lineNumber) throws FileReadException
    {
        // Both an empty field and the text null count as a missing ID.
        if(isEmptyString(s)) { throw new FileReadException("Item without ID.", lineNumber); }
        return s;
    }
    
    public static URL parseURL(String s, int lineNumber) throws FileReadException
    {
        try
        {
            URL url = null;
            // An empty field gives a null URL instead of an error, so the URL column is optional.
            if(!isEmptyString(s)) { url = new URL(s); }
            return url;
        }
        catch(MalformedURLException e) { throw new FileReadException("Invalid URL.", lineNumber); }
    }

    public static double parseCoordinate(String s, int lineNumber) throws FileReadException
    {
        try 
        { 
            double coordinate = Double.parseDouble(s); 
            // Double.parseDouble accepts "NaN" and "Infinity", so these are rejected here
            // explicitly.
            if(Double.isInfinite(coordinate) || Double.isNaN(coordinate)) { throw new NumberFormatException(); }
            return coordinate;
        }
        catch(NumberFormatException e) { throw new FileReadException("Coordinates must be numbers.", lineNumber); }
    }
    
    public static double parseWeight(String s, int lineNumber) throws FileReadException
    {
        try 
        { 
            double weight = Double.parseDouble(s);
            // A weight must be finite and at least zero. Zero is allowed.
            if((weight < 0.0) || Double.isInfinite(weight) || Double.isNaN(weight)) { throw new NumberFormatException(); }
            return weight; 
        }
        catch(NumberFormatException e) { throw new FileReadException("Weights must be non-negative numbers.", lineNumber); }
    }
    
    public static double parseNormalizedWeight(String s, int lineNumber) throws FileReadException
    {
        try 
        {
            double normalizedWeight = Double.parseDouble(s);
            // Same rule as parseWeight; only the error message differs.
            if((normalizedWeight < 0.0) || Double.isInfinite(normalizedWeight) || Double.isNaN(normalizedWeight))
                    { throw new NumberFormatException(); }
            return normalizedWeight; 
        }
        catch(NumberFormatException e)
        {
            throw new FileReadException("Normalized weights must be non-negative numbers.", lineNumber);
        }
    }
    
    //The 's' parameter is the item field. The result is NaN if the field is empty and empty fields are allowed.
    public static double parseScore(String s, boolean emptyIsAllowed, int lineNumber) throws FileReadException
    {
        double score;
        try 
        {
            // An empty field becomes NaN only when emptyIsAllowed is set. Otherwise "" fails to
            // parse and raises the error. Infinite scores are rejected.
            if(emptyIsAllowed && isEmptyString(s)) { score = Double.NaN; } 
            else
            {
                score = Double.parseDouble(s);
                if(Double.isInfinite(score)) { throw new NumberFormatException(); }
            }
            return score;
        }
        catch(NumberFormatException e) { throw new FileReadException("Scores must be numbers.", lineNumber); }
    }
    
    /*
    The 's' parameter is the item field. The result is null if the item field is empty
    and empty fields are allowed, or if the cluster number is 0.
    */
    public static Integer parseCluster(String s, boolean emptyIsAllowed, int minNClusters, int maxNClusters, int lineNumber) throws FileReadException
    {
        Integer cluster;
        try
        {
            if(emptyIsAllowed && isEmptyString(s)) { cluster = null; }
            else
            {
                // Whole numbers written as decimals, such as "3.0", are accepted; "2.5" fails the
                // % 1.0 test.
                double d = Double.valueOf(s);
                if(d % 1.0 != 0.0) { throw new NumberFormatException(); }
                cluster = (int) d;
                
                // Bounds apply to the one-based number read from the file. For example, "3" with
                // bounds 0..5 passes and is returned as index 2, while "0" passes, becomes -1 and
                // is returned as null.
                if((cluster < minNClusters) || (cluster > maxNClusters) || Double.isNaN(cluster))
                    { throw new NumberFormatException(); }
                
                //Convert to a zero-based cluster index.
                cluster--;
                
                //Cluster number 0 means that the item has no cluster.
                if(cluster < 0) { cluster = null; }
            }
            return cluster;
        }
        catch(NumberFormatException e)
        {
            throw new FileReadException("Cluster numbers must be integers between " + minNClusters + " and " + maxNClusters + ".", lineNumber); }
    }
    
    public static Color parseColor(String s1, String s2, String s3, int lineNumber) throws FileReadException
    {
        try
        {
            Color color;
            // All three fields empty means no color and gives null.
            if(isEmptyString(s1) && isEmptyString(s2) && isEmptyString(s3)) { color = null; }
            else
            {
                // If only some fields are empty, Double.valueOf throws on the empty text, so a
                // partial color is an error, not a default.
                double d1 = Double.valueOf(s1);
                double d2 = Double.valueOf(s2);
                double d3 = Double.valueOf(s3);
                if((d1 % 1.0 != 0.0) || (d2 % 1.0 != 0.0) || (d3 % 1.0 != 0.0)) { throw new NumberFormatException(); }
                int component1 = (int) d1;
                int component2 = (int) d2;
                int component3 = (int) d3;
                if((component1 < 0) || (component1 > 255) || (component2 < 0) || (component2 > 255) || (component3 < 0) || (component3 > 255))
                    { throw new NumberFormatException(); }
                color = new Color(component1, component2, component3);
            }
            return color;
        }
        catch(NumberFormatException e)
        {
            throw new FileReadException("Color components must be integers between 0 and 255.", lineNumber); }
    }
    
    public static Integer parseColor(String s, int lineNumber) throws FileReadException
    {
        Integer i;
        try
        {
            if(isEmptyString(s)) { i = null; }
            else
            {
                // Single-component form: an empty field gives null. Otherwise the value must be a
                // whole number from 0 to 255, such as "128" or "128.0".
                double d = Double.valueOf(s);
                if(d % 1.0 != 0.0) { throw new NumberFormatException(); }
                i = (int) d;
                if((i < 0) || (i > 255)) { throw new NumberFormatException(); }
            }
            return i;
        }
        catch(NumberFormatException e)
        {
            throw new FileReadException("Color components must be integers between 0 and 255.", lineNumber); }
    }

    //The 's' parameter is the item field. The result is NaN if the item field is empty and empty fields are allowed.
    public static double parseColorValue(String s, boolean emptyIsAllowed, int lineNumber) throws FileReadException
    {
        double value;
        try 
        {
            // An empty field becomes NaN only when emptyIsAllowed is set. Otherwise the value must
            // lie in the closed range 0 to 1.
            if(emptyIsAllowed && isEmptyString(s)) { value = Double.NaN; }
            else
            {
                value = Double.parseDouble(s);
                if((value < 0) || (value > 1)) { throw new NumberFormatException(); }
            }
            return value;
        }
        catch(NumberFormatException e) { throw new FileReadException("Color values must be numbers between 0 and 1.", lineNumber); }
    }
    
    public static double parseCooccurrence(String s, int lineNumber) throws FileReadException
    {
        try 
        { 
            double cooccurrence = Double.parseDouble(s); 
            // A link strength must be finite and at least zero, the same test as parseWeight.
            if((cooccurrence < 0.0) || Double.isInfinite(cooccurrence) || Double.isNaN(cooccurrence))
                { throw new NumberFormatException(); }
            return cooccurrence; 
        }
        catch(NumberFormatException e) 
        { 
            throw new FileReadException("The strength of the link between two items must be a non-negative number.", lineNumber); 
        }
    }

    public static boolean isEmptyString(String s)
    {
        // The text null in any case counts as empty, so a field holding the word null reads as
        // missing in every parse method above.
        if(s.equals("") || s.equalsIgnoreCase("null")) { return true; }
        else { return false; }
    }
    
    public static boolean isDouble(String s)
    {
        try { Double.parseDouble(s); }
        catch(NumberFormatException e) { return false; }
        return true;
    }
    
    public static boolean isInt(String s)
    {
        try { Integer.parseInt(s); }
        catch(NumberFormatException e) { return false; }
        return true;
    }
    
    public static String formatDouble(double d)
    {
        //NaN is represented by an empty field.
        if(Double.isNaN(d)) { return ""; }
        
        // Up to four decimals with trailing zeros dropped, no grouping, and always a point as
        // separator. For example, 1234.56789 gives "1234.5679" and 2.0 gives "2".
        return new DecimalFormat("0.####", new DecimalFormatSymbols(Locale.US)).format(d);
    }
   
    public static String formatDouble(double d, int nDecimals)
    {
        //NaN is represented by an empty field.
        if(Double.isNaN(d)) { return ""; }
        
        // Always gives exactly nDecimals digits after the point. For example, formatDouble(2.5, 2)
        // gives "2.50". The US symbols make the separator a point in every locale, and grouping is
        // turned off so "1,234" never appears.
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance();
        decimalFormat.setMinimumFractionDigits(nDecimals);
        decimalFormat.setMaximumFractionDigits(nDecimals);
        decimalFormat.setGroupingUsed(false);
        decimalFormat.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));
        
        return decimalFormat.format(d);
    }
    
    public static String formatInt(int i)
    {
        return i + "";
    }

    public static String formatString(String s)
    {
        return formatString(s, false);
    }

    public static String formatString(String s, boolean alwaysBetweenQuotes)
    {
        if(s == null) { return ""; }

        boolean containsQuotes = s.indexOf("\"") != -1;
        // Quotes are doubled first, matching the doubled-quote rule in parseDelimitedLine. For
        // example, say "hi" becomes say ""hi"", which the next step then wraps in quotes.
        if(containsQuotes) { s = s.replaceAll("\"", "\"\""); }
        
        boolean containsDelimiter = false;
        int i = 0;
        while(!containsDelimiter && i < DELIMITERS.length) {
            containsDelimiter = s.indexOf(DELIMITERS[i]) != -1;
            i++;
        }
        
        // The value is wrapped when forced or when it has a quote or any of the three delimiters,
        // whatever the file's actual delimiter is. So "a;b" is written quoted even in a tab file.
        if(alwaysBetweenQuotes || containsQuotes || containsDelimiter) { return "\"" + s + "\""; }

        return s;
    }
    
    public static String formatFileNameForErrorMessage(String s) {
        // Names of more than 50 chars are cut to 47 chars plus "...", so the result is never
        // longer than 50 chars.
        return s.length() <= 50 ? s : s.substring(0, 47)+"...";
    }

    public static boolean containsCJKVCharacter(String s)
    {
        boolean containsCJKV = false;
        int i = 0;
        while(!containsCJKV && i < s.length())
        {
            // Steps by code point, not by char, so a supplementary ideograph stored as a surrogate
            // pair is tested as one char. The loop stops at the first ideographic code point.
            int codePoint = s.codePointAt(i);
            containsCJKV = Character.isIdeographic(codePoint);
            i += Character.charCount(codePoint);
        }
        return containsCJKV;
    }
}
