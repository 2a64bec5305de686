package com.belnevik.sdk.kpay.order;

public class TextExtractor {

    /**
     * Returns "" for a null source or start or a source without start, and the rest of source
     * when end is null. For example, between("k=v;x", "k=", ";") gives "v".
     */
    public static String between(final String source, String start, String end) {
        String target = "";
        if (source != null && start != null && source.contains(start)) {
            int startIndex = source.indexOf(start) + start.length();
            try {
                target = end != null ? source.substring(startIndex, source.indexOf(end, startIndex)) : source.substring(startIndex);
            } catch (Exception e) {
                e.printStackTrace();
                // Covers an end not found after start, since indexOf returns -1 and substring
                // throws. The whole source is returned.
                target = source;
            }
        }
        return target;
    }
}
