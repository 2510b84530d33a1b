/*
 * Maps a reply that reports failures through a status_code string and a list of field and
 * error_code pairs. There is no data member here; getResult returns the error list, which
 * UpdatePinExecutor reads when the reply is not valid.
 */
package com.syrafen.network.executor.ServerResponses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.syrafen.network.executor.ServerResponse;

import java.util.List;

public class UpdatePinResponse extends ServerResponse<List<UpdatePinResponse.Errors>> {


    @Expose @SerializedName("status_code")
    private String statusCode;

    @Expose @SerializedName("errors")
    private List<Errors> errors;

    @Override
    protected Class getDataType() {
        return Errors.class;
    }

    /**
     * Null when the reply carries no errors member, which is why UpdatePinExecutor checks for null
     * before indexing.
     */
    @Override
    public List<Errors> getResult() {
        return errors;
    }

    public class Errors {
        @Expose @SerializedName("field")
        private String field;

        @Expose @SerializedName("error_code")
        private String errorCode;

        public String getField() {
            return field;
        }

        public String getErrorCode() {
            return errorCode;
        }
    }
}
