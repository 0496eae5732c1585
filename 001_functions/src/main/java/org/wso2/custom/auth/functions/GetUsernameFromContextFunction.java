/*
 * Declares a lambda-compatible contract that takes a JsAuthenticationContext and an int step, and
 * returns a String.
 */
package org.wso2.custom.auth.functions;

import org.wso2.carbon.identity.application.authentication.framework.config.model.graph.js.JsAuthenticationContext;

@FunctionalInterface
public interface GetUsernameFromContextFunction
{
    String getUsernameFromContext(final JsAuthenticationContext context, final int step);
}
