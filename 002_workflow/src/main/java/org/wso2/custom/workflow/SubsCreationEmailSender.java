/*
 * Sends HTML notification emails over SMTP around the subscription-creation workflow and otherwise
 * defers to the inherited executor. On execute it emails the configured admin address with the API
 * name, version and subscriber, then runs the parent's execute. On complete it looks up the
 * subscription from the workflow reference and reads the subscriber's email claim. It then picks
 * approved or rejected content by status, appends the escaped API name and version, and mails the
 * subscriber before running the parent's complete. SMTP settings, credentials and content
 * fragments are held in fields set through the public setters and are read on every send.
 */
package org.wso2.custom.workflow;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.wso2.carbon.apimgt.api.APIManagementException;
import org.wso2.carbon.apimgt.api.WorkflowResponse;
import org.wso2.carbon.apimgt.api.model.SubscribedAPI;
import org.wso2.carbon.apimgt.impl.dao.ApiMgtDAO;
import org.wso2.carbon.apimgt.impl.dto.SubscriptionWorkflowDTO;
import org.wso2.carbon.apimgt.impl.dto.WorkflowDTO;
import org.wso2.carbon.apimgt.impl.token.ClaimsRetriever;
import org.wso2.carbon.apimgt.impl.token.DefaultClaimsRetriever;
import org.wso2.carbon.apimgt.impl.workflow.GeneralWorkflowResponse;
import org.wso2.carbon.apimgt.impl.workflow.SubscriptionCreationWSWorkflowExecutor;
import org.wso2.carbon.apimgt.impl.workflow.WorkflowException;

public class SubsCreationEmailSender extends SubscriptionCreationWSWorkflowExecutor {

    private static final Log log = LogFactory.getLog(SubsCreationEmailSender.class);
    /**
     * Key looked up in the claim map returned for the subscriber; when the map has no entry for
     * it, no subscriber email is sent.
     */
    private static final String EMAIL_CLAIM = "http://wso2.org/claims/emailaddress";

    private String adminEmail;
    /**
     * Used both as the From address and, with emailPassword, as the SMTP login supplied by the
     * authenticator in sendEmail.
     */
    private String emailAddress;
    private String emailPassword;
    private String mailSMTPHost;
    /**
     * Copied unchanged into the mail.smtp.port property, so it must hold a port number as text.
     */
    private String mailSMPTPort;
    /**
     * This and the auth flag are passed as property strings such as "true" or "false", which the
     * mail library reads.
     */
    private String mailSMTPStartTLSEnabled;
    private String mailSMTPAuthEnabled;
    /**
     * These three fragments are inserted as raw HTML ahead of the escaped details; a null fragment
     * shows up as the text "null" through string concatenation.
     */
    private String adminEmailContent;
    private String subscriberApprovedEmailContent;
    private String subscriberRejectedEmailContent;

    public String getAdminEmailContent() {
        return adminEmailContent;
    }

    public void setAdminEmailContent(String adminEmailContent) {
        this.adminEmailContent = adminEmailContent;
    }

    public String getSubscriberApprovedEmailContent() {
        return subscriberApprovedEmailContent;
    }

    public void setSubscriberApprovedEmailContent(String subscriberApprovedEmailContent) {
        this.subscriberApprovedEmailContent = subscriberApprovedEmailContent;
    }

    public String getSubscriberRejectedEmailContent() {
        return subscriberRejectedEmailContent;
    }

    public void setSubscriberRejectedEmailContent(String subscriberRejectedEmailContent) {
        this.subscriberRejectedEmailContent = subscriberRejectedEmailContent;
    }

    private String getAdminEmail() {
        return adminEmail;
    }

    public void setAdminEmail(String adminEmail) {
        this.adminEmail = adminEmail;
    }

    private String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    private String getEmailPassword() {
        return emailPassword;
    }

    public void setEmailPassword(String emailPassword) {
        this.emailPassword = emailPassword;
    }

    private String getMailSMTPHost() {
        return mailSMTPHost;
    }

    public void setMailSMTPHost(String mailSMTPHost) {
        this.mailSMTPHost = mailSMTPHost;
    }

    private String getMailSMPTPort() {
        return mailSMPTPort;
    }

    public void setMailSMPTPort(String mailSMPTPort) {
        this.mailSMPTPort = mailSMPTPort;
    }

    private String getMailSMTPStartTLSEnabled() {
        return mailSMTPStartTLSEnabled;
    }

    public void setMailSMTPStartTLSEnabled(String mailSMTPStartTLSEnabled) {
        this.mailSMTPStartTLSEnabled = mailSMTPStartTLSEnabled;
    }

    private String getMailSMTPAuthEnabled() {
        return mailSMTPAuthEnabled;
    }

    public void setMailSMTPAuthEnabled(String mailSMTPAuthEnabled) {
        this.mailSMTPAuthEnabled = mailSMTPAuthEnabled;
    }

    @Override
    public WorkflowResponse execute(WorkflowDTO workflowDTO) throws WorkflowException {
        // Returned as the parent's response; the catch rethrows instead of returning, so no null
        // escapes from this method.
        WorkflowResponse workflowResponse = null;
        try {
        log.error("----- Inside Execute-------");
        // The admin email goes out before the parent workflow starts. If sending throws, the catch
        // below skips super.execute and hands the failure to the caller.
        sendEmailToAdmin(workflowDTO);
        workflowResponse=super.execute(workflowDTO);
        }
        catch (Throwable e)
        {
            log.error("=======Inside Exeucte Catch===========");
            throw new WorkflowException("Error while executing the subscription workflow", e);
        }

        return workflowResponse;
    }

    @Override
    public WorkflowResponse complete(WorkflowDTO workflowDTO) throws WorkflowException {
        log.error("-----************** Inside Complete ************-------");
        // The cast requires a subscription workflow DTO; any other type raises a
        // ClassCastException that the catch below does not cover.
        SubscriptionWorkflowDTO subsCreationWFDTO = (SubscriptionWorkflowDTO) workflowDTO;
        ApiMgtDAO apiMgtDAO = ApiMgtDAO.getInstance();
        ClaimsRetriever claimsRetriever = new DefaultClaimsRetriever();
        try {
            // The workflow reference must be the subscription id in decimal text; a non-numeric
            // value throws NumberFormatException, which also escapes the catch.
            SubscribedAPI subscribedAPI = apiMgtDAO.getSubscriptionById(Integer.parseInt(subsCreationWFDTO
                    .getWorkflowReference()));
            String subscriberName = subscribedAPI.getApplication().getSubscriber().getName();

            // The retriever has to be initialised before getClaims is called.
            claimsRetriever.init();
            String subscriberEmail = claimsRetriever.getClaims(subscriberName).get(EMAIL_CLAIM);

            // Only the exact status text APPROVED selects approved content; every other status,
            // for example REJECTED, gets the rejected content.
            String subscriberEmailContent = "APPROVED".equals(subsCreationWFDTO.getStatus().toString()) ?
                    getSubscriberApprovedEmailContent() : getSubscriberRejectedEmailContent();

            subscriberEmailContent = subscriberEmailContent + "<br /> API Name - " + escapeHtml(subscribedAPI
                    .getApiId().getApiName()) + "<br /> API version - " +
                    escapeHtml(subscribedAPI.getApiId().getVersion());

            if (subscriberEmail != null) {
                sendEmailToSubscriber(subscriberEmail, subsCreationWFDTO.getStatus().toString(), subscriberEmailContent);
            } else {
                log.warn("Subscriber's email address is unavailable");
            }
        } catch (APIManagementException e) {
            log.error("Error sending email to subscriber." + e.getMessage());
        }

        // The parent's complete runs whether or not an email was sent; its response is discarded
        // and a new GeneralWorkflowResponse is returned.
        super.complete(workflowDTO);
        return new GeneralWorkflowResponse();
    }

    private void sendEmailToSubscriber(String userEmail, String status,
                              String emailDescription) throws WorkflowException {
        // For status APPROVED the subject reads "Subscription APPROVED by admin".
        sendEmail("Subscription " + status + " by admin", userEmail, emailDescription);
    }

    private void sendEmailToAdmin(WorkflowDTO workflowDTO) throws WorkflowException {
        SubscriptionWorkflowDTO subsCreationWFDTO = (SubscriptionWorkflowDTO) workflowDTO;
        // Each DTO field is escaped before being added, so a subscriber name such as a<b arrives
        // as a&lt;b; a null field appears as "null".
        String content = getAdminEmailContent() + "<br/> API Name - " + escapeHtml(subsCreationWFDTO.getApiName()) +
                "<br/> API Version - " + escapeHtml(subsCreationWFDTO.getApiVersion()) +
                "<br/> Subscriber Name - " + escapeHtml(subsCreationWFDTO.getSubscriber());
        sendEmail("New subscription request", getAdminEmail(), content);
    }

    /**
     * Replaces the five HTML-significant characters with entities. For example, a<b&"c" becomes
     * a&lt;b&amp;&quot;c&quot;. Null input returns null rather than an empty string.
     */
    private static String escapeHtml(String value) {
        if (value == null) {
            return null;
        }
        // The input length is only the starting capacity, because each entity adds up to five
        // extra characters.
        StringBuilder escaped = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&':
                    escaped.append("&amp;");
                    break;
                case '<':
                    escaped.append("&lt;");
                    break;
                case '>':
                    escaped.append("&gt;");
                    break;
                case '"':
                    escaped.append("&quot;");
                    break;
                case '\'':
                    escaped.append("&#39;");
                    break;
                default:
                    escaped.append(c);
            }
        }
        return escaped.toString();
    }

    private void sendEmail(String subject, String recipientAddress, String content) throws WorkflowException {
        log.info("========Sending EMail[Subject=" + subject + ", Recipient=" + recipientAddress + ", Content=" + content + "]=========");
        Properties props = new Properties();
        // Properties is a Hashtable and rejects null values, so all four SMTP settings must be set
        // before the first send, or a NullPointerException is thrown.
        props.put("mail.smtp.auth", getMailSMTPAuthEnabled());
        props.put("mail.smtp.starttls.enable", getMailSMTPStartTLSEnabled());
        props.put("mail.smtp.host", getMailSMTPHost());
        props.put("mail.smtp.port", getMailSMPTPort());
        props.put("mail.debug", "true");

        // A new session is built on every send, so changes to the settings take effect on the next
        // email.
        Session session = Session.getInstance(props,
                new Authenticator() {
                    protected PasswordAuthentication getPasswordAuthentication() {
                        // Reads the fields directly, so the credentials current when the library
                        // asks for authentication are used.
                        return new PasswordAuthentication(emailAddress, emailPassword);
                    }
                });

        try {
            MimeMessage message = new MimeMessage(session);
            message.setFrom(new InternetAddress(emailAddress));
            // InternetAddress.parse accepts a comma-separated list, so one recipient string can
            // name several addresses; a malformed list throws AddressException, which the
            // MessagingException catch handles.
            message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(recipientAddress));
            message.setSubject(subject);
            // The html subtype sends the body as text/html in UTF-8, so the line breaks in the
            // content render as HTML.
            message.setText(content, "utf-8", "html");
            Transport.send(message);
        } catch (MessagingException e) {
            // Send failures are logged and swallowed, so execute and complete carry on as if the
            // email had gone out.
            log.error("Couldn't send the email to " + recipientAddress, e);
        }
    }
}
