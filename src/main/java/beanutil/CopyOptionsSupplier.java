/*
 * Supplies a newly constructed default CopyOptions on each get, so no instance is shared between
 * callers.
 */
package beanutil;

import cn.hutool.core.bean.copier.CopyOptions;

import java.util.function.Supplier;

public final class CopyOptionsSupplier implements Supplier<CopyOptions> {

    @Override
    public final CopyOptions get() {
        return new CopyOptions();
    }
}
