package com.bratavik.server.login;

import com.bratavik.common.login.ResponseUserManage;
import com.bratavik.common.login.User;
import com.bratavik.server.util.DefaultConnection;
import com.bratavik.server.util.SqlUtil;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import org.apache.log4j.Logger;

/**
 * The users table (user_t): login, the user list, adding, changing and deleting users and their
 * passwords. Passwords are stored as "salt:sha256(salt+password)" in hex.
 */
public class UserDBProcessor {
    private static final Logger _logger = Logger.getLogger(UserDBProcessor.class.getName());

    private UserDBProcessor() {
    }

    /**
     * Returns the user with its organizations, or null when the name is unknown or the password
     * doesn't match. The password is checked whatever checkPassword says: the client's login goes
     * through Login.login(name, pwd), which passes false, and nothing passes true.
     */
    public static User login(String userName, String pwd, boolean checkPassword) {
        Connection conn = DefaultConnection.getConnection();
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            ps = conn.prepareStatement("SELECT * FROM user_t WHERE name_c=?");
            ps.setString(1, userName);
            rs = ps.executeQuery();
            if (!rs.next() || pwd == null || !matches(pwd, rs.getString("password_c"))) {
                _logger.info("Login refused: " + userName);
                return null;
            }
            return toUser(rs, pwd);
        } catch (Exception e) {
            _logger.error("login", e);
            return null;
        } finally {
            DefaultConnection.closeConnection(conn, ps, rs);
        }
    }

    /**
     * The users with their organizations; passwords are shown as User.DEFAULT_PASSWORD_VIEW.
     */
    public static List getAllUsers() {
        List users = new ArrayList();
        Connection conn = DefaultConnection.getConnection();
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            ps = conn.prepareStatement("SELECT * FROM user_t ORDER BY name_c");
            rs = ps.executeQuery();
            while (rs.next()) {
                users.add(toUser(rs, User.DEFAULT_PASSWORD_VIEW));
            }
        } catch (Exception e) {
            _logger.error("getAllUsers", e);
        } finally {
            DefaultConnection.closeConnection(conn, ps, rs);
        }
        return users;
    }

    public static ResponseUserManage addUser(User user) {
        if (exists(user.getName())) {
            return new ResponseUserManage(ResponseUserManage.EXIST_USER, false);
        }
        Connection conn = DefaultConnection.getConnection();
        PreparedStatement ps = null;
        try {
            ps = conn.prepareStatement("INSERT INTO user_t (name_c, full_name_c, password_c, level_c, active_c) "
                    + "VALUES(?,?,?,?,?)");
            ps.setString(1, user.getName());
            ps.setString(2, user.getFullName());
            ps.setString(3, hash(user.getPassword()));
            ps.setInt(4, user.getLevel());
            SqlUtil.setBoolean(ps, 5, user.isActive());
            ps.executeUpdate();
        } catch (Exception e) {
            _logger.error("addUser", e);
            return new ResponseUserManage(ResponseUserManage.EXCEPTION, false);
        } finally {
            DefaultConnection.closeConnection(conn, ps);
        }
        addOrgs(user.getName(), user.getOrganizations());
        return new ResponseUserManage(0, true);
    }

    /**
     * Deletes the user and its organization links.
     */
    public static ResponseUserManage deleteDBdata(String userName) {
        List orgs = UserOrgRelationDao.getOrgNamesByUsername(userName);
        int count = update("DELETE FROM user_t WHERE name_c=?", new String[] { userName });
        if (count < 0) {
            return new ResponseUserManage(ResponseUserManage.EXCEPTION, false);
        }
        if (count == 0) {
            return new ResponseUserManage(ResponseUserManage.INEXISTENT_USER, false);
        }
        removeOrgs(userName, orgs);
        return new ResponseUserManage(0, true);
    }

    /**
     * Changes full name, level, active flag and, unless it is User.DEFAULT_PASSWORD_VIEW, the
     * password; then adds and removes the user's added and deleted organizations.
     */
    public static ResponseUserManage modifyUserInfo(User user) {
        if (!exists(user.getName())) {
            return new ResponseUserManage(ResponseUserManage.INEXISTENT_USER, false);
        }
        int count = update("UPDATE user_t SET full_name_c=?, level_c=?, active_c=? WHERE name_c=?",
                new Object[] { user.getFullName(), Integer.valueOf(user.getLevel()),
                        SqlUtil.getString(user.isActive()), user.getName() });
        String pwd = user.getPassword();
        if (count > 0 && pwd != null && !User.DEFAULT_PASSWORD_VIEW.equals(pwd)) {
            count = changePassword(user.getName(), pwd) ? 1 : -1;
        }
        if (count < 0) {
            return new ResponseUserManage(ResponseUserManage.EXCEPTION, false);
        }
        addOrgs(user.getName(), user.getAddedOrgs());
        removeOrgs(user.getName(), user.getDeletedOrgs());
        return new ResponseUserManage(0, true);
    }

    public static boolean changePassword(String userName, String password) {
        return update("UPDATE user_t SET password_c=? WHERE name_c=?",
                new String[] { hash(password), userName }) > 0;
    }

    private static boolean exists(String userName) {
        Connection conn = DefaultConnection.getConnection();
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            ps = conn.prepareStatement("SELECT name_c FROM user_t WHERE name_c=?");
            ps.setString(1, userName);
            rs = ps.executeQuery();
            return rs.next();
        } catch (Exception e) {
            _logger.error("exists", e);
            return false;
        } finally {
            DefaultConnection.closeConnection(conn, ps, rs);
        }
    }

    /**
     * @return the rows changed, or -1 on an error
     */
    private static int update(String sql, Object[] params) {
        Connection conn = DefaultConnection.getConnection();
        PreparedStatement ps = null;
        try {
            ps = conn.prepareStatement(sql);
            for (int i = 0; i < params.length; i++) {
                ps.setObject(i + 1, params[i]);
            }
            return ps.executeUpdate();
        } catch (Exception e) {
            _logger.error("update", e);
            return -1;
        } finally {
            DefaultConnection.closeConnection(conn, ps);
        }
    }

    private static void addOrgs(String userName, List orgs) {
        if (orgs != null) {
            for (Iterator it = orgs.iterator(); it.hasNext();) {
                UserOrgRelationDao.insert(userName, String.valueOf(it.next()));
            }
        }
    }

    private static void removeOrgs(String userName, List orgs) {
        if (orgs != null) {
            for (Iterator it = orgs.iterator(); it.hasNext();) {
                UserOrgRelationDao.delete(userName, String.valueOf(it.next()));
            }
        }
    }

    private static User toUser(ResultSet rs, String password) throws Exception {
        String name = rs.getString("name_c");
        return new User(name, rs.getString("full_name_c"), password, rs.getInt("level_c"),
                SqlUtil.getBoolean(rs.getString("active_c")), UserOrgRelationDao.getOrgNamesByUsername(name));
    }

    /** The PBKDF2 rounds of a password stored as "salt:rounds:hash". */
    private static final int ROUNDS = 600000;

    private static String hash(String password) {
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        String saltHex = hex(salt);
        return saltHex + ":" + ROUNDS + ":" + digest(saltHex, password, ROUNDS);
    }

    private static boolean matches(String password, String stored) {
        int i = stored == null ? -1 : stored.indexOf(':');
        int j = i < 0 ? -1 : stored.indexOf(':', i + 1);
        if (j > 0) {
            return stored.substring(j + 1).equals(
                    digest(stored.substring(0, i), password, Integer.parseInt(stored.substring(i + 1, j))));
        }
        // a password stored before the rounds, as "salt:sha256(salt+password)"
        return i > 0 && stored.substring(i + 1).equals(digest(stored.substring(0, i), password));
    }

    private static String digest(String salt, String password, int rounds) {
        try {
            return hex(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
                    .generateSecret(new PBEKeySpec(password.toCharArray(), salt.getBytes("UTF-8"), rounds, 256)).getEncoded());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String digest(String salt, String password) {
        try {
            return hex(MessageDigest.getInstance("SHA-256").digest((salt + password).getBytes("UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            sb.append(String.format("%02x", bytes[i] & 0xff));
        }
        return sb.toString();
    }
}
