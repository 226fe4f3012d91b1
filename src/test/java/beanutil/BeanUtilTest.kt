/*
 * Runs the bean reflection helpers against a class with one Kotlin property. It checks that the
 * property can be read by name, that it appears in the property map and the bean description, that
 * each copy-options supply is a fresh object, and that methods are filtered down to accessors.
 */
package beanutil

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test

class BeanUtilTest {
    class Person {
        var name: String = "Li"
    }

    @Test
    fun readsPropertiesAndDescribesBeans() {
        val person = Person()
        assertEquals("Li", PropertyGetter("name").apply(person))
        assertEquals("Li", PropertyReader("name").apply(person))
        assertTrue((BeanPropertyFunc(Person::class.java, false).call() as Map<*, *>).containsKey("name"))
        assertEquals("name", BeanDescSupplier(Person::class.java).call().getProp("name").fieldName)
        assertNotSame(CopyOptionsSupplier().get(), CopyOptionsSupplier().get())
    }

    @Test
    fun methodFilterAcceptsOnlyGettersAndSetters() {
        val filter = ReflectMethodFilter()
        // Kotlin compiles var name to getName and setName, which is why both are looked up by
        // these names.
        assertTrue(filter.accept(Person::class.java.getMethod("getName")))
        assertTrue(filter.accept(Person::class.java.getMethod("setName", String::class.java)))
        assertFalse(filter.accept(Person::class.java.getMethod("toString")))
    }
}
