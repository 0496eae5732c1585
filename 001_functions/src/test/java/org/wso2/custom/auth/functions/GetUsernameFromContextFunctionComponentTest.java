/*
 * Activates the component on a fresh registry and fills a context with users for steps 1 and 2. It
 * then calls the registered function for steps 1 to 3.
 */
package org.wso2.custom.auth.functions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.wso2.carbon.identity.application.authentication.framework.JsFunctionRegistry;
import org.wso2.carbon.identity.application.authentication.framework.config.model.graph.js.JsAuthenticationContext;
import org.wso2.carbon.identity.application.authentication.framework.model.AuthenticatedUser;

public class GetUsernameFromContextFunctionComponentTest
{
    @Test
    public void activateRegistersTheFunctionThatGivesEachStepsUserName()
    {
        JsFunctionRegistry jsFunctionRegistry = new JsFunctionRegistry();
        new GetUsernameFromContextFunctionComponent().activate(jsFunctionRegistry);
        JsAuthenticationContext context = new JsAuthenticationContext();
        context.setAuthenticatedUser(1, new AuthenticatedUser("alice"));
        context.setAuthenticatedUser(2, new AuthenticatedUser("bob"));

        // The registry hands back Object, so this cast only works because activate registered the
        // method reference as this function type under the same name.
        GetUsernameFromContextFunction function =
                (GetUsernameFromContextFunction) jsFunctionRegistry.getFunction("getUsernameFromContext");
        assertEquals("alice", function.getUsernameFromContext(context, 1));
        assertEquals("bob", function.getUsernameFromContext(context, 2));
        // Step 3 has no user, so the function must give null rather than throw.
        assertNull(function.getUsernameFromContext(context, 3));
    }
}
