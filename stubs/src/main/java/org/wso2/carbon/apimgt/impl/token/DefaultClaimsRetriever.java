// Stand-in for the API-management server's type: claims from an in-memory user store.
package org.wso2.carbon.apimgt.impl.token;

import java.util.HashMap;
import java.util.Map;

public class DefaultClaimsRetriever implements ClaimsRetriever {

    private static final Map<String, Map<String, String>> USER_STORE = new HashMap<>();

    public static void addClaim(String userName, String claimURI, String value) {
        USER_STORE.computeIfAbsent(userName, name -> new HashMap<>()).put(claimURI, value);
    }

    @Override
    public void init() {
    }

    @Override
    public Map<String, String> getClaims(String userName) {
        return USER_STORE.getOrDefault(userName, Map.of());
    }
}
