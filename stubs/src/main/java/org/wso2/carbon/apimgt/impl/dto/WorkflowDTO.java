// Stand-in for the API-management server's type.
package org.wso2.carbon.apimgt.impl.dto;

public class WorkflowDTO {

    private String workflowReference;
    private WorkflowStatus status;

    public String getWorkflowReference() {
        return workflowReference;
    }

    public void setWorkflowReference(String workflowReference) {
        this.workflowReference = workflowReference;
    }

    public WorkflowStatus getStatus() {
        return status;
    }

    public void setStatus(WorkflowStatus status) {
        this.status = status;
    }
}
