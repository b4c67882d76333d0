// Stand-in for the maker's cross-promotion library (not served): the install-count reply.
package com.dwi.lib.models;

public class AppCount {

    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
