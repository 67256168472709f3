package utils.lang;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the maker's bean copier: copies the same-named readable properties of one bean
 * into the writable ones of another, leaving out the excluded names.
 */
public class Copys {

    private Object source;
    private final Set<String> excludes = new HashSet<>();

    public static Copys create() {
        return new Copys();
    }

    public Copys from(Object source) {
        this.source = source;
        return this;
    }

    public Copys excludes(String... names) {
        excludes.addAll(Arrays.asList(names));
        return this;
    }

    public Copys to(Object target) {
        try {
            BeanInfo sourceInfo = Introspector.getBeanInfo(source.getClass());
            for (PropertyDescriptor targetProperty : Introspector.getBeanInfo(target.getClass()).getPropertyDescriptors()) {
                if (targetProperty.getWriteMethod() == null || excludes.contains(targetProperty.getName())) {
                    continue;
                }
                for (PropertyDescriptor sourceProperty : sourceInfo.getPropertyDescriptors()) {
                    if (sourceProperty.getName().equals(targetProperty.getName()) && sourceProperty.getReadMethod() != null
                            && targetProperty.getPropertyType().isAssignableFrom(sourceProperty.getPropertyType())) {
                        targetProperty.getWriteMethod().invoke(target, sourceProperty.getReadMethod().invoke(source));
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("copy failed", e);
        }
        return this;
    }

    public Copys clear() {
        source = null;
        excludes.clear();
        return this;
    }
}
