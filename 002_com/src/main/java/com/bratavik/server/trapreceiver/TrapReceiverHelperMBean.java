/*
 * Declares the management interface that TrapReceiverHelper implements: category maintenance, trap
 * queries and state changes, mail, client registration and the sound file list, plus the
 * ObjectName constant for the service.
 */
package com.bratavik.server.trapreceiver;

import com.bratavik.common.trapreceiver.ClearInfo;
import com.bratavik.common.trapreceiver.TrapObject;
import com.bratavik.common.util.Email;
import com.bratavik.common.util.RmiResponse;
import com.bratavik.common.util.callback.ICallbackClient;
import com.bratavik.server.util.MBeanUtil;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;

import javax.management.ObjectName;

public interface TrapReceiverHelperMBean {

    /**
     * Built once, when the interface is initialized, from a fixed service name through
     * MBeanUtil.create.
     */
    public final static ObjectName OBJECT_NAME
            = MBeanUtil.create("nMaster:service=TrapReceiverHelper");

    public RmiResponse getAlarmCatalogs() throws RemoteException;

    public boolean addCategory(String categoryName);

    public boolean modifyCategory(Integer id, String newCategoryName);

    public boolean deleteCategory(Integer id);

    /**
     * Gets category Id for a given category name
     *
     * @param categoryName Name of the category
     * @return CategoryId
     */
    public Integer getCategoryNameToId(String categoryName);

    public RmiResponse setSeverityInTrap(TrapObject trapObj,
                                         Short severity) throws
            RemoteException;

    /**
     * When b is false, TrapReceiverHelper ignores keys, order and categoryId and filters only by
     * start, end and offset.
     */
    public RmiResponse getTraps(Boolean b, String[] keys, String order,
                                Integer categoryId,
                                Long start, Long end, Integer offset) throws
            RemoteException;

    public RmiResponse updateTrapForAck(ClearInfo clearInfo) throws
            RemoteException;

    public RmiResponse updateTrapForClear(ClearInfo clearInfo) throws
            RemoteException;

    public RmiResponse sendMail(Email email) throws RemoteException;

    /**
     * Declares RemoteException while removeClient does not; an implementation may leave it out, as
     * TrapReceiverHelper does.
     */
    public void addClient(ICallbackClient callbackClient) throws
            RemoteException;

    public void removeClient(ICallbackClient callbackClient);

    public RmiResponse deleteTraps(Collection col) throws RemoteException;

    public RmiResponse getUsedCategoryId();

    public List getSoundList();


}
