package com.dallevio.mainmenu.model;

import com.google.gson.JsonElement;

/**
 * The stats API's answer: {"response": {"success": {...}}}.
 */
public class ResponseModel {

    private Response response;

    public Response getResponse() {
        return response;
    }

    /**
     * The answer's body; success holds the JSON object with status, tag and platform.
     */
    public static class Response {

        private JsonElement success;

        public JsonElement getSuccess() {
            return success;
        }
    }
}
