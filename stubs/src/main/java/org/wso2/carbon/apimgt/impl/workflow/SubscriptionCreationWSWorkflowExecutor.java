// Stand-in for the API-management server's type: complete records the status on the subscription.
package org.wso2.carbon.apimgt.impl.workflow;

import org.wso2.carbon.apimgt.api.APIManagementException;
import org.wso2.carbon.apimgt.api.WorkflowResponse;
import org.wso2.carbon.apimgt.impl.dao.ApiMgtDAO;
import org.wso2.carbon.apimgt.impl.dto.WorkflowDTO;

public class SubscriptionCreationWSWorkflowExecutor {

    /**
     * Only returns a response here, while the server's executor sends the request to a workflow
     * web service.
     */
    public WorkflowResponse execute(WorkflowDTO workflowDTO) throws WorkflowException {
        return new GeneralWorkflowResponse();
    }

    public WorkflowResponse complete(WorkflowDTO workflowDTO) throws WorkflowException {
        try {
            ApiMgtDAO.getInstance().getSubscriptionById(Integer.parseInt(workflowDTO.getWorkflowReference()))
                    .setSubStatus(workflowDTO.getStatus().toString());
        } catch (APIManagementException e) {
            // nothing to record
        }
        return new GeneralWorkflowResponse();
    }
}
