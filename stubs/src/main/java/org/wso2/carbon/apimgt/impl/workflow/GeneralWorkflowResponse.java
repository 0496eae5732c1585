// Stand-in for the API-management server's type.
package org.wso2.carbon.apimgt.impl.workflow;

import org.wso2.carbon.apimgt.api.WorkflowResponse;

public class GeneralWorkflowResponse implements WorkflowResponse {
}
