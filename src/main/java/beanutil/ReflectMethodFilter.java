package beanutil;

import cn.hutool.core.lang.Filter;
import cn.hutool.core.util.ReflectUtil;

import java.lang.reflect.Method;

/**
 * Accepts a method exactly when ReflectUtil.isGetterOrSetterIgnoreCase returns true for it.
 */
public final class ReflectMethodFilter implements Filter<Method> {


    @Override
    public final boolean accept(Method method) {
        return ReflectUtil.isGetterOrSetterIgnoreCase(method);
    }
}
