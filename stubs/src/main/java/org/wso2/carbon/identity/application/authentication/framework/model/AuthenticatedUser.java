// Stand-in for the identity server's type.
package org.wso2.carbon.identity.application.authentication.framework.model;

public class AuthenticatedUser {

    private final String userName;

    public AuthenticatedUser(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }
}
