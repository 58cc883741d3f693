/*
 * Joins the items' string forms with ", ", adding the separator only after the first item; for
 * example, [a, null, 3] gives "a, null, 3" and an empty list gives "".
 */
package com.brasano.aspectj.util;

import java.util.List;

public class Utils {

    /**
     * 将列表格式化为以", "分隔的字符串
     */
    public static String formatList(List list) {
        StringBuilder builder = new StringBuilder();
        for (Object item : list) {
            if (builder.length() > 0) {
                builder.append(", ");
            }
            builder.append(item);
        }
        return builder.toString();
    }
}
