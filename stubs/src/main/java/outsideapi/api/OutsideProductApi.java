package outsideapi.api;

import java.util.List;
import outsideapi.vo.FashionStatusRequetVo;
import outsideapi.vo.FashionStockStateVo;
import outsideapi.vo.HandlerRespVo;
import store.api.dto.modeldto.core.StoreDto;

/**
 * Stand-in for the outside outside product service: only the calls the web module makes.
 */
public interface OutsideProductApi {

    HandlerRespVo<List<FashionStockStateVo>> getFashionStockState(StoreDto store, FashionStatusRequetVo request);
}
