/*
 * Wraps remote calls to the expression management bean registered as nMaster:service=expression.
 * Each public method passes an operation name, a signature of Java class names and matching
 * arguments to invoke, which gets the RMI adaptor from JNDIClient and returns the bean's result,
 * or null after logging any exception. Callers treat null as failure: the boolean queries turn it
 * into false, and updateExpression turns a null save result into an error dialog. All methods are
 * static and share only the logger.
 */
package com.bratavik.mainframe.expression;

import com.bratavik.common.expression.IExpression;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.util.JNDIClient;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

import javax.management.ObjectName;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;
import org.openide.util.NbBundle;

/**
 * class <b>ExpressionOperations</b> performs the operations on expressions,
 * such as save expression, get expressions etc., through the expression MBean.
 */

public class ExpressionOperations implements Serializable
{
    private static Logger _logger = Logger.getLogger(ExpressionOperations.class);

    /**
     * A method Invoking the specific function of the MBEAN
     * @param operationName method name which to be invoked
     * @param paramType the parameters' type array
     * @param params the parameters
     * @return result, or null if the invocation failed
     */
    public static Object invoke(String operationName, String[] paramType, Object[] params)
    {
        try {
            // The arguments go before the signature here, the reverse of this method's parameter
            // order, because the adaptor's invoke takes them that way. Both arrays must have the
            // same length and follow the bean operation's parameter order.
            return JNDIClient.getRMIAdaptor().invoke(new ObjectName("nMaster:service=expression"), operationName, params, paramType);
        } catch(Exception e) {
            // Every exception is logged and mapped to null, including a malformed object name, a
            // failed lookup or a remote error. A bean operation that really returns null therefore
            // looks the same as a failure.
            _logger.error("", e);
            return null;
        }
    }

    /**
     * @return the list of expressions
     */
    public static List getExpressions() {
        // Null signature and argument arrays select the operation that takes no parameters.
        return (List)invoke("getExpressions", null, null);
    }
    
    public static boolean deleteExpression(String name) {
        // A failed call yields null, which is reported as false, the same as a negative answer
        // from the bean.
        Object result = invoke("deleteExpression", new String[] {"java.lang.String"}, new Object[]{name});
        if (result == null) return false;
        return ((Boolean)result).booleanValue();
    }
    public static IExpression saveExpression(String name,
            String expression,
            String description,
            Vector params)
    {
        // Returns null when the call fails; updateExpression relies on this to show its error
        // message.
        return (IExpression)invoke("saveExpression"
                                                    , new String[] {"java.lang.String", "java.lang.String", "java.lang.String", "java.util.Vector"}
                                                    , new Object[] {name, expression, description, params});
    }



    public static void saveExpressionFavorite(String expressionName, String expressionStr) {

        // The bean's return value is discarded, so a failure here shows up only in the log.
        invoke("saveExpressionFavorite", new String[]{"java.lang.String"
                                                      , "java.lang.String"}
               , new Object[]{expressionName, expressionStr});

    }

    public static boolean isSpecialNameExistent(String specialName) {

        Object result = invoke("isSpecialNameExistent"
                                , new String[]{"java.lang.String"}
                                , new Object[]{specialName});
        if (result == null) return false;
        return ((Boolean)result).booleanValue();

    }

    
   public static IExpression getSpecialExpression(String specialName){

        return (IExpression)invoke("getSpecialExpression", new String[]{"java.lang.String"}, new Object[]{specialName});

   
   }
     
   public static IExpression updateExpression(String name, String expression, String info, Vector params) {
       // invoke catches its own exceptions, so this catch only sees failures from the cast in
       // saveExpression or from showing the dialog.
       try {
           IExpression newexp = ExpressionOperations.saveExpression(name, expression, info, params);
           if (newexp != null) return newexp;
           // The error message is shown over the main frame, using SnmpExpressionDialog's resource
           // bundle.
           JOptionPane.showMessageDialog(Startup.getFrame(), NbBundle.getMessage(SnmpExpressionDialog.class, "MSG_varinfo_save_error"));
           return null;
       } catch(Exception e) {
           _logger.error(e);
           return null;
       }
   }
   
    
    
    
}
