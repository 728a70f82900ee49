// Stand-in for the Firebase component container that app.libraries names (not served by the registry):
// it holds the set of registered components of each type.
package c.b.b.j;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

public class s implements e_2 {
    private final Map<Class<?>, Set<?>> sets;

    public s(Map<Class<?>, Set<?>> sets) {
        this.sets = sets;
    }

    @SuppressWarnings("unchecked")
    public <T> Set<T> d(Class<T> type) {
        Set<T> set = (Set<T>) sets.get(type);
        return set == null ? Collections.emptySet() : set;
    }
}
