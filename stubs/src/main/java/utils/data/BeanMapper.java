package utils.data;

import java.util.Collection;
import java.util.List;

import ma.glasnost.orika.MapperFacade;
import ma.glasnost.orika.impl.DefaultMapperFactory;

/**
 * Stand-in for the maker's bean mapper: same-named properties, through Orika.
 */
public class BeanMapper {

    private static final MapperFacade MAPPER = new DefaultMapperFactory.Builder().build().getMapperFacade();

    public static <S, D> D map(S source, Class<D> destinationClass) {
        return MAPPER.map(source, destinationClass);
    }

    public static <S, D> List<D> mapList(Collection<S> sources, Class<S> sourceClass, Class<D> destinationClass) {
        return MAPPER.mapAsList(sources, destinationClass);
    }
}
