/*
 * Looks up the host name for one forwarding record's IP address off the caller's thread, then
 * stores it in the router tree model under the record's MAC address. Any exception is ignored, so
 * a failed lookup leaves the model without an update from this thread.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.HostNameResolver;

/**
 * 通过IP地址解析主机名，并按Mac地址更新
 * 
 */
public class HostNameResolverThread extends Thread {
    private ForwardingRecord _link;

    //  数据解析model
    private RouterTreeModel _switchPortTreeModel;

    public HostNameResolverThread(RouterTreeModel rtModel,ForwardingRecord link) {
        this._switchPortTreeModel = rtModel;
        this._link = link;
    }


    public void run() {
        String ipAddress = _link.getIP();
        String macAddress = _link.getPhysAddress();
        try {
            String hostName = HostNameResolver.getHostName( ipAddress );
            _switchPortTreeModel.updateName(macAddress,hostName);
        }catch (Exception e){
        }
    }
}
