// Stand-in for the WBEM client API's CIMException (javax.wbem.cim, served by no registry): the CIM
// beans of com.bratavik.common.model declare and catch it.
package javax.wbem.cim;

public class CIMException extends Exception {
}
