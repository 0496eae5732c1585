package org.wso2.custom.auth.functions;

import org.wso2.carbon.identity.application.authentication.framework.JsFunctionRegistry;

/**
 * The identity server creates this and activates it with its registry of script functions.
 */
public class GetUsernameFromContextFunctionComponent
{
    public void activate(final JsFunctionRegistry jsFunctionRegistry)
    {
        // The cast gives the method reference a target type, which the Object parameter of
        // register cannot.
        jsFunctionRegistry.register("getUsernameFromContext",
                (GetUsernameFromContextFunction) new GetUsernameFromContextFunctionImpl()::getUsernameFromContext);
    }
}
