/*
 * Computes edit distance by filling a full table.
 */
package velvitro.reader.utils;

public class TextMatcher {

    /**
     * Levenshtein edit distance.
     */
    public static int distance(String a, String b) {
        int[][] d = new int[a.length() + 1][b.length() + 1];
        for (int i = 0; i <= a.length(); i++) {
            for (int j = 0; j <= b.length(); j++) {
                // d[i][j] is the distance between the first i chars of a and the first j chars of
                // b. For example, "kitten" to "sitting" gives 3. Memory use is (len a + 1) × (len
                // b + 1) ints.
                d[i][j] = i == 0 ? j : j == 0 ? i : Math.min(Math.min(d[i - 1][j], d[i][j - 1]) + 1,
                        d[i - 1][j - 1] + (a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1));
            }
        }
        return d[a.length()][b.length()];
    }
}
