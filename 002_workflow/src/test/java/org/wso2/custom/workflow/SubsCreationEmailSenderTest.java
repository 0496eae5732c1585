/*
 * Runs the email-sending subscription workflow executor against an in-process GreenMail SMTP
 * server and checks the mails it receives. Short marker bodies let each assertion tell which
 * template was used. Subscriptions and email claims live in static in-memory stores shared by all
 * tests, so each test uses its own subscription id and user name.
 */
package org.wso2.custom.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;

import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.junit.Rule;
import org.junit.Test;
import org.wso2.carbon.apimgt.api.model.APIIdentifier;
import org.wso2.carbon.apimgt.api.model.Application;
import org.wso2.carbon.apimgt.api.model.SubscribedAPI;
import org.wso2.carbon.apimgt.api.model.Subscriber;
import org.wso2.carbon.apimgt.impl.dao.ApiMgtDAO;
import org.wso2.carbon.apimgt.impl.dto.SubscriptionWorkflowDTO;
import org.wso2.carbon.apimgt.impl.dto.WorkflowStatus;
import org.wso2.carbon.apimgt.impl.token.DefaultClaimsRetriever;
import org.wso2.carbon.apimgt.impl.workflow.WorkflowException;

import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.ServerSetupTest;

public class SubsCreationEmailSenderTest {

    /**
     * The rule starts a new server on a free port for each test, so received-message indices count
     * only that test's mails.
     */
    @Rule
    public final GreenMailRule greenMail = new GreenMailRule(ServerSetupTest.SMTP.dynamicPort());

    private SubsCreationEmailSender newExecutor() {
        SubsCreationEmailSender executor = new SubsCreationEmailSender();
        // Two comma-separated admin addresses; the execute test expects one received copy per
        // address.
        executor.setAdminEmail("admin@localhost, auditor@localhost");
        executor.setEmailAddress("workflow@localhost");
        executor.setMailSMTPHost("127.0.0.1");
        executor.setMailSMPTPort(String.valueOf(greenMail.getSmtp().getPort()));
        executor.setMailSMTPStartTLSEnabled("false");
        executor.setMailSMTPAuthEnabled("false");
        executor.setAdminEmailContent("Admin");
        executor.setSubscriberApprovedEmailContent("Approved");
        executor.setSubscriberRejectedEmailContent("Rejected");
        return executor;
    }

    /**
     * The workflow reference holds the subscription id as decimal text, so it must match an id
     * given to addSubscription.
     */
    private static SubscriptionWorkflowDTO completion(int subscriptionId, WorkflowStatus status) {
        SubscriptionWorkflowDTO workflowDTO = new SubscriptionWorkflowDTO();
        workflowDTO.setWorkflowReference(String.valueOf(subscriptionId));
        workflowDTO.setStatus(status);
        return workflowDTO;
    }

    private static SubscribedAPI addSubscription(int subscriptionId, String subscriberName) {
        // The API name holds <, & and > to check that the subscriber mail escapes them.
        SubscribedAPI subscribedAPI = new SubscribedAPI(new Application(new Subscriber(subscriberName)),
                new APIIdentifier("Orders<&>", "2.0"));
        ApiMgtDAO.getInstance().addSubscription(subscriptionId, subscribedAPI);
        return subscribedAPI;
    }

    private void assertMail(int index, String recipients, String subject, String body) throws Exception {
        MimeMessage message = greenMail.getReceivedMessages()[index];
        // InternetAddress.toString joins recipients with a comma and a space, matching the
        // expected strings.
        assertEquals(recipients, InternetAddress.toString(message.getAllRecipients()));
        assertEquals(subject, message.getSubject());
        assertEquals(body, message.getContent());
    }

    @Test
    public void executeMailsTheAdminsWithTheFieldsEscaped() throws Exception {
        SubscriptionWorkflowDTO workflowDTO = new SubscriptionWorkflowDTO();
        workflowDTO.setApiName("Pizza <&\"'>");
        workflowDTO.setApiVersion("1.0");
        workflowDTO.setSubscriber("alice");

        assertNotNull(newExecutor().execute(workflowDTO));
        // GreenMail keeps one copy of a message per recipient, so one mail to two admins counts as
        // 2.
        assertEquals(2, greenMail.getReceivedMessages().length);
        // Expected escapes: < to &lt;, & to &amp;, " to &quot;, ' to &#39;, > to &gt;. The admin
        // body uses <br/>, while subscriber bodies use <br /> and a lowercase "version", so each
        // template keeps its own exact text.
        assertMail(0, "admin@localhost, auditor@localhost", "New subscription request",
                "Admin<br/> API Name - Pizza &lt;&amp;&quot;&#39;&gt;<br/> API Version - 1.0<br/> Subscriber Name - alice");
    }

    @Test
    public void completeMailsTheSubscriberTheContentOfTheStatus() throws Exception {
        SubscribedAPI subscribedAPI = addSubscription(10, "bob");
        DefaultClaimsRetriever.addClaim("bob", "http://wso2.org/claims/emailaddress", "bob@localhost");
        SubsCreationEmailSender executor = newExecutor();

        // Completing one subscription twice checks that the status follows each decision and that
        // each decision sends its own mail, in order.
        assertNotNull(executor.complete(completion(10, WorkflowStatus.APPROVED)));
        assertEquals("APPROVED", subscribedAPI.getSubStatus());
        executor.complete(completion(10, WorkflowStatus.REJECTED));
        assertEquals("REJECTED", subscribedAPI.getSubStatus());

        assertMail(0, "bob@localhost", "Subscription APPROVED by admin",
                "Approved<br /> API Name - Orders&lt;&amp;&gt;<br /> API version - 2.0");
        assertMail(1, "bob@localhost", "Subscription REJECTED by admin",
                "Rejected<br /> API Name - Orders&lt;&amp;&gt;<br /> API version - 2.0");
    }

    @Test
    public void mailFailuresSendNothingAndTheWorkflowGoesOn() throws Exception {
        SubscribedAPI subscribedAPI = addSubscription(20, "carol");
        SubsCreationEmailSender executor = newExecutor();

        // Carol has no email claim, so her status still changes but no mail may be sent.
        executor.complete(completion(20, WorkflowStatus.APPROVED));
        assertEquals("APPROVED", subscribedAPI.getSubStatus());
        // Id 999 was never added, yet completion must still return a response.
        assertNotNull(executor.complete(completion(999, WorkflowStatus.APPROVED)));
        executor.setMailSMTPHost(null);
        // With no SMTP host, execute must report the failure as a WorkflowException.
        assertThrows(WorkflowException.class, () -> executor.execute(new SubscriptionWorkflowDTO()));
        assertEquals(0, greenMail.getReceivedMessages().length);
    }
}
