/*
 * Adds no members to CommonAction; it only names a master-side subtype.
 */
package com.bratavik.server.msp.master;

import com.bratavik.server.msp.CommonAction;

public interface MasterAction extends CommonAction {
}
