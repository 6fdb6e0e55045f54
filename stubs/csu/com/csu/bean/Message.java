// Stand-in for the csu chat socket client: one chat message as the service sends it
// (see MessageService for the protocol): the sender's id and name, and the text.
package com.csu.bean;

public class Message {

    private long id;
    private String name;
    private String content;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }
}
