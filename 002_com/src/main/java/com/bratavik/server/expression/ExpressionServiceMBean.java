package com.bratavik.server.expression;

import com.bratavik.common.expression.IExpression;

import java.util.List;
import java.util.Vector;

/**
 * Management interface of the SNMP expressions, registered as nMaster:service=expression.
 */
public interface ExpressionServiceMBean {
    public List getExpressions();

    public IExpression getSpecialExpression(String name);

    public IExpression saveExpression(String name, String expression, String description, Vector variables);

    public void saveExpressionFavorite(String name, String favorite);

    public boolean deleteExpression(String name);
}
