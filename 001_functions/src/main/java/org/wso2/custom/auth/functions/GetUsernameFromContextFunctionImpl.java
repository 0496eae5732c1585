/*
 * Returns the name of the user who authenticated in the given step of a script's authentication
 * context; the component registers this method for scripts.
 */
package org.wso2.custom.auth.functions;

import org.wso2.carbon.identity.application.authentication.framework.config.model.graph.js.JsAuthenticationContext;
import org.wso2.carbon.identity.application.authentication.framework.model.AuthenticatedUser;

public class GetUsernameFromContextFunctionImpl implements GetUsernameFromContextFunction
{
    @Override
    public String getUsernameFromContext(final JsAuthenticationContext context, final int step)
    {
        AuthenticatedUser user = context.getAuthenticatedUser(step);
        // A step with no recorded user gives null.
        return user == null ? null : user.getUserName();
    }
}
