package com.bratavik.server.expression;

import com.bratavik.common.expression.Expression;
import com.bratavik.common.expression.IExpression;
import com.bratavik.common.expression.IVarInfo;
import com.bratavik.common.expression.VarInfo;
import com.bratavik.server.performance.XmlPath;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

/**
 * The SNMP expressions of the monitors (expressions of named OID variables, computed by JEL),
 * kept by name in conf/expressions.xml of the server.
 */
public class ExpressionService implements ExpressionServiceMBean {
    private static final Logger _logger = Logger.getLogger(ExpressionService.class.getName());

    private static final String FILE = "expressions.xml";

    private static Map<String, Expression> _expressions;

    /**
     * A copy of the named expression, or null when there is none.
     */
    public static synchronized IExpression getExpression(String name) {
        Expression expression = getMap().get(name);
        return expression == null ? null : Expression.copy(expression);
    }

    public List getExpressions() {
        synchronized (ExpressionService.class) {
            List list = new ArrayList();
            for (Iterator<Expression> it = getMap().values().iterator(); it.hasNext();) {
                list.add(Expression.copy(it.next()));
            }
            return list;
        }
    }

    public IExpression getSpecialExpression(String name) {
        return getExpression(name);
    }

    /**
     * Adds or replaces the expression; each variable is a vector of its name and OID.
     */
    public IExpression saveExpression(String name, String expression, String description, Vector variables) {
        synchronized (ExpressionService.class) {
            Expression saved = new Expression(name, expression, description == null ? "" : description);
            for (int i = 0; variables != null && i < variables.size(); i++) {
                List variable = (List) variables.get(i);
                saved.addVar(new VarInfo(variable.get(0).toString().trim(), variable.get(1).toString().trim()));
            }
            Expression old = getMap().get(saved.getExpressionName());
            if (old != null) {
                saved.setFavorite(old.getFavorite());
            }
            getMap().put(saved.getExpressionName(), saved);
            store();
            return Expression.copy(saved);
        }
    }

    public void saveExpressionFavorite(String name, String favorite) {
        synchronized (ExpressionService.class) {
            Expression expression = getMap().get(name);
            if (expression != null) {
                expression.setFavorite(favorite);
                store();
            }
        }
    }

    public boolean deleteExpression(String name) {
        synchronized (ExpressionService.class) {
            if (getMap().remove(name) == null) {
                return false;
            }
            store();
            return true;
        }
    }

    private static Map<String, Expression> getMap() {
        if (_expressions == null) {
            _expressions = new LinkedHashMap<String, Expression>();
            File file = new File(XmlPath.getConfXmlPath(FILE));
            if (file.exists()) {
                try {
                    Element root = new SAXReader().read(file).getRootElement();
                    for (Iterator it = root.elementIterator("Expression"); it.hasNext();) {
                        Element element = (Element) it.next();
                        Expression expression = new Expression(element.attributeValue("name"),
                                element.attributeValue("expression"), element.attributeValue("description", ""));
                        expression.setFavorite(element.attributeValue("favorite"));
                        for (Iterator vars = element.elementIterator("Var"); vars.hasNext();) {
                            Element var = (Element) vars.next();
                            expression.addVar(new VarInfo(var.attributeValue("name"), var.attributeValue("oid")));
                        }
                        _expressions.put(expression.getExpressionName(), expression);
                    }
                } catch (Exception e) {
                    // kept beside, so that the next save does not overwrite the expressions it holds
                    File kept = new File(file.getPath() + ".bad");
                    _logger.error("Read " + file + "; kept as " + kept, e);
                    file.renameTo(kept);
                }
            }
        }
        return _expressions;
    }

    private static void store() {
        Document document = DocumentHelper.createDocument();
        Element root = document.addElement("Expressions");
        for (Iterator<Expression> it = _expressions.values().iterator(); it.hasNext();) {
            Expression expression = it.next();
            Element element = root.addElement("Expression");
            element.addAttribute("name", expression.getExpressionName());
            element.addAttribute("expression", expression.getExpression());
            element.addAttribute("description", expression.getDescription());
            element.addAttribute("favorite", expression.getFavorite());
            for (Iterator vars = expression.getVarList().iterator(); vars.hasNext();) {
                IVarInfo var = (IVarInfo) vars.next();
                element.addElement("Var").addAttribute("name", var.getVarName()).addAttribute("oid", var.getOidName());
            }
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(XmlPath.getConfXmlPath(FILE));
            XMLWriter writer = new XMLWriter(out, OutputFormat.createPrettyPrint());
            writer.write(document);
            writer.flush();
        } catch (Exception e) {
            _logger.error("Write " + FILE, e);
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
            }
        }
    }
}
