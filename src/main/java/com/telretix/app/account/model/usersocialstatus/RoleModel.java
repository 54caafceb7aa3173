/*
 * Gson shape of one role entry: its names under rolename.
 */
package com.telretix.app.account.model.usersocialstatus;

import java.util.List;

public class RoleModel {

    private List<Rolename> rolename;

    public List<Rolename> getRolename() {
        return rolename;
    }
}
