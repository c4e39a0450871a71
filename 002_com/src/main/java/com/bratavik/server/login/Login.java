/*
 * Serves login, user, organization, permission and license requests by delegating to
 * UserDBProcessor, OrganizationDao, OrgViewRelationDao, GraphDao, ServerConfig and
 * LicenseServerProxy. Role permissions are stored as comma-separated 1/0 flag strings, one
 * property per role. getPermissions turns these into a table with one row per permission and
 * columns for administrator, operator and observer, and savePermissions writes such a table back.
 * The static CHANGE_PASSWORD and APPLICATIONS arrays carry two extra single-view flags between
 * those two calls. The permission methods fill or write data only while
 * OrgViewRelationDao.getFlags() returns non-null.
 */
package com.bratavik.server.login;

import com.bratavik.common.graph.GraphID;
import com.bratavik.common.login.Organization;
import com.bratavik.common.login.ResponseUserManage;
import com.bratavik.common.login.User;
import com.bratavik.common.util.AppUtil;
import com.bratavik.common.util.RmiResponse;
import com.bratavik.common.util.StringUtil;
import com.bratavik.server.discovery.GraphDao;
import com.bratavik.server.util.LicenseServerProxy;
import com.bratavik.server.util.ServerConfig;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;

public class Login implements LoginMBean {
    private static final Logger _logger = Logger.getLogger(Login.class.getName());
    /**
     * Role flags in administrator, operator, observer order. This is static state shared by every
     * Login instance. getPermissions(false) overwrites it from stored position 7, and
     * savePermissions(..., false) appends it after the table rows. Without an earlier
     * getPermissions call, these defaults are what gets saved.
     */
    private static final Object[] CHANGE_PASSWORD = new Object[] {
                                                               Boolean.TRUE, // Administrator
                                                               Boolean.TRUE, // Operator
                                                               Boolean.TRUE  // Observer
                                                               };
    /**
     * Same layout and lifecycle as CHANGE_PASSWORD, but filled from stored position 8 and appended
     * after the change-password flag.
     */
    private static final Object[] APPLICATIONS = new Object[] {
                                                          Boolean.TRUE,  // Administrator
                                                          Boolean.TRUE,  // Operator
                                                          Boolean.FALSE  // Observer
                                                          };

    @Override
    public RmiResponse login(String userName, String pwd) {
        return login(userName, pwd, false);
    }

    @Override
    public RmiResponse login(String userName, String pwd, boolean checkPassword) {
        // Wraps whatever user UserDBProcessor.login returns. The password check and its outcome
        // are decided there.
        User user = UserDBProcessor.login(userName, pwd, checkPassword);
        return new RmiResponse(user);
    }

    @Override
    public boolean insertOrgViewRelation(List orgs, String viewID) {
        return OrgViewRelationDao.insert(orgs, viewID);
    }

    @Override
    public List getAllUsers() {
        return UserDBProcessor.getAllUsers();
    }

    @Override
    public ResponseUserManage addUser(User user) {
        return UserDBProcessor.addUser(user);
    }

    @Override
    public ResponseUserManage deleteUser(String userName) {
        return UserDBProcessor.deleteDBdata(userName);
    }

    @Override
    public ResponseUserManage modifyUserInfo(User selectUser) {
        // Stays null, and null is returned, when UserDBProcessor throws anything. The throwable
        // goes to standard error, not to the logger.
        ResponseUserManage responseUserManage = null;
        try {
            responseUserManage = UserDBProcessor.modifyUserInfo(selectUser);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return responseUserManage;
    }

    @Override
    public boolean changePassword(String userName, String password) {
        return UserDBProcessor.changePassword(userName, password);
    }

    @Override
    public String getImplementationVersion() {
        // Reads the Implementation-Version from the manifest of the package this class is loaded
        // from, which is absent when the classes are not run from a jar that declares it.
        Package p = Package.getPackage("com.bratavik.server.login");
        String version = p.getImplementationVersion();

        if (version == null) {
            version = "1.0.0";
        }

        return version;
    }

    @Override
    public byte[] getJarFile(String file) {
        // The name is joined to the app server home directory by plain concatenation, so it needs
        // a leading separator unless the home path already ends with one.
        String baseDir = AppUtil.getAppServerHomeDirectory();
        file = baseDir + file;

        try {
            // Canonical paths make a name such as ../other resolve outside baseDir, where it is
            // rejected. Throwing sends the refusal through the same log-and-return-null path as an
            // unreadable file.
            if (!isInsideDirectory(baseDir, file)) {
                throw new FileNotFoundException(file);
            }

            // The buffer size is taken from File.length() and cast to int.
            byte[] jarFileArr = new byte[(int) new File(file).length()];

            BufferedInputStream biStream = new BufferedInputStream(new FileInputStream(file));
            biStream.read(jarFileArr, 0, jarFileArr.length);
            biStream.close();

            return jarFileArr;

        } catch (Exception e) {
            _logger.error(file + " not found.", e);
        }

        return null;
    }

    /**
     * The single-view table has 7 rows, so stored positions 7 and 8 go to the static arrays
     * instead. The multiview table has 9 rows and takes positions 7 and 8 straight from the stored
     * flags. Returns null when no administrator flags are stored.
     */
    @Override
    public Object[][] getPermissions(boolean multiview) {
        Object[][] data = null;

        int[] ids = OrgViewRelationDao.getFlags();

        Object[] administrator = getAdministratorPermissions();
        // Operator and observer flags must be stored whenever administrator flags are, with at
        // least as many entries as the table has rows.
        if (administrator != null) {
            Object[] operator = getOperatorPermissions();
            Object[] observer = getObserverPermissions();

            if (multiview == false) {
                data = new Object[7][3];
                // Example: with 9 stored flags per role, flags 0 to 6 fill the table, flag 7 goes
                // to CHANGE_PASSWORD and flag 8 to APPLICATIONS. savePermissions(..., false) can
                // then append them again.
                if (administrator.length > 8) {
                    CHANGE_PASSWORD[0] = administrator[7];
                    CHANGE_PASSWORD[1] = operator[7];
                    CHANGE_PASSWORD[2] = observer[7];
                    APPLICATIONS[0] = administrator[8];
                    APPLICATIONS[1] = operator[8];
                    APPLICATIONS[2] = observer[8];
                }
            } else {
                data = new Object[9][3];
            }
            // Each loop stops at once when the flags are null, leaving the allocated table full of
            // nulls.
            for (int i = 0; ids != null && i < data.length; ++i) {
                data[i][0] = administrator[i];
            }
            for (int i = 0; ids != null && i < data.length; ++i) {
                data[i][1] = operator[i];
            }
            for (int i = 0; ids != null && i < data.length; ++i) {
                data[i][2] = observer[i];
            }
        }
        return data;
    }

    @Override
    public Object[][] getPermissions() {
        return getPermissions(false);
    }

    /**
     * Each column is encoded as a comma-terminated run of 1/0 flags, one per row. Example: seven
     * TRUE administrator rows, with CHANGE_PASSWORD[0] TRUE and APPLICATIONS[0] FALSE, give
     * "1,1,1,1,1,1,1,1,0,".
     */
    @Override
    public boolean savePermissions(Object[][] data, boolean multiview) {
        boolean ok = false;
        StringBuffer administrator = null;
        StringBuffer operator = null;
        StringBuffer observer = null;

        int[] ids = OrgViewRelationDao.getFlags();

        if (ids != null) {
            administrator = new StringBuffer();
            for (int i = 0; ids != null && i < data.length; ++i) {
                administrator.append(toPermissionFlag(data[i][0])).append(",");
            }
            operator = new StringBuffer();
            for (int i = 0; ids != null && i < data.length; ++i) {
                operator.append(toPermissionFlag(data[i][1])).append(",");
            }
            observer = new StringBuffer();
            for (int i = 0; ids != null && i < data.length; ++i) {
                observer.append(toPermissionFlag(data[i][2])).append(",");
            }

            // In single-view mode the two static flags become positions 7 and 8, which is the
            // layout getPermissions(false) reads back.
            if (multiview == false) {
                administrator.append(toPermissionFlag(CHANGE_PASSWORD[0])).append(",");
                operator.append(toPermissionFlag(CHANGE_PASSWORD[1])).append(",");
                observer.append(toPermissionFlag(CHANGE_PASSWORD[2])).append(",");
                administrator.append(toPermissionFlag(APPLICATIONS[0])).append(",");
                operator.append(toPermissionFlag(APPLICATIONS[1])).append(",");
                observer.append(toPermissionFlag(APPLICATIONS[2])).append(",");
            }

            ok = true;
        }
        // The && chain stops at the first false, so a failed administrator update leaves operator
        // and observer untouched, and a successful earlier update is not undone. When ok is false,
        // the short-circuit also keeps the null buffers from being read.
        boolean ok1 = ok && ServerConfig.updateProperty("permissions.administrator",
                administrator.toString());
        boolean ok2 = ok1 && ServerConfig.updateProperty("permissions.operator",
                operator.toString());
        boolean ok3 = ok2 && ServerConfig.updateProperty("permissions.observer",
                observer.toString());

        return ok3;
    }

    @Override
    public boolean savePermissions(Object[][] data) {
        return savePermissions(data, false);
    }

    /**
     * Walks up from the canonical path, comparing each ancestor with the canonical base.
     * Canonicalising both sides resolves ".." and symbolic links first. A path equal to the base
     * counts as inside. A null base becomes the empty path, which canonicalises to the working
     * directory.
     */
    private static boolean isInsideDirectory(String baseDir, String path) throws IOException {
        File base = new File(baseDir == null ? "" : baseDir).getCanonicalFile();
        for (File f = new File(path).getCanonicalFile(); f != null; f = f.getParentFile()) {
            if (f.equals(base)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only Boolean.TRUE becomes "1". Any other value, such as FALSE or the string "true", becomes
     * "0". A null value throws NullPointerException.
     */
    private String toPermissionFlag(Object value) {
        if (value.equals(Boolean.TRUE)) {
            return "1";
        }
        return "0";
    }

    /**
     * Only the exact string "1" gives TRUE. Any other text, including " 1" or an empty part, gives
     * FALSE. Null throws NullPointerException.
     */
    private Object fromPermissionFlag(String flag) {
        if (flag.equals("1")) {
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    /**
     * Returns null when permissions.administrator is unset. When the flags are null, it returns an
     * array of nulls with one slot per split part.
     */
    @Override
    public Object[] getAdministratorPermissions() {
        Object[] permissions = null;

        int[] ids = OrgViewRelationDao.getFlags();

        String permissionFlags = ServerConfig.getProperty("permissions.administrator");

        if (permissionFlags != null) {
            String[] parts = StringUtil.split(permissionFlags, ",");
            permissions = new Object[parts.length];

            for (int i = 0; ids != null && i < permissions.length; ++i) {
                permissions[i] = fromPermissionFlag(parts[i]);
            }
        }
        return permissions;
    }

    /**
     * Same decoding as getAdministratorPermissions, applied to permissions.operator.
     */
    @Override
    public Object[] getOperatorPermissions() {
        Object[] permissions = null;

        int[] ids = OrgViewRelationDao.getFlags();

        String permissionFlags = ServerConfig.getProperty("permissions.operator");

        if (permissionFlags != null) {
            String[] parts = StringUtil.split(permissionFlags, ",");
            permissions = new Object[parts.length];

            for (int i = 0; ids != null && i < permissions.length; ++i) {
                permissions[i] = fromPermissionFlag(parts[i]);
            }
        }

        return permissions;
    }

    /**
     * Same decoding as getAdministratorPermissions, applied to permissions.observer.
     */
    @Override
    public Object[] getObserverPermissions() {
        Object[] permissions = null;

        int[] ids = OrgViewRelationDao.getFlags();

        String permissionFlags = ServerConfig.getProperty("permissions.observer");

        if (permissionFlags != null) {
            String[] parts = StringUtil.split(permissionFlags, ",");
            permissions = new Object[parts.length];

            for (int i = 0; ids != null && i < permissions.length; ++i) {
                permissions[i] = fromPermissionFlag(parts[i]);
            }
        }

        return permissions;
    }

    @Override
    public int hasValidLicense() {
        return LicenseServerProxy.hasValidLicense();
    }

    @Override
    public int applyLicense(String filePath) {
        return LicenseServerProxy.applyLicense(filePath);
    }

    @Override
    public String getLicense(String license) {

        return ServerConfig.getLicenseProperty(license);

    }

    @Override
    public Properties getLicenseInfo() {

        return ServerConfig.getLicenseProperties();

    }

    @Override
    public String getDatabaseInitializedValue() {
        return ServerConfig.getProperty("database.initialized");
    }

    /**
     * Returns null, after logging, when OrganizationDao throws.
     */
    @Override
    public RmiResponse getOrganizations() {
        RmiResponse response = null;

        try {
            response = OrganizationDao.getOrganizations();

        } catch (Exception e) {
            _logger.error(e.getMessage(), e);
        }

        return response;
    }

    /**
     * The add, remove and modify methods return false, after logging, when OrganizationDao throws.
     */
    @Override
    public boolean addOrganization(Organization org) {
        boolean ok = false;

        try {
            ok = OrganizationDao.addOrganization(org);
        } catch (Exception e) {
            _logger.error(e.getMessage(), e);
        }

        return ok;
    }

    @Override
    public boolean removeOrganization(Organization org) {
        boolean ok = false;

        try {
            ok = OrganizationDao.removeOrganization(org);
        } catch (Exception e) {
            _logger.error(e.getMessage(), e);
        }

        return ok;
    }

    @Override
    public boolean modifyOrganization(Organization org) {
        boolean ok = false;

        try {
            ok = OrganizationDao.modifyOrganization(org);
        } catch (Exception e) {
            _logger.error(e.getMessage(), e);
        }

        return ok;
    }

    @Override
    public List getOrgNamesByUsername(String username) {
        return UserOrgRelationDao.getOrgNamesByUsername(username);
    }

    /**
     * The result holds view IDs from OrgViewRelationDao, with the stored "master" shown as
     * "Topology View".
     */
    @Override
    public List getViewNamesByOrgName(String orgName) {
        return OrgViewRelationDao.getViewIDsByOrg(orgName);
    }

    /**
     * With probe true the username is ignored and every graph GraphDao holds is returned.
     */
    @Override
    public List getViewsByUser(String username, boolean probe) {

        if (probe) {
            return GraphDao.getAllGraphDatas();
        } else {
            return GraphDao.getViewsByUser(username);
        }

    }

    @Override
    public Boolean hasGraphView(GraphID gid) {

        return GraphDao.hasGraphView(gid);

    }

    @Override
    public String getCustomerName() {
        return ServerConfig.getProperty("msp.customerName");
    }

    /**
     * Unlike savePermissions, this method does not return the updateProperty result to the caller.
     */
    @Override
    public void setCustomerName(String name) {
        ServerConfig.updateProperty("msp.customerName", name);
    }

    @Override
    public String getCustomerID() {
        return ServerConfig.getCustomerID();
    }

    @Override
    public long getProbeID() {
        return ServerConfig.getProbeID();
    }

    /**
     * Fixed answers: this implementation reports a non-MSP edition and a master server.
     */
    @Override
    public boolean isMspEdition() {
        return false;
    }

    @Override
    public boolean isMaster() {
        return true;
    }

}
