// Stand-in for the API-management server's type.
package org.wso2.carbon.apimgt.impl.workflow;

public class WorkflowException extends Exception {

    public WorkflowException(String message, Throwable cause) {
        super(message, cause);
    }
}
