// Stand-in for the API-management server's type.
package org.wso2.carbon.apimgt.api.model;

public class APIIdentifier {

    private final String apiName;
    private final String version;

    public APIIdentifier(String apiName, String version) {
        this.apiName = apiName;
        this.version = version;
    }

    public String getApiName() {
        return apiName;
    }

    public String getVersion() {
        return version;
    }
}
