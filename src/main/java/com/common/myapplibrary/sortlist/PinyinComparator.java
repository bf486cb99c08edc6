/*
 * Orders SortModel items by their uppercased sortLetters. Every item whose key starts with A–Z
 * comes before every other item, including null or empty keys, and each group is ordered by
 * String.compareTo.
 */
package com.common.myapplibrary.sortlist;

import java.util.Comparator;

/**
 * 描述:按sortLetters排序,不以字母开头的("#")排在最后
 */
public class PinyinComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel o1, SortModel o2) {
        // A null key is treated as empty, which counts as a non-letter and sorts last.
        String s1 = o1.getSortLetters() == null ? "" : o1.getSortLetters().toUpperCase();
        String s2 = o2.getSortLetters() == null ? "" : o2.getSortLetters().toUpperCase();
        boolean l1 = isLetter(s1);
        boolean l2 = isLetter(s2);
        if (l1 != l2) {
            // For example, "b" against "#": "B" is a letter and "#" is not, so the result is -1
            // and "b" comes first.
            return l1 ? -1 : 1;
        }
        return s1.compareTo(s2);
    }

    private static boolean isLetter(String s) {
        return !s.isEmpty() && s.charAt(0) >= 'A' && s.charAt(0) <= 'Z';
    }
}
