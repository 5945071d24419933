/*
 * One shared Jackson ObjectMapper for the app plus string helpers around it. It reads and writes
 * fields directly, whatever their visibility, so model classes need no setters. JSON properties
 * with no matching field are skipped rather than causing a failure.
 */
package com.qualeto.model.service;

import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;
import org.codehaus.jackson.annotate.*;
import org.codehaus.jackson.map.*;
import org.codehaus.jackson.type.*;

import java.io.*;

public class JacksonMapper {
    public static final ObjectMapper MAPPER = new ObjectMapper().setVisibility(JsonMethod.FIELD, Visibility.ANY)
            .configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public static class JacksonException extends Exception {
        public JacksonException(Throwable cause) {
            super(cause);
        }
    }

    /**
     * Serialization errors come out as an unchecked IllegalArgumentException, so callers such as
     * PrefHelper.save declare no exception.
     */
    public static String toJson(Object value) {
        try {
            return MAPPER.writeValueAsString(value);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Parse errors are wrapped in the checked JacksonException.
     */
    public static <T> T fromJson(String json, TypeReference<T> type) throws JacksonException {
        try {
            return MAPPER.<T>readValue(json, type);
        } catch (IOException e) {
            throw new JacksonException(e);
        }
    }
}
