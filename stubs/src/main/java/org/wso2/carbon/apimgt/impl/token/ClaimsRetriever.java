// Stand-in for the API-management server's type.
package org.wso2.carbon.apimgt.impl.token;

import java.util.Map;

public interface ClaimsRetriever {

    void init();

    Map<String, String> getClaims(String userName);
}
