// Stand-in for the API-management server's type.
package org.wso2.carbon.apimgt.api;

public interface WorkflowResponse {
}
