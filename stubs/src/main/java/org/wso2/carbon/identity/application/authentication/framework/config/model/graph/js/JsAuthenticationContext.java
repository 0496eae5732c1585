// Stand-in for the identity server's type: the user who authenticated in each step of a login.
package org.wso2.carbon.identity.application.authentication.framework.config.model.graph.js;

import java.util.HashMap;
import java.util.Map;

import org.wso2.carbon.identity.application.authentication.framework.model.AuthenticatedUser;

public class JsAuthenticationContext {

    private final Map<Integer, AuthenticatedUser> stepUsers = new HashMap<>();

    public void setAuthenticatedUser(int step, AuthenticatedUser user) {
        stepUsers.put(step, user);
    }

    public AuthenticatedUser getAuthenticatedUser(int step) {
        return stepUsers.get(step);
    }
}
