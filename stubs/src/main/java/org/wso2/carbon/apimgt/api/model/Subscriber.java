// Stand-in for the API-management server's type.
package org.wso2.carbon.apimgt.api.model;

public class Subscriber {

    private final String name;

    public Subscriber(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
