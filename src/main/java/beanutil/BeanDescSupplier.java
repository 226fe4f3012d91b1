/*
 * Builds a new BeanDesc for the stored class on every call, so each caller gets its own
 * description instead of a shared one.
 */
package beanutil;

import cn.hutool.core.bean.BeanDesc;
import cn.hutool.core.lang.func.Func0;

import java.io.Serializable;

public final class BeanDescSupplier implements Func0<BeanDesc>, Serializable {

    public final Class beanClass;

    @Override
    public final BeanDesc call() {
        return new BeanDesc(beanClass);
    }

    public BeanDescSupplier(Class beanClass) {
        this.beanClass = beanClass;
    }
}
