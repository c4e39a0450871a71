package com.bratavik.common.expression;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

/**
 * This is the interface for expression.
 */
public interface IExpression extends Serializable {

    /**
     * set this expression's name.
     *
     * @param expressionName A expression's name.
     */
    public void setExpressionName(String expressionName);

    /**
     * get this expression's name.
     *
     * @return A expression's name.
     */
    public String getExpressionName();

    /**
     * set this expression's expression string.
     *
     * @param expressionString A expression's expression string.
     */
    public void setExpression(String expressionString);

    /**
     * get this expression's expression string.
     *
     * @return A expression's expression string.
     */
    public String getExpression();

    /**
     * get this expression's description string.
     *
     * @return A expression's description string.
     */
    public String getDescription();

    /**
     * set this expression's description string.
     *
     * @param description A expression's description string.
     */
    public void setDescription(String description);

    /**
     * set this expression's favorite string.
     *
     * @param favoriteString A expression's favorite string.
     */
    public void setFavorite(String favoriteString);

    /**
     * get this expression's favorite string.
     *
     * @return A expression's favorite string.
     */
    public String getFavorite();

    /**
     * get this expression's var-info list.
     *
     * @return A expression's var-info list. 
     */
    public List getVarList();

    /**
     * add a list of variables into this expression.
     */
    public void addVarList(List varList);

    /**
     * add a variable into this expression.
     */
    public void addVar(IVarInfo var);

    /**
     * get this expression's var-info (a Vector containing Vector).
     *
     * @return A expression's var-info. 
     */
    public Vector getVars();

    /**
     * set this expression's var-info. 
     */
    public void setVars(Vector vec);

    /**
     * This function is used to calculate this expression's result.
     *
     * @return double Result of the expression represented by this expression object. 
     * @exception Throwable This exception is thrown when the expression is invalid.
     */
    public double getResult() throws Throwable;
}
