/*
 * Turns a table held in the inherited list, as a list of row lists, into one string and back.
 * toText writes a cell separator after every cell and a row separator after every row. fromText
 * splits on those separators in the same order, rebuilds the rows, and also appends every cell,
 * row by row, to the inherited flat parameterList.
 */
package com.bratavik.common.performance;

import com.bratavik.server.msp.Command;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 二维参数类
 * 
 */
public class TwoDParameter extends QueryParameter {

    /**
     * 分隔符2
     */
    protected static final String SEPARATOR2 = "EfgH,";

    /**
     * 精确匹配
     */
    public static final int MATCH_SIMPLE = 0;

    /**
     * 多条件
     */
    public static final int MATCH_MULTICONDITIONS = 1;

    /**
     * 表达式
     */
    public static final int MATCH_EXPRESSION = 2;

    /**
     * 返回指定信息的转换为文本后的结果。
     * 
     * @return 信息转换为文本后的结果
     */
    public String toText() {
        Command[] commands = Timebucket.getCommandCache();
        StringBuffer sb = new StringBuffer();

        for (int j = 0, size2 = list.size(); j < size2; j++) {
            List list2 = (List) list.get(j);

            for (int k = 0, size = list2.size(); k < size; k++) {
                if (commands == null)
                    return sb.toString();

                // Empty cells are written as the marker "aB.d" because String.split drops trailing
                // empty strings and would lose them; fromText turns the marker back into "". Each
                // cell's toString is called, so a null cell throws.
                if (list2.get(k).toString().length() == 0) {
                    sb.append("aB.d");
                } else sb.append(list2.get(k));

                // This literal equals SEPARATOR2. Example: rows [["a",""],["b"]] produce
                // aEfgH,aB.dEfgH,AbCd;bEfgH,AbCd;
                sb.append("EfgH,");
            }
            sb.append("AbCd;");

            if (commands == null)
                break;
        }

        return sb.toString();
    }

    /**
     * 根据文本构造信息。
     * 
     * @param obj
     *        文本
     */
    public void fromText(Object obj) {
        Command[] commands = Timebucket.getCommandCache();
        String text = null;

        if (obj != null) text = obj.toString();
        else {
            text = null;
            // A null input empties both the table and the flat parameter list.
            list.clear();
            parameterList.clear();

            return;
        }
        // Clearing first makes fromText replace the current contents rather than append to them.
        list.clear();
        parameterList.clear();

        if (text != null) {
            // Parsing the example string gives "aEfgH,aB.dEfgH," and "bEfgH,", then the rows
            // ["a",""] and ["b"], and parameterList a, "", b.
            String[] t2 = text.split("AbCd;");

            for (int i = 0, len2 = t2.length; i < len2; i++) {
                String[] t = t2[i].split("EfgH,");
                List l = new ArrayList(t.length);

                for (int j = 0, len = t.length; j < len; j++) {
                    if (commands == null)
                        return;

                    if (t[j].equals("aB.d")) {
                        l.add("");
                        parameterList.add("");
                    } else {
                        l.add(t[j]);
                        parameterList.add(t[j]);
                    }
                }
                list.add(l);

                if (commands == null)
                    return;
            }
        }
    }
}
