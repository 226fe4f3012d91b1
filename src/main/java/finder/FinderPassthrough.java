/*
 * Returns the given Finder itself, unchanged; null comes back as null.
 */
package finder;

import cn.hutool.core.text.finder.Finder;

public final class FinderPassthrough {
    public static Finder passThrough(Finder finder) {
        return finder;
    }
}
