// Stand-in for the API-management server's type.
package org.wso2.carbon.apimgt.api.model;

public class SubscribedAPI {

    private final Application application;
    private final APIIdentifier apiId;
    private String subStatus;

    public SubscribedAPI(Application application, APIIdentifier apiId) {
        this.application = application;
        this.apiId = apiId;
    }

    public Application getApplication() {
        return application;
    }

    public APIIdentifier getApiId() {
        return apiId;
    }

    public String getSubStatus() {
        return subStatus;
    }

    public void setSubStatus(String subStatus) {
        this.subStatus = subStatus;
    }
}
