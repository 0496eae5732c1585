// Stand-in for the identity server's registry of the functions that authentication scripts call.
package org.wso2.carbon.identity.application.authentication.framework;

import java.util.HashMap;
import java.util.Map;

public class JsFunctionRegistry {

    private final Map<String, Object> functions = new HashMap<>();

    public void register(String name, Object function) {
        functions.put(name, function);
    }

    public Object getFunction(String name) {
        return functions.get(name);
    }
}
