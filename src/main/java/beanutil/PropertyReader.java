package beanutil;

import cn.hutool.core.bean.BeanUtil;

import java.util.function.Function;

/**
 * Works the same as PropertyGetter: reads propertyName through BeanUtil.getProperty on each apply.
 */
public final class PropertyReader implements Function<Object, Object> {

    @Override
    public final Object apply(Object bean) {
        return BeanUtil.getProperty(bean, this.propertyName);
    }

    public final String propertyName;

    public PropertyReader(String propertyName) {
        this.propertyName = propertyName;
    }
}
