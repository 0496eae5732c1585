/*
 * Drives the email workflow executor once, end to end. It takes SMTP settings from system
 * properties and stores subscription 1 along with an email claim for alice. It then runs execute
 * and then complete on one DTO. Finally it prints each response's type and the subscription's
 * final status. Mail goes to whatever SMTP server listens at the configured host and port.
 */
package example;

import org.wso2.carbon.apimgt.api.model.APIIdentifier;
import org.wso2.carbon.apimgt.api.model.Application;
import org.wso2.carbon.apimgt.api.model.SubscribedAPI;
import org.wso2.carbon.apimgt.api.model.Subscriber;
import org.wso2.carbon.apimgt.impl.dao.ApiMgtDAO;
import org.wso2.carbon.apimgt.impl.dto.SubscriptionWorkflowDTO;
import org.wso2.carbon.apimgt.impl.dto.WorkflowStatus;
import org.wso2.carbon.apimgt.impl.token.DefaultClaimsRetriever;
import org.wso2.custom.workflow.SubsCreationEmailSender;

/**
 * Does the API-management server's part. Properties: smtp.host, smtp.port, status.
 */
public class SubscriptionWorkflowExample {

    public static void main(String[] args) throws Exception {
        SubsCreationEmailSender executor = new SubsCreationEmailSender();
        executor.setAdminEmail("admin@localhost");
        executor.setEmailAddress("workflow@localhost");
        executor.setEmailPassword("secret");
        executor.setMailSMTPHost(System.getProperty("smtp.host", "127.0.0.1"));
        executor.setMailSMPTPort(System.getProperty("smtp.port", "3025"));
        executor.setMailSMTPStartTLSEnabled("false");
        executor.setMailSMTPAuthEnabled("false");
        executor.setAdminEmailContent("Please review.");
        executor.setSubscriberApprovedEmailContent("Approved.");
        executor.setSubscriberRejectedEmailContent("Rejected.");

        SubscribedAPI subscribedAPI = new SubscribedAPI(new Application(new Subscriber("alice")),
                new APIIdentifier("Pizza & Pasta", "1.0.0"));
        ApiMgtDAO.getInstance().addSubscription(1, subscribedAPI);
        DefaultClaimsRetriever.addClaim("alice", "http://wso2.org/claims/emailaddress", "alice@localhost");

        SubscriptionWorkflowDTO workflowDTO = new SubscriptionWorkflowDTO();
        workflowDTO.setApiName("Pizza & Pasta");
        workflowDTO.setApiVersion("1.0.0");
        workflowDTO.setSubscriber("alice");
        // Reference "1" must equal the id given to addSubscription above, or completion cannot
        // find the subscription.
        workflowDTO.setWorkflowReference("1");
        System.out.println("execute returned " + executor.execute(workflowDTO).getClass().getSimpleName());
        // The status is set only after execute. valueOf accepts just APPROVED or REJECTED and
        // throws IllegalArgumentException for anything else, including lowercase names.
        workflowDTO.setStatus(WorkflowStatus.valueOf(System.getProperty("status", "APPROVED")));
        System.out.println("complete returned " + executor.complete(workflowDTO).getClass().getSimpleName());
        System.out.println("subscription 1 is now " + subscribedAPI.getSubStatus());
    }
}
