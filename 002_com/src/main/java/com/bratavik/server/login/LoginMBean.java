/*
 * Declares the JMX standard MBean interface implemented by Login. It covers login, user and
 * organization administration, role permission tables, license queries, version and file download,
 * and server identity values.
 */
package com.bratavik.server.login;

import com.bratavik.common.graph.GraphID;
import com.bratavik.common.login.Organization;
import com.bratavik.common.login.ResponseUserManage;
import com.bratavik.common.login.User;
import com.bratavik.common.util.RmiResponse;

import java.util.List;
import java.util.Properties;

public interface LoginMBean {

    public RmiResponse login(String userName, String pwd);

    public RmiResponse login(String userName, String pwd, boolean checkPassword);

    public boolean insertOrgViewRelation(List orgIDs, String viewID);

    public List getAllUsers();

    public ResponseUserManage addUser(User user);

    public ResponseUserManage deleteUser(String name);

    public ResponseUserManage modifyUserInfo(User selectUser);

    public boolean changePassword(String userName, String password);

    public String getImplementationVersion();

    /**
     * In Login, relativePath is appended as-is to the app server home directory. Paths that
     * resolve outside that directory give null.
     */
    public byte[] getJarFile(String relativePath);

    /**
     * Same as getPermissions(false). Rows are permissions, and the columns are administrator,
     * operator and observer.
     */
    public Object[][] getPermissions();

    public boolean savePermissions(Object[][] permissionArray);

    /**
     * With multiview false, Login appends two extra flags per role that it holds in static arrays
     * filled by the last getPermissions(false).
     */
    public boolean savePermissions(Object[][] permissionArray, boolean multiview);

    public Object[] getAdministratorPermissions();

    public Object[] getOperatorPermissions();

    public Object[] getObserverPermissions();

    public int hasValidLicense();

    public int applyLicense(String path);

    public String getLicense(String license);

    public Properties getLicenseInfo();

    public String getDatabaseInitializedValue();

    public RmiResponse getOrganizations();

    public boolean addOrganization(Organization org);

    public boolean removeOrganization(Organization org);

    public boolean modifyOrganization(Organization org);

    /**
     * With probe true, Login ignores userName and returns all graphs.
     */
    public List getViewsByUser(String userName, boolean probe);

    public Boolean hasGraphView(GraphID gid);

    public List getOrgNamesByUsername(String username);

    /**
     * Login returns the view IDs linked to the organization, showing the stored "master" as
     * "Topology View".
     */
    public List getViewNamesByOrgName(String orgName);

    public String getCustomerName();

    public void setCustomerName(String name);

    public String getCustomerID();

    public long getProbeID();

    public boolean isMspEdition();

    public boolean isMaster();

    public Object[][] getPermissions(boolean multiview);
}
