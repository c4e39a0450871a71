/*
 * Routes SNMP variable bindings and single get and get-next lookups to proxy configuration
 * entries, each of which includes or excludes one OID subtree. processVarBinds splits a request by
 * entry, forwards each slice and maps a returned error index back to the caller's request.
 * checkSubtreeConflicts logs warnings when an included proxy subtree overlaps the agent's own
 * nodes. getValue and getNextValue take the first entry's include flag as the mode for the whole
 * list. Their early exits on compareTo assume that entries are in ascending subtree order.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.util.Log;
import com.fenbetix.util.MutableBoolean;
import com.fenbetix.util.ValueHolder;
import com.bratavik.server.msp.Command;

import java.util.Hashtable;
import java.util.Vector;

class SubtreeUtils {
   /**
    * For each entry, an include entry takes the varbinds it matches and an exclude entry takes
    * those it does not match; the chosen varbinds go out as one request. The status of the first
    * error is returned and the remaining entries are not sent, otherwise the result is 0.
    */
   static int processVarBinds(Vector proxyConfigEntries,
					       SnmpVarBind []requestVarBinds,
					       ValueHolder errorIndex) {
      Command[] mspRecords = SnmpVarBind.getCommands();
      int processedIndex = 0;
      VarBindList tmpVarBinds = new VarBindList();
      Hashtable indexTableInfo = new Hashtable();

      for(int i=0,count=proxyConfigEntries.size();i<count;i++) {
         ProxyConfigEntry entry = (ProxyConfigEntry)proxyConfigEntries.get(i);
         tmpVarBinds.clear();
         indexTableInfo.clear();

         for (int j = 0; j < requestVarBinds.length; j++) {
            SnmpVarBind v = requestVarBinds[j];
            SnmpOID name = v.getName();
            boolean isInclude = entry.isIncluded();

            if ((isInclude&&entry.matches(name)) || (!isInclude&&!entry.matches(name)))
            {
              // Maps a position in the forwarded list to a position in the original request. If
              // only request varbinds 1 and 3 are taken, key 0 maps to 1 and key 1 maps to 3, so
              // an error at index 1 is reported as 3.
              indexTableInfo.put(new Integer(tmpVarBinds.size()), new Integer(j));
              tmpVarBinds.add(v);
            }
         }

         processedIndex = tmpVarBinds.size();
         if (processedIndex > 0) {
           PduError error = entry.sendRequest(tmpVarBinds);
           if(error != null){
             // map the error index to the original varbind in the request message.
             Integer oldIndex = (Integer) indexTableInfo.get(new Integer(error.
                 getErrorIndex()));
             // An index with no mapping leaves errorIndex unchanged, but the error status is still
             // returned.
             if (oldIndex != null)
               errorIndex.setValue(oldIndex);
             return error.getErrorStatus();
           }
         }
      }
      return 0;
   }

   /**
    * Only include entries are checked. Each agent node whose OID lies under the entry's subtree
    * produces the warnings.
    */
   static void checkSubtreeConflicts(Vector configEntries,MibTableNode mibSystem){
      Command[] mspRecords = SnmpVarBind.getCommands();
      if(configEntries == null){
         return;
      }

      int count = configEntries.size();
      MibNode[] agentNodes = mibSystem.getNodes();
      for(int i = 0;i<count;i++){
         ProxyConfigEntry entry = (ProxyConfigEntry)configEntries.get(i);
         if(!entry.isIncluded()){
             continue;
         }

         for(int j=0,len=agentNodes.length;j<len;j++){
            MibNode node = agentNodes[j];

            SnmpOID nodeOid = (SnmpOID)node.getName();
            boolean agentSubTree = nodeOid.startsWith(entry._subtree);
            if(agentSubTree){
               Log.warn("Proxy's subtree conflicts with this agent's OID tree:" + entry._subtree);
               Log.warn("The subtree conflict can result in unpredictable responses for SNMP queries.");
               Log.warn("You need to remove this proxy subtree from agent config");

               if(mspRecords != null){
                   break;
               }
            }

            // Ends the scan at the first node ordered after the subtree, so agent nodes are
            // expected in ascending OID order.
            if(nodeOid.compareTo(entry._subtree)>0){
                break;
            }
         }
      }
   }

   static Object getValue(Vector proxyConfigEntries,SnmpOID oid,MutableBoolean isAgentQueried){
      Command[] mspRecords = SnmpVarBind.getCommands();
      if(proxyConfigEntries == null){
         return null;
      }

      int numOfProxies = proxyConfigEntries.size();
      // An empty list throws here, because the first entry decides between include and exclude
      // mode.
      ProxyConfigEntry firstEntry = (ProxyConfigEntry)proxyConfigEntries.get(0);

      if(firstEntry.isIncluded()){
         //+ matching input subtree
         for(int i=0;i<numOfProxies;i++){
            ProxyConfigEntry entry = (ProxyConfigEntry)proxyConfigEntries.get(i);
            // In include mode the first matching entry whose response has error status 0 supplies
            // the value.
            boolean match = entry.matches(oid);
            if(match){
               SnmpPdu snmpResponse = entry.get(oid);
               if(snmpResponse != null
                  && snmpResponse.getErrorStatus() == 0){
                  SnmpVarBind returnVar = snmpResponse.getFirstVarBind();
                  return returnVar.getValue();
               }
               // A matching entry that gave no usable answer sets the flag, and the loop goes on
               // to later entries.
               isAgentQueried.setValue(true);
            }
            else if(entry._subtree.compareTo(oid)>0){
                // An entry whose subtree sorts after the OID cannot match it, and neither can
                // later entries, so the search ends.
                return null;
            }
         }
         //- matching input subtree
         return null;
      }else{
         //+ not matching input subtree
         boolean matchIncludedProxy = false;
         // In exclude mode the first entry is queried only when the OID lies under none of the
         // listed subtrees; otherwise null is returned and the flag stays untouched.
         for(int i=0;i<numOfProxies;i++){
            ProxyConfigEntry entry = (ProxyConfigEntry)proxyConfigEntries.get(i);
            matchIncludedProxy = oid.startsWith(entry._subtree);
            if(matchIncludedProxy){
               break;
            }
         }
         if(!matchIncludedProxy){
            isAgentQueried.setValue(true);
            SnmpPdu snmpResponse = firstEntry.get(oid);
            if(snmpResponse != null
               && snmpResponse.getErrorStatus() == 0){
               SnmpVarBind returnVar = snmpResponse.getFirstVarBind();
               return returnVar.getValue();
            }
         }
         //- not matching input subtree
         return null;
      }
   }

   /**
    * Finds the next OID after inoutOid that a proxy serves, writes it back into inoutOid and
    * returns its value. boundOid, when given, is an inclusive upper limit.
    */
   static Object getNextValue(Vector proxyConfigEntries,SnmpOID inoutOid,SnmpOID boundOid,MutableBoolean isAgentQueried){
     Command[] mspRecords = SnmpVarBind.getCommands();
     if(proxyConfigEntries == null){
           return null;
     }

     int numOfProxies = proxyConfigEntries.size();
     ProxyConfigEntry firstEntry = (ProxyConfigEntry)proxyConfigEntries.get(0);
     if(firstEntry.isIncluded()){
        //+ subtree starts with includes
        for(int i=0;i<numOfProxies;i++){
           ProxyConfigEntry entry = (ProxyConfigEntry)proxyConfigEntries.get(i);
           SnmpOID tmpOid = null;
           // If the subtree is at or before the OID, the walk continues from the OID when it lies
           // inside the subtree, and the entry is skipped otherwise. If the subtree is after the
           // OID, the walk starts at the subtree root; for example, inoutOid 1.3.6.1.2 with
           // subtree 1.3.6.1.4 gives tmpOid 1.3.6.1.4.
           if(entry._subtree.compareTo(inoutOid)<=0){
              if(inoutOid.startsWith(entry._subtree)){
                 tmpOid = inoutOid;
              }else {
                 continue;
              }
           }else{
              tmpOid = entry._subtree;
           }

           SnmpPdu snmpResponse = null;
           if(boundOid != null){
              // A subtree that starts at or past the bound cannot yield an OID within it, and
              // later subtrees cannot either.
              if(entry._subtree.compareTo(boundOid) >= 0){
                 return null;
              }
              snmpResponse = entry.getNext(tmpOid);
           }else{
              snmpResponse = entry.getNext(tmpOid);
           }

           if(snmpResponse != null && snmpResponse.getErrorStatus() <= 0){
              SnmpVarBind returnVar = snmpResponse.getFirstVarBind();
              SnmpOID oid = returnVar.getName();
              // An answer that has left the entry's subtree is dropped, and the next entry is
              // tried.
              if (entry.matches(oid)) {
                 if (boundOid != null) {
                    // With a bound, an in-subtree answer past the bound ends the whole search with
                    // null.
                    if (oid.compareTo(boundOid) <= 0) {
                       inoutOid.setValue(oid);
                       return returnVar.getValue();
                    } else {
                       return null;
                    }
                 } else {
                     inoutOid.setValue(oid);
                     return returnVar.getValue();
                 }
              }
           }
        }
        return null;
        //- subtree starts with includes
     }else{
        //+ subtree starts with excludes
        boolean matchIncludedProxy = false;
        if(boundOid != null){
           for(int i=0;i<numOfProxies;i++){
              ProxyConfigEntry entry = (ProxyConfigEntry)proxyConfigEntries.get(i);

              // If the bound lies inside an excluded subtree that also holds the start OID,
              // nothing between them can be returned.
              if(boundOid.startsWith(entry._subtree)){
                matchIncludedProxy = true;
                if(inoutOid != null && inoutOid.startsWith(entry._subtree)){
                   return null;
                }
                break;
              }
           }
        }

        // In exclude mode the first entry answers the get-next, and the result is then checked
        // against every excluded subtree.
        SnmpPdu snmpResponse = firstEntry.getNext(inoutOid);
        if(snmpResponse != null && snmpResponse.getErrorStatus() == 0){
           SnmpVarBind returnVar = snmpResponse.getFirstVarBind();
           SnmpOID oid = returnVar.getName();

           boolean hasProxy = false;
           do{
              hasProxy = false;
              for(int j=0;j<numOfProxies;j++){
                 ProxyConfigEntry entry = (ProxyConfigEntry)proxyConfigEntries.get(j);
                 boolean match = oid.startsWith(entry._subtree);
                 if(match){
                    hasProxy = true;
                    //look for an OID after the subtree end
                    SnmpOID tmpOid = new SnmpOID(entry._subtree);
                    tmpOid.append(new int[]{Integer.MAX_VALUE});
                    snmpResponse = entry.getNext(tmpOid);
                    if(snmpResponse != null && snmpResponse.getErrorStatus() == 0){
                       returnVar = snmpResponse.getFirstVarBind();
                       oid = returnVar.getName();
                    }else{
                       return null;
                    }
                    break;
                 }
              }
           }while(hasProxy && mspRecords != null);

           // The bound is inclusive: an OID equal to boundOid is still returned and written back.
           if(boundOid != null){
              if(oid.compareTo(boundOid) <= 0){
                 inoutOid.setValue(oid);
                 return returnVar.getValue();
              }else{
                 return null;
              }
           }else{
              inoutOid.setValue(oid);
              return returnVar.getValue();
           }
        }else{
           // The flag is set only when the first entry failed and the bound did not fall inside an
           // excluded subtree.
           if(!matchIncludedProxy){
              isAgentQueried.setValue(true);
           }
           return null;
        }
        //- subtree starts with excludes
     }
   }
}
