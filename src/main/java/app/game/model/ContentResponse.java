/*
 * Response holder. Only szContent is exposed, through getContent; the other fields, including
 * ResultWrapper, have no accessors here.
 */
package app.game.model;

import java.util.List;

public class ContentResponse {

    private String dtTime;
    private int iStatus;
    private int iType;
    private String szContent;
    private ResultWrapper content;

    public String getContent() {
        return szContent;
    }

    public static class ResultWrapper {

        public List<?> result;
    }
}
