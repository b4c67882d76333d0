// Stand-in for the maker's cross-promotion library (not served): the promoted-apps reply.
package com.dwi.lib.models;

import java.util.List;

public class ApplicationList {

    private String status;
    private List<App> result;

    public String getStatus() {
        return status;
    }

    public List<App> getResult() {
        return result;
    }

    public static class App {
        private String name;

        public String getName() {
            return name;
        }
    }
}
