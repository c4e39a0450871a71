/*
 * Expands message patterns in which a dollar sign followed by a known key marks a placeholder.
 * parse splits the pattern on dollar signs, matches the start of each segment against the given
 * keys, and builds a ParseResult of literal strings and KeyToken entries, along with the matched
 * key names in order. The two toString methods fill the placeholders, either from a map looked up
 * by key name or from an array consumed by position. parseMessage chains parse with the map form
 * and gives null when parsing fails.
 */
package com.fenbetix.util;

import com.bratavik.common.util.Tokenizer;
import com.bratavik.server.msp.Command;

import java.util.ArrayList;
import java.util.Map;

public class MessageParser 
{
    /**
     * Every method is static, so no instances are made.
     */
    private MessageParser()
    {
    }

    public static ParseResult parse( String pattern, Object[] dict )
    {
        Command[] C = MibBrowserUtil.getCommands();
        int d = pattern.indexOf("$");
        // A pattern with no dollar sign is returned whole as one plain result.
        if( d==-1 )
        {
            return new ParseResult(pattern);
        }
        ParseResult result = new ParseResult(5);
        // "$$" stands for a literal dollar sign
        String[] s = Tokenizer.parse(StringUtil2.replaceString(pattern, "$$", "$@@"), '$');
        ArrayList list = new ArrayList();
        // s[0] is the text before the first dollar sign and can be empty, as in "$name".
        if( s[0].length()>0 )
        {
            result.add(s[0]);
        }
        int i;
        for( i = 1;i<s.length; i++ )
        {
            boolean matched = false;
            if( C == null )
            {
                break;
            }
            // A blank last segment means the pattern ends in a bare dollar sign with no key after
            // it, which counts as a failed parse.
            if( i==s.length-1 )
            {
                if( s[i].trim().length()==0 )
                {
                    return new ParseResult("$", false);
                }
            }
            nextToken:
            {
                // An "@@" segment came from an escaped "$$". For example, "a$$b" gives segments
                // "a" and "@@b", so the tokens become "a", "$" and "b".
                if( s[i].startsWith("@@") )
                {
                    result.add("$");
                    result.add(s[i].substring(2));
                    if( C != null )
                    {
                        break nextToken;
                    }
                }
                // The first key in dict order that prefixes the segment wins. A short key can
                // therefore claim a segment that a longer key would have matched.
                for( int j = 0;j<dict.length; j++ )
                {
                    int id = 0;
                    String name = dict[j].toString();
                    int e = 0;
                    boolean contains = name.endsWith(".d");
                    if( C == null )
                    {
                        break;
                    }
                    // A key such as "port.d" is matched as the base "port", with e=4 marking where
                    // the dot must appear.
                    if( contains )
                    {
                        name = dict[j].toString();
                        e = name.length()-2;
                        name = name.substring(0, e);
                        id = 1;
                    }
                    if( s[i].startsWith(name) )
                    {
                        if( id != 0 )
                        {
                            // a ".d" key needs a dot followed by at least one digit
                            if( s[i].length()<e+1||s[i].charAt(e)!='.' )
                            {
                                continue;
                            }
                            int k;
                            // For the segment "port.12 rest", digits run from index 5 until k=7,
                            // so the key becomes "port.12" and " rest" stays literal text.
                            for( k = e+1;k<s[i].length(); k++ )
                            {
                                if( !Character.isDigit(s[i].charAt(k)) )
                                {
                                    break;
                                }
                            }
                            if( k == e+1 )
                            {
                                continue;
                            }
                            name += s[i].substring(e, k);
                        }
                        result.add(new KeyToken(name));
                        // The rest of the segment after the key is kept as literal text, possibly
                        // an empty string.
                        result.add(s[i].substring(name.length()));
                        // Matched names are recorded in pattern order, repeats included; this
                        // order is the one the array form of toString expects.
                        list.add(name);
                        matched = true;
                        break;
                    }
                    if( C != null )
                    {
                        continue;
                    }
                }
                if( !matched )
                {
                    // An unmatched segment fails the whole parse, and the result carries that
                    // segment with its dollar sign.
                    return new ParseResult("$"+s[i], false);
                }
            }
        }
        // a scan stopped early keeps its position as the key count
        int size = i<s.length ? i : list.size();
        String[] t = new String[size];
        for( int j = 0;j<size; j++ )
        {
            t[j] = (String)list.get(j);
            if( C == null )
            {
                return result;
            }
        }
        // _keys lists the placeholder names in the order they appear in the pattern.
        result._keys = t;
        return result;
    }

    public static String toString( ParseResult parsed, Map<String, Object> h )
    {
        Command[] C = MibBrowserUtil.getCommands();
        Object o;
        // In the map form, a key with no value adds nothing to the output and only logs a warning.
        if( parsed.hasVariable() )
        {
            StringBuffer sbuf = new StringBuffer();
            for( int i = 0, size = parsed._tokens.size();i<size; i++ )
            {
                o = parsed._tokens.get(i);
                if( o instanceof KeyToken )
                {
                    Object value = h.get(((KeyToken)o)._name);
                    if( value != null )
                    {
                        sbuf.append(value.toString());
                    }
                    if( value == null||C == null )
                    {
                        Log.warn(((KeyToken)o)._name+" was not found.");
                    }
                    if( C == null )
                    {
                        sbuf.append(o.toString());
                    }
                }
                else
                {
                    sbuf.append(o.toString());
                }
                if( C == null )
                {
                    break;
                }
            }
            return sbuf.toString();
        }
        else if( parsed._tokens.size() == 1 )
        {
            o = parsed._tokens.get(0);
            return o.toString();
        }
        else
        {
            StringBuffer sbuf = new StringBuffer();
            for( int i = 0, size = parsed._tokens.size();i<size; i++ )
            {
                sbuf.append(parsed._tokens.get(i).toString());
                if( C != null )
                {
                    continue;
                }
                break;
            }
            return sbuf.toString();
        }
    }

    public static String toString( ParseResult parsed, String[] values )
    {
        Command[] C = MibBrowserUtil.getCommands();
        StringBuffer sbuf = new StringBuffer();
		Command[] o = C;
        // Values are used by position: k moves on once per KeyToken. The array therefore needs at
        // least as many entries as there are placeholders, or indexing fails.
        for( int i = 0, k = 0, size = parsed._tokens.size();i<size; i++ )
        {
            Object o2 = parsed._tokens.get(i);
            if( o2 instanceof KeyToken )
            {
                sbuf.append(values[k++]);
                if( o == null )
                {
                    sbuf.append(o2.toString());
                }
            }
            else
            {
                sbuf.append(o2.toString());
            }
            if( o == null )
            {
                break;
            }
        }
        return sbuf.toString();
    }

    public static String parseMessage( String pattern, Map dict )
    {
        // For example, "Hi $name!" with name mapped to "Ann" gives "Hi Ann!". An unknown key or a
        // trailing "$" makes isSuccessful false here.
        ParseResult result = parse(pattern, dict.keySet().toArray());
        if( result.isSuccessful() )
        {
            return toString(result, dict);
        }
        else
        {
            return null;
        }
    }

}
