package com.renlario.juicebox.util;

import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds log messages, newest first, up to a maximum count.
 */
public class LogStack
{
    private static final int MAX_STACK_SIZE = 1000;
    private static final String DIVIDER = "\n\n==================================================================================\n\n";
    /**
     * Lazily matches any text, newlines included, up to the next divider. Text after the last
     * divider never matches.
     */
    private static final Pattern ITEM_PATTERN = Pattern.compile("([\\s|\\S]+?)(" + Pattern.quote(DIVIDER) + ")");

    private LinkedList<String> stack = new LinkedList<String>();

    // Parses a log string produced by toString back into a LogStack
    public static LogStack fromString(final String stringLog)
    {
        final LogStack logStack = new LogStack();

        LinkedList<String> originalStack = new LinkedList<String>();

        // Parse out each individual item from the string log data using the ITEM_PATTERN Regex
        Matcher itemMatcher = ITEM_PATTERN.matcher(stringLog);
        // Each match is matched again on its own so that group 1 holds the message without the
        // divider.
        while (itemMatcher.find())
        {
            String item = itemMatcher.group();

            String logMessage;
            try
            {
                Matcher m = ITEM_PATTERN.matcher(item);
                m.matches();
                logMessage = m.group(1);    // We don't need the divider as reconstruct it on toString
            }
            catch (Exception e)
            {
                // Ignore log lines that fail to parse correctly
                continue;
            }

            originalStack.add(logMessage);
        }
        // Keeps the order found in the string, so newest-first survives a round trip. Nothing is
        // trimmed to getMaxStackSize until the next logMessage call.
        logStack.stack = originalStack;

        return logStack;
    }

    @Override
    public synchronized String toString()
    {
        String stringLog = "";

        for (String stackRecord : stack)
        {
            // Every record, the last included, ends with DIVIDER, which fromString needs. A
            // message that itself contains DIVIDER comes back as two entries.
            stringLog += stackRecord + DIVIDER;
        }

        return stringLog;
    }

    public synchronized void logMessage(String message)
    {
        // The newest message goes to index 0, and the oldest entries are dropped from the end.
        stack.add(0, message);
        if (stack.size() > getMaxStackSize())
        {
            while (stack.size() > getMaxStackSize())
            {
                stack.remove(stack.size() - 1);
            }
        }
    }

    @Override
    public boolean equals(Object o)
    {
        if (o == null || !(o instanceof LogStack))
        {
            return false;
        }

        if(o == this)
        {
            return true;
        }

        if (stack.size() != ((LogStack) o).stack.size())
        {
            return false;
        }

        // List equality compares the messages in order.
        return stack.equals(((LogStack) o).stack);
    }

    public int size()
    {
        return this.stack.size();
    }

    public String getMessage(int i)
    {
        return this.stack.get(i);
    }

    public int getMaxStackSize()
    {
        return MAX_STACK_SIZE;
    }

}
