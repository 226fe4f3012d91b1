package beanutil;

import cn.hutool.core.bean.BeanUtil;

import java.util.function.Function;

/**
 * Works the same as PropertyGetter: reads propertyName through BeanUtil.H on each apply.
 */
public final class PropertyReader implements Function<Object, Object> {

    @Override
    public final Object apply(Object paramObject) {
        return BeanUtil.H(paramObject, this.propertyName);
    }

    public final String propertyName;

    public PropertyReader(String paramString) {
        this.propertyName = paramString;
    }
}
