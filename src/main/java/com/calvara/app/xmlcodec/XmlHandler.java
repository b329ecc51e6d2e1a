/*
 * SAX callbacks fold a plist-style document into nested Java values. Start tags open a dict or
 * array on a stack and turn the empty true/false elements into Booleans at once. characters
 * collects text, and end tags convert that text by element name and pass it to add, which places
 * it in the container on top of the stack or, when the stack is empty, in result. key carries the
 * last key element's text to the next value placed in a dict, and containerKeys keeps it across a
 * nested container so the container can be filed under it when it closes.
 */
package com.calvara.app.xmlcodec;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Builds the value of a plist-style document: dict gives a Map keyed by its key elements, array a
 * List, string a String, integer an Integer, real a Double, true/false a Boolean and date a Date
 * (ISO 8601, UTC). The outermost value ends up in {@link #result}.
 */
public class XmlHandler extends DefaultHandler {
    /**
     * Holds the last value added while no container was open: the outermost container once it
     * closes, or a lone scalar at the root.
     */
    public Object result;

    private final Deque<Object> containers = new ArrayDeque<>();
    private final Deque<String> containerKeys = new ArrayDeque<>();
    private final StringBuilder text = new StringBuilder();
    private String key;

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Text is cleared at every tag, so text between elements never leaks into the next value;
        // <string> a </string> yields "a" after the trim in endElement.
        text.setLength(0);
        switch (qName) {
            case "dict":
                open(new HashMap<String, Object>());
                break;
            case "array":
                open(new ArrayList<Object>());
                break;
            case "true":
                add(Boolean.TRUE);
                break;
            case "false":
                add(Boolean.FALSE);
                break;
            default:
                break;
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        String value = text.toString().trim();
        text.setLength(0);
        switch (qName) {
            case "key":
                key = value;
                break;
            case "string":
                add(value);
                break;
            case "integer":
                // Integer.valueOf and Double.valueOf throw NumberFormatException on text they
                // cannot parse, and that exception leaves the handler through endElement.
                add(Integer.valueOf(value));
                break;
            case "real":
                add(Double.valueOf(value));
                break;
            case "date":
                add(parseDate(value));
                break;
            case "dict":
            case "array":
                // For <dict><key>a</key><array/></dict>, opening the array saved "a" and cleared
                // key; here key becomes "a" again, so add files the finished array under it.
                Object container = containers.pop();
                key = containerKeys.pop();
                add(container);
                break;
            default:
                break;
        }
    }

    private void open(Object container) {
        // ArrayDeque refuses null elements, hence the empty string pushed in place of a missing
        // key.
        containers.push(container);
        // The key this container is stored under in its parent; null for a list item or the root.
        containerKeys.push(key == null ? "" : key);
        key = null;
    }

    @SuppressWarnings("unchecked")
    private void add(Object value) {
        Object parent = containers.peek();
        if (parent instanceof Map) {
            ((Map<String, Object>) parent).put(key, value);
            // Cleared so that each dict value needs its own preceding key element.
            key = null;
        } else if (parent instanceof List) {
            ((List<Object>) parent).add(value);
        } else {
            result = value;
        }
    }

    private static Object parseDate(String value) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            // A value whose start does not match the pattern is returned as the raw String instead
            // of a Date.
            return format.parse(value);
        } catch (ParseException e) {
            return value;
        }
    }
}
