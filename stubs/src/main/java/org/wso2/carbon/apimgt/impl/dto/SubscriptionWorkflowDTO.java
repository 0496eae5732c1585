// Stand-in for the API-management server's type.
package org.wso2.carbon.apimgt.impl.dto;

public class SubscriptionWorkflowDTO extends WorkflowDTO {

    private String apiName;
    private String apiVersion;
    private String subscriber;

    public String getApiName() {
        return apiName;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public String getSubscriber() {
        return subscriber;
    }

    public void setSubscriber(String subscriber) {
        this.subscriber = subscriber;
    }
}
