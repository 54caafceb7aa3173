/*
 * One role name, filled by Gson from the JSON field name.
 */
package com.telretix.app.account.model.usersocialstatus;

public class Rolename {

    private String name;

    public String getName() {
        return name;
    }
}
