/*
 * Gson adapter that writes Date values as "yyyy-MM-dd HH:mm:ss" text in UTC and parses that same
 * text back as UTC. Both directions share one SimpleDateFormat, whose internal state is mutable,
 * so both methods are synchronized on the adapter.
 */
package com.renlario.juicebox.util;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class UtcDateAdapter implements JsonSerializer<Date>, JsonDeserializer<Date>
{
    private final SimpleDateFormat dateFormatFromUtc;

    public UtcDateAdapter()
    {
        // The default locale supplies the digits and symbols. The UTC zone set below makes the
        // fields independent of the device zone.
        dateFormatFromUtc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        dateFormatFromUtc.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    @Override
    public synchronized JsonElement serialize(Date date, Type type, JsonSerializationContext jsonSerializationContext)
    {
        String dateFormatted = dateFormatFromUtc.format(date);
        return new JsonPrimitive(dateFormatted);
    }

    @Override
    public synchronized Date deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext)
    {
        try
        {
            return dateFormatFromUtc.parse(jsonElement.getAsString());
        }
        catch (ParseException e)
        {
            // Text that doesn't match the pattern is rethrown as JsonParseException, so Gson
            // reports it as a parse failure.
            throw new JsonParseException(e);
        }
    }
}
