// Stand-in for the WBEM client API's CIMDateTime (javax.wbem.cim, served by no registry): the CIM beans of
// com.bratavik.common.model only name the type.
package javax.wbem.cim;

public class CIMDateTime {
}
