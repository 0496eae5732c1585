// Stand-in for the API-management server's type.
package org.wso2.carbon.apimgt.api.model;

public class Application {

    private final Subscriber subscriber;

    public Application(Subscriber subscriber) {
        this.subscriber = subscriber;
    }

    public Subscriber getSubscriber() {
        return subscriber;
    }
}
