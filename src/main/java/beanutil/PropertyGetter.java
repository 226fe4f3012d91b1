package beanutil;

import cn.hutool.core.bean.BeanUtil;

import java.util.function.Function;

/**
 * Reads the named property from the argument through BeanUtil.getProperty. The name is fixed at
 * construction.
 */
public final class PropertyGetter implements Function<Object, Object> {

    /**
     * 获得指定名字的属性
     */
    @Override
    public final Object apply(Object bean) {
        return BeanUtil.getProperty(bean, this.propertyName);
    }

    public final String propertyName;

    public PropertyGetter(String propertyName) {
        this.propertyName = propertyName;
    }
}
