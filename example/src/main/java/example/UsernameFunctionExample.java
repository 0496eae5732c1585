/*
 * Registers the function through the component and records alice for step 1 and bob for step 2 in
 * a context. It then prints the function's result for steps 1 to 3.
 */
package example;

import org.wso2.carbon.identity.application.authentication.framework.JsFunctionRegistry;
import org.wso2.carbon.identity.application.authentication.framework.config.model.graph.js.JsAuthenticationContext;
import org.wso2.carbon.identity.application.authentication.framework.model.AuthenticatedUser;
import org.wso2.custom.auth.functions.GetUsernameFromContextFunction;
import org.wso2.custom.auth.functions.GetUsernameFromContextFunctionComponent;

/**
 * Does the identity server's part: activates the component and calls the function it registered.
 */
public class UsernameFunctionExample
{
    public static void main(String[] args)
    {
        JsFunctionRegistry jsFunctionRegistry = new JsFunctionRegistry();
        new GetUsernameFromContextFunctionComponent().activate(jsFunctionRegistry);
        JsAuthenticationContext context = new JsAuthenticationContext();
        context.setAuthenticatedUser(1, new AuthenticatedUser("alice"));
        context.setAuthenticatedUser(2, new AuthenticatedUser("bob"));

        // getFunction returns Object; the cast holds because activate registers a method reference
        // of this type under the same name.
        GetUsernameFromContextFunction function =
                (GetUsernameFromContextFunction) jsFunctionRegistry.getFunction("getUsernameFromContext");
        for (int step = 1; step <= 3; step++)
        {
            // Step 3 has no user, so this prints "step 3: null".
            System.out.println("step " + step + ": " + function.getUsernameFromContext(context, step));
        }
    }
}
