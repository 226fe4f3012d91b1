package beanutil;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.lang.func.Func0;

import java.io.Serializable;

/**
 * Each call asks BeanUtil.getPropertyDescriptorMap afresh with the stored class and ignoreCase flag, both fixed at construction.
 */
public final class BeanPropertyFunc implements Func0<Object>, Serializable {

    public final Class beanClass;
    public final boolean ignoreCase;

    @Override
    public final Object call() {
        return BeanUtil.getPropertyDescriptorMap(beanClass, ignoreCase);
    }

    public BeanPropertyFunc(Class beanClass, boolean ignoreCase) {
        this.beanClass = beanClass;
        this.ignoreCase = ignoreCase;

    }
}
